import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * This filter displays and chooses *.gmx files (Group Numbers)
 *
 */

public class MiniMaxGroupFilter extends FileFilter implements FilenameFilter
{
    // -------------------------------------------------------------------------
    // Constructor
    //
    // -------------------------------------------------------------------------
    public MiniMaxGroupFilter()
    {
    }

    // -------------------------------------------------------------------------
    // Accept *.gmx files
    //
    // -------------------------------------------------------------------------
    public boolean accept(File f)
    {
        // Directories pass so the chooser can navigate.
        if (f.isDirectory())
        {
            return true;
        }

        String s = f.getName();
        String extension = null;

        int i = s.lastIndexOf('.');

        // The dot must be neither first nor last, and case is ignored, so "RUN.GMX" passes and
        // ".gmx" does not.
        if (i>0 && i<s.length()-1)
        {
            extension = s.substring(i+1).toLowerCase();
        }
        if (extension == null)
        {
            return false;
        }
        return extension.equals("gmx");
    }

    // -------------------------------------------------------------------------
    // Provide a description for our file chooser display window.
    //
    // -------------------------------------------------------------------------
    public String getDescription()
    {
        return "MiniMax Group Files";
    }

    // -------------------------------------------------------------------------
    // Another filter method but for the second FilenameFilter interface.  To do
    // this, then, we need to include both interfaces in the class definition.
    //
    // -------------------------------------------------------------------------
    public boolean accept(File dir, String s)
    {
        // Used where only a name is tested, such as File.list. dir is ignored and there is no
        // directory check, so a directory whose name ends in .gmx is accepted too.
        String extension = null;

        int i = s.lastIndexOf('.');

        if (i>0 && i<s.length()-1)
        {
            extension = s.substring(i+1).toLowerCase();
        }
        if (extension == null)
        {
            return false;
        }
        return extension.equals("gmx");
    }
}
