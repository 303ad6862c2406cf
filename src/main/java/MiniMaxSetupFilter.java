/*
 * Swing file-chooser filter that shows directories and files whose extension is smx, matched
 * regardless of letter case.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This filter displays and chooses *.smx files (setup)
 *
 */

public class MiniMaxSetupFilter extends FileFilter
{
    // -------------------------------------------------------------------------
    // Constructor.
    //
    // -------------------------------------------------------------------------
    public MiniMaxSetupFilter()
    {
    }

    // -------------------------------------------------------------------------
    // Accept *.smx files
    //
    // -------------------------------------------------------------------------
    public boolean accept(File f)
    {
        // Directories pass unconditionally so the user can move between folders.
        if (f.isDirectory())
        {
            return true;
        }

        String s = f.getName();
        String extension = null;

        // The last dot decides, so job.smx.old is rejected; a dot in first or last position leaves
        // no extension, so .smx is rejected too.
        int i = s.lastIndexOf('.');

        if (i>0 && i<s.length()-1)
        {
            // Lower-casing the extension lets JOB.SMX match.
            extension = s.substring(i+1).toLowerCase();
        }
        if (extension == null)
        {
            return false;
        }
        return extension.equals("smx");
    }

    // -------------------------------------------------------------------------
    // Provide a description for our file chooser display window.
    //
    // -------------------------------------------------------------------------
    public String getDescription()
    {
        return "MiniMax Setup Files";
    }
}
