/*
 * Summarises production for the current game side, one entry per region. GetProdRegionSummary is
 * called on a helper instance. It stores the in-memory database, side, engine list and base list
 * on that helper, and getTFInfo later reads that stored database. For each region it scans every
 * base owned by the side and located there. It totals facility counts, daily automatic output,
 * stockpiles and repair supply demand into a new ProdRegionSummary. A final "TF" entry totals
 * resource locations that are not bases. Callers read the results through the package-private
 * getters.
 */
package welletor;

import java.util.Iterator;
import java.util.Vector;

public class ProdRegionSummary 

{
     int theIndex;
     int theOil;
     int theRes;
     int theMan;
     int theInd;
     int theShipyard;
     int theNavalShip;
     int theMerchantShip;
     int theArmament;
     int theVehicle;
     int theLightInd;
     int theOilRef;
     int thePlanes;
     int theEngines;
     int theDailyOil;
     int theDailyRes;
     int theDailySupply;
     int theDailyFuel;
     int theFctRepair;
     /**
      * Number of damaged, not-repairing base objects whose base held at least 10000 supply.
      */
     int theFctRepairNum;
     /**
      * Number of damaged, not-repairing base objects, whatever the base's supply.
      */
     int theFctRepairTNum;
     /**
      * Supply needed to repair damaged items: load cost times damaged count, plus 1000 per damaged
      * item.
      */
     int theFctRepair_supplyNeed;
     int theTurn;
     int side;  
     
     long theResSupply;
     long theOilSupply;
     long theFuel;
     long theSupply;
     long theFuelReq;
     long theSupplyReq;
     
     String theRegionName;
     
     /**
      * One row of four running totals filled by getTFInfo: supply, fuel, resources, oil. The row
      * is only ever added to, so totals carry over between calls on the same instance.
      */
     long[][] sums = new long[1][4];   
   
     
     private InMemoryDB theInMemDB;
     
     private Vector<Engines> engineList;  
  	 private Vector<ResourceLocation> resourceList;
  	 private Vector<Base> baseList;  	  
  	 
     
     
     
	public ProdRegionSummary(){}  
	
