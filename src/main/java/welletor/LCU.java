/*
 * Stores one land combat unit's static record, its changing state and its list of equipment
 * objects in four database tables: a static LCUs row, small and large per-turn delta rows keyed by
 * unit, turn and item, and per-turn object rows. A unit is first written whole by InsertInTable,
 * and later turns write only the fields that differ from the previous turn's copy through
 * UpdateLCUInDB, which also files alerts. GetLCUs rebuilds the units from the stored rows.
 * GetHistory and GetLCUObjectHistory replay the delta rows in turn order across the in-memory turn
 * list, carrying unchanged values forward and tagging rises and falls, and ExportToCSV writes that
 * history to a file.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * An instance is either a live unit held by the in-memory database or a per-turn snapshot built by
 * GetHistory, in which experience, morale, needed supply, disruption, fatigue, assault and supply
 * can carry change markers instead of plain values.
 */
public class LCU {

    /**
     * Unit ID and the ID column of all four tables; every delta and object row this object writes
     * uses it as its key.
     */
    private int theIndex;
    private String theName;
    /**
     * Compared with Mappings.LOCTYPE_HQ to choose the HQ naming strings and whether
     * GetRestrictedHQStatus applies any restriction at all.
     */
    private byte theType;
    private int theSymbol;
    private byte theNation;
    /**
     * Turn stamped on every delta and object row this object writes; snapshots from GetHistory
     * hold their own turn here instead.
     */
    private int theTurn;
    private byte theSuffix;
    private byte theRadius;
    /**
     * Values 1 to 6 select a named HQ kind in the type strings, 0 gives the plain "Headquarters"
     * label, and any other value is printed as a number.
     */
    private byte theHQtype;
    private int theParentID;
    /**
     * Zero for a whole unit; a nonzero number is appended as "/n" to names, blocks the new-unit
     * and reinforcement alerts, and makes the CSV export print "-" for TOE percentages.
     */
    private byte theFragmentNumber;
    /**
     * Map coordinates; the full constructor stores an input of 65535 as 0, and several checks
     * treat an x of 0 as having no map position.
     */
    private int theXposition;
    private int theYposition;
    /**
     * Zero means the unit is active; IsActive, GetHistory and most display strings test it, and
     * the location strings give some larger values their own wording.
     */
    private int theDelay;
    /**
     * ID of the ship carrying the unit, or 0 when it is not loaded; InsertInTable writes it only
     * when positive.
     */
    private int theLoadedShip;
    /**
     * ID of the unit's HQ; when it equals theIndex the unit is its own HQ, which changes the order
     * of the restriction tests.
     */
    private int theHQ;
    /**
     * In history snapshots this and the next few tracked fields may hold the value plus 3000 after
     * a rise or plus 6000 after a fall.
     */
    private int theExperience;
    private int theMorale;
    private int thePlanningBase;
    private int theLeaderID;
    /**
     * Destination coordinates; GetDestinationString treats an x of 0 as no destination.
     */
    private int theXdestination;
    private int theYdestination;
    private int theDisruption;
    private int theFatigue;
    /**
     * Plain supply on a live unit; in history snapshots it holds supply times ten with a marker in
     * the last digit.
     */
    private int theSupply;
    private int theNeededSupply;
    private int theFuel;
    /**
     * Inverted flag: 0 means replacements are on, and both constructors that take no value set it
     * to 1, which reads as "Off".
     */
    private int theReplacements;
    private int theArrivalBase;
    /**
     * TOE ID looked up by GetTOESum; the full constructor substitutes the unit ID when it is given
     * 0.
     */
    private int theTOEindex;
    /**
     * Free text kept in the static row; SetNote cuts it to the 40 characters the Note column
     * holds.
     */
    private String theNote;
    private int theMarchLength;
    private int theOperationsMode;
    private int theCombatOrder;
    private int theWithdrawal;
    /**
     * Bit flags tested by GetRestrictedHQStatus.
     */
    private int theAttributes;
    /**
     * Stays 0 until SetTroopLoad is called; it is not stored in the database.
     */
    private int theTroopLoad;
    /**
     * Days left to pack or unpack; GetPackString reads it with the operations mode to tell which.
     */
    private int thePackDays;
    /**
     * Inverted flag like theReplacements: 0 means upgrades are on.
     */
    private int theUpgrade;

    private int thePlanningAmount;

    /**
     * Count of assault-capable objects; AddLCUObject adds to it one object at a time, GetLCUs
     * recomputes it, and GetHistory stores it with change markers.
     */
    private int theAssault;
    /**
     * Objects of the unit, one per position index; it is null only on an object made by the empty
     * constructor until GetLCUs assigns a vector, and several methods iterate it without a null
     * check.
     */
    private Vector<BaseObject> theComposition;

    /**
     * ID of the primary unit this unit belongs to, or 0; GetPrimaryToolTip groups units by this
     * value.
     */
    private int thePrimaryID;
    /**
     * Set only through SetAsPrimary and never read from or written to the database.
     */
    private boolean thePrimary;
    /**
     * Running totals from AddFragmentSums; nothing in this class resets them, so repeated calls
     * keep adding.
     */
    private int theFragTOESum;
    private int theFragActiveSum;
    private int theFragObjectSum;

    /**
     * The ordinal of each constant is what the delta tables store in Item and what readers index
     * back through values(), so reordering or inserting constants would make stored rows read back
     * as different fields.
     */
    private enum DeltaTypes {XPOS, YPOS, DELAY, LOADEDON, HQ, EXPERIENCE,
        MORALE, PREPBASE, PREPPCT, LEADER, DESTX, DESTY, DISRUPT, FATIGUE, AV,
        SUPPLY, SUPPLYNEED, REPLACE, OPMODE, COMORD, MARCHLEN, FUEL, PACK, UPGRADE};

    // LCU History Types
    public static int LCUHISTORY_INF = 0;
    /**
     * These category codes pick which device types GetObjectValueString sums; ExportToCSV uses one
     * per column.
     */
    public static int LCUHISTORY_OTH = 1;
    public static int LCUHISTORY_GUN = 2;
    public static int LCUHISTORY_VEH = 3;

    // Empty constructor
    public LCU() {
        // Leaves theComposition null; GetLCUs uses this constructor and then fills the fields and
        // the composition directly.
        theReplacements = 1;
        theUpgrade = 1;
        thePrimary = false;
    }

    // Constructor for unit only - read from DB
    public LCU(int index, String name, byte type,
            byte nation, byte hqtype, int turn, byte suffix, byte radius, int parent,
            byte fragment, int toe, int prim, int symbol) {
        // Used by GetHistory for one empty snapshot per turn: only the static fields and the turn
        // are set, the composition starts empty, and state fields stay 0 until deltas are copied
        // in.
        theIndex = index;
        theName = name;
        theType = type;
        theSymbol = symbol;
        theNation = nation;
        theTurn = turn;
        theHQtype = hqtype;
        theSuffix = suffix;
        theRadius = radius;
        theParentID = parent;
        thePrimaryID = prim;
        theFragmentNumber = fragment;
        theComposition = new Vector<BaseObject>();
        theReplacements = 1;
        theUpgrade = 1;
        theTOEindex = toe;
        theArrivalBase = 0;
        thePrimary = false;
    }

    // Constructor for unit only - read from DB and game file
    public LCU(int index, String name, byte type,
            byte nation, byte hqtype, int turn, byte suffix, byte radius, int parent,
            byte fragment, int xloc, int yloc, int delay, int loadedunit,
            int hq, byte exp, byte morale, int prepbase, int preppercent,
            int leader, int destx, int desty,
            byte dis, byte fat, long supply, long needsup, byte repl,
            int arrival, int toe, int opmode, int combmode, int marchlen, long fuel, int withdrawal, int attrib,
            int prim, int symbol, int pack, int upgrade) {
        // Builds a live unit from combined static and game-file values; supply, needed supply and
        // fuel come in as long and are narrowed to int.
        theIndex = index;
        theName = name;
        theType = type;
        theSymbol = symbol;
        theNation = nation;
        theTurn = turn;
        theHQtype = hqtype;
        theSuffix = suffix;
        theRadius = radius;
        theParentID = parent;
        thePrimaryID = prim;
        theFragmentNumber = fragment;

        // The same mapping applies to y below, so a coordinate of 65535 and a coordinate of 0
        // become indistinguishable once stored.
        if (xloc == 65535) {
            theXposition = 0;
        } else {
            theXposition = xloc;
        }

        if (yloc == 65535) {
            theYposition = 0;
        } else {
            theYposition = yloc;
        }

        theDelay = delay;
        theLoadedShip = loadedunit;
        theHQ = hq;
        theExperience = exp;
        theMorale = morale;
        thePlanningBase = prepbase;
        // The percentage passes through a byte cast before being kept in the int field, matching
        // how GetLCUs and GetHistory read it back with getByte.
        thePlanningAmount = (byte) preppercent;
        theLeaderID = leader;
        theXdestination = destx;
        theYdestination = desty;
        theMarchLength = marchlen;
        theOperationsMode = opmode;
        theCombatOrder = combmode;
        theDisruption = dis;
        theFatigue = fat;
        theSupply = (int) supply;
        theNeededSupply = (int) needsup;
        theFuel = (int) fuel;
        theReplacements = repl;
        theUpgrade = upgrade;
        theWithdrawal = withdrawal;
        theAttributes = attrib;
        theArrivalBase = arrival;

        thePackDays = pack;

        // Starts at zero here; AddLCUObject raises it as objects are added after construction.
        theAssault = 0;

        // A zero TOE falls back to the unit's own ID, so unit 512 built with toe 0 gets TOE 512
        // and GetTOESum looks that ID up.
        if (toe == 0) {
            theTOEindex = index;
        } else {
            theTOEindex = toe;
        }

        theComposition = new Vector<BaseObject>();
        // Set to an empty string so InsertInTable can call replace on it without a null note.
        theNote = "";
        thePrimary = false;
    }

    /**
     * Appends one object row to the composition with this unit's ID and updates the assault count
     * the same way GetAssaultStrength counts it.
     */
    public void AddLCUObject(int index, int objectID, int objectNum, int objectDis,
            byte objectBld, byte objectRep, int turn, Device dev) {
        theComposition.add(new BaseObject(theIndex, index, objectID,
                objectNum, objectDis, objectBld, objectRep, (byte) 0, turn));
        // Objects with a zero count or no Device add nothing; otherwise squads and engineers need
        // anti-soft above 10 and AFVs always count, so 12 squads with anti-soft 15 add 12.
        if (objectNum != 0 && dev != null) {
            int devType = dev.GetType();
            int antisoft = dev.GetAntiSoft();
            if ((devType == Mappings.DEVTYPE_SQUAD && antisoft > 10) ||
                    (devType == Mappings.DEVTYPE_AFV) ||
                    (devType == Mappings.DEVTYPE_ENG && antisoft > 10)) {
                theAssault += objectNum;
            }
        }
    }

