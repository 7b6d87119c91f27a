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
 * 
 * This class creates the pilot history dialog
 * 
 * 
 */
public class PilotHistoryPopup extends JDialog implements ActionListener
{
	private static PilotHistoryPopup dialog;
	private JButton closeButton;
	private JTable theTable;
	private InMemoryDB theInMemDB;

	/**
	 * The order here must match the TABLECOL_ constants below, since getValueAt and the width
	 * setup index columns by them.
	 */
	private String [] colHeaders = {"Turn","Rank","AirGroup","Exp","Missions","Fat","Kills","Fate"};	
	private final int TABLECOL_TURN  = 0;
	private final int TABLECOL_RANK   = 1;
	private final int TABLECOL_AG   = 2;
	private final int TABLECOL_EXP   = 3;
	private final int TABLECOL_MISS   = 4;
	private final int TABLECOL_FAT     = 5;
	private final int TABLECOL_KILLS  = 6;
	private final int TABLECOL_FATE  = 7;
	
	public static final long serialVersionUID = 0;
	
	/**
	 * Blocks until the modal dialog is hidden, then always returns an empty string. Each call
	 * replaces the static dialog that actionPerformed disposes.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title,
			                        InMemoryDB inMemDB,Vector<Pilots> historyList)
	{
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new PilotHistoryPopup(frame, locationComp, title, inMemDB, historyList);
		dialog.setVisible(true);
		return "";
	}
	
	/**
	 * historyList must not be empty: the header shows the rank and name from its first element,
	 * and getColumnClass reads row 0.
	 */
	public PilotHistoryPopup(Frame frame, Component locationComp, String title,final InMemoryDB inMemDB,
			                 final Vector<Pilots>historyList)
	{
		super(frame,title,true);
		theInMemDB = inMemDB;

		// Build the name panel
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane,BoxLayout.LINE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(3,10, 3, 3));
		JLabel agLabel = new JLabel("Pilot:");
		headerPane.add(agLabel);
		// Build a font for this - make it plain
		Font cfont = agLabel.getFont();  
		// Keeps the caption font's size but drops its style for the pilot name.
		Font vfont = cfont.deriveFont(Font.PLAIN);  
		// Create the pilot label
		JLabel agName = new JLabel(historyList.firstElement().GetRankString() + "  " + 
				                   historyList.firstElement().GetName());
		agName.setFont(vfont);
		headerPane.add(Box.createRigidArea(new Dimension(5,0)));
		headerPane.add(agName);
		
