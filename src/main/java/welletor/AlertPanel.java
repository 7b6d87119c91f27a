package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Alerts tab: a sortable table of the database's alerts, with turn, object-type and severity
 * filters and CSV export. It listens to its own filter controls and to clicks on the type-filter
 * icon.
 */
public class AlertPanel implements ActionListener, MouseListener 
{
	// PRIVATE VARIABLES
	
	private JPanel thePanel; 							// Main panel
	private JTable theTable; 							// Main table for alert data
	private TableRowSorter<TableModel> alertSorter;		// allows sorting and filtering
	private JComboBox turnFilter;
	private JComboBox severityFilter;					// dropdown for choosing min severity
	private JLabel typeFilterButton;					// calls filter by object popup for choosing type
	private JLabel typeFilterCurrValue;					// label text for current object type filter choices
	private JPopupMenu typeFilterPopup;					// hidden popup for choosing object type filter
	private JMenuItem objTypeFilterAll;					// check to ensure All objects are selected
	private JCheckBox objTypeFilterShip;				// check to ensure ships are selected (or not)
	private JCheckBox objTypeFilterBase;				// check to ensure bases are selected (or not)
	private JCheckBox objTypeFilterLCU;					// check to ensure LCUs are selected (or not)
	private JCheckBox objTypeFilterLeader;				// check to ensure leaders are selected (or not)
	private JCheckBox objTypeFilterAir;					// check to ensure air groups are selected (or not)
	private JCheckBox objTypeFilterPilot;				// check to ensure pilots are selected (or not)
	private JCheckBox objTypeFilterMinefield;			// check to ensure minefields are selected (or not)
	private JCheckBox objTypeFilterAircraft;			// check to ensure aircraft are selected (or not)
	private JCheckBox objTypeFilterTF;					// check to ensure task forces are selected (or not)
	private JCheckBox objTypeFilterEng;					// check to ensure engine  are selected (or not)
	private JCheckBox objTypeFilterEco;					// check to ensure economic are selected (or not)

	// column headers for the table
	private String colHeaders[] = { "Turn", "Object Type", "Object Name", "Alert Type", "Value", "Severity" };
	
	private Vector<Alert> alertList;					// current list of alerts (filled by db)
	private InMemoryDB theInMemDB;						// in-memory db
	
	// constants for table columns
	private final int TABLECOL_TURN = 0;
	private final int TABLECOL_TYPE = 1;				// Object type (ship, LCU, pilot, etc)
	private final int TABLECOL_NAME = 2;				// Object name ("DD Nigara", "2. Marine", etc)
	private final int TABLECOL_ALTYPE = 3;				// Alert type (low fuel, low morale, etc)
	private final int TABLECOL_VALUE = 4;				// Value for the alert type
	private final int TABLECOL_SEVERITY = 5;			// Alert severity (info, warning, minor, major, critical)
	
	// filter values for turn field
	private final String TURNFILTER_ALL = "All";
	private final String TURNFILTER_CURR = "Current turn";
	private final String TURNFILTER_LAST5 = "Last 5 turns";
	
	// filter values for type field
	private final String TYPEFILTER_ALL = "All";

	private final String TYPEFILTER_SHIP = "Ship";
	private final String TYPEFILTER_BASE = "Base";
	private final String TYPEFILTER_LCU = "LCU";
	private final String TYPEFILTER_LEADER = "Leader";
	private final String TYPEFILTER_AIR = "Air Group";
	private final String TYPEFILTER_PILOT = "Pilot";
	private final String TYPEFILTER_MINEFIELD = "Minefield";
	private final String TYPEFILTER_AIRCRAFT = "Aircraft";
	private final String TYPEFILTER_TF = "TF";
	private final String TYPEFILTER_ENG = "Engine";
	private final String TYPEFILTER_ECO = "Economic";

	private final String SEVFILTER_ALL = "All";
	// various combo choices for severity dropdown
	private final String SEVFILTER_INFO = "Information";
	private final String SEVFILTER_WARN = "Warning";
	private final String SEVFILTER_MINOR = "Minor";
	private final String SEVFILTER_MAJOR = "Major";
	private final String SEVFILTER_CRIT = "Critical";
	
	
	// PUBLIC FUNCTIONS
	public AlertPanel() { }
	
