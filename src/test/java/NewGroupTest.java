/*
 * Drives the New Group dialog through its four text fields and its OK button, and checks the
 * message each bad entry raises. It also checks that no group is opened while any entry is
 * refused, and that only one dialog shows until Cancel closes it. The helper refused fills all
 * four fields in one UI step and then clicks OK through Drive.later, and Drive.answer returns the
 * message that follows.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The checks of the New Group dialog: name, note, bolts 1-250, readings 1-51, one dialog at a time.
 */
public class NewGroupTest
{
    /**
     * Returns the message text that OK raises. The same dialog d is reused for every case, so each
     * call overwrites all four fields rather than relying on what the last case left.
     */
    static String refused(final NewGroup d, final String name, final String note, final String bolts,
        final String readings) throws Exception
    {
        Drive.ui(() -> {
            d.nameT.setText(name);
            d.noteT.setText(note);
            d.numBoltsT.setText(bolts);
            d.numReadingsT.setText(readings);
        });
        Drive.later(() -> d.ok.doClick());
        return Drive.answer(null);
    }

    @Test
    public void eachFieldIsCheckedBeforeTheGroupIsMade() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.ui(() -> m.newGroupItem.doClick());
        // The second click is deliberate: it must not bring up a second dialog, and the count of
        // showing dialogs below checks that.
        Drive.ui(() -> m.newGroupItem.doClick());
        final NewGroup d = Drive.waitFor(() -> Drive.find(NewGroup.class));
        int shown = 0;
        for (NewGroup dialog : Drive.findAll(m.desktop, NewGroup.class))
        {
            shown += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, shown);

        assertEquals("Invalid Group name!", refused(d, "", "", "1", "1"));
        assertEquals("Invalid Group name!", refused(d, "A*B", "", "1", "1"));
        assertEquals("Invalid Characters in Note!", refused(d, "A", "X@Y", "1", "1"));
        // A bolt count of " 3" with a leading space is refused as a number error, not read as 3.
        assertEquals("Number of Bolts error!", refused(d, "A", "", " 3", "1"));
        assertEquals("Number of Readings error!", refused(d, "A", "", "3", ""));
        // These three cases hold bolts to 1..250 and readings to 1..51: 251, 52 and 0 each lie one
        // step outside, and all three are refused.
        assertEquals("Invalid group size!!", refused(d, "A", "", "251", "1"));
        assertEquals("Invalid group size!!", refused(d, "A", "", "1", "52"));
        assertEquals("Invalid group size!!", refused(d, "A", "", "0", "1"));
        assertTrue(m.openGroups.isEmpty());

        // For LEGAL_FILE, verifyName gives null for a 21-letter name and for lower case. For
        // LEGAL_NOTE, a legal note comes back padded with 13 spaces to 20 characters.
        assertNull(d.verifyName("ABCDEFGHIJKLMNOPQRSTU", NewGroup.LEGAL_FILE));
        assertNull(d.verifyName("lower", NewGroup.LEGAL_FILE));
        assertEquals("A-1.(2)             ", d.verifyName("A-1.(2)", NewGroup.LEGAL_NOTE));

        Drive.ui(() -> d.cancel.doClick());
        assertFalse(d.isShowing());
        Drive.ui(() -> m.newGroupItem.doClick());   // cancelling lets another open
        assertTrue(Drive.waitFor(() -> Drive.find(NewGroup.class)) != d);
    }
}
