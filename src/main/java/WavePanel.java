/*
 * Paints a waveform for a Reading on a light-gray panel, reading its state afresh on every
 * repaint. It draws a fixed grid first. If a reference reading exists and showRef is selected, it
 * then draws that reference's trace, threshold gate line and gate markers. It then draws the
 * reading's own trace, gate line and markers over them. rfRectView switches between vertical bars
 * from the bottom and a connected line. measMode picks no gate line (0), one line to the right
 * edge (1), or two segments (any other value).
 */
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class WavePanel extends JPanel
{
	// C O N S T R U C T O R S
	
	public WavePanel( Reading r )
	{
		reading = r;
		
		setOpaque( true );
		setBackground(  Color.lightGray );
	}

	// P U B L I C   V A R S 

	public Reading reading;

	// M E T H O D S 

	public void paintComponent( Graphics g )
	{
		final Color RED = Color.red;
		final Color MARTIN1 = Color.yellow.darker();
		final Color MARTIN2 = Color.lightGray.darker();
		final Color MARTIN3 = Color.white;
		final Color MARTIN4 = Color.black;
		final Color MARTIN5 = Color.blue;
		final Color MARTIN7 = new Color( 0x097B03 );

		super.paintComponent( g ); 

		g.setColor( MARTIN2 );
		// Fixed grid for a 160 by 128 plot area: three horizontal and four vertical lines,
		// independent of the component's size.
		g.drawLine( 0, 33, 160, 33 );
		g.drawLine( 0, 65, 160, 65 );
		g.drawLine( 0, 97, 160, 97 );
		g.drawLine( 29, 0, 29, 128 );
		g.drawLine( 63, 0, 63, 128	);
		g.drawLine( 95, 0, 95, 128 );
		g.drawLine( 131, 0, 131, 128 );		

		if( reading.lref != null && reading.showRef.isSelected() )
		{
			g.setColor( MARTIN3 );
			int k = 0;
			// One column per sample; stops one short of the end because the line view joins sample
			// i to sample i+1.
			for( int i = 0; i < ( reading.lref.wave.length - 1 ); i++ )
			{
				if( reading.rfRectView.isSelected() )
				{
					if( reading.lref.isPos == true )
					{	
						// Bars run from the sample's y to the bottom at 128; when isPos is set a
						// value v is flipped to 256 - v, so v 200 gives y 56.
						g.drawLine( i, 256 - reading.lref.wave[ i ], i, 128 );
					}
					else
					{
						g.drawLine( i, reading.lref.wave[ i ], i, 128 );
					}
				}
				else
				{
					// Halves each sample and measures it up from 128, so a value of 128 lands at y
					// 64.
					g.drawLine( i, ( 128 - ( reading.lref.wave[ i ] / 2 ) ), i + 1,
						( 128 - ( reading.lref.wave[ i + 1 ] / 2 ) )  );
				}
			}
	
			// draw threshold
			int n = ( 12 * reading.lref.threshold ) - 10;
			// Quadratic maps the threshold to a height in pixels; threshold 5 gives n 50, then
			// -2.25 + 21 - 1.75 = 17.
			int ty = ( int )( ( -.0009 * ( n * n ) ) + ( .42 * n ) - 1.75 );
			
			if( reading.rfRectView.isSelected() == false )  
			{
				if( reading.lref.isPos == true )
				{
					// In the line view the gate sits ty above or below mid-height 64 depending on
					// isPos; ty 17 gives y 47 or 81.
					k = 64 - ty;
				}
				else
				{	
					k = 64 + ty;
				}
			}
			else
			{
				// In the rfRectView view the height is doubled and measured up from 128, so ty 17
				// gives y 94.
				k = 128 - ( 2 * ty );
			} 
	
			if( reading.measMode != 0 )
			{
				g.setColor( MARTIN1 );
	
				if( reading.measMode == 1 )
				{
					// Mode 1 draws one gate from gatePixelStart to the right edge, with a 5-pixel
					// tick at its start.
					g.drawLine( reading.lref.gatePixelStart, k, 160, k );
					g.drawLine( reading.lref.gatePixelStart, k + 2, reading.lref.gatePixelStart, k - 2 );
				}
				else
				{
					// The first segment ends at gateOnePos; the second starts gateTwoPixelStart
					// past gateOnePos and runs to the edge.
					g.drawLine( reading.lref.gatePixelStart, k, reading.lref.gateOnePos, k );
					g.drawLine( reading.lref.gatePixelStart, k + 2, reading.lref.gatePixelStart, k - 2 );
					g.drawLine( reading.lref.gateOnePos + reading.lref.gateTwoPixelStart, k, 160, k );
					g.drawLine( reading.lref.gateOnePos + reading.lref.gateTwoPixelStart, k + 2,
						reading.lref.gateOnePos + reading.lref.gateTwoPixelStart, k - 2 );
				}
			}
			
			g.setColor( MARTIN5 );
			// Markers are drawn 4 pixels left of the stored positions; the second marker appears
			// only in mode 2.
			g.drawLine( reading.lref.gateOnePos - 4, 0, reading.lref.gateOnePos - 4, 128 );
	
			if( reading.measMode == 2 )
			{
				g.drawLine( reading.lref.gateTwoPos - 4, 0, reading.lref.gateTwoPos - 4, 128 );
			}
		}
		
		g.setColor( MARTIN4 );
		int k2 = 0;
		// The live trace repeats the reference drawing in black, using the reading's own fields,
		// so it lies on top.
		for( int i = 0; i < ( reading.wave.length - 1 ); i++ )
		{
			if( reading.rfRectView.isSelected() )
			{
				if( reading.isPos == true )
				{	
					g.drawLine( i, 256 - reading.wave[ i ], i, 128 );
				}
				else
				{
					g.drawLine( i, reading.wave[ i ], i, 128 );
				}
			}
			else
			{
				g.drawLine( i, ( 128 - ( reading.wave[ i ] / 2 ) ), i + 1,
					( 128 - ( reading.wave[ i + 1 ] / 2 ) )  );
			}
		}

		// draw threshold
		int ny = ( 12 * reading.threshold ) - 10;
		// Same formula as the reference, so equal thresholds give equal heights.
		int tyy = ( int )( ( -.0009 * ( ny * ny ) ) + ( .42 * ny ) - 1.75 );
		
		if( reading.rfRectView.isSelected() == false )  
		{
			if( reading.isPos == true )
			{
				k2 = 64 - tyy;
			}
			else
			{	
				k2 = 64 + tyy;
			}
		}
		else
		{
			k2 = 128 - ( 2 * tyy );
		} 

		if( reading.measMode != 0 )
		{
			g.setColor( RED );
			if( reading.measMode == 1 )
			{
				g.drawLine( reading.gatePixelStart, k2, 160, k2 );
				g.drawLine( reading.gatePixelStart, k2 + 2, reading.gatePixelStart, k2 - 2 );
			}
			else
			{
				g.drawLine( reading.gatePixelStart, k2, reading.gateOnePos, k2 );
				g.drawLine( reading.gatePixelStart, k2 + 2, reading.gatePixelStart, k2 - 2 );
				g.drawLine( reading.gateOnePos + reading.gateTwoPixelStart, k2, 160, k2 );
				g.drawLine( reading.gateOnePos + reading.gateTwoPixelStart, k2 + 2,
					reading.gateOnePos + reading.gateTwoPixelStart, k2 - 2 );
			}
		}
		
		g.setColor( MARTIN7 );
		// Live gate markers are drawn in dark green over the reference's blue ones.
		g.drawLine( reading.gateOnePos - 4, 0, reading.gateOnePos - 4, 128 );

		if( reading.measMode == 2 )
		{
			g.drawLine( reading.gateTwoPos - 4, 0, reading.gateTwoPos - 4, 128 );
		}
	
		return;
	}
}
