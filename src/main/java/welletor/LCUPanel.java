/*
 * Builds a two-tab Swing view over an InMemoryDB: an "LCUs" tab with a sortable, filterable LCU
 * table above a detail pane, and a "Formations" tab with a TOE table above its own detail pane.
 * Both table models read lcuList and toeList on each call, so data changes reach the view only
 * after Refresh or a model event. Selecting a row maps the view row to a model index, stores it in
 * currSelectedLCU or currSelectedTOE, and fills the detail labels; the History and Formation
 * buttons act on that stored index. Every filter combo, op-mode checkbox and the op-mode "All"
 * item reports to actionPerformed, which rebuilds the sorter's row filter from the current widget
 * state. ExportToCSV writes the LCU model to a file, optionally only the rows the filter lets
 * through.
 */
package welletor;

import java.awt.Color;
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The LCUPanel displays a table containing all the LCUs in the current scenario,
 * along with a detail view of the currently selected LCU. There are filters to
 * narrow down the display.
 */
@SuppressWarnings("serial")
public class LCUPanel implements ActionListener, MouseListener
{
    /**
     * Root container returned by GetPanel; it holds the tabbed pane with both tabs.
     */
    private JPanel thePanel;
    private JPanel theDetailPanel;
    /**
     * Holds every LCU detail label; it is hidden until a row is selected and hidden again when the
     * selection becomes empty.
     */
    private JPanel theDetailPanelContents;
    private JPanel theLCUpanel;
    private JPanel theTOEpanel;
    private JPanel theTOEdetailPanel;
    /**
     * TOE counterpart of theDetailPanelContents, shown and hidden by the TOE selection listener.
     */
    private JPanel theTOEdetailPanelContents; 
    private JTable theTable;
    private JTable theTOETable;
    /**
     * Editor component for the Notes column, the only editable cell; committed text reaches the
     * model's setValueAt.
     */
    private JTextField noteText;
    
    /**
     * Filter combos, created in the constructor with this panel as their ActionListener, so any
     * change of selection reruns actionPerformed and rebuilds the row filter.
     */
    private JComboBox<String> nationFilter = null;
    private JComboBox<String> typeFilter = null;
    private JComboBox<String> statusFilter = null;
    private JComboBox<String> hqFilter = null;
    private JComboBox<String> planFilter = null;
    private JComboBox<String> specialFilter = null;
    
    /**
     * Value labels of the LCU detail pane, refilled by ShowSelectedLCU on each selection; their
     * caption labels are locals of the constructor.
     */
    private JLabel theSelectedImage;
    private JLabel theSelectedID;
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
    private JLabel theSelectedDevName;
    private JLabel theSelectedDevAmount;
    private JLabel theSelectedDevDisrupt;
    /**
     * Carries no text; its tooltip holds the leader's ratings and is rewritten, or emptied, on
     * each selection.
     */
    private JLabel theSelectedLeaderMagIcon;
    private JLabel theSelectedReplacements;
    private JLabel theSelectedFormationPct;
    private JLabel theSelectedFormation;
    private JLabel theSelectedOpMode;
    private JLabel theSelectedDistTrav;
    private JLabel theSelectedCombatOrder;
    /**
     * Value labels of the formation detail pane, refilled by ShowSelectedTOE.
     */
    private JLabel theSelectedTOEID;
    private JLabel theSelectedTOEName;
    private JLabel theSelectedTOEType;
    private JLabel theSelectedTOENation;
    private JLabel theSelectedTOEDevName;
    private JLabel theSelectedTOEDevAmount;
    private JLabel theSelectedBaseLoad;
    private JLabel theSelectedPrimary;
    private JLabel theSelectedTOEUnitList;
    private JButton historyButton;
    private JButton toeButton;
    
    /**
     * Icon label used as a button: mouseClicked opens opModeFilterPopup at the click point.
     */
    private JLabel opModeFilterButton;
    /**
     * Summary of which operations modes pass the filter: "All", a comma-separated list, or
     * "(none)".
     */
    private JLabel opModeFilterCurrValue;
    private JPopupMenu opModeFilterPopup;
    /**
     * Popup item that ticks all five mode checkboxes again.
     */
    private JMenuItem opModeFilterAll;
    /**
     * Mode checkboxes, all ticked at start; a row passes the op-mode part of the filter when its
     * Op Mode text matches a ticked box.
     */
    private JCheckBox opModeFilterCombat;
    private JCheckBox opModeFilterMove;
    private JCheckBox opModeFilterStrat;
    private JCheckBox opModeFilterReserve;
    private JCheckBox opModeFilterRest;
    
    /**
     * Sorts and filters theTable; whenever it sorts or filters, view row numbers differ from model
     * row numbers and must be converted.
     */
    private TableRowSorter<TableModel> lcuSorter;
    /**
     * Row n of each table model is element n of these vectors, read at the moment a cell is asked
     * for.
     */
    private Vector<LCU> lcuList;
    private Vector<TOE> toeList;
    private InMemoryDB theInMemDB;
    private Database theDatabase;
    /**
     * Model index, not view index, of the selected LCU, or -1 when nothing is selected; DoHistory
     * and DoFormation return early on -1.
     */
    private int currSelectedLCU = -1;
    /**
     * Model index of the selected TOE row, or -1 when nothing is selected.
     */
    private int currSelectedTOE = -1;
    
    /**
     * Column headings in model order; position n must match the TABLECOL_ constant with value n,
     * because getValueAt, the comparators, the filter and the width setup all rely on those
     * constants.
     */
    private String[] colHeaders = {"ID", "Name", "Nation", "Type", "Location", "HQ", "Withdraw", "AV", "Nav", "Air", "Eng", "Exp", "Morale", "Disr", "Fat", "Op Mode", "Plan for", "Plan %", "Supply", "Repl", "Up", "TOE", "TOE Up", "Base 'Load'", "Parent", "Destination", "Notes"};
    private String[] toeColHeaders = {"ID", "Name", "Nation", "Type", "Upgrade", "Delay"};
    /**
     * Model column indexes of theTable. They must stay final with literal values, because
     * getValueAt uses them as switch case labels and those need constant expressions.
     */
    private final int TABLECOL_ID = 0;
    private final int TABLECOL_NAME = 1;
    private final int TABLECOL_NATION = 2;
    private final int TABLECOL_TYPE = 3;
    private final int TABLECOL_LOCATION = 4;
    private final int TABLECOL_HQ = 5;
    private final int TABLECOL_WITHDRAW = 6;
    private final int TABLECOL_AV = 7;
    private final int TABLECOL_NAV = 8;
    private final int TABLECOL_AIR = 9;
    private final int TABLECOL_ENG = 10;
    private final int TABLECOL_EXP = 11;
    private final int TABLECOL_MORALE = 12;
    private final int TABLECOL_DIS = 13;
    private final int TABLECOL_FAT = 14;
    private final int TABLECOL_OPMODE = 15;
    private final int TABLECOL_PLANLOC = 16;
    private final int TABLECOL_PLANPCT = 17;
    private final int TABLECOL_SUPPLY = 18;
    private final int TABLECOL_REPL = 19;
    private final int TABLECOL_UPGRADE = 20;
    private final int TABLECOL_TOE = 21;
    private final int TABLECOL_TOEUP = 22;
    private final int TABLECOL_BASELOAD = 23;
    private final int TABLECOL_PARENT = 24;
    private final int TABLECOL_DEST = 25;
    private final int TABLECOL_NOTE = 26;

    /**
     * Model column indexes of theTOETable, also used as case labels.
     */
    private final int TABLECOL_TOE_ID = 0;
    private final int TABLECOL_TOE_NAME = 1;
    private final int TABLECOL_TOE_NATION = 2;
    private final int TABLECOL_TOE_TYPE = 3;
    private final int TABLECOL_TOE_UP = 4;
    private final int TABLECOL_TOE_DELAY = 5;
    
    /**
     * PopulateCombos adds these same constants and the filter compares the selected item to them
     * with equals, so the combo text and the filter test stay in step.
     */
    private final String NATIONFILTER_ALL = "All";
    private final String TYPEFILTER_ALL = "All";
    private final String STATUSFILTER_ALL = "All";
    private final String STATUSFILTER_ACTIVE = "Active";
    private final String STATUSFILTER_REINFORCE = "Reinforcement";
    private final String STATUSFILTER_WITHDRAW = "Withdrawal";
    private final String HQFILTER_ALL = "All";
    private final String PLANFILTER_ALL = "All";
    private final String PLANFILTER_OWN = "Own base";
    private final String PLANFILTER_ENEMY = "Enemy base";
    private final String PLANFILTER_OTHER = "Not current loc";
    /**
     * The OPMODE_ strings serve both as summary text and as the values matched against the Op Mode
     * column; a row whose mode text matches none of them fails the filter unless all five boxes
     * are ticked.
     */
    private final String OPMODE_ALL = "All";
    private final String OPMODE_COMBAT = "Combat";
    private final String OPMODE_MOVE = "Move";
    private final String OPMODE_STRAT = "Strat Move";
    private final String OPMODE_RESERVE = "Reserve";
    private final String OPMODE_REST = "Rest";
    /**
     * Entries of the Special combo; each one other than All selects a separate test in the row
     * filter.
     */
    private final String SPECIALFILTER_ALL = "All";
    private final String SPECIALFILTER_TOEUP = "TOE upgrade";
    private final String SPECIALFILTER_LACKSUPPLY = "Lack supply";
    private final String SPECIALFILTER_MOVENODEST = "Move with no dest";
    
    /**
     * Creates no components; every field keeps its default value, so GetPanel returns null.
     */
    public LCUPanel()
    {
    	
    }
    
