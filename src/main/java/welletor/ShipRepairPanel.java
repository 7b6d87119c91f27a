/*
 * Builds a two-tab Swing panel for reviewing ship damage and port repair capacity, and hands it
 * out through GetPanel. The ship tab shows a sortable, filterable table over shipInfoList, and
 * selecting a row loads that ship's history into a second table below it. The port tab shows a
 * tree table whose root portInfoTree holds the current side's ports, each with its berthed damaged
 * ships as child nodes. PortTableRowSorter orders the ports by rearranging the root's children,
 * and port filtering parks rejected ports under the separate root portInfoTreeHidden.
 * RefreshShipList must run before RefreshPortList, because port nodes take their ship children
 * from shipInfoList. All four filter combo boxes report to actionPerformed, which acts on
 * whichever tab is visible.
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
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import treetable.AbstractTreeTableModel;
import treetable.JTreeTable;
import treetable.TreeTableModel;

/**
 * The panel registers itself as the ActionListener of every filter combo box, so actionPerformed
 * is the single entry point for filter changes in both tabs.
 */
public class ShipRepairPanel implements ActionListener
{
	private JPanel thePanel;
	private JPanel shipPanel;

	private JTable theShipTable;
	private JTable theShipHistoryTable;
	private JTable thePortShipTable;
	private JTreeTable thePortTable;
	private JScrollPane shipHistScrollPane;
	private JScrollPane portShipHistoryScrollPane;	

    /**
     * Damaged ships shown in the ship table, and also the source of the ship nodes placed under
     * ports; the ship model uses its row numbers directly as indexes into this vector.
     */
    private Vector<DamagedShip> shipInfoList;
    /**
     * Root of the visible port tree; it is created once and afterwards only emptied and refilled,
     * so the tree-table model built on it keeps pointing at the live root.
     */
    private DefaultMutableTreeNode portInfoTree = null;
    /**
     * Second root holding the port nodes rejected by the port filters; actionPerformed moves every
     * node back from here before it filters again.
     */
    private DefaultMutableTreeNode portInfoTreeHidden = null;

    /**
     * History of the ship selected in the ship tab; ShowSelectedShip replaces this reference, and
     * the history model reads the field on every call, so it sees the new vector.
     */
    private Vector<Ship> shipHistoryList;
    /**
     * Port-tab counterpart of shipHistoryList, filled when a ship node is selected in the port
     * tree.
     */
    private Vector<Ship> portShipHistoryList;
 
	private InMemoryDB theInMemDB;
	private Database theDatabase;
    /**
     * Model-row index of the ship selected in the ship table, or -1 when nothing is selected; the
     * selection listener sets it after converting the view row.
     */
    private int currShipSelected = -1;
    
    private TableRowSorter<TableModel> shipSorter; 
    private TableRowSorter<TableModel> portSorter; 
    private TableRowSorter<TableModel> shipHistorySorter; 
    private TableRowSorter<TableModel> portShipHistorySorter;
    
    /**
     * Header order must match the TABLECOL constants below, which index both this array and the
     * switch in the ship table model.
     */
    private String[] shipColHeaders = { "Ship", "Location", "System", "Flotation", "Engine", "Fires", 
    									"Devices", "Rep Mode", "Rep Pri", "Rep Delay", "Tons", "VP", "Min. Yard", "Min. Port" };
    /**
     * Shared by both history tables; order must match the HISTTABLECOL constants.
     */
    private String[] shipHistColHeaders = { "Turn", "Location", "System", "Flotation", "Maj Flt", "Engine", "Maj Eng", "Fires", "Devices", "Mode", "Priority" };
    /**
     * Order must match the PORTTABLE constants; ship rows in the tree reuse these same columns for
     * their own labelled fields.
     */
    private String[] portColHeaders = { "Port", "Region", "Size", "Supply", "Ships", "Tot damage", "Tot tons", "Port Cap", "Repair Cap", "Yard + PRA", "Misc" };
    private JComboBox shipLocFilter;
    private JComboBox shipClassFilter;
    private JComboBox portRegionFilter;
    private JComboBox portShipFilter;

    /**
     * Model column indexes of the ship table; they are compile-time constants so they can serve as
     * case labels in the model's switch.
     */
    private final int TABLECOL_SHIP = 0;
    private final int TABLECOL_LOC = 1;
    private final int TABLECOL_SYSTEM = 2;
    private final int TABLECOL_FLOAT = 3;
    private final int TABLECOL_ENGINE = 4;
    private final int TABLECOL_FIRES = 5;
    private final int TABLECOL_DEVICE = 6;
    private final int TABLECOL_REPMODE = 7;
    private final int TABLECOL_REPPRI = 8;
    private final int TABLECOL_REPDELAY = 9;
    private final int TABLECOL_TON = 10;
    private final int TABLECOL_VP = 11;
    private final int TABLECOL_REPYARD = 12;
    private final int TABLECOL_PORTREQ = 13;

    /**
     * Model column indexes shared by the ship history table and the port ship history table.
     */
    private final int HISTTABLECOL_TURN = 0;
    private final int HISTTABLECOL_LOCATION = 1;
    private final int HISTTABLECOL_SYSTEM = 2;
    private final int HISTTABLECOL_FLOAT = 3;
    private final int HISTTABLECOL_MAJFLOAT = 4;    
    private final int HISTTABLECOL_ENGINE = 5;
    private final int HISTTABLECOL_MAJENGINE = 6;    
    private final int HISTTABLECOL_FIRES = 7;    
    private final int HISTTABLECOL_WEAPON = 8;
    private final int HISTTABLECOL_MODE = 9;
    private final int HISTTABLECOL_PRIORITY = 10;

    private final int PORTTABLE_NAME = 0;
    private final int PORTTABLE_REGION = 1;
    private final int PORTTABLE_SIZE = 2;
    private final int PORTTABLE_SUPPLY = 3;
    private final int PORTTABLE_SHIPS = 4;
    private final int PORTTABLE_DAMAGE = 5;
    private final int PORTTABLE_TON = 6;
    private final int PORTTABLE_PCAPACITY = 7;
    private final int PORTTABLE_RCAPACITY = 8;
    private final int PORTTABLE_REPAIR = 9;
    private final int PORTTABLE_MISC = 10;
    
    /**
     * actionPerformed and the row filter compare the selected combo item against these strings
     * with equals, so the shown text also serves as the key.
     */
    private final String SHIPLOCFILT_ALL = "All";
    private final String SHIPLOCFILT_PORT = "Port";
    private final String SHIPLOCFILT_TF = "TF";

    private final String SHIPCLASSFILT_ALL = "All";
    private final String SHIPCLASSFILT_CVCVLCVE = "CV/CVL/CVE";
    private final String SHIPCLASSFILT_BBBC = "BB/BC";
    private final String SHIPCLASSFILT_CA = "CA/CL/CLAA/CS";
    private final String SHIPCLASSFILT_DD = "DD/DE";
    private final String SHIPCLASSFILT_APD = "APD";

    /**
     * SetRegionList puts these two entries first, at indexes 0 and 1, ahead of the map region
     * names; actionPerformed treats any index above 1 as a named region.
     */
    private final String PORTREGIONFILT_ALL = "All";
    private final String PORTREGIONFILT_SHIPYARD = "Repair Yard";
    
    private final String PORTSHIPFILT_ALL = "All";
    private final String PORTSHIPFILT_WITH = "Ships berthed";
    private final String PORTSHIPFILT_WITHOUT = "No ships berthed";
    
