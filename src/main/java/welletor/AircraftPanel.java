/*
 * Shows the InMemoryDB's aircraft list as a sortable, filterable Swing table, with a detail pane
 * for the selected aircraft and an export of the rows to CSV. The table model reads the DB's
 * aircraft vector on every call, and a TableRowSorter sits between that model and the view: it
 * orders the two date columns by year and month and applies a row filter that actionPerformed
 * rebuilds whenever one of the five filter combo boxes fires. Selecting a row converts the view
 * index to a model index, stores it in currAircraftSelected and calls ShowSelectedAircraft, which
 * fills the detail labels. The constructor registers this object as the listener on each combo
 * before PopulateCombos fills them, so actionPerformed can run while some combos are still empty
 * and guards against that.
 */
package welletor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Acts as the ActionListener for every filter combo; the JPanel it builds is handed out through
 * GetPanel instead of the class being a component itself.
 */
public class AircraftPanel implements ActionListener
{	
   /**
    * Root panel that stacks the filter row above the split pane.
    */
   private JPanel thePanel;
   /**
    * Scrollable holder for the details; theDetailPanelContents inside it is what gets shown or
    * hidden as the selection changes.
    */
   private JPanel theDetailPanel;
   private JPanel theDetailPanelContents;
   /**
    * The sorter both reorders and filters rows, so view row numbers differ from model rows, and
    * code that moves between them converts through the table or the sorter.
    */
   private JTable theTable;
   private TableRowSorter<TableModel> airSorter;
   /**
    * The five filter selectors; the row filter reads their current items each time it runs rather
    * than keeping copies.
    */
   private JComboBox<String> sideFilter;
   private JComboBox<String> typeFilter;
   private JComboBox<String> statusFilter;
   private JComboBox<String> attribFilter;
   private JComboBox<String> nationFilter;
   /**
    * Value labels for the detail pane, filled by ShowSelectedAircraft; the first ones hold one
    * value each.
    */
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
   /**
    * The seven weapon labels each hold multi-line HTML with one line per weapon, so their lines
    * match up across the columns.
    */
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
   
   /**
    * Header order must match the case numbers in getValueAt and the TABLECOL_ constants; the
    * twenty headers give model columns 0 to 19.
    */
   private String[] colHeaders = {"ID", "Name", "Type", "Max Speed", "Cruise Speed", "Max Alt", "Climb", "Maneuver", "Durability", "Armor", "Gun Value", "Endurance", "Max Load", "AF", "Build Rate", "Avail. Date", "End Date", "Upgrade To", "Nation", "Attributes"};

   /**
    * getRowCount and getValueAt read this vector directly, and currAircraftSelected indexes into
    * it, so both depend on its order.
    */
   private Vector<Aircraft> acInfoList; // reference to actual data
   
   /**
    * Model index into acInfoList of the selected aircraft, or -1 when nothing is selected.
    */
   private int currAircraftSelected = -1;
   /**
    * Kept for lookups by ID, the current turn date, devices and side-profile images.
    */
   private InMemoryDB theInMemDB;
	
   /**
    * Model column indices used by the comparators, the row filter and the column widths; each must
    * stay in step with colHeaders.
    */
   private final int TABLECOL_ID = 0;
   private final int TABLECOL_NAME = 1;
   private final int TABLECOL_TYPE = 2;
   private final int TABLECOL_MAXSPD = 3;
   private final int TABLECOL_CRSSPD = 4;
   private final int TABLECOL_MAXALT = 5;
   /**
    * In colHeaders, column 15 is Avail. Date, 16 is End Date and 19 is Attributes; both date
    * columns get the year/month comparator.
    */
   private final int TABLECOL_DOA = 15; // date of availability
   private final int TABLECOL_END = 16; // end
   private final int TABLECOL_ATTRIB = 19; // attributes
   
   /**
    * The row filter decides the side from the ID alone, counting 600 and above as Japan.
    */
   private final String SIDEFILTER_ALL = "All";
   private final String SIDEFILTER_JAPAN = "Japan";
   private final String SIDEFILTER_ALLIES = "Allies";
   
   private final String TYPEFILTER_ALL = "All";
   
   /**
    * Status choices compare each aircraft's availability date with the DB's current turn.
    */
   private final String STATUSFILTER_ALL = "All";
   private final String STATUSFILTER_AVAIL = "Available";
   private final String STATUSFILTER_RND = "R&D";
   
   private final String NATIONFILTER_ALL = "All";
   
   /**
    * GetSubType maps each of these labels other than All to one Aircraft attribute bit.
    */
   private final String ATTRIBFILTER_ALL = "All";
   private final String ATTRIBFILTER_HB = "Heavy Bomber";
   private final String ATTRIBFILTER_MB = "Medium Bomber";
   private final String ATTRIBFILTER_AB = "Attack Bomber";
   private final String ATTRIBFILTER_CV = "CV Capable";
   private final String ATTRIBFILTER_FC = "Float Capable";
   private final String ATTRIBFILTER_LB = "Light Bomber";
   private final String ATTRIBFILTER_AM = "Amphibian";
   private final String ATTRIBFILTER_DT = "DT Ordinance";
   
