/*
 * Static helpers that turn raw Reading fields into lengths, loads, stresses and strains, and
 * format them as text for display. Calculations stay in inches, kips and seconds; only the format
 * methods convert to millimetres, kilonewtons, megapascals or Celsius when Main.isMetric is set.
 * The values chain together: tempComp feeds getTime, getTime feeds getLength, and getLength feeds
 * getLoad and getStrain, with getStress built on getLoad. A result of -MILLION means no value, and
 * the time, length, load, stress, modulus, strain and label formats show it as dashes. The format
 * methods use formatters that, within this class, only setMath creates, so setMath has to run
 * before any of them.
 */
import java.text.DecimalFormat;

public class MiniMath
{
    // Values below this are treated as unset.
    static final double NEAR_ZERO = 7e-38;

    /**
     * -MILLION is the no-value marker and -TEN_THOUSAND the obstructed marker; callers test them
     * with ==, so these exact values must be returned.
     */
    static final double BILLION = 1000000000.0;  // 10^9
    static final double MILLION = 1000000.0;     // 10^6
    static final double TEN_THOUSAND = 10000.0;  // 10^4
    static final double THOUSAND = 1000.0;       // 10^3

    // Millimeters per inch.
    static final double INCH = 25.4;

    // Kilonewtons per kip
    static final double NEWTON = 4.448222;


    /**
     * Seven characters, the same limit every format method cuts its output to.
     */
    static final String strDashes = "-------";

    public static DecimalFormat timeFmt;
    public static DecimalFormat lenFmt;
    public static DecimalFormat labelFmt;
    public static DecimalFormat VFmt;
    public static DecimalFormat loadFmt;
    public static DecimalFormat stressFmt;
    public static DecimalFormat areaFmt;
    public static DecimalFormat SfFmt;
    public static DecimalFormat strainFmt;
    public static DecimalFormat temperatureFmt;
    public static DecimalFormat LgFmt;
    public static DecimalFormat effLenFmt;

    // -------------------------------------------------------------------------
    // The following method sets up the decimal format conversion objects which are needed
    // for data display...They adapt the format for low or high resolution and Imperial units
    // or metric.
    // -------------------------------------------------------------------------
    public static void setMath()
    {
        // The temperature and Sf formats do not depend on units or resolution; the effLen format
        // set here is replaced in both branches below.
        temperatureFmt = new DecimalFormat("#0.0");
        SfFmt = new DecimalFormat("#0.000");
        effLenFmt   = new DecimalFormat("#0.00");

        // The metric and resolution flags are read only when setMath runs, so it must be called
        // again after either flag changes for the formats to follow.
        if (Main.isMetric)
        {
            effLenFmt   = new DecimalFormat("#0.0");
            VFmt     = new DecimalFormat("#0");
            LgFmt    = new DecimalFormat("#0.0");
            labelFmt = new DecimalFormat("#0.0");
            areaFmt = new DecimalFormat("#0.0");
            // In metric, high resolution adds one decimal place to time, length, load, stress and
            // strain.
            if (Main.isHighRes)
            {
                timeFmt  = new DecimalFormat("#0.0");
                lenFmt   = new DecimalFormat("#0.0000");
                loadFmt = new DecimalFormat("#0.00");
                stressFmt = new DecimalFormat("#0.00");
                strainFmt = new DecimalFormat("#0.000");
            }
            else
            {
                timeFmt  = new DecimalFormat("#0");
                lenFmt   = new DecimalFormat("#0.000");
                loadFmt = new DecimalFormat("#0.0");
                stressFmt = new DecimalFormat("#0.0");
                strainFmt = new DecimalFormat("#0.00");
            }
        }
        else
        {
            effLenFmt = new DecimalFormat("#0.00");
            VFmt = new DecimalFormat("#0.0000");
            LgFmt = new DecimalFormat("#0.00");
            labelFmt = new DecimalFormat("#0.00");
            areaFmt  = new DecimalFormat("#0.000");
            // In imperial, high resolution adds one decimal place to time, length, load and
            // strain.
            if (Main.isHighRes)
            {
                timeFmt  = new DecimalFormat("#0.0");
                lenFmt   = new DecimalFormat("#0.00000");
                loadFmt = new DecimalFormat("#0.00");
                stressFmt = new DecimalFormat("#0.00");
                strainFmt = new DecimalFormat("#0.000");
            }
            else
            {
                timeFmt  = new DecimalFormat("#0");
                lenFmt   = new DecimalFormat("#0.0000");
                loadFmt = new DecimalFormat("#0.0");
                stressFmt = new DecimalFormat("#0.000");
                strainFmt = new DecimalFormat("#0.00");
            }
        }
    }

