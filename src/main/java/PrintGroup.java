import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * Print the grid frame for this Group
 *
 */
public class PrintGroup implements Pageable, Printable {

    private int pageCount;
    private Group group;
    private PageFormat pageFormat;
    /**
     * Drawing cursor shared by the drawing methods; each method resets it before use.
     */
    private int x;
    private int y;

    private int colsPerPage; // Columns (readings) per page
    private int rowsPerPage; // Rows per page
    private int numCols;     // Number of columns to print
    private int numRows;     // Number of rows to print
    private int colPages;    // Number of pages of columns
    private int rowPages;    // Number of pages of rows
    private int labelWidth;  // Width of row labels
    private int headerFontSize;

    private Font smallFont  /* The font used to display number */
        = new Font("Helvetica",Font.PLAIN, 8);
    private Font boldFont /* The font used to display headers*/
        = new Font("Helvetica",Font.BOLD, 10);
    private Font headerFont /* The font used to display headers*/
        = new Font("Helvetica",Font.PLAIN, 12);

/******************************************************************************
 * Constructor.
 *
 *****************************************************************************/
public PrintGroup( Group group ) {

    this.group = group;
    pageFormat = new PageFormat();    // Start with default
    // The rows per page leave room for the header, so its size is needed before drawInfoPage.
    headerFontSize = headerFont.getSize();
    // The print job asks for the page count before it prints a page, so page 0 is laid out once
    // here, on a scratch image, to count the pages from the fonts.
    print(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics(), pageFormat, 0);

}
/**********************************************************************
 * Draw the header for one page.
 *
 * @param g The graphics object to use
 * @param format The page format
 * @param pageIndex The index into pages
 **********************************************************************/
private void
drawHeader(Graphics g, PageFormat format, int pageIndex) {

    x = (int)(format.getImageableX()); // Left hand column
    y = (int)(format.getImageableY()); // Top line

    g.setFont(headerFont);
    FontMetrics metrics = g.getFontMetrics();
    y += metrics.getHeight();

    String str = "Page " + (pageIndex + 1) + " of " + pageCount;

      // Draw the page number
    int xx = (int)(format.getImageableWidth()
            - metrics.stringWidth(str));
    g.drawString(str, xx, y);
    str = "MiniMax Report for group named:" + group.name;
    g.drawString(str, x, y);

}
/**********************************************************************
 * Draw the information page
 *
 * @param g The graphics object to use
 * @param format The page format
 * @param pageIndex The index into pages
 **********************************************************************/
private void
drawInfoPage(Graphics g, PageFormat format, int pageIndex) {

    x = (int)(format.getImageableX()); // Left hand column
    y = (int)(format.getImageableY()); // Top line

    g.setFont(headerFont);
    FontMetrics metrics = g.getFontMetrics();
    int headerLineHeight = metrics.getHeight();

    String str = "Page " + (pageIndex + 1) + " of " + pageCount;
    headerFontSize = headerFont.getSize();
    y += headerFontSize;
    int xx = (int)(format.getImageableWidth()
            - metrics.stringWidth(str));
    g.drawString(str, xx, y); // Draw the page number
    str = "MiniMax Report for group named:" + group.name;
    g.drawString(str, x, y);
    y += headerLineHeight;

    g.setFont(smallFont);
    // metrics was taken while headerFont was set, so lineHeight and the label width below are
    // measured in the header font, not in smallFont.
    int lineHeight = metrics.getHeight();
    x += 10;
    str = "Job Name: ";
    y += lineHeight;
    // This local labelWidth shadows the field. It sets both the label column and the spacing of
    // the five statistics columns.
    int labelWidth = metrics.stringWidth(str + "WW");
    x = x + labelWidth;
    g.drawString(str, x - labelWidth, y);
    g.drawString(group.jobName, x, y);
    str = "Date: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString(group.date, x, y);
    str = "Operator: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString(group.operator, x, y);
    str = "Comments: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString(group.commentOne, x, y);
    str = group.commentTwo;
    y += lineHeight;
    g.drawString(str, x, y);
    str = group.commentThree;
    y += lineHeight;
    g.drawString(str, x, y);
    str = group.commentFour;
    y += lineHeight;
    g.drawString(str, x, y);

    // Units last used for this job
    y += lineHeight;
    str = "Units: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    str = (Main.isMetric) ? "Metric" : "English";
    g.drawString(str, x, y);

    // Quantity last diplayed
    str = "Grid Quan.: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    // Quantity codes 0 to 4 are Time, Elongation, Load, Stress and Strain. Any other value leaves
    // str holding the label, which is then drawn in the value column.
    switch (group.quantity) {
        case 0:
            str = "Time";
            break;
        case 1:
            str = "Elongation";
            break;
        case 2:
            str = "Load";
            break;
        case 3:
            str = "Stress";
            break;
        case 4:
            str = "Strain";
            break;
    }
    g.drawString(str, x, y);

    // Units for quantity
    str = "Grid Units: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    // Uses the same quantity codes as the switch above, so the two must stay in step.
    switch (group.quantity) {
        case 0:
            str = MiniMath.getTimeUnits();
            break;
        case 1:
            str = MiniMath.getLenUnits();
            break;
        case 2:
            str = MiniMath.getLoadUnits();
            break;
        case 3:
            str = MiniMath.getStressUnits();
            break;
        case 4:
            str = MiniMath.getStrainUnits();
            break;
    }
    g.drawString(str, x, y);

    // Statistics
    Stats stats = group.stats();

    str = "# References: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString(Integer.toString(stats.numRefs), x, y);

    str = "# Deltas: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString(Integer.toString(stats.numElongs), x, y);

    str = "# Clear: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString(Integer.toString(stats.numClears), x, y);

    y += lineHeight;

    y += lineHeight;
    g.setFont(boldFont);
    g.drawString("Statistics", x - labelWidth, y);
    g.setFont(smallFont);
    y += lineHeight;
    g.drawString("Time", x, y);
    g.drawString("Elongation", x + labelWidth, y);
    g.drawString("Load", x + 2*labelWidth, y);
    g.drawString("Stress", x + 3*labelWidth, y);
    g.drawString("Strain", x + 4*labelWidth, y);

    y += lineHeight;
    g.drawString(MiniMath.getTimeUnits(), x, y);
    g.drawString(MiniMath.getLenUnits(), x + labelWidth, y);
    g.drawString(MiniMath.getLoadUnits(), x + 2 * labelWidth, y);
    g.drawString(MiniMath.getStressUnits(), x + 3 * labelWidth, y);
    g.drawString(MiniMath.getStrainUnits(), x + 4 * labelWidth, y);

    str = "Mean: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString( MiniMath.formatTime(stats.meanTime), x, y);
    g.drawString( MiniMath.formatLength(stats.meanElong), x + labelWidth, y);
    g.drawString( MiniMath.formatLoad(stats.meanLoad), x + 2*labelWidth, y);
    g.drawString( MiniMath.formatStress(stats.meanStress), x + 3*labelWidth, y);
    g.drawString( MiniMath.formatStrain(stats.meanStrain), x + 4*labelWidth, y);

    str = "Maximum: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString( MiniMath.formatTime(stats.maxTime), x, y);
    g.drawString( MiniMath.formatLength(stats.maxElong), x + labelWidth, y);
    g.drawString( MiniMath.formatLoad(stats.maxLoad), x + 2*labelWidth, y);
    g.drawString( MiniMath.formatStress(stats.maxStress), x + 3*labelWidth, y);
    g.drawString( MiniMath.formatStrain(stats.maxStrain), x + 4*labelWidth, y);

    str = "Minimum: ";
    y += lineHeight;
    g.drawString(str, x - labelWidth, y);
    g.drawString( MiniMath.formatTime(stats.minTime), x, y);
    g.drawString( MiniMath.formatLength(stats.minElong), x + labelWidth, y);
    g.drawString( MiniMath.formatLoad(stats.minLoad), x + 2*labelWidth, y);
    g.drawString( MiniMath.formatStress(stats.minStress), x + 3*labelWidth, y);
    g.drawString( MiniMath.formatStrain(stats.minStrain), x + 4*labelWidth, y);

}
/***********************************************************************
 * Print the requested page.
 *
 * @param g The graphics to print to
 * @param format The page format to use
 * @param pageIndex The page number required
 *
 * @return NO_SUCH_PAGE if the page requested is beyond the last page.
 **********************************************************************/
public int print(Graphics g, PageFormat format, int pageIndex) {

    if (pageIndex == 0) {                 // Draw the information page
            // Determine number of pages required
        g.setFont(smallFont);
        int lineHeight = (g.getFontMetrics()).getHeight();
        // One cell is sized to fit the width of this sample string in smallFont.
        int string8Width = (g.getFontMetrics()).stringWidth("WOBST.W");

                   // Lines per page, leaving room for headers
        rowsPerPage = (int)((format.getImageableHeight()
                        - 2.0*headerFontSize) / lineHeight);
                   // Columns per page, leaving room for labels
        colsPerPage = (int)((format.getImageableWidth()
                / string8Width));
        // One row and one column are held back for the column heading row and the row label
        // column. For example, with an imageable height of 648, headerFontSize 12 and lineHeight
        // 10, (648 - 24) / 10 = 62, leaving 61 rows.
        rowsPerPage--; // Make sure there is room
        colsPerPage--; // Again, make sure there's enough room

        // Page counts are recomputed here from the real page size; the constructor has done so
        // once already, on a scratch image.
        colPages = (group.numCols + colsPerPage - 1) / colsPerPage;

        numCols = group.numCols;
        numRows = group.numReads / group.numCols;

        rowPages = (numRows + rowsPerPage - 1) / rowsPerPage;
        pageCount = 1 + colPages * rowPages;   // plus the information page at index 0

        drawInfoPage(g, format, pageIndex);

        return PAGE_EXISTS;

    } else if (pageIndex < pageCount) {      // One of the reading pages

        // Reading pages rely on rowsPerPage, colsPerPage, headerFontSize and the page counts set
        // while printing page 0, which the constructor has done once.
        drawHeader(g, format, pageIndex);

        g.setFont(smallFont);
        FontMetrics metrics = g.getFontMetrics();
        labelWidth = metrics.stringWidth("WWWW");

        int xx = (int)(format.getImageableX()); // Left hand column
        int yy = (int)(format.getImageableY()); // Top line

        // The imageable height is split into rowsPerPage + 1 bands, the extra one being for the
        // column headings. The width is split likewise, with the extra band for the row label
        // column.
        int boxHeight = (int)(
          (format.getImageableHeight() - 2.0*headerFontSize)/(1.0 + rowsPerPage));
        int boxWidth = (int)(
          format.getImageableWidth() / (1.0 + colsPerPage));

        // Index 0 is the information page, so reading pages count from 1.
        int pageNum = pageIndex - 1;

        // Column pages vary fastest: pageNum % colPages picks the column block and pageNum /
        // colPages picks the row block. For example, with colPages 2, page indexes 1 and 2 show
        // the first rows and 3 and 4 show the next rows.
        int firstCol = (pageNum % colPages) * colsPerPage;
        int lastCol = (1 + pageNum % colPages) * colsPerPage;
        // The last block is clamped to the real column count; lastCol is exclusive.
        if (lastCol > numCols)
            lastCol = numCols;

        int firstRow = pageNum / colPages * rowsPerPage;
        int lastRow = (1 + pageNum / colPages) * rowsPerPage;
        if (lastRow > numRows)
            lastRow = numRows;

        x = xx + labelWidth;   // Cell area
        // Cells start below the header text and one box lower, leaving the top band for the column
        // headings.
        y = yy + 2*headerFontSize + boxHeight; // Cell area

        for (int row = firstRow; row < lastRow; row++ ){
          x = xx + labelWidth;
          for (int col = firstCol; col < lastCol; col++ ){
            g.setColor(Color.black);
            // loc is stored row by row, so the index is col + row * numCols.
            String str = (group.loc[col + row * group.numCols]
                .getValue(group.quantity));
            g.drawString(str, x + labelWidth/2 - 2, y + boxHeight - 2);
            g.setColor(Color.lightGray);
            g.drawRect(x, y, boxWidth, boxHeight);

            x += boxWidth;
          }
          y += boxHeight;
        }

          // Draw the headers

        g.setColor(Color.black);

          // The column headings (top row)
        x = xx + labelWidth;
        y = yy + 2*headerFontSize;

        for (int col = firstCol; col < lastCol; col++ ){
            String str = (group.formatX(col));
            g.drawString(str, x + labelWidth/2 + 2, y + boxHeight - 2);

            g.drawRect(x, y, boxWidth, boxHeight);

            x += boxWidth; // Move to next column position
        }
          // Rows (left of top row)
        x = xx;
        y = yy + 2*headerFontSize + boxHeight;

        for (int row = firstRow; row < lastRow; row++ ){
            String str = (group.formatY(row));
            g.drawString(str, x + labelWidth/2 - 2, y + boxHeight - 2);

            // Row label boxes are labelWidth wide, which is the same width the cell area is offset
            // by.
            g.drawRect(x, y, labelWidth, boxHeight);

            y += boxHeight;
        }
        return PAGE_EXISTS;
    } else {
        return Printable.NO_SUCH_PAGE;
    }
}
/******************************************************************************
 * Return the number of pages in the document
 *
 *****************************************************************************/
public int getNumberOfPages() {
    return pageCount;
}
/******************************************************************************
 * Return the page format for a particular page
 *
 *****************************************************************************/
public PageFormat getPageFormat(int pageIndex) {
    // Every page shares one default PageFormat, but print() lays out from the format it is given.
    return pageFormat;
}
/******************************************************************************
 * Return the Printable object for a particular page
 *
 *****************************************************************************/
public Printable getPrintable(int pageIndex) {
    return this;
}
}
