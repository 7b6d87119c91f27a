/*
 * Forecasts, for each engine, how many engines the aircraft in production will need this month and
 * in each of the next 17 months. GetAirPoolEng stores the in-memory DB and its pool, engine and
 * aircraft lists in instance fields, and the private helpers read those fields, so the helpers
 * only work after that call. It adds up theEngUse and theEngUseX per engine and month into two
 * 18-column tables. Once an aircraft's upgrade is available, demand moves to the upgrade's engine
 * row. Each table row is then copied into a new AirPoolEng whose fields the getters expose.
 */
package welletor;

import java.util.Iterator;
import java.util.Vector;

public class AirPoolEng {
	/**
	 * Engine ID, copied from the engine's GetID.
	 */
	int   theIndex;
	/**
	 * Holds the engines needed in the current month, in theNow, and in month offsets 1 to 17, in
	 * thefirst through theSeventeenth, all summed from theEngUse.
	 */
	int   theNow;
	int   thePool;
	int   thefirst;
	int   theSecond;
	int   theThird;
	int   theFourth;
	int   theFifth;
	int   theSixth;
	int   theSeventh;
	int   theEighth;
	int   theNineth;
	int   theTenth;
	int   theEleventh;
	/**
	 * theBuild is the engine's GetSumofB. theRXR is the sum of its GetSumofD, GetSumofXB and
	 * GetSumofXD.
	 */
	int   theBuild;
	int   theRXR;
	int   theTwelfth;
	int   theThirteenth;
	int   theFourteenth;
	int   theFifteenth;
	int   theSixteenth;
	int   theSeventeenth;

	/**
	 * Holds the same 18 month offsets as above, summed from theEngUseX instead of theEngUse.
	 */
	int   theNowX;
	int   thefirstX;
	int   theSecondX;
	int   theThirdX;
	int   theFourthX;
	int   theFifthX;
	int   theSixthX;
	int   theSeventhX;
	int   theEighthX;
	int   theNinethX;
	int   theTenthX;
	int   theEleventhX;
	int   theTwelfthX;
	int   theThirteenthX;
	int   theFourteenthX;
	int   theFifteenthX;
	int   theSixteenthX;
	int   theSeventeenthX;
	String theName;
	String theAvail;
	private InMemoryDB theInMemDB;

	private Vector<AirPoolLoss> acPoolLossList;
	private Vector<Engines> engineList;
	private Vector<Aircraft> acList;	
	/**
	 * Pool records whose GetID is below this value are left out of the forecast.
	 */
	private final int start_japanese_planes = 600;
	

