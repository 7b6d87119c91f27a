/*
 * Builds a four-tab Swing view of game results held in an InMemoryDB: a per-turn victory point
 * table, an aircraft loss table with side and type filters plus a totals grid, a sunk ship table
 * with side and class filters, and a chart tab that switches among three JFreeChart line charts.
 * The constructor takes the VP, aircraft loss and sunk ship Vectors from the database once, and
 * each table model reads them by row index whenever Swing asks. actionPerformed handles all four
 * combo boxes, either installing a RowFilter on one of the two sorters or swapping the chart on
 * show. Refresh recomputes the air totals, tells two of the table models their data changed, and
 * adds one point per chart series from the database's last VP entry. The three CSV exports read
 * back through the table models, so each file holds the same text the cells show.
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Not a component itself: it owns the root JPanel handed out by GetPanel and serves as the
 * ActionListener for the two side filters, the type and class filters and the chart chooser.
 */
public class VictoryPointPanel implements ActionListener
{
	/**
	 * Root vertical box that holds the tabbed pane; its resize events also set the viewport sizes
	 * of the VP and air loss tables.
	 */
	private JPanel		thePanel;
	private JPanel		vpTablePanel;
	private JPanel		airlossTablePanel;
	private JPanel		shipSunkPanel;
	private JPanel		chartPanel;
	private JTable		theVPTable;
	private JTable		theAirlossTable;
	private JTable		theShipSunkTable;
	/**
	 * Grid of total labels: the first index picks Japan day, Japan total, Allied day or Allied
	 * total, and the second picks total, air, flak, ground or ops loss, the same layout
	 * ComputeAirTotals fills.
	 */
	private JLabel[][]	airSummaryLabel = new JLabel[4][5];
	private JTextField	vpNoteText;
	private JTextField	shipNoteText;
	private JComboBox	aclSideFilter;
	private JComboBox	aclTypeFilter;
	private JComboBox	ssSideFilter;
	private JComboBox	ssClassFilter;
	private JComboBox	chartChoice;
	/**
	 * Sorter on the air loss table; actionPerformed replaces its RowFilter when the side or type
	 * combo changes.
	 */
	private TableRowSorter<TableModel> airlossSorter;
	/**
	 * Sorter on the sunk ship table; it carries the custom tonnage and date comparators and the
	 * side/class RowFilter, and ExportSunkShipsToCSV asks it which rows are visible.
	 */
	private TableRowSorter<TableModel> shipsunkSorter;
	/**
	 * References to the database's own Vectors; the table models, ComputeAirTotals and BuildCharts
	 * all read through these, so rows the database adds to these Vectors become visible to them.
	 */
	private Vector<VictoryPoints>	vpList;
	private Vector<AircraftLosses>	aclList;
	private Vector<SunkShip>		ssList;
	private InMemoryDB	inMemDB;
	/**
	 * Game side from the database, passed to GetVPRatio and GetDifference so the ratio and gain
	 * columns are worked out for that side.
	 */
	private int			side;
	/**
	 * Default text color of the VP table, saved so the red-negative renderers can set it back for
	 * non-negative cells.
	 */
	private Color		foreground;
	private JFreeChart	vpChart;
	private JFreeChart	sunkChart;
	private JFreeChart	airChart;
	private ChartPanel	theChart;
	/**
	 * Chart series are kept as fields so that Refresh can add a new turn's point to the same
	 * series the charts were built on.
	 */
	private XYSeries	japanVP;
	private XYSeries	alliedVP;
	private XYSeries	japanSunk;
	private XYSeries	alliedSunk;
	private XYSeries	japanSunkVP;
	private XYSeries	alliedSunkVP;
	private XYSeries	japanAirDay;
	private XYSeries	alliedAirDay;
	private XYSeries	japanAir;
	private XYSeries	alliedAir;
	/**
	 * Header order sets the VP table's column order; it must agree with the cases in the VP
	 * model's getValueAt and with the TABLECOL_ constants below.
	 */
	private String[] vpColHeaders =
					{ "Turn",
					  "Date",
					  "Japan VP",
					  "Allied VP",
					  "Ratio",
					  "Gain",
					  "Pol Points",
					  "J Air Loss",
					  "A Air Loss",
					  "J Day Air",
					  "A Day Air",
					  "Japan Base",
					  "J Base VP",
					  "Allied Base",
					  "A Base VP",
					  "Japan Ships",
					  "J Ship VP",
					  "Allied Ships",
					  "A Ship VP",
					  "J LCU",
					  "A LCU",
					  "Notes"
					};
	/**
	 * Header order for the air loss table; it must agree with the cases in that model's getValueAt
	 * and with the TABLECOL_AIR_ constants.
	 */
	private String[] aclColHeaders =
					{ "ID",
					  "Model",
					  "Type",
					  "Day Loss",
					  "Day Air",
					  "Day Flak",
					  "Day Ground",
					  "Day Ops",
					  "Total Loss",
					  "Total Air",
					  "Total Flak",
					  "Total Ground",
					  "Total Ops"
					};
	/**
	 * Header order for the sunk ship table; it must agree with the cases in that model's
	 * getValueAt and with the TABLECOL_SS_ constants.
	 */
	private String[] ssColHeaders =
					{ "Name",
					  "Nation",
					  "Sunk Date",
					  "Sunk Location",
					  "Sunk Device",
					  "Scuttled?",
					  "VP",
					  "Tonnage",
					  "Notes"
					};
	// These values need to match the colheaders above
	// Should create a HashMap<String,Int>
	private final int	TABLECOL_TURN	= 0;
	private final int	TABLECOL_DATE	= 1;
	private final int	TABLECOL_JVP	= 2;
	private final int	TABLECOL_AVP	= 3;
	private final int	TABLECOL_RATIO	= 4;
	private final int	TABLECOL_GAIN	= 5;
	private final int	TABLECOL_PP		= 6;
	private final int	TABLECOL_JAIR	= 7;
	private final int	TABLECOL_AAIR	= 8;
	private final int	TABLECOL_JDAYAIR=9;
	private final int	TABLECOL_ADAYAIR=10;
	private final int	TABLECOL_JBASE	= 11;
	private final int	TABLECOL_JBASEVP= 12;
	private final int	TABLECOL_ABASE	= 13;
	private final int	TABLECOL_ABASEVP= 14;
	private final int	TABLECOL_JSHIP	= 15;
	private final int	TABLECOL_JSHIPVP= 16;
	private final int	TABLECOL_ASHIP	= 17;
	private final int	TABLECOL_ASHIPVP= 18;
	private final int	TABLECOL_JLCU	= 19;
	private final int	TABLECOL_ALCU	= 20;
	private final int	TABLECOL_NOTE	= 21;

	/**
	 * Air loss column indexes, used for column widths and by the RowFilter to read the ID and type
	 * cells.
	 */
	private final int	TABLECOL_AIR_ID	= 0;
	private final int	TABLECOL_AIR_MODEL	= 1;
	private final int	TABLECOL_AIR_TYPE	= 2;
	private final int	TABLECOL_AIR_DTOT	= 3;
	private final int	TABLECOL_AIR_DAIR	= 4;
	private final int	TABLECOL_AIR_DFLAK	= 5;
	private final int	TABLECOL_AIR_DGROUND= 6;
	private final int	TABLECOL_AIR_DOPS	= 7;
	private final int	TABLECOL_AIR_TTOT	= 8;
	private final int	TABLECOL_AIR_TAIR	= 9;
	private final int	TABLECOL_AIR_TFLAK	= 10;
	private final int	TABLECOL_AIR_TGROUND= 11;
	private final int	TABLECOL_AIR_TOPS	= 12;

