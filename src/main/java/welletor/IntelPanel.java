/*
 * Shows the intelligence reports and operations reports held by an InMemoryDB in two sortable,
 * filterable Swing tables, one per tab of a tabbed pane. The constructor fetches both report
 * Vectors from the DB once. It wraps each Vector in an anonymous AbstractTableModel that reads it
 * live, and it gives each table a TableRowSorter. The one IntelPanel object listens to every
 * combo, popup menu item and checkbox, and also to the two icon labels whose clicks open the
 * checkbox popups. actionPerformed updates the popup summary label and then installs a new
 * RowFilter on the sorter of whichever tab is visible. LoadCombos fills the SigInt base and unit
 * combos from the reports, Refresh re-notifies both tables and rebuilds those combos, and
 * ExportToCSV writes the SigInt model to a file.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Serves as the only ActionListener and MouseListener for the filter controls it creates, so both
 * handlers tell controls apart by comparing the event source with these fields by reference.
 */
public class IntelPanel implements ActionListener, MouseListener {
	/**
	 * Outer panel with a vertical BoxLayout whose only child is the tabbed pane; GetPanel returns
	 * it so callers can place the whole view.
	 */
	private JPanel thePanel;
	/**
	 * The two tab bodies. actionPerformed checks sigintPanel.isVisible() to pick which table to
	 * filter, and that works because a JTabbedPane shows only the component of the selected tab.
	 */
	private JPanel sigintPanel, opsPanel;
	private JTabbedPane tabbedPane;
	
	/**
	 * Both tables sort and filter through a TableRowSorter, so a row's on-screen index can differ
	 * from its model index; ExportToCSV converts between them with sigIntSorter.
	 */
	private JTable theSigIntTable, theOpsTable;

	/**
	 * The turn combos hold the three INTELTURNFILTER strings. LoadCombos rebuilds the base and
	 * unit combos with "All" first. If any of the three SigInt combos has no selection,
	 * actionPerformed clears the SigInt filter.
	 */
	private JComboBox sigIntTurnFilter, sigIntBaseFilter, sigIntUnitFilter,
						opsTurnFilter;
	
	// Button and current-value label for the SigInt event filter
	private JLabel sigIntTypeFilterButton;
	/**
	 * Its text is a comma-separated summary of the checked types, "All" after the All menu item,
	 * or "(none)" when every box is cleared.
	 */
	private JLabel sigIntTypeFilterCurrValue;
	
	// Button and current-value label for the Ops event filter
	private JLabel opsCatFilterButton;
	/**
	 * Same role for the Ops tab, but its summary uses the full OPSCATFILTER strings rather than
	 * shortened names.
	 */
	private JLabel opsCatFilterCurrValue;
	
	// The SigInt event type and Ops category filter menus
	private JPopupMenu sigIntTypeFilterPopup;
	/**
	 * mouseClicked opens these at the click point. Each holds an All item, a separator, and one
	 * checkbox per type or category.
	 */
	private JPopupMenu opsCatFilterPopup;
	
	// My beautiful SigInt menu!
	private JMenuItem sigIntEventTypeFilterAll;
	/**
	 * Plain menu items rather than checkboxes: choosing one checks every box in its popup and
	 * resets the summary label to "All".
	 */
	private JMenuItem opsCatTypeFilterAll;
	
	/**
	 * Each SigInt type box starts checked. The row filter tests type only when at least one box is
	 * cleared, and then keeps a row whose Event Type text starts with the label of a checked box.
	 */
	private JCheckBox sigIntEventTypeFilterRadio;
	private JCheckBox sigIntEventTypeFilterHvyRadio;
	private JCheckBox sigIntEventTypeFilterTroop;
	private JCheckBox sigIntEventTypeFilterAir;
	private JCheckBox sigIntEventTypeFilterLoc;
	private JCheckBox sigIntEventTypeFilterLoad;
	private JCheckBox sigIntEventTypeFilterPlan;
	private JCheckBox sigIntEventTypeFilterMove;
	private JCheckBox sigIntEventTypeFilterCall;
	private JCheckBox sigIntEventTypeFilterShip;
	
	// My beautiful Ops filter menu
	private JCheckBox opsCatFilterAirplane;
	private JCheckBox opsCatFilterBase;
	private JCheckBox opsCatFilterEnemy;
	private JCheckBox opsCatFilterLCU;
	private JCheckBox opsCatFilterLeader;
	private JCheckBox opsCatFilterPatrol;
	private JCheckBox opsCatFilterPilot;
	private JCheckBox opsCatFilterRecon;
	private JCheckBox opsCatFilterShip;
	private JCheckBox opsCatFilterSub;
	private JCheckBox opsCatFilterTF;
	private JCheckBox opsCatFilterSight;
	private JCheckBox opsCatFilterRepair;
	private JCheckBox opsCatFilterAttack;
	private JCheckBox opsCatFilterAir;
	
	/**
	 * Each sorter holds its table's current row filter; setting a null filter shows every model
	 * row.
	 */
	private TableRowSorter<TableModel> sigIntSorter;
	private TableRowSorter<TableModel> opsSorter;
	
	/**
	 * The DB's own Vector objects, taken once in the constructor. The table models and LoadCombos
	 * read these references directly and never copy or replace them.
	 */
	private Vector <IntelReport> intelList;
	private Vector <OpsReport> opsList;
	
	/**
	 * Used to build location and details text, to find a base from map coordinates, to get turn
	 * dates for tooltips, and to get the latest loaded turn for the turn filters.
	 */
	private InMemoryDB theInMemDB;
	
	/**
	 * Column counts come from the lengths of these arrays, so the column index constants below
	 * must stay in step with their order.
	 */
	private String colHeaderSigInt[] = {"Turn", "Event Type", "Location / Destination", "Details"};
	private String colHeaderOps[] = {"Turn", "Event Category", "Event Type", "Unit", "Location", "Details"};

	/**
	 * Model column indices for the SigInt table. getValueAt switches on them, and the row filter
	 * reads Entry values by them.
	 */
	private final int SIGINTTABLECOL_TURN = 0;
	private final int SIGINTTABLECOL_TYPE = 1;
	private final int SIGINTTABLECOL_LOC = 2;
	private final int SIGINTTABLECOL_DETAIL = 3;
	
	/**
	 * Also used for the Ops turn combo. The row filters compare the selection with CURRENT and
	 * LAST3, but the "All" checks in actionPerformed compare against the literal "All".
	 */
	private final String INTELTURNFILTER_ALL = "All";
	private final String INTELTURNFILTER_CURRENT = "Current turn";
	private final String INTELTURNFILTER_LAST3 = "Last 3 turns";
	
	/**
	 * Checkbox labels for the SigInt popup. The row filter tests type prefixes written as literals
	 * with the same text, so a label changed here must also be changed there.
	 */
	private final String EVENTTYPEFILTER_ALL = "All";
	private final String EVENTTYPEFILTER_RADIO = "Radio transmissions";
	private final String EVENTTYPEFILTER_HVYRADIO = "Heavy Volume of Radio transmissions";
	private final String EVENTTYPEFILTER_LOC = "Unit location";
	private final String EVENTTYPEFILTER_TROOP = "Troop count";
	private final String EVENTTYPEFILTER_AIR = "Aircraft count";
	private final String EVENTTYPEFILTER_SHIP = "Ship count";
	private final String EVENTTYPEFILTER_PLAN = "Planning for an attack";
	private final String EVENTTYPEFILTER_LOAD = "Loaded on ship";
	private final String EVENTTYPEFILTER_MOVE = "Moving to";
	private final String EVENTTYPEFILTER_CALL = "Radio call sign";
	
