/*
 * Collects production statistics for the current game side. GetProduction takes each device in the
 * in-memory device list, fetches every base object with that ID, and sums built, in-construction,
 * damaged and in-repair numbers over bases owned by the side. It also tracks deficient heavy
 * industry, light industry and oil refinery objects. A final "AirFrames" entry sums base objects
 * for aircraft IDs offset by 2000. Unlike the per-device pass, the airframe pass applies no owner
 * check. Results are read through the package-private getters.
 */
package welletor;

import java.util.Vector;

public class Production 
{
	int theIndex;
  	int theType;
  	int theLoss;
  	int theUsed;
  	int theGrpPlaneNo;
  	int theFillGrpPlaneNo;      	
  	int theSumofB;
  	int theSumofR;
  	int theSumofXB;
  	int theSumofXR;
  	int theGrpPlanesYTA;
  	int theNextGroup;
  	int theTurn;
  	int theReady;
  	int theRepair;
  	int theacEngineNo;
  	int theCount;
  	int theSumOfB_Deficient;
  	
  	long thePool;
  	long theManpower;
  	long theHeavyInd;
  	long theNavy;
  	long theMerchant;
  	long theArmament;
  	long theVehicle;
  	float theLossPerTurn;
  	
  	String theName;
  	
  	private InMemoryDB theInMemDB;
    
