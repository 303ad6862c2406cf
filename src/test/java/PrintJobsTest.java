/*
 * Checks File > Print and the Pageable reports behind it by rendering their pages off screen
 * rather than on a printer. The ink helper draws one page into a 612 by 792 image, which is a
 * letter page at 72 points per inch, and counts the pixels that are not white. Each report's page
 * count is compared with the indexes whose printable returns PAGE_EXISTS. The tests open sample
 * files through Drive and build PrintGroup, PrintReading, PrintSetupList and PrintSetup from the
 * loaded objects.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;

import javax.swing.JDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 10-13: File > Print reaches the print dialog, and each report draws its pages.
 */
public class PrintJobsTest
{
    /**
     * Draws the page on a white letter-size image and counts the pixels it inked, or -1 when the
     * report has no such page.
     */
    static int ink(Pageable pages, int index) throws Exception
    {
        BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 612, 792);
        g.setColor(Color.black);
        PageFormat format = pages.getPageFormat(index);
        // Any result other than PAGE_EXISTS makes ink return -1, so the tests can check that no
        // page past the last one is drawn.
        if (Printable.PAGE_EXISTS != pages.getPrintable(index).print(g, format, index))
        {
            return -1;
        }
        int inked = 0;
        // getRGB with a scan size of 612 returns the whole image row by row. Every pixel that
        // differs from the white fill counts as inked, whatever its colour.
        for (int p : image.getRGB(0, 0, 612, 792, null, 0, 612))
        {
            inked += (p != Color.white.getRGB()) ? 1 : 0;
        }
        return inked;
    }

    @Test
    public void printOfTheSelectedGroupReachesThePrintDialog() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.printItem.doClick());
        // With a printer, the print dialog; with none, the print system says so.
        final JDialog dialog = Drive.waitFor(() -> Drive.window(JDialog.class));
        // Cancel and OK are both pressed so that whichever dialog appeared is closed.
        Drive.ui(() -> {
            Drive.press(dialog, "Cancel");
            Drive.press(dialog, "OK");
        });
        Drive.waitFor(() -> !dialog.isShowing());

        // Disposing of the selected group frame leaves nothing selected, so the second Print
        // raises a message instead of a dialog.
        Drive.ui(() -> m.desktop.getSelectedFrame().dispose());
        Drive.later(() -> m.printItem.doClick());
        assertEquals("Nothing Selected to Print!", Drive.answer(null));
    }

    @Test
    public void groupReportHasAnInformationPageAndAGridPage() throws Exception
    {
        Drive.fresh();
        Group g = Drive.open("BOLTS1.GMX");
        PrintGroup report = new PrintGroup(g);
        // The report has two pages, the information page and then the grid page, and page index 2
        // must not exist.
        assertEquals(2, report.getNumberOfPages());
        assertTrue(ink(report, 0) > 1000);
        assertTrue(ink(report, 1) > 1000);
        assertEquals(-1, ink(report, 2));
    }

    @Test
    public void groupReportCountsItsPagesBeforePrinting() throws Exception
    {
        Drive.fresh();
        // With 21 in each dimension and ten columns a page, the grid needs ceil(21/10) = 3 pages.
        // Together with the information page, that makes 4.
        PrintGroup wide = new PrintGroup(new Group("WIDE", "N", 21, 21, 0, 0, 0));
        assertEquals(4, wide.getNumberOfPages());   // ten columns a page, asked before printing

        // The size is an exact multiple of 61 rows. Drawing page 0 before asking the count checks
        // that printing does not change the count or append an empty page.
        PrintGroup full = new PrintGroup(new Group("FULL", "N", 2 * 61, 2, 0, 0, 0));
        ink(full, 0);
        assertEquals(2, full.getNumberOfPages());   // 61 rows fill a page, and no empty page follows
    }

    @Test
    public void readingReportDrawsOnePage() throws Exception
    {
        Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        // The report is built only after loc[4]'s cell has been clicked, in the order a user would
        // follow before printing a reading.
        Drive.ui(() -> g.loc[4].button.doClick());
        PrintReading report = new PrintReading(g.loc[4]);
        assertEquals(1, report.getNumberOfPages());
        assertTrue(ink(report, 0) > 1000);
        assertEquals(-1, ink(report, 1));
    }

    @Test
    public void setupAndSetupListReportsDrawOnePage() throws Exception
    {
        final Main m = Drive.fresh();
        final File file = Drive.sample("SETUPS.SMX");
        Drive.ui(() -> m.openFile(file));
        SetupList list = Drive.waitFor(() -> Drive.find(SetupList.class));
        PrintSetupList listReport = new PrintSetupList(list);
        // The setup list page is held to a lower ink threshold, 500, than the other reports.
        assertTrue(ink(listReport, 0) > 500);
        assertEquals(-1, ink(listReport, 1));
        PrintSetup setupReport = new PrintSetup(list.setupList[0]);
        assertTrue(ink(setupReport, 0) > 1000);
        assertEquals(-1, ink(setupReport, 1));
    }
}
