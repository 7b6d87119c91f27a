package welletor;

/**
 * One supply snapshot for a base, a region or a task force on a given turn. Only a base built from
 * a Base can report spoilage; task forces set isBase false.
 */
public class ResourceLocation {
	
	String theName;			// Name of base/TF
	String theDestination;	// Indicates destination of TFs
	String theBaseDest;		// Indicates name of base TF is moving to
	String theBaseRegion;	// Indicates region of base TF is moving to
	boolean isBase;			// Indicates if current location is base or TF
	long theSupply;			// Supply at base
	long theFuel;			// Fuel at base
	long theOil;			// Oil at base
	long theResources;		// Resources at base
	long theTFSupply;		// Supply on TF
	long theTFFuel;			// Fuel on TF
	long theTFOil;			// Oil on TF
	long theTFResources;	// Resources on TF
	long theTFBunkerFuel;	// Bunker fuel on TF
	long theTFBunkerFuelCapacity;	// Bunker fuel capacity of TF
	long theLCUSupply;		// LCU supply
	int theAFPlusPortSize;	// Used primarily for spoilage
	int theRegionID;
	int theBaseID;
	int theTurn;
	
	// 2-d spoilage array: fuel then supply, indexed by AF plus port size
	// This expresses how much Fuel and Supply can be stored without spoiling.
	static final int [][] spoilage = {
		{1000, 3000, 9000, 19000, 33000, 51000, 73000, 99000, 129000, 163000},
		{5000, 8000, 17000, 32000, 53000, 80000, 113000, 152000, 197000, 248000}
	};
	
	public ResourceLocation() {
	}
	
	/**
	 * Name and region are left null and 0 and are set by the caller.
	 */
	public ResourceLocation(int turn) {
		isBase = true;
		theSupply = 0L;
		theFuel = 0L;
		theOil = 0;
		theResources = 0L;
		theTFSupply = 0;
		theTFFuel = 0L;
		theTFOil = 0L;
		theTFBunkerFuel = 0L;
		theLCUSupply = 0L;
		theTFResources = 0;
		theTurn = turn;
	}
	
	public ResourceLocation(MapRegion mr, int turn) {
		isBase = true;
		theName = mr.GetName();
		theRegionID = mr.GetID();
		theSupply = 0L;
		theFuel = 0L;
		theOil = 0;
		theResources = 0L;
		theTFSupply = 0;
		theTFFuel = 0L;
		theTFOil = 0L;
		theTFBunkerFuel = 0L;
		theLCUSupply = 0L;
		theTFResources = 0;
		theTurn = turn;
	}
	
	/**
	 * theTurn is not set here and stays 0.
	 */
	public ResourceLocation(Base b) {
		isBase = true;
		theName = b.GetName();
		theRegionID = b.GetRegion();
		theBaseID = b.GetID();
		theDestination = "";
		theSupply = b.GetSupply();
		theFuel = b.GetFuel();
		theOil = b.GetOil();
		theResources = b.GetResources();
		theTFSupply = 0;
		theTFFuel = 0L;
		theTFOil = 0L;
		theTFBunkerFuel = 0L;
		theLCUSupply = 0L;
		theTFResources = 0;
		theAFPlusPortSize = b.GetPort() + b.GetAirfield();
	}
	
	public ResourceLocation(TaskForce tf, InMemoryDB theInMemDB) {
		Base b;
		int br;		// Region ID
		MapRegion mr;
		int[] res = new int[4];	// Holds resources from ship

		isBase = false;
		theName = "TF " + tf.GetID() + " at " + tf.GetCurrentLocationString();
		theRegionID = 0;
		b = theInMemDB.GetBase(tf.GetXPosition(), tf.GetYPosition());
		if (b != null)
			theName += " (" + b.GetName() + ")";
		theDestination = tf.GetDestinationLocationString();
		// theBaseDest and theBaseRegion stay null unless a base sits at the destination.
		b = theInMemDB.GetBase(tf.GetXDestination(), tf.GetYDestination());
		if (b != null) {
			theDestination += " (" + b.GetName() + ")";
			theBaseDest = b.GetName();
			br = b.GetRegion();
			mr = theInMemDB.GetRegion(br);
			if (mr != null)
				theBaseRegion = mr.GetName();
			else
				theBaseRegion = "Unknown region " + br;
		}
		// Array order is supply, fuel, oil, resources. A task force's cargo goes into the base
		// fields, and the TF fields stay zero.
		res = tf.GetAllLoadedResources();
		theSupply = res[0];
		theFuel = res[1];
		theOil = res[2];
		theResources = res[3];
		theAFPlusPortSize = 0;	// needed for spoilage
		theTFSupply = 0L;
		theTFFuel = 0L;
		theTFOil = 0L;
		theTFBunkerFuel = 0L;
		theLCUSupply = 0L;
		theTFResources = 0;
	}
		
	// AddScaledResources normally used to add base resources to a region
	public void AddScaledResources(Base b) {
		// Each base value is divided by 10 before it is added. The Scale methods multiply the sum
		// back by 10.
		theSupply += Math.floor(b.GetSupply() / 10);
		theFuel += Math.floor(b.GetFuel() / 10);
		theOil += Math.floor(b.GetOil() / 10);
		theResources += Math.floor(b.GetResources() / 10);
	}
	
