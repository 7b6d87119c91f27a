package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

public class ShipClass {

    int 		theID;
    int 		theType;
    int 		theClassNumber;
    int			theMaxSpeed;
    int			theCruiseSpeed;
    int			theManeuverSpeed;
    int			theEndurance;
    int			theFuel;
    int			theDurability;
    int			theCapacity;
    int			theBeltArmor;
    int			theDeckArmor;
    int			theTowerArmor;
    int			theAvailYear;
    int			theAvailMonth;
    int			theBitmap;
    int     theUpgrade;
    int			theUpgradeFrom;
    int			theTonnage;
    int			theTroopCapacity;
    int			theCargoCapacity;
    int			theLiquidCapacity;
                            /** the class conversion set this class belongs to, if any */
    int 		theClassConvertSet;
                            /** the number of damage points this ship has if it's upgraded damaged */
    int 		theUpgradeDamage;
                            /** the min number of days this ship can wait before upgrading */
    int 		theMinUpgradeDelay;
                            /** the min number of days this ship can wait before converting */
    int 		theMinConversionDelay;
                            /** the number of repair points that must be spent to fix each damage point */
    int 		theRepairPointsPerDamagePoint;
    
    int                 theAARating;
    int                 theASWRating;
    int                 theTorpRating;
    
    byte		theNation;
                            /** the size of shipyard needed to upgrade to the next class */
    byte 		theUpgradeShipyardSize;
                            /** flags indicating special attributes of this ship class */
    byte		theSpecialAttribute;
    
    String 	theName;
    String		theNote;

    // The weapons carried by the ships of this class.
	Vector<ShipClassWeapon> weaponList;
	
	// number of ships per convoy considered for torpedo calculations
	int theShipsPerConvoy;
	
	// number of cargo points this class can carry
	int theLoad;
	
	int theConvoyMin;
	
	// max number of this vessel for possible convoy escorts
	int theShipsTotal;
	
	// save for calculating possible # ships
	int theCalShipsTotal;
	
	// ship fuel use per day/turn/task force
	int theFuelUsePerTF_d;
	
	// theFuelUsePerTF_d x theCalShipsTotal
	int theAllTFFuelUse_d;
	
	// total tonnage
	int theTotalTonnage;
	
	// number of total ships from delay pool
	int theShipsDelayTotal;
	/**
	 * The largest upgrade target ID the constructor accepts.
	 */
	private static int MAXCLASSES = 5000;
           
    /**
     * Leaves every field at its default and weaponList null; meant for filling in field by field.
     */
    public ShipClass () {
    }
    
    public ShipClass (int ID, String name, int type, byte nation, int number,
    	int tonnage, int maxspeed, int cruisespeed, int manspeed,
    	int endurance, int fuel, int durability, int capacity, int troopCap, 
    	int cargoCap, int liquidCap, int beltarmor, int deckarmor, int towerarmor,
    	int availyear, int availmonth, int bitmap, int upgrade,
        /** the size of shipyard needed to upgrade to the next class */
        byte upsize,
        /** the class conversion set this class belongs to, if any */
        int convset,
        /** the number of damage points this ship has if it's upgraded damaged */
        int updamage,
        /** the min number of days this ship can wait before upgrading */
        int updelay,
        /** the min number of days this ship can wait before converting */
        int convdelay,
        /** flags indicating special attributes of this ship class */
        byte special,
        /** the number of repair points that must be spent to fix each damage point */
        int dampt) {
        theID = ID;
        theName = name;
        theType = type;
        theNation = nation;
        theClassNumber = number;
        theTonnage = tonnage;
        theMaxSpeed = maxspeed;
        theCruiseSpeed = cruisespeed;
        theManeuverSpeed = manspeed;
        theEndurance = endurance;
        theFuel = fuel;
        theDurability = durability;
        theCapacity = capacity;
        theTroopCapacity = troopCap;
        theCargoCapacity = cargoCap;
        theLiquidCapacity = liquidCap;
        theBeltArmor = beltarmor;
        theDeckArmor = deckarmor;
        theTowerArmor = towerarmor;
        theAvailYear = availyear;
        theAvailMonth = availmonth;
        theBitmap = bitmap;
        theUpgrade = upgrade;
        theUpgradeShipyardSize = upsize;
        theClassConvertSet = convset;
        theUpgradeDamage = updamage;
        theMinUpgradeDelay = updelay;
        theMinConversionDelay = convdelay;
        theRepairPointsPerDamagePoint = dampt;
        theSpecialAttribute = special;
        // some upgrades point to something illegal
        if (this.theUpgrade > MAXCLASSES) {
            this.theUpgrade = this.theID;
        }
        weaponList = new Vector<ShipClassWeapon>();
        theUpgradeFrom = 0;
        theNote = "";
    }

    public void AddWeapon (int weapIndex, int weapID, int number, int facing, int ammo, int turret, int armor){
        
        // The weapon is tagged with this class's theID, so the ID must be set before weapons are
        // added.
        weaponList.add(new ShipClassWeapon(theID, weapIndex, weapID, number, facing, ammo, turret, armor));
        
    }

