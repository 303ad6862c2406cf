/*
 * Keeps one grid of readings, read from and written to a fixed-layout binary record, and shows it
 * as an internal window of buttons that can be edited and exported. Readings sit in loc in
 * row-major order at index row*numCols+col, and rebuildGrid links every other cell of a row to
 * that row's column-0 reading through lref. Each structural edit rewrites loc and the counts, then
 * calls rebuildGrid, which recreates the buttons and labels and calls updateFrame to show the
 * selected quantity. buildFrame must run before writeGrid and before every edit except appendCol,
 * because they use the gridPanel and headerFields it creates. writeExcel and writeCsv export the
 * header text and the grid values for the current quantity.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class Group extends JInternalFrame implements ActionListener
{
	/**
	 * Reads the header and then numReads readings from the stream. Any string field whose first
	 * char is 255 is treated as blank, and 255 is the fill that writeGrid uses for padding.
	 */
	public Group(FileInputStream fs)
	{
		super("Group: ",true,true,true,true); // ignored
		BinaryFile bf=new BinaryFile(fs);
		int i;
		
		bf.getInt();  // Ignored
		flags=bf.getChar();
		// Bits 4 to 6 hold the auto-increment code and bit 3 holds the hacked mark; for example
		// flags 56 gives autoInc 3 and hacked true.
		autoInc=7&(flags>>4);
		hacked=1==(1&(flags>>3));
		bf.getChar();  
		numPages=bf.getInt();
		numReads=bf.getInt();
		name=bf.getString(21);
		note=bf.getString(21);
		numCols=bf.getChar();
		startRow=bf.getChar();
		startCol=bf.getChar();
		
		
		// The field order and the padding counts must match writeGrid exactly, or every later
		// field is read from the wrong offset.
		for(i=0;i<238;i++)
		{
			bf.getChar(); // Skip padding
		}

		jobName=bf.getString(21);
		if((0<jobName.length())&&(255==jobName.charAt(0)))
		{
			jobName="";
		}
		date=bf.getString(13);
		if((0<date.length())&&(255==date.charAt(0)))
		{
			date="";
		}
		operator=bf.getString(21);
		if((0<operator.length())&&(255==operator.charAt(0)))
		{
			operator="";
		}
		commentOne=bf.getString(41);
		if((0<commentOne.length())&&(255==commentOne.charAt(0)))
		{
			commentOne="";
		}
		commentTwo=bf.getString(41);
		if((0<commentTwo.length())&&(255==commentTwo.charAt(0)))
		{
			commentTwo="";
		}
		commentThree=bf.getString(41);
		if((0<commentThree.length())&&(255==commentThree.charAt(0)))
		{
			commentThree="";
		}
		commentFour=bf.getString(41);
		if((0<commentFour.length())&&(255==commentFour.charAt(0)))
		{
			commentFour="";
		}
		
		for(i=0;i<20;i++)
		{
			bf.getChar(); // Skip padding
		}
		// Each Reading reads its own bytes from bf, so readings are consumed in index order right
		// after the header.
		loc=new Reading[numReads];
		for(i=0;i<numReads;i++)
		{
			loc[i]=new Reading(bf,this,i);
		}
	}
	
	/**
	 * Builds an empty grid in memory; nR is the total number of readings, not rows, so nR should
	 * be a multiple of nC; for nR=7 numPages becomes 1+7/2=4.
	 */
	public Group(String n,String nt,int nR,int nC,int sR,int sC,int inc)
	{
		super("Grid: ",true,true,true,true); // ignored
		autoInc=inc;
		flags=(inc&7)<<4;
		numPages=1+nR/2;
		numReads=nR;
		name=n;
		note=nt;
		numCols=nC;
		startRow=sR;
		startCol=sC;
		jobName="";
		date="";
		operator="";
		commentOne="";
		commentTwo="";
		commentThree="";
		commentFour="";
		loc=new Reading[numReads];

		for(int i=0;i<numReads;i++)
		{
			loc[i]=new Reading(this,i);
		}
	}
	/**
	 * Writes the same layout the stream constructor reads. The header text is taken from
	 * headerFields, so buildFrame must have run first, and the fields are also updated from the
	 * text boxes.
	 */
	public void writeGrid(FileOutputStream fs) throws IOException
	{
		BinaryFile bf=new BinaryFile(fs);
		int i;
		
		bf.putInt(numPages);
		// Flags are rebuilt from autoInc and hacked alone, so any other bits read from the file
		// are not written back.
		flags=(autoInc&7)<<4;
		if(hacked)
		{
			flags+=8;
		}
		bf.putChar((char)flags);
		bf.putChar('\u00ff');
		bf.putInt(numPages);
		bf.putInt(numReads);
		bf.putString(name,21);
		bf.putString(note,21);
		bf.putChar((char)numCols);
		bf.putChar((char)startRow);
		bf.putChar((char)startCol);
		
		for(i=0;i<238;i++)
		{
			bf.putChar('\u00ff'); // Padding
		}
		
		jobName=headerFields.jobNameT.getText();
		bf.putString(jobName,21);
		date=headerFields.dateT.getText();
		bf.putString(date,13);
		operator=headerFields.operatorT.getText();
		bf.putString(operator,21);
		commentOne=headerFields.commentT0.getText();
		bf.putString(commentOne,41);
		commentTwo=headerFields.commentT1.getText();
		bf.putString(commentTwo,41);
		commentThree=headerFields.commentT2.getText();
		bf.putString(commentThree,41);
		commentFour=headerFields.commentT3.getText();
		bf.putString(commentFour,41);
		
		for(i=0;i<20;i++)
		{
			bf.putChar('\u00ff'); // Padding
		}
		for(i=0;i<numReads;i++)
		{
			loc[i].outputReading(bf);
			// Readings are written in pairs: after each odd index (1, 3, 5...) 104 padding chars
			// follow.
			if(i%2!=0) // Padding after every second reading
			{
				for(int j=0;j<104;j++)
				{
					bf.putChar('\u00ff'); // Padding
				}
			}
		}
		
		// Trailing padding pages: two when the number of readings is even, one when odd
		for(i=0;i<((2-numReads%2));i++)
		{
			// Each trailing block is 212 chars; for 5 readings one block is written, and for 6
			// readings two.
			for(int j=0;j<(52+99+8+53);j++)
			{
				bf.putChar('\u00ff'); // Padding
			}
		}
		// Final padding
		for(int j=0;j<104;j++)
		{
			bf.putChar('\u00ff'); // Padding
		}
	}
	
	/**
	 * Writes the header labels in rows 0 to 11, column labels in row 15, and from row 16 one row
	 * of values per grid row, each shown as the current quantity.
	 */
	public void writeExcel(FileOutputStream fs) throws IOException
	{
		Excel ef=new Excel();
		ef.setOutFile(fs);
		ef.writeHeader();
		ef.writeString(0,0,"Group Name:");
		ef.writeString(0,1,name);
		ef.writeString(1,0,"Note:");
		ef.writeString(1,1,note);
		
		ef.writeString(3,0,"Job Name:");
		ef.writeString(3,1,jobName);
		ef.writeString(4,0,"Date:");
		ef.writeString(4,1,date);
		ef.writeString(5,0,"Operator:");
		ef.writeString(5,1,operator);
		ef.writeString(6,0,"Comments:");
		
		ef.writeString(6,1,commentOne);
		ef.writeString(7,1,commentTwo);
		ef.writeString(8,1,commentThree);
		ef.writeString(9,1,commentFour);
		
		ef.writeString(10,0,"Quantity: ");
		String quanString="";
		// A quantity outside 0 to 4 leaves both the name and the units blank.
		switch (quantity)
		{
		case 0:
			quanString="Time";
			break;
		case 1:
			quanString="Elongation";
			break;
		case 2:
			quanString="Load";
			break;
		case 3:
			quanString="Stress";
			break;
		case 4:
			quanString="Strain";
			break;
		default:
			break;
		}
		ef.writeString(10,1,quanString);
		ef.writeString(11,0,"Units: ");
		String unitString="";
		switch (quantity)
		{
		case 0:
			unitString=MiniMath.getTimeUnits();
			break;
		case 1:
			unitString=MiniMath.getLenUnits();
			break;
		case 2:
			unitString=MiniMath.getLoadUnits();
			break;
		case 3:
			unitString=MiniMath.getStressUnits();
			break;
		case 4:
			unitString=MiniMath.getStrainUnits();
			break;
		default:
			break;
		}
		ef.writeString(11,1,unitString);
		
		ef.writeString(14,0,"Grid Readings");
		// Integer division: any readings past the last full row are not exported.
		int numRows=numReads/numCols;
		for(int k=0;k<numCols;k++)
		{
			ef.writeString(15,k+1,formatX(k));
		}
		for(int k=0;k<numRows;k++)
		{
			ef.writeString(k+16,0,formatY(k));
		}
		
		for(int k=0;k<numRows;k++)
		{
			for(int l=0;l<numCols;l++)
			{
				ef.writeString(k+16,l+1,loc[k*numCols+l].getValue(quantity));
				
			}
		}
		ef.writeTrailer();
		ef.close();
	}
	
	/**
	 * Writes the same content as writeExcel in CSV form; cf.nextLine ends each record.
	 */
	public void writeCsv(FileOutputStream fs) throws IOException
	{
		Csv cf = new Csv();
		cf.setOutFile(fs);
		cf.writeString("Group Name:");
		cf.writeString(name);
		cf.nextLine();
		cf.writeString("Note:");
		cf.writeString(note);
		cf.nextLine();
		cf.writeString("Job Name:");
		cf.writeString(jobName);
		cf.nextLine();
		cf.writeString("Date:");
		cf.writeString(date);
		cf.nextLine();
		cf.writeString("Operator:");
		cf.writeString(operator);
		cf.nextLine();
		cf.writeString("Comments:");
		cf.nextLine();
		
		cf.writeString(commentOne);
		cf.nextLine();
		cf.writeString(commentTwo);
		cf.nextLine();
		cf.writeString(commentThree);
		cf.nextLine();
		cf.writeString(commentFour);
		cf.nextLine();
		cf.nextLine();
		
		cf.writeString("Quantity: ");
		String quanString="";
		switch (quantity)
		{
		case 0:
			quanString="Time";
			break;
		case 1:
			quanString="Elongation";
			break;
		case 2:
			quanString="Load";
			break;
		case 3:
			quanString="Stress";
			break;
		case 4:
			quanString="Strain";
			break;
		default:
			break;
		}
		cf.writeString(quanString);
		cf.nextLine();
		cf.writeString("Units: ");
		String unitString="";
		switch (quantity)
		{
		case 0:
			unitString=MiniMath.getTimeUnits();
			break;
		case 1:
			unitString=MiniMath.getLenUnits();
			break;
		case 2:
			unitString=MiniMath.getLoadUnits();
			break;
		case 3:
			unitString=MiniMath.getStressUnits();
			break;
		case 4:
			unitString=MiniMath.getStrainUnits();
			break;
		default:
			break;
		}
		cf.writeString(unitString);
		cf.nextLine();
		cf.nextLine();
		cf.writeString("Grid Readings");
		cf.nextLine();
		int numRows=numReads/numCols;
		// This leading blank cell lines the column labels up over the values, past the row-label
		// column.
		cf.writeString("  ");
		for(int k=0;k<numCols;k++)
		{
			cf.writeString(formatX(k));
		}
		cf.nextLine();
		for(int k=0;k<numRows;k++)
		{
			cf.writeString(formatY(k));
			for(int l=0;l<numCols;l++)
			{
				cf.writeFloat(loc[k*numCols+l].getValue(quantity));
			}
			cf.nextLine();
		}
		cf.close();
	}

	/**
	 * row is 1-based here, unlike swapRow and clearRowElongs.
	 */
	public void deleteRow(JPanel parent,int row)
	{
		int numRows=numReads/numCols;
		row--; // convert from indexed at 1 to 0
		if((row<0)||(row>=numRows))
		{
			ErrorDialog.show(parent,"Invalid Row Selected!");
			return;
		}
		int skipInd=0;
		// skipInd becomes numCols at the deleted row, so that row and each one after it copy from
		// one row further down; for 3 columns and row 2, loc[3..5] takes loc[6..8], and so on. The
		// array keeps its length, and only the first numReads entries are used afterwards.
		for(int k=0;k<numRows-1;k++) // each row below the deleted row shifts up
		{
			if(k==row) // this row
			{
				skipInd+=numCols;
			}
			for(int l=0;l<numCols;l++)
			{
				loc[k*numCols+l]=loc[k*numCols+l+skipInd];
			}
		}
		numReads-=numCols;
		numPages=1+numReads/2;
		gridPanel.removeAll();
		rebuildGrid();
		parent.repaint();
	}
	
	/**
	 * Rows are 0-based; the moved readings are flagged through isMoved.
	 */
	public void swapRow(JPanel parent,int oneRow,int twoRow)
	{
		int numRows=numReads/numCols;
		if((twoRow<0)||(twoRow>=numRows)||(oneRow<0)||(oneRow>=numRows))
		{
			ErrorDialog.show(parent,"Invalid Row Selected!");
			return;
		}
		for(int k=0;k<numCols;k++)
		{
			Reading t=loc[twoRow*numCols+k];
			loc[twoRow*numCols+k]=loc[oneRow*numCols+k];
			loc[oneRow*numCols+k]=t;
			loc[twoRow*numCols+k].isMoved=true;
			loc[oneRow*numCols+k].isMoved=true;
		}
		gridPanel.removeAll();
		rebuildGrid();
		parent.repaint();
	}
	
	/**
	 * Compacts loc in place into numCols-1 columns. Column 0 cannot be removed, and at least three
	 * columns must exist.
	 */
	public void deleteCol(JPanel parent, int col)
	{
		int numRows=numReads/numCols;
		if(col==0)
		{
			ErrorDialog.show(parent,"Cannot Delete Column A!");
			return;
		}
		if((numCols<3)) // want to have atleast 2 cols left
		{
			ErrorDialog.show(parent,"Must have at least 2 columns!");
			return;
		}
		if(col>=numCols)
		{
			ErrorDialog.show(parent,"Invalid Column Selected!");
			return;
		}
		int skipInd=0;
		for(int k=0;k<numRows;k++) // each row
		{
			// skipInd counts the cells dropped so far, and the write index always stays at or
			// behind the read index; with 3 columns and 2 rows, deleting column 1 gives
			// loc[1]=loc[2], loc[2]=loc[3], loc[3]=loc[5].
			for(int l=0;l<numCols-1;l++) // each col of new array
			{
				if(l==col) // this column
				{
					skipInd++;
				}
				loc[k*(numCols-1)+l]=loc[k*(numCols-1)+l+skipInd];
			}
			// When the last column is deleted, l never reaches col, so the skip is counted at the
			// end of each row instead.
			if(col==(numCols-1))
			{
				skipInd++;
			}
		}
		numCols--;
		numReads-=numRows;
		numPages=1+numReads/2;
		gridPanel.removeAll();
		rebuildGrid();
		parent.repaint();
	}
	
	/**
	 * Builds a larger array and fills the new right-hand columns with blank readings made with
	 * their new index. The 52-column limit matches the A to Z and AA to ZZ labels.
	 */
	public void appendCol(JPanel parent,int ammount)
	{
		int numRows=numReads/numCols;
		if(ammount<=0)
		{
			ErrorDialog.show(parent,"Invalid number of columns!");
			return;
		}
		if(numCols+ammount>52)
		{
			ErrorDialog.show(parent,"Cannot exceed 52 columns!");
			return;
		}
		Reading nloc[] = new Reading[numRows*(numCols+ammount)];
		int i=0;
		for(int k=0;k<numRows;k++)
		{
			for(int l=0;l<numCols+ammount;l++)
			{
				i=k*(numCols+ammount)+l;
				if(l>=numCols)
				{
					nloc[i]=new Reading(this,i);
				}
				else
				{
					nloc[i]=loc[k*(numCols)+l];
				}
			}
		}
		numCols+=ammount;
		numReads+=ammount*numRows;
		numPages=1+numReads/2;
		loc=nloc;
		// A null gridPanel means buildFrame has not run, so the resize happens without any UI to
		// refresh.
		if(gridPanel!=null)
		{
			gridPanel.removeAll();
			rebuildGrid();
			parent.repaint();
		}
	}
	
	/**
	 * Replaces every reading in the selected column with a blank one; column 0 is kept, since the
	 * other cells of each row refer to it.
	 */
	public void clearColElongs(JPanel parent,int selCol)
	{
		int numRows=numReads/numCols;
		if(selCol==0)
		{
			ErrorDialog.show(parent,"Cannot Clear Column A!");
			return;
		}
		if(selCol>=numCols)
		{
			ErrorDialog.show(parent,"Invalid Column Selected!");
			return;
		}
		
		for(int k=0;k<numRows;k++)
		{
			for(int l=0;l<numCols;l++)
			{
				if(l==selCol)
				{
					int i=k*(numCols)+l;
					loc[i]=new Reading(this,i);
				}
			}
		}
		gridPanel.removeAll();
		rebuildGrid();
		parent.repaint();
	}
	
	/**
	 * row is 0-based; the column-0 reference cell of that row is left in place.
	 */
	public void clearRowElongs(JPanel parent,int row)
	{
		int numRows=numReads/numCols;
		if((row<0)||(row>=numRows))
		{
			ErrorDialog.show(parent,"Invalid Row Selected!");
			return;
		}
		for(int k=0;k<numRows;k++)
		{
			for(int l=0;l<numCols;l++)
			{
				
				if((k==row)&&(l!=0))
				{
					int i=k*(numCols)+l;
					loc[i]=new Reading(this,i);
				}
			}
		}
		gridPanel.removeAll();
		rebuildGrid();
		parent.repaint();
	}
	
	/**
	 * Blanks every reading except the column-0 reference of each row.
	 */
	public void clearAllElongs(JPanel parent)
	{
		int numRows=numReads/numCols;
		for(int k=0;k<numRows;k++)
		{
			for(int l=0;l<numCols;l++)
			{
				if(l!=0)
				{
					int i=k*(numCols)+l;
					loc[i]=new Reading(this,i);
				}
			}
		}
		gridPanel.removeAll();
		rebuildGrid();
		parent.repaint();
	}
	
	/**
	 * The rows of ngr are appended below this grid's rows. They are taken numCols at a time, so
	 * ngr is expected to have the same column count. The Reading objects are moved in, not copied.
	 */
	public void appendGrid(JPanel parent,Group ngr)
	{
		int numRows=numReads/numCols;
		int nnumRows=ngr.numReads/ngr.numCols;
		Reading[] nloc = new Reading[numCols*(numRows+nnumRows)];
		int i;
		for(int k=0;k<numRows+nnumRows;k++)
		{
			for(int l=0;l<numCols;l++)
			{
				i=k*numCols+l;
				if(k>=numRows)
				{
					// For k>=numRows, i is at least numReads, so subtracting numReads gives the
					// matching index in ngr.loc, starting from 0.
					nloc[i]=ngr.loc[i-numReads]; // starts at numReads, we want 0
				}
				else
				{
					nloc[i]=loc[i];
				}
			}
		}
		// nloc is now filled with the grids
		numReads=numCols*(numRows+nnumRows);
		loc=nloc;
		numPages=1+numReads/2;
		hacked=(hacked||ngr.hacked); // one of the two has been hacked
		gridPanel.removeAll();
		rebuildGrid();
		headerFields.hackedL.setVisible(hacked);
		parent.repaint();
	}

	/**
	 * Refreshes button text for the chosen quantity. Reference cells, where lref is null, show
	 * time for quantity 0 and the value for quantity 1 otherwise.
	 */
	public void updateFrame()
	{
		for(int i=0;i<numReads;i++)
		{
			if(loc[i].isDeleted == false)
			{
				if(loc[i].lref==null)
				{
					if(quantity==0)
					{
						loc[i].button.setText(loc[i].getValue(0));
					}
					else
					{
						loc[i].button.setText(loc[i].getValue(1));
					}
				}
				else
				{
					loc[i].button.setText(loc[i].getValue(quantity));
				}
				if(hacked)
				{
					loc[i].button.setForeground(Color.red);
				}
			}
		}
	}

	/**
	 * Pixel sizes of the axis labels and the cells; rebuildGrid places each cell button using
	 * CELL_WIDTH and CELL_HEIGHT.
	 */
	public static final int X_AXIS_HEIGHT=24;
	public static final int Y_AXIS_WIDTH=30;
	public static final int CELL_HEIGHT=18;
	public static final int CELL_WIDTH=80;
	/**
	 * Shared by all groups to cascade new windows 20 pixels apart; it wraps back to 0 after seven
	 * windows.
	 */
	public static int numOpenGroups=0;
	/**
	 * The order matters: gridPanel must exist before rebuildGrid, sp is still null during that
	 * first rebuild, so the axis labels are set afterwards, and headerFields is created before the
	 * final updateFrame.
	 */
	public JInternalFrame buildFrame()
	{
		gridPanel=new JPanel();
		
		JPanel buttonPanel= new JPanel();
		
		
		JLabel noteL=new JLabel("Note: ",null,SwingConstants.RIGHT);
		Font nftFont=new Font(noteL.getFont().getName(),noteL.getFont().getStyle(),noteL.getFont().getSize()-2);
		noteL.setFont(nftFont);
		JTextField noteT=new JTextField(note);
		noteT.setHorizontalAlignment(SwingConstants.RIGHT);
		noteT.setEditable(false);
		noteT.setFont(nftFont);
		
		JLabel autoIncL=new JLabel("Auto Inc: ",null,SwingConstants.RIGHT);
		autoIncL.setFont(nftFont);
		JTextField autoIncT=new JTextField(autoIncType());
		autoIncT.setHorizontalAlignment(SwingConstants.RIGHT);
		autoIncT.setEditable(false);
		autoIncT.setFont(nftFont);
		
		buttonPanel.add(timeQuan);
		buttonPanel.add(elongQuan);
		buttonPanel.add(loadQuan);
		buttonPanel.add(stressQuan);
		buttonPanel.add(strainQuan);
		
		timeQuan.setSelected(false);
		// Elong starts selected to match the default quantity of 1.
		elongQuan.setSelected(true);
		loadQuan.setSelected(false);
		stressQuan.setSelected(false);
		strainQuan.setSelected(false);
		
		timeQuan.addActionListener(this);
		elongQuan.addActionListener(this);
		loadQuan.addActionListener(this);
		stressQuan.addActionListener(this);
		strainQuan.addActionListener(this);

		
		buttonPanel.add(noteL);
		buttonPanel.add(noteT);
		buttonPanel.add(autoIncL);
		buttonPanel.add(autoIncT);
		
		rebuildGrid();
		
		sp= new JScrollPane(gridPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.getVerticalScrollBar().setUnitIncrement(CELL_HEIGHT/2);
		sp.getHorizontalScrollBar().setUnitIncrement(CELL_WIDTH/2);
		sp.setViewportBorder(BorderFactory.createEtchedBorder());
		sp.setColumnHeaderView(new XLabel(this));
		sp.setRowHeaderView(new YLabel(this));
		
		setTitle("Grid: "+name);
		// The icon is loaded relative to the Main class.
		setFrameIcon(new ImageIcon(Main.class.getResource(Main.st.tinyIconName())));
		setBounds(numOpenGroups*20,numOpenGroups*20,548,464);
		numOpenGroups++;
		if(numOpenGroups>6)
		{
			numOpenGroups=0;
		}
		setVisible(true);
		((JPanel)getContentPane()).setLayout(new BorderLayout());
		((JPanel)getContentPane()).add(sp,BorderLayout.CENTER);
		headerFields = new HeaderFields(this);
		((JPanel)getContentPane()).add(headerFields,BorderLayout.NORTH);
		((JPanel)getContentPane()).add(buttonPanel,BorderLayout.SOUTH);

		
		addInternalFrameListener(new GridCloser(this) );
		
		updateFrame();
		return this;
	}
	
	
	/**
	 * First disposes every open reading window listed in openLocs, then lays the buttons out
	 * absolutely with a null layout.
	 */
	private void rebuildGrid()
	{
		
		while(!openLocs.isEmpty())
		{
			Reading reading=(Reading)openLocs.lastElement();
			openLocs.removeElement(reading);
			reading.frame.dispose();
		}
		
		gridPanel.setLayout(null);
		gridPanel.setPreferredSize(new Dimension(numCols*CELL_WIDTH,CELL_HEIGHT*numReads/numCols));
		
		if(sp!=null)
		{
			sp.setColumnHeaderView(new XLabel(this));
			sp.setRowHeaderView(new YLabel(this));
		}
		
		for(int i=0;i<numReads;i++)
		{
			if(loc[i].isDeleted)
			{
				loc[i].button=new JButton();
			}
			else
			{
				loc[i].button=new JButton(loc[i].getValue(quantity));
				loc[i].grid=this;
				// iref is the first index of this reading's row; the first cell of the row gets
				// lref null, which marks it as the reference.
				int iref=(i/numCols)*(numCols);
				loc[i].lref=loc[iref];
				if(loc[i].lref==loc[i])
				{
					loc[i].lref=null;
				}
				int iy=i/numCols+startRow;
				int ix=i%numCols+startCol;
				String locs="";
				// Columns from 26 on get a doubled letter; for ix=27 the label is "BB". With 3
				// columns and start 0, index 5 becomes "C2".
				if(ix>=26) // AA style
				{
					ix=ix-26;
					char let=(char)('A'+ix);
					locs+=Character.toString(let);
					locs+=Character.toString(let);
				}
				else
				{
					char let=(char)('A'+ix);
					locs+=Character.toString(let);
				}
				locs+=Integer.toString(iy+1);
				loc[i].location=locs;
			}
			loc[i].button.setBounds(CELL_WIDTH*(i%numCols),CELL_HEIGHT *(i/numCols),CELL_WIDTH,CELL_HEIGHT);
			loc[i].button.setBackground(Color.white);
			loc[i].button.setMargin(new Insets(0,0,0,0));
			loc[i].button.addActionListener(loc[i]);
			gridPanel.add(loc[i].button);
			loc[i].button.setEnabled(!loc[i].isDeleted);
		}
		updateFrame();
		gridPanel.revalidate();
	}
	
	/**
	 * Sorts the readings by TOF: exactly -10000 counts as an obstruction, below -100000 as
	 * cleared, no lref as a reference, and everything else as an elongation whose values feed the
	 * min, max and running sums.
	 */
	public Stats stats()
	{
		Stats s = new Stats();
		for(int i=0;i<numReads;i++)
		{
		
			if(loc[i].TOF==-10000)
			{
				s.numObstructs++;
			}
			else if(loc[i].TOF<-100000)
			{
				s.numClears++;
			}
			else if(loc[i].lref==null)
			{
				s.numRefs++;
			}
			else
			{
				s.numElongs++;
				double time=MiniMath.getTime(loc[i].lref,loc[i]);
				s.meanTime+=time;
				if(time>s.maxTime)
				{
					s.maxTime=time;
				}
				if(time<s.minTime)
				{
					s.minTime=time;
				}
				double len=MiniMath.getLength(loc[i].lref,loc[i]);
				s.meanElong+=len;
				if(len>s.maxElong)
				{
					s.maxElong=len;
				}
				if(len<s.minElong)
				{
					s.minElong=len;
				}
				double load=MiniMath.getLoad(loc[i].lref,loc[i]);
				s.meanLoad+=load;
				if(load>s.maxLoad)
				{
					s.maxLoad=load;
				}
				if(load<s.minLoad)
				{
					s.minLoad=load;
				}
				double stress=MiniMath.getStress(loc[i].lref,loc[i]);
				s.meanStress+=stress;
				if(stress>s.maxStress)
				{
					s.maxStress=stress;
				}
				if(stress<s.minStress)
				{
					s.minStress=stress;
				}
				double strain=MiniMath.getStrain(loc[i].lref,loc[i]);
				s.meanStrain+=strain;
				if(strain>s.maxStrain)
				{
					s.maxStrain=strain;
				}
				if(strain<s.minStrain)
				{
					s.minStrain=strain;
				}
			}
		}
		// The sums become means by dividing by the number of elongation readings only.
		s.meanTime/=(s.numElongs);
		s.meanElong/=(s.numElongs);
		s.meanLoad/=(s.numElongs);
		s.meanStress/=(s.numElongs);
		s.meanStrain/=(s.numElongs);
		return s;
	}
	
	/**
	 * autoInc comes from three flag bits, so values 5 to 7 give "Error".
	 */
	public String autoIncType()
	{
		switch(autoInc)
		{
		case 0:return "NONE";
		case 1:return "NORTH";
		case 2:return "EAST";
		case 3:return "SOUTH";
		case 4:return "WEST";
		default:return "Error";
		}
	}
	
	/**
	 * Row labels are 1-based and offset by startRow.
	 */
	public String formatY(int k)
	{
		return Integer.toString(k+startRow+1);
	}
	/**
	 * Uses the same column lettering as rebuildGrid, with single letters below 26 and doubled
	 * letters from 26 on.
	 */
	public String formatX(int k)
	{
		int ix=k+startCol;
		if(ix>=26)
		{
			ix=ix-26;
			char let=(char)('A'+ix);
			String locs="";
			locs+=Character.toString(let);
			locs+=Character.toString(let);
			return locs;
		}
		else
		{
			char let=(char)('A'+ix);
			String locs=Character.toString(let);
			return locs;
		}
	}
	
	
	/**
	 * The toggles are not in a ButtonGroup, so each branch clears the others by hand before the
	 * grid is redrawn.
	 */
	public void actionPerformed(ActionEvent e)
	{
		
		if(e.getSource()==timeQuan)
		{
			quantity=0;
			timeQuan.setSelected(true);
			elongQuan.setSelected(false);
			loadQuan.setSelected(false);
			stressQuan.setSelected(false);
			strainQuan.setSelected(false);
			updateFrame();
		}
		else if(e.getSource()==elongQuan)
		{
			quantity=1;
			timeQuan.setSelected(false);
			elongQuan.setSelected(true);
			loadQuan.setSelected(false);
			stressQuan.setSelected(false);
			strainQuan.setSelected(false);
			updateFrame();
		}
		else if(e.getSource()==loadQuan)
		{
			quantity=2;
			timeQuan.setSelected(false);
			elongQuan.setSelected(false);
			loadQuan.setSelected(true);
			stressQuan.setSelected(false);
			strainQuan.setSelected(false);
			updateFrame();
		}
		else if(e.getSource()==stressQuan)
		{
			quantity=3;
			timeQuan.setSelected(false);
			elongQuan.setSelected(false);
			loadQuan.setSelected(false);
			stressQuan.setSelected(true);
			strainQuan.setSelected(false);
			updateFrame();
		}
		else if(e.getSource()==strainQuan)
		{
			quantity=4;
			timeQuan.setSelected(false);
			elongQuan.setSelected(false);
			loadQuan.setSelected(false);
			stressQuan.setSelected(false);
			strainQuan.setSelected(true);
			updateFrame();
		}
	}
	/**
	 * Raw flags byte; writeGrid rebuilds it from autoInc and hacked before writing.
	 */
	public int flags;
	public int autoInc; // NORTH, EAST, SOUTH, WEST, or NONE
	/**
	 * Set from flag bit 3, or when a merged grid has it; it turns the cell text red.
	 */
	public boolean hacked;
	public int numPages;
	public int numReads;

	public String name;
	public String note;
	
	public int numCols;
	public int startRow;
	public int startCol;
	public int quantity=1; // 0 -> time, 1 -> Elongation, 2 -> Load, 3 -> Stress, 4 -> Strain
	/**
	 * Row-major readings; only the first numReads entries are valid.
	 */
	public Reading loc[];
	
	public JPanel gridPanel;
	public JScrollPane sp;
	
	
	public String jobName;
	public String date;
	public String operator;
	public String commentOne;
	public String commentTwo;
	public String commentThree;
	public String commentFour;
	
	JToggleButton timeQuan=new JToggleButton("Time");
	JToggleButton elongQuan=new JToggleButton("Elong");
	JToggleButton loadQuan=new JToggleButton("Load");
	JToggleButton stressQuan=new JToggleButton("Stress");
	JToggleButton strainQuan=new JToggleButton("Strain");
	
	/**
	 * Readings whose detail windows are open; rebuildGrid disposes them all before it rebuilds the
	 * grid.
	 */
	public Vector openLocs=new Vector();
	public HeaderFields headerFields;
}
