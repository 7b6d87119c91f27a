/*
 * Builds per-aircraft-model rows of pool, loss, production, group-need and upgrade figures, and
 * stores and reads those rows in two tables. GetAirPoolLoss joins the AirPoolLoss table with
 * Aircraft, adds figures from in-memory bases and air groups, appends a totals row and then runs
 * GetFactoryU over the whole list. GetAirPoolLoss also saves the in-memory database, side and
 * current month and year in fields, and GetDelay, IsBuilding, IsBuildingEND, GetFactoryU,
 * getEngine and GetDayLoss read them, so they need GetAirPoolLoss to have run on the same instance
 * first. InsertInTable and UpdateAPLInDB write the current row and per-turn delta rows, and
 * GetHistory rebuilds a per-turn series from those deltas.
 */
package welletor;

import com.sun.rowset.CachedRowSetImpl;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public class AirPoolLoss {
	private enum DeltaTypes {Research};
	// Temp usage container class
	int theIndex;
	int theNation;
	int theType;
	int thePool;
	int theLoss;
	int theUsed;
	int theGrpPlaneNo;
	int theFillGrpPlaneNo;
	int theSumofB;
	int theSumofD;
	int theSumofXB;
	int theSumofXD;
	int theTotalGrpPlanesYTA;
	int theGrpPlanesYTA;
	int theNextGroup;
	int theTurn;
	int theReady;
	int theRepair;
	int theacEngineNo;
	int thenoOfEngines;
	int theEngUse;
	int theGrpPlanesExist;
	int theSumofXBD;
	int theEngUseX;
	int theActiveGroups;
	int theFillGrpPlaneNoRes;
	int theactualGrpNeed;
	int thepilotAvail;
	int theExp;
	int theRate;
	int theLossPerTurn;
	int theUpgradeID;
	int theDelayedGrpNo;
	int theUpgradeNumbers;
	int theMonth;
	int theYear;
	int theAttrib;
	int theUpgPlaneNos_NoDelay;
	int thetbo_should_build;
	int theUpgPlaneNos_Delay;
	int theUpgPlaneNos_Delay_path;
	int theUpgPlaneNos_NoDelay_path;
	int theResearch;
	int theRecBuild;
	String theAvail;
	float theSumofBd;
	String theName;
	/**
	 * Set by GetAirPoolLoss together with side, currentMonth and currentYear; the date and lookup
	 * helpers below dereference it.
	 */
	private InMemoryDB theInMemDB;
	private int side;
	private int currentMonth;
	private int currentYear;
	public AirPoolLoss(){}
	public AirPoolLoss(int index, int pool, int loss, int used, int turn)
	{
		theIndex = index;
	    thePool = pool;
	    theLoss = loss;
	    theUsed = used;
	    theTurn = turn;
	}
	/**
	 * Used by GetHistory, where b and d are the build and repair figures taken for one turn.
	 */
	public AirPoolLoss(int b, int d, int turn) {
		theSumofB = b;
	    theSumofD = d;
	    theTurn = turn;
	}
	/**
	 * AirPoolLoss is keyed on ID alone, so it holds one current row per model;
	 * AirPoolLossLargeDelta is keyed on (ID, Turn) and keeps one row per model per turn for
	 * GetHistory.
	 */
	public void CreateTable(Database theDB) {
		String cStr = "CREATE CACHED TABLE AirPoolLoss (";
		cStr += " ID SMALLINT NOT NULL, Turn SMALLINT,";
		cStr += "InPool INTEGER, TotalLoss INTEGER, TotalUsed INTEGER,";
		cStr += " PRIMARY KEY (ID) );";
		theDB.CreateTable(cStr);
		
		cStr = "CREATE CACHED TABLE AirPoolLossLargeDelta (";
		cStr += " ID SMALLINT NOT NULL, Turn SMALLINT,InPool INTEGER, TotalLoss INTEGER, TotalUsed INTEGER,";
		cStr += " PRIMARY KEY (ID, Turn) );";
		theDB.CreateTable(cStr);
	}
	
	public Vector<AirPoolLoss> GetAirPoolLoss(Database theDB, InMemoryDB theInDB)	{
		int aircraft2weaponInd;
		Vector<AirPoolLoss> acPoolList = new Vector<AirPoolLoss>();
		CachedRowSetImpl crs;
		AirPoolLoss acPL;
    
		String qry = "SELECT AirPoolLoss.ID, AirPoolLoss.Turn, Aircraft.Name, Aircraft.Nation, Aircraft.Type, AirPoolLoss.InPool, AirPoolLoss.TotalLoss, AirPoolLoss.TotalUsed ";
		qry += "FROM AirPoolLoss INNER JOIN Aircraft ON AirPoolLoss.ID = Aircraft.ID; ";
		
		// These assignments must come first: GetDayLoss, getEngine, GetDelay, IsBuildingEND and
		// GetFactoryU all read these fields.
		theInMemDB = theInDB;
	    side = theInMemDB.GetCurrentGameSide();
		currentMonth = theInMemDB.GetCurrentTurnMonth();
		currentYear = theInMemDB.GetCurrentTurnYear();
		
		ScenarioInfo si = theInMemDB.GetScenarioInfo();
		
		theDB.Query(qry);
		
		aircraft2weaponInd = 0;
		try	{
			crs = theDB.GetRowSet();
			while (crs.next())	{
				acPL = new AirPoolLoss();
				acPL.theIndex = crs.getInt("ID");
				
				Aircraft ac = theInMemDB.GetAircraft(acPL.theIndex);
				
				acPL.theUpgradeID = ac.theUpgrade;
				int monthEnd = ac.GetEndMonth();
				int yearEnd = ac.GetEndYear();
				
				acPL.theAttrib = ac.GetAttributes();
				acPL.theName = crs.getString("Name");
				acPL.theNation = crs.getInt("Nation");
				acPL.theType = crs.getInt("Type");
				acPL.theAvail = ac.GetAvailable();
				acPL.theMonth = ac.GetAvailableMonth();
				acPL.theYear = ac.GetAvailableYear();
				acPL.theResearch = ac.GetResearch(theDB);
				
				acPL.theacEngineNo = getEngine(ac);
				
				acPL.thePool = crs.getInt("InPool");
				acPL.theLoss = crs.getInt("TotalLoss");
				acPL.theLossPerTurn = GetDayLoss(acPL.theIndex);
				int count = 0;
				int sumB = 0;
				int sumR = 0;
				int sumXB = 0;
				int sumXD = 0;
				Vector<BaseObject> b = new Vector<BaseObject>();
				
				// Base objects for a model are looked up under its ID plus 2000, the same offset
				// GetHistory uses.
				b = theInMemDB.GetAllBaseObjectsByID(new int[]{acPL.theIndex + 2000});
				count = b.size();
				
				for ( int j = 0; j < count; j++) {
					//get OOB only for your side
					Base base = theInMemDB.GetBase(b.elementAt(j).GetBaseID());
					
					// Only bases owned by the current side count. A building or repairing flag
					// other than 0 or 1 adds nothing to any sum.
					if (base.GetOwner() == side) {
						//get build group planes
						if (b.elementAt(j).GetBuilding() == 0) {
							sumB += b.elementAt(j).GetNumber();
						}
						//get build repairing planes
						if (b.elementAt(j).GetBuilding() == 1) {
							sumR += b.elementAt(j).GetNumber();
						}
						//get damaged group planes
						if (b.elementAt(j).GetRepairing() == 0) {
							sumXB += b.elementAt(j).GetDamaged();
						}
						//get damaged repairing planes
						if (b.elementAt(j).GetRepairing() == 1) {
							sumXD += b.elementAt(j).GetDamaged();
						}
	    		  
					}
				}
				//are you above END (if not END of time) ?
				if (yearEnd == 0 || monthEnd == 0 ) {
					//END of time
					acPL.theSumofB = sumB + ac.theBuildRate;
				} else {
					// production still counts only until the end date has passed
					if (IsBuildingEND(monthEnd, yearEnd)) {
						// IsBuildingEND is true while the end month is the current month or later.
						// With an end of 6/43 and a current turn of 7/43 it is false, and
						// theSumofB becomes 0.
						acPL.theSumofB = sumB + ac.theBuildRate;
					} else {
						acPL.theSumofB = 0;
					}
				}
				// The sums are stored crosswise: theSumofD gets the damaged count with repairing
				// flag 0, and theSumofXB gets the building-flag-1 count. GetFactoryU adds
				// theSumofD, so it uses this mapping.
				acPL.theSumofD = sumXB;
				acPL.theSumofXB = sumR;
				acPL.theSumofXD = sumXD;
				acPL.theSumofXBD = sumXB + sumR + sumXD;
				// Per-day build rounded to two decimals. For example, theSumofB 47 gives 47/30 =
				// 1.5667, then 156.67, which rounds to 157 and becomes 1.57.
				float buildays = (float) acPL.theSumofB / 30f;
				//to nearest 100th
				buildays = buildays * 100f;
				buildays = (float) Math.round(buildays);
				buildays = buildays / 100f;
				acPL.theSumofBd = buildays;
					
				
				
				//Need number of engines for rebuild
				Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
				// Matches the weapon list by GetWeaponID against the device ID from getEngine. If
				// several entries match, the last one wins. If none match, the engine count and
				// both engine uses stay 0.
				for (int w = 0; w < weaponList.size(); w++) {
					int weaponID = weaponList.elementAt(w).GetWeaponID();
					if (weaponID == acPL.theacEngineNo) {
						int weaponNum = weaponList.elementAt(w).GetWeaponNum();
						acPL.thenoOfEngines = weaponNum;
						// Uses the raw base sum rather than theSumofB, so the build rate is left
						// out. For example, 10 planes times 2 engines gives 20.
						acPL.theEngUse = sumB * acPL.thenoOfEngines;
						acPL.theEngUseX = acPL.theSumofXBD * acPL.thenoOfEngines;
					}
				}
					
				acPL.theUsed = crs.getInt("TotalUsed");
				
				int actMax = 0;
				int actReady = 0;
				int actRep = 0;
				int acyta = 0;
				int actyta = 0;
				int tbo_must_build = 0;
				int upgrade_noDelay = 0;
				int upgrade_Delay = 0;
				int upgrade_Delay_path = 0;
				int upgrade_NoDelay_path = 0;
				int activeGrps = 0;
				int actRes = 0;
				int actualGrpNeed = 0;
				Vector<AirGroup> agList = theInMemDB.GetAirGroupList();
				Iterator<AirGroup> agIt = agList.iterator();
				while (agIt.hasNext())
				{
					AirGroup ag = agIt.next();
					ag.GetID();
					int agModel = ag.GetAircraftModelID();
					int agArrival = ag.GetDelay();
					int ship = ag.GetShipID();
					int shipDelay = 0;
					// A group on a ship counts as active only when that ship's delay is also 0. A
					// missing ship leaves shipDelay at 0.
					if (ship != 0) {
						Ship s = theInMemDB.GetShip(ship);
						if (s != null) {
							shipDelay = s.theDelay;
						}
					}
					
					// Total Planes in all Squadrons
					if (acPL.theIndex == agModel && agArrival == 0 && shipDelay == 0) {
						activeGrps++;
				    	actMax += ag.GetMaxPlanes(); 
				    	actReady += ag.GetReady();
				    	actRep += ag.GetRepairing();
				    	actRes += ag.GetReserve();
				    	if ((ag.GetMaxPlanes() - (ag.GetReady() + ag.GetRepairing() + ag.GetReserve())) > 0) {
				    		// Only shortfalls add to actualGrpNeed. A group with 12 max and 9
				    		// present adds 3, while one with 12 max and 14 present adds nothing.
				    		// theFillGrpPlaneNo below nets these to 3 - 2 = 1.
				    		actualGrpNeed = actualGrpNeed + (ag.GetMaxPlanes() - (ag.GetReady() + ag.GetRepairing() + ag.GetReserve()));
				    	}
				    }
			    
				    // Planes yet to arrive
				    if (acPL.theIndex == agModel && agArrival > 0) {
				    	actyta += ag.GetMaxPlanes() - (ag.GetReady() + ag.GetRepairing() + ag.GetReserve());
				    	acyta += ag.GetMaxPlanes();
				    }
				    
				    // Build and upgrade counts only apply for PDU settings 0 and 1
				    int upAc_delay = 0;
				    if (si.GetPDU() == 0 || si.GetPDU() == 1 ) {
				    	// Counts arriving groups of this model that must be filled with it. A
				    	// group whose upgrade target is its own model always counts. Otherwise the
				    	// group counts only if its arrival delay in days is less than the days
				    	// until the upgrade model becomes available.
				    	if (acPL.theIndex == agModel && agArrival > 0) {
				    		// Arriving group of this model: count the planes it still needs
				    		if (ag.GetUpgradeModelID() == ag.GetAircraftModelID()) {
				    			tbo_must_build += ag.GetMaxPlanes() - (ag.GetReady() + ag.GetRepairing() + ag.GetReserve());	
				    		} else if (ag.GetUpgradeModelID() == acPL.theUpgradeID) {
				    			Aircraft upAc = theInMemDB.GetAircraft(acPL.theUpgradeID);
				    			if (upAc != null) {
					    			upAc_delay = GetDelay(upAc.GetAvailableMonth(), upAc.GetAvailableYear());
					    			if (agArrival < upAc_delay) {
					    				tbo_must_build += ag.GetMaxPlanes() - (ag.GetReady() + ag.GetRepairing() + ag.GetReserve());	
					    			}
				    			}
				    		} else {
				    			Aircraft upAc = theInMemDB.GetAircraft(ag.GetUpgradeModelID());
				    			if (upAc != null) {
				    				upAc_delay = GetDelay(upAc.GetAvailableMonth(), upAc.GetAvailableYear());
				    				if (agArrival < upAc_delay) {
				    					tbo_must_build += ag.GetMaxPlanes() - (ag.GetReady() + ag.GetRepairing() + ag.GetReserve());	
				    				}
				    			}
				    		}
				    	} else {
				    		// Covers groups that are not arriving groups of this model. If this
				    		// model is the group's upgrade target, an undelayed group adds its
				    		// full max planes. A delayed one adds GetPlaneNoDiff, but only after a
				    		// delay check against this model's own upgrade.
				    		if (acPL.theIndex == ag.GetUpgradeModelID() && ag.GetAircraftModelID() != ag.GetUpgradeModelID()) {
					            if (ag.GetDelay() == 0) {
					              upgrade_noDelay += ag.GetMaxPlanes();
					            } else {
					            	Aircraft upAc = theInMemDB.GetAircraft(acPL.theUpgradeID);
					              	if (upAc != null) {
					                	upAc_delay = GetDelay(upAc.GetAvailableMonth(), upAc.GetAvailableYear());
					                	if (agArrival < upAc_delay) {
					                		upgrade_Delay = ag.GetPlaneNoDiff() + upgrade_Delay;
					                	}
					              	}
					            }
				    		} else {
					            // Searches the group's upgrade list for entries naming this model.
					            // The comparison here is arrival greater than availability, which
					            // sends the plane difference to the delayed path total, and
					            // anything else to the no-delay path total.
					            Vector<AirGroupUpgrade> upgradeList = ag.GetUpgradeList();
					            Iterator<AirGroupUpgrade> upIt = upgradeList.iterator();
					            while (upIt.hasNext()) {
						            AirGroupUpgrade up = upIt.next();
						            if (acPL.theIndex == up.GetNum()) {
					            		Aircraft upAc = theInMemDB.GetAircraft(up.GetNum());
					                	if (upAc != null) {
					                		upAc_delay = GetDelay(upAc.GetAvailableMonth(), upAc.GetAvailableYear());
					                		if (agArrival > upAc_delay) {
					                			upgrade_Delay_path = ag.GetPlaneNoDiff() + upgrade_Delay_path;
					                		} else {
					                			upgrade_NoDelay_path = ag.GetPlaneNoDiff() + upgrade_NoDelay_path;
					                		}
					                	}
						            }
					            }
				    		}
				    	}
				    }
				}
				
				acPL.theActiveGroups = activeGrps;
				//Max planes of groups yet to arrive
				acPL.theTotalGrpPlanesYTA = acyta;
				//Missing planes of groups yet to arrive
				acPL.theGrpPlanesYTA = actyta;
				acPL.theUpgPlaneNos_NoDelay = upgrade_noDelay;
				// Magnitudes are stored and summed into theRecBuild, so a negative plane
				// difference adds the same as a positive one.
				acPL.theUpgPlaneNos_Delay = Math.abs(upgrade_Delay);
				acPL.theUpgPlaneNos_Delay_path = Math.abs(upgrade_Delay_path);
				acPL.theUpgPlaneNos_NoDelay_path = Math.abs(upgrade_NoDelay_path);
				acPL.thetbo_should_build = tbo_must_build;
				acPL.theRecBuild = tbo_must_build + upgrade_noDelay + Math.abs(upgrade_Delay) + Math.abs(upgrade_Delay_path) + Math.abs(upgrade_NoDelay_path);
				//Needed for group fill
				acPL.theFillGrpPlaneNo = actMax - (actReady + actRep + actRes);
				acPL.theFillGrpPlaneNoRes = actRes;
				acPL.theactualGrpNeed = actualGrpNeed;
				//Planes part of a squadron right now
				acPL.theGrpPlanesExist = actReady + actRep + actRes;
					
				
				// Finds the smallest nonzero delay among groups of this model, and the max planes
				// of the first group with that delay. Strict < keeps the earliest on ties. With no
				// delayed group, theNextGroup stays 99999 and theDelayedGrpNo stays 0.
				int min = 99999;
				int tempdays = 0;
				int delayedGrpNo = 0;
				for (int indx = 0; indx < theInMemDB.airgroupList.size(); indx++) {
					if (theInMemDB.airgroupList.elementAt(indx).GetAircraftModelID() == acPL.theIndex) {
						//matched aircraft then get delay
						tempdays = theInMemDB.airgroupList.elementAt(indx).GetDelay();
						//getting delayed day of the next arriving group planes
						if (((tempdays < min) & (tempdays != 0)) == true) {
							min = tempdays;
							//get group planeNo for the calc - 1st min days delayed group planes
							delayedGrpNo = theInMemDB.airgroupList.elementAt(indx).GetMaxPlanes();
						}
					}
				}
					
				acPL.theNextGroup = min;
				acPL.theDelayedGrpNo = delayedGrpNo;
				// Filled in later by GetFactoryU
				acPL.theUpgradeNumbers = 0;
	    		
				acPoolList.add(acPL);
		        
				aircraft2weaponInd++;
				
			}
			
		}
		catch (SQLException e)	{
			e.printStackTrace();
			System.out.println("GetAcPoolLoss Error code = " + e.getErrorCode());
		}
    
		//	Totals row
		AirPoolLoss acPL1 = new AirPoolLoss();
		acPL1.theIndex = 1000;
		acPL1.theName = "Totals";
		acPL1.theType = 13;
		acPL1.theUpgradeNumbers = 0;
		acPL1.theNextGroup = 9999;
		acPL1.theAvail = "47/1";
		acPoolList.add(acPL1);
		
		// GETTING NUMBER TBO or UPGRADE IS BUILDING -----------------
		GetFactoryU(acPoolList);
		
		return acPoolList;
	}
	
	/**
	 * Returns whole days from the current turn date to the first day of the given month, positive
	 * when that date is later. Months are 0-based and years are offset from 1900. For example,
	 * turn 15 Jan 1942 (day 15, month 0, year 42) to month 2, year 42 gives 1 Mar 1942, which is
	 * 45 days. Division truncates toward zero.
	 */
	public int GetDelay(int month, int year) {
		long diffDays = 0;
	   	int Cday = theInMemDB.GetCurrentTurnDay(); 
		int Cmonth = theInMemDB.GetCurrentTurnMonth(); 
		int Cyear = 1900 + theInMemDB.GetCurrentTurnYear(); 
	   	
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance(); 
	   /*
	    month: starts from 0 to 11
	    year : starts from 1900
	    */
		cal1.set(Cyear, Cmonth, Cday);
		cal2.set(1900 + year, month, 1);
		long milis1 = cal1.getTimeInMillis();
		long milis2 = cal2.getTimeInMillis();
		long diff = milis2 - milis1;
		diffDays = (diff / (24 * 60 * 60 * 1000));
	   	return (int) diffDays;

	}
	
	/**
	 * True when the given available date is at or before the current turn month. With a current
	 * turn of 3/42, an availability of 5/42 gives false and 3/42 gives true.
	 */
	public boolean IsBuilding(int month, int year) {
		
		int Cmonth = theInMemDB.GetCurrentTurnMonth(); 
		int Cyear = theInMemDB.GetCurrentTurnYear(); 
	   	
		if (year > Cyear) {
			return false;
		} else if (year < Cyear) {
			return true;
		} else if (month >= Cmonth) {
			if (month == Cmonth) {
				return true;
			} else if (month > Cmonth) {
				return false;
			} 
		}
		//This is building already
		return true;

	}
	
	/**
	 * True when the given end month is the current turn month or later, and false once it is in
	 * the past. The nested branches and the final return all yield true for the same-year,
	 * later-or-equal-month case.
	 */
	public boolean IsBuildingEND(int month, int year) {
		
		int Cmonth = theInMemDB.GetCurrentTurnMonth(); 
		int Cyear = theInMemDB.GetCurrentTurnYear(); 
	   	
		if (year > Cyear) {
			return true;
		} else if (year < Cyear) {
			return false;
		} else if (month < Cmonth) {
			return false;
		} else if (month <= Cmonth) {
			if (month == Cmonth) {
				return true;
			} else if (month > Cmonth) {
				return true;
			} 
		}
		//This is building already
		return true;

	}
	
	
	/**
	 * A single pass in list order adds each model's theSumofB plus theSumofD into the slot of its
	 * upgrade target. A model whose upgrade is itself contributes nothing. Each model then
	 * receives its slot in theUpgradeNumbers. IDs must not exceed 1000, or the array access
	 * throws. Because slots are read as they are reached, results depend on list order.
	 */
	public void GetFactoryU(Vector<AirPoolLoss> acPoolList) {

	boolean isBuild;
	int buildno = 0;
	int acID = 0;
	int remain = 1;
	int[] upArray = new int[1001];
	
	//add the builds of each model to its upgrade model
	//if the model is not yet building, its accumulated count is passed on to the upgrade as well
	for (int i = 0; i < acPoolList.size(); i++) {
		int upgradeTO = acPoolList.elementAt(i). theUpgradeID;
		int indx = acPoolList.elementAt(i).theIndex;
	    int mnth = acPoolList.elementAt(i).theMonth;
	    int year = acPoolList.elementAt(i).theYear;
	    isBuild = IsBuilding(mnth, year);

		if (upgradeTO != indx && isBuild) {
    	  	// For example, model 5 upgrading to 8 that is already being built, with theSumofB 10
    	  	// and theSumofD 2, adds 12 to slot 8.
    	  	upArray[upgradeTO] = upArray[upgradeTO] + acPoolList.elementAt(i).theSumofB + acPoolList.elementAt(i).theSumofD;
    	} else if (upgradeTO != indx && !isBuild ){
    	  	// A model not yet being built also passes on what has built up in its own slot. For
    	  	// example, if model 8 upgrades to 9 and slot 8 holds 12, slot 9 gains 12 plus model
    	  	// 8's own sums.
    	  	upArray[upgradeTO] = upArray[upgradeTO] + upArray[indx] + acPoolList.elementAt(i).theSumofB + acPoolList.elementAt(i).theSumofD;
    	  	Aircraft ac = theInMemDB.GetAircraft(upgradeTO);
    	 	if (ac != null) {
    	 		// When the target has a lower ID than this model but its own upgrade has a higher
    	 		// one, the target's slot is also pushed one step further.
    	 		if (upgradeTO < indx && ac.theUpgrade > indx) {
    	 			upArray[ac.theUpgrade] = upArray[ac.theUpgrade] + upArray[upgradeTO];   	 			
    	 		}
    	 	}
	    }
	}
	for (int y = 0; y < acPoolList.size(); y++) {
		int index2 = acPoolList.elementAt(y).theIndex;
		acPoolList.elementAt(y).theUpgradeNumbers = upArray[index2];
	}
	}

	
	/**
	 * Uses this instance's theIndex. The turn list must not be empty, since firstElement throws on
	 * an empty vector. Delta rows are assumed to match turns in the turn list, and they are read
	 * in ascending Turn order.
	 */
	public Vector<AirPoolLoss> GetHistory(Database theDB, InMemoryDB inMemDB)	{
		Vector<AirPoolLoss> historyList = new Vector<AirPoolLoss>();
		CachedRowSetImpl crs;
		AirPoolLoss aplane = null;
	    int turn;
	    int t;
	    String qStr;
	    int idForHistory = theIndex + 2000;
	    Vector<BaseObject> a = inMemDB.GetOverallObjectHistory(idForHistory);
	    int build = 0;
	    int repair = 0;
	    	    
	    Vector<TurnInfo> turnList = inMemDB.GetTurnList();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		while (turnIt.hasNext())	{
			TurnInfo aTurn = turnIt.next();
		    turn = aTurn.GetTurn();
		    // If several history objects match a turn, the last one wins. A turn with no match
		    // keeps the previous turn's build and repair values, because they are not reset.
		    for (int i = 0; i < a.size(); i++) {
		    	if (a.elementAt(i).GetTurn() == turn) {
		    		int b = a.elementAt(i).GetB();
		    		int d = a.elementAt(i).GetBx();
		    		build = b;
		    		repair = d;
		    	}
		    }
			aplane = new AirPoolLoss(build,repair,turn);
		    historyList.addElement(aplane);
		}
	    
		int firstTurn = (historyList.firstElement()).theTurn;
		
	    Iterator<AirPoolLoss> histIt = historyList.iterator();
	    aplane = histIt.next();
	    AirPoolLoss prevP = aplane;
	    
	    qStr = "SELECT * FROM AirPoolLossLargeDelta ";
	    qStr += "WHERE ID =" + theIndex + " ORDER BY Turn;";
	    
	    theDB.Query(qStr);
	    try	{
	    	crs = theDB.GetRowSet();
	    	while (crs.next())
	    	{
	    		t = crs.getInt("Turn");
	    		// Walks the history forward to the delta's turn, copying the previous entry's
	    		// pool, loss and used into skipped turns. If the turn is never found, the iterator
	    		// runs out and later rows overwrite the final entry.
	    		if (aplane.theTurn != t)	{
					while (histIt.hasNext()) {
						prevP = aplane;
						aplane = histIt.next();
	    				if (aplane.theTurn <= t) {
	        				// Pool has not changed between turns unless some event. 
	        				aplane.thePool = prevP.thePool;
	        				aplane.theLoss = prevP.theLoss;
	        				aplane.theUsed = prevP.theUsed;
	    				}
	    				if (aplane.theTurn == t)
	    					break;
	    			}
	    		}
		        aplane.theIndex = crs.getInt("ID");
		        aplane.thePool = crs.getInt("InPool");
		        aplane.theLoss = crs.getInt("TotalLoss");
		        aplane.theUsed = crs.getInt("TotalUsed");
	    	}
	    }
		catch (SQLException e)	{
			e.printStackTrace();
			System.out.println("GetAPLHistory Error code = " + e.getErrorCode());
		}
 
		// Turns after the last delta row keep the last delta's values. Entries before the first
		// delta keep their zero defaults.
		prevP = aplane;
		
		while (histIt.hasNext())
		{
			aplane = histIt.next();
			aplane.thePool = prevP.thePool;
			aplane.theLoss = prevP.theLoss;
			aplane.theUsed = prevP.theUsed;
		}
		return historyList;
	}
	
	/**
	 * The values follow the column order of both tables: ID, Turn, InPool, TotalLoss, TotalUsed.
	 * On later calls the current row is deleted and re-inserted in AirPoolLoss only. The method
	 * always returns true.
	 */
	public boolean InsertInTable(Database theDB, boolean firstTime) {
		String iStr;
		String del_String;
		boolean retVal = true;
		if (firstTime) {
			iStr = theIndex + "," + theTurn + ",";
			iStr += thePool + "," + theLoss + "," + theUsed;
			theDB.InsertRow("AirPoolLoss", iStr);
			theDB.InsertRow("AirPoolLossLargeDelta", iStr);
		}
	    if (!firstTime) 	{
	    	del_String = " WHERE ID = " + theIndex;
	    	theDB.RemoveRowFromTable("AirPoolLoss", del_String);
			iStr = theIndex + "," + theTurn + ",";
			iStr += thePool + "," + theLoss + "," + theUsed;
	    	theDB.InsertRow("AirPoolLoss", iStr);
	    }
	    return retVal;
	}
    
	public void UpdateAPLInDB(Database theDB, AirPoolLoss oldAPL) {
	    String iStr;
		// A delta row is appended only when pool, loss or used changed. An unchanged model writes
		// nothing, and GetHistory fills that gap by carrying values forward.
		if ((thePool != oldAPL.thePool) || (theLoss != oldAPL.theLoss) || (theUsed != oldAPL.theUsed)) {
			iStr = theIndex + "," + theTurn + ",";
			iStr += thePool + "," + theLoss + "," + theUsed;
		  	theDB.InsertRow("AirPoolLossLargeDelta", iStr);
		}

	}
	
	/**
	 * Returns the ID of the first weapon entry whose device has type 27. It returns 0 when there
	 * is no such entry or the device is not found.
	 */
	private int getEngine(Aircraft ac) {
		Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
		for (int i = 0; i < weaponList.size(); i++) {
			int deviceNo = weaponList.elementAt(i).theID;
			Device d = theInMemDB.GetDevice(deviceNo);
			if (d != null) {
				if (d.theType == 27) {
					return deviceNo;
				}
			}
		}

		return 0;
		
	}
	
	/**
	 * Returns the day total of the first entry for this aircraft index, or 0 when the model has no
	 * entry.
	 */
	private int GetDayLoss(int ID) {
		for (int acId = 0; acId < theInMemDB.dayAirLossList.size(); acId++) {
			if (ID == theInMemDB.dayAirLossList.elementAt(acId).theAircraftIndex) {
				return theInMemDB.dayAirLossList.elementAt(acId).GetDayTotalLoss();
			}
		}
		return 0;
		
	}
	int GetID() { return theIndex; }
	String GetName() { return theName; }
	String GetTypeString() { return Mappings.AircraftTypeString(theType); }
	String GetTypeSmallString() { return Mappings.AircraftTypeStringSmall(theType);	}
	String GetNationString() { return Mappings.NationalityString(theNation); }
	String GetAvail() { return theAvail; }
	int GetNationInt() { return theNation; }
	int GetTheMonth() { return theMonth; }
	int GetTheYear() { return theYear; }
	int GetacEngineNo() { return theacEngineNo; }
	int GetnoOfEngines() { return thenoOfEngines; }
	int GetEngUse() { return theEngUse; }
	int GetEngUseX() { return theEngUseX; }
	int GetPool() { return thePool; }
	int GetLoss() { return theLoss; }
	int GetUsed() { return theUsed; }
	int GetSumofB() { return theSumofB; }
	float GetSumofBd() { return theSumofBd; }
	int GetSumofD() { return theSumofD; }
	int GetSumofXB() { return theSumofXB; }
	int GetSumofXD() { return theSumofXD; }
	int GetLossPerTurn() { return theLossPerTurn; }
	int GetActiveGroups() { return theActiveGroups; }
	int GetGrpPlanesYTA() { return theGrpPlanesYTA; }
	int GetTotalGrpPlanesYTA() { return theTotalGrpPlanesYTA; }
	int GetGrpPlanesExist() { return theGrpPlanesExist; }
	int GettheFillGrpPlaneNo() { return theFillGrpPlaneNo; }
	int GettheFillGrpPlaneNoRes() { return theFillGrpPlaneNoRes; }
	int GettheactualGrpNeed() { return theactualGrpNeed; }
	int GettheNextGroup() { return theNextGroup; }
	int GettheTurn() { return theTurn; }
	int GettheUpgradeID() { return theUpgradeID; }
	int GettheUpgradeNumbers() { return theUpgradeNumbers; }
	int GettheDelayedGrpNo() { return theDelayedGrpNo; }
	int GettheAttrib() { return theAttrib; }
	int GettheResearch() { return theResearch; }
	
	/**
	 * Sums only the two no-delay upgrade counts. GettheUpgTPlaneNos below adds all four, and
	 * GettheUpgradeTBO always returns 0.
	 */
	int GettheUpgPlaneNos() { return theUpgPlaneNos_NoDelay + theUpgPlaneNos_NoDelay_path; }
	int GettheUpgTPlaneNos() { return theUpgPlaneNos_NoDelay + theUpgPlaneNos_Delay + theUpgPlaneNos_Delay_path + theUpgPlaneNos_NoDelay_path; }
	int GettheUpgradeTBO() { return 0; }
	int GettheRecBuild() { return theRecBuild; }
	
} // End class AirPoolLoss
