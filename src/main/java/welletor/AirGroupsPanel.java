/*
 * Builds the three-tab Swing panel that lists air groups, individual pilots and the pilot training
 * pool from the InMemoryDB. Each list is a JTable backed by an anonymous AbstractTableModel that
 * reads the stored Vectors on every cell request. Each table has a TableRowSorter; the air group
 * and pilot sorters also get custom comparators and row filters, which actionPerformed rebuilds
 * from the filter combo boxes whenever one changes. Selection listeners record the model index of
 * the chosen row in the currSelected fields, and the Pilots, History and Upgrades buttons read
 * those fields to open popups. The constructor must run FindDuplicateAircraft before
 * PopulateCombos, because the model combo is filled from the names it builds; Refresh tells all
 * three tables that their data changed.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

////
////	This is the top level display panel for the Air Groups tab
////


public class AirGroupsPanel implements ActionListener {
	private JPanel thePanel, airgroupsPanel, pilotsPanel, pilotPoolPanel;			// The panels
	private JPanel theDetailPanel, theDetailPanelContents;				// The details area on the airgroups side
	private JTabbedPane tabbedPane;										// Our tabbed pane
	private JTextField noteText;
	private JTable theAirGroupsTable, thePilotsTable, thePilotPoolTable;	// The main data tables
	private JButton agPilotsButton, pilotHistoryButton, pilotPoolHistoryButton;			// Show Pilots for an AG
	private JButton agHistoryButton;									// Shows history for an AG	
	private JButton agUpgradeButton;									// Shows the upgrades for this AG
	/**
	 * The filter combos are read again inside the RowFilter each time a row is tested, so a filter
	 * reflects the combos' current selection rather than the values they held when it was built.
	 */
	private JComboBox<String> agStatusFilter, agModelFilter, agHQFilter, agSpecialFilter, agTypeModeFilter, agModelModeFilter;			// Filters for status, model, HQ, special
	private JComboBox<String> pilotACTypeFilter, pilotLocFilter, agMissionFilter, agSecMissionFilter, agNationFilter;			// Pilot filters
	private JRadioButton modeButton, contentButton;								// Show normal or search AG info
	private JLabel theSelectedImage;									// Image of the selected aircraft
	private JLabel theSelectedID, theSelectedName, theSelectedModel, theSelectedLocation;			// The selected group
	private JLabel theSelectedMaxAC, theSelectedHQ, theSelectedUpgrade, theSelectedNation;
	private JLabel theSelectedReadyAC, theSelectedRepairAC, theSelectedReserveAC, theSelectedPilots;
	private JLabel theSelectedExp, theSelectedMorale, theSelectedFatigue, theSelectedLeader, theSelectedKills;
	private JLabel theSelectedPrimary, theSelectedSecondary, theSelectedTarget, theSelectedSupply, theSelectedAltitude, theSelectedRange;
	private JLabel theSelectedLeaderMagIcon, theSelectedPilotMagIcon;
	/**
	 * Each sorter handles both sorting and filtering for its table; setting a null row filter
	 * shows every row.
	 */
	private TableRowSorter<TableModel> agSorter, pilotSorter, pilotPoolSorter;					// The sorter object for our list
	/**
	 * Row i of the air group table model is element i of this Vector. Sorting and filtering only
	 * change the view order, so a view row must be converted with convertRowIndexToModel before it
	 * is used to index here.
	 */
	private Vector<AirGroup> airgroupList;								// The list of air groups
	private Vector<Pilots> pilotList;									// The list of individual pilots
	private Vector<PilotPool> pltPoolList;								// The list of pilot pool info
	private Vector<PilotTrainingPool> pltTrainPoolList;					// The list of pilot training info
	private InMemoryDB		theInMemDB;									// The in memory records
	private Database			theDatabase;									// The database object
	/**
	 * Indexed by aircraft ID and filled by FindDuplicateAircraft, so IDs must stay below 1000. The
	 * entries are the display names offered in the model filter combo, with a nation suffix added
	 * where two planes share a name.
	 */
	private String[]			acNames = new String[1000];
	/**
	 * Set once in the constructor; LoadPlanes uses it to keep only the planes whose ID range
	 * belongs to this side.
	 */
	private int				side;								// Which side are we playing?
	/**
	 * Model index into airgroupList of the selected row, or -1 when nothing is selected; the air
	 * group buttons do nothing while it is -1.
	 */
	private int				currSelectedAG = -1;
	/**
	 * Model index into pltPoolList of the selected pool row, or -1; read by the pool History
	 * button.
	 */
	private int				currSelectedPTP = -1;
	/**
	 * Model index into pilotList of the selected pilot, or -1; read by the pilot History button.
	 */
	private int				currSelectedPilot = -1;
	
   
	// The columns in our list
	private String[] colHeaderGroups = { "ID", "Name", "Model", "Location", "Target", "Withdrawal", "HQ", "Ready", "Repair", "Reserve", 
			"Diff", "Max Planes", "CAP%", "LRCAP%","ASW%", "Search%", "Train%", "Rest%", "Nation", "PDU Off Upgrade", "Pilots", "Exp", "Morale", 
			"Fat", "Kills", "Lead Air", "Lead Insp", "Reinf Avail", "Notes" };
	private String[]  colHeadersPilots = { "ID", "Rank", "Name", "Air Group", "Aircraft", "Type", "Exp", "Fat", "Missions", "Kills", "Delay", "Nation", "Fate" };
	/**
	 * The four month column pairs, from 1-3 through 10-12, are filled from training pool intervals
	 * 0 to 3 in that order.
	 */
	private String[]  colHeadersPilotPool = { "Nation", "Pilots", "Pilots Needed", "Exp", "Repl. Rate", "Month 1-3 #", "Month 1-3 Exp", "M 4-6 #", "M 4-6 Exp", "M 7-9 #", "M 7-9 Exp", "M 10-12 #", "M 10-12 Exp" };
	// Table column numbers
	private final int GROUPTABLECOL_ID = 0;
	/**
	 * Each GROUPTABLECOL constant is both a switch case in the model and a position in
	 * colHeaderGroups. Inserting a column therefore means renumbering every constant after it and
	 * adding the header at the same position.
	 */
	private final int GROUPTABLECOL_NAME = 1;
	private final int GROUPTABLECOL_MODEL = 2;
	private final int GROUPTABLECOL_LOC = 3;
	private final int GROUPTABLECOL_TARGET = 4;
	private final int GROUPTABLECOL_WITHDRAW = 5;
	private final int GROUPTABLECOL_HQ = 6;
	private final int GROUPTABLECOL_READY = 7;
	private final int GROUPTABLECOL_REPAIR = 8;
	private final int GROUPTABLECOL_RESERVE = 9;
	private final int GROUPTABLECOL_DIFF = 10;
	private final int GROUPTABLECOL_MAX = 11;
	private final int GROUPTABLECOL_CAP = 12;
	private final int GROUPTABLECOL_LRCAP = 13;
	private final int GROUPTABLECOL_ASW = 14;
	private final int GROUPTABLECOL_SEARCH = 15;
	private final int GROUPTABLECOL_TRAIN = 16;
	private final int GROUPTABLECOL_REST = 17;
	private final int GROUPTABLECOL_NATION = 18;
	private final int GROUPTABLECOL_UPGRADE = 19;
	private final int GROUPTABLECOL_PILOTS = 20;
	private final int GROUPTABLECOL_EXP = 21;
	private final int GROUPTABLECOL_MORALE = 22;
	private final int GROUPTABLECOL_FATIGUE = 23;
	private final int GROUPTABLECOL_KILLS = 24;
	private final int GROUPTABLECOL_LEADAIR = 25;
	private final int GROUPTABLECOL_LEADINSP = 26;
	private final int GROUPTABLECOL_REINFAVAIL = 27;
	private final int GROUPTABLECOL_NOTE = 28;
	
	/**
	 * Pilot table column indexes; they must follow the order of colHeadersPilots.
	 */
	private final int PILOTTABLECOL_ID = 0;
	private final int PILOTTABLECOL_RANK = 1;
	private final int PILOTTABLECOL_NAME = 2;
	private final int PILOTTABLECOL_GROUP = 3;
	private final int PILOTTABLECOL_AC = 4;
	private final int PILOTTABLECOL_TYPE = 5;
	private final int PILOTTABLECOL_EXP = 6;
	private final int PILOTTABLECOL_FAT = 7;
	private final int PILOTTABLECOL_MISS = 8;
	private final int PILOTTABLECOL_KILLS = 9;
	private final int PILOTTABLECOL_DELAY = 10;
	private final int PILOTTABLECOL_NATION = 11;
	private final int PILOTTABLECOL_FATE = 12; 
		
	/**
	 * Pool table column indexes, matching colHeadersPilotPool; PILOTNEED sits at position 2 even
	 * though its switch case comes last.
	 */
	private final int PILOTPOOLTABLECOL_NATION = 0;
	private final int PILOTPOOLTABLECOL_PILOTS = 1;
	private final int PILOTPOOLTABLECOL_PILOTNEED = 2;
	private final int PILOTPOOLTABLECOL_EXP = 3;
	private final int PILOTPOOLTABLECOL_RATE = 4;
	private final int PILOTPOOLTABLECOL_M13NUM = 5;
	private final int PILOTPOOLTABLECOL_M13EXP = 6;
	private final int PILOTPOOLTABLECOL_M46NUM = 7;
	private final int PILOTPOOLTABLECOL_M46EXP = 8;
	private final int PILOTPOOLTABLECOL_M79NUM = 9;
	private final int PILOTPOOLTABLECOL_M79EXP = 10;
	private final int PILOTPOOLTABLECOL_M1012NUM  = 11;
	private final int PILOTPOOLTABLECOL_M1012EXP = 12;		
	
	// AG Filter settings
	private final String AGSTATUSFILTER_ALL = "All";
	/**
	 * These strings are both the items PopulateCombos puts into the combos and the values the
	 * filters compare against with equals, so one text drives both sides.
	 */
	private final String AGSTATUSFILTER_ACTIVE = "Active";
	private final String AGSTATUSFILTER_REINFORCE = "Reinforcement";
	private final String AGTYPEFILTER_ALL = "All";
	private final String AGMODELFILTER_ALL = "All";
	private final String AGMODELMODEFILTER_FLY = "Flying";
	private final String AGMODELMODEFILTER_UP = "Upgrading";
	private final String AGMISSIONFILTER_ALL = "All";
	private final String AGNATIONFILTER_ALL = "All";
	private final String AGHQFILTER_ALL = "All";
	private final String AGHQFILTER_SHIP = "Independent ship";
	private final String AGSPECIALFILTER_ALL = "All";
	private final String AGSPECIALFILTER_LACKPILOT = "Insufficient Pilots";
	private final String AGSPECIALFILTER_LACKAC = "Insufficient Aircraft";
	private final String AGSPECIALFILTER_LACKAC_RA = "Insufficient Aircraft & Reinf Available";
	/**
	 * This combo label reads "No upgrade"; the upgrade column and its tooltip use the same literal
	 * text, and this filter keeps rows whose upgrade column holds it.
	 */
	private final String AGSPECIALFILTER_NOUP = "No upgrade";
	/**
	 * Upgrade to and Upgrade to (path) need a specific model to be chosen; actionPerformed rejects
	 * them while the model combo shows All.
	 */
	private final String AGSPECIALFILTER_UPTO = "Upgrade to";
	private final String AGSPECIALFILTER_UPTO_PATH = "Upgrade to (path)";

	private final String AGSPECIALFILTER_WITHDRAW = "Withdrawal dates";	
	private final String AGSPECIALFILTER_PILOTONE = "Pilot Delay = 1";		// Show only groups with a pilot whose delay is 1
	
	// Pilot filter settings
	private final String PILOTACTYPEFILTER_ALL = "All";
	private final String PILOTLOCFILTER_ALL = "All";
	/**
	 * Group and Group Reserve both cover pilots outside Reserve and TRACOM, and split them by
	 * whether the pilot's delay column shows a delay.
	 */
	private final String PILOTLOCFILTER_GRP = "Group";
	private final String PILOTLOCFILTER_GRPR = "Group Reserve";
	private final String PILOTLOCFILTER_RES = "Reserve";
	private final String PILOTLOCFILTER_TCM = "TRACOM";
		
	/**
	 * Builds nothing: every field stays null or at its default, so GetPanel returns null and the
	 * other methods cannot be used on such an instance.
	 */
	public AirGroupsPanel() {
		
	}

	/**
	 * Builds the air group, pilot and pool tabs in turn, each as an optional filter row, a table
	 * in a scroll pane and a button row, then fills the combos and sets the initial column view.
	 * The Vectors returned by theDB are stored in fields, and the table models read those fields
	 * directly.
	 */
	public AirGroupsPanel(InMemoryDB		theDB, Database theDatabase) {
		
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
		airgroupList = theDB.GetAirGroupList();						// Get the air group list
		theInMemDB = theDB;
		this.theDatabase = theDatabase;
		pilotList = theInMemDB.GetPilotList();						// Get the pilots list
		pltPoolList = theInMemDB.GetPilotPool();					// Get the pilot pool list
		pltTrainPoolList = theInMemDB.GetPilotTrainingPool();		// Get the pilot training pool list
		// Sorts the pool rows by ascending nation number so the pool table starts in nation order;
		// the comparator returns n0 - n1, so nations 5 and 2 give 3 and 2 comes first.
		Collections.sort(pltPoolList, new Comparator() {
			public int compare(Object o1, Object o2) {
		           int n0 = ((PilotPool) o1).GetNation();
		           		int n1 = ((PilotPool) o2).GetNation();
		           		return n0 - n1;
			}
		});		
		// Same nation ordering for the training pool entries. GetPilotPool searches this list by
		// nation and interval and returns the first hit, so the order only matters when two
		// entries share both.
		Collections.sort(pltTrainPoolList, new Comparator() {
			public int compare(Object o1, Object o2) {
		           int n0 = ((PilotTrainingPool) o1).GetNation();
		           		int n1 = ((PilotTrainingPool) o2).GetNation();
		           		return n0 - n1;
			}
		});
		side = theInMemDB.GetCurrentGameSide();						// Get the current side

		// Set up the table panel
		tabbedPane = new JTabbedPane();

      // Set up the air group table panel
      airgroupsPanel = new JPanel();
      airgroupsPanel.setLayout(new BoxLayout(airgroupsPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Airgroups", airgroupsPanel);

		// Set up the table itself
      TableModel theAirGroupTableModel = new AbstractTableModel() {
				public static final long serialVersionUID = 0L;
 
			    public String getColumnName(int col) {
			        return colHeaderGroups[col];							// Column headers
			    }
			    public int getColumnCount() { 
			    	return colHeaderGroups.length;							// Our column count
			    }
			    public int getRowCount() { 
			    	return airgroupList.size();								// Our row count
			    }
			    // The row is a model index. getColumnClass takes each column's class from row 0's
			    // value, so a column must return the same type on every row for the sorter to
			    // compare it correctly.
			    public Object getValueAt(int row, int col) {
			        switch (col) {
			        	case GROUPTABLECOL_ID:
			        		return airgroupList.elementAt(row).GetID();
			        	case GROUPTABLECOL_NAME:
			        		return airgroupList.elementAt(row).GetGroupName();
			        	case GROUPTABLECOL_MODEL:
			        		// An aircraft ID with no entry shows "Unknown type" instead of
			        		// failing, so the row still renders.
			        		int acID = airgroupList.elementAt(row).GetAircraftModelID();
			        		Aircraft ac = theInMemDB.GetAircraft(acID);
			        		if (ac != null)
			        			return ac.GetName();
			        		else
			        			return "Unknown type";
			        	case GROUPTABLECOL_LOC:
			        		return airgroupList.elementAt(row).GetLocation(theInMemDB);
			        	case GROUPTABLECOL_TARGET:
			        		return airgroupList.elementAt(row).GetTarget(theInMemDB);
			        	case GROUPTABLECOL_WITHDRAW:
			        		return airgroupList.elementAt(row).GetWithdraw();			       
			        	case GROUPTABLECOL_HQ:
			        		return airgroupList.elementAt(row).GetHQString(theInMemDB);
			        	case GROUPTABLECOL_READY:
			        		return airgroupList.elementAt(row).GetReady();
			        	case GROUPTABLECOL_REPAIR:
			        		return airgroupList.elementAt(row).GetRepairing();
			        	case GROUPTABLECOL_RESERVE:
			        		return airgroupList.elementAt(row).GetReserve();
			        	case GROUPTABLECOL_DIFF:
			        		return airgroupList.elementAt(row).GetPlaneNoDiff();
			        	case GROUPTABLECOL_MAX:
			        		return airgroupList.elementAt(row).GetMaxPlanes();
			        	case GROUPTABLECOL_CAP:
			        		return airgroupList.elementAt(row).GetCAPPercent();
			        	case GROUPTABLECOL_LRCAP:
			        		return airgroupList.elementAt(row).GetLRCAPPercent();
			        	case GROUPTABLECOL_ASW:
			        		return airgroupList.elementAt(row).GetASWSearchPercent();
			        	case GROUPTABLECOL_SEARCH:
			        		return airgroupList.elementAt(row).GetNavalSearchPercent();
			        	case GROUPTABLECOL_TRAIN:
			        		return airgroupList.elementAt(row).GetTrainPercent();
			        	case GROUPTABLECOL_REST:
			        		return airgroupList.elementAt(row).GetRestPercent();
			        	case GROUPTABLECOL_NATION:
			        		return airgroupList.elementAt(row).GetNationString();
			        	case GROUPTABLECOL_UPGRADE:
			        		// An upgrade ID equal to the current model, or 0, shows "No upgrade".
			        		// An ID with no aircraft shows "Unknown type " plus the ID, for
			        		// example "Unknown type 812". Any other ID shows the plane's name. The
			        		// upgrade tooltip and the No upgrade filter both compare against this
			        		// text.
			        		int acupID = airgroupList.elementAt(row).GetUpgradeModelID();
			        		if (airgroupList.elementAt(row).GetAircraftModelID() == acupID)
			        			return "No upgrade";
			        		
			        		else if (acupID != 0) {
			        				Aircraft acUp = theInMemDB.GetAircraft(acupID);
			            			if (acUp != null)										// Known plane?
			            				return acUp.GetName();
			            			else
			            				return "Unknown type " + acupID;
			            		}
			            		else
			            			return "No upgrade";
			        	case GROUPTABLECOL_PILOTS:
			        		// The Pilots column is text; the Insufficient Pilots filter parses the
			        		// number before its first space.
			        		return airgroupList.elementAt(row).GetPilotsAvailableString();
			        	case GROUPTABLECOL_EXP:
			        		return airgroupList.elementAt(row).GetExperience();
			        	case GROUPTABLECOL_MORALE:
			        		return airgroupList.elementAt(row).GetMorale();
			        	case GROUPTABLECOL_FATIGUE:
			        		return airgroupList.elementAt(row).GetFatigue();
			        	case GROUPTABLECOL_KILLS:
			        		return airgroupList.elementAt(row).GetKills();
			        	case GROUPTABLECOL_LEADAIR:
			        		return airgroupList.elementAt(row).GetLeaderAirSkill(theInMemDB);
			        	case GROUPTABLECOL_LEADINSP:
			        		return airgroupList.elementAt(row).GetLeaderInspiration(theInMemDB);
			        	case GROUPTABLECOL_REINFAVAIL:
			        		// The Insufficient Aircraft & Reinf Available filter tests this text
			        		// for "Yes", ignoring case.
			        		return airgroupList.elementAt(row).GetReinforceAvailString();
			        	case GROUPTABLECOL_NOTE:
			        		// The only editable column; setValueAt writes edits back through
			        		// theInMemDB.
			        		return airgroupList.elementAt(row).GetNotes();
			        	default:
			        		return "unknown";
			        }
			    }
			    
			    public Class<?> getColumnClass(int col) {
			        Class<?> retValue;
			        
			        if (col == GROUPTABLECOL_NOTE)
			        	retValue = String.class;
			        else if (col >= 0 && col < getColumnCount() && getRowCount() > 0) { 
			            // The column class comes from row 0's value, read only when the list holds at
			            // least one row. Integer columns then sort
			            // numerically in TableRowSorter rather than as text. Notes is fixed to
			            // String instead.
			            retValue = getValueAt(0, col).getClass();
			        }
			        else {
			            retValue = Object.class;
			        }
			        
			        return retValue;
			    }
			    
			    public boolean isCellEditable(int row, int col) {
			        //Note that the data/cell address is constant, no matter where the cell appears on screen.
			        if (col == GROUPTABLECOL_NOTE) 
			            return true;
			        else
			            return false;
			    }
			 
			    // Only the Notes column is stored, which matches isCellEditable;
			    // fireTableCellUpdated then makes the table redraw that cell.
			    public void setValueAt(Object value, int row, int col) {
			    	if (col == GROUPTABLECOL_NOTE) {
			    		theInMemDB.SetAirGroupNotes(airgroupList.elementAt(row), (String) value);
			            fireTableCellUpdated(row, col);
			    	}
			    }
			};
			// Tooltips for the location, upgrade and pilots columns come from the AirGroup found
			// by the ID in model column 0; every other column uses the JTable default tooltip.
			theAirGroupsTable = new JTable(theAirGroupTableModel) {
				public static final long serialVersionUID = 0L;

				// Override this so we can add tooltips for the location, upgrade and pilots columns
				public String getToolTipText(MouseEvent e) {
					String tip = null;
					java.awt.Point p = e.getPoint();
					int row = rowAtPoint(p);
					int col = columnAtPoint(p);
					int realCol = convertColumnIndexToModel(col);

					if (realCol == GROUPTABLECOL_LOC){					// Set the tool tip for the location column
						// The view row is converted to a model row, so the ID belongs to the
						// row under the mouse even after sorting. Model column 0 is the ID
						// column, and its Integer value is unboxed here.
						int id = (int) getModel().getValueAt(convertRowIndexToModel(row), 0);
						AirGroup ag = theInMemDB.GetAirGroup(id);

						if (ag != null)
							tip = ag.GetToolTip(theInMemDB);		
						else
							tip = "Cannot find AirGroup";	
					}
					else if (realCol == GROUPTABLECOL_UPGRADE) {					// Set the tool tip for plane upgrades
						int id = (int) getModel().getValueAt(convertRowIndexToModel(row), 0);
						String upgradeS = (String) getModel().getValueAt(convertRowIndexToModel(row), GROUPTABLECOL_UPGRADE);
						AirGroup ag = theInMemDB.GetAirGroup(id);
						// The tip depends on the scenario's PDU setting. With PDU off, a row whose
						// upgrade column reads "No upgrade" gets fixed text, and other rows ask
						// the group for its PDU-off tip. With PDU on, the group supplies its
						// PDU-on tip. A group that cannot be found gives "Cannot find AirGroup".
						int pdu = theInMemDB.GetScenarioInfo().GetPDU();
						if (pdu == Mappings.PDU_OFF) {
							if (upgradeS.equalsIgnoreCase("No upgrade"))
								tip = "No further upgrades";
							else if (ag != null)
								tip = ag.GetPDUOffUpgradeTip(theInMemDB);		
							else
								tip = "Cannot find AirGroup";	
						}	
						else {
							if (ag != null)
								tip = ag.GetPDUOnUpgradeTip(theInMemDB);		
							else
								tip = "Cannot find AirGroup";	
						}
					
					}
					else if (realCol == GROUPTABLECOL_PILOTS) {						// Set a tooltip on the pilots column
						int id = (int) getModel().getValueAt(convertRowIndexToModel(row), 0);
						AirGroup ag = theInMemDB.GetAirGroup(id);

						if (ag != null) {
							// The same GetPilotSummary(true) text feeds the pilot magnifier
							// tooltip in the detail panel, so both places show the same summary.
							tip = ag.GetPilotSummary(true);			// Get the summary
						}
						else
							tip = "Cannot find AirGroup";	
					}
					else
						tip = super.getToolTipText(e);

					return tip;
				}
			};

			// Set some information about the table
      theAirGroupsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // With auto-resize off, columns keep their preferred widths and the scroll pane scrolls
      // sideways instead of squeezing them into the viewport.
      theAirGroupsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      // Set the widths
      TableColumn co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_NAME);
      // These are preferred widths only, and columns not set here keep the JTable default.
      // ShowNormal, ShowSearch and hideColumns later override several of them.
      co.setPreferredWidth(140);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_ID);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_MODEL);
      co.setPreferredWidth(120);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_LOC);
      co.setPreferredWidth(120);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_WITHDRAW);
      co.setPreferredWidth(80);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_HQ);
      co.setPreferredWidth(110);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_READY);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_REPAIR);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_RESERVE);
      co.setPreferredWidth(55);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_DIFF);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_MAX);
      co.setPreferredWidth(65);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_CAP);
      co.setPreferredWidth(50);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_LRCAP);
      co.setPreferredWidth(55);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_ASW);
      co.setPreferredWidth(50);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_SEARCH);
      co.setPreferredWidth(55);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_REST);
      co.setPreferredWidth(50);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_TRAIN);
      co.setPreferredWidth(50);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_NATION);
      co.setPreferredWidth(90);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_UPGRADE);
      co.setPreferredWidth(120);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_PILOTS);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_EXP);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_MORALE);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_FATIGUE);
      co.setPreferredWidth(45);
      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_KILLS);
      co.setPreferredWidth(45);

      co = theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_NOTE);
      // Notes gets a plain JTextField editor; committing an edit calls the model's setValueAt with
      // the typed String.
      noteText = new JTextField();
	  DefaultCellEditor defaultEditor = new DefaultCellEditor(noteText);
      co.setCellEditor(defaultEditor);
      co.setPreferredWidth(170);
    
      // Set up the sorting
      agSorter = new TableRowSorter<TableModel>(theAirGroupTableModel);
      // The sorter wraps the same model object, so its comparators and row filter use model column
      // indexes, and getStringValue reads model values.
      theAirGroupsTable.setRowSorter(agSorter);
      
      // Location comparator: delayed groups sort last by days, ships after other locations
      agSorter.setComparator(GROUPTABLECOL_LOC, new Comparator<String>() {
  		// Location order puts "Delay n" strings after all others, ordered by n. Among the rest,
  		// strings starting with two capitals come after the other locations, and ties fall to
  		// alphabetical order. For example "Delay 3" sorts before "Delay 12", although as plain
  		// text "Delay 12" would come first.
  		public int compare(String o1, String o2) {
  			boolean o1delay = o1.startsWith("Delay");
 			boolean o2delay = o2.startsWith("Delay");
 			// Any string starting with at least two capital letters counts here: "AB Base" matches
 			// but "Ab Base" does not.
 			boolean o1ship = o1.matches("[A-Z]{2,}.*");
 			boolean o2ship = o2.matches("[A-Z]{2,}.*");
  			
  			// The day count starts at index 6, after "Delay ". When a bracketed suffix follows, it
  			// stops one character before the '[' to drop the space. For example "Delay 12 [x]"
  			// gives 12 and "Delay 7" gives 7. Text that does not parse throws
  			// NumberFormatException.
  			if (o1delay && o2delay){
	  			int o1days;
	  			if(o1.endsWith("]"))
	  				o1days = Integer.valueOf(o1.substring(6, o1.indexOf('[') - 1));
	  			else
	  				o1days = Integer.valueOf(o1.substring(6));
	  					
	  			int o2days;
	  			if(o2.endsWith("]"))
	  				o2days = Integer.valueOf(o2.substring(6, o2.indexOf('[') - 1));
	  			else
	  				o2days = Integer.valueOf(o2.substring(6));
	  			
	  			if (o1days > o2days) return 1;
	  			if (o1days < o2days) return -1;
	  			return 0;
  			}
  			else if (o1delay && !o2delay)
  				return 1;
  			else if (!o1delay && o2delay)
  				return -1;
  			else if (o1ship && !o2ship)
  				return 1;
  			else if (!o1ship && o2ship)
  				return -1;
  			else
  				return o1.compareTo(o2);
  		}
  	}); 
      
      // Listen for selections from the list of air groups
      ListSelectionModel rowSM = theAirGroupsTable.getSelectionModel();
      // Turns a selection into a model index and refreshes the detail panel for that group.
      rowSM.addListSelectionListener(new ListSelectionListener() {
      	// When something is selected, then show the details of the air group
			public void valueChanged(ListSelectionEvent e) {
			    //Ignore extra messages.
			    if (e.getValueIsAdjusting()) return;
			 
			    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			    // An empty selection clears currSelectedAG, so the air group buttons do nothing,
			    // and hides the detail contents.
			    if (lsm.isSelectionEmpty()) {
			    	currSelectedAG = -1;
			    	theDetailPanelContents.setVisible(false);
			    	theDetailPanelContents.validate();
			    }
			    else {
			        // In single selection mode the minimum index is the only selected view row. It
			        // must be mapped to the model before indexing airgroupList, or a sorted table
			        // would show the wrong group.
			        int selectedRow = lsm.getMinSelectionIndex();
			        currSelectedAG = theAirGroupsTable.convertRowIndexToModel(selectedRow);		   	// Index of selected AG
			        ShowSelectedAG(airgroupList.elementAt(currSelectedAG));			// Show the details
				    theDetailPanelContents.setVisible(true);
				    theDetailPanelContents.validate();
			    }
			}
		});

      // Set up the detail panel
      JScrollPane airgroupScrollPane = new JScrollPane(theAirGroupsTable);
      airgroupScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      theDetailPanel = new JPanel();
      theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.Y_AXIS));	// Needed so we can add a JLabel with a leftalignmentX
      Dimension minimumSize = new Dimension(100, 50);  
      theDetailPanel.setMinimumSize(minimumSize);        
      theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);      
      JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);

      // This row holds the plane image and the GroupLayout grid side by side. It stays hidden
      // until the first selection, so the "xx" placeholders are never shown.
      theDetailPanelContents = new JPanel();
      theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.X_AXIS));	// Needed so we can add a JLabel with a alignmentY
      theDetailPanel.add(theDetailPanelContents);
      theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      theDetailPanelContents.setVisible(false);										// Don't show initially
      theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);
      theSelectedImage = new JLabel();
      theSelectedImage.setAlignmentY(Component.TOP_ALIGNMENT);
      theDetailPanelContents.add(theSelectedImage);
      theDetailPanelContents.add(Box.createRigidArea(new Dimension(5, 0)));
      
      // Create RHS panel with group layout
      JPanel rhs = new JPanel();
      rhs.setAlignmentY(Component.TOP_ALIGNMENT);
      GroupLayout rhsLayout = new GroupLayout(rhs);
      rhs.setLayout(rhsLayout);
      rhsLayout.setAutoCreateGaps(true);
      rhsLayout.setAutoCreateContainerGaps(true);
      theDetailPanelContents.add(rhs);
      
      // Set up the labels
      JLabel idLabel = new JLabel("ID:");
	  // Caption labels keep the label font, while value labels use a plain variant of it so values
	  // read differently from their captions.
	  Font cfont = idLabel.getFont();                                // Get current font
	  Font vfont = cfont.deriveFont(Font.PLAIN);
      theSelectedID = new JLabel("xx");
      theSelectedID.setFont(vfont);
      JLabel nameLabel = new JLabel("Name:");
      theSelectedName = new JLabel("xx");
      theSelectedName.setFont(vfont);
      JLabel modelLabel = new JLabel("Model:");
      theSelectedModel = new JLabel("xx");
      theSelectedModel.setFont(vfont);
      JLabel locLabel = new JLabel("Location:");
      theSelectedLocation = new JLabel("xx");
      theSelectedLocation.setFont(vfont);
      JLabel maxACLabel = new JLabel("Max Planes:");
      theSelectedMaxAC = new JLabel("xx");
      theSelectedMaxAC.setFont(vfont);
      JLabel hqLabel = new JLabel("HQ:");
      theSelectedHQ = new JLabel("xx");
      theSelectedHQ.setFont(vfont);
      JLabel upgradeLabel = new JLabel("Upgrade:");
      theSelectedUpgrade = new JLabel("xx");
      theSelectedUpgrade.setFont(vfont);
      JLabel nationLabel = new JLabel("Nation:");
      theSelectedNation = new JLabel("xx");
      theSelectedNation.setFont(vfont);
      JLabel readyACLabel = new JLabel("Ready:");
      theSelectedReadyAC = new JLabel("xx");
      theSelectedReadyAC.setFont(vfont);
      JLabel repairACLabel = new JLabel("Repair:");
      theSelectedRepairAC = new JLabel("xx");
      theSelectedRepairAC.setFont(vfont);
      JLabel reserveACLabel = new JLabel("Reserve:");
      theSelectedReserveAC = new JLabel("xx");
      theSelectedReserveAC.setFont(vfont);
      JLabel pilotsLabel = new JLabel("Pilots:");
      theSelectedPilots = new JLabel("xx");
      theSelectedPilots.setFont(vfont);
      JLabel expLabel = new JLabel("Exp:");
      theSelectedExp = new JLabel("xx");
      theSelectedExp.setFont(vfont);
      JLabel moraleLabel = new JLabel("Morale:");
      theSelectedMorale = new JLabel("xx");
      theSelectedMorale.setFont(vfont);
      JLabel fatigueLabel = new JLabel("Fatigue:");
      theSelectedFatigue = new JLabel("xx");
      theSelectedFatigue.setFont(vfont);
      JLabel leaderLabel = new JLabel("Leader:");
      theSelectedLeader = new JLabel("xx");
      theSelectedLeader.setFont(vfont);  
      // One magnifier icon instance is shared by two labels, whose tooltips ShowSelectedAG sets to
      // the leader details and the pilot summary. The image is loaded from the images folder
      // beside this class on the classpath.
      URL magnifierURL =  AirGroupsPanel.class.getResource("images/magnifier.gif");
      ImageIcon magnifierIcon = new ImageIcon(magnifierURL);
      theSelectedLeaderMagIcon = new JLabel(magnifierIcon);
      theSelectedPilotMagIcon = new JLabel(magnifierIcon);
      JLabel killsLabel = new JLabel("Kills:");
      theSelectedKills = new JLabel("xx");
      theSelectedKills.setFont(vfont);
      JLabel primaryLabel = new JLabel("Primary:");
      theSelectedPrimary = new JLabel("xx");
      theSelectedPrimary.setFont(vfont);
      JLabel secondaryLabel = new JLabel("Secondary:");
      theSelectedSecondary = new JLabel("xx");
      theSelectedSecondary.setFont(vfont);
      JLabel targetLabel = new JLabel("Target:");
      theSelectedTarget = new JLabel("xx");
      theSelectedTarget.setFont(vfont);
      JLabel supplyLabel = new JLabel("Supply/day:");
      theSelectedSupply = new JLabel("xx");
      theSelectedSupply.setFont(vfont);
      JLabel altLabel = new JLabel("Altitude:");
      theSelectedAltitude = new JLabel("xx");
      theSelectedAltitude.setFont(vfont);
      JLabel rangeLabel = new JLabel("Range:");
      theSelectedRange = new JLabel("xx");
      theSelectedRange.setFont(vfont);
      
      // Set up the layout
      rhsLayout.setHorizontalGroup(
    		  rhsLayout.createSequentialGroup()
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
    		  			.addComponent(idLabel)
    		  			.addComponent(maxACLabel)
    		  			.addComponent(readyACLabel)
    		  			.addComponent(expLabel)
     		  			.addComponent(killsLabel)
    		  			.addComponent(supplyLabel))
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
    		  			.addComponent(theSelectedID, 0, 45, 45)
    		  			.addComponent(theSelectedMaxAC)
    		  			.addComponent(theSelectedReadyAC)
    		  			.addComponent(theSelectedExp)
    		  			.addComponent(theSelectedKills)
    		  			.addComponent(theSelectedSupply))
    		  		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
    		  			.addComponent(nameLabel)
    		  			.addComponent(hqLabel)
    		  			.addComponent(repairACLabel)
    		  			.addComponent(moraleLabel)
    		  			.addComponent(primaryLabel)
    		  			.addComponent(altLabel))
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
    		  			.addComponent(theSelectedName, 0, 140, 140)
    		  			.addComponent(theSelectedHQ)
    		  			.addComponent(theSelectedRepairAC)
    		  			.addComponent(theSelectedMorale)
    		  			.addComponent(theSelectedPrimary)
    		  			.addComponent(theSelectedAltitude))
    		  		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
    		  			.addComponent(modelLabel)
    		  			.addComponent(upgradeLabel)
    		  			.addComponent(reserveACLabel)
    		  			.addComponent(fatigueLabel)
    		  			.addComponent(secondaryLabel)
    		  			.addComponent(rangeLabel))
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
    		  			.addComponent(theSelectedModel, 0, 120, 120)
    		  			.addComponent(theSelectedUpgrade)
    		  			.addComponent(theSelectedReserveAC)
    		  			.addComponent(theSelectedFatigue)
    		  			.addComponent(theSelectedSecondary)
    		  			.addComponent(theSelectedRange))    
    		  		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
    		  			.addComponent(locLabel)
    		  			.addComponent(nationLabel)
    		  			.addComponent(pilotsLabel)
     		  			.addComponent(leaderLabel)
     		  			.addComponent(targetLabel))
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
    		  			.addComponent(theSelectedLocation, 0, 140, 140)
    		  			.addComponent(theSelectedNation)
    		  			.addComponent(theSelectedPilots)
    		  			.addComponent(theSelectedLeader)
    		  			.addComponent(theSelectedTarget))
    		  		.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
    		  			.addComponent(theSelectedPilotMagIcon)
    		  			.addComponent(theSelectedLeaderMagIcon))
    		  			);
      // The horizontal group above builds four label/value column pairs, with labels
      // trailing-aligned and values leading-aligned, plus a column for the icons; the ID, Name,
      // Model and Location values are capped at 45, 140, 120 and 140 pixels. This vertical group
      // lays out six baseline-aligned rows, each taking one pair from every column pair, with the
      // magnifier icons joining the Pilots and Leader rows.
      rhsLayout.setVerticalGroup(
    		 		rhsLayout.createSequentialGroup()
    		 			.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
    		 				.addComponent(idLabel)
    		 				.addComponent(theSelectedID)
    		 				.addComponent(nameLabel)
    		 				.addComponent(theSelectedName)
    		 				.addComponent(modelLabel)
    		 				.addComponent(theSelectedModel)
    		 				.addComponent(locLabel)
    		 				.addComponent(theSelectedLocation))
    		 			.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
    		 				.addComponent(maxACLabel)
    		 				.addComponent(theSelectedMaxAC)
    		 				.addComponent(hqLabel)
    		 				.addComponent(theSelectedHQ)
    		 				.addComponent(upgradeLabel)
    		 				.addComponent(theSelectedUpgrade)
    		 				.addComponent(nationLabel)
    		 				.addComponent(theSelectedNation))
     		 			.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
    		 				.addComponent(readyACLabel)
    		 				.addComponent(theSelectedReadyAC)
    		 				.addComponent(repairACLabel)
    		 				.addComponent(theSelectedRepairAC)
    		 				.addComponent(reserveACLabel)
    		 				.addComponent(theSelectedReserveAC)
    		 				.addComponent(pilotsLabel)
    		 				.addComponent(theSelectedPilots)
    		 				.addComponent(theSelectedPilotMagIcon))
      	 			.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE) 
    		 				.addComponent(expLabel)
    		 				.addComponent(theSelectedExp)
    		 				.addComponent(moraleLabel)
    		 				.addComponent(theSelectedMorale)
    		 				.addComponent(fatigueLabel)
    		 				.addComponent(theSelectedFatigue)
    		 				.addComponent(leaderLabel)
    		 				.addComponent(theSelectedLeader)
    		 				.addComponent(theSelectedLeaderMagIcon))
    		 			.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
    		 				.addComponent(killsLabel)
    		 				.addComponent(theSelectedKills)
    		 				.addComponent(primaryLabel)
    		 				.addComponent(theSelectedPrimary)
    		 				.addComponent(secondaryLabel)
    		 				.addComponent(theSelectedSecondary)
    		 				.addComponent(targetLabel)
    		 				.addComponent(theSelectedTarget))
    		 			.addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
    		 				.addComponent(supplyLabel)
    		 				.addComponent(theSelectedSupply)
    		 				.addComponent(altLabel)
    		 				.addComponent(theSelectedAltitude)
    		 				.addComponent(rangeLabel)
    		 				.addComponent(theSelectedRange))
    		 				);
      
      // Now make a split panel
      JSplitPane theAGSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, airgroupScrollPane, detailScrollPane);
      
      // Filter panel
      JPanel agFilterPane = new JPanel();
      // Two rows stacked vertically: status, model and missions on the first line; nation, HQ,
      // special and the display mode on the second.
      agFilterPane.setLayout(new BoxLayout(agFilterPane, BoxLayout.Y_AXIS));
      // Line 1
      JPanel agFilterPaneLine1 = new JPanel();
      agFilterPaneLine1.setLayout(new BoxLayout(agFilterPaneLine1, BoxLayout.X_AXIS));
      agFilterPaneLine1.setAlignmentX(Component.LEFT_ALIGNMENT);
      agFilterPaneLine1.setBorder(BorderFactory.createEmptyBorder(5,10,5,50));
      agFilterPane.add(agFilterPaneLine1);
      // Line 2
      JPanel agFilterPaneLine2 = new JPanel();
      agFilterPaneLine2.setLayout(new BoxLayout(agFilterPaneLine2, BoxLayout.X_AXIS));
      agFilterPane.add(agFilterPaneLine2);
      agFilterPaneLine2.setAlignmentX(Component.LEFT_ALIGNMENT);
      agFilterPaneLine2.setBorder(BorderFactory.createEmptyBorder(0,10,10,0));
      // Line 1
      JLabel agFilterLabel = new JLabel("Filter:");
      agFilterPaneLine1.add(agFilterLabel);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(10, 0)));
      // Line 1
      JLabel agStatusFiltLabel = new JLabel("Status:");
      agFilterPaneLine1.add(agStatusFiltLabel);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(3, 0)));
      agStatusFilter = new JComboBox<>();
      agStatusFilter.setMaximumSize(new Dimension(110, 25));
      // Every filter combo and radio button registers this object, so any change ends up in
      // actionPerformed.
      agStatusFilter.addActionListener(this);
      agFilterPaneLine1.add(agStatusFilter);
      // Line 1
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(10, 0)));
      JLabel agModelFiltLabel = new JLabel("Model:");
      agFilterPaneLine1.add(agModelFiltLabel);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(3, 0)));
      // Type combo: index 0 is All and index i+1 is aircraft type i. Choosing an entry reloads the
      // model combo with the matching planes.
      agTypeModeFilter= new JComboBox<>();
      agTypeModeFilter.setMaximumSize(new Dimension(45, 25));
      agTypeModeFilter.addActionListener(this);
      agFilterPaneLine1.add(agTypeModeFilter);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(3, 0)));
      agModelFilter = new JComboBox<>();
      agModelFilter.setMaximumSize(new Dimension(140, 25));
      agModelFilter.addActionListener(this);
      agFilterPaneLine1.add(agModelFilter);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(5, 0)));
      // Chooses whether the model filter matches each group's current plane (Flying) or its
      // upgrade plane (Upgrading).
      agModelModeFilter = new JComboBox<>();
      agModelModeFilter.setMaximumSize(new Dimension(90, 25));
      agModelModeFilter.addActionListener(this);
      agFilterPaneLine1.add(agModelModeFilter);
      // Line 1
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(10, 0)));
      JLabel agMissionFiltLabel = new JLabel("Mission:");
      agFilterPaneLine1.add(agMissionFiltLabel);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(3, 0)));
      agMissionFilter = new JComboBox<>();
      agMissionFilter.addActionListener(this);
      agFilterPaneLine1.add(agMissionFilter);
      // Line 1
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(10, 0)));
      JLabel agSecMissionFiltLabel = new JLabel("Sec Mission:");
      agFilterPaneLine1.add(agSecMissionFiltLabel);
      agFilterPaneLine1.add(Box.createRigidArea(new Dimension(3, 0)));
      agSecMissionFilter = new JComboBox<>();
      agSecMissionFilter.setMaximumSize(new Dimension(120, 25));
      agSecMissionFilter.addActionListener(this);
      agFilterPaneLine1.add(agSecMissionFilter);
      // Line 2
      JLabel agNationFiltLabel = new JLabel("Nation:");
      agFilterPaneLine2.add(agNationFiltLabel);
      agFilterPaneLine2.add(Box.createRigidArea(new Dimension(3, 0)));
      agNationFilter = new JComboBox<>();
      agNationFilter.addActionListener(this);
      agFilterPaneLine2.add(agNationFilter);
      // Line 2
      agFilterPaneLine2.add(Box.createRigidArea(new Dimension(10, 0)));
      JLabel agHQFiltLabel = new JLabel("HQ:");
      agFilterPaneLine2.add(agHQFiltLabel);
      agFilterPaneLine2.add(Box.createRigidArea(new Dimension(3, 0)));
      agHQFilter = new JComboBox<>();
      agHQFilter.setMaximumSize(new Dimension(275, 25));
      agHQFilter.addActionListener(this);
      // Shows up to 15 rows of the HQ tree before the drop-down scrolls.
      agHQFilter.setMaximumRowCount(15);
      agFilterPaneLine2.add(agHQFilter);
      // Line 2
      agFilterPaneLine2.add(Box.createRigidArea(new Dimension(12, 0)));
      JLabel agSpecialFiltLabel = new JLabel("Special:");
      agFilterPaneLine2.add(agSpecialFiltLabel);
      agFilterPaneLine2.add(Box.createRigidArea(new Dimension(3, 0)));
      agSpecialFilter = new JComboBox<>();
      agSpecialFilter.setMaximumSize(new Dimension(230, 25));
      agSpecialFilter.addActionListener(this);
      agFilterPaneLine2.add(agSpecialFilter);
      agFilterPaneLine2.add(Box.createRigidArea(new Dimension(15, 0)));
      JLabel showTitle = new JLabel("Show:");
      agFilterPaneLine2.add(showTitle);
      // Normal is preselected to match the ShowNormal call at the end of the constructor; the
      // ButtonGroup makes the two choices exclusive.
      modeButton = new JRadioButton("Normal");
      modeButton.setFont(vfont); 
      modeButton.setSelected(true);
      modeButton.addActionListener(this);
      agFilterPaneLine2.add(modeButton);
      contentButton = new JRadioButton("Patrol %");
      contentButton.setFont(vfont); 
      contentButton.addActionListener(this);
      agFilterPaneLine2.add(contentButton);
      ButtonGroup showBG = new ButtonGroup();
      showBG.add(modeButton);
      showBG.add(contentButton);
      // Add a second panel for buttons
      JPanel agButtonPane = new JPanel();
      agButtonPane.setLayout(new BoxLayout(agButtonPane, BoxLayout.X_AXIS));
      agButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      agButtonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
      agButtonPane.add(Box.createHorizontalGlue());

      agPilotsButton = new JButton("Pilots...");
      agPilotsButton.addActionListener(this);
      agButtonPane.add(agPilotsButton);
      agButtonPane.add(Box.createRigidArea(new Dimension(10, 0)));
 	  URL historyURL =  AirGroupsPanel.class.getResource("images/chart_line.gif");
 	  ImageIcon historyIcon = new ImageIcon(historyURL);
      agHistoryButton = new JButton("History...", historyIcon);
      agHistoryButton.addActionListener(this);
      agButtonPane.add(agHistoryButton);
      agButtonPane.add(Box.createRigidArea(new Dimension(10, 0)));
	  URL upgradeURL =  AirGroupsPanel.class.getResource("images/arrow_divide.gif");
	  ImageIcon upgradeIcon = new ImageIcon(upgradeURL);
      agUpgradeButton = new JButton("Upgrades...", upgradeIcon);
      agUpgradeButton.addActionListener(this);
      agButtonPane.add(agUpgradeButton);
      
      // Add the above to the table panel
      airgroupsPanel.add(agFilterPane);
      airgroupsPanel.add(theAGSplitPane);
      airgroupsPanel.add(agButtonPane);
      // Withdrawal starts hidden. Only the Withdrawal dates special filter shows it, and it is
      // hidden again when every filter returns to All.
      hideColumns(GROUPTABLECOL_WITHDRAW);

      // -------------------------------------------------------------------------------------------------------------------------------------
      
      // Set up the pilot table panel
      pilotsPanel = new JPanel();
      pilotsPanel.setLayout(new BoxLayout(pilotsPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Pilots", pilotsPanel);

		// Set up the table itself
      TableModel thePilotTableModel = new AbstractTableModel() {
				public static final long serialVersionUID = 0L;
 
			    public String getColumnName(int col) {
			        return colHeadersPilots[col];							// Column headers
			    }
			    public int getColumnCount() { 
			    	return colHeadersPilots.length;							// Our column count
			    }
			    public int getRowCount() { 
			    	return pilotList.size();								// Our row count
			    }
			    // Read-only pilot model with one row per pilotList element; row is a model index,
			    // and the column class comes from the first pilot, as in the air group table.
			    public Object getValueAt(int row, int col) {
			        switch (col) {
			        	case PILOTTABLECOL_ID:
			        		return pilotList.elementAt(row).GetID();
			        	case PILOTTABLECOL_RANK:
			        		return pilotList.elementAt(row).GetRankString();
			        	case PILOTTABLECOL_NAME:
			        		return pilotList.elementAt(row).GetName();
			        	case PILOTTABLECOL_GROUP:													// Are we assigned to a group or special location
			        		// If the pilot's group number matches an air group, shows the group
			        		// name with its location in parentheses; otherwise Mappings supplies
			        		// text for the number. The pilot location filters compare this text
			        		// with "Reserve" and "TRACOM".
			        		int grpID = pilotList.elementAt(row).GetGroupNumber();
			        		AirGroup ag = theInMemDB.GetAirGroup(grpID);
			        		if (ag != null)
			        			return ag.GetGroupName() + " (" + ag.GetLocation(theInMemDB) + ")";
			        		else
			        			return Mappings.PilotAltLocationString(grpID);
			        	case PILOTTABLECOL_AC:														// What plane type are we in
			        		// Same group lookup as the previous column, then the group's aircraft
			        		// name, or "Unknown aircraft " plus the model ID.
			        		grpID = pilotList.elementAt(row).GetGroupNumber();
			        		ag = theInMemDB.GetAirGroup(grpID);
			        		if (ag != null) {
			        			int acID = ag.GetAircraftModelID();
			        			Aircraft ac = theInMemDB.GetAircraft(acID);
			        			if (ac != null)
			        				return ac.GetName();
			        			else
			        				return "Unknown aircraft " + acID;
			        		}
			        		else
			        			return Mappings.PilotAltLocationString(grpID);
			        	case PILOTTABLECOL_TYPE:
				        	return pilotList.elementAt(row).GetPlaneTypeString();	
			        	case PILOTTABLECOL_EXP:
			        		return pilotList.elementAt(row).GetExperience();
			        	case PILOTTABLECOL_FAT:
			        		return pilotList.elementAt(row).GetFatigue();
			        	case PILOTTABLECOL_MISS:
			        		return pilotList.elementAt(row).GetMissions();
			        	case PILOTTABLECOL_KILLS:
			        		return pilotList.elementAt(row).GetKills();
			        	case PILOTTABLECOL_DELAY:
			        		// GetDelayStr turns the delay into text, so the column holds either a
			        		// day count or a yy/MM value; the custom comparator below sorts that
			        		// mix.
			        		int delay = pilotList.elementAt(row).GetDelay();
			        		return GetDelayStr(delay);
			        	case PILOTTABLECOL_NATION:
			        		return pilotList.elementAt(row).GetNationName();
			        	case PILOTTABLECOL_FATE:
			        		return pilotList.elementAt(row).GetFateString();
					   	default:			        			
			        		return "unknown";
			        }
			    }
			    
			    public Class<?> getColumnClass(int col) {
			        Class<?> retValue;
			        
			        if (col >= 0 && col < getColumnCount() && getRowCount() > 0) { 
			            // Same rule as the air group table: the class comes from the first pilot,
			            // so it is read only when the pilot list is not empty.
			            retValue = getValueAt(0, col).getClass();
			        }
			        else {
			            retValue = Object.class;
			        }
			        
			        return retValue;
			    }
			};
			thePilotsTable = new JTable(thePilotTableModel);

			// Set some information about the table
      thePilotsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      thePilotsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      // Set the widths
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_ID);
      co.setPreferredWidth(45);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_RANK);
      co.setPreferredWidth(45);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_NAME);
      co.setPreferredWidth(120);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_GROUP);
      co.setPreferredWidth(210);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_AC);
      co.setPreferredWidth(120);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_TYPE);
      co.setPreferredWidth(30);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_EXP);
      co.setPreferredWidth(45);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_FAT);
      co.setPreferredWidth(45);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_MISS);
      co.setPreferredWidth(55);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_KILLS);
      co.setPreferredWidth(45);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_DELAY);
      co.setPreferredWidth(45);
      co = thePilotsTable.getColumnModel().getColumn(PILOTTABLECOL_NATION);
      co.setPreferredWidth(100);
      
      // Set up the sorting
      pilotSorter = new TableRowSorter<TableModel>(thePilotTableModel);
      thePilotsTable.setRowSorter(pilotSorter);
      
      // Delay comparator: values are either a day count or a yy/MM date; the part after a slash is compared when the leading numbers are equal
      pilotSorter.setComparator(PILOTTABLECOL_DELAY, new Comparator<String>() {
  		// Orders delays by the number before any slash, and when those are equal, by the number
  		// after it. Day counts from GetDelayStr are at most 14, while yy/MM values start with the
  		// two-digit year, so a count like 9 is compared against a year number. Values in the same
  		// year then order by month.
  		public int compare(String o1, String o2) {
  			int year1 = 0;
  			int year2 = 0;
  			
  			int d1 = o1.indexOf('/');
  			int d2 = o2.indexOf('/');
  			
  			if(d1 != -1){
  				year1 = Integer.valueOf(o1.substring(0, d1));
  			}
  			else{
  				year1 = Integer.valueOf(o1);
  		    }
  			
  			if(d2 != -1)
  				year2 = Integer.valueOf(o2.substring(0, d2));
  			else
  				year2 = Integer.valueOf(o2);
  			
  			if(year1 > year2)
  				return 1;
  			else if(year1 < year2)
  				return -1;
  			else if (year1 == year2){
  				// Leading numbers are equal: compare month, if any
  				int month1 = Integer.valueOf(o1.substring(d1 + 1));
  				// For a plain count d is -1, so substring(d + 1) is the whole string. Two equal
  				// counts therefore give equal "months", and the comparison falls through to the
  				// end.
  				int month2 = Integer.valueOf(o2.substring(d2 + 1));
  				if(month1 > month2)
  					return 1;
  				else if(month1 < month2)
  		  			return -1;
  			}
  		// Reached when both parts are equal; string comparison then decides and gives 0 for
  		// identical values.
  		return o1.compareTo(o2);
  		}
  	});
      
      // Listen for selections from the list of pilots
      ListSelectionModel pltRowSM = thePilotsTable.getSelectionModel();
      // Records only the model index; the pilot tab has no detail panel.
      pltRowSM.addListSelectionListener(new ListSelectionListener() {
      	// When something is selected, remember which pilot it is
			public void valueChanged(ListSelectionEvent e) {
			    //Ignore extra messages.
			    if (e.getValueIsAdjusting()) return;
			 
			    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			    if (lsm.isSelectionEmpty()) {
			    	currSelectedPilot = -1;
			    }
			    else {
			        int selectedRow = lsm.getMinSelectionIndex();
			        currSelectedPilot = thePilotsTable.convertRowIndexToModel(selectedRow);		   	// Index of selected Pilot
			    }
			}
		});

      // Set up the scroll panel
      JScrollPane pilotScrollPane = new JScrollPane(thePilotsTable);
      pilotScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      JPanel pilotFilterPane = new JPanel();
      pilotFilterPane.setLayout(new BoxLayout(pilotFilterPane, BoxLayout.X_AXIS));
      pilotFilterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      pilotFilterPane.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
      JLabel pilotFilterLabel = new JLabel("Filter:");
      pilotFilterPane.add(pilotFilterLabel);
      pilotFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
      JLabel pilotACTypeFilterLabel = new JLabel("Aircraft Type:");
      pilotFilterPane.add(pilotACTypeFilterLabel);
      pilotFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));
      pilotACTypeFilter = new JComboBox<>();
      // The type items are the short type strings that also fill the pilot Type column, which the
      // pilot filter compares against exactly.
      pilotACTypeFilter.setMaximumSize(new Dimension(50, 25));
      pilotACTypeFilter.addActionListener(this);
      pilotFilterPane.add(pilotACTypeFilter);
	  pilotFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
      JLabel pilotLocFilterLabel = new JLabel("Location:");
      pilotFilterPane.add(pilotLocFilterLabel);
      pilotFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));
      pilotLocFilter = new JComboBox<>();
      pilotLocFilter.setMaximumSize(new Dimension(100, 25));
      pilotLocFilter.addActionListener(this);
      pilotFilterPane.add(pilotLocFilter);

      // Add a second panel for buttons
      JPanel pilotButtonPane = new JPanel();
      pilotButtonPane.setLayout(new BoxLayout(pilotButtonPane, BoxLayout.X_AXIS));
      pilotButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      pilotButtonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
      pilotButtonPane.add(Box.createHorizontalGlue());

      pilotHistoryButton = new JButton("History...", historyIcon);
      pilotHistoryButton.addActionListener(this);
      pilotButtonPane.add(pilotHistoryButton);
      
      // Add the above to the table panel
      pilotsPanel.add(pilotFilterPane);
      pilotsPanel.add(pilotScrollPane);
      pilotsPanel.add(pilotButtonPane);

      // -------------------------------------------------------------------------------------------------------------------------------------
      
      // Set up the pilot training pool table panel
      pilotPoolPanel = new JPanel();
      pilotPoolPanel.setLayout(new BoxLayout(pilotPoolPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Pilot Training Pool", pilotPoolPanel);
		// Set up the table itself
      TableModel thePilotPoolTableModel = new AbstractTableModel() {
				public static final long serialVersionUID = 0L;
 
			    public String getColumnName(int col) {
			        return colHeadersPilotPool[col];							// Column headers
			    }
			    public int getColumnCount() { 
			    	return colHeadersPilotPool.length;						// Our column count
			    }
			    public int getRowCount() { 
			    	return pltPoolList.size();								// Our row count
			    }
			    // Pool model with one row per pltPoolList element in nation order. The month
			    // columns join each row to the training pool entries for the same nation, and the
			    // pilots-needed column is computed from the air groups.
			    public Object getValueAt(int row, int col) {
			        switch (col) {
			        	case PILOTPOOLTABLECOL_NATION:
			        		return pltPoolList.elementAt(row).GetNationString();
			        	case PILOTPOOLTABLECOL_PILOTS:
			        		return pltPoolList.elementAt(row).GetPilotsAvail();
						case PILOTPOOLTABLECOL_EXP:
			        		return pltPoolList.elementAt(row).GetExperience();
			        	case PILOTPOOLTABLECOL_RATE:
			        		return pltPoolList.elementAt(row).GetRate();
			        	case PILOTPOOLTABLECOL_M13NUM:
			        		int n = pltPoolList.elementAt(row).GetNation();
			        		// The month columns come in pairs for intervals 0 to 3. When
			        		// GetPilotPool finds no entry for the nation and interval the cell
			        		// shows "?", so these columns can hold both numbers and text.
			        		PilotTrainingPool ptp = GetPilotPool(n, 0);
			        		if (ptp != null)
			        			return ptp.GetPilotsAvail();
			        		else
			        			return "?";
			    		case PILOTPOOLTABLECOL_M13EXP:
			        		n = pltPoolList.elementAt(row).GetNation();
			        		ptp = GetPilotPool(n, 0);
			        		if (ptp != null)
			        			return ptp.GetExperience();
			        		else
			        			return "?";
			        	case PILOTPOOLTABLECOL_M46NUM:
			        		n = pltPoolList.elementAt(row).GetNation();
			        		ptp = GetPilotPool(n, 1);
			        		if (ptp != null)
			        			return ptp.GetPilotsAvail();
			        		else
			        			return "?";
			    		case PILOTPOOLTABLECOL_M46EXP:
			        		n = pltPoolList.elementAt(row).GetNation();
			        		ptp = GetPilotPool(n, 1);
			        		if (ptp != null)
			        			return ptp.GetExperience();
			        		else
			        			return "?";
			        	case PILOTPOOLTABLECOL_M79NUM:
			        		n = pltPoolList.elementAt(row).GetNation();
			        		ptp = GetPilotPool(n, 2);
			        		if (ptp != null)
			        			return ptp.GetPilotsAvail();
			        		else
			        			return "?";
			    		case PILOTPOOLTABLECOL_M79EXP:
			        		n = pltPoolList.elementAt(row).GetNation();
			        		ptp = GetPilotPool(n, 2);
			        		if (ptp != null)
			        			return ptp.GetExperience();
			        		else
			        			return "?";
			        	case PILOTPOOLTABLECOL_M1012NUM:
			        		n = pltPoolList.elementAt(row).GetNation();
			        		ptp = GetPilotPool(n, 3);
			        		if (ptp != null)
			        			return ptp.GetPilotsAvail();
			        		else
			        			return "?";
				   	   case PILOTPOOLTABLECOL_M1012EXP:
				        	   n = pltPoolList.elementAt(row).GetNation();
				        	   ptp = GetPilotPool(n, 3);
				        	   if (ptp != null)
				        		   return ptp.GetExperience();
				        	   else
				        		   return "?";
				   	   case PILOTPOOLTABLECOL_PILOTNEED:
			        	   n = pltPoolList.elementAt(row).GetNation();
			        	   // Recomputed on each read of this cell by scanning every air group.
			        	   return GetPilotNeeded(n);
			        	default:
			        		return "unknown";
			        }
			    }
			    
			    public Class<?> getColumnClass(int col) {
			        Class<?> retValue;
			        
			        if (col >= 0 && col < getColumnCount() && getRowCount() > 0) { 
			            // The class comes from the first pool row, read only when pltPoolList is not
			            // empty.
			            retValue = getValueAt(0, col).getClass();
			        }
			        else {
			            retValue = Object.class;
			        }
			        
			        return retValue;
			    }
			};
			thePilotPoolTable = new JTable(thePilotPoolTableModel);

			// Set some information about the table
      thePilotPoolTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      thePilotPoolTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      // Set the widths
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_NATION);
      co.setPreferredWidth(120);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_PILOTS);
      co.setPreferredWidth(55);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_PILOTNEED);
      co.setPreferredWidth(100);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_EXP);
      co.setPreferredWidth(40);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_RATE);
      co.setPreferredWidth(80);   
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_M13NUM);
      co.setPreferredWidth(75);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_M13EXP);
      co.setPreferredWidth(85);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_M46NUM);
      co.setPreferredWidth(55);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_M79NUM);
      co.setPreferredWidth(55);
      co = thePilotPoolTable.getColumnModel().getColumn(PILOTPOOLTABLECOL_M1012EXP);
      co.setPreferredWidth(75);
      
      // Set up the sorting
      pilotPoolSorter = new TableRowSorter<TableModel>(thePilotPoolTableModel);
      // No custom comparators: the columns sort by the class taken from the first row.
      thePilotPoolTable.setRowSorter(pilotPoolSorter);
      
      // Listen for selections from the pilot pool list
      ListSelectionModel ptpRowSM = thePilotPoolTable.getSelectionModel();
      ptpRowSM.addListSelectionListener(new ListSelectionListener() {
      	// When something is selected, remember which pool row it is
			public void valueChanged(ListSelectionEvent e) {
			    //Ignore extra messages.
			    if (e.getValueIsAdjusting()) return;
			 
			    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			    if (lsm.isSelectionEmpty()) {
			    	currSelectedPTP = -1;
			    }
			    else {
			        int selectedRow = lsm.getMinSelectionIndex();
			        // This model index selects the PilotPool row that actionPerformed uses for the
			        // pool history.
			        currSelectedPTP = thePilotPoolTable.convertRowIndexToModel(selectedRow);		   	// Index of selected pool row
			    }
			}
		});

      // Set up the scroll panel
      JScrollPane pilotPoolScrollPane = new JScrollPane(thePilotPoolTable);
      pilotPoolScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      JPanel pilotPoolButtonPane = new JPanel();
      pilotPoolButtonPane.setLayout(new BoxLayout(pilotPoolButtonPane, BoxLayout.X_AXIS));
      pilotPoolButtonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      pilotPoolButtonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
      pilotPoolButtonPane.add(Box.createHorizontalGlue());

      pilotPoolHistoryButton = new JButton("History...", historyIcon);
      pilotPoolHistoryButton.addActionListener(this);
      pilotPoolButtonPane.add(pilotPoolHistoryButton);
      
      pilotPoolPanel.add(pilotPoolScrollPane);
      pilotPoolPanel.add(pilotPoolButtonPane);
      
      // ----------------------------------------------------------------------------
      // Listen to see if we are changing size
      thePanel.addComponentListener(new ComponentListener() {
          public void componentShown(ComponentEvent event) { } 
          public void componentHidden(ComponentEvent event) { }
          public void componentMoved(ComponentEvent event) { }
          // Keeps the tabbed pane's preferred size equal to the outer panel's size, so the
          // BoxLayout of thePanel stretches the tabs to fill it on each resize.
          public void componentResized(ComponentEvent evt) {
              Component c = (Component)evt.getSource();
       
              Dimension newSize = c.getSize();
              tabbedPane.setPreferredSize(newSize);
         }
      });      

      // FindDuplicateAircraft must come before PopulateCombos, whose LoadPlanes call reads
      // acNames. ShowNormal then sets column widths to match the preselected Normal button.
      FindDuplicateAircraft();		// Refresh the plane names
      PopulateCombos();				// Create combo box contents
      ShowNormal();					// Default to normal display
      
      // Lastly add to the main panel
      thePanel.add(tabbedPane);
	}
   
   /**
    * Patrol % view: hides the repair, reserve, max planes and nation columns and gives the target
    * and patrol percentage columns their widths.
    */
   private void ShowSearch() {
	   // Hides the columns we don't want to view
	   
	   // These ones to hide
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_REPAIR));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_RESERVE));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_MAX));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_NATION));
	   
	   // These ones to show
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_TARGET), 75);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_CAP), 55);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_LRCAP), 65);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_ASW), 55);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_SEARCH), 65);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_TRAIN), 60);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_REST), 55);
   }
   
   /**
    * The exact inverse of ShowSearch: the columns one hides are the columns the other shows, with
    * the Normal widths restored.
    */
   private void ShowNormal() {
	   // Hides the columns we don't want to view
	   
	   // These ones to hide
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_TARGET));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_CAP));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_LRCAP));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_ASW));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_SEARCH));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_TRAIN));
	   hideColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_REST));
	   
	   // These ones to show
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_REPAIR), 45);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_RESERVE), 55);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_MAX), 65);
	   showColumn(theAirGroupsTable.getColumnModel().getColumn(GROUPTABLECOL_NATION), 90);
   }

   /**
    * Hides a column by pinning its minimum, maximum and preferred widths to 0. The column stays in
    * the model, so filters, tooltips and CSV export still read its values.
    */
   private void hideColumn(TableColumn co) {
	   // Hides a particular column
	   
	   co.setMinWidth(0);
	   co.setMaxWidth(0);
	   co.setPreferredWidth(0);   
   }
   
   /**
    * Undoes hideColumn by using w as both the minimum and preferred width, with a 200 pixel
    * maximum.
    */
   private void showColumn(TableColumn co, int w) {
	   // Shows a particular column
	   
	   co.setMinWidth(w);
	   co.setMaxWidth(200);
	   co.setPreferredWidth(w);   
   }

   // Someone has requested something
   public void actionPerformed(ActionEvent e) {
	   
	   // Buttons are checked first and return at once, so a button press never rebuilds the row
	   // filters. With no group selected (-1) the press is ignored.
	   if (e.getSource() == agPilotsButton) {		// Pilots for this air group
		   if (currSelectedAG != -1) {
			   AirGroup ag = airgroupList.elementAt(currSelectedAG);
			   PilotPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Air Group Pilots", theInMemDB, ag, theDatabase);
		   }
		   return;
	   }	   
	   
	   if (e.getSource() == agHistoryButton) {	// air group history
		   if (currSelectedAG != -1) {
			   AirGroup ag = airgroupList.elementAt(currSelectedAG);
			   Vector<AirGroup> agHistory = ag.GetHistory(theInMemDB, theDatabase);		// Get the history for this AG
			   AirGroupHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Air Group History", theInMemDB, agHistory);
		   }
		   return;
	   }
	   
	   // Uses currSelectedPilot, a model index, so the right pilot is found however the pilot
	   // table is sorted.
	   if (e.getSource() == pilotHistoryButton) {	// Pilot history
		   if (currSelectedPilot != -1) {
			   Pilots plt = pilotList.elementAt(currSelectedPilot);
			   Vector<Pilots> pltHistory = plt.GetHistory(theInMemDB, theDatabase);		// Get the history for this pilot
			   PilotHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Pilot History", theInMemDB, pltHistory);
		   }
		   return;
	   }	
	   // Gathers the selected pool row's history plus four training pool histories, one per
	   // interval 0 to 3, all fetched from the database when the button is pressed.
	   if (e.getSource() == pilotPoolHistoryButton) {	// Pilot pool history
		   if (currSelectedPTP != -1) {
			   PilotPool pp = pltPoolList.elementAt(currSelectedPTP);
			   PilotTrainingPool ptp = pltTrainPoolList.elementAt(currSelectedPTP * 4);
			   Vector<PilotPool> ppHistory = pp.GetHistory(theInMemDB, theDatabase);
			   Vector<PilotTrainingPool> ptp0History = ptp.GetHistory(theInMemDB, theDatabase, 0);
			   Vector<PilotTrainingPool> ptp1History = ptp.GetHistory(theInMemDB, theDatabase, 1);
			   Vector<PilotTrainingPool> ptp2History = ptp.GetHistory(theInMemDB, theDatabase, 2);
			   Vector<PilotTrainingPool> ptp3History = ptp.GetHistory(theInMemDB, theDatabase, 3);
			   PPHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Pilot Training Pool History", theInMemDB, ppHistory, ptp0History, ptp1History, ptp2History, ptp3History);
		   }
		   return;
	   }	   
	   
	   // The upgrades popup receives the AirGroup itself rather than a history Vector.
	   if (e.getSource() == agUpgradeButton) {			// Upgrades for an AG
		   if (currSelectedAG != -1) {
			   AirGroup ag = airgroupList.elementAt(currSelectedAG);
			   AirGroupUpgradePopup.showDialog(thePanel, thePanel, "WitP Tracker AE Air Group Upgrades", theInMemDB, ag);
		   } 
		   return;
	   }
	   // Type filter changed
	   if (e.getSource() == agTypeModeFilter) {
		   // A new type changes which planes the model combo lists; execution then continues and
		   // rebuilds the row filter.
		   LoadPlanes();		// Reload as we have changed what type we want to show
	   }	   
	   else if (e.getSource() == agSpecialFilter) {									// Check that the mode has been set correctly
		   // Upgrade to and Upgrade to (path) need a named plane. If the model combo is at All, an
		   // error box appears and the special combo is reset to its first item, All. That reset
		   // raises another action event, which rebuilds the filter, and this call then returns.
		   String modelSetting = (String) agModelFilter.getSelectedItem();				// What model filter do we have
		   String specialSetting = (String) agSpecialFilter.getSelectedItem();			// What's the special filter setting
		   
		   // A combo with no items returns null, as the model combo does while PopulateCombos is
		   // still filling the special combo, so no check is made then.
		   if (modelSetting == null || specialSetting == null)
			   return;
		   else {
			   if (modelSetting.equals(AGMODELFILTER_ALL) && specialSetting.equals(AGSPECIALFILTER_UPTO)) {
				   JOptionPane.showMessageDialog(thePanel, "A specific model must be selected", "Error", JOptionPane.ERROR_MESSAGE);
				   agSpecialFilter.setSelectedIndex(0);
				   return;
			   }
			   if (modelSetting.equals(AGMODELFILTER_ALL) && specialSetting.equals(AGSPECIALFILTER_UPTO_PATH)) {
				   JOptionPane.showMessageDialog(thePanel, "A specific model must be selected", "Error", JOptionPane.ERROR_MESSAGE);
				   agSpecialFilter.setSelectedIndex(0);
				   return;
			   }			   
		   }
	   }
	  else if (e.getSource() == modeButton) {		// Change to normal mode
		   // The mode buttons only change column visibility and return without touching any
		   // filter.
		   ShowNormal();
		   return;
	   }	
	  else if (e.getSource() == contentButton) {	// Change to patrol % mode
		   ShowSearch();
		   return;
	   } 
	   
	   // Something with filters has changed, so we need to update what we are showing
	   // Check if the airgroups panel is visible
	   if (airgroupsPanel.isVisible()) {
		   // JTabbedPane keeps only the selected tab's component visible, so this test decides
		   // whether the air group or the pilot filter is rebuilt.
		   String currentStatusFilterValue = (String) agStatusFilter.getSelectedItem();
		   String currentTypeFilterValue = (String) agTypeModeFilter.getSelectedItem();
		   String currentModelFilterValue = (String) agModelFilter.getSelectedItem();
		   String currentMissionFilterValue = (String) agMissionFilter.getSelectedItem();
		   String currentSecMissionFilterValue = (String) agSecMissionFilter.getSelectedItem();
		   String currentHQFilterValue = (String) agHQFilter.getSelectedItem();
		   String currentSpecialFilterValue = (String) agSpecialFilter.getSelectedItem();
		   String currentNationFilterValue = (String) agNationFilter.getSelectedItem();
		   
		   // Any null selection (an empty combo) removes the filter, so every row shows.
		   if (currentStatusFilterValue == null || currentModelFilterValue == null || currentHQFilterValue == null || currentSpecialFilterValue == null
				   || currentTypeFilterValue == null || currentMissionFilterValue == null || currentNationFilterValue == null || currentSecMissionFilterValue == null)
			   agSorter.setRowFilter(null);
		   else if (currentStatusFilterValue.equals(AGSTATUSFILTER_ALL) && currentTypeFilterValue.equals(AGTYPEFILTER_ALL) && currentModelFilterValue.equals(AGMODELFILTER_ALL) 
				   && currentMissionFilterValue.equals(AGMISSIONFILTER_ALL) && currentSecMissionFilterValue.equals(AGMISSIONFILTER_ALL) && currentHQFilterValue.equals(AGHQFILTER_ALL) 
				   && currentSpecialFilterValue.equals(AGSPECIALFILTER_ALL) && currentNationFilterValue.equals(AGNATIONFILTER_ALL) ) {
			   // With every filter at All no row filter is set, and the Withdrawal column, which
			   // the Withdrawal dates filter may have shown, is hidden again.
			   agSorter.setRowFilter(null);
			   hideColumns(GROUPTABLECOL_WITHDRAW);		// Hide the withdrawal date column 
		   }
		   else {
			   // Ok, at least one setting is not All, so let's find out
			   RowFilter<Object, Object> agFilter = new RowFilter<Object, Object>() {
				    // The sorter calls this for each model row whenever it refilters. Each test
				    // sets one flag that starts true, and the row is kept only if all seven flags
				    // stay true.
				    public boolean include(Entry<? extends Object, ? extends Object> entry) {
				    	boolean statusPart = true;
				    	boolean modelPart = true;
				    	boolean hqPart = true;
				    	boolean specialPart = true;
				    	boolean missionPart = true;
				    	boolean nationPart = true;
				    	boolean missionSecPart = true;
				    	
				    	String statusSetting = (String) agStatusFilter.getSelectedItem();
				    	String typeSetting = (String) agTypeModeFilter.getSelectedItem();
				    	String modelSetting = (String) agModelFilter.getSelectedItem();
				    	String modelModeSetting = (String) agModelModeFilter.getSelectedItem();
				        String missionSetting = (String) agMissionFilter.getSelectedItem();
				        String missionSecSetting = (String) agSecMissionFilter.getSelectedItem();
				    	String hqSetting = (String) agHQFilter.getSelectedItem();
				    	// PopulateCombos indents child HQs with leading spaces; trimming them lets
				    	// the entry be compared with the HQ column text.
				    	hqSetting = hqSetting.trim();
				    	String specialSetting = (String) agSpecialFilter.getSelectedItem();
				    	String nationSetting = (String) agNationFilter.getSelectedItem();
	
				        // Check on status
				    	if (statusSetting.equals(AGSTATUSFILTER_ALL))
				    		statusPart = true;
				    	else {
				        	// Active drops rows whose Location contains "Delay", and Reinforcement
				        	// keeps only those rows.
				        	String loc = entry.getStringValue(GROUPTABLECOL_LOC);
				        	boolean delay = loc.contains("Delay");
				        	if (statusSetting.equals(AGSTATUSFILTER_ACTIVE) && delay)
				        		statusPart = false;
				        	else if (statusSetting.equals(AGSTATUSFILTER_REINFORCE) && !delay)
				        		statusPart = false;
				        	else
				        		statusPart = true;
				    	}
				        	
				        // Check for model, either specific or just by type
				    	if (typeSetting.equals(AGTYPEFILTER_ALL) && modelSetting.equals(AGMODELFILTER_ALL))
				    		modelPart = true;
				    	else {
				    		// Flying compares the group's current plane. At model index 0 (All),
				    		// the plane's short type string is tested against the type combo;
				    		// otherwise the group's plane ID must equal the named model's ID. The
				    		// Upgrading branch below repeats these steps with the upgrade plane.
				    		if (modelModeSetting.equals(AGMODELMODEFILTER_FLY)) {
				    			// Looking at the current model setting
					    		int modelSel = agModelFilter.getSelectedIndex();								// If 0, that all
					    		String nation = "";
					    		String acName = modelSetting;
					     	 	if (modelSetting.contains("<")) {
					     	 		// Names made unique by FindDuplicateAircraft end in "
					     	 		// <Nation>". The nation is the text between '<' and the final
					     	 		// character, and the name stops one character before '<' to
					     	 		// drop the space, so "ABC <XY>" gives the name "ABC" and the
					     	 		// nation "XY".
					     	 		nation = modelSetting.substring(modelSetting.indexOf('<')+1, modelSetting.length() - 1);
					     	 		acName = modelSetting.substring(0,  modelSetting.indexOf('<') - 1);		// Since we have "Model <Nation>", get just the model part
					     	 	}
					    		Aircraft acSelected = theInMemDB.GetAircraft(acName, nation);					// Find the plane info
					    		// Model column 0 holds the ID; getStringValue returns its text,
					    		// which is parsed back to find the group.
					    		int id = Integer.valueOf(entry.getStringValue(0));						// Get the airgroup id
					    		AirGroup ag = theInMemDB.GetAirGroup(id);									// Look up airgroup info
					    		int model = ag.GetAircraftModelID();										// Current Plane setting
					    		Aircraft ac = theInMemDB.GetAircraft(model);								// Look this one up
					    		// Can we just use the type instead
					    		if (modelSel == 0 && ac != null && ac.GetShortTypeString() == typeSetting) {
					    			modelPart = true;
					    		}
					    		else if (modelSel != 0 && acSelected != null && ac != null && ac.GetID() == acSelected.GetID()) {
					    			modelPart = true;
					    		}
					    		else {
					    			modelPart = false;
					    		}
					    	}
					    	else {		// Upgrading
					    		int modelSel = agModelFilter.getSelectedIndex();								// If 0, that all
					    		String nation = "";
					    		String acName = modelSetting;
					     	 	if (modelSetting.contains("<")) {
					     	 		nation = modelSetting.substring(modelSetting.indexOf('<')+1, modelSetting.length() - 1);
					     	 		acName = modelSetting.substring(0,  modelSetting.indexOf('<') - 1);		// Since we have "Model <Nation>", get just the model part
					     	 	}
					    		Aircraft acSelected = theInMemDB.GetAircraft(acName, nation);					// Find the plane info
					    		int id = Integer.valueOf(entry.getStringValue(0));						// Get the airgroup id
					    		AirGroup ag = theInMemDB.GetAirGroup(id);									// Look up airgroup info
					    		
					    		// When the upgrade ID equals the current model, ID 0 is looked up
					    		// instead, matching the case the upgrade column shows as "No
					    		// upgrade".
					    		int model = ag.GetUpgradeModelID();											// Plane upgrade setting
					    		
					    		if(model == ag.GetAircraftModelID())										// Overwrite No Upgrade
					    			model = 0;
					    		
					    		Aircraft ac = theInMemDB.GetAircraft(model);								// Look this one up
					    		// Can we just use the type instead
					    		if (modelSel == 0 && ac != null && ac.GetShortTypeString() == typeSetting) {
					    			modelPart = true;
					    		}
					    		else if (modelSel != 0 && acSelected != null && ac != null && ac.GetID() == acSelected.GetID()) {
					    			modelPart = true;
					    		}
					    		else {
					    			modelPart = false;
					    		}
					    	}
				    	}
	
				    	// Check for mission pair
				    	if (missionSetting.equals(AGMISSIONFILTER_ALL))
				    		missionPart = true;
				    	else {
				    		// The mission tests compare the combo text with the group's primary
				    		// mission here and its secondary mission below; a group that cannot be
				    		// found keeps its flag true.
				    		int id = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_ID));						// Get the airgroup id
				    		AirGroup ag = theInMemDB.GetAirGroup(id);									// Look up airgroup info
				    		if (ag != null) {
				    			if (missionSetting.equals(ag.GetPrimaryMission()))
				    				missionPart = true;
				    			else
				    				missionPart = false;
				    		}
				    	}
				    	// Check for sec mission pair
				    	if (missionSecSetting.equals(AGMISSIONFILTER_ALL))
				    		missionSecPart = true;
				    	else {
				    		int id = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_ID));						// Get the airgroup id
				    		AirGroup ag = theInMemDB.GetAirGroup(id);									// Look up airgroup info
				    		if (ag != null) {
				    			if (missionSecSetting.equals(ag.GetSecondaryMission()))
				    				missionSecPart = true;
				    			else
				    				missionSecPart = false;
				    		}
				    	}
	
		    			// Check for HQ setting
				    	if (hqSetting.equals(AGHQFILTER_ALL))
				    		hqPart = true;
				    	else if (hqSetting.equals(entry.getStringValue(GROUPTABLECOL_HQ)))
				    		hqPart = true;
		    			else
		    				hqPart = false;
	
				    	// Check for nation filter
				    	if (nationSetting.equals(AGNATIONFILTER_ALL))
				    		nationPart = true;
				    	else if  ((entry.getStringValue(GROUPTABLECOL_NATION)).equals(nationSetting)) 
		    				nationPart = true;
				    	else
		    				nationPart = false;
				    	
	
		    			// Check for special
				    	if (specialSetting.equals(AGSPECIALFILTER_ALL))
				    		specialPart = true;
				    	else if (specialSetting.equals(AGSPECIALFILTER_LACKPILOT)) {
				    		// Insufficient Pilots keeps non-delayed groups whose pilot count, the
				    		// number before the first space of the Pilots text, is below ready +
				    		// repair + reserve. For example ready 10, repair 2, reserve 4 and 14
				    		// pilots gives 14 < 16, so the row stays.
				    		int ready = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_READY));
				    		int repair = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_REPAIR));
				    		int reserve = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_RESERVE));
				    		String pilotStr = entry.getStringValue(GROUPTABLECOL_PILOTS);
				    		int pilotSpace = pilotStr.indexOf(' ');
				    		int pilots = Integer.valueOf(pilotStr.substring(0, pilotSpace));
				    		boolean delay = entry.getStringValue(GROUPTABLECOL_LOC).contains("Delay");
			    			if (pilots < ready + repair + reserve && !delay)
			    				specialPart = true;
			    			else
			    				specialPart = false;
				    	}
				    	else if (specialSetting.equals(AGSPECIALFILTER_LACKAC)) {
				    		// Insufficient Aircraft keeps non-delayed groups whose max planes
				    		// exceed ready + repair + reserve: max 18 against 10 + 2 + 4 = 16 is
				    		// kept.
				    		int ready = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_READY));
				    		int repair = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_REPAIR));
				    		int reserve = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_RESERVE));
				    		int max = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_MAX));
				    		boolean delay = entry.getStringValue(GROUPTABLECOL_LOC).contains("Delay");
			    			if (max > ready + repair + reserve && !delay)
			    				specialPart = true;
			    			else
			    				specialPart = false;
				    	}
				    	else if (specialSetting.equals(AGSPECIALFILTER_LACKAC_RA)) {
				    		// Same test as Insufficient Aircraft, but the Reinf Avail text must
				    		// also read "Yes".
				    		int ready = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_READY));
				    		int repair = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_REPAIR));
				    		int reserve = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_RESERVE));
				    		int max = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_MAX));
				    		String reinfA = entry.getStringValue(GROUPTABLECOL_REINFAVAIL);
				    		boolean delay = entry.getStringValue(GROUPTABLECOL_LOC).contains("Delay");
			    			if (max > ready + repair + reserve && !delay && reinfA.equalsIgnoreCase("Yes"))
			    				specialPart = true;
			    			else
			    				specialPart = false;
				    	}
				    	else if (specialSetting.equals(AGSPECIALFILTER_NOUP)) {
				       		// Matches the exact upgrade column text, which the model produces for
				       		// an upgrade ID of 0 or one equal to the current plane.
				       		String up = entry.getStringValue(GROUPTABLECOL_UPGRADE);
			    			if (up.equals("No upgrade"))
			    				specialPart = true;
			    			else
			    				specialPart = false;				    		
				    	}
				    	else if (specialSetting.equals(AGSPECIALFILTER_UPTO)) {
				    		// Upgrade to keeps groups whose upgrade list, current plane or set
				    		// upgrade holds the named plane's ID; an unknown name leaves the ID at
				    		// 0. A match also forces modelPart true, so the model test cannot drop
				    		// the row.
				    		String nation = "";
				    		String acName = modelSetting;
				     	 	if (modelSetting.contains("<")) {
				     	 		nation = modelSetting.substring(modelSetting.indexOf('<')+1, modelSetting.length() - 1);
				     	 		acName = modelSetting.substring(0,  modelSetting.indexOf('<') - 1);		// Since we have "Model <Nation>", get just the model part
				     	 	}
				    		Aircraft ac = theInMemDB.GetAircraft(acName, nation);					// Find the plane info
				    		int id = 0;
				    		if (ac != null)
				    			id = ac.GetID();														// Look up the ID for it
				    		int airgroupID = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_ID));
				    		AirGroup ag = theInMemDB.GetAirGroup(airgroupID);							// Find the airgroup
				    		Vector <AirGroupUpgrade> upgradeList = ag.GetUpgradeList();					// Upgrades for this group
				    		boolean upPart = false;
				    		for (int i = 0; i < upgradeList.size(); i++) {
				    			if (upgradeList.elementAt(i).GetNum() == id)
				    				upPart = true;
				    		}
	
				    		if (!upPart && ag.GetAircraftModelID() != id && ag.GetUpgradeModelID() != id)
				    			specialPart = false;
				    		else {
				    			specialPart = true;
				    			modelPart = true;
				    		}
				    	}
				    	else if (specialSetting.equals(AGSPECIALFILTER_UPTO_PATH)) {
				    		// Upgrade to (path) applies the same tests as Upgrade to, and also
				    		// accepts an upgrade list entry whose plane has the named plane's
				    		// nation, type and attribute value, even with a different ID.
				    		String nation = "";
				    		String acName = modelSetting;
				    		if (modelSetting.contains("<")) {
				     	 		nation = modelSetting.substring(modelSetting.indexOf('<')+1, modelSetting.length() - 1);
				     	 		acName = modelSetting.substring(0,  modelSetting.indexOf('<') - 1);		// Since we have "Model <Nation>", get just the model part
				     	 	}
				    		Aircraft ac = theInMemDB.GetAircraft(acName, nation);					// Find the plane info
				    		int id = 0;
				    		int attribute_needed = 0;
				    		int nationality = 0;
				    		int type = 0;
				    		if (ac != null) {															// Look up the ID for it
				    			id = ac.GetID();	
				    			attribute_needed = ac.GetAttributes();
				    			nationality = ac.GetNation();
				    			type = ac.GetType();
				    		}
				    		int airgroupID = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_ID));
				    		AirGroup ag = theInMemDB.GetAirGroup(airgroupID);							// Find the airgroup
				    		Vector <AirGroupUpgrade> upgradeList = ag.GetUpgradeList();					// Upgrades for this group
				    		Aircraft ac_temp;
				    		int ac_temp_attrib;
				    		boolean upPart = false;
				    		boolean upPart_attr = false;
				    		
				    		for (int i = 0; i < upgradeList.size(); i++) {
				    			if (upgradeList.elementAt(i).GetNum() == id)
				    				upPart = true;
				    			else {
				    				ac_temp = theInMemDB.GetAircraft(upgradeList.elementAt(i).GetNum());
				    				if (ac_temp != null) {
				    					if (ac_temp.GetNation() == nationality && ac_temp.GetType() == type) {
				    						ac_temp_attrib = ac_temp.GetAttributes();
				    						if (ac_temp_attrib == attribute_needed)
				    							upPart_attr = true;
				    					}
				    				}
				    			}
				    		}
				    		
				    		if (!upPart && !upPart_attr && ag.GetAircraftModelID() != id && ag.GetUpgradeModelID() != id)
				    			specialPart = false;
				    		else {
				    			specialPart = true;
				    			modelPart = true;
				    		}
				    	}
				    	else if (specialSetting.equals(AGSPECIALFILTER_WITHDRAW)) {
				    		// Withdrawal dates keeps rows whose Withdrawal value parses above 0.
				    		// showColumns runs for every row tested, so the Withdrawal column is
				    		// visible while this filter is set.
				    		int with = Integer.parseInt(entry.getStringValue(GROUPTABLECOL_WITHDRAW));
				        	showColumns(GROUPTABLECOL_WITHDRAW, 80);
			    			if (with > 0)
			    				specialPart = true;
			    			else
			    				specialPart = false;
				    	}
				    	else if(specialSetting.equals(AGSPECIALFILTER_PILOTONE)) {
				    		// Only show groups with a pilot whose delay is 1
				    		int id = Integer.valueOf(entry.getStringValue(GROUPTABLECOL_ID)); // Get the airgroup id
				    		AirGroup ag = theInMemDB.GetAirGroup(id); // Look up airgroup info
				    		// A group that cannot be found is dropped; otherwise
				    		// GetPilotsDelay_One must return a positive count.
				    		if (ag != null) {
				    			if (ag.GetPilotsDelay_One() > 0)
				    				specialPart = true;
				    			else
				    				specialPart = false;
				    		} else {
				    			specialPart = false;
				    		}
				    	}
	
				    	if (statusPart && modelPart && hqPart && specialPart && missionPart && nationPart && missionSecPart)
				    		return true;
				    	else
				    		return false;
				    }
				};
				
				// Apply the filter 
				agSorter.setRowFilter(agFilter);
		   }
	   }
	   // Pilots panel is visible
	   else if (pilotsPanel.isVisible()) {
		   // Pilot filters follow the same pattern: a null selection or both combos at All removes
		   // the filter; otherwise a RowFilter combines a type test and a location test, and both
		   // must pass.
		   String currentpilotFilterValue = (String) pilotACTypeFilter.getSelectedItem();
		   String currentpilotLocFilterValue = (String) pilotLocFilter.getSelectedItem();
		   
		   if (currentpilotFilterValue == null || currentpilotLocFilterValue == null)
			   pilotSorter.setRowFilter(null);
		   else if (currentpilotFilterValue.equals(PILOTACTYPEFILTER_ALL) && currentpilotLocFilterValue.equals(PILOTLOCFILTER_ALL)) {
			   pilotSorter.setRowFilter(null);
		   }
		   else {
			   // Ok, at least one setting is not All, so let's find out
			   RowFilter<Object, Object> pltFilter = new RowFilter<Object, Object>() {
				    public boolean include(Entry<? extends Object, ? extends Object> entry) {
				        boolean pilotPart = true;
				        boolean locPart = true;
				        
				        String pilotSetting = (String) pilotACTypeFilter.getSelectedItem();
				        // The Type column text is compared exactly with the selected type string.
				        String planeModel = entry.getStringValue(PILOTTABLECOL_TYPE);
				    	String pilotLocSetting = (String) pilotLocFilter.getSelectedItem();
				        
				    	// Check on whether the model
				    	if (pilotSetting.equals(PILOTACTYPEFILTER_ALL))
				    		pilotPart = true;
				    	else if (planeModel.equals(pilotSetting))
				    		pilotPart = true;
				    	else
				    		pilotPart = false;
				    	
				    	// Check on location matches
				    	if (pilotLocSetting.equals(PILOTLOCFILTER_ALL))
				    		locPart = true;
				    	else if (pilotLocSetting.equals(PILOTLOCFILTER_TCM)) {
				    		// TRACOM and Reserve must match the whole Air Group column text,
				    		// ignoring case, so a pilot shown as "group name (location)" does not
				    		// match them.
				    		String location = entry.getStringValue(PILOTTABLECOL_GROUP);
				    		if (location.equalsIgnoreCase("TRACOM"))
				    			locPart = true;
				    		else
				    			locPart = false;
				    	}
				    	else if (pilotLocSetting.equals(PILOTLOCFILTER_RES)) {
				    		String location = entry.getStringValue(PILOTTABLECOL_GROUP);
				    		if (location.equalsIgnoreCase("Reserve"))
				    			locPart = true;
				    		else
				    			locPart = false;
				    	}
				    	else if (pilotLocSetting.equals(PILOTLOCFILTER_GRPR)) {
				    		String location = entry.getStringValue(PILOTTABLECOL_GROUP);
				    		boolean delay = false;
				    		// A delay containing '/' is a yy/MM value from GetDelayStr, meaning a
				    		// delay over 14 days; otherwise the text is a day count, and any count
				    		// above 0 counts as delayed.
				    		if (entry.getStringValue(PILOTTABLECOL_DELAY).contains("/")){
				    			delay = true;
				    		}else if(Integer.parseInt(entry.getStringValue(PILOTTABLECOL_DELAY)) > 0){
				    			delay = true;
				    		}else
				    			delay = false;
				    		// Group Reserve needs a delayed pilot outside Reserve and TRACOM; the
				    		// inner delay test repeats the outer one, so only the TRACOM check
				    		// decides there.
				    		if (!location.equalsIgnoreCase("Reserve") && delay) {
				    			if (!location.equalsIgnoreCase("TRACOM") && delay) {
				    				locPart = true;
				    			} else
				    				locPart = false;
				    		}else
				    			locPart = false;
				    	}	
				    	else if (pilotLocSetting.equals(PILOTLOCFILTER_GRP)) {
				    		String location = entry.getStringValue(PILOTTABLECOL_GROUP);
				    		boolean delay = false;
				    		if (entry.getStringValue(PILOTTABLECOL_DELAY).contains("/")){
				    			delay = true;
				    		}else if(Integer.parseInt(entry.getStringValue(PILOTTABLECOL_DELAY)) > 0){
				    			delay = true;
				    		}else
				    			delay = false;
				    		// Group needs a pilot outside Reserve and TRACOM with no delay, the
				    		// complement of Group Reserve among pilots outside those two
				    		// locations.
				    		if (!location.equalsIgnoreCase("Reserve") && !location.equalsIgnoreCase("TRACOM") && !delay) {
				    				locPart = true;
				    		} else
				    			locPart = false;
				    	}						    	
				    	
				    	if (pilotPart && locPart)
				    		return true;
				    	else
				    		return false;
				    }
				};
				
				// Apply the filter 
				pilotSorter.setRowFilter(pltFilter);
		   }
	   }
   }
   
   // Show a particular AG vector entry in the details area
   private void ShowSelectedAG(AirGroup ag) {
	   // Fills every value label of the detail panel from one AirGroup. The image label is changed
	   // only when both a plane and its icon are found; otherwise it keeps its previous image.
	   int acModel = ag.GetAircraftModelID();								// Plane in this group
	   Aircraft ac = theInMemDB.GetAircraft(acModel);
	   if (ac != null) {
		   
		   // Get the image
 		   ImageIcon icon = theInMemDB.GetImageDB().GetPlaneSideIcon(ac.GetID(), ac.GetBitmap());
   		   if (icon != null)
   			   this.theSelectedImage.setIcon(icon);							// Set the image
	   }
	   
	   // Set up the details from the air group structure
	   this.theSelectedID.setText(String.valueOf(ag.GetID()));				// Group number
	   this.theSelectedName.setText(ag.GetGroupName());						// Group name
	   if (ac != null)
		   this.theSelectedModel.setText(ac.GetName());						// Aircraft model name
	   else
		   this.theSelectedModel.setText("Unknown model " + acModel);
	   this.theSelectedLocation.setText(ag.GetLocation(theInMemDB));		// Location
	   this.theSelectedMaxAC.setText(String.valueOf(ag.GetMaxPlanes()));	// Max aircraft planes
	   this.theSelectedHQ.setText(ag.GetHQString(theInMemDB));				// Parent HQ
	   this.theSelectedNation.setText(ag.GetNationString());				// Nation
	   int acUpgrade = ag.GetUpgradeModelID();								// New aircraft model
	   // An upgrade ID of 0 shows "No upgrade", and an ID with no aircraft shows "Unknown model "
	   // plus the ID.
	   if (acUpgrade != 0) {												// Valid entry?
		   Aircraft upac = theInMemDB.GetAircraft(acUpgrade);
		   if (upac != null)
			   this.theSelectedUpgrade.setText(upac.GetName());					// The upgrade name
		   else
			   this.theSelectedUpgrade.setText("Unknown model " + acUpgrade);
	   }
	   else
		   this.theSelectedUpgrade.setText("No upgrade");
	   this.theSelectedReadyAC.setText(String.valueOf(ag.GetReady()));		// Ready planes
	   this.theSelectedRepairAC.setText(String.valueOf(ag.GetRepairing()));	// Repairing planes
	   this.theSelectedReserveAC.setText(String.valueOf(ag.GetReserve()));	// Reserve planes
	   this.theSelectedPilots.setText(ag.GetPilotsAvailableString());
	   this.theSelectedExp.setText(String.valueOf(ag.GetExperience()));		// Experience
	   this.theSelectedMorale.setText(String.valueOf(ag.GetMorale()));		// Morale
	   this.theSelectedFatigue.setText(String.valueOf(ag.GetFatigue()));	// Fatigue
	   
	   // Figure out leader
	   Leader lead = ag.GetLeader(theInMemDB);
	   // The leader tooltip is HTML so its three parts break onto separate lines at the br tags. A
	   // leader that cannot be found shows its ID in the label instead.
	   String leaderTooltip;
	   if (lead != null) {
		   this.theSelectedLeader.setText(lead.GetNameAndRank());							// Leader
			leaderTooltip = "<html>" + lead.GetNameAndRank();
			leaderTooltip += "<br>Lead: " + lead.GetLeadership() + " Aggr: " + lead.GetAggression();
			leaderTooltip += "<br>Air: " + lead.GetAirSkill();
			leaderTooltip += "</html>";
		   
	   }
	   else {
		   this.theSelectedLeader.setText("Unknown leader (" + ag.GetLeaderID() + ")");
		   leaderTooltip = "";
	   }
	   this.theSelectedLeaderMagIcon.setToolTipText(leaderTooltip);
	   this.theSelectedPilotMagIcon.setToolTipText(ag.GetPilotSummary(true));
	   
	   this.theSelectedKills.setText(String.valueOf(ag.GetKills()));		// Kills
	   this.theSelectedPrimary.setText(ag.GetPrimaryMission());				// Primary
	   this.theSelectedSecondary.setText(ag.GetSecondaryMission());			// Secondary
	   this.theSelectedTarget.setText(ag.GetTarget(theInMemDB));			// Target
	   this.theSelectedSupply.setText(String.valueOf(ag.GetSupplyUse(theInMemDB)));	// Supply use
	   this.theSelectedAltitude.setText(String.valueOf(ag.GetAltitude()));	// Altitude
	   this.theSelectedRange.setText(String.valueOf(ag.GetRange()));		// Range
   }
   
   // Populate all the combo boxes  and other option lists
   // This should be called after any data load has happened
   public void PopulateCombos() {
	   // Fills the fixed filter choices, the side's nations, the models and missions, the HQ tree
	   // and the aircraft types. Adding the first item to an empty combo selects it and raises an
	   // action event, so actionPerformed runs while other combos are still empty and must accept
	   // null selections.
	   agStatusFilter.addItem(AGSTATUSFILTER_ALL);		
	   agStatusFilter.addItem(AGSTATUSFILTER_ACTIVE);		
	   agStatusFilter.addItem(AGSTATUSFILTER_REINFORCE);		
	   agSpecialFilter.addItem(AGSPECIALFILTER_ALL);		
	   agSpecialFilter.addItem(AGSPECIALFILTER_LACKPILOT);		
	   agSpecialFilter.addItem(AGSPECIALFILTER_LACKAC);		
	   agSpecialFilter.addItem(AGSPECIALFILTER_LACKAC_RA);		
	   agSpecialFilter.addItem(AGSPECIALFILTER_NOUP);		
	   agSpecialFilter.addItem(AGSPECIALFILTER_UPTO);
	   agSpecialFilter.addItem(AGSPECIALFILTER_UPTO_PATH);
	   agSpecialFilter.addItem(AGSPECIALFILTER_WITHDRAW);
	   agSpecialFilter.addItem(AGSPECIALFILTER_PILOTONE);
       // Sizes the special drop-down to show all nine choices without scrolling.
       agSpecialFilter.setMaximumRowCount(agSpecialFilter.getItemCount());	

	   agTypeModeFilter.addItem(AGTYPEFILTER_ALL);		
	   agModelFilter.addItem(AGMODELFILTER_ALL);		
	   agModelModeFilter.addItem(AGMODELMODEFILTER_FLY);		
	   agModelModeFilter.addItem(AGMODELMODEFILTER_UP);	
	   agHQFilter.addItem(AGHQFILTER_ALL);		
	   agMissionFilter.addItem(AGMISSIONFILTER_ALL);		
	   agSecMissionFilter.addItem(AGMISSIONFILTER_ALL);		
	   
	   pilotLocFilter.addItem(PILOTLOCFILTER_ALL);
	   pilotLocFilter.addItem(PILOTLOCFILTER_GRP);
	   pilotLocFilter.addItem(PILOTLOCFILTER_GRPR);
	   pilotLocFilter.addItem(PILOTLOCFILTER_RES);
	   pilotLocFilter.addItem(PILOTLOCFILTER_TCM);
	   agNationFilter.addItem(AGNATIONFILTER_ALL);		
	   
	   // The Japanese side lists two nations, and any other side lists the fourteen below.
	   int side = theInMemDB.GetCurrentGameSide();
	   if (side == Mappings.SIDE_JAPAN) {
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJARMY));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJNAVY));
	   }
	   else {	   
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USNAVY));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USARMY));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USMARINES));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_AUSTRALIAN));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_NZ));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_BRITISH));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_FRENCH));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_DUTCH));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_CHINESE));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_SOVIET));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_INDIAN));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_CW));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_PHIL));
		   agNationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_CANADIAN));
	   }

	   // LoadPlanes reads acNames, so FindDuplicateAircraft must already have run.
	   LoadPlanes();
	   LoadMissions();

	   // Iterate through the list of units and check for parents and children
	   Vector<LCU> lcuList = theInMemDB.GetLCUList();
	   // Three parallel arrays describe each collected HQ: its name, its own index and its
	   // parent's index, with lastIndex counting the filled entries.
	   int[] parentIndex = new int[100];			// Room for 100 HQs
	   int[] hqIndex = new int[100];
	   String[] hqName	= new String[100];
	   int lastIndex = 0;
	   Iterator<LCU> lcuIt = lcuList.iterator();
	   
	   while (lcuIt.hasNext()) {
		   LCU anLCU = lcuIt.next();
		   // Collects each HQ unit that at least one air group names as its HQ; the break stops
		   // after the first such group, so each HQ is added once.
		   if (anLCU.GetType() == Mappings.LOCTYPE_HQ) {
			   // An HQ, so check if any air group uses it
			   Iterator<AirGroup> agIt = airgroupList.iterator();
			   while (agIt.hasNext()) {
				   AirGroup ag = agIt.next();
				   if (ag.GetHQ() == anLCU.GetIndex()) {				   
					   hqName[lastIndex] = anLCU.GetFullName();
					   hqIndex[lastIndex] = anLCU.GetIndex();
					   parentIndex[lastIndex] = anLCU.GetHQ();
					   lastIndex++;
					   break;
				   }
			   }
		   } 
	   }
	   // Now find me my parents if I don't have them. ie I'm a child and someone else isn't
	   for (int i = 0; i < lastIndex; i++) {
		   // An HQ whose parent index differs from its own has a parent, and a parent not yet
		   // collected is appended. The loop re-reads lastIndex, so appended parents are checked
		   // in turn and the chain is followed upward: group HQ 12 with parent 5 adds 5, then 5's
		   // parent if that is missing.
		   if (hqIndex[i] != parentIndex[i]) {
			   // Parent exists?
			   boolean found = false;
			   for (int j = 0; j < lastIndex; j++) {
				   if (hqIndex[j] == parentIndex[i] && i != j)
					   found = true;
			   }
			   if (found == false) {
				   LCU missingHQ = theInMemDB.GetLCU(parentIndex[i]);
				   if (missingHQ != null) {
					   hqName[lastIndex] = missingHQ.GetFullName();
					   hqIndex[lastIndex] = missingHQ.GetIndex();
					   parentIndex[lastIndex] = missingHQ.GetHQ();
					   lastIndex++;
				   } 
			   }
		   }
	   }

	   // An HQ whose parent is itself is a root. Its children, grandchildren and
	   // great-grandchildren follow it, indented by 5, 10 and 15 spaces. Deeper levels, and HQs
	   // whose chain does not reach a root in the list, are not added.
	   for (int i = 0; i < lastIndex; i++) {
		   if (parentIndex[i] == hqIndex[i]) {				// Parent maybe
			   agHQFilter.addItem(hqName[i]);
			   for (int j = 0; j < lastIndex; j++) {
				   if (parentIndex[j] == hqIndex[i] && i != j) {			// mine
					   agHQFilter.addItem("     " + hqName[j]);
					   for (int k = 0; k < lastIndex; k++) {
						   if (parentIndex[k] == hqIndex[j] && j != k) {
							   agHQFilter.addItem("          " + hqName[k]);
							   for (int m = 0; m < lastIndex; m++) {
								   if (parentIndex[m] == hqIndex[k] && k != m) {
									   agHQFilter.addItem("               " + hqName[m]); 
								   }
							   }
						   }
					   }
				   }
			   }
		   }  
	   }
	   // The independent ship entry is appended after the tree; the filter compares it with the HQ
	   // column like any other entry.
	   agHQFilter.addItem(AGHQFILTER_SHIP);		
	   pilotACTypeFilter.addItem(PILOTACTYPEFILTER_ALL);
	   // Populate aircraft type
	   for (int i = 0; i <= Mappings.MAX_AIRCRAFT_TYPES; i++) {		
		   // Types 0 to MAX_AIRCRAFT_TYPES inclusive follow All, so combo index i+1 is type i;
		   // LoadPlanes relies on this offset.
		   agTypeModeFilter.addItem(Mappings.AircraftTypeStringSmall(i));
		   pilotACTypeFilter.addItem(Mappings.AircraftTypeStringSmall(i));
	   }
   }
   
   // Load in the planes
   private void LoadPlanes() {
	   // Iterate through the aircraft and add them in if for our side and of the selected type
	   agModelFilter.removeAllItems();
	   // Rebuilt from scratch on each type change: All first, then the sorted names of this side's
	   // planes of the chosen type.
	   agModelFilter.addItem(AGMODELFILTER_ALL); 
	   Vector<Aircraft> acList = theInMemDB.GetAircraftList();
	   Iterator<Aircraft>  acIt = acList.iterator();
	   Vector<String> showList = new Vector<String>();
	   // Get the current filter setting
       int typeSetting = agTypeModeFilter.getSelectedIndex();
	   
	   while (acIt.hasNext()) { 
		   Aircraft ac = acIt.next();
		   // Planes with ID 600 or more belong to the Japanese side and the rest to the Allies; &&
		   // binds tighter than ||, so each side test pairs with its own range. Type index 0 keeps
		   // every type, and otherwise index 3, for example, keeps type 2.
		   if (side == Mappings.SIDE_JAPAN && ac.GetID() >= 600 || side == Mappings.SIDE_ALLIES && ac.GetID() < 600) { 
			   // Now do we match the filter
			   if (typeSetting == 0 || ac.GetType() == typeSetting - 1)
				   showList.add(acNames[ac.GetID()]);
		   }
	   }
	   // Sorting is by plain string order, so duplicate names with nation suffixes end up ordered
	   // by nation.
	   Collections.sort(showList);
	   Iterator<String> showListIt = showList.iterator(); 
	   while (showListIt.hasNext()) {
		   String show = showListIt.next();
		   agModelFilter.addItem(show);
	   }
   }
   
   // Load in the missions
   private void LoadMissions() {
	   // Populate the missions
	   for (int i = 1; i < 17; i++) {		
		   // Mission numbers 1 to 16 go into both mission combos in the same order, after All.
		   agMissionFilter.addItem(Mappings.MissionTypeString(i));
		   agSecMissionFilter.addItem(Mappings.MissionTypeString(i));
	   }
   }
   
   private void FindDuplicateAircraft() {
	   // Works in two passes: first each plane's name is copied into acNames by ID, then every
	   // pair is compared and both planes of a shared name get a " <Nation>" suffix. The contains
	   // check stops a plane that matches several others from getting a second suffix. For
	   // example, two planes named X from nations A and B become "X <A>" and "X <B>".
	   Vector<Aircraft> acInfoList = theInMemDB.GetAircraftList();
	   int maxAC = acInfoList.size();

	   for (int i  = 0; i < maxAC; i++) {
		   int id = acInfoList.elementAt(i).GetID();
		   acNames[id] = acInfoList.elementAt(i).GetName();
	   }

	   for (int i  = 0; i < maxAC - 1; i++) {
		   for (int j = i + 1; j < maxAC; j++) {
			   String aName = acInfoList.elementAt(i).GetName();
			   String bName = acInfoList.elementAt(j).GetName();
			   if (aName.equals(bName)) {
				   String aNat = acInfoList.elementAt(i).GetNationString();
				   String bNat = acInfoList.elementAt(j).GetNationString();
				   int aId = acInfoList.elementAt(i).GetID();
				   int bId = acInfoList.elementAt(j).GetID();
				   if (!acNames[aId].contains("<"))
					   acNames[aId] = acNames[aId] + " <" + aNat + ">";
				   if (!acNames[bId].contains("<"))
					   acNames[bId] = acNames[bId] + " <" + bNat + ">";
			   }
		   }
	   } 
   }
   
   /**
    * Sums max planes minus available pilots over groups of nation n that have delay 0, fragment
    * number 0 and a non-zero base ID. Groups at 18/15 and 12/12 give 3 + 0 = 3, and a group with
    * more pilots than planes lowers the total.
    */
   public int GetPilotNeeded(int n) {
	   int retVal = 0;
	   
	   Vector<AirGroup> agList = airgroupList;
	   Iterator <AirGroup> agIt = agList.iterator();
	   while (agIt.hasNext()) {
		   AirGroup anAG = agIt.next();
		   if (anAG.GetDelay() == 0) {							// Only count those not in delay
			   if (anAG.GetNationID() == n && anAG.GetFragmentNum() == 0 && anAG.GetBaseID() != 0)
				   retVal += (anAG.GetMaxPlanes() - anAG.GetPilotsAvailable());
		   }
	   }
	   return retVal;
   }
   
   // Get the right pilot information for this nation/interval count
   public PilotTrainingPool GetPilotPool(int n, int interval) {
	   // Returns the first entry matching both nation and interval, or null, which the pool table
	   // shows as "?".
	   Iterator<PilotTrainingPool> ptpIt = pltTrainPoolList.iterator();
	   while (ptpIt.hasNext()) {
		   PilotTrainingPool ptp = ptpIt.next();
		   if (ptp.GetNation() == n && ptp.GetInterval() == interval)
			   return ptp;
	   }
	   return null;
   }
   
   // Exports the main table to a .CSV file
   public void ExportToCSV(File theFile, boolean filter, boolean airTable) {
	   // Writes model rows in model order with every column, hidden ones included, each value
	   // quoted, so the user's sort order is not kept. With filter true, rows the sorter filters
	   // out (view index -1) are skipped. airTable picks the air group table, and otherwise the
	   // pilot table is written.
	   TableModel mod;
	   int visrow = 0;
	   try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
		   
		   if (airTable)
			   mod = theAirGroupsTable.getModel();
		   else
			   mod = thePilotsTable.getModel();
			   
	       int rows = mod.getRowCount();								// Number of rows
	       int cols = mod.getColumnCount();								// Number of columns
	       
	       // Do the header row
	       for (int col = 0; col < cols; col++) {
	    	   // Header names are quoted but their contents are not escaped.
	    	   output.write("\"" + mod.getColumnName(col) + "\"");		// Stick in quotes as group names can have commas in
	    	   if (col < cols - 1)
	    		   output.write(',');
	       }
	       output.newLine();
	       
	       // Iterate through the rows
	       for (int row = 0; row < rows; row++) {
	    	   if (airTable)
	    		   visrow = theAirGroupsTable.convertRowIndexToView(row);		// What row of the table is this?
	    	   else
	    		   visrow = thePilotsTable.convertRowIndexToView(row);
	    	   
		       if( !filter || (filter && visrow != -1)){					// row must be in the table to save
			       for (int col = 0; col < cols; col++) {
			    	   // Doubling each embedded quote keeps the field valid CSV: a note reading
			    	   // say "x" is written with each quote doubled inside the outer quotes.
			    	   String colVal = mod.getValueAt(row, col).toString();
			    	   // Double any quotes inside the value
			    	   output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
			    	   if (col < cols - 1)
			    		   output.write(',');
			       }
			       output.newLine();
		       }
	       }
	       output.close();
	   }
	    catch (FileNotFoundException fnf) {
	    	// Failures are reported only on standard output; the caller gets no sign that the
	    	// export failed.
	    	System.out.println("ERROR: Cannot open CSV file.");
	    }
	    catch (IOException io) {
	    	System.out.println("ERROR: IO Exception writing the CSV file.");
	    }	    	
   }
   
   // Show columns
   public void showColumns(int col, int size){
	   // Takes a model column index and maps it to its view index before changing the widths, so
	   // it reaches the intended column even after the user drags columns.
	   int viewCol = theAirGroupsTable.convertColumnIndexToView(col);
	   theAirGroupsTable.getColumnModel().getColumn(viewCol).setMinWidth(size);
	   theAirGroupsTable.getColumnModel().getColumn(viewCol).setMaxWidth(200);
	   theAirGroupsTable.getColumnModel().getColumn(viewCol).setPreferredWidth(size);	   
   }
   
   // Hide columns
   public void hideColumns(int col){
	   // Uses the same model-to-view mapping as showColumns, pinning all three widths to 0.
	   int viewCol = theAirGroupsTable.convertColumnIndexToView(col);
	   theAirGroupsTable.getColumnModel().getColumn(viewCol).setMinWidth(0);
	   theAirGroupsTable.getColumnModel().getColumn(viewCol).setMaxWidth(0);
	   theAirGroupsTable.getColumnModel().getColumn(viewCol).setPreferredWidth(0);	   
   }
   
   // Delays over 14 days are shown as the yy/MM date they end
   private String GetDelayStr(int delay){
	   // A delay of 14 days or less is returned as the plain count. A longer delay is added to the
	   // current turn's date and shown as two-digit year, slash, two-digit month, the form the
	   // delay comparator and the Group filters expect.
	   int day = theInMemDB.GetCurrentTurnDay();
	   int month = theInMemDB.GetCurrentTurnMonth();
	   int year = theInMemDB.GetCurrentTurnYear();
	   if(delay > 14){
				// GregorianCalendar months start at 0, hence month - 1; adding days lets the
				// calendar roll over into later months and years.
				Calendar calendar = new GregorianCalendar(year, month - 1, day);
				calendar.add(Calendar.DAY_OF_MONTH, delay);
				SimpleDateFormat sdf = new SimpleDateFormat("yy'/'MM");
				return sdf.format(calendar.getTime());
			}
	   else
		   return delay + "";

   }
   
   /**
    * Tells each table its data changed, so the cells are read again and the sorters re-sort and
    * refilter; call after the underlying Vectors change.
    */
   public void Refresh() {
	   // Refresh the air group, pilot and pilot pool tabs
	   ((AbstractTableModel) theAirGroupsTable.getModel()).fireTableDataChanged();
	   ((AbstractTableModel) thePilotsTable.getModel()).fireTableDataChanged();
	   ((AbstractTableModel) thePilotPoolTable.getModel()).fireTableDataChanged();
   }
   
   /**
    * Returns the outer panel holding the three tabs, for embedding in a window.
    */
   public JPanel GetPanel() {
	   return thePanel;
   }
}
