/*
 * Holds one device's count at one location, with its TOE amount, a delta, and replacement and
 * upgrade flags. All of these are set once through the constructor and read through the accessors.
 */
package welletor;

// Simple struct holding the usage of a device at one location.
public class DeviceUsage 
{
    String theName;
    String theLocation;
    int theAmount;
    int theDamaged;
    int theTOEAmount;
    int theDelta;
    boolean theReplacements;
    boolean theUpgrade;
    
    // constructors
    public DeviceUsage()
    {}
    
    public DeviceUsage(String name, String loc, int amount, int damaged, int toe,
    		boolean repl, boolean upgr, int delta)
    {
        theName = name;
        theLocation = loc;
        theAmount = amount;
        theDamaged = damaged;
        theTOEAmount = toe;
        theReplacements = repl;
        theUpgrade = upgr;
        theDelta = delta;
    }
    
    // accessors
    public String GetName() { return theName; }
    public String GetLocation() { return theLocation; }
    /**
     * Adds damaged units to the amount, so 8 working and 2 damaged report 10.
     */
    public int GetAmount() { return theAmount + theDamaged; }
    public int GetTOEAmount() { return theTOEAmount; }
    public boolean GetReplacements() { return theReplacements; }
    public boolean GetUpgrade() { return theUpgrade; }
    public int GetDelta() { return theDelta; }
}