    /**
     * Creates the four tables; both delta tables are keyed by ID, Turn and Item, so each field can
     * be stored once per unit per turn, and object rows are keyed by ID, ObjectID and Turn.
     */
    public void CreateTable(Database theDB) {
        String cStr;

        cStr = "CREATE CACHED TABLE LCUs (";
        cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26), Type TINYINT, Nation TINYINT,";
        cStr += " Suffix TINYINT, HQType TINYINT, Radius TINYINT, ParentID SMALLINT,";
        cStr += " FragNum TINYINT, ArrivalBase SMALLINT, TOE SMALLINT,";
        cStr += " Note VARCHAR(40), Withdrawal SMALLINT, Attributes SMALLINT,";
        cStr += " PrimaryID SMALLINT, Symbol SMALLINT,";
        cStr += " PRIMARY KEY (ID) );";

        theDB.CreateTable(cStr);

        cStr = "CREATE CACHED TABLE LCUObjects (";
        cStr += " ID SMALLINT NOT NULL, ObjectID TINYINT NOT NULL, Turn SMALLINT NOT NULL,";
        cStr += " ObjectType SMALLINT, Number SMALLINT NOT NULL, Disabled SMALLINT,";
        cStr += " PRIMARY KEY (ID, ObjectID, Turn) );";

        theDB.CreateTable(cStr);

        // Value here is SMALLINT, while the large delta table below uses INTEGER; only supply and
        // fuel are written to the large table.
        cStr = "CREATE CACHED TABLE LCUSmallDelta (";
        cStr += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";
        cStr += " PRIMARY KEY (ID, Turn, Item) );";

        theDB.CreateTable(cStr);

        cStr = "CREATE CACHED TABLE LCULargeDelta (";
        cStr += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value INTEGER,";
        cStr += " PRIMARY KEY (ID, Turn, Item) );";

