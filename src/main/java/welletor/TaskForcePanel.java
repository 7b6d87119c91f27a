/*
 * Builds a Swing panel that lists task forces in a sortable, filterable table, with a detail view
 * of the selected one underneath. The table model reads its rows from the vector fetched from the
 * in-memory database at construction. It computes location, destination, dock level, ETA and fuel
 * use on every cell request, and only the Notes column writes back to the database. Selecting a
 * row converts the view index to a model index and stores it in currSelectedTF. ShowSelectedTF
 * then fills the detail labels and recomputes tfTotalAircraft, which the Air Groups button reads
 * later. Both combo boxes and both buttons share actionPerformed, which either opens a popup for
 * the selected task force or installs a row filter on the shared sorter. ExportToCSV writes every
 * model row or only those the filter keeps, and Refresh makes the table reread the vector.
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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

/**
 * One actionPerformed serves the two filter combo boxes and the two buttons, telling them apart by
 * event source.
 */
public class TaskForcePanel implements ActionListener {

	/**
	 * Outer container handed out by GetPanel; the constructor stacks the filter bar, the split
	 * pane and the button bar in it vertically.
	 */
	private JPanel thePanel;
	private JPanel theDetailPanel;
	/**
	 * Holds everything shown for the selected task force; it stays hidden until a row is selected
	 * and is hidden again when the selection becomes empty.
	 */
	private JPanel theDetailPanelContents;
	private JTable theTable;
	private JComboBox missionFilter = null;
	private JComboBox specialFilter = null;
	/**
	 * Shared by the table, the filter and the CSV export; it maps between view rows (sorted and
	 * filtered) and model rows (positions in tfList).
	 */
	private TableRowSorter< TableModel > sorter;
	private JTextField noteText;
	private JLabel theSelectedImage;
	/**
	 * Value labels that ShowSelectedTF overwrites; the "xx" text set in the constructor shows only
	 * until the first selection.
	 */
	private JLabel theSelectedID, theSelectedLabel, theSelectedMission, theSelectedSpeed, theSelectedLoc, theSelectedDest, theSelectedNote, theSelectedShipName, theSelectedShipSpeed, theSelectedShipOps, theSelectedShipEnd, theSelectedShipCap;
	private JLabel theSelectedShipSys, theSelectedShipFlt, theSelectedShipFire, theSelectedShipCargo, theSelectedLeader, theSelectedLeaderMagIcon, theSelectedAir;
	private JLabel theSelectedShipAir, theSelectedShipTonnage, theSelectedTFTonnage, theSelectedShipEng;
	private JLabel theSelectedTFCargo, theSelectedHome, theSelectedTFEndure, theSelectedTFCargoMagIcon;
	private JButton aircraftButton, historyButton;
	/**
	 * Header order must match the TABLECOL_* constants and the literal case numbers in getValueAt,
	 * since the model takes its column count from this array's length.
	 */
	private String[] colHeaders = {"ID", "Label", "Mission", "Leader", "Speed", "Location", "Destination", "Dock Level", "ETA Home", "Detect", "Ships", "Fuel/Day", "Notes"};

	/**
	 * Model rows are positions in this vector, so a model row index always picks
	 * tfList.elementAt(index); the vector is fetched once, in the constructor.
	 */
	private Vector<TaskForce> tfList;
	private InMemoryDB theInMemDB;
	private Database theDatabase;

	/**
	 * Model index of the selected row, or -1 when nothing is selected; both buttons do nothing
	 * while it is -1.
	 */
	private int currSelectedTF = -1;
	/**
	 * Sum of aircraft on plane-carrying ships of the task force last shown by ShowSelectedTF; the
	 * Air Groups button uses it to decide between a message and the popup.
	 */
	private int tfTotalAircraft = 0;
	/**
	 * Game side read once at construction; the Location and Destination columns append a base's
	 * port size only when that base's owner equals this side.
	 */
	private int side;

	// Column indices
	private final int TABLECOL_ID = 0;
	/**
	 * Model column indices used for widths, tooltips, the Detect comparator and filter lookups;
	 * getValueAt, isCellEditable, setValueAt and getColumnClass use the same positions as bare
	 * numbers.
	 */
	private final int TABLECOL_LABEL = 1;
	private final int TABLECOL_MISSION = 2;
	private final int TABLECOL_LEADER = 3;
	private final int TABLECOL_SPEED = 4;
	private final int TABLECOL_LOC = 5;
	private final int TABLECOL_DEST = 6;
	private final int TABLECOL_DOCKLVL = 7;
	private final int TABLECOL_ETA = 8;
	private final int TABLECOL_DETECT = 9;
	private final int TABLECOL_SHIPCOUNT = 10;
	private final int TABLECOL_FUELDAY = 11;
	private final int TABLECOL_NOTES = 12;

	// Mission filters
	private final String MISSIONFILTER_ALL = "All";
	/**
	 * Filter entries are compared with equals against the Mission column text from
	 * GetMissionString, so a row passes only when the two strings match exactly.
	 */
	private final String MISSIONFILTER_AC = "Air Combat";
	private final String MISSIONFILTER_SC = "Surface Combat";
	private final String MISSIONFILTER_BMB = "Bombardment";
	private final String MISSIONFILTER_FT = "Fast Transport";
	private final String MISSIONFILTER_TR = "Transport";
	private final String MISSIONFILTER_REP = "Replenishment";
	private final String MISSIONFILTER_MW = "Mine Warfare";
	private final String MISSIONFILTER_SP = "Sub Patrol";
	private final String MISSIONFILTER_SM = "Sub Minelaying";
	private final String MISSIONFILTER_ST = "Sub Transport";
	private final String MISSIONFILTER_CG = "Cargo";
	private final String MISSIONFILTER_BG = "Barge";
	private final String MISSIONFILTER_AT = "Air Transport";
	private final String MISSIONFILTER_CVE = "CV Escort";
	private final String MISSIONFILTER_AMP = "Amphibious";
	private final String MISSIONFILTER_ASW = "ASW Combat";
	private final String MISSIONFILTER_PT = "PT Boat";
	private final String MISSIONFILTER_TK = "Tanker";
	private final String MISSIONFILTER_MSW = "Mine Sweeping";
	private final String MISSIONFILTER_LC = "Landing Craft";
	private final String MISSIONFILTER_XSS = "Midget Subs";
	private final String MISSIONFILTER_SUP = "Support";
	private final String MISSIONFILTER_LMS = "Local Minesweeper";
	private final String MISSIONFILTER_XSC = "Midget Sub Carrier";
	private final String MISSIONFILTER_ESC = "Escort";
	
