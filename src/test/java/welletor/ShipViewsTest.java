package welletor;

import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import treetable.JTreeTable;

/** Ships, Ship Production, Ship Classes, Ship Upgrades, Ship Repairs, Task Forces and Minefields on
 *  the Allied sample after Turn > Read turn has read turn 2, each chosen in the Data set box. */
public class ShipViewsTest {
	static Window frame;

	@BeforeClass
	public static void StartAndReadTurn2() throws Exception {
		frame = SwingUtilities.getWindowAncestor(Sample.Start(1).GetShipPanel().GetPanel());
		ReadTurn(2);
	}

	@Test
	public void ViewsListTheSampleAndFiltersNarrowThem() throws Exception {
		String[][] views = {{"Ships", "BB Battleship Baker", "DD/DE"}, {"Ship Production", "AK Cargo How", "Naval"},
			{"Ship Classes", "Destroyer A Refit", "IJ Navy"}, {"Ship Upgrades", "DD Destroyer Dog", "Overdue"},
			{"Ship Repairs", "DD Destroyer Dog", "DD/DE"}, {"Task Forces", "Supply Group", "Air Combat"},
			{"Minefields", "Pearl Harbor [222,82]", "Japan"}};
		for (String[] v : views) {
			View(v[0]);
			int rows = Rows();
			assertTrue(v[1] + " listed", rows >= 2 && Shown().contains("|" + v[1] + "|"));
			Edt(() -> Find(frame, JComboBox.class, v[2]).setSelectedItem(v[2]));
			assertTrue(v[2] + " narrows", Rows() < rows);
			Edt(() -> Find(frame, JComboBox.class, v[2]).setSelectedIndex(0));
		}
	}

	@Test
	public void PopupsShowTheSelectedRowForBothTurns() throws Exception {
		String[][] popups = {{"Ships", "AO Tanker Fox", "History...", "Tanker Fox", "|rows=2|1|"},
			{"Task Forces", "Carrier Group", "History...", "|Carrier Group (8002)|", "|rows=2|1|"},
			{"Minefields", "Pearl Harbor [222,82]", "History...", "|Pearl Harbor [222,82]|", "|rows=2|1|"},
			{"Ship Upgrades", "DD Destroyer Dog", "Compare...", "|Destroyer A|", "|Destroyer A Refit 6/42|"}};
		for (String[] p : popups) {
			View(p[0]);
			Select(p[1]);
			String shown = Popup(p[2]);
			assertTrue(shown, shown.contains(p[3]) && shown.contains(p[4]));
		}
		View("Ship Repairs");
		Select("BB Battleship Baker");
		assertTrue(Shown().contains("|rows=2|1|Pearl Harbor|"));
		Edt(() -> Find(frame, JTabbedPane.class, "Port view").setSelectedIndex(1));
		Select("Pearl Harbor");
		Edt(() -> { // the port's handle: its ships appear below it
			JTreeTable ports = Find(frame, JTreeTable.class, null);
			ports.getTree().expandRow(ports.getSelectedRow());
		});
		Select("BB Battleship Baker");
		assertTrue(Shown().contains("|rows=2|1|Pearl Harbor|"));
		Edt(() -> Find(frame, JTabbedPane.class, "Port view").setSelectedIndex(0));
	}

	/** A task force's air groups open when a group's aircraft is not in the aircraft list. */
	@Test
	public void TaskForceAirGroupsOpenWithAnUnknownAircraft() throws Exception {
		java.util.Vector<Aircraft> aircraft = Main.theInMemoryDB.GetAircraftList(), kept = new java.util.Vector<Aircraft>(aircraft);
		View("Task Forces");
		Select("Carrier Group");
		aircraft.clear();
		try {
			assertTrue(Popup("Air Groups...").startsWith("Task Force Air Groups"));
		} finally {
			aircraft.addAll(kept);
		}
	}

