/**
 * One dropdown entry: name is the label shown in LoadCalc and val is the value selected with it.
 */
class Modulus
{
    String name;
    double val;

    // -------------------------------------------------------------------------
    // Constructor for a Modulus object. Name is displayed in the dropdown list
    // in LoadCalc, be sure to make them unique so the correct Modulus value is
    // picked.
    // -------------------------------------------------------------------------
    public Modulus(String name, double val)
    {
        this.name = name;
        this.val = val;
    }
}
