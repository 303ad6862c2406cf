/*
 * Opens a top-level window that shows the help page, loaded from a class-path resource, in a
 * read-only editor pane. Activated hyperlinks are followed by loading their targets into the same
 * pane. The frame is 500 by 400 pixels, centered on the screen, and disposed when closed.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpFrame extends JFrame
                implements HyperlinkListener {
    JEditorPane editorPane;

    public HelpFrame() {
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
	Toolkit tk = Toolkit.getDefaultToolkit();
	// The icon and help page resolve relative to Main.
	Image image = tk.createImage(
	    Main.class.getResource(Main.st.tinyIconName()));
        setIconImage(image);
        setTitle(Main.st.helpTitle());
        JPanel contentPane = (JPanel) getContentPane();
        editorPane = new JEditorPane();
        // The pane fires link events only while it is not editable, so this is needed for
        // navigation to work.
        editorPane.setEditable(false);

        //Listen for hypertext links.
        editorPane.addHyperlinkListener(this);

        try {
            editorPane.setPage(Main.class.getResource(Main.st.helpName()));
        } catch (IOException ex) {
            System.err.println("Attempted to read a bad URL: ");
        }

        JScrollPane scrollPane = new JScrollPane(editorPane);
        Dimension screenSize = tk.getScreenSize();
        Dimension frameSize = new Dimension(500,400);
        // Centers the frame: on a 1920 by 1080 screen, x is 960 minus 250, giving 710, and y is
        // 540 minus 200, giving 340.
        int xc = screenSize.width/2 - frameSize.width/2;
      int yc = screenSize.height/2- frameSize.height/2;
        setLocation(xc,yc);
        this.setSize(frameSize);
        contentPane.add(scrollPane);
        setVisible(true);
    }

    //Follow the link when it's activated.
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                // A bad link leaves the current page shown and only prints a message.
                editorPane.setPage(e.getURL());
            } catch (IOException ex) {
                System.err.println("Attempted to read a bad URL: ");
            }
        }
    }
}
