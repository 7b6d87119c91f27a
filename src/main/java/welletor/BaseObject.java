/*
 * Holds one device or aircraft stock record at a base (counts, damage, building, repairing and
 * fail flags, turn, index) and builds display rows from the in-memory database. GetBaseObject
 * walks the device list and then the aircraft list, keeps only records at bases owned by the
 * current game side, and copies base name, region and device name into fresh objects. Aircraft
 * records are stored under their ID plus 2000. The B, Bx, R and Rx fields split the count and the
 * damage by flag for display. The Increase and Replace methods merge into or overwrite an existing
 * record.
 */
package welletor;

import java.util.Vector;

public class BaseObject
{
	private int theBaseID;
	private int theIndex;
	private int theDeviceID;
	/**
	 * theNumber and theDamaged are plain counts; the flag bytes below decide whether they are
	 * copied into B/Bx and R/Rx.
	 */
	private int theNumber;
	private int theDamaged;
	private int theTurn;
	private int theRegion;
	// For views
	private int theB;
	private int theBx;
	private int theR;
	private int theRx;

	/**
	 * Read as 0 or 1 by the display split and IsBuilding, but the IncreaseValues methods add them
	 * as bytes, so they can move past 1.
	 */
	private byte theBuilding;
	private byte theRepairing;
	private byte theFail; 
	/**
	 * Set by GetBaseObject and only read inside it.
	 */
	private InMemoryDB theInMemDB;
	private String theBaseName;
	private String theDeviceName;
	
	// Constructors
	
	public BaseObject()
	{
		
	}

	/**
	 * Constructor for use in reading a record for first time
	 * 
	 * @param baseID
	 * @param devID
	 * @param build
	 * @param repair
	 */
	public BaseObject(int baseID, int objIndex, int devID, int number, int damaged, byte build, byte repair, 
					   byte fail, int turn)
	{
		// Region, names and the B/Bx/R/Rx fields keep their defaults (0 or null) here;
		// GetBaseObject fills them on the objects it builds.
		theBaseID = baseID;
		theIndex = objIndex;
		theDeviceID = devID;
		theNumber = number;
		theDamaged = damaged;
		theBuilding = build;
		theRepairing = repair;
		theFail = fail;
		theTurn = turn;
	}
	
	
	/*
	 * Constructor for use in reading a record for first time.
	 * @param turn
	 * @param B
	 * @param Bx
	 * @param R
	 * @param Rx
	 */
	public BaseObject(int turn, int devID, int B, int R, int Bx, int Rx)
	{
		// Arguments come as B, R, Bx, Rx, so the first repair count sits between the two build
		// counts.
		theTurn = turn;
		theDeviceID = devID;
		theB = B;
		theR = R;
		theBx = Bx;
		theRx = Rx;
	}
	
