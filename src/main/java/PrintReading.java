/*
 * Renders one saved reading as a single printed page and acts as both the Pageable handed to a
 * print job and the Printable that draws it. print draws only page index 0 by calling drawPage.
 * drawPage lays out a header line, a column of measured quantities, and a two-column block of
 * settings and factors. It ends with a framed A-scan plot of the waveform with thresholds, gates
 * and cursors. The textX/textY fields hold the text position; drawPage resets them from the
 * imageable origin on each call and then advances them row by row.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class PrintReading implements Pageable, Printable {

	private int numberOfPages;
	private PageFormat pageFormat;
	private Reading reading;

	// Drawing coordinates, in points (1/72 inch)
	private int textX, textY;

	private int fontSize;

	private int rectWidth, rectHeight;

	// Some fonts
	private Font smallFont = new Font("Helvetica", Font.PLAIN, 8);
	private Font boldFont = new Font("Helvetica", Font.BOLD, 8);
	private Font titleFont = new Font("Helvetica", Font.PLAIN, 12);

	// Constructor

	public PrintReading(Reading r) {
		reading = r;
		// getPageFormat returns this default format for every index; the layout itself uses the
		// PageFormat that the print system passes to print.
		pageFormat = new PageFormat();
		numberOfPages = 1;
	} // constructor

// Draw page called by print()

	private void drawPage(Graphics g, PageFormat pf, int page) {

		int x0, y0;
		int width;
		int dy;

	// Get page coordinates

		x0 = (int) pf.getImageableX();
		y0 = (int) pf.getImageableY();
		width = (int) pf.getImageableWidth();

	// Intialize text coordinates
		int x1 = x0 + 5;
		// Four column anchors across the imageable width. Labels sit at x1 and x3, their values at
		// x2 and x4, and headings 5 points left of their label column. With x0 of 72 and a width
		// of 468, the anchors fall at 77, 189, 311 and 423.
		int x2 = x0 + width/4;
		int x3 = x0 + 5 + width/2;
		int x4 = x0 + 3*width/4;
		textX = x0;
		textY = y0;

	// Draw group name and cell location on top of page
		g.setFont(titleFont);
		FontMetrics fm = g.getFontMetrics();
		dy = fm.getHeight();
		fontSize = titleFont.getSize();
		textY += fontSize;
		g.drawString("Group Name: " + reading.grid.name +
			"Cell Loc.: " + reading.location, x1, textY);
		textY += dy; /* blank line */

	// Right column: Measured Quantities
		g.setFont(boldFont);
		// Line spacing keeps the metrics of the title font
		dy = fm.getHeight();
		textY += dy; /* blank line */
		textY += dy;
		String s = "Measured Quantities: ";
		textY += dy;
		g.drawString(s,x3-5,textY);
		g.setFont(smallFont);
		s = "Time: ";
		textY += dy;
		g.drawString(s,x3,textY);
		// MiniMath computes time, elongation, load, stress and strain from the reading together
		// with its reference lref; temperature is printed straight from the reading.
		g.drawString(MiniMath.formatTime(MiniMath.getTime(reading.lref,reading)) +
			" " + MiniMath.getTimeUnits(), x4, textY);
		s = "Temp: ";
		textY += dy;
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatTemp(reading.temperature) + " " +
			MiniMath.getTempUnits(), x4, textY);
		s = "Elong: ";
		textY += dy;
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatLength(MiniMath.getLength(reading.lref,reading)) +
			" " + MiniMath.getLenUnits(), x4, textY);
		s = "Load: ";
		textY += dy;
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatLoad(MiniMath.getLoad(reading.lref,reading)) +
			" " + MiniMath.getLoadUnits(), x4, textY);
		s = "Stress: ";
		textY += dy;
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatStress(MiniMath.getStress(reading.lref,reading)) +
			" " + MiniMath.getStressUnits(), x4, textY);
		s = "Strain: ";
		textY += dy;
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatStrain(MiniMath.getStrain(reading.lref,reading)) +
			" " + MiniMath.getStrainUnits(), x4, textY);
	
	// Display Settings (left) and Bolt Factors (right)
		g.setFont(boldFont);
		textY += dy;
		textY += dy;
		textY += dy;
		textY += dy;
		s = "Display Settings: ";
		g.drawString(s,x1-5,textY);
		s = "Bolt Factors: ";
		g.drawString(s,x3-5,textY);
		g.setFont(smallFont);
		s = "Delay: ";
		textY += dy;
		g.drawString(s,x1,textY);
		// formatLength receives screenDelay and screenWidth divided by 1000.0, so both are stored
		// at 1000 times the printed scale.
		g.drawString(MiniMath.formatLength(reading.screenDelay / 1000.0) +
			" " + MiniMath.getLenUnits(), x2, textY);
		s = "Velocity: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatV(reading.V), x4, textY);
		s = "Width: ";
		textY += dy;
		g.drawString(s,x1,textY);
		g.drawString(MiniMath.formatLength(reading.screenWidth / 1000.0) +
			" " + MiniMath.getLenUnits(), x2, textY);
		s = "Temp. Coef: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatTc(reading.Tc), x4, textY);
		s = "Mode: ";
		textY += dy;
		g.drawString(s,x1,textY);
		s = reading.measType();
		g.drawString(s, x2, textY);
		s = "Stress Factor: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatSf(reading.Sf), x4, textY);
		// Mode 2 shows the AGC level instead of the gain, with a matching label.
		s = ((reading.measMode == 2) ? "AGC: " : "Gain: ");
		textY += dy;
		g.drawString(s,x1,textY);
		g.drawString(Integer.toString((reading.measMode == 2) ? reading.agcLevel : reading.gain), x2, textY);
		s = "Load Factor: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatLf(reading.Lf), x4, textY);
		s = "Threshold: ";
		textY += dy;
		g.drawString(s,x1,textY);
		g.drawString(Integer.toString(reading.threshold), x2, textY);
		s = "Load Offset: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatLoad(reading.Lo), x4, textY);
		s = "Polarity: ";
		textY += dy;
		g.drawString(s,x1,textY);
		s = reading.polarityType();
		g.drawString(s,x2,textY);
		s = "Area: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatA(reading.A), x4, textY);
		// The row advances even when the gate is skipped, so Eff. Len. always lands on the same
		// row.
		textY += dy;
		if (reading.measMode != 0) {	// no gate position in mode 0
			s = "Gate: ";
			g.drawString(s,x1,textY);
			// Converts the gate's pixel column into a distance: the delay plus gatePixelStart/158
			// of the width, divided by 1000. For delay 2000, width 4000 and gatePixelStart 79,
			// this gives (2000 + 2000) / 1000 = 4.0.
			g.drawString(MiniMath.formatLength((reading.screenDelay + reading.gatePixelStart * reading.screenWidth / 158.0) / 1000.0) +
				" " + MiniMath.getLenUnits(), x2, textY);
			}
		s = "Eff. Len.: ";
		g.drawString(s,x3,textY);
		g.drawString(MiniMath.formatLg(reading.Lg), x4, textY);
		// The Known Load row adds one extra line only when a reference reading exists.
		if (reading.lref != null) {
			s = "Known Load: ";
			textY += dy;
			g.drawString(s,x3,textY);
			g.drawString(MiniMath.formatLoad(reading.knownLoad), x4, textY);
			}

	// Draw Waveform Display

	// Screen pixel line position
		int y;		// y position on screen
		double dt;	// time along x-axis
		int x;	// x position on screen

		x = x0 + 10;
		y = 130;

		// Label to Display axis
		dt = (reading.screenDelay + 0.23076923076923078 * reading.
			screenWidth) / 1000.0;
		g.drawString(MiniMath.formatLabel(dt), x + 23, y + 142);
		dt = (reading.screenDelay + 0.4358974358974359 * reading.
			screenWidth) / 1000.0;
		g.drawString(MiniMath.formatLabel(dt), x + 57, y + 142);
		dt = (reading.screenDelay + 0.6538461538461539 * reading.
			screenWidth) / 1000.0;
		g.drawString(MiniMath.formatLabel(dt), x + 89, y + 142);
		dt = (reading.screenDelay + 0.8846153846153846 * reading.
			screenWidth) / 1000.0;
		g.drawString(MiniMath.formatLabel(dt), x + 125, y + 142);

		// Frame A-Scan display
		g.drawRect(x0 + 10, y, 160, 132);

		// Clip drawing area for waveform display
		Graphics wave = g.create(x0+12,
			132, 156, 128);

		// Draw Display Lines
		wave.setColor(Color.lightGray);
		// Draw horizontal lines
		wave.drawLine(0, 33, 160, 33);
		wave.drawLine(0, 65, 160, 65);
		wave.drawLine(0, 97, 160, 97);
		// Draw vertical lines
		wave.drawLine(29, 0, 29, 128);
		wave.drawLine(63, 0, 63, 128);
		wave.drawLine(95, 0, 95, 128);
		wave.drawLine(131, 0, 131, 128);

		// Draw reference trace
		if (reading.lref != null && reading.showRef.isSelected()) {
			wave.setColor(Color.lightGray.darker());

			// Draw rectified reading
			if (reading.rfRectView.isSelected())
				for (int i=0; i < reading.lref.wave.length - 1; i++)
					if (reading.lref.isPos)
						wave.fillRect(i, 128 - (reading.lref.wave[i] - 128), 1,
							reading.lref.wave[i] - 128);
					else
						wave.fillRect(i, reading.lref.wave[i], 1,
							128 - reading.lref.wave[i]);

			// Draw unrectified reading
			else
				for (int i=0; i < reading.lref.wave.length - 1; i++)
					wave.drawLine(i,
						128 - reading.lref.wave[i]/2,
						i+1,
						128 - reading.lref.wave[i+1]/2);

			// Positions Threshold
			int temp = 12 * reading.lref.threshold - 10;
			int offset = (int) (-0.0009 * temp * temp + 0.42 * temp -1.75);	// Its a polynomial
			int y_thresh;
			if(!reading.rfRectView.isSelected())
				if(reading.isPos)
					y_thresh = 64 - offset;
				else
					y_thresh = 64 + offset;
			else
				y_thresh = 128 - 2 * offset;

			// Mode 1 draws one gate from its start to the right edge. Any other non-zero mode
			// draws two: the first ends at gateOnePos, and the second starts gateTwoPixelStart
			// past gateOnePos. Each gate gets a 4-point tick at its start.
			if(reading.measMode != 0) {
				wave.setColor(Color.red);
				// Position gates
				if(reading.measMode == 1) {
					wave.drawLine(reading.lref.gatePixelStart,
						y_thresh, 160, y_thresh);
					wave.drawLine(reading.lref.gatePixelStart,
						y_thresh + 2, reading.lref.gatePixelStart, y_thresh - 2);
					}
				else {
					wave.drawLine(reading.lref.gatePixelStart,
						y_thresh, reading.lref.gateOnePos, y_thresh);
					wave.drawLine(reading.lref.gatePixelStart, y_thresh + 2,
						reading.lref.gatePixelStart, y_thresh - 2);
					wave.drawLine(reading.lref.gateOnePos + reading.lref.gateTwoPixelStart,
						y_thresh,
						160, y_thresh);
					wave.drawLine(reading.lref.gateOnePos + reading.lref.gateTwoPixelStart,
						y_thresh + 2,
						reading.lref.gateOnePos + reading.lref.gateTwoPixelStart,
						y_thresh - 2);
					}
				}
			// Positions the Cursor
			wave.setColor(Color.blue);
			// Cursors sit 4 points left of the stored gate positions; the second cursor appears
			// only in mode 2.
			wave.drawLine(reading.lref.gateOnePos - 4, 0,
				reading.lref.gateOnePos - 4, 128);
			if(reading.measMode == 2) // second gate cursor
				wave.drawLine(reading.lref.gateTwoPos - 4, 0,
					reading.lref.gateTwoPos - 4, 128);
			}

		// Draw reading
		wave.setColor(Color.black);

		if (reading.rfRectView.isSelected())
			for (int i=0; i < reading.wave.length - 1; i++)
				if (reading.isPos)
					wave.fillRect(i, 128 - (reading.wave[i] - 128), 1,
						reading.wave[i] - 128);
				else
					wave.fillRect(i, reading.wave[i], 1,
						128 - reading.wave[i]);
		else
			for (int i=0; i < reading.wave.length - 1; i++)
				wave.drawLine(i,
					128 - reading.wave[i]/2,
					i+1,
					128 - reading.wave[i+1]/2);

		// Positions Threshold
		int temp = 12 * reading.threshold - 10;
		int offset = (int) (-0.0009 * temp * temp + 0.42 * temp -1.75);
		int y_thresh;
		if(!reading.rfRectView.isSelected())
			if(reading.isPos)
				y_thresh = 64 - offset;
			else
				y_thresh = 64 + offset;
		else
			y_thresh = 128 - 2 * offset;

		if(reading.measMode != 0) {
			wave.setColor(Color.red);
			// Position gates
			if(reading.measMode == 1) {
				wave.drawLine(reading.gatePixelStart,
					y_thresh,
					160,
					y_thresh);
				wave.drawLine(reading.gatePixelStart,
					y_thresh + 2,
					reading.gatePixelStart,
					y_thresh - 2);
				}
			else {
				wave.drawLine(reading.gatePixelStart, y_thresh,
					reading.gateOnePos, y_thresh);

				wave.drawLine(reading.gatePixelStart,
					y_thresh + 2,
					reading.gatePixelStart,
					y_thresh - 2);

				wave.drawLine(reading.gateOnePos + reading.gateTwoPixelStart,
					y_thresh, 160, y_thresh);

				wave.drawLine(reading.gateOnePos + reading.gateTwoPixelStart,
					y_thresh + 2, reading.gateOnePos + reading.gateTwoPixelStart,
					y_thresh - 2);
				}
			}

		// Positions the Gate One Cursor
		wave.setColor(new Color(621315));
		wave.drawLine(reading.gateOnePos - 4, 0, reading.gateOnePos - 4, 128);
		if(reading.measMode == 2) // second gate cursor
			wave.drawLine(reading.gateTwoPos - 4, 0, reading.gateTwoPos - 4, 128);
		// Releases the clipped child Graphics; g keeps its own state for the caller.
		wave.dispose();
	}

	// Printable and Pageable methods

	public int print(Graphics g, PageFormat pf, int pi) {
		// Only page index 0 exists.
		if (pi == 0) {
			g.setFont(smallFont);
			g.getFontMetrics();
			drawPage(g,pf,pi);

			return PAGE_EXISTS;
			}
		else {
			return NO_SUCH_PAGE;
			}
		}

	public int getNumberOfPages() {
		return numberOfPages;
		}

	public PageFormat getPageFormat(int x) {
		return pageFormat;
		}

	public Printable getPrintable(int x) {
		return this;
		}

	}
