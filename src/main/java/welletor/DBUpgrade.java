package welletor;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 *
 * Performs any upgrades that are required for standard save files.
 *
 */
public class DBUpgrade {
    /**
     * Internal number for the stored database version, from 1 for "1.0" up to 8 for "1.9". Any
     * other string leaves it at 0, which matches no branch in DoUpgrade.
     */
    int theVersion;
    /**
     * Used only to stamp the new version at the end of DoUpgrade.
     */
    TurnInfo turnInfo;

    /**
     * Version number that needs no upgrade. It equals the number given to "1.9", so a new release
     * needs a new string mapping, a new branch and a higher value here.
     */
    private static int LATEST_VERSION = 8;

    /**
     * Class constructor
     */
    public DBUpgrade() {

    }

    /**
     * 
     * @param currentVersion - String of version of original db
     * @param ti - TurnInfo for WitP-AE database
     */
    public DBUpgrade(String currentVersion, TurnInfo ti) {
        // currentVersion must not be null, since equals is called on it. Strings are compared
        // exactly, so "1.90" or " 1.9" is not recognized.
        if (currentVersion.equals("1.0")) {
            theVersion = 1;
        }
        else if (currentVersion.equals("1.2")) {
            theVersion = 2;
        }
        else if (currentVersion.equals("1.4")) {
            theVersion = 3;
        }
        else if (currentVersion.equals("1.5")) {
            theVersion = 4;
        }
        else if (currentVersion.equals("1.6")) {
            theVersion = 5;
        }
        else if (currentVersion.equals("1.7")) {
            theVersion = 6;
        }
        else if (currentVersion.equals("1.8")) {
            theVersion = 7;
        }
        else if (currentVersion.equals("1.9")) {
            theVersion = 8;
        }
		turnInfo = ti;
    }

