/*
 * Shows a modal window with two linked tables: an upper engine-planning grid built from the engine
 * list passed in, and a lower aircraft-pool overview read from the database's pool list. The combo
 * box filters the upper grid by whether each engine's availability date has been reached at the
 * current turn. Selecting an upper row installs a filter on the lower table that keeps aircraft
 * using or upgrading to that engine. reCalculate then sums the visible rows into the row with ID
 * 1000, which acts as the totals line. Turn month and year are cached at construction and read
 * again by checkBuilding and changeHeader.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class AirPoolEngHistoryPopup extends JDialog
implements ActionListener{

	/**
	 * Set by showDialog to the newest instance; the close branch of actionPerformed hides whatever
	 * this points to, so it must be the dialog on screen.
	 */
	private static AirPoolEngHistoryPopup dialog;
	private JButton closeButton;
	private JPanel thePanel;
	private JTable theTable;
	private JTable thePlaneTable;
	/**
	 * Only read inside the lower-table filter, which is rebuilt on an upper-row selection; ticking
	 * the box alone changes nothing until a row is selected, hence its tooltip.
	 */
	private JCheckBox notBuildingFilter;
	private JComboBox engineComboBX;
	private JLabel comboLabel;
	
	/**
	 * Twenty-three columns; indices 5 to 22 get their text replaced by changeHeader with
	 * month/year labels, and the engine sorter compares columns 4 onward as "n(m)" pairs.
	 */
	private String[] colHeadersPlan = { "ID", "Engine", "Avail", "Pool", "Building",
			"Now", "1", "2", "3", "4",
			"5", "6", "7", "8", "9", 
			"10", "11", "12", "13", "14",
			"15", "16", "17" };
	/**
	 * Fourteen overview columns; the model, reCalculate and the selection filter address them by
	 * index, so inserting or reordering entries shifts every hard-coded index used below.
	 */
	private String[] colHeadersOverview ={"ID", "Aircraft", "ac Pool", "Engine", "Engine Use",
			"Bld/mth", "Repairing", "Not Building", "Not Repairing", "Avail yy/mm", 
			"Fcty Upgrade", "Upgrade yy/mm", "Potential Upgraded Fcty", "Ueng"		    };
	/**
	 * Pool rows from the database; the one with ID 1000 is the totals row whose fields reCalculate
	 * overwrites.
	 */
	private Vector<AirPoolLoss> acPoolLossList;
	
	/**
	 * Sorter for the lower overview table; its row filter is replaced on each upper-row selection.
	 */
	private TableRowSorter<TableModel> planeSorter;
	/**
	 * Sorter for the upper engine table; the combo box sets or clears its row filter.
	 */
	private TableRowSorter<TableModel> engineSorter;
	
	/**
	 * Model index, not view index, of the selected upper row, used by the lower filter to look up
	 * the engine entry; -1 until the first selection.
	 */
	private int currSelectedEngine = -1;
	/**
	 * Engine name text from the selected upper row, compared against the name parsed from overview
	 * column 3.
	 */
	private String engStr = "";
	
	/**
	 * Turn month and year captured at construction; evaluateDate compares against these, while
	 * checkBuilding and changeHeader query the database again.
	 */
	private int themonth;
	private int theyear;
	
	/**
	 * Index of the overview "Avail yy/mm" column, which gets the date comparator.
	 */
	private final int TABLECOL_DOA = 9;
	
	private final String ENGINE_ALL = "ALL";
	private final String ENGINE_AVAIL = "AVAIL";
	private final String ENGINE_DELAY = "R&D";
	
	private InMemoryDB theInMemDB;;
	
	public static final long serialVersionUID = 0L;
	
	/**
	 * Builds a fresh dialog on every call and stores it in the static field before showing it;
	 * because the dialog is modal, setVisible blocks until it is hidden, and the method then
	 * returns an empty string in every case.
	 */
	public static String showDialog(Component frameComp,
            Component locationComp,
            String title, InMemoryDB inMemDB, Vector<AirPoolEng> acPoolEngList) {

		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new AirPoolEngHistoryPopup(frame,
				locationComp, title, inMemDB, acPoolEngList);
		
		dialog.setVisible(true);
		
		return "";
	}


 	public AirPoolEngHistoryPopup(Frame frame, Component locationComp,
        String title, InMemoryDB inMemDB, Vector<AirPoolEng> acPoolEngList) {

 		// The final true makes the dialog modal.
 		super(frame, title, true);
 		
 		Container contentPane = getContentPane();
 		
 		theInMemDB = inMemDB;
 		// Kept as a field because the overview model and reCalculate both read it after
 		// construction.
 		acPoolLossList = inMemDB.GetacPoolList();
 		themonth =  inMemDB.GetCurrentTurnMonth();
 		theyear =  inMemDB.GetCurrentTurnYear();
 		
 		//This is the top buttons panel.
 		JPanel headerPane = new JPanel();
 		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
 		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
 		
 		JLabel engTitle = new JLabel("Engine Planning Tool:");
 		headerPane.add(engTitle);
 		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
 		 
 		comboLabel = new JLabel();
 		headerPane.add(comboLabel);
 		comboLabel.setText("   Engine Filter:");
 		 		
 		// Three fixed filter choices; actionPerformed compares the selected item against the same
 		// constants.
 		ComboBoxModel engineComboBXModel = new DefaultComboBoxModel<String>(
 				new String[] { ENGINE_ALL, ENGINE_AVAIL, ENGINE_DELAY });
 		engineComboBX = new JComboBox();
 		headerPane.add(engineComboBX);
 		engineComboBX.setModel(engineComboBXModel);
 		// Caps the combo size so the horizontal BoxLayout does not stretch it across the header.
 		engineComboBX.setMaximumSize(new Dimension(113,21));
 		engineComboBX.addActionListener(this);
 		
 		headerPane.add(Box.createRigidArea(new Dimension(10, 0)));		
 		 
 		notBuildingFilter = new JCheckBox();
 		headerPane.add(notBuildingFilter);
 		notBuildingFilter.setText("Filter Airframes Not Building / Repairing");
 		notBuildingFilter.setToolTipText("click first, then select Top table.");
 		//END of Top panel
 		
 		TableModel theTableModel = new AbstractTableModel()
 		{
 		
 			public static final long serialVersionUID = 0L;
 		
 			public String getColumnName(int col)
 			{
 				return colHeadersPlan[col];
 			}
 		
 			public int getColumnCount()
 			{
 				return colHeadersPlan.length;
 			}
 		
 			public int getRowCount()
 			{
 				// Rows map one-to-one onto acPoolEngList by model index, which is why the
 				// selection listener converts view rows before indexing it.
 				return acPoolEngList.size();
 			}
 		
 			public Object getValueAt(int row, int col)
 			{
	 			// Columns 4 to 22 are built as "n(m)" strings from paired getters, so a value of 3
	 			// with 1 in its pair shows as "3(1)"; countComparator relies on exactly this
	 			// shape.
	 			switch (col)
				{
				case 0:
					return acPoolEngList.elementAt(row).GetID();
				case 1:
					return acPoolEngList.elementAt(row).GetName();
				case 2:
					return acPoolEngList.elementAt(row).theAvail;
				case 3:
					return acPoolEngList.elementAt(row).GetthePool();
				case 4:
					return acPoolEngList.elementAt(row).GetBuild()
							+ "(" + (acPoolEngList.elementAt(row).GetRXR()) + ")";
				case 5:
					return acPoolEngList.elementAt(row).GetNow()
							+ "(" + (acPoolEngList.elementAt(row).GetNowX()) + ")";
				case 6:
					return acPoolEngList.elementAt(row).Get1()
							+ "(" + (acPoolEngList.elementAt(row).Get1X()) + ")";
				case 7:
					return acPoolEngList.elementAt(row).Get2()
							+ "(" + (acPoolEngList.elementAt(row).Get2X()) + ")";
				case 8:
					return acPoolEngList.elementAt(row).Get3()
							+ "(" + (acPoolEngList.elementAt(row).Get3X()) + ")";
				case 9:
					return acPoolEngList.elementAt(row).Get4()
							+ "(" + (acPoolEngList.elementAt(row).Get4X()) + ")";
				case 10:
					return acPoolEngList.elementAt(row).Get5()
							+ "(" + (acPoolEngList.elementAt(row).Get5X()) + ")";
				case 11:
					return acPoolEngList.elementAt(row).Get6()
							+ "(" + (acPoolEngList.elementAt(row).Get6X()) + ")";
				case 12:
					return acPoolEngList.elementAt(row).Get7()
							+ "(" + (acPoolEngList.elementAt(row).Get7X()) + ")";
				case 13:
					return acPoolEngList.elementAt(row).Get8()
							+ "(" + (acPoolEngList.elementAt(row).Get8X()) + ")";
				case 14:
					return acPoolEngList.elementAt(row).Get9()
							+ "(" + (acPoolEngList.elementAt(row).Get9X()) + ")";
				case 15:
					return acPoolEngList.elementAt(row).Get10()
							+ "(" + (acPoolEngList.elementAt(row).Get10X()) + ")";
				case 16:
					return acPoolEngList.elementAt(row).Get11()
							+ "(" + (acPoolEngList.elementAt(row).Get11X()) + ")";
				case 17:
					return acPoolEngList.elementAt(row).Get12()
							+ "(" + (acPoolEngList.elementAt(row).Get12X()) + ")";
				case 18:
					return acPoolEngList.elementAt(row).Get13()
							+ "(" + (acPoolEngList.elementAt(row).Get13X()) + ")";
				case 19:
					return acPoolEngList.elementAt(row).Get14()
							+ "(" + (acPoolEngList.elementAt(row).Get14X()) + ")";
				case 20:
					return acPoolEngList.elementAt(row).Get15()
							+ "(" + (acPoolEngList.elementAt(row).Get15X()) + ")";
				case 21:
					return acPoolEngList.elementAt(row).Get16()
							+ "(" + (acPoolEngList.elementAt(row).Get16X()) + ")";
				case 22:
					return acPoolEngList.elementAt(row).Get17()
							+ "(" + (acPoolEngList.elementAt(row).Get17X()) + ")";										
 
				default:
					return "";
 				}
      		}
 		
 			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
		
				// Columns 2 onward report Integer; columns 4 onward also get explicit comparators
				// below, which the sorter uses for ordering in place of this class.
				if (col >= 2)
					retValue = Integer.class;
				else
					retValue = Object.class;
		
				return retValue;
			}
 		}; 		
 		
 		TableModel theOverviewModel = new AbstractTableModel()
 		{
 			public static final long serialVersionUID = 0L;
 		
 			public String getColumnName(int col)
 			{
 				return colHeadersOverview[col];
 			}
 		
 			public int getColumnCount()
 			{
 				return colHeadersOverview.length;
 			}
 		
			public int getRowCount()
			{
				return acPoolLossList.size();
  			}
 
			public Object getValueAt(int row, int col)
			{
				// An upgrade ID equal to the row's own ID is treated by columns 10, 11 and 13 as
				// having no upgrade.
				int acID = acPoolLossList.elementAt(row).GetID();
				int upGrade = acPoolLossList.elementAt(row).GettheUpgradeID();
				
				switch  (col)
				{
				case 0: 
					return  acID;
				case 1:
					return  acPoolLossList.elementAt(row).GetName();
				case 2:
					return  acPoolLossList.elementAt(row).GetPool();
				case 3:
					int engineNo = acPoolLossList.elementAt(row).GetacEngineNo();
					// An engine number of 0 yields "0 * Unknown"; otherwise the text is count, " *
					// ", then the device name, which the selection filter splits at the last '*'
					// to recover the name.
					if (engineNo != 0)
					{
						String engName = theInMemDB.GetDevice(engineNo).theName;
						return acPoolLossList.elementAt(row).GetnoOfEngines()
								+ " * " + engName;
					}
					else  return "0 * Unknown";
				case 4:
 					return  acPoolLossList.elementAt(row).GetEngUse();
 				case 5:
 					return  acPoolLossList.elementAt(row).GetSumofB();
 				case 6:
 					return acPoolLossList.elementAt(row).GetSumofD();
 				case 7:
					return  acPoolLossList.elementAt(row).GetSumofXB();
 				case 8:
 					return acPoolLossList.elementAt(row).GetSumofXD();	
 				case 9:
					return  acPoolLossList.elementAt(row).GetAvail();
 				case 10: 					
 					acID = acPoolLossList.elementAt(row).GetID();
 					// Shows the upgrade aircraft's name with its ID in brackets, or "none" when
 					// there is no upgrade or the database has no aircraft for that ID.
 					if (acID == upGrade)  return "none"; 
 					else 
 					{
 						Aircraft upgradeAc = theInMemDB.GetAircraft(upGrade);
 						if (upgradeAc != null)  
 							return  upgradeAc.GetName() + "(" + upGrade +")";
 						else  return "none";
 					}
 				case 11:
 					// The selection filter reads this column as "none" or a date split at '/', so
 					// the missing-aircraft branch also returns a fixed date-shaped string.
 					if (acID == upGrade)  return "none"; 
 					else  
 					{
 						Aircraft upgradeAc = theInMemDB.GetAircraft(upGrade);
 						if (upgradeAc != null)  
 							return  upgradeAc.GetAvailable();
 						else  return "46/1";
 					}
 				case 12:
 					return  acPoolLossList.elementAt(row).GettheUpgradeNumbers();
 				case 13: //engine of the upgrade aircraft
 					// With no upgrade this returns the row's own engine number; otherwise the
 					// engine device of the upgrade aircraft found by getEngine, or 0 if that
 					// aircraft is missing. The filter compares this value with the selected
 					// engine's theIndex.
 					if (acID == upGrade)  return  acPoolLossList.elementAt(row).theacEngineNo; 
 					else 
 					{
 						Aircraft upgradeAc = theInMemDB.GetAircraft(upGrade);
 						if (upgradeAc != null)  
 							return getEngine(upgradeAc);
 						else  return 0;
 					} 					
 				default:
 					return "unknown";
 				}
			}
 
			public boolean	isCellEditable(int row, int column)
			{
				// Only the last row in model order is reported editable.
				if (row == getRowCount() - 1)
					return true;
				else
					return false;
			}
 
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
		
				// Columns 1, 3 and 9 report Object and all others Integer; reCalculate casts the
				// values of columns 0, 2, 4 to 8 and 12 to Integer when summing.
				if (col == 1 || col == 3 || col == 9)
					retValue = Object.class;
				else
					retValue = Integer.class;
		
				return retValue;
			}
 		};
 		
 		planeSorter = new TableRowSorter<TableModel>(theOverviewModel);
 		engineSorter = new TableRowSorter<TableModel>(theTableModel);
 		// Columns 4 onwards read "n(m)"; compare by n, then by m, as numbers.
 		Comparator<String> countComparator = new Comparator<String>()
 		{
 			// Splits each value at its first '(' and parses the number before it, then the number
 			// between it and the final character. "12(3)" against "12(10)" ties on 12 and then
 			// orders 3 before 10, where plain string order would put "12(10)" first.
 			public int compare(String o1, String o2)
 			{
 				int p1 = o1.indexOf('(');
 				int p2 = o2.indexOf('(');
 				int c = Integer.compare(Integer.parseInt(o1.substring(0, p1).trim()),
 						Integer.parseInt(o2.substring(0, p2).trim()));
 				if (c != 0)  return c;
 				return Integer.compare(Integer.parseInt(o1.substring(p1 + 1, o1.length() - 1).trim()),
 						Integer.parseInt(o2.substring(p2 + 1, o2.length() - 1).trim()));
 			}
 		};
 		// Installs the comparator on every "n(m)" column, 4 through 22.
 		for (int c = 4; c < colHeadersPlan.length; c++)
 			engineSorter.setComparator(c, countComparator);
 		
 		//This table displays the information from the engine pool.
 		theTable = new JTable(theTableModel);
 		//This table displays the planes and a TOTALS row at the bottom
 		thePlaneTable = new JTable(theOverviewModel);
 		// Auto-resize off keeps the preferred widths set below, so the wide planning grid scrolls
 		// horizontally in its scroll pane instead of squeezing its 23 columns.
 		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
 		theTable.setModel(theTableModel);
 		thePlaneTable.setModel(theOverviewModel);
 		JScrollPane lowerScrollPane = new JScrollPane(thePlaneTable);
 		// The upper table uses engineSorter, so the combo box filter and column sorting both act
 		// on it.
 		theTable.setRowSorter(engineSorter);
 		JScrollPane upperScrollPane = new JScrollPane(theTable);
 		// Must run after theTable exists, since it retitles that table's header columns.
 		changeHeader();
 		
			//engine table widths
 		TableColumn co = theTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(35);//id
 		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(110);//eng name
 		co = theTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(35);//avail
 		co = theTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(35);//pool
		co = theTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(50);//building
 		co = theTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(55);//now
		co = theTable.getColumnModel().getColumn(6);
		co.setPreferredWidth(55);//1		
		co = theTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(55);//2		
		co = theTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(55);//3		
		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(55);//4		
		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(55);//5	
		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(55);//6		
		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(55);//7		
		co = theTable.getColumnModel().getColumn(13);
		co.setPreferredWidth(55);//8	
		co = theTable.getColumnModel().getColumn(14);
			co.setPreferredWidth(55);//9		
		co = theTable.getColumnModel().getColumn(15);
		co.setPreferredWidth(55);//10	
		co = theTable.getColumnModel().getColumn(16);
		co.setPreferredWidth(55);//11		
		co = theTable.getColumnModel().getColumn(17);
		co.setPreferredWidth(55);//12	
		co = theTable.getColumnModel().getColumn(18);
		co.setPreferredWidth(55);//13		
		co = theTable.getColumnModel().getColumn(19);
		co.setPreferredWidth(55);//14	
		co = theTable.getColumnModel().getColumn(20);
		co.setPreferredWidth(55);//15		
		co = theTable.getColumnModel().getColumn(21);
		co.setPreferredWidth(55);//16	
		co = theTable.getColumnModel().getColumn(22);
		co.setPreferredWidth(55);//17

 		//plane Table widths
		TableColumn colO = thePlaneTable.getColumnModel().getColumn(0);
		colO.setPreferredWidth(30);//id
		colO = thePlaneTable.getColumnModel().getColumn(1);
		colO.setPreferredWidth(110);//ac Name
		colO = thePlaneTable.getColumnModel().getColumn(2);
		colO.setPreferredWidth(40);//pool
		colO = thePlaneTable.getColumnModel().getColumn(3);
		colO.setPreferredWidth(130);//engine
		colO = thePlaneTable.getColumnModel().getColumn(4);
		colO.setPreferredWidth(60);//engineuse
 		colO = thePlaneTable.getColumnModel().getColumn(5);
		colO.setPreferredWidth(60);//building
		colO = thePlaneTable.getColumnModel().getColumn(6);
		colO.setPreferredWidth(60);//repairing
		colO = thePlaneTable.getColumnModel().getColumn(7);
		colO.setPreferredWidth(60);//not building
		colO = thePlaneTable.getColumnModel().getColumn(8);
		colO.setPreferredWidth(60);//not repairing
		colO = thePlaneTable.getColumnModel().getColumn(9);
	 	colO.setPreferredWidth(60);//avail
		colO = thePlaneTable.getColumnModel().getColumn(10);
		colO.setPreferredWidth(130);//up Grade
		colO = thePlaneTable.getColumnModel().getColumn(11);
	 	colO.setPreferredWidth(40);//up date
		colO = thePlaneTable.getColumnModel().getColumn(12);
	 	colO.setPreferredWidth(40);//potential upgraded fcty
 		colO = thePlaneTable.getColumnModel().getColumn(13);
	 	colO.setPreferredWidth(40);//Ueng	
 			 		
 	 		// The lower table gets planeSorter, and its date column then uses the comparator
 	 		// below.
 	 		thePlaneTable.setRowSorter(planeSorter);
 	 		planeSorter.setComparator(TABLECOL_DOA,
  	        new Comparator<String>()
 	        {
 	            // Values are read as year/month: compares the numbers before the '/', then after
 	            // it, falling back to string order on a full tie. For "44/3" against "44/12" the
 	            // years tie and month 3 sorts first, where plain string order would put "44/12"
 	            // first.
 	            public int compare(String o1, String o2)
 	            {
 	            	int d1 = o1.indexOf('/');
 	            	int d2 = o2.indexOf('/');
 	            	int month1, month2, year1, year2;
 	            	
 	            	year1 = Integer.valueOf( o1.substring(0,d1));
 	            	year2 = Integer.valueOf( o2.substring(0,d2));
 	            	if (year1 > year2)  return  1;
 	            	else if (year1 < year2)  return -1;
 	            	else if (year1 == year2)
 	            	{
 	            		month1 = Integer.valueOf( o1.substring(d1+1));
 	            		month2 = Integer.valueOf( o2.substring(d2+1));
 	            		if (month1 > month2)  return  1;
 	            		else if (month1 < month2)  return -1;
 	            		else  return o1.compareTo(o2);
 	            	}
 	            	
 	            	return o1.compareTo(o2);
 	            }
 	        });
 		
 		
 		
 		
 		// Selecting a row in the upper table drives the lower table's filter and its totals.
 		ListSelectionModel rowSM = theTable.getSelectionModel();
 		rowSM.addListSelectionListener(new ListSelectionListener()
 		{
 			public void valueChanged(ListSelectionEvent e)
 			{
 				// Ignores intermediate events while a selection is still changing, so the filter
 				// is rebuilt once per finished selection.
 				if (e.getValueIsAdjusting())
 					return;

 				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
 				// An emptied selection leaves the last filter and totals in place.
 				if (lsm.isSelectionEmpty())
 				{
 				}
 				else
 				{
 					// The topmost selected view row decides; it is converted to a model index for
 					// acPoolEngList. The name is read through the view with the model name column
 					// converted, so a dragged column still yields the engine name.
 					int selectedRow = lsm.getMinSelectionIndex();
 					//selectedRow = row#
 					currSelectedEngine = theTable.convertRowIndexToModel(selectedRow);
 					Object engineName = theTable.getValueAt(selectedRow, theTable.convertColumnIndexToView(1));
 					String engStrTemp = "" + engineName;
 					engStr = engStrTemp;
 					
 					RowFilter<Object, Object> engineFilter = new RowFilter<Object, Object>()
 					{
 					     // Keeps a lower row only when the engine test, the date test and the
 					     // optional building test all pass.
 					     public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry)
 					     {
 					    	boolean engineType = false;;
 					    	boolean dateType = false;;
 					    	boolean buildType = true;
 					    	 					    	 
 					        // Column 3 reads "count * name"; the text two characters past the last
 					        // '*' is the name, so "2 * NAME" gives "NAME" and "0 * Unknown" gives
 					        // "Unknown".
 					        String engine = entry.getStringValue(3);
 					        int bracketPos = engine.lastIndexOf("*");
 					        String engineName = engine.substring(bracketPos + 2);
 					        // Column 13 holds the engine number of the upgrade aircraft, or the
 					        // row's own engine when it has no upgrade.
 					        String engNoS = entry.getStringValue(13);
 					        int engNo = Integer.parseInt(engNoS);
 					        AirPoolEng targetEng = acPoolEngList.elementAt(currSelectedEngine);
 					        // get the upg date, separate month and year
 					        String UpgDateT = entry.getStringValue(11);
 					        int PosDivdr = UpgDateT.lastIndexOf("/");
 					        int year = 0;
 					        int month = 0;
 					        // get the Building information from the plane
 					        int build = Integer.parseInt(entry.getStringValue(5));
 					        int buildx = Integer.parseInt(entry.getStringValue(6));
 					        int repair = Integer.parseInt(entry.getStringValue(7));
 					        int repairx = Integer.parseInt(entry.getStringValue(8));
 							// With the box ticked, rows showing zero in all four of building,
 							// repairing, not building and not repairing are dropped, except the ID
 							// 1000 totals row. Any non-zero count keeps the row.
 							if (notBuildingFilter.isSelected())
 							{
 								//first find if any are building/repairing
	 							if (build == 0 && buildx == 0 && repair == 0 && repairx == 0)
	 							{
 									//keep the totals row, drop the rest
 									if (Integer.parseInt(entry.getStringValue(0)) == 1000)
 									{ buildType =  true;  }
 									else  buildType = false;
 								}
	 							else //must be building/repairing
	 								buildType = true;
 							}
 							if (!notBuildingFilter.isSelected())  buildType = true;  //not filtering
 				 					        
 					        // keep rows using the selected engine, the totals row, or upgrading to the selected engine
 					        if (engStr.equals( engineName) || ( Integer.parseInt(entry.getStringValue(0) ) == 1000) || engNo == targetEng.theIndex )
 					        	engineType = true;
 					        else
 					        	engineType = false;
 					        
 					        // Only a date string is split: month is the text after the last '/',
 					        // year the two characters just before it, so "44/3" gives month 3 and
 					        // year 44. For "none" both stay 0.
 					        if ( UpgDateT != "none" )
 					        {
 					        	month = Integer.parseInt(UpgDateT.substring(PosDivdr+1) );
 					        	year = Integer.parseInt(UpgDateT.substring(PosDivdr-2, PosDivdr) );
 					        	}
 					        // evaluateDate passes any year at or after the cached turn year. A
 					        // "none" row, with year 0, fails it whenever the turn year is positive
 					        // and is then admitted by the next branch.
 					        if ( evaluateDate(month, year) )
 					        {
 					        	
 					        	dateType = true;
 					        }
 					        else if (UpgDateT == "none")
 					        	dateType = true;
 					        else
 					        	dateType = false;
 					        if (engineType && dateType && buildType) 
  				        		return true;
 					        else 
 					            return false;
 					     }
 					 };		         
 			         // setRowFilter re-sorts at once, so the table's view row count already
 			         // reflects the new filter when reCalculate runs next.
 			         planeSorter.setRowFilter(engineFilter);
 			         //recalculate the numbers
 			         reCalculate(thePlaneTable);
 			         // Repaints so the totals row shows the values reCalculate just wrote into the
 			         // underlying list.
 			         thePlaneTable.repaint();
	      			  				}
 			  }
	   		});

 		//This is the bottom button panel.
		URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		// Close shares actionPerformed with the combo box and is told apart there by event source.
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);		
		buttonPane.add(Box.createHorizontalGlue());
		
 		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upperScrollPane, lowerScrollPane);
 		// Gives the upper planning grid 340 pixels; the overview takes the rest.
 		theSplitPane.setDividerLocation(340);
 
 		contentPane.add(headerPane, BorderLayout.NORTH);
 		contentPane.add(theSplitPane, BorderLayout.CENTER);
 		contentPane.add(buttonPane, BorderLayout.SOUTH);
 
 		Dimension size = new Dimension(980, 620);
 		contentPane.setPreferredSize(size);
		 
 		pack();
 		// pack runs first so the dialog has its final size before being centred on locationComp.
 		setLocationRelativeTo(locationComp);
 	}
 
	/**
	 * Handles both the close button and the combo box; the close branch does not return, so the
	 * engine filter is rebuilt on either event.
	 */
	public void actionPerformed(ActionEvent e)
	{

		if (e.getSource() == closeButton)
		{
			//This is the close button press
			dialog.setVisible(false);
		}
		
		
		String currentTimeFilterValue = (String) engineComboBX.getSelectedItem();
		
		 // ALL removes the filter entirely instead of installing one that keeps every row.
		 if (currentTimeFilterValue.equals(ENGINE_ALL))
		 {engineSorter.setRowFilter(null);}
		 else
		 {
				RowFilter<Object, Object> engineFilter = new RowFilter<Object, Object>()
				{
					// Reads the combo selection when a row is evaluated rather than capturing it,
					// so a later re-sort uses whatever is selected then.
					public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry)
					{
						boolean timePart = true;
						//get the engine filter selection
						String timeSetting = (String) engineComboBX.getSelectedItem();
						if (timeSetting.equals(ENGINE_ALL))
							timePart = true;
						else
						{
							// Upper column 2 is read as year/month, split at the last '/'. AVAIL
							// keeps engines whose date is at or before the current turn and R&D
							// keeps the rest; with the turn at month 6 of year 43, "43/6" shows
							// under AVAIL and "43/7" under R&D.
							String date = entry.getStringValue(2);
							int dotPos = date.lastIndexOf("/");
							int year = Integer.parseInt(date.substring(0, dotPos));
							int month = Integer.parseInt(date.substring(dotPos + 1));

							if (timeSetting.equals(ENGINE_ALL))
							{
								//show all
								timePart = true;
							}
							else if (timeSetting.equals(ENGINE_AVAIL))
							{
								//already available
								if (checkBuilding(month, year))
									timePart = true;
								else
									timePart = false;
							}
							else if (timeSetting.equals(ENGINE_DELAY))
							{
								//still in R&D
								if (!checkBuilding(month, year))
									timePart = true;
								else
									timePart = false;
							}
						}

						return timePart;
					}
				};
				engineSorter.setRowFilter(engineFilter);			
		 }
	}

 	/**
 	 * Scans the aircraft's weapon entries in list order and returns the ID of the first whose
 	 * device has the engine type, or 0 when none does; overview column 13 uses it for upgrade
 	 * aircraft.
 	 */
 	private int getEngine(Aircraft ac)
	{	
		Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
		
		AircraftWeapon acw;
		int deviceNo;
		Device dev;
		
		//find the ac engine
		for (int i=0; i<weaponList.size(); i++)
		{
			acw = weaponList.elementAt(i);
			deviceNo = acw.theID;
			dev = theInMemDB.GetDevice(deviceNo);
			if ( dev.theType == Mappings.DEVTYPE_ENGINE )
			{
				//this is the engine weapon
				return  deviceNo;		
			}
		}
		
		return 0;
	}
	
  	/**
  	 * Reads the current turn from the database on each call, unlike evaluateDate, which uses
  	 * values cached at construction. Year decides first, month only on an equal year; with the
  	 * turn at month 6 of year 43, month 6 gives true and month 7 false.
  	 */
  	public boolean checkBuilding(int month, int year)
	{
		//this method evaluates the supplied date and tells
		//us if it is at or before the current turn.
		int Cmonth = theInMemDB.GetCurrentTurnMonth();
		int Cyear = theInMemDB.GetCurrentTurnYear();
		
		if (year < Cyear)  return true;
		else if (year > Cyear)  return false;
		else if (year == Cyear)
		{
			if (month <= Cmonth)  return true;
			else  return false;
		}
		else  return false;
	}

  	/**
  	 * Only the year matters here: a year below the cached turn year gives false, and every other
  	 * input gives true whatever the month.
  	 */
  	private boolean evaluateDate(int month, int year)
	{
		if ( year < theyear ) 
			return false;
		else if ( month < themonth )
			return true;
		else
			return true;
	}

  	/**
  	 * Sums the visible rows of the given table in view order and writes the totals into the ID
  	 * 1000 entry of acPoolLossList, which the overview model then displays.
  	 */
  	private void reCalculate(JTable table)
	{
		if (table == null)  return;
		
		//use this to write sums to the table bottom
		int getRowCount = table.getRowCount();

		int theTotalUN = 0;
		int theTotalSB = 0;
		int theTotalD = 0;
		int theTotalXB = 0;
		int theTotalXD = 0;
		int theTotalEU = 0;
		int theTotalPool = 0;

		// The row with ID 1000 is the one skipped, wherever it sits in view order.
		for ( int i = 0; i < getRowCount; i++)  //skip the totals row but sum the rest
		{
			// Skips the totals row so its previous values are not added into the new totals; with
			// visible pools of 5 and 7 besides it, the pool total becomes 12.
			if (((Integer)table.getValueAt(i, 0)).intValue() == 1000)  continue;
			theTotalPool = theTotalPool + ((Integer)table.getValueAt(i, 2)).intValue();
			theTotalEU = theTotalEU + ((Integer)table.getValueAt(i, 4)).intValue();
			theTotalSB = theTotalSB + ((Integer)table.getValueAt(i, 5)).intValue();
			theTotalD  = theTotalD +  ((Integer)table.getValueAt(i, 6)).intValue();
			theTotalXB = theTotalXB + ((Integer)table.getValueAt(i, 7)).intValue();
			theTotalXD = theTotalXD + ((Integer)table.getValueAt(i, 8)).intValue();
			// Column 12 supplies the upgrade-number total.
			theTotalUN = theTotalUN +((Integer)table.getValueAt(i, 12)).intValue();
		}
		int getNum = 0;
		for (int i = 0; i < acPoolLossList.size(); i++)
		{
			// Finds the totals entry by ID; the last match wins, and index 0 is overwritten if no
			// entry has ID 1000.
			if ( acPoolLossList.elementAt(i).GetID() == 1000 )
			{
				getNum  = i;
			}
		}
	 	acPoolLossList.elementAt(getNum).thePool = theTotalPool;
	 	acPoolLossList.elementAt(getNum).theEngUse = theTotalEU;
	 	acPoolLossList.elementAt(getNum).theSumofB = theTotalSB;
	 	acPoolLossList.elementAt(getNum).theSumofD = theTotalD;
	 	acPoolLossList.elementAt(getNum).theSumofXB = theTotalXB;
	 	acPoolLossList.elementAt(getNum).theSumofXD = theTotalXD;
	 	acPoolLossList.elementAt(getNum).theUpgradeNumbers = theTotalUN;
	}
 	
	/**
	 * Column 5 gets the current turn as month/year and each later column the next month, wrapping
	 * from 12 to 1 with the year advanced. A turn of month 11, year 43 labels columns 5 to 8 as
	 * 11/43, 12/43, 1/44 and 2/44.
	 */
	public void changeHeader()
  	{
  		//this is for changing the planner headers
  		int Cmonth = theInMemDB.GetCurrentTurnMonth();
  		int Cyear = theInMemDB.GetCurrentTurnYear();
  		
  		int month = Cmonth;
  		int year = Cyear;
  		
 		for (int i = 5; i < colHeadersPlan.length; i++)
 		{
 	  		if ( i == 5 )
  	  		{  theTable.getColumnModel().getColumn(i).setHeaderValue( "" + Cmonth + "/" + Cyear );  }
  	  		else
  	  		{
  	 	    	if (month + 1 > 12 )
  	  		  {// change month to Jan, and inc year
	  	  		  month = 1;  year++;
	  	  		  theTable.getColumnModel().getColumn(i).setHeaderValue( "" + month + "/" + year );
  	  		  }
  	  		else if (month + 1 < 13 )
  	  		   {// only inc month
  	 	    		month++; 
  	  		  		  theTable.getColumnModel().getColumn(i).setHeaderValue( "" + month + "/" + year );
  	  		   }
  	  		}
 		}
 		// The header values were changed directly on the column model, so the header is told to
 		// re-lay out and redraw.
 		theTable.getTableHeader().resizeAndRepaint();
  	}
}
