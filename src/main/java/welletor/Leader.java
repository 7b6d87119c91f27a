/*
 * Holds one leader's attributes and persists them across three tables. A Leaders master row keeps
 * fixed data, and per-turn rows keyed by (ID, Turn, Item) keep changeable values: TINYINT ones in
 * LeaderSmallDelta and SMALLINT ones in LeaderLargeDelta. InsertInTable writes a full set of rows
 * for theTurn, while UpdateLeaderInDB writes only values that differ from an earlier Leader and
 * records Alerts in both the database and the InMemoryDB. GetLeaders rebuilds leaders by reading
 * the master rows and then applying each leader's delta rows. Delta items are stored as DeltaTypes
 * ordinals, so that enum's order is part of the stored format.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class Leader
{
      /**
       * Ordinals of this enum are what theAssignedUnitType and the ASSIGNTYPE delta hold, with
       * UNASSIGNED stored as 0, so reordering the constants changes the meaning of stored rows.
       */
      public enum AssignedUnitTypes {UNASSIGNED, LCU, TF, SHIP, AIRGROUP};

      String theName;
      int    theID;
      int    theLeadership;
      int    theInspiration;
      int    theRank;
      int    thePP;
      int    theNavalSkill;
      int    theAirSkill;
      int    theLandSkill;
      int    theAdminSkill;
      int    theAggression;
      int    theNation;
      int    theTurn;
      /**
       * A code decoded by GetBestLeadString, where 0 means none and 1 to 6 name a unit kind.
       */
      int    theBestUnit;
      /**
       * Written as a delta by InsertInTable only when nonzero, so a leader read back without a
       * DELAY row keeps the default 0.
       */
      int    theDelay;
	  /**
	   * An AssignedUnitTypes ordinal, and it decides which InMemoryDB lookup GetAssignedUnitString
	   * applies to theAssignedUnit.
	   */
	  int    theAssignedUnitType;
	  int    theAssignedUnit;
      

      /**
       * The Item column stores these ordinals, and GetLeaders indexes values() with the stored
       * byte, so an Item outside 0 to 9 throws ArrayIndexOutOfBoundsException there. The first
       * eight items are written to the small table, while ASSIGNUNIT and DELAY go to the large
       * one.
       */
      private enum DeltaTypes {LEADERSHIP, INSP, NAVAL, AIR, LAND, ADMIN, AGGR, ASSIGNTYPE, ASSIGNUNIT, DELAY};

      /**
       * Used by GetLeaders, which fills fields from rows; any field without a matching row stays 0
       * or null.
       */
      public Leader()
      {
      }
      
      /**
       * Parameter order differs from field order (rank comes before lead), and type is stored as
       * theBestUnit; every new leader starts unassigned with unit 0.
       */
      public Leader(int index, String name, int rank, int lead, int Insp, int NS, int AS, 
    		        int LandS, int AdmS, int Agg, int nation, int PP, int type, int delay, int turn)
      {
	      theID = index;
	      theName = name;
	      theLeadership = lead;
	      theInspiration = Insp;
	      theRank = rank;
	      thePP = PP;
	      theNavalSkill = NS;
	      theAirSkill = AS;
	      theLandSkill = LandS;
	      theAdminSkill = AdmS;
	      theAggression = Agg;
	      theNation = nation;
	      theBestUnit = type;
	      theTurn = turn;
	      theDelay = delay;
		  theAssignedUnitType = AssignedUnitTypes.UNASSIGNED.ordinal();
	      theAssignedUnit = 0;
      }

  	  /**
  	   * Changes only the in-memory fields without checks; unittype is expected to be an
  	   * AssignedUnitTypes ordinal, and the change reaches the database through UpdateLeaderInDB.
  	   */
  	  public void AssignUnit(int unittype, int unitid)
  	  {
  		 theAssignedUnitType = unittype;
  		 theAssignedUnit = unitid;
  	  }

      /**
       * The (ID, Turn, Item) keys allow one value per item per leader per turn, so a second write
       * of the same item in the same turn collides with the key.
       */
      public void CreateTable(Database theDB)
      {
	      String cStr = "CREATE CACHED TABLE Leaders (";
    	  cStr += " ID SMALLINT NOT NULL, Name VARCHAR(25), Rank TINYINT,";
    	  cStr += " Nation TINYINT, PP TINYINT, BestUnit TINYINT,";
    	  cStr += " PRIMARY KEY (ID) );";
		  theDB.CreateTable(cStr);

	      String cStr1 = "CREATE CACHED TABLE LeaderSmallDelta (";
    	  cStr1 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value TINYINT,";
    	  cStr1 += " PRIMARY KEY (ID, Turn, Item) );";
		  theDB.CreateTable(cStr1);
		  
	      String cStr2 = "CREATE CACHED TABLE LeaderLargeDelta (";
	      cStr2 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";
	      cStr2 += " PRIMARY KEY (ID, Turn, Item) );";
		  theDB.CreateTable(cStr2);
      }

      // This is trickier because we have to get the LeaderSmallDeltas and go through them
      public Vector<Leader> GetLeaders(Database theDB)
      {
    	  Vector<Leader> leaderList = new Vector<Leader>();
    	  
    	  // Get the basic data
    	  String qry = "SELECT * FROM Leaders ";
    	  // Each Query is followed by GetRowSet before the next Query is issued, so every result
    	  // set is read before it is replaced.
    	  theDB.Query(qry);
    	  
    	  try
    	  {
    		  CachedRowSetImpl crs = theDB.GetRowSet();
    		  while (crs.next())
    		  {
    			  Leader leader = new Leader();
    			  leader.theID = crs.getInt("ID");
    			  leader.theName = crs.getString("Name");
    			  leader.theRank = crs.getInt("Rank");
    			  leader.theNation = crs.getInt("Nation");
    			  leader.thePP = crs.getInt("PP");
    			  leader.theBestUnit = crs.getInt("BestUnit");
    			  
    			  leaderList.addElement(leader);
    		  }
    	  } catch (SQLException e) {
      	      // On a SQL error the leaders collected so far are kept and the delta pass still runs
      	      // over them.
      	      e.printStackTrace();
    		  System.out.println("GetLeader Error code = "+e.getErrorCode());
    	  }
   	  
    	  // Now get the deltas
    	  for (int i=0; i<leaderList.size(); i++)
    	  {
    		  // Two queries per leader, first the small deltas and then the large ones.
    		  Leader lead = leaderList.elementAt(i);
		      String qStr = "SELECT * FROM LeaderSmallDelta WHERE ID = "+lead.theID+";";
		      theDB.Query(qStr);
		      
		      try 
		      {
		          CachedRowSetImpl crs = theDB.GetRowSet();
		          while(crs.next())
		          {
		        	  // Get the item it is a delta of
		        	  int deltaVal = crs.getByte("Item");
		        	  // The stored byte indexes the enum, so for example Item 3 becomes AIR.
		        	  DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
		        	  // Every matching row overwrites the field, and with rows from several turns
		        	  // the kept value comes from whichever row the query returns last, since
		        	  // there is no ORDER BY. Small-table rows for ASSIGNUNIT or DELAY match no
		        	  // case and are ignored.
		        	  switch (theDelta)
		        	  {
		        	  case LEADERSHIP: lead.theLeadership = crs.getByte("Value"); break;
		        	  case INSP:       lead.theInspiration = crs.getByte("Value"); break;
		        	  case NAVAL:      lead.theNavalSkill = crs.getByte("Value"); break;
		        	  case AIR:        lead.theAirSkill = crs.getByte("Value"); break;
		        	  case LAND:       lead.theLandSkill = crs.getByte("Value"); break;
		        	  case ADMIN:      lead.theAdminSkill = crs.getByte("Value"); break;
		        	  case AGGR:       lead.theAggression = crs.getByte("Value"); break;
					  case ASSIGNTYPE: lead.theAssignedUnitType = crs.getByte("Value"); break;
		        	  }
		          } 
		          
		      } catch (SQLException e) {
		    	      e.printStackTrace();
		    		  System.out.println("GetLeaders(SmallDelta) Error code = "+e.getErrorCode());
		      }

		      qStr = "SELECT * FROM LeaderLargeDelta WHERE ID = "+lead.theID+";";
		      theDB.Query(qStr);
		      
		      try
		      {
		          CachedRowSetImpl crs = theDB.GetRowSet();
		          while (crs.next())
		          {
		        	  int deltaVal = crs.getByte("Item");
		        	  DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
		        	  switch (theDelta)
		        	  {
		        	     // Large-table values are SMALLINT, so they are read with getInt rather
		        	     // than getByte.
		        	     case ASSIGNUNIT: lead.theAssignedUnit = crs.getInt("Value"); break;
		        	     case DELAY: lead.theDelay = crs.getInt("Value"); break;
		        	  }
		          }
		          
		      } catch (SQLException e) {
		    	  e.printStackTrace();
		    	  System.out.println("GetLeaders(LargeDelta) Error code = "+e.getErrorCode());
		      }
    	
    	  }
    	  return leaderList;
      }
       
      public boolean InsertInTable(Database theDB)
      {
          // Doubling single quotes lets the name sit inside a quoted SQL literal, so A'B is
          // written as A''B.
          String convName = theName.replace("'", "''");
    	  // Insert this leader into the big list
	      String iStr = theID + ",'" + convName + "'," + theRank + "," + theNation + "," + thePP + "," + theBestUnit;
		  theDB.InsertRow("Leaders", iStr);
		  // Every small item is written, even when zero, so a fresh insert holds a complete set
		  // for theTurn.
		  InsertSmallDelta(theDB, DeltaTypes.LEADERSHIP.ordinal(), theLeadership);
		  InsertSmallDelta(theDB, DeltaTypes.INSP.ordinal(), theInspiration);
		  InsertSmallDelta(theDB, DeltaTypes.NAVAL.ordinal(), theNavalSkill);
		  InsertSmallDelta(theDB, DeltaTypes.AIR.ordinal(), theAirSkill);
		  InsertSmallDelta(theDB, DeltaTypes.LAND.ordinal(), theLandSkill);
		  InsertSmallDelta(theDB, DeltaTypes.ADMIN.ordinal(), theAdminSkill);
		  InsertSmallDelta(theDB, DeltaTypes.AGGR.ordinal(), theAggression);
		  InsertSmallDelta(theDB, DeltaTypes.ASSIGNTYPE.ordinal(), theAssignedUnitType);
		  InsertLargeDelta(theDB, DeltaTypes.ASSIGNUNIT.ordinal(), theAssignedUnit);
		  // A zero delay writes no row, which GetLeaders reads back as the default 0.
		  if (theDelay != 0)
		  { 
			  InsertLargeDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
		  }
		  // Returns true whether or not the inserts succeed.
		  return true;
      }
      private void InsertSmallDelta(Database theDB, int theType, int theValue)
      {
	      // Values follow the (ID, Turn, Item, Value) column order, and rows are stamped with
	      // theTurn, so it must already be set to the turn being recorded.
	      String deltaString = theID + "," + theTurn + "," + theType + "," + theValue;
	      theDB.InsertRow("LeaderSmallDelta", deltaString);
      }

      private void InsertLargeDelta(Database theDB, int theType, int theValue)
      {
	      String deltaString = theID + "," + theTurn + "," + theType + "," + theValue;
	      theDB.InsertRow("LeaderLargeDelta", deltaString);
      }
      
      /**
       * Compares each changeable value with oldLeader and writes a delta only where they differ.
       * For skill changes it also creates an Alert carrying the new value, stores it in the
       * database and adds it to the in-memory list.
       */
      public void UpdateLeaderInDB(Database theDB, Leader oldLeader, InMemoryDB inMemDB)
      {
    	  Alert al;

    	  if (theLeadership != oldLeader.theLeadership)
    	  {
			  InsertSmallDelta(theDB, DeltaTypes.LEADERSHIP.ordinal(), theLeadership);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_LEADERSHIP, theLeadership);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);
    	  }
    	  if (theInspiration != oldLeader.theInspiration)
    	  { 
			  InsertSmallDelta(theDB, DeltaTypes.INSP.ordinal(), theInspiration);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_INSP, theInspiration);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);
    	  }
    	  if (theNavalSkill != oldLeader.theNavalSkill)
    	  {
			  InsertSmallDelta(theDB, DeltaTypes.NAVAL.ordinal(), theNavalSkill);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_NAVAL, theNavalSkill);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);
    	  }
    	  if (theAirSkill != oldLeader.theAirSkill)
    	  {
			  InsertSmallDelta(theDB, DeltaTypes.AIR.ordinal(), theAirSkill);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_AIR, theAirSkill);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);			  
    	  }
    	  if (theLandSkill != oldLeader.theLandSkill)
    	  {
			  InsertSmallDelta(theDB, DeltaTypes.LAND.ordinal(), theLandSkill);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_LAND, theLandSkill);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);
    				  
    	  }
    	  if (theAdminSkill != oldLeader.theAdminSkill)
    	  {
			  InsertSmallDelta(theDB, DeltaTypes.ADMIN.ordinal(), theAdminSkill);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_ADMIN, theAdminSkill);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);
    	  }
    	  if (theAggression != oldLeader.theAggression)
    	  { 
			  InsertSmallDelta(theDB, DeltaTypes.AGGR.ordinal(), theAggression);
			  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_AGGR, theAggression);
			  al.InsertInTable(theDB);
			  inMemDB.AddAlertToList(al);
    	  }
		  // Type and unit are written as separate deltas, so a change of unit alone writes only
		  // ASSIGNUNIT.
		  if ((theAssignedUnitType != oldLeader.theAssignedUnitType) || 
			  (theAssignedUnit != oldLeader.theAssignedUnit))
		  {
			  if (theAssignedUnitType != oldLeader.theAssignedUnitType)
			  {
				  InsertSmallDelta(theDB, DeltaTypes.ASSIGNTYPE.ordinal(), theAssignedUnitType);
				  // The only Alert for assignment is raised when moving from UNASSIGNED to another
				  // type, and it carries 0; reassignment or unassignment writes deltas without an
				  // Alert.
				  if (oldLeader.theAssignedUnitType == AssignedUnitTypes.UNASSIGNED.ordinal())
				  {
					  // Leader now assigned when previously unassigned - Alert
					  al = new Alert(theTurn, Alert.OBJTYPE_LEADER, theID, Alert.TYPE_LEADER_ASSIGNED, 0);
					  al.InsertInTable(theDB);
					  inMemDB.AddAlertToList(al);
				  }
			  }
			  if (theAssignedUnit != oldLeader.theAssignedUnit)
			  {
			     InsertLargeDelta(theDB, DeltaTypes.ASSIGNUNIT.ordinal(), theAssignedUnit);
			  }
		  }
    	  
		  // Delay changes raise no Alert, and unlike InsertInTable a change to 0 is written here,
		  // which overrides an earlier nonzero delay.
		  if (theDelay != oldLeader.theDelay)
		  { 
			  InsertLargeDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
		  }
	  }
      
      public void RemoveFromTable(Database theDB)
      {
    	  // Remove the master row and all deltas for this leader
    	  String dStr = "WHERE ID=" + theID;

  	      // The same WHERE text is used for all three tables, because each keys its rows by ID.
  	      theDB.RemoveRowFromTable("Leaders", dStr);
      	  theDB.RemoveRowFromTable("LeaderSmallDelta", dStr);
      	  theDB.RemoveRowFromTable("LeaderLargeDelta", dStr);
      }

      public int GetID()
      {
	      return theID;
      }

      public String GetName()
      {
	      return theName;
      }

      public int GetRank()
      {
             return theRank;
      }

      public String GetRankString()
      {
	      // Mappings turns the numeric rank into display text.
	      return Mappings.RankString(theRank);
      }

      public String GetNameAndRank()
      {
	      return Mappings.RankString(theRank)+" " +theName;
      }

      public int GetLeadership()
      {
	      return theLeadership;
      }

      public int GetInspiration()
      {
	      return theInspiration;
      }

      public int GetNavalSkill()
      {
	       return theNavalSkill;
      }

      public int GetAirSkill()
      {
        return theAirSkill;
      }

      public int GetLandSkill()
      {
        return theLandSkill;
      }
      
      public int GetAdmin()
      {
    	  return theAdminSkill;
      }
      
      public int GetAggression()
      {
    	  return theAggression;
      }

      public int GetNation()
      {
	      return theNation;
      }
      public String GetNationString()
      {
	      return Mappings.NationalityString(theNation);
      }
      
      public int GetPP()
      {
	      return thePP;
      }

      public int GetTurn()
      {
	      return theTurn;
      }

      public int GetDelay()
      {
	      return theDelay;
      }

	  /**
	   * Returns "" for unassigned or unrecognised types; otherwise it looks up the unit by
	   * theAssignedUnit for its type. A unit that is missing gives a marker such as "?LCU 42", and
	   * a found LCU, ship or air group with a delay of 3 gets " [Delay 3 days]" appended.
	   */
	  public String GetAssignedUnitString(InMemoryDB inMemDB)
	  {
		  String retStr = "";
		  if (theAssignedUnitType == AssignedUnitTypes.UNASSIGNED.ordinal())
		  {
			  return retStr;
		  }
		  if (theAssignedUnitType == AssignedUnitTypes.LCU.ordinal())
		  {
			  LCU theLCU = inMemDB.GetLCU(theAssignedUnit);
			  if (theLCU != null)
			  {
				  int d = theLCU.GetDelay();
				  String delay = "";
				  if (d != 0)
					  delay = " [Delay "+d+" days]"; 
				  return theLCU.GetFullName() + delay;
			  }
			  else
			  {
				  return "?LCU "+theAssignedUnit;
			  }
		  }
		  else if (theAssignedUnitType == AssignedUnitTypes.TF.ordinal())
		  {
			  TaskForce theTF = inMemDB.GetTaskForce(theAssignedUnit);
			  if (theTF != null)
			  {
				  // Task forces are shown by ID only and get no delay suffix.
				  return "TF "+theTF.GetID();
			  }
			  else
			  {
				  return "?TF "+theAssignedUnit;
			  }
		  }
		  else if (theAssignedUnitType == AssignedUnitTypes.SHIP.ordinal())
		  {
			  Ship theShip = inMemDB.GetShip(theAssignedUnit);
			  if (theShip != null)
			  {
				  int d = theShip.GetDelay();
				  String delay = "";
				  if (d != 0)
					  delay = " [Delay "+d+" days]"; 
				  
				  return theShip.GetFullShipName(inMemDB) + delay;
			  }
			  else
			  {
				  return "?Ship "+theAssignedUnit;
			  }
		  }
		  else if (theAssignedUnitType == AssignedUnitTypes.AIRGROUP.ordinal())
		  {
			  AirGroup theAG = inMemDB.GetAirGroup(theAssignedUnit);
			  if (theAG != null)
			  {
				  int d = theAG.GetDelay();
				  String delay = "";
				  if (d != 0)
					  delay = " [Delay "+d+" days]"; 
				  
				  return theAG.GetGroupName() + delay;
			  }
			  else
			  {
				  return "?AG "+theAssignedUnit;
			  }
		  }
		  return retStr;
	  }

	  public String GetBranch()
	  {
		  // Ranks 0 to 9 and 32 to 42 are Land, 10 to 31 Naval and 43 to 52 Air, so rank 20 gives
		  // Naval. Negative ranks also pass this first test, while ranks above 52 give "?".
		  if (theRank <= 9)  return "Land";
		  if ((theRank >= 10)&&(theRank <= 31)) return "Naval";
		  if ((theRank >= 32)&&(theRank <= 42)) return "Land";
		  if ((theRank >= 43)&&(theRank <= 52)) return "Air";
		  return "?";
	  }
	  
	  public int GetBestLead()
	  {
		  return theBestUnit;
	  }
	  public String GetBestLeadString()
	  {
		  // Case order does not matter here (2 is large ground, 3 small), and any code outside 0
		  // to 6, for example 7, gives "Unknown 7".
		  switch(theBestUnit)
		  {
		  case 0: return "None";
		  case 1: return "Headquarters";
		  case 3: return "Small Ground Unit";
		  case 2: return "Large Ground Unit";
		  case 4: return "Task Force";
		  case 5: return "Ship";
		  case 6: return "Air Group";
		  default: return "Unknown "+theBestUnit;
		  }
	  }
}
