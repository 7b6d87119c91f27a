/*
 * Describes one weapon slot on an aircraft, keyed by aircraft and slot index, with the weapon ID,
 * count and facing, and writes it as a row of the AircraftWeapons table that CreateTable defines.
 */
package welletor;

/*
 * 	AircraftWeapons table attributes:
 * 		AircraftID				primary key
 * 		WeaponIndex				primary key 
 * 		WeaponID
 * 		WeaponNum
 * 		WeaponFace
 */

public class AircraftWeapon
{
	int theAircraft;
	int theIndex;
	int theID;
	int theNumber;
	int theFacing;
	
	public AircraftWeapon()
	{
		
	}
	
	public AircraftWeapon(int inAircraft, int inIndex, int inID, int inNumber, int inFacing)
	{
		theAircraft = inAircraft;
		theIndex = inIndex;
		theID = inID;
		theNumber = inNumber;
		theFacing = inFacing;
	}
	
	public void CreateTable(Database theDB)
	{
		String cStr = "CREATE CACHED TABLE AircraftWeapons (";
		cStr += " AircraftID SMALLINT NOT NULL, WeaponIndex TINYINT NOT NULL, WeaponID SMALLINT NOT NULL,";
		cStr += " WeaponNum TINYINT, WeaponFace TINYINT,";
		cStr += " PRIMARY KEY (AircraftID, WeaponIndex) );";
		theDB.CreateTable(cStr);
	}
	
	public boolean InsertInTable(Database theDB)
	{
		String iStr;
	
		// Values go in CreateTable's column order: AircraftID, WeaponIndex, WeaponID, WeaponNum,
		// WeaponFace.
		iStr = theAircraft + ","
			+ theIndex + ","
			+ theID + ","
			+ theNumber + ","
			+ theFacing;

		theDB.InsertRow("AircraftWeapons", iStr);
		return true;
	}	
 
	public int GetWeaponID() { return theID; }
	public int GetWeaponNum() { return theNumber; }
	/**
	 * The numeric facing is turned into display text by Mappings.
	 */
	public String GetWeaponFaceString() { return Mappings.AircraftFaceTypeString(theFacing); }
	
	public String toString()
	{
		// Leaves out the weapon count and facing.
		return "AircraftWeapon: AC=" + theAircraft + " index=" + theIndex + " ID=" + theID ;
	}
}
