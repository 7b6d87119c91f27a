/*
 * Checks the Allied sample's base, device, alert, resource, leader and LCU views after one
 * class-wide start and read of turn 2; every test shares the same gui and database. One test goes
 * through each view in turn: a known name must appear, a sort click on every column must not fail,
 * and a combo choice must cut the rows. Other tests select a row by name and open its popups,
 * expecting one history row per turn. The rest check CSV exports, the supply total and chart
 * series against the in-memory database, or build base snapshots by hand. Rows, Cells and Select
 * cover every table in a view, not only the first.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.BeforeClass;
import org.junit.Test;

/** Alerts, Bases, Devices, Resources, Leaders, LCUs and LCU Production on the Allied sample after
 *  Turn > Read turn has read turn 2: rows, filters and the history and formation popups. */
public class BaseViewsTest {
	/**
	 * Started with side 1 and shared by every test; turn 2 is read after the start.
	 */
	static GUIMain gui;

	@BeforeClass
	public static void StartAndReadTurn2() throws Exception {
		gui = Sample.Start(1);
		ReadTurn(2);
	}

	@Test
	public void ViewsListTheSampleAndFiltersNarrowThem() throws Exception {
		// Each row gives the view panel, a name that must appear as a whole cell, and a combo item
		// that must lower the total row count.
		Object[][] views = {
			{gui.GetAlertPanel().GetPanel(), "Pearl Harbor", "Critical"},
			{gui.GetBasePanel().GetPanel(), "Sydney", "Japan"},
			{gui.GetDevicePanel().GetPanel(), "Rifle Squad", "Squad"},
			{gui.GetResourcePanel().GetPanel(), "Brisbane", "Task Force"},
			{gui.GetLeaderPanel().GetPanel(), "Gen. Birch", "US Army"},
			{gui.GetLCUPanel().GetPanel(), "1st Marine Division", "Infantry"},
			{gui.GetLCUProdPanel().GetPanel(), "2nd Australian Division", "Reinforcement"}};
		for (Object[] v : views) {
			Container p = (Container) v[0];
			// Rows are summed over all tables in the view, so a view split into several tables is
			// compared as a whole.
			int rows = Rows(p);
			assertTrue(v[1] + " listed", Cells(p).contains("|" + v[1] + "|"));
			Edt(() -> { // a header click on every column
				for (JTable t : Tables(p))
					for (int col = 0; col < t.getColumnCount() && t.getRowSorter() != null; col++)
						t.getRowSorter().toggleSortOrder(col);
			});
			// Every combo box that offers the choice must narrow the rows on its own, and at least
			// one box must offer it.
			int filters = 0;
			for (JComboBox<?> box : All(p, JComboBox.class)) {
				for (int i = 0; i < box.getItemCount(); i++)
					if (v[2].equals(box.getItemAt(i))) {
						Edt(() -> box.setSelectedItem(v[2]));
						// Each box is compared with the count taken before any filter, then reset
						// to index 0 before the next box is tried.
						assertTrue(v[2] + " narrows", Rows(p) < rows);
						Edt(() -> box.setSelectedIndex(0));
						filters++;
					}
			}
			assertTrue(v[2] + " offered", filters > 0);
		}
	}

	@Test
	public void HistoryPopupsShowBothTurnsOfTheSelectedRow() throws Exception {
		Container bases = gui.GetBasePanel().GetPanel();
		Select(bases, "Sydney");
		JDialog basic = Popup(bases, "Basic History...");
		assertTrue(Cells(basic).contains("Sydney"));
		assertEquals(2, Tables(basic).get(0).getRowCount());
		assertEquals(2, Tables(Popup(bases, "Resource History...")).get(0).getRowCount());
		List<JTable> objects = Tables(Popup(bases, "Object History..."));
		// The Object History popup has two tables; selecting the first row of the first table
		// fills the second with that object's two turns.
		Edt(() -> objects.get(0).setRowSelectionInterval(0, 0));
		assertEquals(2, objects.get(1).getRowCount());
		Select(bases, "Tokyo");
		// Selecting Tokyo and pressing the same button gives a window titled Error.
		assertEquals("Error", Popup(bases, "Object History...").getTitle());

		Container devices = gui.GetDevicePanel().GetPanel();
		Select(devices, "Rifle Squad");
		JDialog pool = Popup(devices, "Pool History...");
		assertEquals(2, Tables(pool).get(0).getRowCount());
		assertTrue(Cells(pool).contains("|1st Marine Division|"));

		Container lcus = gui.GetLCUPanel().GetPanel();
		Select(lcus, "1st Marine Division");
		assertEquals(2, Tables(Popup(lcus, "History...")).get(0).getRowCount());
		// Formation entries show a device with its count in brackets, for example Rifle Squad
		// [100].
		assertTrue(Cells(Popup(lcus, "Formation...")).contains("|Rifle Squad [100]|"));
		Container prod = gui.GetLCUProdPanel().GetPanel();
		Select(prod, "1st Marine Division");
		assertEquals(2, Tables(Popup(prod, "History...")).get(0).getRowCount());
	}

