/*
 * Describes one weapon slot of a ship class (weapon, count, facing, ammo, turret, armor) and
 * stores it as a row of ShipClassWeapons, keyed by class and weapon index. CreateTable builds that
 * table, and InsertInTable writes this object's fields to it in column order.
 */
package welletor;

public class ShipClassWeapon
{
	int theClassID, theWeaponID, theIndex, theNumber, theFacing, theAmmo, theTurret, theArmor;
	
	public ShipClassWeapon()
	{
		
	}

	public ShipClassWeapon(int clsid, int weapindex, int weapid, int number, int facing, int ammo, int turret, int armor)
	{
		theClassID = clsid;
		theIndex = weapindex;
		theWeaponID = weapid;
		theNumber = number;
		theFacing = facing;
		theAmmo = ammo;
		theTurret = turret;
		theArmor = armor;
	}
	
	public void CreateTable(Database theDB)
	{
		String cwStr = "CREATE CACHED TABLE ShipClassWeapons (";
		
		cwStr += " ClassID SMALLINT NOT NULL, WeaponIndex TINYINT NOT NULL, WeaponNum SMALLINT NOT NULL,";
		cwStr += " Number SMALLINT, Facing TINYINT, Ammo SMALLINT, Turret TINYINT, Armor SMALLINT,";
		cwStr += " PRIMARY KEY (ClassID,WeaponIndex) );";
		
		theDB.CreateTable(cwStr);
	}


	public boolean InsertInTable(Database theDB) 
	{
		// Values follow the column order, so the WeaponNum column receives theWeaponID, while the
		// Number column receives theNumber, which is what GetWeaponNum returns.
		String iStr = new String(theClassID + "," + theIndex + "," + theWeaponID + "," + theNumber + "," + theFacing + "," + theAmmo + "," + theTurret + "," + theArmor);
		
		theDB.InsertRow("ShipClassWeapons", iStr);		
		
		return true;
	}

	public int GetWeaponID()
	{
		return theWeaponID;
	}
	public int GetWeaponNum()
	{
		return(theNumber);
	}
	public int GetWeaponFace()
	{
		return theFacing;
	}
	public String GetWeaponFaceString()
	{
		// Mappings.FaceTypeString turns the stored facing code into display text.
		return(Mappings.FaceTypeString(theFacing));
	}
	public int GetWeaponTurret()
	{
		return theTurret;
	}
	public int GetWeaponArmor()
	{
		return theArmor;
	}
	public int GetWeaponAmmo()
	{
		return(theAmmo);
	}
}