   /**
    * Builds the whole view in one pass: model, table and sorter, selection handling, filter row,
    * detail pane and finally the split pane.
    */
   public AircraftPanel(InMemoryDB theDB)
   {
	   thePanel = new JPanel();
	   thePanel.setLayout( new BoxLayout(thePanel, BoxLayout.PAGE_AXIS) );
		
	   // get a reference to the vector in the DB
	   acInfoList = theDB.GetAircraftList();
	   // The DB itself is kept as well, because the row filter and the detail pane look up
	   // aircraft, devices and images through it.
	   theInMemDB = theDB;
	  
	   // create custom model
	   TableModel theTableModel = new AbstractTableModel()
	   {
			 public static final long serialVersionUID = 0L; // eliminate compiler warnings
			 
			   public String getColumnName(int col) {
	               return colHeaders[col];
	           }
	           public int getColumnCount() { return colHeaders.length; }
	           // The row count follows the vector, so an empty list gives an empty table and makes
	           // getColumnClass fall back to Object.
	           public int getRowCount() { return acInfoList.size();} // size of aircraft list
	           
	           // row and col are model indices, not view indices; each call fetches the aircraft
	           // at that row afresh.
	           public Object getValueAt(int row, int col) 
	           { 
	        	  int bombLoad, type;
	        	  
	        	  switch(col)
	        	  {
	        	  case 0: return acInfoList.elementAt(row).GetID(); 
	        	  case 1: return acInfoList.elementAt(row).GetName();
	        	  case 2: return acInfoList.elementAt(row).GetTypeString();
	        	  case 3: return acInfoList.elementAt(row).GetMaxSpeed();
	        	  case 4: return acInfoList.elementAt(row).GetCruiseSpeed();
	        	  case 5: return acInfoList.elementAt(row).GetMaxAlt();
	        	  case 6: return acInfoList.elementAt(row).GetClimbRate();
	        	  case 7: return acInfoList.elementAt(row).GetManuever();
	        	  case 8: return acInfoList.elementAt(row).GetDurability();
	        	  case 9: return acInfoList.elementAt(row).GetArmor();
	        	  case 10: return acInfoList.elementAt(row).GetGunValue();
	        	  case 11: return acInfoList.elementAt(row).GetEndurance();
	        	  case 12: return acInfoList.elementAt(row).GetMaxLoad();
	        	  case 13:
	        		  bombLoad = acInfoList.elementAt(row).GetMaxLoad();
	        		  type = acInfoList.elementAt(row).GetType();
	        		  // The AF value is 2 for every type except Mappings.ACTYPE_LB, which gets 4
	        		  // plus one for each whole 6500 of max load. A load of 14000 gives 14000/6500
	        		  // = 2 under integer division, so 6; a load of 6499 gives 4. The division is
	        		  // already an integer one, so Math.floor leaves non-negative results
	        		  // unchanged.
	        		  int AFsize = 2; 
        			  if( type == Mappings.ACTYPE_LB )
        				  AFsize = 4 + (int)Math.floor(bombLoad/6500);
        			  return AFsize;
	        	  case 14: return acInfoList.elementAt(row).GetBuildRate();
	        	  case 15: 
	        		  return acInfoList.elementAt(row).GetAvailable(); 
	        	  case 16: 
	        		  return acInfoList.elementAt(row).GetEnd(); 
	        	  case 17: return acInfoList.elementAt(row).GetUpgrade();
	        	  case 18: return acInfoList.elementAt(row).GetNationString();
	        	  case 19: return acInfoList.elementAt(row).GetAttributeString(); 
	        	  // Only reached for a column outside 0 to 19.
	        	  default: return "unknown"; 
	        	  }
	           }
	           
	           // TableRowSorter uses this class to choose how to compare a column that has no
	           // comparator of its own. The ID column is fixed as Integer, and every other column
	           // takes the runtime class of row 0's value.
	           public Class<?> getColumnClass(int col)
	           {
	        	   Class<?> retValue;

	        	   // an invalid column number is handled without throwing
	        	   
	        	   // Our ID and some other values use Integers, so we have to support that.
	        	   
	        	   // first handle the ID which we know will be an int
	        	   if( col == 0 )
	        	   {
	        		   retValue = Integer.class; 
	        	   }
	        	   else if( col < 0 || col >= getColumnCount() || getRowCount() == 0 )
	        	   {
	        		   retValue = Object.class;
	        	   }
	        	   else
	        	   {
	        		   // get the class of the object at row 0 for the column specified
	        		   retValue = getValueAt(0, col).getClass();
	        	   }

	        	   return retValue;
	           }

	   };
	   
	   // create the table
	   theTable = new JTable(theTableModel);
       JScrollPane scrollPane = new JScrollPane(theTable);
       // With AUTO_RESIZE_OFF the preferred widths below hold and the scroll pane scrolls sideways
       // across all twenty columns.
       theTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
       
       // set column sizes so we can see all of the data
       TableColumn co = theTable.getColumnModel().getColumn(0);
       // Only the first six columns and Attributes get widths; the others keep the JTable default.
       co.setPreferredWidth(40);
       co = theTable.getColumnModel().getColumn(1);
       co.setPreferredWidth(120);
       co = theTable.getColumnModel().getColumn(2);
       co.setPreferredWidth(110);
       co = theTable.getColumnModel().getColumn(3);
       co.setPreferredWidth(80);
       co = theTable.getColumnModel().getColumn(4);
       co.setPreferredWidth(90);
       co = theTable.getColumnModel().getColumn(5);
       co.setPreferredWidth(60);
	   co = theTable.getColumnModel().getColumn(TABLECOL_ATTRIB);
       co.setPreferredWidth(140);
       
       // enable sorting of the table columnts
       airSorter = new TableRowSorter<TableModel>(theTableModel);
       // The sorter wraps the same model instance as the table, so clicking a header sorts and the
       // row filter set later works on the same rows.
       theTable.setRowSorter(airSorter);
       // Avail. Date values are compared as numbers instead of text. The part before the first '/'
       // is taken as the year and the rest as the month, so "1942/3" against "1942/11" gives
       // months 3 < 11 and returns -1, where a plain string compare would put "1942/11" first.
       // Both values must contain a '/' with an integer on each side, or substring or
       // Integer.valueOf throws.
       airSorter.setComparator(TABLECOL_DOA, new Comparator<String>() {
    	    @Override
    	    public int compare(String o1, String o2) {
    	        int d1 = o1.indexOf('/');
    	        int d2 = o2.indexOf('/');
    	        
    	        int year1 = Integer.valueOf(o1.substring( 0, d1 ));
    	        int year2 = Integer.valueOf(o2.substring( 0, d2 ));
    	        
    	        // Years decide first; the months are only parsed when the years tie.
    	        if( year1 > year2 )
    	        	return 1;
    	        else if( year1 < year2 )
    	        	return -1;
    	        else if( year1 == year2 )
    	        {
    	        	// The month is everything after the '/'. When the months also tie, the
    	        	// compareTo below orders by text, so "1942/03" sorts before "1942/3" although
    	        	// both parse as month 3.
    	        	int month1 = Integer.valueOf(o1.substring( d1+1 ));
    	        	int month2 = Integer.valueOf(o2.substring( d2+1 ));
    	        	
    	        	if( month1 > month2 )
    	        		return 1;
    	        	else if( month1 < month2 )
    	        		return -1;
    	        }
    	        
    	        // other wise compare the strings directly
    	        return o1.compareTo(o2);
    	    }
    	});
       
       // Same year/month ordering for the End Date column, identical to the Avail. Date
       // comparator, so the two columns sort alike.
       airSorter.setComparator(TABLECOL_END, new Comparator<String>() {
    	    @Override
    	    public int compare(String o1, String o2) {
    	        int d1 = o1.indexOf('/');
    	        int d2 = o2.indexOf('/');
    	        
    	        int year1 = Integer.valueOf(o1.substring( 0, d1 ));
    	        int year2 = Integer.valueOf(o2.substring( 0, d2 ));
    	        
    	        if( year1 > year2 )
    	        	return 1;
    	        else if( year1 < year2 )
    	        	return -1;
    	        else if( year1 == year2 )
    	        {
    	        	int month1 = Integer.valueOf(o1.substring( d1+1 ));
    	        	int month2 = Integer.valueOf(o2.substring( d2+1 ));
    	        	
    	        	if( month1 > month2 )
    	        		return 1;
    	        	else if( month1 < month2 )
    	        		return -1;
    	        }
    	        
    	        // other wise compare the strings directly
    	        return o1.compareTo(o2);
    	    }
    	});
       
       // define to handle rows selections
       theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       // With single selection, getMinSelectionIndex in the listener is the one selected view row.
       ListSelectionModel rowSM = theTable.getSelectionModel();
       rowSM.addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               //Ignore extra messages.
               if (e.getValueIsAdjusting()) return;

               // The source is the table's selection model, which reports view row indices.
               ListSelectionModel lsm = (ListSelectionModel)e.getSource();
               // Clearing the selection resets the index to -1 and hides the detail contents;
               // validate lays the panel out again after the visibility change.
               if (lsm.isSelectionEmpty()) {
            	   currAircraftSelected = -1;
            	   
            	   theDetailPanelContents.setVisible(false);
            	   theDetailPanelContents.validate();
               } else 
               {
                   // The order matters: currAircraftSelected has to hold the model index before
                   // ShowSelectedAircraft runs, because that method reads it.
                   int selectedRow = lsm.getMinSelectionIndex();
                   // the user may have set a filter so we need to find the proper row the data is in
                   currAircraftSelected = theTable.convertRowIndexToModel( selectedRow );
                   // update details pane
                   ShowSelectedAircraft();
                   
                   // The contents are shown only after the labels have been filled, and validate
                   // picks up the new label sizes.
                   theDetailPanelContents.setVisible(true);
               	   theDetailPanelContents.validate();
               }
           }
       });
	   
	
		// create the filtering controls
       JPanel filterPane = new JPanel();
		// LINE_AXIS places captions and combos left to right; each combo gets a maximum size so
		// BoxLayout does not stretch it across the row.
		filterPane.setLayout(new BoxLayout(filterPane,BoxLayout.LINE_AXIS));
		// An alignment of 0 lines this row up on the left edge of the PAGE_AXIS root panel.
		filterPane.setAlignmentX( 0 );
		filterPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
		
		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		// side and type filtering
		JLabel sideLabel = new JLabel("Side:");
		filterPane.add(sideLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		sideFilter = new JComboBox<String>();
		sideFilter.setMaximumSize(new Dimension(90, 25));
		// Each combo registers this object, so a change of selection in any of them runs
		// actionPerformed.
		sideFilter.addActionListener(this);
		filterPane.add(sideFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		JLabel nationLabel = new JLabel("Nation:");
		filterPane.add(nationLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		nationFilter = new JComboBox<String>();
		nationFilter.addActionListener(this);
		nationFilter.setMaximumSize(new Dimension(110, 25));
		filterPane.add(nationFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		JLabel typeLabel = new JLabel("Type:");
		filterPane.add(typeLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		typeFilter = new JComboBox<String>();
		typeFilter.setMaximumSize(new Dimension(130, 25));
		// The list holds All plus types 0 to MAX_AIRCRAFT_TYPES inclusive, which is
		// MAX_AIRCRAFT_TYPES+2 entries, so the popup shows them all without scrolling.
		typeFilter.setMaximumRowCount(Mappings.MAX_AIRCRAFT_TYPES+2);
		typeFilter.addActionListener(this);
		filterPane.add(typeFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));
	
		JLabel subLabel = new JLabel("SubType:");
		filterPane.add(subLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Its nine rows are All plus the eight attribute labels that PopulateCombos adds.
		attribFilter = new JComboBox<String>();
		attribFilter.setMaximumSize(new Dimension(120, 25));
		attribFilter.setMaximumRowCount(9); // show every entry
		attribFilter.addActionListener(this);
		filterPane.add(attribFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10,0)));
		
		JLabel statusLabel = new JLabel("Status:");
		filterPane.add(statusLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3,0)));
		statusFilter = new JComboBox<String>();
		statusFilter.setMaximumSize(new Dimension(90, 25));
		statusFilter.addActionListener(this);
		// All five combos and airSorter exist before PopulateCombos fills them next; that matters
		// because filling them can run actionPerformed, which reads every combo and the sorter.
		filterPane.add(statusFilter);
	
		// populate filter lists before adding to table
		PopulateCombos();
					
		// create panel for details display
		theDetailPanel = new JPanel();
		Dimension minimumSize = new Dimension(100, 50);
		theDetailPanel.setMinimumSize(minimumSize);
		
		JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);
		
		// The selection listener set up earlier refers to theDetailPanelContents, which is only
		// created here; this works because the listener fires on user selection, after the
		// constructor has finished.
		theDetailPanelContents = new JPanel();
		theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.Y_AXIS));
		
		theDetailPanel.add(theDetailPanelContents);
		theDetailPanelContents.setVisible(false); // initially nothing is selected
		
		// The top part holds the side-profile image on the left and the stats grid on the right;
		// the weapons table sits below it in bottomPart.
		JPanel topPart = new JPanel();
		topPart.setLayout(new BoxLayout(topPart,BoxLayout.LINE_AXIS));
		topPart.setAlignmentX( 0 );
		theDetailPanelContents.add(topPart);
		
		// side profile image
		theSelectedImage = new JLabel();
		topPart.add(theSelectedImage);
		
		topPart.add(Box.createRigidArea(new Dimension(5,0)));
		
		// stats
		JPanel rhs = new JPanel();
		// GroupLayout needs every component in both a horizontal and a vertical group; the stats
		// grid is three caption/value column pairs by seven rows.
		GroupLayout rhsLayout = new GroupLayout(rhs);
		rhs.setLayout(rhsLayout);
		rhsLayout.setAutoCreateGaps(true);
		rhsLayout.setAutoCreateContainerGaps(true);
		topPart.add(rhs);
		
		JPanel bottomPart = new JPanel();
		GroupLayout bottomLayout = new GroupLayout(bottomPart);
		theDetailPanelContents.add(bottomPart);
		bottomPart.setLayout(bottomLayout);
		bottomPart.setAlignmentX( 0 );
		
		// Automatic gaps are off here, so only the explicit UNRELATED gaps separate the weapon
		// columns.
		bottomLayout.setAutoCreateGaps(false);
		bottomLayout.setAutoCreateContainerGaps(false);
	
		// stats.weapons
		JLabel idLabel = new JLabel("ID:");
		// Captions keep the default label font, and every value label uses a plain-style version
		// of it.
		Font cfont = idLabel.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		// ShowSelectedAircraft overwrites every value label before theDetailPanelContents is first
		// made visible.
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
		
		// Weapon column headers; each one sits above its matching value label in bottomPart.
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
		
		 // Each pair is a right-aligned caption column followed by a left-aligned value column. A
		 // value given as (0, pref, max) with pref equal to max can shrink to nothing but never
		 // grow past its cap, for example 40 pixels for the ID and 120 for the name.
		 rhsLayout.setHorizontalGroup(
			     rhsLayout.createSequentialGroup()
			         .addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
			                     .addComponent(idLabel)
			                     .addComponent(maxspeedLabel)
			                     .addComponent(climbLabel)
			                     .addComponent(armorLabel)
			                     .addComponent(buildLabel)
			                     .addComponent(rangesLabel)
			                     .addComponent(attrLabel))
			           .addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
			                     .addComponent(theSelectedAircraftID, 0, 40, 40)
			                     .addComponent(theSelectedMaxSpeed, 0, 40, 40)
			                     .addComponent(theSelectedClimb, 0, 40, 40)
			                     .addComponent(theSelectedArmor, 0, 40, 40)
			                     .addComponent(theSelectedBuildRate, 0, 40, 40)
			                     .addComponent(theSelectedRanges, 0, 60, 60)
			                     .addComponent(theSelectedAttrib))
			          .addPreferredGap(ComponentPlacement.UNRELATED)
			         .addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
			                     .addComponent(anameLabel)
			                     .addComponent(crsspeedLabel)
			                     .addComponent(maneuverLabel)
			                     .addComponent(enduranceLabel)
			                     .addComponent(availLabel)
			                     .addComponent(serviceLabel))
			           .addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
			                     .addComponent(theSelectedAircraftName, 0, 120, 120)
			                     .addComponent(theSelectedCruiseSpeed, 0, 120, 120)
			                     .addComponent(theSelectedManeuver, 0, 120, 120)
			                     .addComponent(theSelectedEndurance, 0, 120, 120)
			                     .addComponent(theSelectedAvailDate, 0, 120, 120)
			                     .addComponent(theSelectedServiceRating, 0, 120, 120))
			          .addPreferredGap(ComponentPlacement.UNRELATED)
			           .addGroup(rhsLayout.createParallelGroup(Alignment.TRAILING, false)
			                     		.addComponent(atypeLabel)
			                     		.addComponent(maxAltLabel)
			                     		.addComponent(durLabel)
			                     		.addComponent(maxloadLabel)
			                     		.addComponent(upgradeLabel)
			                     		.addComponent(gunLabel))
			      			.addGroup(rhsLayout.createParallelGroup(Alignment.LEADING, false)
			                     		.addComponent(theSelectedAircraftType, 0, 130, 130)
			                     		.addComponent(theSelectedMaxAlt, 0, 130, 130)
			                     		.addComponent(theSelectedDurability, 0, 130, 130)
			                     		.addComponent(theSelectedMaxLoad, 0, 130, 130)
			                     		.addComponent(theSelectedUpgrade, 0, 130, 130)
			                     		.addComponent(theSelectedGunValue))
			     );
		 
		 // space out the vertical layout
		 rhsLayout.setVerticalGroup(
		     		rhsLayout.createSequentialGroup()
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(idLabel)
		     					.addComponent(theSelectedAircraftID)
		     					.addComponent(anameLabel)
		     					.addComponent(theSelectedAircraftName)
		     					.addComponent(atypeLabel)
		     					.addComponent(theSelectedAircraftType))			     			
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(maxspeedLabel)
		     					.addComponent(theSelectedMaxSpeed)
		     					.addComponent(crsspeedLabel)
		     					.addComponent(theSelectedCruiseSpeed)
		     					.addComponent(maxAltLabel)
		     					.addComponent(theSelectedMaxAlt))	
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(climbLabel)
		     					.addComponent(theSelectedClimb)
		     					.addComponent(maneuverLabel)
		     					.addComponent(theSelectedManeuver)
		     					.addComponent(durLabel)
		     					.addComponent(theSelectedDurability))		     			
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(armorLabel)
		     					.addComponent(theSelectedArmor)
		     					.addComponent(enduranceLabel)
		     					.addComponent(theSelectedEndurance)
		     					.addComponent(maxloadLabel)
		     					.addComponent(theSelectedMaxLoad))
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(buildLabel)
		     					.addComponent(theSelectedBuildRate)
		     					.addComponent(availLabel)
		     					.addComponent(theSelectedAvailDate)
		     					.addComponent(upgradeLabel)
		     					.addComponent(theSelectedUpgrade))
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(rangesLabel)
		     					.addComponent(theSelectedRanges)
		     					.addComponent(serviceLabel)
		     					.addComponent(theSelectedServiceRating)
		     					.addComponent(gunLabel)
		     					.addComponent(theSelectedGunValue))	
		     			.addGroup(rhsLayout.createParallelGroup(Alignment.BASELINE)
		     					.addComponent(attrLabel)
		     					.addComponent(theSelectedAttrib))
		     );
     
				 // Seven columns, each a header stacked over its value label; the device column is
				 // fixed at 150 pixels and Pen at 40.
				 bottomLayout.setHorizontalGroup(
					     bottomLayout.createSequentialGroup()
					         	.addGroup(bottomLayout.createParallelGroup(Alignment.LEADING, false)
					                     .addComponent(devLabel, 0, 150, 150)
					                     .addComponent(theSelectedWeaponDevice, 0, 150, 150))
					          .addPreferredGap(ComponentPlacement.UNRELATED)
					         .addGroup(bottomLayout.createParallelGroup(Alignment.TRAILING, false)
					                     .addComponent(numLabel)
					                     .addComponent(theSelectedWeaponNum))
					          .addPreferredGap(ComponentPlacement.UNRELATED)
						      .addGroup(bottomLayout.createParallelGroup(Alignment.TRAILING, false)
						              	.addComponent(faceLabel)
						              	.addComponent(theSelectedWeaponFace))
						      .addPreferredGap(ComponentPlacement.UNRELATED)
						      .addGroup(bottomLayout.createParallelGroup(Alignment.TRAILING, false)
						              	.addComponent(effecLabel)
						              	.addComponent(theSelectedWeaponEffec))
						      .addPreferredGap(ComponentPlacement.UNRELATED)
						      .addGroup(bottomLayout.createParallelGroup(Alignment.TRAILING, false)
									    .addComponent(penLabel, 0, 40, 40)
									    .addComponent(theSelectedWeaponPen, 0, 40, 40))
						      .addPreferredGap(ComponentPlacement.UNRELATED)
						      .addGroup(bottomLayout.createParallelGroup(Alignment.TRAILING, false)
									        	.addComponent(rangeLabel)
									        	.addComponent(theSelectedWeaponRange))
						      .addPreferredGap(ComponentPlacement.UNRELATED)
						      .addGroup(bottomLayout.createParallelGroup(Alignment.TRAILING, false)
									     .addComponent(accLabel)
									     .addComponent(theSelectedWeaponAcc))
									     
					     
					     );
				
				 // The headers share one baseline row, and the HTML value labels share one
				 // LEADING-aligned row below it, so their first lines start at the same height.
				 bottomLayout.setVerticalGroup(
						     bottomLayout.createSequentialGroup()
						     	.addGroup(bottomLayout.createParallelGroup(Alignment.BASELINE, false)
						     			.addComponent(devLabel)
						     			.addComponent(numLabel)
						     			.addComponent(faceLabel)
						     			.addComponent(effecLabel)
						     			.addComponent(penLabel)
						     			.addComponent(rangeLabel)
						     			.addComponent(accLabel))
						     	.addGroup(bottomLayout.createParallelGroup(Alignment.LEADING, false)
						                     .addComponent(theSelectedWeaponDevice)
						                     .addComponent(theSelectedWeaponNum)
						                     .addComponent(theSelectedWeaponFace)
						                     .addComponent(theSelectedWeaponEffec)
						                     .addComponent(theSelectedWeaponPen)
						                     .addComponent(theSelectedWeaponRange)
						                     .addComponent(theSelectedWeaponAcc))
						);
				 
       // Table on top and details below; both halves are scroll panes, so long lists and wide
       // details scroll separately.
       JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
				
       // Adds the small arrow buttons that collapse either half with one click.
       splitPane.setOneTouchExpandable(true);
		
       // all panes in view
       thePanel.add(filterPane);
       // Added after filterPane, so the PAGE_AXIS layout puts the filter row on top.
       thePanel.add(splitPane);
   }
   
    /**
     * A side change first rebuilds the nation list for that side. Then any change either clears
     * the filter, when a combo is empty or all five read All, or installs one RowFilter that
     * combines all five selections.
     */
    public void actionPerformed(ActionEvent e) 
    {
    	// check to see if the side filter has been adjusted
    	if( e.getSource() == sideFilter )
    	{
    		// Null while sideFilter has no items yet; the filter is then cleared and nothing else
    		// runs.
    		String currentSideFilterValue = (String)sideFilter.getSelectedItem();

    		// check it the control is not setup yet
    		if( currentSideFilterValue == null )
    		{
    			airSorter.setRowFilter(null);
    			return;
    		}
    		
    		// update the nation filter first
   			nationFilter.removeAllItems();
   			// The nation list is rebuilt from scratch with All first, so the nation choice resets;
   			// these changes can re-enter actionPerformed through nationFilter's own listener.
   			nationFilter.addItem(NATIONFILTER_ALL);
    		
    		//
    		// based on the side filter, setup the nation filter
    		//
    		if( currentSideFilterValue.equals(SIDEFILTER_ALL) )
    		{
    			// All lists the same sixteen nations, in the same order, as PopulateCombos does.
    			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJARMY));
    			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJNAVY));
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
    		else if( currentSideFilterValue.equals(SIDEFILTER_JAPAN) )
    		{
    			// Japan offers only the two Japanese services.
    			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJARMY));
    			nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJNAVY));
    		}
    		else
    		{
    			// Any other side value, which with the listed choices means Allies, gets the
    			// fourteen Allied nations.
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
    	}
    	
    	
    	
    	// Read after any rebuild of the nation list above, so the nation value comes from the new
    	// list.
    	String currentSideFilterValue = (String)sideFilter.getSelectedItem();
    	String currentNationFilterValue = (String)nationFilter.getSelectedItem();
		String currentTypeFilterValue = (String)typeFilter.getSelectedItem();
		String currentStatusFilterValue = (String)statusFilter.getSelectedItem();
		String currentAttribFilterValue = (String)attribFilter.getSelectedItem();
		
		// make sure components are initialized first
		if( currentSideFilterValue == null || 
			currentTypeFilterValue == null || 
			currentStatusFilterValue == null ||
			currentAttribFilterValue == null ||
			currentNationFilterValue == null )
		{
			// A null value means a combo is still empty, as during construction, and every row is
			// shown.
			airSorter.setRowFilter(null);
			return;
		}
		
		// no filtering if all are set to ALL
		if( currentSideFilterValue.equals(SIDEFILTER_ALL) &&
			currentTypeFilterValue.equals(TYPEFILTER_ALL) &&
			currentAttribFilterValue.equals(ATTRIBFILTER_ALL) &&
			currentStatusFilterValue.equals(STATUSFILTER_ALL) &&
			currentNationFilterValue.equals(NATIONFILTER_ALL) )
		{
			// When all five read All, the filter is removed altogether instead of installing one
			// that accepts every row.
			airSorter.setRowFilter(null);
    		return;
    	}

		 // include reads the combos again rather than using the values read above, so rows are
		 // judged against the live selections. The sorter calls include once per model row each
		 // time it filters.
		 final RowFilter<Object,Object> airFilter = new RowFilter<Object,Object>() {
		      public boolean include(Entry<? extends Object, ? extends Object> entry) {		      	  		                    
                // by default when the filter is created we should display the entry
                boolean sidePart = true;
                boolean typePart = true;
                boolean statusPart = true;
                boolean attribPart = true;
                boolean nationPart = true;
                
                // get the filter values
                String sideSetting = (String)sideFilter.getSelectedItem();
                String nationSetting = (String)nationFilter.getSelectedItem();
                String typeSetting = (String)typeFilter.getSelectedItem();                	  
                String attribSetting = (String)attribFilter.getSelectedItem();
                String statusSetting = (String)statusFilter.getSelectedItem();
                
                // check the side setting (side is based on the ID number) 600+ is japanese
                if( sideSetting.equals(SIDEFILTER_ALL) )
                	sidePart = true;
                else
                {
                	// The ID is read through the entry's string form and parsed back to an int.
                	// With Allies chosen, ID 612 fails this test and ID 45 passes.
                	int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
                	
                	if( sideSetting.equals(SIDEFILTER_JAPAN) && id >= 600 )
                		sidePart = true;
                	else if( sideSetting.equals(SIDEFILTER_ALLIES) && id < 600 )
                		sidePart = true;
                	else
                		sidePart = false;
                }
                
                if( nationSetting.equals(NATIONFILTER_ALL) )
                	nationPart = true;
                else
                {
                	int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
                	
                	// Nation is checked on the aircraft that the DB returns for the ID, not on the
                	// table cell. If the DB has no aircraft with that ID, nationPart stays true
                	// and the row is kept.
                	Aircraft ac = theInMemDB.GetAircraft( id );
                	
                	if( ac != null )
                	{
	                	if( ac.GetNationString().equals(nationSetting) )
	                		nationPart = true;
	                	else
	                		nationPart = false;
                	}
                }
                
                // now check against the type
                if( typeSetting.equals(TYPEFILTER_ALL) )
                	typePart = true;
                else if( entry.getStringValue(TABLECOL_TYPE).equals(typeSetting) )
                {
                	// The type test is an exact match between the Type cell's text and the combo's
                	// text.
                	typePart = true;
                }
                else
                	typePart = false;
                
                // check against the attributes setting
                if( attribSetting.equals(ATTRIBFILTER_ALL) )
                	attribPart = true;
                else
                {
                	// A row passes when the aircraft's attribute bits include the chosen one; if
                	// the DB finds no aircraft for the ID, attribPart stays true.
                	int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));

                	Aircraft ac = theInMemDB.GetAircraft( id );
                	
                	if( ac != null )
                	{	
                		if( GetSubType(attribSetting, ac.GetAttributes() ) )
                			attribPart = true;
                		else
                    		attribPart = false;
                	}
                }
                 
                // check against the status setting
                if( statusSetting.equals(STATUSFILTER_ALL) )
                	statusPart = true;
                else
                {
                	// see if the aircraft is available in the current turn
                	int id = Integer.valueOf(entry.getStringValue(TABLECOL_ID));
                	// Status compares the aircraft's availability year and month with the DB's
                	// current turn.
                	int currMonth = theInMemDB.GetCurrentTurnMonth();
                	int currYear = theInMemDB.GetCurrentTurnYear();
                	
                	// Stays true when the DB has no aircraft for the ID, so such a row counts as
                	// available.
                	boolean active = true; // default is assume the case 
                	
                	Aircraft ac = theInMemDB.GetAircraft( id );
                	
                	if( ac != null )
                	{
	                	// Available means the availability date is at or before the current turn.
	                	// With the turn at year 1942, month 4, an aircraft due in month 5 of 1942
	                	// is inactive and shows only under R&D, while one due in month 4 of 1942
	                	// or at any time in 1941 shows under Available.
	                	if( (ac.GetAvailableYear() < currYear) ||
	                	    (ac.GetAvailableYear() == currYear && ac.GetAvailableMonth() <= currMonth)    )
	                		active = true;
	                	else
	                		active = false;
                	}
                	
               		// now do the filter
               		if( statusSetting.equals(STATUSFILTER_AVAIL) && active == true )
            			statusPart = true;
            		else if( statusSetting.equals(STATUSFILTER_RND) && active == false )
            			statusPart = true;
            		else
            			statusPart = false;
                }
                
                // now recombine the parts
                if( sidePart == true && nationPart == true && typePart == true && attribPart == true && statusPart == true )
             	   return true;
                else
             	   return false;
		      }
		};
		
		// finally, set the filter
        airSorter.setRowFilter(airFilter);
    }
   
    // helper method to check if a given attrib bit matches the one in the aircraft (cv/bomber attrib, etc)
    private boolean GetSubType(String setting, int attrib)
    {
    	// Each label maps to one Aircraft attribute bit, and the result is whether that bit is
    	// set, whatever other bits are set. Medium Bomber, for example, tests ATTRIB_MEDBOMB. A
    	// label not in the chain, All included, returns false, which is why the caller handles All
    	// before calling.
    	boolean retVal = false;
    	
    	if( setting.equals(ATTRIBFILTER_HB) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_HVYBOMB) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_MB) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_MEDBOMB) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_AB) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_ATKBOMB) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_CV) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_CVCAPABLE) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_FC) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_FLOAT) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_LB) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_LTBOMB) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_AM) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_AMPHIB) != 0 )
    			retVal = true;
    	}
    	else if( setting.equals(ATTRIBFILTER_DT) )
    	{ 
    		if( (attrib & Aircraft.ATTRIB_DROP) != 0 )
    			retVal = true;
    	}
    	
    	return retVal;
    }
   
    /**
     * Fills every detail label from the aircraft at model index currAircraftSelected. The only
     * caller sets that index from a selected row just before calling, so it is never -1 here.
     */
    private void ShowSelectedAircraft()
    {
   	   Aircraft ac = acInfoList.elementAt( currAircraftSelected );
   		
   	   // The side-profile icon comes from the DB's image store, looked up by the aircraft's ID and
   	   // its GetBitmap value.
   	   ImageIcon icon = theInMemDB.GetImageDB().GetPlaneSideIcon(ac.GetID(), ac.GetBitmap());
   	   theSelectedImage.setIcon( icon );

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
   	   // Shows GetMaxDTRange, GetNormalRange and GetExtendedRange joined with '/'. The nested
   	   // String.valueOf does not change the text, because the inner concatenation is already a
   	   // String.
   	   theSelectedRanges.setText(String.valueOf(ac.GetMaxDTRange()) + "/" + String.valueOf(ac.GetNormalRange() + "/" + String.valueOf(ac.GetExtendedRange())));
   	  
   	   // get the plane name for the upgrade id
   	   String upgradeName = "";
   	   // The upgrade is stored as an ID, so its name is found by scanning the whole list. With
   	   // upID 0 and no aircraft of ID 0 the label reads "-". With upID 612 it reads the name of
   	   // aircraft 612 followed by " (612)", or just " (612)" when no aircraft has that ID.
   	   int upID = ac.GetUpgrade();
   
   	   for( int i = 0; i < acInfoList.size(); i++ )
   		   if( acInfoList.elementAt(i).GetID() == upID )
   			   upgradeName += acInfoList.elementAt(i).GetName();
   	   
   	   if( upID > 0 )
   		   upgradeName += " (" + upID + ")";
   	   else
   		   upgradeName += "-";
   	   
   	   theSelectedUpgrade.setText( upgradeName );
   	   theSelectedAttrib.setText(ac.GetAttributeString());
   	   
   	   // get the weapon device info as a list
   	   Vector<AircraftWeapon> weaponList = ac.GetWeaponList(); 
   	   // Each weapon column is built as one HTML string with a <br> per weapon, so a single JLabel
   	   // shows several lines and the seven columns stay aligned row by row.
   	   String weaponNameString = "<html>";
   	   String weaponNumString = "<html>";
   	   String weaponFaceString = "<html>";
   	   String weaponEffecString = "<html>";
   	   String weaponPenString = "<html>";
   	   String weaponRangeString = "<html>";
   	   String weaponAccString = "<html>";
   	   
   	   for( int w = 0; w < weaponList.size(); w++ )
   	   {
   		  // look up the device
   		  int weaponID = weaponList.elementAt(w).GetWeaponID();
   		  // Device details come from the DB, looked up by the weapon's device ID.
   		  Device weapon = theInMemDB.GetDevice( weaponID );
   		  
   		  // should always have a weapon device
   		  if( weapon != null )
   		  {
   		  		weaponNameString += weapon.GetName() + "<br>";
   		  		weaponNumString += "x" + weaponList.elementAt(w).GetWeaponNum() + "<br>";
   		  		weaponFaceString += weaponList.elementAt(w).GetWeaponFaceString() + "<br>";
   		  		
   		  		// DEVTYPE_FACMACH devices get an empty line in the four stat columns instead of
   		  		// values, which keeps the next weapon on the same row in every column.
   		  		if( weapon.GetType() == Mappings.DEVTYPE_FACMACH )
   		  		{
   		  			weaponEffecString += "<br>";
   		  			weaponPenString += "<br>";
   		  			weaponRangeString += "<br>";
   		  			weaponAccString += "<br>";
   	  		    }
   		  		else
   		  		{
   		  			weaponEffecString += weapon.GetEffectiveness() + "<br>";
   		  			weaponPenString += weapon.GetPenetration() + "<br>";
   		  			// Range is shown as GetRange() times 500, so a range of 4 displays as 2000.
   		  			weaponRangeString += weapon.GetRange()*500 + "<br>";
   		  			weaponAccString += weapon.GetAccuracy() + "<br>";
   		  		}
   		  }
   		  else
   		  {
   			// A device ID the DB cannot resolve still takes one line in every column, so the
   			// weapons after it stay aligned.
   			weaponNameString += "Unknown device " + weaponID + "<br>";
      		weaponNumString += "<br>";
   		  	weaponFaceString += "<br>";
   		  	weaponEffecString += "<br>";
   		  	weaponPenString += "<br>";
   		  	weaponRangeString += "<br>";
   		  	weaponAccString += "<br>";
   		  }
   	   }
   	   // With no weapons, each label ends up as "<html></html>" and shows nothing.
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
    
    /**
     * Fills the five filter combos once, putting each one's All entry first; the constructor calls
     * it after every combo and listener exists.
     */
    private void PopulateCombos()
    {
    	sideFilter.addItem(SIDEFILTER_ALL);
    	sideFilter.addItem(SIDEFILTER_JAPAN);
    	sideFilter.addItem(SIDEFILTER_ALLIES);
    	
    	typeFilter.addItem(TYPEFILTER_ALL);
    	// The loop bound is inclusive, so MAX_AIRCRAFT_TYPES+1 type names follow All.
    	for( int i = 0; i <= Mappings.MAX_AIRCRAFT_TYPES; i++ )
    		typeFilter.addItem(Mappings.AircraftTypeString(i));
    	
    	nationFilter.addItem(NATIONFILTER_ALL);
    	// The same sixteen nations, in the same order, as the All case of the side handler in
    	// actionPerformed.
    	nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJARMY));
    	nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJNAVY));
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
    	
    	statusFilter.addItem(STATUSFILTER_ALL);
    	statusFilter.addItem(STATUSFILTER_AVAIL);
    	statusFilter.addItem(STATUSFILTER_RND);
    	
    	// The order here only sets the popup order; GetSubType matches by label text, not by
    	// position.
    	attribFilter.addItem(ATTRIBFILTER_ALL);
    	attribFilter.addItem(ATTRIBFILTER_HB);
    	attribFilter.addItem(ATTRIBFILTER_MB);
    	attribFilter.addItem(ATTRIBFILTER_LB);
    	attribFilter.addItem(ATTRIBFILTER_AB);
    	attribFilter.addItem(ATTRIBFILTER_CV);
    	attribFilter.addItem(ATTRIBFILTER_FC);
    	attribFilter.addItem(ATTRIBFILTER_AM);
    	attribFilter.addItem(ATTRIBFILTER_DT);
    }
    
	
	// htis method allows the aircraft view to be exported
	public void ExportToCSV( File theFile, boolean filter )
	{
		// try-with-resources closes the writer even when a write fails. When filter is true, rows
		// hidden by the current row filter are left out. Rows go out in model order, not the
		// table's sorted order, because the loop walks model indices.
		try( BufferedWriter output = new BufferedWriter( new FileWriter( theFile )) )
		{

	    	// The model gives every column in its fixed order, together with the raw cell values,
	    	// however the view has rearranged them.
	    	TableModel mod = theTable.getModel();
	    	int rows = mod.getRowCount();
	    	int cols = mod.getColumnCount();

	    	// output header row
	    	for( int col = 0; col < cols; col++ )
	    	{
	    		// A char joined with a String concatenates as text, so the header comes out as
	    		// "ID","Name",... with every name quoted.
	    		output.write( '\"' + mod.getColumnName(col) + '\"' );
	    		
	    		// if not last item then add element separator (comma)
	    		if( col < cols - 1 )
	    			output.write( ',' );
	    	}
	    	
	    	output.newLine();
	    	
	    	// output each row
	    	for( int row = 0; row < rows; row++ )
	    	{
	    		// convertRowIndexToView returns -1 for a model row that the filter hides, which is
	    		// how hidden rows are detected.
	    		int visrow = airSorter.convertRowIndexToView( row );
	    		
	    		// don't show rows that aren't visible through filtering (only when filtering is active)
	    		if( filter == true && visrow == -1 )
	    			;
	    		else
	    		{
	    			// Columns go out in model order 0 to 19, matching the header row.
	    			for( int col = 0; col < cols; col++ )
	    			{
	    				// the way this is written our numbers will also go out with quotes
	    				String colVal = mod.getValueAt(row, col).toString();
	    				
	    				// embedded quotes are doubled
	    				// (this handles strings like test"asdf -> "test""asdf").
	    				output.write( "\"" + colVal.replace("\"", "\"\"") + "\"" );
	    				
	    				if( col < cols -1 )
	    					output.write( ',' );
	    			}
	    			
	    			output.newLine();
	    		}
	    	}

	    	// This explicit close flushes the buffer; the try-with-resources close that follows
	    	// has no effect on a Writer that is already closed.
	    	output.close();
		}
		catch( FileNotFoundException fnf )
		{
			// FileNotFoundException is a subclass of IOException, so Java requires it to be caught
			// first. Both are reported on standard output and the method returns normally.
			System.out.println( "ERROR: Cannot open CSV file." );
		} 
		catch (IOException io) 
		{
			System.out.println( "ERROR: IO Exception writing the CSV file." );
		}

	}

	/**
	 * Callers place this root panel in their own container.
	 */
	public JPanel GetPanel() { return thePanel; }
}
