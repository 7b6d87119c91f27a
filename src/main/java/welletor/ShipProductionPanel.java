/*
 * Builds a Swing panel for a ship production queue. It has three parts: a two-row summary of navy
 * and merchant build points, a sortable and filterable table of the ships in production, and a
 * detail pane for the class of the selected ship. The constructor wires every component. Both
 * table models read the shared shipProductionList and the first ProductionGlobalList entry afresh
 * on every cell request, so nothing is cached between paints. Editing the Calc BR column stores a
 * rate string, reruns setBCPoints to reallocate calculated points across all rows, then repaints
 * the summary table. The panel object listens for actions on its filter, display-mode and button
 * controls, and for mouse clicks on the status filter icon.
 */
package welletor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Callers take the finished Swing tree through GetPanel; only the two-argument constructor builds
 * it.
 */
public class ShipProductionPanel implements ActionListener, MouseListener
{
	/**
	 * Root container stacked top to bottom: the filter bar, the summary table (for sides other
	 * than Allies), the table/detail split pane, and the button row.
	 */
	private JPanel     thePanel; 
	private JPanel     theDetailPanel;
	/**
	 * Hidden while no row is selected; the selection listener shows it after ShowSelectedClass has
	 * filled in its labels.
	 */
	private JPanel     theDetailPanelContents;
	/**
	 * Created for every side but added to thePanel only when the side is not Allies.
	 */
	private JScrollPane InfoScrollPane;
    private JTable     theTable;
	private JTable     InfoTable;
	/**
	 * Exists only when the side is Allies. The combined row filter reads it only under that same
	 * side test, so other sides never touch the null field.
	 */
	private JCheckBox  russianCheckBox;
	private JButton    OptimaBt;

	// display mode
	private JRadioButton normalButton;
	private JRadioButton cargoButton;

	// filters for ships
	private JComboBox yardFilter      = null;
	private JComboBox classFilter     = null;
	/**
	 * Shared cell editor for the Calc BR column. PopulateCombos fills it with the COMBO_ strings,
	 * and the value chosen here is stored verbatim in theBuildRateC.
	 */
	private JComboBox BRateCombo      = null;
	/**
	 * Shown at the click point of typeFilterButton by mouseClicked. It holds one reset item and
	 * five status check boxes.
	 */
	private JPopupMenu typeFilterPopup;
	private JMenuItem  objTypeFilterAll;
	private JCheckBox  objTypeFilterB;
	private JCheckBox  objTypeFilterP;
	private JCheckBox  objTypeFilterH;
	private JCheckBox  objTypeFilterQ;
	private JCheckBox  objTypeFilterBP;
	private JLabel     typeFilterButton;
	/**
	 * Shows a comma-separated list of the status boxes that are checked, or "(none)".
	 */
	private JLabel     typeFilterCurrValue;
	private JButton    historyButton;

	private InMemoryDB theInMemDB;
	private Database   theDatabase;
	
	// cache of infonation about ship classes for optimal look up
	private Vector<ShipClass> scInfoList;	

	/**
	 * Both stay -1 while nothing is selected. The history button refuses to open while
	 * currShipSelected is -1; currClassSelected drives GetClassID.
	 */
	private int currClassSelected = -1;
	private int currShipSelected = -1;
	/**
	 * Text of the Status column for the selected row, handed to the HI cost popup.
	 */
	private String rateStr = "";
	/**
	 * Read once in the constructor. Several methods instead re-read GetCurrentGameSide into a
	 * local variable of the same name.
	 */
	private int side;
	
	private JLabel theSelectedImage;
	private JLabel theSelectedClassID;
	private JLabel theSelectedClassName;
	private JLabel theSelectedClassType;
	private JLabel theSelectedMaxSpeed;
	private JLabel theSelectedCrsSpeed;
	private JLabel theSelectedManSpeed;
	private JLabel theSelectedEndurance;
	private JLabel theSelectedFuel;
	private JLabel theSelectedDurability;
	private JLabel theSelectedAirCapacity;
	private JLabel theSelectedBeltArmor;
	private JLabel theSelectedDeckArmor;
	private JLabel theSelectedTowerArmor;
	private JLabel theSelectedAvailDate;
	private JLabel theSelectedUpgrade;
	private JLabel theSelectedConvert;
	private JLabel theSelectedWeaponDevice;
	private JLabel theSelectedWeaponNum;
	private JLabel theSelectedWeaponFace;
	private JLabel theSelectedWeaponMount;
	private JLabel theSelectedWeaponArmor;
	private JLabel theSelectedWeaponRange;
	private JLabel theSelectedWeaponAmmo;
	private JLabel theSelectedWeaponPen;
	private JLabel theSelectedMagIcon;
	private JLabel theSelectedTonnage;
	private JLabel theSelectedCapacity;

	/**
	 * Sorts and filters theTable. Selection and CSV export convert row indices through it between
	 * model and view order.
	 */
	private TableRowSorter<TableModel> shipSorter;
	private TableRowSorter<TableModel> dateSorter;

	/**
	 * Shared with the InMemoryDB. Row i of the ship table is element i here, and setBCPoints
	 * writes the calculated fields (theBuildPtsC, theNavyPC, theMerchPC) back into these elements.
	 */
	private Vector<ShipProduction> shipProductionList;
	private Vector<Production> productionList;
    private ShipProduction theShipProd;
	
	// displayed fields for the navy / merchant points table
	private String colInfoHeaders[] = {
			"Type",
			"ShipYards On",
			"Pts Needed",
			"Difference",
			"Pool Pts",
			"Avail Points",
			"Pool.NextTurn",
			"Calc Pts Need",
			"Calc Diff",
			"Calc Pool.NextTurn"
	};
	/**
	 * Model column indices into colInfoHeaders. They are not declared in column order, but each
	 * value must equal the position of its header.
	 */
	private final int TABLEGLCOL_TYPE             = 0;
	private final int TABLEGLCOL_SYB              = 1;
	private final int TABLEGLCOL_PTS              = 4;
	private final int TABLEGLCOL_PTS_AVAIL        = 5; 
	private final int TABLEGLCOL_PTS_NEED         = 2;
	private final int TABLEGLCOL_PTS_DIFF         = 3;
	private final int TABLEGLCOL_PTS_NEXT         = 6;
	private final int TABLEGLCOL_CAL_PTS_NEED     = 7;
	private final int TABLEGLCOL_CAL_PTS_DIFF     = 8;
	private final int TABLEGLCOL_CAL_PTS_NEXT     = 9;
	
	// displayed fields for the table itself
	private String colHeaders[] = {
			"ID",
			"Name",
			"Class",
			"Fuel/Hex",
			"Cargo(F/H)",
			"Nation",
			"Durability",
			"Delay",
			"Accel Delay",		
			"Can Accelerate",
			"Start Building",
			"Build Points / Aggregate ",
			"BuildRate",
			"ShipYard",			
			"Status",
			"Calc BR",
			"Calc Pts",			
			"Calc Status",
			"DOA",		
			"POA",
			 
	};
	/**
	 * Model column indices into colHeaders. Filters, the editor, the selection listener and the
	 * renderers depend on them, and several calls use the bare numbers (hideColumns(15),
	 * getColumn(9)), so reordering the headers means updating both.
	 */
	private final int TABLECOL_ID        = 0;
	private final int TABLECOL_NAME      = 1;
	private final int TABLECOL_CLASS     = 2;
	private final int TABLECOL_FUEL      = 3;
	private final int TABLECOL_CARGO     = 4;
	private final int TABLECOL_NATION    = 5;
	private final int TABLECOL_DUR       = 6;
	private final int TABLECOL_DEL       = 7;
	private final int TABLECOL_ACCDEL    = 8;
	private final int TABLECOL_CANACC_DEL   = 9;
	private final int TABLECOL_SB        = 10;
	private final int TABLECOL_PTS       = 11;
	private final int TABLECOL_BR        = 12;
	private final int TABLECOL_SY        = 13;
	private final int TABLECOL_BLD       = 14;
	private final int TABLECOL_CALBR     = 15;
	private final int TABLECOL_CALPTS    = 16;
	private final int TABLECOL_CALBLD    = 17;
	private final int TABLECOL_DOA       = 18;
	private final int TABLECOL_POA       = 19;

	// options for the yard filters
	private final String YARDFILTER_ALL = "All";
	/**
	 * The yard filter compares against these. A row counts as naval when its Shipyard column text
	 * starts with "Navy".
	 */
	private final String YARDFILTER_NAVAL = "Naval";
	private final String YARDFILTER_MERCHANT = "Merchant";
	
	// options for the queued /pending /halted  /blueprint /building values
	private final String TYPEFILTER_ALL = "All";
	/**
	 * Display text only, used for typeFilterCurrValue. Rows are matched against the SEVFILTER_
	 * strings instead.
	 */
	private final String TYPEFILTER_B = "Building";
	private final String TYPEFILTER_P = "Pending";
	private final String TYPEFILTER_H = "Halted";
	private final String TYPEFILTER_Q = "Queued";
	private final String TYPEFILTER_BP = "BluePrint";
	// options for the class filter
	private final String CLASSFILTER_ALL = "All";
	/**
	 * These groups are matched by prefix on the first word of the Name column. PopulateCombos
	 * appends the per-type strings from Mappings after them, and those are matched by equality.
	 */
	private final String CLASSFILTER_CAPITAL = "CV*/B*/C*/D*";
	private final String CLASSFILTER_CVCVLCVE = "CV/CVL/CVE";
	private final String CLASSFILTER_BBBC = "BB/BC";
	private final String CLASSFILTER_CA = "CA/CL/CLAA/CS";
	private final String CLASSFILTER_DD = "DD/DE";
	private final String CLASSFILTER_AK = "AK Type";
	private final String CLASSFILTER_TK = "TK/AO";

	/**
	 * Exact texts returned by the Status and Calc Status columns. Both the status filter and
	 * SeverityRenderer compare against them, so the spaced "Blue Print" must stay in step with the
	 * renderer's literal.
	 */
	private final String SEVFILTER_H = "Halted";
	private final String SEVFILTER_B = "Building";
	private final String SEVFILTER_P = "Pending";
	private final String SEVFILTER_Q = "Queued";
	private final String SEVFILTER_BP = "Blue Print";

	/**
	 * Calc BR values are stored as these strings. setBCPoints and getCStatus compare them with
	 * equals, so editor items and these constants must stay identical.
	 */
	private final String COMBO_N = "Normal";
	/**
	 * The cell editor items are these same String objects, so a value chosen in the editor is
	 * identical to the constant.
	 */
	private final String COMBO_A = "Accelerated";
	private final String COMBO_H = "Halted";

	/**
	 * Leaves every field at its default, thePanel included, so GetPanel returns null and the
	 * methods that touch the lists or tables cannot run on such an instance.
	 */
	public ShipProductionPanel()
	{
		// do nothing
	}
	
