/*
 * An internal frame that keeps a reference to the Setup whose values it shows.
 */
import javax.swing.JInternalFrame;

class SetupFrame extends JInternalFrame {
	public Setup setup;
	public SetupFrame(Setup setup, String title, boolean resizable, boolean closable,
                  boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);
		this.setup = setup;
	}
}
