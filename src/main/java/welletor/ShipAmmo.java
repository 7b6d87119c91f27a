/*
 * Records the ammunition for one weapon slot on one ship and saves it as a row of the ShipAmmo
 * table, keyed by ship and weapon index.
 */
package welletor;

public class ShipAmmo
{
	int theShipID, theWeaponID, theIndex, theAmmo;
	
	public ShipAmmo()
	{
		
	}

	public ShipAmmo(int shipid, int weapindex, int weapid, int ammo)
	{
		theShipID = shipid;
		theIndex = weapindex;
		theWeaponID = weapid;
		theAmmo = ammo;
	}
	
	public void CreateTable(Database theDB)
	{
		String cwStr = "CREATE CACHED TABLE ShipAmmo (";
		
		cwStr += " ShipID SMALLINT NOT NULL, WeaponIndex TINYINT NOT NULL, WeaponID SMALLINT NOT NULL, Ammo TINYINT,";
		cwStr += " PRIMARY KEY (ShipID,WeaponIndex) );";
		
		theDB.CreateTable(cwStr);
	}


	public boolean InsertInTable(Database theDB) 
	{
		// The value order must match the table columns ShipID, WeaponIndex, WeaponID, Ammo, which
		// is why theIndex comes before theWeaponID.
		String iStr = new String(theShipID + "," + theIndex + "," + theWeaponID + "," + theAmmo);
		
		System.out.println("Insert ship Ammo: " + iStr);
		
		theDB.InsertRow("ShipAmmo", iStr);		
		
		// Returns true whatever InsertRow does.
		return true;
	}

	public int GetWeaponID()
	{
		return theWeaponID;
	}
	public int GetWeaponIndex()
	{
		return theIndex;
	}
	public int GetWeaponAmmo()
	{
		return(theAmmo);
	}
}
