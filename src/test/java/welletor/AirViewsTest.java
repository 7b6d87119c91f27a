/*
 * Drives the Japanese sample's air views through their Swing components. A single class-wide setup
 * starts the sample and reads turn 2, so every test shares one gui and frame and sees two turns of
 * history. Each test walks the component tree with the Sample helpers to reach tables, combo boxes
 * and tabs, changes them through Edt, and checks what is then shown. Cells flattens a view into a
 * bar-delimited string that tests search for whole values. Select picks a row by name so that the
 * popups opened after it act on that row.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Aircraft, Air Production, Aircraft Comparison and Air Groups and Pilots on the Japanese sample
 *  (engines and pilot training are Japan's) after Turn > Read turn has read turn 2. */
public class AirViewsTest {
	/**
	 * Set once before any test runs, so tabs, rows and combo choices that one test leaves selected
	 * are still there for the next.
	 */
	static GUIMain gui;
	/**
	 * The window that holds the Aircraft panel, found as that panel's ancestor; the comparison
	 * test searches all of it for the view selector and the visible card.
	 */
	static Window frame;

	/**
	 * Reading turn 2 after the start gives each history popup one row per turn, which every
	 * expected count of 2 depends on.
	 */
	@BeforeClass
	public static void StartAndReadTurn2() throws Exception {
		gui = Sample.Start(0);
		frame = SwingUtilities.getWindowAncestor(gui.GetAircraftPanel().GetPanel());
		ReadTurn(2);
	}

	@Test
	public void ViewsListTheSampleSortAndFilter() throws Exception {
		Object[][] views = { // view, tab, a row, a filter choice
			{gui.GetAircraftPanel().GetPanel(), null, "Fighter J-1", "Fighter"},
			{gui.GetAirFramePanel().GetPanel(), "AirFrames", "Medium Bomber J", "F"},
			{gui.GetAirGroupsPanel().GetPanel(), "Airgroups", "Kanoya Air Group", "IJ Army"},
			{gui.GetAirGroupsPanel().GetPanel(), "Pilots", "Pilot A. 1st", "NF"}};
		for (Object[] v : views) {
			// The Aircraft view has no tabs, so its panel is searched directly; the other rows
			// open a tab first, two of them in the same Air Groups panel.
			Container p = v[1] == null ? (Container) v[0] : Tab((Container) v[0], (String) v[1]);
			// Only the first table is counted and sorted, so a filter counts only if it shrinks
			// that table.
			JTable t = Tables(p).get(0);
			int rows = t.getRowCount();
			// More than one row is required because the sort check below could not see any change
			// with a single row.
			assertTrue(v[2] + " listed", rows > 1 && Cells(p).contains("|" + v[2] + "|"));
			Edt(() -> {
				Object first = t.getValueAt(0, 1);
				// The first toggle sorts column 1 ascending and the second descending, and the top
				// value must then differ from the unsorted one; clearing the sort keys afterwards
				// puts model order back for later checks.
				t.getRowSorter().toggleSortOrder(1);
				t.getRowSorter().toggleSortOrder(1);
				assertTrue(v[2] + " sorts", !first.equals(t.getValueAt(0, 1)));
				t.getRowSorter().setSortKeys(null);
			});
			// Combo boxes are tried until one that offers the choice shrinks the table; each try
			// is undone by selecting index 0.
			boolean narrowed = false;
			for (JComboBox<?> box : All(p, JComboBox.class)) {
				for (int i = 0; i < box.getItemCount() && !narrowed; i++)
					if (v[3].equals(box.getItemAt(i))) {
						Edt(() -> box.setSelectedItem(v[3]));
						// The count is read after the selection call returns; a choice that leaves
						// the count unchanged lets the search go on.
						narrowed = t.getRowCount() < rows;
						Edt(() -> box.setSelectedIndex(0));
					}
			}
			assertTrue(v[3] + " narrows", narrowed);
		}
	}

	@Test
	public void CvCapableTypeFilterKeepsTheTotalsRow() throws Exception {
		Container frames = Tab(gui.GetAirFramePanel().GetPanel(), "AirFrames");
		JCheckBox cv = MenuTest.Find(frames, JCheckBox.class, "CV Capable");
		// The last combo box that offers F is kept. It is copied into a final local because the
		// lambdas need one.
		JComboBox<?> type = null;
		for (JComboBox<?> box : All(frames, JComboBox.class))
			for (int i = 0; i < box.getItemCount(); i++)
				if ("F".equals(box.getItemAt(i)))
					type = box;
		JComboBox<?> types = type;
		// Both filters are on when the cells are read, so the Totals row must survive the type
		// filter next to a fighter.
		Edt(() -> { cv.doClick(); types.setSelectedItem("F"); });
		String cells = Cells(frames);
		// Both filters are undone before the assertion, so a failure does not leave them on for
		// other tests.
		Edt(() -> { cv.doClick(); types.setSelectedIndex(0); });
		assertTrue(cells, cells.contains("|Fighter J-1|") && cells.contains("|Totals|"));
	}