	/** An HQ's supply of 3000 and more shows as it is in the history, with the rise marked, in its
	 *  history CSV and in the turn's LCU supply total. */
	@Test
	public void LCUHistoryShowsSupplyOf3000AndMore() throws Exception {
		Container lcus = gui.GetLCUPanel().GetPanel();
		Select(lcus, "Pacific Area HQ");
		JTable t = Tables(Popup(lcus, "History...")).get(0);
		Edt(() -> {
			for (int r = 0; r < 2; r++) {
				// prepareRenderer returns the cell as the table draws it, so text and icon can be
				// checked instead of the raw model value. Row 0 must read 3020 with no icon, and
				// row 1 must read 3040 with the icon that marks the rise.
				JLabel c = (JLabel) t.prepareRenderer(t.getCellRenderer(r, 5), r, 5);
				assertEquals(r == 0 ? "3020" : "3040", c.getText());
				assertEquals(r == 1, c.getIcon() != null);
			}
		});
		File csv = new File("hq.csv");
		// The export writes hq.csv in the working directory, and index 3 must hold 3040 as a whole
		// quoted field with commas on both sides.
		Main.theInMemoryDB.GetLCU("Pacific Area HQ").ExportToCSV(csv, Main.theInMemoryDB, Sample.db);
		assertTrue(Files.readAllLines(csv.toPath()).get(3).contains(",\"3040\","));
		long supply = 0; // the Industry view's Global history counts it in its LCU column
		// Only active LCUs are summed; the last entry of the overall resource history must equal
		// that sum.
		for (LCU l : Main.theInMemoryDB.GetLCUList())
			supply += l.IsActive() ? l.GetSupply() : 0;
		assertEquals(supply, Main.theInMemoryDB.GetOverallResourceHistory().lastElement().GetLCUSupply());
	}

	/** The delayed unit counts on its turn 2 delay, the armament pool starts from turn 2's, and no
	 *  series is repeated. */
	@Test
	public void LCUProductionChartsFollowTheTurnRead() throws Exception {
		Container prod = gui.GetLCUProdPanel().GetPanel();
		ChartPanel chart = All(prod, ChartPanel.class).get(0);
		int delay = Main.theInMemoryDB.GetLCU("2nd Australian Division").GetDelay();
		XYSeriesCollection units = Dataset(chart, 1);
		assertEquals(1, units.getSeriesCount());
		// getY takes an item index, not an x value, so delay and delay + 1 select items by
		// position in the series.
		assertEquals(1, units.getSeries(0).getY(delay).intValue());
		assertEquals(0, units.getSeries(0).getY(delay + 1).intValue());
		// Subplot 0 is read only after the combo box that offers Armament has been set to it.
		for (JComboBox<?> box : All(prod, JComboBox.class))
			if (Items(box).contains("Armament"))
				Edt(() -> box.setSelectedItem("Armament"));
		assertEquals(Main.theInMemoryDB.GetProductionGlobal().get(0).theArmament,
			Dataset(chart, 0).getSeries("Accumulative Arm Pts").getY(0).longValue());
	}

	static XYSeriesCollection Dataset(ChartPanel chart, int subplot) {
		// The casts assume a CombinedDomainXYPlot whose subplots are XYPlots holding
		// XYSeriesCollections; a chart of any other shape fails with ClassCastException.
		return (XYSeriesCollection) ((XYPlot) ((CombinedDomainXYPlot) chart.getChart().getPlot()).getSubplots().get(subplot)).getDataset();
	}

	@Test
	public void BasicHistorySortsABaseThatChangedHands() throws Exception {
		Vector<Base> hist = new Vector<Base>();
		for (int owner = 1; owner >= 0; owner--) { // Allied on turn 1, Japanese on turn 2
			// Both snapshots share base id 11. The third argument, 2 - owner, is 1 on the first
			// pass and 2 on the second, and both passes set the same facility state.
			hist.add(new Base(11, "Rangoon", 2 - owner, (byte) 0, (byte) 9, (byte) owner, 28, 92, (byte) 6, (byte) 6, 0, 0, 0, 0));
			hist.lastElement().SetFacilityState((byte) 5, (byte) 5, (byte) 1, (byte) 2, (byte) 3, (byte) 4);
		}
		Edt(() -> {
			// The popup is built with no parent, and only its table is read.
			JTable t = Tables(new BaseHistoryBasicPopup(null, null, "", Main.theInMemoryDB, hist)).get(0);
			for (int col : new int[] {6, 8, 9, 10}) { // Forts and the damage columns: the blank turn first
				// Each column is toggled once, to ascending, and model row 1 must then be on top.
				t.getRowSorter().toggleSortOrder(col);
				assertEquals(1, t.convertRowIndexToModel(0));
			}
		});
	}

	static int Rows(Component c) {
		int rows = 0;
		for (JTable t : Tables(c))
			rows += t.getRowCount();
		return rows;
	}

	/** Every label and every table cell shown, each cell between bars. */
	static String Cells(Component c) throws Exception {
		// Every table is read whether it shows or not, so hidden tables still add cells. The
		// leading bar and the bar after each value let callers match whole values only.
		StringBuilder s = new StringBuilder("|");
		Edt(() -> {
			for (JLabel l : All(c, JLabel.class))
				s.append(l.getText()).append("|");
			for (JTable t : Tables(c))
				for (int r = 0; r < t.getRowCount(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						s.append(t.getValueAt(r, col)).append("|");
		});
		return s.toString();
	}

	static void Select(Component view, String name) throws Exception {
		Edt(() -> {
			// Every column of every row is checked, so the first cell anywhere that equals name
			// picks its row, even when that cell belongs to an unrelated column or an earlier
			// table.
			for (JTable t : Tables(view))
				for (int r = 0; r < t.getRowCount(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						if (name.equals(t.getValueAt(r, col))) {
							t.setRowSelectionInterval(r, r);
							return;
						}
			throw new AssertionError("no row " + name);
		});
	}
}
