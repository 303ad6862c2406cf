/*
 * A test helper that starts the whole program once per JVM through MiniMaxView.main, with
 * user.home pointed at a new temporary folder so settings load and save there, and then finds the
 * Main frame among the open frames. ui runs code on the event thread and waits for it; later does
 * not wait, so a modal dialog can come up. waitFor polls until a window or component shows, and
 * answer and choose then work JOptionPane and JFileChooser dialogs as a user would. Tests call
 * fresh or open first, and then answer whatever a later action brings up.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/**
 * Starts the program once, as a user does, through MiniMaxView.main, with its settings in a
 * fresh home folder, and works its windows the way a user would.
 */
class Drive
{
    static Main main;

    /**
     * Synchronized and cached, so repeated or concurrent calls start the program only once.
     */
    static synchronized Main main() throws Exception
    {
        if (null == main)
        {
            // Must be set before main runs, since settingsFile reads user.home every time it is
            // called.
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            MiniMaxView.main(new String[0]);
            // The frame is looked up among all frames because main returns nothing.
            for (Frame frame : Frame.getFrames())
            {
                if (frame instanceof Main)
                {
                    main = (Main) frame;
                }
            }
        }
        return main;
    }

    /**
     * The program with an empty desktop and English low resolution settings.
     */
    static Main fresh() throws Exception
    {
        final Main m = main();
        ui(() -> {
            for (JInternalFrame frame : m.desktop.getAllFrames())
            {
                frame.doDefaultCloseAction();   // closing, as a user does, clears the windows' flags
                frame.dispose();
            }
            m.openGroups.clear();
            // Selecting the items goes through their ButtonGroups but fires no action, so the
            // static flags and MiniMath are set by hand to match.
            m.englishItem.setSelected(true);
            m.lowResItem.setSelected(true);
            Main.isMetric = false;
            Main.isHighRes = false;
            MiniMath.setMath();
        });
        return m;
    }

    static File sample(String name) throws Exception
    {
        // Samples come from the root of the test classpath. toURI turns the resource URL into a
        // file path, which needs the samples unpacked on disk.
        return new File(Drive.class.getResource("/" + name).toURI());
    }

    static File temp(String name) throws Exception
    {
        // Makes a new folder on each call, so one test's output never meets an earlier file of the
        // same name.
        return new File(Files.createTempDirectory("out").toFile(), name);
    }

    /**
     * Opens a sample the way File > Open does, and selects its window.
     */
    static Group open(String name) throws Exception
    {
        final File file = sample(name);
        ui(() -> main.openFile(file));
        // invokeAndWait has returned, so the opened group is now last in openGroups, provided the
        // sample is a group file.
        Group group = (Group) main.openGroups.lastElement();
        select(group);
        return group;
    }

    static void select(final JInternalFrame frame)
    {
        ui(() -> {
            try
            {
                frame.setSelected(true);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    static void ui(Runnable action)
    {
        try
        {
            // Must not be called from the event thread. An exception thrown by the action comes
            // back wrapped, and it is rethrown as a RuntimeException.
            SwingUtilities.invokeAndWait(action);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts what may open a modal window, which the test then answers.
     */
    static void later(Runnable action)
    {
        // Not waited for, because a modal dialog would hold invokeAndWait until the test answered
        // it.
        SwingUtilities.invokeLater(action);
    }

    /**
     * Waits until the call gives something other than null or false.
     */
    static <T> T waitFor(Callable<T> found) throws Exception
    {
        // 600 tries 50 ms apart give about 30 seconds before the test fails.
        for (int i = 0; i < 600; i++)
        {
            T t = found.call();
            // A Boolean counts only when true, so a condition such as !pane.isShowing() works as
            // well as a finder.
            if ((null != t) && !Boolean.FALSE.equals(t))
            {
                ui(() -> {});   // lets the event that got there finish
                return t;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    static <T extends Window> T window(Class<T> type)
    {
        for (Window window : Window.getWindows())
        {
            // Only showing windows count, so hidden or disposed ones left by earlier tests are
            // skipped.
            if (type.isInstance(window) && window.isShowing())
            {
                return type.cast(window);
            }
        }
        return null;
    }

    static <T extends Component> T find(Class<T> type)
    {
        for (Window window : Window.getWindows())
        {
            T t = window.isShowing() ? find(window, type) : null;
            if (null != t)
            {
                return t;
            }
        }
        return null;
    }

    static <T extends Component> T find(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            // The search is depth-first and returns the first showing match.
            if (type.isInstance(c) && c.isShowing())
            {
                return type.cast(c);
            }
            T t = (c instanceof Container) ? find((Container) c, type) : null;
            if (null != t)
            {
                return t;
            }
        }
        return null;
    }

    /**
     * Waits for a message or question, types the input into it (if it asks), presses OK and gives
     * back its message.
     */
    static String answer(final String input) throws Exception
    {
        final JOptionPane pane = waitFor(() -> find(JOptionPane.class));
        ui(() -> {
            if (pane.getWantsInput())
            {
                pane.setInputValue(input);
            }
            pane.setValue(JOptionPane.OK_OPTION);
        });
        // Waits until the dialog has closed, so the next step cannot find this same pane again.
        waitFor(() -> !pane.isShowing());
        // String.valueOf also copes with a message that is not a String.
        return String.valueOf(pane.getMessage());
    }

    /**
     * Picks the file in the file chooser that comes up.
     */
    static void choose(final File file) throws Exception
    {
        final JFileChooser chooser = waitFor(() -> find(JFileChooser.class));
        ui(() -> {
            // approveSelection closes the chooser as if its approve button were pressed, so the
            // caller of the dialog gets APPROVE_OPTION.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitFor(() -> !chooser.isShowing());
    }

    static <T extends Component> List<T> findAll(Container container, Class<T> type)
    {
        List<T> all = new ArrayList<T>();
        for (Component c : container.getComponents())
        {
            // Unlike find, this ignores visibility and does not look inside a component that
            // matches.
            if (type.isInstance(c))
            {
                all.add(type.cast(c));
            }
            else if (c instanceof Container)
            {
                all.addAll(findAll((Container) c, type));
            }
        }
        return all;
    }

    /**
     * Presses the button with this text inside the container.
     */
    static void press(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            // Every matching button is clicked, not just the first, and the search goes on into
            // the other containers.
            if ((c instanceof JButton) && text.equals(((JButton) c).getText()))
            {
                ((JButton) c).doClick();
            }
            else if (c instanceof Container)
            {
                press((Container) c, text);
            }
        }
    }

    static String cell(Group group, int index)
    {
        // Reads the text of the button held in the group's loc entry at this index.
        return group.loc[index].button.getText();
    }
}
