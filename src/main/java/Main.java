/*
 * Builds the main window: a desktop pane that holds the group, setup, reading and calculator
 * windows, with a menu bar whose items all report to actionPerformed. actionPerformed compares the
 * event source with each item and hands the work to helpers for choosing and opening files, saving
 * or exporting the selected group, printing the selected window, gauge transfers and the Group
 * menu edits in groupAction. Settings are static fields shared by every class. The constructor
 * reads them while it builds the menus, so load() has to run before it for them to show. Each
 * change is written at once through save(). openFile is the one path by which both opened and
 * downloaded files reach the desktop and openGroups.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.filechooser.FileFilter;

// =============================================================================
// class Main
//
// The main window: a desktop for the group, setup and reading windows, and the
// menus that drive them. The settings are static, so every class reads them as
// Main.x; load() and save() keep them in a key=value file in the user's home.
// =============================================================================
public class Main extends JFrame implements ActionListener
{
    static StringTable st;
    static int look = 0;            // 0 system, 1 Java, 2 Motif
    static String defaultPath;      // folder of the last file used
    static String comPortName;
    /**
     * Both flags mirror the Units and Resolution radio items: actionPerformed copies them from the
     * items, and save() writes them as true or false text.
     */
    static boolean isMetric;
    static boolean isHighRes;
    /**
     * 0 searches every port for the gauge; any other value uses comPortName.
     */
    static int comPort = 0;

    JDesktopPane desktop = new JDesktopPane();
    /**
     * Holds every Group opened through openFile, in the order they were opened. Only openFile adds
     * to it here, and a change of units or resolution refreshes each entry with updateFrame.
     */
    Vector openGroups = new Vector();
    JPanel contentPane;

    JMenuItem newGroupItem = new JMenuItem("New Group...");
    JMenuItem openItem = new JMenuItem("Open...");
    JMenuItem saveItem = new JMenuItem("Save...");
    JMenuItem excelItem = new JMenuItem("Export to Excel...");
    JMenuItem csvItem = new JMenuItem("Export to CSV...");
    JMenuItem printItem = new JMenuItem("Print...");
    JMenuItem exitItem = new JMenuItem("Exit");
    JMenuItem renameItem = new JMenuItem("Rename Group...");
    JMenuItem swapItem = new JMenuItem("Exchange Bolts...");
    JMenuItem deleteRowItem = new JMenuItem("Delete Bolt...");
    JMenuItem deleteColItem = new JMenuItem("Delete Column...");
    JMenuItem appendColItem = new JMenuItem("Append Columns...");
    JMenuItem appendGroupItem = new JMenuItem("Append Group...");
    JMenuItem clearRowItem = new JMenuItem("Clear Elongations of a Bolt...");
    JMenuItem clearColItem = new JMenuItem("Clear Elongations of a Column...");
    JMenuItem clearAllItem = new JMenuItem("Clear All Elongations");
    JMenuItem regressionItem = new JMenuItem("Load Factor Regression");
    JMenuItem vectorItem = new JMenuItem("Load Factor Vector");
    /**
     * Lists the Group menu items in menu order. actionPerformed passes any of them to groupAction,
     * but only when a group window is selected.
     */
    JMenuItem groupItems[] = {renameItem, swapItem, deleteRowItem, deleteColItem, appendColItem,
        appendGroupItem, clearRowItem, clearColItem, clearAllItem, regressionItem, vectorItem};
    JMenuItem downloadItem = new JMenuItem("Download Setups or a Group...");
    JMenuItem downloadAllItem = new JMenuItem("Download All Groups...");
    JMenuItem uploadItem = new JMenuItem("Upload to Gauge...");
    JMenuItem boltCalcItem = new JMenuItem("Bolt Calculator");
    JRadioButtonMenuItem englishItem = new JRadioButtonMenuItem("English");
    JRadioButtonMenuItem metricItem = new JRadioButtonMenuItem("Metric");
    JRadioButtonMenuItem lowResItem = new JRadioButtonMenuItem("Low");
    JRadioButtonMenuItem highResItem = new JRadioButtonMenuItem("High");
    JRadioButtonMenuItem autoPortItem = new JRadioButtonMenuItem("Automatic Search");
    JRadioButtonMenuItem otherPortItem = new JRadioButtonMenuItem("Other...");
    /**
     * Holds one item per port the system listed when the menus were built. The value stored in
     * comPort for an item is its index plus one.
     */
    JRadioButtonMenuItem portItems[];
    /**
     * An item's index here is the value stored in look, so System is 0, Java 1 and Motif 2.
     */
    JRadioButtonMenuItem lookItems[] = {new JRadioButtonMenuItem("System"),
        new JRadioButtonMenuItem("Java"), new JRadioButtonMenuItem("Motif")};
    JMenuItem helpItem = new JMenuItem("Help");
    JMenuItem aboutItem = new JMenuItem("About");

    // -------------------------------------------------------------------------
    // Constructor: the splash first, then the main window.
    //
    // -------------------------------------------------------------------------
    public Main(StringTable table)
    {
        // Set first, because the splash, the title, the icon and the gauge menu below all take
        // their text or images from it.
        st = table;
        MiniMath.setMath();
        new SplashScreen(new ImageIcon(Main.class.getResource(st.flashName())), this, 2000);

        setTitle(st.aboutTitle());
        setIconImage(new ImageIcon(Main.class.getResource(st.iconName())).getImage());
        contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(desktop, BorderLayout.CENTER);
        // The menus must exist before setComPort runs, since it reads portItems, which buildMenus
        // fills.
        setJMenuBar(buildMenus());
        setComPort();

        // Closing is left to the listener below, so the settings are saved before the program
        // exits.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                save();
                System.exit(0);
            }
        });
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the window at a tenth of the screen from the top left and makes it four fifths of
        // the screen in each direction; on a 1920x1080 screen it sits at (192, 108) and is
        // 1536x864.
        setBounds(screenSize.width / 10, screenSize.height / 10, screenSize.width * 4 / 5, screenSize.height * 4 / 5);
        setVisible(true);
    }

    private JMenuBar buildMenus()
    {
        JMenuBar bar = new JMenuBar();

        JMenu menu = new JMenu("File");
        add(menu, new JMenuItem[] {newGroupItem, openItem, saveItem, excelItem, csvItem, printItem, exitItem});
        bar.add(menu);

        menu = new JMenu("Group");
        add(menu, groupItems);
        bar.add(menu);

        menu = new JMenu(st.gaugeName());
        add(menu, new JMenuItem[] {downloadItem, downloadAllItem, uploadItem});
        bar.add(menu);

        menu = new JMenu("Tools");
        add(menu, new JMenuItem[] {boltCalcItem});
        bar.add(menu);

        menu = new JMenu("Settings");
        JMenu sub = new JMenu("Units");
        add(sub, new JMenuItem[] {englishItem, metricItem});
        (isMetric ? metricItem : englishItem).setSelected(true);
        menu.add(sub);

        sub = new JMenu("Resolution");
        add(sub, new JMenuItem[] {lowResItem, highResItem});
        (isHighRes ? highResItem : lowResItem).setSelected(true);
        menu.add(sub);

        // The ports the system lists, between the automatic search and a port named by hand.
        Vector ports = new Vector();
        for (Enumeration e = CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements();)
        {
            ports.add(new JRadioButtonMenuItem(((CommPortIdentifier) e.nextElement()).getName()));
        }
        // portItems takes only the system's ports, before the two extra items are added, so its
        // indexes never count the automatic item.
        portItems = (JRadioButtonMenuItem[]) ports.toArray(new JRadioButtonMenuItem[0]);
        // In the submenu, the automatic search comes first and Other comes last.
        ports.add(0, autoPortItem);
        ports.add(otherPortItem);
        sub = new JMenu("Serial Port");
        add(sub, (JMenuItem[]) ports.toArray(new JMenuItem[0]));
        menu.add(sub);

        sub = new JMenu("Look and Feel");
        add(sub, lookItems);
        // A look value from the settings file outside 0 to 2, such as 5, selects System.
        lookItems[(look < 0 || look > 2) ? 0 : look].setSelected(true);
        menu.add(sub);
        bar.add(menu);

        menu = new JMenu("Help");
        add(menu, new JMenuItem[] {helpItem, aboutItem});
        bar.add(menu);
        return bar;
    }

    /**
     * Adds the items to the menu with this window as their listener. Radio items added together
     * are exclusive.
     */
    private void add(JMenu menu, JMenuItem items[])
    {
        // A new group is made on each call, so Units and Resolution items never deselect each
        // other; non-radio items join no group.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < items.length; i++)
        {
            menu.add(items[i]);
            items[i].addActionListener(this);
            if (items[i] instanceof JRadioButtonMenuItem)
            {
                group.add(items[i]);
            }
        }
    }

    /**
     * Shows the port in use in the Serial Port menu: the automatic search names the port it found.
     */
    public void setComPort()
    {
        // Example: with comPortName COM3 this gives " (COM3)"; with no known name it is empty.
        String found = (null == comPortName) ? "" : " (" + comPortName + ")";
        JRadioButtonMenuItem item = (0 == comPort) ? autoPortItem : otherPortItem;
        // The loop runs only for a chosen port. It picks the listed port with the stored name; a
        // name typed under Other that matches no listed port leaves Other chosen.
        for (int i = 0; (0 != comPort) && (i < portItems.length); i++)
        {
            if (portItems[i].getText().equals(comPortName))
            {
                item = portItems[i];
            }
        }
        // Example: comPort 0 with name COM3 shows "Automatic Search (COM3)" and "Other...". A
        // nonzero comPort whose name is not listed shows "Automatic Search" and "Other (name)".
        autoPortItem.setText("Automatic Search" + ((0 == comPort) ? found : ""));
        otherPortItem.setText((item == otherPortItem) ? "Other" + found : "Other...");
        // Selecting through the ButtonGroup deselects whichever port item was on before, including
        // one the user just clicked.
        item.setSelected(true);
    }

    // -------------------------------------------------------------------------
    // Settings file, key=value, in the user's home folder. A missing file or key
    // leaves the default.
    // -------------------------------------------------------------------------
    static File settingsFile()
    {
        // The hidden file sits directly in the folder named by the user.home property, which is
        // read on every call.
        return new File(System.getProperty("user.home"), ".boltgauge.properties");
    }

    public static void load()
    {
        Properties p = new Properties();
        try
        {
            FileInputStream in = new FileInputStream(settingsFile());
            p.load(in);
            in.close();
        }
        catch (IOException e)
        {
        }
        // look and comPort default to the text 0, and what is stored for them is parsed as an int.
        look = Integer.parseInt(p.getProperty("look", "0"));
        // Boolean.valueOf is true only for the text true in any case. A missing key gives false,
        // so English units and low resolution are the defaults.
        isMetric = Boolean.valueOf(p.getProperty("isMetric")).booleanValue();
        isHighRes = Boolean.valueOf(p.getProperty("isHighRes")).booleanValue();
        comPort = Integer.parseInt(p.getProperty("comPort", "0"));
        // Both names stay null when absent; setComPort and save() each check for that.
        comPortName = p.getProperty("comPortName");
        defaultPath = p.getProperty("defaultPath");
    }

    public static void save()
    {
        // Built afresh from the fields each time, so the file holds exactly these keys: six, or
        // four when both names are null.
        Properties p = new Properties();
        p.setProperty("look", Integer.toString(look));
        p.setProperty("isMetric", String.valueOf(isMetric));
        p.setProperty("isHighRes", String.valueOf(isHighRes));
        p.setProperty("comPort", Integer.toString(comPort));
        // Properties does not take null values, so each name is written only when it is set.
        if (null != comPortName)
        {
            p.setProperty("comPortName", comPortName);
        }
        if (null != defaultPath)
        {
            p.setProperty("defaultPath", defaultPath);
        }
        try
        {
            FileOutputStream out = new FileOutputStream(settingsFile());
            // store writes one key=value line per entry and escapes characters such as the
            // backslashes and colons of Windows paths.
            p.store(out, null);
            out.close();
        }
        catch (IOException e)
        {
            // A failed write only prints to standard error; the caller carries on and never learns
            // of it.
            System.err.println("Can't save settings!");
        }
    }

    // -------------------------------------------------------------------------
    // Menu handler
    //
    // -------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e)
    {
        // Each item is matched by identity. The two list lookups near the end run only after every
        // fixed item has failed to match.
        Object source = e.getSource();
        Group group;
        File file;
        int i;

        if (source == newGroupItem)
        {
            // Index 0 puts the new window at the front of the desktop's stacking order; the other
            // desktop.add calls use the same index.
            desktop.add(new NewGroup(this), 0);
        }
        else if (source == openItem)
        {
            if (null != (file = choose(new MiniMaxFileFilter(), true)))
            {
                openFile(file);
            }
        }
        else if ((source == saveItem) || (source == excelItem) || (source == csvItem))
        {
            // All three go through writeGroup, which picks the extension, filter and writer from
            // the source.
            writeGroup(source);
        }
        else if (source == printItem)
        {
            print();
        }
        else if (source == exitItem)
        {
            // Does the same as closing the window: the settings are written before the program
            // exits.
            save();
            System.exit(0);
        }
        else if (source == downloadItem || source == downloadAllItem || source == uploadItem)
        {
            transfer(source);
        }
        else if (source == boltCalcItem)
        {
            // One calculator at a time; closing it clears the flag.
            if (!BoltCalc.isOpen)
            {
                BoltCalc.isOpen = true;
                desktop.add(new BoltCalc(this), 0);
            }
        }
        else if ((source == englishItem) || (source == metricItem) || (source == lowResItem) || (source == highResItem))
        {
            // Any of the four items reads both pairs back, since a click changes only one pair.
            isMetric = metricItem.isSelected();
            isHighRes = highResItem.isSelected();
            // Called after the flags are copied and before the open groups are refreshed.
            MiniMath.setMath();
            for (i = 0; i < openGroups.size(); i++)
            {
                ((Group) openGroups.get(i)).updateFrame();
            }
            save();
        }
        else if (source == autoPortItem)
        {
            comPort = 0;
            save();
            setComPort();
        }
        else if (source == otherPortItem)
        {
            String name = JOptionPane.showInternalInputDialog(desktop, "Serial port name:");
            try
            {
                if (null != name)
                {
                    // A cancelled dialog gives null and changes nothing. An unknown name throws
                    // NoSuchPortException before any field changes, so the old port stays in use.
                    CommPortIdentifier.getPortIdentifier(name.trim());
                    // One past the highest value a listed port can have. With two listed ports
                    // this stores 3, and setComPort still selects a listed item if the typed name
                    // matches one.
                    comPort = portItems.length + 1;
                    comPortName = name.trim();
                    save();
                }
            }
            catch (NoSuchPortException ex)
            {
                ErrorDialog.show(contentPane, ex.getMessage());
            }
            // Runs even after a cancel or an error, so the menu goes back to the port in use
            // instead of leaving Other selected.
            setComPort();
        }
        else if (source == helpItem)
        {
            new HelpFrame();
        }
        else if (source == aboutItem)
        {
            JOptionPane.showInternalMessageDialog(desktop,
                st.aboutTitle() + "\n" + StringTable.VERSION + "\n" + st.aboutCompany() + "\n" + st.aboutWeb(),
                st.aboutTitle(), JOptionPane.INFORMATION_MESSAGE,
                new ImageIcon(Main.class.getResource(st.iconName())));
        }
        else if (0 <= (i = Arrays.asList(portItems).indexOf(source)))
        {
            // Listed port i is stored as i + 1, so the first port is 1 and 0 stays for the
            // automatic search.
            comPort = i + 1;
            comPortName = portItems[i].getText();
            save();
            setComPort();
        }
        else if (0 <= (i = Arrays.asList(lookItems).indexOf(source)))
        {
            // Applied at the next start, in MiniMaxView.main.
            look = i;
            save();
        }
        else if ((0 <= Arrays.asList(groupItems).indexOf(source)) && (null != (group = selectedGroup())))
        {
            // Reached only for Group items when a group is selected; otherwise selectedGroup has
            // already shown its error.
            groupAction(source, group);
        }
    }

    /**
     * The selected group for the Group menu and the exports; with none, an ErrorDialog says so.
     */
    private Group selectedGroup()
    {
        // The selected frame is the active internal window; a setup list, reading or calculator
        // counts as no group.
        JInternalFrame frame = desktop.getSelectedFrame();
        if (frame instanceof Group)
        {
            return (Group) frame;
        }
        ErrorDialog.show(contentPane, "No Group Selected!");
        return null;
    }

    /**
     * Numbers and letters asked for are handed to the group as typed; one that does not parse is
     * handed on out of range, so the group refuses it with its own message.
     */
    private void groupAction(Object source, Group group)
    {
        // Every edit below works on the group's gridPanel, which is passed to each group method as
        // the parent.
        JPanel parent = group.gridPanel;
        String answer;
        File file;

        if (source == renameItem)
        {
            desktop.add(new GroupRenameDialog("Rename Group", group), 0);
        }
        else if (source == swapItem)
        {
            desktop.add(new SwapRowDialog("Exchange Bolts", group), 0);
        }
        else if (source == deleteRowItem)
        {
            if (null != (answer = ask("Number of the bolt to delete:")))
            {
                // The typed bolt number is passed on unchanged, and an answer that does not parse
                // becomes 0.
                group.deleteRow(parent, number(answer));
            }
        }
        else if (source == deleteColItem)
        {
            if (null != (answer = ask("Letter of the column to delete:")))
            {
                // column() turns a typed label into the group's column index.
                group.deleteCol(parent, column(group, answer));
            }
        }
        else if (source == appendColItem)
        {
            if (null != (answer = ask("Number of columns to append:")))
            {
                // A count that does not parse becomes 0.
                group.appendCol(parent, number(answer));
            }
        }
        else if (source == appendGroupItem)
        {
            if (null != (file = choose(new MiniMaxGroupFilter(), true)))
            {
                try
                {
                    FileInputStream in = new FileInputStream(file);
                    // The chosen file is read as a complete Group, and its grid is appended to the
                    // selected group.
                    group.appendGrid(parent, new Group(in));
                    in.close();
                }
                catch (IOException e)
                {
                    ErrorDialog.show(contentPane, "Can't read " + file.getName() + "!");
                }
            }
        }
        else if (source == clearRowItem)
        {
            if (null != (answer = ask("Number of the bolt to clear:")))
            {
                // Unlike delete, this turns the typed number into a zero-based row: bolt 3 becomes
                // row 2, and an answer that does not parse becomes -1.
                group.clearRowElongs(parent, number(answer) - 1);
            }
        }
        else if (source == clearColItem)
        {
            if (null != (answer = ask("Letter of the column to clear:")))
            {
                group.clearColElongs(parent, column(group, answer));
            }
        }
        else if (source == clearAllItem)
        {
            group.clearAllElongs(parent);
        }
        else
        {
            // The calculator shows itself only when the group has usable data.
            LoadCalc calc = new LoadCalc(group, source == regressionItem);
            if (calc.goodData)
            {
                desktop.add(calc, 0);
            }
        }
    }

    private String ask(String question)
    {
        // Returns null when the user cancels, and every caller checks for that before acting.
        return JOptionPane.showInternalInputDialog(desktop, question);
    }

    private int number(String answer)
    {
        try
        {
            // Spaces around the number are ignored. Anything else that is not an int, such as 2.5
            // or an empty answer, gives 0.
            return Integer.parseInt(answer.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * The index of the column whose label is given, or one past the last column if none has it.
     */
    private int column(Group group, String answer)
    {
        for (int k = 0; k < group.numCols; k++)
        {
            // Compares against the label formatX gives for each index, ignoring case and spaces.
            // If formatX(1) is "B", the answer " b " returns 1.
            if (group.formatX(k).equalsIgnoreCase(answer.trim()))
            {
                return k;
            }
        }
        return group.numCols + 1;
    }

    /**
     * Asks for a file of the filter's kind in the last folder used, and keeps its folder.
     */
    private File choose(FileFilter filter, boolean open)
    {
        // A null defaultPath makes the chooser start in its own default folder.
        JFileChooser chooser = new JFileChooser(defaultPath);
        chooser.setFileFilter(filter);
        int answer = open ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
        // Cancel or an error returns null and leaves defaultPath as it was.
        if (JFileChooser.APPROVE_OPTION != answer)
        {
            return null;
        }
        // Saved at once, so the next chooser opens in this folder, now or after a restart.
        defaultPath = chooser.getCurrentDirectory().getAbsolutePath();
        save();
        return chooser.getSelectedFile();
    }

    /**
     * Opens a group (.GMX) or a setup file (.SMX) in a window on the desktop, and selects it.
     */
    void openFile(File file)
    {
        // Upper-casing the name makes the extension test ignore case, so bolts.gmx counts as a
        // group.
        String name = file.getName().toUpperCase();
        try
        {
            FileInputStream in = new FileInputStream(file);
            if (name.endsWith(".GMX"))
            {
                Group group = new Group(in);
                desktop.add(group.buildFrame(), 0);
                openGroups.add(group);
                // setSelected may be vetoed; the PropertyVetoException is caught below and
                // ignored, and the window stays open without being selected.
                group.setSelected(true);
            }
            else if (name.endsWith(".SMX"))
            {
                SetupList setupList = new SetupList(in);
                setupList.buildFrame(file.getName());
                desktop.add(setupList, 0);
                setupList.setSelected(true);
            }
            else
            {
                ErrorDialog.show(contentPane, "Not a setup or group file!");
            }
            // Reached after either kind is read and after the message for any other extension, so
            // the stream is closed in all three cases unless reading throws.
            in.close();
        }
        catch (IOException e)
        {
            ErrorDialog.show(contentPane, "Can't read " + file.getName() + "!");
        }
        catch (PropertyVetoException e)
        {
        }
    }

    /**
     * Saves or exports the selected group; the file gets the kind's extension if it has none.
     */
    private void writeGroup(Object source)
    {
        Group group = selectedGroup();
        String extension = (source == saveItem) ? ".GMX" : (source == excelItem) ? ".xls" : ".csv";
        // The cast on the Excel filter gives the nested conditional one common FileFilter type.
        FileFilter filter = (source == saveItem) ? new MiniMaxGroupFilter()
            : (source == excelItem) ? (FileFilter) new MiniMaxExcelFilter() : new MiniMaxCsvFilter();
        // With no group selected the chooser never opens, because selectedGroup has already shown
        // its error.
        File file = (null == group) ? null : choose(filter, false);
        if (null == file)
        {
            return;
        }
        // Example: exporting to CSV a file chosen as bolts gives bolts.csv, while saving as
        // BOLTS.gmx keeps that name, since the test ignores case.
        if (!file.getName().toUpperCase().endsWith(extension.toUpperCase()))
        {
            file = new File(file.getPath() + extension);
        }
        try
        {
            // An existing file of that name is replaced without asking.
            FileOutputStream out = new FileOutputStream(file);
            if (source == saveItem)
            {
                group.writeGrid(out);
            }
            else if (source == excelItem)
            {
                group.writeExcel(out);
            }
            else
            {
                group.writeCsv(out);
            }
            out.close();
        }
        catch (IOException e)
        {
            ErrorDialog.show(contentPane, "File System Error - \nDisk May Be Read Only?");
        }
    }

    /**
     * Prints the selected group, reading, setup or setup list through the print dialog.
     */
    private void print()
    {
        // The type of the selected window picks the Pageable. A calculator or any other frame
        // matches none and gets the message below.
        JInternalFrame frame = desktop.getSelectedFrame();
        Pageable pages = null;
        if (frame instanceof Group)
        {
            pages = new PrintGroup((Group) frame);
        }
        else if (frame instanceof ReadingFrame)
        {
            pages = new PrintReading(((ReadingFrame) frame).reading);
        }
        else if (frame instanceof SetupFrame)
        {
            pages = new PrintSetup(((SetupFrame) frame).setup);
        }
        else if (frame instanceof SetupList)
        {
            pages = new PrintSetupList((SetupList) frame);
        }
        if (null == pages)
        {
            ErrorDialog.show(contentPane, "Nothing Selected to Print!");
            return;
        }
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(pages);
        // printDialog returns false on cancel, and then nothing is printed.
        if (job.printDialog())
        {
            try
            {
                job.print();
            }
            catch (PrinterException e)
            {
                // A spooling failure (such as no lpr) carries its reason in the cause.
                ErrorDialog.show(contentPane, "Printer Error - \n" + ((null == e.getCause()) ? e : e.getCause()).getMessage());
            }
        }
    }

    /**
     * Downloads or uploads through the gauge classes; what is downloaded opens on the desktop.
     */
    private void transfer(Object source)
    {
        // Exactly one of the three is created, chosen by the source; the null checks further down
        // pick the same one to parse.
        GaugeReader reader = null;
        GaugeMultiReader multiReader = null;
        GaugeWriter writer = null;
        boolean opened;
        try
        {
            if (source == downloadItem)
            {
                opened = (reader = new GaugeReader(this)).openConnection(this);
            }
            else if (source == downloadAllItem)
            {
                opened = (multiReader = new GaugeMultiReader(this)).openConnection(this);
            }
            else
            {
                opened = (writer = new GaugeWriter(this)).openConnection(this);
            }
        }
        catch (SerialConnectionException e)
        {
            // A SerialConnectionException from any of the three ends the transfer with its
            // message.
            ErrorDialog.show(contentPane, "Can't open serial port - \n" + e.getMessage());
            return;
        }
        // The automatic search passes over a port that won't open; a chosen port must open.
        if (!opened && (0 != comPort))
        {
            ErrorDialog.show(contentPane, "Serial port " + comPortName + " is in use!");
            return;
        }
        if (null != reader)
        {
            // parse gives back the downloaded file. Only a file that exists on disk is opened, so
            // null or an unwritten file opens nothing.
            File file = reader.parse();
            if ((null != file) && file.exists())
            {
                openFile(file);
            }
        }
        else if (null != multiReader)
        {
            Vector files = multiReader.parse();
            // A null list opens nothing. Each file goes through openFile, so downloaded groups
            // join openGroups just like opened ones.
            for (int i = 0; (null != files) && (i < files.size()); i++)
            {
                openFile((File) files.get(i));
            }
        }
        else
        {
            // An upload opens no window; only downloads add to the desktop.
            writer.parse();
        }
    }
}
