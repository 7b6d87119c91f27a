/*
 * Keeps a pilot's fixed identity in a Pilots table and each changing attribute as a per-turn row
 * in one of two delta tables. PilotSmallDelta holds byte-sized values and PilotLargeDelta wider
 * ones, both keyed by ID, turn and a DeltaTypes ordinal. InsertInTable writes a new pilot with
 * every attribute, and UpdatePilotInDB writes only attributes that differ from an earlier snapshot
 * and raises alerts. GetPilots rebuilds current state by replaying the deltas, and GetHistory
 * rebuilds one snapshot per turn. Reading and writing agree only while the enum order stays fixed,
 * because the stored Item codes are ordinals.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class Pilots 
{
	/**
	 * Ordinals are stored in the Item column, so EXP is 0 and DELAY is 7; reordering or inserting
	 * constants would remap rows already stored. GROUP and DELAY go to the large table, the rest
	 * to the small one.
	 */
	private enum DeltaTypes {EXP, MISSIONS, FATIGUE, KILLS, FATE, GROUP, RANK, DELAY};
	
	private int theID, theRank, theNation, theMissions, theGroupNum, theExperience;
	/**
	 * theTurn is the turn stamped on every delta this object writes; GetHistory sets it per
	 * snapshot.
	 */
	private int theFatigue, theKills, theFate, theDelay, theType, theTurn;
	private String theName;
	
	/**
	 * Leaves every field at its default so GetPilots can assign fields straight from result rows.
	 */
	public Pilots()
	{
		
	}
	
	/**
	 * Missions above 127 are clamped, so 140 is kept as 127; other values, negatives included, are
	 * kept as given.
	 */
	public Pilots(int id, int rank, String name, int grpnum, int nation, int mission, int exp, int fat, int kills, int fate, int delay, int type, int turn)
	{
		theID = id;
		theRank = rank;
		theName = name;
		theGroupNum = grpnum;
		theNation = nation;
		theMissions = mission;
		if (theMissions > 127)	// stored in a TINYINT column
			theMissions = 127;
		theExperience = exp;
		theFatigue = fat;
		theKills = kills;
		theFate = fate;
		theDelay = delay;
		theType = type;
		theTurn = turn;
	}
	
	/**
	 * Both delta keys include Item, so one pilot can have at most one row per attribute per turn.
	 */
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE Pilots (";
		cStr += " ID INTEGER NOT NULL, Name VARCHAR(22), Nation TINYINT, Type TINYINT,";
		cStr += " PRIMARY KEY (ID) );";

		theDB.CreateTable(cStr);	
			
		String cStr2 = "CREATE CACHED TABLE PilotSmallDelta (";
		cStr2 += " ID INTEGER NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value TINYINT,";
		cStr2 += " PRIMARY KEY (ID, Turn, Item) );";

		theDB.CreateTable(cStr2);
		
		String cStr3 = "CREATE CACHED TABLE PilotLargeDelta (";
		cStr3 += " ID INTEGER NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";
		cStr3 += " PRIMARY KEY (ID, Turn, Item) );";

		theDB.CreateTable(cStr3);
	}
	
	/**
	 * Loads identity rows first, then queries both delta tables for each pilot and applies every
	 * row in the order returned, so a later row overwrites an earlier one for the same attribute.
	 * An SQL error is printed and loading goes on, leaving the affected fields at zero.
	 */
	public Vector<Pilots> GetPilots(Database theDB)
	{
		Vector<Pilots> pilotList = new Vector<Pilots>();
		
		theDB.Query("SELECT * FROM Pilots;");
		try
		{	 
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next())
			{
				Pilots p = new Pilots();
				
				p.theID = crs.getInt("ID");
				p.theName = crs.getString("Name");
				p.theNation = crs.getInt("Nation");
				p.theType = crs.getInt("Type");
				
				pilotList.add(p);
			}
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
			System.out.println("Getpilot Error code = " + e.getErrorCode());
		}
		
		for (int i = 0; i < pilotList.size(); i++)
		{
			Pilots p = pilotList.elementAt(i);
			
			String qStr2 = "SELECT * FROM PilotSmallDelta WHERE ID = " + p.theID + ";";
	
			theDB.Query(qStr2);
			try
			{	 
				CachedRowSetImpl crs = theDB.GetRowSet();
				while (crs.next())
				{
					// The stored Item byte is mapped back through the enum's declaration order;
					// only the six small-table kinds are handled here.
					DeltaTypes theDelta = DeltaTypes.values()[crs.getByte("Item")];
					
					switch (theDelta)
					{
						case EXP: p.theExperience = crs.getByte("Value"); break;
						case FATE: p.theFate = crs.getByte("Value"); break;
						case KILLS: p.theKills = crs.getByte("Value"); break;
						case MISSIONS: p.theMissions = crs.getByte("Value"); break;
						case RANK: p.theRank = crs.getByte("Value"); break;
						case FATIGUE: p.theFatigue = crs.getByte("Value"); break;
					}
				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				System.out.println("GetPilotsSmallDelta Error code = " + e.getErrorCode());
			}
			
			String qStr3 = "SELECT * FROM PilotLargeDelta WHERE ID = " + p.theID + ";";
			
			theDB.Query(qStr3);
			try
			{	 
				CachedRowSetImpl crs = theDB.GetRowSet();
				while (crs.next())
				{
					// Only GROUP and DELAY are read from the large table, with getInt because
					// these values may exceed a byte.
					DeltaTypes theDelta = DeltaTypes.values()[crs.getByte("Item")];
					
					switch (theDelta)
					{
						case GROUP: p.theGroupNum = crs.getInt("Value"); break;
						case DELAY: p.theDelay = crs.getInt("Value"); break;
					}
				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				System.out.println("GetPilotsLargeDelta Error code = " + e.getErrorCode());
			}
		}
		
		return pilotList;
	}
	
	public boolean InsertInTable(Database theDB)
	{
		// Single quotes are doubled, so a name such as ab'c becomes ab''c inside the quoted SQL
		// literal built below.
		String convName = theName.replace("'", "''");
		
		String iStr = theID + ",'" + convName + "'," + theNation + "," + theType;
		theDB.InsertRow("Pilots", iStr);
		
		// Every attribute gets a delta row for theTurn, which gives GetPilots and GetHistory a
		// complete starting point; UpdatePilotInDB later adds rows only for changes.
		InsertSmallDelta(theDB, DeltaTypes.FATIGUE.ordinal(), theFatigue);
		InsertSmallDelta(theDB, DeltaTypes.EXP.ordinal(), theExperience);
		InsertSmallDelta(theDB, DeltaTypes.MISSIONS.ordinal(), theMissions);
		InsertSmallDelta(theDB, DeltaTypes.KILLS.ordinal(), theKills);
		InsertSmallDelta(theDB, DeltaTypes.FATE.ordinal(), theFate);
		InsertSmallDelta(theDB, DeltaTypes.RANK.ordinal(), theRank);
		
		InsertLargeDelta(theDB, DeltaTypes.GROUP.ordinal(), theGroupNum);
		InsertLargeDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
							
		return true;
	}
	
	/**
	 * Writes one small-table row stamped with this pilot's ID and theTurn; the type parameter is
	 * an enum ordinal and shadows the plane type field.
	 */
	private void InsertSmallDelta(Database theDB, int theType, int theValue)
	{
		String deltaString = theID + "," + theTurn + "," + theType + "," + theValue;
		theDB.InsertRow("PilotSmallDelta", deltaString);

	}
	
	private void InsertLargeDelta(Database theDB, int theType, int theValue)
	{
		String deltaString = theID + "," + theTurn + "," + theType + "," + theValue;
		theDB.InsertRow("PilotLargeDelta", deltaString);

	}
	
	/**
	 * Unlike the insert helpers, this stamps the row with the given turn instead of theTurn; a
	 * second rank row for the same ID and turn collides with the primary key.
	 */
	public void SetRank(Database theDB, int turn)
	{
		String deltaString = theID + "," + turn + "," + DeltaTypes.RANK.ordinal() + "," + theRank;
		theDB.InsertRow("PilotSmallDelta", deltaString);
	}
	
	/**
	 * Compares this snapshot with oldPilot and writes a delta row only for each attribute that
	 * changed, all stamped with theTurn. Each alert is written to the database and also added to
	 * inMemDB's list. topKills is the count a pilot must exceed to get a TOP alert.
	 */
	public void UpdatePilotInDB(Database theDB, Pilots oldPilot, InMemoryDB inMemDB, int topKills)
	{
		if (theFatigue != oldPilot.theFatigue)
			InsertSmallDelta(theDB, DeltaTypes.FATIGUE.ordinal(), theFatigue);
		if (theExperience != oldPilot.theExperience)
			InsertSmallDelta(theDB, DeltaTypes.EXP.ordinal(), theExperience);
		if (theMissions != oldPilot.theMissions)
			InsertSmallDelta(theDB, DeltaTypes.MISSIONS.ordinal(), theMissions);
		if (theRank != oldPilot.theRank)
			InsertSmallDelta(theDB, DeltaTypes.RANK.ordinal(), theRank);
		if (theFate != oldPilot.theFate)
		{
			InsertSmallDelta(theDB, DeltaTypes.FATE.ordinal(), theFate);
			
			// A fate change raises an alert only for pilots with at least five kills; fate codes 1
			// to 4 each have their own alert type, and other codes raise none.
			if (theKills >= 5)
			{
				if (theFate == 1)
				{
					Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_RTA, theKills);
					al.InsertInTable(theDB);
					inMemDB.AddAlertToList(al);
				}
				else if (theFate == 2)
				{
					Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_WIA, theKills);
					al.InsertInTable(theDB);
					inMemDB.AddAlertToList(al);
				}
				else if (theFate == 3)
				{
					Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_MIA, theKills);
					al.InsertInTable(theDB);
					inMemDB.AddAlertToList(al);
				}
				else if (theFate == 4)
				{
					Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_KIA, theKills);
					al.InsertInTable(theDB);
					inMemDB.AddAlertToList(al);
				}
			}
		}

		// Kill alerts are independent, so one jump can raise several: going from 3 to 11 kills
		// raises ACE, ACE2 and, because the gain is 8, AID, plus TOP if 11 exceeds topKills.
		if (theKills != oldPilot.theKills)
		{
			if (theKills > topKills)
			{
				Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_TOP, theKills);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
			
			if ( (oldPilot.theKills <= 4) && (theKills >= 5) )
			{
				Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_ACE, theKills);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
			
			if ( (oldPilot.theKills <= 9) && (theKills >= 10) )
			{
				Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_ACE2, theKills);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
			
			if ( (oldPilot.theKills <= 14) && (theKills >= 15) )
			{
				Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_ACE3, theKills);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
			
			// Crossing 25, 50, 75 or 100 raises HNR instead of AID; 22 to 27 gives HNR only, while
			// 30 to 36 gives AID because no threshold is crossed.
			if ( ((oldPilot.theKills <= 24) && (theKills >= 25)) ||
				((oldPilot.theKills <= 49) && (theKills >= 50)) ||
				((oldPilot.theKills <= 74) && (theKills >= 75)) ||
				((oldPilot.theKills <= 99) && (theKills >= 100)) )
			{
				Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_HNR, theKills);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
			else
			{
				if ( (theKills - oldPilot.theKills) >= 5 )
				{
					Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_AID, theKills);
					al.InsertInTable(theDB);
					inMemDB.AddAlertToList(al);
				}
			}

			// The kills delta is written after the alerts, and only when the count changed.
			InsertSmallDelta(theDB, DeltaTypes.KILLS.ordinal(), theKills);
		}
		if (theGroupNum != oldPilot.theGroupNum)
			InsertLargeDelta(theDB, DeltaTypes.GROUP.ordinal(), theGroupNum);
		if (theDelay != oldPilot.theDelay)
		{
			InsertLargeDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
			
			// An ARV alert needs the delay to drop from above 1 to exactly 1, a group number other
			// than 0 or 30000, and that group found in inMemDB with a delay of 0.
			if ( theDelay == 1 && oldPilot.theDelay > 1 && (theGroupNum != 0 && theGroupNum != 30000))
			{
				AirGroup ag = inMemDB.GetAirGroup(theGroupNum);

				if (ag != null && ag.GetDelay() == 0)
				{
					Alert al = new Alert(theTurn, Alert.OBJTYPE_PILOT, theID, Alert.TYPE_PILOT_ARV, theKills);
					al.InsertInTable(theDB);
					inMemDB.AddAlertToList(al);
				}
			}
		}
	}
	
	/**
	 * Deletes by ID from all three tables, so the deltas for every turn of this pilot are removed
	 * as well.
	 */
	public void RemoveFromTable(Database theDB)
	{
		String dStr = "WHERE ID=" + theID;
		
		theDB.RemoveRowFromTable("Pilots", dStr);
		theDB.RemoveRowFromTable("PilotSmallDelta", dStr);
		theDB.RemoveRowFromTable("PilotLargeDelta", dStr);
	}
	
	/**
	 * Builds one snapshot per entry of inMemDB's turn list, copying this pilot's values with a
	 * placeholder rank of 99. It then walks the turn-ordered small and large delta rows forward
	 * through those snapshots. Turns without a row inherit the previous snapshot, with experience,
	 * missions, fatigue and kills rounded down to a multiple of ten. The forward-only walk lines
	 * rows up with snapshots only when the turn list is ascending, and the list must not be empty.
	 */
	public Vector<Pilots> GetHistory(InMemoryDB inMemDB, Database db)
	{
		 Vector<Pilots> history = new Vector<Pilots>();
		 
		 // Generate one pilot entry per turn
		 
		 Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		 Iterator<TurnInfo> turnIt = turnList.iterator();
		 
		 // Deltas on this first turn are baseline values: they are scaled by ten with no change
		 // marker.
		 int firstTurn = turnList.elementAt(0).GetTurn();
		 int minTurn = 9999;
		 
		 while (turnIt.hasNext())
		 {
			 TurnInfo aTurn = turnIt.next();
			 int turn = aTurn.GetTurn();
			 
			 Pilots plt = new Pilots(this.theID, 99, this.theName, this.theGroupNum, this.theNation,  this.theMissions,  this.theExperience, this.theFatigue, this.theKills, this.theFate, this.theDelay, this.theType, turn);
			 
			 history.addElement(plt);
		 }
		 
	     int v;
	     
	     Iterator<Pilots> histIt = history.iterator();
	     Pilots plt = histIt.next();
	     Pilots prevPlt = plt;
		  
	     String qStr = "SELECT * FROM PilotSmallDelta WHERE ID = " + this.theID + " ORDER BY Turn;";
	     
	     db.Query(qStr);
			try
			{	 
				CachedRowSetImpl crs = db.GetRowSet();
				while (crs.next())
				{
					int t = crs.getInt("Turn");
					
					if (t < minTurn)
						minTurn = t;
					
					// Advances until the snapshot's turn reaches the row's turn. Each skipped
					// snapshot copies the previous one, and dividing by ten drops the change
					// marker FixChanges put in the last digit, so 62 carries forward as 60. If the
					// snapshots run out, the row is applied to the last one.
					if (plt.theTurn < t)
					{
						// We need to fill out some turns
						do {	
							if (histIt.hasNext())
							{
								prevPlt = plt;
								plt = histIt.next();
								plt.theExperience = (int) Math.floor((prevPlt.theExperience) / 10) * 10;
								plt.theMissions = (int) Math.floor((prevPlt.theMissions) / 10) * 10;
								plt.theFatigue = (int) Math.floor((prevPlt.theFatigue) / 10) * 10;
								plt.theKills = (int) Math.floor((prevPlt.theKills) / 10) * 10;
								plt.theFate = prevPlt.theFate;
								plt.theRank = prevPlt.theRank;
									
							}
							else
								break;
						} while (plt.theTurn < t);
					}
					
					int deltaVal = crs.getByte("Item");
					
					DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
										
					switch (theDelta)
					{
					// Values are held tenfold so that the last digit can carry a marker: 0 for
					// unchanged or baseline, 1 for a drop, 2 for a rise.
					case EXP:
							v = crs.getInt("Value");
							if (t == firstTurn)
								plt.theExperience = v * 10;
							else
								plt.theExperience = FixChanges(v, prevPlt.theExperience);
							break;
					case MISSIONS: 
							v = crs.getInt("Value");
							if (t == firstTurn)
								plt.theMissions = v * 10;
							else
								plt.theMissions = FixChanges(v, prevPlt.theMissions);
							break;
					case FATIGUE:
							v = crs.getInt("Value");	
							if (t == firstTurn)
								plt.theFatigue = v * 10;
							else
								plt.theFatigue = FixChanges(v, prevPlt.theFatigue);
							break;
					case KILLS:
							v = crs.getInt("Value");
							if (t == firstTurn)
								plt.theKills = v * 10;
							else
								plt.theKills = FixChanges(v, prevPlt.theKills);
							break;
					// Fate and rank are copied as stored, with no scaling.
					case FATE:
							plt.theFate = crs.getInt("Value");
							break;
					case RANK:
							plt.theRank = crs.getInt("Value");
							break;
					}
						

				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				System.out.println("GetAirGroupHistory Error code = " + e.getErrorCode());
			}
			
		    // Snapshots after the last small-delta row inherit the final state, again rounded to
		    // multiples of ten.
		    prevPlt = plt;
			
			// Complete the last history items
			while (histIt.hasNext())
			{
				plt = histIt.next();
				
				plt.theExperience = (int) Math.floor((prevPlt.theExperience) / 10) * 10;
				plt.theMissions = (int) Math.floor((prevPlt.theMissions) / 10) * 10;
				plt.theFatigue = (int) Math.floor((prevPlt.theFatigue) / 10) * 10;
				plt.theKills = (int) Math.floor((prevPlt.theKills) / 10) * 10;
				plt.theFate = prevPlt.theFate;
				plt.theRank = prevPlt.theRank;
			}
			
			// Go through large delta to set delays and groups
			
			histIt = history.iterator();
		     
		    // A second pass over the same snapshots sets group and delay, which carry forward
		    // unchanged and unscaled.
		    plt = histIt.next();
		    prevPlt = plt;
			  
		    qStr = "SELECT * FROM PilotLargeDelta WHERE ID = " + this.theID + " ORDER BY Turn;";
		    
		    db.Query(qStr);
			try
			{	 
				CachedRowSetImpl crs = db.GetRowSet();
				while (crs.next())
				{
					int t = crs.getInt("Turn");
					
					if (t < minTurn)
						minTurn = t;
					
					if (plt.theTurn < t)
					{
						// We need to fill out some turns
						do {	
							if (histIt.hasNext())
							{
								prevPlt = plt;
								plt = histIt.next();
									
								plt.theGroupNum = prevPlt.theGroupNum;
								plt.theDelay = prevPlt.theDelay;
							}
							else
								break;
						} while (plt.theTurn < t);
					}
					
					int deltaVal = crs.getByte("Item");
					DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
										
					switch (theDelta)
					{
					case GROUP:
							plt.theGroupNum = crs.getInt("Value");
							break;
					case DELAY:
							plt.theDelay = crs.getInt("Value");
							break;
					}

				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				System.out.println("GetAirGroupHistory Error code = " + e.getErrorCode());
			}
		 	
			// Complete the last history items
		    prevPlt = plt;
			while (histIt.hasNext())
			{
				
				plt = histIt.next();
				
				plt.theGroupNum = prevPlt.theGroupNum;
				plt.theDelay = prevPlt.theDelay;
			}

		    
			// Drop entries that still carry the placeholder rank
		
			histIt = history.iterator();
			
			// firstGood ends as the index of the last snapshot still at rank 99; because rank
			// carries forward, that marks the end of the prefix before the first rank row. Ranks
			// 99, 99, 3, 3 give 1, and indices 1 then 0 are removed, counting down so the lower
			// indices stay valid.
			int firstGood = -1;
			int pos = 0;
			
			while (histIt.hasNext())
			{
				plt = histIt.next();
				
				if (plt.theRank == 99)
					firstGood = pos;
				
				pos++;
			}
			
			if (firstGood != -1)
			{
				for (int i = firstGood; i >= 0; i--)
					history.removeElementAt(i);
				
				// Roll back early increments
				
				plt = history.firstElement();
				
				// The new first snapshot has no predecessor, so any change marker is cleared; for
				// example, 41 becomes 40.
				plt.theExperience = (int) Math.floor((plt.theExperience) / 10) * 10;
				plt.theMissions = (int) Math.floor((plt.theMissions) / 10) * 10;
				plt.theFatigue = (int) Math.floor((plt.theFatigue) / 10) * 10;
				plt.theKills = (int) Math.floor((plt.theKills) / 10) * 10;
			}
			
			return history;
	  }
	
	  /**
	   * Scales a stored value by ten and sets the last digit by comparing it with the tens of the
	   * previous scaled value: with oldVal 57, adjOld is 5, so newVal 4 gives 41, 6 gives 62 and 5
	   * gives 50.
	   */
	  private int FixChanges(int newVal, int oldVal)
	  {
		  int adjOld = (int) Math.floor(oldVal / 10);
		  
		  if (newVal < adjOld)
				  return (newVal * 10) + 1;
		  else if (newVal > adjOld)
				  return (newVal * 10) + 2;
		  else
			  return (newVal * 10);
	  }
	
	public int GetID()
	{
		return theID;
	}
	
	public String GetRankString()
	{
		return Mappings.RankString(theRank);
	}
	
	public String GetPlaneTypeString()
	{
		return Mappings.AircraftTypeStringSmall(theType);
	}
	
	public int GetPlaneType()
	{
		return theType;
	}
	
	public String GetName()
	{
		return theName;
	}
	
	public int GetGroupNumber()
	{
		return theGroupNum;
	}
	
	public String GetNationName()
	{
		return Mappings.NationalityString(theNation);
	}
	
	public int GetNation()
	{
		return theNation;
	}
	
	public int GetExperience()
	{
		return theExperience;
	}
	
	public int GetMissions()
	{
		return theMissions;
	}
	
	public int GetFatigue()
	{
		return theFatigue;
	}
	
	public int GetKills()
	{
		return theKills;
	}
	
	public int GetFate()
	{
		return theFate;
	}
	
	/**
	 * Fate code 1 yields an empty string and codes 2 to 4 give WIA, MIA and KIA; any other code,
	 * including the default 0, gives the fallback text.
	 */
	public String GetFateString()
	{
		switch (theFate)
		{
			case 1:
					return "";
			case 2:
					return "WIA";
			case 3:
					return "MIA";
			case 4:
					return "KIA";
		}
		
		return "Unknown fate";
	}
	
	public int GetDelay()
	{
		return theDelay;
	}
	
	public int GetTurn()
	{
		return theTurn;
	}
	
}