	/**
	 * Sunk ship column indexes, used for widths, the two custom comparators and the RowFilter's
	 * nation and name lookups.
	 */
	private final int	TABLECOL_SS_NAME	= 0;
	private final int	TABLECOL_SS_NATION	= 1;
	private final int	TABLECOL_SS_TURN	= 2;
	private final int	TABLECOL_SS_LOC		= 3;
	private final int	TABLECOL_SS_DEV		= 4;
	private final int	TABLECOL_SS_SCUT	= 5;
	private final int	TABLECOL_SS_VP		= 6;
	private final int	TABLECOL_SS_TONNAGE	= 7;
	private final int	TABLECOL_SS_NOTE	= 8;

	/**
	 * Filter strings serve both as combo box items and as the values actionPerformed compares the
	 * current selection against with equals.
	 */
	private final String	SIDEFILTER_ALL = "All";
	private final String	SIDEFILTER_JAPAN = "Japan";
	private final String	SIDEFILTER_ALLIES = "Allies";
	private final String	TYPEFILTER_ALL = "All";
	private final String	CLASSFILTER_ALL = "All";

	/**
	 * Chart names fill the chart chooser and are matched in actionPerformed to pick a chart;
	 * CHART_VP and CHART_SHIP are also the titles of those two charts.
	 */
	private final String	CHART_VP = "Victory Points";
	private final String	CHART_SHIP = "Sunk Ships";
	private final String	CHART_AIR = "Air Losses";

	// table cell renderer for right aligned, negative red numbers (really for VP difference)
	private class NegativeRedRenderer	extends DefaultTableCellRenderer	// float version
	{
		public NegativeRedRenderer()
		{}

		public static final long serialVersionUID = 0;
		/**
		 * Shows a String cell right-aligned; a leading minus is dropped from the text and shown as
		 * red color instead.
		 */
		public void setValue(Object value)
		{
			// The cast needs String cells; the ratio column qualifies because the VP model formats
			// that value into a String.
			String val = (String)value;
			setHorizontalAlignment(SwingConstants.RIGHT);
			// One renderer component paints every cell in the column, so the color must be set on
			// both branches, or a red from a negative cell would carry into the cells painted
			// after it.
			if (!val.startsWith("-"))
			{
				setForeground(foreground);
				setText(val);
			}
			else
			{
				setForeground(Color.RED);
				// For example "-0.500 : 1" is shown as "0.500 : 1" in red.
				setText(val.substring(1));	// skip the -
			}
		} // setValue
	}
	private class NegativeRedRendererInt	extends DefaultTableCellRenderer	// int version
	{
		public NegativeRedRendererInt()
		{}

		public static final long serialVersionUID = 0;
		/**
		 * Integer version of the same rule, used for the gain column, whose values are all Integer
		 * since row 0 returns a boxed 0.
		 */
		public void setValue(Object value)
		{
			int val = (Integer)value;
			setHorizontalAlignment(SwingConstants.RIGHT);
			// Zero counts as non-negative, so it shows in the normal color; a value of -7 shows as
			// 7 in red.
			if (val >= 0)
			{
				setForeground(foreground);
				setText(val + "");	// int value
			}
			else
			{
				setForeground(Color.RED);
				setText(-val + "");	// int value
			}
		} // setValue
	}


	/**
	 * Leaves every field unset, so GetPanel returns null and only the database constructor builds
	 * a usable panel.
	 */
	public VictoryPointPanel()
	{
	}