	/**
	 * Builds one entry per region that has activity, then appends the TF entry. The helper's own
	 * theIndex and theRegionName are overwritten for each region, and theIndex is what bases are
	 * matched against.
	 */
	public Vector<ProdRegionSummary> GetProdRegionSummary(Database theDB, InMemoryDB theInDB)
	{
		
		
		Vector<ProdRegionSummary> prodRList = new Vector<ProdRegionSummary>();
		
		theInMemDB = theInDB;
		
		side = theInMemDB.GetCurrentGameSide(); 	   	
		
		this.engineList = theInMemDB.Getenginelist();
		this.baseList = theInMemDB.GetBaseList();  	
		
		int fctTNum;
		int fctSNum;
		
		
		
		for (int i = 0; i < theInMemDB.regionList.size(); i ++)
		{
			
			ProdRegionSummary prs = new ProdRegionSummary();
			
			//intialise vars
			fctTNum = 0;
			fctSNum = 0;
			int totalI = 0;
			int totalM = 0;
			int totalR = 0;
			int totalO = 0;
			int totalSR = 0;
			int totalNS = 0;
			int totalMS = 0;
			int totalA = 0;
			int totalV = 0;
			int totalLI = 0;
			int totalOR = 0;
			int totalP = 0;
			int totalE = 0;
			int fctyRepSy = 0;
			long resT = 0;
			long oilT = 0;
			long fuelT = 0;
			long supplyT = 0;
			long fuelReq = 0;
			long supplyReq = 0;
			
			int totalRepair = 0;
			
			int dailyOil = 0;
			int dailyRes = 0;
			int dailySup = 0;
			int dailyFuel = 0;
			
			theIndex = theInMemDB.regionList.elementAt(i).GetID();
			prs.theIndex = theInMemDB.regionList.elementAt(i).GetID();
			theRegionName = theInMemDB.regionList.elementAt(i).GetName();
			prs.theRegionName = theInMemDB.regionList.elementAt(i).GetName();
			
			
			Iterator<Base> baseIt = baseList.iterator();
			
			while (baseIt.hasNext())
			{
				Base b = baseIt.next();
				long baseS;
				
				// Read before the owner check and kept for the 10000-supply threshold applied to
				// each damaged object.
				baseS = b.GetSupply();
				
			
				// Only bases that belong to the current side and lie in the region being
				// summarised contribute.
				if (b.GetOwner() == theInMemDB.GetCurrentGameSide())
	   			{
					if (theIndex == b.GetRegion())
					{
						 
						if (b.GetDailyAutoOil() != 0)
						{						
							dailyOil = dailyOil + b.GetDailyAutoOil();						
						}
						if(b.GetDailyAutoResource() != 0)
						{						
							dailyRes = dailyRes + b.GetDailyAutoResource();						
						}
						if(b.GetDailyAutoSupply() != 0)
						{						
							dailySup = dailySup +  b.GetDailyAutoSupply();						
						} 
						if(b.GetDailyAutoFuel() != 0)
						{						
							dailyFuel = dailyFuel + b.GetDailyAutoFuel();						
						} 
													
						supplyT = supplyT + b.GetSupply();
						supplyReq = supplyReq + b.GetSupplyNeeded();
						resT = resT + b.GetResources();
						oilT = oilT + b.GetOil();
						fuelT = fuelT + b.GetFuel();
						fuelReq = fuelReq + b.GetFuelRequested();
						
						Vector<BaseObject> boList = b.GetBaseObjects();						
						
						Iterator<BaseObject> boIt = boList.iterator();
			   			
			   			while (boIt.hasNext())
			   			{	   		 	
			   		 					   				 
			   				BaseObject bo = boIt.next();
			   				int boID = bo.GetID();
			   				
			   			   
			   				// Only objects with building flag 0 count toward facility totals; the
			   				// repair tally below ignores this flag.
			   				if (bo.GetBuilding() == 0)
			   				{
			   					if (boID == Device.DEVICETYPE_OIL)
								{
			   						totalO = totalO + bo.GetNumber() ;
								} 
			   		 		 	else if (boID == Device.DEVICETYPE_RESOURCES)
								{
			   		 				totalR = totalR + bo.GetNumber();
								} 
			   					else if (boID == Device.DEVICETYPE_MANPOWER)
								{
			   						totalM = totalM + bo.GetNumber();
								} 
			   			   		else if (boID == Device.DEVICETYPE_HI)
								{
			   			   			totalI = totalI + bo.GetNumber();
								} 
			   					else if (boID == Device.DEVICETYPE_NAVALSHIPYARD)
			   					{
			   						totalNS = totalNS + bo.GetNumber();
			   					}
			   					else if (boID == Device.DEVICETYPE_MERCHSHIPYARD)
			   					{
			   						totalMS = totalMS + bo.GetNumber();
			   					}
			   					else if (boID == Device.DEVICETYPE_REPAIRSHIPYARD)
			   					{
			   		 				totalSR = totalSR + bo.GetNumber();
								} 
			   					else if (boID == Device.DEVICETYPE_ARMAMENT)
			   					{
			   						totalA = totalA + bo.GetNumber();
			   					}
			   					else if (boID == Device.DEVICETYPE_VEHICLE)
			   					{
			   		 				totalV = totalV + bo.GetNumber();
								} 
			   					else if (boID == Device.DEVICETYPE_LI)
								{
			   		 				totalLI = totalLI + bo.GetNumber();
								} 
			   					else if (boID == Device.DEVICETYPE_OR)
			   					{
			   						totalOR = totalOR + bo.GetNumber();
								}
			   					else if (boID >= 2000 && boID <=3000) //must be a plane
			   					{
			   						totalP = totalP + bo.GetNumber();
			   					}
			   					else
			   					{			   					
			   						//engines
			   						final Iterator<Engines> engIt = engineList.iterator();
			   					
			   						while (engIt.hasNext())
			   						{
			   							final Engines e = engIt.next();
			   							if (e.GetID() == boID)
			   							{
			   								totalE = totalE + bo.GetNumber();
			   							}
			   						}
			   					}
			   				}
							
			   				// Only items not already under repair add to repair totals and supply
			   				// need.
			   				if (bo.GetRepairing() == 0)
			   				{
			   					if (bo.GetDamaged() > 0)
			   					{
			   						totalRepair = (totalRepair + bo.GetDamaged());
			   					
			   						//load cost of the damaged items
			   						if (theInMemDB.GetDevice(boID) != null)
			   						{	   				
			   							int lc = theInMemDB.GetDevice(boID).GetLoadCost();
			   				    
			   							fctyRepSy = (fctyRepSy + (lc * bo.GetDamaged()));
			   						}	   				
			   						//fixed supply cost per damaged item
			   						fctyRepSy = fctyRepSy + (1000 * bo.GetDamaged());
			   	
			   						// Counts base objects, not damaged units, so one object with 5
			   						// damaged adds 1.
			   						fctTNum = fctTNum + 1;
			   	
			   						if (baseS >= 10000)
			   						{
			   							fctSNum = fctSNum + 1;
			   						}
			   					}
			   				}
			   			}
					}
					
					
				}
			
			
			}
						
			// A region is kept only if it has oil, resource, manpower or heavy industry
			// facilities, or nonzero supply. A region with only other facilities or only daily
			// output is dropped.
			if( (totalO != 0) || (totalR != 0) || (totalM != 0) || (totalI != 0) || (supplyT != 0) )
			{
				prs.theOil = totalO;
				prs.theDailyOil = dailyOil;
				
				prs.theRes = totalR;
				prs.theDailyRes = dailyRes;
				prs.theDailySupply = dailySup;     	   	
				prs.theDailyFuel = dailyFuel;   
				
				prs.theMan = totalM;
				prs.theInd = totalI;
				prs.theShipyard = totalSR;
				prs.theNavalShip = totalNS;
				prs.theMerchantShip = totalMS;
				prs.theArmament = totalA;
				prs.theVehicle = totalV;
				prs.theLightInd = totalLI;
				prs.theOilRef = totalOR;
				
				prs.thePlanes = totalP;
				prs.theEngines = totalE;

				prs.theResSupply = resT;
				prs.theOilSupply = oilT;	   	
				prs.theFctRepair = totalRepair;
				prs.theFctRepairTNum = fctTNum;
				prs.theFctRepairNum = fctSNum;
				
				prs.theFuel = fuelT;
				prs.theSupply = supplyT;
				
				prs.theFuelReq = fuelReq;
				prs.theSupplyReq = supplyReq;
				
				prs.theFctRepair_supplyNeed = fctyRepSy;
				prodRList.add(prs);
			}
			
	   		
		}
		
		
		//include all supply across non-base (TF) resource locations
		ProdRegionSummary prs = new ProdRegionSummary();
		
		// Index 1000 marks the TF entry; its facility counts and daily figures stay zero.
		prs.theIndex = 1000;
		// Must run after theInMemDB is set earlier in this method, because getTFInfo reads it.
		getTFInfo();
		prs.theSupply = sums[0][0];
		prs.theFuel = sums[0][1];
		prs.theResSupply = sums[0][2];
		prs.theOilSupply = sums[0][3];
		
		prs.theRegionName = "TF";
		
		prodRList.add(prs);
		
		return prodRList;
	}
	
	
	
