/*
 * Swing file-chooser filter that lists directories and any file whose extension is csv, in any
 * letter case.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This filter displays and chooses *.csv files (Comma-Separated-Values)
 *
 */

public class MiniMaxCsvFilter extends FileFilter
{
    // -------------------------------------------------------------------------
    // Constructor
    //
    // -------------------------------------------------------------------------
    public MiniMaxCsvFilter()
    {
    }

    // -------------------------------------------------------------------------
    // Accept *.csv files
    //
    // -------------------------------------------------------------------------
    public boolean accept(File f)
    {
        // Directories always pass, so the chooser can still browse into folders.
        if (f.isDirectory())
        {
            return true;
        }

        String s = f.getName();
        String extension = null;

        // The extension is the text after the last dot; a dot at the start, as in .csv, or at the
        // very end leaves no extension, and the file is rejected.
        int i = s.lastIndexOf('.');

        if (i>0 && i<s.length()-1)
        {
            // Lower-casing lets data.CSV match, while report.csv.bak, whose extension is bak, does
            // not.
            extension = s.substring(i+1).toLowerCase();
        }
        if (extension == null)
        {
            return false;
        }
        return extension.equals("csv");
    }

    // -------------------------------------------------------------------------
    // Provide a description for our file chooser display window.
    //
    // -------------------------------------------------------------------------
    public String getDescription()
    {
        return "Comma Separated Value";
    }
}
