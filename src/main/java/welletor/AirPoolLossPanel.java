/*
 * Builds a Swing tab pane that shows aircraft pool, factory, air group and engine data from the
 * in-memory database, and lets the user filter, sort, inspect and export it. The constructor wires
 * several AbstractTableModels directly onto the database's lists, gives each JTable its own
 * TableRowSorter, and installs comparators that parse the composite "a (b)" cell strings.
 * Selecting an overview row records its model index and re-filters the factory and air group
 * tables to match it. One ActionListener serves all of the panel's buttons, check boxes and combo
 * boxes by testing the event source. After an overview filter change, reCalculate sums the visible
 * rows and writes the totals into the aggregate entry of the list.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Owns the panel and every component on it; the other methods reach the tables, sorters and combo
 * boxes through fields set in the two-argument constructor, so they assume that constructor has
 * run.
 */
public class AirPoolLossPanel implements ActionListener {
	/**
	 * Root container returned by GetPanel; it stacks the tab pane vertically inside an 8 to 10
	 * pixel empty border.
	 */
	private JPanel thePanel;

	private JPanel theOverviewPanel;
	private JPanel topButtonsPanel;
	private JPanel bottomButtonsPanel;

	private JPanel theDetailPanelContents;
	private JPanel theDetailPanel;

	private JPanel bottomPanelOverview;
	private JSplitPane splitPaneV;

	private JLabel jLabel_IL;
	private JButton historyButton;
	private JButton achistoryButton;

	private JTable theOverviewTable;

	private JTable theEngineTable;

	private JTable theAirGroupTable;

	private JTable engineTable;

	/**
	 * Overview headers, 27 entries, so getColumnCount is 27 and the columns run 0 to 26. Each
	 * index must match the AIRFRAME_TABLECOL constant of the same value, because getValueAt, the
	 * comparators and the filters address columns by those numbers.
	 */
	private String[] colHeadersOverview = { "ID", "Aircraft", "Type", "E#", "Engine", "Engine Use", "Pool", "Bld(mth)",
			"Repair", "X Bld", "X Rep", "Research", "LossTurn(Total)", "Used", "TBO.YTA", "upg(total)", "Reinf.Needed",
			"Rec.Bld", "Grp Planes", "Next", "Avail", "End", "Fcty Upgrade", "Upgrade", "Fcty Upg No's", "Nat",
			"Attrib" };

	/**
	 * Engine table headers; the engine model's switch and the comparators on columns 3, 8, 10 and
	 * 13 rely on this order, with column 13 holding the year/month availability string.
	 */
	private String[] colHeadersEngines = { "ID", "Engine", "Pool", "Building", "Repairing", "Not Building",
			"Not Repairing", "Factory Total", "Pl Fcty Use(R&D)", "Pot. Eng Use", "+/- Day(Mth)", "TBO Use", "HI Use",
			"Avail" };
	/**
	 * Air group headers in the order of the TABLECOL constants; both group filters read columns 4
	 * to 7, 11 and 14 of an entry by these positions.
	 */
	private String[] colHeadersGrps = { "ID", "Name", "Model", "Type", "Ready", "Repair", "Reserve", "Max", "Diff",
			"Exp", "Pilots", "Arrival", "Nation", "Location", "Reinf avail" };

	/**
	 * Factory headers. The second "ID", at index 3, is the factory's own ID, the column that both
	 * the aircraft and the engine selections filter on.
	 */
	private String[] colHeadersBaseObj = { "ID", "Base", "Region", "ID", "Factory", "Building", "Repairing",
			"Not Building", "Not Repairing", "Fail", "Warnings" };

	/**
	 * Planning headers; changeHeader replaces the labels from index 3 onward with month/year text.
	 */
	private String[] colHeadersPlan = { "ID", "Engine", "Building", "Now", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "11" };

	private JLabel theSelectedImage;
	private JLabel theSelectedAircraftID;
	private JLabel theSelectedAircraftName;
	private JLabel theSelectedAircraftType;
	private JLabel theSelectedMaxSpeed;
	private JLabel theSelectedCruiseSpeed;
	private JLabel theSelectedMaxAlt;
	private JLabel theSelectedClimb;
	private JLabel theSelectedManeuver;
	private JLabel theSelectedDurability;
	private JLabel theSelectedArmor;
	private JLabel theSelectedEndurance;
	private JLabel theSelectedMaxLoad;
	private JLabel theSelectedAvailDate;
	private JLabel theSelectedUpgrade;
	private JLabel theSelectedBuildRate;
	private JLabel theSelectedWeaponDevice;
	private JLabel theSelectedWeaponNum;
	private JLabel theSelectedWeaponFace;
	private JLabel theSelectedWeaponEffec;
	private JLabel theSelectedWeaponPen;
	private JLabel theSelectedWeaponRange;
	private JLabel theSelectedWeaponAcc;
	private JLabel theSelectedRanges;
	private JLabel theSelectedServiceRating;
	private JLabel theSelectedGunValue;
	private JLabel theSelectedAttrib;

	private JCheckBox fctCbx;
	private JCheckBox cvCCbx;

	private JScrollPane detailScrollPane;

	private JButton afstatsBtn;
	private JCheckBox checkBox;
	private JComboBox engineCB;
	private JLabel engineFiltLabel;
	private JComboBox statusCB;
	private JComboBox groupCbx;
	private JLabel statusFiltLabel;
	private JButton SwitchGui;
	private JTextField totalNeededTB;
	private JTextField prodTimeTB;
	private JTextField prodTB;
	private JTextField total2buildTB;
	private JTextField upgradeDiffTB;
	private JTextField upgradeReadyTB;
	private JTextField diffEPTB;
	private JTextField shortfallTB;
	private JTextField pool_total_TBox;
	private JScrollPane planeScrollPane;
	private JLabel engine_detailsLB;
	private JLabel engineLB;
	private JTable engine_detailsTB;
	private JScrollPane engineDetailsScrollPane;
	private JPanel enginePanel;
	private JLabel typeLB;
	private JScrollPane baseScrollPane;
	private JScrollPane engineScrollPane1;
	private JScrollPane agroupScrollPane1;
	private JTextField ytaPlaneNo;
	private JTextField upgrd_PG_TF;
	private JTextField existingPLno;
	private JTable baseobjTble;
	private JButton engPlanningButton;
	private JButton engSwitchTble;
	private JTable planningTable;
	private JComboBox typeCBox;
	private JComboBox planeCB;
	private JComboBox nationCBox;

	/**
	 * Lists taken from the database in the constructor; the table models read them by model row
	 * index on every paint, so rows stay in list order until a sorter reorders the view.
	 */
	private Vector<AirPoolLoss> acPoolLossList;
	private Vector<Engines> engineList;
	private Vector<Aircraft> acList;
	private Vector<AirGroup> acGRlist;
	private Vector<BaseObject> baseobjectList;
	/**
	 * Each table that shows the factory model has its own sorter, because a sorter carries its own
	 * sort keys and filter: regionSorter follows the aircraft selection and regionSorter2 follows
	 * the engine selection.
	 */
	private TableRowSorter<TableModel> regionSorter;
	private TableRowSorter<TableModel> regionSorter2;
	/**
	 * Sorter of the overview table. It holds one row filter at a time, so the combo-box filter,
	 * the CV filter and a null filter replace each other.
	 */
	private TableRowSorter<TableModel> overviewSorter;
	/**
	 * Sorter of the visible air group table; the overview selection listener and the group combo
	 * box both install filters on it.
	 */
	private TableRowSorter<TableModel> airgroupSorter;
	private TableRowSorter<TableModel> airgroupSorter2;
	/**
	 * engineSorter serves the engine table in the overview's lower area and engineSorter2 the
	 * table on the Engines tab; only engineSorter2 gets comparators for the composite string
	 * columns.
	 */
	private TableRowSorter<TableModel> engineSorter;
	private TableRowSorter<TableModel> engineSorter2;

	private InMemoryDB theInMemDB;
	private Database theDatabase;
	/**
	 * Game side read from the database; it decides which nations, columns and tabs are offered and
	 * how the Avail and Simple options behave.
	 */
	private int side;

	Dimension preferedSize;
	/**
	 * Lower view that the next SwitchGui click will show: 0 engines, 1 air groups, 2 factories, 3
	 * details, then back to 0.
	 */
	private int switchButton = 0;
	/**
	 * Model row of the selected engine, or -1 before any selection; the engine history button does
	 * nothing while it is -1.
	 */
	private int currSelectedEngine = -1;
	/**
	 * Model row of the selected overview aircraft, or -1 before any selection;
	 * ShowSelectedAircraft, the history button and Frame Stats index acPoolLossList with it.
	 */
	private int currSelectedAC = -1;
	/**
	 * Name text of the selected overview row; the group filters drop their model test when it
	 * reads Totals.
	 */
	private String acModelStr = "";
	private String acNationStr = "";
	/**
	 * ID of the selected overview row; the group filters keep groups whose aircraft model ID
	 * equals it, and the aggregate ID suppresses the detail display.
	 */
	private int modelOverviewTableID = 0;
	private int existingPlaneNo;
	private int totalPlaneNo;
	private int yta_PlaneNo;
	private int upgrdPlaneNo;
	private int readyPlanes;
	private int readyPlanesU;

	/**
	 * The ID of the aggregate row in the air pool list. Row filters keep this row, reCalculate
	 * leaves it out of the sums and writes the sums into it, and the history button refuses it.
	 */
	private final int aggregate_check = 1000;

	// air pool overview table
	private final int AIRFRAME_TABLECOL_ID = 0;
	private final int AIRFRAME_TABLECOL_NAME = 1;
	private final int AIRFRAME_TABLECOL_TYPE = 2;
	private final int AIRFRAME_TABLECOL_ENGNO = 3;
	private final int AIRFRAME_TABLECOL_ENGINE = 4;
	private final int AIRFRAME_TABLECOL_ENGUSE = 5;
	private final int AIRFRAME_TABLECOL_POOL = 6;
	private final int AIRFRAME_TABLECOL_BLD = 7;
	private final int AIRFRAME_TABLECOL_REP = 8;
	private final int AIRFRAME_TABLECOL_NOTBLD = 9;
	private final int AIRFRAME_TABLECOL_NOTREP = 10;
	private final int AIRFRAME_TABLECOL_RESEARCH = 11;
	private final int AIRFRAME_TABLECOL_LOSS = 12;
	private final int AIRFRAME_TABLECOL_USED = 13;
	private final int AIRFRAME_TABLECOL_TBO = 14;
	private final int AIRFRAME_TABLECOL_UPG = 15;
	/**
	 * RECOMMEND is 17 and REIN 16 to follow the header order, where "Reinf.Needed" comes before
	 * "Rec.Bld".
	 */
	private final int AIRFRAME_TABLECOL_RECOMMEND = 17;
	private final int AIRFRAME_TABLECOL_REIN = 16;
	private final int AIRFRAME_TABLECOL_GRP = 18;
	private final int AIRFRAME_TABLECOL_NEXT = 19;
	private final int AIRFRAME_TABLECOL_DOA = 20;
	private final int AIRFRAME_TABLECOL_END = 21;
	private final int AIRFRAME_TABLECOL_UP = 22;
	private final int AIRFRAME_TABLECOL_UPAVAIL = 23;
	private final int AIRFRAME_TABLECOL_UPNOS = 24;
	private final int AIRFRAME_TABLECOL_NATION = 25;
	private final int AIRFRAME_TABLECOL_ATTRIB = 26;
	private final int AIRFRAME_TABLECOL_ACTIVEGRP = 27;

	// air group table
	private final int TABLECOL_ID = 0;
	private final int TABLECOL_NAME = 1;
	private final int TABLECOL_MODEL = 2;
	private final int TABLECOL_TYPE = 3;
	private final int TABLECOL_READY = 4;
	private final int TABLECOL_REPAIR = 5;
	private final int TABLECOL_RESERVE = 6;
	private final int TABLECOL_MAX = 7;
	private final int TABLECOL_DIFF = 8;
	private final int TABLECOL_EXP = 9;
	private final int TABLECOL_PLTS = 10;
	private final int TABLECOL_DELAY = 11;
	private final int TABLECOL_NATION = 12;
	private final int TABLECOL_LOC = 13;
	private final int TABLECOL_REINF = 14;

	// engine table
	private final int TABLECOL_ENG_EBUILD = 3;
	private final int TABLECOL_ENG_PFCTYUSE = 8;
	private final int TABLECOL_ENG_PLUSMINUS = 10;
	private final int TABLECOL_ENG_EDOA = 13;
	// Group table cb consts
	private final String GROUPFILTER_ALL = "All";
	/**
	 * These strings must equal the items of the group combo box model, because the group filters
	 * compare the selected item with equals.
	 */
	private final String GROUPFILTER_AVAIL = "Avail";
	private final String GROUPFILTER_DELAY = "Delayed";
	private final String GROUPFILTER_REIN = "Rein Avail";
	private final String GROUPFILTER_NEED = "Rein Needed";

	/**
	 * Builds nothing and leaves every component null, so GetPanel returns null and the other
	 * methods cannot be used on such an instance.
	 */
	public AirPoolLossPanel() {
	}

