/*
 * Models one air group and stores it in two tables: an AirGroups row for settings that change
 * rarely, and AirGroupSmallDelta rows that each hold one integer per group, turn and item, where
 * the item is a DeltaTypes ordinal. InsertInTable writes a new group with every delta stamped at
 * its turn. On later turns, UpdateAirGroupInDB compares the group with its previous object, writes
 * only the items that differ, and records Alerts both in the database and in the InMemoryDB list.
 * GetAirGroups rebuilds groups by reading the static rows, then the ordered upgrade rows, then
 * replaying each group's delta rows. GetHistory builds one entry per known turn, with counters
 * scaled by ten and a last digit that marks a drop or a rise. The remaining methods turn stored
 * ids into display text, upgrade lists, pilot summaries, supply estimates and a CSV export.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Vector;

// air group history system:
// MaxPlanes          Part of AirGroups table
// Aircraft           AirgroupSmallDeltas
// PrimaryMission     AirgroupSmallDeltas
// SecondaryMission   AirgroupSmallDeltas
// Base Location      AirgroupSmallDeltas
// Target Location    AirgroupSmallDeltas
// Combat Air Patrol  Part of AirGroups table
// LR CAP             Part of AirGroups table
// Training           Part of AirGroups table
// Rest               Part of AirGroups table
// PlanesReady        AirgroupSmallDeltas
// PlanesRepair       AirgroupSmallDeltas
// PlanesReserve      AirgroupSmallDeltas
// Fatigue            AirgroupSmallDeltas
// Morale             AirgroupSmallDeltas
// Experience         AirgroupSmallDeltas
// Kills              AirgroupSmallDeltas
// Available Pilots   AirgroupSmallDeltas

public class AirGroup {

	private String theGroupName;
	private String theNote;
	private int theID;
	private int theMaxPlanes;
	private int theFragmentNumber;
	private int theNation;
	/**
	 * Turn that InsertSmallDelta writes on every delta row. In a GetHistory entry it is the turn
	 * that entry shows.
	 */
	private int theTurn;
	private int theAircraftID;
	private int thePrimaryMission;
	private int theSecondaryMission;
	/**
	 * Holds either a base number or a ship number plus 18000. GetLocation treats values above
	 * 18000 as ships, while GetShipID treats 18000 and above as ships, so exactly 18000 is a base
	 * in one method and ship 0 in the other.
	 */
	private int theBaseID;
	private int theLeaderID;
	private int theHQID;
	/**
	 * In entries built by GetHistory, this field and the other counters hold ten times the stored
	 * value plus a FixChanges marker digit, not the raw count.
	 */
	private int theACReady;
	private int theACRepair;
	private int theACReserve;
	private int theTargetID;
	private int theMorale;
	private int theExperience;
	private int theKills;
	private int theFatigue;
	private int theAltitude;
	private int theRange;

	private int theUpgradeID;
	private int thePilotsAvail;
	private int theDelay;
	private int theReinforceBaseID;
	/**
	 * Read as a yyMMdd date number in UpdateAirGroupInDB. Zero skips the withdrawal check.
	 */
	private int theWithdraw;
	/**
	 * GetTarget looks up the target base by these coordinates whenever theTargetX is positive, and
	 * uses theTargetID only otherwise.
	 */
	private int theTargetX;
	private int theTargetY;
	/**
	 * GetReinforceAvailString shows 1 as "No" and any other value as "Yes".
	 */
	private byte theReinforceAvail;
	private byte theNavalSearchPct;
	private byte theASWSearchPct;
	private byte theNavalArcStart;
	private byte theNavalArcEnd;
	private byte theASWArcStart;
	private byte theASWArcEnd;
	private byte theReinfDelay;
	/**
	 * The four patrol, training and rest percentages are columns of the AirGroups table, not
	 * deltas, so UpdateAirGroupInDB changes them with in-place row updates.
	 */
	private byte theCAPPct;
	private byte theLRCAPPct;
	private byte theTrainPct;
	private byte theRestPct;

	/**
	 * The full constructor and GetAirGroups create these lists. The empty and history constructors
	 * leave them null.
	 */
	private Vector<Pilots> thePilotList;
	private Vector<AirGroupUpgrade> theUpgradeList;

	public AirGroup() {  // empty constructor, fields are filled in when reading from the database

	}

	// Constructor for history entries
	public AirGroup(int id, String name, int fragment, int maxplanes, int nation, int turn) {
		// Only identity fields and the turn are set here, and GetHistory fills the counters from
		// deltas. Both lists stay null, so any method that reads thePilotList or theUpgradeList
		// throws NullPointerException on these entries.
		theID = id;
		theGroupName = name;
		theFragmentNumber = fragment;
		theMaxPlanes = maxplanes;
		theNation = nation;
		theTurn = turn;
	}

	// Full constructor
	public AirGroup(int id, String name, int fragment, int maxplanes, int nation,
				  	int baseID, int acID, int leader, int hq, int primary, int secondary,
				  	int ready, int repair, int reserve, int target, int morale,
				  	int experience, int kills, int alt, int range, int upgrade, int pilots,
				  	int delay, int reinforcebase, byte reinforceavail, byte reinforcedelay,
				  	int withdraw, int targetx, int targety, int turn) {
		theID = id;
		theGroupName = name;
		theFragmentNumber = fragment;
		theMaxPlanes = maxplanes;
		theNation = nation;
		theBaseID = baseID;
		theAircraftID = acID;
		theLeaderID = leader;
		theHQID = hq;
		thePrimaryMission = primary;
		theSecondaryMission = secondary;
		theACReady = ready;
		theACRepair = repair;
		theACReserve = reserve;
		theTargetID = target;
		theTargetX = targetx;
		theTargetY = targety;
		theMorale = morale;
		theExperience = experience;
		theKills = kills;
 		// Caps altitude at 32700, which stays below 32767, the top of the SMALLINT Value column
 		// that ALT deltas are stored in.
 		if (alt < 32700) { theAltitude = alt; }
		else { theAltitude = 32700; }
		theRange = range;
		theUpgradeID = upgrade;
		thePilotsAvail = pilots;
		theDelay = delay;
		theReinforceBaseID = reinforcebase;
		theReinforceAvail = reinforceavail;
		theReinfDelay = reinforcedelay;
		theWithdraw = withdraw;
		theTurn = turn;

		// The note starts empty. UpdateAirGroupInDB copies the previous object's note onto this
		// one, so a note set by the user survives the per-turn rebuild.
		theUpgradeList = new Vector<AirGroupUpgrade>();
		thePilotList = new Vector<Pilots>();
		theNote = "";

	}

	public void AddUpgrade(int upgradeIndex, int upgradeID, int upgradeNum) {
		// Each upgrade gets this group's ID. The list must already exist, which holds only after
		// the full constructor or GetAirGroups.
		theUpgradeList.add(new AirGroupUpgrade(theID, upgradeIndex, upgradeID, upgradeNum));
	}

	public void AddPilot(Pilots thePilot) {
		thePilotList.addElement(thePilot);
	}

	public void SetDelay(int delay) {
		theDelay = delay;
	}

	/**
	 * Averages pilot fatigue with integer division and stamps the result at the given turn, so a
	 * later InsertSmallDelta call uses that turn. The FATIGUE delta is written every time, and the
	 * (ID, Turn, Item) key allows only one such row per group and turn.
	 */
	public void SetFatigue(Database theDB, int turn) {
		int fat = 0;

		if (thePilotList.size() > 0) {
			Iterator<Pilots> pilotIt = thePilotList.iterator();
			while (pilotIt.hasNext()) {
				Pilots p = pilotIt.next();
				fat += p.GetFatigue();
			}
			// Pilots with fatigue 10, 20 and 25 sum to 55, and 55 / 3 gives 18. With no pilots the
			// average stays 0 and there is no division.
			fat = fat / thePilotList.size();
		}

		theFatigue = fat;
		theTurn = turn;

		InsertSmallDelta(theDB, DeltaTypes.FATIGUE.ordinal(), theFatigue);
	}

	public void SetSearchAttributes(byte naval, byte asw, byte navstart, byte navend,
			byte aswstart, byte aswend) {
		theNavalSearchPct = naval;
		theASWSearchPct = asw;
		theNavalArcStart = navstart;
		theNavalArcEnd = navend;
		theASWArcStart = aswstart;
		theASWArcEnd = aswend;
	}

	public void SetPercentages(byte cap, byte lrcap, byte train, byte rest) {
		theCAPPct = cap;
		theLRCAPPct = lrcap;
		theTrainPct = train;
		theRestPct = rest;
	}

	/**
	 * Creates the static table, keyed by group ID, and the delta table. Every other method here
	 * reads or writes these two tables and AirgroupUpgrades, so their column names must stay in
	 * step.
	 */
	public void CreateTable(Database theDB) {

		// Static data
		String cStr = "CREATE CACHED TABLE AirGroups (";
		cStr += " ID SMALLINT NOT NULL, GroupName VARCHAR(30), FragNum TINYINT,";
		cStr += " Nation SMALLINT, MaxPlanes SMALLINT, Note VARCHAR(40),";
		cStr += " Withdraw INTEGER, ReinfDelay TINYINT,";
		cStr += " CAP TINYINT, LRCAP TINYINT, Train TINYINT, Rest TINYINT,";
		cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable(cStr);

		// Delta data
		String cStr2 = "CREATE CACHED TABLE AirGroupSmallDelta (";
		// The key (ID, Turn, Item) allows one value per item per turn. The Item column stores
		// DeltaTypes ordinals.
		cStr2 += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";
		cStr2 += " PRIMARY KEY (ID, Turn, Item) );";
		theDB.CreateTable(cStr2);
	}

	/**
	 * Reads groups in three passes. First the static rows, then upgrade rows attached by group ID,
	 * then each group's delta rows replayed onto its fields. An SQLException in any pass is
	 * printed, and the groups built so far are still returned.
	 */
	public Vector<AirGroup> GetAirGroups(Database theDB) {

		Vector<AirGroup> airgroupList = new Vector<AirGroup>();

		theDB.Query("SELECT * FROM AirGroups;");

		try {
			CachedRowSetImpl crs = theDB.GetRowSet();

			while (crs.next()) {

				AirGroup ag = null;
				ag = new AirGroup();

				// Only static columns are read here. Counters, base, target and search settings
				// keep their default 0 until the delta pass fills them.
				ag.theID = crs.getInt("ID");
				ag.theGroupName = crs.getString("GroupName");
				ag.theFragmentNumber = crs.getByte("FragNum");
				ag.theNation = crs.getByte("Nation");
				ag.theMaxPlanes = crs.getByte("MaxPlanes");

				ag.theWithdraw = crs.getInt("Withdraw");
				ag.theReinfDelay = crs.getByte("ReinfDelay");

				ag.theCAPPct = crs.getByte("CAP");
				ag.theLRCAPPct = crs.getByte("LRCAP");
				ag.theTrainPct = crs.getByte("Train");
				ag.theRestPct = crs.getByte("Rest");

				ag.theNote = crs.getString("Note");

				ag.thePilotList = new Vector<Pilots>();
				ag.theUpgradeList = new Vector<AirGroupUpgrade>();

				airgroupList.add(ag);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetAirGroups Error code = " + e.getErrorCode());
		}

		//get the upgrades
		theDB.Query("SELECT * FROM AirgroupUpgrades ORDER BY AirgroupID, UpgradeIndex;");

		// With no groups there is nothing to attach upgrades to, and elementAt(0) below would
		// throw.
		if (airgroupList.isEmpty()) { return airgroupList; }
		// Upgrade rows come ordered by AirgroupID, so the list is searched once per air group.
		// Rows of an air group that is not in the list are skipped.
		int lastMatch = (airgroupList.elementAt(0)).theID;
		// j carries over between rows of the same group. The first group starts at index 0 and
		// lastMatch equal to its ID, so its rows skip the search.
		int j = 0;

		try {
			CachedRowSetImpl crs = theDB.GetRowSet();

			while (crs.next()) {
				int agID = crs.getInt("AirgroupID");
				int agIndex = crs.getInt("UpgradeIndex");
				int upIndex = crs.getInt("UpgradeID");
				int upNum = crs.getInt("UpgradeNum");
				AirGroupUpgrade agu = new AirGroupUpgrade(agID, agIndex, upIndex, upNum);

				if (agID != lastMatch) {
					j = 0;
					while (j < airgroupList.size() && (airgroupList.elementAt(j)).theID != agID) {  j++; }
					lastMatch = agID;
				}

				// When the search runs off the end, j equals the list size and the row is dropped.
				// j then stays there until a new AirgroupID starts a fresh search.
				if (j < airgroupList.size()) (airgroupList.elementAt(j)).theUpgradeList.add(agu);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetAirGroup (Upgrades) Error code = " + e.getErrorCode());
		}

		//Get small delta data
		for (int i = 0; i < airgroupList.size(); ++i) {
			AirGroup ag = airgroupList.elementAt(i);

			String qStr = "SELECT * FROM AirGroupSmallDelta WHERE ID = " + ag.theID + ";";
			theDB.Query(qStr);

			try {
				CachedRowSetImpl crs = theDB.GetRowSet();

				while (crs.next()) {
					// The stored byte is used as an index into the enum values. A value past the
					// last constant throws ArrayIndexOutOfBoundsException, which the SQLException
					// handler below does not catch.
					int deltaVal = crs.getByte("Item");
					DeltaTypes theDelta = DeltaTypes.values()[deltaVal];

					// Items with no case here, such as PERCENT, are read and ignored.
					switch (theDelta) {
						case ACTYPE:
							ag.theAircraftID = crs.getInt("Value");
							break;
						case ACREADY:
							ag.theACReady = crs.getInt("Value");
							break;
						case ACREPAIR:
							ag.theACRepair = crs.getInt("Value");
							break;
						case ACRESERVE:
							ag.theACReserve = crs.getInt("Value");
							break;
						case PRI_MISS:
							ag.thePrimaryMission = crs.getInt("Value");
							break;
						case SEC_MISS:
							ag.theSecondaryMission = crs.getInt("Value");
							break;
						case BASE:
							ag.theBaseID = crs.getInt("Value");
							break;
						case LEADER:
							ag.theLeaderID = crs.getInt("Value");
							break;
						case HQ:
							ag.theHQID = crs.getInt("Value");
							break;
						case TARGET:
							ag.theTargetID = crs.getInt("Value");
							break;
						case MORALE:
							ag.theMorale = crs.getInt("Value");
							break;
						case EXP:
							ag.theExperience = crs.getInt("Value");
							break;
						case ALT:
							ag.theAltitude = crs.getInt("Value");
							break;
						case RANGE:
							ag.theRange = crs.getInt("Value");
							break;
						case UPGRADE:
							ag.theUpgradeID = crs.getInt("Value");
							break;
						case AVAILABLE_PILOTS:
							ag.thePilotsAvail = crs.getInt("Value");
							break;
						case KILLS:
							ag.theKills = crs.getInt("Value");
							break;
						case DELAY:
							ag.theDelay = crs.getInt("Value");
							break;
						case REINFBASE:
							ag.theReinforceBaseID = crs.getInt("Value");
							break;
						case REINFAVAIL:
							ag.theReinforceAvail = crs.getByte("Value");
							break;
						case NAVSEARCH:
							ag.theNavalSearchPct = crs.getByte("Value");
							break;
						case ASWSEARCH:
							ag.theASWSearchPct = crs.getByte("Value");
							break;
						case NAVARCSTART:
							ag.theNavalArcStart = crs.getByte("Value");
							break;
						case NAVARCEND:
							ag.theNavalArcEnd = crs.getByte("Value");
							break;
						case ASWARCSTART:
							ag.theASWArcStart = crs.getByte("Value");
							break;
						case ASWARCEND:
							ag.theASWArcEnd = crs.getByte("Value");
							break;
						case FATIGUE:
							ag.theFatigue = crs.getInt("Value");
							break;
						case TARGETX:
							ag.theTargetX = crs.getInt("Value");
							break;
						case TARGETY:
							ag.theTargetY = crs.getInt("Value");
							break;
					} // switch
				}

			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("GetAirGroups(SmallDelta) Error code = " + e.getErrorCode());
			}
		}  // For each AG in list

		return airgroupList;
	}

	/**
	 * Writes a newly seen group: one AirGroups row, its upgrade rows, then a full set of deltas at
	 * theTurn. The result is false only when an upgrade insert reports failure. The AirGroups and
	 * delta inserts do not change it.
	 */
	public boolean InsertInTable(Database theDB) {
		boolean retVal = true;

		// Use of double apostrophies '' for single ' in names
		String convName = theGroupName.replace("'", "''");
		String convNote = theNote.replace("'", "''");

		// ID SMALLINT NOT NULL, GroupName VARCHAR(30), FragNum TINYINT,
		// Nation SMALLINT, MaxPlanes SMALLINT,
		// CAP TINYINT, LRCAP TINYINT, Train TINYINT, Rest TINYINT
		String iStr = theID + "," + "'" + convName + "'" + "," + theFragmentNumber + "," + theNation + "," + theMaxPlanes + "," +
					"'" + convNote +"',"+theWithdraw+","+theReinfDelay+","+
					theCAPPct + "," + theLRCAPPct + "," + theTrainPct + "," + theRestPct;
        
		theDB.InsertRow("AirGroups", iStr);

		//Upgrades
		boolean insideRetVal = true;
		for (int i = 0; i < theUpgradeList.size(); ++i) {
			insideRetVal = theUpgradeList.elementAt(i).InsertInTable(theDB);
			if (!insideRetVal) { retVal = false; }
		}

		// ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT
		// All changes
		InsertSmallDelta(theDB, DeltaTypes.ACTYPE.ordinal(), theAircraftID);
		InsertSmallDelta(theDB, DeltaTypes.PRI_MISS.ordinal(), thePrimaryMission);
		InsertSmallDelta(theDB, DeltaTypes.SEC_MISS.ordinal(), theSecondaryMission);
		InsertSmallDelta(theDB, DeltaTypes.ACREADY.ordinal(), theACReady);
		InsertSmallDelta(theDB, DeltaTypes.ACREPAIR.ordinal(), theACRepair);
		InsertSmallDelta(theDB, DeltaTypes.ACRESERVE.ordinal(), theACReserve);
		InsertSmallDelta(theDB, DeltaTypes.MORALE.ordinal(), theMorale);
		InsertSmallDelta(theDB, DeltaTypes.EXP.ordinal(), theExperience);
		InsertSmallDelta(theDB, DeltaTypes.RANGE.ordinal(), theRange);
		InsertSmallDelta(theDB, DeltaTypes.UPGRADE.ordinal(), theUpgradeID);
		InsertSmallDelta(theDB, DeltaTypes.AVAILABLE_PILOTS.ordinal(), thePilotsAvail);

		// Bookkeeping
		InsertSmallDelta(theDB, DeltaTypes.BASE.ordinal(), theBaseID);
		InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeaderID);
		InsertSmallDelta(theDB, DeltaTypes.HQ.ordinal(), theHQID);
		InsertSmallDelta(theDB, DeltaTypes.TARGET.ordinal(), theTargetID);
		// Coordinates are stored only when at least one is positive. Otherwise no TARGETX or
		// TARGETY row exists and a reload leaves both at 0.
		if (theTargetX > 0 || theTargetY > 0) {
			InsertSmallDelta(theDB, DeltaTypes.TARGETX.ordinal(), theTargetX);
			InsertSmallDelta(theDB, DeltaTypes.TARGETY.ordinal(), theTargetY);
		}
		InsertSmallDelta(theDB, DeltaTypes.ALT.ordinal(), theAltitude);
		InsertSmallDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
		InsertSmallDelta(theDB, DeltaTypes.KILLS.ordinal(), theKills);
		InsertSmallDelta(theDB, DeltaTypes.REINFBASE.ordinal(), theReinforceBaseID);
		InsertSmallDelta(theDB, DeltaTypes.REINFAVAIL.ordinal(), theReinforceAvail);

		// Search settings are stored only when positive, so a zero setting has no row and reloads
		// as the field default 0.
		if (theNavalSearchPct > 0)
			InsertSmallDelta(theDB, DeltaTypes.NAVSEARCH.ordinal(), theNavalSearchPct);
		if (theASWSearchPct > 0)
			InsertSmallDelta(theDB, DeltaTypes.ASWSEARCH.ordinal(), theASWSearchPct);
		if (theNavalArcStart > 0)
			InsertSmallDelta(theDB, DeltaTypes.NAVARCSTART.ordinal(), theNavalArcStart);
		if (theNavalArcEnd > 0)
			InsertSmallDelta(theDB, DeltaTypes.NAVARCEND.ordinal(), theNavalArcEnd);
		if (theASWArcStart > 0)
			InsertSmallDelta(theDB, DeltaTypes.ASWARCSTART.ordinal(), theASWArcStart);
		if (theASWArcEnd > 0)
			InsertSmallDelta(theDB, DeltaTypes.ASWARCEND.ordinal(), theASWArcEnd);

		return retVal;
	}

	/**
	 * Builds an ID, turn, item, value row. Bytes widen to int, so a negative byte is stored as a
	 * negative number.
	 */
	private void InsertSmallDelta(Database theDB, int theType, int theValue) {
		// ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT
		String deltaString = theID + "," + theTurn + "," + theType + "," + theValue;
		theDB.InsertRow("AirGroupSmallDelta", deltaString);
	}

	/**
	 * Deletes the group's static row, every delta row across all turns, and its upgrade rows. The
	 * result is always true.
	 */
	public boolean RemoveFromTable(Database theDB) {

		String dStr = "WHERE ID=" + theID;
		theDB.RemoveRowFromTable("AirGroups", dStr);

		theDB.RemoveRowFromTable("AirGroupSmallDelta", dStr);

		dStr = "WHERE AirgroupID=" + theID;
		theDB.RemoveRowFromTable("AirgroupUpgrades", dStr);

		return true;
	}

	// Writes the differences to the previous version of this group and raises alerts
	public void UpdateAirGroupInDB(Database theDB, AirGroup oldAG, InMemoryDB inMemDB) {

        // The full constructor sets the note to empty, so without this copy the comparison logic
        // would see no note for the new object.
        theNote = oldAG.theNote;        
        
		// An aircraft type change also raises an upgrade alert that carries the new aircraft id.
		if (theAircraftID != oldAG.theAircraftID) {
			InsertSmallDelta(theDB, DeltaTypes.ACTYPE.ordinal(), theAircraftID);
			Alert al = new Alert(theTurn, Alert.OBJTYPE_AG, theID, Alert.TYPE_AG_UPGRADE, theAircraftID);
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}
		if (thePrimaryMission != oldAG.thePrimaryMission) {
			InsertSmallDelta(theDB, DeltaTypes.PRI_MISS.ordinal(), thePrimaryMission);
		}
		if (theSecondaryMission != oldAG.theSecondaryMission) {
			InsertSmallDelta(theDB, DeltaTypes.SEC_MISS.ordinal(), theSecondaryMission);
		}
		if (theACReady != oldAG.theACReady) {
			InsertSmallDelta(theDB, DeltaTypes.ACREADY.ordinal(), theACReady);
		}
		if (theACRepair != oldAG.theACRepair) {
			InsertSmallDelta(theDB, DeltaTypes.ACREPAIR.ordinal(), theACRepair);
		}
		if (theACReserve != oldAG.theACReserve) {
			InsertSmallDelta(theDB, DeltaTypes.ACRESERVE.ordinal(), theACReserve);
		}
		if (theMorale != oldAG.theMorale) {
			InsertSmallDelta(theDB, DeltaTypes.MORALE.ordinal(), theMorale);
		}
		if (theExperience != oldAG.theExperience) {
			InsertSmallDelta(theDB, DeltaTypes.EXP.ordinal(), theExperience);
		}
		if (theRange != oldAG.theRange) {
			InsertSmallDelta(theDB, DeltaTypes.RANGE.ordinal(), theRange);
		}
		if (theUpgradeID != oldAG.theUpgradeID) {
			InsertSmallDelta(theDB, DeltaTypes.UPGRADE.ordinal(), theUpgradeID);
		}
		if (thePilotsAvail != oldAG.thePilotsAvail) {
			InsertSmallDelta(theDB, DeltaTypes.AVAILABLE_PILOTS.ordinal(), thePilotsAvail);
		}

		if (theLeaderID != oldAG.theLeaderID) {
			InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeaderID);
		}
		if (theHQID != oldAG.theHQID) {
			InsertSmallDelta(theDB, DeltaTypes.HQ.ordinal(), theHQID);
		}
		if (theTargetID != oldAG.theTargetID) {
			InsertSmallDelta(theDB, DeltaTypes.TARGET.ordinal(), theTargetID);
		}
		if (theTargetX != oldAG.theTargetX) {
			InsertSmallDelta(theDB, DeltaTypes.TARGETX.ordinal(), theTargetX);
		}
		if (theTargetY != oldAG.theTargetY) {
			InsertSmallDelta(theDB, DeltaTypes.TARGETY.ordinal(), theTargetY);
		}
		if (theAltitude != oldAG.theAltitude) {
			InsertSmallDelta(theDB, DeltaTypes.ALT.ordinal(), theAltitude);
		}
		if (theDelay != oldAG.theDelay) {
			InsertSmallDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
			// A new-group alert fires only when the delay drops from positive to zero and the base
			// id is below 9000. Ship-based ids of 18000 and above never qualify.
			if (theDelay == 0 && oldAG.theDelay > 0 && theBaseID < 9000) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_AG, theID, Alert.TYPE_AG_NEW, theBaseID);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}
		if (theKills != oldAG.theKills) {
			InsertSmallDelta(theDB, DeltaTypes.KILLS.ordinal(), theKills);
		}
		if (theBaseID != oldAG.theBaseID) {
			InsertSmallDelta(theDB, DeltaTypes.BASE.ordinal(), theBaseID);
		}

		if (theReinforceBaseID != oldAG.theReinforceBaseID) {
			InsertSmallDelta(theDB, DeltaTypes.REINFBASE.ordinal(), theReinforceBaseID);
		}
		if (theReinforceAvail != oldAG.theReinforceAvail) {
			InsertSmallDelta(theDB, DeltaTypes.REINFAVAIL.ordinal(), theReinforceAvail);
		}

		// MaxPlanes lives in the static table, so it is updated in place rather than added as a
		// delta, and a size alert records the new value.
		if (theMaxPlanes != oldAG.theMaxPlanes) {
			String updateStr = "MaxPlanes="+theMaxPlanes+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
			Alert al = new Alert(theTurn, Alert.OBJTYPE_AG, theID, Alert.TYPE_AG_SIZE, theMaxPlanes);
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}

		// Recomputes fatigue from pilots with the same averaging as SetFatigue. The stored fatigue
		// of oldAG is what the new value is compared with.
		int fat = 0;

		if (thePilotList.size() > 0) {
			Iterator<Pilots> pilotIt = thePilotList.iterator();
			while (pilotIt.hasNext()) {
				Pilots p = pilotIt.next();
				fat += p.GetFatigue();
			}
			fat = fat / thePilotList.size();
		}

		theFatigue = fat;
		if (theFatigue != oldAG.theFatigue) {
			InsertSmallDelta(theDB, DeltaTypes.FATIGUE.ordinal(), theFatigue);
		}


		// AirGroups table
		if (theWithdraw != oldAG.theWithdraw) {
			String updateStr = "Withdraw="+theWithdraw+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}
		// Whenever a withdraw number is set, the check runs every turn, not only on a change, so
		// the alert repeats on each turn that meets the condition.
		if (theWithdraw != 0) {
			DateFormat formatter = new SimpleDateFormat("yyMMdd");
			Date with = new Date();
			Date comp = new Date();
			try {
				// Both numbers are parsed as yyMMdd. Subtracting 1 from the number shifts the last
				// day digit. SimpleDateFormat is lenient by default, so a day of 00 rolls back
				// into the previous month.
				with = formatter.parse(theWithdraw-1 + "");
				comp = formatter.parse(inMemDB.GetCurrentDateNumber() + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Fires when the day before the withdraw date is on or before the current date and the
			// group is active. If parsing throws, the Date that failed keeps the clock time it was
			// created with.
			if ((with.compareTo(comp) <= 0) && theDelay == 0) {
				Alert al = new Alert(theTurn, Alert.OBJTYPE_AG, theID, Alert.TYPE_AG_WITHDRAW, theBaseID);
				al.InsertInTable(theDB);
				inMemDB.AddAlertToList(al);
			}
		}

		// ReinfDelay is also a static column. The reinforcement base and availability above are
		// deltas.
		if (theReinfDelay!=oldAG.theReinfDelay) {
			String updateStr = "ReinfDelay="+theReinfDelay+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}

		if (theNavalSearchPct != oldAG.theNavalSearchPct)
			InsertSmallDelta(theDB, DeltaTypes.NAVSEARCH.ordinal(), theNavalSearchPct);
		if (theASWSearchPct != oldAG.theASWSearchPct)
			InsertSmallDelta(theDB, DeltaTypes.ASWSEARCH.ordinal(), theASWSearchPct);
		if (theNavalArcStart != oldAG.theNavalArcStart)
			InsertSmallDelta(theDB, DeltaTypes.NAVARCSTART.ordinal(), theNavalArcStart);
		if (theNavalArcEnd != oldAG.theNavalArcEnd)
			InsertSmallDelta(theDB, DeltaTypes.NAVARCEND.ordinal(), theNavalArcEnd);
		if (theASWArcStart != oldAG.theASWArcStart)
			InsertSmallDelta(theDB, DeltaTypes.ASWARCSTART.ordinal(), theASWArcStart);
		if (theASWArcEnd != oldAG.theASWArcEnd)
			InsertSmallDelta(theDB, DeltaTypes.ASWARCEND.ordinal(), theASWArcEnd);

		if (theCAPPct!=oldAG.theCAPPct) {
			String updateStr = "CAP="+theCAPPct+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}
		if (theLRCAPPct!=oldAG.theLRCAPPct) {
			String updateStr = "LRCAP="+theLRCAPPct+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}
		if (theTrainPct!=oldAG.theTrainPct) {
			String updateStr = "Train="+theTrainPct+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}
		if (theRestPct!=oldAG.theRestPct) {
			String updateStr = "Rest="+theRestPct+" WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}

	}

	/**
	 * Truncates to 40 characters to fit the Note VARCHAR(40) column, then doubles apostrophes.
	 * With a null database only the in-memory note changes.
	 */
	public void SetNote(String note, Database theDB) {
		theNote = note;
		if (theNote.length() > 40) {
			theNote = theNote.substring(0,40);
		}

		String convNote = theNote.replace("'", "''");

		if (theDB != null) {
			String updateStr = "Note='"+convNote+"' WHERE ID="+theID;
			theDB.UpdateRowInTable("AirGroups", updateStr);
		}
	}

	//
	// History Functions
	// Builds one entry per turn from the stored deltas
	public Vector<AirGroup> GetHistory(InMemoryDB inMemDB, Database db) {
		Vector<AirGroup>history = new Vector<AirGroup>();
		Vector<TurnInfo> turnList = inMemDB.GetTurnList();

		Iterator<TurnInfo> turnIt = turnList.iterator();
		int firstTurn = (turnList.elementAt(0)).GetTurn();
		int minTurn = 9999;

		while (turnIt.hasNext()) {
			TurnInfo aTurn = turnIt.next();
			int turn = aTurn.GetTurn();
			AirGroup ag = new AirGroup(theID,
					theGroupName,
					theFragmentNumber,
					theMaxPlanes,
					theNation,
					turn);
			history.addElement(ag);
		}

		Iterator<AirGroup> histIt = history.iterator();
		// ag starts at the first turn's entry. prevAG equals ag until the walk moves forward, so
		// deltas on the first entry compare with that same entry.
		AirGroup ag = histIt.next();
		AirGroup prevAG = ag;

		String qStr = "SELECT * FROM AirGroupSmallDelta WHERE ID = " + theID + " ORDER BY Turn;";
		db.Query(qStr);

		try {
			CachedRowSetImpl crs = db.GetRowSet();

			while (crs.next()) {
				int t = crs.getInt("Turn");

				if (t<minTurn) {
					minTurn = t;
				}

				// When a delta belongs to a later turn, entries are advanced one by one until one
				// reaches turn t. Each skipped or reached entry inherits the previous entry's
				// values.
				if (ag.theTurn < t) {

					while (histIt.hasNext()) {
						prevAG = ag;
						ag = histIt.next();
						ag.theAircraftID = prevAG.theAircraftID;
						ag.theBaseID = prevAG.theBaseID;
						ag.theDelay = prevAG.theDelay;
						// Integer division by 10 and multiplying back drops the marker digit. A
						// carried 231 becomes 230, so an unchanged turn shows no change mark.
						ag.theACReady = (int)Math.floor(prevAG.theACReady/10) * 10;
						ag.theACRepair = (int)Math.floor(prevAG.theACRepair/10) * 10;
						ag.theACReserve = (int)Math.floor(prevAG.theACReserve/10) * 10;
						ag.thePilotsAvail = (int)Math.floor(prevAG.thePilotsAvail/10) * 10;
						ag.theExperience = (int)Math.floor(prevAG.theExperience/10) * 10;
						ag.theMorale = (int)Math.floor(prevAG.theMorale/10) * 10;
						ag.theFatigue = (int)Math.floor(prevAG.theFatigue/10) * 10;
						ag.theKills = (int)Math.floor(prevAG.theKills/10) * 10;

						// The loop stops on the first entry whose turn is at least t, so deltas
						// for turns missing from turnList land on the next listed turn.
						if (ag.theTurn >= t) {
							break;
						}
					}
				}
				// We are caught up to the turn.. apply the change

				int deltaVal = crs.getByte("Item");
				DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
				int v;

				switch (theDelta) {
					case ACTYPE:
						ag.theAircraftID = crs.getInt("Value");
						break;
					case ACREADY:
						v = crs.getInt("Value");
						// Values in the first turn are scaled without a marker. Later turns go
						// through FixChanges against the previous entry, so a stored 23 after 25
						// becomes 231.
						if (t == firstTurn) { ag.theACReady = v*10; }
						else { ag.theACReady = FixChanges(v, prevAG.theACReady); }
						break;
					case ACREPAIR:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.theACRepair = v*10; }
						else { ag.theACRepair = FixChanges(v, prevAG.theACRepair); }
						break;
					case ACRESERVE:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.theACReserve = v*10; }
						else { ag.theACReserve = FixChanges(v, prevAG.theACReserve); }
						break;
					case BASE:
						ag.theBaseID = crs.getInt("Value");
						break;
					case MORALE:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.theMorale = v*10; }
						else { ag.theMorale = FixChanges(v, prevAG.theMorale); }
						break;
					case EXP:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.theExperience = v*10; }
						else { ag.theExperience = FixChanges(v, prevAG.theExperience); }
						break;
					case AVAILABLE_PILOTS:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.thePilotsAvail = v*10; }
						else { ag.thePilotsAvail = FixChanges(v, prevAG.thePilotsAvail); }
						break;
					case KILLS:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.theKills = v*10; }
						else { ag.theKills = FixChanges(v, prevAG.theKills); }
						break;
					case DELAY:
						ag.theDelay = crs.getInt("Value");
						break;
					case FATIGUE:
						v = crs.getInt("Value");
						if (t == firstTurn) { ag.theFatigue = v*10; }
						else { ag.theFatigue = FixChanges(v, prevAG.theFatigue); }
						break;
				} // switch
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("GetAirGroupHistory Error code = " + e.getErrorCode());
		}

		// Fill in any final changes that are pending
		prevAG = ag;
		while (histIt.hasNext()) {
			ag = histIt.next();
			ag.theAircraftID = prevAG.theAircraftID;
			ag.theBaseID = prevAG.theBaseID;
			ag.theDelay = prevAG.theDelay;
			ag.theACReady = (int)Math.floor(prevAG.theACReady/10) * 10;
			ag.theACRepair = (int)Math.floor(prevAG.theACRepair/10) * 10;
			ag.theACReserve = (int)Math.floor(prevAG.theACReserve/10) * 10;
			ag.thePilotsAvail = (int)Math.floor(prevAG.thePilotsAvail/10) * 10;
			ag.theExperience = (int)Math.floor(prevAG.theExperience/10) * 10;
			ag.theMorale = (int)Math.floor(prevAG.theMorale/10) * 10;
			ag.theFatigue = (int)Math.floor(prevAG.theFatigue/10) * 10;
			ag.theKills = (int)Math.floor(prevAG.theKills/10) * 10;
		}

		// Check for turns before we have any data (null AG)
		int firstGood = -1;
		int pos = 0;
		histIt = history.iterator();
		while (histIt.hasNext()) {
			ag = histIt.next();
			// Each match overwrites firstGood, so it ends as the highest matching position, not
			// the first.
			if ((ag.theAircraftID==0 && ag.theBaseID==0)) {
				firstGood = pos;
			}
			pos++;
		}

		if (firstGood != -1) {
			// Removing from the highest index down keeps the lower indices valid while deleting.
			for (int i = firstGood; i >=0; i--) {
				history.removeElementAt(i);
			}
			ag = history.firstElement();
			// The new first entry has no earlier turn left to compare with, so its change markers
			// are stripped.
			ag.theACReady = (int)Math.floor(ag.theACReady/10) * 10;
			ag.theACRepair = (int)Math.floor(ag.theACRepair/10) * 10;
			ag.theACReserve = (int)Math.floor(ag.theACReserve/10) * 10;
			ag.thePilotsAvail = (int)Math.floor(ag.thePilotsAvail/10) * 10;
			ag.theExperience = (int)Math.floor(ag.theExperience/10) * 10;
			ag.theMorale = (int)Math.floor(ag.theMorale/10) * 10;
			ag.theFatigue = (int)Math.floor(ag.theFatigue/10) * 10;
			ag.theKills = (int)Math.floor(ag.theKills/10) * 10;

			return history;
		} else { return history; }
	}

	// Scales the value by 10 and marks a decrease with +1 and an increase with +2
	private int FixChanges(int newVal, int oldVal) {
		int adjOld = (int)Math.floor(oldVal/10);
		if (newVal < adjOld) {
			return (newVal*10)+1;
		} else if (newVal > adjOld) {
			return (newVal*10)+2;
		} else {
			return (newVal*10);
		}
	}

	//
	// Query Functions
	//

    public int GetID() {
		return theID;
	}
	/**
	 * A nonzero fragment is appended after a slash, so a group named "G" with fragment 2 shows as
	 * "G/2".
	 */
	public String GetGroupName() {
		if (theFragmentNumber!= 0)
			return theGroupName + "/" + theFragmentNumber;
		else
			return theGroupName;
	}
	public int GetAircraftModelID() {
		return theAircraftID;
	}
	public int GetUpgradeModelID() {
		return theUpgradeID;
	}
	public int GetBaseID() {
		return theBaseID;
	}
	public int GetReinforceBaseID() {
		return theReinforceBaseID;
	}
	public int GetReinforceAvail() {
		return theReinforceAvail;
	}
	public int GetReinfDelay() {
		return theReinfDelay;
	}
	/**
	 * Shows the reinforcement delay in brackets after the yes or no.
	 */
	public String GetReinforceAvailString() {
		if (theReinforceAvail==1)
			return "No ("+theReinfDelay+")";
		else
			return "Yes ("+theReinfDelay+")";
	}
	public int GetNationID() {
		return theNation;
	}
	public int GetFragmentNum() {
		return theFragmentNumber;
	}
	/**
	 * A base id of 18005 gives ship 5. Anything below 18000 gives 0.
	 */
	public int GetShipID() {
		if (theBaseID < 18000)
			return 0;
		else
			return theBaseID-18000;
	}
	public boolean IsActive() {
		if (theDelay == 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Delayed groups show the delay, with the carrier ship's name when the base id is above 18000.
	 * Active groups show the base or the ship, and a ship's own delay is added when it is nonzero.
	 * Lookups that return null show "Unknown" plus the id.
	 */
	public String GetLocation(InMemoryDB inMemDB) {
		if (theDelay != 0) {
			if (theBaseID > 18000) {
			    Ship s = inMemDB.GetShip(theBaseID-18000);
			    if (s != null)
			    	return "Delay " + theDelay + " [" + s.GetFullShipName(inMemDB) + "]";
			    else
			    	return "Unknown ship " + (theBaseID - 18000);
			} else {
				return "Delay " + theDelay;
			}
		} else if (theBaseID <= 18000) {
			Base b = inMemDB.GetBase(theBaseID);
			if (b != null)
				return b.GetName();
			else
				return "Unknown base " + theBaseID;
		} else {
			// On a ship
			Ship s = inMemDB.GetShip(theBaseID-18000);
			if (s != null) {
				if (s.GetDelay() == 0)
					return s.GetFullShipName(inMemDB);
				else
					return s.GetFullShipName(inMemDB) + " [Delay " +s.GetDelay()+"]";
			} else
				return "Unknown ship " + (theBaseID - 18000);
		}
	}
	public int GetHQ() {
		return theHQID;
	}
	public String GetHQString(InMemoryDB inMemDB) {
		// An HQ id of 0 is shown as an independent ship. Other ids are looked up as LCUs.
		if (theHQID == 0) {
			return "Independent ship";
		} else {
			LCU hq = inMemDB.GetLCU(theHQID);
			if (hq != null)
				return hq.GetFullName();
			else
				return "Unknown HQ "+ theHQID;
		}
	}
	public int GetReady() {
		return theACReady;
	}
	public int GetRepairing() {
		return theACRepair;
	}
	public int GetReserve() {
		return theACReserve;
	}
	public String GetNationString() {
		return Mappings.NationalityString(theNation);
	}
	public int GetMaxPlanes() {
		return theMaxPlanes;
	}
	/**
	 * Counts planes on hand minus authorized size. Ready 10, repair 2, reserve 3 and max 18 give
	 * -3.
	 */
	public int GetPlaneNoDiff() {
		return (theACReady+theACRepair+theACReserve-theMaxPlanes);
	}
	public int GetPilotsAvailable() { return thePilotsAvail; }
	/**
	 * Shows the stored available count, then the number of listed pilots in parentheses.
	 */
	public String GetPilotsAvailableString() { return thePilotsAvail + " (" + thePilotList.size() + ")"; }
	public Vector<Pilots> GetPilots() { return thePilotList; }
	public int GetExperience() {
		return theExperience;
	}
	public int GetMorale() {
		return theMorale;
	}
	public int GetFatigue() { return theFatigue; }
	public int GetKills() {
		return theKills;
	}
	public int GetDelay() {
		return theDelay;
	}
	public Leader GetLeader(InMemoryDB inMemDB) {   // Returns null if not defined
		return inMemDB.GetLeader(theLeaderID);
	}
	public int GetLeaderID() { return theLeaderID; } 
	public int GetLeaderAirSkill(InMemoryDB inMemDB) {
		Leader lead = inMemDB.GetLeader(theLeaderID);
		if (lead != null)
			return lead.GetAirSkill();
		else
			return 0;
	}
	public int GetLeaderInspiration(InMemoryDB inMemDB) {
		Leader lead = inMemDB.GetLeader(theLeaderID);
		if (lead != null)
			return lead.GetInspiration();
		else
			return 0;
	}
	public String GetPrimaryMission() {
		return Mappings.MissionTypeString(thePrimaryMission);
	}
	public String GetSecondaryMission() {
		return Mappings.MissionTypeString(theSecondaryMission);
	}
	/**
	 * Ids above 14000 are shown as a TF number 6000 lower, so 14005 gives "TF 8005". A positive X
	 * coordinate takes precedence over a base-id lookup.
	 */
	public String GetTarget(InMemoryDB inMemDB) {
		if (theTargetID == 0)
			return "None";
		else if (theTargetID > 14000)
			return "TF " + (theTargetID - 6000);
		else if (theTargetX > 0) {
			Base b = inMemDB.GetBase(theTargetX, theTargetY);
			if (b != null)
				return b.GetName();
			else
				return theTargetX + "," + theTargetY;
		} else {
			Base b = inMemDB.GetBase(theTargetID);
			if (b != null)
				return b.GetName();
			else
				return theTargetID + "";
		}
	}
	public int GetCAPPercent() { return (int)theCAPPct; }
	public int GetLRCAPPercent() { return (int)theLRCAPPct; }
	public int GetTrainPercent() { return (int)theTrainPct; }
	public int GetRestPercent() { return (int)theRestPct; }
	public int GetNavalSearchPercent() { return (int)theNavalSearchPct; }
	public int GetNavalSearchArcStart() { return (int)theNavalArcStart; }
	public int GetNavalSearchArcEnd() { return (int)theNavalArcEnd; }
	public int GetASWSearchPercent() { return (int)theASWSearchPct; }
	public int GetASWSearchArcStart() { return (int)theASWArcStart; }
	public int GetASWSearchArcEnd() { return (int)theASWArcEnd; }
	public int GetAltitude() { return theAltitude; }
	public int GetRange() { return theRange; }
	public int GetWithdraw() { return theWithdraw;}
	public int GetTurn() { return theTurn; }
	
	@Override
	public String toString() { return GetGroupName() + " (" + theID + ")"; }

	public Vector<AirGroupUpgrade> GetUpgradeList() { return theUpgradeList; }

	public String GetNotes() { return theNote; }

	/**
	 * Returns null for active groups and a fixed text for delays of 9999 or more. Otherwise it
	 * shows the arrival date and the reinforcement place.
	 */
	public String GetToolTip(InMemoryDB inMemDB) {
		if (theDelay == 0) {
			return null;  // Not in delay
		} else if (theDelay >= 9999) {
			return "Unit not in the scenario";
		} else {
			String currDate = inMemDB.GetCurrentTurnDate();
			DateFormat df = new SimpleDateFormat("M/d/y");
			String dStr = "?";
			try {
				Date current = df.parse(currDate);
				Calendar currCal = Calendar.getInstance();
				currCal.setTime(current);
				// The delay is added as days to the current turn date parsed as M/d/y. The year is
				// cut to its last two digits. If the date cannot be parsed, "?" is shown instead.
				currCal.add(Calendar.DATE, theDelay);
				dStr = (currCal.get(Calendar.MONTH)+1)+"/"+currCal.get(Calendar.DATE)+"/"+
						Integer.toString(currCal.get(Calendar.YEAR)).substring(2);
			} catch (ParseException e) {  }
			// Unlike GetLocation, a reinforcement id of exactly 18000 is treated as a ship here.
			if (theReinforceBaseID >= 18000) {
				Ship s = inMemDB.GetShip(theReinforceBaseID-18000);
				if (s != null) {
					return "Reinforcement due: [" + dStr + "] on " + s.GetFullShipName(inMemDB);
				} else
					return "Reinforcement due: [" + dStr + "] on Unknown ship " + theReinforceBaseID;
			} else {
				Base baseR = inMemDB.GetBase(theReinforceBaseID);
				if (baseR != null) {
					return "Reinforcement due: [" + dStr + "] at " + baseR.GetName();
				} else
					return "Reinforcement due: [" + dStr + "] at Unknown base " + theReinforceBaseID;
			}
		}
	}

	/**
	 * Builds the upgrade choices shown for this group and returns them as AirGroupUpgrade entries
	 * with status flags. The scenario's PDU setting picks between a wide scan of similar aircraft
	 * and a walk along each aircraft's single upgrade link.
	 */
	public Vector<AirGroupUpgrade> GetFullUpgradeList(InMemoryDB inMemDB) {
		Vector<Aircraft> upgradeAircraftList = new Vector<Aircraft>();
		Vector<Aircraft> upgradeAircraftList_post = new Vector<Aircraft>();
		Vector<AirGroupUpgrade> upgradeList = GetUpgradeList();
		Vector<Aircraft> upgradeAircraftList_nodups = null;
		Vector<AirGroupUpgrade> returnList = new Vector<AirGroupUpgrade>();
		AirGroupUpgrade up;

		int pdu = inMemDB.GetScenarioPDU();
		if (pdu==Mappings.PDU_ON) {
			// When the PDU setting is on, the group's aircraft must resolve, because later type
			// and attribute comparisons call methods on groupAc.
			Aircraft groupAc = inMemDB.GetAircraft(theAircraftID);
			Aircraft currentUp = inMemDB.GetAircraft(theUpgradeID);
			if (currentUp != null) {
				upgradeAircraftList.addElement(currentUp);
			}

			Iterator<AirGroupUpgrade> upIt = upgradeList.iterator();
			while (upIt.hasNext()) {
				AirGroupUpgrade acUp = upIt.next();
				Aircraft upgradeAc = inMemDB.GetAircraft(acUp.theNumber);
				if (upgradeAc !=null) {
					upgradeAircraftList.addElement(upgradeAc);
				}
			}

			Iterator<Aircraft> acCopyIt = upgradeAircraftList.iterator();
			while (acCopyIt.hasNext()) {
				Aircraft acCopyUp = acCopyIt.next();
				upgradeAircraftList_post.add(acCopyUp);
			}

			Iterator<Aircraft> acUpIt = upgradeAircraftList.iterator();
			while (acUpIt.hasNext()) {
				Aircraft acUp = acUpIt.next();
				// Checks ids 0 through 1999 for each seed aircraft. Aircraft outside that range
				// are never offered.
				for (int acno = 0; acno < 2000; acno++) {
					Aircraft ac = inMemDB.GetAircraft(acno);
					if (ac !=null) {
						// For aircraft of type ACTYPE_LB, nation and type are enough to match. All
						// other types must also match attributes.
						if (acUp.GetType()==Mappings.ACTYPE_LB) {
							if (acUp.GetNation()==ac.theNation && acUp.GetType()==ac.theType) {
								upgradeAircraftList_post.addElement(ac);
							} 
						} else { 
							if (acUp.GetNation()==ac.theNation && acUp.GetType()==ac.theType && acUp.GetAttributes()==ac.theAttributes) {
								upgradeAircraftList_post.addElement(ac);
							} 
						}
					}
				}
			}

			// Passing through a LinkedHashSet removes repeats as Aircraft equality defines them
			// and keeps the first-seen order. The seeds stay first because they were copied in
			// before the scan.
			upgradeAircraftList_nodups = new Vector<Aircraft>(new LinkedHashSet<Aircraft>(upgradeAircraftList_post));
			Iterator<Aircraft> acNDIt = upgradeAircraftList_nodups.iterator();
			while (acNDIt.hasNext()) {
				Aircraft acND = acNDIt.next();			
				// DEFINED marks aircraft in the group's upgrade list or equal to its current
				// upgrade. DIFFTYPE marks a type or attribute mismatch with the group's own
				// aircraft. An undefined aircraft with no mismatch gets STATUS_UNDEFINED.
				if (InUpgradeList(inMemDB, acND)) {		
					if (acND.GetType()==groupAc.GetType() && acND.GetAttributes()==groupAc.GetAttributes()) {
						up = new AirGroupUpgrade(theID, acND.GetID(), AirGroupUpgrade.STATUS_DEFINED);
					} else {
						up = new AirGroupUpgrade(theID, acND.GetID(), AirGroupUpgrade.STATUS_DEFINED | AirGroupUpgrade.STATUS_DIFFTYPE);	
					}
				} else { // NOT in upgrade list			
					if (acND.GetType()==groupAc.GetType() && acND.GetAttributes() == groupAc.GetAttributes()) {
						up = new AirGroupUpgrade(theID, acND.GetID(), AirGroupUpgrade.STATUS_UNDEFINED);
					} else {
						up = new AirGroupUpgrade(theID, acND.GetID(), AirGroupUpgrade.STATUS_DIFFTYPE);
					}			
				}
				returnList.add(up);
			}
		} else { //pdu off
			// With the PDU setting off, the list starts from the group's listed upgrades, in the
			// order they were loaded.
			Iterator<AirGroupUpgrade> upIt = upgradeList.iterator();
			while (upIt.hasNext()) {
				AirGroupUpgrade acUp = upIt.next();
				Aircraft upgradeAc = inMemDB.GetAircraft(acUp.GetNum());
				if (upgradeAc !=null) {
					upgradeAircraftList.addElement(upgradeAc);
				}
			}
			boolean upgrade = true;
			if (upgradeAircraftList.size() != 0) {
				// The walk is skipped when the last listed aircraft is already the current upgrade
				// or also appears earlier in the list. removeElement then drops that aircraft's
				// first occurrence.
				if (theUpgradeID == (upgradeAircraftList.lastElement()).GetID()
						|| upgradeAircraftList.indexOf(upgradeAircraftList.lastElement(), 0) < (upgradeAircraftList.size() - 1)) {
					upgradeAircraftList.removeElement(upgradeAircraftList.lastElement());  
					upgrade = false;
				} 
			}

			// Follows GetUpgrade links from the last listed aircraft, or from the current upgrade
			// when the list is empty. It stops at a zero link, an unresolved aircraft, or the
			// group's own aircraft. If the list is empty and the current upgrade A links to B,
			// which links to 0, the result is [B].
			if (upgrade) { 
				do { 
					Aircraft ac1;
					Aircraft aclast;

					if (upgradeAircraftList.size() == 0) {
						aclast = inMemDB.GetAircraft(theUpgradeID);
					} else {
						aclast = upgradeAircraftList.lastElement();
					}
					if (aclast != null && theAircraftID != aclast.GetID()) {
						if (aclast.GetUpgrade() != 0) {
							ac1 = inMemDB.GetAircraft(aclast.GetUpgrade());
							if (ac1 != null) {
								upgradeAircraftList.addElement(ac1);
							} else {
								upgrade = false;
							}
						} else {
							upgrade = false;
						}	
					} else {
						upgrade = false;
					}		
				} while (upgrade);
			}

			Iterator<Aircraft> acUpIt = upgradeAircraftList.iterator();
			while (acUpIt.hasNext()) {
				Aircraft acUp = acUpIt.next();
				up = new AirGroupUpgrade(theID, acUp.GetID(), AirGroupUpgrade.STATUS_DEFINED);
				returnList.add(up);    		
			}
		} //end pdu off
		return returnList;
	}

	/**
	 * Builds the same PDU-off chain as GetFullUpgradeList and renders it as HTML, one aircraft
	 * name per line.
	 */
	public String GetPDUOffUpgradeTip(InMemoryDB inMemDB) {
		Vector<Aircraft> upgradeAircraftList = null;
		Vector<AirGroupUpgrade> upgradeList = GetUpgradeList();

		String RetStr="<html>";
		RetStr+="PDU OFF" + "<br>";

		Aircraft ac1;
		Aircraft aclast;
		boolean upgrade = true;

		upgradeAircraftList = new Vector<Aircraft>();
		Iterator<AirGroupUpgrade> upIt = upgradeList.iterator();
		while (upIt.hasNext()) {
			AirGroupUpgrade acUp = upIt.next();
			Aircraft upgradeAc = inMemDB.GetAircraft(acUp.GetNum());
			if (upgradeAc !=null) {
				upgradeAircraftList.addElement(upgradeAc);
			}
		}	

		if (upgradeAircraftList.size() != 0) { 
			if (theUpgradeID == (upgradeAircraftList.lastElement()).GetID()
					|| upgradeAircraftList.indexOf(upgradeAircraftList.lastElement(), 0) < (upgradeAircraftList.size() - 1)) {
				upgradeAircraftList.removeElement(upgradeAircraftList.lastElement());    				
				upgrade = false;
			}
		}

		if (upgrade) {
			do {

				if (upgradeAircraftList.size() == 0) {
					aclast = inMemDB.GetAircraft(theUpgradeID);
				} else {
					aclast = upgradeAircraftList.lastElement();
				}
				if (aclast != null && theAircraftID != aclast.GetID()) {
					if (aclast.GetUpgrade() != 0) {
						ac1 = inMemDB.GetAircraft(aclast.GetUpgrade());
						if (ac1 != null) {
							upgradeAircraftList.addElement(ac1);
						} else {
							upgrade = false;
						}
					} else {
						upgrade = false;
					}	
				} else {
					upgrade = false;
				}		
			} while (upgrade);			
		}

		Iterator<Aircraft> acUpIt = upgradeAircraftList.iterator();
		while (acUpIt.hasNext()) {
			Aircraft acUp = acUpIt.next();		
			RetStr+="*"+acUp.GetName()+"<br>";  		
		}

		RetStr+="No further upgrades<br>";  	
		RetStr+="</ul><html>";
		return (RetStr);
	}

	/**
	 * Builds the same PDU-on candidate set as GetFullUpgradeList and renders it as HTML.
	 * Mismatched types are shown in bold, with each aircraft's available year and month.
	 */
	public String GetPDUOnUpgradeTip(InMemoryDB inMemDB) {
		Vector<Aircraft> upgradeAircraftList = null;
		Vector<Aircraft> upgradeAircraftList_post = null;
		Vector<AirGroupUpgrade> upgradeList = GetUpgradeList();
		Vector<Aircraft> upgradeAircraftList_nodups = null;
		String RetStr="<html>";

		RetStr+="PDU ON"+"<br>";
		Aircraft groupAc = inMemDB.GetAircraft(theAircraftID);
		if (upgradeAircraftList ==null && upgradeAircraftList_post == null) {
			upgradeAircraftList = new Vector<Aircraft>();
			upgradeAircraftList_post = new Vector<Aircraft>();
		} else {
			upgradeAircraftList.removeAllElements();
			upgradeAircraftList_post.removeAllElements();
		}
		Aircraft currentUp = inMemDB.GetAircraft(theUpgradeID);
	    if (currentUp != null) {
	    	upgradeAircraftList.addElement(currentUp);
	    }
	    Iterator<AirGroupUpgrade> upIt = upgradeList.iterator();
	    while (upIt.hasNext()) {
	    	AirGroupUpgrade acUp = upIt.next();
	    	Aircraft upgradeAc = inMemDB.GetAircraft(acUp.theNumber);
	    	if (upgradeAc !=null) {
	    		upgradeAircraftList.addElement(upgradeAc);
	    	}
	    }
	    Iterator<Aircraft> acCopyIt = upgradeAircraftList.iterator();
	    while (acCopyIt.hasNext()) {
	    	Aircraft acCopyUp = acCopyIt.next();
	    	if (acCopyUp != null) {
	    		upgradeAircraftList_post.add(acCopyUp);
	    	}
	    }
	    Iterator<Aircraft> acUpIt = upgradeAircraftList.iterator();
	    while (acUpIt.hasNext()) {
	    	Aircraft acUp = acUpIt.next();
			for (int acno = 0; acno < 2000; acno++) {
				Aircraft ac = inMemDB.GetAircraft(acno);
				if (ac !=null) {
					if (acUp.GetType()==Mappings.ACTYPE_LB) {
	    				if (acUp.GetNation()==ac.theNation && acUp.GetType()==ac.theType) {
	    					upgradeAircraftList_post.addElement(ac);
	    				} 
	    			} else { 
	    				if (acUp.GetNation()==ac.theNation && acUp.GetType()==ac.theType && acUp.GetAttributes()==ac.theAttributes) {
	    					upgradeAircraftList_post.addElement(ac);
	    				} 
	    			}
				}
			}
	    }
	    upgradeAircraftList_nodups = new Vector<Aircraft>(new LinkedHashSet<Aircraft>(upgradeAircraftList_post));
	    Iterator<Aircraft> acNDIt = upgradeAircraftList_nodups.iterator();
	    while (acNDIt.hasNext()) {
	    	Aircraft acND = acNDIt.next();
	    	if (InUpgradeList(inMemDB, acND)) {
	    		if (acND.GetType()==groupAc.GetType() && acND.GetAttributes() == groupAc.GetAttributes()) {
	    			RetStr+=acND.GetName()+" (defined) "+acND.GetAvailableYear()+"/"+acND.GetAvailableMonth()+"<br>";
	    		} else {
	    			RetStr+="<strong>"+acND.GetName()+"(defined)(diff Type)"+acND.GetAvailableYear()+"/"+acND.GetAvailableMonth()+"</strong><br>";
	    		}	
			} else { //NOT in upgrade list
	    		if (acND.GetType()==groupAc.GetType() && acND.GetAttributes() == groupAc.GetAttributes()) {
	    			RetStr+=acND.GetName()+" (undefined) "+acND.GetAvailableYear()+"/"+acND.GetAvailableMonth()+"<br>";
	    		} else {
	    			RetStr+="<strong>"+acND.GetName()+" (diff Type) "+ acND.GetAvailableYear()+"/"+acND.GetAvailableMonth()+"</strong><br>";
	    		}			
			}
		}

	    RetStr+="</html>";
		return(RetStr);
	}

	/**
	 * Reports whether the aircraft is listed as an upgrade or is the current upgrade. The
	 * current-upgrade test runs only inside the loop, so with an empty upgrade list the result is
	 * false.
	 */
	private boolean InUpgradeList(InMemoryDB inMemDB, Aircraft ac) {
		Vector<AirGroupUpgrade> upgradeList = GetUpgradeList();
		boolean upgrade = false;

		Iterator<AirGroupUpgrade> upIt = upgradeList.iterator();
		while (upIt.hasNext() && upgrade == false) {
			AirGroupUpgrade acUp = upIt.next();
			Aircraft upgradeAc = inMemDB.GetAircraft(acUp.GetNum());
			// Every listed upgrade number must resolve to an aircraft, or GetID on null throws.
			if (ac.GetID() == upgradeAc.GetID() || ac.GetID() == theUpgradeID) {
				upgrade = true;
			}
		}
		return upgrade;
	}

	/**
	 * Counts only pilots whose delay is exactly 1.
	 */
	public int GetPilotsDelay_One() {
		int delP1 = 0;

		Iterator<Pilots> pIt = thePilotList.iterator();
		while (pIt.hasNext()) {
			Pilots plt = pIt.next();
			if (plt.GetDelay() == 1) {
				delP1++;
			}
		}
		return delP1;
	}


	public String GetPilotSummary(boolean htmlformat) {
		int delP1 = 0;
		int miaP = 0;
		int kiaP = 0;
		int actP = 0;
		int wiaP = 0;
		int delP = 0;

		Iterator<Pilots> pIt = thePilotList.iterator();
		while (pIt.hasNext()) {
			Pilots plt = pIt.next();
			// Each pilot falls into one bucket. Delay is checked before fate, so a delayed pilot
			// is never counted as WIA, MIA or KIA.
			if (plt.GetDelay() == 1)  {
				delP1++;
			} else if (plt.GetDelay() > 1) {
				delP++;
			} else if (plt.GetFate() == Mappings.PILOT_ACTIVE) {
				actP++;
			} else if (plt.GetFate() == Mappings.PILOT_WIA) {
				wiaP++;
			} else if (plt.GetFate() == Mappings.PILOT_MIA) {
				miaP++;
			} else if (plt.GetFate() == Mappings.PILOT_KIA) {
				kiaP++;
			}
		}
		String retStr;
		if (htmlformat) {
			retStr = "<html>";
			// With nothing delayed or lost, only active and listed counts are shown. Pilots whose
			// fate matches none of the four constants still count as active through the
			// subtraction below.
			if (delP == 0 && delP1 == 0 && wiaP == 0 && miaP == 0 && kiaP == 0) {
				retStr += "Active: " + thePilotList.size() + " Listed:" + thePilotList.size();
			} else {
				retStr += "Active: " + (thePilotList.size()-(delP+delP1+wiaP+miaP+kiaP)) + " Listed:" + thePilotList.size();
				if (delP > 0 || delP1 > 0) {
					// The first number counts all delayed pilots, and the bracketed number counts
					// those with a one-day delay.
					retStr += "<br>Delayed (1 Day):" + (delP+delP1) + " (" + delP1 + ")" ;
				}
				if (wiaP > 0) {
					retStr += "<br>WIA:" + wiaP;
				}
				if (miaP > 0) {
					retStr += "<br>MIA:" + miaP;
				}
				if (kiaP > 0) {
					retStr += "<br>KIA:" + kiaP;
				}
			}
			retStr += "</html>";
		} else {
			retStr = "Active:" + (thePilotList.size()-(delP+delP1+wiaP+miaP+kiaP)) + 
				"   Delayed (1 Day):" + (delP+delP1)+ " (" + delP1 + ")" + 
			  "  WIA:" + wiaP +
			  "  MIA:"+ miaP +
			  "  KIA:" + kiaP;
		}
		return retStr;
	}

	/**
	 * Estimates supply from ready planes split by mission percentages. The group's aircraft must
	 * resolve, or the type lookup throws.
	 */
	public int GetSupplyUse(InMemoryDB inMemDB) {
		int val = 0;
		Aircraft ac = inMemDB.GetAircraft(theAircraftID);
		int type = ac.GetType();
		int max_load = ac.GetMaxLoad();

		// Calc planes in the offensive
		int percentO = 100-(theTrainPct+theRestPct+theNavalSearchPct+theASWSearchPct);
		int planesOffensive = (int)(theACReady*((float)percentO/(float)100));

		// Calc planes on patrol
		int percentP = 100-(theCAPPct+theLRCAPPct+theRestPct);
		int planesPatrol = (int)(theACReady*((float)percentP/(float)100));

		int mission = Mappings.AirMissionType(thePrimaryMission);
		// With mission 1 and the example above, a non-LB type gives 16 + 12/3 = 20. An LB with max
		// load 2000 gives 32 + 4 = 36. Mission 2 gives 16/3 = 5, and any other mission gives 0.
		if (mission == 1) {
			if (type == Mappings.ACTYPE_LB) {
				float valF = planesOffensive * ((float)max_load/(float)1000);
				val = (int)valF;
			} else {
				val = planesOffensive;
			}
			val = (int)(val + planesPatrol/3.0f);  // Always count 1/3 patrol supply use

		} else if (mission == 2) {
			float valF = planesOffensive/3.0f;
			val = (int)valF;
		} // else not used

		return val;
	}
	
	/**
	 * Writes the GetHistory entries as quoted CSV rows. IO failures are printed and not rethrown.
	 */
	public void ExportToCSV(File theFile, InMemoryDB inMemDB, Database db) {
        try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
            
            output.write("Group History for '"+GetGroupName()+"'"); output.newLine();
    	    output.write("Turn, Location, Ready, Repair, Reserve, Pilots, Experience, Kills"); output.newLine();
    	    
    	    Vector<AirGroup> devHistory = GetHistory(inMemDB, db);
    	    Iterator<AirGroup> devIt = devHistory.iterator();
        	
    	    while (devIt.hasNext()) {
    	    	AirGroup d = devIt.next();
    	    	
				output.write("\""+d.GetTurn()+"\","); 
				output.write("\""+d.GetLocation(inMemDB)+"\",");
				// Dividing by 10 removes the history scaling and marker digit, so a stored 231 is
				// written as 23.
				output.write("\""+(int)Math.floor(d.GetReady()/10)+"\",");
				output.write("\""+(int)Math.floor(d.GetRepairing()/10)+"\",");
				output.write("\""+(int)Math.floor(d.GetReserve()/10)+"\",");
				output.write("\""+(int)Math.floor(d.GetPilotsAvailable()/10)+"\",");
				output.write("\""+(int)Math.floor(d.GetExperience()/10)+"\",");
				output.write("\""+(int)Math.floor(d.GetKills()/10)+"\"");
				output.newLine();
    	    }
        	
            output.close();
        } catch (FileNotFoundException fnf) {
			System.out.println("ERROR: Cannot open CSV file.");
		} catch (IOException io) {
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}

	// Ordinals are stored in the Item column of AirGroupSmallDelta
	private enum DeltaTypes {
		/**
		 * Ordinals are persisted, so inserting or reordering constants would change the meaning of
		 * existing rows. New items belong at the end.
		 */
		ACTYPE, 
		ACREADY,
		ACREPAIR,
		ACRESERVE,
		PRI_MISS,
		SEC_MISS, 
		BASE,
		LEADER,
		HQ,
		TARGET,
		MORALE,
		EXP,
		PERCENT,
		ALT,
		RANGE,
		UPGRADE,
		AVAILABLE_PILOTS,
		KILLS,
		DELAY,
		REINFBASE,
		REINFAVAIL,
		NAVSEARCH,
		ASWSEARCH,
		NAVARCSTART,
		NAVARCEND,
		ASWARCSTART,
		ASWARCEND, 
		FATIGUE, 
		TARGETX, 
		TARGETY
	}
}
