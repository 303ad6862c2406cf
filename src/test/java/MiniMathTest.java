/*
 * Computes time, length, load, stress and strain from a reading and its reference with MiniMath.
 * It checks their formatting in English, metric and high-resolution settings, the dashes shown for
 * unset values, and forcing an elongation by moving the reference's time. The units come from
 * static Main flags that setMath reads, so the flags are reset after every test.
 */
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Values computed from a reading and its reference, their units and the unset values.
 */
public class MiniMathTest
{
    static final Group GROUP = new Group("T", "N", 2, 2, 0, 0, 0);

    static Reading reading(double tof)
    {
        Reading r = new Reading(GROUP, 0);
        r.TOF = tof;
        // With V 230000 and Sf 0.28, a time of 1e-7 s gives 0.00644 of length; Lf 2, Lo 1, A 0.5
        // and Lg 4 turn that into load, stress and strain.
        r.V = 230000;
        r.Sf = 0.28;
        r.Tc = 0;
        r.temperature = 68;
        r.Lf = 2;
        r.Lo = 1;
        r.A = 0.5;
        r.Lg = 4;
        return r;
    }

    @After
    public void english()
    {
        Main.isMetric = false;
        Main.isHighRes = false;
        MiniMath.setMath();
    }

    @Test
    public void valuesFollowTheTimeOfFlight()
    {
        Reading ref = reading(3e-5);
        Reading r = reading(3e-5 + 1e-7);
        assertEquals(1e-7, MiniMath.getTime(ref, r), 1e-15);
        assertEquals(6.9, MiniMath.getLength(null, ref), 1e-9);           // V x TOF, no Sf
        assertEquals(0.00644, MiniMath.getLength(ref, r), 1e-9);          // V x Sf x time
        // 2 × 1000 × 0.00644 + 1 = 13.88; the stress is 13.88 / 0.5 and the strain 0.00644 / 4.
        assertEquals(13.88, MiniMath.getLoad(ref, r), 1e-6);              // Lf x 1000 x length + Lo
        assertEquals(27.76, MiniMath.getStress(ref, r), 1e-6);
        assertEquals(0.00161, MiniMath.getStrain(ref, r), 1e-9);

        r.Tc = 10;
        r.temperature = 78;
        // The expected factor 0.9999 equals 1 − Tc × (78 − 68) × 1e-6 for these values.
        assertEquals((3e-5 + 1e-7) * 0.9999, MiniMath.tempComp(r), 1e-15);
        r.Tc = -1;   // below zero: no compensation
        assertEquals(r.TOF, MiniMath.tempComp(r), 0.0);
    }

    @Test
    public void unitsAndPrecisionFollowTheSettings()
    {
        MiniMath.setMath();
        assertEquals("0.0010", MiniMath.formatLength(0.001));
        assertEquals("0.2300", MiniMath.formatV(230000));
        // 1e-7 s shows as 100 ns.
        assertEquals("100", MiniMath.formatTime(1e-7));
        assertEquals(" IN ", MiniMath.getLenUnits());
        Main.isMetric = true;
        MiniMath.setMath();
        // 0.001 in is 0.0254 mm, shown to three decimals in metric and to four in high resolution.
        assertEquals("0.025", MiniMath.formatLength(0.001));
        // The metric conversions checked: 1 kip is 4.4 kN, 1 ksi is 6.9 MPa, 212 °F is 100 °C,
        // 230000 in/s is 5842 m/s, 1 in² is 645.2 mm² and 1 in is 25.4 mm.
        assertEquals("4.4", MiniMath.formatLoad(1));
        assertEquals("6.9", MiniMath.formatStress(1));
        assertEquals("100.0", MiniMath.formatTemp(212));
        assertEquals("5842", MiniMath.formatV(230000));
        assertEquals("645.2", MiniMath.formatA(1));
        assertEquals("25.4", MiniMath.formatLg(1));
        assertEquals("0.175", MiniMath.formatLf(1));
        // A Tc of 10 per °F becomes 18 per °C.
        assertEquals("18.0", MiniMath.formatTc(10));
        assertEquals(" ° C", MiniMath.getTempUnits());
        assertEquals(" KN ", MiniMath.getLoadUnits());
        Main.isHighRes = true;
        MiniMath.setMath();
        assertEquals("0.0254", MiniMath.formatLength(0.001));
        assertEquals("4.45", MiniMath.formatLoad(1));
    }

    @Test
    public void unsetValuesShowAsDashes()
    {
        MiniMath.setMath();
        Reading ref = reading(3e-5);
        Reading unset = new Reading(GROUP, 1);
        // A reading never given a time of flight yields −1e6 as its time, which formats as dashes.
        assertEquals(-1e6, MiniMath.getTime(ref, unset), 0.0);
        assertEquals("-------", MiniMath.formatTime(MiniMath.getTime(ref, unset)));
        assertEquals("-------", MiniMath.formatLength(MiniMath.getLength(ref, unset)));
        assertEquals("-------", MiniMath.formatLoad(MiniMath.getLoad(null, ref)));   // no reference
        assertEquals("-------", MiniMath.formatStrain(MiniMath.getStrain(null, ref)));
        Reading noArea = reading(3e-5 + 1e-7);
        noArea.A = unset.A;
        assertEquals("-------", MiniMath.formatStress(MiniMath.getStress(ref, noArea)));
        // A length of −10000 shows as OBST, padded to seven characters.
        assertEquals("   OBST", MiniMath.formatLength(-10000));
        assertEquals("-------", MiniMath.formatTemp(-300));
        // 0.0123456789 s is 12345678.9 ns, cut to its first seven characters.
        assertEquals("1234567", MiniMath.formatTime(0.0123456789));   // cut to seven characters
    }

    @Test
    public void forcedElongationMovesTheReference()
    {
        Reading ref = reading(3e-5);
        Reading r = reading(3e-5 + 1e-7);
        assertTrue(MiniMath.forceElongation(ref, r, 0.01));
        // The reference's time is moved so that the length comes out exactly as forced.
        assertEquals(0.01, MiniMath.getLength(ref, r), 1e-12);

        Main.isMetric = true;   // given in millimetres
        // 0.127 mm is 0.005 in.
        assertTrue(MiniMath.forceElongation(ref, r, 0.127));
        assertEquals(0.005, MiniMath.getLength(ref, r), 1e-12);

        double before = ref.TOF;
        // With no reference, or with Sf 0, where V × Sf × time stays 0 for any time, the call
        // fails and leaves the reference TOF unchanged.
        assertFalse(MiniMath.forceElongation(null, r, 0.01));
        r.Sf = 0;
        assertFalse(MiniMath.forceElongation(ref, r, 0.01));
        assertEquals(before, ref.TOF, 0.0);
    }
}
