package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Aircraft, Air Production, Aircraft Comparison and Air Groups and Pilots on the Japanese sample
 *  (engines and pilot training are Japan's) after Turn > Read turn has read turn 2. */
public class AirViewsTest {
	static GUIMain gui;
	static Window frame;

	@BeforeClass
	public static void StartAndReadTurn2() throws Exception {
		gui = Sample.Start(0);
		Sample.WriteTurn(2);
		frame = SwingUtilities.getWindowAncestor(gui.GetAircraftPanel().GetPanel());
		Edt(() -> ((AbstractButton) Find(frame, "Read turn")).doClick());
		JProgressBar bar = (JProgressBar) All(frame, JProgressBar.class).get(0);
		for (int i = 0; i < 600 && !"Finished".equals(bar.getString()); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		Edt(() -> {});
	}

	@Test
	public void ViewsListTheSampleSortAndFilter() throws Exception {
		Object[][] views = { // view, tab, a row, a filter choice
			{gui.GetAircraftPanel().GetPanel(), null, "Fighter J-1", "Fighter"},
			{gui.GetAirFramePanel().GetPanel(), "AirFrames", "Medium Bomber J", "F"},
			{gui.GetAirGroupsPanel().GetPanel(), "Airgroups", "Kanoya Air Group", "IJ Army"},
			{gui.GetAirGroupsPanel().GetPanel(), "Pilots", "Pilot A. 1st", "NF"}};
		for (Object[] v : views) {
			Container p = v[1] == null ? (Container) v[0] : Tab((Container) v[0], (String) v[1]);
			JTable t = Tables(p).get(0);
			int rows = t.getRowCount();
			assertTrue(v[2] + " listed", rows > 1 && Cells(p).contains("|" + v[2] + "|"));
			Edt(() -> {
				Object first = t.getValueAt(0, 1);
				t.getRowSorter().toggleSortOrder(1);
				t.getRowSorter().toggleSortOrder(1);
				assertTrue(v[2] + " sorts", !first.equals(t.getValueAt(0, 1)));
				t.getRowSorter().setSortKeys(null);
			});
			boolean narrowed = false;
			for (Component c : All(p, JComboBox.class)) {
				JComboBox<?> box = (JComboBox<?>) c;
				for (int i = 0; i < box.getItemCount() && !narrowed; i++)
					if (v[3].equals(box.getItemAt(i))) {
						Edt(() -> box.setSelectedItem(v[3]));
						narrowed = t.getRowCount() < rows;
						Edt(() -> box.setSelectedIndex(0));
					}
			}
			assertTrue(v[3] + " narrows", narrowed);
		}
	}

	@Test
	public void AirProductionPopupsShowTheSelectedRow() throws Exception {
		Container frames = Tab(gui.GetAirFramePanel().GetPanel(), "AirFrames");
		Select(frames, "Fighter J-1");
		assertEquals(2, Tables(Popup(frames, "History...")).get(0).getRowCount());
		assertEquals("Fighter J-1 Information + Est. HI figures", Popup(frames, "Frame Stats").getTitle());
		Edt(() -> { Find(frames, "View Engines").doClick(); Find(frames, "View AirGroups").doClick(); });
		assertTrue(Cells(frames).contains("|64th Sentai|"));
		Select(frames, "Totals");
		assertNull(Popup(frames, "Frame Stats")); // the Totals row has no aircraft to show

		Container engines = Tab(gui.GetAirFramePanel().GetPanel(), "Engines");
		Select(engines, "Engine J-1");
		JTable hist = Tables(Popup(engines, "History...")).get(0);
		Edt(() -> { // Change, blank on the first turn, sorts: +10 on turn 2 first
			hist.getRowSorter().toggleSortOrder(2);
			hist.getRowSorter().toggleSortOrder(2);
			assertEquals(1, hist.convertRowIndexToModel(0));
		});
		assertTrue(Cells(Popup(engines, "Planning Pop-up ")).contains("|Engine J-1|"));
	}

	@Test
	public void AirGroupPopupsShowTheSelectedRowForBothTurns() throws Exception {
		Container groups = Tab(gui.GetAirGroupsPanel().GetPanel(), "Airgroups");
		Select(groups, "1st Air Group");
		assertTrue(Cells(Popup(groups, "Pilots...")).contains("|Pilot A. 1st|"));
		assertEquals(2, Tables(Popup(groups, "History...")).get(0).getRowCount());
		assertTrue(Cells(Popup(groups, "Upgrades...")).contains("|Fighter J-2|"));
		Container pilots = Tab(gui.GetAirGroupsPanel().GetPanel(), "Pilots");
		Select(pilots, "Pilot A. 1st");
		assertEquals(2, Tables(Popup(pilots, "History...")).get(0).getRowCount());
		Container pool = Tab(gui.GetAirGroupsPanel().GetPanel(), "Pilot Training Pool");
		Select(pool, "IJ Navy");
		JDialog hist = Popup(pool, "History...");
		assertTrue(Cells(hist).contains("|IJ Navy|"));
		assertEquals(2, Tables(hist).get(0).getRowCount());
	}

	@Test
	public void ComparisonShowsTwoAircraft() throws Exception {
		Edt(() -> ((JComboBox<?>) All(frame, JComboBox.class).get(0)).setSelectedItem("Aircraft Comparison"));
		Container view = null;
		for (Component c : All(frame, Container.class))
			if (c.getParent() != null && c.getParent().getLayout() instanceof CardLayout && c.isVisible())
				view = (Container) c;
		List<Component> boxes = All(view, JComboBox.class);
		Edt(() -> ((JComboBox<?>) boxes.get(6)).setSelectedItem("Medium Bomber J"));
		String cells = Cells(view); // the right column: Medium Bomber J's type and max load
		assertTrue(cells, cells.contains("|Level Bomber|") && cells.contains("|1800|"));
		JComboBox<?> type = (JComboBox<?>) boxes.get(2), model = (JComboBox<?>) boxes.get(3);
		Edt(() -> type.setSelectedItem("Level Bomber"));
		assertEquals(2, model.getItemCount());
	}

	interface Step { void Run() throws Exception; }

	static void Edt(Step s) throws Exception {
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { s.Run(); } catch (Exception e) { thrown[0] = e; }
		});
		if (thrown[0] != null)
			throw thrown[0];
	}

	/** Clicks the button named text; returns the modal dialog it opens, which a timer hides. */
	static JDialog Popup(Container view, String text) throws Exception {
		JDialog[] shown = new JDialog[1];
		Timer timer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					shown[0] = (JDialog) w;
					w.setVisible(false);
				}
		});
		Edt(() -> { timer.start(); Find(view, text).doClick(); timer.stop(); });
		return shown[0];
	}

	static Container Tab(Container view, String title) throws Exception {
		JTabbedPane tabs = (JTabbedPane) All(view, JTabbedPane.class).get(0);
		Edt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
		return (Container) tabs.getSelectedComponent();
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

	static AbstractButton Find(Component c, String text) {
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

	/** Every label and every cell of the tables whose scroll pane shows, each between bars. */
	static String Cells(Component c) throws Exception {
		StringBuilder s = new StringBuilder("|");
		Edt(() -> {
			for (Component l : All(c, JLabel.class))
				s.append(((JLabel) l).getText()).append("|");
			for (JTable t : Tables(c))
				for (int r = 0; r < t.getRowCount() && t.getParent().getParent().isVisible(); r++)
					for (int col = 0; col < t.getColumnCount(); col++)
						s.append(t.getValueAt(r, col)).append("|");
		});
		return s.toString();
	}

	static void Select(Component view, String name) throws Exception {
		Edt(() -> {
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