	public Vector<AirPoolEng> GetAirPoolEng(Database DB, InMemoryDB inMemDB) {
		// For each engine, total the engines needed by building aircraft over the next 18 months.
		Vector<AirPoolEng> acPoolEngList = new Vector<AirPoolEng>();
	

		theInMemDB = inMemDB;
		acPoolLossList = theInMemDB.GetacPoolList();
		engineList = theInMemDB.Getenginelist();
		acList = theInMemDB.GetAircraftList();
		
		// Rows follow engineList order and columns are month offsets 0 to 17. Java zero-fills both
		// tables, so an engine with no matching records reports 0 for every month.
		int [][]engineNeeded = new int[engineList.size()][18];
		int [][]engineNeededX = new int[engineList.size()][18];
		
		// for each engine
				
			for (int e=0;e<engineList.size();e++){
				
				// The date is reset for each engine, so every row starts at the current turn.
				int month = theInMemDB.GetCurrentTurnMonth();
				int year = theInMemDB.GetCurrentTurnYear();
				
				for (int mth=0;mth<18;mth++){
					// Offset 0 is the current month, and each later offset adds one month,
					// wrapping from 12 to 1 of the next year. For example, starting at month 11,
					// offsets 0, 1 and 2 are months 11, 12 and 1.
					if (mth != 0){
						if (month +1 > 12){
							month =1;
							year =year+1;
						}
						else if (month +1 < 13){
							month = month +1;
						}
					}

					int engineNo = engineList.elementAt(e).GetID();
					Iterator<AirPoolLoss> acIt = acPoolLossList.iterator();
					while(acIt.hasNext()){
						AirPoolLoss ac = acIt.next();
						if (ac.GetID() >= start_japanese_planes) {
							int upgradeNo = ac.theUpgradeID;
							// When a record is its own upgrade, its demand counts toward its own
							// engine from the month building starts.
							if (ac.theIndex == upgradeNo){
								//Just this record
								if (ac.theacEngineNo == engineNo && checkBuilding(ac, month, year)){
									// Engine Number Match
									engineNeeded[e][mth] = ac.theEngUse + engineNeeded[e][mth];
									engineNeededX[e][mth] = ac.theEngUseX + engineNeededX[e][mth];
								}
							}
							else {
								// Need to flip over to the Upgrade ac
								Aircraft upgradeAC = theInMemDB.GetAircraft(upgradeNo);
								// While the upgrade aircraft is not yet available, demand stays on
								// this record's engine.
								if (ac.theacEngineNo == engineNo && checkBuilding(ac, month, year) 
										&& !checkUpgrade(upgradeAC, month, year)){
									// Engine Number Match
									engineNeeded[e][mth] = ac.theEngUse + engineNeeded[e][mth];
									engineNeededX[e][mth] = ac.theEngUseX + engineNeededX[e][mth];
								}
									// Engines are moving.
								else if (ac.theacEngineNo == engineNo && checkBuilding(ac, month, year) 
										&& checkUpgrade(upgradeAC, month, year) && !(ac.theSumofB  == 0 && ac.theUpgradeNumbers  == 0)){
									// The mapped value indexes engineNeeded directly, so it has to
									// fall below engineList.size().
									int mappedEng = getEnginetoArrayMapping(upgradeAC);
									// 21 means the upgrade's engine has no row, and that month's
									// demand is dropped.
									if (mappedEng != 21){
										engineNeeded[mappedEng][mth] = ac.theEngUse + engineNeeded[mappedEng][mth];
										engineNeededX[mappedEng][mth] = ac.theEngUseX + engineNeededX[mappedEng][mth];
									}
								}
							}
						}
					}
				} // end month mth
			}
		
		// Second pass: each engine's header data and its 18 columns are copied into a fresh result
		// object, in engineList order.
		for (int e=0;e<engineList.size();e++){
				
			AirPoolEng acPE = new AirPoolEng();
			acPE.theName = engineList.elementAt(e).theengineName;
			acPE.theAvail = engineList.elementAt(e).theDateAvail;
			acPE.theIndex = engineList.elementAt(e).GetID();
			acPE.thePool = engineList.elementAt(e).GetenginePool();
			acPE.theBuild = engineList.elementAt(e).GetSumofB();
			acPE.theRXR = engineList.elementAt(e).GetSumofD() + engineList.elementAt(e).GetSumofXB() + engineList.elementAt(e).GetSumofXD();
			
			acPE.theNow = engineNeeded[e][0];
			acPE.thefirst = engineNeeded[e][1];
			acPE.theSecond = engineNeeded[e][2];
			acPE.theThird = engineNeeded[e][3];
			acPE.theFourth = engineNeeded[e][4];
			acPE.theFifth = engineNeeded[e][5];
			acPE.theSixth = engineNeeded[e][6];
			acPE.theSeventh = engineNeeded[e][7];
			acPE.theEighth = engineNeeded[e][8];
			acPE.theNineth = engineNeeded[e][9];
			acPE.theTenth = engineNeeded[e][10];
			acPE.theEleventh = engineNeeded[e][11];
			acPE.theTwelfth = engineNeeded[e][12];
			acPE.theThirteenth = engineNeeded[e][13];
			acPE.theFourteenth = engineNeeded[e][14];
			acPE.theFifteenth = engineNeeded[e][15];
			acPE.theSixteenth = engineNeeded[e][16];
			acPE.theSeventeenth = engineNeeded[e][17];
			
			acPE.theNowX = engineNeededX[e][0];
			acPE.thefirstX = engineNeededX[e][1];
			acPE.theSecondX = engineNeededX[e][2];
			acPE.theThirdX = engineNeededX[e][3];
			acPE.theFourthX = engineNeededX[e][4];
			acPE.theFifthX = engineNeededX[e][5];
			acPE.theSixthX = engineNeededX[e][6];
			acPE.theSeventhX = engineNeededX[e][7];
			acPE.theEighthX = engineNeededX[e][8];
			acPE.theNinethX = engineNeededX[e][9];
			acPE.theTenthX = engineNeededX[e][10];
			acPE.theEleventhX = engineNeededX[e][11];
			acPE.theTwelfthX = engineNeededX[e][12];
			acPE.theThirteenthX = engineNeededX[e][13];
			acPE.theFourteenthX = engineNeededX[e][14];
			acPE.theFifteenthX = engineNeededX[e][15];
			acPE.theSixteenthX = engineNeededX[e][16];
			acPE.theSeventeenthX = engineNeededX[e][17];
			
			acPoolEngList.add(acPE);
			
			
		}// end loop for engines
		
		return acPoolEngList;
	}
	/**
	 * Does a linear search of acPoolLossList and returns the position of the first record whose
	 * theIndex equals UpInd. It returns 0 when nothing matches.
	 */
	private int GetUpr2List(int UpInd){
		int RetVal = 0;
		for (int i=0;i<acPoolLossList.size();i++){
			if(UpInd == acPoolLossList.elementAt(i).theIndex){
				return i;
			}
		}
		return RetVal;
		
	}
	/**
	 * Returns true when the record's year and month fall at or before the given month. For
	 * example, a record at month 5 checked against month 6 of the same year gives true, and
	 * against month 4 gives false.
	 */
	private boolean checkBuilding(AirPoolLoss ac, int month, int year) {
		if (ac.GetTheYear() < year){
			return true;
		} else if (ac.GetTheYear() > year) {
			return false;
		} else {
			if (ac.GetTheYear() == year) {
				if (ac.GetTheMonth() <= month){
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * Does the same comparison as checkBuilding, using the aircraft's theAvailYear and
	 * theAvailMonth.
	 */
	private boolean checkUpgrade(Aircraft ac, int month, int year) {
		if (ac.theAvailYear < year){
			return true;
		} else if (ac.theAvailYear > year) {
			return false;
		} else {
			if (ac.theAvailYear == year) {
				if (ac.theAvailMonth <= month){
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the device ID of the first weapon-list entry whose device type is engine, or 0 if
	 * there is none.
	 */
	private int getEngine(Aircraft ac){
		Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
		for (int i=0;i<weaponList.size(); i++){
			int deviceNo = weaponList.elementAt(i).theID;
			Device dev = theInMemDB.GetDevice(deviceNo);
			if (dev.theType == Mappings.DEVTYPE_ENGINE){
				return deviceNo;
			}
		}

		return 0;
	}
	// Maps the aircraft's engine device to its row in the engine table; 21 means no mapping.
	private int getEnginetoArrayMapping(Aircraft ac){
		Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
		for (int i=0;i<weaponList.size(); i++){
			int deviceNo = weaponList.elementAt(i).theID;
			Device dev = theInMemDB.GetDevice(deviceNo);
			if (dev.theType == Mappings.DEVTYPE_ENGINE){
				// An engine-type device that is not in this table does not stop the search; the
				// loop goes on to later weapon entries. The rows returned run from 0 to 19.
				if (deviceNo == 237){
					return 0;
				} else if (deviceNo == 238){
					return 1;	
				} else if (deviceNo == 239){
					return 2;	
				} else if (deviceNo == 240){
					return 3;	
				} else if (deviceNo == 241){
					return 4;	
				} else if (deviceNo == 242){
					return 5;	
				} else if (deviceNo == 243){
					return 6;	
				} else if (deviceNo == 244){
					return 7;	
				} else if (deviceNo == 245){
					return 8;	
				}
				else if (deviceNo == 246){
					return 9;	
				}
				else if (deviceNo == 247){
					return 10;	
				}
				else if (deviceNo == 1930){
					return 11;	
				}
				else if (deviceNo == 1931){
					return 12;	
				}
				else if (deviceNo == 1932){
					return 13;	
				}
				else if (deviceNo == 1933){
					return 14;	
				}
				else if (deviceNo == 1934){
					return 15;	
				}
				else if (deviceNo == 1935){
					return 16;	
				}
				
				else if (deviceNo == 1937){
					return 17;	
				}
				else if (deviceNo == 1938){
					return 18;	
				}
				else if (deviceNo == 1940){
					return 19;	
				}
							
			}
		}
		return 21;
	}
	int  GetID() {
    	return theIndex;
	}

	int GetBuild() {
    	return theBuild;
	}
	int GetRXR() {
    	return theRXR;
	}

	String GetName() {
    	return theName;
	}
    int  GetthePool(){
   		return thePool;
    }
    
    /**
     * Get1 to Get17 return month offsets 1 to 17. GetNowX and Get1X to Get17X return the
     * theEngUseX counterparts.
     */
    int GetNow(){
	    	return theNow;
	}
    
	int Get1(){
	    return thefirst;
	}
	int Get2(){
	    return theSecond;
	}
	int Get3(){
	    return theThird;
	}
	int Get4(){
    	return theFourth;
	}
	int Get5(){
		return theFifth;
	}
	int Get6(){
		return theSixth;
	}
	int Get7(){
		return theSeventh;
	}
	int Get8(){
	    return theEighth;
	}
	int Get9(){
	    return theNineth;
	}
	int Get10(){
	    return theTenth;
	}
	int Get11(){
	    return theEleventh;
	}
	int Get12(){
	    return theTwelfth;
	}
	int Get13(){
	    return theThirteenth;
	}
	int Get14(){
	    return theFourteenth;
	}
	int Get15(){
	    return theFifteenth;
	}
	int Get16(){
		return theSixteenth;
	}
	int Get17(){
		return theSeventeenth;
	}
	
	
	

	int GetNowX(){
    	return theNowX;
	}
	int Get1X(){
		return thefirstX;
	}
	int Get2X(){
		return theSecondX;
	}
	int Get3X(){
		return theThirdX;
	}
	int Get4X(){
		return theFourthX;
	}
	int Get5X(){
		return theFifthX;
	}
	int Get6X(){
		return theSixthX;
	}
	int Get7X(){
		return theSeventhX;
	}
	int Get8X(){
		return theEighthX;
	}
	int Get9X(){
		return theNinethX;
	}
	int Get10X(){
		return theTenthX;
	}
	int Get11X(){
		return theEleventhX;
	}
	int Get12X(){
		return theTwelfthX;
	}
	int Get13X(){
		return theThirteenthX;
	}
	int Get14X(){
		return theFourteenthX;
	}
	int Get15X(){
		return theFifteenthX;
	}
	int Get16X(){
		return theSixteenthX;
	}
	int Get17X(){
		return theSeventeenthX;
	}
	

}
