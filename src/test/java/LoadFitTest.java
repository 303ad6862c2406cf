/*
 * Builds one-bolt groups with set elongations and known loads, runs LoadCalc on the Swing thread,
 * and checks the fitted factor and offset, the graph scale and drawing, and the refusals for too
 * few points. Length follows V × Sf × time, so with V and Sf at 1 and TOF at 1 + 0.01 × i, reading
 * i is 0.01 × i longer than the reference.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The load factor fits: a line through the known loads against elongation, by regression with an
 * offset, or as a vector through the origin.
 */
public class LoadFitTest
{
    /**
     * One bolt whose readings have elongations 0.01, 0.02, ... and the given known loads; the
     * reference in column A has none.
     */
    static Group bolt(double... knownLoads) throws Exception
    {
        Drive.fresh();
        // Using knownLoads.length + 1 for both counts gives the reference plus one reading per
        // load.
        final Group g = new Group("FIT", "N", knownLoads.length + 1, knownLoads.length + 1, 0, 0, 0);
        for (int i = 0; i < g.numReads; i++)
        {
            g.loc[i].isDeleted = false;
            g.loc[i].V = 1;
            g.loc[i].Sf = 1;
            g.loc[i].Tc = 0;
            // With V and Sf at 1 and Tc at 0, the elongation is the bare TOF difference, so
            // reading 3 is 0.03.
            g.loc[i].TOF = 1 + 0.01 * i;
            if (i > 0)
            {
                g.loc[i].knownLoad = knownLoads[i - 1];
            }
        }
        // The frame goes onto the desktop before any fit is made.
        Drive.ui(() -> Drive.main.desktop.add(g.buildFrame()));
        return g;
    }

    static LoadCalc fit(final Group g, final boolean isRegression)
    {
        // A one-element array lets the lambda hand the new LoadCalc out of the Swing call.
        final LoadCalc[] calc = new LoadCalc[1];
        Drive.ui(() -> calc[0] = new LoadCalc(g, isRegression));
        return calc[0];
    }

    @Test
    public void regressionFindsSlopeAndOffsetAndVectorGoesThroughZero() throws Exception
    {
        // 3 × 1000 × 0.01 + 5 = 35, and likewise 65 and 95; the factor shows as 3.0 because it is
        // counted per 1000 of elongation.
        Group g = bolt(35, 65, 95, 0);   // load = 3000 x elongation + 5; a load of 0 is left out
        LoadCalc regression = fit(g, true);
        assertEquals(3.0, regression.LfResult, 1e-9);
        assertEquals(5.0, regression.LoResult, 1e-9);
        assertEquals("3.000", regression.LfTextField.getText());

        LoadCalc vector = fit(g, false);
        // 35 + 65 + 95 = 195, divided by 1000 × (0.01 + 0.02 + 0.03) = 60, gives 3.25.
        assertEquals(195 / 60.0, vector.LfResult, 1e-9);   // sum of loads over 1000 x sum of elongations
        assertEquals(0.0, vector.LoResult, 0.0);
    }

    @Test
    public void graphScalesUpToAWholeStepAndShowLineOffTakesTheLineAway() throws Exception
    {
        final LoadCalc calc = fit(bolt(35, 65, 95), true);
        assertEquals(2000.0, calc.graphPanel.findFullScale(1000.0), 1e-9);   // 2, 5 or 10 times a power of ten
        final BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Drive.ui(() -> {
            calc.graphPanel.setSize(400, 300);
            // The graph is drawn once with the fit line, then again into the same image after the
            // line is switched off, so no pixel in the line's darker green may remain.
            calc.graphPanel.paintComponent(image.getGraphics());
            calc.calculateButton.setSelected(false);
            calc.graphPanel.paintComponent(image.getGraphics());
        });
        for (int p : image.getRGB(0, 0, 400, 300, null, 0, 400))
        {
            assertNotEquals(Color.green.darker().getRGB(), p);
        }
    }

    @Test
    public void fitAfterDeleteBoltCountsTheRemainingBoltsOnce() throws Exception
    {
        Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        g.loc[8].knownLoad = 13;   // C3 off the load line, where it would be 12
        // Counting the deleted bolt, or counting a remaining one twice, would move the result off
        // 31 / 15 ≈ 2.067.
        Drive.ui(() -> g.deleteRow(g.gridPanel, 1));
        // B2 4, C2 8, B3 6 and C3 13 over 1000 x (0.002 + 0.004 + 0.003 + 0.006)
        assertEquals(31 / 15.0, fit(g, false).LfResult, 1e-3);
    }

    @Test
    public void fitsRefuseTooFewKnownLoads() throws Exception
    {
        final Group one = bolt(35);
        Drive.later(() -> new LoadCalc(one, true));
        assertEquals("Less than two data points were found!", Drive.answer(null));
        // One point is enough for the vector fit.
        assertTrue(fit(bolt(35), false).goodData);   // one point is enough through zero

        // A known load of 0 is left out, so no point remains.
        final Group none = bolt(0);
        Drive.later(() -> new LoadCalc(none, false));
        assertEquals("No data points were found!", Drive.answer(null));
    }
}
