/*
 * Drives the bolt calculator's three tabs through their fields and buttons. The area tab's result
 * and the grip length tab's result are copied into the load tab, and the load tab multiplies area
 * by modulus and divides by grip length. The open helper clicks the menu item twice and counts the
 * BoltCalc frames on the desktop, so every test first checks that only one calculator opens.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 22: the bolt calculator, one at a time, and the rules of its three tabs.
 */
public class ToolsTest
{
    static BoltCalc open() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.ui(() -> m.boltCalcItem.doClick());
        Drive.ui(() -> m.boltCalcItem.doClick());
        int open = 0;
        for (Object frame : m.desktop.getAllFrames())
        {
            open += (frame instanceof BoltCalc) ? 1 : 0;
        }
        assertEquals(1, open);
        return Drive.waitFor(() -> Drive.find(BoltCalc.class));
    }

    @Test
    public void boltCalculatorChainsAreaAndLengthIntoTheLoadFactor() throws Exception
    {
        final BoltCalc c = open();
        Drive.ui(() -> {
            c.areaLen1T.setText("1");
            // The two segments are length 1 at diameter 2, which has area pi, and length 3 at
            // diameter 1, which has area pi/4, over a total length of 4.
            c.areaDiam1T.setText("2");
            c.areaLen2T.setText("3");
            c.areaDiam2T.setText("1");
            c.areaCalcButton.doClick();
            c.LgGripT.setText("2");
            c.LgEnd1T.setText("0.5");
            c.LgEnd2T.setText("0.6");
            // A length of 2.45 is grip 2 plus half of end 1's 0.5 plus a third of the head's 0.6:
            // 2 + 0.25 + 0.2.
            c.LgEnd2C.setSelectedIndex(1);   // a head adds a third of its diameter
            c.LgCalcButton.doClick();
            c.loadModC.setSelectedIndex(18);
            c.loadCalcButton.doClick();
        });
        // length-weighted: (1 x pi + 3 x pi / 4) / 4
        assertEquals(0.4375 * Math.PI, Double.parseDouble(c.areaResultT.getText()), 1e-9);
        assertEquals(c.areaResultT.getText(), c.loadAreaT.getText());
        assertEquals("2.45", c.LgResultT.getText());
        assertEquals("2.45", c.loadGripT.getText());
        // Index 18 of loadModC fills in a modulus of 28.007, and the load factor is area times
        // modulus divided by grip: 0.4375 pi x 28.007 / 2.45.
        assertEquals("28.007", c.loadModT.getText());
        assertEquals(0.4375 * Math.PI * 28.007 / 2.45, Double.parseDouble(c.loadResultT.getText()), 1e-9);

        Drive.ui(() -> {
            c.loadModT.setText("30");
            // Typing a modulus by hand puts the material choice back to index 0 and keeps the
            // typed value.
            c.keyTyped(null);
        });
        assertEquals(0, c.loadModC.getSelectedIndex());
        assertEquals("30", c.loadModT.getText());
    }

    @Test
    public void areaWithOneDiameterAndTheRefusals() throws Exception
    {
        final BoltCalc c = open();
        Drive.ui(() -> {
            c.areaDiam1T.setText("2");
            c.areaCalcButton.doClick();
        });
        // A single diameter of 2 with no length gives the area of a circle of radius 1: pi.
        assertEquals(Math.PI, Double.parseDouble(c.areaResultT.getText()), 1e-12);

        // A second diameter with no length in any segment is refused, and the load tab's area then
        // shows Error!.
        Drive.ui(() -> c.areaDiam3T.setText("1"));
        Drive.later(() -> c.areaCalcButton.doClick());
        assertEquals("Need a length of each segment!", Drive.answer(null));
        assertEquals("Error!", c.loadAreaT.getText());

        // A length for segment 4, which has no diameter, is refused with a different message.
        Drive.ui(() -> c.areaLen4T.setText("2"));
        Drive.later(() -> c.areaCalcButton.doClick());
        assertEquals("Error found in input fields!", Drive.answer(null));

        // With every filled field unparseable there is nothing left to compute, which gives the
        // third message.
        Drive.ui(() -> {
            c.areaDiam1T.setText("na");
            c.areaDiam3T.setText("na");
            c.areaLen4T.setText("na");
        });
        Drive.later(() -> c.areaCalcButton.doClick());
        assertEquals("no valid fields found!", Drive.answer(null));

        // None of the grip tab's fields is set in this test, so its calculation fails and writes
        // Error! into the load tab's grip field.
        Drive.later(() -> c.LgCalcButton.doClick());
        assertEquals("Error found in input field!", Drive.answer(null));
        assertEquals("Error!", c.loadGripT.getText());
    }

    @Test
    public void metricLoadFactorTakesLengthInMillimetres() throws Exception
    {
        final BoltCalc c = open();
        // Main.isMetric is static and shared with every later test, so the finally block restores
        // it even when the UI step fails.
        Main.isMetric = true;
        try
        {
            Drive.ui(() -> {
                c.loadAreaT.setText("100");
                c.loadModT.setText("200");
                c.loadGripT.setText("50");
                c.loadCalcButton.doClick();
            });
        }
        finally
        {
            Main.isMetric = false;
        }
        // In metric the grip is taken in millimetres: 100 x 200 / 50 = 400, and 400 / 1000 = 0.4.
        assertEquals("0.4", c.loadResultT.getText());
    }
}
