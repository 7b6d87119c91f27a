package welletor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.StringCharacterIterator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds every list loaded for the current game and keeps them linked after loading. The StartNew*,
 * Add*ToList and Compare* methods together move a freshly read turn into the database by comparing
 * it with the previous load.
 */
public class InMemoryDB 
{
	Vector<Device> deviceList = null;
	Vector<ShipClass> shipclassList = null;
	Vector<Base> baseList = null;
	/**
	 * The old* lists hold the previous load's entries, set by the StartNew*List methods and read
	 * by the matching Compare* methods.
	 */
	Vector<Base> oldBaseList = null;
	Vector<Aircraft> aircraftList = null;
	Vector<Aircraft> oldAircraftList = null;
	Vector<MapRegion> regionList = null;
	Vector<TurnInfo> turnList = null;
	Vector<Ship> shipList = null;
	Vector<Ship> oldShipList = null;
	Vector<AirPoolLoss> acPoolList = null;
	Vector<AirPoolLoss> oldacPoolList = null;
	/**
	 * The new* lists are temporary results from the Refresh* methods, copied into the main lists.
	 */
	Vector<AirPoolLoss> newacPoolList = null;
	Vector<PilotPool> pilotPoolList = null;
	Vector<PilotPool> oldPilotPoolList = null;
	Vector<PilotTrainingPool> pilotTrainingPoolList = null;
	Vector<PilotTrainingPool> oldPilotTrainingPoolList = null;
	Vector<Leader> leaderList = null;
	Vector<Leader> oldLeaderList = null;
	Vector<Pilots> pilotList = null;
	Vector<Pilots> oldPilotList = null;
	Vector<Pilots> newPilotList = null;
	Vector<Engines> engineList = null;
	Vector<Engines> newengineList = null;
	Vector<AirGroup> airgroupList = null;
	Vector<AirGroup> oldAirgroupList = null;
	Vector<TaskForce> tfList = null;
	Vector<TaskForce> oldTFList = null;
	Vector<Alert> alertList = null;
	Vector<Production> productionList = null;
	Vector<Production> newproductionList = null;
	Vector<ResourceLocation> resourceList = null;
	Vector<LCU> lcuList = null;
	Vector<LCU> oldLCUlist = null;
	
	/**
	 * The images are only read when LoadImages is called.
	 */
	private Images imageDB = new Images();
	private Database theDatabase = null;
	
	Vector<BaseObject> baseobjectList = null;
	Vector<BaseObject> newbaseobjectList = null;
	Vector<ProdRegionSummary> prodRList = null;
	Vector<ProdRegionSummary> newprodRList = null;
	Vector<ProductionGlobal> ProductionGlobalList = null;
	Vector<ProductionGlobal> newProductionGlobalList = null;
	Vector<ProductionGlobal> ProductionGlobalTList = null;
	Vector<ProductionGlobal> newProductionGlobalTList = null;
	Vector<ShipProduction> ShipProductionList = null;
	Vector<ShipProduction> newShipProductionList = null;
	Vector<VictoryPoints> vpList = null;
	Vector<AircraftLosses> dayAirLossList = null;
	Vector<SunkShip> sunkShipList = null;
	Vector<SunkShip> oldSunkShipList = null;
	Vector<SunkShip> saveSunkShipList = null;
	Vector<TOE> toeList = null;
	Vector<TOE> oldTOElist = null;
	Vector<Minefield> mfList = null;
	Vector<Minefield> oldMFlist = null;
	
	Vector<AirPoolEng> AirPoolEngList;

	
	Vector<EnemyHQ> enemyHQlist = null;
	Vector<IntelReport> intelReportList = null;
	Vector<OpsReport> opsReportList = null;
	
	private Properties theProperties;
	private ScenarioInfo scenInfo;

	/**
	 * Base IDs used as the default arrival points in GetArrivalBaseString.
	 */
	private static int REINFORCE_LOC_JAPAN = 342;
	private static int REINFORCE_LOC_AUSTRALIA = 955;
	private static int REINFORCE_LOC_INDIA = 815;
	private static int REINFORCE_LOC_NZ = 1033;
	private static int REINFORCE_LOC_CHINA = 413;
	private static int REINFORCE_LOC_SOVIET = 875;
	private static int REINFORCE_LOC_USA = 519;

	public InMemoryDB(Properties prop)
	{
		theProperties = prop;
		// This is a placeholder until LoadStartupTables replaces it with the stored scenario data.
		scenInfo = new ScenarioInfo();
	}
	
	public void LoadStartupTables(Database theDB)
	{
		theDatabase = theDB;
		
		TurnInfo ti = new TurnInfo();
		// The turn list is loaded first, because LastTurnLoaded is needed by the device and
		// aircraft-loss loads below.
		turnList = ti.GetTurnList(theDB);
		int checkpoint = ti.GetCheckpointTurn(theDB);
		
		Device d = new Device();
		deviceList = d.GetDevices(theDB, LastTurnLoaded());
		
		ScenarioInfo si = new ScenarioInfo();
		scenInfo = si.LoadScenarioInfo(theDB);
		
		String scenName = ti.GetScenario(theDB);
		scenInfo.SetScenarioName(scenName);
		
		ShipClass sc = new ShipClass();
		shipclassList = sc.GetShipClasses(theDB);
		// Ship classes are sorted by ID here, before any later GetShipClass lookups.
		PostProcessShipClasses();
		
		Base b = new Base();
		baseList = b.GetBases(theDB);
		
		Aircraft ac = new Aircraft();
		aircraftList = ac.GetAircraft(theDB);
		// This needs deviceList, which must be loaded first, to value aircraft cannons.
		PostProcessAircraft();
		
		MapRegion mr = new MapRegion();
		regionList = mr.GetRegions(theDB);
		
		AircraftLosses acl = new AircraftLosses();
		dayAirLossList = acl.GetAircraftLosses(theDB, LastTurnLoaded());
		
		Ship s = new Ship();
		shipList = s.GetShips(theDB, checkpoint);

		Leader ldr = new Leader();
		leaderList = ldr.GetLeaders(theDB);

		BaseObject bo = new BaseObject();
		baseobjectList = bo.GetBaseObject(theDB,this);
		
		AirGroup ag = new AirGroup();
		airgroupList = ag.GetAirGroups(theDB);
				
		AirPoolLoss apl = new AirPoolLoss();
		acPoolList = apl.GetAirPoolLoss(theDB, this);
		
		PilotPool pp = new PilotPool();
		pilotPoolList = pp.GetPilotPool(theDB);
		
		PilotTrainingPool ptp = new PilotTrainingPool();
		pilotTrainingPoolList = ptp.GetPilotTrainingPool(theDB);

		Engines eng = new Engines();		
		engineList = eng.GetEngines(theDB, this);
					
		Pilots plt = new Pilots();
		pilotList = plt.GetPilots(theDB);

		Production prd = new Production();
		productionList = prd.GetProduction(theDB,this);
		
		TaskForce tf = new TaskForce();
		tfList = tf.GetTaskForces(theDB);		
		// This needs both shipList and tfList, which must be loaded first.
		PostProcessTF();
		
		LCU lcu = new LCU();
		lcuList = lcu.GetLCUs(theDB,this);

		TOE toe = new TOE();
		toeList = toe.GetTOEs(theDB);
		
		Alert al = new Alert();
		alertList = al.GetAlerts(theDB);
		
		// These passes cross-link lists, so they run only after every list above has been loaded.
		PostProcessResources();
		PostProcessLeaders();
		PostProcessAirGroups();
		PostProcessAirGroupPilots();
		PostProcessBases();
		PostProcessShips();
		PostProcessShipClassesPerTurn();
		PostProcessDevices();
		PostProcessLCUs();
		
		ProdRegionSummary prs = new ProdRegionSummary();
		prodRList = prs.GetProdRegionSummary(theDB,this);
		
		ProductionGlobal pg = new ProductionGlobal();
		ProductionGlobalList = pg.GetProductionGlobal(theDB,this);
		
		ProductionGlobal pgT = new ProductionGlobal();
		ProductionGlobalTList = pgT.GetProductionGlobalT(theDB,this);
			
		ShipProduction sp = new ShipProduction();
		ShipProductionList = sp.GetShipProduction(theDB,this);
		
		VictoryPoints vp = new VictoryPoints();
		vpList = vp.GetVictoryPoints(theDB);
		
		SunkShip ss = new SunkShip();
		sunkShipList = ss.GetSunkShips(theDB);
		saveSunkShipList = ss.GetSavedSunkShips(theDB);
		
		Minefield mf = new Minefield();
		// Minefields are read for the turn before the last loaded one.
		mfList = mf.GetMinefields(theDB, PenultimateTurnLoaded());
		// This needs ships, bases and minefields, which must be loaded first.
		SetMinefieldACMCounts();
		
		EnemyHQ e = new EnemyHQ();
		enemyHQlist = e.GetEnemyHQs(theDB);
		
		IntelReport ir = new IntelReport();
		intelReportList = ir.GetIntelReports(theDB);
		// Ascending by turn. Collections.sort is stable, so reports of one turn keep their load
		// order.
		Collections.sort(intelReportList, new Comparator() {
			   @Override
			   public int compare(Object arg0, Object arg1) {
			     int i0 = ((IntelReport)arg0).GetTurn();
			     int i1 = ((IntelReport)arg1).GetTurn();
			     return i0-i1;
			   }});
		
		OpsReport or = new OpsReport();
		opsReportList = or.GetOpsReports(theDB);
	}
	
	// The PostProcess methods perform operations on data after it has been loaded from the database.
	public void PostProcessPWHEX(PwhexReader pw, Database theDB)
	{
		// Writes each base's island size to the database as well as to the object.
		Iterator<Base> baseIt = baseList.iterator();
		while(baseIt.hasNext() ) {
	    	Base b = baseIt.next();
	    	int islandSize = pw.GetIslandSize(b.GetXLocation(),b.GetYLocation());
	    	b.SetIslandSize(islandSize,theDB);
		}
	}
	
	// Accessor for the list of device types
	public Vector<Device> GetDeviceList() { return deviceList; }
	public Vector<AirPoolEng> GetAirPoolEngList(Database theDB)
	{
		AirPoolEng ape = new AirPoolEng();
		// Reloads from the database on every call and replaces the stored list.
		AirPoolEngList = ape.GetAirPoolEng(theDB,this);
		return AirPoolEngList;
	}
	
	// Accessor for the list of ship classes
	public Vector<ShipClass> GetShipClassList() { return shipclassList; }

	// Accessor for the list of bases
	public Vector<Base> GetBaseList() { return baseList; }

	// Accessor for the list of Base Objects
	public Vector<BaseObject> GetBaseObjectList() { return baseobjectList; }


	// Accessor for the list of aircraft
	public Vector<Aircraft> GetAircraftList() { return aircraftList; }

	// Accessor for the list of ACpoolloss
	public Vector<AirPoolLoss> GetacPoolList() { return acPoolList; }

	// Accessor for the list of airengines
	public Vector<Engines> Getenginelist() { return engineList; }
	
	// Accessor for the list of Leaders
	public Vector<Leader> Getleaderlist() { return leaderList; }
	
	// Accessor for the list of AirGroups
	public Vector<AirGroup> GetAirGroupList() { return airgroupList; }
	
		
	// Accessor for the list of Production
	public Vector<Production> GetproductionList() {return productionList; }
	
	
	// Accessor for the list of map regions
	public Vector<MapRegion> GetMapRegionList() { return regionList; }
	
	// Accessor for the list of production regions
		public Vector<ProdRegionSummary> GetProdRegionSummary() {return prodRList; }
	
		
	// Accessor for the list of resource locations
	public Vector<ResourceLocation> GetResourceLocationList() {return resourceList; }
	
	
	public Vector<ProductionGlobal> GetProductionGlobal() {return ProductionGlobalList; }
	
	public Vector<ProductionGlobal> GetProductionGlobalT() {return ProductionGlobalTList; }
	
	public Vector<ShipProduction> GetShipProduction() {return ShipProductionList; }
	
	// Function to return the name of the reinforcement area
	public String GetArrivalBaseString(int arrivalBaseID, int nationID, int HQID)
	{
		int side = GetCurrentGameSide();
		
		// Arrival ID 0 means a default reinforcement area. The area is chosen by side, then
		// nation, then HQ. A missing base falls back to a bracketed area label.
		if (arrivalBaseID == 0)
		{
			// On the Japanese side every default arrival resolves to the Japanese location,
			// whatever the nation.
			if (side == Mappings.SIDE_JAPAN)
			{
				Base b = GetBase(REINFORCE_LOC_JAPAN);
				if (b != null)
					return b.GetName();
				return "<Japan>";
			}
			
			if (nationID == Mappings.NATIONALITY_AUSTRALIAN)
			{
				Base b = GetBase(REINFORCE_LOC_AUSTRALIA);
				if (b != null)
					return b.GetName();
				return "<Australia>";
			}

			if (nationID == Mappings.NATIONALITY_BRITISH || nationID == Mappings.NATIONALITY_INDIAN || nationID == Mappings.NATIONALITY_CW)
			{
				Base b = GetBase(REINFORCE_LOC_INDIA);
				if (b != null)
					return b.GetName();
				return "<India>";
			}
	
			if (nationID == Mappings.NATIONALITY_NZ)
			{
				Base b = GetBase(REINFORCE_LOC_NZ);
				if (b != null)
					return b.GetName();
				return "<New Zealand>";
			}

			// US units assigned to HQ 106 arrive in China
			if (nationID == Mappings.NATIONALITY_CHINESE ||
				(nationID == Mappings.NATIONALITY_USARMY && HQID == 106) ||
				(nationID == Mappings.NATIONALITY_USNAVY && HQID == 106) ||
				(nationID == Mappings.NATIONALITY_USMARINES && HQID == 106))
			{
				Base b = GetBase(REINFORCE_LOC_CHINA);
				if (b != null)
					return b.GetName();
				return "<China>";
			}

			// US units assigned to HQ 105 arrive in India
			if ((nationID == Mappings.NATIONALITY_USARMY && HQID == 105) ||
				(nationID == Mappings.NATIONALITY_USNAVY && HQID == 105) ||
				(nationID == Mappings.NATIONALITY_USMARINES && HQID == 105))
			{
				Base b = GetBase(REINFORCE_LOC_INDIA);
				if (b != null)
					return b.GetName();
				return "<India>";
			}

			// This test must stay after the HQ 105 and 106 tests, or US units of those HQs would
			// never reach them.
			if (nationID == Mappings.NATIONALITY_USARMY || nationID == Mappings.NATIONALITY_USNAVY || nationID == Mappings.NATIONALITY_USMARINES)
			{
				Base b = GetBase(REINFORCE_LOC_USA);
				if (b != null)
					return b.GetName();
				return "<USA>";
			}

			if (nationID == Mappings.NATIONALITY_SOVIET)
			{
				Base b = GetBase(REINFORCE_LOC_SOVIET);
				if (b != null)
					return b.GetName();
				return "<Soviet>";
			}						
			
			// Dutch arrivals use a fixed label with no base lookup.
			if (nationID == Mappings.NATIONALITY_DUTCH)
				return ("Tjilitjap / Soerbaja");
			
			return "Allies";
		}
		
		Base b = GetBase(arrivalBaseID);
		
		if (b != null)
		{
			// A Japanese player sees bases not owned by Japan shown with the Tokyo prefix.
			if (side == Mappings.SIDE_JAPAN && b.GetOwner() != Mappings.SIDE_JAPAN)
				return "Toyko (" + b.GetName() + ")";
			return b.GetName();
		}
		
		return "Unknown base " + arrivalBaseID;		
	}
	