    /**
     * Column order here must match the value order built in InsertInTable. The Note width of 40
     * matches the truncation in SetNote.
     */
    public void CreateTable(Database theDB){

        String cStr = "CREATE CACHED TABLE ShipClasses (";
        cStr += " ID SMALLINT NOT NULL, Name VARCHAR(25), Type TINYINT, Nation TINYINT,";
        cStr += " ClassNumber SMALLINT,";
        cStr += " Tonnage INTEGER, MaxSpeed SMALLINT, CruiseSpeed SMALLINT, ManeuverSpeed SMALLINT,";
        cStr += " Endurance INTEGER, Fuel INTEGER, Durability INTEGER, Capacity INTEGER,";
        cStr += " TroopCapacity INTEGER, CargoCapacity INTEGER, LiquidCapacity INTEGER,";
        cStr += " BeltArmor SMALLINT, DeckArmor SMALLINT, TowerArmor SMALLINT,";
        cStr += " UpgradeTo SMALLINT, Bitmap SMALLINT, AvailYear TINYINT, AvailMonth TINYINT,";
        cStr += " UpgradeShipyardSize TINYINT, ClassConvertSet INTEGER, UpgradeDamage INTEGER, ";
        cStr += " MinUpgradeDelay SMALLINT, MinConversionDelay SMALLINT, RepairPointsPerDamagePoint SMALLINT,";
        cStr += " SpecialAttribute TINYINT, Note VARCHAR(40),";
        cStr += " PRIMARY KEY (ID) );";
        
        theDB.CreateTable(cStr);
    }

