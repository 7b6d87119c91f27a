/*
 * Builds a tabbed Swing view of production, raw materials, supply, fuel and convoy figures, all
 * read from one InMemoryDB whose lists the table models wrap directly. Each JTable gets an
 * anonymous RowModel that computes a row's cells on demand from a list element and the scenario
 * multipliers, so a table shows whatever its list holds when it is painted, and Refresh tells
 * every model that the data changed after turns are loaded. Selecting a row in an upper table
 * stores its ID in currObjSelected or currRegionSelected and re-runs the row filter of the table
 * below it. actionPerformed serves every button and combo: it filters the port table by base,
 * recomputes the convoy columns of the ship classes, switches between paired tables, fills the
 * turn report and opens the history and chart dialogs.
 */
package welletor;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * One object holds every component, row sorter, header array and data list behind the production
 * views. Because it implements ActionListener, it can be registered as the listener for its own
 * buttons and combo boxes.
 * The raw JComboBox types make every addItem an unchecked call.
 */
@SuppressWarnings("unchecked")
public class ProductionPanel implements ActionListener {

    private JPanel thePanel;
    private JPanel regionPanel;
    private JPanel overviewPanel1;
    private JPanel overviewButtonsPanel;
    private JPanel bottomPanelOverview;
    private JPanel regionalFRButtonsPanel;
    private JPanel bottomPanelRegionalFR;
    private JPanel bottomPanelOil;
    private JPanel oilButtonsPanel;
    private JPanel bottomPanelSupply;
    private JPanel supplyButtonsPanel;
    private JPanel fuel_supplyPanel;
    private JPanel transPanel;
    private JPanel regionResPanel;
    private JPanel oilressyPanel;
    private JPanel globalBPanel;
    private JPanel chartPanel;
    private JDesktopPane reportPanel;

    private JSplitPane splitPaneOverview;
    private JSplitPane splitPaneRegionalFR;
    private JSplitPane splitPaneRegionalIR;
    private JSplitPane splitPaneGlobal;
    private JSplitPane splitPaneOil;
    private JSplitPane splitPaneSupply;
    private JComboBox upFilter;
    private JComboBox downFilter;
    private JComboBox rawFilter;
    private JComboBox hexFilter;
    private JComboBox TFFilter;

    private JTabbedPane jTabbedPane;
    private JTabbedPane jTabbedPane1;

    private JScrollPane Oil_Res_D_JScroll;
    private JScrollPane Oil_Res_D_JScroll1;
    private JScrollPane transJScroll;
    private JScrollPane region_res_jScrollPane;
    private JScrollPane overview_details_ScrollPane;
    private JScrollPane overview_ScrollPane;
    private JScrollPane region_jScrollPane;


    private JScrollPane chartPanel1;
    private JScrollPane globalJScroll;
    private JScrollPane globalRPanel;
    private JScrollPane supplyFuel_jScrollPane;
    private JScrollPane jScrollPane2;
    private JScrollPane regionTable_jScrollPane;
    private JScrollPane oilressy_jScroll;
    private JScrollPane res_details_jScrollPane;
    private JScrollPane region_details_jScrollPane;

    private JTable theOverviewTable;
    private JTable theResourceTable;

    private JTable globalRTable;
    private JTable shipClassTable;
    private JTable oilrestransTble;
    private JTable transTable;
    private JTable globalTble;

    private JTable theOverview_details_table;
    private JTable regionTable;
    private JTable oilressyTable;

    private JTable supply_fuelTable;
    private JTable fuel_supply_DetailsTble;
    private JTable res_details_table;
    private JTable region_details_table;


    private JTextField HIPtsTxt;
    private JTextField airFTxt;
    private JTextField engFTxt;
    private JTextField vehFTxt;
    private JTextField armFTxt;
    private JTextField hi2Arm;
    private JTextField hi2Veh;
    private JTextField hi2eng;
    private JTextField hi2Navy;
    private JTextField hi2Merch;
    private JTextField merchFTxt;
    private JTextField NavyFTxt;
    private JTextField hi2Air;
    private JCheckBox DayCBox;

    private JTextField resOutT;
    private JTextField oilOutT;
    private JTextField rcTxt;
    private JTextField liTxt;
    private JTextField orTxt;
    private JTextField oilCTxt;
    private JTextField merPT;
    private JTextField navyPT;
    private JTextField vehPT;
    private JTextField sRepairP;
    private JTextField armPT;
    private JTextField oilInTxt;
    private JTextField fuelTTxt;
    private JTextField manInTxt;
    private JTextField manCTxt;
    private JTextField merchSPts;
    private JTextField navySPts;
    private JTextField repPtsNeed;
    private JTextField newIndTxt;
    private JTextField engF;
    private JTextField airF;
    private JTextField oilRef_fuelT;
    private JTextField supplyT;
    private JTextField HItxt;
    private JTextField hi2syText;
    private JTextField hi2ptText;
    private JTextField oil2RefTxt;
    private JTextField fuelOutT;
    private JTextField PltsTxt;
    private JTextField Plts_HITxt;
    private JTextField fuelOutShip;

    private JFormattedTextField manPT;
    private JFormattedTextField supplyPT;
    private JFormattedTextField resTP;
    private JFormattedTextField fuelTP;
    private JFormattedTextField oilTP;
    private JFormattedTextField hiTP;
    private JFormattedTextField HIPts_Txt;
    private JFormattedTextField resInTxt;
    private JFormattedTextField res2HiTxt;
    private JFormattedTextField res2LITxt;



    private JLabel Res_C_multiplier;
    private JLabel Res_LI_multiplier;
    private JLabel Oil_C_multiplier;
    private JLabel Oil_Ref_multiplier;
    private JLabel Ref_Fuel_multiplier;
    private JLabel Ref_Supply_multiplier;
    private JLabel Fuel_HI_multiplier;
    private JLabel HI_HIPoints_multiplier;
    private JLabel Res_HI_multiplier;
    private JLabel Manpower_multiplier;
    private JLabel LI_Supply_multiplier;
    private JLabel HISupply_multiplier;
    private JLabel DailyRes_Label;
    private JLabel DailyOil_Label;
    private JLabel DailyFuel_Label;
    private JLabel DailySupply_Label;
    private JButton syfuelFBtn;
    private JButton TFBtn;


    private JLabel maxHiLb;
    private JLabel vehTurnLb;
    private JLabel armTurnLb;
    private JLabel fuelTurnLb;
    private JLabel supplyTurnLb;
    private JLabel warningLb;
    private JLabel oilTurnLb;
    private JLabel resTurnLb;
    private JLabel mpTurnLb;
    private JLabel hiTurnLb;
    private JLabel cbdateLB;
    private JLabel turncbLB;
    private JLabel manpowerSummaryLb;
    private JLabel OverviewLB;
    private JLabel regionalLB;
    private JLabel jLabel1;
    private JLabel jLabel2;

    private JComboBox ReportCbx;
    private JButton objOverallHist;
    private JLabel hiSumILB;
    private JLabel vehSummaryLB;
    private JLabel armSummaryLB;
    private JLabel merchantSummaryLB;
    private JLabel navalSummaryLB;
    private JLabel fuelSummaryLB;
    private JLabel oilSummaryLB;
    private JLabel resSummaryLB;
    private JLabel headerS;
    private JLabel hiSummaryLB;
    private JLabel supplySummaryLB;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel ReportLb;

    private JButton rawHBtn;
    private JButton rawHBtn1;
    private JButton rawHBtn2;
    private JButton switchBtn;
    private JButton overallStatsBtn;
    JButton chartButton;
    /**
     * ID of the region row last selected in any region-keyed table, or -1 when none is selected;
     * the region history buttons read it.
     */
    private int currRegionSelected = -1;
    /**
     * Device ID of the selected overview row, or -1; the Object History button reads it.
     */
    private int currObjSelected = -1;

    private final int TABLECOL_SUPRPR = 5;
    private final int TABLECOL_SUPPRD = 6;
    private final int TABLECOL_FUELPRD = 9;
    /**
     * Model index of the fuel Diff/day column of the supply and fuel table, which gets the
     * right-aligning renderer.
     */
    private final int TABLECOL_FUELDIFF = 12;
    private final int TABLECOL_OILPROD = 3;
    private final int TABLECOL_RESPROD = 9;

    /** These control the coloring and tooltip of the severity column **/
    private int SEVFILTER_HI = 0;
    private int DEF_HI = 0;
    private int SEVFILTER_LI = 0;
    private int DEF_LI = 0;
    private int SEVFILTER_OR = 0;
    private int DEF_OR = 0;
    private Dimension preferedSizePane = new Dimension(960, 730);
    private Dimension preferedSizeTPane = new Dimension(955, 300);
    private Dimension preferedSizeBPane = new Dimension(955, 355);

