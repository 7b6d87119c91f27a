package welletor;

/**
 * This class represents an airgroup upgrade, which is a certain upgrade that is to be accomplished
 * at a specific point in the future.
 */
public class AirGroupUpgrade {
	
	int theAirgroup;		// The airgroup that is supposed to be upgraded eventually
	int theUpgradeIndex;	// The upgrade index for this upgrade--the order it was added in
	int theUpgradeID;		// The upgrade ID that is being added
	int theNumber;			// The number to be upgraded or replaced
	int theStatus;			// The status of the upgrade: undefined (not a defined upgrade), 
	                        // defined (defined upgrade), or different type (different upgrade)
	
	public static int STATUS_UNDEFINED = 0, STATUS_DEFINED = 1, STATUS_DIFFTYPE = 2;
	
	/**
	 * Default constructor
	 */
	public AirGroupUpgrade() {		
	}
	
	/**
	 * A constructor 
	 * @param airgroupID the ID of the airgroup the upgrades are associated with
	 * @param upgradeIndex the upgrade index
	 * @param upgradeID the upgradeID for the upgrade
	 * @param upgradeNum the number of planes to be upgraded
	 */
	public AirGroupUpgrade(int airgroupID, int upgradeIndex, int upgradeID, int upgradeNum) {
		theAirgroup = airgroupID;
		theUpgradeIndex = upgradeIndex;
		theUpgradeID = upgradeID;
		theNumber = upgradeNum;
	}

	/**
	 * A constructor used for providing a status at a particular turn for the 
	 * upgrade currently in force
	 * @param airgroupID the ID of the airgroup the upgrades are associated with
	 * @param aircraftID the aircraftID for the aircraft the airgroup is associated with
	 * @param status the status for this aircraft (undefined, defined, or different
	 *               type)
	 */
	public AirGroupUpgrade(int airgroupID, int aircraftID, int status) {
		theAirgroup = airgroupID;
		// In this constructor theNumber holds the aircraft ID, not a count, and theUpgradeIndex
		// and theUpgradeID stay 0.
		theNumber = aircraftID;
		theStatus = status;
	}
		
	/**
	 * Creates the table containing information on the airgroup upgrades
	 * @param theDB the database associated with the tables
	 */
	public void CreateTable(Database theDB) {
		String cStr = "CREATE CACHED TABLE AirgroupUpgrades (";
		// UpgradeIndex is a TINYINT column, so the index must fit in one byte.
		cStr += " AirgroupID SMALLINT NOT NULL, UpgradeIndex TINYINT NOT NULL,";
		cStr += " UpgradeID SMALLINT NOT NULL, UpgradeNum SMALLINT,";
		// The composite key allows each index only once per airgroup, so inserting the same pair
		// twice is rejected by the database.
		cStr += " PRIMARY KEY (AirgroupID, UpgradeIndex) );";
		theDB.CreateTable(cStr);
	}
	
	/**
	 * Inserts the row corresponding to this upgrade into the table
	 * @param theDB the database associated with the tables
	 * @return always true
	 */
	public boolean InsertInTable(Database theDB) {
		// The values are joined unquoted, which works because all four are ints. Their order must
		// match the column order AirgroupID, UpgradeIndex, UpgradeID, UpgradeNum.
		String iStr = theAirgroup + "," + theUpgradeIndex + "," + theUpgradeID + "," + theNumber;
		theDB.InsertRow("AirgroupUpgrades", iStr);
		return true;
	}
	
	/**
	 * Returns the upgrade ID
	 * @return the upgrade ID
	 */
	public int GetUpgradeID() {
		return theUpgradeID;
	}
	
	/**
	 * Returns the number of aircraft for this upgrade or the number of required defined upgrade planes.
	 * @return the number of aircraft
	 */
	public int GetNum() {
		return theNumber;
	}
	
	/**
	 * Returns the status of this upgrade in the airgroup
	 * @return the status
	 */
	public int GetStatus() {
		return theStatus;
	}
	
	/**
	 * Returns the status in string form
	 * @return the status in string form
	 */
	public String GetStatusString() {
		// Codes 0 to 2 match the STATUS_ constants. Code 3 has no named constant, and any other
		// code is reported with its number.
		if (theStatus == 0) { 
			return "Undefined";
		}
		else if (theStatus == 1) {
			return "Defined";
		}
		else if (theStatus == 2) {
			return "Undefined and different type";
		}
		else if (theStatus == 3) {
			return "Defined and different type";
		}
		else {
			return "Unknown status " + theStatus;
		}
	}
}
