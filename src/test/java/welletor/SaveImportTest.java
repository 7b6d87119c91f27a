/*
 * Imports a sample save for turn 3 into a fresh database once per side, as the first start does,
 * and checks what the resulting InMemoryDB holds. The Allied import reads its settings from a CRLF
 * welletor.properties, and the Japanese import from Properties built with the save's full path.
 * Both use trackerdb in the working folder, so Import deletes it first and shuts the database down
 * afterwards, and the two imports run one after the other. The remaining tests call SaveFileReader
 * without a database: one checks that a wrong password or game type is refused, the other the
 * quick reads of turn number and date.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import game.SampleGame;

/** The first-start import of a sample save (game stand-in) through the stand-in save-reading library,
 *  for both sides, plus the reader's password / game-type checks and its quick turn reads.
 *  The database is trackerdb in the working folder, so both imports run one after the other here. */
public class SaveImportTest {
	static final int TURN = 3;
	static final File GAME_DIR = new File("importgame").getAbsoluteFile();
	static File save;
	static InMemoryDB allied, japan;
	/**
	 * The Allied reader is kept so TurnReadsGiveTheWrittenTurn can ask it for the save's date.
	 */
	static SaveFileReader alliedReader;

	@BeforeClass
	public static void ImportBothSides() throws Exception {
		save = SampleGame.Write(GAME_DIR, TURN, SampleGame.DEFAULT_SAVE_FILE);
		// Allies through welletor.properties (CRLF, save read from <Dir>/SAVE), as the first start does
		FileWriter w = new FileWriter("welletor.properties");
		w.write("Dir=[" + GAME_DIR + "]\r\nGameType=[1]\r\nSide=[1]\r\nPassword=[abc123]\r\nSaveFile=["
				+ SampleGame.DEFAULT_SAVE_FILE + "]\r\nSaveMode=[1]\r\nHeader=[]\r\nTurnCycle=[1]\r\n");
		w.close();
		Properties prop = new Properties();
		prop.ReadProperties();
		allied = Import(prop);
		japan = Import(Prop(Mappings.SIDE_JAPAN, Mappings.GAMETYPE_PBEM, SampleGame.PASSWORD));
	}

	/**
	 * SAVEMODE_FULLPATH with save.getPath() names the save by its full path.
	 */
	static Properties Prop(int side, int gameType, String password) {
		return new Properties(save.getPath(), gameType, side, Mappings.SAVEMODE_FULLPATH, password);
	}

	/** A fresh database, the tables, the save and the in-memory load, as welletor.Main's first start. */
	static InMemoryDB Import(Properties prop) throws Exception {
		// Deletes every trackerdb file left in the working folder so that the new Database starts
		// empty.
		for (File f : new File(".").getAbsoluteFile().listFiles())
			if (f.getName().startsWith("trackerdb"))
				f.delete();
		Database db = new Database();
		// Every table is created before the save is read, since the reader fills them.
		new TurnInfo().CreateTable(db); new Device().CreateTable(db); new ShipClass().CreateTable(db);
		new ShipClassWeapon().CreateTable(db); new Base().CreateTable(db); new Aircraft().CreateTable(db);
		new AircraftWeapon().CreateTable(db); new LCU().CreateTable(db); new MapRegion().CreateTable(db);
		new Ship().CreateTable(db); new ShipAmmo().CreateTable(db); new Leader().CreateTable(db);
		new AirGroup().CreateTable(db); new AirGroupUpgrade().CreateTable(db); new AirPoolLoss().CreateTable(db);
		new Engines().CreateTable(db); new Pilots().CreateTable(db); new PilotPool().CreateTable(db);
		new PilotTrainingPool().CreateTable(db); new TaskForce().CreateTable(db); new Alert().CreateTable(db);
		new ProductionGlobal().CreateTable(db); new VictoryPoints().CreateTable(db); new AircraftLosses().CreateTable(db);
		new SunkShip().CreateTable(db); new TOE().CreateTable(db); new Minefield().CreateTable(db);
		new ScenarioInfo().CreateTable(db); new EnemyHQ().CreateTable(db); new IntelReport().CreateTable(db);
		new TaskForcePosition().CreateTable(db); new OpsReport().CreateTable(db);
		// COMP_ALL together with COMP_SCLASS selects the parts to read; a false status fails with
		// the side in the message.
		SaveFileReader sfr = new SaveFileReader(prop.GetSaveFileName(), prop, true, db, null, null,
				SaveFileReader.COMP_ALL | SaveFileReader.COMP_SCLASS);
		assertTrue("import status, side " + prop.GetGameSide(), sfr.GetStatus());
		if (prop.GetGameSide() == Mappings.SIDE_ALLIES)
			alliedReader = sfr;
		InMemoryDB mem = new InMemoryDB(prop);
		mem.LoadStartupTables(db);
		// Shut down after the in-memory load so that the next Import can delete the files.
		db.ShutdownDB();
		return mem;
	}