    // -------------------------------------------------------------------------
    // Compensate for temperature, but only if Tc is non-zero.  Otherwise return
    // the uncompensated TOF.
    // -------------------------------------------------------------------------
    public static double tempComp(Reading aReading)
    {
        // A Tc below NEAR_ZERO, including any negative value, counts as unset, and the raw TOF is
        // returned.
        if (NEAR_ZERO > aReading.Tc)
        {
                return aReading.TOF;
        }

        // Tc is scaled by one millionth per degree away from 68, so a reading at 68 is unchanged;
        // a TOF of 10 µs at 78 degrees with Tc 10 becomes 10 × (1 − 0.0001) = 9.999 µs.
        return aReading.TOF * (1.0 + (68.0 - aReading.temperature) * aReading.Tc / MILLION);
    }

    // -------------------------------------------------------------------------
    // Time-of-flight in seconds, relative to lref when one is given...
    // -------------------------------------------------------------------------
    public static double getTime(Reading lref, Reading aReading)
    {
        // With a reference, the result is the difference of compensated times, and an unset TOF on
        // either reading gives -MILLION; without a reference it is the compensated TOF itself,
        // with no check.
        if (null != lref)
        {
            if ((NEAR_ZERO > lref.TOF) ||
                (NEAR_ZERO > aReading.TOF))
            {
                return -MILLION;
            }
            return tempComp(aReading) - tempComp(lref);
        }
        return tempComp(aReading);
    }
    public static String formatTime(double x)
    {
        // The no-value marker shows as dashes; otherwise seconds are shown as nanoseconds.
        if (-MILLION == x)
        {
            return strDashes;
        }
        String tmp = timeFmt.format(x * BILLION);
        // Longer text is cut, not rounded: with one decimal, 12345678.9 shows as 1234567.
        if (tmp.length() > 7)
        {
            return (tmp.substring(0, 7));
        }
        return tmp;
    }