	// Function to set the scenario political points
	public void SetScenarioPoliticalPoints(int polpts)
	{
		scenInfo.SetPoliticalPoints(polpts);
	}
	
	// Function to set the scenario economic multipliers
	public void SetScenarioEconomicMultipliers(int resOut, int oilOut, int hiFuelIn, int hiResIn, int hiSupOut,
											   int hiOut, int liResIn, int liOut, int refOilIn, int refSupOut,
											   int refFuelOut, int manOut)
	{
		scenInfo.SetEconMultipliers(resOut, oilOut, hiFuelIn, hiResIn, hiSupOut, hiOut, liResIn, liOut,
				refOilIn, refSupOut, refFuelOut, manOut);
	}
	
	// Accessor for the scenario information
	public ScenarioInfo GetScenarioInfo()
	{
		return scenInfo;
	}
	
	// Get the political point usage of the scenario
	public int GetScenarioPDU()
	{
		return scenInfo.GetPDU();
	}
		
	public void PostProcessResources()
	{
		// The list is reused rather than replaced. It is rebuilt from own-side bases plus any task
		// force carrying resources, whatever its side.
		if (resourceList == null)
			resourceList = new Vector<ResourceLocation>();
		else
			resourceList.removeAllElements();
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() ) 
		{
			Base b = baseIt.next();
			if (b.GetOwner() == theProperties.GetGameSide())
			{
				ResourceLocation rl = new ResourceLocation(b);
				resourceList.addElement(rl);
			}
		}
		
		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext() ) 
		{
			TaskForce tf = tfIt.next();
			if (tf.HasResourcesLoaded())
			{
				ResourceLocation rl = new ResourceLocation(tf, this);
				resourceList.addElement(rl);
			}
		}
		
	}
	
	public Vector<ResourceLocation> GetOverallResourceHistory()
	{
		// Intialise the resource list from the turn data.
		Vector<ResourceLocation> Allhistory = new Vector<ResourceLocation>();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		while (turnIt.hasNext() ) 
		{
			TurnInfo aTurn = turnIt.next();
			int turn = aTurn.GetTurn();
			ResourceLocation rloc = new ResourceLocation(turn);
			Allhistory.addElement(rloc);
		}
		
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() ) 
		{
			Base b = baseIt.next();
			if (b.GetOwner() == GetCurrentGameSide())
			{
				Vector<Base> bHistory = b.GetResourceHistory(this, theDatabase);
				Iterator<Base> baseHistoryIt = bHistory.iterator();
				Iterator<ResourceLocation> histIt = Allhistory.iterator();
				// next() is called without hasNext, so every own base must have at least one
				// history entry.
				Base turnBase = baseHistoryIt.next();
				int firstTurn = turnBase.GetTurn();
				ResourceLocation turnRL = histIt.next();
				// Skips to the base's first recorded turn. After that, base history and turn
				// entries are paired one for one, so both must be consecutive and in the same
				// order.
				while (turnRL != null && turnRL.GetTurn() != firstTurn)
				{
					if (histIt.hasNext() )
						turnRL = histIt.next();
					else
						turnRL = null;
				}
				while (turnRL != null && turnBase != null)
				{
					turnRL.AddScaledResources(turnBase);
					if (histIt.hasNext() )
						turnRL = histIt.next();
					else
						turnRL = null;
					if (baseHistoryIt.hasNext() )
						turnBase = baseHistoryIt.next();
					else
						turnBase = null;
				}
			}
		}
		
		//now for ships
		Iterator<Ship> shipIt = shipList.iterator();
		while (shipIt.hasNext() ) 
		{
			Ship s = shipIt.next();
			// Only ships with delay 0 count. Their history is paired from the first loaded turn
			// without any turn alignment.
			if (s.GetDelay() == 0)
			{
				Vector<Ship> sHistory = s.GetHistory(theDatabase,this);
				Iterator<Ship> shipHistoryIt = sHistory.iterator();
				Iterator<ResourceLocation> histIt = Allhistory.iterator();
				while (shipHistoryIt.hasNext()  && histIt.hasNext() )
				{
					Ship turnShip = shipHistoryIt.next();
					ResourceLocation turnRL = histIt.next();
					turnRL.AddScaledResources(turnShip, this);
				}
			}
		}

		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext() ) 
		{
			LCU l = lcuIt.next();
			if (l.IsActive())
			{
				Vector<LCU> lHistory = l.GetHistory(this, theDatabase);
				Iterator<LCU> lcuHistoryIt = lHistory.iterator();
				Iterator<ResourceLocation> histIt = Allhistory.iterator();
				// As with bases, an active LCU must have a non-empty history.
				LCU turnLCU = lcuHistoryIt.next();
				int firstTurn = turnLCU.GetTurn();
				ResourceLocation turnRL = histIt.next();
				while (turnRL != null && turnRL.GetTurn() != firstTurn)
				{
					if (histIt.hasNext() )
						turnRL = histIt.next();
					else
						turnRL = null;
				}
				while (turnRL != null && turnLCU != null)
				{
					turnRL.AddScaledResources(turnLCU);
					if (histIt.hasNext() )
						turnRL = histIt.next();
					else
						turnRL = null;
					if (lcuHistoryIt.hasNext() )
						turnLCU = lcuHistoryIt.next();
					else
						turnLCU = null;
				}
			}
		}
		
		return Allhistory;
	}

	public Vector<Integer> GetOverallObjectTurnHistory(int actualturn, int DeviceId)
	{
		int buildPrevious = 0;
		int buildNext = 0;
		int previousTurn = 0;
		int turn = 0;
		Vector<Integer> turnOOHistory = new Vector<Integer>();
		// Finds the loaded turn actualturn-1 and the loaded turn after it. If actualturn-1 is the
		// last loaded turn, elementAt(t+1) throws.
		for (int t = 0; t < turnList.size(); t++) 
		{
			if (turnList.elementAt(t).GetTurn() == actualturn-1)
			{
				previousTurn = turnList.elementAt(t).GetTurn();
				turn = turnList.elementAt(t+1).GetTurn();
			}
		}
		
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() ) 
		{
			Base b = baseIt.next();
			if (b.GetOwner() == GetCurrentGameSide())
			{
				Vector<Base> bHistory = b.GetObjectHistory(this, theDatabase); 
				Iterator<Base> baseHistoryIt = bHistory.iterator();
				
				buildPrevious = 0;
				buildNext = 0;
				while(baseHistoryIt.hasNext())
				{
					Base turnBase = baseHistoryIt.next();  //the whole turn
					if (turnBase.GetTurn() == previousTurn)
					{
						int Size = turnBase.GetBaseObjects().size();
						for (int i = 0; i < Size; i++) 
						{
							if (turnBase.GetBaseObjects().elementAt(i).GetID() == DeviceId && turnBase.GetBaseObjects().elementAt(i).GetNumber() > 0 && turnBase.GetBaseObjects().elementAt(i).GetBuilding() == 0) 
							{
								buildPrevious = turnBase.GetBaseObjectByType(DeviceId).GetNumber();
							}
						}		
					}	
					// buildNext tracks finished units of the device in every history turn. At the
					// turn after previousTurn it is compared with the earlier count.
					int Size = turnBase.GetBaseObjects().size();
					for (int i = 0; i < Size; i++) 
					{
						if (turnBase.GetBaseObjects().elementAt(i).GetID() == DeviceId && turnBase.GetBaseObjects().elementAt(i).GetNumber() > 0 && turnBase.GetBaseObjects().elementAt(i).GetBuilding() == 0) 
						{
							buildNext = turnBase.GetBaseObjectByType(DeviceId).GetNumber();
						}
					}
				
					if (turnBase.GetTurn() == turn)
					{
						// The base ID is reported when the count of finished devices changed
						// between the two turns.
						if (buildNext != buildPrevious) {
							turnOOHistory.add(turnBase.GetID());
                            
						}
						
					}
				} 
			}
		}

	return turnOOHistory;	
	}
	
	public Vector<BaseObject> GetOverallObjectHistory(int DeviceId)
	{
		Vector<BaseObject> history = new Vector<BaseObject>();
		// For each loaded turn, the device is summed over all own bases: bu counts built, bx under
		// construction, r damaged and waiting, rx under repair. Each turn reloads every base
		// history.
		for (int t = 0; t < turnList.size(); t++) 
		{
			int bu = 0;
			int r = 0;
			int bx = 0;
			int rx = 0;
			int turn = turnList.elementAt(t).GetTurn();
			Iterator<Base> baseIt = baseList.iterator();
			while (baseIt.hasNext() ) 
			{
				Base b = baseIt.next();
				if (b.GetOwner() == GetCurrentGameSide())
				{
					Vector<Base> bHistory = b.GetSpecificObjectHistory(this, theDatabase, DeviceId); 
					Iterator<Base> baseHistoryIt = bHistory.iterator();
					
					while(baseHistoryIt.hasNext())
					{
						Base turnBase = baseHistoryIt.next();  //the whole turn
						int Size = turnBase.GetBaseObjects().size();
						for (int i = 0; i < Size; i++) 
						{
							BaseObject bo = turnBase.GetBaseObjects().elementAt(i);
							if (bo.GetID() == DeviceId && turnBase.GetTurn() == turn && bo.GetID() == DeviceId)
							{
								int index = bo.GetIndex();

								if (bo.GetNumber() > 0 && bo.GetBuilding() == 0) 
								{
									bu += bo.GetNumber();
								}
								if (bo.GetNumber() > 0 && bo.GetBuilding() == 1) 
								{
									bx += turnBase.GetBaseObjectByType(index,DeviceId).GetNumber();
								}
								if (bo.GetDamaged() > 0 && bo.GetRepairing() == 0) 
								{
									r += turnBase.GetBaseObjectByType(index,DeviceId).GetDamaged();
								}
								if (bo.GetDamaged() > 0 && bo.GetRepairing() == 1) 
								{
									rx += turnBase.GetBaseObjectByType(index,DeviceId).GetDamaged();
								}
							}
						}
					} 
				}
			}
			BaseObject bo = new BaseObject(turn,DeviceId,bu, bx, r, rx);
			history.add(bo);
		}
		return history; 	
	}
	
	
	public Vector<ResourceLocation> GetResourceHistory(int regionID)
	{
		// Returns null for an unknown region instead of an empty list.
		MapRegion mr = GetRegion(regionID);
		if (mr == null)
			return null;

		// Intialise the resource list from the turn data.
		Vector<ResourceLocation> history = new Vector<ResourceLocation>();
		Iterator<TurnInfo> turnIt = turnList.iterator();
		while (turnIt.hasNext() ) 
		{
			TurnInfo aTurn = turnIt.next();
			int turn = aTurn.GetTurn();
			ResourceLocation rloc = new ResourceLocation(mr, turn);
			history.addElement(rloc);
		}
		
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() ) 
		{
			Base b = baseIt.next();
			if (b.GetRegion() == regionID && b.GetOwner() == GetCurrentGameSide())
			{
				Vector<Base> bHistory = b.GetResourceHistory(this, theDatabase);
				Iterator<Base> baseHistoryIt = bHistory.iterator();
				Iterator<ResourceLocation> histIt = history.iterator();
				Base turnBase = baseHistoryIt.next();
				int firstTurn = turnBase.GetTurn();
				ResourceLocation turnRL = histIt.next();
				while (turnRL != null && turnRL.GetTurn() != firstTurn)
				{
					if (histIt.hasNext() )
						turnRL = histIt.next();
					else
						turnRL = null;
				}
				while (turnRL != null && turnBase != null)
				{
					turnRL.AddScaledResources(turnBase);
					if (histIt.hasNext() )
						turnRL = histIt.next();
					else
						turnRL = null;
					if (baseHistoryIt.hasNext() )
						turnBase = baseHistoryIt.next();
					else
						turnBase = null;
				}
			}
		}
		
		// Now loop through each location and turn them into "average" loads.
		ResourceLocation rloc = null;
		Iterator<ResourceLocation> rlIt = history.iterator();
		// firstElement throws if no turns are loaded.
		int firstTurn = history.firstElement().GetTurn();
		ResourceLocation prevRL = history.firstElement();
	
		while (rlIt.hasNext() ) 
		{
			rloc = rlIt.next();
			if (rloc.GetTurn() == firstTurn)
			{
				rloc.ScaleSupply(null);
				rloc.ScaleFuel(null);
				rloc.ScaleResources(null);
				rloc.ScaleOil(null);
			}
			else
			{
				// Each later turn is scaled against the entry for the turn before it. The first
				// turn has no predecessor.
				rloc.ScaleSupply(prevRL);
				rloc.ScaleFuel(prevRL);
				rloc.ScaleResources(prevRL);
				rloc.ScaleOil(prevRL);
			}
			prevRL = rloc;
		}
		
		return history;
	}
	
	// Function to return the total quantity of the given device under construction
	public int GetDeviceBuildingOX(int device, boolean all)
	{
		int retVal = 0;
		int fty = 0;
		
		for (int i = 0; i < productionList.size(); i++)
		{
			int d = productionList.elementAt(i).GetID();
			if (device == d)
			{
				// all selects the full build total and otherwise the X build total, summed over
				// every production entry for the device.
				if (all) fty = productionList.elementAt(i).GetSumofB();
				else fty = productionList.elementAt(i).GetSumofXB();
				retVal = retVal + fty;
			}
		}		
		
		return retVal;
	}
  
	// Function to return the total quantity of the given device under repair
	public int GetDeviceRepairingOX(int device, boolean all)
	{
		int retVal = 0;
		int fty = 0;
		
		for (int i = 0; i < productionList.size(); i++)
		{
			int d = productionList.elementAt(i).GetID();
			if (device == d)
			{
				if (all) fty = productionList.elementAt(i).GetSumofR();
				else fty = productionList.elementAt(i).GetSumofXR();
				retVal = retVal + fty;
			}
		}		
		
		return retVal;
	}
  
	// Function to fill in the leaders assigned units.
	public void PostProcessLeaders()
	{
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext())
		{
			LCU l = lcuIt.next();
			int lead = l.GetLeaderID();
			Leader theLeader = GetLeader(lead);
			if (theLeader != null)
				theLeader.AssignUnit(Leader.AssignedUnitTypes.LCU.ordinal(), l.GetIndex());
		}
		
		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext() )
		{
			TaskForce tf = tfIt.next();
			int lead = tf.GetLeaderID();
			Leader theLeader = GetLeader(lead);
			if (theLeader != null)
				theLeader.AssignUnit(Leader.AssignedUnitTypes.TF.ordinal(), tf.GetID());
		}
		
		Iterator<Ship> shipIt = shipList.iterator();
		while (shipIt.hasNext() )
		{
			Ship sh = shipIt.next();
			int lead = sh.GetLeaderID();
			Leader theLeader = GetLeader(lead);
			if (theLeader != null)
				theLeader.AssignUnit(Leader.AssignedUnitTypes.SHIP.ordinal(), sh.GetID());
		}
		
		Iterator<AirGroup> agIt = airgroupList.iterator();
		while (agIt.hasNext() )
		{
			AirGroup ag = agIt.next();
			int lead = ag.GetLeaderID();
			Leader theLeader = GetLeader(lead);
			if (theLeader != null)
				theLeader.AssignUnit(Leader.AssignedUnitTypes.AIRGROUP.ordinal(), ag.GetID());
		}		
	}
	
	// Accessor to a specific device by ID
	public Device GetDevice(int deviceID) 
	{ 
		Device d = null;
		if (deviceList == null)
			return null;
		
		for (int i = 0; i < deviceList.size(); i++)
		{
			if (deviceList.elementAt(i).GetID() == deviceID)
			{
				d = deviceList.elementAt(i);
				break;
			}
		}
		
		return d;
	}
	
	// Accessor to a specific device by type
	public Device GetDevice(String theType) 
	{ 
		// Unlike the ID lookup, this has no null check, so deviceList must be loaded.
		Iterator<Device> devIt = deviceList.iterator();
		while (devIt.hasNext())
		{
			Device d = devIt.next();
			if (theType.equals(d.GetName()))
				return d;
		}
		return null; // return nothing
	}
	
	// Function to set up the draw and need information for each device.
	public void PostProcessDevices()
	{
		// Clear all the counts
		Iterator<Device> devIt = deviceList.iterator();
		while (devIt.hasNext())
		{
			Device d = devIt.next();
			d.ClearNeed();
			d.ClearDraw();
		}
		// Move through each active LCU.
		// amount needed = number in TOE - current number
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext())
		{
			LCU l = lcuIt.next();
			// Only arrived units that aren't fragments are checked against TOE/destroyed amounts.
			if (l.GetDelay() == 0 && !l.IsFragment())
			{
				TOE toe = GetTOE(l.GetTOEIndex());
				// LCUs whose TOE is not loaded are skipped.
				if (toe == null)
					continue;
				Iterator<BaseObject> lcudevIt = l.GetComposition().iterator();
				while (lcudevIt.hasNext() )
				{
					BaseObject lcubo = lcudevIt.next();
					if (lcubo == null)
						continue;
					Device dev = GetDevice(lcubo.GetID());
					if (dev == null)
						continue;
					int num = lcubo.GetNumber();
					int damaged = lcubo.GetDamaged();
					// Get the TOE quantity and compare.
					int destroyed = 0;
					int noOfDevices = 0;
					// Draw is the rise in number plus damaged between the last two history turns.
					// 8 last turn against 5 before adds 3. A fall adds nothing.
					Vector<BaseObject> history = l.GetLCUObjectHistory(this, theDatabase, lcubo.GetID(), lcubo.GetIndex());
					if (history != null && history.size() > 1)
					{
						BaseObject lastTurn = history.lastElement();
						BaseObject prevTurn = history.elementAt(history.size() - 2);
						int lastTurnAmt = lastTurn.GetNumber() + lastTurn.GetDamaged();
						int prevTurnAmt = prevTurn.GetNumber() + prevTurn.GetDamaged();
						
						if (lastTurnAmt > prevTurnAmt)
							dev.AddToDraw(lastTurnAmt - prevTurnAmt);
					}
					Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
					while (toeIt.hasNext() )
					{
						BaseObject toeBO = toeIt.next();
						if (lcubo.GetID() == toeBO.GetID() && lcubo.GetIndex() == toeBO.GetIndex())
						{
							// Need is the TOE amount minus the number plus damaged present. A TOE
							// of 10 with 6 present and 2 damaged gives 2. A device with none
							// present at all adds no need.
							noOfDevices = noOfDevices + toeBO.GetNumber(); // This is the TOE amount.
							// If there was at least one of these devices listed in the TOE
							if (toeBO.GetNumber() > 0 && (damaged+num) > 0)
							{
								destroyed = destroyed + (noOfDevices - (damaged+num));
							}
						}
					}
					if (destroyed > 0)
						dev.AddNeed(destroyed);
				}
			}
		}
	}
	
	// Function to refresh the economy lists
	public void RefreshAllEcon(Database theDB)
	{	
		RefreshBOList(theDB);
		RefreshProduction(theDB);
		RefreshprodRList(theDB);
		
	}
	
	public void RefreshBOList(Database theDB)
	{
		BaseObject bobj = new BaseObject();
		newbaseobjectList = bobj.GetBaseObject(theDB,this);
		// The existing Vector is emptied and refilled, so references already handed out by the
		// accessors see the new contents. The other Refresh* methods do the same.
		baseobjectList.removeAllElements();
		Iterator<BaseObject> BOBJIt = newbaseobjectList.iterator();
		while (BOBJIt.hasNext() ) 
		{
			BaseObject bo = BOBJIt.next();
			baseobjectList.addElement(bo);
		}
	}
	
	public void RefreshprodRList(Database theDB)
	{
		ProdRegionSummary prodR = new ProdRegionSummary();
		newprodRList = prodR.GetProdRegionSummary(theDB,this);
		prodRList.removeAllElements();
		Iterator<ProdRegionSummary> PRSIt = newprodRList.iterator();
		while (PRSIt.hasNext() ) 
		{
			ProdRegionSummary prdR = PRSIt.next();
			prodRList.addElement(prdR);
		}		
	}
	
	public void RefreshProduction(Database theDB)
	{
		Production prod = new Production();
		newproductionList = prod.GetProduction(theDB, this); 
		productionList.removeAllElements();
		Iterator<Production> PIt = newproductionList.iterator();
		while (PIt.hasNext() ) 
		{
			Production prd = PIt.next();
			productionList.addElement(prd);
		}
		
	}
	
	public void RefreshShipProduction(Database theDB)
	{
		ShipProduction spg = new ShipProduction();
		newShipProductionList = spg.GetShipProduction(theDB, this); 
		ShipProductionList.removeAllElements();
		Iterator<ShipProduction> SPIt = newShipProductionList.iterator();
		while (SPIt.hasNext() ) 
		{
			ShipProduction sp = SPIt.next();
			ShipProductionList.addElement(sp);
		}
		
	}
	
	public void RefreshPilots(Database theDB)
	{
		Pilots plt = new Pilots();
		newPilotList = plt.GetPilots(theDB); 
		pilotList.removeAllElements();
		Iterator<Pilots> PLTIt = newPilotList.iterator();
		while (PLTIt.hasNext() ) 
		{
			Pilots p = PLTIt.next();
			pilotList.addElement(p);
		}
		
	}

	
	
	public void RefreshGlobal(Database theDB)
	{
		ProductionGlobal pg = new ProductionGlobal();
		newProductionGlobalList = pg.GetProductionGlobal(theDB, this);
		ProductionGlobalList.removeAllElements();
		Iterator<ProductionGlobal> GIt = newProductionGlobalList.iterator();
		while (GIt.hasNext() ) 
		{
			ProductionGlobal pgn = GIt.next();
			ProductionGlobalList.addElement(pgn);
		}	
	}
	
	public void RefreshGlobalT(Database theDB)
	{
		ProductionGlobal pg = new ProductionGlobal();
		newProductionGlobalTList = pg.GetProductionGlobalT(theDB, this);
		ProductionGlobalTList.removeAllElements();
		Iterator<ProductionGlobal> GIt = newProductionGlobalTList.iterator();
		while (GIt.hasNext() ) 
		{
			ProductionGlobal pgn = GIt.next();
			ProductionGlobalTList.addElement(pgn);
		}	
	}
	
	public void RefreshAirPoolLossList(Database theDB)
	{
		AirPoolLoss apl = new AirPoolLoss();
		newacPoolList = apl.GetAirPoolLoss(theDB, this);
		acPoolList.removeAllElements();
		Iterator<AirPoolLoss> APLIt = newacPoolList.iterator();
		while (APLIt.hasNext() ) 
		{
			AirPoolLoss ap = APLIt.next();
			acPoolList.addElement(ap);
		}
	}
	
	// Accessor to the AC Pool list.
	public Vector<AirPoolLoss> GetAcPoolLoss() { return acPoolList; }
	
	// Get air pool for specific id
	public AirPoolLoss GetAirPoolLoss(int id) 
	{
		Iterator<AirPoolLoss> APLIt = acPoolList.iterator();
		while (APLIt.hasNext() )
		{
			AirPoolLoss apl = APLIt.next();
			if (apl.GetID() == id)
				return apl;
		}
		return null; 
	}
	
	// Function to add an air pool loss to the list for each matching entry in the old list
	public void AddAirPoolLossToList(AirPoolLoss apl)
	{
		// A new entry is kept only if its ID existed in the old list. It is added once per
		// matching old entry, and unmatched IDs are dropped.
		Iterator<AirPoolLoss> oldAPLIt = oldacPoolList.iterator();
		while (oldAPLIt.hasNext() )
		{
			AirPoolLoss oldAPL = oldAPLIt.next();
			if (oldAPL.GetID() == apl.GetID())
				acPoolList.addElement(apl);
		}		
	}

	
	// Function to compare the old and new AirPoolLoss lists
	public Mappings.ErrorCodes CompareAPLLists()
	{
		// Entries are matched by ID, not position, but both lists must have the same count.
		if (acPoolList.size() != oldacPoolList.size())
			return Mappings.ErrorCodes.COMPAREAPL_UNEQUALSIZE;
		
		Iterator<AirPoolLoss> oldAPLIt = oldacPoolList.iterator();
		while (oldAPLIt.hasNext() )
		{
			AirPoolLoss oldAPL = oldAPLIt.next();
			
			Iterator<AirPoolLoss> newAPLIt = acPoolList.iterator();
			while (newAPLIt.hasNext() )
			{
				AirPoolLoss newAPL = newAPLIt.next();
				// Each old entry updates the first new entry with the same ID. The nested scan is
				// proportional to the square of the list size.
				if (oldAPL.GetID()==newAPL.GetID())
				{
					newAPL.UpdateAPLInDB(theDatabase, oldAPL);
					break;
				}					
			}
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Function to start a new AL pool loss list (no need to sort - should be in order)
	public void StartNewAPLList()
	{
		// The old list keeps the previous entries without their totals row. The current list is
		// then emptied for the new load.
		if (oldacPoolList!=null)
			oldacPoolList.removeAllElements();
		else
			oldacPoolList = new Vector<AirPoolLoss>();
		
		// The last entry is the totals row and must not be compared. An empty acPoolList makes
		// this throw, because the index becomes -1.
		acPoolList.removeElementAt(acPoolList.size()-1); // Remove total as well.
			
		Iterator<AirPoolLoss> aplIt = acPoolList.iterator();
		while (aplIt.hasNext())
		{
			AirPoolLoss apl = aplIt.next();
			oldacPoolList.addElement(apl);
		}
		
		acPoolList.removeAllElements();
	}
	
	public void RefreshEngines(Database theDB)
	{
		Engines eng = new Engines();
		newengineList = eng.GetEngines(theDB,this); 
		engineList.removeAllElements();
		Iterator<Engines> EngIt = newengineList.iterator();
		while (EngIt.hasNext() ) 
		{
			Engines engin = EngIt.next();
			engineList.addElement(engin);
		}
		
	}

	
	public Leader GetLeader(int leaderID)
	{
		Iterator<Leader> leaderIt = leaderList.iterator();
		while (leaderIt.hasNext() )
		{
			Leader leader = leaderIt.next();
			if (leader.GetID() == leaderID)
				return leader;
		}
		return null; 
	}
	
	// Function to start a new leader list (no need to sort - should be in order)
	public void StartNewLeaderList()
	{
		// With no list yet, an empty one is created and no old snapshot is taken.
		if (leaderList == null)
		{
			leaderList = new Vector<Leader>();
			return;
		}
		
		if (oldLeaderList!=null)
			oldLeaderList.removeAllElements();
		else
			oldLeaderList = new Vector<Leader>();
		
		// Only references are copied. The old list shares the objects that the current list held.
		Iterator<Leader> leadIt = leaderList.iterator();
		while (leadIt.hasNext() )
		{
			Leader l = leadIt.next();
			oldLeaderList.addElement(l);
		}
		
		leaderList.removeAllElements();
	}
	
	// Function to add a leader to the stored list
	public void AddLeaderToList(Leader l)
	{
		try
		{
			leaderList.addElement(l);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	
	// Function to compare the old and new leader lists, and set up leader alerts
	public Mappings.ErrorCodes CompareLeaderLists(Footer theFooter, int footerStart, int footerIncrement)
	{
		Iterator<Leader> oldLeaderIt = oldLeaderList.iterator();
		Iterator<Leader> newLeaderIt = leaderList.iterator();
		
		int numLeaders = leaderList.size();
		// The progress bar advances one step per pieceSize items. For example, 1000 leaders with
		// an increment of 20 step every 50, reaching footerStart+20. With fewer items than the
		// increment, every item steps. The same scheme is used by the other Compare* methods.
		int pieceSize = numLeaders/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int leaderNum = 0;
		
		boolean done = false;
		while (!done)
		{
			Leader newLeader = null;
			if (newLeaderIt.hasNext())
				newLeader = newLeaderIt.next();
			Leader oldLeader = null;
			if (oldLeaderIt.hasNext())
				oldLeader = oldLeaderIt.next();
			
			leaderNum++;
			if (leaderNum % pieceSize == 0)
				theFooter.SetProgressBar(leaderNum/pieceSize + footerStart, "Compare Leaders");
			
			// Both leaders are valid.
			if (oldLeader != null && newLeader != null)
			{
				// Merge by ascending ID, which requires both lists to be sorted by ID. Old IDs
				// below the current new ID are removed leaders. New IDs below the current old ID
				// are added leaders.
				while (oldLeader != null && oldLeader.GetID() < newLeader.GetID())
				{
					// removed old leader...
					oldLeader.RemoveFromTable(theDatabase);
					if (oldLeaderIt.hasNext())
						oldLeader = oldLeaderIt.next();
					else
						oldLeader = null;
				}

				while (newLeader != null && oldLeader != null && oldLeader.GetID() > newLeader.GetID())
				{
					// added new leader...
					newLeader.InsertInTable(theDatabase);
					Alert al = new Alert(newLeader.GetTurn(), Alert.OBJTYPE_LEADER, newLeader.GetID(), Alert.TYPE_LEADER_NEW, 0);
					al.InsertInTable(theDatabase);
					AddAlertToList(al);
					if (newLeaderIt.hasNext())
						newLeader = newLeaderIt.next();
					else
						newLeader = null;
				}
				
				// Both match
				if (newLeader != null && oldLeader != null)
					newLeader.UpdateLeaderInDB(theDatabase, oldLeader, this);
				continue;
			}
			
			// If new is valid, but old isn't, leader was added.
			else if (oldLeader == null && newLeader != null)
			{
				newLeader.InsertInTable(theDatabase);
				Alert al = new Alert(newLeader.GetTurn(), Alert.OBJTYPE_LEADER, newLeader.GetID(), Alert.TYPE_LEADER_NEW, 0);
				AddAlertToList(al);
				al.InsertInTable(theDatabase);
			}
			
			// If the old is valid but new isn't, leader was removed.
			if (oldLeader != null && newLeader == null)
				oldLeader.RemoveFromTable(theDatabase);
			
			// Both are invalid
			if (oldLeader == null && newLeader == null)
				done = true;			
			
	
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}

	Properties GetProperties() { return theProperties; }
	public int GetCurrentGameSide() {return theProperties.GetGameSide(); }
	
	public Vector<TurnInfo> GetTurnList() { return turnList; }
	
	// Function to determine if a turn has been loaded
	public boolean IsTurnLoaded(int theTurn)
	{
		for (int i = 0; i<turnList.size(); i++)
		{
			if (turnList.elementAt(i).GetTurn() == theTurn)
				return true;
		}
		return false;
	}
	
	// Function to return a turn
	public TurnInfo GetTurn(int theTurn)
	{
		for (int i = 0; i<turnList.size(); i++)
		{
			if (turnList.elementAt(i).GetTurn() == theTurn)
				return turnList.elementAt(i);
		}
		
		return null;
	}
	
	// Function to return a turn by date
	public TurnInfo GetTurn(int d, int m, int y)
	{
		for (int i = 0; i<turnList.size(); i++)
		{
			TurnInfo ti = turnList.elementAt(i);
			if (ti.GetGameDay() == d && ti.GetGameMonth() == m && ti.GetGameYear() == y)
				return turnList.elementAt(i);
		}
		
		return null;
	}
		
	// Function to return a string of the last turn loaded.
	// You will have to test for an empty list first.
	public String LastTurnLoadedString()
	{
		// lastElement throws NoSuchElementException on an empty turnList. The same holds for every
		// current-turn accessor below.
		int lastTurn = turnList.lastElement().GetTurn();
		String lastDate = turnList.lastElement().GetGameDate();
		return (lastTurn + " ("+ lastDate + ")");
	}
	
	public int LastTurnLoaded() { return turnList.lastElement().GetTurn(); }
	
	// Function to return the second last turn loaded.
	// (returns 0 if this is the first turn loaded.)
	public int PenultimateTurnLoaded()
	{
		// With fewer than two loaded turns this returns 0 rather than a turn number.
		int lastIndex = turnList.size();
		if (lastIndex > 1)
			return turnList.elementAt(lastIndex-2).GetTurn();
		return 0;
	}
	
	public void AddTurnToList(TurnInfo t) { turnList.addElement(t); }
	
	public int GetCurrentTurnDay() { return turnList.lastElement().GetGameDay(); }
	public int GetCurrentTurnMonth() { return turnList.lastElement().GetGameMonth(); }
	public int GetCurrentTurnYear() { return turnList.lastElement().GetGameYear(); }
	public String GetCurrentTurnDate() { return turnList.lastElement().GetGameDate(); }
	public int GetCurrentTurn() { return turnList.lastElement().GetTurn(); }
	// Get the integer (yyyymmdd) value of the current date.
	public int GetCurrentDateNumber()
	{
		// Packs the date as yyyymmdd. Day 7, month 3, year 1942 gives 19420307. Values compare in
		// date order as plain ints.
		return ((turnList.lastElement().GetGameYear()*10000) +
				(turnList.lastElement().GetGameMonth()*100) +
				turnList.lastElement().GetGameDay());
	}
	
	// Function to return the total number of loaded turns
	public int GetNumberOfLoadedTurns()
	{
		return turnList.size();
	}
	
	// Function to return the turn number of the "nth" most recent turn.
	public int GetNthOldestTurn(int n)
	{
		TurnInfo t = turnList.lastElement(); // default value
		
		// Counts back from the newest turn. n=1 gives the last turn and n=2 the one before. An n
		// beyond the list size gives the first loaded turn. An n of 0 or less leaves the default,
		// the last turn.
		for (int i = turnList.size()-1; i >= 0 && n > 0; i--, n--)
		{
			t = turnList.elementAt(i);
		}
		
		return t.GetTurn();
	}

	public Aircraft GetAircraft(String theType) 
	{ 
		Iterator<Aircraft> aircraftIt = aircraftList.iterator();
		while (aircraftIt.hasNext())
		{
			Aircraft ac = aircraftIt.next();
			if (theType.equals(ac.GetName()))
				return ac;
		}
		return null; // return nothing
	}
	
	public Aircraft GetAircraft(String theType, String nation) 
	{ 
		Iterator<Aircraft> aircraftIt = aircraftList.iterator();
		while (aircraftIt.hasNext())
		{
			Aircraft ac = aircraftIt.next();
			// An empty nation string matches the type name in any nation.
			if ((nation.length()==0 && theType.equals(ac.GetName())) ||
				(nation.length()>0 && theType.equals(ac.GetName()) && nation.equals(ac.GetNationString())))
				return ac;
		}
		return null; // return nothing
	}
	
	// Function to return an aircraft by ID
	public Aircraft GetAircraft(int theID)
	{
		Iterator<Aircraft> aircraftIt = aircraftList.iterator();
		while (aircraftIt.hasNext())
		{
			Aircraft ac = aircraftIt.next();
			if (ac.GetID() == theID)
				return ac;
		}
		return null; // return nothing
	}

	public void AddAircraftToList(Aircraft ac) 
	{ 
		// A null list is created on first use.
		if (aircraftList == null)
			aircraftList = new Vector<Aircraft>();
		aircraftList.addElement(ac); 
	}

	// Function to start a new aircraft list
	public void StartNewAircraftList()
	{
		if (oldAircraftList!=null)
			oldAircraftList.removeAllElements();
		else
			oldAircraftList = new Vector<Aircraft>();
		
		Iterator<Aircraft> acIt = aircraftList.iterator();
		while (acIt.hasNext())
		{
			Aircraft a = acIt.next();
			oldAircraftList.addElement(a);
		}
		
		aircraftList.removeAllElements();
	}

	// Function to compare the new vs old aircraft lists
	public Mappings.ErrorCodes CompareAircraft(int theTurn)
	{	
		Iterator<Aircraft> oldACIt = oldAircraftList.iterator();
		Iterator<Aircraft> newACIt = aircraftList.iterator();

		// Aircraft are paired strictly by position. A longer new list returns
		// COMPAREAC_UNEQUALSIZE. Extra old entries are ignored.
		while (newACIt.hasNext())
		{
			Aircraft newAC = newACIt.next();
			Aircraft oldAC = null;
			if (oldACIt.hasNext())
				oldAC = oldACIt.next();
			
			if (oldAC == null) //check
				return Mappings.ErrorCodes.COMPAREAC_UNEQUALSIZE;
			
			newAC.UpdateAircraftInDB(theDatabase, oldAC, this, theTurn);					
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Function to compute the gun values for the aircraft.
	public void PostProcessAircraft()
	{
		Iterator<Aircraft> aircraftIt = aircraftList.iterator();
		while (aircraftIt.hasNext())
		{
			int gunValue = 0;
			Aircraft ac = aircraftIt.next();
			Vector<AircraftWeapon> weaponList = ac.GetWeaponList();
			for (int w = 0; w<weaponList.size(); w++)
			{
				int weaponID = weaponList.elementAt(w).GetWeaponID();
				int weaponNum = weaponList.elementAt(w).GetWeaponNum();
				Device d = GetDevice(weaponID);
				if (d != null && d.theType == Mappings.DEVTYPE_ACCANNON)
				{
					// The gun value counts only aircraft cannon, weighted by effectiveness. Four
					// cannon of effectiveness 5 give 20.
					gunValue = gunValue + (d.GetEffectiveness() * weaponNum);
				}
			}
			ac.SetGunValue(gunValue);
		}
	}
		
	public MapRegion GetRegion(int regionID) 
	{ 
		MapRegion r = null;
		for (int i = 0; i < regionList.size(); i++)
		{
			if (regionList.elementAt(i).GetID() == regionID)
			{
				r = regionList.elementAt(i);
				break;
			}			
		}
		return r; 
	}
	
	// return the region id from a region string
	// returns -1 if not found.
	public int GetRegionID(String regionName)
	{
		// Returns -1 when no region has this exact, case-sensitive name.
		int retVal = -1;
		for (int i = 0; i < regionList.size(); i++)
		{
			if (regionList.elementAt(i).GetName().equals(regionName) )
			{
				retVal = regionList.elementAt(i).GetID();
				break;
			}
		}
		return retVal;		
	}
	
	// Return the highest valid region ID
	public int GetLastRegionID()
	{
		Iterator<MapRegion> mrIt = regionList.iterator();
		// Returns 0 when no region ID is above 0.
		int max = 0;
		while (mrIt.hasNext())
		{
			MapRegion mr = mrIt.next();
			if (mr.GetID()>max)
				max = mr.GetID();
		}
		
		return max;
	}
	
	// Add a new region to the global region list and database
	public void AddNewRegion(MapRegion mr)
	{
		// The row is written before the region joins the in-memory list.
		mr.InsertInTable(theDatabase);
		regionList.addElement(mr);
	}
		
	// Change the name of the region for the given ID.
	public void ChangeRegionName(int regID, String newRegionName)
	{
		MapRegion mr = GetRegion(regID);
		if (mr != null)
			mr.SetName(theDatabase, newRegionName);
		else
			System.out.println("ERROR: Unable to change region name");
	}
	
	// Determine if a region is used by any bases
	public boolean IsRegionUsed(MapRegion mr)
	{
		boolean retVal = false;
		int regionID = mr.GetID();
		for (int i=0;i<baseList.size(); i++)
		{
			if (baseList.elementAt(i).GetRegion() == regionID)
				return true;
		}	
		
		return retVal;
	}
	
	// Delete a region
	public void DeleteRegion(MapRegion mr)
	{
		int regionID = mr.GetID();
		for (int i = 0; i<regionList.size() ; i++)
		{
			if (regionList.elementAt(i).GetID() == regionID)
			{
				// Only the first region with this ID is removed. Bases keep their region ID.
				regionList.elementAt(i).RemoveFromTable(theDatabase);
				regionList.remove(i);
				break;
			}
		}
	}
	
	// Function to export the regions to a file
	public void ExportRegions(File theFile)
	{
		// Any existing file is replaced. If it cannot be deleted, nothing is written.
		if (theFile.exists())
		{
			boolean deleted = theFile.delete();
			if (!deleted)
			{
				System.out.println("ERROR: Unable to delete file <" + theFile.getName() + ">");
				return;
			}
		}
		try
		{
			boolean created = theFile.createNewFile();
			if (!created)
			{
				System.out.println("ERROR: Unable to create file <" + theFile.getName() + ">");
				return;
			}
		} catch (IOException io) {
			io.printStackTrace();
		    System.out.println("ExportRegions Error code = " + io.getMessage());
		}
         
        try (FileOutputStream fos = new FileOutputStream(theFile)) {
            
            Iterator<Base> baseIt = baseList.iterator();
    		while (baseIt.hasNext() )
    		{
    			Base b = baseIt.next();
    			int r = b.GetRegion();
    			MapRegion mr = GetRegion(r);
    			// Each line is tab-separated: base ID, base name, region ID, region name.
    			String line = b.GetID() + "\t" + b.GetName() + "\t" + r + "\t"; 
    			if (mr != null)
    				line = line + mr.GetName();
    			else
    				line = line + "Unknown region " + r;
    			
    			// Write the converted string to the file
    			StringCharacterIterator sci = new StringCharacterIterator(line);
    			do
    			{
    				// Each char is cast to byte, keeping only its low 8 bits.
    				fos.write((byte)sci.current());
    			} while (sci.next() != StringCharacterIterator.DONE );
    			
    			// Lines end with a bare CR (13) and no LF, which ImportRegions expects.
    			fos.write(13);
    		}
            fos.close();
            
        } catch (FileNotFoundException fnf) {
        	System.out.println("ERROR: Cannot open region export file.");
        } catch (IOException io) {
        	System.out.println("ERROR: IO Exception writing the region export file.");
        }		
	}
	
	// Function to import the regions from a file
	public void ImportRegions(File theFile)
	{
		try {
			MapRegion mr = new MapRegion();
			// The region table and list are cleared first. Regions not named by any line of the
			// file are gone after import.
			mr.RemoveAllFromTable(theDatabase);
			regionList.removeAllElements();
			// Region 0, "Unassigned", is always recreated.
			AddNewRegion(new MapRegion(0, "Unassigned"));
			
			try (FileReader fr = new FileReader(theFile)) {
			String str = "";
			String[] parts = new String[5];
			
			while (fr.ready())
			{
				char c = (char)fr.read();
				// A CR, or the end of the stream, ends a record. Empty records are skipped.
				if (c == 13 || !fr.ready() )
				{
					if (c != 13 && c != 10)
						str = str + c;
					if (str.length() == 0)
						continue;
					parts = str.split("\t");
					int baseId = Integer.parseInt(parts[0]);
					Base b = GetBase(baseId);
					if (b != null)
					{
						// A line is applied only when the base ID exists and the name in the file
						// matches exactly.
						if (!b.GetName().equals(parts[1]) )
						{
							System.out.println("ERROR: base " + baseId + " name of <" + b.GetName() + "> does not match the name in the import file (" + parts[1] + ")");
						}
						else
						{
							int regionId = Integer.parseInt(parts[2]);

							mr = GetRegion(regionId);
							if (mr == null)
							{
								// The fourth field is used only to create a region not yet known.
								mr = new MapRegion(regionId, parts[3]);
								AddNewRegion(mr);
							}
								
							b.AssignRegion(regionId, theDatabase);
						}
					}
					else
					{
						System.out.println("ERROR: cannot find base " + baseId + " (" + parts[1] + ") from import file.");
					}
					str = "";
				}
				else
				{
					// LF characters are dropped, so CRLF files read the same as CR-only files.
					if (c != 10)
						str = str + c;
				}
			}
        	fr.close();
			}
            
        } catch (FileNotFoundException fnf) {
        	System.out.println("ERROR: Cannot open region import file.");
        } catch (IOException io) {
        	System.out.println("ERROR: IO Exception reading the region import file.");
        }		
	}
	
	// Function to set a base's region ID
	public void SetBaseRegionID(Base theBase, int regionID)
	{
		theBase.AssignRegion(regionID, theDatabase);
	}
		
	// Function to start a new base list
	public void StartNewBaseList()
	{
		if (oldBaseList!=null)
			oldBaseList.removeAllElements();
		else
			oldBaseList = new Vector<Base>();
		
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext())
		{
			Base b = baseIt.next();
			oldBaseList.addElement(b);
		}
		
		baseList.removeAllElements();
	}

	// Function to add a new base to the stored list.
	public void AddBaseToList(Base b)
	{
		if (baseList == null)
			baseList = new Vector<Base>();
		baseList.addElement(b);
	}
	
	// Function to compare the old and new base lists, and update the current list
	// with the necessary changes.  If these lists get out of order, we're potentially stuffed.
	public Mappings.ErrorCodes CompareBaseLists(Footer theFooter, int footerStart, int footerIncrement)
	{
		// Bases are paired by position, so both lists must have the same length and order.
		if (baseList.size() != oldBaseList.size())
			return Mappings.ErrorCodes.COMPAREBASE_UNEQUALSIZE;
		
		Iterator<Base> oldBaseIt = oldBaseList.iterator();
		Iterator<Base> newBaseIt = baseList.iterator();
		
		int numBases = baseList.size();
		int pieceSize = numBases/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int baseNum = 0;
		
		while (oldBaseIt.hasNext() )
		{
			Base oldBase = oldBaseIt.next();
			Base newBase = newBaseIt.next();
			baseNum++;
			if (baseNum % pieceSize == 0)
			{
				theFooter.SetProgressBar(baseNum/pieceSize + footerStart, "Compare Bases");
			}
				
			// Bases before the first mismatch have already been written to the database when this
			// error returns.
			if (oldBase.GetID() != newBase.GetID())
				return Mappings.ErrorCodes.COMPAREBASE_ORDER;
			
			// The region assignment is carried over from the old base, so the new object keeps it
			// before being written.
			newBase.AssignRegion(oldBase.GetRegion());
			
			newBase.UpdateBaseInDB(theDatabase, theProperties.GetGameSide(), oldBase, this);	
		}

		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Accessor to a specific base by ID
	public Base GetBase(int baseId) 
	{ 
		Iterator<Base> baseIt = baseList.iterator();
		Base theBase = null;
		
		while (baseIt.hasNext() )
		{
			Base aBase = baseIt.next();
			if (aBase.GetID() == baseId)
			{
				theBase = aBase;
				break;
			}
		}
	
		return theBase;
	}
	
	// Accessor to a specific base by Location
	public Base GetBase(int xpos, int ypos) 
	{ 
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() )
		{
			Base b = baseIt.next();
			if ((b.GetXLocation() == xpos) && (b.GetYLocation() == ypos))
				return b;
		}
		return null;  //return nothing
	}

	
	// Accessor to a specific base by name
	public Base GetBase(String baseName) 
	{ 
		Iterator<Base> baseIt = baseList.iterator();
		Base theBase = null;
		
		while (baseIt.hasNext() )
		{
			Base aBase = baseIt.next();
			String s = baseName;
			String s2 = aBase.GetName();
			// Matching by name ignores case.
			if (s2.equalsIgnoreCase(s))
			{
				theBase = aBase;
				break;
			}
		}
	
		return theBase;
	}
	
	public Vector<BaseObject> GetBaseObjects(int baseId)
	{
		Base b = GetBase(baseId);
		if (b != null)
			return b.GetBaseObjects();
		return null;
	}
		
	private boolean InTheArray(int target, int[] array)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (array[i]==target)
				return true;
		}
		return false;
	}
	
	// Accessor to all base objects with one of the given device IDs.
	public Vector<BaseObject> GetAllBaseObjectsByID(int[] deviceIds) 
	{ 
		Vector<BaseObject> boList = new Vector<BaseObject>();
		
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() )
		{
			Base b = baseIt.next();
			Vector<BaseObject> bo = b.GetBaseObjects();
			if (bo != null)
			{
				Iterator<BaseObject> boIt = bo.iterator();
				while (boIt.hasNext() )
				{
					BaseObject aBO = boIt.next();
					if (InTheArray(aBO.GetID(),deviceIds))
						boList.addElement(aBO);
				}
			}
		}
	
		return boList;
	}
	
	public byte GetShiptoPortCapacity(int shiptonnage) 
	{ 
		// Index 0 keeps its default 0, so any tonnage above 0 reaches at least level 1.
		int[] portCapacity = new int[11];
		portCapacity[1] = 6000;
		portCapacity[2] = 9000;
		portCapacity[3] = 12000;
		portCapacity[4] = 24000;
		portCapacity[5] = 36000;
		portCapacity[6] = 48000;
		portCapacity[7] = 60000;
		portCapacity[8] = 72000;
		portCapacity[9] = 78000;
		portCapacity[10] = 84000; 
		int[] PortShipCapacity = portCapacity;
		
		int portLvl = 0;		
		// The thresholds ascend, so the last one exceeded decides the level. 10000 tons exceeds 0,
		// 6000 and 9000, giving level 3. Anything above 84000 gives 11, and 0 or less gives 0. The
		// result is narrowed to a byte.
		for (int i=0; i <= 10; i++) 
		{
			if (shiptonnage > PortShipCapacity[i])
			{
				portLvl = i+1;	
			}
		}			
		return (byte)portLvl; 

	}

	
	// This function fills in the assault, aviation, naval, engineer and troop support
	// at each base, the HQ naval support around HQs, and the planes at each base.
	public void PostProcessBases()
	{	
		// The Add* calls accumulate into base totals. This pass is meant to run once per load.
		int side = theProperties.GetGameSide();
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext())
		{
			LCU l = lcuIt.next();	
			// The transport capacity is set for every LCU, including inactive ones, because this
			// call comes before the IsActive check.
			l.SetTroopLoad(this);  // Get transport capacity
			
			if (!l.IsActive())
				continue;			
			Base b = GetBase(l.GetXPosition(), l.GetYPosition());
			if (b != null && b.GetOwner() == side)
			{
				b.AddAssaultStrength(l.GetAssaultStrength(this));
				int aviation = l.GetTypeSupport(Device.DEVICETYPE_AVSUPPORT);
				b.AddAviationSupport(aviation);
				int naval = l.GetTypeSupport(Device.DEVICETYPE_NAVSUPPORT);
				b.AddNavalSupport(naval);
				int eng = l.GetTypeSupport(this, Mappings.DEVTYPE_ENG);
				int engveh = l.GetTypeSupport(Device.DEVICETYPE_ENGVEH);					
				b.AddEngineerSupport(eng,engveh);
				int troop = l.GetTroopLoad();					
				b.AddTroopLoad(troop);
			}
			int nav = l.GetTypeSupport(Device.DEVICETYPE_NAVSUPPORT);			
			// Only HQ units with operations mode below 2 and some naval support spread support to
			// the own-side LOCTYPE_BASE locations within their radius. Inactive LCUs have already
			// been skipped above.
			if (l.GetType() == Mappings.LOCTYPE_HQ && l.GetOperationsMode()<2 && nav > 0)
			{
				int lx = l.GetXPosition();
				int ly = l.GetYPosition();				
				Iterator<Base> baseIt = baseList.iterator();
				while(baseIt.hasNext())
				{
					Base b2 = baseIt.next();
					if(b2.GetOwner() == side && b2.GetType()==Mappings.LOCTYPE_BASE)
					{
						int bx = b2.GetXLocation();
						int by = b2.GetYLocation();
						int radius = l.GetRadius();
						
						int range = GetRange(bx, by, lx, ly);
						
						// Range 0 is the HQ's own hex, which never receives a share. With nav 30,
						// a base at range 2 gets 30/3 = 10 and a base at range 4 gets 30/5 = 6.
						// The integer division drops the remainder.
						if (range != 0 && range <= radius)
						{
							// Naval support falls off with distance from the HQ
							int adjustedNav = (nav/(range+1));							
							b2.AddHQNavalSupport(adjustedNav);
						}
					}
				}
			}
		}
		
		Iterator<Base> baseIt = baseList.iterator();
		while(baseIt.hasNext())
		{
			Base b = baseIt.next();
			if (b.GetOwner() == side)
			{
				int planes = 0;
				Iterator<AirGroup> agIt = airgroupList.iterator();
				while(agIt.hasNext())
				{
					AirGroup ag = agIt.next();
					// Counts ready plus repairing aircraft of active groups based here.
					if (ag.IsActive() && ag.GetBaseID() == b.GetID())
						planes = planes + ag.GetReady() + ag.GetRepairing();
				}
				b.SetPlanesAtBase(planes);
			}
		}
	}
	
	/**
	 * Distance in hex steps between two map positions. Each x is shifted by half its row so the
	 * hex metric becomes a max of four differences. Example: HQ at (10,4) and base at (12,5) give
	 * nx1 = 8 and nx2 = 10, so the terms are 3, -3, 2 and 1, and the range is 3.
	 */
	public int GetRange (int bx, int by, int lx, int ly)
	{
		// ly/2 and by/2 are int divisions, so Math.floor receives a value that is already
		// truncated.
		int nx1 = (int)(lx -(Math.floor(ly/2)));
		int nx2 = (int)(bx -(Math.floor(by/2)));
		
		int Aa = nx2 - nx1 + by - ly;
		int Ab = nx1 - nx2 + ly - by;
		int Ac = Math.max(nx2 - nx1, ly - by);
		int Ad = Math.max(nx1 - nx2, by - ly);
		return Math.max(Math.max(Aa, Ab), Math.max(Ac, Ad));
	}
	
	// Accessor to a specific LCU
	public LCU GetLCU(int id)
	{
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext() )
		{
			LCU lcu = lcuIt.next();
			if (lcu.GetIndex() == id )
				return lcu;
		}
		return null;
	}
	
	// Accessor to a specific LCU
	public LCU GetLCU(String theName)
	{
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext() )
		{
			LCU lcu = lcuIt.next();
			if (theName.equals(lcu.GetFullName()))
				return lcu;
		}
		return null;
	}

	// Accessor to a specific TOE
	public TOE GetTOE(int id)
	{
		Iterator<TOE> toeIt = toeList.iterator();
		while (toeIt.hasNext() )
		{
			TOE toe = toeIt.next();
			if (toe.GetIndex() == id )
				return toe;
		}
		return null;
	}

	
	public void AddLCUToList(LCU lcu)
	{
		if (lcuList == null)
			lcuList = new Vector<LCU>();
		lcuList.addElement(lcu);
	}
	
	public Vector<LCU> GetLCUList() { return lcuList; }

	
	public Vector<TOE> GetTOEList() { return toeList; }
	
	
	// Function to start a new LCU list
	public void StartNewLCUList()
	{
		if (lcuList == null)
		{
			lcuList = new Vector<LCU>();
			return;
		}
		
		if (oldLCUlist!=null)
			oldLCUlist.removeAllElements();
		else
			oldLCUlist = new Vector<LCU>();
		
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext())
		{
			LCU lcu = lcuIt.next();
			oldLCUlist.addElement(lcu);
		}
		
		lcuList.removeAllElements();
	}
	
	// Function to start a new TOE list
	public void StartNewTOEList()
	{ 
		if (toeList == null)
		{
			toeList = new Vector<TOE>();
			return;
		}
	
		// Make a backup of the list to compare with, then remove all of the current ones.  A little heavy handled, but the alternative is painfully slow.
		if (oldTOElist != null)
			oldTOElist.removeAllElements();
		else
			oldTOElist = new Vector<TOE>();
		
		Iterator<TOE> toeIt = toeList.iterator();
		while (toeIt.hasNext())
		{
			TOE toe = toeIt.next();
			oldTOElist.addElement(toe);
		}
		
		toeList.removeAllElements();
	}
	
	// Function to add a toe to the stored list
	public void AddTOEToList(TOE toe)
	{
		if (toeList == null)
			toeList = new Vector<TOE>();
		toeList.addElement(toe);
	}
	
	// Function to compare the old and new LCU lists, and set up Alerts for them.
	public Mappings.ErrorCodes CompareLCULists(Footer theFooter, int footerStart, int footerIncrement)
	{
		Iterator<LCU> oldLCUIt = oldLCUlist.iterator();
		Iterator<LCU> newLCUIt = lcuList.iterator();
		
		int numLCUs = lcuList.size();
		int pieceSize = numLCUs/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int LCUNum = 0;
		
		LCU newLCU = null;
		if (newLCUIt.hasNext())
		newLCU = newLCUIt.next();
		
		LCU oldLCU = null;
		if (oldLCUIt.hasNext())
		oldLCU = oldLCUIt.next();
		
		boolean done = false;
		// Merge by ascending LCU index, which requires both lists to be in index order. A lower
		// old index means the unit is gone. A lower new index means a unit was added.
		while (!done)
		{
			LCUNum++;
			if (LCUNum % pieceSize == 0)
				theFooter.SetProgressBar(LCUNum/pieceSize + footerStart, "Compare LCUs");
			
			// First just check which old/new are inactive. (old lcu destroyed, new reinforcement.)
			if (oldLCU != null && newLCU != null && (oldLCU.GetIndex() < newLCU.GetIndex()))
			{
				oldLCU.RemoveFromTable(theDatabase);
				if (oldLCUIt.hasNext())
					oldLCU = oldLCUIt.next();
				else
					oldLCU = null;
			}

			else if (oldLCU != null && newLCU != null && (oldLCU.GetIndex() > newLCU.GetIndex()))
			{
				newLCU.InsertInTable(theDatabase);
				// Only whole units, with fragment number 0, raise alerts. Fragments are inserted
				// silently.
				if (newLCU.GetFragmentNumber()==0)
				{
					Base b = GetBase(newLCU.GetXPosition(), newLCU.GetYPosition());
					int bID = 0;
					if (b != null)
						bID = b.GetID();
					Alert al;
					// An arrived unit's alert carries the ID of the base at its hex, or 0 if there
					// is none. A delayed reinforcement's alert carries the delay instead.
					if (newLCU.GetDelay()==0)
						al = new Alert(newLCU.GetTurn(), Alert.OBJTYPE_LCU, newLCU.GetIndex(), Alert.TYPE_LCU_NEW, bID);
					else
						al = new Alert(newLCU.GetTurn(), Alert.OBJTYPE_LCU, newLCU.GetIndex(), Alert.TYPE_LCU_REINF, newLCU.GetDelay());
					al.InsertInTable(theDatabase);
					AddAlertToList(al);
				}
				if (newLCUIt.hasNext())
					newLCU = newLCUIt.next();
				else
					newLCU = null;
			}
			
			// Both valid and the same
			else if (newLCU != null && oldLCU != null)
			{	
				if (newLCU.GetFullName().equals(oldLCU.GetFullName()))
				{
					newLCU.UpdateLCUInDB(theDatabase, oldLCU, this);
				}
				// Change in name but not ID... name change due to fragmented/upgraded unit
				// updating the name automatically updates other reference
				// if ID's don't match, remove old, and add new. 
				else if (newLCU.GetIndex() == oldLCU.GetIndex())
				{
					// The indices are equal here, because the two earlier branches took the
					// unequal cases. Only the name differs, so the row is replaced rather than
					// updated.
					oldLCU.RemoveFromTable(theDatabase);
					newLCU.InsertInTable(theDatabase);
				}
				if (oldLCUIt.hasNext())
					oldLCU = oldLCUIt.next();
				else
					oldLCU = null;
				if (newLCUIt.hasNext())
					newLCU = newLCUIt.next();
				else
					newLCU = null;				
			}
			
			else if (oldLCU != null && newLCU == null)
			{
				oldLCU.RemoveFromTable(theDatabase);
				if (oldLCUIt.hasNext())
					oldLCU = oldLCUIt.next();
				else
					oldLCU = null;
			}
				
			else if (oldLCU == null && newLCU != null)
			{
				newLCU.InsertInTable(theDatabase);
				if (newLCU.GetFragmentNumber()==0)
				{
					Base b = GetBase(newLCU.GetXPosition(), newLCU.GetYPosition());
					int bID = 0;
					if (b != null)
						bID = b.GetID();
					Alert al;
					if (newLCU.GetDelay()==0)
						al = new Alert(newLCU.GetTurn(), Alert.OBJTYPE_LCU, newLCU.GetIndex(), Alert.TYPE_LCU_NEW, bID);
					else
						al = new Alert(newLCU.GetTurn(), Alert.OBJTYPE_LCU, newLCU.GetIndex(), Alert.TYPE_LCU_REINF, newLCU.GetDelay());
					al.InsertInTable(theDatabase);
					AddAlertToList(al);
				}
				if (newLCUIt.hasNext())
					newLCU = newLCUIt.next();
				else
					newLCU = null;
			}

			
			if (oldLCU == null && newLCU == null)
				done = true;
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}

	// This function adds fragment sums to their parent units and flags primary units.
	public void PostProcessLCUs()
	{
		Iterator<LCU> lcuIt = lcuList.iterator();
		while (lcuIt.hasNext())
		{
			LCU lcu = lcuIt.next();
			// A fragment's TOE, object and active sums go to its parent. Fragments whose parent is
			// not loaded add nothing.
			if (lcu.IsFragment())
			{
				int parent = lcu.GetParentID();
				LCU target = GetLCU(parent);
				if (target == null)
					continue;
				int toe = lcu.GetTOESum(this);
				int obj = lcu.GetObjectSum();
				int act = lcu.GetActiveObjectSum();
				target.AddFragmentSums(toe, obj, act);
			}
			// A primary ID of 0 means none. Otherwise the referenced LCU is flagged as primary.
			int prim = lcu.GetPrimaryID();
			if (prim != 0)
			{
				LCU target = GetLCU(prim);
				if (target != null)
				{
					target.SetAsPrimary(true);
				}
			}
		}
	}
	
	// Function to compare the old and new TOE lists.
	public Mappings.ErrorCodes CompareTOELists(int turn)
	{
		Iterator<TOE> oldTOEIt = oldTOElist.iterator();
		Iterator<TOE> newTOEIt = toeList.iterator();
		
		boolean done = false;
		while (!done)
		{
			TOE newTOE = null;
			if (newTOEIt.hasNext() )
				newTOE = newTOEIt.next();
			TOE oldTOE = null;
			if (oldTOEIt.hasNext() )
				oldTOE = oldTOEIt.next();
			
			if (oldTOE != null && newTOE != null)
			{
				// Old TOEs missing from the new list are skipped without any change to the table.
				while (oldTOE != null && oldTOE.GetIndex() < newTOE.GetIndex())
				{
					// removed old TOE...
					if (oldTOEIt.hasNext() )
						oldTOE = oldTOEIt.next();
					else
						oldTOE = null;
				}
 
				// Another oddness - need to add parent and shared toes in from this dataset, even if not required.
				// go until old is same or bigger. 
				while (newTOE != null && oldTOE != null && oldTOE.GetIndex() > newTOE.GetIndex())
				{
					TOE dummy = null;
					for (TOE oldT : oldTOElist)
						if (oldT.GetIndex() == newTOE.GetIndex())
							dummy = oldT;
					if (dummy == null)
						newTOE.InsertInTable(theDatabase);
					// added new TOE...
					if (newTOEIt.hasNext() )
						newTOE = newTOEIt.next();
					else
						newTOE = null;
				}
				// When names differ, the pair is neither updated nor inserted.
				if (newTOE != null && oldTOE != null && newTOE.GetFullName().equals(oldTOE.GetFullName()))
				{
					newTOE.UpdateTOEInDB(theDatabase, oldTOE, this, turn);
				}
			}
			else if (oldTOE == null && newTOE != null)
			{
				// A new TOE with no old TOE left is inserted.
				newTOE.InsertInTable(theDatabase);
			}
			
			if (oldTOE == null && newTOE == null)
				done = true;
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Accessor to set the LCU notes.
	public void SetLCUNotes(LCU l, String note)
	{
		l.SetNote(note, theDatabase);
	}
	
	// Accessor to an enemy HQ
	public EnemyHQ GetEnemyHQ(int id)
	{
		Iterator<EnemyHQ> hqIt = enemyHQlist.iterator();
		while (hqIt.hasNext())
		{
			EnemyHQ hq = hqIt.next();
			if (hq.GetIndex() == id)
				return hq;
		}
		return null;
	}
		
	// accessor for the stored ship list
	public Vector<Ship> GetShipList() { return shipList; }
	// Function add a ship to the stored list
	public void AddShipToList(Ship s)
	{ 
		if (shipList == null)
			shipList = new Vector<Ship>();
		shipList.addElement(s); 
	}
	
	public void AddShipClassToList(ShipClass sc)
	{ 
		if (shipclassList == null)
			shipclassList = new Vector<ShipClass>();
		shipclassList.addElement(sc); 
	}
	// Accessor for ship class
	public ShipClass GetShipClass(int clid)
	{ 
		// We have a sorted list, so we can use a binary search.
		if (shipclassList == null)
			return null;
		
		// The binary search is only correct while shipclassList is sorted ascending by ID.
		int low=0;
		int high=shipclassList.size()-1;
		
		while (low<=high)
		{
			int mid=(low+high)/2;
			if (shipclassList.elementAt(mid).GetID() < clid)
			{
				low = mid + 1;
				continue;
			}
			// This test can only pass when the IDs are equal, because the smaller case has already
			// continued.
			if (shipclassList.elementAt(mid).GetID() <= clid)
				return shipclassList.elementAt(mid);
			else
				high = mid-1;
		}

		return null; // return nothing;
	}
	//Accessor for Ship
	public Ship GetShip(int shipid)
	{ 
		if (shipList == null)
			return null;
		
		// Not necessarily in order, so no binary search.
		Iterator<Ship> sIt = shipList.iterator();
		while(sIt.hasNext())
		{
			Ship s  = sIt.next();
			if (s.GetID() == shipid)
				return s;
		}
		return null; // return nothing;
	}

	//Accessor for Ship by name
		public Ship GetShip(String shipname)
		{ 
			if (shipList == null)
				return null;
			
			// Not necessarily in order, so no binary search.
			Iterator<Ship> sIt = shipList.iterator();
			while(sIt.hasNext())
			{
				Ship s  = sIt.next();
				if (shipname.equals(s.GetFullShipName(this)))
					return s;
			}
			return null; // return nothing;
		}

	// Function to perform cross linking etc. for ships
	public void PostProcessShips()
	{
		return;
	}
		
	// Function to perform cross linking etc. for ship classes
	public void PostProcessShipClasses()
	{
		Iterator<ShipClass> scIt = shipclassList.iterator();
		while (scIt.hasNext())
		{
			ShipClass aSC = scIt.next();
			int classID = aSC.GetID();
			int upgradeID = aSC.GetUpgrade();
			// Upgrade 0 means no upgrade. Otherwise the target class gets a back-link to this
			// class.
			if (upgradeID != 0)
			{
				ShipClass upgradeSC = GetShipClass(upgradeID);
				if (upgradeSC != null)
					upgradeSC.SetUpgradeFrom(classID);
			}
			
			Vector<ShipClassWeapon> scw = aSC.GetWeaponList();
			Iterator<ShipClassWeapon> scwIt = scw.iterator();
			int aa = 0;
			int asw = 0;
			int torp = 0;
			while (scwIt.hasNext())
			{
				ShipClassWeapon w = scwIt.next();
				Device d = GetDevice(w.GetWeaponID());
				if (d != null)
				{
					int t = d.GetType();
					// The AA rating weights each gun by effectiveness, while ASW and torpedo
					// ratings are plain counts. Four flak guns of effectiveness 3 plus two DP guns
					// of effectiveness 5 give aa = 22.
					if (t == Mappings.DEVTYPE_FLAK || t == Mappings.DEVTYPE_DPGUN)
						aa = aa + (d.GetEffectiveness() * w.GetWeaponNum());
					if (t == Mappings.DEVTYPE_ASW)
						asw += w.GetWeaponNum();
					if (t == Mappings.DEVTYPE_TORPEDO)
						torp += w.GetWeaponNum();
				}
			}
			aSC.SetRatings(aa, asw, torp);
		}

		// Make sure they're in index order for binary searching
		Collections.sort(shipclassList, new Comparator() {
			   @Override
			   public int compare(Object arg0, Object arg1) {
			     // Sorts ascending by ID, which GetShipClass's binary search relies on. Classes
			     // appended later by AddShipClassToList are not re-sorted here.
			     int i0 = ((ShipClass)arg0).GetID();
			     int i1 = ((ShipClass)arg1).GetID();
			     return i0-i1;
			   }});
	}
	
	// Function to update the ship class total and delays for ships.
	public void PostProcessShipClassesPerTurn()
	{
		int side = GetCurrentGameSide();
		Iterator<ShipClass> scIt = shipclassList.iterator();
		while (scIt.hasNext())
		{
			ShipClass sc = scIt.next();
			int active = 0;
			int delay = 0;
			// Classes of the other side keep totals of 0.
			if (sc.GetSide() == side)
			{
				Iterator<Ship> shipIt = shipList.iterator();
				while (shipIt.hasNext())
				{
					Ship s = shipIt.next();
					if (s.GetClassID() == sc.GetID())
					{
						if (s.IsActive())
							active++;
						else if (s.IsReinforcement())
							delay++;
					}
				}
			}
			sc.SetShipTotal(active);
			sc.SetShipDelayTotal(delay);
		}
	}
	
	// Function to start a new ship list
	public void StartNewShipList()
	{ 
		// Make a backup of the list to compare with, then remove all of the current ones.  A little heavy handled, but the alternative is painfully slow.
		if (oldShipList != null)
			oldShipList.removeAllElements();
		else
			oldShipList = new Vector<Ship>();
		
		if (shipList == null)
		{
			shipList = new Vector<Ship>();
			return;
		}

		
		Iterator<Ship> shipIt = shipList.iterator();
		while (shipIt.hasNext())
		{
			Ship s = shipIt.next();
			oldShipList.addElement(s);
		}
		
		shipList.removeAllElements();
	}
	
	public Mappings.ErrorCodes CompareShipLists(Footer theFooter, int footerStart, int footerIncrement, boolean doCheckpoint)
	{
		Iterator<Ship> oldShipIt = oldShipList.iterator();
		Iterator<Ship> newShipIt = shipList.iterator();
		
		int numShips = shipList.size();
		int pieceSize = numShips/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int shipNum = 0;		
		
		while (newShipIt.hasNext())
		{
			Ship newShip = newShipIt.next();
			Ship oldShip = null;
			if (oldShipIt.hasNext())
				oldShip = oldShipIt.next();
			
			shipNum++;
			if (shipNum % pieceSize == 0)
				theFooter.SetProgressBar(shipNum/pieceSize + footerStart, "Compare Ships");
			
			// Once the old list runs out, every remaining new ship is treated as added at the end.
			if (oldShip == null)
			{
			// new ship added at end
				newShip.InsertInTable(theDatabase);
				Alert al = new Alert(newShip.GetTurn(), Alert.OBJTYPE_SHIP, newShip.GetID(), Alert.TYPE_SHIP_NEW, 0);
				al.InsertInTable(theDatabase);
				AddAlertToList(al);
				continue;
			}
	
			// Both lists are walked in step. Each new ship whose ID differs from the current old
			// ship is inserted as a mid-list addition, with a TYPE_SHIP_NEWQ alert, until the IDs
			// line up again.
			while (oldShip.GetID() != newShip.GetID())
			{
				newShip.InsertInTable(theDatabase);
				Alert al = new Alert(newShip.GetTurn(), Alert.OBJTYPE_SHIP, newShip.GetID(), Alert.TYPE_SHIP_NEWQ, 0);
				al.InsertInTable(theDatabase);
				AddAlertToList(al);
				if (newShipIt.hasNext())
					newShip = newShipIt.next();
				else
					newShip = null;
			}
			
			newShip.UpdateShipInDB(theDatabase, oldShip, this, doCheckpoint);
		}

		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Accessor to set the Ship notes.
	public void SetShipNotes(Ship s, String note)
	{
		s.SetNote(note, theDatabase);
	}

	// Accessor to set the Sunk Ship notes.
	public void SetSunkShipNotes(SunkShip ss, String note)
	{
		ss.SetNote(note, theDatabase);
	}

	// Accessor to set the Ship Class notes.
	public void SetShipClassNotes(ShipClass sc, String note)
	{
		sc.SetNote(note, theDatabase);
	}
	
	// Accessor for the stored sunk ship list
	public Vector<SunkShip> GetSunkShipList() { return sunkShipList; }
	public void CreateSunkShipList() 
	{
		sunkShipList = new Vector<SunkShip>();  
	}
	
	// Function to add a sunk ship to the stored list
	public void AddSunkShipToList(SunkShip s)
	{ 
		if (sunkShipList == null)
			sunkShipList = new Vector<SunkShip>();
		sunkShipList.addElement(s); 
	}
	
	//Accessor for Sunkship by ID
	public SunkShip GetSunkShip(int id)
	{ 
		if (sunkShipList == null)
			return null;
		
		// Not necessarily in order, so no binary search.
		Iterator<SunkShip> ssIt = sunkShipList.iterator();
		while(ssIt.hasNext())
		{
			SunkShip ss  = ssIt.next();
			if (ss.GetID() == id)
				return ss;
		}
		return null; // return nothing;
	}

	//Accessor for a saved Sunkship by ID
	public SunkShip GetSavedSunkShip(int id)
	{ 
		if (saveSunkShipList == null)
			return null;
		
		// Not necessarily in order, so no binary search.
		Iterator<SunkShip> ssIt = saveSunkShipList.iterator();
		while(ssIt.hasNext())
		{
			SunkShip ss  = ssIt.next();
			if (ss.GetID() == id)
				return ss;
		}
		return null; // return nothing;
	}
	
	// Function to start a new sunk ship list
	public void StartNewSunkShipList()
	{ 
		// Make a backup of the list to compare with, then remove all of the current ones.  A little heavy handled, but the alternative is painfully slow.
		if (oldSunkShipList != null)
			oldSunkShipList.removeAllElements();
		else
			oldSunkShipList = new Vector<SunkShip>();
		
		if (sunkShipList == null)
		{
			sunkShipList = new Vector<SunkShip>();
			return;
		}

		
		Iterator<SunkShip> shipIt = sunkShipList.iterator();
		while (shipIt.hasNext())
		{
			SunkShip s = shipIt.next();
			oldSunkShipList.addElement(s);
		}
		
		sunkShipList.removeAllElements();
	}
	
	// Function to compare the sunk ship lists, to find "false" reports.
	public Mappings.ErrorCodes CompareSunkShipLists(int theTurn)
	{    
		 // The new list is sorted by ID so it can be merged with the old list, which was saved
		 // from the previous sorted load.
		 Collections.sort(sunkShipList, new Comparator() {
			   @Override
			   public int compare(Object arg0, Object arg1) {
			     int i0 = ((SunkShip)arg0).GetID();
			     int i1 = ((SunkShip)arg1).GetID();
			     return i0-i1;
			   }});
				 
		Iterator<SunkShip> oldSSIt = oldSunkShipList.iterator();
		Iterator<SunkShip> newSSIt = sunkShipList.iterator();
		
		boolean done = false;
		while (!done)
		{
			SunkShip newSS = null;
			if (newSSIt.hasNext())
				newSS = newSSIt.next();
			SunkShip oldSS = null;
			if (oldSSIt.hasNext())
				oldSS = oldSSIt.next();
			
			if (oldSS != null && newSS != null)
			{		
				// An old sinking absent from the new list is a false report. It leaves the table,
				// is kept in saveSunkShipList, and its enemy-sunk alert is replaced by a FALSESUNK
				// alert.
				while (oldSS != null && (oldSS.GetID() < newSS.GetID()))
				{
					// removed old SS... this is a false sink
					oldSS.RemoveFromTable(theDatabase, this);
					saveSunkShipList.add(oldSS);
					// Need to remove the alert entry for this ship.
					Iterator<Alert> alertIt = alertList.iterator();
					int targetID = oldSS.GetID();
					int targetTurn = 0;
					while (alertIt.hasNext() )
					{
						Alert al = alertIt.next();
						if (al.GetObjectType() == Alert.OBJTYPE_SHIP && al.GetType() == Alert.TYPE_SHIP_ENSUNK && al.GetObjectId() == targetID)
						{
							// The FALSESUNK alert carries the turn of the removed alert, or 0 if
							// no enemy-sunk alert was found.
							targetTurn = al.GetTurn();
							RemoveAlertFromList(al);
							break;
						}
					}
					Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, oldSS.GetID(), Alert.TYPE_SHIP_FALSESUNK, targetTurn);
					al.InsertInTable(theDatabase);
					AddAlertToList(al);
					if (oldSSIt.hasNext())
						oldSS = oldSSIt.next();
					else
						oldSS = null;
				}
				// Carry the stored information over to ships in both lists
				if (newSS != null && oldSS != null && oldSS.GetID() == newSS.GetID())
				{
					// Ships present in both lists take over the stored information of the old
					// entry.
					newSS.UpdateInfo(oldSS);
				}
								
				while (newSS != null && oldSS != null && oldSS.GetID() > newSS.GetID())
				{
					// new SS
					newSS.InsertInTable(theDatabase);
					// set alert
					boolean mySide = true;
					// Nations on the player's side give TYPE_SHIP_SUNK, and all others
					// TYPE_SHIP_ENSUNK.
					if (!theProperties.IsNationOnGameSide(newSS.GetNation()) )
						mySide = false;
					Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, newSS.GetID(), (mySide?Alert.TYPE_SHIP_SUNK:Alert.TYPE_SHIP_ENSUNK), 0);
					al.InsertInTable(theDatabase);
					AddAlertToList(al);
					if (mySide)
					{
						// A non-zero loaded unit on an own sunk ship raises an extra SUNKUNIT
						// alert carrying that unit.
						int loaded = newSS.GetLoadedUnit();
						if (loaded != 0)
						{
							al = new Alert(theTurn, Alert.OBJTYPE_SHIP, newSS.GetID(), Alert.TYPE_SHIP_SUNKUNIT, loaded);
							al.InsertInTable(theDatabase);
							AddAlertToList(al);
						}
					}
					if (newSSIt.hasNext())
						newSS = newSSIt.next();
					else
						newSS = null;
				}
				continue;
			}	
			else if (oldSS == null && newSS != null)
			{
				// new SS
				newSS.InsertInTable(theDatabase);
				// set alert
				boolean mySide = true;
				if (!theProperties.IsNationOnGameSide(newSS.GetNation()) )
					mySide = false;
				Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, newSS.GetID(), (mySide?Alert.TYPE_SHIP_SUNK:Alert.TYPE_SHIP_ENSUNK), 0);
				al.InsertInTable(theDatabase);
				AddAlertToList(al);
			}
			
			if (oldSS != null && newSS == null)
			{
				// removed old SS... this is a false sink
				oldSS.RemoveFromTable(theDatabase, this);
				saveSunkShipList.add(oldSS);

				// Need to remove the alert entry for this ship.
				Iterator<Alert> alertIt = alertList.iterator();
				int targetID = oldSS.GetID();
				int targetTurn = 0;
				while (alertIt.hasNext() )
				{
					Alert al = alertIt.next();
					if (al.GetObjectType() == Alert.OBJTYPE_SHIP && al.GetType() == Alert.TYPE_SHIP_ENSUNK && al.GetObjectId() == targetID)
					{
						targetTurn = al.GetTurn();
						RemoveAlertFromList(al);
						break;
					}
				}
				Alert al = new Alert(theTurn, Alert.OBJTYPE_SHIP, oldSS.GetID(), Alert.TYPE_SHIP_FALSESUNK, targetTurn);
				al.InsertInTable(theDatabase);
				AddAlertToList(al);
			}
			
			if (oldSS == null && newSS == null)
				done = true;
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// public accessors for task forces
	public void AddTaskForceToList(TaskForce tf) { if (tfList != null) tfList.addElement(tf); } 
	public Vector<TaskForce> GetTaskForceList() { return tfList; } 

	// Accessor to set the TF notes.
	public void SetTFNotes(TaskForce tf, String note)
	{
		tf.SetNote(note, theDatabase);
	}
	
	// Accessor to a specific task force
	public TaskForce GetTaskForce(int tfID)
	{
		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext() )
		{
			TaskForce tf = tfIt.next();
			if (tf.GetID() == tfID )
				return tf;
		}
		return null;
	}
	
	// Function to generate alerts for TFs.
	public void PostProcessTFAlerts()
	{
		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext() )
		{
			TaskForce tf = tfIt.next();
			if (tf.GetEnduranceHex() == 0)
			{
				// The TF position is packed as x*1000+y, so x=123, y=45 becomes 123045. An
				// endurance of 0 gives NOFUEL, and less than required gives NEEDFUEL.
				Alert al = new Alert(tf.GetTurn(), Alert.OBJTYPE_TF, tf.GetID(), Alert.TYPE_TF_NOFUEL, tf.GetXPosition()*1000+tf.GetYPosition());
				al.InsertInTable(theDatabase);
				AddAlertToList(al);
			}
			else if (tf.GetEnduranceHex() < tf.GetEnduranceReqHex())
			{
				Alert al = new Alert(tf.GetTurn(), Alert.OBJTYPE_TF, tf.GetID(), Alert.TYPE_TF_NEEDFUEL, tf.GetXPosition()*1000+tf.GetYPosition());
				al.InsertInTable(theDatabase);
				AddAlertToList(al);
			}
		}
	}
	
	// Function to assign active ships to their task forces
	public void PostProcessTF()
	{
		Iterator<Ship> shipIt = shipList.iterator();
		while(shipIt.hasNext())
		{
			Ship s = shipIt.next();	
			if (!s.IsActive() )
				continue;
			int tfID = s.GetTFID();
			// A TF ID of -1 means the ship is not in a task force. Only active ships are added.
			if (tfID != -1)  // Valid task force
			{
				TaskForce tf = GetTaskForce(tfID);
					if (tf != null)
						tf.AddShip(s);
			}
		}
	}
	
	// Function to start a new task force list
	public void StartNewTaskForceList()
	{
		if (oldTFList!=null)
			oldTFList.removeAllElements();
		else
			oldTFList = new Vector<TaskForce>();
		
		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext())
		{
			TaskForce tf = tfIt.next();
			oldTFList.addElement(tf);
		}
		
		tfList.removeAllElements();
	}
	
	// Function to compare the task force lists and update
	public Mappings.ErrorCodes CompareTaskForceLists(Footer theFooter, int footerStart, int footerIncrement)
	{		
		Iterator<TaskForce> oldTFIt = oldTFList.iterator();
		Iterator<TaskForce> newTFIt = tfList.iterator();
		
		int numTFs = tfList.size();
		int pieceSize = numTFs/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int TFNum = 0;
		
		boolean done = false;
		while (!done)
		{
			TaskForce newTF = null;
			if (newTFIt.hasNext())
				newTF = newTFIt.next();
			TaskForce oldTF = null;
			if (oldTFIt.hasNext())
				oldTF = oldTFIt.next();
			
			TFNum++;
			if (TFNum % pieceSize == 0)
				theFooter.SetProgressBar(TFNum/pieceSize + footerStart, "Compare Task Forces");
			
			if (oldTF != null && newTF != null)
			{
				while (newTF != null && oldTF != null && oldTF.GetID() < newTF.GetID())
				{
					// removed old TF...
					oldTF.RemoveFromTable(theDatabase);
					if (oldTFIt.hasNext())
						oldTF = oldTFIt.next();
					else
						oldTF = null;
				}

				while (newTF != null && oldTF != null && oldTF.GetID() > newTF.GetID())
				{
					// Any existing row for this ID is dropped first, so the insert does not
					// duplicate it.
					if (newTF.IsInTable(theDatabase) )
						newTF.RemoveFromTable(theDatabase);
					// added new TF...
					newTF.InsertInTable(theDatabase);
					if (newTFIt.hasNext())
						newTF = newTFIt.next();
					else
						newTF = null;
				}	
				
				if (newTF != null && oldTF != null)
					newTF.UpdateTaskForceInDB(theDatabase, oldTF, this);
			}
			else if (oldTF == null && newTF != null)
			{
			// Add new TF
				newTF.InsertInTable(theDatabase);
			}
			else if (oldTF != null && newTF == null)
			{
			// Remove old TF
				oldTF.RemoveFromTable(theDatabase);
			}
			
			if (oldTF == null && newTF == null)
				done = true;
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}

	// public accessors for Airgroups
	public void AddAirGroupToList(AirGroup ag)
	{
		try
		{
			if (airgroupList == null)
			airgroupList = new Vector<AirGroup>();
			airgroupList.addElement(ag);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Accessor function to return a an air group
	public AirGroup GetAirGroup(int groupID)
	{
		Iterator<AirGroup> agIt = airgroupList.iterator();
		while (agIt.hasNext() )
		{
			AirGroup ag = agIt.next();
			if (ag.GetID() == groupID)
				return ag;
		}
		return null; // no entry
	}

	// Accessor function to return a an air group
	public AirGroup GetAirGroup(String groupName)
	{
		Iterator<AirGroup> agIt = airgroupList.iterator();
		while (agIt.hasNext() )
		{
			AirGroup ag = agIt.next();
			if (groupName.equals(ag.GetGroupName()))
				return ag;
		}
		return null; // no entry
	}

	// Function to add the aircrew to the air groups
	public void PostProcessAirGroupPilots()
	{
		Iterator<Pilots> pilotIt = pilotList.iterator();
		while(pilotIt.hasNext())
		{
			Pilots p = pilotIt.next();	
			int grpNumber = p.GetGroupNumber();
			// Group number 0 means the pilot is not assigned to a group.
			if (grpNumber != 0)  // Valid airgroup
			{
				AirGroup ag = GetAirGroup(grpNumber);
				if (ag != null)
					ag.AddPilot(p);
			}
		}		
	}

	// Function to set the fatigue levels for the air groups.
	public void PostProcessAirGroups(Database theDB, int turn)
	{
		Iterator<AirGroup> agIt = airgroupList.iterator();
		while(agIt.hasNext())
		{
			AirGroup ag = agIt.next();	
			ag.SetFatigue(theDB, turn);			
		}
	}

	// Function to link air groups to their ships and drop groups without a ship or aircraft model
	public void PostProcessAirGroups()
	{
		for (int i=0; i<airgroupList.size(); i++)
		{
			AirGroup ag = airgroupList.elementAt(i);
			if (ag.GetShipID()!=0)
			{
				Ship s = GetShip(ag.GetShipID());
				if (s == null)
				{
					ag.RemoveFromTable(theDatabase);
					airgroupList.remove(ag);
					// Stepping back keeps the index on the element that shifted into the removed
					// slot.
					i--;
					continue;
				}
	
				// Groups on delayed ships take the ship's delay and add no aircraft to it.
				if (s.GetDelay()>0)
				{
					ag.SetDelay(s.GetDelay());
					continue;
				}
					
				s.AddAircraft(ag.GetReady());
			}
			else if (ag.GetAircraftModelID()==0)
			{
				// Group without an aircraft model
				ag.RemoveFromTable(theDatabase);
				airgroupList.remove(ag);
				i--;
			}
		}		
	}
	
	// Function to start a new air group list
	public void StartNewAirGroupList()
	{
		if (oldAirgroupList!=null)
			oldAirgroupList.removeAllElements();
		else
			oldAirgroupList = new Vector<AirGroup>();
		
		Iterator<AirGroup> agIt = airgroupList.iterator();
		while (agIt.hasNext())
		{
			AirGroup ag = agIt.next();
			oldAirgroupList.addElement(ag);
		}
		
		airgroupList.removeAllElements();
	}

	// Function to compare the air group lists and update
	public Mappings.ErrorCodes CompareAirGroupLists(Footer theFooter, int footerStart, int footerIncrement)
	{

		Iterator<AirGroup> oldAGIt = oldAirgroupList.iterator();
		Iterator<AirGroup> newAGIt = airgroupList.iterator();
		
		int numAGs = airgroupList.size();
		int pieceSize = numAGs/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int AGNum = 0;
		
		boolean done = false;
		while (!done)
		{
			AirGroup newAG = null;
			if (newAGIt.hasNext())
				newAG = newAGIt.next();
			AirGroup oldAG = null;
			if (oldAGIt.hasNext())
				oldAG = oldAGIt.next();
			
			AGNum++;
			if (AGNum % pieceSize == 0)
				theFooter.SetProgressBar(AGNum/pieceSize + footerStart, "Compare Air Groups");

			if (oldAG != null && newAG != null)
			{
				
				while (oldAG != null && oldAG.GetID() < newAG.GetID())
				{
					// removed old AG...
					oldAG.RemoveFromTable(theDatabase);
					if (oldAGIt.hasNext())
						oldAG = oldAGIt.next();
					else
						oldAG = null;
				}

				while (newAG != null && oldAG != null && oldAG.GetID() > newAG.GetID())
				{
					// added new AG...
					AirGroup dummy = GetAirGroup(newAG.GetID());
					// The lookup runs on the new list that newAG comes from, and any row for that
					// ID is dropped before the insert.
					if (dummy != null)
						dummy.RemoveFromTable(theDatabase);
					newAG.InsertInTable(theDatabase);
					if (newAGIt.hasNext())
						newAG = newAGIt.next();
					else
						newAG = null;
				}	
				
				if (newAG != null && oldAG != null)
				{
					if (newAG.GetGroupName().equals(oldAG.GetGroupName()))
					{
						newAG.UpdateAirGroupInDB(theDatabase, oldAG, this);
					}
					else if (newAG.GetID() == oldAG.GetID())
					{
						oldAG.RemoveFromTable(theDatabase);
						newAG.InsertInTable(theDatabase);
					}
				}
			}
			else if (oldAG == null && newAG != null)
			{
			// Add new AG
				newAG.InsertInTable(theDatabase);
			}
			else if (oldAG != null && newAG == null)
			{
			// Remove old AG
				oldAG.RemoveFromTable(theDatabase);
			}
			
			if (oldAG == null && newAG == null)
				done = true;
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}

	// Accessor to set the AG notes.
	public void SetAirGroupNotes(AirGroup ag, String note)
	{
		ag.SetNote(note, theDatabase);
	}

	// public accessors for Pilots
	public Vector<Pilots> GetPilotList() { return pilotList; }
	
	public void AddPilotToList(Pilots p)
	{
		if (pilotList == null)
			pilotList = new Vector<Pilots>();
		pilotList.addElement(p);
	}

	// public accessors for Pilot Pool
	public Vector<PilotPool> GetPilotPool() { return pilotPoolList; }
	
	public void AddPilotPoolToList(PilotPool ptp)
	{
		pilotPoolList.addElement(ptp);
	}

	// Function to start a new PilotPool list
	public void StartNewPilotPoolList()
	{ 
		if (oldPilotPoolList!=null)
			oldPilotPoolList.removeAllElements();
		else
			oldPilotPoolList = new Vector<PilotPool>();
		
		Iterator<PilotPool> ptpIt = pilotPoolList.iterator();
		while (ptpIt.hasNext())
		{
			PilotPool ptp = ptpIt.next();
			oldPilotPoolList.addElement(ptp);
		}

		pilotPoolList.removeAllElements();
	}

	// Function to compare the old and new PilotPool lists, changing the values to match the new.
	public Mappings.ErrorCodes ComparePilotPoolLists()
	{
		if (pilotPoolList.size() != oldPilotPoolList.size())
			return Mappings.ErrorCodes.COMPAREPP_UNEQUALSIZE;

		Iterator<PilotPool> oldPTPIt = oldPilotPoolList.iterator();
		while (oldPTPIt.hasNext() )
		{
			PilotPool oldPTP = oldPTPIt.next();
			
			Iterator<PilotPool> newPTPIt = pilotPoolList.iterator();
			while (newPTPIt.hasNext() )
			{
				PilotPool newPTP = newPTPIt.next();
				// Pool entries are matched by nation only.
				if (oldPTP.GetNation()==newPTP.GetNation())
				{
					
					newPTP.UpdatePilotPoolInDB(theDatabase, oldPTP);
					break;
				}					
			}
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Function to return a plt
	public Pilots GetPilot(int pilotID)
	{
		Iterator<Pilots> pilotIt = pilotList.iterator();
		while (pilotIt.hasNext() )
		{
			Pilots plt = pilotIt.next();
			if (plt.GetID() == pilotID )
				return plt;
		}
		return null;
	}
	
	// Function to return the highest scoring pilot
	public Pilots GetTopAce()
	{
		int kills = 0;
		Pilots TopPlt = null;
		
		Iterator<Pilots> pilotIt = pilotList.iterator();
		while (pilotIt.hasNext())
		{
			Pilots plt = pilotIt.next();
			// Strictly greater, so the first pilot wins a tie. The result is null when no pilot
			// has more than 0 kills.
			if (plt.GetKills()>kills)
			{
				kills = plt.GetKills();
				TopPlt = plt;
			}
		}
		
		return TopPlt;
	}
	
	// Function to start a new pilot list
	public void StartNewPilotList()
	{ 
		if (pilotList == null)
		{
			pilotList = new Vector<Pilots>();
			return;
		}
	
		// Make a backup of the list to compare with, then remove all of the current ones.  A little heavy handled, but the alternative is painfully slow.
		if (oldPilotList != null)
			oldPilotList.removeAllElements();
		else
			oldPilotList = new Vector<Pilots>();
		
		Iterator<Pilots> PilotsIt = pilotList.iterator();
		while (PilotsIt.hasNext())
		{
			Pilots l = PilotsIt.next();
			oldPilotList.addElement(l);
		}
		
		pilotList.removeAllElements();
	}
	
	// Function to compare the Old and New pilot lists to update with changes.
	public Mappings.ErrorCodes ComparePilotLists(Footer theFooter, int footerStart, int footerIncrement)
	{	
		// New-pilot counts are indexed by nation ID, so every nation must be within
		// 0..NATIONALITY_MAXIMUM.
		int pilotAl[] = new int[Mappings.NATIONALITY_MAXIMUM + 1];
		int topKills = 0;
		// At this point pilotList already holds the newly loaded pilots, so topKills comes from
		// the new data.
		Pilots topAce =  GetTopAce();
		
		if (topAce != null)
			topKills = topAce.GetKills();
	
		Iterator<Pilots> oldPilotIt = oldPilotList.iterator();
		Iterator<Pilots> newPilotIt = pilotList.iterator();
		
		int numPilots = pilotList.size();
		int pieceSize = numPilots/footerIncrement;
		if (pieceSize == 0)
			pieceSize = 1;
		int PilotNum = 0;
		
		boolean done = false;
		while (!done)
		{
			Pilots newPilot = null;
			if (newPilotIt.hasNext())
			newPilot = newPilotIt.next();
			Pilots oldPilot = null;
			if (oldPilotIt.hasNext())
				oldPilot = oldPilotIt.next();
			
			PilotNum++;
			if (PilotNum % pieceSize == 0)
				theFooter.SetProgressBar(PilotNum/pieceSize + footerStart, "Compare Pilots");
			
			// Both pilots are valid.
			if (oldPilot != null && newPilot != null)
			{
				// removed old pilot...
				while (oldPilot != null && newPilot != null && oldPilot.GetID() < newPilot.GetID())
				{
					oldPilot.RemoveFromTable(theDatabase);
					if (oldPilotIt.hasNext())
						oldPilot = oldPilotIt.next();
					else
						oldPilot = null;
				}

				// added new pilot...
				while (newPilot != null && oldPilot != null && oldPilot.GetID() > newPilot.GetID())
				{
					newPilot.InsertInTable(theDatabase);
					// Each added pilot is counted per nation. One summary alert per nation is
					// raised after the merge, not one alert per pilot.
					pilotAl[newPilot.GetNation()]++;
					if (newPilotIt.hasNext())
						newPilot = newPilotIt.next();
					else
						newPilot = null;
				}
				
				// Both match
				if (newPilot != null && oldPilot != null)
					newPilot.UpdatePilotInDB(theDatabase, oldPilot, this, topKills);
				continue;
			}
	
			// If new is valid, but old isn't, pilot was added.
			else if (oldPilot == null && newPilot != null)
			{
				newPilot.InsertInTable(theDatabase);
				pilotAl[newPilot.GetNation()]++;
			}
			
			// If the old is valid but new isn't, pilot was removed.
			if (oldPilot != null && newPilot == null)
				oldPilot.RemoveFromTable(theDatabase);
			
			// Both are invalid
			if (oldPilot == null && newPilot == null)
				done = true;
		}
		
		// Now set up alerts for the number of new pilots added
		for (int i = 0; i<=Mappings.NATIONALITY_MAXIMUM; i++)
		{
			if (pilotAl[i]>0)
			{
				Alert al = new Alert(GetCurrentTurn(), Alert.OBJTYPE_PILOT, i, Alert.TYPE_PILOT_NEW, pilotAl[i]);
				AddAlertToList(al);
				al.InsertInTable(theDatabase);
			}
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}

	// public accessors for Pilot Training Pool
	public void AddPilotTrainingPoolToList(PilotTrainingPool ptp)
	{
		if (pilotTrainingPoolList == null)
			pilotTrainingPoolList = new Vector<PilotTrainingPool>();
		pilotTrainingPoolList.addElement(ptp);
	}
		
	public Vector<PilotTrainingPool> GetPilotTrainingPool() { return pilotTrainingPoolList; }
	
	// Function to start a new PilotTrainingPool list
	public void StartNewPilotTrainingPoolList()
	{ 
		if (oldPilotTrainingPoolList!=null)
			oldPilotTrainingPoolList.removeAllElements();
		else
			oldPilotTrainingPoolList = new Vector<PilotTrainingPool>();
		
		Iterator<PilotTrainingPool> ptpIt = pilotTrainingPoolList.iterator();
		while (ptpIt.hasNext())
		{
			PilotTrainingPool ptp = ptpIt.next();
			oldPilotTrainingPoolList.addElement(ptp);
		}

		pilotTrainingPoolList.removeAllElements();
	}
	
	// Function to compare the old and new PilotTrainingPool lists, changing the values to match the new.
	public Mappings.ErrorCodes ComparePilotTrainingPoolLists()
	{
		if (pilotTrainingPoolList.size() != oldPilotTrainingPoolList.size())
			return Mappings.ErrorCodes.COMPAREPTP_UNEQUALSIZE;

		Iterator<PilotTrainingPool> oldPTPIt = oldPilotTrainingPoolList.iterator();
		while (oldPTPIt.hasNext() )
		{
			PilotTrainingPool oldPTP = oldPTPIt.next();
			
			Iterator<PilotTrainingPool> newPTPIt = pilotTrainingPoolList.iterator();
			while (newPTPIt.hasNext() )
			{
				PilotTrainingPool newPTP = newPTPIt.next();
				// Training pool entries are matched on both nation and interval.
				if (oldPTP.GetNation()==newPTP.GetNation() && oldPTP.GetInterval()==newPTP.GetInterval())
				{
					
					newPTP.UpdatePilotTrainingPoolInDB(theDatabase, oldPTP);
					break;
				}					
			}
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Accessors for the alert list.
	public Vector<Alert> GetAlertList() { return alertList; }
	
	// Function to add an alert to the stored list
	public void AddAlertToList(Alert a)
	{
		// alertList must be loaded before alerts are added.
		alertList.addElement(a);
	}

	// Function to remove an alert from the stored list
	public void RemoveAlertFromList(Alert a)
	{
		alertList.removeElement(a);
	}

	// Function to reload the global alert list.
	public void ReloadAlertList(Database theDB, AlertPanel aPanel)
	{
		Alert al = new Alert();
		// Anything holding the old list sees it emptied, because the field now points to a newly
		// loaded Vector.
		alertList.removeAllElements();
		alertList = al.GetAlerts(theDB);
		aPanel.Refresh();
	}
	// Accessors for the victory points list list.
	public Vector<VictoryPoints> GetVictoryPointList() { return vpList; }
	
	// Setter for the VP notes going in the DB.
	public void SetVPNotes(VictoryPoints vp, String note)
	{
		vp.SetNote(note, theDatabase);
	}
	
	// Function to add an victory point object to the stored list
	public void AddVictoryPointsToList(VictoryPoints vp)
	{
		vpList.addElement(vp);
	}
	
	// Function to calculate and set the VPs for bases and ships captured
	// this isn't really a good place for this, but preferable to making the program too slow
	public void PostProcessVPs(VictoryPoints vp)
	{
		// An empty baseList is skipped, but sunkShipList must be non-null.
		if (baseList == null)
			return;
		
		int jBase=0;
		int jVP=0;
		int aBase=0;
		int aVP=0;
		
		Iterator<Base> baseIt = baseList.iterator();
		while (baseIt.hasNext() )
		{
			Base b = baseIt.next();
			// Every base not owned by Japan counts toward the Allied totals.
			if (b.GetOwner() == Mappings.SIDE_JAPAN)
			{
				jBase++;
				jVP += b.GetJapanVP();
			}
			else
			{
				aBase++;
				aVP += b.GetAlliedVP();
			}
		}
		
		vp.SetBasePoints(jBase, jVP, aBase, aVP);
		
		int jShip=0;
		int jSVP=0;
		int aShip=0;
		int aSVP=0;
		
		Iterator<SunkShip> ssIt = sunkShipList.iterator();
		while (ssIt.hasNext() )
		{
			SunkShip ss = ssIt.next();
			int nation = ss.GetNation();
			// Only the two Japanese nations count as Japanese losses. Every other nation is
			// Allied.
			if (nation == Mappings.NATIONALITY_IJARMY || nation == Mappings.NATIONALITY_IJNAVY)
			{
				jShip++;
				jSVP += ss.GetVP(this);
			}
			else
			{
				aShip++;
				aSVP += ss.GetVP(this);
			}
		}
		
		vp.SetShipPoints(jShip, jSVP, aShip, aSVP);
	}
		
	// Function to return the last victory point entry
	VictoryPoints GetLastVPEntry() { return vpList.lastElement(); }
	
	// Accessor to the aircraft loss list
	public Vector<AircraftLosses> GetAircraftLossList() { return dayAirLossList; }
	
	// Function to add an air loss to the stored list
	public void AddAircraftLossToList(AircraftLosses acl)
	{
		// Losses are silently dropped while the list is null.
		if (dayAirLossList != null)
			dayAirLossList.addElement(acl);
	}

	// Function to start a new aircraft loss list
	public void StartNewAircraftLossList()
	{
		// dayAirLossList must be non-null.
		dayAirLossList.removeAllElements();
	}
	
	// Accessor to the minefield list
	public Vector<Minefield> GetMinefields() { return mfList; }
	
	// Function to add a minefield to the stored list
	public void AddMinefieldToList(Minefield mf)
	{
		// Minefields are silently dropped while the list is null.
		if (mfList != null)
			mfList.addElement(mf);
	}

	// Function to start a new minefield list
	public void StartNewMinefieldList()
	{ 
		if (oldMFlist!=null)
			oldMFlist.removeAllElements();
		else
			oldMFlist = new Vector<Minefield>();
		
		Iterator<Minefield> mfIt = mfList.iterator();
		while (mfIt.hasNext())
		{
			Minefield mf = mfIt.next();
			oldMFlist.addElement(mf);
		}

		mfList.removeAllElements();
	}

	// Function to compare the minefield lists to set up the update
	public Mappings.ErrorCodes CompareMinefieldLists()
	{
		Iterator<Minefield> newMFIt = mfList.iterator();
		// The lookup is indexed by map x and y, so every minefield position must lie in 0..249. A
		// cell stores the old list index plus 1, so 0 means no old minefield there. If two old
		// minefields share a position, the later one wins.
		int oldMFIndex[][] = new int [250][250];
		int turn = 0;
		int lastTurn = turnList.lastElement().GetTurn();
			
		// set up the lookup table
		for (int i = 0; i < oldMFlist.size(); i++)
		{
			Minefield oldMF = oldMFlist.elementAt(i);
			oldMFIndex[oldMF.GetXPosition()][oldMF.GetYPosition()] = i+1;
		}
		
		while (newMFIt.hasNext() )
		{
			Minefield newMF = newMFIt.next();
			// Only the last new minefield's turn survives the loop. Removal alerts use it, and it
			// is 0 when the new list is empty.
			turn = newMF.GetTurn();
			int x = newMF.GetXPosition();
			int y = newMF.GetYPosition();
			int oldI = oldMFIndex[x][y];
			
			if (oldI>0) // found the same entry
			{
				Minefield oldMF = oldMFlist.elementAt(oldI-1);
				newMF.UpdateMinefieldInDB(theDatabase, oldMF, this, lastTurn);
				// Clearing the cell marks the old minefield as matched. Anything still non-zero
				// afterwards is gone from the new load.
				oldMFIndex[x][y] = 0; // Mark as checked
			}
			else
			{
				// New minefield
				newMF.InsertInTable(theDatabase);
			}			
		}
		
		// Now remove those with zeros.
		for (int i = 0; i< 250; i++)
		{
			for (int j = 0; j<250; j++)
			{
				if (oldMFIndex[i][j] != 0)
				{
					// Need to remove this one
					int oldI = oldMFIndex[i][j];
					Minefield oldMF = oldMFlist.elementAt(oldI-1);
					oldMF.RemoveFromTable(theDatabase);
					// The position is packed into the alert. For x=12, y=34 the object ID is 1234
					// and the data value is 12034.
					Alert al = new Alert(turn, Alert.OBJTYPE_MINEFIELD, i*100+j, Alert.TYPE_MINEFIELD_ZERO, i*1000+j);
					AddAlertToList(al);
					al.InsertInTable(theDatabase);
				}
			}
		}
		
		return Mappings.ErrorCodes.NOERROR;
	}
	
	// Function to count ACMs for Minefields
	public void SetMinefieldACMCounts()
	{
		Iterator<Ship> shipIt = shipList.iterator();
		while (shipIt.hasNext())
		{
			Ship s = shipIt.next();	

			ShipClass sc = s.GetCurrentClass(this);
			// Only active minelayers of class type ACM, not in a task force and sitting at a base,
			// are counted.
			if (sc == null || sc.GetType() != Mappings.CLSTYPE_ACM)
				continue;

			if (!s.IsActive() || s.IsInTF())
				continue;
			
			Base b = GetBase(s.GetLocation());
			if (b == null)
				continue;
			
			int x = b.GetXLocation();
			int y = b.GetYLocation();
			
			// Each such ship adds 1 to every minefield at its base's hex. Counts accumulate, so
			// this should run once per load.
			for (int i = 0; i < mfList.size(); i++)
			{
				Minefield mf = mfList.elementAt(i);
				if (mf.GetXPosition()==x && mf.GetYPosition() == y)
				{
					int acm = mf.GetACMCount();
					mf.SetACMCount(acm+1);
				}
			}
		}
	}
	
	// Return the intel report list
	public Vector<IntelReport> GetIntelReports() { return intelReportList; }
	
	// Add an intel report to the stored list
	public void AddIntelReportToList(IntelReport ir)
	{
		if (intelReportList != null)
			intelReportList.addElement(ir);
	}
	
	// Remove all intel reports for the given turn
	public void RemoveIntelForTurn(int turn)
	{ 
		// Walking backwards keeps the unvisited indices stable while entries are removed.
		for (int i = intelReportList.size()-1; i>=0; i--)
		{
			IntelReport ir = intelReportList.elementAt(i);
			if (ir.GetTurn() == turn)
				intelReportList.remove(i);
		}
	}
	
	// Function to sort the intel reports
	public void SortIntel()
	{
		Collections.sort(intelReportList, new Comparator() {
			   @Override
			   public int compare(Object arg0, Object arg1) {
			     int i0 = ((IntelReport)arg0).GetTurn();
			     int i1 = ((IntelReport)arg1).GetTurn();
			     return i0-i1;
			   }});
	}

	// Function to sort the ops reports
	public void SortOps()
	{
		Collections.sort(opsReportList, new Comparator() {
			   @Override
			   public int compare(Object arg0, Object arg1) {
			     int i0 = ((OpsReport)arg0).GetTurn();
			     int i1 = ((OpsReport)arg1).GetTurn();
			     return i0-i1;
			   }});
	}

	
	// Return the ops report list
	public Vector<OpsReport> GetOpsReports() { return opsReportList; }
	
	// Add an ops report to the stored list
	public void AddOpsReportToList(OpsReport or)
	{
		if (opsReportList != null)
			opsReportList.addElement(or);
	}
	
	// Remove all ops reports for the given turn
	public void RemoveOpsForTurn(int turn)
	{ 
		// Walks backwards for the same reason as RemoveIntelForTurn.
		for (int i = opsReportList.size()-1; i>=0; i--)
		{
			OpsReport or = opsReportList.elementAt(i);
			if (or.GetTurn() == turn)
				opsReportList.remove(i);
		}
	}




	
	// Function to load the device images from the file
	public void LoadImages()
	{
		 imageDB.LoadImages();
	}

	// Accessor to the Image DB for the GUI.
	public Images GetImageDB() { return imageDB; }		
}
