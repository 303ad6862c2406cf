/*
 * Swing file-chooser filter that lists directories and files whose extension, after the last dot,
 * is xls in any letter case.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This filter displays and chooses *.xls files
 *
 */

public class MiniMaxExcelFilter extends FileFilter
{
    // -------------------------------------------------------------------------
    // Constructor.
    //
    // -------------------------------------------------------------------------
    public MiniMaxExcelFilter()
    {
    }

    // -------------------------------------------------------------------------
    // Accept *.xls files
    //
    // -------------------------------------------------------------------------
    public boolean accept(File f)
    {
        // Folders are accepted so the user can navigate through them.
        if (f.isDirectory())
        {
            return true;
        }

        String s = f.getName();
        String extension = null;

        // A name with no dot, a leading dot or a trailing dot has no extension and is rejected, so
        // .xls and sheet. both fail.
        int i = s.lastIndexOf('.');

        if (i>0 && i<s.length()-1)
        {
            // Lower-casing lets BOOK.XLS match.
            extension = s.substring(i+1).toLowerCase();
        }
        if (extension == null)
        {
            return false;
        }
        return extension.equals("xls");
    }

    // -------------------------------------------------------------------------
    // Provide a description for our file chooser display window.
    //
    // -------------------------------------------------------------------------
    public String getDescription()
    {
        return "Excel Speadsheet Files";
    }
}