	/**
	 * Builds the whole panel in one pass: table models and sorters first, then the controls, the
	 * detail layout and the engine tab. The combo boxes are filled only after every listener and
	 * sorter exists, and the side-specific column hiding runs once the overview table has its
	 * column model, since hideColumns looks columns up there.
	 */
	public AirPoolLossPanel(InMemoryDB theDB, Database theDatabase) {
		thePanel = new JPanel();
		BoxLayout layout = new BoxLayout(thePanel, BoxLayout.PAGE_AXIS);
		thePanel.setLayout(layout);
		thePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 10, 8));

		theInMemDB = theDB;
		this.theDatabase = theDatabase;
		// Copied once into an int here, so the panel keeps the side it was built with.
		side = theInMemDB.GetCurrentGameSide();

		acPoolLossList = theDB.GetacPoolList();
		engineList = theDB.Getenginelist();
		acList = theDB.GetAircraftList();
		acGRlist = theDB.GetAirGroupList();
		baseobjectList = theDB.GetBaseObjectList();
		// create the tabbed pane
		JTabbedPane tabbedPane = new JTabbedPane();

		tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// factory (base object) table model
		AbstractTableModel theBaseObjectModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;

			public String getColumnName(int col) {
				return colHeadersBaseObj[col];
			}

			public int getColumnCount() {
				return colHeadersBaseObj.length;
			}

			public int getRowCount() {
				return baseobjectList.size();
			}

			// Maps each factory to one row: base ID, base name, region name, factory ID, device
			// name, the four building and repairing counts, a failure mark and a supply note.
			public Object getValueAt(int row, int col) {
				switch (col) {
				case 0:
					return baseobjectList.elementAt(row).GetBaseID();
				case 1:
					return baseobjectList.elementAt(row).GetBaseName();
				case 2:
					// An unknown region number is shown as text rather than failing, for example
					// "Unknown region 42".
					int r = baseobjectList.elementAt(row).GetRegion();
					MapRegion mr = theInMemDB.GetRegion(r);
					if (mr != null)
						return mr.GetName();
					else
						return "Unknown region " + r;
				case 3:
					return baseobjectList.elementAt(row).GetID();
				case 4:
					return baseobjectList.elementAt(row).GetDeviceName();
				case 5:
					return baseobjectList.elementAt(row).GetB();
				case 6:
					return baseobjectList.elementAt(row).GetR();
				case 7:
					return baseobjectList.elementAt(row).GetBx();
				case 8:
					return baseobjectList.elementAt(row).GetRx();
				case 9:
					// Any nonzero fail byte shows as "X"; zero shows a blank cell.
					byte fail = baseobjectList.elementAt(row).GetFail();
					if (fail == 0)
						return "";
					else
						return "X";
				case 10:
					// Scans the base list for the factory's base and shows its supply as "Sy = n"
					// only when the factory's repairing or not-repairing count is above zero; with
					// both at zero, or no matching base, the cell is blank.
					int D = baseobjectList.elementAt(row).GetR();
					int Dx = baseobjectList.elementAt(row).GetRx();
					int Bid = baseobjectList.elementAt(row).GetBaseID();
					for (int i = 0; i < theInMemDB.baseList.size(); i++) {
						if (Bid == theInMemDB.baseList.elementAt(i).GetID() && D > 0) {
							return "Sy = " + theInMemDB.baseList.elementAt(i).GetSupply();
						} else if (Bid == theInMemDB.baseList.elementAt(i).GetID() && Dx > 0) {
							return "Sy = " + theInMemDB.baseList.elementAt(i).GetSupply();
						}
					}

					return "";
				default:
					break;
				}
				return "";
			}

			public Class<?> getColumnClass(int col) {
				// numeric columns sort as integers
				Class<?> retValue;
				// Columns 0, 3 and 5 to 8 hold Integer values, so declaring them Integer lets the
				// sorter order them numerically; the rest sort as text.
				if (col == 0 || col == 3 || col == 5 || col == 6 || col == 7 || col == 8)
					retValue = Integer.class;
				else
					retValue = Object.class;
				return retValue;
			}
		};

		// ****************
		// **************** Over view Jpanel Start
		// ****************
		theOverviewPanel = new JPanel();
		BoxLayout layoutO = new BoxLayout(theOverviewPanel, BoxLayout.PAGE_AXIS);
		theOverviewPanel.setLayout(layoutO);
		theOverviewPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		tabbedPane.addTab("AirFrames", theOverviewPanel);

		// ************ air overview table class ***************

		AbstractTableModel theOverviewModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;

			public String getColumnName(int col) {
				return colHeadersOverview[col];
			}

			public int getColumnCount() {
				return colHeadersOverview.length;
			}

			public int getRowCount() {
				return acPoolLossList.size();
			}

			// Reads one AirPoolLoss entry per row. Several cells are composite strings of the form
			// "a (b)", which the comparators, the status filters and reCalculate split apart
			// again, so the space and parentheses must stay exactly as built here.
			public Object getValueAt(int row, int col) {

				// Read before the switch because the End, Upgrade and upgrade-availability cases
				// all need the row's own ID and its upgrade ID.
				int acID = acPoolLossList.elementAt(row).GetID();
				int upGrade = acPoolLossList.elementAt(row).GettheUpgradeID();
				switch (col) {
				case AIRFRAME_TABLECOL_ID:
					return acID;
				case AIRFRAME_TABLECOL_NAME:
					return acPoolLossList.elementAt(row).GetName();
				case AIRFRAME_TABLECOL_TYPE:
					return acPoolLossList.elementAt(row).GetTypeSmallString();
				case AIRFRAME_TABLECOL_ENGNO:
					return acPoolLossList.elementAt(row).GetnoOfEngines();
				case AIRFRAME_TABLECOL_ENGINE:
					// An engine number of 0 shows "Unknown" without any device lookup.
					int r = acPoolLossList.elementAt(row).GetacEngineNo();
					if (r != 0) {
						return theInMemDB.GetDevice(r).theName;
					} else {
						return "Unknown";
					}

				case AIRFRAME_TABLECOL_ENGUSE:
					return acPoolLossList.elementAt(row).GetEngUse();
				case AIRFRAME_TABLECOL_POOL:
					return acPoolLossList.elementAt(row).GetPool();
				case AIRFRAME_TABLECOL_BLD:
					// Builds "monthly (count)", for example "2.5 (75)". The BLD comparator, the
					// status filters and reCalculate all parse this exact shape.
					return acPoolLossList.elementAt(row).GetSumofBd() + " (" + acPoolLossList.elementAt(row).GetSumofB() + ")";
				case AIRFRAME_TABLECOL_REP:
					return acPoolLossList.elementAt(row).GetSumofD();
				case AIRFRAME_TABLECOL_NOTBLD:
					return acPoolLossList.elementAt(row).GetSumofXB();
				case AIRFRAME_TABLECOL_NOTREP:
					return acPoolLossList.elementAt(row).GetSumofXD();
				case AIRFRAME_TABLECOL_RESEARCH:
					return acPoolLossList.elementAt(row).GettheResearch();
				case AIRFRAME_TABLECOL_LOSS:
					// Builds "per turn (total)", for example "3 (40)". The LOSS comparator and
					// reCalculate split it at " (".
					return acPoolLossList.elementAt(row).GetLossPerTurn() + " (" + acPoolLossList.elementAt(row).GetLoss() + ")";
				case AIRFRAME_TABLECOL_USED:
					return acPoolLossList.elementAt(row).GetUsed();
				case AIRFRAME_TABLECOL_TBO:
					// To-build count before the parentheses and the total that also counts ready,
					// reserve and repairing planes inside them, as the TBO tooltip spells out.
					return acPoolLossList.elementAt(row).GetGrpPlanesYTA() + " (" + acPoolLossList.elementAt(row).GetTotalGrpPlanesYTA() + ")";
				case AIRFRAME_TABLECOL_UPG:
					return acPoolLossList.elementAt(row).GettheUpgPlaneNos() + " (" + acPoolLossList.elementAt(row).GettheUpgTPlaneNos()
							+ ")";
				case AIRFRAME_TABLECOL_REIN:
					return acPoolLossList.elementAt(row).GettheFillGrpPlaneNo() + " (" + acPoolLossList.elementAt(row).GettheactualGrpNeed() + ")";
				case AIRFRAME_TABLECOL_RECOMMEND:
					// Recommended build minus reinforcements still to build and the pool, for
					// example 120 - (30 + 50) gives 40; the result can be negative.
					return acPoolLossList.elementAt(row).GettheRecBuild() - (acPoolLossList.elementAt(row).GettheFillGrpPlaneNo() + acPoolLossList.elementAt(row).GetPool());
				case AIRFRAME_TABLECOL_GRP:
					return acPoolLossList.elementAt(row).GetGrpPlanesExist();
				case AIRFRAME_TABLECOL_NEXT:
					int nextGroup = acPoolLossList.elementAt(row).GettheNextGroup();
					// 99999 is shown as 0, which the Next tooltip then reports as no future
					// groups.
					if (nextGroup == 99999)
						return 0;
					else
						return nextGroup;
				case 20:// "Avail"
					return acPoolLossList.elementAt(row).GetAvail();
				case 21:// "End"
					// Comes from the aircraft record, not the pool entry; an ID the database does
					// not know gives a blank cell.
					Aircraft ac = theInMemDB.GetAircraft(acID);
					if (ac != null) {
						return ac.GetEnd();
					}
					return "";
				case 22:// "Upgrade"
					acID = acPoolLossList.elementAt(row).GetID();
					// A type whose upgrade ID is its own ID has no upgrade and shows "none"; an
					// upgrade ID the database cannot resolve shows "fault".
					if (acID == upGrade) {
						return "none";
					}
					Aircraft ac1 = theInMemDB.GetAircraft(upGrade);
					if (ac1 != null) {
						return ac1.GetName() + "(" + upGrade + ")";
					}
					return "fault";

				case 23:// "upgrade avail"
					if (acID == upGrade) {
						return "none";
					}
					ac1 = theInMemDB.GetAircraft(upGrade);
					if (ac1 != null) {
						return ac1.GetAvailable();
					}
					return "fault";

				case 24:// "upgrade nos"
					return acPoolLossList.elementAt(row).GettheUpgradeNumbers();

				case 25:
					return acPoolLossList.elementAt(row).GetNationString();
				case 26:
					return acPoolLossList.elementAt(row).GettheAttrib();

				case 27:
					return acPoolLossList.elementAt(row).GetActiveGroups();
				}
				return "unknown";
			}

			public boolean isCellEditable(int row, int col) {
				// Only the last model row reports itself as editable; every other cell is
				// read-only.
				if (row == getRowCount() - 1)
					return true;
				else
					return false;
			}

			public Class<?> getColumnClass(int col) {
				// numeric columns sort as integers
				Class<?> retValue;
				// Only the name, type, engine and nation columns are declared Object; all others
				// are declared Integer, including those that return strings, several of which get
				// explicit comparators below.
				if (col == 1 || col == 2 || col == 4 || col == 25)
					retValue = Object.class;
				else
					retValue = Integer.class;
				return retValue;
			}
		};

		// Overrides the tooltip so several columns explain their composite values; the view row
		// and column under the mouse are converted to model indexes because acPoolLossList is
		// indexed by model row.
		theOverviewTable = new JTable(theOverviewModel) {
			public static final long serialVersionUID = 0;

			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				int realCol = convertColumnIndexToModel(col);
				int realRow = convertRowIndexToModel(row);

				// These settings live on the shared ToolTipManager, so from the first tooltip
				// request onward every tooltip in the application appears at once and does not
				// time out.
				ToolTipManager.sharedInstance().setInitialDelay(0);
				int dismissDelay = Integer.MAX_VALUE;
				ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);

				// Override "Next Group" tooltip to reflect group arrivals
				if (realCol == AIRFRAME_TABLECOL_NEXT) {
					// The view column under the mouse is the Next column here. Next returns an
					// Integer, and 0 or less means no group.
					int time = (Integer) getValueAt(row, col);
					if (time > 0) {
						tip = "Next Group Arriving: " + getDOA(time);
					} else {
						tip = "No future groups";
					}
				} else if (realCol == AIRFRAME_TABLECOL_TBO) {
					int grpYNeed = acPoolLossList.elementAt(realRow).GetGrpPlanesYTA();
					int grpYTotal = acPoolLossList.elementAt(realRow).GetTotalGrpPlanesYTA();
					tip = "<html>Total Build Out.Yet To Arrive <br>";
					tip += "To Build=" + grpYNeed + "<br>";
					tip += "Total(+Ready,Reserve,Repair)= " + grpYTotal + "</html>";
				}

				else if (realCol == AIRFRAME_TABLECOL_UPG) {
					int upgPlanes = acPoolLossList.elementAt(realRow).GettheUpgPlaneNos();
					int upgTPlanes = acPoolLossList.elementAt(realRow).GettheUpgTPlaneNos();
					String doa = acPoolLossList.elementAt(realRow).GetAvail();
					tip = "<html>Upgrades Available on " + doa + "(Total) <br>";
					tip += "Upgradeable planes when model is avail= " + upgPlanes + " Total= " + upgTPlanes  + "<br>";
					tip += "Select & Click Frame Stats for further info</html>";

				} else if (realCol == AIRFRAME_TABLECOL_REIN) {
					// Adds the reserved count, which the REIN cell itself does not show.
					int grpFill=acPoolLossList.elementAt(realRow).GettheFillGrpPlaneNo();
					int grpNeed=acPoolLossList.elementAt(realRow).GettheactualGrpNeed();
					int reserve=acPoolLossList.elementAt(realRow).GettheFillGrpPlaneNoRes();
					tip = "ToBuild= " + grpFill + " GroupNeed= " + grpNeed+ " Reserved= " + reserve;
					
					
				} else if (realCol == AIRFRAME_TABLECOL_RECOMMEND) {
					int rec =  acPoolLossList.elementAt(realRow).GettheRecBuild()-(acPoolLossList.elementAt(realRow).GettheFillGrpPlaneNo() + acPoolLossList.elementAt(realRow).GetPool());
					tip = "<html> ToBuild - (pool + needed reinforcements)= "  + rec +"<br>";					
					tip += "Select & Click Frame Stats for further info</html>";


				} else if (realCol == AIRFRAME_TABLECOL_LOSS) {
					// Average per turn is total loss divided by the current turn as a float, for
					// example 40 / 16 gives 2.5.
					float avLoss=((float)acPoolLossList.elementAt(realRow).GetLoss()/theInMemDB.GetCurrentTurn());
					tip = "<html>Day Loss= " + acPoolLossList.elementAt(realRow).GetLossPerTurn()+".";
					tip += " Total Loss= " + acPoolLossList.elementAt(realRow).GetLoss()+"<br>";
					tip += "Average = "+avLoss+" /day.</html>";

				} else if (realCol == AIRFRAME_TABLECOL_ENGINE) {

					// Shows how many of the row's engine type sit in the pool; with no device for
					// the engine number the tooltip is empty.
					Device engine = theInMemDB.GetDevice(acPoolLossList.elementAt(realRow).GetacEngineNo());

					if (engine != null) {
						int engPool = (int) engine.GetInPool();
						tip = "Engines Available = " + engPool;
					} else {
						tip = "";
					}
				} else {
					tip = super.getToolTipText(e);
				}
				return tip;
			}
		};

		// Both factory sorters wrap the same factory model yet sort and filter independently of
		// each other.
		overviewSorter = new TableRowSorter<TableModel>(theOverviewModel);
		regionSorter = new TableRowSorter<TableModel>(theBaseObjectModel);
		regionSorter2 = new TableRowSorter<TableModel>(theBaseObjectModel);
		theOverviewTable.setRowSorter(overviewSorter);

		// date sorter, dates held as year/month
		overviewSorter.setComparator(AIRFRAME_TABLECOL_DOA, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Compares year/month strings numerically, year first and then month, since plain
				// text order would put "10/3" before "9/12"; the closing string compare only runs
				// when both numbers are equal.
				int d1 = o1.indexOf('/');
				int d2 = o2.indexOf('/');
				int year1 = Integer.valueOf(o1.substring(0, d1));
				int year2 = Integer.valueOf(o2.substring(0, d2));
				if (year1 > year2)
					return 1;
				if (year1 < year2)
					return -1;
				if (year1 == year2) {
					int month1 = Integer.valueOf(o1.substring(d1 + 1));
					int month2 = Integer.valueOf(o2.substring(d2 + 1));
					if (month1 > month2)
						return 1;
					if (month1 < month2)
						return -1;
				}
				return (o1.compareTo(o2));
			}
		});

		overviewSorter.setComparator(AIRFRAME_TABLECOL_BLD, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Sorts only by the count inside the parentheses, so "2.5 (75)" sorts after "3.0
				// (60)"; if either string lacks '(' both sides stay 0 and compare equal.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1 && p2 != -1) {
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				}

				return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
			}
		});

		overviewSorter.setComparator(AIRFRAME_TABLECOL_LOSS, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Splits "3 (40)" at the '(' at index 2: the text before the space gives 3 and the
				// text between the parentheses gives 40. Rows sort by the first number and fall
				// back to the second on a tie; a string without parentheses is parsed whole as the
				// first number.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1a = 0;
				int o2a = 0;
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1) {
					o1a = Integer.valueOf(o1.substring(0, p1 - 1));
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				} else
					o1a = Integer.valueOf(o1);
				if (p2 != -1) {
					o2a = Integer.valueOf(o2.substring(0, p2 - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				} else
					o2a = Integer.valueOf(o2);

				if ((o1a == o2a)) {
					return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
				}

				return (o1a == o2a ? 0 : o1a < o2a ? -1 : 1);
			}
		});

		overviewSorter.setComparator(AIRFRAME_TABLECOL_TBO, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Same two-level comparison as the loss column, applied to the "to build (total)"
				// strings.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1a = 0;
				int o2a = 0;
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1) {
					o1a = Integer.valueOf(o1.substring(0, p1 - 1));
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				} else
					o1a = Integer.valueOf(o1);
				if (p2 != -1) {
					o2a = Integer.valueOf(o2.substring(0, p2 - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				} else
					o2a = Integer.valueOf(o2);

				if ((o1a == o2a)) {
					return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
				}

				return (o1a == o2a ? 0 : o1a < o2a ? -1 : 1);
			}
		});
		overviewSorter.setComparator(AIRFRAME_TABLECOL_UPG, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Same two-level comparison for the "upgradeable (total)" strings.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1a = 0;
				int o2a = 0;
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1) {
					o1a = Integer.valueOf(o1.substring(0, p1 - 1));
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				} else
					o1a = Integer.valueOf(o1);
				if (p2 != -1) {
					o2a = Integer.valueOf(o2.substring(0, p2 - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				} else
					o2a = Integer.valueOf(o2);

				if ((o1a == o2a)) {
					return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
				}

				return (o1a == o2a ? 0 : o1a < o2a ? -1 : 1);
			}
		});
		overviewSorter.setComparator(AIRFRAME_TABLECOL_REIN, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				// Same two-level comparison for the reinforcement strings.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1a = 0;
				int o2a = 0;
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1) {
					o1a = Integer.valueOf(o1.substring(0, p1 - 1));
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				} else
					o1a = Integer.valueOf(o1);
				if (p2 != -1) {
					o2a = Integer.valueOf(o2.substring(0, p2 - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				} else
					o2a = Integer.valueOf(o2);

				if ((o1a == o2a)) {
					return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
				}

				return (o1a == o2a ? 0 : o1a < o2a ? -1 : 1);
			}
		});

		// instructs the table to react to a row selection
		ListSelectionModel rowSM = theOverviewTable.getSelectionModel();
		// On a finished, non-empty selection this records the selected row, shows its details and
		// re-filters both the factory table and the air group table to match it.
		rowSM.addListSelectionListener(new ListSelectionListener() {
			/***
			 * Called whenever the value of the selection changes.
			 * 
			 * @param e
			 *            the event that characterizes the change.
			 */
			public void valueChanged(ListSelectionEvent e) {

				// check it's not in the middle of selecting something new
				if (e.getValueIsAdjusting())
					return;

				// a row has actually been selected and not just deselected
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty()) {
					int selectedRow = lsm.getMinSelectionIndex();
					// The model index is stored because the view row moves whenever the table is
					// sorted or filtered, while acPoolLossList is indexed by model row.
					currSelectedAC = theOverviewTable.convertRowIndexToModel(selectedRow);

					// Values are read in view coordinates, so convertColumnIndexToView still finds
					// the ID, name and nation columns after the user drags them elsewhere.
					String ID = theOverviewTable.getValueAt(selectedRow, theOverviewTable.convertColumnIndexToView(0)).toString();
					modelOverviewTableID = Integer.parseInt(theOverviewTable.getValueAt(selectedRow, theOverviewTable.convertColumnIndexToView(0)).toString());
					acModelStr = theOverviewTable.getValueAt(selectedRow, theOverviewTable.convertColumnIndexToView(1)).toString();
					acNationStr = theOverviewTable.getValueAt(selectedRow, theOverviewTable.convertColumnIndexToView(AIRFRAME_TABLECOL_NATION)).toString();
					// The aggregate row has no aircraft record behind it, so the detail display is
					// skipped for it.
					if (modelOverviewTableID != aggregate_check) {
						ShowSelectedAircraft();
					}

					String ID1 = "";

					int columnIndexToFilter = 3;
					ID1 = "" + ID;

					// build the factory device ID pattern from the aircraft ID
					String myStringFinal = "";
					// Turns the aircraft ID into a factory ID pattern by prefixing "2" and padding
					// with zeros to four characters where shorter: ID 7 gives "2007", 45 gives
					// "2045" and 123 gives "2123". The pattern is applied as a regular expression
					// to the factory ID column.
					if (ID1.length() == 2) {
						myStringFinal = "20" + ID1;
					}
					if (ID1.length() > 2) {
						myStringFinal = "2" + ID1;
					}
					if (ID1.length() == 1) {
						myStringFinal = "200" + ID1;
					}

					// For the aggregate row the factories are filtered numerically instead,
					// keeping each factory whose ID is above 2000.
					if (modelOverviewTableID != aggregate_check) {
						ShowSelectedAircraft();
						regionSorter.setRowFilter(RowFilter.regexFilter(myStringFinal, columnIndexToFilter));
					} else {
						regionSorter.setRowFilter(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, 2000, columnIndexToFilter));
					}

					// Built anew on each selection; it reads the group combo box at the moment
					// each row is tested rather than when it is created.
					RowFilter<Object, Object> agroupFilter = new RowFilter<Object, Object>() {
						public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
							// The group's model ID comes from the database record, not the table;
							// a group the database cannot find gets model 0.
							int grpID = Integer.parseInt(entry.getStringValue(0));
							AirGroup ag = theInMemDB.GetAirGroup(grpID);
							int model = 0;
							if (ag != null)
								model = ag.GetAircraftModelID();
							
							boolean airGroupPart = false;
							String groupSetting = (String) groupCbx.getSelectedItem();
							// The group cells are parsed back from strings: column 11 is the
							// arrival delay, and columns 4 to 7 are ready, repairing, reserve and
							// maximum planes, the first three summed for the Rein Needed test.
							int delay = Integer.parseInt(entry.getStringValue(11));
							String reinf = entry.getStringValue(14);
							int planeNos = Integer.parseInt(entry.getStringValue(4))+Integer.parseInt(entry.getStringValue(5))+Integer.parseInt(entry.getStringValue(6));
							int planeMax=Integer.parseInt(entry.getStringValue(7));
							// use the current selected criteria to filter out
							// the correct entries.
							if (groupSetting.equals(GROUPFILTER_ALL)) {
								// When the selected overview row is named Totals, the model test
								// is dropped and every group that meets the other conditions is
								// shown.
								if (model == modelOverviewTableID || acModelStr.equalsIgnoreCase("Totals")) {
									airGroupPart = true;
								} else {
									airGroupPart = false;
								}
							} else if (groupSetting.equals(GROUPFILTER_AVAIL)) {
								if ((delay==0 && model==modelOverviewTableID) || (delay==0 && acModelStr.equalsIgnoreCase("Totals"))) {
									airGroupPart = true;
								} else {
									airGroupPart = false;
								}
							} else if (groupSetting.equals(GROUPFILTER_DELAY)) {
								if ((delay>0 && model==modelOverviewTableID) || (delay>0 && acModelStr.equalsIgnoreCase("Totals"))) {
									airGroupPart = true;
								} else {
									airGroupPart = false;
								}
							} else if (groupSetting.equals(GROUPFILTER_REIN)) {
								if ((reinf.equalsIgnoreCase("Yes") && model==modelOverviewTableID) || (reinf.equalsIgnoreCase("Yes") && acModelStr.equalsIgnoreCase("Totals"))) {
									airGroupPart = true;
								} else {
									airGroupPart = false;
								}
							} else if (groupSetting.equals(GROUPFILTER_NEED)) {
								// Rein Needed keeps groups that have arrived, delay 0, and hold
								// fewer planes than their maximum, for example 12 + 3 + 6 = 21
								// against a maximum of 27.
								if ((delay==0 && (model==modelOverviewTableID) && planeNos<planeMax) || (delay==0  && planeNos<planeMax && acModelStr.equalsIgnoreCase("Totals"))) {
									airGroupPart = true;
								} else {
									airGroupPart = false;
								}
							}
							return airGroupPart;
						}
					};

					airgroupSorter.setRowFilter(agroupFilter);
				}

			}
		});

		theOverviewTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
		theOverviewTable.setVisible(true);
		theOverviewTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Widths are set by position at construction, before any column is hidden; columns 16, 22
		// to 24 and 26 keep the default width until showColumns or hideColumns sets them.
		TableColumn coOT = theOverviewTable.getColumnModel().getColumn(0);
		coOT.setPreferredWidth(25);
		coOT = theOverviewTable.getColumnModel().getColumn(1);
		coOT.setPreferredWidth(100);
		coOT = theOverviewTable.getColumnModel().getColumn(2);
		coOT.setPreferredWidth(35);
		coOT = theOverviewTable.getColumnModel().getColumn(3);
		coOT.setPreferredWidth(25);
		coOT = theOverviewTable.getColumnModel().getColumn(4);
		coOT.setPreferredWidth(100);
		coOT = theOverviewTable.getColumnModel().getColumn(5);
		coOT.setPreferredWidth(40);
		coOT = theOverviewTable.getColumnModel().getColumn(6);
		coOT.setPreferredWidth(35);
		coOT = theOverviewTable.getColumnModel().getColumn(7);
		coOT.setPreferredWidth(70);
		coOT = theOverviewTable.getColumnModel().getColumn(8);
		coOT.setPreferredWidth(50);
		coOT = theOverviewTable.getColumnModel().getColumn(9);
		coOT.setPreferredWidth(50);
		coOT = theOverviewTable.getColumnModel().getColumn(10);
		coOT.setPreferredWidth(50);
		coOT = theOverviewTable.getColumnModel().getColumn(11);
		coOT.setPreferredWidth(50);
		coOT = theOverviewTable.getColumnModel().getColumn(12);
		coOT.setPreferredWidth(55);
		coOT = theOverviewTable.getColumnModel().getColumn(13);
		coOT.setPreferredWidth(40);
		coOT = theOverviewTable.getColumnModel().getColumn(14);
		coOT.setPreferredWidth(70);
		coOT = theOverviewTable.getColumnModel().getColumn(15);
		coOT.setPreferredWidth(75);
		coOT = theOverviewTable.getColumnModel().getColumn(17);
		coOT.setPreferredWidth(50);
		coOT = theOverviewTable.getColumnModel().getColumn(18);
		coOT.setPreferredWidth(40);
		coOT = theOverviewTable.getColumnModel().getColumn(19);
		coOT.setPreferredWidth(40);
		coOT = theOverviewTable.getColumnModel().getColumn(20);
		coOT.setPreferredWidth(40);
		coOT = theOverviewTable.getColumnModel().getColumn(21);
		coOT.setPreferredWidth(40);
		coOT = theOverviewTable.getColumnModel().getColumn(25);
		coOT.setPreferredWidth(60);

		// The scroll pane supplies the header row for the overview table.
		JScrollPane scrollPane = new JScrollPane(theOverviewTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// create top buttons.
		JPanel topButtonsPanel = new JPanel();
		topButtonsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		topButtonsPanel.setLayout(new BoxLayout(topButtonsPanel, BoxLayout.LINE_AXIS));
		topButtonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 40, 10, 10));

		// typeLB is reused for two captions; after construction it refers to the Aircraft caption.
		typeLB = new JLabel();
		topButtonsPanel.add(typeLB);
		typeLB.setText("Nation: ");

		// A change in any of the four filter combo boxes reaches actionPerformed, which rebuilds
		// the overview filter from all four current selections.
		nationCBox = new JComboBox();
		topButtonsPanel.add(nationCBox);
		nationCBox.setBounds(6, -10, 68, 21);
		nationCBox.setMaximumSize(new Dimension(110, 25));
		nationCBox.addActionListener(this);

		typeLB = new JLabel();
		topButtonsPanel.add(typeLB);
		typeLB.setText(" Aircraft: ");

		typeCBox = new JComboBox();
		topButtonsPanel.add(typeCBox);
		typeCBox.setBounds(6, -10, 68, 21);
		typeCBox.setMaximumSize(new Dimension(50, 25));
		typeCBox.addActionListener(this);

		engineFiltLabel = new JLabel();
		topButtonsPanel.add(engineFiltLabel);
		engineFiltLabel.setText(" Engine: ");

		engineCB = new JComboBox();
		topButtonsPanel.add(engineCB);
		engineCB.addActionListener(this);
		engineCB.setMaximumSize(new Dimension(120, 25));

		statusFiltLabel = new JLabel();
		topButtonsPanel.add(statusFiltLabel);
		statusFiltLabel.setText(" Status: ");
		// These item strings must equal the ones the status filter tests with equals in
		// actionPerformed.
		ComboBoxModel statusCBModel = new DefaultComboBoxModel(new String[] { "All", "Building", "Avail", "Groups Avail", "B + NotB", "R&D", "B + R&D" });

		statusCB = new JComboBox();
		topButtonsPanel.add(statusCB);
		statusCB.setModel(statusCBModel);
		statusCB.setMaximumSize(new Dimension(80, 25));
		statusCB.addActionListener(this);

		topButtonsPanel.add(Box.createRigidArea(new Dimension(3, 0)));
		// Simple hides the loss, TBO, group and upgrade-count columns; its exact effect differs by
		// side in actionPerformed.
		checkBox = new JCheckBox();
		topButtonsPanel.add(checkBox);
		checkBox.setText(" Simple ");
		checkBox.setPreferredSize(new Dimension(66, 18));
		checkBox.addActionListener(this);
	

		topButtonsPanel.add(Box.createRigidArea(new Dimension(3, 0)));

		// F.Upgrades swaps the usage and group columns for the three factory upgrade columns.
		fctCbx = new JCheckBox();
		fctCbx.addActionListener(this);
		topButtonsPanel.add(fctCbx);
		fctCbx.setText("F.Upgrades ");
		
		topButtonsPanel.add(Box.createRigidArea(new Dimension(3, 0)));

		// CV Capable installs its own overview filter and also changes how the combo-box filter
		// treats the type selection.
		cvCCbx = new JCheckBox();
		cvCCbx.addActionListener(this);
		topButtonsPanel.add(cvCCbx);
		cvCCbx.setText("CV Capable");

		topButtonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		// PDU label
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		// Shows the scenario's PDU setting, turned into text by Mappings.
		JLabel PDU = new JLabel("PDU: " + Mappings.GamePDUString(si.GetPDU()));
		topButtonsPanel.add(PDU);

		// **************************** bottom half

		bottomPanelOverview = new JPanel();
		BoxLayout panel3Layout;
		panel3Layout = new BoxLayout(bottomPanelOverview, javax.swing.BoxLayout.Y_AXIS);

		bottomPanelOverview.setLayout(panel3Layout);
		bottomPanelOverview.setMinimumSize(new Dimension(100, 50));

		bottomButtonsPanel = new JPanel();
		bottomPanelOverview.add(bottomButtonsPanel);

		BoxLayout jPanel1Layout = new BoxLayout(bottomButtonsPanel, javax.swing.BoxLayout.LINE_AXIS);
		bottomButtonsPanel.setLayout(jPanel1Layout);

		jLabel_IL = new JLabel("Info:");
		bottomButtonsPanel.add(jLabel_IL);
		jLabel_IL.setHorizontalAlignment(JLabel.LEFT);
		jLabel_IL.setHorizontalTextPosition(JLabel.LEFT);

		// icon for the history button
		URL historyURL = AirPoolLossPanel.class.getResource("images/chart_line.gif");
		// getResource resolves this path relative to the welletor package, so the icon has to be
		// at welletor/images/chart_line.gif on the class path; a null URL makes the ImageIcon
		// constructor fail.
		ImageIcon historyIcon = new ImageIcon(historyURL);

		// Creating the button with text label and icon
		achistoryButton = new JButton("History...", historyIcon);

		achistoryButton.addActionListener(this);
		bottomButtonsPanel.add(achistoryButton);

		// The button text names the view the next click will show, starting with engines while the
		// factory view is visible.
		SwitchGui = new JButton();
		SwitchGui.setHorizontalAlignment(JButton.LEFT);
		SwitchGui.addActionListener(this);
		bottomButtonsPanel.add(SwitchGui);
		SwitchGui.setText("View Engines");
		SwitchGui.createToolTip();
		SwitchGui.setToolTipText("The filter only works for Factory view at present.");

		// afstats
		afstatsBtn = new JButton();
		afstatsBtn.addActionListener(this);
		bottomButtonsPanel.add(afstatsBtn);
		afstatsBtn.setText("Frame Stats");

		ComboBoxModel groupCBModel = new DefaultComboBoxModel(
				new String[] { "All", "Avail", "Delayed", "Rein Avail", "Rein Needed" });

		groupCbx = new JComboBox();
		bottomButtonsPanel.add(groupCbx);
		// The group filter box is shown only together with the air group view, as set in the
		// SwitchGui branch.
		groupCbx.setVisible(false);
		groupCbx.setModel(groupCBModel);
		groupCbx.setMaximumSize(new Dimension(80, 25));
		groupCbx.addActionListener(this);

		// ****************** base scroll pane +table ******************

		baseScrollPane = new JScrollPane();
		baseScrollPane.setPreferredSize(new Dimension(560, 200));
		baseScrollPane.setMinimumSize(new Dimension(100, 50));
		bottomPanelOverview.add(baseScrollPane);

		// The factory table is the lower view visible at start; the air group, engine and detail
		// views start hidden.
		baseobjTble = new JTable();
		baseScrollPane.setViewportView(baseobjTble);
		baseobjTble.setModel(theBaseObjectModel);
		baseobjTble.setRowSorter(regionSorter);

		// ****************** air group scroll pane +table ******************

		AbstractTableModel theAirGroupTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;

			public String getColumnName(int col) {
				return colHeadersGrps[col];
			}

			public int getColumnCount() {
				return colHeadersGrps.length;
			}

			public int getRowCount() {
				return acGRlist.size();
			}

			// Each row is one air group; the model and type columns look up the aircraft by the
			// group's model ID and show "Unknown type" when it is missing.
			public Object getValueAt(int row, int col) {
				// Read once for the location and reinforcement columns.
				int delay = acGRlist.elementAt(row).GetDelay();
				switch (col) {
				case TABLECOL_ID:
					return acGRlist.elementAt(row).GetID();
				case TABLECOL_NAME:
					return acGRlist.elementAt(row).GetGroupName();
				case TABLECOL_MODEL:
					int acID = acGRlist.elementAt(row).GetAircraftModelID();
					Aircraft ac = theInMemDB.GetAircraft(acID);
					if (ac != null) {
						return ac.GetName();
					} else {
						return "Unknown type";
					}
				case TABLECOL_TYPE:
					int acIDt = acGRlist.elementAt(row).GetAircraftModelID();
					Aircraft ac1 = theInMemDB.GetAircraft(acIDt);
					if (ac1 != null) {
						return ac1.GetShortTypeString();
					} else {
						return "Unknown type";
					}
				case TABLECOL_READY:
					return acGRlist.elementAt(row).GetReady();
				case TABLECOL_REPAIR:
					return acGRlist.elementAt(row).GetRepairing();
				case TABLECOL_RESERVE:
					return acGRlist.elementAt(row).GetReserve();
				case TABLECOL_MAX:
					return acGRlist.elementAt(row).GetMaxPlanes();
				case TABLECOL_DIFF:
					return acGRlist.elementAt(row).GetPlaneNoDiff();
				case TABLECOL_EXP:
					return acGRlist.elementAt(row).GetExperience();
				case TABLECOL_PLTS:
					return acGRlist.elementAt(row).GetPilotsAvailableString();
				case TABLECOL_DELAY:
					return acGRlist.elementAt(row).GetDelay();
				case TABLECOL_NATION:
					return acGRlist.elementAt(row).GetNationString();
				case TABLECOL_LOC:  {
					int rbaseID = acGRlist.elementAt(row).GetReinforceBaseID();
					
					// A group with delay 0 shows its current location. A delayed group shows the
					// base it reinforces at when that ID is below 18000, and " Naval " otherwise.
					if (delay == 0)
						return acGRlist.elementAt(row).GetLocation(theInMemDB);
					else if (rbaseID < 18000)
						return theInMemDB.GetBase(rbaseID);
					else return " Naval ";
					
				}
				case TABLECOL_REINF: {
					int reinf = acGRlist.elementAt(row).GetReinforceAvail();
					int reinfDelay = acGRlist.elementAt(row).GetReinfDelay();
					int maxSize = acGRlist.elementAt(row).GetMaxPlanes();
					// Marked Yes only when the group is below its maximum, has a reinforce value
					// of 0 and has arrived; with maximum 27 and 12 + 3 + 6 = 21 planes the cell
					// reads "Yes (n)", where n is the reinforcement delay.
					int availPlanes= acGRlist.elementAt(row).GetReady()+acGRlist.elementAt(row).GetRepairing()+acGRlist.elementAt(row).GetReserve();
					
					if (maxSize > availPlanes && reinf==0 && delay==0)
						return "Yes" + " (" + reinfDelay + ")";
					else
						return "No" + " (" + reinfDelay + ")";
					
				}				}
				return "unknown";

			}

			public Class<?> getColumnClass(int col) {
				// numeric columns sort as integers
				Class<?> retValue;
				// Columns 0, 4 to 9 and 11 hold Integer values and sort numerically, the delay
				// column among them, so delayed groups sort by days.
				if (col == 0 || col == 4 || col == 5 || col == 6 || col == 7 || col == 8 || col == 9 || col == 11)
					retValue = Integer.class;
				else
					retValue = Object.class;
				return retValue;
			}
		};
		// airgroupSorter is attached to the table below; airgroupSorter2 wraps the same model.
		airgroupSorter = new TableRowSorter<TableModel>(theAirGroupTableModel);
		airgroupSorter2 = new TableRowSorter<TableModel>(theAirGroupTableModel);

		agroupScrollPane1 = new JScrollPane();
		bottomPanelOverview.add(agroupScrollPane1);
		agroupScrollPane1.setPreferredSize(new Dimension(560, 200));
		agroupScrollPane1.setMinimumSize(new Dimension(100, 50));
		theAirGroupTable = new JTable() {
			public static final long serialVersionUID = 0;

			public String getToolTipText(MouseEvent e) {

				String tip = null;
				Point p = e.getPoint();
				int row = rowAtPoint(p);
				int col = columnAtPoint(p);
				int realCol = convertColumnIndexToModel(col);
				// The delay column's tooltip turns the day count into a calendar date counted from
				// the current turn through getDOA.
				if (realCol == TABLECOL_DELAY) {
					int time = (Integer) getValueAt(row, col);

					tip = "Date: " + getDOA(time);
				} else {
					tip = super.getToolTipText(e);
				}
				return tip;
			}
		};

		
		agroupScrollPane1.setViewportView(theAirGroupTable);
		theAirGroupTable.setModel(theAirGroupTableModel);

		TableColumn co = theAirGroupTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(35);
		co = theAirGroupTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(140);
		co = theAirGroupTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(100);
		co = theAirGroupTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(30);
		co = theAirGroupTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(6);
		co.setPreferredWidth(50);
		co = theAirGroupTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(45);
		co = theAirGroupTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(65);
		co = theAirGroupTable.getColumnModel().getColumn(13);
		co.setPreferredWidth(120);
		co = theAirGroupTable.getColumnModel().getColumn(14);
		co.setPreferredWidth(40);

		// Hidden at start; the SwitchGui cycle reveals it.
		agroupScrollPane1.setVisible(false);

		theAirGroupTable.setRowSorter(airgroupSorter);

		agroupScrollPane1.addComponentListener(new ComponentListener() {

			public void componentShown(ComponentEvent componentevent) {
			}

			public void componentHidden(ComponentEvent componentevent) {
			}

			public void componentMoved(ComponentEvent componentevent) {
			}

			public void componentResized(ComponentEvent evt) {
				Component c = (Component) evt.getSource();
				Dimension newSize = c.getSize();
				// Fits the viewport to the scroll pane: the width stays at the table's width when
				// the pane is at least that wide and otherwise becomes the pane width minus 30,
				// and the height is the pane height minus 80. A 600 by 300 pane with a 500 wide
				// table gives 500 by 220; a 400 wide pane gives 370 by 220.
				Dimension currTableSize = theAirGroupTable.getSize();
				newSize.setSize((newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth()
						: newSize.getWidth() - 30), newSize.getHeight() - 80);
				theAirGroupTable.setPreferredScrollableViewportSize(newSize);
				theAirGroupTable.revalidate();
			}

		});

		// ************* detail panel ********************//

		detailScrollPane = new JScrollPane();
		// The detail view starts hidden; its value labels start as "xx" and are filled by
		// ShowSelectedAircraft.
		bottomPanelOverview.add(detailScrollPane);
		detailScrollPane.setPreferredSize(new Dimension(600, 250));
		theDetailPanel = new JPanel();
		detailScrollPane.setViewportView(theDetailPanel);
		detailScrollPane.setVisible(false);

		theDetailPanelContents = new JPanel();
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		theDetailPanel.add(theDetailPanelContents);

		theDetailPanelContents.setVisible(true);

		{
			// The top part holds the aircraft image beside a grid of captions and values; the
			// bottom part holds the weapon columns.
			JPanel topPart = new JPanel();
			topPart.setLayout(new BoxLayout(topPart, BoxLayout.LINE_AXIS));
			topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
			theDetailPanelContents.add(topPart);

			theSelectedImage = new JLabel();
			topPart.add(theSelectedImage);
			topPart.add(Box.createRigidArea(new Dimension(5, 0)));

			JPanel rhs = new JPanel();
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

			JLabel idLabel = new JLabel("ID:");
			// Captions keep the label's default font, while every value label gets the plain
			// variant of it.
			Font cfont = idLabel.getFont();
			Font vfont = cfont.deriveFont(Font.PLAIN);
			theSelectedAircraftID = new JLabel("xx");
			theSelectedAircraftID.setFont(vfont);
			JLabel anameLabel = new JLabel("Name:");
			theSelectedAircraftName = new JLabel("xx");
			theSelectedAircraftName.setFont(vfont);
			JLabel atypeLabel = new JLabel("Type:");
			theSelectedAircraftType = new JLabel("xx");
			theSelectedAircraftType.setFont(vfont);
			JLabel maxspeedLabel = new JLabel("Max Speed:");
			theSelectedMaxSpeed = new JLabel("xx");
			theSelectedMaxSpeed.setFont(vfont);
			JLabel crsspeedLabel = new JLabel("Cruise Speed:");
			theSelectedCruiseSpeed = new JLabel("xx");
			theSelectedCruiseSpeed.setFont(vfont);
			JLabel maxAltLabel = new JLabel("Max Alt:");
			theSelectedMaxAlt = new JLabel("xx");
			theSelectedMaxAlt.setFont(vfont);
			JLabel climbLabel = new JLabel("Climb:");
			theSelectedClimb = new JLabel("xx");
			theSelectedClimb.setFont(vfont);
			JLabel maneuverLabel = new JLabel("Maneuver:");
			theSelectedManeuver = new JLabel("xx");
			theSelectedManeuver.setFont(vfont);
			JLabel durLabel = new JLabel("Durability:");
			theSelectedDurability = new JLabel("xx");
			theSelectedDurability.setFont(vfont);
			JLabel armorLabel = new JLabel("Armor:");
			theSelectedArmor = new JLabel("xx");
			theSelectedArmor.setFont(vfont);
			JLabel enduranceLabel = new JLabel("Endurance:");
			theSelectedEndurance = new JLabel("xx");
			theSelectedEndurance.setFont(vfont);
			JLabel maxloadLabel = new JLabel("Max Load:");
			theSelectedMaxLoad = new JLabel("xx");
			theSelectedMaxLoad.setFont(vfont);
			JLabel buildLabel = new JLabel("Build Rate:");
			theSelectedBuildRate = new JLabel("xx");
			theSelectedBuildRate.setFont(vfont);
			JLabel availLabel = new JLabel("Available:");
			theSelectedAvailDate = new JLabel("xx");
			theSelectedAvailDate.setFont(vfont);
			JLabel upgradeLabel = new JLabel("Upgrade To:");
			theSelectedUpgrade = new JLabel("xx");
			theSelectedUpgrade.setFont(vfont);
			JLabel rangesLabel = new JLabel("Ranges (M/N/E):");
			theSelectedRanges = new JLabel("xx");
			theSelectedRanges.setFont(vfont);
			JLabel serviceLabel = new JLabel("Service Rating:");
			theSelectedServiceRating = new JLabel("xx");
			theSelectedServiceRating.setFont(vfont);
			JLabel gunLabel = new JLabel("Gun Value:");
			theSelectedGunValue = new JLabel("xx");
			theSelectedGunValue.setFont(vfont);
			JLabel attrLabel = new JLabel("Attributes:");
			theSelectedAttrib = new JLabel("xx");
			theSelectedAttrib.setFont(vfont);

			JLabel devLabel = new JLabel("Device");
			theSelectedWeaponDevice = new JLabel("xx");
			theSelectedWeaponDevice.setFont(vfont);
			JLabel numLabel = new JLabel("Num");
			theSelectedWeaponNum = new JLabel("xx");
			theSelectedWeaponNum.setFont(vfont);
			JLabel faceLabel = new JLabel("Face");
			theSelectedWeaponFace = new JLabel("xx");
			theSelectedWeaponFace.setFont(vfont);
			JLabel effecLabel = new JLabel("Effectiveness");
			theSelectedWeaponEffec = new JLabel("xx");
			theSelectedWeaponEffec.setFont(vfont);
			JLabel penLabel = new JLabel("Pen");
			theSelectedWeaponPen = new JLabel("xx");
			theSelectedWeaponPen.setFont(vfont);
			JLabel rangeLabel = new JLabel("Range");
			theSelectedWeaponRange = new JLabel("xx");
			theSelectedWeaponRange.setFont(vfont);
			JLabel accLabel = new JLabel("Acc");
			theSelectedWeaponAcc = new JLabel("xx");
			theSelectedWeaponAcc.setFont(vfont);

			// 3 column sets - label first followed by value
			rhsLayout.setHorizontalGroup(rhsLayout
					.createSequentialGroup()
					.addGroup(
							rhsLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(idLabel)
									.addComponent(maxspeedLabel)
									.addComponent(climbLabel)
									.addComponent(armorLabel)
									.addComponent(buildLabel)
									.addComponent(rangesLabel)
									.addComponent(attrLabel))
					.addGroup(
							rhsLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(theSelectedAircraftID, 0,
											40, 40)
									.addComponent(theSelectedMaxSpeed, 0, 40, 40)
									.addComponent(theSelectedClimb, 0, 40, 40)
									.addComponent(theSelectedArmor, 0, 40, 40)
									.addComponent(theSelectedBuildRate, 0, 40,
											40)
									.addComponent(theSelectedRanges, 0, 60, 60)
									.addComponent(theSelectedAttrib))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							rhsLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(anameLabel)
									.addComponent(crsspeedLabel)
									.addComponent(maneuverLabel)
									.addComponent(enduranceLabel)
									.addComponent(availLabel)
									.addComponent(serviceLabel))
					.addGroup(
							rhsLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(theSelectedAircraftName, 0, 120, 120)
									.addComponent(theSelectedCruiseSpeed, 0, 120, 120)
									.addComponent(theSelectedManeuver, 0, 120, 120)
									.addComponent(theSelectedEndurance, 0, 120, 120)
									.addComponent(theSelectedAvailDate, 0, 120, 120)
									.addComponent(theSelectedServiceRating, 0, 120, 120))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(
							rhsLayout
									.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(atypeLabel)
									.addComponent(maxAltLabel)
									.addComponent(durLabel)
									.addComponent(maxloadLabel)
									.addComponent(upgradeLabel)
									.addComponent(gunLabel))
					.addGroup(
							rhsLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(theSelectedAircraftType, 0,
											130, 130)
									.addComponent(theSelectedMaxAlt, 0, 130, 130)
									.addComponent(theSelectedDurability, 0,
											130, 130)
									.addComponent(theSelectedMaxLoad, 0, 130,
											130)
									.addComponent(theSelectedUpgrade, 0, 130,
											130)
									.addComponent(theSelectedGunValue)));

			// GroupLayout needs each component in both a horizontal and a vertical group, so every
			// caption and value placed in the three column pairs above is repeated here in
			// baseline-aligned rows.
			rhsLayout.setVerticalGroup(rhsLayout
					.createSequentialGroup()
					.addGroup(
							rhsLayout.createParallelGroup(
									GroupLayout.Alignment.BASELINE).addComponent(idLabel)
									.addComponent(theSelectedAircraftID).addComponent(anameLabel)
									.addComponent(theSelectedAircraftName).addComponent(atypeLabel)
									.addComponent(theSelectedAircraftType))
					.addGroup(
							rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(maxspeedLabel)
									.addComponent(theSelectedMaxSpeed)
									.addComponent(crsspeedLabel)
									.addComponent(theSelectedCruiseSpeed)
									.addComponent(maxAltLabel)
									.addComponent(theSelectedMaxAlt))
					.addGroup(
							rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(climbLabel).addComponent(theSelectedClimb)
									.addComponent(maneuverLabel).addComponent(theSelectedManeuver)
									.addComponent(durLabel).addComponent(theSelectedDurability))
					.addGroup(
							rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(armorLabel).addComponent(theSelectedArmor)
									.addComponent(enduranceLabel).addComponent(theSelectedEndurance)
									.addComponent(maxloadLabel).addComponent(theSelectedMaxLoad))
					.addGroup(
							rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(buildLabel).addComponent(theSelectedBuildRate)
									.addComponent(availLabel).addComponent(theSelectedAvailDate)
									.addComponent(upgradeLabel).addComponent(theSelectedUpgrade))
					.addGroup(
							rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(rangesLabel).addComponent(theSelectedRanges)
									.addComponent(serviceLabel).addComponent(theSelectedServiceRating)
									.addComponent(gunLabel).addComponent(theSelectedGunValue))
					.addGroup(
							rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
									.addComponent(attrLabel).addComponent(theSelectedAttrib))
			);

			// //////////////
			bottomLayout
					.setHorizontalGroup(bottomLayout
							.createSequentialGroup()
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.LEADING, false)
											.addComponent(devLabel, 0, 150, 150)
											.addComponent(theSelectedWeaponDevice,
													0, 150, 150))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
											.addComponent(numLabel)
											.addComponent(theSelectedWeaponNum))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
											.addComponent(faceLabel)
											.addComponent(theSelectedWeaponFace))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
											.addComponent(effecLabel)
											.addComponent(theSelectedWeaponEffec))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
											.addComponent(penLabel, 0, 40, 40)
											.addComponent(theSelectedWeaponPen,
													0, 40, 40))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
											.addComponent(rangeLabel)
											.addComponent(theSelectedWeaponRange))
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addGroup(
									bottomLayout
											.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
											.addComponent(accLabel)
											.addComponent(theSelectedWeaponAcc)));

			// One caption row over one value row; each value label holds an HTML string with a
			// <br> per weapon, so the weapons stack as lines inside a single label.
			bottomLayout.setVerticalGroup(bottomLayout.createSequentialGroup()
					.addGroup(
							bottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE, false)
									.addComponent(devLabel)
									.addComponent(numLabel).addComponent(faceLabel)
									.addComponent(effecLabel).addComponent(penLabel)
									.addComponent(rangeLabel).addComponent(accLabel))
					.addGroup(
							bottomLayout
									.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(theSelectedWeaponDevice)
									.addComponent(theSelectedWeaponNum)
									.addComponent(theSelectedWeaponFace)
									.addComponent(theSelectedWeaponEffec)
									.addComponent(theSelectedWeaponPen)
									.addComponent(theSelectedWeaponRange)
									.addComponent(theSelectedWeaponAcc)));

		}

		// *********************************************
		// ******* engine table
		// *********************************************

		TableModel theEngineModel = new AbstractTableModel() {

			public static final long serialVersionUID = 0;

			public String getColumnName(int col) {
				return colHeadersEngines[col];
			}

			public int getColumnCount() {
				return colHeadersEngines.length;
			}

			public int getRowCount() {
				return engineList.size();

			}

			// Columns 3, 8 and 10 return composite strings that the Engines tab comparators parse;
			// columns the switch does not handle return "unknown".
			public Object getValueAt(int row, int col) {

				switch (col) {
				case 0:
					return engineList.elementAt(row).GetID();
				case 1:
					return engineList.elementAt(row).GetengineName();
				case 2:
					return engineList.elementAt(row).GetenginePool();
				case TABLECOL_ENG_EBUILD:
					return engineList.elementAt(row).GetSumofBd() + " (" + engineList.elementAt(row).GetSumofB() + ")";
				case 4:
					return engineList.elementAt(row).GetSumofD();
				case 5:
					return engineList.elementAt(row).GetSumofXB();
				case 6:
					return engineList.elementAt(row).GetSumofXD();
				case 7:
					return engineList.elementAt(row).GetpotentialTotal();
				case TABLECOL_ENG_PFCTYUSE:
					return engineList.elementAt(row).GetplaneFactBuild()+ " (" + engineList.elementAt(row).GetRND() + ")";
				case TABLECOL_ENG_PLUSMINUS:
					int diff = engineList.elementAt(row).GettheplusMinus();
					// Integer division truncates toward zero: 95 gives "3 (95)" and -45 gives "-1
					// (-45)".
					int day=diff/30;
					return day+ " (" + diff + ")" ;
				case 9:
					return engineList.elementAt(row).GetpotentialBuild();
				case 11:
					return engineList.elementAt(row).GetEngTBO();
				case 12:
					return engineList.elementAt(row).GettheHIuse();
				case TABLECOL_ENG_EDOA:
					return engineList.elementAt(row).GettheDateAvail();

				}

				return "unknown";
			}

			public Class<?> getColumnClass(int col) {
				// numeric columns sort as integers
				Class<?> retValue;
				// Columns 0 and 2 to 12 are declared Integer, including the string columns 3, 8
				// and 10, which have explicit comparators only on engineSorter2.
				if (col == 0 || col == 2 || col == 3 || col == 4 || col == 5 || col == 6 || col == 7 || col == 8
						|| col == 9 || col == 10 || col == 11 || col == 12)
					retValue = Integer.class;
				else
					retValue = Object.class;
				return retValue;
			}

		};

		engineScrollPane1 = new JScrollPane();
		bottomPanelOverview.add(engineScrollPane1);
		engineScrollPane1.setPreferredSize(new Dimension(600, 250));

		// This copy of the engine table sits in the overview's lower area and stays hidden until
		// the SwitchGui cycle reaches it.
		engineTable = new JTable(theEngineModel);
		engineScrollPane1.setViewportView(engineTable);
		engineTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		TableColumn coE = engineTable.getColumnModel().getColumn(0);
		coE.setPreferredWidth(30);
		coE = engineTable.getColumnModel().getColumn(1);
		coE.setPreferredWidth(110);
		engineScrollPane1.setVisible(false);
		engineSorter = new TableRowSorter<TableModel>(theEngineModel);
		engineSorter2 = new TableRowSorter<TableModel>(theEngineModel);
		engineTable.setRowSorter(engineSorter);
		// Only the availability column gets a comparator on this sorter, with the same year/month
		// ordering as the overview's Avail column.
		engineSorter.setComparator(13, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int d1 = o1.indexOf('/');
				int d2 = o2.indexOf('/');
				int year1 = Integer.valueOf(o1.substring(0, d1));
				int year2 = Integer.valueOf(o2.substring(0, d2));
				if (year1 > year2)
					return 1;
				if (year1 < year2)
					return -1;
				if (year1 == year2) {
					int month1 = Integer.valueOf(o1.substring(d1 + 1));
					int month2 = Integer.valueOf(o2.substring(d2 + 1));
					if (month1 > month2)
						return 1;
					if (month1 < month2)
						return -1;
				}
				return (o1.compareTo(o2));
			}
		});

		// The overview table takes the top of the split and the switchable lower views the bottom,
		// with the divider starting 450 pixels down.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		splitPane.setLeftComponent(scrollPane);
		splitPane.setRightComponent(bottomPanelOverview);
		splitPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		splitPane.setDividerLocation(450);

		theOverviewPanel.add(topButtonsPanel);
		theOverviewPanel.add(splitPane);

		// The combo boxes already carry this listener, and adding the first item to an empty combo
		// box selects it and fires an action event; while any of the four filter boxes is still
		// empty, actionPerformed finds a null selection and only clears the overview filter.
		LoadNations();
		LoadPlanes();
		LoadTypeCB();
		LoadEngineCB();

		// The Allies hide the engine columns plus the upgrade, attribute and research columns;
		// other sides keep the engine name but hide engine use, the upgrade set, End, attributes
		// and research. Hidden columns keep their model index and still feed the filters and
		// exports.
		if (side == Mappings.SIDE_ALLIES) {
			hideColumns(AIRFRAME_TABLECOL_ENGINE);
			hideColumns(AIRFRAME_TABLECOL_ENGUSE);
			hideColumns(AIRFRAME_TABLECOL_UP);
			hideColumns(AIRFRAME_TABLECOL_UPAVAIL);
			hideColumns(AIRFRAME_TABLECOL_UPNOS);
			hideColumns(AIRFRAME_TABLECOL_UPNOS);
			hideColumns(AIRFRAME_TABLECOL_ATTRIB);
			hideColumns(AIRFRAME_TABLECOL_RESEARCH); 
		} else {
			hideColumns(AIRFRAME_TABLECOL_ENGUSE);
			hideColumns(AIRFRAME_TABLECOL_UP);
			hideColumns(AIRFRAME_TABLECOL_UPAVAIL);
			hideColumns(AIRFRAME_TABLECOL_UPNOS);
			hideColumns(AIRFRAME_TABLECOL_UPNOS);

			hideColumns(AIRFRAME_TABLECOL_END);
			hideColumns(AIRFRAME_TABLECOL_ATTRIB);
			hideColumns(AIRFRAME_TABLECOL_RESEARCH); 
		}

		enginePanel = new JPanel();

		BoxLayout layoutE = new BoxLayout(enginePanel, BoxLayout.PAGE_AXIS);
		enginePanel.setLayout(layoutE);
		enginePanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));

		// Only non-Allied sides get the Engines tab, though its tables, sorters and listeners are
		// built either way.
		if (side != Mappings.SIDE_ALLIES)
			tabbedPane.addTab("Engines", enginePanel);

		engineLB = new JLabel();
		enginePanel.add(engineLB);
		engineLB.setText("Engine Manufacture -( click table to see details) - monthly figures");

		JScrollPane engineScrollPane2 = new JScrollPane();
		enginePanel.add(engineScrollPane2);
		// A second JTable on the same engine model, with its own sorter so its sort order and
		// selection are independent of the overview copy.
		theEngineTable = new JTable(theEngineModel);

		engineScrollPane2.setViewportView(theEngineTable);
		engineScrollPane2.setPreferredSize(new Dimension(960, 320));
		theEngineTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		TableColumn coEn = theEngineTable.getColumnModel().getColumn(0);
		coEn.setPreferredWidth(30);
		coEn = theEngineTable.getColumnModel().getColumn(1);
		coEn.setPreferredWidth(110);
		theEngineTable.setFont(new Font("Tahoma", Font.PLAIN, 11));
		theEngineTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Selecting an engine records its model row for the history button and filters the engine
		// factory table by that engine's ID.
		ListSelectionModel rowTET = theEngineTable.getSelectionModel();
		rowTET.addListSelectionListener(new ListSelectionListener() {
			/***
			 * Called whenever the value of the selection changes.
			 * 
			 * @param e
			 *            the event that characterizes the change.
			 */
			public void valueChanged(ListSelectionEvent e) {

				// check it's not in the middle of selecting something new
				if (e.getValueIsAdjusting())
					return;

				// a row has actually been selected and not just deselected
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (!lsm.isSelectionEmpty()) {
					int selectedRow = lsm.getMinSelectionIndex();
					// Reads the ID through the view so that the sorted order of the engine table
					// does not matter.
					Object value = theEngineTable.getValueAt(selectedRow, theEngineTable.convertColumnIndexToView(0));
					String temp = value + "";
					currSelectedEngine = theEngineTable.convertRowIndexToModel(selectedRow);

					String myString = temp;
					String myString1 = "";

					int columnIndexToFilter = 3;
					myString1 = "" + myString;

					String myStringFinal = "";
					myStringFinal = myString1;

					// The engine ID text is used as a regular expression on the factory ID column,
					// so each factory whose ID contains those digits stays visible.
					regionSorter2.setRowFilter(RowFilter.regexFilter(myStringFinal, columnIndexToFilter));
				}
			}
		});
		theEngineTable.setRowSorter(engineSorter2);
		// date sorter
		engineSorter2.setComparator(13, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int d1 = o1.indexOf('/');
				int d2 = o2.indexOf('/');
				int year1 = Integer.valueOf(o1.substring(0, d1));
				int year2 = Integer.valueOf(o2.substring(0, d2));
				if (year1 > year2)
					return 1;
				if (year1 < year2)
					return -1;
				if (year1 == year2) {
					int month1 = Integer.valueOf(o1.substring(d1 + 1));
					int month2 = Integer.valueOf(o2.substring(d2 + 1));
					if (month1 > month2)
						return 1;
					if (month1 < month2)
						return -1;
				}
				return (o1.compareTo(o2));
			}
		});

		// Build column sorted by the count inside the parentheses, as on the overview's Bld
		// column.
		engineSorter2.setComparator(3, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1 && p2 != -1) {
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				}
				return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
			}
		});
		
		// Plane factory use sorted first by the number before the parentheses, then by the R&D
		// figure inside them.
		engineSorter2.setComparator(8, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1a = 0;
				int o2a = 0;
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1) {
					o1a = Integer.valueOf(o1.substring(0, p1 - 1));
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				} else
					o1a = Integer.valueOf(o1);
				if (p2 != -1) {
					o2a = Integer.valueOf(o2.substring(0, p2 - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				} else
					o2a = Integer.valueOf(o2);

				if ((o1a == o2a)) {
					return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
				}

				return (o1a == o2a ? 0 : o1a < o2a ? -1 : 1);
			}
		});
		// The +/- column sorts by the per-day figure and then by the full difference, so "3 (95)"
		// sorts after "3 (91)".
		engineSorter2.setComparator(10, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');
				int o1a = 0;
				int o2a = 0;
				int o1s = 0;
				int o2s = 0;
				if (p1 != -1) {
					o1a = Integer.valueOf(o1.substring(0, p1 - 1));
					o1s = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				} else
					o1a = Integer.valueOf(o1);
				if (p2 != -1) {
					o2a = Integer.valueOf(o2.substring(0, p2 - 1));
					o2s = Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1));
				} else
					o2a = Integer.valueOf(o2);

				if ((o1a == o2a)) {
					return (o1s == o2s ? 0 : o1s < o2s ? -1 : 1);
				}

				return (o1a == o2a ? 0 : o1a < o2a ? -1 : 1);
			}
		});
		
		JPanel buttonPane = new JPanel();
		enginePanel.add(buttonPane);
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		

		// icon for the history button
		URL historyEURL = AirPoolLossPanel.class.getResource("images/chart_line.gif");
		ImageIcon historyEIcon = new ImageIcon(historyEURL);

		// Creating the button with text label and icon
		historyButton = new JButton("History...", historyEIcon);

		historyButton.addActionListener(this);
		buttonPane.add(historyButton);

		engPlanningButton = new JButton();
		buttonPane.add(engPlanningButton);
		engPlanningButton.setText("Planning Pop-up ");
		engPlanningButton.addActionListener(this);

		buttonPane.add(Box.createRigidArea(new Dimension(55, 0)));
		engine_detailsLB = new JLabel();
		buttonPane.add(engine_detailsLB);
		engine_detailsLB.setText("Engine Factory Details");
		engine_detailsLB.setPreferredSize(new Dimension(128, 15));
		
		engineDetailsScrollPane = new JScrollPane();
		enginePanel.add(engineDetailsScrollPane);
		engineDetailsScrollPane.setPreferredSize(new Dimension(960, 280));
		engine_detailsTB = new JTable();
		engineDetailsScrollPane.setViewportView(engine_detailsTB);
		// Shares the factory model with the overview's factory table but sorts and filters through
		// regionSorter2, so engine selections leave the aircraft-driven filter untouched.
		engine_detailsTB.setModel(theBaseObjectModel);
		engine_detailsTB.setRowSorter(regionSorter2);
		
		thePanel.add(tabbedPane);
	}

	/**
	 * Dispatches on the event source. Buttons and check boxes return from their own branch; any
	 * other source, the filter combo boxes among them, falls through to rebuild the overview
	 * filter while the overview panel is visible and then the group filter while the group view is
	 * visible.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == engPlanningButton) {

			// Fetches the planning data from the database on each press, then hands it to the
			// planning dialog.
			Vector<AirPoolEng> engPlan = theInMemDB.GetAirPoolEngList(theDatabase);
			AirPoolEngHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker Engine/Aircraft Planning", theInMemDB,
					engPlan);
			return;
		}

		if (e.getSource() == achistoryButton) {

			// Nothing is selected until the overview selection listener sets currSelectedAC.
			if (currSelectedAC == -1)
				return; // return if nothing selected
			// get the relevant data where user has selected.
			AirPoolLoss targetac = acPoolLossList.elementAt(currSelectedAC);
			Aircraft targetac1 = theInMemDB.GetAircraft(acPoolLossList.elementAt(currSelectedAC).GetID());

			// The aggregate row is refused here by the entry's theIndex field rather than its ID,
			// with an error dialog.
			if (targetac.theIndex == aggregate_check) {
				JOptionPane.showMessageDialog(thePanel, "History cannot be shown for aggregates at this time.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Airframe history and the aircraft's research history are fetched separately and
			// passed to the dialog together; a null airframe history shows an error instead.
			Vector<AirPoolLoss> acHist = targetac.GetHistory(theDatabase, theInMemDB);
			Vector<Aircraft> acHistAC = targetac1.GetResearchHistory(theInMemDB, theDatabase);

			if (acHist != null) {
				// show history for the selected item.
				AirPoolLossHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker Airframe History", theInMemDB,
						acHist, acHistAC);
			} else {
				JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			return;
		}

		// history for engines
		if (e.getSource() == this.historyButton) {

			if (currSelectedEngine == -1)
				return; // return if nothing selected
			// get the relevant data where user has selected.
			Engines targetEng = engineList.elementAt(currSelectedEngine);
			// Loads the selected engine's history; a null result shows an error dialog instead of
			// the popup.
			Vector<Engines> engHist = targetEng.GetHistory(theDatabase, theInMemDB);
			if (engHist != null) {
				// show history for the selected item.
				EngineHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker Engine History", theInMemDB, engHist);
			} else {
				JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			return;
		}

		// Column visibility is applied in layers: F.Upgrades hides the usage columns and shows the
		// upgrade columns, Simple then hides its own set, and the defaults come back only when
		// both boxes are clear.
		if(e.getSource()== checkBox || e.getSource()== fctCbx)
		{
			if(fctCbx.isSelected()) {
				hideColumns(AIRFRAME_TABLECOL_LOSS);
				hideColumns(AIRFRAME_TABLECOL_USED);
				hideColumns(AIRFRAME_TABLECOL_TBO);
				hideColumns(AIRFRAME_TABLECOL_REIN);
				hideColumns(AIRFRAME_TABLECOL_GRP);
				hideColumns(AIRFRAME_TABLECOL_NEXT);
				showColumns(AIRFRAME_TABLECOL_UP,110);
				showColumns(AIRFRAME_TABLECOL_UPAVAIL,60);
				showColumns(AIRFRAME_TABLECOL_UPNOS,60);

			}
			if(checkBox.isSelected())
			{
				// On the Japanese side Simple also reveals the Engine Use column; other sides hide
				// the ID column instead.
				if(side==Mappings.SIDE_JAPAN) {showColumns(AIRFRAME_TABLECOL_ENGUSE,60);
				hideColumns(AIRFRAME_TABLECOL_TBO);
				hideColumns(AIRFRAME_TABLECOL_GRP);
				hideColumns(AIRFRAME_TABLECOL_LOSS); 
				hideColumns(AIRFRAME_TABLECOL_UPG);
				}
				else {
					hideColumns(AIRFRAME_TABLECOL_ID);
					hideColumns(AIRFRAME_TABLECOL_TBO);
					hideColumns(AIRFRAME_TABLECOL_GRP);
					hideColumns(AIRFRAME_TABLECOL_LOSS); 
					hideColumns(AIRFRAME_TABLECOL_UPG);
					
				}

			
		} else if(!checkBox.isSelected() && !fctCbx.isSelected()) {

					// Restoring defaults hides the engine-use and upgrade columns again and gives
					// the usage columns their widths back.
					hideColumns(AIRFRAME_TABLECOL_ENGUSE); 
					hideColumns(AIRFRAME_TABLECOL_UP); 
					hideColumns(AIRFRAME_TABLECOL_UPAVAIL); 
					hideColumns(AIRFRAME_TABLECOL_UPNOS);
					
					showColumns(AIRFRAME_TABLECOL_LOSS,40); 
					showColumns(AIRFRAME_TABLECOL_USED,40); 
					showColumns(AIRFRAME_TABLECOL_TBO,70);
					showColumns(AIRFRAME_TABLECOL_REIN,50);
					showColumns(AIRFRAME_TABLECOL_GRP,40);
					showColumns(AIRFRAME_TABLECOL_NEXT,40);
					showColumns(AIRFRAME_TABLECOL_DOA,40);
					showColumns(AIRFRAME_TABLECOL_UPG,75);
					}
			return;
		}
		if (e.getSource() == cvCCbx) {

			// With the box checked, keeps the aggregate row and any row whose attribute value is
			// exactly 8, 88 or 104; unchecked, it keeps every row.
			RowFilter<Object, Object> cvplaneFilter = new RowFilter<Object, Object>() {
				public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
					boolean typePart = true;
					if (cvCCbx.isSelected()) {
						if (Integer.parseInt(entry.getStringValue(0)) == aggregate_check
								|| Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_ATTRIB)) == 8
								|| Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_ATTRIB)) == 88
								|| Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_ATTRIB)) == 104) {
							typePart = true;
						} else {
							typePart = false;
						}
					} else {
						typePart = true;
					}
					return typePart;
				}
			};
			// Resetting the type box to All fires its own action event first, which rebuilds the
			// combo filter; the CV filter installed next replaces it, and reset then sums the rows
			// it leaves.
			typeCBox.setSelectedIndex(0);
			overviewSorter.setRowFilter(cvplaneFilter);
			reset();
			theOverviewTable.repaint();

			return;
		}

		if (e.getSource() == SwitchGui) {

			// Each click hides the current lower view and shows the next, in the order engines,
			// air groups, factories, details; only the air group view shows the group filter box.
			if (switchButton == 0) {

				baseScrollPane.setVisible(false);
				engineScrollPane1.setVisible(true);
				agroupScrollPane1.setVisible(false);
				detailScrollPane.setVisible(false);
				SwitchGui.setText("View AirGroups");
				groupCbx.setVisible(false);

				switchButton = 1;
			} else if (switchButton == 1) {
				agroupScrollPane1.setVisible(true);
				baseScrollPane.setVisible(false);
				detailScrollPane.setVisible(false);
				SwitchGui.setText("View Factories");
				engineScrollPane1.setVisible(false);
				groupCbx.setVisible(true);

				switchButton = 2;
			} else if (switchButton == 2) {

				agroupScrollPane1.setVisible(false);
				baseScrollPane.setVisible(true);
				detailScrollPane.setVisible(false);
				SwitchGui.setText("View Details");
				engineScrollPane1.setVisible(false);
				groupCbx.setVisible(false);

				switchButton = 3;
			} else if (switchButton == 3) {
				agroupScrollPane1.setVisible(false);
				baseScrollPane.setVisible(false);
				detailScrollPane.setVisible(true);
				SwitchGui.setText("View Engines");
				engineScrollPane1.setVisible(false);
				groupCbx.setVisible(false);

				switchButton = 0;
			}

			return;
		}
		if (e.getSource() == afstatsBtn) {

			if (currSelectedAC == -1)
				return; // return if nothing selected
			AirPoolLoss targetac = acPoolLossList.elementAt(currSelectedAC);
			Aircraft targetac1 = theInMemDB.GetAircraft(acPoolLossList.elementAt(currSelectedAC).GetID());
			if (targetac1 == null)
				return; // the Totals row has no aircraft
			Aircraft upgradeType = theInMemDB.GetAircraft(targetac1.GetUpgrade());
			int theUpgPlaneNos_Delay=acPoolLossList.elementAt(currSelectedAC).theUpgPlaneNos_Delay;
			int theUpgPlaneNos_Delay_path=acPoolLossList.elementAt(currSelectedAC).theUpgPlaneNos_Delay_path;
			int theUpgPlaneNos_NoDelay=acPoolLossList.elementAt(currSelectedAC).theUpgPlaneNos_NoDelay;
			int theUpgPlaneNos_NoDelay_path=acPoolLossList.elementAt(currSelectedAC).theUpgPlaneNos_NoDelay_path;
			int recBuild = acPoolLossList.elementAt(currSelectedAC).GettheRecBuild();
			int fill = acPoolLossList.elementAt(currSelectedAC).GettheFillGrpPlaneNo();
			int pool = acPoolLossList.elementAt(currSelectedAC).GetPool();
			int tbo_should = acPoolLossList.elementAt(currSelectedAC).thetbo_should_build;
			
			// Uses indexes 1 to 6 of the first production record's array, one per engine count.
			int[] retVal = new int[20];
			retVal = theInMemDB.ProductionGlobalList.elementAt(0).thehi2AirArray;
			int hi = theInMemDB.ProductionGlobalList.elementAt(0).thehi2Air;
			// Each figure is divided by 18 and then by its engine count, for example 360 at index
			// 2 gives 360 / 18 = 20 and 20 / 2 = 10 planes a month; integer division drops the
			// remainder at each step.
			int one = (retVal[1]/18);
			int two = ((retVal[2]/18)/2);
			int three = ((retVal[3]/18)/3);
			int four = ((retVal[4]/18)/4);
			int five = ((retVal[5]/18)/5);
			int six = ((retVal[6]/18)/6);
			// Sum of the six per-engine-count monthly figures, shown as all planes built per
			// month.
			int totals = one+two+three+four+five+six;
			String retValstr = targetac1.GetName()+" Recommended build information (Optimised for PDU OFF)" +"\n";
			retValstr += ""   +"\n";
			retValstr += "Rec Build = ToBuild - (pool + needed reinforcements) " +"\n";
			retValstr += "Rec Build = "+recBuild+"-("+pool+"+"+fill+") " +"\n";
			retValstr += "ToBuild = " +"\n";
			retValstr += "Grp arriving as "+targetac1.GetName()+". Planes to build before next upgrade("+ (upgradeType==null?"<unknown>":upgradeType.GetName()) +")="+tbo_should+"\n";
			retValstr += "+ Other plane types (delayed) < time to direct Upgrade ("+targetac1.GetName()+") ="+theUpgPlaneNos_Delay+"\n";	
			retValstr += "+ Other plane types (Not delayed), direct Upgrade="+theUpgPlaneNos_NoDelay+"\n";	
			retValstr += "+ Other plane types (delayed)(non-direct upgrade) > time to future plane upgrade="+theUpgPlaneNos_Delay_path+"\n";	
			retValstr += "+ Other plane types (not delayed)(non-direct upgrade) < time to future Upgrade="+theUpgPlaneNos_NoDelay_path+"\n";	
			retValstr += ""+"\n";	
			retValstr += "--------------------------------------------------------------------------"+"\n";	
			retValstr += "All Planes built per Month = "+totals+"         HI: " +hi+"/day "+"\n";
			retValstr += ""+"\n";	
			retValstr += "-----Building----(These figures do not include engines)"+ "\n";
			// The HI per day shown is the same array figure divided by 30, so 360 gives 12.
			retValstr += "1 Engine airframe: " + one + " planes/mth = "+(retVal[1]/30)+" est. HI/day "+"\n";
			retValstr += "2 Engine airframe: " + two + " planes/mth = "+(retVal[2]/30)+" est. HI/day "+"\n";
			retValstr += "3 Engine airframe: " + three + " planes/mth = "+(retVal[3]/30)+" est. HI/day "+"\n";
			retValstr += "4 Engine airframe: " + four + " planes/mth = "+(retVal[4]/30)+" est. HI/day "+"\n";
			retValstr += "5 Engine airframe: " + five + " planes/mth = "+(retVal[5]/30)+" est. HI/day "+"\n";
			retValstr += "6 Engine airframe: " + six + " planes/mth = "+(retVal[6]/30)+" est. HI/day "+"\n";
			
			retValstr += " "+"\n";	

			JOptionPane.showMessageDialog(thePanel, retValstr,
					targetac1.GetName() + " Information + Est. HI figures", JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		else if (theOverviewPanel.isVisible()) {

			// All four selections are read up front only to check that none is null; the filter
			// itself re-reads them each time it tests a row.
			String currentNationFilterValue = (String) nationCBox.getSelectedItem();
			String currentTypeFilterValue = (String) typeCBox.getSelectedItem();
			String currentStatusFilterValue = (String) statusCB.getSelectedItem();
			String currentEngineFilterValue = (String) engineCB.getSelectedItem();
			existingPlaneNo = 0;
			totalPlaneNo = 0;
			yta_PlaneNo = 0;
			upgrdPlaneNo = 0;
			readyPlanes = 0;
			readyPlanesU = 0;
			// A combo box with no items returns null, and then the filter is cleared.
			if (currentNationFilterValue != null && currentTypeFilterValue != null
					&& currentStatusFilterValue != null && currentEngineFilterValue != null) {

				// With every box on All no filter is needed, so the sorter shows all rows, the
				// Research column is hidden and the totals are summed over all rows.
				if (currentNationFilterValue.equals("All") && currentTypeFilterValue.equals("All")
						&& currentStatusFilterValue.equals("All") && currentEngineFilterValue.equals("All")) {

					overviewSorter.setRowFilter(null);
					hideColumns(AIRFRAME_TABLECOL_RESEARCH); 
					reset();
					theOverviewTable.repaint();
				} else {

					// Every row must pass the nation, engine, status and type tests. The aggregate
					// row is exempt from the single-nation, engine, status and type tests, so the
					// totals row stays visible.
					RowFilter<Object, Object> planeFilter = new RowFilter<Object, Object>() {

						public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {

							boolean nationPart = true;
							boolean typePart = true;
							boolean statusPart = true;
							boolean enginePart = true;
							String nationSetting = (String) nationCBox.getSelectedItem();
							String typeSetting = (String) typeCBox.getSelectedItem();
							String statusSetting = (String) statusCB.getSelectedItem();
							String engineSetting = (String) engineCB.getSelectedItem();
							// Column 25 holds the nation string that the nation combo box items
							// are compared with.
							String nationStr = entry.getStringValue(25);

							// nation filtering
							if (nationSetting.equals("All")) {
								nationPart = true;
							} 
							else if (nationSetting.equals("All (nonSoviet)")) {
								if (nationStr!=Mappings.NationalityString(Mappings.NATIONALITY_SOVIET))
									nationPart=true;
								else
									nationPart=false;
							}
							else {
								// A single nation selection must equal the row's nation string
								// exactly.
								if (nationSetting.equals(nationStr)
										|| (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {

									nationPart = true;

								} else {
									nationPart = false;
								}
							}

							// engine filtering
							if (engineSetting.equals("All")) {
								enginePart = true;
							} else {
								// The Engine column text is the device name, which must equal an
								// engine combo item from LoadEngineCB.
								String engStr = entry.getStringValue(AIRFRAME_TABLECOL_ENGINE);
								if (engineSetting.equals(engStr)
										|| (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {

									enginePart = true;

								} else {
									enginePart = false;
								}
							}

							// status filtering
							if (statusSetting.equals("All")) {
								// The status branches also hide or show the Research column as a
								// side effect, once per tested row.
								hideColumns(AIRFRAME_TABLECOL_RESEARCH);
								statusPart = true;
							} else if (statusSetting.equals("B + R&D")) {

								// The build count is the number in the Bld cell's parentheses; a
								// row with any build or repair passes, whatever its availability
								// date.
								String buildStr = entry.getStringValue(7);
								int p1 = buildStr.indexOf('(');
								int build = Integer.valueOf(buildStr.substring(p1 + 1, buildStr.length() - 1));
								String repairStr = entry.getStringValue(AIRFRAME_TABLECOL_REP);
								int repair = Integer.parseInt(repairStr);
								if (build > 0 || repair > 0
										|| (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {
									statusPart = true;
								} else {
									statusPart = false;
								}
								// Only the Japanese side shows the Research column for the B + R&D
								// and R&D views.
								if (side == Mappings.SIDE_JAPAN) {
									showColumns(AIRFRAME_TABLECOL_RESEARCH,50); 
								}
							} else if (statusSetting.equals("Building")) {

								String buildStr = entry.getStringValue(7);
								int p1 = buildStr.indexOf('(');
								int build = Integer.valueOf(buildStr.substring(p1 + 1, buildStr.length() - 1));
								int repair = Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_REP));

								String date = "";
								date = entry.getStringValue(AIRFRAME_TABLECOL_DOA);
								// The availability string is split at its last '/', so "10/3"
								// gives year 10 and month 3 for checkBuilding.
								int dotPos = date.lastIndexOf("/");
								int year = Integer.parseInt(date.substring(0, dotPos));
								int month = Integer.parseInt(date.substring(dotPos + 1));

								// Building keeps rows that build or repair and whose availability
								// is on or before the current turn's month.
								if ((build > 0 && checkBuilding(month, year))
										|| (repair > 0 && checkBuilding(month, year))
										|| (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {
									statusPart = true;
								} else {
									statusPart = false;
								}
								hideColumns(AIRFRAME_TABLECOL_RESEARCH);
							} else if (statusSetting.equals("Groups Avail")) {

								// Groups Avail keeps rows with at least one active group, plus the
								// aggregate row.
								if (Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_ACTIVEGRP))<=0 
										&& Integer.parseInt(entry.getStringValue(0))!=aggregate_check) {
										statusPart = false;
								} else {
									statusPart = true;
								}
								hideColumns(AIRFRAME_TABLECOL_RESEARCH);
							}

							else if (statusSetting.equals("R&D")) {

								String buildStr = entry.getStringValue(7);
								int p1 = buildStr.indexOf('(');
								int build = Integer.valueOf(buildStr.substring(p1 + 1, buildStr.length() - 1));
								int id = Integer.parseInt(entry.getStringValue(0));
								String repairStr = entry.getStringValue(AIRFRAME_TABLECOL_REP);
								int repair = Integer.parseInt(repairStr);
								String date = entry.getStringValue(AIRFRAME_TABLECOL_DOA);
								int dotPos = date.lastIndexOf("/");
								int year = Integer.parseInt(date.substring(0, dotPos));
								int month = Integer.parseInt(date.substring(dotPos + 1));
								// R&D is the reverse of Building: rows that build or repair but
								// whose availability lies after the current turn's month.
								if ((build > 0 && checkBuilding(month, year)==false)
										|| (repair > 0 && checkBuilding(month, year)==false)
										|| (id == aggregate_check)) {
									statusPart = true;
								} else {
									statusPart = false;
								}
								if (side == Mappings.SIDE_JAPAN) {
									showColumns(AIRFRAME_TABLECOL_RESEARCH,50); 
								}
							} else if (statusSetting.equals("B + NotB")) {
								String buildStr = entry.getStringValue(7);
								int p1 = buildStr.indexOf('(');
								int build = Integer.valueOf(buildStr.substring(p1 + 1, buildStr.length() - 1));
								int Notbuild = Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_NOTBLD));
								String repairStr = entry.getStringValue(AIRFRAME_TABLECOL_REP);
								int repair = Integer.parseInt(repairStr);
								String date = "";
								date = entry.getStringValue(AIRFRAME_TABLECOL_DOA);
								int dotPos = date.lastIndexOf("/");
								int year = Integer.parseInt(date.substring(0, dotPos));
								int month = Integer.parseInt(date.substring(dotPos + 1));
								// Like Building, but a not-building count above zero also
								// qualifies.
								if ((build > 0 && checkBuilding(month, year)) || (repair > 0 && checkBuilding(month, year))
										|| (Notbuild > 0 && checkBuilding(month, year))
										|| (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {
									statusPart = true;
								} else {
									statusPart = false;
								}
								hideColumns(AIRFRAME_TABLECOL_RESEARCH);
							} else if (statusSetting.equals("Avail")) {

								String date = "";
								date = entry.getStringValue(AIRFRAME_TABLECOL_DOA);
								int dotPos = date.lastIndexOf("/");
								int year = Integer.parseInt(date.substring(0, dotPos));
								int month = Integer.parseInt(date.substring(dotPos + 1));
								// For the Allies Avail also requires the production end to lie
								// after the current month or be unset; an aircraft missing from
								// the database gets end 0/0, which checkEnd treats as unset.
								if (side==Mappings.SIDE_ALLIES){
									// also check the end of production date
								int acID = Integer.parseInt(entry.getStringValue(0));
								Aircraft ac = theInMemDB.GetAircraft(acID);
								int yearEnd=0;
								int monthEnd=0;
								if (ac != null) {
									monthEnd=ac.GetEndMonth();
									yearEnd=ac.GetEndYear();
									}
								if((checkBuilding(month, year)&& checkEnd(monthEnd,yearEnd)) || (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {
									statusPart = true;
								} else {
									statusPart = false;
								}
								hideColumns(AIRFRAME_TABLECOL_RESEARCH); 
								}
								else	{

								// Other sides need only an availability date that has been
								// reached.
								if (checkBuilding(month, year) || (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {
									statusPart = true;
								} else {
									statusPart = false;
								}
								hideColumns(AIRFRAME_TABLECOL_RESEARCH);
								}
							}

							// type filtering
							if (typeSetting.equals("All")) {
								// With type All the filter also recalculates the totals on each
								// tested row.
								typePart = true;
								reset();
							} else if (cvCCbx.isSelected() == false) {
								// Without CV Capable a row passes when its short type string
								// equals the selected type.
								if (entry.getStringValue(AIRFRAME_TABLECOL_TYPE).equals(typeSetting)
										|| (Integer.parseInt(entry.getStringValue(0)) == aggregate_check)) {
									typePart = true;
								} else {
									typePart = false;
								}
								// filter on CV capable planes - the 8 value relates to the Mappings class
								// flags.
							} else if (cvCCbx.isSelected() == true) {
								int flagbit4 = 0b1000;
								// With CV Capable checked a non-aggregate row needs bit 0b1000 set
								// in its attribute value and a matching type; for attribute 88, 88
								// & 8 is 8, so the bit test passes.
								int attrib = Integer.parseInt(entry.getStringValue(AIRFRAME_TABLECOL_ATTRIB));

								// compare the bitmaps to see if the aircraft supports the cv flags
								if ((Integer.parseInt(entry.getStringValue(0)) != aggregate_check)
										&& ((flagbit4 & attrib) == 0 || !entry.getStringValue(AIRFRAME_TABLECOL_TYPE).equals(typeSetting))){
									typePart = false;
								} else {
									typePart = true;
								}
							} else {
								typePart = false;
							}

							if (nationPart == true && typePart == true && statusPart == true && enginePart == true) {

								return (true);
							} else {
								return (false);
							}

						}

					};

					// The filter is installed before reset so that reCalculate reads the newly
					// visible rows.
					overviewSorter.setRowFilter(planeFilter);
					// this recalculates the global numbers on the overview table.
					reset();
					theOverviewTable.repaint();
				}
			} else {
				overviewSorter.setRowFilter(null);
			}

		}

		// Runs after the overview branch on every event that gets this far, so a combo change also
		// re-filters the group table whenever the group view is showing.
		if (agroupScrollPane1.isVisible()) {
			String currentGroupFilterValue = (String) groupCbx.getSelectedItem();
			if (currentGroupFilterValue == null) {

				airgroupSorter.setRowFilter(null);
			} else {

				// Applies the same group criteria as the overview selection listener, installed
				// when the group box changes so the visible group list follows it.
				RowFilter<Object, Object> agrFilter = new RowFilter<Object, Object>() {
					public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
						boolean airGroupPart = true;
						// Columns 4 to 7 parse back as ready, repairing, reserve and maximum
						// planes; the first three sum to the plane count for Rein Needed.
						int grpID = Integer.parseInt(entry.getStringValue(0));
						int planeNos = Integer.parseInt(entry.getStringValue(4))+Integer.parseInt(entry.getStringValue(5))+Integer.parseInt(entry.getStringValue(6));
						int planeMax=Integer.parseInt(entry.getStringValue(7));
						AirGroup ag = theInMemDB.GetAirGroup(grpID);
						int model = 0;
						if (ag != null)
							model = ag.GetAircraftModelID();
						
						String groupSetting = (String) groupCbx.getSelectedItem();

						int delay = Integer.parseInt(entry.getStringValue(TABLECOL_DELAY));
						String reinf=entry.getStringValue(TABLECOL_REINF);
						
						if (groupSetting.equals(GROUPFILTER_ALL)) {
							if (model==modelOverviewTableID || acModelStr.equalsIgnoreCase("Totals")) {
								airGroupPart = true;
							} else {
								airGroupPart = false;
							}
						} 
						else if (groupSetting.equals(GROUPFILTER_AVAIL)) {
							if ((delay==0 && model==modelOverviewTableID) || (delay==0 && acModelStr.equalsIgnoreCase("Totals"))) {
								airGroupPart = true;
							} else {
								airGroupPart = false;
							}
						}
						if (groupSetting.equals(GROUPFILTER_DELAY)) {
							if ((delay>0 && model==modelOverviewTableID)  || (delay>0 && acModelStr.equalsIgnoreCase("Totals"))) {
								airGroupPart = true;
							} else {
								airGroupPart = false;
							}
						}
						else if (groupSetting.equals(GROUPFILTER_REIN)) {
							if ((reinf.equalsIgnoreCase("Yes") && model==modelOverviewTableID)  || (reinf.equalsIgnoreCase("Yes") && acModelStr.equalsIgnoreCase("Totals"))) {
								airGroupPart = true;
							} else {
								airGroupPart = false;
							}
						}
						else if (groupSetting.equals(GROUPFILTER_NEED)) {
							if ((delay==0 && (model==modelOverviewTableID) && planeNos<planeMax) || (delay==0  && planeNos<planeMax && acModelStr.equalsIgnoreCase("Totals"))) {
								airGroupPart = true;
							} else {
								airGroupPart = false;
							}
						}
						
						return airGroupPart;
					}
				};
				airgroupSorter.setRowFilter(agrFilter);
				reset();
				theAirGroupTable.repaint();
			}
		}

		return;

	}

	/**
	 * Fills the nation filter: the Japanese side gets nationalities 1 and 2, any other side an
	 * extra All (nonSoviet) item and nationalities 4 to 18, each as the Mappings text the nation
	 * filter compares with column 25.
	 */
	public void LoadNations() {
		nationCBox.removeAllItems();
		nationCBox.addItem("All");
		if (side == Mappings.SIDE_JAPAN) {
			for (int i = 1; i < 3; i++) {
				nationCBox.addItem(Mappings.NationalityString(i));
			}
		} else {
			nationCBox.addItem("All (nonSoviet)");
			for (int i = 4; i < 19; i++) {
				nationCBox.addItem(Mappings.NationalityString(i));
			}
		}
	}

	/**
	 * Lists "All" and then each engine's name in engineList order; the engine filter compares the
	 * chosen name with the Engine column text.
	 */
	public void LoadEngineCB() {
		engineCB.removeAllItems();
		engineCB.addItem("All");
		Iterator<Engines> engIt = engineList.iterator();
		while (engIt.hasNext()) {
			Engines eng = engIt.next();
			engineCB.addItem(eng.GetengineName());
		}
	}

	/**
	 * Lists "All" and then the short type strings for type indexes 0 through MAX_AIRCRAFT_TYPES
	 * inclusive; the type filter compares them with the Type column.
	 */
	public void LoadTypeCB() {
		typeCBox.addItem("All");
		for (int i = 0; i <= Mappings.MAX_AIRCRAFT_TYPES; i++) {
			typeCBox.addItem(Mappings.AircraftTypeStringSmall(i));

		}
	}

	public void LoadPlanes() {
		Iterator<Aircraft> acIt = acList.iterator();
		Aircraft ac = null;
		while (acIt.hasNext()) {
			ac = acIt.next();
			if (side != Mappings.SIDE_BOTH) {
				if (side == Mappings.SIDE_JAPAN && ac.GetID() > 75)
					continue;
				else if (side == Mappings.SIDE_ALLIES && ac.GetID() < 75)
					continue;
			}
		}
	}

	/**
	 * Looks up a full type string by aircraft name; the loop does not stop at a match, so with
	 * duplicate names the last one wins, and no match gives an empty string.
	 */
	public String GetTypeDetails(String model) {
		String retVal = "";
		for (int i = 0; i < acList.size(); i++) {
			String tempacName = acList.elementAt(i).GetName();
			if (model.equals(tempacName)) {

				retVal = acList.elementAt(i).GetTypeString();
			}
		}
		return retVal;
	}

	/**
	 * Same name lookup for the availability string, last match winning and empty when none.
	 */
	public String GetArrival(String model) {
		String arriVal = "";

		for (int z = 0; z < acList.size(); z++) {
			if (model.equals(acList.elementAt(z).GetName())) {
				arriVal = acList.elementAt(z).GetAvailable();
			}
		}
		return arriVal;
	}

	/**
	 * Returns the pool count as text for the last pool entry with that name, or an empty string.
	 */
	public String GetPool(String model) {
		String poolVal = "";

		for (int z = 0; z < acPoolLossList.size(); z++) {
			if (model.equals(acPoolLossList.elementAt(z).GetName())) {
				int temp = acPoolLossList.elementAt(z).GetPool();
				poolVal = Integer.toString(temp);
			}
		}
		return poolVal;
	}

	/**
	 * Joins the build, not-building, repairing and not-repairing sums as "B/XB/D/XD", for example
	 * "75/10/5/0", for the last entry with that name.
	 */
	public String GetFactoryBuild(String model) {
		String factVal = "";

		for (int z = 0; z < acPoolLossList.size(); z++) {
			if (model.equals(acPoolLossList.elementAt(z).GetName())) {
				// get build
				int factSB = acPoolLossList.elementAt(z).GetSumofB();
				int factNB = acPoolLossList.elementAt(z).GetSumofXB();
				int factR = acPoolLossList.elementAt(z).GetSumofD();
				int factNR = acPoolLossList.elementAt(z).GetSumofXD();
				factVal = (Integer.toString(factSB) + "/" + Integer.toString(factNB) + "/" + Integer.toString(factR) + "/" + Integer.toString(factNR));
			}
		}
		return factVal;

	}

	// ***************** get the nation.

	public String GetNationDetails(String model) {
		// Returns the nation of the first air group flying the named model; groups whose aircraft
		// is unknown are skipped, and no match gives an empty string.
		String retVal = "";

		for (int i = 0; i < acGRlist.size(); i++) {
			int acM = acGRlist.elementAt(i).GetAircraftModelID();
			Aircraft ac = theInMemDB.GetAircraft(acM);
			if (ac == null)
				continue;
			String type = ac.GetName();

			if (model.equals(type)) {
				retVal = acGRlist.elementAt(i).GetNationString();
				return retVal;
			}

		}
		return retVal;
	}

	// clears text boxes
	public void ClearTextBX() {

		upgrd_PG_TF.setText("0");
		total2buildTB.setText("0");
		existingPLno.setText("0");
		shortfallTB.setText("0");
		diffEPTB.setText("0");
		pool_total_TBox.setText("0");
		upgradeReadyTB.setText("0");
		upgradeDiffTB.setText("0");
		ytaPlaneNo.setText("0");
		prodTimeTB.setText("0");
		totalNeededTB.setText("0");

	}

	public void UpdateTextBX() {

		String substr = "";
		String prodTimeS = "0";

		String upgMax = upgrd_PG_TF.getText();
		String diffEP = diffEPTB.getText();
		String yta = ytaPlaneNo.getText();
		String pool = pool_total_TBox.getText();
		String prod = prodTB.getText();

		int totaltemp = (Integer.parseInt(upgMax) + Integer.parseInt(diffEP) + Integer.parseInt(yta))
				- Integer.parseInt(pool);
		String totalString = Integer.toString(totaltemp);

		int totalminuspool = Integer.parseInt(upgMax) + Integer.parseInt(diffEP) + Integer.parseInt(yta);
		String totalminuspoolStr = Integer.toString(totalminuspool);

		int index = prod.indexOf('/');
		if (index == 1) {
			substr = prod.substring(0, index);
		}
		if (index == 2) {
			substr = prod.substring(0, index);
		}
		if (index == 3) {
			substr = prod.substring(0, index);
		}

		if (Integer.parseInt(substr) != 0) {
			int prodTime = (totaltemp / Integer.parseInt(substr)) * 30;
			prodTimeS = Integer.toString(prodTime);
		}

		totalNeededTB.setText(totalminuspoolStr);
		total2buildTB.setText(totalString);
		prodTimeTB.setText(prodTimeS);

	}

	/**
	 * True when the given year/month is on or before the current turn's month: with the turn at
	 * month 5 of year 10, 9/12 and 10/5 give true and 10/6 gives false.
	 */
	public boolean checkBuilding(int month, int year)
	{
		int Cmonth = theInMemDB.GetCurrentTurnMonth();
		int Cyear = theInMemDB.GetCurrentTurnYear();
 
		if (year<Cyear ) { 
			return true;
		} else if (year>Cyear ) { 
				return false;
		} else  if (year==Cyear) { 
			if (month<=Cmonth) { 
				return true;
		}
		else 
				return false;
		}
		return false;
	}
	
	/**
	 * True when the given end year/month lies after the current turn's month, or when the month or
	 * year is 0, which counts as no end; with the turn at 10/5, an end of 10/5 gives false and
	 * 10/6 gives true.
	 */
	public boolean checkEnd(int month, int year)
	{
		int Cmonth = theInMemDB.GetCurrentTurnMonth();
		int Cyear = theInMemDB.GetCurrentTurnYear();
 
		if((month!=0)&& (year!=0)) {
			if (year<Cyear ) { 
				return false;
			} else if (year>Cyear ) { 
					return true;
			} else  if (year==Cyear) { 
				if (month<=Cmonth) { 
					return false;
			}
			else 
					return true;
			}
			return true;
		}
		else
		return true;
	}
	
