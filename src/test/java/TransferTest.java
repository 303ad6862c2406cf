/*
 * Runs the download, download-all and upload menu items against a separate gauge process, joined
 * to the program through a pseudo-terminal made by socat, and compares the files on both sides
 * byte for byte. start launches the process in the given mode with the given files, waits for the
 * terminal link to appear, and points Main's port settings at it. stop kills the process after
 * every test and puts comPort back to 0, so no test inherits another's port. Drive.choose answers
 * the file chooser that each menu item opens.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Jobs 23-25 against the gauge stand-in (stubs/gauge) on a pseudo-terminal made by socat, through
 * the javax.comm stand-in, with the serial port setting pointed at it.
 */
public class TransferTest
{
    /**
     * The process of the current test. stop uses it, so every test must call start.
     */
    Process gauge;

    File start(String... args) throws Exception
    {
        final File link = Drive.temp("gauge");
        // The running JDK's java launcher runs the gauge program straight from its source file,
        // and socat connects that program's standard input and output to the terminal.
        String exec = new File(System.getProperty("java.home"), "bin/java") + " "
            + new File("stubs/gauge/GaugeStandIn.java").getAbsolutePath() + " " + String.join(" ", args);
        // raw,echo=0 keeps the terminal from altering or echoing bytes, either of which would
        // corrupt the binary blocks. inheritIO lets the gauge's report on standard error appear in
        // the test output.
        gauge = new ProcessBuilder("socat", "PTY,link=" + link + ",raw,echo=0", "EXEC:" + exec).inheritIO().start();
        // The link exists only once socat has made the terminal, so the port is named only after
        // that.
        Drive.waitFor(() -> link.exists());
        // A nonzero comPort together with a name selects the named port rather than the automatic
        // search.
        Main.comPort = 1;
        Main.comPortName = link.getPath();
        return link;
    }

    @After
    public void stop() throws Exception
    {
        gauge.destroy();
        gauge.waitFor();
        Main.comPort = 0;
    }

    static byte[] bytes(File file) throws Exception
    {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void downloadSavesWhatTheGaugeSendsAndResendsABadBlock() throws Exception
    {
        final Main m = Drive.fresh();
        File sent = Drive.sample("SETUPS.SMX");
        // --bad-block makes the first block arrive once with a wrong checksum, so an identical
        // saved file shows that the program asked for that block again.
        start("backup", sent.getPath(), "--bad-block");
        File saved = Drive.temp("SETUPS.SMX");
        Drive.later(() -> m.downloadItem.doClick());
        Drive.choose(saved);
        SetupList list = Drive.waitFor(() -> Drive.find(SetupList.class));
        assertEquals("Setup: SETUPS.SMX", list.getTitle());
        assertArrayEquals(bytes(sent), bytes(saved));
    }

    /**
     * The sample's first block alone, with the block count set in front of it.
     */
    static File oneBlock(String sample, int count) throws Exception
    {
        File file = Drive.temp(sample);
        // Truncated to the two-byte count plus one 528-byte block, which makes a 530-byte file.
        byte[] b = Arrays.copyOf(bytes(Drive.sample(sample)), 2 + 528);
        // Only the low byte of the count is set; the sample's high byte is kept as it is.
        b[1] = (byte) count;
        Files.write(file.toPath(), b);
        return file;
    }

    @Test
    public void downloadOfASingleSetupEnds() throws Exception
    {
        final Main m = Drive.fresh();
        File sent = oneBlock("SETUPS.SMX", 1);
        start("backup", sent.getPath());
        File saved = Drive.temp("SETUPS.SMX");
        Drive.later(() -> m.downloadItem.doClick());
        Drive.choose(saved);
        SetupList list = Drive.waitFor(() -> Drive.find(SetupList.class));
        assertEquals(1, list.numSetups);
        assertArrayEquals(bytes(sent), bytes(saved));
    }

    @Test
    public void downloadAllOfAGroupWithACountOfZeroEnds() throws Exception
    {
        final Main m = Drive.fresh();
        // Even with a count of 0 a group carries one block, and the 530-byte file holds exactly
        // that block.
        File sent = oneBlock("BOLTS1.GMX", 0);   // a group sends one block more than its count
        start("backup", sent.getPath());
        File folder = Drive.temp("groups");
        folder.mkdir();
        Drive.later(() -> m.downloadAllItem.doClick());
        Drive.choose(folder);
        // Download all opens each group it saves, so one open group means this transfer has
        // finished.
        Drive.waitFor(() -> 1 == m.openGroups.size());
        assertArrayEquals(bytes(sent), bytes(new File(folder, "BOLTS1.GMX")));
    }

    @Test
    public void downloadAllSavesEachGroupInTheFolderAndOpensThem() throws Exception
    {
        final Main m = Drive.fresh();
        File one = Drive.sample("BOLTS1.GMX");
        File two = Drive.sample("BOLTS2.GMX");
        start("backup", one.getPath(), two.getPath());
        File folder = Drive.temp("groups");
        folder.mkdir();
        Drive.later(() -> m.downloadAllItem.doClick());
        Drive.choose(folder);
        Drive.waitFor(() -> 2 == m.openGroups.size());
        assertArrayEquals(bytes(one), bytes(new File(folder, "BOLTS1.GMX")));
        assertArrayEquals(bytes(two), bytes(new File(folder, "BOLTS2.GMX")));
        // The chosen folder becomes the default path for later file choosers.
        assertEquals(folder.getAbsolutePath(), Main.defaultPath);
        // On Linux, /proc/self/fd lists this process's open descriptors. A descriptor that
        // resolves into the folder would be a saved file left open.
        for (File fd : new File("/proc/self/fd").listFiles())   // every saved file is closed
        {
            assertFalse(fd.getCanonicalPath().startsWith(folder.getCanonicalPath()));
        }
    }

    @Test
    public void uploadSendsTheFileBlockByBlock() throws Exception
    {
        final Main m = Drive.fresh();
        final File received = Drive.temp("received");
        File sent = Drive.sample("BOLTS2.GMX");
        start("restore", received.getPath());
        Drive.later(() -> m.uploadItem.doClick());
        Drive.choose(sent);
        // The gauge writes its file only when the last block is in, so matching lengths mean the
        // whole upload has arrived.
        Drive.waitFor(() -> received.length() == sent.length());
        assertArrayEquals(bytes(sent), bytes(received));
        // The upload's ProgressDialog must be gone once the transfer has finished.
        Drive.waitFor(() -> null == Drive.window(ProgressDialog.class));
    }

    @Test
    public void uploadOfAFileThatIsNoGroupOrSetupIsRefused() throws Exception
    {
        final Main m = Drive.fresh();
        start("restore", Drive.temp("received").getPath());
        File text = Drive.temp("notes.txt");
        // 2000 zero bytes have the form of neither a group nor a setup file.
        Files.write(text.toPath(), new byte[2000]);
        Drive.later(() -> m.uploadItem.doClick());
        Drive.choose(text);
        assertEquals("Not a setup or group file!", Drive.answer(null));
        // The pause gives a progress dialog time to appear if the refusal had started one anyway,
        // and then none must be found.
        Thread.sleep(1000);
        assertNull(Drive.window(ProgressDialog.class));
    }
}
