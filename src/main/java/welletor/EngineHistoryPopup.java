package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * This class is responsible for using a listener to display a table containing the delta change
 * in the pool for an individual engine ID (represented by Engines objects held in historyList) - 
 * with columns for turn, pool value & calculated change from previous turn(s)
 *
 */

public class EngineHistoryPopup extends JDialog implements ActionListener 
{
	/**
	 * Set by showDialog and read by actionPerformed, so the Close button disposes the instance most
	 * recently opened through showDialog.
	 */
	private static EngineHistoryPopup dialog;
	private JButton closeButton;
	
	private String [] colHeaders = {"Turn", "Pool", "Change"};
	
	// Useful constants for the table column used to show pool values (so we check & change from there):
	private final int TABLECOL_TURN = 0;
	private final int TABLECOL_POOL = 1;
	private final int TABLECOL_CHGE = 2;
	
	// WITP Tracker data held in memory
	private InMemoryDB theInMemDB;

	public static final long serialVersionUID = 0L;

	/**
	 * The dialog is modal, so setVisible(true) blocks until Close disposes it. The returned string is
	 * always empty.
	 */
	public static String showDialog(Component frameComp,
			                         Component locationComp,
			                         String title,
				                       InMemoryDB inMemDB,
				                       Vector <Engines> historyList) 
	{
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new EngineHistoryPopup(frame, locationComp, title, inMemDB, historyList);
		dialog.setVisible(true);
		
		return "";
	}
	
	// Create a modal dialog.
	public EngineHistoryPopup(Frame frame,
	                        Component locationComp,
	                        String title,
	                        InMemoryDB inMemDB,
	                        Vector <Engines> historyList) 
{
	super(frame, title, true);

	//Create a table to host the delta data on the engine, using a new table model
	//Set up the dialog that the button brings up.
	Container contentPane = this.getContentPane();
	theInMemDB = inMemDB;
	
	//create header pane with fixed items: "Engine Name:" and the name of the engine, taken from the first entry of the history list:
	JPanel headerPane = new JPanel();
	headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
	headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	JLabel engTitle = new JLabel("Engine Name:");
	headerPane.add    (engTitle);
	headerPane.add    (Box.createRigidArea(new Dimension(3,0)));
	// historyList must hold at least one entry, because firstElement throws on an empty list. The
	// header name comes from that first entry's ID.
	JLabel engName = new JLabel(GetEngineName(historyList.firstElement().theID));
	
	Font cfont = engName.getFont();
	// Only the engine name is switched to a plain font, so it reads as a value beside the caption
	// label.
	Font vfont = cfont.deriveFont(Font.PLAIN); 
	engName.setFont(vfont);
	
	headerPane.add    (engName);
	
	//TableModel for the engine pool delta table: has columns: "Turn", "Pool" & "Change"
	TableModel theTableModel = new AbstractTableModel()
	{
		public static final long serialVersionUID = 0;

		@Override
		public String getColumnName(int col)
		{
			return colHeaders[col];
		}
		
		@Override
		public int getColumnCount() {
			return colHeaders.length;
		}
		@Override
		public int getRowCount() {
			return historyList.size();
		}
		@Override
		public Object getValueAt(int row, int col) 
		{
			int theChange = 0;
			switch (col){
			case TABLECOL_TURN: return historyList.elementAt(row).theTurn;
			case TABLECOL_POOL: return historyList.elementAt(row).theEPool;
			case TABLECOL_CHGE: 
				// Change is this row's pool minus the pool of the previous element of historyList.
				// It uses model order, so sorting the view does not alter it. For pools 120 then
				// 95, the second row shows -25.
				if (row > 0)
				{
					int now  = historyList.elementAt(row  ).theEPool;
					int prev = historyList.elementAt(row-1).theEPool;
					theChange = now - prev;					
					return theChange;
				}
				else
				    break;	
			};

			// The first row has no previous turn to compare against, so its change is left blank:
			return null;
		}
		@Override
		public Class<?> getColumnClass(int col) 
		{
			Class<?> retValue;
			// Set class Integer for columns 0 to 2 to enforce right justification there:
			if (col==TABLECOL_TURN||col==TABLECOL_POOL||col==TABLECOL_CHGE)
				retValue = Integer.class;
			else if (col >= 0 && col < getColumnCount())
				retValue = getValueAt(0, col).getClass();
			else
				retValue = Object.class;
			return retValue;
		}		
	};
	
	// Create the JTable displaying the table model pulled (& augmented) from historyList
	JTable theTable = new JTable(theTableModel);
	// With auto-resize off, the columns keep their 45 + 85 + 70 = 200 pixel widths inside the 320
	// wide pane instead of stretching.
	theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
	theTable.setRowSorter(sorter);
	JScrollPane scrollPane = new JScrollPane(theTable);
	// Now we need to set column widths to avoid truncation/extra painting troubles:
	TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN); // col 1 = turn
	co.setPreferredWidth(45);
	co = theTable.getColumnModel().getColumn(TABLECOL_POOL); // col 2 = pool
	co.setPreferredWidth(85);	
	co = theTable.getColumnModel().getColumn(TABLECOL_CHGE); // col 3 = change
	co.setPreferredWidth(70);	

//Create a close button for the pane:
	URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
	ImageIcon closeIcon = new ImageIcon(closeURL);
	closeButton = new JButton("Close", closeIcon);
	closeButton.setActionCommand("Close");
	closeButton.addActionListener(this);
	//Lay out the pane of buttons.
	JPanel buttonPane = new JPanel();
	buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
	buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	buttonPane.add(Box.createHorizontalGlue());
	buttonPane.add(closeButton);
	buttonPane.add(Box.createHorizontalGlue());
	