	// Special filter
	private final String SPECIALFILTER_ALL = "All";
	/**
	 * Options for the second combo box; each one other than "All" keeps rows by endurance or
	 * home-port fuel, as evaluated in the row filter in actionPerformed.
	 */
	private final String SPECIALFILTER_ENDUR = "Endure < Req";
	private final String SPECIALFILTER_ENDUR_25 = "Endure < 25 hexes";
	private final String SPECIALFILTER_HP_NF = "Home Port (no fuel)";

	// Constructor
    public TaskForcePanel() { };
    
    /**
     * The selection listener refers to theDetailPanelContents before it is created further down;
     * this works because selection events arrive only after the constructor has returned and the
     * user picks a row.
     */
    public TaskForcePanel( InMemoryDB theDB, Database theDatabase ) {
        
    	// Build our display
    	thePanel = new JPanel();
    	thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
    	// The table model reads whatever vector this returns for the whole life of the panel;
    	// Refresh only redraws rows from this same vector.
    	tfList = theDB.GetTaskForceList();
    	theInMemDB = theDB;
    	this.theDatabase = theDatabase;
    	// Captured once here, for use by the port-size suffix in the Location and Destination
    	// cells.
    	side = theInMemDB.GetCurrentGameSide();
    	
    	// Set up the table
    	TableModel theTableModel = new AbstractTableModel() {

			// Required by Serializable, which AbstractTableModel implements; the value is only a
			// marker.
			public static final long serialVersionUID = 0;

			// Headers come straight from colHeaders, so column col of the model is
			// colHeaders[col].
			public String getColumnName(int col) {
				return colHeaders[col];
			}
			
			public int getColumnCount() {
				return colHeaders.length;
			}
			
			// One row per task force in tfList; an empty vector gives an empty table.
			public int getRowCount() {
				return tfList.size();
			}
			
			// Every value is recomputed on each call, so painting, sorting, filtering and CSV
			// export all go back to the task force and database rather than to a cache.
			public Object getValueAt(int row, int col) {
				switch (col) {
					case 0:
						return tfList.elementAt(row).GetID();
					case 1:
						return tfList.elementAt(row).GetLabel();
					case 2:
						return tfList.elementAt(row).GetMissionString();
					case 3:
						return tfList.elementAt(row).GetLeaderName(theInMemDB);
					case 4:
						return tfList.elementAt(row).GetSpeedString();
					// Appends the base name when a base sits at the task force's hex, and the port
					// size in brackets only for an own base, e.g. "x,y (BaseName) [4]" when side
					// owns a port of size 4.
					case 5: {
						TaskForce tf = tfList.elementAt(row);
						String loc = tf.GetCurrentLocationString();
						Base b = theInMemDB.GetBase(tf.GetXPosition(), tf.GetYPosition());
						if (b != null) {
							loc = loc + " (" + b.GetName() + ")";
							if ( b.GetOwner() == side ) {
								loc = loc + " [" + b.GetPort() + "]";
							}
						}
						
						return loc;
					}
					// Same construction as the Location cell, using the destination coordinates
					// instead of the current position.
					case 6: {
						TaskForce tf2 = tfList.elementAt(row);
						String dest = tf2.GetDestinationLocationString();
						Base b2 = theInMemDB.GetBase(tf2.GetXDestination(), tf2.GetYDestination());
						if (b2 != null) {
							dest = dest + " (" + b2.GetName() + ")";
							if ( b2.GetOwner() == side ) {
								dest = dest + " [" + b2.GetPort() + "]";
							}
						}
						
						return dest;
					}
					// Dock level needs the task force's total tonnage, which is computed first and
					// passed in.
					case 7: {
						TaskForce tf = tfList.elementAt(row);
						int tons = tf.GetTFTonnage(theInMemDB);
						return tf.GetDockLevel(theInMemDB, tons);
					}
					case 8:
						return tfList.elementAt(row).GetETA(theInMemDB);
					case 9:
						// Builds "detect/max", e.g. "3/5"; the comparator set on the sorter parses
						// this exact form back into two numbers.
						return tfList.elementAt(row).GetDetect() + "/" + tfList.elementAt(row).GetMaxDetect();
					case 10:
						// Returned as a number, which matches the Integer class getColumnClass
						// reports for this column, so ship counts sort numerically.
						return tfList.elementAt(row).GetShipCount();
					case 11:
						return tfList.elementAt(row).GetDailyFuelUse(theInMemDB);
					case 12:
						return tfList.elementAt(row).GetNotes();
					default:
						return " ";
				}
			}
			
			// Only the Notes column (12) accepts edits; every other cell is read-only.
			public boolean isCellEditable(int row, int col) {
				if (col == 12) {
					return true;
				} else {
					return false;
				}
			}
			
			// A note edit is stored through the database, then the cell update is fired so the
			// sorter and view pick up the new text; values for other columns are ignored.
			public void setValueAt(Object value, int row, int col) {
				
				if (col == 12) {
					theInMemDB.SetTFNotes(tfList.elementAt(row), (String) value);
					fireTableCellUpdated(row, col);
				}
			}
			
			// The column class chooses the table's renderer and the sorter's default comparator.
			// Column 10 is fixed to Integer; the others take the runtime class of row 0's value,
			// and fall back to Object when the table is empty or col is out of range.
			public Class<?> getColumnClass(int col) {
				Class<?> retValue;
				
				// Used by the table sorter; the ship count column sorts as int
				if (col == 10) {
					retValue = Integer.class;
				} else if (col >= 0 && col < getColumnCount() && getRowCount() > 0) {
					retValue = getValueAt(0, col).getClass();
				} else {
					retValue = Object.class;
				}
				
				return retValue;
			};
			
        };
        
    	// Table subclass whose only change is per-cell tooltips for the Location and Destination
    	// columns.
    	theTable = new JTable(theTableModel) {

			private static final long serialVersionUID = 1L;

			// The mouse point gives view indices, which are converted to model indices because
			// sorting, filtering or dragged columns change what sits under the pointer.
			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				int realRow = convertRowIndexToModel(row);
				int realCol = convertColumnIndexToModel(col);
				
				// Show destination tooltip for destination column
				if ( realCol == TABLECOL_DEST ) {
					// Tooltip text comes from the destination base; when no base is at that hex
					// the tooltip reads "Cannot find Base".
					TaskForce tf = tfList.elementAt(realRow);
					Base b = theInMemDB.GetBase(tf.GetXDestination(), tf.GetYDestination());
					if (b != null) {
						tip =  b.GetToolTip(theInMemDB);
					} else {
						tip = "Cannot find Base";
					}
				} else if (realCol == TABLECOL_LOC) {
					// Show location tooltip for location column
					TaskForce tf = tfList.elementAt(realRow);
					Base b = theInMemDB.GetBase(tf.GetXPosition(), tf.GetYPosition());
					if (b != null) {
						tip = b.GetToolTip(theInMemDB);
					} else {
						tip = "Cannot find Base";						
					}
				} else {
					// Other columns keep JTable's normal renderer-based tooltip.
					tip = super.getToolTipText(e);
				}
				return tip;
			}
		};
		// Wrapping the table in a scroll pane supplies the header row and scrolling for many task
		// forces.
		JScrollPane scrollPane = new JScrollPane(theTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// With automatic resizing off, the preferred widths below are kept and the scroll pane
		// scrolls horizontally when columns overflow.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn co;
		// getColumn takes a view index; at construction view and model order are the same, so the
		// TABLECOL_* model indices pick the intended columns.
		co = theTable.getColumnModel().getColumn(TABLECOL_ID);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(TABLECOL_LABEL);
		co.setPreferredWidth(100);
		co = theTable.getColumnModel().getColumn(TABLECOL_MISSION);
		co.setPreferredWidth(120);
		co = theTable.getColumnModel().getColumn(TABLECOL_SPEED);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_LOC);
		co.setPreferredWidth(145);
		co = theTable.getColumnModel().getColumn(TABLECOL_DEST);
		co.setPreferredWidth(145);
		co = theTable.getColumnModel().getColumn(TABLECOL_LEADER);
		co.setPreferredWidth(110);
		co = theTable.getColumnModel().getColumn(TABLECOL_DOCKLVL);
		co.setPreferredWidth(75);
		co = theTable.getColumnModel().getColumn(TABLECOL_ETA);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(TABLECOL_DETECT);
		co.setPreferredWidth(55);
		co = theTable.getColumnModel().getColumn(TABLECOL_SHIPCOUNT);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(TABLECOL_NOTES);
		// Notes are edited in a plain text field; committing the edit calls the model's setValueAt
		// for column 12.
		noteText = new JTextField();
		co.setCellEditor(new DefaultCellEditor(noteText));
		co.setPreferredWidth(180);
		// Set up sorting
		sorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(sorter);
		
