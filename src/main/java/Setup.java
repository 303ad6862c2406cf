/*
 * Decodes one setup record from a BinaryFile at construction, unpacking two packed flag bytes and
 * a probe flag byte into separate fields and reading past the record's unused tail. On demand,
 * buildFrame shows every value in a fixed-size, read-only internal frame of labelled fields, built
 * once and reused. The SetupList's openSetups vector tracks which Setup frames are showing:
 * buildFrame adds to it and closing the frame removes from it. actionPerformed, called from the
 * Setup's button in the list, uses it to choose between bringing the frame forward and adding it
 * to the desktop.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class Setup
	implements ActionListener, InternalFrameListener {

	/**
	 * Shared across all Setup frames to cascade them: positions step by 20 pixels from 0 to 120,
	 * then start again.
	 */
	public static int numOpenFrames = 0;

	public final int WAVE_SIZE = 156;
	public final int NUM_READ_SIZE = 176;

	public String name;
	public String note;

	/**
	 * Scratch for raw flag values; after construction it holds the second flag byte, not the
	 * first.
	 */
	int flags;

	/* first flags byte:
		7	isDeleted
		65	measMode	0 = P-E,   1 = P-E GT,   2 = E-E
		432	ascanMode	0 = RF,  1 = RECTIFIED,   3 = DIGITS
		1	alarmOn
		0	delayOver48*/
	public boolean	isDeleted;
	public int	measMode;
		public int	ascanMode;
		public boolean	alarmOn;
		public boolean	scanOn;
		public boolean	gateOver48;
		public boolean	delayOver48;
	/* second flags byte: 765 quantity, 43 temperatureMode, 321 calMode */
		public int	quantity;
		public int	temperatureMode;
		public int	calMode;
		double	cal_Tc;
		double	cal1_time;
		double	cal1_len;
		double	cal2_time;
		double	cal2_len;
		double	V;
		int	materialType;
		int	probeFlags;	/* 54:	pulseWidth
				7:	gateOver48
				1:	pePositivePolarity
				0:	eePositivePolarity */
		int	pulseWidth;
		boolean	pePositivePolarity;
		boolean	eePositivePolarity;
		int	gain;
		int	agcLevel;
		int	peThreshold;
		int	eeThreshold;
		int	gate1Len;	/* time * 1000 */
		int	gateHoldLen;
		int	currVPath;
		int	screenDelay;
		int	screenWidth;
		int	lowLimit;
		int	highLimit;
		double	cal_V;
		double	Sf;
		double	Tc;
		double	Lf;
		double	Lo;
		double	Lg;
		double	A;
		double	cal_Temp;
		double	Lapprox;
	int 	index;
	SetupList setupList;
	/**
	 * Null until the first buildFrame; kept after closing so later opens reuse it.
	 */
	SetupFrame frame;
	JPanel left = new JPanel();
	JPanel right = new JPanel();

	public Setup(BinaryFile file, SetupList setupList, int index) {

		this.setupList = setupList;
		this.index = index;

		file.getInt();	/* read, but not used */
		name = file.getString(21);
		note = file.getString(21);
		flags = file.getChar();

		// Example: a first flag byte of 0xA5 gives isDeleted true, measMode 1, ascanMode 1,
		// alarmOn false and delayOver48 true.
		isDeleted = (0 != (flags >> 7 & 0x01));
		measMode = (flags >> 5 & 0x03);
		ascanMode = (flags >> 2 & 0x07);
		alarmOn = (0 != (flags >> 1 & 0x01));
		delayOver48 = (0 != (flags & 0x01));

		flags = file.getChar();
		quantity = (flags >> 5 & 0x07);
		temperatureMode = (flags >> 3 & 0x03);
		calMode = (flags >> 1 & 0x07);

		cal_Tc = file.getFloat();
		cal1_time = file.getFloat();
		cal1_len = file.getFloat();
		cal2_time = file.getFloat();
		cal2_len = file.getFloat();
		V = file.getFloat();

		materialType = file.getInt();
		probeFlags = file.getChar();
		pulseWidth = (probeFlags >> 4 & 0x03);
		pePositivePolarity = (0 != (probeFlags >> 1 & 0x01));
	 	eePositivePolarity = (0 != (probeFlags & 0x01));
		gateOver48 = (0 != (probeFlags >> 7 & 0x01));

		gain = file.getChar();
		agcLevel = file.getChar();
		peThreshold = file.getChar();
		eeThreshold = file.getChar();
		file.getChar();			/* read, but not used */
		gate1Len = file.getInt();
		// Relies on gateOver48 from the probe flag byte just decoded; a stored 1500 with that bit
		// set becomes 49500, shown as 49.5 once divided by 1000.
		if (gateOver48) {
			gate1Len += 48000;
		}
		gateHoldLen = file.getInt();
		file.getInt();
		currVPath = file.getInt();
		screenDelay = file.getInt();
		// Uses bit 0 of the first flag byte, decoded above.
		if (delayOver48) {
			screenDelay += 48000;
		}
		screenWidth = file.getInt();
		lowLimit = file.getInt();
		highLimit = file.getInt();

		cal_V = file.getFloat();
		Sf = file.getFloat();
		Tc = file.getFloat();
		Lf = file.getFloat();
		Lo = file.getFloat();
		Lg = file.getFloat();
		A = file.getFloat();
		cal_Temp = file.getFloat();
		Lapprox = file.getFloat();

		// Reads past the rest of the record so the next Setup, built from the same BinaryFile by
		// SetupList, starts at its own record.
		for (int i = 0; i < 398; ++i) {
			file.getChar();
		}

	}

	public void outputSetup(BinaryFile file) throws java.io.IOException {
		for (int i = 0; i < NUM_READ_SIZE; ++i) {
			file.putChar((char) (0xFF));
		}
	}

	public JInternalFrame buildFrame() {
		// Reopening a closed frame: register it as open again and show it; the caller adds it back
		// to the desktop.
		if (null != frame) {
			setupList.openSetups.addElement(this);
			frame.setVisible(true);
			return frame;
		}

		frame = new SetupFrame(this, "Setup : " + (index+1),
		  false, // resizable
		  true, // closable
		  false, // maximizable
		  true); // iconifiable
		frame.setTitle("Setup : " + (index+1));

		JPanel panel = (JPanel) frame.getContentPane();
		frame.setResizable(false);

		// Two columns side by side, each a single column of SetupLabel rows, fourteen on each
		// side.
		panel.setLayout(new GridLayout(0,2));
		left.setLayout(new GridLayout(0,1));
		right.setLayout(new GridLayout(0,1));

		panel.add(left);
		panel.add(right);

		left.add(new SetupLabel("Setup File: ", setupList.name));
		left.add(new SetupLabel("Number: ", Integer.toString(index+1)));
		left.add(new SetupLabel("Name: ", name));
		left.add(new SetupLabel("Note: ", note));
		left.add(new SetupLabel("Measure Mode: ", measType()));
		left.add(new SetupLabel("Display Mode: ", ascanType()));
		left.add(new SetupLabel("Default Quan.: ", quantity()));
		left.add(new SetupLabel("Temp. Mode: ", temperatureMode()));
		left.add(new SetupLabel("Gain: ", Integer.toString(gain)));
		left.add(new SetupLabel("Thresh.: ", Integer.toString(peThreshold)));
		// The stored delay, width and gate values are integers divided by 1000 before formatting,
		// so 49500 becomes 49.5.
		left.add(new SetupLabel("Delay: ", MiniMath.formatLength(
			((double) screenDelay)/1000)));
		left.add(new SetupLabel("Width: ", MiniMath.formatLength(
			((double) screenWidth/1000))));
		left.add(new SetupLabel("Gate: ", MiniMath.formatLength(
			((double) gate1Len)/1000)));
		left.add(new SetupLabel("Approx. Len.: ", MiniMath.formatLength(Lapprox)));

		right.add(new SetupLabel("Velocity: ", MiniMath.formatV(V)));
		right.add(new SetupLabel("Temp. Coef.: ", MiniMath.formatTc(Tc)));
		right.add(new SetupLabel("Stress Factor: ", MiniMath.formatSf(Sf)));
		right.add(new SetupLabel("Load Factor: ", MiniMath.formatLf(Lf)));
		right.add(new SetupLabel("Load Offset: ", MiniMath.formatLf(Lo)));
		right.add(new SetupLabel("Area: ", MiniMath.formatA(A)));
		right.add(new SetupLabel("Effect. Len.: ", MiniMath.formatLg(Lg)));
		right.add(new SetupLabel("Cal Bar V: ", MiniMath.formatV(cal_V)));
		right.add(new SetupLabel("Cal Bar Tc: ", MiniMath.formatTc(cal_Tc)));
		right.add(new SetupLabel("Cal Bar Temp.: ", MiniMath.formatTemp(cal_Temp)));
		right.add(new SetupLabel("Cal Bar Time 1: ", MiniMath.formatTime(cal1_time)));
		right.add(new SetupLabel("Cal Bar Len. 1: ", MiniMath.formatLength(cal1_len)));
		right.add(new SetupLabel("Cal Bar Time 2: ", MiniMath.formatTime(cal2_time)));
		right.add(new SetupLabel("Cal Bar Len. 2: ", MiniMath.formatLength(cal2_len)));


		frame.setLocation(numOpenFrames*20, numOpenFrames*20);
		frame.setFrameIcon(new ImageIcon(Main.class.getResource(
								Main.st.tinyIconName())));
		// Wraps after the seventh frame, so offsets repeat 0, 20, ..., 120.
		numOpenFrames++;
		if (numOpenFrames > 6) {
			numOpenFrames = 0;
		}
		// Registered before showing so actionPerformed sees it as open.
		setupList.openSetups.addElement(this);
		frame.setVisible(true);
		frame.setSize(448, 306);
		// Added once, with the frame, so internalFrameClosed keeps openSetups in step each time
		// this frame closes.
		frame.addInternalFrameListener(this);

		return frame;
	}

	/**
	 * Called from this setup's button in the SetupList: an open frame is brought forward;
	 * otherwise the frame is built or reused and inserted at child index 0 of the list's desktop
	 * pane.
	 */
	public void actionPerformed(ActionEvent e) {
		if (setupList.openSetups.contains(this)) {
			frame.moveToFront();
		} else {
			setupList.getDesktopPane().add(buildFrame(), 0);
		}
	}

	/**
	 * Value 2 has no case and, like 5 to 7, shows as Error.
	 */
	public String ascanType() {
		String label = null;

		switch (ascanMode) {
			case 0: label = "RF";		break;
			case 1: label = "RECTIFIED";	break;
			case 3: label = "DIGITS";	break;
			default: label = "Error";	break;
		}

		return label;
	}

	/**
	 * Values 5 to 7 show as ERROR.
	 */
	public String quantity() {
		String label = null;

		switch (quantity) {
			case 0: label = "TIME";		break;
			case 1: label = "ELONGATION";	break;
			case 2: label = "LOAD";		break;
			case 3: label = "STRESS";	break;
			case 4: label = "STRAIN";	break;
		 	default: label = "ERROR";	break;
		}

		return label;
	}

	/**
	 * Value 3, the only other two-bit value, shows as ERROR.
	 */
	public String temperatureMode() {
		String label = null;

		switch (temperatureMode) {
			case 0:	label = "MANUAL";	break;
			case 1:	label = "SEMI-AUTO";	break;
			case 2: label = "AUTOMATIC";	break;
			default:label = "ERROR";	break;
		}

		return label;
	}

	public String velocity() {
		return	Double.toString(V);
	}

	public String pePolarityType() {
		if (pePositivePolarity) {
			return "POSITIVE";
		}

		return "NEGATIVE";
	}

	public String eePolarityType() {
		if (eePositivePolarity) {
			return "POSITIVE";
		}

		return "NEGATIVE";
	}

	public String measType() {
		switch (measMode) {
			case 0:	return "P-E";
			case 1:	return "P-E GT";
			case 2:	return "E-E";
			default:return "ERROR";
		}
	}

	/* InternalFrameListener; only closing the frame needs handling */
	public void internalFrameClosing(InternalFrameEvent e) {}
	/**
	 * Drops this setup from the open set, so its button rebuilds or re-adds the frame next time.
	 */
	public void internalFrameClosed(InternalFrameEvent e) {
		setupList.openSetups.remove(this);
	}
	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameDeiconified(InternalFrameEvent e) {}
	public void internalFrameActivated(InternalFrameEvent e) {}
	public void internalFrameDeactivated(InternalFrameEvent e) {}


}
