/*
 * Prints a setup as a one-page report: a title followed by two columns of label and value rows.
 * print draws only page index 0, through drawPage, which advances the textY field one line height
 * per row. The first data row is saved in textY1 and restored for the right column, so both
 * columns start on the same line.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class PrintSetup implements Pageable, Printable {

	private int numberOfPages;
	private PageFormat pageFormat;
	private Setup setup;

	// Drawing coordinates, in points (1/72 inch)
	private int textX, textY;

	private int fontSize;

	// Some fonts
	private Font smallFont = new Font("Helvetica", Font.PLAIN, 8);
	private Font titleFont = new Font("Helvetica", Font.PLAIN, 12);

	// Constructor

	public PrintSetup(Setup s) {
		setup = s;
		// getPageFormat returns this for every index; the layout uses the PageFormat passed to
		// print.
		pageFormat = new PageFormat();
		numberOfPages = 1;
	} // constructor

// Draw page called by print()

	private void drawPage(Graphics g, PageFormat pf, int page) {

		int x0, y0;
		int dy;

	// Get page coordinates

		x0 = (int) pf.getImageableX();
		y0 = (int) pf.getImageableY();

	// Intialize text coordinates
		textX = x0;
		textY = y0;

	// Draw title on top of page
		g.setFont(titleFont);
		FontMetrics fm = g.getFontMetrics();
		dy = fm.getHeight();
		fontSize = titleFont.getSize();
		textY += fontSize;
		// The title baseline sits one title-font size below the imageable top.
		g.drawString("MiniMax Setup Report", textX, textY);

		g.setFont(smallFont);
		// Line spacing keeps the metrics of the title font
		dy = fm.getHeight();
		String s;
		int textX1 = x0 + 10;
		int textX2;
		// Leaves one blank line between the title and the first row.
		textY += dy;
		s = "Setup File: ";
		textY += dy;
		// Remembered so the right column can restart on this row.
		int textY1 = textY;
		// Values align at the width of "Setup File: ". Because fm was taken while titleFont was
		// set, that width comes from the title font.
		textX2 = textX1 + fm.stringWidth(s);
		g.drawString(s,textX1,textY);
		g.drawString(setup.setupList.name,textX2,textY);
		s = "Number: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		// The stored index is zero-based; an index of 0 prints as 1.
		g.drawString(Integer.toString(setup.index+1),textX2,textY);
		s = "Name: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(setup.name,textX2,textY);
		s = "Note: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(setup.note,textX2,textY);
		s = "Measure Mode: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		s = setup.measType();
		g.drawString(s, textX2, textY);
		s = "Display Mode: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		s = setup.ascanType();
		g.drawString(s, textX2, textY);
		s = "Default Quan.: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		s = setup.quantity();
		g.drawString(s, textX2, textY);
		s = "Temp. Mode: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		s = setup.temperatureMode();
		g.drawString(s, textX2, textY);
		s = "Gain: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(Integer.toString(setup.gain), textX2, textY);
		s = "Thresh.: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(Integer.toString(setup.peThreshold), textX2, textY);
		s = "Delay: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		// Delay, width and gate length are divided by 1000.0 before formatting, while Lapprox and
		// the cal bar lengths are formatted as stored.
		g.drawString(MiniMath.formatLength(setup.screenDelay / 1000.0),
			textX2, textY);
		s = "Width: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLength(setup.screenWidth / 1000.0),
			textX2, textY);
		s = "Gate: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLength(setup.gate1Len / 1000.0),
			textX2, textY);
		s = "Approx. Len.: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLength(setup.Lapprox),
			textX2, textY);
		
		textY = textY1;
		// The right column starts at the horizontal middle of the imageable area; with x 72 and
		// width 468, that is 306.
		textX1 = (int) (pf.getImageableX() + pf.getImageableWidth()/2);
		// Right-column values align past the measured width of the "Cal Bar Time 2: " label.
		textX2 = textX1 + fm.stringWidth("Cal Bar Time 2: ");
		s = "Velocity: ";
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatV(setup.V), textX2, textY);
		s = "Temp. Coef.: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatTc(setup.Tc), textX2, textY);
		s = "Stress Factor: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatSf(setup.Sf), textX2, textY);
		s = "Load Factor: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLf(setup.Lf), textX2, textY);
		s = "Load Offset: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLf(setup.Lo), textX2, textY);
		s = "Area: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatA(setup.A), textX2, textY);
		s = "Effect. Len.: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLg(setup.Lg), textX2, textY);
		s = "Cal Bar V: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatV(setup.cal_V), textX2, textY);
		s = "Cal Bar Tc: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatTc(setup.cal_Tc), textX2, textY);
		s = "Cal Bar Temp.: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatTemp(setup.cal_Temp), textX2, textY);
		s = "Cal Bar Time 1: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatTime(setup.cal1_time), textX2, textY);
		s = "Cal Bar Len. 1: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLength(setup.cal1_len), textX2, textY);
		s = "Cal Bar Time 2: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatTime(setup.cal2_time), textX2, textY);
		s = "Cal Bar Len. 2: ";
		textY += dy;
		g.drawString(s,textX1,textY);
		g.drawString(MiniMath.formatLength(setup.cal2_len), textX2, textY);

	}

	// Printable and Pageable methods

	public int print(Graphics g, PageFormat pf, int pi) {
		// Only page 0 is drawn.
		if (pi == 0) {
			drawPage(g,pf,pi);

			return PAGE_EXISTS;
			}
		else {
			// Any index other than 0 returns NO_SUCH_PAGE, which ends the job after one page.
			return NO_SUCH_PAGE;
			}
		}

	public int getNumberOfPages() {
		return numberOfPages;
		}

	public PageFormat getPageFormat(int x) {
		// The index is ignored; the same default format is returned for every page.
		return pageFormat;
		}

	public Printable getPrintable(int x) {
		return this;
		}

	}
