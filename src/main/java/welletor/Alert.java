/*
 * Records game alerts: each one tags an object type, an object id and a per-type event code with a
 * turn and one integer value, and keeps them in an Alerts database table. The constructor looks up
 * a default severity from a table indexed by object type and event code, and InsertInTable writes
 * the six fields in the table's column order. GetAlerts and GetTotalAlerts read the table back,
 * and PurgeAlerts deletes rows chosen by object type and age. Display methods turn the stored
 * numbers into text by looking up names in the in-memory database and unpacking the integer value
 * differently for each object type and event code.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class Alert 
{
	private int theTurn;
	private int theObjectType;
	private int theObjectId;
	private int theSeverity;
	private int theType;
	private int theValue;
		
	
	/**
	 * Object type codes are stored in the ObjectType column, and the code minus one picks the row
	 * in defaultSeverityMappings, objectTypeStrings and typeStrings, so these three tables must
	 * keep this order.
	 */
	public static int OBJTYPE_SHIP = 1;
	public static int OBJTYPE_BASE = 2;
	public static int OBJTYPE_LCU = 3;
	public static int OBJTYPE_LEADER = 4;
	public static int OBJTYPE_AG = 5;
	public static int OBJTYPE_PILOT = 6;
	public static int OBJTYPE_MINEFIELD = 7;
	public static int OBJTYPE_AIRCRAFT = 8;
	public static int OBJTYPE_TF = 9;
	public static int OBJTYPE_ENGINE = 10;
	public static int OBJTYPE_ECONOMIC = 11;
	
	/**
	 * Event codes are numbered from 1 again within each object type, so the same number means
	 * different events under different object types. Each code minus one is a column in its object
	 * type's row of defaultSeverityMappings and typeStrings.
	 */
	public static int TYPE_SHIP_CLASS = 1;
	public static int TYPE_SHIP_SUNK = 2;
	public static int TYPE_SHIP_NEWQ = 3;
	public static int TYPE_SHIP_NEW = 4;
	public static int TYPE_SHIP_STARTB = 5;
	public static int TYPE_SHIP_ENSUNK = 6;
	public static int TYPE_SHIP_FALSESUNK = 7;
	public static int TYPE_SHIP_SUNKUNIT = 8;
	public static int TYPE_SHIP_REPAIRED = 9;
	
	public static int TYPE_BASE_OWNER = 1;
	public static int TYPE_BASE_AIRFIELD = 2;
	public static int TYPE_BASE_PORT = 3;
	public static int TYPE_BASE_FORT = 4;
	public static int TYPE_BASE_FORTDEC = 5;
	public static int TYPE_BASE_SUPPLY2TIMES = 6;
	public static int TYPE_BASE_INSUFOIL = 7;
	public static int TYPE_BASE_INSUFRES_HI = 8;
	public static int TYPE_BASE_INSUFFUEL_HI = 9;
	public static int TYPE_BASE_INSUFRES_LI = 10;
	public static int TYPE_BASE_OIL_MAX = 11;
	
	public static int TYPE_LCU_NEW = 1;
	public static int TYPE_LCU_DEST = 2;
	public static int TYPE_LCU_TOEUP = 3;
	public static int TYPE_LCU_WITHDRAW = 4;
	public static int TYPE_LCU_LCUTOEUP = 5;
	public static int TYPE_LCU_PACKED = 6;
	public static int TYPE_LCU_UNPACKED = 7;
	public static int TYPE_LCU_REINF = 8;
	
	
	public static int TYPE_AG_UPGRADE = 1;
	public static int TYPE_AG_NEW = 2;
	public static int TYPE_AG_SIZE = 3;
	public static int TYPE_AG_WITHDRAW = 4;

	public static int TYPE_LEADER_NEW = 1;
	public static int TYPE_LEADER_LEADERSHIP = 2;
	public static int TYPE_LEADER_INSP = 3;
	public static int TYPE_LEADER_NAVAL = 4;
	public static int TYPE_LEADER_AIR = 5;
	public static int TYPE_LEADER_LAND = 6;
	public static int TYPE_LEADER_AGGR = 7;
	public static int TYPE_LEADER_ADMIN = 8;
	public static int TYPE_LEADER_ASSIGNED = 9;
	
	public static int TYPE_PILOT_ACE = 1;
	public static int TYPE_PILOT_ACE2 = 2;
	public static int TYPE_PILOT_ACE3 = 3;
	public static int TYPE_PILOT_HNR = 4;
	public static int TYPE_PILOT_KIA = 5;
	public static int TYPE_PILOT_WIA = 6;
	public static int TYPE_PILOT_MIA = 7;
	public static int TYPE_PILOT_RTA = 8;
	public static int TYPE_PILOT_AID = 9;
	public static int TYPE_PILOT_TOP = 10;
	public static int TYPE_PILOT_NEW = 11;
	public static int TYPE_PILOT_ARV = 12;
	
	public static int TYPE_MINEFIELD_ZERO = 1;
	
	public static int TYPE_AIRCRAFT_ACEL = 1;
	
	public static int TYPE_TF_DETECTMAX = 1;
	public static int TYPE_TF_DETECTINC = 2;
	public static int TYPE_TF_NEEDFUEL = 3;
	public static int TYPE_TF_NOFUEL =4;
	
	public static int TYPE_ENGINE_ACEL = 1;
	
	public static int TYPE_ECONOMIC_HI = 1;
	public static int TYPE_ECONOMIC_ARM = 2;
	public static int TYPE_ECONOMIC_VEH = 3;
	
	/**
	 * Severity values from 1 to 5; GetSeverityString subtracts one to index severityStrings.
	 */
	public final int SEVERITY_INFO = 1;
	public final int SEVERITY_WARNING = 2;
	public final int SEVERITY_MINOR = 3;
	public final int SEVERITY_MAJOR = 4;
	public final int SEVERITY_CRITICAL = 5;
		
	/**
	 * Row is object type minus one and column is event code minus one, in the same layout as
	 * typeStrings. A new event constant needs an entry at the same position in both tables, or
	 * DetermineSeverity and GetTypeString will index past the row. For example, a base ownership
	 * change (type 2, code 1) reads row 1, column 0, giving 4.
	 */
	private final int[][] defaultSeverityMappings = 
		{
			{1, 4, 1, 1, 1, 1, 1, 4, 1},													// Ships
			{4, 3, 3, 3, 4, 2, 4, 4, 4, 4, 2},												// Bases
			{1, 1, 1, 1, 1, 1, 1, 1},														// LCUs
			{1, 3, 3, 3, 3, 3, 3, 3, 3},													// Leaders
			{1, 1, 1, 1},																	// AirGroups
			{1, 1, 1, 1, 3, 3, 3, 1, 1, 1, 1, 1},											// Pilots
			{3},																			// Minefields
			{1},																			// Aircraft
			{4, 2, 2, 4},																	// Task Forces
			{1},																			// Device
			{5, 5, 5}																		// Economic
		};
	
	
	/**
	 * Indexed by object type minus one, so "Ship" sits at index 0 for OBJTYPE_SHIP = 1.
	 */
	private static String[] objectTypeStrings = {"Ship", "Base", "LCU", "Leader", "Air Group", "Pilot", "Minefield",
		"Aircraft", "TF", "Engine", "Economic"};

	/**
	 * Display text for each event, laid out row for row and column for column like
	 * defaultSeverityMappings.
	 */
	private static String[][] typeStrings = 
		{
			{"Class upgrade", "Ship sunk", "Ship in queue", "Ship arrived in port", "Ship about to start building",
				"Enemy ship sunk", "Enemy ship falsely reported sunk", "Unit went down with ship", "Ship repair completed"},   		// Ships
			{"Owner changed", "Airfield expanded", "Port expanded", "Fortifications expanded", "Fortifications decreased",
				"Supply less than double needed", "Insufficient oil for refinery", "Insufficient resources for HI", "Insufficient fuel for HI",
				"Insufficient resources for LI", "Oil Storage Max"},										// Bases
			{"LCU arrived", "LCU reached destination", "TOE upgraded", "LCU due to withdraw", "TOE of LCU upgraded",
				"LCU packed", "LCU unpacked", "LCU queued as reinforcement"},												// LCUs
			{"Leader arrived", "Leadership increased", "Inspiration increased", "Naval skill increased", "Air skill increased",
				"Land skill increased", "Aggression increased", "Admin skill increased", "Leader assigned"},  				// Leaders
			{"Aircraft upgraded", "Air Group arrived", "Group size changed", "Group due to withdraw"},								// AirGroups
			{"Pilot becomes Ace", "Pilot becomes Double Ace", "Pilot becomes Triple Ace", "Pilot honored", 					// Pilots
				"Ace Dies", "Ace WIA", "Ace MIA", "Pilot returns to action", "Ace in a Day", "Top Ace", "New Pilots",
				"Pilot arrives"},
			{"Minefield gone"},																					// Minefields
			{"Aircraft R&D Accelerated"},																		// Aircraft
			{"Detection at maximum", "Detection increased", "Not enough Fuel for mission", "Out of Fuel"},		// Task Forces
			{"Engine R&D Accelerated"},																			// Device
			{"Global HI Points", "Global Armament Points", "Global Vehicle Points"}												// Economic
 		};
	
	/**
	 * Index 0 holds severity 1, so severity 4 prints as "Major".
	 */
	private static String[] severityStrings = {"Information", "Warning", "Minor", "Major", "Critical"};
	

	/**
	 * PurgeAlerts matches these exact strings. A target that matches none of the type entries,
	 * including PURGE_TARGET_ALL, adds no object-type filter.
	 */
	public static String PURGE_TARGET_ALL = "All alerts";
	public static String PURGE_TARGET_SHIP = "Ship alerts";
	public static String PURGE_TARGET_BASE = "Base alerts";
	public static String PURGE_TARGET_BASEINSUF = "Base insufficiency alerts";
	public static String PURGE_TARGET_LCU = "LCU alerts";
	public static String PURGE_TARGET_LEADER = "Leader alerts";
	public static String PURGE_TARGET_AG = "AirGroup alerts";
	public static String PURGE_TARGET_PILOT = "Pilot alerts";
	public static String PURGE_TARGET_MINEFIELD = "Minefield alerts";
	public static String PURGE_TARGET_AIRCRAFT = "Aircraft alerts";
	public static String PURGE_TARGET_TF = "Task Force alerts";
	public static String PURGE_TARGET_ENGINE = "Engine alerts";
	public static String PURGE_TARGET_ECONOMIC = "Economic alerts";
	
	/**
	 * As with the targets, PURGE_TIME_ALL and any unmatched string add no turn filter.
	 */
	public static String PURGE_TIME_ALL = "All turns";
	public static String PURGE_TIME_50TURN = "Older than 50 turns";
	public static String PURGE_TIME_25TURN = "Older than 25 turns";
	public static String PURGE_TIME_10TURN = "Older than 10 turns";
		
	/**
	 * Leaves every field zero; GetAlerts fills the fields straight from a row, including the
	 * stored severity, so severity is not recomputed.
	 */
	public Alert()
	{
		
	}
	
	/**
	 * The severity lookup reads theObjectType and theType, so it must stay after those
	 * assignments. Object type or event code values outside the table ranges throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Alert(int turn, int objecttype, int objectid, int type, int value)
	{
		theTurn = turn;
		theObjectType = objecttype;
		theObjectId = objectid;
		theType = type;
		theValue = value;
		theSeverity = DetermineSeverity();
	}
	
	
	// -----------------------------
	// Public methods
	// ---------------------------
	
	public void CreateTable(Database theDB)
	{
		// Builds the DDL by concatenation; the column order here is the order InsertInTable writes
		// its values in.
		String cStr = "CREATE CACHED TABLE Alerts (";
		cStr += " Turn SMALLINT NOT NULL, ObjectType SMALLINT NOT NULL,";
		cStr += " ObjectId SMALLINT NOT NULL, Type SMALLINT NOT NULL,";
		cStr += " Value INTEGER, Severity SMALLINT,";
		// The key covers turn, object type, object id and event code, so one object can hold one
		// alert of a given kind per turn.
		cStr += " PRIMARY KEY (Turn,ObjectType,ObjectId,Type) );";
		
		theDB.CreateTable(cStr);
	}

	public boolean InsertInTable(Database theDB)
	{
		
		// Values are joined with commas in the exact column order of CreateTable: turn, object
		// type, object id, type, value, severity.
		String iStr = theTurn + "," + theObjectType + "," + theObjectId + "," + theType  + "," + theValue + "," + theSeverity;		
		theDB.InsertRow("Alerts", iStr);
		
		// Returns true whatever InsertRow does.
		return true;
	}

	public Vector<Alert> GetAlerts(Database theDB)
	{
		Vector<Alert> alertList = new Vector<Alert>();
		
		// GetRowSet below reads the result of this Query call, so the two calls must stay in this
		// order.
		theDB.Query("SELECT * FROM Alerts;");		
		try
		{
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next()) 
			{
				// Uses the empty constructor so the stored severity is kept as read instead of
				// being taken from the default table.
				Alert a = new Alert();
				
				a.theTurn = crs.getInt("Turn");
				a.theObjectType = crs.getInt("ObjectType");
				a.theObjectId = crs.getInt("ObjectId");
				a.theType = crs.getInt("Type");
				a.theValue = crs.getInt("Value");
				a.theSeverity = crs.getInt("Severity");
				alertList.add(a);
			}
		}
		catch (SQLException e)
        {
            // On an SQL error the loop stops, and the alerts read so far (possibly none) are still
            // returned.
            e.printStackTrace();
            System.out.println("GetAlerts Error code = " + e.getErrorCode());
        }

		return alertList;
	}
	
	public int GetTotalAlerts(Database theDB)
	{
		// Stays 0 if reading the count throws.
		int rowsInTable = 0;
		
		theDB.Query("SELECT COUNT(*) FROM Alerts;");		
		try
		{
			CachedRowSetImpl crs = theDB.GetRowSet();
			// COUNT(*) yields one row, so one next() moves to it and column 1 holds the count.
			crs.next();
	        rowsInTable = crs.getInt(1);        
		}
		catch (SQLException e)
        {
            e.printStackTrace();
            System.out.println("GetTotalAlerts Error code = " + e.getErrorCode());
        }
		return rowsInTable;
	}

	/**
	 * Builds an optional object-type clause and an optional turn clause, joins them with AND under
	 * one WHERE, and passes the result to RemoveRowFromTable. For example, ship alerts older than
	 * 10 turns give "WHERE ObjectType=1 AND Turn < t", where t is the turn returned by
	 * GetNthOldestTurn(10).
	 */
	public void PurgeAlerts(Database theDB, InMemoryDB inMemDB, String target, String time)
	{
		String targetClause = "";
		String timeClause = "";
		String whereClause;

		// String.compareTo returning 0 means an exact, case-sensitive match.
		if (target.compareTo(PURGE_TARGET_SHIP) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_SHIP;
		}
		else if (target.compareTo(PURGE_TARGET_BASE) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_BASE;
		}
		else if (target.compareTo(PURGE_TARGET_BASEINSUF) == 0)
		{
			// Restricts base alerts to the five shortage codes 6 to 10, giving "ObjectType=2 AND (
			// Type=6 OR Type=7 OR Type=8 OR Type=9 OR Type=10 )"; TYPE_BASE_OIL_MAX is not
			// included.
			targetClause = "ObjectType=" + OBJTYPE_BASE + " AND " +
				"( Type=" + TYPE_BASE_SUPPLY2TIMES + " OR Type=" + TYPE_BASE_INSUFOIL +
				" OR Type=" + TYPE_BASE_INSUFRES_HI + " OR Type=" + TYPE_BASE_INSUFFUEL_HI +
				" OR Type=" + TYPE_BASE_INSUFRES_LI + " )";
		}
		else if (target.compareTo(PURGE_TARGET_LCU) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_LCU;
		}
		else if (target.compareTo(PURGE_TARGET_LEADER) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_LEADER;
		}
		else if (target.compareTo(PURGE_TARGET_AG) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_AG;
		}
		else if (target.compareTo(PURGE_TARGET_PILOT) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_PILOT;
		}
		else if (target.compareTo(PURGE_TARGET_MINEFIELD) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_MINEFIELD;
		}
		else if (target.compareTo(PURGE_TARGET_AIRCRAFT) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_AIRCRAFT;
		}
		else if (target.compareTo(PURGE_TARGET_TF) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_TF;
		}
		else if (target.compareTo(PURGE_TARGET_ENGINE) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_ENGINE;
		}
		else if (target.compareTo(PURGE_TARGET_ECONOMIC) == 0)
		{
			targetClause = "ObjectType=" + OBJTYPE_ECONOMIC;
		}

		// Each age choice uses the turn returned by GetNthOldestTurn as an exclusive upper bound,
		// so alerts from that turn itself are kept.
		if (time.compareTo(PURGE_TIME_50TURN) == 0)
		{
			int t = inMemDB.GetNthOldestTurn(50); 	
			timeClause = "Turn < " + t;
		}
		else if (time.compareTo(PURGE_TIME_25TURN) == 0)
		{
			int t = inMemDB.GetNthOldestTurn(25); 	
			timeClause = "Turn < " + t;
		}
		else if (time.compareTo(PURGE_TIME_10TURN) == 0)
		{
			int t = inMemDB.GetNthOldestTurn(10); 	
			timeClause = "Turn < " + t;
		}

		// With neither clause set, whereClause stays empty and is passed on as an empty string.
		whereClause = "";
		if (targetClause.length() > 0)
		{
			whereClause = "WHERE " + targetClause;
		}
		// A time clause without a target clause needs WHERE in front of it; with a target clause
		// it needs AND instead.
		if (timeClause.length() > 0)
		{
			if (whereClause.length() == 0)
				whereClause = "WHERE ";
			else
				whereClause += " AND ";
			whereClause += timeClause;
		}
	
		theDB.RemoveRowFromTable("Alerts", whereClause);

	}

	
	// -----------------------------
	// Private methods
	// ---------------------------
	
	private int DetermineSeverity()
	{		
		// Both values are 1-based codes, so each is reduced by one to index the jagged table; for
		// example, pilot KIA (6, 5) gives row 5, column 4, which holds 3.
		return defaultSeverityMappings[theObjectType - 1][theType - 1];
	}
	
	// -----------------------------
	// Public accessor methods
	// ---------------------------
	
	public int GetTurn()
	{
		return theTurn;
	}

	public int GetObjectType()
	{
		return theObjectType;
	}

	public int GetObjectId()
	{
		return theObjectId;
	}

	public String GetObjectTypeString()
	{
		// Object type 1 maps to index 0.
		return objectTypeStrings[theObjectType - 1];
	}
	
	public String GetObjectName(InMemoryDB inMemDB)
	{
		// Ship:  find name
		if (theObjectType == OBJTYPE_SHIP)
		{
			// Enemy-sunk and falsely-sunk ship alerts look the id up in sunk-ship records rather
			// than the live ship list: GetSunkShip for ENSUNK, GetSavedSunkShip for FALSESUNK.
			if (theType == TYPE_SHIP_ENSUNK || theType == TYPE_SHIP_FALSESUNK)
			{
				if (theType == TYPE_SHIP_ENSUNK)
				{
					SunkShip theShip = inMemDB.GetSunkShip(theObjectId);
					// A missing sunk ship shows "?" followed by the id.
					if (theShip == null) return "?" + theObjectId;
					
					return theShip.GetFullName(inMemDB);
					
				}
				else if (theType == TYPE_SHIP_FALSESUNK)
				{
					SunkShip theShip = inMemDB.GetSavedSunkShip(theObjectId);
					if (theShip == null) return "?" + theObjectId;
					
					return theShip.GetFullName(inMemDB);
				}				
			}
			else
			{
				Ship theShip = inMemDB.GetShip(theObjectId);
				// A missing live ship shows only "?", without the id.
				if (theShip == null) return "?";
				
				return theShip.GetFullShipName(inMemDB);
			}
		}

		// Base
		else if (theObjectType == OBJTYPE_BASE)
		{
			Base theBase = inMemDB.GetBase(theObjectId);
			if (theBase == null) return "?";
			return theBase.GetName();
		}

		// LCU
		else if (theObjectType == OBJTYPE_LCU)
		{
			LCU theLCU = inMemDB.GetLCU(theObjectId);
			if (theLCU == null)
			{
				// If no LCU has this id, the same id is tried as a TOE before falling back to "?"
				// plus the id.
				TOE theTOE = inMemDB.GetTOE(theObjectId);
				if (theTOE == null) return "?" + theObjectId;
				return theTOE.GetFullName();
			}
			return theLCU.GetFullName();
		}

		else if (theObjectType == OBJTYPE_LEADER)
		{
			Leader theLeader = inMemDB.GetLeader(theObjectId);
			if (theLeader == null) return "?" + theObjectId;
			// The assigned unit is appended in brackets only when it is non-empty, for example
			// "name [unit]".
			String unit = theLeader.GetAssignedUnitString(inMemDB);
			if (unit.length() == 0)
				return theLeader.GetNameAndRank();
			else
				return theLeader.GetNameAndRank() + " [" + unit + "]";
		}
		
		else if (theObjectType == OBJTYPE_AG)
		{
			AirGroup theAG = inMemDB.GetAirGroup(theObjectId);
			if (theAG == null) return "?";

			return theAG.GetGroupName();
						
		}
		
		else if (theObjectType == OBJTYPE_PILOT)
		{
			// For new-pilot alerts, the object id is passed to Mappings.NationalityString instead
			// of being looked up as a pilot id.
			if (theType == TYPE_PILOT_NEW)
			{
					return Mappings.NationalityString(theObjectId) + " pilots";
			}
			else
			{
				Pilots thePlt = inMemDB.GetPilot(theObjectId);
				if (thePlt == null) return "Pilot missing";
				AirGroup ag = inMemDB.GetAirGroup(thePlt.GetGroupNumber());
				if (ag == null) return thePlt.GetRankString() + " " + thePlt.GetName();
				return thePlt.GetRankString() + " " + thePlt.GetName() + "  (" + ag.GetGroupName() + ")";
			}
		}
		
		else if (theObjectType == OBJTYPE_MINEFIELD)
		{
			// The location is packed in theValue as x*1000+y, so 123045 splits into x=123 and
			// y=45; the object id is not used here.
			int x = theValue / 1000;
			int y = theValue % 1000;
			Base b = inMemDB.GetBase(x,y);
			if (b != null)
				return b.GetName() + " [" + x + "," + y + "]";
			else
				return "[" + x + "," + y + "]";
		}

		else if (theObjectType == OBJTYPE_AIRCRAFT)
		{
			Aircraft ac = inMemDB.GetAircraft(theObjectId);
			if (ac != null)
				return ac.GetName();
			else
				return "?" + theObjectId;
		}

		else if (theObjectType == OBJTYPE_TF)
		{
			TaskForce tf = inMemDB.GetTaskForce(theObjectId);
			if (tf != null)
				return tf.GetLabel() + " [" + tf.GetID() + "]";
			else
				return "?" + theObjectId;
		}
		else if (theObjectType == OBJTYPE_ENGINE)
		{
			Device dev = inMemDB.GetDevice(theObjectId);
			if (dev != null)
				return dev.GetName();
			else
				return "?" + theObjectId;
		}
		else if (theObjectType == OBJTYPE_ECONOMIC)
		{
			// Economic alerts take their name from the device list, the same lookup the engine
			// branch uses.
			Device dev = inMemDB.GetDevice(theObjectId);
			if (dev != null)
				return dev.GetName();
			else
				return "?" + theObjectId;
		}
		
		// Reached for an unknown object type, and also for a ship alert whose branches above
		// return nothing.
		return "?";
	}

	public int GetType()
	{
		return theType;
	}

	public String GetTypeString()
	{
		// Both codes are 1-based; for example, an LCU (3) with code 6 gives row 2, column 5, "LCU
		// packed".
		return typeStrings[theObjectType-1][theType-1];
	}
	
	public String GetValueString(InMemoryDB inMemDB)
	{
		if (theObjectType == OBJTYPE_SHIP)
		{
			Ship theShip = inMemDB.GetShip(theObjectId);
			// The null check skips the enemy-sunk and falsely-sunk codes because those branches do
			// not use theShip; every other ship code needs a ship that exists.
			if (theShip == null && theType != TYPE_SHIP_ENSUNK && theType != TYPE_SHIP_FALSESUNK) return "?";
			
			if (theType  == TYPE_SHIP_CLASS)				
				return theShip.GetCurrentClassName(inMemDB);			
			else if (theType  == TYPE_SHIP_SUNK)
				return theShip.GetSunkInfo(inMemDB);
			else if (theType  == TYPE_SHIP_NEWQ || theType  == TYPE_SHIP_NEW || theType == TYPE_SHIP_REPAIRED)
				return theShip.GetLocationWithDelay(inMemDB);
			else if (theType  == TYPE_SHIP_STARTB)
				return theValue + " days to completion";
			else if (theType  == TYPE_SHIP_ENSUNK)
			{
				SunkShip ss = inMemDB.GetSunkShip(theObjectId);
				if (ss == null) return "?";
				return ss.GetSunkInfo(inMemDB);
			}
			else if (theType  == TYPE_SHIP_FALSESUNK)
			{
				// A positive value is the turn of the first sunk report; zero or less means that
				// turn is not known.
				if (theValue > 0)
					return "Originally reported sunk on turn " + theValue;
				else
					return "Unknown when originally reported sunk";
			}
			else if (theType  == TYPE_SHIP_SUNKUNIT)
			{
				return "Unit " + theValue;
			}
		}
		else if (theObjectType == OBJTYPE_BASE)
		{
			if (theType  == TYPE_BASE_OWNER)
			{
				// Value 0 reads as a capture; any other value reads as a loss.
				if (theValue  == 0)
					return "Captured base";
				else
					return "Lost base";
			}
			else if (theType  == TYPE_BASE_AIRFIELD || theType  == TYPE_BASE_PORT || theType  == TYPE_BASE_FORT || theType  == TYPE_BASE_FORTDEC)
				return "Now level " + theValue;
			else if (theType  == TYPE_BASE_SUPPLY2TIMES || theType  == TYPE_BASE_INSUFOIL || theType  == TYPE_BASE_INSUFRES_HI ||
					theType  == TYPE_BASE_INSUFFUEL_HI || theType  == TYPE_BASE_INSUFRES_LI)
				return "Short " + theValue;
			else if (theType  == TYPE_BASE_OIL_MAX)
				return "Maximum of " + theValue;
		}
		else if (theObjectType == OBJTYPE_LCU)
		{
			if (theType == TYPE_LCU_NEW)
			{
				Base b = inMemDB.GetBase(theValue);
				if (b != null)
					return "Arrived at " + b.GetName();
				else
					return "Unknown location";
			}
			else if (theType == TYPE_LCU_DEST)
			{
				// DEST and PACKED/UNPACKED hold a map position packed as x*1000+y, while NEW,
				// WITHDRAW and LCUTOEUP hold a base id in theValue. For example, 45120 gives
				// "45,120" plus the base name in brackets when a base sits there.
				int xpos = theValue / 1000;
				int ypos = theValue % 1000;
				Base b = inMemDB.GetBase(xpos,ypos);
				String loc = xpos + "," + ypos;
				if (b != null)
					loc += " [" + b.GetName() + "]";
				return loc;
			}	
			else if (theType == TYPE_LCU_WITHDRAW || theType == TYPE_LCU_LCUTOEUP)
			{
				Base b = inMemDB.GetBase(theValue);							
				if (b != null)
					return "Located at " + b.GetName();
				else
					return "Unknown location";
			}
			else if (theType == TYPE_LCU_PACKED || theType == TYPE_LCU_UNPACKED)
			{
				int xpos = theValue / 1000;
				int ypos = theValue % 1000;
				Base b = inMemDB.GetBase(xpos,ypos);
				String loc = xpos + "," + ypos;
				if (b != null)
					loc += " [" + b.GetName() + "]";
				return loc;
			}
			else if (theType == TYPE_LCU_REINF)
			{
				return "Delay of " + theValue + " days";
			}
			else
				return "";
		}
		else if (theObjectType == OBJTYPE_LEADER)
		{
			if (theType == TYPE_LEADER_NEW || theType == TYPE_LEADER_ASSIGNED)
			{
				Leader l = inMemDB.GetLeader(theObjectId);
				if  (l != null)
					return "Assigned to " + l.GetAssignedUnitString(inMemDB);
				else
					return "Unknown assignment";
			}
			else if (theType == TYPE_LEADER_LEADERSHIP || theType == TYPE_LEADER_INSP || theType == TYPE_LEADER_NAVAL ||
					theType == TYPE_LEADER_AIR || theType == TYPE_LEADER_LAND || theType == TYPE_LEADER_AGGR ||
					theType == TYPE_LEADER_ADMIN)
			{
				Leader l = inMemDB.GetLeader(theObjectId);
				if  (l != null)
				{
					String unit = l.GetAssignedUnitString(inMemDB);
					if (unit.length() == 0)
						return "Now " + theValue;
					else
						return "Now " + theValue + " [" + unit + "]";
				}
				else
					return "Now " + theValue;
			}
		}
		else if (theObjectType == OBJTYPE_AG)
		{
			if (theType == TYPE_AG_UPGRADE)
			{
				Aircraft ac = inMemDB.GetAircraft(theValue);
				if (ac != null)
					return ac.GetName();
				else
					return "Unknown model";
			}
			else if (theType == TYPE_AG_NEW || theType  == TYPE_AG_WITHDRAW)
			{
				// Values below 9000 are base ids; from 9000 up, the ship id is the value minus
				// 9000, so 9012 names ship 12.
				if (theValue < 9000)
				{
					Base b = inMemDB.GetBase(theValue);
					if (b != null)
						return b.GetName();
					else
						return "Unknown base";
				}
				else
				{
					Ship s = inMemDB.GetShip(theValue - 9000);
					if (s != null)
						return s.GetFullShipName(inMemDB);
					else
						return "Unknown ship";
				}
			}
			
			else if (theType == TYPE_AG_SIZE)
				return "New size is " + theValue;
		}
		else if (theObjectType == OBJTYPE_PILOT)
		{
			if (theType == TYPE_PILOT_ACE || theType == TYPE_PILOT_ACE2 || theType == TYPE_PILOT_ACE3 ||
				theType == TYPE_PILOT_HNR || theType == TYPE_PILOT_WIA || theType == TYPE_PILOT_AID ||
				theType == TYPE_PILOT_MIA || theType == TYPE_PILOT_KIA || theType == TYPE_PILOT_RTA ||
				theType == TYPE_PILOT_ARV)
			{
				Pilots plt = inMemDB.GetPilot(theObjectId);
				if (plt != null)
				{
					AirGroup ag = inMemDB.GetAirGroup(plt.GetGroupNumber());
					if (ag != null)
					{
						// The air group's base id is tried as a base first. If no base matches and
						// the id is above 18000, the ship id is the id minus 18000 (18025 gives
						// ship 25). Any other id shows only the kill count.
						Base base = inMemDB.GetBase(ag.GetBaseID());
						if (base != null)
							return theValue + " kills; stationed at " + base.GetName();
						else if (ag.GetBaseID() > 18000)
						{
							Ship s = inMemDB.GetShip(ag.GetBaseID() - 18000);
							if (s != null)
								return theValue + " kills; stationed on " + s.GetFullShipName(inMemDB);
							else
								return theValue + " kills; stationed on unknown ship " + (ag.GetBaseID() - 18000);
						}
						else
							return theValue + " kills";
					}
					else
						return theValue + " kills; not assigned";	
				}
				else return "Null pilot";
			}
			else if (theType == TYPE_PILOT_NEW)
			{
				return theValue + " drawn into active duty";
			}
		}
		else if (theObjectType == OBJTYPE_MINEFIELD)
		{
			return "";
		}

		else if (theObjectType == OBJTYPE_AIRCRAFT)
		{
			if (theType == TYPE_AIRCRAFT_ACEL)
			{
				// The value packs two numbers as first*100+second and prints them as second/first,
				// so 1205 shows "5/12".
				return "Production accelerated to " + theValue % 100 + "/" + theValue / 100;
			}
		}
		else if (theObjectType == OBJTYPE_TF)
		{
			// Text is produced only while the task force still exists; otherwise this falls
			// through to "?". Every code reads theValue as x*1000+y.
			TaskForce tf = inMemDB.GetTaskForce(theObjectId);
			if (tf != null)
			{
				if (theType == TYPE_TF_DETECTMAX)
				{
					return "TF spotted at " + theValue / 1000 + "," + theValue % 1000;
				}
				else if (theType == TYPE_TF_DETECTINC)
				{
					return "TF spotted at " + theValue / 1000 + "," + theValue % 1000;
				}
				else if (theType == TYPE_TF_NEEDFUEL)
				{
					return "TF at " + theValue / 1000 + "," + theValue % 1000;
				}
				else if (theType == TYPE_TF_NOFUEL)
				{
					return "TF at " + theValue / 1000 + "," + theValue % 1000;
				}
			}
		}
		else if (theObjectType == OBJTYPE_ENGINE)
		{
			if (theType == TYPE_ENGINE_ACEL)
			{
				return "Production accelerated to " + theValue % 100 + "/" + theValue / 100;
			}
		}
		else if (theObjectType == OBJTYPE_ECONOMIC)
		{
			if (theType == TYPE_ECONOMIC_HI || theType == TYPE_ECONOMIC_VEH || theType == TYPE_ECONOMIC_ARM)
			{
				return "Points " + theValue;
			}
		}
		
		// Fallback for any object type and event code pair that no branch above handles; an
		// unhandled LCU code returns "" instead.
		return "?";
	}

	public String GetSeverityString()
	{
		// Severity 1 maps to index 0; a severity outside 1 to 5, such as 0 on an Alert made with
		// the empty constructor, throws ArrayIndexOutOfBoundsException.
		return severityStrings[theSeverity - 1];
	}
}
