package welletor;

import LordeTro.LordeTro_2;
import LordeTro.LittleEndianInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

public class SaveFileReader 
{
	long filePosition=0;
	Properties prop;
	boolean good=true;
	String gameComment;
	String gameTimeStamp;
	String gameDate;
	String scenario;
	int gameTurn;
	VictoryPoints vicPoints=null;
	int japanAirLoss=0;
	int alliedAirLoss=0;
	int japanDayAirLoss=0;
	int alliedDayAirLoss=0;
	int japan4EDayLoss=0;
	int allied4EDayLoss=0;
	int japan4ETotLoss=0;
	int allied4ETotLoss=0;
	Boolean readTOE=false;
	Boolean readPools=false;
	Boolean basesOnly=false;
	byte friendlybase[][]=new byte[250][250];
	int minecount[][]=new int[250][250];
	byte[] tfMissions=new byte[4000];
	byte[] tfSpeeds=new byte[4000];
	int[]  tfEndureReqs=new int[4000];
	int[]  tfHomePorts=new int[4000];
	int numPilots=50000;
	
	// Component flags selecting which record types are read from the saved game file
	static int COMP_SCENARIO = 0x0001;
	static int COMP_SHIP =     0x0002;
	static int COMP_LOCATION = 0x0004;
	static int COMP_AIRGROUP = 0x0008;
	static int COMP_LEADERS =  0x0010;
	static int COMP_VP =       0x0020;
	static int COMP_AIRCRAFT = 0x0040;
	static int COMP_LCUTOE =   0x0080;
	static int COMP_PILOTS =  0x0100;
	static int COMP_MINES =   0x0200;
	static int COMP_POOL =    0x0400;
	static int COMP_SCLASS =  0x0800;
	static int COMP_DEVICES = 0x1000;
	static int COMP_BASES =   0x2000;
	static int COMP_ALL = COMP_SCENARIO | COMP_SHIP | COMP_LOCATION | COMP_AIRGROUP | COMP_LEADERS |
			COMP_VP | COMP_AIRCRAFT | COMP_PILOTS | COMP_MINES | COMP_POOL | COMP_DEVICES;

	public SaveFileReader()
	{
	}
	
