/*
 * Builds the ship-class browser: a filter bar above a split pane, with a sortable, filterable
 * table on top and a detail pane below. The table model reads its rows straight from the
 * database's ship-class vector. Selecting a row maps the view index back to the model index,
 * stores it in currClassSelected, and calls ShowSelectedClass to fill the detail labels, image and
 * weapon columns. All three combos and both radio buttons route to actionPerformed, which either
 * toggles the efficiency columns or installs a RowFilter on the shared sorter. ExportToCSV writes
 * model rows, optionally only the ones the filter keeps, and Refresh makes the table re-read the
 * vector.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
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

// Class to create and manage the list of ships
public class ShipClassPanel implements ActionListener {
  // The main panel and the detail panel
  private JPanel thePanel;
  /**
   * theDetailPanel is the view of the lower scroll pane and always stays in place;
   * theDetailPanelContents inside it is what gets shown or hidden as the selection changes.
   */
  private JPanel theDetailPanel;
  private JPanel theDetailPanelContents;
 
  // The actual ship data table
  private JTable theTable;
  
  // And the text area for editing notes
  private JTextField noteText;
  
  // Radio buttons controlling the display state
  private JRadioButton normalButton;
  /**
   * Both buttons share one ButtonGroup, and normalButton starts selected to match the ShowNormal
   * call at the end of the constructor.
   */
  private JRadioButton cargoButton;
  
  // The detail panel components
  private JLabel theSelectedImage;
  /**
   * Value labels of the detail pane; each starts with placeholder text and is overwritten by
   * ShowSelectedClass with the selected class's values.
   */
  private JLabel theSelectedClassID;
  private JLabel theSelectedClassName;
  private JLabel theSelectedClassType;
  private JLabel theSelectedMaxSpeed;
  private JLabel theSelectedCrsSpeed;
  private JLabel theSelectedManSpeed;
  private JLabel theSelectedEndurance;
  private JLabel theSelectedFuel;
  private JLabel theSelectedDurability;
  private JLabel theSelectedAirCapacity;
  private JLabel theSelectedBeltArmor;
  private JLabel theSelectedDeckArmor;
  private JLabel theSelectedTowerArmor;
  private JLabel theSelectedAvailDate;
  private JLabel theSelectedUpgrade;

  /**
   * Each of the eight weapon labels holds an HTML block with one line per weapon, so reading
   * across the labels gives one weapon per row.
   */
  private JLabel theSelectedWeaponDevice;
  private JLabel theSelectedWeaponNum;
  private JLabel theSelectedWeaponFace;
  private JLabel theSelectedWeaponMount;
  private JLabel theSelectedWeaponArmor;
  private JLabel theSelectedWeaponRange;
  private JLabel theSelectedWeaponAmmo;
  private JLabel theSelectedWeaponPen;
  /**
   * Carries no text of its own; its tooltip holds the upgrade comparison HTML set in
   * ShowSelectedClass.
   */
  private JLabel theSelectedMagIcon;
  private JLabel theSelectedTonnage;
  /**
   * Shows troop, cargo and liquid capacity joined as T/C/L.
   */
  private JLabel theSelectedCapacity;
  /**
   * Shows the result of getConvert: the type names of classes this one can convert to, separated
   * by spaces, or none.
   */
  private JLabel theSelectedConvert;
  
  // The filter combos
  private JComboBox nationFilter;
  private JComboBox classFilter;
  private JComboBox specialFilter;
  
  // The row sorter
  private TableRowSorter<TableModel> sorter;

  // The returned table column headers
  private String[] colHeaders = {"ID", "Name", "Type", "Nation", "Ships (D)", "Max Speed", "Cruise Speed", "Man Speed", "Hex/Day", "Endurance", "Fuel", "Range(Hex)", "Fuel/Hex", "Fuel/Day", "Cargo/(F/H)", "Tonnage", "Air Cap", "Troop Cap", "Cargo Cap", "Liquid Cap", "Durability", "Belt Armor", "Deck Armor", "Tower Armor", "Bitmap", "Avail. Date", "Upgrade To", "Notes"};
  
  // Store the list directly from the db
  private Vector<ShipClass>scInfoList;

  // what class is selected (!= -1 means ui is showing)
  private int currClassSelected = -1;
  
  // A handle to the database for lookups
  private InMemoryDB theInMemDB;

  // The column numbers for some of the columns used in various algorithms
  private final int TABLECOL_ID             = 0;
  /**
   * These indices must match both the order of colHeaders and the switch in getValueAt, because
   * the comparators, row filter, column widths and hidden-column sets all reach columns through
   * them.
   */
  private final int TABLECOL_NAME           = 1;
  private final int TABLECOL_TYPE           = 2;
  private final int TABLECOL_NATION         = 3;
  private final int TABLECOL_SHIPS          = 4;
  private final int TABLECOL_HEXDAY         = 8;
  private final int TABLECOL_ENDURANCE      = 9;
  private final int TABLECOL_RANGE          = 11;
  private final int TABLECOL_FUELEFF        = 12;
  private final int TABLECOL_FUELDAY        = 13;
  private final int TABLECOL_CARGOEFF       = 14;
  /**
   * Column 25 holds an availability string of the form month/year, which the sorter orders with
   * the custom comparator in the constructor.
   */
  private final int TABLECOL_AVAIL          = 25;
  private final int TABLECOL_NOTE           = 27;
  
  // constants for dealing with filters
  private final String NATIONFILTER_ALL    = "All"; 
  /**
   * All three combos use the same All text, and actionPerformed treats all three being set to it
   * as no filter at all.
   */
  private final String CLASSFILTER_ALL     = "All";
  /**
   * The row filter matches these group labels by prefix tests on the type string, not by equality
   * with the label.
   */
  private final String CLASSFILTER_CVCVLCVE        = "CV/CVL/CVE";
  private final String CLASSFILTER_BBBC            = "BB/BC";
  private final String CLASSFILTER_CA              = "CA/CL/CLAA/CS";
  private final String CLASSFILTER_DD              = "DD/DE";
  private final String CLASSFILTER_PC              = "Patrol";
  private final String CLASSFILTER_AOTK            = "AO/TK";
  private final String CLASSFILTER_TENDER          = "Tender";
  private final String CLASSFILTER_AP              = "AP type";
  private final String CLASSFILTER_AK              = "AK type";
  /**
   * With Available selected, a row is kept only if its class's availability month and year are not
   * after the current turn.
   */
  private final String SPECIALFILTER_ALL = "All";
  private final String SPECIALFILTER_AVAIL = "Available";
  
  // The constructor
  public ShipClassPanel(InMemoryDB theDB) {
    // create the top level panel
    thePanel = new JPanel();
    // PAGE_AXIS stacks the filter bar above the split pane, in the order they are added at the end
    // of the constructor.
    thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
    // The model below reads this field on every call, so the table shows whatever the vector holds
    // when it repaints; a change in its size should be followed by Refresh.
    scInfoList = theDB.GetShipClassList();
    theInMemDB = theDB;

    //Create a table with a sorter.
    TableModel theTableModel = new AbstractTableModel() {
      public static final long serialVersionUID = 0L;

      @Override
      public String getColumnName(int col) {
        return colHeaders[col];
      }

      // The 28 columns, as defined earlier
      @Override
      public int getColumnCount() {
        // The column count comes from colHeaders, so the headers, the count and the getValueAt
        // switch must be kept in step.
        return colHeaders.length;
      }

      // We set this based on the number of items in the list, so it can change
      @Override
      public int getRowCount() {
        return scInfoList.size();
      }

      @Override
      public Object getValueAt(int row, int col) {
        // Each column index maps to one ShipClass getter, following the colHeaders order; an index
        // outside 0 to 27 yields the text unknown.
        switch (col) {
          case 0:
            return scInfoList.elementAt(row).GetID();
          case 1:
            return scInfoList.elementAt(row).GetName();
          case 2:
            return scInfoList.elementAt(row).GetTypeString();
          case 3:
            return scInfoList.elementAt(row).GetNationString();
          case 4:
            // Formats the active and delayed counts as active, a space, then delayed in
            // parentheses; for example, 4 active and 2 delayed gives 4 (2), and the comparator set
            // on TABLECOL_SHIPS parses this exact shape back.
            return scInfoList.elementAt(row).GetActiveShipCount() + " (" + scInfoList.elementAt(row).GetDelayShipCount() + ")";
          case 5:
            return scInfoList.elementAt(row).GetMaxSpeed();
          case 6:
            return scInfoList.elementAt(row).GetCruiseSpeed();
          case 7:
            return scInfoList.elementAt(row).GetManSpeed();
          case 8:
            return scInfoList.elementAt(row).GetShipDailyHexMovementMissionSpeed();
          case 9:
            return scInfoList.elementAt(row).GetEndurance();
          case 10:
            return scInfoList.elementAt(row).GetFuel();
          case 11:
            return scInfoList.elementAt(row).GetShipRangeMissionSpeed();
          case 12:
            return scInfoList.elementAt(row).GetShipFuelPerHex();
          case 13:
            return scInfoList.elementAt(row).GetShipDailyFuelUse();
          case 14:
            return scInfoList.elementAt(row).GetCargoPerHex();      // cargo per hex
          case 15:
            return scInfoList.elementAt(row).GetTonnage();
          case 16:
            return scInfoList.elementAt(row).GetCapacity();
          case 17:
            return scInfoList.elementAt(row).GetTroopCapacity();
          case 18:
            return scInfoList.elementAt(row).GetCargoCapacity();
          case 19:
            return scInfoList.elementAt(row).GetLiquidCapacity();
          case 20:
            return scInfoList.elementAt(row).GetDurability();
          case 21:
            return scInfoList.elementAt(row).GetBeltArmor();
          case 22:
            return scInfoList.elementAt(row).GetDeckArmor();
          case 23:
            return scInfoList.elementAt(row).GetTowerArmor();
          case 24:
            return scInfoList.elementAt(row).GetBitmap();
          case 25:
            return scInfoList.elementAt(row).GetAvailable();
          case 26:
            return scInfoList.elementAt(row).GetUpgrade();
          case 27:
            return scInfoList.elementAt(row).GetNotes();
          default:
            return "unknown";
        }
      }

      @Override
      public boolean isCellEditable(int row, int col) {
        // notes is the only editable field
        if (col == TABLECOL_NOTE) {
          return true;
        } else {
          return false;
        }
      }

      @Override
      public void setValueAt(Object value, int row, int col) {
        // Only the notes column is written back. The new text goes to the database through
        // SetShipClassNotes, then fireTableCellUpdated makes the table repaint the cell from
        // getValueAt. JTable passes a model row here, so it addresses scInfoList directly.
        if (col == TABLECOL_NOTE) {
          theInMemDB.SetShipClassNotes(scInfoList.elementAt(row), (String) value); 
          fireTableCellUpdated(row, col);
        }
      }
      
      @Override
      public Class<?>getColumnClass(int col) {
        Class<?> retValue;
        
        // The ID and columns 15 to 23 (Tonnage through Tower Armor) are declared Integer, so the
        // sorter orders them numerically rather than as text.
        if (col == TABLECOL_ID || (col >= 15 && col <= 23)) {
          retValue = Integer.class;
        } else if (col == TABLECOL_NOTE) {
          retValue = String.class;
        } else if (col >= 0 && col < getColumnCount() && getRowCount() > 0) {
          retValue = getValueAt(0, col).getClass();
        } else {
          retValue = Object.class;
        }
        return retValue;
      }
    };

    // Now that we have the TableModel defined, let's create the table, add it to the pane
    theTable = new JTable(theTableModel);
    JScrollPane scrollPane = new JScrollPane(theTable);

    // we need to set some of the columns' size before using the table.
    theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Single selection lets the listener treat the minimum selection index as the one selected
    // row.
    theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //Ask to be notified of selection changes.
    ListSelectionModel rowSM = theTable.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) return;

        // Adjusting events are skipped above, so the detail pane is refilled once per completed
        // selection change rather than on each step of a drag.
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
          currClassSelected = -1;
          // hide detail panel
          theDetailPanelContents.setVisible(false);
          theDetailPanelContents.validate();
        } else {
          //Find out which indexes are selected.
          int selectedRow = lsm.getMinSelectionIndex();
          // we could have a sort applied that rearranged the visual
          selectedRow = theTable.convertRowIndexToModel(selectedRow);
          // Any value other than -1 here must be a valid index into scInfoList, since
          // ShowSelectedClass reads it without checking.
          currClassSelected = selectedRow;
          ShowSelectedClass();
          
          // show detail panel
          theDetailPanelContents.setVisible(true);
          theDetailPanelContents.validate();
        }
      }
    });

    // Set the sorter
    sorter = new TableRowSorter<TableModel>(theTableModel);
    // The sorter is shared: header clicks sort through it, actionPerformed installs row filters on
    // it, and ExportToCSV asks it which model rows are still visible.
    theTable.setRowSorter(sorter);
      
    // Set the column widths
    TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_ID);
    // Widths are preferred sizes in pixels; columns not listed keep the JTable default.
    co.setPreferredWidth(45);

    co = theTable.getColumnModel().getColumn(TABLECOL_NAME);
    co.setPreferredWidth(125);

    co = theTable.getColumnModel().getColumn(TABLECOL_TYPE);
    co.setPreferredWidth(60);

    co = theTable.getColumnModel().getColumn(TABLECOL_SHIPS);
    co.setPreferredWidth(70);

    // Column 6 is Cruise Speed.
    co = theTable.getColumnModel().getColumn(6);
    co.setPreferredWidth(80);

    co = theTable.getColumnModel().getColumn(TABLECOL_HEXDAY);
    co.setPreferredWidth(70);

    co = theTable.getColumnModel().getColumn(TABLECOL_ENDURANCE);
    co.setPreferredWidth(50);

    co = theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF);
    co.setPreferredWidth(55);

    co = theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF);
    co.setPreferredWidth(75);

    // TABLECOL_CARGOEFF+4, +5 and +6 are columns 18, 19 and 20: Cargo Cap, Liquid Cap and
    // Durability.
    co = theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF+4);
    co.setPreferredWidth(65);

    co = theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF+5);
    co.setPreferredWidth(70);

    co = theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF+6);
    co.setPreferredWidth(75);

    co = theTable.getColumnModel().getColumn(TABLECOL_NOTE);
    noteText = new JTextField();
    // Notes are edited in a plain text field; no other column can reach this editor, because
    // isCellEditable allows only the notes column.
    co.setCellEditor(new DefaultCellEditor(noteText));
    co.setPreferredWidth(170);

    // Parses month/year into year*100+month so the column sorts by date rather than as text. For
    // example, 12/1941 gives 194112 and 3/1942 gives 194203, so December 1941 sorts first. A value
    // without a slash, or with non-numeric parts, throws from substring or Integer.valueOf.
    sorter.setComparator(TABLECOL_AVAIL, new Comparator<String>() {
      @Override
      public int compare (String o1, String o2) {
        int c1y = o1.indexOf('/');
        int c1mon = Integer.valueOf(o1.substring(0,c1y));
        int c1yr = Integer.valueOf(o1.substring(c1y+1));
        int v1 = c1yr*100 + c1mon;
        
        int c2y = o2.indexOf('/');
        int c2mon = Integer.valueOf(o2.substring(0,c2y));
        int c2yr = Integer.valueOf(o2.substring(c2y+1));
        int v2 = c2yr*100 + c2mon;
        // The encoded values stay near 200000 for four-digit years, so their difference cannot
        // overflow an int.
        return v1-v2;
      }
    });
    
    // Orders the Ships (D) strings by active count, then by delayed count: 4 (2) sorts before 4
    // (5), and both sort before 10 (0), which plain text order would place first.
    sorter.setComparator(TABLECOL_SHIPS, new Comparator<String> () {
      @Override
      public int compare(String o1, String o2) {
        int p1 = o1.indexOf('(');
        int p2 = o2.indexOf('(');

        int o1a = 0,o2a = 0,o1s = 0,o2s = 0;
        
        // p1-1 drops the space before the parenthesis, and length()-1 drops the closing one; in 12
        // (3) the parenthesis is at index 3, giving 12 and 3. A string with no parenthesis is read
        // as an active count with zero delayed.
        if (p1 != -1) {
          o1a = Integer.valueOf(o1.substring(0,p1-1));
          o1s = Integer.valueOf(o1.substring(p1+1,o1.length()-1));
        } else {
          o1a = Integer.valueOf(o1);
        }
        if (p2 != -1) {
          o2a = Integer.valueOf(o2.substring(0,p2-1));
          o2s = Integer.valueOf(o2.substring(p2+1,o2.length()-1));
        } else {
          o2a = Integer.valueOf(o2);
        }
        // Delayed counts only break ties between equal active counts.
        if (o1a == o2a) {
          return o1s == o2s ? 0 : o1s < o2s ? -1 : 1;
        } else {
          return o1a == o2a ? 0 : o1a < o2a ? -1 : 1;
        }
      }
    });

    // create the detail panel
    theDetailPanel = new JPanel();
    Dimension minimumSize = new Dimension(100, 50);
    theDetailPanel.setMinimumSize(minimumSize);
    JScrollPane detailScrollPane = new JScrollPane(theDetailPanel);

    // and the panel to hold the detail contents
    theDetailPanelContents = new JPanel();
    theDetailPanelContents.setLayout(new BoxLayout(theDetailPanelContents, BoxLayout.PAGE_AXIS));
    theDetailPanel.add(theDetailPanelContents);
    // The contents stay hidden until a row is selected, so the placeholder values are never shown.
    theDetailPanelContents.setVisible(false);

    // Set up the top half for the pertinent details
    JPanel topPart = new JPanel();
    // LINE_AXIS puts the class image on the left and the GroupLayout grid of class values to its
    // right.
    topPart.setLayout(new BoxLayout(topPart, BoxLayout.LINE_AXIS));
    topPart.setAlignmentX(Component.LEFT_ALIGNMENT);
    theDetailPanelContents.add(topPart);

    // the left item is the image
    theSelectedImage = new JLabel();
    // ShowSelectedClass fills this label with the class bitmap, or clears it when the file cannot
    // be read.
    topPart.add(theSelectedImage);
    
    // following that is a bit of space
    topPart.add(Box.createRigidArea(new Dimension(5,0)));

    // all of the rest is in a RHS panel
    JPanel rhs = new JPanel();
    GroupLayout rhsLayout = new GroupLayout(rhs);
    rhs.setLayout(rhsLayout);
    rhsLayout.setAutoCreateGaps(true);
    rhsLayout.setAutoCreateContainerGaps(true);
    topPart.add(rhs);
    
    // Set up the bottom part for the weapons
    JPanel bottomPart = new JPanel();
    GroupLayout bottomLayout = new GroupLayout(bottomPart);
    theDetailPanelContents.add(bottomPart);
    bottomPart.setLayout(bottomLayout);
    bottomPart.setAlignmentX(Component.LEFT_ALIGNMENT);
    // Automatic gaps are off here so the weapon columns sit close together; spacing comes only
    // from the explicit unrelated gaps placed between column groups.
    bottomLayout.setAutoCreateGaps(false);
    bottomLayout.setAutoCreateContainerGaps(false);
    
    // a bunch of labels to populate things
    JLabel idLabel = new JLabel("ID:");
    // Caption labels keep the default label font; vfont is its plain variant, used for the values
    // so they stand apart from the captions.
    Font cfont = idLabel.getFont(); 
    Font vfont = cfont.deriveFont(Font.PLAIN);
    
    // xx is only a placeholder until ShowSelectedClass runs.
    theSelectedClassID = new JLabel("xx");
    theSelectedClassID.setFont(vfont);
    
    JLabel cnameLabel = new JLabel("Name:");
    theSelectedClassName = new JLabel("xx");
    theSelectedClassName.setFont(vfont);
    JLabel ctypeLabel = new JLabel("Type:");
    theSelectedClassType = new JLabel("xx");
    theSelectedClassType.setFont(vfont);
    JLabel maxSpdLabel = new JLabel("Max Speed:");
    theSelectedMaxSpeed = new JLabel("xx");
    theSelectedMaxSpeed.setFont(vfont);
    JLabel crsSpdLabel = new JLabel("Cruise Speed:");
    theSelectedCrsSpeed = new JLabel("xx");
    theSelectedCrsSpeed.setFont(vfont);
    JLabel manSpdLabel = new JLabel("Manuever Speed:");
    theSelectedManSpeed = new JLabel("xx");
    theSelectedManSpeed.setFont(vfont);
    JLabel endLabel = new JLabel("Endurance:");
    theSelectedEndurance = new JLabel("xx");
    theSelectedEndurance.setFont(vfont);
    JLabel fuelLabel = new JLabel("Fuel:");
    theSelectedFuel = new JLabel("xx");
    theSelectedFuel.setFont(vfont);
    JLabel durLabel = new JLabel("Durability:");
    theSelectedDurability = new JLabel("xx");
    theSelectedDurability.setFont(vfont);
    JLabel beltArmLabel = new JLabel("Belt Armor:");
    theSelectedBeltArmor = new JLabel("xx");
    theSelectedBeltArmor.setFont(vfont);
    JLabel deckArmLabel = new JLabel("Deck Armor:");
    theSelectedDeckArmor = new JLabel("xx");
    theSelectedDeckArmor.setFont(vfont);
    JLabel towerArmLabel = new JLabel("Tower Armor:");
    theSelectedTowerArmor = new JLabel("xx");
    theSelectedTowerArmor.setFont(vfont);
    JLabel capacityLabel = new JLabel("Air Cap:");
    theSelectedAirCapacity = new JLabel("xx");
    theSelectedAirCapacity.setFont(vfont);
    JLabel availLabel = new JLabel("Available:");
    theSelectedAvailDate = new JLabel("xx");
    theSelectedAvailDate.setFont(vfont);
    JLabel upgradeLabel = new JLabel("Upgrade To:");
    theSelectedUpgrade = new JLabel("xx");
    theSelectedUpgrade.setFont(vfont);
    
    // create a mag icon
    URL magnifierURL = ShipClassPanel.class.getResource("images/magnifier.gif");
    ImageIcon magnifierIcon = new ImageIcon(magnifierURL);
    theSelectedMagIcon = new JLabel(magnifierIcon);
    
    // tonnage, capacity and conversion
    JLabel tonnageLabel = new JLabel("Tonnage:");
    theSelectedTonnage = new JLabel("xx");
    theSelectedTonnage.setFont(vfont);
    JLabel capLabel = new JLabel("Capacity (T/C/L):");
    theSelectedCapacity = new JLabel("xx");
    theSelectedCapacity.setFont(vfont);
    JLabel convertLabel = new JLabel("Class Convert To:");
    theSelectedConvert = new JLabel("xx");
    theSelectedConvert.setFont(vfont);
    
    // more labels - for the weapon details
    JLabel devLabel = new JLabel("Device");
    theSelectedWeaponDevice = new JLabel("xx");
    theSelectedWeaponDevice.setFont(vfont);
    JLabel numLabel = new JLabel("Num");
    theSelectedWeaponNum = new JLabel("xx");
    theSelectedWeaponNum.setFont(vfont);
    JLabel faceLabel = new JLabel("Face");
    theSelectedWeaponFace = new JLabel("xx");
    theSelectedWeaponFace.setFont(vfont);
    JLabel mountLabel = new JLabel("Mount");
    theSelectedWeaponMount = new JLabel("xx");
    theSelectedWeaponMount.setFont(vfont);
    JLabel armorLabel = new JLabel("Armor");
    theSelectedWeaponArmor = new JLabel("xx");
    theSelectedWeaponArmor.setFont(vfont);
    JLabel rangeLabel = new JLabel("Range");
    theSelectedWeaponRange = new JLabel("xx");
    theSelectedWeaponRange.setFont(vfont);
    JLabel penLabel = new JLabel("Pen");
    theSelectedWeaponPen = new JLabel("xx");
    theSelectedWeaponPen.setFont(vfont);
    JLabel ammoLabel = new JLabel("Ammo");
    theSelectedWeaponAmmo = new JLabel("xx");
    theSelectedWeaponAmmo.setFont(vfont);
    
    // build rhs panel for class info
    rhsLayout.setHorizontalGroup(
      rhsLayout.createSequentialGroup()
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(idLabel)
          .addComponent(maxSpdLabel)
          .addComponent(endLabel)
          .addComponent(beltArmLabel)
          .addComponent(capacityLabel)
          .addComponent(tonnageLabel))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
          .addComponent(theSelectedClassID, 0, 40, 40)
          .addComponent(theSelectedMaxSpeed, 0, 40, 40)
          .addComponent(theSelectedEndurance, 0, 40, 40)
          .addComponent(theSelectedBeltArmor, 0, 40, 40)
          .addComponent(theSelectedAirCapacity, 0, 40, 40)
          .addComponent(theSelectedTonnage, 0, 40, 40))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
          .addComponent(ctypeLabel)
          .addComponent(crsSpdLabel)
          .addComponent(fuelLabel)
          .addComponent(deckArmLabel)
          .addComponent(availLabel)
          .addComponent(capLabel))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
          .addComponent(theSelectedClassType, 0, 60, 60)
          .addComponent(theSelectedCrsSpeed, 0, 60, 60)
          .addComponent(theSelectedFuel, 0, 60, 60)
          .addComponent(theSelectedDeckArmor, 0, 60, 60)
          .addComponent(theSelectedAvailDate, 0, 60, 60)
          .addComponent(theSelectedCapacity))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(cnameLabel)
          .addComponent(manSpdLabel)
          .addComponent(durLabel)
          .addComponent(towerArmLabel)
          .addComponent(upgradeLabel)
          .addComponent(convertLabel))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
          .addComponent(theSelectedClassName, 0, 130, 130)
          .addComponent(theSelectedManSpeed, 0, 130, 130)
          .addComponent(theSelectedDurability, 0, 130, 130)
          .addComponent(theSelectedTowerArmor, 0, 130, 130)
          .addComponent(theSelectedUpgrade, 0, 60, 60)
          .addComponent(theSelectedConvert, 0, 130, 130))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
          .addComponent(theSelectedMagIcon)
          )
    );
    // The horizontal group lays out three caption/value column pairs, with captions right-aligned
    // and values capped at 40, 60 or 130 pixels, plus a last column for the magnifier. The
    // vertical group makes six baseline-aligned rows, each taking one pair from every column pair,
    // with the magnifier beside Upgrade To. Any component added here must appear in both groups,
    // or GroupLayout fails at layout time.
    rhsLayout.setVerticalGroup(
      rhsLayout.createSequentialGroup()
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(idLabel)
          .addComponent(theSelectedClassID)
          .addComponent(ctypeLabel)
          .addComponent(theSelectedClassType)
          .addComponent(cnameLabel)
          .addComponent(theSelectedClassName))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(maxSpdLabel)
          .addComponent(theSelectedMaxSpeed)
          .addComponent(crsSpdLabel)
          .addComponent(theSelectedCrsSpeed)
          .addComponent(manSpdLabel)
          .addComponent(theSelectedManSpeed))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(endLabel)
          .addComponent(theSelectedEndurance)
          .addComponent(fuelLabel)
          .addComponent(theSelectedFuel)
          .addComponent(durLabel)
          .addComponent(theSelectedDurability))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(beltArmLabel)
          .addComponent(theSelectedBeltArmor)
          .addComponent(deckArmLabel)
          .addComponent(theSelectedDeckArmor)
          .addComponent(towerArmLabel)
          .addComponent(theSelectedTowerArmor))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(capacityLabel)
          .addComponent(theSelectedAirCapacity)
          .addComponent(availLabel)
          .addComponent(theSelectedAvailDate)
          .addComponent(upgradeLabel)
          .addComponent(theSelectedUpgrade)
          .addComponent(theSelectedMagIcon))
        .addGroup(rhsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(tonnageLabel)
          .addComponent(theSelectedTonnage)
          .addComponent(capLabel)
          .addComponent(theSelectedCapacity)
          .addComponent(convertLabel)
          .addComponent(theSelectedConvert))
        );
    
    // build horiz group for the weapon details
    bottomLayout.setHorizontalGroup(
      bottomLayout.createSequentialGroup()
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
          .addComponent(devLabel, 0,150,150)
          .addComponent(theSelectedWeaponDevice, 0,150,150))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(numLabel)
          .addComponent(theSelectedWeaponNum))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(faceLabel)
          .addComponent(theSelectedWeaponFace))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(mountLabel)
          .addComponent(theSelectedWeaponMount))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(armorLabel)
          .addComponent(theSelectedWeaponArmor))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(rangeLabel, 0,50,50)
          .addComponent(theSelectedWeaponRange, 0,50,50))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(penLabel)
          .addComponent(theSelectedWeaponPen))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING,false)
          .addComponent(ammoLabel)
          .addComponent(theSelectedWeaponAmmo))
    );
    // The weapon captions share one baseline row, and the eight multi-line HTML value labels share
    // the row below, top-aligned, so line n of each label describes the same weapon.
    bottomLayout.setVerticalGroup(
      bottomLayout.createSequentialGroup()
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE,false)
          .addComponent(devLabel)
          .addComponent(numLabel)
          .addComponent(faceLabel)
          .addComponent(mountLabel)
          .addComponent(armorLabel)
          .addComponent(rangeLabel)
          .addComponent(penLabel)
          .addComponent(ammoLabel))
        .addGroup(bottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING,false)
          .addComponent(theSelectedWeaponDevice)
          .addComponent(theSelectedWeaponNum)
          .addComponent(theSelectedWeaponFace)
          .addComponent(theSelectedWeaponMount)
          .addComponent(theSelectedWeaponArmor)
          .addComponent(theSelectedWeaponRange)
          .addComponent(theSelectedWeaponPen)
          .addComponent(theSelectedWeaponAmmo))
    );

    // Create a split pane with the two scroll panes in it.
    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, detailScrollPane);
    // The table scroll pane is the top half and the detail scroll pane the bottom; the one-touch
    // arrows collapse either side.
    splitPane.setOneTouchExpandable(true);

    // create the filter combos
    JPanel filterPane = new JPanel();
    filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
    filterPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);

    JLabel filterLabel = new JLabel("Filter:");
    filterPane.add(filterLabel);
    filterPane.add(Box.createRigidArea(new Dimension(10,0)));
    JLabel nationFiltLabel = new JLabel("Nation:");
    filterPane.add(nationFiltLabel);
    filterPane.add(Box.createRigidArea(new Dimension(3,0)));
    nationFilter = new JComboBox<String>();
    filterPane.add(nationFilter);
    // Maximum sizes stop BoxLayout from stretching the combos across the whole bar.
    nationFilter.setMaximumSize(new Dimension(100,25));
    // PopulateCombos fills the combos only after this listener is attached; actionPerformed
    // handles a combo that has no selection yet by clearing the filter.
    nationFilter.addActionListener(this);
    filterPane.add(Box.createRigidArea(new Dimension(10,0)));
    JLabel classFiltLabel = new JLabel("Class:");
    filterPane.add(classFiltLabel);
    filterPane.add(Box.createRigidArea(new Dimension(3,0)));
    classFilter = new JComboBox<String>();
    filterPane.add(classFilter);
    classFilter.setMaximumSize(new Dimension(120,25));
    classFilter.addActionListener(this);
    
    filterPane.add(Box.createRigidArea(new Dimension(10,0)));
    JLabel specialFiltLabel = new JLabel("Special:");
    filterPane.add(specialFiltLabel);
    filterPane.add(Box.createRigidArea(new Dimension(3,0)));
    specialFilter = new JComboBox<String>();
    filterPane.add(specialFilter);
    specialFilter.setMaximumSize(new Dimension(120,25));
    specialFilter.addActionListener(this);
    
    // add the show radio buttons
    filterPane.add(Box.createRigidArea(new Dimension(10,0)));
    JLabel showTitle = new JLabel("Show:");
    filterPane.add(showTitle);
    
    normalButton = new JRadioButton("Normal");
    normalButton.setFont(vfont);
    normalButton.setSelected(true);
    // Action commands are set, but actionPerformed tells the buttons apart by event source.
    normalButton.setActionCommand("Normal");
    normalButton.addActionListener(this);
    filterPane.add(normalButton);
    cargoButton = new JRadioButton("Fuel & Cargo Efficiency");
    cargoButton.setMaximumSize(new Dimension(300,25));
    cargoButton.setFont(vfont);
    cargoButton.setActionCommand("Cargo");
    cargoButton.addActionListener(this);
    filterPane.add(cargoButton);

    // The group keeps the two display modes mutually exclusive.
    ButtonGroup showBG = new ButtonGroup();
    showBG.add(normalButton);
    showBG.add(cargoButton);

    // we have to do a little trick for the top of the pane stuff so the default sizes are right and they resize the right way
    thePanel.addComponentListener(new ComponentListener() {
      public void componentShown(ComponentEvent event) {
      }

      public void componentHidden(ComponentEvent event) {
      }

      public void componentMoved(ComponentEvent event) {
      }

      // On each resize the table's viewport is sized to the panel less 30 pixels of width and 60
      // of height, leaving room for the filter bar. The detail pane asks for the same width and a
      // fixed 300 pixels of height. For example, a 1000x700 panel gives a 970x640 table viewport
      // and a 970x300 detail pane.
      public void componentResized(ComponentEvent evt) {
        Component c = (Component)evt.getSource();
        // Get new size
        Dimension newSize = c.getSize();
        double newWidth = newSize.getWidth();
        double newHeight = newSize.getHeight();
        
        // now adjust
        // The table should allow room for the filter bar above it
        newSize.setSize (newWidth-30, newHeight-60);    
        theTable.setPreferredScrollableViewportSize(newSize);
        theTable.revalidate();
          
        newSize.setSize (newWidth-30, 300);
        detailScrollPane.setPreferredSize(newSize);
        detailScrollPane.revalidate();
      }
    });
      
    // add them in
    thePanel.add(filterPane);
    thePanel.add(splitPane);
    
    // hide the lesser columns, then populate the filter combos
    ShowNormal();
    // The combos are filled last, after the table, sorter and listeners exist, because filling
    // them can reach actionPerformed, which uses the sorter.
    PopulateCombos();
  }
  
  // When a class is selected, here's where we fill in the top part of the UI
  private void ShowSelectedClass() {
    // Requires currClassSelected to be a valid model index into scInfoList; the selection listener
    // sets it before calling this method.
    ShipClass sc = scInfoList.elementAt(currClassSelected);

    theSelectedClassID.setText(String.valueOf(sc.GetID()));
    theSelectedClassName.setText(sc.GetName());
    theSelectedClassType.setText(sc.GetTypeString());
    theSelectedMaxSpeed.setText(String.valueOf(sc.GetMaxSpeed()));
    theSelectedCrsSpeed.setText(String.valueOf(sc.GetCruiseSpeed()));
    theSelectedManSpeed.setText(String.valueOf(sc.GetManSpeed()));
    theSelectedEndurance.setText(String.valueOf(sc.GetEndurance()));
    theSelectedFuel.setText(String.valueOf(sc.GetFuel()));
    theSelectedDurability.setText(String.valueOf(sc.GetDurability()));
    theSelectedBeltArmor.setText(String.valueOf(sc.GetBeltArmor()));
    theSelectedDeckArmor.setText(String.valueOf(sc.GetDeckArmor()));
    theSelectedTowerArmor.setText(String.valueOf(sc.GetTowerArmor()));
    theSelectedAirCapacity.setText(String.valueOf(sc.GetCapacity()));
    theSelectedAvailDate.setText(sc.GetAvailable());
    theSelectedUpgrade.setText(String.valueOf(sc.GetUpgrade()));
    
    theSelectedTonnage.setText(String.valueOf(sc.GetTonnage()));
    // Troop, cargo and liquid capacity are joined by slashes; for example, 100, 2000 and 0 give
    // 100/2000/0.
    theSelectedCapacity.setText(new StringBuilder().append(String.valueOf(sc.GetTroopCapacity())).append("/").append(String.valueOf(sc.GetCargoCapacity())).append("/").append(String.valueOf(sc.GetLiquidCapacity())).toString());
    theSelectedConvert.setText(getConvert(sc));
    
    // The html wrapper makes Swing render the comparison text as HTML in the tooltip.
    String upString = "<html>" + sc.GetUpgradeComparison(theInMemDB) + "</html>";
    theSelectedMagIcon.setToolTipText(upString);
    
    // open the image and store it in the image part
    Properties prop = theInMemDB.GetProperties();
    // The art directory is appended to the configured base directory, and the bitmap filename is
    // resolved inside it.
    String dir = prop.GetDirectory() + Properties.ART_DIRECTORY;
    String bmName = sc.GetBitmapFilename();
    File theImageFile = new File(dir, bmName);
    try {
      // If the read throws, a warning is printed and the label is left without an image.
      BufferedImage image = ImageIO.read(theImageFile);
      ImageIcon icon = new ImageIcon(image);
      theSelectedImage.setIcon(icon);
    } catch (IOException e) {
      theSelectedImage.setIcon(null);
      System.out.println("WARNING: Unable to open bitmap file <" + theImageFile.getName() + ">");
    }
    
    // flush the weapons field and start adding them
    Vector<ShipClassWeapon> weaponList = sc.GetWeaponList();
    // Each weapon adds one line, ended by br, to each of the eight strings, so the labels set
    // below line up row by row; with no weapons, each label gets an empty html block.
    String weaponNameString = "<html>";
    String weaponNumString = "<html>";
    String weaponFaceString = "<html>";
    String weaponMountString = "<html>";
    String weaponArmorString = "<html>";
    String weaponRangeString = "<html>";
    String weaponPenString = "<html>";
    String weaponAmmoString = "<html>";
    // Each weapon's device is looked up by ID through theInMemDB for its name, range and
    // penetration; count, facing, mount, armor and ammo come from the mount entry itself.
    for (int w = 0; w < weaponList.size(); w++) {
      int weaponID = weaponList.elementAt(w).GetWeaponID();
      Device weapon = theInMemDB.GetDevice(weaponID);
      weaponNameString = weaponNameString + weapon.GetName() + "<br>";

      weaponNumString = weaponNumString + "x" + weaponList.elementAt(w).GetWeaponNum() + "<br>";
      
      weaponFaceString = weaponFaceString + weaponList.elementAt(w).GetWeaponFaceString() + "<br>";
      
      // The mount column shows the GetWeaponTurret value in parentheses.
      weaponMountString = weaponMountString + "(" + weaponList.elementAt(w).GetWeaponTurret() + ")<br>";
      
      weaponArmorString = weaponArmorString + weaponList.elementAt(w).GetWeaponArmor() + "<br>";
      
      // A range of 0 prints NA; otherwise ,000 is appended, so a range of 18 shows as 18,000.
      if (weapon.GetRange() == 0) {
        weaponRangeString = weaponRangeString + "NA<br>";
      } else {
        weaponRangeString = weaponRangeString + weapon.GetRange() + ",000<br>";
      }
      // Penetration and ammo both show NA when the mount's ammo is 0, whatever the device's
      // penetration value.
      if (weaponList.elementAt(w).GetWeaponAmmo() == 0) {
        weaponPenString = weaponPenString + "NA<br>";
      } else {
        weaponPenString = weaponPenString + weapon.GetPenetration() + "<br>";
      }
      if (weaponList.elementAt(w).GetWeaponAmmo() == 0) {
        weaponAmmoString = weaponAmmoString + "NA<br>";
      } else {
        weaponAmmoString = weaponAmmoString + weaponList.elementAt(w).GetWeaponAmmo() + "<br>";
      }
    }
    weaponNameString = weaponNameString + "</html>";
    weaponNumString = weaponNumString + "</html>";
    weaponFaceString = weaponFaceString + "</html>";
    weaponMountString = weaponMountString + "</html>";
    weaponArmorString = weaponArmorString + "</html>";
    weaponRangeString = weaponRangeString + "</html>";
    weaponPenString = weaponPenString + "</html>";
    weaponAmmoString = weaponAmmoString + "</html>";
    theSelectedWeaponDevice.setText(weaponNameString);
    theSelectedWeaponNum.setText(weaponNumString);
    theSelectedWeaponFace.setText(weaponFaceString);
    theSelectedWeaponMount.setText(weaponMountString);
    theSelectedWeaponArmor.setText(weaponArmorString);
    theSelectedWeaponRange.setText(weaponRangeString);
    theSelectedWeaponPen.setText(weaponPenString);
    theSelectedWeaponAmmo.setText(weaponAmmoString);
  }

  /**
   * Returns none unless the class has a nonzero convert set and is marked CONVERT_FROM or
   * CONVERT_BOTH. Otherwise it scans every class from the database and collects the type strings
   * of those that share the convert set and are marked CONVERT_TO or CONVERT_BOTH, each followed
   * by a space. The result is empty if none match, and a CONVERT_BOTH class matches itself when it
   * is in that list.
   */
  private String getConvert(ShipClass sc) {
    String retVal = "";

    if (sc.GetClassConvertSet() != 0 && (sc.GetSpecialAttribute() == Mappings.CONVERT_FROM || sc.GetSpecialAttribute() == Mappings.CONVERT_BOTH)) {
      // find any others that can convert and list them
      Vector<ShipClass> classInfoList = theInMemDB.GetShipClassList();
      Iterator<ShipClass> classIt = classInfoList.iterator();
      while (classIt.hasNext()) {
        ShipClass aClass = classIt.next();
        if (sc.GetClassConvertSet() == aClass.GetClassConvertSet() && (aClass.GetSpecialAttribute() == Mappings.CONVERT_TO || aClass.GetSpecialAttribute() == Mappings.CONVERT_BOTH)) {
          // A type name repeats when several matching classes share the same type.
          retVal = retVal + Mappings.ClassTypeString(aClass.GetType()) + " ";
        }
      }
      return retVal;
    } else {
      return "none";
    }
  }
  
  // populate all the filter combos
  private void PopulateCombos() {
    // regular nation filter
    nationFilter.addItem(NATIONFILTER_ALL);
    // The nation entries must match the Nation column text, since the row filter compares the two
    // ignoring case.
    nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_IJNAVY));
    nationFilter.addItem(Mappings.NationalityString(Mappings.NATIONALITY_USNAVY));
    // The remaining nationalities follow in numeric order, from NATIONALITY_AUSTRALIAN up to but
    // not including NATIONALITY_MAXIMUM.
    for (int i = Mappings.NATIONALITY_AUSTRALIAN; i < Mappings.NATIONALITY_MAXIMUM; i++) {
      nationFilter.addItem(Mappings.NationalityString(i));
    }
    // regular class filter
    classFilter.addItem(CLASSFILTER_ALL);
    // Nine group entries follow All, and the row filter matches them by prefixes of the type
    // string.
    classFilter.addItem(CLASSFILTER_CVCVLCVE);
    classFilter.addItem(CLASSFILTER_BBBC);
    classFilter.addItem(CLASSFILTER_CA);
    classFilter.addItem(CLASSFILTER_DD);
    classFilter.addItem(CLASSFILTER_PC);
    classFilter.addItem(CLASSFILTER_AOTK);
    classFilter.addItem(CLASSFILTER_TENDER);
    classFilter.addItem(CLASSFILTER_AP);
    classFilter.addItem(CLASSFILTER_AK);
    // Every single type code from 1 to MAX_SHIPCLASS_TYPES inclusive follows; choosing one of
    // these reaches the exact-match test at the end of the class checks.
    for (int c = 1; c < Mappings.MAX_SHIPCLASS_TYPES+1; c++) {
      classFilter.addItem(Mappings.ClassTypeString(c));
    }
    // special filter
    specialFilter.addItem(SPECIALFILTER_ALL);
    specialFilter.addItem(SPECIALFILTER_AVAIL);
  }
  
  // display only normal stuff
  private void ShowNormal() {
    // Hides columns 12, 14, 8, 13 and 11 (Fuel/Hex, Cargo/(F/H), Hex/Day, Fuel/Day and
    // Range(Hex)); ShowCargo reopens the same five.
    hideColumn(theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF-2));
    hideColumn(theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF));
    hideColumn(theTable.getColumnModel().getColumn(TABLECOL_HEXDAY));
    hideColumn(theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF-1));
    hideColumn(theTable.getColumnModel().getColumn(TABLECOL_RANGE));
  }
  
  // display details of cargo etc
  private void ShowCargo() {
    // Reopens the five columns ShowNormal hides, at 65 or 80 pixels wide.
    showColumn(theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF-2),65);
    showColumn(theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF),80);
    showColumn(theTable.getColumnModel().getColumn(TABLECOL_HEXDAY),80);
    showColumn(theTable.getColumnModel().getColumn(TABLECOL_CARGOEFF-1),80);
    showColumn(theTable.getColumnModel().getColumn(TABLECOL_RANGE),80);
  }
  
  // The following two methods set a column's visibility.

  private void hideColumn(TableColumn co) {
    // Zero minimum, maximum and preferred widths hide the column without removing it from the
    // column model, so its index stays valid and it still appears in CSV exports.
    co.setMinWidth(0);
    co.setMaxWidth(0);
    co.setPreferredWidth(0);
  }

  private void showColumn(TableColumn co,int w) {
    // Restores a hidden column with w as both its minimum and preferred width and a 200-pixel
    // maximum.
    co.setMinWidth(w);
    co.setMaxWidth(200);
    co.setPreferredWidth(w);
  }

  // callbacks for the filters
  public void actionPerformed(ActionEvent e) {
    // The radio buttons only change which columns show; they return before any filter work,
    // leaving the current row filter as it is.
    if (e.getSource() == normalButton) {
      ShowNormal();
      return;
    } else if (e.getSource() == cargoButton) {
      ShowCargo();
      return;
    }

    String currentNationFilterValue = (String)nationFilter.getSelectedItem();
    String currentClassFilterValue = (String)classFilter.getSelectedItem();
    String currentSpecialFilterValue = (String)specialFilter.getSelectedItem();
    // A combo with no selection yet, which can happen while PopulateCombos is filling them, clears
    // the filter instead of building one.
    if (currentNationFilterValue == null || currentClassFilterValue == null || currentSpecialFilterValue == null) {
      sorter.setRowFilter(null);
    } else if (currentNationFilterValue.equals(NATIONFILTER_ALL) == true && currentClassFilterValue.equals(CLASSFILTER_ALL) == true && currentSpecialFilterValue.equals(SPECIALFILTER_ALL) == true) {
     sorter.setRowFilter(null);
    } else {
      // wow, this applies the filter being set to every row in the table to make sure it matches
      RowFilter<Object,Object> shipClassFilter = new RowFilter<Object,Object>() {
        @Override
        public boolean include(RowFilter.Entry<? extends Object,? extends Object> entry) {
          // include reads the combos' selections each time it runs, not the values read above. A
          // row is kept only when the nation, class and special tests all pass, and each test
          // defaults to passing.
          boolean nationPart = true;
          boolean classPart = true;
          boolean specialPart = true;
          String nationSetting = (String)nationFilter.getSelectedItem();
          String classSetting = (String)classFilter.getSelectedItem();
          String specialSetting = (String)specialFilter.getSelectedItem();
          
          if (nationSetting.equals(NATIONFILTER_ALL)) {
            nationPart = true;
          } else {
            // The nation test compares against the Nation column text, ignoring case.
            String nat = entry.getStringValue(TABLECOL_NATION);
            if (nationSetting.equalsIgnoreCase(nat)) {
              nationPart = true;
            } else {
              nationPart = false;
            }
          }

          if (classSetting.equals(CLASSFILTER_ALL)) {
            classPart = true;
          } else {
            // Group entries match by prefix, so one type can fall into several groups: AKE passes
            // both AK type and Tender, and any type starting with B passes BB/BC. Each test also
            // checks which group is selected, so only the chosen group's prefixes count.
            String cls = entry.getStringValue(TABLECOL_TYPE);
            if (classSetting.equals(CLASSFILTER_CVCVLCVE) && cls.startsWith("CV")) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_BBBC) && cls.startsWith("B")) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_CA) && (cls.startsWith("CA") || cls.startsWith("CL") || cls.startsWith("CS"))) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_DD) && (cls.startsWith("DD") || cls.startsWith("DE"))) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_PC) && (cls.startsWith("PC") || cls.startsWith("PG") || cls.startsWith("PB") || cls.startsWith("PF") ||
                                                               cls.startsWith("PT") || cls.startsWith("KV") || cls.startsWith("E") || cls.startsWith("YP") ||
                                                               cls.startsWith("HDML") || cls.startsWith("SC") || cls.startsWith("TB"))) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_AK) && (cls.equalsIgnoreCase("AK") || cls.startsWith("AKE") || cls.startsWith("AKL") || cls.startsWith("AKV") || 
                                                               cls.startsWith("XAK") || cls.startsWith("xAK") || cls.startsWith("AKA"))) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_AP) && (cls.startsWith("AP") || cls.startsWith("xAP") || cls.startsWith("APA") || cls.startsWith("AMC"))) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_AOTK) && (cls.startsWith("AO") || cls.startsWith("TK"))) {
              classPart = true;
            } else if (classSetting.equals(CLASSFILTER_TENDER) && (cls.startsWith("ACM") || cls.startsWith("AD") || cls.startsWith("AKE") || cls.startsWith("AVD") || 
                                                                   cls.startsWith("AGP") || cls.startsWith("AS") || cls.startsWith("AE") || cls.startsWith("ARD") ||
                                                                   cls.startsWith("AV"))) {
              classPart = true;
            } else if (classSetting.equals(cls)) {
              // This branch is reached for a single type chosen from the entries PopulateCombos
              // appends, and the type text must equal the selection exactly.
              classPart = true;
            } else {
              classPart = false;
            }
          }
          
          if (specialSetting.equals(SPECIALFILTER_ALL)) {
            specialPart = true;
          } else if (specialSetting.equals(SPECIALFILTER_AVAIL)) {
            // The class is looked up by the ID in column 0; if the lookup returns null,
            // specialPart stays true and the row is kept.
            ShipClass sc = theInMemDB.GetShipClass(Integer.parseInt(entry.getStringValue(TABLECOL_ID)));
            if (sc != null) {
              int m = sc.GetAvailableMonth();
              int y = sc.GetAvailableYear();
              int cm = theInMemDB.GetCurrentTurnMonth();
              int cy = theInMemDB.GetCurrentTurnYear();
              // A class counts as available when its year is before the current turn's year, or
              // the same year with a month no later. For example, an availability of 3/1942 is
              // kept on turn 3/1942 and dropped on turn 2/1942.
              if (y < cy) {
                specialPart = true;
              } else if (y > cy) {
                specialPart = false;
              } else { // same year
                if (m <= cm) {
                  specialPart = true;
                } else {
                  specialPart = false;
                }
              }
            }
          }
          
          if (nationPart && classPart && specialPart) {
            return true;
          } else {
            return false;
          }
        }
      };
      // Setting a new filter makes the sorter run include again on every model row.
      sorter.setRowFilter(shipClassFilter);
    }
  }
  
  // called to export the table to csv
  public void ExportToCSV(File theFile, boolean filter) {
    // Try-with-resources closes the writer on every path. Failures are reported on standard output
    // and not rethrown, so the caller gets no signal of them.
    try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
      // This reads the model, not the view, so all 28 columns are written, including any hidden by
      // ShowNormal, and rows come out in model order regardless of sorting.
      TableModel mod = theTable.getModel();
      int rows = mod.getRowCount();
      int cols = mod.getColumnCount();
      
      // Start with headers - make sure they're quoted
      for (int col = 0; col < cols; col++) {
        // Header names are quoted but not escaped; no entry in colHeaders contains a quote.
        output.write("\"" + mod.getColumnName(col) + "\"");
        if (col < (cols-1)) {
          output.write(',');
        }
      }
      output.newLine();
      
      // Then, write each row with every value quoted and embedded quotes doubled.
      for (int row = 0; row < rows; row++) {
        // convertRowIndexToView returns -1 for a model row the current filter removes; with filter
        // true only rows still visible are written, and with false every row is.
        int visrow = sorter.convertRowIndexToView(row);
        if (filter == false || (filter == true && visrow != -1)) {
          for (int col = 0; col < cols; col++) {
            // Each value is quoted and any inner quotes are doubled, so a note ab"c is written as
            // "ab""c".
            String colVal = mod.getValueAt(row, col).toString();
            output.write("\"" +colVal.replace("\"", "\"\"") + "\"");
            if (col < (cols-1)) {
              output.write(',');
            }
          }
          output.newLine();
        }
      }
      output.close();
    } catch (FileNotFoundException fnf) {
      System.out.println("ERROR: Cannot open CSV file.");
    } catch (IOException io) {
      System.out.println("ERROR: IO Exception writing the CSV file.");
    }
  }

  // returns the panel
  public JPanel GetPanel() {
    return thePanel;
  }

  /**
   * fireTableDataChanged tells the table and its sorter that any row may have changed, so the row
   * count and cell values are re-read from scInfoList and sorting and filtering are applied again.
   */
  public void Refresh() {
    ((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
  }
}
