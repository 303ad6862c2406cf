import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ErrorDialog extends JOptionPane
{

    /**
     * Shows p1 as an error message drawn inside p0's window rather than as a separate top-level
     * dialog.
     */
    public static void show(JPanel p0, String p1)
    {
        showInternalMessageDialog(p0, p1, "Error!", JOptionPane.ERROR_MESSAGE);
    }
}
