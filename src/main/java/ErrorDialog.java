import javax.swing.JOptionPane;
import javax.swing.JPanel;

class ErrorDialog extends JOptionPane
{

    /**
     * Shows message as an error drawn inside parent's window rather than as a separate top-level
     * dialog.
     */
    public static void show(JPanel parent, String message)
    {
        showInternalMessageDialog(parent, message, "Error!", JOptionPane.ERROR_MESSAGE);
    }
}