	contentPane.add(headerPane, BorderLayout.NORTH);
	contentPane.add(scrollPane, BorderLayout.CENTER);
	contentPane.add(buttonPane, BorderLayout.SOUTH);
	
	//Size and position the dialog.
	Dimension size = new Dimension(320, 450);
	// The size is set on the content pane before pack, so the dialog is sized around it plus its
	// decorations.
	contentPane.setPreferredSize(size);
	this.pack();
	this.setLocationRelativeTo(locationComp);
	
}

/**
 * Determine which button was pressed - currently only responding to "Close" button, and dispose dialog when pressed:
 */

	public void actionPerformed(ActionEvent e) 
	{
		if (e.getSource() == closeButton) 
		{
			dialog.dispose();
		}
	}
	//Cell renderer showing values offset by 6000 with a red down arrow and values offset by 3000 with a green up arrow
	private class ArrowRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0;
		@Override	
		public void setValue(Object value)
		{
			setHorizontalTextPosition(SwingConstants.LEADING);
			int val = (int)value;
			// The 6000 test must come first, because any value of 6000 or more also passes the
			// 3000 test. For example, 6012 shows 12 with a red down arrow and 3005 shows 5 with a
			// green up arrow. The cast expects an Integer cell value.
			if (val >= 6000)											
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
				setIcon(arrow);
				setText("" + (val - 6000));
			}
			else if(val >= 3000)										
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
				setIcon(arrow);
				setText("" + (val - 3000));
			}
			else														
			{
				setText("" + val);
				setIcon(null);														
			}

		}

		public ArrowRenderer() {}
	}
	
	public String GetEngineName(int ID)
	{
		String RetStr = "";

		Device dev = theInMemDB.GetDevice(ID);
		RetStr = dev.GetName();
		
		return RetStr;
	}
	
	//Cell renderer showing values offset by 6000 with a green down arrow and values offset by 3000 with a red up arrow
	private class ArrowRenderer2 extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0;
		@Override	
		public void setValue(Object value)
		{
			setHorizontalTextPosition(SwingConstants.LEADING);
			int val = (int)value;
			// Same bands as ArrowRenderer with the arrow colours swapped: 6012 shows 12 with a
			// green down arrow.
			if (val >= 6000)											
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
				setIcon(arrow);
				setText("" + (val - 6000));
			}
			else if(val >= 3000)										
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
				setIcon(arrow);
				setText("" + (val - 3000));
			}
			else														
			{
				setText("" + val);
				setIcon(null);														
			}

		}

		public ArrowRenderer2() {}
	}

}