//display or hides columns from overview table
	public void showColumns(int col, int size) {
		// Converts the model index to a view index first, so it still finds the column after the
		// user drags columns, then restores the given width with a 200 pixel cap.
		int viewCol = theOverviewTable.convertColumnIndexToView(col);
		theOverviewTable.getColumnModel().getColumn(viewCol).setMinWidth(size);
		theOverviewTable.getColumnModel().getColumn(viewCol).setMaxWidth(200);
		theOverviewTable.getColumnModel().getColumn(viewCol).setPreferredWidth(size);
	}

	/**
	 * Hides a column by squeezing all three widths to 0; the column stays in the model and the
	 * view, so filters, reCalculate and ExportToCSV still see its values.
	 */
	public void hideColumns(int col) {
		int viewCol = theOverviewTable.convertColumnIndexToView(col);
		theOverviewTable.getColumnModel().getColumn(viewCol).setMinWidth(0);
		theOverviewTable.getColumnModel().getColumn(viewCol).setMaxWidth(0);
		theOverviewTable.getColumnModel().getColumn(viewCol).setPreferredWidth(0);
	}

	// get the factory build number that is building specified Upgrade
	public int GetFactoryU(int acID){
		// Sums the build counts of pool entries that upgrade into acID; the two nested conditions
		// together require upgrade == acID and id != acID, so an entry naming itself as its
		// upgrade is left out.
		int buildno=0;
		for (int i = 0; i < theInMemDB.acPoolList.size(); i++) {
			int id = theInMemDB.acPoolList.elementAt(i).GetID();
			int upGrade = theInMemDB.acPoolList.elementAt(i).GettheUpgradeID();
			
			if(acID!=upGrade || id!=upGrade){
				if(acID==upGrade){
					buildno=buildno+theInMemDB.acPoolList.elementAt(i).GetSumofB();
				}
			}
		}
		return buildno;
	}
	

	// recalc overview totals
	private void reCalculate(JTable ml) {
		// Writes the sums of the rows currently in view into the aggregate entry; nothing happens
		// when no table is given.
		if (ml == null) {
			return;
		}
		// Sums every view row, and aggregate rows are skipped. Reading through the JTable means
		// only rows that pass the current filter are
		// counted.
		int getRowCount = ml.getRowCount();

		int theTotalFillGrpPlaneN0 = 0;
		int theTotalPool = 0;
		int theTotalLoss = 0;
		int theTotalTurnLoss = 0;
		int theTotalUsed = 0;
		int theTotalGrpPlanesYTA = 0;
		int theGrpPlanesYTA=0;
		int theTotalGrpPlanesExist = 0;
		int theTotalBM = 0;
		int theTotalD = 0;

		int theTotalXB = 0;
		int theTotalXD = 0;
		int theTotalEU = 0;

		int theFillGrpPlaneNo = 0; //totals
		int theactualGrpNeed = 0; //totals

		int theTUp = 0;
		int theUp = 0;
		
		float theTotalSumofBd = 0;

		// sum the rows shown in the table
		for (int i = 0; i < getRowCount; i++) {
			// don't include aggregation rows
			if (((int) ml.getValueAt(i, AIRFRAME_TABLECOL_ID)) != aggregate_check) {

				// Engine use is summed only on the Japanese side; other sides leave it 0.
				if (side == Mappings.SIDE_JAPAN) {
					theTotalEU = theTotalEU + ((int) ml.getValueAt(i, AIRFRAME_TABLECOL_ENGUSE));
				}
				
				theTotalPool = theTotalPool + ((int) ml.getValueAt(i, AIRFRAME_TABLECOL_POOL));
				String o1 = (String) ml.getValueAt(i, AIRFRAME_TABLECOL_BLD);
				int p1 = o1.indexOf('(');
				int o1m = 0;
				float o1d = (float) 0.0; 
				// In "2.5 (75)" the '(' is at index 4, so the count is "75" between it and the
				// closing parenthesis and the monthly figure is "2.5" before the space. A monthly
				// figure that fails to parse is printed to the console and counts as 0.
				o1m = Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1));
				try {
					o1d = Float.valueOf(o1.substring(0, p1 - 1));
				} catch (NumberFormatException nfe) {
					System.out.println("NumberFormatException: " + nfe.getMessage());
				}

				// The running monthly total is rounded to two places after each row, so 1.256 +
				// 2.5 becomes 3.76 before the next row is added.
				theTotalBM = theTotalBM + o1m;
				theTotalSumofBd = theTotalSumofBd +o1d;
				// to two decimal places
				theTotalSumofBd = (float) (Math.round(theTotalSumofBd * 100.0)/100.0);
				
				theTotalD = theTotalD + ((int) ml.getValueAt(i, AIRFRAME_TABLECOL_REP));
				theTotalXB = theTotalXB + ((int) ml.getValueAt(i, AIRFRAME_TABLECOL_NOTBLD));
				theTotalXD = theTotalXD + ((int) ml.getValueAt(i, AIRFRAME_TABLECOL_NOTREP));

				// Loss, TBO and upgrade cells parse the same way: "3 (40)" gives 40 from inside
				// the parentheses and 3 from before the space.
				String lossS = (String) ml.getValueAt(i, AIRFRAME_TABLECOL_LOSS); 
				// loss is a string, must be "x (y)"
				int lossIdx = lossS.indexOf('(');
				int lossI = Integer.valueOf(lossS.substring(lossIdx + 1, lossS.length() - 1));
				int lossII = Integer.valueOf(lossS.substring(0, lossIdx - 1));
				
				theTotalLoss = theTotalLoss + lossI;
				theTotalTurnLoss = theTotalTurnLoss + lossII;
				theTotalUsed = theTotalUsed + ((int) ml.getValueAt(i, AIRFRAME_TABLECOL_USED));
				
				String tboS = (String) ml.getValueAt(i, AIRFRAME_TABLECOL_TBO); 
				int tbo1 = tboS.indexOf('(');
				int tboI = Integer.valueOf(tboS.substring(tbo1 + 1, tboS.length() - 1));
				int tboII = Integer.valueOf(tboS.substring(0, tbo1 - 1));
				
				theTotalGrpPlanesYTA = theTotalGrpPlanesYTA + tboI;
				theGrpPlanesYTA = theGrpPlanesYTA + tboII;

				String upgS = (String) ml.getValueAt(i, AIRFRAME_TABLECOL_UPG);
				int up1 = upgS.indexOf('(');
				int upI = Integer.valueOf(upgS.substring(up1 + 1, upgS.length() - 1));
				int upII = Integer.valueOf(upgS.substring(0, up1 - 1));
				
				theTUp = theTUp+upI;	
				theUp = theUp+upII;	

				String reinS = (String) ml.getValueAt(i, AIRFRAME_TABLECOL_REIN);
				int rein1 = reinS.indexOf('(');
			int reinI = Integer.valueOf(reinS.substring(rein1 + 1, reinS.length() - 1));
			int reinII = Integer.valueOf(reinS.substring(0, rein1 - 1));
				
				theFillGrpPlaneNo = theFillGrpPlaneNo+reinI;
				theactualGrpNeed = theactualGrpNeed+reinII;
				
				theTotalGrpPlanesExist = theTotalGrpPlanesExist + ((int) ml.getValueAt(i,AIRFRAME_TABLECOL_GRP));
				

			}

		}

		// get index for the row.
		int getNum = 0;
		// The aggregate entry is found by ID; the loop keeps the last match.
		for (int i = 0; i < acPoolLossList.size(); i++) {

			if (acPoolLossList.elementAt(i).GetID() == aggregate_check) {

				getNum = i;
			}

		}

		// set all values based on filtering.
			acPoolLossList.elementAt(getNum).theEngUse = theTotalEU;
			// Sums go straight into the aggregate entry's fields, so its cells show them the next
			// time the table repaints.
			acPoolLossList.elementAt(getNum).thePool = theTotalPool;
			
			
			acPoolLossList.elementAt(getNum).theSumofBd = theTotalSumofBd;
			acPoolLossList.elementAt(getNum).theSumofB = theTotalBM;
			acPoolLossList.elementAt(getNum).theSumofD = theTotalD;
			acPoolLossList.elementAt(getNum).theSumofXB = theTotalXB;
			acPoolLossList.elementAt(getNum).theSumofXD = theTotalXD;
			acPoolLossList.elementAt(getNum).theLoss = theTotalLoss;
			acPoolLossList.elementAt(getNum).theUsed = theTotalUsed;

			acPoolLossList.elementAt(getNum).theLossPerTurn = theTotalTurnLoss;
			
			acPoolLossList.elementAt(getNum).theTotalGrpPlanesYTA = theTotalGrpPlanesYTA;
			acPoolLossList.elementAt(getNum).theGrpPlanesYTA = theGrpPlanesYTA;
			acPoolLossList.elementAt(getNum).theFillGrpPlaneNo = theFillGrpPlaneNo;
			acPoolLossList.elementAt(getNum).theactualGrpNeed = theactualGrpNeed;
			acPoolLossList.elementAt(getNum).theGrpPlanesExist = theTotalGrpPlanesExist;
			
	}

	public void changeHeader() {
		int Cmonth = theInMemDB.GetCurrentTurnMonth();
		int Cyear = theInMemDB.GetCurrentTurnYear();

		int month = Cmonth;
		int year = Cyear;

		for (int i = 3; i < colHeadersPlan.length; i++) {

			if (i == 3) {

				planningTable.getColumnModel().getColumn(i).setHeaderValue(Cmonth + "/" + Cyear);

			} else if ((month + 1) > 12) {

				month = 1;
				year = year + 1;

				planningTable.getColumnModel().getColumn(i).setHeaderValue(month + "/" + year);
			}

			else if ((month + 1) < 13) {

				month = month + 1;
				planningTable.getColumnModel().getColumn(i).setHeaderValue(month + "/" + year);
			}

		}
		planningTable.getTableHeader().resizeAndRepaint();

	}

	// recalculates the totals row of the overview table
	public void reset() {
		// Uses the overview table, whose view rows reflect the current filter.
		reCalculate(theOverviewTable);
	}

	public void ExportToCSV(File theFile, boolean filter, boolean airTable) {
		// Writes the overview or engine model as CSV, headers first and every model column
		// including hidden ones. With filter set, only rows present in the table's view are
		// written; otherwise every model row is, in model order.
		int rows, cols;
		int visrow = 0;
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
			// FileWriter uses the platform default charset.
			// turn the engine/airframe table into CSV formatted strings
			TableModel mod;
			if (airTable)
				mod = theOverviewTable.getModel();
			else
				mod = theEngineTable.getModel();
			rows = mod.getRowCount();
			cols = mod.getColumnCount();

			// write the headers
			for (int col = 0; col < cols; col++) {
				output.write("\"" + mod.getColumnName(col) + "\"");
				if (col < cols - 1)
					output.write(',');
			}
			output.newLine();
			// write the data
			for (int row = 0; row < rows; row++) {
				if (airTable) {
					// convertRowIndexToView returns -1 for a model row the sorter's filter
					// removes, which is how filtered-out rows are detected.
					visrow = theOverviewTable.convertRowIndexToView(row);
				} else {
					visrow = theEngineTable.convertRowIndexToView(row);
				}

				// write the row if all rows are required or the row is one
				// displayed in the filtered table.
				if (filter == false || (filter == true && visrow != -1)) {
					for (int col = 0; col < cols; col++) {
						String colVal = mod.getValueAt(row, col).toString();
						// Each value is quoted and inner quotes are doubled, so a"b is written as
						// "a""b".
						output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
						if (col < cols - 1)
							output.write(',');
					}
					output.newLine();
				}
			}
			output.close();
		} catch (FileNotFoundException fnf) {
			// FileWriter reports a file it cannot open as FileNotFoundException; both failures are
			// printed and shown in a dialog instead of reaching the caller.
			System.out.println("ERROR: Cannot open CSV file.");
			JOptionPane.showMessageDialog(thePanel, "Cannot open CSV file.", "Error", JOptionPane.ERROR_MESSAGE);
		} catch (IOException io) {
			System.out.println("ERROR: IO Exception writing the CSV file.");
			JOptionPane.showMessageDialog(thePanel, "IO Exception writing the CSV file.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	// show information in the top panel for the selected aircraft
	private void ShowSelectedAircraft() {
		// Get the current aircraft
		AirPoolLoss targetac = acPoolLossList.elementAt(currSelectedAC);
		// Fills the detail view for the row at currSelectedAC, looking the aircraft up by the
		// entry's theIndex; the selection listener skips the aggregate row before calling here.
		Aircraft ac = theInMemDB.GetAircraft(targetac.theIndex);

		// Show the icon
		ImageIcon icon = theInMemDB.GetImageDB().GetPlaneSideIcon(ac.GetID(), ac.GetBitmap());
		// The side icon is fetched from the image store by aircraft ID and bitmap number.
		theSelectedImage.setIcon(icon);
		// Show the rest in the basis text fields
		theSelectedAircraftID.setText(String.valueOf(ac.GetID()));
		theSelectedAircraftName.setText(ac.GetName());
		theSelectedAircraftType.setText(ac.GetTypeString());
		theSelectedMaxSpeed.setText(String.valueOf(ac.GetMaxSpeed()));
		theSelectedCruiseSpeed.setText(String.valueOf(ac.GetCruiseSpeed()));
		theSelectedMaxAlt.setText(String.valueOf(ac.GetMaxAlt()));
		theSelectedClimb.setText(String.valueOf(ac.GetClimbRate()));
		theSelectedManeuver.setText(String.valueOf(ac.GetManuever()));
		theSelectedDurability.setText(String.valueOf(ac.GetDurability()));
		theSelectedArmor.setText(String.valueOf(ac.GetArmor()));
		theSelectedEndurance.setText(String.valueOf(ac.GetEndurance()));
		theSelectedMaxLoad.setText(String.valueOf(ac.GetMaxLoad()));
		theSelectedBuildRate.setText(String.valueOf(ac.GetBuildRate()));
		theSelectedAvailDate.setText(String.valueOf(ac.GetAvailable()));
		theSelectedServiceRating.setText(String.valueOf(ac.GetServiceRating()));
		theSelectedGunValue.setText(String.valueOf(ac.GetGunValue()));
		theSelectedAttrib.setText(ac.GetAttributeString());

		// Ranges are three values joined by '/', in the order of the M/N/E caption.
		theSelectedRanges.setText(String.valueOf(ac.GetMaxDTRange()) + "/" + String.valueOf(ac.GetNormalRange()) + "/"
				+ String.valueOf(ac.GetExtendedRange()));
		// For upgrade, need to convert to a string for the name
		String upgradeName = "";
		int upID = ac.GetUpgrade();

		// The upgrade name comes from scanning the aircraft list for the upgrade ID; an ID of 0 or
		// less shows "-", otherwise the ID follows in parentheses.
		for (int i = 0; i < acList.size(); i++) {
			if (acList.elementAt(i).GetID() == upID)
				upgradeName += acList.elementAt(i).GetName();
		}
		if (upID > 0)
			upgradeName += " (" + upID + ")";
		else
			upgradeName += "-";
		theSelectedUpgrade.setText(upgradeName);

		// Now handle the weapons - the ac refers to the weapon ID,
		// which is converted to the weapon name via the inmemdb lookup.
		// Multiple weapons are shown one per line - <br> is added to each new line.
		Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
		int droptank = 0;
		String weaponNameString = "<html>";
		String weaponNumString = "<html>";
		String weaponFaceString = "<html>";
		String weaponEffecString = "<html>";
		String weaponPenString = "<html>";
		String weaponRangeString = "<html>";
		String weaponAccString = "<html>";
		// Builds seven parallel HTML strings with one <br> line per weapon, so the columns stay
		// aligned row for row.
		for (int w = 0; w < weaponList.size(); w++) {
			int weaponID = weaponList.elementAt(w).GetWeaponID();
			Device weapon = theInMemDB.GetDevice(weaponID);
			weaponNameString += weapon.GetName() + "<br>";
			weaponNumString += "x" + weaponList.elementAt(w).GetWeaponNum() + "<br>";
			weaponFaceString += weaponList.elementAt(w).GetWeaponFaceString() + "<br>";

			// Factory machinery still takes a line in every column, left blank, so later weapons
			// stay on their rows.
			if (weapon.GetType() == Mappings.DEVTYPE_FACMACH) {
				// no combat values shown for factory machinery
				weaponEffecString += "<br>";
				weaponPenString += "<br>";
				weaponRangeString += "<br>";
				weaponAccString += "<br>";
			} else {
				weaponEffecString += weapon.GetEffectiveness() + "<br>";
				weaponPenString += weapon.GetPenetration() + "<br>";
				// Range is shown multiplied by 500, so a device range of 3 displays as 1500.
				weaponRangeString += (weapon.GetRange() * 500) + "<br>";
				weaponAccString += weapon.GetAccuracy() + "<br>";
			}

			if (weapon.GetType() == Mappings.DEVTYPE_DROPTANK) {
				droptank += weapon.GetEffectiveness() * weaponList.elementAt(w).GetWeaponNum();
			}
		}

		weaponNameString += "</html>";
		weaponNumString += "</html>";
		weaponFaceString += "</html>";
		weaponEffecString += "</html>";
		weaponPenString += "</html>";
		weaponRangeString += "</html>";
		weaponAccString += "</html>";
		theSelectedWeaponDevice.setText(weaponNameString);
		theSelectedWeaponNum.setText(weaponNumString);
		theSelectedWeaponFace.setText(weaponFaceString);
		theSelectedWeaponEffec.setText(weaponEffecString);
		theSelectedWeaponPen.setText(weaponPenString);
		theSelectedWeaponRange.setText(weaponRangeString);
		theSelectedWeaponAcc.setText(weaponAccString);
	}
	
	
	// return the date for the given delay in days
	public String getDOA(int delay) {
		String retVal = "";
		// Counts the given number of days forward from the current turn's date; a negative count
		// goes backwards.
		int day = theInMemDB.GetCurrentTurnDay();
		int month = theInMemDB.GetCurrentTurnMonth();
		int year = theInMemDB.GetCurrentTurnYear();

		// GregorianCalendar months start at 0, so the turn's month is reduced by one; Calendar.add
		// rolls month and year over, so day 25 of month 12 plus 10 days lands on day 4 of January
		// in the next year.
		Calendar calendar = new GregorianCalendar(year, month - 1, day);

		calendar.add(Calendar.DATE, delay);

		// Formatted as two-digit day, short month name and two-digit year, with the month name in
		// the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
		String date = sdf.format(calendar.getTime());
		retVal = date;
		return retVal;

	}

	/**
	 * The container to place in the application's window, built once in the constructor.
	 */
	public JPanel GetPanel() {
		return thePanel;
	}

	/**
	 * Only the overview model is told about new data; the factory, group and engine tables are not
	 * refreshed here.
	 */
	public void Refresh() {
		// The sorter learns the new rows first, because the totals are summed from the table's
		// view rows.
		((AbstractTableModel) theOverviewTable.getModel()).fireTableDataChanged();
		reCalculate(theOverviewTable);

	}

}
