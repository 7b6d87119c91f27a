package welletor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * One object holds every component, row sorter, header array and data list behind the production
 * views. Because it implements ActionListener, it can be registered as the listener for its own
 * buttons and combo boxes.
 */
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
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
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
     * -1 means nothing is selected, the same value JTable.getSelectedRow returns when no row is
     * chosen. Check for -1 before using either field as an index.
     */
    private int currRegionSelected = -1;
    private int currObjSelected = -1;

    /**
     * Column indices for the detail tables. They match positions in the header arrays below. In
     * colHeadersSyFuelDetails, 5 is "Rep.Use/need", 6 "Supply Prod.", 9 "Fuel Prod." and 12 "+/-
     * days". In colHeadersOilResSyDetails, 3 is "Oil Produced" and 9 "Res Produced". Reordering or
     * inserting headers shifts these, so update both together.
     */
    private final int TABLECOL_SUPRPR = 5;
    private final int TABLECOL_SUPPRD = 6;
    /**
     * TABLECOL_FUELPRD and TABLECOL_RESPROD are both 9 but count into different header arrays, so
     * they cannot be merged into one constant.
     */
    private final int TABLECOL_FUELPRD = 9;
    private final int TABLECOL_FUELDIFF = 12;
    private final int TABLECOL_OILPROD = 3;
    private final int TABLECOL_RESPROD = 9;

    /**
     * Filter and default levels all start at 0. They are not final, so they can change while the
     * panel is in use.
     */
    private int SEVFILTER_HI = 0;
    private int DEF_HI = 0;
    private int SEVFILTER_LI = 0;
    private int DEF_LI = 0;
    private int SEVFILTER_OR = 0;
    private int DEF_OR = 0;
    /**
     * The whole pane is 960 by 730. The top and bottom panes are 5 narrower, and their heights add
     * to 300 + 355 = 655, which leaves 75 of the 730 for dividers and other controls.
     */
    private Dimension preferedSizePane = new Dimension(960, 730);
    private Dimension preferedSizeTPane = new Dimension(955, 300);
    private Dimension preferedSizeBPane = new Dimension(955, 355);

    private JPanel globalPanel;
    /**
     * Each header array fixes the column count and order of its table. Any row built for that
     * table must supply values in this same order and count.
     */
    private String[] colHeadersOverview = {"ID", "Name", "No of Fcty", "Pool", "Daily Est. +/-", "Building", "Repairing", "Not Building", "Not Repairing", "RepairCost(Total)", "HI Expense"};
    /**
     * "ID" appears twice here, at columns 0 and 3. A lookup by header name such as
     * AbstractTableModel.findColumn returns only the first match, so address these columns by
     * index.
     */
    private String[] colHeadersBaseObj = {"ID", "Base", "Region", "ID", "Factory", "Building", "Repairing", "Not Building", "Not Repairing", "Failed", "Warnings"};
    private String[] colHeadersBaseRegion = {"ID", "Region", "Oil Fcty", "Res Fcty", "Manpower", "LightInd", "OilRef", "H.Industry", "Ship Repair", "Naval Shipyard", "Merchant Shipyard", "Arm Fcty", "Veh Fcty", "Eng Fcty", "Plane Fcty", "# Repair"};
    private String[] colHeadersResRegion = {"ID", "Region", "Oil Fcty", "Res Fcty", "LightInd", "OilRef.", "H.Industry", "Oil", "Res", "Fuel", "Supply", "# Repair"};
    private String[] colHeadersResDetails = {"Location", "Region", "Destination", "Oil", "Oil +/-", "Resource", "Res +/-", "Fuel", "Fuel +/-", "Supply", "HI", "LghtInd", "ORef", "Sy/day", "Daily Sy", "Spoilage"};
    private String[] colHeadersTransDetails = {"Location", "Region", "Port Size", "Ship Dock", "Tf Dock", "Res Ship Load", "Res Port Load", "Oil Ship Load", "Oil Load", "Fuel Ship Load", "Fuel Port Load"};
    /**
     * "Diff/Day" and "Shipping" each appear twice, once for oil and once for resources. Lookups by
     * name would hit only the oil columns, so use indices.
     */
    private String[] colHeadersOilResSyDetails = {"Loc#", "Region/Dest", "Oil Stored", "Oil Produced", "Oil Use", "Diff/Day", "Oil +/- days", "Shipping", "Res Stored", "Res Produced", "Res Use", "Diff/Day", "Res +/- days", "Shipping"};
    private String[] colHeadersGlobalDetails = {"Turn", "Heavy Ind", "Manpower", "Arm", "Veh", "Navy", "Merchant"};
    private String[] colHeadersGlobalRsHist = {"Turn", "BSupply", "LCU", "TFSupply", "TotalSupplies", "BFuel", "TFFuel", "Bunker", "TotalFuel", "BOil", "TFOil", "TotalOil", "BRes", "TFRes", "TotalRes"};
    /**
     * "Shipping" appears at both 7 and 13, once for supply and once for fuel. Index these columns
     * rather than finding them by name.
     */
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
    ScenarioInfo si;
    private Border bkgrnd;

    /**
     * The constructor builds nothing. Every component, sorter and list field stays null until it
     * is assigned, so code that runs before then must not touch them.
     */
    public ProductionPanel() {
    }

}
