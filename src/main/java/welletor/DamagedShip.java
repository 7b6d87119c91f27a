package welletor;

/**
 *
 * This class will hold information for an individual damaged ship
 *
 */
public class DamagedShip extends Ship {
    /**
     * Kept so toString can build the full ship name. The no-argument constructor leaves it null.
     */
    private InMemoryDB inMemDB;

    /**
     * This is the class constructor
     */
    public DamagedShip() {
    }

    /**
     * This is the class constructor
     */
    public DamagedShip(Ship s, InMemoryDB theInMemDB) {
        // Only the fields listed here are copied from s, and any other state of s is not carried
        // over.
        inTF = s.inTF;
        theClass = s.theClass;
        theDelay = s.theDelay;
        theFireDamage = s.theFireDamage;
        theFloatDamage = s.theFloatDamage;
        theMajorFloatDamage = s.theMajorFloatDamage;
        theEngineDamage = s.theEngineDamage;
        theMajorEngineDamage = s.theMajorEngineDamage;
        theRepairMode = s.theRepairMode;
        theRepairPriority = s.theRepairPriority;
        theRepairDelay = s.theRepairDelay;
        theID = s.theID;
        theLocation = s.theLocation;
        theName = s.theName;
        theNation = s.theNation;
        theSysDamage = s.theSysDamage;
        theTurn = s.theTurn;
        theWeaponDamage = s.theWeaponDamage;

        inMemDB = theInMemDB;
    }

    /**
     * This method returns the string version of the damaged ship
     */
    @Override
    public String toString() {
        // Full name followed by the ID in parentheses, e.g. "<name> (42)".
        return super.GetFullShipName(inMemDB) + " (" + theID + ")";
    }
}