	/**
	 * Creates the main alert panel and table, populates headers and puts in data
	 * @param theDB in memory database
	 */
	public AlertPanel(InMemoryDB theDB)
	{
		JScrollPane scrollPane;
		JPanel filterPane;
		JLabel filterLabel;
		JLabel turnFiltLabel;
		JLabel typeFiltLabel;
		JLabel sevFiltLabel;
		
		// ************************************
		// set up main panel (needed? or direct to main tab?)
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		
		
		// ************************************
		// give panel pointers to the alert list and db
		alertList = theDB.GetAlertList();
		theInMemDB = theDB;
		
		
		// ************************************
		// set up main table
		TableModel theTableModel = new AbstractTableModel()
		{
			public static final long serialVersionUID = 0;
			public String getColumnName(int col) { return colHeaders[col]; }
			public int getColumnCount() { return colHeaders.length; }
			// The model reads the alertList field on every call, so reassigning the field in
			// Refresh changes what the table shows.
			public int getRowCount() { return alertList.size(); }
			public Object getValueAt(int row, int col) 
			{ 
				switch (col)
				{
				case TABLECOL_TURN: return alertList.elementAt(row).GetTurn();  
				case TABLECOL_TYPE: return alertList.elementAt(row).GetObjectTypeString(); 
				case TABLECOL_NAME: return alertList.elementAt(row).GetObjectName(theInMemDB); 
				case TABLECOL_ALTYPE: return alertList.elementAt(row).GetTypeString(); 
				case TABLECOL_VALUE: return alertList.elementAt(row).GetValueString(theInMemDB); 
				case TABLECOL_SEVERITY: return alertList.elementAt(row).GetSeverityString();
				default: return "unknown";
				}
			}
			// TableRowSorter picks its comparator from this class, so a column's sort order
			// depends on the type of the value in row 0.
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				// the class is taken from the first row, so an empty list falls back to Object
				if (col >= 0 && col < getColumnCount() && getRowCount() > 0) retValue = getValueAt(0, col).getClass ();
				else retValue = Object.class;
				return retValue;
			}
		};
		
		theTable = new JTable(theTableModel);
		// Columns keep their preferred widths instead of stretching. The widths below total
		// 60+80+210+190+270+90 = 900, and a narrower viewport scrolls sideways.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_TYPE);
		co.setPreferredWidth(80);
		co = theTable.getColumnModel().getColumn(TABLECOL_NAME);
		co.setPreferredWidth(210);
		co = theTable.getColumnModel().getColumn(TABLECOL_ALTYPE);
		co.setPreferredWidth(190);
		co = theTable.getColumnModel().getColumn(TABLECOL_VALUE);
		co.setPreferredWidth(270);
		co = theTable.getColumnModel().getColumn(TABLECOL_SEVERITY);
		co.setPreferredWidth(90);
		// Severity cells show a colored circle icon next to the severity text.
		co.setCellRenderer(new SeverityRenderer());
		
