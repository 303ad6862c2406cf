/*
 * Drives the main window through its File menu jobs, each test starting from a fresh Main. A menu
 * click is started with Drive.later, and only then is the file chooser that follows answered with
 * Drive.choose; results that appear later are polled with Drive.waitFor. Grid cells are read by
 * index, counted row by row from bolt 1 and column A, so with BOLTS1's three columns index 8 is
 * C3. The checks cover the menu bar, switching quantities, the setup list, new groups, saved
 * bytes, both exports and the header comment round trip.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuBar;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1-3, 6-9 and 29: start, open, new group, save, export, header comments.
 */
public class FileJobsTest
{
    @Test
    public void startShowsTheMainWindowWithItsMenus() throws Exception
    {
        Main m = Drive.fresh();
        assertTrue(m.isShowing());
        assertEquals("MiniMax View", m.getTitle());
        assertNotNull(m.getIconImage());
        assertTrue(m.desktop.isShowing());
        JMenuBar bar = m.getJMenuBar();
        // Each menu title is followed by a space, so the expected string ends in a space too.
        String menus = "";
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            menus += bar.getMenu(i).getText() + " ";
        }
        assertEquals("File Group MiniMax Tools Settings Help ", menus);
    }

    @Test
    public void openGroupShowsItsReadingsInTheChosenQuantity() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.later(() -> m.openItem.doClick());
        Drive.choose(Drive.sample("BOLTS1.GMX"));
        final Group g = Drive.waitFor(() -> m.openGroups.isEmpty() ? null : (Group) m.openGroups.get(0));
        assertTrue(g.isShowing());
        assertSame(g, m.desktop.getSelectedFrame());
        assertEquals("Grid: BOLTS1", g.getTitle());
        // The cell index is (bolt − 1) × 3 + column with A as 0: 0 is A1, 1 is B1 and 8 is C3.
        assertEquals("7.9994", Drive.cell(g, 0));   // reference: V x TOF
        assertEquals("0.0010", Drive.cell(g, 1));   // B1
        assertEquals("0.0060", Drive.cell(g, 8));   // C3
        Drive.ui(() -> g.loadQuan.doClick());
        assertEquals("2.0", Drive.cell(g, 1));
        assertEquals("7.9994", Drive.cell(g, 0));   // references keep their length
        Drive.ui(() -> g.stressQuan.doClick());
        assertEquals("4.000", Drive.cell(g, 1));    // 2.0 kips over 0.5
        Drive.ui(() -> g.strainQuan.doClick());
        assertEquals("0.15", Drive.cell(g, 8));     // 0.006 / 4 in percent
        Drive.ui(() -> g.timeQuan.doClick());
        // 0.001 / 64400 is 1.55e-8 s, about 15.5 ns, shown rounded as 16.
        assertEquals("16", Drive.cell(g, 1));       // 0.001 / (230000 x 0.28) in ns
        // The reference shows its own time of flight: 7.9994 / 230000 = 3.478e-5 s, or 34780 ns.
        assertEquals("34780", Drive.cell(g, 0));
        assertFalse(g.elongQuan.isSelected());
    }

    @Test
    public void openSetupFileListsItsSetupsAndShowsOne() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.later(() -> m.openItem.doClick());
        Drive.choose(Drive.sample("SETUPS.SMX"));
        final SetupList list = Drive.waitFor(() -> Drive.find(SetupList.class));
        assertEquals("Setup: SETUPS.SMX", list.getTitle());
        assertEquals(3, list.numSetups);
        // SETUPS.SMX holds three setups, and index 1 in setupList is the second, hence SETUP 2.
        Drive.ui(() -> list.setupList[1].actionPerformed(null));
        SetupFrame frame = Drive.waitFor(() -> Drive.find(SetupFrame.class));
        Map<String, String> shown = new HashMap<String, String>();
        // Each SetupLabel pairs a caption with its value, so the map keys are the captions exactly
        // as shown, trailing ": " included.
        for (SetupLabel label : Drive.findAll(frame, SetupLabel.class))
        {
            shown.put(label.labelF.getText(), label.textF.getText());
        }
        assertEquals("SETUP 2", shown.get("Name: "));
        assertEquals("BOLT M13", shown.get("Note: "));
        assertEquals("P-E GT", shown.get("Measure Mode: "));
        assertEquals("RECTIFIED", shown.get("Display Mode: "));
        assertEquals("ELONGATION", shown.get("Default Quan.: "));
        assertEquals("AUTOMATIC", shown.get("Temp. Mode: "));
        assertEquals("41", shown.get("Gain: "));
        assertEquals("49.0000", shown.get("Delay: "));   // stored 1000, delay over 48
        assertEquals("0.2310", shown.get("Velocity: "));
    }

    @Test
    public void newGroupMakesAnEmptyGroupOnTheDesktop() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.later(() -> m.newGroupItem.doClick());
        final NewGroup dialog = Drive.waitFor(() -> Drive.find(NewGroup.class));
        Drive.ui(() -> {
            dialog.nameT.setText("test group");
            dialog.noteT.setText("note");
            dialog.numBoltsT.setText("4");
            dialog.numReadingsT.setText("2");
            dialog.autoIncCB.setSelectedIndex(2);
            dialog.ok.doClick();
        });
        assertEquals(1, m.openGroups.size());
        Group g = (Group) m.openGroups.get(0);
        assertTrue(g.isShowing());
        // The name is uppercased and padded with spaces to 20 characters: "TEST GROUP" is 10
        // characters plus 10 spaces.
        assertEquals("TEST GROUP          ", g.name);
        // Two readings per bolt plus the reference column A give 3 columns, and 4 bolts × 3
        // columns give 12 readings.
        assertEquals(3, g.numCols);
        assertEquals(12, g.numReads);
        // Index 2 of the auto-increment choice is the one named EAST.
        assertEquals("EAST", g.autoIncType());
        // loc[4] is B2 of the new group, which holds no reading, and its button is disabled.
        assertFalse(g.loc[4].button.isEnabled());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWritesAGroupThatOpensAgainTheSame() throws Exception
    {
        final Main m = Drive.fresh();
        Group g = Drive.open("BOLTS1.GMX");
        File out = Drive.temp("saved");
        Drive.later(() -> m.saveItem.doClick());
        Drive.choose(out);
        // The chooser gets a path with no ending and the save adds .GMX. The poll waits until the
        // file has reached its full 3170 bytes, so a partly written file is never compared.
        File saved = Drive.waitFor(() -> new File(out.getPath() + ".GMX").length() == 3170 ? new File(out.getPath() + ".GMX") : null);

        byte[] original = Files.readAllBytes(Drive.sample("BOLTS1.GMX").toPath());
        byte[] written = Files.readAllBytes(saved.toPath());
        // The readings, from the second block on, are written byte for byte as read.
        assertArrayEquals(Arrays.copyOfRange(original, 530, original.length),
            Arrays.copyOfRange(written, 530, written.length));

        // Reading the saved file back through the stream constructor shows that the name, the
        // header fields, the delay, the times of flight and the auto-increment survive the round
        // trip.
        Group again = new Group(new FileInputStream(saved));
        assertEquals(g.name, again.name);
        assertEquals(g.numReads, again.numReads);
        assertEquals("JOB 7", again.jobName);
        assertEquals("FIRST COMMENT", again.commentOne);
        assertEquals(49000, again.loc[1].screenDelay);
        // The time of flight must come back exactly, with no tolerance.
        assertEquals(g.loc[8].TOF, again.loc[8].TOF, 0.0);
        assertEquals(2, again.autoInc);
    }

    @Test
    public void saveToAFullDiskSaysItFailed() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.open("BOLTS1.GMX");
        File full = Drive.temp("full.GMX");
        // /dev/full opens but fails every write for lack of space, so the save reaches its
        // write-error message; the test needs a system with that device and with symbolic links.
        Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());   // no space left
        Drive.later(() -> m.saveItem.doClick());
        Drive.choose(full);
        assertEquals("File System Error - \nDisk May Be Read Only?", Drive.answer(null));
    }

    @Test
    public void exportToExcelWritesTheGridAsLabels() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.open("BOLTS1.GMX");
        File out = Drive.temp("grid.xls");
        Drive.later(() -> m.excelItem.doClick());
        Drive.choose(out);
        Drive.waitFor(() -> out.length() > 0);
        byte[] b = Files.readAllBytes(out.toPath());
        // The file must start with these eight bytes and end with these four, and everything
        // between is walked as cell records.
        assertArrayEquals(new byte[] {9, 0, 4, 0, 2, 0, 16, 0}, Arrays.copyOf(b, 8));
        assertArrayEquals(new byte[] {10, 0, 0, 0}, Arrays.copyOfRange(b, b.length - 4, b.length));
        Map<String, String> cells = new HashMap<String, String>();
        // Each record is stepped over by its 4-byte head plus the length at b[i + 2]. Its first
        // byte must be 4, its row is at b[i + 4], its column at b[i + 6], its text length at b[i +
        // 11], and its text starts at b[i + 12], read as ISO-8859-1.
        for (int i = 8; i < b.length - 4; i += 4 + b[i + 2])
        {
            assertEquals(4, b[i]);
            cells.put(b[i + 4] + "," + b[i + 6], new String(b, i + 12, b[i + 11], "ISO-8859-1"));
        }
        // Row 0, column 1 holds the group name. The grid starts at row 15 with the column letters,
        // puts bolt numbers in column 0 and bolts 1 to 3 in rows 16 to 18, so C3 sits at 18,3.
        assertEquals("BOLTS1", cells.get("0,1"));
        assertEquals("Elongation", cells.get("10,1"));
        assertEquals("B", cells.get("15,2"));
        assertEquals("3", cells.get("18,0"));
        assertEquals("0.0010", cells.get("16,2"));
        assertEquals("0.0060", cells.get("18,3"));
    }

    @Test
    public void exportToCsvWritesTheGrid() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.ui(() -> g.loadQuan.doClick());
        // No ending is given, so the export appends .csv.
        File out = Drive.temp("grid");
        Drive.later(() -> m.csvItem.doClick());
        Drive.choose(out);
        File csv = new File(out.getPath() + ".csv");
        Drive.waitFor(() -> csv.length() > 0);
        String text = new String(Files.readAllBytes(csv.toPath()), "ISO-8859-1");
        // Every value is followed by a comma and lines end with the platform separator; labels are
        // quoted and numbers are not.
        assertTrue(text, text.startsWith("\"Group Name:\",\"BOLTS1\"," + System.lineSeparator()));
        assertTrue(text, text.contains("\"Quantity: \",\"Load\","));
        assertTrue(text, text.contains("\"  \",\"A\",\"B\",\"C\"," + System.lineSeparator()));
        // With Load chosen, bolt 2 shows its reference length 7.9994 and the loads 4.0 and 8.0 for
        // its elongations of 0.002 and 0.004.
        assertTrue(text, text.contains("\"2\",7.9994,4.0,8.0," + System.lineSeparator()));
    }

    @Test
    public void headerCommentsReadBackWhatWasWritten() throws Exception
    {
        HeaderPanel panel = new HeaderPanel(Drive.main());
        StringWriter text = new StringWriter();
        panel.writeFile(new PrintWriter(text));
        assertEquals("", text.toString());   // all blank: nothing at all

        panel.jobNameTF.setText("JOB");
        panel.inspectorTF.setText("ANN");
        panel.dateTF.setText("12/15/26");
        panel.cmt2.setText("THIRD");
        // The second write goes to the same StringWriter, which still held nothing after the blank
        // write.
        panel.writeFile(new PrintWriter(text, true));
        LineNumberReader lines = new LineNumberReader(new StringReader(text.toString()));
        // The tag line is read off before readFile, which starts at the first field after it.
        assertEquals("HeaderComments", lines.readLine());
        HeaderPanel read = new HeaderPanel(Drive.main());
        read.readFile(lines);
        assertEquals("JOB", read.jobNameTF.getText());
        assertEquals("ANN", read.inspectorTF.getText());
        assertEquals("12/15/26", read.dateTF.getText());
        // A comment left blank when written reads back as empty, and the later comment keeps its
        // own place.
        assertEquals("", read.cmt0.getText());
        assertEquals("THIRD", read.cmt2.getText());
    }
}