		ListSelectionModel rowSM = theTable.getSelectionModel();
		
		// Listener for when a row is clicked
		rowSM.addListSelectionListener(new ListSelectionListener() {
			// Runs on each selection change; it keeps currSelectedTF and the detail panel in step
			// with the table selection.
			public void valueChanged(ListSelectionEvent e) {
				// Ignore extra messages.
				if (e.getValueIsAdjusting())
					return;

				// The event source is the selection model, which is cast back to read the
				// selection.
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// An empty selection, e.g. when the selected row is filtered away, resets
				// currSelectedTF to -1 and hides the details.
				if (lsm.isSelectionEmpty()) {
					currSelectedTF = -1;
					theDetailPanelContents.setVisible(false);
					theDetailPanelContents.validate();
				} else {
					// With several rows selected, the lowest view index wins, so the details show
					// the topmost selected row.
					int selectedRow = lsm.getMinSelectionIndex();
					// View row to model row, so the index is valid in tfList however the table is
					// sorted or filtered.
					currSelectedTF = theTable.convertRowIndexToModel(selectedRow);
					
					// Call function to update display
					ShowSelectedTF(tfList.elementAt(currSelectedTF));
					// Show our data
					theDetailPanelContents.setVisible(true);
					// Revalidating after a visibility change makes the layout manager place the
					// now-visible contents.
					theDetailPanelContents.validate();
				}
			}
		});
		// Custom sort
		sorter.setComparator(TABLECOL_DETECT, new Comparator<String>() {
			// Compares the detect number first and the max-detect number only on a tie, e.g. "3/5"
			// vs "3/7" gives -1 and "4/1" vs "3/9" gives 1. Each value must have the digits/digits
			// form that column 9 builds.
			public int compare(String o1, String o2) {
				
				int c1 = o1.indexOf('/');
				int c2 = o2.indexOf('/');
				int o1d = Integer.valueOf(o1.substring(0, c1));
				int o1md = Integer.valueOf(o1.substring(c1+1));
				int o2d = Integer.valueOf(o2.substring(0, c2));
				int o2md = Integer.valueOf(o2.substring(c2+1));
				
				if ( o1d == o2d ) {
					return (o1md == o2md) ? 0 :
								(o1md < o2md) ? -1 : 1;
				} else {
					return (o1d == o2d) ? 0 :
							(o1d < o2d) ? -1 : 1;
				}
				
			}
		});