	/**
	 * Returns new objects rather than filling this one; the receiver only keeps the InMemoryDB
	 * reference. Devices are queried one ID at a time, aircraft in a single call with every offset
	 * ID.
	 */
	public Vector<BaseObject> GetBaseObject(Database theDB, InMemoryDB theInDB)
	{
		Vector<BaseObject> baseobjectList = new Vector<BaseObject>();
		Vector<BaseObject> vector = new Vector<BaseObject>();
		theInMemDB = theInDB;
		// Owner value a base must match for its records to be kept.
		int side = theInMemDB.GetCurrentGameSide();
		
		// Walking through device List
		for(int j=0;j<theInMemDB.deviceList.size(); j++)
		{
			int deviceid = theInMemDB.deviceList.elementAt(j).GetID();
			int count = 0;
			
			
			// Reassigned on each pass, so it holds only this device's records.
			vector = theInMemDB.GetAllBaseObjectsByID(new int[] {deviceid});
			count = vector.size();
			if(count>0)
			{
				for(int k = 0;k<count;k++)
				{
					BaseObject bo = new BaseObject();
					bo.theBaseID = vector.elementAt(k).GetBaseID();
					// The base is looked up for each record to read its owner, name and region.
					Base baseName = theInMemDB.GetBase(bo.theBaseID);
					if(baseName.GetOwner() == side) // Checking the base owner. If similar then only add
					{						
						bo.theBaseName = baseName.GetName();
						bo.theRegion = baseName.GetRegion();
						bo.theDeviceID = deviceid;
						bo.theDeviceName = theInMemDB.deviceList.elementAt(j).GetName();
						bo.theNumber = vector.elementAt(k).GetNumber();
						bo.theDamaged = vector.elementAt(k).GetDamaged();
						bo.theRepairing = vector.elementAt(k).GetRepairing();
						bo.theBuilding = vector.elementAt(k).GetBuilding();
						
						// With building 0 and number 5, B becomes 5 and Bx stays 0; with building
						// 1, Bx gets 5 instead. Any other flag value leaves both at 0. The
						// repairing flag splits the damage into R and Rx the same way.
						if(bo.theBuilding==0)
							bo.theB = bo.theNumber;
						
						if(bo.theBuilding==1)
							bo.theBx = bo.theNumber;
						
						if(bo.theRepairing==0)
							bo.theR = bo.theDamaged;
						
						if(bo.theRepairing==1)
							bo.theRx = bo.theDamaged;
						
						bo.theFail = vector.elementAt(k).GetFail();
						bo.theTurn = vector.elementAt(k).GetTurn();
						bo.theIndex = vector.elementAt(k).GetIndex();
						baseobjectList.add(bo);						
					}
					
				}
			}
		}
	
		// Walking through aircraftlist with its 2000 base number
		int countofPlanes = 0;
		// Aircraft 15, for example, is queried as 2015.
		int[] planeArray =  new int[theInMemDB.aircraftList.size()];
		for(int j=0;j<theInMemDB.aircraftList.size(); j++)
			planeArray[j] = theInMemDB.aircraftList.elementAt(j).GetID()+2000;
		
		vector = theInMemDB.GetAllBaseObjectsByID(planeArray);
		countofPlanes = vector.size();
		for(int k = 0;k<countofPlanes;k++)
		{
			BaseObject bo = new BaseObject();
			bo.theBaseID = vector.elementAt(k).GetBaseID();
			Base baseName = theInMemDB.GetBase(bo.theBaseID);
			if(baseName.GetOwner() == side) // Checking the base owner. If similar then only add
			{						
				bo.theBaseName = baseName.GetName();
				bo.theRegion = baseName.GetRegion();
				// The device ID stays in offset form, so the name search compares against ID plus
				// 2000; if no aircraft matches, theDeviceName stays null.
				bo.theDeviceID = vector.elementAt(k).theDeviceID;
				for(int l = 0;l<theInMemDB.aircraftList.size();l++)
				{
					int tempacListno = theInMemDB.aircraftList.elementAt(l).GetID()+2000;
					if(tempacListno == bo.theDeviceID)
						bo.theDeviceName = theInMemDB.aircraftList.elementAt(l).theName;
				}				
				bo.theNumber = vector.elementAt(k).GetNumber();
				bo.theDamaged = vector.elementAt(k).GetDamaged();
				bo.theRepairing = vector.elementAt(k).GetRepairing();
				bo.theBuilding = vector.elementAt(k).GetBuilding();
				
				if(bo.theBuilding==0)
					bo.theB = bo.theNumber;
				
				if(bo.theBuilding==1)
					bo.theBx = bo.theNumber;
				
				if(bo.theRepairing==0)
					bo.theR = bo.theDamaged;
				
				if(bo.theRepairing==1)
					bo.theRx = bo.theDamaged;
				
				bo.theFail = vector.elementAt(k).GetFail();
				
				bo.theTurn = vector.elementAt(k).GetTurn();
				bo.theIndex = vector.elementAt(k).GetIndex();
				baseobjectList.add(bo);	
			}	
		}		
		
		return baseobjectList;
	}
	
	/**
	 * Adds to the current values; the byte casts wrap, so a flag of 127 plus 1 becomes -128.
	 */
	public void IncreaseValues(int number, int damaged, byte build, byte repair)
	{
		this.theNumber =  this.theNumber+number;
		this.theDamaged =  this.theDamaged+damaged;
		this.theBuilding =  (byte)(this.theBuilding + build);
		this.theRepairing = (byte)(this.theRepairing + repair);
	}
	
