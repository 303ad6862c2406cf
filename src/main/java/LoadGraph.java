/*
 * Builds a chart panel of known load against elongation for a Group's readings, and on
 * construction fits a line to those points and writes its slope and intercept into the LoadCalc it
 * was given. The constructor keeps each reading whose knownLoad is above the threshold and pairs
 * it with its length from MiniMath.getLength. It fits either a least-squares line or a line
 * through the origin, depending on c.isRegression, then sets round full-scale values and four axis
 * labels. paintComponent draws the grid, labels and points from those stored values, and draws the
 * fitted line when the calculate button is selected.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class LoadGraph extends JPanel
{
    /**
     * Readings whose knownLoad is not above this value are left out of both the plot and the fit.
     */
    private final double knownLoadThreshold = 6e-39;

    // -------------------------------------------------------------------------
    // Declaration of objects created/used by this class.
    //
    // -------------------------------------------------------------------------
    private LoadCalc calc;

    // -------------------------------------------------------------------------
    // Declaration of variables used by this class.
    //
    // -------------------------------------------------------------------------
    double maxElong, maxLoad;
    /**
     * Round axis ranges from findFullScale; since the pixel scales are the panel size divided by
     * these, a value equal to full scale lands on the right or top edge.
     */
    double xFullScale, yFullScale;
    int numPoints;

    /**
     * Elongation and known load of each kept reading, in matching order; after the constructor
     * succeeds both arrays are exactly numPoints long.
     */
    double[] x;
    double[] y;
    /**
     * Text for the grid lines at 2, 4, 6 and 8 tenths of full scale, which is where paintComponent
     * draws them.
     */
    String[] xLabels = new String[4];
    String[] yLabels = new String[4];

    // -------------------------------------------------------------------------
    // Constructor for this class.
    //
    // -------------------------------------------------------------------------
    public LoadGraph(Group g, LoadCalc c)
    {
        int i;
        double elong;
        Reading aReading;

        calc = c;

        // Start the maxima below any possible value.
        maxLoad = Double.NEGATIVE_INFINITY;
        maxElong = Double.NEGATIVE_INFINITY;

        numPoints = 0;
        // The first pass only counts qualifying readings and tracks their maxima, so the arrays
        // below can be sized exactly.
        for (i=0; i<g.numReads; i++)
        {
            aReading = g.loc[i];

            elong = MiniMath.getLength(aReading.lref, aReading);

            if (aReading.knownLoad > knownLoadThreshold)
            {
                ++numPoints;
                if (elong > maxElong) maxElong = elong;
                if (aReading.knownLoad > maxLoad) maxLoad = aReading.knownLoad;
            }
        }
        // A fit with an intercept needs at least two points, while a line through the origin needs
        // one; with too few points goodData is set false and the constructor returns before the
        // arrays, fit and labels are set.
        if (c.isRegression)
        {
            if (numPoints < 2)
            {
                ErrorDialog.show((JPanel)g.getContentPane(), "Less than two data points were found!");
                c.goodData = false;
                return;
            }
        }
        else
        {
            if (numPoints < 1)
            {
                ErrorDialog.show((JPanel)g.getContentPane(), "No data points were found!");
                c.goodData = false;
                return;
            }
        }

        // So far, so good. We have at least one set of data values...
        c.goodData = true;

        x = new double[numPoints];
        y = new double[numPoints];

        // The second pass must apply the same threshold test as the first, or the index would run
        // past the arrays sized from the count.
        numPoints = 0;
        for (i=0; i<g.numReads; i++)
        {
            aReading = g.loc[i];

            if (aReading.knownLoad > knownLoadThreshold)
            {
                y[numPoints] = aReading.knownLoad;
                x[numPoints] = MiniMath.getLength(aReading.lref, aReading);
                ++numPoints;
            }
        }

        // Accumulate the sums needed for the fit.
        double sumXY=0.0, sumX=0.0, sumX2=0.0, sumY=0.0, sumY2=0.0;
        // n ends equal to numPoints; it is the point count in the fit formulas.
        int n=0;
        for (i=0; i<numPoints; i++)
        {
            sumX   += x[i];
            sumX2  += (x[i] * x[i]);
            sumXY  += (x[i] * y[i]);
            sumY   += y[i];
            sumY2  += (y[i] * y[i]);
            ++n;
        }

        if (c.isRegression)
        {
            // Least-squares line: slope (n·ΣXY − ΣX·ΣY)/D and intercept (ΣY·ΣX² − ΣX·ΣXY)/D, where
            // D is this denominator.
            double denominator = n*sumX2 - sumX*sumX; // n*sum(X^2)-sum(X)*sum(X)

            // The slope is stored divided by 1000 because MiniMath.getLoad and the fit line in
            // paintComponent multiply Lf by 1000 again.
            c.LfResult = (n * sumXY - sumX * sumY) / (denominator * 1000.0);
            c.LoResult = (sumY * sumX2 - sumX * sumXY) / denominator;
        }
        else
        {
            // Line through the origin using all available data points.
            c.LfResult = sumY / (1000.0 * sumX);
            // The slope here is the ratio of the sums: points (0.01, 10) and (0.02, 20) give 30 /
            // (1000 × 0.03) = 1.0, with the intercept fixed at zero.
            c.LoResult = 0.0;
        }
        c.LfTextField.setText(MiniMath.formatLf(c.LfResult));
        c.LoTextField.setText(MiniMath.formatLoad(c.LoResult));

        // Each axis tops out at a round value at or above its largest kept value; a largest load
        // of 37 gives a full scale of 50.
        xFullScale = findFullScale(maxElong);
        yFullScale = findFullScale(maxLoad);

        for (i=0; i<4; i++)
        {
            // (2i+2)/10 gives 0.2, 0.4, 0.6 and 0.8 of full scale, so a full scale of 50 yields
            // labels for 10, 20, 30 and 40 before the formatter's unit conversion.
            xLabels[i] = MiniMath.formatLength((2*i+2) * xFullScale / 10.0);
            yLabels[i] = MiniMath.formatLoad((2*i+2) * yFullScale / 10.0);
        }
    }
    // -------------------------------------------------------------------------
    // getPreferredSize() for the class.
    //
    // -------------------------------------------------------------------------
    public Dimension getPreferredSize()
    {
        // Only a size hint; all drawing below scales to whatever size the layout actually gives.
        return new Dimension(400, 300);
    }

    // -------------------------------------------------------------------------
    // paintComponent() for the class.
    //
    // -------------------------------------------------------------------------
    public void paintComponent(Graphics g)
    {
        int i, xpixels, ypixels;
        double xScale, yScale;

        // Clears what was drawn before, such as a fit line that is now turned off.
        super.paintComponent(g);
        // Pixels per data unit on each axis.
        xScale = getWidth() / xFullScale;
        yScale = getHeight() / yFullScale;

        g.setColor(Color.lightGray.brighter());
        ypixels = getHeight();
        xpixels = getWidth();
        // Eleven lines, one at each tenth; multiplying by size minus one puts the last line on the
        // final pixel row and column instead of just past the edge.
        for (i=0; i<11; i++)
        {
            g.drawLine(0, (i*(ypixels-1))/10, xpixels, (i*(ypixels-1))/10);
            g.drawLine((i*(xpixels-1))/10, 0, (i*(xpixels-1))/10, ypixels);
        }

        g.setColor(Color.darkGray);

        // Put in axis labels. The x axis labels are positioned within the actual
        // data image.  They're centered on their grid lines.
        final int yMargin = g.getFontMetrics().getHeight() / 4;
        int yPtr;


        // Grid line k of 10, counted from the bottom, sits at height − k·(height−1)/10; adding
        // yMargin, a quarter of the font height, lowers each label's baseline so the text
        // straddles its line.
        yPtr = ypixels + yMargin - (2 * (ypixels-1))/10;
        g.drawString(yLabels[0], 10, yPtr);

        yPtr = ypixels + yMargin - (4 * (ypixels-1))/10;
        g.drawString(yLabels[1], 10, yPtr);

        yPtr = ypixels + yMargin - (6 * (ypixels-1))/10;
        g.drawString(yLabels[2], 10, yPtr);

        yPtr = ypixels + yMargin - (8 * (ypixels-1))/10;
        g.drawString(yLabels[3], 10, yPtr);


        g.setColor(Color.darkGray);
        // Subtracting half the text width centres each x label on its grid line, with the baseline
        // 10 pixels above the bottom edge.
        int xMargin = g.getFontMetrics().stringWidth(xLabels[0]) / 2;
        int xPtr = (2*(xpixels-1))/10 - xMargin;

        g.drawString(xLabels[0], xPtr, ypixels-10);

        xMargin = g.getFontMetrics().stringWidth(xLabels[1]) / 2;
        xPtr = (4*(xpixels-1))/10 - xMargin;
        g.drawString(xLabels[1], xPtr, ypixels-10);

        xMargin = g.getFontMetrics().stringWidth(xLabels[2]) / 2;
        xPtr = (6*(xpixels-1))/10 - xMargin;
        g.drawString(xLabels[2], xPtr, ypixels-10);

        xMargin = g.getFontMetrics().stringWidth(xLabels[3]) / 2;
        xPtr = (8*(xpixels-1))/10 - xMargin;
        g.drawString(xLabels[3], xPtr, ypixels-10);

        g.setColor(Color.black);
        for (i=0; i<numPoints; i++)
        {
            // Each point is a 4×4 square offset by the 2.5 added before truncation; y is
            // subtracted from the height because Swing's y axis grows downward.
            xpixels = (int)( 2.5 + (x[i] * xScale));
            ypixels = getHeight() - (int)( 2.5 + (y[i] * yScale));
            g.fillRect(xpixels, ypixels, 4, 4);
        }

        // The fit line runs from x = 0, where the load is LoResult, to the right edge, where the
        // elongation equals xFullScale and the load is 1000·LfResult·xFullScale + LoResult, so the
        // factor of 1000 removed in the constructor is put back.
        if (calc.calculateButton.isSelected())
        {
            g.setColor(Color.green.darker());
            int pix1x, pix1y, pix2x, pix2y;

            pix1x = 0;
            pix1y = (int)(getHeight() - (yScale * calc.LoResult));
            pix2x = getWidth();
            pix2y = (int)(getHeight() - (yScale * ((1000.0 * calc.LfResult * xFullScale) + calc.LoResult)));

            g.drawLine(pix1x, pix1y, pix2x, pix2y);
        }
    }

    // -------------------------------------------------------------------------
    // Must do the following:
    //
    // Find a round (high) value for maxValue
    //
    // Must be either 2, 5, or 10 * a power of 10
    // -------------------------------------------------------------------------
    double findFullScale(double maxValue)
    {
        double fx;
        int i;

        // The integer part of the base-10 logarithm gives the power: 37 gives i = 1, fx = 3.7, and
        // a result of 5 × 10 = 50.
        i = (int)(Math.log(maxValue) / Math.log(10.0));
        // Casting truncates negative logarithms toward zero, so one is subtracted: 0.037 has a log
        // of −1.43, giving i = −2, fx = 3.7 and a result of 0.05.
        if (i < 0) --i;
        fx = maxValue / Math.pow(10.0, i);
        // A logarithm just below a whole number, as for 1000, leaves fx at 10: that is 1 times the
        // next power.
        if (fx >= 10.0) { fx /= 10.0; ++i; }

        // fx is raised to the next of 2, 5 or 10 and scaled back by 10^i; a value of exactly 2 or
        // 5 moves up a step, so 20 gives 50.
        if (fx < 2.0)       fx = 2.0 * Math.pow(10.0, i);
        else if (fx < 5.0)  fx = 5.0 * Math.pow(10.0, i);
        else if (fx < 10.0) fx = 10.0 * Math.pow(10.0, i);

        return fx;
    }
}
