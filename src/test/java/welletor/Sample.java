package welletor;

import java.io.File;
import java.io.FileWriter;
import javax.swing.SwingUtilities;

import game.SampleGame;

/** Test helper: the sample game for turn 1 in the working folder, started the way welletor.Main starts it.
 *  Each test class runs in its own JVM (pom.xml), so each starts from an empty database. */
public class Sample {
	public static Database db;
	public static GUIMain gui;
	public static File gameDir = new File("game").getAbsoluteFile();

	/** Writes turn 1 and a welletor.properties for the side, runs Main (first start, without the map),
	 *  then builds a GUIMain of its own on the event thread for the tests to reach the views. */
	public static GUIMain Start(int side) throws Exception
	{
		for (File f : new File(".").getAbsoluteFile().listFiles())
			if (f.getName().startsWith("trackerdb") || f.getName().equals("welletor.properties"))
				f.delete();
		SampleGame.Write(gameDir, 1, SampleGame.DEFAULT_SAVE_FILE);
		FileWriter w = new FileWriter("welletor.properties");
		w.write("Dir=[" + gameDir + "]\r\nGameType=[1]\r\nSide=[" + side + "]\r\nPassword=[abc123]\r\nSaveFile=[wpae002.pws]\r\nSaveMode=[1]\r\nHeader=[]\r\nTurnCycle=[1]\r\n");
		w.close();
		Main.main(new String[] {"nomap"});
		db = new Database();
		gui = new GUIMain(db, Main.theInMemoryDB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				gui.CreateAndShowGUI();
			}
		});
		return gui;
	}

	/** Writes a later turn of the sample game where the start wrote turn 1. */
	public static void WriteTurn(int turn) throws Exception
	{
		SampleGame.Write(gameDir, turn, SampleGame.DEFAULT_SAVE_FILE);
	}
}
