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
 * This class represents a dialog window used to render information on the history of 
 * what has happened to an airgroup.
 */
public class AirGroupHistoryPopup 
	extends JDialog 
	implements ActionListener {

	public static final long serialVersionUID = 0L;
	
	/**
	 * One shared reference: each showDialog call replaces it, and actionPerformed disposes whatever
	 * it holds.
	 */
	static private AirGroupHistoryPopup dialog; // The dialog item 	
	private JButton closeButton;		        // The button to close the item
	private InMemoryDB theInMemDB;	            // The database to be queried to get the various information
	
	/**
	 * The header order must match the TABLECOL_ indexes below. Adding a column means adding a
	 * header, an index, a getValueAt case and a width.
	 */
	private String[] colHeaders = new String[] {
			"Turn", "Model", "Location", "Ready", "Repair",
			"Reserve", "Pilots", "Exp", "Morale", "Fatigue", "Kills"
	};
	
	// Variables used to hold the columns
	private final int TABLECOL_TURN = 0,
	                  TABLECOL_MODEL = 1,
	                  TABLECOL_LOC = 2,
	                  TABLECOL_READY = 3,
	                  TABLECOL_REPAIR = 4,
	                  TABLECOL_RESERVE = 5,
	                  TABLECOL_PILOTS = 6,
	                  TABLECOL_EXP = 7,
	                  TABLECOL_MORALE = 8,
	                  TABLECOL_FATIGUE = 9,
	                  TABLECOL_KILLS = 10;
	
	/**
	 * The call used to open the window
	 * @param frameComp the frame to be used for building the window 
	 * @param locationComp the component used for setting the location relative to some other window or object 
	 * @param title the window title
	 * @param inMemDB the database holding run-time information
	 * @param historyList the list of airgroup items needed for the information
	 * @return an empty string
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title, 
			InMemoryDB inMemDB, Vector<AirGroup> historyList) {   	

		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new AirGroupHistoryPopup(frame, locationComp, title, inMemDB, historyList);
		dialog.setVisible(true);
		return "";
	}
 
	/**
	 * The constructor for the class
	 * @param frame the frame to be used for building the window  
	 * @param locationComp the component used for setting the location relative to some other window or object
	 * @param title the window title
	 * @param inMemDB the database that houses the information
	 * @param historyList a vector containing all the history information central to this
	 */
	public AirGroupHistoryPopup(Frame frame, Component locationComp, String title, 
			InMemoryDB inMemDB, Vector<AirGroup> historyList) {

		// Create the modal dialog using the frame, title and modal designation
		super(frame, title, true);

		// Store the database info
		theInMemDB = inMemDB;
		
		// Get the presentation of the dialog ready
		Container contentPane = getContentPane();	
				
		// Create a BoxLayout to hold the name related JLabels, later added to
		// the dialog as the 'north' panel
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Show the name of the group
		JLabel nameTitle = new JLabel("Name:");			
		headerPane.add(nameTitle);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		// firstElement throws NoSuchElementException on an empty vector, so historyList must hold
		// at least one entry. getColumnClass also reads row 0.
		JLabel groupName = new JLabel(historyList.firstElement().GetGroupName());
		Font cfont = nameTitle.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		groupName.setFont(vfont);
		headerPane.add(groupName);
				
		{		
			// Set up the table model that holds the data
			TableModel theTableModel = new AbstractTableModel() {
								
				public static final long serialVersionUID = 0L;
				
				public String getColumnName(int col) {
					return colHeaders[col];
				}
				
				public int getColumnCount() {
					return colHeaders.length;
				}
				
				public int getRowCount() { 
					// The rows are read from historyList each time the table asks, so the table
					// follows the vector's current contents.
					return historyList.size();
				}
				
				public Object getValueAt(int row, int col) {
					switch (col) {
						case TABLECOL_TURN: return historyList.elementAt(row).GetTurn();
						case TABLECOL_MODEL: {
							int acID = historyList.elementAt(row).GetAircraftModelID();
							// GetAircraft yields null for an ID not in the database. The
							// placeholder keeps this column all Strings, which the sorter relies
							// on.
							Aircraft ac = theInMemDB.GetAircraft(acID);
							if (ac != null) {
								return ac.GetName();
							}
							else {
								return "Unknown type";
							}
						}				
						case TABLECOL_LOC: return historyList.elementAt(row).GetLocation(theInMemDB);
						case TABLECOL_READY: return historyList.elementAt(row).GetReady();
						case TABLECOL_REPAIR: return historyList.elementAt(row).GetRepairing();
						case TABLECOL_RESERVE: return historyList.elementAt(row).GetReserve();
						case TABLECOL_PILOTS: return historyList.elementAt(row).GetPilotsAvailable();
						case TABLECOL_EXP: return historyList.elementAt(row).GetExperience();
						case TABLECOL_MORALE: return historyList.elementAt(row).GetMorale();
						case TABLECOL_FATIGUE: return historyList.elementAt(row).GetFatigue();
						case TABLECOL_KILLS: return historyList.elementAt(row).GetKills();
						default: return "";
					}
				}
								
				// Report the class of the first row's value so the sorter and
				// renderers treat each column by its actual type
				public Class<?> getColumnClass(int col) {
					Class<?> retValue;
					
					if (col>=0 && col<getColumnCount()) {
						// The class is taken from row 0 only. Every row must return the same class
						// in a column, and row 0 must be non-null, or the sorter's comparisons and
						// the renderers break.
						retValue = getValueAt(0, col).getClass();
					}
					else {
						retValue = Object.class;
					}
					return retValue;
				}
			};

			// Build a table based on the model
			JTable theTable = new JTable(theTableModel);		
			// With auto-resize off, the preferred widths below hold exactly:
			// 45+120+120+55+55+65+50+40+55+60+50 = 715 pixels. The scroll pane shows a horizontal
			// bar only if the view is narrower than that.
			theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			// Set this table to be a sortable table
			TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
			// Sorting reorders only the view. getValueAt is still called with model row indexes.
			theTable.setRowSorter(sorter);

			// Set up the scroll pane, needed for the 'scrolling' behavior over the list of items
			JScrollPane scrollPane = new JScrollPane(theTable);

            // These are column-model positions. They match the TABLECOL_ indexes only because no
            // column has been moved or removed at this point.
            TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
            co.setPreferredWidth(45);
            
            co = theTable.getColumnModel().getColumn(TABLECOL_MODEL);
            co.setPreferredWidth(120);
            
            co = theTable.getColumnModel().getColumn(TABLECOL_LOC);
            co.setPreferredWidth(120);

			co = theTable.getColumnModel().getColumn(TABLECOL_READY);
			co.setPreferredWidth(55);
			// Ready, reserve, pilots, experience, morale and kills use red for down and green for
			// up. Repair and fatigue use ArrowRenderer2, which swaps the colours.
			co.setCellRenderer(new ArrowRenderer());
            
			co = theTable.getColumnModel().getColumn(TABLECOL_REPAIR);		
			co.setPreferredWidth(55);
			co.setCellRenderer(new ArrowRenderer2());

			co = theTable.getColumnModel().getColumn(TABLECOL_RESERVE);		
			co.setPreferredWidth(65);
			co.setCellRenderer(new ArrowRenderer());

			co = theTable.getColumnModel().getColumn(TABLECOL_PILOTS);		
			co.setPreferredWidth(50);
			co.setCellRenderer(new ArrowRenderer());

			co = theTable.getColumnModel().getColumn(TABLECOL_EXP);
			co.setPreferredWidth(40);
			co.setCellRenderer(new ArrowRenderer());

			co = theTable.getColumnModel().getColumn(TABLECOL_MORALE);	
			co.setPreferredWidth(55);
			co.setCellRenderer(new ArrowRenderer());

			co = theTable.getColumnModel().getColumn(TABLECOL_FATIGUE);
	        co.setPreferredWidth(60);
			co.setCellRenderer(new ArrowRenderer2());

            co = theTable.getColumnModel().getColumn(TABLECOL_KILLS);
            co.setPreferredWidth(50);
			co.setCellRenderer(new ArrowRenderer());

			// Create a panel to hold the button and keep this item centered
			// in the resulting dialog.
		    URL closeURL = AirGroupHistoryPopup.class.getResource("images/stop.gif");
		    ImageIcon closeIcon = new ImageIcon(closeURL);
	        closeButton = new JButton("Close", closeIcon);
	 		closeButton.setActionCommand("Close");
			closeButton.addActionListener(this);
			
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
			buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			buttonPane.add(Box.createHorizontalGlue());			
			buttonPane.add(closeButton);
			buttonPane.add(Box.createHorizontalGlue());

			// Gather the header, the scroll pane and the button panel
			contentPane.add(headerPane, BorderLayout.NORTH);
			contentPane.add(scrollPane, BorderLayout.CENTER);
			contentPane.add(buttonPane, BorderLayout.SOUTH);

			// These popups are always a consistent size
			Dimension size = new Dimension(740,500);
	        // A fixed 740x500 content area, wide enough for the 715 pixels of columns.
	        contentPane.setPreferredSize(size);
			
			// Fit the window to its contents
			pack();
			setLocationRelativeTo(locationComp);		
		}
	}	
	
	 /**
	  * A cell renderer designed to show arrows
	  *
	  */
	 private class ArrowRenderer extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0L;
		
		@Override
        public void setValue(Object value) {
			if (value.getClass() == String.class) return;
			
        	setHorizontalTextPosition(SwingConstants.RIGHT);
            setHorizontalAlignment(SwingConstants.RIGHT);
            
            // Values are encoded as number*10 + trend: a last digit of 1 means down and 2 means
            // up. For example, 152 shows "15" with a green up arrow. Any value that is neither
            // String nor Integer throws ClassCastException here.
            int val = ((Integer) value).intValue();
            if (val%10 == 1) {
            	ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
            	setIcon(arrow);
            }
            else if (val%10 == 2) {
            	ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
            	setIcon(arrow);
            }
            else {
            	setIcon(null);
            }
            // val/10 is integer division, truncated toward zero. For negative values the remainder
            // is zero or negative, so no arrow is shown.
            setText(""+ (int) Math.floor(val/10));
        }
	 }

	 /**
	  * A cell renderer designed to show arrows
	  *
	  */
	 private class ArrowRenderer2 extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0L;
		
		@Override
        public void setValue(Object value) {
			if (value.getClass() == String.class) return;
			
        	setHorizontalTextPosition(SwingConstants.RIGHT);
            setHorizontalAlignment(SwingConstants.RIGHT);
            
            // Same encoding as ArrowRenderer: 31 shows "3" with a green down arrow, and 32 shows
            // "3" with a red up arrow.
            int val = ((Integer) value).intValue();
            if (val%10 == 1) {
            	ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
            	setIcon(arrow);
            }
            else if (val%10 == 2) {
            	ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
            	setIcon(arrow);
            }
            else {
            	setIcon(null);
            }
            setText(""+ (int) Math.floor(val/10));
        }
	 }
	
	/**
	 * A function triggered when the button is pressed
     * @param e the event triggering this particular event
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			// Disposing the modal dialog hides it, which lets the blocked showDialog call return.
			dialog.dispose();
		}
	}
}
