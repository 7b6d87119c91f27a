/*
 * Shows a modal rearm-planning dialog for one ship. It has a header with the ship's name, its
 * location, the nearest friendly port and the nearest friendly port whose repair shipyard can take
 * the ship's class. Below that are an upper table with one row per weapon of the ship's class and
 * a lower table of active support ships. The constructor reads the side, weapon, ammo and ship
 * lists from InMemoryDB once, and the two anonymous table models compute each cell from those
 * fields when JTable asks for it. For a weapon row, RearmCost gives the cost; PortNSupport and
 * GetMaxArmNavalSupport turn it into the naval support needed at port sizes 1 to 6;
 * GetArmClosestBase picks the nearest base that meets it; and suppliesToRearm converts it to
 * supplies.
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ShipRearmPopup extends JDialog implements ActionListener
{
	/**
	 * Holds the dialog most recently created by showDialog; actionPerformed disposes whatever this
	 * field refers to.
	 */
	private static ShipRearmPopup dialog;
	private JButton closeButton;
	private InMemoryDB theInMemDB;
	private JTable theTable;
	private JTable theTenderTable;
	/**
	 * Current game side; every closest-base search keeps only bases whose owner equals this value.
	 */
	public int side;
	public Ship theSelectedShip;
	/**
	 * Rows of the upper table, in the order the ship class returns them.
	 */
	Vector<ShipClassWeapon> weapList;
	/**
	 * Read with the same row index as weapList in the Ammo column, so its order must match the
	 * weapon list for weapons other than sorties and torpedoes.
	 */
	Vector<ShipAmmo> ammoList;
	private Vector<Ship> shipList;
	/**
	 * Built once in the constructor, so the lower table does not change while the dialog is open.
	 */
	private Vector<Ship> supportshipList;
	/**
	 * Headers "1" to "6" are port sizes; the position of each header must match the TABLECOL_
	 * index that getValueAt uses for it.
	 */
	private String[] colHeadersPlan = {"ID","Device","Type","No","Ammo(max)","RearmCost",
			"1","2","3","4","5","6","Nearest","Supplies"};
	private String[] colHeadersSupport = {"ID","Name","Type","Location","Supply","Distance"};
	public static final long serialVersionUID = 0;
	
	/**
	 * Column indices for the upper table's switch; changing colHeadersPlan without changing these
	 * shifts every cell.
	 */
	private final int TABLECOL_ID = 0;
	private final int TABLECOL_NAME = 1;
	private final int TABLECOL_TYPE = 2;
	private final int TABLECOL_NO = 3;
	private final int TABLECOL_AMMO = 4;
	private final int TABLECOL_COST = 5;
	private final int TABLECOL_ONE = 6;
	private final int TABLECOL_TWO =7;
	private final int TABLECOL_THREE =8;
	private final int TABLECOL_FOUR =9;
	private final int TABLECOL_FIVE =10;
	private final int TABLECOL_SIX =11;
	private final int TABLECOL_NEAR = 12;
	private final int TABLECOL_SUPPLY = 13;
	
	/**
	 * Column indices for the support table, ending with TABLECOL_DISTANCE at index 5 to match
	 * colHeadersSupport.
	 */
	private final int TABLECOLT_ID = 0;
	private final int TABLECOLT_NAME = 1;
	private final int TABLECOLT_TYPE = 2;
	private final int TABLECOLT_LOC  = 3;
	private final int TABLECOLT_SUPPLY  = 4;
	private final int TABLECOL_DISTANCE = 5;
	
	public static String showDialog(Component frameComp, 
			Component locationComp, String title, InMemoryDB inMemDB, Ship theShip)	
	{
		// The dialog is stored in the static field so that the Close handler can dispose it. Because
		// the dialog is modal, setVisible(true) blocks until it is hidden, and the method then
		// always returns an empty string.
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new ShipRearmPopup(frame, locationComp, title, inMemDB, theShip);
		dialog.setVisible(true);

		return "";
	}

	/**
	 * Builds the whole dialog eagerly: header labels, both tables, the Close button and the
	 * layout. Passing true to the superclass makes the dialog modal.
	 */
	public ShipRearmPopup(Frame frame, 
			Component locationComp, String title, InMemoryDB inMemDB, Ship theShip) 
	{
		super(frame, title, true);
		Container contentPane = getContentPane();
		theInMemDB = inMemDB;
		side = theInMemDB.GetCurrentGameSide();
		JLabel shipTitle, locTitle, closeTitle ;
		JLabel drydockTitle;

		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.X_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		shipTitle  = new JLabel("Name: " + theShip.GetShipName());
		headerPane.add(shipTitle);
		headerPane.add(Box.createRigidArea(new Dimension(15, 0)));
		
		locTitle  = new JLabel ("Location: " +theShip.GetLocation(inMemDB));
		headerPane.add(locTitle);
		headerPane.add(Box.createRigidArea(new Dimension(15, 0)));
		
		// closestBase and closestDryDockBase read theInMemDB and side, so both must be assigned
		// above before these labels are built.
		closeTitle = new JLabel("Closest Port: " + closestBase  (theShip));
		headerPane.add(closeTitle);
		headerPane.add(Box.createRigidArea(new Dimension(15, 0)));
		
		drydockTitle = new JLabel ("Closest DryDock: "+ closestDryDockBase (theShip));
		headerPane.add (drydockTitle);
		headerPane.add(Box.createRigidArea(new Dimension(15, 0)));
			
		// The table models read theSelectedShip only when cells are rendered, which happens after
		// the constructor has set it here.
		theSelectedShip = theShip;
		side = theInMemDB.GetCurrentGameSide();
		ShipClass sc;
		sc = theInMemDB.GetShipClass(theShip.GetClassID());
		weapList = sc.GetWeaponList();
		ammoList = theSelectedShip.GetAmmoList();
		// One array shared by every row; each port-size cell overwrites its slot before returning
		// it, so the array only keeps the most recently rendered values.
		int [] anArray = new int[10];
		shipList = theInMemDB.GetShipList();
		supportshipList = GetSupportTable(shipList);
		// Setup the planning display table
		TableModel theTableModel = new AbstractTableModel() 
		{
			public static final long serialVersionUID = 0;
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
				return weapList.size();
			}

			// Looks up the device and computes its rearm cost on every call, whatever the column;
			// an unknown weapon ID leaves the cost at 0.
			public Object getValueAt(int row, int col) 
			{
				Device d;
				int cost = 0;
				// Need device type to calculate re arm cost
				// for the weapon at this row
				d = theInMemDB.GetDevice(weapList.elementAt(row).GetWeaponID());
				if (d != null)
					cost = RearmCost(d);
				switch (col)
				{
				case TABLECOL_ID:
					return weapList.elementAt(row).GetWeaponID();
				case TABLECOL_NAME: 
					// Is this a valid weapon
					if (d != null)
						return d.GetName();
					else
						return "Unknown";
				case TABLECOL_TYPE:
					if (d != null)
						return d.GetTypeString();
					else
						return "Unknown";
				case TABLECOL_NO:
					return weapList.elementAt(row).GetWeaponNum();
				case TABLECOL_AMMO:	
					String ammoStr;
					// Sortie and torpedo rows show current/maximum counts taken from the ship.
					// Every other row shows the ammoList entry at the same row, with the class's
					// ammo figure for the weapon in parentheses.
					if (weapList.elementAt(row).GetWeaponID()==Mappings.SHIPWEAPON_SORTIE)
					{
						ammoStr = theSelectedShip.GetCurrSortieNbr() + "/" +
						theSelectedShip.GetMaxSortieNbr(theInMemDB);
					}
					else if (weapList.elementAt(row).GetWeaponID() == Mappings.SHIPWEAPON_TORP)
					{
						ammoStr = theSelectedShip.GetCurrTorpNbr() + "/" +
						theSelectedShip.GetMaxTorpNbr(theInMemDB);
					}
					else
					{
						ammoStr = ammoList.elementAt(row).theAmmo+ " (" + weapList.elementAt(row).GetWeaponAmmo() + ")";
					}
					return ammoStr;
				case TABLECOL_COST:		
					return cost;
				// Each of the six port-size cells gives the naval support a port of that size
				// needs to rearm this weapon. For example, cost 20 at size 1: level 15 < 20, so
				// GetMaxArmNavalSupport gives ceil(4 - 3) = 1. At size 2 the level is 25 >= 20, so
				// the cell is 0.
				case TABLECOL_ONE:
					anArray[0]= PortNSupport (1,cost);
					return anArray[0];
				case TABLECOL_TWO:
					anArray[1] = PortNSupport(2,cost);
					return anArray[1];
				case TABLECOL_THREE:
					anArray[2] = PortNSupport(3,cost);
					return anArray[2];
				case TABLECOL_FOUR:
					anArray[3] = PortNSupport(4,cost);
					return anArray[3];
				case TABLECOL_FIVE:
					anArray[4] = PortNSupport(5,cost);
					return anArray[4];
				case TABLECOL_SIX:
					anArray[5] = PortNSupport(6,cost);
					return anArray[5];
				case TABLECOL_NEAR:
					// Nearest computes the same values as the 1 to 6 cells for this row into its
					// own array. Entries 6 to 9 are never written here and stay 0.
					int[] rowArray = new int[10];
					for (int i = 0; i < 6; i++)
						rowArray[i] = PortNSupport(i + 1, cost);
					return GetArmClosestBase(rowArray);
				// For example, ammo 10 and cost 50 give 10*50*4 = 2000, which suppliesToRearm
				// rounds up to 1.
				case TABLECOL_SUPPLY:
					int guns = weapList.elementAt(row).GetWeaponNum();
					int ammo = weapList.elementAt(row).GetWeaponAmmo();
					return suppliesToRearm(guns,ammo,cost);
				default:
					return "";
				}
			}
	        // JTable picks its renderer and sorter from this class: the first two columns are
	        // Object, and every column from index 2 on is reported as Integer.
	        public Class<?> getColumnClass(int col) {
	            Class<?> retValue;
	            if (col >= 2) {
	                retValue = Integer.class;
	            } else {
	                retValue = Object.class;
	            }
	            return retValue;
	        }
		};
		
		theTable = new JTable(theTableModel);
		// Preferred widths are set by index and follow the column order of colHeadersPlan.
		TableColumn co = theTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(30);
		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(130);
		co = theTable.getColumnModel().getColumn(2);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(3);
		co.setPreferredWidth(15);
		co = theTable.getColumnModel().getColumn(4);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(5);
		co.setPreferredWidth(70);
		co = theTable.getColumnModel().getColumn(6);
		co.setPreferredWidth(40);
		co = theTable.getColumnModel().getColumn(7);
		co.setPreferredWidth(40);
		co = theTable.getColumnModel().getColumn(8);
		co.setPreferredWidth(40);
		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(40);
		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(40);
		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(40);
		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(80);
		co = theTable.getColumnModel().getColumn(13);
		co.setPreferredWidth(40);
		
		//end plan table
		
		//-------------supply table setup
		TableModel theSuppModel = new AbstractTableModel() 
		{
			public static final long serialVersionUID = 0;
			public String getColumnName(int col) 
			{
				return colHeadersSupport[col];
			}

			public int getColumnCount() 
			{ 
				return colHeadersSupport.length; 
			}

			public int getRowCount() 
			{ 
				return supportshipList.size();
			}

			// Every support-table cell is read from the ship object each time it is drawn, with no
			// caching.
			public Object getValueAt(int row, int col) 
			{
				switch (col)
				{
				case TABLECOLT_ID:
					return supportshipList.elementAt(row).GetID();			
				case TABLECOLT_NAME:
					return supportshipList.elementAt(row).GetShipName();
				case TABLECOLT_TYPE:
					return Mappings.ClassTypeString(supportshipList.elementAt(row).GetType(theInMemDB));
				case TABLECOLT_LOC:
					return supportshipList.elementAt(row).GetLocation(theInMemDB);
				case TABLECOLT_SUPPLY: 
						return supportshipList.elementAt(row).GetCargoString(theInMemDB);
				case TABLECOL_DISTANCE:
					return 0;
				default:
					return "";
				}
			}
	        public Class<?> getColumnClass(int col) {
	            Class<?> retValue;
	            if (col >= 2) {
	                retValue = Integer.class;
	            } else {
	                retValue = Object.class;
	            }
	            return retValue;
	        }
		};
		
		theTenderTable = new JTable(theSuppModel);
		JScrollPane lowerScrollPane = new JScrollPane(theTenderTable);
		JScrollPane upperScrollPane = new JScrollPane(theTable);
		
		// Use URL to get path for icons.
		URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);

		closeButton = new JButton("Close", closeIcon);
		// actionPerformed matches on the event source, not on this command string.
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);		


		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		// The plan table sits in the upper pane and the support table in the lower pane, with the
		// divider placed 200 pixels down.
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upperScrollPane, lowerScrollPane);
		theSplitPane.setDividerLocation(200);

		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(theSplitPane , BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		// The preferred size is set on the content pane, so pack() sizes the dialog around 960 by
		// 620 before it is centred on locationComp.
		Dimension size = new Dimension(960, 620);
		contentPane.setPreferredSize(size);

		pack();
		setLocationRelativeTo(locationComp);
	}
	
	
	

	/**
	 * Searches port sizes 1 to 10 and keeps the nearest friendly base of size i+1 whose naval
	 * support is at least Array[i]. It returns the base name with its port string, or an empty
	 * string if the ship is not in a task force or no base qualifies. Array must have at least 10
	 * entries. Zero entries make any friendly port of that size qualify, so with rowArray every
	 * size 7 to 10 port passes the support test.
	 */
	public String GetArmClosestBase (int[] Array)
	{
		String bStr = "";
		int tfId = theSelectedShip.GetLocation();
		TaskForce tf = theInMemDB.GetTaskForce(tfId);
		if (tf != null)
		{
			// The starting value of 1000 means a base at range 1000 or more is never chosen.
			int min_range = 1000;
			for (int i=0;i<10;i++)
			{
				// min_range carries over between port sizes, so the result is the single nearest
				// qualifying base across all sizes, not one base per size.
				Vector<Base> baseList = theInMemDB.GetBaseList();
				Iterator<Base> baseIt = baseList.iterator();
				while(baseIt.hasNext())
				{
					Base b = baseIt.next();
					if (b.GetOwner() == side && b.GetPort() == i+1
							&& b.GetNavalSupport() >= Array[i]) 
					{
						int curr_range = theInMemDB.GetRange(tf.GetXPosition(), tf.GetYPosition(),
								b.GetXLocation(), b.GetYLocation());
						if (curr_range < min_range)
						{
							min_range = curr_range;
							bStr = b.GetName() + " " + b.GetPortString();
						}
					}
				}
			}
		}
		return bStr;

	}

	/**
	 * Returns the name of the nearest friendly base with a nonzero port size, measured from the
	 * ship's task force. The strict less-than keeps the first base found when two are at the same
	 * range. The result is empty if the ship is not in a task force or no base is closer than
	 * 1000.
	 */
	public String closestBase (Ship theShip)
	{
		String bStr = "";
		int tfId = theShip.GetLocation();
		TaskForce tf = theInMemDB.GetTaskForce(tfId);
		if (tf != null)
		{
			int min_range = 1000;
			Vector<Base> baseList = theInMemDB.GetBaseList();
			Iterator<Base> baseIt = baseList.iterator();
			while(baseIt.hasNext())
			{
				Base b = baseIt.next();
				if (b.GetOwner() == side && b.GetPort() != 0)
				{
					int curr_range = theInMemDB.GetRange(tf.GetXPosition(), tf.GetYPosition(),
							b.GetXLocation(), b.GetYLocation());
					if (curr_range < min_range)
					{
						min_range = curr_range;
						bStr =b.GetName();
					}
				}
			}
		}
		return bStr;
		
	}
	/**
	 * A base qualifies only if it is friendly, has a port, and has a repair-shipyard object whose
	 * number times 1000 is at least the ship class tonnage. For example, a class of 8000 tons
	 * needs a number of 8 or more. The range search is the same as in closestBase.
	 */
	public String closestDryDockBase (Ship theShip)
	{
		String bStr = "";
		int tfId = theShip.GetLocation();
		BaseObject bo;
		boolean hasRepair;
		boolean canRepair = false;
		TaskForce tf = theInMemDB.GetTaskForce(tfId);
		if (tf != null)
		{
			int min_range = 1000;
			Vector<Base> baseList = theInMemDB.GetBaseList();
			Iterator<Base> baseIt = baseList.iterator();
			
			while(baseIt.hasNext())
			{
				Base b = baseIt.next();
				bo =	b.GetBaseObjectByType(Device.DEVICETYPE_REPAIRSHIPYARD);
				if (bo != null)
					hasRepair = true;
				else
					hasRepair = false;
					if (hasRepair)
						{
						   ShipClass cl = theInMemDB.GetShipClass(theShip.GetClassID());
						   if (cl!= null)
						   {
							   if (cl.GetTonnage() <= bo.GetNumber()*1000)
							   {
								   canRepair = true;
							   }
							   else
								   canRepair = false;
						}
					}					
				if (b.GetOwner() == side && b.GetPort() != 0 && hasRepair && canRepair)
				{
					int curr_range = theInMemDB.GetRange(tf.GetXPosition(), tf.GetYPosition(),
							b.GetXLocation(), b.GetYLocation());
					if (curr_range < min_range)
					{
						min_range = curr_range;
						bStr =b.GetName();
					}
				}
			}
		}
		return bStr;
		
	}
	/**
	 * Applies the same shipyard-capacity test and nearest-range search as closestDryDockBase and
	 * returns the base name, or an empty string.
	 */
	public String closestRepairBase (Ship theShip)
	{
		String bStr = "";
		int tfId = theShip.GetLocation();
		BaseObject bo;
		boolean hasRepair;
		boolean canRepair = false;
		TaskForce tf = theInMemDB.GetTaskForce(tfId);
		if (tf != null)
		{
			int min_range = 1000;
			Vector<Base> baseList = theInMemDB.GetBaseList();
			Iterator<Base> baseIt = baseList.iterator();
			
			while(baseIt.hasNext())
			{
				Base b = baseIt.next();
				bo =	b.GetBaseObjectByType(Device.DEVICETYPE_REPAIRSHIPYARD);
				if (bo != null)
					hasRepair = true;
				else
					hasRepair = false;
					if (hasRepair)
						{
						   ShipClass cl = theInMemDB.GetShipClass(theShip.GetClassID());
						   if (cl!= null)
						   {
							   if (cl.GetTonnage() <= bo.GetNumber()*1000)
							   {
								   canRepair = true;
							   }
							   else
								   canRepair = false;
						}
					}					
				if (b.GetOwner() == side && b.GetPort() != 0 && hasRepair && canRepair)
				{
					int curr_range = theInMemDB.GetRange(tf.GetXPosition(), tf.GetYPosition(),
							b.GetXLocation(), b.GetYLocation());
					if (curr_range < min_range)
					{
						min_range = curr_range;
						bStr =b.GetName();
					}
				}
			}
		}
		return bStr;
		
	}
	
	
	
	/**
	 * Two specific device IDs have fixed costs. Gun and flak devices cost twice their
	 * effectiveness, so a navy gun with effectiveness 12 costs 24. ASW and torpedo devices cost
	 * their load cost, and every other device costs 0.
	 */
	public int RearmCost (Device d)
	{
		
		int R_cost = 0;
		
		if (d.GetID() == 195)
			R_cost= 500;
		else if (d.GetID() == 196)
			 R_cost= 1500;
		else if (d.GetType() == Mappings.DEVTYPE_DPGUN  || d.GetType() == Mappings.DEVTYPE_NAVYGUN
				|| d.GetType() == Mappings.DEVTYPE_FLAK) 
			 R_cost = d.GetEffectiveness()*2 ;
		else if (d.GetType() == Mappings.DEVTYPE_ASW || d.GetType()==Mappings.DEVTYPE_TORPEDO)
			R_cost = d.GetLoadCost();
		return R_cost;
	
	}
	/**
	 * reArmLevels is indexed by port size, with index 0 for port zero, so portsize must be between
	 * 0 and 10 or the lookup throws. For example, cost 50 at size 3: level 40 < 50, so the result
	 * is GetMaxArmNavalSupport(3, 50) = ceil(10 - 40/5) = 2.
	 */
	public int PortNSupport (int portsize ,int cost) //ports 1-10
	{
		int NS = 9999;
		int[] reArmLevels = {0,15,25,40,110,300,700,5500,6000,6500,9999};
		
		int [] port_ReArmLevel = reArmLevels; //ports 1-10 0 = port zero
		if (port_ReArmLevel[portsize] >= cost)
			return  0; 
		else
		{ NS = GetMaxArmNavalSupport(portsize,cost);
		  return NS;
		}
				
	}
	
	/**
	 * The array here starts at size 1, so it is read at portSize-1. The level is divided by 5 in
	 * integer arithmetic before subtracting, so at size 10, 9999/5 gives 1999. Size 1 subtracts a
	 * literal 3.0, which equals 15/5. A portSize above 10 returns 0.
	 */
	public int GetMaxArmNavalSupport (int portSize, int reArmCost)
	{
		int NS = 0;
		int[] port_ReArmLevel = {15,25,40,110,300,700,5500,6000,6500,9999};
		if (portSize == 1)
			NS = (int) Math.ceil(0.2*reArmCost-3.0);
		else if (portSize <= 10)
			NS = (int) Math.ceil(0.2*reArmCost-port_ReArmLevel[portSize-1]/5);
		return NS;
	}
	
	/**
	 * Computes ceil(ammo*cost*4/2000) with integer round-up by adding 1999 before dividing; for
	 * example, ammo 10 and cost 60 give 2400, which becomes 2.
	 */
	public int suppliesToRearm (int guns, int ammo, int cost)
	{
		int supply ;	
		int s1 = ammo*cost*4;
		supply = (s1 +1999) / 2000;
		return supply;
		
	}
	
	public boolean checkFreeSuppliesAtBase()
	{
		return false;
		
	}
	/**
	 * Scans the levels for ports 0 to 7 and keeps the last index whose level is at least the cost;
	 * a cost above every level leaves 0.
	 */
	public int GetMaxArmNoNavalSupport (int reArmCost)
	{
		int Port = 0;
		int[] reArmLevels = {0,5,25,40,110,300,700,5500};
		 int[] port_ReArmLevel;
		 port_ReArmLevel = reArmLevels; //ports 1-7 0 = port zero
		
		for (int i=0; i<8; i++)
		{
			if (reArmCost <= port_ReArmLevel[i])
				Port = i;
		}
		
		return Port;
	}
	        
	/**
	 * Returns a new vector with the input ships, in input order, that have zero delay and whose
	 * type is one of the listed support types.
	 */
	public Vector<Ship> GetSupportTable (Vector<Ship> shipList)
	{
		Vector<Ship> supportshipList = new Vector<Ship>();
		if (supportshipList != null)
			supportshipList.removeAllElements();
		
		Iterator<Ship> shipIt = shipList.iterator();	
		while(shipIt.hasNext())
		{
			Ship s = shipIt.next();
			
			if (s.GetDelay() == 0
					&& (s.GetType(theInMemDB) == Mappings.CLSTYPE_AS
						|| s.GetType(theInMemDB) == Mappings.CLSTYPE_AD							
						|| s.GetType(theInMemDB) == Mappings.CLSTYPE_AV
						|| s.GetType(theInMemDB) == Mappings.CLSTYPE_AS
						|| s.GetType(theInMemDB) == Mappings.CLSTYPE_AKE
						|| s.GetType(theInMemDB) == Mappings.CLSTYPE_AGP							
						|| s.GetType(theInMemDB) == Mappings.CLSTYPE_ACM))
				supportshipList.addElement(s);
				
		}		
		return supportshipList;
					
	}
		
	 public int GetSupportVessel(int type)
	 	{ 		int id = 0;
		 	Vector<Ship> shipList = theInMemDB.GetShipList();
		 	Iterator<Ship> shipIt = shipList.iterator();
	 		while (shipIt.hasNext())
	 		{ 			
		 		Ship s = shipIt.next();
		 		if (s.IsActive())
		 		{
		 			ShipClass cl = theInMemDB.GetShipClass(s.GetClassID());
	 				if (cl != null)
	 				{
	 					cl.GetType();
	 				}
		 		}
	 		}
			return id;
	 		
	 	}
	 
	
	
	
	


/** Listens to the buttons */
		public void actionPerformed(ActionEvent e) 
		{
			// Disposing the dialog ends the modal wait in showDialog.
			if (e.getSource() == closeButton)
			{
				// This is the same instance as the dialog when it was opened through showDialog.
				dialog.dispose();
				
			}
		}
	}
