/*
 * Holds one intelligence report, made of a turn, a map location, a kind and either a count or unit
 * and ship names, and stores and fetches such reports in the IntelReports table through Database.
 * CreateTable defines the seven columns, InsertInTable writes one report in the same column order,
 * and GetIntelReports rebuilds report objects from every row. AreRecordsLoaded and RemoveRecords
 * work on one turn at a time. The string methods turn a report into display text for its type, its
 * details and its location.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class IntelReport
	{
	private int		theTurn;
	private int		theXlocation;
	private int		theYlocation;
	private int		theAmount;
	
	/**
	 * Holds one of the TYPE_ constants below, which decides whether the amount or the names carry
	 * meaning.
	 */
	private byte	theReportType;
	
	private String	theUnitName;
	private String	theShipName;
	
	// Types of reports
	// Radio transmissions detected at a location
	public static final byte TYPE_RADIO = 1;
	
	// Heavy volume of radio transmissions detected at a location
	public static final byte TYPE_HEAVYRADIO = 2;
	
	// Unit at location
	public static final byte TYPE_UNITLOC = 3;

	// How many troops counted
	public static final byte TYPE_MENCOUNT = 4;
	
	// How many planes counted
	public static final byte TYPE_AIRCOUNT = 5;
	
	// Planning mission on target
	public static final byte TYPE_PLANNING = 6;
	
	// Unit loaded on a ship
	public static final byte TYPE_LOADED = 7;
	
	// Moving to the location
	public static final byte TYPE_MOVING = 8;
	
	// Radio call sign at the location
	public static final byte TYPE_CALL = 9;
	
	// How many ships counted
	public static final byte TYPE_SHIPCOUNT = 10;
	
	/**
	 * Leaves the names null and the numbers zero; GetIntelReports fills every field straight
	 * after.
	 */
	public IntelReport()
		{
		}
	
	/**
	 * Each constructor sets only the fields its kind of report uses and sets the rest to 0 or an
	 * empty string, so the names are empty rather than null.
	 */
	public IntelReport(int turn, int x, int y, byte type)
		{
		theTurn = turn;
		theXlocation = x;
		theYlocation = y;
		theReportType = type;
		theAmount = 0;
		theUnitName = "";
		theShipName = "";
		}
	
	public IntelReport(int turn, int x, int y, String unit, byte type)
		{
		theTurn = turn;
		theXlocation = x;
		theYlocation = y;
		theReportType = type;
		theAmount = 0;
		theUnitName = unit;
		theShipName = "";
		}
	
	public IntelReport(int turn, int x, int y, int amt, byte type)
		{
		theTurn = turn;
		theXlocation = x;
		theYlocation = y;
		theReportType = type;
		theAmount = amt;
		theUnitName = "";
		theShipName = "";
		}
	
	public IntelReport(int turn, int x, int y, String unit, String ship, byte type)
		{
		theTurn = turn;
		theXlocation = x;
		theYlocation = y;
		theReportType = type;
		theAmount = 0;
		theUnitName = unit;
		theShipName = ship;
		}
	
	public void CreateTable(Database theDB)
		{
		// The column order here must match the order of values built in InsertInTable.
		String cStr = "CREATE CACHED TABLE IntelReports (";
		cStr += " Turn SMALLINT NOT NULL,";
		cStr += " Type TINYINT,";
		cStr += " XPos SMALLINT,";
		cStr += " YPos SMALLINT,";
		cStr += " Amount INTEGER,";
		cStr += " UnitName VARCHAR(40),";
		cStr += " ShipName VARCHAR(40)";
		cStr += " );";
		
		theDB.CreateTable(cStr);
		}
	
	public Vector<IntelReport> GetIntelReports(Database theDB)
		{
		IntelReport ir;
		Vector<IntelReport> irList = new Vector<IntelReport>();
		
		// Reads the reports of every turn; if an SQLException occurs partway through, the reports
		// read so far are still returned.
		theDB.Query("SELECT * FROM IntelReports;");
		
		try
			{
			CachedRowSetImpl crs = theDB.GetRowSet();
			
			while (crs.next())
				{
				ir = new IntelReport();
				
				ir.theTurn = crs.getInt("Turn");
				ir.theReportType = crs.getByte("Type");
				ir.theXlocation = crs.getInt("XPos");
				ir.theYlocation = crs.getInt("YPos");
				ir.theAmount = crs.getInt("Amount");
				ir.theUnitName = crs.getString("UnitName");
				ir.theShipName = crs.getString("ShipName");
				
				irList.add(ir);
				}
			}
		catch (SQLException e)
			{
			e.printStackTrace();
			System.out.println("GetIntelReports Error code = " + e.getErrorCode());
			}
		
		return irList;
		}
	
	public boolean InsertInTable(Database theDB)
		{
		String convUnit;
		String convShip;

		// Double any single quotes in the names so they don't break
		// the SQL statement.
		
		convUnit = theUnitName.replace("'","''");
		convShip = theShipName.replace("'","''");
		
		// Values follow the CreateTable column order; for example turn 12, type 3, position
		// (45,60) and unit Hill 'A' give 12,3,45,60,0,'Hill ''A''',''.
		String iStr = theTurn + "," +
			theReportType + "," +
			theXlocation + "," +
			theYlocation + "," +
			theAmount + "," +
			"'" + convUnit + "'," +
			"'" + convShip + "'";
		
		theDB.InsertRow("IntelReports",iStr);
		
		// The result is always true, so a failed insert is not reported to the caller.
		return true;
		}
	
	public boolean AreRecordsLoaded(Database theDB, int turn)
		{
		int rowsInTable = 0;
		
		theDB.Query("SELECT COUNT(*) FROM IntelReports WHERE Turn = " +
					turn + ";");
		
		try
			{
			CachedRowSetImpl crs = theDB.GetRowSet();
			
			// COUNT(*) yields one row, so the cursor moves to it without a check; on an
			// SQLException the count stays 0 and the turn counts as not loaded.
			crs.next();
			
			rowsInTable = crs.getInt(1);
			}
		catch (SQLException e)
			{
			e.printStackTrace();
			System.out.println("AreRecordsLoaded Error code = " + e.getErrorCode());
			}
		
		return rowsInTable > 0;
		}
	
	public void RemoveRecords(Database theDB, int turn)
		{
		// The condition is built from the turn alone, so it selects every report of that turn at
		// once.
		String dStr = "WHERE Turn=" + turn;
		
		theDB.RemoveRowFromTable("IntelReports", dStr);
		}
	
	public int GetTurn()
		{
		return theTurn;
		}
	
	public byte GetReportType()
		{
		return theReportType;
		}
	
	public int GetX()
		{
		return theXlocation;
		}
	
	public int GetY()
		{
		return theYlocation;
		}
	
	public String GetUnitName()
		{
		return theUnitName;
		}
	
	public String GetShipName()
		{
		return theShipName;
		}
	
	public String GetReportTypeString()
		{
		String str = "";
		
		// A code not listed here is shown with its number, for example Unknown type 11.
		switch (theReportType)
			{
			case TYPE_RADIO:
				str = "Radio transmissions detected";
				break;
				
			case TYPE_HEAVYRADIO:
				str = "Heavy Volume of Radio transmissions detected";
				break;
				
			case TYPE_UNITLOC:
				str = "Unit location";
				break;
				
			case TYPE_MENCOUNT:
				str = "Troop count";
				break;
				
			case TYPE_AIRCOUNT:
				str = "Aircraft count";
				break;
			
			case TYPE_PLANNING:
				str = "Planning for an attack";
				break;
				
			case TYPE_LOADED:
				str = "Loaded on ship";
				break;

			case TYPE_MOVING:
				str = "Moving to";
				break;
				
			case TYPE_CALL:
				str = "Radio call sign";
				break;
				
			case TYPE_SHIPCOUNT:
				str = "Ship count";
				break;
				
			default:
				str = "Unknown type " + theReportType;
			}
		
		return str;
		}
	
	public String GetDetailsString()
		{
		String str = "";
		
		// Radio reports and unknown types give an empty string, call sign and moving reports show
		// the ship name, and count reports add a unit word, for example 250 men.
		switch (theReportType)
			{
			case TYPE_RADIO:
			case TYPE_HEAVYRADIO:
				break;
				
			case TYPE_CALL:
				str = theShipName;
				break;
				
			case TYPE_UNITLOC:
				str = theUnitName;
				break;
				
			case TYPE_MENCOUNT:
				str = theAmount + " men";
				break;

			case TYPE_SHIPCOUNT:
				str = theAmount + " ships";
				break;
				
			case TYPE_AIRCOUNT:
				str = theAmount + " aircraft";
				break;
			
			case TYPE_MOVING:
				str = theShipName;
				break;
				
			case TYPE_PLANNING:
				str = theUnitName;
				break;
				
			case TYPE_LOADED:
				str = theUnitName + " loaded on " + theShipName;
				break;
				
			default:
			}
		
		return str;
		}
	
	public String GetLocationString(InMemoryDB inMemDB)
		{
		String str = "";
		
		// A base at exactly these coordinates gives its name followed by (45,60); otherwise only
		// 45,60 is shown.
		Base b = inMemDB.GetBase(theXlocation,theYlocation);
		
		if (b!=null)
			str = b.GetName() + " (" +
			theXlocation + "," +
			theYlocation + ")";
		else
			str = theXlocation + "," + theYlocation;
	
		return str;
		}
	}
