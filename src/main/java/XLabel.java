/*
 * Column header strip that draws a raised box and Group.formatX text for each of the group's
 * columns, sized with the same CELL_WIDTH as the grid.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class XLabel extends JComponent
{
	public static final int X_AXIS_HEIGHT = 24;		// points 
	public static final int Y_AXIS_WIDTH = 30;		// points

	public XLabel( Group g )
	{	
		group = g;

		setPreferredSize( new Dimension( Group.CELL_WIDTH * group.numCols, X_AXIS_HEIGHT ) );
	}
	
	public void paint( Graphics g )
	{
		int yoffset = g.getFont().getSize() + 2;
		
		for( int i = 0; i < group.numCols; i++ )
		{
			g.setColor( Color.lightGray );
			g.draw3DRect( 2 + ( i * Group.CELL_WIDTH ), 0, Group.CELL_WIDTH - 2, 22, true );
			
			g.setColor( Color.black );
			String data = group.formatX( i );
			// Text starts 34 pixels into each cell, and its baseline sits at font size plus 2 so
			// it clears the top.
			g.drawString( data, 34 + ( i * Group.CELL_WIDTH ), yoffset );
		}
	}
	
	// P R I V A T E   V A R S

	private Group group;
}