    private JPanel globalPanel;
    /**
     * Each header array fixes the column count of its RowModel, so the Object array built in that
     * model's getValueAt must hold exactly as many values, in this order, or getValueAt indexes
     * past its end or shows values under the wrong heading.
     */
    private String[] colHeadersOverview = {"ID", "Name", "No of Fcty", "Pool", "Daily Est. +/-", "Building", "Repairing", "Not Building", "Not Repairing", "RepairCost(Total)", "HI Expense"};
    private String[] colHeadersBaseObj = {"ID", "Base", "Region", "ID", "Factory", "Building", "Repairing", "Not Building", "Not Repairing", "Failed", "Warnings"};
    private String[] colHeadersBaseRegion = {"ID", "Region", "Oil Fcty", "Res Fcty", "Manpower", "LightInd", "OilRef", "H.Industry", "Ship Repair", "Naval Shipyard", "Merchant Shipyard", "Arm Fcty", "Veh Fcty", "Eng Fcty", "Plane Fcty", "# Repair"};
    private String[] colHeadersResRegion = {"ID", "Region", "Oil Fcty", "Res Fcty", "LightInd", "OilRef.", "H.Industry", "Oil", "Res", "Fuel", "Supply", "# Repair"};
    private String[] colHeadersResDetails = {"Location", "Region", "Destination", "Oil", "Oil +/-", "Resource", "Res +/-", "Fuel", "Fuel +/-", "Supply", "HI", "LghtInd", "ORef", "Sy/day", "Daily Sy", "Spoilage"};
    private String[] colHeadersTransDetails = {"Location", "Region", "Port Size", "Ship Dock", "Tf Dock", "Res Ship Load", "Res Port Load", "Oil Ship Load", "Oil Load", "Fuel Ship Load", "Fuel Port Load"};
    private String[] colHeadersOilResSyDetails = {"Loc#", "Region/Dest", "Oil Stored", "Oil Produced", "Oil Use", "Diff/Day", "Oil +/- days", "Shipping", "Res Stored", "Res Produced", "Res Use", "Diff/Day", "Res +/- days", "Shipping"};
    private String[] colHeadersGlobalDetails = {"Turn", "Heavy Ind", "Manpower", "Arm", "Veh", "Navy", "Merchant"};
    private String[] colHeadersGlobalRsHist = {"Turn", "BSupply", "LCU", "TFSupply", "TotalSupplies", "BFuel", "TFFuel", "Bunker", "TotalFuel", "BOil", "TFOil", "TotalOil", "BRes", "TFRes", "TotalRes"};
    private String[] colHeadersSyFuelDetails = {"Loc#", "Region/Dest", "Supply", "Supply Req.", "Repairs", "Rep.Use/need", "Supply Prod.", "Shipping", "Fuel Stored", "Fuel Prod.", "HI_FuelNeed", "Diff/day", "+/- days", "Shipping"};
    private String[] colHeadersShipClassDetails = {"Name", "Type", "Ships", "Fuel/Hex", "Hex/Day", "Fuel/Day", "Cargo/(F/Hex)", "Tonnage", "Cargo", "Liquid", "Ships/TF", "Load", "TFTonnage", "Min TFs", "ShipsTotal", "TF Fuel/d", "TFs Fuel/d"};

    private Vector<AirPoolLoss> acPoolLossList;
    private TableRowSorter<TableModel> regionSorter;
    private TableRowSorter<TableModel> regionSorter1;
    private TableRowSorter<TableModel> regionSorter2;
    private TableRowSorter<TableModel> regionSorter3;
    private TableRowSorter<TableModel> regionSorter4;
    private TableRowSorter<TableModel> regionSorter5;
    private JCheckBox jGlobalChartChBox;
    private TableRowSorter<TableModel> overviewSorter;
    private TableRowSorter<TableModel> regionSorter6;
    private TableRowSorter<TableModel> fuelSorter;
    private TableRowSorter<TableModel> oilSorter;
    private TableRowSorter<TableModel> shipClassSorter;
    private Vector<BaseObject> baseobjectList;
    private Vector<Base> baseList;
    private Vector<Production> productionList;
    private Vector<ProdRegionSummary> prodRegionList;
    private Vector<ProductionGlobal> ProductionGlobalList;
    private Vector<ProductionGlobal> ProductionGlobalTList;
    private Vector<ResourceLocation> resourceList;
    private Vector<TurnInfo> turnList;
    private Vector<ResourceLocation> resourceHistory;
    private Vector<TaskForce> tfList;
    private Vector<Engines> engineList;
    private Vector<ShipClass> shipClassList;
    private Vector<PilotTrainingPool> pltTrainPoolList;
    private NumberFormat amountFormat;
    private InMemoryDB theInMemDB;
    /**
     * Scenario multipliers used to turn factory counts into daily amounts of oil, resources, fuel
     * and supply.
     */
    ScenarioInfo si;
    private Border bkgrnd;

