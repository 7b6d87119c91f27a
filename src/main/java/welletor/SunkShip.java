/*
 * Holds the record of one lost ship: its ID, class, nation, where and by what it sank, a packed
 * date and a note. Records are written to and loaded from the SunkShips table. RemoveFromTable
 * deletes that row and the ship's sunk alerts, but first files ID, name and class in
 * SaveSunkShips, which GetSavedSunkShips reads back. The display methods resolve class, base and
 * device IDs through InMemoryDB and fall back to built-in text when a lookup returns null. GetVP
 * derives a point value from the class statistics.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class SunkShip
{
	int theID;
	int theClass;
	int theNation;
	int theSunkX;
	int theSunkY;
	int theSunkBase;
	int theSunkDevice;
	int theSunkTurn;
	int theScuttled;
	int theSunkDate;
	/**
	 * This field and the next are never stored in or read from either table, so loaded records
	 * hold 0 until their setters run.
	 */
	int theFOWShip; // local only, not in DB
	int theLoadedUnit; // local only
	String theName;
	String theNote;
	
	public SunkShip()
	{
		// DO NOTHING
	}
	
	/**
	 * Sets every stored column except the sunk turn, which starts at 0; date uses the packed form
	 * that GetSunkDate decodes.
	 */
	public SunkShip(int id, int shipclass, int nation, int sunkx, int sunky, int sunkbase,
			int sunkdev, int scuttled, int date, String name, String note)
	{
		theID = id;
		theClass = shipclass;
		theNation = nation;
		theSunkX = sunkx;
		theSunkY = sunky;
		theSunkBase = sunkbase;
		theSunkDevice = sunkdev;
		theScuttled = scuttled;
		theSunkTurn = 0;
		theName = name;
		theNote = note;
		theSunkDate = date;
	}
	
	/**
	 * The SunkShips columns match the names GetSunkShips reads, and their order matches the value
	 * list InsertInTable builds; SaveSunkShips keeps only ID, name and class.
	 */
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE SunkShips (";
		cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26), Nation TINYINT,";
		cStr += " SunkX SMALLINT, SunkY SMALLINT, SunkBase SMALLINT,";
		cStr += " SunkDevice SMALLINT, Scuttled TINYINT, SunkTurn SMALLINT,";
		cStr += " Class SMALLINT, Note VARCHAR(40), SunkDate INTEGER,";
		cStr += " PRIMARY KEY (ID) );";
	
		theDB.CreateTable(cStr);
		
		String cStr2 = "CREATE CACHED TABLE SaveSunkShips (";
		cStr2 += " ID SMALLINT NOT NULL, Name VARCHAR(26), Class SMALLINT,";
		cStr2 += " PRIMARY KEY (ID) );";
	
		theDB.CreateTable(cStr2);
	}
	
	public Vector<SunkShip> GetSunkShips(Database theDB)
	{
		Vector<SunkShip> sunkShipList = new Vector<SunkShip>();

		// The result is read back through GetRowSet, so no other query may run between these two
		// calls.
		theDB.Query("SELECT * FROM SunkShips;");
		
    	try
    	{
    		CachedRowSetImpl crs = theDB.GetRowSet();
        
    		while(crs.next())
    		{
    			SunkShip ss = new SunkShip();
    			ss.theID = crs.getInt("ID");
    			ss.theName = crs.getString("Name");
    			// Nation and Scuttled are TINYINT columns, read as bytes and widened to int.
    			ss.theNation = crs.getByte("Nation");
    			
    			ss.theSunkX = crs.getInt("SunkX");
    			ss.theSunkY = crs.getInt("SunkY");
    			ss.theSunkBase = crs.getInt("SunkBase");
    			ss.theSunkDevice = crs.getInt("SunkDevice");
    			ss.theScuttled = crs.getByte("Scuttled");
    			ss.theSunkTurn = crs.getInt("SunkTurn");
    			ss.theClass = crs.getInt("Class");
    			ss.theNote = crs.getString("Note");
    			ss.theSunkDate = crs.getInt("SunkDate");
    			
    			sunkShipList.add(ss);
        	}   		
    	}
    	catch (SQLException e)
    	{
    		// On an SQL error the rows already read are still returned.
    		e.printStackTrace();
    		System.out.println("GetSunkShips Error code = " + e.getErrorCode());
    	}
		
		return sunkShipList;
	}
	
	public Vector<SunkShip> GetSavedSunkShips(Database theDB)
	{
		Vector<SunkShip> sunkShipList = new Vector<SunkShip>();
		
		theDB.Query("SELECT * FROM SaveSunkShips;");
		
		try
    	{
			CachedRowSetImpl crs = theDB.GetRowSet();
        
			while(crs.next())
			{
				// Only ID, name and class are filled; other fields keep 0 or null, so GetNote
				// returns null for these records.
				SunkShip ss = new SunkShip();
				ss.theID = crs.getInt("ID");
				ss.theName = crs.getString("Name");
    			ss.theClass = crs.getInt("Class");
    			
    			sunkShipList.add(ss);
			}
    	}
		catch (SQLException e)
    	{
			e.printStackTrace();
    		System.out.println("GetSaveSunkShips Error code = " + e.getErrorCode());
    	}
		
		return sunkShipList;
	}
	
	public boolean InsertInTable(Database theDB)
	{
		// Doubling single quotes keeps them literal inside the quoted SQL text, so O'Hara becomes
		// O''Hara; name and note must be non-null or replace throws.
		String convName = theName.replace("'", "''");
		String convNote = theNote.replace("'", "''");
		
		// The values follow the column order declared in CreateTable, with the two strings quoted
		// and numbers bare.
		String iStr = theID + ",'" + convName + "'," + theNation + ","
				+ theSunkX + "," + theSunkY + "," + theSunkBase + ","
				+ theSunkDevice + "," + theScuttled + "," + theSunkTurn + ","
				+ theClass + ",'" + convNote + "'," + theSunkDate;
		
		theDB.InsertRow("SunkShips", iStr);
		
		return true;
	}
	
	public boolean RemoveFromTable(Database theDB, InMemoryDB inMemDB)
	{
		String dStr = "WHERE ID=" + theID;
		theDB.RemoveRowFromTable("SunkShips", dStr);
		
		// Removes only this ship's ship-sunk alerts.
		dStr = "WHERE ObjectType=" + Alert.OBJTYPE_SHIP
				+ " AND Type=" + Alert.TYPE_SHIP_ENSUNK
				+ " AND ObjectId=" + theID;
		theDB.RemoveRowFromTable("Alerts", dStr);
		
		// If the count query fails, this stays 0 and a save row is still inserted.
		int rowsInTable = 0;
				
		theDB.Query("SELECT COUNT(*) FROM SaveSunkShips WHERE ID=" + theID + ";");
		try
    	{
    		CachedRowSetImpl crs = theDB.GetRowSet();
    		crs.next();
    		rowsInTable = crs.getInt(1);
    	}
		catch (SQLException e)
    	{
    		e.printStackTrace();
    		System.out.println("SunkShips.RemoveFromTable Error code = " + e.getErrorCode());
    	}
			
		// The count check keeps one SaveSunkShips row per ID when the same ship is removed more
		// than once.
		if(rowsInTable == 0)
		{
			String convName = theName.replace("'", "''");
			String iStr = theID + ",'" + convName + "',"
					+ theClass;
			theDB.InsertRow("SaveSunkShips", iStr);
		}
		
		return true;
	}

	public void SetNote(String note, Database theDB)
	{
		theNote = note;
		// Cuts the note to 40 characters, the Note column width, before escaping; with a null
		// database only the field changes.
		if(theNote.length() > 40)
		{
			theNote = theNote.substring(0, 40);
		}

		String convNote = theNote.replace("'", "''");
		
		if(theDB != null)
		{
			String updateStr = "Note='" + convNote + "'"
					+ " WHERE ID=" + theID;
			theDB.UpdateRowInTable("SunkShips", updateStr);
		}
	}
	
	public void SetFOWShip(int shipID)
	{
		theFOWShip = shipID;
	}
	
	public void SetSunkDate(int d)
	{
		theSunkDate = d;
	}
	
	public void SetSunkLocation(int x, int y, int b)
	{
		theSunkX = x;
		theSunkY = y;
		theSunkBase = b;
	}
	
	public void SetLoadedUnit(int u)
	{
		theLoadedUnit = u;
	}
	
	public void UpdateInfo(SunkShip ss)
	{
		// Copies only the note from the other record; every other field is left as it is.
		theNote = ss.theNote;
	}

	public int GetID()
	{
		return theID;
	}

	public String GetFullName(InMemoryDB inMemDB)
	{
		ShipClass sc = inMemDB.GetShipClass(theClass);
		if(sc != null)
		{
			return sc.GetTypeString() + " " + theName;
		}
		else
		{
			return "<Unknown class> " + theName;
		}
	}
	
	public int GetClassID()
	{
		return theClass;
	}
	
	public ShipClass GetClass(InMemoryDB inMemDB)
	{
		return inMemDB.GetShipClass(theClass);
	}
	
	public int GetNation()
	{
		return theNation;
	}
	
	public int GetSide()
	{
		// Only the two Japanese nationalities map to the Japanese side; any other value, unknown
		// ones included, counts as Allied.
		if(theNation == Mappings.NATIONALITY_IJARMY
				|| theNation == Mappings.NATIONALITY_IJNAVY)
		{
			return Mappings.SIDE_JAPAN;
		}
		else
		{
			return Mappings.SIDE_ALLIES;
		}
	}
	
	public String GetNationString()
	{
		return Mappings.NationalityString(theNation);
	}
	
	public int GetTurn()
	{
		return theSunkTurn;
	}
	
	public int GetSunkDateRaw()
	{
		return theSunkDate;
	}
	
	public String GetSunkDate()
	{
		// The date is packed as month*10000 + day*100 + two-digit year: 121541 gives month 12, day
		// (121541-120000)/100 = 15, year 41, shown as "12/15/41" without zero padding.
		int month = theSunkDate / 10000;
		int day = (theSunkDate - (month * 10000)) / 100;
		int year = theSunkDate % 100;
		
		return month + "/" + day + "/" + year;
	}
	
	public String GetLocation(InMemoryDB inMemDB)
	{
		String s = "";
		
		Base b = inMemDB.GetBase(theSunkBase);
		String baseName;
		if(b != null)
		{
			baseName = b.GetName();
		}
		else
		{
			baseName = "Unknown base " + theSunkBase;
		}
		
		// An X of 0 means the ship sank at the base itself, so no coordinates are shown.
		if(theSunkX == 0)
		{
			s = baseName;
		}
		else
		{
			s = theSunkX + "," + theSunkY + " near " + baseName;
		}
		
		return s;
	}
	
	public int GetSunkX()
	{
		return theSunkX;
	}
	
	public int GetSunkY()
	{
		return theSunkY;
	}
	
	public int GetSunkBase()
	{
		return theSunkBase;
	}
	
	public String GetDevice(InMemoryDB inMemDB)
	{
		String s = "";
		
		Device d = inMemDB.GetDevice(theSunkDevice);
		if(d != null)
		{
			s = d.GetName();
		}
		else
		{
			// Device IDs missing from the in-memory list get their text from
			// Device.GetSinkingDevice.
			s = Device.GetSinkingDevice(theSunkDevice);
		}
		
		return s;
	}
	
	public String GetSunkInfo(InMemoryDB inMemDB)
	{
		String s = "";
		Device d = inMemDB.GetDevice(theSunkDevice);
		Base b = inMemDB.GetBase(theSunkBase);
		String baseName;
		if(b != null)
		{
			baseName = b.GetName();
		}
		else
		{
			baseName = "Unknown base " + theSunkBase;
		}
		
		if(d != null)
		{
			s = "Sunk by " + d.GetName();
		} else {
			// When no device matches, codes 2000 to 2012 name non-combat losses here; any other
			// code is reported by its number.
			if(theSunkDevice == 2000) {
				s = "Destroyed while building";
			} else if(theSunkDevice == 2001) {
				s = "Cancelled";
			} else if(theSunkDevice == 2002) {
				s = "Written off";
			} else if(theSunkDevice == 2003) {
				s = "Internal explosion";
			} else if(theSunkDevice == 2004) {
				s = "Grounding";
			} else if(theSunkDevice == 2005) {
				s = "Foundered";
			} else if(theSunkDevice == 2006) {
				s = "Marine casualty";
			} else if(theSunkDevice == 2007) {
				s = "Abandoned";
			} else if(theSunkDevice == 2008) {
				s = "Accident";
			} else if(theSunkDevice == 2009) {
				s = "Operational casualty";
			} else if(theSunkDevice == 2010) {
				s = "Hit obstruction";
			} else if(theSunkDevice == 2011) {
				s = "Collision";
			} else if(theSunkDevice == 2012) {
				s = "Kamikaze";
			} else {
				s = "Sunk by unknown device " + theSunkDevice;
			}
		}
		
		if(theSunkX == 0)
		{
			s += " at " + baseName;
		}
		else
		{
			s += " at " + theSunkX + "," + theSunkY + " near " + baseName;
		}
		
		return s;
	}
	
	public boolean GetScuttled()
	{
		// Only the value 1 counts as scuttled.
		if(theScuttled == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public int GetVP(InMemoryDB inMemDB)
	{
		ShipClass sc = inMemDB.GetShipClass(theClass);
		
		// Allow for an unknown class.
		
		if(sc == null)
		{
			// A class ID with no ShipClass scores 0 points.
			return 0;
		}
		
		int vp = 0;
		
		int scType = sc.GetType();
		int scDur = sc.GetDurability();
		int scCap = sc.GetCapacity();
		int trpCap = sc.GetTroopCapacity();
		int crgCap = sc.GetCargoCapacity();
		int liqCap = sc.GetLiquidCapacity();
		
		if(scType == Mappings.CLSTYPE_CV || scType == Mappings.CLSTYPE_CVL)
		{
			// A carrier with durability 50 and capacity 80 scores 50 + 3*80 = 290.
			vp = scDur + (3 * scCap);
		}
		else if(scType == Mappings.CLSTYPE_CVE)
		{
			vp = scDur + (2 * scCap);
		}
		else if(scType == Mappings.CLSTYPE_CS)
		{
			vp = scDur + scCap;
		}
		else if(scType == Mappings.CLSTYPE_BB || scType == Mappings.CLSTYPE_BC)
		{
			// Durability 50 gives ceil(50*1.42) = 71.
			vp = (int)Math.ceil(scDur * 1.42);
		}
		else if(scType == Mappings.CLSTYPE_SS
				|| scType == Mappings.CLSTYPE_SSX
				|| scType == Mappings.CLSTYPE_SST)
		{
			// Integer division drops the remainder: durability 8 gives 2.
			vp = scDur / 3;
		}
		else if(scType == Mappings.CLSTYPE_AO
				|| scType == Mappings.CLSTYPE_TK)
		{
			// An oiler with durability 30, liquid 12000 and cargo 500 scores ceil(15.0) +
			// ceil(12.5) = 15 + 13 = 28.
			vp = (int)Math.ceil(scDur * 0.5) + (int)Math.ceil((liqCap + crgCap) * 0.001);
		}
		else if(scType == Mappings.CLSTYPE_CM
				|| scType == Mappings.CLSTYPE_xAP)
		{
			vp = (int)Math.round(scDur * 0.5) + (int)Math.ceil((trpCap + crgCap) * 0.001);
		}
		else if(scType == Mappings.CLSTYPE_AS
				|| scType == Mappings.CLSTYPE_AG
				|| scType == Mappings.CLSTYPE_PB
				|| scType == Mappings.CLSTYPE_AMC
				|| scType == Mappings.CLSTYPE_AD
				|| scType == Mappings.CLSTYPE_LSD
				|| scType == Mappings.CLSTYPE_AKE
				|| scType == Mappings.CLSTYPE_AKL)
		{
			vp = scDur + (int)Math.ceil((trpCap + crgCap) * 0.001);
		}
		else if(scType == Mappings.CLSTYPE_AK
				|| scType == Mappings.CLSTYPE_xAK)
		{
			// Durability 20 with cargo 5000 gives 20/3 = 6 plus round(5.0) = 5, so 11.
			vp = scDur / 3 + (int)Math.round((trpCap + crgCap + liqCap) * 0.001);
		}
		else if(scType == Mappings.CLSTYPE_xAKL)
		{
			vp = (int)Math.round(scDur * 0.5);
		}
		else // all others
		{
			vp = scDur;
		}
		
		// Scuttling removes a tenth, rounded up, from values above 2: 290 becomes 290 - 29 = 261
		// and 15 becomes 15 - 2 = 13; values of 2 or less are unchanged.
		if(theScuttled == 1 && vp > 2)
		{
			vp = vp - (int)Math.ceil(vp * 0.1);
		}
		
		return vp;
	}

	public String GetNote()
	{
		return theNote;
	}
	
	public int GetFOWShip()
	{
		return theFOWShip;
	}
	
	public int GetLoadedUnit()
	{
		return theLoadedUnit;
	}
	
	@Override
	public String toString()
	{
		return "ID=" + theID + " Class=" + theClass + " Name=" + theName;
	}
}
