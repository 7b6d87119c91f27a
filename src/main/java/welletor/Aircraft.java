/*
 * Holds one aircraft type's performance, availability and weapon data, and moves it in and out of
 * an SQL database through the project's Database wrapper. Base rows live in the Aircraft table and
 * weapons in AircraftWeapons. Research values that change over time go as (ID, Turn, Item, Value)
 * rows into AircraftSmallDelta. GetAircraft builds the full list from the database.
 * UpdateAircraftInDB compares a new state with the previous one and writes only what changed,
 * while GetResearchHistory replays the delta rows to rebuild one research value per turn.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class Aircraft {
	int theIndex;
	String theName;
	byte theNation;
	byte theType;
	int theBitmap;
	int theMaxAlt;
	int theMaxSpeed;
	int theCruiseSpeed;
	int theClimbRate;
	byte theManeuver;
	byte theArmor;
	byte theDurability;
	int theEndurance;
	int theMaxLoad;
	int theBuildRate;
	byte theAvailMonth;
	byte theAvailYear;
	/**
	 * The end date is stored as a month and a year, like the availability date, and shown by
	 * GetEnd as year/month.
	 */
	byte theEndMonth; //month it disappears from the list
	byte theEndYear;
	/**
	 * Index of the aircraft this one upgrades to; GetUpgrade reports 0 when this equals theIndex.
	 */
	int theUpgrade;
	byte theServiceRating;
	/**
	 * Bit flags from the ATTRIB_ constants below, read by GetAttributeString and Is4Engine.
	 */
	byte theAttributes;
	byte theManeuver10; 
	byte theManeuver15;
	byte theManeuver20;
	byte theManeuver31;
	byte theManeuver32;
	byte theNormalRange;
	byte theExtendedRange;
	byte theNormalDTRange;
	byte theExtendedDTRange;
	byte theMaxDTRange;
	int	theResearch;
	/**
	 * Turn used as the Turn column of every AircraftSmallDelta row this instance writes.
	 */
	int theTurn;
	
	/**
	 * Filled by SetGunValue or carried over in UpdateAircraftInDB; it has no column in
	 * CreateTable.
	 */
	int theGunValue; //not stored in the DB
	
	/**
	 * Created only by the full constructor and GetAircraft, so AddWeapon and InsertInTable need
	 * one of those to have built the object.
	 */
	Vector <AircraftWeapon> weaponList;
	
	/**
	 * Factor that turns statute miles into nautical miles for the derived max drop-tank range.
	 */
	final double mile_to_nm = 0.868976;
	//Attributes
	static int ATTRIB_HVYBOMB = 0x01;
	static int ATTRIB_MEDBOMB = 0x02;
	static int ATTRIB_ATKBOMB = 0x04;
	static int ATTRIB_CVCAPABLE = 0x08;
	static int ATTRIB_FLOAT = 0x10;
	static int ATTRIB_LTBOMB = 0x20;
	static int ATTRIB_AMPHIB = 0x40;
	/**
	 * 0x80 sets the sign bit of the byte field, but the byte is sign-extended in the & test, so
	 * the mask still gives 0x80 and the test is true.
	 */
	static int ATTRIB_DROP = 0x80;
	
	public Aircraft()
	{		
	}
	
	/**
	 * Copies every value as given, except that a zero rangeDTmax makes the constructor derive
	 * theMaxDTRange from cruise speed and endurance.
	 */
	public Aircraft(int index, String name, byte nation, byte acType, int acBitmap, int acMaxAlt, int acMaxSpeed, int acCruiseSpeed, int acClimbRate, byte acMan, byte acArmor, byte acDurability, int acEndurance, int acMaxLoad, int acBuildRate, byte acAvailMonth, byte acAvailYear, int acUpgrade, byte acServiceRating, byte acAttrib, byte man10, byte man15, byte man20, byte man31, byte man32, byte rangeNormal, byte rangeExtend, byte rangeDTnormal, byte rangeDTextend, byte rangeDTmax, byte acEndMonth, byte acEndYear, int research, int turn)
	{
		theIndex = index;
		theName = name;
		theNation = nation;
		theType = acType;
		theBitmap = acBitmap;
		theMaxAlt = acMaxAlt;
		theMaxSpeed = acMaxSpeed;
		theCruiseSpeed = acCruiseSpeed;
		theClimbRate = acClimbRate;
		theManeuver = acMan;
		theArmor = acArmor;
		theDurability = acDurability;
		
		theEndurance = acEndurance;
		theMaxLoad = acMaxLoad;
		theBuildRate = acBuildRate;
		theAvailMonth = acAvailMonth;
		theAvailYear = acAvailYear;
		theEndMonth = acEndMonth;
		theEndYear = acEndYear;
		theUpgrade = acUpgrade;
		theServiceRating = acServiceRating;
		theAttributes = acAttrib;
		
		theManeuver10 = man10;
		theManeuver15 = man15;
		theManeuver20 = man20;
		theManeuver31 = man31;
		theManeuver32 = man32;
		
		theNormalRange = rangeNormal;
		theExtendedRange = rangeExtend;
		theNormalDTRange = rangeDTnormal;
		theExtendedDTRange = rangeDTextend;
		
		theResearch = research;
		theTurn = turn;
		
		if (rangeDTmax == 0) //calculate it
		{
			// Endurance is in minutes, so dividing by 60f gives hours; for example, cruise 200 and
			// endurance 300 give 200 * 5 = 1000 miles.
			double maxMiles = theCruiseSpeed * (theEndurance/60f);
			// 1000 * 0.868976 = 868.976, rounded up to 869 nautical miles.
			double toNM = Math.ceil(maxMiles * mile_to_nm);
			// 869 / 40 = 21.725, rounded up to 22 steps of 40 nm.
			double rangeDtMax_temp = Math.ceil(toNM/40);
			// The cast to byte wraps any result above 127 into a negative value.
			theMaxDTRange = (byte) ((int) (rangeDtMax_temp));
		}
		else
		{
			theMaxDTRange = rangeDTmax;
		}
		
		weaponList = new Vector<AircraftWeapon>();
	}
	
	//Create for SELECT
	public Aircraft(int index, int turn)
	{
		// Only the ID and turn are set here and the weapon list is left unset; GetResearchHistory
		// uses these objects just to hold per-turn research.
		theIndex = index;
		theTurn = turn;
	}
	
	public void AddWeapon(int weaponIndex, int weaponID, int weaponNum, int weaponFace)
	{
		// The new weapon takes this aircraft's theIndex as its owner ID.
		weaponList.add(new AircraftWeapon (theIndex, weaponIndex, weaponID, weaponNum, weaponFace));
	}
	
	public void SetGunValue (int gv)
	{
		theGunValue = gv;
	}
	
	/**
	 * The delta table's key (ID, Turn, Item) allows only one value of each delta kind per aircraft
	 * per turn.
	 */
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE Aircraft (";
		cStr+= " ID SMALLINT NOT NULL, Name VARCHAR(25), Nation TINYINT, Type TINYINT,";
		cStr+= " Bitmap SMALLINT, MaxAlt INTEGER, MaxSpeed SMALLINT,";
		cStr+= " CruiseSpeed SMALLINT, ClimbRate SMALLINT, Maneuver TINYINT, Armor TINYINT,";
		cStr+= " Durability TINYINT, Endurance SMALLINT, MaxLoad INTEGER, BuildRate SMALLINT,";
		cStr+= " AvailMonth TINYINT, AvailYear TINYINT, UpgradeTo SMALLINT,";
		cStr+= " ServiceRating TINYINT, Attributes TINYINT, Maneuver10 TINYINT,";
		cStr+= " Maneuver15 TINYINT, Maneuver20 TINYINT, Maneuver31 TINYINT,";
		cStr+= " Maneuver32 TINYINT, NormalRange TINYINT, ExtendedRange TINYINT,";
		cStr+= " NormalDTRange TINYINT, ExtendedDTRange TINYINT, MaxDTRange TINYINT,";
		cStr+= " EndMonth TINYINT, EndYear TINYINT,";
		cStr+= " PRIMARY KEY (ID) );";
		
		theDB.CreateTable(cStr);
		
		String cStr2 = "CREATE CACHED TABLE AircraftSmallDelta (";
		cStr2+= " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";	
		cStr2+= " PRIMARY KEY (ID, Turn, Item) );";
		
		theDB.CreateTable(cStr2);
	}
	
	/**
	 * Reads every Aircraft row into a new object, then attaches weapon rows to their aircraft with
	 * a linear search. MaxDTRange is read as stored, so nothing is recalculated, and research is
	 * not loaded here.
	 */
	public Vector <Aircraft> GetAircraft(Database theDB)
	{
		Vector <Aircraft> acList = new Vector <Aircraft>();
		
		theDB.Query ("SELECT * FROM Aircraft;");
		
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next())
			{
				Aircraft ac = new Aircraft();
				ac.theIndex = crs.getInt("ID");
				ac.theName = crs.getString("Name");
				ac.theNation = crs.getByte("Nation");
				ac.theType = crs.getByte("Type");
				ac.theBitmap = crs.getInt("Bitmap");
				ac.theMaxAlt = crs.getInt("MaxAlt");
				ac.theMaxSpeed = crs.getInt("MaxSpeed");
				ac.theCruiseSpeed = crs.getInt("CruiseSpeed");
				ac.theClimbRate = crs.getInt("ClimbRate");
				ac.theManeuver = crs.getByte("Maneuver");
				ac.theArmor = crs.getByte("Armor");
				ac.theDurability = crs.getByte("Durability");
				
				ac.theEndurance = crs.getInt("Endurance");
				ac.theMaxLoad = crs.getInt("MaxLoad");
				ac.theBuildRate = crs.getInt("BuildRate");
				ac.theAvailMonth = crs.getByte("AvailMonth");
				ac.theAvailYear = crs.getByte("AvailYear");
				ac.theEndMonth = crs.getByte("EndMonth");
				ac.theEndYear = crs.getByte("EndYear");
				ac.theUpgrade = crs.getInt("UpgradeTo");
				ac.theServiceRating = crs.getByte("ServiceRating");
				ac.theAttributes = crs.getByte("Attributes");
				
				ac.theManeuver10 = crs.getByte("Maneuver10");
				ac.theManeuver15 = crs.getByte("Maneuver15");
				ac.theManeuver20 = crs.getByte("Maneuver20");
				ac.theManeuver31 = crs.getByte("Maneuver31");
				ac.theManeuver32 = crs.getByte("Maneuver32");
				
				ac.theNormalRange = crs.getByte("NormalRange");
				ac.theExtendedRange = crs.getByte("ExtendedRange");
				ac.theNormalDTRange = crs.getByte("NormalDTRange");
				ac.theExtendedDTRange = crs.getByte("ExtendedDTRange");
				ac.theMaxDTRange = crs.getByte("MaxDTRange");
				
				// Each loaded aircraft needs its own empty list before the weapon pass adds to it.
				ac.weaponList = new Vector<AircraftWeapon>();
				
				acList.add(ac);
			}		
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println ("GetAircraft Error code = " + e.getErrorCode());
		}	
		
		// Ordering by AircraftID keeps each aircraft's weapons together, so the list is searched
		// once per aircraft. WeaponIndex ordering keeps each weaponList in slot order.
		theDB.Query ("SELECT * FROM AircraftWeapons ORDER BY AircraftID, WeaponIndex;");
		
		// The early return keeps elementAt(0) from throwing when the Aircraft table is empty.
		if (acList.isEmpty()) return acList;
		// lastMatch starts as the first aircraft's ID with i = 0, so weapons of the first aircraft
		// need no search.
		int lastMatch = acList.elementAt(0).theIndex, i=0;
		
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next())
			{
				int acID = crs.getInt("AircraftID");
				int acwIndex = crs.getInt("WeaponIndex");
				int acWeapNum = crs.getInt("WeaponID");
				int acNum = crs.getInt("WeaponNum");
				int acFacing = crs.getInt("WeaponFace");
				
				AircraftWeapon acw = new AircraftWeapon(acID, acwIndex, acWeapNum, acNum, acFacing);
				
				if (acID != lastMatch)
				{
					i = 0;
					while (i < acList.size() && acList.elementAt(i).theIndex != acID) i++;
					lastMatch = acID;
				}
				
				if (i < acList.size()) acList.elementAt(i).weaponList.add(acw);
			}	
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println ("GetAircraft(Weapons) Error code = " + e.getErrorCode());
		}
		
		return acList;
	}
	
	/**
	 * Builds the VALUES list in the exact column order of CreateTable, with EndMonth and EndYear
	 * last. The result reports only weapon insert failures, since the Aircraft and delta inserts
	 * give no status here.
	 */
	public boolean InsertInTable(Database theDB)
	{
		boolean retVal = true;
		// Doubling single quotes keeps a name such as O'Brien from closing the SQL string literal.
		String convName = theName.replace("'", "''");
		
		String iStr = theIndex+",'"+convName+"',"+theNation+","+theType+","+theBitmap+","+theMaxAlt+",";
		iStr+= theMaxSpeed+","+theCruiseSpeed+","+theClimbRate+","+theManeuver+","+theArmor+",";
		iStr+= theDurability+","+theEndurance+","+theMaxLoad+","+theBuildRate+",";
		iStr+= theAvailMonth+","+theAvailYear+","+theUpgrade+","+theServiceRating+",";
		iStr+= theAttributes+","+theManeuver10+","+theManeuver15+","+theManeuver20+",";
		iStr+= theManeuver31+","+theManeuver32+","+theNormalRange+","+theExtendedRange+",";
		iStr+= theNormalDTRange+","+theExtendedDTRange+","+theMaxDTRange+","+theEndMonth+",";
		iStr+= theEndYear;

		theDB.InsertRow("Aircraft", iStr);
		
		boolean insideRetVal = true;
		for (int i=0; i<weaponList.size(); i++)
		{
			insideRetVal = weaponList.elementAt(i).InsertInTable(theDB);
			if (insideRetVal == false) retVal = false; 
		}
		
		// Only aircraft with an index of at least 600 get a starting research delta, written at
		// theTurn.
		if (theIndex >= 600) InsertSmallDelta(theDB, DeltaTypes.RESEARCH.ordinal(), theResearch);
		
		return retVal;
	}
	
	/**
	 * The stored Item value is the ordinal, so reordering or inserting constants would change the
	 * meaning of rows already in the database.
	 */
	private enum DeltaTypes
	{
		RESEARCH;
	}
	
	//Common method for all the 'deltas' that involve single values
	private void InsertSmallDelta(Database theDB, int theType, int theValue)
	{
		String deltaString = theIndex+","+theTurn+","+theType+","+theValue;
		theDB.InsertRow("AircraftSmallDelta", deltaString);
	}

		
	
	/**
	 * The theTurn parameter hides the field. The alert uses the parameter, but InsertSmallDelta
	 * writes the field theTurn of this object.
	 */
	public void UpdateAircraftInDB(Database theDB, Aircraft oldAircraft, InMemoryDB inMemDB, int theTurn)
	{
		//Carry the gun value over from the previous state
		this.theGunValue = oldAircraft.theGunValue;
		
		// Aircraft of nations not on the game side skip the database writes and the alert.
		if (!inMemDB.GetProperties().IsNationOnGameSide(theNation)) return;
		
		if ((theAvailYear != oldAircraft.theAvailYear) || (theAvailMonth != oldAircraft.theAvailMonth))
		{
			String updateStr = "AvailYear="+theAvailYear+" WHERE ID="+theIndex;
			theDB.UpdateRowInTable("Aircraft", updateStr);
			
			updateStr = "AvailMonth="+theAvailMonth+" WHERE ID="+theIndex;
			theDB.UpdateRowInTable("Aircraft", updateStr);
			
			// The alert value packs the new date as year*100 + month, so year 43 and month 6 give
			// 4306.
			Alert al = new Alert(theTurn, Alert.OBJTYPE_AIRCRAFT, theIndex, Alert.TYPE_AIRCRAFT_ACEL, theAvailYear*100 + theAvailMonth);
			al.InsertInTable(theDB);
			inMemDB.AddAlertToList(al);
		}
		
		if (theResearch != oldAircraft.theResearch)
		{
			InsertSmallDelta(theDB, DeltaTypes.RESEARCH.ordinal(), theResearch);
		}
	}
	
	/**
	 * Returns one Aircraft per entry of the turn list, in that list's order, each holding the
	 * research value in force on that turn. The turn list must be non-empty, or histIt.next()
	 * throws. It must also be in ascending turn order for the forward walk to line up with the
	 * ORDER BY Turn rows.
	 */
	public Vector <Aircraft> GetResearchHistory (InMemoryDB inMemDB, Database db)
	{
		Vector <Aircraft> history = new Vector<Aircraft>();
		Vector <TurnInfo> turnList = inMemDB.GetTurnList();
				
		Iterator <TurnInfo> turnIt = turnList.iterator();
		int minTurn = 9999;
		
		while (turnIt.hasNext())
		{
			TurnInfo aTurn = turnIt.next();
			int turn = aTurn.GetTurn();
			
			Aircraft anAircraft = new Aircraft(theIndex, turn);		
			
			history.addElement(anAircraft);
		}
		
		Iterator <Aircraft> histIt = history.iterator();
		Aircraft anAircraft = histIt.next();
		// Delta rows earlier than the first listed turn are applied to the first entry.
		Aircraft prevAircraft = anAircraft;
					
		String qStr = "SELECT * FROM AircraftSmallDelta WHERE ID = "+theIndex+" ORDER BY Turn;";
		db.Query(qStr);
		
		try {
			CachedRowSetImpl crs = db.GetRowSet();
			while (crs.next())
			{
				int t = crs.getInt("Turn");
				if (t < minTurn) minTurn = t;
				
				//Only deal with iterator jumps on turn changes
				if (anAircraft.theTurn < t)
				{
					do
					{
						if (histIt.hasNext())
						{
							prevAircraft = anAircraft;
							anAircraft = histIt.next();
							
							//Carry the previous turn's state forward
							anAircraft.theResearch = prevAircraft.theResearch;
						}
						else
							break;							
					}
					while (anAircraft.theTurn < t);
				}
				
				int deltaVal = crs.getByte("Item");
				// An Item outside the enum's ordinals makes values()[deltaVal] throw
				// ArrayIndexOutOfBoundsException, which the SQLException handler does not catch.
				DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
				
				//Now make the changes for this turn to the current state
				switch (theDelta)
				{
					case RESEARCH:
						anAircraft.theResearch = crs.getInt("Value"); break;						
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println ("GetResearchHistory Error code = " + e.getErrorCode());
		}
		
		// Entries after the last delta's turn copy the value reached here, because prevAircraft is
		// not advanced in the loop below.
		prevAircraft = anAircraft;
		//Need to finish propogating forward values for any remaining items
		while (histIt.hasNext())
		{
			anAircraft = histIt.next();						
			anAircraft.theResearch = prevAircraft.theResearch;
			
		}
		return history;
	}
	
	/**
	 * Takes only the single newest delta row for this aircraft. If there is none, the field is
	 * left unchanged and returned as it was.
	 */
	public int GetResearch (Database theDB)
	{
		String qStr = "SELECT * FROM AircraftSmallDelta WHERE ID = "+theIndex+" ORDER BY Turn DESC LIMIT 1;";
		theDB.Query(qStr);
		
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next())
			{		
				int deltaVal = crs.getByte("Item");
				DeltaTypes theDelta = DeltaTypes.values()[deltaVal];
				
				switch (theDelta)
				{
					case RESEARCH:
						theResearch = crs.getInt("Value"); break;
				}
			}			
		}
		catch (SQLException e) {
			e.printStackTrace();
			System.out.println ("GetresearchDelta Error code = " + e.getErrorCode());
		}
		return theResearch;
	}
	
	public int GetID () {return theIndex;}
	public String GetName () {return theName; }
	public int GetType() {return theType;}
	public String GetTypeString() {return Mappings.AircraftTypeString(theType);}
	public String GetShortTypeString() {return Mappings.AircraftTypeStringSmall(theType);}
	public int GetNation() {return theNation;}
	public String GetNationString() {return Mappings.NationalityString(theNation);}
	public int GetBitmap() {return theBitmap;}
	public int GetMaxSpeed() {return theMaxSpeed;}
	public int GetCruiseSpeed() {return theCruiseSpeed;}
	public int GetMaxAlt() {return theMaxAlt;}
	public int GetClimbRate() {return theClimbRate;}
	public int GetManuever() {return theManeuver;}
	public int GetDurability() {return theDurability;}
	public int GetArmor() {return theArmor;}
	
	public int GetEndurance() {return theEndurance;}
	public int GetMaxLoad() {return theMaxLoad;}
	public int GetBuildRate() {return theBuildRate;}
	public String GetAvailable() {return theAvailYear+"/"+theAvailMonth;}
	public int GetAvailableYear() {return theAvailYear;}
	public int GetAvailableMonth() {return theAvailMonth;}
	public String GetEnd() {return theEndYear+"/"+theEndMonth;}
	public int GetEndYear() {return theEndYear;}
	public int GetEndMonth() {return theEndMonth;}
	/**
	 * An aircraft that names itself as its upgrade reports 0, meaning no upgrade.
	 */
	public int GetUpgrade() {if (theUpgrade == theIndex) return 0; else return theUpgrade;}
	public byte GetServiceRating() {return theServiceRating;}
	public String GetServiceRatingString() {return Mappings.ServiceRatingString(theServiceRating);}
	public byte GetAttributes() {return theAttributes;}
	public byte GetManeuver10() {return theManeuver10;}
	public byte GetManeuver15() {return theManeuver15;}
	public byte GetManeuver20() {return theManeuver20;}
	public byte GetManeuver31() {return theManeuver31;}
	public byte GetManeuver32() {return theManeuver32;}
	public byte GetNormalRange() {return theNormalRange;}
	public byte GetExtendedRange() {return theExtendedRange;}
	public byte GetNormalDTRange() {return theNormalDTRange;}
	public byte GetExtendedDTRange() {return theExtendedDTRange;}
	public byte GetMaxDTRange() {return theMaxDTRange;}
	
	public int GetGunValue() {return theGunValue;}
	public Vector <AircraftWeapon> GetWeaponList () {return weaponList;}
	
	/**
	 * At most one bomber class is named, chosen in the order heavy, medium, light, then attack;
	 * the other flags are added after it with commas. For example, 0x0A gives "Medium bomb, CV
	 * capable". The DROP flag is never shown.
	 */
	public String GetAttributeString()
	{
		String retStr = "";
		if ((theAttributes & ATTRIB_HVYBOMB) > 0) retStr+="Heavy bomb";
		else if ((theAttributes & ATTRIB_MEDBOMB) > 0) retStr+="Medium bomb";
		else if ((theAttributes & ATTRIB_LTBOMB) > 0) retStr+="Light bomb";
		else if ((theAttributes & ATTRIB_ATKBOMB) > 0) retStr+="Attack bomb";
		
		if ((theAttributes & ATTRIB_CVCAPABLE) > 0)
		{
			if (retStr.length() > 0) retStr+=", ";
			retStr+="CV capable";
		}
		if ((theAttributes & ATTRIB_FLOAT) > 0)
		{
			if (retStr.length() > 0) retStr+=", ";
			retStr+="Float";
		}
		if ((theAttributes & ATTRIB_AMPHIB) > 0)
		{
			if (retStr.length() > 0) retStr+=", ";
			retStr+="Amphib";
		}
		return retStr;
	}
	
	/**
	 * True only when the heavy-bomber bit is set; no other flag counts.
	 */
	boolean Is4Engine()
	{
		if ((theAttributes & ATTRIB_HVYBOMB) > 0 ) return true;
		return false;
	}
}