        theDB.CreateTable(cStr);
    }

    /**
     * Writes a full snapshot at theTurn: one static row, a delta row for each tracked field, and
     * one object row per composition entry; it returns true on every path.
     */
    public boolean InsertInTable(Database theDB) {
        String iStr;

        // Single quotes are doubled because the values go inside quoted SQL literals, so it's
        // becomes it''s.
        String convName = theName.replace("'", "''");
        String convNote = theNote.replace("'", "''");

        // Insert unit information that won't change into the main table
        iStr = theIndex + ",'" + convName + "'," + theType + "," + theNation + "," + theSuffix + ","
                + theHQtype + "," + theRadius + "," + theParentID + ","
                + theFragmentNumber + "," + theArrivalBase + "," + theTOEindex + ",'" + convNote + "',"
                + theWithdrawal + "," + theAttributes + "," + thePrimaryID + "," + theSymbol;
        // The static row's column order must match the CREATE statement: ID, Name, Type, Nation,
        // Suffix, HQType, Radius, ParentID, FragNum, ArrivalBase, TOE, Note, Withdrawal,
        // Attributes, PrimaryID, Symbol.
        theDB.InsertRow("LCUs", iStr);

        // Now start writing changeable data

        InsertSmallDelta(theDB, DeltaTypes.XPOS.ordinal(), theXposition);
        InsertSmallDelta(theDB, DeltaTypes.YPOS.ordinal(), theYposition);
        InsertSmallDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);

        // Ship, pack days and fuel are written only when positive, so a unit without them has no
        // row and reads back as 0 in GetLCUs.
        if (theLoadedShip > 0) {
            InsertSmallDelta(theDB, DeltaTypes.LOADEDON.ordinal(), theLoadedShip);
        }

        InsertSmallDelta(theDB, DeltaTypes.HQ.ordinal(), theHQ);
        InsertSmallDelta(theDB, DeltaTypes.EXPERIENCE.ordinal(), theExperience);
        InsertSmallDelta(theDB, DeltaTypes.MORALE.ordinal(), theMorale);
        InsertSmallDelta(theDB, DeltaTypes.PREPBASE.ordinal(), thePlanningBase);
        InsertSmallDelta(theDB, DeltaTypes.PREPPCT.ordinal(), thePlanningAmount);
        InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeaderID);
        InsertSmallDelta(theDB, DeltaTypes.DESTX.ordinal(), theXdestination);
        InsertSmallDelta(theDB, DeltaTypes.DESTY.ordinal(), theYdestination);
        InsertSmallDelta(theDB, DeltaTypes.MARCHLEN.ordinal(), theMarchLength);
        InsertSmallDelta(theDB, DeltaTypes.OPMODE.ordinal(), theOperationsMode);
        InsertSmallDelta(theDB, DeltaTypes.COMORD.ordinal(), theCombatOrder);

        InsertSmallDelta(theDB, DeltaTypes.DISRUPT.ordinal(), theDisruption);
        InsertSmallDelta(theDB, DeltaTypes.FATIGUE.ordinal(), theFatigue);
        InsertSmallDelta(theDB, DeltaTypes.SUPPLYNEED.ordinal(), theNeededSupply);

        InsertSmallDelta(theDB, DeltaTypes.REPLACE.ordinal(), theReplacements);
        InsertSmallDelta(theDB, DeltaTypes.UPGRADE.ordinal(), theUpgrade);

        if (thePackDays > 0) {
            InsertSmallDelta(theDB, DeltaTypes.PACK.ordinal(), thePackDays);
        }

        // Supply goes to the INTEGER large table; needed supply above stays in the SMALLINT table.
        InsertLargeDelta(theDB, DeltaTypes.SUPPLY.ordinal(), theSupply);

        if (theFuel > 0) {
            InsertLargeDelta(theDB, DeltaTypes.FUEL.ordinal(), theFuel);
        }

        // Insert all the BaseObjects
        if (theComposition != null) {
            // Each object row is unit ID, position index, turn, device ID, number and damaged
            // count, in the LCUObjects column order.
            Iterator<BaseObject> boIt = theComposition.iterator();
            while (boIt.hasNext()) {
                BaseObject bo = boIt.next();

                iStr = theIndex + "," + bo.GetIndex() + "," + bo.GetTurn() + "," + bo.GetID()
                        + "," + bo.GetNumber() + "," + bo.GetDamaged();
                theDB.InsertRow("LCUObjects", iStr);
            }
            return true;
        }

        return true;
    }

    /**
     * Both delta writers stamp the row with the field theTurn; the parameter named theType is the
     * DeltaTypes ordinal and hides the unit type field inside the method.
     */
    private void InsertSmallDelta(Database theDB, int theType, int theValue) {
        String deltaString;

        deltaString = theIndex + "," + theTurn + "," + theType + "," + theValue;
        theDB.InsertRow("LCUSmallDelta", deltaString);
    }

    private void InsertLargeDelta(Database theDB, int theType, int theValue) {
        String deltaString;

        deltaString = theIndex + "," + theTurn + "," + theType + "," + theValue;
        theDB.InsertRow("LCULargeDelta", deltaString);
    }

    /**
     * Loads every unit in three stages: all static rows first, then for each unit its small
     * deltas, large deltas and objects, which means three more queries per unit; the receiving
     * instance's own fields are not used.
     */
    public Vector<LCU> GetLCUs(Database theDB, InMemoryDB inMemDB) {
        // Load info that isn't changed
        String qStr;
        Vector<LCU> lcuList = new Vector<LCU>();

        qStr = "SELECT * FROM LCUs;";
        theDB.Query(qStr);

        try {
            CachedRowSetImpl crs = theDB.GetRowSet();
            LCU lcu;

            // Each static row becomes a new unit from the empty constructor; state fields stay at
            // their defaults until the delta rows below assign them.
            while (crs.next()) {
                lcu = new LCU();

                lcu.theIndex = crs.getInt("ID");
                lcu.theName = crs.getString("Name");
                lcu.theType = crs.getByte("Type");
                lcu.theSymbol = crs.getInt("Symbol");
                lcu.theNation = crs.getByte("Nation");
                lcu.theSuffix = crs.getByte("Suffix");
                lcu.theHQtype = crs.getByte("HQType");
                lcu.theRadius = crs.getByte("Radius");
                lcu.theParentID = crs.getInt("ParentID");
                lcu.thePrimaryID = crs.getInt("PrimaryID");
                lcu.theFragmentNumber = crs.getByte("FragNum");
                lcu.theTOEindex = crs.getInt("TOE");
                lcu.theWithdrawal = crs.getInt("Withdrawal");
                lcu.theAttributes = crs.getInt("Attributes");
                lcu.theArrivalBase = crs.getInt("ArrivalBase");
                lcu.theNote = crs.getString("Note");

                lcuList.add(lcu);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetLCUs Error code = " + e.getErrorCode());
        }

        // Static loading is finished before this loop, so every per-unit query below reuses
        // theDB's single current row set.
        for (int i = 0; i < lcuList.size(); i++) {
            LCU lcu = lcuList.elementAt(i);
            qStr = "SELECT * FROM LCUSmallDelta WHERE ID = " + lcu.theIndex + ";";
            theDB.Query(qStr);
            try {
                CachedRowSetImpl crs = theDB.GetRowSet();
                byte deltaVal;

                // The Item byte is the DeltaTypes ordinal written by InsertSmallDelta, and each
                // row simply assigns its field.
                while (crs.next()) {
                    deltaVal = crs.getByte("Item");

                    DeltaTypes theDelta = DeltaTypes.values()[deltaVal];

                    switch (theDelta) {
                        case XPOS:
                            lcu.theXposition = crs.getInt("Value");
                            break;
                        case YPOS:
                            lcu.theYposition = crs.getInt("Value");
                            break;
                        case DELAY:
                            lcu.theDelay = crs.getInt("Value");
                            break;
                        case LOADEDON:
                            lcu.theLoadedShip = crs.getInt("Value");
                            break;
                        case HQ:
                            lcu.theHQ = crs.getInt("Value");
                            break;
                        case EXPERIENCE:
                            lcu.theExperience = crs.getByte("Value");
                            break;
                        case MORALE:
                            lcu.theMorale = crs.getByte("Value");
                            break;
                        case PREPBASE:
                            lcu.thePlanningBase = crs.getInt("Value");
                            break;
                        case PREPPCT:
                            lcu.thePlanningAmount = crs.getByte("Value");
                            break;
                        case LEADER:
                            lcu.theLeaderID = crs.getInt("Value");
                            break;
                        case DESTX:
                            lcu.theXdestination = crs.getInt("Value");
                            break;
                        case DESTY:
                            lcu.theYdestination = crs.getInt("Value");
                            break;
                        case DISRUPT:
                            lcu.theDisruption = crs.getByte("Value");
                            break;
                        case FATIGUE:
                            lcu.theFatigue = crs.getByte("Value");
                            break;
                        case SUPPLY:
                            lcu.theSupply = crs.getInt("Value");
                            break;
                        case SUPPLYNEED:
                            lcu.theNeededSupply = crs.getInt("Value");
                            break;
                        case REPLACE:
                            lcu.theReplacements = crs.getInt("Value");
                            break;
                        case OPMODE:
                            lcu.theOperationsMode = crs.getInt("Value");
                            break;
                        case COMORD:
                            lcu.theCombatOrder = crs.getInt("Value");
                            break;
                        case MARCHLEN:
                            lcu.theMarchLength = crs.getInt("Value");
                            break;
                        case PACK:
                            lcu.thePackDays = crs.getInt("Value");
                            break;
                        case UPGRADE:
                            lcu.theUpgrade = crs.getInt("Value");
                            break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("GetLCUs(SmallDelta) Error code = " + e.getErrorCode());
            }

            // Supply and fuel live in the large table; as with the small deltas, each row assigns
            // its field.
            qStr = "SELECT * FROM LCULargeDelta WHERE ID = " + lcu.theIndex + ";";
            theDB.Query(qStr);
            try {
                CachedRowSetImpl crs = theDB.GetRowSet();
                byte deltaVal;

                while (crs.next()) {
                    deltaVal = crs.getByte("Item");

                    DeltaTypes theDelta = DeltaTypes.values()[deltaVal];

                    switch (theDelta) {
                        case SUPPLY:
                            lcu.theSupply = crs.getInt("Value");
                            break;
                        case FUEL:
                            lcu.theFuel = crs.getInt("Value");
                            break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("GetLCUs(LargeDelta) Error code = " + e.getErrorCode());
            }

            // OK, now the Objects
            String qStr3 = "SELECT * FROM LCUObjects WHERE ID = " + lcu.theIndex + " ORDER BY Turn DESC;";
            // Rows come newest turn first and only the first row seen for each position is kept,
            // so rows for position 2 at turns 5 and 3 leave the turn-5 values.
            theDB.Query(qStr3);
            try {
                // The composition is replaced before reading, so the position lookup below sees
                // only the objects already kept from this query.
                lcu.theComposition = new Vector<BaseObject>();
                CachedRowSetImpl crs = theDB.GetRowSet();
                BaseObject bo;

                while (crs.next()) {
                    int bopos = crs.getByte("ObjectID");
                    int botype = crs.getInt("ObjectType");
                    if (lcu.GetLCUObjectByPosition(bopos) == null) {
                        bo = new BaseObject(lcu.theIndex, bopos, botype, crs.getInt("Number"),
                                crs.getInt("Disabled"), (byte) 0, (byte) 0, (byte) 0, crs.getInt("Turn"));
                        lcu.theComposition.add(bo);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("GetLCUs(Objects) Error code = " + e.getErrorCode());
            }

            if (lcu.theComposition != null) {
                // Assault is recomputed from device data rather than stored; it is 0 for objects
                // whose device is unknown.
                lcu.theAssault = lcu.GetAssaultStrength(inMemDB);
            }
        }

        return lcuList;
    }

    /**
     * Compares this unit, the new turn's state, with oldLCU, the previous copy, and writes a delta
     * row only for fields that differ; oldLCU's composition must be non-null because it is
     * iterated below.
     */
    public void UpdateLCUInDB(Database theDB, LCU oldLCU, InMemoryDB inMemDB) {
        // Write updates to all changed delta items
        String iStr;
        Alert al;

        // The note is taken from the previous copy, so a note set through SetNote is kept across
        // the update.
        theNote = oldLCU.theNote;

        if (theXposition != oldLCU.theXposition) {
            InsertSmallDelta(theDB, DeltaTypes.XPOS.ordinal(), theXposition);
        }

        if (theYposition != oldLCU.theYposition) {
            InsertSmallDelta(theDB, DeltaTypes.YPOS.ordinal(), theYposition);
        }

        if (theDelay != oldLCU.theDelay) {
            InsertSmallDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);

            // Delay dropping from positive to 0 on a whole unit files a new-unit alert carrying
            // the ID of the base at the unit's position, or 0 when no base is there.
            if (theDelay == 0 && oldLCU.theDelay > 0
                    && theFragmentNumber == 0) {
                // New unit
                int bID = 0;
                Base b = inMemDB.GetBase(theXposition, theYposition);
                if (b != null) {
                    bID = b.GetID();
                }

                al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_NEW, bID);
                al.InsertInTable(theDB);
                inMemDB.AddAlertToList(al);
            } else if (theDelay > 0 && oldLCU.theDelay == 0
                    && theFragmentNumber == 0 && theDelay != 19999) {
                // Unit became a reinforcement
                al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_REINF, theDelay);
                al.InsertInTable(theDB);
                inMemDB.AddAlertToList(al);
            }
        }

        if (theLoadedShip != oldLCU.theLoadedShip) {
            InsertSmallDelta(theDB, DeltaTypes.LOADEDON.ordinal(), theLoadedShip);
        }

        if (theHQ != oldLCU.theHQ) {
            InsertSmallDelta(theDB, DeltaTypes.HQ.ordinal(), theHQ);
        }

        if (theExperience != oldLCU.theExperience) {
            InsertSmallDelta(theDB, DeltaTypes.EXPERIENCE.ordinal(), theExperience);
        }

        if (theMorale != oldLCU.theMorale) {
            InsertSmallDelta(theDB, DeltaTypes.MORALE.ordinal(), theMorale);
        }

        if (thePlanningBase != oldLCU.thePlanningBase) {
            InsertSmallDelta(theDB, DeltaTypes.PREPBASE.ordinal(), thePlanningBase);
        }

        if (thePlanningAmount != oldLCU.thePlanningAmount) {
            InsertSmallDelta(theDB, DeltaTypes.PREPPCT.ordinal(), thePlanningAmount);
        }

        if (theLeaderID != oldLCU.theLeaderID) {
            InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeaderID);
        }

        if (theXdestination != oldLCU.theXdestination) {
            InsertSmallDelta(theDB, DeltaTypes.DESTX.ordinal(), theXdestination);
        }

        if (theYdestination != oldLCU.theYdestination) {
            InsertSmallDelta(theDB, DeltaTypes.DESTY.ordinal(), theYdestination);
        }

        if (theMarchLength != oldLCU.theMarchLength) {
            InsertSmallDelta(theDB, DeltaTypes.MARCHLEN.ordinal(), theMarchLength);
        }

        if (theOperationsMode != oldLCU.theOperationsMode) {
            InsertSmallDelta(theDB, DeltaTypes.OPMODE.ordinal(), theOperationsMode);
        }

        if (theCombatOrder != oldLCU.theCombatOrder) {
            InsertSmallDelta(theDB, DeltaTypes.COMORD.ordinal(), theCombatOrder);
        }

        if (theDisruption != oldLCU.theDisruption) {
            InsertSmallDelta(theDB, DeltaTypes.DISRUPT.ordinal(), theDisruption);
        }

        if (theFatigue != oldLCU.theFatigue) {
            InsertSmallDelta(theDB, DeltaTypes.FATIGUE.ordinal(), theFatigue);
        }

        if (theNeededSupply != oldLCU.theNeededSupply) {
            InsertSmallDelta(theDB, DeltaTypes.SUPPLYNEED.ordinal(), theNeededSupply);
        }

        if (theReplacements != oldLCU.theReplacements) {
            InsertSmallDelta(theDB, DeltaTypes.REPLACE.ordinal(), theReplacements);
        }

        if (theUpgrade != oldLCU.theUpgrade) {
            InsertSmallDelta(theDB, DeltaTypes.UPGRADE.ordinal(), theUpgrade);
        }

        if (thePackDays != oldLCU.thePackDays) {
            InsertSmallDelta(theDB, DeltaTypes.PACK.ordinal(), thePackDays);
        }

        if (theSupply != oldLCU.theSupply) {
            InsertLargeDelta(theDB, DeltaTypes.SUPPLY.ordinal(), theSupply);
        }

        if (theFuel != oldLCU.theFuel) {
            InsertLargeDelta(theDB, DeltaTypes.FUEL.ordinal(), theFuel);
        }

        // A TOE change updates the static row in place rather than adding a delta, so the static
        // row keeps only the latest TOE, and it files an alert with the current base ID.
        if (theTOEindex != oldLCU.theTOEindex) {
            String updateStr = "TOE=" + theTOEindex + " WHERE ID=" + theIndex;
            theDB.UpdateRowInTable("LCUs", updateStr);

            int bID = 0;
            Base b = inMemDB.GetBase(theXposition, theYposition);
            if (b != null) {
                bID = b.GetID();
            }
            al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_LCUTOEUP, bID);
            al.InsertInTable(theDB);
            inMemDB.AddAlertToList(al);
        }

        // Withdrawal is also kept only in the static row.
        if (theWithdrawal != oldLCU.theWithdrawal) {
            String updateStr = "Withdrawal=" + theWithdrawal + " WHERE ID=" + theIndex;
            theDB.UpdateRowInTable("LCUs", updateStr);
        }

        // This alert is filed on every update while withdrawal equals 1, not only on the turn it
        // changes.
        if (theWithdrawal == 1) {
            int bID = 0;
            Base b = inMemDB.GetBase(theXposition, theYposition);
            if (b != null) {
                bID = b.GetID();
            }
            al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_WITHDRAW, bID);
            al.InsertInTable(theDB);
            inMemDB.AddAlertToList(al);
        }

        // Now write any new BaseObjects that have appeared
        Iterator<BaseObject> newBOit = theComposition.iterator();
        // Only objects present in the new composition are visited; each is matched against the old
        // list by position index and device ID.
        while (newBOit.hasNext()) {
            BaseObject newBO = newBOit.next();

            Iterator<BaseObject> oldBOit = oldLCU.theComposition.iterator();
            Boolean found = false;

            while (oldBOit.hasNext() && !found) {
                BaseObject oldBO = oldBOit.next();
                // A match with the same number and damaged count writes nothing; a changed one
                // writes a row at the object's own turn.
                if (newBO.GetIndex() == oldBO.GetIndex() && newBO.GetID() == oldBO.GetID()) {
                    if (newBO.GetNumber() != oldBO.GetNumber() || newBO.GetDamaged() != oldBO.GetDamaged()) {
                        iStr = theIndex + "," + newBO.GetIndex() + "," + newBO.GetTurn() + "," + newBO.GetID()
                                + "," + newBO.GetNumber() + "," + newBO.GetDamaged();
                        theDB.InsertRow("LCUObjects", iStr);
                    }

                    found = true;
                }
            }

            // An object with no match in the old composition is written as a new row.
            if (!found) {
                iStr = theIndex + "," + newBO.GetIndex() + "," + newBO.GetTurn() + "," + newBO.GetID()
                        + "," + newBO.GetNumber() + "," + newBO.GetDamaged();
                theDB.InsertRow("LCUObjects", iStr);
            }
        }

        // Alerts

        // LCU reached destination
        if (oldLCU.theXdestination == theXposition && oldLCU.theYdestination == theYposition
                && !(oldLCU.theXdestination == oldLCU.theXposition && oldLCU.theYdestination == oldLCU.theYposition)
                && theLoadedShip == 0 && theXposition != 0 && theYposition != 0) {
            // Fires when the unit stands on the old destination, was not already there before, is
            // not aboard a ship and has a nonzero position; the value packs position as x*1000+y,
            // so 123,45 becomes 123045.
            al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_DEST, (theXposition * 1000) + theYposition);
            al.InsertInTable(theDB);
            inMemDB.AddAlertToList(al);
        }

        // Unit packed
        if (theOperationsMode == Mappings.OPMODE_STRAT) {
            // Both pack alerts fire when pack days fall from positive to 0; strategic mode files
            // PACKED and any other mode UNPACKED.
            if (oldLCU.thePackDays > 0 && thePackDays == 0) {
                al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_PACKED, (theXposition * 1000) + theYposition);
                al.InsertInTable(theDB);
                inMemDB.AddAlertToList(al);
            }
        } else {
            // Unit unpacked
            if (oldLCU.thePackDays > 0 && thePackDays == 0) {
                al = new Alert(theTurn, Alert.OBJTYPE_LCU, theIndex, Alert.TYPE_LCU_UNPACKED, (theXposition * 1000) + theYposition);
                al.InsertInTable(theDB);
                inMemDB.AddAlertToList(al);
            }
        }
    }

    /**
     * Deletes this unit's rows from LCUs, LCUSmallDelta, LCULargeDelta and LCUObjects by ID.
     * Always returns true.
     */
    public boolean RemoveFromTable(Database theDB) {
        String dStr;

        // One WHERE clause serves all four tables because each keys rows by the unit ID.
        dStr = "WHERE ID=" + theIndex;
        theDB.RemoveRowFromTable("LCUs", dStr);
        theDB.RemoveRowFromTable("LCUSmallDelta", dStr);
        theDB.RemoveRowFromTable("LCULargeDelta", dStr);
        theDB.RemoveRowFromTable("LCUObjects", dStr);

        return true;
    }

    /**
     * Cuts the note to the 40 characters of the Note column before escaping quotes; with a null
     * database only the in-memory note changes.
     */
    public void SetNote(String note, Database theDB) {
        theNote = note;

        if (theNote.length() > 40) {
            theNote = theNote.substring(0, 40);
        }

        String convNote = theNote.replace("'", "''");

        if (theDB != null) {
            String updateStr = "Note='" + convNote + "' WHERE ID=" + theIndex;
            theDB.UpdateRowInTable("LCUs", updateStr);
        }
    }

    public void SetNation(byte nat) {
        theNation = nat;
    }

    public void SetAsPrimary(boolean prim) {
        thePrimary = prim;
    }

    /**
     * Adds one fragment's TOE, total and active counts to this unit's running totals.
     */
    public void AddFragmentSums(int toe, int total, int active) {
        theFragTOESum += toe;
        theFragObjectSum += total;
        theFragActiveSum += active;
    }

    /**
     * Rebuilds one entry per turn in the turn list from the static LCUs row plus the delta and
     * object rows. Values from the second entry on may carry FixChanges markers, and supply is
     * kept times ten with its marker digit (FixSupplyChanges). Returns null for
     * a unit whose delay is not 0. The turn list must not be empty, because elementAt(0) is read
     * before the loop.
     */
    public Vector<LCU> GetHistory(InMemoryDB inMemDB, Database db) {
        // Get the LCU history, one entry per turn

        Vector<LCU> history = new Vector<LCU>();
        LCU lcu = null;
        String qStr;
        BaseObject bo2;

        // These stay at their defaults if the static query finds no row, and then every snapshot
        // is built from them.
        int index = 0;
        int parent = 0;
        int toeindex = 0;
        int primary = 0;
        int symbol = 0;
        String name = "";

        byte type = 0;
        byte nation = 0;
        byte suffix = 0;
        byte hqtype = 0;
        byte radius = 0;
        byte frag = 0;

        // Only make sense to do this for an active unit.
        if (theDelay != 0) {
            return null;
        }

        // Get basic unit info
        db.Query("SELECT * FROM LCUs WHERE ID  =" + theIndex + ";");

        // If the query returns more than one row, the last one read supplies the static values.
        try {
            CachedRowSetImpl crs = db.GetRowSet();

            while (crs.next()) {
                index = crs.getInt("ID");
                name = crs.getString("Name");
                type = crs.getByte("Type");
                symbol = crs.getInt("Symbol");
                nation = crs.getByte("Nation");
                suffix = crs.getByte("Suffix");
                hqtype = crs.getByte("HQType");
                radius = crs.getByte("Radius");
                parent = crs.getInt("ParentID");
                primary = crs.getInt("PrimaryID");
                frag = crs.getByte("FragNum");
                toeindex = crs.getInt("TOE");
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetLCUHistory(1) Error code = " + e.getErrorCode());
        }

        // Create empty entries for every turn containing that basic info
        Vector<TurnInfo> turnList = inMemDB.GetTurnList();
        Iterator<TurnInfo> turnIt = turnList.iterator();
        // firstTurn marks the turn whose delta rows are taken as plain baselines; minTurn starts
        // above any expected turn and drops to the earliest turn seen in the delta tables.
        int firstTurn = turnList.elementAt(0).GetTurn();
        int minTurn = 9999;

        while (turnIt.hasNext()) {

            TurnInfo aTurn = turnIt.next();
            int turn = aTurn.GetTurn();

            // Every snapshot gets the same static fields and only differs in its turn until deltas
            // are applied.
            lcu = new LCU(index, name, type, nation, hqtype, turn, suffix,
                    radius, parent, frag, toeindex, primary, symbol);
            history.addElement(lcu);
        }

        // Start by getting changes in basic fields
        Iterator<LCU> histIt = history.iterator();
        // Reading starts on the first snapshot, which is both the current and the previous entry
        // until the iterator advances.
        lcu = histIt.next();
        LCU prevLCU = lcu;

        qStr = "SELECT * FROM LCUSmallDelta WHERE ID = " + theIndex
                + " ORDER BY Turn;";
        db.Query(qStr);

        try {
            CachedRowSetImpl crs = db.GetRowSet();
            byte deltaVal;
            int v;

            while (crs.next()) {
                int t = crs.getInt("Turn");

                if (t < minTurn) {
                    minTurn = t;
                }

                // When a row belongs to a later turn, the iterator advances until reaching that
                // turn, copying each previous snapshot's values forward so turns without rows
                // repeat the last known value.
                if (lcu.theTurn < t) {
                    do {
                        if (histIt.hasNext()) {
                            prevLCU = lcu;
                            lcu = histIt.next();

                            lcu.theXposition = prevLCU.theXposition;
                            lcu.theYposition = prevLCU.theYposition;
                            lcu.theXdestination = prevLCU.theXdestination;
                            lcu.theYdestination = prevLCU.theYdestination;
                            lcu.theMarchLength = prevLCU.theMarchLength;
                            lcu.theOperationsMode = prevLCU.theOperationsMode;
                            lcu.theCombatOrder = prevLCU.theCombatOrder;
                            lcu.theDelay = prevLCU.theDelay;
                            lcu.theLoadedShip = prevLCU.theLoadedShip;
                            lcu.theExperience = prevLCU.theExperience;
                            // Copied values have any marker stripped, so 3072 becomes 72 and the
                            // carried turn shows no change; the same stripping follows for morale,
                            // needed supply, disruption and fatigue.
                            if (lcu.theExperience >= 6000) {
                                lcu.theExperience -= 6000;
                            } else if (lcu.theExperience >= 3000) {
                                lcu.theExperience -= 3000;
                            }
                            lcu.theMorale = prevLCU.theMorale;
                            if (lcu.theMorale >= 6000) {
                                lcu.theMorale -= 6000;
                            } else if (lcu.theMorale >= 3000) {
                                lcu.theMorale -= 3000;
                            }
                            lcu.theNeededSupply = prevLCU.theNeededSupply;
                            if (lcu.theNeededSupply >= 6000) {
                                lcu.theNeededSupply -= 6000;
                            } else if (lcu.theNeededSupply >= 3000) {
                                lcu.theNeededSupply -= 3000;
                            }
                            lcu.theDisruption = prevLCU.theDisruption;
                            if (lcu.theDisruption >= 6000) {
                                lcu.theDisruption -= 6000;
                            } else if (lcu.theDisruption >= 3000) {
                                lcu.theDisruption -= 3000;
                            }
                            lcu.theFatigue = prevLCU.theFatigue;
                            if (lcu.theFatigue >= 6000) {
                                lcu.theFatigue -= 6000;
                            } else if (lcu.theFatigue >= 3000) {
                                lcu.theFatigue -= 3000;
                            }
                        }
                    } while (lcu.theTurn < t && histIt.hasNext());
                }

                // The row is applied to the snapshot reached above, which has turn t unless the
                // turn list ran out first.
                deltaVal = crs.getByte("Item");
                DeltaTypes theDelta = DeltaTypes.values()[deltaVal];

                switch (theDelta) {
                    case XPOS:
                        lcu.theXposition = crs.getInt("Value");
                        break;
                    case YPOS:
                        lcu.theYposition = crs.getInt("Value");
                        break;
                    case DELAY:
                        lcu.theDelay = crs.getInt("Value");
                        break;
                    case LOADEDON:
                        lcu.theLoadedShip = crs.getInt("Value");
                        break;
                    case EXPERIENCE:
                        v = crs.getByte("Value");
                        // On the first turn the raw value is stored; on later turns FixChanges
                        // compares with the previous snapshot, so 55 followed by 60 is stored as
                        // 3060.
                        if (t == firstTurn) {
                            lcu.theExperience = v;
                        } else {
                            lcu.theExperience = FixChanges(v, prevLCU.theExperience);
                        }
                        break;
                    case MORALE:
                        v = crs.getByte("Value");
                        if (t == firstTurn) {
                            lcu.theMorale = v;
                        } else {
                            lcu.theMorale = FixChanges(v, prevLCU.theMorale);
                        }
                        break;
                    case DESTX:
                        lcu.theXdestination = crs.getInt("Value");
                        break;
                    case DESTY:
                        lcu.theYdestination = crs.getInt("Value");
                        break;
                    case DISRUPT:
                        v = crs.getByte("Value");
                        if (t == firstTurn) {
                            lcu.theDisruption = v;
                        } else {
                            lcu.theDisruption = FixChanges(v, prevLCU.theDisruption);
                        }
                        break;
                    case FATIGUE:
                        v = crs.getByte("Value");
                        if (t == firstTurn) {
                            lcu.theFatigue = v;
                        } else {
                            lcu.theFatigue = FixChanges(v, prevLCU.theFatigue);
                        }
                        break;
                    case SUPPLYNEED:
                        v = crs.getInt("Value");
                        if (t == firstTurn) {
                            lcu.theNeededSupply = v;
                        } else {
                            lcu.theNeededSupply = FixChanges(v, prevLCU.theNeededSupply);
                        }
                        break;
                    case OPMODE:
                        lcu.theOperationsMode = crs.getInt("Value");
                        break;
                    case COMORD:
                        lcu.theCombatOrder = crs.getInt("Value");
                        break;
                    case MARCHLEN:
                        lcu.theMarchLength = crs.getInt("Value");
                        break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetLCUHistory(2) Error code = " + e.getErrorCode());
        }

        // Snapshots after the last delta row inherit the final values, again with markers
        // stripped.
        prevLCU = lcu;
        while (histIt.hasNext()) {
            lcu = histIt.next();
            lcu.theXposition = prevLCU.theXposition;
            lcu.theYposition = prevLCU.theYposition;
            lcu.theXdestination = prevLCU.theXdestination;
            lcu.theYdestination = prevLCU.theYdestination;
            lcu.theMarchLength = prevLCU.theMarchLength;
            lcu.theOperationsMode = prevLCU.theOperationsMode;
            lcu.theCombatOrder = prevLCU.theCombatOrder;
            lcu.theDelay = prevLCU.theDelay;
            lcu.theLoadedShip = prevLCU.theLoadedShip;
            lcu.theExperience = prevLCU.theExperience;
            if (lcu.theExperience >= 6000) {
                lcu.theExperience -= 6000;
            } else if (lcu.theExperience >= 3000) {
                lcu.theExperience -= 3000;
            }
            lcu.theMorale = prevLCU.theMorale;
            if (lcu.theMorale >= 6000) {
                lcu.theMorale -= 6000;
            } else if (lcu.theMorale >= 3000) {
                lcu.theMorale -= 3000;
            }
            lcu.theNeededSupply = prevLCU.theNeededSupply;
            if (lcu.theNeededSupply >= 6000) {
                lcu.theNeededSupply -= 6000;
            } else if (lcu.theNeededSupply >= 3000) {
                lcu.theNeededSupply -= 3000;
            }
            lcu.theDisruption = prevLCU.theDisruption;
            if (lcu.theDisruption >= 6000) {
                lcu.theDisruption -= 6000;
            } else if (lcu.theDisruption >= 3000) {
                lcu.theDisruption -= 3000;
            }
            lcu.theFatigue = prevLCU.theFatigue;
            if (lcu.theFatigue >= 6000) {
                lcu.theFatigue -= 6000;
            } else if (lcu.theFatigue >= 3000) {
                lcu.theFatigue -= 3000;
            }
        }

        // Now do big deltas (i.e. supply only)
        histIt = history.iterator();
        // Supply is stored in the large delta table. It is walked separately with its own iterator
        // and uses the same carry-forward rule, but supply can reach 3000 and more, so it is
        // kept times ten with the change marker in the last digit (see FixSupplyChanges).
        lcu = histIt.next();

        // The supply pass restarts at the first snapshot and reads the large table in turn order,
        // with its own iterator and previous entry.
        prevLCU = lcu;

        qStr = "SELECT * FROM LCULargeDelta WHERE ID = " + theIndex
                + " ORDER BY Turn;";
        db.Query(qStr);

        try {
            CachedRowSetImpl crs = db.GetRowSet();
            byte deltaVal;
            int v;

            while (crs.next()) {
                int t = crs.getInt("Turn");

                if (t < minTurn) {
                    minTurn = t;
                }

                // Carrying supply forward clears the marker digit, so 34002 on one turn becomes
                // 34000 on a turn with no row.
                if (lcu.theTurn < t) {
                    do {
                        if (histIt.hasNext()) {
                            prevLCU = lcu;
                            lcu = histIt.next();
                            lcu.theSupply = prevLCU.theSupply;
                            lcu.theSupply -= lcu.theSupply % 10;
                        }
                    } while (lcu.theTurn < t && histIt.hasNext());
                }

                deltaVal = crs.getByte("Item");
                DeltaTypes theDelta = DeltaTypes.values()[deltaVal];

                switch (theDelta) {
                    case SUPPLY:
                        v = crs.getInt("Value");
                        if (t == firstTurn) {
                            // The first turn stores supply times ten with a 0 marker, so 3400
                            // becomes 34000.
                            lcu.theSupply = v * 10;
                        } else {
                            lcu.theSupply = FixSupplyChanges(v, prevLCU.theSupply);
                        }
                        break;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetLCUHistory(4) Error code = " + e.getErrorCode());
        }

        // Snapshots after the last supply row inherit it without a marker.
        prevLCU = lcu;
        while (histIt.hasNext()) {
            lcu = histIt.next();
            lcu.theSupply = prevLCU.theSupply;
            lcu.theSupply -= lcu.theSupply % 10;
        }


        // Now we're working on changes to the composition
        // These will be more complicated in terms of tracking since a new
        // object entry can be added at a later turn with the first one

        histIt = history.iterator();
        // The object pass restarts at the first snapshot and reads every object row for the unit
        // in turn order.
        lcu = histIt.next();

        prevLCU = lcu;

        qStr = "SELECT * FROM LCUObjects WHERE ID = " + theIndex
                + " ORDER BY Turn;";
        db.Query(qStr);

        try {
            CachedRowSetImpl crs = db.GetRowSet();

            while (crs.next()) {
                int t = crs.getInt("Turn");
                int boind = crs.getInt("ObjectID");
                int botype = crs.getInt("ObjectType");
                int bonum = crs.getInt("Number");
                int bodis = crs.getInt("Disabled");

                // Rows at minTurn, the earliest turn seen in either delta table, go straight into
                // the first snapshot without advancing.
                if (t == minTurn) {
                    lcu.theComposition.add(new BaseObject(theIndex, boind, botype,
                            bonum, bodis, (byte) 0, (byte) 0, (byte) 0, t));
                } else {
                    // Advancing copies the previous snapshot's objects into each new snapshot,
                    // stamping the copies with the row's turn t.
                    if (lcu.theTurn < t) {
                        do {
                            if (histIt.hasNext()) {
                                prevLCU = lcu;
                                lcu = histIt.next();

                                for (int i = 0; i < prevLCU.theComposition.size(); i++) {
                                    bo2 = prevLCU.theComposition.elementAt(i);
                                    lcu.theComposition.add(new BaseObject(
                                            theIndex, bo2.GetIndex(),
                                            bo2.GetID(), bo2.GetNumber(),
                                            bo2.GetDamaged(), (byte) 0, (byte) 0,
                                            (byte) 0, t));
                                }
                            }
                        } while (lcu.theTurn < t && histIt.hasNext());
                    }

                    // Modify the relevant BaseObject for this turn
                    int i;
                    boolean found = false;
                    // Every object at the row's position index is overwritten with the row's
                    // device, number and damaged count; the loop does not stop at the first match.
                    for (i = 0; i < lcu.theComposition.size(); i++) {
                        if (lcu.theComposition.elementAt(i).GetIndex() == boind) {
                            lcu.theComposition.elementAt(i).ReplaceValues(botype,
                                    bonum, bodis, (byte) 0, (byte) 0, (byte) 0);
                            found = true;
                        }
                    }

                    // An object that first appears on a later turn is appended to that snapshot
                    // and is carried into later ones by the copying above.
                    if (!found) {
                        lcu.theComposition.add(
                                new BaseObject(theIndex, boind,
                                botype, bonum, bodis, (byte) 0, (byte) 0, (byte) 0, t));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetLCUHistory(3) Error code = " + e.getErrorCode());
        }

        // Snapshots after the last object row get copies of the last composition stamped with
        // their own turn.
        prevLCU = lcu;
        while (histIt.hasNext()) {
            lcu = histIt.next();
            for (int i = 0; i < prevLCU.theComposition.size(); i++) {
                bo2 = prevLCU.theComposition.elementAt(i);
                lcu.theComposition.add(
                        new BaseObject(theIndex, bo2.GetIndex(),
                        bo2.GetID(), bo2.GetNumber(), bo2.GetDamaged(), (byte) 0,
                        (byte) 0, (byte) 0, lcu.theTurn));
            }
        }

        // Now clean up the start of the history
        // Locate the first active turn (and weed out everything before it)
        // and compensate for changes in experience etc.

        // If there's a position of 0,0 in the history, weed out everything
        // up to the last such entry
        histIt = history.iterator();
        // firstGood ends as the index of the last snapshot with x 0 that is not aboard a ship, or
        // -1 when there is none.
        int firstGood = -1;
        int pos = 0;
        while (histIt.hasNext()) {
            lcu = histIt.next();
            if (lcu.theXposition == 0 && lcu.theLoadedShip == 0) {
                firstGood = pos;
            }
            pos++;
        }

        // Entries are only removed if at least one would remain
        if (firstGood != -1) {
            // With ten snapshots and firstGood 3, entries 3 down to 0 are removed and six remain;
            // when firstGood is the last index nothing is removed.
            if (firstGood + 1 < history.size()) {
                for (int i = firstGood; i >= 0; i--) {
                    history.removeElementAt(i);
                }
            }

            // Markers are stripped from the first remaining snapshot so it reads as a plain
            // baseline; this runs whenever firstGood was found, even if nothing was removed.
            lcu = history.firstElement();
            if (lcu.theExperience >= 6000) {
                lcu.theExperience -= 6000;
            } else if (lcu.theExperience >= 3000) {
                lcu.theExperience -= 3000;
            }
            if (lcu.theMorale >= 6000) {
                lcu.theMorale -= 6000;
            } else if (lcu.theMorale >= 3000) {
                lcu.theMorale -= 3000;
            }
            if (lcu.theNeededSupply >= 6000) {
                lcu.theNeededSupply -= 6000;
            } else if (lcu.theNeededSupply >= 3000) {
                lcu.theNeededSupply -= 3000;
            }
            // Supply keeps its times-ten scale; only the marker digit is cleared.
            lcu.theSupply -= lcu.theSupply % 10;
            if (lcu.theDisruption >= 6000) {
                lcu.theDisruption -= 6000;
            } else if (lcu.theDisruption >= 3000) {
                lcu.theDisruption -= 3000;
            }
            if (lcu.theFatigue >= 6000) {
                lcu.theFatigue -= 6000;
            } else if (lcu.theFatigue >= 3000) {
                lcu.theFatigue -= 3000;
            }
        }

        // Calculate assault values
        histIt = history.iterator();
        // Assault is computed per snapshot from its own composition and marked against the
        // previous snapshot like the other tracked values.
        prevLCU = history.firstElement();
        while (histIt.hasNext()) {
            lcu = histIt.next();
            int av = lcu.GetAssaultStrength(inMemDB);
            // Only the snapshot for the turn list's first turn keeps a raw value; if that turn was
            // trimmed, every remaining snapshot gets a marked value.
            if (lcu.theTurn == firstTurn) {
                lcu.theAssault = av;
            } else {
                lcu.theAssault = FixChanges(av, prevLCU.theAssault);
            }
            prevLCU = lcu;
        }

        return history;
    }

    /**
     * Builds a per-turn history of a single object identified by device ID and position index,
     * using the same advance-and-copy pattern as GetHistory.
     */
    public Vector<BaseObject> GetLCUObjectHistory(InMemoryDB inMemDB, Database db, int devID, int index) {
        Vector<BaseObject> history = new Vector<BaseObject>();
        BaseObject bo = null;
        String qStr;

        Vector<TurnInfo> turnList = inMemDB.GetTurnList();
        Iterator<TurnInfo> turnIt = turnList.iterator();

        int minTurn = 9999;

        while (turnIt.hasNext()) {

            TurnInfo aTurn = turnIt.next();
            int turn = aTurn.GetTurn();

            // Each turn starts with a placeholder of count 0 for the device, so turns before the
            // first row read as none.
            bo = new BaseObject(theIndex, 0, devID, 0, 0, (byte) 0, (byte) 0, (byte) 0, turn);
            history.addElement(bo);
        }

        Iterator<BaseObject> histIt = history.iterator();
        bo = histIt.next();

        BaseObject prevBO = bo;

        // Rows are filtered on both device and position, so a position that held another device
        // contributes nothing.
        qStr = "SELECT * FROM LCUObjects WHERE ID = " + theIndex + " AND ObjectType = " + devID + " AND ObjectID = " + index + " ORDER BY Turn;";
        db.Query(qStr);

        try {
            CachedRowSetImpl crs = db.GetRowSet();

            while (crs.next()) {
                int t = crs.getInt("Turn");
                int bonum = crs.getInt("Number");
                int bodis = crs.getInt("Disabled");

                if (t < minTurn) {
                    minTurn = t;
                }

                // The earliest row seen sets the current placeholder, which is the first one
                // unless earlier rows already advanced the iterator.
                if (t == minTurn) {
                    bo.ReplaceValues(bonum, bodis, (byte) 0, (byte) 0);
                } else {
                    if (bo.GetTurn() < t) {
                        do {
                            if (histIt.hasNext()) {
                                prevBO = bo;
                                bo = histIt.next();
                                // Each skipped turn takes a copy of the previous turn's values
                                // before the row is applied to its own turn.
                                bo.ReplaceValues(prevBO);
                            }
                        } while (bo.GetTurn() < t && histIt.hasNext());
                    }

                    // Modify the current BaseObject for this turn
                    bo.ReplaceValues(bonum, bodis, (byte) 0, (byte) 0);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("GetLCUObjectHistory Error code = " + e.getErrorCode());
        }

        // Turns after the last row repeat its values.
        prevBO = bo;
        while (histIt.hasNext()) {
            bo = histIt.next();
            bo.ReplaceValues(prevBO);
        }

        return history;
    }

    // Fix the values so that increases/decreases can be tracked
    private int FixChanges(int newVal, int oldVal) {
        // Old values are first stripped of any marker; a fall returns the new value plus 6000 and
        // a rise plus 3000, so 55 then 50 gives 6050 and 55 then 60 gives 3060, and an equal value
        // is returned unmarked.
        int adjOld = oldVal;
        if (adjOld >= 6000) {
            adjOld -= 6000;
        } else if (adjOld >= 3000) {
            adjOld -= 3000;
        }

        if (newVal < adjOld) {
            return (newVal + 6000);
        }

        if (newVal > adjOld) {
            return (newVal + 3000);
        }

        return newVal;
    }

    /**
     * Supply history values are the supply times ten, with the last digit as the change marker:
     * 1 when it went down, 2 when it went up. For example, 3500 after 3400 gives 35002.
     */
    private int FixSupplyChanges(int newVal, int oldVal) {
        // The old value is divided by ten to remove the scale and the marker digit before
        // comparing.
        int adjOld = oldVal / 10;
        if (newVal < adjOld) {
            return newVal * 10 + 1;
        } else if (newVal > adjOld) {
            return newVal * 10 + 2;
        }
        return newVal * 10;
    }

    // Write the LCU history to a CSV file
    public void ExportToCSV(File theFile, InMemoryDB inMemDB, Database db) {
        // Writes one CSV line per history turn. Tracked values are printed % 3000 to drop the
        // change markers, so 3055 and 6045 print as 55 and 45; supply is divided by ten instead.
        try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
            // The header lines are written before the history is built, so a unit that is not
            // active leaves a file with only these two lines.
            output.write("LCU History for '" + GetFullName() + "'");
            output.newLine();

            output.write("Turn, Location, Experience, Morale, Need Supply, Supply, ");
            output.write("Disruption, Fatigue, AV, Infantry, Eng & Support, ");
            output.write("Guns, Vehicles, TOE Current, TOE Maximum");
            output.newLine();

            // The history comes from GetHistory with the same databases, so the rows follow its
            // trimming and markers.
            Vector<LCU> lcuHistory = GetHistory(inMemDB, db);
            if (lcuHistory == null) {
                return;
            }
            int toeCount;

            // Fragments print "-" in the TOE columns, and so does a unit whose TOE count is 0,
            // because only a positive count is used.
            if (lcuHistory.firstElement().IsFragment()) {
                toeCount = -1;
            } else {
                toeCount = lcuHistory.firstElement().GetTOESum(inMemDB);
            }

            Iterator<LCU> lcuIt = lcuHistory.iterator();
            LCU l;

            while (lcuIt.hasNext()) {
                l = lcuIt.next();

                output.write("\"" + l.GetTurn() + "\",");
                output.write("\"" + l.GetCurrentLocationString(inMemDB) + "\",");
                output.write("\"" + (l.GetExperience() % 3000) + "\",");
                output.write("\"" + (l.GetMorale() % 3000) + "\",");
                output.write("\"" + (l.GetNeededSupply() % 3000) + "\",");
                output.write("\"" + (l.GetSupply() / 10) + "\",");
                output.write("\"" + (l.GetDisruption() % 3000) + "\",");
                output.write("\"" + (l.GetFatigue() % 3000) + "\",");
                output.write("\"" + (l.GetAssault() % 3000) + "\",");
                output.write("\"" + l.GetObjectValueString(LCUHISTORY_INF, inMemDB) + "\",");
                output.write("\"" + l.GetObjectValueString(LCUHISTORY_OTH, inMemDB) + "\",");
                output.write("\"" + l.GetObjectValueString(LCUHISTORY_GUN, inMemDB) + "\",");
                output.write("\"" + l.GetObjectValueString(LCUHISTORY_VEH, inMemDB) + "\",");

                // TOE Current is active objects as a percentage of the TOE count and TOE Maximum
                // adds damaged ones, so 90 active and 6 damaged against 100 give 90 and 96.
                if (toeCount > 0) {
                    output.write("\"" + ((l.GetActiveObjectSum() * 100) / toeCount) + "\",");
                    output.write("\"" + ((l.GetObjectSum() * 100) / toeCount) + "\"");
                } else {
                    output.write("\"-\",\"-\"");
                }
                output.newLine();
            }

            output.close();

        } catch (FileNotFoundException fnf) {
            System.out.println("ERROR: Cannot open CSV file.");
        } catch (IOException io) {
            System.out.println("ERROR: IO Exception writing the CSV file.");
        }
    }

    /**
     * Active means a delay of exactly 0.
     */
    public boolean IsActive() {
        if (theDelay == 0) {
            return true;
        }

        return false;
    }

    public int GetIndex() {
        return theIndex;
    }

    public String GetName() {
        return theName;
    }

    /**
     * Joins the name, the suffix text when Mappings gives a nonempty one, and "/n" for a fragment.
     */
    public String GetFullName() {
        String s = theName;

        String suff = Mappings.SuffixString(theSuffix);
        if (suff.length() > 0) {
            s += " " + suff;
        }

        if (theFragmentNumber != 0) {
            s += "/" + theFragmentNumber;
        }

        return s;
    }

    /**
     * Same as GetFullName plus " (R)" for any HQ restriction other than unrestricted.
     */
    public String GetFullNameWithHQRestrictions() {
        String s = theName;

        String suff = Mappings.SuffixString(theSuffix);
        if (suff.length() > 0) {
            s += " " + suff;
        }

        if (theFragmentNumber != 0) {
            s += "/" + theFragmentNumber;
        }

        if (GetRestrictedHQStatus() != Mappings.HQ_UNRESTRICTED) {
            s += " (R)";
        }

        return s;
    }

    public int GetTurn() {
        return theTurn;
    }

    public byte GetType() {
        return theType;
    }

    public int GetSymbol() {
        return theSymbol;
    }

    public byte GetSuffix() {
        return theSuffix;
    }

    public int GetFragmentNumber() {
        return theFragmentNumber;
    }

    public boolean IsFragment() {
        if (theFragmentNumber != 0) {
            return true;
        }

        return false;
    }

    public int GetTOEIndex() {
        return theTOEindex;
    }

    public String GetTypeString() {
        return Mappings.LocationTypeString(theType, theSymbol);
    }

    /**
     * Non-HQ units fall through to the location type string; an HQ with type 0 returns early as
     * "Headquarters".
     */
    public String GetHQTypeString() {
        String t;
        if (theType == Mappings.LOCTYPE_HQ) {
            t = "";

            if (theHQtype == 0) {
                return "Headquarters";
            }

            if (theHQtype == 1) {
                t += "Command";
            } else if (theHQtype == 2) {
                t += "Army";
            } else if (theHQtype == 3) {
                t += "Corps";
            } else if (theHQtype == 4) {
                t += "Air";
            } else if (theHQtype == 5) {
                t += "Naval";
            } else if (theHQtype == 6) {
                t += "Amphibious";
            } else {
                // An HQ type outside 1 to 6 is shown as its number.
                t += theHQtype;
            }

            return t;
        }

        return Mappings.LocationTypeString(theType, theSymbol);
    }

    /**
     * Like GetHQTypeString but with "HQ" in each name and the command radius appended.
     */
    public String GetExtendedTypeString() {
        String t;
        if (theType == Mappings.LOCTYPE_HQ) {
            t = "";

            if (theHQtype == 0) {
                return "Headquarters";
            }

            if (theHQtype == 1) {
                t += "Command HQ";
            } else if (theHQtype == 2) {
                t += "Army HQ";
            } else if (theHQtype == 3) {
                t += "Corps HQ";
            } else if (theHQtype == 4) {
                t += "Air HQ";
            } else if (theHQtype == 5) {
                t += "Naval HQ";
            } else if (theHQtype == 6) {
                t += "Amphibious HQ";
            } else {
                t += "HQ=" + theHQtype;
            }
            t += ", radius " + theRadius;
            return t;
        }

        return Mappings.LocationTypeString(theType, theSymbol);
    }

    public byte GetNation() {
        return theNation;
    }

    public String GetNationString() {
        return Mappings.NationalityString(theNation);
    }

    public boolean IsLoadedOnShip() {
        if (theLoadedShip == 0) {
            return false;
        }

        return true;
    }

    /**
     * Active units show the base at their position with coordinates, or bare coordinates outside a
     * base, or the carrying ship and its location; others show their delay.
     */
    public String GetCurrentLocationString(InMemoryDB inMemDB) {
        if (theDelay == 0) {
            if (theLoadedShip == 0) {
                Base b = inMemDB.GetBase(theXposition, theYposition);
                if (b != null) {
                    return b.GetName() + " (" + theXposition + ","
                            + theYposition + ")";
                }
                return theXposition + "," + theYposition;
            }
            Ship s = inMemDB.GetShip(theLoadedShip);
            if (s != null) {
                return "Loaded on " + s.GetFullShipName(inMemDB) + " ["
                        + s.GetLocation(inMemDB) + "]";
            }
            return "Loaded on unknown ship";
        }
        // A delay of 29999 is shown as "Inactive"; every other nonzero delay is shown as days.
        if (theDelay == 29999) {
            return "Inactive";
        }
        return "Delay " + theDelay + " days";
    }

    /**
     * Builds longer location text; for a ship the task force destination is added when the ship is
     * in one, naming the destination base when there is one.
     */
    public String GetLocationToolTip(InMemoryDB inMemDB) {
        if (theDelay == 0) {
            if (theLoadedShip == 0) {
                Base b = inMemDB.GetBase(theXposition, theYposition);
                if (b != null) {
                    return "Located at " + b.GetName() + " ("
                            + theXposition + "," + theYposition + ")";
                }
                return "Located outside a base at "
                        + theXposition + "," + theYposition;
            }
            Ship s = inMemDB.GetShip(theLoadedShip);
            if (s != null) {
                int tfID = s.GetLoadedTF();
                TaskForce tf = inMemDB.GetTaskForce(tfID);
                if (tf != null) {
                    Base b = inMemDB.GetBase(tf.GetXDestination(), tf.GetYDestination());
                    if (b != null) {
                        return "Loaded on " + s.GetFullShipName(inMemDB) + " ["
                                + s.GetLocation(inMemDB) + "] destined for " + b.GetName()
                                + " [" + tf.GetDestinationLocationString() + "]";
                    }
                    return "Loaded on " + s.GetFullShipName(inMemDB) + " ["
                            + s.GetLocation(inMemDB) + "] destined for "
                            + tf.GetDestinationLocationString();
                }
                return "Loaded on " + s.GetFullShipName(inMemDB) + " ["
                        + s.GetLocation(inMemDB) + "]";
            }
            return "Loaded on unknown ship";
        }
        // Any delay of 9999 or more gets this text, so 19999 and 29999 land here too.
        if (theDelay >= 9999) {
            return "Unit not in the scenario";
        }

        // Calculate the real date
        String currDate = inMemDB.GetCurrentTurnDate();

        // The current turn date is parsed as month/day/year and the delay is added in days; a date
        // that fails to parse leaves "?".
        DateFormat df = new SimpleDateFormat("M/d/y");
        String dStr = "?";

        try {
            Date current = df.parse(currDate);
            Calendar currCal = Calendar.getInstance();
            currCal.setTime(current);
            currCal.add(Calendar.DAY_OF_MONTH, theDelay);
            // Calendar months start at 0, hence the +1; the year keeps the characters from index 2
            // on, so a four-digit year prints as its last two digits.
            dStr = ((currCal.get(Calendar.MONTH)) + 1) + "/"
                    + (currCal.get(Calendar.DAY_OF_MONTH)) + "/"
                    + Integer.toString(currCal.get(Calendar.YEAR)).substring(2);
        } catch (ParseException e) {
            // Date stays "?"
        }

        return "Reinforcement due to arrive in " + theDelay + " days [" + dStr + "]";
    }

    public int GetParentID() {
        return theParentID;
    }

    public int GetPrimaryID() {
        return thePrimaryID;
    }

    public boolean IsPrimary() {
        return thePrimary;
    }

    /**
     * Returns an HTML list of the units that share a primary, each with its HQ and location, or an
     * empty string when the unit has no primary.
     */
    public String GetPrimaryToolTip(InMemoryDB inMemDB) {
        LCU prim = null;
        String retStr = "";

        // The primary is this unit when flagged, otherwise the unit named by thePrimaryID; an ID
        // that is not found also gives the empty string.
        if (thePrimary) {
            prim = this;
        } else if (thePrimaryID != 0) {
            prim = inMemDB.GetLCU(thePrimaryID);
        }

        if (prim != null) {
            retStr = "<html><font size=-2>Units of " + prim.GetFullName();

            // Iterate through all units checking them against this prim and this index
            retStr += "<br><ul><li>" + prim.GetFullName() + " HQ=";
            int hqID = prim.GetHQ();
            LCU hq = inMemDB.GetLCU(hqID);
            if (hq != null) {
                retStr += hq.GetFullName();
            } else {
                retStr += "?";
            }
            retStr += " loc=" + prim.GetCurrentLocationString(inMemDB);

            // Every unit in the in-memory list is scanned and those whose primary ID equals the
            // primary's ID are listed after it.
            Iterator<LCU> lcuIt = inMemDB.GetLCUList().iterator();
            while (lcuIt.hasNext()) {
                LCU lcu = lcuIt.next();
                if (lcu.GetPrimaryID() == prim.GetIndex()) {
                    retStr += "<br><li>" + lcu.GetFullName() + " HQ=";
                    hqID = lcu.GetHQ();
                    hq = inMemDB.GetLCU(hqID);
                    if (hq != null) {
                        retStr += hq.GetFullName();
                    } else {
                        retStr += "?";
                    }
                    retStr += " loc=" + lcu.GetCurrentLocationString(inMemDB);
                }
            }

            // A primary unit that itself has a primary ID gets a second list for that higher
            // primary, built the same way.
            if (thePrimary && thePrimaryID != 0) {
                prim = inMemDB.GetLCU(thePrimaryID);
                if (prim != null) {
                    retStr += "</ul><br><br>Units of " + prim.GetFullName();

                    retStr += "<br><ul><li>" + prim.GetFullName() + " HQ=";
                    hqID = prim.GetHQ();
                    hq = inMemDB.GetLCU(hqID);
                    if (hq != null) {
                        retStr += hq.GetFullName();
                    } else {
                        retStr += "?";
                    }
                    retStr += " loc=" + prim.GetCurrentLocationString(inMemDB);

                    lcuIt = inMemDB.GetLCUList().iterator();
                    while (lcuIt.hasNext()) {
                        LCU lcu = lcuIt.next();
                        if (lcu.GetPrimaryID() == prim.GetIndex()) {
                            retStr += "<br><li>" + lcu.GetFullName() + " HQ=";
                            hqID = lcu.GetHQ();
                            hq = inMemDB.GetLCU(hqID);
                            if (hq != null) {
                                retStr += hq.GetFullName();
                            } else {
                                retStr += "?";
                            }
                            retStr += " loc=" + lcu.GetCurrentLocationString(inMemDB);
                        }
                    }
                }
            }
            retStr += "</html>";
            return retStr;
        }

        return retStr;
    }

    public int GetArrivalBase() {
        return theArrivalBase;
    }

    public String GetArrivalString(InMemoryDB inMemDB) {
        // Active units and delays of 9999, 19999 and 29999 have no arrival text.
        if (theDelay == 0 || theDelay == 9999 || theDelay == 19999 || theDelay == 29999) {
            return "";
        }

        return inMemDB.GetArrivalBaseString(theArrivalBase, theNation, theHQ);
    }

    /**
     * Only active units with a nonzero destination x show a destination, with the base name when
     * one is there.
     */
    public String GetDestinationString(InMemoryDB inMemDB) {
        if (theDelay == 0) {
            if (theXdestination != 0) {
                Base b = inMemDB.GetBase(theXdestination, theYdestination);
                if (b != null) {
                    return theXdestination + "," + theYdestination + " ("
                            + b.GetName() + ")";
                }
                return theXdestination + "," + theYdestination;
            }
            return "-";
        }
        return "-";
    }

    public int GetMarchLength() {
        return theMarchLength;
    }

    public int GetXPosition() {
        return theXposition;
    }

    public int GetYPosition() {
        return theYposition;
    }

    public int GetDelay() {
        return theDelay;
    }

    public int GetHQ() {
        return theHQ;
    }

    public byte GetRadius() {
        return theRadius;
    }

    public int GetExperience() {
        return theExperience;
    }

    public int GetMorale() {
        return theMorale;
    }

    /**
     * Empty unless the unit is active and has a planning base; an unknown base ID also gives an
     * empty string.
     */
    public String GetPlanningBase(InMemoryDB inMemDB) {
        if (thePlanningBase != 0 && theDelay == 0) {
            Base b = inMemDB.GetBase(thePlanningBase);
            if (b != null) {
                return b.GetName();
            }
            return "";
        }
        return "";
    }

    public int GetPlanningBaseID() {
        return thePlanningBase;
    }

    /**
     * The percentage is shown under the same conditions as the planning base name.
     */
    public String GetPlanningPercent() {
        if (thePlanningBase != 0 && theDelay == 0) {
            return thePlanningAmount + "";
        }
        return "";
    }

    public int GetOperationsMode() {
        return theOperationsMode;
    }

    public String GetOperationsModeString() {
        return Mappings.OperationsModeString(theOperationsMode);
    }

    public int GetCombatOrders() {
        return theCombatOrder;
    }

    public String GetCombatOrdersString() {
        return Mappings.CombatOrdersString(theCombatOrder);
    }

    /**
     * Active units with an unknown leader show "?" followed by the leader ID; inactive units show
     * nothing.
     */
    public String GetLeader(InMemoryDB inMemDB) {
        if (theDelay == 0) {
            Leader lead = inMemDB.GetLeader(theLeaderID);
            if (lead != null) {
                return lead.GetRankString() + " " + lead.GetName();
            }
            return "?" + theLeaderID;
        }
        return "";
    }

    public int GetLeaderID() {
        return theLeaderID;
    }

    public int GetDisruption() {
        return theDisruption;
    }

    public String GetDisruptionString() {
        if (theDelay == 0) {
            return theDisruption + "";
        }
        return "";
    }

    public int GetFatigue() {
        return theFatigue;
    }

    public String GetFatigueString() {
        if (theDelay == 0) {
            return theFatigue + "";
        }
        return "";
    }

    public int GetSupply() {
        return theSupply;
    }

    public int GetNeededSupply() {
        return theNeededSupply;
    }

    public int GetFuel() {
        return theFuel;
    }

    public int GetAssault() {
        return theAssault;
    }

    public String GetNotes() {
        return theNote;
    }

    public Vector<BaseObject> GetComposition() {
        return theComposition;
    }

    /**
     * Returns true when the stored value is 0, matching "On" in GetReplacementsString.
     */
    public boolean GetReplacements() {
        if (theReplacements == 0) {
            return true;
        }

        return false;
    }

    public String GetReplacementsString() {
        return (theReplacements == 0 ? "On" : "Off");
    }

    public boolean GetUpgrade() {
        if (theUpgrade == 0) {
            return true;
        }

        return false;
    }

    public String GetUpgradeString() {
        return (theUpgrade == 0 ? "On" : "Off");
    }

    /**
     * Returns the first object with the device ID, or null when there is none or the composition
     * is null.
     */
    public BaseObject GetLCUObjectByType(int theDeviceID) {
        BaseObject bo = null;

        if (theComposition != null) {
            Iterator<BaseObject> boIt = theComposition.iterator();

            while (boIt.hasNext()) {
                BaseObject bo_temp = boIt.next();
                if (bo_temp.GetID() == theDeviceID) {
                    bo = bo_temp;
                    break;
                }
            }
        }
        return bo;
    }

    /**
     * Returns every object with the device ID, an empty list when none match, or null only when
     * the composition is null.
     */
    public Vector<BaseObject> GetLCUObjectListByDevice(int theDeviceID) {
        Vector<BaseObject> boList = null;

        if (theComposition != null) {
            Iterator<BaseObject> boIt = theComposition.iterator();
            boList = new Vector<BaseObject>();

            while (boIt.hasNext()) {
                BaseObject bo_temp = boIt.next();
                if (bo_temp.GetID() == theDeviceID) {
                    boList.add(bo_temp);
                }
            }

            return boList;
        }

        return boList;
    }

    /**
     * Filters by the device's type rather than its ID; objects whose device is unknown are
     * skipped.
     */
    public Vector<BaseObject> GetLCUObjectListByType(InMemoryDB inMemDB, int type) {
        Vector<BaseObject> boList = null;

        if (theComposition != null) {
            Iterator<BaseObject> boIt = theComposition.iterator();
            boList = new Vector<BaseObject>();

            while (boIt.hasNext()) {
                BaseObject bo_temp = boIt.next();
                Device d = inMemDB.GetDevice(bo_temp.GetID());
                if (d != null) {
                    if (d.GetType() == type) {
                        boList.add(bo_temp);
                    }
                }
            }

            return boList;
        }

        return boList;
    }

    /**
     * Position index is the per-unit object slot, so at most one match is expected; GetLCUs relies
     * on this to keep one row per slot.
     */
    public BaseObject GetLCUObjectByPosition(int thePosition) {
        BaseObject bo = null;

        if (theComposition != null) {
            Iterator<BaseObject> boIt = theComposition.iterator();

            while (boIt.hasNext()) {
                BaseObject bo_temp = boIt.next();
                if (bo_temp.GetIndex() == thePosition) {
                    bo = bo_temp;
                    break;
                }
            }
        }
        return bo;
    }

    /**
     * Sums working and damaged counts for one category and formats them as "working (damaged)",
     * such as "40 (3)".
     */
    public String GetObjectValueString(int type, InMemoryDB inMemDB) {
        int num = 0;
        int dis = 0;
        Device d;

        if (theComposition != null) {
            Iterator<BaseObject> boIt = theComposition.iterator();

            while (boIt.hasNext()) {
                BaseObject bo = boIt.next();

                if (bo == null) {
                    continue;
                } else {
                    d = inMemDB.GetDevice(bo.GetID());

                    if (d == null) {
                        continue;
                    } else {
                        // Infantry counts squads except the two support device IDs, which are
                        // counted with engineers under the other category instead.
                        if (type == LCUHISTORY_INF && d.GetType() == Mappings.DEVTYPE_SQUAD
                                && bo.GetID() != Device.DEVICETYPE_SUPPORT && bo.GetID() != Device.DEVICETYPE_AVSUPPORT) {
                            num += bo.GetNumber();
                            dis += bo.GetDamaged();
                        }

                        if (type == LCUHISTORY_OTH && (d.GetType() == Mappings.DEVTYPE_ENG
                                || bo.GetID() == Device.DEVICETYPE_SUPPORT || bo.GetID() == Device.DEVICETYPE_AVSUPPORT)) {
                            num += bo.GetNumber();
                            dis += bo.GetDamaged();
                        }

                        if (type == LCUHISTORY_GUN && (d.GetType() == Mappings.DEVTYPE_FLAK
                                || d.GetType() == Mappings.DEVTYPE_ARMYWEAP || d.GetType() == Mappings.DEVTYPE_DPGUN
                                || d.GetType() == Mappings.DEVTYPE_NAVYGUN)) {
                            num += bo.GetNumber();
                            dis += bo.GetDamaged();
                        }

                        if (type == LCUHISTORY_VEH && (d.GetType() == Mappings.DEVTYPE_VEHICLE || d.GetType() == Mappings.DEVTYPE_AFV)) {
                            num += bo.GetNumber();
                            dis += bo.GetDamaged();
                        }
                    }
                }
            }
        }

        // Unknown devices and null objects are skipped, so a unit with no composition gives "0
        // (0)".
        return "" + num + " (" + dis + ")";
    }

    /**
     * Object count of the TOE named by theTOEindex, or 0 when that TOE is not found.
     */
    public int GetTOESum(InMemoryDB inMemDB) {
        int toeTotal = 0;

        TOE toe = inMemDB.GetTOE(theTOEindex);
        if (toe != null) {
            toeTotal = toe.GetObjectCount();
        }

        return toeTotal;
    }

    /**
     * Counts working plus damaged objects; the composition must be non-null.
     */
    public int GetObjectSum() {
        int sum = 0;

        BaseObject bo;
        Iterator<BaseObject> boIt = theComposition.iterator();

        while (boIt.hasNext()) {
            bo = boIt.next();
            sum += (bo.GetNumber() + bo.GetDamaged());
        }

        return sum;
    }

    /**
     * Counts only working objects; ExportToCSV uses it for TOE Current.
     */
    public int GetActiveObjectSum() {
        int sum = 0;

        BaseObject bo;
        Iterator<BaseObject> boIt = theComposition.iterator();

        while (boIt.hasNext()) {
            bo = boIt.next();
            sum += bo.GetNumber();
        }

        return sum;
    }

    /**
     * Total working count of objects with this device ID, 0 when none or when the composition is
     * null.
     */
    public int GetTypeSupport(int dev) {
        int retVal = 0;
        Vector<BaseObject> lcu_boList = this.GetLCUObjectListByDevice(dev);
        if (lcu_boList != null) {
            Iterator<BaseObject> lcu_boIt = lcu_boList.iterator();

            while (lcu_boIt.hasNext()) {
                BaseObject lcu_bo_item = lcu_boIt.next();

                retVal += lcu_bo_item.GetNumber();
            }

            return retVal;
        }

        return retVal;
    }

    /**
     * Total working count of objects whose device has this type.
     */
    public int GetTypeSupport(InMemoryDB inMemDB, int devType) {
        int retVal = 0;
        Vector<BaseObject> lcu_boList = this.GetLCUObjectListByType(inMemDB, devType);
        if (lcu_boList != null) {
            Iterator<BaseObject> lcu_boIt = lcu_boList.iterator();

            while (lcu_boIt.hasNext()) {
                BaseObject lcu_bo_item = lcu_boIt.next();

                retVal += lcu_bo_item.GetNumber();
            }

            return retVal;
        }

        return retVal;
    }

    /**
     * Uses the same selection as AddLCUObject, but skips objects whose device is not in the
     * in-memory database.
     */
    public int GetAssaultStrength(InMemoryDB inMemDB) {
        int as = 0;

        Device dev;

        Iterator<BaseObject> boIt = theComposition.iterator();

        while (boIt.hasNext()) {
            BaseObject bo = boIt.next();
            dev = inMemDB.GetDevice(bo.GetID());
            if (dev == null) {
                continue;
            }

            int num = bo.GetNumber();
            int devType = dev.GetType();
            int antisoft = dev.GetAntiSoft();

            if (num != 0
                    && ((devType == Mappings.DEVTYPE_SQUAD && antisoft > 10)
                    || (devType == Mappings.DEVTYPE_AFV)
                    || (devType == Mappings.DEVTYPE_ENG && antisoft > 10))) {
                as += num;
            }
        }

        return as;
    }

    public int GetWithdrawal() {
        return theWithdrawal;
    }

    public String GetSupplyLevel() {
        if (theDelay == 0) {
            return theSupply + " / " + theNeededSupply;
        }
        return "";
    }

    public int GetAttributes() {
        return theAttributes;
    }

    /**
     * Only HQs can be restricted; bit 1 is static, bit 2 temporary and bit 4 permanent.
     */
    public int GetRestrictedHQStatus() {
        int retVal = Mappings.HQ_UNRESTRICTED;

        if (theType == Mappings.LOCTYPE_HQ) {
            // Attribute bits: 1 = static, 2 = temporary, 4 = permanent restriction
            if (theIndex == theHQ) {
                // An HQ that is its own HQ checks temporary before permanent and ignores the
                // static bit, so attributes 6 give temporary here but permanent for any other HQ.
                if ((theAttributes & 2) > 0) {
                    retVal = Mappings.HQ_REST_TEMP;
                } else if ((theAttributes & 4) > 0) {
                    retVal = Mappings.HQ_REST_PERM;
                }
            } else {
                if ((theAttributes & 4) > 0) {
                    retVal = Mappings.HQ_REST_PERM;
                } else if ((theAttributes & 2) > 0) {
                    retVal = Mappings.HQ_REST_TEMP;
                } else if ((theAttributes & 1) > 0) {
                    retVal = Mappings.HQ_REST_STATIC;
                }
            }
        }

        return retVal;
    }

    /**
     * Sums load cost times working plus damaged count; 10 working and 2 damaged at cost 5 add 60.
     */
    public void SetTroopLoad(InMemoryDB inMemDB) {
        int load = 0;
        BaseObject bo;

        Iterator<BaseObject> boIt = theComposition.iterator();
        while (boIt.hasNext()) {
            bo = boIt.next();

            Device d = inMemDB.GetDevice(bo.GetID());

            if (d != null) {
                int lc = d.GetLoadCost();
                int amt = bo.GetNumber() + bo.GetDamaged();

                // A load cost of 9999 is replaced by 30 for navy guns and 20 for everything else.
                if (lc == 9999 && d.GetType() == Mappings.DEVTYPE_NAVYGUN) {
                    lc = 30;
                } else if (lc == 9999) {
                    lc = 20;
                }
                load += (lc * amt);
            }
        }

        theTroopLoad = load;
    }

    public int GetTroopLoad() {
        return theTroopLoad;
    }

    public int GetFragmentTOESum() {
        return theFragTOESum;
    }

    public int GetFragmentObjectSum() {
        return theFragObjectSum;
    }

    public int GetFragmentActiveSum() {
        return theFragActiveSum;
    }

    public int GetPackDays() {
        return thePackDays;
    }

    /**
     * Strategic mode reads pack days as packing and shows "Packed" at 0; other modes show
     * unpacking only while days remain.
     */
    public String GetPackString() {
        String retStr = "";

        if (theOperationsMode == Mappings.OPMODE_STRAT) {
            if (thePackDays > 0) {
                retStr = "Packing -- " + thePackDays + " days";
            } else {
                retStr = "Packed";
            }
        } else {
            if (thePackDays > 0) {
                retStr = "Unpacking -- " + thePackDays + " days";
            }
        }

        return retStr;
    }
}
