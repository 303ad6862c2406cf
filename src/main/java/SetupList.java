/*
 * Reads a setup file from a stream at construction: a count, then that many Setup records decoded
 * in order from one BinaryFile. buildFrame then shows them as a scrolling column of buttons, each
 * wired to its Setup, with a RowLabel numbering the rows. openSetups holds the Setups whose frames
 * are showing; Setup and SetupListCloser both change it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SetupList extends JInternalFrame {
	public static final int CELL_HEIGHT = 18;		/* height of row */
	public static final int CELL_WIDTH = 180;		/* width of col */
	/**
	 * Shared by all lists to cascade their frames from 0 to 120 pixels in steps of 20.
	 */
	public static int numOpenSetups = 0;

	public int numSetups;
	public Setup[] setupList;
	public String name;
	public Vector openSetups = new Vector();

	/* this constructor reads info into setupList[] and counts up the number of setups */
	public SetupList(FileInputStream in) {
		super("Setup: ", true, true, true, true);

		BinaryFile file = new BinaryFile(in);

		/* indices = 0 to (numSetups - 1) */
		numSetups = file.getInt();
		// A count of zero gives an empty list and no records are read.
		setupList = new Setup[numSetups];

		for (int i = 0; i < numSetups; ++i) {
			setupList[i] = new Setup(file, this, i);
		}

	}

	/* does nothing */
	public void writeGroup (FileOutputStream out) {}

        public void buildFrame(String name) {
                this.name = name;
                setTitle("Setup: " + name);

                JPanel panel = new JPanel();
                // Absolute layout: button i sits at y = i*18, matching RowLabel's rows, so the
                // panel needs the preferred size set below to scroll.
                panel.setLayout(null);

                for (int i = 0; i < numSetups; ++i) {
                        JButton button = new JButton(setupList[i].name);
                        button.setBounds(0, i*CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT);
                        button.setBackground(Color.white);
                        button.addActionListener(setupList[i]);
                        panel.add(button);
			// Deleted setups keep their slot and row number but show blank, disabled buttons.
			if (setupList[i].isDeleted) {
                        button.setText("                    ");
                    button.setEnabled(false);
                        } else {
                    button.setEnabled(true);
                }
                }
                panel.setPreferredSize(new Dimension(CELL_WIDTH, CELL_HEIGHT * numSetups));
                JScrollPane sp = new JScrollPane(panel,
                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                // One click scrolls half a row (9 of 18 pixels) vertically and half a column (90
                // of 180) horizontally.
                sp.getVerticalScrollBar().setUnitIncrement(9);
                sp.getHorizontalScrollBar().setUnitIncrement(90);
                sp.setViewportBorder(BorderFactory.createEtchedBorder());
                sp.setRowHeaderView(new RowLabel(this));

                setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));
                setBounds(numOpenSetups*20,numOpenSetups*20,250,300);
                numOpenSetups++;
                if (numOpenSetups > 6) numOpenSetups = 0;
                setVisible(true);
                getContentPane().add(sp);
                addInternalFrameListener(new SetupListCloser(this));
        }
}