	/**
	 * Adds supply, fuel, resources and oil of every non-base resource location into sums, with no
	 * side or region filter. It needs theInMemDB to be set first.
	 */
	public void getTFInfo()
	{
		resourceList = theInMemDB.GetResourceLocationList();
			
		Iterator<ResourceLocation> resIt = resourceList.iterator();
		
		while (resIt.hasNext())
		{
			ResourceLocation rl = resIt.next();
			
			if (rl.isBase == false)
			{
				sums[0][0] = sums[0][0] + rl.GetSupply();	   			
				sums[0][1] = sums[0][1] + rl.GetFuel();
				sums[0][2] = sums[0][2] + rl.GetResources();
				sums[0][3] = sums[0][3] + rl.GetOil();
			}			
		}
	}
	
	
	int GetID()
	{
		return theIndex;   		
	}
	
	String GetName()
   	{
		return theRegionName;
	}

	/**
	 * Returns the number of oil facilities; the oil stockpile comes from GetOilS.
	 */
	int GetOil_Centres()
	{
		return theOil;
	}
	int GetDailyOil()
	{
		return theDailyOil;
	}
		
	int GetRes()
	{
		return theRes;
	}	
	int GetDailyRes()
	{                 
		return theDailyRes;
	}   
	
	int GetDailySup()
	{
		return theDailySupply;
	}

	int GetDailyFuel()
	{
		return theDailyFuel;
	}
	
	int GetMan()
	{
		return theMan;
	}
	
	int GetInd()
	{
		return theInd;
	}
	
	int GetFctRepair()
	{
		return theFctRepair;   		
	}
	
	int GetShipyard()
	{
		return theShipyard;   		
	}   	
	
	int GetNavalyard()
	{
		return theNavalShip;   		
	}      	   	
	
	int GetMerchantyard()
	{
		return theMerchantShip;   		
	}    
	
	int GetArmament()
	{
		return theArmament;   		
	} 
	
	int GetVehicle()
	{
		return theVehicle;   		
	}

	int GetLightInd()
	{
		return theLightInd;   		
	}
	
	int GetOilRef()
	{
		return theOilRef;   		
	}

	int GetEngines()
	{
		return theEngines;   		
	}

	int GetPlanes()
	{
		return thePlanes;   		
	}
	
	long GetResS()
	{
		return theResSupply;   		
	}
	
	long GetOilS()
	{
		return theOilSupply;   		
	}
	
	long GetFuelS()
	{
		return theFuel;
	}
	
	long GetSupply()
	{
		return theSupply;
	}
	
	long GetFuelReq()
	{
		return theFuelReq;
	}
	
	long GetSupplyReq()
	{
		return theSupplyReq;
	}
	
	/**
	 * Returned as int, although it is built from damaged counts and load costs.
	 */
	int GetFctRepair_supplyNeed()
	{
		return theFctRepair_supplyNeed;   		
	}
	
	
	
	 
	 
}
