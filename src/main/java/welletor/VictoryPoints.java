package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class VictoryPoints 
{
	int theTurn ;
	int theAlliedVP ;
	int theJapanVP ;	
	int thePoliticalPoints ;
	
	// Airloss data
	int theJapanAirLoss ;
	int theAlliedAirLoss ;
	
	// Base data
	int theJapanBases ;
	int theJapanBasePoints ;
	int theAlliedBases ;
	int theAlliedBasePoints ;
	
	// Ship data
	int theJapanShips ;
	int theJapanShipPoints ;
	int theAlliedShips ;
	int theAlliedShipPoints ;
	
	// Day aircraft losses
	int theDayJapanAirLoss ;
	int theDayAlliedAirLoss ;
	
	// Land Combat Unit data
	int theJapanLCUPoints ;
	int theAlliedLCUPoints ;
	
	String theNote ;			// User note

	// Simple empty constructor
	public VictoryPoints() {} ;
	
	// Constructor without LCU points
	public VictoryPoints(int turn, long jvp, long avp, long pp)
	{
		theTurn = turn ;
		// Narrowing to int keeps only the low 32 bits, so values outside the int range wrap.
		theJapanVP = (int) jvp ;
		theAlliedVP = (int) avp ;
		thePoliticalPoints = (int) pp ;
		// The note starts empty rather than null. Air, base and ship fields stay 0 until their
		// setters run.
		theNote = "" ;
	} ;
	
	// Constructor with LCU points
	public VictoryPoints(int turn, long jvp, long avp, long pp, 
			long jlcu, long alcu)
	{
		theTurn = turn ;
		theJapanVP = (int) jvp ;
		theAlliedVP = (int) avp ;
		theJapanLCUPoints = (int) jlcu ;
		theAlliedLCUPoints = (int) alcu ;
		thePoliticalPoints = (int) pp ;
		// LCU points are set only here; the shorter constructor leaves them at 0.
		theNote = "" ;
	} ;
	
	// Setter to capture air losses
	public void SetAirLoss(int japanAir, int alliedAir, int dayJapanAir, 
			int dayAlliedAir)
	{
		theJapanAirLoss = japanAir ;
		theAlliedAirLoss = alliedAir ;
		theDayJapanAirLoss = dayJapanAir ;
		theDayAlliedAirLoss = dayAlliedAir ;
	} ;
	
	// Setter to capture base points
	public void SetBasePoints(int japanBase, int japanPts,
							  int alliedBase, int alliedPts)
	{
		theJapanBases = japanBase ;
		theJapanBasePoints = japanPts ;
		theAlliedBases = alliedBase ;
		theAlliedBasePoints = alliedPts ;
	} ;
	
	// Setter to capture ship points
	public void SetShipPoints(int japanShips, int japanPts,
							  int alliedShips, int alliedPts)
	{
		theJapanShips = japanShips ;
		theJapanShipPoints = japanPts ;
		theAlliedShips = alliedShips ;
		theAlliedShipPoints = alliedPts ;	
	} ;
	
	// Following initializes the VictoryPoints table in the database.
	public void CreateTable(Database theDB) 
	{
		// Turn is the primary key, so each turn has one row and a second insert for the same turn
		// is rejected.
		String cStr = "CREATE CACHED TABLE VictoryPoints (" ;
		
		cStr = cStr + " Turn SMALLINT NOT NULL, JapanVP INTEGER, AlliedVP INTEGER," ;
		cStr = cStr + " PolPoints INTEGER, JapanAirLoss INTEGER, AlliedAirLoss INTEGER," ;
		cStr = cStr + " JapanBases INTEGER, JapanBaseVP INTEGER, AlliedBases INTEGER," ;
		cStr = cStr + " AlliedBaseVP INTEGER, JapanShips INTEGER, JapanShipVP INTEGER," ;
		cStr = cStr + " AlliedShips INTEGER, AlliedShipVP INTEGER," ;
	    cStr = cStr + " JapanDayAirLoss INTEGER, AlliedDayAirLoss INTEGER, Note VARCHAR(60)," ;
	    cStr = cStr + " JapanLCUVP INTEGER, AlliedLCUVP INTEGER," ;
		cStr = cStr + " PRIMARY KEY (Turn) );" ;
		
		theDB.CreateTable(cStr) ;
	} ;
	
	// Following pulls records from the VictoryPoints table in the database
	public Vector<VictoryPoints> GetVictoryPoints(Database theDB)
	{
		Vector<VictoryPoints> vpList = new Vector<VictoryPoints>() ;
		VictoryPoints vp ;
		
		// Rows come back in ascending turn order, so neighbouring entries can be passed to
		// GetDifference.
		theDB.Query("SELECT * FROM VictoryPoints ORDER BY Turn;") ;
		
		try
		{	
			CachedRowSetImpl crs = theDB.GetRowSet() ;
			
			while (crs.next()) {
				vp = new VictoryPoints() ;	// Make a new scratch element
				vp.theTurn = crs.getInt("Turn") ;
				vp.theJapanVP = crs.getInt("JapanVP") ;
				vp.theAlliedVP = crs.getInt("AlliedVP") ;
				vp.thePoliticalPoints = crs.getInt("PolPoints") ;
				vp.theJapanAirLoss = crs.getInt("JapanAirLoss") ;
				vp.theAlliedAirLoss = crs.getInt("AlliedAirLoss") ;
				vp.theDayJapanAirLoss = crs.getInt("JapanDayAirLoss") ;
				vp.theDayAlliedAirLoss = crs.getInt("AlliedDayAirLoss") ;
				vp.theJapanBases = crs.getInt("JapanBases") ;
				vp.theJapanBasePoints = crs.getInt("JapanBaseVP") ;
				vp.theAlliedBases = crs.getInt("AlliedBases") ;
				vp.theAlliedBasePoints = crs.getInt("AlliedBaseVP") ;
				vp.theJapanShips = crs.getInt("JapanShips") ;
				vp.theJapanShipPoints = crs.getInt("JapanShipVP") ;
				vp.theAlliedShips = crs.getInt("AlliedShips") ;
				vp.theAlliedShipPoints = crs.getInt("AlliedShipVP") ;
				// The note is null if the column is NULL. By JDBC rules the getInt calls return 0
				// for NULL columns.
				vp.theNote = crs.getString("Note") ;
				vp.theJapanLCUPoints = crs.getInt("JapanLCUVP") ;
				vp.theAlliedLCUPoints = crs.getInt("AlliedLCUVP") ;
				vpList.add(vp) ;
			} ;
			return vpList ;
		}
		catch (SQLException e)
		{
			e.printStackTrace() ;
			System.out.println("GetVictoryPoints Error code = " + e.getErrorCode()) ;
		} ;
		return vpList ;
	} ;
	
	// Following inserts a row in the VictoryPoints table in the database
	public boolean InsertInTable(Database theDB)
	{
		// Escape ' in the note so it cannot break the SQL literal
		String convNote = (theNote == null) ? null : theNote.replace("'", "''") ;
		
		// Values are positional, so this order must match the column order in CreateTable, with
		// Note between AlliedDayAirLoss and JapanLCUVP. A null note becomes the quoted text null.
		String iStr = theTurn + "," + theJapanVP + "," + theAlliedVP + "," 
				      + thePoliticalPoints + "," + theJapanAirLoss + "," 
					  + theAlliedAirLoss + ","
					  + theJapanBases + "," + theJapanBasePoints + "," 
					  + theAlliedBases + "," + theAlliedBasePoints + ","
					  + theJapanShips + "," + theJapanShipPoints + "," 
					  + theAlliedShips + "," + theAlliedShipPoints + ","
					  + theDayJapanAirLoss + "," + theDayAlliedAirLoss + ","
					  + "'" + convNote + "'," + theJapanLCUPoints + "," 
					  + theAlliedLCUPoints ;
		
		theDB.InsertRow("VictoryPoints", iStr) ;
		
		return true ;
	} ;
	
	// Following inserts the base and ship VP data on the initial turn.
	public boolean SetFirstTurnVP(Database theDB)
	{
		// Each column goes out as its own update. The base and ship fields must already be set
		// through SetBasePoints and SetShipPoints.
		String updateStrJBase = "JapanBases=" + theJapanBases ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrJBase) ;
		
		String updateStrJPts = "JapanBaseVP=" + theJapanBasePoints ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrJPts) ;
		
		String updateStrABase = "AlliedBases=" + theAlliedBases ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrABase) ;
		
		String updateStrAPts = "AlliedBaseVP=" + theAlliedBasePoints ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrAPts) ;
		
		String updateStrJShip = "JapanShips=" + theJapanShips ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrJShip) ;
		
		String updateStrJSPts = "JapanShipVP=" + theJapanShipPoints ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrJSPts) ;
		
		String updateStrAShip = "AlliedShips=" + theAlliedShips ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrAShip) ;
		
		String updateStrASPts = "AlliedShipVP=" + theAlliedShipPoints ;
		theDB.UpdateRowInTable("VictoryPoints", updateStrASPts) ;
		
		return true ;
	} ;
	
	// Following sets a user note for this turn into the database as well
	// as locally if sent to this object. Note length is set from the DB
	// set up specifications.  Will also need to convert any occurrences
	// of the special char ' in notes to '' ... 
	public void SetNote(String note, Database theDB)
	{
		theNote = note ;	// Store locally first
		// Throws NullPointerException on a null note. The 60 matches the Note VARCHAR(60) column.
		if (theNote.length() > 60)	// DB insert will fail if note is over size
			theNote = theNote.substring(0, 60) ;
		
		// Now need to mark for insert.  Check for ' special character!
		String convNote = theNote.replace("'", "''") ;
		
		// With no database, only the local copy changes.
		if (theDB != null) {
			String updateStr = "Note='" + convNote + "' WHERE Turn=" + theTurn ;
			theDB.UpdateRowInTable("VictoryPoints", updateStr) ;
		} ;
	} ;
	
	///////////////////////////////////////////////////////////
	//                Getters for above data:                //
	///////////////////////////////////////////////////////////
	
	public int GetTurn()
	{ return theTurn ; } ;
	
	public int GetJapanVP()
	{ return theJapanVP ; } ;
	
	public int GetAlliedVP()
	{ return theAlliedVP ; } ;
	
	public int GetPoliticalPoints()
	{ return thePoliticalPoints ; } ;
	
	// Calculation of ratio of Allied to Japanese VPs based on side passed in
	public float GetVPRatio(int side)
	{
		float ratio = 1.0f ;
		
		// Float division means a zero total yields Infinity or NaN instead of throwing.
		float allied = (float) theAlliedVP ;
		float japan = (float) theJapanVP ;
		
		// A positive ratio means the chosen side leads and a negative one means it trails; the
		// magnitude is always the larger VP total over the smaller. For example, Japan 300 and
		// Allied 100 give 3.0 for Japan and -3.0 for the Allies. Equal totals give -1.0 for Japan
		// and 1.0 for the Allies.
		if (side == Mappings.SIDE_JAPAN) {
			if (theJapanVP > theAlliedVP)
				ratio = japan/allied ;
			else
				ratio = -allied/japan ;
		}
		else {	// Side is Allied
			if (theJapanVP > theAlliedVP)
				ratio = -japan/allied ;
			else
				ratio = allied/japan ;
		} ;
		
		return ratio ;
	} ;		
	
	// Calculation of difference between Allied and Japanese VPs based on side 
	// passed in.  Am returning difference from last turn.
	public int GetDifference(VictoryPoints pastTurn, int side)
	{
		int lastTurnDiff, currTurnDiff ;

		if (side == Mappings.SIDE_JAPAN) {
			lastTurnDiff = pastTurn.theJapanVP - pastTurn.theAlliedVP ;
			currTurnDiff = theJapanVP - theAlliedVP ;
		}
		else {	// Side is Allied
			lastTurnDiff = pastTurn.theAlliedVP - pastTurn.theJapanVP ;
			currTurnDiff = theAlliedVP - theJapanVP ;
		} ;
		
		return currTurnDiff - lastTurnDiff ;
	} ;	
	
	public int GetJapanAirLoss()
	{ return theJapanAirLoss ; } ;
	
	public int GetAlliedAirLoss()
	{ return theAlliedAirLoss ; } ;
	
	public int GetJapanDayAirLoss()
	{ return theDayJapanAirLoss ; } ;
	
	public int GetAlliedDayAirLoss()
	{ return theDayAlliedAirLoss ; } ;
	
	public int GetJapanBases()
	{ return theJapanBases ; } ;
	
	public int GetJapanBaseVPs()
	{ return theJapanBasePoints ; } ;
	
	public int GetAlliedBases()
	{ return theAlliedBases ; } ;
	
	public int GetAlliedBaseVPs()
	{ return theAlliedBasePoints ; } ;
	
	public int GetJapanShips()
	{ return theJapanShips ; } ;
	
	public int GetJapanShipVPs()
	{ return theJapanShipPoints ; } ;
	
	public int GetAlliedShips()
	{ return theAlliedShips ; } ;
	
	public int GetAlliedShipVPs()
	{ return theAlliedShipPoints ; } ;
	
	public int GetJapanLCUVPs()
	{ return theJapanLCUPoints ; } ;
	
	public int GetAlliedLCUVPs()
	{ return theAlliedLCUPoints ; } ;
	
	public String GetNotes()
	{ return theNote ; } ;	
	
} ;