    // -------------------------------------------------------------------------
    // Temperature is given in Fahrenheit and shown in Celsius for metric.
    // -------------------------------------------------------------------------
    public static String formatTemp(double x)
    {
        String s;

        // If absurdly low, put in dashes.
        if (-270 > x)
        {
            // The -270 test is made on the stored Fahrenheit value before any conversion, so the
            // -MILLION marker also shows dashes here.
            return strDashes;
        }

        if (Main.isMetric)
        {
            // Example: 68 shows as 20.0 in metric.
            s = temperatureFmt.format((x - 32.0) / 1.8);
        }
        else
        {
            s = temperatureFmt.format(x);
        }

        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    /**
     * Each unit string here is exactly four characters, padded with spaces where needed, in either
     * unit system.
     */
    public static String getTimeUnits()
    {
        return " nS ";
    }

    public static String getTempUnits()
    {
        if (Main.isMetric)
        {
            return " ° C";
        }
        else
        {
            return " ° F";
        }
    }

    public static String getLenUnits()
    {
        if (Main.isMetric)
        {
            return " MM ";
        }
        else
        {
            return " IN ";
        }
    }

    public static String getLoadUnits()
    {
        if (Main.isMetric)
        {
            return " KN ";
        }
        else
        {
            return "KIPS";
        }
    }

    public static String getStressUnits()
    {
        if (Main.isMetric)
        {
            return " MPA";
        }
        else
        {
            return " KSI";
        }
    }

    public static String getStrainUnits()
    {
        return "  % ";
    }

    public static double getLength(Reading lref, Reading aReading)
    {
        // Each unset input returns -MILLION before any multiplication is done.
        if (NEAR_ZERO > aReading.V)
        {
            return -MILLION;
        }
        if (NEAR_ZERO > aReading.TOF)
        {
            return -MILLION;
        }

        // Both TOF values have been checked by the time getTime is called with a reference, so it
        // returns a real difference here.
        if (null != lref)
        {
            if (NEAR_ZERO > aReading.Sf)
            {
                return -MILLION;
            }
            if (NEAR_ZERO > lref.TOF)
            {
                return -MILLION;
            }
            // Elongation against the reference is V · Sf · time difference; without a reference
            // only V · time is used, and Sf is ignored.
            return aReading.V * aReading.Sf * getTime(lref, aReading);
        }
        return aReading.V * getTime(lref, aReading);
    }

    // -------------------------------------------------------------------------
    // Method to compute a new TOF for the indicated reading corresponding
    // to a user-specified elongation. All values are in "user-visible" units, Inches
    // or Millimeters.
    // -------------------------------------------------------------------------
    public static boolean forceElongation(Reading lref, Reading aReading, double desiredElong)
    {
        // Any unset input or a missing reference returns false before lref is changed.
        if (NEAR_ZERO > aReading.V)
        {
            return false;
        }
        if (NEAR_ZERO > aReading.TOF)
        {
            return false;
        }
        if (null == lref)
        {
            return false;
        }
        if (NEAR_ZERO > aReading.Sf)
        {
            return false;
        }
        if (NEAR_ZERO > lref.TOF)
        {
            return false;
        }

        if (Main.isMetric)
        {
            // Metric input arrives in millimetres and is converted back to inches to match
            // getLength.
            desiredElong /= INCH;
        }

        // time = [elongation(inches) / (V * SF)]
        //
        // So if we change TOF by the factor:

        //           elongation_found - desired_elongation
        // deltaTOF  -------------------------------------
        //                     V(i) * SF
        //
        // The difference is applied to the reference reading's raw TOF, as follows:

        double deltaTOF = (getLength(lref, aReading) - desiredElong) / (aReading.V * aReading.Sf);

        // Changing lref.TOF moves every length measured against this same reference object, not
        // only aReading's. With no temperature compensation, a found length of 0.010, a desired
        // length of 0.008 and V·Sf = 100000 give deltaTOF = 2e-8; the time difference drops by
        // 2e-8, the length drops by 100000 × 2e-8 = 0.002, and the result is 0.008.
        lref.TOF += deltaTOF;

        return true;
    }

    public static String formatLength(double x)
    {
        String s;

        // Handle "empty" case.
        if (-MILLION == x)
        {
            return strDashes;
        }
        // Handle "obstructed" case.
        if (-TEN_THOUSAND == x)
        {
            return "   OBST";
        }

        if (Main.isMetric)
        {
            // Lengths are held in inches; metric display multiplies by 25.4, so 0.01 shows as
            // 0.254 at low resolution.
            s = lenFmt.format(x * INCH);
        }
        else
        {
            s = lenFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static double getLoad(Reading lref, Reading aReading)
    {
        // An Lf below NEAR_ZERO, a missing reference or a missing length each give -MILLION.
        if (NEAR_ZERO > aReading.Lf)
        {
            return -MILLION;
        }
        if (lref != null)
        {
            double length = getLength(lref, aReading);
            if (-MILLION == length)
            {
                return -MILLION;
            }
            // Load is linear in length with slope Lf × 1000 and offset Lo; Lf 1.0 and a length of
            // 0.01 give 10 plus Lo.
            return aReading.Lf * THOUSAND * length + aReading.Lo;
        }
        return -MILLION;
    }

    public static String formatLoad(double x)
    {
        String s;

        if (-MILLION == x)
        {
            return strDashes;
        }
        if (Main.isMetric)
        {
            // Convert kips to kilonewtons
            s = loadFmt.format(x * NEWTON);
        }
        else
        {
            s = loadFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static double getStress(Reading lref, Reading aReading)
    {
        // Guard against failure next...
        if (NEAR_ZERO > aReading.A)
        {
            return -MILLION;
        }
        // Get load...
        double t = getLoad(lref, aReading);
        if (-MILLION == t)
        {
            return -MILLION;
        }
        // The area guard above keeps this from dividing by zero; 10 kips over an area of 0.5 gives
        // 20.
        return (t / aReading.A);
    }

    // -------------------------------------------------------------------------
    // Stress is in KIPS per square inch for imperial units, Newtons/square mm for metric...
    // -------------------------------------------------------------------------
    public static String formatStress(double x)
    {
        String s;

        if (-MILLION == x)
        {
            return strDashes;
        }
        // In metric, 20 ksi shows as 137.9 with one decimal place.
        if (Main.isMetric)
        {
            // Convert to Megapascals...
            s = stressFmt.format(x * 6.894757);
        }
        else
        {
            s = stressFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatModulus(double x)
    {
        String s;

        if (-MILLION == x)
        {
            return strDashes;
        }
        // Uses the stress formatter and the stress conversion factor, so a modulus gets the same
        // decimal places as stress.
        if (Main.isMetric)
        {
            // Convert to Megapascals...
            s = stressFmt.format(x * 6.894757);
        }
        else
        {
            s = stressFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static double getStrain(Reading lref, Reading aReading)
    {
        if (NEAR_ZERO > aReading.Lg)
        {
            return -MILLION;
        }
        if (lref != null)
        {
            double len = getLength(lref, aReading);
            if (-MILLION == len)
            {
                return -MILLION;
            }
            // Strain is length over Lg, a ratio, so it is the same in either unit system.
            return len / aReading.Lg;
        }
        return -MILLION;
    }

    // -------------------------------------------------------------------------
    // Strain in percent in either inches/inch or mm/mm.
    // -------------------------------------------------------------------------
    public static String formatStrain(double x)
    {
        if (-MILLION == x)
        {
            return strDashes;
        }

        // Multiplying by 100 gives percent: a length of 0.01 over an Lg of 2 is 0.005, which shows
        // as 0.50 at low resolution.
        String s = strainFmt.format(x * 100.0);
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatLabel(double x)
    {
        String s;

        // Handle "empty" case.
        if (-MILLION == x)
        {
            return strDashes;
        }
        // Handle "obstructed" case.
        if (-TEN_THOUSAND == x)
        {
            return "   OBST";
        }

        // Same conversion as formatLength, but labelFmt keeps fewer decimals: 0.01 shows as 0.3 in
        // metric.
        if (Main.isMetric)
        {
            s = labelFmt.format(x * INCH);
        }
        else
        {
            s = labelFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatV(double x)
    {
        String s;
        if (Main.isMetric)
        {
            // Imperial divides by a million; metric multiplies by 25.4 and divides by 1000. So
            // 232000 shows as 0.2320 in imperial and 5893 in metric.
            s = VFmt.format((x * INCH) / (MILLION / THOUSAND));
        }
        else
        {
            s = VFmt.format(x / MILLION);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatTc(double x)
    {
        String s;
        if (Main.isMetric)
        {
            // Tc is a coefficient per Fahrenheit degree, as used in tempComp; multiplying by 1.8
            // gives one per Celsius degree, so 10 shows as 18.0.
            s = temperatureFmt.format(x * 1.8);
        }
        else
        {
            s = temperatureFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatSf(double x)
    {
        // No unit conversion is applied in either system.
        String s = SfFmt.format(x);
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatLf(double x)
    {
        String s;
        // The metric factor equals NEWTON / INCH, converting kips to kilonewtons and per inch to
        // per millimetre; an Lf of 1.0 shows as 0.175.
        if (Main.isMetric)
        {
            // Output in kN per mm...
            double metricLf = x * 0.17512685039370082;
            s = SfFmt.format(metricLf);
        }
        else
        {
            s = SfFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatA(double x)
    {
        String s;
        // 645.16 is 25.4 squared, converting square inches to square millimetres; an area of 0.5
        // shows as 322.6.
        if (Main.isMetric)
        {
            // Convert to square mm...
            s = areaFmt.format(x * 645.16);
        }
        else
        {
            s =areaFmt.format(x);
        }
        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }

    public static String formatLg(double x)
    {
        String s;
        if (Main.isMetric)
        {
            // Lg uses the same inch-to-millimetre factor as lengths.
            s = LgFmt.format(x * INCH);
        }
        else
        {
            s = LgFmt.format(x);
        }

        if (s.length() > 7)
        {
            return (s.substring(0, 7));
        }
        return s;
    }
}
