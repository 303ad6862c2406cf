/*
 * Internal frame that asks for two one-based row numbers and, on OK, passes them to Group.swapRow
 * as zero-based indices. The constructor builds the layout, registers itself as listener on both
 * buttons, packs and shows itself, so constructing it is enough to display it. Cancel disposes the
 * frame. OK leaves it open. Text that is not an integer shows an error dialog over the group's
 * grid panel instead of swapping.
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

public class SwapRowDialog extends JInternalFrame implements ActionListener
{
	// P R I V A T E   V A R S 
	
	private JPanel buttonPanel = new JPanel();
	private JButton okButton = new JButton( "OK" );
	private JButton cancelButton = new JButton( "Cancel" );
	private JPanel titlePanel = new JPanel();
	private JLabel titleLabel = new JLabel( "Exchange Bolts" );
	private JPanel fieldsPanel = new JPanel();
	private JTextField fromField = new JTextField();
	private JTextField toField = new JTextField();
	private JLabel fromLabel = new JLabel( "From:" );
	private JLabel toLabel = new JLabel( "To:" );
	/**
	 * Target of the swap and owner of the grid panel used as the error dialog's parent.
	 */
	private Group group;
			
	// C O N S T R U C T O R S 
	
	public SwapRowDialog( String name, Group gptr )
	{
		// Not resizable, closable, maximizable or iconifiable, so no title-bar control closes it;
		// Cancel calls dispose.
		super( name, false, false, false, false );
		group = gptr;
		
		Container cpane = getContentPane();
		
		cpane.setLayout( new BorderLayout() );
		// A 2 by 2 grid fills row by row, so the four wrappers added below give label then field
		// for From, then for To.
		fieldsPanel.setLayout( new GridLayout( 2, 2 ) );
		fieldsPanel.setBorder( BorderFactory.createEmptyBorder( 20, 40, 20, 40 ) );
		
		// The icon resource resolves relative to Main.
		ImageIcon ico = new ImageIcon( Main.class.getResource( Main.st.tinyIconName() ) );
		setFrameIcon( ico );

		buttonPanel.setLayout( new FlowLayout() );
		titlePanel.add( titleLabel );
		fromField.setColumns( 4 );
		toField.setColumns( 4 );
		
		okButton.addActionListener( this );
		cancelButton.addActionListener( this );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );

		JPanel jp = new JPanel( new FlowLayout() );
		jp.add( fromLabel );
		JPanel jp2 = new JPanel( new FlowLayout() );
		jp2.add( fromField );
		JPanel jp3 = new JPanel( new FlowLayout() );
		jp3.add( toLabel );
		JPanel jp4 = new JPanel( new FlowLayout() );
		jp4.add( toField );

		fieldsPanel.add( jp );
		fieldsPanel.add( jp2 );
		
		fieldsPanel.add( jp3 );
		fieldsPanel.add( jp4 );

		cpane.add( buttonPanel, BorderLayout.SOUTH );
		cpane.add( titlePanel, BorderLayout.NORTH );
		cpane.add( fieldsPanel, BorderLayout.CENTER );

		pack();
		
		setVisible( true );
	}
	
	// M E T H O D S
	
	public void actionPerformed( ActionEvent ev )
	{
		if( ev.getSource() == cancelButton )
		{
			dispose(); 
		}
		else if( ev.getSource() == okButton )
		{
			int from = 0, to = 0;
			
			try
			{
				from = Integer.parseInt( fromField.getText() );
				to = Integer.parseInt( toField.getText() );
				
				// The fields hold one-based numbers; From 3 and To 5 swap indices 2 and 4.
				group.swapRow( group.gridPanel, from - 1, to - 1 );
			}
			catch( NumberFormatException e )
			{
				// Empty or non-numeric text in either field lands here; if From parses but To
				// fails, no swap is made.
				ErrorDialog.show( group.gridPanel, "Invalid Bolt number entered!!" );
			}
		}	
	}
}
