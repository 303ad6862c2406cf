/*
 * Checks the reading window that a grid cell opens, and the Force Elongation command in that
 * window. The pixels helper paints a location's WavePanel into a 160 by 128 image and returns its
 * pixels, so the tests compare whole renderings before and after a toggle. The force tests answer
 * the input prompt through Drive.answer. They then check the group's cells, its hacked flag, and
 * that a save and reload keep that flag.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 4 and 5: a reading's window with its waveform, and forcing an elongation.
 */
public class ReadingJobsTest
{
    static int[] pixels(WavePanel panel)
    {
        BufferedImage image = new BufferedImage(160, 128, BufferedImage.TYPE_INT_RGB);
        // paint is called directly on an off-screen image, so the panel need not be visible; the
        // callers invoke it inside a Drive.ui step.
        panel.paint(image.getGraphics());
        return image.getRGB(0, 0, 160, 128, null, 0, 160);
    }

    @Test
    public void clickOnACellShowsTheReadingAndItsWaveform() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.ui(() -> g.loc[1].button.doClick());
        final ReadingFrame frame = Drive.waitFor(() -> Drive.find(ReadingFrame.class));
        assertEquals("Loc: B1", frame.getTitle());
        assertTrue(g.openLocs.contains(g.loc[1]));

        final int[][] seen = new int[3][];
        // The reference trace at 200 differs from the reading's trace, so turning REF off must
        // change the picture. If the two traces were the same, that last comparison could show no
        // difference.
        Arrays.fill(g.loc[0].wave, 200);   // a reference trace apart from the reading's
        Drive.ui(() -> {
            // The three captures run in one UI step, each after the toggle before it: first the
            // plain trace, then with RECT, then with RECT and REF turned off.
            seen[0] = pixels(g.loc[1].wavePanel);
            frame.reading.rfRectView.doClick();
            seen[1] = pixels(g.loc[1].wavePanel);
            frame.reading.showRef.doClick();
            seen[2] = pixels(g.loc[1].wavePanel);
        });
        int black = 0;
        for (int p : seen[0])
        {
            black += (p == Color.black.getRGB()) ? 1 : 0;
        }
        assertTrue("a trace is drawn", black > 100);
        assertFalse("RECT draws another trace", Arrays.equals(seen[0], seen[1]));
        assertFalse("REF off hides the reference", Arrays.equals(seen[1], seen[2]));
        // 3/13 of 15.8 is 3.646, and 49 plus that, rounded to two places, is 52.65.
        assertEquals("52.65", frame.reading.gratOne.getText());   // delay 49 plus 3/13 of 15.8

        // A second click raises the same window instead of building another.
        Drive.ui(() -> g.loc[1].button.doClick());
        // The location holds its window in loc[1].frame, and a second click must leave the very
        // same object there.
        assertEquals(frame, g.loc[1].frame);
    }

    @Test
    public void forcedElongationShiftsTheRowAndMarksTheGroup() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.ui(() -> g.loc[1].button.doClick());
        final ReadingFrame frame = Drive.waitFor(() -> Drive.find(ReadingFrame.class));
        // Drive.later lets the click block on the elongation prompt while Drive.answer enters
        // 0.0025. The message that follows must name location B1.
        Drive.later(() -> frame.reading.forceBT.doClick());
        assertTrue(Drive.answer("0.0025").contains("Bolt at location: B1"));

        // The location's frame field is cleared once the force has been applied, and that is the
        // point at which the grid is checked.
        Drive.waitFor(() -> null == g.loc[1].frame);
        assertTrue(g.hacked);
        assertEquals("0.0025", Drive.cell(g, 1));
        assertEquals("0.0035", Drive.cell(g, 2));    // C1 moves with its reference
        assertEquals("0.0020", Drive.cell(g, 4));    // bolt 2 is untouched
        assertEquals(Color.red, g.loc[4].button.getForeground());
        assertTrue(g.headerFields.hackedL.isVisible());
        assertFalse(frame.isShowing());

        // Writing the grid and reading it back through the stream constructor shows that the
        // hacked flag is stored in the file, not only held in memory.
        File saved = Drive.temp("forced.GMX");
        FileOutputStream out = new FileOutputStream(saved);
        g.writeGrid(out);
        out.close();
        assertTrue(new Group(new FileInputStream(saved)).hacked);
    }

    @Test
    public void forceElongationRefusesWhatItCannotUse() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.ui(() -> g.loc[1].button.doClick());
        final ReadingFrame frame = Drive.waitFor(() -> Drive.find(ReadingFrame.class));
        Drive.later(() -> frame.reading.forceBT.doClick());
        // "abc" is not a number. The entry is refused, and the next Drive.answer reads the error
        // message.
        Drive.answer("abc");
        assertEquals("Invalid Elongation Entered!", Drive.answer(null));

        // With Sf at 0, a valid entry still fails in the computation. The group then stays
        // unmarked and the reading's frame stays open.
        frame.reading.Sf = 0;   // no stress factor: nothing to compute with
        Drive.later(() -> frame.reading.forceBT.doClick());
        Drive.answer("0.0025");
        assertEquals("Error changing Elongation!", Drive.answer(null));
        assertFalse(g.hacked);
        assertNotNull(g.loc[1].frame);
    }
}
