/*
 * Builds a Swing internal frame with three calculator tabs for bolts, each fed by text fields and
 * driven by its own button. The area tab gives a length-weighted average cross-section over up to
 * five sections, or a plain circle area when only one diameter is given. The effective-length tab
 * adds a fraction of each end diameter to the grip length, chosen by the end type. The load tab
 * multiplies area by modulus and divides by length. A single actionPerformed dispatches every
 * button and the modulus combo by event source, and the first two tabs also write their result
 * into the load tab's inputs so the tabs chain.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class BoltCalc extends JInternalFrame implements ActionListener, KeyListener
{
	/**
	 * Static flag shared by every instance; within this class it is only ever cleared, by
	 * BoltCalcCloser when the frame starts closing.
	 */
	public static boolean isOpen = false;

	//Top level objects
	JTabbedPane boltCalcTabbedPane = new JTabbedPane();
	/**
	 * Content of the third tab; jbInit adds the tabs in the order area, effective length, then
	 * load factor.
	 */
	JPanel loadFactorCalc = new JPanel();
	JPanel areaCalc = new JPanel();
	JPanel LgCalc = new JPanel();

	//Area calculator components
	JPanel areaDataPanel = new JPanel();
	JPanel areaResultPanel = new JPanel();
	JLabel areaResultL = new JLabel("     Average Area is: ");
	JTextField areaResult = new JTextField("Area answer goes here");

	JLabel areaLen1L = new JLabel(" 1: ");
	JLabel areaLen2L = new JLabel(" 2: ");
	JLabel areaLen3L = new JLabel(" 3: ");
	JLabel areaLen4L = new JLabel(" 4: ");
	JLabel areaLen5L = new JLabel(" 5: ");
	/**
	 * Every input starts as "na", which fails number parsing, so an untouched row counts as empty
	 * in the area calculation rather than as zero.
	 */
	JTextField areaLen1T = new JTextField("na");
	JTextField areaDiam1T = new JTextField("na");
	JTextField areaLen2T = new JTextField("na");
	JTextField areaDiam2T = new JTextField("na");
	JTextField areaLen3T = new JTextField("na");
	JTextField areaDiam4T = new JTextField("na");
	JTextField areaDiam3T = new JTextField("na");
	JTextField areaLen4T = new JTextField("na");
	JTextField areaLen5T = new JTextField("na");
	JTextField areaDiam5T = new JTextField("na");

	JPanel areaTitlePanel = new JPanel();
	JLabel areaTitleL = new JLabel("Average Area in multiple section bolt");
	JPanel areaSection1 = new JPanel();
	JPanel areaSection2 = new JPanel();
	JPanel areaSection3 = new JPanel();
	JPanel areaSection4 = new JPanel();
	JPanel areaSection5 = new JPanel();
	JButton areaCalcButton = new JButton("Calc. Area");
	JPanel areaHeader = new JPanel();
	JLabel areaHeadSectionL = new JLabel("Section");
	JLabel areaHeadLenL = new JLabel("Length");
	JLabel areaHeadDiamL = new JLabel("Diameter");
	/**
	 * Text field that shows the area tab's result; every area outcome, including errors, is also
	 * copied into loadAreaT.
	 */
	JTextField areaResultT = new JTextField("na");

	//Effective length calculator components
	JPanel LgDataP = new JPanel();
	JPanel LgTitleP = new JPanel();
	JPanel LgResultP = new JPanel();
	JButton LgCalcButton = new JButton("Calc. Eff. Len.");
	JLabel LgTitleL = new JLabel("Convert Grip to Effective Length");
	JPanel LgGripP = new JPanel();
	JPanel LgEnd1P = new JPanel();
	JPanel LgEnd2P = new JPanel();
	JLabel LgEnd2L = new JLabel("Bolt End Two Diameter: ");
	JLabel LgResultL = new JLabel(" Eff. Length: ");
	/**
	 * Effective-length result; every outcome is mirrored into loadGripT on the load tab.
	 */
	JTextField LgResultT= new JTextField("na");
	JTextField LgEnd2T = new JTextField("na");
	/**
	 * Items are added in the order nut, head, blind hole, and actionPerformed maps those indices
	 * 0, 1, 2 to diameter fractions, so the order must not change.
	 */
	JComboBox LgEnd2C = new JComboBox();
	JLabel LgEnd1L = new JLabel("Bolt End One Diameter: ");
	JTextField LgEnd1T = new JTextField("na");
	JComboBox LgEnd1C = new JComboBox();
	JTextField LgGripT = new JTextField("na");
	JLabel LgGripL = new JLabel("Grip Length:");
	Main main;

	//Load Factor components
	JButton loadCalcButton = new JButton("Calc. Load Factor");
	JLabel loadResultL = new JLabel("  Load Factor: ");
	JTextField loadResultT = new JTextField("na");
	JPanel loadResultP = new JPanel();
	JPanel loadTitleP = new JPanel();
	JLabel loadTitleL = new JLabel("Load Factor - load/elongation ratio");
	JPanel loadDataP = new JPanel();
	JTextField loadAreaT = new JTextField("na");
	JLabel loadAreaL = new JLabel("  Area :  ");
	JPanel loadAreaP = new JPanel();
	JTextField loadGripT = new JTextField("na");
	JLabel loadGripL = new JLabel("Eff. Len.: ");
	JPanel loadGripP = new JPanel();
	/**
	 * Filled from ModulusTable.table in table order, so a combo index is also a table index; index
	 * 0 acts as the custom entry whose value is never copied into loadModT.
	 */
	JComboBox loadModC = new JComboBox();
	JTextField loadModT = new JTextField("na");
	JLabel loadModL = new JLabel("Elastic Modulus:  ");
	JPanel loadModP = new JPanel();
	/**
	 * Set in jbInit and used as the parent of every error dialog.
	 */
	JPanel contentPane;

	/**
	 * Creates the bolt calculator frame
	 */
	public BoltCalc(Main owner)
	{
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		super("Bolt Calculator", true, true, true, true);
		setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));
		// Registered before jbInit runs, so closing resets isOpen even if the layout build failed.
		addInternalFrameListener(new BoltCalcCloser());
		main = owner;
		try
		{
			// Any exception from building the layout is printed and swallowed, so construction
			// finishes with a possibly partly built frame.
			jbInit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Method to calculate area of a circle given diameter
	 */
	double area(double diam)
	{
		// Circle area from diameter, pi times the radius squared; a diameter of 2 gives pi times 1
		// times 1, about 3.1416.
		return Math.PI * (diam / 2) * (diam / 2);
	}
	void jbInit() throws Exception
	{
		//Layout rest of components
		areaSection1.setBorder(BorderFactory.createEtchedBorder());
		areaSection2.setBorder(BorderFactory.createEtchedBorder());
		areaSection2.setLayout(new GridLayout());
		areaSection3.setBorder(BorderFactory.createEtchedBorder());
		areaSection3.setLayout(new GridLayout());
		areaSection4.setBorder(BorderFactory.createEtchedBorder());
		areaSection5.setBorder(BorderFactory.createEtchedBorder());
		areaHeadSectionL.setBorder(BorderFactory.createEtchedBorder());
		areaHeadSectionL.setHorizontalAlignment(SwingConstants.CENTER);
		areaHeadLenL.setBorder(BorderFactory.createEtchedBorder());
		areaHeadLenL.setHorizontalAlignment(SwingConstants.CENTER);
		areaHeadDiamL.setBorder(BorderFactory.createEtchedBorder());
		areaHeadDiamL.setDoubleBuffered(false);
		areaHeadDiamL.setHorizontalAlignment(SwingConstants.CENTER);
		areaResultT.setSelectionStart(11);

		LgResultT.setSelectionStart(11);
		LgResultL.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		LgResultP.setBorder(BorderFactory.createEtchedBorder());
		LgResultL.setHorizontalAlignment(SwingConstants.RIGHT);
		LgTitleL.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
		LgGripP.setBorder(BorderFactory.createEtchedBorder());
		// These bounds position the panel because LgDataP is given a null layout further down;
		// without them the panel would have no size.
		LgGripP.setBounds(new Rectangle(58, 17, 269, 30));
		LgEnd1P.setBorder(BorderFactory.createEtchedBorder());
		LgEnd1P.setBounds(new Rectangle(7, 63, 370, 30));
		LgEnd2P.setBorder(BorderFactory.createEtchedBorder());
		LgEnd2P.setBounds(new Rectangle(7, 99, 371, 33));

		LgEnd2L.setHorizontalAlignment(SwingConstants.RIGHT);
		LgEnd2T.setText("na");
		LgEnd1L.setHorizontalAlignment(SwingConstants.RIGHT);
		LgGripT.setOpaque(true);
		LgGripL.setDoubleBuffered(false);
		LgGripL.setHorizontalAlignment(SwingConstants.RIGHT);
		LgTitleP.setAlignmentX((float)0.5);
		LgTitleP.setBorder(BorderFactory.createEtchedBorder());
		// The tooltip states the rule the LgCalcButton branch applies: half a diameter per nut or
		// blind hole, one third per head.
		LgTitleP.setToolTipText("This page is used to come up with a approximation of the effective \nlength of a fastener system.  The effective is found by adding to \nthe grip length half a diameter for each nut and one third of a diameter \nfor a head.  A blind hole is considered equal to a nut.  THIS IS \nONLY AN APPROXIMATION FOR BETTER ACCURACY FIELD CALIBRATE!!");
		this.setTitle("Bolt Factor Calculator");
		areaResultPanel.setBorder(BorderFactory.createEtchedBorder());
		areaResultL.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
		areaResult.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		areaResultL.setHorizontalAlignment(SwingConstants.RIGHT);
		areaLen1L.setHorizontalAlignment(SwingConstants.RIGHT);
		areaLen1L.setHorizontalTextPosition(SwingConstants.CENTER);
		areaLen1T.setHorizontalAlignment(SwingConstants.CENTER);
		areaDiam1T.setHorizontalAlignment(SwingConstants.CENTER);
		areaLen2L.setHorizontalAlignment(SwingConstants.RIGHT);
		areaLen2T.setHorizontalAlignment(SwingConstants.CENTER);
		areaDiam2T.setHorizontalAlignment(SwingConstants.CENTER);
		areaLen3L.setHorizontalAlignment(SwingConstants.RIGHT);
		areaLen3T.setHorizontalAlignment(SwingConstants.CENTER);
		areaDiam4T.setHorizontalAlignment(SwingConstants.CENTER);
		areaDiam3T.setHorizontalAlignment(SwingConstants.CENTER);
		areaLen4L.setHorizontalAlignment(SwingConstants.RIGHT);
		areaLen4T.setHorizontalAlignment(SwingConstants.CENTER);
		areaLen5L.setAlignmentX((float)0.0);
		areaLen5L.setHorizontalAlignment(SwingConstants.RIGHT);
		areaLen5L.setHorizontalTextPosition(SwingConstants.RIGHT);
		areaLen5T.setHorizontalAlignment(SwingConstants.CENTER);
		areaDiam5T.setHorizontalAlignment(SwingConstants.CENTER);
		areaTitlePanel.setBorder(BorderFactory.createEtchedBorder());
		areaTitleL.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
		loadTitleP.setBorder(BorderFactory.createEtchedBorder());
		loadTitleL.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 18));
		loadResultL.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
		loadResultL.setHorizontalAlignment(SwingConstants.RIGHT);
		loadResultT.setSelectionStart(11);
		loadResultP.setBorder(BorderFactory.createEtchedBorder());
		loadAreaT.setOpaque(true);
		loadAreaL.setHorizontalAlignment(SwingConstants.RIGHT);
		loadAreaL.setDoubleBuffered(false);
		// Absolute bounds are needed here as well, since loadDataP uses a null layout.
		loadAreaP.setBounds(new Rectangle(48, 13, 269, 30));
		loadAreaP.setBorder(BorderFactory.createEtchedBorder());
		loadGripT.setOpaque(true);
		loadGripL.setHorizontalAlignment(SwingConstants.RIGHT);
		loadGripL.setDoubleBuffered(false);
		loadGripP.setBounds(new Rectangle(47, 59, 269, 30));
		loadGripP.setBorder(BorderFactory.createEtchedBorder());
		loadModL.setHorizontalAlignment(SwingConstants.RIGHT);
		loadModP.setBounds(new Rectangle(6, 106, 371, 33));
		loadModP.setBorder(BorderFactory.createEtchedBorder());

		LgEnd1C.addItem(" Nut (50%) ");
		LgEnd1C.addItem(" Head (33%) ");
		LgEnd1C.addItem(" Blind Hole (50%) ");
		LgEnd2C.addItem(" Nut (50%) ");
		LgEnd2C.addItem(" Head (33%) ");
		LgEnd2C.addItem(" Blind Hole (50%) ");


		// One entry per table row, so the selected index can be used directly as an index into
		// ModulusTable.table.
		for(int i = 0;i < ModulusTable.table.length; i++)
			loadModC.addItem(ModulusTable.table[i].name);
		loadResultP.setLayout(new GridLayout(1, 3));
		loadResultP.add(loadCalcButton, null);
		loadResultP.add(loadResultL, null);
		loadResultP.add(loadResultT, null);
		loadAreaP.setLayout(new GridLayout());
		loadAreaP.add(loadAreaL, null);
		loadAreaP.add(loadAreaT, null);
		loadGripP.setLayout(new GridLayout());
		loadGripP.add(loadGripL, null);
		loadGripP.add(loadGripT, null);
		// Null layout: children appear only where their setBounds calls placed them.
		loadDataP.setLayout(null);
		loadDataP.add(loadGripP, null);
		loadDataP.add(loadAreaP, null);
		loadDataP.add(loadModP, null);
		loadModP.setLayout(new GridLayout());
		loadModP.add(loadModL, null);
		loadModP.add(loadModT, null);
		loadModP.add(loadModC, null);
		loadFactorCalc.setLayout(new BorderLayout());
		loadFactorCalc.add(loadResultP, "South");
		loadFactorCalc.add(loadDataP, "Center");
		loadFactorCalc.doLayout();
		areaTitlePanel.add(areaTitleL);
		areaResultPanel.setLayout(new GridLayout(1, 3));
		areaResultPanel.add(areaCalcButton, null);
		areaResultPanel.add(areaResultL, null);
		areaResultPanel.add(areaResultT, null);
		areaHeader.setLayout(new GridLayout());
		areaHeader.add(areaHeadSectionL, null);
		areaHeader.add(areaHeadLenL, null);
		areaHeader.add(areaHeadDiamL, null);
		areaSection1.setLayout(new GridLayout());
		areaSection1.add(areaLen1L, null);
		areaSection1.add(areaLen1T, null);
		areaSection1.add(areaDiam1T, null);
		areaSection2.add(areaLen2L, null);
		areaSection2.add(areaLen2T, null);
		areaSection2.add(areaDiam2T, null);
		areaSection3.add(areaLen3L, null);
		areaSection3.add(areaLen3T, null);
		areaSection3.add(areaDiam3T, null);
		areaSection4.setLayout(new GridLayout());
		areaSection4.add(areaLen4L, null);
		areaSection4.add(areaLen4T, null);
		areaSection4.add(areaDiam4T, null);
		areaSection5.setLayout(new GridLayout());
		areaSection5.add(areaLen5L, null);
		areaSection5.add(areaLen5T, null);
		areaSection5.add(areaDiam5T, null);
		// Six rows: the header, then one row for each of the five sections.
		areaDataPanel.setLayout(new GridLayout(6, 1));
		areaDataPanel.add(areaHeader, null);
		areaDataPanel.add(areaSection1, null);
		areaDataPanel.add(areaSection2, null);
		areaDataPanel.add(areaSection3, null);
		areaDataPanel.add(areaSection4, null);
		areaDataPanel.add(areaSection5, null);
		areaCalc.setLayout(new BorderLayout());
		areaCalc.add(areaDataPanel, "Center");
		areaCalc.add(areaTitlePanel, "North");
		areaCalc.add(areaResultPanel, "South");
		areaCalc.doLayout();
		LgTitleP.add(LgTitleL, null);
		LgResultP.setLayout(new GridLayout(1, 3));
		LgResultP.add(LgCalcButton, null);
		LgResultP.add(LgResultL, null);
		LgResultP.add(LgResultT, null);
		LgGripP.setLayout(new GridLayout());
		LgGripP.add(LgGripL, null);
		LgGripP.add(LgGripT, null);
		LgEnd1P.setLayout(new GridLayout());
		LgEnd1P.add(LgEnd1L, null);
		LgEnd1P.add(LgEnd1T, null);
		LgEnd1P.add(LgEnd1C, null);
		LgEnd2P.setLayout(new GridLayout());
		LgEnd2P.add(LgEnd2L, null);
		LgEnd2P.add(LgEnd2T, null);
		LgEnd2P.add(LgEnd2C, null);
		LgDataP.setLayout(null);
		LgDataP.add(LgGripP, null);
		LgDataP.add(LgEnd1P, null);
		LgDataP.add(LgEnd2P, null);
		LgCalc.setLayout(new BorderLayout());
		LgCalc.add(LgTitleP, "North");
		LgCalc.add(LgResultP, "South");
		LgCalc.add(LgDataP, "Center");
		// Tab icons are loaded as resources relative to the Main class; the tabs carry icons but
		// no titles.
		boltCalcTabbedPane.add(areaCalc, new ImageIcon(Main.class.getResource("1.png")));
		boltCalcTabbedPane.add(LgCalc, new ImageIcon(Main.class.getResource("2.png")));
		boltCalcTabbedPane.add(loadFactorCalc, new ImageIcon(Main.class.getResource("3.png")));
		loadFactorCalc.add(loadTitleP, "North");
		loadTitleP.add(loadTitleL);
		boltCalcTabbedPane.setTabPlacement(SwingConstants.BOTTOM);
		contentPane = (JPanel) getContentPane();
		contentPane.add(boltCalcTabbedPane);
		// All three buttons, the modulus combo and Enter in the modulus field route to
		// actionPerformed; typing in the modulus field also triggers keyTyped.
		loadCalcButton.addActionListener(this);
		areaCalcButton.addActionListener(this);
		LgCalcButton.addActionListener(this);
		loadModC.addActionListener(this);
		loadModT.addActionListener(this);
		loadModT.addKeyListener(this);
		// The frame is made visible before it is sized to 400 by 300.
		this.setVisible(true);
		this.setSize(400, 300);
	}
	public void keyPressed(KeyEvent e)
	{
	}
	public void keyReleased(KeyEvent e)
	{
	}
	/**
	 * Any key typed in the modulus field moves the combo back to index 0, marking the value as
	 * custom; that selection fires an action with index 0, which leaves the text unchanged, so
	 * there is no loop.
	 */
	public void keyTyped(KeyEvent e)
	{
		loadModC.setSelectedIndex(0);
	}
	/**
	 * Dispatches on which component fired; each branch writes its own result and error text and
	 * does not depend on the others.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == loadModC)
		{
			int i = loadModC.getSelectedIndex();
			// Index 0 is skipped so a custom value is not overwritten; any other index writes that
			// table entry's value, divided by MiniMath.MILLION and formatted, into loadModT.
			if(i != 0)
				loadModT.setText(MiniMath.formatModulus(ModulusTable.table[i].val / MiniMath.MILLION));
		}
		else if(e.getSource() == loadModT)
		{
			// Enter pressed in the modulus field also marks the value as custom.
			loadModC.setSelectedIndex(0);
		}
		else if(e.getSource() == loadCalcButton)
		{
			double area = 0, modulus = 0, length = 0;

			try
			{
				// If any of the three fields fails to parse, the rest are skipped, the result
				// shows "Error!" and a dialog appears; values that do parse are not range checked.
				modulus = Double.parseDouble(loadModT.getText());
				area = Double.parseDouble(loadAreaT.getText());
				length = Double.parseDouble(loadGripT.getText());
			}catch(NumberFormatException except)
			{
				//populate result box with error
				loadResultT.setText("Error!");
				//Throw up error dialog
				ErrorDialog.show(contentPane, "Error found in input fields!");
				return;
			}
			String result = "";
			// Metric mode divides by an extra 1000; area 2, modulus 30, length 4 gives 15 in
			// imperial and 0.015 in metric. A length of zero raises no exception but gives
			// Infinity, or NaN when the numerator is also zero.
			if(Main.isMetric)
				result = String.valueOf((area * modulus) / (length * 1000));
			else
				result = String.valueOf((area * modulus) / length);
			loadResultT.setText(result);
		}
		else if(e.getSource() == areaCalcButton)
		{
			// A null after parsing means the field was blank or not a number; every parse failure
			// is swallowed so that row is treated as empty.
			Double len1 = null;
			Double len2 = null;
			Double len3 = null;
			Double len4 = null;
			Double len5 = null;
			Double diam1 = null, diam2 = null, diam3 = null;
			Double diam4 = null, diam5 = null;

			//Get values
			try
				{ len1 = new Double(areaLen1T.getText()); } catch(NumberFormatException except) {}

			try
				{ len2 = new Double(areaLen2T.getText()); } catch(NumberFormatException except) {}

			try
				{ len3 = new Double(areaLen3T.getText()); } catch(NumberFormatException except) {}

			try
				{ len4 = new Double(areaLen4T.getText()); } catch(NumberFormatException except) {}

			try
				{ len5 = new Double(areaLen5T.getText()); } catch(NumberFormatException except) {}

			try
				{ diam1 = new Double(areaDiam1T.getText()); } catch(NumberFormatException except) {}

			try
				{ diam2 = new Double(areaDiam2T.getText()); } catch(NumberFormatException except) {}

			try
				{ diam3 = new Double(areaDiam3T.getText()); } catch(NumberFormatException except) {}

			try
				{ diam4 = new Double(areaDiam4T.getText()); } catch(NumberFormatException except) {}

			try
				{ diam5 = new Double(areaDiam5T.getText()); } catch(NumberFormatException except) {}

			//Now check the values
			boolean successOnce = false;
			// First pass: a row with a positive length must also have a positive diameter,
			// otherwise fail is set; successOnce records that at least one row has both.
			boolean fail = false;

			// A length that is zero, negative or unparseable makes the row count as having no
			// length, whatever its diameter holds.
			if((len1 != null) && (len1.doubleValue() > 0))
			{
				if((diam1 != null) && (diam1.doubleValue() > 0))
				{
					successOnce = true;
				}
				else
				{
					fail = true;
				}
			}
			if((len2 != null) && (len2.doubleValue() > 0))
			{
				if((diam2 != null) && (diam2.doubleValue() > 0))
				{
					successOnce = true;
				}
				else
					fail = true;
			}
			if((len3 != null) && (len3.doubleValue() > 0))
			{
				if((diam3 != null) && (diam3.doubleValue() > 0))
				{
					successOnce = true;
				}
				else
					fail = true;
			}
			if((len4 != null) && (len4.doubleValue() > 0))
			{
				if((diam4 != null) && (diam4.doubleValue() > 0))
				{
					successOnce = true;
				}
				else
					fail = true;
			}
			if((len5 != null) && (len5.doubleValue() > 0))
			{
				if((diam5 != null) && (diam5.doubleValue() > 0))
				{
					successOnce = true;
				}
				else
					fail = true;
			}

			//Case for output
			if(fail)
			{
				// The load tab's area is also set to "Error!" so a stale earlier area cannot be
				// used there.
				areaResultT.setText("Error!");
				loadAreaT.setText("Error!");
				ErrorDialog.show(contentPane, "Error found in input fields!");
				return;
			}

			else if(!successOnce)
			{
				// No row had a positive length, so single-diameter mode applies: exactly one
				// positive diameter gives its plain circle area, while two or more are an error
				// because they cannot be weighted.
				Double diamOfOnly = null;
				if((diam1 != null) && (diam1.doubleValue() > 0))
				{
					successOnce = true;
					diamOfOnly = diam1;
				}
				// Example: diameters in rows 1 and 3 with no lengths; row 1 sets successOnce, then
				// row 3 finds it already set and reports that each segment needs a length.
				if((diam2 != null) && (diam2.doubleValue() > 0))
				{
					if(successOnce)
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					successOnce = true;
					diamOfOnly = diam2;
				}
				if((diam3 != null) && (diam3.doubleValue() > 0))
				{
					if(successOnce)
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					successOnce = true;
					diamOfOnly = diam3;
				}
				if((diam4 != null) && (diam4.doubleValue() > 0))
				{
					if(successOnce)
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					successOnce = true;
					diamOfOnly = diam4;
				}
				if((diam5 != null) && (diam5.doubleValue() > 0))
				{
					if(successOnce)
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					successOnce = true;
					diamOfOnly = diam5;
				}
				if(successOnce)
				{
					// Example: a diameter of 0.5 alone gives pi times 0.25 squared, about 0.19635,
					// shown on both tabs.
					String tmp = String.valueOf(area(diamOfOnly.doubleValue()));
					areaResultT.setText(tmp);
					loadAreaT.setText(tmp);
					return;
				}
				else
				{
					// Reached when no row has a positive length or a positive diameter.
					areaResultT.setText("Error!");
					loadAreaT.setText("Error!");
					ErrorDialog.show(contentPane, "no valid fields found!");
					return;
				}
			}
			else
			{
				// Weighted mode: at least one complete row exists and no row has a length without
				// a diameter; this pass now rejects any diameter that lacks a length.
				double overAllArea = 0;
				double totLen = 0;
				//Now do the calculation
				if((diam1 != null) && (diam1.doubleValue() > 0))
				{
					// The first pass only checked rows that had a length, so a diameter without a
					// length is caught here.
					if((len1 == null) || !(len1.doubleValue() > 0))
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					// Each row adds length times circle area. Example: row 1 length 2, diameter 1
					// gives 1.5708; row 2 length 1, diameter 2 gives 3.1416; the total 4.7124
					// divided by a total length of 3 gives 1.5708.
					overAllArea += len1.doubleValue() * area(diam1.doubleValue());
					totLen += len1.doubleValue();
				}
				if((diam2 != null) && (diam2.doubleValue() > 0))
				{
					if((len2 == null) || !(len2.doubleValue() > 0))
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					overAllArea += len2.doubleValue() * area(diam2.doubleValue());
					totLen += len2.doubleValue();
				}
				if((diam3 != null) && (diam3.doubleValue() > 0))
				{
					if((len3 == null) || !(len3.doubleValue() > 0))
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					overAllArea += len3.doubleValue() * area(diam3.doubleValue());
					totLen += len3.doubleValue();
				}
				if((diam4 != null) && (diam4.doubleValue() > 0))
				{
					if((len4 == null) || !(len4.doubleValue() > 0))
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					overAllArea += len4.doubleValue() * area(diam4.doubleValue());
					totLen += len4.doubleValue();
				}
				if((diam5 != null) && (diam5.doubleValue() > 0))
				{
					if((len5 == null) || !(len5.doubleValue() > 0))
					{
						areaResultT.setText("Error!");
						loadAreaT.setText("Error!");
						ErrorDialog.show(contentPane, "Need a length of each segment!");
						return;
					}
					overAllArea += len5.doubleValue() * area(diam5.doubleValue());
					totLen += len5.doubleValue();
				}
				//All segments are valid, so output the length-weighted average area
				String tmp = String.valueOf(overAllArea / totLen);
				// totLen is positive here because successOnce guaranteed at least one row with
				// both a positive length and a positive diameter, and that row is added in this
				// pass.
				areaResultT.setText(tmp);
				loadAreaT.setText(tmp);
			}
		}
		else if(e.getSource() == LgCalcButton)
		{
			// All three inputs must parse; if any fails, both this tab and loadGripT show
			// "Error!".
			double end1, end2, length;

			end1 = end2 = length = 0;
			try
			{
				end1 = Double.parseDouble(LgEnd1T.getText());
				end2 = Double.parseDouble(LgEnd2T.getText());
				length = Double.parseDouble(LgGripT.getText());
			}catch(NumberFormatException except)
			{
				LgResultT.setText("Error!");
				loadGripT.setText("Error!");
				ErrorDialog.show(contentPane, "Error found in input field!");
				return;
			}
			double nut1factor = 0;
			double nut2factor = 0;
			// Index 0 (nut) and index 2 (blind hole) both add half a diameter, and index 1 (head)
			// adds one third; any index not listed leaves the factor at 0.
			switch(LgEnd1C.getSelectedIndex())
			{
				case 2:
				case 0:
					nut1factor = .5;
					break;
				case 1:
					nut1factor = 1 / 3.0;
			}
			switch(LgEnd2C.getSelectedIndex())
			{
				case 2:
				case 0:
					nut2factor = .5;
					break;
				case 1:
					nut2factor = 1 / 3.0;
			}
			// Example: grip 2, end one a nut of diameter 0.5 and end two a head of diameter 0.75
			// gives 2 + 0.25 + 0.25 = 2.5, formatted by MiniMath.effLenFmt.
			String tmp = MiniMath.effLenFmt.format(length + nut2factor * end2 + nut1factor * end1);
			LgResultT.setText(tmp);
			loadGripT.setText(tmp);
		}
	}
	/**
	 * Only the closing event does anything; the other callbacks are required by
	 * InternalFrameListener and left empty.
	 */
	class BoltCalcCloser implements InternalFrameListener
	{
		public void internalFrameClosing(InternalFrameEvent e)
		{
			// Cleared when closing begins rather than after the close completes.
			isOpen = false;
		}
		public void internalFrameClosed(InternalFrameEvent e)
		{
		}
		public void internalFrameOpened(InternalFrameEvent e)
		{
		}
		public void internalFrameIconified(InternalFrameEvent e)
		{
		}
		public void internalFrameDeiconified(InternalFrameEvent e)
		{
		}
		public void internalFrameActivated(InternalFrameEvent e)
		{
		}
		public void internalFrameDeactivated(InternalFrameEvent e)
		{
		}
	}
}
