/*
 * Builds a modal dialog that lists the aircraft upgrades open to one air group and compares the
 * group's current aircraft with the upgrade row the user selects. The static showDialog entry
 * point creates the dialog. The constructor reads the group's current model and full upgrade list
 * from the InMemoryDB, fills a sortable table from that list, and fills the left column of a
 * three-column comparison panel with the current model's figures. A selection listener on the
 * table maps the selected view row back to a model index and passes that upgrade to
 * ShowSelectedUpgrade, which rewrites the right column or blanks it. The Close button goes through
 * actionPerformed, which disposes the dialog held in the shared static field.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Acts as its own ActionListener so the Close button's click reaches actionPerformed. The left_*
 * labels are filled once during construction, and the right_* labels are rewritten on every
 * selection change.
 */
public class AirGroupUpgradePopup extends JDialog implements ActionListener {
	/**
	 * The most recent dialog opened by showDialog. actionPerformed disposes this one.
	 */
	private static AirGroupUpgradePopup dialog;
	/**
	 * Kept as a field so actionPerformed can recognise the Close button by comparing it with the
	 * event source.
	 */
	private JButton closeButton;
	/**
	 * Kept as a field because the selection listener needs it after construction to convert sorted
	 * view rows back to model rows.
	 */
	private JTable theUpgradeTable;

  /**
   * In each left/right pair, the left label holds the current model's value and never changes
   * after construction. The right label holds the selected upgrade's value and is rewritten by
   * ShowSelectedUpgrade.
   */
  private JLabel left_image, right_image;
  private JLabel left_model, right_model;
  private JLabel left_type, right_type;
  private JLabel left_avail, right_avail;
  private JLabel left_maxspd, right_maxspd;
  private JLabel left_crsspd, right_crsspd;
  private JLabel left_end, right_end;
  private JLabel right_maxrange, left_maxrange;
  private JLabel left_maxalt, right_maxalt;
  /**
   * The maneuver labels show the overall value followed by five banded values in parentheses,
   * separated by slashes.
   */
  private JLabel left_climb, right_climb;
  private JLabel left_man, right_man;
  private JLabel left_dur, right_dur;
  private JLabel left_armor, right_armor;
  private JLabel left_maxload, right_maxload;
  private JLabel left_arms, right_arms;
  /**
   * The range labels join the plain figure and the drop-tank figure, so a normal range of 12 with
   * a drop-tank range of 18 reads "12 (18)".
   */
  private JLabel left_normrange, left_extrange;
  private JLabel right_normrange, right_extrange;
  private JLabel left_servicerating, right_servicerating;
  private JLabel left_gunvalue, right_gunvalue;
  private JLabel left_attrib, right_attrib;
  
	
	/**
	 * Model index into upgradeList of the selected row, or -1 when nothing is selected. It is an
	 * index into the unsorted list, not a view row.
	 */
	private int theSelectedObject = -1;
	/**
	 * Column titles in display order. Their positions must match the TABLECOL_ constants that
	 * getValueAt switches on and that size the columns.
	 */
	private String [] colHeaders = {"Upgrade Model", "Pool", "Status", "Available"};
	/**
	 * Model column indices. getValueAt and the column-width setup both use them, so reordering
	 * colHeaders needs matching changes here.
	 */
	private final int TABLECOL_MODEL = 0;
	private final int TABLECOL_POOL  = 1;
	private final int TABLECOL_STATUS = 2;
	private final int TABLECOL_AVAIL = 3;
	
	/**
	 * Source for every aircraft, pool, device and image lookup, both during construction and on
	 * each later selection change.
	 */
	private InMemoryDB theInMemDB;
	
	public static final long serialVersionUID = 0L;
	
	/**
	 * Resolves the owning Frame from frameComp so the dialog has a parent, stores the new dialog
	 * in the static field that actionPerformed disposes, then shows it. Because the dialog is
	 * modal, the method returns its empty string only once the dialog is no longer shown. The
	 * string does not depend on anything the user selected.
	 */
	public static String showDialog(Component frameComp,
			Component locationComp, String title, InMemoryDB inMemDB, AirGroup ag) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new AirGroupUpgradePopup(frame, locationComp, title, inMemDB, ag);
		dialog.setVisible(true);
					
