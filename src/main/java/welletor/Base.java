/*
 * Holds one base's state for one turn and stores it in four tables. Bases is one static row per
 * base. BaseSmallDelta and BaseLargeDelta take per-turn value changes keyed by a DeltaTypes
 * ordinal, and BaseObjects takes per-turn object states. InsertInTable writes a first full
 * snapshot. UpdateBaseInDB compares this object with the previous turn's Base, writes only the
 * fields that differ and raises Alert records. GetBases rebuilds each base's latest state from
 * those rows. The history methods build one Base copy per turn and replay the rows in turn order,
 * carrying values forward and marking rises and falls through FixChanges.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class Base {

	/**
	 * theIndex is the base ID: the primary key of Bases and the ID column of every delta and
	 * object row. theTurn stamps each delta row this object writes.
	 */
	private int theIndex, theTurn;
	private int theXposition, theYposition;
	private int theAlliedVP, theJapanVP;
	private int theGarrison, theIslandSize;
	private String theName;
	/**
	 * theAirfieldSPS and thePortSPS pick the row of the expansion table in SetExpansionLevels and
	 * are compared there with the current levels, so they must stay within 0..10.
	 */
	private byte theType, theNation, theAirfieldSPS, thePortSPS;
	
	/**
	 * AddObject keeps this list in ascending object-index order. UpdateBaseInDB relies on that
	 * when it compares the list position by position with the previous turn's list.
	 */
	private Vector<BaseObject> theBaseObjects; // set of objects at base on this date
	
	/**
	 * Compared with the game side to decide how much detail is stored; GetOwnerString shows 0 as
	 * Japan and any other value as Allies.
	 */
	private byte theOwner;
	/**
	 * The port and airfield levels index the 11-entry tables in the capacity and load-rate
	 * getters, so those getters need levels 0..10. In history copies these fields may carry 3000
	 * or 6000 added by FixChanges.
	 */
	private int theAirfield, thePort, theFort, thePortDamage, theAFDamage, theRunwayDamage;
	/**
	 * The three expand fields hold a percentage plus one. 0 means no expansion, and 101 is the cap
	 * set by SetExpansionLevels.
	 */
	private int theAttachedHQ, theRegion, theAFExpand, thePortExpand, theFortExpand, theAutoSupply, theAutoFuel;
	private int theAutoRes, theAutoOil;
	
	/**
	 * These support totals start at zero and only grow through the Add methods. Only assault
	 * strength and HQ naval support can be reset through their Set methods.
	 */
	private int theAssaultStrength;
	private int theHQNavalSupport;
	private int theAviationSupport;
	private int theEngineerSupport;
	private int theNavalSupport;
	private int theTroopLoad;

	private int thePlanesAtBase;
	
	/**
	 * Stock values are longs and are written as large deltas. In GetResourceHistory copies they
	 * hold ten times the stored value, with the last digit marking a change.
	 */
	private long theSupply, theSupplyNeeded, theFuel, theFuelNeeded, theResources, theOil;
	
	/**
	 * Indexed by port level 0..10. Used for troop, supply and resource totals in the tooltip
	 * rates.
	 */
	public int[] portCargoMaxRate = {100, 2500, 6250, 11250, 18750, 33000, 54500, 72800, 108800, 150500, 176000};
	/**
	 * Indexed by port level 0..10. GetPortLiquidLoadRate uses it for both the fuel and the oil
	 * totals.
	 */
	public int[] portLiquidMaxRate = {100, 2500, 6250, 11250, 18750, 25000, 27500, 34375, 62500, 93750, 125000};

	/**
	 * Leaves theBaseObjects null. GetBases assigns a new list before it adds objects, and the null
	 * checks elsewhere cover objects built here.
	 */
	public Base() {
		// used for temparary objects
		theOwner = 0; theAirfield = 0; thePort = 0; theFort = 0; theAssaultStrength = 0; theHQNavalSupport = 0;
		theAviationSupport = 0; theEngineerSupport = 0; theNavalSupport = 0; thePlanesAtBase = 0;
	}

	/**
	 * Builds a turn snapshot with an empty object list and zeroed support totals. The history
	 * methods use it to make one copy per turn from this base's static fields.
	 */
	public Base(int index, String name, int turn, byte baseType, byte baseNation, byte baseOwner,
			int baseXpos, int baseYpos, byte baseAFSPS, byte basePortSPS,
			int baseAttachedHQ, int baseJapanVP, int baseAlliedVP, int baseGarrison) {
		
		theIndex = index;
		theTurn = turn;
		theName = name;
		theType = baseType;
		theNation = baseNation;
		theOwner = baseOwner;
		theXposition = baseXpos;
		theYposition = baseYpos;
		theAirfieldSPS = baseAFSPS;
		thePortSPS = basePortSPS;
		theAttachedHQ = baseAttachedHQ;
		theAlliedVP = baseAlliedVP;
		theJapanVP = baseJapanVP;
		theGarrison = baseGarrison;
		theBaseObjects = new Vector<BaseObject>();
		theRegion = 0;	// need to fill in
		theAssaultStrength = 0;
		theHQNavalSupport = 0;
		theAviationSupport = 0;
		theEngineerSupport = 0;
		theNavalSupport = 0;
		thePlanesAtBase = 0;
	}
	
	/**
	 * Each object is tagged with this base's ID. It is inserted before the first element whose
	 * index is larger, so the list stays ascending, and an equal index goes after the existing
	 * ones. Example: with indices [1,3,5], inserting 4 stops at position 2 and gives [1,3,4,5];
	 * inserting 7 finds no larger index and is appended.
	 */
	public void AddObject(int index, int objectID, int objectNum, int objectDis, byte objectBld, byte objectRep, byte objectFail, int turn) {
		BaseObject bo = new BaseObject(theIndex, index, objectID, objectNum, objectDis, objectBld, objectRep, objectFail, turn);
		// insert the object into the list in order of index
		if (!theBaseObjects.isEmpty()) {
			for (int i=0; i<theBaseObjects.size(); i++) {
				BaseObject bo_check = theBaseObjects.elementAt(i);
				if (bo_check.GetIndex() > index) {
					theBaseObjects.add(i, bo);
					return;
				}
			}
			theBaseObjects.add(bo);
		} else {
			theBaseObjects.add(bo);
		}
	}
	
	/**
	 * Byte arguments widen to the int fields. Negative bytes stay negative and would fail as
	 * indexes in the capacity getters.
	 */
	public void SetFacilityState(byte port, byte af, byte fort, byte port_dam, byte af_dam, byte runway_dam) {
		thePort = port;
		theAirfield = af;
		theFort = fort;
		thePortDamage = port_dam;
		theAFDamage = af_dam;
		theRunwayDamage = runway_dam;
	}
	
	/**
	 * Converts raw progress into percent-plus-one values for the three facilities. theAirfieldSPS,
	 * thePortSPS, theAirfield and thePort must be 0..10 or the table lookups throw. Only whether a
	 * table entry is zero matters here: an entry is nonzero when the level is at most SPS+2 and at
	 * most 8, and row 10 is all zero.
	 */
	public void SetExpansionLevels(int exp_af, int exp_port, int exp_fort) {
		
		// expansion is measured in 1/1000s
		// expansion levels are dependant on both levels, but will use source's for each facility if possible
		// af -> airfields
		final int[][] portAFrate = {
			{4000, 12000, 16000,     0,     0,     0,     0,     0,     0,     0,     0}, 
			 {200,   600,  1600,  2000,     0,     0,     0,     0,     0,     0,     0},
			 {200,   300,   800,  2000,  2400,     0,     0,     0,     0,     0,     0},
			 {200,   300,   400,  1000,  2400,  2800,     0,     0,     0,     0,     0},
			 {200,   300,   400,   500,  1200,  2800,  3200,     0,     0,     0,     0},
			 {200,   300,   400,   500,   600,  1400,  3200,  3600,     0,     0,     0},
			 {200,   300,   400,   500,   600,   700,  1600,  3600,  4000,     0,     0},
			 {200,   300,   400,   500,   600,   700,   800,  1800,  4000,     0,     0},
			 {200,   300,   400,   500,   600,   700,   800,   900,  2000,     0,     0},
			 {200,   300,   400,   500,   600,   700,   800,   900,  1000,     0,     0},
			 {  0,     0,     0,     0,     0,     0,     0,     0,     0,     0,     0}
		};

		// req grows with the level and with how far the level sits above SPS. Example: SPS 3,
		// level 2 uses the first branch, so req = 200 + 2*100 = 400. With exp_af 100 the last
		// branch gives 100*1000/400/10 + 1 = 26, which shows as 25.
		if ((exp_af != 0) && (portAFrate[theAirfieldSPS][theAirfield] != 0)) {
			int req = 0;
			if (theAirfieldSPS > theAirfield) {
				req = 200 + theAirfield*100;
			} else if (theAirfieldSPS == theAirfield) {
				req = 400 + theAirfield*200;
			} else {
				req = 800 + theAirfield*400;
			}
			// The SPS 0 case is tested first, so a level above SPS 0 takes it rather than the
			// middle branch. Example: SPS 0, level 1 gives req = 800 + 400 = 1200, and exp_af 600
			// gives 600*1000/1200/100 + 1 = 6.
			if (theAirfieldSPS == 0) {
				theAFExpand = exp_af*1000/req/100 + 1;
			} else if (theAirfieldSPS < theAirfield) {
				theAFExpand = exp_af*100/req + 1;
			} else {
				theAFExpand = exp_af*1000/req/10 + 1;
			}
			// Capped at 101, the same marker the port and fort values use.
			if (theAFExpand > 100) { theAFExpand = 101; }
		} else { theAFExpand = 0; }
		
		// ps -> ports
		if ((exp_port != 0) && (portAFrate[thePortSPS][thePort] != 0)) {
			int req = 0;
			if (thePortSPS > thePort) {
				req = 200 + thePort*100;
			} else if (thePortSPS == thePort) {
				req = 400 + thePort*200;
			} else {
				req = 800 + thePort*400;
			}
			if (thePortSPS == 0) {
				thePortExpand = exp_port*1000/req/100 + 1;
			} else if (thePortSPS < thePort) {
				thePortExpand = exp_port*100/req + 1;
			} else {
				thePortExpand = exp_port*1000/req/10 + 1;
			}
			if (thePortExpand > 100) { thePortExpand = 101; } // mark for "&" character if over 99%.     
		} else { thePortExpand = 0; }
		
		// forts -> forts
		if ((exp_fort != 0) && (theFort != 9)) {
			int req = 0;
			if (theFort == 0)	{ //0->1 Fort, Fort King II, 14th Sub Area Fleet, 27th Sub Area Fleet
				req = 10;
			} else if (theFort == 1) { //1->2 Forts, Fort King II, 14th Sub Area Fleet, 27th Sub Area Fleet
				req = 110;
			} else if (theFort == 2) { //2->3 Forts, Fort King II, 14th Sub Area Fleet, 27th Sub Area Fleet
				req = 410;
			} else {
				// Example for level 3 with port SPS 2 and airfield SPS 1: req = 10 + 3*200 + 9*150
				// = 1960, so exp_fort 980 gives 98000/1960 + 1 = 51.
				req = 10 + (thePortSPS + theAirfieldSPS)*200 + theFort*theFort*150; // Needs Confirmation
			}
			// As with the airfield and port values, 1 is added so that 0% is kept apart from no
			// expansion.
			theFortExpand = exp_fort*100 / req + 1;
			if (theFortExpand > 100) { theFortExpand = 101; } // mark for "&" character if over 99%.
		} else { theFortExpand = 0; }
	}

	/**
	 * Stores raw stocks. Only UpdateBaseInDB and InsertInTable write them, as large deltas, and
	 * only for bases owned by the game side.
	 */
	public void SetResources(long supply, long supply_needed, long fuel, long fuel_needed,
			long resources, long oil) {
		theSupply = supply;
		theSupplyNeeded = supply_needed;
		theFuel = fuel;
		theFuelNeeded = fuel_needed;
		theResources = resources;
		theOil = oil;
	}
	
	/**
	 * Daily automatic amounts. InsertInTable skips zero values, and the days methods add them to
	 * production.
	 */
	public void SetDailyAutomatic(int supply, int fuel, int resource, int oil) {
		theAutoSupply = supply;
		theAutoFuel = fuel;
		theAutoRes = resource;
		theAutoOil = oil;
	}
	
	public void SetAssaultStrength(int as) {
		theAssaultStrength = as;
	}

	public void AddAssaultStrength(int as) {
		theAssaultStrength += as;
	}
	
	public void SetHQNavalSupport(int ns) {
		theHQNavalSupport = ns;
	}
	
	public void AddHQNavalSupport(int ns) {
		theHQNavalSupport += ns;
	}
	
	public void AddAviationSupport(int av) {
		theAviationSupport += av;
	}
	
	/**
	 * Each engineer vehicle counts five times an engineer: 10 engineers and 4 vehicles add 30.
	 */
	public void AddEngineerSupport(int eng, int engveh) {
		theEngineerSupport += eng + engveh * 5;
	}
	
	public void AddNavalSupport(int nav) {
		theNavalSupport += nav;
	}

	public void AddTroopLoad(int load) {
		theTroopLoad += load;
	}

	/**
	 * Writes to the Bases row as well as the field, so the row for theIndex must already exist;
	 * InsertInTable creates it with IslandSize 0. The string is the body after SET that
	 * UpdateRowInTable expects.
	 */
	public void SetIslandSize(int size, Database theDB) {
		theIslandSize = size;
		
		String updateStr = "IslandSize=" + theIslandSize + " WHERE ID=" + theIndex;
		theDB.UpdateRowInTable("Bases", updateStr);
	}

	public void SetPlanesAtBase(int planes) {
		thePlanesAtBase = planes;
	}

	/**
	 * Must run before any insert. The delta tables are keyed by (ID, Turn, Item), which allows one
	 * value per item per base per turn. BaseObjects is keyed by (ID, ObjectIndex, Turn). Small
	 * deltas hold TINYINT values and large deltas INTEGER values, which is why each field goes to
	 * one table or the other.
	 */
	public void CreateTable(Database theDB) {
		String cStr = "CREATE CACHED TABLE Bases (";
		   cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26), Type TINYINT, Nation TINYINT, XPos SMALLINT,";
		   cStr += " YPos SMALLINT, AirfieldSPS TINYINT, PortSPS TINYINT, AlliedVP SMALLINT, JapanVP SMALLINT,";
		   cStr += " RegionID SMALLINT, Garrison SMALLINT, IslandSize TINYINT,";
		   cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable(cStr);
		
		String cStr2 = "CREATE CACHED TABLE BaseObjects (";
			cStr2 += " ID SMALLINT NOT NULL, ObjectIndex TINYINT NOT NULL, Turn SMALLINT NOT NULL,";
			cStr2 += " ObjectType SMALLINT, Number SMALLINT NOT NULL, Damaged SMALLINT,";
			cStr2 += " Building TINYINT, Repairing TINYINT, Failed TINYINT,";
			cStr2 += " PRIMARY KEY (ID, ObjectIndex, Turn) );";
		theDB.CreateTable(cStr2);
		
		String cStr3 = "CREATE CACHED TABLE BaseSmallDelta (";
			cStr3 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value TINYINT,";
			cStr3 += " PRIMARY KEY (ID, Turn, Item) );";
		theDB.CreateTable(cStr3);
		
		String cStr4 = "CREATE CACHED TABLE BaseLargeDelta (";
			cStr4 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value INTEGER,";
			cStr4 += " PRIMARY KEY (ID, Turn, Item) );";
		theDB.CreateTable(cStr4);
	}
	
	/**
	 * Uses none of this object's fields and returns new Base objects. It reads every Bases row,
	 * then runs three queries per base to fill owner, facilities, stocks and objects. A failing
	 * query prints its error and the loading continues with whatever was filled.
	 */
	public Vector<Base> GetBases(Database theDB) {
		Vector<Base> baseList = new Vector<Base>();
		
		theDB.Query("SELECT * FROM Bases;");
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			// Owner, facility, stock and object fields are not in Bases; the delta and object
			// queries below fill them.
			while (crs.next() == true) {
				Base b = new Base();
				b.theIndex = crs.getInt("ID");
				b.theName = crs.getString("Name");
				b.theType = crs.getByte("Type");
				b.theNation = crs.getByte("Nation");
				b.theXposition = crs.getInt("XPos");
				b.theYposition = crs.getInt("YPos");
				b.theAirfieldSPS = crs.getByte("AirfieldSPS");
				b.thePortSPS = crs.getByte("PortSPS");
				b.theAlliedVP = crs.getInt("AlliedVP");
				b.theJapanVP = crs.getInt("JapanVP");
				b.theRegion = crs.getInt("RegionID");
				b.theGarrison = crs.getInt("Garrison");
				b.theIslandSize = crs.getByte("IslandSize");
				baseList.add(b);
			}
		} catch (SQLException e) { 
			e.printStackTrace();
			System.out.println("GetBases Error code = " + e.getErrorCode());
		}
		
		// Delta rows are read without ordering, and each row overwrites its field. The value kept
		// for an item is that of the last row the query returns for it.
		for (int i = 0; i < baseList.size(); i++) {
			Base b = baseList.elementAt(i);
			// get small deltas
			String qStr = "SELECT * FROM BaseSmallDelta WHERE ID = " + b.theIndex + ";";
			theDB.Query(qStr);
			try {
				CachedRowSetImpl crs = theDB.GetRowSet();
				while (crs.next() == true) {
					// Item holds a DeltaTypes ordinal, so reordering the enum would map stored
					// rows onto other fields.
					DeltaTypes theDelta = DeltaTypes.values()[crs.getByte("Item")];
					// Items that belong to the large table have no case here and are ignored if
					// they appear.
					switch (theDelta) {
					case OWNER:
						b.theOwner = crs.getByte("Value");
						break;
					case PORT:
						b.thePort = crs.getByte("Value");
						break;
					case AIRFIELD:
						b.theAirfield = crs.getByte("Value");
						break;
					case FORTIFICATIONS:
						b.theFort = crs.getByte("Value");
						break;
					case PORT_DAM:
						b.thePortDamage = crs.getByte("Value");
						break;
					case AF_DAM:
						b.theAFDamage = crs.getByte("Value");
						break;
					case RUNWAY_DAM:
						b.theRunwayDamage = crs.getByte("Value");
						break;
					case AF_EXPAND:
						b.theAFExpand = crs.getByte("Value");
						break;
					case PORT_EXPAND:
						b.thePortExpand = crs.getByte("Value");
						break;
					case FORT_EXPAND:
						b.theFortExpand = crs.getByte("Value");
						break;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("GetBases(SmallDelta) Error code = " + e.getErrorCode());
			}
			// get large deltas
			qStr = "SELECT * FROM BaseLargeDelta WHERE ID = " + b.theIndex + ";";
			theDB.Query(qStr);
			try {
				CachedRowSetImpl crs = theDB.GetRowSet();
				while (crs.next() == true) {
					DeltaTypes theDelta = DeltaTypes.values()[crs.getByte("Item")];
					switch (theDelta) {
					case HQ:
						b.theAttachedHQ = crs.getInt("Value");
						break;
					case SUPPLY:
						// Values come back through getInt and widen into the long stock fields.
						b.theSupply = crs.getInt("Value");
						break;
					case FUEL:
						b.theFuel = crs.getInt("Value");
						break;
					case RESOURCES:
						b.theResources = crs.getInt("Value");
						break;
					case OIL:
						b.theOil = crs.getInt("Value");
						break;
					case SUPPLY_NEED:
						b.theSupplyNeeded = crs.getInt("Value");
						break;
					case FUEL_REQ:
						b.theFuelNeeded = crs.getInt("Value");
						break;
					case AUTO_SUPPLY:
						b.theAutoSupply = crs.getInt("Value");
						break;
					case AUTO_FUEL:
						b.theAutoFuel = crs.getInt("Value");
						break;
					case AUTO_RES:
						b.theAutoRes = crs.getInt("Value");
						break;
					case AUTO_OIL:
						b.theAutoOil = crs.getInt("Value");
						break;
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("GetBases(LargeDelta) Error code = " + e.getErrorCode());
			}
			// find last base objects
			qStr = "SELECT * FROM BaseObjects WHERE ID = " + b.theIndex + " ORDER BY Turn DESC;";
			theDB.Query(qStr);
			try {
				// Needed because the no-argument constructor leaves the list null.
				b.theBaseObjects = new Vector<BaseObject>();
				CachedRowSetImpl crs = theDB.GetRowSet();
				while (crs.next() == true) {
					int boindex = crs.getByte("ObjectIndex");
					Iterator<BaseObject> boIt = b.theBaseObjects.iterator();
					boolean found_index = false;
					while (boIt.hasNext()) {
						BaseObject bo_l = boIt.next();
						if (bo_l.GetIndex() == boindex) {
							found_index = true;
							break;
						}
					}
					if (! found_index) {
						b.AddObject(boindex, 
								crs.getInt("ObjectType"), 
								crs.getInt("Number"), 
								crs.getInt("Damaged"), 
								crs.getByte("Building"), 
								crs.getByte("Repairing"), 
								crs.getByte("Failed"),crs.getInt("Turn"));
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("GetBases(BaseObjects) Error code = " + e.getErrorCode());
			}
		}
		
		return baseList;
	}
	
	/**
	 * Writes the first full snapshot. The Bases row, owner, port, airfield and HQ are always
	 * written; everything else only when the base belongs to gameSide. Zero damage, expansion and
	 * automatic values are skipped, and reading back leaves those fields at their zero default.
	 * Always returns true.
	 */
	public boolean InsertInTable(Database theDB, int gameSide) {
		
		// Doubling each single quote keeps a name such as O'Neil valid inside the quoted SQL
		// literal.
		String convName = theName.replace("'", "''");
		// Values must follow the column order of Bases in CreateTable. The trailing 0 is
		// IslandSize, which SetIslandSize sets later.
		String iStr = theIndex + ",'" + convName + "'," + theType + "," + theNation +
			"," + theXposition + "," + theYposition + "," + theAirfieldSPS + "," + thePortSPS +
			"," + theAlliedVP + "," + theJapanVP + "," + theRegion + "," + theGarrison + ",0";
		theDB.InsertRow("Bases", iStr);

		InsertSmallDelta(theDB, DeltaTypes.OWNER.ordinal(), theOwner);
		InsertSmallDelta(theDB, DeltaTypes.PORT.ordinal(), thePort);
		InsertSmallDelta(theDB, DeltaTypes.AIRFIELD.ordinal(), theAirfield);
		
		InsertLargeDelta(theDB, DeltaTypes.HQ.ordinal(), theAttachedHQ);
		// Bases not owned by gameSide store no fort, damage, stock or object rows.
		if (theOwner == gameSide) {
			InsertSmallDelta(theDB, DeltaTypes.FORTIFICATIONS.ordinal(), theFort);
			
			if (thePortDamage > 0)
				InsertSmallDelta(theDB, DeltaTypes.PORT_DAM.ordinal(), thePortDamage);
			if (theAFDamage > 0)
				InsertSmallDelta(theDB, DeltaTypes.AF_DAM.ordinal(), theAFDamage);
			if (theRunwayDamage > 0)
				InsertSmallDelta(theDB, DeltaTypes.RUNWAY_DAM.ordinal(), theRunwayDamage);
			
			if (theAFExpand > 0)
				InsertSmallDelta(theDB, DeltaTypes.AF_EXPAND.ordinal(), theAFExpand);
			if (thePortExpand > 0)
				InsertSmallDelta(theDB, DeltaTypes.PORT_EXPAND.ordinal(), thePortExpand);
			if (theFortExpand > 0)
				InsertSmallDelta(theDB, DeltaTypes.FORT_EXPAND.ordinal(), theFortExpand);
			
			InsertLargeDelta(theDB, DeltaTypes.SUPPLY.ordinal(), theSupply);
			InsertLargeDelta(theDB, DeltaTypes.FUEL.ordinal(), theFuel);
			InsertLargeDelta(theDB, DeltaTypes.RESOURCES.ordinal(), theResources);
			InsertLargeDelta(theDB, DeltaTypes.OIL.ordinal(), theOil);
			InsertLargeDelta(theDB, DeltaTypes.SUPPLY_NEED.ordinal(), theSupplyNeeded);
			InsertLargeDelta(theDB, DeltaTypes.FUEL_REQ.ordinal(), theFuelNeeded);
			
			if (theAutoSupply > 0)
				InsertLargeDelta(theDB, DeltaTypes.AUTO_SUPPLY.ordinal(), theAutoSupply);
			if (theAutoFuel > 0)
				InsertLargeDelta(theDB, DeltaTypes.AUTO_FUEL.ordinal(), theAutoFuel);
			if (theAutoRes > 0)
				InsertLargeDelta(theDB, DeltaTypes.AUTO_RES.ordinal(), theAutoRes);
			if (theAutoOil > 0)
				InsertLargeDelta(theDB, DeltaTypes.AUTO_OIL.ordinal(), theAutoOil);
			
			// Each object row carries the object's own turn, not theTurn.
			if (theBaseObjects != null) {
				Iterator<BaseObject> boIt = theBaseObjects.iterator();
				while (boIt.hasNext()) {
					BaseObject bo = boIt.next();
	
					String iStr2 = theIndex + "," + bo.GetIndex() + "," + bo.GetTurn() +
						"," + bo.GetID() + "," + bo.GetNumber() + "," +
						bo.GetDamaged() + "," + bo.GetBuilding() + "," + 
						bo.GetRepairing() + "," + bo.GetFail();
					theDB.InsertRow("BaseObjects", iStr2);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Builds an ID,Turn,Item,Value row for BaseSmallDelta. The table's key allows one row per item
	 * per turn for this base.
	 */
	private void InsertSmallDelta(Database theDB, int theType, int theValue) {
		String deltaString = theIndex + "," + theTurn;
		deltaString += "," + theType + "," + theValue;
		theDB.InsertRow("BaseSmallDelta", deltaString);
	}
	
	/**
	 * The int overload serves HQ and daily automatic values.
	 */
	private void InsertLargeDelta(Database theDB, int theType, int theValue) {
		String deltaString = theIndex + "," + theTurn;
		deltaString += "," + theType + "," + theValue;
		theDB.InsertRow("BaseLargeDelta", deltaString);
	}
	
	/**
	 * The long overload serves stock values, written to the INTEGER Value column.
	 */
	private void InsertLargeDelta(Database theDB, int theType, long theValue) {
		String deltaString = theIndex + "," + theTurn;
		deltaString += "," + theType + "," + theValue;
		theDB.InsertRow("BaseLargeDelta", deltaString);
	}
	
	/**
	 * Call with this object holding the new turn's state and oldBase the previous one. Owner,
	 * airfield, port and HQ are compared for every base; the other fields only while the base
	 * belongs to side. Alerts go both to the database and to the in-memory list.
	 */
	public void UpdateBaseInDB(Database theDB, int side, Base oldBase, InMemoryDB inMemDB) {
		// determine whether this is a change in side or not
		int changeOwnerDirection = 0; // 0 = no change; 1 = changed to me; -1 = changed to not me
		
		// Island size is stored only in Bases, not as a delta, so it is carried over from the
		// previous state.
		theIslandSize = oldBase.theIslandSize;
		if (theOwner != oldBase.theOwner) {
			InsertSmallDelta(theDB, DeltaTypes.OWNER.ordinal(), theOwner);
			// The alert value is 0 when the base passed to side and 1 when it passed away.
			Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_OWNER, ((theOwner == side) ? 0 : 1) );
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
			if (theOwner == side) {
				changeOwnerDirection = 1;
			} else {
				changeOwnerDirection = -1;
			}
		}
		
		if (theAirfield != oldBase.theAirfield) {
			InsertSmallDelta(theDB, DeltaTypes.AIRFIELD.ordinal(), theAirfield);
			Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_AIRFIELD, theAirfield);
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}

		if (thePort != oldBase.thePort) {
			InsertSmallDelta(theDB, DeltaTypes.PORT.ordinal(), thePort);
			Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_PORT, thePort);
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}
		
		if (theAttachedHQ != oldBase.theAttachedHQ) {
			InsertLargeDelta(theDB, DeltaTypes.HQ.ordinal(), theAttachedHQ);
		}
		
		// Bases not owned by side stop here. A base that has just been lost first gets zero rows
		// for its objects and its four stocks.
		if (theOwner != side) {
			// if this base was previously owned by the current side, clean up base object lists, etc.
			if ((changeOwnerDirection == -1) && (theBaseObjects != null)) {
				Iterator<BaseObject> boIt = theBaseObjects.iterator();
				while (boIt.hasNext()) {
					BaseObject bo = boIt.next();

					String iStr = theIndex + "," + bo.GetIndex() + "," + bo.GetTurn() +
						"," + bo.GetID() + ", 0, 0, 0, 0, 0";
					theDB.InsertRow("BaseObjects", iStr);
				}
			}
			
			// Only the supply, fuel, resource and oil stocks are zeroed; needs and daily values
			// keep their last stored rows.
			if (changeOwnerDirection == -1) {
				// not owned by current side anymore, so remove dailies, etc.
				InsertLargeDelta(theDB, DeltaTypes.SUPPLY.ordinal(), 0);
				InsertLargeDelta(theDB, DeltaTypes.FUEL.ordinal(), 0);
				InsertLargeDelta(theDB, DeltaTypes.RESOURCES.ordinal(), 0);
				InsertLargeDelta(theDB, DeltaTypes.OIL.ordinal(), 0);
			}

			// don't need to keep checking facilities if not owned by current side
			return;
		}
		
		// only get here if still owned by this side
		if (theFort != oldBase.theFort) {
			InsertSmallDelta(theDB, DeltaTypes.FORTIFICATIONS.ordinal(), theFort);
			Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, 
					(theFort > oldBase.theFort) ? Alert.TYPE_BASE_FORT : Alert.TYPE_BASE_FORTDEC, theFort);
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}
		
		if (thePortDamage != oldBase.thePortDamage)
			InsertSmallDelta(theDB, DeltaTypes.PORT_DAM.ordinal(), thePortDamage);

		if (theAFDamage != oldBase.theAFDamage)
			InsertSmallDelta(theDB, DeltaTypes.AF_DAM.ordinal(), theAFDamage);

		if (theRunwayDamage != oldBase.theRunwayDamage)
			InsertSmallDelta(theDB, DeltaTypes.RUNWAY_DAM.ordinal(), theRunwayDamage);
		
		if (theAFExpand != oldBase.theAFExpand)
			InsertSmallDelta(theDB, DeltaTypes.AF_EXPAND.ordinal(), theAFExpand);

		if (thePortExpand != oldBase.thePortExpand)
			InsertSmallDelta(theDB, DeltaTypes.PORT_EXPAND.ordinal(), thePortExpand);

		if (theFortExpand != oldBase.theFortExpand)
			InsertSmallDelta(theDB, DeltaTypes.FORT_EXPAND.ordinal(), theFortExpand);

		if (theSupply != oldBase.theSupply)
			InsertLargeDelta(theDB, DeltaTypes.SUPPLY.ordinal(), theSupply);
		if (theFuel != oldBase.theFuel)
			InsertLargeDelta(theDB, DeltaTypes.FUEL.ordinal(), theFuel);
		if (theResources != oldBase.theResources)
			InsertLargeDelta(theDB, DeltaTypes.RESOURCES.ordinal(), theResources);
		if (theOil != oldBase.theOil)
			InsertLargeDelta(theDB, DeltaTypes.OIL.ordinal(), theOil);
		
		if (theSupplyNeeded != oldBase.theSupplyNeeded)
			InsertLargeDelta(theDB, DeltaTypes.SUPPLY_NEED.ordinal(), theSupplyNeeded);
		if (theFuelNeeded != oldBase.theFuelNeeded)
			InsertLargeDelta(theDB, DeltaTypes.FUEL_REQ.ordinal(), theFuelNeeded);
		
		if (theAutoSupply != oldBase.theAutoSupply)
			InsertLargeDelta(theDB, DeltaTypes.AUTO_SUPPLY.ordinal(), theAutoSupply);
		if (theAutoFuel != oldBase.theAutoFuel)
			InsertLargeDelta(theDB, DeltaTypes.AUTO_FUEL.ordinal(), theAutoFuel);
		if (theAutoRes != oldBase.theAutoRes)
			InsertLargeDelta(theDB, DeltaTypes.AUTO_RES.ordinal(), theAutoRes);
		if (theAutoOil != oldBase.theAutoOil)
			InsertLargeDelta(theDB, DeltaTypes.AUTO_OIL.ordinal(), theAutoOil);
		
		// Compares objects pair by pair only when both lists exist and have the same size, and
		// only when the base was not just captured. If the sizes differ, no object rows are
		// written here.
		if ((changeOwnerDirection != 1) && (theBaseObjects != null) && (oldBase.theBaseObjects != null) &&
				(theBaseObjects.size() == oldBase.theBaseObjects.size())) {
			Iterator<BaseObject> boIt = theBaseObjects.iterator();
			Iterator<BaseObject> oldboIt = oldBase.theBaseObjects.iterator();
			while (boIt.hasNext()) {
				BaseObject bo = boIt.next();
				BaseObject oldbo = oldboIt.next();
				if ((bo.GetID() != oldbo.GetID()) || (bo.GetNumber() != oldbo.GetNumber()) ||
					(bo.GetDamaged() != oldbo.GetDamaged()) || (bo.GetBuilding() != oldbo.GetBuilding()) ||
					(bo.GetRepairing() != oldbo.GetRepairing()) || (bo.GetFail() != oldbo.GetFail())) {
					String iStr = theIndex + "," + bo.GetIndex() + "," + bo.GetTurn() +
						"," + bo.GetID() + "," + bo.GetNumber() + "," +
						bo.GetDamaged() + "," + bo.GetBuilding() + "," + 
						bo.GetRepairing() + "," + bo.GetFail();
					theDB.InsertRow("BaseObjects", iStr);
				}
			}
		}
		// A freshly captured base has no earlier object rows for this side, so every object is
		// written.
		if ((changeOwnerDirection == 1) && (theBaseObjects != null)) { // newly captured, so must build new base object lists
			Iterator<BaseObject> boIt = theBaseObjects.iterator();
			while (boIt.hasNext()) {
				BaseObject bo = boIt.next();

				String iStr = theIndex + "," + bo.GetIndex() + "," + bo.GetTurn() +
					"," + bo.GetID() + "," + bo.GetNumber() + "," +
					bo.GetDamaged() + "," + bo.GetBuilding() + "," + 
					bo.GetRepairing() + "," + bo.GetFail();
				theDB.InsertRow("BaseObjects", iStr);
			}
		}

		// Not sufficient, but it is necessary
		if (theSupply < theSupplyNeeded * 2) {
			BaseObject boOil = GetBaseObjectByType(Device.DEVICETYPE_OIL);
			BaseObject boRes = GetBaseObjectByType(Device.DEVICETYPE_RESOURCES);
			BaseObject boMan = GetBaseObjectByType(Device.DEVICETYPE_MANPOWER);
			BaseObject boHI  = GetBaseObjectByType(Device.DEVICETYPE_HI);
			
			if ((boOil != null) || (boRes != null) || (boMan != null) || (boHI != null)) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_SUPPLY2TIMES, (int) (theSupplyNeeded * 2 - theSupply));
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}
		
		// finished with state sets, now do checks for certain conditions
		BaseObject boHI = GetBaseObjectByType(Device.DEVICETYPE_HI);
		BaseObject boLI = GetBaseObjectByType(Device.DEVICETYPE_LI);
		BaseObject boOR = GetBaseObjectByType(Device.DEVICETYPE_OR);
		BaseObject boRc = GetBaseObjectByType(Device.DEVICETYPE_RESOURCES);
		BaseObject boOc = GetBaseObjectByType(Device.DEVICETYPE_OIL);

		int hi     = 0; int hiFail = 0;
		int oRef   = 0; int orFail = 0;
		int li     = 0; int liFail = 0;
		int resC   = 0; int oilC   = 0;
		
		if (boHI != null) {
			hi = boHI.GetNumber(); hiFail = boHI.GetFail();
		}
		if (boOR != null) {
			oRef = boOR.GetNumber(); orFail = boOR.GetFail();
		}
		if (boLI != null) {
			li = boLI.GetNumber(); liFail = boLI.GetFail();
		}
		if (boRc != null) {
			resC = boRc.GetNumber();
		}
		if (boOc != null) {
			oilC = boOc.GetNumber();
		}

		ScenarioInfo si = inMemDB.GetScenarioInfo();
		
		// Example with 2 refineries, a refinery multiplier of 100, 50 oil in stock and 1 oil
		// center with a multiplier of 120: demand 200 exceeds 170, so the alert value is 30.
		if (orFail == 1) {
			int mult = si.GetRefOilIn_multiplier();
			int oilmult = si.GetOilCntOut_multiplier();
			// Refinery demand is oRef times the refinery oil multiplier. It is compared with stock
			// plus oil center output.
			if (oRef * si.GetRefOilIn_multiplier() > theOil + oilC * oilmult) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_INSUFOIL, (int) (oRef * mult - (theOil + oilC * oilmult)));
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}
		
		// With heavy industry failing, two checks run. Combined heavy and light industry resource
		// demand is compared with stock plus resource-center output. Heavy-industry fuel demand is
		// compared with fuel stock plus refinery output. Each shortfall becomes its own alert.
		if (hiFail == 1) {
			int himult = si.GetHiResIn_multiplier();
			int limult = si.GetLiResIn_multiplier();
			int resmult = si.GetResCntOut_multiplier();
			int fuelinmult = si.GetHiFuelIn_multiplier();
			int fueloutmult = si.GetRefFuelOut_multiplier();
			if (hi * himult + li * limult > theResources + resC * resmult) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_INSUFRES_HI,
						(int) ((hi * himult + li * limult) - (theResources + resC * resmult)));
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
			if (hi * fuelinmult > theFuel + oRef * fueloutmult) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_INSUFFUEL_HI,
						(int) (hi * fuelinmult - (theFuel + oRef * fueloutmult)));
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}
		
		// Same resource check as the heavy-industry case, reported under the light-industry alert
		// type.
		if (liFail == 1) {
			int limult = si.GetLiResIn_multiplier();
			int himult = si.GetHiResIn_multiplier();
			int resmult = si.GetResCntOut_multiplier();
			if (hi * himult + li * limult > theResources + resC * resmult) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_INSUFRES_LI,
						(int) ((hi * himult + li * limult) - (theResources + resC * resmult)));
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}
		
		// Fires only when the oil stock exactly equals oilC*1000 minus refinery intake and the
		// port level is below 9. Example: 2 oil centers, 1 refinery with multiplier 100 need oil
		// of exactly 1900.
		if ((oilC > 0) && (thePort < 9) &&
				(theOil == ((oilC * 1000) - (oRef * si.GetRefOilIn_multiplier())))) {
			Alert al = new Alert(theTurn, Alert.OBJTYPE_BASE, theIndex, Alert.TYPE_BASE_OIL_MAX, 
					((oilC * 1000) - (oRef * si.GetRefOilIn_multiplier())));
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}
	}
	
	/**
	 * A null database updates only the field; otherwise the Bases row for theIndex is updated too.
	 */
	void AssignRegion(int region, Database theDB) {
		theRegion = region;
		if (theDB != null) {
			String updateStr = "RegionID=" + theRegion + " WHERE ID=" + theIndex;
			theDB.UpdateRowInTable("Bases", updateStr);
		}
	}

	/**
	 * Changes only the in-memory value, with no database write.
	 */
	void AssignRegion(int region) {
		theRegion = region;
	}

	/**
	 * Returns one Base per turn in the turn list for this base, replaying small deltas in turn
	 * order. The turn list must be non-empty and ascending like the Turn column. Changed levels
	 * and damage carry 3000 added on a rise and 6000 on a fall. Owner and expansion values are
	 * stored raw.
	 */
	public Vector<Base> GetBasicHistory(InMemoryDB inMemDB, Database db) {
		
		// Need list of bases, copies of bases for each turn
		Vector<Base> history = new Vector<Base>();
		
		Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		int firstTurn = (turnList.elementAt(0)).GetTurn();
		int turn;
		Base aBase, prevBase;
		
		while (turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			turn = aTurn.GetTurn();
			
			aBase = new Base(theIndex, theName, turn, theType, theNation, theOwner, theXposition, theYposition,
					theAirfieldSPS, thePortSPS, theAttachedHQ, theJapanVP, theAlliedVP, theGarrison);
			// The constructor already sets theTurn to the same value.
			aBase.theTurn = turn;
			
			history.addElement(aBase);
		}
		
		Iterator<Base> histIt = history.iterator();
		// aBase is the cursor into the history and prevBase the entry before it; rows for the
		// first turn apply to the first entry.
		aBase = histIt.next();
		prevBase = aBase;
		
		String qStr = "SELECT * FROM BaseSmallDelta WHERE ID = " + theIndex + " ORDER BY Turn;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next() == true) {
				int t = crs.getInt("Turn");
				
				// Moves the cursor forward. Each entry passed over copies the previous entry's
				// values with the 3000 or 6000 mark removed, so a mark shows only on the turn
				// whose delta set it. The loop stops at the first entry whose turn is at least t.
				if (aBase.theTurn < t) {
					while(histIt.hasNext()) {
						prevBase = aBase;
						aBase = histIt.next();
						// copy all vaules from previous state to current state
						if (aBase.theTurn <= t) {
							aBase.theOwner = prevBase.theOwner;
							aBase.theAirfield = prevBase.theAirfield;
							if (aBase.theAirfield >= 6000) {
								aBase.theAirfield -= 6000;
							} else if (aBase.theAirfield >= 3000) {
								aBase.theAirfield -= 3000;
							}
							aBase.thePort = prevBase.thePort;
							if (aBase.thePort >= 6000) {
								aBase.thePort -= 6000;
							} else if (aBase.thePort >= 3000) {
								aBase.thePort -= 3000;
							}
							aBase.theFort = prevBase.theFort;
							if (aBase.theFort >= 6000) {
								aBase.theFort -= 6000;
							} else if (aBase.theFort >= 3000) {
								aBase.theFort -= 3000;
							}
							
							aBase.thePortDamage = prevBase.thePortDamage;
							if (aBase.thePortDamage >= 6000) {
								aBase.thePortDamage -= 6000;
							} else if (aBase.thePortDamage >= 3000) {
								aBase.thePortDamage -= 3000;
							}
							aBase.theAFDamage = prevBase.theAFDamage;
							if (aBase.theAFDamage >= 6000) {
								aBase.theAFDamage -= 6000;
							} else if (aBase.theAFDamage >= 3000) {
								aBase.theAFDamage -= 3000;
							}
							aBase.theRunwayDamage = prevBase.theRunwayDamage;
							if (aBase.theRunwayDamage >= 6000) {
								aBase.theRunwayDamage -= 6000;
							} else if (aBase.theRunwayDamage >= 3000) {
								aBase.theRunwayDamage -= 3000;
							}
							
							aBase.theAFExpand = prevBase.theAFExpand;
							aBase.thePortExpand = prevBase.thePortExpand;
							aBase.theFortExpand = prevBase.theFortExpand;
							
						}
						
						if (aBase.theTurn >= t) break;
					}
				}
				
				// Several rows for the same turn all update the cursor entry and compare against
				// the same prevBase.
				int deltaVal = crs.getByte("Item");
				DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
				switch (theDelta) {
					case OWNER: 
						aBase.theOwner = crs.getByte("Value"); 
						break;
					case PORT: 
						int v = crs.getByte("Value");
						// Values on the first turn have no earlier value to compare with, so they
						// are stored unmarked.
						if (t == firstTurn) {
							aBase.thePort = v;
						} else {
							// Example: the previous port holds 3003 (level 3, risen) and the new
							// value is 2, so 3 is compared with 2 and the result is 6002.
							aBase.thePort = FixChanges(v , prevBase.thePort);
						}
						break;
					case AIRFIELD: 
						v = crs.getByte("Value");
						if (t == firstTurn) {
							aBase.theAirfield = v;
						} else {
							aBase.theAirfield = FixChanges(v, prevBase.theAirfield);
						}
						break;
					case FORTIFICATIONS: 
						v = crs.getByte("Value");
						if (t == firstTurn) {
							aBase.theFort = v;
						} else {
							aBase.theFort = FixChanges(v, prevBase.theFort);
						}
						break;
					case PORT_DAM: 
						v = crs.getByte("Value");
						if (t == firstTurn) {
							aBase.thePortDamage = v;
						} else {
							aBase.thePortDamage = FixChanges(v, prevBase.thePortDamage);
						}
						break;
					case AF_DAM: 
						v = crs.getByte("Value");
						if (t == firstTurn) {
							aBase.theAFDamage = v;
						} else {
							aBase.theAFDamage = FixChanges(v, prevBase.theAFDamage);
						}
						break;
					case RUNWAY_DAM: 
						v = crs.getByte("Value");
						if (t == firstTurn) {
							aBase.theRunwayDamage = v;
						} else {
							aBase.theRunwayDamage = FixChanges(v, prevBase.theRunwayDamage);
						}
						break;
					// Expansion values carry no rise or fall mark.
					case AF_EXPAND: 
						aBase.theAFExpand = crs.getByte("Value"); 
						break;
					case PORT_EXPAND: 
						aBase.thePortExpand = crs.getByte("Value"); 
						break;
					case FORT_EXPAND: 
						aBase.theFortExpand = crs.getByte("Value"); 
						break;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetBaseBasicHistory Error code = " + e.getErrorCode());
		}

		// Entries after the last delta take the last state with marks removed, so they show no
		// change.
		prevBase = aBase;
		while(histIt.hasNext()) {
			aBase = histIt.next();
			// copy all vaules from previous state to current state
			aBase.theOwner = prevBase.theOwner;
			aBase.theAirfield = prevBase.theAirfield;
			if (aBase.theAirfield >= 6000) {
				aBase.theAirfield -= 6000;
			} else if (aBase.theAirfield >= 3000) {
				aBase.theAirfield -= 3000;
			}
			aBase.thePort = prevBase.thePort;
			if (aBase.thePort >= 6000) {
				aBase.thePort -= 6000;
			} else if (aBase.thePort >= 3000) {
				aBase.thePort -= 3000;
			}
			aBase.theFort = prevBase.theFort;
			if (aBase.theFort >= 6000) {
				aBase.theFort -= 6000;
			} else if (aBase.theFort >= 3000) {
				aBase.theFort -= 3000;
			}
			
			aBase.thePortDamage = prevBase.thePortDamage;
			if (aBase.thePortDamage >= 6000) {
				aBase.thePortDamage -= 6000;
			} else if (aBase.thePortDamage >= 3000) {
				aBase.thePortDamage -= 3000;
			}
			aBase.theAFDamage = prevBase.theAFDamage;
			if (aBase.theAFDamage >= 6000) {
				aBase.theAFDamage -= 6000;
			} else if (aBase.theAFDamage >= 3000) {
				aBase.theAFDamage -= 3000;
			}
			aBase.theRunwayDamage = prevBase.theRunwayDamage;
			if (aBase.theRunwayDamage >= 6000) {
				aBase.theRunwayDamage -= 6000;
			} else if (aBase.theRunwayDamage >= 3000) {
				aBase.theRunwayDamage -= 3000;
			}
			
			aBase.theAFExpand = prevBase.theAFExpand;
			aBase.thePortExpand = prevBase.thePortExpand;
			aBase.theFortExpand = prevBase.theFortExpand;
		}
		
		return history;
	}
	
	/**
	 * Returns per-turn copies with owner and stocks, keeping only turns owned by the current side.
	 * Stock fields hold ten times the stored value. A last digit of 1 marks a fall, 2 a rise and 0
	 * no change; FixChanges produces these marks. firstElement needs at least one owned turn in
	 * the result.
	 */
	public Vector<Base> GetResourceHistory(InMemoryDB inMemDB, Database db) {
		// Need list of bases, copies of bases for each turn
		Vector<Base> history = new Vector<Base>();
		
		Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		int firstTurn = (turnList.elementAt(0)).GetTurn();
		int turn, t;
		Base aBase, prevBase;
		
		while (turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			turn = aTurn.GetTurn();
			
			aBase = new Base(theIndex, theName, turn, theType, theNation, theOwner, theXposition, theYposition,
					theAirfieldSPS, thePortSPS, theAttachedHQ, theJapanVP, theAlliedVP, theGarrison);
			aBase.theTurn = turn;
			
			history.addElement(aBase);
		}
		
		int side = inMemDB.GetCurrentGameSide();
		
		Iterator<Base> histIt = history.iterator();
		aBase = histIt.next();
		prevBase = aBase;
		
		// get ownership only
		String qStr = "SELECT * FROM BaseSmallDelta WHERE ID = " + theIndex + " AND Item = " +
				DeltaTypes.OWNER.ordinal() + " ORDER BY Turn;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next() == true) {
				t = crs.getInt("Turn");

				// In this ownership pass the cursor stops only on an entry whose turn equals t;
				// entries passed over take the previous owner.
				if (aBase.theTurn != t) {
					while(histIt.hasNext()) {
						prevBase = aBase;
						aBase = histIt.next();
						// copy all vaules from previous state to current state
						if (aBase.theTurn <= t) {
							aBase.theOwner = prevBase.theOwner;
						}
						
						if (aBase.theTurn == t) break;
					}
				}
				
				aBase.theOwner = crs.getByte("Value");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetBaseResourceHistory(1) Error code = " + e.getErrorCode());
		}

		// Entries after the last ownership row keep the last owner.
		prevBase = aBase;
		while(histIt.hasNext()) {
			aBase = histIt.next();
			// copy all vaules from previous state to current state
			aBase.theOwner = prevBase.theOwner;
		}

		// get resource levels
		histIt = history.iterator();
		// The stock pass restarts the cursor from the first turn, now that owners are filled in.
		aBase = histIt.next();
		prevBase = aBase;
		
		qStr = "SELECT * FROM BaseLargeDelta WHERE ID = " + theIndex + " ORDER BY Turn;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next() == true) {
				t = crs.getInt("Turn");
				
				// Entries passed over get zero stocks when not owned by side. Otherwise they get
				// the previous values with the mark digit cleared. Example: 1232 becomes 1230.
				if (aBase.theTurn < t) {
					while(histIt.hasNext()) {
						prevBase = aBase;
						aBase = histIt.next();
						// copy all vaules from previous state to current state
						if (aBase.theTurn <= t) {
							if (aBase.theOwner != side) {
								aBase.theSupply = 0;
								aBase.theSupplyNeeded = 0;
								aBase.theFuel = 0;
								aBase.theResources = 0;
								aBase.theOil = 0;
							} else {
								aBase.theSupply = (int) Math.floor(prevBase.theSupply / 10) * 10;
								aBase.theSupplyNeeded = (int) Math.floor(prevBase.theSupplyNeeded / 10) * 10;
								aBase.theFuel = (int) Math.floor(prevBase.theFuel / 10) * 10;
								aBase.theResources = (int) Math.floor(prevBase.theResources / 10) * 10;
								aBase.theOil = (int) Math.floor(prevBase.theOil / 10) * 10;
							}
						}
						
						if (aBase.theTurn >= t) break;
					}
				}
				
				int deltaVal = crs.getByte("Item");
				DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
				// Only supply, fuel, resources, oil and supply need are replayed; other large
				// items are ignored.
				switch (theDelta) {
					case SUPPLY: 
						int v = crs.getInt("Value");
						if (t == firstTurn) {
							// First-turn values are scaled by ten with a 0 mark digit.
							aBase.theSupply = v * 10;
						} else {
							aBase.theSupply = FixChanges(v,prevBase.theSupply);
						}
						break;
					case FUEL: 
						v = crs.getInt("Value");
						if (t == firstTurn) {
							aBase.theFuel = v * 10;
						} else {
							aBase.theFuel = FixChanges(v,prevBase.theFuel);
						}
						break;
					case RESOURCES: 
						v = crs.getInt("Value");
						if (t == firstTurn) {
							aBase.theResources = v * 10;
						} else {
							aBase.theResources = FixChanges(v, prevBase.theResources);
						}
						break;
					case OIL: 
						v = crs.getInt("Value");
						if (t == firstTurn) {
							aBase.theOil = v * 10;
						} else {
							aBase.theOil = FixChanges(v, prevBase.theOil);
						}
						break;
					case SUPPLY_NEED: 
						v = crs.getInt("Value");
						if (t == firstTurn) {
							aBase.theSupplyNeeded = v * 10;
						} else {
							aBase.theSupplyNeeded = FixChanges(v, prevBase.theSupplyNeeded);
						}
						break;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetBaseResourceHistory(2) Error code = " + e.getErrorCode());
		}
		
		// Trailing entries copy the last stocks with marks cleared, whatever their owner.
		// Non-owned turns are dropped below.
		prevBase = aBase;
		while(histIt.hasNext()) {
			aBase = histIt.next();
			// copy all vaules from previous state to current state
			aBase.theSupply = (int) Math.floor(prevBase.theSupply / 10) * 10;
			aBase.theSupplyNeeded = (int) Math.floor(prevBase.theSupplyNeeded / 10) * 10;
			aBase.theFuel = (int) Math.floor(prevBase.theFuel / 10) * 10;
			aBase.theResources = (int) Math.floor(prevBase.theResources / 10) * 10;
			aBase.theOil = (int) Math.floor(prevBase.theOil / 10) * 10;
		}
		
		// keep only the turns owned by the current side
		Vector<Base> fixedHistory = new Vector<Base>();
		histIt = history.iterator();
		while (histIt.hasNext()) {
			aBase = histIt.next();
			if (aBase.theOwner == side)
				fixedHistory.addElement(aBase);
		}

		// The earliest kept turn has its mark cleared, so it never shows a rise or fall.
		aBase = fixedHistory.firstElement();
		aBase.theSupply = (int) Math.floor(aBase.theSupply / 10) * 10;
		aBase.theSupplyNeeded = (int) Math.floor(aBase.theSupplyNeeded / 10) * 10;
		aBase.theFuel = (int) Math.floor(aBase.theFuel / 10) * 10;
		aBase.theResources = (int) Math.floor(aBase.theResources / 10) * 10;
		aBase.theOil = (int) Math.floor(aBase.theOil / 10) * 10;
		
		return fixedHistory;
	}
	
	/**
	 * Seeds every turn's copy with the objects in theBaseObjects, which must be non-null, as
	 * GetBases ensures. It then fills owners and replays BaseObjects rows ordered by turn and
	 * index. Rows whose index is not in the seeded list change nothing. Only turns owned by the
	 * current side are returned.
	 */
	public Vector<Base> GetObjectHistory(InMemoryDB inMemDB, Database db) {
		// Need list of bases, copies of bases for each turn
		Vector<Base> history = new Vector<Base>();

		Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		int turn, t;
		Base aBase, prevBase;

		while (turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			turn = aTurn.GetTurn();
			
			aBase = new Base(theIndex, theName, turn, theType, theNation, theOwner, theXposition, theYposition,
					theAirfieldSPS, thePortSPS, theAttachedHQ, theJapanVP, theAlliedVP, theGarrison);
			aBase.theTurn = turn;
			
			// copy most recent base object to this turn
			for ( int i = 0; i < theBaseObjects.size(); i++) {
				BaseObject bo = theBaseObjects.elementAt(i);
				aBase.AddObject(bo.GetIndex(), bo.GetID(), bo.GetNumber(), bo.GetDamaged(), 
						bo.GetBuilding(), bo.GetRepairing(), bo.GetFail(), turn);
			}
			history.addElement(aBase);
		}

		int side = inMemDB.GetCurrentGameSide();
		
		Iterator<Base> histIt = history.iterator();
		aBase = histIt.next();
		prevBase = aBase;
		
		// get ownership only
		String qStr = "SELECT * FROM BaseSmallDelta WHERE ID = " + theIndex + " AND Item = " +
				DeltaTypes.OWNER.ordinal() + " ORDER BY Turn;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next() == true) {
				t = crs.getInt("Turn");

				if (aBase.theTurn != t) {
					while(histIt.hasNext()) {
						prevBase = aBase;
						aBase = histIt.next();
						// copy all vaules from previous state to current state
						if (aBase.theTurn <= t) {
							aBase.theOwner = prevBase.theOwner;
						}
						
						if (aBase.theTurn == t) break;
					}
				}
				
				aBase.theOwner = crs.getByte("Value");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetBaseObjectHistory(1) Error code = " + e.getErrorCode());
		}

		prevBase = aBase;
		while(histIt.hasNext()) {
			aBase = histIt.next();
			// copy all vaules from previous state to current state
			aBase.theOwner = prevBase.theOwner;
		}
		
		// get object counts and stuff (death by nested loop galore...)
		histIt = history.iterator();
		aBase = histIt.next();
		prevBase = aBase;

		qStr = "SELECT * FROM BaseObjects WHERE ID = " + theIndex + " ORDER BY Turn,ObjectIndex;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next() == true) {
				t = crs.getInt("Turn");
				// All copies come from the same list, so their objects line up by position and can
				// be copied pair by pair.
				if (aBase.theTurn < t) {
					while(histIt.hasNext()) {
						prevBase = aBase;
						aBase = histIt.next();
						// copy all values from previous state to current state for current turn being changed
						if (aBase.theTurn <= t) {
							Vector<BaseObject> aBaseObjList = aBase.theBaseObjects;
							Vector<BaseObject> prevBaseObjList = prevBase.theBaseObjects;
							Iterator<BaseObject> aBaseObjListIt = aBaseObjList.iterator();
							Iterator<BaseObject> prevBaseObjListIt = prevBaseObjList.iterator();
							
							while (aBaseObjListIt.hasNext() && prevBaseObjListIt.hasNext()) {
								BaseObject bo = aBaseObjListIt.next();
								BaseObject prevBo = prevBaseObjListIt.next();
								bo.ReplaceValues(prevBo);
							}
						}
						
						if (aBase.theTurn >= t) break;
					}
				}
				int index = crs.getByte("ObjectIndex");
				int type = crs.getInt("ObjectType");
				int number = crs.getInt("Number");
				int damaged = crs.getInt("Damaged");
				byte building = crs.getByte("Building");
				byte repairing = crs.getByte("Repairing");
				byte failed = crs.getByte("Failed");

				// A row updates only the cursor entry's object with the same index.
				Vector<BaseObject> aBaseObjList = aBase.theBaseObjects;
				Iterator<BaseObject> aBaseObjListIt = aBaseObjList.iterator();
				while (aBaseObjListIt.hasNext()) {
					BaseObject bo = aBaseObjListIt.next();
					if (bo.GetIndex() == index) {
						bo.ReplaceValues(type, number, damaged, building, repairing, failed);
						break;
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetBaseObjectHistory(2) Error code = " + e.getErrorCode());
		}

		// keep only the turns owned by the current side
		Vector<Base> fixedHistory = new Vector<Base>();
		histIt = history.iterator();
		while (histIt.hasNext()) {
			aBase = histIt.next();
			if (aBase.theOwner == side)
				fixedHistory.addElement(aBase);
		}
		
		return fixedHistory;
	}
	
	/**
	 * Like GetObjectHistory but limited to objects of type devID. Objects are seeded with zero
	 * counts and flags, and ownership is not checked, so every turn in the list is returned.
	 */
	public Vector<Base> GetSpecificObjectHistory(InMemoryDB inMemDB, Database db, int devID) {
		// Need list of bases, copies of bases for each turn
		Vector<Base> history = new Vector<Base>();

		Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		int turn, t;
		Base aBase, prevBase;
		
		while (turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			turn = aTurn.GetTurn();
			
			aBase = new Base(theIndex, theName, turn, theType, theNation, theOwner, theXposition, theYposition,
					theAirfieldSPS, thePortSPS, theAttachedHQ, theJapanVP, theAlliedVP, theGarrison);
			aBase.theTurn = turn;
			
			// copy most recent base object of type to this turn
			for ( int i = 0; i < theBaseObjects.size(); i++) {
				BaseObject bo = theBaseObjects.elementAt(i);
				if (bo.GetID() == devID) {
					aBase.AddObject(bo.GetIndex(), bo.GetID(), 0, 0, (byte) 0, (byte) 0, (byte) 0, turn);
				}
			}
			history.addElement(aBase);
		}

		// get object counts and stuff (death by nested loop galore...)
		Iterator<Base> histIt = history.iterator();
		aBase = histIt.next();
		prevBase = aBase;

		// Filtering by ObjectType means only rows for devID move the cursor.
		String qStr = "SELECT * FROM BaseObjects WHERE ID = " + theIndex + " AND ObjectType = " + devID + " ORDER BY Turn,ObjectIndex;";
		db.Query(qStr);
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next() == true) {
				t = crs.getInt("Turn");
				if (aBase.theTurn < t) {
					while(histIt.hasNext()) {
						prevBase = aBase;
						aBase = histIt.next();
						// copy all values from previous state to current state for current turn being changed
						if (aBase.theTurn <= t) {
							Vector<BaseObject> aBaseObjList = aBase.theBaseObjects;
							Vector<BaseObject> prevBaseObjList = prevBase.theBaseObjects;
							Iterator<BaseObject> aBaseObjListIt = aBaseObjList.iterator();
							Iterator<BaseObject> prevBaseObjListIt = prevBaseObjList.iterator();
							
							while (aBaseObjListIt.hasNext() && prevBaseObjListIt.hasNext()) {
								BaseObject bo = aBaseObjListIt.next();
								BaseObject prevBo = prevBaseObjListIt.next();
								bo.ReplaceValues(prevBo);
							}
						}
						
						if (aBase.theTurn >= t) break;
					}
				}
				int index = crs.getByte("ObjectIndex");
				int type = crs.getInt("ObjectType");
				int number = crs.getInt("Number");
				int damaged = crs.getInt("Damaged");
				byte building = crs.getByte("Building");
				byte repairing = crs.getByte("Repairing");
				byte failed = crs.getByte("Failed");

				Vector<BaseObject> aBaseObjList = aBase.theBaseObjects;
				Iterator<BaseObject> aBaseObjListIt = aBaseObjList.iterator();
				while (aBaseObjListIt.hasNext()) {
					BaseObject bo = aBaseObjListIt.next();
					if (bo.GetIndex() == index) {
						bo.ReplaceValues(type, number, damaged, building, repairing, failed);
						break;
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetBaseSpecificObjectHistory Error code = " + e.getErrorCode());
		}

		// make sure that all things are the same after current turn
		prevBase = aBase;
		while (histIt.hasNext()) {
			aBase = histIt.next();
			Vector<BaseObject> aBaseObjList = aBase.theBaseObjects;
			Vector<BaseObject> prevBaseObjList = prevBase.theBaseObjects;
			Iterator<BaseObject> aBaseObjListIt = aBaseObjList.iterator();
			Iterator<BaseObject> prevBaseObjListIt = prevBaseObjList.iterator();
			
			while (aBaseObjListIt.hasNext() && prevBaseObjListIt.hasNext()) {
				BaseObject bo = aBaseObjListIt.next();
				BaseObject prevBo = prevBaseObjListIt.next();
				bo.ReplaceValues(prevBo);
			}
		}

		return history;
	}

	/**
	 * Removes any earlier mark from oldVal, then tags newVal with 6000 if it fell, 3000 if it
	 * rose, or nothing if unchanged. Example: old 3004 and new 4 give 4, unchanged.
	 */
	private int FixChanges(int newVal,int oldVal) {
		int adjOld = oldVal;
		if (adjOld >= 6000) {
			adjOld -= 6000;
		} else if (adjOld >= 3000) {
			adjOld -= 3000;
		}
		if (newVal < adjOld) {
			return newVal + 6000;
		} else if (newVal > adjOld) {
			return newVal + 3000;
		} else {
			return newVal;
		}
	}
	
	/**
	 * oldVal is ten times a stored value plus a mark digit, so dividing by ten recovers the stored
	 * value. The result is newVal*10 plus 1 for a fall, 2 for a rise or 0 for no change. Example:
	 * old 452 (45, risen) and new 40 give 401.
	 */
	private long FixChanges(int newVal,long oldVal) {
		long adjOld = (long) Math.floor(oldVal / 10);
		if (newVal < adjOld) {
			return newVal * 10 + 1;
		} else if (newVal > adjOld) {
			return newVal * 10 + 2;
		} else {
			return newVal * 10;
		}
	}

	/**
	 * Ordinals are stored in the Item column, so the order must not change. Which table an item
	 * goes to is decided where the delta is inserted, not here.
	 */
	private enum DeltaTypes {
		OWNER, PORT, AIRFIELD, FORTIFICATIONS, 
		PORT_DAM, AF_DAM, RUNWAY_DAM, HQ, SUPPLY, FUEL, RESOURCES, OIL, SUPPLY_NEED, FUEL_REQ,
		AF_EXPAND, PORT_EXPAND, FORT_EXPAND, AUTO_SUPPLY, AUTO_FUEL, AUTO_RES, AUTO_OIL
	};
	
	public String toString() {
		return theName;
	}

	public int GetTurn() {
		return theTurn;
	}
	
	public int GetID() {
		return theIndex;
	}
	
	public String GetName() {
		return theName;
	}
	
	public int GetType() {
		return theType;
	}
	
	public String GetTypeString() {
		return Mappings.LocationTypeString(theType,0);
	}
	
	public int GetOwner() {
		return theOwner;
	}
	
	public int GetNation() {
		return theNation;
	}
	
	public String GetOwnerString() {
		return ((theOwner==0) ? "Japan" : "Allies");
	}
	
	public int GetXLocation() {
		return theXposition;
	}

	public int GetYLocation() {
		return theYposition;
	}
	
	public String GetLocationString() {
		return (theXposition + "," + theYposition);
	}
	public int GetPort() {
		return thePort;
	}
	
	public String GetPortString() {
		String pStr;
		pStr = thePort + " (" + thePortSPS + ")";
		return pStr;
	}
	
	/**
	 * Indexed by port level, so thePort must be 0..10.
	 */
	public int GetPortRepairAssist() {
		int[] PortCapacity = {0, 8, 27, 27, 38, 50, 63, 77, 92, 108, 125};
		
		return PortCapacity[thePort];
	}
	
	/**
	 * Indexed by port level, so thePort must be 0..10.
	 */
	public int GetPortCapacity() {
		int[] PortCapacity = {0, 6000, 12000, 24000, 46000, 60000, 84000, 104000, 128000, 172000, 196000};
		
		return PortCapacity[thePort];
	}
	
	public int GetPortShipCapacity() {
		//    1 - 4, 2 - 3, 3 - 4, 4 - 8, 5 - 12, .., 7 - 16, .., 9 - 26, 10 - 28
		//    6000, 9000, 12000, 24000, 36000, 48000, 60000, 72000, 78000, 84000       tons
		int[] PortShipCapacity = {0, 6000, 9000, 12000, 24000, 36000, 48000, 60000, 72000, 78000, 84000};
		
		return PortShipCapacity[thePort];
	}
	
	public int GetAirfield() {
		return theAirfield;
	}

	public String GetAirfieldString() {
		return (theAirfield + " (" + theAirfieldSPS + ")");
	}

	public int GetForts() {
		return theFort;
	}

	public String GetFortsString() {
		return ("" + theFort);
	}

	public int GetPortDamage() {
		return thePortDamage;
	}

	public int GetAFDamage() {
		return theAFDamage;
	}
	
	public int GetRunwayDamage() {
		return theRunwayDamage;
	}
	
	public int GetAFExpandPercent() {
		return theAFExpand;
	}
	
	/**
	 * Subtracting 1 undoes the offset from SetExpansionLevels; 0 gives an empty string and 101
	 * shows as 100.
	 */
	public String GetAirfieldExpandPercentString() {
		if (theAFExpand == 0)
			return "";
		return ("" + (theAFExpand-1));
	}
	
	public int GetPortExpandPercent() {
		return thePortExpand;
	}
	
	public String GetPortExpandPercentString() {
		if (thePortExpand == 0)
			return "";
		return ("" + (thePortExpand-1));
	}

	public int GetFortExpandPercent() {
		return theFortExpand;
	}
	
	public String GetFortExpandPercentString() {
		if (theFortExpand == 0)
			return "";
		return ("" + (theFortExpand-1));
	}
	
	/**
	 * The base VP is scaled by port plus twice the airfield level. VP 5, port 3 and airfield 2
	 * show "35 (5)".
	 */
	public String GetJapanVPString() {
		return (theJapanVP * (thePort + (2 * theAirfield)) + 
				" (" + theJapanVP + ")");
	}

	public String GetAlliedVPString() {
		return (theAlliedVP * (thePort + (2 * theAirfield)) + 
				" (" + theAlliedVP + ")");
	}

	public int GetJapanVP() {
		return theJapanVP * (thePort + (2 * theAirfield));
	}

	public int GetAlliedVP() {
		return theAlliedVP * (thePort + (2 * theAirfield));
	}

	public int GetRegion() {
		return theRegion;
	}
	
	public int GetHQ() {
		return theAttachedHQ;
	}
	
	public Vector<BaseObject> GetBaseObjects() {
		return theBaseObjects;
	}
	
	/**
	 * Returns the first object with this device ID in index order, or null when there is none or
	 * the list is null.
	 */
	public BaseObject GetBaseObjectByType(int theDeviceID) {
		BaseObject bo = null;
		
		if (theBaseObjects != null) {
			Iterator<BaseObject> boIt = theBaseObjects.iterator();
			BaseObject bo_temp;
			while (boIt.hasNext()) {
				bo_temp = boIt.next();
				if (bo_temp.GetID() == theDeviceID) {
					bo = bo_temp;
					break;
				}
			}
		}
		
		return bo;
	}
	
	/**
	 * Both the device ID and the object index must match.
	 */
	public BaseObject GetBaseObjectByType(int index, int theDeviceID) {
		BaseObject bo = null;
		
		if (theBaseObjects != null) {
			Iterator<BaseObject> boIt = theBaseObjects.iterator();
			BaseObject bo_temp;
			while (boIt.hasNext()) {
				bo_temp = boIt.next();
				if ((bo_temp.GetID() == theDeviceID) && (bo_temp.GetIndex() == index)) {
					bo = bo_temp;
					break;
				}
			}
		}
		
		return bo;
	}
	
	public boolean HasRepairingObjects() {
		if (theBaseObjects != null) {
			Iterator<BaseObject> boIt = theBaseObjects.iterator();
			BaseObject bo;
			while (boIt.hasNext()) {
				bo = boIt.next();
				if (bo.IsRepairing()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public long GetSupply() {
		return theSupply;
	}
	
	public long GetSupplyNeeded() {
		return theSupplyNeeded;
	}
	
	public long GetFuel() {
		return theFuel;
	}
	
	public long GetFuelRequested() {
		return theFuelNeeded;
	}
	
	public long GetResources() {
		return theResources;
	}
	
	public long GetOil() {
		return theOil;
	}
	
	/**
	 * Without refineries, any oil-center output or daily oil counts as surplus. With more oil
	 * centers than refineries, the surplus is the extra centers' output plus daily oil. When
	 * output falls short of refinery intake, the result is the stock divided by the daily deficit,
	 * rounded down. Anything else is "Equal".
	 */
	public String GetOilDays(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();
		
		int ORef = 0;
		BaseObject bo = GetBaseObjectByType(Device.DEVICETYPE_OR);
		if (bo != null) { ORef = bo.GetNumber(); }
		int OilC = 0;
		BaseObject bo1 = GetBaseObjectByType(Device.DEVICETYPE_OIL);
		if (bo1 != null) { OilC = bo1.GetNumber(); }
		
		if (ORef == 0) {
			if ((OilC > 0) || (theAutoOil > 0)) {
				return (OilC * si.GetOilCntOut_multiplier() + theAutoOil) + " surplus";
			} else {
				return "none";
			}
		} else if (OilC > ORef) {
			return ((OilC - ORef) * si.GetOilCntOut_multiplier() + theAutoOil) + " surplus";
		} else if (OilC * si.GetOilCntOut_multiplier() + theAutoOil < ORef * si.GetRefOilIn_multiplier()) {
			return (((int) theOil / ((ORef * si.GetRefOilIn_multiplier()) - ((OilC * si.GetOilCntOut_multiplier()) + theAutoOil) )) + " days");
		} else { return "Equal"; }
	}
	
	/**
	 * LI, HI and ResC are already scaled by their multipliers. The third test makes the divisor
	 * nonzero. Example: stock 900, demand 150 and supply 60 give "10 days".
	 */
	public String GetResDays(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();
		
		int ResC = 0;
		BaseObject bo = GetBaseObjectByType(Device.DEVICETYPE_RESOURCES);
		if (bo != null) { ResC = bo.GetNumber() * si.GetResCntOut_multiplier(); }
		int   LI = 0;
		BaseObject bo1 = GetBaseObjectByType(Device.DEVICETYPE_LI);
		if (bo1 != null) { LI = bo1.GetNumber() * si.GetLiResIn_multiplier(); }
		int   HI = 0;
		BaseObject bo2 = GetBaseObjectByType(Device.DEVICETYPE_HI);
		if (bo2 != null) { HI = bo2.GetNumber() * si.GetHiResIn_multiplier(); }
		
		if ((LI == 0) && (HI == 0)) {
			if ((ResC > 0) || (theAutoRes > 0)) {
				return (ResC + theAutoRes) + " surplus";
			} else {
				return "none";
			}
		} else if (ResC + theAutoRes > LI + HI) {
			return (ResC + theAutoRes - (LI + HI)) + " surplus";
		} else if (ResC + theAutoRes - (LI + HI) != 0) {
			return (((int) theResources / ((LI + HI) - (ResC + theAutoRes))) + " days");
		} else { return "Equal"; }
	}
	
	/**
	 * Same pattern as GetResDays for fuel: refinery output plus daily fuel against heavy-industry
	 * intake. For example, a deficit of 40 with 400 fuel gives "10 days".
	 */
	public String GetFuelDays(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		int ORef = 0;
		BaseObject bo = GetBaseObjectByType(Device.DEVICETYPE_OR);
		if (bo != null) { ORef = bo.GetNumber() * si.GetRefFuelOut_multiplier(); }
		int   HI = 0;
		BaseObject bo2 = GetBaseObjectByType(Device.DEVICETYPE_HI);
		if (bo2 != null) { HI = bo2.GetNumber() * si.GetHiFuelIn_multiplier(); }
		
		if (HI == 0) {
			if ((ORef > 0) || (theAutoFuel > 0)) {
				return (ORef + theAutoFuel) + " surplus"; 
			} else {
				return "none";
			}
		} else if (ORef + theAutoFuel > HI) {
			return (ORef + theAutoFuel - HI) + " surplus";
		} else if (ORef + theAutoFuel - HI != 0) { 
			return (((int) theFuel / (HI - (ORef + theAutoFuel))) + " days");
		} else { return "Equal"; }
	}
	
	/**
	 * Ten points per repair-shipyard object; 0 when there is none.
	 */
	public int GetRepairPoints() {
		BaseObject bo = GetBaseObjectByType(Device.DEVICETYPE_REPAIRSHIPYARD);
		int points = 0;
		if (bo != null) {
			points = 10 * bo.GetNumber();
		}
		
		return points;
	}

	/**
	 * 1000 per repair-shipyard object; 0 when there is none.
	 */
	public int GetRepairCapacity() {
		BaseObject bo = GetBaseObjectByType(Device.DEVICETYPE_REPAIRSHIPYARD);
		int points = 0;
		if (bo != null) {
			points = 1000 * bo.GetNumber();
		}
		
		return points;
	}
	
	public int GetDailyAutoSupply() {
		return theAutoSupply;
	}
	
	public int GetDailyAutoFuel() {
		return theAutoFuel;
	}
	
	public int GetDailyAutoResource() {
		return theAutoRes;
	}
	
	public int GetDailyAutoOil() {
		return theAutoOil;
	}

	/**
	 * With no attached HQ the base keeps its own nation. Otherwise the HQ's nation is used, looked
	 * up first as a friendly LCU and then as an enemy HQ; if neither is found, the base nation is
	 * used.
	 */
	public int GetCurrentNationality(InMemoryDB inMemDB) {
		if (theAttachedHQ == 0)
			return theNation;
		LCU hq = inMemDB.GetLCU(theAttachedHQ);
		if (hq == null) {
			EnemyHQ enemy = inMemDB.GetEnemyHQ(theAttachedHQ);
			if (enemy != null) {
				return enemy.GetNation();
			}
			return theNation;
		}
		
		return hq.GetNation();
	}
	
	public int GetGarrison() {
		return theGarrison;
	}
	
	public int GetAssaultStrength() {
		return theAssaultStrength;
	}
	
	public int GetHQNavalSupport() {
		return theHQNavalSupport;
	}
	
	public int GetAviationSupport() {
		return theAviationSupport;
	}
	
	public int GetEngineerSupport() {
		return theEngineerSupport;
	}
	
	public int GetNavalSupport() {
		return theNavalSupport;
	}
	
	public int GetIslandSize() {
		return theIslandSize;
	}
	
	/**
	 * Island sizes 1 to 3 map to fixed capacities; any other size gives 0.
	 */
	public int GetTroopCapacity() {
		switch (theIslandSize) {
			case 1: return 6000;
			case 2: return 30000;
			case 3: return 60000;
			default: return 0;
		}
	}
	
	public int GetTroopLoad() {
		return theTroopLoad;
	}
	
	/**
	 * Example: port 4 with naval support 3 and HQ naval support 2 gives base = 250 + 300 = 550,
	 * and the rate is 2*(550 + 50) = 1200. Port 0 leaves only the support term.
	 */
	public int GetShipTroopLoadRate() {
		int base = 0;
		if (thePort > 0) {
			base = 250 + 75 * thePort;
		}
		return 2 * (base + 10 * (theNavalSupport + theHQNavalSupport));
	}

	/**
	 * Example with the same values: 2*(400 + 50) = 900.
	 */
	public int GetShipSupplyLoadRate() {
		return 2 * (100 * thePort + 10 * (theNavalSupport + theHQNavalSupport));
	}

	public int GetShipResourceLoadRate(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		BaseObject boResR = GetBaseObjectByType(Device.DEVICETYPE_RESOURCES);
		int res = 0;
		if (boResR != null) {
			res = boResR.GetNumber() * si.GetResCntOut_multiplier();
		}
 
		// Adds 400 per port level to resource-center output; port 3 with no centers gives 1200.
		return res + 200 * thePort * 2; 
	}

	public int GetShipFuelLoadRate(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		BaseObject boFuelR = GetBaseObjectByType(Device.DEVICETYPE_OR);
		int ref = 0;
		if (boFuelR != null) {
			ref = boFuelR.GetNumber() * si.GetRefFuelOut_multiplier();
		}
 
		// Adds 1000 per port level to refinery fuel output.
		return ref + 500 * thePort * 2; 
	}

	public int GetShipOilLoadRate(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		BaseObject boOilR = GetBaseObjectByType(Device.DEVICETYPE_OIL);
		int oil = 0;
		if (boOilR != null) {
			oil = boOilR.GetNumber() * si.GetOilCntOut_multiplier();
		}
 
		// Adds 1000 per port level to oil-center output.
		return oil + 500 * thePort * 2; 
	}
	
	public int GetPortCargoLoadRate() {
		return portCargoMaxRate[thePort];
	}

	public int GetPortResourceLoadRate(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		BaseObject boResR = GetBaseObjectByType(Device.DEVICETYPE_RESOURCES);
		int res = 0;
		if (boResR != null) {
			res = boResR.GetNumber() * si.GetResCntOut_multiplier();
		}

		// Resource-center output plus the cargo rate for the port level.
		return res + portCargoMaxRate[thePort];		
	}

	/**
	 * Fuel and oil each get the port's liquid rate plus their own output; the larger total is
	 * returned.
	 */
	public int GetPortLiquidLoadRate(InMemoryDB theInMemDB) {
		ScenarioInfo si = theInMemDB.GetScenarioInfo();

		BaseObject boFuelR = GetBaseObjectByType(Device.DEVICETYPE_OR);
		int ref = 0;
		if (boFuelR != null) {
			ref = boFuelR.GetNumber() * si.GetRefFuelOut_multiplier();
		}
 
		int fuelT = ref + portLiquidMaxRate[thePort];		

		BaseObject boOilR = GetBaseObjectByType(Device.DEVICETYPE_OIL);
		int oil = 0;
		if (boOilR != null) {
			oil = boOilR.GetNumber() * si.GetOilCntOut_multiplier();
		}
 
		int oilT = oil + portLiquidMaxRate[thePort];		

		return Math.max( oilT, fuelT );
	}
	
	/**
	 * Builds an HTML string with one load-rate line per cargo kind, separated by <br>. Troops and
	 * supply share the cargo total, and fuel and oil share the liquid total.
	 */
	public String GetToolTip(InMemoryDB theInMemDB) {
		String retStr = "<html>";
		
		retStr += ("Troop load rate: " + GetShipTroopLoadRate() + "/ship, " + GetPortCargoLoadRate() + " total<br>");
		retStr += ("Supply load rate: " + GetShipSupplyLoadRate() + "/ship, " + GetPortCargoLoadRate() + " total<br>");
		retStr += ("Resource load rate: " + GetShipResourceLoadRate(theInMemDB) + "/ship, " + GetPortResourceLoadRate(theInMemDB) + " total<br>");
		retStr += ("Fuel load rate: " + GetShipFuelLoadRate(theInMemDB) + "/ship, " + GetPortLiquidLoadRate(theInMemDB) + " total<br>");
		retStr += ("Oil load rate: " + GetShipOilLoadRate(theInMemDB) + "/ship, " + GetPortLiquidLoadRate(theInMemDB)+ " total");
		
		retStr += "</html>";
		return retStr;
	}

	public int GetPlanesAtBase() {
		return thePlanesAtBase;
	}
}
