/*
 * Models one naval task force by holding its current state and ships, storing it as a label/note
 * row plus per-turn item/value delta rows, and rebuilding current state or a per-turn history from
 * those rows. InsertInTable writes every tracked field for a new task force. UpdateTaskForceInDB,
 * given the previous turn's object, writes only the fields that changed, raises detection alerts
 * and records a position. GetTaskForces replays delta rows onto bare objects, while GetHistory
 * replays them in turn order over one entry per known turn. The remaining methods derive speed,
 * dock level, cargo, load time, ETA and fuel use from the attached ships and in-memory game data.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class TaskForce {
	/**
	 * The ordinal of each constant is what is stored in TFSmallDelta.Item and is mapped back with
	 * values()[item], so reordering or inserting constants would make existing rows decode as the
	 * wrong field.
	 */
	private enum DeltaTypes { MISSION,XPOS,YPOS,XDEST,YDEST,SPEED,LEADER,DETECT,MAXDETECT,ENDURANCEREQ,HOMEPORT };

	int theIndex;
	int theTurn;
	int theXposition, theYposition;
	int theXDestination, theYDestination;
	int theLeader;
	/**
	 * theEnduranceReq holds hexes rather than raw endurance, because the full constructor divides
	 * by 40 before storing it.
	 */
	byte theOwner, theMission, theSpeed, theEnduranceReq;
	/**
	 * These are raw stored levels on normal objects; on GetHistory entries they are scaled by ten,
	 * and the last digit marks a change (1 down, 2 up).
	 */
	int theDetect, theMaxDetect;
	/**
	 * Only GetHistory fills these, summing the cargo of the ships for the entry's turn; on other
	 * objects they stay zero within this class.
	 */
	int theLoadedResources, theLoadedOil, theLoadedSupply, theLoadedFuel;
	int theHomePort;
	String theNote, theLabel;

	/**
	 * Left null by the lightweight history constructor, which is why the ship-summing code checks
	 * for null before iterating.
	 */
	Vector<Ship> theShips;
	
	public TaskForce()
	{
		theShips = new Vector<Ship>();
	}
	
	/**
	 * theShips and theNote stay null here, so AddShip, GetShipCount and IsShipInTF would throw on
	 * these entries.
	 */
	public TaskForce(int ID, int turn, String label)
	{
		// Lightweight object, used for the per-turn history entries
		theIndex = ID;
		theTurn = turn;
		theLabel = label;
	}
	
	public TaskForce(int ID, int turn, int xPos, int yPos, byte owner, byte mission, byte speed, int needEnd, int homePort, int xDest, int yDest, int lead, String label, byte detect, byte maxdetect)
	{
		theIndex = ID;
		theTurn = turn;
		theXposition = xPos;
		theYposition = yPos;
		theOwner = owner;
		theMission = mission;
		theSpeed = speed;
		theXDestination = xDest;
		theYDestination = yDest;
		theLeader = lead;
		theDetect = detect;
		theMaxDetect = maxdetect;
		// Stores endurance in hexes; for example, needEnd 1000 gives 1000/40 = 25, and any
		// remainder is dropped.
		theEnduranceReq = (byte)(needEnd/40);
		theHomePort = homePort;
		theLabel = label;
		theNote = "";
		theShips = new Vector<Ship>();
	}
	
	/**
	 * TFs holds one row per task force. TFSmallDelta is keyed by ID, Turn and Item, so it can keep
	 * at most one value per field per turn.
	 */
	public void CreateTable(Database theDB)
	{
		String cStr;
		cStr = "CREATE CACHED TABLE TFs (";
		cStr += " ID SMALLINT NOT NULL, Label VARCHAR(25), Note VARCHAR(40),";
		cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable(cStr);
		
		String cStr3;
		cStr3 = "CREATE CACHED TABLE TFSmallDelta (";
		cStr3 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";
		cStr3 += " PRIMARY KEY (ID, Turn, Item) );";
		theDB.CreateTable(cStr3);
	}
	
	public boolean InsertInTable(Database theDB)
	{
		// Single quotes are doubled so that labels and notes containing an apostrophe remain valid
		// SQL string literals.
		String convNote = theNote.replace("'", "''");
		String convLabel = theLabel.replace("'", "''");
		
		String iStr = theIndex + ", '" + convLabel + "', '" + convNote + "'";
		theDB.InsertRow("TFs", iStr);

		// Every field is written here regardless of its value, giving later replays a full
		// starting state for the first turn this task force is seen.
		InsertSmallDelta(theDB, DeltaTypes.MISSION.ordinal(), theMission);
		InsertSmallDelta(theDB, DeltaTypes.SPEED.ordinal(), theSpeed);
		InsertSmallDelta(theDB, DeltaTypes.XPOS.ordinal(), theXposition);
		InsertSmallDelta(theDB, DeltaTypes.YPOS.ordinal(), theYposition);
		InsertSmallDelta(theDB, DeltaTypes.XDEST.ordinal(), theXDestination);
		InsertSmallDelta(theDB, DeltaTypes.YDEST.ordinal(), theYDestination);
		InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeader);
		InsertSmallDelta(theDB, DeltaTypes.DETECT.ordinal(), theDetect);
		InsertSmallDelta(theDB, DeltaTypes.MAXDETECT.ordinal(), theMaxDetect);
		InsertSmallDelta(theDB, DeltaTypes.ENDURANCEREQ.ordinal(), theEnduranceReq);
		InsertSmallDelta(theDB, DeltaTypes.HOMEPORT.ordinal(), theHomePort);
		
		// And then position...
		TaskForcePosition tfp = new TaskForcePosition(theIndex, theTurn, theXposition, theYposition, theMission);
		// A failed position insert is only printed, and the method still returns true.
		if(!tfp.InsertInTable(theDB))
			System.out.println("ERROR: Unable to store TF position ID " + theIndex);
			
		return true;
	}

	public boolean IsInTable(Database theDB)
	{
		int rowsInTable = 0;
		
		// The ID is concatenated directly into the SQL. If the query or reading it throws, the
		// count stays 0 and the method reports that the task force is not in the table.
		theDB.Query("SELECT COUNT(*) FROM TFs WHERE ID = " + theIndex + ";");
		try
		{
			CachedRowSetImpl crs = theDB.GetRowSet();
			crs.next();
			rowsInTable = crs.getInt(1);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			System.out.println("TaskForce.InsertInTable Error code = " + e.getErrorCode());
		}

		return (rowsInTable > 0);
	}
	
	/**
	 * Deletes the label row, the delta rows for this ID across all turns, and the alerts whose
	 * object type and ID point at this task force.
	 */
	public boolean RemoveFromTable(Database theDB) {

		String dStr = "WHERE ID=" + theIndex;
		theDB.RemoveRowFromTable("TFs", dStr);
		theDB.RemoveRowFromTable("TFSmallDelta", dStr);
		
		String adStr = "WHERE ObjectType=" + Alert.OBJTYPE_TF + " AND ObjectId=" + theIndex;
		theDB.RemoveRowFromTable("Alerts", adStr);
		
		return true;
	}

	/**
	 * oldTF must be the same task force as stored for the previous turn. Each field that differs
	 * from it gets a delta row for theTurn, so unchanged fields cost nothing and replays carry the
	 * older value forward.
	 */
	public void UpdateTaskForceInDB(Database theDB, TaskForce oldTF, InMemoryDB inMemDB) {
		
		// The note is taken from the old object because it is user-entered data that is not part
		// of the freshly read state.
		theNote = oldTF.theNote;
		
		if(!theLabel.equals(oldTF.theLabel))
		{
			String convLabel = theLabel.replace("'", "''");
			// The null check covers only the label update; the delta, alert and position writes
			// below still use theDB directly.
			if(theDB != null) {
				String updateStr = "Label='" + convLabel + "' WHERE ID=" + theIndex;
				theDB.UpdateRowInTable("TFs", updateStr);
			}
		}
		if(theMission != oldTF.theMission)
			InsertSmallDelta(theDB, DeltaTypes.MISSION.ordinal(), theMission);
		if(theSpeed != oldTF.theSpeed)
			InsertSmallDelta(theDB, DeltaTypes.SPEED.ordinal(), theSpeed);
		if(theXposition != oldTF.theXposition)
			InsertSmallDelta(theDB, DeltaTypes.XPOS.ordinal(), theXposition);
		if(theYposition != oldTF.theYposition)
			InsertSmallDelta(theDB, DeltaTypes.YPOS.ordinal(), theYposition);
		if(theXDestination != oldTF.theXDestination)
			InsertSmallDelta(theDB, DeltaTypes.XDEST.ordinal(), theXDestination);
		if(theYDestination != oldTF.theYDestination)
			InsertSmallDelta(theDB, DeltaTypes.YDEST.ordinal(), theYDestination);
		if(theLeader != oldTF.theLeader)
			InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeader);
		if(theDetect != oldTF.theDetect)
			InsertSmallDelta(theDB, DeltaTypes.DETECT.ordinal(), theDetect);
		if(theMaxDetect != oldTF.theMaxDetect)
			InsertSmallDelta(theDB, DeltaTypes.MAXDETECT.ordinal(), theMaxDetect);
		if(theEnduranceReq != oldTF.theEnduranceReq)
			InsertSmallDelta(theDB, DeltaTypes.ENDURANCEREQ.ordinal(), theEnduranceReq);
		if(theHomePort != oldTF.theHomePort)
			InsertSmallDelta(theDB, DeltaTypes.HOMEPORT.ordinal(), theHomePort);
		
		// The first branch takes precedence, so a task force at 11/11 gets only the maximum alert
		// and never the increase alert in the same turn.
		if((theDetect == 11) && (theMaxDetect == 11))
		{
			// The location packs x and y into one number as x*1000+y; for example, x 120 and y 45
			// give 120045.
			Alert al = new Alert(theTurn, Alert.OBJTYPE_TF, theIndex, Alert.TYPE_TF_DETECTMAX, ((theXposition*1000)+theYposition));
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
			
		}else if(theMaxDetect >= 6 && ((theMaxDetect - oldTF.theMaxDetect) > 3)) 
		{
			//Max Detect increased by more than 3
			Alert al = new Alert(theTurn, Alert.OBJTYPE_TF, theIndex, Alert.TYPE_TF_DETECTINC, ((theXposition*1000)+theYposition));
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}
		
		// And then position...
		TaskForcePosition tfp = new TaskForcePosition(theIndex, theTurn, theXposition, theYposition, theMission);
		if(!tfp.InsertInTable(theDB))
			System.out.println("ERROR: Unable to store TF position ID " + theIndex);
	}

	/**
	 * Writes one (ID, Turn, Item, Value) row for the current turn; theType is a DeltaTypes
	 * ordinal.
	 */
	private void InsertSmallDelta(Database theDB, int theType, int theValue) {
		String deltaString = theIndex + "," + theTurn + "," + theType + "," + theValue;
		theDB.InsertRow("TFSmallDelta", deltaString);
	}

	public void SetNote(String note, Database theDB) {
		theNote = note;
		// Cheap and dirty length-inforcement
		if(theNote.length() > 40) theNote = theNote.substring(0, 40);
		
		// SQL-compatibility
		String convNote = theNote.replace("'", "''");
		
		if(theDB != null) {
			String updateStr = "Note='" + convNote + "' WHERE ID=" + theIndex;
			theDB.UpdateRowInTable("TFs", updateStr);
		}
	}
	
	/**
	 * Needs no state of its own and builds a fresh list. Pass one reads all TFs rows; pass two
	 * replays each task force's delta rows onto it.
	 */
	public Vector<TaskForce> GetTaskForces(Database theDB) {
		Vector<TaskForce> tfList = new Vector<TaskForce>();
		
		theDB.Query("SELECT * FROM TFs;");
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while(crs.next()) {
				TaskForce tf	= new TaskForce();
				tf.theIndex	= crs.getInt("ID");
				tf.theLabel	= crs.getString("Label");
				tf.theNote  = crs.getString("Note");
				tfList.add(tf);
			}
		} catch(SQLException e) {
			e.printStackTrace();
			System.out.println("GetTaskForces Error code = " + e.getErrorCode());
		}
		
		for(int i = 0; i < tfList.size(); i++) {
			TaskForce tf = tfList.elementAt(i);
			// The query sets no ORDER BY, so when a field has rows for several turns, the value
			// kept is whichever row the result set returns last.
			String qStr = "SELECT * FROM TFSmallDelta WHERE ID = " + tf.theIndex + ";";
			theDB.Query(qStr);
			try {
				CachedRowSetImpl crs = theDB.GetRowSet();
				while(crs.next()) {
					// Delta variables
					int deltaVal = crs.getByte("Item");
					DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
					
					switch(theDelta) {
						case MISSION:
							// Mission and speed are narrowed back to byte, so they only round-trip
							// for values that fit in a byte.
							tf.theMission = (byte) crs.getInt("Value");
							break;
						case XPOS:
							tf.theXposition = crs.getInt("Value");
							break;
						case YPOS:
							tf.theYposition = crs.getInt("Value");
							break;
						case XDEST:
							tf.theXDestination = crs.getInt("Value");
							break;
						case YDEST:
							tf.theYDestination = crs.getInt("Value");
							break;
						case SPEED:
							tf.theSpeed = (byte) crs.getInt("Value");
							break;
						case LEADER:
							tf.theLeader = crs.getInt("Value");
							break;
						case DETECT:
							tf.theDetect = crs.getByte("Value");
							break;
						case MAXDETECT:
							tf.theMaxDetect = crs.getByte("Value");
							break;
						case ENDURANCEREQ:
							tf.theEnduranceReq = crs.getByte("Value");
							break;
						case HOMEPORT:
							tf.theHomePort = crs.getInt("Value");
							break;
					}
				}
			} catch(SQLException e) {
				e.printStackTrace();
				System.out.println("GetTaskForces(SmallDelta) Error code = " + e.getErrorCode());
			}			
		}
		
		return tfList;
	}
	/**
	 * Needs a non-empty turn list, because elementAt(0) and the first histIt.next() would
	 * otherwise throw. Builds one lightweight entry per turn, then walks this task force's delta
	 * rows in turn order, moving to a later entry only when a row's turn is past the current
	 * entry's turn.
	 */
	public Vector<TaskForce> GetHistory(InMemoryDB inMemDB, Database db) {
		
		Vector<TaskForce> history = new Vector<TaskForce>();
		Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		int firstTurn = turnList.elementAt(0).GetTurn();
		int minTurn = 9999;
		
		// Made list.
		while(turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			int turn = aTurn.GetTurn();
			TaskForce tf = new TaskForce(theIndex, turn, theLabel);
			history.addElement(tf);
		}
		
		// tf is the entry that delta rows are currently applied to. Rows whose turn is earlier
		// than the first listed turn land on the first entry.
		Iterator<TaskForce> histIt = history.iterator();
		TaskForce tf = histIt.next();
		TaskForce prevTF = tf;
			// ORDER BY Turn is needed because entries are only ever advanced forward; an
			// out-of-order row would be applied to a later turn's entry.
			String qStr = "SELECT * FROM TFSmallDelta WHERE ID = " + theIndex + " ORDER BY Turn;";
			db.Query(qStr);
			try {
				CachedRowSetImpl crs = db.GetRowSet();
				while(crs.next()) {
					int t = crs.getInt("Turn");
					if(t < minTurn) minTurn = t;
					// Set values, until we are at the wanted turn.
					if(tf.theTurn < t) {
						// Each step copies position, mission, destination and speed from the
						// previous entry, so turns without rows inherit the last known values. If
						// the list of turns runs out, the loop breaks and the remaining rows all
						// apply to the final entry.
						do {
							if(histIt.hasNext()) {
								prevTF = tf;
								tf = histIt.next();
								tf.theXposition = prevTF.theXposition;
								tf.theYposition = prevTF.theYposition;
								tf.theMission = prevTF.theMission;
								tf.theXDestination = prevTF.theXDestination;
								tf.theYDestination = prevTF.theYDestination;
								tf.theSpeed = prevTF.theSpeed;
								// Rounds to lowest 10
								tf.theDetect = (int)Math.floor(prevTF.theDetect/10)*10;
								// Rounding down to a multiple of ten clears the change marker, so
								// a turn with no new detection row shows as unchanged. For
								// example, 52 becomes 50.
								tf.theMaxDetect = (int)Math.floor(prevTF.theMaxDetect/10)*10;
								
								
								//Sum up stuff carried by ships... 
								if(theShips != null) {
									// This reads the full history of each ship for every step and
									// adds the cargo of the ship record whose turn matches the
									// entry.
									Iterator<Ship> shipIt = theShips.iterator();
									while(shipIt.hasNext()) {
										Ship s = shipIt.next();
										Vector<Ship> shipHist = s.GetHistory(db, inMemDB);
										Iterator<Ship> shipHistoryIt = shipHist.iterator();
										while(shipHistoryIt.hasNext()) {
											Ship turnShip = shipHistoryIt.next();
											if(tf.theTurn == turnShip.theTurn) {
												tf.theLoadedResources	+= turnShip.GetLoadedResources();
												tf.theLoadedOil			+= turnShip.GetLoadedOil();
												tf.theLoadedSupply		+= turnShip.GetLoadedSupply();
												tf.theLoadedFuel		+= turnShip.GetLoadedFuel();
											}
										}
									}
								}
							} else
								break;
						} while(tf.theTurn < t);
					}
							
					// Do delta parsing
					int deltaVal = crs.getByte("Item");
					// Leader, endurance requirement and home port rows are not replayed into
					// history entries; the LEADER case and the default both skip them.
					DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
					
					switch(theDelta) {
						case MISSION:
							tf.theMission = (byte) crs.getInt("Value");
							break;
						case XPOS:
							tf.theXposition = crs.getInt("Value");
							break;
						case YPOS:
							tf.theYposition = crs.getInt("Value");
							break;
						case XDEST:
							tf.theXDestination = crs.getInt("Value");
							break;
						case YDEST:
							tf.theYDestination = crs.getInt("Value");
							break;
						case SPEED:
							tf.theSpeed = (byte) crs.getInt("Value");
							break;
						case DETECT:
							{int v = crs.getInt("Value");
							// If this was the first turn we got info, ensure less-than-or-equal
							if(t == firstTurn) {
								// On the first turn there is no earlier value to compare with, so
								// the level is only scaled, with no marker. For example, 3 becomes
								// 30.
								tf.theDetect = v*10;
							} else {
								// FixChanges compares the new raw value with the previous scaled
								// value and adds a direction marker.
								tf.theDetect = FixChanges(v, tf.theDetect);
							}
							}
							break;
						case MAXDETECT:
							{int v = crs.getInt("Value");
							// If this was the first turn we got info, ensure less-than-or-equal
							if(t == firstTurn) {
								tf.theMaxDetect = v*10;
							} else {
								tf.theMaxDetect = FixChanges(v, tf.theMaxDetect);
							}
							}
							break;
						case LEADER:
							break;
						default:
					}
				}
			} catch(SQLException e) {
				e.printStackTrace();
				System.out.println("GetAirGroupHistory Error code = " + e.getErrorCode());
			}

		
		// Finally round up/down detection levels for remaining turns
		prevTF = tf;
		// Carries the final known state into every entry after the last delta row, again stripping
		// the change marker from detection.
		while(histIt.hasNext()) {
			tf = histIt.next();
			tf.theXposition = prevTF.theXposition;
			tf.theYposition = prevTF.theYposition;
			tf.theMission = prevTF.theMission;
			tf.theXDestination = prevTF.theXDestination;
			tf.theYDestination = prevTF.theYDestination;
			tf.theSpeed = prevTF.theSpeed;
			// Rounds to lowest 10
			tf.theDetect = (int)Math.floor(prevTF.theDetect/10)*10;
			tf.theMaxDetect = (int)Math.floor(prevTF.theMaxDetect/10)*10;
		}
		
		// Verify if we have anything with no pos at end of history. This is a sign the TF has disappeared
		// permanently
		histIt = history.iterator();
		// firstGood ends as the index of the last entry whose position is still 0,0.
		int firstGood = -1;
		int pos = 0;
		while(histIt.hasNext()) {
			tf = histIt.next();
			if(tf.theXposition == 0 && tf.theYposition == 0) {
				firstGood = pos;
			}
			pos++;
		}
		if(firstGood != -1) {
			// Removes that entry and every one before it. For example, positions
			// [0,0],[0,0],[10,20],[11,20] give firstGood 1, and two entries remain.
			for(int i = firstGood; i >= 0; i--) {
				history.removeElementAt(i);
			}
			// The new first entry has its detection markers cleared, so it does not show a change
			// relative to a removed turn.
			tf = history.firstElement();
			tf.theDetect = (int)Math.floor(tf.theDetect/10)*10;
			tf.theMaxDetect = (int)Math.floor(tf.theMaxDetect/10)*10;
			return history;
		} else
			return history;
	}

	/**
	 * Returns newVal scaled by ten, with the last digit showing its direction against the previous
	 * tenth. For example, with oldVal 32 (tenth 3), newVal 2 gives 21, newVal 5 gives 52 and
	 * newVal 3 gives 30.
	 */
	private int FixChanges(int newVal, int oldVal) {
		int adjOld = (int) Math.floor(oldVal/10);
		if(newVal < adjOld) {
			return (newVal*10)+1;
		} else if(newVal > adjOld) {
			return (newVal*10)+2;
		} else
			return (newVal*10);
	}
	
	public void AddShip(Ship s)
	{
		theShips.add(s);
	}
	
	public int GetID()
	{
		return theIndex;
	}
	
	public int GetTurn()
	{
		return theTurn;
	}
	
	public int GetMission()
	{
		return theMission;
	}

	public String GetMissionString()
	{
		return Mappings.TFMissionString(theMission);
	}
	
	public int GetSpeed()
	{
		return theSpeed;
	}
	
	public String GetSpeedString() {
		return Mappings.TFSpeedString(theSpeed);
	}
	
	/**
	 * Returns the speed of the slowest ship, using each class's cruise or maximum speed depending
	 * on the task force's speed setting. For example, classes at 30 and 25 give 25. Ships whose
	 * class is not found are skipped, and 0 is returned if none is found.
	 */
	public int GetMaxSpeedTF(InMemoryDB inMemDB)
	{
		int speed = 0;
		int minspeed = 0; 
		if(theShips != null) 
		{
			Iterator<Ship> shipIt = theShips.iterator();
			while(shipIt.hasNext())
			{
				Ship s = shipIt.next();
				ShipClass sc = inMemDB.GetShipClass(s.theClass);
				if(sc != null){
			        if(theSpeed==Mappings.TFSPEED_CRUISE)
			        {
  				       speed = sc.GetCruiseSpeed();
			        }
			        else
			        {
				       speed = sc.GetMaxSpeed();
			        }       
			        // Because 0 also means "not yet set", a ship whose speed is 0 leaves minspeed
			        // at 0, and the next ship's speed then replaces it.
			        if(minspeed==0){minspeed=speed;}//First Time Round
				
				    if(speed<minspeed){
					     minspeed=speed;//set mimspeed to speed of slowest Ship
				    }
				}
			}
			return minspeed;
		}
		return minspeed;
	}

	public int GetXPosition()
	{
		return theXposition;
	}
	
	public int GetYPosition()
	{
		return theYposition;
	}
	
	public String GetCurrentLocationString()
	{
		return theXposition + "," + theYposition;
	}
	
	public int GetXDestination()
	{
		return theXDestination;
	}
	
	public int GetYDestination()
	{
		return theYDestination;
	}
	
	public String GetDestinationLocationString()
	{
		return theXDestination + "," + theYDestination;
	}
	
	public String GetLabel()
	{
		return theLabel;
	}
	
	public String GetNotes()
	{
		return theNote;
	}
	
	public int GetDetect()
	{
		return theDetect;
	}

	public int GetMaxDetect()
	{
		return theMaxDetect;
	}
	
	public int GetLeaderID()
	{
		return theLeader;
	}

	public String GetLeaderName(InMemoryDB inMemDB)
	{
		Leader lead = inMemDB.GetLeader(theLeader);
		if(lead != null)
			return lead.GetNameAndRank();
		else
			return "" + theLeader;
	}
	
	public Leader GetLeader(InMemoryDB inMemDB)
	{
		return inMemDB.GetLeader(theLeader);
	}
	
	public int GetShipCount()
	{
		return theShips.size();
	}
	
	public Vector<Ship> GetShips()
	{
		return theShips;
	}

	public boolean IsShipInTF(int shipID)
	{
		Iterator<Ship> shipIt = theShips.iterator();
		while(shipIt.hasNext())
		{
			Ship s = shipIt.next();
			if(s.GetID() == shipID)
				return true;
		}
		return false;
	}
	public int GetTFTonnage(InMemoryDB inMemDB)
	{
		int TFtonnage = 0;
		Iterator<Ship> shipIt = theShips.iterator();
		while(shipIt.hasNext())
		{
			Ship s = shipIt.next();
			TFtonnage+=s.GetTonnage(inMemDB);
		}
		return TFtonnage;
	}
	/**
	 * TFtonnages is the caller's total, normally taken from GetTFTonnage. The result is the higher
	 * of the total's dock level and any single ship's level.
	 */
	public byte GetDockLevel(InMemoryDB inMemDB,int TFtonnages)
	{
		byte dockLvl = 0;
		   //The following checks for Max ShipTon and TF Tonnage 
		    byte tfDockLvl = GetTFtoPortCapacity(TFtonnages);
		    Iterator<Ship> shipIt = theShips.iterator();
		    while(shipIt.hasNext())
		       {
			    Ship s= shipIt.next();
	            byte shipDockLvl = GetShiptoPortCapacity(s.GetTonnage(inMemDB));
	            if(shipDockLvl> tfDockLvl) tfDockLvl=shipDockLvl;
		       }
		  dockLvl = tfDockLvl;
		  return dockLvl;
	}
	/**
	 * Level i+1 is kept for the highest threshold exceeded. For example, 10000 tons exceeds 9000
	 * at index 2, giving level 3, and 40000 tons gives level 6.
	 */
	public byte GetShiptoPortCapacity(int shiptonnage)
	{
		//Dock level needed for a single ship's tonnage:
		//level i+1 when the tonnage exceeds PortShipCapacity[i]
		
		int PortShipCapacity[]={0,6000,9000,12000,24000,36000,48000,60000,72000,78000,84000};
		
		int portLvl=0;
		  for(int i=0;i<=10;i++)
			{if(shiptonnage>PortShipCapacity[i]) {portLvl=i+1;}}
		 return (byte) portLvl;
	}
	/**
	 * For example, 50000 tons exceeds 46000 at index 4, giving level 5, and anything over 196000
	 * gives level 11.
	 */
	public byte GetTFtoPortCapacity(int TFtonnage)
	{
		//Dock level needed for the total tonnage of all ships in the TF:
		//level i+1 when the tonnage exceeds PortCapacity[i]
		
		int PortCapacity[]={0,6000,12000,24000,46000,60000,84000,104000,128000,172000,196000};
		
		int portLvl=0;
		  for(int i=0;i<=10;i++)
			{if(TFtonnage>PortCapacity[i]) {portLvl=i+1;}}
		 return (byte) portLvl;
	}
	
	/**
	 * Slot order is supply, fuel, oil, resources; GetETimeLoad relies on this order when it picks
	 * out each cargo.
	 */
	public int[] GetAllLoadedResources()
	{
		int[] res = new int[4];
		res[3] = 0;
		res[2] = 0;
		res[1] = 0;
		res[0] = 0;
		
		if(theShips != null)
		{
		   Iterator<Ship> shipIt = theShips.iterator();
		   while (shipIt.hasNext())
			{
			  Ship s = shipIt.next();
			  res[0] +=s.GetLoadedSupply();
			  res[1] +=s.GetLoadedFuel();
			  res[2] +=s.GetLoadedOil();
			  res[3] +=s.GetLoadedResources();
			}
		   return res;
		}
		else return res;
	}
	
	public boolean HasResourcesLoaded()
	{
		int[] res= new int[4];
		res = GetAllLoadedResources();

		if(res[0]+res[1]+res[2]+res[3] > 0)
			return true;
		else 
			return false;
	}
	//return the Loaded Values for individual Resources in this TF
	public long GetLoadedSupply(){return theLoadedSupply;}
	/**
	 * These return the per-turn sums filled in by GetHistory, not the live totals that
	 * GetAllLoadedResources computes from the ships.
	 */
	public long GetLoadedFuel(){return theLoadedFuel;}
	public long GetLoadedResources(){return theLoadedResources;}
	public long GetLoadedOil(){return theLoadedOil;}
	
	/**
	 * Sums all four cargo kinds across all ships, and is 0 when no ship carries anything.
	 */
	public int GetTFLoadTotal()
	{
		int retVal = 0;
		int[] res = new int[4];
		res = GetAllLoadedResources();
		retVal = res[0]+res[1]+res[2]+res[3];
		return retVal;
	}
	/**
	 * For each loaded ship, divides each cargo by the base's per-ship load rate for that cargo and
	 * keeps the largest ratio over all ships, rounded up to whole units. For example, fuel 3000 at
	 * rate 1000 gives 3. A null base gives 0.
	 */
	private int CheckShipCargoRate(InMemoryDB inMemDB, Base b) 
	{
		float timemax  =0.0f;
		float timemaxtemp  =0.0f;
		float timemaxF = 0.0f;
		float timemaxO = 0.0f;
		float timemaxR = 0.0f;
		float timemaxS = 0.0f;
		
		if(theShips != null && b != null)
		{
			Iterator<Ship> shipIt = theShips.iterator();
			while (shipIt.hasNext())
			{
				Ship s= shipIt.next(); 
				int F   =s.GetLoadedFuel();
				int Oil =s.GetLoadedOil();
				int R   =s.GetLoadedResources();
				int S   =s.GetLoadedSupply();
				long total = F + Oil + R +S;
				if(total > 0)
				{
					// A ship whose every cargo is below its rate takes no extra time and is
					// skipped; equality enters the block but adds nothing, because the inner tests
					// are strict.
					if(b.GetShipFuelLoadRate(inMemDB) <= F || b.GetShipOilLoadRate(inMemDB) <= Oil || b.GetShipResourceLoadRate(inMemDB) <= R || b.GetShipSupplyLoadRate() <= S)
					{
						//calculate by how much the ships Cargo rate can be exceeded and save largest value
						//Fuel
						if(b.GetShipFuelLoadRate(inMemDB) < F)
						{
							timemaxF = (float)F/b.GetShipFuelLoadRate(inMemDB);
						}
						//Oil
						if(b.GetShipOilLoadRate(inMemDB) < Oil)
						{
							timemaxO = (float)Oil/b.GetShipOilLoadRate(inMemDB);
						}
						//Resource
						if(b.GetShipResourceLoadRate(inMemDB) < R)
						{
							timemaxR = (float)R/b.GetShipResourceLoadRate(inMemDB);
						}
						//Supply
						if(b.GetShipSupplyLoadRate() < S)
						{
							timemaxS = (float)S/b.GetShipSupplyLoadRate();
						}

						//find the largest value
						timemaxtemp = Math.max(Math.max(timemaxF,timemaxO),Math.max(timemaxR, timemaxS));
						// The running maximum keeps a single slow-loading ship as the limit for
						// the whole task force.
						timemax =  Math.max(timemaxtemp, timemax); //Get the maximum time
						timemax = (float)Math.ceil(timemax);
						
					}
				}
			}
		}
		return (int) timemax; 
	}
	
	/**
	 * Estimates how many units it takes to unload at the destination base: the port-wide time is
	 * the largest of cargo divided by port rate, rounded up, and the result is never below the
	 * per-ship limit from CheckShipCargoRate.
	 */
	public int GetETimeLoad(InMemoryDB inMemDB)
	{
		float retVal = 0.0f;
		float timemax = 0.0f;
		float timecalS = 0.0f;
		float timecalF = 0.0f;
		float timecalO = 0.0f;
		float timecalR = 0.0f;
		
		
		//check if friendly base 
		int side = inMemDB.GetCurrentGameSide();
		// The base is looked up at the destination, not the current position, so the estimate is
		// for arrival.
		Base b = inMemDB.GetBase(theXDestination, theYDestination);

		if (b!= null )
		{
			// The port-wide part counts only for a base owned by the current game side with some
			// cargo aboard; otherwise it stays 0.
			if(b.GetOwner()== side & GetTFLoadTotal() > 0)
			{
				int[] res = new int[4];
				res = GetAllLoadedResources();
			   if (res[0]>0) //SUPPLY
			   {
			     int clr = b.GetPortCargoLoadRate();
			     // A rate above the amount counts as one unit. For example, supply 5000 at rate
			     // 2000 gives 2.5, which rounds up to 3.
			     if(clr>res[0]) {timecalS=1;}
			     else
			     timecalS=(float) res[0] / clr;
			   }
			   if(res[1]>0)  //FUEL
			   {
			     int llr = b.GetPortLiquidLoadRate(inMemDB);
			     if(llr>res[1]) {timecalF=1;}
			     else 
			     timecalF=(float) res[1] / llr;
			   }
			   if(res[3]>0) //RESOURCE
			   {
			     int rlr = b.GetPortResourceLoadRate(inMemDB);
			     if(rlr>res[3]) {timecalR=1;}
			     else timecalR=(float) res[3] / rlr;
			   }
			   if(res[2]>0)  //OIL
			   {
			     int llr = b.GetPortLiquidLoadRate(inMemDB);
			     if(llr>res[2]) {timecalO=1;}
			     else
			     timecalO=(float) res[2] / llr;
			   }
			   
			   //find the largest value
			   timemax = Math.max(Math.max(timecalS, timecalF),Math.max(timecalR, timecalO));
			   timemax =  (float) Math.ceil(timemax); //Get the maximum time
			}
		}
		// The per-ship check runs even when the base is not friendly or is null; a null base
		// yields 0 from it.
		retVal=Math.max(CheckShipCargoRate(inMemDB,b), timemax);//Get the maximum time
		return (int) retVal; 
	}
	
	/**
	 * Averages ship endurance and converts it to hexes with the same divide-by-40 as the
	 * constructor. For example, 1200 and 800 average to 1000, which gives 25. With no ships the
	 * result is 0.
	 */
	public int GetEnduranceHex()
	{
		int endurance = 0;
		int valHex = 0;

		int numShips = theShips.size();
		for(int i = 0; i < numShips; i++) {
			endurance += theShips.elementAt(i).GetEndurance();
		}
		valHex = (numShips > 0 ? (endurance/numShips)/40 : 0);
		
		return valHex;
	}
	
	public int GetEnduranceReqHex()
	{
		return theEnduranceReq;
	}
	
	public int GetHomePort()
	{
		return theHomePort;
	}

	/**
	 * Estimates travel time as the required endurance in hexes divided by hexes per unit time. It
	 * returns 0 when no destination is set (0,0) or the task force is already there, and at least
	 * 1 otherwise.
	 */
	public int GetETA(InMemoryDB InMemDB)
	{
		int retVal = 0;
		
		//no destination, or already at the destination
		if(theXDestination==0 & theYDestination ==0)
		{	
			return 0;
		}
		if(theXDestination==theXposition & theYDestination ==theYposition)
		{
			return 0;
		}
		
		int range = GetEnduranceReqHex();
		int speed = GetMaxSpeedTF(InMemDB);
		
		float movement;
		if (speed>=2)
		{
		 // This is integer arithmetic before conversion to float. For example, speed 15 gives
		 // 360/45 = 8, and speed 2 or 3 gives 1.
		 movement = speed*24/45; 
		}
		else
		{
		 movement = 1;
		}
			
		// For example, a range of 25 at movement 8 gives 3, and a range below the movement gives
		// 0, which is raised to 1.
		int time = range / (int)movement;
		if(time == 0)
		{
		 retVal = 1;
		}
		else
		{
		 retVal = time ;
		}
		
		return retVal;
	}

	/**
	 * Sums daily fuel only while the task force is away from its destination; a task force sitting
	 * on its destination uses none. Ships whose class is not found add nothing.
	 */
	public int GetDailyFuelUse(InMemoryDB inMemDB)
	{
		int fuel = 0;
		
		int speed = GetMaxSpeedTF(inMemDB);

		if(theShips != null) {
			Iterator<Ship> shipIt = theShips.iterator();
			while(shipIt.hasNext())
			{
				Ship s = shipIt.next();
				ShipClass sc = s.GetCurrentClass(inMemDB);
				
                if(sc != null && (theXposition != theXDestination || theYposition != theYDestination)) {					
                	if(sc.GetMaxSpeed() != speed) {
                    	// A ship moving slower than its own maximum burns fuel scaled by the
                    	// square of the speed ratio. For example, daily use 100, maximum 30 and
                    	// task force speed 15 give 100/30 × 0.5 × 15 = 25.
                    	float speed_diff = ((float)speed/(float)sc.GetMaxSpeed());
                    	float fuel_a = ((float)sc.GetShipDailyFuelUse()/(float)sc.GetMaxSpeed())*speed_diff;
                    	float fuel_b = fuel_a*(float)speed;
                    	
                    	fuel += (int)fuel_b;
                	} else {
                		fuel += sc.GetShipDailyFuelUse();
                	}
                }
			}
			return fuel;
		}
		
		return fuel;
	}

}
