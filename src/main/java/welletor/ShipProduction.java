/*
 * Builds the ship production list for the current side from the in-memory ship list, keeping only
 * ships whose delay is positive and not 19999. For side 0 it also charges each building ship's
 * points against navy or merchant budgets, carried ship to ship in the calling instance's theNavyP
 * and theMerchP. The helper tests use multiples of durability (10x, 30x) as delay thresholds, and
 * getDOA converts a delay in days into a date from the current turn.
 */
package welletor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class ShipProduction {
	
	/**
	 * Budget inputs read from the first global production entry; each budget is turn points plus
	 * factory points.
	 */
	long theNavyTPoints;
	long theMerchantTPoints;
	long theNavyFactory;
	long theMerchFactory;
	
	int theID;
	int theType;
	int theDelay;
	int theAccDelay;
	int theDurability;
	int theBuildRate;
	int theTurn;
	/**
	 * On the calling instance these are running totals across ships; on each returned record they
	 * hold the total after that ship.
	 */
	int theMerchP;
	int theNavyP;
	int theStart;
	int theBuildPts;
	int theBuildPtsC;
	int theNavyPC;
	int theMerchPC;
	int thebuildStatus;
	int theSide;
	
	String theTypeName;
	String theShipName;
	String theBuildRateC;
	String theDOA;
	
	
	boolean IsNavy;
	boolean IsBuild;
	boolean IsBluePrint;
	boolean CanBuild;
	
	private InMemoryDB theInMemDB;
	
	
	public Vector<ShipProduction> GetShipProduction(
	        Database theDB, 
	        InMemoryDB theinMemDB) 
	{
	    // Each ship gets a fresh record, but only qualifying ships are added; scalar fields of
	    // this instance act as scratch for the current ship.
	    Vector<ShipProduction> ShipProductionList = new Vector<ShipProduction>();
		theInMemDB = theinMemDB;
		theSide = theInMemDB.GetCurrentGameSide();
		
		// Requires at least one entry in the global production list.
		theNavyTPoints = theInMemDB.ProductionGlobalList.elementAt(0).GetNavy();
		theMerchantTPoints = theInMemDB.ProductionGlobalList.elementAt(0).GetMerchant();
		theNavyFactory =theInMemDB.GetProductionGlobal().elementAt(0).theNavyF;
		theMerchFactory =theInMemDB.GetProductionGlobal().elementAt(0).theMerchF;
		
		long Mx = theMerchantTPoints + theMerchFactory;
		long Nx = theNavyTPoints + theNavyFactory;
		
		theNavyP = 0;
		theMerchP = 0;
		
		for (int i =0;i<theInMemDB.shipList.size();i++){
			ShipProduction sp = new ShipProduction();
			theID = theInMemDB.shipList.elementAt(i).theID;
			theType = theInMemDB.shipList.elementAt(i).GetType(theInMemDB);
			theDelay = theInMemDB.shipList.elementAt(i).theDelay;
			theDurability = theInMemDB.shipList.elementAt(i).GetDurability(theInMemDB);
			theBuildRate = theInMemDB.shipList.elementAt(i).GetBuildRate();
			theTurn = theInMemDB.GetCurrentTurn();			
			IsNavy = IsBType(theType);
			
			if (theSide==1 && theDelay > 0 && theDelay != 19999){   	
				sp.theID			=	theID;
				sp.theType			=	theType;
				sp.theShipName 		= 	theInMemDB.shipList.elementAt(i).GetFullShipName(theInMemDB);
				sp.theDelay			= 	theDelay;
				sp.theDurability	=	theDurability;
				sp.theBuildRate		=	theBuildRate;
				sp.theBuildRateC    =   Mappings.BuildRateString(theBuildRate);
				sp.IsBuild 			= 	IsBuilding(theDelay,theDurability,theBuildRate);
				sp.CanBuild			=	canBuild(theDelay,theDurability,theBuildRate);
				sp.theStart			=  	StartBuilding(sp.IsBuild,theDelay,theDurability);
				sp.IsNavy			=	IsNavy;
				sp.theDOA			=  	getDOA(sp.theDelay);

				ShipProductionList.addElement(sp);
			}
			if (theSide==0 && theDelay > 0 && theDelay != 19999){   	
				sp.theID			=	theID;
				sp.theType			=	theType;
				sp.theShipName 		= 	theInMemDB.shipList.elementAt(i).GetFullShipName(theInMemDB);
				sp.theDelay			= 	theDelay;
				sp.theDurability	=	theDurability;
				sp.theBuildRate		=	theBuildRate;
				sp.theBuildRateC    =   Mappings.BuildRateString(theBuildRate);
				sp.IsBuild 			= 	IsBuilding(theDelay,theDurability,theBuildRate);
				sp.CanBuild			=	canBuild(theDelay,theDurability,theBuildRate);
				sp.theStart			=  	StartBuilding(sp.IsBuild,theDelay,theDurability);
				sp.IsNavy			=	IsNavy;
				
				// Rate 0 spends nothing and just records the current running total.
				if(theBuildRate == 0){
					if(IsNavy)sp.theNavyP = theNavyP;
					else sp.theMerchP = theMerchP;
					sp.theBuildPts=0;
				}
				if(theBuildRate == 1){
					sp.theBuildPts = theDurability;
					// Charged only if it fits the remaining budget; otherwise the record holds
					// budget+1 to mark it as over budget. Example: Nx=10, theNavyP=6, durability 5
					// gives 5 > 4, so sp.theNavyP = 11 and the total stays 6.
					if(IsNavy && sp.IsBuild && (sp.theBuildPts<=Nx-theNavyP)) {
						theNavyP = theNavyP + theDurability; 
						sp.theNavyP = theNavyP;
					}
					else if(IsNavy && sp.IsBuild && sp.theBuildPts>Nx-theNavyP)sp.theNavyP= (int) Nx+1;
					if (!IsNavy && sp.IsBuild && sp.theBuildPts<=Mx-theMerchP){
						theMerchP = theMerchP + theDurability;
						sp.theMerchP = theMerchP;
					}
					else if (!IsNavy && sp.IsBuild && sp.theBuildPts>Mx-theMerchP)sp.theMerchP = (int)Mx+1;
					
					sp.theAccDelay = 0;
				}
				if(theBuildRate == 2){
					// While delay is under 10x durability, double rate costs three times
					// durability; otherwise it costs durability and is added without a budget
					// check.
					if (theDelay < 10*theDurability){
						sp.theBuildPts = theDurability + 2*theDurability;
						if(IsNavy && sp.IsBuild && (sp.theBuildPts<=Nx-theNavyP)) {
							theNavyP = theNavyP + sp.theBuildPts; 
							sp.theNavyP = theNavyP;
						}
						else if(IsNavy && sp.IsBuild && sp.theBuildPts>Nx-theNavyP)sp.theNavyP= (int) Nx+1;
						if (!IsNavy && sp.IsBuild && (sp.theBuildPts<=Mx-theMerchP)){
							theMerchP = theMerchP + sp.theBuildPts;
							sp.theMerchP = theMerchP;
						}
						else if (!IsNavy && sp.IsBuild && sp.theBuildPts>Mx-theMerchP)sp.theMerchP = (int)Mx+1;
					}
					else {
						sp.theBuildPts = theDurability;
							if(IsNavy && sp.IsBuild){
								theNavyP = theNavyP + sp.theBuildPts; 
								sp.theNavyP = theNavyP;
							}
							if (!IsNavy && sp.IsBuild){
								theMerchP = theMerchP + sp.theBuildPts;
								sp.theMerchP = theMerchP;
							}
					}
					
					// Double rate halves the remaining delay, rounding up
					if (theDelay % 2 == 0)sp.theAccDelay = theDelay/2;
					else sp.theAccDelay = theDelay/2 +1;
					
				}
				
				sp.thebuildStatus	= 	buildStatus(theDelay,theDurability);
				sp.IsBluePrint		=	IsBluePrint(theDelay,theDurability);
				
				sp.theNavyPC = sp.theNavyP;
				sp.theMerchPC = sp.theMerchP;
				sp.theBuildPtsC = sp.theBuildPts;
				
				// A nonzero accelerated delay sets the arrival date; otherwise the plain delay
				// does.
				if (sp.theAccDelay !=0)sp.theDOA		=  	getDOA(sp.theAccDelay);
				else sp.theDOA		=  	getDOA(sp.theDelay);
				
				ShipProductionList.addElement(sp);
			}
		}
		
		return ShipProductionList;
	}
	
	/**
	 * True while delay is below 30x durability.
	 */
	public boolean IsBluePrint(int delay,int durability ){
		if (durability*30 > delay) return true;
		else return false;
	}
	
	/**
	 * Returns delay minus 10x durability whatever isBuild is, e.g. delay 50, durability 3 gives
	 * 20.
	 */
	public int StartBuilding(boolean isBuild, int delay, int durability ){
		int rtnVal = 0;
		if (isBuild){
			rtnVal = delay - durability*10;
		return rtnVal;
		}
		if (!isBuild){
			rtnVal = delay-durability*10;
			return rtnVal;
		}
		return rtnVal;
	}
	
	/**
	 * Rate 0 never builds. Past 10x durability only rate 2 builds, and only up to 30x durability.
	 * Example: durability 2, delay 50: rate 2 gives true, rate 1 gives false.
	 */
	public boolean IsBuilding(int delay, int durability, int brate){
		if(brate == 0) return false;
		else if((delay > durability*10 ) && (brate != 2 || delay > durability*30))return false;
		else return true;   	
	}
	
	/**
	 * Rate 0 is always allowed; otherwise the delay must not exceed 30x durability.
	 */
	public boolean canBuild(int delay, int durability, int brate){
		if(brate == 0) return true;
		else if((delay > durability*30 ))return false;
		else return true;   	
	}
	
	/**
	 * Example with durability 3: delay 30 gives 10, delay 60 gives 30, delay 91 gives 100.
	 */
	public int buildStatus(int delay, int durability){
		if(delay<=durability*10)return 10;
		else if(delay>durability*10 && delay<=durability*30)return 30;
		else return 100;
	}
	
	/**
	 * The caller uses a true result to treat the ship as navy, charging the navy budget; any other
	 * type code is merchant.
	 */
	public boolean IsBType(int type){

		if( type==1 ||
				type==2 ||
				type==3 ||
				type==5 ||
				type==6 ||
				type==7 ||
				type==8 ||
				type==9 ||
				type==10 ||
				type==12 ||
				type==13 ||
				type==14 ||
				type==15 ||
				type==16 ||
				type==17 ||
				type==19 ||
				type==21 ||
				type==22 ||
				type==23 ||
				type==24 ||
				type==25 ||
				type==26 ||
				type==27 ||
				type==28 ||
				type==30 ||
				type==31 ||
				type==32 ||
				type==33 ||
				type==38 ||
				type==39 ||
				type==51    ){
			return true;
		}else return false;		
	}
	
	public String getDOA(int delay){
		String retVal = "";

		int day = theInMemDB.GetCurrentTurnDay();
		int month = theInMemDB.GetCurrentTurnMonth();
		int year = theInMemDB.GetCurrentTurnYear();
		
		// Calendar months are zero-based, so the turn month is reduced by one; add() rolls over
		// month and year ends, e.g. day 30 of month 1 plus 3 days gives 02 Feb.
		Calendar calendar = new GregorianCalendar(year, month-1, day);
		calendar.add(Calendar.DATE,delay);
		
		// The month abbreviation comes from the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
		String date = sdf.format(calendar.getTime());		
		retVal = date;
		
		return retVal;
	}
	
	public int GettheBuildPts(){
		return theBuildPts;
	}

}
