/*
 * Prints a SetupList as a one-page table: a title block with the list's name at the right, then a
 * grid of numbered rows holding each setup's name and note. The object serves as both the Pageable
 * and its own Printable, so a print job reads the page count (fixed at one) and a default
 * PageFormat, then calls print for page 0. The pen position, row count, name column width and
 * title size live in fields and are recomputed on each print call.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public class PrintSetupList implements Pageable, Printable {
	/**
	 * x and y are the current pen position, and titleSize is the title font's point size, which
	 * sets the vertical space reserved for the title.
	 */
	private int pageCount, columnCount, rowCount, x, y, namewidth, titleSize;

	private SetupList setuplist;
	private Font smallFont, titleFont;
	private PageFormat pageFormat;

	public PrintSetupList(SetupList setuplist) {
		super();

		this.setuplist = setuplist;
		smallFont = new Font("Helvetica", Font.PLAIN, 8);
		titleFont = new Font("Helvetica", Font.PLAIN, 12);
		pageFormat = new PageFormat();
		pageCount = 1;
	}


	private void drawHeader(Graphics g, PageFormat pageFormat, int pageIndex) {
		int x0 = (int)pageFormat.getImageableX();
		int y0 = (int)pageFormat.getImageableY();
		x = x0;
		y = y0;
		g.setFont(titleFont);
		FontMetrics fontMetrics = g.getFontMetrics();
		int fontHeight = fontMetrics.getHeight();
		String str = "Page " + (pageIndex + 1) + " of " + pageCount;
		y += (titleSize = titleFont.getSize());
   		g.drawString(str, (int)(pageFormat.getImageableWidth() - fontMetrics.stringWidth(str)), y);
		g.drawString("MiniMax Setup List Report for file named:" + setuplist.name, x, y);
   		y += fontHeight;
		g.setFont(smallFont);
		fontHeight = fontMetrics.getHeight();
		x0 += 10;
	}


	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		int columnWidth, rowHeight, x0, y0, i, j;

		// Only page 0 exists; any other index returns NO_SUCH_PAGE, so printing stops after one
		// page.
		if (pageIndex != 0) return(NO_SUCH_PAGE);
 
		x0 = (int)pageFormat.getImageableX();
		y0 = (int)pageFormat.getImageableY();
		columnWidth = (int)pageFormat.getImageableWidth();
		x = x0;
		y = y0;
		g.setFont(titleFont);
		FontMetrics fontMetrics = g.getFontMetrics();
		int fontHeight = fontMetrics.getHeight();
		y += (titleSize = titleFont.getSize());
		// The title starts two thirds of the way across the full imageable width, before
		// columnWidth is reduced below.
		g.drawString("Setup List for file named:", x + 2 * columnWidth / 3, y);
   		y += fontHeight;
		g.drawString(setuplist.name, x + 2 * columnWidth / 3, y);
    		x0 += 10;
 		g.setFont(smallFont);
		fontMetrics = g.getFontMetrics();
		fontHeight = fontMetrics.getHeight();
		// The width of four wide letters in the small font sets the width of the row-number column
		// and the text inset within each cell.
		namewidth = fontMetrics.stringWidth("WWWW");
		columnCount = 3;
		// Rows that fit below the title, e.g. a height of 648 with titleSize 12 and font height 10
		// gives (648 - 24) / 10 = 62.
		rowCount = (int)((pageFormat.getImageableHeight() - 2 * titleSize) / fontHeight);
		// With 62 rows, 648 / 63 gives a row height of 10, leaving one extra row for the headings.
		rowHeight = (int)(pageFormat.getImageableHeight() / (1 + rowCount));
		// The width is divided into four, e.g. 468 / 4 = 117, but only the Name and Note columns
		// are drawn at this width.
		columnWidth = (int)(pageFormat.getImageableWidth() / (1 + columnCount));
		x = x0 + namewidth;
		y = y0 + 2 * titleSize + rowHeight;

		// Data rows start one rowHeight below the top, leaving the first row for the column
		// headings.
		for(y = y0 + rowHeight, i = 0; i < setuplist.numSetups; i++) {
			for(x = x0 + namewidth, j = 0; j < 2; j++) {
				g.setColor(Color.black);
				// A deleted setup still takes its row but prints blank cells; the text baseline
				// sits 2 pixels above the cell's bottom edge.
				g.drawString(setuplist.setupList[i].isDeleted ? "" : (j == 0 ? setuplist.setupList[i].name : setuplist.setupList[i].note),
									x + namewidth / 2 - 2, y + rowHeight - 2);
				g.setColor(Color.lightGray);
				g.drawRect(x, y, columnWidth, rowHeight);
				x += columnWidth;
			}
			y += rowHeight;
		}
		g.setColor(Color.black);

		// column headings in the top row
		x = x0 + namewidth;
		y = y0 + 2 * titleSize;
		// Headings go in the top row at y0, the row skipped by the data loop.
		for(y = y0, j = 0; j < 2; j++) {
			g.drawString(j == 0 ? "Name" : "Note", 2 + x + namewidth / 2, y + rowHeight - 2);
			g.drawRect(x, y, columnWidth, rowHeight);
			x += columnWidth;
		}

		// row numbers in the left column
		for(x = x0, y = y0 + rowHeight, i = 0; i < setuplist.numSetups; i++) {
			g.drawString(Integer.toString(i + 1), x + namewidth / 2 - 2, y + rowHeight - 2);
			g.drawRect(x, y, namewidth, rowHeight);
			y += rowHeight;
		}

		return(PAGE_EXISTS);
	}


	public int getNumberOfPages() {
		return(pageCount);
	}


	public PageFormat getPageFormat(int pageIndex) {
		return(pageFormat);
	}

 
	public Printable getPrintable(int pageIndex) {
		return(this);
	}
}