	@Test
	public void AirProductionPopupsShowTheSelectedRow() throws Exception {
		Container frames = Tab(gui.GetAirFramePanel().GetPanel(), "AirFrames");
		Select(frames, "Fighter J-1");
		// Two history rows, one for each turn read.
		assertEquals(2, Tables(Popup(frames, "History...")).get(0).getRowCount());
		assertEquals("Fighter J-1 Information + Est. HI figures", Popup(frames, "Frame Stats").getTitle());
		// Only the last switch is checked: after View AirGroups the view must list 64th Sentai.
		Edt(() -> { Button(frames, "View Engines").doClick(); Button(frames, "View AirGroups").doClick(); });
		assertTrue(Cells(frames).contains("|64th Sentai|"));
		Select(frames, "Totals");
		assertNull(Popup(frames, "Frame Stats")); // the Totals row has no aircraft to show

		Container engines = Tab(gui.GetAirFramePanel().GetPanel(), "Engines");
		Select(engines, "Engine J-1");
		JTable hist = Tables(Popup(engines, "History...")).get(0);
		Edt(() -> { // Change, blank on the first turn, sorts: +10 on turn 2 first
			hist.getRowSorter().toggleSortOrder(2);
			hist.getRowSorter().toggleSortOrder(2);
			// Model row 1 on top of the view means turn 2's row comes first once the column is
			// sorted descending.
			assertEquals(1, hist.convertRowIndexToModel(0));
		});
		assertTrue(Cells(Popup(engines, "Planning Pop-up ")).contains("|Engine J-1|"));
	}

	@Test
	public void AirGroupPopupsShowTheSelectedRowForBothTurns() throws Exception {
		Container groups = Tab(gui.GetAirGroupsPanel().GetPanel(), "Airgroups");
		// Each popup below is opened after this selection, so it must show 1st Air Group's pilots,
		// history and upgrades.
		Select(groups, "1st Air Group");
		assertTrue(Cells(Popup(groups, "Pilots...")).contains("|Pilot A. 1st|"));
		assertEquals(2, Tables(Popup(groups, "History...")).get(0).getRowCount());
		assertTrue(Cells(Popup(groups, "Upgrades...")).contains("|Fighter J-2|"));
		Container pilots = Tab(gui.GetAirGroupsPanel().GetPanel(), "Pilots");
		Select(pilots, "Pilot A. 1st");
		assertEquals(2, Tables(Popup(pilots, "History...")).get(0).getRowCount());
		Container pool = Tab(gui.GetAirGroupsPanel().GetPanel(), "Pilot Training Pool");
		// The training pool lists services, so Select finds IJ Navy in one of the columns it looks
		// at.
		Select(pool, "IJ Navy");
		JDialog hist = Popup(pool, "History...");
		assertTrue(Cells(hist).contains("|IJ Navy|"));
		assertEquals(2, Tables(hist).get(0).getRowCount());
	}

	@Test
	public void ComparisonShowsTwoAircraft() throws Exception {
		// The window's first combo box is used as the view selector; choosing Aircraft Comparison
		// shows that card.
		Edt(() -> All(frame, JComboBox.class).get(0).setSelectedItem("Aircraft Comparison"));
		Container view = null;
		// CardLayout hides every card except the shown one, so the visible child of a CardLayout
		// container is the comparison view; if several match, the last one found wins.
		for (Component c : All(frame, Container.class))
			if (c.getParent() != null && c.getParent().getLayout() instanceof CardLayout && c.isVisible())
				view = (Container) c;
		List<JComboBox> boxes = All(view, JComboBox.class);
		// Combo boxes are addressed by position, so adding or reordering one in this view shifts
		// indices 2, 3 and 6.
		Edt(() -> boxes.get(6).setSelectedItem("Medium Bomber J"));
		String cells = Cells(view); // the right column: Medium Bomber J's type and max load
		assertTrue(cells, cells.contains("|Level Bomber|") && cells.contains("|1800|"));
		JComboBox<?> type = boxes.get(2), model = boxes.get(3);
		// Box 2 filters the models listed in box 3, and choosing Level Bomber must leave exactly
		// two.
		Edt(() -> type.setSelectedItem("Level Bomber"));
		assertEquals(2, model.getItemCount());
	}

	/**
	 * Switches the first tabbed pane in the view to the tab with this title through Edt, then
	 * returns the content of the tab now selected.
	 */
	static Container Tab(Container view, String title) throws Exception {
		JTabbedPane tabs = All(view, JTabbedPane.class).get(0);
		Edt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
		return (Container) tabs.getSelectedComponent();
	}

	/** Every label and every cell of the tables whose scroll pane shows, each between bars. */
	static String Cells(Component c) throws Exception {
		// The string opens with a bar and every value is followed by one, so each value has a bar
		// on both sides. A search for "|Fighter J-1|" therefore matches that whole cell and never
		// matches "|Fighter J-12|".
		StringBuilder s = new StringBuilder("|");
		Edt(() -> {
			for (JLabel l : All(c, JLabel.class))
				s.append(l.getText()).append("|");
			for (JTable t : Tables(c))
				for (int r = 0; r < t.getRowCount() && t.getParent().getParent().isVisible(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						s.append(t.getValueAt(r, col)).append("|");
		});
		return s.toString();
	}

	static void Select(Component view, String name) throws Exception {
		Edt(() -> {
			// Columns 1, 2 and 0 are checked in that order on each row of each table. The first
			// match is selected and ends the search; if nothing matches, an AssertionError is
			// thrown.
			for (JTable t : Tables(view))
				for (int r = 0; r < t.getRowCount(); r++)
					if (name.equals(t.getValueAt(r, 1)) || name.equals(t.getValueAt(r, 2)) || name.equals(t.getValueAt(r, 0))) {
						t.setRowSelectionInterval(r, r);
						return;
					}
			throw new AssertionError("no row " + name);
		});
	}
}