    /**
     * Reads every class row, then for each class reads its weapons ordered by WeaponIndex, using
     * one query per class. It uses no state of this object. On an SQL error the classes read so
     * far are still returned. Ratings, totals, UpgradeFrom and the convoy figures are not stored
     * in the table and start at zero.
     */
    public Vector<ShipClass> GetShipClasses(Database theDB){
        
        Vector <ShipClass> scList = new Vector<ShipClass>();

        theDB.Query("SELECT * FROM ShipClasses;");

        try {
            CachedRowSetImpl crs = theDB.GetRowSet();

            while (crs.next()){
                ShipClass sc = new ShipClass();

                sc.theID = crs.getInt("ID");
                sc.theName = crs.getString("Name");
                sc.theType = crs.getInt("Type");
                sc.theNation = crs.getByte("Nation");
                sc.theClassNumber = crs.getInt("ClassNumber");
                sc.theTonnage = crs.getInt("Tonnage");
                sc.theMaxSpeed = crs.getInt("MaxSpeed");
                sc.theCruiseSpeed = crs.getInt("CruiseSpeed");
                sc.theManeuverSpeed = crs.getInt("ManeuverSpeed");
                sc.theEndurance = crs.getInt("Endurance");
                sc.theFuel = crs.getInt("Fuel");
                sc.theDurability = crs.getInt("Durability");
                sc.theCapacity = crs.getInt("Capacity");
                sc.theTroopCapacity = crs.getInt("TroopCapacity");
                sc.theCargoCapacity = crs.getInt("CargoCapacity");
                sc.theLiquidCapacity = crs.getInt("LiquidCapacity");
                sc.theBeltArmor = crs.getInt("BeltArmor");
                sc.theDeckArmor = crs.getInt("DeckArmor");
                sc.theTowerArmor = crs.getInt("TowerArmor");
                sc.theUpgrade = crs.getInt("UpgradeTo");
                sc.theUpgradeShipyardSize = crs.getByte("UpgradeShipyardSize");
                sc.theClassConvertSet = crs.getInt("ClassConvertSet");
                sc.theUpgradeDamage = crs.getInt("UpgradeDamage");
                sc.theMinUpgradeDelay = crs.getInt("MinUpgradeDelay");
                sc.theMinConversionDelay = crs.getInt("MinConversionDelay");
                sc.theRepairPointsPerDamagePoint = crs.getInt("RepairPointsPerDamagePoint");
                sc.theBitmap = crs.getInt("Bitmap");
                sc.theAvailYear = crs.getInt("AvailYear");
                sc.theAvailMonth = crs.getInt("AvailMonth");
                sc.theSpecialAttribute = crs.getByte("SpecialAttribute");
                sc.theNote = crs.getString("Note");
                
                // The no-argument constructor leaves weaponList null, so it must be created before
                // any weapon is added.
                sc.weaponList = new Vector<ShipClassWeapon>();
                sc.theShipsPerConvoy = 0;
                sc.theLoad = 0;
                sc.theConvoyMin = 0;
                
                sc.theShipsTotal = 0;
                sc.theCalShipsTotal = 0;
                sc.theFuelUsePerTF_d = 0;
                sc.theAllTFFuelUse_d = 0;
                
                sc.theTotalTonnage = 0;
                
                scList.add(sc);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetShipClasses Error code = " + e.getErrorCode());
        }

        Iterator<ShipClass> scIt = scList.iterator();

        while (scIt.hasNext()){

            ShipClass sc = scIt.next();

            // The ID is an int, so it is added without quotes.
            String scwQ = "SELECT * FROM ShipClassWeapons WHERE ClassID=";
            scwQ += sc.theID;
            scwQ += " ORDER BY WeaponIndex;";
            theDB.Query(scwQ);

            try {
                CachedRowSetImpl crs = theDB.GetRowSet();

                while (crs.next()){
                    int wClass = crs.getInt("ClassID");
                    int wIndex = crs.getInt("WeaponIndex");
                    int wWeapNum = crs.getInt("WeaponNum");
                    int wNum = crs.getInt("Number");
                    int wFacing = crs.getInt("Facing");
                    int wAmmo = crs.getInt("Ammo");
                    int wTurret = crs.getInt("Turret");
                    int wArmor = crs.getInt("Armor");

                    ShipClassWeapon scw = new ShipClassWeapon(wClass, wIndex, wWeapNum, wNum, wFacing, wAmmo, wTurret, wArmor);
                    sc.weaponList.add(scw);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("GetShipClasses(Weapons) Error code = " + e.getErrorCode());
            }
        }

        return scList;
    }

    public boolean InsertInTable(Database theDB){

        boolean retVal = true;

        // escape the quote in the ship class name to insert it into the database.
        String convName = theName.replace("'", "''");

        // Values are listed in the same order as the columns in CreateTable, because only values
        // are passed. Adding or moving a column means changing both places.
        String iStr = "" + theID + ",";
        iStr += "'" + convName + "',";
        iStr += theType + ",";
        iStr += theNation + ",";
        iStr += theClassNumber + ",";
        iStr += theTonnage + ",";
        iStr += theMaxSpeed + ",";
        iStr += theCruiseSpeed + ",";
        iStr += theManeuverSpeed + ",";
        iStr += theEndurance + ",";
        iStr += theFuel + ",";
        iStr += theDurability + ",";
        iStr += theCapacity + ",";
        iStr += theTroopCapacity + ",";
        iStr += theCargoCapacity + ",";
        iStr += theLiquidCapacity + ",";
        iStr += theBeltArmor + ",";
        iStr += theDeckArmor + ",";
        iStr += theTowerArmor + ",";
        iStr += theUpgrade + ",";
        iStr += theBitmap + ",";
        iStr += theAvailYear + ",";
        iStr += theAvailMonth + ",";
        iStr += theUpgradeShipyardSize + ",";
        iStr += theClassConvertSet + ",";
        iStr += theUpgradeDamage + ",";
        iStr += theMinUpgradeDelay + ",";
        iStr += theMinConversionDelay + ",";
        iStr += theRepairPointsPerDamagePoint + ",";
        iStr += theSpecialAttribute + ",";
        // The Note column is always written as an empty string here; a note reaches the database
        // only through SetNote.
        iStr += "''";

        theDB.InsertRow("ShipClasses", iStr);

        boolean insideRetVal = true;

        // Every weapon insert is attempted even after one fails. The return value reports only the
        // weapon inserts, not the class row.
        for (int i=0; i< weaponList.size(); i++){

            insideRetVal = weaponList.elementAt(i).InsertInTable(theDB);

            if (!insideRetVal){

                retVal = false;
            }
        }

        return retVal;
    }

    /**
     * Sets the string note about this class and updates
     * to the database if the database exists.
     * @param note
     * @param theDB
     */
    public void SetNote(String note, Database theDB){
        
        theNote = note;
        
        // Truncated to 40 characters to fit the Note VARCHAR(40) column, and the truncated text is
        // also what stays in memory. note must not be null.
        if (theNote.length() > 40){
            theNote = theNote.substring(0, 40);
        }
        
        // some notes have single quote marks requiring changes
        // to allow them to be inserted into the database.
        String convNote = theNote.replace("'", "''");
        
        // With a null theDB the note is changed in memory only.
        if (theDB != null){
            String updateStr = "Note='" + convNote + "' WHERE ID=" + theID;
            theDB.UpdateRowInTable("ShipClasses", updateStr);
        }
    }
    
    public void SetUpgradeFrom(int theID){
    	
    	theUpgradeFrom = theID;
    }
    
    public void SetRatings(int aa, int asw, int torp){
    	
    	theAARating = aa;
    	theASWRating = asw;
		theTorpRating = torp;
    }
    
    public void SetShipTotal(int tot){
    	theShipsTotal = tot;
    }
    
    public void SetShipDelayTotal(int tot){
    	theShipsDelayTotal = tot;
    }   
    
    public int GetID(){
        return theID;
    }

    public String GetName(){
        return theName;
    }

    public int GetType(){
        return theType;
    }
    
    public String GetTypeString(){
        return Mappings.ClassTypeString(theType);
    }

    public int GetNation(){
        return theNation;
    }

    public String GetNationString(){
        return Mappings.NationalityString(theNation);
    }

    public int GetTonnage(){
        return theTonnage;
    }

    public int GetMaxSpeed(){
        return theMaxSpeed;
    }

    public int GetCruiseSpeed(){
        return theCruiseSpeed;
    }

    public int GetManSpeed(){
        return theManeuverSpeed;
    }

    public int GetEndurance(){
        return theEndurance;
    }

    public int GetFuel(){
        return theFuel;
    }

    public int GetDurability(){
        return theDurability;
    }

    public int GetCapacity(){
        return theCapacity;
    }

    public int GetTroopCapacity(){
        return theTroopCapacity;
    }

    public int GetCargoCapacity(){
        return theCargoCapacity;
    }

    public int GetLiquidCapacity(){
        return theLiquidCapacity;
    }

    public int GetBeltArmor(){
        return theBeltArmor;
    }

    public int GetDeckArmor(){
        return theDeckArmor;
    }

    public int GetTowerArmor(){
        return theTowerArmor;
    }

    public int GetBitmap(){
        return theBitmap;
    }

    public String GetAvailable(){
        // Unpadded month/year, for example "3/42", so it does not sort in date order.
        return theAvailMonth + "/" + theAvailYear;
    }

    public String GetSortableAvailable(){
        // Gives a year-then-month string that sorts in date order; for example, year 42 and month
        // 3 give "1942 03". The month is zero-padded, but the year is used as is, so it expects
        // two digits.
        return "19" + theAvailYear + " " + (theAvailMonth < 10 ? "0" + theAvailMonth : theAvailMonth);
    }

    public int GetAvailableYear(){
    	return theAvailYear;
    }
    
    public int GetAvailableMonth(){
    	return theAvailMonth;
    }
    
    public int GetUpgrade() {
		// An upgrade that points back to this class means there is no upgrade, so callers get 0
		// instead of the class's own ID.
		if (theUpgrade == theID) {
			return 0;
		} else {
			return theUpgrade;
		}
    }

    public int GetUpgradeFrom() {
    	return theUpgradeFrom;
    }
    
    public Vector<ShipClassWeapon> GetWeaponList(){
        return weaponList;
    }

    public byte GetUpgradeShipyardSize(){
        return theUpgradeShipyardSize;
    }

    public int GetClassConvertSet(){
        return theClassConvertSet;
    }

    public int GetUpgradeDamage(){
        return theUpgradeDamage;
    }

    public int GetMinUpgradeDelay(){
        return theMinUpgradeDelay;
    }

    public int GetMinConversionDelay(){
        return theMinConversionDelay;
    }

    public int GetRepairPointsPerDamagePoint(){
        return theRepairPointsPerDamagePoint;
    }

    /**
     * The flag byte is widened with sign extension, so a value with its high bit set comes back
     * negative.
     */
    public int GetSpecialAttribute(){
        return theSpecialAttribute;
    }

    /**
     * Builds an HTML fragment of "<li>" items saying how the upgrade class differs from this one.
     * Plain attributes come first, then the conversion set, then removed, added and changed
     * weapons. Returns an empty string when there is no upgrade, when the upgrade class is not in
     * inMemDB, or when nothing differs.
     */
    public String GetUpgradeComparison(InMemoryDB inMemDB) {

        String upString = "";
        
        if (theUpgrade == theID) {
            return "";
        }
        
        ShipClass upClass = inMemDB.GetShipClass(theUpgrade);
        
        if(upClass == null){
            return "";
        }
        
        if (theType != upClass.theType){
            upString += "<li>Change type from " + Mappings.ClassTypeString(theType)
                + " to " + Mappings.ClassTypeString(upClass.theType);
        }
        
        if (theTonnage != upClass.theTonnage){
            upString += "<li>Change tonnage from " + theTonnage
                    + " to " + upClass.theTonnage;
        }
        
        if (theDurability != upClass.theDurability){
            upString += "<li>Change durability from " + theDurability
                    + " to " + upClass.theDurability;
        }
        
        if (theEndurance != upClass.theEndurance){
            upString += "<li>Change endurance from " + theEndurance
                    + " to " + upClass.theEndurance;
        }
        
        if (theMaxSpeed != upClass.theMaxSpeed){
            upString += "<li>Change maximum speed from " + theMaxSpeed
                    + " to " + upClass.theMaxSpeed;
        }
        
        if (theCruiseSpeed != upClass.theCruiseSpeed){
            upString += "<li>Change cruise speed from " + theCruiseSpeed
                    + " to " + upClass.theCruiseSpeed;
        }
        
        if (theManeuverSpeed != upClass.theManeuverSpeed){
            upString += "<li>Change maneuver speed from " + theManeuverSpeed
                    + " to " + upClass.theManeuverSpeed;
        }
    
        if (theFuel != upClass.theFuel){
            upString += "<li>Change fuel capacity from " + theFuel
                    + " to " + upClass.theFuel;
        }
    
        if (theCapacity != upClass.theCapacity){
            upString += "<li>Change aircraft capacity from " + theCapacity
                    + " to " + upClass.theCapacity;
        }
        
        if (theTroopCapacity != upClass.theTroopCapacity){
            upString += "<li>Change troop capacity from " + theTroopCapacity
                    + " to " + upClass.theTroopCapacity;
        }
    
        if (theCargoCapacity != upClass.theCargoCapacity){
            upString += "<li>Change cargo capacity from " + theCargoCapacity
                    + " to " + upClass.theCargoCapacity;
        }
    
        if (theLiquidCapacity != upClass.theLiquidCapacity){
            upString += "<li>Change liquid capacity from " + theLiquidCapacity
                    + " to " + upClass.theLiquidCapacity;
        }
    
        if (theBeltArmor != upClass.theBeltArmor){
            upString += "<li>Change belt armor from " + theBeltArmor
                    + " to " + upClass.theBeltArmor;
        }
    
        if (theDeckArmor != upClass.theDeckArmor){
            upString += "<li>Change deck armor from " + theDeckArmor
                    + " to " + upClass.theDeckArmor;
        }
    
        if (theTowerArmor != upClass.theTowerArmor){
            upString += "<li>Change tower armor from " + theTowerArmor
                    + " to " + upClass.theTowerArmor;
        }
        
        // if the convert set numbers are different figure out if one class
        // doesn't allow converts and the other does, and if not say it's
        // just different.
        if (theClassConvertSet != upClass.theClassConvertSet){
            // A conversion set of 0 means the class allows no conversions. Two different non-zero
            // sets only get the generic message.
            if ((theClassConvertSet != 0) && (upClass.theClassConvertSet == 0)){
                upString += "<li>Current class allows conversions, upgrade class doesn't";
            } else if ((theClassConvertSet == 0) && (upClass.theClassConvertSet != 0)){
                upString += "<li>Current class doesn't allow conversions, upgrade class does";
            } else {
                upString += "<li>Class conversion set changed";
            }
        }
        
        ShipClassWeapon scwCurr;
        ShipClassWeapon scwUp;
        ShipClassWeapon scwSave;
        Device d;
        boolean found;
        
        // look through the armament of the current class and see if there
        // isn't a counterpart in the upgrade class, remove those
        Vector<ShipClassWeapon> upClassWeapons = upClass.weaponList;
        for (int i=0; i< this.weaponList.size(); i++){
            scwCurr = this.weaponList.elementAt(i);
            found = false;
            for (int j=0; j< upClassWeapons.size(); j++){
                scwUp = upClassWeapons.elementAt(j);
                // Two weapons count as the same mount only when weapon ID, facing and turret all
                // match. Number and ammo are compared later, not here.
                if ((scwCurr.GetWeaponID() == scwUp.GetWeaponID())
                && (scwCurr.GetWeaponFace() == scwUp.GetWeaponFace()) 
                && (scwCurr.GetWeaponTurret() == scwUp.GetWeaponTurret()) 
                ){
                    found = true;
                }
            }
            
            if (!found){
                // Mounts with a zero count are not reported as removed.
                if (scwCurr.GetWeaponNum() > 0){
                    // Every weapon ID must resolve to a Device in inMemDB, since its name is read
                    // directly.
                    d = inMemDB.GetDevice(scwCurr.GetWeaponID());
                    upString += "<li>Remove " + scwCurr.GetWeaponNum() + "x "
                    + Mappings.FaceTypeFullString(scwCurr.GetWeaponFace()) + "-mounted " +
                    d.GetName();
                }
            }
        }
        
        // look through the armament of the upgrade class and see if there
        // isn't a counterpart in the current class, if there isn't add it,
        // otherwise see if the number or ammo has been changed.
        int upIndex = 0;
        while (upIndex < upClassWeapons.size()) {
            scwUp = upClassWeapons.elementAt(upIndex);
            // Reset for each upgrade entry so a match from a previous entry never carries over.
            scwSave = null;
            found = false;
            for (int j = 0; j < this.weaponList.size(); j++) {
                scwCurr = this.weaponList.elementAt(j);
                if ((scwCurr.GetWeaponID() == scwUp.GetWeaponID())
                        && (scwCurr.GetWeaponFace() == scwUp.GetWeaponFace())
                        && (scwCurr.GetWeaponTurret() == scwUp.GetWeaponTurret())) {
                    found = true;
                    scwSave = scwCurr;
                }
            }
            if (!found) {
                d = inMemDB.GetDevice(scwUp.GetWeaponID());
                upString += "<li>Add " + scwUp.GetWeaponNum() + "x "
                        + Mappings.FaceTypeFullString(scwUp.GetWeaponFace())
                        + "-mounted " + d.GetName();
                upIndex++;
            } else {
                if (found) { 
                    int count = 0;
                    int upOccurrence = CountEarlierMounts(upClassWeapons, upIndex);
                    ShipClassWeapon scwPaired = null;
                    for (int d2 = 0; d2 < this.weaponList.size(); d2++) {
                        scwCurr = this.weaponList.elementAt(d2);
                        if ((scwCurr.GetWeaponID() == scwUp.GetWeaponID())
                                && (scwCurr.GetWeaponFace() == scwUp
                                        .GetWeaponFace())
                                && (scwCurr.GetWeaponTurret() == scwUp
                                        .GetWeaponTurret())) {
                            if (count == upOccurrence) {
                                scwPaired = scwCurr;
                            }
                            count++;
                        }
                    }
                    // When several current entries share the same weapon, facing and turret, the
                    // upgrade entry is paired with the current entry of the same order among them.
                    // For example, the second of two identical upgrade mounts is compared with the
                    // second identical current mount, whatever other weapons stand between them.
                    // If the current class has fewer of them, the last matching current entry
                    // found above is used.
                    if (count > 1) {// multiple weapons
                        if (scwPaired != null){
                            scwSave = scwPaired;
                         }
                    }
                    if (scwUp.GetWeaponNum() != scwSave.GetWeaponNum()) {
                        d = inMemDB.GetDevice(scwUp.GetWeaponID());
                      upString += "<li>Change number of "
                                + Mappings.FaceTypeFullString(scwUp.GetWeaponFace())
                                + "-mounted " + d.GetName() + " from " + 
                                scwSave.GetWeaponNum() + " to " + 
                                 scwUp.GetWeaponNum();
                    }
                    if (scwUp.GetWeaponAmmo() != scwSave.GetWeaponAmmo()) {
                        d = inMemDB.GetDevice(scwUp.GetWeaponID());
                        upString += "<li>Change ammo of " + Mappings.FaceTypeFullString(scwUp.GetWeaponFace())
                                + "-mounted " + d.GetName() + " from " + 
                                scwSave.GetWeaponAmmo() + " to " + 
                                 scwUp.GetWeaponAmmo();
                    }
                    upIndex++;
                }
            }
        }

        return upString;
    }
    
    /**
     * Same report as GetUpgradeComparison, but against the class passed in rather than the one
     * named by UpgradeTo. A null target gives an empty string. No check is made that the target
     * differs from this class.
     */
    public String GetConversionComparison(InMemoryDB inMemDB, ShipClass upClass) {

        String upString = "";
        
        if(upClass == null){
            return "";
        }
        
        if (theType != upClass.theType){
            upString += "<li>Change type from " + Mappings.ClassTypeString(theType)
                + " to " + Mappings.ClassTypeString(upClass.theType);
        }
        
        if (theTonnage != upClass.theTonnage){
            upString += "<li>Change tonnage from " + theTonnage
                    + " to " + upClass.theTonnage;
        }
        
        if (theDurability != upClass.theDurability){
            upString += "<li>Change durability from " + theDurability
                    + " to " + upClass.theDurability;
        }
        
        if (theEndurance != upClass.theEndurance){
            upString += "<li>Change endurance from " + theEndurance
                    + " to " + upClass.theEndurance;
        }
        
        if (theMaxSpeed != upClass.theMaxSpeed){
            upString += "<li>Change maximum speed from " + theMaxSpeed
                    + " to " + upClass.theMaxSpeed;
        }
        
        if (theCruiseSpeed != upClass.theCruiseSpeed){
            upString += "<li>Change cruise speed from " + theCruiseSpeed
                    + " to " + upClass.theCruiseSpeed;
        }
        
        if (theManeuverSpeed != upClass.theManeuverSpeed){
            upString += "<li>Change maneuver speed from " + theManeuverSpeed
                    + " to " + upClass.theManeuverSpeed;
        }
    
        if (theFuel != upClass.theFuel){
            upString += "<li>Change fuel capacity from " + theFuel
                    + " to " + upClass.theFuel;
        }
    
        if (theCapacity != upClass.theCapacity){
            upString += "<li>Change aircraft capacity from " + theCapacity
                    + " to " + upClass.theCapacity;
        }
        
        if (theTroopCapacity != upClass.theTroopCapacity){
            upString += "<li>Change troop capacity from " + theTroopCapacity
                    + " to " + upClass.theTroopCapacity;
        }
    
        if (theCargoCapacity != upClass.theCargoCapacity){
            upString += "<li>Change cargo capacity from " + theCargoCapacity
                    + " to " + upClass.theCargoCapacity;
        }
    
        if (theLiquidCapacity != upClass.theLiquidCapacity){
            upString += "<li>Change liquid capacity from " + theLiquidCapacity
                    + " to " + upClass.theLiquidCapacity;
        }
    
        if (theBeltArmor != upClass.theBeltArmor){
            upString += "<li>Change belt armor from " + theBeltArmor
                    + " to " + upClass.theBeltArmor;
        }
    
        if (theDeckArmor != upClass.theDeckArmor){
            upString += "<li>Change deck armor from " + theDeckArmor
                    + " to " + upClass.theDeckArmor;
        }
    
        if (theTowerArmor != upClass.theTowerArmor){
            upString += "<li>Change tower armor from " + theTowerArmor
                    + " to " + upClass.theTowerArmor;
        }
        
        // if the convert set numbers are different figure out if one class
        // doesn't allow converts and the other does, and if not say it's
        // just different.
        if (theClassConvertSet != upClass.theClassConvertSet){
            if ((theClassConvertSet != 0) && (upClass.theClassConvertSet == 0)){
                upString += "<li>Current class allows conversions, upgrade class doesn't";
            } else if ((theClassConvertSet == 0) && (upClass.theClassConvertSet != 0)){
                upString += "<li>Current class doesn't allow conversions, upgrade class does";
            } else {
                upString += "<li>Class conversion set changed";
            }
        }
        
        ShipClassWeapon scwCurr;
        ShipClassWeapon scwUp;
        ShipClassWeapon scwSave = null;
        Device d;
        boolean found;
        
        // look through the armament of the current class and see if there
        // isn't a counterpart in the upgrade class, remove those
        Vector<ShipClassWeapon> upClassWeapons = upClass.weaponList;
        for (int i=0; i< this.weaponList.size(); i++){
            scwCurr = this.weaponList.elementAt(i);
            found = false;
            for (int j=0; j< upClassWeapons.size(); j++){
                scwUp = upClassWeapons.elementAt(j);
                if ((scwCurr.GetWeaponID() == scwUp.GetWeaponID())
                && (scwCurr.GetWeaponFace() == scwUp.GetWeaponFace()) 
                && (scwCurr.GetWeaponTurret() == scwUp.GetWeaponTurret()) 
                ){
                    found = true;
                }
            }
            
            if (!found){
                if (scwCurr.GetWeaponNum() > 0){
                    d = inMemDB.GetDevice(scwCurr.GetWeaponID());
                    upString += "<li>Remove " + scwCurr.GetWeaponNum() + "x "
                    + Mappings.FaceTypeFullString(scwCurr.GetWeaponFace()) + "-mounted " +
                    d.GetName();
                }
            }
        }
        
        // look through the armament of the upgrade class and see if there
        // isn't a counterpart in the current class, if there isn't add it,
        // otherwise see if the number or ammo has been changed.
        int upIndex = 0;
        while (upIndex < upClassWeapons.size()) {
            scwUp = upClassWeapons.elementAt(upIndex);
            scwSave = null;
            found = false;
            int upOccurrence = CountEarlierMounts(upClassWeapons, upIndex);
            for (int j = 0; j < this.weaponList.size(); j++) {
                scwCurr = this.weaponList.elementAt(j);
                if ((scwCurr.GetWeaponID() == scwUp.GetWeaponID())
                        && (scwCurr.GetWeaponFace() == scwUp.GetWeaponFace())
                        && (scwCurr.GetWeaponTurret() == scwUp.GetWeaponTurret())) {
                    // With several matching current entries, the upgrade entry is paired with the
                    // one of the same order among them, or the last one when there are fewer.
                    if (!found || upOccurrence-- > 0) {
                        scwSave = scwCurr;
                    }
                    found = true;
                }
            }

            if (!found) {
                d = inMemDB.GetDevice(scwUp.GetWeaponID());
                upString += "<li>Add " + scwUp.GetWeaponNum() + "x "
                        + Mappings.FaceTypeFullString(scwUp.GetWeaponFace())
                        + "-mounted " + d.GetName();
            } else {
                // weapon found, check ammo and number
                if (scwUp.GetWeaponNum() != scwSave.GetWeaponNum()) {
                    d = inMemDB.GetDevice(scwUp.GetWeaponID());
                    upString += "<li>Change number of "
                            + Mappings.FaceTypeFullString(scwUp
                                    .GetWeaponFace())
                            + "-mounted "
                            + d.GetName()
                            + " from "
                            + scwSave.GetWeaponNum()
                            + " to " + scwUp.GetWeaponNum();
                }
                if (scwUp.GetWeaponAmmo() != scwSave.GetWeaponAmmo()) {
                    d = inMemDB.GetDevice(scwUp.GetWeaponID());
                    upString += "<li>Change ammo of "
                            + Mappings.FaceTypeFullString(scwUp
                                    .GetWeaponFace())
                            + "-mounted "
                            + d.GetName()
                            + " from "
                            + scwSave.GetWeaponAmmo()
                            + " to " + scwUp.GetWeaponAmmo();
                }
            }
            upIndex++;
        }

        return upString;
    }

    /**
     * Counts the entries before index in the weapon list that have the same weapon, facing and
     * turret as the entry at index.
     */
    private int CountEarlierMounts(Vector<ShipClassWeapon> weapons, int index) {
        ShipClassWeapon scw = weapons.elementAt(index);
        int count = 0;
        for (int i = 0; i < index; i++) {
            ShipClassWeapon scwPrev = weapons.elementAt(i);
            if ((scwPrev.GetWeaponID() == scw.GetWeaponID())
                    && (scwPrev.GetWeaponFace() == scw.GetWeaponFace())
                    && (scwPrev.GetWeaponTurret() == scw.GetWeaponTurret())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the side of the conflict this ship class belongs to based
     * upon the ID.
     * Possible return values:
     *      Mappings.SIDE_JAPAN
     *      Mappings.SIDE_ALLIES
     * @return the side of the conflict this ship class belongs to
     */
    public int GetSide(){

        // IDs from 1000 through 2399 belong to Japan. Every other ID, including those below 1000,
        // counts as Allied.
        if (theID >= 1000 && theID < 2400){
            return Mappings.SIDE_JAPAN;
        }else{
            return Mappings.SIDE_ALLIES;
        }
    }

    /**
     * Calculates the filename of the bitmap image for the ship class based
     * on the bitmap number and the nation of the ship.
     * @return the filename of the bitmap image
     */
    public String GetBitmapFilename(){

        String bmName;

        // pad the index if this picture has less than
        // 4 digits so the bitmap numbers line up.
        if(theBitmap < 10){              
            bmName = "000" + String.valueOf(theBitmap);
        } else if (theBitmap < 100){
            bmName = "00" + String.valueOf(theBitmap);
        } else if (theBitmap < 1000){
            bmName = "0" + String.valueOf(theBitmap);
        } else {
            bmName = String.valueOf(theBitmap);
        }

        // The bitmaps need to be split into Japanese and Allied version
        // so that there isn't a collision on names.
        if(theNation == Mappings.NATIONALITY_IJNAVY){
            return Properties.JAPAN_SHIP_SIDES + bmName + ".bmp";
        }else{
            return Properties.ALLIED_SHIP_SIDES + bmName + ".bmp";
        }
    }
    
    public int GetAARating(){
    	// The stored AA rating is halved with integer division, so 9 gives 4. SetRatings stores
    	// the unhalved value.
    	return this.theAARating / 2;
    }

    public int GetASWRating(){
    	return this.theASWRating;
    }
    
    public int GetTorpRating(){
    	return this.theTorpRating;
    }
    
    @Override
    public String toString(){
        return "(" + theID + ") " + theName;
    }
    
    public int GetShipRangeMissionSpeed() {
        int range_hex = 0;
        // Zero endurance or zero fuel means no range and returns 0.
        if (this.theEndurance== 0 || this.theFuel == 0){
            return 0;
        }
        else {
            // This is integer division, so Math.floor changes nothing. For example, endurance 5000
            // gives 125 hexes, and any endurance under 40 gives 0.
            range_hex = (int)Math.floor(this.theEndurance/40);
        }
        return range_hex;
    }
    
    public float GetShipFuelPerHex() {
        float fuelhex = 0;
        if (this.theEndurance== 0 || this.theFuel == 0){
            return 0;
        }
        else {
            fuelhex = (float)this.theFuel/this.GetShipRangeMissionSpeed();
            // Rounds to two decimals; for example, fuel 1000 over 30 hexes is 33.333 and becomes
            // 33.33.
            fuelhex = (Math.round(fuelhex * 100))/(float)100;
        }
        return fuelhex;
    }
    
    public int GetShipDailyHexMovementMissionSpeed() {
        int dailyHex = 0;
        if (this.theCruiseSpeed== 0 || this.theMaxSpeed == 0){
            return 0;
        }
        else {
            // divide hex by 40 to get mission hexes.  speed presumably used for a whole day.
            int cruise = (int)Math.floor(this.theCruiseSpeed*12);
            int max = (int)Math.floor(this.theMaxSpeed*12);
            dailyHex = (cruise + max)/40;
        }
        return dailyHex;
    }
    
    public int GetShipDailyFuelUse() {
        // Fuel per hex times daily hexes, truncated toward zero; for example, 33.33 × 13 = 433.29
        // gives 433.
        float fuelUseDaily = this.GetShipFuelPerHex()*this.GetShipDailyHexMovementMissionSpeed();
        return (int)fuelUseDaily;
    }
    
    public int GetCargoPerHex() {
        float cargomiles = 0;
        // Returns 0 only when both cargo capacity and fuel are zero.
        if (this.theCargoCapacity == 0 && this.theFuel == 0){
            return 0;
        }
        else {
            // The average of max and cruise speed, times combined cargo and liquid capacity, times
            // endurance per unit of fuel. For example, speeds 20 and 10, cargo 1000, liquid 0,
            // endurance 8000 and fuel 1000 give 15 × 1000 × 8 = 120000.
            cargomiles = ((float)this.theMaxSpeed+this.theCruiseSpeed)/(float)2 * 
            ((float)this.GetCargoCapacity()+(float)this.GetLiquidCapacity())*(float)this.theEndurance/
            (float)this.theFuel;
        }
        return (int)cargomiles;
    }
    
    /** 
     * 
     * @return the number of active (i.e., available for mission) ships out of all possible of this class
     */
    public int GetActiveShipCount(){
    	// Returns the count set by SetShipTotal.
    	return this.theShipsTotal;
    }
    
    /** 
     * 
     * @return the number of delay (i.e., waiting for repair) ships out of all possible of this class
     */
    public int GetDelayShipCount(){
    	return this.theShipsDelayTotal;
    }
    
    public double GetShipDailyHexMovement(){
    	
        // Uses the same scaling by 12 as GetShipDailyHexMovementMissionSpeed, but with a different
        // divisor and no rounding. For example, cruise 15 and max 30 give 540 / 46.031... ≈ 11.73.
        return (((double)this.theCruiseSpeed*12)+((double)this.theMaxSpeed*12))/46.03119073484193;
    }
    
    public boolean CarriesPlanes() {
    	
    	// Relies on the type codes from CLSTYPE_CVB through CLSTYPE_CS being consecutive. SS, AV
    	// and AVD are checked on their own.
    	if(theType >= Mappings.CLSTYPE_CVB && theType <= Mappings.CLSTYPE_CS){
    		return true;
    	}
    	else if(theType == Mappings.CLSTYPE_SS){
    		return true;
    	}
    	else if(theType == Mappings.CLSTYPE_AV){
    		return true;
    	}
    	else if(theType == Mappings.CLSTYPE_AVD)
    		return true;
    	else{
    		return false;
    	}
    }
    
    public String GetNotes(){
        return theNote;
    }

}
