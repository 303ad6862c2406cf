/*
 * Calls the Group edit methods directly on the grid panel and checks cell values, reading and page
 * counts, and the messages that refuse out-of-range edits. It also checks stats() after times of
 * flight are changed, the labels of columns past Z, and the bytes writeGrid writes for readings
 * never set. BOLTS1 has three columns, so a cell index is (bolt − 1) × 3 + column.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group edit operations and their refusals, statistics, labels and the records of empty
 * readings. BOLTS1: bolts 1-3, columns A-C, elongation 0.001 x bolt x column.
 */
public class GroupRulesTest
{
    @Test
    public void deletingTheLastColumnOrRowKeepsTheRestInPlace() throws Exception
    {
        Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        // Column index 2 is C, the last one; with two columns left, A2 is at index 2 and B3 at
        // index 5.
        Drive.ui(() -> g.deleteCol(g.gridPanel, 2));
        assertEquals(6, g.numReads);
        assertEquals("7.9994", Drive.cell(g, 2));   // A2
        assertEquals("0.0020", Drive.cell(g, 3));   // B2
        assertEquals("0.0030", Drive.cell(g, 5));   // B3
        // Row 3 is the last bolt, so removing it leaves 4 readings with B2 where it was.
        Drive.ui(() -> g.deleteRow(g.gridPanel, 3));
        assertEquals(4, g.numReads);
        assertEquals("0.0020", Drive.cell(g, 3));
    }

    @Test
    public void editsThatChangeTheReadingsRecountThePages() throws Exception
    {
        Drive.fresh();
        final Group g = Drive.open("BOLTS2.GMX");   // 16 readings, 9 pages
        Drive.ui(() -> g.deleteRow(g.gridPanel, 2));
        // Each expected page count equals readings / 2 + 1 in whole numbers: 16 gives 9, 12 gives
        // 7, 9 gives 5 and 15 gives 8.
        assertEquals(7, g.numPages);                  // 12 readings
        Drive.ui(() -> g.deleteCol(g.gridPanel, 1));
        assertEquals(5, g.numPages);                  // 9 readings
        Drive.ui(() -> g.appendCol(g.gridPanel, 2));
        assertEquals(8, g.numPages);                  // 15 readings
    }

    @Test
    public void editsOutsideTheGridAreRefused() throws Exception
    {
        Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        // Edits that are refused go through Drive.later, and their message is then read by
        // Drive.answer.
        Drive.later(() -> g.deleteCol(g.gridPanel, 3));   // one past C
        assertEquals("Invalid Column Selected!", Drive.answer(null));
        // 3 columns plus 50 would make 53, over the cap.
        Drive.later(() -> g.appendCol(g.gridPanel, 50));
        assertEquals("Cannot exceed 52 columns!", Drive.answer(null));
        Drive.later(() -> g.swapRow(g.gridPanel, 0, 3));
        assertEquals("Invalid Row Selected!", Drive.answer(null));
        Drive.later(() -> g.clearRowElongs(g.gridPanel, -1));
        assertEquals("Invalid Row Selected!", Drive.answer(null));
        Drive.later(() -> g.clearColElongs(g.gridPanel, 4));
        assertEquals("Invalid Column Selected!", Drive.answer(null));
        // Once one column is gone only two remain, and the next delete is refused without changing
        // either count.
        Drive.ui(() -> g.deleteCol(g.gridPanel, 1));
        Drive.later(() -> g.deleteCol(g.gridPanel, 1));
        assertEquals("Must have at least 2 columns!", Drive.answer(null));
        assertEquals(2, g.numCols);
        assertEquals(6, g.numReads);
    }

    @Test
    public void appendingAForcedGroupMarksTheMerge() throws Exception
    {
        Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        final Group forced = new Group(new java.io.FileInputStream(Drive.sample("BOLTS1.GMX")));
        forced.hacked = true;
        Drive.ui(() -> g.appendGrid(g.gridPanel, forced));
        // The forced mark carries over to the group that took in the rows, and its header shows
        // the label; 18 readings give 10 pages.
        assertTrue(g.hacked);
        assertTrue(g.headerFields.hackedL.isVisible());
        assertEquals(10, g.numPages);
    }

    @Test
    public void statisticsCountReferencesElongationsAndClears() throws Exception
    {
        Drive.fresh();
        Group g = Drive.open("BOLTS1.GMX");
        // With C1 set as obstructed and C2 as cleared, four elongations remain: B1, B2, B3 and C3.
        g.loc[2].TOF = -10000;       // obstructed
        g.loc[5].TOF = -200000;      // cleared
        Stats s = g.stats();
        assertEquals(3, s.numRefs);
        assertEquals(4, s.numElongs);
        assertEquals(1, s.numObstructs);
        assertEquals(1, s.numClears);
        assertEquals(0.0060, s.maxElong, 1e-6);
        assertEquals(0.0010, s.minElong, 1e-6);
        assertEquals(0.0030, s.meanElong, 1e-6);   // B1, B2, B3 and C3: (1 + 2 + 3 + 6) / 4
        // 6.0 is 2000 times the mean elongation of 0.003, the same factor of 2 the fits find for
        // BOLTS1.
        assertEquals(6.0, s.meanLoad, 1e-3);
    }

    @Test
    public void labelsPastZDoubleTheLetter() throws Exception
    {
        Drive.fresh();
        final Group g = new Group("WIDE", "N", 4, 2, 3, 25, 7);
        for (Reading r : g.loc)
        {
            r.isDeleted = false;
        }
        Drive.ui(() -> g.buildFrame());
        // Column labels run Z and then AA, so one step past Z doubles the letter; loc[3], in the
        // second column and the second row, is AA5.
        assertEquals("Z", g.formatX(0));
        assertEquals("AA", g.formatX(1));
        assertEquals("4", g.formatY(0));
        assertEquals("AA5", g.loc[3].location);
        assertEquals("Error", g.autoIncType());
    }

    @Test
    public void newGroupWritesItsEmptyReadingsAsUnset() throws Exception
    {
        Drive.fresh();
        final Group g = new Group("EMPTY", "N", 2, 2, 0, 0, 0);
        Drive.ui(() -> g.buildFrame());
        File file = Drive.temp("empty.GMX");
        FileOutputStream out = new FileOutputStream(file);
        g.writeGrid(out);
        out.close();
        byte[] b = Files.readAllBytes(file.toPath());
        // The expected size is summed from block sizes: 2 + 528 bytes ahead of the readings, then
        // two runs of two 212-byte readings, each run followed by 104 bytes.
        assertEquals(2 + 528 + 2 * 212 + 104 + 2 * 212 + 104, b.length);
        // Byte 530 is the first of the first reading's 212 bytes.
        assertEquals(0xFF, b[530] & 0xFF);                                  // flags
        // The delay is read as a big-endian 16-bit value at offsets 46 and 47 of the reading.
        assertEquals(0xFFFF, ((b[530 + 46] & 0xFF) << 8) + (b[530 + 47] & 0xFF));   // delay
        assertEquals(0xFF, b[530 + 211] & 0xFF);                            // last wave sample
    }
}
