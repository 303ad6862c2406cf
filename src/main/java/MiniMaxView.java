/*
 * Program entry point: main calls Main.load, sets the Swing look and feel selected by Main.look,
 * and then builds the application by creating Main with a new DakotaStrings object. The look and
 * feel is set before any component is created, so every window Main builds uses it.
 */
import javax.swing.UIManager;

// =============================================================================
// class MiniMaxView
//
// This class simply invokes Main...
// =============================================================================
public class MiniMaxView
{
    // -------------------------------------------------------------------------
    // Constructor
    //
    // -------------------------------------------------------------------------
    public MiniMaxView()
    {
       new Main(new DakotaStrings());
    }

    // -------------------------------------------------------------------------
    // main()
    //
    // -------------------------------------------------------------------------
    public static void main(String args[])
    {
        Main.load();

        try
        {
            // A value of 1 selects the cross-platform Java look and 2 selects Motif; 0 or any
            // other value gives the platform's native look.
            switch (Main.look)
            {
                case 0:
                {
                    // System look and feel
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    break;
                }
                case 1:
                {
                    // Java Look And Feel
                    UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName()); // Java Look And Feel
                    break;
                }
                case 2:
                {
                    // Motif
                    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel"); // Motif Look And Feel
                    break;
                }
                default:
                {
                    // System look and feel
                    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    break;
                }
            }
        }
        catch(Exception e)
        {
            // A look and feel that cannot be found or set ends the program with exit status 1
            // before any window is built.
            System.err.println("Can't set look and feel!");
            System.exit(1);
        }

        // Created only after the look and feel is in place.
        new MiniMaxView();
    }
}