	/**
	 * Builds all four tabs in order, then fills the combo boxes last, after their listeners are
	 * attached.
	 */
	public VictoryPointPanel(InMemoryDB theDB)
	{
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.Y_AXIS));
		thePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 10, 8));

		// The lists are stored as given, not copied, so the models follow whatever the database
		// later adds to these same Vectors.
		vpList = theDB.GetVictoryPointList();
		aclList = theDB.GetAircraftLossList();
		ssList = theDB.GetSunkShipList();
		side = theDB.GetCurrentGameSide();
		inMemDB = theDB;

		// ============================================================================================================

		JTabbedPane		tabbedPane;
		tabbedPane = new JTabbedPane();
		tabbedPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// ============================================================================================================
		// -- VP TAB
		// ============================================================================================================
		vpTablePanel  = new JPanel();
		vpTablePanel.setLayout(new BoxLayout(vpTablePanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Totals", vpTablePanel);

		@SuppressWarnings("serial")
		TableModel theVPTableModel = new AbstractTableModel()
		{
			@Override public String getColumnName(int col)
			{
				return vpColHeaders[col];
			}
			public int getColumnCount()
			{
				return vpColHeaders.length;
			}
			public int getRowCount()
			{
				return(vpList.size());
			}
			// Reads the row's VictoryPoints entry fresh on each call; column numbers match
			// vpColHeaders, and any other column gives "unknown".
			public Object getValueAt(int row, int col)
			{
				switch(col)
				{
				case 0:	// turn #
					return(vpList.elementAt(row).GetTurn());
				case 1:	// turn date
					// The date comes from the database's TurnInfo for the row's turn; with no
					// TurnInfo for that turn the cell reads "Bad turn".
					int t = vpList.elementAt(row).GetTurn();
					TurnInfo ti = inMemDB.GetTurn(t);
					if (ti != null)
						return(ti.GetGameDate());
					return("Bad turn");
				case 2:	// turn Japan VP
					return(vpList.elementAt(row).GetJapanVP());
				case 3:	// turn Allied VP
					return(vpList.elementAt(row).GetAlliedVP());
				case 4:	// turn Allied:Japan ratio
					// Formatted to a String with three decimals, for example 2.5 becomes " 2.500 :
					// 1", which is what NegativeRedRenderer expects.
					return(String.format("%2.3f : 1", vpList.elementAt(row).GetVPRatio(side)));
				case 5:	// turn VP gain
					// The first row has no earlier turn to compare with, so its gain is 0; each
					// later row compares with the row just above it in vpList order.
					if (row == 0)
					{
						return(0);
					}
					else
					{
						VictoryPoints lastTurn = vpList.elementAt(row-1);
						return(vpList.elementAt(row).GetDifference(lastTurn, side));
					}
				case 6:	// turn Political Points
					return(vpList.elementAt(row).GetPoliticalPoints());
				case 7:	// turn Japan air loss count
					return(vpList.elementAt(row).GetJapanAirLoss());
				case 8: // turn Allied air loss count
					return(vpList.elementAt(row).GetAlliedAirLoss());
				case 9: // turn Japan day air loss count
					return(vpList.elementAt(row).GetJapanDayAirLoss());
				case 10: // turn Allied day air loss count
					return(vpList.elementAt(row).GetAlliedDayAirLoss());
				case 11: // turn Japan bases
					return(vpList.elementAt(row).GetJapanBases());
				case 12: // turn Japan base VPs
					return(vpList.elementAt(row).GetJapanBaseVPs());
				case 13: // turn Allied bases
					return(vpList.elementAt(row).GetAlliedBases());
				case 14: // turn Allied base VPs
					return(vpList.elementAt(row).GetAlliedBaseVPs());
				case 15: // turn Japan ships
					return(vpList.elementAt(row).GetJapanShips());
				case 16: // turn Japan ship VPs
					return(vpList.elementAt(row).GetJapanShipVPs());
				case 17: // turn Allied ships
					return(vpList.elementAt(row).GetAlliedShips());
				case 18: // turn Allied ship VPs
					return(vpList.elementAt(row).GetAlliedShipVPs());
				case 19: // turn Japan LCU VPs
					return(vpList.elementAt(row).GetJapanLCUVPs());
				case 20: // turn Allied LCU VPs
					return(vpList.elementAt(row).GetAlliedLCUVPs());
				case 21: // Notes
					return(vpList.elementAt(row).GetNotes());
				}
				return("unknown");
			}

			// Only the notes column is editable; every other value comes from the game data.
			@Override public boolean isCellEditable(int row, int col) {
				if (col == 21)
					return true;
				else
					return false;
			}

			// The edit goes through the database rather than into the list entry directly, then
			// fires a cell update so the table repaints the new note.
			@Override public void setValueAt(Object value, int row, int col) {
				if (col == 21)	// notes column
				{
					inMemDB.SetVPNotes(vpList.elementAt(row), (String) value);
					fireTableCellUpdated(row, col);
				}
			}

			// The column class picks the default renderer and editor; turn is fixed as Integer and
			// notes as String, and the other columns take the class of the value in row 0.
			@Override public Class<?> getColumnClass(int col)
			{
Class<?>		retValue;

				if (col == 0)
					retValue = Integer.class;
				else if (col == 21)
					retValue = String.class;
				else
				{
					if ((col >= 0) && (col < getColumnCount()))
						retValue = getValueAt(0, col).getClass();
					else
						retValue = Object.class;
				}
				return(retValue);
			}
		};

		theVPTable = new JTable(theVPTableModel);
		JScrollPane vpScrollPane = new JScrollPane(theVPTable);
		vpScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		 // .AUTO_RESIZE_OFF needed or "ALL_COLUMNS" version does different resizing
		theVPTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// not using AUTO_RESIZE_ALL_COLUMNS
		vpTablePanel.add(vpScrollPane);

		// Model and view column indexes agree here because no column has been moved yet, so the
		// TABLECOL constants can be used for the column model.
		TableColumn co = theVPTable.getColumnModel().getColumn(TABLECOL_RATIO);
		co.setCellRenderer(new NegativeRedRenderer());	// ratio float

		co = theVPTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(50); // turn

		co = theVPTable.getColumnModel().getColumn(TABLECOL_DATE);
		co.setPreferredWidth(60); // date

		co = theVPTable.getColumnModel().getColumn(TABLECOL_GAIN);
		co.setCellRenderer(new NegativeRedRendererInt());	// difference int
		co.setPreferredWidth(50); // gain

		co = theVPTable.getColumnModel().getColumn(TABLECOL_PP);
		co.setPreferredWidth(80); // pp
		co = theVPTable.getColumnModel().getColumn(TABLECOL_JAIR);
		co.setPreferredWidth(80); // air
		co = theVPTable.getColumnModel().getColumn(TABLECOL_AAIR);
		co.setPreferredWidth(80); // air

		// The notes column gets a text field editor, and commits reach the model's setValueAt.
		co = theVPTable.getColumnModel().getColumn(TABLECOL_NOTE);
		vpNoteText = new JTextField();
		co.setCellEditor(new DefaultCellEditor(vpNoteText));
		co.setPreferredWidth(200);

		// ============================================================================================================
		// -- AIRLOSS TAB
		// ============================================================================================================
		airlossTablePanel  = new JPanel();
		airlossTablePanel.setLayout(new BoxLayout(airlossTablePanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Air Losses", airlossTablePanel);

		@SuppressWarnings("serial")
		TableModel theACLTableModel = new AbstractTableModel()
		{
			@Override public String getColumnName(int col)
			{
				return aclColHeaders[col];
			}
			public int getColumnCount()
			{
				return aclColHeaders.length;
			}
			public int getRowCount()
			{
				return(aclList.size());
			}
			// Columns 0 to 2 look up the Aircraft by the row's model index; when the lookup gives
			// null, the ID shows as a single space and the name and type show "Unknown" text with
			// the index.
			public Object getValueAt(int row, int col)
			{
			int	acIndex;
			Aircraft	ac;

				switch(col)
				{
				default:
					return("unknown");
				case 0:	// model ID
					// The single space returned for a missing model is what the side filter trims
					// to empty, which makes it fall back to the model index.
					acIndex = aclList.elementAt(row).GetAircraftModelIndex();
					ac = inMemDB.GetAircraft(acIndex);
					if (ac == null)
						return(" ");
					else
						return(ac.GetID());

				case 1:	// model name
					acIndex = aclList.elementAt(row).GetAircraftModelIndex();
					ac = inMemDB.GetAircraft(acIndex);
					if (ac == null)
						return("Unknown model " + acIndex);
					else
						return(ac.GetName());

				case 2:	// model type
					acIndex = aclList.elementAt(row).GetAircraftModelIndex();
					ac = inMemDB.GetAircraft(acIndex);
					if (ac == null)
						return("Unknown type " + acIndex);
					else
						return(ac.GetTypeString());

				case 3:	// day total loss
					return(aclList.elementAt(row).GetDayTotalLoss());
				case 4:	// day air loss
					return(aclList.elementAt(row).GetDayAirLoss());
				case 5:	// day flak loss
					return(aclList.elementAt(row).GetDayFlakLoss());
				case 6:	// day ground loss
					return(aclList.elementAt(row).GetDayGroundLoss());
				case 7:	// day ops loss
					return(aclList.elementAt(row).GetDayOpsLoss());
				case 8:	// total total loss
					return(aclList.elementAt(row).GetTotalTotalLoss());
				case 9:	// total air loss
					return(aclList.elementAt(row).GetTotalAirLoss());
				case 10:	// total flak loss
					return(aclList.elementAt(row).GetTotalFlakLoss());
				case 11:	// total ground loss
					return(aclList.elementAt(row).GetTotalGroundLoss());
				case 12:	// total ops loss
					return(aclList.elementAt(row).GetTotalOpsLoss());

				}	// switch
			} // getValueAt

			// The class of row 0's values sets how the sorter compares a column, so Integer loss
			// columns sort by number and not as text; with no rows every column is Object.
			@Override public Class<?> getColumnClass(int col)
			{
Class<?>		retValue;

				if ((col >= 0) && (col < getColumnCount()) && (getRowCount() > 0))
					retValue = getValueAt(0, col).getClass();
				else
					retValue = Object.class;
				return(retValue);
			}
		}; // model

		theAirlossTable = new JTable(theACLTableModel);
		JScrollPane aclScrollPane = new JScrollPane(theAirlossTable);
		aclScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// .AUTO_RESIZE_OFF needed or "ALL_COLUMNS" version does different resizing
		theAirlossTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// not using AUTO_RESIZE_ALL_COLUMNS

		co = theAirlossTable.getColumnModel().getColumn(TABLECOL_AIR_ID);
		co.setPreferredWidth(40); // id

		co = theAirlossTable.getColumnModel().getColumn(TABLECOL_AIR_MODEL);
		co.setPreferredWidth(120); // model name

		co = theAirlossTable.getColumnModel().getColumn(TABLECOL_AIR_TYPE);
		co.setPreferredWidth(110); // type

		// With this sorter installed, view row numbers differ from model row numbers once the user
		// sorts or filters.
		airlossSorter = new TableRowSorter<TableModel>(theACLTableModel);
		theAirlossTable.setRowSorter(airlossSorter);

		thePanel.addComponentListener(new ComponentListener()
		{
			public void componentHidden(ComponentEvent componentevent){}
			public void componentMoved(ComponentEvent componentevent){}
			// Fits both tables' viewports to the panel: the width becomes the table's own width
			// when the panel is at least that wide, else panel width minus 30, and the height
			// becomes panel height minus 80.
			public void componentResized(ComponentEvent evt)
			{
				Component c = (Component)evt.getSource();
				Dimension newSize = c.getSize();
				Dimension currTableSize = theVPTable.getSize();
				// For example a 800x600 panel with a 1200-wide VP table gives 770x520; with a
				// 500-wide table it gives 500x520.
				newSize.setSize
					(
					(newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth() : newSize.getWidth() - 30),
					newSize.getHeight() - 80
				);
				theVPTable.setPreferredScrollableViewportSize(newSize);
				theVPTable.revalidate();
				// newSize already holds the VP result here, so the air loss size starts from it:
				// from 770x520, a 900-wide air table gives 740x440.
				currTableSize = theAirlossTable.getSize();
				newSize.setSize
				(
					(newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth() : newSize.getWidth() - 30),
					(newSize.getHeight() - 80)
				);
				theAirlossTable.setPreferredScrollableViewportSize(newSize);
				theAirlossTable.revalidate();
			}
			public void componentShown(ComponentEvent componentevent){}
		});

		// Summary Total area
		JPanel totalPane = new JPanel();
		totalPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		Border count_border = BorderFactory.createEmptyBorder(8, 8, 10, 8);
		totalPane.setBorder(count_border);

		// GroupLayout arranges the totals as a grid: each side/period group is a column and each
		// loss kind is a row, with the header label set apart.
		GroupLayout itemLayout = new GroupLayout(totalPane);
		itemLayout.setAutoCreateGaps(false);
		itemLayout.setAutoCreateContainerGaps(false);
		totalPane.setLayout(itemLayout);

		JLabel headerLabel = new JLabel("Totals:");
		Font cfont = headerLabel.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		JLabel totalLossLabel = new JLabel("Total Loss");
		JLabel airLossLabel = new JLabel("Air Loss");
		JLabel flakLossLabel = new JLabel("Flak Loss");
		JLabel groundLossLabel = new JLabel("Ground Loss");
		JLabel opsLossLabel = new JLabel("Ops Loss");
		JLabel japanDayLabel = new JLabel("Japan Day");
		JLabel japanTotLabel = new JLabel("Japan Total");
		JLabel alliesDayLabel = new JLabel("Allies Day");
		JLabel alliesTotLabel = new JLabel("Allies Total");

		// Labels must exist before ComputeAirTotals sets their text and before the layout groups
		// below refer to them.
		for (int i = 0; i < 4; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				airSummaryLabel[i][j] = new JLabel("0");
				airSummaryLabel[i][j].setFont(vfont);
			}
		}
		ComputeAirTotals();

		// The horizontal groups stack one side/period's labels, first index i, in one column; the
		// vertical groups below put the same loss kind, second index j, on one row.
		itemLayout.setHorizontalGroup(itemLayout.createSequentialGroup()
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(headerLabel, 0, 70, 70))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(totalLossLabel)
						.addComponent(airLossLabel)
						.addComponent(flakLossLabel)
						.addComponent(groundLossLabel)
						.addComponent(opsLossLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(japanDayLabel)
						.addComponent(airSummaryLabel[0][0])
						.addComponent(airSummaryLabel[0][1])
						.addComponent(airSummaryLabel[0][2])
						.addComponent(airSummaryLabel[0][3])
						.addComponent(airSummaryLabel[0][4]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(japanTotLabel)
						.addComponent(airSummaryLabel[1][0])
						.addComponent(airSummaryLabel[1][1])
						.addComponent(airSummaryLabel[1][2])
						.addComponent(airSummaryLabel[1][3])
						.addComponent(airSummaryLabel[1][4]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(alliesDayLabel)
						.addComponent(airSummaryLabel[2][0])
						.addComponent(airSummaryLabel[2][1])
						.addComponent(airSummaryLabel[2][2])
						.addComponent(airSummaryLabel[2][3])
						.addComponent(airSummaryLabel[2][4]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(alliesTotLabel)
						.addComponent(airSummaryLabel[3][0])
						.addComponent(airSummaryLabel[3][1])
						.addComponent(airSummaryLabel[3][2])
						.addComponent(airSummaryLabel[3][3])
						.addComponent(airSummaryLabel[3][4]))
		);
		itemLayout.setVerticalGroup(itemLayout.createSequentialGroup()
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(headerLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(japanDayLabel)
						.addComponent(japanTotLabel)
						.addComponent(alliesDayLabel)
						.addComponent(alliesTotLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(totalLossLabel)
						.addComponent(airSummaryLabel[0][0])
						.addComponent(airSummaryLabel[1][0])
						.addComponent(airSummaryLabel[2][0])
						.addComponent(airSummaryLabel[3][0]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(airLossLabel)
						.addComponent(airSummaryLabel[0][1])
						.addComponent(airSummaryLabel[1][1])
						.addComponent(airSummaryLabel[2][1])
						.addComponent(airSummaryLabel[3][1]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(flakLossLabel)
						.addComponent(airSummaryLabel[0][2])
						.addComponent(airSummaryLabel[1][2])
						.addComponent(airSummaryLabel[2][2])
						.addComponent(airSummaryLabel[3][2]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(groundLossLabel)
						.addComponent(airSummaryLabel[0][3])
						.addComponent(airSummaryLabel[1][3])
						.addComponent(airSummaryLabel[2][3])
						.addComponent(airSummaryLabel[3][3]))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(opsLossLabel)
						.addComponent(airSummaryLabel[0][4])
						.addComponent(airSummaryLabel[1][4])
						.addComponent(airSummaryLabel[2][4])
						.addComponent(airSummaryLabel[3][4]))
		);

		// ----------------- Filter area ---------------------
		JPanel aclFilterPane = new JPanel();
		aclFilterPane.setLayout(new BoxLayout(aclFilterPane, BoxLayout.X_AXIS));
		aclFilterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		Border filt_border = BorderFactory.createEmptyBorder(5, 10, 10, 10);
		aclFilterPane.setBorder(filt_border);

		JLabel aclFilterLabel = new JLabel("Filter:");
		aclFilterPane.add(aclFilterLabel);
		aclFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel sideLabel = new JLabel("Side:");
		aclFilterPane.add(sideLabel);
		aclFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		// Left empty here; PopulateCombos adds the items after all listeners are attached.
		aclSideFilter = new JComboBox<String>();
		aclSideFilter.setMaximumSize(new Dimension(90, 25));
		aclSideFilter.addActionListener(this);
		aclFilterPane.add(aclSideFilter);
		aclFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel typeLabel = new JLabel("Type:");
		aclFilterPane.add(typeLabel);
		aclFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		aclTypeFilter = new JComboBox<String>();
		aclTypeFilter.setMaximumSize(new Dimension(130, 25));
		// The list can show every type from 0 to MAX_AIRCRAFT_TYPES plus the "All" entry, which is
		// MAX_AIRCRAFT_TYPES + 2 rows without scrolling.
		aclTypeFilter.setMaximumRowCount(Mappings.MAX_AIRCRAFT_TYPES + 2);
		aclTypeFilter.addActionListener(this);
		aclFilterPane.add(aclTypeFilter);

		airlossTablePanel.add(aclFilterPane);

		airlossTablePanel.add(aclScrollPane);
		airlossTablePanel.add(totalPane);

		// ============================================================================================================
		// ShipSunk TAB
		// ============================================================================================================
		shipSunkPanel  = new JPanel();
		shipSunkPanel.setLayout(new BoxLayout(shipSunkPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Ships Sunk", shipSunkPanel);

		@SuppressWarnings("serial")
		TableModel theShipSunkTableModel = new AbstractTableModel()
		{
			@Override public String getColumnName(int col)
			{
				return ssColHeaders[col];
			}
			public int getColumnCount()
			{
				return ssColHeaders.length;
			}
			public int getRowCount()
			{
				return(ssList.size());
			}
			public Object getValueAt(int row, int col)
			{
				switch(col)
				{
				default:
					return(" ");
				case 0:	// name
					return(ssList.elementAt(row).GetFullName(inMemDB));
				case 1:	// nation
					return(ssList.elementAt(row).GetNationString());
				case 2:	// sunk turn
					return(ssList.elementAt(row).GetSunkDate());
				case 3:	// sunk location
					return(ssList.elementAt(row).GetLocation(inMemDB));
				case 4:	// sunk by what device
					return(ssList.elementAt(row).GetDevice(inMemDB));
				case 5:	// scuttled
					if (ssList.elementAt(row).GetScuttled())
						return("Scuttled");
					else
						return("");
				case 6:	// vp value of sunk ship
					return(ssList.elementAt(row).GetVP(inMemDB));
				case 7:	// class tonnage
					ShipClass sc= ssList.elementAt(row).GetClass(inMemDB);
					if (sc != null)
					{
						return(sc.GetTonnage());
					}
					else
						return("?" + ssList.elementAt(row).GetClassID());
				case 8:	// notes
					return(ssList.elementAt(row).GetNote());
				} // switch
			} // getValueAt

			@Override public boolean isCellEditable(int row, int col) {
				if (col == 8)
					return true;
				else
					return false;
			}

			@Override public void setValueAt(Object value, int row, int col) {
				if (col == 8)	// notes column
				{
					inMemDB.SetSunkShipNotes(ssList.elementAt(row), (String) value);
					fireTableCellUpdated(row, col);
				}
			}

			@Override public Class<?> getColumnClass(int col)
			{
Class<?>		retValue;

				if (col == 8)
					retValue = String.class;
				else if ((col >= 0) && (col < getColumnCount()) && (getRowCount() > 0))
					retValue = getValueAt(0, col).getClass();
				else
					retValue = Object.class;
				return(retValue);
			}
		}; // model

		// The sunk ship table is set up like the others: auto resize off so the preferred widths
		// hold, and a sorter with its own comparators.
		theShipSunkTable = new JTable(theShipSunkTableModel);
		JScrollPane ssScrollPane = new JScrollPane(theShipSunkTable);
		ssScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// .AUTO_RESIZE_OFF needed or "ALL_COLUMNS" version does different resizing
		theShipSunkTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_NAME);
		co.setPreferredWidth(150); // name

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_NATION);
		co.setPreferredWidth(90); // nation

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_TURN);
		co.setPreferredWidth(80); // turn

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_LOC);
		co.setPreferredWidth(160); // location

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_DEV);
		co.setPreferredWidth(130); // device

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_VP);
		co.setPreferredWidth(40); // vp value

		co = theShipSunkTable.getColumnModel().getColumn(TABLECOL_SS_NOTE);
		shipNoteText = new JTextField();
		co.setCellEditor(new DefaultCellEditor(shipNoteText));
		co.setPreferredWidth(200);

		shipsunkSorter = new TableRowSorter<TableModel>(theShipSunkTableModel);
		theShipSunkTable.setRowSorter(shipsunkSorter);
		// sort the tonnage column numerically, with unknown class text after the numbers
		shipsunkSorter.setComparator(TABLECOL_SS_TONNAGE, new Comparator<Object>()
		{
			@Override
			public int compare(Object o1, Object o2)
			{
				// Two Integer tonnages compare by number; an Integer comes before a text value,
				// and two text values compare as strings.
				if ((o1 instanceof Integer) && (o2 instanceof Integer))
					return(((Integer)o1).compareTo((Integer)o2));
				// Rows whose class lookup failed hold text such as "?12", so tonnage 5000 sorts
				// before "?12", and all such rows gather after the numbers.
				if (o1 instanceof Integer)
					return(-1);
				if (o2 instanceof Integer)
					return(1);
				return(o1.toString().compareTo(o2.toString()));
			}
		});
		// sort the sunk date column (month/day/year) chronologically
		shipsunkSorter.setComparator(TABLECOL_SS_TURN, new Comparator<String>()
		{
			@Override
			public int compare(String o1, String o2)
			{
				// Splits a month/day/year date at its two slashes; each date string needs two
				// slashes and numeric parts, since the Integer constructor throws on anything
				// else.
				int	c1m = o1.indexOf('/');		// find first slash
				int	c1y = o1.indexOf('/', c1m+1);
				int c1mon = (new Integer(o1.substring(0,c1m)));
				int c1day = (new Integer(o1.substring(c1m+1,c1y)));
				int c1yr = (new Integer(o1.substring(c1y+1)));
				// Packs the date into one number that rises with time, e.g. 3/7/1942 becomes
				// 1942*10000 + 3*100 + 7 = 19420307.
				int	v1 = c1yr * 10000 + c1mon * 100 + c1day;

				int	c2m = o2.indexOf('/');		// find first slash
				int	c2y = o2.indexOf('/', c2m+1);
				int c2mon = (new Integer(o2.substring(0,c2m)));
				int c2day = (new Integer(o2.substring(c2m+1,c2y)));
				int c2yr = (new Integer(o2.substring(c2y+1)));
				int	v2 = c2yr * 10000 + c2mon * 100 + c2day;
				// The difference of the two packed values gives the sign the sorter needs: earlier
				// dates first in ascending order.
				return(v1 - v2);

			}
		});

		// ----------------- Filter area ---------------------
		JPanel ssFilterPane = new JPanel();
		ssFilterPane.setLayout(new BoxLayout(ssFilterPane, BoxLayout.X_AXIS));
		ssFilterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filt_border = BorderFactory.createEmptyBorder(5, 10, 10, 10);
		ssFilterPane.setBorder(filt_border);

		JLabel ssFilterLabel = new JLabel("Filter:");
		ssFilterPane.add(ssFilterLabel);
		ssFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel ssSideLabel = new JLabel("Side:");
		ssFilterPane.add(ssSideLabel);
		ssFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		ssSideFilter = new JComboBox<String>();
		ssSideFilter.setMaximumSize(new Dimension(90, 25));
		ssSideFilter.addActionListener(this);
		ssFilterPane.add(ssSideFilter);
		ssFilterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel ssClassLabel = new JLabel("Class:");
		ssFilterPane.add(ssClassLabel);
		ssFilterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		ssClassFilter = new JComboBox<String>();
		ssClassFilter.setMaximumSize(new Dimension(90, 25));
		// Up to 20 class entries show without scrolling.
		ssClassFilter.setMaximumRowCount(20);
		ssClassFilter.addActionListener(this);
		ssFilterPane.add(ssClassFilter);

		shipSunkPanel.add(ssFilterPane);
		shipSunkPanel.add(ssScrollPane);

		// ============================================================================================================
		// Chart TAB
		// ============================================================================================================
		BuildCharts();

		// BuildCharts has already run, so vpChart exists when the ChartPanel below is made.
		chartPanel = new JPanel();
		chartPanel.setLayout(new BoxLayout(chartPanel, BoxLayout.Y_AXIS));
		tabbedPane.addTab("Charts", chartPanel);

		// Chart Choice area
		JPanel chartChoicePane = new JPanel();
		chartChoicePane.setLayout(new BoxLayout(chartChoicePane, BoxLayout.X_AXIS));
		chartChoicePane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filt_border = BorderFactory.createEmptyBorder(5, 10, 10, 10);
		chartChoicePane.setBorder(filt_border);
		chartPanel.add(chartChoicePane);

		JLabel ccLabel = new JLabel("Display:");
		chartChoicePane.add(ccLabel);
		chartChoicePane.add(Box.createRigidArea(new Dimension(3, 0)));

		// Items are added before the listener is attached, so filling this combo fires no action
		// event.
		chartChoice = new JComboBox<String>();
		chartChoice.addItem(CHART_VP);
		chartChoice.addItem(CHART_SHIP);
		chartChoice.addItem(CHART_AIR);
		chartChoice.setMaximumSize(new Dimension(120, 25));
		chartChoice.addActionListener(this);
		chartChoicePane.add(chartChoice);

		// One ChartPanel shows whichever chart is picked; it starts with the VP chart to match the
		// combo's first item.
		theChart = new ChartPanel(vpChart);
		chartPanel.add(theChart);

		// ============================================================================================================
		// ============================================================================================================

		foreground = theVPTable.getForeground();

		// Adding the first item to an empty combo selects it and fires an action event, so
		// actionPerformed runs while the combos are still filling, which is why it checks for null
		// selections.
		PopulateCombos();

		thePanel.add(tabbedPane);

	} // constructor

	/**
	 * Adds up every aircraft loss row into the four side/period rows of totals and writes them
	 * into the summary labels; the constructor and Refresh both call it.
	 */
	private void ComputeAirTotals()
	{
	// Starts from zero on each call, so calling it again after new losses gives fresh totals
	// rather than adding onto old ones.
	int[][]	sums = new int[4][5];	// 0=jdaily, 1=jtotal, 2=adaily, 3=atotal
	Iterator<AircraftLosses> aclIt = aclList.iterator();

		while(aclIt.hasNext())
		{
		AircraftLosses acl = aclIt.next();

			// Model index 600 and above counts as Japanese and everything lower as Allied, the
			// same split the air loss side filter uses.
			if (acl.GetAircraftModelIndex() >= 600)	// Japanese aircraft
			{
				sums[0][0] += acl.GetDayTotalLoss();
				sums[0][1] += acl.GetDayAirLoss();
				sums[0][2] += acl.GetDayFlakLoss();
				sums[0][3] += acl.GetDayGroundLoss();
				sums[0][4] += acl.GetDayOpsLoss();

				sums[1][0] += acl.GetTotalTotalLoss();
				sums[1][1] += acl.GetTotalAirLoss();
				sums[1][2] += acl.GetTotalFlakLoss();
				sums[1][3] += acl.GetTotalGroundLoss();
				sums[1][4] += acl.GetTotalOpsLoss();
			}
			else
			{
				sums[2][0] += acl.GetDayTotalLoss();
				sums[2][1] += acl.GetDayAirLoss();
				sums[2][2] += acl.GetDayFlakLoss();
				sums[2][3] += acl.GetDayGroundLoss();
				sums[2][4] += acl.GetDayOpsLoss();

				sums[3][0] += acl.GetTotalTotalLoss();
				sums[3][1] += acl.GetTotalAirLoss();
				sums[3][2] += acl.GetTotalFlakLoss();
				sums[3][3] += acl.GetTotalGroundLoss();
				sums[3][4] += acl.GetTotalOpsLoss();
			}

		}
		// Totals are shown with the default locale's grouping, e.g. 12345 becomes "12,345" in an
		// English locale.
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 5; j++)
				airSummaryLabel[i][j].setText(String.format("%,d", sums[i][j]));

	}

	/////////////////////////////////////////////////////// actionPerformed
	public void actionPerformed(ActionEvent e)
	{
		// Tells the four combo boxes apart by event source: the two air loss combos share one
		// filter, the two sunk ship combos share another, and the chart combo swaps charts.
		if ((e.getSource() == aclSideFilter) || (e.getSource() == aclTypeFilter))
		{
		String currentSideFilterValue = (String)aclSideFilter.getSelectedItem();
		String currentTypeFilterValue = (String)aclTypeFilter.getSelectedItem();

			// While PopulateCombos fills the combos, the other combo of the pair can still have no
			// selection, so any null clears the filter instead of building one.
			if ((currentSideFilterValue == null) || (currentTypeFilterValue == null))
				airlossSorter.setRowFilter(null);
			else if (currentSideFilterValue.equals(SIDEFILTER_ALL) && currentTypeFilterValue.equals(TYPEFILTER_ALL))
			{
				airlossSorter.setRowFilter(null);
			}
			else
			{
				// The filter reads both combos again each time it tests a row, so it always uses
				// the current selections.
				@SuppressWarnings({ "serial", "rawtypes" })
				RowFilter<Object,Object>	airlossFilter = new RowFilter()
				{
					public boolean	include(RowFilter.Entry entry)
					{
					boolean sidePart = true;
					boolean typePart = true;
					String sideSetting = (String)aclSideFilter.getSelectedItem();
					String typeSetting = (String)aclTypeFilter.getSelectedItem();

						if (sideSetting.equals(SIDEFILTER_ALL))
							sidePart = true;
						else
						{
						// Column 0 holds the ID text shown in the table, and it is parsed back to
						// a number here to decide the side.
						// A blank ID (model missing from the database) uses the row's model index.
						String idText = entry.getStringValue(TABLECOL_AIR_ID).trim();
						// The entry identifier from this sorter is the row's model index, used
						// here to read the list entry when the ID text is blank; a non-blank ID
						// must parse as a whole number.
						int id = (idText.isEmpty() ? aclList.elementAt((Integer)entry.getIdentifier()).GetAircraftModelIndex() : Integer.valueOf(idText));

						// ids of 600 and above are Japanese aircraft
						if (sideSetting.equals(SIDEFILTER_JAPAN) && id >= 600)
							sidePart = true;
						else if (sideSetting.equals(SIDEFILTER_ALLIES) && id < 600)
							sidePart = true;
						else
							sidePart = false;
						}

						if (typeSetting.equals(TYPEFILTER_ALL))
								typePart = true;
						else	// look at type string in row for match
						{
						// The type test is an exact match between the row's type text and the
						// selected entry, both produced by the same Mappings type strings.
						String t = entry.getStringValue(TABLECOL_AIR_TYPE);

							if (t.equals(typeSetting))
								typePart = true;
							else
								typePart = false;
						}

						return(sidePart & typePart);
					} // include
				}; // RowFilter<Object,Object>

				airlossSorter.setRowFilter(airlossFilter);
			}
		} // ACL Filter
		else if ((e.getSource() == ssSideFilter) || (e.getSource() == ssClassFilter))
		{
		String currentSideFilterValue = (String)ssSideFilter.getSelectedItem();
		String currentClassFilterValue = (String)ssClassFilter.getSelectedItem();

			// With no sunk ships nothing is filtered, so the event is ignored.
			if (ssList.size() == 0)
				return;
			if ((currentSideFilterValue == null) || (currentClassFilterValue == null))
				shipsunkSorter.setRowFilter(null);
			else if (currentSideFilterValue.equals(SIDEFILTER_ALL) && currentClassFilterValue.equals(CLASSFILTER_ALL))
			{
				shipsunkSorter.setRowFilter(null);
			}
			else
			{
				@SuppressWarnings({ "serial", "rawtypes" })
				RowFilter<Object,Object>	shipsunkFilter = new RowFilter()
				{
					public boolean	include(RowFilter.Entry entry)
					{
					boolean	sidePart = true;
					boolean	classPart = true;
					String	sideSetting = (String)ssSideFilter.getSelectedItem();
					String	classSetting = (String)ssClassFilter.getSelectedItem();

						if (sideSetting.equals(SIDEFILTER_ALL))
							sidePart = true;
						else
						{
						String s = entry.getStringValue(TABLECOL_SS_NATION);	// nation name
						boolean japan = false;

							// Nation text starting with "IJ" counts as Japan; every other nation
							// counts as Allies.
							if (s.startsWith("IJ"))
								japan = true;

							if (sideSetting.equals(SIDEFILTER_JAPAN) && japan == true)
								sidePart = true;
							else if (sideSetting.equals(SIDEFILTER_ALLIES) && japan == false)
								sidePart = true;
							else
								sidePart = false;
						}

						if (classSetting.equals(CLASSFILTER_ALL))
								classPart = true;
						else	// is class abbrev at front of string
						{
						String  n;
						String	parts[];

							// The class test compares the text before the first space of the full
							// ship name with the selected class abbreviation.
							n = entry.getStringValue(TABLECOL_SS_NAME);
							parts = n.split(" ");
							if (parts[0].equals(classSetting))
								classPart = true;
							else
								classPart = false;
						}

						return(sidePart & classPart);
					} // include
				}; // RowFilter<Object,Object>

				shipsunkSorter.setRowFilter(shipsunkFilter);
			} // else
		} // ShipSunk filter
		else if (e.getSource() == chartChoice)
		{
		// Only the chart on the shared ChartPanel is swapped; all three charts and their series
		// stay alive, so switching back keeps any points Refresh added.
		String selected = (String)chartChoice.getSelectedItem();

			if (selected.equals(CHART_VP))
				theChart.setChart(vpChart);
			else if (selected.equals(CHART_SHIP))
				theChart.setChart(sunkChart);
			else if (selected.equals(CHART_AIR))
				theChart.setChart(airChart);
		}

	} // ---------------------------------------------------------- actionPerformed

	/////////////////////////////////////////////////////// PopulateCombos
	private void PopulateCombos()
	{
	// Fills all four filter combos; each starts with its "All" entry so the first automatic
	// selection applies no filter.
	int i;

		aclSideFilter.addItem(SIDEFILTER_ALL);
		aclSideFilter.addItem(SIDEFILTER_JAPAN);
		aclSideFilter.addItem(SIDEFILTER_ALLIES);

		aclTypeFilter.addItem(TYPEFILTER_ALL);
		// The bound is inclusive, so type strings for indexes 0 through MAX_AIRCRAFT_TYPES are all
		// listed.
		for (i=0; i<=Mappings.MAX_AIRCRAFT_TYPES; ++i)
			aclTypeFilter.addItem(Mappings.AircraftTypeString(i));

		ssSideFilter.addItem(SIDEFILTER_ALL);
		ssSideFilter.addItem(SIDEFILTER_JAPAN);
		ssSideFilter.addItem(SIDEFILTER_ALLIES);

		ssClassFilter.addItem(CLASSFILTER_ALL);
		// Class strings start at index 1 and run through MAX_SHIPCLASS_TYPES inclusive.
		for (i=1; i<=Mappings.MAX_SHIPCLASS_TYPES; ++i)
			ssClassFilter.addItem(Mappings.ClassTypeString(i));
	}

	/////////////////////////////////////////////////////// BuildCharts
	private void BuildCharts()
	{
		// ================== VP charts
		japanVP = new XYSeries("Japan VP");
		alliedVP = new XYSeries("Allied VP");
		// Each chart's collection holds a Japan series at index 0 and an Allied series at index 1.
		XYSeriesCollection vpDataset = new XYSeriesCollection();
		vpDataset.addSeries(japanVP);
		vpDataset.addSeries(alliedVP);

		// X is the turn number and Y the VP count for the two VP series.
		vpChart = ChartFactory.createXYLineChart(
				CHART_VP,	// chart title
				"Turn",				// domain title
				"VP",				// range title
				vpDataset,			// dataset
				PlotOrientation.VERTICAL, // chart direction
				true,				// include legend
				true,				// use tooltips
				false				// no URLS
				);
		vpChart.setBackgroundPaint(Color.white);

		// Use non-decimal ticks
		XYPlot plot = (XYPlot) vpChart.getPlot();
		// Turns and counts are whole numbers, so both axes use integer tick units.
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// ================== Sunk Ship charts
		japanSunk = new XYSeries("Japan Sunk Ships");
		alliedSunk = new XYSeries("Allied Sunk Ships");
		// Ship VPs are plotted on a second axis on the right, so the counts and VP values keep
		// their own scales.
		japanSunkVP = new XYSeries("Japan Sunk Ship VPs");		// right axis
		alliedSunkVP = new XYSeries("Allied Sunk Ship VPs");	// right axis

		XYSeriesCollection sunkDataset = new XYSeriesCollection();
		sunkDataset.addSeries(japanSunk);
		sunkDataset.addSeries(alliedSunk);

		// sunk ship vp dataset
		XYSeriesCollection sunkVPDataset = new XYSeriesCollection();
		sunkVPDataset.addSeries(japanSunkVP);
		sunkVPDataset.addSeries(alliedSunkVP);

		// Left axis is ship count
		sunkChart = ChartFactory.createXYLineChart(
				CHART_SHIP,	// chart title
				"Turn",				// domain title
				"Ships",			// range title
				sunkDataset,		// dataset
				PlotOrientation.VERTICAL, // chart direction
				true,				// include legend
				true,				// use tooltips
				false				// no URLS
				);
		sunkChart.setBackgroundPaint(Color.white);

		// Use non-decimal ticks
		plot = (XYPlot) sunkChart.getPlot();
		rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// add second range for right side axis (second dataset)
		NumberAxis secondAxis = new NumberAxis("Victory Points");	// second axis label
		secondAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		// The second dataset and axis use index 2 with nothing at index 1; mapDatasetToRangeAxis
		// ties dataset 2 to axis 2.
		plot.setRangeAxis(2, secondAxis);
		plot.setRangeAxisLocation(2, AxisLocation.BOTTOM_OR_RIGHT);
		plot.setDataset(2, sunkVPDataset);	// second dataset using 2nd range axis
		plot.mapDatasetToRangeAxis(2, 2);	// connect 2nd dataset to 2nd range axis
		XYItemRenderer vpRender = new XYLineAndShapeRenderer();
		// Its own renderer colors Japan's VP line green and the Allied line orange, apart from the
		// default colors of the count lines.
		vpRender.setSeriesPaint(0, Color.green);
		vpRender.setSeriesPaint(1, Color.orange);
		plot.setRenderer(2, vpRender);

		// ================== Air Loss charts
		japanAirDay = new XYSeries("Japan Day Air");
		alliedAirDay = new XYSeries("Allied Day Air");
		japanAir = new XYSeries("Japan Air");		// right axis
		alliedAir = new XYSeries("Allied Air");	// right axis

		XYSeriesCollection airDayDataset = new XYSeriesCollection();
		airDayDataset.addSeries(japanAirDay);
		airDayDataset.addSeries(alliedAirDay);

		// air loss dataset
		XYSeriesCollection airDataset = new XYSeriesCollection();
		airDataset.addSeries(japanAir);
		airDataset.addSeries(alliedAir);

		// Left axis is daily air count
		airChart = ChartFactory.createXYLineChart(
				"Aircraft Losses",	// chart title
				"Turn",				// domain title
				"Daily Aircraft",	// range title
				airDayDataset,		// dataset
				PlotOrientation.VERTICAL, // chart direction
				true,				// include legend
				true,				// use tooltips
				false				// no URLS
				);
		// Daily losses sit on the left axis and total losses on the right axis, set up the same
		// way as the sunk ship chart.
		airChart.setBackgroundPaint(Color.white);

		// Use non-decimal ticks
		plot = (XYPlot) airChart.getPlot();
		rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		domainAxis = (NumberAxis) plot.getDomainAxis();
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		// add second range for right side axis (second dataset)
		secondAxis = new NumberAxis("Total Loss");	// second axis label
		secondAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		plot.setRangeAxis(2, secondAxis);
		plot.setRangeAxisLocation(2, AxisLocation.BOTTOM_OR_RIGHT);
		plot.setDataset(2, airDataset);		// second dataset using 2nd range axis
		plot.mapDatasetToRangeAxis(2, 2);	// connect 2nd dataset to 2nd range axis
		XYItemRenderer airRender = new XYLineAndShapeRenderer();
		airRender.setSeriesPaint(0, Color.green);
		airRender.setSeriesPaint(1, Color.orange);
		plot.setRenderer(2, airRender);

		// ==================

		VictoryPoints vp;
		// Fills all ten series from the full VP list at build time, one point per turn.
		Iterator<VictoryPoints> vpIt = vpList.iterator();
		while(vpIt.hasNext())
		{
			vp = vpIt.next();
			int turn = vp.GetTurn();
			japanVP.add(turn, vp.GetJapanVP());
			alliedVP.add(turn, vp.GetAlliedVP());
			japanSunk.add(turn, vp.GetJapanShips());
			alliedSunk.add(turn, vp.GetAlliedShips());
			japanSunkVP.add(turn, vp.GetJapanShipVPs());
			alliedSunkVP.add(turn, vp.GetAlliedShipVPs());
			japanAirDay.add(turn, vp.GetJapanDayAirLoss());
			alliedAirDay.add(turn, vp.GetAlliedDayAirLoss());
			japanAir.add(turn, vp.GetJapanAirLoss());
			alliedAir.add(turn, vp.GetAlliedAirLoss());
		}
	}

//=========================================================================
	public void Refresh()
	{
		// Recomputes the air totals and signals the air loss and sunk ship models that their data
		// changed, so their tables and sorters reread the lists.
		theVPTable.revalidate();
		ComputeAirTotals();
		((AbstractTableModel)theAirlossTable.getModel()).fireTableDataChanged();
		theAirlossTable.revalidate();
		((AbstractTableModel)theShipSunkTable.getModel()).fireTableDataChanged();

		// Adds only the last VP entry to each series, so each call adds one point, taken from
		// whatever entry is last at the time.
		VictoryPoints vp = inMemDB.GetLastVPEntry();
			int turn = vp.GetTurn();
			japanVP.add(turn, vp.GetJapanVP());
			alliedVP.add(turn, vp.GetAlliedVP());
			japanSunk.add(turn, vp.GetJapanShips());
			alliedSunk.add(turn, vp.GetAlliedShips());
			japanSunkVP.add(turn, vp.GetJapanShipVPs());
			alliedSunkVP.add(turn, vp.GetAlliedShipVPs());
			japanAirDay.add(turn, vp.GetJapanDayAirLoss());
			alliedAirDay.add(turn, vp.GetAlliedDayAirLoss());
			japanAir.add(turn, vp.GetJapanAirLoss());
			alliedAir.add(turn, vp.GetAlliedAirLoss());
	}

	/////////////////////////////////////////////////////// ExportSunkShipsToCSV
	public void ExportSunkShipsToCSV(File theFile, boolean filter)
	{
		// Writes the sunk ship table as CSV with every header and value in double quotes;
		// try-with-resources closes the writer even when a write fails.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{

			// get table model so can retrieve column headers and values
			TableModel mod = theShipSunkTable.getModel();
			// Row and column counts come from the model, so hidden or re-sorted rows are still
			// counted here.
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			int	visrow;
			int col;
			int row;

			// first print out the column headers
			for (col = 0; col < cols; ++col)
			{
				// put each column header value in quotes, must be quoted if there are
				// any special characters in the label
				output.write
				(
					"\"" + mod.getColumnName(col) + "\""
				);

				// add a comma except on last column
				if (col < cols - 1)
					output.write(',');
			}

			// newline after the headers
			output.newLine();

			// now write rows of values
			for (row = 0; row < rows; ++row)
			{
				// see if it is a filtered row
				visrow = shipsunkSorter.convertRowIndexToView(row);	// get row # as seen by user
				// convertRowIndexToView gives -1 for a row the current filter hides, so with
				// filter set only visible rows are written; rows go out in model order, not in the
				// sorted view order.
				if ((filter == false) || ((filter == true) && (visrow != -1)))
				{
					// doing a row, enumerate the columns
					for (col = 0; col < cols; ++col)
					{
					// get value and write it out in quotes in case it has commas and
					// quotes replaced with quote-quote in case it has quotes inside
					String colVal = mod.getValueAt(row, col).toString();
						// Quotes inside a value are doubled, so a note He said "go" is written as
						// "He said ""go""".
						output.write
						(
							"\"" + colVal.replace("\"", "\"\"") + "\""
						);
						if (col < cols - 1)
							output.write(',');
					}

					// newline after last col
					output.newLine();
				}

			}
			// The explicit close runs before the try-with-resources close, and closing a
			// BufferedWriter twice has no further effect.
			output.close();
		}
		catch (FileNotFoundException fnf)
		{
			// Errors go to standard output only; the caller gets no exception or return value to
			// tell that the export failed.
			System.out.println("ERROR: Cannot open CSV file.");
		}
		catch (IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}
	/////////////////////////////////////////////////////// ExportAirLossToCSV
	public void ExportAirLossToCSV(File theFile)
	{
		// Same CSV layout as the sunk ship export, but every model row is written and any air loss
		// filter is ignored.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{

			// get table model so can retrieve column headers and values
			TableModel mod = theAirlossTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			int col;
			int row;

			// first print out the column headers
			for (col = 0; col < cols; ++col)
			{
				// put each column header value in quotes, must be quoted if there are
				// any special characters in the label
				output.write
				(
					"\"" + mod.getColumnName(col) + "\""
				);

				// add a comma except on last column
				if (col < cols - 1)
					output.write(',');
			}

			// newline after the headers
			output.newLine();

			// now write rows of values
			for (row = 0; row < rows; ++row)
			{
					// enumerate the columns
					for (col = 0; col < cols; ++col)
					{
					// get value and write it out in quotes in case it has commas and
					// quotes replaced with quote-quote in case it has quotes inside
					String colVal = mod.getValueAt(row, col).toString();
						output.write
						(
							"\"" + colVal.replace("\"", "\"\"") + "\""
						);
						if (col < cols - 1)
							output.write(',');
					}

					// newline after last col
					output.newLine();
			}
			output.close();
		}
		catch (FileNotFoundException fnf)
		{
			System.out.println("ERROR: Cannot open CSV file.");
		}
		catch (IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}
	/////////////////////////////////////////////////////// ExportVictoryPointsToCSV
	public void ExportVictoryPointsToCSV(File theFile)
	{
		// Same CSV layout for the VP table; all rows are written, and the gain and ratio cells
		// keep their minus signs here because the text comes from the model, not the red
		// renderers.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{

			// get table model so can retrieve column headers and values
			TableModel mod = theVPTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			int col;
			int row;

			// first print out the column headers
			for (col = 0; col < cols; ++col)
			{
				// put each column header value in quotes, must be quoted if there are
				// any special characters in the label
				output.write
				(
					"\"" + mod.getColumnName(col) + "\""
				);

				// add a comma except on last column
				if (col < cols - 1)
					output.write(',');
			}

			// newline after the headers
			output.newLine();

			// now write rows of values
			for (row = 0; row < rows; ++row)
			{
					// enumerate the columns
					for (col = 0; col < cols; ++col)
					{
					// get value and write it out in quotes in case it has commas and
					// quotes replaced with quote-quote in case it has quotes inside
					String colVal = mod.getValueAt(row, col).toString();
						output.write
						(
							"\"" + colVal.replace("\"", "\"\"") + "\""
						);
						if (col < cols - 1)
							output.write(',');
					}

					// newline after last col
					output.newLine();
			}
			output.close();
		}
		catch (FileNotFoundException fnf)
		{
			System.out.println("ERROR: Cannot open CSV file.");
		}
		catch (IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}

//=========================================================================
	public JPanel GetPanel()
	{
		// The caller adds this root panel to its own window; it is null when the no-argument
		// constructor was used.
		return(thePanel);
	}
}
