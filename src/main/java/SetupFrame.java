import javax.swing.JInternalFrame;

/**
 * Internal frame that keeps the Setup it shows. The flags are, in order, resizable, closable,
 * maximizable and iconifiable.
 */
class SetupFrame extends JInternalFrame {
	public Setup setup;
	public SetupFrame(Setup setup, String title, boolean a, boolean b, boolean c, 
                  boolean d) {
		super(title, a,b,c,d);
		this.setup = setup;
	}
}