		return "";
	}
	
	public AirGroupUpgradePopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB, final AirGroup ag) {
		// The dialog is modal, so setVisible(true) in showDialog blocks until the Close button
		// disposes it.
		super(frame, title, true);
		
		// Stored before any lookup, because the header, the compare panel and later
		// ShowSelectedUpgrade calls all read through this field.
		theInMemDB = inMemDB;

		Container contentPane = getContentPane();
			
		//Header section
		JPanel headerPane = new JPanel();
		// The header stacks two rows vertically, and each row lays out its title-value pairs left
		// to right.
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.PAGE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JPanel headerLine1 = new JPanel();
		headerLine1.setLayout(new BoxLayout(headerLine1, BoxLayout.LINE_AXIS));
		// Left alignment on each row keeps the vertical BoxLayout from centring a row that is
		// narrower than the header.
		headerLine1.setAlignmentX(Component.LEFT_ALIGNMENT);
		headerLine1.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
		
		JLabel nameTitle = new JLabel("Group name:");
		headerLine1.add(nameTitle);
	
		headerLine1.add(Box.createRigidArea(new Dimension(3,0)));
		
		JLabel groupName = new JLabel(ag.GetGroupName());
		// The value font is the title label's font with plain style, so values are set apart from
		// titles. The same vfont is reused for every value label in the dialog.
		Font cfont = nameTitle.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		groupName.setFont(vfont);
		
		headerLine1.add(groupName);
		
		headerPane.add(headerLine1);
		
		JPanel headerLine2 = new JPanel();
		headerLine2.setLayout(new BoxLayout(headerLine2, BoxLayout.LINE_AXIS));
		headerLine2.setAlignmentX(Component.LEFT_ALIGNMENT);
		// A 10-pixel rigid area indents the second header row relative to the first.
		headerLine2.add(Box.createRigidArea(new Dimension(10,0)));
		
		JLabel modelTitle = new JLabel("Current model:");
		headerLine2.add(modelTitle);
		headerLine2.add(Box.createRigidArea(new Dimension(3,0)));
		
		int acID = ag.GetAircraftModelID();
		
		// The group's current aircraft may be null when its ID has no entry. Every later use of ac
		// in the constructor checks for null, so the header and left_model show "Unknown type" and
		// the other left labels show empty text.
		Aircraft ac = theInMemDB.GetAircraft(acID);
		String model = "";
		if(ac != null) {
			model = ac.GetName();
		} else {
			model = "Unknown type";
		}
		
		JLabel modelName = new JLabel(model);
		modelName.setFont(vfont);
		headerLine2.add(modelName);
		
		headerLine2.add(Box.createRigidArea(new Dimension(15,0)));
		
		JLabel sizeTitle = new JLabel("Maximum planes:");
		headerLine2.add(sizeTitle);
		headerLine2.add(Box.createRigidArea(new Dimension(3,0)));
		
		JLabel maxPlanes = new JLabel(String.valueOf(ag.GetMaxPlanes()));
		maxPlanes.setFont(vfont);
		headerLine2.add(maxPlanes);
		
		headerPane.add(headerLine2);
		
		//Data
		
		final Vector<AirGroupUpgrade> upgradeList = ag.GetFullUpgradeList(inMemDB);
		
		// Read-only model over upgradeList. Cells are not cached: each getValueAt call looks the
		// aircraft up in the database again, so a cell shows the database's state at the time it
		// is painted or sorted.
		TableModel theTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;

			public String getColumnName(int col) {
				return colHeaders[col];
			}
			
			public int getColumnCount() { return colHeaders.length; }
			
			// The row count follows upgradeList directly. The anonymous model and listener both
			// capture that list, which is why it is declared final.
			public int getRowCount() { return upgradeList.size(); }
			
			// The model, pool and availability columns each find the upgrade's aircraft by its
			// GetNum value. A missing aircraft gives "Unknown aircraft " plus that number in the
			// model and availability columns, but 0 in the pool column.
			public Object getValueAt(int row, int col) {
				switch(col) {
				case TABLECOL_MODEL:
					Aircraft ac = inMemDB.GetAircraft(upgradeList.elementAt(row).GetNum());
					if(ac != null) {
						return ac.GetName();
					} else {
						return "Unknown aircraft "+upgradeList.elementAt(row).GetNum();
					}
				// The pool figure comes from the AirPoolLoss record keyed by the aircraft's ID.
				// When either the aircraft or that record is missing, the cell shows 0.
				case TABLECOL_POOL:
					Aircraft ac_pool = inMemDB.GetAircraft(upgradeList.elementAt(row).GetNum());
					if(ac_pool != null) {
						AirPoolLoss apl = inMemDB.GetAirPoolLoss(ac_pool.GetID());
						if(apl != null) {
							return apl.GetPool();
						} else {
							return 0;
						}
					} else {
						return 0;
					}
				// The status text comes straight from the upgrade entry, with no database lookup.
				case TABLECOL_STATUS:
					return upgradeList.elementAt(row).GetStatusString();
				case TABLECOL_AVAIL:
					Aircraft ac_avail = inMemDB.GetAircraft(upgradeList.elementAt(row).GetNum());
					if(ac_avail != null) {
						return ac_avail.GetAvailable();
					} else {
						return "Unknown aircraft "+upgradeList.elementAt(row).GetNum();
					}
				// Only reached for a column index outside the four defined ones.
				default:
					return "unknown";
				}
			}
			
			// Reports the class of row 0's value in the requested column, so the sorter can choose
			// a comparator by type. With no rows, or with a column outside the range, it falls
			// back to Object. The result for a column depends only on what row 0's lookups return.
			public Class<?> getColumnClass(int col) {
				Class<?> retValue;
				if(col >= 0 && col < getColumnCount() && getRowCount() > 0) {
					retValue = getValueAt(0, col).getClass();
				} else {
					retValue = Object.class;
				}
				return retValue;
			}
		};
		
		// The table reads its data only through theTableModel, and the same model backs the sorter
		// installed below.
		theUpgradeTable = new JTable(theTableModel);
		// AUTO_RESIZE_OFF keeps the preferred widths set below instead of stretching columns to
		// fill the viewport. The scroll pane scrolls horizontally when the columns are wider than
		// it.
		theUpgradeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Single selection means the listener only has to read the minimum selected index.
		theUpgradeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		//Listen for selection changes
		ListSelectionModel rowSM = theUpgradeTable.getSelectionModel();
		// Keeps the right column of the compare panel in step with the table selection, and
		// records the model index of the selected row in theSelectedObject.
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores events fired while a selection gesture is still in progress, so the
				// compare column is rebuilt once per final selection.
				if(e.getValueIsAdjusting()) {
					return;
				}

				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				// An empty selection resets the stored index to -1 and clears every right-column
				// label.
				if(lsm.isSelectionEmpty()) {
					theSelectedObject = -1;
					ShowSelectedUpgrade(null);
				} else {
					int selectedRow = lsm.getMinSelectionIndex();
					// The selection model reports view rows. With the row sorter installed, the
					// row must be converted to a model row before indexing upgradeList. For
					// example, if sorting moves model row 3 to the top, view row 0 converts back
					// to 3.
					theSelectedObject = theUpgradeTable.convertRowIndexToModel(selectedRow);
					AirGroupUpgrade agu = upgradeList.elementAt(theSelectedObject);
					ShowSelectedUpgrade(agu);
				}
			}
		});
		
		// The scroll pane becomes the upper half of the split pane built at the end of the
		// constructor.
		JScrollPane scrollPane = new JScrollPane(theUpgradeTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// TableRowSorter picks its comparator from getColumnClass. A column whose row 0 holds a
		// number therefore sorts numerically, and a String column sorts by collation.
		TableRowSorter<TableModel> tableSorter = new TableRowSorter<TableModel>(theTableModel);
		theUpgradeTable.setRowSorter(tableSorter);
		
		TableColumn co;
		// Preferred widths are set only for the model, pool and status columns. The availability
		// column keeps the JTable default width.
		co = theUpgradeTable.getColumnModel().getColumn(TABLECOL_MODEL);
		co.setPreferredWidth(120);
		co = theUpgradeTable.getColumnModel().getColumn(TABLECOL_POOL);
		co.setPreferredWidth(50);
		co = theUpgradeTable.getColumnModel().getColumn(TABLECOL_STATUS);
		co.setPreferredWidth(180);
		
		//Comparison panel
		JPanel theComparePane = new JPanel();
		// GroupLayout arranges the compare panel as three columns (current model, field title,
		// selected upgrade) and one row per field. Automatic gaps are off, so spacing comes only
		// from the explicit preferred gaps in the groups below.
		GroupLayout itemLayout = new GroupLayout(theComparePane);
		itemLayout.setAutoCreateGaps(false);
		itemLayout.setAutoCreateContainerGaps(false);
		theComparePane.setLayout(itemLayout);		
		theComparePane.setAlignmentX(Component.LEFT_ALIGNMENT);
		theComparePane.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

		// Wrapping the panel lets the tall list of fields scroll inside the lower half of the
		// split pane.
		JScrollPane compareScroll = new JScrollPane(theComparePane); 
		compareScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

		//Add items to the compare panel

		JLabel fill = new JLabel();
		
		  // Side image of the current model, or no icon when ac is null.
		  ImageIcon icon = ac != null ? theInMemDB.GetImageDB().GetPlaneSideIcon(ac.GetID(), ac.GetBitmap()) : null;
		  // An empty weapon list when ac is null leaves the armament text as just the HTML
		  // wrapper.
		  Vector<AircraftWeapon> weaponList = ac != null ? ac.GetWeaponList() : new Vector<AircraftWeapon>();
		  // Builds the armament text as HTML so each weapon gets its own line inside a
		  // right-aligned paragraph. Each entry is the count and "x ", then a face string with
		  // "-mounted " for devices whose type is not DEVTYPE_FACMACH, then the device name and a
		  // line break. A count of 2 gives "2x <face>-mounted <name><br>".
		  String armString = "<html><p align=right>";
		  for (int w = 0; w < weaponList.size(); w++) {
		    int weaponID = weaponList.elementAt(w).GetWeaponID();
		    Device weapon = theInMemDB.GetDevice(weaponID);
		    armString += weaponList.elementAt(w).GetWeaponNum() + "x ";
		    // Devices of type DEVTYPE_FACMACH get no mount description, only the count and the
		    // name.
		    if (weapon.GetType() != Mappings.DEVTYPE_FACMACH) {
		      armString += weaponList.elementAt(w).GetWeaponFaceString() + "-mounted ";
		    }
		    armString += weapon.GetName() + "<br>";
		  }
		  armString += "</p></html>";
		  // left_image holds the current model's icon in the image row. dummy fills the title
		  // column of that row, and right_image stays empty until a row is selected.
		  left_image = new JLabel(icon);
		  JLabel dummy = new JLabel();
		  right_image = new JLabel();
		  
		  // Every field below follows one pattern: a left label with the current model's value
		  // (empty when ac is null), a title label in the default font, and an initially empty
		  // right label for the selected upgrade. Value labels on both sides use vfont.
		  left_model = new JLabel(model);
		  left_model.setFont(vfont);
		  JLabel modelLabel = new JLabel("Model");
		  right_model = new JLabel();
		  right_model.setFont(vfont);
		  
		  left_type = new JLabel(ac != null ? ac.GetTypeString() : "");
		  left_type.setFont(vfont);
		  JLabel typeLabel = new JLabel("Type");
		  right_type = new JLabel();
		  right_type.setFont(vfont);

		  // Availability is shown as the text the aircraft returns, without conversion.
		  left_avail = new JLabel(ac != null ? ac.GetAvailable() : "");
		  left_avail.setFont(vfont);
		  JLabel availLabel = new JLabel("Available");
		  right_avail = new JLabel();
		  right_avail.setFont(vfont);
		  
		  left_maxspd = new JLabel(ac != null ? String.valueOf(ac.GetMaxSpeed()) : "");
		  left_maxspd.setFont(vfont);
		  JLabel maxSpeedLabel = new JLabel("Max. Speed");
		  right_maxspd = new JLabel();
		  right_maxspd.setFont(vfont);
		  
		  left_crsspd = new JLabel(ac != null ? String.valueOf(ac.GetCruiseSpeed()) : "");
      left_crsspd.setFont(vfont);
		  JLabel cruiseSpeedLabel = new JLabel("Cruise Speed");
		  right_crsspd = new JLabel();
		  right_crsspd.setFont(vfont);
		  
		  left_end = new JLabel(ac != null ? String.valueOf(ac.GetEndurance()) : "");
		  left_end.setFont(vfont);
		  JLabel enduranceLabel = new JLabel("Endurance");
		  right_end = new JLabel();
		  right_end.setFont(vfont);
		  
		  // The "Max. Range (hexes)" row shows the drop-tank maximum range from GetMaxDTRange, not
		  // a separate plain maximum.
		  left_maxrange = new JLabel(ac != null ? String.valueOf(ac.GetMaxDTRange()) : "");
		  left_maxrange.setFont(vfont);
		  JLabel maxRangeLabel = new JLabel("Max. Range (hexes)");
		  right_maxrange = new JLabel();
      right_maxrange.setFont(vfont);
      
		  // Normal and extended range follow the "plain (drop-tank)" format, and
		  // ShowSelectedUpgrade uses the same format, so the two sides read alike.
		  left_normrange = new JLabel(ac != null ? ac.GetNormalRange()+" ("+ac.GetNormalDTRange()+")" : "");
		  left_normrange.setFont(vfont);
	      JLabel normRangeLabel = new JLabel("Norm. Range (+droptank)");
	      right_normrange = new JLabel();
	      right_normrange.setFont(vfont);
	      
	      left_extrange = new JLabel(ac != null ? ac.GetExtendedRange()+" ("+ac.GetExtendedDTRange()+")" : "");
		  left_extrange.setFont(vfont);
	      JLabel extRangeLabel = new JLabel("Ext. Range (+droptank)");
	      right_extrange = new JLabel();
	      right_extrange.setFont(vfont);
	        
		  left_maxalt = new JLabel(ac != null ? String.valueOf(ac.GetMaxAlt()) : "");
		  left_maxalt.setFont(vfont);
		  JLabel maxAltLabel = new JLabel("Max. Altitude");
		  right_maxalt = new JLabel();
		  right_maxalt.setFont(vfont);
		  
		  left_climb = new JLabel(ac != null ? String.valueOf(ac.GetClimbRate()) : "");
		  left_climb.setFont(vfont);
		  JLabel climbLabel = new JLabel("Climb");
		  right_climb = new JLabel();
		  right_climb.setFont(vfont);
		  
		  // Maneuver values 5, 4, 5, 6, 3 and 2 in getter order give "5 (4/5/6/3/2)". The right
		  // column uses the same format.
		  left_man = new JLabel(ac != null ? ac.GetManuever()+" ("+ac.GetManeuver10()+"/"+ac.GetManeuver15()+"/"+ac.GetManeuver20()+"/"+ac.GetManeuver31()+"/"+ac.GetManeuver32()+")" : "");
		  left_man.setFont(vfont);
		  JLabel manLabel = new JLabel("Maneuver (bands)");
		  right_man = new JLabel();
		  right_man.setFont(vfont);
		  
		  left_dur = new JLabel(ac != null ? String.valueOf(ac.GetDurability()) : "");
		  left_dur.setFont(vfont);
		  JLabel durLabel = new JLabel("Durability");
		  right_dur = new JLabel();
		  right_dur.setFont(vfont);
		  
		  left_armor = new JLabel(ac != null ? String.valueOf(ac.GetArmor()) : "");
		  left_armor.setFont(vfont);
		  JLabel armorLabel = new JLabel("Armor");
		  right_armor = new JLabel();
		  right_armor.setFont(vfont);
		  
		  left_maxload = new JLabel(ac != null ? String.valueOf(ac.GetMaxLoad()) : "");
		  left_maxload.setFont(vfont);
		  JLabel maxLoadLabel = new JLabel("Max. Load");
		  right_maxload = new JLabel();
		  right_maxload.setFont(vfont);
		  
		  left_servicerating = new JLabel(ac != null ? String.valueOf(ac.GetServiceRating()) : "");
		  left_servicerating.setFont(vfont);
		  JLabel serviceratingLabel = new JLabel("Service Rating");
		  right_servicerating = new JLabel();
		  right_servicerating.setFont(vfont);
		  
		  left_gunvalue = new JLabel(ac != null ? String.valueOf(ac.GetGunValue()) : "");
		  left_gunvalue.setFont(vfont);
		  JLabel gunvalueLabel = new JLabel("Gun Value");
		  right_gunvalue = new JLabel();
		  right_gunvalue.setFont(vfont);
		  
		  // Attributes are shown as the single string the aircraft builds for them.
		  left_attrib = new JLabel(ac != null ? ac.GetAttributeString() : "");
		  left_attrib.setFont(vfont);
		  JLabel attribLabel = new JLabel("Attributes");
		  right_attrib = new JLabel();
		  right_attrib.setFont(vfont);
		  
		  // SwingConstants.RIGHT right-aligns the label's content within its box, and the HTML
		  // paragraph's align attribute right-aligns the separate lines inside it.
		  left_arms = new JLabel(armString,SwingConstants.RIGHT);
		  left_arms.setFont(vfont);
		  JLabel armsLabel = new JLabel("Armament");
		  right_arms = new JLabel();
		  right_arms.setFont(vfont);
		  
		  // Horizontal layout: three parallel columns in sequence, separated by unrelated-size
		  // gaps. The left column is trailing-aligned so values sit next to the titles, the title
		  // column is centred, and the right column is leading-aligned. The fill label (minimum 0,
		  // preferred and maximum 250) sets the left column's width even when its values are short
		  // or empty. The false argument makes each column non-resizable, keeping it at its
		  // preferred width.
		  itemLayout.setHorizontalGroup(
				  itemLayout.createSequentialGroup()
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
						.addComponent(fill,0,250,250)
						.addComponent(left_image,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addComponent(left_model,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addComponent(left_type,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_avail,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_maxspd,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_crsspd,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_end,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_maxrange,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_normrange,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_extrange,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_maxalt,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_climb,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_man,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_dur,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_armor,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_maxload,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_servicerating,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_gunvalue,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_attrib,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(left_arms,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  
				         )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.CENTER, false)
				  		.addComponent(dummy)
				  		.addComponent(modelLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(typeLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(availLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(maxSpeedLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(cruiseSpeedLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(enduranceLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(maxRangeLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(normRangeLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(extRangeLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(maxAltLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(climbLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(manLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(durLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(armorLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(maxLoadLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(serviceratingLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(gunvalueLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(attribLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		.addComponent(armsLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
				  		
				   )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						  .addComponent(right_image,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_model,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_type,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_avail,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_maxspd,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_maxspd,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_crsspd,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_end,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_maxrange,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_normrange,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_extrange,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_maxalt,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_climb,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_man,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_dur,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_armor,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_maxload,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_servicerating,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_gunvalue,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_attrib,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						  .addComponent(right_arms,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						));
		  
		  // Vertical layout: one baseline-aligned row per field, in the same field order as the
		  // columns above, separated by related-size gaps, with the images in the first row.
		  // GroupLayout requires every component to appear in both the horizontal and the vertical
		  // groups, so a new field needs an entry in each.
		  itemLayout.setVerticalGroup(
				  itemLayout.createSequentialGroup()
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(fill,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(left_image,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addComponent(dummy)
						.addComponent(right_image,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				   )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_model,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(modelLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_model,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				   )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_type,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(typeLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addComponent(right_type,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				   )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_avail,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(availLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addComponent(right_avail,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				   )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_maxspd,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(maxSpeedLabel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
						.addComponent(right_maxspd,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_crsspd,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(cruiseSpeedLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_crsspd,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_end,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(enduranceLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_end,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_maxrange,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(maxRangeLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_maxrange,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_normrange,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(normRangeLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_normrange,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_extrange,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(extRangeLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_extrange,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_maxalt,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(maxAltLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_maxalt,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_climb,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(climbLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_climb,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_man,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(manLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_man,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_dur,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(durLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_dur,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_armor,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(armorLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_armor,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_maxload,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(maxLoadLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_maxload,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_servicerating,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(serviceratingLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_servicerating,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_gunvalue,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(gunvalueLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_gunvalue,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_attrib,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(attribLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_attrib,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				  .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(left_arms,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(armsLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
						.addComponent(right_arms,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE)
				  )
				);
	
		
		//Split pane with the list and the individual aircraft
		JSplitPane mainPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane, compareScroll);
				
		// The close icon is loaded as a class resource, a path resolved relative to this class's
		// package.
		URL closeURL = AirGroupUpgradePopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		// The click is handled by this dialog's own actionPerformed.
		closeButton.addActionListener(this);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		// Glue on both sides of the button centres it in the button row.
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());
		
		// The header goes at the top, the split pane takes the remaining space, and the Close
		// button row sits at the bottom.
		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(mainPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
		
		
		// Fixes the preferred content size at 660 by 650 pixels. pack then sizes the window around
		// that content plus its decorations.
		Dimension size = new Dimension(660,650);
		contentPane.setPreferredSize(size);
		pack();
		
		// Positioning comes after pack, because centring over locationComp needs the dialog's
		// final size.
		setLocationRelativeTo(locationComp);

//		initialize divider positions after dialog size (and subsequently 
//		subcomponent sizes) have been finalized
		mainPane.setDividerLocation(.25);	
	}

    /**
     * Fills the right column from the aircraft that the upgrade's GetNum refers to, using the same
     * text formats as the left column so each row lines up for comparison. A null upgrade clears
     * every right label. When the aircraft is not found, the method returns without touching the
     * labels, so the previous selection's values stay on screen.
     */
    private void ShowSelectedUpgrade(AirGroupUpgrade agu) {
		if(agu != null) {
			// Looks up the aircraft by the upgrade's number, the same key the table model uses for
			// its model, pool and availability cells.
			Aircraft ac = theInMemDB.GetAircraft(agu.GetNum());
			if(ac == null) {
				return;
			}
		
		  // The icon is fetched again from the image database on each selection, not kept from an
		  // earlier one.
		  ImageIcon icon = theInMemDB.GetImageDB().GetPlaneSideIcon(ac.GetID(), ac.GetBitmap());
		  right_image.setIcon(icon);
		  right_model.setText(ac.GetName());
		  right_type.setText(ac.GetTypeString());
		  right_avail.setText(ac.GetAvailable());
		  right_maxspd.setText(String.valueOf(ac.GetMaxSpeed()));
		  right_crsspd.setText(String.valueOf(ac.GetCruiseSpeed()));
		  right_end.setText(String.valueOf(ac.GetEndurance()));
		  // As on the left, the maximum-range row shows the drop-tank figure.
		  right_maxrange.setText(String.valueOf(ac.GetMaxDTRange()));
		  right_normrange.setText(ac.GetNormalRange()+" ("+ac.GetNormalDTRange()+")");
		  right_extrange.setText(ac.GetExtendedRange()+" ("+ac.GetExtendedDTRange()+")");
		  right_maxalt.setText(String.valueOf(ac.GetMaxAlt()));
		  right_climb.setText(String.valueOf(ac.GetClimbRate()));
		  right_man.setText(ac.GetManuever()+" ("+ac.GetManeuver10()+"/"+ac.GetManeuver15()+"/"+ac.GetManeuver20()+"/"+ac.GetManeuver31()+"/"+ac.GetManeuver32()+")");
		  right_dur.setText(String.valueOf(ac.GetDurability()));
		  right_armor.setText(String.valueOf(ac.GetArmor()));
		  right_maxload.setText(String.valueOf(ac.GetMaxLoad()));
		  right_servicerating.setText(String.valueOf(ac.GetServiceRating()));
		  right_gunvalue.setText(String.valueOf(ac.GetGunValue()));
		  right_attrib.setText(ac.GetAttributeString());
		  
		  // Same entry format as the left armament text, but without the right-aligned paragraph
		  // wrapper, so lines start at the left edge of the leading-aligned right column.
		  Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
		  String armString = "<html>";
		  for (int w = 0; w < weaponList.size(); w++) {
		    int weaponID = weaponList.elementAt(w).GetWeaponID();
		    Device weapon = theInMemDB.GetDevice(weaponID);
		    armString += weaponList.elementAt(w).GetWeaponNum() + "x ";
		    if (weapon.GetType() != Mappings.DEVTYPE_FACMACH) {
		      armString += weaponList.elementAt(w).GetWeaponFaceString() + "-mounted ";
		    }
		    armString += weapon.GetName() + "<br>";
		  }
		  armString += "</html>";
		  right_arms.setText(armString);
		}
		else {
		  // A null selection resets every right label, including the icon, so no values from an
		  // earlier row remain.
		  right_image.setIcon(null);
		  right_model.setText("");
		  right_type.setText("");
		  right_avail.setText("");
		  right_maxspd.setText("");
		  right_crsspd.setText("");
		  right_end.setText("");
		  right_maxrange.setText("");
		  right_normrange.setText("");
		  right_extrange.setText("");
		  right_maxalt.setText("");
		  right_climb.setText("");
		  right_man.setText("");
		  right_dur.setText("");
		  right_armor.setText("");
		  right_maxload.setText("");
		  right_servicerating.setText("");
      right_gunvalue.setText("");
		  right_attrib.setText("");
		  right_arms.setText("");
		}
	}
	
	/**
	 * Only the Close button registers this listener, and the source check ignores any other
	 * source.
	 */
	public void actionPerformed(ActionEvent e) {			
		// This disposes the instance stored in the static field by showDialog, so the dialog is
		// expected to be opened through showDialog.
		if(e.getSource() == closeButton) {
			dialog.dispose();
		}
	}
}
