/*
 * Builds a Swing panel that lists ships in a sortable, filterable table, with a detail area below
 * it for the selected ship. The constructor wires a table model that reads each cell live from the
 * ship vector and the in-memory database, a row sorter with custom comparators for the name,
 * location and damage columns, and a selection listener that fills the detail labels. It also
 * builds a filter row of combo boxes and radio buttons. actionPerformed is registered on every
 * filter control and on the history button; it switches which column group is visible and rebuilds
 * the row filter from the current combo selections. currSelectedShip, a model row index, is the
 * state shared by the selection listener and the history button, while ExportToCSV writes the
 * model rows, optionally only those the sorter still shows.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ShipPanel implements ActionListener
{
	/**
	 * Root panel handed out by GetPanel; it stacks the filter row, the table/detail split pane and
	 * the button row from top to bottom.
	 */
	private JPanel thePanel;
	/**
	 * Always-present container inside the lower scroll pane; only its inner contents panel is
	 * shown or hidden as the selection changes.
	 */
	private JPanel theDetailPanel;
	private JPanel theDetailPanelContents;
	/**
	 * Main ship table; its columns keep model order, so TABLECOL_* values can be passed straight
	 * to getColumn when no user drag has reordered them.
	 */
	private JTable theTable;
	private JTextField noteText;		// For the cell editor
	private JButton historyButton;		// Show history

	/**
	 * The three buttons share one ButtonGroup, so exactly one column group (weapons, cargo or
	 * carrier data) is shown at a time.
	 */
	private JRadioButton armButton;		// Select list to show
	private JRadioButton cargoButton;
	private JRadioButton cvButton;

	/**
	 * Read by actionPerformed to decide whether any filter applies, and read again inside the row
	 * filter each time it tests a row.
	 */
	private JComboBox<String> statusFilter, classFilter, nationFilter;

	/**
	 * Shows the class bitmap loaded in ShowSelectedShip; its icon is set to null when the file
	 * cannot be read.
	 */
	private JLabel theSelectedImage;
	private JLabel theSelectedID;
	private JLabel theSelectedName;
	private JLabel theSelectedClass;
	private JLabel theSelectedUpgradeClass;
	private JLabel theSelectedUpgradeDate;
	private JLabel theSelectedUpgradeMagIcon;	// Used to display tooltip describing upgrade attributes
	private JLabel theSelectedUpgradeOption;	// Is upgrade selected for a ship with Upgrade already underway
	private JLabel theSelectedLeader;
	private JLabel theSelectedLeaderMagIcon;	// Used to display tooltip describing leader attributes
	private JLabel theSelectedWithdrawal;
	private JLabel theSelectedReturn;

	/**
	 * Shared by the table (sorting and filtering), actionPerformed (which installs row filters)
	 * and ExportToCSV (which asks it which model rows are still visible).
	 */
	private TableRowSorter<TableModel> shipSorter;

	/**
	 * Model row i is element i of this vector; row count and every cell are read from it on
	 * demand, so changes show up after Refresh.
	 */
	private Vector<Ship> shipList;
	private InMemoryDB theInMemDB;

	/**
	 * Used here only to build a ship's history when the History button is pressed.
	 */
	private Database theDatabase;

	/**
	 * Holds a model index, not a view index, so sorting or filtering the view does not change
	 * which ship it points to; -1 means no selection.
	 */
	private int currSelectedShip = -1;	// The current selected ship

	// Set up the column headers
	private String[] colHeaders = {
			 "Name", "Location", "Speed", 
			 "Sys", "Flt", "Eng", "Fire", "Weapon", "Cargo", "Exp (D/N)",						// damage
			 "AA", "ASW", "Torp", "Planes(%)", "AirSortie(%)", "AirTorps(%)",					// weapons and aircraft
			  "Air", "Troop", "Cargo", "Liquid", "Fuel/Hex", "Cargo/(F/H)",	 // capacity
			  "Class", "Nation", "Withdrawal", "Notes", "ID"
	};

	// Define column numbers
	private final int TABLECOL_NAME = 0, TABLECOL_LOC = 1, TABLECOL_SPEED = 2,
					  TABLECOL_SYS = 3, TABLECOL_FLT = 4, TABLECOL_ENG = 5, TABLECOL_FIRE = 6,
					  TABLECOL_WEAP = 7, TABLECOL_CARGO = 8, TABLECOL_EXP = 9,
					  TABLECOL_AA = 10, TABLECOL_ASW = 11, TABLECOL_TORP = 12, TABLECOL_PLANES = 13,
					  TABLECOL_SORTIE = 14, TABLECOL_AIRTORP = 15, TABLECOL_AIRC = 16, TABLECOL_TROOPC = 17,
					  TABLECOL_CARGOC = 18, TABLECOL_LIQUIDC = 19, TABLECOL_FUELHEXES = 20, TABLECOL_CARGOHEXES = 21,
					  TABLECOL_CLASS = 22, TABLECOL_NATION = 23, TABLECOL_WITHDRAW = 24, TABLECOL_NOTE = 25, TABLECOL_ID = 26;

	// Filter descriptions
	private final String STATUSFILTER_ALL = "All", STATUSFILTER_ACTIVE = "Active",
						 STATUSFILTER_INTF = "In TF", STATUSFILTER_PORT = "In Port",
						 STATUSFILTER_DELAY = "Reinforcement", STATUSFILTER_SUNK = "Sunk",
						 STATUSFILTER_WITH = "Withdrawal";

	/**
	 * Combo labels for the class filter; the row filter compares the selected item against these
	 * with equals, and each label picks a set of name prefixes.
	 */
	private final String CLASSFILTER_ALL = "All", CLASSFILTER_CVCVLCVE = "CV/CVL/CVE",
						 CLASSFILTER_BBBC = "BB/BC", CLASSFILTER_CA = "CA/CL/CLAA/CS", CLASSFILTER_DD = "DD/DE",
						 CLASSFILTER_APD = "APD", CLASSFILTER_PC = "Patrol", CLASSFILTER_SS = "SS",
						 CLASSFILTER_ML = "ML/MSW", CLASSFILTER_AOTK = "AO/TK", CLASSFILTER_AR = "AR/ARD",
						 CLASSFILTER_TENDER = "Tender", CLASSFILTER_AP = "AP type", CLASSFILTER_AK = "AK type",
						 CLASSFILTER_AK_t = "Troop Converted";

	/**
	 * Choosing this label in the nation combo disables nation filtering.
	 */
	private final String NATIONFILTER_ALL = "All";
	
	/**
	 * Builds nothing: every component field stays null and currSelectedShip stays -1, so GetPanel
	 * returns null on an instance made this way.
	 */
	public ShipPanel()
	{
		
	}

	/*************************************************************/
	// Constructor for the ship tracker panel
	public ShipPanel(InMemoryDB theDB, Database theDatabase)
	{
		// Reused for each column whose preferred width is set below.
		TableColumn co;		// Used to modify column sizes
		JPanel topPart;
		
		// Our panel
		thePanel = new JPanel(); 
		// Y_AXIS stacks the filter row, split pane and button row vertically in the order they are
		// added at the end of the constructor.
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));

		// Create the main table showing a list of ships and their attributes
		shipList = theDB.GetShipList();
		// Kept for the anonymous model, renderer and filters below, which reach the database
		// through this field.
		theInMemDB = theDB;
		this.theDatabase = theDatabase;

		// Row count comes from the ship vector and column count from colHeaders, so adding a
		// column means extending colHeaders, the TABLECOL_* constants and the switch in getValueAt
		// together.
		TableModel theTableModel = new AbstractTableModel()
		{
			public static final long serialVersionUID = 0;

			public String getColumnName(int col)
		    {
		        return colHeaders[col];
		    }

		    public int getColumnCount() 
		    {
		    	return colHeaders.length;
		    }

		    public int getRowCount() 
		    {
		    	// Re-read on every call, so a vector that grows or shrinks is picked up when
		    	// Refresh fires a data change.
		    	return shipList.size();
		    }

		    // Returns the display value for one model cell; several columns return Strings that
		    // the sorter comparators and the row filter later parse, so their format must stay in
		    // step with that parsing.
		    public Object getValueAt(int row, int col) 
		    { 
		    	int id;
		    	
			    switch(col)
			    {
			    case TABLECOL_NAME:
			    	// A temporary AP conversion adds "  -t" to the end of the name; the class
			    	// filter only reads the start of this string, so the suffix does not affect
			    	// it.
			    	if (shipList.elementAt(row).GetTemporaryAPConversion() == 1)
			    		return shipList.elementAt(row).GetFullShipName(theInMemDB) + "  -t";
			    	else 
			    		return shipList.elementAt(row).GetFullShipName(theInMemDB);
			    case TABLECOL_LOC:
			    	// The prefixes of this string ("TF ", "Delay", "Sunk") drive both the location
			    	// comparator and the status filter below.
			    	return shipList.elementAt(row).GetLocationWithDelay(theInMemDB);
			    case TABLECOL_SPEED:
			    	return shipList.elementAt(row).GetCurrentSpeed();
				case TABLECOL_SYS:
					return shipList.elementAt(row).GetSystemDamage();
				case TABLECOL_FLT:
					// Built as "3" when there is no major damage or "3 (2)" when there is; the
					// column 4 comparator splits this exact " (" ... ")" layout back into two
					// numbers.
					String flt = "";
					flt += shipList.elementAt(row).GetFlotationDamage();
					int majFlt = shipList.elementAt(row).GetMajorFlotationDamage();
					if (majFlt > 0)
						flt += " (" + majFlt + ")";
					return flt;
				case TABLECOL_ENG:
					// Same "current (major)" layout as flotation, parsed by the column 5
					// comparator.
					String eng = "";
					eng += shipList.elementAt(row).GetEngineDamage();
					int majEng = shipList.elementAt(row).GetMajorEngineDamage();
					if (majEng > 0)
						eng += " (" + majEng + ")";
					return eng;
				case TABLECOL_FIRE:
					return shipList.elementAt(row).GetFireDamage();
				case TABLECOL_WEAP:
					return shipList.elementAt(row).GetDamagedWeaponTotal();
				case TABLECOL_CARGO:
					return shipList.elementAt(row).GetCargoString(theInMemDB);
				case TABLECOL_EXP:
					// Formats day and night experience as " d / n"; it is returned as a String, so
					// the column sorts as text.
					String e = " " + shipList.elementAt(row).GetExpDay();
					e += " / " + shipList.elementAt(row).GetExpNight();
					return e;
				case TABLECOL_AA:
					return shipList.elementAt(row).GetAARating(theInMemDB);
				case TABLECOL_ASW:
					return shipList.elementAt(row).GetASWRating(theInMemDB);
				case TABLECOL_TORP:
					return shipList.elementAt(row).GetTorpedoRating(theInMemDB);
				case TABLECOL_PLANES:
					// A result of -1 is shown as 0 so the column keeps plain integers; the same
					// mapping is used for sortie and air torpedo percentages.
					id = shipList.elementAt(row).GetAirCapacityPercent(theInMemDB);
					if (id != -1)
						return id;
					else
						return 0;
				case TABLECOL_SORTIE:
					id = shipList.elementAt(row).GetSortiePercent(theInMemDB);
					if (id != -1)
						return id;
					else
						return 0;
				case TABLECOL_AIRTORP:
					id = shipList.elementAt(row).GetTorpedoPercent(theInMemDB);
					if (id != -1)
						return id;
					else
						return 0;
				case TABLECOL_AIRC:
					return shipList.elementAt(row).GetCapacity(theInMemDB);
				case TABLECOL_TROOPC:
					// For a temporarily converted ship, part of the cargo capacity is moved to
					// troops; with cargo 130, GetTroopConversion gives 30, so this column shows
					// troops + 30 and the cargo column shows 100.
					if (shipList.elementAt(row).GetTemporaryAPConversion() == 1)
						return shipList.elementAt(row).GetTroopCapacity(theInMemDB) + GetTroopConversion(shipList.elementAt(row).GetCargoCapacity(theInMemDB));
					else
						return shipList.elementAt(row).GetTroopCapacity(theInMemDB);
				case TABLECOL_CARGOC:
					// Subtracts the same conversion amount that the troop column adds, so troop
					// plus cargo still equals the ship's unconverted total.
					if (shipList.elementAt(row).GetTemporaryAPConversion() == 1)
						return shipList.elementAt(row).GetCargoCapacity(theInMemDB) - GetTroopConversion(shipList.elementAt(row).GetCargoCapacity(theInMemDB));
					else
						return shipList.elementAt(row).GetCargoCapacity(theInMemDB);
				case TABLECOL_LIQUIDC:
                    return shipList.elementAt(row).GetLiquidCapacity(theInMemDB);
				case TABLECOL_FUELHEXES:
					return shipList.elementAt(row).GetFuelPerHex(theInMemDB);
				case TABLECOL_CARGOHEXES:
					return shipList.elementAt(row).GetCargoPerHex(theInMemDB);
				case TABLECOL_CLASS:
					return shipList.elementAt(row).GetCurrentClassName(theInMemDB);
				case TABLECOL_NATION:
					return shipList.elementAt(row).GetNationString();
				case TABLECOL_WITHDRAW:
					return shipList.elementAt(row).GetWithdrawString();
				case TABLECOL_NOTE:
					return shipList.elementAt(row).GetNotes();
				case TABLECOL_ID:
					return shipList.elementAt(row).GetID();
				
				
			    }
		        // Reached only for a column index outside the switch; a blank String keeps the
		        // renderer from receiving null.
		        return " ";
		    }
		     
		    public boolean isCellEditable(int row, int col) 
		    {
		    	// Only the Notes column can be edited, through the JTextField editor attached to
		    	// column 25 in the constructor.
		    	if (col == TABLECOL_NOTE)
		    		return true;
		    	
		        return false;
		    }

		    public void setValueAt(Object value, int row, int col) 
		    {
		    	if (col == TABLECOL_NOTE)
		    	{
		    		// Stores the edited text through the in-memory database rather than on the
		    		// table, then fires a cell update so the cell is re-read via GetNotes.
		    		theInMemDB.SetShipNotes(shipList.elementAt(row), (String)value);
		    		fireTableCellUpdated(row, col);
		    	}
		    }

		    // Tells JTable and the sorter which renderer and default comparison to use for each
		    // column.
		    public Class<?> getColumnClass( int col )
		    {
		    	Class<?> retValue;
		    	
		    	// Handle blanks: force them to Integers to avoid blank formatting
		    	// since they would be strings otherwise
		    	if ((col == TABLECOL_SYS) || (col == TABLECOL_FLT) || (col == TABLECOL_FIRE) || 
		    			(col == TABLECOL_WEAP) || (col == TABLECOL_SPEED) || (col == TABLECOL_ENG)){
		    		// Damage and speed columns report Integer; for flotation and engine, whose
		    		// values are Strings, ordering comes from the comparators registered for
		    		// columns 4 and 5 rather than from this class.
		    		retValue = Integer.class;
		    	}
		    	else if ((col == TABLECOL_PLANES) || (col == TABLECOL_SORTIE) || (col == TABLECOL_AIRTORP)){
		    		retValue = Integer.class;
		    	}
		    	else if ((col >= 0) && (col < getColumnCount()) && getRowCount() > 0) {
		    		retValue = ( getValueAt( 0, col ).getClass() );
		    	}
		    	else {
		    		retValue = Object.class;
		    	}
		    	
		        return retValue;
		    }
		};
		
		
		// Create the ship table
		theTable = new JTable(theTableModel){
			// Custom code to provide a tooltip describing the aircraft capacities
			public static final long serialVersionUID = 0;

			// Replaces the default tooltip for the three aircraft percentage columns with the raw
			// "current/maximum" counts behind the percentage.
			public String getToolTipText(MouseEvent e){
				String tip = null;
				Point p = e.getPoint();
				int row = rowAtPoint( p );
				int col = 	columnAtPoint( p );
				
				// Need to convert these values to their underlying actual values
				int realCol = convertColumnIndexToModel(col);
				// The point gives view indices; converting both to model indices is needed because
				// the view can be sorted, filtered or have columns rearranged.
				int realRow = convertRowIndexToModel(row);
				
				if (realCol == TABLECOL_PLANES){
					int planes = shipList.elementAt(realRow).GetAircraft();
					int planesM = shipList.elementAt(realRow).GetCapacity(theInMemDB);
					// No tooltip for ships with no aircraft capacity (max 0); tip stays null,
					// which shows nothing.
					if (planesM > 0)
						tip = "planes: " + planes +"/" + planesM;
				}
				else if (realCol == TABLECOL_SORTIE){
					int sortie = shipList.elementAt(realRow).GetCurrSortieNbr();
					int sortieM = shipList.elementAt(realRow).GetMaxSortieNbr(theInMemDB);
					if (sortieM > 0)
						tip = "sortie: " + sortie + "/" + sortieM;
				}
				else if (realCol == TABLECOL_AIRTORP){
					int torps = shipList.elementAt(realRow).GetCurrTorpNbr();
					int torpsM = shipList.elementAt(realRow).GetMaxTorpNbr(theInMemDB);
					if (torpsM > 0)
						tip = "torps: " + torps + "/" + torpsM;
				}           
				else {
					// Every other column falls back to JTable's tooltip handling, which asks the
					// cell renderer.
					tip = super.getToolTipText(e);
				}
				return tip;
			} 
		};

		
		// Add into a scroll pane in case the ship list is too large to handle
		JScrollPane scrollPane = new JScrollPane(theTable);
		// Left alignment lines up with the other children of the Y_AXIS BoxLayout.
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Resize table heading column widths so that the full name can be displayed for each column
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Set the preferred column sizes
		// Name
		co = theTable.getColumnModel().getColumn(0);
		// Widths are set by model index here; columns 13 to 15, 20 and 21 get their widths from
		// ShowAA, ShowCV or ShowCargo instead.
		co.setPreferredWidth(110);

		// Location
		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(160);

		// Speed
		co = theTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(40);

		// System
		co = theTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(40);
		
		// Engine
		co = theTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(55);
		
		// Flotation
		co = theTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(60);
		
		// Fire
		co = theTable.getColumnModel().getColumn(6);
		co.setPreferredWidth(40);
		
		// Weapon
		co = theTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(60);

		// Cargo
		co = theTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(120);
		
		// Experience
		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(60);
		
		// AA
		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(50);
		
		// ASW
		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(50);
		
		// Torp
		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(50);
		
		// Aircraft storage
		co = theTable.getColumnModel().getColumn(16);
		co.setPreferredWidth(50);
		
		// Troop capacity
		co = theTable.getColumnModel().getColumn(17);
		co.setPreferredWidth(50);
		
		// Cargo capacity
		co = theTable.getColumnModel().getColumn(18);
		co.setPreferredWidth(50);

		// Liquid Cargo capacity
		co = theTable.getColumnModel().getColumn(19);
		co.setPreferredWidth(50);

		// Class
		co = theTable.getColumnModel().getColumn(22);
		co.setPreferredWidth(90);

		// Nation
		co = theTable.getColumnModel().getColumn(23);
		co.setPreferredWidth(80);

		// Withdrawal
		co = theTable.getColumnModel().getColumn(24);
		co.setPreferredWidth(130);

		// Note - editable
		co = theTable.getColumnModel().getColumn(25);
		noteText = new JTextField();
		// Plain text editor for the Notes column; the committed text goes through setValueAt
		// above.
		co.setCellEditor(new DefaultCellEditor(noteText));
		co.setPreferredWidth(170);  

		// ID
		co = theTable.getColumnModel().getColumn(26);
		co.setPreferredWidth(50);
		
		
		// Keep the table viewport sized to fit the panel
		thePanel.addComponentListener(new ComponentListener(){
			public void componentShown(ComponentEvent componentevent) {}
			public void componentHidden(ComponentEvent componentevent) {}
			public void componentMoved(ComponentEvent componentevent) {}

			// Sizes the table's preferred viewport from the panel: if the panel is at least as
			// wide as the table, use the table's width, else panel width minus 30; height is panel
			// height minus 80 in both cases, leaving room for the rows around the table.
			public void componentResized(ComponentEvent evt) {
				Component c = (Component)evt.getSource();

				Dimension newSize = c.getSize();
				Dimension currTableSize = theTable.getSize();

				if (newSize.getWidth() >= currTableSize.getWidth())
					newSize.setSize(currTableSize.getWidth(), newSize.getHeight() - 80);
				else
					newSize.setSize(newSize.getWidth() - 30, newSize.getHeight() - 80);

				// revalidate makes the scroll pane lay out again with the new preferred viewport
				// size.
				theTable.setPreferredScrollableViewportSize(newSize);
				theTable.revalidate();
			}
		});


		// Set up the sorting capability
		shipSorter = new TableRowSorter<TableModel>(theTableModel);
		// Attaching the sorter enables header-click sorting and lets actionPerformed install row
		// filters on the same object.
		theTable.setRowSorter(shipSorter);

		
		// Clicking on the first header (name) will sort ascending (alphabetically) and then descending (alphabetically)
		shipSorter.setComparator(0, new Comparator<String>()
		{
			public int compare(String o1, String o2)
			{
				// Plain String order for the name column, so "CA" sorts before "CV" and upper case
				// before lower case.
				return o1.compareTo(o2);
			}
		});
		

		// Sort ascending/descending status (TF's by nbr, delay by days)
		shipSorter.setComparator(1, new Comparator<String>()
		{
			public int compare(String o1, String o2)
			{
				// Orders location strings by kind first and by number within a kind; each case
				// below handles one pairing of kinds.
				boolean o1delay = o1.startsWith("Delay");
				boolean o2delay = o2.startsWith("Delay");

				boolean o1sunk = o1.startsWith("Sunk");
				boolean o2sunk = o2.startsWith("Sunk");

				boolean o1tf = o1.startsWith("TF ");
				boolean o2tf = o2.startsWith("TF ");

				if (o1sunk && o2sunk)
					return o1.compareTo(o2);	// If both sunk, sort alphabetically

				if (o1delay && o2delay)	// Sort by nbr of days
				{
					// The day count is taken from index 6 up to one character before the first
					// 'd'; for a value such as "Delay 12 days", indexOf('d') is 9, so substring(6,
					// 8) gives "12".
					int d1 = o1.indexOf('d')-1;
					int d2 = o2.indexOf('d')-1;

					int o1days = Integer.valueOf(o1.substring(6, d1 ));
					int o2days = Integer.valueOf(o2.substring(6, d2 ));

					if (o1days > o2days)
						return 1;
					else if (o1days < o2days)
						return -1;
					else
						return 0;
				}

				if (o1tf && o2tf)	// Sort by TF number
				{
					// Everything after "TF " must be a number; "TF 12" parses to 12, so TF 9 sorts
					// ahead of TF 12 rather than after it as text would.
					int o1num = Integer.valueOf(o1.substring(3));
					int o2num = Integer.valueOf(o2.substring(3));

					if (o1num > o2num)
						return 1;
					else if (o1num < o2num)
						return -1;
					else
						return 0;
				}

				// If mixed status, use a fixed ascending order:
				// in port, TF, delayed, sunk
				if (o1sunk && !o2sunk)
					return 1;
				else if (!o1sunk && o2sunk)
					return -1;

				if (o1delay && !o2delay)
					return 1;
				else if (!o1delay && o2delay)
					return -1;

				// Strings that are none of sunk, delayed or TF come first in ascending order and,
				// among themselves, sort alphabetically at the end.
				if (o1tf && !o2tf)
					return 1;
				else if (!o1tf && o2tf)
					return -1;

				// If none of the above, sort as strings
				return o1.compareTo(o2);
			}
		});

		// Flotation damage - sort split out into major damage if appropriate
		shipSorter.setComparator(4, new Comparator<String>()
		{
			public int compare(String o1, String o2)
			{
				int o1v = 0, o2v = 0;
				int o1max = 0, o2max = 0;

				// For "3 (2)", the '(' is at index 2, so substring(0, 1) gives "3" and
				// substring(3, 4) gives "2"; the sort key is 3*100 + 2 = 302, which orders
				// correctly as long as the bracketed value stays below 100.
				int onepos = o1.indexOf('(');
				if (onepos == -1)
					o1v = Integer.valueOf(o1);	// No parentheses - only the current damage given
				else
				{
					String o1sp = o1.substring(0, onepos-1);
					o1v = Integer.valueOf(o1sp);
					String o1max_s = o1.substring(onepos+1, o1.length()-1);
					o1max = Integer.valueOf(o1max_s);
				}

				int twopos = o2.indexOf('(');
				if (twopos == -1)
					o2v = Integer.valueOf(o2);	// No parentheses - only the current damage given
				else
				{
					String o2sp = o2.substring(0, twopos-1);
					o2v = Integer.valueOf(o2sp);
					String o2max_s = o2.substring(twopos+1, o2.length()-1);
					o2max = Integer.valueOf(o2max_s);
				}

				// Give priority to the current damage; only use the value in
				// parentheses if two ships have the exact same damage
				return (o1v*100 + o1max) - (o2v*100 + o2max);
			}
		});

		// Engine damage - split out like the flotation damage (above)
		shipSorter.setComparator(5, new Comparator<String>()
		{
			// Same parsing and 100-weighted key as the flotation comparator, applied to the engine
			// damage strings.
			public int compare(String o1, String o2)
			{
				int o1v = 0, o2v = 0;
				int o1max = 0, o2max = 0;

				int onepos = o1.indexOf('(');
				if (onepos == -1)
					o1v = Integer.valueOf(o1);	// No parentheses - only the current damage given
				else
				{
					String o1sp = o1.substring(0, onepos-1);
					o1v = Integer.valueOf(o1sp);
					String o1max_s = o1.substring(onepos+1, o1.length()-1);
					o1max = Integer.valueOf(o1max_s);
				}

				int twopos = o2.indexOf('(');
				if (twopos == -1)
					o2v = Integer.valueOf(o2);	// No parentheses - only the current damage given
				else
				{
					String o2sp = o2.substring(0, twopos-1);
					o2v = Integer.valueOf(o2sp);
					String o2max_s = o2.substring(twopos+1, o2.length()-1);
					o2max = Integer.valueOf(o2max_s);
				}

				// Give priority to the current damage; only use the value in
				// parentheses if two ships have the exact same damage
				return (o1v*100 + o1max) - (o2v*100 + o2max);
			}
		});

		ListSelectionModel rowSM = theTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() 
		{
			public void valueChanged(ListSelectionEvent e) 
			{
				// Waits for the final event of a mouse drag or keyboard sweep so the detail panel
				// is filled once per selection.
				if (e.getValueIsAdjusting()) 
					return;
				
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) 
				{
					// With nothing selected the detail contents are hidden, and the History button
					// does nothing until a row is chosen again.
					currSelectedShip = -1;
					theDetailPanelContents.setVisible(false);
					theDetailPanelContents.validate();
				} 
				else 
				{
					// With several rows selected, the lowest view index is the one shown in
					// detail.
					int selectedRow = lsm.getMinSelectionIndex();

					// We need to get the model row as label index - because the
					// user can do a second level column sort later on
					currSelectedShip = theTable.convertRowIndexToModel(selectedRow);
					// Fills the labels first and then makes the contents visible, so the panel
					// never shows labels from the wrong ship.
					ShowSelectedShip(shipList.elementAt(currSelectedShip));
					theDetailPanelContents.setVisible(true);
					theDetailPanelContents.validate();
				}
			}
		});
		
		// Create the bottom panel that will show the details for the selected ship
		theDetailPanel = new JPanel();
		theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.Y_AXIS));
		// The minimum size lets the split pane divider shrink the detail area down to 100 by 50.
		Dimension minimumSize = new Dimension(100, 50);
        theDetailPanel.setMinimumSize(minimumSize);
		theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);
		
		// We need a second, main, panel within the overall detail panel because
		// the detail panel will need components that are always added, and components
		// that are only added when a ship is selected.  The main panel is for those
		// items only placed when a ship is selected.
		theDetailPanelContents = new JPanel();
		// Everything that belongs to a selected ship goes in this inner panel, so the whole group
		// can be hidden with one setVisible call.
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		theDetailPanel.add(theDetailPanelContents);
		theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// Stays hidden until the selection listener first shows a ship.
		theDetailPanelContents.setVisible(false);
		theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		topPart = new JPanel();
		topPart.setLayout(new BoxLayout(topPart, BoxLayout.X_AXIS));
		topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		theDetailPanelContents.add(topPart);
		
		// Add the image that represents the selected class
		theSelectedImage = new JLabel();
		topPart.add(theSelectedImage);
		topPart.add(Box.createRigidArea(new Dimension(5,0)));

		JPanel rhs = new JPanel();
		GroupLayout rhsLayout = new GroupLayout (rhs);
		rhs.setLayout(rhsLayout);
		rhsLayout.setAutoCreateGaps(true);
		rhsLayout.setAutoCreateContainerGaps(true);
		topPart.add(rhs);

		JLabel idLabel = new JLabel("ID:");
		Font cfont = idLabel.getFont();
		// Value labels use a plain style of the default label font, set apart from the caption
		// labels next to them.
		Font vfont = cfont.deriveFont(Font.PLAIN);
		theSelectedID = new JLabel("xx");
		theSelectedID.setFont(vfont);
		
		JLabel nameLabel = new JLabel("Name:");
		theSelectedName = new JLabel("xx");
		theSelectedName.setFont(vfont);
		
		JLabel cnameLabel = new JLabel("Class:");
		theSelectedClass = new JLabel("xx");
		theSelectedClass.setFont(vfont);
		
		JLabel cunameLabel = new JLabel("Up Class:");
		theSelectedUpgradeClass = new JLabel("xx");
		theSelectedUpgradeClass.setFont(vfont);
				
		JLabel cudateLabel = new JLabel("Up Date:");
		theSelectedUpgradeDate = new JLabel("xx");
		theSelectedUpgradeDate.setFont(vfont);
		
		// Looks up the magnifier image relative to this class's package; the same icon object is
		// reused for the leader icon below.
		URL magnifierURL = ShipPanel.class.getResource("images/magnifier.gif");
		ImageIcon magnifierIcon = new ImageIcon(magnifierURL);
		// This label has no text; ShowSelectedShip gives it a tooltip with the upgrade comparison,
		// or removes it.
		theSelectedUpgradeMagIcon = new JLabel(magnifierIcon);
		
		JLabel cuoptLabel = new JLabel("Upgrade:");
		theSelectedUpgradeOption = new JLabel("xx");		
		theSelectedUpgradeOption.setFont(vfont);
		
		JLabel leaderLabel = new JLabel("Captain:");
		theSelectedLeader = new JLabel("xx");
		theSelectedLeader.setFont(vfont);
		theSelectedLeaderMagIcon = new JLabel(magnifierIcon);
		
		JLabel withdrawLabel = new JLabel("Withdraw:");
		theSelectedWithdrawal = new JLabel("xx");
		theSelectedWithdrawal.setFont(vfont);
		
		JLabel returnLabel = new JLabel("Return:");
		theSelectedReturn = new JLabel("xx");
		theSelectedReturn.setFont(vfont);
		
		// Add the horizontal ship attributes
		rhsLayout.setHorizontalGroup(rhsLayout.createSequentialGroup()
				.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(idLabel)
						.addComponent(cudateLabel)
						.addComponent(withdrawLabel)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(theSelectedID, 0, 40, 40)
						.addComponent(theSelectedUpgradeDate, 0, 50, 50)
						.addComponent(theSelectedWithdrawal, 0, 50, 50)
				)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(nameLabel)
						.addComponent(cuoptLabel)
						.addComponent(returnLabel)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(theSelectedName, 0, 130, 130)
						.addComponent(theSelectedUpgradeOption)
						.addComponent(theSelectedReturn)
				)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(cnameLabel)
						.addComponent(leaderLabel)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(theSelectedClass, 0, 130, 130)
						.addComponent(theSelectedLeader, 0, 130, 130)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(theSelectedLeaderMagIcon)
				)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(cunameLabel)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(theSelectedUpgradeClass, 0, 130, 130)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(theSelectedUpgradeMagIcon)
				)
		);

		// Add the vertical ship attributes
		rhsLayout.setVerticalGroup(rhsLayout.createSequentialGroup()
				.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(idLabel)
						.addComponent(theSelectedID)
						.addComponent(nameLabel)
						.addComponent(theSelectedName)
						.addComponent(cnameLabel)
						.addComponent(theSelectedClass)
						.addComponent(cunameLabel)
						.addComponent(theSelectedUpgradeClass)
						.addComponent(theSelectedUpgradeMagIcon)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(cudateLabel)
						.addComponent(theSelectedUpgradeDate)
						.addComponent(cuoptLabel)
						.addComponent(theSelectedUpgradeOption)
						.addComponent(leaderLabel)
						.addComponent(theSelectedLeader)
						.addComponent(theSelectedLeaderMagIcon)
				)
				.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(withdrawLabel)
						.addComponent(theSelectedWithdrawal)
						.addComponent(returnLabel)
						.addComponent(theSelectedReturn)
				)
		);

		
		// Add the tracker table and the detail panels to a split pane
		JSplitPane splitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
		// The table side gets 75% of any extra height when the split pane is resized.
		splitPane.setResizeWeight(0.75);

		
		// Put in a row to handle filtering of the list and sets up components of the filter row
		// Start with the status drop-down filter
		JPanel filterPane = new JPanel();
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.X_AXIS));
		// Empty border only: 10 pixels top-left padding and 10 below, no line drawn.
		filterPane.setBorder(BorderFactory.createEmptyBorder(0,10,10,0));
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		JLabel statusFiltLabel = new JLabel("Status:");
		filterPane.add(statusFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));

		statusFilter = new JComboBox<String>();
		statusFilter.addItem(STATUSFILTER_ALL);
		statusFilter.addItem(STATUSFILTER_ACTIVE);
		statusFilter.addItem(STATUSFILTER_INTF);
		statusFilter.addItem(STATUSFILTER_PORT);
		statusFilter.addItem(STATUSFILTER_DELAY);
		statusFilter.addItem(STATUSFILTER_SUNK);
		statusFilter.addItem(STATUSFILTER_WITH);
		// Every filter control reports to this panel's actionPerformed, which rebuilds the whole
		// row filter on each change.
		statusFilter.addActionListener(this);
		statusFilter.setMaximumSize(new Dimension(100,25));
		filterPane.add(statusFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		JLabel classFiltLabel = new JLabel("Class:");
		filterPane.add(classFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		classFilter = new JComboBox<String>();
		classFilter.addItem(CLASSFILTER_ALL);
		classFilter.addItem(CLASSFILTER_CVCVLCVE);
		classFilter.addItem(CLASSFILTER_BBBC);
		classFilter.addItem(CLASSFILTER_CA);
		classFilter.addItem(CLASSFILTER_DD);
		classFilter.addItem(CLASSFILTER_APD);
		classFilter.addItem(CLASSFILTER_SS);
		classFilter.addItem(CLASSFILTER_PC);
		classFilter.addItem(CLASSFILTER_ML);
		classFilter.addItem(CLASSFILTER_AOTK);
		classFilter.addItem(CLASSFILTER_AR);
		classFilter.addItem(CLASSFILTER_TENDER);
		classFilter.addItem(CLASSFILTER_AP);
		classFilter.addItem(CLASSFILTER_AK);
		classFilter.addItem(CLASSFILTER_AK_t);
		// Adds one item per class type from Mappings with a trailing space added; the row filter
		// compares these against the class prefix of the name, which it cuts including its space.
		for (int i=1; i<=Mappings.MAX_SHIPCLASS_TYPES; i++)
			classFilter.addItem(Mappings.ClassTypeString(i)+' ');
		classFilter.addActionListener(this);
		classFilter.setMaximumSize(new Dimension(120,25));
		filterPane.add(classFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		// Add in the Nation filter
		JLabel nationFiltLabel = new JLabel("Nation:");
		filterPane.add(nationFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		nationFilter = new JComboBox<String>();
		// The nation list depends on the game side at construction time; if the side changes
		// later, this combo keeps its original items.
		int side = theInMemDB.GetCurrentGameSide();
		nationFilter.addItem(NATIONFILTER_ALL);
		if (side == Mappings.SIDE_JAPAN)
		{
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJARMY));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJNAVY));
		}
		else
		{
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USNAVY));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USARMY));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USMARINES));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_AUSTRALIAN));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_NZ));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_BRITISH));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_FRENCH));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_DUTCH));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_CHINESE));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_SOVIET));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_INDIAN));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_CW));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_PHIL));
			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_CANADIAN));
		}

		nationFilter.addActionListener(this);
		nationFilter.setMaximumSize(new Dimension(90,25));
		filterPane.add(nationFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		// Add in the radio buttons that select which attributes to display
		JLabel showTitle = new JLabel("Show:");
		filterPane.add(showTitle);
		armButton = new JRadioButton("AA/ASW/Torp");
		armButton.setFont(vfont);
		// Selected by default to match the ShowAA call at the end of the constructor, so the
		// visible columns agree with the checked button.
		armButton.setSelected(true);
		armButton.setActionCommand("Arm");
		armButton.addActionListener(this);
		filterPane.add(armButton);

		cargoButton = new JRadioButton("Cargo Capacity");
		cargoButton.setFont(vfont);
		cargoButton.setActionCommand("Cargo");
		cargoButton.addActionListener(this);
		filterPane.add(cargoButton);

		cvButton = new JRadioButton("CV Info");
		cvButton.setFont(vfont);
		cvButton.setActionCommand("CV");
		cvButton.addActionListener(this);
		filterPane.add(cvButton);

		ButtonGroup showBG = new ButtonGroup();
		showBG.add(armButton);
		showBG.add(cargoButton);
		showBG.add(cvButton);

		filterPane.add(Box.createRigidArea(new Dimension(40,0)));
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
		
		// Push the history button over to the right edge
		buttonPane.add(Box.createHorizontalGlue());
		URL historyURL = ShipPanel.class.getResource("images/chart_line.gif");
		ImageIcon historyIcon = new ImageIcon(historyURL);
		// Pressing it opens the history of currSelectedShip; without a selection the press is
		// ignored.
		historyButton = new JButton("History...", historyIcon);
		historyButton.addActionListener(this);
		buttonPane.add(historyButton);

		// Add the subpanels to the main dialog
		thePanel.add(filterPane);
		thePanel.add(splitPane);
		thePanel.add(buttonPane);

		// Sets the initial column group; it must run after all columns exist, because it hides
		// columns by model index.
		ShowAA();
		
	}

	/**
	 * Cargo view: hides AA/ASW/Torp (10 to 12) and the aircraft percentages (13 to 15), then shows
	 * the capacity and per-hex columns 16 to 21.
	 */
	private void ShowCargo()
	{
		hideColumn(theTable.getColumnModel().getColumn(10));
		hideColumn(theTable.getColumnModel().getColumn(11));
		hideColumn(theTable.getColumnModel().getColumn(12));
		hideColumn(theTable.getColumnModel().getColumn(13));
		hideColumn(theTable.getColumnModel().getColumn(14));
		hideColumn(theTable.getColumnModel().getColumn(15));

		showColumn(theTable.getColumnModel().getColumn(16), 50);	// aircraft capacity
		showColumn(theTable.getColumnModel().getColumn(17), 50);	// troop capacity
		showColumn(theTable.getColumnModel().getColumn(18), 50);	// cargo capacity
		showColumn(theTable.getColumnModel().getColumn(19), 50);	// Liquid capacity
		showColumn(theTable.getColumnModel().getColumn(20), 70);	// Fuel per hex
		showColumn(theTable.getColumnModel().getColumn(21), 80);	// Cargo per hex
	}

	/**
	 * Weapons view: hides every capacity and aircraft column and shows only AA, ASW and Torp (10
	 * to 12).
	 */
	private void ShowAA()
	{
		hideColumn(theTable.getColumnModel().getColumn(16));
		hideColumn(theTable.getColumnModel().getColumn(17));
		hideColumn(theTable.getColumnModel().getColumn(18));
		hideColumn(theTable.getColumnModel().getColumn(19));
		hideColumn(theTable.getColumnModel().getColumn(13));
		hideColumn(theTable.getColumnModel().getColumn(14));
		hideColumn(theTable.getColumnModel().getColumn(15));
		hideColumn(theTable.getColumnModel().getColumn(20));	// fuel per hex
		hideColumn(theTable.getColumnModel().getColumn(21));	// Cargo per hex

		showColumn(theTable.getColumnModel().getColumn(10), 50);
		showColumn(theTable.getColumnModel().getColumn(11), 50);
		showColumn(theTable.getColumnModel().getColumn(12), 50);
	}

	/**
	 * Carrier view: shows aircraft capacity (16) and the three aircraft percentages (13 to 15),
	 * hiding the weapon and cargo columns.
	 */
	private void ShowCV()
	{
		hideColumn(theTable.getColumnModel().getColumn(17));
		hideColumn(theTable.getColumnModel().getColumn(18));
		hideColumn(theTable.getColumnModel().getColumn(19));
		hideColumn(theTable.getColumnModel().getColumn(10));
		hideColumn(theTable.getColumnModel().getColumn(11));
		hideColumn(theTable.getColumnModel().getColumn(12));
		hideColumn(theTable.getColumnModel().getColumn(20));	// fuel per hex
		hideColumn(theTable.getColumnModel().getColumn(21));	// Cargo per hex

		showColumn(theTable.getColumnModel().getColumn(16), 50);
		showColumn(theTable.getColumnModel().getColumn(13), 75);
		showColumn(theTable.getColumnModel().getColumn(14), 80);
		showColumn(theTable.getColumnModel().getColumn(15), 80);

	}
	
	/**
	 * Hides a column by collapsing it to zero width rather than removing it, so model indices,
	 * sorter comparators and CSV export still see every column.
	 */
	private void hideColumn(TableColumn co)
	{
		// Minimum goes to 0 first because TableColumn does not let the maximum drop below the
		// current minimum; in the other order the column would not collapse.
		co.setMinWidth(0);
		co.setMaxWidth(0);
		co.setPreferredWidth(0);
	}
	
	/**
	 * Re-opens a hidden column with a 200-pixel ceiling; the maximum is raised before the
	 * preferred width so the preferred width w is not clamped to the old zero maximum.
	 */
	private void showColumn(TableColumn co, int w)
	{
		co.setMinWidth(w);
		co.setMaxWidth(200);
		co.setPreferredWidth(w);
	}

	/**
	 * Shared handler for the history button, the three radio buttons and the three filter combos;
	 * after any non-history event it rebuilds the row filter.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// History is handled on its own and returns, leaving the column view and filter untouched.
		if (e.getSource() == historyButton)	// Open the ship history popup
		{
			if (currSelectedShip == -1)
				return;

			Ship targetShip = shipList.elementAt(currSelectedShip);

			// Show the current history - so get the results
			Vector<Ship> shipHist = targetShip.GetHistory(theDatabase, theInMemDB);
			// A null history means it could not be built, and the user gets an error dialog
			// instead of the popup.
			if (shipHist != null)
			{
				ShipHistoryPopup.showDialog(thePanel, thePanel,
						"WitP Tracker Ship History",
						theInMemDB, shipHist);
			}
			else	// Was not able to show the history
			{
				JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		
		// The radio buttons only change column widths; the code below still rebuilds the filter,
		// which leaves the same rows showing since the combos did not change.
		if (e.getSource() == armButton)
		{
			ShowAA();
		}
		else if (e.getSource() == cargoButton)
		{
			ShowCargo();
		}
		else if (e.getSource() == cvButton)
		{
			ShowCV();
		}

		final String currentStatusFilterValue = (String)statusFilter.getSelectedItem();
		final String currentClassFilterValue = (String)classFilter.getSelectedItem();
		final String currentNationFilterValue = (String)nationFilter.getSelectedItem();
		// When all three combos read "All", the filter is removed completely so every model row is
		// shown.
		if (currentStatusFilterValue.equals(STATUSFILTER_ALL) && currentClassFilterValue.equals(CLASSFILTER_ALL) &&
			currentNationFilterValue.equals(NATIONFILTER_ALL))
				shipSorter.setRowFilter(null);
		else
		{
			// The filter keeps a row only if it passes the status, class and nation tests
			// together; each test starts as true and is narrowed by its combo.
			RowFilter<Object, Object> shipFilter = new RowFilter<Object, Object>()
			{
				public boolean include(Entry<? extends Object, ? extends Object> entry) 
				{
					boolean statusPart = true;
					boolean classPart = true;
					boolean nationPart = true;

					// STATUS
					String statusSetting = (String)statusFilter.getSelectedItem();
					String classSetting = (String)classFilter.getSelectedItem();
					String nationSetting = (String)nationFilter.getSelectedItem();
					
					if (statusSetting.equals(STATUSFILTER_ALL))
						statusPart = true;
					else
					{
						// Status is derived from the location column's text prefixes, the same
						// ones the location comparator relies on.
						String loc = entry.getStringValue(TABLECOL_LOC);

						Boolean tf = loc.startsWith("TF");
						Boolean delay = loc.startsWith("Delay");
						Boolean sunk = loc.startsWith("Sunk");

						if (statusSetting.equals(STATUSFILTER_ACTIVE))	// TF, port or withdrawn
						{
							// A row counts as active unless it is delayed or sunk; TF rows and
							// rows in port both pass.
							if (tf == true || delay == false && sunk == false)
								statusPart = true;
							else
								statusPart = false;
						}
						else if (statusSetting.equals(STATUSFILTER_INTF))
						{
							if (tf)
								statusPart = true;
							else
								statusPart = false;
						}
						else if (statusSetting.equals(STATUSFILTER_PORT))
						{
							if (tf == false && delay == false && sunk == false)
								statusPart = true;
							else
								statusPart = false;
						}
						else if (statusSetting.equals(STATUSFILTER_DELAY))
						{
							if (delay)
								statusPart = true;
							else
								statusPart = false;
						}
						else if (statusSetting.equals(STATUSFILTER_SUNK))
						{
							if (sunk)
								statusPart = true;
							else
								statusPart = false;

						}
						else if (statusSetting.equals(STATUSFILTER_WITH))
						{
							// Withdrawal status means the withdrawal column has any text, whatever
							// its location.
							String with = entry.getStringValue(TABLECOL_WITHDRAW);
							if (with.length() > 0)
								statusPart = true;
							else
								statusPart = false;
						}

					}

					// CLASS
					// Use first 2 characters for most class types but some need 3
					if (classSetting.equals(CLASSFILTER_ALL))
						classPart = true;
					else
					{
						// cls is the first three characters of the displayed name, so names
						// shorter than three characters would make substring throw; classOnly is
						// everything up to and including the first space.
						String entryStr = entry.getStringValue(TABLECOL_NAME);
						String cls = entryStr.substring(0, 3);
						int space = entryStr.indexOf(' ');
						// For a name such as "DD Example", cls is "DD " and classOnly is "DD ";
						// with no space, indexOf gives -1 and classOnly becomes the empty string,
						// which matches no combo item.
						String classOnly = entryStr.substring(0, space+1);

						// Each branch pairs one combo label with a set of prefixes; the first
						// matching branch sets classPart, and a label with no matching prefix
						// falls through to the classOnly test near the end.
						if (classSetting.equals(CLASSFILTER_CVCVLCVE) && cls.startsWith("CV"))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_BBBC) && cls.startsWith("B"))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_CA) && (cls.startsWith("CA") || cls.startsWith("CL") || cls.startsWith("CS")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_DD) && (cls.startsWith("DD") || cls.startsWith("DE") || cls.startsWith("TB")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_APD) && (cls.startsWith("APD")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_PC) && (cls.startsWith("PC") || cls.startsWith("PG") ||
								 cls.startsWith("PB") || cls.startsWith("PF") || cls.startsWith("PT") || cls.startsWith("KV") ||
								 cls.startsWith("E") || cls.startsWith("YP") || entryStr.startsWith("HDML") || cls.startsWith("SC")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_SS) && (cls.startsWith("SS")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_AK) && (cls.startsWith("AK") || cls.startsWith("AKE") ||
								 cls.startsWith("AKL") || cls.startsWith("AKV") || cls.startsWith("XAK") || cls.startsWith("xAK") || cls.startsWith("AKA")))
							classPart = true;
						
						
						// Cargo ships temporarily converted to carry troops
						else if (classSetting.equals(CLASSFILTER_AK_t) && (cls.startsWith("AK") || cls.startsWith("xAK")))
						{
							// if ID is converted show it...
							int id = Integer.parseInt(entry.getStringValue(TABLECOL_ID));
							// If no ship is found for the ID, classPart is left at its starting
							// value of true.
							Ship s = theInMemDB.GetShip(id);
							if (s != null)
							{
								if (s.GetTemporaryAPConversion() == 1)
									classPart = true;
								else
									classPart = false;
							}
						}
						else if (classSetting.equals(CLASSFILTER_AP) && (cls.startsWith("AP ") || cls.startsWith("xAP") || cls.startsWith("APA") || cls.startsWith("AMC")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_ML) && 
								(cls.startsWith("DM") || cls.startsWith("AM ") || cls.startsWith("CM") || cls.startsWith("ACM") || cls.equals("AMc")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_AOTK) && (cls.startsWith("AO") || cls.startsWith("TK")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_AR) && (cls.startsWith("AR") || cls.startsWith("ARD")))
							classPart = true;
						else if (classSetting.equals(CLASSFILTER_TENDER) && (cls.startsWith("ACM") || cls.startsWith("AD") || 
								 cls.startsWith("AGP") || cls.startsWith("AS") || cls.startsWith("AV") ||
								 cls.startsWith("AKE") || cls.startsWith("AE") || cls.startsWith("AR")))
							classPart = true;
						// Match the CLAA setting against names beginning with CLA
						else if (classSetting.equalsIgnoreCase("CLAA") && (cls.startsWith("CLA")))   
							classPart = true;   
						else if (classOnly.equals(classSetting))
							classPart = true;
						else
							classPart = false;
					}

					// NATION
					if (nationSetting.equals(NATIONFILTER_ALL))
						nationPart = true;
					else
					{
						// Nation must match the displayed nation string exactly, as produced by
						// GetNationString.
						String entryStr = entry.getStringValue(TABLECOL_NATION);
						if (nationSetting.equals(entryStr))
							nationPart = true;
						else
							nationPart = false;
					}

					// The three parts are combined with AND, so a row hidden by any one filter
					// stays hidden.
					if (statusPart && classPart && nationPart)
						return true;
					else
						return false;

				} 
			};

			// Installing the filter makes the sorter re-filter and re-sort the view straight away.
			shipSorter.setRowFilter(shipFilter);
		}
		
	}

	/*************************************************************/
	// Show the specified ship in detail below the list
	private void ShowSelectedShip(Ship theShip)
	{
		// Copies one ship's data into the detail labels and loads its class bitmap; called from
		// the selection listener with the ship at the model row.
		String currText = "";
	
		ShipClass sc = theInMemDB.GetShipClass(theShip.GetClassID());
		// Without a ship class the method returns before touching any label, so the labels keep
		// whatever they showed before.
		if (sc == null)
		{
			return;
		}

		theSelectedID.setText(String.valueOf(theShip.GetID()));
		theSelectedName.setText(theShip.GetFullShipName(theInMemDB));
		theSelectedClass.setText(theShip.GetCurrentClassName(theInMemDB));		

		// Upgrade fields are filled only for ships that can upgrade; otherwise they get
		// placeholders and the magnifier tooltip is cleared.
		if (theShip.IsUpgradeable(theInMemDB))
		{
			theSelectedUpgradeClass.setText(theShip.GetUpgradeClassName(theInMemDB));
			theSelectedUpgradeDate.setText(theShip.GetShortUpgradeDate(theInMemDB));		
			
			// The html wrapper makes Swing render the comparison text as HTML in the tooltip.
			String upString = "<html>" + sc.GetUpgradeComparison(theInMemDB) + "</html>";
		    theSelectedUpgradeMagIcon.setToolTipText(upString);

			// Shows whether the upgrade is switched on for this ship.
			theSelectedUpgradeOption.setText(theShip.IsUpgradeAllowed() ? "On" : "Off");
		}
		else
		{
			theSelectedUpgradeClass.setText("<none>");
			theSelectedUpgradeDate.setText("-");
			theSelectedUpgradeMagIcon.setToolTipText(null);
			theSelectedUpgradeOption.setText("-");
		}

		// Captain
		int leadID = theShip.GetLeaderID();
		// A missing leader still shows the raw leader ID, and its tooltip is removed.
		Leader lead = theInMemDB.GetLeader(leadID);
		if (lead != null)
		{
			currText = lead.GetRankString() + " " + lead.GetName();			
			theSelectedLeader.setText(currText);
			
			// HTML tooltip with the captain's naval skill and aggression on separate lines.
			String leadString = "<html>Naval: " + lead.GetNavalSkill() + "<br>Aggr: " + lead.GetAggression() + "</html>";
		    theSelectedLeaderMagIcon.setToolTipText(leadString);
		}
		else
		{
			currText = "Unknown " + leadID;
			theSelectedLeader.setText(currText);
			theSelectedLeaderMagIcon.setToolTipText(null);
		}
		
		// A date of 0 means no withdrawal; the return date is only shown when a withdrawal date
		// exists.
		if (theShip.GetWithdrawalDate() != 0)
		{
			theSelectedWithdrawal.setText(String.valueOf(theShip.GetWithdrawalDate()));

			if (theShip.GetReturnDate() != 0)
			{
				theSelectedReturn.setText(String.valueOf(theShip.GetReturnDate()));
			}
			else
			{
				theSelectedReturn.setText("");				
			}
		}
		else
		{
			theSelectedWithdrawal.setText("");
			theSelectedReturn.setText("");
		}
		
		// Load the image that represents the given ship class		
		String dir = Main.prop.GetDirectory() + Properties.ART_DIRECTORY;
		String bmName = sc.GetBitmapFilename();
		File theImageFile = new File(dir, bmName);
		try
		{
		  // ImageIO.read throws IOException when the file cannot be read, which lands in the catch
		  // below.
		  BufferedImage image = ImageIO.read(theImageFile);
		  ImageIcon icon = new ImageIcon(image);
		  theSelectedImage.setIcon(icon);
		}
		catch(IOException e)
		{
			// On failure the picture is cleared so the previous ship's image does not stay on
			// screen.
			theSelectedImage.setIcon(null);
			System.out.println("WARNING: Unable to open bitmap file <" + theImageFile.getName() + ">");
		}
	}

	// Returns the number of cargo spaces turned into troops when it is loaded as APT for the given total cargo capacity
	public int GetTroopConversion(int cargo)
	{
		// Moves a quarter of the cargo capacity to troops, rounded down to a multiple of 5.
		int retVal = 0;
		int a = cargo/4;    // conversion rate
		int b = a/5;
		// For cargo 130: 130/4 = 32, 32/5 = 6, 6*5 = 30. For cargo 19: 19/4 = 4, 4/5 = 0, so
		// nothing is converted.
		retVal=b*5;
		return retVal;
	}
	
	/*****************************************************/
	public void ExportToCSV(File theFile, boolean filter)
	{
		// Writes the table model to a CSV file. With filter false every model row is written; with
		// filter true only rows the current row filter lets through. Rows come out in model order,
		// not in the on-screen sort order, and hidden columns are still included.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
	        TableModel mod = theTable.getModel();
	      
	        int rows = mod.getRowCount();
	        int cols = mod.getColumnCount();
	         
	        // Create the first row with the column names as headers
	        for (int col=0; col<cols; col++){
	        	// Every header and value is wrapped in double quotes, so commas inside values do
	        	// not split fields.
	        	output.write("\"" + mod.getColumnName(col) + "\"");
	        	if (col < cols-1)
	        		output.write(',');
	        }
	        output.newLine();
	 
	        // Go through next rows and include each column value as a quoted string, separated by commas
	        for (int row=0; row<rows; row++){
	        	// A view index of -1 means the sorter's current filter has hidden that model row.
	        	int visrow = shipSorter.convertRowIndexToView(row);
	        	if (filter == false || (filter == true && visrow != -1))
	        	{
		        	for (int col=0; col<cols; col++){
			        	// Values are taken from the model, so the CSV gets the same strings and
			        	// numbers the table shows, including the "  -t" suffix and the "3 (2)"
			        	// damage format.
			        	String colVal = mod.getValueAt(row, col).toString();
			        	
			        	// A quote inside the quoted string should be an escaped quote
		        		colVal = colVal.replace("\"", "\"\"");	// change all single double quotes into double quotes, just like Excel
		        		// Inner quotes are doubled, so a note reading say "hi" is written as "say
		        		// ""hi""".
		        		output.write("\"" + colVal + "\"");
		        		if (col < cols-1)
		        			output.write(',');
		        	}
		        	output.newLine();
	        	}
	        }
	        output.close();
	    } catch(FileNotFoundException fnf) {
	    	// FileNotFoundException must be caught before the general IOException because it is a
	    	// subclass; each case prints to the console and shows its own dialog.
	    	System.out.println("ERROR: Cannot open CSV file.");
	    	JOptionPane.showMessageDialog(thePanel, "Cannot open CSV file.", "Error", JOptionPane.ERROR_MESSAGE);
	    } catch(IOException io){
	    	System.out.println("ERROR: IO Exception writing the CSV file.");
	    	JOptionPane.showMessageDialog(thePanel, "Error writing the CSV file.", "Error", JOptionPane.ERROR_MESSAGE);
	    }
	}


	/**
	 * Returns the root panel for the caller to place in its window.
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}

	/**
	 * Tells the table that every row may have changed, so it re-reads the ship vector and the
	 * sorter re-sorts and re-filters.
	 */
	public void Refresh()
	{
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}
	
	
}
