/*
 * Builds a fixed-size panel of labels, a logo and header text fields placed at absolute pixel
 * positions, with each field prefilled from the group's job name, date, operator and four comment
 * lines. Each field is a HeaderField, so entries are upper-cased and capped at 20 characters for
 * job name and operator, 12 for date and 40 per comment. A red warning label is visible only when
 * the group's hacked flag is set.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class HeaderFields extends JPanel {
    public JLabel jobNameL;
    public JLabel dateL;
    public JLabel operatorL;
    public JLabel logoL;
    public JLabel commentL;
    public JLabel hackedL;
    
    public JTextField jobNameT;
    public JTextField dateT;
    public JTextField operatorT;
    public JTextField commentT0;
    public JTextField commentT1;
    public JTextField commentT2;
    public JTextField commentT3;

    public HeaderFields(Group group) {
	// With no layout manager the panel computes no size of its own. The preferred size is
	// therefore set by hand to 350 by 160, enough for the lowest comment row at y 132 plus its
	// 20-pixel height.
	setLayout(null);
	setPreferredSize(new Dimension(350,160));
	
	jobNameL = new JLabel("Job Name: ");
	jobNameL.setBounds(5, 2, 80, 20);
	add(jobNameL);
	
	jobNameT = new HeaderField(20, group.jobName);
	add(jobNameT);
	jobNameT.setBounds(80, 2, 150, 20);
	
	dateL = new JLabel("Date: ");
	dateL.setBounds(238, 2, 80, 20);
	add(dateL);
	
	dateT = new HeaderField(12, group.date);
	dateT.setBounds(275, 2, 80, 20);
	add(dateT);
	
	operatorL = new JLabel("Operator: ");
	operatorL.setBounds(5, 22, 150, 20);
	add(operatorL);
	
    // The icon resource resolves relative to Group.
    logoL = new JLabel(new ImageIcon(Group.class.getResource(Main.st.wideIconName())));
	logoL.setBounds(204, 44, 150, 20);
	add(logoL);
	
	operatorT = new HeaderField(20, group.operator);
	operatorT.setBounds(80,22,150,20);
	add(operatorT);
	
	commentL = new JLabel("Comments");
	commentL.setBounds(5,44,80,20);
	add(commentL);
	
	hackedL = new JLabel("Group has Forced Elongs!");
	hackedL.setForeground(Color.red);
	// The width comes from the label's own preferred size so the whole warning text fits.
	hackedL.setBounds(70,44,hackedL.getPreferredSize().width,20);
	hackedL.setVisible(group.hacked);
	add(hackedL);
	
	commentT0 = new HeaderField(40, group.commentOne);
	commentT0.setBounds(5,66,350,20);
	add(commentT0);
	
	commentT1 = new HeaderField(40, group.commentTwo);
	commentT1.setBounds(5,88,350,20);
	add(commentT1);
	
	commentT2 = new HeaderField(40, group.commentThree);
	commentT2.setBounds(5,110,350,20);
	add(commentT2);
	
	commentT3 = new HeaderField(40, group.commentFour);
	commentT3.setBounds(5,132,350,20);
	add(commentT3);
    }
    
}