	// AddScaleResources used to add ship resources to a region
	public void AddScaledResources(Ship s, InMemoryDB theInMemDB) {
		// Ship values are not divided; they go into the TF fields, not into the base fields used
		// by the Scale methods.
		theTFSupply += Math.floor(s.GetLoadedSupply());
		theTFFuel += Math.floor(s.GetLoadedFuel());
		theTFOil += Math.floor(s.GetLoadedOil());
		theTFBunkerFuel += Math.floor(s.GetBunkerFuel());
		theTFBunkerFuelCapacity += Math.floor(s.GetBunkerFuelCapacity(theInMemDB));
		theTFResources += Math.floor(s.GetLoadedResources());
	}

	// AddScaleResources used to add LCU resources to a region
	public void AddScaledResources(LCU l) {
		int val = Integer.valueOf(l.GetSupply());
		// History supply is the supply times ten with a change marker in the last digit, so
		// 35002 adds 3500.
		val /= 10;
		theLCUSupply += Math.floor(val);
	}

	// Scale and normalize supply.  After scaling, add one if below the
	// previous value, or two if above it.
	public void ScaleSupply(ResourceLocation previous) {
		// Undoes the division by 10 in AddScaledResources(Base), so it must run once, after all
		// bases are added. Example: 123 becomes 1230. With previous at 1250 it becomes 1231; with
		// previous at 1100 it becomes 1232; if equal it is unchanged.
		theSupply *= 10;  // Scale by 10
		// With no earlier turn there is nothing to compare, so the value is only multiplied.
		if (previous == null)
			return; 
		if (theSupply < previous.theSupply)
			theSupply += 1;	// Add one to catch up
		else if (theSupply > previous.theSupply)
			theSupply += 2;	// Add two to catch up faster
	}

	// Scale and normalize fuel.
	public void ScaleFuel(ResourceLocation previous) {
		theFuel *= 10; // Scale by 10
		if (previous == null)
			return;
		if (theFuel < previous.theFuel)
			theFuel += 1;
		else if (theFuel > previous.theFuel)
			theFuel += 2;
	}

	// Scale and normalize resources.
	public void ScaleResources(ResourceLocation previous) {
		theResources *= 10; // Scale by 10
		if (previous == null)
			return;
		if (theResources < previous.theResources)
			theResources += 1;
		else if (theResources > previous.theResources)
			theResources += 2;
	}

	// Scale and normalize oil.
	public void ScaleOil(ResourceLocation previous) {
		theOil *= 10; // Scale by 10
		if (previous == null)
			return;
		if (theOil < previous.theOil)
			theOil += 1;
		else if (theOil > previous.theOil)
			theOil += 2;
	}

	public String GetName() {
		return theName;
	}

	public int GetBaseID() {
		return theBaseID;
	}
	
	public int GetRegionID() {
		return theRegionID;
	}
	
	public int GetTurn() {
		return theTurn;
	}
	
	public String GetDestination() {
		return theDestination;
	}
	
	public String GetBaseDestination() {
		return theBaseDest;
	}
	
	public String GetBaseRegion() {
		return theBaseRegion;
	}
	
	public long GetSupply() {
		return theSupply;
	}
	
	public long GetLCUSupply() {
		return theLCUSupply;
	}
	
	public long GetFuel() {
		return theFuel;
	}
	
	public long GetBunkerFuel() {
		return theTFBunkerFuel;
	}
	
	public long GetBunkerFuelCapacity() {
		return theTFBunkerFuelCapacity;
	}
	
	public long GetOil() {
		return theOil;
	}
	
	public long GetResources() {
		return theResources;
	}
	
	public long GetTFSupply() {
		return theTFSupply;
	}
	
	public long GetTFFuel() {
		return theTFFuel;
	}
	
	public long GetTFOil() {
		return theTFOil;
	}
	
	public long GetTFResources() {
		return theTFResources;
	}

	public String GetSpoilageString() {
		String spoil = "";
		boolean spoiled = false;
		// Only AF plus port sizes 0 to 9 are checked; 10 and above give an empty string. A negative
		// size would throw. Example: size 3, fuel 25000, supply 20000 gives "Fuel: 6000
		// (AF+Port=3)".
		if (isBase && theAFPlusPortSize < spoilage[0].length) {
			if (theFuel > spoilage[0][theAFPlusPortSize]) {
				spoil += "Fuel: " + (theFuel - spoilage[0][theAFPlusPortSize]) + " ";
				spoiled = true;
			}
			if (theSupply > spoilage[1][theAFPlusPortSize]) {
				spoil += "Supply: " + (theSupply - spoilage[1][theAFPlusPortSize]) + " ";
				spoiled = true;
			}
			if (spoiled)
				spoil += "(AF+Port=" + theAFPlusPortSize + ")";	
		}
		return spoil;
	}

	public String GetSmallSpoilageString() {
		String spoil = "";
		boolean spoiled = false;
		// Same limits and amounts as GetSpoilageString, with shorter labels.
		if (isBase && theAFPlusPortSize < spoilage[0].length) {
			if (theFuel > spoilage[0][theAFPlusPortSize]) {
				spoil += "F: " + (theFuel - spoilage[0][theAFPlusPortSize]) + " ";
				spoiled = true;
			}
			if (theSupply > spoilage[1][theAFPlusPortSize]) {
				spoil += "S: " + (theSupply - spoilage[1][theAFPlusPortSize]) + " ";
				spoiled = true;
			}
			if (spoiled)
				spoil += "(AF+P=" + theAFPlusPortSize + ")";	
		}
		return spoil;
	}
	
}
