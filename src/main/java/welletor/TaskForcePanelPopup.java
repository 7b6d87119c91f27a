/*
 * Shows a modal table of the air groups whose base IDs match ships of one task force, with
 * per-type ready/max totals and a type filter. The constructor scans every air group in the
 * InMemoryDB once and keeps the matches in acGRlist. The same pass adds each group's ready and
 * maximum planes into planeNos and planeNosMax by aircraft type. The anonymous table model reads
 * acGRlist directly, and a TableRowSorter over it provides sorting. actionPerformed handles both
 * the Close button and the type combo box, and installs a row filter that keeps only rows whose
 * Type text equals the selected entry.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The dialog is the listener for both the Close button and the type combo box, so actionPerformed
 * runs for either source and reapplies the type filter each time.
 */
public class TaskForcePanelPopup extends JDialog implements ActionListener {
		
	/**
	 * Holds the most recently opened instance. actionPerformed disposes the dialog through this
	 * reference, so it always acts on the last one shown.
	 */
	private static TaskForcePanelPopup dialog;
	
	private JTable theShipAirTable;
	private JButton closeButton;
	/**
	 * Header order must match the TABLECOL_ constants and the case numbers in getValueAt, because
	 * getColumnCount is taken from this array's length.
	 */
	private String colHeadersGrps[] = { "ID", "Name", "Model", "Type", "Ready", 
			"Repair", "Max", "Exp", "Pilots", 
		    "Location", "Mission", "Altitude", 
		    "Range", "CAP%", "LRCAP%", "Search%", "ASW%", "Train%", "Rest%" };
	
	/**
	 * Filled only in the constructor; the table model reads it by model row index and nothing
	 * refreshes it while the dialog is open.
	 */
	private Vector <AirGroup> acGRlist;
	
	/**
	 * Each summary label shows "ready/max" for one aircraft type index, set once at the end of the
	 * constructor.
	 */
	private JLabel fCount;
	private JLabel fbCount;
	private JLabel dbCount;
	private JLabel tbCount;
	private JLabel ffCount;
	private JLabel fpCount;
	private JLabel rcCount;
	
	/**
	 * Holds "All" plus a subset of type strings; the row filter compares the selected text with
	 * each row's Type column.
	 */
	private JComboBox typeCB;
	
	/**
	 * Model column indices, used by getColumnClass, the tooltip and the row filter; getValueAt
	 * uses the same numbers as literals.
	 */
	private final int TABLECOL_ID = 0;
	private final int TABLECOL_NAME = 1;
	private final int TABLECOL_MODEL = 2;
	private final int TABLECOL_TYPE = 3;
	private final int TABLECOL_READY = 4;
	private final int TABLECOL_REPAIR = 5;
	private final int TABLECOL_MAX = 6;
	private final int TABLECOL_EXP = 7;
	private final int TABLECOL_PILOTS = 8;
	private final int TABLECOL_LOC = 9;
	private final int TABLECOL_MISSION = 10;
	private final int TABLECOL_ALT = 11;
	private final int TABLECOL_RANGE = 12;
	private final int TABLECOL_CAP = 13;
	private final int TABLECOL_LRCAP= 14;
	private final int TABLECOL_SEARCH = 15;
	private final int TABLECOL_ASW = 16;
	private final int TABLECOL_TRAIN = 17;
	private final int TABLECOL_REST = 18;
	
	/**
	 * Indexed by Aircraft.theType, so each type must lie between 0 and MAX_AIRCRAFT_TYPES or the
	 * tally throws ArrayIndexOutOfBoundsException.
	 */
	private final int planeNos[] = new int[Mappings.MAX_AIRCRAFT_TYPES+1];
	private final int planeNosMax[] = new int[Mappings.MAX_AIRCRAFT_TYPES+1];
	
	/**
	 * Kept in a field so actionPerformed can replace its row filter after construction.
	 */
	private TableRowSorter<TableModel> airgroupSorter;
	
	private InMemoryDB theInMemDB;
	
	public static final long serialVersionUID = 0;
	