		// Create the table model
		TableModel theTableModel = new AbstractTableModel ()
		{			
			public static final long serialVersionUID = 0;
			
			public String getColumnName(int col) { return colHeaders[col];};
			
			public int getColumnCount() 
			{
				return colHeaders.length;
			};
			public int getRowCount() 
			{
				return historyList.size();
			}
			public Object getValueAt(int row, int col)
			{
				// Columns not handled in the switch show "unknown".
				Object retValue = "unknown";
  

				switch (col)
				{
				case TABLECOL_TURN:
					retValue = historyList.elementAt(row).GetTurn();
					break;
				case TABLECOL_RANK:
					retValue = historyList.elementAt(row).GetRankString();
					break;
				case TABLECOL_AG:
				{
					int grpID = historyList.elementAt(row).GetGroupNumber();
					// When the group ID has no AirGroup in the database, the cell shows the text
					// Mappings gives for that ID instead of a name and location.
					AirGroup ag = theInMemDB.GetAirGroup(grpID);
					if (ag != null)
						retValue = ag.GetGroupName() + " (" +
						       ag.GetLocation(theInMemDB) + ")";
					else
						retValue = Mappings.PilotAltLocationString(grpID);
					break;
				}
				case TABLECOL_EXP:
				    retValue = historyList.elementAt(row).GetExperience();
				    break;
				case TABLECOL_FAT:
                    retValue = historyList.elementAt(row).GetFatigue();
                    break;
				case TABLECOL_MISS:
					retValue = historyList.elementAt(row).GetMissions();
					break;
				case TABLECOL_KILLS:
					retValue = historyList.elementAt(row).GetKills();
					break;
				case TABLECOL_FATE:
					retValue = historyList.elementAt(row).GetFateString();
					break;
				default:
					break;
				}				
				
				return retValue;
			}
			
			// Row 0 decides the class of a whole column. The row sorter compares Integer columns
			// numerically and String columns as text.
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				
				// Make sure that the column index is within range
				if ((col >= 0) && (col < getColumnCount()))
				{
					// Use the class of the first row's cell
					retValue = getValueAt(0,col).getClass();
				}
				else
				{
					// Column out of range, return a generic object class
					retValue = Object.class;
				}

				return retValue;
			}			
		};
		
		
		// Build the table
	    theTable = new JTable(theTableModel);
	    TableColumn co;
	    // The JTable constructor has already built the columns. Turning this off stops a structure
	    // change in the model from rebuilding them and discarding the widths and renderers set
	    // below.
	    theTable.setAutoCreateColumnsFromModel(false);
	    TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
	    // Header clicks sort on the encoded numbers. For non-negative values the order follows the
	    // shown value, and equal shown values order by trend digit (450, 451, 452).
	    theTable.setRowSorter(sorter);
		// The widths below total 420 pixels, and Fate keeps the default 75, giving 495 within the
		// 650-pixel content width.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
		co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(45);    
		co = theTable.getColumnModel().getColumn(TABLECOL_RANK);
		co.setPreferredWidth(45);    
		co = theTable.getColumnModel().getColumn(TABLECOL_AG);
		co.setPreferredWidth(130);
		co = theTable.getColumnModel().getColumn(TABLECOL_EXP);
		co.setPreferredWidth(45);
	    co.setCellRenderer(new ArrowRenderer());
	    co = theTable.getColumnModel().getColumn(TABLECOL_FAT);
		co.setPreferredWidth(45);
	    // Fatigue uses ArrowRenderer2 with reversed colours: a fall shows green and a rise shows
	    // red.
	    co.setCellRenderer(new ArrowRenderer2());
		co = theTable.getColumnModel().getColumn(TABLECOL_MISS);
		co.setPreferredWidth(65);
	    co.setCellRenderer(new ArrowRenderer());		
		co = theTable.getColumnModel().getColumn(TABLECOL_KILLS);
		co.setPreferredWidth(45);
	    co.setCellRenderer(new ArrowRenderer());
		
		JScrollPane scrollPane = new JScrollPane(theTable);
		
		JPanel tablePane = new JPanel();
		tablePane.setLayout(new BoxLayout(tablePane,BoxLayout.LINE_AXIS));
		tablePane.setBorder(BorderFactory.createEmptyBorder(3,3,0,3));
		tablePane.add(scrollPane);
		
		// Set up the button panel
		URL closeURL = PilotHistoryPopup.class.getResource("images/stop.gif");
		// getResource returns null when the image is not beside this class on the class path, and
		// the ImageIcon constructor then fails.
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close",closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());
		
		Container contentPane = getContentPane();
		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(tablePane,BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.PAGE_END);
		
		// pack() sizes the dialog around this preferred content size.
		Dimension size = new Dimension(650,480);
		contentPane.setPreferredSize(size);
		
		pack();
		setLocationRelativeTo (locationComp);     	
	}

	public void actionPerformed(ActionEvent e)
	{
		// Disposes the dialog held in the static field. Because it is modal, this lets showDialog
		// return.
		if (e.getSource() == closeButton)
			dialog.dispose();	
	}
	
	/**
	 * This class handles rendering of the trend arrows (exp, missions, kills) for the table
	 *
	 */
	private class ArrowRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0;

		/**
		 * Set the value of the cell.  
		 * 
		 * @param value the value in the cell
		 */
		
		public void setValue(Object value)
		{
			// Don't do anything for a String
			if (value.getClass() == String.class)
				return;		
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setHorizontalAlignment(SwingConstants.RIGHT);
									
			// Any non-String value must be an Integer or this cast throws. The last digit is a
			// trend flag: 1 shows a red down arrow, 2 a green up arrow, anything else no icon. For
			// example, 121 shows "12" with a red down arrow.
			int val = (Integer)value;
			
			// A negative value gives a remainder of -1 or -2 here, so it never gets an arrow.
			if (val%10 == 1)
			{
			    ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
				setIcon(arrow);
			}
			else if (val%10 == 2)
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
				setIcon(arrow);
			}
			else
				setIcon(null);			
			
			// Set the text to the value without the trend digit
			setText(""+(int)Math.floor(val/10));
		}	
	}
	
	/**
	 * This class handles rendering of the fatigue arrow for the table
	 *
	 */
	private class ArrowRenderer2 extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0;

		/**
		 * Set the value of the cell.  
		 * 
		 * @param value the value in the cell
		 */
		
		public void setValue(Object value)
		{
			// Don't do anything for a String
			if (value.getClass() == String.class)
				return;		
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setHorizontalAlignment(SwingConstants.RIGHT);
									
			int val = (Integer)value;
			
			// This uses the same encoding as ArrowRenderer, but 1 gives a green down arrow and 2 a
			// red up arrow. For example, 302 shows "30" with a red up arrow.
			if (val%10 == 1)
			{
			    ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
				setIcon(arrow);
			}
			else if (val%10 == 2)
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
				setIcon(arrow);
			}
			else
				setIcon(null);			
			
			// Set the text to the value without the trend digit
			setText(""+(int)Math.floor(val/10));
		}	
	}
}