	/**
	 * Builds the whole component tree in one pass: the LCU table model and view, the sorter
	 * comparators, the selection listener, the detail pane, the filter bar, the buttons, and then
	 * the Formations tab. The combos exist before PopulateCombos fills them, and the table exists
	 * before hideColumns collapses the Withdraw column; both orders are required.
	 */
	public LCUPanel(InMemoryDB theDB, Database theDatabase)
	{
        thePanel = new JPanel();
        thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
        thePanel.setBorder(BorderFactory.createEmptyBorder(8,8,10,8));
        // The returned vectors are stored as fields and indexed directly by the models each time a
        // cell is read.
        lcuList = theDB.GetLCUList();
        toeList = theDB.GetTOEList();
        theInMemDB = theDB;
        this.theDatabase = theDatabase;
        
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        theLCUpanel = new JPanel();
        theLCUpanel.setLayout(new BoxLayout(theLCUpanel, BoxLayout.PAGE_AXIS));
        tabbedPane.addTab("LCUs", theLCUpanel);

		// Read-only view over lcuList apart from Notes; values are computed on every call, so the
		// sorter and filter always see current data.
		TableModel theTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;
			
			@Override
			public String getColumnName(int col)
			{
				return (colHeaders[col]);
			}
			 
			@Override
			public int getColumnCount()
			{
				return (colHeaders.length);
			}

			@Override
			public int getRowCount()
			{
				// The row count follows the size of lcuList; JTable and the sorter learn of a
				// change only through a model event such as Refresh.
				return (lcuList.size());
			}

			@Override
			public Object getValueAt(int row, int col)
			{
				// Each case fetches the row's LCU afresh; a column index not handled here falls
				// through to an empty string.
				switch (col) {
				case TABLECOL_ID:
					return(lcuList.elementAt(row).GetIndex());
				case TABLECOL_NAME:
					return(lcuList.elementAt(row).GetFullName());
				case TABLECOL_NATION:
					return(lcuList.elementAt(row).GetNationString());
				case TABLECOL_TYPE:
				{
					// HQ units get their HQ type appended, as "HQ - <hq type>"; the type filter
					// matches the "HQ" prefix to catch all of them.
					String lcuType = lcuList.elementAt(row).GetTypeString();
					if (lcuType.equals("HQ"))
					{
						lcuType += " - " + lcuList.elementAt(row).GetHQTypeString();
					}
					return (lcuType);
				}
				case TABLECOL_LOCATION:
					return(lcuList.elementAt(row).GetCurrentLocationString(theInMemDB));
				case TABLECOL_HQ:
				{	
					// The commanding HQ is looked up by ID, and a missing HQ gives an empty cell;
					// a restricted status above zero, other than static, adds " (R)".
					int hqId = lcuList.elementAt(row).GetHQ();
					LCU hq = theInMemDB.GetLCU(hqId);
					if (hq != null)
					{
						int rest = hq.GetRestrictedHQStatus();
						String restStr = "";
						if (rest > 0 && rest != Mappings.HQ_REST_STATIC) restStr = " (R)";
						return (hq.GetFullName() + restStr);
					}
					return ("");
				}
				case TABLECOL_WITHDRAW:
					return(lcuList.elementAt(row).GetWithdrawal());
				case TABLECOL_AV:
					return(lcuList.elementAt(row).GetAssault());
				case TABLECOL_NAV:
					return(lcuList.elementAt(row).GetTypeSupport(Device.DEVICETYPE_NAVSUPPORT));
				case TABLECOL_AIR:
					return(lcuList.elementAt(row).GetTypeSupport(Device.DEVICETYPE_AVSUPPORT));
				case TABLECOL_ENG:
				{
					// Each engineer vehicle counts as five: 3 engineers and 2 vehicles give 3 + 2
					// * 5 = 13.
					int eng = lcuList.elementAt(row).GetTypeSupport(theInMemDB, Mappings.DEVTYPE_ENG);
					int engveh = lcuList.elementAt(row).GetTypeSupport(Device.DEVICETYPE_ENGVEH);
					return (eng + (engveh * 5));
				}
				case TABLECOL_EXP:
					return(lcuList.elementAt(row).GetExperience());
				case TABLECOL_MORALE:
					return(lcuList.elementAt(row).GetMorale());
				case TABLECOL_DIS:
					return(lcuList.elementAt(row).GetDisruptionString());
				case TABLECOL_FAT:
					return(lcuList.elementAt(row).GetFatigueString());
				case TABLECOL_OPMODE:
					return(lcuList.elementAt(row).GetOperationsModeString());
				case TABLECOL_PLANLOC:
					return(lcuList.elementAt(row).GetPlanningBase(theInMemDB));
				case TABLECOL_PLANPCT:
					return(lcuList.elementAt(row).GetPlanningPercent());
				case TABLECOL_SUPPLY:
					return(lcuList.elementAt(row).GetSupplyLevel());
				case TABLECOL_REPL:
					return(lcuList.elementAt(row).GetReplacementsString());
				case TABLECOL_UPGRADE:
					return(lcuList.elementAt(row).GetUpgradeString());
				case TABLECOL_TOE:
				{
					// Shows the TOE name, or an empty cell when the index has no TOE in the
					// database.
					int toeIndex = lcuList.elementAt(row).GetTOEIndex();
					TOE toe = theInMemDB.GetTOE(toeIndex);
					if (toe != null)
						return toe.GetName();
					return ("");
				}
				case TABLECOL_TOEUP:
				{
					// Gives "N days" only when the TOE names an upgrade TOE (non-zero), otherwise
					// empty; a delay of 30 gives "30 days". The TOE Up comparator and the TOE
					// upgrade filter both depend on this format and on empty meaning no upgrade.
					int toeIndex = lcuList.elementAt(row).GetTOEIndex();
					TOE toe = theInMemDB.GetTOE(toeIndex);
					if (toe != null)
					{
						if (toe.GetUpgradeTOE() != 0)
							return(toe.GetUpgradeDelay() + " days");
						else
							return ("");
					}
					return ("");
				}
				case TABLECOL_BASELOAD:
					return(lcuList.elementAt(row).GetTroopLoad());
				case TABLECOL_PARENT:
				{
					// Four outcomes: a primary ID that is found gives its name, with "+primary"
					// added if this LCU is itself primary; a primary ID that is not found gives
					// empty; no primary ID gives "primary" or empty, depending on IsPrimary.
					int primaryID = lcuList.elementAt(row).GetPrimaryID();
					if (primaryID != 0)
					{
						LCU primary = theInMemDB.GetLCU(primaryID);
						if (primary != null)
						{
							if (lcuList.elementAt(row).IsPrimary())
								return(primary.GetFullName() + "+primary");
							else
								return(primary.GetFullName());
						}
						else
							return("");
					}
					else
					{
						if (lcuList.elementAt(row).IsPrimary())
							return("primary");
						else
							return("");
					}
				}
				case TABLECOL_DEST:
					return(lcuList.elementAt(row).GetDestinationString(theInMemDB));
				case TABLECOL_NOTE:
					return(lcuList.elementAt(row).GetNotes());
				}
				return("");
			}
			
	        @Override
			public Class<?> getColumnClass(int col)
	        {
	            // The declared class picks the sorter's default comparator; columns given their
	            // own comparator below do not use it.
	            Class<?> retValue;

	            // These columns sort numerically, Notes and TOE Up are fixed as String, and any
	            // other column takes the class of its row-0 value, or Object when the list is
	            // empty.
	            if ((col == TABLECOL_ID) || (col == TABLECOL_EXP) ||
	            	(col == TABLECOL_MORALE) || (col == TABLECOL_DIS) ||
	            	(col == TABLECOL_FAT) || (col == TABLECOL_PLANPCT))
	            {
	                retValue = Integer.class;
	            }
	            else if ((col == TABLECOL_NOTE) || (col == TABLECOL_TOEUP))
	            {
	            	retValue = String.class;
	            }
                else if (col >= 0 && col < getColumnCount() && getRowCount() > 0) 
	            {
	            	retValue = getValueAt(0, col).getClass();
	            } 
        		else 
        		{
        			retValue = Object.class;
        		}
	            return retValue;
	        }
			
			@Override
			public boolean isCellEditable(int row, int col)
			{
				// Only Notes can be edited.
				if (col == TABLECOL_NOTE)
					return(true);
				return(false);
			}
			
			@Override
			public void setValueAt(Object value, int row, int col)
			{
				if (col == TABLECOL_NOTE)
				{
					// The note is saved through the database rather than set on the LCU, then a
					// cell update is fired so the view and the sorter pick up the new text.
					theInMemDB.SetLCUNotes(lcuList.elementAt(row), (String)value);
					fireTableCellUpdated(row, col);
				}
			}
			
		};
		
