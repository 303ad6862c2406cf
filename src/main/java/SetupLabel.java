/*
 * One read-only row of a setup frame: a right-aligned caption beside a right-aligned, white,
 * non-editable text field, split into two equal grid columns inside an etched border, with 3
 * pixels of padding around the caption.
 */
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class SetupLabel extends JPanel {
	JLabel labelF;
	JTextField textF;

	public SetupLabel(String name, String attribute) {
		setLayout(new GridLayout(0,2));
		labelF = new JLabel(name, null, SwingConstants.RIGHT);
		textF = new JTextField(attribute);
		textF.setEditable(false);
		textF.setHorizontalAlignment(SwingConstants.RIGHT);
		textF.setBackground(Color.white);

		setBorder(BorderFactory.createEtchedBorder());
		labelF.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

		add(labelF);
		add(textF);
	}
}
