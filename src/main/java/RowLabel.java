/*
 * Paints the row header beside a SetupList's buttons: a raised grey box and a 1-based number for
 * each setup, spaced by CELL_HEIGHT so each number lines up with its button.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class RowLabel extends JComponent {
	public static final int X_AXIS_HEIGHT = 24;
	public static final int Y_AXIS_WIDTH = 30;	/* width of the row label */
	private SetupList	setupList;

	public RowLabel (SetupList setupList) {

		this.setupList = setupList;
		setPreferredSize(new Dimension( Y_AXIS_WIDTH,
						setupList.CELL_HEIGHT * setupList.numSetups ));
	}

	public String format (int i) {

		return Integer.toString(i+1);
	}

	public void paint (Graphics g) {

		// Baseline of row 0; with a 12-point font it is 14, and row 2 lands at 14 + 2*18 = 50.
		int ypos = g.getFont().getSize() + 2;
		for (int i = 0; i < setupList.numSetups; i++) {
			g.setColor(Color.lightGray);
			g.draw3DRect(0, 2+ i*setupList.CELL_HEIGHT,
						Y_AXIS_WIDTH-2, 
						setupList.CELL_HEIGHT-2, true);
			g.setColor(Color.black);
			String id = format(i);
			g.drawString(id, 8, ypos+(i*setupList.CELL_HEIGHT));
		}
	}
}