	public void ReplaceValues(int number, int damaged, byte build, byte repair)
	{
		this.theNumber =  number;
		this.theDamaged =  damaged;
		this.theBuilding =  build;
		this.theRepairing = repair;
	}
	
	/**
	 * Unlike the four-argument form, this also sets the device ID and the fail flag.
	 */
	public void ReplaceValues(int type, int number, int damaged, byte build, byte repair, byte fail)
	{
		this.theDeviceID =  type;
		this.theNumber =  number;
		this.theDamaged =  damaged;
		this.theBuilding = build;
		this.theRepairing = repair;
		this.theFail = fail;
	}
	
	/**
	 * Copies only the stock fields; base ID, index, turn, region, names and the display fields
	 * stay as they were.
	 */
	public void ReplaceValues(BaseObject source)
	{
		this.theDeviceID =  source.theDeviceID;
		this.theNumber =  source.theNumber;
		this.theDamaged =  source.theDamaged;
		this.theRepairing = source.theRepairing;
		this.theBuilding =  source.theBuilding;
		this.theFail = source.theFail;
	}
	
	/**
	 * Takes the source's device ID but sums counts and flags; the fail flag is not touched, unlike
	 * ReplaceValues.
	 */
	public void IncreaseValues(BaseObject source)
	{
		this.theDeviceID =  source.theDeviceID;
		this.theNumber =  theNumber+source.theNumber;
		this.theDamaged =  theDamaged+source.theDamaged;
		this.theRepairing = (byte)(theRepairing + source.theRepairing);
		this.theBuilding = (byte)(theBuilding + source.theBuilding);
	}
	public void SetRegion(int regID)
	{
		this.theRegion = regID;
	}
	
	public void SetBuilding(byte b)
	{
		this.theBuilding =b;
	}
	public int GetBaseID()
	{
		return theBaseID;
	}
	
	public String GetBaseName()
	{
		return theBaseName;
	}
	
	public int GetRegion()
	{
		return theRegion;
	}
	
	public String GetDeviceName()
	{
		return theDeviceName;
	}
	
	public int GetID()
	{
		return theDeviceID;
	}
	
	public int GetIndex()
	{
		return theIndex;
	}
	
	public int GetTurn()
	{
		return theTurn;
	}
	
	public int GetNumber()
	{
		return theNumber;
	}
	
	public int GetDamaged()
	{
		return theDamaged;
	}
	
	public byte GetBuilding()
	{
		return theBuilding;
	}
	
	public String GetBuildingString()
	{
		return Mappings.TrueFalseString(theBuilding);
	}
	
	public byte GetRepairing()
	{
		return theRepairing;
	}
	
	public String GetRepairingString()
	{
		return Mappings.TrueFalseString(theRepairing);
	}
	
	public boolean IsBuilding()
	{
		// Only the value 1 counts; a summed flag such as 2 returns false.
		if(theBuilding == 1)
			return true;
		return false;
	}
	

	public boolean IsRepairing()
	{
		// True only when the repairing flag is 0 and at least one item is damaged; with 0 damaged
		// it returns false whatever the flag.
		if(theRepairing == 0 && theDamaged > 0)
			return true;
		return false;
	}
	
	public byte GetFail()
	{
		return theFail;
	}
	
	public int GetB()
	{
		return theB;
	}
	
	public int GetBx()
	{
		return theBx;
	}
	
	public int GetR()
	{
		return theR;
	}
	
	public int GetRx()
	{
		return theRx;
	}
	
	@Override
	public String toString()
	{
	
        // Shows only base ID, index and device ID, e.g. "Base: 3 Index: 1 ID: 2015"; counts and
        // flags are left out.
        StringBuilder sb = new StringBuilder("Base: ");
        sb.append(theBaseID).append(" ");
        sb.append("Index: ").append(theIndex).append(" ");
        sb.append("ID: ").append(theDeviceID);
        return sb.toString();
	}
}