	/**
	 * Ops checkbox labels. The summary label uses these constants directly, while the category
	 * filter repeats them as literal prefixes.
	 */
	private final String OPSCATFILTER_ALL = "All";
	private final String OPSCATFILTER_AIRPLANE = "Airplane";
	private final String OPSCATFILTER_ATTACK = "Unit Attacked";
	private final String OPSCATFILTER_SIGHT = "Unit Sighted";
	private final String OPSCATFILTER_ENEMY = "Enemy Sighted";
	private final String OPSCATFILTER_BASE = "Base";
	private final String OPSCATFILTER_LCU = "LCU";
	private final String OPSCATFILTER_PILOT = "Pilot";
	private final String OPSCATFILTER_SUB = "Submarine Sighted";
	private final String OPSCATFILTER_TF = "Task Force";
	private final String OPSCATFILTER_REPAIR = "Repairs";
	private final String OPSCATFILTER_RECON = "Recon";
	private final String OPSCATFILTER_PATROL = "Patrol";
	private final String OPSCATFILTER_LEADER = "Leader";
	private final String OPSCATFILTER_SHIP = "Ship";
	private final String OPSCATFILTER_AIR = "Air Group";
	
	/**
	 * LoadCombos puts these at index 0 of the base and unit combos, ahead of the sorted names.
	 */
	private final String INTELBASEFILTER_ALL = "All";
	private final String INTELUNITFILTER_ALL = "All";
	

	/**
	 * Model column indices for the Ops table, read by its getValueAt and by the Ops row filter.
	 */
	private final int OPSTABLECOL_TURN = 0;
	private final int OPSTABLECOL_CAT = 1;
	private final int OPSTABLECOL_TYPE = 2;
	private final int OPSTABLECOL_UNIT = 3;
	private final int OPSTABLECOL_LOCATION = 4;
	private final int OPSTABLECOL_DETAILS = 5;

	
	/**
	 * Builds nothing and leaves every field null, so only the InMemoryDB constructor produces a
	 * working panel.
	 */
	public IntelPanel() {
		
	}
	
	/**
	 * Builds the SigInt tab first and then the Ops tab. LoadCombos runs only after every SigInt
	 * filter control exists, because filling a combo fires action events into actionPerformed,
	 * which reads those controls.
	 */
	public IntelPanel(InMemoryDB theDB)
	{
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		
		theInMemDB = theDB;
		// Keeps references rather than copies, so rows added to these Vectors later appear once
		// Refresh fires the table change events.
		intelList = theDB.GetIntelReports();
		opsList = theDB.GetOpsReports();
		
		// Use a tabbed pane to put the SigINT stuff on one tab and
		// the Ops (air missions) on another.
		tabbedPane = new JTabbedPane();
		
		
		
		// ***********************************************************************************************
		// ************************************* Begin SigInt Section ************************************
		// ***********************************************************************************************

		
		sigintPanel = new JPanel();
		// Vertical layout stacks the filter strip above the table's scroll pane.
		sigintPanel.setLayout(new BoxLayout(sigintPanel, BoxLayout.PAGE_AXIS));
		tabbedPane.addTab("SigInt", sigintPanel);
		
		
		
		// Reads intelList on every call, so the row count and cells follow the Vector's current
		// contents. Refresh's fireTableDataChanged tells the table and sorter to re-read it.
		TableModel theSigIntTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;
			
		    @Override
		    public String getColumnName(int col) {
		        // No range check here; JTable asks only for indices below getColumnCount.
		        return colHeaderSigInt[col];
		    }

		    @Override
		    public int getColumnCount(){
		        return colHeaderSigInt.length;
		    }

			@Override
			public int getRowCount() {
				// Row order is the Vector's order; the sorter reorders only the view.
				return intelList.size();
			}

			@Override
			public Object getValueAt(int row, int col) {
				switch (col)
				{
				// The turn value is boxed as returned by GetTurn. The tooltip casts it to Integer,
				// and the column class is taken from it.
				case SIGINTTABLECOL_TURN: return intelList.elementAt(row).GetTurn();
				case SIGINTTABLECOL_TYPE: return intelList.elementAt(row).GetReportTypeString();
				// Location text is resolved through the DB on every paint, sort or filter pass
				// rather than stored.
				case SIGINTTABLECOL_LOC: return intelList.elementAt(row).GetLocationString(theInMemDB);
				case SIGINTTABLECOL_DETAIL: return intelList.elementAt(row).GetDetailsString();
				// Reached only for a column index outside 0..3, which JTable does not request
				// given the four headers.
				default: return "unknown";
				}
			}
			
		    @Override
		    public Class <?> getColumnClass(int col) {
		        Class<?> retValue;

		        // The range and row-count checks keep getValueAt(0, col) from running on an empty
		        // list or a bad column.
		        if (col >= 0 && col < getColumnCount() && getRowCount() > 0)
		        {
		            // The column class comes from row 0, so the sorter compares turns as numbers
		            // rather than text (9 sorts before 10). With no rows it is Object.
		            retValue = getValueAt(0, col).getClass ();
		        }
		        else
		        {
		        	retValue = Object.class;
		        }
		        
		        return retValue;
		    }

		    
		};
		
		// Subclassed only to give the Turn column a tooltip with that turn's game date.
		theSigIntTable = new JTable(theSigIntTableModel)
		{
			public static final long serialVersionUID = 0;
			
		    @Override
		    public String getToolTipText(MouseEvent e)
		    {
		    	String tip = null;
		        Point p = e.getPoint();
		        int row = rowAtPoint(p);
		        int col = columnAtPoint(p);
		        // Maps the view column to the model column, so the Turn column still gets its
		        // tooltip after the user drags it elsewhere. Off any column the index is -1 and
		        // the default tooltip applies.
		        int realCol = convertColumnIndexToModel(col);
		        
		        if (realCol == 0)
		        {
		        	// JTable.getValueAt takes view indices, so the sorter's order is already
		        	// applied. For example, hovering over a row showing 42 looks up turn 42 in the
		        	// DB.
		        	int t = (Integer)getValueAt(row, col);
		        	TurnInfo ti = theInMemDB.GetTurn(t);
		        	// A null TurnInfo means the DB has no record of that turn, and the tip says so
		        	// instead of showing a date.
		        	if (ti != null)
		        		tip = ti.GetGameDate();
		        	else
		        		tip = "Cannot find turn";
		        }
		        else
		        	tip = super.getToolTipText(e);
		        
		        return tip;
		    }
		};
		
		// Only one row can be selected at a time.
		theSigIntTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, the preferred widths below are kept exactly. They total 910 px
		// (50+280+220+360), and the scroll pane scrolls horizontally when the window is narrower.
		theSigIntTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableColumn co = theSigIntTable.getColumnModel().getColumn(SIGINTTABLECOL_TURN);
		co.setPreferredWidth(50);
		co = theSigIntTable.getColumnModel().getColumn(SIGINTTABLECOL_TYPE);
		co.setPreferredWidth(280);
		co = theSigIntTable.getColumnModel().getColumn(SIGINTTABLECOL_LOC);
		co.setPreferredWidth(220);
		co = theSigIntTable.getColumnModel().getColumn(SIGINTTABLECOL_DETAIL);
		co.setPreferredWidth(360);
		
		// The sorter wraps the same model, so header clicks sort and actionPerformed later
		// installs row filters through it.
		sigIntSorter = new TableRowSorter <TableModel> (theSigIntTableModel);
		theSigIntTable.setRowSorter(sigIntSorter);

		
		
		// Now add the table to the scrollpane and put it on the screen
		JScrollPane sigintScrollPane = new JScrollPane(theSigIntTable);
		// BoxLayout aligns children by alignmentX, so the table and the filter strip both need
		// LEFT_ALIGNMENT to line up.
		sigintScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		
		
