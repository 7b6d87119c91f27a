/*
 * Builds a Swing panel that shows the bases from the in-memory game database in a sortable,
 * filterable table, with a detail pane below it and buttons that open history dialogs. The table
 * model reads the shared base vector every time a cell is drawn, so Refresh only has to announce
 * that the data changed. Selecting a row stores its model index in currBaseSelected, and both the
 * detail pane and the history buttons read that field. Changes to the combo boxes and clicks on
 * the buttons all arrive at actionPerformed, which either opens a dialog or rebuilds the row
 * filter. SetRegionList fills the region combos and must run after they exist; it can be called
 * again to rebuild them.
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

/**
 * Acts as its own ActionListener, so the three filter combos and the three history buttons share
 * one handler that tells them apart by event source.
 */
public class BasePanel implements ActionListener
{
	/**
	 * Root container handed out by GetPanel; it stacks the filter bar, the table/detail split pane
	 * and the button row top to bottom.
	 */
	private JPanel thePanel;
	/**
	 * theDetailPanelContents is hidden until a row is selected; middlePart and bottomPart are
	 * hidden for bases of the other side.
	 */
	private JPanel theDetailPanel, theDetailPanelContents, middlePart, bottomPart;
	private JTable theTable;
	/**
	 * regionCombo is the cell editor for the Region column; the other three drive the row filter
	 * in actionPerformed.
	 */
	private JComboBox regionCombo, regionFilter, ownerFilter, specialFilter;
	/**
	 * Value labels in the detail pane, rewritten by ShowSelectedBase on each selection.
	 */
	private JLabel theSelectedName, theSelectedType, theSelectedLocation, theSelectedRegion, theSelectedHQ,
		theSelectedPort, theSelectedAF, theSelectedFort, theSelectedPortDam, theSelectedAFDam,
		theSelectedRunwayDam, theSelectedSupply, theSelectedFuel, theSelectedResource, theSelectedOil, theSelectedRepair,
		theSelectedObjName, theSelectedObjAmount, theSelectedObjDamaged, theSelectedPortCapacity,
		theSelectedTroops, theSelectedAV, theSelectedEng, theSelectedAir,
		theSelectedShipTroopRate, theSelectedShipSupplyRate, theSelectedShipResRate, theSelectedShipFuelRate, theSelectedShipOilRate,
		theSelectedPortTroopRate, theSelectedPortSupplyRate, theSelectedPortResRate, theSelectedPortFuelRate, theSelectedPortOilRate;
	/**
	 * These three buttons act on currBaseSelected and do nothing when no row is selected.
	 */
	private JButton baseHistoryButton, resourceHistoryButton, objectHistoryButton;

	/**
	 * The order must match the TABLECOL_ constants and the case numbers in getValueAt, because the
	 * model takes its column count and names from this array.
	 */
	private String [] colHeaders = { "Name", "Type", "Owner", "Region", "Location", "Supply", "Fuel", "Port", "P Exp", "Airbase", "A Exp",
			"Forts", "F Exp", "Eng", "Nav", "Air S (P)", "AV", "Garrison", "Troop Cap", "HQ", "Japan VP", "Allied VP", "ID" };

	/**
	 * Row i of the model is element i of this vector, and getValueAt reads it live rather than
	 * from a copy held by the table.
	 */
	private Vector<Base> baseInfoList;
	/**
	 * Model index (not view index) of the selected base, or -1 when nothing is selected.
	 */
	private int currBaseSelected = -1;
	private InMemoryDB theInMemDB;

	private Database theDatabase;

	private TableRowSorter<TableModel> sorter;

	/**
	 * Read once in the constructor and used only by the special row filters; the table cells ask
	 * InMemoryDB for the side each time instead.
	 */
	private int side;

	/**
	 * Model column indices into colHeaders; the sorter comparators and renderers are attached by
	 * these numbers.
	 */
	private final int TABLECOL_NAME = 0, TABLECOL_TYPE = 1, TABLECOL_OWNER = 2,
		TABLECOL_REGION = 3, TABLECOL_LOC = 4, TABLECOL_SUPPLY = 5, TABLECOL_FUEL = 6,
		TABLECOL_PORT = 7, TABLECOL_PORTEXP = 8, TABLECOL_AF = 9, TABLECOL_AFEXP = 10,
		TABLECOL_FORT = 11, TABLECOL_FORTEXP = 12, TABLECOL_ENG = 13,
		TABLECOL_NAV = 14, TABLECOL_AIR = 15, TABLECOL_AS = 16,
		TABLECOL_GARR = 17, TABLECOL_TROOP = 18, TABLECOL_HQ = 19,
		TABLECOL_JVP = 20, TABLECOL_AVP = 21, TABLECOL_ID = 22;

	/**
	 * Each string is both shown in a combo and compared against its selected item, so the text in
	 * the combo is the key the filter tests.
	 */
	private final String OWNERFILTER_ALL = "All", OWNERFILTER_JAPAN = "Japan", OWNERFILTER_ALLIES = "Allies";
	private final String REGIONFILTER_ALL = "All";
	/**
	 * Items of the Special combo; each selects one branch of the row filter built in
	 * actionPerformed.
	 */
	private final String SPECIALFILTER_ALL = "All", SPECIALFILTER_SUPPLY = "Supply (Have<Need)",
		SPECIALFILTER_GARR = "Garrison Required", SPECIALFILTER_INSUFFGARR = "Insufficient Garrison",
		SPECIALFILTER_TROOP = "Troop overload", SPECIALFILTER_AIRSUP = "Insufficient Air Support",
		SPECIALFILTER_REPAIR = "Repairing Objects", SPECIALFILTER_REPAIRSUP = "Repairing Objects (Supply<10K)",
		SPECIALFILTER_DAMAGE = "Damaged";

