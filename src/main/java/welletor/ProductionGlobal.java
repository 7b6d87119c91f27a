/*
 * Loads, derives and stores the global production totals for a game turn. GetProductionGlobalT
 * reads every stored turn's absolute values. GetProductionGlobal reads the last loaded turn and
 * then fills in derived figures from the in-memory production, resource, aircraft-pool and ship
 * lists and the scenario multipliers. InsertInTable writes one turn's absolutes back and, outside
 * the first run for the Japan side, also records low-stock alerts. Either Get method must run
 * before airframe or checkBuilding, because both read the in-memory database those methods store.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Vector;

public class ProductionGlobal {

	int theTurn;
	// Absolutes
	long theManpower; // how much manpower
	long theHeavyInd; // how much HI
	long theNavy; // Navy pts
	long theMerchant; // Merchant pts
	long theArmament;
	long theVehicle;
	long theResPT;
	long theOilPT;
	long theSupplyPT;
	long theFuelPT;
	/**
	 * Facility counts, each filled in GetProductionGlobal from the net build count of one
	 * production entry.
	 */
	int theOilF, theResF, theManF, theArmF, theNavyF, theMerchF, theHIF, theRepF, theVehF, theAirF, theEngF;
	int theEngF_RD;
	/**
	 * Products of a facility count and a scenario output multiplier, so they stay zero for objects
	 * built only from table rows.
	 */
	int theOilP, theResP, theManP, theArmP, theNavyP, theMerchP, theHIFP, theRepP, theVehP;
	int theLIF, theORef, theRes2LIF, theRes2Hi, theFuel2Hi, thehi2Arm, thehi2Veh, thehi2Navy, thehi2Merch;
	int thehi2Eng, theMan2Man, thehiUsed, thehi2Air, theHi2Sy, theHi2Pt;
	int theSupplyT, theFuelT, theNewInd, theNavyP2Build, theMerchP2Build, theORef2Fuel, theoil2oilRef,
			theResSubT, theOilSubT, theFuelSubT, theHISubT, theLI2Sy, theORef2Sy;
	int theDailyRes, theDailyOil, theDailyFuel, theDailySupply;
	// HI used by airframes, indexed by number of engines
	int[] thehi2AirArray = new int[18];
	/**
	 * Set by both Get methods; airframe and checkBuilding read the current turn and aircraft pool
	 * through it, so calling them earlier fails on a null reference.
	 */
	private InMemoryDB theInMemDB;

	public ProductionGlobal() {
	}

	/**
	 * Only the absolute columns are set; every derived field stays zero, which is all
	 * InsertInTable needs.
	 */
	public ProductionGlobal(int turn, long man, long hi, long navy, long merchant,
			long arm, long veh) {
		// members
		theTurn = turn;
		theManpower = man;
		theHeavyInd = hi;
		theNavy = navy;
		theMerchant = merchant;
		theArmament = arm;
		theVehicle = veh;
	}// constructor

	public void CreateTable(Database theDB) {
		// The column order here must match the value order InsertInTable builds. Turn is the
		// primary key, so each turn has at most one row.
		String cStr = "CREATE CACHED TABLE ProductionGlobal (";
		cStr += " Turn SMALLINT NOT NULL, manpower INTEGER, heavyind INTEGER,";
		cStr += " navy INTEGER, merchant INTEGER, armament INTEGER, vehicle INTEGER,";
		cStr += " PRIMARY KEY (Turn) );";
		theDB.CreateTable(cStr);
	}// Create Table

	/**
	 * Returns one object per stored turn with only the absolute columns filled. On an SQLException
	 * it prints the error and returns the rows read so far.
	 */
	public Vector<ProductionGlobal> GetProductionGlobalT(Database theDB,
			InMemoryDB theinMemDB) {
		Vector<ProductionGlobal> ProductionGlobalTList = new Vector<ProductionGlobal>();
		this.theInMemDB = theinMemDB;
		theDB.Query("SELECT * FROM ProductionGlobal ;");
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next()) {
				ProductionGlobal pg = new ProductionGlobal();
				pg.theTurn = crs.getInt("Turn");
				// get values
				pg.theHeavyInd = crs.getLong("heavyind");
				pg.theManpower = crs.getLong("manpower");
				pg.theArmament = crs.getLong("armament");
				pg.theVehicle = crs.getLong("vehicle");
				pg.theNavy = crs.getLong("navy");
				pg.theMerchant = crs.getLong("merchant");
				// add to vector
				ProductionGlobalTList.addElement(pg);
			}
			// end while
			return ProductionGlobalTList;
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("Production Global Error code = " + e.getErrorCode());
		}
		return ProductionGlobalTList;
	}

	/**
	 * Because Turn is the primary key, the query yields at most one row: the last turn loaded.
	 * That row is then enriched with figures computed from the current in-memory lists.
	 */
	public Vector<ProductionGlobal> GetProductionGlobal(Database theDB,
			InMemoryDB theinMemDB) {
		Vector<ProductionGlobal> ProductionGlobalList = new Vector<ProductionGlobal>();
		this.theInMemDB = theinMemDB;
		int device, deviceType, build_unable, Repairing, Building;
		Device dev;
		ScenarioInfo si = this.theInMemDB.GetScenarioInfo();
		String qStr = "SELECT * FROM ProductionGlobal WHERE Turn="
				+ this.theInMemDB.LastTurnLoaded() + ";";
		theDB.Query(qStr);
		try {
			CachedRowSetImpl crs = theDB.GetRowSet();
			while (crs.next()) {
				ProductionGlobal pg = new ProductionGlobal();
				pg.theTurn = crs.getInt("Turn");
				// get values
				pg.theHeavyInd = crs.getLong("heavyind");
				pg.theManpower = crs.getLong("manpower");
				pg.theArmament = crs.getLong("armament");
				pg.theVehicle = crs.getLong("vehicle");
				pg.theNavy = crs.getLong("navy");
				pg.theMerchant = crs.getLong("merchant");
				// calculate values from user build
				Repairing = 0; // reset this, alter for each value on list
				for (int i = 0; i < this.theInMemDB.productionList.size(); i++) {
					// alter total for device
					device = this.theInMemDB.productionList.elementAt(i).theIndex;
					deviceType = this.theInMemDB.productionList.elementAt(i).theType;
					build_unable = this.theInMemDB.productionList.elementAt(i)
							.Getbuild_Deficient();
					Building = (this.theInMemDB.productionList.elementAt(i).theSumofB)
							- build_unable;
					Repairing += this.theInMemDB.productionList.elementAt(i).theSumofR;
					// Type-27 entries add up rather than overwrite. Those available by the current
					// turn go to theEngF and later ones go to theEngF_RD.
					if (deviceType == 27) {
						dev = this.theInMemDB.GetDevice(device);
						if (checkBuilding(dev.theAvailMonth, dev.theAvailYear))
							pg.theEngF += Building;
						else
							pg.theEngF_RD += Building;
					}// end if engine
					// Each fixed device index overwrites its field, so if an index appears twice
					// the last entry wins. Indices matching none of these checks affect only the
					// repair sum and the engine totals.
					if (device == 518) {
						pg.theOilF = Building;
						pg.theOilP = Building * si.GetOilCntOut_multiplier();
					}
					if (device == 519) {
						pg.theResF = Building;
						pg.theResP = Building * si.GetResCntOut_multiplier();
					}
					if (device == 520) {
						pg.theManF = Building;
						pg.theManP = Building * si.GetManOut_multiplier();
					}
					if (device == 521)
						pg.theHIF = Building;
					if (device == 522)
						pg.theNavyF = Building;
					if (device == 523)
						pg.theMerchF = Building;
					if (device == 524)
						pg.theRepF = Building;
					if (device == 525)
						pg.theArmF = Building;
					if (device == 526)
						pg.theVehF = Building;
					if (device == 527)
						pg.theLIF = Building;
					if (device == 528)
						pg.theORef = Building;
					if (device == 2000)
						pg.theAirF = Building;
				}//end for
				pg.theNewInd = Repairing;
				// CALCULATE ALL OF THE OTHER VALUES
				// total input
				pg.theRes2LIF = pg.theLIF * si.GetLiResIn_multiplier();
				pg.theRes2Hi = pg.theHIF * si.GetHiResIn_multiplier();
				pg.theFuel2Hi = pg.theHIF * si.GetHiFuelIn_multiplier();
				pg.theoil2oilRef = pg.theORef * si.GetRefOilIn_multiplier();
				// total output
				pg.theORef2Fuel = pg.theORef * si.GetRefFuelOut_multiplier();
				pg.theHi2Sy = pg.theHIF * si.GetHiSYOut_multiplier();
				pg.theHi2Pt = pg.theHIF * si.GetHiOut_multiplier();
				pg.theLI2Sy = pg.theLIF * si.GetLiSYOut_multiplier();
				pg.theORef2Sy = pg.theORef * si.GetRefSYOut_multiplier();
				pg.theMan2Man = pg.theManF * si.GetManOut_multiplier();
				// total input
				pg.thehi2Arm = pg.theArmF * 6;
				pg.thehi2Veh = pg.theVehF * 6;
				pg.thehi2Navy = pg.theNavyF * 3;
				pg.thehi2Merch = pg.theMerchF * 3;
				// Integer division happens before the multiplication, so 45 engines give 45/30 =
				// 1, then 1*18 = 18, and fewer than 30 give 0.
				pg.thehi2Eng = pg.theEngF / 30 * 18;
				int airframeT = 0;
				// Only engine counts 0 to 8 are filled, and count 0 always contributes 0. Each
				// airframe call rescans the whole pool, so every count is scanned twice. The total
				// is divided by 30 only after summing, so a total of 100 gives 3.
				for (int e = 0; e <= 8; e++) {
					pg.thehi2AirArray[e] = airframe(e) * (e * 18);
					airframeT += airframe(e) * (e * 18);
				}// end for
				pg.thehi2Air = airframeT / 30;
				// calculate other values
				pg.thehiUsed = pg.thehi2Arm + pg.thehi2Veh + pg.thehi2Navy
						+ pg.thehi2Merch + pg.thehi2Eng + pg.thehi2Air;
				pg.theSupplyT = pg.theHi2Sy + pg.theLI2Sy + pg.theORef2Sy;
				// Subtotals are production minus consumption and go negative when use exceeds
				// output.
				pg.theResSubT = pg.theResP - (pg.theRes2Hi + pg.theRes2LIF);
				pg.theOilSubT = pg.theOilP - (pg.theoil2oilRef);
				pg.theFuelSubT = pg.theORef2Fuel - pg.theFuel2Hi;
				pg.theHISubT = pg.theHi2Pt - pg.thehiUsed;
				// recalculate the stockpile values
				long res = 0, oil = 0, supply = 0, fuel = 0;
				// Stockpiles are summed in long across every resource entry.
				for (int j = 0; j < this.theInMemDB.resourceList.size(); j++) {
					fuel += this.theInMemDB.resourceList.elementAt(j).theFuel;
					res += this.theInMemDB.resourceList.elementAt(j).theResources;
					oil += this.theInMemDB.resourceList.elementAt(j).theOil;
					supply += this.theInMemDB.resourceList.elementAt(j).theSupply;
				}// end for j
				pg.theFuelPT = fuel;
				pg.theResPT = res;
				pg.theOilPT = oil;
				pg.theSupplyPT = supply;
				// calculate daily input-output
				int DRes = 0, DOil = 0, DFuel = 0, DSupply = 0;
				// Daily flows are summed across every entry of the production list.
				for (int k = 0; k < this.theInMemDB.prodRList.size(); k++) {
					DRes += this.theInMemDB.prodRList.elementAt(k).GetDailyRes();
					DOil += this.theInMemDB.prodRList.elementAt(k).GetDailyOil();
					DFuel += this.theInMemDB.prodRList.elementAt(k).GetDailyFuel();
					DSupply += this.theInMemDB.prodRList.elementAt(k).GetDailySup();
				}// end for k
				pg.theDailyRes = DRes;
				pg.theDailyOil = DOil;
				pg.theDailyFuel = DFuel;
				pg.theDailySupply = DSupply;
				// calculate naval points to build
				int NavalBPts = 0, MerchBPts = 0, SDur = 0, SType = 0, BRate = 0, Delay = 0;
				boolean building, buildType;
				for (int s = 0; s < this.theInMemDB.shipList.size(); s++) {
					SType = this.theInMemDB.shipList.elementAt(s).GetType(
							this.theInMemDB);
					SDur = this.theInMemDB.shipList.elementAt(s).GetDurability(
							this.theInMemDB);
					BRate = this.theInMemDB.shipList.elementAt(s).theBuildRate;
					Delay = this.theInMemDB.shipList.elementAt(s).theDelay;
					building = this.IsBuilding(Delay, SDur);
					buildType = this.IsBType(SType);
					// Ships with a delay of zero or less, or exactly 19999, add no points. A build
					// rate of 1 adds the durability, a rate of 2 adds three times it, and any
					// other rate adds nothing; for example, durability 4 at rate 2 adds 12.
					if ((this.theInMemDB.shipList.elementAt(s).theDelay > 0)
							&& (this.theInMemDB.shipList.elementAt(s).theDelay != 19999)) {
						if ((buildType == true) && (building == true)
								&& (BRate == 1))
							NavalBPts += SDur;
						if ((buildType == true) && (building == true)
								&& (BRate == 2))
							NavalBPts += (SDur * 3);
						if ((buildType == false) && (building == true)
								&& (BRate == 1))
							MerchBPts += SDur;
						if ((buildType == false) && (building == true)
								&& (BRate == 2))
							MerchBPts += (SDur * 3);
					}// end if delay >0
				}// end for
				pg.theNavyP2Build = NavalBPts;
				pg.theMerchP2Build = MerchBPts;
				// Vector
				ProductionGlobalList.addElement(pg);
			}
			// end while
			return ProductionGlobalList;
		} catch (SQLException e) {
			e.printStackTrace();
			System.out.println("Production Global Error code = " + e.getErrorCode());
		}
		return ProductionGlobalList;
	}

	public boolean InsertInTable(Database theDB, boolean firstTime, InMemoryDB inMemDB) {
		String iStr = "";
		// Values follow the CreateTable column order: Turn, manpower, heavyind, navy, merchant,
		// armament, vehicle.
		iStr += theTurn + "," + theManpower + "," + theHeavyInd + "," + theNavy
				+ "," + theMerchant + "," + theArmament + "," + theVehicle;
		// done string
		if ((!firstTime) && (inMemDB.GetCurrentGameSide() == Mappings.SIDE_JAPAN)) {
			Alert al;
			// ALERTS
			if (theHeavyInd < 10000) {
				al = new Alert(theTurn, Alert.OBJTYPE_ECONOMIC,
						Device.DEVICETYPE_HI, Alert.TYPE_ECONOMIC_HI,
						(int)theHeavyInd);
				al.InsertInTable(theDB);
				// add to memory
				inMemDB.AddAlertToList(al);
			}
			if (theArmament < 1000) {
				al = new Alert(theTurn, Alert.OBJTYPE_ECONOMIC,
						Device.DEVICETYPE_ARMAMENT, Alert.TYPE_ECONOMIC_ARM,
						(int)theArmament);
				al.InsertInTable(theDB);
				// add to memory
				inMemDB.AddAlertToList(al);
			}
			if (theVehicle < 1000) {
				al = new Alert(theTurn, Alert.OBJTYPE_ECONOMIC,
						Device.DEVICETYPE_VEHICLE , Alert.TYPE_ECONOMIC_VEH,
						(int)theVehicle);
				al.InsertInTable(theDB);
				// add to memory
				inMemDB.AddAlertToList(al);
			}
		}// end if not first time
		// The row is written after any alerts, and the method returns true on every path shown.
		theDB.InsertRow("ProductionGlobal", iStr);
		return true;
	}// Insert in Table

	/**
	 * Sums the build counts of aircraft-pool entries that have exactly this engine count and are
	 * available by the current turn.
	 */
	public int airframe(int type) {
		int retVal = 0;
		int engines;
		String date;
		int dotPos, year, month;
		for (int i = 0; i < this.theInMemDB.acPoolList.size(); i++) {
			engines = this.theInMemDB.acPoolList.elementAt(i).thenoOfEngines;
			date = this.theInMemDB.acPoolList.elementAt(i).theAvail;
			// The date is split at the last '/', so "1943/07" gives year 1943 and month 7. A date
			// with no '/' makes substring(0, -1) throw, and non-numeric parts make parseInt throw.
			dotPos = date.lastIndexOf("/");// position of '/' in YYYY/MM
			year = Integer.parseInt(date.substring(0, dotPos));
			month = Integer.parseInt(date.substring(dotPos + 1));
			if (type == engines)
				if (checkBuilding(month, year))
					retVal += theInMemDB.acPoolList.elementAt(i).theSumofB;
		}// end for all in vector
		return retVal;
	}// end airframe

	/**
	 * Returns true when the given month is not later than the current turn's month. With the
	 * current turn at 1943/6, the date 1942/12 gives true, 1943/6 gives true and 1943/7 gives
	 * false.
	 */
	public boolean checkBuilding(int month, int year) {
		int Cmonth = this.theInMemDB.GetCurrentTurnMonth();
		int Cyear = this.theInMemDB.GetCurrentTurnYear();
		if (year < Cyear)
			return true;
		else {
			if (year > Cyear)
				return false;
			else {// == Cyear
				if (month <= Cmonth)
					return true;
				else
					return false;
			}// end year =
		}
	}// end checkBuilding

	/**
	 * True when the delay is at most ten times the durability; with durability 5, a delay of 50
	 * counts and 51 does not.
	 */
	public boolean IsBuilding(int delay, int durability) {
		if (delay <= (durability * 10))
			return true;
		else
			return false;
	}// end IsBuilding

	// true if the ship type counts toward naval rather than merchant build points
	public boolean IsBType(int type) {
		// Any type not listed, such as 4 or 11, returns false, and its points go to the merchant
		// total in GetProductionGlobal.
		if (((type == 1) ||
				(type == 2) ||
				(type == 3) ||
				(type == 5) ||
				(type == 6) ||
				(type == 7) ||
				(type == 8) ||
				(type == 9) ||
				(type == 10) ||
				(type == 12) ||
				(type == 13) ||
				(type == 14) ||
				(type == 15) ||
				(type == 16) ||
				(type == 17) ||
				(type == 19) ||
				(type == 21) ||
				(type == 22) ||
				(type == 23) ||
				(type == 24) ||
				(type == 25) ||
				(type == 26) ||
				(type == 27) ||
				(type == 28) ||
				(type == 30) ||
				(type == 31) ||
				(type == 32) ||
				(type == 33) ||
				(type == 38) ||
				(type == 39) ||
		(type == 51)) == true)
			return true;
		else
			return false;
	}// end IsBType

	/**
	 * These getters return the stored fields as they are. The derived values are non-zero only on
	 * objects produced by GetProductionGlobal.
	 */
	long GetManpower() {
		return theManpower;
	}

	long GetHeavyInd() {
		return theHeavyInd;
	}

	long GetNavy() {
		return theNavy;
	}

	long GetMerchant() {
		return theMerchant;
	}

	long GetArmament() {
		return theArmament;
	}

	long GetVehicle() {
		return theVehicle;
	}

	int GetNewInd() {
		return theNewInd;
	}

	int GetOilF() {
		return theOilF;
	}

	int GetResF() {
		return theResF;
	}

	int GetLIF() {
		return theLIF;
	}

	int GetORef() {
		return theORef;
	}

	int GetManF() {
		return theManF;
	}

	int GetArmF() {
		return theArmF;
	}

	int GetNavyF() {
		return theNavyF;
	}

	int GetMerchF() {
		return theMerchF;
	}

	int GetHIF() {
		return theHIF;
	}

	int GetRepF() {
		return theRepF;
	}

	int GetVehF() {
		return theVehF;
	}

	int GetRes2LIF() {
		return theRes2LIF;
	}

	int GetRes2Hi() {
		return theRes2Hi;
	}

	int GettheFuel2Hi() {
		return theFuel2Hi;
	}

	int GetNavyP2Build() {
		return theNavyP2Build;
	}

	int GetMerchP2Build() {
		return theMerchP2Build;
	}

	int GettheEngF_RD() {
		return theEngF_RD;
	}

	int GetTurn() {
		return theTurn;
	}

	int GetGlobalDailyRes() {
		return theDailyRes;
	}

	int GetGlobalDailyOil() {
		return theDailyOil;
	}

	int GetGlobalDailyFuel() {
		return theDailyFuel;
	}

	int GetGlobalDailySupply() {
		return theDailySupply;
	}
}// end class production global