	/**
	 * Builds both tabs, wires their listeners and fills the data. The ship table exists before
	 * RefreshShipList runs, because that method fires a change on the table's model.
	 * RefreshPortList runs before PortTreeTableModel is created, because the model is rooted at
	 * portInfoTree, which RefreshPortList creates on its first call.
	 */
	public ShipRepairPanel(InMemoryDB theDB, Database theDatabase)
	{
		thePanel = new JPanel();
		theInMemDB = theDB;
		this.theDatabase = theDatabase;

        shipInfoList = new Vector<DamagedShip>();
        shipHistoryList = new Vector<Ship>();
        portShipHistoryList = new Vector<Ship>();
        
		final JTabbedPane tabbedPane = new JTabbedPane();
		shipPanel = new JPanel();
		shipPanel.setLayout(new BoxLayout(shipPanel,BoxLayout.PAGE_AXIS));
		tabbedPane.addTab("Ship view", shipPanel);
        
        // Create the ship list table
        TableModel theShipTableModel = new AbstractTableModel()
        {
	      	public static final long serialVersionUID = 0;

        	@Override
        	public String getColumnName(int col)
	        {
    	        return shipColHeaders[col];
        	}

	        public int getColumnCount()
    	    {
        	    return shipColHeaders.length;
	        }

	        public int getRowCount()
	        {
	            return shipInfoList.size();
	        }

	        // Each value is read live from the DamagedShip at the model row, and several of them
	        // need lookups in theInMemDB. The empty-list guard lets getColumnClass probe row 0 of
	        // an empty table and get a String back instead of an index error.
	        public Object getValueAt(int row, int col)
	        {
	            if (shipInfoList.size() == 0)
	            	{ return " "; }

	            switch(col)
	            {
	            case TABLECOL_SHIP:
	                return shipInfoList.elementAt(row).GetFullShipName(theInMemDB);
	            case TABLECOL_LOC:
	                return shipInfoList.elementAt(row).GetLocation(theInMemDB);
	            case TABLECOL_SYSTEM:
	                return shipInfoList.elementAt(row).GetSystemDamage();
	            case TABLECOL_FLOAT:
	            	{
			            // Flotation and engine cells combine two counts in one string: flotation
			            // 12 with 3 major gives "12 (3)", while 12 with no major gives plain "12".
			            // The comparators set later parse exactly this shape.
			            String flt = shipInfoList.elementAt(row).GetFlotationDamage() + "";
			            int majFlt = shipInfoList.elementAt(row).GetMajorFlotationDamage();
			            if (majFlt > 0) 
			            	flt = flt + " (" + majFlt + ")";
			            return flt;	
	            	}
	            case TABLECOL_ENGINE:
            		{
		            String eng = shipInfoList.elementAt(row).GetEngineDamage() + "";
		            int majEng = shipInfoList.elementAt(row).GetMajorEngineDamage();
		            if (majEng > 0) 
		            	eng = eng + " (" + majEng + ")";
            		return eng;
            		}
	            case TABLECOL_FIRES:
	                return shipInfoList.elementAt(row).GetFireDamage();
	            case TABLECOL_DEVICE:
	                return shipInfoList.elementAt(row).GetDamagedWeaponTotal();
	            case TABLECOL_REPMODE:
	                return shipInfoList.elementAt(row).GetRepairModeString();
	            case TABLECOL_REPPRI:
	                return shipInfoList.elementAt(row).GetRepairPriorityString();
	            case TABLECOL_REPDELAY:
	            	return shipInfoList.elementAt(row).GetRepairDelay();
	            case TABLECOL_TON:
	            	return shipInfoList.elementAt(row).GetTonnage(theInMemDB);
	            case TABLECOL_VP:
	            	return shipInfoList.elementAt(row).GetVictoryPoints(theInMemDB);
	            case TABLECOL_REPYARD:
	            	{
	            		// The yard column is the class tonnage in thousands by integer division,
	            		// so a 35500-ton class shows 35; an unknown class shows "?".
	            		ShipClass cl = theInMemDB.GetShipClass(shipInfoList.elementAt(row).GetClassID());
	            		if (cl != null)
	            			return cl.GetTonnage() / 1000;
	            		else
	            			return "?";
	            	}
	            case TABLECOL_PORTREQ:
	            	{
	            		// The port column asks theInMemDB to turn the class tonnage into a port
	            		// capacity figure, and again shows "?" when no class is found.
	            		ShipClass cl = theInMemDB.GetShipClass(shipInfoList.elementAt(row).GetClassID());
	            		if (cl != null)
	            			return theInMemDB.GetShiptoPortCapacity(cl.GetTonnage());
	            		else
	            			return "?";
	 	            }	                
	            default:
	                return " ";	                
	            }
	        }

	    	// Need custom method for this to make sorting work
	    	@Override
	        public Class<?> getColumnClass(int col)
	        {
	        	// Listed numeric columns report Integer so the sorter compares them as numbers.
	        	// Flotation and Engine are listed too although their cells are strings; they get
	        	// their own comparators below. Any other column takes the class of its row-0
	        	// value, which is a String on an empty list because of the guard in getValueAt.
	        	Class<?> retValue;
	        	
	        	if ((col == TABLECOL_SYSTEM) || (col == TABLECOL_FLOAT) || (col == TABLECOL_FIRES) || 
	        			(col == TABLECOL_DEVICE) || (col == TABLECOL_VP) || (col == TABLECOL_TON) || (col == TABLECOL_ENGINE))
	        		retValue = Integer.class;
	        	else if ((col >= 0) && (col < getColumnCount())) 
	            	retValue = getValueAt(0, col).getClass();
	            	else
	            		retValue = Object.class;
	            return retValue;
	        }	        
    	};

        // TableModel contructed, now create the table itself
        theShipTable = new JTable(theShipTableModel);
        // Single selection ties the history table to one ship; AUTO_RESIZE_OFF keeps the preferred
        // widths set below and lets the scroll pane scroll sideways.
        theShipTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        theShipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
		ListSelectionModel rowSM = theShipTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() 
		{
		    public void valueChanged(ListSelectionEvent e)
		    {
			//Ignore extra messages.
			    if (e.getValueIsAdjusting()) return;
		
			    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			    if (lsm.isSelectionEmpty())
			    {
			        // With no selection the history list is emptied through ShowSelectedShip(null,
			        // true), and the history model is told its data changed, since it cannot
			        // notice a change to the vector by itself.
			        currShipSelected = -1;
			    	ShowSelectedShip(null, true);
                	AbstractTableModel atm = (AbstractTableModel)theShipHistoryTable.getModel();
                	atm.fireTableDataChanged();
			    }
			    else
			    {
			        // The selection model reports view rows; once sorting or filtering is active a
			        // view row differs from the index into shipInfoList, so it is converted before
			        // the lookup.
			        int selectedRow = lsm.getMinSelectionIndex();
                    // Remap the selected row if the table is sorted
			        currShipSelected = theShipTable.convertRowIndexToModel(selectedRow);
			    	ShowSelectedShip(shipInfoList.elementAt(currShipSelected), true);
                	AbstractTableModel atm = (AbstractTableModel)theShipHistoryTable.getModel();
                	atm.fireTableDataChanged();
			    }
			}
		});

        // The comparators below and the row filters set in actionPerformed are all attached to
        // this sorter, which wraps the same model the table uses.
        shipSorter = new TableRowSorter<TableModel>(theShipTableModel);
        theShipTable.setRowSorter(shipSorter);
        