	/** Identical mounts are compared in their order among themselves, past a different weapon before
	 *  them: only the second torpedo mount's real change is reported, by both comparisons. */
	@Test
	public void ComparisonsPairIdenticalMountsInOrder() throws Exception {
		ShipClass current = Main.theInMemoryDB.GetShipClass(3), upgrade = Main.theInMemoryDB.GetShipClass(4);
		java.util.Vector<ShipClassWeapon> currentKept = current.weaponList, upgradeKept = upgrade.weaponList;
		current.weaponList = new java.util.Vector<ShipClassWeapon>();
		upgrade.weaponList = new java.util.Vector<ShipClassWeapon>();
		current.AddWeapon(0, 13, 1, 0, 10, 0, 0);
		current.AddWeapon(1, 12, 2, 0, 4, 0, 0);
		current.AddWeapon(2, 12, 4, 0, 4, 0, 0);
		upgrade.AddWeapon(0, 12, 2, 0, 4, 0, 0);
		upgrade.AddWeapon(1, 12, 5, 0, 4, 0, 0);
		upgrade.AddWeapon(2, 13, 1, 0, 10, 0, 0);
		try {
			for (String compared : new String[] {current.GetUpgradeComparison(Main.theInMemoryDB),
					current.GetConversionComparison(Main.theInMemoryDB, upgrade)}) {
				String weapons = compared.substring(compared.indexOf("<li>Change number"));
				assertTrue(compared, weapons.equals("<li>Change number of Front-mounted 21in Torpedo from 4 to 5"));
			}
		} finally {
			current.weaponList = currentKept;
			upgrade.weaponList = upgradeKept;
		}
	}

	@Test
	public void TaskForcesRefreshWithNoneLeft() throws Exception {
		java.util.Vector<TaskForce> tfs = Main.theInMemoryDB.GetTaskForceList(), kept = new java.util.Vector<TaskForce>(tfs);
		View("Task Forces");
		Edt(() -> { // a turn read that leaves no task forces, with the table sorted
			Find(frame, JTable.class, null).getRowSorter().toggleSortOrder(1);
			tfs.clear();
			Sample.gui.GetTFPanel().Refresh();
		});
		assertTrue(Rows() == 0);
		Edt(() -> { tfs.addAll(kept); Sample.gui.GetTFPanel().Refresh(); });
	}

	/** Picks the view in the Data set box, as the user does. */
	static void View(String name) throws Exception {
		Edt(() -> Find(frame, JComboBox.class, "Minefields").setSelectedItem(name));
	}

	/** Clicks the shown button; returns the title and Cells of the modal dialog it opens, which a timer hides. */
	static String Popup(String button) throws Exception {
		StringBuilder s = new StringBuilder();
		Sample.Popup(() -> Find(frame, AbstractButton.class, button).doClick(), d -> s.append(d.getTitle()).append(Cells(d)));
		return s.toString();
	}

	/** The first shown component of the type (or menu item) with the text: a button's, a tab's or a combo box item. */
	static <T extends Component> T Find(Component in, Class<T> type, String text) {
		for (T c : All(in, type))
			if ((c.isShowing() || c instanceof JMenuItem) && (text == null
					|| c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
					|| c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(text) >= 0
					|| c instanceof JComboBox && Items((JComboBox<?>) c).contains(text)))
				return c;
		throw new AssertionError("no " + text);
	}

	/** The shown tables in c. */
	static List<JTable> Showing(Component c) {
		List<JTable> tables = Tables(c);
		tables.removeIf(t -> !t.isShowing());
		return tables;
	}

	static int Rows() throws Exception {
		int[] rows = {0};
		Edt(() -> rows[0] = Showing(frame).get(0).getRowCount());
		return rows[0];
	}

	static String Shown() throws Exception {
		String[] s = {""};
		Edt(() -> s[0] = Cells(frame));
		return s[0];
	}

	/** Every shown label and text, and each shown table's row count and cells, between bars. */
	static String Cells(Component c) {
		StringBuilder s = new StringBuilder("|");
		for (JLabel l : All(c, JLabel.class))
			if (l.isShowing())
				s.append(l.getText()).append("|");
		for (JTextComponent l : All(c, JTextComponent.class))
			if (l.isShowing())
				s.append(l.getText()).append("|");
		for (JTable t : Showing(c)) {
			s.append("rows=").append(t.getRowCount()).append("|");
			for (int r = 0; r < t.getRowCount(); r++)
				for (int col = 0; col < t.getColumnCount(); col++)
					s.append(t.getValueAt(r, col)).append("|");
		}
		return s.toString();
	}

	/** Selects the first shown row with a cell equal to name. */
	static void Select(String name) throws Exception {
		Edt(() -> {
			for (JTable t : Showing(frame))
				for (int r = 0; r < t.getRowCount(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						if (name.equals(String.valueOf(t.getValueAt(r, col)))) {
							t.setRowSelectionInterval(r, r);
							return;
						}
			throw new AssertionError("no row " + name);
		});
	}
}
