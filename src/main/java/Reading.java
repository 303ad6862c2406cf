/*
 * Holds one grid location's measurement record. The first constructor parses it from a BinaryFile
 * in a fixed field order, the second fills a deleted slot with placeholder values, and
 * outputReading writes the fields back in the same order. buildFrame lays out a window showing the
 * waveform, values MiniMath computes against the row's first reading, the bolt factors and the
 * display settings. actionPerformed either raises an already open window or builds one and wires
 * its buttons. The group's openLocs list gains the reading in buildFrame and loses it in
 * internalFrameClosing, and the static counter staggers where new windows appear.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class Reading implements ActionListener, InternalFrameListener {
   public JToggleButton rfRectView;
   public JToggleButton showRef;
   public JButton forceBT;
   public WavePanel wavePanel;
   /**
    * Shared by every reading and used to offset each new window by 20 px per step; once it passes
    * 6 it wraps to 0, so windows cycle through offsets 0 to 120 px.
    */
   public static int numOpenReadings = 0;
   public JLabel gratOne;
   public JLabel gratTwo;
   public JLabel gratThree;
   public JLabel gratFour;

   /**
    * Number of waveform samples read and written per record, one char each.
    */
   public final int WAVE_SIZE = 156;
   public final int NUM_READ_SIZE = 212;

   /**
    * Bit layout: bit 0 delayNotOver48, bit 1 isPos, bits 2 to 4 ascanMode, bits 5 and 6 measMode,
    * bit 7 isDeleted; outputReading writes this raw value, so the decoded fields below are not
    * folded back into it.
    */
   public int flags;
   // measMode, ascanMode, isPos, isDeleted, delayNotOver48 contained in the flags
   public boolean isDeleted;
   /**
    * When false, screenDelay holds the stored value plus 48000.
    */
   public boolean delayNotOver48;
   /**
    * 0, 1 and 2 map to P-E, P-E GT and E-E in measType; it picks the gain label and how many gate
    * rows buildFrame shows.
    */
   public int measMode;
   /**
    * A value of 3 hides the four graticule labels in buildFrame.
    */
   public int ascanMode;
   public boolean isPos;
   public int gain;
   public double TOF; // time of flight
   public double temperature;
   public double V;
   public double Sf;
   public double Tc;
   public double Lf;
   public double Lo; // load offset
   public double Lg;
   public double A;
   public double knownLoad;
   public int gateOnePos;
   public int gateTwoPos;
   public int screenWidth;
   public int screenDelay;
   public int agcLevel;
   public int threshold;
   /**
    * Signed after loading: stored values from 32769 up become negative.
    */
   public int gatePixelStart;
   public int gateTwoPixelStart;
   public int wave[];
   /**
    * Column letter, doubled for columns 26 and up, followed by the 1-based row, e.g. "BB2".
    */
   public String location;
   public Group grid;
   /**
    * Null until buildFrame runs, and set back to null after a forced elongation closes the window.
    */
   public ReadingFrame frame;
   public JButton button;
   public boolean isMoved;
   public int oldRow; //these variables used to determine if a moved reading is
   // still in the same row

   public Reading lref;

   /**
    * Fields must be read in exactly the order outputReading writes them; pos_in_file_header is the
    * row-major index of the reading inside group g.
    */
   public Reading(BinaryFile f, Group g, int pos_in_file_header) {
       wave = new int[WAVE_SIZE];
       grid = g;
       flags = f.getChar();
       // Shifts bind tighter than masks; for flags 0xA5, ascanMode is (165>>2)&7 = 1, measMode is
       // (165>>5)&3 = 1, isPos is 0, isDeleted is 1 and delayNotOver48 is 1.
       ascanMode = ((flags >> 2 & 0x07));
       measMode = ((flags >> 5) & 0x03);
       isPos = (1 == (1 & flags >> 1));
       isDeleted = (1 == (1 & flags >> 7));
       delayNotOver48 = (1 == (1 & flags));
       gain = f.getChar();
       TOF = f.getFloat();
       temperature = f.getFloat();
       V = f.getFloat();
       Sf = f.getFloat();
       Tc = f.getFloat();
       Lf = f.getFloat();
       Lo = f.getFloat();
       Lg = f.getFloat();
       A = f.getFloat();
       knownLoad = f.getFloat();
       gateOnePos = f.getInt();
       gateTwoPos = f.getInt();
       screenDelay = f.getInt();

       // For example, a stored 1500 with bit 0 clear becomes 49500; outputReading subtracts the
       // 48000 again before writing.
       if (delayNotOver48) {
           // do nothing
           // the data is fine as loaded

       }
       else {
           // displayed value needs to be added to 48,000
           screenDelay = screenDelay + 48000;
       }

       screenWidth = f.getInt();
       agcLevel = f.getChar();
       threshold = f.getChar();
       //Give signed integers the range of -32768 to 32767
       gatePixelStart = f.getInt();
       // Treats the value as a 16-bit two's complement number: 65535 becomes -1 and 40000 becomes
       // -25536.
       if (gatePixelStart > 32768) {
           gatePixelStart -= 65536;
       }
       gateTwoPixelStart = f.getInt();
       if (gateTwoPixelStart > 32768) {
           gateTwoPixelStart -= 65536;
       }
       for (int i = 0; i < wave.length; i++)
           wave[i] = f.getChar();
       // Odd positions are followed by 104 extra char values that are read and discarded, so the
       // next record starts after them.
       if ((pos_in_file_header%2)!=0) {
           for (int i=0; i < 104; i++) f.getChar(); // skip some locations
       }
       int r;
       // Row-major placement: with numCols 4 and startRow 0, position 6 gives row 1 and column 2
       // plus startCol.
       r = pos_in_file_header/g.numCols + g.startRow;
       oldRow = r;
       isMoved = false;
       int c = pos_in_file_header%g.numCols + g.startCol;
       // Columns 0 to 25 get one letter A to Z; from 26 the letter is reused doubled, so column 27
       // gives "BB".
       if ((c) >= 26) {
           c -= 26;
           char c2 = (char) (65+c); // 65 is A in ASCII
           location = Character.toString(c2) + Character.toString(c2);
           }
       else {
           location = (Character.toString((char) (65 + c)));
           }
       location +=  Integer.toString(r+1);
       // Rounds down to the first position of this row, e.g. numCols 4 and position 6 give 4. lref
       // is whatever g.loc holds there when this runs, so it depends on the order in which the
       // group fills loc; a null lref means no reference in buildFrame and getValue.
       int tpos = pos_in_file_header; //first reading in same row
       tpos = g.numCols * (tpos/g.numCols);
       lref = g.loc[tpos];
   }

   //Initializes an empty, deleted reading
   public Reading(Group g, int pos_in_file_header) {
       // Placeholder for a deleted slot; location and lref are not set and stay null, and
       // pos_in_file_header is not used.
       wave = new int[WAVE_SIZE];
       grid = g;
       // All bits set, so isDeleted and bit 0 are both on, and outputReading therefore writes
       // screenDelay without subtracting 48000.
       flags = 0xFF;
       isDeleted = true;
       gain = 0xFF;
       // The same float placeholder goes into every float field and is written back unchanged by
       // outputReading.
       TOF = -6.805646932770577E38;
       temperature = -6.805646932770577E38;
       V = -6.805646932770577E38;
       Sf = -6.805646932770577E38;
       Tc = -6.805646932770577E38;
       Lf = -6.805646932770577E38;
       Lo = -6.805646932770577E38;
       Lg = -6.805646932770577E38;
       A = -6.805646932770577E38;
       knownLoad = -6.805646932770577E38;
       gateOnePos = 65535;
       gateTwoPos = 65535;
       screenDelay = 65535;
       screenWidth = 65535;
       agcLevel = 255;
       threshold = 255;
       // Kept as 65535 rather than converted to -1, so outputReading writes it as is because it is
       // not negative.
       gatePixelStart = 65535;
       gateTwoPixelStart = 65535;
       for (int i = 0; i < wave.length; i++)
           wave[i] = 255;
   }

   /**
    * Writes the record fields only, not the 104 padding values the constructor skips for odd
    * positions.
    */
   public void outputReading(BinaryFile f) throws java.io.IOException {
       f.putChar((char)flags);
       f.putChar((char)gain);
       f.putFloat(TOF);
       f.putFloat(temperature);
       f.putFloat(V);
       f.putFloat(Sf);
       f.putFloat(Tc);
       f.putFloat(Lf);
       f.putFloat(Lo);
       f.putFloat(Lg);
       f.putFloat(A);
       f.putFloat(knownLoad);
       f.putInt(gateOnePos);
       f.putInt(gateTwoPos);
       // Reverses the constructor's 48000 for a delay over 48 (bit 0 of flags clear).
       if ((1 & flags) == 0) f.putInt(screenDelay - 48000);
       else f.putInt(screenDelay);
       f.putInt(screenWidth);
       f.putChar((char)agcLevel);
       f.putChar((char)threshold);
       // Reverses the load-time sign conversion, e.g. -1 is written as 65535.
       if (gatePixelStart < 0) f.putInt(gatePixelStart+65536);
       else f.putInt(gatePixelStart);
       if (gateTwoPixelStart < 0) f.putInt(gateTwoPixelStart+65536);
       else f.putInt(gateTwoPixelStart);
       for (int i = 0; i < wave.length; i++)
           f.putChar((char)wave[i]);
   }

   /**
    * Builds and shows the window, adds this reading to openLocs and advances the stagger counter
    * on each call. It neither adds the frame to a desktop nor attaches button listeners;
    * actionPerformed does both.
    */
   public JInternalFrame buildFrame() {
       wavePanel = new WavePanel(this);
       wavePanel.setBorder(BorderFactory.createEtchedBorder());
       // Passed as not resizable, closable, not maximizable and iconifiable. ReadingFrame also
       // registers this reading as its internal frame listener.
       frame = new ReadingFrame(this, "Loc: " + location, false,
                             true, false, true);
       Container cp = frame.getContentPane();
       frame.setTitle("Loc: " + location);
       frame.setResizable(true);

       JPanel disPanel = new JPanel();
       disPanel.setBorder(new TitledBorder("Display Settings"));
       disPanel.setBounds(6, 200, 170, 120);
       disPanel.setLayout(null);
       cp.add(disPanel);

       JPanel dataPanel = new JPanel();
       dataPanel.setBorder(new TitledBorder("Measurements"));
       dataPanel.setBounds(180, 24, 170, 160);
       dataPanel.setLayout(null);
       cp.add(dataPanel);

       JPanel boltPanel = new JPanel();
       boltPanel.setBorder(new TitledBorder("Bolt Factors"));
       boltPanel.setBounds(180, 200, 170, 120);
       boltPanel.setLayout(null);
       cp.add(boltPanel);

       // A null layout makes the setBounds calls on every child decide its position.
       cp.setLayout(null);
       cp.add(wavePanel);

       JLabel l1 = new JLabel("Group: "); //top textbox
       l1.setBounds(10, 2, 150, 20);
       cp.add(l1);
       JTextField l2 = new JTextField(grid.name);
       l2.setBounds(50, 2, 250, 20);
       l2.setEditable(false);
       cp.add(l2);

       // REF and Force Elong. exist only when there is a row reference, so showRef and forceBT
       // stay null otherwise; ReadingFrame and actionPerformed check for that. REF starts
       // selected.
       if (lref != null) {
           showRef = new JToggleButton("REF");
           showRef.setToolTipText("Toggle Reference Waveform Visible");
           showRef.setBounds(4, 172, 85, 26);
           showRef.setSelected(true);
           cp.add(showRef);
           forceBT  = new JButton("Force Elong.");
           forceBT.setForeground(Color.red);
           forceBT.setToolTipText("Modify Column A Reference Length to Force Elongation to Given Value");
           forceBT.setBounds(210, 183, 105, 18);
           cp.add(forceBT);
       }

       rfRectView = new JToggleButton(); //rf-rect button in reading window
       // Icon loaded from a classpath resource beside the Reading class.
       rfRectView.setIcon(new ImageIcon(Reading.class.getResource("button.png")));
       rfRectView.setToolTipText("RF RECT Waveform Toggle");
       rfRectView.setBounds(92, 172, 85, 26);
       //add RF-RECT to reading panel
       cp.add(rfRectView);

       // Each measurement row puts its label at x 6, its value at DL_SPO and its unit at 130, with
       // rows dataSpace px apart.
       int DL_OFFSET = 12;  //start of data list
       int DL_SPO = 44;  //border between left and right strings
       int dlPos = DL_OFFSET; // current position in data list
       int dataSpace = 24;
       Font fl = new Font("SansSerif", Font.BOLD, 18);
       Font fs = new Font("SansSerif", Font.BOLD, 10);
       Font fs2 = new Font("SansSerif", Font.PLAIN, 12);
       JLabel l_time = new JLabel("Time: ");
       JLabel l_timeunit = new JLabel("NSEC");
       l_time.setFont(fs);
       l_timeunit.setFont(fs2);
       // Time, elongation, load, stress and strain are all computed by MiniMath from lref and this
       // reading; lref may be null here.
       JLabel value_time = new JLabel(MiniMath.formatTime(MiniMath.getTime(lref,
           this)));
       value_time.setFont(fl);
       l_time.setBounds(6, dlPos, 150, 20);
       l_timeunit.setBounds(130, dlPos + 5, 150, 20);
       value_time.setBounds(DL_SPO, dlPos + 3, 150, 20);
       dataPanel.add(l_time);
       dataPanel.add(l_timeunit);
       dataPanel.add(value_time);
       dlPos += dataSpace;

       JLabel l_temp = new JLabel("Temp: ");
       JLabel l_tempunit = new JLabel(MiniMath.getTempUnits());
       l_temp.setFont(fs);
       l_tempunit.setFont(fs2);
       JLabel value_temp = new JLabel(MiniMath.formatTemp(temperature));
       value_temp.setFont(fl);
       l_temp.setBounds(6, dlPos, 150, 20);
       l_tempunit.setBounds(130, dlPos + 5, 150, 20);
       value_temp.setBounds(DL_SPO, dlPos + 3, 150, 20);
       dataPanel.add(l_temp);
       dataPanel.add(l_tempunit);
       dataPanel.add(value_temp);
       dlPos += dataSpace;

       JLabel l_elong = new JLabel("Elong: ");
       JLabel l_elongunit = new JLabel(MiniMath.getLenUnits());
       JLabel value_elong = new JLabel(MiniMath.formatLength(MiniMath.getLength(
           lref, this)));
       l_elong.setFont(fs);
       l_elongunit.setFont(fs2);
       value_elong.setFont(fl);
       l_elong.setBounds(6, dlPos, 150, 20);
       l_elongunit.setBounds(130, dlPos + 5, 150, 20);
       value_elong.setBounds(DL_SPO, dlPos + 3, 150, 20);
       dataPanel.add(l_elong);
       dataPanel.add(l_elongunit);
       dataPanel.add(value_elong);
       dlPos += dataSpace;

       JLabel l_load = new JLabel("Load: ");
       JLabel l_loadunit = new JLabel(MiniMath.getLoadUnits());
       JLabel value_load = new JLabel(MiniMath.formatLoad(MiniMath.getLoad(lref,
           this)));
       l_load.setFont(fs);
       l_loadunit.setFont(fs2);
       value_load.setFont(fl);
       l_load.setBounds(6, dlPos, 150, 20);
       l_loadunit.setBounds(130, dlPos + 5, 150, 20);
       value_load.setBounds(DL_SPO, dlPos + 3, 150, 20);
       dataPanel.add(l_load);
       dataPanel.add(l_loadunit);
       dataPanel.add(value_load);
       dlPos += dataSpace;

       JLabel l_stress = new JLabel("Stress: ");
       JLabel l_stressunit = new JLabel(MiniMath.getStressUnits());
       JLabel value_stress = new JLabel(MiniMath.formatStress(MiniMath.getStress(
           lref, this)));
       l_stress.setFont(fs);
       l_stressunit.setFont(fs2);
       value_stress.setFont(fl);
       l_stress.setBounds(6, dlPos, 150, 20);
       l_stressunit.setBounds(130, dlPos + 5, 150, 20);
       value_stress.setBounds(DL_SPO, dlPos + 3, 150, 20);
       dataPanel.add(l_stress);
       dataPanel.add(l_stressunit);
       dataPanel.add(value_stress);
       dlPos += dataSpace;

       JLabel l_strain = new JLabel("Strain: ");
       JLabel l_strainunit = new JLabel("%");
       JLabel value_strain = new JLabel(MiniMath.formatStrain(MiniMath.getStrain(lref,
           this)));
       l_strain.setFont(fs);
       l_strainunit.setFont(fs2);
       value_strain.setFont(fl);
       l_strain.setBounds(6, dlPos, 150, 20);
       l_strainunit.setBounds(130, dlPos + 5, 150, 20);
       value_strain.setBounds(DL_SPO, dlPos + 3, 150, 20);
       dataPanel.add(l_strain);
       dataPanel.add(l_strainunit);
       dataPanel.add(value_strain);

       //adding labels to bolt factors panel

       final int BL_OFFSET = 15; //off left front
       final int BL_VOFFSET = 12; //off left vertical
       final int BL_SPO = 100; //border between left and right strings

       // dlPos is reused for the bolt panel, starting at 15 and stepping 12 px per row.
       dlPos = BL_OFFSET;
       JLabel l_velocity = new JLabel("Velocity: ");
       JLabel value_velocity = new JLabel(MiniMath.formatV(V));
       l_velocity.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_velocity.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_velocity);
       boltPanel.add(value_velocity);
       dlPos += BL_VOFFSET;

       JLabel l_tco = new JLabel("Temp. Coef: ");
       JLabel value_tco = new JLabel(MiniMath.formatTc(Tc));
       l_tco.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_tco.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_tco);
       boltPanel.add(value_tco);
       dlPos += BL_VOFFSET;

       JLabel l_sf = new JLabel("Stress Factor: ");
       JLabel value_sf = new JLabel(MiniMath.formatSf(Sf));
       l_sf.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_sf.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_sf);
       boltPanel.add(value_sf);
       dlPos += BL_VOFFSET;

       JLabel l_lf = new JLabel("Load Factor: ");
       JLabel value_lf = new JLabel(MiniMath.formatLf(Lf));
       l_lf.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_lf.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_lf);
       boltPanel.add(value_lf);
       dlPos += BL_VOFFSET;

       JLabel l_lo = new JLabel("Load Offset: ");
       JLabel value_lo = new JLabel(MiniMath.formatLoad(Lo));
       l_lo.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_lo.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_lo);
       boltPanel.add(value_lo);
       dlPos += BL_VOFFSET;

       JLabel l_a = new JLabel("Area: ");
       JLabel value_a = new JLabel(MiniMath.formatA(A));
       l_a.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_a.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_a);
       boltPanel.add(value_a);
       dlPos += BL_VOFFSET;

       JLabel l_lg = new JLabel("Eff. Len.: ");
       JLabel value_lg = new JLabel(MiniMath.formatLg(Lg));
       l_lg.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
       value_lg.setBounds(BL_SPO, dlPos, 150, 20);
       boltPanel.add(l_lg);
       boltPanel.add(value_lg);
       dlPos += BL_VOFFSET;
       // Known Load is shown only when a row reference exists.
       if (lref != null) {
           JLabel l_knownLoad = new JLabel("Known Load: ");
           JLabel value_knownLoad = new JLabel(MiniMath.formatLoad(knownLoad));
           l_knownLoad.setBounds(BL_OFFSET + 5, dlPos, 150, 20);
           value_knownLoad.setBounds(BL_SPO, dlPos, 150, 20);
           boltPanel.add(l_knownLoad);
           boltPanel.add(value_knownLoad);
           dlPos += BL_VOFFSET;
       }

       ///////////////////////
       // Display Settings Panel
       /////////////////////
       int ds_offset = 15; //off left front
       int ds_voffset = 12; //off left vertical
       int ds_spo = 100; //border between left and right strings
       int ds_pos = ds_offset;
       JLabel l_delay = new JLabel("Delay: ");
       // Delay and width are shown in thousandths, e.g. a screenDelay of 49500 is passed as 49.5.
       JLabel value_delay = new JLabel(MiniMath.formatLength(screenDelay /
           1000.0));
       l_delay.setBounds(ds_offset + 5, ds_pos, 150, 20);
       value_delay.setBounds(ds_spo, ds_pos, 150, 20);
       disPanel.add(l_delay);
       disPanel.add(value_delay);
       ds_pos += ds_voffset;

       JLabel l_width = new JLabel("Width: ");
       JLabel value_width = new JLabel(MiniMath.formatLength(screenWidth /
           1000.0));
       l_width.setBounds(ds_offset + 5, ds_pos, 150, 20);
       value_width.setBounds(ds_spo, ds_pos, 150, 20);
       disPanel.add(l_width);
       disPanel.add(value_width);
       ds_pos += ds_voffset;

       JLabel l_mode = new JLabel("Mode: ");
       JLabel value_mode = new JLabel(this.measType());
       l_mode.setBounds(ds_offset + 5, ds_pos, 150, 20);
       value_mode.setBounds(ds_spo, ds_pos, 150, 20);
       disPanel.add(l_mode);
       disPanel.add(value_mode);
       ds_pos += ds_voffset;

       JLabel l_gain;
       // Mode 2 shows agcLevel under an AGC label; other modes show gain.
       if (measMode == 2) //AGC in gain mode
           l_gain = new JLabel("AGC: ");
       else
           l_gain = new JLabel("Gain: ");
       JLabel value_gain = new JLabel(Integer.toString( (measMode == 2) ?
           agcLevel : gain));
       l_gain.setBounds(ds_offset + 5, ds_pos, 150, 20);
       value_gain.setBounds(ds_spo, ds_pos, 150, 20);
       disPanel.add(l_gain);
       disPanel.add(value_gain);
       ds_pos += ds_voffset;

       JLabel l_thresh = new JLabel("Threshold: ");
       JLabel value_thresh = new JLabel(Integer.toString(threshold));
       l_thresh.setBounds(ds_offset + 5, ds_pos, 150, 20);
       value_thresh.setBounds(ds_spo, ds_pos, 150, 20);
       disPanel.add(l_thresh);
       disPanel.add(value_thresh);
       ds_pos += ds_voffset;

       JLabel l_polarity = new JLabel("Polarity: ");
       JLabel value_polarity = new JLabel(this.polarityType());
       l_polarity.setBounds(ds_offset + 5, ds_pos, 150, 20);
       value_polarity.setBounds(ds_spo, ds_pos, 150, 20);
       disPanel.add(l_polarity);
       disPanel.add(value_polarity);
       ds_pos += ds_voffset;

       // Mode 0 shows no gate rows, modes 1 and 2 show gate 1, and only mode 2 adds gate 2.
       if (measMode == 0) {
           ; // do nothing,
       }
       else {
           JLabel l_gate1 = new JLabel("Gate 1: ");
           // Pixel start is scaled by width over 158 and added to the delay, e.g. delay 1000,
           // pixel 79 and width 2000 give 1000 + 1000 = 2000, shown as 2.0.
           JLabel value_gate1 = new JLabel(MiniMath.formatLength( (screenDelay +
               gatePixelStart * screenWidth / 158.0) / 1000.0));
           l_gate1.setBounds(ds_offset + 5, ds_pos, 150, 20);
           value_gate1.setBounds(ds_spo, ds_pos, 150, 20);
           disPanel.add(l_gate1);
           disPanel.add(value_gate1);
           ds_pos += ds_voffset;
           if (measMode == 2) {
               JLabel l_gate2 = new JLabel("Gate 2: ");
               // Unlike gate 1, gate 2 does not add screenDelay.
               JLabel value_gate2 = new JLabel(MiniMath.formatLength( (
                   gateTwoPixelStart * screenWidth / 158.0) / 1000.0));
               l_gate2.setBounds(ds_offset + 5, ds_pos, 150, 20);
               value_gate2.setBounds(ds_spo, ds_pos, 150, 20);
               disPanel.add(l_gate2);
               disPanel.add(value_gate2);
               ds_pos += ds_voffset;
           }
       }
       wavePanel.setBounds(10, 30, 160, 128);

       // graticule labels at fixed fractions of the screen width
       gratOne = new JLabel(MiniMath.formatLabel( (screenDelay + 0.23076923076923078 *
                                                    screenWidth) / 1000.0));
       // Each graticule label is the delay plus a fixed fraction of the width, in thousandths;
       // delay 0 and width 10000 put this one at about 4.36.
       gratTwo = new JLabel(MiniMath.formatLabel( (screenDelay +
           0.4358974358974359 * screenWidth) / 1000.0));
       gratThree = new JLabel(MiniMath.formatLabel( (screenDelay +
           0.6538461538461539 * screenWidth) / 1000.0));
       gratFour = new JLabel(MiniMath.formatLabel( (screenDelay +
           0.8846153846153846 * screenWidth) / 1000.0));
       gratOne.setBounds(30, 160, 60, 10);
       gratTwo.setBounds(64, 160, 60, 10);
       gratThree.setBounds(96, 160, 60, 10);
       gratFour.setBounds(132, 160, 60, 10);
       cp.add(gratOne);
       cp.add(gratTwo);
       cp.add(gratThree);
       cp.add(gratFour);

       Font grat_grid_number = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
       gratOne.setFont(grat_grid_number);
       gratTwo.setFont(grat_grid_number);
       gratThree.setFont(grat_grid_number);
       gratFour.setFont(grat_grid_number);

       if (ascanMode == 3) {
           gratOne.setVisible(false);
           gratTwo.setVisible(false);
           if (null != gratThree)
               gratThree.setVisible(false);
           if (null != gratFour)
               gratFour.setVisible(false);
       }

       frame.setSize(364, 354);
       // Offset by the shared counter so successive windows do not cover each other exactly.
       frame.setLocation(numOpenReadings * 20, numOpenReadings * 20);

       frame.setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));
       numOpenReadings++;
       if (numOpenReadings > 6)
           numOpenReadings = 0;
       // Marks the window as open so a later actionPerformed raises it instead of building
       // another.
       grid.openLocs.addElement(this);
       frame.setVisible(true);
       // Resizing is turned off only after the frame is shown.
       frame.setResizable(false);
       frame.addInternalFrameListener(this);
       return frame;
   }

   /**
    * A window that is already open is brought forward. Otherwise a new one is built, its
    * ReadingFrame becomes the listener for the RF/RECT, REF and Force Elong. buttons, and it is
    * added to the group's desktop.
    */
   public void actionPerformed(ActionEvent e) {
       if (grid.openLocs.contains(this))
           frame.moveToFront();
       else {
           frame = (ReadingFrame)this.buildFrame();
           // Listeners are attached here rather than in buildFrame, so a frame built any other way
           // has buttons with no ReadingFrame listening.
           frame.reading.rfRectView.addActionListener(frame);
           if (frame.reading.showRef != null) {
               frame.reading.showRef.addActionListener(frame);
               frame.reading.forceBT.addActionListener(frame);
           }
           // Index 0 places the frame before the desktop's existing children.
           grid.getDesktopPane().add(frame, 0);
       }
   }

   /**
    * Index 0 is time, 1 elongation, 2 load, 3 stress and 4 strain. Without a reference, 0 gives
    * time and any other index gives elongation; with one, an unknown index gives "Error!".
    */
   public String getValue(int a) {
       if (lref == null) {
           switch (a) {
               case 0:
                   return MiniMath.formatTime(MiniMath.getTime(lref, this));
               default:
                   return MiniMath.formatLength(MiniMath.getLength(lref, this));
           }
       }
       else {
           switch (a) {
               case 0:
                   return MiniMath.formatTime(MiniMath.getTime(lref, this));
               case 1:
                   return MiniMath.formatLength(MiniMath.getLength(lref, this));
               case 2:
                   return MiniMath.formatLoad(MiniMath.getLoad(lref, this));
               case 3:
                   return MiniMath.formatStress(MiniMath.getStress(lref, this));
               case 4:
                   return MiniMath.formatStrain(MiniMath.getStrain(lref, this));
               default:
                   return "Error!";
           }
       }
   }

   /**
    * Reads the RF/RECT toggle, so buildFrame must have run first; selected means RECTIFIED.
    */
   public String ascanType() {
       if (rfRectView.isSelected())
           return "RECTIFIED";
       else
           return "RF";
   }

   public String polarityType() {
       if (isPos)
           return "POSITIVE";
       else
           return "NEGATIVE";
   }

   public String measType() {
       switch (measMode) {
           case 0:
               return "P-E";
           case 1:
               return "P-E GT";
           case 2:
               return "E-E";
           default:
               return "ERROR";
       }
   }

   /**
    * Removing the reading from openLocs makes the next actionPerformed build a fresh window.
    */
   public void internalFrameClosing(InternalFrameEvent e) {
       grid.openLocs.remove(this);
   }

   public void internalFrameClosed(InternalFrameEvent e) {
   }

   public void internalFrameOpened(InternalFrameEvent e) {
   }

   public void internalFrameIconified(InternalFrameEvent e) {
   }

   public void internalFrameDeiconified(InternalFrameEvent e) {
   }

   public void internalFrameActivated(InternalFrameEvent e) {
   }

   public void internalFrameDeactivated(InternalFrameEvent e) {
   }

}