        // With auto-resize off these preferred widths become the starting widths. Rep Mode, Rep
        // Pri, Rep Delay and Min. Port keep the default width.
        TableColumn co = theShipTable.getColumnModel().getColumn(TABLECOL_SHIP);
        co.setPreferredWidth(150);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_LOC);
        co.setPreferredWidth(100);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_SYSTEM);
        co.setPreferredWidth(60);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_FLOAT);
        co.setPreferredWidth(60);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_ENGINE);
        co.setPreferredWidth(60);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_FIRES);
        co.setPreferredWidth(60);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_DEVICE);
        co.setPreferredWidth(60);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_TON);
        co.setPreferredWidth(50);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_VP);
        co.setPreferredWidth(50);
        co = theShipTable.getColumnModel().getColumn(TABLECOL_REPYARD);
        co.setPreferredWidth(80);
        
        // Sorts the "n (m)" flotation strings by the key n*100+m. For "12 (3)" the '(' sits at
        // index 3, the main count is parsed from "12" (the substring stops before the space) and
        // the major count from the "3" inside the brackets, giving 1203. "13" has no bracket and
        // gives 1300, so it sorts after. The key assumes the major count stays below 100.
        shipSorter.setComparator(TABLECOL_FLOAT, new Comparator<String>()
        {
        	@Override
        	public int compare(String o1, String o2) 
        	{
        		int p1 = o1.indexOf('(');
        		int f1 = (p1 == -1)?(Integer.valueOf(o1).intValue()):(Integer.valueOf(o1.substring(0, p1-1)).intValue());
        		int f1m = (p1 == -1)?0:(Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1)).intValue());
        		int p2 = o2.indexOf('(');
        		int f2 = (p2 == -1)?(Integer.valueOf(o2).intValue()):(Integer.valueOf(o2.substring(0, p2-1)).intValue());
        		int f2m = (p2 == -1)?0:(Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1)).intValue());
        		return (f1 * 100 + f1m) - (f2 * 100 + f2m);
        	}
        });

        // Same parsing and ordering for the "n (m)" strings of the engine column.
        shipSorter.setComparator(TABLECOL_ENGINE, new Comparator<String>()
        {
        	@Override
        	public int compare(String o1, String o2) 
        	{
        		int p1 = o1.indexOf('(');
        		int f1 = (p1 == -1)?(Integer.valueOf(o1).intValue()):(Integer.valueOf(o1.substring(0, p1-1)).intValue());
        		int f1m = (p1 == -1)?0:(Integer.valueOf(o1.substring(p1 + 1, o1.length() - 1)).intValue());
        		int p2 = o2.indexOf('(');
        		int f2 = (p2 == -1)?(Integer.valueOf(o2).intValue()):(Integer.valueOf(o2.substring(0, p2-1)).intValue());
        		int f2m = (p2 == -1)?0:(Integer.valueOf(o2.substring(p2 + 1, o2.length() - 1)).intValue());
        		return (f1 * 100 + f1m) - (f2 * 100 + f2m);
        	}
        });

        JScrollPane scrollPane = new JScrollPane(theShipTable);
        
        // Create the ship history table
        TableModel theShipHistoryTableModel = new AbstractTableModel()
        {
	      	public static final long serialVersionUID = 0;

        	@Override
        	public String getColumnName(int col)
	        {
    	        return shipHistColHeaders[col];
        	}

	        public int getColumnCount()
    	    {
        	    return shipHistColHeaders.length;
	        }

	        public int getRowCount()
	        {
	            return shipHistoryList.size();
	        }

	        // Uses the same getters as the ship table, but each damage value comes back as a raw
	        // Integer, with the major counts in columns of their own. The ArrowRenderer set on
	        // several of these columns splits each integer into a shown count and an arrow.
	        public Object getValueAt(int row, int col)
	        {
	            switch(col)
	            {
	            case HISTTABLECOL_TURN:
	                return shipHistoryList.elementAt(row).GetTurn();
	            case HISTTABLECOL_LOCATION:
	                return shipHistoryList.elementAt(row).GetLocation(theInMemDB);
	            case HISTTABLECOL_SYSTEM:
	                return shipHistoryList.elementAt(row).GetSystemDamage();
	            case HISTTABLECOL_FLOAT:
	                return shipHistoryList.elementAt(row).GetFlotationDamage();
	            case HISTTABLECOL_MAJFLOAT:
	                return shipHistoryList.elementAt(row).GetMajorFlotationDamage();
	            case HISTTABLECOL_ENGINE:
	                return shipHistoryList.elementAt(row).GetEngineDamage();
	            case HISTTABLECOL_MAJENGINE:
	                return shipHistoryList.elementAt(row).GetMajorEngineDamage();
	            case HISTTABLECOL_FIRES:
	                return shipHistoryList.elementAt(row).GetFireDamage();
	            case HISTTABLECOL_WEAPON:
	                return shipHistoryList.elementAt(row).GetDamagedWeaponTotal();
	            case HISTTABLECOL_MODE:
	                return shipHistoryList.elementAt(row).GetRepairModeString();
	            case HISTTABLECOL_PRIORITY:
	                return shipHistoryList.elementAt(row).GetRepairPriorityString();
	            default:
	                return " ";	                
	            }
	        }

	    	// Need custom method for this to make sorting work
	    	@Override
	        public Class<?> getColumnClass(int col)
	        {
	        	// Columns are typed explicitly so the sorter compares turns and damage counts
	        	// numerically rather than as text.
	        	Class<?> retValue;
	        	
	        	if ((col == HISTTABLECOL_LOCATION) || (col == HISTTABLECOL_MODE) || (col == HISTTABLECOL_PRIORITY))
	        		retValue = String.class;
	        	else if ((col == HISTTABLECOL_TURN) || (col == HISTTABLECOL_SYSTEM) || 
	        			(col == HISTTABLECOL_FLOAT) || (col == HISTTABLECOL_MAJFLOAT) || (col == HISTTABLECOL_ENGINE) || 
	        			(col == HISTTABLECOL_MAJENGINE) || (col == HISTTABLECOL_FIRES) ||
	        			(col == HISTTABLECOL_WEAPON) || (col == HISTTABLECOL_MODE) || (col == HISTTABLECOL_MODE))
	        		retValue = Integer.class;
	        	else if ((col >= 0) && (col < getColumnCount())) 
	            	retValue = getValueAt(0, col).getClass();
	            	else
	            		retValue = Object.class;
	            return retValue;
	        }	        
    	};
    	
        // TableModel contructed, now create the table itself
        theShipHistoryTable = new JTable(theShipHistoryTableModel) 
        {
	      	public static final long serialVersionUID = 0;

	      	// Implement tool tip for weapon damage box
	      	//Implement table cell tool tips.            
	        public String getToolTipText(MouseEvent e) {
	            // Over the Devices column the tooltip lists the damaged weapons of the ship under
	            // the mouse. The column is converted to its model index so this still works after
	            // columns are dragged, and the row is converted so that sorted rows map to the
	            // right entry in shipHistoryList. rowAtPoint gives -1 outside any row, which falls
	            // back to the default tooltip.
	            String tip = null;
	            Point p = e.getPoint();
	            int rowIndex = rowAtPoint(p);
	            int colIndex = columnAtPoint(p);
	            int realColumnIndex = convertColumnIndexToModel(colIndex);

	            if ((realColumnIndex == HISTTABLECOL_WEAPON) && (rowIndex >= 0)) 
	            {
	            	Ship aShip = shipHistoryList.elementAt(convertRowIndexToModel(rowIndex));
	            	tip = aShip.GetDamagedWeaponString(theInMemDB);
	            } 
	            else 
	            	tip = super.getToolTipText(e);

	            return tip;
	        }
        };
        theShipHistoryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Lets header clicks sort the history by turn or by any damage column.
        shipHistorySorter = new TableRowSorter<TableModel>(theShipHistoryTableModel);
        theShipHistoryTable.setRowSorter(shipHistorySorter);
        
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_TURN);
        co.setPreferredWidth(45);
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_LOCATION);
        co.setPreferredWidth(120);
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_SYSTEM);
        co.setPreferredWidth(60);
        // ArrowRenderer goes only on the six damage count columns, whose values are Integer; the
        // renderer casts every value it gets to Integer.
        co.setCellRenderer(new ArrowRenderer());
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_FLOAT);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_ENGINE);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_MAJFLOAT);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_MAJENGINE);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_FIRES);
        co.setPreferredWidth(50);
        co.setCellRenderer(new ArrowRenderer());
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_WEAPON);
        co.setPreferredWidth(60);
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_MODE);
        co.setPreferredWidth(70);
        co = theShipHistoryTable.getColumnModel().getColumn(HISTTABLECOL_PRIORITY);
        co.setPreferredWidth(60);
        
        shipHistScrollPane = new JScrollPane(theShipHistoryTable);
        // Both history scroll panes share this 730x200 preferred size; each sits in its own
        // JPanel, whose default layout keeps that size instead of stretching it across the split
        // pane.
        Dimension tableMinimumSize = new Dimension(730, 200);
        shipHistScrollPane.setPreferredSize(tableMinimumSize);
        JPanel histPanel = new JPanel();
        histPanel.add(shipHistScrollPane);

        // Panel created, now split it      
        JSplitPane shipSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, histPanel);
        
        // Panel created and split, and filters applied, insert them
        JPanel shipFilterPane = new JPanel();
        // Left alignment places the filter row correctly in the page-axis BoxLayout of shipPanel;
        // the border indents it by 40 pixels.
        shipFilterPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        shipFilterPane.setLayout(new BoxLayout(shipFilterPane, BoxLayout.LINE_AXIS));
        shipFilterPane.setBorder(BorderFactory.createEmptyBorder(0, 40, 10, 10));
        JLabel shipFilterLabel = new JLabel("Filter:");
        shipFilterPane.add(shipFilterLabel);
    	shipFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        JLabel locFiltLabel = new JLabel("Location:");
        shipFilterPane.add(locFiltLabel);
    	shipFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));
        // The maximum sizes stop the line-axis BoxLayout from stretching the combo boxes across
        // the row.
        shipLocFilter = new JComboBox();
        shipLocFilter.addItem(SHIPLOCFILT_ALL);
        shipLocFilter.addItem(SHIPLOCFILT_PORT);
        shipLocFilter.addItem(SHIPLOCFILT_TF);
        shipLocFilter.addActionListener(this);
        shipLocFilter.setMaximumSize(new Dimension(65, 25));
        shipFilterPane.add(shipLocFilter);
        shipFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        JLabel typeFiltLabel = new JLabel("Ship class:");
        shipFilterPane.add(typeFiltLabel);
    	shipFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));
        shipClassFilter = new JComboBox();
        shipClassFilter.addItem(SHIPCLASSFILT_ALL);
        shipClassFilter.addItem(SHIPCLASSFILT_CVCVLCVE);
        shipClassFilter.addItem(SHIPCLASSFILT_BBBC);
        shipClassFilter.addItem(SHIPCLASSFILT_CA);
        shipClassFilter.addItem(SHIPCLASSFILT_DD);
        shipClassFilter.addItem(SHIPCLASSFILT_APD);
        shipClassFilter.addActionListener(this);
        shipClassFilter.setMaximumSize(new Dimension(120, 25));
        shipFilterPane.add(shipClassFilter);
        shipFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
            
        // Now build the whole panel
        shipPanel.add(Box.createRigidArea(new Dimension(0,10)));
        // Top to bottom: a spacer, the filter row, then the split between the ship table and its
        // history.
        shipPanel.add(shipFilterPane);
        shipPanel.add(shipSplitPane);

        // Port repair view tab
        JPanel portPanel = new JPanel();
        portPanel.setLayout(new BoxLayout(portPanel,BoxLayout.PAGE_AXIS));
        tabbedPane.addTab("Port view", portPanel);

        // Refresh the ship table and port - add port nodes to the tree
        RefreshShipList();
        RefreshPortList();
        
        // Port table creation

        PortTreeTableModel thePortTableModel = new PortTreeTableModel();
        
		// JTreeTable draws the tree in column 0. The small font is set on the table, its header
		// and, further down, the tree, so the tree rows keep the table's row height.
		thePortTable = new JTreeTable(thePortTableModel);
		thePortTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		Font smallTahoma = new Font("Tahoma", Font.PLAIN, 11);
		thePortTable.setFont(smallTahoma);
		JTableHeader header = thePortTable.getTableHeader();
		header.setFont(smallTahoma);  	
	    
		// Sort the tree
	    portSorter = new PortTableRowSorter(thePortTable.getModel());
	    // The custom sorter reorders the tree itself. This first sort() puts the ports in name
	    // order, ascending, since no sort key is set yet and sort() falls back to column 0.
	    thePortTable.setRowSorter(portSorter);
	    portSorter.sort();
	    
		// Reset the tree height to the table
		JTree theTree = thePortTable.getTree();
		theTree.setFont(smallTahoma);
		theTree.updateUI();
		
        // The Tot tons column keeps the default width.
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_NAME);
        co.setPreferredWidth(180);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_REGION);
        co.setPreferredWidth(110);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_SIZE);
        co.setPreferredWidth(65);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_SUPPLY);
        co.setPreferredWidth(70);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_SHIPS);
        co.setPreferredWidth(50);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_DAMAGE);
        co.setPreferredWidth(80);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_PCAPACITY);
        co.setPreferredWidth(70);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_RCAPACITY);
        co.setPreferredWidth(70);
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_REPAIR);
        co.setPreferredWidth(90);        
        co = thePortTable.getColumnModel().getColumn(PORTTABLE_MISC);
        co.setPreferredWidth(190);
        
        // Link the tree with the ship table
		rowSM = thePortTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() 
		{
		    public void valueChanged(ListSelectionEvent e)
		    {
			//Ignore extra messages.
			    if (e.getValueIsAdjusting()) return;

			    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			    if (lsm.isSelectionEmpty())
			    {
			    	// Nothing selected
               		ShowSelectedShip(null, false);
                	AbstractTableModel atm = (AbstractTableModel)thePortShipTable.getModel();
                	atm.fireTableDataChanged();
			    }
			    else
			    {
			    	// The selected node is taken from the tree's selection path, which gives the
			    	// node directly. Only a ship node yields a DamagedShip; selecting a port or
			    	// the root leaves s null, which empties the port history table.
			    	JTree theTree = thePortTable.getTree();
			    	TreePath thePath = theTree.getSelectionPath();
			    	DamagedShip s = null; /* default for null object in the table */
			    	
			    	if (thePath != null)
			    	{
			    		DefaultMutableTreeNode n = (DefaultMutableTreeNode)thePath.getLastPathComponent();
			    		if (n.getUserObject() instanceof DamagedShip)
			    			s = (DamagedShip)n.getUserObject();
			    	}
			    	
			    	ShowSelectedShip(s, false);
                	AbstractTableModel atm = (AbstractTableModel)thePortShipTable.getModel();
                	atm.fireTableDataChanged();
			    }
			}
		});
		
		// Port-ship history table
        TableModel thePortShipHistoryTableModel = new AbstractTableModel()
        {
	      	// Mirrors the ship history model, but reads portShipHistoryList, which the port tab's
	      	// selection fills.
	      	public static final long serialVersionUID = 0;

        	@Override
        	public String getColumnName(int col)
	        {
    	        return shipHistColHeaders[col];
        	}

	        public int getColumnCount()
    	    {
        	    return shipHistColHeaders.length;
	        }

	        public int getRowCount()
	        {
	            return portShipHistoryList.size();
	        }

	        public Object getValueAt(int row, int col)
	        {
	            switch(col)
	            {
	            case HISTTABLECOL_TURN:
	                return portShipHistoryList.elementAt(row).GetTurn();
	            case HISTTABLECOL_LOCATION:
	                return portShipHistoryList.elementAt(row).GetLocation(theInMemDB);
	            case HISTTABLECOL_SYSTEM:
	                return portShipHistoryList.elementAt(row).GetSystemDamage();
	            case HISTTABLECOL_FLOAT:
	                return portShipHistoryList.elementAt(row).GetFlotationDamage();
	            case HISTTABLECOL_MAJFLOAT:
	                return portShipHistoryList.elementAt(row).GetMajorFlotationDamage();
	            case HISTTABLECOL_ENGINE:
	                return portShipHistoryList.elementAt(row).GetEngineDamage();
	            case HISTTABLECOL_MAJENGINE:
	                return portShipHistoryList.elementAt(row).GetMajorEngineDamage();
	            case HISTTABLECOL_FIRES:
	                return portShipHistoryList.elementAt(row).GetFireDamage();
	            case HISTTABLECOL_WEAPON:
	                return portShipHistoryList.elementAt(row).GetDamagedWeaponTotal();
	            case HISTTABLECOL_MODE:
	                return portShipHistoryList.elementAt(row).GetRepairModeString();
	            case HISTTABLECOL_PRIORITY:
	                return portShipHistoryList.elementAt(row).GetRepairPriorityString();
	            default:
	                return " ";	                
	            }
	        }

	    	// Need custom method for this to make sorting work
	    	@Override
	        public Class<?> getColumnClass(int col)
	        {
	        	Class<?> retValue;
	        	
	        	if ((col == HISTTABLECOL_LOCATION) || (col == HISTTABLECOL_MODE) || (col == HISTTABLECOL_PRIORITY))
	        		retValue = String.class;
	        	else if ((col == HISTTABLECOL_TURN) || (col == HISTTABLECOL_SYSTEM) || 
	        			(col == HISTTABLECOL_FLOAT) || (col == HISTTABLECOL_MAJFLOAT) || (col == HISTTABLECOL_ENGINE) || 
	        			(col == HISTTABLECOL_MAJENGINE) || (col == HISTTABLECOL_FIRES) ||
	        			(col == HISTTABLECOL_WEAPON) || (col == HISTTABLECOL_MODE) || (col == HISTTABLECOL_MODE))
	        		retValue = Integer.class;
	        	else if ((col >= 0) && (col < getColumnCount())) 
	            	retValue = getValueAt(0, col).getClass();
	            	else
	            		retValue = Object.class;
	            return retValue;
	        }	        
    	};
    	
        // Same weapon tooltip as the ship history table, looked up in portShipHistoryList.
        thePortShipTable = new JTable(thePortShipHistoryTableModel) 
        {
	      	public static final long serialVersionUID = 0;
	      	
	      	//Implement table cell tool tips.            
	        public String getToolTipText(MouseEvent e)
	        {
	            String tip = null;
	            Point p = e.getPoint();
	            int rowIndex = rowAtPoint(p);
	            int colIndex = columnAtPoint(p);
	            int realColumnIndex = convertColumnIndexToModel(colIndex);

	            if ((realColumnIndex == HISTTABLECOL_WEAPON) && (rowIndex >= 0)) 
	            {
                	Ship aShip = portShipHistoryList.elementAt(convertRowIndexToModel(rowIndex));
	            	tip = aShip.GetDamagedWeaponString(theInMemDB);
	            } else 
	                tip = super.getToolTipText(e);

	            return tip;
	        }

        };
        thePortShipTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Gives the port history table its own sorter, independent of the ship tab's history
        // sorter.
        portShipHistorySorter = new TableRowSorter<TableModel>(thePortShipHistoryTableModel);
        thePortShipTable.setRowSorter(portShipHistorySorter);
        
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_TURN);
        co.setPreferredWidth(45);
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_LOCATION);
        co.setPreferredWidth(120);
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_SYSTEM);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_FLOAT);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_ENGINE);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_MAJFLOAT);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_MAJENGINE);
        co.setPreferredWidth(60);
        co.setCellRenderer(new ArrowRenderer());
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_FIRES);
        co.setPreferredWidth(50);
        co.setCellRenderer(new ArrowRenderer());
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_WEAPON);
        co.setPreferredWidth(60);
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_MODE);
        co.setPreferredWidth(70);
        co = thePortShipTable.getColumnModel().getColumn(HISTTABLECOL_PRIORITY);
        co.setPreferredWidth(60);        
        
        portShipHistoryScrollPane = new JScrollPane(thePortShipTable);
        portShipHistoryScrollPane.setPreferredSize(tableMinimumSize);
        JPanel portHistPanel = new JPanel();
        portHistPanel.add(portShipHistoryScrollPane);
		
		// Panel created, now insert filters
		JPanel portFilterPane = new JPanel();
        portFilterPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        portFilterPane.setLayout(new BoxLayout(portFilterPane, BoxLayout.LINE_AXIS));
        portFilterPane.setBorder(BorderFactory.createEmptyBorder(0, 40, 10, 10));
        JLabel portFilterLabel = new JLabel("Filter:");
        portFilterPane.add(portFilterLabel);
    	portFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        JLabel regionFiltLabel = new JLabel("Region:");
        portFilterPane.add(regionFiltLabel);
    	portFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));
    	// SetRegionList fills the choices before the listener is attached, so filling them does
    	// not yet call actionPerformed, which also reads portShipFilter, created just below.
    	portRegionFilter = new JComboBox();
        SetRegionList();
        portRegionFilter.setMaximumSize(new Dimension(135,25));
        portRegionFilter.addActionListener(this);
        portFilterPane.add(portRegionFilter);
        portFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        JLabel portFiltLabel = new JLabel("Berthed:");
        portFilterPane.add(portFiltLabel);
    	portFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));
        portShipFilter = new JComboBox();
        portShipFilter.addItem(PORTSHIPFILT_ALL);
        portShipFilter.addItem(PORTSHIPFILT_WITH);
        portShipFilter.addItem(PORTSHIPFILT_WITHOUT);
        portShipFilter.setMaximumSize(new Dimension(125, 25));
        portShipFilter.addActionListener(this);
        portFilterPane.add(portShipFilter);

        // Panel created, now insert table
        JScrollPane portScrollPane = new JScrollPane(thePortTable);
        // The port tree table sits above the history of the selected ship node.
        JSplitPane portShipSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, portScrollPane, portHistPanel);

        // Now build the whole panel
        portPanel.add(Box.createRigidArea(new Dimension(0,10)));
        portPanel.add(portFilterPane);
        portPanel.add(portShipSplitPane);

		// Only the tabbed pane goes into thePanel, whose default layout sizes children to their
		// preferred size. The listener below copies the panel's size onto the tabbed pane's
		// preferred size so the tabs follow the panel when it is resized.
		thePanel.add(tabbedPane);

		// Resize the tabbed pane along with the main panel
		thePanel.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent componentevent) {}
			public void componentHidden(ComponentEvent componentevent) {}
			public void componentMoved(ComponentEvent componentevent) {}
			public void componentResized(ComponentEvent evt) 
			{
				Component c = (Component)evt.getSource();
				Dimension newSize = c.getSize();
				tabbedPane.setPreferredSize(newSize);
			}
		});
    }

    /**
     * Renders history damage integers that pack two values: the last decimal digit picks an arrow
     * icon, and the remaining digits are the count shown. 52 shows "5" with the REDUPARROW icon,
     * 41 shows "4" with GREENDOWNARROW, and 40 shows "4" with no icon. The icon is reset to null
     * in that last case because one renderer instance paints every cell of its column.
     */
    private class ArrowRenderer extends DefaultTableCellRenderer
    { 
      	public static final long serialVersionUID = 0;

    	public void setValue(Object value)
    	{ 
    		setHorizontalTextPosition(SwingConstants.RIGHT);
    		setHorizontalAlignment(SwingConstants.RIGHT);
    		
    		int val = ((Integer)value).intValue();
    		if ((val % 10) == 1)
    		{
    			ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
    			setIcon(arrow);
     		}
    		else if ((val % 10) == 2)
    		{
    			ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
    			setIcon(arrow);
     		}
    		else
    		{
    			setIcon(null);
    		}
    		
    		// Integer division already drops the last digit: 52/10 is 5 before Math.floor sees it.
    		val = (int)Math.floor(val / 10);
    		setText(val + "");
    	}
    }

    /**
     * Adapts the DefaultMutableTreeNode tree under portInfoTree to the tree-table interface. Nodes
     * carry a Base for ports and a DamagedShip for ships, and getValueAt branches on that user
     * object. The model holds portInfoTree as its root, so the field must be non-null when the
     * model is created.
     */
    private class PortTreeTableModel extends AbstractTreeTableModel
    {
    	public PortTreeTableModel()
    	{
    		super(portInfoTree);
    	}
    	
    	// Names of the columns.        
        public String getColumnName(int col)
        {
            return portColHeaders[col];
        }

        // Returning the number of columns in the tree
        public int getColumnCount()
        {
            return portColHeaders.length;
        }

        // Returning the value for the specified row for the specified column
        public Object getValueAt(Object obj, int col)
        {
            // An object that is not a tree node gives null. A node whose user object is neither a
            // Base nor a DamagedShip, such as the root with its "Ports" string, returns that user
            // object for every column.
            Object uo = null;
            DefaultMutableTreeNode n = null;
            
            if (obj instanceof DefaultMutableTreeNode)
            {
                n = (DefaultMutableTreeNode)obj;
            	uo = n.getUserObject();
            }
            
            // Port row in the tree
            if ((uo != null) && (uo instanceof Base))
            {
            Base b = (Base)uo;

             switch(col)
                {
                case PORTTABLE_NAME:
                    return b.GetName();
                case PORTTABLE_REGION:
                	{
                		int r = b.GetRegion();
                		MapRegion mr = theInMemDB.GetRegion(r);
                		if (mr != null)
                			return mr.GetName();
                		else
                			return "Unknown region " + r;
                	}
                case PORTTABLE_SIZE:
                	return b.GetPort();
                case PORTTABLE_SUPPLY:
                	return b.GetSupply();
                case PORTTABLE_SHIPS:
                	// Ships is the number of child nodes, and RefreshPortList adds one child per
                	// berthed damaged ship.
                	return n.getChildCount();
                case PORTTABLE_DAMAGE:
                	// Damage and tonnage are shown as strings, "-" for a port with no ships;
                	// sorting uses the int helpers instead.
                	return BuildPortShipDamage(n);
                case PORTTABLE_TON:
                	return BuildPortShipTonnage(n);
                case PORTTABLE_PCAPACITY:
                	return b.GetPortCapacity();
                case PORTTABLE_RCAPACITY:
                	return b.GetRepairCapacity();
                case PORTTABLE_REPAIR:
                {
                	// Repair adds the repair points and the port repair assist, so 20 points plus
                	// 5 assist shows 25.
                	return b.GetRepairPoints() + b.GetPortRepairAssist();
                }
                case PORTTABLE_MISC:
                	return BuildPortAdditionalInfo(b);
                default:
                    return " ";	                
                }
             }
            
            // Ship row in the tree
            if ((uo != null) && (uo instanceof DamagedShip))
            {
            	// Ship rows put labelled fields into the port columns: the Region column shows
            	// e.g. "Sys=4" and the Size column "Flt=12 (3)". The Damage, Repair and Misc
            	// columns have no ship field and fall to the blank default.
            	DamagedShip s = (DamagedShip)uo;
            	
                switch(col)
                {
                case PORTTABLE_NAME:
                    return s.GetFullShipName(theInMemDB);
                case PORTTABLE_REGION:
                	return "Sys=" + s.GetSystemDamage();
                case PORTTABLE_SIZE:
             	{
		            String flt = "Flt=" + s.GetFlotationDamage();
		            int flt2 = s.GetMajorFlotationDamage();
		            if (flt2 > 0)
		            	flt += " (" + flt2 + ")";
		            return flt;	
             	}
                case PORTTABLE_SUPPLY:
             	{
		            String eng = "Eng=" + s.GetEngineDamage();
		            int eng2 = s.GetMajorEngineDamage();
		            if (eng2 > 0)
		            	eng += " (" + eng2 + ")";
		            return eng;	
             	}
                case PORTTABLE_SHIPS:
                	return "Fire=" + s.GetFireDamage();
                case PORTTABLE_TON:
                	return "Ton=" + s.GetTonnage(theInMemDB);
                case PORTTABLE_PCAPACITY:
                	return s.GetRepairModeString();
                case PORTTABLE_RCAPACITY:
                	return "Pri=" + s.GetRepairPriorityString();
                default:
                    return " ";	                
                }
            }
            return uo;
        }

        @Override
        public Class<?> getColumnClass(int col)
        {
        	Class<?> retValue;
        	
        	// Column 0 reports TreeTableModel.class, which is how JTreeTable knows to put the tree
        	// renderer in that column.
        	if (col == PORTTABLE_NAME)
        		retValue = TreeTableModel.class;
        	else if ((col >= PORTTABLE_SIZE) && (col <= PORTTABLE_REPAIR))
        		retValue = Integer.class;
        	else if ((col == PORTTABLE_REGION) || (col == PORTTABLE_MISC))
        		retValue = String.class;
        	else 
            	retValue = Object.class;

        	return retValue;
        }        

        /**
         * Ports and the root report non-leaf even when they have no children; ship nodes, and any
         * object that is not a tree node, count as leaves.
         */
        @Override
        public boolean isLeaf(Object node)
        {
        	// Ports and the root are never leaves, everything else is
        	if (node instanceof DefaultMutableTreeNode)
        	{
        		DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
        		Object uo = n.getUserObject();
        		
        		if (uo instanceof Base)
        			return false;
        		if (n.isRoot())
        			return false;
         	
        		return true;
        	}
    		return true;        		
        	
        }
        
        @Override
        public int getChildCount(Object node) 
        {
    		if (node instanceof DefaultMutableTreeNode)
    		{
    			DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
    			return n.getChildCount();
    		}
    			
    		return 0;
        }
        
        /**
         * Children come straight from the node, so the order shown is the root's child order that
         * PortTableRowSorter.sort rearranges; non-node objects give null.
         */
        @Override
        public Object getChild(Object node, int i) 
        {
    		if (node instanceof DefaultMutableTreeNode)
    		{
    			DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
    			return n.getChildAt(i);
    		}
        	return null;
        }
    }
    
    // Define a TableRowSorter for Port tree
    public class PortTableRowSorter extends TableRowSorter<TableModel>
	{
    	/**
    	 * The column and order last applied; sort() skips the work when the requested ones match,
    	 * and reset() puts them back so the next sort() runs even with unchanged keys.
    	 */
    	int saveCol = -1;
    	SortOrder saveOrder = SortOrder.UNSORTED;

	    public PortTableRowSorter()
	    {
	    }

	    public PortTableRowSorter(TableModel model)
	    {
	    	super(model);
	    }

    	/**
    	 * Called after filtering changes which ports sit under the root; without it the moved
    	 * ports would keep whatever order the filter moves left them in.
    	 */
    	public void reset()
    	{	    		
    		saveCol = -1;
    		saveOrder = SortOrder.UNSORTED;
    	}

    	/**
    	 * Replaces row sorting with a reordering of the port nodes under portInfoTree; it never
    	 * calls the superclass sort, so the order comes only from the tree's child order. Ship
    	 * nodes stay attached to their ports and move with them, and ports held under
    	 * portInfoTreeHidden are not touched.
    	 */
    	public void sort() 
	    {
	        // Only the first sort key counts; it holds the column and direction set by the last
	        // header click.
	        List<? extends RowSorter.SortKey> keys = getSortKeys();
	        int colToSort;
	        SortOrder orderToSort;
	        
	        if (keys.size() > 0)
	        {		        
	        	colToSort = keys.get(0).getColumn();
	        	orderToSort = keys.get(0).getSortOrder();	
	        }
	        else
	        {
	        	colToSort = 0;
	        	orderToSort = SortOrder.ASCENDING;
	        }
	        
	    	// Runs only when the column or order differs from the last sort; the first call always
	    	// runs because saveCol starts at -1.
	    	if ((colToSort != saveCol) || (orderToSort != saveOrder))
	    	{    	    
	    	    // Implement Shell's sort method
	    		
	    		int size = portInfoTree.getChildCount();	    		
		    	saveCol = colToSort;
		    	saveOrder = orderToSort;
		    	
	    		DefaultMutableTreeNode[] elements = new DefaultMutableTreeNode[size];
	    		
	    		// Populate the array of nodes
	    		for (int i=0; i<size; i++)
	    		{
	    			// Taking child 0 and removing it each time moves every port into the array in
	    			// its current order and leaves the root empty.
	    			elements[i] = (DefaultMutableTreeNode)portInfoTree.getChildAt(0);
	    			portInfoTree.remove(0);	    			
	    		}
	    		
	            // A gapped insertion sort: each pass with gap g slides elements[i] left past the
	            // elements g places back while compareRow reports it smaller. The gap runs 3 then
	            // 1, and the final gap-1 pass is a plain insertion sort, so the result is fully
	            // ordered. Equal rows are not swapped within a pass.
	            int increment = 3;
	            DefaultMutableTreeNode compareNode = null;
	            Base comparePort = null;
	            
	            while (increment > 0)
	            {
	            	for (int i=0; i<size; i++)
	            	{
	            		int j = i;
       		    		DefaultMutableTreeNode tempNode = elements[i];
		                Base tempPort = (Base)elements[i].getUserObject();
		                
		                // comparePort is loaded only when there is a partner g places back; the
		                // while condition tests j >= increment first, so a stale partner is never
		                // compared.
		                if (j >= increment)
		                {
		                	compareNode = elements[j - increment];
		                	comparePort = (Base)compareNode.getUserObject();
		                }
		                
		                while (j >= increment && compareRow(tempPort, comparePort, tempNode, compareNode, colToSort, orderToSort) < 0)
		                {
		                    elements[j] = elements[j - increment];
		                    j = j - increment;
		                    if (j >= increment)
		                    {
			                	compareNode = elements[j - increment];
			                	comparePort = (Base)compareNode.getUserObject();
		                    }
		                }
		                
		                // The held node drops into the gap left by the shifted elements.
		                elements[j] = tempNode;
	            	}
	            	
	            	// Gap update trace: 3/2 gives 1; then 1/2 is 0, so the branch for 1 sets 0 and
	            	// ends the loop.
	            	if ((increment / 2) != 0)
	                	increment = increment / 2;
	            	else if (increment == 1)
	            		increment = 0;
	            	else
	            		increment = 1;
	            }
	            
	            // The root is refilled in array order, which is the order getChild then shows.
	            portInfoTree.removeAllChildren();
	            
	            for (int i=0; i<size; i++)
	            	portInfoTree.add(elements[i]);
	    	} 
	    }

        /**
         * Header clicks arrive here. The superclass updates the sort keys, which makes sort()
         * reorder the tree, and updateUI on the tree makes it redraw in the new child order.
         */
        @Override
        public void toggleSortOrder(int col) 
        {                
        	super.toggleSortOrder(col);
        	
    		JTree theTree = thePortTable.getTree();
    		theTree.updateUI();
        }
        
	    /**
	     * Returns a negative value when port a belongs before b for the given column. Numeric
	     * columns subtract their values, text columns use String.compareTo. For Damage and Tot
	     * tons the int helpers give -1 for a port with no ships, so that port sorts before a port
	     * whose ships add up to 0. DESCENDING negates the result at the end.
	     */
	    private int compareRow(Base a, Base b, DefaultMutableTreeNode aN, DefaultMutableTreeNode bN, int col, SortOrder asc)
	    {
	    	int retVal = 0;	    	
	    	switch (col)
	        {
	        case PORTTABLE_NAME:
	        	retVal = a.GetName().compareTo(b.GetName());
	        	break;
	        case PORTTABLE_REGION:
	        	{
	        		int aR = a.GetRegion();
	        		int bR = b.GetRegion();
            		// Ports whose region is not found in theInMemDB sort after the known regions
            		// when ascending, and come first after the negation for descending; two
            		// unknown regions count as equal.
            		MapRegion aMR = theInMemDB.GetRegion(aR);
            		MapRegion bMR = theInMemDB.GetRegion(bR);
            		
            		if ((aMR == null) && (bMR != null))
            		{
            			retVal = 1;
            			break;
            		}
            		else if ((aMR != null) && (bMR == null))
            		{
            			retVal = -1;
            			break;
            		}
            		else if ((aMR == null) && (bMR == null))
            		{
            			retVal = 0;
            			break;
            		}
            		
            		retVal = aMR.GetName().compareTo(bMR.GetName());
	        	}
	        	break;
	        case PORTTABLE_SIZE:
	        	retVal = a.GetPort() - b.GetPort();
	        	break;
	        case PORTTABLE_SUPPLY:
	        	retVal = (int)a.GetSupply() - (int)b.GetSupply();
	        	break;
	        case PORTTABLE_SHIPS:
	        	retVal = aN.getChildCount() - bN.getChildCount();
	        	break;
	        case PORTTABLE_DAMAGE:
	        	retVal = BuildPortShipDamageInt(aN) - BuildPortShipDamageInt(bN);
	        	break;
	        case PORTTABLE_TON:
	        	retVal = BuildPortShipTonnageInt(aN) - BuildPortShipTonnageInt(bN);
	        	break;
	        case PORTTABLE_PCAPACITY:
	        	retVal = a.GetPortCapacity() - b.GetPortCapacity();
	        	break;
	        case PORTTABLE_RCAPACITY:
	        	retVal = a.GetRepairCapacity() - b.GetRepairCapacity();
	        	break;
	        case PORTTABLE_REPAIR:
	        	retVal = (a.GetRepairPoints() + a.GetPortRepairAssist()) - (b.GetRepairPoints() + b.GetPortRepairAssist());
	        	break;
	        case PORTTABLE_MISC:
	        	// Misc compares the "Repair Yard=..." text, so ports without a yard, which have an
	        	// empty string, come first when ascending.
	        	retVal = BuildPortAdditionalInfo(a).compareTo(BuildPortAdditionalInfo(b));
	        	break;
	        default:
	        	retVal = 0;
	        	break;
	        }
	        
	        if (asc == SortOrder.DESCENDING)
	        	retVal = -retVal;
	        
	        return retVal;
	    }
	}
    
    // Utility methods
    private void ShowSelectedShip(Ship s, boolean ships)
    {
    	// Clear the current history list
    	if (ships)
    		shipHistoryList.removeAllElements();
    	else
    		portShipHistoryList.removeAllElements();

    	// The current list was emptied above; when a ship is given, the field is pointed at the
    	// vector GetHistory returns. The history models read these fields on every call, so
    	// callers only need to fire a data change afterwards, as both selection listeners do. The
    	// boolean picks the ship tab's list (true) or the port tab's list (false).
    	if (s != null)
    	{
    		if (ships)
    			shipHistoryList = s.GetHistory(theDatabase, theInMemDB);
    		else
    			portShipHistoryList = s.GetHistory(theDatabase, theInMemDB);
    	}
    }
    
	/**
	 * Shared by all four combo boxes; the branch taken depends on which tab is showing, not on
	 * which box fired. The port branch applies the region filter and the berthed filter together
	 * on every call.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String currentLocFilterValue = (String)shipLocFilter.getSelectedItem();
		String currentClassFilterValue = (String)shipClassFilter.getSelectedItem();
		String currentPortRegionFilterValue = (String)portRegionFilter.getSelectedItem();
		String currentShipFilterValue = (String)portShipFilter.getSelectedItem();
			
		// A JTabbedPane hides the components of unselected tabs, so shipPanel is visible exactly
		// when the ship tab is selected.
		boolean shipView = (shipPanel.isVisible()); 		
      	
		// With both ship filters on All the row filter is removed and every damaged ship shows.
		if (shipView && currentLocFilterValue.equals(SHIPLOCFILT_ALL) && currentClassFilterValue.equals(SHIPCLASSFILT_ALL))
			shipSorter.setRowFilter(null);
		else if (shipView)
		{		
			// Ship view
			RowFilter<Object,Object> shipViewFilter = new RowFilter<Object,Object>()
			{
				//Include ship if it matches the filter setting
				public boolean include(Entry<? extends Object, ? extends Object> entry)
				{
					boolean locPart = true;
					boolean classPart = true;
					// The filter reads the combo boxes each time a row is tested, not the values
					// captured above, so it follows the current selection.
					String locSetting = (String)shipLocFilter.getSelectedItem();
					String classSetting = (String)shipClassFilter.getSelectedItem();
	
					// Check the Location part
					if (locSetting.equals(SHIPLOCFILT_ALL))
						locPart = true;
					else
					{						
						// Locations whose first three characters are "TF " pass the TF setting;
						// every other location passes the Port setting.
						String loc = entry.getStringValue(TABLECOL_LOC).substring(0,3);
						
						if (locSetting.equals(SHIPLOCFILT_TF) && loc.equals("TF "))
							locPart = true;
						else if (locSetting.equals(SHIPLOCFILT_PORT) && !loc.equals("TF "))
							locPart = true;
						else
							locPart = false;
					}
					
					// Check the class part
					if (classSetting.equals(SHIPCLASSFILT_ALL))
						classPart = true;
					else
					{
						// The class is judged from the first three characters of the full ship
						// name: a name starting "CLAA" gives "CLA", which the CA/CL/CLAA/CS entry
						// accepts through its "CL" prefix, and "B" alone covers both BB and BC.
						String cls = entry.getStringValue(TABLECOL_SHIP).substring(0,3);
						
						if (classSetting.equals(SHIPCLASSFILT_CVCVLCVE) && cls.startsWith("CV"))
							classPart = true;
						else if (classSetting.equals(SHIPCLASSFILT_BBBC) && cls.startsWith("B"))
							classPart = true;
						else if (classSetting.equals(SHIPCLASSFILT_CA) && (cls.startsWith("CA") || cls.startsWith("CL") || cls.startsWith("CS")))
							classPart = true;
						else if (classSetting.equals(SHIPCLASSFILT_DD) && (cls.startsWith("DD") || cls.startsWith("DE")))
							classPart = true;
						else if (classSetting.equals(SHIPCLASSFILT_APD) && cls.startsWith("APD"))
							classPart = true;
						else
							classPart = false;
					}

					if (locPart && classPart)
						return true;
					else
						return false;
				}
			};
			
			shipSorter.setRowFilter(shipViewFilter);
		}
		else if (shipView == false)
		{						
			// Bring back all the hidden port nodes to the main tree
			if (portInfoTreeHidden.getChildCount() > 0)
			{
				DefaultMutableTreeNode s;
				
				// Walks the hidden root from the last child backwards, saving the previous sibling
				// first, because add() detaches n from the hidden root and its sibling links are
				// gone afterwards. The restored ports land in reverse order, which the reset and
				// sort below put right.
				for (DefaultMutableTreeNode n = (DefaultMutableTreeNode)portInfoTreeHidden.getLastChild();
					n != null; n = s)
				{
					s = n.getPreviousSibling();	
					portInfoTree.add(n);
				}
			}
			
			// Correctly hide the necessary ones
			for (DefaultMutableTreeNode n = portInfoTree.getChildCount() > 0 ? (DefaultMutableTreeNode)portInfoTree.getFirstChild() : null; n != null;)
			{									
				// Each port is checked against the berthed filter, then the yard filter, then a
				// named region; the first test it fails moves it under portInfoTreeHidden. The
				// next sibling is read before the move for the same detach reason. An index above
				// 1 means a real region name was chosen, and a port whose region is unknown is
				// then hidden as well.
				Base b = (Base)n.getUserObject();
				BaseObject bo = b.GetBaseObjectByType(Device.DEVICETYPE_REPAIRSHIPYARD);
				int br = b.GetRegion();
				
				if (currentShipFilterValue.equals(PORTSHIPFILT_WITH) && (n.getChildCount() == 0))
				{
					DefaultMutableTreeNode s = n.getNextSibling();
					portInfoTreeHidden.add(n);
					n = s;
				} 
				else if (currentShipFilterValue.equals(PORTSHIPFILT_WITHOUT) && (n.getChildCount() > 0))
				{
					DefaultMutableTreeNode s = n.getNextSibling();
					portInfoTreeHidden.add(n);
					n = s;
				}
				else if (currentPortRegionFilterValue.equals(PORTREGIONFILT_SHIPYARD) && (bo == null))
				{
					DefaultMutableTreeNode s = n.getNextSibling();
					portInfoTreeHidden.add(n);
					n = s;
				}
				else if ((portRegionFilter.getSelectedIndex() > 1) &&
							((theInMemDB.GetRegion(br) == null) ||
							 !currentPortRegionFilterValue.equals(theInMemDB.GetRegion(br).GetName())))
				{
					DefaultMutableTreeNode s = n.getNextSibling();
					portInfoTreeHidden.add(n);
					n = s;
				}
				else
					n = n.getNextSibling();
			}
			
			// Sort the tree
			((PortTableRowSorter)portSorter).reset();
		    // reset() comes first; otherwise sort() would see the same column and order as before
		    // and skip the reordering.
		    portSorter.sort();
		    
			// Refresh display
			JTree theTree = thePortTable.getTree();
			// Both the tree and the table are refreshed, because ports were moved between roots
			// without any model change events.
			theTree.updateUI();
			thePortTable.updateUI();
		}
	}
	
	// Build list of current ships with damage
    public void RefreshShipList()
    {
    	// Rebuilds shipInfoList from theInMemDB: every active ship with system, flotation, engine
    	// or damaged-weapon damage above zero is wrapped in a DamagedShip, while fire damage alone
    	// does not qualify. The port tree is not rebuilt here; RefreshPortList has to run
    	// afterwards for port nodes to pick up the new list.
    	Ship aShip;
        Vector<Ship> fullShipInfoList = theInMemDB.GetShipList();
		shipInfoList.removeAllElements();
		
        Iterator<Ship> shipIt = fullShipInfoList.iterator();
        
        while(shipIt.hasNext())
        {
        	aShip = shipIt.next();
            if (aShip.IsActive()) 
            { 
	            if ((aShip.GetSystemDamage() > 0) || 
	            	(aShip.GetFlotationDamage() > 0) || (aShip.GetEngineDamage() > 0) ||
            		(aShip.GetDamagedWeaponTotal() > 0))
		            {
		            	DamagedShip d = new DamagedShip(aShip, theInMemDB);
		            	shipInfoList.addElement(d); 
		            }
            }
        }
        
    	// Notify the table that the ship list has changed
    	AbstractTableModel atm = (AbstractTableModel)theShipTable.getModel();
    	// Tells the ship table the list changed; its row sorter then re-sorts and re-filters.
    	atm.fireTableDataChanged();
    }

    // Layout ports in a tree list
	public void RefreshPortList()
	{
		// Rebuild the port tree	
		if (portInfoTree == null)
			portInfoTree = new DefaultMutableTreeNode("Ports");
		else
			portInfoTree.removeAllChildren();
		
		if (portInfoTreeHidden == null)
			portInfoTreeHidden = new DefaultMutableTreeNode("HiddenPorts");
		else
			portInfoTreeHidden.removeAllChildren();
		
		// Only bases owned by the current game side with a port size above 0 get nodes, each with
		// one child per DamagedShip whose port ID equals the base ID, so a ship not berthed in a
		// listed port appears only in the ship tab. Both roots were emptied above, so ports hidden
		// by a filter are back in the visible tree until the filters fire again. Existing roots
		// are reused so the tree-table model keeps its root object.
		Vector<Base> fullPortList = theInMemDB.GetBaseList();
		Iterator<Base> baseIt = fullPortList.iterator();
		int side = theInMemDB.GetCurrentGameSide();
		
	    while(baseIt.hasNext())
	    {
	    	Base aBase = baseIt.next();
	    	if ((aBase.GetOwner() == side) && (aBase.GetPort() > 0))
	    	{
	    		DefaultMutableTreeNode node = new DefaultMutableTreeNode(aBase);
	    		portInfoTree.add(node);
	    		
                Iterator<DamagedShip> shipIt = shipInfoList.iterator();
                while (shipIt.hasNext())
                {
                	DamagedShip aShip = shipIt.next();	                  
                	if (aShip.GetPortID() == aBase.GetID())
                		node.add(new DefaultMutableTreeNode(aShip));
                } 
	    	}
	    }	    
	    // thePortTable is still null during the constructor's first call.
	    if (thePortTable != null)
	    	thePortTable.updateUI();
	}

    /**
     * Builds "Repair Yard=N(D)" from the shipyard object's number and damaged count, so 3 yards
     * with 1 damaged gives "Repair Yard=3(1)"; a port without one gives an empty string.
     */
    private String BuildPortAdditionalInfo(Base b)
    {
    	String additionalInfo = "";
    	BaseObject bo = b.GetBaseObjectByType(Device.DEVICETYPE_REPAIRSHIPYARD);
    	if (bo != null)
    	{
    		additionalInfo += "Repair Yard=" + bo.GetNumber() + "(" + bo.GetDamaged() + ")";
    	}
    	return additionalInfo;
    }
    
    /**
     * Sums system, flotation, engine and fire damage over every ship berthed at the port: two
     * ships with 10+5+0+2 and 3+0+4+0 give "24". Major counts are not part of the sum, and a port
     * without ship children gives "-".
     */
    private String BuildPortShipDamage(DefaultMutableTreeNode port)
    {
    	int damage = 0;
		if (port.getChildCount() > 0)
		{					            						
            Enumeration<TreeNode> sEnum = port.children();
            while (sEnum.hasMoreElements())
            {
            	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode)sEnum.nextElement();
            	Ship s = (Ship)sNode.getUserObject();
            	damage += s.GetSystemDamage() + s.GetFlotationDamage() + 
    					s.GetEngineDamage() + s.GetFireDamage();
            	
            }	
            return damage + "";
		}
		else
			return "-";
    }
    
    /**
     * Sums the current class tonnage of every berthed ship and returns it as text, or "-" when the
     * port has no ships.
     */
    private String BuildPortShipTonnage(DefaultMutableTreeNode port)
    {
    	int ton = 0;
		if (port.getChildCount() > 0)
		{					            						
            Enumeration<TreeNode> sEnum = port.children();
            while (sEnum.hasMoreElements())
            {
            	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode)sEnum.nextElement();
            	Ship s = (Ship)sNode.getUserObject();
            	ShipClass sc = s.GetCurrentClass(theInMemDB);
            	ton += sc.GetTonnage();            	
            }	
            return ton + "";
		}
		else
			return "-";    	
    }

    /**
     * Same total as BuildPortShipDamage but as an int for compareRow, with -1 for a port with no
     * ships.
     */
    private int BuildPortShipDamageInt(DefaultMutableTreeNode port)
    {
    	int damage = 0;
		if (port.getChildCount() > 0)
		{					            						
            Enumeration<TreeNode> sEnum = port.children();
            while (sEnum.hasMoreElements())
            {
            	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode)sEnum.nextElement();
            	Ship s = (Ship)sNode.getUserObject();
            	damage += s.GetSystemDamage() + s.GetFlotationDamage() + 
    					s.GetEngineDamage() + s.GetFireDamage();
            	
            }	
            return damage;
		}
		else
			return -1;
    }
    
    /**
     * Same total as BuildPortShipTonnage but as an int for compareRow, with -1 for a port with no
     * ships.
     */
    private int BuildPortShipTonnageInt(DefaultMutableTreeNode port)
    {
    	int ton = 0;
		if (port.getChildCount() > 0)
		{					            						
            Enumeration<TreeNode> sEnum = port.children();
            while (sEnum.hasMoreElements())
            {
            	DefaultMutableTreeNode sNode = (DefaultMutableTreeNode)sEnum.nextElement();
            	Ship s = (Ship)sNode.getUserObject();
            	ShipClass sc = s.GetCurrentClass(theInMemDB);
            	ton += sc.GetTonnage();            	
            }	
            return ton;
		}
		else
			return -1;    	
    }

    /**
     * All goes at index 0 and Repair Yard at index 1, then each map region name in list order;
     * actionPerformed relies on these first two positions.
     */
    public void SetRegionList()
    {
        Vector<MapRegion> regionList = theInMemDB.GetMapRegionList();
        portRegionFilter.removeAllItems();
        portRegionFilter.addItem(PORTREGIONFILT_ALL);
        portRegionFilter.addItem(PORTREGIONFILT_SHIPYARD);
        for (int i=0; i<regionList.size(); i++)
        {
        	String name = regionList.elementAt(i).GetName();
        	portRegionFilter.addItem(name);
        }  
    }
    
	/**
	 * The outer panel, fully built by the constructor, for callers to place in their own
	 * container.
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}
}
