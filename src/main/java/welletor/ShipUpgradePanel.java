/*
 * Builds a two-tab Swing panel over the in-memory game database. The "Upgrades" tab lists active,
 * upgradeable ships in a sortable JTable that can be filtered by upgrade date. The "Conversions"
 * tab shows each convertible ship as a tree node in a JTreeTable, with its possible target classes
 * as child nodes. Selection listeners fill each tab's details label through ShowSelectedShip or
 * ShowSelectedConvertShip, and actionPerformed handles the compare button, the three combo boxes
 * and the reinforcement checkbox. Conversion filtering moves ship nodes between shipInfoTree and
 * shipInfoTreeHidden and then re-sorts them with ShipTableRowSorter, which reorders the tree's
 * children in place. The constructor must call RefreshShipConvertList before it creates the
 * tree-table model, because the model captures shipInfoTree as its root.
 */
package welletor;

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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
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
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import treetable.AbstractTreeTableModel;
import treetable.JTreeTable;
import treetable.TreeTableModel;

/**
 * Not a component itself: callers place the JPanel returned by GetPanel, and the instance
 * registers itself as the ActionListener for the button, the combo boxes and the checkbox.
 */
public class ShipUpgradePanel implements ActionListener{

	/*
	 * A JPanel to hold all the components that make up the
	 * Ship Upgrade tab in the main window
	 */
	private JPanel thePanel;
	private JPanel theUpgradePanel;
	/**
	 * Which of these two tab bodies is visible decides which filter actionPerformed applies when a
	 * combo box fires.
	 */
	private JPanel theConversionPanel;	/* upgrade tab, conversion tab */
	private JPanel theDetailPanel;
	/**
	 * The contents panel stays hidden until a table row is selected, so an empty details label is
	 * never shown.
	 */
	private JPanel theDetailPanelContents;
	private JPanel theDetailConvPanel;	/* upgrade detail panel & contents, conversion detail panel and contents */
	private JPanel theDetailConvPanelContents;
	private JTable theTable;			/* upgrade table */
	private JTreeTable theShipConvTable;			/* conversion table */
	private JComboBox timeFilter;
	private JComboBox typeFilter;
	private JComboBox classFilter;
	private JLabel detailsString;		/* upgrade details, conversion details box */
	private JLabel detailsConvString;
	private JButton compareButton;
	/**
	 * Toggling this box rebuilds the whole conversion tree, because RefreshShipConvertList reads
	 * isSelected to decide whether to include reinforcements.
	 */
	private JCheckBox reinfFilter;

    /**
     * Rows of the upgrade table in model order; the table model reads this same Vector on every
     * call, so it is cleared and refilled in place rather than replaced.
     */
    private Vector<Ship> shipInfoList;
	private Vector<ShipClass> classList;
	/**
	 * Model index into shipInfoList, not a view row; -1 means nothing is selected, and the compare
	 * button checks for it.
	 */
	private int currShipSelected = -1;

	/*
	 * Store a reference to the game database that contains all the information
	 * we will be displaying.
	 */
	private InMemoryDB theInMemDB;
	/**
	 * Holds the time RowFilter set in actionPerformed; the CSV export also asks it which model
	 * rows are visible.
	 */
	private TableRowSorter<TableModel> sorter;    	/* upgrade sorter */
	/**
	 * Always holds a ShipTableRowSorter, which actionPerformed relies on when it casts to call
	 * reset.
	 */
	private TableRowSorter<TableModel> shipConvSorter;	/* conversion sorter */

	/* column headers across the top of the upgrade table */
	private String[] colHeaders = {"Ship", "Current Class", "Upgrade Class", "Upgrade Date", "Location", "Sys", "Min Yard", "Damage", "Delay", "Allowed?"};
	/* column headers across the top of the conversion table */
	private String[] colShipHeaders = {"Name", "Type","Location","Class", "Attr", "#Conv",  "Sys","Flt", "Fire", "Time","MinYard", "Avail"};

	/**
	 * Root node "Ships" whose children are ship nodes, each holding target-class nodes; the tree
	 * model, the sorter and the filters all mutate this same object.
	 */
	private DefaultMutableTreeNode shipInfoTree = null;
	/**
	 * Holder for ship nodes removed by the conversion filters; it is never attached to a table, so
	 * its children are not displayed.
	 */
	private DefaultMutableTreeNode shipInfoTreeHidden = null;
	/* column numbers for convert table */
	private final int 	CONVTABLE_NAME = 0;
	private final int 	CONVTABLE_TYPE = 1;
	private final int 	CONVTABLE_LOC = 2;
	private final int 	CONVTABLE_CLASS = 3;
	private final int 	CONVTABLE_ATTRIB = 4;
	private final int 	CONVTABLE_NOCONV = 5;
	private final int 	CONVTABLE_SYS = 6;
	private final int 	CONVTABLE_FLT = 7;
	private final int 	CONVTABLE_FIRE = 8;
	private final int 	CONVTABLE_CDELAY = 9;
	private final int 	CONVTABLE_MINYARD = 10;
	private final int 	CONVTABLE_AVAIL = 11;
	
	/* column numbers for upgrade table */
	private final int TABLECOL_UPGDATE = 3;
	/**
	 * Column 9 is "Allowed?", the last of the ten upgrade columns.
	 */
	private final int TABLECOL_UPGALLOW = 9;

	/* Magic strings */
	private final String TIMEFILTER_ALL = "All";
	private final String TIMEFILTER_OVERDUE = "Overdue";
	private final String TIMEFILTER_NEXTMONTH = "Next Month";
	private final String TIMEFILTER_NEXT2MONTHS = "Next 2 Months";


	/**
	 * Both "All" values are compared case-insensitively in DoesConvertType and DoesConvertClass;
	 * the AK entries are only offered when the game side is Japan.
	 */
	private final String TYPEFILTER_ALL = "All";
	private final String TYPEFILTER_AK = "AK Temp";
	private final String TYPEFILTER_AKT = "AK-t Temp";
	private final String CLASSFILTER_ALL = "All";

