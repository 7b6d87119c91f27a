/*
 * Holds one device's specification plus its armament pool figures for a single turn, and moves
 * them between these objects and two tables through Database. CreateTable must run before the
 * insert, update and query methods, which build SQL text from field values; Devices holds one row
 * per ID and ArmamentPool one row per ID and turn. GetDevices rebuilds the full list with each
 * device's latest pool row, GetHistory expands one device into one copy per known turn with pool
 * values carried forward, and ExportToCSV writes that history out. Draw and need totals are kept
 * only in memory through their clear and add methods.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class Device {
	String theName;
	int theID;
	int theType;
	int theLoad;
	int theRange;
	int theEffec;
	int thePenetration;
	int theAccuracy;
	int theDudRate;
	int theCeiling;
	int theArmor;
	int theAntiArmor;
	int theAntiSoft;
	int theUpgrade;
	int theBuildRate;
	int theAvailYear;
	int theAvailMonth;
	int theEndYear;
	int theEndMonth;
	/**
	 * Stored as a byte and read back with getByte, matching the TINYINT Side column.
	 */
	byte theSide;
	int theTurn;
	int theTurnDraw;
	/**
	 * Pool figures for theTurn; filled from ArmamentPool or by SetPool and SetActive, and left at
	 * zero when a device has no pool row.
	 */
	long thePoolAmount;
	long theUsedPool;
	long theActiveAmount;
	/**
	 * Only accumulated by AddNeed and reset by ClearNeed; it is not stored in either table.
	 */
	long theNeedPool;
	long theNeedPoolReinfOn;
	
	public static int DEVICETYPE_ENGVEH 		= 250;
	public static int DEVICETYPE_ENG     		= 251;
	public static int DEVICETYPE_SUPPORT    	= 252;
	public static int DEVICETYPE_MSUPPORT   	= 253;
	public static int DEVICETYPE_AVSUPPORT  	= 254;
	public static int DEVICETYPE_NAVSUPPORT 	= 255;
	public static int DEVICETYPE_OIL			= 518;
	public static int DEVICETYPE_RESOURCES		= 519;
	public static int DEVICETYPE_MANPOWER		= 520;
	public static int DEVICETYPE_HI				= 521;
	public static int DEVICETYPE_NAVALSHIPYARD	= 522;
	public static int DEVICETYPE_MERCHSHIPYARD	= 523;
	public static int DEVICETYPE_REPAIRSHIPYARD	= 524;
	public static int DEVICETYPE_ARMAMENT		= 525;
	public static int DEVICETYPE_VEHICLE		= 526;
	public static int DEVICETYPE_LI				= 527;
	public static int DEVICETYPE_OR				= 528;
	
	public Device()
	{		
	}
	
	public Device( int ID )
	{
		theID = ID;
	}

	public Device( int ID, int turn, long armActive )
	{
		theID = ID;
		theTurn = turn;
		theActiveAmount = armActive;
	}
		
	public Device( int ID, int turn, String name, int build )
	{
		theID = ID;
		theTurn = turn;
		theName = name;
		theBuildRate = build;
	}	
	
	/**
	 * The parameter order is endmon before endyear, unlike availyr, availmo. Load is capped at
	 * 30000, and any range above 9999 becomes 10000, so 12000 is stored as 10000 while 9999 stays.
	 */
	public Device( 	int ID, String name, int type, int load, int range, int eff, int pen, 
					int acc, int dud, int ceil, int arm, int antiarm, int antisoft, 
					int upgrade, int build, int availyr, int availmo, byte side, int endmon, int endyear )
	{
		theID 			= ID;
		theName 		= name;
		theType 		= type;
		theLoad 		= load;
		if( theLoad > 30000 )
			theLoad = 30000;     // cap load cost
		theRange 		= range;
		if( theRange > 9999 )
			theRange = 10000;    // cap range
		theEffec 		= eff;
		thePenetration 	= pen;
		theAccuracy 	= acc;
		theDudRate 		= dud;
		theCeiling 		= ceil;
		theArmor 		= arm;
		theAntiArmor 	= antiarm;
		theAntiSoft 	= antisoft;
		theUpgrade 		= upgrade;
		theBuildRate 	= build;
		theAvailYear 	= availyr;
		theAvailMonth 	= availmo;
		theSide 		= side;
		theEndYear		= endyear;
		theEndMonth		= endmon;
	}

	/**
	 * Sets the turn as well, so a later InsertPoolInTable or UpdateActivePool targets that turn.
	 */
	public void SetPool( int turn, long inPool, long usedPool )
	{
		theTurn = turn;
		thePoolAmount = inPool;
		theUsedPool = usedPool;
	}
	
	public void SetActive( long active )
	{
		theActiveAmount = active;
	}
	
	public void SetAvailability( int y, int m )
	{
		theAvailYear = y;
		theAvailMonth = m;
	}

	public void SetEndAvailability( int y, int m )
	{
		theEndYear = y;
		theEndMonth = m;
	}
	
	public void ClearDraw()
	{
		theTurnDraw = 0;
	}

	public void AddToDraw( int draw )
	{
		theTurnDraw += draw;
	}
	
	/**
	 * Creates both tables; the Database call silences the already-exists error, so calling this
	 * again on an existing database prints nothing.
	 */
	public void CreateTable( Database theDB )
	{
		String cStr = "CREATE CACHED TABLE Devices (";
		cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26), Type TINYINT, LoadCost SMALLINT,";
		cStr += " Range SMALLINT, Effectiveness SMALLINT, Penetration SMALLINT, Accuracy SMALLINT, DudRate TINYINT,";
		cStr += " Ceiling INTEGER, Armor SMALLINT, AntiArmor SMALLINT, AntiSoft SMALLINT,";
		cStr += " UpgradeTo SMALLINT, BuildRate INTEGER, AvailYear TINYINT, AvailMonth TINYINT, Side TINYINT,";
		cStr += " EndYear TINYINT, EndMonth TINYINT,";
		cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable( cStr );
		
		String cStr2 = "CREATE CACHED TABLE ArmamentPool (";
		cStr2 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, InPool INTEGER,";
		cStr2 += " UsedFromPool INTEGER, ActivePool INTEGER,";
		cStr2 += " PRIMARY KEY (ID, Turn) );";
		theDB.CreateTable( cStr2 );
	}
	
	/**
	 * Loads every Devices row, then runs one ArmamentPool query per device and takes the
	 * highest-turn row. The active amount is kept only when that row is for targetTurn: with rows
	 * for turns 5 and 7, targetTurn 7 gives turn 7's active value, while targetTurn 8 gives turn
	 * 7's pool figures with active 0.
	 */
	public Vector<Device> GetDevices( Database theDB, int targetTurn )
	{
		Vector<Device> devList = new Vector<Device>();
		theDB.Query( "SELECT * FROM Devices;" );
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while( crs.next() )
			{
				Device d 		= new Device();
				d.theID 		= crs.getInt( "ID" );
				d.theName 		= crs.getString( "Name" );
				d.theType 		= crs.getInt( "Type" );
				d.theLoad 		= crs.getInt( "LoadCost" );
				d.theRange 		= crs.getInt( "Range" );
				d.theEffec 		= crs.getInt( "Effectiveness" );
				d.thePenetration 	= crs.getInt( "Penetration" );
				d.theAccuracy 		= crs.getInt( "Accuracy" );
				d.theDudRate 		= crs.getInt( "DudRate" );
				d.theCeiling 		= crs.getInt( "Ceiling" );
				d.theArmor 			= crs.getInt( "Armor" );
				d.theAntiArmor 		= crs.getInt( "AntiArmor" );
				d.theAntiSoft 		= crs.getInt( "AntiSoft" );
				d.theUpgrade 		= crs.getInt( "UpgradeTo" );
				d.theBuildRate 		= crs.getInt( "BuildRate" );
				d.theAvailYear 		= crs.getInt( "AvailYear" );
				d.theAvailMonth 	= crs.getInt( "AvailMonth" );
				d.theSide			= crs.getByte( "Side" );
				d.theEndYear 		= crs.getInt( "EndYear" );
				d.theEndMonth 		= crs.getInt( "EndMonth" );
				devList.add( d );
			}
		} catch( SQLException   e ) {
			e.printStackTrace();
			System.out.println( "GetDevices Error code = " + e.getErrorCode() );
		}

		// set pool amounts for pertinent turn
		for( int i=0; i<devList.size(); i++ )
		{
			Device d = devList.elementAt( i );
			
			String qStr = "SELECT * FROM ArmamentPool WHERE ID = "+d.theID+" ORDER BY Turn DESC;";
			theDB.Query( qStr );
			CachedRowSetImpl crs = theDB.GetRowSet();
			try {
				// A device with no pool row keeps the zero turn and pool values from new Device().
				if( crs.next() )
				{
					d.theTurn = crs.getInt( "Turn" );
					d.thePoolAmount = crs.getInt( "InPool" );
					d.theUsedPool = crs.getInt( "UsedFromPool" );
					if( d.theTurn == targetTurn )
						d.theActiveAmount = crs.getInt( "ActivePool" );
					else
						d.theActiveAmount = 0;
				} 
				// do nothing if no row in device pool data
			} catch( SQLException   e ) {
				e.printStackTrace();
				System.out.println( "GetDevices(ArmamentPool) Error code = " + e.getErrorCode() );
			}
		}
		return( devList );
	}
	
	/**
	 * Doubles each apostrophe so the name can sit inside a SQL string literal, for example a'b
	 * becomes a''b. Values are appended in the exact column order of the Devices table because
	 * InsertRow supplies no column list, so adding a column means changing both places. theName
	 * must not be null. Always returns true, even if the insert fails.
	 */
	public boolean InsertInTable( Database theDB )
	{
		StringBuffer convName = null;
		if( theName.contains("'") )
		{
			convName = new StringBuffer("");
			for( int i=0; i<theName.length(); i++ )
			{
				convName.append( theName.charAt(i) );
				if( theName.charAt(i) == '\'' )
					convName.append( '\'' );
			}
		}
		else 
			convName = new StringBuffer( theName );
		
		String iStr = theID+",'";
		iStr += convName+"',";
		iStr += theType+",";
		iStr += theLoad+",";
		iStr += theRange+",";
		iStr += theEffec+",";
		iStr += thePenetration+",";
		iStr += theAccuracy+",";
		iStr += theDudRate+",";
		iStr += theCeiling+",";
		iStr += theArmor+",";
		iStr += theAntiArmor+",";
		iStr += theAntiSoft+",";
		iStr += theUpgrade+",";
		iStr += theBuildRate+",";
		iStr += theAvailYear+",";
		iStr += theAvailMonth+",";
		iStr += theSide+",";
		iStr += theEndYear+",";
		iStr += theEndMonth;

		theDB.InsertRow( "Devices", iStr );
		
		return true;
	}
	
	/**
	 * Writes a new ArmamentPool row for theID and theTurn; a second call for the same pair breaks
	 * the primary key and is only printed by InsertRow.
	 */
	public boolean InsertPoolInTable( Database theDB )
	{
		String iStr = theID+",";
		iStr += theTurn+",";
		iStr += thePoolAmount+",";
		iStr += theUsedPool+",0"; // active pool is entered as 0, then filled in later
		theDB.InsertRow( "ArmamentPool", iStr );
		return true;
	}
	
	/**
	 * Issues two separate UPDATE statements, one per column, each limited to this ID.
	 */
	public boolean UpdateAvailabilityInDB( Database theDB )
	{
		String updateStr = "AvailYear ="+theAvailYear+" WHERE ID ="+theID;
		theDB.UpdateRowInTable( "Devices", updateStr );
		
		updateStr = "AvailMonth ="+theAvailMonth+" WHERE ID ="+theID;
		theDB.UpdateRowInTable( "Devices", updateStr );
		return true;
	}

	public boolean UpdateEndAvailabilityInDB( Database theDB )
	{
		String updateStr = "EndYear ="+theEndYear+" WHERE ID ="+theID;
		theDB.UpdateRowInTable( "Devices", updateStr );
		
		updateStr = "EndMonth ="+theEndMonth+" WHERE ID ="+theID;
		theDB.UpdateRowInTable( "Devices", updateStr );
		return true;
	}
	
	/**
	 * If a row exists for theID and theTurn, only ActivePool is changed and the stored pool
	 * figures are kept; otherwise a full row is inserted from the current fields.
	 */
	public boolean UpdateActivePool( Database theDB )
	{
		String qStr ="SELECT * FROM ArmamentPool WHERE ID="+theID+" AND Turn="+theTurn+";";// single row, take first
		theDB.Query( qStr );
		CachedRowSetImpl crs = theDB.GetRowSet();
		try {
			if( crs.next() )
			{
				String updateStr ="ActivePool="+theActiveAmount+" WHERE ID="+theID+" AND Turn="+theTurn;
				theDB.UpdateRowInTable( "ArmamentPool", updateStr );
			}
			else
			{
				String iStr = theID+",";
				iStr += theTurn+",";
				iStr += thePoolAmount+",";
				iStr += theUsedPool+",";
				iStr += theActiveAmount;
				theDB.InsertRow( "ArmamentPool", iStr );				
			}
		} catch( SQLException   e ) {
			e.printStackTrace();
			System.out.println( "UpdateActivePool Error code = " + e.getErrorCode() );
		}
		return true;		
	}

	
	public void ClearNeed()
	{
		theNeedPool = 0;
	}

	public void AddNeed( int need )
	{
		theNeedPool += need;
	}
		
	/**
	 * Builds one Device per turn in the in-memory turn list, then merges this device's
	 * ArmamentPool rows in ascending turn order, carrying the last known values forward across
	 * turns without a row. Requires a non-empty turn list, since the first element is taken
	 * unconditionally, and the stepping assumes that list is in ascending order. Example: turns 1
	 * to 4 with rows for 2 and 4 give turn 1 zeros, turn 3 a copy of turn 2, and turns 2 and 4
	 * their own rows.
	 */
	public Vector<Device> GetHistory( InMemoryDB inMemDB, Database db )
	{
		Vector<Device> history 		= new Vector<Device>();
		Vector<TurnInfo> turnList 	= inMemDB.GetTurnList();
		
		Iterator<TurnInfo> turnIt = turnList.iterator();
		while( turnIt.hasNext() )
		{
			TurnInfo 	aTurn 	= turnIt.next();
			int turn 			= aTurn.GetTurn();
			Device d 			= new Device( theID, turn, theName, theBuildRate );
			history.addElement( d );
		}
		
		// walk Devices and update history from db pool entries
		Iterator<Device> histIt = history.iterator();
		Device d = histIt.next();
		Device prevD = d;
		String qStr = "SELECT * FROM ArmamentPool WHERE ID = "+theID+" ORDER BY Turn;";
		db.Query( qStr );
		try {
			CachedRowSetImpl crs = db.GetRowSet();				
			while( crs.next() )
			{				
				int t = crs.getInt( "Turn" );
				// When the row's turn is ahead, advance through history, copying each previous
				// element forward, until an element at or past t. A row for a turn missing from
				// the list lands on the next later element, or on the last one if none is later; a
				// row behind the current element overwrites it.
				if( d.theTurn < t ) // get next history element in step with db data
				{
					while( histIt.hasNext() )
					{
						prevD = d;
						d = histIt.next();
						d.thePoolAmount 	= prevD.thePoolAmount;
						d.theUsedPool 	= prevD.theUsedPool;
						d.theActiveAmount 	= prevD.theActiveAmount;
						if( d.theTurn >= t )
							break;
					}
				}
				d.thePoolAmount 	= crs.getInt( "InPool" );
				d.theUsedPool 	= crs.getInt( "UsedFromPool" );
				d.theActiveAmount 	= crs.getInt( "ActivePool" );
			}
		} catch( SQLException   e ) {
			e.printStackTrace();
			System.out.println( "GetDeviceHistory Error code = " + e.getErrorCode() );
		}
		
		// fill in rest of history
		prevD = d;
		while( histIt.hasNext() )
		{
			d = histIt.next();
			d.thePoolAmount = prevD.thePoolAmount;
			d.theUsedPool = prevD.theUsedPool;
			d.theActiveAmount = prevD.theActiveAmount;
		}	
		
		return history;
	}

	/**
	 * Writes a title line, a heading line, then one line per history turn with each value in
	 * double quotes. The writer is closed in finally, and open or write failures are printed
	 * rather than thrown; FileNotFoundException is caught first because it is a subclass of
	 * IOException.
	 */
	public void ExportToCSV( File theFile, InMemoryDB inMemDB, Database db )
	{
		try {
			BufferedWriter output = new BufferedWriter( new FileWriter( theFile ) );
			try {
			output.write( "Device History for '" + theName + "'" );
			output.newLine();
			
			// write column headings
			output.write( "Turn, In Pool, Used From Pool, Active" );
			output.newLine();
			
			// get the history and write the data as CSV
			Vector<Device> devHistory = this.GetHistory( inMemDB, db );
			Iterator<Device> devIt = devHistory.iterator();
			while( devIt.hasNext() )
			{
				Device d = devIt.next();
				output.write( "\""+d.GetTurn()+"\"," );
				output.write( "\""+d.GetInPool()+"\"," );
				output.write( "\""+d.GetPoolUsed()+"\"," );
				output.write( "\""+d.GetActivePool()+"\"" );
				output.newLine();
			}		
			
			} finally {
				output.close();
			}
		}
		catch( FileNotFoundException fnf )
		{
			System.out.println( "ERROR: Cannot open CSV file." );
		}
		catch( IOException io )
		{
			System.out.println( "ERROR: IO Exception writing the CSV file." );
		}		
	}

	// accessors
	public int GetID()
	{
		return theID;
	}
	
	public String GetName()
	{
		return theName;
	}
	
	public String GetTypeString()
	{
		return Mappings.DeviceTypeString( theType );
	}
	
	public int GetLoadCost()
	{
		return theLoad;
	}
	
	public int GetRange()
	{
		return theRange;
	}

	public int GetEffectiveness()
	{
		return theEffec;
	}

	public int GetPenetration()
	{
		return thePenetration;
	}

	public int GetAccuracy()
	{
		return theAccuracy;
	}
	
	public int GetDudRate()
	{
		return theDudRate;
	}

	public int GetCeiling()
	{
		return theCeiling;
	}
	
	public int GetArmor()
	{
		return theArmor;
	}
	
	public int GetAntiArmor()
	{
		return theAntiArmor;
	}

	public int GetAntiSoft()
	{
		return theAntiSoft;
	}
	
	public int GetBuildRate()
	{
		return theBuildRate;
	}

	public long GetInPool()
	{
		return thePoolAmount;
	}

	public long GetPoolUsed()
	{
		return theUsedPool;
	}
	
	public long GetActivePool()
	{
		return theActiveAmount;
	}
	
	public long GetPoolNeed()
	{
		return theNeedPool;
	}
	
	public int GetTurnDraw()
	{
		return theTurnDraw;
	}
	
	public String GetAvailable()
	{
		return theAvailMonth + "/" + theAvailYear;
	}
	
	public int GetAvailableMonth()
	{
		return theAvailMonth;
	}

	public int GetAvailableYear()
	{
		return theAvailYear;
	}
	
	public int GetEndMonth()
	{
		return theEndMonth;
	}

	public int GetEndYear()
	{
		return theEndYear;
	}
	
	/**
	 * The pair 99/99 yields an empty string; any other pair prints as month/year.
	 */
	public String GetEnd()
	{
		if( theEndMonth == 99 && theEndYear == 99 )
			return "";
		else
			return theEndMonth + "/" + theEndYear;
	}

	/**
	 * A device whose upgrade field equals its own ID reports 0.
	 */
	public int GetUpgrade()
	{
		if( theUpgrade == theID )
			return 0;
		else
			return theUpgrade;
	}
	
    @Override
    public String toString() 
    {
        String s = "(" + theID + ") "+theName+", "+Mappings.DeviceTypeString( theType );
        s += ", Load=" + theLoad+", Range="+theRange+", Eff="+theEffec+", Pen="+thePenetration;
        return s;
    }
			
	public int GetType()
	{
		return theType;
	}
	
	public int GetTurn()
	{
		return theTurn;
	}
	
	public byte GetSide()
	{
		return theSide;
	}
	
	// prepare a proper sinking device string
	
	static public String GetSinkingDevice( int id )
	{
		if( id == 0 )
			return "Scuttled";
		
		if( id == 2000 )
			return "Destroyed while building";
		else if( id == 2001 )
			return "Canceled";
		else if( id == 2002 )
			return "Written off";
		
		if( id == 2003 )
			return "Internal explosion";
		else if( id == 2004 )
			return "Grounding";
		else if( id == 2005 )
			return "Foundered";
		else if( id == 2006 )
			return "Marine casualty";
		else if( id == 2007 )
			return "Abandoned";
		else if( id == 2008 )
			return "Accident";
		else if( id == 2009 )
			return "Operational casualty";
		else if( id == 2010 )
			return "Hit obstruction";
		else if( id == 2011 )
			return "Collision";
		else if( id == 2012 )
			return "Kamikaze";
		else
			return "Unknown device "+id;
	}
}