	public SaveFileReader(String fname, Properties theProp, boolean firstTime, Database theDB,
			InMemoryDB theInMemDB, Footer theFooter, int components)
	throws IOException
	{
		if ((components & COMP_LCUTOE) > 0)
			readTOE=true;
		if ((components & COMP_POOL) > 0)
			readPools=true;
		if ((components & COMP_BASES) > 0)
			basesOnly=true;
		String fileName=GetSaveFileName(theProp);
		LordeTro_2 pwsReader;
		if (firstTime)
		{
			System.out.println("Initializing WitP Tracker AE database.");
		}
		
		pwsReader = new LordeTro_2();
		pwsReader.jPWSOpenFile(fileName,true);
		if (LordeTro_2.PWSopened>-1)
		{
			while (LordeTro_2.PWSopened>-1)
			{
			    LittleEndianInputStream is = 
			    		new LittleEndianInputStream(new ByteArrayInputStream(LordeTro_2.PWSaddress));
				if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_HEADER && (components & COMP_SCENARIO)>0)
				{
					good=ReadScenarioInfoPartOne(is);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_SCENARIO && (components & COMP_SCENARIO)>0) 
				{
					if (theFooter!=null)
						theFooter.SetProgressBar(ReadTurnTask.PERCENT_SCENARIO,"Scenario info");
					good=ReadScenarioInfo(is, theProp, firstTime, theDB, theInMemDB);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_TF && (components & COMP_LOCATION)>0)
				{
					good=ReadTaskForceInfo(is);
				}
				if (!good)
				{
					pwsReader.jPWSCloseFile();
					return;
				}
				else
					pwsReader.jPWSGetNextItem();
			}
		}
		pwsReader.jPWSCloseFile();
		// Reopen file for the second pass
		pwsReader.jPWSOpenFile(fileName,true);
		if (LordeTro_2.PWSopened>-1)
		{
			// Second pass - read everything else
			while (LordeTro_2.PWSopened>-1)
			{
			    LittleEndianInputStream is = 
			    		new LittleEndianInputStream(new ByteArrayInputStream(LordeTro_2.PWSaddress));
				if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_AIRGROUP && (components & COMP_AIRGROUP)>0) // Air Groups
				{
					if (theFooter!=null)
						theFooter.SetProgressBar(ReadTurnTask.PERCENT_AG,"Air Group info");
					good=ReadAirGroups(is, theProp, firstTime, theDB, theInMemDB);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_PILOT && (components & COMP_PILOTS)>0) // Pilots
				{
					if (theFooter!=null)
						theFooter.SetProgressBar(ReadTurnTask.PERCENT_PILOT,"Pilot info");
					numPilots=LordeTro_2.PWSlen/0xB4;
					good=ReadPilots(is, theProp, firstTime, theDB, theInMemDB);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_AIRCRAFT && (components & COMP_AIRCRAFT)>0) // Aircraft info
				{
					good=ReadAircraftInfo(is, theDB, theInMemDB, firstTime);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_SHIPCLASS && (components & COMP_SCLASS)>0) // Ship Class info 
				{
					good=ReadShipClassInfo(is, theDB, theInMemDB, firstTime);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_DEVICE && (components & COMP_DEVICES)>0) // Devices
				{
					good=ReadDeviceInfo(is, theProp, theDB, theInMemDB, firstTime);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_MINES && (components & COMP_MINES)>0) // Minefield info
				{
					good=ReadMinefields(is,theProp);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_SHIP && (components & COMP_SHIP)>0) // Ship info 
				{
					if (theFooter!=null)
						theFooter.SetProgressBar(ReadTurnTask.PERCENT_SHIPS,"Ship info");
					good=ReadShipInfo(is, theProp, firstTime, theDB,theInMemDB);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_LOCATION && (components & COMP_LOCATION | components & COMP_LCUTOE)>0)
				{
					if (theFooter!=null)
						theFooter.SetProgressBar(ReadTurnTask.PERCENT_LOCATION,"Location info");
					good=ReadLocationInfo(is, theProp, firstTime, theDB, theInMemDB, theFooter);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_LEADER && (components & COMP_LEADERS)>0) // Leaders
				{
					good=ReadLeaders(is, theProp, firstTime, theDB,theInMemDB);
				}
				else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_PLAYERPREF && (components & COMP_SCENARIO)>0) // Player Preferences
				{
					good=ReadPlayerPrefs(is, theProp, firstTime, theDB, theInMemDB);
				}
				if (!good)
				{
					pwsReader.jPWSCloseFile();
					return;
				}
				else
					pwsReader.jPWSGetNextItem();
			}
			pwsReader.jPWSCloseFile();
			if (vicPoints!=null)
			{
				vicPoints.SetAirLoss(japanAirLoss+japan4ETotLoss, alliedAirLoss+allied4ETotLoss,
						japanDayAirLoss+japan4EDayLoss, alliedDayAirLoss+allied4EDayLoss);
				if (theInMemDB!=null)
					theInMemDB.PostProcessVPs(vicPoints);
			}
			// Save VPs
			if ((components & COMP_VP)>0)
			{
				if (!vicPoints.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store Victory Point Data");
				if (!firstTime)
					theInMemDB.AddVictoryPointsToList(vicPoints);
			}
			if ((components & COMP_MINES) > 0)
				PostProcessMinefield(firstTime, theDB,theInMemDB);
		}
		else
		{
			System.out.println("ERROR: Save game file \"" + fileName + "\" could not be opened.");
			good=false;
		}
	}
	
	private String GetSaveFileName(Properties theProp)
	{
		String fname=theProp.GetSaveFileName();
		int mode=theProp.GetSaveFileMode();
		
		if (mode==Mappings.SAVEMODE_OFFICIAL) // Official saves
		{
			fname=theProp.GetDirectory() + Properties.SAVE_DIRECTORY + File.separator + fname;
		}
		else if (mode!=Mappings.SAVEMODE_FULLPATH) // Local saves
		{
			fname=System.getProperty("user.dir")+File.separator+fname; // Get current directory where app is located
			File f=new File(fname);
			if ((!f.isFile()) && (mode==Mappings.SAVEMODE_LOCALOFF)) // Search official if not in local
			{
				fname=theProp.GetDirectory() + Properties.SAVE_DIRECTORY + File.separator + theProp.GetSaveFileName();
			}
		}
		return fname;
	}
	
	public TurnInfo ReadTurnInfo(Properties theProp)
	throws IOException
	{
		 TurnInfo ti=null;
		 String theComment="";
		 String theGameDate="";
		 String theScenario="";
		 int theTurn=0;
		 try
		 {
			String fileName=theProp.GetSaveFileName();
			LordeTro_2 pwsReader = new LordeTro_2();
			pwsReader.jPWSOpenFile(fileName,true);
			if (LordeTro_2.PWSopened>-1)
			{
				boolean readHeader=false;
				boolean readScenario=false;
				while (LordeTro_2.PWSopened>-1)
				{
					if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_HEADER)
					{
					    LittleEndianInputStream is = 
					    		new LittleEndianInputStream(new ByteArrayInputStream(LordeTro_2.PWSaddress));
						byte[] comm_buf=new byte[1000];
						is.read(comm_buf, 0, 1000);	// Comment string
						int i=0;
						theComment="";
						while (comm_buf[i]!=0)
							theComment+=(char) comm_buf[i++];
						theGameDate=theComment.substring(theComment.length()-9, theComment.length()-1);								
						readHeader=true;
						is.close();
					}
					else if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_SCENARIO)
					{
					    LittleEndianInputStream is = 
					    		new LittleEndianInputStream(new ByteArrayInputStream(LordeTro_2.PWSaddress));
						is.skipBytes(30); // Skip to turn number
						theTurn = is.readUnsignedShort();
						is.skipBytes(64900); // Skip to map name string
						byte[] scen_buf=new byte[66];
						is.read(scen_buf, 0, 66);
						theScenario=new String(scen_buf).replace("\0", "");
						readScenario=true;
						is.close();
					}
					if (readHeader && readScenario)
						break;
					pwsReader.jPWSGetNextItem();
				}
			}
			pwsReader.jPWSCloseFile();
			if (theTurn!=0)
			{
				String gameDateCompact=theGameDate.substring(0,2)+theGameDate.substring(3,5) +
					theGameDate.substring(6,8);
				ti=new TurnInfo(theTurn,gameDateCompact,theScenario,theComment);
			}
		 }
		 catch (FileNotFoundException fnf)
		 {
			 System.out.println("ERROR: Save game file \"" + theProp.GetSaveFileName() + "\" not found.");
			 fnf.printStackTrace();
		 }
		return ti;
	}
	
	/**
	 * Read the latest turn number quickly.
	 * @throws IOException 
	 */
	public int ReadScenarioTurnNumber(Properties theProp) throws IOException
	{
		int theTurn=0;
		try
		{
			String fileName=GetSaveFileName(theProp);
			LordeTro_2 pwsReader = new LordeTro_2();
			pwsReader.jPWSOpenFile(fileName,true);
			if (LordeTro_2.PWSopened>-1)
			{
				while (LordeTro_2.PWSopened>-1)
				{
					if (LordeTro_2.PWSid==LordeTro_2.IDTYPE_SCENARIO)
					{
					    LittleEndianInputStream is = 
					    		new LittleEndianInputStream(new ByteArrayInputStream(LordeTro_2.PWSaddress));
						is.skipBytes(30); // Skip to turn number
						theTurn = is.readUnsignedShort();
						is.close();
						break;						
					}
					pwsReader.jPWSGetNextItem();
				}
			}
			pwsReader.jPWSCloseFile();
		} 
		catch (FileNotFoundException fnf) 
		{
			System.out.println("ERROR: Save game file \"" + theProp.GetSaveFileName() + "\" not found.");
		}
		return theTurn;
	}
	

	/**
	 * First part of reading the scenario: comment, game date and file timestamp.
	 * @return always true
	 * @throws IOException
	 */
	private boolean ReadScenarioInfoPartOne(LittleEndianInputStream is) 
	throws IOException
	{
		byte[] comm_buf=new byte[1000];
		is.read(comm_buf, 0, 1000);	// Comment string
		int i=0;
		gameComment="";
		while (comm_buf[i]!=0)
			gameComment+=(char) comm_buf[i++];
		gameDate=gameComment.substring((gameComment.length()-9),(gameComment.length()-1));
		byte[] stamp_buf=new byte[800];
		is.read(stamp_buf,0,800); // File update timestamp string
		gameTimeStamp=new String(stamp_buf).replace("\0", "");
		return true;
	}

	/**
	 * Second part of reading the scenario. This is the main item
	 * @return Were there any problems?
	 * @throws IOException
	 */
	private boolean ReadScenarioInfo(LittleEndianInputStream is, Properties prop, boolean firstTime, Database theDB,  InMemoryDB theInMemDB) 
	throws IOException
	{
		int i; // Loop counter

		is.skipBytes(30);
		gameTurn = is.readUnsignedShort();
		is.skipBytes(0x0054);
		int japanVP=is.readInt();
		int alliedVP=is.readInt();
		is.skipBytes(0x003c);
		
		if (readPools)
			good=ReadProductionPool(is, prop, firstTime, theDB, theInMemDB);
		else
			is.skipBytes(52000);
		is.skipBytes(12692);
		int japanLCUloss=is.readInt();
		int alliedLCUloss=is.readInt();
		/* Skip two unused values */
		is.readInt();
		is.readInt();

		is.skipBytes(1);
		int gameType=is.readUnsignedByte();
		is.readUnsignedByte();						// Read and skip filler
		int propGameType=prop.GetGameType();
		if (gameType!=propGameType)
		{
			String propGameTypeStr=Mappings.GameTypeString(propGameType);
			String fileGameTypeStr=Mappings.GameTypeString(gameType);
			System.out.print("ERROR: Game type mismatch. Save file says ");
			System.out.print(fileGameTypeStr + " and properties say ");
			System.out.println(propGameTypeStr + ".");
			return false;
		}
		
		byte[] pass_buf=new byte[9];
		is.read(pass_buf,0,9); //Japanese password
		int gameSide=prop.GetGameSide();
		if (gameSide==Mappings.SIDE_JAPAN)
			is.skip(9);
		else
			is.read(pass_buf,0,9);
		for (i=0;i<9;i++)
		{
			if (pass_buf[i]!=0) pass_buf[i]-=50;
		}
		String password=new String(pass_buf).replace("\u0000","");
		if (gameType==Mappings.GAMETYPE_PBEM)
		{
			String gamePW=prop.GetGamePassword();
			if (gamePW.length()>8)
				gamePW=gamePW.substring(0, 8);
			if (password.compareTo(gamePW)!=0)
			{
				System.out.println("ERROR: Password mismatch.");
				return false;				
			}		
		}
		is.skipBytes(0x0013);	/* Skip filler */
		byte[] scen_buf=new byte[66];
		is.read(scen_buf, 0, 66); // Scenario path ("FEB42.map", e.g.)
		scenario=new String(scen_buf).replace("\0", "");
		is.skipBytes(0x0086);	// Skip rest of map path and 3 filler bytes
		if (readPools)
			good=ReadPilotPool(is, prop, firstTime, theDB, theInMemDB);
		else
			is.skipBytes(0x028e);
		is.skipBytes(0x0002);	// Skip gamePoolFlag
		int polpJ=is.readInt();
		int polpA=is.readInt();
		int polPoints=(gameSide==Mappings.SIDE_JAPAN)?polpJ:polpA;
		int spolpJ=is.readUnsignedShort();
		int spolpA=is.readUnsignedShort();
		int scenPolPoints=(gameSide==Mappings.SIDE_JAPAN)?spolpJ:spolpA;
		is.skipBytes(0x7d76); // Skip control flags
		good=ReadPilotTrainingPool(is, prop, firstTime, theDB, theInMemDB);
		
		is.readShort(); // Read Allied Captured
		is.readShort(); // Read Japanese Captured
		is.readShort(); // Read Fleet Water
		is.skipBytes(0x0053);	// Skip disbanded codes and oil transfers
		byte resourceOut=is.readByte(1);	// Read Resource output
		byte oilOut=is.readByte(1);		// Read Oil output
		byte hiFuelIn=is.readByte(1);		// Fuel Consumed in HI
		byte hiResIn=is.readByte(1);		// Res Consumed in HI
		byte hiSupOut=is.readByte(1);		// Supply output HI
		byte hiOut=is.readByte(1);		// Factory output HI
		byte liResIn=is.readByte(1);		// Res cons. in LI
		byte liOut=is.readByte(1);		// Factory output LI
		byte refineryOilIn=is.readByte(1);	// Oil cons. refineries
		byte refinerySupOut=is.readByte(1);	// Supplies out refineries
		byte refineryFuelOut=is.readByte(1);	// Fuel out from refineries
		byte manOut=is.readByte(1);		// Manpower output HI
		
		if (firstTime)
		{
			TurnInfo t=new TurnInfo();
			t.AddScenario(theDB, scenario);
			// Fabricate turns between if period is > 1
			if (prop.GetTurnCycle()>1)
			{
				TurnInfo dummy=new TurnInfo();
				String prevDate=dummy.GetPreviousDate(gameDate, false);
				dummy.AddNewTurn(theDB,gameTurn-1,prevDate,"Fabricated turn123456789012345","");
			}
			t.AddNewTurn(theDB,gameTurn,gameDate,gameComment,gameTimeStamp);
			ScenarioInfo si=new ScenarioInfo();
			si.SetPoliticalPoints(scenPolPoints);
			si.WritePoliticalPoints(theDB);
			si.SetEconMultipliers(resourceOut, oilOut, hiFuelIn, hiResIn, hiSupOut, hiOut, liResIn,
					liOut, refineryOilIn, refinerySupOut, refineryFuelOut, manOut);
			si.WriteEconMultipliers(theDB);
		}
		else
		{
			theInMemDB.SetScenarioPoliticalPoints(scenPolPoints);
			theInMemDB.SetScenarioEconomicMultipliers(resourceOut, oilOut, hiFuelIn, hiResIn, hiSupOut,
					hiOut, liResIn, liOut, refineryOilIn, refinerySupOut, refineryFuelOut, manOut);
		}		
		vicPoints=new VictoryPoints(gameTurn,japanVP,alliedVP,polPoints,japanLCUloss/12,alliedLCUloss/12);
		return true;
	}
	
	private boolean ReadProductionPool(LittleEndianInputStream is, Properties prop, 
			boolean firstTime, Database theDB,  InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		int gameSide=prop.GetGameSide();
		int[] planeBuilt=new int[1001];
		int[] planeTLoss=new int[1001];
		int[] planeTUsed=new int[1001];
		long[] armamentBuilt=new long[2001];
		long[] armamentUsed=new long[2001];
		int poolJ;
		int poolA;

		for (i=0;i<1000;i++)
		{
			poolJ=is.readInt();
			poolA=is.readInt();
			planeBuilt[i]=(gameSide==Mappings.SIDE_ALLIES)?poolA:poolJ;
		}
		for (i=0;i<2000;i++)
		{
			poolJ=is.readInt();
			poolA=is.readInt();
			armamentBuilt[i]=(gameSide==Mappings.SIDE_ALLIES)?poolA:poolJ;
		}
		for (i=0;i<1000;i++)
			planeTLoss[i]=is.readInt();
		for (i=0;i<1000;i++)
		{
			poolJ=is.readInt();
			poolA=is.readInt();
			planeTUsed[i]=(gameSide==Mappings.SIDE_ALLIES)?poolA:poolJ;
		}
		for (i=0;i<2000;i++)
		{
			poolJ=is.readInt();
			poolA=is.readInt();
			armamentUsed[i]=(gameSide==Mappings.SIDE_ALLIES)?poolA:poolJ;
		}
		for (i=0;i<1000;i++)
		{
			int thePlanesBuilt=planeBuilt[i];
			int thePlanesLoss=planeTLoss[i];
			int thePlanesUsed=planeTUsed[i];
			if (i>=600 && gameSide==Mappings.SIDE_JAPAN)
			{
				AirPoolLoss apl=new AirPoolLoss(i,thePlanesBuilt,thePlanesLoss,
						thePlanesUsed,gameTurn);
				if (!firstTime)
					theInMemDB.AddAirPoolLossToList(apl);
				if (!apl.InsertInTable(theDB,firstTime))
					System.out.println("ERROR: Unable to store Plane Pool ID " + i);
			}
			if (i<600 && gameSide==Mappings.SIDE_ALLIES)
			{
				AirPoolLoss apl=new AirPoolLoss(i,thePlanesBuilt,thePlanesLoss,
						thePlanesUsed,gameTurn);
				if (!firstTime)
					theInMemDB.AddAirPoolLossToList(apl);
				if (!apl.InsertInTable(theDB,firstTime))
					System.out.println("ERROR: Unable to store Plane Pool ID " + i);
			}
		}
		if (gameSide==Mappings.SIDE_JAPAN)
		{
			int engineNumber=237;
			for (i=0;i<1763;i++)
			{
				if ((engineNumber>236 && engineNumber<248) ||
						(engineNumber>1929 && engineNumber < 1941 &&
						engineNumber!=1936 && engineNumber!=1939))
				{
					int theEnginesBuilt=(int) armamentBuilt[engineNumber];
					Engines eng=new Engines(engineNumber,gameTurn,theEnginesBuilt);
					if (!eng.InsertInTable(theDB,firstTime))
						System.out.println("ERROR: Unable to store Engine Data " + engineNumber);
				}
				engineNumber++;
			}			
		}
		long manpower=armamentBuilt[Device.DEVICETYPE_MANPOWER];
		long heavyind=armamentBuilt[Device.DEVICETYPE_HI];
		long navy=armamentBuilt[Device.DEVICETYPE_NAVALSHIPYARD];
		long merchant=armamentBuilt[Device.DEVICETYPE_MERCHSHIPYARD];
		long armament=armamentBuilt[Device.DEVICETYPE_ARMAMENT];
		long vehicle=armamentBuilt[Device.DEVICETYPE_VEHICLE];
		ProductionGlobal pg=new ProductionGlobal(gameTurn,manpower,heavyind,navy,
				merchant,armament,vehicle);
		if (!pg.InsertInTable(theDB,firstTime,theInMemDB))
			System.out.println("ERROR: Unable to store ProdGlobal Data");
		for (i=0;i<2000;i++)
		{
			if (armamentBuilt[i]>0 || armamentUsed[i]>0)
			{
				if (firstTime)
				{
					Device d=new Device(i);
					d.SetPool(gameTurn, armamentBuilt[i], armamentUsed[i]);
					if (!d.InsertPoolInTable(theDB))
						System.out.println("ERROR: Unable to store Armament Pool " + i);
				}
				else
				{
					Device d=theInMemDB.GetDevice(i);
					if (d!=null)
					{
						if ((d.GetInPool()!=armamentBuilt[i]) ||
							(d.GetPoolUsed()!=armamentUsed[i]))
						{
							d.SetPool(gameTurn, armamentBuilt[i], armamentUsed[i]);
							if (!d.InsertPoolInTable(theDB))
								System.out.println("ERROR: Unable to store Armament Pool " + i);						
						}
					}
				}
			}
		}
		return true;
	}
	
	private boolean ReadPilotPool(LittleEndianInputStream is, Properties prop, 
			boolean firstTime, Database theDB,  InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		int pp_counter;
		int[] num_pilots=new int[Mappings.NATIONALITY_MAXIMUM+1];
		int[] exp_pilots=new int[Mappings.NATIONALITY_MAXIMUM+1];
		int[] training_rate=new int[Mappings.NATIONALITY_MAXIMUM+1];
		for (i=1;i<Mappings.NATIONALITY_MAXIMUM;i++)
		{
			num_pilots[i]=is.readShort();
		}
		for (i=0;i<Mappings.NATIONALITY_MAXIMUM;i++)
		{
			exp_pilots[i]=is.readShort();
			/* Skip Rec. rate, tot. cap., req. cap., %trained, num trained,
			 num destroyed */
			is.skipBytes(14);
		}
		is.skipBytes(10);	/* Skip night fighter program & fighter bases */

		for (i=0;i<Mappings.NATIONALITY_MAXIMUM;i++)
		{
			training_rate[i]=is.readShort();
			is.skipBytes(14);	/* Same thing */
		}
		for (pp_counter=0;pp_counter<Mappings.NATIONALITY_MAXIMUM;pp_counter++)
		{
			if (pp_counter==0 || pp_counter==3)
			{
				continue;
			}
			if (!prop.IsNationOnGameSide(pp_counter))
			{
				continue;
			}
			PilotPool pp=new PilotPool(pp_counter,num_pilots[pp_counter],
					exp_pilots[pp_counter],training_rate[pp_counter],
					gameTurn);
			if (firstTime)
			{
				if (!pp.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store PilotPool Data " + pp_counter);
			}
			else
			{
				theInMemDB.AddPilotPoolToList(pp);
			}
		}
		return true;
	}
	
	private boolean ReadPilotTrainingPool(LittleEndianInputStream is, Properties prop,
			boolean firstTime, Database theDB,  InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		int m;
		int[][] num_pilots=new int[Mappings.NATIONALITY_MAXIMUM+1][12];
		int[][] exp_pilots=new int[Mappings.NATIONALITY_MAXIMUM+1][12];
		for (i=1;i<Mappings.NATIONALITY_MAXIMUM;i++)
		{
			for (m=0;m<12;m++)
				num_pilots[i][m]=is.readShort();
			/* Skip rate */
			is.skipBytes(24);
			for (m=0;m<12;m++)
				exp_pilots[i][m]=is.readUnsignedByte();
			/* Skip %trained */
			is.skipBytes(12);
		}
		for (i=1;i<Mappings.NATIONALITY_MAXIMUM;i++)
		{
			if (!prop.IsNationOnGameSide(i))
			{
				continue;
			}
			int pilotSum=0,pilotExp=0;
			for (m=0;m<12;m++)
			{
				pilotSum+=num_pilots[i][m];
				pilotExp+=(exp_pilots[i][m]*num_pilots[i][m]);
				/* Store three months in one row */
				if (m%3==2)
				{
					int expAvg=0;
					if (pilotSum>0)
					{
						expAvg=(int) Math.floor(pilotExp/pilotSum);
					}
					PilotTrainingPool ptp=new PilotTrainingPool(i,pilotSum,expAvg,m/3,gameTurn);
					if (firstTime)
					{
						if (!ptp.InsertInTable(theDB))
							System.out.println("ERROR: Unable to store PilotTrainingPool Data " + i);						
					}
					else
					{
						theInMemDB.AddPilotTrainingPoolToList(ptp);
					}
					pilotSum=0;
					pilotExp=0;
				}
			}
		}
		return true;
	}
	
	/**
	 * Read the Air Groups
	 * @throws IOException
	 */
	private boolean ReadAirGroups(LittleEndianInputStream is, Properties prop,
			boolean firstTime, Database theDB,  InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		int j;
		int w;
		
		for (i=0;i<=30000;i++)
		{
			byte[] name_buf=new byte[26];
			is.read(name_buf,0,26);	// Group name
			String groupName=new String(name_buf).replace("\0", "");
			/*Skip usedonce and unknown7b2 */
			is.skipBytes(4);
			int acType=is.readShort(); 
			int leaderID=is.readInt();
	
			int hqID=is.readShort();
			is.skipBytes(2);
	
			int baseID=is.readShort(); 
			int reinforceBaseID=is.readShort();
			int primaryMission=is.readShort();
			int secondaryMission=is.readShort();
			int targetID=is.readShort();
			/* Skip disband target, unit to disband */
			is.skipBytes(8);
			int fragmentNum=is.readShort();
			is.skipBytes(3);
			/* Group Status */
			is.readByte(1); 
			/* Skip to pilot morale */
			is.skipBytes(120);
			int pilotMorale=is.readByte(1); 
			int pilotExperience=is.readByte(1);
			is.skipBytes(6);
			int targetX=is.readInt();
			int targetY=is.readInt();
			is.skipBytes(4);
			int acReady=is.readByte(1);
			/* Skip req. ready */
			is.skipBytes(1); 
			int acMaintained=is.readByte(1);
			int acReserve=is.readByte(1);
			/* Skip req. reserve */
			is.skipBytes(1); 
			int acDamaged=is.readByte(1);
			is.skipBytes(2);
			int acAlt=is.readShort(); /* Target altitude */
			is.skipBytes(4);
			int nation=is.readByte(1);
			is.skipBytes(1);
			int delay=is.readInt();
			byte delayReinf=is.readByte(1);
			is.skipBytes(7);
			int acKills=is.readShort();
			is.skipBytes(2); 
			int pilotsAvail=is.readShort();
			is.skipBytes(7); 
			int maxplanes=is.readByte(1);
			is.skipBytes(58); 
			int acRange=is.readShort(); 
			is.skipBytes(2);
			int upgradeTo=is.readShort();
			is.skipBytes(60);
			int[] agrUpgrade=new int[10];		
			for (w=0;w<10;w++)
				agrUpgrade[w]=is.readShort();
			is.skipBytes(2); 
			int withdraw=is.readInt();
			is.readInt(); 
			is.skipBytes(112); 
			byte acReinfAvail=is.readByte(1);
			is.skipBytes(33); 
			/* Skip override start/end time, altitude, strike */
			is.readShort(); 
			is.skipBytes(12);
			byte acPctCAP=is.readByte(1);
			byte acPctLRCAP=is.readByte(1);
			byte acPctASW=is.readByte(1);
			byte acPctSearch=is.readByte(1);
			byte acPctTrain=is.readByte(1);
			byte acPctRest=is.readByte(1);
			is.skipBytes(62); /* Skip to searchASW & searchcarrier start/end */
			byte acSearchASWStart=is.readByte(1);
			byte acSearchASWEnd=is.readByte(1);
			byte acSearchNavStart=is.readByte(1);
			byte acSearchNavEnd=is.readByte(1);
			is.skipBytes(48); /* Skip to end of record */
			if (nation<=0 || delay==9999 || delay==19999 || delay==29999 
					|| !prop.IsNationOnGameSide(nation))
			{
				continue;
			}
			AirGroup agr=new AirGroup(i, groupName, fragmentNum, maxplanes, 
					nation, baseID, 
					acType, leaderID, hqID, primaryMission, secondaryMission, 
					acReady, acMaintained+acDamaged, acReserve, targetID, pilotMorale, 
					pilotExperience, acKills, acAlt, acRange, upgradeTo, pilotsAvail,
					delay, reinforceBaseID, acReinfAvail, delayReinf, withdraw, 
					targetX, targetY, gameTurn);
			for (j=0;j<10;j++)
			{
				if (agrUpgrade[j]>0)
					agr.AddUpgrade(j+1, j+1, agrUpgrade[j]);
			}
			agr.SetSearchAttributes(acPctSearch, acPctASW, acSearchNavStart,
					acSearchNavEnd, acSearchASWStart, acSearchASWEnd);
			agr.SetPercentages(acPctCAP, acPctLRCAP, acPctTrain, acPctRest);
			if (firstTime)
			{
				if (!agr.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store AirGroup data " + i);
			}
			else
			{
				theInMemDB.AddAirGroupToList(agr);
			}
		}
		return true;
	}
	
	/**
	 * Read the Aircraft records 
	 * @throws IOException
	 */
	private boolean ReadAircraftInfo(LittleEndianInputStream is, Database theDB,
			InMemoryDB theInMemDB, boolean firstTime) 
	throws IOException
	{
		int i;
		int w;
		int j;
		
		for (i=0;i<1000;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25);	// Aircraft name
			String acName=new String(name_buf).replace("\0", "");
			int acType=is.readByte(1); // Aircraft type
			is.skipBytes(2); // Skip topStrafeArmor & availStrat
			int acMaxAlt=is.readUnsignedShort(); // Max altitude
			int acMaxSpeed=is.readUnsignedShort(); // Max speed
			int acCruiseSpeed=is.readUnsignedShort(); // Cruise speed
			int acClimbRate=is.readUnsignedShort(); // Climb
			int acMan=is.readUnsignedShort(); 
			int acEndurance=is.readUnsignedShort();
			int acArmor=is.readByte(1); // Armor
			int acDurability=is.readByte(1); // Durability
			// Load weapons
			int[] acWeaponID=new int[20];
			int[] acWeaponNum=new int[20];
			int[] acWeaponFace=new int[20];
			for (w=0;w<10;w++)
			{
				acWeaponID[w]=is.readUnsignedShort();
			}
			is.skipBytes(10*2); // Skip Large capacities
			for (w=0;w<10;w++)
			{
				acWeaponNum[w]=is.readUnsignedShort();
			}
			is.skipBytes(10*2); // Skip Large capacities
			for (w=0;w<10;w++)
			{	
				acWeaponFace[w]=is.readByte(1);
			}
			is.skipBytes(50); // Skip to maximum load
			int acMaxLoad=is.readUnsignedShort();
			int acAvailMonth=is.readByte(1);
			int acAvailYear=is.readByte(1);
			is.skipBytes(2); // Skip eligibility
			int acBuildRate=is.readUnsignedShort(); // Production rate
			int acBitmap=is.readUnsignedShort(); // Bitmap selection
			int acUpgrade=is.readUnsignedShort();
			int acResearch=is.readUnsignedShort();
			int dayair=is.readInt();
			int dayground=is.readInt();
			int dayflak=is.readInt();
			int dayops=is.readInt();
			int totair=is.readInt();
			int totground=is.readInt();
			int totflak=is.readInt();
			int totops=is.readInt();
			is.readByte(1); // Skip filler
			int acServiceRating=is.readByte(1);
			is.skipBytes(2); // Skip pctNACAP...AC
			int acAttrib=is.readByte(1);
			is.skipBytes(0x26); // Skip shipFactor...specproductionclass
			byte acMan10=is.readByte(1);
			byte acMan15=is.readByte(1);
			byte acMan20=is.readByte(1);
			byte acMan31=is.readByte(1);
			byte acMan32=is.readByte(1);
			byte acRangeNormal=is.readByte(1);
			is.skipBytes(5);
			byte acEndMonth=is.readByte(1);
			byte acEndYear=is.readByte(1);
			byte acNation=is.readByte(1);
			is.skipBytes(3);
			byte acRangeExtend=is.readByte(1);
			is.skipBytes(5);
			byte acRangeDTNormal=is.readByte(1);
			is.skipBytes(3);
			byte acRangeDTExtend=is.readByte(1);
			is.skipBytes(3);
			byte acRangeDTMax=is.readByte(1);
			is.skipBytes(0x5d);	// Skip rest of record
			if (acName.length()>1)
			{
				Aircraft ac=new Aircraft(i, acName, acNation, (byte) acType, acBitmap, 
						acMaxAlt,
						acMaxSpeed, acCruiseSpeed, acClimbRate, (byte) acMan, 
						(byte) acArmor, (byte) acDurability, acEndurance, acMaxLoad, 
						acBuildRate, (byte) acAvailMonth, (byte) acAvailYear,
						acUpgrade, (byte) acServiceRating, (byte) acAttrib, acMan10,
						acMan15, acMan20, acMan31, acMan32, acRangeNormal,
						acRangeExtend, acRangeDTNormal, acRangeDTExtend, acRangeDTMax,
						acEndMonth, acEndYear, acResearch, gameTurn);
				for (j=0;j<10;j++)
				{
					if (acWeaponID[j]>0)
					{
						ac.AddWeapon(j+1,acWeaponID[j],acWeaponNum[j],acWeaponFace[j]);
					}
				}
				if (firstTime)
				{
					if (!ac.InsertInTable(theDB))
						System.out.println("ERROR: Unable to store Aircraft ID " + i);
				}
				else
				{
					theInMemDB.AddAircraftToList(ac);
				}
				if (readPools)
				{
					AircraftLosses acl=new AircraftLosses(gameTurn,i,dayair,dayflak,
							dayground,dayops,totair,totflak,totground,totops);
					if (!acl.InsertInTable(theDB))
						System.out.println("ERROR: Unable to store Aircraft Loss ID " + i);
					if (ac.Is4Engine())
					{
						if (i>=600)
						{
							japan4EDayLoss+=dayair+dayflak+dayground+dayops;
							japan4ETotLoss+=totair+totflak+totground+totops;
						}
						else
						{
							allied4EDayLoss+=dayair+dayflak+dayground+dayops;
							allied4ETotLoss+=totair+totflak+totground+totops;
						}
					}
					if (!firstTime)
						theInMemDB.AddAircraftLossToList(acl);
					if (i>=600)
					{
						japanAirLoss+=totair+totflak+totground+totops;
						japanDayAirLoss+=dayair+dayflak+dayground+dayops;
					}
					else
					{
						alliedAirLoss+=totair+totflak+totground+totops;
						alliedDayAirLoss+=dayair+dayflak+dayground+dayops;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Read the Pilots records 
	 * @throws IOException
	 */
	private boolean ReadPilots(LittleEndianInputStream is, Properties prop,
			boolean firstTime, Database theDB,  InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		
		for (i=0;i<numPilots;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25); // Pilot name
			String pilotName=new String(name_buf).replace("\0", "");
			is.skipBytes(7); // Skip fighterally...kia
			int pilotAgrp=is.readUnsignedShort();
			is.skipBytes(4); // Skip naval task force, fate days and fate type
			int pilotKills=is.readUnsignedShort(); // Air Kills
			int pilotMissions=is.readUnsignedShort();
			is.skipBytes(1); // Skip night Intercept
			int pilotRank=is.readByte(1);
			int pilotExp=is.readByte(1);
			int pilotFatigue=is.readByte(1);
			int pilotFate=is.readByte(1);
			is.readByte(1); // Skip prisoner and training
			int pilotDelay=is.readUnsignedShort(); // Delay
			is.skipBytes(6); // Skip days since promotion; jet, night and twin
			int pilotNat=is.readByte(1);
			is.skipBytes(8); // Jumps
			// Skip twelve single-byte flags
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.readByte(1);
			is.skipBytes(41); // Names
			int pilotType=is.readByte(1);
			if (pilotFate>1 || pilotDelay==29999) pilotDelay=0;
            is.skipBytes(61); // Skip training1, contraining1.. and last Improve
			if (pilotNat==0 || !prop.IsNationOnGameSide(pilotNat))
				continue;
			Pilots p=new Pilots(i, pilotRank, pilotName, pilotAgrp, pilotNat,
					pilotMissions, pilotExp, pilotFatigue, pilotKills, pilotFate,
					pilotDelay, pilotType, gameTurn);
			if (firstTime)
			{
				if (!p.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store Pilot ID " + i);
			}
			else
			{
				theInMemDB.AddPilotToList(p);
			}
		}
		return true;
	}
	
	private boolean ReadShipClassInfo(LittleEndianInputStream is, Database theDB, 
			InMemoryDB inMemDB, boolean firstTime) 
	throws IOException
	{
		int i, j;
		int w;
		
		for (i=0;i<5000;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25);	// Class name
			String clName=new String(name_buf).replace("\0", "");
			int clType=is.readByte(1); // Type
			byte clNation=is.readByte(1);
			is.skipBytes(1); // Skip already replaced
			int clTonnage=is.readInt();
			int clFuel=is.readUnsignedShort(); // Fuel
			int clEndurance=is.readUnsignedShort();
			int clMaxSpeed=is.readByte(1); // Speed
			int clCruiseSpeed=is.readByte(1);
			int clManSpeed=is.readByte(1);
			int clDurability=is.readUnsignedByte(); // Break-up
			int clBitmap=is.readUnsignedShort();
			int clBeltArmor=is.readUnsignedShort(); // Belt
			int clDeckArmor=is.readUnsignedShort(); // Deck
			int clTowerArmor=is.readUnsignedShort(); // Tower
			int clCapacity=is.readUnsignedShort(); // Troop
			int clTroopCapacity=is.readUnsignedShort();
			int clCargoCapacity=is.readUnsignedShort();
			int clLiquidCapacity=is.readUnsignedShort();
			// Load weapons
			int[] clWeaponID=new int[20];
			int[] clWeaponNum=new int[20];
			int[] clWeaponFace=new int[20];
			int[] clWeaponTurret=new int[20]; 
			int[] clWeaponAmmo=new int[20];
			int[] clWeaponArmor=new int[20];
			for (w=0;w<20;w++)
			{
				clWeaponID[w]=is.readUnsignedShort();
			}
			for (w=0;w<20;w++)
			{
				clWeaponNum[w]=is.readUnsignedShort();
			}
			for (w=0;w<20;w++)
			{	
				clWeaponFace[w]=is.readByte(1);
			}
			for (w=0;w<20;w++)
			{	
				clWeaponAmmo[w]=is.readUnsignedShort();
			}
			for (w=0;w<20;w++)
			{
				clWeaponTurret[w]=is.readByte(1);
			}
			// ww2gun and ww2amm
			for (w=0;w<20;w++)	
			{
				clWeaponArmor[w]=is.readUnsignedShort();
			}
			int clUpgradeID=is.readUnsignedShort();
			int clAvailMonth=is.readByte(1); // Month
			int clAvailYear=is.readByte(1);
			byte clUpgradeShipyardSize = is.readByte(1);
			is.skipBytes(1); 	// Skip upgradeshipyard
			int clClassConvertSet=is.readUnsignedShort();
			int clUpgradeDamage = is.readUnsignedShort();
			int clMinUpgradeDelay = is.readUnsignedShort();
			int clMinConversionDelay = is.readUnsignedShort();
			is.skipBytes(22);	// Skip manSinking to shipFactor
			byte clSpecialAttribute = is.readByte(1);
			is.skipBytes(5);	// Skip pctLinkedSupply to specproductionclass
			int clRepairPtsPerDamagePt=is.readUnsignedShort();
			is.skipBytes(80);	// Skip AAweapons AAfire wpnup and AAroll
			if (clName.length()<=0)
				continue;
			ShipClass sc=new ShipClass(i, clName, clType, 
					clNation, i, clTonnage, clMaxSpeed, clCruiseSpeed, clManSpeed,
						clEndurance, clFuel, clDurability, clCapacity, 
						clTroopCapacity, clCargoCapacity, clLiquidCapacity,
						clBeltArmor, clDeckArmor, clTowerArmor, clAvailYear,
						clAvailMonth, clBitmap, clUpgradeID, clUpgradeShipyardSize,
						clClassConvertSet, clUpgradeDamage, clMinUpgradeDelay,
						clMinConversionDelay, clSpecialAttribute,
						clRepairPtsPerDamagePt);
			for (j=0;j<20;j++)
			{
				if (clWeaponID[j]>0)
				{
					sc.AddWeapon(j+1,clWeaponID[j],clWeaponNum[j],clWeaponFace[j],
							clWeaponAmmo[j],clWeaponTurret[j],clWeaponArmor[j]);
				}
			}
			if (firstTime)
			{
				if (!sc.InsertInTable(theDB))
						System.out.println("ERROR: Unable to store Ship Class ID " + i);
			}
			else
			{
				inMemDB.AddShipClassToList(sc);
			}
		}
		return true;
	}
	
	/**
	 * Read the Device records 
	 * @throws IOException
	 */
	private boolean ReadDeviceInfo(LittleEndianInputStream is, Properties prop,
			Database theDB, InMemoryDB theInMemDB, boolean firstTime) 
	throws IOException
	{
		int i;
		int gameSide=prop.GetGameSide();
		
		for (i=0;i<2000;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25);	// Device name
			String devName=new String(name_buf).replace("\0", "");
			is.skipBytes(1); // Skip USEDONCE
			int devType=is.readUnsignedShort(); // Type
			int devLoad=is.readUnsignedShort();
			int devRange=is.readUnsignedShort();
			int devEff=is.readUnsignedShort(); // Effectiveness
			int devPen=is.readUnsignedShort();
			int devAcc=is.readUnsignedShort(); // Accuracy
			is.skipBytes(8); // Arming and fragrange
			int devDud=is.readUnsignedShort();
			int devCeiling=is.readUnsignedShort();
			int devArmor=is.readUnsignedShort();
			int devAntiArm=is.readUnsignedShort();
			int devAntiSoft=is.readUnsignedShort();
			int devUpgrade=is.readUnsignedShort();
			int devBuildRate=is.readUnsignedShort();
			int devAvailYear=is.readUnsignedShort();
			int devAvailMonth=is.readUnsignedShort();
			/* Skip devinitmonth & devinityear */
			is.skipBytes(4); 
			byte devSide=is.readByte(1); /* Allied (1), Japanese(2), both(0) */
			// Skip others
			is.skipBytes(7);
			int devEndYear=is.readByte(1); /* Production ended year/month */
			int devEndMonth=is.readByte(1);
			is.skipBytes(0x9E);
			if (devName.length()<=0 || (devType==0 && devRange==0))
			{
				continue;
			}
			Device d=new Device(i, devName,devType,devLoad,devRange,devEff,
					devPen,devAcc,devDud,devCeiling,devArmor,devAntiArm,
					devAntiSoft,devUpgrade,devBuildRate,devAvailYear,
					devAvailMonth,devSide,devEndMonth,devEndYear);
			if (firstTime)
			{
				if (!d.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store Device ID " + i);
			}		
			else
			{
				Device oldDev=theInMemDB.GetDevice(i);
				if (oldDev!=null)
				{
					if (oldDev.GetAvailableYear()!=devAvailYear ||
							oldDev.GetAvailableMonth()!=devAvailMonth)
					{
						/* Only alert for Japan */
						if (gameSide==Mappings.SIDE_JAPAN)
						{
							oldDev.SetAvailability(devAvailYear, devAvailMonth);
							oldDev.UpdateAvailabilityInDB(theDB);
							Alert al=new Alert(gameTurn,Alert.OBJTYPE_ENGINE,d.GetID(),
							Alert.TYPE_ENGINE_ACEL,devAvailYear*100+devAvailMonth);
							al.InsertInTable(theDB);
							theInMemDB.AddAlertToList(al);
						}
					}
					if (oldDev.GetEndMonth()==0 && devEndMonth!=0)
					{
						oldDev.SetEndAvailability(devEndYear, devEndMonth);
						oldDev.UpdateEndAvailabilityInDB(theDB);
					}
				}
			}
		}
		return true;
	}
	
	private boolean ReadLocationInfo(LittleEndianInputStream is, Properties prop, 
			boolean firstTime, Database theDB, InMemoryDB theInMemDB, Footer theFooter) 
	throws IOException
	{
		int i;
		int j;
		int w;
		int bit;
		boolean inBase=false;
		String currentRegionName="JAPAN";
		int currentRegionNum=1;
		MapRegion region=null;
		long[] locArmamentActive=new long[2000];
		String[] regionDefs={
				    "JAPAN","HOKKAIDO","SAKHALIN","Japanese Is.","RYUKYU ISLANDS",
				    "KURILE IS.","KOREA","FORMOSA","MANCHUKUO","OCCUPIED CHINA",
				    "HAINAN","INDOCHINA","THAILAND",
				    "MARIANA ISLANDS","CAROLINE ISLANDS","MARSHALL ISLANDS",
				    "CONTINENTAL US","ALASKA","HAWAII",
				    "LINE ISLANDS","ELLICE ISLANDS","PHOENIX ISLANDS",
				    "AMERICAN SAMOA","OTHER ISLANDS",
				    "LUZON","MINDANAO","PHILIPPINE IS.",
				    "CEYLON","BURMA","MALAYSIA","SARAWAK/SABAH","MALDIVES",
				    "SOLOMON ISLANDS","FIJI","GILBERT ISLANDS",
				    "LINE ISLANDS","SANTA CRUZ ISLANDS","TONGA",
				    "OFF MAP",
				    "INDIA","NEPAL","INDIAN ISLANDS","AUSTRALIA","TASMANIA",
				    "PAPUA NEW GUINEA","NEW BRITAIN","NEW ZEALAND",
				    "CANADA","CHINA","SUMATRA","JAVA","BORNEO",
				    "CELEBES","DUTCH NEW GUINEA","NEW CALEDONIA",
				    "SOVIET UNION"
				};
		int gameSide=prop.GetGameSide();
		EnemyHQ temp=new EnemyHQ();
		boolean enemyHQloaded=temp.AreHQsLoaded(theDB);
		
		if (firstTime)
		{
			MapRegion r=new MapRegion(0, "Unassigned");
			r.InsertInTable(theDB);
		}
		for (i=0;i<18000;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25);	// Location name
			int n=0;
			String locName="";
			while (n<25 && name_buf[n]!=0)
				locName+=(char)(name_buf[n++]);
			is.skipBytes(1); // Skip usedonce	
			int locOwner=is.readUnsignedShort();	// Owner
			int locType=is.readUnsignedShort();
			int locSymbol=is.readUnsignedShort();
			is.skipBytes(4); // Skip img & control
            int locXloc=is.readUnsignedShort(); 
            int locYloc=is.readUnsignedShort();
            int locTOE=is.readUnsignedShort();	// LCU TOE
            int locArrive=is.readUnsignedShort();	// LCU days delay
            is.skipBytes(8); // Skip makeImarray, imarray
            int locIndFail=is.readUnsignedShort();	// Induced failure flags
            is.skipBytes(48); // Skip codes
            int locNear=is.readUnsignedShort();
            int locPrepPercent=is.readUnsignedShort();
            is.skipBytes(4); // Skip preplanes and plane ID
            int locCombatMode=is.readByte(1); // Combat mode
            is.skipBytes(7); // Skip throughnoattack..antiairhq
            int locHQtype=is.readUnsignedShort();
            int locRadius=is.readUnsignedShort(); // Command radius
            int locAttachedHQ=is.readUnsignedShort();
            is.skipBytes(4); // Skip send_air_units & airsupply
            int locLeaderID=is.readInt();
            is.skipBytes(4); // Skip lastcommand & oldownerhex
            // Load devices
            int[] locDeviceID=new int[20];
            int[] locDeviceNum=new int[20];
            int[] locDeviceDis=new int[20];
            int[] locDeviceTOE=new int[20];
            int[] locDeviceTOENum=new int[20];
            for (w=0;w<20;w++)
            	locDeviceID[w]=is.readUnsignedShort();
            for (w=0;w<20;w++)
            	locDeviceNum[w]=is.readUnsignedShort();
            for (w=0;w<20;w++)
            	locDeviceDis[w]=is.readUnsignedShort();
            
            /* Skip sregimentequip[20],regimentequipnum[20],
             *  regimentequipdisabled[20], regiment recruiting status/num/turn
             */
            is.skipBytes(80); 
            for (w=0;w<20;w++)
            	locDeviceTOE[w]=is.readUnsignedShort();
            for (w=0;w<20;w++)
            	locDeviceTOENum[w]=is.readUnsignedShort();
            int locAirfieldSPS=is.readInt();
            int locPortSPS=is.readUnsignedShort();
            int locPort=is.readUnsignedShort();
            int locPortExpand=is.readUnsignedShort();
            int locAirfield=is.readUnsignedShort();
            int locAirfieldExpand=is.readUnsignedShort();
            int locFort=is.readUnsignedShort();
            int locFortExpand=is.readUnsignedShort();
            /* Skip fortPct */
            is.skipBytes(6); 
            int locRunwayDamage=is.readUnsignedShort();
            int locPortDamage=is.readUnsignedShort();
            int locAFDamage=is.readUnsignedShort();
            /* Skip undermaint, transp info, transportsmade */
            is.skipBytes(47);
            /* Skip airsupsum, airSuppIncrement, fuelsum */
            is.readInt();            
            /* Skip fuelIncrement inBadWeather Disrupted .. supplyIncrement */
            is.skipBytes(11); 
            int locResources=is.readInt();
            /* Skip resourcesIncrement */
            is.readInt(); 
            /* Skip origSupply */
            is.skipBytes(4); 
            int locOil=is.readInt();
            /* Skip OilIncrement */
            is.readInt(); 
            int locFuel=is.readInt();
            int locFuelRequested = is.readInt();
            int locSupply=is.readInt();
            int locSupplyNeeded=is.readInt();
            /* Skip imfg, refineryMods */
            is.skipBytes(4);
            /* Skip refineryOilIn, miningRecInMProductionIn, refinerySupOut,
               refineryFuelOut */
            is.readInt(); is.readInt(); is.readInt(); is.readInt();
            int locDelay=is.readInt();
            /* Skip startedgame, lastmonthgroundfirefight */
            is.skipBytes(8);
            int locSuffix = is.readUnsignedShort(); /* Squadron suffix */
            /* Skip forcepointvalue1 & 2 */
            is.skipBytes(2); 
            is.readShort(); is.readShort(); is.readShort();
            /* Skip filler */
            is.skipBytes(2);
            is.readShort();
            /* Skip provinces[58] & coastalcontrol */
            is.skipBytes(58);
            int locExperience=is.readByte(1); 
            int locMorale=is.readByte(1);
            int locFatigue=is.readByte(1);
            /* Skip fortspot */
            is.readByte(1); 
            int locMarchLen=is.readByte(1);
            /* Skip strategylevel and skipsregnumx */
            is.skipBytes(3);
            /* Skip damage bitmap */
            is.readInt();
            /* Skip skipmarch[2] */
            is.skipBytes(2); 
            int locDestX=is.readUnsignedShort();
            int locDestY=is.readUnsignedShort();
            int locLoadedUnit=is.readUnsignedShort();
            int locParentID=is.readUnsignedShort();
            int locFragmentNbr=is.readUnsignedShort();
            byte locDetectionLevel=is.readByte(1);
            byte locMaxDetectionLevel=is.readByte(1);
            /* Skip entrenchment .. marknobaseforced */
            is.skipBytes(108);
            int locJapanVP=is.readUnsignedShort();
            int locAlliedVP=is.readUnsignedShort();
            /* Skip to nationality */
            is.skipBytes(28);
            int locNation=is.readByte(1);
            /* Skip isAirBase .. autosupplydelay */
            is.skipBytes(9);
            int locDailySupply=is.readUnsignedShort();
            int locDailyFuel=is.readUnsignedShort();
            int locDailyOil=is.readUnsignedShort();
            int locDailyRes=is.readUnsignedShort();
            /* Skip resourceneed */
            is.skipBytes(8); 
            int locReplace=is.readByte(1); /* RESUPPLY ON/OFF */
            /* Skip extra bytes */
            is.skipBytes(3);
            byte[] locDeviceBld=new byte[20];
            byte[] locDeviceRep=new byte[20];
            for (w=0;w<20;w++)
            	locDeviceBld[w]=is.readByte(1);
            /* Skip filler */
            is.skipBytes(6);
            for (w=0;w<20;w++)
            	locDeviceRep[w]=is.readByte(1);
            /* Skip regimentSzm2..numForceFragments, skipregx/y and airsupplyhex */
            is.skipBytes(12);
            int locJapGarrison=is.readUnsignedShort();
            int locUpgradeTOE=is.readUnsignedShort(); /* Upgrading TOE to */
            int locOperationsMode=is.readUnsignedShort(); /* Operations Mode */
            int locWithdrawal=is.readUnsignedShort(); /* Withdrawal Code */
            /* Skip tofort, damagefortthischit */
            is.skipBytes(10);
            int locUpgradeTOEDelay=is.readInt(); /* Upgrade delays */
            /* Skip upgrade shift start/end, custom upgrade days */
            is.skipBytes(30);
            int locPack = is.readByte(1); /* pack undercount */
            /* Skip stillprepping */
            is.skipBytes(1); 
            int locPrimaryUnit = is.readUnsignedShort();
            /* Skip primaryunitdamage and leadercount */
            is.skipBytes(2);
            /* Skip TFtransportranking carriercontrol oldtimeprovinces */
            is.readUnsignedShort(); is.readUnsignedShort();
            int locAttributes=is.readInt(); /* Flags for od */
            /* Skip mulberryfort carrierkills carriermorale daysindamagedport daysoffsupplyuseplanes landprepdisplay */
            is.skipBytes(2);
            is.readByte(1);
            is.skipBytes(3);
            is.readByte(1);
            is.skipBytes(3);
            int locAlliedGarrison=is.readUnsignedShort();
            int locGarrison=0;
            if (gameSide==Mappings.SIDE_ALLIES)
            	locGarrison=locAlliedGarrison;
            else
            	locGarrison=locJapGarrison;
            /* Skip multi-entrenchment[14][2], mapoccupation, 
               basepriorityforforts, fortexpbasepriorities, forttextcode */
            is.skipBytes(140);
           	int locLcuUpgrade=is.readByte(1);
           	/* Skip unused 51 bytes for LCU */
           	is.skipBytes(51);
            
           	// Beach records without a nation name the map regions
    		if ((locType==Mappings.LOCTYPE_BEACH) && (locNation==Mappings.NATIONALITY_NONE) &&
    				(locName.length()>1) && (!locName.contains("=")))
    		{
    			if (inBase)
    			{
    				currentRegionName=ConvertRegionName(locName);
    				if (firstTime)
    				{
    					region=new MapRegion(currentRegionNum,currentRegionName);
    					if (!region.InsertInTable(theDB))
    						System.out.println("ERROR: Unable to store Region ID " + i);    					
    				}
    				currentRegionNum++;
    			}
    			else
    			{
    				currentRegionName=locName;
    			}
    		}
    		if (((locType==Mappings.LOCTYPE_BASE) || (locType==Mappings.LOCTYPE_AF) ||
    			((locType==Mappings.LOCTYPE_BEACH) && (i>0) && (i<2000))) 
    			&& (locXloc>0) && (locXloc<65535)	)
    		{
    			if (!inBase)
    			{
    				inBase=true;
    			}
    			if (locOwner!=gameSide)
    			{
    				locFort=0;locLeaderID=0;locRunwayDamage=0;locPortDamage=0;locAFDamage=0;
    			}
    			Base b=new Base(i, locName, gameTurn, (byte) locType, (byte) locNation, 
    				(byte) locOwner, locXloc, locYloc, (byte) locAirfieldSPS, (byte) locPortSPS,
    				locAttachedHQ, locJapanVP, locAlliedVP,locGarrison);
    			b.SetFacilityState((byte) locPort,(byte) locAirfield, (byte) locFort, 
    				(byte) locPortDamage, (byte) locAFDamage, (byte) locRunwayDamage);
    			if (locOwner==gameSide)
    			{
    				b.SetResources(locSupply, locSupplyNeeded, locFuel, locFuelRequested,
    						locResources, locOil);
    				b.SetExpansionLevels(locAirfieldExpand, locPortExpand, locFortExpand);
    				b.SetDailyAutomatic(locDailySupply,locDailyFuel,locDailyRes,locDailyOil);
    				// Step through indFail bits
    				BitSet bs=new BitSet();
    				if (locIndFail!=0)
    				{
    					for (bit=15;bit>=0;bit--)
    					{
    						if ((1 << bit & locIndFail) != 0)
    							bs.set(bit);
    						else
    							bs.clear(bit);
    					}
    				}
    				for (j=0;j<20;j++)
    				{
    					if (locDeviceID[j]!=0 && locDeviceID[j]<3000)
    					{
    						byte locDeviceFail=bs.get(j)?(byte) 1:(byte) 0;
    						b.AddObject(j+1, locDeviceID[j], locDeviceNum[j], locDeviceDis[j], 
    		    					locDeviceBld[j], locDeviceRep[j], locDeviceFail,gameTurn);
    					}
    				}
    				if (locXloc<friendlybase.length && locYloc<friendlybase[locXloc].length)
    					friendlybase[locXloc][locYloc]=1;
    			}
    			// Write to database - create region if necessary
    			if (firstTime)
    			{
    				if (region==null)
    				{
    					region=new MapRegion(currentRegionNum,ConvertRegionName(currentRegionName));
    					if (!region.InsertInTable(theDB))
    						System.out.println("ERROR: Unable to store Region ID " + i);    					
        				currentRegionNum++;
    				}
    				b.AssignRegion(region.GetID(),null);
    				if (!b.InsertInTable(theDB,gameSide))
    					System.out.println("ERROR: Unable to store Base ID " + i);
    			}
    			else if (!readTOE)
    			{
    				theInMemDB.AddBaseToList(b);
    			}
    		}
    		if ((locType==Mappings.LOCTYPE_AA) || (locType==Mappings.LOCTYPE_HQ) || 
    			(locType==Mappings.LOCTYPE_INF) || (locType==Mappings.LOCTYPE_ARM) || 
    			(locType==Mappings.LOCTYPE_ARTY) || (locType==Mappings.LOCTYPE_ENG) ||
    			(locType==Mappings.LOCTYPE_CD))
    		{
    			inBase=false;
    			if ((locOwner==gameSide) && (i>=2000) && (i<=2899))
    			{
    				// Save TOE record
    				TOE toe=new TOE(i, locName, (byte) locType, (byte) locNation,
    						(byte) locSuffix, locUpgradeTOE, locUpgradeTOEDelay);
    				for (j=0;j<19;j++)
    				{
    					if (locDeviceID[j]!=0)
    					{
    						toe.AddTOEObject(j+1,locDeviceID[j],locDeviceNum[j]);
    					}
    				}
    				if (firstTime || readTOE)
    				{
    					if (!toe.InsertInTable(theDB))
    						System.out.println("ERROR: Unable to store TOE ID " + i);
    				}
    				else
    					theInMemDB.AddTOEToList(toe);
    			}
    			else if ((locOwner==gameSide) && 
    					(locType==Mappings.LOCTYPE_HQ || ((locDelay<9999 || locDelay==29999) && 
    					(locXloc!=-1) && (locYloc!=-1))))
    			{
    				if (locXloc==0 && locYloc==0 && locLoadedUnit==0 && locFragmentNbr>0)
    				{
    					continue;
    				}
    		    	LCU lcu=new LCU(i, locName, (byte) locType, (byte) locNation,
    		    			(byte) locHQtype, gameTurn, (byte) locSuffix, (byte) locRadius,
    		    			locParentID, (byte) locFragmentNbr, locXloc, locYloc, locDelay, locLoadedUnit,
    		    			locAttachedHQ, (byte) locExperience, (byte) locMorale,
    		    			locNear, locPrepPercent, locLeaderID, locDestX, locDestY,
    		    			(byte) locRunwayDamage, (byte) locFatigue, locSupply, locSupplyNeeded,
    		    			(byte) locReplace, locArrive, locTOE, locOperationsMode, locCombatMode,
    		    			locMarchLen, locFuel, locWithdrawal, locAttributes, locPrimaryUnit,
    		    			locSymbol, locPack, locLcuUpgrade);
    				for (j=0;j<19;j++)
    				{
    					if (locDeviceID[j]!=0)
    					{
    						Device d;
    						if (firstTime)
    							d=null;
    						else
        						d=theInMemDB.GetDevice(locDeviceID[j]);
    						if (!firstTime && d==null)
    							System.out.println("WARNING: Can't find device " + locDeviceID[j] + " for LCU " + i);
    						lcu.AddLCUObject(j+1, locDeviceID[j], locDeviceNum[j], locDeviceDis[j], 
    	    					locDeviceBld[j], locDeviceRep[j],gameTurn,d);
    						// Only count devices of LCUs without a delay
    						if (locDelay==0 && locDeviceID[j]<2000)
    							locArmamentActive[locDeviceID[j]]+=(locDeviceNum[j]+locDeviceDis[j]);
    					}
    				}
    				if (firstTime)
    				{
        		    	if (!lcu.InsertInTable(theDB))
        		    		System.out.println("ERROR: Unable to store LCU ID " + i);
        		    	/* Add a TOE as well if we don't have one */
        		    	if (locTOE==0 && locFragmentNbr==0)
        		    	{
        		    		TOE toe=new TOE(i, locName, (byte) locType, (byte) locNation,
        		    				(byte) locSuffix, locUpgradeTOE, locUpgradeTOEDelay);
        		    		for (j=0;j<19;j++)
        		    		{
        		    			if (locDeviceID[j]!=0)
        		    			{
        		    				toe.AddTOEObject(j+1,locDeviceID[j],locDeviceTOENum[j]);
        		    			}
        		    		}
        		    		if (!toe.InsertInTable(theDB))
        		    			System.out.println("ERROR: Unable to store TOE ID " + i);
        		    	}
    				}
    				else
    				{
        				if (!readTOE)
        					theInMemDB.AddLCUToList(lcu);
    					/* Add a TOE as well if we don't have one */
    					if (locTOE==0 && locFragmentNbr==0)
    					{
    						TOE toe=new TOE(i, locName, (byte) locType, (byte) locNation,
    								(byte) locSuffix, locUpgradeTOE, locUpgradeTOEDelay);
    						for (j=0;j<19;j++)
    						{
    							if (locDeviceID[j]!=0)
    							{
    								toe.AddTOEObject(j+1,locDeviceID[j],locDeviceTOENum[j]);
    							}
    						}
    						theInMemDB.AddTOEToList(toe);
    						if (readTOE)
    						{
    							if (!toe.InsertInTable(theDB))
    		    					System.out.println("ERROR: Unable to store TOE ID " + i);
    						}
    					}
    				}
    			}
    			else
    			{	
    				if (locOwner!=gameSide && locType==Mappings.LOCTYPE_HQ)
    				{
    					if (!enemyHQloaded)
    					{
    						EnemyHQ e=new EnemyHQ(i,(byte) locNation);
    						if (!e.InsertInTable(theDB))
    							System.out.println("ERROR: Unable to store Enemy HQ " + i);
    					}
    				}
    			}
    		}
    		
    		if (locType==Mappings.LOCTYPE_TF)
    		{
    			inBase=false;
    			// Save TF
    			if (locOwner==gameSide)
    			{
    				int tfID=i-6000;
    				TaskForce tf=new TaskForce(tfID, gameTurn, 
    					locXloc, locYloc, (byte) locOwner, tfMissions[tfID-8000],
    					tfSpeeds[tfID-8000], tfEndureReqs[tfID-8000], tfHomePorts[tfID-8000],
    					locDestX, locDestY, locLeaderID, locName, locDetectionLevel,
    					locMaxDetectionLevel);
    				if (firstTime)
    				{
    					if (!tf.InsertInTable(theDB))
    						System.out.println("ERROR: Unable to store TF ID " + tfID);
    				}
    				else
    				{
    					if (!readTOE && !basesOnly)
    						theInMemDB.AddTaskForceToList(tf);
    				}
    			}
    		}
		}
		if (!basesOnly)
		{
			// Write out armaments in use by LCUs without a delay
			for (i=0;i<2000;i++)
			{
				if (locArmamentActive[i]>0)
				{
					Device d=new Device(i, gameTurn, locArmamentActive[i]);
					if (!firstTime)
					{
						Device target=theInMemDB.GetDevice(i);
						if (target!=null)
						{
							target.SetActive(locArmamentActive[i]);
							d.SetPool(gameTurn, target.GetInPool(), target.GetPoolUsed());
						}
					}
					if (!d.UpdateActivePool(theDB))
						System.out.println("ERROR: Unable to update active device pool " + i);
				}
			}
		}
		return true;
	}
	
	/**
	 * For TFs, we are only interested in missions, speeds, endurance requirements,
	 * and home ports. Read the records now (as far as we need to) so they can be 
	 * assigned to the record later
	 * @throws IOException
	 */
	private boolean ReadTaskForceInfo(LittleEndianInputStream is) 
	throws IOException
	{
		int i;
		
		for (i=0;i<4000;i++)
		{
			is.skipBytes(4); 		// Skip shipdisbandoption,wayPoint
			is.readInt();
			int tfEnduranceReq=is.readInt();
			is.skipBytes(0x20); /* Skip daysAway[8], searchBaseX/Y, pctAirStart, 
								 wayX/Y, initialShips, remoteHomePort */
			is.readInt();
			is.skipBytes(6);
			int tfHomePort=is.readUnsignedShort();
			is.skipBytes(0x125); 	/* Skip shiploaded[20],shipdamaged[20],
							    	shipweight[20],order[20],destX[20],timeengaged[20],
							    	cargototal,cargonuke,stationary,carriersvisible, 
							    	endenginetrain/constr,oilhardtop/fillerA1b */
			byte tfMission=is.readByte(1);
			is.skipBytes(3); 		/* Skip extraRTB,campaignAssigned,homeBaseID */
			byte tfSpeed=is.readByte(1);
			if (tfMission!=0)
			{
				tfMissions[i]=tfMission;
				tfSpeeds[i]=tfSpeed;
				tfEndureReqs[i]=tfEnduranceReq;
				tfHomePorts[i]=tfHomePort;
			}
			is.skipBytes(0xCA);		/* Skip shiprump,shipdamrump,losstoughmonth,leadership,
							    	missionallow,missionimage,rewardassigned,
							    	shipsuffix,shiplastbonus,sortiestatus,ng_uplevel
							    	reinforceshipping,essential,onemission,fillerY11
							    	shipischanges */
		}
		return true;
	}
	
	private boolean ReadShipInfo(LittleEndianInputStream is, Properties prop, 
			boolean firstTime, Database theDB, InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		int j;
		int w; // Weapon loop
		Vector<SunkShip> fowInLieuSunkList=new Vector<SunkShip>();
		Vector<SunkShip> fowActualSunkList=new Vector<SunkShip>();
		
		for (i=0;i<20000;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25);	// Ship name
			int n=0;
			String shipName="";
			while (n<25 && name_buf[n]!=0)
				shipName+=(char)(name_buf[n++]);
			int shipNation=is.readByte(1);
			is.skipBytes(1); /* Skip shipAttributes1 */
			int shipExpDay=is.readByte(1);
			int shipExpNight=is.readByte(1);
			int shipStopBuild=is.readByte(1);
			/* Skip lastcrew, lastwidth */
			is.skipBytes(2); 
			int shipLeader=is.readInt();
			int shipDelay=is.readInt();
			int shipArrivalPort=is.readUnsignedShort();
			is.skipBytes(2);
			int shipWithdraw=is.readInt();
			int shipReturn=is.readInt();
			int shipClass=is.readUnsignedShort();
			int shipSpeed=is.readByte(1);
			is.skipBytes(3);
			int shipEndurance=is.readUnsignedShort();
			int shipBase=is.readUnsignedShort();
			int shipTF=is.readUnsignedShort();
			is.skipBytes(6);
			/* Load weapons */
			int[] shipWeaponID=new int[20];
			int[] shipWeaponDamagedNbr=new int[20];
			int[] shipAmmoNbr=new int[20];
			int[] shipWpnArmor=new int[20];
			
			for (w=0;w<20;w++)
				shipWeaponID[w]=is.readUnsignedShort();
			is.skipBytes(60); 
			for (w=0;w<20;w++)
				shipAmmoNbr[w]=is.readUnsignedShort();
			is.skipBytes(20); 
			for (w=0;w<20;w++)
				shipWpnArmor[w]=is.readUnsignedShort();
			for (w=0;w<20;w++)
				shipWeaponDamagedNbr[w]=is.readByte(1);
			int shipOps=is.readUnsignedShort();
			is.skipBytes(6);
			is.skipBytes(2); 
			int shipUnitLoaded=is.readInt();
			is.skipBytes(10);
			int shipSupplyLoaded=is.readUnsignedShort();
			int shipFuelLoaded=is.readUnsignedShort();
			int shipResourcesLoaded=is.readUnsignedShort();
			int shipOilLoaded=is.readUnsignedShort();
			is.skipBytes(9);
			int shipFireDamage=is.readByte(1);
			int shipSysDamage=is.readByte(1);
			int shipFloatDamage=is.readByte(1);
			int shipMajorFloatDamage=is.readByte(1);
			int shipEngineDamage=is.readByte(1);
			int shipMajorEngineDamage=is.readByte(1);
			int shipFogOfWarStatus=is.readByte(1);
			int shipRepairPriority=is.readByte(1);
			int shipRepairMode=is.readByte(1);
			is.skipBytes(1);
			int shipTempAPConversion=is.readByte(1);
			int shipRepairDelay=is.readUnsignedShort();
			is.readUnsignedShort();
			is.skipBytes(2);
			int shipSunkDevice=is.readUnsignedShort();
			int shipSunkDelay=is.readUnsignedShort();
			int shipSunkX=is.readUnsignedShort();
			int shipSunkY=is.readUnsignedShort();
			int shipSunkBase=is.readUnsignedShort();
			int shipSunkYear=is.readByte(1);
			int shipSunkMonth=is.readByte(1);
			int shipSunkDay=is.readByte(1);
			int shipBuild=is.readByte(1);
			if (shipStopBuild==1) shipBuild=0;
			is.skipBytes(1);
			int shipScuttled=is.readByte(1);
			is.skipBytes(1);
			int shipUpgrade=is.readByte(1);
			is.skipBytes(30);
			int shipFogOfWarDelay=is.readUnsignedShort();
			int shipFogOfWarShip=is.readUnsignedShort();
			is.skipBytes(0x40); /* Skip to end of record */
			if (shipClass==0 || shipDelay==9999)
				continue;
			if (prop.IsNationOnGameSide(shipNation))
			{
				// Save ship
				Ship s=new Ship(i, shipClass, gameTurn, shipDelay, shipBase, shipTF,
					shipNation, shipName, shipSpeed, shipEndurance, shipOps,
					shipLeader, shipBuild, shipExpDay, shipExpNight,
					shipArrivalPort, (byte) shipUpgrade, 
					(byte) shipTempAPConversion, shipWithdraw,shipReturn);
				s.SetDamage(shipSysDamage, shipFloatDamage, shipMajorFloatDamage,
					shipEngineDamage,shipMajorEngineDamage, shipFireDamage, 
					shipRepairMode, shipRepairPriority, shipRepairDelay);
				// Cap resources at 32000
				if (shipResourcesLoaded>32000)
					shipResourcesLoaded=32000;
				s.AddCargo(shipSupplyLoaded, shipFuelLoaded, shipOilLoaded, 
						shipResourcesLoaded, shipUnitLoaded);
				
				if (shipDelay==19999)
				{
					s.SetSunkInfo(shipSunkX, shipSunkY, shipSunkBase, shipSunkDevice,
							shipScuttled);
				}
				for (j=0;j<20;j++)
				{
					if (shipWeaponDamagedNbr[j]>0)
						s.AddWeaponInfo(j, shipWeaponDamagedNbr[j]);
					if (shipWeaponID[j]==Mappings.SHIPWEAPON_SORTIE)
						s.AddAirSortieInfo(shipWpnArmor[j]);
					else if (shipWeaponID[j]==Mappings.SHIPWEAPON_TORP)
						s.AddTorpedoInfo(shipWpnArmor[j]);
					else if (shipWeaponID[j]!=0)
						s.AddAmmo(j+1, shipWeaponID[j], shipAmmoNbr[j]);
				}
				if (firstTime)
				{
					if (!s.InsertInTable(theDB))
						System.out.println("ERROR: Unable to store Ship ID " + i);
				}
				else
				{
					theInMemDB.AddShipToList(s);
				}
				if (shipDelay==19999)
				{
					int sunkDate=shipSunkMonth*10000 + shipSunkDay*100 + shipSunkYear;
					SunkShip ss=new SunkShip(i,shipClass,shipNation, shipSunkX,shipSunkY,
						shipSunkBase,shipSunkDevice,shipScuttled,sunkDate,shipName,"");
					ss.SetLoadedUnit(shipUnitLoaded);
					if (firstTime)
					{
						if (!ss.InsertInTable(theDB))
							System.out.println("ERROR: Unable to store Sunk Ship ID (1)" + i);
					}
					else
					{
						theInMemDB.AddSunkShipToList(ss);
					}
				}
			}
			else if (shipFogOfWarStatus!=0)
			{
				/* Fog of war record for an enemy ship */
				if (shipFogOfWarStatus==1 && shipFogOfWarDelay>0)
				{
					int sunkDate=shipSunkMonth*10000 + shipSunkDay*100 + shipSunkYear;
					SunkShip ss=new SunkShip(i,shipClass,shipNation,
							shipSunkX,shipSunkY,shipSunkBase,
							shipSunkDevice,shipScuttled,sunkDate,shipName,"");
					if (firstTime)
					{
						if (!ss.InsertInTable(theDB))
							System.out.println("ERROR: Unable to store Sunk Ship ID (3)" + i);
					}
					else
					{
						theInMemDB.AddSunkShipToList(ss);
					}
				}
				else if (shipFogOfWarStatus==2)
				{
					/* Actual sinking - keep for lookup by the in-lieu records */
					int sunkDate=shipSunkMonth*10000 + shipSunkDay*100 + shipSunkYear;
					SunkShip ss=new SunkShip(i,shipClass,shipNation,
							shipSunkX,shipSunkY,shipSunkBase,
							shipSunkDevice,shipScuttled,sunkDate,shipName,"");
					fowActualSunkList.add(ss);
				}			
				else if (shipFogOfWarStatus==3)
				{
					/* In-lieu sinking - refers to the actual sunk ship */
					int sunkDate=shipSunkMonth*10000 + shipSunkDay*100 + shipSunkYear;
					SunkShip ss=new SunkShip(i,shipClass,shipNation,
							shipSunkX,shipSunkY,shipSunkBase,
							shipSunkDevice,shipScuttled,sunkDate,shipName,"");
					ss.SetFOWShip(shipFogOfWarShip);
					fowInLieuSunkList.add(ss);					
				}	
			}
			else if (shipDelay==19999 && shipSunkDelay<=gameTurn)
			{
				int sunkDate=shipSunkMonth*10000 + shipSunkDay*100 + shipSunkYear;
				SunkShip ss=new SunkShip(i,shipClass,shipNation,
						shipSunkX,shipSunkY,shipSunkBase,
						shipSunkDevice,shipScuttled,sunkDate,shipName,"");
				if (firstTime)
				{
					if (!ss.InsertInTable(theDB))
						System.out.println("ERROR: Unable to store Sunk Ship ID (2)" + i);
				}
				else
				{
					theInMemDB.AddSunkShipToList(ss);
				}				
			}
		}
		
		// After all ships are processed, add FOW ships from vector lists
		for (SunkShip ss:fowInLieuSunkList)
		{
			int realShip=ss.GetFOWShip();
			for (SunkShip fow:fowActualSunkList)
			{
				if (fow.GetID()==realShip)
				{
					ss.SetSunkDate(fow.GetSunkDateRaw());
					ss.SetSunkLocation(fow.GetSunkX(), fow.GetSunkY(), fow.GetSunkBase());
					break;
				}
			}
			if (firstTime)
			{
				if (!ss.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store Sunk Ship ID (4)" + ss.GetID());
			}
			else
			{
				theInMemDB.AddSunkShipToList(ss);
			}
		}
		return true;
	}
	
	/**
	 * Read minefield info. Only own-side minefields are counted
	 * @throws IOException
	 */
	private boolean ReadMinefields(LittleEndianInputStream is, Properties prop) 
	throws IOException
	{
		int i;
		
		for (i=0;i<6000;i++)
		{
			int x=is.readUnsignedShort();
			int y=is.readUnsignedShort();
			int side=is.readUnsignedShort();
			is.skipBytes(4); /* Ignore units */
			int number=is.readUnsignedShort();
			is.skipBytes(8); /* Ignore footnode and disabled */
			if (x!=0 && y!=0 && x<250 && y<250 && number<32768 &&
					(side==prop.GetGameSide()))		/* Must be own side minefield */
			{
				/* We may have multiple minefields in a location */
				minecount[x][y]+=number;
			}
		}
		return true;
	}

	/**
	 * Store the summed minefields per location. Where a friendly base is at the
	 * location, the mine count is stored; otherwise -1.
	 */
	private void PostProcessMinefield(boolean firstTime, Database theDB, InMemoryDB theInMemDB)
	{
		int i, j;
		
		for (i=1;i<250;i++)
		{
			for (j=1;j<250;j++)
			{
				if (minecount[i][j]!=0)
				{
					Minefield mf;
					if (friendlybase[i][j]==1)
						mf=new Minefield(i, j, gameTurn, minecount[i][j]);
					else
						mf=new Minefield(i, j, gameTurn,-1);
					if (firstTime)
					{
						if (!mf.InsertInTable(theDB))
							System.out.println("ERROR: Unable to store Minefield data " + i + "," + j);
					}
					else
					{
						theInMemDB.AddMinefieldToList(mf);
					}
				}
			}
		}
	}
	
	private boolean ReadLeaders(LittleEndianInputStream is, Properties prop, 
			boolean firstTime, Database theDB, InMemoryDB theInMemDB) 
	throws IOException
	{
		int i;
		
		for (i=0;i<50000;i++)
		{
			byte[] name_buf=new byte[25];
			is.read(name_buf,0,25);	// Leader name
			String leaderName=new String(name_buf).replace("\0", "");
			int rank=is.readByte(1); 
			int leadership=is.readByte(1);
			int inspiration=is.readByte(1);
			int naval=is.readByte(1);
			int air=is.readByte(1);
			int land=is.readByte(1);
			int admin=is.readByte(1);
			int aggression=is.readByte(1);
			/* Skip redundant_leadership, age, corps */
			is.skipBytes(9);
			int nation=is.readByte(1);
			/* Skip extra byte */
			is.skipBytes(1);
			int delay=is.readInt();
			int polPoints=is.readByte(1);
			int type=is.readByte(1);
			/* Skip rest of record */
			is.skipBytes(130);
			if (nation==0 || !prop.IsNationOnGameSide(nation))
				continue;
			Leader ldr=new Leader(i,leaderName,rank,leadership,inspiration,
				naval,air,land,admin,aggression,nation,polPoints,type,delay,gameTurn);
			if (firstTime)
			{
				if (!ldr.InsertInTable(theDB))
					System.out.println("ERROR: Unable to store Leader data " + i);
			}	
			else
			{
				theInMemDB.AddLeaderToList(ldr);
			}	
		}
		return true;
	}
	
	private boolean ReadPlayerPrefs(LittleEndianInputStream is, Properties prop, 
			boolean firstTime, Database theDB, InMemoryDB theInMemDB) 
	throws IOException
	{
		int side=prop.GetGameSide();
		if (side==Mappings.SIDE_ALLIES)
		{
			is.skipBytes(604);	// Skip Japanese preferences
		}
		is.skip(352);			// Jump ahead to pdu data
		
		// Store the PDU value
		int pdu= is.readInt();
		if (firstTime)
		{
			ScenarioInfo si=new ScenarioInfo();
			si.SetPDU(pdu);
			si.WritePDU(theDB);
		}
		return true;
	}
	
	private String ConvertRegionName(String sourceName)
	{
		String convName="";
		boolean prevCap=false;
		
		int pos=0;
		while (pos<sourceName.length())
		{
			if (Character.isUpperCase(sourceName.charAt(pos)) && prevCap)
			{
				// Lowercase capitals that follow a letter
				convName+=Character.toLowerCase(sourceName.charAt(pos));
			}
			else if (!Character.isLetter(sourceName.charAt(pos)))
			{
				convName+=sourceName.charAt(pos);
				prevCap=false;
			}
			else
			{
				convName+=sourceName.charAt(pos);
				prevCap=true;
			}
			pos++;
		}
		
		// Massage names for boundary cases
		if (convName.contains("Usa"))
			convName=convName.replace("Usa", "USA");
		if (convName.equals("Japan---------------"))
			convName="Japan";
		return convName;
	}
	
	public boolean GetStatus()
	{
		return good;
	}
	
	public int GetSaveTurn()
	{
		return gameTurn;
	}
	
	public String GetSaveGameDate()
	{
		return gameDate;
	}
	
	public String GetSaveComment()
	{
		return gameComment;
	}
	
	public String GetSaveFileDate()
	{
		return gameTimeStamp;
	}
	
	public String GetScenario()
	{
		return scenario;
	}
}
