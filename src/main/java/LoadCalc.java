/*
 * Shows an internal frame that plots a group's load against elongation, with a result row of load
 * factor and load offset fields. The constructor first builds a LoadGraph for the group and passes
 * itself along. If the graph has not set goodData by the time that call returns, the frame is
 * disposed and no widgets are built. Otherwise jbInit assembles a heading, the graph with axis
 * labels, and the result row, and the toggle button repaints the frame when clicked. The
 * isRegression flag only picks the heading text.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class LoadCalc
    extends JInternalFrame
	implements ActionListener {
    JPanel resultPanel = new JPanel();
    LoadGraph graphPanel;
    JPanel headingPanel = new JPanel();
    JPanel centerPanel = new JPanel();
    JLabel LfLabel = new JLabel("Load Factor:");
    JTextField LfTextField = new JTextField("value");
    JLabel LoLabel = new JLabel("Load Offset:");
    JTextField LoTextField = new JTextField("value");
    JToggleButton calculateButton = new JToggleButton("Show Line");
    JLabel headinTitle = new JLabel();
    JPanel xAxisPanel = new JPanel();
    JPanel yAxisPanel = new JPanel();

    double LfResult;
    double LoResult;

    /**
     * Cleared when the user starts closing the frame.
     */
    boolean isOpen;
    /**
     * Stays false unless the graph sets it during its own construction; the constructor checks it
     * right after.
     */
    boolean goodData;
	boolean isRegression;
	Group group;
	
    public LoadCalc(Group group, boolean isRegression) {
    		super("Load Factor Calculator", true, true, true, true);
    		addInternalFrameListener(new Closer());
			
			setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));
			
			this.group = group;
			this.isRegression = isRegression;
			// the graph sets goodData when the group holds usable data
			graphPanel = new LoadGraph(group, this);
        
	        // Returning before jbInit means a frame for unusable data never gets its panels and is
	        // never made visible.
	        if (!goodData) {
				dispose();
				return;
			}
	        
	        try {
	            // Any exception while building is printed and the constructor returns normally,
	            // leaving the frame as far as it was built.
	            jbInit();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			
    }


    void jbInit() throws Exception {
        JPanel topLevel = (JPanel) getContentPane();
        topLevel.setLayout(new BorderLayout());

        //******************************************************************************
        // results panel, south of the frame

        resultPanel.setLayout(new GridLayout(1, 4, 10, 10));
        centerPanel.setLayout(new BorderLayout());
        // The toggle starts selected; clicking it only triggers a repaint.
        calculateButton.setSelected(true);
        calculateButton.addActionListener(this);

        //******************************************************************************

        resultPanel.setBorder(BorderFactory.createEtchedBorder());
        headingPanel.setBorder(BorderFactory.createEtchedBorder());
        centerPanel.setBorder(BorderFactory.createEtchedBorder());

        JLabel xAxisLabel = new JLabel("ELONGATION");
        xAxisLabel.setHorizontalAlignment(SwingConstants.CENTER);
        xAxisLabel.setVerticalAlignment(SwingConstants.CENTER);
        xAxisPanel.add(xAxisLabel);

        JLabel yAxisLabel = new JLabel("LOAD");
        yAxisLabel.setHorizontalAlignment(SwingConstants.CENTER);
        yAxisLabel.setVerticalAlignment(SwingConstants.CENTER);
        yAxisPanel.add(yAxisLabel);

        centerPanel.setBorder(BorderFactory.createEtchedBorder());
        centerPanel.add(graphPanel, BorderLayout.CENTER);
        centerPanel.add(xAxisPanel, BorderLayout.SOUTH);
        centerPanel.add(yAxisPanel, BorderLayout.WEST);

        // A grid layout lets each axis label fill its strip, and the centered alignment then keeps
        // the text in the middle.
        xAxisPanel.setLayout(new GridLayout());
        yAxisPanel.setLayout(new GridLayout());

        headinTitle.setFont(new java.awt.Font("Arial", Font.PLAIN, 18));
        if (isRegression) headinTitle.setText("Load Factor Linear Regression");
			else headinTitle.setText("Load Factor Vector");
			
        topLevel.add(headingPanel, BorderLayout.NORTH);
        topLevel.add(centerPanel, BorderLayout.CENTER);
        topLevel.add(resultPanel, BorderLayout.SOUTH);

        resultPanel.add(calculateButton);

        LfLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resultPanel.add(LfLabel);
        resultPanel.add(LfTextField);
        LoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        resultPanel.add(LoLabel);
        resultPanel.add(LoTextField);

        headingPanel.add(headinTitle, null);
        setVisible(true);
        this.setResizable(true);
        // Pack sizes the frame to the preferred sizes of its contents, after the frame has been
        // made visible and resizable.
        this.pack();
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == calculateButton) this.repaint();
    }
    
	/**
	 * Only the closing event has an effect; the other callbacks are required by the interface and
	 * left empty.
	 */
	class Closer implements InternalFrameListener {	
		public void internalFrameClosing(InternalFrameEvent e) {
			isOpen = false;		
		}
		public void internalFrameClosed(InternalFrameEvent e) { }
		public void internalFrameOpened(InternalFrameEvent e) { }
		public void internalFrameIconified(InternalFrameEvent e) { }
		public void internalFrameDeiconified(InternalFrameEvent e) { }
		public void internalFrameActivated(InternalFrameEvent e) { }
		public void internalFrameDeactivated(InternalFrameEvent e) { }	
	}

}