    /**
     * The constructor builds the production views from the in-memory database.
     */
	public ProductionPanel(InMemoryDB theDB) {
		// InMemoryDB refills these lists in place after a turn read, so the references stay good.
		theInMemDB = theDB;
		si = theDB.GetScenarioInfo();
		productionList = theDB.GetproductionList();
		ProductionGlobalList = theDB.GetProductionGlobal();
		ProductionGlobalTList = theDB.GetProductionGlobalT();
		turnList = theDB.GetTurnList();
		tfList = theDB.GetTaskForceList();
		pltTrainPoolList = theDB.GetPilotTrainingPool();
		baseList = theDB.GetBaseList();
		shipClassList = theDB.GetShipClassList();
		baseobjectList = theDB.GetBaseObjectList();
		prodRegionList = theDB.GetProdRegionSummary();
		resourceList = theDB.GetResourceLocationList();
		// Starts empty so globalRTable has a list to report on before Refresh assigns the loaded
		// history.
		resourceHistory = new Vector<ResourceLocation>(); // Refresh loads it at the end

		// One row per device with factories. Column 4 is the HI made (heavy industry) or drawn a
		// day, 9 the HI drawn by building and repairing units, 10 the HI of the idle units.
		theOverviewTable = Table(new RowModel(colHeadersOverview) {
			public int getRowCount() { return productionList.size(); }
			public Object getValueAt(int row, int col) {
				Production p = productionList.elementAt(row);
				int id = p.GetID();
				// HI-type devices report what they make: twice the building count less its
				// shortfall, so 100 building with 10 short gives 180. Every other device reports
				// what it costs, as a negative: -GetHI of its building count.
				int daily = (id == Device.DEVICETYPE_HI) ? (p.GetSumofB() - p.Getbuild_Deficient()) * 2 : -GetHI(p.GetSumofB(), id);
				// Column 9 costs building plus repairing units through GetHI; column 10 costs the
				// units GetNonBuildingDevice counts. For device 522, which GetHI charges 3 each, 4
				// building and 2 repairing give 18.
				Object[] v = {id, p.GetName(), p.GetCount(), p.GetPool(), daily, p.GetSumofB(), p.GetSumofR(), p.GetSumofXB(),
						p.GetSumofXR(), GetHI(p.GetSumofB() + p.GetSumofR(), id), GetHI(GetNonBuildingDevice(id), id)};
				return v[col];
			}
		});
		// SeverityRenderer casts the cell value to Integer, so this column must keep holding the
		// integer device ID.
		theOverviewTable.getColumnModel().getColumn(0).setCellRenderer(new SeverityRenderer());
		// The bases holding the device picked above (aircraft factories for AirFrames, 2000).
		theOverview_details_table = Table(new RowModel(colHeadersBaseObj) {
			public int getRowCount() { return baseobjectList.size(); }
			public Object getValueAt(int row, int col) {
				BaseObject bo = baseobjectList.elementAt(row);
				// The failure value is cast to int so that column sorts and renders like the other
				// integer columns; the last column is the shortage text from objectWarning.
				Object[] v = {bo.GetBaseID(), bo.GetBaseName(), RegionName(bo.GetRegion()), bo.GetID(), bo.GetDeviceName(), bo.GetB(),
						bo.GetR(), bo.GetBx(), bo.GetRx(), (int) bo.GetFail(), objectWarning(bo.GetBaseID(), bo.GetID(), bo.GetB(), bo.GetDamaged())};
				return v[col];
			}
		});
		((TableRowSorter<TableModel>) theOverview_details_table.getRowSorter()).setRowFilter(new RowFilter<TableModel, Integer>() {
			public boolean include(Entry<? extends TableModel, ? extends Integer> e) {
				// Column 3 of a details row is the device ID of the base object.
				int id = (Integer) e.getValue(3);
				int sel = Selected(theOverviewTable);
				// With no overview row selected every base object shows; picking device 2000 also
				// takes in every ID above 2000, so 2005 is shown with it while 1999 is not.
				return sel == -1 || id == sel || (sel == 2000 && id > 2000);
			}
		});

		theResourceTable = Table(new RowModel(colHeadersBaseRegion) {
			public int getRowCount() { return prodRegionList.size(); }
			public Object getValueAt(int row, int col) {
				ProdRegionSummary r = prodRegionList.elementAt(row);
				Object[] v = {r.GetID(), r.GetName(), r.GetOil_Centres(), r.GetRes(), r.GetMan(), r.GetLightInd(), r.GetOilRef(), r.GetInd(),
						r.GetShipyard(), r.GetNavalyard(), r.GetMerchantyard(), r.GetArmament(), r.GetVehicle(), r.GetEngines(), r.GetPlanes(), r.GetFctRepair()};
				return v[col];
			}
		});
		// The own bases and loaded task forces of the region picked above; task forces have no factories.
		res_details_table = Table(new RowModel(colHeadersResDetails) {
			public int getRowCount() { return resourceList.size(); }
			public Object getValueAt(int row, int col) {
				ResourceLocation rl = resourceList.elementAt(row);
				int id = rl.GetBaseID();
				// Only base entries look up a Base; a task force gets null, which turns its
				// factory, supply and daily-gain columns into 0 and keeps GetFactoryNum and
				// GetSupplyNum, both of which dereference the base, from running for it.
				Base b = rl.isBase ? theInMemDB.GetBase(id) : null;
				boolean base = (b != null);
				Object[] v = {rl.GetName(), RegionName(rl.GetRegionID()), rl.GetDestination(), rl.GetOil(), base ? b.GetDailyAutoOil() : 0,
						rl.GetResources(), base ? b.GetDailyAutoResource() : 0, rl.GetFuel(), base ? b.GetDailyAutoFuel() : 0, rl.GetSupply(),
						base ? GetFactoryNum(id, Device.DEVICETYPE_HI) : 0, base ? GetFactoryNum(id, Device.DEVICETYPE_LI) : 0,
						base ? GetFactoryNum(id, Device.DEVICETYPE_OR) : 0, base ? GetSupplyNum(id) : 0, base ? b.GetDailyAutoSupply() : 0,
						rl.GetSpoilageString()};
				// Columns 4, 6 and 8, the daily oil, resource and fuel gains, are hidden again by
				// GetPanel.
				return v[col];
			}
		});
		((TableRowSorter<TableModel>) res_details_table.getRowSorter()).setRowFilter(new RowFilter<TableModel, Integer>() {
			public boolean include(Entry<? extends TableModel, ? extends Integer> e) {
				int sel = Selected(theResourceTable);
				// getIdentifier is the model row, which indexes resourceList directly whatever the
				// current sort order.
				return sel == -1 || resourceList.elementAt(e.getIdentifier()).GetRegionID() == sel;
			}
		});

		regionTable = Table(new RowModel(colHeadersResRegion) {
			public int getRowCount() { return prodRegionList.size(); }
			public Object getValueAt(int row, int col) {
				ProdRegionSummary r = prodRegionList.elementAt(row);
				Object[] v = {r.GetID(), r.GetName(), r.GetOil_Centres(), r.GetRes(), r.GetLightInd(), r.GetOilRef(), r.GetInd(),
						r.GetOilS(), r.GetResS(), r.GetFuelS(), r.GetSupply(), r.GetFctRepair()};
				return v[col];
			}
		});
		// Daily oil and resources made and used per region; Shipping is what loaded task forces carry there.
		oilressyTable = Table(new RowModel(colHeadersOilResSyDetails) {
			public int getRowCount() { return prodRegionList.size(); }
			public Object getValueAt(int row, int col) {
				ProdRegionSummary r = prodRegionList.elementAt(row);
				// Daily oil made is centres times the scenario multiplier plus the region's daily
				// oil; refineries times their intake multiplier is what is used. With 3 centres at
				// 10, 5 daily and 2 refineries at 15, that is 35 in, 30 out, +5, and the days
				// column stays blank.
				int oilIn = r.GetOil_Centres() * si.GetOilCntOut_multiplier() + r.GetDailyOil();
				int oilOut = r.GetOilRef() * si.GetRefOilIn_multiplier();
				int resIn = r.GetRes() * si.GetResCntOut_multiplier() + r.GetDailyRes();
				// Resources are drawn by light industry and heavy industry, each at its own intake
				// multiplier, and the sum is set against centre output plus daily resources.
				int resOut = r.GetLightInd() * si.GetLiResIn_multiplier() + r.GetInd() * si.GetHiResIn_multiplier();
				Object[] v = {r.GetID(), r.GetName(), r.GetOilS(), oilIn, oilOut, oilIn - oilOut, Days(r.GetOilS(), oilIn - oilOut),
						Shipping(r.GetName(), 0), r.GetResS(), resIn, resOut, resIn - resOut, Days(r.GetResS(), resIn - resOut), Shipping(r.GetName(), 1)};
				return v[col];
			}
		});
		supply_fuelTable = Table(new RowModel(colHeadersSyFuelDetails) {
			public int getRowCount() { return prodRegionList.size(); }
			public Object getValueAt(int row, int col) {
				ProdRegionSummary r = prodRegionList.elementAt(row);
				// Supply comes from heavy industry, light industry and refineries, each at its own
				// output multiplier, plus the region's daily supply.
				int syIn = r.GetInd() * si.GetHiSYOut_multiplier() + r.GetLightInd() * si.GetLiSYOut_multiplier()
						+ r.GetOilRef() * si.GetRefSYOut_multiplier() + r.GetDailySup();
				// Fuel comes from refineries plus daily fuel and is drawn by heavy industry; a
				// negative difference feeds Days to give how long the stored fuel lasts.
				int fuelIn = r.GetOilRef() * si.GetRefFuelOut_multiplier() + r.GetDailyFuel();
				int fuelOut = r.GetInd() * si.GetHiFuelIn_multiplier();
				Object[] v = {r.GetID(), r.GetName(), r.GetSupply(), r.GetSupplyReq(), r.GetFctRepair(), r.GetFctRepair_supplyNeed(), syIn,
						Shipping(r.GetName(), 2), r.GetFuelS(), fuelIn, fuelOut, fuelIn - fuelOut, Days(r.GetFuelS(), fuelIn - fuelOut), Shipping(r.GetName(), 3)};
				return v[col];
			}
		});
		alignRenderer align = new alignRenderer();
		// Columns 6 and 12 hold the String from Days, which would otherwise render left-aligned
		// beside the right-aligned numbers.
		oilressyTable.getColumnModel().getColumn(6).setCellRenderer(align);
		oilressyTable.getColumnModel().getColumn(12).setCellRenderer(align);
		supply_fuelTable.getColumnModel().getColumn(TABLECOL_FUELDIFF).setCellRenderer(align);

		// Port loading of the own bases (the base filters act on it; task forces show 0) and the
		// convoy figures of the ship classes.
		oilrestransTble = Table(new RowModel(colHeadersTransDetails) {
			public int getRowCount() { return resourceList.size(); }
			public Object getValueAt(int row, int col) {
				ResourceLocation rl = resourceList.elementAt(row);
				Base b = rl.isBase ? theInMemDB.GetBase(rl.GetBaseID()) : null;
				// Task-force rows keep these zeros; only a found base has port figures to show.
				Object[] v = {rl.GetName(), RegionName(rl.GetRegionID()), 0, 0, 0, 0, 0, 0, 0, 0, 0};
				// The oil port column and the fuel port column both take the port's liquid load
				// rate, since the port figures have a single liquid rate.
				if (b != null)
					v = new Object[] {v[0], v[1], b.GetPort(), b.GetPortShipCapacity(), b.GetPortCapacity(), b.GetShipResourceLoadRate(theInMemDB),
							b.GetPortResourceLoadRate(theInMemDB), b.GetShipOilLoadRate(theInMemDB), b.GetPortLiquidLoadRate(theInMemDB),
							b.GetShipFuelLoadRate(theInMemDB), b.GetPortLiquidLoadRate(theInMemDB)};
				return v[col];
			}
		});
		// Kept so actionPerformed can set the base filter on the port loading table.
		regionSorter5 = (TableRowSorter<TableModel>) oilrestransTble.getRowSorter();
		shipClassTable = Table(new RowModel(colHeadersShipClassDetails) {
			public int getRowCount() { return shipClassList.size(); }
			public Object getValueAt(int row, int col) {
				ShipClass c = shipClassList.elementAt(row);
				// The fields from theShipsPerConvoy onward are written by reCalculate, so these
				// columns show the last convoy calculation and not data from the database.
				Object[] v = {c.GetName(), c.GetTypeString(), c.GetActiveShipCount(), c.GetShipFuelPerHex(), c.GetShipDailyHexMovementMissionSpeed(),
						c.GetShipDailyFuelUse(), c.GetCargoPerHex(), c.GetTonnage(), c.GetCargoCapacity(), c.GetLiquidCapacity(), c.theShipsPerConvoy,
						c.theLoad, c.theTotalTonnage, c.theConvoyMin, c.theCalShipsTotal, c.theFuelUsePerTF_d, c.theAllTFFuelUse_d};
				return v[col];
			}
		});

		globalTble = Table(new RowModel(colHeadersGlobalDetails) {
			public int getRowCount() { return ProductionGlobalTList.size(); }
			public Object getValueAt(int row, int col) {
				ProductionGlobal g = ProductionGlobalTList.elementAt(row);
				// One row per turn of the turn-indexed global production list.
				Object[] v = {g.GetTurn(), g.GetHeavyInd(), g.GetManpower(), g.GetArmament(), g.GetVehicle(), g.GetNavy(), g.GetMerchant()};
				return v[col];
			}
		});
		// Reads the field on every call, since Refresh replaces resourceHistory.
		globalRTable = Table(new RowModel(colHeadersGlobalRsHist) {
			public int getRowCount() { return resourceHistory.size(); }
			public Object getValueAt(int row, int col) {
				ResourceLocation h = resourceHistory.elementAt(row);
				// Each Total column is the sum of the columns before it: base, LCU and task force
				// supply; base, task force and bunker fuel; base and task force oil and resources.
				Object[] v = {h.GetTurn(), h.GetSupply(), h.GetLCUSupply(), h.GetTFSupply(), h.GetSupply() + h.GetLCUSupply() + h.GetTFSupply(),
						h.GetFuel(), h.GetTFFuel(), h.GetBunkerFuel(), h.GetFuel() + h.GetTFFuel() + h.GetBunkerFuel(), h.GetOil(), h.GetTFOil(),
						h.GetOil() + h.GetTFOil(), h.GetResources(), h.GetTFResources(), h.GetResources() + h.GetTFResources()};
				return v[col];
			}
		});

		// The overview table drives currObjSelected and its details table; the four region tables
		// below it all write the one currRegionSelected, so whichever of them changed selection
		// last decides the region the history buttons use.
		Pick(theOverviewTable, true, theOverview_details_table);
		Pick(theResourceTable, false, res_details_table);
		Pick(regionTable, false, null);
		Pick(oilressyTable, false, null);
		Pick(supply_fuelTable, false, null);

		// The combos are created and filled before any listener is attached, so the first addItem
		// on each, which selects that item, does not run actionPerformed.
		upFilter = new JComboBox();
		downFilter = new JComboBox();
		rawFilter = new JComboBox();
		hexFilter = new JComboBox();
		TFFilter = new JComboBox();
		PopulateCombos();
		// Button registers this panel as the listener, so every click reaches actionPerformed.
		chartButton = Button("Production Chart...");
		objOverallHist = Button("Object History...");
		overallStatsBtn = Button("Overall Stats...");
		rawHBtn = Button("Region History...");
		rawHBtn1 = Button("Region History...");
		rawHBtn2 = Button("Region History...");
		switchBtn = Button("Factories");
		TFBtn = Button("Calculate");

		// The two buttons switch between the table shown first and the one hidden beside it.
		Oil_Res_D_JScroll = new JScrollPane(oilressyTable);
		// Port loading table paired with the oil table; switchBtn shows one and hides the other.
		Oil_Res_D_JScroll1 = new JScrollPane(oilrestransTble);
		Oil_Res_D_JScroll1.setVisible(false);
		supplyFuel_jScrollPane = new JScrollPane(supply_fuelTable);
		// Region factory table paired with the supply table; syfuelFBtn toggles the two.
		regionTable_jScrollPane = new JScrollPane(regionTable);
		regionTable_jScrollPane.setVisible(false);
		JPanel oilPair = new JPanel();
		// Page-axis BoxLayout stacks the pair, and the hidden one takes no room.
		oilPair.setLayout(new BoxLayout(oilPair, BoxLayout.PAGE_AXIS));
		oilPair.add(Oil_Res_D_JScroll);
		oilPair.add(Oil_Res_D_JScroll1);
		JPanel supplyPair = new JPanel();
		supplyPair.setLayout(new BoxLayout(supplyPair, BoxLayout.PAGE_AXIS));
		supplyPair.add(supplyFuel_jScrollPane);
		supplyPair.add(regionTable_jScrollPane);

		JPanel report = new JPanel();
		report.setLayout(new BoxLayout(report, BoxLayout.PAGE_AXIS));
		ReportCbx = new JComboBox();
		// A fixed maximum size keeps the BoxLayout from stretching the combo across the tab.
		ReportCbx.setMaximumSize(new Dimension(120, 25));
		ReportCbx.setAlignmentX(Component.LEFT_ALIGNMENT);
		report.add(ReportCbx);
		// The labels are assigned to fields inside the array initializer, so actionPerformed can
		// write the selected turn's figures into them later.
		JLabel[] turnLabels = {cbdateLB = new JLabel(), hiTurnLb = new JLabel(), mpTurnLb = new JLabel(), resTurnLb = new JLabel(),
				oilTurnLb = new JLabel(), supplyTurnLb = new JLabel(), fuelTurnLb = new JLabel(), armTurnLb = new JLabel(), vehTurnLb = new JLabel()};
		// Added in array order, so the date line comes first and the vehicle line last.
		for (JLabel l : turnLabels)
			report.add(l);
		ReportLb = new JLabel();
		ReportLb.setVerticalAlignment(JLabel.TOP);
		// Report text on the left, the turn selector and its figures to the right with a 20 pixel
		// gap.
		JPanel reportTab = new JPanel(new BorderLayout(20, 0));
		reportTab.add(ReportLb, BorderLayout.WEST);
		reportTab.add(report, BorderLayout.CENTER);

		JTabbedPane tabs = new JTabbedPane();
		// Split wraps plain tables in scroll panes; oilPair is passed as a panel because it
		// already holds its own scroll panes.
		tabs.addTab("Overview", Tab(Split(theOverviewTable, theOverview_details_table), chartButton, objOverallHist, overallStatsBtn));
		tabs.addTab("Regional Factories", Tab(Split(theResourceTable, res_details_table), rawHBtn));
		tabs.addTab("Oil & Resources", Tab(Split(oilPair, shipClassTable), switchBtn, rawHBtn2, new JLabel("Load:"), upFilter,
				new JLabel("Unload:"), downFilter, rawFilter, new JLabel("Hexes:"), hexFilter, new JLabel("TFs:"), TFFilter, TFBtn));
		// The supply pair is not split, so its two tables take the whole tab in turn.
		tabs.addTab("Supply & Fuel", Tab(supplyPair, getSyfuelFBtn(), rawHBtn1));
		tabs.addTab("Global", Tab(Split(globalTble, globalRTable)));
		tabs.addTab("Report", reportTab);
		thePanel = new JPanel(new BorderLayout());
		thePanel.add(tabs, BorderLayout.CENTER);

		// Fills the report combo before its listener is added, so building it reads no history.
		Refresh();
		// Registered after Refresh, so items Refresh adds to ReportCbx do not run the turn lookup.
		ReportCbx.addActionListener(this);
		// From here on any change to a filter combo re-runs the base filter and the convoy
		// calculation.
		upFilter.addActionListener(this);
		downFilter.addActionListener(this);
		rawFilter.addActionListener(this);
		hexFilter.addActionListener(this);
		TFFilter.addActionListener(this);
	}