		// Subclassed only to give per-cell tooltips for the Location and Parent columns.
		theTable = new JTable(theTableModel) {
			public static final long serialVersionUID = 0L;

		    @Override
		    public String getToolTipText(MouseEvent e) 
		    {
		        String tip = null;
		        Point p = e.getPoint();
		        int row = rowAtPoint(p);
		        int col = columnAtPoint(p);
		        // The view column is converted to a model column so tooltips follow the data after
		        // columns are dragged to new positions.
		        int realCol = convertColumnIndexToModel(col);

		        if (realCol == TABLECOL_LOCATION) 
		        {
		            // The ID is read from the model row behind the view row, because sorting and
		            // filtering reorder the view rows.
		            int id = (Integer)getModel().getValueAt(convertRowIndexToModel(row), TABLECOL_ID);
		            LCU lcu = theInMemDB.GetLCU(id);
		            if (lcu != null)
		            {
		            	tip = lcu.GetLocationToolTip(theInMemDB);
		            }
		            else
		            {
		            	tip = "Cannot find LCU";
		            }
		        }  
		        else if (realCol == TABLECOL_PARENT) 
		        {
		            int id = (Integer)getModel().getValueAt(convertRowIndexToModel(row), TABLECOL_ID);
		            LCU lcu = theInMemDB.GetLCU(id);
		            if (lcu != null)
		            {
		            	tip = lcu.GetPrimaryToolTip(theInMemDB);
		            }
		            else
		            {
		            	tip = "Cannot find LCU";
		            }
		        } 
		        else 
		        {
		            // just a normal tooltip
		            tip = super.getToolTipText(e);
		        }
		        return tip;
		    }
		};
		JScrollPane scrollPane = new JScrollPane(theTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// With auto-resize off, the preferred widths below hold and the table scrolls
		// horizontally.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Widths are set by position in the initial column order, which equals model order at this
		// point; column 18 (Supply) also gets the coloured renderer and 26 (Notes) the text-field
		// editor. Columns 15 and 22 keep the default width.
		TableColumn co = theTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(140);
		co = theTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(80);
		co = theTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(100);
		co = theTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(150);
		co = theTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(100);
		co = theTable.getColumnModel().getColumn(6);
		co.setPreferredWidth(75);
		co = theTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(13);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(14);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(18);
		co.setPreferredWidth(65);
		co.setCellRenderer(new SupplyRenderer());
		co = theTable.getColumnModel().getColumn(16);
		co.setPreferredWidth(120);
		co = theTable.getColumnModel().getColumn(17);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(19);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(20);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(21);
		co.setPreferredWidth(130);
		co = theTable.getColumnModel().getColumn(23);
		co.setPreferredWidth(70);
		co = theTable.getColumnModel().getColumn(24);
		co.setPreferredWidth(120);
		co = theTable.getColumnModel().getColumn(25);
		co.setPreferredWidth(120);
		co = theTable.getColumnModel().getColumn(26);
		noteText = new JTextField();
		co.setCellEditor(new DefaultCellEditor(noteText));
		co.setPreferredWidth(170);
		// Comparators are keyed by model column: 4 Location, 22 TOE Up, 18 Supply, 13 Disr, 14
		// Fat. Because a comparator is set, the sorter passes each cell's value to it rather than
		// its toString text.
		lcuSorter = new TableRowSorter<>(theTableModel);
		theTable.setRowSorter(lcuSorter);
		// Resulting order: plain locations alphabetically, then "Loaded" strings alphabetically,
		// then "Delay" strings by day count, then "Inactive" strings, which all compare equal to
		// each other.
		lcuSorter.setComparator(4, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// Want non-delayed before delayed before inactive, and sort according to days delayed.
				boolean o1delay = o1.startsWith("Delay");
				boolean o2delay = o2.startsWith("Delay");
				boolean o1loaded = o1.startsWith("Loaded");
				boolean o2loaded = o2.startsWith("Loaded");
				boolean o1inact = o1.startsWith("Inactive");
				boolean o2inact = o2.startsWith("Inactive");
				if (o1loaded && o2loaded)
					return(o1.compareTo(o2));
				else if (o1delay && o2delay)
				{
					// The day count runs from index 6 to one before the first lowercase 'd'; in
					// "Delay 12 days" that 'd' is at 9, so substring(6, 8) gives "12".
					int d1 = o1.indexOf('d') - 1;
					int d2 = o2.indexOf('d') - 1;
					int o1days = Integer.valueOf(o1.substring(6,d1));
					int o2days = Integer.valueOf(o2.substring(6,d2));
					if (o1days > o2days)
						return(1);
					else if (o1days < o2days)
						return(-1);
					else
						return(0);
				}
				else if (o1inact && o2inact)
					return(0);
				else if (o1inact && !o2inact)
					return(1);
				else if (!o1inact && o2inact)
					return(-1);
				else if (!o1delay && o2delay)
					return(-1);
				else if (o1delay && !o2delay)
					return(1);
				else if (o1inact && o2delay)
					return(1);
				else if (o1delay && o2inact)
					return(-1);
				else if (o1loaded && !o2loaded)
					return(1);
				else if (!o1loaded && o2loaded)
					return(-1);
				else
					return(o1.compareTo(o2));
			}
		});
		// Empty text (no upgrade) sorts first, then rows are ordered by ascending days.
		lcuSorter.setComparator(22, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// Will either have days or not, so sort on this.
				boolean o1up = o1.length() > 0;
				boolean o2up = o2.length() > 0;
				if (!o1up && !o2up)
					return(0);
				else if (o1up & !o2up)
					return(1);
				else if (!o1up & o2up)
					return(-1);
				// In "30 days" the first 'd' is at 3, so substring(0, 2) gives 30.
				int d1 = o1.indexOf('d') - 1;
				int d2 = o2.indexOf('d') - 1;
				int o1days = Integer.valueOf(o1.substring(0,d1));
				int o2days = Integer.valueOf(o2.substring(0,d2));
				if (o1days > o2days)
					return(1);
				else if (o1days < o2days)
					return(-1);
				else
					return(0);
			}
		});
		// Empty text sorts first, then rows are ordered by the have figure, with ties broken by
		// the need figure.
		lcuSorter.setComparator(18, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// Look for HAVE / NEED pairs.
				boolean o1sup = o1.length() > 0;
				boolean o2sup = o2.length() > 0;
				if (!o1sup && !o2sup)
					return(0);
				else if (o1sup & !o2sup)
					return(1);
				else if (!o1sup & o2sup)
					return(-1);
				// Values are "have / need" with a space on each side of the slash: in "120 / 80"
				// the slash is at 4, so have is substring(0, 3) = 120 and need is substring(6) =
				// 80.
				int o1mid = o1.indexOf('/');
				String o1haveSupplyStr = o1.substring(0, o1mid-1);
				String o1needSupplyStr = o1.substring(o1mid+2);
				int o1haveSupply = Integer.valueOf(o1haveSupplyStr);
				int o1needSupply = Integer.valueOf(o1needSupplyStr);
				
				int o2mid = o2.indexOf('/');
				String o2haveSupplyStr = o2.substring(0, o2mid-1);
				String o2needSupplyStr = o2.substring(o2mid+2);
				int o2haveSupply = Integer.valueOf(o2haveSupplyStr);
				int o2needSupply = Integer.valueOf(o2needSupplyStr);
				
				// The difference is returned directly; the sorter uses only its sign.
				if (o1haveSupply == o2haveSupply)
					return(o1needSupply - o2needSupply);
				else
					return(o1haveSupply - o2haveSupply);
			}
		});
		// Disruption text is either a number or empty; empty counts as -1, so it sorts before 0.
		lcuSorter.setComparator(13, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int d1 = -1;
				int d2 = -1;
				if (o1.length() > 0)
					d1 = Integer.valueOf(o1);
				if (o2.length() > 0)
					d2 = Integer.valueOf(o2);
				return (d1 == d2 ? 0 : d1 < d2 ? -1 : 1);
			}
		});
		// Fatigue follows the same rule: empty sorts as -1.
		lcuSorter.setComparator(14, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int f1 = -1;
				int f2 = -1;
				if (o1.length() > 0)
					f1 = Integer.valueOf(o1);
				if (o2.length() > 0)
					f2 = Integer.valueOf(o2);
				return (f1 == f2 ? 0 : f1 < f2 ? -1 : 1);
			}
		});
		// The table allows single selection only, so the minimum selection index is the one
		// selected row.
		ListSelectionModel rowSM = theTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Events sent while the selection is still changing are skipped, so the detail
				// pane is filled once per settled selection.
				if (e.getValueIsAdjusting())
					return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {
                	// Resetting the index makes DoHistory and DoFormation do nothing while the
                	// pane is hidden.
                	currSelectedLCU = -1;
                	theDetailPanelContents.setVisible(false);
                	theDetailPanelContents.validate();
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                    // The view row is mapped through the sorter to a model index before lcuList is
                    // indexed; without this, a sorted or filtered table would show the wrong unit.
                    currSelectedLCU = theTable.convertRowIndexToModel(selectedRow);
                    ShowSelectedLCU(lcuList.elementAt(currSelectedLCU));
                	theDetailPanelContents.setVisible(true);
                	theDetailPanelContents.validate();
                }
			}
			
		});
				
		// theDetailPanel is the view of the lower scroll pane of the split; theDetailPanelContents
		// inside it is the part that is shown and hidden.
		theDetailPanel = new JPanel();
		theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.PAGE_AXIS));
		Dimension minimumSize = new Dimension(100, 50);
		theDetailPanel.setMinimumSize(minimumSize);
		theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);
		
		theDetailPanelContents = new JPanel();
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		theDetailPanel.add(theDetailPanelContents);
		theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		theDetailPanelContents.setVisible(false);
		theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Top row: the unit icon on the left and the label grid (rhs) on the right, both aligned
		// to the top.
		JPanel topPart = new JPanel();
		topPart.setLayout(new BoxLayout(topPart, BoxLayout.LINE_AXIS));
		topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		theDetailPanelContents.add(topPart);
		
		theSelectedImage = new JLabel();
		theSelectedImage.setAlignmentY(Component.TOP_ALIGNMENT);
		topPart.add(theSelectedImage);
		
		topPart.add(Box.createRigidArea(new Dimension(5,0)));
		
		JPanel rhs = new JPanel();
		rhs.setAlignmentY(Component.TOP_ALIGNMENT);
		GroupLayout rhsLayout = new GroupLayout(rhs);
		rhs.setLayout(rhsLayout);
	    rhsLayout.setAutoCreateGaps(true);
	    rhsLayout.setAutoCreateContainerGaps(true);
		topPart.add(rhs);

		// Device list below the grid, with automatic gaps off so the three HTML columns stay
		// packed.
		JPanel bottomPart = new JPanel();
		GroupLayout bottomLayout = new GroupLayout(bottomPart);
		theDetailPanelContents.add(bottomPart);
		bottomPart.setLayout(bottomLayout);
		bottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
	    bottomLayout.setAutoCreateGaps(false);
	    bottomLayout.setAutoCreateContainerGaps(false);
		
	    // idLabel supplies the caption font; vfont, its plain variant, is given to every value
	    // label.
	    JLabel idLabel = new JLabel("ID:");
	    Font cfont = idLabel.getFont();
	    Font vfont = cfont.deriveFont(Font.PLAIN);
	    theSelectedID = new JLabel("xx");
	    theSelectedID.setFont(vfont);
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
	    // Icons are loaded from images/ relative to this class's package on the classpath.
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
	    JLabel replacementsLabel = new JLabel("Repl/Up:");
	    theSelectedReplacements = new JLabel("?");
	    theSelectedReplacements.setFont(vfont);
	    JLabel formationPctLabel = new JLabel("Formation %:");
	    theSelectedFormationPct = new JLabel("?");
	    theSelectedFormationPct.setFont(vfont);
	    JLabel formationName = new JLabel("Formation:");
	    theSelectedFormation = new JLabel("?");
	    theSelectedFormation.setFont(vfont);
	    JLabel opModeLabel = new JLabel("Op Mode:");
	    theSelectedOpMode = new JLabel("?");
	    theSelectedOpMode.setFont(vfont);
	    JLabel distTravelLabel = new JLabel("Traveled:");
	    theSelectedDistTrav = new JLabel("?");
	    theSelectedDistTrav.setFont(vfont);
	    JLabel combatOrderLabel = new JLabel("Combat:");
	    theSelectedCombatOrder = new JLabel("?");
	    theSelectedCombatOrder.setFont(vfont);
	    JLabel baseLoadLabel = new JLabel("Base Load:");
	    theSelectedBaseLoad = new JLabel("?");
	    theSelectedBaseLoad.setFont(vfont);
	    JLabel primaryLabel = new JLabel("Primary Unit:");
	    theSelectedPrimary = new JLabel("?");
	    theSelectedPrimary.setFont(vfont);
	    
	    JLabel devLabel = new JLabel("Device");
	    theSelectedDevName = new JLabel("xx");
	    theSelectedDevName.setFont(vfont);
	    JLabel devAmtLabel = new JLabel("Amount");
	    theSelectedDevAmount = new JLabel("xx");
	    theSelectedDevAmount.setFont(vfont);
	    JLabel devDisLabel = new JLabel("Disrupt");
	    theSelectedDevDisrupt = new JLabel("xx");
	    theSelectedDevDisrupt.setFont(vfont);
	  
	    // GroupLayout needs each component in both the horizontal and the vertical group, or
	    // layout fails; horizontally there are five label/value column pairs plus a column for the
	    // magnifier, and vertically five baseline rows. A size triple (0, n, n) caps a value label
	    // at n pixels, so long text is cut off instead of widening the grid.
	    rhsLayout.setHorizontalGroup(rhsLayout.createSequentialGroup()
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(nameLabel)
	    				.addComponent(typeLabel)
	    				.addComponent(locLabel)
	    				.addComponent(destLabel)
	    				.addComponent(formationName))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedName, 0, 220, 220)
	    				.addComponent(theSelectedType, 0, 200, 200)
	    				.addComponent(theSelectedLocation, 0, 230, 230)
	    				.addComponent(theSelectedDest)
	    				.addComponent(theSelectedFormation))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(nationLabel)
	    				.addComponent(assaultLabel)
	    				.addComponent(supplyLabel)
	    				.addComponent(distTravelLabel)
	    				.addComponent(formationPctLabel))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedNation, 0, 80, 80)
	    				.addComponent(theSelectedAV)
	    				.addComponent(theSelectedSupply)
	    				.addComponent(theSelectedDistTrav)
	    				.addComponent(theSelectedFormationPct))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(hqLabel)
	    				.addComponent(leaderLabel)
	    				.addComponent(supplyNeedLabel)
	    				.addComponent(opModeLabel)
	    				.addComponent(baseLoadLabel))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedHQ, 0, 140, 140)
	    				.addComponent(theSelectedLeader, 0, 150, 150)
	    				.addComponent(theSelectedNeedSupply)
	    				.addComponent(theSelectedOpMode)
	    				.addComponent(theSelectedBaseLoad))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedLeaderMagIcon))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(expLabel)
	    				.addComponent(disLabel)
	    				.addComponent(replacementsLabel)
	    				.addComponent(combatOrderLabel)
	    				.addComponent(primaryLabel))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedExp, 0, 40, 40)
	    				.addComponent(theSelectedDis)
	    				.addComponent(theSelectedReplacements)
	    				.addComponent(theSelectedCombatOrder)
	    				.addComponent(theSelectedPrimary))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(moraleLabel)
	    				.addComponent(fatLabel))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedMorale, 0, 40, 40)
	    				.addComponent(theSelectedFat)));
	    // Each row takes the same position from every column pair; row one, for example, is Name,
	    // Nation, HQ, Exp and Morale.
	    rhsLayout.setVerticalGroup(rhsLayout.createSequentialGroup()
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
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
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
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
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(locLabel)
	    				.addComponent(theSelectedLocation)
	    				.addComponent(supplyLabel)
	    				.addComponent(theSelectedSupply)
	    				.addComponent(supplyNeedLabel)
	    				.addComponent(theSelectedNeedSupply)
	    				.addComponent(replacementsLabel)
	    				.addComponent(theSelectedReplacements)
	    				)
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(destLabel)
	    				.addComponent(theSelectedDest)
	    				.addComponent(distTravelLabel)
	    				.addComponent(theSelectedDistTrav)
	    				.addComponent(opModeLabel)
	    				.addComponent(theSelectedOpMode)
	    				.addComponent(combatOrderLabel)
	    				.addComponent(theSelectedCombatOrder))
	    		.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(formationPctLabel)
	    				.addComponent(theSelectedFormationPct)
	    				.addComponent(formationName)
	    				.addComponent(theSelectedFormation)
	    				.addComponent(baseLoadLabel)
	    				.addComponent(theSelectedBaseLoad)
	    				.addComponent(primaryLabel)
	    				.addComponent(theSelectedPrimary)
	    				)
	    		);
	    
	    // Three HTML labels side by side: the captions form the first row and the multi-line
	    // values the second.
	    bottomLayout.setHorizontalGroup(bottomLayout.createSequentialGroup()
	    		.addGroup(bottomLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(devLabel)
	    				.addComponent(theSelectedDevName, 0, 200, 200))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(bottomLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(devAmtLabel)
	    				.addComponent(theSelectedDevAmount))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(bottomLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(devDisLabel)
	    				.addComponent(theSelectedDevDisrupt))
	    		);
	    bottomLayout.setVerticalGroup(bottomLayout.createSequentialGroup()
	    		.addGroup(bottomLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(devLabel)
	    				.addComponent(devAmtLabel)
	    				.addComponent(devDisLabel))
	    		.addGroup(bottomLayout.createParallelGroup(Alignment.LEADING)
	    				.addComponent(theSelectedDevName)
	    				.addComponent(theSelectedDevAmount)
	    				.addComponent(theSelectedDevDisrupt))
	    		);
		
		// Table on top and details below; the filter bar goes above this split and the button row
		// below it.
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
		JPanel filterPane = new JPanel();
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.PAGE_AXIS));
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Two lines of filters: nation, type, status and HQ on the first; planning, op mode and
		// special on the second, indented by 80 pixels.
		JPanel filterPaneLine1 = new JPanel();
		filterPaneLine1.setLayout(new BoxLayout(filterPaneLine1, BoxLayout.LINE_AXIS));
		filterPaneLine1.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPaneLine1.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		filterPane.add(filterPaneLine1);
		JPanel filterPaneLine2 = new JPanel();
		filterPaneLine2.setLayout(new BoxLayout(filterPaneLine2, BoxLayout.LINE_AXIS));
		filterPaneLine2.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPaneLine2.setBorder(BorderFactory.createEmptyBorder(0,10,5,10));
		filterPane.add(filterPaneLine2);
		JLabel filterLabel = new JLabel("Filter:");
		filterPaneLine1.add(filterLabel);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel nationFiltLabel = new JLabel("Nation:");
		filterPaneLine1.add(nationFiltLabel);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(3,0)));
		// Each combo gets its listener before PopulateCombos runs, so filling the combos already
		// calls actionPerformed.
		nationFilter = new JComboBox<>();
		nationFilter.addActionListener(this);
		nationFilter.setMaximumSize(new Dimension(90, 25));
		filterPaneLine1.add(nationFilter);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel typeFiltLabel = new JLabel("Type:");
		filterPaneLine1.add(typeFiltLabel);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(3,0)));
		typeFilter = new JComboBox<>();
		typeFilter.addActionListener(this);
		typeFilter.setMaximumSize(new Dimension(90, 25));
		typeFilter.setMaximumRowCount(10);
		filterPaneLine1.add(typeFilter);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel statusFiltLabel = new JLabel("Status:");
		filterPaneLine1.add(statusFiltLabel);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(3,0)));
		statusFilter = new JComboBox<>();
		statusFilter.addActionListener(this);
		statusFilter.setMaximumSize(new Dimension(110, 25));
		filterPaneLine1.add(statusFilter);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel hqFiltLabel = new JLabel("HQ:");
		filterPaneLine1.add(hqFiltLabel);
		filterPaneLine1.add(Box.createRigidArea(new Dimension(3,0)));
		hqFilter = new JComboBox<>();
		hqFilter.setMaximumSize(new Dimension(300, 25));
		hqFilter.addActionListener(this);
		filterPaneLine1.add(hqFilter);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(80,0)));
		JLabel planFiltLabel = new JLabel("Planning:");
		filterPaneLine2.add(planFiltLabel);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(3,0)));
		planFilter = new JComboBox<>();
		planFilter.addActionListener(this);
		planFilter.setMaximumSize(new Dimension(180, 25));
		filterPaneLine2.add(planFilter);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel opModeFiltLabel = new JLabel("Op Mode:");
		filterPaneLine2.add(opModeFiltLabel);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(3,0)));
		URL filterMenuURL = LCUPanel.class.getResource("images/application_put.gif");
		ImageIcon filterMenuIcon = new ImageIcon(filterMenuURL);
		// The op-mode filter is a popup of checkboxes opened from this icon rather than a combo,
		// so several modes can be chosen at once.
		opModeFilterButton = new JLabel(filterMenuIcon);
		opModeFilterButton.addMouseListener(this);
		filterPaneLine2.add(opModeFilterButton);
		opModeFilterPopup = new JPopupMenu();
		opModeFilterAll = new JMenuItem("All");
		opModeFilterAll.addActionListener(this);
		opModeFilterPopup.add(opModeFilterAll);
		opModeFilterPopup.addSeparator();
		opModeFilterCombat = new JCheckBox("Combat");
		opModeFilterCombat.setSelected(true);
		opModeFilterCombat.addActionListener(this);
		opModeFilterPopup.add(opModeFilterCombat);
		opModeFilterMove = new JCheckBox("Move");
		opModeFilterMove.setSelected(true);
		opModeFilterMove.addActionListener(this);
		opModeFilterPopup.add(opModeFilterMove);
		opModeFilterStrat = new JCheckBox("Strat Move");
		opModeFilterStrat.setSelected(true);
		opModeFilterStrat.addActionListener(this);
		opModeFilterPopup.add(opModeFilterStrat);
		opModeFilterReserve = new JCheckBox("Reserve");
		opModeFilterReserve.setSelected(true);
		opModeFilterReserve.addActionListener(this);
		opModeFilterPopup.add(opModeFilterReserve);
		opModeFilterRest = new JCheckBox("Rest");
		opModeFilterRest.setSelected(true);
		opModeFilterRest.addActionListener(this);
		opModeFilterPopup.add(opModeFilterRest);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(3,0)));
		// Fixed at 190 pixels so changing summary text does not shift the rest of the line.
		opModeFilterCurrValue = new JLabel("All");
		Font bfont = opModeFilterCurrValue.getFont();
		Font pfont = bfont.deriveFont(Font.PLAIN);
		opModeFilterCurrValue.setFont(pfont);
		opModeFilterCurrValue.setPreferredSize(new Dimension(190, 25));
		opModeFilterCurrValue.setMinimumSize(new Dimension(190, 25));
		opModeFilterCurrValue.setMaximumSize(new Dimension(190, 25));
		filterPaneLine2.add(opModeFilterCurrValue);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(10,0)));
		JLabel specialFiltLabel = new JLabel("Special:");
		filterPaneLine2.add(specialFiltLabel);
		filterPaneLine2.add(Box.createRigidArea(new Dimension(3,0)));
		specialFilter = new JComboBox<>();
		specialFilter.addActionListener(this);
		specialFilter.setMaximumSize(new Dimension(180, 25));
		filterPaneLine2.add(specialFilter);
		// This must run after every combo above exists, because each addItem can reach
		// actionPerformed, which reads all of them.
		PopulateCombos();
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		URL historyURL = LCUPanel.class.getResource("images/chart_line.gif");
		ImageIcon historyIcon = new ImageIcon(historyURL);
		historyButton = new JButton("History...", historyIcon);
		historyButton.addActionListener(this);
		buttonPane.add(historyButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10,0)));
		URL toeCompURL = LCUPanel.class.getResource("images/bricks.gif");
		ImageIcon toeCompIcon = new ImageIcon(toeCompURL);
		toeButton = new JButton("Formation...", toeCompIcon);
		toeButton.addActionListener(this);
		buttonPane.add(toeButton);
		theLCUpanel.add(filterPane);
		theLCUpanel.add(theSplitPane);
		theLCUpanel.add(buttonPane);
		// Withdraw starts collapsed; actionPerformed shows it only for the Withdrawal status.
		hideColumns(TABLECOL_WITHDRAW);
		
		theTOEpanel = new JPanel();
		theTOEpanel.setLayout(new BoxLayout(theTOEpanel, BoxLayout.PAGE_AXIS));
        tabbedPane.addTab("Formations", theTOEpanel);

		// Read-only view over toeList; this table has no sorter, so view and model rows coincide.
		TableModel theTOETableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;
			
			@Override
			public String getColumnName(int col)
			{
				return (toeColHeaders[col]);
			}
			 
			@Override
			public int getColumnCount()
			{
				return (toeColHeaders.length);
			}

			@Override
			public int getRowCount()
			{
				return (toeList.size());
			}

			@Override
			public Object getValueAt(int row, int col)
			{
				switch (col) {
				case TABLECOL_TOE_ID:
					return(toeList.elementAt(row).GetIndex());
				case TABLECOL_TOE_NAME:
					return(toeList.elementAt(row).GetFullName());
				case TABLECOL_TOE_NATION:
					return(toeList.elementAt(row).GetNationString());
				case TABLECOL_TOE_TYPE:
					return(toeList.elementAt(row).GetTypeString());
				// Gives the raw upgrade TOE number and delay, unlike the formatted TOE Up column
				// of the LCU table.
				case TABLECOL_TOE_UP:
					return(toeList.elementAt(row).GetUpgradeTOE());
				case TABLECOL_TOE_DELAY:
					return(toeList.elementAt(row).GetUpgradeDelay());
				}
				return("");
			}
			
			@Override
	        public Class<?> getColumnClass(int col)
	        {
	            Class<?> retValue;
	            
	            // ID sorts as Integer; other columns take the class of their row-0 value, or
	            // Object when the list is empty.
	            if (col == TABLECOL_TOE_ID) 
	            {
	                retValue = Integer.class;
	            }
	      		else if (col >= 0 && col < getColumnCount() && getRowCount() > 0) 
	            {
	    			retValue = getValueAt(0, col).getClass();
	    			
	            } 
	    		else 
	    		{
	    			retValue = Object.class;
	    		}
	    		return retValue;
	        }
			
		};
		
		// Only the first four columns get preferred widths; Upgrade and Delay keep the default.
		theTOETable = new JTable(theTOETableModel);
		JScrollPane toeScrollPane = new JScrollPane(theTOETable);
		toeScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		theTOETable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		theTOETable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		co = theTOETable.getColumnModel().getColumn(0);
		co.setPreferredWidth(45);
		co = theTOETable.getColumnModel().getColumn(1);
		co.setPreferredWidth(260);
		co = theTOETable.getColumnModel().getColumn(2);
		co.setPreferredWidth(90);
		co = theTOETable.getColumnModel().getColumn(3);
		co.setPreferredWidth(120);
		
		ListSelectionModel toeRowSM = theTOETable.getSelectionModel();
		toeRowSM.addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {
                	currSelectedTOE = -1;
                	theTOEdetailPanelContents.setVisible(false);
                	theTOEdetailPanelContents.validate();
                } else {
                    int selectedRow = lsm.getMinSelectionIndex();
                    // Without a row sorter this conversion returns the same index, so the call
                    // only keeps the code parallel to the LCU listener.
                    currSelectedTOE = theTOETable.convertRowIndexToModel(selectedRow);
                    ShowSelectedTOE(toeList.elementAt(currSelectedTOE));
                	theTOEdetailPanelContents.setVisible(true);
                	theTOEdetailPanelContents.validate();
                }
			}
			
		});
		
		// Lower half of the Formations split: a scrollable panel whose inner contents are shown
		// only while a TOE row is selected.
		theTOEdetailPanel = new JPanel();
		theTOEdetailPanel.setLayout(new BoxLayout(theTOEdetailPanel, BoxLayout.PAGE_AXIS));
		minimumSize = new Dimension(100, 40);
		theTOEdetailPanel.setMinimumSize(minimumSize);
		theTOEdetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		JScrollPane toeDetailScrollPane = new JScrollPane(theTOEdetailPanel);
		
		theTOEdetailPanelContents = new JPanel();
		theTOEdetailPanelContents.setLayout(new BoxLayout(theTOEdetailPanelContents, BoxLayout.Y_AXIS));
		theTOEdetailPanel.add(theTOEdetailPanelContents);
		theTOEdetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		theTOEdetailPanelContents.setVisible(false);
		theTOEdetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Three stacked parts: the ID, name, nation and type row; the device table; and the unit
		// list.
		JPanel toeTopPart = new JPanel();
		GroupLayout toeTopLayout = new GroupLayout(toeTopPart);
		toeTopPart.setLayout(toeTopLayout);
		toeTopLayout.setAutoCreateGaps(true);
		toeTopLayout.setAutoCreateContainerGaps(true);
		toeTopPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		theTOEdetailPanelContents.add(toeTopPart);

		JPanel toeBottomPart = new JPanel();
		GroupLayout toeBottomLayout = new GroupLayout(toeBottomPart);
		theTOEdetailPanelContents.add(toeBottomPart);
		toeBottomPart.setLayout(toeBottomLayout);
		toeBottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		toeBottomLayout.setAutoCreateGaps(false);
		toeBottomLayout.setAutoCreateContainerGaps(true);

		JPanel toeUnitPart = new JPanel();
		GroupLayout toeUnitLayout = new GroupLayout(toeUnitPart);
		theTOEdetailPanelContents.add(toeUnitPart);
		toeUnitPart.setLayout(toeUnitLayout);
		toeUnitPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		toeUnitLayout.setAutoCreateGaps(false);
		toeUnitLayout.setAutoCreateContainerGaps(true);
		
		JLabel toeIdLabel = new JLabel("ID:");
	    theSelectedTOEID = new JLabel("xx");
	    theSelectedTOEID.setFont(vfont);
	    JLabel toeNameLabel = new JLabel("Name:");
	    theSelectedTOEName = new JLabel("xx");
	    theSelectedTOEName.setFont(vfont);
	    JLabel toeTypeLabel = new JLabel("Type:");
	    theSelectedTOEType = new JLabel("xx");
	    theSelectedTOEType.setFont(vfont);
	    JLabel toeNationLabel = new JLabel("Nation:");
	    theSelectedTOENation = new JLabel("xx");
	    theSelectedTOENation.setFont(vfont);
	    
	    JLabel toeDevLabel = new JLabel("Device");
	    theSelectedTOEDevName = new JLabel("xx");
	    theSelectedTOEDevName.setFont(vfont);
	    JLabel toeDevAmtLabel = new JLabel("Amount");
	    theSelectedTOEDevAmount = new JLabel("xx");
	    theSelectedTOEDevAmount.setFont(vfont);
	    

	    JLabel toeUnitLabel = new JLabel("Units");
	    theSelectedTOEUnitList = new JLabel("xx");
	    theSelectedTOEUnitList.setFont(vfont);
	    
	    // One row of four label/value pairs, each value capped at its width as in the LCU grid.
	    toeTopLayout.setHorizontalGroup(toeTopLayout.createSequentialGroup()
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(toeIdLabel))
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedTOEID, 0, 60, 60))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(toeNameLabel))
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedTOEName, 0, 260, 260))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(toeNationLabel))
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedTOENation, 0, 80, 80))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.TRAILING, false)
	    				.addComponent(toeTypeLabel))
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(theSelectedTOEType, 0, 200, 200))
	    		);
	    toeTopLayout.setVerticalGroup(toeTopLayout.createSequentialGroup()
	    		.addGroup(toeTopLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(toeIdLabel)
	    				.addComponent(theSelectedTOEID)
	    				.addComponent(toeNameLabel)
	    				.addComponent(theSelectedTOEName)
	    				.addComponent(toeNationLabel)
	    				.addComponent(theSelectedTOENation)
	    				.addComponent(toeTypeLabel)
	    				.addComponent(theSelectedTOEType))
	    		);
	    toeBottomLayout.setHorizontalGroup(toeBottomLayout.createSequentialGroup()
	    		.addGroup(toeBottomLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(toeDevLabel)
	    				.addComponent(theSelectedTOEDevName, 0, 210, 210))
	    		.addPreferredGap(ComponentPlacement.UNRELATED)
	    		.addGroup(toeBottomLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(toeDevAmtLabel)
	    				.addComponent(theSelectedTOEDevAmount))
	    		);
	    toeBottomLayout.setVerticalGroup(toeBottomLayout.createSequentialGroup()
	    		.addGroup(toeBottomLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(toeDevLabel)
	    				.addComponent(toeDevAmtLabel))
	    		.addGroup(toeBottomLayout.createParallelGroup(Alignment.LEADING)
	    				.addComponent(theSelectedTOEDevName)
	    				.addComponent(theSelectedTOEDevAmount))
	    		);
	    toeUnitLayout.setHorizontalGroup(toeUnitLayout.createSequentialGroup()
	    		.addGroup(toeUnitLayout.createParallelGroup(Alignment.LEADING, false)
	    				.addComponent(toeUnitLabel)
	    				.addComponent(theSelectedTOEUnitList))
	    		);
	    toeUnitLayout.setVerticalGroup(toeUnitLayout.createSequentialGroup()
	    		.addGroup(toeUnitLayout.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(toeUnitLabel))
	    		.addGroup(toeUnitLayout.createParallelGroup(Alignment.LEADING)
	    				.addComponent(theSelectedTOEUnitList))
	    		);
	    
	    // TOE table on top and TOE details below, mirroring the LCU tab.
	    JSplitPane theTOESplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, toeScrollPane, toeDetailScrollPane);
		theTOEpanel.add(theTOESplitPane);
		
		thePanel.add(tabbedPane);
	}
	
	/**
	 * Populate the combo boxes used to filter the LCU list. 
	 */
	private void PopulateCombos()
	{
		// The side is read once here; the nation entries depend on it: two when it equals
		// Mappings.SIDE_JAPAN, fourteen for any other side.
		int side = theInMemDB.GetCurrentGameSide();
		// "All" is added first, so it becomes each combo's initial selection.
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
		
		// The filter compares each of these entries with the Type column text using equals, except
		// "HQ", which it matches by prefix.
		typeFilter.addItem(TYPEFILTER_ALL);
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_AA, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_ARM, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_ARTY, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_CD, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_ENG, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_HQ, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_INF, 0));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_INF, Mappings.SYMBOL_CAV));
		typeFilter.addItem(Mappings.LocationTypeString(Mappings.LOCTYPE_INF, Mappings.SYMBOL_PARA));
		
		statusFilter.addItem(STATUSFILTER_ALL);
		statusFilter.addItem(STATUSFILTER_ACTIVE);
		statusFilter.addItem(STATUSFILTER_REINFORCE);
		statusFilter.addItem(STATUSFILTER_WITHDRAW);
		
		specialFilter.addItem(SPECIALFILTER_ALL);
		specialFilter.addItem(SPECIALFILTER_TOEUP);
		specialFilter.addItem(SPECIALFILTER_LACKSUPPLY);
		specialFilter.addItem(SPECIALFILTER_MOVENODEST);
		
		// The HQ entries are built as a tree in three parallel arrays of 200 slots holding the
		// name, the HQ's own index and its parent HQ index.
		hqFilter.addItem(HQFILTER_ALL);
		int parentIndex [] = new int [200];
		int hqIndex [] = new int [200];
		String hqName [] = new String [200];
		int lastIndex = 0;
		
		// First pass: keep each HQ that commands at least one LCU; the inner break stops at the
		// first such subordinate, so each HQ is recorded once.
		for (LCU hq : lcuList)
		{
			if (hq.GetType() == Mappings.LOCTYPE_HQ)
			{
				for (LCU l : lcuList)
				{
					if (l.GetHQ() == hq.GetIndex())
					{
						hqName[lastIndex] = hq.GetFullNameWithHQRestrictions();
						hqIndex[lastIndex] = hq.GetIndex();
						parentIndex[lastIndex] = hq.GetHQ();
						lastIndex++;
						break;
					}
				}
			}
		}
		// Check if we have the root of any tree missing.
		for (int i = 0; i < lastIndex; i++)
		{
			// An HQ whose parent is itself is a root. Otherwise, if no other entry has the
			// parent's index, the parent is fetched and appended; because the loop bound re-reads
			// lastIndex, appended parents are checked as well, so a chain of absent ancestors is
			// filled in up to a root.
			if (hqIndex[i] != parentIndex[i])
			{
				boolean found = false;
				for (int j = 0; j < lastIndex; j++)
				{
					if (hqIndex[j] == parentIndex[i])
					{
						if (i != j)
							found = true;
					}
				}
				if (!found)
				{
					// The parentIndex of this HQ is missing from the list.
					// So grab it and add it as well.
					LCU missingHQ = theInMemDB.GetLCU(parentIndex[i]);
					if (missingHQ != null)
					{
						hqName[lastIndex] = missingHQ.GetFullNameWithHQRestrictions();
						hqIndex[lastIndex] = missingHQ.GetIndex();
						parentIndex[lastIndex] = missingHQ.GetHQ();
						lastIndex++;
					}
				}
			}
		}
		// Output pass: each root, then its children indented by five spaces, then their children
		// indented by ten. Roots A, B under A and C under B appear as "A", "     B", "
		// C". HQs more than two levels below a root are not listed.
		for (int i = 0; i < lastIndex; i++)
		{
			if (parentIndex[i] == hqIndex[i])
			{
				hqFilter.addItem(hqName[i]);
				for (int j = 0; j < lastIndex; j++)
				{
					if (parentIndex[j] == hqIndex[i])
						if (i != j)
						{
							hqFilter.addItem("     " + hqName[j]);
							for (int k = 0; k < lastIndex; k++)
							{
								if (parentIndex[k] == hqIndex[j])
									if (j != k)
										hqFilter.addItem("          " + hqName[k]);
							}
						}
				}
			}
		}
		
		// The planning combo is filled last, so until its first item is added its selection is
		// null and actionPerformed clears the filter; after that, every combo reads "All".
		planFilter.addItem(PLANFILTER_ALL);
		planFilter.addItem(PLANFILTER_OWN);
		planFilter.addItem(PLANFILTER_ENEMY);
		planFilter.addItem(PLANFILTER_OTHER);
	}
	
	/**
	 * Handles the two buttons, which return at once, and every filter control. The op-mode
	 * branches first update the checkbox state and summary label; then every filter control falls
	 * through to rebuild the sorter's row filter from the current widget state.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == historyButton)
		{
			DoHistory();
			// The buttons return early, so a click does not rebuild the filter.
			return;
		}
		else if (e.getSource() == toeButton)
		{
			DoFormation();
			return;
		}
		else if (e.getSource() == opModeFilterAll)
		{
			// "All" ticks every box and sets the summary directly; the filter is rebuilt below.
			opModeFilterCombat.setSelected(true);
			opModeFilterMove.setSelected(true);
			opModeFilterStrat.setSelected(true);
			opModeFilterReserve.setSelected(true);
			opModeFilterRest.setSelected(true);
			opModeFilterCurrValue.setText(OPMODE_ALL);
		}
		else if (e.getSource() == opModeFilterCombat ||
				 e.getSource() == opModeFilterMove ||
				 e.getSource() == opModeFilterStrat ||
				 e.getSource() == opModeFilterReserve ||
				 e.getSource() == opModeFilterRest) 
		{
			// The summary lists the ticked modes in a fixed order: with Combat and Rest ticked it
			// reads "Combat, Rest". With none ticked it reads "(none)", and the filter then
			// rejects every row.
			Boolean combatSelected = opModeFilterCombat.isSelected();
			Boolean moveSelected = opModeFilterMove.isSelected();
			Boolean stratSelected = opModeFilterStrat.isSelected();
			Boolean reserveSelected = opModeFilterReserve.isSelected();
			Boolean restSelected = opModeFilterRest.isSelected();
			String selString = "";
			if (combatSelected)
				selString += OPMODE_COMBAT;
			if (moveSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPMODE_MOVE;
			}
			if (stratSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPMODE_STRAT;
			}
			if (reserveSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPMODE_RESERVE;
			}
			if (restSelected)
			{
				if (selString.length() > 0)
					selString += ", ";
				selString += OPMODE_REST;
			}
			if (selString.length() == 0)
				selString += "(none)";
			opModeFilterCurrValue.setText(selString);
		}
		
		String currentNationFilterValue = (String)nationFilter.getSelectedItem();
		String currentTypeFilterValue = (String)typeFilter.getSelectedItem();
		String currentStatusFilterValue = (String)statusFilter.getSelectedItem();
		String currentHQFilterValue = (String)hqFilter.getSelectedItem();
		String currentPlanFilterValue = (String)planFilter.getSelectedItem();
		String currentSpecialFilterValue = (String)specialFilter.getSelectedItem();
		Boolean currentOpModeFilterCombatValue = opModeFilterCombat.isSelected();
		Boolean currentOpModeFilterMoveValue = opModeFilterMove.isSelected();
		Boolean currentOpModeFilterStratValue = opModeFilterStrat.isSelected();
		Boolean currentOpModeFilterReserveValue = opModeFilterReserve.isSelected();
		Boolean currentOpModeFilterRestValue = opModeFilterRest.isSelected();
		// true only when all five boxes are ticked.
		Boolean allOpMode = (currentOpModeFilterCombatValue & currentOpModeFilterMoveValue & currentOpModeFilterStratValue & currentOpModeFilterReserveValue & currentOpModeFilterRestValue);
		// A null selection means some combo is still empty, as happens while PopulateCombos fills
		// them one after another; the filter stays cleared until all have a value.
		if (currentNationFilterValue == null || 
			currentTypeFilterValue == null || 
			currentStatusFilterValue == null || 
			currentHQFilterValue == null ||
			currentPlanFilterValue == null ||
			currentSpecialFilterValue == null)
		{
			lcuSorter.setRowFilter(null);
		}
		else if (currentNationFilterValue.equals(NATIONFILTER_ALL) && 
				 currentTypeFilterValue.equals(TYPEFILTER_ALL) && 
				 currentStatusFilterValue.equals(STATUSFILTER_ALL) && 
				 currentHQFilterValue.equals(HQFILTER_ALL) && 
				 currentPlanFilterValue.equals(PLANFILTER_ALL) &&
				 allOpMode &&
				 currentSpecialFilterValue.equals(SPECIALFILTER_ALL))
		{
			// With every filter at "All", no row filter is needed, and Withdraw is collapsed
			// again.
			lcuSorter.setRowFilter(null);
			hideColumns(TABLECOL_WITHDRAW);
		}
		else
		{
			// A new filter is built on each change, but include() reads the widgets again, so it
			// uses their state at the time the sorter tests each row. A row is kept only when
			// every part passes, and a part whose setting is "All" passes.
			RowFilter<Object,Object> lcuFilter = new RowFilter<Object,Object>() {

				@Override
				public boolean include(Entry<? extends Object, ? extends Object> entry)
				{
					boolean nationPart = true;
					boolean typePart = true;
					boolean statusPart = true;
					boolean hqPart = true;
					boolean planPart = true;
					boolean opPart = true;
					boolean specialPart = true;
					
					String nationSetting = (String)nationFilter.getSelectedItem();
					String typeSetting = (String)typeFilter.getSelectedItem();
					String statusSetting = (String)statusFilter.getSelectedItem();
					String hqSetting = (String)hqFilter.getSelectedItem();
					// Strips the indentation PopulateCombos adds, so the text can match
					// GetFullNameWithHQRestrictions.
					hqSetting = hqSetting.trim();
					String planSetting = (String)planFilter.getSelectedItem();
					String specialSetting = (String)specialFilter.getSelectedItem();
					Boolean opFilterCombat = opModeFilterCombat.isSelected();
					Boolean opFilterMove = opModeFilterMove.isSelected();
					Boolean opFilterStrat = opModeFilterStrat.isSelected();
					Boolean opFilterReserve = opModeFilterReserve.isSelected();
					Boolean opFilterRest = opModeFilterRest.isSelected();
					Boolean allOps = (opFilterCombat & opFilterMove & opFilterStrat & opFilterReserve & opFilterRest);
					
					if (nationSetting.equals(NATIONFILTER_ALL))
						nationPart = true;
					else 
					{
						if (entry.getStringValue(TABLECOL_NATION).equals(nationSetting))
							nationPart = true;
						else
							nationPart = false;
					}
					if (typeSetting.equals(TYPEFILTER_ALL))
						typePart = true;
					else
					{
						// "HQ" matches by prefix because the Type column reads "HQ - <type>" for
						// HQ units; other types must match exactly.
						if ((typeSetting.equals("HQ")) && (entry.getStringValue(TABLECOL_TYPE).startsWith("HQ")))
							typePart = true;
						else
						{
							if (entry.getStringValue(TABLECOL_TYPE).equals(typeSetting))
								typePart = true;
							else
								typePart = false;
						}
					}
					if (statusSetting.equals(STATUSFILTER_ALL))
						statusPart = true;
					else
					{
						
						// Active rejects rows whose Location starts with "Delay", Reinforcement
						// keeps only those rows, and Withdrawal keeps rows with a non-zero
						// Withdraw value. Withdraw is parsed for every status other than All.
						String loc = entry.getStringValue(TABLECOL_LOCATION);
						boolean delay = loc.startsWith("Delay");
						int withdrawal = Integer.parseInt(entry.getStringValue(TABLECOL_WITHDRAW));
						if ((statusSetting.equals(STATUSFILTER_ACTIVE)) && (delay))
							statusPart = false;
						else if ((statusSetting.equals(STATUSFILTER_REINFORCE)) && (!delay))
							statusPart = false;
						else if ((statusSetting.equals(STATUSFILTER_WITHDRAW)) && (withdrawal == 0)) {
							statusPart = false;
						}
						else
							statusPart = true;
						
					} 
					if (hqSetting.equals(HQFILTER_ALL))
						hqPart = true;
					else
					{
						// Matches when the LCU's HQ, looked up by ID, has the name shown in the
						// selected combo entry.
						LCU lcu = theInMemDB.GetLCU(Integer.valueOf(entry.getStringValue(TABLECOL_ID)));
						LCU hq = (lcu != null) ? theInMemDB.GetLCU(lcu.GetHQ()) : null;
						if ((hq != null) && hq.GetFullNameWithHQRestrictions().trim().equals(hqSetting.trim()))
							hqPart = true;
						else
							hqPart = false;
					}
					if (planSetting.equals(PLANFILTER_ALL))
						planPart = true;
					else
					{
						// These tests need the LCU itself: its current base comes from its map
						// position and its planning base from its planning base ID; a row whose
						// LCU is not found fails.
						int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
						LCU lcu = theInMemDB.GetLCU(id);
						if (lcu != null)
						{
							Base currBase = theInMemDB.GetBase(lcu.GetXPosition(), lcu.GetYPosition());
							Base planBase = theInMemDB.GetBase(lcu.GetPlanningBaseID());
							int side = theInMemDB.GetCurrentGameSide();
							if (planSetting.equals(PLANFILTER_OWN))
							{
								// Own base: the unit is at a base, and that base is its planning
								// base.
								if ((currBase != null) && (currBase == planBase))
									planPart = true;
								else
									planPart = false;
							}
							else if (planSetting.equals(PLANFILTER_OTHER))
							{
								// Not current loc: active units whose current base differs from
								// the planning base, which includes units at no base that have a
								// planning base.
								if ((lcu.IsActive()) && (currBase != planBase))
									planPart = true;
								else
									planPart = false;
							}
							else if (planSetting.equals(PLANFILTER_ENEMY))
							{
								// Enemy base: a planning base exists and its owner differs from
								// the side being played.
								if ((planBase != null) && (planBase.GetOwner() != side))
									planPart = true;
								else
									planPart = false;
							}
						}
						else
							planPart = false;
					}
					if (allOps)
						opPart = true;
					else
					{
						// The Op Mode text is compared with the OPMODE_ constants; text matching
						// none of them fails.
						String op = entry.getStringValue(TABLECOL_OPMODE);
						if ((op.equals(OPMODE_COMBAT)) && (opFilterCombat))
							opPart = true;
						else if ((op.equals(OPMODE_MOVE)) && (opFilterMove))
							opPart = true;
						else if ((op.equals(OPMODE_STRAT)) && (opFilterStrat))
							opPart = true;
						else if ((op.equals(OPMODE_RESERVE)) && (opFilterReserve))
							opPart = true;
						else if ((op.equals(OPMODE_REST)) && (opFilterRest))
							opPart = true;
						else
							opPart = false;
					}
					if (specialSetting.equals(SPECIALFILTER_ALL))
						specialPart = true;
					else
					{
						if (specialSetting.equals(SPECIALFILTER_TOEUP))
						{
							// Relies on the TOE Up column being empty when there is no upgrade.
							String up = entry.getStringValue(TABLECOL_TOEUP);
							if (up.length() > 0)
								specialPart = true;
							else
								specialPart = false;
						}
						else if (specialSetting.equals(SPECIALFILTER_LACKSUPPLY))
						{
							int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							LCU lcu = theInMemDB.GetLCU(id);
							if (lcu != null)
							{
								// Lack supply: the unit is active, not loaded on a ship, and has
								// less supply than it needs; 40 against a need of 60 passes.
								int supHave = lcu.GetSupply();
								int supNeed = lcu.GetNeededSupply();
								if ((lcu.IsActive()) && (!lcu.IsLoadedOnShip()) && (supHave < supNeed))
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if (specialSetting.equals(SPECIALFILTER_MOVENODEST))
						{
							int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							LCU lcu = theInMemDB.GetLCU(id);
							if (lcu != null)
							{
								// Keeps rows whose operations mode code is 1 and whose Destination
								// text is exactly one character long.
								int op = lcu.GetOperationsMode();
								if (op == 1)
								{
									String dest = entry.getStringValue(TABLECOL_DEST);
									if (dest.length() == 1)
										specialPart = true;
									else
										specialPart = false;
								}
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
					}
					
					// All seven parts must hold for the row to stay visible.
					if (nationPart && typePart && statusPart && hqPart && planPart && opPart && specialPart)
						return true;
					return false;
				}
				
			};
			// Withdraw widens to 75 for the Withdrawal status and collapses for Active or
			// Reinforcement; with status All it keeps its current width.
			if (currentStatusFilterValue.equals(STATUSFILTER_WITHDRAW))
				showColumns(TABLECOL_WITHDRAW, 75);
			else if (!currentStatusFilterValue.equals(STATUSFILTER_ALL))
				hideColumns(TABLECOL_WITHDRAW);
			// Setting the filter makes the sorter test every row again right away.
			lcuSorter.setRowFilter(lcuFilter);
		}
	}
	
	/**
	 * Fills every LCU detail label from one unit; the selection listener calls it with the unit at
	 * the selected model row.
	 */
	private void ShowSelectedLCU(LCU theLCU)
	{
		// For the icon, infantry uses the type one below its own, and GetLCUIcon is given the type
		// minus 3.
		int type = theLCU.GetType();
		if (type == Mappings.LOCTYPE_INF)
			type--;
		int side = theInMemDB.GetCurrentGameSide();
		ImageIcon icon = theInMemDB.GetImageDB().GetLCUIcon(side, type-3);
		theSelectedImage.setIcon(icon);
		
		theSelectedName.setText(theLCU.GetFullName());
		theSelectedType.setText(theLCU.GetExtendedTypeString());
		theSelectedNation.setText(theLCU.GetNationString());
		// The HQ name gets " (static)", " (temp)" or " (perm)" from its restriction, and the label
		// reads "none" when the HQ is not found.
		LCU hq = theInMemDB.GetLCU(theLCU.GetHQ());
		if (hq != null)
		{
			String name = hq.GetFullName();
			int restriction = hq.GetRestrictedHQStatus();
			if (restriction == Mappings.HQ_REST_STATIC)
			{
				name += " (static)";
			}
			else if (restriction == Mappings.HQ_REST_TEMP)
			{
				name += " (temp)";
			}
			else if (restriction == Mappings.HQ_REST_PERM)
			{
				name += " (perm)";
			}
			theSelectedHQ.setText(name);
		}
		else
			theSelectedHQ.setText("none");
		theSelectedExp.setText(String.valueOf(theLCU.GetExperience()));
		theSelectedMorale.setText(String.valueOf(theLCU.GetMorale()));
		theSelectedAV.setText(String.valueOf(theLCU.GetAssault()));
		theSelectedLocation.setText(theLCU.GetCurrentLocationString(theInMemDB));
		theSelectedDest.setText(theLCU.GetDestinationString(theInMemDB));
		theSelectedDistTrav.setText(String.valueOf(theLCU.GetMarchLength()));
		
		// Non-empty pack text is appended to the op mode in parentheses.
		String opMode = theLCU.GetOperationsModeString();
		String packStr = theLCU.GetPackString();
		if (packStr.length() > 0)
			opMode += (" (" + packStr + ")");
		theSelectedOpMode.setText(opMode);
		theSelectedCombatOrder.setText(theLCU.GetCombatOrdersString());

		theSelectedDis.setText(String.valueOf(theLCU.GetDisruption()));
		theSelectedFat.setText(String.valueOf(theLCU.GetFatigue()));
		theSelectedLeader.setText(theLCU.GetLeader(theInMemDB));
		// The leader's ratings go into an HTML tooltip on the magnifier icon; the tooltip is empty
		// when the leader is not found.
		int leadID = theLCU.GetLeaderID();
		Leader lead = theInMemDB.GetLeader(leadID);
		String leaderTooltip;
		if (lead != null) {
			leaderTooltip = "<html>" + lead.GetNameAndRank();
			leaderTooltip += ("<br>Lead: " + lead.GetLeadership() + " Insp: " + lead.GetInspiration());
			leaderTooltip += ("<br>Land: " + lead.GetLandSkill() + " Admin: " + lead.GetAdmin());
			leaderTooltip +=  "</html>";
		} else {
			leaderTooltip = "";
		}
		theSelectedLeaderMagIcon.setToolTipText(leaderTooltip);

		theSelectedSupply.setText(String.valueOf(theLCU.GetSupply()));
		theSelectedNeedSupply.setText(String.valueOf(theLCU.GetNeededSupply()));
		// Supply turns red when it is below need; otherwise its colour is copied back from the
		// need label, because the red set for an earlier unit would otherwise remain.
		if (theLCU.GetSupply() < theLCU.GetNeededSupply())
			theSelectedSupply.setForeground(Color.RED);
		else
			theSelectedSupply.setForeground(theSelectedNeedSupply.getForeground());
		theSelectedReplacements.setText(theLCU.GetReplacementsString() + " / " + theLCU.GetUpgradeString());
		theSelectedBaseLoad.setText(String.valueOf(theLCU.GetTroopLoad()));
		// Shows the primary's name, or empty when GetPrimaryID finds no LCU.
		LCU primary = theInMemDB.GetLCU(theLCU.GetPrimaryID());
		if (primary != null)
			theSelectedPrimary.setText(primary.GetFullName());
		else
			theSelectedPrimary.setText("");
		
		// Builds three HTML strings line by line, so that line n of name, amount and disruption
		// belongs to one item; each kept item appends to all three, and unknown devices add blank
		// lines, to keep them aligned.
		Vector<BaseObject> deviceList = theLCU.GetComposition();
		Iterator<BaseObject> devIt = deviceList.iterator();
		String devNameString = "<html>";
		String devAmountString = "<html>";
		String devDisruptString = "<html>";
		while (devIt.hasNext())
		{
			BaseObject bo = devIt.next();
			Device dev = theInMemDB.GetDevice(bo.GetID());
			if (dev == null)
			{
				// IDs above 2000 that are not devices are tried as aircraft at ID minus 2000, so
				// 2015 looks up aircraft 15.
				if (bo.GetID() > 2000)
				{
					// Try looking for aircraft type.
					Aircraft ac = theInMemDB.GetAircraft(bo.GetID() - 2000);
					if (ac != null)
					{
						devNameString += (ac.GetName() + " [" + ac.GetID() + "]<br>");
						devAmountString += (bo.GetNumber() + "<br>");
						devDisruptString += ("(" + bo.GetDamaged() + ")<br>");
						continue;
					}
				}
				devNameString += ("Unknown device " + bo.GetID() + "<br>");
				devAmountString += "<br>";
				devDisruptString += "<br>";
				continue;
			}
			int num = bo.GetNumber();
			int dam = bo.GetDamaged();
			// Known devices with no items present and none damaged are left out.
			if (num <= 0 && dam <= 0)
				continue;
			devNameString += (dev.GetName() + " [" + dev.GetID() + "]<br>");
			devAmountString += (num + "<br>");
			devDisruptString += ("(" + dam + ")<br>");
		}
		devNameString += "</html>";
		devAmountString += "</html>";
		devDisruptString += "</html>";
		theSelectedDevName.setText(devNameString);
		theSelectedDevAmount.setText(devAmountString);
		theSelectedDevDisrupt.setText(devDisruptString);
		
		// A fragment shows "-" in both formation fields.
		if (theLCU.IsFragment()) 
		{
			theSelectedFormationPct.setText("-");
			theSelectedFormation.setText("-");			
		}
		else
		{
			// Compute ratio of TOE to actual items (bodycount) to give a rough percentage.
			int toeSum = theLCU.GetTOESum(theInMemDB);
			toeSum += theLCU.GetFragmentTOESum();
			// A zero TOE sum is replaced by 1 so the divisions below cannot fail.
			if (toeSum == 0)
				toeSum = 1;
			int objSum = theLCU.GetObjectSum();
			objSum += theLCU.GetFragmentObjectSum();
			int actSum = theLCU.GetActiveObjectSum();
			actSum += theLCU.GetFragmentActiveSum();
			// Both percentages are truncated integers over the TOE sum: active 45, total 60 and
			// TOE 80 give "56/75".
			int actTOEPct = ((actSum*100)/toeSum);
			int TOEPct = ((objSum*100)/toeSum);
			theSelectedFormationPct.setText(String.valueOf(actTOEPct) + "/" + String.valueOf(TOEPct));
			// An unknown TOE shows "?" followed by its index.
			int toeID = theLCU.GetTOEIndex();
			TOE toe = theInMemDB.GetTOE(toeID);
			if (toe != null) {
				theSelectedFormation.setText(toe.GetFullName() + " [" + toeID + "]");
			} else {
				theSelectedFormation.setText("?" + toeID);
			}
		}
	}
	
	/**
	 * Fills the formation detail: the identity labels, the TOE's device list, and every LCU that
	 * uses this TOE together with its location.
	 */
	private void ShowSelectedTOE(TOE theTOE)
	{
		theSelectedTOEID.setText(String.valueOf(theTOE.GetIndex()));
		theSelectedTOEName.setText(theTOE.GetFullName());
		theSelectedTOENation.setText(theTOE.GetNationString());
		theSelectedTOEType.setText(theTOE.GetTypeString());
		
		Vector<BaseObject> deviceList = theTOE.GetComposition();
		Iterator<BaseObject> devIt = deviceList.iterator();
		String devNameString = "<html>";
		String devAmountString = "<html>";
		while (devIt.hasNext())
		{
			BaseObject bo = devIt.next();
			Device dev = theInMemDB.GetDevice(bo.GetID());
			int num = bo.GetNumber();
			// Only items with a positive amount are listed; names and amounts are appended
			// together, so the two HTML columns stay aligned.
			if (num > 0)
			{
				if (dev != null)
					devNameString += (dev.GetName() + " [" + dev.GetID() + "]<br>");
				else
				{
					// Uses the same 2000 offset as ShowSelectedLCU, but an unmatched ID still gets
					// an "unknown" line with its amount.
					if (bo.GetID() > 2000)
					{
						// This is an aircraft of some kind.
						Aircraft ac = theInMemDB.GetAircraft(bo.GetID() - 2000);
						if (ac != null)
							devNameString += (ac.GetName() + " [" + ac.GetID() + "]<br>");
						else
							devNameString += ("unknown aircraft " + bo.GetID() + "<br>");
					}
					else
						devNameString += ("unknown device " + bo.GetID() + "<br>");
				}
				devAmountString += (num + "<br>");
			}
		}
		devNameString += "</html>";
		devAmountString += "</html>";
		theSelectedTOEDevName.setText(devNameString);
		theSelectedTOEDevAmount.setText(devAmountString);
		
		String unitListString = "<html>";
		// Scans the database's full LCU list, not the filtered view, for units whose TOE index
		// equals this TOE's.
		Vector<LCU> lcuList = theInMemDB.GetLCUList();
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext())
		{
			LCU lcu = lcuIt.next();
			if (lcu.GetTOEIndex() == theTOE.GetIndex())
				unitListString += (lcu.GetFullName() + " (" + lcu.GetCurrentLocationString(theInMemDB) + ")<br>");
		}
		unitListString += "</html>";
		theSelectedTOEUnitList.setText(unitListString);
	}

	/**
	 * Show a popup dialog containing the LCU history, for the currently selected LCU.
	 */
	private void DoHistory()
	{
		// The stored index is a model index, so it indexes lcuList directly.
		if (currSelectedLCU == -1)
			return;
		LCU targetLCU = lcuList.elementAt(currSelectedLCU);
		Vector<LCU> lcuHist = targetLCU.GetHistory(theInMemDB, theDatabase);
		// A null history means none could be built; the user gets an error dialog instead.
		if (lcuHist != null)
		{
			LCUHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker AE LCU History", theInMemDB, lcuHist);
		}
		else
		{
			JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Show a popup dialog containing the LCU formation, for the currently selected LCU.
	 */
	private void DoFormation()
	{
		// Does nothing when no LCU is selected.
		if (currSelectedLCU == -1)
			return;
		LCU targetLCU = lcuList.elementAt(currSelectedLCU);
		// Fragments are refused with an error dialog.
		if (targetLCU.IsFragment())
		{
			JOptionPane.showMessageDialog(thePanel, "Formation cannot be shown for a fragment.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Without a history, the dialog gets a one-element list holding only the selected LCU.
		Vector<LCU> lcuHist = targetLCU.GetHistory(theInMemDB, theDatabase);
		if (lcuHist == null)
		{
			lcuHist = new Vector<>();
			lcuHist.addElement(targetLCU);
		}
		LCUFormationPopup.showDialog(thePanel, thePanel, "WitP Tracker AE LCU Formation", theInMemDB, lcuHist);
	}
	

	
	/**
	 * Write the table to a CSV file. The filter parameter specifies that only
	 * the data in rows visible in the view should be written (ie, the table is filtered). 
	 *
	 * @param theFile The file to write the data to.
	 * @param filter Write data for filtered rows only if true.
	 */
	public void ExportToCSV(File theFile, boolean filter)
	{
		final String COMMA = ",";
		final String QUOTE = "\"";

		// try-with-resources closes the writer even when a write fails.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
			// Reads the model, so rows come out in model order whatever the sort, and collapsed
			// columns such as Withdraw are still written.
			TableModel mod = theTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			// First write out the column headings.
			for (int col = 0; col < cols; col++)
			{
				// Headings are quoted but not escaped.
				output.write(QUOTE + mod.getColumnName(col) + QUOTE);
				if (col < cols - 1)
					output.write(COMMA);
			}
			output.newLine();
			for (int row = 0; row < rows; row++)
			{
				// Does this row convert to a -1 in the visible set?
				int visrow = lcuSorter.convertRowIndexToView(row);
				if (!filter || (filter && (visrow != -1)))
				{
					for (int col = 0; col < cols; col++) 
					{
						// Every value is quoted with embedded quotes doubled, so a note say "hi"
						// becomes "say ""hi""".
						String colVal = mod.getValueAt(row, col).toString();
						// Escape any embedded quotes.
						output.write(QUOTE + colVal.replace(QUOTE, QUOTE + QUOTE) + QUOTE);
						if (col < cols - 1)
							output.write(COMMA);
					}
					output.newLine();
				}
			}
			
			output.close();
		}
		catch (FileNotFoundException fnf) 
		{
			// Failures are printed to standard output and shown to the user; the caller gets no signal.
			System.out.println("ERROR: Cannot open CSV file.");
			JOptionPane.showMessageDialog(thePanel, "Cannot open CSV file.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		catch (IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
			JOptionPane.showMessageDialog(thePanel, "Error writing the CSV file.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Opens the op-mode popup at the click point on the icon; clicks from any other source are
	 * ignored.
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getSource() == opModeFilterButton)
		{
			opModeFilterPopup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * The remaining MouseListener methods do nothing.
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}
	
	/**
	 * Brings a collapsed column back: minimum and preferred width become size and maximum becomes
	 * 200. The model index is converted to a view index, so the right column is found after the
	 * user reorders columns.
	 */
	public void showColumns(int col, int size)
	{
		int viewCol = theTable.convertColumnIndexToView(col);
		theTable.getColumnModel().getColumn(viewCol).setMinWidth(size);
		theTable.getColumnModel().getColumn(viewCol).setMaxWidth(200);
		theTable.getColumnModel().getColumn(viewCol).setPreferredWidth(size);
		
	}
	
	/**
	 * Collapses a column to zero width instead of removing it, so the model, sorter and filter
	 * still see it and showColumns can restore it.
	 */
	public void hideColumns(int col)
	{
		int viewCol = theTable.convertColumnIndexToView(col);
		theTable.getColumnModel().getColumn(viewCol).setMinWidth(0);
		theTable.getColumnModel().getColumn(viewCol).setMaxWidth(0);
		theTable.getColumnModel().getColumn(viewCol).setPreferredWidth(0);
	}
	
	/**
	 * Renders "have / need" supply text with the have figure green when above need, red when
	 * below, and plain when equal; empty text renders blank.
	 */
	private class SupplyRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0L;

		@Override
		public void setValue(Object value)
		{
			String val = (String)value;
			if (val.length() == 0)
			{
				setText("");
			}
			else
			{
				// Parsed as in the Supply comparator: in "50 / 80" the slash is at 3, so have is
				// substring(0, 2) = 50 and need is substring(5) = 80, and 50 shows in red.
				int middle = val.indexOf('/');
				String haveSupplyStr = val.substring(0, middle-1);
				String needSupplyStr = val.substring(middle+2);
				int haveSupply = Integer.valueOf(haveSupplyStr);
				int needSupply = Integer.valueOf(needSupplyStr);
				String formattedString = val;
				// When have equals need, the original text is kept unchanged.
				if (haveSupply > needSupply)
				{
					formattedString = "<html><font color=green>" + haveSupply + 
								      "</font> / " + 
							          needSupply + "</html>";
				}
				else if (haveSupply < needSupply)
				{
					formattedString = "<html><font color=red>" + haveSupply + 
						              "</font> / " + 
						              needSupply + "</html>";
				}
				setText(formattedString);
			}
		}

		public SupplyRenderer()
		{
		}
	}
	
	/**
	 * Root panel for the caller to place in its window.
	 */
	public JPanel GetPanel()
	{
		return(thePanel);
	}

	/**
	 * Signals that every row may have changed, so the table re-reads lcuList and the sorter sorts
	 * and filters again.
	 */
	public void Refresh()
	{
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}
	
}