		// Detail area under the table; it scrolls so that long ship lists stay reachable.
		theDetailPanel = new JPanel();
		theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.PAGE_AXIS));
		theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);
		// Set up the contents panel
		theDetailPanelContents = new JPanel();
		// Contents stack vertically: the top part with icon and summary grid, then the per-ship
		// columns.
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		theDetailPanel.add(theDetailPanelContents);
		theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Starts hidden so the empty "xx" labels never show before a row is chosen.
		theDetailPanelContents.setVisible(false);
		theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Add the top part of the details panel
		JPanel topPart = new JPanel();
		topPart.setLayout(new BoxLayout(topPart, BoxLayout.LINE_AXIS));
		topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		theDetailPanelContents.add(topPart);
		theSelectedImage = new JLabel();
		theSelectedImage.setAlignmentY(Component.TOP_ALIGNMENT);
		topPart.add(theSelectedImage);
		// Fixed 5-pixel gap between the icon and the grid.
		topPart.add(Box.createRigidArea(new Dimension(5,0)));
		JPanel rhs = new JPanel();
		rhs.setAlignmentY(Component.TOP_ALIGNMENT);
		GroupLayout rhsLayout = new GroupLayout(rhs);
		rhs.setLayout(rhsLayout);

		// Automatic gaps space the summary grid; the bottom part below turns them off so the ship
		// columns sit tight.
		rhsLayout.setAutoCreateGaps(true);
		rhsLayout.setAutoCreateContainerGaps(true);
		topPart.add(rhs);
		
		// and the bottom part
		JPanel bottomPart = new JPanel();
		GroupLayout bottomLayout = new GroupLayout(bottomPart);
		theDetailPanelContents.add(bottomPart);

		bottomPart.setLayout(bottomLayout);
		bottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomLayout.setAutoCreateGaps(false);
		bottomLayout.setAutoCreateContainerGaps(false);
		
		// Set up our JLabels for the rhs
		JLabel idLabel = new JLabel("ID:");
		// Value labels use a plain version of the caption label's font, so captions and values
		// differ in style.
		Font cfont = idLabel.getFont();
		Font vfont = cfont.deriveFont( Font.PLAIN );
        theSelectedID = new JLabel("xx");
        theSelectedID.setFont( vfont );
        JLabel nameLabel = new JLabel("Label:");
        theSelectedLabel = new JLabel("xx");
        theSelectedLabel.setFont( vfont );
        JLabel typeLabel = new JLabel("Mission:");
        theSelectedMission = new JLabel("xx");
        theSelectedMission.setFont( vfont );
        JLabel speedLabel = new JLabel("Speed:");
        theSelectedSpeed = new JLabel("xx");
        theSelectedSpeed.setFont( vfont );
        JLabel locLabel = new JLabel("Location:");
        theSelectedLoc = new JLabel("xx");
        theSelectedLoc.setFont( vfont );
        JLabel destLabel = new JLabel("Destination:");
        theSelectedDest = new JLabel("xx");
        theSelectedDest.setFont( vfont );
        JLabel airLabel = new JLabel("Aircraft:");
        theSelectedAir = new JLabel("xx");
        theSelectedAir.setFont( vfont );
        JLabel homeLabel = new JLabel("Home Port:");
        theSelectedHome = new JLabel("xx");
        theSelectedHome.setFont( vfont );        
        JLabel noteLabel = new JLabel("Notes:");
        theSelectedNote = new JLabel("xx");
        theSelectedNote.setFont( vfont );
        // Leader info with magnifier
        JLabel leaderLabel = new JLabel("Leader:");
        theSelectedLeader = new JLabel("xx");
        theSelectedLeader.setFont( vfont );
        // The icon is loaded from a path resolved relative to this class's package on the
        // classpath.
        URL magnifierURL = TaskForcePanel.class.getResource("images/magnifier.gif");
        ImageIcon magnifierIcon = new ImageIcon(magnifierURL);
        // The magnifier shows no text; its tooltip, set in ShowSelectedTF, carries the leader's
        // ratings.
        theSelectedLeaderMagIcon = new JLabel(magnifierIcon);
        // Total TF tonnage
        JLabel tfTonnageLabel = new JLabel("Tons:");
        theSelectedTFTonnage = new JLabel("xx");
        theSelectedTFTonnage.setFont(vfont);
        // Cargo S/F/O/R with magnifier
        JLabel tfCargoLabel = new JLabel("S/F/O/R:");
        theSelectedTFCargo = new JLabel("xx");
        theSelectedTFCargo.setFont(vfont);
        URL magnifierCURL = TaskForcePanel.class.getResource("images/magnifier.gif");
        ImageIcon magnifierCIcon = new ImageIcon(magnifierCURL);
        // A second magnifier whose tooltip, set in ShowSelectedTF, gives load and offload
        // estimates for the destination.
        theSelectedTFCargoMagIcon = new JLabel(magnifierCIcon);
        // Endurance / endurance required
        JLabel tfEndureLabel = new JLabel("Endure/Req:");
        theSelectedTFEndure = new JLabel("xx");
        theSelectedTFEndure.setFont(vfont);
        
        // And the bottom
        JLabel shipNameLabel = new JLabel("Ship");
        // Each value label below receives an HTML string with one line per ship, so all columns
        // line up ship by ship.
        theSelectedShipName = new JLabel("xx");
        theSelectedShipName.setFont( vfont );
        JLabel shipEndLabel = new JLabel("End");
        theSelectedShipEnd = new JLabel("xx");
        theSelectedShipEnd.setFont( vfont );
        JLabel shipSpeedLabel = new JLabel("Speed (class)");
        theSelectedShipSpeed = new JLabel("xx");
        theSelectedShipSpeed.setFont( vfont );
        JLabel shipOpsLabel = new JLabel("Ops");
        theSelectedShipOps = new JLabel("xx");
        theSelectedShipOps.setFont( vfont );
        JLabel shipAirLabel = new JLabel("Air");
        theSelectedShipAir = new JLabel("xx");
        theSelectedShipAir.setFont( vfont );
        JLabel shipCapLabel = new JLabel("Cap");
        theSelectedShipCap = new JLabel("xx");
        theSelectedShipCap.setFont( vfont );
        JLabel shipSysLabel = new JLabel("Sys");
        theSelectedShipSys = new JLabel("xx");
        theSelectedShipSys.setFont( vfont );
        JLabel shipFltLabel = new JLabel("Flt");
        theSelectedShipFlt = new JLabel("xx");
        theSelectedShipFlt.setFont( vfont );
        JLabel shipEngLabel = new JLabel("Eng");
        theSelectedShipEng = new JLabel("xx");
        theSelectedShipEng.setFont( vfont );
        JLabel shipFireLabel = new JLabel("Fire");
        theSelectedShipFire = new JLabel("xx");
        theSelectedShipFire.setFont( vfont );
        JLabel shipCargoLabel = new JLabel("Cargo");
        theSelectedShipCargo = new JLabel("xx");
        theSelectedShipCargo.setFont( vfont );
        JLabel shipTonnageLabel = new JLabel("Tons");
        theSelectedShipTonnage = new JLabel("xx");
        theSelectedShipTonnage.setFont( vfont );
        
        // Set up our horizontal arrangement as columns of JLabel|value|
        rhsLayout.setHorizontalGroup(
        		rhsLayout.createSequentialGroup()
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
        						.addComponent(idLabel)
        						.addComponent(speedLabel)
        						.addComponent(tfTonnageLabel)
        						.addComponent(noteLabel))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        						.addGroup(rhsLayout.createSequentialGroup()
	        							.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			        							.addComponent(theSelectedID, 0, 40, 40)
			        							.addComponent(theSelectedSpeed)
			        							.addComponent(theSelectedTFTonnage))
		        							.addPreferredGap(ComponentPlacement.UNRELATED)
		        							.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(nameLabel).addComponent(locLabel).addComponent(tfCargoLabel))
		        							.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		        									.addComponent(theSelectedLabel, 0, 120, 120)
		        									.addComponent(theSelectedLoc, 0, 150, 150)
		        									.addComponent(theSelectedTFCargo))
		        							.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		          									.addComponent(theSelectedTFCargoMagIcon)))
        								.addComponent(theSelectedNote, 0, 300, 300))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(typeLabel).addComponent(destLabel).addComponent(tfEndureLabel))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        						.addComponent(theSelectedMission, 0, 150, 150)
        						.addComponent(theSelectedDest, 0, 100, 150)
        						.addComponent(theSelectedTFEndure, 0, 100, 150))
        				.addPreferredGap(ComponentPlacement.UNRELATED)
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(leaderLabel).addComponent(airLabel).addComponent(homeLabel))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        						.addComponent(theSelectedLeader).addComponent(theSelectedAir).addComponent(theSelectedHome))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
        						.addComponent(theSelectedLeaderMagIcon))
        );

        // Together with the horizontal groups above, this builds four baseline-aligned rows:
        // ID/Label/Mission/Leader, Speed/Location/Destination/Home, Tons/Cargo/Endure/Aircraft,
        // and Notes. The Notes value spans the first column block at up to 300 pixels. Every
        // component must appear in both groups or GroupLayout rejects the layout.
        rhsLayout.setVerticalGroup(
        		rhsLayout.createSequentialGroup()
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        						.addComponent(idLabel).addComponent(theSelectedID)
        						.addComponent(nameLabel).addComponent(theSelectedLabel)
        						.addComponent(typeLabel).addComponent(theSelectedMission)
        						.addComponent(leaderLabel).addComponent(theSelectedLeader)
        						.addComponent(theSelectedLeaderMagIcon))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        						.addComponent(speedLabel).addComponent(theSelectedSpeed)
        						.addComponent(locLabel).addComponent(theSelectedLoc)
        						.addComponent(destLabel).addComponent(theSelectedDest)
        						.addComponent(homeLabel).addComponent(theSelectedHome))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        						.addComponent(tfTonnageLabel).addComponent(theSelectedTFTonnage)
        						.addComponent(tfCargoLabel).addComponent(theSelectedTFCargo)
        						.addComponent(theSelectedTFCargoMagIcon)
        						.addComponent(tfEndureLabel).addComponent(theSelectedTFEndure)
        						.addComponent(airLabel).addComponent(theSelectedAir))
        				.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
        						.addComponent(noteLabel).addComponent(theSelectedNote))
        );
        
        // Horizontal arrangment for bottom pane
        bottomLayout.setHorizontalGroup(
        		bottomLayout.createSequentialGroup()
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipNameLabel).addComponent(theSelectedShipName, 0, 200, 200))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipEndLabel).addComponent(theSelectedShipEnd, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipTonnageLabel).addComponent(theSelectedShipTonnage, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipSpeedLabel).addComponent(theSelectedShipSpeed, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipOpsLabel).addComponent(theSelectedShipOps, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipAirLabel).addComponent(theSelectedShipAir, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipCapLabel).addComponent(theSelectedShipCap, 0, 60, 60))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipSysLabel).addComponent(theSelectedShipSys, 0, 30, 30))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipFltLabel).addComponent(theSelectedShipFlt, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipEngLabel).addComponent(theSelectedShipEng, 0, 40, 40))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipFireLabel).addComponent(theSelectedShipFire, 0, 30, 30))
        					.addPreferredGap(ComponentPlacement.UNRELATED)
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(shipCargoLabel).addComponent(theSelectedShipCargo, 0, 350, 350))

        );        

        // Two rows: captions on a shared baseline, then the multi-line value labels aligned at
        // their top edges so each ship's line starts at the same height in every column.
        bottomLayout.setVerticalGroup(
        		bottomLayout.createSequentialGroup()
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	        							.addComponent(shipNameLabel)
	        							.addComponent(shipEndLabel)
	        							.addComponent(shipTonnageLabel)	        							
	        							.addComponent(shipSpeedLabel)
	        							.addComponent(shipOpsLabel)
	        							.addComponent(shipAirLabel)
	        							.addComponent(shipCapLabel)
	        							.addComponent(shipSysLabel)
	        							.addComponent(shipFltLabel)
	        							.addComponent(shipEngLabel)
	        							.addComponent(shipFireLabel)
	        							.addComponent(shipCargoLabel))
        					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
	        							.addComponent(theSelectedShipName)
	        							.addComponent(theSelectedShipEnd)
	        							.addComponent(theSelectedShipTonnage)
	        							.addComponent(theSelectedShipSpeed)
	        							.addComponent(theSelectedShipOps)
	        							.addComponent(theSelectedShipAir)
	        							.addComponent(theSelectedShipCap)
	        							.addComponent(theSelectedShipSys)
	        							.addComponent(theSelectedShipFlt)
	        							.addComponent(theSelectedShipEng)
	        							.addComponent(theSelectedShipFire)
	        							.addComponent(theSelectedShipCargo))
        );

		

        // Table on top and details below; the divider starts 550 pixels down.
        JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
        theSplitPane.setDividerLocation(550);
		// Horizontal bar above the split pane with the two filter combo boxes.
		JPanel filterPane = new JPanel();
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		
		// Add the filter
		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		// Mission
		JLabel missionFiltLabel = new JLabel("Mission:");
		filterPane.add(missionFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Items are added in the order of the MISSIONFILTER_* constants, with "All" first so it is
		// the starting selection.
		missionFilter = new JComboBox<String>();
        missionFilter.addItem(MISSIONFILTER_ALL);
        missionFilter.addItem(MISSIONFILTER_AC);
        missionFilter.addItem(MISSIONFILTER_SC);
        missionFilter.addItem(MISSIONFILTER_BMB);
        missionFilter.addItem(MISSIONFILTER_FT);
        missionFilter.addItem(MISSIONFILTER_TR);
        missionFilter.addItem(MISSIONFILTER_REP);
        missionFilter.addItem(MISSIONFILTER_MW);
        missionFilter.addItem(MISSIONFILTER_SP);
        missionFilter.addItem(MISSIONFILTER_SM);
        missionFilter.addItem(MISSIONFILTER_ST);
        missionFilter.addItem(MISSIONFILTER_CG);
        missionFilter.addItem(MISSIONFILTER_BG);
        missionFilter.addItem(MISSIONFILTER_AT);
        missionFilter.addItem(MISSIONFILTER_CVE);
        missionFilter.addItem(MISSIONFILTER_AMP);
        missionFilter.addItem(MISSIONFILTER_ASW);
        missionFilter.addItem(MISSIONFILTER_PT);
        missionFilter.addItem(MISSIONFILTER_TK);
        missionFilter.addItem(MISSIONFILTER_MSW);
        missionFilter.addItem(MISSIONFILTER_LC);
        missionFilter.addItem(MISSIONFILTER_XSS);
        missionFilter.addItem(MISSIONFILTER_SUP);
        missionFilter.addItem(MISSIONFILTER_LMS);
        missionFilter.addItem(MISSIONFILTER_XSC);
        missionFilter.addItem(MISSIONFILTER_ESC);
    	// Registered only after the items are added, so filling the list does not reach
    	// actionPerformed while specialFilter is still null.
    	missionFilter.addActionListener(this);
    	missionFilter.setMaximumSize( new Dimension(130,25) );
    	// Showing as many rows as there are items lets the whole mission list open without a
    	// scroll bar.
    	missionFilter.setMaximumRowCount( missionFilter.getItemCount() );

		filterPane.add(missionFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		// Special filter
		JLabel specialFiltLabel = new JLabel("Special:");
		filterPane.add(specialFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		specialFilter = new JComboBox<String>();
        specialFilter.addItem(SPECIALFILTER_ALL);
        specialFilter.addItem(SPECIALFILTER_ENDUR);
        specialFilter.addItem(SPECIALFILTER_ENDUR_25);
        specialFilter.addItem(SPECIALFILTER_HP_NF);
        
        // Same handler as the mission box; both filters are rebuilt together whenever either one
        // changes.
        specialFilter.addActionListener(this);
		specialFilter.setMaximumSize( new Dimension(140,25) );
		filterPane.add(specialFilter);	
		
		// Buttons at bottom
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		
		// Glue before the buttons pushes them to the right edge.
		buttonPane.add(Box.createHorizontalGlue());
		
		aircraftButton = new JButton("Air Groups...");
		aircraftButton.addActionListener(this);
		buttonPane.add(aircraftButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		// Icon resolved relative to this class's package, like the magnifier.
		URL historyURL = TaskForcePanel.class.getResource("images/chart_line.gif");
		ImageIcon historyIcon = new ImageIcon(historyURL);
		historyButton = new JButton("History...", historyIcon);
		historyButton.addActionListener(this);
		buttonPane.add(historyButton);
		

		// Only resize events matter here; they resize the table's viewport to follow the panel.
		thePanel.addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent componentevent) {
				// not needed
			}

			@Override
			public void componentHidden(ComponentEvent componentevent) {
				// not needed
			}

			@Override
			public void componentMoved(ComponentEvent componentevent) {
				// not needed
			}

			@Override
			public void componentResized(ComponentEvent evt) {
				// If the panel is at least as wide as the table, the table's width is kept;
				// otherwise the panel width less 30 is used. The height is always the panel height
				// less 80. For example, an 800x600 panel with a 1150-wide table gives 770x520.
				Component c = (Component)evt.getSource();
				Dimension newSize = c.getSize();
				Dimension currTableSize = theTable.getSize();
				
				newSize.setSize( (newSize.getWidth() >= currTableSize.getWidth()) ? currTableSize.getWidth() : newSize.getWidth()-30, newSize.getHeight()-80);
				// Changing the preferred viewport size and revalidating lets the enclosing scroll
				// pane and split pane lay out again.
				theTable.setPreferredScrollableViewportSize(newSize);
				theTable.revalidate();
			}
		});
		
		// Add the elements to our main panel
    	thePanel.add(filterPane);    	
    	// Added in order: filter bar, then the table and details split pane, then the button bar,
    	// matching the vertical BoxLayout.
    	thePanel.add(theSplitPane);
    	thePanel.add(buttonPane);
    }
	
    /**
     * Handles both buttons and both combo boxes: a button opens a popup and returns early, and any
     * other source rebuilds the row filter.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    	// Buttons ?
		if ( e.getSource() == aircraftButton ) {
			if ( currSelectedTF != -1 ) {
				// tfTotalAircraft was set by the last ShowSelectedTF call for this same selection,
				// so zero means no plane-carrying ship in the task force holds aircraft.
				if ( tfTotalAircraft == 0 ) {
		    		JOptionPane.showMessageDialog(thePanel, "No aircraft in Task Force", "Information", JOptionPane.INFORMATION_MESSAGE);		
		    	} else {
					TaskForcePanelPopup.showDialog(thePanel, thePanel, "Task Force Air Groups", theInMemDB, tfList.elementAt(currSelectedTF));
		    	}
			}
			return;
		} else if ( e.getSource() == historyButton ) {
			if ( currSelectedTF != -1 ) {
				TaskForce tf = tfList.elementAt(currSelectedTF);
				// History is built from both the in-memory and the persistent database and shown
				// as a list of task force snapshots.
				Vector<TaskForce> tfHistory = tf.GetHistory(theInMemDB, theDatabase);
				TFHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Task Force History", theInMemDB, tfHistory);
			}
			return;
		}
		
		// Else filter
		String currentMissionFilterValue = (String) missionFilter.getSelectedItem();
		String currentSpecialFilterValue = (String) specialFilter.getSelectedItem();
		
		// With either value missing the filter is removed and every row shows.
		if (currentMissionFilterValue == null || currentSpecialFilterValue == null) {
			sorter.setRowFilter(null);
		} else {
			// "All" in both boxes also removes the filter rather than installing one that keeps
			// every row.
			if (currentMissionFilterValue.equals(MISSIONFILTER_ALL) && currentSpecialFilterValue.equals(SPECIALFILTER_ALL)) {
				sorter.setRowFilter(null);
			} else {
				// The filter reads the combo boxes again inside include, so it always uses their
				// current values.
				RowFilter< Object, Object > tfFilter = new RowFilter< Object, Object >() {

					@Override
					public boolean include(Entry<? extends Object, ? extends Object> entry) {
						boolean missionPart = true;
						boolean specialPart = true;
						
						String missionSetting = (String) missionFilter.getSelectedItem();
						String specialSetting = (String) specialFilter.getSelectedItem();
						
						// Filter mission
						if ( missionSetting.equals(MISSIONFILTER_ALL)) {
							missionPart = true;
						} else if ( entry.getStringValue(TABLECOL_MISSION).equals(missionSetting)) {
							missionPart = true;
						} else {
							missionPart = false;
						}						
						
						// Filter by endurance / special
						if ( specialSetting.equals(SPECIALFILTER_ALL )) {
							specialPart = true; 
						} else {
							// Each special option looks the task force up by the ID in column 0
							// rather than by row index. For example, endurance 20 with 30 required
							// passes "Endure < Req" and also "Endure < 25 hexes".
							if ( specialSetting == SPECIALFILTER_ENDUR ) {
								int tfID = Integer.parseInt(entry.getStringValue(TABLECOL_ID));
								TaskForce tf = theInMemDB.GetTaskForce(tfID);
								// If no task force has that ID, specialPart keeps its initial true
								// and the row stays.
								if ( tf != null ) {
									if ( tf.GetEnduranceReqHex() > tf.GetEnduranceHex() ) {
										specialPart = true;
									} else {
										specialPart = false;
									}
								}
							}
							
							if ( specialSetting == SPECIALFILTER_ENDUR_25 ) {
								int tfID = Integer.parseInt(entry.getStringValue(TABLECOL_ID));
								TaskForce tf = theInMemDB.GetTaskForce(tfID);
								if ( tf != null ) {
									if ( tf.GetEnduranceHex() < 25 ) {
										specialPart = true;
									} else {
										specialPart = false;
									}
								}
							}
							
							// Keeps rows whose home-port base reports zero fuel; a missing task
							// force or base leaves the row included.
							if ( specialSetting == SPECIALFILTER_HP_NF ) {
								int tfID = Integer.parseInt(entry.getStringValue(TABLECOL_ID));
								TaskForce tf = theInMemDB.GetTaskForce(tfID);
								if ( tf != null ) {
									Base b = theInMemDB.GetBase(tf.GetHomePort());
									if ( b != null ) {
										if ( b.GetFuel() == 0 ) {
											specialPart = true;
										} else {
											specialPart = false;
										}
									}
						
								}
							} 
						}
						
						// A row shows only when it passes both the mission and special tests.
						if ( missionPart && specialPart ) {
							return true;
						} else {
							return false;
						}
					}
				};
				// Installing a new filter makes the sorter re-evaluate every row at once.
				sorter.setRowFilter(tfFilter);
			}
		}
	}

    /**
     * Shows information about the selected Task Force on the lower panel of the display
     * @param theTF
     */
	private void ShowSelectedTF(TaskForce theTF) {
		// Set image
		int side = theInMemDB.GetCurrentGameSide();
		
		// The mission icon table is indexed from zero, so mission value 1 maps to icon 0.
		ImageIcon icon = theInMemDB.GetImageDB().GetTFMissionIcon(side, theTF.GetMission()-1 );
		theSelectedImage.setIcon(icon);		
		theSelectedID.setText(String.valueOf(theTF.GetID()));
		theSelectedLabel.setText(theTF.GetLabel());
		theSelectedMission.setText(theTF.GetMissionString());
		theSelectedLeader.setText(theTF.GetLeaderName(theInMemDB));
		// The leader tooltip is HTML built from name, rank and ratings; with no leader it is set
		// to an empty string.
		Leader lead = theTF.GetLeader(theInMemDB);
		String leaderTooltip;
		if ( lead != null ) {
			leaderTooltip = "<html>" + lead.GetNameAndRank();
			leaderTooltip += "<br>Lead: " + lead.GetLeadership() + " Aggr: " + lead.GetAggression();
			leaderTooltip += "<br>Naval: " + lead.GetNavalSkill() + " Air: " + lead.GetAirSkill();
			leaderTooltip += "</html>";
		} else {
			leaderTooltip = "";
		}
		theSelectedLeaderMagIcon.setToolTipText(leaderTooltip);
		
		String cargoToolTip = "";
		// Load and offload estimates need a base at the destination hex; without one the cargo
		// tooltip stays empty.
		Base b0 = theInMemDB.GetBase(theTF.GetXDestination(), theTF.GetYDestination());
		
		if ( b0 != null ) {
			int mission = theTF.GetMission();
			// For transport, cargo and tanker missions the estimate is given only if the port is
			// big enough. For example, port 3 with a dock level of 4 shows the warning "Port Size
			// = 3 TF Dock = 4".
			if ( (mission == Mappings.TFMISSION_TRANSPORT ) ||
				 (mission == Mappings.TFMISSION_CARGO ) ||
				 (mission == Mappings.TFMISSION_TANKER )	) {
				
				int tons = theTF.GetTFTonnage(theInMemDB);
				int tfDock = theTF.GetDockLevel(theInMemDB, tons );
				if ( b0.GetPort() >= tfDock ) {
					cargoToolTip = "<html>Est. Load/Offload times at Destination";
					cargoToolTip += "<br>(Depends on docking and other TF's)";
					cargoToolTip += "<br>TF cargo:" + theTF.GetTFLoadTotal() + " Base Daily Cargo Capacity:" 
							+ b0.GetPortCargoLoadRate();
					cargoToolTip += "<br>Time to offload: "  + theTF.GetETimeLoad(theInMemDB);
					cargoToolTip += "</html>";
				} else {
					cargoToolTip = "<html>Warning - TF cannot dock"; 
					cargoToolTip += "<br>Port Size = " + b0.GetPort() + " TF Dock = " + tfDock + "</html>";
				}
			} else if ( mission == Mappings.TFMISSION_AMPHIB) {
				cargoToolTip = "Unload rate for amphibious not calculated yet";
			} else {
				cargoToolTip = "Not on a cargo-carrying mission";
			}
		}
		theSelectedTFCargoMagIcon.setToolTipText(cargoToolTip);
		
		theSelectedSpeed.setText(theTF.GetSpeedString());	
		// Unlike the table's Location cell, the detail text adds only the base name and never the
		// port size.
		String loc = theTF.GetCurrentLocationString();
		Base b = theInMemDB.GetBase(theTF.GetXPosition(), theTF.GetYPosition());
		if (b != null) {
			loc = loc + " (" + b.GetName() + ")";
		}
		theSelectedLoc.setText(loc);
		String dest = theTF.GetDestinationLocationString();
		Base b2 = theInMemDB.GetBase(theTF.GetXDestination(), theTF.GetYDestination());
		if (b2 != null) {
			dest = dest + " (" + b2.GetName() + ")";
		}		
		theSelectedDest.setText(dest);
		theSelectedTFTonnage.setText( new StringBuilder().append(theTF.GetTFTonnage(theInMemDB)).toString());
		// The array from GetAllLoadedResources replaces the new one, and its four entries are
		// shown in the order of the S/F/O/R caption.
		int res[] = new int[4];
		res = theTF.GetAllLoadedResources();
		theSelectedTFCargo.setText(res[0] + " / " + res[1] + " / " + res[2] + " / " + res[3]);
		theSelectedTFEndure.setText(theTF.GetEnduranceHex() + " / " + theTF.GetEnduranceReqHex());
		// Home port is looked up by base ID; an unknown port leaves the label empty.
		Base b3 = theInMemDB.GetBase(theTF.GetHomePort());
		String home = "";
		if ( b3 != null ) {
			home = b3.GetName();
		}
		theSelectedHome.setText(home);
		theSelectedNote.setText(theTF.GetNotes());		
		
		// Compute all the ship strings
		Vector<Ship> shipList = theTF.GetShips();
		Iterator<Ship> shipIt = shipList.iterator();
		
		String shipNameString = "<html>";
		String shipEndString = "<html>";
		String shipTonnageString = "<html>";
		String shipSpeedString = "<html>";
		String shipOpsString = "<html>";
		String shipAirString = "<html>";
		String shipCapString = "<html>";
		String shipSysString = "<html>";
		String shipFltString = "<html>";
		String shipEngString = "<html>";
		String shipFireString = "<html>";
		String shipCargoString = "<html>";

		int tfAirCap = 0;
		// Reset before the loop so a previously shown task force's aircraft are not counted for
		// the Air Groups button.
		tfTotalAircraft = 0;
		while (shipIt.hasNext()) {
			Ship aShip = shipIt.next();
			
			shipNameString += aShip.GetFullShipName(theInMemDB) + "<br>";
			shipEndString += aShip.GetEndurance() + "<br>";
			shipTonnageString += aShip.GetTonnage(theInMemDB) + "<br>";
			ShipClass sc = aShip.GetCurrentClass(theInMemDB);
			// Shows current speed with the class speed in brackets, cruise or maximum by the TF's
			// speed setting, e.g. "12 (18)"; the class speed is 0 when the ship has no class.
			int classSpeed = 0;
			if ( sc != null ) {
				if ( theTF.GetSpeed() == Mappings.TFSPEED_CRUISE ) {
					classSpeed = sc.GetCruiseSpeed();
				} else {
					classSpeed = sc.GetMaxSpeed();
				}
			}
			shipSpeedString += aShip.GetCurrentSpeed() + " (" + classSpeed + ")<br>";
			shipOpsString += aShip.GetOpsPoints() + "<br>";			
			shipCapString += aShip.GetCapacity(theInMemDB) + "<br>";
			shipSysString += aShip.GetSystemDamage() + "<br>";
			// Major flotation damage is appended in brackets only when it is non-zero, e.g. "15
			// (5)"; otherwise the line is just "15".
			shipFltString += aShip.GetFlotationDamage();
			int majFlt = aShip.GetMajorFlotationDamage();
			if ( majFlt != 0 ) {
				shipFltString += " (" + majFlt + ")<br>";
			} else {
				shipFltString += "<br>";
			}
			// Engine damage follows the same pattern as flotation: major damage in brackets only
			// when it is non-zero.
			shipEngString += aShip.GetEngineDamage();
			int majEng = aShip.GetMajorEngineDamage();
			if ( majEng != 0 ) {
				shipEngString += " (" + majEng + ")<br>";
			} else {
				shipEngString += "<br>";
			}
			shipFireString += aShip.GetFireDamage() + "<br>";
			shipCargoString += aShip.GetCargoString(theInMemDB) + "<br>";
			
			// Aircraft are counted only for ships with non-zero capacity whose class carries
			// planes; other ships show "-". For example, carriers with 30 of 36 and 20 of 27 give
			// "50/63" in the Aircraft label.
			if ( aShip.GetCapacity(theInMemDB) != 0) {
				if ( sc.CarriesPlanes() ) {
					int shipAir = aShip.GetAircraft();
					tfTotalAircraft += shipAir;
					tfAirCap += aShip.GetCapacity(theInMemDB);
					shipAirString += shipAir + "<br>";
				} else {
					shipAirString += "-<br>";
				}
			} else {
				shipAirString += "-<br>";
			}
		}
		
		// Closing tags complete each HTML string so each label renders its br-separated lines.
		shipNameString += "</html>";
		shipEndString += "</html>";
		shipTonnageString += "</html>";
		shipSpeedString += "</html>";
		shipOpsString += "</html>";
		shipAirString += "</html>";
		shipCapString += "</html>";
		shipSysString += "</html>";
		shipFltString += "</html>";
		shipEngString += "</html>";
		shipFireString += "</html>";
		shipCargoString += "</html>";
		theSelectedShipName.setText(shipNameString);
		theSelectedShipEnd.setText(shipEndString);	
		theSelectedShipTonnage.setText(shipTonnageString);
		theSelectedShipSpeed.setText(shipSpeedString);		
		theSelectedShipOps.setText(shipOpsString);
		theSelectedShipAir.setText(shipAirString);
		theSelectedShipCap.setText(shipCapString);
		theSelectedShipSys.setText(shipSysString);
		theSelectedShipFlt.setText(shipFltString);
		theSelectedShipEng.setText(shipEngString);
		theSelectedShipFire.setText(shipFireString);
		theSelectedShipCargo.setText(shipCargoString);
		// Total aircraft over the total capacity of plane-carrying ships, both summed in the loop
		// above.
		theSelectedAir.setText(Integer.toString(tfTotalAircraft) + "/" + Integer.toString(tfAirCap));
	}

	/**
	 * Exports the data in the table to CSV format for reports and spreadsheets
	 * 
	 * @param theFile
	 */
	public void ExportToCSV( File theFile, boolean filter ) {
        // FileWriter replaces any existing file content, and try-with-resources closes the writer
        // on every path out of the block.
        try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
            // Rows are written in model order, not sorted view order; sorting never changes the
            // export, and the filter only decides which rows are included.
            TableModel mod = theTable.getModel();     
            int rows = mod.getRowCount();
            int cols = mod.getColumnCount();

            // Header
            
        	for (int col=0; col<cols; col++) {
            	// Header names come from colHeaders, which contain no quotes, so they are quoted
            	// without escaping.
            	output.write("\""+mod.getColumnName(col)+"\"");
            	if ( col < cols-1 ) {
            		output.write(',');
            	}
        	}
    		output.newLine();
            
            for (int row=0; row<rows; row++) {
            	
            	// The sorter returns -1 for a model row that the current row filter hides.
            	int visrow = sorter.convertRowIndexToView(row);
            	
            	// If filtering by visible only
            	if ( (!filter) || (filter && (visrow != -1)) ) {
            		
            		for (int col=0; col<cols; col++) {
	            		String colVal = (mod.getValueAt(row, col)).toString();
	            		// Each value is quoted, with embedded quotes doubled as in RFC 4180 CSV,
	            		// e.g. He said "go" becomes "He said ""go""".
	            		output.write("\""+colVal.replace("\"", "\"\"")+"\"");
	            		if ( col < cols - 1) {
	            			output.write(',');
	            		}
	            	}
	            	output.newLine();
            	}
            	
            }
            output.close();
            
        } catch (FileNotFoundException fnf) {
        	// Caught before IOException, its superclass, so a file that cannot be opened gets its
        	// own message; either failure is only printed and the caller gets no signal.
        	System.out.println("ERROR: Cannot open CSV file.");
        } catch (IOException io) {
        	System.out.println("ERROR: IO Exception writing the CSV file.");
        }
	}

	/**
	 * Tells the table that every row may have changed, so it rereads tfList and the sorter
	 * re-sorts and re-filters.
	 */
	public void Refresh() {
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}
	
	/**
	 * Callers place this panel in their own window; the object itself stays the action listener
	 * for its controls.
	 */
	public JPanel GetPanel() {
		return thePanel;
	}
}
