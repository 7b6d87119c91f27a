/*
 * Keeps one ship's state for one turn and stores it in two tables: a Ships row for the fixed
 * identity and ShipSmallDelta rows keyed by ship, turn and item, where the item is a DeltaTypes
 * ordinal. InsertInTable writes the first full set of rows. UpdateShipInDB compares against the
 * previous turn's Ship and writes only the changed items, or every item on a checkpoint turn, and
 * it raises alerts. GetShips rebuilds current ships by replaying the rows from a checkpoint turn
 * onward, and GetHistory and GetMovementHistory replay all of one ship's rows into one Ship per
 * turn. The remaining methods combine these values with class, base, device and task force data
 * from InMemoryDB.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Mutable record of one ship at one turn. Its fields are package-visible, so GetShips and the
 * history methods fill the fields of other Ship instances directly instead of calling setters.
 */
public class Ship
{
   /**
    * Ship ID. It is the primary key of Ships and the first part of every ShipSmallDelta key.
    */
   int theID;
   /**
    * Class ID looked up through InMemoryDB.GetShipClass. Capacity, rating, fuel and name getters
    * read their figures from the class it resolves to.
    */
   int theClass;
   /**
    * Holds a task force ID when inTF is true and a base ID otherwise. GetTFID and GetPortID return
    * -1 for whichever meaning does not apply.
    */
   int theLocation;
   int theNation;
   /**
    * Turn this state belongs to. InsertSmallDelta stamps every delta row with it.
    */
   int theTurn;
   /**
    * A value of 0 means active, 1 to 19998 means a reinforcement still due, and 19999 means sunk.
    * The Is* methods, the history methods and UpdateShipInDB all test these exact values.
    */
   int theDelay;
   int theSysDamage;
   int theFloatDamage;
   int theFireDamage;
   int theLoadedSupply;
   int theLoadedFuel;
   int theLoadedOil;
   int theLoadedResources;
   int theLoadedUnit;
   /**
    * Sinking position. An X of 0 makes the display methods report the sinking at theSunkBase
    * instead of at coordinates.
    */
   int theSunkX;
   int theSunkY;
   int theSunkBase;
   int theSunkDevice;
   /**
    * Set to theTurn - 1 when a sinking is first recorded. A value of 0 means no sinking has been
    * read, and GetShips and the history methods test exactly that.
    */
   int theSunkTurn;
   int theSpeed;
   int theEndurance;
   int theOpsPoints;
   int theLeaderID;
   /**
    * Written as a delta at creation only while the ship is still delayed, and afterwards when it
    * changes. UpdateShipInDB combines it with class durability to spot the start of an IJ navy
    * build.
    */
   int theBuildRate;
   int theExpDay, theExpNight;
   int theArrivalPort;
   int theUpgrade;
   /**
    * A value of 1 applies the scuttling penalty in GetVictoryPoints.
    */
   int theScuttled;
   int theMajorFloatDamage;
   int theEngineDamage;
   int theMajorEngineDamage;
   int theRepairMode;
   int theRepairPriority;
   int theTemporaryAPConversion;
   int theRepairDelay;
   /**
    * Has no delta item. UpdateShipInDB carries it over from the previous ship, and GetHistory
    * recomputes it from endurance.
    */
   int theBunkerFuel;
   /**
    * Stored only in the Ships row. GetWithdrawString formats them.
    */
   int theWithdrawal, theReturn;
   /**
    * The second constructor sets torpedo to 999 and sortie to 9999. While these markers remain,
    * InsertInTable and UpdateShipInDB write no rows for them and the percent getters return 0.
    */
   int theCVSortie, theCVTorpedo;

   /**
    * One damage count per class weapon slot. Index i pairs with delta item DAMAGEWEAP01 + i and
    * with element i of the class weapon list in GetDamagedWeaponString.
    */
   int[] theWeaponDamage = new int[20];
   /**
    * Summed by AddAircraft and read by GetAirCapacityPercent. It is never written to the tables.
    */
   int theReadyAircraft;

   boolean inTF;

   String theName;
   /**
    * Kept to at most 40 characters by SetNote, the width of the Note column.
    */
   String theNote;

   /**
    * Filled by AddAmmo and never persisted by this class. GetShips gives each loaded ship an empty
    * list.
    */
   Vector<ShipAmmo> theAmmoList;

   /**
    * Item codes of ShipSmallDelta rows. The ordinal is what gets stored, and reading maps it back
    * with values()[ordinal], so existing constants must keep their order and new ones must go at
    * the end. The twenty DAMAGEWEAP constants must stay contiguous because weapon slots are found
    * by subtracting DAMAGEWEAP01's ordinal.
    */
   private enum DeltaTypes {
      CLASS, IN_TF, LOCATION, DELAY, SYSTEM, FLOTATION, FIRES, DAMAGEWEAP01, DAMAGEWEAP02,
      DAMAGEWEAP03, DAMAGEWEAP04, DAMAGEWEAP05, DAMAGEWEAP06, DAMAGEWEAP07, DAMAGEWEAP08,
      DAMAGEWEAP09, DAMAGEWEAP10, DAMAGEWEAP11, DAMAGEWEAP12, DAMAGEWEAP13, DAMAGEWEAP14,
      DAMAGEWEAP15, DAMAGEWEAP16, DAMAGEWEAP17, DAMAGEWEAP18, DAMAGEWEAP19, DAMAGEWEAP20,
      SUNKTURN, SUNKDEV, SUNKX, SUNKY, SUNKBASE, SPEED, LOADEDSUPPLY, LOADEDFUEL, LOADEDOIL,
      LOADEDRES, LOADEDUNIT, ENDURANCE, OPS, LEADER, BUILD, EXPDAY, EXPNIGHT, ARRIVALPORT,
      UPGRADE, SCUTTLED, MAJFLOTATION, ENGINE, MAJENGINE, REPMODE, REPPRI, TEMPAPCONV,
      REPDELAY, CVTORP, CVSORTIE
   }

   /**
    * Leaves every field at its Java default, so theName and theAmmoList start null and the
    * counters start at 0. GetShips then fills in the fields it needs.
    */
   public Ship()
   {

   }

   /**
    * Blank per-turn entry used by the history methods. It repeats ID, name and nation on every
    * entry and zeroes all other state. The two CV counters start at 0 rather than at their
    * 999/9999 markers.
    */
   public Ship(int ID, String name, int nation, int turn)
   {
      theID = ID;
      theClass = 0;
      theNation = nation;
      inTF = false;
      theLocation = 0;
      theTurn = turn;
      theDelay = 0;
      theBuildRate = 0;
      theName = name;
      theSysDamage = 0;
      theFloatDamage = 0;
      theMajorFloatDamage = 0;
      theEngineDamage = 0;
      theMajorEngineDamage = 0;
      theFireDamage = 0;
      theRepairMode = 0;
      theRepairPriority = 0;
      theRepairDelay = 0;
      theSpeed = 0;
      theEndurance = 0;
      theOpsPoints = 0;
      theLeaderID = 0;
      theExpDay = 0;
      theExpNight = 0;
      theNote = "";
      theCVTorpedo = 0;
      theCVSortie = 0;

      theLoadedSupply = 0;
      theLoadedFuel = 0;
      theLoadedOil = 0;
      theLoadedResources = 0;
      theLoadedUnit = 0;

      theSunkX = 0;
      theSunkY = 0;
      theSunkBase = 0;
      theSunkDevice = 0;
      theSunkTurn = 0;
      theScuttled = 0;

      theReadyAircraft = 0;
      for (int i=0; i<20; i++) {
          theWeaponDamage[i] = 0;
      }
      theAmmoList = new Vector<ShipAmmo>();
   }

   /**
    * Builds a ship from raw loader values. The delay is narrowed from long to int, the byte flags
    * are widened to int, and the cargo, sinking and weapon damage fields start at zero.
    */
   public Ship(int ID, int ShipClass, int turn, long delay, int base, int tf, int nation, String name, int speed, int end, int ops, int leader, int build, int expl, int exnl, int arrival, byte upgrade, byte tempap, int withdraw, int ret)
   {
      theID = ID;
      theClass = ShipClass;
      theTurn = turn;
      theDelay = (int)delay;
      theArrivalPort = arrival;
      theUpgrade = (int)upgrade;
      theTemporaryAPConversion = (int)tempap;
      theBuildRate = build;

      // A nonzero tf places the ship in task force tf - 6000, so 6012 gives TF 12. Otherwise the
      // ship sits at base, and the single theLocation field serves both cases.
      if (tf != 0) {
         inTF = true;
         theLocation = tf - 6000;
      }
      else {
         inTF = false;
         theLocation = base;
      }

      theNation = nation;
      theName = name;
      theSpeed = speed;
      theEndurance = end;
      theOpsPoints = ops;
      theLeaderID = leader;
      theExpDay = expl;
      theExpNight = exnl;

      theNote = "";

      theWithdrawal = withdraw;
      theReturn = ret;
      // These markers mean no count has been supplied yet. AddTorpedoInfo and AddAirSortieInfo
      // replace them.
      theCVTorpedo = 999;
      theCVSortie = 9999;

      theLoadedSupply = 0;
      theLoadedFuel = 0;
      theLoadedOil = 0;
      theLoadedResources = 0;
      theLoadedUnit = 0;

      theSunkX = 0;
      theSunkY = 0;
      theSunkBase = 0;
      theSunkDevice = 0;
      theSunkTurn = 0;
      theScuttled = 0;

      theReadyAircraft = 0;
      for (int i=0; i<20; i++) {
          theWeaponDamage[i] = 0;
      }
      theAmmoList = new Vector<ShipAmmo>();
   }

   /**
    * weapID is used directly as the array index, so it must be 0 to 19. Any other value throws
    * ArrayIndexOutOfBoundsException.
    */
   public void AddWeaponInfo(int weapID, int weapDamaged)
   {
      theWeaponDamage[weapID] = weapDamaged;
   }

   /**
    * Appends a ShipAmmo tagged with this ship's ID. A repeated weapon index adds another entry
    * instead of replacing the first one.
    */
   public void AddAmmo(int weapIndex, int weapID, int ammo)
   {
      theAmmoList.add(new ShipAmmo(theID, weapIndex, weapID, ammo));
   }

   public void AddTorpedoInfo(int ammo)
   {
      theCVTorpedo = ammo;
   }

   /**
    * Adds rather than sets, so calls for several groups total up. For example, 12 and then 6 gives
    * 18.
    */
   public void AddAircraft(int ac)
   {
      theReadyAircraft += ac;
   }

