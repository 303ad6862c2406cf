/*
 * Swing file-chooser filter that lists directories and files with either a smx or a gmx extension,
 * ignoring letter case.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * This filter accepts both *.smx (setup) and *.gmx (group) files.
 *
 */

public class MiniMaxFileFilter extends FileFilter
{
    // -------------------------------------------------------------------------
    // Constructor
    //
    // -------------------------------------------------------------------------
    public MiniMaxFileFilter()
    {
    }

    // -------------------------------------------------------------------------
    // Accept *.smx and *.gmx files
    //
    // -------------------------------------------------------------------------
    public boolean accept(File f)
    {
        // Any directory passes, so it stays visible for browsing.
        if (f.isDirectory())
        {
            return true;
        }

        String s = f.getName();
        String extension = null;

        int i = s.lastIndexOf('.');

        // Only a dot after the first character and before the last gives an extension: .gmx and
        // run. are rejected, while a.GMX yields gmx.
        if (i>0 && i<s.length()-1)
        {
            extension = s.substring(i+1).toLowerCase();
        }
        if (extension == null)
        {
            return false;
        }
        // Either extension passes, so both kinds of file appear in one list.
        return (extension.equals("smx") || extension.equals("gmx"));
    }

    // -------------------------------------------------------------------------
    // Provide a description for our file chooser display window.
    //
    // -------------------------------------------------------------------------
    public String getDescription()
    {
        return "MiniMax All Data Files";
    }
}