	/**
	 * A table model over one of the lists, with the columns of its header array.
	 */
	private abstract class RowModel extends AbstractTableModel {
		/**
		 * Fixed serial number; the panel is never serialized in the shown code.
		 */
		public static final long serialVersionUID = 0;
		private String[] headers;

		RowModel(String[] theHeaders) { headers = theHeaders; }
		/**
		 * The header array is shared, not copied, so its strings are the column names.
		 */
		public String getColumnName(int col) { return headers[col]; }
		public int getColumnCount() { return headers.length; }
		// Row 0 gives the class, so numbers sort as numbers; every row holds the same types.
		public Class<?> getColumnClass(int col) {
			// An empty list leaves every column typed as Object until the list fills and a
			// data-changed event makes the table ask again.
			Object v = (getRowCount() > 0) ? getValueAt(0, col) : null;
			return (v != null) ? v.getClass() : Object.class;
		}
	}

	private JTable Table(TableModel model) {
		// The model is passed straight in; no copy of the data is made.
		JTable t = new JTable(model);
		// Installs a TableRowSorter, which the casts to TableRowSorter elsewhere in the panel
		// depend on.
		t.setAutoCreateRowSorter(true);
		// Single selection keeps Selected and Pick to one row and one ID.
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only columns whose class is Long get thousands separators; Integer and String columns
		// keep the default renderer.
		t.setDefaultRenderer(Long.class, new NumberRenderer());
		return t;
	}

	private JButton Button(String text) {
		JButton b = new JButton(text);
		b.addActionListener(this);
		return b;
	}

	private JSplitPane Split(Component top, Component bottom) {
		// Components that are not tables, such as the stacked pair panels, go in as they are; the
		// bottom is always wrapped.
		JSplitPane s = new JSplitPane(JSplitPane.VERTICAL_SPLIT, (top instanceof JTable) ? new JScrollPane(top) : top, new JScrollPane(bottom));
		// A weight of 0.5 shares any extra height equally between the two halves.
		s.setResizeWeight(0.5);
		return s;
	}

	private JPanel Tab(Component center, Component... controls) {
		JPanel p = new JPanel(new BorderLayout());
		// The south strip uses the default FlowLayout, so the controls sit in one row in the order
		// given.
		JPanel south = new JPanel();
		for (Component c : controls)
			south.add(c);
		// The center gets all space left over by the control strip.
		p.add(center, BorderLayout.CENTER);
		p.add(south, BorderLayout.SOUTH);
		return p;
	}

	/**
	 * Column 0 (the device or region ID) of the selected row of the table, or -1.
	 */
	private int Selected(JTable t) {
		// Returns -1 when nothing is selected, which the filters and the buttons treat as no
		// choice.
		int row = t.getSelectedRow();
		// The view row is converted to the model row because sorting reorders the view; column 0
		// must hold an Integer.
		return (row == -1) ? -1 : (Integer) t.getModel().getValueAt(t.convertRowIndexToModel(row), 0);
	}

