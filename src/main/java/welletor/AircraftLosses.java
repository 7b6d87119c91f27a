/*
 * Holds one aircraft model's loss counts for one turn and maps them to rows of the AircraftLosses
 * table. The losses are split by cause (air, flak, ground, ops), each as that day's figure and as
 * a running total. CreateTable defines the table, InsertInTable writes this object's fields as one
 * row, and GetAircraftLosses reads every row for a turn back into new objects. The column order in
 * CreateTable, the value order in InsertInTable and the column names read in GetAircraftLosses
 * must stay in step.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class AircraftLosses
{
	int theTurn;
	int theAircraftIndex;
	int theDayAirLoss;
	int theDayFlakLoss;
	int theDayGroundLoss;
	int theDayOpsLoss;	
	int theTotalAirLoss;
	int theTotalFlakLoss;
	int theTotalGroundLoss;
	int theTotalOpsLoss;	

	public AircraftLosses()
	{
	}

	public AircraftLosses(int inTurn, int acLossIndex, int inDayAirLoss, int inDayFlakLoss, int inDayGroundLoss, int inDayOpsLoss,
                                                              int inTotalAirLoss, int inTotalFlakLoss, int inTotalGroundLoss, int inTotalOpsLoss)
	{
		theTurn = inTurn;
		theAircraftIndex = acLossIndex;
		theDayAirLoss = inDayAirLoss;
		theDayFlakLoss = inDayFlakLoss;
		theDayGroundLoss = inDayGroundLoss;
		theDayOpsLoss = inDayOpsLoss;
		theTotalAirLoss = inTotalAirLoss;
		theTotalFlakLoss = inTotalFlakLoss;
		theTotalGroundLoss = inTotalGroundLoss;
		theTotalOpsLoss = inTotalOpsLoss;
	}

	/**
	 * The composite key (Turn, ID) allows one row per aircraft model per turn, and every count
	 * column is a nullable SMALLINT.
	 */
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE AircraftLosses (";
		cStr += " Turn SMALLINT NOT NULL, ID SMALLINT NOT NULL, DayAir SMALLINT,";
		cStr += " DayFlak SMALLINT, DayGround SMALLINT, DayOps SMALLINT,";
		cStr += " TotalAir SMALLINT, TotalFlak SMALLINT, TotalGround SMALLINT,";
		cStr += " TotalOps SMALLINT,";
		cStr += " PRIMARY KEY (Turn, ID) );";
		theDB.CreateTable(cStr);
	}

	/**
	 * Uses none of this object's fields, so any instance, even one from the no-argument
	 * constructor, can serve as the caller. Columns are read by name, and a NULL count comes back
	 * from getInt as 0. On an SQLException the error is printed and the rows read so far are
	 * returned, so an empty Vector can mean either no rows for the turn or a failure.
	 */
	public Vector<AircraftLosses> GetAircraftLosses(Database theDB, int inTurn)
	{
		Vector<AircraftLosses> aclList = new Vector<AircraftLosses>();
		String qStr;

		qStr = "SELECT * FROM AircraftLosses WHERE Turn = " + inTurn + ";";
		theDB.Query(qStr);
		try
		{
			CachedRowSetImpl crs = theDB.GetRowSet();
			while(crs.next())
			{
				AircraftLosses acl= new AircraftLosses();
				acl.theTurn = crs.getInt("Turn");
				acl.theAircraftIndex = crs.getInt("ID");
				acl.theDayAirLoss = crs.getInt("DayAir");
				acl.theDayFlakLoss = crs.getInt("DayFlak");
				acl.theDayGroundLoss = crs.getInt("DayGround");
				acl.theDayOpsLoss = crs.getInt("DayOps");
				acl.theTotalAirLoss = crs.getInt("TotalAir");
				acl.theTotalFlakLoss = crs.getInt("TotalFlak");
				acl.theTotalGroundLoss = crs.getInt("TotalGround");
				acl.theTotalOpsLoss = crs.getInt("TotalOps");
				
				aclList.add(acl);
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			System.out.println("GetAircraftLosses Error code = " + e.getErrorCode());
		}

		return aclList;
	}

	public boolean InsertInTable(Database theDB)
	{
		String iStr;

		// Values are joined with commas in exactly the column order of CreateTable, with no column
		// names, so reordering either side puts counts in the wrong columns.
		iStr = theTurn + ","
			+ theAircraftIndex + ","
			+ theDayAirLoss + ","
			+ theDayFlakLoss + ","
			+ theDayGroundLoss + ","
			+ theDayOpsLoss + ","
			+ theTotalAirLoss + ","
			+ theTotalFlakLoss + ","
			+ theTotalGroundLoss + ","
			+ theTotalOpsLoss;
		
		theDB.InsertRow("AircraftLosses", iStr);
		// The result is true on every path, whatever InsertRow did.
		return true;
	}

	public int GetTurn() { return theTurn; }
	public int GetAircraftModelIndex() { return theAircraftIndex; }
	/**
	 * Sums the four causes; for example air 2, flak 1, ground 0 and ops 3 give 6.
	 * GetTotalTotalLoss does the same over the running totals.
	 */
	public int GetDayTotalLoss() { return theDayAirLoss + theDayFlakLoss + theDayGroundLoss + theDayOpsLoss; }
	public int GetDayAirLoss() { return theDayAirLoss; }
	public int GetDayFlakLoss() { return theDayFlakLoss; }
	public int GetDayGroundLoss() { return theDayGroundLoss; }
	public int GetDayOpsLoss() { return theDayOpsLoss; }
	public int GetTotalTotalLoss() { return theTotalAirLoss + theTotalFlakLoss + theTotalGroundLoss + theTotalOpsLoss; }
	public int GetTotalAirLoss() { return theTotalAirLoss; }
	public int GetTotalFlakLoss() { return theTotalFlakLoss; }
	public int GetTotalGroundLoss() { return theTotalGroundLoss; }
	public int GetTotalOpsLoss() { return theTotalOpsLoss; }
}
