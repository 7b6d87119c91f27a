/*
 * Builds a two-tab Swing view of land-unit production. The first tab has a table of every LCU from
 * the in-memory database, a three-row production summary above it, filter combos, a detail pane
 * for the selected unit and a history button. The second tab has charts that project arrivals and
 * points day by day. Both table models compute every cell on demand from InMemoryDB, and the
 * combos drive a RowFilter on the table's sorter. The summary's delay-need cells and the charts
 * sum over the table's visible rows, so they follow the filter. A selection stores a model row for
 * DoHistory, and Refresh re-fires the table and rebuilds the charts.
 */
package welletor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class LCUProductionPanel implements ActionListener  {
	// UI components
	private JScrollPane scrollPane;
	/**
	 * Scroll pane around the production summary table; the main LCU table sits in scrollPane
	 * instead.
	 */
	private JScrollPane InfoScrollPane;
	private JPanel thePanel;
	private JPanel theDetailPanel;
	private JPanel theDetailPanelContents;
	private JPanel thePanel1;
	/**
	 * Chart panel on the Charts tab; showChart creates it and actionPerformed swaps which of the
	 * three built charts it displays.
	 */
	private ChartPanel theChart;
	private JTable theTable;
	private JTable InfoTable;
	/**
	 * Filter combos, filled once by PopulateCombos and read both in actionPerformed and again
	 * inside the row filter for every row it tests.
	 */
	private JComboBox nationFilter = null;
	private JComboBox typeFilter = null;
	private JComboBox statusFilter = null;
	private JComboBox hqFilter = null;
	private JComboBox planFilter = null;
	
	// LCU detail JLabels
	private JLabel theSelectedImage;
	private JLabel theSelectedName;
	private JLabel theSelectedType;
	private JLabel theSelectedNation;
	private JLabel theSelectedHQ;
	private JLabel theSelectedLocation;
	private JLabel theSelectedDest;
	private JLabel theSelectedExp;
	private JLabel theSelectedMorale;
	private JLabel theSelectedAV;
	private JLabel theSelectedLeader;
	
	private JLabel theSelectedDis;
	private JLabel theSelectedFat;

	private JLabel theSelectedSupply;
	private JLabel theSelectedNeedSupply;
	
	private JLabel theSelectedDevIdx;
	private JLabel theSelectedDevName;
	private JLabel theSelectedDevAmount;
	private JLabel theSelectedDevDisrupt;
	private JLabel theSelectedDevDestroyed;
	private JLabel theSelectedDevPool;
	private JLabel theSelectedDevToe;
	/**
	 * Icon-only label whose tooltip carries the selected unit's leader ratings, rebuilt on each
	 * selection.
	 */
	private JLabel theSelectedLeaderMagIcon;
	private JLabel theSelectedDevTOEName;
	private JButton historyButton;
	
	/**
	 * Sorter that both sorts and filters the LCU table; ExportToCSV also asks it which model rows
	 * survive the current filter.
	 */
	private TableRowSorter<TableModel> lcuSorter;
	
	
	/**
	 * The table model reads this Vector directly, so its size is the row count and its positions
	 * are the model row numbers that currSelectedLCU stores.
	 */
	private Vector<LCU> lcuList;	// LCU list from the in-memory db
	private InMemoryDB theInMemDB;	// Pointer to in-memory database
	private Database theDatabase;	// Pointer to WiTP database

	// Model row of the selected LCU, -1 if none selected
	private int currSelectedLCU = -1;
	
	// Production summary table column headers array
	private String[] colInfoHeaders =
	{ 
	  "Type",
	  "Fty On(Total)",
	  "Fty Prodn",
	  "Pool",
	  "CalPrd(fty*days)",
	  "Total Prodn Pts",
	  "Delay Pts Need",
	  "No. Destroyed",
	  "Dest - Pool Dev.",
	  "Rep Pts Needed"
	 };
	// Column indexes
	private final int TABLEINFO_COL_TYPE = 0;
	/**
	 * Positions within colInfoHeaders; the summary model's getValueAt switches on them, so
	 * constants and header order must stay in step.
	 */
	private final int TABLEINFO_COL_FTY = 1;
	private final int TABLEINFO_COL_PRODF = 2;
	private final int TABLEINFO_COL_POOL = 3;
	private final int TABLEINFO_COL_PRODD = 4;
	private final int TABLEINFO_COL_PRODT = 5;
	private final int TABLEINFO_COL_DNEED = 6;
	private final int TABLEINFO_COL_RDNEED = 7;
	private final int TABLEINFO_COL_RD_POOL_NEED = 8;
	private final int TABLEINFO_COL_RPTSNEED = 9;	

	// Table column headers array
	private String[] colHeaders = 
	{ 
	  "ID",
	  "Name",
	  "Type",
	  "Delay",
	  "Delay M.Pts",
	  "Delay A.Pts",
	  "Delay V.Pts",
	  "Arrival Port",
	  "FragLoc",
	  "Load Cost",
	  "No.Dest Dev",
	  "Replacements",
	  "Strength %",
	  "AV",
	  "PP's",
	  "TOE Num",
	  "ParentNum",
	  "Parent",
	  "ParentLoc"
	 };


	// Column indexes
	private final int TABLECOL_ID = 0;
	/**
	 * Model column positions within colHeaders. TABLECOL_LOC carries the header FragLoc and
	 * TABLECOL_FRAG the header ParentNum. Hidden columns keep their position because they are only
	 * shrunk to zero width.
	 */
	private final int TABLECOL_NAME = 1;
	private final int TABLECOL_TYPE = 2;
	private final int TABLECOL_DELAY = 3;
	private final int TABLECOL_MAN = 4;
	private final int TABLECOL_ARM = 5;
	private final int TABLECOL_VEH = 6;
	private final int TABLECOL_ARRIVALP = 7;
	private final int TABLECOL_LOC = 8;
	private final int TABLECOL_LC = 9;
	private final int TABLECOL_DEST = 10;
	private final int TABLECOL_REINF = 11;
	private final int TABLECOL_EFF = 12;
	private final int TABLECOL_AV = 13;
	private final int TABLECOL_PP = 14;
	private final int TABLECOL_TOE = 15;
	private final int TABLECOL_FRAG = 16;
	private final int TABLECOL_PARENT = 17;
	private final int TABLECOL_PARENTLOC = 18;
	
	// Filter names
	private final String NATIONFILTER_ALL = "All";
	/**
	 * These strings are added as combo items and compared with equals in the row filter; each All
	 * value switches its criterion off.
	 */
	private final String TYPEFILTER_ALL = "All";
	private final String STATUSFILTER__FRAG = "Fragments";
	private final String STATUSFILTER_ALL = "All";
	private final String STATUSFILTER_ACTIVE = "Active";
	private final String STATUSFILTER_REINFORCE = "Reinforcement";
	private final String HQFILTER_ALL = "All";
	private final String PLANFILTER_ALL = "All";
	
	// Chart data
	private final XYSeriesCollection dataset = new XYSeriesCollection();
	/**
	 * dataset feeds the unit-count subplot, dataset1 political points, dataset2 armament and
	 * dataset3 vehicles; being final, Refresh empties them instead of replacing them.
	 */
	private final XYSeriesCollection dataset1 = new XYSeriesCollection();
	private final XYSeriesCollection dataset2 = new XYSeriesCollection();
	private final XYSeriesCollection dataset3 = new XYSeriesCollection();
	/**
	 * Placeholder plots that showChart overwrites with plots bound to the datasets above.
	 */
	private XYPlot subplot2 = new XYPlot();
	private XYPlot subplot3 = new XYPlot();
	private XYPlot subplot4 = new XYPlot(); 
	/**
	 * The three charts the chart combo chooses among; all three share the same unit-count subplot.
	 */
	private JFreeChart resultArr;
	private JFreeChart resultArm;
	private JFreeChart resultVeh;
	private JPanel chartsPanel;
	private JComboBox chartCombo;
	private JTabbedPane tabbedPane;
	
	// Plan filter names
	private final String PLANFILTER_7 = "7 Days";
	/**
	 * showPointsDelay turns these labels into a day count by reading the text before the space
	 * ahead of Days, so each must keep the form number, space, Days.
	 */
	private final String PLANFILTER_14 = "14 Days";
	private final String PLANFILTER_30 = "30 Days";
	private final String PLANFILTER_60 = "60 Days";
	private final String PLANFILTER_90 = "90 Days";
	private final String PLANFILTER_180 = "180 Days";
	private final String PLANFILTER_365 = "365 Days";
	
	/**
	 * Constructor
	 */
	public LCUProductionPanel() {
	}
	/**
	 * Constructor
	 */
	public LCUProductionPanel(InMemoryDB theDB, Database theDatabase) {	
		// Set up the UI components
		
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		// Set the empty border to provide space around the edge of the panel
		thePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 10, 8));
			
			//Create tabbed pane for chart and production table		
			tabbedPane = new JTabbedPane();	
			thePanel.add(tabbedPane);
			tabbedPane.setPreferredSize(new Dimension(970, 700));		
				
			//first panel
			thePanel1 = new JPanel();
			thePanel1.setLayout(new BoxLayout(thePanel1, BoxLayout.PAGE_AXIS));		
			tabbedPane.addTab("LCUProduction", null, thePanel1, null);  		 
			
			//2nd panel
			chartsPanel = new JPanel();		
			tabbedPane.addTab("Charts", null, chartsPanel, null);  
		
			// These item strings are the literals actionPerformed tests when choosing which chart
			// to show.
			ComboBoxModel chartComboModel = 
					new DefaultComboBoxModel<String>(
		                            new String[] { "PP's", "Armament", "Vehicles"});
			chartCombo = new JComboBox<>();   
			chartsPanel.add(chartCombo);
			chartCombo.setModel(chartComboModel);
			chartCombo.addActionListener(this);
		
		
			// Save the LCU list from the in-memory database
			lcuList = theDB.GetLCUList();
			
			// Save the database references
			theInMemDB = theDB;
			this.theDatabase = theDatabase;
			
			// Production summary table
			
			TableModel InfoTableModel = new AbstractTableModel() 
				 {
					/**
					 * Required for Serialized classes
					 */
					public static final long serialVersionUID = 0L;

					public String getColumnName(int col) {
						return colInfoHeaders[col];
					}

					public int getColumnCount() {
						return colInfoHeaders.length;
					}

					
					// Fixed three rows: 0 is manpower, 1 armament, and any other row vehicle, a
					// split every column branch below follows.
					public int getRowCount(){
						return 3;
					}
					

					// Every cell reads element 0 of ProductionGlobalList on each call, so that
					// list needs at least one entry before the table is painted.
					public Object getValueAt(int row, int col) {	
						switch(col) {
						case TABLEINFO_COL_TYPE : {
							if(row == 0) {
								return "Manpower";
							} else if(row == 1) {
								return "Armament";
							} else {
								return "Vehicle";
							}
						}
						
						case TABLEINFO_COL_FTY : {
							if (row == 0){
								// Factory count from the global production record, followed in
								// parentheses by GetDeviceBuildingOX for true plus false on the
								// same device type; e.g. 40 with 30 and 15 shows 40(45).
								return theInMemDB.ProductionGlobalList.elementAt(0).theManF + "(" + 
								(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_MANPOWER, true)+
									theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_MANPOWER, false)) + ")";
							} else if(row == 1 ) {
								return theInMemDB.ProductionGlobalList.elementAt(0).theArmF + "(" + 
								(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_ARMAMENT, true)+
									theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_ARMAMENT, false)) + ")";										
							}else {
								return theInMemDB.ProductionGlobalList.elementAt(0).theVehF + "(" + 
								(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_VEHICLE, true)+
									theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_VEHICLE, false)) + ")";
							}
						}
						
						case TABLEINFO_COL_PRODF : {
							if (row == 0){
								// Manpower factories are scaled by 5 here and in showPointsDelay,
								// so both columns use the same daily rate; e.g. 12 factories give
								// 60.
								return (theInMemDB.ProductionGlobalList.elementAt(0).theManF * 5);
							} else if(row == 1 ) {
								return theInMemDB.ProductionGlobalList.elementAt(0).theArmF;
							}else {
								return theInMemDB.ProductionGlobalList.elementAt(0).theVehF;
							}
						}
						case TABLEINFO_COL_POOL : {
							//pooled points for each device type
							if (row == 0){
								return theInMemDB.ProductionGlobalList.elementAt(0).GetManpower();
							} else if(row == 1 ) {
								return theInMemDB.ProductionGlobalList.elementAt(0).GetArmament();
							}else {
								return theInMemDB.ProductionGlobalList.elementAt(0).GetVehicle();
							}
						}
						case TABLEINFO_COL_PRODD : {
							//calculating total points from a delay for each device type
							if (row == 0){
								// Output over the days picked in the Delay filter; with All
								// selected these cells are 0.
								return showPointsDelay(1);
							} else if(row == 1 ) {
								return showPointsDelay(2);
							} else {
								return showPointsDelay(3);
							}
						}
						case TABLEINFO_COL_PRODT : {
							//Calculating total number of points that can be produced in total
							if (row == 0){
								// Current pool plus what the delay period adds; e.g. 900 pooled
								// armament and 100 factories over 30 days gives 900 + 3000 = 3900.
								return showPointsDelay(1) + theInMemDB.ProductionGlobalList.elementAt(0).GetManpower();
							} else if(row == 1 ) {
								return showPointsDelay(2) + theInMemDB.ProductionGlobalList.elementAt(0).GetArmament();
							}else {
								return showPointsDelay(3) + theInMemDB.ProductionGlobalList.elementAt(0).GetVehicle();
							}
						}
						case TABLEINFO_COL_DNEED : {
							if (row == 0){
								// Sums over the main table's visible rows, so these cells change
								// with the filters while sort order has no effect.
								return showManpowerDelayNeed();
							} else if(row == 1 ) {
								return showArmDelayNeed();
							}else {
								return showVehDelayNeed();									
							}
						}
						case TABLEINFO_COL_RDNEED : {
							//calculates the number of destroyed devices
							if (row == 0){
								// Pool need summed per device group; the manpower group takes
								// every type except surface radar, so it overlaps the armament and
								// vehicle rows.
								return getDestManCount();
							} else if(row == 1 ) {
								return getDestArmCount();
							}else {
								return getDestVehCount();
							}
						}
						case TABLEINFO_COL_RD_POOL_NEED : {
							//calculates the number of devices needed to replenish pool points
							if (row == 0){
								// Same device groups as the previous column, with each device's
								// pool stock taken off its need, so a device pooled above its need
								// lowers the total.
								return getDestManMinusPCount();
							} else if(row == 1 ) {
								return getDestArmMinusPCount();
							}else {
								return getDestVehMinusPCount();
							}
						}
						case TABLEINFO_COL_RPTSNEED : {
							if (row == 0){
								// Pool shortfall times load cost per device, except that squads in
								// the armament row count one point each.
								return ShowManPoints();
							} else if(row == 1 ) {
								return ShowArmPoints();
							}else {
								return ShowVehPtsNeed();
							}
						}								
						default :
							return null;
						}

					}
					
					public boolean isCellEditable(int row, int col) {
						return false;
				    }
					
					public Class<?> getColumnClass(int col) {
		                Class<?> retValue;

		                // Set the class based on column
		                if (col == 0) {
		                    retValue = String.class;
		                } else {
		                	retValue = Integer.class;
		                }

		                return retValue;
		            }
				 };
				 
				 // One row per lcuList entry in model order; each cell is computed from the LCU
				 // and the in-memory database whenever the table asks for it.
				 TableModel theTableModel = new AbstractTableModel() 
				 {
					/**
					 * Required for Serialized classes
					 */
					public static final long serialVersionUID = 0L;

					public String getColumnName(int col) {
						return colHeaders[col];
					}

					public int getColumnCount() {
						return colHeaders.length;
					}

					public int getRowCount(){
						return lcuList.size();
					}

					public Object getValueAt(int row, int col) {	
						switch(col) {
						case TABLECOL_ID : {
							return lcuList.elementAt(row).GetIndex();
						}
						case TABLECOL_NAME : {
							return lcuList.elementAt(row).GetFullName();
						}
						case TABLECOL_TYPE : {
							return lcuList.elementAt(row).GetTypeString();
						}
						// Negative delays display as 0, so the status filter and the charts treat
						// those units like ones already present.
						case TABLECOL_DELAY : {
							int delay = lcuList.elementAt(row).GetDelay();
							if (delay > 0){
								return delay;
							}else {
								return 0;
							}	
						}
						case TABLECOL_MAN : {
							// Delay 0 or a delay of 9999 or more shows 0, so only pending arrivals
							// add to the summary's delay-need cells and the charts; any other
							// delay, negative included, reaches the calculation.
							if(lcuList.elementAt(row).GetDelay() == 0 || lcuList.elementAt(row).GetDelay() >= 9999) {
								return 0;
							}else {
								// With both flags true, ShowLoadCost sums load cost times count
								// over devices with a positive count, skipping device type 10.
								return ShowLoadCost(true, true, lcuList.elementAt(row));								
							}
							
						}									
						case TABLECOL_ARM : {
							if(lcuList.elementAt(row).GetDelay() == 0 || lcuList.elementAt(row).GetDelay() >= 9999) {
								return 0;
							}else {
								return ShowArmLCU(true, lcuList.elementAt(row));
							}
							
						}
						case TABLECOL_VEH : {
							if(lcuList.elementAt(row).GetDelay() == 0 || lcuList.elementAt(row).GetDelay() >= 9999) {
								return 0;
							}else {
								return ShowVehLCU(true, lcuList.elementAt(row));
							}
							
						}
						case TABLECOL_ARRIVALP : {
							return lcuList.elementAt(row).GetArrivalString(theInMemDB);
						}
						case TABLECOL_LOC : {
							return lcuList.elementAt(row).GetCurrentLocationString(theInMemDB);
						}
						case TABLECOL_LC : {
							return lcuList.elementAt(row).GetTroopLoad();
						}
						case TABLECOL_DEST : {
							// Devices lacking from the TOE, counted only for units with delay 0
							// that ShowEffBool marks as under strength; see DeviceDestroyed.
							return DeviceDestroyed(lcuList.elementAt(row));							
						}
						case TABLECOL_REINF : {
							// Return "On" if replacements are on
							if (lcuList.elementAt(row).GetReplacements() == true) {
								return "On";
							} else {
								return "Off";
							}	
						}
						case TABLECOL_EFF : {
							//active and total LCU object sums as percent of the TOE sum
							return ShowEffStr(lcuList.elementAt(row));
						}
						case TABLECOL_AV : {
							return lcuList.elementAt(row).GetAssault();
						}
						case TABLECOL_PP : {
							// Political point weight of the unit's current devices, truncated to
							// int by PoliticalPoints.
							return PoliticalPoints(lcuList.elementAt(row));
						}
						case TABLECOL_TOE : {
							return lcuList.elementAt(row).GetTOEIndex();
						}
						// Parent ID for fragments and 0 otherwise; the Fragments status filter
						// parses this cell as an int, so it has to stay numeric.
						case TABLECOL_FRAG : {														
							if(lcuList.elementAt(row).IsFragment()) {
								return lcuList.elementAt(row).GetParentID();
							}else {
								return 0;
							}
						}
						case TABLECOL_PARENT : {
							// Get the Parent LCU name from parent id
							if(lcuList.elementAt(row).IsFragment()) {
								// A parent ID that matches no LCU leaves the cell empty instead of
								// failing.
								if(theInMemDB.GetLCU(lcuList.elementAt(row).GetParentID())!= null){
									return theInMemDB.GetLCU(lcuList.elementAt(row).GetParentID()).GetFullName();
								}else{
									return null;
								}
							}else {
								return null;
							}
							
						}
						case TABLECOL_PARENTLOC : {
							if(lcuList.elementAt(row).IsFragment()) {
								if(theInMemDB.GetLCU(lcuList.elementAt(row).GetParentID())!= null){
									return theInMemDB.GetLCU(lcuList.elementAt(row).GetParentID()).GetCurrentLocationString(theInMemDB);
								}else{
									return null;
								}
							}else {
								return null;
							}
							
						}
						default :
							return "";
						}

					}

					//! Return the most value-specific class for a column
					public Class<?> getColumnClass(int col) {
		                // Columns listed as Integer include delay, PP, armament and vehicle
		                // points, which showChart casts straight to Integer, so those getValueAt
		                // branches must keep returning int values.
		                Class<?> retValue;

		                // Set the class based on column
		                if (col == 0 || col == 5 || col == 9 || col == 4 || col == 6 || col == 3 || col == 10 || col == 12 || col ==15 || col ==13 || col == 14) {
		                    retValue = Integer.class;
		                } else {
		                	retValue = Object.class;
		                }

		                return retValue;
		            }
				 };

		
		/*
			Create the table and add to the scroll pane - the scroll pane will have
			scroll bar added when rows overflow
		 */
		theTable = new JTable( theTableModel );
		// With auto-resize off below, a table wider than this preferred size scrolls sideways
		// instead of squeezing its columns.
		scrollPane = new JScrollPane(theTable); 
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);			
		scrollPane.setPreferredSize( new Dimension( 656, 390 ) );

		// Don't auto-resize columns
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // Single row selection (not range) in table

		// These lookups pass model indexes to the column model, which match view positions only
		// because no column has been moved yet.
		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_ID);
		co.setPreferredWidth(40);// Set column width

		// Color the ID column by the supply at the LCU's base
		co.setCellRenderer(new SeverityRenderer());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_NAME);
		co.setPreferredWidth(110);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_TYPE);
		co.setPreferredWidth(40);// Set column width	
		
		co = theTable.getColumnModel().getColumn(TABLECOL_DELAY);
		co.setPreferredWidth(40);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_REINF);
		co.setPreferredWidth(50);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_LC);
		co.setPreferredWidth(50);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_ARM);
		co.setPreferredWidth(60);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_DEST);
		co.setPreferredWidth(60);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_VEH);
		co.setPreferredWidth(60);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_EFF);
		co.setPreferredWidth(60);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_AV);
		co.setPreferredWidth(40);// Set column width
		
		co = theTable.getColumnModel().getColumn(TABLECOL_TOE);
		co.setPreferredWidth(40);// Set column width
		

		// Hide some columns
		hideColumns(TABLECOL_LOC);
		// Hidden columns stay in the column model at zero width, so model indexes, filter lookups
		// and CSV export still reach them; showColumns brings them back.
		hideColumns(TABLECOL_FRAG);
		hideColumns(TABLECOL_PARENT);
		hideColumns(TABLECOL_PARENTLOC);
		
		
		// Each component event revalidates the table so the enclosing scroll pane takes up its new
		// size.
		theTable.addComponentListener(new ComponentListener() {
			 public void componentShown(ComponentEvent componentevent) {
					theTable.revalidate();
			 }

			 public void componentHidden(ComponentEvent componentevent) {
				theTable.revalidate();
			 }

			 public void componentMoved(ComponentEvent componentevent) {
				theTable.revalidate();
			 }

			 public void componentResized(ComponentEvent evt) {
					Component c = (Component)evt.getSource();
					Dimension newSize = c.getSize();
					
					// Limit the viewport width to the table width
					Dimension currTableSize = theTable.getSize();
					// Caps the viewport width at the table's own width, otherwise leaving a
					// 30-pixel margin, and keeps 80 pixels of height free; e.g. a 900-wide table
					// in a 1000-wide area gets 900, in a 700-wide area 670.
					newSize.setSize((newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth() : newSize.getWidth() - 30.0), newSize.getHeight() - 80.0);

					theTable.setPreferredScrollableViewportSize(newSize);
					theTable.revalidate();  
			 }
		});
		
		// Create a row sorter for the table
		lcuSorter = new TableRowSorter<TableModel>(theTableModel); 
		// The sorter starts with no filter; actionPerformed later installs a RowFilter on this
		// same sorter.
		theTable.setRowSorter(lcuSorter);
		
		// Add a row selection listener to show selected item
		ListSelectionModel rowSM = theTable.getSelectionModel();
		// Keeps the detail pane and the History button in step with the single selected row.
		rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignore extra messages.
                if (e.getValueIsAdjusting()) return;

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {
                	currSelectedLCU = -1;

            		// We don't need to see the details panel
                	theDetailPanelContents.setVisible(false);
                	theDetailPanelContents.validate();
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                   
                    // Get the row in the model (as opposed to the view)
                    currSelectedLCU = theTable.convertRowIndexToModel(selectedRow);
                    
                    // The view row is turned into a model row because sorting and filtering
                    // reorder the view, while lcuList is indexed in model order.
                    ShowSelectedLCU(lcuList.elementAt(currSelectedLCU));
                    
                    // Show the details panel
                    theDetailPanelContents.setVisible(true);
                	theDetailPanelContents.validate();
                }
            }
        });
		
		// Create panel to show details of selected LCU
		theDetailPanel = new JPanel();
		theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.PAGE_AXIS));
		Dimension minimumSize = new Dimension(100, 50);
		theDetailPanel.setMinimumSize(minimumSize);
		theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Add a scroll pane for the details
		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);
		
		// Create a subpanel to hold the components - we hide and show this
		theDetailPanelContents = new JPanel();
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		theDetailPanel.add(theDetailPanelContents);

		// Set the empty border to provide space around the edge of the panel
		theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Stays hidden until the first selection, so the placeholder xx and ? labels are never on
		// screen.
		theDetailPanelContents.setVisible(false);
		theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel topPart = new JPanel();
		topPart.setLayout(new BoxLayout(topPart, BoxLayout.LINE_AXIS));
		topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		theDetailPanelContents.add(topPart);
		
		// Picture
		theSelectedImage = new JLabel();
		theSelectedImage.setAlignmentY(Component.TOP_ALIGNMENT);
		topPart.add(theSelectedImage);
		topPart.add(Box.createRigidArea(new Dimension(5, 0)));
		
		JPanel rhs = new JPanel();
		rhs.setAlignmentY(Component.TOP_ALIGNMENT);
		GroupLayout rhsLayout = new GroupLayout(rhs);
		rhs.setLayout(rhsLayout);
		rhsLayout.setAutoCreateGaps(true);
		rhsLayout.setAutoCreateContainerGaps(true);
		topPart.add(rhs);
	
		JPanel bottomPart = new JPanel();
		GroupLayout bottomLayout = new GroupLayout(bottomPart);
		theDetailPanelContents.add(bottomPart);
		bottomPart.setLayout(bottomLayout);
		bottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomLayout.setAutoCreateGaps(false);
		bottomLayout.setAutoCreateContainerGaps(false);
		
		// Details JLabels
		JLabel idLabel = new JLabel("ID:");
        Font cfont = idLabel.getFont();
        Font vfont=cfont.deriveFont(Font.PLAIN);
		JLabel nameLabel = new JLabel("Name:");
		theSelectedName = new JLabel("xx");
		theSelectedName.setFont(vfont);
		JLabel typeLabel = new JLabel("Type:");
		theSelectedType = new JLabel("xx");	
		theSelectedType.setFont(vfont);
		JLabel nationLabel = new JLabel("Nation:");
		theSelectedNation = new JLabel("xx");	
		theSelectedNation.setFont(vfont);
		JLabel hqLabel = new JLabel("HQ:");
		theSelectedHQ = new JLabel("xx");	
		theSelectedHQ.setFont(vfont);	
		JLabel locLabel = new JLabel("Location:");
		theSelectedLocation = new JLabel("xx");	
		theSelectedLocation.setFont(vfont);
		JLabel destLabel = new JLabel("Destination:");
		theSelectedDest = new JLabel("xx");	
		theSelectedDest.setFont(vfont);

		JLabel expLabel = new JLabel("Exp:");
		theSelectedExp = new JLabel("?");	
		theSelectedExp.setFont(vfont);
		JLabel moraleLabel = new JLabel("Morale:");
		theSelectedMorale = new JLabel("?");	
		theSelectedMorale.setFont(vfont);
		JLabel assaultLabel = new JLabel("AV:");
		theSelectedAV = new JLabel("?");	
		theSelectedAV.setFont(vfont);
		
		JLabel leaderLabel = new JLabel("Leader:");
		theSelectedLeader = new JLabel("?");	
		theSelectedLeader.setFont(vfont);
		// The magnifier image is resolved relative to the LCUPanel class's package.
		URL magnifierURL = LCUPanel.class.getResource("images/magnifier.gif");
		ImageIcon magnifierIcon = new ImageIcon(magnifierURL);
		theSelectedLeaderMagIcon = new JLabel(magnifierIcon);
		
		JLabel disLabel = new JLabel("Disr:");
		theSelectedDis = new JLabel("?");	
		theSelectedDis.setFont(vfont);
		JLabel fatLabel = new JLabel("Fat:");
		theSelectedFat = new JLabel("?");	
		theSelectedFat.setFont(vfont);
		
		JLabel supplyLabel = new JLabel("Supply:");
		theSelectedSupply = new JLabel("?");	
		theSelectedSupply.setFont(vfont);
		JLabel supplyNeedLabel = new JLabel("Supply need:");
		theSelectedNeedSupply = new JLabel("?");	
		theSelectedNeedSupply.setFont(vfont);

		// Devices List Detail Labels
		JLabel idxLabel = new JLabel("Index");
		theSelectedDevIdx = new JLabel("xx");
		theSelectedDevIdx.setFont(vfont);

		JLabel devLabel = new JLabel("Device");
		theSelectedDevName = new JLabel("xx");
		theSelectedDevName.setFont(vfont);

		JLabel devAmtLabel = new JLabel("Amount");
		theSelectedDevAmount = new JLabel("xx");
		theSelectedDevAmount.setFont(vfont);

		JLabel devDisLabel = new JLabel("Disrupt");
		theSelectedDevDisrupt = new JLabel("xx");
		theSelectedDevDisrupt.setFont(vfont);

		JLabel devDesLabel = new JLabel("Lacking");
		theSelectedDevDestroyed = new JLabel("xx");
		theSelectedDevDestroyed.setFont(vfont);
		
		JLabel devPoolLabel = new JLabel("InPool");
		theSelectedDevPool = new JLabel("xx");
		theSelectedDevPool.setFont(vfont);

		JLabel devToeLabel = new JLabel("TOE Amt");
		theSelectedDevToe = new JLabel("xx");
		theSelectedDevToe.setFont(vfont);
		
		JLabel devTOELabel = new JLabel("TOE Device");
		theSelectedDevTOEName = new JLabel("xx");
		theSelectedDevTOEName.setFont(vfont);

		

		// Horizontally the top area is pairs of trailing-aligned captions and leading-aligned
		// values; the maximum widths on the value labels stop long names from widening the pane.
		rhsLayout.setHorizontalGroup(rhsLayout.createSequentialGroup().addGroup(
				   rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				   .addComponent(nameLabel)
				   .addComponent(typeLabel)
				   .addComponent(locLabel)
				   .addComponent(destLabel))
				   .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(theSelectedName, 0, 220, 220)
				   .addComponent(theSelectedType, 0, 200, 200)
				   .addComponent(theSelectedLocation, 0, 230, 230)
				   .addComponent(theSelectedDest))
				   .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				   .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				   .addComponent(nationLabel)
				   .addComponent(assaultLabel)
				   .addComponent(supplyLabel))
				   .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(theSelectedNation, 0, 80, 80)
				   .addComponent(theSelectedAV)
				   .addComponent(theSelectedSupply))
				   .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				   .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				   .addComponent(hqLabel)
				   .addComponent(leaderLabel)
				   .addComponent(supplyNeedLabel))
				   .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(theSelectedHQ, 0, 140, 140)
				   .addComponent(theSelectedLeader, 0, 150, 150)
				   .addComponent(theSelectedNeedSupply))
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		           .addComponent(theSelectedLeaderMagIcon))
		           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				   .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		           .addComponent(expLabel)
		           .addComponent(disLabel))
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
			       .addComponent(theSelectedExp, 0, 40, 40)
			       .addComponent(theSelectedDis))
			       .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		           .addComponent(moraleLabel)
		           .addComponent(fatLabel))
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		           .addComponent(theSelectedMorale, 0, 40, 40)
		           .addComponent(theSelectedFat))
				   ); // End Horizontal group
		
		// Vertically each parallel group is one line of captions and values aligned on baseline,
		// so a caption must sit in the same group as its value.
		rhsLayout.setVerticalGroup(rhsLayout.createSequentialGroup().addGroup(
				   rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				   .addComponent(nameLabel)
				   .addComponent(theSelectedName)
				   .addComponent(nationLabel)
				   .addComponent(theSelectedNation)
				   .addComponent(hqLabel)
				   .addComponent(theSelectedHQ)
		           .addComponent(expLabel)
		           .addComponent(theSelectedExp)
		           .addComponent(moraleLabel)
		           .addComponent(theSelectedMorale))
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		           .addComponent(typeLabel)
		           .addComponent(theSelectedType)
		           .addComponent(assaultLabel)
		           .addComponent(theSelectedAV)
		           .addComponent(leaderLabel)
		           .addComponent(theSelectedLeader)
		           .addComponent(theSelectedLeaderMagIcon)
		           .addComponent(disLabel)
		           .addComponent(theSelectedDis)
		           .addComponent(fatLabel)
		           .addComponent(theSelectedFat))
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		           .addComponent(locLabel)
		           .addComponent(theSelectedLocation)
		           .addComponent(supplyLabel)
		           .addComponent(theSelectedSupply)
		           .addComponent(supplyNeedLabel)
		           .addComponent(theSelectedNeedSupply))
		           .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	               .addComponent(destLabel)
	               .addComponent(theSelectedDest))
				   ); // End Vertical group		


		// Each device column is a caption over a single multi-line HTML label; ShowSelectedLCU
		// writes one line per device into every label, which keeps the columns level with each
		// other.
		bottomLayout.setHorizontalGroup(bottomLayout.createSequentialGroup().addGroup(
				   bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(idxLabel)
				   .addComponent(theSelectedDevIdx, 0, 20, 20))
				   .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				   .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(devLabel)
				   .addComponent(theSelectedDevName, 0, 200, 200))
				   .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				   .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(devAmtLabel)
		           .addComponent(theSelectedDevAmount))
		           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		           .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		           .addComponent(devDisLabel)
		           .addComponent(theSelectedDevDisrupt))
		           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		           .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		           .addComponent(devDesLabel)
		           .addComponent(theSelectedDevDestroyed))
		           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		           .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		           .addComponent(devPoolLabel)
		           .addComponent(theSelectedDevPool))
		           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		           .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		           .addComponent(devToeLabel)
		           .addComponent(theSelectedDevToe, 0, 50, 50))
		           .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				   .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				   .addComponent(devTOELabel)
		           .addComponent(theSelectedDevTOEName, 0, 200, 200)) 
				   ); // End Horizontal group			


		bottomLayout.setVerticalGroup(bottomLayout.createSequentialGroup().addGroup(
				   bottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				   .addComponent(idxLabel)
				   .addComponent(devLabel)
				   .addComponent(devAmtLabel)
				   .addComponent(devDisLabel)
				   .addComponent(devDesLabel)
				   .addComponent(devPoolLabel)
				   .addComponent(devToeLabel)
				   .addComponent(devTOELabel))
				   .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				   .addComponent(theSelectedDevIdx)
				   .addComponent(theSelectedDevName)
		           .addComponent(theSelectedDevAmount)
		           .addComponent(theSelectedDevDisrupt)
		           .addComponent(theSelectedDevDestroyed)
		           .addComponent(theSelectedDevPool)
		           .addComponent(theSelectedDevToe)
		           .addComponent(theSelectedDevTOEName)) 
				   ); // End Vertical group			
		
		// Add to the split pane
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
		// The table side takes 60% of any extra height when the split pane grows.
		theSplitPane.setResizeWeight(0.6);

		
		JPanel filterPane = new JPanel();
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		
		// Filter drop down lists
		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(5, 0)));
		
		// Nation filter
		JLabel nationFiltLabel = new JLabel("Nation:");
		filterPane.add(nationFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		// Each filter combo registers this panel as listener before PopulateCombos fills it.
		// Adding the first item to an empty combo selects it and fires actionPerformed while later
		// combos are still empty, which is why actionPerformed clears the filter when any
		// selection is null.
		nationFilter = new JComboBox();
		nationFilter.addActionListener(this);
		nationFilter.setMaximumSize( new Dimension( 100, 25 ) );
		filterPane.add(nationFilter);
		filterPane.add(Box.createRigidArea(new Dimension(5, 0)));
		
		// Type filter
		JLabel typeFiltLabel = new JLabel("Type:");
		filterPane.add(typeFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		typeFilter = new JComboBox();
		typeFilter.addActionListener(this);
		typeFilter.setMaximumSize( new Dimension( 100, 25 ) );
		typeFilter.setMaximumRowCount(10);
		filterPane.add(typeFilter);
		filterPane.add(Box.createRigidArea(new Dimension(5, 0)));
		
		// Status filter
		JLabel statusFiltLabel = new JLabel("Status:");
		filterPane.add(statusFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		statusFilter = new JComboBox();
		statusFilter.addActionListener(this);
		statusFilter.setMaximumSize( new Dimension( 100, 25 ) );
		filterPane.add(statusFilter);
		filterPane.add(Box.createRigidArea(new Dimension(5, 0)));
		
		// HQ filter
		JLabel hqFiltLabel = new JLabel("HQ:");
		filterPane.add(hqFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		hqFilter = new JComboBox();
		hqFilter.addActionListener(this);
		hqFilter.setMaximumSize( new Dimension( 100, 25 ) );
		filterPane.add(hqFilter);
		filterPane.add(Box.createRigidArea(new Dimension(5, 0)));
		// Plan in days filter
		JLabel planFiltLabel = new JLabel("Delay:");
		filterPane.add(planFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		planFilter = new JComboBox();
		planFilter.addActionListener(this);
		planFilter.setMaximumSize( new Dimension( 200, 25 ) );
		filterPane.add(planFilter);
		
		// Populate the filter lists 
		PopulateCombos();

		
		// Build the charts
		showChart(theTable, "Arrival");
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

		buttonPane.add(Box.createHorizontalGlue());		
		
		// History button
		URL historyURL = LCUProductionPanel.class.getResource("images/chart_line.gif");
		// The History button acts on the row last selected; see DoHistory.
		ImageIcon historyIcon = new ImageIcon(historyURL);
		historyButton = new JButton("History...", historyIcon);
		historyButton.addActionListener(this);
		buttonPane.add(historyButton);

		thePanel1.add(filterPane);
		
		// Make the production summary table
		
		InfoTable = new JTable();
		// Summary table sized to show its header and three rows without scrolling.
		InfoScrollPane = new JScrollPane(InfoTable);
		InfoScrollPane.setPreferredSize( new Dimension( 650, 67 ) );
		InfoScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		InfoTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		InfoTable.setPreferredSize(new Dimension(650,55));
		InfoTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		
		InfoTable.setModel(InfoTableModel);
		// Set some column values
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_TYPE);
		
		co.setPreferredWidth(50);

		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_FTY);
		co.setPreferredWidth(60);

		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_PRODF);
		co.setPreferredWidth(50);
		
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_POOL);
		co.setPreferredWidth(50);
		
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_PRODD);
		co.setPreferredWidth(50);
		
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_PRODT);
		co.setPreferredWidth(60);		
		
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_DNEED);
		co.setPreferredWidth(60);
		
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_RDNEED);
		co.setPreferredWidth(60);	
		
		co = InfoTable.getColumnModel().getColumn(TABLEINFO_COL_RPTSNEED);
		co.setPreferredWidth(60);
		
		// The LCUProduction tab stacks filters, summary, split pane and buttons top to bottom in
		// this order.
		thePanel1.add(InfoScrollPane);		
		thePanel1.add(theSplitPane);
		thePanel1.add(buttonPane);
		
		
	}
	
	/**
	 * Fills the five filter combos once, from fixed strings, the side being played and, for HQs,
	 * the LCUs present at construction time.
	 */
	private void PopulateCombos() {
		int side = theInMemDB.GetCurrentGameSide();
		
		// Populate the nation filter
		nationFilter.addItem(NATIONFILTER_ALL);
		// The Japanese side gets only the two Japanese services; any other side value gets the
		// Allied nationalities.
		if (side == Mappings.SIDE_JAPAN) {
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_IJARMY));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_IJNAVY));
		} else {
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_USNAVY));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_USARMY));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_USMARINES));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_AUSTRALIAN));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_NZ));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_BRITISH));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_FRENCH));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_DUTCH));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_CHINESE));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_SOVIET));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_INDIAN));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_CW));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_PHIL));
			nationFilter.addItem(Mappings.NationalityString( Mappings.NATIONALITY_CANADIAN));
		}  
		
		// Populate the Type filter
		typeFilter.addItem(TYPEFILTER_ALL);
		// Each entry comes from Mappings.LocationTypeString, and the row filter compares it with
		// equals to the Type column text, so both must yield identical strings.
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_AA, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_ARM, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_ARTY, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_CD, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_ENG, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_HQ, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_INF, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_INF, Mappings.SYMBOL_CAV));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_INF, Mappings.SYMBOL_PARA));
		
		// Populate the status filter
		statusFilter.addItem(STATUSFILTER_ALL);
		statusFilter.addItem(STATUSFILTER_ACTIVE);
		statusFilter.addItem(STATUSFILTER_REINFORCE);
		statusFilter.addItem(STATUSFILTER__FRAG);
		
		// Get all HQ objects to the HQ filter
		hqFilter.addItem(HQFILTER_ALL);
		Iterator<LCU> lcuIt = lcuList.iterator();
		while(lcuIt.hasNext()) {
			// Only HQ-type LCUs that are their own HQ are listed. The entry is the full name,
			// which the HQ filter compares against an HQ's full name.
			LCU anLCU = lcuIt.next();
			// Get all HQs
			if (anLCU.GetType() == Mappings.LOCTYPE_HQ && anLCU.GetHQ() == anLCU.GetIndex()) {
			    // Add to the filter
			    hqFilter.addItem(anLCU.GetFullName());
			}	
		}


		// Populate the plan filter
		planFilter.addItem(PLANFILTER_ALL);
		planFilter.addItem(PLANFILTER_7);
		planFilter.addItem(PLANFILTER_14);
		planFilter.addItem(PLANFILTER_30);
		planFilter.addItem(PLANFILTER_60);
		planFilter.addItem(PLANFILTER_90);
		planFilter.addItem(PLANFILTER_180);
		planFilter.addItem(PLANFILTER_365);
		
		
	}

	/***
	 * Handle button, chart and filter events
	 * @param e - event details
	 */
	public void actionPerformed(ActionEvent e) {
		// The History button is handled on its own and returns early, leaving the row filter
		// untouched.
		if ((e.getSource() == historyButton)){
			DoHistory();
			return;
		}
																
					
		//event for chart combo 
			
			if(e.getSource()== chartCombo){
				
				// The combined chart is the default; Armament or Vehicles replaces it and any
				// other item keeps it.
				theChart.setChart(resultArr);
				
				if(chartCombo.getSelectedItem() == "Armament"){
					theChart.setChart(resultArm);
				}else if(chartCombo.getSelectedItem() == "Vehicles") {
					theChart.setChart(resultVeh);

				}
				// After the chart step the method goes on to rebuild the row filter, so changing
				// the chart also reapplies the filters.
				theChart.repaint();
			}
					
		String currentNationFilterValue = (String)nationFilter.getSelectedItem();
		String currentTypeFilterValue = (String)typeFilter.getSelectedItem();
		String currentStatusFilterValue = (String)statusFilter.getSelectedItem();
		String currentHQFilterValue = (String)hqFilter.getSelectedItem();
		String currentPlanFilterValue = (String)planFilter.getSelectedItem();
		// A null selection, which happens while PopulateCombos is still filling the combos,
		// removes filtering altogether.
		if (currentNationFilterValue == null || currentTypeFilterValue == null || currentStatusFilterValue == null || currentHQFilterValue == null || currentPlanFilterValue == null) {
			lcuSorter.setRowFilter(null);
		} else if (currentNationFilterValue.equals(NATIONFILTER_ALL) && currentTypeFilterValue.equals(TYPEFILTER_ALL) && 
				   currentHQFilterValue.equals(HQFILTER_ALL) && currentStatusFilterValue.equals(STATUSFILTER_ALL) && currentPlanFilterValue.equals(PLANFILTER_ALL)) {
			// With every filter at All no RowFilter is installed, and toShow restores the default
			// columns that the Fragments status hides.
			lcuSorter.setRowFilter(null);
				toShow();
		} else {
		
			/*
				Create the filter class instance and pass it to the row sorter to have it 
				filter the rows
			 */
			RowFilter<Object, Object> lcuFilter = null;
			// A new filter object is built on each event, and the sorter calls include once per
			// model row whenever the filter is set or the data changes.
			lcuFilter = new RowFilter<Object, Object>() {
				/**
				 * Implemented to return true if the data meets the filter criteria
				 */
				public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
				
					// Every criterion starts as passing. Besides deciding the row, include changes
					// column widths according to the status setting, and does so for every row it
					// tests.
					boolean nationPart = true;
					boolean typePart = true;
					boolean statusPart = true;
					boolean hqPart = true;
					boolean planPart = true;
					
					String nationSetting = (String)nationFilter.getSelectedItem();
					String typeSetting = (String)typeFilter.getSelectedItem();
					String statusSetting = (String)statusFilter.getSelectedItem();
					String hqSetting = (String)hqFilter.getSelectedItem();
					String planSetting = (String)planFilter.getSelectedItem();
					
					// Check the nation criteria
					if (nationSetting.equals(NATIONFILTER_ALL)) {
						nationPart = true;
					} else {
						// Rows carry only the ID text, so the LCU is looked up again to read its
						// nation string.
						int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
						LCU lcu = theInMemDB.GetLCU(id);

						// Prefix match: the combo item only needs to begin the unit's nation
						// string.
						if (lcu.GetNationString().startsWith(nationSetting)) {
							nationPart = true;
						} else {
							nationPart = false;
						}
					}

					// Check the Type criteria
					if (typeSetting.equals(TYPEFILTER_ALL)) {
						typePart = true;
					} else if (entry.getStringValue(TABLECOL_TYPE).equals(typeSetting)) {
						typePart = true;
					} else {
						typePart = false;
					}

					// Status
					if (statusSetting.equals(STATUSFILTER_ALL)){
						// hide columns 
						hideColumns(TABLECOL_LOC);
						hideColumns(TABLECOL_FRAG);
						hideColumns(TABLECOL_PARENT);
						hideColumns(TABLECOL_PARENTLOC);
						
						statusPart = true;
					}	
					
					// The Fragments status swaps in location and parent columns, hides the
					// production columns and passes only rows whose parent number is positive.
					if (statusSetting.equals(STATUSFILTER__FRAG)){
						
						// Show and hide columns
						showColumns(TABLECOL_LOC, 120);
						showColumns(TABLECOL_FRAG, 50);
						showColumns(TABLECOL_PARENT, 120);
						showColumns(TABLECOL_PARENTLOC, 120);
						hideColumns(TABLECOL_DELAY);
						hideColumns(TABLECOL_REINF);
						hideColumns(TABLECOL_ARRIVALP);
						hideColumns(TABLECOL_MAN);
						hideColumns(TABLECOL_ARM);
						hideColumns(TABLECOL_VEH);
						hideColumns(TABLECOL_DEST);
						hideColumns(TABLECOL_AV);
						hideColumns(TABLECOL_PP);
						hideColumns(TABLECOL_TOE);

						//get parent id
						int fragNum = Integer.parseInt(entry.getStringValue(TABLECOL_FRAG));
						//If fragment
						if(fragNum > 0) {
							statusPart = true;
						}else {
							statusPart = false;
						}
						 
					}														
					// For any status other than Fragments the default columns return and the delay
					// decides: Active drops rows with a positive delay, Reinforcement drops rows
					// without one, and All keeps both; e.g. delay 12 fails Active and passes
					// Reinforcement.
					if(statusSetting.equals(STATUSFILTER__FRAG) == false){										
						toShow();

						// Status
						String loc = entry.getStringValue(TABLECOL_DELAY);
						int locint = Integer.parseInt(loc);
						boolean delay = false;
						if(locint>0){
							delay = true;
						}
						if (statusSetting.equals(STATUSFILTER_ACTIVE) && delay) {
								statusPart = false;
						} else if (statusSetting.equals(STATUSFILTER_REINFORCE) && !delay) {
								statusPart = false;
						}else {
							statusPart = true;
						}
					}

					
					// Check the HQ criteria
					if (hqSetting.equals(HQFILTER_ALL)) {
						hqPart = true;
					} else {
						// The HQ combo holds full names, and this tests them against the HQ's
						// full name. A unit whose HQ ID matches no LCU is dropped.
						int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
						LCU hqId = theInMemDB.GetLCU(id);
						LCU hq = theInMemDB.GetLCU(hqId.GetHQ());
						if(hq == null){
							hqPart = false;
						}else if (hqSetting.equals(hq.GetFullName())) {
							hqPart = true;
						} else {
							hqPart = false;
						}
					}
					
					// Check the plan in days criteria
					if (planSetting.equals(PLANFILTER_ALL)) {
						planPart = true;
					} else {
						
						// Only units with a positive delay up to the chosen day count pass, so
						// units already present fail every plan setting; e.g. delay 20 passes 30
						// Days and fails 14 Days.
						int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
						LCU lcu = theInMemDB.GetLCU(id);	
				
						if(lcu != null){
							
							if(planSetting.equals(PLANFILTER_7)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 7){
									planPart = true;
								}else{
									planPart = false;
								}
							}
							else if(planSetting.equals(PLANFILTER_14)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 14){
									planPart = true;
								}else{
									planPart = false;
								}
							}
							else if(planSetting.equals(PLANFILTER_30)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 30){
									planPart = true;
								}else{
									planPart = false;
								}
							}
							else if(planSetting.equals(PLANFILTER_60)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 60){
									planPart = true;
								}else{
									planPart = false;
								}
							}
							else if(planSetting.equals(PLANFILTER_90)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 90){
									planPart = true;
								}else{
									planPart = false;
								}
							}
							else if(planSetting.equals(PLANFILTER_180)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 180){
									planPart = true;
								}else{
									planPart = false;
								}
							}
							else if(planSetting.equals(PLANFILTER_365)){
								if(lcu.GetDelay() > 0 &&lcu.GetDelay() <= 365){
									planPart = true;
								}else{
									planPart = false;
								}
							}
						
						}else {
							// An ID with no matching LCU fails the plan test.
							planPart = false;
						}
						
					}
					
					// Return the filter result for this row
					if (nationPart == true && typePart == true && statusPart == true && hqPart == true && planPart == true) {
						return true;
					} 
					
					return false;
				}
			};
		
			lcuSorter.setRowFilter(lcuFilter);
		} 
	}

	
	/***
	 * Called on selection of a new LCU
	 * @param theLCU - LCU to show details for
	 */ 
	private void ShowSelectedLCU(LCU theLCU) {
		// Set the icon
		int type = theLCU.GetType();
		// Infantry uses the icon of the type one below it, and icons are indexed from the type
		// minus 3 within the current side's set.
		if(type == Mappings.LOCTYPE_INF){
			type--;
		}	
		int side = theInMemDB.GetCurrentGameSide();
		ImageIcon icon = theInMemDB.GetImageDB().GetLCUIcon(side, type-3);
		theSelectedImage.setIcon(icon);
		
		theSelectedName.setText(theLCU.GetFullName());
		theSelectedType.setText(theLCU.GetExtendedTypeString());
		theSelectedAV.setText(String.valueOf(theLCU.GetAssault()));
		theSelectedNation.setText(theLCU.GetNationString());
		// Check for null
		LCU hq = theInMemDB.GetLCU(theLCU.GetHQ());
		// An HQ ID that matches no LCU is shown as none.
		if(hq != null){
			theSelectedHQ.setText(hq.GetFullName());
		}else{
			theSelectedHQ.setText("none");
		}

		theSelectedExp.setText(String.valueOf(theLCU.GetExperience()));
		theSelectedMorale.setText(String.valueOf(theLCU.GetMorale()));

		theSelectedLocation.setText(theLCU.GetCurrentLocationString(theInMemDB));
		theSelectedDest.setText(theLCU.GetDestinationString(theInMemDB));
		
		theSelectedDis.setText(String.valueOf(theLCU.GetDisruption()));
		theSelectedFat.setText(String.valueOf(theLCU.GetFatigue()));
		
		theSelectedLeader.setText(theLCU.GetLeader(theInMemDB));
		
		// Look up the leader
		int leadID = theLCU.GetLeaderID();
		Leader lead =theInMemDB.GetLeader(leadID);
	
		String leaderTooltip;
		// Tooltip of the leader icon
		if (lead != null) {
			// HTML lets the tooltip run over three lines; with no leader the tooltip is emptied so
			// the previous unit's text does not linger.
			leaderTooltip ="<html>" + lead.GetNameAndRank();
				leaderTooltip +="<br>Lead: " + lead.GetLeadership() + " Insp: "+ lead.GetInspiration();
				leaderTooltip+="<br>Land: " + lead.GetLandSkill() + " Admin: "+ lead.GetAdmin();
			
			leaderTooltip+="</html>";
		} 
		else{
			leaderTooltip="";
			}
		theSelectedLeaderMagIcon.setToolTipText(leaderTooltip);
		
		
		theSelectedSupply.setText(String.valueOf(theLCU.GetSupply()));
		theSelectedNeedSupply.setText(String.valueOf(theLCU.GetNeededSupply()));
		// Supply below need shows in red; otherwise the colour is copied from the need label,
		// which undoes an earlier red.
		if(theLCU.GetSupply() < theLCU.GetNeededSupply()) {
			theSelectedSupply.setForeground(Color.RED);
		}else  {
			theSelectedSupply.setForeground(theSelectedNeedSupply.getForeground());			
		}
		
		
		// Update device list
		Vector<BaseObject> deviceList = theLCU.GetComposition();
		// Get a matching LCU from the TOE DB
		int toeIndex = theLCU.GetTOEIndex();
		TOE toe = theInMemDB.GetTOE(toeIndex);
		// Without a TOE the method stops here, after the labels above are updated, so the device
		// labels keep the text of the previously shown unit.
		if(toe == null) {
			return;
		} else{
			
			
			Iterator<BaseObject> devIt = deviceList.iterator();
			// Each column is built as one HTML string with a br line per device, so every label
			// shows one row per device.
			String devIdxString = "<html>";
			String devNameString = "<html>";
			String devAmountString = "<html>";
			String devDisruptString = "<html>";
			String devDestroyedString = "<html>";
			String devPoolString = "<html>";
			String devToeString = "<html>";
			String devToeNString = "<html>";
			// Loop through devices and add to strings
			while(devIt.hasNext()) {
				BaseObject bo = devIt.next();
				
				Device dev = theInMemDB.GetDevice(bo.GetID());
				// An unknown device still adds a line to every column, keeping the rows aligned
				// across the labels.
				if(dev == null) {
					devIdxString += "<br>";
					devNameString += "Unknown device " + bo.GetID() + "<br>";
					devAmountString += "<br>";
					devDisruptString += "<br>";
					devDestroyedString += "<br>";
					devPoolString += "<br>";
					devToeString += "<br>";
					devToeNString += "<br>";
					continue;
				}
				
				int num = bo.GetNumber(); 
				int dam = bo.GetDamaged();
				int tot = 0;
				String ToeNameString ="";
				BaseObject toeBO = null;

				// Find the TOE entry with the same slot index
				int index = bo.GetIndex();
				// The TOE entry is matched by slot index, not device ID, and the last entry
				// sharing the slot wins; a different device in that slot is marked with a leading
				// **.
				Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
				while (toeIt.hasNext()) {
					toeBO = toeIt.next();
					if (index == toeBO.GetIndex()) {
						tot = toeBO.GetNumber();// num from TOE
						if(toeBO.GetID() == bo.GetID()){							
							ToeNameString = theInMemDB.GetDevice(toeBO.GetID()).GetName() + " [" + toeBO.GetID()+ "] " + toeBO.GetIndex();
						}else{
							// Mark a TOE device that differs from the current one
							ToeNameString = "**"+theInMemDB.GetDevice(toeBO.GetID()).GetName() + " [" + toeBO.GetID()+ "] " + toeBO.GetIndex();
						}
					}

				}
				// A device line is written when either the good or the disrupted count is zero or
				// more.
				if ( num >= 0 || dam >= 0) {

					devIdxString += bo.GetIndex() + "<br>";
					devNameString += dev.GetName() + " [" + dev.GetID() + "]<br>";
					devAmountString += num + "<br>";
					devDisruptString += "(" + dam + ")<br>";
					// With no TOE count, lacking is 0 and the TOE column shows the unit's own
					// total followed by **; e.g. 4 good and 1 disrupted shows 5 with the marker.
					if (tot ==0) {
						// No TOE amount, so show the current amount marked with **
						devDestroyedString += 0 + "<br>";
						
						devToeString += (num+dam)+"    **"+ "<br>";
					} else {
						// Lacking is TOE amount minus good and disrupted devices; e.g. TOE 12 with
						// 8 good and 1 disrupted gives 3, and a unit above TOE gives a negative
						// value.
						devDestroyedString += (tot - (num + dam))
								+ "<br>";
						devToeString += tot + "<br>";
					}
					
					
					devPoolString += dev.GetInPool() + "<br>";
					
					devToeNString += ToeNameString + "<br>";
				}

			}
			
			devIdxString += "</html>";
			devNameString += "</html>";
			devAmountString += "</html>";
			devDisruptString += "</html>";
			devDestroyedString += "</html>";
			devPoolString += "</html>";
			devToeString += "</html>";
			devToeNString += "</html>";
			
			theSelectedDevIdx.setText(devIdxString);
			theSelectedDevName.setText(devNameString);
			
			theSelectedDevAmount.setText(devAmountString);		
			theSelectedDevDisrupt.setText(devDisruptString);		
			theSelectedDevDestroyed.setText(devDestroyedString);
			theSelectedDevPool.setText(devPoolString);
			theSelectedDevToe.setText(devToeString);
			theSelectedDevTOEName.setText(devToeNString);
			
		}
		
	}
	
	/***
	 * Show the history of the selected LCU
	 */
	private void DoHistory() {
		// -1 means nothing is selected; otherwise the stored model row indexes lcuList directly.
		if(currSelectedLCU == -1) {
			 return;
		}// Return if no LCU object is selected
		
		LCU targetLCU = lcuList.elementAt(currSelectedLCU);
		
		
		Vector<LCU> lcuHist = targetLCU.GetHistory(theInMemDB, theDatabase);
		
		// A null history is reported with an error dialog instead of opening the popup.
		if (lcuHist != null) {
			LCUHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker LCU History", theInMemDB, lcuHist);
		}else {
			JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);
		}

	}
	
	
	// Calculation methods for LCU production needs
	
	// Vehicle/AFV load cost of an LCU; swtch selects current devices (true) or devices lacking from the TOE (false)
	private int ShowVehLCU(boolean swtch, LCU theLCU) {
		// Delay V.Pts calls this with swtch true, summing load cost over devices of type 25 or 22
		// held in positive numbers.
		Vector<BaseObject> deviceList = theLCU.GetComposition();
		TOE toe = theInMemDB.GetTOE(theLCU.GetTOEIndex());
		Iterator<BaseObject> devIt = deviceList.iterator();
		
		int loadcost=0;
		int Veh = 0;//Total vehicle calculation
		int destroyed =0;
		int damaged =0;
		int num=0;
		int lc=0;
		int devType =0;
		// A unit whose TOE cannot be found contributes 0.
		if (toe==null) {
			return 0;
		}
		while(devIt.hasNext()) {	
			BaseObject bo = devIt.next();
			Device dev = theInMemDB.GetDevice(bo.GetID());// GetDeviceReference
			num = bo.GetNumber();
			damaged = bo.GetDamaged();	
			destroyed =0;
			Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
			if (dev != null) {
				lc = dev.GetLoadCost();
				devType = dev.GetType();
			} else {
				lc = 0;
				devType = 0;
			}
			// TOE entries are matched by device ID only, and when several match the last one sets
			// destroyed.
			while (toeIt.hasNext()) {//Set up TOE comparison
				BaseObject toeBO = toeIt.next();
				if (bo.GetID() == toeBO.GetID()) {//Devices match
						destroyed = (toeBO.GetNumber()-(damaged+num));//Damaged device + Good device amount subtracted from TOE		
				}
			}
				// With swtch true, 6 devices of type 25 at load cost 4 add 24; with swtch false
				// the shortfall replaces the count, e.g. TOE 10 minus 6 good and 1 damaged leaves
				// 3, adding 12.
				if(num > 0 && devType == 25 && swtch || num > 0 && devType == 22 && swtch){
				
					loadcost = num * lc;	
					Veh += loadcost;//Load cost for all vehicles of above selected type
				}else if(num > 0 && devType == 25 && !swtch || num > 0 && devType == 22 && !swtch){

					loadcost = destroyed * lc;	
					Veh += loadcost;
				}
		}
		
		// A unit above TOE makes the false case negative, so the total is floored at 0.
		if (Veh<0) {			
			return 0;
		}
		return Veh;
	}

	// Vehicle points needed to fill the pool need
	private int ShowVehPtsNeed() {

		// Across every device in the database, AFVs and vehicles add pool need minus pool stock
		// times load cost; e.g. need 50 with 20 pooled at load cost 3 adds 90, and a covered need
		// adds nothing.
		int VehPts =0;
		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed()>0 && (d.GetType()==Mappings.DEVTYPE_AFV || d.GetType() == Mappings.DEVTYPE_VEHICLE)){
				if(d.GetPoolNeed()-d.GetInPool()>0){//Exclude calculation if points are covered
					VehPts += ((d.GetPoolNeed()-d.GetInPool())*d.GetLoadCost());//pool need * loadcost
				}
			}
		}
		if (VehPts<0) {// Never allow negative return			
			return 0;
		}
		return VehPts;
		
	}
	// Armament points needed to fill the pool need
	private int ShowArmPoints() {

		// Only devices with a positive pool need are considered.
		int ArmPts =0;
		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed()>0 ){
				// Squad devices other than ID 254 add their shortfall once per device, without
				// load cost and without the positive check the weapons get, so a squad pool above
				// need lowers the total.
				if(d.GetPoolNeed()>0 && d.GetType()==Mappings.DEVTYPE_SQUAD && d.GetID() != 254 ){//Squads count one point each
					ArmPts += (d.GetPoolNeed()-d.GetInPool());
				}else if(d.GetType()==Mappings.DEVTYPE_ARMYWEAP || d.GetType()==Mappings.DEVTYPE_FLAK || d.GetType()==Mappings.DEVTYPE_TORPEDO || d.GetType()==Mappings.DEVTYPE_DPGUN || d.GetType()==Mappings.DEVTYPE_NAVYGUN){				
					if(d.GetPoolNeed()-d.GetInPool()>0 ){
						ArmPts += ((d.GetPoolNeed()-d.GetInPool())*d.GetLoadCost());//pool need * loadcost
					}
				}
			}
		}
		if (ArmPts<0) {// Never allow negative return			
			return 0;
		}
		return ArmPts;
		
	}
	// Manpower points needed to fill the pool need
	private int ShowManPoints() {

		// Every device type except surface radar counts here, weighted by load cost, so this row
		// also takes in the devices counted under armament and vehicles.
		int ManPts =0;
		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			// Only a positive shortfall adds; e.g. need 40 with 25 pooled at load cost 2 adds 30.
			int need = (int)(d.GetPoolNeed()-d.GetInPool());
			if (need>0 && d.GetType()!=Mappings.DEVTYPE_SURFRADAR) {//Ignore Radar
			    ManPts+= need*d.GetLoadCost();//*loadcost
			}
		}

		if (ManPts<0) {// Never allow negative return			
			return 0;
		}
		return ManPts;
		
	}
	// Armament points of an LCU; swtch selects current devices (true) or devices lacking from the TOE (false)
	private int ShowArmLCU(boolean swtch, LCU theLCU) {
		// Armament points of a unit; Delay A.Pts calls it with swtch true.
		Vector<BaseObject> deviceList = theLCU.GetComposition();
		TOE toe = theInMemDB.GetTOE(theLCU.GetTOEIndex());
		Iterator<BaseObject> devIt = deviceList.iterator();
		
		int Arm = 0;
		int destroyed =0;
		int damaged =0;
		int num=0;
		int lc=0;
		int devType =0;
		if (toe==null) {
			return 0;
		}
		while(devIt.hasNext()) {
			BaseObject bo = devIt.next();
			Device dev = theInMemDB.GetDevice(bo.GetID());// GetDeviceReference
			num = bo.GetNumber();
			damaged = bo.GetDamaged();	
			destroyed =0 ;
			Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
			if (dev != null) {//Dereference
				lc = dev.GetLoadCost();
				devType = dev.GetType();
			} else {
				lc = 0;
				devType = 0;
			}
			while (toeIt.hasNext()) {//Set up TOE comparison
				BaseObject toeBO = toeIt.next();
				if (bo.GetID() == toeBO.GetID()) {//Devices match
						destroyed = (toeBO.GetNumber()-(damaged+num));//Damaged device + Good device amount subtracted from TOE		
				}
			}
			// In either mode only devices with a positive count contribute. Type 23 other than ID
			// 254 adds one point per device, and types 19, 12, 16, 17 and 18 add count times load
			// cost; e.g. 9 of type 23 plus 2 of type 18 at load cost 7 gives 23.
			if (num > 0 && swtch) {

				if (devType == 23 && dev.GetID() != 254) {// Squads count one point each
					Arm += num;
				} else if (devType == 19
						|| devType == 12
						|| devType == 16
						|| devType == 17
						|| devType == 18) {

					Arm += num * lc;
				}
			}else if(num > 0 && !swtch){
				// With swtch false the TOE shortfall replaces the count; dev cannot be null here
				// because an unknown device leaves devType at 0.
				if(devType == 23 && dev.GetID() != 254){//Filters for squad type
					Arm += destroyed;//Destroyed devices in squad
					
				}else if(devType == 19 || devType == 12 || devType == 16
						|| devType == 17 || devType == 18){
					Arm += destroyed * lc;
				}				
			}
			
		}
		
		if (Arm<0) {			
			return 0;
		}
		return Arm;	
	}
	
	// Load cost of LCU devices for manpower and supply points
	private int ShowLoadCost(boolean LCType, boolean Manpower, LCU theLCU) {
		// The two flags choose one of three sums; the only shown caller passes both true, which
		// gives the plain load-cost sum.
		Vector<BaseObject> deviceList = theLCU.GetComposition();
		Iterator<BaseObject> devIt = deviceList.iterator();
		int loadcost=0;
		while(devIt.hasNext()) {
			
			BaseObject bo = devIt.next();
			Device dev = theInMemDB.GetDevice(bo.GetID());// GetDeviceReference
			int num = bo.GetNumber();
			int lc = 0;
			int x= 1; //Multiplier 
			int devType =0;
			// An unknown device keeps load cost 0 and type 0, so it adds nothing to any sum.
			if (dev != null) {//Dereference
			    lc = dev.GetLoadCost();
			    devType = dev.GetType();
			}
			int damaged = bo.GetDamaged();	
			
			// First sum: load cost weighted by device type, for devices whose count is zero or
			// more.
			if (LCType && !Manpower && num >= 0){
					// Damaged devices are added through CalDamagedLC
					if (devType == 19 && lc >=9 || devType == 10) {
						x=3;//Load cost x 3												
						if(num>0) {
							loadcost += (lc * num)*x;														
						}
						if(damaged>0) {
							loadcost += CalDamagedLC(lc,damaged,x,devType);
						}						
						
					}else if(devType == 25){
						x=3;//Load cost x 3
						if(num>0) {
							loadcost += (lc * num)*3;														
						}
						if(damaged>0) {
							loadcost += CalDamagedLC(lc,damaged,x,devType);
						}						
					}else if(devType == 12){
						// Type 12 triples only when load cost exceeds 10, and its damaged devices
						// are not added.
						if(lc > 10){
							loadcost += lc*num * 3;
						}else{
							loadcost += lc*num;
						}
					}else if(devType == 22){
						// Type 22 uses a multiplier of 6; e.g. 2 devices at load cost 5 give 60
						// before the damaged share.
						x =6;//Load cost x 6
						if(num>0) {
							loadcost += (lc * num)*x;														
						}
						if(damaged>0) {
							loadcost += CalDamagedLC(lc,damaged,x,devType);
						}	
					}else{
						x=1;
						if(num>0) {
							loadcost += (lc * num)*x;															
						}
						if(damaged>0) {
							loadcost += CalDamagedLC(lc,damaged,x,devType);
						}
					}					
				}else if(!LCType && !Manpower && num > 0 && devType != 10){//Count only damaged devices
					
					// Damaged-only sum: load cost times damaged count, for devices with a positive
					// count and a type other than 10.
					loadcost += lc * damaged;	
				}
			 else if(LCType && Manpower && num > 0 && devType != 10){
				// Manpower sum: load cost times good devices, skipping type 10 and empty slots;
				// e.g. 30 at load cost 1 and 2 at load cost 8 give 46.
				loadcost += lc * num;
				
			}
		
		}
		
			return loadcost;
		
	}
	// Load cost of damaged devices, scaled by the number damaged
	private int CalDamagedLC(int lc, int dam, int x, int devType) {
		// Damage is charged in steps of load cost times multiplier: up to 3 damaged counts once, 4
		// to 5 twice, 6 to 7 three times, 8 to 9 four times, and 10 or more half the count rounded
		// down; e.g. load cost 4 with multiplier 3 gives 24 for 5 damaged and 60 for 11.
		int damagedret =0;
		int prod =0;
		prod = lc*x;
		if (dam <=3) {//number of damaged devices is up to 3
			damagedret = prod;
		}else if (dam <6){//number of damaged devices up to 5
			damagedret = prod*2;
		}else if (dam <8) {//number of damaged devices up to 7
			damagedret = prod*3;
		}else if (dam <10){//number of damaged devices up to 9
			damagedret = prod*4;
		}else if (dam >=10){//10 or more: half the number damaged
			double fdam =0;
			fdam = dam*0.5; //half
			double temp = Math.floor(fdam);
			damagedret = (int)temp * prod;
		}
		return damagedret;	
		
	}
	
	// Sum of the manpower column over the visible rows
	private int showManpowerDelayNeed() {
		// Sums over view rows, so only rows passing the current filter count. Columns are
		// converted from model position to view position, since the user may drag them into a
		// new order. Delay 0 rows hold 0 here, so only arriving units add to the total.
		int man = 0;
		for(int i = 0; i < theTable.getRowCount(); i++) {
			Object manobj = theTable.getValueAt(i, theTable.convertColumnIndexToView(TABLECOL_MAN));
			String manS = manobj.toString();		
			int manI = Integer.parseInt(manS);
			man+=manI;				
		}
	
		return man;
	}
	// Sum of the armament column over the visible rows
	private int showArmDelayNeed() {
		// Same view-row sum as showManpowerDelayNeed, over the armament column.
		int arm = 0;
		for(int i = 0; i < theTable.getRowCount(); i++) {
			Object armobj = theTable.getValueAt(i, theTable.convertColumnIndexToView(TABLECOL_ARM));
			String armS = armobj.toString();				
			int armI = Integer.parseInt(armS);
			arm+=armI;				
		}	
				
		return arm;
	}
	// Sum of the vehicle column over the visible rows
	private int showVehDelayNeed() {
		// Same view-row sum as showManpowerDelayNeed, over the vehicle column.
		int veh = 0;
		for(int i = 0; i < theTable.getRowCount(); i++) {
			Object vehobj = theTable.getValueAt(i, theTable.convertColumnIndexToView(TABLECOL_VEH));
			String vehS = vehobj.toString();				
			int vehI = Integer.parseInt(vehS);
			veh+=vehI;				
		}	
		
		return veh;
	}
	// Points produced into the pool over the days chosen in the delay filter
	private long showPointsDelay(int sw) {
		// sw 1 picks manpower, 2 armament and anything else vehicle; each is the daily factory
		// rate times the days in the Delay filter, with the manpower rate being factories times 5.
		long vN = 0;
		long mN = 0;
		long aN = 0;					
		long mP = 0;
		long aP = 0;
		long vP = 0;			

		// Define values for the points calculation
		mP = theInMemDB.ProductionGlobalList.elementAt(0).theManF*5;
		aP = theInMemDB.ProductionGlobalList.elementAt(0).theArmF;
		vP = theInMemDB.ProductionGlobalList.elementAt(0).theVehF;
		
		Object delay = planFilter.getSelectedItem();
		String delayS = "" + delay;
		
		
		// Compared by reference with the constant PopulateCombos added, which is the same object
		// the combo hands back when All is selected.
		if(delay == PLANFILTER_ALL) {
			 vN = 0;
			 mN = 0;
			 aN = 0;
		}else {
			 //remove days
			int delayDaysPos=delayS.indexOf("Days");

			// Cuts the label just before the space ahead of Days; e.g. 30 Days finds Days at index
			// 3, keeps 30, and with 10 armament factories yields 300 points.
			delayS=delayS.substring(0,delayDaysPos - 1);
			int delayI = Integer.parseInt(delayS);
			
			
			 mN=mP*delayI;
			 aN=aP*delayI;
			 vN=vP*delayI;
		}
		
				
		if(sw == 1) {
			return mN;
		}else if(sw == 2) {
			return aN;
		}else 
		return vN;
	}
	
	// Effective strength of an LCU as active/total percent of TOE
	private String ShowEffStr(LCU theLCU) {
		String retEff = "";
		if(theLCU.IsFragment()){
			return "-";
		}
		int TOEPct = 0;
		int actTOEPct = 0;	
			
		int toeSum = theLCU.GetTOESum(theInMemDB);
		// A zero TOE sum is treated as 1 so the percentages can still be computed.
		if(toeSum ==0) {
			toeSum = 1;
		}
		int objSum = theLCU.GetObjectSum();
		int actSum = theLCU.GetActiveObjectSum();

		// The result is active percent over total percent, using integer division; e.g. TOE 200
		// with 150 devices and 120 active gives 60/75.
		actTOEPct = actSum*100/toeSum;
		TOEPct = objSum*100/toeSum;
		 retEff = actTOEPct+"/"+TOEPct;
		
		return retEff;	
	}
	
	// True if the LCU is below full TOE strength
	private boolean ShowEffBool(LCU theLCU) {
		
		// Uses the same percentages as ShowEffStr; fragments never count as under strength.
		boolean retEff = false;
		int TOEPct = 0;
		int actTOEPct = 0;		
		if(theLCU.IsFragment()){
			return false;
		}
		int toeSum = theLCU.GetTOESum(theInMemDB);
		if(toeSum ==0) {
			toeSum = 1;
		}
		int objSum = theLCU.GetObjectSum();
		int actSum = theLCU.GetActiveObjectSum();

		actTOEPct = actSum*100/toeSum;
		 TOEPct = objSum*100/toeSum;
		 // Full strength needs the total at 100% or more and the active share at least as high;
		 // e.g. 100/100 gives false, while 90/100 and 100/95 give true.
		 if(actTOEPct >= TOEPct && TOEPct >= 100) {
			 retEff = false;
		 }else {
			 retEff = true;
		 }
				
		return retEff;	
	}
	
	 /**
	   * Renderer for the ID column, colored by the supply at the LCU's base
	   */
	private class SeverityRenderer extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0L;

	    /***
	     * Called when needs to show the renderer for this column
	     */
	    public void setValue(Object value) {
	    	// The cell value is the LCU ID; a unit with delay 0 is coloured by the supply of the
	    	// base at its coordinates, and a unit off a base or with any other delay uses 0.
	    	long val = 0;
			String valS = value.toString();				
			int valint = Integer.parseInt(valS);
	    	LCU lcu = theInMemDB.GetLCU(valint);
	    	if(lcu.GetDelay() == 0) {
	    		Base b = theInMemDB.GetBase(lcu.GetXPosition(), lcu.GetYPosition());
	    		if(b != null) {
	    			val = b.GetSupply();
	    		}else {
	    			val = 0;
		    	}
	    	}
	    	else {
    			val = 0;
	    	}
	      
	      // Above 20000 is green, above 10000 orange, above 0 red and exactly 0 black; e.g. 15000
	      // shows orange.
	      if (val > 20000) {
	    	  
	        setForeground(Color.GREEN);
	      } else if (val >   10000) {
	    
	        setForeground(Color.ORANGE);
	      }else if (val >   0) {
	        
	        setForeground(Color.RED);
	      }else if (val == 0) {
	        
	        setForeground(Color.BLACK);
	    }
	      // The cell text stays the ID; only the colour reflects supply.
	      setText(valS);
	    }

		public SeverityRenderer() {
		}
	  }
	  
		// Calculate Political Points for LCU's
	public int PoliticalPoints(LCU theLCU) {
			
		// Weights per device type, summed as double and truncated at the end: types 12, 25 and 17
		// add half a point each; 22, 23 and 24 add 1.5 except ID 252 at half; 18 adds 10.5; type
		// 19 adds 10.5 when anti-armor exceeds 100 or range exceeds 2 with anti-soft above 4, else
		// half. Other types add nothing.
		double RetVal = 0;
		Vector<BaseObject> deviceList = theLCU.GetComposition();
		Iterator<BaseObject> devIt = deviceList.iterator();
		while(devIt.hasNext()) {
			
			BaseObject bo = devIt.next();
			Device dev = theInMemDB.GetDevice(bo.GetID());// All devices for LCU
			if(dev == null) {
				continue;
			}
			double num = bo.GetNumber();
			
			int devType = dev.GetType();

			if(devType == 12 || devType == 25 || devType == 17 ) {
				
				RetVal += (num)/2.0f;	

			}else if(devType == 22 || devType == 23 || devType == 24) {		
			
				if(dev.GetID() == 252) {
					RetVal += (num)/2.0f;	
				}else {
					RetVal += (num)*1.5f;		
				}
								
		
			}else if(devType == 18) {
				
				RetVal += (num)*10.5;	
	
			}else if(devType == 19) {
				if(dev.GetAntiArmor()>100 || (dev.GetRange() >2 && dev.GetAntiSoft() >4) ) {				
			
					RetVal += (num)*10.5;	
					
				}else {

					RetVal += (num)/2.0f;	
		
				}
			
			}	
			
		}
			
			
		
		
		// e.g. 3 devices of type 12 and 2 of type 18 give 1.5 + 21 = 22.5, returned as 22.
		return (int) RetVal;
	}
	
	// Number of destroyed devices per device ID in active under-strength LCU's
	public int[] RepDevNeed() {
		// The result is indexed by device ID, so IDs must stay below 2000; it adds up TOE
		// shortfall over units with delay 0 that ShowEffBool marks as under strength.
		int[] retVal = new int[2000];		
		
		Vector<LCU> lcuList = theInMemDB.GetLCUList();
		Iterator<LCU> lcuIt = lcuList.iterator();
		while(lcuIt.hasNext()) {
			LCU l = lcuIt.next();
			if(l.GetDelay()==0 && ShowEffBool(l)){
				Vector<BaseObject> objdeviceList = l.GetComposition();
				// Get a matching LCU from the TOE DB
				int toeIndex = l.GetTOEIndex();
				TOE toe = theInMemDB.GetTOE(toeIndex);
				Iterator<BaseObject> lcudevIt = objdeviceList.iterator();
				while(lcudevIt.hasNext()) {	
					BaseObject lcubo = lcudevIt.next();
					theInMemDB.GetDevice(lcubo.GetID());
					int num = lcubo.GetNumber();
					int damaged = lcubo.GetDamaged();	
					int destroyed =0;
					
					// Find the TOE object for this device
					Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
					int noOfDevices = 0;
					while (toeIt.hasNext()) {
						BaseObject toeBO = toeIt.next();
						// Matched by device ID only; with two TOE entries for one ID the later
						// comparison uses their combined count, e.g. entries of 6 and 4 with 7
						// held leave 3.
						if (lcubo.GetID() == toeBO.GetID()) {
							noOfDevices += toeBO.GetNumber();
							destroyed = (noOfDevices - (damaged + num));// TOE amount minus damaged and good devices
						}

					}
					
					// A unit above TOE adds a negative number to that device's slot.
					retVal[lcubo.GetID()] += destroyed;
					
				}				

			}					
			
		}
		return retVal;
		
	}
	
	// Total pool need of armament devices
	public int getDestArmCount() {
		// Pool need over every device that is neither AFV nor vehicle; the test is only non-zero,
		// so a negative need also counts.
		int retVal = 0;

		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed() != 0 && d.GetType() != Mappings.DEVTYPE_AFV && d.GetType() != Mappings.DEVTYPE_VEHICLE ){
				retVal += d.GetPoolNeed();
			}
		}				
		return retVal;
	}
	
	// Total pool need of manpower devices
	public int getDestManCount() {
		// Same non-zero pool-need sum, over every type except surface radar.
		int retVal = 0;

		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed() != 0 && d.GetType()!= Mappings.DEVTYPE_SURFRADAR){
				retVal += d.GetPoolNeed();
			}
		}		
		
		return retVal;
	}
	
	// Total pool need of armament devices minus devices in pool
	public int getDestArmMinusPCount() {
		// Pool need minus pool stock per device in the armament group, so surplus stock reduces
		// the total; e.g. need 20 with 25 pooled adds -5.
		int retVal = 0;

		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed() != 0 && d.GetType()!= Mappings.DEVTYPE_AFV && d.GetType()!= Mappings.DEVTYPE_VEHICLE){
				retVal += (d.GetPoolNeed()-d.GetInPool());
			}
		}		
		
		return retVal;
	}
	
	// Total pool need of manpower devices minus devices in pool
	public int getDestManMinusPCount() {
		int retVal = 0;

		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed() != 0 && d.GetType()!= Mappings.DEVTYPE_SURFRADAR){
				retVal += (d.GetPoolNeed()-d.GetInPool());
			}
		}		
		
		return retVal;
	}
	
	// Total pool need of vehicle type devices
	public int getDestVehCount() {
		// Pool need of AFVs and vehicles, the group behind the summary's Vehicle row.
		int retVal = 0;

		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed() != 0 && (d.GetType()==Mappings.DEVTYPE_AFV || d.GetType() == Mappings.DEVTYPE_VEHICLE) ){
				retVal += d.GetPoolNeed();
			}
		}				
		return retVal;
	}
	
	// Total pool need of vehicle type devices minus devices in pool
	public int getDestVehMinusPCount() {
		int retVal = 0;

		Vector<Device> deviceList = theInMemDB.GetDeviceList();
		Iterator<Device> devIt = deviceList.iterator();
		
		while(devIt.hasNext()) {
			Device d =devIt.next();
			if(d.GetPoolNeed() != 0 && (d.GetType()==Mappings.DEVTYPE_AFV || d.GetType()== Mappings.DEVTYPE_VEHICLE)){
				retVal += (d.GetPoolNeed()-d.GetInPool());
			}
		}		
		
		return retVal;
	}
	
	// Find destroyed devices in LCU
	public int DeviceDestroyed(LCU theLcu) {
		// Counts devices lacking from the TOE in a unit with delay 0 that is under strength; other
		// units, and one with no TOE, return 0.
		int retVal = 0;
		int destroyed = 0;
		if(theLcu.GetDelay()==0 && ShowEffBool(theLcu)){
			

				Vector<BaseObject> objdeviceList = theLcu.GetComposition();
				// Get a matching LCU from the TOE DB
				int toeIndex = theLcu.GetTOEIndex();
				TOE toe = theInMemDB.GetTOE(toeIndex);
				if (toe == null) {
					return 0;
				}
				Iterator<BaseObject> lcudevIt = objdeviceList.iterator();
				while(lcudevIt.hasNext()) {	
					BaseObject lcubo = lcudevIt.next();
					theInMemDB.GetDevice(lcubo.GetID());
					int num = lcubo.GetNumber();
					int damaged = lcubo.GetDamaged();	
					
					// Find the TOE object for this device
					Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
					int noOfDevices = 0;
					while (toeIt.hasNext()) {
						BaseObject toeBO = toeIt.next();
						// Unlike RepDevNeed, a TOE entry must match both device ID and slot index.
						if ((lcubo.GetID() == toeBO.GetID()) && (lcubo.GetIndex() == toeBO.GetIndex())) {

							noOfDevices += toeBO.GetNumber();
							// Only slots the TOE fills and the unit still holds at least one of
							// add to the count; a slot with none left adds nothing.
							if((toeBO.GetNumber()>0) && (damaged + num > 0)) {
								destroyed += (noOfDevices - (damaged + num));// TOE amount minus damaged and good devices
							}
						}
					}
							
					// destroyed is a running total over all slots and retVal keeps its latest
					// positive value; e.g. slots lacking 2 and 1 return 3.
					if(destroyed > 0){
						retVal = destroyed;
					}
					
				}		
		}
		return retVal;		
	}

	/***
	 * Build the production charts
	 * @param ml - the LCU table
	 * @param sw - chart selector (not used)
	 */
	public void showChart(JTable ml, String sw) {
	    // Series 1, 2, 5 and 6 hold per-day values from units arriving that day, 4, 9 and 10
	    // running totals of those, and 3, 7 and 8 global stocks growing at a fixed daily rate.
	    final XYSeries series1 = new XYSeries("No. of Units");
	    final XYSeries series2 = new XYSeries("PP's of Units");
	    final XYSeries series3 = new XYSeries("Accumulative Pol Pts");
	    final XYSeries series4 = new XYSeries("Units Accumulative Pol Pts");
	    final XYSeries series5 = new XYSeries("Armament Pts");
	    final XYSeries series6 = new XYSeries("Vehicle Pts");
	    final XYSeries series7 = new XYSeries("Accumulative Arm Pts");
	    final XYSeries series8 = new XYSeries("Accumulative Veh Pts");
	    final XYSeries series9 = new XYSeries("Units Accumulative Arm Pts");
	    final XYSeries series10 = new XYSeries("Units Accumulative Veh Pts");
	    
	  //number of units per day
	    int lcuNum = 0;
	    //PPs of Units
	    int lcuPP = 0;
	    //Armament points per day
	    int armPts = 0;
	    //Units Accumulative Pol pts
	    int PPuA = 0;
	    
	    //accPP
	    int PP = 0;
	    
	    //vehicle points
	    int vehPts = 0;
	    //Units accumulative Veh pts
	    int VehuA = 0;
	    //Units accumulative arm pts
	    int ArmuA = 0;
	    //days to chart (4 years)
	    int days = 1460;
	    // Get Initial Points
	    PP = theInMemDB.GetVictoryPointList().lastElement().GetPoliticalPoints();  
	    // The value per day
	    int globalPP = theInMemDB.GetScenarioInfo().GetPoliticalPoints();
	    
	    //Initial Global Accumulative Armament 
	    long ArmAccPts= theInMemDB.ProductionGlobalList.elementAt(0).theArmament;
	    // Armament factory points
	    int aP = theInMemDB.ProductionGlobalList.elementAt(0).theArmF;
	    
	    //Initial Global Accumulative Vehicle
	    long VehAccPts= theInMemDB.ProductionGlobalList.elementAt(0).theVehicle;
	    // Vehicle factory points
	    int vP = theInMemDB.ProductionGlobalList.elementAt(0).theVehF;
	    
	    //# of days
	    for(int i = 0; i < days; i++) {
	    	//# of LCU rows
	    	for(int j = 0; j < ml.getRowCount(); j++) {
	    		// Reads view rows, so only units passing the current filter are charted, and the
	    		// casts rely on these cells being Integer; every day rescans every row, so the
	    		// cost grows with days times rows.
	    		int delay = (Integer)ml.getValueAt(j, ml.convertColumnIndexToView(TABLECOL_DELAY));
	    		//units arriving on this day
	    		if(i == delay) {	    			
	    			// Day 0 is skipped because delay 0 marks units already present, and delays of
	    			// 1460 or more never match a day.
	    			if(delay != 0){
	    				lcuNum ++;
	    				//Political points of units		    	
		    			int pp = (Integer)ml.getValueAt(j, ml.convertColumnIndexToView(TABLECOL_PP));
		    			lcuPP += pp;
		    			PPuA += pp;
		    			//Armament points
		    			int arm = (Integer)ml.getValueAt(j, ml.convertColumnIndexToView(TABLECOL_ARM));
		    			armPts += arm;
		    			ArmuA += arm;
		    			
		    			//Vehicle points		  
		    			int veh = (Integer)ml.getValueAt(j, ml.convertColumnIndexToView(TABLECOL_VEH));
	    				vehPts += veh;
	    				VehuA += veh;
	    				
	    			}
	    		}	    		

		    }
	    	// Every series gets one point per day, including days with no arrivals.
	    	series1.add(i, lcuNum);
	    	series2.add(i, lcuPP);
	    	series4.add(i, PPuA);
	    	series5.add(i, armPts);
	    	series6.add(i, vehPts);
	    	series9.add(i, ArmuA);//Units Accumulative Arm Pts
	    	series10.add(i, VehuA);//Units Accumulative Veh Pts
	    	
	    	// Per-day counters reset after each day, while PPuA, ArmuA and VehuA keep
	    	// accumulating.
	    	lcuNum=0;
		    lcuPP=0;
		    armPts = 0;
		    vehPts = 0;
	    }
	    //Global accumulative points for each day
	    for (int k = 0; k < days; k++) {
	    	// Global points start from the latest victory-point entry and the current pools, then
	    	// grow by the scenario's daily political points and the factory rates; e.g. 500 PP at
	    	// 10 per day reaches 530 on day 3.
	    	series3.add(k, PP);//daily production of PP's	    	
	    		PP += globalPP;
	       	series7.add(k, ArmAccPts);//daily production of Armament Pts	    	
	        	ArmAccPts += aP;
	           	series8.add(k, VehAccPts);//daily production of Vehicle Pts	    	
		        VehAccPts += vP;
		}
	      
	    // Number of units
	    dataset.addSeries(series1);
	   //Combined
	    dataset1.addSeries(series2);
	    dataset1.addSeries(series4);
	    
	    //Political Points
	    dataset1.addSeries(series3);

	    //Armament pts
	    dataset2.addSeries(series5);
	    //Accum Arm pts
	    dataset2.addSeries(series7);
	    //Units Accumulative Arm Pts
	    dataset2.addSeries(series9);

	    //vehicle pts
	    dataset3.addSeries(series6);
	    //accum Vehicle points
	    dataset3.addSeries(series8);
	    //Units Accumulative Veh Pts
	    dataset3.addSeries(series10);
	    
	    NumberAxis rangeAxis1 = new NumberAxis("No. of Units");

	    rangeAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    XYItemRenderer renderer1 = new StandardXYItemRenderer();
	    // subplot1 is added to all three combined plots, so the unit-count panel sits under each
	    // chart.
	    XYPlot subplot1 =  new XYPlot(dataset, null, rangeAxis1, renderer1);

	    renderer1 = subplot1.getRenderer();
	    renderer1.setSeriesPaint(0, Color.black);
	    subplot1.setDomainGridlinesVisible(true);
	    
	    NumberAxis rangeAxis2 = new NumberAxis("Value");

	    rangeAxis2.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    XYItemRenderer renderer2 = new StandardXYItemRenderer();
	    subplot2 = new XYPlot(dataset1, null, rangeAxis2, renderer2);
	    subplot2.setDomainGridlinesVisible(true);
	    
	    
	    NumberAxis rangeAxis3 = new NumberAxis("Points");

	    rangeAxis3.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    XYItemRenderer renderer3 = new StandardXYItemRenderer();
	    subplot3 = new XYPlot(dataset2, null, rangeAxis3, renderer3);

	    subplot3.setDomainGridlinesVisible(true);
	    
	    NumberAxis rangeAxis4 = new NumberAxis("Points");

	    rangeAxis4.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	    XYItemRenderer renderer4 = new StandardXYItemRenderer();
	    subplot4 = new XYPlot(dataset3, null, rangeAxis4, renderer4);

	    subplot4.setDomainGridlinesVisible(true);
	    // One domain axis object is passed to all three combined plots.
	    ValueAxis rangeAxis = new NumberAxis("Days from Now");
	    
	    // Shared domain axis
	    CombinedDomainXYPlot plot = new CombinedDomainXYPlot(rangeAxis);
	    plot.setOrientation(PlotOrientation.VERTICAL);
	    //Political points
	    plot.add(subplot2, 2);
	    //# of units
	    plot.add(subplot1, 1);

	   
	    CombinedDomainXYPlot plot1 = new CombinedDomainXYPlot(rangeAxis);
	    plot1.setOrientation(PlotOrientation.VERTICAL);
	    //armament points
	    plot1.add(subplot3, 2);
	    //# of units
	    plot1.add(subplot1, 1);
	    
	    CombinedDomainXYPlot plot2 = new CombinedDomainXYPlot(rangeAxis);
	    plot2.setOrientation(PlotOrientation.VERTICAL);
	    //Vehicle points
	    plot2.add(subplot4, 2);
	    //# of units
	    plot2.add(subplot1, 1);
	    
	    
	    // All three charts are built up front with legends, so the combo can switch between them
	    // without rebuilding.
	    resultArr = new JFreeChart("Combined LCU Production", new Font("SansSerif", Font.BOLD, 12), plot, true);
	    resultArm = new JFreeChart("Armament Production", new Font("SansSerif", Font.BOLD, 12), plot1, true);
	    resultVeh = new JFreeChart("Vehicle Production", new Font("SansSerif", Font.BOLD, 12), plot2, true);
	    
	  // Each call creates and adds a new ChartPanel, which is why Refresh removes the old one
	  // first.
	  theChart = new ChartPanel(resultArr);
	  
	  
	  chartsPanel.add(theChart);
	  theChart.setPreferredSize( new Dimension( 940, 636 ) );
	    
	}
	
	
	/**
	 * Restores the default columns: fragment columns hidden and production columns shown at 60
	 * pixels.
	 */
	public void toShow(){
		hideColumns(TABLECOL_LOC);
		hideColumns(TABLECOL_FRAG);
		hideColumns(TABLECOL_PARENT);
		hideColumns(TABLECOL_PARENTLOC);
		
		showColumns(TABLECOL_DELAY, 60);
		showColumns(TABLECOL_REINF, 60);
		showColumns(TABLECOL_ARRIVALP, 60);
		showColumns(TABLECOL_MAN, 60);
		showColumns(TABLECOL_ARM, 60);
		showColumns(TABLECOL_VEH, 60);
		showColumns(TABLECOL_DEST, 60);
		showColumns(TABLECOL_AV, 60);
		showColumns(TABLECOL_PP, 60);
		showColumns(TABLECOL_TOE, 60);
	}
	
	/**
	 * Takes a model index and converts it to the view position because the user may have dragged
	 * columns; the 200-pixel maximum lets the user widen a shown column up to that.
	 */
	public void showColumns(int col, int size){
		
		int viewCol = theTable.convertColumnIndexToView(col);
		theTable.getColumnModel().getColumn(viewCol).setMinWidth(size);
		theTable.getColumnModel().getColumn(viewCol).setMaxWidth(200);
		theTable.getColumnModel().getColumn(viewCol).setPreferredWidth(size);
		
	}
	
	/**
	 * Zero minimum, maximum and preferred width hides a column while leaving it in both the model
	 * and the column model.
	 */
	public void hideColumns(int col) {
		int viewCol = theTable.convertColumnIndexToView(col);
		theTable.getColumnModel().getColumn(viewCol)
				.setMinWidth(0);
		theTable.getColumnModel().getColumn(viewCol)
				.setMaxWidth(0);
		theTable.getColumnModel().getColumn(viewCol)
				.setPreferredWidth(0);
	}

	
	/***
	 * Export to a CSV file
	 * @param theFile - CSV file to create
	 * @param filter - if true then export only the filtered items
	 */
	
	public void ExportToCSV(File theFile, boolean filter) {
        // Writes every model column, hidden ones included, after a quoted header row.
        try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {

          TableModel mod = theTable.getModel();
          
          // Iterate over the model (as opposed to the view)
          int rows = mod.getRowCount();
          int cols = mod.getColumnCount();
          for (int col = 0; col < cols; col++) {
              output.write("\"" + mod.getColumnName(col) + "\"");
              if (col < cols - 1) {
            	  output.write(',');
              }
          }
          output.newLine();

          for (int row = 0; row < rows; row++){
        	  // convertRowIndexToView returns -1 for a row the filter removes, so with filter true
        	  // only visible rows are written, in model order.
        	  int visrow = lcuSorter.convertRowIndexToView(row);
        	  if (!filter || (filter && visrow != -1)) {
	        	  //Create a separated value string element (by using a comma character (,)) for each model value
	              for (int col = 0; col < cols; col++){
	            	  if (mod.getValueAt(row, col) != null) {
	            		  String colVal = mod.getValueAt(row, col).toString();
	            		  // Values are quoted with inner quotes doubled, e.g. 5th "Div" is written
	            		  // as "5th ""Div""", and a null cell becomes an empty quoted field.
	            		  output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
	            	  } else {
	            		  output.write("\"\"");
	            	  }
	                  if(col < cols - 1){
	                	  output.write(',');
	                  }
	              }
	              output.newLine();
        	  }
          }
          output.close();
        } catch (FileNotFoundException fnf) {
		  // Write failures are printed to standard output and not passed to the caller.
		  System.out.println("ERROR: Cannot open CSV file.");
    	} catch (IOException io) {
    	  System.out.println("ERROR: IO Exception writing the CSV file.");
  		}
	}

	/***
	 * Get the panel for displaying
	 * @return the panel
	 */
	public JPanel GetPanel() {
		// The outer panel holding both tabs, for the caller to place in its window.
		return thePanel;
	}

	/**
	 * Call after the in-memory data changes; table cells are recomputed from lcuList and the
	 * charts are rebuilt from the table's visible rows.
	 */
	public void Refresh() {
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
		// The charts follow the new turn too. showChart adds its series to the final datasets and
		// adds a new chart panel, so both are cleared first; the combo then shows its chosen chart.
		dataset.removeAllSeries();
		dataset1.removeAllSeries();
		dataset2.removeAllSeries();
		dataset3.removeAllSeries();
		chartsPanel.remove(theChart);
		showChart(theTable, "Arrival");
		chartCombo.setSelectedItem(chartCombo.getSelectedItem());
		chartsPanel.revalidate();
	}
	
}