   public void AddAirSortieInfo(int sortie)
   {
      theCVSortie = sortie;
   }

   /**
    * Supply above 30000 is cut to 30000, which fits the SMALLINT Value column it is later written
    * to. For example, 45000 is stored as 30000. The other amounts are stored as given.
    */
   public void AddCargo(int supply, int fuel, int oil, int resources, int unit)
   {
      if (supply > 30000) {
         theLoadedSupply = 30000;
      }
      else {
         theLoadedSupply = supply;
      }
      theLoadedFuel = fuel;
      theLoadedOil = oil;
      theLoadedResources = resources;
      theLoadedUnit = unit;
   }

   /**
    * Overwrites all damage and repair values together. UpdateShipInDB later writes a delta for
    * each one that differs from the previous turn.
    */
   public void SetDamage(int system, int floa, int majflo, int eng, int majeng, int fire, int mode, int priority, int delay)
   {
      theSysDamage = system;
      theFloatDamage = floa;
      theMajorFloatDamage = majflo;
      theEngineDamage = eng;
      theMajorEngineDamage = majeng;
      theFireDamage = fire;
      theRepairMode = mode;
      theRepairPriority = priority;
      theRepairDelay = delay;
   }

   /**
    * Does not set the sunk turn. That value is derived when the sinking rows are written.
    */
   public void SetSunkInfo(int x, int y, int base, int device, int scuttled)
   {
      theSunkX = x;
      theSunkY = y;
      theSunkBase = base;
      theSunkDevice = device;
      theScuttled = scuttled;
   }

   public void SetBunkerFuel(int fuel)
   {
      theBunkerFuel = fuel;
   }

   /**
    * Ships holds one row per ship with values that never get deltas. ShipSmallDelta holds one row
    * per ship, turn and item, and its key allows one value per item per ship per turn. Item is a
    * TINYINT holding enum ordinals and Value is a SMALLINT, so every stored value must fit in
    * SMALLINT.
    */
   public void CreateTable(Database theDB)
   {
      String cStr = "CREATE CACHED TABLE Ships (";
      cStr += " ID SMALLINT NOT NULL, Name VARCHAR(26), Nation TINYINT,";
      cStr += " Note VARCHAR(40), Withdrawal INTEGER, Return INTEGER,";
      cStr += " PRIMARY KEY (ID) );";
      theDB.CreateTable(cStr);

      cStr = "CREATE CACHED TABLE ShipSmallDelta (";
      cStr += " ID SMALLINT NOT NULL, Turn SMALLINT NOT NULL, Item TINYINT, Value SMALLINT,";
      cStr += " PRIMARY KEY (ID, Turn, Item) );";
      theDB.CreateTable(cStr);
   }

   /**
    * Rebuilds all ships as of the latest turn and does not read this instance's fields. It reads
    * every Ships row, then applies each ship's delta rows from the checkpoint turn onward over
    * zeroed fields. Items that never change after the checkpoint are found only because the
    * checkpoint turn wrote all of them. SQL errors are printed and the list built so far is
    * returned.
    */
   public Vector<Ship> GetShips(Database theDB, int checkpoint)
   {
      Vector<Ship> shipList = new Vector<Ship>();

      // Every read in this class runs Query and then takes the rows with GetRowSet, in that order.
      theDB.Query("SELECT * FROM Ships;");
      try {
         CachedRowSetImpl crs = theDB.GetRowSet();

         while (crs.next()) {
            Ship theShip = new Ship();
            theShip.theID = crs.getInt("ID");
            theShip.theName = crs.getString("Name");
            theShip.theNation = (int)crs.getByte("Nation");
            theShip.theNote = crs.getString("Note");
            theShip.theWithdrawal = crs.getInt("Withdrawal");
            theShip.theReturn = crs.getInt("Return");
            // The default constructor leaves this list null, so it is created here.
            theShip.theAmmoList = new Vector<ShipAmmo>();
            shipList.add(theShip);
         }
      }
      catch (SQLException sqle) {
         sqle.printStackTrace();
         System.out.println("GetShips Error code = " + sqle.getErrorCode());
      }

      DeltaTypes theDelta;
      // Runs one delta query per ship. Rows are applied in the order they are returned, so when an
      // item has rows on several turns, the last one read sets the value.
      for (int i=0; i<shipList.size(); i++) {
         Ship theShip = shipList.elementAt(i);
         String qStr = "SELECT * FROM ShipSmallDelta WHERE ID = " + theShip.theID + " AND Turn >= " + checkpoint + ";";
         theDB.Query(qStr);

         try {
            CachedRowSetImpl crs = theDB.GetRowSet();

            while (crs.next()) {
               int deltaVal = (int)crs.getByte("Item");
               // Item holds an enum ordinal. A code at or beyond the number of constants throws
               // ArrayIndexOutOfBoundsException, which the SQLException handler does not catch.
               theDelta = DeltaTypes.values()[deltaVal];

               switch (theDelta) {
                  case CLASS:
                              theShip.theClass = crs.getInt("Value");
                              break;
                  case IN_TF:
                              int t1 = crs.getInt("Value");
                              if (t1 == 0) {
                                 theShip.inTF = false;
                              }
                              else {
                                 theShip.inTF = true;
                              }
                              break;
                  case LOCATION:
                              theShip.theLocation = crs.getInt("Value");
                              break;
                  case DELAY:
                              theShip.theDelay = crs.getInt("Value");
                              break;
                  case SYSTEM:
                              theShip.theSysDamage = crs.getInt("Value");
                              break;
                  case FLOTATION:
                              theShip.theFloatDamage = crs.getInt("Value");
                              break;
                  case FIRES:
                              theShip.theFireDamage = crs.getInt("Value");
                              break;
                  case SUNKTURN:
                              theShip.theSunkTurn = crs.getInt("Value");
                              break;
                  case SUNKDEV:
                              theShip.theSunkDevice = crs.getInt("Value");
                              break;
                  case SUNKX:
                              theShip.theSunkX = crs.getInt("Value");
                              break;
                  case SUNKY:
                              theShip.theSunkY = crs.getInt("Value");
                              break;
                  case SUNKBASE:
                              theShip.theSunkBase = crs.getInt("Value");
                              break;
                  case SPEED:
                              theShip.theSpeed = crs.getInt("Value");
                              break;
                  case LOADEDSUPPLY:
                              theShip.theLoadedSupply = crs.getInt("Value");
                              break;
                  case LOADEDFUEL:
                              theShip.theLoadedFuel = crs.getInt("Value");
                              break;
                  case LOADEDOIL:
                              theShip.theLoadedOil = crs.getInt("Value");
                              break;
                  case LOADEDRES:
                              theShip.theLoadedResources = crs.getInt("Value");
                              break;
                  case LOADEDUNIT:
                              theShip.theLoadedUnit = crs.getInt("Value");
                              break;
                  case ENDURANCE:
                              theShip.theEndurance = crs.getInt("Value");
                              break;
                  case OPS:
                              theShip.theOpsPoints = crs.getInt("Value");
                              break;
                  case LEADER:
                              theShip.theLeaderID = crs.getInt("Value");
                              break;
                  case BUILD:
                              theShip.theBuildRate = crs.getInt("Value");
                              break;
                  case EXPDAY:
                              theShip.theExpDay = crs.getInt("Value");
                              break;
                  case EXPNIGHT:
                              theShip.theExpNight = crs.getInt("Value");
                              break;
                  case ARRIVALPORT:
                              theShip.theArrivalPort = crs.getInt("Value");
                              break;
                  case UPGRADE:
                              theShip.theUpgrade = crs.getInt("Value");
                              break;
                  case SCUTTLED:
                              theShip.theScuttled = crs.getInt("Value");
                              break;
                  case MAJFLOTATION:
                              theShip.theMajorFloatDamage = crs.getInt("Value");
                              break;
                  case ENGINE:
                              theShip.theEngineDamage = crs.getInt("Value");
                              break;
                  case MAJENGINE:
                              theShip.theMajorEngineDamage = crs.getInt("Value");
                              break;
                  case REPMODE:
                              theShip.theRepairMode = crs.getInt("Value");
                              break;
                  case REPPRI:
                              theShip.theRepairPriority = crs.getInt("Value");
                              break;
                  case TEMPAPCONV:
                              theShip.theTemporaryAPConversion = crs.getInt("Value");
                              break;
                  case REPDELAY:
                              theShip.theRepairDelay = crs.getInt("Value");
                              break;
                  case CVTORP:
                              theShip.theCVTorpedo = crs.getInt("Value");
                              break;
                  case CVSORTIE:
                              theShip.theCVSortie = crs.getInt("Value");
                              break;
               }
               // Weapon damage items have no switch case. Subtracting DAMAGEWEAP01's ordinal gives
               // the slot, so DAMAGEWEAP03 lands in slot 2.
               if ( (deltaVal >= DeltaTypes.DAMAGEWEAP01.ordinal()) && (deltaVal <= DeltaTypes.DAMAGEWEAP20.ordinal() ) ) {
                  theShip.theWeaponDamage[deltaVal - DeltaTypes.DAMAGEWEAP01.ordinal()] = crs.getInt("Value");
               }
            }

         }
         catch (SQLException sqle) {
            sqle.printStackTrace();
            System.out.println("GetShips(SmallDelta) Error code = " + sqle.getErrorCode());
         }

         // Sinking rows are written once, when the sinking is first seen, and are not repeated at
         // checkpoints. A ship sunk before the checkpoint therefore has delay 19999 but no sunk
         // turn yet, so each sinking item is fetched from its newest row.
         if ( (theShip.theDelay == 19999) && (theShip.theSunkTurn == 0) ) {
            theShip.theSunkTurn = GetSmallDelta(theDB, theShip.theID, DeltaTypes.SUNKTURN.ordinal());
            theShip.theSunkX = GetSmallDelta(theDB, theShip.theID, DeltaTypes.SUNKX.ordinal());
            theShip.theSunkY = GetSmallDelta(theDB, theShip.theID, DeltaTypes.SUNKY.ordinal());
            theShip.theSunkBase = GetSmallDelta(theDB, theShip.theID, DeltaTypes.SUNKBASE.ordinal());
            theShip.theSunkDevice = GetSmallDelta(theDB, theShip.theID, DeltaTypes.SUNKDEV.ordinal());
            theShip.theScuttled = GetSmallDelta(theDB, theShip.theID, DeltaTypes.SCUTTLED.ordinal());
         }
      }

      return shipList;
   }