	/**
	 * The constructor builds the model, table, sorter, detail layout, filter bar and buttons in
	 * that order, then fills the region lists last.
	 */
	public BasePanel(InMemoryDB theDB, Database theDatabase)
	{
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));

		baseInfoList = theDB.GetBaseList();
		theInMemDB = theDB;
		this.theDatabase = theDatabase;
		side = theInMemDB.GetCurrentGameSide();

		// The anonymous model derives every cell from baseInfoList and InMemoryDB on request, so
		// nothing is cached per row.
		TableModel theTableModel = new AbstractTableModel()
		{
			public static final long serialVersionUID = 0L;

			@Override
			public String getColumnName(int col)
			{
				return colHeaders[col];
			}

			@Override
			public int getColumnCount()
			{
				return colHeaders.length;
			}

			@Override
			public int getRowCount()
			{
				return baseInfoList.size();
			}

			@Override
			public Object getValueAt(int row, int col)
			{
				// For bases not owned by the current game side, most detail columns return an
				// empty string, which the comparators below treat as the lowest value.
				switch(col)
				{
				case 0:
					return baseInfoList.elementAt(row).GetName();
				case 1:
					return baseInfoList.elementAt(row).GetTypeString();
				case 2:
					return baseInfoList.elementAt(row).GetOwner();
				case 3:
				{
					// Region IDs are turned into names here; an ID missing from the database shows
					// as text such as "Unknown region 7" instead of failing.
					int r = baseInfoList.elementAt(row).GetRegion();
					MapRegion mr = theInMemDB.GetRegion(r);

					if(mr != null)
						return mr.GetName();
					else
						return "Unknown region " + r;
				}
				case 4:
					return baseInfoList.elementAt(row).GetLocationString();
				case 5:
					return baseInfoList.elementAt(row).GetSupply();
				case 6:
					return baseInfoList.elementAt(row).GetFuel();
				case 7:
					return baseInfoList.elementAt(row).GetPortString();
				case 8:
				{
					// The port expansion figure is shown only when the base's owner equals the
					// current side; the same owner test guards columns 10 to 16 and 19.
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
						return baseInfoList.elementAt(row).GetPortExpandPercentString();
					else
						return "";
				}
				case 9:
					return baseInfoList.elementAt(row).GetAirfieldString();
				case 10:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
						return baseInfoList.elementAt(row).GetAirfieldExpandPercentString();
					else
						return "";
				}
				case 11:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
						return baseInfoList.elementAt(row).GetFortsString();
					else
						return "";
				}
				case 12:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
						return baseInfoList.elementAt(row).GetFortExpandPercentString();
					else
						return "";
				}
				case 13:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
						return String.valueOf(baseInfoList.elementAt(row).GetEngineerSupport());
					else
						return "";
				}
				case 14:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
					{
						// The shown total adds LCU and HQ naval support, with the HQ part in
						// brackets; for example 3 and 2 give "5 (2)", the format the Nav
						// comparator parses.
						int lcuNS = baseInfoList.elementAt(row).GetNavalSupport();
						int baseNS = baseInfoList.elementAt(row).GetHQNavalSupport();

						return (lcuNS + baseNS) + " (" + baseNS + ")";
					}
					else
						return "";
				}
				case 15:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
					{
						// Aviation support first, planes at the base in brackets, such as "12
						// (30)"; AirRenderer and the Air comparator both split on the bracket.
						return (baseInfoList.elementAt(row).GetAviationSupport() + "") + " (" + baseInfoList.elementAt(row).GetPlanesAtBase() + ")";
					}
					else
						return "";
				}
				case 16:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
					{
						return String.valueOf(baseInfoList.elementAt(row).GetAssaultStrength());
					}
					else
						return "";
				}
				case 17:
					return baseInfoList.elementAt(row).GetGarrison();
				case 18:
				{
					int side = theInMemDB.GetCurrentGameSide();
					// Capacity is shown to every side, but the current load only for own bases;
					// for example load 1234 and capacity 25500 give "1234 (25K)" by integer
					// division, and capacity 0 gives "(unlim)".
					int cap = baseInfoList.elementAt(row).GetTroopCapacity();

					if(baseInfoList.elementAt(row).GetOwner() == side)
					{
						int load = baseInfoList.elementAt(row).GetTroopLoad();
						return load + " (" + (cap == 0 ? "unlim" : cap/1000 + "K") + ")";
					}
					else
						return "(" + (cap == 0 ? "unlim" : cap/1000 + "K") + ")";
				}
				case 19:
				{
					int side = theInMemDB.GetCurrentGameSide();

					if(baseInfoList.elementAt(row).GetOwner() == side)
					{
						// The HQ column shows the full LCU name, or text such as "Unknown HQ 12"
						// when the ID has no LCU.
						int hq = baseInfoList.elementAt(row).GetHQ();
						LCU theHQ = theInMemDB.GetLCU(hq);

						if(theHQ != null)
							return theHQ.GetFullName();
						else
							return "Unknown HQ " + hq;
					}
					else
						return "";
				}
				case 20:
					return baseInfoList.elementAt(row).GetJapanVPString();
				case 21:
					return baseInfoList.elementAt(row).GetAlliedVPString();
				case 22:
					return baseInfoList.elementAt(row).GetID();
				default:
					return "unknown";
				}
			}

			// Columns listed here get a fixed class, while any column not named falls back to the
			// class of its row 0 value, or Object when the table is empty.
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;

				if(col == 7 || col == 9 || col == 11 || col == 8 || col == 12 || col == 10 || col == 22
					|| col == 15 || col == 14 || col == 13 || col == 16 || col == 18)
				{
					retValue = Integer.class;
				}
				else if(col == 20 || col == 21)
				{
					retValue = Object.class;
				}
				else if(col == 5)
				{
					retValue = Long.class;
				}
				else if(col >= 0 && col < getColumnCount() && getRowCount() > 0)
				{
					retValue = getValueAt(0, col).getClass();
				}
				else
					retValue = Object.class;

				return retValue;
			}

			// Only the Region cell can be edited, through the regionCombo editor set on that
			// column below.
			public boolean isCellEditable(int row, int col)
			{
				if(col == TABLECOL_REGION)	// or should we check owner, etc?
					return true;
				else
					return false;
			}

			// The editor hands back a region name, which is mapped back to an ID; the store and
			// the repaint happen only when the ID actually changes.
			public void setValueAt(Object value, int row, int col)
			{
				if(col == TABLECOL_REGION)
				{
					int currentRegionID = baseInfoList.elementAt(row).GetRegion();
					int newRegionID = theInMemDB.GetRegionID((String) value);

					if(currentRegionID != newRegionID)
					{
						theInMemDB.SetBaseRegionID(baseInfoList.elementAt(row), newRegionID);

						fireTableCellUpdated(row, col);
					}

				}
			}
		};	// end table model

		// The table subclass overrides tooltips only, so that the Port column can show a per-base
		// description.
		theTable = new JTable(theTableModel)
        {
			private static final long serialVersionUID = 0L;

			//  Tool tips for the port column.
			@Override
            public String getToolTipText(MouseEvent e)
            {
                String tip = null;
                Point p = e.getPoint();
                int row = rowAtPoint(p);		// better to handle via event (i.e. for double-click on mobile)?
                int col = columnAtPoint(p);
                int realCol = convertColumnIndexToModel(col);

				// Only the Port column gets a custom tip; every other column keeps the default
				// JTable behaviour.
				if(realCol == TABLECOL_PORT)
				{
					{
						// The row here is a view index, which shifts with sorting and filtering;
						// reading the ID cell from the model and looking the base up by that ID
						// finds the right base whatever the row order.
						int id = (Integer) getModel().getValueAt(convertRowIndexToModel(row), TABLECOL_ID);	// need real id, not the index
						Base b = theInMemDB.GetBase(id);

						// Enemy bases get a fixed "Enemy base" tip instead of the detailed one,
						// matching how the model hides their figures.
						if(b != null)
						{
							if(b.GetOwner() == theInMemDB.GetCurrentGameSide())
								tip = b.GetToolTip(theInMemDB);
							else
								tip = "Enemy base";
						}
						else
							tip = "Cannot find Base";
					}
				}
				else
					tip = super.getToolTipText(e);

                return tip;
            }
        };

        // The sorter wraps the same model as the table, so view-to-model index conversions
        // throughout this class go through it.
        sorter = new TableRowSorter<TableModel>(theTableModel);
        theTable.setRowSorter(sorter);

        // need custom comparator for coordinates, name/damaged, exp
        sorter.setComparator(TABLECOL_LOC, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// Sorts "x,y" location strings by x and then by y; for example "12,34" comes
				// before "12,40" because the x values tie and 34 is less than 40.
				int c1 = o1.indexOf(',');
				int c2 = o2.indexOf(',');

				int o1x = Integer.valueOf(o1.substring(0, c1));
				int o1y = Integer.valueOf(o1.substring(c1+1));

				int o2x = Integer.valueOf(o2.substring(0, c2));
				int o2y = Integer.valueOf(o2.substring(c2+1));

				if(o1x == o2x)
					return o1y == o2y ? 0 : o1y < o2y ? -1 : 1;
				else
					return o1x == o2x ? 0 : o1x < o2x ? -1 : 1;
			}
		});

        sorter.setComparator(TABLECOL_PORT, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// Port strings look like "3 (5)": the number before the space and bracket is
				// parsed first and the bracketed number breaks ties, so p-1 skips the space before
				// the bracket.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1p = Integer.valueOf(o1.substring(0, p1-1));
				int o1s = Integer.valueOf(o1.substring(p1+1, o1.length()-1));

				int o2p = Integer.valueOf(o2.substring(0, p2-1));
				int o2s = Integer.valueOf(o2.substring(p2+1, o2.length()-1));

				if(o1p == o2p)
					return o1s == o2s ? 0 : o1s < o2s ? -1 : 1;
				else
					return o1p == o2p ? 0 : o1p < o2p ? -1 : 1;
			}
		});

        // Airfield strings share the port format "a (b)" and are ordered the same way, first value
        // first.
        sorter.setComparator(TABLECOL_AF, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1a = Integer.valueOf(o1.substring(0, p1-1));
				int o1s = Integer.valueOf(o1.substring(p1+1, o1.length()-1));

				int o2a = Integer.valueOf(o2.substring(0, p2-1));
				int o2s = Integer.valueOf(o2.substring(p2+1, o2.length()-1));

				if(o1a == o2a)
					return o1s == o2s ? 0 : o1s < o2s ? -1 : 1;
				else
					return o1a == o2a ? 0 : o1a < o2a ? -1 : 1;
			}
		});

        sorter.setComparator(TABLECOL_PORTEXP, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// Empty strings from bases of the other side become -1, so those rows sort below
				// any own base with a real expansion percentage.
				int pe1 = -1;
				int pe2 = -1;

				if(o1.length() > 0)
					pe1 = Integer.valueOf(o1);

				if(o2.length() > 0)
					pe2 = Integer.valueOf(o2);

				return pe1 == pe2 ? 0 : pe1 < pe2 ? -1 : 1;
			}
		});

        // Fort expansion uses the same empty-as-minus-one rule as port expansion.
        sorter.setComparator(TABLECOL_FORTEXP, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int fe1 = -1;
				int fe2 = -1;

				if(o1.length() > 0)
					fe1 = Integer.valueOf(o1);

				if(o2.length() > 0)
					fe2 = Integer.valueOf(o2);

				return fe1 == fe2 ? 0 : fe1 < fe2 ? -1 : 1;
			}
		});

        // Airfield expansion uses the same empty-as-minus-one rule.
        sorter.setComparator(TABLECOL_AFEXP, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int ae1 = -1;
				int ae2 = -1;

				if(o1.length() > 0)
					ae1 = Integer.valueOf(o1);

				if(o2.length() > 0)
					ae2 = Integer.valueOf(o2);

				return ae1 == ae2 ? 0 : ae1 < ae2 ? -1 : 1;
			}
		});

        // Japanese VP strings are parsed as "v (b)", comparing v and then b.
        sorter.setComparator(TABLECOL_JVP, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1v = Integer.valueOf(o1.substring(0, p1-1));
				int o1b = Integer.valueOf(o1.substring(p1+1, o1.length()-1));

				int o2v = Integer.valueOf(o2.substring(0, p2-1));
				int o2b = Integer.valueOf(o2.substring(p2+1, o2.length()-1));

				if(o1v == o2v)
					return o1b == o2b ? 0 : o1b < o2b ? -1 : 1;
				else
					return o1v == o2v ? 0 : o1v < o2v ? -1 : 1;
			}
		});

        // Allied VP strings are parsed and ordered like the Japanese ones.
        sorter.setComparator(TABLECOL_AVP, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1v = Integer.valueOf(o1.substring(0, p1-1));
				int o1b = Integer.valueOf(o1.substring(p1+1, o1.length()-1));

				int o2v = Integer.valueOf(o2.substring(0, p2-1));
				int o2b = Integer.valueOf(o2.substring(p2+1, o2.length()-1));

				if(o1v == o2v)
					return o1b == o2b ? 0 : o1b < o2b ? -1 : 1;
				else
					return o1v == o2v ? 0 : o1v < o2v ? -1 : 1;
			}
		});

        sorter.setComparator(TABLECOL_AIR, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// An empty string has no bracket, so indexOf gives -1 and both parts stay -1,
				// putting other-side rows before own rows with values such as "0 (0)".
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1a = -1;
				int o2a = -1;
				int o1s = -1;
				int o2s = -1;

				if(p1 != -1)
				{
					o1a = Integer.valueOf(o1.substring(0, p1-1));
					o1s = Integer.valueOf(o1.substring(p1+1, o1.length()-1));
				}

				if(p2 != -1)
				{
					o2a = Integer.valueOf(o2.substring(0, p2-1));
					o2s = Integer.valueOf(o2.substring(p2+1, o2.length()-1));
				}

				if(o1a == o2a)
					return o1s == o2s ? 0 : o1s < o2s ? -1 : 1;
				else
					return o1a == o2a ? 0 : o1a < o2a ? -1 : 1;
			}
		});

        // Assault strength is a plain number or empty; empty becomes -1.
        sorter.setComparator(TABLECOL_AS, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int a1 = -1;
				int a2 = -1;

				if(o1.length() > 0)
					a1 = Integer.valueOf(o1);

				if(o2.length() > 0)
					a2 = Integer.valueOf(o2);

				return a1 == a2 ? 0 : a1 < a2 ? -1 : 1;
			}
		});

        // Engineer support is a plain number or empty; empty becomes -1.
        sorter.setComparator(TABLECOL_ENG, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int a1 = -1;
				int a2 = -1;

				if(o1.length() > 0)
					a1 = Integer.valueOf(o1);

				if(o2.length() > 0)
					a2 = Integer.valueOf(o2);

				return a1 == a2 ? 0 : a1 < a2 ? -1 : 1;
			}
		});

        // Nav strings "total (hq)" are ordered by total and then by the HQ share, with empty
        // strings as -1.
        sorter.setComparator(TABLECOL_NAV, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1a = -1;
				int o2a = -1;
				int o1s = -1;
				int o2s = -1;

				if(p1 != -1)
				{
					o1a = Integer.valueOf(o1.substring(0, p1-1));
					o1s = Integer.valueOf(o1.substring(p1+1, o1.length()-1));
				}

				if(p2 != -1)
				{
					o2a = Integer.valueOf(o2.substring(0, p2-1));
					o2s = Integer.valueOf(o2.substring(p2+1, o2.length()-1));
				}

				if(o1a == o2a)
					return o1s == o2s ? 0 : o1s < o2s ? -1 : 1;
				else
					return o1a == o2a ? 0 : o1a < o2a ? -1 : 1;
			}
		});

        sorter.setComparator(TABLECOL_TROOP, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2)
			{
				// The capacity is read between the bracket and the trailing "K)", so "1234 (25K)"
				// gives 25; "unlim" counts as 9999, above any K value.
				int p1 = o1.indexOf('(');
				int p2 = o2.indexOf('(');

				int o1t = 9999;		// unlimited
				if(!o1.contains("unlim"))
					o1t = Integer.valueOf(o1.substring(p1+1, o1.length()-2));

				int o2t = 9999;
				if(!o2.contains("unlim"))
					o2t = Integer.valueOf(o2.substring(p2+1, o2.length()-2));

				// Other-side rows start with the bracket, so p is 0 and the load stays -1; rows
				// are ordered by load first and capacity only breaks ties.
				int o1c = -1;	// if zero
				if(p1 > 0)
					o1c = Integer.valueOf(o1.substring(0, p1-1));

				int o2c = -1;
				if(p2 > 0)
					o2c = Integer.valueOf(o2.substring(0, p2-1));

				if(o1c == o2c)
					return o1t == o2t ? 0 : o1t < o2t ? -1 : 1;
				else
					return o1c == o2c ? 0 : o1c < o2c ? -1 : 1;
			}
		});

		// Turning off column recreation keeps the widths, renderers and editor set below if the
		// model later fires a structure change.
		theTable.setAutoCreateColumnsFromModel(false);
		theTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		// With single selection, getMinSelectionIndex in the listener is the one selected row.
		theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		ListSelectionModel rowSM = theTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				//Ignore extra messages.
				if(e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if(lsm.isSelectionEmpty())
				{
					currBaseSelected = -1;
					theDetailPanelContents.setVisible(false);

					theDetailPanelContents.validate();
				}
				else
				{
					int selectedRow = lsm.getMinSelectionIndex();
					// The selected view row is converted to a model index so it can index
					// baseInfoList whatever sort or filter is active.
					currBaseSelected = theTable.convertRowIndexToModel(selectedRow);

					// The labels are filled before the contents panel is made visible, so the pane
					// never appears with stale values.
					ShowSelectedBase(baseInfoList.elementAt(currBaseSelected));

					theDetailPanelContents.setVisible(true);

					theDetailPanelContents.validate();
				}
			}
		});

		TableColumn co = theTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(100);
		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(80);
		// The owner cell holds a side number; the renderer turns it into a name and flag icon.
		co.setCellRenderer(new OwnerFlagRenderer());

		co = theTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(120);
		// The combo starts empty and is filled with region names by SetRegionList.
		regionCombo = new JComboBox();
		co.setCellEditor(new DefaultCellEditor(regionCombo));
		co = theTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(70);

		co = theTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(60);

		co = theTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(60);

		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_HQ);
		co.setPreferredWidth(130);

		co = theTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(70);

		co = theTable.getColumnModel().getColumn(TABLECOL_JVP);
		co.setPreferredWidth(80);

		co = theTable.getColumnModel().getColumn(TABLECOL_AVP);
		co.setPreferredWidth(80);

		co = theTable.getColumnModel().getColumn(TABLECOL_AIR);
		co.setPreferredWidth(65);
		// The Air column is drawn coloured by AirRenderer rather than as plain text.
		co.setCellRenderer(new AirRenderer());

		co = theTable.getColumnModel().getColumn(TABLECOL_NAV);
		co.setPreferredWidth(60);

		co = theTable.getColumnModel().getColumn(TABLECOL_ENG);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_AS);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_TROOP);
		co.setPreferredWidth(85);

		co = theTable.getColumnModel().getColumn(22);		// not really needed, but provides a little more room for other columns
		co.setPreferredWidth(0);

		JScrollPane scrollPane = new JScrollPane(theTable);
		// Left alignment keeps the scroll pane lined up with the filter and button rows in the
		// page-axis BoxLayout.
		scrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);

		theDetailPanel = new JPanel();
		theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.PAGE_AXIS));
		theDetailPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);

		// need a second panel for the contents
		theDetailPanelContents = new JPanel();
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.LINE_AXIS));

		theDetailPanel.add(theDetailPanelContents);

		theDetailPanelContents.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// Hidden until the selection listener finds a selected row.
		theDetailPanelContents.setVisible(false);
		theDetailPanelContents.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel lhs = new JPanel();
		lhs.setLayout(new BoxLayout(lhs, BoxLayout.PAGE_AXIS));
		lhs.setAlignmentY(Component.TOP_ALIGNMENT);
		theDetailPanelContents.add(lhs);

		theDetailPanelContents.add(Box.createRigidArea(new Dimension(10,0)));

		JPanel rhs = new JPanel();
		rhs.setLayout(new BoxLayout(rhs, BoxLayout.PAGE_AXIS));
		rhs.setAlignmentY(Component.TOP_ALIGNMENT);
		theDetailPanelContents.add(rhs);

		JLabel nameLabel = new JLabel("Name:");
		// Values use a plain version of the default label font so they stand apart from the
		// captions.
		Font cfont = nameLabel.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		theSelectedName = new JLabel("xx");
		theSelectedName.setFont(vfont);

		JLabel typeLabel = new JLabel("Type:");
		theSelectedType = new JLabel("xx");
		theSelectedType.setFont(vfont);

		JLabel locLabel = new JLabel("Location:");
		theSelectedLocation = new JLabel("xx");
		theSelectedLocation.setFont(vfont);

		JLabel regionLabel = new JLabel("Region:");
		theSelectedRegion = new JLabel("xx");
		theSelectedRegion.setFont(vfont);

		JLabel hqLabel = new JLabel("HQ:");
		theSelectedHQ = new JLabel("xx");
		theSelectedHQ.setFont(vfont);

		JLabel portLabel = new JLabel("Port:");
		theSelectedPort = new JLabel("xx");
		theSelectedPort.setFont(vfont);

		JLabel afLabel = new JLabel("Airfield:");
		theSelectedAF = new JLabel("xx");
		theSelectedAF.setFont(vfont);

		JLabel fortLabel = new JLabel("Fort:");
		theSelectedFort = new JLabel("xx");
		theSelectedFort.setFont(vfont);

		JLabel portCapacityLabel = new JLabel("Dock (tons):");
		theSelectedPortCapacity = new JLabel("xx");
		theSelectedPortCapacity.setFont(vfont);

		JLabel portDamLabel = new JLabel("Port dam:");
		theSelectedPortDam = new JLabel("xx");
		theSelectedPortDam.setFont(vfont);

		JLabel afDamLabel = new JLabel("AF dam:");
		theSelectedAFDam = new JLabel("xx");
		theSelectedAFDam.setFont(vfont);

		JLabel runwayDamLabel = new JLabel("Runway dam:");
		theSelectedRunwayDam = new JLabel("xx");
		theSelectedRunwayDam.setFont(vfont);

		JLabel supplyLabel = new JLabel("Supply (H/N):");
		theSelectedSupply = new JLabel("xx");
		theSelectedSupply.setFont(vfont);

		JLabel fuelLabel = new JLabel("Fuel (H/R):");
		theSelectedFuel = new JLabel("xx");
		theSelectedFuel.setFont(vfont);

		JLabel resourceLabel = new JLabel("Resource:");
		theSelectedResource = new JLabel("xx");
		theSelectedResource.setFont(vfont);

		JLabel oilLabel = new JLabel("Oil:");
		theSelectedOil = new JLabel("xx");
		theSelectedOil.setFont(vfont);

		JLabel repairLabel = new JLabel("Ship R.Yard/PRA Pts:");
		theSelectedRepair = new JLabel("xx");
		theSelectedRepair.setFont(vfont);

		JLabel troopLabel = new JLabel("Troops:");
		theSelectedTroops = new JLabel("xx");
		theSelectedTroops.setFont(vfont);

		JLabel avLabel = new JLabel("AV:");
		theSelectedAV = new JLabel("xx");
		theSelectedAV.setFont(vfont);

		JLabel engLabel = new JLabel("Engineers:");
		theSelectedEng = new JLabel("xx");
		theSelectedEng.setFont(vfont);

		JLabel airLabel = new JLabel("Air (S/P):");
		theSelectedAir = new JLabel("xx");
		theSelectedAir.setFont(vfont);

		JLabel loadLabel = new JLabel("Load rates:");
		JLabel troopLoadLabel = new JLabel("Troops");
		JLabel supplyLoadLabel = new JLabel("Supply");
		JLabel resLoadLabel = new JLabel("Resources");
		JLabel fuelLoadLabel = new JLabel("Fuel");
		JLabel oilLoadLabel = new JLabel("Oil");

		JLabel shipLoadLabel = new JLabel("Ship");
		JLabel portLoadLabel = new JLabel("Port");

		theSelectedShipTroopRate = new JLabel("xx");
		theSelectedShipTroopRate.setFont(vfont);
		theSelectedShipSupplyRate = new JLabel("xx");
		theSelectedShipSupplyRate.setFont(vfont);
		theSelectedShipResRate = new JLabel("xx");
		theSelectedShipResRate.setFont(vfont);
		theSelectedShipFuelRate = new JLabel("xx");
		theSelectedShipFuelRate.setFont(vfont);
		theSelectedShipOilRate = new JLabel("xx");
		theSelectedShipOilRate.setFont(vfont);

		theSelectedPortTroopRate = new JLabel("xx");
		theSelectedPortTroopRate.setFont(vfont);
		theSelectedPortSupplyRate = new JLabel("xx");
		theSelectedPortSupplyRate.setFont(vfont);
		theSelectedPortResRate = new JLabel("xx");
		theSelectedPortResRate.setFont(vfont);
		theSelectedPortFuelRate = new JLabel("xx");
		theSelectedPortFuelRate.setFont(vfont);
		theSelectedPortOilRate = new JLabel("xx");
		theSelectedPortOilRate.setFont(vfont);

		JLabel objLabel = new JLabel("Object");
		theSelectedObjName = new JLabel("xx");
		theSelectedObjName.setFont(vfont);
		JLabel objAmtLabel = new JLabel("Amount");
		theSelectedObjAmount = new JLabel("xx");
		theSelectedObjAmount.setFont(vfont);
		JLabel objDamLabel = new JLabel("Damaged");
		theSelectedObjDamaged = new JLabel("xx");
		theSelectedObjDamaged.setFont(vfont);

		// The right-hand side is three GroupLayout grids stacked vertically: general facts, load
		// rates, and the base object list.
		JPanel topPart = new JPanel();
		GroupLayout topLayout = new GroupLayout(topPart);
		rhs.add(topPart);	// add to middle?
		rhs.add(Box.createRigidArea(new Dimension(0,10)));
		topPart.setLayout(topLayout);
		topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		topLayout.setAutoCreateGaps(true);
		topLayout.setAutoCreateContainerGaps(false);

		middlePart = new JPanel();
		GroupLayout middleLayout = new GroupLayout(middlePart);
		rhs.add(middlePart);
		rhs.add(Box.createRigidArea(new Dimension(0,10)));
		middlePart.setLayout(middleLayout);
		middlePart.setAlignmentX(Component.LEFT_ALIGNMENT);
		middleLayout.setAutoCreateGaps(true);
		middleLayout.setAutoCreateContainerGaps(false);

		bottomPart = new JPanel();
		GroupLayout bottomLayout = new GroupLayout(bottomPart);
		rhs.add(bottomPart);
		bottomPart.setLayout(bottomLayout);
		bottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
		bottomLayout.setAutoCreateGaps(false);
		bottomLayout.setAutoCreateContainerGaps(false);

		// Horizontally the grid is caption/value column pairs; each caption column is
		// right-aligned and each value column left-aligned, and a max size caps the wider values.
		topLayout.setHorizontalGroup(
				topLayout.createSequentialGroup()
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(nameLabel)
						.addComponent(hqLabel)
						.addComponent(portCapacityLabel)
						.addComponent(supplyLabel)
						.addComponent(troopLabel)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(theSelectedName, 0, 120, 120)
						.addComponent(theSelectedHQ, 0, 145, 145)
						.addComponent(theSelectedPortCapacity, 0, 145, 145)
						.addComponent(theSelectedSupply)
						.addComponent(theSelectedTroops)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(typeLabel)
						.addComponent(portLabel)
						.addComponent(portDamLabel)
						.addComponent(fuelLabel)
						.addComponent(avLabel)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(theSelectedType, 0, 80, 80)
						.addComponent(theSelectedPort)
						.addComponent(theSelectedPortDam)
						.addComponent(theSelectedFuel, 0, 100, 100)
						.addComponent(theSelectedAV)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(locLabel)
						.addComponent(afLabel)
						.addComponent(afDamLabel)
						.addComponent(resourceLabel)
						.addComponent(engLabel)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(theSelectedLocation, 0, 80, 80)
						.addComponent(theSelectedAF)
						.addComponent(theSelectedAFDam)
						.addComponent(theSelectedResource)
						.addComponent(theSelectedEng)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(regionLabel)
						.addComponent(fortLabel)
						.addComponent(runwayDamLabel)
						.addComponent(oilLabel)
						.addComponent(airLabel)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(theSelectedRegion, 0, 120, 120)
						.addComponent(theSelectedFort)
						.addComponent(theSelectedRunwayDam)
						.addComponent(theSelectedOil)
						.addComponent(theSelectedAir)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(repairLabel)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(theSelectedRepair)
				)
		);

		// Vertically the same components form five baseline-aligned rows, so each caption lines up
		// with its value across the pairs.
		topLayout.setVerticalGroup(
				topLayout.createSequentialGroup()
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(nameLabel)
						.addComponent(theSelectedName)
						.addComponent(typeLabel)
						.addComponent(theSelectedType)
						.addComponent(locLabel)
						.addComponent(theSelectedLocation)
						.addComponent(regionLabel)
						.addComponent(theSelectedRegion)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(hqLabel)
						.addComponent(theSelectedHQ)
						.addComponent(portLabel)
						.addComponent(theSelectedPort)
						.addComponent(afLabel)
						.addComponent(theSelectedAF)
						.addComponent(fortLabel)
						.addComponent(theSelectedFort)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(portCapacityLabel)
						.addComponent(theSelectedPortCapacity)
						.addComponent(portDamLabel)
						.addComponent(theSelectedPortDam)
						.addComponent(afDamLabel)
						.addComponent(theSelectedAFDam)
						.addComponent(runwayDamLabel)
						.addComponent(theSelectedRunwayDam)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(supplyLabel)
						.addComponent(theSelectedSupply)
						.addComponent(fuelLabel)
						.addComponent(theSelectedFuel)
						.addComponent(resourceLabel)
						.addComponent(theSelectedResource)
						.addComponent(oilLabel)
						.addComponent(theSelectedOil)
						.addComponent(repairLabel)
						.addComponent(theSelectedRepair)
				)
				.addGroup(topLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(troopLabel)
						.addComponent(theSelectedTroops)
						.addComponent(avLabel)
						.addComponent(theSelectedAV)
						.addComponent(engLabel)
						.addComponent(theSelectedEng)
						.addComponent(airLabel)
						.addComponent(theSelectedAir)
				)
		);

		// Load rates form a three-row grid: a header row, then ship rates, then port rates, one
		// column per cargo kind.
		middleLayout.setHorizontalGroup(
				middleLayout.createSequentialGroup()
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(loadLabel, 0, 120, 120)
						.addComponent(shipLoadLabel)
						.addComponent(portLoadLabel)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(troopLoadLabel, 0, 60, 60)
						.addComponent(theSelectedShipTroopRate, 0, 60, 60)
						.addComponent(theSelectedPortTroopRate, 0, 60, 60)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(supplyLoadLabel, 0, 60, 60)
						.addComponent(theSelectedShipSupplyRate, 0, 60, 60)
						.addComponent(theSelectedPortSupplyRate, 0, 60, 60)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(resLoadLabel, 0, 70, 70)
						.addComponent(theSelectedShipResRate, 0, 70, 70)
						.addComponent(theSelectedPortResRate, 0, 70, 70)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(fuelLoadLabel, 0, 60, 60)
						.addComponent(theSelectedShipFuelRate, 0, 60, 60)
						.addComponent(theSelectedPortFuelRate, 0, 60, 60)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(oilLoadLabel, 0, 60, 60)
						.addComponent(theSelectedShipOilRate, 0, 60, 60)
						.addComponent(theSelectedPortOilRate, 0, 60, 60)
				)
		);

		middleLayout.setVerticalGroup(
				middleLayout.createSequentialGroup()
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(loadLabel)
						.addComponent(troopLoadLabel)
						.addComponent(supplyLoadLabel)
						.addComponent(resLoadLabel)
						.addComponent(fuelLoadLabel)
						.addComponent(oilLoadLabel)
				)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(shipLoadLabel)
						.addComponent(theSelectedShipTroopRate)
						.addComponent(theSelectedShipSupplyRate)
						.addComponent(theSelectedShipResRate)
						.addComponent(theSelectedShipFuelRate)
						.addComponent(theSelectedShipOilRate)
				)
				.addGroup(middleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(portLoadLabel)
						.addComponent(theSelectedPortTroopRate)
						.addComponent(theSelectedPortSupplyRate)
						.addComponent(theSelectedPortResRate)
						.addComponent(theSelectedPortFuelRate)
						.addComponent(theSelectedPortOilRate)
				)
		);

		// Object name, amount and damage are single labels holding HTML line lists, so three
		// columns keep their lines in step.
		bottomLayout.setHorizontalGroup(
				bottomLayout.createSequentialGroup()
				.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(objLabel)
						.addComponent(theSelectedObjName, 0, 200, 200)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(objAmtLabel)
						.addComponent(theSelectedObjAmount)
				)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(objDamLabel)
						.addComponent(theSelectedObjDamaged)
				)
		);

		bottomLayout.setVerticalGroup(
				bottomLayout.createSequentialGroup()
				.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(objLabel)
						.addComponent(objAmtLabel)
						.addComponent(objDamLabel)
				)
				.addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(theSelectedObjName)
						.addComponent(theSelectedObjAmount)
						.addComponent(theSelectedObjDamaged)
				)
		);

		// The divider starts 420 pixels down, giving the table most of the height.
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
		theSplitPane.setDividerLocation(420);

		// Filter panel
		JPanel filterPane = new JPanel();
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
		filterPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		JLabel ownerFiltLabel = new JLabel("Owner:");
		filterPane.add(ownerFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Owner choices map to side numbers inside the row filter.
		ownerFilter = new JComboBox();
		ownerFilter.addItem(OWNERFILTER_ALL);
		ownerFilter.addItem(OWNERFILTER_JAPAN);
		ownerFilter.addItem(OWNERFILTER_ALLIES);
		ownerFilter.addActionListener(this);
		ownerFilter.setMaximumSize(new Dimension(90, 25));

		filterPane.add(ownerFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		JLabel regionFiltLabel = new JLabel("Region:");
		filterPane.add(regionFiltLabel);
		// The region filter gets its "All" entry and region names from SetRegionList at the end of
		// the constructor.
		regionFilter = new JComboBox();
		regionFilter.addActionListener(this);
		regionFilter.setMaximumSize(new Dimension(150, 25));
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		filterPane.add(regionFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		JLabel specialFiltLabel = new JLabel("Special:");
		filterPane.add(specialFiltLabel);
		specialFilter = new JComboBox();
		specialFilter.addItem(SPECIALFILTER_ALL);
		specialFilter.addItem(SPECIALFILTER_SUPPLY);
		specialFilter.addItem(SPECIALFILTER_GARR);
		specialFilter.addItem(SPECIALFILTER_INSUFFGARR);
		specialFilter.addItem(SPECIALFILTER_TROOP);
		specialFilter.addItem(SPECIALFILTER_AIRSUP);
		specialFilter.addItem(SPECIALFILTER_REPAIR);
		specialFilter.addItem(SPECIALFILTER_REPAIRSUP);
		specialFilter.addItem(SPECIALFILTER_DAMAGE);
		specialFilter.addActionListener(this);
		specialFilter.setMaximumSize(new Dimension(220, 25));
		// Shows every special option without a scrollbar.
		specialFilter.setMaximumRowCount(specialFilter.getItemCount());
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		filterPane.add(specialFilter);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());

		// The icon is loaded relative to this class's package on the classpath and shared by the
		// three buttons.
		URL historyURL = BasePanel.class.getResource("images/chart_line.gif");
		ImageIcon historyIcon = new ImageIcon(historyURL);
		baseHistoryButton = new JButton("Basic History...", historyIcon);
		baseHistoryButton.addActionListener(this);
		buttonPane.add(baseHistoryButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10,0)));
		resourceHistoryButton = new JButton("Resource History...", historyIcon);
		resourceHistoryButton.addActionListener(this);
		buttonPane.add(resourceHistoryButton);
		buttonPane.add(Box.createRigidArea(new Dimension(10,0)));
		objectHistoryButton = new JButton("Object History...", historyIcon);
		objectHistoryButton.addActionListener(this);
		buttonPane.add(objectHistoryButton);

		thePanel.add(filterPane);
		thePanel.add(theSplitPane);
		thePanel.add(buttonPane);

		thePanel.addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent event) {}

			public void componentMoved(ComponentEvent event) {}

			public void componentShown(ComponentEvent event) {}

			// On resize the table's preferred viewport follows the panel; for example a 1000x700
			// panel with a 1400-wide table gives 970x620, while a table narrower than the panel
			// keeps its own width.
			public void componentResized(ComponentEvent evt)
			{
				Component c = (Component) evt.getSource();

				// Get new size
				Dimension newSize = c.getSize();
				Dimension currTableSize = theTable.getSize();

				newSize.setSize(newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth() : newSize.getWidth()-30, newSize.getHeight()-80);
				theTable.setPreferredScrollableViewportSize(newSize);
				theTable.revalidate();
			}
		});

		// Must come last, since it needs both regionCombo and regionFilter created.
		SetRegionList();
	}

	/**
	 * Button clicks are handled and return early; any other source is one of the three filter
	 * combos and leads to rebuilding the row filter.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == baseHistoryButton)
		{
			if(currBaseSelected == -1) return;

			// currBaseSelected is a model index, so it indexes baseInfoList directly.
			Base targetBase = baseInfoList.elementAt(currBaseSelected);
			Vector<Base> baseHist = targetBase.GetBasicHistory(theInMemDB, theDatabase);

			BaseHistoryBasicPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Base Basic History", theInMemDB, baseHist);

			return;
		}
		else if(e.getSource() == resourceHistoryButton)
		{
			if(currBaseSelected == -1) return;

			Base targetBase = baseInfoList.elementAt(currBaseSelected);

			// Resource and object history are refused for bases not owned by the current side,
			// matching how their figures are hidden in the table.
			if(targetBase.GetOwner() != theInMemDB.GetCurrentGameSide())
			{
				JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);

				return;
			}

			Vector<Base> baseHist = targetBase.GetResourceHistory(theInMemDB, theDatabase);

			BaseHistoryResourcePopup.showDialog(thePanel, thePanel, "WitP Tracker AE Base Resource History", theInMemDB, baseHist);

			return;
		}
		else if(e.getSource() == objectHistoryButton)
		{
			if(currBaseSelected == -1) return;

			Base targetBase = baseInfoList.elementAt(currBaseSelected);

			if(targetBase.GetOwner() != theInMemDB.GetCurrentGameSide())
			{
				JOptionPane.showMessageDialog(thePanel, "History cannot be shown.", "Error", JOptionPane.ERROR_MESSAGE);

				return;
			}

			Vector<Base> baseHist = targetBase.GetObjectHistory(theInMemDB, theDatabase);

			BaseHistoryObjectPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Base Object History", theInMemDB, baseHist);

			return;
		}

		// The combos are read as strings because each was filled only with String items.
		String currentOwnerFilterValue = (String) ownerFilter.getSelectedItem();
		String currentRegionFilterValue = (String) regionFilter.getSelectedItem();
		String specialFilterValue = (String) specialFilter.getSelectedItem();

		// With all three filters at "All" the filter is removed entirely, so every row shows.
		if(currentOwnerFilterValue.equals(OWNERFILTER_ALL)
			&& currentRegionFilterValue.equals(REGIONFILTER_ALL)
			&& specialFilterValue.equals(SPECIALFILTER_ALL))
			sorter.setRowFilter(null);
		else
		{
			// The filter reads the combos each time it tests a row instead of holding the values
			// read above.
			RowFilter<Object,Object> baseFilter = new RowFilter<Object,Object>()
			{
				public boolean include(Entry<? extends Object, ? extends Object> entry)
				{
					boolean ownerPart = true, regionPart = true, specialPart = true;
					String ownerSetting = (String) ownerFilter.getSelectedItem();
					String regionSetting = (String) regionFilter.getSelectedItem();
					String specialSetting = (String) specialFilter.getSelectedItem();

					if(ownerSetting.equals(OWNERFILTER_ALL))
						ownerPart = true;
					else
					{
						// The owner cell holds a side number, so its string form is parsed back
						// and compared against the side constants.
						int ownerVal = Integer.valueOf(entry.getStringValue(TABLECOL_OWNER));

						if(ownerSetting.equals(OWNERFILTER_JAPAN) && ownerVal == Mappings.SIDE_JAPAN)
							ownerPart = true;
						else if(ownerSetting.equals(OWNERFILTER_ALLIES) && ownerVal == Mappings.SIDE_ALLIES)
							ownerPart = true;
						else
							ownerPart = false;
					}

					// getSelectedItem can return null while a combo has no items, and that counts
					// as no region restriction.
					if(regionSetting == null)
						regionPart = true;
					else if(regionSetting.equals(REGIONFILTER_ALL))
						regionPart = true;
					else if(regionSetting.equals(entry.getStringValue(TABLECOL_REGION)))
						regionPart = true;
					else
						regionPart = false;

					if(specialSetting == null)
						specialPart = true;
					else if(specialSetting.equals(SPECIALFILTER_ALL))
						specialPart = true;
					else
					{
						// Each special filter finds the base through the hidden ID column and
						// matches only bases owned by the side captured in the constructor.
						if(specialSetting.equals(SPECIALFILTER_SUPPLY))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								if(b.GetSupply() < b.GetSupplyNeeded())
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if(specialSetting.equals(SPECIALFILTER_GARR))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								if(b.GetGarrison() > 0)
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if(specialSetting.equals(SPECIALFILTER_INSUFFGARR))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								// Insufficient garrison means a garrison is required and assault
								// strength falls short, such as garrison 10 with strength 6.
								if(b.GetGarrison() > 0 && b.GetAssaultStrength() < b.GetGarrison())
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if(specialSetting.equals(SPECIALFILTER_TROOP))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								int cap = b.GetTroopCapacity();
								// Zero capacity means unlimited, so it is replaced by 999999 to
								// keep the load comparison from always matching.
								if(cap == 0) cap = 999999;

								if(b.GetTroopLoad() > cap)	// TO DO: check rounding of troop load
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if(specialSetting.equals(SPECIALFILTER_AIRSUP))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								int sup = b.GetAviationSupport();

								// Matches when planes at the base exceed aviation support, for
								// example 30 planes against 12 support.
								if(b.GetPlanesAtBase() > sup)
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if(specialSetting.equals(SPECIALFILTER_REPAIR))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								if(b.HasRepairingObjects())
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
						else if(specialSetting.equals(SPECIALFILTER_REPAIRSUP))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								// Matches bases repairing objects while holding under 10000
								// supply.
								if(b.HasRepairingObjects() && b.GetSupply() < 10000)	// TO DO: get this from config file/db
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}

						if(specialSetting.equals(SPECIALFILTER_DAMAGE))
						{
							int baseID = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
							Base b = theInMemDB.GetBase(baseID);

							if((b != null) && (side == b.GetOwner()))
							{
								// Any positive airfield, runway or port damage counts as damaged.
								if(b.GetAFDamage() > 0 || b.GetRunwayDamage() > 0 || b.GetPortDamage() > 0)
									specialPart = true;
								else
									specialPart = false;
							}
							else
								specialPart = false;
						}
					}

					if(ownerPart && regionPart && specialPart)
						return true;
					else
						return false;
				}
			};

			// Setting a new filter makes the sorter re-evaluate every row.
			sorter.setRowFilter(baseFilter);
		}
	}

	/**
	 * The value must be an Integer side number: 0 is labelled Japan, anything else Allies, and the
	 * icon comes from the image database.
	 */
	public class OwnerFlagRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0L;

		public void setValue(Object value)
		{
			this.setText(((Integer) value).intValue() == 0 ? "Japan" : "Allies");
			this.setIcon(theInMemDB.GetImageDB().GetOwnerIcon((Integer)value));
		}
	}

	/**
	 * Colours the support figure of "support (planes)" strings and right-aligns them; empty
	 * strings from the other side render blank.
	 */
	private class AirRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0L;

		@Override
		public void setValue(Object value)
		{
			String val = (String) value;

			if(val.length() == 0)
				this.setText("");
			else
			{
				// For "12 (30)" the bracket is at 3, giving support "12" and planes "30"; 12 is
				// below 30, so 12 is drawn red, while "30 (12)" would be green.
				int middle = val.indexOf('(');
				String supportStr = val.substring(0, middle-1);
				String planeStr = val.substring(middle+1, val.length()-1);
				int support = Integer.valueOf(supportStr);
				int planes = Integer.valueOf(planeStr);

				String formattedString = val;

				if(support >= planes)
					formattedString = "<html><font color=green>" + (support+"") + "</font> (" + planes + ")</html>";
				else if(support < planes)
					formattedString = "<html><font color=red>" + (support+"") + "</font> (" + planes + ")</html>";

				this.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
				this.setText(formattedString);
			}
		}

		public AirRenderer() {}
	}

	/**
	 * Fills the detail labels for one base; public facts are always set, while figures and the
	 * lower two grids are set only for bases of the current side.
	 */
	private void ShowSelectedBase(Base theBase)
	{
		int side = theInMemDB.GetCurrentGameSide();

		theSelectedName.setText(theBase.GetName());
		theSelectedType.setText(theBase.GetTypeString());
		theSelectedLocation.setText(theBase.GetLocationString());

		int r = theBase.GetRegion();
		MapRegion mr = theInMemDB.GetRegion(r);
		if(mr != null)
			theSelectedRegion.setText(mr.GetName());
		else
			theSelectedRegion.setText("Unknown region " + r);

		theSelectedPort.setText(theBase.GetPortString());
		theSelectedAF.setText(theBase.GetAirfieldString());

		if(theBase.GetOwner() == side)
		{
			int hq = theBase.GetHQ();
			LCU theHQ = theInMemDB.GetLCU(hq);
			// Unlike the table, which shows the HQ's full name, the detail pane uses the short
			// name.
			if(theHQ != null)
				theSelectedHQ.setText(theHQ.GetName());
			else
				theSelectedHQ.setText("Unknown HQ " + hq);

			theSelectedFort.setText(theBase.GetFortsString());
			theSelectedPortCapacity.setText(String.valueOf(theBase.GetPortCapacity()));
			theSelectedPortDam.setText(String.valueOf(theBase.GetPortDamage()));
			theSelectedAFDam.setText(String.valueOf(theBase.GetAFDamage()));
			theSelectedRunwayDam.setText(String.valueOf(theBase.GetRunwayDamage()));
			theSelectedSupply.setText(theBase.GetSupply() + " / " + theBase.GetSupplyNeeded());
			theSelectedFuel.setText(theBase.GetFuel() + " / " + theBase.GetFuelRequested());
			theSelectedResource.setText(String.valueOf(theBase.GetResources()));
			theSelectedOil.setText(String.valueOf(theBase.GetOil()));
			// Shipyard repair points and port repair assist are shown together as "a/b".
			theSelectedRepair.setText(String.valueOf(theBase.GetRepairPoints()) + "/" + String.valueOf(theBase.GetPortRepairAssist()));

			// Each object adds one line to three HTML strings, so every label shows a column of
			// lines that stay aligned row by row.
			Vector<BaseObject> boList = theBase.GetBaseObjects();
			Iterator<BaseObject> boIt = boList.iterator();
			String objNameString = "<html>", objAmtString = "<html>", objDamString = "<html>";

			while(boIt.hasNext())
			{
				BaseObject bo = boIt.next();
				int boID = bo.GetID();

				// Object IDs below 2000 name devices; higher IDs name aircraft factories offset by
				// 2000, so ID 2015 looks up aircraft 15.
				if(boID < 2000)
				{
					Device dev = theInMemDB.GetDevice(boID);
					objNameString += "(" + bo.GetIndex() + ") " + dev.GetName() + "<br>";
				}
				else
				{
					Aircraft ac = theInMemDB.GetAircraft(boID - 2000);
					objNameString += "(" + bo.GetIndex() + ") " + ac.GetName() + " factory<br>";
				}

				objAmtString += bo.GetNumber() + "<br>";
				objDamString += bo.GetDamaged() + "<br>";
			}

			objNameString += "</html>";
			objAmtString += "</html>";
			objDamString += "</html>";

			theSelectedObjName.setText(objNameString);
			theSelectedObjAmount.setText(objAmtString);
			theSelectedObjDamaged.setText(objDamString);

			theSelectedTroops.setText(String.valueOf(theBase.GetTroopLoad()));
			theSelectedAV.setText(String.valueOf(theBase.GetAssaultStrength()));
			theSelectedEng.setText(String.valueOf(theBase.GetEngineerSupport()));
			theSelectedAir.setText(theBase.GetAviationSupport() + " / " + theBase.GetPlanesAtBase());

			theSelectedShipTroopRate.setText(String.valueOf(theBase.GetShipTroopLoadRate()));
			theSelectedShipSupplyRate.setText(String.valueOf(theBase.GetShipSupplyLoadRate()));
			theSelectedShipResRate.setText(String.valueOf(theBase.GetShipResourceLoadRate(theInMemDB)));
			theSelectedShipFuelRate.setText(String.valueOf(theBase.GetShipFuelLoadRate(theInMemDB)));
			theSelectedShipOilRate.setText(String.valueOf(theBase.GetShipOilLoadRate(theInMemDB)));

			// Port troop and supply rates both show the port cargo rate, and port fuel and oil
			// both show the liquid rate.
			theSelectedPortTroopRate.setText(String.valueOf(theBase.GetPortCargoLoadRate()));
			theSelectedPortSupplyRate.setText(String.valueOf(theBase.GetPortCargoLoadRate()));
			theSelectedPortResRate.setText(String.valueOf(theBase.GetPortResourceLoadRate(theInMemDB)));
			theSelectedPortFuelRate.setText(String.valueOf(theBase.GetPortLiquidLoadRate(theInMemDB)));
			theSelectedPortOilRate.setText(String.valueOf(theBase.GetPortLiquidLoadRate(theInMemDB)));

			middlePart.setVisible(true);
			// The object grid is shown only when the base has at least one object.
			bottomPart.setVisible(boList.size() > 0);	// only show if objs
		}
		else
		{
			// Other-side bases clear every owner-only label, so nothing from a previously selected
			// own base stays on screen.
			theSelectedHQ.setText("");
			theSelectedFort.setText("");

			theSelectedPortCapacity.setText("");
			theSelectedPortDam.setText("");
			theSelectedAFDam.setText("");
			theSelectedRunwayDam.setText("");
			theSelectedSupply.setText("");
			theSelectedFuel.setText("");
			theSelectedResource.setText("");
			theSelectedOil.setText("");
			theSelectedRepair.setText("");

			theSelectedObjName.setText("");
			theSelectedObjAmount.setText("");
			theSelectedObjDamaged.setText("");

			theSelectedTroops.setText("");
			theSelectedAV.setText("");
			theSelectedEng.setText("");
			theSelectedAir.setText("");

			middlePart.setVisible(false);
			bottomPart.setVisible(false);
		}
	}

	/**
	 * Callers add this panel to their own window; this class never shows it itself.
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}

	/**
	 * Makes the table reread every row from baseInfoList, after which the sorter re-sorts and
	 * re-filters.
	 */
	public void Refresh()
	{
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}

	/**
	 * Writes the model's rows, in model order, as quoted CSV; with filter true, rows hidden by the
	 * current row filter are left out.
	 */
	public void ExportToCSV(File theFile, boolean filter)
	{
		try(BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{
			TableModel mod = theTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();

			for(int col = 0; col < cols; col++)
			{
				output.write("\"" + mod.getColumnName(col) + "\"");

				if(col < cols-1)
					output.write(',');
			}

			output.newLine();

			for(int row = 0; row < rows; row++)
			{
				// The sorter returns -1 for a row its filter excludes, which is how filtered-out
				// rows are told apart.
				int visrow = sorter.convertRowIndexToView(row);

				if(!filter || (filter && visrow != -1))
				{
					for(int col = 0; col < cols; col++)
					{
						String colVal = mod.getValueAt(row, col).toString();

						// Every value is quoted and inner quotes doubled, so a"b is written as
						// "a""b".
						output.write("\"" + colVal.replace("\"", "\"\"") + "\"");

						if(col < cols-1)
							output.write(',');
					}

					output.newLine();
				}
			}

			output.close();
		}
		catch(FileNotFoundException fnf)
		{
			// FileNotFoundException is caught before the general IOException; both only print a
			// message, so the caller is not told of the failure.
			System.out.println("ERROR: Cannot open CSV file.");
			return;
		}
		catch(IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}

	/**
	 * Rebuilds both region lists from the database, keeping "All" as the first region filter
	 * entry.
	 */
	public void SetRegionList()
	{
		Vector<MapRegion> regionList = theInMemDB.GetMapRegionList();
		regionCombo.removeAllItems();

		int regionFilterSize = regionFilter.getItemCount();

		// On the first call the filter is empty and gets its "All" entry; on later calls every
		// entry after index 0 is removed, one at a time from index 1.
		if(regionFilterSize == 0)
			regionFilter.addItem(REGIONFILTER_ALL);
		for(int i = 1; i < regionFilterSize; i++)
			regionFilter.removeItemAt(1);

		for(int i = 0; i < regionList.size(); i++)
		{
			String name = regionList.elementAt(i).GetName();

			regionCombo.addItem(name);
			// The editor combo and the filter get the same names in the same order, and the filter
			// compares those names against the Region cell text.
			regionFilter.addItem(name);	// to do: check dupes
		}
	}
}
