/*
 * Checks the file filters behind the choosers and the Download All folder listing. Each filter
 * accepts names ending in its own extension in any mix of case, and refuses other endings, a bare
 * extension and a name ending in a dot. Folders are accepted, and the two-argument form judges the
 * name string alone.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Which names the file choosers and the folder listing of Download All accept.
 */
public class FileFiltersTest
{
    @Test
    public void filtersAcceptTheirExtensionInAnyCaseAndFolders() throws Exception
    {
        // The temporary folder's name ends in .csv, yet the group filter, which refuses other
        // endings, accepts it, so folders pass for being folders and not by their name.
        File folder = Files.createTempDirectory("x.csv").toFile();
        MiniMaxGroupFilter group = new MiniMaxGroupFilter();
        assertTrue(group.accept(new File("RUN.GMX")));
        assertTrue(group.accept(new File("run.gmx")));
        // A name that is nothing but the extension is refused, as is one where the extension comes
        // before another ending.
        assertFalse(group.accept(new File(".gmx")));
        assertFalse(group.accept(new File("run.gmx.bak")));
        assertFalse(group.accept(new File("run.")));
        assertTrue(group.accept(folder));
        assertTrue(group.accept(null, "A.GmX"));
        assertFalse(group.accept(null, "A.SMX"));

        assertTrue(new MiniMaxSetupFilter().accept(new File("S.smx")));
        assertFalse(new MiniMaxSetupFilter().accept(new File("S.gmx")));
        assertTrue(new MiniMaxFileFilter().accept(new File("S.SMX")));
        assertTrue(new MiniMaxFileFilter().accept(new File("G.gmx")));
        assertFalse(new MiniMaxFileFilter().accept(new File("G.xls")));
        assertTrue(new MiniMaxExcelFilter().accept(new File("Book.XLS")));
        assertFalse(new MiniMaxExcelFilter().accept(new File("Book.csv")));
        // Only the last dot counts, so A.B.CSV is taken as a csv file.
        assertTrue(new MiniMaxCsvFilter().accept(new File("A.B.CSV")));
        assertTrue(new MiniMaxCsvFilter().accept(folder));
        assertEquals("MiniMax Group Files", group.getDescription());
    }
}
