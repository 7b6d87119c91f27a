package welletor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class Main {
	static public Properties prop;
	
	static public InMemoryDB theInMemoryDB = null;
	
	/**
	 * @param args
	 * 
	 * welletor main
	 * 
	 */
	public static void main(String[] args) {
		// Map display stays on unless some argument equals "nomap" in any letter case; every other
		// argument is ignored.
		boolean map = true;
		
		for(String s : args){
		    if(s.equalsIgnoreCase("nomap"))  
		        		                    		    	map = false;
		}
		
		prop = new Properties();
		SaveFileReader sfr = null;
		Database db = null;
		
		try {
			// Without the property file nothing else can be located, so startup ends here before
			// the database is touched.
			prop.ReadProperties();			
		} catch (IOException io) {
			System.out.println("ERROR: IO Exception with property file");
			return;
		}
		
		// pass on whether the map is used ("nomap" argument)
		prop.SetMapMode(map);
		
		// initialize the database
		try {
			db = new Database();
		} catch (Exception e) {
			System.out.println("ERROR: Problem starting the database. Exiting.");
			e.printStackTrace();
			return;
		}
		
		// create tables
		TurnInfo turnInfo = new TurnInfo();
		// Every table is created on each start, before AreTurnsLoaded queries the turn table, so
		// that query always has a table to read.
		turnInfo.CreateTable(db);
		Device deviceInfo = new Device();
		deviceInfo.CreateTable(db);
		ShipClass shipCl = new ShipClass();
		shipCl.CreateTable(db);
		ShipClassWeapon shipClWeap = new ShipClassWeapon();
		shipClWeap.CreateTable(db);
		Base base = new Base();
		base.CreateTable(db);
		Aircraft ac = new Aircraft();
		ac.CreateTable(db);
		AircraftWeapon acw = new AircraftWeapon();
		acw.CreateTable(db);
		LCU lcu = new LCU();
		lcu.CreateTable(db);
		MapRegion mr = new MapRegion();
		mr.CreateTable(db);
		Ship s = new Ship();
		s.CreateTable(db);
		ShipAmmo sa = new ShipAmmo();
		sa.CreateTable(db);
		Leader ldr = new Leader();
		ldr.CreateTable(db);
        AirGroup ag = new AirGroup();
		ag.CreateTable(db);
		AirGroupUpgrade agu = new AirGroupUpgrade();
		agu.CreateTable(db);		
		AirPoolLoss apl = new AirPoolLoss();
		apl.CreateTable(db);
		Engines eng = new Engines();
		eng.CreateTable(db);
		Pilots plt = new Pilots();
		plt.CreateTable(db);
		PilotPool pp = new PilotPool();
		pp.CreateTable(db);
		PilotTrainingPool ptp = new PilotTrainingPool();
		ptp.CreateTable(db);		
		TaskForce tf = new TaskForce();
		tf.CreateTable(db);
		Alert al = new Alert();
		al.CreateTable(db);
		ProductionGlobal gp = new ProductionGlobal();
		gp.CreateTable(db);
		VictoryPoints vp = new VictoryPoints();
		vp.CreateTable(db);
		AircraftLosses acl = new AircraftLosses();
		acl.CreateTable(db);
		SunkShip ss = new SunkShip();
		ss.CreateTable(db);
		TOE toe = new TOE();
		toe.CreateTable(db);
		Minefield mf = new Minefield();
		mf.CreateTable(db);
		ScenarioInfo si = new ScenarioInfo();
		si.CreateTable(db);
		EnemyHQ e = new EnemyHQ();
		e.CreateTable(db);
		IntelReport ir = new IntelReport();
		ir.CreateTable(db);
		TaskForcePosition tfp = new TaskForcePosition();
		tfp.CreateTable(db);
		OpsReport or = new OpsReport();
		or.CreateTable(db);
		
		// True when no turn is stored yet. Only then are the save file, the VP and air group
		// post-processing, the replay data and the SigInt and Ops files read.
		boolean firstExecution = !turnInfo.AreTurnsLoaded(db);
				
		// initialize the in memory DB
		theInMemoryDB = new InMemoryDB(prop);
		
		// reading the save file only should occur on the first execution
		if (firstExecution) {
		
			// read in the database
			try {
				// make sure to get ALL components: everything (COMP_ALL) plus the special stuff (COMP_SCLASS)
				sfr = new SaveFileReader(prop.GetSaveFileName(), prop, firstExecution, db, null, null, SaveFileReader.COMP_ALL | SaveFileReader.COMP_SCLASS);
			} catch (IOException io) {
				System.out.println("ERROR: IO Exception with save file");
				io.printStackTrace();
				return;
			}
					
			if (sfr.GetStatus() == false) {
				System.out.println("ERROR: Problem with save game file. Exiting.");
				return;
			}
		}
		
		// do any upgrades to the DB that are necessary
		String dbVersion = turnInfo.GetDatabaseVersion(db);
		// Upgrades run after a first-run import and before LoadStartupTables, so the RAM copy is
		// built from the upgraded tables.
		DBUpgrade up = new DBUpgrade(dbVersion, turnInfo);
		up.DoUpgrade(db, prop);
	
		// start times
		Date startTime = new Date();
		
		// load all the tables into RAM
		theInMemoryDB.LoadStartupTables(db);
		
		// do any post-processing on data as appropriate
		if (firstExecution) {
			Vector<VictoryPoints> vpList = theInMemoryDB.GetVictoryPointList();
			// The VP list must hold at least one entry here, because firstElement throws on an
			// empty Vector.
			theInMemoryDB.PostProcessVPs(vpList.firstElement());
			vpList.firstElement().SetFirstTurnVP(db);
			int firstTurn = theInMemoryDB.GetCurrentTurn();
			theInMemoryDB.PostProcessAirGroups(db, firstTurn);
		}
		
		// load image files
		theInMemoryDB.LoadImages();
		
		// end times
		Date endTime = new Date();
		// Integer division truncates, so 2999 ms is reported as 2 seconds.
		long elapsedTime = endTime.getTime() - startTime.getTime();
		System.out.println("WitP Tracker AE tables loaded in " + (elapsedTime / 1000) + " seconds");
		
		// get replay data
		if (firstExecution) {
			PwhexReader pw = new PwhexReader();
			pw.ReadData(theInMemoryDB.GetProperties());
			theInMemoryDB.PostProcessPWHEX(pw, db);
		}
	
		// the first time the program is run, load the SigInt and Ops files
		if (firstExecution) {
			TextFileHandler tfh = new TextFileHandler();
			File f = tfh.GetFile(TextFileHandler.SIGINT, prop, theInMemoryDB);
			if (f != null) {				
				// read and scan the file for errors. If there are no errors, parse the contents of
				// the file to create new rows in the various database tables
				tfh.ScanFileStatus(f, theInMemoryDB, db, TextFileHandler.SIGINT);
				int days = tfh.GetDaysInFile();
				int cycle = prop.GetTurnCycle();
				// A day count that differs from the turn cycle only warns; every day found in the
				// file is still processed.
				if (days != cycle) {
					System.out.println("WARNING: SigInt file <" + f.getPath() + "> has " + days + " days of intel in the file, but the turn cycle is " + cycle + ".");
				}
				for (int d = 0; d < days; d++) {
					int[] date = tfh.GetFileTargetDate(theInMemoryDB, d);
					int targetDay = 0;
					// Days in the file are numbered from 1. If several OK days match the target
					// date, the last one wins. A day whose status is not OK is never loaded.
					for (int i = 1; i <= days; i++) {
						if (tfh.GetDayStatus(i) == TextFileHandler.STATUS_OK) {
							if ((tfh.GetDayInFile(i) == date[0]) && (tfh.GetMonthInFile(i) == date[1]) && (tfh.GetYearInFile(i) == date[2])) {
								targetDay = i;
							}
						} 
					}
					// date holds day, month and year at indexes 0, 1 and 2, while the warning
					// prints them as month/day/year.
					if (targetDay > 0) {
						tfh.LoadSigIntFile(f, theInMemoryDB, db, targetDay);
					} else {
						// yikes! we can't accommodate this
						System.out.println("WARNING: Could not find appropriate day in SigInt file <" + f.getPath() + "> for " + date[1] + "/" + date[0] + "/" + date[2] + ".");
					}		
				}
				
				// resort internal view of intel reports as appropriate
				if (cycle > 1) {
					// With a one-day cycle only one day was loaded, so no resort is needed.
					theInMemoryDB.SortIntel();
				}
			} else {
				System.out.println("WARNING: Could not initialize SigInt information for first turn.");
			}
			
			
			// The same handler is reused for the Ops file; its day data is replaced by the
			// ScanFileStatus call that follows.
			f = tfh.GetFile(TextFileHandler.OPS, prop, theInMemoryDB);
			if (f != null) {				
				// read and scan the file for errors. If there are no errors, parse the contents of
				// the file to create new rows in the various database tables
				tfh.ScanFileStatus(f, theInMemoryDB, db, TextFileHandler.OPS);
				int days = tfh.GetDaysInFile();
				int cycle = prop.GetTurnCycle();
				if (days != cycle) {
					System.out.println("WARNING: Operations file <" + f.getPath() + "> has " + days + " days of data in the file, but the turn cycle is " + cycle + ".");
				}
				for (int d = 0; d < days; d++) {
					int[] date = tfh.GetFileTargetDate(theInMemoryDB, d);
					int targetDay = 0;
					for (int i = 1; i <= days; i++) {
						if (tfh.GetDayStatus(i) == TextFileHandler.STATUS_OK) {
							if ((tfh.GetDayInFile(i) == date[0]) && (tfh.GetMonthInFile(i) == date[1]) && (tfh.GetYearInFile(i) == date[2])) {
								targetDay = i;
							}
						} 
					}
					if (targetDay > 0) {
						tfh.LoadOperationsFile(f, theInMemoryDB, db, targetDay);
					} else {
						// yikes! we can't accommodate this
						System.out.println("WARNING: Could not find appropriate day in Operations file <" + f.getPath() + "> for " + date[1] + "/" + date[0] + "/" + date[2] + ".");
					}		
				}
				
				// resort internal view of operations reports as appropriate
				if (cycle > 1) {
					theInMemoryDB.SortOps();
				}
			} else {
				System.out.println("WARNING: Could not initialize Operations report for first turn.");
			}	
		}
	
		// create the GUI for the program
		GUIMain theGUI = new GUIMain(db, theInMemoryDB);
		theGUI.RunGUI();
	}
}
