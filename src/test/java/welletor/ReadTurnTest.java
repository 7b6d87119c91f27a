package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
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
	static InMemoryDB mem;
	static List<Throwable> thrown = new Vector<Throwable>();

	@BeforeClass
	public static void Start() throws Exception {
		gui = Sample.Start(1);
		mem = Main.theInMemoryDB;
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { e.printStackTrace(); thrown.add(e); });
	}

	@Test
	public void a_ReadTurnShowsTurn2InTheViews() throws Exception {
		Sample.WriteTurn(2);
		File sigint = Write(Sample.gameDir + "/SAVE/asigint.txt", "SIG INT REPORT FOR Dec 8, 41\r\n1200 men are based at (16,34).\r\n");
		File ops = Write(Sample.gameDir + "/SAVE/aoperationsreport.txt", "OPERATIONAL REPORT FOR Dec 8, 41\r\nAO 7 sinks at sea !\r\n");
		JTable alerts = Tables(gui.GetAlertPanel().GetPanel()).get(0);
		Edt(() -> alerts.getRowSorter().toggleSortOrder(0)); // sorted, as after a header click
		Read();
		sigint.delete();
		ops.delete();
		assertEquals(2, mem.LastTurnLoaded());
		assertTrue(alerts.getRowCount() > 0);
		assertEquals(mem.GetAlertList().size(), alerts.getRowCount());
		assertEquals(2, mem.GetShipList().get(0).GetHistory(Sample.db, mem).size());
		assertEquals(1, mem.GetIntelReports().size());
		assertEquals(1, mem.GetOpsReports().size());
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
		for (int t = 4; t >= 2; t--)
			SampleGame.Write(dir, t, "wpae002_" + t + ".pws");
		Later("Multi-turn read...");
		Choose(new File(dir, "SAVE"));
		JTable list = (JTable) Modal(JTable.class);
		assertEquals(2, list.getRowCount()); // turn 2 is loaded already
		assertEquals(3, list.getValueAt(0, 1));
		assertEquals(4, list.getValueAt(1, 1));
		Edt(() -> Button(SwingUtilities.getWindowAncestor(list), "Load").doClick());
		for (int i = 0; i < 1200 && !(mem.IsTurnLoaded(4) && Task().isDone()); i++)
			Thread.sleep(100);
		List<Integer> turns = new ArrayList<Integer>();
		for (TurnInfo ti : mem.GetTurnList())
			turns.add(ti.GetTurn());
		assertEquals("[1, 2, 3, 4]", turns.toString());
	}

	@Test
	public void c_ReadTurnRefusesLoadedAndEarlierTurns() throws Exception {
		Sample.WriteTurn(4);
		Later("Read turn");
		assertEquals("Turn 4 is already loaded.", Answer());
		Sample.WriteTurn(6);
		Read();
		Sample.WriteTurn(5);
		Later("Read turn");
		assertEquals("The save file is for turn 5, and later turns are already loaded.", Answer());
	}

	@Test
	public void d_SigIntFileFillsTheIntelViewAndAsksBeforeOverwriting() throws Exception {
		File f = Write("sigint.txt", "SIG INT REPORT FOR Dec 7, 41\r\n\r\nRadio transmissions from (16,34) possibly indicate a large reinforcement.\r\n273rd Independent Infantry Regiment is located at (34,58).\r\n");
		JTable table = Tables(gui.GetIntelPanel().GetPanel()).get(0);
		Later("Read SigInt file...");
		Choose(f);
		Edt(() -> {});
		assertEquals(3, table.getRowCount());
		Later("Read SigInt file...");
		Choose(f);
		assertEquals("Overwrite loaded information?", Answer());
		Edt(() -> {});
		assertEquals(3, table.getRowCount());
		assertEquals(3, mem.GetIntelReports().size());
	}

	@Test
	public void e_OperationsFileFillsTheOpsTab() throws Exception {
		File f = Write("ops.txt", "OPERATIONAL REPORT FOR Dec 9, 41\r\nMilton Cooper is KILLED\r\nAO 7 sinks at sea !\r\n");
		JTable table = Tables(gui.GetIntelPanel().GetPanel()).get(1);
		Later("Read Operations file...");
		Choose(f);
		Edt(() -> {});
		assertEquals(3, table.getRowCount());
		assertEquals(3, table.getValueAt(2, 0));
	}

	@Test
	public void f_TextFileOfTheWrongTypeOrADayWithoutTurnIsRefused() throws Exception {
		Later("Read SigInt file...");
		Choose(new File("ops.txt"));
		assertEquals("Wrong type of text file", Answer());
		Later("Read Operations file...");
		Choose(Write("ops20.txt", "OPERATIONAL REPORT FOR Dec 20, 41\r\nAO 7 sinks at sea !\r\n"));
		assertEquals("Turn for that date not yet loaded", Answer());
	}

	interface Step { void Run() throws Exception; }

	static void Edt(Step s) throws Exception {
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { s.Run(); } catch (Exception x) { e[0] = x; } });
		if (e[0] != null)
			throw e[0];
	}

	static File Write(String name, String text) throws Exception {
		try (FileWriter w = new FileWriter(name)) { w.write(text); }
		return new File(name).getAbsoluteFile();
	}

	static SwingWorker<?, ?> Task() throws Exception {
		Field f = GUIMain.class.getDeclaredField("theReadTask");
		f.setAccessible(true);
		return (SwingWorker<?, ?>) f.get(gui);
	}

	/** Turn > Read turn; waits until the read has ended and the views have been refreshed. */
	static void Read() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Edt(() -> {
			Button(SwingUtilities.getWindowAncestor(gui.GetAlertPanel().GetPanel()), "Read turn").doClick();
			Task().addPropertyChangeListener(e -> { if (e.getNewValue() == SwingWorker.StateValue.DONE) done.countDown(); });
		});
		assertTrue(done.await(2, TimeUnit.MINUTES));
	}

	/** Clicks the menu item later, as the item opens a modal dialog. */
	static void Later(String item) {
		SwingUtilities.invokeLater(() -> Button(SwingUtilities.getWindowAncestor(gui.GetAlertPanel().GetPanel()), item).doClick());
	}

	/** The first component of the class in the modal dialog shown. */
	static Component Modal(Class<?> type) throws Exception {
		for (int i = 0; i < 300; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !All(w, type).isEmpty())
					return All(w, type).get(0);
		throw new AssertionError("no dialog with " + type.getSimpleName());
	}

	static void Choose(File f) throws Exception {
		JFileChooser fc = (JFileChooser) Modal(JFileChooser.class);
		Edt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
	}

	/** Answers the message or question shown with OK and returns its text. */
	static Object Answer() throws Exception {
		JOptionPane p = (JOptionPane) Modal(JOptionPane.class);
		Edt(() -> p.setValue(JOptionPane.OK_OPTION));
		return p.getMessage();
	}

	static List<Component> All(Component c, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		if (type.isInstance(c))
			found.add(c);
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids)
			found.addAll(All(k, type));
		return found;
	}

	static AbstractButton Button(Component c, String text) {
		for (Component b : All(c, AbstractButton.class))
			if (text.equals(((AbstractButton) b).getText()))
				return (AbstractButton) b;
		throw new AssertionError("no " + text);
	}

	static List<JTable> Tables(Component c) {
		List<JTable> tables = new ArrayList<JTable>();
		for (Component t : All(c, JTable.class))
			tables.add((JTable) t);
		return tables;
	}
}
