/*
 * Clicks menu items in the main window of the sample started with side 0, then checks the dialogs,
 * files, views and database rows that change. All tests share that window and its database, so
 * alerts, regions and region assignments carry from one test to the next. Menu finds an item by
 * its text and queues the click, because many items open modal dialogs that would block the
 * caller. Dialog polls until the window shows, Find walks its components, Answer and Choose handle
 * the questions and file choosers, and Close presses the dialog's Close button.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The File, Turn List, Window and Help menu items, clicked on the sample game's window; their modal
 *  dialogs are answered from here. Names run in order so that the shutdown comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static GUIMain gui;
	/**
	 * Cast to JFrame because Menu reads its menu bar and KeepOnTopToggles reads its always-on-top
	 * flag.
	 */
	static JFrame frame;

	@BeforeClass
	public static void Start() throws Exception
	{
		gui = Sample.Start(0);
		frame = (JFrame) SwingUtilities.getWindowAncestor(gui.GetAlertPanel().GetPanel());
	}

	@Test
	public void AboutShowsVersion() throws Exception
	{
		Menu("About...");
		AboutWindow d = Dialog(AboutWindow.class);
		// Find compares label text exactly, so the whole version string must match.
		assertNotNull(Find(d, JLabel.class, "Version 1.11 (May 1, 2021)"));
		Close(d);
	}

	@Test
	public void CsvChoicesWriteHeaderAndRows() throws Exception
	{
		Menu("Export CSV...");
		ExportCSVDialog d = Dialog(ExportCSVDialog.class);
		JComboBox<?> what = Find(d, JComboBox.class, null);
		JTextField name = Find(d, JTextField.class, null);
		for (int i = 0; i < what.getItemCount(); i++) {
			// A final copy of i, because the lambda needs one.
			final int n = i;
			Edt(() -> what.setSelectedIndex(n));
			File f = new File(name.getText());
			// The old file is deleted first, so a file left over from an earlier run cannot pass
			// the check.
			f.delete();
			Edt(Find(d, JButton.class, "Export")::doClick);
			List<String> lines = Files.readAllLines(f.toPath());
			// turn 1 has no alerts yet, and no SigInt report
			boolean empty = n == 0 || what.getItemAt(n).equals("Intel Report");
			// An export needs a header and at least one row, except for the two choices that may
			// be empty on turn 1.
			assertTrue(what.getItemAt(n) + ": " + lines, lines.size() > (empty ? 0 : 1));
		}
		Close(d);
	}

	@Test
	public void KeepOnTopToggles() throws Exception
	{
		Menu("Keep on top");
		// Menu only queues the click, so this empty Edt call comes before the flag is read.
		Edt(() -> {});
		assertTrue(frame.isAlwaysOnTop());
		Menu("Keep on top");
		Edt(() -> {});
		assertFalse(frame.isAlwaysOnTop());
	}

	@Test
	public void PurgeRemovesAlertsOnlyWhenConfirmed() throws Exception
	{
		// One base alert and one ship alert are stored both in the database and in the in-memory
		// list. Purging base alerts must therefore leave exactly one.
		for (Alert a : new Alert[] { new Alert(1, Alert.OBJTYPE_BASE, 2, Alert.TYPE_BASE_SUPPLY2TIMES, 100), new Alert(1, Alert.OBJTYPE_SHIP, 1, Alert.TYPE_SHIP_NEW, 0) }) {
			a.InsertInTable(Sample.db);
			Main.theInMemoryDB.AddAlertToList(a);
		}
		Menu("Database Maintenance...");
		DBMaintDialog d = Dialog(DBMaintDialog.class);
		Edt(() -> Find(d, JComboBox.class, null).setSelectedItem(Alert.PURGE_TARGET_BASE));
		// Later presses Purge Alerts without waiting because it opens a modal question. Cancel
		// must keep both alerts; OK must remove the base alert from the database and from the
		// Alerts view's table.
		Later(d, "Purge Alerts");
		Answer(JOptionPane.CANCEL_OPTION);
		assertEquals(2, new Alert().GetTotalAlerts(Sample.db));
		Later(d, "Purge Alerts");
		Answer(JOptionPane.OK_OPTION);
		assertEquals(1, new Alert().GetTotalAlerts(Sample.db));
		assertEquals(1, Find(gui.GetAlertPanel().GetPanel(), JTable.class, null).getRowCount());
		Close(d);
	}

	@Test
	public void RegionDefinitionsRoundTrip() throws Exception
	{
		File f = new File("regions.txt").getAbsoluteFile();
		f.delete();
		Menu("Export Base-Region Definitions...");
		Choose(f);
		// The edit changes Sydney's line from 3 Australia to 1 Japan, so any export that
		// overwrites the file would erase it.
		String moved = new String(Files.readAllBytes(f.toPath())).replace("\tSydney\t3\tAustralia", "\tSydney\t1\tJapan");
		Files.write(f.toPath(), moved.getBytes());
		Menu("Export Base-Region Definitions...");
		Choose(f);
		Answer(JOptionPane.CANCEL_OPTION);
		// Cancel and closing the question both mean the file is not overwritten, so the edit must
		// survive each.
		assertEquals(moved, new String(Files.readAllBytes(f.toPath())));
		Menu("Export Base-Region Definitions...");
		Choose(f);
		Answer(JOptionPane.CLOSED_OPTION); // closing the question is no
		assertEquals(moved, new String(Files.readAllBytes(f.toPath())));
		Menu("Import Base-Region Definitions...");
		Choose(new File("missing.txt").getAbsoluteFile());
		// The missing file is reported with a message, and Answer returns its text after
		// dismissing it.
		assertEquals("Import file does not exist", Answer(JOptionPane.OK_OPTION));
		Menu("Import Base-Region Definitions...");
		Choose(f);
		// Closing the import question imports nothing, so Sydney keeps Australia until the import
		// is confirmed with OK.
		Answer(JOptionPane.CLOSED_OPTION);
		assertEquals("Australia", Cell(gui.GetBasePanel().GetPanel(), "Sydney", "Region"));
		Menu("Import Base-Region Definitions...");
		Choose(f);
		Answer(JOptionPane.OK_OPTION);
		assertEquals("Japan", Cell(gui.GetBasePanel().GetPanel(), "Sydney", "Region"));
	}

	@Test
	public void RegionsStayInStepAfterMerge() throws Exception
	{
		Menu("Regions...");
		MapRegionDialog d = Dialog(MapRegionDialog.class);
		JList<?> list = Find(d, JList.class, null);
		Edt(() -> list.setSelectedValue("Hawaii", false));
		Later(d, "Merge...");
		JOptionPane merge = Modal(JOptionPane.class);
		// Setting the input value before the pane's value gives the merge question Burma as its
		// answer, as if typed and confirmed.
		Edt(() -> { merge.setInputValue("Burma"); merge.setValue(JOptionPane.OK_OPTION); });
		Later(d, "New...");
		JOptionPane add = Modal(JOptionPane.class);
		// The New question is answered with its Create option; the last list entry is then
		// selected and deleted.
		Edt(() -> { Find(add, JTextField.class, null).setText("Coral Sea"); add.setValue("Create"); });
		Edt(() -> list.setSelectedIndex(list.getModel().getSize() - 1));
		Edt(Find(d, JButton.class, "Delete")::doClick);
		Vector<MapRegion> regions = Main.theInMemoryDB.GetMapRegionList();
		ListModel<?> shown = list.getModel();
		// After merge, add and delete, the database list and the dialog's list must both hold four
		// regions in the same order.
		assertEquals(4, regions.size());
		assertEquals(4, shown.getSize());
		for (int i = 0; i < 4; i++)
			assertEquals(regions.get(i).GetName(), shown.getElementAt(i));
		Close(d);
		// The Bases view must show Rangoon under Hawaii once the dialog is closed, and the stored
		// base rows below must carry Hawaii's id too.
		assertEquals("Hawaii", Cell(gui.GetBasePanel().GetPanel(), "Rangoon", "Region"));
		Edt(() -> {}); // the menu item's action goes on once the dialog has closed
		String summary = ""; // its By Region lines list the regions left
		for (JTextPane t : All(frame, JTextPane.class))
			summary += t.getText();
		assertTrue(summary.contains("Hawaii : "));
		assertFalse(summary.contains("Burma : "));
		for (Base b : new Base().GetBases(Sample.db))
			if (b.GetName().equals("Rangoon"))
				assertEquals(Main.theInMemoryDB.GetRegionID("Hawaii"), b.GetRegion());
	}

	/** The calls the Ship and Airgroup History choices make: values as the views show them, not as
	 *  the history holds them (ten times, with a change marker). */
	@Test
	public void HistoryCsvsWriteValuesAsShown() throws Exception
	{
		File f = new File("history.csv");
		Main.theInMemoryDB.GetShip("BB Battleship Kiri").ExportToCSV(f, Main.theInMemoryDB, Sample.db);
		// Both exports write the same file. Index 2 is read each time, field 4 for the ship and
		// field 5 for the air group, quotes included.
		assertEquals("\"17\"", Files.readAllLines(f.toPath()).get(2).split(",")[4]);
		Main.theInMemoryDB.GetAirGroup("1st Air Group").ExportToCSV(f, Main.theInMemoryDB, Sample.db);
		assertEquals("\"29\"", Files.readAllLines(f.toPath()).get(2).split(",")[5]);
	}

	@Test
	public void TurnListShowsLoadedTurns() throws Exception
	{
		Menu("Turn List...");
		TurnListDialog d = Dialog(TurnListDialog.class);
		JTable t = Find(d, JTable.class, null);
		// This class reads no further turn, so only turn 1 is loaded; the expected 1 boxes to an
		// Integer, so the cell must hold an Integer.
		assertEquals(1, t.getRowCount());
		assertEquals(1, t.getValueAt(0, 0));
		Close(d);
	}

	/** File > Exit and closing the window shut the database down (then exit); the next start loads
	 *  from the database, so it needs no save file. */
	@Test
	public void WindowCloseShutdownThenNextStartLoadsTurns() throws Exception
	{
		Sample.db.ShutdownDB();
		// Shutting the database down must remove its log file.
		assertFalse(new File("trackerdb.log").exists());
		// The save file is deleted so that the restart can load only from the database. Clearing
		// theInMemoryDB makes sure the turn count comes from the new start.
		assertTrue(new File(Sample.gameDir, "SAVE/wpae002.pws").delete());
		Main.theInMemoryDB = null;
		Main.main(new String[] {"nomap"});
		assertEquals(1, Main.theInMemoryDB.GetNumberOfLoadedTurns());
	}

	static void Menu(String item)
	{
		// Only the direct items of each top-level menu are searched, not the items inside
		// submenus. Every item with matching text gets a queued click, and an unknown text clicks
		// nothing.
		JMenuBar bar = frame.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++)
			for (Component c : bar.getMenu(m).getMenuComponents())
				if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(item))
					SwingUtilities.invokeLater(((AbstractButton) c)::doClick);
	}

	static void Close(Window d) throws Exception
	{
		Edt(Find(d, JButton.class, "Close")::doClick);
		// The window must be hidden as soon as the Close click returns.
		assertFalse(d.isShowing());
	}

	/** Waits for a shown window of class k. */
	static <T extends Window> T Dialog(Class<T> k) throws Exception
	{
		// Up to 100 tries 100 ms apart, about ten seconds. The main frame and hidden windows are
		// skipped, and a window counts only once it has at least one child component.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w != frame && k.isInstance(w) && w.isShowing() && Find(w, Component.class, null) != null)
					return k.cast(w);
		throw new AssertionError("no " + k.getSimpleName());
	}

	/** The first component of class k inside p, with the given text if text is not null. */
	static <T extends Component> T Find(Container p, Class<T> k, String text)
	{
		// The search is depth-first in component order, and each child is tested before its own
		// children. Only buttons and labels have text to match, so any other class given a text
		// never matches.
		for (Component c : p.getComponents()) {
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (k.isInstance(c) && (text == null || text.equals(t)))
				return k.cast(c);
			T found = c instanceof Container ? Find((Container) c, k, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** What a view's table shows in column col on the row that starts with row. */
	static Object Cell(JPanel view, String row, String col)
	{
		JTable t = Find(view, JTable.class, null);
		// The column is found by its header through the column model, which throws
		// IllegalArgumentException for an unknown name. Rows are matched on view column 0, and
		// null means no row matched.
		int c = t.getColumnModel().getColumnIndex(col);
		for (int r = 0; r < t.getRowCount(); r++)
			if (row.equals(t.getValueAt(r, 0)))
				return t.getValueAt(r, c);
		return null;
	}
}