	/**
	 * Constructor
	 *
	 * @param theDB			A reference to the InMemoryDB that this shipUpgradePanel will be working with
	 *
	 */
	public ShipUpgradePanel(InMemoryDB theDB) {

		/* Create a parent panel for this entire tab */
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		thePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 10, 8));

		/* save a pointer to the game database */
		theInMemDB = theDB;

		/* create an empty list for holding information on the ship classes in the table */
		shipInfoList = new Vector<Ship>();

		/* Get the list of classes into the classList vector */
		classList = theInMemDB.GetShipClassList();

		/* Create the tabbed pane that will hold the upgrade tab and conversion tab */
		JTabbedPane tabbedPane = new JTabbedPane();
		// Left alignment matches the other children of the PAGE_AXIS BoxLayout, so they line up
		// along one edge.
		tabbedPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);

		theUpgradePanel = new JPanel();
		theUpgradePanel.setLayout(new BoxLayout(theUpgradePanel, BoxLayout.PAGE_AXIS));
		theUpgradePanel.setBorder(BorderFactory.createEmptyBorder(4,0,4,0));

		// The tab is added before its contents are filled; the panel reference stays the same, so
		// the later additions still appear in the tab.
		tabbedPane.addTab("Upgrades", theUpgradePanel);

		/*
		 * Put the upgrade table and details panel for the selected item in a split pane
		 */

		/* Create the JTable to list all ship classes in the database */
		/* and the associated table model                             */
	    TableModel theTableModel = new AbstractTableModel() {

			// The anonymous model is only used in memory, so the fixed serial version has no
			// effect on behaviour.
			public static final long serialVersionUID = 0L;

			@Override
			public String getColumnName(int col) {
	          return colHeaders[col];
	        }

			public int getColumnCount() {
	          return colHeaders.length;
	        }

			public int getRowCount() {
	          return shipInfoList.size();
	        }

			// Each call looks up the ship's class and its upgrade class, even for columns that do
			// not use them.
			public Object getValueAt(int row, int col) {
			  int sc_id;
			  ShipClass sc;
			  ShipClass scUpgrade;

			  sc_id = shipInfoList.elementAt(row).GetClassID();
			  sc = theInMemDB.GetShipClass(sc_id);
			  // GetShipClass can yield null here, which is why columns 6 to 8 fall back to an
			  // empty string when the class has no upgrade target.
			  scUpgrade = theInMemDB.GetShipClass(sc.theUpgrade);

	          // Cases 0 to 9 follow the order of colHeaders; renumbering a header requires
	          // changing the matching case.
	          switch (col) {
	          // Ship name
	          case 0:
	             return shipInfoList.elementAt(row).GetFullShipName(theInMemDB);
	          // Class name
	          case 1:
	        	 return shipInfoList.elementAt(row).GetCurrentClassName(theInMemDB);
	          // Upgrade class name
	          case 2:
	        	 return shipInfoList.elementAt(row).GetUpgradeClassName(theInMemDB);
	          // Upgrade date
	          case 3:
	        	 return shipInfoList.elementAt(row).GetUpgradeDate(theInMemDB);
	          // Location
	          case 4:
	        	  return shipInfoList.elementAt(row).GetLocationWithDestination(theInMemDB);
	          // Sys Damage
	          case 5:
	        	  return shipInfoList.elementAt(row).GetSystemDamage();
	          // Min yard size
	          case 6:
	        	  if(scUpgrade != null)
	        		  return scUpgrade.GetUpgradeShipyardSize();
	     		  else
	     			  return "";
	          // Upgrade damage
	          case 7:

	        	  if(scUpgrade != null)
	        		  return scUpgrade.GetUpgradeDamage();
	     		  else
	     			  return "";
	          // Minimum upgrade delay
	          case 8:
	        	  if(scUpgrade != null)
	        		  return scUpgrade.GetMinUpgradeDelay();
	     		  else
	     			  return "";
	          // Upgrade allowed?
	          case 9:
	        	  // Allowed ships show an empty cell, so only "No" stands out in this column.
	        	  if(shipInfoList.elementAt(row).IsUpgradeAllowed())
	        		  return "";
	        	  else
	        		  return "No";
	          }

	          // Only reached for a column index outside 0 to 9.
	          return "unknown";
	        }

			// Column class is taken from the value in the first row
			public Class<?> getColumnClass(int col)
			{
				// TableRowSorter picks its comparator from the class returned here, so the first
				// row's value types decide how each column sorts.
				Class<?> retValue;
				
				// The class comes from row 0, or is Object with no rows. A column whose first
				// value is "" (no upgrade class) is typed String for every row.
				if(col >= 0 && col < getColumnCount() && getRowCount() > 0)
					retValue = getValueAt(0, col).getClass();
				else
					retValue = Object.class;
				
				return retValue;
			}
	      };

	    /* Put it all together and get the table set up */
	    theTable = new JTable(theTableModel);
		// With auto-resize off, the columns keep their preferred widths, and the scroll pane shows
		// a horizontal bar instead of squeezing them.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	   	/* set column widths so that they are wide enough for data to show */
		TableColumn column = theTable.getColumnModel().getColumn(0);
		// Columns 6 to 8 are not set here, so they keep the default width.
		column.setPreferredWidth(130);
		column = theTable.getColumnModel().getColumn(1);
		column.setPreferredWidth(130);
		column = theTable.getColumnModel().getColumn(2);
		column.setPreferredWidth(130);
		column = theTable.getColumnModel().getColumn(3);
		column.setPreferredWidth(90);
		column = theTable.getColumnModel().getColumn(4);
		column.setPreferredWidth(200);
		column = theTable.getColumnModel().getColumn(5);
		column.setPreferredWidth(60);
		column = theTable.getColumnModel().getColumn(9);
		column.setPreferredWidth(80);

		// Single selection means getMinSelectionIndex in the listener is the one selected row.
		theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = theTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				// Ignore extra messages.
				if (e.getValueIsAdjusting()) return;

				// The source is the table's selection model, which holds view rows, not model
				// rows.
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					// no rows are selected
					currShipSelected = -1;
					// Hiding the contents and clearing currShipSelected keep the compare button
					// from acting on a stale row after the selection clears.
					theDetailPanelContents.setVisible(false);
					theDetailPanelContents.validate();
				} else {
					// This row index is in view order, which differs from model order once sorting
					// or filtering is active.
					int selectedRow = lsm.getMinSelectionIndex();
					// row selected
					currShipSelected = theTable.convertRowIndexToModel(selectedRow);
					// ShowSelectedShip reads currShipSelected, so the field has to be set first.
					ShowSelectedShip();
					theDetailPanelContents.setVisible(true);
					theDetailPanelContents.validate();
				}
			}
		});

		/* Sorting capability                         */
		sorter = new TableRowSorter<TableModel>(theTableModel);
		// Clicking a header sorts by that column using the comparator chosen from getColumnClass.
		theTable.setRowSorter(sorter);

		JScrollPane scrollPane = new JScrollPane(theTable);
		scrollPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// The same minimum size is reused later for the conversion table's scroll pane.
		Dimension tableMinimumSize = new Dimension(100, 200);
		scrollPane.setMinimumSize(tableMinimumSize);



        /*
		 * Below the table, create some controls to allow the user to filter table
		 * contents on date (etc) and a details panel.
		 */

		/* Filter panel and label */
		JPanel filterPane = new JPanel();
		filterPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		filterPane.setLayout(new BoxLayout(filterPane,BoxLayout.LINE_AXIS));
		filterPane.setBorder(BorderFactory.createEmptyBorder(0,40,10,10));

		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
        filterPane.add(Box.createRigidArea(new Dimension(10,0)));

		/* By time */
        JLabel timeFiltLabel = new JLabel("Time:");
        filterPane.add(timeFiltLabel);
        filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Items are added before the listener is attached, so selecting the first item while the
		// box fills does not reach actionPerformed.
		timeFilter = new JComboBox();
		timeFilter.addItem(TIMEFILTER_ALL);
		timeFilter.addItem(TIMEFILTER_OVERDUE);
		timeFilter.addItem(TIMEFILTER_NEXTMONTH);
		timeFilter.addItem(TIMEFILTER_NEXT2MONTHS);
		timeFilter.addActionListener(this);
		// The maximum size stops BoxLayout from stretching the combo box across the whole filter
		// row.
		timeFilter.setMaximumSize(new Dimension(90,25));
        filterPane.add(timeFilter);
        filterPane.add(Box.createRigidArea(new Dimension(10,0)));

        theDetailPanel = new JPanel();
        theDetailPanel.setLayout(new BoxLayout(theDetailPanel, BoxLayout.PAGE_AXIS));

		// This scroll pane's preferred size is reset by the resize listener below.
		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);

        /* Details panel, starts out with the syscontents and the label */
        theDetailPanelContents = new JPanel();
        theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.PAGE_AXIS));
        theDetailPanel.add(theDetailPanelContents);
        // Starts hidden; the selection listener shows it once a row is picked.
        theDetailPanelContents.setVisible(false);

		/*
		 * Below the filter box and the table, a label area and a details area
		 */
		detailsString = new JLabel("Details");
		// deriveFont keeps the label's font family and size and only switches the style to plain.
		Font cfont = detailsString.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		detailsString.setFont(vfont);
		theDetailPanelContents.add(detailsString);

		// The table sits on top and the details below, in one vertical split.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
		splitPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// The divider starts 450 pixels from the top, and the user can drag it.
		splitPane.setDividerLocation(450);

		/* Need this for the scroll bars to work properly around details */
		thePanel.addComponentListener( new ComponentListener(){
			// Only resizing matters to this listener; the other callbacks are left empty.
			public void componentShown(ComponentEvent arg0) {
			}
			public void componentHidden(ComponentEvent arg0) { }
			public void componentMoved(ComponentEvent arg0) { }
			// Keeps the table viewport and the details pane sized to the outer panel. For example,
			// a 1000×800 panel gives the table a 970×740 viewport and the details pane 970×300.
			public void componentResized(ComponentEvent evt) {
			    Component c = (Component)evt.getSource();
			    Dimension newSize = c.getSize();
			    double newWidth = newSize.getWidth();
			    double newHeight = newSize.getHeight();
			    newSize.setSize(newWidth - 30, newHeight - 60);
				// The same Dimension is reused for the details pane after this call, so its size
				// is set twice in sequence.
				theTable.setPreferredScrollableViewportSize(newSize);
				theTable.revalidate();

			    // The details pane keeps a fixed 300-pixel height, whatever the panel height is.
			    newSize.setSize(newWidth - 30, 300);
				detailScrollPane.setPreferredSize(newSize);
				detailScrollPane.revalidate();
			}
		});

		/*
		 * Add a compare button
		 */
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
		// The glue takes up the free width, which pushes the compare button to the right edge.
		buttonPane.add(Box.createHorizontalGlue());

		// The path is resolved relative to this class's package, so the image has to sit in an
		// images folder next to the class on the classpath.
		URL compareURL = ShipUpgradePanel.class.getResource("images/tag.gif");
		ImageIcon compareIcon = new ImageIcon(compareURL);
		compareButton = new JButton("Compare...", compareIcon);
		// The button shares actionPerformed with the filters, which tells them apart by event
		// source.
		compareButton.addActionListener(this);
		buttonPane.add(compareButton);

		/* Assemble the panels */
		theUpgradePanel.add(filterPane);
		theUpgradePanel.add(splitPane);
		theUpgradePanel.add(buttonPane);
		// Must run after theTable exists, because it fires fireTableDataChanged on the table's
		// model.
		RefreshShipList();

		/*
		 * Now do the conversion tab
		 */
		theConversionPanel = new JPanel();
		theConversionPanel.setLayout(new BoxLayout(theConversionPanel, BoxLayout.PAGE_AXIS));
		theConversionPanel.setBorder(BorderFactory.createEmptyBorder(4,0,4,0));

		// The conversion tab is added second, so "Upgrades" is the tab shown first.
		tabbedPane.addTab("Conversions", theConversionPanel);

		// Creates shipInfoTree before the model captures it as its root. Here theShipConvTable and
		// reinfFilter are still null, so no refresh is attempted and reinforcements are left out.
		RefreshShipConvertList();
		ShipTreeTableModel theShipConvTableModel = new ShipTreeTableModel();
		// The tree-table is built on the model whose root is shipInfoTree.
		theShipConvTable = new JTreeTable(theShipConvTableModel);

		theShipConvTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		/* Sorting capability for shipConvTable                       */
		shipConvSorter = new ShipTableRowSorter(theShipConvTable.getModel());
		// The custom sorter reorders tree nodes instead of mapping rows, so the tree and the table
		// rows stay in step.
		theShipConvTable.setRowSorter(shipConvSorter);
		// With no sort keys yet, sort orders the ships by name ascending before the table is first
		// shown.
		shipConvSorter.sort();

		JTree theTree = theShipConvTable.getTree();
		// updateUI makes the tree redraw after its children were reordered behind its back.
		theTree.updateUI();
		
	   	/* set column widths so that they are wide enough for data to show */
		column = theShipConvTable.getColumnModel().getColumn(0);
		// The name column is the widest because it holds the tree's expand handles as well as the
		// names.
		column.setPreferredWidth(230);
		column = theShipConvTable.getColumnModel().getColumn(1);
		column.setPreferredWidth(40);
		column = theShipConvTable.getColumnModel().getColumn(2);
		column.setPreferredWidth(115);
		column = theShipConvTable.getColumnModel().getColumn(3);
		column.setPreferredWidth(110);
		column = theShipConvTable.getColumnModel().getColumn(4);
		column.setPreferredWidth(80);
		column = theShipConvTable.getColumnModel().getColumn(5);
		column.setPreferredWidth(50);
		column = theShipConvTable.getColumnModel().getColumn(6);
		column.setPreferredWidth(50);
		column = theShipConvTable.getColumnModel().getColumn(7);
		column.setPreferredWidth(50);
		column = theShipConvTable.getColumnModel().getColumn(8);
		column.setPreferredWidth(50);
		column = theShipConvTable.getColumnModel().getColumn(9);
		column.setPreferredWidth(60);
		column = theShipConvTable.getColumnModel().getColumn(10);
		column.setPreferredWidth(55);
		column = theShipConvTable.getColumnModel().getColumn(11);
		column.setPreferredWidth(45);
		
		// The upgrade table's variable is reused; it now refers to the conversion table's
		// selection model.
		rowSM = theShipConvTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				// Ignore extra messages.
				if (e.getValueIsAdjusting()) return;

				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				// An empty selection leaves the details panel as it was.
				if (lsm.isSelectionEmpty()) {
				} else {
					// The node comes from the tree's selection path rather than from the table row
					// index.
					JTree theTree = theShipConvTable.getTree();
					TreePath thePath = theTree.getSelectionPath();
					ShipClass sc = null;
					Ship sh = null;
					if(thePath != null)
					{
						DefaultMutableTreeNode n = (DefaultMutableTreeNode)thePath.getLastPathComponent();
						DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)n.getParent();
						// Selecting a ship row hides the details, since a comparison needs a
						// target class.
						if(n.getUserObject() instanceof Ship)
						{
							sh = (Ship)n.getUserObject();
							theDetailConvPanelContents.setVisible(false);
						}
						else if(n.getUserObject() instanceof ShipClass)
						{
							// A class node names the target class, and its parent ship node
							// supplies the ship being converted.
							sc = (ShipClass)n.getUserObject();
							// The parent check guards the cast; in the tree built by
							// RefreshShipConvertList, class nodes only occur under ship nodes.
							if(parentNode.getUserObject() instanceof Ship)
							{
								sh = (Ship)parentNode.getUserObject();
								ShowSelectedConvertShip(sh, sc);
								theDetailConvPanelContents.setVisible(true);								
							}
						}
					}
				}
			}
		});
		
		JScrollPane scrollConvPane = new JScrollPane(theShipConvTable);
		scrollConvPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// Uses the same 100×200 minimum as the upgrade table.
		scrollConvPane.setMinimumSize(tableMinimumSize);

		/*
		 * Add filters to conversion panel
		 */
		/* Filter panel and label */
		JPanel filterConversionPane = new JPanel();
		filterConversionPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		filterConversionPane.setLayout(new BoxLayout(filterConversionPane,BoxLayout.LINE_AXIS));
		filterConversionPane.setBorder(BorderFactory.createEmptyBorder(0,40,10,10));

		JLabel filterConversionLabel = new JLabel("Filter:");
		filterConversionPane.add(filterConversionLabel);
        filterConversionPane.add(Box.createRigidArea(new Dimension(10,0)));

		/* By Type */
        JLabel typeLabel = new JLabel("Convert to (type):");
        filterConversionPane.add(typeLabel);
        filterConversionPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Starts with only "All"; the items for specific types are added below, after the
		// listener, and adding them does not change the selection.
		typeFilter = new JComboBox();
		typeFilter.addItem(TYPEFILTER_ALL);
		typeFilter.addActionListener(this);
		typeFilter.setMaximumSize(new Dimension(160,25));
        filterConversionPane.add(typeFilter);
        filterConversionPane.add(Box.createRigidArea(new Dimension(10,0)));

		/* By Class */
        JLabel classLabel = new JLabel("Convert to (class):");
        filterConversionPane.add(classLabel);
        filterConversionPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Starts with "All" and gets the sorted, de-duplicated "Name (Type)" entries further down.
		classFilter = new JComboBox();
		classFilter.addItem(CLASSFILTER_ALL);
		classFilter.addActionListener(this);
		classFilter.setMaximumSize(new Dimension(160,25));
        filterConversionPane.add(classFilter);
        filterConversionPane.add(Box.createRigidArea(new Dimension(10,0)));
        
		// Its state is read by RefreshShipConvertList, and clicking it triggers a full rebuild in
		// actionPerformed.
		reinfFilter = new JCheckBox("Show reinforcements");
		reinfFilter.addActionListener(this);
		filterConversionPane.add(reinfFilter);
		
		// Only classes belonging to the current game side feed the filter lists.
		int side = theInMemDB.GetCurrentGameSide();
		Vector <String> classes = new Vector <String> ();
		Iterator<ShipClass> classIt;
		String cl;
		
		if(side == Mappings.SIDE_JAPAN)
		{
			// Always put AK/AK-t in list for Japan
			typeFilter.addItem(TYPEFILTER_AK);
			typeFilter.addItem(TYPEFILTER_AKT);
		}
		
		// Fill in the combo boxes for filtering
		for(int t = 0; t < (Mappings.MAX_SHIPCLASS_TYPES+1); t++)
		{
			ShipClass sc;
			// The class list is scanned again for each type value t.
			classIt = classList.iterator();

			while(classIt.hasNext())
			{
				sc = classIt.next();
				// Skip any classes that don't allow conversions & filter by side
				if(sc.GetClassConvertSet() != 0 && sc.GetSide() == side)				
				{
					// Only classes that can be converted to are offered as targets. This check
					// does not depend on t, so a class can be collected in several passes, and the
					// loop below has to skip repeats.
					if(sc.GetSpecialAttribute() == Mappings.CONVERT_TO ||
							sc.GetSpecialAttribute() == Mappings.CONVERT_BOTH)
					{
						classes.add(sc.GetName() + " (" + Mappings.ClassTypeString(sc.GetType()) + ")");
					}
				}
				
				// Skip any classes that don't allow conversions & filter by side & filter by ship type
				if(sc.GetClassConvertSet() != 0 && sc.GetSide() == side && sc.GetType() == t)
				{
					// Adds the type string for type t from the first matching class; the break
					// stops any second entry for that type, but it also ends that pass's class
					// collection early.
					if(sc.GetSpecialAttribute() == Mappings.CONVERT_TO ||
							sc.GetSpecialAttribute() == Mappings.CONVERT_BOTH)
					{
						// The text added here is the same type string that DoesConvertType
						// compares against.
						typeFilter.addItem(Mappings.ClassTypeString(sc.GetType()));
						break;
					}
				}
			}
		}
		
		// Sorting first means the class entries appear in alphabetical order after "All".
		Collections.sort(classes);
		for (Iterator<String> clIt = classes.iterator(); clIt.hasNext();)
		{
			boolean found = false;
			cl = clIt.next();
			
			// Scans the items already in the box, "All" included, to find an identical entry.
			for (int max = classFilter.getItemCount(), i = 0; i < max; i++)
			{
				if(classFilter.getItemAt(i).equals(cl))
				{
					found = true;
					break;
				}
			}
			
			// The item is added only when no equal entry exists, so each "Name (Type)" string
			// appears once.
			if(!found)
				classFilter.addItem(cl);
		}
        
        /* Details panel, starts out with the syscontents and the label */
        theDetailConvPanel = new JPanel();
        theDetailConvPanel.setLayout(new BoxLayout(theDetailConvPanel, BoxLayout.PAGE_AXIS));

		JScrollPane detailConvScrollPane = new JScrollPane(theDetailConvPanel);

        /* Details panel, starts out with the syscontents and the label */
        theDetailConvPanelContents = new JPanel();
        theDetailConvPanelContents.setLayout(new BoxLayout(theDetailConvPanelContents, BoxLayout.PAGE_AXIS));
        theDetailConvPanel.add(theDetailConvPanelContents);
        // Hidden until a class node under a ship is selected.
        theDetailConvPanelContents.setVisible(false);

		/*
		 * Below the filter box and the table, a label area and a details area
		 */
		detailsConvString = new JLabel("Details");
		Font cCfont = detailsConvString.getFont();
		// The conversion details label also gets the plain style, with the same family and size.
		Font vCfont = cCfont.deriveFont(Font.PLAIN);
		detailsConvString.setFont(vCfont);
		theDetailConvPanelContents.add(detailsConvString);

		JSplitPane splitConvPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollConvPane, detailConvScrollPane);
		splitConvPane.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// Same 450-pixel starting divider as the upgrade tab.
		splitConvPane.setDividerLocation(450);

		/* Need this for the scroll bars to work properly around details */
		thePanel.addComponentListener( new ComponentListener(){
			public void componentShown(ComponentEvent arg0) {
			}
			public void componentHidden(ComponentEvent arg0) { }
			public void componentMoved(ComponentEvent arg0) { }
			// Same 30 and 60 pixel margins as the upgrade tab's listener; both listeners run on
			// every resize of the outer panel.
			public void componentResized(ComponentEvent evt) {
			    Component c = (Component)evt.getSource();
			    Dimension newSize = c.getSize();
			    double newWidth = newSize.getWidth();
			    double newHeight = newSize.getHeight();
			    newSize.setSize(newWidth - 30, newHeight - 60);
				theShipConvTable.setPreferredScrollableViewportSize(newSize);
				theShipConvTable.revalidate();

			    newSize.setSize(newWidth - 30, 300);
				detailConvScrollPane.setPreferredSize(newSize);
				detailConvScrollPane.revalidate();
			}
		});

		/* Assemble the panels */
		theConversionPanel.add(filterConversionPane);
		// The filter row goes above the split, and this tab has no button row.
		theConversionPanel.add(splitConvPane);

		/* Assemble the tab panel(s) */
		thePanel.add(tabbedPane);
		
	}
	
	/**
	 * Adapts the DefaultMutableTreeNode tree to the tree-table: ship nodes and their target-class
	 * nodes supply the cells, and the root shows its label.
	 */
	private class ShipTreeTableModel extends AbstractTreeTableModel
    {
        public ShipTreeTableModel()
        {
            // Captures shipInfoTree, so the root has to exist first, and later refreshes must
            // clear it in place rather than replace it.
            super(shipInfoTree);
        }
  
        public String getColumnName(int col) {
            return colShipHeaders[col];
        }
 
        public int getColumnCount() {
            return colShipHeaders.length;
        }
 
        /**
         * Rows whose user object is neither Ship nor ShipClass, such as the root, return that
         * object in every column.
         */
        public Object getValueAt(Object obj, int col) {

        	Object uo = null;
        	DefaultMutableTreeNode n = null;
        	
        	if(obj instanceof DefaultMutableTreeNode)
        	{
            	n = (DefaultMutableTreeNode)obj;
            	uo = n.getUserObject();
        	}

        	if(uo != null)
        	{
        		
        		if(uo instanceof Ship)
        		{
        			Ship s = (Ship)uo;
        			
        			switch(col)
        			{
	        			case CONVTABLE_NAME:
	        				// The ship's name column returns 0 rather than the name.
	        				return 0;
	        			case CONVTABLE_TYPE:
	        				// When the temporary AP conversion flag is 1, "-t" is added to the
	        				// type text.
	        				if(s.GetTemporaryAPConversion() == 1)
	        					return Mappings.ClassTypeString(s.GetType(theInMemDB)) +"-t";
	        				else
	        					return Mappings.ClassTypeString(s.GetType(theInMemDB));
	        			case CONVTABLE_LOC:
	        				return s.GetLocationWithDelay(theInMemDB);
	        			case CONVTABLE_CLASS:
				        	  {
				        		  // "?" covers a class id that the database cannot resolve.
				        		  ShipClass sc = theInMemDB.GetShipClass(s.GetClassID());
				        		  if(sc != null)
				        			  return sc.GetName();
				        		  else
				        			  return "?";
				        	  }
	        			case CONVTABLE_ATTRIB:
			        	  {
			        		  ShipClass sc = theInMemDB.GetShipClass(s.GetClassID());
			        		  if(sc != null)
			        		  	return Mappings.ShipConversionAttributeString(sc.GetSpecialAttribute());
			        		  else
			        			  return "?";
			        	  }
	        			case CONVTABLE_NOCONV:
	        				// The number of child class nodes, which is how many target classes
	        				// were listed for this ship.
	        				return n.getChildCount();
	        			case CONVTABLE_SYS:
	        				return s.GetSystemDamage();
	        			case CONVTABLE_FLT:
	        				return s.GetFlotationDamage();
	        			case CONVTABLE_FIRE:
	        				return s.GetFireDamage();
	        			case CONVTABLE_CDELAY:
	        				// Delay and yard size stay blank on ship rows; the class rows below
	        				// supply them.
	        				return null;
	        			case CONVTABLE_MINYARD:
	        				return null;
	        			case CONVTABLE_AVAIL:
	        			{
	        				ShipClass sc = theInMemDB.GetShipClass(s.GetClassID());
	        				if(sc != null)
	        					return sc.GetAvailable();
	        				else
	        					return "?";
	        			}
	        			default:
	        				return "?";
        			}
        		}
           		else if(uo instanceof ShipClass)
        		{
        			// Class rows describe the conversion target rather than a ship.
        			ShipClass cl = (ShipClass)uo;

        			switch(col)
        			{
	        			case CONVTABLE_NAME:
	        				return cl.GetName();
	        			case CONVTABLE_TYPE:
	        				return Mappings.ClassTypeString(cl.GetType());
	        			case CONVTABLE_LOC:
	        				// Location, current class, count and the flotation and fire columns
	        				// only apply to ship rows.
	        				return null;
	        			case CONVTABLE_CLASS:
	        				return null;
	        			case CONVTABLE_ATTRIB:
	        				return Mappings.ShipConversionAttributeString(cl.GetSpecialAttribute());
	        			case CONVTABLE_NOCONV:
	        				return null;
	        			case CONVTABLE_SYS:
	        				// On class rows the Sys column shows the target class's upgrade
	        				// damage.
	        				return cl.GetUpgradeDamage();
	        			case CONVTABLE_FLT:
	        				return null;
	        			case CONVTABLE_FIRE:
	        				return null;
	        			case CONVTABLE_CDELAY:
	        				return cl.GetMinConversionDelay();
	        			case CONVTABLE_MINYARD:
	        				return cl.GetUpgradeShipyardSize();
	        			case CONVTABLE_AVAIL:
	        				return cl.GetAvailable();
	        			default:
	        				return " ";
        			}
        		}
        		else 	// must be the root
        			return uo;	// "Ships"
        	}
        	
        	return uo;
        }
        
		/**
		 * Col 0 maps to TreeTableModel.class, 2 to 4 map to String, 5 to 11 map to Integer, and
		 * col 1 (type) falls through to Object.
		 */
		public Class<?> getColumnClass(int col)
		{
			Class<?> retValue;

			if(col == CONVTABLE_NAME)
				retValue = TreeTableModel.class;
			else if((col >= CONVTABLE_LOC) && col <= CONVTABLE_ATTRIB)
				retValue = String.class;
			else if(col > CONVTABLE_ATTRIB)
				retValue = Integer.class;
			else
				retValue = Object.class;

			return retValue;
		}
        
        /**
         * Ship nodes and the root are never leaves, even with no children, while class nodes
         * always are.
         */
        public boolean isLeaf(Object node) {

        	if(node instanceof DefaultMutableTreeNode)
        	{
        		DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
            	Object uo = n.getUserObject();
            	if(uo instanceof Ship)
                    return false;
            	else if(n.isRoot())
                    return false;
            	else
            		return true;
        	}
        	else
        		return true;

        }
        
		/**
		 * Child counts come straight from the node, so hidden ships, which are no longer children
		 * of the root, are not counted.
		 */
		public int getChildCount(Object node) {
		    if (node instanceof DefaultMutableTreeNode)
		    {
		    	DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
		        return  n.getChildCount();
		    }

		    return 0;
		}
		
		public Object getChild(Object node, int i) {
		    if (node instanceof DefaultMutableTreeNode)
		    {
		    	DefaultMutableTreeNode n = (DefaultMutableTreeNode)node;
		        // The index follows the current child order, which ShipTableRowSorter changes when
		        // it sorts.
		        return  n.getChildAt(i);
		    }
		    
		    return null;
		}
		
	}
   
	   
	/**
	 * Sorts by reordering shipInfoTree's children in place, so each ship keeps its class children
	 * with it. The superclass sort never runs, which leaves the view-to-model row mapping one to
	 * one.
	 */
	public class ShipTableRowSorter extends TableRowSorter<TableModel> {
		
		/**
		 * The last sort actually applied; sort skips the work when the requested column and order
		 * match these values.
		 */
		int saveCol = -1;
		SortOrder saveOrder = SortOrder.UNSORTED;
		
		public ShipTableRowSorter()
		{
			super();
		}
		
		public ShipTableRowSorter(TableModel model)
		{
			super(model);
		}
	
		/**
		 * Clears the saved key so the next sort runs even if the key has not changed. Callers use
		 * it after the tree was rebuilt or refilled in a new order.
		 */
		public void reset()
		{
			saveCol = -1;
			saveOrder = SortOrder.UNSORTED;
		}
		
		/**
		 * DefaultRowSorter calls this when the sort keys change, and the panel calls it directly
		 * after building or filtering the tree.
		 */
		public void sort()
		{
			int colToSort;
			
			// Only the first sort key is used; any secondary keys are ignored.
			List<? extends RowSorter.SortKey> keys = getSortKeys();
			
			SortOrder orderToSort;
			
			if(keys.size() > 0)
			{
				colToSort = keys.get(0).getColumn();
				orderToSort = keys.get(0).getSortOrder();
			}
			else
			{
				// With no keys, the default is the name column ascending, which is how the table
				// is first shown.
				colToSort = 0;
				orderToSort = SortOrder.ASCENDING;
			}
			
			// If we have already sorted by this column, don't do it again.
			if(colToSort == saveCol && orderToSort == saveOrder)
				return;
	
			// Always sort and then store the previous settings so its easy
			// to tell when a change happens.
			//
			saveCol = colToSort;
			// The order is saved before sorting, so a repeat call with the same key returns at
			// once.
			saveOrder = orderToSort;
			
			// Only ship nodes under the visible root are sorted; nodes in the hidden holder keep
			// their order.
			int size = shipInfoTree.getChildCount();
			DefaultMutableTreeNode[] elements = new DefaultMutableTreeNode[size];
			
			for(int i = 0; i < size; i++)
			{
				// The first child is taken and removed each time, so elements keeps the original
				// order and the root ends up empty. For example, children A, B, C give [A, B, C].
				elements[i] = (DefaultMutableTreeNode) shipInfoTree.getChildAt(0);
				shipInfoTree.remove(0);
				
			}
			
			// Shell sort of the ship nodes
			int i, j;
			// The gaps run 3, then 1, then stop. The final gap-1 pass is a plain insertion sort,
			// so the result is fully ordered by compareRow.
			int increment = 3;
			DefaultMutableTreeNode tempNode, compareNode = null;
			Ship tempPort, comparePort = null;
			
			while (increment > 0)
			{
				for(i = 0; i < size; i++)
				{
					j = i;
					tempNode = elements[i]; 
					// Every child of the root holds a Ship, which RefreshShipConvertList ensures.
					tempPort = (Ship)elements[i].getUserObject();
					// compareNode is only refreshed when j is at least the gap; the while
					// condition checks the same bound first, so a stale node is never compared.
					if(j >= increment)
					{
						compareNode = elements[j-increment];
						comparePort = (Ship)compareNode.getUserObject();
					}
				
					// The strict "< 0" means equal rows do not move past each other within one
					// pass.
					while (j >= increment && compareRow(tempPort, comparePort, tempNode, compareNode, colToSort, orderToSort) < 0) {
						elements[j] = elements[j - increment];
						j = j - increment;
						if(j >= increment)
						{
							compareNode = elements[j-increment];
							comparePort = (Ship)compareNode.getUserObject();
						}
					}
					
					elements[j] = tempNode;
				}
				
				// Starting from 3: 3/2 gives 1, then 1/2 is 0 while the gap is 1, so the gap
				// becomes 0 and the loop ends.
				if(increment/2 != 0)
				{
					increment = increment / 2;
				}
				else if (increment == 1)
				{
					increment = 0;
				}
				else
					increment = 1;
			}
			
			// The root is already empty after the copy loop, so clearing it again changes nothing.
			shipInfoTree.removeAllChildren();
			
			for(i = 0; i < size; i++)
			{
				// Re-adds the nodes in sorted order; each one keeps its class children.
				shipInfoTree.add(elements[i]);
				
			}
		}
		
		/**
		 * A header click changes the sort keys through the superclass, which runs sort; the tree
		 * is then redrawn to show the new child order.
		 */
		public void toggleSortOrder(int col)
		{
			super.toggleSortOrder(col);
			
			JTree theTree = theShipConvTable.getTree();
			theTree.updateUI();			
		}
		
		/**
		 * Returns a negative value when a sorts before b in ascending order; for DESCENDING, the
		 * value from the final switch result is negated.
		 */
		private int compareRow(Ship a, Ship b, DefaultMutableTreeNode aN, DefaultMutableTreeNode bN, int col, SortOrder asc)
		{
			int retVal = 0;
		
			switch(col)
			{
				case CONVTABLE_NAME:
					// Uses the plain ship name, not the full name used elsewhere.
					retVal = a.GetShipName().compareTo(b.GetShipName());
					break;
				case CONVTABLE_TYPE:
					retVal = Mappings.ClassTypeString(a.GetType(theInMemDB)).compareTo(Mappings.ClassTypeString(b.GetType(theInMemDB)));
					break;
				case CONVTABLE_LOC:
					{
						// Two task-force locations compare by the number after "TF ". For example,
						// "TF 12" against "TF 3" gives 1, so 3 sorts before 12, unlike plain text
						// order.
						boolean o1tf = a.GetLocation(theInMemDB).startsWith("TF ");
						boolean o2tf = b.GetLocation(theInMemDB).startsWith("TF ");
						boolean o1delay = a.IsReinforcement();
						boolean o2delay = b.IsReinforcement();
						
						if(o1tf && o2tf)
						{
							int o1num = Integer.valueOf(a.GetLocation(theInMemDB).substring(3));
							int o2num = Integer.valueOf(b.GetLocation(theInMemDB).substring(3));
							
							if(o1num > o2num)
								return 1;
							else if(o1num < o2num)
								return -1;
							else
								return 0;
						}
						// Two reinforcements compare by delay, so the sooner arrival comes first.
						if(o1delay && o2delay)
						{
							int o1del = a.GetDelay();
							int o2del = b.GetDelay();
							
							if(o1del > o2del)
								return 1;
							else if(o1del < o2del)
								return -1;
							else
								return 0;
						}

						
						// Any other pair of locations compares as text.
						retVal = a.GetLocation(theInMemDB).compareTo(b.GetLocation(theInMemDB));
					}
					break;
				case CONVTABLE_CLASS:
					// Sorts by class id, not by the class name the column shows.
					retVal = a.GetClassID() - b.GetClassID();
					break;
				case CONVTABLE_ATTRIB:
					{
						ShipClass sc  = theInMemDB.GetShipClass(a.GetClassID());
						ShipClass sc1 = theInMemDB.GetShipClass(b.GetClassID());
						// If either class cannot be resolved, the pair counts as equal.
						if(sc != null && sc1 != null)
							retVal = sc.GetSpecialAttribute() - sc1.GetSpecialAttribute();
						else
							retVal = 0;
					}
					break;
				case CONVTABLE_NOCONV:
					// Ships with fewer target classes come first in ascending order.
					retVal = aN.getChildCount() - bN.getChildCount();
					break;
				case CONVTABLE_SYS:
					retVal = a.GetSystemDamage() - b.GetSystemDamage();
					break;
				case CONVTABLE_FLT:
					retVal = a.GetFlotationDamage() - b.GetFlotationDamage();
					break;
				case CONVTABLE_FIRE:
					retVal = a.GetFireDamage() - b.GetFireDamage();
					break;
				case CONVTABLE_CDELAY:
					// Delay and yard columns have no ship value, so their comparisons return 0 and
					// the order stays unchanged.
					break;
				case CONVTABLE_MINYARD:
					break;
				case CONVTABLE_AVAIL:
				{
					int year1, year2;
					ShipClass cl1 = theInMemDB.GetShipClass(a.GetClassID());
					ShipClass cl2 = theInMemDB.GetShipClass(b.GetClassID());

					// Year first, then month. For example, two 1943 classes with months 3 and 7
					// give -1.
					year1 = cl1.GetAvailableYear();
					year2 = cl2.GetAvailableYear();
					
					if(year1 > year2)
						retVal = 1;
					else if(year1 < year2)
						retVal = -1;
					else
					{
						int month1, month2;
						
						month1 = cl1.GetAvailableMonth();
						month2 = cl2.GetAvailableMonth();

						if(month1 > month2)
							retVal = 1;
						else if(month1 < month2)
							retVal = -1;
						else
							retVal = 0;
						
					}
				}						
				break;

				default:
					retVal = 0;
					break;
			}

			// Negating the sign reverses the order for a descending sort.
			if(asc == SortOrder.DESCENDING)
				retVal = -retVal;
			
			return retVal;
		}
	 }
	
	
	/*
	 * ShowSelectedShip		Updates the details panel
	 * 							to display info for the ship
	 * 							class selected.
	 */

	private void ShowSelectedShip()
	{
		String theString;

		// currShipSelected has to be a valid model index, which the selection listener sets before
		// calling this.
		Ship s = shipInfoList.elementAt(currShipSelected);

		// The class names are wrapped in &lt; &gt; so the label shows them in angle brackets
		// instead of reading them as HTML tags.
		theString = "<html><left><u>"+s.GetFullShipName(theInMemDB)+": upgrade from &lt;"+s.GetCurrentClassName(theInMemDB)+"&gt; to &lt;"+s.GetUpgradeClassName(theInMemDB)+"&gt;</u>" +
					"<ul>";
		
		ShipClass currClass = s.GetCurrentClass(theInMemDB);
		// The comparison text is placed between the ul tags opened above and closed below.
		theString += currClass.GetUpgradeComparison(theInMemDB);

		theString += "</ul></left></html>";

		// Setting HTML text lets the JLabel show the underlined heading and the list.
		detailsString.setText(theString);
	}


	/*
	 * ShowSelectedConvertShip		Updates the details panel
	 * 							to display info for the ship
	 * 							class selected.
	 */

	private void ShowSelectedConvertShip(Ship s, ShipClass sc)
	{
		String theString;

		// The heading names the current class and type and the target class and type, with angle
		// brackets escaped so they are shown as text.
		theString = "<html><left><u>"+s.GetFullShipName(theInMemDB)+": convert from Class &lt;"+s.GetCurrentClassName(theInMemDB)+" (" + Mappings.ClassTypeString(s.GetType(theInMemDB)) + ")" + "&gt; to Class &lt;"+sc.GetName() + " (" + Mappings.ClassTypeString(sc.GetType()) + ")&gt;</u>" +
					"<ul>";
		
		ShipClass currClass = s.GetCurrentClass(theInMemDB);
		// The comparison for the chosen target class fills the list part of the label.
		theString += currClass.GetConversionComparison(theInMemDB, sc);

		theString += "</ul></left></html>";

		// Only the conversion tab's label changes; the upgrade details stay as they were.
		detailsConvString.setText(theString);
	}


	/*
	 * actionPerformed 		Respond to all buttons on this panel,
	 * 						including the ones in the popups.
	 */
	public void actionPerformed(ActionEvent e)
	{

		//Handle button clicks.
		if (e.getSource() == compareButton) {
			// Can't compare if nothing is selected
			if(currShipSelected == -1) {
				// With no selected row there is no ship to compare, so the click is ignored.
				return;
			}

			Ship targetShip = shipInfoList.elementAt(currShipSelected);
			ShipClass currClass = targetShip.GetCurrentClass(theInMemDB);
			ShipClass upClass = targetShip.GetUpgradeClass(theInMemDB);
			// A ship without an upgrade class gets an error dialog instead of the comparison
			// popup.
			if(upClass == null) {
        		JOptionPane.showMessageDialog( thePanel, "This ship does not upgrade.", "Error", JOptionPane.ERROR_MESSAGE);
			}
			else {
				// thePanel is passed in both component slots of showDialog.
				ShipUpgradePopup.showDialog( thePanel, thePanel, "WitP Tracker AE Ship Class Comparison", theInMemDB, currClass, upClass);
			}
			// Returns early so the button click never reaches the combo-box filtering below.
			return;
		}

		if(e.getSource() == reinfFilter)
		{
			// Rebuilding clears both the visible and the hidden tree. reset is needed because the
			// rebuilt nodes come back in database order, and an unchanged key would otherwise skip
			// sorting.
			RefreshShipConvertList();
			((ShipTableRowSorter)shipConvSorter).reset();
			shipConvSorter.sort();
			JTree theTree = theShipConvTable.getTree();
			theTree.updateUI();			
			// Both the tree and the table are redrawn so their rows match the changed tree.
			theShipConvTable.updateUI();
			return;
		}
		
		/*
		 * Everything else that follows is a combo box action, so filter
		 * the table depending on which tab we're on...
		 */
		if(theUpgradePanel.isVisible())
		{
			String currentTimeFilterValue = (String)timeFilter.getSelectedItem();

			// "All" removes the row filter altogether instead of installing one that accepts every
			// row.
			if(currentTimeFilterValue.equals(TIMEFILTER_ALL))
			{
				sorter.setRowFilter(null);
				return;
			}

			// The filter reads the combo box each time it runs, not the value captured here.
			RowFilter<Object,Object> upgradeFilter = new RowFilter<Object,Object>() {
				@Override
				public boolean include(Entry<? extends Object, ? extends Object> entry) {

					String timeSetting;
					boolean timePart = true;

					// Time
					timeSetting = (String)timeFilter.getSelectedItem();
					if(timeSetting.equals(TIMEFILTER_ALL)) {
						timePart = true;
					}
					else {
						int curr_day = theInMemDB.GetCurrentTurnDay();
						int curr_month = theInMemDB.GetCurrentTurnMonth();
						int curr_year = theInMemDB.GetCurrentTurnYear();
						// Characters 0 to 3 of the date string are read as the year and characters
						// 5 to 6 as the month.
						String s_year = entry.getStringValue(TABLECOL_UPGDATE).substring(0, 4);
						String s_month = entry.getStringValue(TABLECOL_UPGDATE).substring(5, 7);
						int upg_month = Integer.valueOf(s_month);
						// The parsed year is reduced by 1900 before it is compared with the
						// current turn year. For example, 1943 becomes 43.
						int upg_year = (Integer.valueOf(s_year)).intValue() - 1900;

						// Overdue means the upgrade month is already past, or it is the current
						// month and the day is after the 1st. With a current turn of month 5 in
						// year 43, day 10: an upgrade in 43/4 or in 42 is overdue; 43/5 is overdue
						// since the day is after 1; 43/6 or any date in 44 is not.
						if(timeSetting.equals(TIMEFILTER_OVERDUE)) {
							if(upg_year >= curr_year) {
								if(upg_year == curr_year) {
									if(upg_month >= curr_month) {
										if(upg_month == curr_month) {
											if(curr_day <= 1)
												timePart = false;
											else
												timePart = true;
										}
										else {
											timePart = false;
										}
									}
									else {
										timePart = true;
									}
								}
								else {
									timePart = false;
								}
							}
							else {
								timePart = true;
							}
						}
						else if(timeSetting.equals(TIMEFILTER_NEXTMONTH)) {
							// && binds tighter than ||, so this reads "next month in the same
							// year, or January of next year when it is December". For example, a
							// current turn in 43/12 matches 44/1.
							if(upg_year == curr_year && upg_month == curr_month + 1 ||
									(curr_month == 12 && upg_year == curr_year + 1 && upg_month == 1)) {
								timePart = true;
							}
							else {
								timePart = false;
							}
						}
						else if(timeSetting.equals(TIMEFILTER_NEXT2MONTHS)) {
							// Two months ahead, with wraps into the next year: from month 11 it
							// matches 12 of this year and 1 of next year, and from month 12 it
							// matches 1 and 2 of next year.
							if(upg_year == curr_year && (upg_month == curr_month + 1 || upg_month == curr_month + 2) ||
									(curr_month == 12 && upg_year == curr_year + 1 && (upg_month == 1 || upg_month == 2)) ||
									(curr_month == 11 && upg_year == curr_year + 1 && upg_month == 1)) {
								timePart = true;
							}
							else {
								timePart = false;
							}
						}
					}

					return timePart;
				}
			};
			// Setting a new filter makes the sorter re-evaluate every row at once.
			sorter.setRowFilter(upgradeFilter);
		}
		else if(theConversionPanel.isVisible())
		{
			// Filtering works by moving ship nodes between the visible and the hidden root rather
			// than through a RowFilter.
			String currentTypeFilterValue = (String)typeFilter.getSelectedItem();
			String currentClassFilterValue = (String)classFilter.getSelectedItem();
			DefaultMutableTreeNode n;
			DefaultMutableTreeNode s1;
			
			// Every hidden ship is moved back first, so each filter change starts from the full
			// set.
			if(shipInfoTreeHidden.getChildCount() > 0)
			{
				// Put back everything so we can consistently sort and re-hide
				for(n = (DefaultMutableTreeNode)shipInfoTreeHidden.getLastChild();
					n != null; )
				{
					// The previous sibling is read before add, because add detaches the node from
					// the hidden root and its sibling links change.
					s1 = n.getPreviousSibling();
					// Restored nodes are appended to the end of the visible root; the sort further
					// down puts them back in order.
					shipInfoTree.add(n);
					n = s1;
				}
			}
			
			// Do the movement trick. Put rows that should not appear as children into the hidden
			// tree.
			//
			for(n = shipInfoTree.getChildCount() > 0 ? (DefaultMutableTreeNode)shipInfoTree.getFirstChild() : null;
				n != null; )
			{
				Ship s;
				ShipClass sc;
				
				// Every visible child holds a Ship, as built by RefreshShipConvertList.
				s = (Ship)n.getUserObject();
				sc = s.GetCurrentClass(theInMemDB);
								
				// A ship fails the type filter unless one of the tests in DoesConvertType matches.
				if(!DoesConvertType(sc, s, currentTypeFilterValue))
				{
					// The next sibling is read before the node is moved, for the same reason as
					// when restoring.
					DefaultMutableTreeNode c = n.getNextSibling();
					shipInfoTreeHidden.add(n);
					n = c;
					continue;
				}

				// The class filter also needs the ship node, since it looks at the node's
				// target-class children.
				if(!DoesConvertClass(n, sc, currentClassFilterValue))
				{
					DefaultMutableTreeNode c = n.getNextSibling();
					shipInfoTreeHidden.add(n);
					n = c;
					continue;
				}
				// Nodes that pass both filters stay where they are.
				n = n.getNextSibling();
			}
			
			((ShipTableRowSorter)shipConvSorter).reset();
			shipConvSorter.sort();
			JTree theTree = theShipConvTable.getTree();
			theTree.updateUI();			
			theShipConvTable.updateUI();
			
		}

		return;
	}

	/*
	 *  Test to see if this ship can transport troops from amphibious warfare point of view
	 */
	public boolean CanTroopConvert(ShipClass sc) {
		// True only for an AK or xAK class above 3000 tonnage; a class of exactly 3000 returns
		// false.
		boolean retVal = false;
		
		if(sc.GetType() == Mappings.CLSTYPE_AK && sc.GetTonnage() > 3000 ||
				sc.GetType() == Mappings.CLSTYPE_xAK && sc.GetTonnage() > 3000) 
		{
			retVal = true;
		}
		
		return retVal;
	}

	public boolean DoesConvertType(ShipClass sc, Ship s, String typeFilterValue)
	{
		// The ship's current class convert set, compared with the candidate classes below.
		boolean val = false;
		int binding = sc.GetClassConvertSet();
		
		if (typeFilterValue.equalsIgnoreCase(TYPEFILTER_ALL))
			return true;
		else if (typeFilterValue.equalsIgnoreCase(TYPEFILTER_AK))
		{
			// "AK Temp" matches AK or xAK classes above 3000 tonnage whose ship has the temporary
			// AP conversion flag set to 1.
			if ((sc.GetType() == Mappings.CLSTYPE_AK && sc.GetTonnage() > 3000 &&
					s.GetTemporaryAPConversion() == 1)||
					(sc.GetType() == Mappings.CLSTYPE_xAK && sc.GetTonnage() > 3000 &&
					s.GetTemporaryAPConversion() == 1))
			{
				return true;
			}
		}
		else if (typeFilterValue.equalsIgnoreCase(TYPEFILTER_AKT))
		{
			// "AK-t Temp" matches the same classes when the flag is 0.
			if ((sc.GetType() == Mappings.CLSTYPE_AK && sc.GetTonnage() > 3000 &&
					s.GetTemporaryAPConversion() == 0)||
					(sc.GetType() == Mappings.CLSTYPE_xAK && sc.GetTonnage() > 3000 &&
					s.GetTemporaryAPConversion() == 0))
			{
				return true;
			}
		}
		else
		{
			Iterator<ShipClass> classIt;
			ShipClass aShipClass;
			
			// For any other value, the filter is a type string from the combo box, checked against
			// every class in classList.
			classIt = classList.iterator();
			
			while(classIt.hasNext())
			{
				aShipClass = classIt.next();
				
				// A class counts if it shares the ship's non-zero convert set, its type string
				// equals the filter, and it can be converted to. A convert set of 0 never matches,
				// and the loop only ever sets val to true.
				if(aShipClass.GetClassConvertSet() == binding && 
						binding != 0 &&
						typeFilterValue.equals(Mappings.ClassTypeString(aShipClass.GetType())))
				{
					
					if((aShipClass.GetSpecialAttribute() == Mappings.CONVERT_TO ||
							aShipClass.GetSpecialAttribute() == Mappings.CONVERT_BOTH))
					{
						val = true;
					}
				}
			}
		}
		
		return val;
	}
	
	private boolean DoesConvertClass(DefaultMutableTreeNode shipNode, ShipClass currSC, String classFilterValue)
	{
		String matchClass;
		ShipClass sc;

		// "All" passes every ship without looking at its children.
		if(classFilterValue.equalsIgnoreCase(CLASSFILTER_ALL))
			return true;
		
		// A ship with no target classes can never match a specific class.
		if(shipNode.getChildCount() == 0)
			return false;
		
		for(DefaultMutableTreeNode child = (DefaultMutableTreeNode)shipNode.getFirstChild(); child != null; child = child.getNextSibling())
		{
			sc = (ShipClass)child.getUserObject();
			// Builds the same "Name (Type)" text used for the classFilter items, so the two can be
			// compared directly, ignoring case.
			matchClass = sc.GetName() + " (" + Mappings.ClassTypeString(sc.GetType()) + ")";
			
			if(matchClass.equalsIgnoreCase(classFilterValue))
			{
				return true;
			}
		}

		return false;
	}

	/*
	 * RefreshShipList		Called when something is changed to update the table.
	 * 						We don't sort now, and filtering is done elsewhere.
	 */
	public void RefreshShipList(){
		Iterator<Ship> shipIt;
		Vector<Ship> fullShipInfoList;
		Ship aShip;

		// Reads the full ship list and keeps only active ships that can be upgraded.
		fullShipInfoList = theInMemDB.GetShipList();

		// clear out our existing table contents
		shipInfoList.removeAllElements();
		// shipInfoList is emptied and refilled in place, because the table model holds a reference
		// to this same Vector.
		for(shipIt = fullShipInfoList.iterator(); shipIt.hasNext();)
		{
			aShip = shipIt.next();
			// Weed out inactive ships and ships which don't upgrade
			if(aShip.IsActive() && aShip.IsUpgradeable(theInMemDB))
				shipInfoList.addElement(aShip);
		}

		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();

	}

	
	public void RefreshShipConvertList(){

		Iterator<Ship> shipIt;
		Vector<Ship> fullShipTreeList;
		Ship aShip;
		ShipClass sc;

		// clear out our existing table contents
		if(shipInfoTree == null)
		{
			// The root is created only once; later calls clear it, because the tree-table model
			// keeps the first object it was given.
			shipInfoTree = new DefaultMutableTreeNode("Ships");
		}
		else
		{
			shipInfoTree.removeAllChildren();	
		}
		
		if(shipInfoTreeHidden == null)
		{
			// Hidden ships are dropped on a rebuild, so any active type or class filter has to be
			// applied again afterwards.
			shipInfoTreeHidden = new DefaultMutableTreeNode("HiddenShips");
		}
		else
		{
			shipInfoTreeHidden.removeAllChildren();	
		}
		
		fullShipTreeList = theInMemDB.GetShipList();
		// While the constructor runs, the checkbox does not exist yet, so reinforcements stay
		// excluded.
		Boolean showReinf = false;
		
		if (reinfFilter != null)
			showReinf = reinfFilter.isSelected();

		for(shipIt = fullShipTreeList.iterator(); shipIt.hasNext();)
		{
			aShip = shipIt.next();
			
			// A ship is included if it is active, or if it is a reinforcement and the checkbox is
			// ticked.
			if(aShip.IsActive() || (showReinf && aShip.IsReinforcement()))
			{
				// Don't display any classes that are not convertable.
				// No-class AK & AK-t ships are still shown so they can be converted instead of built new.
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(aShip);
				int binding;
				int shipBinding;
				
				sc = theInMemDB.GetShipClass(aShip.GetClassID());
				if( sc != null )
				{
					binding = sc.GetClassConvertSet();
					// A class with convert set 0, or with attribute CONVERT_NONE or CONVERT_TO, is
					// not a conversion source. Among these, AK and xAK ships with set 0 are still
					// listed with shipBinding 5001, and the rest get 5000 and are not listed.
					if(binding == 0 || sc.GetSpecialAttribute() == Mappings.CONVERT_NONE ||
					  sc.GetSpecialAttribute() == Mappings.CONVERT_TO)
					{
						// skip!
						if(binding == 0 && (sc.GetType() == Mappings.CLSTYPE_AK || sc.GetType() == Mappings.CLSTYPE_xAK))
						{
							shipInfoTree.add(node);
							shipBinding = 5001;
						}
						else
							shipBinding = 5000;
					}
					else
					{
						shipInfoTree.add(node);
						// A convertible ship is listed, and its own class's convert set selects
						// its targets.
						shipBinding = binding;
					}
				}
				else
					shipBinding = 5000;
				
				Vector<ShipClass> classInfoList;
				Iterator<ShipClass> classIt;

				classInfoList = theInMemDB.GetShipClassList();
				
				for(classIt = classInfoList.iterator(); classIt.hasNext();)
				{
					ShipClass aClass;
					aClass = classIt.next();
					// The targets are classes whose convert set equals shipBinding, excluding
					// CONVERT_FROM classes and the ship's current class. For example, if the
					// ship's set is shared by three classes and one is its own, at most two
					// children are added.
					if(aClass.GetClassConvertSet() == shipBinding &&
						aClass.GetSpecialAttribute() != Mappings.CONVERT_FROM &&
							aShip.GetCurrentClass(theInMemDB) != aClass)
					{
						// Add each possible target class as a child of the ship node
						node.add( new DefaultMutableTreeNode(aClass));
					}
				}	
			}
		}	
		// The table is still null while the constructor runs, so the first build skips the redraw.
		if (theShipConvTable != null)
			theShipConvTable.updateUI();
	}
	

	public void ExportUpgradeShipsToCSV(
			File theFile,		// Name of CSV file
			boolean filter)		// true = current filter view only, false = all data 
	{
		int row, col;

		// try-with-resources closes the writer even when a write fails part way, and FileWriter
		// overwrites any existing file.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{

			// The file is overwritten. It is closed once the rows are written, or when a write fails.
			TableModel mod = theTable.getModel();

			// Export runs over model rows in model order, so any sorting shown on screen does not
			// affect the file.
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			String colVal;
			int visrow;

			// Print out column headers
			for(col = 0; col < (cols); col++)
			{
				// include double-quotes
				output.write("\"" + mod.getColumnName(col) + "\"");

				// separate with COMMAs
				if(col < cols -1)
					output.write(',');
			}

			// New row to start data
			output.newLine();

			for (row = 0; row < rows; row++)
			{
				// convertRowIndexToView returns -1 for a row the current filter hides, so with
				// filter true only visible rows are written.
				visrow = sorter.convertRowIndexToView(row);

				if(filter == false || 
						(filter == true && visrow != -1))
				{
					// Print out a row of column data
					for(col = 0; col < (cols); col++)
					{
						// A null cell is written as an empty quoted field.
						if(mod.getValueAt(row, col) != null)
						{
							// Doubling the quotes escapes them for CSV. For example, a value of 5"
							// gun is written as "5"" gun".
							colVal = mod.getValueAt(row, col).toString();

							// Replace " characters with internal " to avoid confusing Excel
							colVal = colVal.replace("\"", "\"\"");
							
							// Use double-quotes to avoid confusing , and "
							output.write("\"" + colVal + "\"");
						}
						else
							output.write("\"\"");
						
						// separate with COMMAs
						if(col < cols -1)
							output.write(',');
					}

					// New row for new data
					output.newLine();

				}
			}

			// Close file
			output.close();

		}
		catch(FileNotFoundException fnf)
		{
			// Both failures are only printed to standard output; the caller is not told the export
			// failed.
			System.out.println("ERROR: Cannot open CSV file.");
		}
		catch(IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}

	}

	
	/*
	 * GetPanel 			Get the panel for layout purposes,
	 * 						called by outside code.
	 */
	public JPanel GetPanel(){
		// Callers add this panel to their own layout; the same instance is returned each time.
		return thePanel;
	}


}