	/**
	 * Maps each Ship, LCU, AirGroup or Base to its id, taking GetIndex for an LCU; other types are
	 * skipped, and the TreeSet gives sorted, duplicate-free sets to compare.
	 */
	static TreeSet<Integer> Ids(Vector<?> list) {
		TreeSet<Integer> ids = new TreeSet<Integer>();
		for (Object o : list) {
			if (o instanceof Ship) ids.add(((Ship) o).GetID());
			else if (o instanceof LCU) ids.add(((LCU) o).GetIndex());
			else if (o instanceof AirGroup) ids.add(((AirGroup) o).GetID());
			else if (o instanceof Base) ids.add(((Base) o).GetID());
		}
		return ids;
	}

	static TreeSet<Integer> Set(Integer... ids) { return new TreeSet<Integer>(Arrays.asList(ids)); }

	@Test
	public void AlliedImportHoldsTheSample() {
		assertEquals(TURN, allied.GetCurrentTurn());
		assertEquals(Set(1, 2, 3, 4, 5, 6, 7, 8, 9), Ids(allied.GetShipList()));
		// Both sides list the same seven bases.
		assertEquals(Set(2, 3, 4, 6, 8, 9, 11), Ids(allied.GetBaseList()));   // own and enemy bases
		assertEquals(Set(60, 61, 62, 63, 64), Ids(allied.GetLCUList()));
		assertEquals(Set(1, 2, 3, 4), Ids(allied.GetAirGroupList()));
		assertEquals(16, allied.GetPilotList().size());
		// Allied pilots have nation 4 or above; the Japanese check below accepts only nations 1
		// and 2.
		for (Pilots p : allied.GetPilotList())
			assertTrue(p.GetNation() >= 4);
		assertEquals(55, allied.GetDeviceList().size());
		assertNotNull(allied.GetDevice(Device.DEVICETYPE_HI));
		assertEquals(8002, allied.GetShip(1).GetTFID());                      // carrier in its task force
		assertTrue(allied.GetShip(7).GetDelay() > 0);                          // in production
		assertTrue(allied.GetShip(9).IsSunk());
		assertEquals(2, allied.GetTaskForceList().size());
		assertEquals(1, allied.GetProductionGlobal().size());
		assertEquals(1, allied.GetVictoryPointList().size());
	}

	@Test
	public void JapaneseImportHoldsTheSample() {
		assertEquals(Set(21, 22, 23, 24, 25, 26, 27, 28, 29), Ids(japan.GetShipList()));
		assertEquals(Set(2, 3, 4, 6, 8, 9, 11), Ids(japan.GetBaseList()));
		assertEquals(Set(50, 51, 52, 53), Ids(japan.GetLCUList()));
		assertEquals(Set(11, 12, 13, 14), Ids(japan.GetAirGroupList()));
		assertEquals(16, japan.GetPilotList().size());
		for (Pilots p : japan.GetPilotList())
			assertTrue(p.GetNation() == 1 || p.GetNation() == 2);
		assertEquals(55, japan.GetDeviceList().size());
		assertEquals(2, japan.GetTaskForceList().size());
	}

	@Test
	public void WrongPasswordOrGameTypeIsRefused() throws Exception {
		// Three wrong settings: a password one character off, another wrong password for Japan,
		// and the right password with the AI game type; each reader must report false.
		List<Properties> wrong = Arrays.asList(
				Prop(Mappings.SIDE_ALLIES, Mappings.GAMETYPE_PBEM, "abc124"),
				Prop(Mappings.SIDE_JAPAN, Mappings.GAMETYPE_PBEM, "wrong"),
				Prop(Mappings.SIDE_ALLIES, Mappings.GAMETYPE_AI, SampleGame.PASSWORD));
		// Scenario items only: the checks come before anything is written, so no database is needed
		for (Properties p : wrong)
			assertFalse(new SaveFileReader(p.GetSaveFileName(), p, true, null, null, null, SaveFileReader.COMP_SCENARIO).GetStatus());
	}

	@Test
	public void TurnReadsGiveTheWrittenTurn() throws Exception {
		Properties prop = Prop(Mappings.SIDE_ALLIES, Mappings.GAMETYPE_PBEM, SampleGame.PASSWORD);
		// ReadScenarioTurnNumber and ReadTurnInfo must both give turn 3, and the date must agree
		// with the one the Allied import read.
		assertEquals(TURN, new SaveFileReader().ReadScenarioTurnNumber(prop));
		TurnInfo ti = new SaveFileReader().ReadTurnInfo(prop);
		assertEquals(TURN, ti.GetTurn());
		assertEquals("12/10/41", ti.GetGameDate());
		assertEquals("12/10/41", alliedReader.GetSaveGameDate());
	}
}