		// Use a panel above the table to set the filters
		JPanel sigIntFilterPane = new JPanel();
		sigIntFilterPane.setLayout (new BoxLayout(sigIntFilterPane, BoxLayout.LINE_AXIS));
		// Padding of 5 px above and below and 10 px on each side of the filter strip.
		sigIntFilterPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		sigIntFilterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JLabel sigintFilterLabel = new JLabel("Filter:");
		sigIntFilterPane.add(sigintFilterLabel);
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		JLabel sigintTurnLabel = new JLabel("Turn:");
		sigIntFilterPane.add(sigintTurnLabel);
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(3,0)));

		sigIntTurnFilter = new JComboBox();
		sigIntTurnFilter.addItem(INTELTURNFILTER_ALL);
		sigIntTurnFilter.addItem(INTELTURNFILTER_CURRENT);
		sigIntTurnFilter.addItem(INTELTURNFILTER_LAST3);
		// In a horizontal BoxLayout a combo would otherwise stretch to fill spare width; the
		// maximum size caps it at 100 by 25.
		sigIntTurnFilter.setMaximumSize(new Dimension(100,25));
		// Every change of selection calls actionPerformed, which rebuilds the filter for the
		// visible tab.
		sigIntTurnFilter.addActionListener(this);
		sigIntFilterPane.add(sigIntTurnFilter);
		
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel sigIntTypeFiltLabel = new JLabel("Event Type:");
		sigIntFilterPane.add(sigIntTypeFiltLabel);
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// The icon is found on the classpath relative to the welletor package of IntelPanel and is
		// shared by both popup buttons.
		URL filterMenuURL = IntelPanel.class.getResource("images/application_put.gif");
		ImageIcon filterMenuIcon = new ImageIcon (filterMenuURL);
		// A JLabel used as a button. Labels raise no action events, so the click reaches
		// mouseClicked through the mouse listener.
		sigIntTypeFilterButton = new JLabel(filterMenuIcon);
		sigIntTypeFilterButton.addMouseListener(this);
		sigIntFilterPane.add(sigIntTypeFilterButton);
		
		// The All item is placed above a separator, and the ten checkboxes follow in the same
		// order the summary text uses.
		sigIntTypeFilterPopup = new JPopupMenu();
		sigIntEventTypeFilterAll = new JMenuItem("All");
		sigIntEventTypeFilterAll.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterAll);
		sigIntTypeFilterPopup.addSeparator();
		
		// Every checkbox follows the same pattern: starts checked, reports to actionPerformed, and
		// is added to the popup. All starting checked matches the "All" summary label.
		sigIntEventTypeFilterRadio = new JCheckBox(EVENTTYPEFILTER_RADIO);
		sigIntEventTypeFilterRadio.setSelected(true);
		sigIntEventTypeFilterRadio.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterRadio);
		
		sigIntEventTypeFilterHvyRadio = new JCheckBox(EVENTTYPEFILTER_HVYRADIO);
		sigIntEventTypeFilterHvyRadio.setSelected(true);
		sigIntEventTypeFilterHvyRadio.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterHvyRadio);
		
		sigIntEventTypeFilterTroop = new JCheckBox(EVENTTYPEFILTER_TROOP);
		sigIntEventTypeFilterTroop.setSelected(true);
		sigIntEventTypeFilterTroop.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterTroop);

		sigIntEventTypeFilterAir = new JCheckBox(EVENTTYPEFILTER_AIR);
		sigIntEventTypeFilterAir.setSelected(true);
		sigIntEventTypeFilterAir.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterAir);

		sigIntEventTypeFilterShip = new JCheckBox(EVENTTYPEFILTER_SHIP);
		sigIntEventTypeFilterShip.setSelected(true);
		sigIntEventTypeFilterShip.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterShip);

		sigIntEventTypeFilterLoc = new JCheckBox(EVENTTYPEFILTER_LOC);
		sigIntEventTypeFilterLoc.setSelected(true);
		sigIntEventTypeFilterLoc.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterLoc);

		sigIntEventTypeFilterLoad = new JCheckBox(EVENTTYPEFILTER_LOAD);
		sigIntEventTypeFilterLoad.setSelected(true);
		sigIntEventTypeFilterLoad.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterLoad);

		sigIntEventTypeFilterPlan = new JCheckBox(EVENTTYPEFILTER_PLAN);
		sigIntEventTypeFilterPlan.setSelected(true);
		sigIntEventTypeFilterPlan.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterPlan);

		sigIntEventTypeFilterMove = new JCheckBox(EVENTTYPEFILTER_MOVE);
		sigIntEventTypeFilterMove.setSelected(true);
		sigIntEventTypeFilterMove.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterMove);
		
		sigIntEventTypeFilterCall = new JCheckBox(EVENTTYPEFILTER_CALL);
		sigIntEventTypeFilterCall.setSelected(true);
		sigIntEventTypeFilterCall.addActionListener(this);
		sigIntTypeFilterPopup.add(sigIntEventTypeFilterCall);

		
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Starts as "All" because every type box starts checked.
		sigIntTypeFilterCurrValue = new JLabel(EVENTTYPEFILTER_ALL);
		Font bfont = sigIntTypeFilterCurrValue.getFont();
		// Uses a plain-style copy of the label's default font for the summary text, and the Ops
		// summary label reuses it.
		Font pfont = bfont.deriveFont(Font.PLAIN);
		sigIntTypeFilterCurrValue.setFont(pfont);
		// Fixing the width at 190 px with equal preferred, minimum and maximum sizes stops a long
		// summary from pushing the base and unit combos sideways; text that does not fit is cut
		// short by the label.
		sigIntTypeFilterCurrValue.setPreferredSize(new Dimension(190,25));
		sigIntTypeFilterCurrValue.setMinimumSize(new Dimension(190,25));
		sigIntTypeFilterCurrValue.setMaximumSize(new Dimension(190,25));
		sigIntFilterPane.add(sigIntTypeFilterCurrValue);
		
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel sigintBaseLabel = new JLabel("Base:");
		sigIntFilterPane.add(sigintBaseLabel);
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(3,0)));

		// Starts empty; LoadCombos adds "All" and the sorted base names.
		sigIntBaseFilter = new JComboBox();
		sigIntBaseFilter.setMaximumSize(new Dimension(140,25));
		sigIntBaseFilter.addActionListener(this);
		sigIntFilterPane.add(sigIntBaseFilter);
		
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel sigintUnitLabel = new JLabel("Unit:");
		sigIntFilterPane.add(sigintUnitLabel);
		sigIntFilterPane.add(Box.createRigidArea(new Dimension(3,0)));

		sigIntUnitFilter = new JComboBox();
		sigIntUnitFilter.setMaximumSize(new Dimension(230,25));
		// A smaller 11 pt font so long unit and ship names fit in the 230 px combo.
		Font smallTahoma = new Font("Tahoma", Font.PLAIN, 11);
		sigIntUnitFilter.setFont(smallTahoma);
		sigIntUnitFilter.addActionListener(this);
		sigIntFilterPane.add(sigIntUnitFilter);
		
		// Must run after the base and unit combos are created, because it clears and refills them.
		LoadCombos();

		// Filter strip first, then the table, giving top-to-bottom order in the vertical layout.
		sigintPanel.add(sigIntFilterPane);
		
		// Add the table scrollpane below the filter panel
		sigintPanel.add(sigintScrollPane);
		
		
		
		// ***********************************************************************************************
		// ************************************* Begin Ops Section ************************************
		// ***********************************************************************************************
	
		opsPanel = new JPanel();
		opsPanel.setLayout(new BoxLayout(opsPanel, BoxLayout.PAGE_AXIS));
		tabbedPane.addTab("Operations", opsPanel);
		
		// Same live-reading pattern as the SigInt model, over opsList and its six columns.
		TableModel theOpsTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;
			
		    @Override
		    public String getColumnName(int col) {
		        return colHeaderOps[col];
		    }

		    @Override
		    public int getColumnCount(){
		        return colHeaderOps.length;
		    }

			@Override
			public int getRowCount() {
				return opsList.size();
			}

			@Override
			public Object getValueAt(int row, int col) {
				switch (col)
				{
				case OPSTABLECOL_TURN: return opsList.elementAt(row).GetTurn();
				case OPSTABLECOL_CAT: return opsList.elementAt(row).GetCategoryString();
				case OPSTABLECOL_TYPE: return opsList.elementAt(row).GetTypeString();
				case OPSTABLECOL_UNIT: return opsList.elementAt(row).GetUnitString();
				case OPSTABLECOL_LOCATION: return opsList.elementAt(row).GetLocationString(theInMemDB);
				// Details, like location, are built through the DB for each request.
				case OPSTABLECOL_DETAILS: return opsList.elementAt(row).GetDetailsString(theInMemDB);
				default: return "unknown";
				}
			}
			
		    @Override
		    public Class <?> getColumnClass(int col) {
		        Class<?> retValue;

		        if (col >= 0 && col < getColumnCount() && getRowCount() > 0)
		        {
		            // Takes the class of row 0's value, so turns compare as Integers while
		            // sorting; with opsList empty every column falls back to Object.class.
		            retValue = getValueAt(0, col).getClass ();
		        }
		        else
		        {
		        	retValue = Object.class;
		        }
		        
		        return retValue;
		    }
		};
	
		// Same tooltip logic as the SigInt table: the model column 0 shows the turn's game date,
		// and other columns use the default tooltip.
		theOpsTable = new JTable(theOpsTableModel)
		{
			public static final long serialVersionUID = 0;
			
		    @Override
		    public String getToolTipText(MouseEvent e)
		    {
		    	String tip = null;
		        Point p = e.getPoint();
		        int row = rowAtPoint(p);
		        int col = columnAtPoint(p);
		        int realCol = convertColumnIndexToModel(col);
		        
		        if (realCol == 0)
		        {
		        	// The value is read with view indices, so the sorted and filtered row under
		        	// the pointer is the one looked up.
		        	int t = (Integer)getValueAt(row, col);
		        	TurnInfo ti = theInMemDB.GetTurn(t);
		        	if (ti != null)
		        		tip = ti.GetGameDate();
		        	else
		        		tip = "Cannot find turn";
		        }
		        else
		        	tip = super.getToolTipText(e);
		        
		        return tip;
		    }
		};

		theOpsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Preferred widths below total 1017 px (50+130+210+207+200+220), which the scroll pane
		// scrolls across when the window is narrower.
		theOpsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		co = theOpsTable.getColumnModel().getColumn(OPSTABLECOL_TURN);
		co.setPreferredWidth(50);
		co = theOpsTable.getColumnModel().getColumn(OPSTABLECOL_CAT);
		co.setPreferredWidth(130);
		co = theOpsTable.getColumnModel().getColumn(OPSTABLECOL_TYPE);
		co.setPreferredWidth(210);
		co = theOpsTable.getColumnModel().getColumn(OPSTABLECOL_UNIT);
		co.setPreferredWidth(207);
		co = theOpsTable.getColumnModel().getColumn(OPSTABLECOL_LOCATION);
		co.setPreferredWidth(200);
		co = theOpsTable.getColumnModel().getColumn(OPSTABLECOL_DETAILS);
		co.setPreferredWidth(220);
		
		// A separate sorter, so the Ops filter and sort order are independent of the SigInt tab.
		opsSorter = new TableRowSorter <TableModel> (theOpsTableModel);
		theOpsTable.setRowSorter(opsSorter);

		
		
		
		// Now add the table to the scrollpane and put it on the screen
		JScrollPane opsScrollPane = new JScrollPane(theOpsTable);
		opsScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		
		
		// Use a panel above the table to set the filters
		JPanel opsFilterPane = new JPanel();
		opsFilterPane.setLayout (new BoxLayout(opsFilterPane, BoxLayout.LINE_AXIS));
		opsFilterPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		opsFilterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JLabel opsFilterLabel = new JLabel("Filter:");
		opsFilterPane.add(opsFilterLabel);
		opsFilterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		JLabel opsTurnLabel = new JLabel("Turn:");
		opsFilterPane.add(opsTurnLabel);
		opsFilterPane.add(Box.createRigidArea(new Dimension(3,0)));

		// Same three choices as the SigInt turn combo, but a separate control, so each tab keeps
		// its own turn setting.
		opsTurnFilter = new JComboBox();
		opsTurnFilter.addItem(INTELTURNFILTER_ALL);
		opsTurnFilter.addItem(INTELTURNFILTER_CURRENT);
		opsTurnFilter.addItem(INTELTURNFILTER_LAST3);
		opsTurnFilter.setMaximumSize(new Dimension(100,25));
		opsTurnFilter.addActionListener(this);
		opsFilterPane.add(opsTurnFilter);
		
		opsFilterPane.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel opsCatLabel = new JLabel("Event Category:");
		opsFilterPane.add(opsCatLabel);
		opsFilterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Reuses the SigInt icon instance; clicks also go to mouseClicked, which tells the buttons
		// apart by source.
		opsCatFilterButton = new JLabel(filterMenuIcon);
		opsCatFilterButton.addMouseListener(this);
		opsFilterPane.add(opsCatFilterButton);

		opsFilterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Created here but added to the strip only after the popup is built; its text starts as
		// "All" to match the checked boxes.
		opsCatFilterCurrValue = new JLabel(OPSCATFILTER_ALL);
		
		// Same layout as the SigInt popup: an All item, a separator, then fifteen checkboxes in
		// the same order as the summary text.
		opsCatFilterPopup = new JPopupMenu();
		opsCatTypeFilterAll = new JMenuItem("All");
		opsCatTypeFilterAll.addActionListener(this);
		opsCatFilterPopup.add(opsCatTypeFilterAll);
		opsCatFilterPopup.addSeparator();

		// Each category checkbox starts checked and reports to actionPerformed.
		opsCatFilterAir = new JCheckBox(OPSCATFILTER_AIR);
		opsCatFilterAir.setSelected(true);
		opsCatFilterAir.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterAir);

		opsCatFilterAirplane = new JCheckBox(OPSCATFILTER_AIRPLANE);
		opsCatFilterAirplane.setSelected(true);
		opsCatFilterAirplane.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterAirplane);

		opsCatFilterAttack = new JCheckBox(OPSCATFILTER_ATTACK);
		opsCatFilterAttack.setSelected(true);
		opsCatFilterAttack.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterAttack);

		opsCatFilterBase = new JCheckBox(OPSCATFILTER_BASE);
		opsCatFilterBase.setSelected(true);
		opsCatFilterBase.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterBase);

		opsCatFilterEnemy = new JCheckBox(OPSCATFILTER_ENEMY);
		opsCatFilterEnemy.setSelected(true);
		opsCatFilterEnemy.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterEnemy);

		opsCatFilterLCU = new JCheckBox(OPSCATFILTER_LCU);
		opsCatFilterLCU.setSelected(true);
		opsCatFilterLCU.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterLCU);

		opsCatFilterLeader = new JCheckBox(OPSCATFILTER_LEADER);
		opsCatFilterLeader.setSelected(true);
		opsCatFilterLeader.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterLeader);

		
		opsCatFilterPatrol = new JCheckBox(OPSCATFILTER_PATROL);
		opsCatFilterPatrol.setSelected(true);
		opsCatFilterPatrol.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterPatrol);

		opsCatFilterPilot = new JCheckBox(OPSCATFILTER_PILOT);
		opsCatFilterPilot.setSelected(true);
		opsCatFilterPilot.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterPilot);

		opsCatFilterRecon = new JCheckBox(OPSCATFILTER_RECON);
		opsCatFilterRecon.setSelected(true);
		opsCatFilterRecon.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterRecon);

		opsCatFilterRepair = new JCheckBox(OPSCATFILTER_REPAIR);
		opsCatFilterRepair.setSelected(true);
		opsCatFilterRepair.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterRepair);

		
		opsCatFilterShip = new JCheckBox(OPSCATFILTER_SHIP);
		opsCatFilterShip.setSelected(true);
		opsCatFilterShip.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterShip);

		opsCatFilterSight = new JCheckBox(OPSCATFILTER_SIGHT);
		opsCatFilterSight.setSelected(true);
		opsCatFilterSight.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterSight);

		opsCatFilterSub = new JCheckBox(OPSCATFILTER_SUB);
		opsCatFilterSub.setSelected(true);
		opsCatFilterSub.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterSub);

		opsCatFilterTF = new JCheckBox(OPSCATFILTER_TF);
		opsCatFilterTF.setSelected(true);
		opsCatFilterTF.addActionListener(this);
		opsCatFilterPopup.add(opsCatFilterTF);
		
		// Reuses the plain font from the SigInt summary label and fixes the width at 250 px so
		// long category lists cannot widen the strip.
		opsCatFilterCurrValue.setFont(pfont);
		opsCatFilterCurrValue.setPreferredSize(new Dimension(250,25));
		opsCatFilterCurrValue.setMinimumSize(new Dimension(250,25));
		opsCatFilterCurrValue.setMaximumSize(new Dimension(250,25));
		opsFilterPane.add(opsCatFilterCurrValue);
				
		// Strip above the table, matching the SigInt tab.
		opsPanel.add(opsFilterPane);
		

		// Add the table scrollpane below the filter panel
		opsPanel.add(opsScrollPane);

		
		
		// Add the tabbed pane to the main panel
		thePanel.add(tabbedPane);
	}
	
	/**
	 * Clears both SigInt combos, adds "All", then appends the distinct names gathered from
	 * intelList in sorted order. For example, reports at the coordinates of bases Beta, Alpha and
	 * Beta give "All", "Alpha", "Beta".
	 */
	public void LoadCombos()
	{
		// Emptying a combo clears its selection; re-adding "All" as the first item selects it
		// again, so after Refresh the base and unit filters are back to "All". These changes also
		// fire actionPerformed.
		sigIntBaseFilter.removeAllItems();
		sigIntBaseFilter.addItem(INTELBASEFILTER_ALL);

		sigIntUnitFilter.removeAllItems();
		sigIntUnitFilter.addItem(INTELUNITFILTER_ALL);
		
		ArrayList<String> baseNameList = new ArrayList<String>();
		ArrayList<String> unitNameList = new ArrayList<String>();
		
		Iterator<IntelReport> irIt = intelList.iterator();
		while (irIt.hasNext())
		{
			IntelReport ir = irIt.next();
			
			// Reports give map coordinates, not base names. GetBase finds the base at that spot,
			// and null means no base there, so only the unit and ship names count for that report.
			int x = ir.GetX();
			int y = ir.GetY();
			Base b = theInMemDB.GetBase(x, y);
			// The contains check keeps each base name once, however many reports refer to it.
			if ((b != null) && (!baseNameList.contains(b.GetName())))
				baseNameList.add(b.GetName());
			
			String unit = ir.GetUnitName();
			String ship = ir.GetShipName();
			
			// Empty names are skipped. Unit names and ship names share one list, so a name that
			// appears as both is listed once.
			if ((unit.length() > 0) && (!unitNameList.contains(unit)))
				unitNameList.add(unit);
			
			if ((ship.length() > 0) && (!unitNameList.contains(ship)))
				unitNameList.add(ship);
		}
		
		// Collections.sort uses natural String order, which is case-sensitive, so names beginning
		// with capitals come before names beginning with lowercase letters.
		Collections.sort(baseNameList);
		for (int i = 0; i < baseNameList.size(); i++)
			sigIntBaseFilter.addItem(baseNameList.get(i));

		Collections.sort(unitNameList);
		for (int i = 0; i < unitNameList.size(); i++)
			sigIntUnitFilter.addItem(unitNameList.get(i));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The All menu item checks every SigInt box. setSelected does not fire action events, so
		// no recursive call occurs, and the filter stage below then sees all ten boxes checked.
		if (e.getSource() == sigIntEventTypeFilterAll)
		{
			sigIntEventTypeFilterRadio.setSelected(true);
			sigIntEventTypeFilterHvyRadio.setSelected(true);
			sigIntEventTypeFilterTroop.setSelected(true);
			sigIntEventTypeFilterAir.setSelected(true);
			sigIntEventTypeFilterLoc.setSelected(true);
			sigIntEventTypeFilterLoad.setSelected(true);
			sigIntEventTypeFilterPlan.setSelected(true);
			sigIntEventTypeFilterMove.setSelected(true);
			sigIntEventTypeFilterCall.setSelected(true);
			sigIntEventTypeFilterShip.setSelected(true);
			sigIntTypeFilterCurrValue.setText(EVENTTYPEFILTER_ALL);
		}
		else if ((e.getSource() == sigIntEventTypeFilterRadio) ||
				(e.getSource() == sigIntEventTypeFilterHvyRadio) ||
				(e.getSource() == sigIntEventTypeFilterTroop) ||
				(e.getSource() == sigIntEventTypeFilterAir) ||
				(e.getSource() == sigIntEventTypeFilterLoc) ||
				(e.getSource() == sigIntEventTypeFilterLoad) ||
				(e.getSource() == sigIntEventTypeFilterPlan) ||
				(e.getSource() == sigIntEventTypeFilterMove) ||
				(e.getSource() == sigIntEventTypeFilterCall) ||
				(e.getSource() == sigIntEventTypeFilterShip))
		{
			// Reads all ten box states whichever box was clicked, because the summary describes
			// the whole set.
			Boolean radioSelected = sigIntEventTypeFilterRadio.isSelected();
			Boolean heavyRadioSelected = sigIntEventTypeFilterHvyRadio.isSelected();
			Boolean troopSelected = sigIntEventTypeFilterTroop.isSelected();
			Boolean airSelected = sigIntEventTypeFilterAir.isSelected();
			Boolean locSelected = sigIntEventTypeFilterLoc.isSelected();
			Boolean loadSelected = sigIntEventTypeFilterLoad.isSelected();
			Boolean planSelected = sigIntEventTypeFilterPlan.isSelected();
			Boolean moveSelected = sigIntEventTypeFilterMove.isSelected();
			Boolean callSelected = sigIntEventTypeFilterCall.isSelected();
			Boolean shipSelected = sigIntEventTypeFilterShip.isSelected();
			
			// Adds ", " only when text already exists, so there is no leading comma. For example,
			// with only Radio and Ship count checked the label reads "Radio, Ship count". Some
			// names are shorter than the checkbox labels, such as "Planning" and "Call sign".
			String selString = "";
			if (radioSelected)
				selString += "Radio";
			if (heavyRadioSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Heavy radio";
			}
			if (troopSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Troop count";
			}
			if (airSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Aircraft count";
			}
			if (shipSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Ship count";
			}
			if (locSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Unit location";
			}
			if (loadSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Loaded on ship";
			}
			if (planSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Planning";
			}
			if (moveSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Moving";
			}
			if (callSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += "Call sign";
			}
			
			// With every box cleared the label shows "(none)", and the type filter then rejects
			// every row because no prefix branch can succeed.
			if (selString.length() == 0)
				selString += "(none)";
			
			sigIntTypeFilterCurrValue.setText(selString);
		}
		else if (e.getSource() == opsCatTypeFilterAll)
		{
			// Checks every Ops category box and resets the label. The filter stage below then
			// finds all categories checked and clears the Ops filter if the turn is "All".
			opsCatFilterAir.setSelected(true);
			opsCatFilterAirplane.setSelected(true);
			opsCatFilterAttack.setSelected(true);
			opsCatFilterBase.setSelected(true);
			opsCatFilterEnemy.setSelected(true);
			opsCatFilterLCU.setSelected(true);
			opsCatFilterLeader.setSelected(true);
			opsCatFilterPatrol.setSelected(true);
			opsCatFilterPilot.setSelected(true);
			opsCatFilterRecon.setSelected(true);
			opsCatFilterRepair.setSelected(true);
			opsCatFilterShip.setSelected(true);
			opsCatFilterSight.setSelected(true);
			opsCatFilterSub.setSelected(true);
			opsCatFilterTF.setSelected(true);
			opsCatFilterCurrValue.setText(OPSCATFILTER_ALL);
		}
		else if ((e.getSource() == opsCatFilterAirplane) ||
				(e.getSource() == opsCatFilterAttack) ||
				(e.getSource() == opsCatFilterBase) ||
				(e.getSource() == opsCatFilterEnemy) ||
				(e.getSource() == opsCatFilterLCU) ||
				(e.getSource() == opsCatFilterLeader) ||
				(e.getSource() == opsCatFilterPatrol) ||
				(e.getSource() == opsCatFilterPilot) ||
				(e.getSource() == opsCatFilterRecon) ||
				(e.getSource() == opsCatFilterRepair) ||
				(e.getSource() == opsCatFilterShip) ||
				(e.getSource() == opsCatFilterSight) ||
				(e.getSource() == opsCatFilterSub) ||
				(e.getSource() == opsCatFilterTF) ||
				(e.getSource() == opsCatFilterAir))
		{
			// Reads all fifteen category states to rebuild the whole summary.
			Boolean airSelected = opsCatFilterAir.isSelected();
			Boolean airplaneSelected = opsCatFilterAirplane.isSelected();
			Boolean attackSelected = opsCatFilterAttack.isSelected();
			Boolean baseSelected = opsCatFilterBase.isSelected();
			Boolean enemySelected = opsCatFilterEnemy.isSelected();
			Boolean lcuSelected = opsCatFilterLCU.isSelected();
			Boolean leaderSelected = opsCatFilterLeader.isSelected();
			Boolean patrolSelected = opsCatFilterPatrol.isSelected();
			Boolean pilotSelected = opsCatFilterPilot.isSelected();
			Boolean reconSelected = opsCatFilterRecon.isSelected();
			Boolean repairSelected = opsCatFilterRepair.isSelected();
			Boolean shipSelected = opsCatFilterShip.isSelected();
			Boolean sightSelected = opsCatFilterSight.isSelected();
			Boolean subSelected = opsCatFilterSub.isSelected();
			Boolean tfSelected = opsCatFilterTF.isSelected();
			
			// Built from the constants themselves. For example, only Base and LCU checked gives
			// "Base, LCU", and nothing checked gives "(none)".
			String selString = "";
			if (airSelected)
				selString += OPSCATFILTER_AIR;
			if (airplaneSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_AIRPLANE;
			}
			if (attackSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_ATTACK;
			}
			if (baseSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_BASE;
			}
			if (enemySelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_ENEMY;
			}
			if (lcuSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_LCU;
			}
			if (leaderSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_LEADER;
			}
			if (patrolSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_PATROL;
			}
			if (pilotSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_PILOT;
			}
			if (reconSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_RECON;
			}
			if (repairSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_REPAIR;
			}
			if (shipSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_SHIP;
			}
			if (sightSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_SIGHT;
			}
			if (subSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_SUB;
			}
			if (tfSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPSCATFILTER_TF;
			}
			
			if (selString.length() == 0)
				selString += "(none)";
			
			opsCatFilterCurrValue.setText(selString);
		}
		
		// A JTabbedPane shows only its selected tab's component, so this tells which tab the user
		// is looking at.
		if (sigintPanel.isVisible())
		{
			// Sig Int screen was visible. We have to filter items based on the values
			// in the SigInt filters
			
			String currentTurnFilterValue = (String)sigIntTurnFilter.getSelectedItem();
			String currentBaseFilterValue = (String)sigIntBaseFilter.getSelectedItem();
			String currentUnitFilterValue = (String)sigIntUnitFilter.getSelectedItem();

			// These snapshot values decide only whether any filter is needed. The RowFilter below
			// reads the controls again on every row it checks.
			Boolean currentTypeFilterRadioValue = sigIntEventTypeFilterRadio.isSelected();
			Boolean currentTypeFilterHvyRadioValue = sigIntEventTypeFilterHvyRadio.isSelected();
			Boolean currentTypeFilterTroopValue = sigIntEventTypeFilterTroop.isSelected();
			Boolean currentTypeFilterAirValue = sigIntEventTypeFilterAir.isSelected();
			Boolean currentTypeFilterLocValue = sigIntEventTypeFilterLoc.isSelected();
			Boolean currentTypeFilterLoadValue = sigIntEventTypeFilterLoad.isSelected();
			Boolean currentTypeFilterPlanValue = sigIntEventTypeFilterPlan.isSelected();
			Boolean currentTypeFilterMoveValue = sigIntEventTypeFilterMove.isSelected();
			Boolean currentTypeFilterCallValue = sigIntEventTypeFilterCall.isSelected();
			Boolean currentTypeFilterShipValue = sigIntEventTypeFilterShip.isSelected();
			
			// The non-short-circuit & on the unboxed Booleans is true only when all ten boxes are
			// checked.
			Boolean allObjType = currentTypeFilterRadioValue & currentTypeFilterHvyRadioValue & currentTypeFilterTroopValue & currentTypeFilterAirValue &
							currentTypeFilterLocValue & currentTypeFilterLoadValue & currentTypeFilterPlanValue & currentTypeFilterMoveValue &
							currentTypeFilterCallValue & currentTypeFilterShipValue;
			
			// With no reports the method returns without touching the sorter, so any filter
			// installed earlier stays in place.
			if (intelList.size() == 0)
				return;				// Nothing to filter!!!
			
			
			// A null selection occurs while a combo is empty, for instance between removeAllItems
			// and addItem in LoadCombos. In that case the filter is cleared rather than built on a
			// null setting.
			if ((currentTurnFilterValue == null) || (currentBaseFilterValue == null) || (currentUnitFilterValue == null))
			{
				// No turn filter or no base filter or no unit filter.
				sigIntSorter.setRowFilter(null);
				return;
			}
			
			// When every setting is at "All", no filter is needed and the sorter shows all rows.
			if (currentTurnFilterValue.equals("All") && allObjType && currentBaseFilterValue.equals("All") && currentUnitFilterValue.equals("All"))
			{
				// All filters are at "All" so just clear any filter
				sigIntSorter.setRowFilter(null);
				return;
			}
			
			 // The sorter calls include once per model row whenever it filters. Entry values are
			 // the model's own values, so the column constants index them directly.
			 RowFilter<Object, Object> sigIntFilter = new RowFilter<Object, Object>() {
			      public boolean include(Entry<? extends Object, ? extends Object> entry) {
			    	  boolean turnPart = true;
			    	  boolean typePart = true;
			    	  boolean basePart = true;
			    	  boolean unitPart = true;
			   
			    	  // Reading the controls inside include means a later re-sort applies whatever
			    	  // the controls show at that moment, not the state when the filter was built.
			    	  String turnSetting = (String)sigIntTurnFilter.getSelectedItem();
			    	  String baseSetting = (String)sigIntBaseFilter.getSelectedItem();
			    	  String unitSetting = (String)sigIntUnitFilter.getSelectedItem();

			    	  Boolean typeFilterRadio = sigIntEventTypeFilterRadio.isSelected();
			    	  Boolean typeFilterHvyRadio = sigIntEventTypeFilterHvyRadio.isSelected();
			    	  Boolean typeFilterTroop = sigIntEventTypeFilterTroop.isSelected();
			    	  Boolean typeFilterAir = sigIntEventTypeFilterAir.isSelected();
			    	  Boolean typeFilterLoc = sigIntEventTypeFilterLoc.isSelected();
			    	  Boolean typeFilterLoad = sigIntEventTypeFilterLoad.isSelected();
			    	  Boolean typeFilterPlan = sigIntEventTypeFilterPlan.isSelected();
			    	  Boolean typeFilterMove = sigIntEventTypeFilterMove.isSelected();
			    	  Boolean typeFilterCall = sigIntEventTypeFilterCall.isSelected();
			    	  Boolean typeFilterShip = sigIntEventTypeFilterShip.isSelected();
			    	  
			    	  // When every type box is checked, the type test is skipped entirely.
			    	  Boolean allTypes = typeFilterRadio & typeFilterHvyRadio & typeFilterTroop & typeFilterAir &
			    						typeFilterLoc & typeFilterLoad & typeFilterPlan & typeFilterMove &
			    						typeFilterCall & typeFilterShip;
			    	  
			    	  
			    	  
			    	  // Handle filter based on the TURN
			    	  
			    	  if (turnSetting.equals("All"))
			    		  turnPart = true;
			    	  else
			    	  {
			    		  // getStringValue turns the Integer into text and Integer.valueOf parses
			    		  // it back; for example, "57" becomes 57.
			    		  String t = entry.getStringValue(SIGINTTABLECOL_TURN);
			    		  int turn = Integer.valueOf(t);
			    		  // The latest loaded turn is the reference point for both "Current turn"
			    		  // and "Last 3 turns".
			    		  int currTurn = theInMemDB.LastTurnLoaded();
				      	// "Current turn" keeps only an equal turn. For "Last 3 turns" with the
				      	// latest turn 57, turns 55, 56 and 57 pass and 54 fails, since 57 - 54 =
				      	// 3. A turn above 57 gives a negative difference and also passes.
				      	if (turnSetting.equals(INTELTURNFILTER_CURRENT))
				      	{
				      		// Looking for current turn only
				      		if (turn == currTurn)
				      			turnPart = true;
				      		else
				      			turnPart = false;
				      	}
				      	else if (turnSetting.equals(INTELTURNFILTER_LAST3))
				      	{
				      		// This turn or previous 2 turns
				      		if ((currTurn - turn) <= 2)
				      			turnPart = true;
				      		else 
				      			turnPart = false;
				      	}
			    	  }
			    	  	

			    	  if (allTypes)
			    		  typePart = true;
			    	  else
			    	  {
			    		  // Now handle filter based on TYPE
			    		  
			    		  String typeStr = entry.getStringValue(SIGINTTABLECOL_TYPE);
		    			  // The first branch whose prefix matches and whose box is checked keeps
		    			  // the row. The "Radio transmissions" and "Heavy Volume of Radio
		    			  // transmissions" prefixes begin differently, so neither can match the
		    			  // other's rows.
		    			  if (typeStr.startsWith("Radio transmissions") && typeFilterRadio)
		    			  {
		    				  // Transmission was looking for and the filter is checked
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Heavy Volume of Radio transmissions") && typeFilterHvyRadio)
		    			  {
		    				  // Heavy transmission was looking for and the filter is checked
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Troop count") && typeFilterTroop)
		    			  {
		    				  // Troop count was looking for and the filter is checked
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Aircraft count") && typeFilterAir)
		    			  {
		    				  // Air count was looking for and the filter is checked
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Unit location") && typeFilterLoc)
		    			  {
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Loaded on ship") && typeFilterLoad)
		    			  {
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Planning for an attack") && typeFilterPlan)
		    			  {
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Moving to") && typeFilterMove)
		    			  {
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Radio call sign") && typeFilterCall)
		    			  {
		    				  typePart = true;
		    			  }
		    			  else if (typeStr.startsWith("Ship count") && typeFilterShip)
		    			  {
		    				  typePart = true;
		    			  }
			    		  else
			    		  {
			    			  // Reached when no branch matched with its box checked. This covers
			    			  // rows whose box is cleared and rows whose type text starts with
			    			  // none of the ten labels.
			    			  typePart = false;
			    		  }
			    	  }

			    	  // Now handle filter based on BASE
			    	  if (baseSetting.equals("All"))
			    		  basePart = true;
			    	  else
			    	  {
			    		  // Keeps a row when the Location / Destination text starts with the
			    		  // chosen base name. A base named "Port" would also keep rows located at
			    		  // "Port Alpha".
			    		  String loc = entry.getStringValue(SIGINTTABLECOL_LOC);
			    		  if (loc.startsWith(baseSetting))
			    		  {
			    			  basePart = true;
			    		  }
			    		  else
			    		  {
			    			  basePart = false;
			    		  }
			    	  }

			    	  
			    	  // Now handle filter based on UNIT
			    	  if (unitSetting.equals("All"))
			    		  unitPart = true;
			    	  else
			    	  {
			    		  // The unit test looks anywhere in the Details text, since the unit combo
			    		  // lists both unit and ship names taken from the reports.
			    		  String loc = entry.getStringValue(SIGINTTABLECOL_DETAIL);
			    		  if (loc.contains(unitSetting))
			    		  {
			    			  unitPart = true;
			    		  }
			    		  else
			    		  {
			    			  unitPart = false;
			    		  }
			    	  }
			    	  
			    	  
			    	  // Now take all filter items and see if we include the row
			    	  if (turnPart && typePart && basePart && unitPart)
			    	  {
			    		  // A row is shown only when all four tests pass, so the filters combine
			    		  // with AND.
			    		  return true;
			    	  }
			    	  else
			    	  {
			    		  return false;
			    	  }
			      }
			    };
			    
			    // Installing the filter makes the sorter re-filter and re-sort right away, calling
			    // include for every model row.
			    sigIntSorter.setRowFilter(sigIntFilter);
			    
			    return;
		}
		else
		{
			// Sig Int screen was NOT visible. This must be the Ops Mission selection on the bottom
			
			String currentTurnFilterValue = (String)opsTurnFilter.getSelectedItem();
			// A snapshot of the category states, used only to decide whether a filter is needed;
			// the filter reads the boxes again for each row.
			Boolean currentCatFilterAirplaneValue = opsCatFilterAirplane.isSelected();
			Boolean currentCatFilterAttackValue = opsCatFilterAttack.isSelected();
			Boolean currentCatFilterBaseValue = opsCatFilterBase.isSelected();
			Boolean currentCatFilterEnemyValue = opsCatFilterEnemy.isSelected();
			Boolean currentCatFilterLCUValue = opsCatFilterLCU.isSelected();
			Boolean currentCatFilterLeaderValue = opsCatFilterLeader.isSelected();
			Boolean currentCatFilterPatrolValue = opsCatFilterPatrol.isSelected();
			Boolean currentCatFilterPilotValue = opsCatFilterPilot.isSelected();
			Boolean currentCatFilterReconValue = opsCatFilterRecon.isSelected();
			Boolean currentCatFilterRepairValue = opsCatFilterRepair.isSelected();
			Boolean currentCatFilterShipValue = opsCatFilterShip.isSelected();
			Boolean currentCatFilterSightValue = opsCatFilterSight.isSelected();
			Boolean currentCatFilterSubValue = opsCatFilterSub.isSelected();
			Boolean currentCatFilterTFValue = opsCatFilterTF.isSelected();
			Boolean currentCatFilterAirValue = opsCatFilterAir.isSelected();
			
			// True only when all fifteen category boxes are checked.
			Boolean allEventCat = currentCatFilterAirplaneValue & currentCatFilterAttackValue & currentCatFilterBaseValue & 
									currentCatFilterEnemyValue & currentCatFilterLCUValue &	currentCatFilterLeaderValue	&
									currentCatFilterPatrolValue & currentCatFilterPilotValue & currentCatFilterReconValue &
									currentCatFilterRepairValue & currentCatFilterShipValue & currentCatFilterSightValue &
									currentCatFilterSubValue & currentCatFilterTFValue & currentCatFilterAirValue;
			
			
			// With no operations rows the method returns and leaves any earlier Ops filter
			// installed.
			if (opsList.size() == 0)
				return;				// Nothing to filter!!!
			
			// The turn combo always holds three fixed items, so this is null only if it has no
			// selection.
			if (currentTurnFilterValue == null)
			{
				// No turn value, show everything
				opsSorter.setRowFilter(null);
				return;
			}
			
			// Turn at "All" with every category checked means no filtering, so the filter is
			// cleared.
			if (currentTurnFilterValue.equals("All") && allEventCat)
			{
				// Turn is at "All" and we include all event categories so just clear any filter
				opsSorter.setRowFilter(null);
				return;
			}
			
			// Evaluated per model row like the SigInt filter, but with only the turn and category
			// tests.
			RowFilter<Object, Object> opsFilter = new RowFilter<Object, Object>() {
			      public boolean include(Entry<? extends Object, ? extends Object> entry) {
			    	  boolean turnPart = true;
			    	  boolean catPart = true;
			    	  
			    	  // First look at the Ops Mission Turn filter
			    	  String turnSetting = (String)opsTurnFilter.getSelectedItem();
			    	  
		    		  Boolean catFilterAirplane = opsCatFilterAirplane.isSelected();
		    		  Boolean catFilterAttack = opsCatFilterAttack.isSelected();
		    		  Boolean catFilterBase = opsCatFilterBase.isSelected();
		    		  Boolean catFilterEnemy = opsCatFilterEnemy.isSelected();
		    		  Boolean catFilterLCU = opsCatFilterLCU.isSelected();
		    		  Boolean catFilterLeader = opsCatFilterLeader.isSelected();
		    		  Boolean catFilterPatrol = opsCatFilterPatrol.isSelected();
		    		  Boolean catFilterPilot = opsCatFilterPilot.isSelected();
		    		  Boolean catFilterRecon = opsCatFilterRecon.isSelected();
		    		  Boolean catFilterRepair = opsCatFilterRepair.isSelected();
		    		  Boolean catFilterShip = opsCatFilterShip.isSelected();
		    		  Boolean catFilterSight = opsCatFilterSight.isSelected();
		    		  Boolean catFilterSub = opsCatFilterSub.isSelected();
		    		  Boolean catFilterTF = opsCatFilterTF.isSelected();
		    		  Boolean catFilterAir = opsCatFilterAir.isSelected();
		    		  
		    		  Boolean allCat = catFilterAirplane & catFilterAttack & catFilterBase & 
		    				  			catFilterEnemy & catFilterLCU & catFilterLeader & 
		    				  			catFilterPatrol & catFilterPilot & catFilterRecon & 
		    				  			catFilterRepair & catFilterShip & catFilterSight & 
		    				  			catFilterSub & catFilterTF & catFilterAir;
			    	  
			    	  
			    	  // Handle filter based on the TURN
			    	  
			    	  if (turnSetting.equals("All"))
			    		  turnPart = true;
			    	  else
			    	  {
			    		  // Same round trip as the SigInt turn test: the Integer is turned into
			    		  // text, then parsed back to an int.
			    		  String t = entry.getStringValue(OPSTABLECOL_TURN);
			    		  int turn = Integer.valueOf(t);
			    		  // The same latest-turn reference as the SigInt tab, so "Current turn"
			    		  // means the same turn on both tabs.
			    		  int currTurn = theInMemDB.LastTurnLoaded();
				      	if (turnSetting.equals(INTELTURNFILTER_CURRENT))
				      	{
				      		// Looking for current turn only
				      		if (turn == currTurn)
				      			turnPart = true;
				      		else
				      			turnPart = false;
				      	}
				      	else if (turnSetting.equals(INTELTURNFILTER_LAST3))
				      	{
				      		// This turn or previous 2 turns
				      		if ((currTurn - turn) <= 2)
				      			turnPart = true;
				      		else 
				      			turnPart = false;
				      	}
			    	  }
			    	  
			    	  // When all categories are checked, the category column is not read at all.
			    	  if (allCat)
			    		  catPart = true;
			    	  else
			    	  {
				    	  // See if we match the category filter
				    	  String catStr = entry.getStringValue(OPSTABLECOL_CAT);
				    	  // Prefix tests in a fixed order. "Air Group" and "Airplane" differ at
				    	  // the fourth character, and "Unit Attacked" and "Unit Sighted" differ
				    	  // after "Unit ", so no category can match another's prefix.
				    	  if (catStr.startsWith("Airplane") && catFilterAirplane)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Unit Attacked") && catFilterAttack)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Base") && catFilterBase)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Enemy Sighted") && catFilterEnemy)
				    		  catPart = true;
				    	  else if (catStr.startsWith("LCU") && catFilterLCU)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Leader") && catFilterLeader)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Patrol") && catFilterPatrol)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Pilot") && catFilterPilot)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Recon") && catFilterRecon)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Repairs") && catFilterRepair)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Ship") && catFilterShip)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Unit Sighted") && catFilterSight)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Submarine Sighted") && catFilterSub)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Task Force") && catFilterTF)
				    		  catPart = true;
				    	  else if (catStr.startsWith("Air Group") && catFilterAir)
				    		  catPart = true;
				    	  else
				    		  catPart = false;
			    	  }
			    	  
			    	  // Now take all filter items and see if we include the row
			    	  if (turnPart && catPart)
			    	  {
			    		  // The row is kept only when both the turn test and the category test
			    		  // pass.
			    		  return true;
			    	  }
			    	  else
			    	  {
			    		  return false;
			    	  }
			      }
			    };
			    
			    // Installing the filter re-filters the Ops table at once, leaving the SigInt
			    // sorter untouched.
			    opsSorter.setRowFilter(opsFilter);
			    return;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == sigIntTypeFilterButton)
		{
			sigIntTypeFilterPopup.show(e.getComponent(), e.getX(), e.getY());
		}
		else if (e.getSource() == opsCatFilterButton)
		{
			opsCatFilterPopup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * The MouseListener interface requires these methods; only clicks matter, so the rest do
	 * nothing.
	 */
	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}

	
	/**
	 * Writes a quoted header row and then one quoted line per SigInt model row, in model order
	 * rather than the on-screen sort order. When filter is true, rows the current SigInt filter
	 * hides are left out. Double quotes inside a value are doubled, so a detail reading say "hi"
	 * is written as "say ""hi""".
	 */
	public void ExportToCSV(File theFile, boolean filter)
	{
		try
		{
			// FileWriter creates the file or truncates an existing one, and throws
			// FileNotFoundException when the path cannot be opened for writing.
			BufferedWriter output = new BufferedWriter(new FileWriter(theFile));
			try
			{
			// Always reads the SigInt model; the Ops table is not part of the export.
			TableModel mod = theSigIntTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();

			// Output the column names
			for (int col=0; col<cols; col++)
			{
				output.write("\"" + mod.getColumnName(col) + "\"");
				if (col<(cols-1))
					output.write(',');
			}
			
			output.newLine();

			for (int row=0; row<rows; row++)
			{
				// Get the chance to convert a row from the model to where it
				// is on the screen (in case user resorted). If we are not filtering,
				// then doesn't matter where row is in the output.
		    	int visrow = sigIntSorter.convertRowIndexToView(row);
		    	
		    	// Equivalent to keeping every row when filter is false, and only rows the sorter
		    	// maps to a view index when it is true; a hidden row converts to -1.
		    	if ((filter == false) || (filter && (visrow != -1)))
		    	{
			    	for(int col = 0; col < cols; col++)
			    	{
			    		// Each value is written through toString, so a turn becomes its digits and
			    		// location and details are the DB-derived text the table shows.
			    		String colVal = mod.getValueAt(row,col).toString();
			    		
			    		// In CSV, any quotes in an actual value have to be escaped by 2 quotes
			    		output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
			    		if(col < (cols - 1))
			    			output.write(',');
			    	}
			    	output.newLine();
		    	}
			}
			}
			finally
			{
			// The writer is closed whether or not every row was written.
			output.close();
			}
		}
		catch(FileNotFoundException fnf)
		{
			// Errors are printed to standard output and not rethrown, so the caller cannot tell a
			// failed export from a successful one.
			System.out.println("ERROR: Cannot open CSV file.");
		}
		catch (IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}

	
	/**
	 * Call after the DB's report Vectors change: both tables re-read their models and re-run
	 * sorting and filtering, then the base and unit combos are rebuilt from the current reports.
	 */
	public void Refresh()
	{
		// Update the tables and reload the filter combos
		((AbstractTableModel) theSigIntTable.getModel()).fireTableDataChanged();
		((AbstractTableModel) theOpsTable.getModel()).fireTableDataChanged();
		// Refilling the combos resets the base and unit choices to "All" and fires
		// actionPerformed, which rebuilds the filter of whichever tab is visible.
		LoadCombos();
	}
	
	/**
	 * Returns the outer panel holding both tabs, to be added to a window; it is null if the
	 * no-argument constructor was used.
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}	
}