		scrollPane = new JScrollPane(theTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Respond to the size of the panel changing
		thePanel.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent evt) {}
			public void componentHidden(ComponentEvent evt) {}
			public void componentMoved(ComponentEvent evt) {}
			public void componentResized(ComponentEvent evt) 
			{
				Component c = (Component)evt.getSource();
			    Dimension newSize = c.getSize();
			    
			    // get the current table size so we don't get weird large values
			    Dimension currTableSize = theTable.getSize();
			    
			    // Width is capped at the table's own width, or is 30 less than the panel so the
			    // horizontal scroll bar shows. Height leaves 80 for the filter row. Example: a
			    // 1000x600 panel with a 900-wide table gives 900x520; an 800x600 panel gives
			    // 770x520.
			    newSize.setSize(newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth() : newSize.getWidth() - 30, newSize.getHeight()-80); // -30 for X smaller than panel to force horizontal scroll
			    theTable.setPreferredScrollableViewportSize(newSize);
			    theTable.revalidate();

			}
		});

		// add sort options
		alertSorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(alertSorter);
		
		
		
		// ************************************
		// Set up filter pane (label, dropdowns, etc)
		filterPane = new JPanel();
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
		filterPane.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		
		filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
		
		// create turn dropbox
		turnFiltLabel = new JLabel("Turn:");
		filterPane.add(turnFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		turnFilter = new JComboBox();
		turnFilter.addItem(TURNFILTER_ALL);
		turnFilter.addItem(TURNFILTER_CURR);
		turnFilter.addItem(TURNFILTER_LAST5);
		// BoxLayout stretches components up to their maximum size, so the cap keeps the combo at
		// 100x25 instead of filling the row.
		turnFilter.setMaximumSize(new Dimension(100, 25));
		turnFilter.addActionListener(this);
		filterPane.add(turnFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
		
		// create type filter (popup)
		typeFiltLabel = new JLabel("Object Type:");
		filterPane.add(typeFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		URL filterMenuURL = AlertPanel.class.getResource("images/application_put.gif");
		ImageIcon filterMenuIcon = new ImageIcon(filterMenuURL);
		typeFilterButton = new JLabel(filterMenuIcon);
		typeFilterButton.addMouseListener(this);
		
		filterPane.add(typeFilterButton);
		
		typeFilterPopup = new JPopupMenu();
		// "All" is a plain menu item, not a check box: picking it sets every type box on.
		objTypeFilterAll = new JMenuItem("All");
		objTypeFilterAll.addActionListener(this);
		typeFilterPopup.add(objTypeFilterAll);
		typeFilterPopup.addSeparator();
		objTypeFilterShip = new JCheckBox("Ship");
		objTypeFilterShip.setSelected(true);
		objTypeFilterShip.addActionListener(this);
		typeFilterPopup.add(objTypeFilterShip);
		objTypeFilterBase = new JCheckBox("Base");
		objTypeFilterBase.setSelected(true);
		objTypeFilterBase.addActionListener(this);
		typeFilterPopup.add(objTypeFilterBase);
		objTypeFilterLCU = new JCheckBox("LCU");
		objTypeFilterLCU.setSelected(true);
		objTypeFilterLCU.addActionListener(this);
		typeFilterPopup.add(objTypeFilterLCU);
		objTypeFilterLeader = new JCheckBox("Leader");
		objTypeFilterLeader.setSelected(true);
		objTypeFilterLeader.addActionListener(this);
		typeFilterPopup.add(objTypeFilterLeader);
		objTypeFilterAir = new JCheckBox("Air Group");
		objTypeFilterAir.setSelected(true);
		objTypeFilterAir.addActionListener(this);
		typeFilterPopup.add(objTypeFilterAir);
		objTypeFilterPilot = new JCheckBox("Pilot");
		objTypeFilterPilot.setSelected(true);
		objTypeFilterPilot.addActionListener(this);
		typeFilterPopup.add(objTypeFilterPilot);
		objTypeFilterMinefield = new JCheckBox("Minefield");
		objTypeFilterMinefield.setSelected(true);
		objTypeFilterMinefield.addActionListener(this);
		typeFilterPopup.add(objTypeFilterMinefield);
		objTypeFilterAircraft = new JCheckBox("Aircraft");
		objTypeFilterAircraft.setSelected(true);
		objTypeFilterAircraft.addActionListener(this);
		typeFilterPopup.add(objTypeFilterAircraft);
		objTypeFilterTF = new JCheckBox("TF");
		objTypeFilterTF.setSelected(true);
		objTypeFilterTF.addActionListener(this);
		typeFilterPopup.add(objTypeFilterTF);
		objTypeFilterEng = new JCheckBox("Engine");
		objTypeFilterEng.setSelected(true);
		objTypeFilterEng.addActionListener(this);
		typeFilterPopup.add(objTypeFilterEng);
		objTypeFilterEco = new JCheckBox("Economic");
		objTypeFilterEco.setSelected(true);
		objTypeFilterEco.addActionListener(this);
		typeFilterPopup.add(objTypeFilterEco);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		
		typeFilterCurrValue = new JLabel(TYPEFILTER_ALL);
		// make label not bold
		Font bfont = typeFilterCurrValue.getFont();
		Font pfont = bfont.deriveFont(Font.PLAIN);
		typeFilterCurrValue.setFont(pfont);
		// The fixed 150 width keeps the severity controls from shifting as the type list text
		// grows or shrinks.
		typeFilterCurrValue.setPreferredSize(new Dimension(150,25));
		typeFilterCurrValue.setMinimumSize(new Dimension(150,25));
		typeFilterCurrValue.setMaximumSize(new Dimension(150,25));
		filterPane.add(typeFilterCurrValue);
		
		// severity drop box
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
		sevFiltLabel = new JLabel("Severity:");
		filterPane.add(sevFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		severityFilter = new JComboBox();
		severityFilter.addItem(SEVFILTER_ALL);
		severityFilter.addItem(SEVFILTER_INFO);
		severityFilter.addItem(SEVFILTER_WARN);
		severityFilter.addItem(SEVFILTER_MINOR);
		severityFilter.addItem(SEVFILTER_MAJOR);
		severityFilter.addItem(SEVFILTER_CRIT);
		severityFilter.setMaximumSize(new Dimension(100, 25));
		severityFilter.addActionListener(this);
		filterPane.add(severityFilter);


		// add to main panel
		thePanel.add(filterPane);
		thePanel.add(scrollPane);
	}


	/**
	 * Handle the buttons being pressed and/or filter values changing
	 * @param e action (button or popup) clicked
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Boolean currentTypeFilterShipValue, currentTypeFilterBaseValue, allObjType;
		Boolean currentTypeFilterLCUValue, currentTypeFilterLeaderValue;
		Boolean currentTypeFilterAirValue, currentTypeFilterPilotValue;
		Boolean currentTypeFilterMinefieldValue, currentTypeFilterAircraftValue;
		Boolean currentTypeFilterTFValue, currentTypeFilterEngValue, currentTypeFilterEcoValue;
		String currentTurnFilterValue, currentSeverityFilterValue;
		
		// turn ALL on if clicked
		if (e.getSource() == objTypeFilterAll) 
		{
			// setSelected does not fire ActionEvents, so this handler is not re-entered once per
			// box; the label is set directly instead.
			objTypeFilterShip.setSelected(true);
			objTypeFilterBase.setSelected(true);
			objTypeFilterLCU.setSelected(true);
			objTypeFilterLeader.setSelected(true);
			objTypeFilterAir.setSelected(true);
			objTypeFilterPilot.setSelected(true);
			objTypeFilterMinefield.setSelected(true);
			objTypeFilterAircraft.setSelected(true);
			objTypeFilterTF.setSelected(true);
			objTypeFilterEng.setSelected(true);
			objTypeFilterEco.setSelected(true);
			typeFilterCurrValue.setText(TYPEFILTER_ALL);
		}
		// if a specific type of object was changed
		else if (e.getSource() == objTypeFilterShip ||
				e.getSource() == objTypeFilterBase ||
				e.getSource() == objTypeFilterLCU ||
				e.getSource() == objTypeFilterLeader ||
				e.getSource() == objTypeFilterAir ||
				e.getSource() == objTypeFilterPilot ||
				e.getSource() == objTypeFilterMinefield ||
				e.getSource() == objTypeFilterAircraft ||
				e.getSource() == objTypeFilterTF ||
				e.getSource() == objTypeFilterEng ||
				e.getSource() == objTypeFilterEco)
		{
			// first save the new values - this makes todo below easier
			currentTypeFilterShipValue = objTypeFilterShip.isSelected();
			currentTypeFilterBaseValue = objTypeFilterBase.isSelected();
			currentTypeFilterLCUValue = objTypeFilterLCU.isSelected();
			currentTypeFilterLeaderValue = objTypeFilterLeader.isSelected();
			currentTypeFilterAirValue = objTypeFilterAir.isSelected();
			currentTypeFilterPilotValue = objTypeFilterPilot.isSelected();
			currentTypeFilterMinefieldValue = objTypeFilterMinefield.isSelected();
			currentTypeFilterAircraftValue = objTypeFilterAircraft.isSelected();
			currentTypeFilterTFValue = objTypeFilterTF.isSelected();
			currentTypeFilterEngValue = objTypeFilterEng.isSelected();
			currentTypeFilterEcoValue = objTypeFilterEco.isSelected();
			
			// now write out the readable string for the new selections
			String selString = "";
			if (currentTypeFilterShipValue) selString += TYPEFILTER_SHIP;
			if (currentTypeFilterBaseValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_BASE;
			}
			if (currentTypeFilterLCUValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_LCU;
			}
			if (currentTypeFilterLeaderValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_LEADER;
			}
			if (currentTypeFilterAirValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_AIR;
			}
			if (currentTypeFilterPilotValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_PILOT;
			}	
			if (currentTypeFilterMinefieldValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_MINEFIELD;
			}	
			if (currentTypeFilterAircraftValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_AIRCRAFT;
			}	
			if (currentTypeFilterTFValue) 
			{
				if (selString.length() > 0) selString += ", ";
				selString += TYPEFILTER_TF;
			}	
			if (currentTypeFilterEngValue)
			{
				if (selString.length() >	0) selString += ", ";
						selString += TYPEFILTER_ENG;
			}
			if (currentTypeFilterEcoValue)
			{
				if (selString.length() > 0) selString += ", ";
						selString += TYPEFILTER_ECO;
			}
			// With every box cleared the label reads (none), and the type test in the filter then
			// rejects every row.
			if (selString.length() == 0) selString += "(none)";
			
			typeFilterCurrValue.setText(selString);
		}

		// grab the current filter values (will either be new values if changed or just previous values)
		currentTurnFilterValue = (String)turnFilter.getSelectedItem();
		currentSeverityFilterValue = (String)severityFilter.getSelectedItem();
		currentTypeFilterShipValue = objTypeFilterShip.isSelected();
		currentTypeFilterBaseValue = objTypeFilterBase.isSelected();
		currentTypeFilterLCUValue = objTypeFilterLCU.isSelected();
		currentTypeFilterLeaderValue = objTypeFilterLeader.isSelected();
		currentTypeFilterAirValue = objTypeFilterAir.isSelected();
		currentTypeFilterPilotValue = objTypeFilterPilot.isSelected();
		currentTypeFilterMinefieldValue = objTypeFilterMinefield.isSelected();
		currentTypeFilterAircraftValue = objTypeFilterAircraft.isSelected();
		currentTypeFilterTFValue = objTypeFilterTF.isSelected();
		currentTypeFilterEngValue = objTypeFilterEng.isSelected();
		currentTypeFilterEcoValue = objTypeFilterEco.isSelected();
		// Only when every type box is set and both combos read All is the filter removed; any
		// other mix installs the filter below.
		allObjType = currentTypeFilterShipValue & currentTypeFilterBaseValue &
				currentTypeFilterLCUValue & currentTypeFilterLeaderValue & 
				currentTypeFilterAirValue & currentTypeFilterPilotValue &
				currentTypeFilterMinefieldValue & currentTypeFilterAircraftValue &
				currentTypeFilterTFValue & currentTypeFilterEngValue & currentTypeFilterEcoValue;

		// With no alerts the sorter's current filter is left as it is. The type label above has
		// already been updated by then.
		if (alertList.size() == 0) return;

		// if all are ALL, then remove the filter, otherwise apply it
		if (currentTurnFilterValue.equals(TURNFILTER_ALL) &&
			allObjType && 
			currentSeverityFilterValue.equals(SEVFILTER_ALL))
		{
			// A null filter makes the sorter show every model row.
			alertSorter.setRowFilter(null);
		}
		else
		{
			// create a filter based on the current selections
			RowFilter<Object,Object> alertFilter;
			// This filter reads the combo boxes and check boxes each time include runs rather than
			// keeping the values seen now. It therefore always follows the current controls, but
			// the table only refilters when a filter is set below.
			alertFilter = new RowFilter<Object,Object>() 
			{
				 public boolean include(Entry<? extends Object, ? extends Object> entry) 
				 {
					 boolean turnPart = true;
					 boolean typePart = true;
					 boolean severityPart = true;
					 int turn;
					 String turnSetting = (String)turnFilter.getSelectedItem();
					 Boolean typeFilterShip = false;
					 Boolean typeFilterBase = false;
					 Boolean typeFilterLCU = false;
					 Boolean typeFilterLeader = false;
					 Boolean typeFilterAir = false;
					 Boolean typeFilterPilot = false;
					 Boolean typeFilterMinefield = false;
					 Boolean typeFilterAircraft = false;
					 Boolean typeFilterTF = false;
					 Boolean typeFilterEng = false;
					 Boolean typeFilterEco = false;
					 Boolean allTypes;
					 String severitySetting;
					 
					 typeFilterShip = objTypeFilterShip.isSelected();
					 typeFilterBase = objTypeFilterBase.isSelected();
					 typeFilterLCU = objTypeFilterLCU.isSelected();
					 typeFilterLeader = objTypeFilterLeader.isSelected();
					 typeFilterAir = objTypeFilterAir.isSelected();
					 typeFilterPilot = objTypeFilterPilot.isSelected();
					 typeFilterMinefield = objTypeFilterMinefield.isSelected();
					 typeFilterAircraft = objTypeFilterAircraft.isSelected();
					 typeFilterTF = objTypeFilterTF.isSelected();
					 typeFilterEng = objTypeFilterEng.isSelected();
					 typeFilterEco = objTypeFilterEco.isSelected();
					 allTypes = typeFilterShip & typeFilterBase & typeFilterLCU & 
						typeFilterLeader & typeFilterAir & typeFilterPilot & typeFilterMinefield &
						typeFilterAircraft & typeFilterTF & typeFilterEng & typeFilterEco;
					 severitySetting = (String)severityFilter.getSelectedItem();
					 
					 // first check turn filter
					 if (turnSetting.equals(TURNFILTER_ALL))
					 {
						 turnPart = true;
					 }
					 else
					 {
						 String turnStr = entry.getStringValue(TABLECOL_TURN);
						 // Integer.valueOf needs the Turn column's string form to be a plain
						 // integer; any other text throws NumberFormatException out of the filter.
						 turn = Integer.valueOf(turnStr);
						 // Example: with currTurn 100, "Current turn" keeps only turn 100, and
						 // "Last 5 turns" keeps turns 96 through 100 (difference 0 to 4). A turn
						 // above currTurn gives a negative difference and is also kept.
						 int currTurn = theInMemDB.LastTurnLoaded();
						 
						 if (turnSetting.equals(TURNFILTER_CURR) && turn == currTurn)
						 {
							 turnPart = true;
						 }
						 else if (turnSetting.equals(TURNFILTER_LAST5) && (currTurn - turn) <= 4)
						 {
							 turnPart = true;
						 }
						 else turnPart = false;
					 }
					 
					 // then check object filter
					 if (allTypes)
					 {
						 // With every box set the type text is not compared at all, so rows of any
						 // type string pass.
						 typePart = true;
					 }
					 else
					 {
						 String typeStr = entry.getStringValue(TABLECOL_TYPE);
						 // The Object Type cell must equal one of the TYPEFILTER_ strings exactly.
						 // A row whose type matches none of them is hidden whenever any box is
						 // cleared, and is shown only through the allTypes shortcut above.
						 if (typeStr.equals(TYPEFILTER_SHIP) && typeFilterShip) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_BASE) && typeFilterBase) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_LCU) && typeFilterLCU) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_LEADER) && typeFilterLeader) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_AIR) && typeFilterAir) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_PILOT) && typeFilterPilot) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_MINEFIELD) && typeFilterMinefield) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_AIRCRAFT) && typeFilterAircraft) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_TF) && typeFilterTF) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_ENG) && typeFilterEng) typePart = true;
						 else if (typeStr.equals(TYPEFILTER_ECO) && typeFilterEco) typePart = true;
						 else typePart = false;
					 }
					 
					 // then check the severity filter
					 if (severitySetting.equals(SEVFILTER_ALL))
					 {
						 severityPart = true;
					 }
					 else
					 {
						 String sevStr = entry.getStringValue(TABLECOL_SEVERITY);
						 // The severity test is an exact text match, not a minimum. Choosing Major
						 // shows only Major rows and hides Critical ones.
						 if (severitySetting.equals(sevStr)) severityPart = true;
						 else severityPart = false;
					 }
					 
					 // now use the 3 parts
					 if (turnPart && typePart && severityPart) return true;
					 return false;
				 }
			};
			
			alertSorter.setRowFilter(alertFilter);
		}
		
	}

	// ignore these as they are not needed
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }

	/**
	 * Handle the mouse clicking on a label.  In this case, bring up the filter by object type menu
	 * @param e click event
	 */
	public void mouseClicked(MouseEvent e) 
	{
		if (e.getSource() == typeFilterButton)
		{
			// The popup opens at the click point, relative to the icon label.
			typeFilterPopup.show(e.getComponent(), e.getX(), e.getY());
		}
		
	}

	// custom renderer to handle alert severity icons
	private class SeverityRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0;

		// constructor that does nothing
		public SeverityRenderer() { super(); }
	
		// change what this does by changing the default setValue function
        public void setValue(Object value) 
        {
        	// get the basic text value
        	String val = (String)value;
        	
        	// change to the appropriate icon
        	if (val.equals(SEVFILTER_INFO)) setIcon(theInMemDB.GetImageDB().GetCircleIcon(Images.GREENCIRCLE));
        	else if (val.equals(SEVFILTER_WARN)) setIcon(theInMemDB.GetImageDB().GetCircleIcon(Images.GRAYCIRCLE));
        	else if (val.equals(SEVFILTER_MINOR)) setIcon(theInMemDB.GetImageDB().GetCircleIcon(Images.CYANCIRCLE));
        	else if (val.equals(SEVFILTER_MAJOR)) setIcon(theInMemDB.GetImageDB().GetCircleIcon(Images.ORANGECIRCLE));
        	else if (val.equals(SEVFILTER_CRIT)) setIcon(theInMemDB.GetImageDB().GetCircleIcon(Images.REDCIRCLE));
        	
        	// change the label in addition to the icon
        	setText(val);
        }
	}
	
	/**
	 * Export the alerts to a CSV file
	 * @param theFile name of the CSV file
	 * @param onlyFiltered should only the filtered rows be exported or all rows?
	 */
	public void ExportToCSV(File theFile, boolean onlyFiltered)
	{
		String colVal;
		int row, col, rows, cols;
		Object val;
		
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{
			
			// grab a handle on the current table
			TableModel mod = theTable.getModel();
			rows = mod.getRowCount();
			cols = mod.getColumnCount();
			
			// print all the headers
			for (col = 0; col < cols; ++col)
			{
				colVal = "\"" + mod.getColumnName(col) + "\"";
				output.write(colVal);
				if (col < cols-1) output.write(',');
			}
			output.newLine();
			
			// Rows are written in model order, so the table's current sort order does not carry
			// into the file.
			for (row = 0; row < rows; ++row)
			{
				// turn the model row number into a real table row number
				// in case filtering is happening
				int visrow = alertSorter.convertRowIndexToView(row);
				// skip rows hidden by the filter when only filtered rows are wanted
				if (!onlyFiltered || (onlyFiltered && visrow != -1))
				{
					for (col = 0; col < cols; ++col)
					{
						// grab the current value and prepare it by wrapping in quotes
						// and replacing internal quotes with double quotes
						val = mod.getValueAt(row, col);
						colVal = val.toString();
						// Doubling embedded quotes keeps CSV fields intact, e.g. 5" gun becomes
						// "5"" gun".
						colVal = colVal.replace("\"", "\"\"");
						colVal = "\"" + colVal + "\"";
						
						output.write(colVal);
						if (col < cols-1) output.write(',');
					}
					output.newLine();
				}
		
			}
			
			output.close();
		}
		catch(FileNotFoundException fnf)
		{
			// FileNotFoundException is a subclass of IOException, so this catch has to stay ahead
			// of the general one.
			System.out.println("ERROR: Cannot open CSV file.");
		}
		catch(IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}

	/**
	 * This is called by the main program in response to a new database having been loaded.
	 */
	public void Refresh() 
	{
		// Swapping the reference is what points the model at the new database's alerts.
		alertList = theInMemDB.GetAlertList();
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
		// apply the current filter controls to the newly loaded alerts
		actionPerformed(new ActionEvent(turnFilter, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Get for thePanel
	 * @return thePanel
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}
	
	
}