   /**
    * Returns the Value of the row with the highest Turn for one ship and item. It returns 0 when
    * there is no such row or the query fails, so a missing item reads as zero.
    */
   private int GetSmallDelta(Database theDB, int shipID, int item)
   {
      int retVal = 0;
      String qStr = "SELECT TOP 1 * FROM ShipSmallDelta WHERE ID = " + shipID + " AND ITEM = " + item + " ORDER BY TURN DESC;";
      theDB.Query(qStr);
      try {
         CachedRowSetImpl crs = theDB.GetRowSet();

         if (crs.next()) {
            retVal = crs.getInt("Value");
         }
      }
      catch (SQLException sqle) {
         sqle.printStackTrace();
         System.out.println("GetSmallDelta Error code = " + sqle.getErrorCode());
         retVal = 0;
      }
      return retVal;
   }

   /**
    * Stores a newly created ship: first its Ships row, then its first delta rows, all stamped with
    * theTurn. Class through night experience are written unconditionally. Cargo, temporary AP
    * conversion and weapon damage are written only when positive, and the CV counters only when
    * not at their markers, so a missing row reads back as zero. It returns true whenever it
    * returns.
    */
   public boolean InsertInTable(Database theDB)
   {
      // Single quotes are doubled because the values are placed inside SQL string literals. For
      // example, it's becomes it''s.
      String convName = theName.replace("'", "''");
      String convNote = theNote.replace("'", "''");

      // Values follow the Ships column order: ID, Name, Nation, Note, Withdrawal, Return.
      String iStr = theID + ",'" + convName + "'," + theNation + ",'" + convNote + "'," + theWithdrawal + "," + theReturn;
      theDB.InsertRow("Ships", iStr);

      // Create initial ShipSmallDelta information for this ship
      InsertSmallDelta(theDB, DeltaTypes.CLASS.ordinal(), theClass);
      InsertSmallDelta(theDB, DeltaTypes.IN_TF.ordinal(), (inTF ? 1 : 0));
      InsertSmallDelta(theDB, DeltaTypes.LOCATION.ordinal(), theLocation);
      InsertSmallDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
      InsertSmallDelta(theDB, DeltaTypes.ARRIVALPORT.ordinal(), theArrivalPort);
      InsertSmallDelta(theDB, DeltaTypes.UPGRADE.ordinal(), theUpgrade);
      InsertSmallDelta(theDB, DeltaTypes.SYSTEM.ordinal(), theSysDamage);
      InsertSmallDelta(theDB, DeltaTypes.FLOTATION.ordinal(), theFloatDamage);
      InsertSmallDelta(theDB, DeltaTypes.MAJFLOTATION.ordinal(), theMajorFloatDamage);
      InsertSmallDelta(theDB, DeltaTypes.ENGINE.ordinal(), theEngineDamage);
      InsertSmallDelta(theDB, DeltaTypes.MAJENGINE.ordinal(), theMajorEngineDamage);
      InsertSmallDelta(theDB, DeltaTypes.FIRES.ordinal(), theFireDamage);
      InsertSmallDelta(theDB, DeltaTypes.REPMODE.ordinal(), theRepairMode);
      InsertSmallDelta(theDB, DeltaTypes.REPPRI.ordinal(), theRepairPriority);
      InsertSmallDelta(theDB, DeltaTypes.REPDELAY.ordinal(), theRepairDelay);
      InsertSmallDelta(theDB, DeltaTypes.SPEED.ordinal(), theSpeed);
      InsertSmallDelta(theDB, DeltaTypes.ENDURANCE.ordinal(), theEndurance);
      InsertSmallDelta(theDB, DeltaTypes.OPS.ordinal(), theOpsPoints);
      InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeaderID);
      InsertSmallDelta(theDB, DeltaTypes.EXPDAY.ordinal(), theExpDay);
      InsertSmallDelta(theDB, DeltaTypes.EXPNIGHT.ordinal(), theExpNight);
      if (theCVTorpedo != 999) {
         InsertSmallDelta(theDB, DeltaTypes.CVTORP.ordinal(), theCVTorpedo);
      }
      if (theCVSortie != 9999) {
         InsertSmallDelta(theDB, DeltaTypes.CVSORTIE.ordinal(), theCVSortie);
      }
      if (theTemporaryAPConversion > 0) {
         InsertSmallDelta(theDB, DeltaTypes.TEMPAPCONV.ordinal(), theTemporaryAPConversion);
      }
      if (theLoadedSupply > 0) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDSUPPLY.ordinal(), theLoadedSupply);
      }
      if (theLoadedFuel > 0) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDFUEL.ordinal(), theLoadedFuel);
      }
      if (theLoadedOil > 0) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDOIL.ordinal(), theLoadedOil);
      }
      if (theLoadedResources > 0) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDRES.ordinal(), theLoadedResources);
      }
      if (theLoadedUnit > 0) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDUNIT.ordinal(), theLoadedUnit);
      }
      // A ship already sunk when created gets its sinking rows here. SUNKTURN is theTurn - 1,
      // matching UpdateShipInDB.
      if (theDelay == 19999) {
         // Ship has already been sunk
         InsertSmallDelta(theDB, DeltaTypes.SUNKTURN.ordinal(), theTurn - 1);
         InsertSmallDelta(theDB, DeltaTypes.SUNKX.ordinal(), theSunkX);
         InsertSmallDelta(theDB, DeltaTypes.SUNKY.ordinal(), theSunkY);
         InsertSmallDelta(theDB, DeltaTypes.SUNKBASE.ordinal(), theSunkBase);
         InsertSmallDelta(theDB, DeltaTypes.SUNKDEV.ordinal(), theSunkDevice);
         InsertSmallDelta(theDB, DeltaTypes.SCUTTLED.ordinal(), theScuttled);
      }
      else {
         if (theDelay != 0) {
            // Ship has not arrived yet, record its build rate
            InsertSmallDelta(theDB, DeltaTypes.BUILD.ordinal(), theBuildRate);
         }
      }

      // Only damaged slots get a row, and the slot index is added to DAMAGEWEAP01's ordinal.
      for (int i=0; i<20; i++) {
          if (theWeaponDamage[i] > 0) {
             InsertSmallDelta(theDB, DeltaTypes.DAMAGEWEAP01.ordinal()+i, theWeaponDamage[i]);
          }
      }

      return true;
   }

   /**
    * Writes one row for this ship at theTurn as a comma list in ID, Turn, Item, Value order. The
    * first three values form the key, so a second call for the same item in the same turn repeats
    * a key.
    */
   private void InsertSmallDelta(Database theDB, int theType, int theValue)
   {
      String deltaString =  "" + theID + "," + theTurn + "," + theType + "," + theValue;
      theDB.InsertRow("ShipSmallDelta", deltaString);
   }

   /**
    * Called on the new turn's ship with the previous turn's ship as oldShip. Each alert is both
    * inserted into the database and added to inMemDB's alert list. Sinking rows and CV counters
    * follow their own rules further down.
    */
   public void UpdateShipInDB(Database theDB, Ship oldShip, InMemoryDB inMemDB, boolean doCheckpoint)
   {
      //
      // This function writes deltas for everything that has changed
      // since the old ship. On a checkpoint turn, all variables get written.
      //

      // Copy note into current ship (may have changed in other functions)
      theNote = oldShip.theNote;
      // Sunk turn and bunker fuel have no per-turn comparison, so they are carried over from
      // oldShip. theSunkTurn is replaced further down if the ship sinks on this turn.
      theSunkTurn = oldShip.theSunkTurn;
      theBunkerFuel = oldShip.theBunkerFuel;

      // Ship damage / location information
      if ( (theSysDamage != oldShip.theSysDamage) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.SYSTEM.ordinal(), theSysDamage);
      }
      if ( (theFloatDamage != oldShip.theFloatDamage) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.FLOTATION.ordinal(), theFloatDamage);
      }
      if ( (theMajorFloatDamage != oldShip.theMajorFloatDamage) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.MAJFLOTATION.ordinal(), theMajorFloatDamage);
      }
      if ( (theEngineDamage != oldShip.theEngineDamage) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.ENGINE.ordinal(), theEngineDamage);
      }
      if ( (theMajorEngineDamage != oldShip.theMajorEngineDamage) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.MAJENGINE.ordinal(), theMajorEngineDamage);
      }
      if ( (theFireDamage != oldShip.theFireDamage) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.FIRES.ordinal(), theFireDamage);
      }
      for (int i=0; i<20; i++) {
         if ( (theWeaponDamage[i] != oldShip.theWeaponDamage[i]) || (doCheckpoint == true) ) {
            InsertSmallDelta(theDB, DeltaTypes.DAMAGEWEAP01.ordinal()+i, theWeaponDamage[i]);
         }
      }
      if ( (theRepairMode != oldShip.theRepairMode) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.REPMODE.ordinal(), theRepairMode);
      }
      if ( (theRepairPriority != oldShip.theRepairPriority) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.REPPRI.ordinal(), theRepairPriority);
      }
      if ( (theRepairDelay != oldShip.theRepairDelay) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.REPDELAY.ordinal(), theRepairDelay);
         // The repair alert fires only when the repair delay falls from a positive value to 0
         // while the ship is active. A checkpoint alone cannot fire it, because the old delay must
         // have been positive.
         if ( (theRepairDelay == 0) && (oldShip.theRepairDelay > 0) && (theDelay == 0) ) {
            Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, theID, Alert.TYPE_SHIP_REPAIRED, 0);
            al.InsertInTable(theDB);
            inMemDB.AddAlertToList(al);
         }
      }
      if ( (theSpeed != oldShip.theSpeed) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.SPEED.ordinal(), theSpeed);
      }
      if ( (theEndurance != oldShip.theEndurance) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.ENDURANCE.ordinal(), theEndurance);
      }
      if ( (theOpsPoints != oldShip.theOpsPoints) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.OPS.ordinal(), theOpsPoints);
      }
      if ( (theLeaderID != oldShip.theLeaderID) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LEADER.ordinal(), theLeaderID);
      }
      if ( (inTF != oldShip.inTF) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.IN_TF.ordinal(), (inTF ? 1 : 0));
      }
      if ( (theLocation != oldShip.theLocation) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LOCATION.ordinal(), theLocation);
      }
      if ( (theDelay != oldShip.theDelay) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.DELAY.ordinal(), theDelay);
         // A delay of 0 this turn after any positive delay last turn raises the alert for a newly
         // available ship.
         if ( (theDelay == 0) && (oldShip.theDelay > 0) ) {
            Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, theID, Alert.TYPE_SHIP_NEW, 0);
            al.InsertInTable(theDB);
            inMemDB.AddAlertToList(al);
         }
      }
      if ( (theUpgrade != oldShip.theUpgrade) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.UPGRADE.ordinal(), theUpgrade);
      }
      if ( (theArrivalPort != oldShip.theArrivalPort) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.ARRIVALPORT.ordinal(), theArrivalPort);
      }
      if ( (theTemporaryAPConversion != oldShip.theTemporaryAPConversion) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.TEMPAPCONV.ordinal(), theTemporaryAPConversion);
      }
      if ( (theBuildRate != oldShip.theBuildRate) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.BUILD.ordinal(), theBuildRate);
      }
      if ( (theClass != oldShip.theClass) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.CLASS.ordinal(), theClass);
         // The class row is also written on checkpoints, but the alert, which carries the new
         // class ID, fires only on a real change.
         if ( (theClass != oldShip.theClass) ) {
            Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, theID, Alert.TYPE_SHIP_CLASS, theClass);
            al.InsertInTable(theDB);
            inMemDB.AddAlertToList(al);
         }
      }
      if ( (theLoadedSupply != oldShip.theLoadedSupply) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDSUPPLY.ordinal(), theLoadedSupply);
      }
      if ( (theLoadedFuel != oldShip.theLoadedFuel) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDFUEL.ordinal(), theLoadedFuel);
      }
      if ( (theLoadedOil != oldShip.theLoadedOil) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDOIL.ordinal(), theLoadedOil);
      }
      if ( (theLoadedResources != oldShip.theLoadedResources) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDRES.ordinal(), theLoadedResources);
      }
      if ( (theLoadedUnit != oldShip.theLoadedUnit) || (doCheckpoint == true) ) {
         InsertSmallDelta(theDB, DeltaTypes.LOADEDUNIT.ordinal(), theLoadedUnit);
      }

      if ( (theExpDay != oldShip.theExpDay) || (doCheckpoint == true ) ) {
         InsertSmallDelta(theDB, DeltaTypes.EXPDAY.ordinal(), theExpDay);
      }
      if ( (theExpNight != oldShip.theExpNight) || (doCheckpoint == true ) ) {
         InsertSmallDelta(theDB, DeltaTypes.EXPNIGHT.ordinal(), theExpNight);
      }

      // Counters still at their 999/9999 markers are never written, even on a checkpoint. GetShips
      // then leaves them at 0 for such ships.
      if ( (theCVTorpedo != 999) && ( (theCVTorpedo != oldShip.theCVTorpedo) || (doCheckpoint == true) ) ) {
         InsertSmallDelta(theDB, DeltaTypes.CVTORP.ordinal(), theCVTorpedo);
      }
      if ( (theCVSortie != 9999) && ( (theCVSortie != oldShip.theCVSortie) || (doCheckpoint == true) ) ) {
         InsertSmallDelta(theDB, DeltaTypes.CVSORTIE.ordinal(), theCVSortie);
      }

      // Written only on the first turn the delay reaches 19999, and checkpoints do not repeat
      // these rows. This is why GetShips falls back to GetSmallDelta for sunk ships.
      if ( (theDelay == 19999) && (oldShip.theDelay != 19999) ) {
          // Ship has been recently sunk
          theSunkTurn = theTurn - 1;
          InsertSmallDelta(theDB, DeltaTypes.SUNKTURN.ordinal(), theSunkTurn);
          InsertSmallDelta(theDB, DeltaTypes.SUNKX.ordinal(), theSunkX);
          InsertSmallDelta(theDB, DeltaTypes.SUNKY.ordinal(), theSunkY);
          InsertSmallDelta(theDB, DeltaTypes.SUNKBASE.ordinal(), theSunkBase);
          InsertSmallDelta(theDB, DeltaTypes.SUNKDEV.ordinal(), theSunkDevice);
          InsertSmallDelta(theDB, DeltaTypes.SCUTTLED.ordinal(), theScuttled);
      }

      // For IJ navy ships with a build rate, a delay equal to durability × 10 plus the build rate
      // marks the start of building. For example, durability 30 and build rate 5 match a delay of
      // 305, and the alert carries that delay.
      ShipClass sc = inMemDB.GetShipClass(theClass);
      if ( (sc != null) && (theNation == Mappings.NATIONALITY_IJNAVY) && (theBuildRate > 0) ) {
          int dur = sc.GetDurability();
          if (theDelay == ((dur * 10) + theBuildRate)) {
              // This IJ ship has just started building - create a new start build alert
              Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, theID, Alert.TYPE_SHIP_STARTB, theDelay);
              al.InsertInTable(theDB);
              inMemDB.AddAlertToList(al);
          }
      }
   }

   /**
    * Cuts the note to its first 40 characters to fit the Note column, then updates the Ships row
    * when theDB is non-null. With a null theDB only the in-memory note changes. The field keeps
    * the unescaped text; only the SQL string doubles quotes.
    */
   public void SetNote(String s, Database theDB)
   {
      theNote = s;
      if (theNote.length() > 40) {
         theNote = theNote.substring(0, 40);
      }
      String convNote = theNote.replace("'", "''");

      if (theDB != null) {
         String updateStr = "Note='" + convNote + "' WHERE ID=" + theID;
         theDB.UpdateRowInTable("Ships", updateStr);
      }
   }

   /**
    * Rebuilds this ship for every turn in inMemDB's turn list by replaying all its delta rows in
    * Turn order, and returns null for a reinforcement. Damage fields come out as ten times the
    * stored value plus a FixChanges marker digit: 0 for unchanged, 1 for down, 2 for up. Turns
    * without rows carry the previous entry's values with the marker cleared.
    */
   public Vector<Ship> GetHistory(Database theDB, InMemoryDB inMemDB)
   {
      Vector<Ship> historyList = new Vector<Ship>();
      Ship aShip = null;
      int id = 0;
      String name = "";
      int nation = 0;
      int turn;

      if ( (theDelay > 0) && (theDelay < 19999) ) {
         // Ship is in reinforcements
         return null;
      }

      // First get basic information about the ship
      theDB.Query("SELECT * FROM Ships WHERE ID =" + theID + ";");

      try {
         CachedRowSetImpl crs = theDB.GetRowSet();

         while (crs.next()) {
            id = crs.getInt("ID");
            name = crs.getString("Name");
            nation = (int)crs.getByte("Nation");
         }
      }
      catch (SQLException sqle) {
         sqle.printStackTrace();
         System.out.println("GetShipHistory(1) Error code = " + sqle.getErrorCode());
      }

      // Creates one blank entry per turn, in turn-list order. The replay below walks these entries
      // forward while the rows arrive in ascending Turn.
      Vector<TurnInfo> turnList = inMemDB.GetTurnList();
      Iterator<TurnInfo> turnIt = turnList.iterator();
      while (turnIt.hasNext()) {
         TurnInfo aTurn = turnIt.next();
         turn = aTurn.GetTurn();
         aShip = new Ship(id, name, nation, turn);
         historyList.addElement(aShip);
      }

      Iterator<Ship> histIt = historyList.iterator();
      // Needs at least one turn in the list. With none, next() throws NoSuchElementException.
      aShip = histIt.next();
      Ship prevShip = aShip;

      String qStr = "SELECT * FROM ShipSmallDelta WHERE ID = " + theID + " ORDER BY Turn;";
      theDB.Query(qStr);

      DeltaTypes theDelta;

      try {
         CachedRowSetImpl crs = theDB.GetRowSet();

         while (crs.next()) {
            int t1 = crs.getInt("Turn");

            // For a row from another turn, the loop moves forward entry by entry, copying the
            // previous entry's state so quiet turns keep the values in effect. It stops at the
            // first entry whose turn is at or past the row's turn. If the entries run out, the
            // remaining rows update the last entry. The do-while always advances at least once.
            if (aShip.theTurn != t1) {
               do {
                  if (!histIt.hasNext()) {
                     break;
                  }
                  prevShip = aShip;
                  aShip = histIt.next();
                  aShip.theClass = prevShip.theClass;

                  // Round values down to a multiple of 10
                  aShip.theSysDamage = (int)(Math.floor(prevShip.theSysDamage/10)) * 10;
                  aShip.theFloatDamage = (int)(Math.floor(prevShip.theFloatDamage/10)) * 10;
                  aShip.theMajorFloatDamage = (int)(Math.floor(prevShip.theMajorFloatDamage/10)) * 10;
                  aShip.theEngineDamage = (int)(Math.floor((prevShip.theEngineDamage/10))) * 10;
                  aShip.theMajorEngineDamage = (int)(Math.floor((prevShip.theMajorEngineDamage/10))) * 10;
                  aShip.theFireDamage = (int)(Math.floor((prevShip.theFireDamage/10))) * 10;
                  aShip.theRepairMode = prevShip.theRepairMode;
                  aShip.theRepairPriority = prevShip.theRepairPriority;
                  aShip.inTF = prevShip.inTF;
                  aShip.theLocation = prevShip.theLocation;
                  for (int i=0; i<20; i++) {
                     aShip.theWeaponDamage[i] = prevShip.theWeaponDamage[i];
                  }
                  aShip.theLocation = prevShip.theLocation;
                  aShip.theSpeed = prevShip.theSpeed;
                  aShip.theEndurance = prevShip.theEndurance;
                  aShip.theExpDay = prevShip.theExpDay;
                  aShip.theExpNight = prevShip.theExpNight;
                  aShip.theBunkerFuel = prevShip.theBunkerFuel;
                  aShip.theLoadedSupply = prevShip.theLoadedSupply;
                  aShip.theLoadedFuel = prevShip.theLoadedFuel;
                  aShip.theLoadedOil = prevShip.theLoadedOil;
                  aShip.theLoadedResources = prevShip.theLoadedResources;
                  aShip.theLoadedUnit = prevShip.theLoadedUnit;
                  aShip.theSunkTurn = prevShip.theSunkTurn;
                  aShip.theSunkX = prevShip.theSunkX;
                  aShip.theSunkY = prevShip.theSunkY;
                  aShip.theSunkBase = prevShip.theSunkBase;
                  aShip.theSunkDevice = prevShip.theSunkDevice;
                  // Delay and the CV counters carry forward. Repair delay, ops points, leader,
                  // upgrade, arrival port, build rate and scuttled have no case below, so they
                  // stay at the constructor's zeros.
                  aShip.theDelay = prevShip.theDelay;
                  aShip.theCVTorpedo = prevShip.theCVTorpedo;
                  aShip.theCVSortie = prevShip.theCVSortie;

               }
               while (aShip.theTurn < t1);
            }

            int deltaVal = (int)crs.getByte("Item");
            theDelta = DeltaTypes.values()[deltaVal];

            // Only items shown in the history are applied. OPS, LEADER, BUILD, UPGRADE,
            // ARRIVALPORT, SCUTTLED, TEMPAPCONV, REPDELAY and the weapon codes match no case.
            switch (theDelta) {
               case CLASS:
                            aShip.theClass = crs.getInt("Value");
                            break;
               case IN_TF:
                            int t2 = crs.getInt("Value");
                            if (t2 == 0) {
                               aShip.inTF = false;
                            }
                            else {
                               aShip.inTF = true;
                            }
                            break;
               case LOCATION:
                            aShip.theLocation = crs.getInt("Value");
                            break;
               case DELAY:
                            aShip.theDelay = crs.getInt("Value");
                            break;
               case SYSTEM:
                            int newVal = crs.getInt("Value");
                            // The first turn has nothing earlier to compare with, so the value is
                            // only scaled by 10. Later turns go through FixChanges against the
                            // previous entry: a previous 250 with a new 20 gives 201.
                            if (aShip.theTurn == historyList.elementAt(0).theTurn) {
                               aShip.theSysDamage = newVal * 10;
                            }
                            else {
                               aShip.theSysDamage = FixChanges(newVal, prevShip.theSysDamage);
                            }
                            break;
               case FLOTATION:
                            newVal = crs.getInt("Value");
                            if (aShip.theTurn == historyList.elementAt(0).theTurn) {
                               aShip.theFloatDamage = newVal * 10;
                            }
                            else {
                               aShip.theFloatDamage = FixChanges(newVal, prevShip.theFloatDamage);
                            }
                            break;
               case FIRES:
                            newVal = crs.getInt("Value");
                            if (aShip.theTurn == historyList.elementAt(0).theTurn) {
                               aShip.theFireDamage = newVal * 10;
                            }
                            else {
                               aShip.theFireDamage = FixChanges(newVal, prevShip.theFireDamage);
                            }
                            break;
               case SUNKTURN:
                            aShip.theSunkTurn = crs.getInt("Value");
                            break;
               case SUNKDEV:
                            aShip.theSunkDevice = crs.getInt("Value");
                            break;
               case SUNKX:
                            aShip.theSunkX = crs.getInt("Value");
                            break;
               case SUNKY:
                            aShip.theSunkY = crs.getInt("Value");
                            break;
               case SUNKBASE:
                            aShip.theSunkBase = crs.getInt("Value");
                            break;
               case SPEED: aShip.theSpeed = crs.getInt("Value");
                            break;
               case LOADEDSUPPLY:
                            aShip.theLoadedSupply = crs.getInt("Value");
                            break;
               case LOADEDFUEL:
                            aShip.theLoadedFuel = crs.getInt("Value");
                            break;
               case LOADEDOIL:
                            aShip.theLoadedOil = crs.getInt("Value");
                            break;
               case LOADEDRES:
                            aShip.theLoadedResources = crs.getInt("Value");
                            break;
               case LOADEDUNIT:
                            aShip.theLoadedUnit = crs.getInt("Value");
                            break;
               case ENDURANCE:
                            aShip.theEndurance = crs.getInt("Value");
                            // Recomputes bunker fuel from the new endurance and whatever class the
                            // entry holds at that point, using GetBunkerFuel's proportional
                            // formula.
                            aShip.theBunkerFuel = aShip.GetBunkerFuel(inMemDB);
                            break;
               case EXPDAY: aShip.theExpDay = crs.getInt("Value");
                            break;
               case EXPNIGHT: aShip.theExpNight = crs.getInt("Value");
                            break;
               case MAJFLOTATION:
                            newVal = crs.getInt("Value");
                            if (aShip.theTurn == historyList.elementAt(0).theTurn) {
                               aShip.theMajorFloatDamage = newVal * 10;
                            }
                            else {
                               aShip.theMajorFloatDamage = FixChanges(newVal, prevShip.theMajorFloatDamage);
                            }
                            break;
               case ENGINE:
                            newVal = crs.getInt("Value");
                            if (aShip.theTurn == historyList.elementAt(0).theTurn) {
                               aShip.theEngineDamage = newVal * 10;
                            }
                            else {
                               aShip.theEngineDamage = FixChanges(newVal, prevShip.theEngineDamage);
                            }
                            break;
               case MAJENGINE:
                            newVal = crs.getInt("Value");
                            if (aShip.theTurn == historyList.elementAt(0).theTurn) {
                               aShip.theMajorEngineDamage = newVal * 10;
                            }
                            else {
                               aShip.theMajorEngineDamage = FixChanges(newVal, prevShip.theMajorEngineDamage);
                            }
                            break;
               case REPMODE:
                            aShip.theRepairMode = crs.getInt("Value");
                            break;
               case REPPRI:
                            aShip.theRepairPriority = crs.getInt("Value");
                            break;
               case CVTORP:
                            aShip.theCVTorpedo = crs.getInt("Value");
                            break;
               case CVSORTIE:
                            aShip.theCVSortie = crs.getInt("Value");
                            break;
            }
            // Same slot mapping as in GetShips, with the range written as DAMAGEWEAP01 + 19
            // instead of DAMAGEWEAP20.
            if ( (deltaVal >= DeltaTypes.DAMAGEWEAP01.ordinal()) && (deltaVal <= DeltaTypes.DAMAGEWEAP01.ordinal()+19) ) {
                  aShip.theWeaponDamage[deltaVal - DeltaTypes.DAMAGEWEAP01.ordinal()] = crs.getInt("Value");
            }
         }
      }
      catch (SQLException sqle) {
         sqle.printStackTrace();
         System.out.println("GetShipHistory(2) Error code = " + sqle.getErrorCode());
      }

      // Last ship result is good for any following turns
      prevShip = aShip;
      // For a sunk ship the history ends at the entry that took the last row. Later entries are
      // removed through the iterator, which Vector's iterator supports during iteration.
      if (prevShip.theSunkTurn != 0) {
          while (histIt.hasNext()) {
             aShip = histIt.next();
             histIt.remove();
          }
          return historyList;
      }

      // For a ship still afloat, every remaining turn repeats the last state with its damage
      // markers cleared.
      while (histIt.hasNext()) {
         aShip = histIt.next();
         aShip.theClass = prevShip.theClass;

         // Round values down to a multiple of 10
         aShip.theSysDamage = (int)(Math.floor(prevShip.theSysDamage/10)) * 10;
         aShip.theFloatDamage = (int)(Math.floor(prevShip.theFloatDamage/10)) * 10;
         aShip.theMajorFloatDamage = (int)(Math.floor(prevShip.theMajorFloatDamage/10)) * 10;
         aShip.theEngineDamage = (int)(Math.floor((prevShip.theEngineDamage/10))) * 10;
         aShip.theMajorEngineDamage = (int)(Math.floor((prevShip.theMajorEngineDamage/10))) * 10;
         aShip.theFireDamage = (int)(Math.floor((prevShip.theFireDamage/10))) * 10;
         aShip.theRepairMode = prevShip.theRepairMode;
         aShip.theRepairPriority = prevShip.theRepairPriority;
         aShip.inTF = prevShip.inTF;
         aShip.theLocation = prevShip.theLocation;
         for (int i=0; i<20; i++) {
            aShip.theWeaponDamage[i] = prevShip.theWeaponDamage[i];
         }
         aShip.theLocation = prevShip.theLocation;
         aShip.theSpeed = prevShip.theSpeed;
         aShip.theEndurance = prevShip.theEndurance;
         aShip.theExpDay = prevShip.theExpDay;
         aShip.theExpNight = prevShip.theExpNight;
         aShip.theBunkerFuel = prevShip.theBunkerFuel;
         aShip.theLoadedSupply = prevShip.theLoadedSupply;
         aShip.theLoadedFuel = prevShip.theLoadedFuel;
         aShip.theLoadedOil = prevShip.theLoadedOil;
         aShip.theLoadedResources = prevShip.theLoadedResources;
         aShip.theLoadedUnit = prevShip.theLoadedUnit;
         aShip.theSunkTurn = prevShip.theSunkTurn;
         aShip.theSunkX = prevShip.theSunkX;
         aShip.theSunkY = prevShip.theSunkY;
         aShip.theSunkBase = prevShip.theSunkBase;
         aShip.theSunkDevice = prevShip.theSunkDevice;
         aShip.theDelay = prevShip.theDelay;
         aShip.theCVTorpedo = prevShip.theCVTorpedo;
         aShip.theCVSortie = prevShip.theCVSortie;

      }

      return historyList;
   }

   /**
    * Same replay as GetHistory, but limited to task force membership, location, speed, endurance
    * and sinking fields, with no damage scaling. It returns null for a reinforcement and cuts the
    * list after the last entry of a sunk ship.
    */
   public Vector<Ship> GetMovementHistory(Database theDB, InMemoryDB inMemDB)
   {
      Vector<Ship> historyList = new Vector<Ship>();
      Ship aShip = null;
      int id = 0;
      String name = "";
      int nation = 0;
      int turn;

      if ( (theDelay > 0) && (theDelay < 19999) ) {
         // Ship is in reinforcements
         return null;
      }

      // First get basic information about the ship
      theDB.Query("SELECT * FROM Ships WHERE ID =" + theID + ";");

      try {
         CachedRowSetImpl crs = theDB.GetRowSet();

         while (crs.next()) {
            id = crs.getInt("ID");
            name = crs.getString("Name");
            nation = (int)crs.getByte("Nation");
         }
      }
      catch (SQLException sqle) {
         sqle.printStackTrace();
         System.out.println("GetShipMovementHistory(1) Error code = " + sqle.getErrorCode());
      }

      Vector<TurnInfo> turnList = inMemDB.GetTurnList();
      Iterator<TurnInfo> turnIt = turnList.iterator();
      while (turnIt.hasNext()) {
         TurnInfo aTurn = turnIt.next();
         turn = aTurn.GetTurn();
         aShip = new Ship(id, name, nation, turn);
         historyList.addElement(aShip);
      }

      Iterator<Ship> histIt = historyList.iterator();
      aShip = histIt.next();
      Ship prevShip = aShip;

      String qStr = "SELECT * FROM ShipSmallDelta WHERE ID = " + theID + " ORDER BY Turn;";
      theDB.Query(qStr);

      DeltaTypes theDelta;

      try {
         CachedRowSetImpl crs = theDB.GetRowSet();

         while (crs.next()) {
            int t1 = crs.getInt("Turn");

            if (aShip.theTurn != t1) {
               do {
                  if (!histIt.hasNext()) {
                     break;
                  }
                  prevShip = aShip;
                  aShip = histIt.next();

                  // Only the movement fields carry into turns without rows. Every other field
                  // keeps its constructor value.
                  aShip.inTF = prevShip.inTF;
                  aShip.theLocation = prevShip.theLocation;
                  aShip.theSpeed = prevShip.theSpeed;
                  aShip.theEndurance = prevShip.theEndurance;
                  aShip.theSunkTurn = prevShip.theSunkTurn;
                  aShip.theSunkX = prevShip.theSunkX;
                  aShip.theSunkY = prevShip.theSunkY;
                  aShip.theSunkBase = prevShip.theSunkBase;
                  aShip.theSunkDevice = prevShip.theSunkDevice;

               }
               while (aShip.theTurn < t1);
            }

            int deltaVal = (int)crs.getByte("Item");
            theDelta = DeltaTypes.values()[deltaVal];

            // Any item outside these cases, including weapon damage, is ignored here.
            switch (theDelta) {
               case IN_TF:
                            int t2 = crs.getInt("Value");
                            if (t2 == 0) {
                               aShip.inTF = false;
                            }
                            else {
                               aShip.inTF = true;
                            }
                            break;
               case LOCATION:
                            aShip.theLocation = crs.getInt("Value");
                            break;
               case SUNKTURN:
                            aShip.theSunkTurn = crs.getInt("Value");
                            break;
               case SUNKDEV:
                            aShip.theSunkDevice = crs.getInt("Value");
                            break;
               case SUNKX:
                            aShip.theSunkX = crs.getInt("Value");
                            break;
               case SUNKY:
                            aShip.theSunkY = crs.getInt("Value");
                            break;
               case SUNKBASE:
                            aShip.theSunkBase = crs.getInt("Value");
                            break;
               case SPEED:
                            aShip.theSpeed = crs.getInt("Value");
                            break;
               case ENDURANCE:
                            aShip.theEndurance = crs.getInt("Value");
                            break;
            }
         }
      }
      catch (SQLException sqle) {
         sqle.printStackTrace();
         System.out.println("GetShipMovementHistory(2) Error code = " + sqle.getErrorCode());
      }

      // Last ship result is good for any following turns
      prevShip = aShip;
      if (prevShip.theSunkTurn != 0) {
         while (histIt.hasNext()) {
            aShip = histIt.next();
            histIt.remove();
         }
         return historyList;
      }

      while (histIt.hasNext()) {
         aShip = histIt.next();

         aShip.inTF = prevShip.inTF;
         aShip.theLocation = prevShip.theLocation;
         aShip.theSpeed = prevShip.theSpeed;
         aShip.theEndurance = prevShip.theEndurance;
         aShip.theSunkTurn = prevShip.theSunkTurn;
         aShip.theSunkX = prevShip.theSunkX;
         aShip.theSunkY = prevShip.theSunkY;
         aShip.theSunkBase = prevShip.theSunkBase;
         aShip.theSunkDevice = prevShip.theSunkDevice;
      }

      return historyList;
   }


   /**
    * Encodes a damage value for the history as ten times newVal plus a marker digit, comparing
    * against oldVal with its marker dropped. With oldVal 251, adjOld is 25: newVal 20 gives 201
    * (down), 30 gives 302 (up) and 25 gives 250 (unchanged). ExportToCSV divides by 10 to recover
    * the plain value.
    */
   private int FixChanges(int newVal, int oldVal)
   {
      int retVal = 0;
      int adjOld = (int)Math.floor(oldVal/10);

      if (newVal < adjOld) {
         retVal = (newVal * 10) + 1;
      }
      else {
         if (newVal > adjOld) {
            retVal = (newVal * 10) + 2;
         }
         else {
            retVal = newVal * 10;
         }
      }

      return retVal;
   }

   public int GetID()
   {
      return theID;
   }

   public String GetShipName()
   {
      return theName;
   }

   /**
    * Prefixes the class type string. If class 512 is unknown, the result is "?512? " followed by
    * the name.
    */
   public String GetFullShipName(InMemoryDB inMemDB)
   {
      ShipClass sc = inMemDB.GetShipClass(theClass);

      if (sc != null) {
         return sc.GetTypeString() + " " + theName;
      }
      else {
         return "?" + theClass + "? " + theName;
      }
   }

   /**
    * Returns whatever GetShipClass returns, which the null checks in the other getters show can be
    * null.
    */
   public ShipClass GetCurrentClass(InMemoryDB inMemDB)
   {
      return inMemDB.GetShipClass(theClass);
   }

   public int GetClassID()
   {
     return theClass;
   }

   /**
    * Returns -1 when the class is not found, whereas GetType returns 0 in that case.
    */
   public int GetClassType(InMemoryDB inMemDB)
   {
      int retVal = -1;
      ShipClass sc = inMemDB.GetShipClass(theClass);

      if (sc != null) {
         retVal = sc.GetType();
      }

      return retVal;
   }

   /**
    * When the class has a nonzero upgrade-from value, its availability text is appended after the
    * class name.
    */
   public String GetCurrentClassName(InMemoryDB inMemDB)
   {
      String s = "";
      ShipClass sc = inMemDB.GetShipClass(theClass);

      if (sc.GetUpgradeFrom() != 0) {
         s += sc.GetName() + " " + sc.GetAvailable();
      }
      else {
         s += sc.GetName();
      }
      return s;
   }


   /**
    * Returns the class this one upgrades into, or null when the upgrade ID is 0.
    */
   public ShipClass GetUpgradeClass(InMemoryDB inMemDB)
   {
      ShipClass sc = inMemDB.GetShipClass(theClass);
      int up = sc.GetUpgrade();

      if (up != 0) {
         sc = inMemDB.GetShipClass(up);
      }
      else {
         sc = null;
      }

      return sc;
   }

   public String GetUpgradeClassName(InMemoryDB inMemDB)
   {
      String s = "";
      ShipClass sc = inMemDB.GetShipClass(theClass);
      int up = sc.GetUpgrade();

      if (up == 0) {
         s += "<none>";
      }
      else {
         sc = inMemDB.GetShipClass(up);
         s += sc.GetName() + " " + sc.GetAvailable();
      }
      return s;
   }

   public int GetNation()
   {
      return theNation;
   }

   public String GetNationString()
   {
      return Mappings.NationalityString(theNation);
   }

   /**
    * Active means the delay is exactly 0. The next two methods cover the reinforcement and sunk
    * ranges.
    */
   public boolean IsActive()
   {
      if (theDelay == 0) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * True for delays from 1 to 19998.
    */
   public boolean IsReinforcement()
   {
      if ( (theDelay > 0) && (theDelay < 19999) ) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Only the exact marker 19999 counts as sunk.
    */
   public boolean IsSunk()
   {
      if (theDelay == 19999) {
         return true;
      }
      else {
         return false;
      }
   }

   public boolean IsUpgradeable(InMemoryDB inMemDB)
   {
      ShipClass sc = inMemDB.GetShipClass(theClass);
      int up = sc.GetUpgrade();

      if (up != 0) {
         return true;
      }
      else {
         return false;
      }
   }

   /**
    * Sortable availability of the upgrade class, or "Not applicable" when there is none.
    * GetShortUpgradeDate gives the plain availability or "N/A" instead.
    */
   public String GetUpgradeDate(InMemoryDB inMemDB)
   {
      String s = "";
      ShipClass sc = inMemDB.GetShipClass(theClass);
      int up = sc.GetUpgrade();

      if (up == 0) {
         s = "Not applicable";
      }
      else {
         sc = inMemDB.GetShipClass(up);
         s += sc.GetSortableAvailable();
      }
      return s;
   }

   public String GetShortUpgradeDate(InMemoryDB inMemDB)
   {
      String s = "";
      ShipClass sc = inMemDB.GetShipClass(theClass);
      int up = sc.GetUpgrade();

      if (up == 0) {
         s = "N/A";
      }
      else {
         sc = inMemDB.GetShipClass(up);
         s += sc.GetAvailable();
      }
      return s;
   }

   public int GetTemporaryAPConversion()
   {
      return this.theTemporaryAPConversion;
   }

   public int GetLocation()
   {
      return theLocation;
   }

   /**
    * "TF n" inside a task force, otherwise the base name or "Unknown" when the base is not found.
    */
   public String GetLocation(InMemoryDB inMemDB)
   {
      String s = "";
      if (inTF) {
         s = "TF " + theLocation;
      }
      else {
         Base b = inMemDB.GetBase(theLocation);

         if (b == null) {
            s = "Unknown";
         }
         else {
            s = b.GetName();
         }
      }
      return s;
   }

   /**
    * Returns 0 when not in a task force, while GetTFID returns -1 for the same case.
    */
   public int GetLoadedTF()
   {
      if (inTF) {
         return theLocation;
      }
      else {
         return 0;
      }
   }

   /**
    * For a task force it looks up a base at the destination coordinates. If none is found it uses
    * the task force's destination location text, and if the task force itself is unknown it
    * reports "Unknown destination".
    */
   public String GetLocationWithDestination(InMemoryDB inMemDB)
   {
      String s = "";
      if (inTF) {
         String dest = "Unknown destination";
         TaskForce tf = inMemDB.GetTaskForce(theLocation);
         if (tf != null) {
            int x = tf.GetXDestination();
            int y = tf.GetYDestination();
            Base b = inMemDB.GetBase(x, y);
            if (b != null) {
               dest = b.GetName();
            }
            else {
               dest = tf.GetDestinationLocationString();
            }
         }
         s = "TF " + theLocation + " [dest. of " + dest + "]";
      }
      else {
         Base b = inMemDB.GetBase(theLocation);

         if (b == null) {
            s = "Unknown";
         }
         else {
            s = b.GetName();
         }
      }
      return s;
   }

   /**
    * Text for all three delay states. An active ship gets its location, a sunk ship gets how, when
    * and where it sank, and a reinforcement gets its days remaining and arrival port.
    */
   public String GetLocationWithDelay(InMemoryDB inMemDB)
   {
      String s = "";
      if (theDelay == 0) {
         if (inTF) {
            s = "TF " + theLocation;
         }
         else {
            Base b = inMemDB.GetBase(theLocation);

            if (b == null) {
               s = "Unknown base " + theLocation;
            }
            else {
               s = b.GetName();
            }
         }
      }
      else {
         if (theDelay == 19999) {
            String sunkBy;
            Device d = inMemDB.GetDevice(theSunkDevice);
            if (d == null) {
               // An ID that is not a known device is turned into text by Device.GetSinkingDevice.
               sunkBy =  "Sunk (" + Device.GetSinkingDevice(theSunkDevice) + ")";
            }
            else {
               sunkBy = "Sunk by " + d.GetName();
            }
            Base b = inMemDB.GetBase(theSunkBase);
            s = sunkBy + " on turn " + theSunkTurn;
            // An X of 0 means no coordinates were recorded, so only the base is named.
            if (theSunkX == 0) {
               s += " at " + (b != null ? b.GetName() : ("Unknown base " + theSunkBase));
            }
            else {
              s += " at " + theSunkX + "," + theSunkY + " near " + (b != null ? b.GetName() : ("Unknown base " + theSunkBase));
            }
         }
         else {
            // The build rate is appended only when the current game side is Japan.
            s = "Delay " + theDelay + " days at " + inMemDB.GetArrivalBaseString(theArrivalPort, theNation, 0);
            int side = inMemDB.GetCurrentGameSide();
            if (side == Mappings.SIDE_JAPAN) {
               s += " [Build " + Mappings.BuildRateString(theBuildRate) + "]";
            }
         }
      }
      return s;
   }

   public int GetArrivalPort()
   {
      return theArrivalPort;
   }

   /**
    * Any nonzero theUpgrade blocks upgrading.
    */
   public boolean IsUpgradeAllowed()
   {
      if (theUpgrade == 0) {
         return true;
      }
      else {
        return false;
      }
   }

   /**
    * Like the sunk branch of GetLocationWithDelay, but without the turn. When the device is
    * unknown, the text from Device.GetSinkingDevice has no "Sunk by" prefix.
    */
   public String GetSunkInfo(InMemoryDB inMemDB)
   {
      String s = "";
      Device d = inMemDB.GetDevice(theSunkDevice);
      Base b = inMemDB.GetBase(theSunkBase);
      String baseName;
      if (b != null) {
         baseName = b.GetName();
      }
      else {
         baseName = "Unknown base " + theSunkBase;
      }

      if (d != null) {
         s = "Sunk by " + d.GetName();
      }
      else {
         s = Device.GetSinkingDevice(theSunkDevice);
      }
      if (theSunkX == 0) {
         s += " at " + baseName;
      }
      else {
         s += " at " + theSunkX + "," + theSunkY + " near " + baseName;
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

   public int GetSunkBaseID()
   {
      return theSunkBase;
   }

   public int GetSunkDeviceID()
   {
      return theSunkDevice;
   }

   public int GetScuttled()
   {
      return theScuttled;
   }

   public int GetSunkTurn()
   {
      return theSunkTurn;
   }

   public boolean IsInTF()
   {
      return inTF;
   }

   public int GetTFID()
   {
      if (!inTF) {
         return -1;
      }
      else {
         return theLocation;
      }
   }

   public int GetPortID()
   {
      if (inTF) {
         return -1;
      }
      else {
         return theLocation;
      }
   }

   public int GetSystemDamage()
   {
      return theSysDamage;
   }

   public int GetFlotationDamage()
   {
      return theFloatDamage;
   }

   public int GetMajorFlotationDamage()
   {
      return theMajorFloatDamage;
   }

   public int GetEngineDamage()
   {
      return theEngineDamage;
   }

   public int GetMajorEngineDamage()
   {
      return theMajorEngineDamage;
   }

   public int GetFireDamage()
   {
      return theFireDamage;
   }

   /**
    * Sum over all 20 slots. For example, slots holding 2 and 1 give 3.
    */
   public int GetDamagedWeaponTotal()
   {
      int dam = 0;

      for (int i=0; i<20; i++) {
         dam += theWeaponDamage[i];
      }

      return dam;
   }

   public int GetRepairMode()
   {
      return theRepairMode;
   }

   public String GetRepairModeString()
   {
      return Mappings.RepairModeString(theRepairMode);
   }

   public int GetRepairPriority()
   {
      return theRepairPriority;
   }

   public String GetRepairPriorityString()
   {
      return Mappings.RepairPriorityString(theRepairPriority);
   }

   public int GetRepairDelay()
   {
      return theRepairDelay;
   }

   /**
    * Builds one HTML line per damaged slot as count, mount facing and device name, reading slot
    * i's weapon from the class weapon list. For example, two damaged guns give "2x
    * <facing>-mounted <name><br>". Returns null when nothing is damaged.
    */
   public String GetDamagedWeaponString(InMemoryDB inMemDB)
   {
      String s = null;

      for (int i=0; i<20; i++) {
         if (theWeaponDamage[i] > 0) {
            if (s == null) {
               s = "" + theWeaponDamage[i];
            }
            else {
               s += theWeaponDamage[i];
            }

            s += "x ";

            ShipClass sc = inMemDB.GetShipClass(theClass);
            Vector<ShipClassWeapon> weapList = sc.GetWeaponList();
            int w = weapList.elementAt(i).GetWeaponID();
            int face = weapList.elementAt(i).GetWeaponFace();
            Device d = inMemDB.GetDevice(w);

            s += Mappings.FaceTypeFullString(face) + "-mounted " + d.GetName() + "<br>";
         }
      }
      if (s != null) {
         s = "<html>" + s + "</html>";
      }

      return s;
   }

   public int GetCurrentSpeed()
   {
      return theSpeed;
   }

   public int GetEndurance()
   {
      return theEndurance;
   }

   public int GetOpsPoints()
   {
      return theOpsPoints;
   }

   public int GetLeaderID()
   {
      return theLeaderID;
   }

   public int GetExpDay()
   {
      return theExpDay;
   }

   public int GetExpNight()
   {
      return theExpNight;
   }

   /**
    * This getter and the capacity, rating, durability and tonnage getters below all return 0 when
    * the class is not found.
    */
   public int GetCapacity(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetCapacity();
      }
      return 0;
   }

   /**
    * Ready aircraft as a truncated percentage of capacity, so 18 of 27 gives 66. Returns -1 when
    * capacity is 0, whether the class is missing or carries no aircraft.
    */
   public int GetAirCapacityPercent(InMemoryDB inMemDB)
   {
      int cap = GetCapacity(inMemDB);
      if (cap != 0) {
         return (int)((GetAircraft() / (float)cap) * 100);
      }
      else {
         return -1;
      }
   }

   public int GetTroopCapacity(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetTroopCapacity();
      }
      return 0;
   }

   public int GetCargoCapacity(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetCargoCapacity();
      }
      return 0;
   }

   public int GetLiquidCapacity(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetLiquidCapacity();
      }
      return 0;
   }

   public int GetDurability(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetDurability();
      }
      return 0;
   }

   public int GetTonnage(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetTonnage();
      }
      return 0;
   }

   public int GetType(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetType();
      }
      return 0;
   }

   public int GetAircraft()
   {
      return theReadyAircraft;
   }

   public int GetAARating(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetAARating();
      }
      return 0;
   }

   public int GetASWRating(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetASWRating();
      }
      return 0;
   }

   public int GetTorpedoRating(InMemoryDB inMemDB)
   {
      ShipClass c = inMemDB.GetShipClass(theClass);
      if (c != null) {
         return c.GetTorpRating();
      }
      return 0;
   }

   /**
    * Lists the nonzero cargo items separated by commas. For example, supply 500 and fuel 200 give
    * "S=500, F=200".
    */
   public String GetCargoString(InMemoryDB inMemDB)
   {
      String s = "";

      if (theLoadedSupply != 0) {
         s += "S=" + theLoadedSupply;
      }
      if (theLoadedFuel != 0) {
         if (s.length() != 0) {
            s += ", ";
         }
         s += "F=" + theLoadedFuel;
      }
      if (theLoadedOil != 0) {
         if (s.length() != 0) {
            s += ", ";
         }
         s += "O=" + theLoadedOil;
      }
      if (theLoadedResources != 0) {
         if (s.length() != 0) {
            s += ", ";
         }
         s += "R=" + theLoadedResources;
      }
      if (theLoadedUnit != 0) {
         if (s.length() != 0) {
            s += ", ";
         }
         // Unit values below 18000 are ground unit IDs. Values of 18000 and above are air group
         // IDs offset by 18000, so 18042 refers to air group 42.
         if (theLoadedUnit < 18000) {
            LCU theLCU = inMemDB.GetLCU(theLoadedUnit);
            if (theLCU != null) {
               s += "U=" + theLCU.GetFullName();
            }
            else {
               s += "U=LCU " + theLoadedUnit;
            }
         }
         else {
            AirGroup theAG = inMemDB.GetAirGroup(theLoadedUnit - 18000);
            if (theAG != null) {
               s += "A=" + theAG.GetGroupName();
            }
            else {
               s += "A=Air " + (theLoadedUnit - 18000);
            }
         }

      }

      return s;
   }

   public Vector<ShipAmmo> GetAmmoList()
   {
      return theAmmoList;
   }

   public int GetLoadedSupply()
   {
      return theLoadedSupply;
   }

   public int GetLoadedFuel()
   {
      return theLoadedFuel;
   }

   public int GetLoadedOil()
   {
      return theLoadedOil;
   }

   public int GetLoadedResources()
   {
      return theLoadedResources;
   }

   public int GetTurn()
   {
      return theTurn;
   }

   public int GetDelay()
   {
      return theDelay;
   }

   public int GetBuildRate()
   {
      return theBuildRate;
   }

   public int GetCurrTorpNbr()
   {
      return theCVTorpedo;
   }

   /**
    * Uses the armor field of the class weapon entry whose device ID equals SHIPWEAPON_TORP as the
    * maximum count. If several entries match, the last one wins, and the result is 0 when the
    * class or entry is missing.
    */
   public int GetMaxTorpNbr(InMemoryDB inMemDB)
   {
      int maxTorp = 0;

      ShipClass cl = inMemDB.GetShipClass(theClass);
      if (cl == null) return 0;

      Vector<ShipClassWeapon> weapList = cl.GetWeaponList();
      Iterator<ShipClassWeapon> wl = weapList.iterator();
      while (wl.hasNext() ) {
         ShipClassWeapon wpn = wl.next();
         Device d = inMemDB.GetDevice(wpn.GetWeaponID());
         if ( (d != null) && (d.GetID() == Mappings.SHIPWEAPON_TORP) ) {
            maxTorp = wpn.GetWeaponArmor();
         }
      }
      return maxTorp;
   }

   /**
    * Returns -1 when the class has no torpedo maximum and 0 while the counter is still at 999.
    * Otherwise 6 of 8 gives 75.
    */
   public int GetTorpedoPercent(InMemoryDB inMemDB)
   {
      int max = GetMaxTorpNbr(inMemDB);
      if (max == 0) {
         return -1;
      }
      if (theCVTorpedo != 999) {
         return (int)( (theCVTorpedo/(float)max) * 100);
      }
      else {
         return 0;
      }
   }

   public int GetCurrSortieNbr()
   {
      return theCVSortie;
   }

   /**
    * Same scan as GetMaxTorpNbr, matching SHIPWEAPON_SORTIE instead.
    */
   public int GetMaxSortieNbr(InMemoryDB inMemDB)
   {
      int maxSortie = 0;

      ShipClass cl = inMemDB.GetShipClass(theClass);
      if (cl == null) return 0;

      Vector<ShipClassWeapon> weapList = cl.GetWeaponList();
      Iterator<ShipClassWeapon> wl = weapList.iterator();
      while (wl.hasNext() ) {
         ShipClassWeapon wpn = wl.next();
         Device d = inMemDB.GetDevice(wpn.GetWeaponID());
         if ( (d != null) && (d.GetID() == Mappings.SHIPWEAPON_SORTIE) ) {
            maxSortie = wpn.GetWeaponArmor();
         }
      }
      return maxSortie;
   }

   /**
    * Returns -1 without a maximum and 0 at the 9999 marker. Otherwise the percentage is truncated.
    */
   public int GetSortiePercent(InMemoryDB inMemDB)
   {
      int max = GetMaxSortieNbr(inMemDB);
      if (max == 0) {
         return -1;
      }
      if (theCVSortie != 9999) {
         return (int)( (theCVSortie/(float)max) * 100);
      }
      else {
         return 0;
      }
   }

   /**
    * Picks a formula by class type from durability and capacities, then applies the scuttling
    * penalty. A CV with durability 50 and capacity 60 scores 50 + 180 = 230, and a type not listed
    * scores its durability.
    */
   public int GetVictoryPoints(InMemoryDB inMemDB)
   {
      ShipClass sc = inMemDB.GetShipClass(theClass);
      int vp = 0;

      int scType = sc.GetType();
      int scDur = sc.GetDurability();
      int scCap = sc.GetCapacity();
      int trpCap = sc.GetTroopCapacity();
      int crgCap = sc.GetCargoCapacity();
      int liqCap = sc.GetLiquidCapacity();

      if ( (scType == Mappings.CLSTYPE_CV) || (scType == Mappings.CLSTYPE_CVL) ) {
         vp = scDur + (3 * scCap);
      }
      else {
         if (scType == Mappings.CLSTYPE_CVE) {
            vp = scDur + (2 * scCap);
         }
         else {
            if (scType == Mappings.CLSTYPE_CS) {
                vp = scDur + scCap;
            }
            else {
                if ((scType == Mappings.CLSTYPE_BB) || (scType == Mappings.CLSTYPE_BC)) {
                    // A BB with durability 70 gives ceil(99.4) = 100.
                    vp = (int) Math.ceil(scDur * 1.42);
                }
                else {
                    if ((scType == Mappings.CLSTYPE_SS) || (scType == Mappings.CLSTYPE_SSX)
                            || (scType == Mappings.CLSTYPE_SST)) {
                        // Durability 20 gives 6.
                        vp = scDur / 3; //round down
                    }
                    else {
                        if ((scType == Mappings.CLSTYPE_AO) || (scType == Mappings.CLSTYPE_TK)) {
                            // Durability 15 with liquid capacity 10000 gives ceil(7.5) +
                            // ceil(10.0) = 8 + 10 = 18.
                            vp = (int) Math.ceil(scDur/2.0) + (int) Math.ceil((liqCap + crgCap) * 0.001);
                        }
                        else {
                            if ((scType == Mappings.CLSTYPE_CM) ||  (scType == Mappings.CLSTYPE_xAP)) {
                                vp = (int) Math.round(scDur * 0.5) + (int) Math.ceil((trpCap + crgCap) * 0.001);
                            }
                            else {
                                if ((scType == Mappings.CLSTYPE_AS) || (scType == Mappings.CLSTYPE_AG) || (scType == Mappings.CLSTYPE_PB)
                                    || (scType == Mappings.CLSTYPE_AMC) || (scType == Mappings.CLSTYPE_AD)
                                    || (scType == Mappings.CLSTYPE_LSD) || (scType == Mappings.CLSTYPE_AKE) || (scType == Mappings.CLSTYPE_AKL)) {
                                    vp = scDur + (int) Math.ceil((trpCap + crgCap) * 0.001);
                                }
                                else {
                                    if ((scType == Mappings.CLSTYPE_xAK) || (scType == Mappings.CLSTYPE_AK)) {
                                        // Durability 30 with 4500 total capacity gives 10 +
                                        // round(4.5) = 10 + 5 = 15.
                                        vp = (scDur/3) + (int) Math.round((trpCap + crgCap + liqCap)*0.001);
                                    }
                                    else {
                                        if (scType == Mappings.CLSTYPE_xAKL) {
                                            vp = (int) Math.round(scDur * 0.5);
                                        }
                                        else {
                                            vp = scDur;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
         }
      }
      // Takes ten percent off, rounded up, and only when the score is above 2. 230 becomes 207, 3
      // becomes 2, and 2 stays 2.
      if (theScuttled == 1) {
         // Ship was scuttled, apply penalty
         if (vp > 2) {
            vp -= (int)Math.ceil(vp * 0.1);
         }
      }
      return vp;
   }

   public int GetBunkerFuelCapacity(InMemoryDB inMemDB)
   {
      int retFuel = 0;

      ShipClass cl = inMemDB.GetShipClass(theClass);
      if (cl != null) {
         retFuel = cl.GetFuel();
      }
      return retFuel;
   }


   /**
    * Scales the class fuel by current endurance over class endurance, rounding up. With class
    * endurance 4000 and fuel 500, an endurance of 3000 gives 375. Full endurance gives the class
    * fuel, 0 endurance gives 0, and a missing class also gives 0.
    */
   public int GetBunkerFuel(InMemoryDB inMemDB)
   {
      int retFuel = 0;
      float percent;

      ShipClass cl = inMemDB.GetShipClass(theClass);
      if (cl != null) {
         if (theEndurance != cl.theEndurance) {
            if (theEndurance == 0) {
               retFuel = 0;
            }
            else {
                percent = (float)theEndurance/cl.theEndurance;
                float fuel = percent * cl.theFuel;
                retFuel = (int)Math.ceil(fuel);
            }
         }
         else {
            retFuel = cl.theFuel;
         }
      }

      return retFuel;
   }

   /**
    * Returns the stored value set by SetBunkerFuel or GetHistory, without recomputing it.
    */
   public int GetBunkerFuel()
   {
      return this.theBunkerFuel;
   }

   public float GetFuelPerHex(InMemoryDB inMemDB)
   {
      float fuelmiles = 0;

      ShipClass cl = inMemDB.GetShipClass(theClass);
      if (cl != null) {
         fuelmiles = cl.GetShipFuelPerHex();
      }
      return fuelmiles;
   }

   public int GetCargoPerHex(InMemoryDB inMemDB)
   {
      int cargomiles = 0;

      ShipClass cl = inMemDB.GetShipClass(theClass);
      if (cl != null) {
         cargomiles = cl.GetCargoPerHex();
      }
      return cargomiles;
   }

   public String GetNotes()
   {
      return theNote;
   }

   /**
    * Withdrawal 120 and return 300 give "120 return 300". A return of 0 gives only "120", and a
    * withdrawal of 0 gives an empty string.
    */
   public String GetWithdrawString()
   {
      if (theWithdrawal != 0) {
        if (theReturn != 0) {
          return theWithdrawal + " return " + theReturn;
        }
        else {
          return "" + theWithdrawal;
        }
      }
      else {
          return "";
      }
   }

   public int GetWithdrawalDate()
   {
      return theWithdrawal;
   }

   public int GetReturnDate()
   {
      return theReturn;
   }

   /**
    * Writes a title, a header and one quoted line per GetHistory entry, and a reinforcement's null
    * history yields no data lines. The Device column holds the total of damaged weapons, and every
    * line ends with a comma. Write errors are printed, not thrown, and try-with-resources closes
    * the writer.
    */
   public void ExportToCSV(File theFile, InMemoryDB inMemDB, Database db)
   {
      try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {

         String s = "Ship History for '" + GetFullShipName(inMemDB) + "'";
         output.write(s);
         output.newLine();
         output.write("Turn, Location, Speed, Endurance, System, Float, ");
         output.write("Fire, Device, Cargo, Experience");
         output.newLine();

         Vector<Ship> shipHistory = GetHistory(db, inMemDB);
         if (shipHistory == null) {
            shipHistory = new Vector<Ship>();
         }

         Iterator<Ship> shipIt = shipHistory.iterator();

         while (shipIt.hasNext() ) {
            Ship s1 = shipIt.next();
            output.write("\"" + s1.GetTurn() + "\",");
            output.write("\"" + s1.GetLocationWithDelay(inMemDB) + "\",");
            output.write("\"" + s1.GetCurrentSpeed() + "\",");
            output.write("\"" + s1.GetEndurance() + "\",");
            // history damage is ten times the value, its last digit the change marker
            output.write("\"" + (s1.GetSystemDamage() / 10) + "\",");
            output.write("\"" + (s1.GetFlotationDamage() / 10) + "\",");
            output.write("\"" + (s1.GetFireDamage() / 10) + "\",");
            output.write("\"" + s1.GetDamagedWeaponTotal() + "\",");
            output.write("\"" + s1.GetCargoString(inMemDB) + "\",");
            output.write("\"" + s1.GetExpDay() + "/" + s1.GetExpNight() + "\",");
            output.newLine();
         }

         output.close();

      }
      catch (FileNotFoundException fnf) {
         System.out.println("ERROR: Cannot open CSV file.");
      }
      catch (IOException io) {
         System.out.println("ERROR: IO Exception writing the CSV file.");
      }
   }

   /**
    * Gives the name followed by the ID in parentheses, such as "Name (42)".
    */
   @Override
   public String toString()
   {
      return theName + " (" + theID + ")";
   }
}
