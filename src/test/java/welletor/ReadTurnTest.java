/*
 * Drives the Turn menu through its own menu items on the Allied sample, answering file choosers
 * and message boxes from the test thread with Sample's Later, Choose and Answer helpers. The tests
 * share one GUI and one InMemoryDB and build on each other in name order. a_ loads turn 2 with one
 * report of each kind, b_ adds turns 3 and 4, and c_ to f_ rely on those turns and on report files
 * that earlier tests left in the working folder. Read waits on the private read task for reads
 * that open no dialog.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.SampleGame;

/** Turn > Read turn, Multi-turn read..., Read SigInt file... and Read Operations file... on the Allied
 *  sample, through the menu items, with the dialogs answered by code. The tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReadTurnTest {
	static GUIMain gui;
	static Window frame;
	static InMemoryDB mem;
	/**
	 * Collects exceptions that escape any thread, the event thread included, through the default
	 * handler set in Start; a_ requires it to be empty. A Vector is used because it is
	 * synchronized and the handler may run on several threads.
	 */
	static List<Throwable> thrown = new Vector<Throwable>();

	@BeforeClass
	public static void Start() throws Exception {
		gui = Sample.Start(1);
		// The window holding the alert panel is the main frame, where the menu items are looked
		// up.
		frame = SwingUtilities.getWindowAncestor(gui.GetAlertPanel().GetPanel());
		mem = Main.theInMemoryDB;
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); thrown.add(e); });
	}

	@Test
	public void a_ReadTurnShowsTurn2InTheViews() throws Exception {
		Sample.WriteTurn(2);
		// Report files named as the read expects them in SAVE; a_ expects one intel report and one
		// ops report after the read, and deletes both files afterwards so later reads do not load
		// them again.
		File sigint = Write(Sample.gameDir + "/SAVE/asigint.txt", "SIG INT REPORT FOR Dec 8, 41\r\n1200 men are based at (16,34).\r\n");
		File ops = Write(Sample.gameDir + "/SAVE/aoperationsreport.txt", "OPERATIONAL REPORT FOR Dec 8, 41\r\nAO 7 sinks at sea !\r\n");
		JTable alerts = Tables(gui.GetAlertPanel().GetPanel()).get(0);
		Edt(() -> alerts.getRowSorter().toggleSortOrder(0)); // sorted, as after a header click
		JComboBox<?> severity = All(gui.GetAlertPanel().GetPanel(), JComboBox.class).get(1);
		// The sort and the Critical filter are set before the read, so the checks below show that
		// the refresh keeps both: every row shown is Critical, and switching back to All shows the
		// whole alert list.
		Edt(() -> severity.setSelectedItem("Critical")); // chosen while turn 1 has no alerts
		Read();
		sigint.delete();
		ops.delete();
		assertEquals(2, mem.LastTurnLoaded());
		for (int r = 0; r < alerts.getRowCount(); r++)
			assertEquals("Critical", alerts.getValueAt(r, 5));
		Edt(() -> severity.setSelectedItem("All"));
		assertTrue(alerts.getRowCount() > 0);
		assertEquals(mem.GetAlertList().size(), alerts.getRowCount());
		// The ship's history covers turns 1 and 2, hence 2.
		assertEquals(2, mem.GetShipList().get(0).GetHistory(Sample.db, mem).size());
		assertEquals(1, mem.GetIntelReports().size());
		assertEquals(1, mem.GetOpsReports().size());
		// getValueAt on every cell runs each table model for each row; anything it throws is
		// rethrown by Edt.
		Edt(() -> { // every row of every view can be drawn
			for (JTable t : Tables(SwingUtilities.getWindowAncestor(alerts)))
				for (int r = 0; r < t.getRowCount(); r++)
					for (int c = 0; c < t.getColumnCount(); c++)
						t.getValueAt(r, c);
		});
		assertEquals("[]", thrown.toString());
	}

	@Test
	public void b_MultiTurnReadListsUnloadedTurnsAndLoadsThemInOrder() throws Exception {
		File dir = new File("multi").getAbsoluteFile();
		// Writes four saves into multi/SAVE: turns 4, 3 and 2, plus a second copy of turn 3. The
		// list then shows 3 rows because turn 2 is already loaded, and column 1 holds the turn.
		for (int t = 4; t >= 2; t--)
			SampleGame.Write(dir, t, "wpae002_" + t + ".pws");
		SampleGame.Write(dir, 3, "wpae002_3copy.pws"); // a second save of turn 3, loaded once
		Later(frame, "Multi-turn read...");
		Choose(new File(dir, "SAVE"));
		JTable list = Modal(JTable.class);
		assertEquals(3, list.getRowCount()); // turn 2 is loaded already
		assertEquals(3, list.getValueAt(1, 1));
		assertEquals(4, list.getValueAt(2, 1));
		Edt(() -> Button(SwingUtilities.getWindowAncestor(list), "Load").doClick());
		// Polls every 100 ms for at most 1200 tries, about two minutes, until turn 4 is loaded and
		// the read task has finished.
		for (int i = 0; i < 1200 && !(mem.IsTurnLoaded(4) && Task().isDone()); i++)
			Thread.sleep(100);
		List<Integer> turns = new ArrayList<Integer>();
		for (TurnInfo ti : mem.GetTurnList())
			turns.add(ti.GetTurn());
		// Turn 3 appears once, although two saves of it were offered.
		assertEquals("[1, 2, 3, 4]", turns.toString());
	}

	@Test
	public void c_ReadTurnRefusesLoadedAndEarlierTurns() throws Exception {
		// b_ left turn 4 loaded, so a save for turn 4 is refused; Later is needed because the
		// refusal is a modal message that blocks the click until Answer closes it.
		Sample.WriteTurn(4);
		Later(frame, "Read turn");
		assertEquals("Turn 4 is already loaded.", Answer(JOptionPane.OK_OPTION));
		// Turn 6 loads normally, after which turn 5 lies behind the latest turn and gets the
		// second message.
		Sample.WriteTurn(6);
		Read();
		Sample.WriteTurn(5);
		Later(frame, "Read turn");
		assertEquals("The save file is for turn 5, and later turns are already loaded.", Answer(JOptionPane.OK_OPTION));
	}

	@Test
	public void d_SigIntFileFillsTheIntelViewAndAsksBeforeOverwriting() throws Exception {
		// The Dec 7 file has a blank line and two report lines; together with the report a_
		// loaded, the table counts 3 rows.
		File f = Write("sigint.txt", "SIG INT REPORT FOR Dec 7, 41\r\n\r\nRadio transmissions from (16,34) possibly indicate a large reinforcement.\r\n273rd Independent Infantry Regiment is located at (34,58).\r\n");
		JTable table = Tables(gui.GetIntelPanel().GetPanel()).get(0);
		Later(frame, "Read SigInt file...");
		Choose(f);
		assertEquals(3, table.getRowCount());
		// Reading the same file again asks first; after OK the counts stay at 3, so the day's
		// reports are replaced, not added twice.
		Later(frame, "Read SigInt file...");
		Choose(f);
		assertEquals("Overwrite loaded information?", Answer(JOptionPane.OK_OPTION));
		assertEquals(3, table.getRowCount());
		assertEquals(3, mem.GetIntelReports().size());
	}

	@Test
	public void e_OperationsFileFillsTheOpsTab() throws Exception {
		File f = Write("ops.txt", "OPERATIONAL REPORT FOR Dec 9, 41\r\nMilton Cooper is KILLED\r\nAO 7 sinks at sea !\r\n");
		JTable table = Tables(gui.GetIntelPanel().GetPanel()).get(1);
		Later(frame, "Read Operations file...");
		Choose(f);
		assertEquals(3, table.getRowCount());
		assertEquals(3, table.getValueAt(2, 0));
	}

	/** Each table sorted, the report read while the other tab shows: all its rows are listed. */
	@Test
	public void e_ReportReadFromTheOtherIntelTabShowsAllRows() throws Exception {
		Container p = gui.GetIntelPanel().GetPanel();
		JTabbedPane tabs = All(p, JTabbedPane.class).get(0);
		JTable sig = Tables(p).get(0), ops = Tables(p).get(1);
		// Both tables are sorted and the other tab is selected, so each read refreshes a table
		// that is not showing. The 5 SigInt rows are 3 plus the 2 new lines, and the 4 ops rows
		// are 3 plus 1.
		Edt(() -> {
			sig.getRowSorter().toggleSortOrder(0);
			ops.getRowSorter().toggleSortOrder(0);
			tabs.setSelectedIndex(1);
		});
		Later(frame, "Read SigInt file...");
		Choose(Write("sigint9.txt", "SIG INT REPORT FOR Dec 9, 41\r\n1200 men are based at (16,34).\r\n800 men are based at (34,58).\r\n"));
		Edt(() -> tabs.setSelectedIndex(0));
		assertEquals(5, sig.getRowCount());
		Later(frame, "Read Operations file...");
		Choose(Write("ops10.txt", "OPERATIONAL REPORT FOR Dec 10, 41\r\nAO 7 sinks at sea !\r\n"));
		Edt(() -> tabs.setSelectedIndex(1));
		assertEquals(4, ops.getRowCount());
	}

	@Test
	public void f_TextFileOfTheWrongTypeOrADayWithoutTurnIsRefused() throws Exception {
		Later(frame, "Read SigInt file...");
		// ops.txt, left by e_OperationsFileFillsTheOpsTab, is an operations report, so the SigInt
		// reader refuses it; no loaded turn matches Dec 20.
		Choose(new File("ops.txt"));
		assertEquals("Wrong type of text file", Answer(JOptionPane.OK_OPTION));
		Later(frame, "Read Operations file...");
		Choose(Write("ops20.txt", "OPERATIONAL REPORT FOR Dec 20, 41\r\nAO 7 sinks at sea !\r\n"));
		assertEquals("Turn for that date not yet loaded", Answer(JOptionPane.OK_OPTION));
	}

	static SwingWorker<?, ?> Task() throws Exception {
		// Reads the GUIMain's private theReadTask field by reflection; this is the worker that
		// Read and b_ wait on.
		Field f = GUIMain.class.getDeclaredField("theReadTask");
		f.setAccessible(true);
		return (SwingWorker<?, ?>) f.get(gui);
	}

	/** Turn > Read turn; waits until the read has ended and the views have been refreshed. */
	static void Read() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The click and addPropertyChangeListener run in one event-thread step, and SwingWorker
		// fires its state changes on the event thread, so DONE cannot arrive before the listener
		// is added; the await fails the test after two minutes.
		Edt(() -> {
			Button(frame, "Read turn").doClick();
			Task().addPropertyChangeListener(e -> { if (e.getNewValue() == SwingWorker.StateValue.DONE) done.countDown(); });
		});
		assertTrue(done.await(2, TimeUnit.MINUTES));
	}
}
