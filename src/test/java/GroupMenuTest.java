/*
 * Runs each Group menu item on BOLTS1 opened in a fresh window, checks the grid afterwards, then
 * checks the refusal that a bad entry brings. Prompts are answered through Drive.answer, and
 * changes that follow a prompt are polled with Drive.waitFor before any cell is read. Cell indices
 * count row by row across three columns, so the index is (bolt − 1) × 3 + column, with A as 0.
 */
import javax.swing.JTextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 14-21: the Group menu on the selected group. BOLTS1 has bolts 1-3 and columns A-C, and
 * the elongation of bolt b in column c is 0.001 x b x c.
 */
public class GroupMenuTest
{
    @Test
    public void groupMenuWithoutASelectedGroupSaysSo() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.later(() -> m.clearAllItem.doClick());
        // With no group open, the item answers with this message and does not act.
        assertEquals("No Group Selected!", Drive.answer(null));
    }

    @Test
    public void renameGivesTheGroupTheNewName() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.renameItem.doClick());
        final GroupRenameDialog dialog = Drive.waitFor(() -> Drive.find(GroupRenameDialog.class));
        assertEquals("BOLTS1", dialog.newName.getText());
        Drive.ui(() -> {
            // The text is emptied first so that replaceSelection inserts the whole new name; "bay
            // 4" comes back uppercased and padded to 20 characters, 5 letters plus 15 spaces.
            dialog.newName.setText("");
            dialog.newName.replaceSelection("bay 4");
            Drive.press(dialog, "OK");
        });
        assertEquals("BAY 4               ", g.name);
        // The frame title follows the new padded name.
        assertEquals(g.name, g.getTitle());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangeBoltsSwapsTheirRows() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.swapItem.doClick());
        final SwapRowDialog dialog = Drive.waitFor(() -> Drive.find(SwapRowDialog.class));
        Drive.ui(() -> {
            // The dialog's first two text fields take the two bolt numbers.
            Drive.findAll(dialog, JTextField.class).get(0).setText("1");
            Drive.findAll(dialog, JTextField.class).get(1).setText("3");
        });
        Drive.later(() -> Drive.press(dialog, "OK"));
        // The swap runs after the OK press, so the test polls for the move mark on A1 before
        // reading any cell.
        Drive.waitFor(() -> g.loc[0].isMoved);
        // B1 now holds bolt 3's 0.0030 and B3 holds bolt 1's 0.0010, while C2 at index 5 keeps its
        // 0.0040.
        assertEquals("0.0030", Drive.cell(g, 1));
        assertEquals("0.0010", Drive.cell(g, 7));
        assertEquals("0.0040", Drive.cell(g, 5));

        // The same dialog is reused, with a first field that is not a number.
        Drive.ui(() -> Drive.findAll(dialog, JTextField.class).get(0).setText("x"));
        Drive.later(() -> Drive.press(dialog, "OK"));
        assertEquals("Invalid Bolt number entered!!", Drive.answer(null));
    }

    @Test
    public void deleteBoltTakesItsRowOut() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.deleteRowItem.doClick());
        // Bolt 2 goes, so nine readings become six.
        Drive.answer("2");
        Drive.waitFor(() -> 6 == g.numReads);
        assertEquals("0.0010", Drive.cell(g, 1));
        // Index 4 is now the second row's B, holding what was B3, and its location is relabelled
        // B2.
        assertEquals("0.0030", Drive.cell(g, 4));   // bolt 3 moved up
        assertEquals("B2", g.loc[4].location);

        Drive.later(() -> m.deleteRowItem.doClick());
        // Only two bolts remain, so bolt 3 is refused and the count stays 6.
        Drive.answer("3");
        assertEquals("Invalid Row Selected!", Drive.answer(null));
        assertEquals(6, g.numReads);
    }

    @Test
    public void deleteColumnTakesItOutButNotColumnA() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.deleteColItem.doClick());
        // The column letter is accepted in lower case.
        Drive.answer("b");
        Drive.waitFor(() -> 2 == g.numCols);
        assertEquals(6, g.numReads);
        // After B goes, two columns remain: index 1 holds the old C1 0.0020, and index 5, the
        // second column of row 3, holds the old C3 0.0060.
        assertEquals("0.0020", Drive.cell(g, 1));   // C1 is now B1
        assertEquals("0.0060", Drive.cell(g, 5));

        Drive.later(() -> m.deleteColItem.doClick());
        Drive.answer("A");
        assertEquals("Cannot Delete Column A!", Drive.answer(null));
    }

    @Test
    public void appendColumnsAddsEmptyColumns() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.appendColItem.doClick());
        Drive.answer("2");
        // Two more columns make five, and with 3 bolts that is 15 readings.
        Drive.waitFor(() -> 5 == g.numCols);
        assertEquals(15, g.numReads);
        // With five columns, C3 sits at (3 − 1) × 5 + 2 = 12.
        assertEquals("0.0060", Drive.cell(g, 12));   // C3 keeps its place in row 3
        // Index 14 is E3, one of the new readings, and its button is disabled.
        assertFalse(g.loc[14].button.isEnabled());

        Drive.later(() -> m.appendColItem.doClick());
        Drive.answer("two");
        assertEquals("Invalid number of columns!", Drive.answer(null));
    }

    @Test
    public void appendGroupAddsItsBoltsBelow() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.appendGroupItem.doClick());
        Drive.choose(Drive.sample("BOLTS1.GMX"));
        // A second copy of BOLTS1 adds three bolts: 6 × 3 = 18 readings.
        Drive.waitFor(() -> 18 == g.numReads);
        // Index 10 is (4 − 1) × 3 + 1, which is B4 and holds the appended copy's B1.
        assertEquals("0.0010", Drive.cell(g, 10));   // B4 is the appended B1
        assertEquals("0.0060", Drive.cell(g, 17));
        assertEquals("C6", g.loc[17].location);
    }

    @Test
    public void clearElongationsOfABoltAColumnAndAll() throws Exception
    {
        final Main m = Drive.fresh();
        final Group g = Drive.open("BOLTS1.GMX");
        Drive.later(() -> m.clearRowItem.doClick());
        // Clearing bolt 1 marks B1 and C1 deleted.
        Drive.answer("1");
        Drive.waitFor(() -> g.loc[1].isDeleted);
        assertTrue(g.loc[2].isDeleted);
        assertEquals("7.9994", Drive.cell(g, 0));   // the reference stays
        assertFalse(g.loc[4].isDeleted);

        Drive.later(() -> m.clearColItem.doClick());
        // Clearing C marks C2 at index 5 and leaves B2 alone.
        Drive.answer("C");
        Drive.waitFor(() -> g.loc[5].isDeleted);
        assertFalse(g.loc[4].isDeleted);

        Drive.later(() -> m.clearColItem.doClick());
        Drive.answer("A");
        assertEquals("Cannot Clear Column A!", Drive.answer(null));

        Drive.later(() -> m.clearAllItem.doClick());
        // Clear All marks the remaining elongations, B2 and B3 among them, while A3 at index 6
        // stays as a reference.
        Drive.waitFor(() -> g.loc[4].isDeleted && g.loc[7].isDeleted);
        assertFalse(g.loc[6].isDeleted);
        assertFalse(g.loc[7].button.isEnabled());
    }

    @Test
    public void loadFactorFitsShowTheLineThroughTheKnownLoads() throws Exception
    {
        final Main m = Drive.fresh();
        Drive.open("BOLTS1.GMX");
        Drive.ui(() -> m.regressionItem.doClick());
        LoadCalc calc = Drive.waitFor(() -> Drive.find(LoadCalc.class));
        assertEquals("Load Factor Linear Regression", calc.headinTitle.getText());
        // For BOLTS1 the regression gives a factor of 2.000 with an offset near zero, and the
        // vector fit below agrees.
        assertEquals("2.000", calc.LfTextField.getText());
        assertEquals(0.0, calc.LoResult, 1e-3);

        // The regression window is closed first so that Drive.find returns the new one.
        Drive.ui(() -> calc.dispose());
        Drive.ui(() -> m.vectorItem.doClick());
        LoadCalc vector = Drive.waitFor(() -> Drive.find(LoadCalc.class));
        assertEquals("Load Factor Vector", vector.headinTitle.getText());
        assertEquals(2.0, vector.LfResult, 1e-4);
    }
}
