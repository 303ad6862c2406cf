/*
 * Shows a non-modal progress window with three centered status lines, a Cancel button and a 0 to
 * 100 progress bar that starts hidden. Callers fill the lines through the text setters and show
 * and advance the bar through the bar setters, which both repaint. Pressing Cancel only disposes
 * the dialog.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog implements ActionListener {
	private JLabel label1, label2, label3;
	private JButton cancelButton;
	private JProgressBar progressBar;


	public ProgressDialog(JFrame frame) {
		// Passing false makes the dialog non-modal, so the owner frame stays usable while callers
		// keep updating the labels and bar.
		super(frame, false);

		JPanel panel;

		setTitle("Data Transfer Progress");
		panel = (JPanel)getContentPane();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		label1 = new JLabel();
		label1.setAlignmentX(CENTER_ALIGNMENT);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		panel.add(label1);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		label2 = new JLabel();
		label2.setAlignmentX(CENTER_ALIGNMENT);
		panel.add(label2);
 		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		label3 = new JLabel();
		label3.setAlignmentX(CENTER_ALIGNMENT);
		panel.add(label3);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		cancelButton = new JButton("Cancel");
		cancelButton.setAlignmentX(CENTER_ALIGNMENT);
		cancelButton.setPreferredSize(new Dimension(45, 15));
		cancelButton.addActionListener(this);
		panel.add(cancelButton);
 		panel.add(Box.createRigidArea(new Dimension(0, 10)));

		// The bar reports 0 to 100, and setStringPainted shows its percentage as text on the bar.
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, 100);
		progressBar.setAlignmentX(CENTER_ALIGNMENT);
		progressBar.setStringPainted(true);
		panel.add(progressBar);

		setResizable(false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The dialog is fixed at 275 by 200 pixels, placed near the middle of the screen.
		setBounds((screenSize.width - 275) / 2, (screenSize.height - 125) / 2, 275, 200);

		// The bar stays hidden until a caller passes true to setBarVisible.
		progressBar.setVisible(false);
	}


	public void setText1(String text) {
		label1.setText(text);
	}


	public void setText2(String text) {
		label2.setText(text);
	}


	public void setText3(String text) {
		label3.setText(text);
	}


	public void setBarVisible(boolean visible) {
		progressBar.setVisible(visible);
		repaint();
	}


	public void setBarValue(int n) {
		progressBar.setValue(n);
		repaint();
	}


	/**
	 * This listener is registered only on the Cancel button, so any event here means Cancel was
	 * pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		dispose();
	}
}