	/**
	 * The order of steps matters. The lists are fetched before the models that read them,
	 * InfoTable is built before the ship model whose setValueAt repaints it, and PopulateCombos
	 * runs only after both BRateCombo and classFilter exist.
	 */
	public ShipProductionPanel(InMemoryDB theDB, Database theDatabaseIn)
	{
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));

		// The panel keeps these Vectors as returned rather than copying them, so changes made
		// through the InMemoryDB show up on the next repaint or Refresh.
		shipProductionList = theDB.GetShipProduction();
		productionList = theDB.GetproductionList();
		theInMemDB = theDB;
		theDatabase = theDatabaseIn;
		
		scInfoList = theInMemDB.GetShipClassList();	
		
		side = theInMemDB.GetCurrentGameSide();

		// Navy and Merchant table
		
		TableModel InfoTableModel = new AbstractTableModel() 
		{
			// Two fixed rows, navy then merchant. Every getValueAt call recomputes all figures by
			// scanning shipProductionList, so each cell costs several full passes over the list.
			public static final long serialVersionUID = 0;

			// Returns the column name.
			public String getColumnName(int col) 
			{
				return colInfoHeaders[col];
			}	
			
			// Returns the number of columns.
			public int getColumnCount() 
			{
				return colInfoHeaders.length;
			}
		
			// Returns the number of rows.
			public int getRowCount()
			{
				return 2;
			}
		
			// Returns the value for the cell at col.
			public Object getValueAt(int row, int col) 
			{	
				// The F fields feed the "ShipYards On" column and the unsuffixed fields feed "Pool
				// Pts". Avail Points is their sum, for example 50 + 120 = 170.
				int navyB =theInMemDB.ProductionGlobalList.elementAt(0).theNavyF;
				int merchB = theInMemDB.ProductionGlobalList.elementAt(0).theMerchF;
				long navyP = theInMemDB.ProductionGlobalList.elementAt(0).theNavy;
				long  merchP = theInMemDB.ProductionGlobalList.elementAt(0).theMerchant;

				// Sum of positive theBuildPts over the rows of that kind flagged IsBuild. With 50
				// shipyard points and 42 needed, Difference shows 8.
				int navyPneed = findMaxPts("Navy");
				int merchPneed = findMaxPts("Merchant");
				
				int navyDiff = navyB - navyPneed;
				int merchDiff = merchB - merchPneed;
	
				// row 0 is the navy, row 1 the merchant
				switch(col)
				{
				case 0: 
					if(row == 0){
					return "Navy";
					} else{
						return "Merchant";}
				case 1: 
					if(row == 0)
					return navyB;
					else
						return merchB;
				case 2: 
					if(row == 0)
					return navyPneed;
					else
					return merchPneed;
				case 3:
					if(row == 0)
						return navyDiff;
					else
						return merchDiff;
					
				case 4: 
					if(row == 0)
					return navyP;
					else
					return merchP;
					
				case 5: 
					if(row == 0)
					return navyB + navyP;
					else
					return merchB + merchP;
					
				// Subtracts the largest aggregate that still fits from the shipyard points, then
				// adds the pool. With navyB 50, findMinPts 40 and navyP 120 the cell shows 130;
				// findMinPts returns 0 for sides other than SIDE_JAPAN.
				case 6: 
					if(row == 0)
					return (navyB - findMinPts("Navy")) + navyP;
					else
					return (merchB- findMinPts("Merchant")) + merchP;
				// The Calc columns use the allocation from setBCPoints. findMaxCPts returns the
				// highest theNavyPC or theMerchPC, and that value exceeds the pool when a row did
				// not fit.
				case 7: 
					if(row == 0)
						return findMaxCPts("Navy");
						else
						return findMaxCPts("Merchant");		
				case 8: 
					if(row == 0)
						return navyB -findMaxCPts("Navy");
						else
						return merchB- findMaxCPts("Merchant");
				// If any row overflowed, findMaxCPts is pool + shipyard + 1, so this cell becomes
				// navyP + navyB − (navyP + navyB + 1) = −1, which the renderer paints red.
				case 9: 
					if(row == 0)
						return  navyP + (navyB -findMaxCPts("Navy"));
					else
						return  merchP + (merchB- findMaxCPts("Merchant"));
				}

				// Reached only for column indices beyond 9.
				return null; 
			}
		
			// Only the calculated columns are editable.
			public boolean isCellEditable(int row, int col) 
			{
				// This model keeps AbstractTableModel's setValueAt, which does nothing, so a value
				// typed here leaves the computed figure unchanged.
				if(col == 7 || col == 8 || col == 9){
				return true;}
				else {return false;}
			}
						
			// Integer for every numeric column, although some cells return long sums.
			// SeverityRenderer_InfoTble formats them by parsing their text, not by casting.
			public Class<?> getColumnClass(int col) 
			{
				Class<?> retValue;
		
				if((col == TABLEGLCOL_TYPE ) ) 
					retValue = String.class;
				else 
					retValue = Integer.class;
			
				return retValue;
			}
			
		}; // End of Table Model
		
		// Overrides the tooltip for the first two columns so they show shipyard counts instead of
		// the renderer's tooltip.
		InfoTable = new JTable(InfoTableModel)
		{

			public static final long serialVersionUID = 0;

			public String getToolTipText(MouseEvent e) 
			{
				String tip = null;
				Point p = e.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				int realCol = convertColumnIndexToModel(col);
				int realRow = convertRowIndexToModel(row);
				if(realCol == 0 || realCol == 1){
					if (realRow == 0){
					// Row 0 queries the naval shipyard device type and row 1 the merchant one. The
					// sum of the true and false GetDeviceBuildingOX results comes first, then the
					// false result, then GetDeviceRepairingOX(true), giving for example
					// "Total/Off/Repair: 15/3/2".
					tip = new StringBuilder("Total/Off/Repair: ").append(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_NAVALSHIPYARD, true) + theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_NAVALSHIPYARD, false)).append("/").append(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_NAVALSHIPYARD, false)).append("/").append(theInMemDB.GetDeviceRepairingOX(Device.DEVICETYPE_NAVALSHIPYARD, true)).toString();
					}
					else{		
					tip = new StringBuilder("Total/Off/Repair: ").append(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_MERCHSHIPYARD, true) + theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_MERCHSHIPYARD, false)).append("/").append(theInMemDB.GetDeviceBuildingOX(Device.DEVICETYPE_MERCHSHIPYARD, false)).append("/").append(theInMemDB.GetDeviceRepairingOX(Device.DEVICETYPE_MERCHSHIPYARD, true)).toString();
					}
				} else 
				{
					// Other columns keep the default behaviour, which asks the cell renderer for
					// its tooltip.
					tip = super.getToolTipText(e);
		    	}

		    	return tip;
			}		
		};
		
		// One row per shipProductionList element. Each getValueAt call resolves the Ship and its
		// ShipClass by ID, so the ID must map to a ship known to the InMemoryDB.
		TableModel theTableModel = new AbstractTableModel() 
		{
			public static final long serialVersionUID = 0;

			// Returns the column name.
			public String getColumnName(int col) 
			{
				return colHeaders[col];
			}	
			
			// Returns the number of columns.
			public int getColumnCount() 
			{
				return colHeaders.length;
			}
		
			// Returns the number of rows.
			public int getRowCount()
			{
				return shipProductionList.size();
			}
		
			// Returns the value for the cell at col.
			public Object getValueAt(int row, int col) 
			{
				int id = shipProductionList.elementAt(row).theID;
				Ship s = theInMemDB.GetShip(id);
				int clid = s.GetClassID();
				// May return null. Only the fuel, cargo and nation cases test for this; the other
				// cases do not use sc.
				ShipClass sc = theInMemDB.GetShipClass(clid);
				// without a class, the fuel, cargo and nation columns fall through to the durability
				switch(col)
				{
				case 0: return id;
				case 1: return shipProductionList.elementAt(row).theShipName;	
				case 2: return s.GetCurrentClassName(theInMemDB);
				case 3: {
					if (sc != null){
					return sc.GetShipFuelPerHex();}	
					}
				case 4:{ 
					if (sc != null){
					return sc.GetCargoPerHex();}	
					}
				case 5: {
					if (sc != null){
					String nation = sc.GetNationString();
					return nation;}	
					else{ 
						return shipProductionList.elementAt(row).theDurability;}

					}			
				case 6: return shipProductionList.elementAt(row).theDurability;
				case 7: return shipProductionList.elementAt(row).theDelay;
				case 8: return shipProductionList.elementAt(row).theAccDelay;
				// Delay beyond thirty times the durability. Durability 5 gives 150, so a delay of
				// 200 shows 50 and a delay of 120 shows 0. isCellEditable uses the same dur * 30
				// limit.
				case 9: 
				{
					int dur = shipProductionList.elementAt(row).theDurability;
					int del = shipProductionList.elementAt(row).theDelay;
					int startacc = (dur * 30);
					if(startacc < del){
						return (del - startacc); 
					}
				else {
					return 0;
					}
				}
				case 10: return shipProductionList.elementAt(row).theStart;
				case 11: return getBPoints(row);
				// The text produced here is what isCellEditable compares with the COMBO_ strings
				// to decide whether the Calc BR cell can be edited.
				case 12: return Mappings.BuildRateString(shipProductionList.elementAt(row).theBuildRate);
				// The yard filter depends on this text beginning with "Navy" for naval rows.
				case 13: {
					boolean type = shipProductionList.elementAt(row).IsNavy;
					if(type){return "Navy";}
					else{return "Merchant";}
				}
				// For SIDE_JAPAN, a building row with a positive rate is Pending when its
				// aggregate exceeds pool + shipyard points. With Nx 170, an aggregate of 180 is
				// Pending and 160 is Building. A non-building row with a positive rate is Queued
				// if IsBluePrint is set and Blue Print if not. Every row with a zero rate is
				// Halted. Other sides never yield Pending or Blue Print.
				case 14: 
				{
					int side = theInMemDB.GetCurrentGameSide();
					boolean type = shipProductionList.elementAt(row).IsNavy;
					boolean build =shipProductionList.elementAt(row).IsBuild;
					long Mx = theInMemDB.GetProductionGlobal().elementAt(0).theMerchant + theInMemDB.GetProductionGlobal().elementAt(0).theMerchF;
					long Nx = theInMemDB.GetProductionGlobal().elementAt(0).theNavy + theInMemDB.GetProductionGlobal().elementAt(0).theNavyF;	
					int buildRate = shipProductionList.elementAt(row).theBuildRate;
					boolean blueP = shipProductionList.elementAt(row).IsBluePrint;
					if(side == Mappings.SIDE_JAPAN){
						if(build && (buildRate > 0) && !type && (shipProductionList.elementAt(row).theMerchP > Mx)) {
							return SEVFILTER_P;
						}
						else if(build && (buildRate > 0) && type && (shipProductionList.elementAt(row).theNavyP > Nx)) {
							return SEVFILTER_P;
						}
						else	{
							// Re-reads the same two fields, so the result matches the
							// non-SIDE_JAPAN branch apart from the Queued/Blue Print split.
							build = shipProductionList.elementAt(row).IsBuild;
							buildRate = shipProductionList.elementAt(row).theBuildRate;
							if(build && (buildRate > 0)){return SEVFILTER_B;}
							else if(!build && (buildRate > 0) && blueP){return SEVFILTER_Q;}
							else if(!build && (buildRate > 0) && !blueP)return SEVFILTER_BP;
							else {return SEVFILTER_H;}
						}
					}
					else	{if(build && (buildRate > 0)){return SEVFILTER_B;}
							else if(!build && (buildRate > 0)){return SEVFILTER_Q;}
							else {return SEVFILTER_H;}}
				}
				// The Calc columns show values that setBCPoints last wrote. Until it first runs,
				// they hold whatever the production records were loaded with.
				case 15: return shipProductionList.elementAt(row).theBuildRateC;
				case 16: return getBCPoints(row);	
				case 17: return getCStatus(row);
				case 18: return shipProductionList.elementAt(row).theDOA;
				case 19:
						{
						// Arrival base text for the ship's arrival port and nation.
						return theInMemDB.GetArrivalBaseString(s.GetArrivalPort(),s.GetNation(),0); 
						}
				// Unreachable for the twenty declared columns.
				default: return SEVFILTER_H;
				}
			}
		
			// Only the Calc BR column is editable, and only while the delay is within the durability limit.
			public boolean isCellEditable(int row, int col) 
			{		
				// Reads the rate, delay and durability through this model's getValueAt, then
				// parses the delay and durability back from their text.
				Object brValue = getValueAt(row, TABLECOL_BR);
				Object delValue = getValueAt(row, TABLECOL_DEL);
				Object durValue = getValueAt(row, TABLECOL_DUR);
			
				String delS= delValue.toString();
				int del = Integer.parseInt(delS);
				
				String durS= durValue.toString();
				int dur = Integer.parseInt(durS);
				
				String val = brValue.toString();
			
		
				// The three clauses differ only in the rate word, so the cell is editable when the
				// rate text is one of the COMBO_ words and the delay is at most dur * 30. With
				// durability 4 the limit is 120, so a delay of 130 locks the cell. matches treats
				// the constant as a regex, which for these plain words is an exact match.
				if(( col == TABLECOL_CALBR && (val.matches(COMBO_N)) && del <= (dur * 30))
				||(col == TABLECOL_CALBR && (val.matches(COMBO_A)) && del <= (dur * 30))
				||(col == TABLECOL_CALBR && (val.matches(COMBO_H)) && del <= (dur * 30))) 
				{
					return true;
				}
			
			return false;
			}	
					
			// Sets the value at a particular row & col position.
			public void setValueAt(Object value, int row, int col) 
			{
				// Stores the new rate, reallocates every row through setBCPoints, and then fires a
				// full data change, because the calculated points and statuses of other rows shift
				// too. ShowTime repaints the summary, whose Calc columns depend on the new
				// allocation.
				if (col == TABLECOL_CALBR) 
				{		 			
					shipProductionList.elementAt(row).theBuildRateC = value.toString();
					setBCPoints();
					getCStatus(row);
				fireTableCellUpdated(row, col);
				fireTableDataChanged();	
				ShowTime(InfoTable);		

				}
			}
			// Integer columns sort numerically in the row sorter. Columns typed Object are
			// compared by their text, except DOA, which gets its own comparator below.
			public Class<?> getColumnClass(int col) 
			{
				Class<?> retValue;
				
				if((col == TABLECOL_ID ) || (col == TABLECOL_FUEL ) 
				|| (col == TABLECOL_CARGO ) || (col == TABLECOL_DUR)
				|| (col == TABLECOL_DEL)
				|| (col == TABLECOL_ACCDEL)
				|| (col == TABLECOL_CANACC_DEL)
				|| (col == TABLECOL_SB)) 
					retValue = Integer.class;
				else if (col == TABLECOL_CALBR)
					retValue = String.class;
				else
					retValue = Object.class;
			
				return retValue;
			}
					
		}; // End of Table Model

		
		// Create the JTable
		theTable = new JTable(theTableModel);
		
		// A separate header renderer for the Calc BR column that sets its colour and tooltip. The
		// other headers keep the table's default renderer.
		JLabel headerRenderer = new DefaultTableCellRenderer();
		String columnName = theTable.getModel().getColumnName(15);
		headerRenderer.createToolTip();

		headerRenderer.setText(columnName);
		headerRenderer.setBackground(new java.awt.Color(192, 165, 126));
		headerRenderer.setToolTipText("Click in the column to change the Build Rate");
		
		TableColumnModel columnModel = theTable.getColumnModel();
		TableColumn comboColumn = columnModel.getColumn(15);
		comboColumn.setHeaderRenderer((TableCellRenderer)headerRenderer);
		// Add a verticalScrollPane
		JScrollPane scrollPane = new JScrollPane(theTable);
		// Left alignment keeps the scroll pane flush with the other components of the BoxLayout.
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		scrollPane.setPreferredSize(new Dimension(656,390));

		// Disable auto resizing
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Preferred widths take effect because auto-resize is off. Past the viewport width the
		// scroll pane scrolls sideways rather than squeezing columns.
		TableColumn co = theTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(35);
		
		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(110);
		
		co = theTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(75);
		
		co = theTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(50);
		
		co = theTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(65);
		
		co = theTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(60);
		
		co = theTable.getColumnModel().getColumn(6);
		co.setPreferredWidth(55);
		
		co = theTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(40);
		
		co = theTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(40);	
		
		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(70);
		
		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(70);
		
		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(70);			
				
		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(70);	
		
		co = theTable.getColumnModel().getColumn(13);
		co.setPreferredWidth(60);	
		
		co = theTable.getColumnModel().getColumn(14);
		co.setPreferredWidth(60);	
		// Colours the Status text by value, and the same renderer is reused for Calc Status.
		co.setCellRenderer(new SeverityRenderer());
		
		co = theTable.getColumnModel().getColumn(15);
		co.setPreferredWidth(70);	
	
		// Filled later by PopulateCombos. DefaultCellEditor puts the chosen item into setValueAt.
		BRateCombo = new JComboBox();	
		co.setCellEditor(new DefaultCellEditor(BRateCombo));
		
		co = theTable.getColumnModel().getColumn(16);
		co.setPreferredWidth(70);
		
		co = theTable.getColumnModel().getColumn(17);
		co.setPreferredWidth(70);
		co.setCellRenderer(new SeverityRenderer());
		// Installed before hideColumns runs, so no column has been moved yet and view and model
		// indices still agree.
		shipSorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(shipSorter);
				
		// Hiding sets the width to zero, so the columns stay in the model. Filters, getValueAt and
		// ExportToCSV still see them. Allies lose the acceleration and calculated columns, and
		// other sides lose Nation.
		if (side == Mappings.SIDE_ALLIES)	
		{
			hideColumns(8);
			hideColumns(9);
			hideColumns(11);
			hideColumns(15);
			hideColumns(16);
			hideColumns(17);
		} else 
		{	hideColumns(5);}
		
        // Revalidates the table whenever it is shown, hidden or moved. On resize it also
        // recomputes the preferred viewport size.
        theTable.addComponentListener(new ComponentListener()
        {
            public void componentShown(ComponentEvent componentevent) 
            {
            	theTable.revalidate();
              }
              
          public void componentHidden(ComponentEvent componentevent) 
          {
        	  theTable.revalidate();

          }

          public void componentMoved(ComponentEvent componentevent) 
          {
        	  theTable.revalidate();
          
          }

          public void componentResized(ComponentEvent evt) 
          {
      	 	Component c = (Component)evt.getSource();
      	 	Dimension newSize = c.getSize();
      	 	
      	 	// adjust width to size of table
      	 	Dimension currTableSize = theTable.getSize();	  
      	 	// The event source is theTable itself, so both sizes are equal and the first branch
      	 	// keeps the width, while the height drops by 80. A 700×500 table yields a 700×420
      	 	// viewport.
      	 	newSize.setSize((newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth() : newSize.getWidth() -30), (newSize.getHeight() -80));
    		theTable.setPreferredScrollableViewportSize(newSize);
    		theTable.revalidate();
    		}
        });
        
        // Expects a date shaped so that characters 3–5 hold a month abbreviation and the year
        // starts at index 7, as in "05 Dec 1941". That date sorts before "12 Mar 1942" on the
        // year. Within the same year GetMonth orders the months, and the final compareTo decides
        // ties by day. A shorter or non-numeric year part makes Integer.valueOf throw.
        shipSorter.setComparator(18,new Comparator<String>() {
            // Compare function to sort by Date
            public int compare(String o1, String o2) {
            	int month1 = 0;
            	int month2 = 0;
            	int year1 = Integer.valueOf(o1.substring(7));
            	int year2 = Integer.valueOf(o2.substring(7));

            	if (year1 > year2) {return 1;} else if (year1 < year2) {return -1;}
            	else if (year1 == year2){
            		String month1S = o1.substring(3,6);
            		String month2S = o2.substring(3,6);
            		// compare the month
            		month1 = GetMonth(month1S);
            		month2 = GetMonth(month2S);
            		if (month1 > month2) {return 1;} else if (month1 < month2) {return -1;}
            	}
            	
            	// compare the date	
            return o1.compareTo(o2);
            }
        });



		// Create a listener to handle changing selections
		ListSelectionModel rowSM = theTable.getSelectionModel();
		// Keeps the detail pane in step with the table selection and records the selected ship ID
		// and status text for the HI cost button.
		rowSM.addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e) 
					{
						//ignore extra messages
						if (e.getValueIsAdjusting()) return;
				
						ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				
						// An empty selection also happens when filtering or sorting removes the
						// selected row. The pane is hidden and both IDs are reset to -1.
						if (lsm.isSelectionEmpty())
						{
							currClassSelected = -1;
							currShipSelected = -1;
							theDetailPanelContents.setVisible(false);
							theDetailPanelContents.validate();
						}
						else
						{ 
							// The first selected view row. theTable.getValueAt takes view
							// coordinates, so the model column constant is converted to its view
							// position first.
							int selectedRow = lsm.getMinSelectionIndex();

							// Get the ship ID
							Object cID = theTable.getValueAt(selectedRow, theTable.convertColumnIndexToView(TABLECOL_ID));
							String ID = cID.toString();
							int shipid = Integer.parseInt(ID);
							currShipSelected = shipid;
							Ship s = theInMemDB.GetShip(shipid);
							int c = s.GetClassID();

							
							// The Status column of the same row supplies rateStr for the HI cost
							// popup.
							Object rateObj = theTable.getValueAt(selectedRow, theTable.convertColumnIndexToView(TABLECOL_BLD));
							rateStr = rateObj.toString();

							currClassSelected = c;
							// Fills the labels before the contents become visible, so old values
							// never show for the new selection.
							ShowSelectedClass();
							theDetailPanelContents.setVisible(true);	
							theDetailPanelContents.validate();
							
						}
				}
				}
		);

		// Build the panel showing the selected ship class
		theDetailPanel = new JPanel();
		theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.PAGE_AXIS));	

		// The minimum size lets the split pane divider push the detail area down to a small strip.
		Dimension minimumSize = new Dimension(100, 50);
		theDetailPanel.setMinimumSize(minimumSize);
		theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Wraps the whole detail panel, so the fixed-width layouts below scroll instead of
		// clipping when the lower pane is narrow.
		final JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);
		
		
		theDetailPanelContents = new JPanel();
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		theDetailPanel.add(theDetailPanelContents);
		theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Stays hidden until the first selection.
		theDetailPanelContents.setVisible(false);
		theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Set up contents of the detail panel that do not change		
			JPanel topPart = new JPanel();
			// Lays out horizontally: the class image on the left, then a small gap, then the label
			// grid.
			topPart.setLayout(new BoxLayout(topPart, BoxLayout.LINE_AXIS));
			topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
			theDetailPanelContents.add(topPart);
			
			// Add in an area for the model	
			theSelectedImage = new JLabel();
			theSelectedImage.setAlignmentY(Component.TOP_ALIGNMENT);
			topPart.add(theSelectedImage);
			topPart.add(Box.createRigidArea(new Dimension(5, 0)));
	
			// Three label/value column pairs. Value widths are capped at 40, 60 and 130 pixels,
			// and the magnifier icon sits at the end of the Upgrade row.
			JPanel rhs = new JPanel();
			GroupLayout rhsLayout = new GroupLayout(rhs);
			rhs.setLayout(rhsLayout);
			rhsLayout.setAutoCreateGaps(true);
			rhsLayout.setAutoCreateContainerGaps(true);
			topPart.add(rhs);
		
			// bottom part
			JPanel bottomPart = new JPanel();	
			// The weapon grid, with one header label per column above one multi-line value label.
			GroupLayout bottomLayout = new GroupLayout(bottomPart);
			theDetailPanelContents.add(bottomPart);
			bottomPart.setLayout(bottomLayout);
			bottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
			bottomLayout.setAutoCreateGaps(false);
			bottomLayout.setAutoCreateContainerGaps(false);
			
			// start creating the detail sections
			JLabel idLabel = new JLabel("ID:");
			// Values use a plain variant of the label font, so they stand apart from their
			// captions.
			Font cfont = idLabel.getFont();
			Font vfont = cfont.deriveFont(Font.PLAIN);
			theSelectedClassID = new JLabel("xx");		
			theSelectedClassID.setFont(vfont);

			JLabel cnameLabel = new JLabel("Name:");
			theSelectedClassName = new JLabel("xx");	
			theSelectedClassName.setFont(vfont);

			JLabel ctypeLabel = new JLabel("Type:");
			theSelectedClassType = new JLabel("xx");		
			theSelectedClassType.setFont(vfont);

			JLabel maxSpdLabel = new JLabel("Max Speed:");
			theSelectedMaxSpeed = new JLabel("xx");	
			theSelectedMaxSpeed.setFont(vfont);

			JLabel crsSpdLabel = new JLabel("Cruise Speed:");
			theSelectedCrsSpeed = new JLabel("xx");	
			theSelectedCrsSpeed.setFont(vfont);

			JLabel manSpdLabel = new JLabel("Manuever Speed:");
			theSelectedManSpeed = new JLabel("xx");	
			theSelectedManSpeed.setFont(vfont);
			
			JLabel endLabel = new JLabel("Endurance:");
			theSelectedEndurance = new JLabel("xx");	
			theSelectedEndurance.setFont(vfont);
			
			JLabel fuelLabel = new JLabel("Fuel:");
			theSelectedFuel = new JLabel("xx");	
			theSelectedFuel.setFont(vfont);
			
			JLabel durLabel = new JLabel("Durability:");
			theSelectedDurability = new JLabel("xx");		
			theSelectedDurability.setFont(vfont);
			
			JLabel beltArmLabel = new JLabel("Belt Armor:");
			theSelectedBeltArmor = new JLabel("xx");	
			theSelectedBeltArmor.setFont(vfont);
		
			JLabel deckArmLabel = new JLabel("Deck Armor:");
			theSelectedDeckArmor = new JLabel("xx");	
			theSelectedDeckArmor.setFont(vfont);
			
			JLabel towerArmLabel = new JLabel("Tower Armor:");
			theSelectedTowerArmor = new JLabel("xx");	
			theSelectedTowerArmor.setFont(vfont);
			
			JLabel capacityLabel = new JLabel("Air Cap:");
			theSelectedAirCapacity = new JLabel("xx");	
			theSelectedAirCapacity.setFont(vfont);
			
			JLabel availLabel = new JLabel("Available:");
			theSelectedAvailDate = new JLabel("xx");
			theSelectedAvailDate.setFont(vfont);

			JLabel upgradeLabel = new JLabel("Upgrade To:");
			theSelectedUpgrade = new JLabel("xx");
			theSelectedUpgrade.setFont(vfont);
			
			// Magnifying glass icon showing the upgrade comparison
			java.net.URL magnifierURL = ShipClassPanel.class.getResource(
		    "images/magnifier.gif");
			// The icon's tooltip is replaced by ShowSelectedClass with the upgrade comparison of
			// each selected class.
			ImageIcon magnifierIcon = new ImageIcon(magnifierURL);
			theSelectedMagIcon = new JLabel(magnifierIcon);
							
			JLabel tonnageLabel = new JLabel("Tonnage:");
			theSelectedTonnage = new JLabel("xx");
			theSelectedTonnage.setFont(vfont);		
			
			JLabel capLabel = new JLabel("Capacity (T/C/L):");
			theSelectedCapacity = new JLabel("xx");
			theSelectedCapacity.setFont(vfont);	
			
			JLabel convertLabel = new JLabel("Class Convert To:");
			theSelectedConvert = new JLabel("xx");
			theSelectedConvert.setFont(vfont);	

			JLabel devLabel = new JLabel("Device");
			theSelectedWeaponDevice = new JLabel("xx");
			theSelectedWeaponDevice.setFont(vfont);
			
			JLabel numLabel = new JLabel("Num");
			theSelectedWeaponNum = new JLabel("xx");
			theSelectedWeaponNum.setFont(vfont);
				
			JLabel faceLabel = new JLabel("Face");
			theSelectedWeaponFace = new JLabel("xx");
			theSelectedWeaponFace.setFont(vfont);
			
			JLabel mountLabel = new JLabel("Mount");
			theSelectedWeaponMount = new JLabel("xx");
			theSelectedWeaponMount.setFont(vfont);
			
			JLabel armorLabel = new JLabel("Armor");
			theSelectedWeaponArmor = new JLabel("xx");
			theSelectedWeaponArmor.setFont(vfont);
			
			JLabel rangeLabel = new JLabel("Range");
			theSelectedWeaponRange = new JLabel("xx");
			theSelectedWeaponRange.setFont(vfont);
			
			JLabel penLabel = new JLabel("Pen");
			theSelectedWeaponPen = new JLabel("xx");
			theSelectedWeaponPen.setFont(vfont);
			
			JLabel ammoLabel = new JLabel("Ammo");
			theSelectedWeaponAmmo = new JLabel("xx");
			theSelectedWeaponAmmo.setFont(vfont);
						
			// set up the main layout
			rhsLayout.setHorizontalGroup(
					rhsLayout.createSequentialGroup()
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(idLabel)
							.addComponent(maxSpdLabel)	
							.addComponent(endLabel)
							.addComponent(beltArmLabel)
							.addComponent(capacityLabel)
							.addComponent(tonnageLabel)	)
							
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(theSelectedClassID, 0, 40, 40)
							.addComponent(theSelectedMaxSpeed, 0, 40, 40)	
							.addComponent(theSelectedEndurance, 0, 40, 40)	
							.addComponent(theSelectedBeltArmor, 0, 40, 40)
							.addComponent(theSelectedAirCapacity, 0, 40, 40)
							.addComponent(theSelectedTonnage, 0, 40, 40))
					.addPreferredGap(ComponentPlacement.UNRELATED)
							
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(ctypeLabel)
							.addComponent(crsSpdLabel)
							.addComponent(fuelLabel)
							.addComponent(deckArmLabel)
							.addComponent(availLabel)
							.addComponent(capLabel))
							
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(theSelectedClassType, 0, 60, 60)
							.addComponent(theSelectedCrsSpeed, 0, 60, 60)
							.addComponent(theSelectedFuel, 0, 60, 60)	
							.addComponent(theSelectedDeckArmor, 0, 60, 60)							
							.addComponent(theSelectedAvailDate, 0, 60, 60)	
							.addComponent(theSelectedCapacity))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(cnameLabel)
							.addComponent(manSpdLabel)	
							.addComponent(durLabel)	
							.addComponent(towerArmLabel)
							.addComponent(upgradeLabel)
							.addComponent(convertLabel))
							
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(theSelectedClassName, 0, 130, 130)
							.addComponent(theSelectedManSpeed, 0, 130, 130)	
							.addComponent(theSelectedDurability, 0, 130, 130)	
							.addComponent(theSelectedTowerArmor, 0, 130, 130)
							.addComponent(theSelectedUpgrade, 0, 60, 60)
							.addComponent(theSelectedConvert, 0, 130, 130))
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(theSelectedMagIcon))
			);
			
			
			// Six rows, each aligned on the text baseline and pairing three captions with their
			// values, in the same order as the horizontal groups.
			rhsLayout.setVerticalGroup(
				rhsLayout.createSequentialGroup()
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(idLabel)
							.addComponent(theSelectedClassID)
							.addComponent(ctypeLabel)
							.addComponent(theSelectedClassType)	
							.addComponent(cnameLabel)
							.addComponent(theSelectedClassName))
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(maxSpdLabel)
							.addComponent(theSelectedMaxSpeed)
							.addComponent(crsSpdLabel)
							.addComponent(theSelectedCrsSpeed)
							.addComponent(manSpdLabel)
							.addComponent(theSelectedManSpeed))
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(endLabel)	
							.addComponent(theSelectedEndurance)
							.addComponent(fuelLabel)
							.addComponent(theSelectedFuel)		
							.addComponent(durLabel)
							.addComponent(theSelectedDurability))
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(beltArmLabel)
							.addComponent(theSelectedBeltArmor)
							.addComponent(deckArmLabel)
							.addComponent(theSelectedDeckArmor)
							.addComponent(towerArmLabel)
							.addComponent(theSelectedTowerArmor))		
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(capacityLabel)
							.addComponent(theSelectedAirCapacity)
							.addComponent(availLabel)
							.addComponent(theSelectedAvailDate)
							.addComponent(upgradeLabel)
							.addComponent(theSelectedUpgrade)	
							.addComponent(theSelectedMagIcon))
					.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(tonnageLabel)
							.addComponent(theSelectedTonnage)
							.addComponent(capLabel)
							.addComponent(theSelectedCapacity)
							.addComponent(convertLabel)
							.addComponent(theSelectedConvert))
				);
			
			// Each value label receives an HTML block with one line per weapon from
			// ShowSelectedClass. Line n of every column therefore belongs to the same weapon, and
			// the grid needs only one row of value labels.
			bottomLayout.setHorizontalGroup(
				bottomLayout.createSequentialGroup()
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(devLabel, 0, 150, 150)
							.addComponent(theSelectedWeaponDevice, 0, 150, 150))
					.addPreferredGap(ComponentPlacement.UNRELATED)
							
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(numLabel)
							.addComponent(theSelectedWeaponNum))
					.addPreferredGap(ComponentPlacement.UNRELATED)
							
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(faceLabel)
							.addComponent(theSelectedWeaponFace))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(mountLabel)
							.addComponent(theSelectedWeaponMount))
					.addPreferredGap(ComponentPlacement.UNRELATED)
							
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(armorLabel)
							.addComponent(theSelectedWeaponArmor))
					.addPreferredGap(ComponentPlacement.UNRELATED)
							
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(rangeLabel, 0, 50, 50)
							.addComponent(theSelectedWeaponRange, 0, 50, 50))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(penLabel)
							.addComponent(theSelectedWeaponPen))
					.addPreferredGap(ComponentPlacement.UNRELATED)
							
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
							.addComponent(ammoLabel)
							.addComponent(theSelectedWeaponAmmo))		
			);
			
			// The captions row aligns on the baseline; the value row aligns to the top, so the
			// HTML lines start level with each other.
			bottomLayout.setVerticalGroup(	
					bottomLayout.createSequentialGroup()
					.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
							.addComponent(devLabel)
							.addComponent(numLabel)
							.addComponent(faceLabel)
							.addComponent(mountLabel)
							.addComponent(armorLabel)
							.addComponent(rangeLabel)
							.addComponent(penLabel)
							.addComponent(ammoLabel))

				.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(theSelectedWeaponDevice)
						.addComponent(theSelectedWeaponNum)
						.addComponent(theSelectedWeaponFace)
						.addComponent(theSelectedWeaponMount)
						.addComponent(theSelectedWeaponArmor)
						.addComponent(theSelectedWeaponRange)
						.addComponent(theSelectedWeaponPen)
						.addComponent(theSelectedWeaponAmmo))
				
					
			);

		
		// The ship table sits in the upper pane and the class detail in the lower, with the
		// divider set 450 pixels down.
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
		theSplitPane.setDividerLocation(450);
			
		

		// Add the filters			
			JPanel filterPane = new JPanel();
			// A horizontal strip holding every filter control and the display mode buttons. For
			// Allies the nonRussian box is appended to it at the end of the constructor.
			filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
			filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
			filterPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 3, 6));
		{
			JLabel filterLabel = new JLabel("Filters:  ");
			filterPane.add(filterLabel);
			
			filterPane.add(Box.createRigidArea(new Dimension(5,0)));
			
			// Filter by ShipYard 
			JLabel yardFiltLabel = new JLabel("ShipYard:");
			filterPane.add(yardFiltLabel);
			filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		
			// Each of these controls, and each check box below, reports to actionPerformed, which
			// rebuilds the row filter from the current state of every control.
			yardFilter = new JComboBox();
			yardFilter.addItem(YARDFILTER_ALL);
			yardFilter.addItem(YARDFILTER_NAVAL);
			yardFilter.addItem(YARDFILTER_MERCHANT);
			yardFilter.addActionListener(this);
			yardFilter.setPreferredSize(new Dimension(100,25));
			yardFilter.setMinimumSize(new Dimension(100,25));
			yardFilter.setMaximumSize(new Dimension(100,25));
			filterPane.add(yardFilter);
			
			filterPane.add(Box.createRigidArea(new Dimension(10,0)));
			
			// Filter by Class
			JLabel classFiltLabel = new JLabel("Class:");
			filterPane.add(classFiltLabel);
	
			// Left empty here; PopulateCombos adds its items once the block finishes.
			classFilter = new JComboBox();
			classFilter.setPreferredSize(new Dimension(120,25));
			classFilter.setMinimumSize(new Dimension(120,25));
			classFilter.setMaximumSize(new Dimension(120,25));
			classFilter.addActionListener(this);
			filterPane.add(classFilter);
			
			filterPane.add(Box.createRigidArea(new Dimension(5,0)));
			
			// Status filter label
			JLabel statusFilterLabel = new JLabel("Status:");
			filterPane.add(statusFilterLabel);

			filterPane.add(Box.createRigidArea(new Dimension(6,0)));

			// Filter by Status
			java.net.URL filterMenuURL = AlertPanel.class.getResource(
		    "images/application_put.gif");
			// The label acts as a button: mouseClicked opens typeFilterPopup beside it.
			ImageIcon filterMenuIcon = new ImageIcon(filterMenuURL);
			typeFilterButton = new JLabel(filterMenuIcon);
			typeFilterButton.addMouseListener(this);
			filterPane.add(typeFilterButton);
			
			// Create the popup menu for the button
			typeFilterPopup = new JPopupMenu();
			// Resets all five boxes. The check boxes start selected, so the initial status filter
			// lets every row through.
			objTypeFilterAll = new JMenuItem("All");
			objTypeFilterAll.addActionListener(this);
			typeFilterPopup.add(objTypeFilterAll);

			typeFilterPopup.addSeparator();
		
			objTypeFilterB = new JCheckBox("Building");
			objTypeFilterB.setSelected(true);
			objTypeFilterB.addActionListener(this);
			typeFilterPopup.add(objTypeFilterB);
			
			objTypeFilterP = new JCheckBox("Pending");
			objTypeFilterP.setSelected(true);
			objTypeFilterP.addActionListener(this);
			typeFilterPopup.add(objTypeFilterP);
		
			objTypeFilterH = new JCheckBox("Halted");
			objTypeFilterH.setSelected(true);
			objTypeFilterH.addActionListener(this);
			typeFilterPopup.add(objTypeFilterH);
			
			objTypeFilterQ = new JCheckBox("Queued");
			objTypeFilterQ.setSelected(true);
			objTypeFilterQ.addActionListener(this);
			typeFilterPopup.add(objTypeFilterQ);
			
			objTypeFilterBP= new JCheckBox("BluePrint");
			objTypeFilterBP.setSelected(true);
			objTypeFilterBP.addActionListener(this);
			typeFilterPopup.add(objTypeFilterBP);
						
			// Add the current status filter label
			filterPane.add(Box.createRigidArea(new Dimension(3,0)));
			// Starts as "All", which matches the five boxes being selected.
			typeFilterCurrValue = new JLabel("All");
			Font bfont = typeFilterCurrValue.getFont();
			Font pfont = bfont.deriveFont(Font.PLAIN);
			typeFilterCurrValue.setFont(pfont);
			typeFilterCurrValue.setPreferredSize(new Dimension(250,25));
			typeFilterCurrValue.setMinimumSize(new Dimension(250,25));
			typeFilterCurrValue.setMaximumSize(new Dimension(250,25));
			filterPane.add(typeFilterCurrValue);
			
			
			JLabel showTitle = new JLabel("Show:");
			filterPane.add(showTitle);
			
			// Normal hides the Fuel/Hex and Cargo columns, and the cargo view restores them.
			// Neither option changes the row filter.
			normalButton = new JRadioButton("Normal");
			normalButton.setFont(vfont);
			normalButton.setSelected(true);
			normalButton.setActionCommand("Normal");
			normalButton.addActionListener(this);
			filterPane.add(normalButton);
			
			cargoButton = new JRadioButton("Fuel&Cargo Efficiency");
			cargoButton.setFont(vfont);
			cargoButton.setActionCommand("Cargo");
			cargoButton.addActionListener(this);
			filterPane.add(cargoButton);
			
			// Group the radio buttons
			ButtonGroup showBG = new ButtonGroup();
			showBG.add(normalButton);
			showBG.add(cargoButton);
			// Must run here, after classFilter is created inside this block; BRateCombo already
			// exists from the table setup.
			PopulateCombos();
		}
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		
		// Buttons for the HI cost and optimum charts
		java.net.URL historyURL = ShipProductionPanel.class.getResource(
		    "images/chart_line.gif");
		// Both buttons open dialogs from actionPerformed, and both refuse to do so for Allies.
		ImageIcon historyIcon = new ImageIcon(historyURL);
		historyButton = new JButton("HI cost...", historyIcon);
		historyButton.addActionListener(this);
		buttonPane.add(historyButton);
		OptimaBt = new JButton();
		
		buttonPane.add(OptimaBt);
		OptimaBt.setText("Optimum");
		OptimaBt.addActionListener(this);
		thePanel.add(filterPane);
		InfoScrollPane = new JScrollPane(InfoTable);
		InfoScrollPane.setPreferredSize(new Dimension(650,57));
		InfoScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		InfoTable.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Sized for the header plus two rows, matching the fixed row count of the summary model.
		InfoTable.setPreferredSize(new Dimension(644,32));

		TableColumn coInfo = InfoTable.getColumnModel().getColumn(0);
		coInfo.setPreferredWidth(30);
		
		 coInfo = InfoTable.getColumnModel().getColumn(1);
		coInfo.setPreferredWidth(40);
		
		coInfo = InfoTable.getColumnModel().getColumn(4);
		coInfo.setPreferredWidth(40);	
		
		coInfo = InfoTable.getColumnModel().getColumn(5);
		coInfo.setPreferredWidth(50);		
		
		coInfo = InfoTable.getColumnModel().getColumn(2);
		coInfo.setPreferredWidth(50);	
		
		coInfo = InfoTable.getColumnModel().getColumn(3);
		coInfo.setPreferredWidth(40);	
		// Red for negative values on Difference, Calc Pts Need and Calc Pool.NextTurn.
		coInfo.setCellRenderer(new SeverityRenderer_InfoTble());
		coInfo = InfoTable.getColumnModel().getColumn(6);
		coInfo.setPreferredWidth(50);
		
		coInfo = InfoTable.getColumnModel().getColumn(7);
		coInfo.setPreferredWidth(60);	
		coInfo.setCellRenderer(new SeverityRenderer_InfoTble());
		coInfo = InfoTable.getColumnModel().getColumn(8);
		coInfo.setPreferredWidth(60);
		
		coInfo = InfoTable.getColumnModel().getColumn(9);
		coInfo.setPreferredWidth(100);
		coInfo.setCellRenderer(new SeverityRenderer_InfoTble());

		// Hides the fuel and cargo columns, matching normalButton's initial selection.
		ShowNormal();

		// Allies get the nonRussian check box and no summary table; other sides get the summary
		// table between the filter bar and the split pane.
		if (side == Mappings.SIDE_ALLIES) {

		russianCheckBox = new JCheckBox();	
		filterPane.add(russianCheckBox);
		russianCheckBox.setText("nonRussian");
		russianCheckBox.addActionListener(this);
		} else {
		thePanel.add(InfoScrollPane);
		}
		thePanel.add(theSplitPane);
		thePanel.add(buttonPane);

	}
	
	/**
	 * Class filter entries come in two tiers: the fixed prefix groups first, then one entry per
	 * class type from 1 to Mappings.MAX_SHIPCLASS_TYPES, matched by exact first word.
	 */
	private void PopulateCombos()
	{
		// Populate the build rate combo
		BRateCombo.addItem(COMBO_N);
		BRateCombo.addItem(COMBO_A);
		BRateCombo.addItem(COMBO_H);
		
		
		// Populate the class combos
		classFilter.addItem(CLASSFILTER_ALL);
		classFilter.addItem(CLASSFILTER_CAPITAL);
		classFilter.addItem(CLASSFILTER_CVCVLCVE);
		classFilter.addItem(CLASSFILTER_BBBC);
		classFilter.addItem(CLASSFILTER_CA);
		classFilter.addItem(CLASSFILTER_DD);
		classFilter.addItem(CLASSFILTER_AK);
		classFilter.addItem(CLASSFILTER_TK);
		for (int i = 1; i <= Mappings.MAX_SHIPCLASS_TYPES; i++)
			classFilter.addItem(Mappings.ClassTypeString(i));
	}	
	
	/**
	 * The columns keep their model data and only drop to zero width. getColumn takes a view
	 * position here, unlike hideColumns.
	 */
	private void ShowNormal()
	{	
		hideColumn(theTable.getColumnModel().getColumn(3));
		hideColumn(theTable.getColumnModel().getColumn(4));


	}

	private void ShowCargo()
	{
		showColumn(theTable.getColumnModel().getColumn(3),55);
		showColumn(theTable.getColumnModel().getColumn(4),65);


	}
	
	/**
	 * Setting all three widths to zero collapses the column without removing it from the column
	 * model.
	 */
	private void hideColumn(TableColumn co)
	{
		co.setMinWidth(0);
		co.setMaxWidth(0);
		co.setPreferredWidth(0);
	}
	
	/**
	 * Sets a minimum of w and a maximum of 200, so the user can widen the restored column up to
	 * 200 pixels.
	 */
	private void showColumn(TableColumn co, int w )
	{
		co.setMinWidth(w);
		co.setMaxWidth(200);
		co.setPreferredWidth(w);
		
	}
	/**
	 * Source-specific work runs first. The nonRussian box, the history button and the Optimum
	 * button return early. Every other event, the display mode buttons included, falls through to
	 * rebuild the combined filter from the current control states.
	 */
	public void actionPerformed(ActionEvent e) 
	{ 	
		if (e.getSource() == normalButton)
		{
			ShowNormal();
		}
		else if (e.getSource() == cargoButton)
		{
			ShowCargo();
		}
		if (e.getSource() == russianCheckBox)
		{
			// Setup a russian check box filter
			RowFilter<Object,Object> russianShipFilter =
					new RowFilter<Object,Object>()
					{
						// Checks only the nation, so while it is installed the yard, class and
						// status choices have no effect until another control fires.
						public boolean include(
								RowFilter.Entry<? extends Object, ? extends Object> entry
								)
						{
							boolean nationPart = true;
							
							if (russianCheckBox.isSelected())
							{
								// Case-insensitive test on the Nation column text.
								if (entry.getStringValue(
										TABLECOL_NATION).equalsIgnoreCase("Soviet"))
									nationPart = false;
								else
									nationPart = true;
							}
							else
								nationPart = true;
							
							return nationPart;
						}
					};
				shipSorter.setRowFilter(russianShipFilter);
				return;
		}
		
		
		if (e.getSource() == historyButton)
		{
			// Production History
			if (side == Mappings.SIDE_ALLIES)
			{
				JOptionPane.showMessageDialog(thePanel,
						"Not implemented for Allies",
						"Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// The popup needs a ship; -1 means the selection is empty.
			if (currShipSelected == -1)
			{
				JOptionPane.showMessageDialog(thePanel,
						"Select a ship first",
						"Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			} 
			else
			{
				// Passes the selected ship and the Status text captured when the row was selected.
				ShipProductionPanelPopUp.showDialog(thePanel, thePanel, "Ship HI Cost", theInMemDB, currShipSelected, rateStr);
				return;
			}
	
		}
		
		if (e.getSource() == OptimaBt)
		{
			// Optimum production chart
			if (side == Mappings.SIDE_ALLIES)
			{
				JOptionPane.showMessageDialog(thePanel,
						"Not implemented for Allies",
						"Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
				// Opens even without a selection, in which case the ship ID passed is -1.
				ShipProductionChartPanelPopUp.showDialog(thePanel, thePanel, "Ship HI Cost", theInMemDB, currShipSelected);
				return;
	
		}
		
		// Handle the status filter highlight options 
		if (e.getSource() == objTypeFilterAll)
		{
			// Changing setSelected from code fires no action events, so the summary text is set
			// directly here.
			objTypeFilterB.setSelected(true);
			objTypeFilterP.setSelected(true);
			objTypeFilterH.setSelected(true);
			objTypeFilterQ.setSelected(true);
			objTypeFilterBP.setSelected(true);
			typeFilterCurrValue.setText(TYPEFILTER_ALL);
		} else 
			if (e.getSource() == objTypeFilterB || e.getSource() == objTypeFilterP || e.getSource() == objTypeFilterH || e.getSource() == objTypeFilterQ || e.getSource() == objTypeFilterBP)
			{
				// Update the filter field
				Boolean b = objTypeFilterB.isSelected();
				// Builds the summary text in a fixed order. With Building and Halted checked it
				// reads "Building, Halted"; with nothing checked it reads "(none)".
				Boolean p = objTypeFilterP.isSelected();
				Boolean h = objTypeFilterH.isSelected();
				Boolean q = objTypeFilterQ.isSelected();
				Boolean blue = objTypeFilterBP.isSelected();
				String selString = "";
				if (b) selString += TYPEFILTER_B;
				if (p)
				{
					if (selString.length() > 0) selString += ", ";
					selString += TYPEFILTER_P;
				}
				if (h)
				{
					if (selString.length() > 0) selString += ", ";
					selString += TYPEFILTER_H;
				}
				
				if(q)
				{
					if (selString.length() > 0) selString += ", ";
					selString += TYPEFILTER_Q;
				}
				// The BluePrint box also shows or hides the Can Accelerate column, at 60 pixels
				// wide or 0. For Allies the column stays hidden.
				if(blue)
				{
					if (side != Mappings.SIDE_ALLIES)
					{
					theTable.getColumnModel().getColumn(9).setMinWidth(60);
					theTable.getColumnModel().getColumn(9).setMaxWidth(60);
					theTable.getColumnModel().getColumn(9).setPreferredWidth(60);	
					}
					if (selString.length() > 0) selString += ", ";
					selString += TYPEFILTER_BP;
				} else {
					theTable.getColumnModel().getColumn(9).setMinWidth(0);
					theTable.getColumnModel().getColumn(9).setMaxWidth(0);
					theTable.getColumnModel().getColumn(9).setPreferredWidth(0);
				}	
							
				if (selString.length() == 0)
					selString += "(none)";
				typeFilterCurrValue.setText(selString);
				
			}
			
			
		// get the current values for all the filters
		String currentYardFilterValue = (String)yardFilter.getSelectedItem();
		// Every control is read again here, so the filter always reflects the full current state,
		// whichever control fired.
		String currentClassFilterValue = (String)classFilter.getSelectedItem();
		Boolean currentTypeFilterBValue = objTypeFilterB.isSelected();
		Boolean currentTypeFilterPValue = objTypeFilterP.isSelected();
		Boolean currentTypeFilterHValue = objTypeFilterH.isSelected();
		Boolean currentTypeFilterQValue = objTypeFilterQ.isSelected();
		Boolean currentTypeFilterBPValue = objTypeFilterBP.isSelected();
		// True only when all five status boxes are checked.
		Boolean allObjType = currentTypeFilterBValue&currentTypeFilterPValue&currentTypeFilterHValue&currentTypeFilterQValue&currentTypeFilterBPValue;

		

		// With every choice permissive the filter is removed outright rather than installing one
		// that accepts everything.
		if (currentYardFilterValue.equals(YARDFILTER_ALL) && allObjType
				&& currentClassFilterValue.equals(CLASSFILTER_ALL))
			// all records
			shipSorter.setRowFilter(null);
		else
		{
			// Setup the combined yard / status / class / nation filter
			RowFilter<Object,Object> shipFilter =
				new RowFilter<Object,Object>()
				{
					// Reads the controls each time a row is tested rather than capturing them. The
					// sorter only re-runs it when a filter is set or the table data changes.
					public boolean include(
						RowFilter.Entry<? extends Object, ? extends Object> entry)
					{
						boolean yardPart = true;
						boolean statusPart = true;
						boolean classPart = true;
						boolean nationPart = true;
						
						String yardSetting = (String)yardFilter.getSelectedItem();
						String classSetting = (String)classFilter.getSelectedItem();
						Boolean b = objTypeFilterB.isSelected();
						Boolean p = objTypeFilterP.isSelected();
						Boolean h = objTypeFilterH.isSelected();
						Boolean q = objTypeFilterQ.isSelected();
						Boolean blue = objTypeFilterBP.isSelected();
						Boolean statusall = b&p&h&q&blue;
						
						// Nation Filter for Allies Russian
						if (side == Mappings.SIDE_ALLIES)							
						{
							// Only Allies have the check box, which is why this read sits inside
							// the side test.
							if (russianCheckBox.isSelected())
							{
								if (entry.getStringValue(TABLECOL_NATION).equalsIgnoreCase(
										"Soviet"))
									nationPart = false;
								else
									nationPart = true;
							}
							else
								nationPart = true;
						}
						else
							nationPart = true;
				
						// yard filter
						if (yardSetting.equals(YARDFILTER_ALL))
						{
							yardPart = true;
						}
						else
						{
							// Tests the Shipyard column text: rows beginning with "Navy" are naval
							// and all others are merchant.
							String loc = entry.getStringValue(
									TABLECOL_SY);
							Boolean navy;
							if (loc.startsWith("Navy"))
								navy = true;
							else
								navy = false;
							
							if (yardSetting.equals(YARDFILTER_NAVAL))
							{
								if (navy)
									yardPart = true;
								else
									yardPart = false;
							} 
								else if (yardSetting.equals(YARDFILTER_MERCHANT))
								{
									if (!navy)
										yardPart = true;
									else
										yardPart = false;
								}
						}
						
						// status filter
						if (statusall)
						{
						statusPart = true;
						} else
						{
							// Compares the Status column only; Calc Status plays no part in
							// filtering.
							String typeStr = entry.getStringValue(TABLECOL_BLD);
							if (b && typeStr.equals(SEVFILTER_B))
								statusPart = true;
							else if (p && typeStr.equals(SEVFILTER_P))
								statusPart = true;
							else if (q && typeStr.equals(SEVFILTER_Q))
								statusPart = true;
							else if (h && typeStr.equals(SEVFILTER_H))
								statusPart = true;
							else if (blue && typeStr.equals(SEVFILTER_BP))
								statusPart = true;
							else 
								statusPart = false;
							
						}					

						// Class filter, matched on the first word of the ship name
						if (classSetting.equals(CLASSFILTER_ALL))
							classPart = true;
						else
						{
							String n = entry.getStringValue(TABLECOL_NAME);
							String[] parts = n.split(" ");
							// Prefix tests on the first word, so "CL Yubari" passes both the
							// capital and the CA/CL/CLAA/CS groups. The "B" prefix accepts any
							// first word starting with B. The AK group also accepts words starting
							// with "xAK".
							if (classSetting.equals(CLASSFILTER_CAPITAL) && (parts[0].startsWith("CV") || parts[0].startsWith("B")|| parts[0].startsWith("CA") || parts[0].startsWith("CL") || parts[0].startsWith("CS") || parts[0].startsWith("DD") || parts[0].startsWith("DE")))
								classPart = true;
							else if (classSetting.equals(CLASSFILTER_CVCVLCVE) && (parts[0].startsWith("CV")))
								classPart = true;
							else if (classSetting.equals(CLASSFILTER_BBBC) && (parts[0].startsWith("B")))
								classPart = true;
							else if (classSetting.equals(CLASSFILTER_CA) && (parts[0].startsWith("CA") || parts[0].startsWith("CL") || parts[0].startsWith("CS")))
								classPart = true;
							else if (classSetting.equals(CLASSFILTER_DD) && (parts[0].startsWith("DD") || parts[0].startsWith("DE")))
								classPart = true;
							else if (classSetting.equals(CLASSFILTER_AK) && (parts[0].startsWith("AK") || parts[0].startsWith("xAK") || parts[0].startsWith("AKL") || parts[0].startsWith("xAKL")))
								classPart = true;
							else if (classSetting.equals(CLASSFILTER_TK) && (parts[0].startsWith("TK") || parts[0].startsWith("AO")))
								classPart = true;								
							else if (parts[0].equals(classSetting))
								classPart = true;
							else
								classPart = false;

						}
						// A row is shown only when all four parts agree.
						if (yardPart && statusPart && classPart && nationPart)
							return true;
						else
							return false;
					}
				};
			
			// Set the filter
			shipSorter.setRowFilter(shipFilter);
			
		}	
	}

	/**
	 * Linear search for the position of currClassSelected in scInfoList. When no class matches, it
	 * returns scInfoList.size(), and elementAt in ShowSelectedClass then throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int GetClassID()
	{
		int i = 0;
		
		for (i = 0; i < scInfoList.size(); i++)
			if (currClassSelected == scInfoList.elementAt(i).theID)
				break;
			
		return i;
	}
	
	private void ShowSelectedClass()
	{
		// Find the right class first
		int ID = GetClassID();
		// Indexes by list position, not by class ID.
		ShipClass sc = scInfoList.elementAt(ID);
		
		theSelectedClassID.setText(String.valueOf(sc.GetID()));
		theSelectedClassName.setText(sc.GetName());
		theSelectedClassType.setText(sc.GetTypeString());
		theSelectedMaxSpeed.setText(String.valueOf(sc.GetMaxSpeed()));
		theSelectedCrsSpeed.setText(String.valueOf(sc.GetCruiseSpeed()));
		theSelectedManSpeed.setText(String.valueOf(sc.GetManSpeed()));
		theSelectedEndurance.setText(String.valueOf(sc.GetEndurance()));
		theSelectedFuel.setText(String.valueOf(sc.GetFuel()));
		theSelectedDurability.setText(String.valueOf(sc.GetDurability()));
		theSelectedBeltArmor.setText(String.valueOf(sc.GetBeltArmor()));
		theSelectedDeckArmor.setText(String.valueOf(sc.GetDeckArmor()));
		theSelectedTowerArmor.setText(String.valueOf(sc.GetTowerArmor()));
		theSelectedAirCapacity.setText(String.valueOf(sc.GetCapacity()));
		theSelectedAvailDate.setText(sc.GetAvailable());

		theSelectedUpgrade.setText(String.valueOf(sc.GetUpgrade()));
		theSelectedTonnage.setText(String.valueOf(sc.GetTonnage()));
		theSelectedCapacity.setText(String.valueOf(sc.GetTroopCapacity())+"/"
									+String.valueOf(sc.GetCargoCapacity())+"/"
									+String.valueOf(sc.GetLiquidCapacity()));
		// Text from getConvert: either "none" or a space-separated list of type strings.
		theSelectedConvert.setText(getConvert(sc));
		
		// Wrapped in html tags so the tooltip renders any HTML markup in the comparison text.
		String upString = new StringBuilder("<html>").append(sc.GetUpgradeComparison(theInMemDB)).append("</html>").toString();		
		theSelectedMagIcon.setToolTipText(upString);

		Properties prop = theInMemDB.GetProperties();
		// The image is looked up in the art directory under the configured base directory, using
		// the file name stored on the class.
		String dir = prop.GetDirectory() + Properties.ART_DIRECTORY;
		String bmName = sc.GetBitmapFilename();    
		File theImageFile = new File(dir, bmName);
		try
		{
			// A failed read logs a warning and clears the image, so the image from the previously
			// selected class does not stay on screen.
			BufferedImage image = ImageIO.read(theImageFile);
			ImageIcon icon = new ImageIcon(image);
			theSelectedImage.setIcon(icon);
			
		}
		catch(IOException e)
		{
			// Clearing the icon prevents the previously selected class's picture from staying on
			// screen.
			theSelectedImage.setIcon(null);
			System.out.println("WARNING: Unable to open bitmap file <" +
					theImageFile.getName() + ">");
		}
			
		Vector<ShipClassWeapon> weaponList = sc.GetWeaponList();
		
		// Each column string collects one line per weapon separated by <br>, so the labels line up
		// row by row in the bottom grid.
		String weaponNameString = "<html>";
		String weaponNumString = "<html>";
		String weaponFaceString = "<html>";
		String weaponMountString = "<html>";
		String weaponArmorString = "<html>";
		String weaponRangeString = "<html>";
		String weaponPenString = "<html>";
		String weaponAmmoString = "<html>";
		for (int w = 0; w < weaponList.size(); w++)
		{
			// Looks up each weapon's Device to get its name, range and penetration; count, facing,
			// turret, armour and ammo come from the ShipClassWeapon entry.
			int weaponID = weaponList.elementAt(w).GetWeaponID();
			Device weapon = theInMemDB.GetDevice(weaponID);
			
			weaponNameString += weapon.GetName() + "<br>";
			weaponNumString += "x" + weaponList.elementAt(w).GetWeaponNum() + "<br>";
			weaponFaceString += weaponList.elementAt(w).GetWeaponFaceString() + "<br>";
			weaponMountString += "(" + weaponList.elementAt(w).GetWeaponTurret() + ")<br>";
			weaponArmorString += weaponList.elementAt(w).GetWeaponArmor() + "<br>";
			
			// A range of 12 is shown as "12,000", while 0 is shown as NA.
			if (weapon.GetRange() == 0)
				weaponRangeString += "NA<br>";
			else
				weaponRangeString += weapon.GetRange() + ",000<br>";
			
			// Zero ammo shows NA for both penetration and ammo, whatever penetration the device
			// has.
			if (weaponList.elementAt(w).GetWeaponAmmo() == 0)
				weaponPenString += "NA<br>";
			else
				weaponPenString += weapon.GetPenetration() + "<br>";

			if (weaponList.elementAt(w).GetWeaponAmmo() == 0)
				weaponAmmoString += "NA<br>";
			else
				weaponAmmoString += weaponList.elementAt(w).GetWeaponAmmo() + "<br>";
		
		}

		weaponNameString += "</html>";
		weaponNumString += "</html>";
		weaponFaceString += "</html>";
		weaponMountString += "</html>";
		weaponArmorString += "</html>";
		weaponRangeString += "</html>";
		weaponPenString += "</html>";
		weaponAmmoString += "</html>";
			
		theSelectedWeaponDevice.setText(weaponNameString);
		theSelectedWeaponNum.setText(weaponNumString);
		theSelectedWeaponFace.setText(weaponFaceString);
		theSelectedWeaponMount.setText(weaponMountString);
		theSelectedWeaponArmor.setText(weaponArmorString);
		theSelectedWeaponRange.setText(weaponRangeString);
		theSelectedWeaponPen.setText(weaponPenString);
		theSelectedWeaponAmmo.setText(weaponAmmoString);
		

	}
	/**
	 * Lists the class types this class can be converted to, or "none".
	 */
	public String getConvert(ShipClass sc) {
		// Returns "none" for a class with no conversion set, a class belonging to another side, or
		// a class not marked convert-from. Otherwise it lists the type of every class in the same
		// set marked convert-to or convert-both, each followed by a space. sc appears in its own
		// list when it is convert-both, and the result is empty when nothing matches.
		String retVal = "";
		if (sc.GetClassConvertSet() == 0 || sc.GetSide() != side || (sc.GetSpecialAttribute() != Mappings.CONVERT_FROM && sc.GetSpecialAttribute() != Mappings.CONVERT_BOTH)) {
			return "none";
		} else {
			Vector<ShipClass> classInfoList = theInMemDB.GetShipClassList();
			Iterator<ShipClass> classIt = classInfoList.iterator();
			while (classIt.hasNext()) {
				ShipClass aClass = classIt.next();
				if (sc.GetClassConvertSet() == aClass.GetClassConvertSet() && (aClass.GetSpecialAttribute() == Mappings.CONVERT_TO || aClass.GetSpecialAttribute() == Mappings.CONVERT_BOTH))
				{
					retVal += Mappings.ClassTypeString(aClass.GetType()) + " ";
				}
			}				
			return retVal;
		}
	}
	
	/**
	 * "points / aggregate" text for building rows, taking the navy or merchant aggregate to match
	 * the row's kind. Returns null for rows not flagged IsBuild, which shows as a blank cell and
	 * exports as "".
	 */
	public String getBPoints(int row){
		boolean type = shipProductionList.elementAt(row).IsNavy;
		boolean build = shipProductionList.elementAt(row).IsBuild;
		if(type && build){return shipProductionList.elementAt(row).theBuildPts + " / " + shipProductionList.elementAt(row).theNavyP;
		} else if(!type && build){
			return   shipProductionList.elementAt(row).theBuildPts + " / " + shipProductionList.elementAt(row).theMerchP;
		}
		return null;
			}
			
	/**
	 * Only SIDE_JAPAN gets a computed status; every other side, and any rate text outside the
	 * three COMBO_ words, gives Halted. Under Normal, status 30 maps to Queued and 100 to Blue
	 * Print. Status 10 maps to Building when the calculated aggregate fits within pool + shipyard
	 * points; anything else maps to Pending. Under Accelerated only the fit decides.
	 */
	public String getCStatus (int row){
			int side = theInMemDB.GetCurrentGameSide();
			boolean naval = shipProductionList.elementAt(row).IsNavy;
			// The same limits as setBCPoints, so a row it allocated shows Building and a row given
			// the overflow marker shows Pending.
			long Mx = theInMemDB.GetProductionGlobal().elementAt(0).theMerchant + theInMemDB.GetProductionGlobal().elementAt(0).theMerchF;
			long Nx = theInMemDB.GetProductionGlobal().elementAt(0).theNavy + theInMemDB.GetProductionGlobal().elementAt(0).theNavyF;	
			int buildstatus = shipProductionList.elementAt(row).thebuildStatus;

			if(side == Mappings.SIDE_JAPAN){ 

			if(naval){
				
				if(shipProductionList.elementAt(row).theBuildRateC.equals(COMBO_H)){
					return SEVFILTER_H;
				} else if(shipProductionList.elementAt(row).theBuildRateC.equals(COMBO_N)){
					if(buildstatus == 30)
					{return SEVFILTER_Q;}
					else if(buildstatus == 100)
					{return SEVFILTER_BP;}
					else if((buildstatus == 10) && (shipProductionList.elementAt(row).theNavyPC <= Nx)){
						return SEVFILTER_B;
					}
					else{
						return SEVFILTER_P;
					}

				} else if(shipProductionList.elementAt(row).theBuildRateC.equals(COMBO_A)){
							if(shipProductionList.elementAt(row).theNavyPC<= Nx){
								return SEVFILTER_B;			 
							}else{
								return SEVFILTER_P;
							}
				}
				
			}else if(!naval){
				if(shipProductionList.elementAt(row).theBuildRateC.equals(COMBO_H)){
					return SEVFILTER_H;
				} else if(shipProductionList.elementAt(row).theBuildRateC.equals(COMBO_N)){
					if(buildstatus == 30)
					{return SEVFILTER_Q;}
					else if(buildstatus == 100)
					{return SEVFILTER_BP;}
					else if(buildstatus == 10 && (shipProductionList.elementAt(row).theMerchPC <= Mx)){
						return SEVFILTER_B;
					}
					else{
						return SEVFILTER_P;
					}

				} else if(shipProductionList.elementAt(row).theBuildRateC.equals(COMBO_A)){
							if(shipProductionList.elementAt(row).theMerchPC<= Mx){
								return SEVFILTER_B;			 
							}else{
								return SEVFILTER_P;
							}
				}
			}	
		}
		
		return SEVFILTER_H;
	}
	
	/**
	 * Uses CanBuild rather than IsBuild. Text appears for status 10, or for status 30 when
	 * theBuildRateC is the COMBO_A object itself; every other case returns null and shows blank.
	 */
	public String getBCPoints(int row){
			String CBR = shipProductionList.elementAt(row).theBuildRateC;
			boolean type = shipProductionList.elementAt(row).IsNavy;
			boolean build = shipProductionList.elementAt(row).CanBuild;
			int buildStatus = shipProductionList.elementAt(row).thebuildStatus;

			if(type && build && (buildStatus == 10 || (buildStatus == 30 && CBR == COMBO_A) )){
				return shipProductionList.elementAt(row).theBuildPtsC + " / " + shipProductionList.elementAt(row).theNavyPC;
				} else if(!type && build && (buildStatus == 10 || (buildStatus == 30 && CBR == COMBO_A) )){
					return   shipProductionList.elementAt(row).theBuildPtsC + " / " + shipProductionList.elementAt(row).theMerchPC;
				}
			return null;
	}

	/**
	 * Greedy allocation in list order with one running total per kind. A row's cost is its
	 * durability under Normal (status 30 and 100 cost nothing), durability for status 30 under
	 * Accelerated, and three times durability for status 10 under Accelerated. A row is funded
	 * only if its cost fits in the remaining pool + shipyard points. theBuildRateC must be
	 * non-null for every row, because it is compared with equals.
	 */
	public void setBCPoints() {

		long theNavyTPoints = theInMemDB.ProductionGlobalList.elementAt(0).GetNavy();
		long theMerchantTPoints = theInMemDB.ProductionGlobalList.elementAt(0).GetMerchant();
		long theNavyFactory = theInMemDB.GetProductionGlobal().elementAt(0).theNavyF;
		long theMerchFactory = theInMemDB.GetProductionGlobal().elementAt(0).theMerchF;
		long Mx = theMerchantTPoints + theMerchFactory;
		long Nx = theNavyTPoints + theNavyFactory;
		// These carry across iterations. A row that is Halted or unfunded records the aggregate
		// value left in theNavyP or theMerchP by an earlier row.
		int theNavyP = 0;
		int theNavyPtemp = 0;
		int theMerchP = 0;
		int theMerchPtemp = 0;
		int theBuildPts = 0;
		int DUR;
		boolean naval;
		int buildstatus;

		// Worked trace with Nx 10 and three Normal navy rows of status 10 and durability 6, 6 and
		// 3. The first row fits, giving aggregate 6. The second needs 6 but only 4 remain, so it
		// records 11 with 0 points. The third fits the remaining 4, giving aggregate 9.
		for (int i = 0; i < shipProductionList.size(); i++) {

			DUR = shipProductionList.elementAt(i).theDurability;
			naval = shipProductionList.elementAt(i).IsNavy;
			buildstatus = shipProductionList.elementAt(i).thebuildStatus;

			if (naval == true) {
				if (shipProductionList.elementAt(i).theBuildRateC.equals(COMBO_H)) {
					shipProductionList.elementAt(i).theBuildPtsC = 0;
				} else if (shipProductionList.elementAt(i).theBuildRateC.equals(COMBO_N)) {

					// Under Normal, status 30 and 100 rows get no points but still record the
					// carried aggregate below.
					if (buildstatus == 30 || buildstatus == 100) {
						shipProductionList.elementAt(i).theBuildPtsC = 0;
					} else {
						theBuildPts = DUR;
						if (theBuildPts <= (Nx - theNavyPtemp)) {
							theNavyP = theNavyPtemp + DUR;
							theNavyPtemp = theNavyP;
							shipProductionList.elementAt(i).theBuildPtsC = DUR;
						} else {
							// A row that does not fit records Nx + 1 as its aggregate so that
							// getCStatus sees it as over the limit and shows Pending. theNavyPtemp
							// is not advanced, so a later, smaller row can still fit. The cast
							// narrows to int, so a pool above Integer.MAX_VALUE wraps.
							theNavyP = (int) Nx + 1;
							shipProductionList.elementAt(i).theBuildPtsC = 0;
						}
					}
				} else if (shipProductionList.elementAt(i).theBuildRateC.equals(COMBO_A)) {

					// Status 100 under Accelerated costs nothing. For statuses other than 10, 30
					// and 100, theBuildPtsC keeps its previous value.
					if (buildstatus == 100) {
						shipProductionList.elementAt(i).theBuildPtsC = 0;
					}

					if (buildstatus == 30) {
						theBuildPts = DUR;
						if (theBuildPts <= (Nx - theNavyPtemp)) {
							theNavyP = theNavyPtemp + theBuildPts;
							theNavyPtemp = theNavyP;
							shipProductionList.elementAt(i).theBuildPtsC = theBuildPts;
						} else {
							theNavyP = (int) Nx + 1;
							shipProductionList.elementAt(i).theBuildPtsC = 0;
						}
					}
					if (buildstatus == 10) {
						// Accelerating a status 10 row triples its cost: durability 4 needs 12
						// points of headroom.
						theBuildPts = DUR * 3;
						if (theBuildPts <= (Nx - theNavyPtemp)) {
							theNavyP = theNavyPtemp + theBuildPts;
							theNavyPtemp = theNavyP;
							shipProductionList.elementAt(i).theBuildPtsC = theBuildPts;
						} else {
							theNavyP = (int) Nx + 1;
							shipProductionList.elementAt(i).theBuildPtsC = 0;
						}
					}
				}
				// Written even when the row took no points, so findMaxCPts and getCStatus see
				// either the running total or the overflow marker.
				shipProductionList.elementAt(i).theNavyPC = theNavyP;
			}
			// Mirrors the naval branch, using the merchant limit Mx and merchant running totals.
			if (naval == false) {
				if (shipProductionList.elementAt(i).theBuildRateC.equals(COMBO_H)) {
					shipProductionList.elementAt(i).theBuildPtsC = 0;
				} else if (shipProductionList.elementAt(i).theBuildRateC.equals(COMBO_N)) {

					if (buildstatus == 30 || buildstatus == 100) {
						shipProductionList.elementAt(i).theBuildPtsC = 0;
					} else {
						theBuildPts = DUR;
						if (theBuildPts <= (Mx - theMerchPtemp)) {
							theMerchP = theMerchPtemp + DUR;
							theMerchPtemp = theMerchP;
							shipProductionList.elementAt(i).theBuildPtsC = DUR;
						} else {
							theMerchP = (int) Mx + 1;
							shipProductionList.elementAt(i).theBuildPtsC = 0;
						}
					}
				} else if (shipProductionList.elementAt(i).theBuildRateC.equals(COMBO_A)) {
					if (buildstatus == 100) {
						shipProductionList.elementAt(i).theBuildPtsC = 0;
					}

					if (buildstatus == 30) {
						theBuildPts = DUR;
						if (theBuildPts <= (Mx - theMerchPtemp)) {
							theMerchP = theMerchPtemp + theBuildPts;
							theMerchPtemp = theMerchP;
							shipProductionList.elementAt(i).theBuildPtsC = theBuildPts;
						} else {
							theMerchP = (int) Mx + 1;
							shipProductionList.elementAt(i).theBuildPtsC = 0;
						}
					}
					if (buildstatus == 10) {
						theBuildPts = DUR * 3;
						if (theBuildPts <= (Mx - theMerchPtemp)) {
							theMerchP = theMerchPtemp + theBuildPts;
							theMerchPtemp = theMerchP;
							shipProductionList.elementAt(i).theBuildPtsC = theBuildPts;
						} else {
							theMerchP = (int) Mx + 1;
							shipProductionList.elementAt(i).theBuildPtsC = 0;
						}

					}
				}
				shipProductionList.elementAt(i).theMerchPC = theMerchP;
			}
		}
	}	
	
	
	
	/**
	 * Highest calculated aggregate among rows of the requested kind. Running totals only grow, so
	 * this is the last funded total, unless some row overflowed, in which case it is pool +
	 * shipyard + 1. Any argument other than "Navy" selects merchant rows.
	 */
	public int findMaxCPts(String navytype) {
		int ptsNTemp = 0;
		for (int i = 0; i < shipProductionList.size(); i++) {

			if (navytype.equals("Navy")) {
				if (shipProductionList.elementAt(i).theNavyPC > ptsNTemp && shipProductionList.elementAt(i).IsNavy) {
					ptsNTemp = shipProductionList.elementAt(i).theNavyPC;

				}
			} else if (!navytype.equals("Navy") && shipProductionList.elementAt(i).theMerchPC > ptsNTemp && !shipProductionList.elementAt(i).IsNavy) {
				ptsNTemp = shipProductionList.elementAt(i).theMerchPC;
			}
		}
		return ptsNTemp;
	}
	
	
	/**
	 * Sums theBuildPts over building rows of the requested kind, including zero or negative
	 * values, unlike findMaxPts.
	 */
	public int findPts(String navytype){
		int PtsTotal = 0;
			
	for(int i = 0; i < shipProductionList.size();i++){
			
		if(navytype.equals("Navy")){	
			if(shipProductionList.elementAt(i).IsBuild && shipProductionList.elementAt(i).IsNavy){		
		PtsTotal = PtsTotal +  shipProductionList.elementAt(i).theBuildPts;
				}
			}
		else if(!navytype.equals("Navy") && shipProductionList.elementAt(i).IsBuild  && !shipProductionList.elementAt(i).IsNavy) {
		PtsTotal = PtsTotal + shipProductionList.elementAt(i).theBuildPts; 			
			}
			}return PtsTotal;
	}
	
/**
 * Sums only positive theBuildPts over building rows of the requested kind. Any argument other than
 * "Navy" counts merchant rows, so with no matching rows the result is 0.
 */
public int findMaxPts(String navytype){
		int PtsTotal = 0;
			
	for(int i = 0; i < shipProductionList.size();i++){
			
		if(navytype.equals("Navy")){	
				if( shipProductionList.elementAt(i).IsBuild && shipProductionList.elementAt(i).theBuildPts > 0 && shipProductionList.elementAt(i).IsNavy){
					PtsTotal = PtsTotal + shipProductionList.elementAt(i).theBuildPts; 	
					}
				}
		else if(!navytype.equals("Navy") && shipProductionList.elementAt(i).IsBuild &&  shipProductionList.elementAt(i).theBuildPts > 0 && !shipProductionList.elementAt(i).IsNavy) 
			{
				PtsTotal = PtsTotal + shipProductionList.elementAt(i).theBuildPts; 	
				}
		}
	return PtsTotal; 
	}

/**
 * Largest current aggregate that still fits within pool + shipyard points, among SIDE_JAPAN rows
 * that are building with a positive rate. With Nx 170 and aggregates 60, 120 and 180 it returns
 * 120. Other sides always get 0.
 */
public int findMinPts(String navytype){
	int side = theInMemDB.GetCurrentGameSide();
	long Mx = theInMemDB.GetProductionGlobal().elementAt(0).theMerchant + theInMemDB.GetProductionGlobal().elementAt(0).theMerchF;
	long Nx = theInMemDB.GetProductionGlobal().elementAt(0).theNavy + theInMemDB.GetProductionGlobal().elementAt(0).theNavyF;	
	int tempBR = 0;
	for(int row = 0; row < shipProductionList.size(); row++){
		
		boolean type = shipProductionList.elementAt(row).IsNavy;
		boolean build =shipProductionList.elementAt(row).IsBuild;
		int buildRate = shipProductionList.elementAt(row).theBuildRate;
		
		if(side == Mappings.SIDE_JAPAN && navytype == "Navy" ){
			if(build && buildRate > 0 && type && (shipProductionList.elementAt(row).theNavyP <= Nx) && (shipProductionList.elementAt(row).theNavyP > tempBR)){
				tempBR = shipProductionList.elementAt(row).theNavyP;
			}	
			}
		else if(side == Mappings.SIDE_JAPAN && navytype != "Navy" && build && buildRate > 0 && !type && (shipProductionList.elementAt(row).theMerchP <= Mx) && (shipProductionList.elementAt(row).theMerchP > tempBR)) {
			tempBR = shipProductionList.elementAt(row).theMerchP;
						}
		}
return tempBR;
}


	/**
	 * Specific repainter function.
	 */
		public void ShowTime(JTable ml){
		// A null table is ignored; otherwise repaint makes the summary model recompute every
		// visible cell.
		if (ml == null)
			return;
	ml.repaint();
		}
		
		/**
		 * Custom Cell Renderer to show negative values in red
		 */
		private class SeverityRenderer_InfoTble extends DefaultTableCellRenderer 
		{
			/**
			 * The renderer component is reused for every cell, so the foreground is set on each
			 * call rather than only for negative values.
			 */
			public static final long serialVersionUID = 0;
			
			public void setValue(Object value) 
			{
				// Parses the cell text as an int, so every column using this renderer must produce
				// whole numbers within int range.
				int val = Integer.parseInt(value.toString());
				if (val < 0)
					setForeground(Color.RED);
				else
					setForeground(Color.BLACK);
				setText(value.toString());
			}
		}
		
		
		/**
		 * Colours the Status and Calc Status texts. Each call starts from the table's default
		 * foreground, so unlisted text stays in that colour.
		 */
		private class SeverityRenderer extends DefaultTableCellRenderer 
		{
			public static final long serialVersionUID = 0;
			
			public void setValue(Object value) 
			{
				String val = (String)value;
				if (val.equals("Building"))
					setForeground(Color.GREEN);
				else if (val.equals("Queued"))
					setForeground(Color.gray);
				else if (val.equals("Pending"))
					setForeground(Color.ORANGE);
				else if (val.equals("Halted"))
					setForeground(Color.RED);
				else if (val.equals("Blue Print"))
					setForeground(Color.BLUE);
				
				// The text is shown unchanged; only its colour varies.
				setText(val);
			}
		}

	    /**
	     * Case-insensitive three-letter match. "Dec" and any unrecognised text both map to 12, so
	     * malformed months sort last within a year.
	     */
	    public int GetMonth(String month)
	    {
	    	int monthNum = 0;

	    	if (month.equalsIgnoreCase("Jan"))
	    		monthNum = 1;
	    	else if (month.equalsIgnoreCase("Feb"))
	    		monthNum = 2;
	    	else if (month.equalsIgnoreCase("Mar"))
	    		monthNum = 3;
	    	else if (month.equalsIgnoreCase("Apr"))
	    		monthNum = 4;
	    	else if (month.equalsIgnoreCase("May"))
	    		monthNum = 5;
	    	else if (month.equalsIgnoreCase("Jun"))
	    		monthNum = 6;
	    	else if (month.equalsIgnoreCase("Jul"))
	    		monthNum = 7;
	    	else if (month.equalsIgnoreCase("Aug"))
	    		monthNum = 8;
	    	else if (month.equalsIgnoreCase("Sep"))
	    		monthNum = 9;
	    	else if (month.equalsIgnoreCase("Oct"))
	    		monthNum = 10;
	    	else if (month.equalsIgnoreCase("Nov"))
	    		monthNum = 11;
	    	else
	    		monthNum = 12;

	    	
	    	return monthNum;
	    }
	    
	    /**
	     * Pool plus shipyard points for the navy, the same Nx limit that setBCPoints and
	     * getCStatus compute inline.
	     */
	    public long NavalTotal()
		{
			long NavalTotal;
			NavalTotal = (theInMemDB.ProductionGlobalList.elementAt(0).theNavy + theInMemDB.ProductionGlobalList.elementAt(0).theNavyF);
			return NavalTotal;
		}
		
		
		/**
		 * The merchant counterpart of NavalTotal, equal to the Mx limit used elsewhere.
		 */
		public long MerchTotal()
		{
			long MercTotal;
			MercTotal = (theInMemDB.ProductionGlobalList.elementAt(0).theMerchant + theInMemDB.ProductionGlobalList.elementAt(0).theMerchF);
			return MercTotal;
		}
	/**
	 * Empty bodies satisfy the MouseListener interface; only mouseClicked acts.
	 */
	public void mousePressed(MouseEvent e) 
	{
			
	}

	public void mouseReleased(MouseEvent e) 
	{
	
	}

	public void mouseEntered(MouseEvent e) 
	{
	}
	
	public void mouseExited(MouseEvent e) 
	{
	}

	
	/**
	 * Converts the model index to its current view position before zeroing the widths, so it works
	 * after the user has moved columns.
	 */
	public void hideColumns(int col){
		int viewCol = theTable.convertColumnIndexToView(col);
		theTable.getColumnModel().getColumn(viewCol).setMinWidth(0);
		theTable.getColumnModel().getColumn(viewCol).setMaxWidth(0);
		theTable.getColumnModel().getColumn(viewCol).setPreferredWidth(0);
	
	}

	/**
	 * Opens the status popup at the click point, relative to the icon label.
	 */
	public void mouseClicked(MouseEvent e) 
	{	
		// Just the object type filter choice
		if (e.getSource() == typeFilterButton)
		{
			typeFilterPopup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Writes the ship table as CSV in model order. With filter set, rows the sorter hides are
	 * skipped. Every cell is quoted and embedded quotes are doubled, so Name "A "B"" becomes "A
	 * ""B""". Zero-width hidden columns are still exported. Errors are printed rather than thrown.
	 */
	public void ExportToCSV(File theFile, boolean filter)
	{

		try (BufferedWriter output = new BufferedWriter( new FileWriter(theFile)))
		{
			TableModel mod = theTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			
			for (int col = 0; col < cols; col++)
			{
				output.write("\"" + mod.getColumnName(col) + "\"");
				if (col < cols -1) output.write(',');
			}
			output.newLine();

			for (int row = 0; row < rows; row++)
			{
				// Returns -1 for rows excluded by the current row filter, which is the test used
				// below.
				int visrow = shipSorter.convertRowIndexToView(row);
				if (!filter ||
						(filter && visrow != -1))
				{
					for (int col = 0; col < cols; col++)
					{
						// Null cells, such as points text for non-building rows, export as an
						// empty quoted field.
						if (mod.getValueAt(row, col) != null)
						{
							String colVal = mod.getValueAt(row, col).toString();
							output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
						}
						else
							output.write("\"\"");
	
						if (col < cols -1) output.write(',');
					}
					output.newLine();
				}
			}
			
			output.close();
		}
		catch (FileNotFoundException fnf)
		{
			// Caught before IOException because it is a subclass of it; reversing the two catch
			// clauses would not compile.
			System.out.println("ERROR: Cannot open CSV file.");
		} 
		catch (IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
		
	}	
	
	/**
	 * Returns the root panel built by the two-argument constructor; callers embed it themselves.
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}

	/**
	 * Makes the table and its sorter re-read every row from the shared list. The calculated fields
	 * are not recomputed and the summary table is not repainted.
	 */
	public void Refresh()
	{
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}
	
	
}
