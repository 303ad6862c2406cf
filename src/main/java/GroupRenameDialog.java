/*
 * Shows a small fixed-size internal frame for renaming a group. A read-only field shows the
 * current name and an editable field takes the new one. The editable field's document upper-cases
 * typed or pasted text, drops characters outside a fixed set and refuses input past 20 characters.
 * OK pads the entry with spaces to exactly 20 characters, stores it in the group's name and
 * retitles the group; Cancel just closes the frame.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class GroupRenameDialog extends JInternalFrame implements ActionListener {
	private JPanel buttonPanel = new JPanel();
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JPanel fieldPanel = new JPanel();
	private JTextField fromField = new JTextField();
	/**
	 * Its document applies the filter to every insert, including the setText call in the
	 * constructor.
	 */
	public GroupNameField newName = new GroupNameField();
	private JLabel fromLabel = new JLabel("From:");
	private JLabel toLabel = new JLabel ("To:");
	private Group group;	
	
	protected class GroupNameField extends JTextField {
		/**
		 * The limit applies to the whole field. It is checked against the text already present
		 * plus the incoming string before filtering, so an over-long paste is refused entirely
		 * rather than cut short.
		 */
		final int maxChars = 20;
		
			protected Document createDefaultModel() {
				return new GroupNameDocument(this);
		}
		
		class GroupNameDocument extends PlainDocument {
			JTextField tf;
			public GroupNameDocument(JTextField t) {
				tf = t;
			}
			public void insertString(int offs, String str, AttributeSet a) 
				throws BadLocationException {
				if (str == null) {
					return;
				}
				if (tf.getText().length() + str.length() > maxChars) {
					return;
				}
				// Upper-case the text and drop any characters not allowed in a group name
				char[] ccArray = str.toCharArray();
				int ccLen = ccArray.length;	
				// j counts rejected characters so far, and each character is written back j places
				// earlier, so the next accepted one overwrites a rejected slot. For "a!b", 'A'
				// lands at 0, '!' lands at 1 and j becomes 1, then 'B' lands at 1, giving "AB".
				int j = 0;
				for (int ii = 0; ii < ccLen; ii++) {
					char ch = Character.toUpperCase(ccArray[ii]);
					ccArray[ii - j] = ch;
					if (-1 == " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-.".indexOf(ch)) {
						j = j + 1;
					}
				}
				// Only the first length minus j slots hold accepted characters; the rest of the
				// array is leftover.
				super.insertString(offs, new String(ccArray, 0, ccArray.length - j), a);
			}
		}
	}

	public GroupRenameDialog(String objName, Group group) {
		// The four false flags make the frame not resizable, closable, maximizable or iconifiable,
		// so only the two buttons dismiss it.
		super(objName, false, false, false, false);
		this.group = group;
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		fieldPanel.setLayout(new GridLayout(2, 2));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));
		buttonPanel.setLayout(new FlowLayout());
		newName.setColumns(22);
		// Stored names carry trailing padding, so trimming keeps it out of the editable field; the
		// text still passes through the upper-casing filter.
		newName.setText(group.name.trim());
		newName.selectAll();
		fromField.setColumns(22);
		fromField.setEditable(false);
		fromField.setText(group.name);	
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		// Each grid cell gets its own FlowLayout panel so labels and fields keep their preferred
		// size instead of stretching to the cell. Cells fill row by row: From label, its field, To
		// label, new name.
		JPanel tempPanel1 = new JPanel(new FlowLayout());
		tempPanel1.add(fromLabel);
		JPanel tempPanel2 = new JPanel(new FlowLayout());
		tempPanel2.add(fromField);
		JPanel tempPanel3 = new JPanel(new FlowLayout());
		tempPanel3.add(toLabel);
		JPanel tempPanel4 = new JPanel(new FlowLayout());
		tempPanel4.add(newName);	
		fieldPanel.add(tempPanel1);
		fieldPanel.add(tempPanel2);
		fieldPanel.add(tempPanel3);
		fieldPanel.add(tempPanel4);
		container.add(buttonPanel, BorderLayout.SOUTH);
		container.add(fieldPanel, BorderLayout.CENTER);	
		pack();
		setVisible(true);
	}
	

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == cancelButton) {
			dispose();		
		} else if (e.getSource() == okButton) {
			// Starts from 20 spaces and overwrites the front with the entry, so the stored name is
			// always exactly 20 characters. "AB" becomes "AB" followed by 18 spaces, and any
			// characters past 20 are ignored.
			StringBuffer strbuf = new StringBuffer(20);
			String te = newName.getText();
			for (int i=0; i < 20; i++) {
				strbuf.insert(i, ' ');
			}
			for (int i=0; i < 20 && i < te.length(); i++) {
				char ch = te.charAt(i);
				strbuf.deleteCharAt(i);
				strbuf.insert(i, ch);	
			}
			group.name = new String(strbuf);	
			group.setTitle(group.name);
			dispose();
		}
	}
}
