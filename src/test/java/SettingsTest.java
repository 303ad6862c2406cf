/*
 * Checks the settings menu items, Help and About. The settings tests change units, resolution,
 * look and port through menu items, clear the matching static fields on Main, and then call
 * Main.load. A value that comes back from load must therefore have been stored when its item was
 * clicked. The help test follows a link by calling hyperlinkUpdate directly with an ACTIVATED
 * event.
 */
import java.io.File;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 26 (settings kept across a restart), 27 (help) and 28 (about).
 */
public class SettingsTest
{
    @Test
    public void unitsAndResolutionRedrawOpenGroupsAndAreKept() throws Exception
    {
        final Main m = Drive.fresh();
        Group g = Drive.open("BOLTS1.GMX");
        Drive.ui(() -> m.metricItem.doClick());
        // 0.001 in is 0.0254 mm. In metric at low resolution it shows as 0.025 and at high
        // resolution as 0.0254; back in inches at low resolution it shows as 0.0010.
        assertEquals("0.025", Drive.cell(g, 1));     // 0.001 in
        Drive.ui(() -> m.highResItem.doClick());
        assertEquals("0.0254", Drive.cell(g, 1));
        Drive.ui(() -> m.lookItems[2].doClick());

        // Clearing the statics first means the asserts after load can pass only if the values were
        // read back from the stored settings.
        Main.isMetric = false;
        Main.isHighRes = false;
        Main.look = 0;
        Main.load();
        assertTrue(Main.isMetric);
        assertTrue(Main.isHighRes);
        assertEquals(2, Main.look);

        Drive.ui(() -> {
            m.englishItem.doClick();
            m.lowResItem.doClick();
            m.lookItems[0].doClick();
        });
        assertEquals("0.0010", Drive.cell(g, 1));
        Main.load();
        assertFalse(Main.isMetric);
        assertEquals(0, Main.look);
    }

    @Test
    public void serialPortIsSearchedForOrNamedAndKept() throws Exception
    {
        final Main m = Drive.fresh();
        // An existing temporary file serves as the port name, because a path that does not exist
        // is refused further down.
        final String port = File.createTempFile("tty", "").getPath();
        Drive.later(() -> m.otherPortItem.doClick());
        Drive.answer(port);
        // The port is set only after the prompt is answered on the UI side, so the test polls
        // until the item shows as selected.
        Drive.waitFor(() -> m.otherPortItem.isSelected());
        assertEquals("Other (" + port + ")", m.otherPortItem.getText());
        Main.comPort = 0;
        Main.comPortName = null;
        Main.load();
        // A named port is kept as a nonzero comPort, and load must bring back both that number and
        // the name.
        assertTrue(0 != Main.comPort);
        assertEquals(port, Main.comPortName);

        Drive.later(() -> m.otherPortItem.doClick());
        Drive.answer("/no/such/port");
        assertEquals("No such port: /no/such/port", Drive.answer(null));
        // A refused name leaves the stored name unchanged.
        assertEquals(port, Main.comPortName);

        Drive.ui(() -> m.autoPortItem.doClick());
        // Automatic search still shows the last named port in its label, and after load comPort is
        // 0.
        assertEquals("Automatic Search (" + port + ")", m.autoPortItem.getText());
        Main.load();
        assertEquals(0, Main.comPort);
    }

    @Test
    public void helpShowsThePageAndFollowsItsLinks() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.ui(() -> m.helpItem.doClick());
        final HelpFrame help = Drive.waitFor(() -> Drive.window(HelpFrame.class));
        assertEquals("Help for MiniMax View", help.getTitle());
        assertTrue(help.editorPane.getPage().toString().endsWith("/MiniMaxViewHelp.html"));
        Drive.waitFor(() -> help.editorPane.getText().contains("Group"));

        // A fragment link is resolved against the current page, and after the event the editor
        // pane's page must be exactly that URL.
        final URL link = new URL(help.editorPane.getPage(), "#settings");
        Drive.ui(() -> help.hyperlinkUpdate(
            new HyperlinkEvent(help.editorPane, HyperlinkEvent.EventType.ACTIVATED, link)));
        assertEquals(link, help.editorPane.getPage());
        Drive.ui(() -> help.dispose());
    }

    @Test
    public void aboutNamesTheProgramAndItsVersion() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.later(() -> m.aboutItem.doClick());
        String about = Drive.answer(null);
        assertTrue(about, about.contains("MiniMax View"));
        assertTrue(about, about.contains(StringTable.VERSION));
        assertTrue(about, about.contains("Sample Instruments"));
    }
}
