// =============================================================================
// class ModulusTable
//
// Class to contain an array of Modulus items.
//
// Provides the list of choices for modulus.
// Has a name and a numeric value for each element in the list. The names appear
// in the dropdown list, the values are selected whenever the dropdown selection
// changes.
// =============================================================================
class ModulusTable
{
    /**
     * Twenty-three slots, matching the indices 0 through 22 filled by the static block; adding an
     * entry means changing this size as well.
     */
    static Modulus[] table = new Modulus[23];

    /**
     * Runs once when the class is first initialized, so the table is complete before any code
     * reads it.
     */
    static
    {
       // Index 0 is Custom, with a value of 0.0, unlike every other entry.
       table[0]   = new Modulus("Custom",                          0.0);
       table[1]   = new Modulus("Aluminum 2024-T3",                1.06022590788914E07);
       // Shares entry 1's value; the two entries differ only in name.
       table[2]   = new Modulus("Aluminum 6061-T6",                1.06022590788914E07);
       table[3]   = new Modulus("Aluminum 7079-T6",                1.04021069923131E07);
       table[4]   = new Modulus("Beryllium QMV",                   4.20174344070429E07);
       table[5]   = new Modulus("Borosilicate Ohara E6",           8.32951763202097E06);
       table[6]   = new Modulus("Borosilicate Tempax",             8.99234012163155E06);
       table[7]   = new Modulus("Copper - pure",                   1.69984235847616E07);
       table[8]   = new Modulus("Gold \u2013 pure",                1.08024111654696E07);
       table[9]   = new Modulus("Lead \u2013 pure",                2.00007048834353E06);
       table[10]  = new Modulus("Magnesium AZ31B-H24",             6.5020420589152E06);
       table[11]  = new Modulus("Magnesium HK31A-H24",             6.40196601562608E06);
       table[12]  = new Modulus("Molybdenum \u2013 wrought",       4.00159135412604E07);
       table[13]  = new Modulus("Nickel - pure ",                  3.20098300781304E07);
       table[14]  = new Modulus("Platinum",                        2.13060445785109E07);
       table[15]  = new Modulus("SiC Alpha",                       6.90379660951067E07);
       table[16]  = new Modulus("SiC sintered KT",                 4.8152530973898E07);
       table[17]  = new Modulus("Silver \u2013 pure",              1.05021830356023E07);
       table[18]  = new Modulus("Steel AISI 304",                  2.80067883465654E07);
       table[19]  = new Modulus("Steel AISI C1020",                2.95006771087074E07);
       table[20]  = new Modulus("Tantalum",                        2.70060279136741E07);
       table[21]  = new Modulus("Titanium B 120VCA",               1.48083536519126E07);
       table[22]  = new Modulus("Tungsten",                        5.00090140957832E07);
    }
}