	/**
	 * The dialog is modal, so setVisible blocks until it is disposed; the returned string is empty
	 * in every case.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title,
			InMemoryDB inMemDB, TaskForce theTF) {
		
	    // Finds the Frame that owns frameComp, or JOptionPane's shared root frame if there is
	    // none, to serve as the dialog's owner.
	    Frame frame = JOptionPane.getFrameForComponent(frameComp);
	    
	    dialog = new TaskForcePanelPopup(frame, locationComp, title, inMemDB, theTF);
	    
	    dialog.setVisible(true);
	    
	    return "";
	}
	
	public TaskForcePanelPopup(Frame frame, Component locationComp, String title,
			InMemoryDB inMemDB, TaskForce theTF) {
		
		super(frame, title, true);
		
		Container contentPane = getContentPane();
		
		theInMemDB = inMemDB;
		
		Vector <AirGroup> completeAGList = theInMemDB.GetAirGroupList();
		Iterator <AirGroup> agIt = completeAGList.iterator();
		
		acGRlist = new Vector<AirGroup>();
	
		// Collect the air groups aboard ships of this Task Force
		while( agIt.hasNext() ) {
			
			AirGroup ag = agIt.next();
			int baseID = ag.GetBaseID();
			
			// Ship - need to deal with possibly removed entities
			if( baseID >= 8000 ) {
				
				// The base ID less 18000 is what the task force is asked about; only groups it
				// accepts are listed and counted.
				if( theTF.IsShipInTF(baseID - 18000) ) {   // Intact
						
					acGRlist.add(ag);
					
					int model = ag.GetAircraftModelID();
					Aircraft aircraft = theInMemDB.GetAircraft(model);
					
					// Running totals per type. For example, two groups of one type with 12/18 and
					// 6/9 ready/max show 18/27 in that type's summary label. A group whose aircraft
					// is unknown has no type, so it is listed but not counted.
					if( aircraft != null ) {
						planeNos[aircraft.theType] += ag.GetReady();
						planeNosMax[aircraft.theType] += ag.GetMaxPlanes();
					}
				}				
			}
		}
		
		// Header row with TF id, type filter and summary counts
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JLabel tfTitle = new JLabel("TF:");
		headerPane.add(tfTitle);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		JLabel tfName = new JLabel(theTF.GetID() + "");
		Font cfont = tfName.getFont();
		// Values use a plain variant of the label font so they stand apart from the captions,
		// which keep the default font.
		Font vfont = cfont.deriveFont(Font.PLAIN);
		tfName.setFont(vfont);
		headerPane.add(tfName);
		headerPane.add(Box.createRigidArea(new Dimension(20, 0)));
		JLabel typeLabel = new JLabel("Type:");
		headerPane.add(typeLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		typeCB = new JComboBox();
		typeCB.setMaximumSize(new Dimension(100, 25));
		headerPane.add(typeCB);
		// Items are loaded before the listener is registered, because adding the first item to an
		// empty JComboBox selects it and fires an ActionEvent. If actionPerformed ran then,
		// airgroupSorter would still be null.
		LoadTypeCB();
		typeCB.addActionListener(this);
		
		headerPane.add(Box.createRigidArea(new Dimension(30, 0)));
		
		JLabel sumLabel = new JLabel("Summary:");
		headerPane.add(sumLabel);
		headerPane.add(Box.createRigidArea(new Dimension(6, 0)));
		JLabel fLabel = new JLabel("F:");
		headerPane.add(fLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		fCount = new JLabel();
		fCount.setFont(vfont);
		headerPane.add(fCount);
		headerPane.add(Box.createRigidArea(new Dimension(8, 0)));
		JLabel fbLabel = new JLabel("FB:");
		headerPane.add(fbLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		fbCount = new JLabel();
		fbCount.setFont(vfont);
		headerPane.add(fbCount);
		headerPane.add(Box.createRigidArea(new Dimension(8, 0)));
		JLabel dbLabel = new JLabel("DB:");
		headerPane.add(dbLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		dbCount = new JLabel();
		dbCount.setFont(vfont);
		headerPane.add(dbCount);
		headerPane.add(Box.createRigidArea(new Dimension(8, 0)));
		JLabel tbLabel = new JLabel("TB:");
		headerPane.add(tbLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		tbCount = new JLabel();
		tbCount.setFont(vfont);
		headerPane.add(tbCount);
		headerPane.add(Box.createRigidArea(new Dimension(8, 0)));
		JLabel ffLabel = new JLabel("FF:");
		headerPane.add(ffLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		ffCount = new JLabel();
		ffCount.setFont(vfont);
		headerPane.add(ffCount);
		headerPane.add(Box.createRigidArea(new Dimension(8, 0)));
		JLabel fpLabel = new JLabel("FP:");
		headerPane.add(fpLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		fpCount = new JLabel();
		fpCount.setFont(vfont);
		headerPane.add(fpCount);
		headerPane.add(Box.createRigidArea(new Dimension(8, 0)));
		JLabel rcLabel = new JLabel("RC:");
		headerPane.add(rcLabel);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		rcCount = new JLabel();
		rcCount.setFont(vfont);
		headerPane.add(rcCount);
		
		// Create the grid that is the group list with table control
		// Groups list
		TableModel theShipAirTableModel = new AbstractTableModel() {
			
			public static final long serialVersionUID = 0;
			public String getColumnName(int col) {
				return colHeadersGrps[col]; }
			public int getColumnCount() {	return colHeadersGrps.length; }
			public int getRowCount() {	return acGRlist.size(); }
			// Columns 2 and 3 look the aircraft up again on each call and fall back to "Unknown
			// type". Such rows therefore never match a type filter entry and appear only under
			// "All".
			public Object getValueAt(int row, int col) {
				switch(col)
				{
				case 0:  return acGRlist.elementAt(row).GetID();
				case 1:  return acGRlist.elementAt(row).GetGroupName();
				case 2:  {
					int acID = acGRlist.elementAt(row).GetAircraftModelID();
					Aircraft aircraft = theInMemDB.GetAircraft(acID);
					if( aircraft != null )
					  return aircraft.GetName();
					else
					  return "Unknown type";
				}
				case 3:  {
					int acID = acGRlist.elementAt(row).GetAircraftModelID();
					Aircraft aircraft = theInMemDB.GetAircraft(acID);
					if( aircraft != null)
					  return aircraft.GetTypeString();
					else
					  return "Unknown type";
				}
				case 4:  return acGRlist.elementAt(row).GetReady();				
				case 5:  return acGRlist.elementAt(row).GetRepairing();
				case 6:  return acGRlist.elementAt(row).GetMaxPlanes();
				case 7:  return acGRlist.elementAt(row).GetExperience();
				case 8:  return acGRlist.elementAt(row).GetPilotsAvailableString();
				// A group with no delay reports its current location. A delayed group shows its
				// reinforcement base if that ID is below 900, otherwise the text " Naval ".
				case 9:  {
					int delay = acGRlist.elementAt(row).GetDelay();
					int rbaseID = acGRlist.elementAt(row).GetReinforceBaseID();
					if( delay == 0 )
						return acGRlist.elementAt(row).GetLocation(theInMemDB);
					else
					{
						if( rbaseID < 900 )
						  return theInMemDB.GetBase(rbaseID);
						else
						  return " Naval ";
					}
				}
				case 10:  return acGRlist.elementAt(row).GetPrimaryMission();
				case 11:  return acGRlist.elementAt(row).GetAltitude();
				case 12:  return acGRlist.elementAt(row).GetRange();
				case 13:  return acGRlist.elementAt(row).GetCAPPercent();
				case 14:  return acGRlist.elementAt(row).GetLRCAPPercent();
				case 15:  return acGRlist.elementAt(row).GetNavalSearchPercent();
				case 16:  return acGRlist.elementAt(row).GetASWSearchPercent();
				case 17:  return acGRlist.elementAt(row).GetTrainPercent();
				case 18:  return acGRlist.elementAt(row).GetRestPercent();
				default:  return "unknown"; }
			}
			// The listed columns are declared Integer so the sorter compares them as numbers. For
			// example, ready counts 9 and 12 sort 9 then 12, whereas as strings "12" would come
			// first. Other columns take the class of row 0's value, or Object when the table is
			// empty.
			public Class<?> getColumnClass(int col) {
				Class<?> retValue;
				
				if( col == TABLECOL_ID ||  col == TABLECOL_READY || col == TABLECOL_REPAIR ||
						col == TABLECOL_MAX || col == TABLECOL_EXP || col == TABLECOL_PILOTS ||
						col == TABLECOL_ALT || col == TABLECOL_RANGE || col == TABLECOL_CAP ||
						col == TABLECOL_LRCAP)
					retValue = Integer.class;
				else if (col >= 0 && col < getColumnCount() && getRowCount() > 0) {
					retValue = getValueAt(0, col).getClass();
				} else {
					retValue = Object.class;
				}
					
				return retValue;
			}
		};
		
		// Create the table and insert into first scroll pane
		// Pilot column shows a pilot summary as tool tip
		theShipAirTable = new JTable(theShipAirTableModel) {

			private static final long serialVersionUID = 1L;
			// Over the pilots column the tooltip is the group's pilot summary; every other column
			// falls back to JTable's normal tooltip.
			public String getToolTipText(MouseEvent e) {
				
				String tip = null;
				java.awt.Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				// Converting to the model index keeps the pilots check correct after the user
				// drags columns into a new order.
				int realColumnIndex = convertColumnIndexToModel(colIndex);
				
				if( realColumnIndex == TABLECOL_PILOTS ) {
					// The view row is converted to a model row, so the ID read here belongs to the row
					// under the pointer even after sorting or filtering.
					int id =  (Integer) getModel().getValueAt(convertRowIndexToModel(rowIndex), TABLECOL_ID);      // Find out which name was hit
					// The group is fetched from the database by ID rather than from acGRlist, so
					// the message covers an ID the database no longer resolves.
					AirGroup ag = theInMemDB.GetAirGroup(id);
					if( ag != null )
					  tip = ag.GetPilotSummary(true);
				    else
				      tip = "Cannot find AirGroup";
				}
				else {
				    tip = super.getToolTipText(e);
				}
				return tip;
			}
		};
		
		// With auto-resize off, the preferred widths below are kept and the 19 columns scroll
		// horizontally instead of being squeezed into 900 pixels.
		theShipAirTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(theShipAirTable);
		scrollPane.setViewportView(theShipAirTable);
		
		// Auto-creation installs a default sorter, which the next line replaces with one held in
		// airgroupSorter so filters can be set on it later.
		theShipAirTable.setAutoCreateRowSorter(true);
		airgroupSorter = new TableRowSorter<TableModel>(theShipAirTableModel);
		theShipAirTable.setRowSorter(airgroupSorter);
		
		// Widths are set by view index before any user reordering; column 10 (Mission) is not set
		// and keeps JTable's default width.
		TableColumn column = theShipAirTable.getColumnModel().getColumn(0);
		column.setPreferredWidth(40);
		column = theShipAirTable.getColumnModel().getColumn(1);
		column.setPreferredWidth(80);
		column = theShipAirTable.getColumnModel().getColumn(2);
		column.setPreferredWidth(80);
		column = theShipAirTable.getColumnModel().getColumn(3);
		column.setPreferredWidth(70);
		column = theShipAirTable.getColumnModel().getColumn(4);
		column.setPreferredWidth(45);
		column = theShipAirTable.getColumnModel().getColumn(5);
		column.setPreferredWidth(45);
		column = theShipAirTable.getColumnModel().getColumn(6);
		column.setPreferredWidth(40);
		column = theShipAirTable.getColumnModel().getColumn(7);
		column.setPreferredWidth(30);
		column = theShipAirTable.getColumnModel().getColumn(8);
		column.setPreferredWidth(50);
		column = theShipAirTable.getColumnModel().getColumn(12);
		column.setPreferredWidth(40);
		column = theShipAirTable.getColumnModel().getColumn(11);
		column.setPreferredWidth(50);
		column = theShipAirTable.getColumnModel().getColumn(9);
		column.setPreferredWidth(90);
		column = theShipAirTable.getColumnModel().getColumn(13);
		column.setPreferredWidth(45);
		column = theShipAirTable.getColumnModel().getColumn(14);
		column.setPreferredWidth(55);
		column = theShipAirTable.getColumnModel().getColumn(15);
		column.setPreferredWidth(55);
		column = theShipAirTable.getColumnModel().getColumn(16);
		column.setPreferredWidth(50);
		column = theShipAirTable.getColumnModel().getColumn(17);
		column.setPreferredWidth(55);
		column = theShipAirTable.getColumnModel().getColumn(18);
		column.setPreferredWidth(55);
		
		// Close button
		URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		// actionPerformed tells sources apart by object identity, not by this command string.
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		
		// Lay it all out and pop it up
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
			
		// Fixed size
		Dimension size = new Dimension(900, 500);
		contentPane.setPreferredSize(size);
		
		// Each label takes the totals at one type index, matching the type entries loaded into the
		// combo box (0, 1, 3, 12, 11, 10, 5). A type with no groups shows "0/0".
		fCount.setText( planeNos[0] + "/"
					  + planeNosMax[0]);
		fbCount.setText( planeNos[1] + "/"
					  + planeNosMax[1]);
		dbCount.setText( planeNos[3] + "/"
					  + planeNosMax[3]);
		tbCount.setText( planeNos[12] + "/"
					  + planeNosMax[12]);
		ffCount.setText( planeNos[11] + "/"
					  + planeNosMax[11]);
		fpCount.setText( planeNos[10] + "/"
					  + planeNosMax[10]);
		rcCount.setText( planeNos[5] + "/"
					  + planeNosMax[5]);
			
		// pack() must run first so the dialog has its final size when setLocationRelativeTo
		// centres it on locationComp.
		this.pack();
		this.setLocationRelativeTo(locationComp);
		
	}


	/**
	 * After a Close click the dialog is disposed, but the filter code below still runs. A null
	 * selection removes any filter; otherwise a filter is installed that keeps rows whose Type
	 * text equals the selection, or every row when "All" is selected.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == closeButton) {
			dialog.dispose();
		}
		
		String currentTypeFilterValue = (String) typeCB.getSelectedItem();
		
		if( currentTypeFilterValue == null ) {
			
			airgroupSorter.setRowFilter(null);
		}
		else {
	
			RowFilter<Object,Object> agFilter = new RowFilter<Object,Object>() {
			  public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
				  
				  boolean typePart = true;
				  
				  // The selection is read each time a row is tested, not captured when the filter
				  // is built, so the filter follows the combo box's current value.
				  String typeSetting = (String) typeCB.getSelectedItem();
				  if( typeSetting.equals("All") ) typePart = true;
				  else if( entry.getStringValue(TABLECOL_TYPE).equals(typeSetting) ) typePart = true;
				  else typePart = false;
				  
				  return (typePart);
			  }
			};
			airgroupSorter.setRowFilter(agFilter);
		}
	}
	
	/**
	 * Items must match Aircraft.GetTypeString output character for character, since the row filter
	 * compares these strings with the Type column.
	 */
	public void LoadTypeCB() {
		typeCB.addItem("All");
		typeCB.addItem(Mappings.AircraftTypeString(0));
		typeCB.addItem(Mappings.AircraftTypeString(1));
		typeCB.addItem(Mappings.AircraftTypeString(3));
		typeCB.addItem(Mappings.AircraftTypeString(5));
		typeCB.addItem(Mappings.AircraftTypeString(10));
		typeCB.addItem(Mappings.AircraftTypeString(11));
		typeCB.addItem(Mappings.AircraftTypeString(12));
	}
}