	/**
	 * Keeps currObjSelected (obj) or currRegionSelected at the table's selection and filters the
	 * details table again.
	 */
	private void Pick(final JTable t, final boolean obj, final JTable details) {
		// The row filters ask the selection on every test, so only a fresh sort is needed to apply
		// a new choice.
		t.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// obj picks which of the two shared fields this table writes.
				if (obj)
					currObjSelected = Selected(t);
				else
					currRegionSelected = Selected(t);
				// Tables without a details table still update the region field that the history
				// buttons use.
				if (details != null)
					((TableRowSorter<TableModel>) details.getRowSorter()).sort();
			}
		});
	}

	/**
	 * Regions not in the database show as an empty name, not a failure.
	 */
	private String RegionName(int regionID) {
		MapRegion mr = theInMemDB.GetRegion(regionID);
		return (mr != null) ? mr.GetName() : "";
	}

	/**
	 * Days the stock lasts at a daily loss, blank when nothing is lost.
	 */
	private String Days(long stock, int diff) {
		// Integer division of stock by the daily loss: 1000 stored losing 50 a day gives 20; a
		// gain or no change gives an empty string.
		return (diff < 0) ? Long.toString(stock / -diff) : "";
	}

	/**
	 * What the loaded task forces carry to bases of the region: 0 oil, 1 resources, 2 supply, 3 fuel.
	 */
	private long Shipping(String region, int kind) {
		// A long sum, so large cargo totals across many task forces do not overflow an int.
		long sum = 0;
		for (ResourceLocation rl : resourceList)
			if (!rl.isBase && region.equals(rl.GetBaseRegion()))
				sum += (kind == 0) ? rl.GetOil() : (kind == 1) ? rl.GetResources() : (kind == 2) ? rl.GetSupply() : rl.GetFuel();
		return sum;
	}

	public int GetNonBuildingDevice(int d) {

		// Stays 0 when the device has no production entry.
		int retVal = 0;

		// Walks every entry without stopping, so if an ID appeared twice the later entry would
		// win.
		for (int i = 0; i < productionList.size(); i++) {
			if (d == productionList.elementAt(i).GetID()) {
				// Counts units not building: the build shortfall plus repairing, not-building and
				// not-repairing units.
				retVal = productionList.elementAt(i).Getbuild_Deficient() + productionList.elementAt(i).GetSumofR()
						+ productionList.elementAt(i).GetSumofXB() + productionList.elementAt(i).GetSumofXR();
			}
		}

		return retVal;
	}

	/**
	 * Gets the panel.
	 * 
	 * @return the panel
	 */
	public JPanel GetPanel() {
		// Zero minimum, maximum and preferred widths hide Oil +/-, Res +/- and Fuel +/- of the
		// resource details table while keeping them in the model; these run on every call and
		// simply re-apply the zero widths.
		hideColumns(4);
		hideColumns(6);
		hideColumns(8);

		return thePanel;
	}

	public int GetallTFFuel() {

		// Sums each task force's daily fuel use as the task force computes it from the database;
		// with no task forces the result is 0.
		int fuel = 0;

		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext()) {
			TaskForce tf = tfIt.next();

			fuel += tf.GetDailyFuelUse(theInMemDB);
		}

		return fuel;
	}

	public int[] getOverviewStats() {

		// Slots 0 to 4 hold unit counts, 5 the HI use of column 9, 6 the net building count of
		// device 521, 7 to 9 HI costs by state and 10 their sum.
		int[] retVal = new int[11];

		int retVal0 = 0;
		int retVal1 = 0;
		int retVal2 = 0;
		int retVal3 = 0;
		int retVal4 = 0;
		int retVal5 = 0;
		int retVal6 = 0;
		int retVal7 = 0;
		int retVal8 = 0;
		int retVal9 = 0;

		int retVal10 = 0;

		for (int i = 0; i < productionList.size(); i++) {

			int id = productionList.elementAt(i).GetID();
			int build = productionList.elementAt(i).GetSumofB();
			int repair = productionList.elementAt(i).GetSumofR();
			int notB = productionList.elementAt(i).GetSumofXB();
			int notR = productionList.elementAt(i).GetSumofXR();

			// Only device 521 sets slot 6, its building count less its shortfall; callers double
			// it to get HI made.
			if (id == 521) {
				retVal6 = build - productionList.elementAt(i).Getbuild_Deficient();
			}

			// The total factory count reads the count field directly, not through the getter the
			// table uses.
			retVal0 += productionList.elementAt(i).theCount;
			retVal1 += build;
			retVal2 += repair;
			retVal3 += notB;
			retVal4 += productionList.elementAt(i).GetSumofXR();
			// Adds the overview table's column 9 for each row index; since every row is summed,
			// the row order a sort gives the view does not change the total.
			retVal5 += Integer.parseInt(theOverviewTable.getValueAt(i, 9).toString());

			// HI Cost of repairing
			if (repair > 0 && id != 2000)
				retVal7 += GetHI(repair, id);

			// HI Cost of NOT Building
			if (notB > 0 && id != 2000)
				retVal8 += GetHI(notB, id);

			// HI Cost of NOT Repairing
			if (notR > 0 && id != 2000)
				retVal9 += GetHI(notR, id);

		}

		// With no production entries all eleven slots stay 0.
		retVal[0] = retVal0;
		retVal[1] = retVal1;
		retVal[2] = retVal2;
		retVal[3] = retVal3;
		retVal[4] = retVal4;
		retVal[5] = retVal5;
		retVal[6] = retVal6;
		retVal[7] = retVal7;
		retVal[8] = retVal8;
		retVal[9] = retVal9;
		// Slot 10 totals repairing, not building and not repairing costs; device 2000 is left out
		// of all three.
		retVal[10] = retVal7 + retVal8 + retVal9;

		return retVal;
	}

	/**
	 * Returns the HI cost of b units of the given device.
	 * 
	 * @param b
	 * @param id
	 * @return the HI cost, 0 if the device has none
	 */
	public int GetHI(int b, int id) {

		// Devices that match no rule below, and IDs missing from the database, cost 0.
		int HI = 0;

		// Device 2000 takes one fixed figure from the first global entry, whatever b is, so that
		// list must not be empty.
		if (id == 2000) {
			HI = ProductionGlobalList.elementAt(0).thehi2Air;
		} else {
			Device d = theInMemDB.GetDevice(id);
			if (d != null) {
				// Type 27 devices cost 18 HI per 30 units, truncated: 45 units give 27, 1 unit
				// gives 0.
				if (d.theType == 27) {

					// Before the device's availability month it costs nothing, so units waiting
					// for a later model add no HI.
					if (checkBuilding(d.theAvailMonth, d.theAvailYear)) {
						HI = (b * 18) / 30;
					} else {
						return 0;
					}

				} else if (id == 522 || id == 523) {
					// 3 HI per unit for devices 522 and 523, so 10 units cost 30.
					HI = b * 3;
				} else if (id == 525 || id == 526)
				{
					// 6 HI per unit for devices 525 and 526.
					HI = b * 6;
				}
			}
		}
		return HI;
	}

	/**
	 * Checks whether the given month and year is not later than the current turn.
	 * 
	 * @param month
	 * @param year
	 * @return true if the date is at or before the current turn's month
	 */
	public boolean checkBuilding(int month, int year) {

		// Compares against the turn the database currently holds.
		int Cmonth = theInMemDB.GetCurrentTurnMonth();
		int Cyear = theInMemDB.GetCurrentTurnYear();

		// The year decides first; the month is compared only within the same year, so month 5
		// against a current month 3 in that year is false, and month 3 is true.
		if (year < Cyear) {
			return true;
		} else if (year > Cyear) {
			return false;
		} else if (year == Cyear) {
			if (month <= Cmonth)
				return true;
			else
				return false;
		}

		// Not reached, since the three branches above cover every pair of years.
		return false;
	}

	/**
	 * Returns the ID of the base with the given name, or 0 if none matches.
	 * 
	 * @return the base ID
	 */
	public int GetBaseIDfromName(String name) {

		int id = 0;

		// Searches the database's own base list and stops at the first name that matches exactly,
		// case included.
		for (int i = 0; i < theInMemDB.baseList.size(); i++) {
			if (name.equals(theInMemDB.baseList.elementAt(i).GetName())) {
				id = theInMemDB.baseList.elementAt(i).GetID();
				break;
			}

		}

		return id;
	}

	/**
	 * Builds the HTML industrial report with its warnings.
	 * 
	 * @return the report
	 */
	public String getNotes() {

		String retValO;
		String retValR;
		String retValOR;
		String retValPlt;

		retValO = "";
		retValR = "";
		retValOR = "";
		retValPlt = "";

		// The oil, resource and fuel subtotals of the first global entry decide the warnings; a
		// negative value means a shortage.
		int oil = ProductionGlobalList.elementAt(0).theOilSubT;
		int res = ProductionGlobalList.elementAt(0).theResSubT;
		int fuel = ProductionGlobalList.elementAt(0).theFuelSubT;
		// Pilots available across all training pools.
		int plts = totalPlts();

		// Only the Japanese side gets the pilot training line.
		int side = theInMemDB.GetCurrentGameSide();

		if (oil < 0) {

			// The shortfall is turned into a count of centres by dividing by the per-centre
			// output: -30 oil at 10 per centre shows -3. A zero multiplier leaves the label
			// without a number.
			if (si.GetOilCntOut_multiplier() != 0)
				retValO = "Limited by Oil Centres: " + (oil / si.GetOilCntOut_multiplier());
			else
				retValO = "Limited by Oil Centres: ";
		}

		if (res < 0) {

			if (si.GetResCntOut_multiplier() != 0)
				retValR = "Limited by Res Centres: " + (res / si.GetResCntOut_multiplier());
			else
				retValR = "Limited by Res Centres: ";
		}

		if (fuel < 0) {

			if (si.GetRefFuelOut_multiplier() != 0)
				retValOR = "Limited by Oil Refinery: " + (fuel / si.GetRefFuelOut_multiplier());
			else
				retValOR = "Limited by Oil Refinery: ";
		}

		// pilot training
		if (side == Mappings.SIDE_JAPAN) {
			// 5 HI per available pilot: 12 pilots cost 60 HI.
			int cost = 5 * plts;
			retValPlt = "Pilot Training Cost: " + plts + " pilots * 5 HI = " + cost + " HI (on the first of each month)";
		}

		// HTML so the JLabel can show bold text and line breaks.
		String Report = "<html><body>";

		// The date reads month/day/year, and the turn number comes from the last entry of the turn
		// list, which must not be empty.
		Report = Report + "<b> Industrial Report: " + theInMemDB.GetCurrentTurnMonth() + "/"
				+ theInMemDB.GetCurrentTurnDay() + "/" + theInMemDB.GetCurrentTurnYear() + " " + " Turn: "
				+ theInMemDB.turnList.lastElement().GetTurn() + "</b>" + "<br><br>";

		// Each line shows one value followed by a second in brackets, both read from the first
		// global entry.
		Report += "Heavy Industry:      " + Long.toString(theInMemDB.ProductionGlobalList.elementAt(0).GetHIF()) + " ( "
				+ theInMemDB.ProductionGlobalList.elementAt(0).theHeavyInd + " ) <br>";
		Report += "Armament:             " + Long.toString(ProductionGlobalList.elementAt(0).theArmF) + " ( "
				+ ProductionGlobalList.elementAt(0).theArmament + " )<br>";
		Report += "Vehicle:                  " + Long.toString(ProductionGlobalList.elementAt(0).theVehF) + " ( "
				+ ProductionGlobalList.elementAt(0).theVehicle + " )<br>";
		Report += "Naval:                       " + Long.toString(ProductionGlobalList.elementAt(0).theNavyF) + " ( "
				+ ProductionGlobalList.elementAt(0).theNavy + " )<br>";
		Report += "Merchant:                " + Long.toString(ProductionGlobalList.elementAt(0).theMerchF) + " ( "
				+ ProductionGlobalList.elementAt(0).theMerchant + " )<br><br>";

		Report += "<strong>Raw Materials</strong><br>";

		Report += "Supply:                     " + Long.toString(ProductionGlobalList.elementAt(0).theSupplyT) + " ( "
				+ ProductionGlobalList.elementAt(0).theSupplyPT + " )<br>";
		Report += "Resources:             " + Long.toString(ProductionGlobalList.elementAt(0).theResF) + " ( "
				+ ProductionGlobalList.elementAt(0).theResPT + " )<br>";
		Report += "Oil:                            " + Long.toString(ProductionGlobalList.elementAt(0).theOilF) + " ( "
				+ ProductionGlobalList.elementAt(0).theOilPT + " )<br>";
		Report += "OilRef/Fuel:                  " + Long.toString(ProductionGlobalList.elementAt(0).theORef) + " ( "
				+ ProductionGlobalList.elementAt(0).theFuelPT + " )<br>";
		Report += "Manpower:                  " + Long.toString(ProductionGlobalList.elementAt(0).theManF) + " ( "
				+ ProductionGlobalList.elementAt(0).theManpower + " )<br><br><br>";

		Report += "Warnings:<br>";

		// Warnings that were not triggered stay empty strings, so their line breaks still appear.
		Report += "<br>" + retValO + "<br>" + retValR + "<br>" + retValOR + "<br><br>" + retValPlt;

		Report += "</body></html>";

		return Report;
	}

	/**
	 * Sum of available pilots over every training pool, 0 when there are none.
	 */
	public int totalPlts() {
		int retVal = 0;

		for (int i = 0; i < pltTrainPoolList.size(); i++) {
			retVal += pltTrainPoolList.elementAt(i).GetPilotsAvail();
		}

		return retVal;
	}

	/**
	 * Every registered button and combo arrives here; the base filter and convoy part runs first
	 * for each event, whatever its source.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// The combos hold names, numbers and "All"/"None" strings, read as they stand at the
		// moment of the event.
		String upFilterValue = (String) upFilter.getSelectedItem();
		String downFilterValue = (String) downFilter.getSelectedItem();
		String rawFilterValue = (String) rawFilter.getSelectedItem();
		int upBaseId = 0;
		int downBaseId = 0;
		int hexFilterValue = 0;
		int tfFilterValue = 0;

		// The hex and task force items are Integers; going through their text gives the plain int.
		if (hexFilter.getSelectedItem() != null)
			hexFilterValue = Integer.parseInt(hexFilter.getSelectedItem().toString());

		if (TFFilter.getSelectedItem() != null)
			tfFilterValue = Integer.parseInt(TFFilter.getSelectedItem().toString());

		// The filter is cleared while either combo has no selection or both read "All".
		if (upFilterValue == null || downFilterValue == null) {
			regionSorter5.setRowFilter(null);
		} else if (upFilterValue.equals("All") && downFilterValue.equals("All")) {
			regionSorter5.setRowFilter(null);
		} else {

			// The filter reads the combos again on each row, so it follows whatever they show when
			// the table sorts.
			RowFilter<Object, Object> baseFilter = new RowFilter<Object, Object>() {
				@Override
				public boolean include(Entry<? extends Object, ? extends Object> entry) {
					boolean upPart = true;

					String upSetting = (String) upFilter.getSelectedItem();
					String downSetting = (String) downFilter.getSelectedItem();

					int x = 0;
					int y = 0;

					// Check for All
					if (upSetting.equals("All") && downSetting.equals("All"))
						upPart = true;
					// catches just one being in All
					else if ((upSetting.equals("All") || downSetting.equals("All")))
						upPart = true;

					else {
						// Column 0 is the location name; a row stays when it matches either the
						// loading or the unloading base, ignoring case.
						String bName = entry.getStringValue(0);

						if (upSetting.equalsIgnoreCase(bName) || downSetting.equalsIgnoreCase(bName))
							upPart = true;
						else
							upPart = false;
					}

					return upPart;
				}
			};

			// Installing the filter makes the sorter filter the port table again straight away.
			regionSorter5.setRowFilter(baseFilter);

			// The convoy columns are only worked out when a cargo kind is chosen and a hex
			// distance is set; PopulateCombos offers only distances from 1 up.
			if (!rawFilterValue.equalsIgnoreCase("None") && hexFilterValue != 0) {
				reCalculate(shipClassTable, upFilterValue, downFilterValue, rawFilterValue, hexFilterValue,
						tfFilterValue);
				// reCalculate writes the ship class fields directly without a model event, so the
				// table is repainted to show them.
				shipClassTable.repaint();
			}

		}

		if (e.getSource() == chartButton) {

			ProductionChartPanelPopUp.showDialog(thePanel, thePanel, "WelleTor AE Production Chart", theInMemDB);

		} else if (e.getSource() == TFBtn) {

		} else if (e.getSource() == switchBtn) {

			// Going from "Factories" shows the port loading table and relabels the button
			// "Details"; the next click swaps back.
			if (switchBtn.getText() == "Factories") {
				switchBtn.setText("Details");
				Oil_Res_D_JScroll.setVisible(false);
				Oil_Res_D_JScroll1.setVisible(true);
			} else {
				switchBtn.setText("Factories");
				Oil_Res_D_JScroll.setVisible(true);
				Oil_Res_D_JScroll1.setVisible(false);
			}
		} else if (e.getSource() == syfuelFBtn) {

			// The same toggle between the supply table and the region factory table.
			if (syfuelFBtn.getText() == "Factories") {
				syfuelFBtn.setText("Details");
				supplyFuel_jScrollPane.setVisible(false);
				regionTable_jScrollPane.setVisible(true);
			} else {
				syfuelFBtn.setText("Factories");
				supplyFuel_jScrollPane.setVisible(true);
				regionTable_jScrollPane.setVisible(false);
			}

		} else if (e.getSource() == ReportCbx) {
			// The combo holds turn numbers as Integers; no selection means nothing to show.
			Integer turn = (Integer) ReportCbx.getSelectedItem();

			if (turn == null)
				return;

			// index counts turns from the start of turnList, and the history lists below are read
			// at the same position, so each must hold one entry per turn in turnList order.
			int index = 0;
			Iterator<TurnInfo> acIt = turnList.iterator();
			while (acIt.hasNext()) {
				TurnInfo t = acIt.next();

				if (t.GetTurn() == turn) {
					cbdateLB.setText("Date: " + t.GetGameDate());

					// Each device history is fetched again from the database for its own label.
					Vector<BaseObject> historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_HI);

					long hi = historyList.elementAt(index).GetB();
					hiTurnLb.setText("Heavy Industry: " + Long.toString(hi) + "("
							+ ProductionGlobalTList.elementAt(index).theHeavyInd + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_MANPOWER);

					mpTurnLb.setText("Manpower: " + Long.toString(historyList.elementAt(index).GetB()) + "("
							+ ProductionGlobalTList.elementAt(index).theManpower + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_RESOURCES);

					long res = historyList.elementAt(index).GetB();
					resTurnLb.setText("Resources: " + Long.toString(res) + "("
							+ resourceHistory.elementAt(index).GetResources() + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_OIL);

					long oilC = historyList.elementAt(index).GetB();
					oilTurnLb.setText("Oil: " + Long.toString(oilC) + "(" + resourceHistory.elementAt(index).GetOil()
							+ ")");

					// The supply line adds the HI and resources figures read above.
					supplyTurnLb
							.setText("Supply: " + Long.toString(hi + res) + "(" + resourceHistory.elementAt(index).GetSupply() + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_OR);

					long oilR = historyList.elementAt(index).GetB();
					fuelTurnLb
							.setText("Fuel: " + Long.toString(oilR) + "(" + resourceHistory.elementAt(index).GetFuel() + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_ARMAMENT);

					armTurnLb.setText(
							"Armaments: " + Long.toString(historyList.elementAt(index).GetB()) + "("
									+ ProductionGlobalTList.elementAt(index).theArmament + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_VEHICLE);

					vehTurnLb.setText("Vehicle: " + Long.toString(historyList.elementAt(index).GetB()) + "("
							+ ProductionGlobalTList.elementAt(index).theVehicle + ")");

					// Stops at the first matching turn; a turn not in the list leaves the labels
					// as they were.
					break;
				}

				index++;
			}
		} else if (e.getSource() == objOverallHist) {

			// Nothing happens until an overview row is selected.
			if (currObjSelected == -1)
				return;

			// Device 2000 gets a warning dialog instead of a history.
			if (currObjSelected == 2000) {
				JOptionPane.showMessageDialog(thePanel,
						"Sorry Aircraft Factories Not yet Implemented", "Warning",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			Vector<BaseObject> objectSum = theInMemDB.GetOverallObjectHistory(currObjSelected);

			ProductionHistoryObjectPopup.showDialog(thePanel, thePanel,
					"WitP Tracker AE Build History", theInMemDB, objectSum);
		} else if (e.getSource() == rawHBtn || e.getSource() == rawHBtn1 || e.getSource() == rawHBtn2) {

			// Any of the three history buttons uses the region last selected in any region table.
			if (currRegionSelected == -1)
				return;

			Vector<ResourceLocation> regionSum = theInMemDB.GetResourceHistory(currRegionSelected);

			// A null history means the database has none for that region, so a warning is shown
			// instead.
			if (regionSum == null) {
				JOptionPane.showMessageDialog(thePanel, "Cannot show resource history for the selected row",
						"Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}

			RegionHistoryResourcePopup.showDialog(thePanel, thePanel, "WitP Tracker AE Region Resource History",
					theInMemDB, regionSum);
		}
		else if(e.getSource() == overallStatsBtn)
		{
			int[] stats = getOverviewStats();
			// HI made is twice slot 6; surplus is that less slot 5, so 90 and 150 give 180 made
			// and 30 to spare.
			int HIsurplus = (stats[6]*2) - stats[5];
			JOptionPane.showMessageDialog(thePanel,
				   "HI Produced: " + (stats[6]*2) + "   HI use: " + stats[5] + " == ("  + HIsurplus + ") \n" +
				   "-------------------------------------------------- \n" +
				   "Factory # " + stats[0] + "\n" +
				   "Building # " + stats[1] + "\n" +
				   "Repairing # " + stats[2] + "\n" +
				   "Not Building # " + stats[3] + "\n" +
				   "Not Repairing # " + stats[4] + "\n" +
				   "\n" +
				   "Factory Not Building HI cost: " + stats[10] + " (excluding planes) \n" +
				   "Repairing HI cost: " + stats[7] + "\n" +
				   "Not Building HI cost: " + stats[8] + "\n" +
				   "Not Repairing HI cost: " + stats[9],
			          "Information Est. HI Use",JOptionPane.INFORMATION_MESSAGE);
		}

	}

	public int GetFactoryNum(int basenum, int deviceId) {

		int retVal = 0;

		// The base must exist, since it is dereferenced without a check; res_details_table only
		// calls this for found bases.
		Base b = theInMemDB.GetBase(basenum);
		BaseObject bo = b.GetBaseObjectByType(deviceId);

		if (bo != null) {
			// The factory count of the base object of that device type, or 0 when the base has
			// none.
			retVal = bo.GetNumber();
		} else {
			return 0;
		}

		return retVal;
	}

	/**
	 * Hides the given column of the resource details table.
	 */
	public void hideColumns(int col) {
		int viewCol = res_details_table.convertColumnIndexToView(col);
		res_details_table.getColumnModel().getColumn(viewCol).setMinWidth(0);
		res_details_table.getColumnModel().getColumn(viewCol).setMaxWidth(0);
		res_details_table.getColumnModel().getColumn(viewCol).setPreferredWidth(0);
	}

	public int GetSupplyNum(int basenum) {
		int retVal = 0;

		int HI_C = 0;
		int ref_C = 0;
		int LI_C = 0;

		// As with GetFactoryNum, the base must exist.
		Base b = theInMemDB.GetBase(basenum);

		// The objects of devices 521, 528 and 527 are read as heavy industry, refinery and light
		// industry; a missing object counts as 0.
		BaseObject hi = b.GetBaseObjectByType(521);
		BaseObject ref = b.GetBaseObjectByType(528);
		BaseObject li = b.GetBaseObjectByType(527);

		if (hi != null)
			HI_C = hi.GetNumber();

		if (ref != null)
			ref_C = ref.GetNumber();

		if (li != null)
			LI_C = li.GetNumber();

		// Daily supply is each count times its scenario output multiplier: 4 light industry at 2
		// and 10 heavy industry at 1 with no refinery give 18.
		retVal = (LI_C * si.GetLiSYOut_multiplier()) + (HI_C * si.GetHiSYOut_multiplier())
				+ (ref_C * si.GetRefSYOut_multiplier());
		return retVal;
	}
	/**
	 * This checks the ascociated fields to see if any conditions for warning colors are met
	 * @param baseID This is the base ID to check and see if the type of facility has sufficent resources.
	 * @param deviceType This is the type of ascociated objects (HI, LI or ORef).
	 * @param obLevel The Built level of the object to check
	 * @param damaged The damaged level of the object
	 * @return This returns a string with warning text if needed.
	 */
	public String objectWarning(int baseID, int deviceType, int obLevel, int damaged)
	{
		// Empty text means the object has nothing to warn about.
		String retVal="";

		// lets grab the base
		Base base = theInMemDB.GetBase(baseID);
		
		// grab needed fields to display
		long res = base.GetResources();
		// Stock held at the base, compared below with what the object needs at its built level.
		long fuel = base.GetFuel();
		long oil = base.GetOil();
		
		// Damage shows the base's supply, but any shortage found below replaces that text.
		if (damaged > 0)
		{
			// Set the supply text to what it is if there is damage
			retVal = "Sy = "+base.GetSupply();
		}
		
		// check if res will allow this base to work at the requested lvl
		if (deviceType == Device.DEVICETYPE_HI && ((obLevel * si.GetHiResIn_multiplier())  > res))
			retVal = "Res < " + (obLevel * si.GetHiResIn_multiplier());
		// The checks run in order and each later match overwrites the text, so heavy industry
		// short of both resources and fuel reports the fuel shortage. At level 20 with a
		// multiplier of 2 the need is 40, so fuel 30 gives "Fuel < 40".
		if (deviceType == Device.DEVICETYPE_HI && ((obLevel * si.GetHiFuelIn_multiplier())  > fuel))
			retVal = "Fuel < " + (obLevel * si.GetHiFuelIn_multiplier());
		if (deviceType == Device.DEVICETYPE_LI && ((obLevel * si.GetLiResIn_multiplier())  > res))
			retVal = "Res < " + (obLevel * si.GetLiResIn_multiplier());
		// Refineries are checked against the oil held, using the refinery's oil intake multiplier.
		if (deviceType == Device.DEVICETYPE_OR && ((obLevel * si.GetRefOilIn_multiplier())  > oil))
			retVal = "Oil < " + (obLevel * si.GetRefOilIn_multiplier());

		return retVal;
	}
	
	/**
	 * This colors the severity value red and sets a warning tooltip when it matches a filter
	 */
	private class SeverityRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Fixed serial number, as in the other nested classes.
		 */
		public static final long serialVersionUID=0;
		
		public void setValue(Object value)
		{
			// The value must be an Integer; any other type would fail this cast.
			int val = ((Integer)value).intValue();
		
			setHorizontalTextPosition(JLabel.RIGHT);
			setHorizontalAlignment(JLabel.RIGHT);
			
			// A filter value of 0 never matches, so with a filter left at 0 no cell turns red
			// through it.
			if(val == SEVFILTER_HI && SEVFILTER_HI != 0)
			{
				setForeground(Color.RED);
				this.setToolTipText(DEF_HI + " HI Lacking Res / fuel - check bottom table");
			}
			else if(val == SEVFILTER_LI && SEVFILTER_LI != 0)
			{
				setForeground(Color.RED);
				this.setToolTipText(DEF_LI + " LInd Lacking Res - check bottom table");
			}
			else if(val == SEVFILTER_OR && SEVFILTER_OR != 0)
			{
				setForeground(Color.RED);
				this.setToolTipText(DEF_OR + " ORef Lacking Fuel - check bottom table");
			}
			else
				setForeground(Color.BLACK);
			
			// The number is written as plain digits, without the separators NumberRenderer adds.
			setText(""+val);
		}
	}
	
	/**
	 * This is a generic number renderer class.
	 * 
	 */
	private class NumberRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Fixed serial number, as in the other nested classes.
		 */
		public static final long serialVersionUID=0;
		public void setValue(Object value)
		{
			// A String value leaves the label untouched and is not formatted.
			if(value != null && value.getClass() == String.class)
				return;
			Object result = value;
			// Groups digits by thousands with no decimals: 1234567 shows as 1,234,567.
			String pattern = "###,###,###";
			if(value != null && value instanceof Number)
			{
				Number numberValue = (Number) value;
				DecimalFormat myFormatter = new DecimalFormat(pattern);
				// The number passes through double and is rounded to a whole number by
				// DecimalFormat.
				result = myFormatter.format(numberValue.doubleValue());
			}
			super.setValue(result);
		}

		/**
		 * Right alignment is set once, since the renderer object is reused for every cell.
		 */
		public NumberRenderer()
		{
			super();
			setHorizontalAlignment(JLabel.RIGHT);
		}
	}

	/**
	 * This just aligns the textdata to the right.
	 * 
	 */
	private class alignRenderer extends DefaultTableCellRenderer 
	{
		/**
		 * Fixed serial number, as in the other nested classes.
		 */
		public static final long serialVersionUID=0;
		/**
		 * Passes the value through unchanged; the class exists only for its right alignment.
		 */
		public void setValue(Object value) 
		{
			Object result = value;
			super.setValue(result);
		}
		/**
		 * Right-aligns the text cells of the days columns so they line up with the number columns.
		 */
		public alignRenderer() 
		{
			super();
			setHorizontalAlignment(JLabel.RIGHT);
		}
	}
	
	/**
	 * Creates the Factories button on first use.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>None
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>The button
	 * <br>
	 */
	private JButton getSyfuelFBtn() 
	{
		// Created once and reused, so later calls return the same button and add no second
		// listener.
		if (syfuelFBtn == null) 
		{
			syfuelFBtn = new JButton();
			syfuelFBtn.setText("Factories");
			syfuelFBtn.addActionListener(this);
		}
		return syfuelFBtn;
	}
	
	/**
	 * Reloads the overall resource history from the in-memory DB and brings the tables, the report
	 * combo and the report up to the loaded turns.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>None
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	public void Refresh() 
	{
		// Only the resource history is replaced here; InMemoryDB refills the other lists in place.
		resourceHistory = theInMemDB.GetOverallResourceHistory();
		// Appends only turns past the combo's current count, so each call adds new turns and keeps
		// the old ones, which assumes turnList only grows at its end.
		for (int i = ReportCbx.getItemCount(); i < turnList.size(); i++)
			ReportCbx.addItem(turnList.elementAt(i).GetTurn());
		// The report text is rebuilt from the current global figures on every refresh.
		ReportLb.setText(getNotes());

		// Row sorters only learn of changed lists through the models.
		for (JTable t : new JTable[] {theOverviewTable, theOverview_details_table, theResourceTable, res_details_table, regionTable,
				oilressyTable, supply_fuelTable, oilrestransTble, shipClassTable, globalTble, globalRTable})
			((AbstractTableModel) t.getModel()).fireTableDataChanged();
	}
	
	/**
	 * Populates the combo boxes selections for the filters.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>None
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	private void PopulateCombos()
	{
		int side;
		
		// Only ports owned by the side being played are offered as load and unload bases.
		side = theInMemDB.GetCurrentGameSide();
		
		// Put dummy pick in
		upFilter.addItem("All");
		downFilter.addItem("All");
		// Bases with port size 1 or less are left out; a side that is neither Japan nor the Allies
		// gets only "All".
		for (int i=0; i < baseList.size(); i++)
		{
			if ((side == Mappings.SIDE_JAPAN) && (baseList.elementAt(i).GetOwner() == Mappings.SIDE_JAPAN) && (baseList.elementAt(i).GetPort() > 1))
			{
				upFilter.addItem(baseList.elementAt(i).GetName());
				downFilter.addItem(baseList.elementAt(i).GetName());
			}
			else if ((side == Mappings.SIDE_ALLIES) && (baseList.elementAt(i).GetOwner() == Mappings.SIDE_ALLIES) && (baseList.elementAt(i).GetPort() > 1))
			{
				upFilter.addItem(baseList.elementAt(i).GetName());
				downFilter.addItem(baseList.elementAt(i).GetName());
			}
		}
		
		// populate raw filter
		rawFilter.addItem("None");
		// Any choice other than "Resources" is treated by reCalculate as liquid cargo.
		rawFilter.addItem("Resources");
		rawFilter.addItem("Oil");
		rawFilter.addItem("Fuel");
		
		// populate hex distance filter
		for (int i=1; i<100; i++)
			hexFilter.addItem(i);
		
		// populate tf combo
		for (int i=0; i<11; i++)
			TFFilter.addItem(i);
	}
	
	/**
	 * Exports the table to a CSV file.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>File, which is the CSV file name to create, and the name of the table to export.
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	public void ExportToCSV(File theFile, String table_name)
	{
		// visrow holds the view position of each model row, -1 when the row is filtered out.
		int rows, cols;
		int visrow = 0;
		
		// try-with-resources closes the writer even if a write fails.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{
			// The table name picks the model; an unknown name falls back to the resource details
			// table.
			TableModel mod;
			// navigate over to the selected pane, get that models data
			if(table_name.equalsIgnoreCase("Overview_Top"))
				mod = theOverviewTable.getModel();
			else if(table_name.equalsIgnoreCase("Overview_details"))
				mod = theOverview_details_table.getModel();
			else if(table_name.equalsIgnoreCase("Regional_Fcty"))
				mod = theResourceTable.getModel();
			else if(table_name.equalsIgnoreCase("Regional_Fcty_details"))
				mod = res_details_table.getModel();
			else if(table_name.equalsIgnoreCase("Regional_Ind"))
				mod = regionTable.getModel();
			else if(table_name.equalsIgnoreCase("Oil&Res"))
				mod = oilressyTable.getModel();
			else if(table_name.equalsIgnoreCase("Oil&Res_details"))
				mod = oilrestransTble.getModel();
			else if(table_name.equalsIgnoreCase("Supply&Fuel"))
				mod = supply_fuelTable.getModel();
			else if(table_name.equalsIgnoreCase("Global_Top"))
				mod = globalTble.getModel();
			else if(table_name.equalsIgnoreCase("Global_Details"))
				mod = globalRTable.getModel();
			else
				mod = res_details_table.getModel();
			
			// The model's full row and column counts, so hidden columns are written as well.
			rows = mod.getRowCount();
			cols = mod.getColumnCount();
			
			// Every header is quoted and separated by commas, with no comma after the last.
			for(int col=0; col < cols; col++)
			{
				output.write("\"" +mod.getColumnName(col)+ "\""); 
				if(col < cols-1)
					output.write(',');
			}
			output.newLine(); 
						  
			// write the data rows
			for(int row=0; row < rows; row++) 
			{
				// The row's view index decides whether it is written; rows are written in model
				// order, not in the sorted order shown.
				if(table_name.equalsIgnoreCase("Overview_Top"))
					visrow = theOverviewTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Overview_details"))
					visrow = theOverview_details_table.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Regional_Fcty"))
					visrow = theResourceTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Regional_Fcty_details"))
					visrow = res_details_table.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Regional_Ind"))
					visrow = regionTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Oil&Res"))
					visrow = oilressyTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Oil&Res_details"))
					visrow = oilrestransTble.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Supply&Fuel"))
					visrow = supply_fuelTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Global_Top"))
					visrow = globalTble.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Global_Details"))
					visrow = globalRTable.convertRowIndexToView(row);
				else
					visrow = res_details_table.convertRowIndexToView(row);
				
				// Rows the current filter hides are left out of the file.
				if (visrow != -1)
				{
					for(int col=0; col < cols; col++)
					{	   
						// Null cells are written as an empty quoted field.
						if ((mod.getValueAt(row,col) == null) || (mod.getValueAt(row,col).toString() == null))
						{
							output.write("\"\""); 
						}
						else
						{
							String colVal = mod.getValueAt(row,col).toString();
							// Quotes inside a value are doubled, as CSV expects: He said "x"
							// becomes "He said ""x""".
							output.write("\"" + colVal.replace("\"", "\"\"") + "\""); 
						}
						
						if(col < cols-1) 
							output.write(',');
					}	
					output.newLine(); 
				}
			}	
			// An explicit close before the automatic one; closing twice has no further effect.
			output.close(); 
		} 
		catch(FileNotFoundException fnf)
		{			
			// Failures are only printed to standard output; the caller is not told the export
			// failed.
			System.out.println("ERROR: Cannot open CSV file.");
		}		
		catch(IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}
	
	/**
	 * this determines the number of turns from the hex distance filter and the given movement.
	 * 
	 * @param mment, int - the movement to divide the hex distance by.
	 * @param shipno, int - the ship number.
	 * @return int - the hex distance divided by the movement, or 0 if no distance is selected.
	 */
	private int GetMthCargo(int mment, int shipno) 
	{
		// Integer division, so 30 hexes at a movement of 8 give 3.
		int val = 0;

		// grab the input data
		int hexFilterValue = 0;
		int tfFilterValue = 0;
		if (hexFilter.getSelectedItem() != null)
			hexFilterValue = Integer.parseInt(hexFilter.getSelectedItem().toString());
		if (TFFilter.getSelectedItem() != null)
			tfFilterValue = Integer.parseInt(TFFilter.getSelectedItem().toString());

		// only calculate if there is something for the distance
		if (hexFilterValue != 0)
		{
			// Reads the hex combo itself instead of a parameter, so the result follows the current
			// combo choice.
			val = hexFilterValue / mment;
		}
		else
			val = 0;

		return val;
	}

	/**
	 * This does the math for the convoy needs page. Takes the input data and various settings
	 * to calculate out things like cargo hold capacity, min convoy size, and fuel usage
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>The table, the loading and unloading base names, the raw type filter,
	 * the hex distance and the TF count.
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	private void reCalculate(JTable ml, String upBase, String offBase, String rawFilterValue, int hexFilterValue, int tfFilterValue)
	{
		// A null table leaves every ship class unchanged.
		if (ml == null)
			return;
		
		ml.getRowCount();
		
		int theShipsPerConvoy;
		int theLoad;
		int theConvoyMin;
		int theCalShipsTotal;
		int theShipFuel_1way;
		int theFuelUsePerTF_d;
		int theAllTFFuelUse_d;
		int theTotalTonnage;
		
		int hex;
		
		// constraints that check if lower than convoy size
		int portLoadCapLevel=0;
		// PLC is how many ships the port load rate allows, PDC how many the dock capacity allows;
		// the smaller becomes the ships per convoy.
		int PLC;
		int portDockLevel=0;
		int PDC;
		
		// lets reload each click
		theShipsPerConvoy = 0;
		theLoad = 0;
		theConvoyMin = 0;
		theCalShipsTotal = 0;
		theShipFuel_1way = 0;
		theFuelUsePerTF_d = 0;
		theAllTFFuelUse_d = 0;
		theTotalTonnage = 0;
		
		// save the settings at time of click
		hex = hexFilterValue;
		
		// lets grab the bases we are goint to
		Base bup = theInMemDB.GetBase(upBase);
		// Bases are looked up by name; if either is not found both port limits stay 0, so every
		// convoy works out to 0 ships.
		Base boff = theInMemDB.GetBase(offBase);
		
		// now figure out some constraints
		if ((bup != null) && (boff != null))
		{
			// check load rate capacity first
			if (rawFilterValue.equalsIgnoreCase("Resources"))
				portLoadCapLevel = Math.min(bup.GetPortResourceLoadRate(theInMemDB), boff.GetPortResourceLoadRate(theInMemDB));
			else
				portLoadCapLevel = Math.min(bup.GetPortLiquidLoadRate(theInMemDB), boff.GetPortLiquidLoadRate(theInMemDB));
			
			// check available docks allowances
			portDockLevel = Math.min(bup.GetPortCapacity(), boff.GetPortCapacity());
		}
		
		// loop through and set the columns we are going to calc
		int side = theInMemDB.GetCurrentGameSide();
		// Ship class fields are overwritten in place, and shipClassTable reads them straight from
		// the list.
		for(int i=0; i<shipClassList.size(); i++)
		{
			// bail if not an ak class for right side and we have ships active
			if (side == Mappings.SIDE_JAPAN) // hides other side ships if not looking
			{
				// For the Japanese side only active classes of the IJ navy whose type string
				// starts with one of the cargo or tanker prefixes are worked out.
				if ((shipClassList.elementAt(i).GetNation() == Mappings.NATIONALITY_IJNAVY) && (shipClassList.elementAt(i).GetActiveShipCount() > 0) &&
						((shipClassList.elementAt(i).GetTypeString().startsWith("xAKL")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("xAK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AO")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("TK"))))
				{
					// reset loop data values
					shipClassList.elementAt(i).theLoad = 0;
					shipClassList.elementAt(i).theShipsPerConvoy = 0;
					shipClassList.elementAt(i).theTotalTonnage = 0;
					shipClassList.elementAt(i).theConvoyMin = 0;
					shipClassList.elementAt(i).theCalShipsTotal = 0;
					shipClassList.elementAt(i).theFuelUsePerTF_d = 0;
					shipClassList.elementAt(i).theAllTFFuelUse_d = 0;
					
					// determine bases "limited" cargo capacity
					// which ever way is lowest becomes the TF capacity if under convoy size
					// ships per convoy
					if ((rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetCargoCapacity() > 0))
					{
						// Worked example: a port rate of 6000 over 2000 cargo gives 3 ships, docks
						// of 20000 over 5000 tons give 4, so 3 ships carry 6000 and weigh 15000
						// tons.
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetCargoCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetCargoCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						// from the hex distance, or the TF count when one is selected
						if (tfFilterValue == 0)
						{
							// With no task force count chosen, the round trip of twice the hexes
							// is divided by the rounded daily speed: 10 hexes at 8 gives 20/8 = 2
							// task forces, and anything below 1 is raised to 1.
							theConvoyMin = (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
							if (theConvoyMin < 1)
								theConvoyMin = 1;						
						}
						else
						{
							// A chosen task force count replaces the distance estimate.
							theConvoyMin = tfFilterValue;
						}
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						// Daily fuel per ship is rounded before it is multiplied: 12.4 becomes 12,
						// so 3 ships use 36 a day and 2 task forces of them 72.
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
					else if ((!rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetLiquidCapacity() > 0))
					{
						// Liquid cargo uses the same steps, with liquid capacity in place of cargo
						// capacity.
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetLiquidCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetLiquidCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						theConvoyMin = (tfFilterValue != 0) ? tfFilterValue : (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
						if (theConvoyMin < 1) theConvoyMin = 1;						
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
				}
				
			} // JP
			else if (shipClassList.elementAt(i).GetNation() > 2)
			{
				// For the other side the class's nation value must be above 2 and the class must
				// have active ships of a cargo or tanker type.
				if ((shipClassList.elementAt(i).GetActiveShipCount() > 0) &&
						((shipClassList.elementAt(i).GetTypeString().startsWith("xAKL")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("xAK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AO")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("TK"))))
				{
					// reset loop data values
					shipClassList.elementAt(i).theLoad = 0;
					shipClassList.elementAt(i).theShipsPerConvoy = 0;
					shipClassList.elementAt(i).theTotalTonnage = 0;
					shipClassList.elementAt(i).theConvoyMin = 0;
					shipClassList.elementAt(i).theCalShipsTotal = 0;
					shipClassList.elementAt(i).theFuelUsePerTF_d = 0;
					shipClassList.elementAt(i).theAllTFFuelUse_d = 0;
					
					// determine bases "limited" cargo capacity
					// which ever way is lowest becomes the TF capacity if under convoy size
					// ships per convoy
					if ((rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetCargoCapacity() > 0))
					{
						// Same calculation as the Japanese resource branch above.
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetCargoCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetCargoCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						theConvoyMin = (tfFilterValue != 0) ? tfFilterValue : (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
						if (theConvoyMin < 1)
							theConvoyMin = 1;						
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
					else if ((!rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetLiquidCapacity() > 0))
					{
						// Same calculation as the Japanese liquid branch above.
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetLiquidCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetLiquidCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						theConvoyMin = (tfFilterValue != 0) ? tfFilterValue : (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
						if (theConvoyMin < 1) theConvoyMin = 1;						
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
				}
			} // AL
		}
	}
}
