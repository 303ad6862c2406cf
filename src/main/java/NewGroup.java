/*
 * Builds an internal frame that collects a new group's name, note, bolt count, readings per bolt
 * and auto-increment direction. On OK it checks each entry, builds a Group from them, adds the
 * group's frame to main's desktop and lists it in main.openGroups. A static flag lets only one
 * such frame be open at a time: a second constructor call disposes its own frame at once. Cancel,
 * a successful OK and the frame-closing listener each clear the flag.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * User has requested to create a data group
 *
 */
public class NewGroup extends JInternalFrame implements ActionListener {
/*======================================================================
 * Constants
 *====================================================================*/
public static final String LEGAL_FILE // Legal file name chars
     = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-.";

/**
 * Both character sets hold only uppercase letters, so a lowercase name or note fails verifyName;
 * the note set is the file set plus some punctuation.
 */
public static final String LEGAL_NOTE // Legal file note chars
     = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-.,()$!`#/";
/*======================================================================
 * Fields
 *====================================================================*/
JLabel nameL = new JLabel();
HeaderField nameT = new HeaderField(20);
JLabel noteL = new JLabel();
HeaderField noteT = new HeaderField(20);
JLabel numBoltsL = new JLabel();
HeaderField numBoltsT = new HeaderField(5);
JLabel numReadingsL = new JLabel();
HeaderField numReadingsT = new HeaderField(5);
JLabel autoIncL = new JLabel();
JComboBox autoIncCB = new JComboBox();
JButton ok = new JButton("OK");
JButton cancel = new JButton("CANCEL");

JPanel contentPane;
int startingLoc;
int endingLoc;
int numCols;
Main main;

/**
 * Static, so the flag is shared by every NewGroup and blocks a second one while any is open.
 */
private static boolean dialogOpen = false;

/******************************************************************************
 * Constructor.
 *
 *****************************************************************************/
public NewGroup(Main main) {
    super("Create New Group", false, false, false, false);
	this.setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));

    // A duplicate returns before any panel or listener is built, so it never touches the flag; the
    // frame icon is already set by this point.
    if (dialogOpen) {
        dispose();
        return;
    } else {
        dialogOpen = true;
    }

    addInternalFrameListener(new NewGridCloser());

    this.main = main;
    /*
     * Build the content panel
     */
    JPanel centerP = new JPanel();
    // Zero rows means as many rows as needed with two columns, so each label sits beside the field
    // added right after it.
    centerP.setLayout(new GridLayout(0, 2));
    centerP.setBorder(BorderFactory.createEtchedBorder());

    nameL.setText(" Group Name: ");
    nameL.setBorder(BorderFactory.createEtchedBorder());

    noteL.setText("  Note:  ");
    noteL.setBorder(BorderFactory.createEtchedBorder());

    numBoltsL.setText("  Number of Bolts:  ");
    numBoltsL.setBorder(BorderFactory.createEtchedBorder());

    numReadingsL.setText("  Readings per Bolt:  ");
    numReadingsL.setBorder(BorderFactory.createEtchedBorder());

    autoIncL.setText("  Auto Increment Direction:  ");
    autoIncL.setBorder(BorderFactory.createEtchedBorder());

    centerP.add(nameL);
    centerP.add(nameT);
    centerP.add(noteL);
    centerP.add(noteT);
    centerP.add(numBoltsL);
    centerP.add(numBoltsT);
    centerP.add(numReadingsL);
    centerP.add(numReadingsT);
    centerP.add(autoIncL);
    centerP.add(autoIncCB);
    // The order of these items fixes the index that getSelectedIndex hands to Group: None is 0,
    // North 1, East 2, South 3 and West 4.
    autoIncCB.addItem("None");
    autoIncCB.addItem("North");
    autoIncCB.addItem("East");
    autoIncCB.addItem("South");
    autoIncCB.addItem("West");
    /*
     * Build the button panel
     */
    JPanel bottomP = new JPanel();
    bottomP.setLayout(new FlowLayout());
    bottomP.add(ok);
    bottomP.add(cancel);

    ok.addActionListener(this);
    cancel.addActionListener(this);

    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(centerP, BorderLayout.CENTER);
    contentPane.add(bottomP, BorderLayout.SOUTH);

    this.setVisible(true);
    this.setResizable(false);
    this.pack();
}

/*********************************************************************
 * Verifies (and resizes as necsssary) a string with allowable
 * characters as passed.
 *
 * @param str The string to verify
 * @param allowedChars String of legal chars (chars not in this string aren't
 *                     allowed)
 *
 * @return The dimensioned version of this string or null if an error.
 *********************************************************************/
 public String verifyName(String str, String allowedChars) {

    // Text longer than 20 characters is refused, and shorter text comes back padded with spaces to
    // exactly 20.
    if (null == str) return null;

    if (str.length() > 20) return null;

    StringBuffer buff = new StringBuffer(20);

    // Fills the buffer with 20 spaces so that each copied character can replace a space in place.
    for (int i = 0; i < 20; i++)
        buff.insert(i,' ');

    for (int i = 0; i < 20; i++) {
        if (i >= str.length()) break;

        char ch = str.charAt(i);

        // Any character outside allowedChars rejects the whole string, for example "ab" against
        // LEGAL_FILE, since lowercase is absent.
        if (-1 == allowedChars.indexOf(ch)) return null;

        // Deleting and then inserting at i swaps the padding space for the character and keeps the
        // length at 20; "AB" becomes "AB" plus 18 spaces.
        buff.deleteCharAt(i);
        buff.insert(i, ch);
    }

    String filteredName = new String(buff);
    return filteredName;

}
/********************************************************************
 * Got an event.
 *
 * @param event The event to handle
 ********************************************************************/
public void actionPerformed(ActionEvent event) {
    if (event.getSource() == cancel) {
        // The flag is cleared before dispose so that a new dialog can be opened afterwards.
        dialogOpen = false;
        dispose();

    } else if (event.getSource() == ok) {
        /*
         * Make sure group name is correct
         */
        String name = verifyName(nameT.getText(), LEGAL_FILE);

        // Empty text passes verifyName as 20 spaces, so the raw text length has to be checked as
        // well.
        if ((null == name) || (nameT.getText().length() == 0)) {
            ErrorDialog.show(contentPane,"Invalid Group name!");
            return;
        }
        /*
         * Make sure the note is correct
         */
        String note = verifyName(noteT.getText(), LEGAL_NOTE);
        // An empty note is accepted and is stored as 20 spaces.
        if (null == note) {
            ErrorDialog.show(contentPane,"Invalid Characters in Note!");
            return;
        }
        /*
         * Verify number of bolts
         */
        int nBolts = 0;
        try {
            // parseInt throws on blank or non-numeric text; negative numbers parse here and are
            // refused by the range check below.
            nBolts = Integer.parseInt(numBoltsT.getText());
         } catch (NumberFormatException nfe) {
            ErrorDialog.show(contentPane,"Number of Bolts error!");
            return;
         }
        /*
         * Verify number of readings per bolt
         */
        int  nReadings = 0; // Readings per bolt
        try {
            nReadings = Integer.parseInt(numReadingsT.getText());
         } catch (NumberFormatException nfe) {
            ErrorDialog.show(contentPane,"Number of Readings error!");
            return;
         }
        /*
         * Check ranges
         */
        if ((nReadings < 1)||(nReadings > 51)
                ||(nBolts < 1)||(nBolts > 250)) {
            ErrorDialog.show(contentPane,"Invalid group size!!");
            return;
        }
        // With 10 bolts and 4 readings this gives 5, so the Group gets 5 columns and 10*5 = 50
        // readings in total.
        nReadings++;    // One extra column per bolt
        /*****************************************************
         * If we got here, the parms are reasonable,
         * so make the group
         *****************************************************/
        Group group = new Group( name,               // Group name
                             note,                   // Note
                             nBolts*nReadings,       // Total readings
                             nReadings,              // Number cols
                             0,                      // Start row
                             0,                      // Start column
                             autoIncCB.getSelectedIndex() // Auto inc direction
                            );

        // The frame is built and added first, and the group is then recorded in openGroups; the
        // flag is cleared only after both steps succeed.
        main.desktop.add(group.buildFrame(), 0);
        main.openGroups.add(group);
        dialogOpen = false;
        this.dispose();
    }
}

/**********************************************************************
  * Listener to determine when the window is closing.
  *********************************************************************/
class NewGridCloser implements InternalFrameListener {

    /**
     * Clears the flag when the frame is closed by a route other than the two buttons, so the next
     * constructor call is not refused.
     */
    public void internalFrameClosing(InternalFrameEvent evt){
        dialogOpen = false;
    }

    public void internalFrameClosed(InternalFrameEvent e){
    }
    public void internalFrameOpened(InternalFrameEvent e){
    }
    public void internalFrameIconified(InternalFrameEvent e){
    }
    public void internalFrameDeiconified(InternalFrameEvent e){
    }
    public void internalFrameActivated(InternalFrameEvent e){
    }
    public void internalFrameDeactivated(InternalFrameEvent e){
    }

}
}
