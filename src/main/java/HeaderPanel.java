/*
 * Lays out a single-column form of job name, date, inspector and four comment fields, and saves or
 * restores their text as plain lines. writeFile emits a HeaderComments marker followed by seven
 * lines, and readFile reads the same seven lines back in the same order, so the two must change
 * together. readFile does not read the marker itself, so the reader must already be positioned
 * just past it.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class HeaderPanel extends JPanel {
    // Labels
    JLabel jobNameLabel    = new JLabel("Job Name", SwingConstants.LEFT);
    JLabel dateLabel       = new JLabel("Date", SwingConstants.LEFT);
    JLabel inspectorLabel  = new JLabel("Inspector", SwingConstants.LEFT);
    JLabel commentLabel    = new JLabel("Comment", SwingConstants.LEFT);

    // TextFields
    JTextField jobNameTF   = new JTextField(5);
    JTextField inspectorTF = new JTextField(5);
    JTextField dateTF      = new JTextField(5);
    JTextField cmt0        = new JTextField(15);
    JTextField cmt1        = new JTextField(15);
    JTextField cmt2        = new JTextField(15);
    JTextField cmt3        = new JTextField(15);

    JPanel panel           = new JPanel();

    Main theMain;

    public HeaderPanel( Main xMain) {
        theMain = xMain;
        // Thirteen rows, one per component added below: three label and field pairs, two blank
        // spacer labels, the comment label and four comment fields.
        GridLayout gl = new GridLayout();
        gl.setColumns(1);
        gl.setRows(13);
        panel.setLayout(gl);
        String tip = "Enter the Job Name Here";
        jobNameLabel.setToolTipText(tip);
        jobNameTF.setToolTipText(tip);
        tip = "Enter the Date Here";
        dateLabel.setToolTipText(tip);
        dateTF.setToolTipText(tip);
        tip = "Enter the Inspector's Name Here";
        inspectorLabel.setToolTipText(tip);
        inspectorTF.setToolTipText(tip);
        panel.add(jobNameLabel);
        panel.add(jobNameTF);
        panel.add(dateLabel);
        panel.add(dateTF);
        panel.add(inspectorLabel);
        panel.add(inspectorTF);
        panel.add(new JLabel());
        panel.add(new JLabel());
        tip = "Optional Comments can be placed here";
        commentLabel.setToolTipText(tip);
        cmt0.setToolTipText(tip);
        cmt1.setToolTipText(tip);
        cmt2.setToolTipText(tip);
        cmt3.setToolTipText(tip);
        panel.add(commentLabel);
        panel.add(cmt0);
        panel.add(cmt1);
        panel.add(cmt2);
        panel.add(cmt3);
        setLayout(new BorderLayout());
        // Placed at NORTH so the grid keeps its preferred height instead of stretching to fill the
        // panel.
        add(panel, BorderLayout.NORTH);
        doLayout();
    }

    public void writeFile(PrintWriter pr) {
        // If every field is blank after trimming, nothing is written, not even the marker, so a
        // saved file contains this section only when some header text exists.
        if ( cmt0.getText().trim().equals("") &&
            cmt1.getText().trim().equals("") &&
            cmt2.getText().trim().equals("") &&
            cmt3.getText().trim().equals("") &&
            jobNameTF.getText().trim().equals("") &&
            inspectorTF.getText().trim().equals("") &&
            dateTF.getText().trim().equals("") ) return;
        pr.println("HeaderComments");
        // File order is job name, inspector, date, which differs from the on-screen order of job
        // name, date, inspector; text is written untrimmed.
        pr.println(jobNameTF.getText());
        pr.println(inspectorTF.getText());
        pr.println(dateTF.getText());
        pr.println(cmt0.getText());
        pr.println(cmt1.getText());
        pr.println(cmt2.getText());
        pr.println(cmt3.getText());
    }

    public void readFile(LineNumberReader lnr) throws IOException {
        jobNameTF.setText(lnr.readLine());
        inspectorTF.setText(lnr.readLine());
        dateTF.setText(lnr.readLine());
        cmt0.setText(lnr.readLine());
        cmt1.setText(lnr.readLine());
        cmt2.setText(lnr.readLine());
        cmt3.setText(lnr.readLine());
    }
} // class HeaderPanel