    /**
     * This method upgrades the database as needed
     * @param db -  Database
     * @param prop - property file
     */
    public void DoUpgrade(Database db, Properties prop) {
        // The database is already current, so nothing is read and the stored version is not
        // rewritten.
        if (theVersion == LATEST_VERSION) {
            return;
        }

        System.out.println("Upgrading WelleTor AE database.");

        // Each branch runs the tail of one chain of steps, starting where its version left off. A
        // version 1 database gets every step, and a version 6 one gets only the last six. The
        // steps keep the same relative order in every branch.
        if (theVersion == 1) {
            // Scratch in-memory copy, filled from the save file only for this upgrade.
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                // The reader is not kept, so all its work happens while it is constructed. The
                // COMP flags pick which parts of the save file are read. COMP_SCLASS appears only
                // here, in the one branch that calls DoShipClassUpgrade.
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                        db, upgradeInMemDB, null, SaveFileReader.COMP_SCLASS |
                            SaveFileReader.COMP_SHIP |
                            SaveFileReader.COMP_LOCATION |
                            SaveFileReader.COMP_BASES |
                            SaveFileReader.COMP_AIRCRAFT |
                            SaveFileReader.COMP_AIRGROUP |
                            SaveFileReader.COMP_PILOTS |
                            SaveFileReader.COMP_SCENARIO |
                            SaveFileReader.COMP_DEVICES);
            }
            catch (IOException io) {
                // Returning here skips every step and the version stamp, so the database keeps its
                // old version number.
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoShipClassUpgrade(db, upgradeInMemDB);
            DoAddNotesColumns(db);
            DoBaseGarrisonUpgrade(db, upgradeInMemDB);
            DoTOEUpgrade(db, upgradeInMemDB);
            DoAircraftUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade(db, upgradeInMemDB);
            DoBaseObjectUpgrade(db, upgradeInMemDB);
            DoAirGroupUpgrade(db, upgradeInMemDB);
            DoPilotUpgrade(db, upgradeInMemDB);
            DoAddNotesColumns2(db);
            DoLCUUpgrade2(db, upgradeInMemDB);
            DoBaseUpgrade(db, upgradeInMemDB, prop);
            DoPilotUpgrade(db);
            DoAirGroupUpgrade2(db);
            DoLCUUpgrade3(db, upgradeInMemDB);
            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }
        else if (theVersion == 2) {
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                        db, upgradeInMemDB, null, SaveFileReader.COMP_LOCATION |
                            SaveFileReader.COMP_BASES |
                            SaveFileReader.COMP_AIRCRAFT |
                            SaveFileReader.COMP_SCENARIO |
                            SaveFileReader.COMP_SHIP |
                            SaveFileReader.COMP_AIRGROUP |
                            SaveFileReader.COMP_PILOTS |
                            SaveFileReader.COMP_DEVICES);
            }
            catch (IOException io) {
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoBaseGarrisonUpgrade(db, upgradeInMemDB);
            DoTOEUpgrade(db, upgradeInMemDB);
            DoAircraftUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade(db, upgradeInMemDB);
            DoBaseObjectUpgrade(db, upgradeInMemDB);
            DoAirGroupUpgrade(db, upgradeInMemDB);
            DoPilotUpgrade(db, upgradeInMemDB);
            DoAddNotesColumns2(db);
            DoLCUUpgrade2(db, upgradeInMemDB);
            DoBaseUpgrade(db, upgradeInMemDB, prop);
            DoPilotUpgrade(db);
            DoAirGroupUpgrade2(db);
            DoLCUUpgrade3(db, upgradeInMemDB);
            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }
        else if (theVersion == 3) {
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                        db, upgradeInMemDB, null, SaveFileReader.COMP_LOCATION |
                            SaveFileReader.COMP_SHIP |
                            SaveFileReader.COMP_AIRCRAFT |
                            SaveFileReader.COMP_AIRGROUP |
                            SaveFileReader.COMP_PILOTS |
                            SaveFileReader.COMP_SCENARIO |
                            SaveFileReader.COMP_DEVICES);
            }
            catch (IOException io) {
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoTOEUpgrade(db, upgradeInMemDB);
            DoAircraftUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade(db, upgradeInMemDB);
            DoBaseObjectUpgrade(db, upgradeInMemDB);
            DoAirGroupUpgrade(db, upgradeInMemDB);
            DoPilotUpgrade(db, upgradeInMemDB);
            DoAddNotesColumns2(db);
            DoLCUUpgrade2(db, upgradeInMemDB);
            DoBaseUpgrade(db, upgradeInMemDB, prop);
            DoPilotUpgrade(db);
            DoAirGroupUpgrade2(db);
            DoLCUUpgrade3(db, upgradeInMemDB);
            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }
        else if (theVersion == 4) {
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                    db, upgradeInMemDB, null, SaveFileReader.COMP_LOCATION | 
                        SaveFileReader.COMP_SCENARIO | SaveFileReader.COMP_SHIP);
            }
            catch (IOException io) {
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoLCUUpgrade2(db, upgradeInMemDB);
            DoBaseUpgrade(db, upgradeInMemDB, prop);
            DoPilotUpgrade(db);
            DoAirGroupUpgrade2(db);
            DoLCUUpgrade3(db, upgradeInMemDB);
            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }
        else if (theVersion == 5) {
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                        db, upgradeInMemDB, null, SaveFileReader.COMP_LOCATION |
                        SaveFileReader.COMP_SCENARIO | SaveFileReader.COMP_DEVICES |
                        SaveFileReader.COMP_SHIP);
            }
            catch (IOException io) {
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoPilotUpgrade(db);
            DoAirGroupUpgrade2(db);
            DoLCUUpgrade3(db, upgradeInMemDB);
            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }
        else if (theVersion == 6) {
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                    db, upgradeInMemDB, null, SaveFileReader.COMP_LOCATION | 
                        SaveFileReader.COMP_SCENARIO | SaveFileReader.COMP_SHIP |
                        SaveFileReader.COMP_DEVICES);
            }
            catch (IOException io) {
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoLCUUpgrade3(db, upgradeInMemDB);
            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }
        else if (theVersion == 7) {
            InMemoryDB upgradeInMemDB = new InMemoryDB(prop);

            try {
                // COMP_SHIP supplies the ship list that DoShipUpgrade reads.
                new SaveFileReader(prop.GetSaveFileName(), prop, false,
                        db, upgradeInMemDB, null, SaveFileReader.COMP_SCENARIO |
                        SaveFileReader.COMP_LOCATION | SaveFileReader.COMP_SHIP | 
                        SaveFileReader.COMP_DEVICES);
            }
            catch (IOException io) {
                System.out.println("ERROR: IO Exception with save file");
                return;
            }

            DoVPUpgrade(db);
            DoEconMultUpgrade(db, upgradeInMemDB);
            DoLCUUpgrade4(db, upgradeInMemDB);
            DoShipUpgrade(db, upgradeInMemDB);
            DoDeviceUpgrade(db, upgradeInMemDB);
        }

        // Reached whenever no save file read failed, including when theVersion matched no branch
        // and no step ran.
        turnInfo.SetDatabaseVersion(db, Mappings.INTERNAL_DBVERSION);
    }

    /**
     * This method handles upgrading anything related to ship classes
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoShipClassUpgrade(Database db, InMemoryDB inMemDB) {
        // The column must exist before the row updates below write to it.
        db.AlterTable("ShipClasses", "ADD COLUMN SpecialAttribute TINYINT");

        Vector<ShipClass> scList = inMemDB.GetShipClassList();
        Iterator<ShipClass> scIt = scList.iterator();

        while (scIt.hasNext()) {
            ShipClass sc = scIt.next();
            // The fragment is passed to UpdateRowInTable as set clause plus condition, e.g.
            // "SpecialAttribute = 3 WHERE ID = 12". Every class is written, zero values included.
            String updateString = "SpecialAttribute = " +
                sc.GetSpecialAttribute() + " WHERE ID = " + sc.GetID();

            db.UpdateRowInTable("ShipClasses", updateString);
        }
    }

    /**
     * This method handles upgrading anything related to notes
     * @param db - Database 
     */
    private void DoAddNotesColumns(Database db) {
        db.AlterTable("AirGroups", "ADD COLUMN Note VARCHAR(40)");
        db.AlterTable("LCUs", "ADD COLUMN Note VARCHAR(40)");
    }

    /**
     * This method handles upgrading anything related to garrison
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoBaseGarrisonUpgrade(Database db, InMemoryDB inMemDB) {
        // Garrison is written for every base, zero values included.
        db.AlterTable("Bases", "ADD COLUMN Garrison SMALLINT");

        Vector<Base> baseList = inMemDB.GetBaseList();
        Iterator<Base> baseIt = baseList.iterator();

        while (baseIt.hasNext()) {
            Base b = baseIt.next();
            String updateString = "Garrison = " +
                b.GetGarrison() + " WHERE ID = " + b.GetID();

            db.UpdateRowInTable("Bases", updateString);
        }
    }

    /**
     * This method handles upgrading anything related to tables of equipment
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoTOEUpgrade(Database db, InMemoryDB inMemDB) {
        // Both columns are added before the loop. Each TOE then takes two single-column updates
        // keyed by GetIndex, not by an ID getter.
        db.AlterTable("TOEs", "ADD COLUMN Upgrade SMALLINT");
        db.AlterTable("TOEs", "ADD COLUMN UpgradeDelay SMALLINT");

        Vector<TOE> toeList = inMemDB.GetTOEList();
        Iterator<TOE> toeIt = toeList.iterator();

        while (toeIt.hasNext()) {
            TOE toe = toeIt.next();
            String updateTOEString = "Upgrade = " +
                toe.GetUpgradeTOE() + " WHERE ID = " + toe.GetIndex();
            db.UpdateRowInTable("TOEs", updateTOEString);
            String updateDelayString = "UpgradeDelay = " +
                toe.GetUpgradeDelay() + " WHERE ID = " + toe.GetIndex();
            db.UpdateRowInTable("TOEs", updateDelayString);
        }
    }

    /**
     * This method handles upgrading anything related to aircraft
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoAircraftUpgrade(Database db, InMemoryDB inMemDB) {
        db.AlterTable("Aircraft", "ADD COLUMN EndMonth TINYINT");
        db.AlterTable("Aircraft", "ADD COLUMN EndYear TINYINT");

        Vector<Aircraft> acList = inMemDB.GetAircraftList();
        Iterator<Aircraft> acIt = acList.iterator();

        while (acIt.hasNext()) {
            Aircraft ac = acIt.next();
            // Aircraft with an EndMonth of 0 get no update. EndYear is written only together with
            // a nonzero EndMonth.
            if (ac.GetEndMonth() != 0) {
                String updateMonthStr = "EndMonth = " + ac.GetEndMonth() +
                    " WHERE ID = " + ac.GetID();
                db.UpdateRowInTable("Aircraft", updateMonthStr);
                String updateYearStr = "EndYear = " + ac.GetEndYear() +
                    " WHERE ID = " + ac.GetID();
                db.UpdateRowInTable("Aircraft", updateYearStr);
            }
        }
    }

    /**
     * This method handles upgrading anything related to LCUs
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoLCUUpgrade(Database db, InMemoryDB inMemDB) {
        db.AlterTable("LCUs", "ADD COLUMN Withdrawal SMALLINT");

        Vector<LCU> lcuList = inMemDB.GetLCUList();
        Iterator<LCU> lcuIt = lcuList.iterator();

        while (lcuIt.hasNext()) {
            LCU lcu = lcuIt.next();
            // Only nonzero withdrawal values are written, and other rows keep the column as it was
            // added.
            if (lcu.GetWithdrawal() != 0) {
                String updateString = "Withdrawal = " +
                    lcu.GetWithdrawal() + " WHERE ID = " + lcu.GetIndex();
                db.UpdateRowInTable("LCUs", updateString);
            }
        }
    }

    /**
     * This method handles upgrading anything related to objects at a base
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoBaseObjectUpgrade(Database db, InMemoryDB inMemDB) {
        // Only the column is added, and no values are written here.
        db.AlterTable("BaseObjects", "ADD COLUMN Failed TINYINT");
    }

    /**
     * This method handles upgrading anything related to air groups
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoAirGroupUpgrade(Database db, InMemoryDB inMemDB) {
        // ReinfDelay is added but not filled here. Only nonzero Withdraw values are written.
        db.AlterTable("AirGroups", "ADD COLUMN Withdraw SMALLINT");
        db.AlterTable("AirGroups", "ADD COLUMN ReinfDelay TINYINT");

        Vector<AirGroup> agList = inMemDB.GetAirGroupList();
        Iterator<AirGroup> agIt = agList.iterator();

        while (agIt.hasNext()) {
            AirGroup ag = agIt.next();
            if (ag.GetWithdraw() != 0) {
                String updateString = "Withdraw = " +
                    ag.GetWithdraw() + " WHERE ID = " + ag.GetID();
                db.UpdateRowInTable("AirGroups", updateString);
            }
        }
    }

    /**
     * This method handles upgrading anything related to pilots
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoPilotUpgrade(Database db, InMemoryDB inMemDB) {
        db.AlterTable("Pilots", "ADD COLUMN Type TINYINT");
        // Rank is dropped from the table. The loop then calls SetRank for every pilot with the
        // first loaded turn.
        db.AlterTable("Pilots", "DROP COLUMN Rank");

		// A fresh TurnInfo is used here rather than the turnInfo field.
		TurnInfo ti = new TurnInfo();
		int firstTurn = ti.GetFirstLoadedTurn(db);

        Vector<Pilots> pilotList = inMemDB.GetPilotList();
        Iterator<Pilots> pilotIt = pilotList.iterator();

        while (pilotIt.hasNext()) {
            Pilots pilot = pilotIt.next();
            String updateString = "Type = " +
                pilot.GetPlaneType() + " WHERE ID = " + pilot.GetID();
            db.UpdateRowInTable("Pilots", updateString);
            pilot.SetRank(db, firstTurn);
        }
    }

    /**
     * This method handles upgrading anything related to pilots
     * @param db - Database 
     */
    private void DoPilotUpgrade(Database db) {
        // Widens ID to INTEGER in the pilot table and both delta tables together. In every chain,
        // the two-argument overload of this name runs earlier.
        db.AlterTable("Pilots", "ALTER COLUMN ID INTEGER");
        db.AlterTable("PilotSmallDelta", "ALTER COLUMN ID INTEGER");
        db.AlterTable("PilotLargeDelta", "ALTER COLUMN ID INTEGER");
    }

    /**
     * This method handles upgrading anything related to notes
     * @param db - Database 
     */
    private void DoAddNotesColumns2(Database db) {
        db.AlterTable("ShipClasses", "ADD COLUMN Note VARCHAR(40)");
    }

    /**
     * This method handles upgrading anything related to LCUs
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoLCUUpgrade2(Database db, InMemoryDB inMemDB) {
        // Only nonzero attributes are written.
        db.AlterTable("LCUs", "ADD COLUMN Attributes SMALLINT");

        Vector<LCU> lcuList = inMemDB.GetLCUList();
        Iterator<LCU> lcuIt = lcuList.iterator();

        while (lcuIt.hasNext()) {
            LCU lcu = lcuIt.next();
            if (lcu.GetAttributes() != 0) {
                String updateString = "Attributes = " +
                    lcu.GetAttributes() + " WHERE ID = " + lcu.GetIndex();
                db.UpdateRowInTable("LCUs", updateString);
            }
        }
    }

    /**
     * This method handles upgrading anything related to bases
     * @param db - Database 
     * @param inMemDB - Memory version of database
     * @param prop - property file
     */
    private void DoBaseUpgrade(Database db, InMemoryDB inMemDB,
            Properties prop) {
        db.AlterTable("Bases", "ADD COLUMN IslandSize TINYINT");

        // Island sizes come from the PwhexReader data loaded through prop, not from the save file.
        // They are looked up by each base's X and Y location.
        PwhexReader pw = new PwhexReader();
        pw.ReadData(prop);

        Vector<Base> baseList = inMemDB.GetBaseList();
        Iterator<Base> baseIt = baseList.iterator();

        while (baseIt.hasNext()) {
            Base b = baseIt.next();
            int islandSize = pw.GetIslandSize(b.GetXLocation(),
                    b.GetYLocation());
            b.SetIslandSize(islandSize, db);
        }
    }

    /**
     * This method handles upgrading anything related to air groups
     * @param db - Database 
     */
    private void DoAirGroupUpgrade2(Database db) {
        db.AlterTable("AirGroups", "ADD COLUMN CAP TINYINT");
        db.AlterTable("AirGroups", "ADD COLUMN LRCAP TINYINT");
        db.AlterTable("AirGroups", "ADD COLUMN Train TINYINT");
        db.AlterTable("AirGroups", "ADD COLUMN Rest TINYINT");
    }

    /**
     * This method handles upgrading anything related to LCUs
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoLCUUpgrade3(Database db, InMemoryDB inMemDB) {
        db.AlterTable("LCUs", "ADD COLUMN PrimaryID SMALLINT");

        Vector<LCU> lcuList = inMemDB.GetLCUList();
        Iterator<LCU> lcuIt = lcuList.iterator();

        while (lcuIt.hasNext()) {
            LCU lcu = lcuIt.next();
            // LCUs with a delay of exactly 29999 are inserted as rows first, so the PrimaryID
            // update just after finds their row.
            if (lcu.GetDelay() == 29999) {
                lcu.InsertInTable(db);
            }
            // Only nonzero PrimaryID values are written.
            if (lcu.GetPrimaryID() != 0) {
                String updateString = "PrimaryID = " +
                    lcu.GetPrimaryID() + " WHERE ID = " + lcu.GetIndex();
                db.UpdateRowInTable("LCUs", updateString);
            }
        }
    }

    /**
     * This method handles upgrading anything related to victory points
     * @param db - Database 
     */
    private void DoVPUpgrade(Database db) {
        // Columns only, and no values are written here.
        db.AlterTable("VictoryPoints", "ADD COLUMN JapanLCUVP INTEGER");
        db.AlterTable("VictoryPoints", "ADD COLUMN AlliedLCUVP INTEGER");
    }

    /**
     * This method will write economic multipliers to DB
     * @param db - Database 
     * @param inMemDB - memory database
     */
    private void DoEconMultUpgrade(Database db, InMemoryDB inMemDB) {
	// No column is added. The multipliers come from the scenario info read from the save file.
	ScenarioInfo si = inMemDB.GetScenarioInfo();
	si.WriteEconMultipliers(db);
    }


    /**
     * This method handles upgrading anything related to LCUs
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoLCUUpgrade4(Database db, InMemoryDB inMemDB) {
        db.AlterTable("LCUs", "ADD COLUMN Symbol SMALLINT");

        Vector<LCU> lcuList = inMemDB.GetLCUList();
        Iterator<LCU> lcuIt = lcuList.iterator();

        while (lcuIt.hasNext()) {
            LCU lcu = lcuIt.next();
            // Symbol is written for every LCU, zero included.
            String updateString = "Symbol = " +
                lcu.GetSymbol() + " WHERE ID = " + lcu.GetIndex();
            db.UpdateRowInTable("LCUs", updateString);
        }
    }

    /**
     * This method handles upgrading anything related to ships
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoShipUpgrade(Database db, InMemoryDB inMemDB) {
        // Both columns are added before the updates. Each ship then gets two updates keyed by
        // GetID.
        db.AlterTable("Ships", "ADD COLUMN Withdrawal INTEGER");
        db.AlterTable("Ships", "ADD COLUMN Return INTEGER");

        Vector<Ship> shipList = inMemDB.GetShipList();
        Iterator<Ship> shipIt = shipList.iterator();

        while (shipIt.hasNext()) {
            Ship s = shipIt.next();
            String updateString1 = "Withdrawal = " +
                s.GetWithdrawalDate() + " WHERE ID = " + s.GetID();
            db.UpdateRowInTable("Ships", updateString1);
            String updateString2 = "Return = " +
                s.GetReturnDate() + " WHERE ID = " + s.GetID();
            db.UpdateRowInTable("Ships", updateString2);
        }
    }

    /**
     * This method handles upgrading anything related to devices
     * @param db - Database 
     * @param inMemDB - Memory version of database
     */
    private void DoDeviceUpgrade(Database db, InMemoryDB inMemDB) {
        // Columns only, and no values are written here.
        db.AlterTable("Devices", "ADD COLUMN EndYear TINYINT");
        db.AlterTable("Devices", "ADD COLUMN EndMonth TINYINT");
    }
}
