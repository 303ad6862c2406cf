/*
 * Row header strip that draws one raised box per grid row, numReads / numCols rows, each labeled
 * with Group.formatY. When a row's first cell is marked as moved, the label of its former row is
 * also drawn in red, slightly higher and further left, so moved rows show where they came from.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

class YLabel extends JComponent
{
	public static final int X_AXIS_HEIGHT = 24;		// points 
	public static final int Y_AXIS_WIDTH = 30;		// points

	public YLabel( Group g )
	{	
		group = g;

		setPreferredSize( new Dimension( Y_AXIS_WIDTH, ( ( group.numReads * Group.CELL_HEIGHT ) / group.numCols ) ) );
	}
	
	public void paint( Graphics g )
	{
		int yoffset2 = g.getFont().getSize() + 2;
		
		for( int j = 0; j < ( group.numReads / group.numCols ); j++ )
		{
			g.setColor( Color.lightGray );
			g.draw3DRect( 0, 2 + ( j * Group.CELL_HEIGHT ), Y_AXIS_WIDTH - 2, 
				Group.CELL_HEIGHT - 2, true );

			g.setColor( Color.black );
			String data = group.formatY( j );
			g.drawString( data, 8, ( j * Group.CELL_HEIGHT ) + yoffset2 );

			// Only the row's first cell is checked, at index j * numCols; with 4 columns, row 2
			// checks loc[8].
			if( group.loc[ j * group.numCols ].isMoved == true )
			{
				g.setColor( Color.red );
				data = group.formatY( group.loc[ j * group.numCols ].oldRow );
				g.drawString( data, 1, ( j * Group.CELL_HEIGHT )  + ( yoffset2 ) - 2 );
			}
		}
	}
	
	// P R I V A T E   V A R S

	private Group group;
}