	/**
	 * Returns one entry per device that has any base objects, followed by the AirFrames entry.
	 */
	public Vector<Production> GetProduction(Database theDB, InMemoryDB theinMemDB)
	{
		Vector<Production> prodList = new Vector<Production>();
		Vector<BaseObject> vector = new Vector<BaseObject>();
		
		Production pdn = new  Production();
		
		theInMemDB = theinMemDB;
		
		int side = theInMemDB.GetCurrentGameSide();
		
		
		for(int i = 0; i < theInMemDB.deviceList.size(); i ++)
		{
			pdn = new  Production();
			
			int deviceid = theInMemDB.deviceList.elementAt(i).GetID();
			int type = theInMemDB.deviceList.elementAt(i).GetType();
			int count = 0;
			
		
			int build = 0;
			int repair = 0;
			int buildx = 0;
			int repairx = 0;
			int build_Deficient = 0;
			
			int[] anArray;
			anArray = new int[1];
			anArray[0] = deviceid;
						
			// Asks for base objects matching a one-element ID array holding this device's ID.
			vector = theInMemDB.GetAllBaseObjectsByID(anArray);	
			
			// Counts objects on every side, so a device held only by other sides still gets an
			// entry, with zero sums.
			count = vector.size();
				
			for(int j = 0; j < count; j ++)
			{	
				Base b = theInMemDB.GetBase(vector.elementAt(j).GetBaseID());
				
				if (b.GetOwner() == side)
				{
											
					// Building flag 0 adds to build and flag 1 adds to buildx; any other value
					// adds to neither.
					if (vector.elementAt(j).GetBuilding() == 0)
					{
						build = build + vector.elementAt(j).GetNumber();  
						
						// The deficient count covers only heavy industry, light industry and oil
						// refinery objects whose fail flag is 1. It is a subset of build.
						if ((deviceid == Device.DEVICETYPE_HI) && (vector.elementAt(j).GetFail() == 1))
						{
							build_Deficient =  build_Deficient + vector.elementAt(j).GetNumber();
						}
						else if ((deviceid == Device.DEVICETYPE_LI) && (vector.elementAt(j).GetFail() == 1))
						{
							build_Deficient =  build_Deficient + vector.elementAt(j).GetNumber();
						}
						else if ((deviceid == Device.DEVICETYPE_OR) && (vector.elementAt(j).GetFail() == 1))
						{
							build_Deficient =  build_Deficient + vector.elementAt(j).GetNumber();
						}
					}
					
					if (vector.elementAt(j).GetBuilding() == 1)
					{
						buildx = buildx + vector.elementAt(j).GetNumber();;
					}
					if (vector.elementAt(j).GetRepairing() == 0)
					{
						repair = repair + vector.elementAt(j).GetDamaged();
					}
					if (vector.elementAt(j).GetRepairing() == 1)
					{
						repairx = repairx + vector.elementAt(j).GetDamaged();
					}					
				}
				
			}
			if (count != 0)
			{
				pdn.theIndex = deviceid;
				
				// Engine names carry their available count, for example "Name (12)".
				if(theInMemDB.deviceList.elementAt(i).theType == Mappings.DEVTYPE_ENGINE)
				{
					pdn.theName = theInMemDB.deviceList.elementAt(i).GetName()
													  + " (" + theInMemDB.deviceList.elementAt(i).GetAvailable() + ")";
				}
				else
				{
					pdn.theName = theInMemDB.deviceList.elementAt(i).GetName();
				}
			
				// Pool is always set to zero.
				pdn.thePool = 0;
				pdn.theCount = count;
				pdn.theSumofB = build;
				pdn.theType = type;
				pdn.theSumofR = repair;
				pdn.theSumofXB = buildx; 	  	
				pdn.theSumofXR = repairx; 	  	
				pdn.theSumOfB_Deficient = build_Deficient;
			
				prodList.add(pdn);
			}
			
			
		}
		
		Production pdn1 = new  Production();
		
		int BuildT = 0;
		int damagedT = 0;
		int notBT = 0;
		int notRT = 0;
		int countofPlanes = 0;
		
		//get info for aircraft frames
		int[] planeArray;
		planeArray = new int[theInMemDB.aircraftList.size()];
		
		
		for(int k = 0; k < theInMemDB.aircraftList.size(); k++)
		{
			// Offsets each aircraft ID by 2000 (aircraft 5 becomes 2005) to get its base-object
			// ID.
			planeArray[k] = theInMemDB.aircraftList.elementAt(k).GetID() + 2000;
		}
		
		vector = theInMemDB.GetAllBaseObjectsByID(planeArray);
		
		countofPlanes = vector.size();
		
		for(int k = 0; k < vector.size(); k++)
		{			
			// The airframe build total needs both flags at 0, whereas the per-device build total
			// checks only the building flag.
			if ((vector.elementAt(k).GetRepairing() == 0) && (vector.elementAt(k).GetBuilding() == 0))
			{
				BuildT = BuildT + vector.elementAt(k).GetNumber();
			}
			if (vector.elementAt(k).GetBuilding() == 1)
			{
				notBT = notBT + vector.elementAt(k).GetNumber();
			}
			if (vector.elementAt(k).GetRepairing() == 0)
			{
				damagedT = damagedT + vector.elementAt(k).GetDamaged();
			}
			if (vector.elementAt(k).GetRepairing() == 1)
			{
				notRT = notRT + vector.elementAt(k).GetDamaged();
			}		
		}		
		
		
		// Index 2000 marks the airframe entry, and its type stays 0.
		pdn1.theIndex = 2000;
		pdn1.theName = "AirFrames";
		pdn1.theCount = countofPlanes;
		pdn1.theSumofB = BuildT;
		pdn1.theSumofR = damagedT;		 
		pdn1.theSumofXB = notBT;
		pdn1.theSumofXR = notRT;
			
		prodList.add(pdn1);
		
		
		return prodList;
	}
	
	/**
	 * Reads the year from the instance's theInMemDB, which only GetProduction sets, rather than
	 * from the argument. GetProduction must therefore run first on the same instance.
	 */
	public int GetHistory(InMemoryDB inMemDB)
	{
		int history = 0;
		
		history = theInMemDB.GetCurrentTurnYear();
		
		return history;
	}
	
	int GetID()
	{
		return theIndex;   		
	}
	
	String GetName()
   	{
		return theName;
	}

	long GetPool()
	{
		return thePool;
	}
		
	int GetCount()
	{
		return theCount;
	}	
	
	int GetSumofB()
	{                 
		return theSumofB;
	}
	int GetSumofR()
	{
		return theSumofR;
	}
	
	int GetSumofXB()
	{
		return theSumofXB;
	}
	
	int GetSumofXR()
	{
		return theSumofXR;   		
	}
	
	int Getbuild_Deficient()
	{
		return theSumOfB_Deficient;
	}
	
	
	 
	 
	 
}
