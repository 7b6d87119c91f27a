/*
 * Checks the Intel, Map, Victory Points and Summary views against fixed counts, labels and pixel
 * colours from the Allied sample. Start loads one SigInt report and one Ops report for the day
 * before turn 1 straight through TextFileHandler. Because Main ran with nomap, it then builds a
 * MapPanel in a frame of its own. The map tests paint parts of the map into images and read single
 * pixels, taking hex (x,y) at map pixel (42x - 6, 38y - 18) at full scale. The map's combos are
 * shared by the map tests, and the region test resets its filter at its end.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.junit.BeforeClass;
import org.junit.Test;

import game.SampleGame;

/** Intel, Map, Victory Points and Summary on the Allied sample, with a day of SigInt and Ops reports
 *  loaded the way Turn > Read SigInt/Operations file loads them, and a Map built as GUIMain builds it. */
public class ReportViewsTest {
	static GUIMain gui;
	static InMemoryDB mem;
	static MapPanel map;
	/**
	 * Worked out: 222 * 42 - 6 = 9318 and 82 * 38 - 18 = 3098.
	 */
	static final int PEARL_X = 222 * 42 - 6, PEARL_Y = 82 * 38 - 18; // hex (222,82) in map pixels

	@BeforeClass
	public static void Start() throws Exception {
		gui = Sample.Start(1);
		mem = Main.theInMemoryDB;
		// Formatted as in the report headers, in the same form as Dec 8, 41, with US month names.
		String day = SampleGame.GameDate(1).minusDays(1).format(DateTimeFormatter.ofPattern("MMM d, yy", Locale.US));
		Load(TextFileHandler.SIGINT, "SIG INT REPORT FOR " + day + "\r\nRadio transmissions from (222,82) possibly "
			+ "indicate a large reinforcement.\r\n1st Infantry Division is located at (128,110).\r\n");
		Load(TextFileHandler.OPS, "OPERATIONAL REPORT FOR " + day + "\r\nFighter A-1 reports diving submarine at "
			+ "(220,84) near Pearl Harbor\r\nMilton Cooper is KILLED\r\n");
		Edt(() -> {
			gui.GetIntelPanel().Refresh();
			map = new MapPanel(mem, Sample.db);
			JFrame f = new JFrame();
			f.add(map.GetPanel());
			f.pack();
			f.setVisible(true);
		});
	}

	/** Writes the day's file where TextFileHandler.GetFile looks and loads it as GUIMain.ReadTextFile does. */
	static void Load(int type, String text) throws Exception {
		String name = (type == TextFileHandler.SIGINT ? "asigint" : "aoperationsreport") + ".txt";
		File f = Write(Sample.gameDir + "/SAVE/" + name, text);
		try {
			TextFileHandler tfh = new TextFileHandler();
			// GetFile, given the properties and the database, must resolve to the file just
			// written, so the name built above has to match what it looks for.
			assertEquals(f.getAbsoluteFile(), tfh.GetFile(type, mem.GetProperties(), mem).getAbsoluteFile());
			// The file is scanned first, and day 1 must be STATUS_OK before it is loaded; the
			// finally block deletes the file even when an assert fails.
			tfh.ScanFileStatus(f, mem, Sample.db, type);
			assertEquals(TextFileHandler.STATUS_OK, tfh.GetDayStatus(1));
			if (type == TextFileHandler.SIGINT)
				tfh.LoadSigIntFile(f, mem, Sample.db, 1);
			else
				tfh.LoadOperationsFile(f, mem, Sample.db, 1);
		} finally {
			f.delete();
		}
	}

	@Test
	public void IntelListsTheLoadedReportsAndFiltersNarrowThem() throws Exception {
		Container p = gui.GetIntelPanel().GetPanel();
		// Tables are found by a column header, so the test does not depend on their order in the
		// panel.
		JTable sig = Table(p, "Event Type"), ops = Table(p, "Event Category");
		assertEquals(2, sig.getRowCount());
		// The location combo is found by an item it holds; picking Truk leaves only the division
		// line at (128,110).
		Edt(() -> Combo(p, "Truk").setSelectedItem("Truk"));
		assertEquals(1, sig.getRowCount());
		assertEquals("Truk (128,110)", sig.getValueAt(0, 2));
		assertEquals(2, ops.getRowCount());
		// The category filter lives in a private popup reached by reflection. Its Pilot box is
		// clicked on the event thread with the ops tab shown, which drops the KILLED line and
		// leaves the submarine sighting.
		java.lang.reflect.Field f = IntelPanel.class.getDeclaredField("opsCatFilterPopup");
		f.setAccessible(true);
		JPopupMenu popup = (JPopupMenu) f.get(gui.GetIntelPanel());
		Edt(() -> {
			All(p, JTabbedPane.class).get(0).setSelectedIndex(1);
			for (JCheckBox c : All(popup, JCheckBox.class))
				if (c.getText().equals("Pilot"))
					c.doClick();
		});
		assertEquals(1, ops.getRowCount());
		assertEquals("Submarine Sighted", ops.getValueAt(0, 1));
	}

	@Test
	public void MapDrawsTheSampleInEveryModeAndScaleAndCentresOnAPickedBase() throws Exception {
		Container p = map.GetPanel();
		MapPanel.Map m = All(p, MapPanel.Map.class).get(0);
		// Paints a 400 by 400 square with Pearl's point at (200,200). Index 206 * 400 + 207 is
		// pixel (207,206), 7 pixels right of and 6 below the hex point, and it must be white.
		int x0 = PEARL_X - 200, y0 = PEARL_Y - 200;
		int[][] loc = new int[1][];
		Edt(() -> loc[0] = Paint(m, x0, y0, 400, 400));
		assertEquals("flag", 0xFFFFFF, loc[0][206 * 400 + 207] & 0xFFFFFF);
		Edt(() -> Combo(p, "Search Arcs").setSelectedItem("Search Arcs"));
		// Turning on search arcs must change at least one pixel of the same square.
		Edt(() -> assertFalse("arcs", Arrays.equals(loc[0], Paint(m, x0, y0, 400, 400))));
		Edt(() -> Combo(p, "Enemy Subs").setSelectedItem("Enemy Subs"));
		// The ops file reported the sub at (220,84); that hex point plus 3 pixels in each
		// direction must be green.
		Edt(() -> assertEquals("sub", 0x00FF00, Paint(m, 220 * 42 - 6 + 3, 84 * 38 - 18 + 3, 1, 1)[0] & 0xFFFFFF));
		Edt(() -> {
			// The battleship is chosen by class, then by name, and must be drawn blue at Pearl
			// Harbor; Locations is then selected again.
			Combo(p, "Ship Movement").setSelectedItem("Ship Movement");
			Combo(p, "BB ").setSelectedItem("BB ");
			Combo(p, "BB Battleship Baker").setSelectedItem("BB Battleship Baker");
			assertEquals("ship in port", 0x0000FF, Paint(m, PEARL_X + 3, PEARL_Y + 3, 1, 1)[0] & 0xFFFFFF);
			Combo(p, "Locations").setSelectedItem("Locations");
		});
		JComboBox<?> scale = Combo(p, "12%");
		// For each scale from last to first, Pearl's point is multiplied by GetScale, and an 8 by
		// 8 square starting 2 pixels before it must hold a white pixel; the loop ends with index 0
		// selected.
		for (int i = scale.getItemCount() - 1; i >= 0; i--) {
			int k = i;
			Edt(() -> {
				scale.setSelectedIndex(k);
				double s = m.GetScale();
				int[] px = Paint(m, (int) (PEARL_X * s) - 2, (int) (PEARL_Y * s) - 2, 8, 8);
				assertTrue(scale.getSelectedItem() + " flag", Arrays.stream(px).anyMatch(c -> (c & 0xFFFFFF) == 0xFFFFFF));
			});
		}
		Edt(() -> {
			// Picking the base scrolls the map until Pearl's point is visible and fills the info
			// label.
			Combo(p, "Pearl Harbor").setSelectedItem("Pearl Harbor");
			assertTrue(m.getVisibleRect().contains(PEARL_X, PEARL_Y));
			assertTrue(All(p, JLabel.class).stream().anyMatch(l -> l.getText().contains("Base:</b> Pearl Harbor")));
		});
	}

	/** A click at the centre of the outline drawn for a hex, on either row parity, selects that hex; on
	 *  a base's hex it names the base. */
	@Test
	public void MapClickSelectsTheHexWhoseOutlineHoldsIt() throws Exception {
		Container p = map.GetPanel();
		MapPanel.Map m = All(p, MapPanel.Map.class).get(0);
		// Each base with an x above 0 is clicked on its own row and on the row below; y and y + 1
		// always differ in parity, so both outline offsets are tried.
		for (Base b : mem.GetBaseList())
			for (int y = b.GetYLocation(); y <= b.GetYLocation() + 1 && b.GetXLocation() > 0; y++) {
				int x = b.GetXLocation(), row = y;
				Edt(() -> {
					double s = m.GetScale();
					// Example for hex (222,82): the even row gives (9324, 3103), and row 83, which
					// is odd, gives (9345, 3141); these are scaled and rounded up before the
					// click.
					int cx = x * 42 + (row % 2 == 1 ? 21 : 0), cy = row * 38 - 13; // the outline's centre
					map.mouseClicked(new MouseEvent(m, MouseEvent.MOUSE_CLICKED, 0, 0, (int) Math.ceil(cx * s), (int) Math.ceil(cy * s), 1, false));
					String info = All(p, JLabel.class).stream().map(JLabel::getText).filter(t -> t.contains("Selected hex")).findFirst().get();
					assertTrue(info, info.contains("Selected hex = </b>" + x + "," + row));
					// The base name must appear for the base's own row only.
					assertEquals(info, row == b.GetYLocation(), info.contains("Base:</b> " + b.GetName()));
				});
			}
	}

	/** After importing region definitions that leave bases in regions that no longer exist, the base
	 *  picker lists the chosen region's bases and leaves those bases out. */
	@Test
	public void MapBasePickerSkipsBasesOfUnknownRegions() throws Exception {
		// One tab-separated region line. The name combo is found by Sydney before the import and
		// checked after it, so this is the same combo refilled.
		File f = Write("regions-part.txt", "8\tSydney\t7\tNew South Wales\r\n");
		Container p = map.GetPanel();
		JComboBox<?> names = Combo(p, "Sydney");
		Edt(() -> {
			mem.ImportRegions(f);
			map.LoadRegions();
			Combo(p, "New South Wales").setSelectedItem("New South Wales");
		});
		f.delete();
		// Two items with Sydney second; bases whose region the import no longer defines are left
		// out.
		assertEquals(2, names.getItemCount());
		assertEquals("Sydney", names.getItemAt(1));
		Edt(() -> Combo(p, "New South Wales").setSelectedIndex(0)); // back to All for the other Map test
	}

	@Test
	public void VictoryPointsShowsTheSampleInItsTabsAndCharts() throws Exception {
		Container p = gui.GetVPPanel().GetPanel();
		// The Japan choice is applied to every combo that offers it, cutting the air table from 8
		// rows to 4 and the sunk table from 2 to 1.
		assertEquals(1, Table(p, "Japan VP").getRowCount());
		JTable air = Table(p, "Day Loss"), sunk = Table(p, "Sunk Date");
		assertEquals(8, air.getRowCount());
		assertEquals(2, sunk.getRowCount());
		Edt(() -> {
			for (JComboBox<?> c : All(p, JComboBox.class))
				if (Items(c).contains("Japan"))
					c.setSelectedItem("Japan");
		});
		assertEquals(4, air.getRowCount());
		assertEquals(1, sunk.getRowCount());
		ChartPanel chart = All(p, ChartPanel.class).get(0);
		JComboBox<?> choice = Combo(p, "Sunk Ships");
		// Every chart choice must plot a first series of exactly one point; the title read after
		// the loop is the chart shown for the last choice made.
		for (Object c : Items(choice)) {
			Edt(() -> choice.setSelectedItem(c));
			assertEquals(1, ((XYPlot) chart.getChart().getPlot()).getDataset().getItemCount(0));
		}
		assertEquals("Aircraft Losses", chart.getChart().getTitle().getText());
	}

	@Test
	public void SummaryShowsTheSampleTotals() throws Exception {
		String text = "";
		// Joins the text of every text pane in the main window.
		for (JTextPane t : All(SwingUtilities.getWindowAncestor(gui.GetVPPanel().GetPanel()), JTextPane.class))
			text += t.getText();
		assertTrue(text.contains("Carrier A 12/41"));
		// (?s) lets .* cross line breaks; the total must start with a digit from 1 to 9, so 0
		// fails.
		assertTrue(text.matches("(?s).*Total pilots:\\s+[1-9].*"));
		assertTrue(text.contains("SAMPLE41"));
	}

	static int[] Paint(JComponent c, int x, int y, int w, int h) {
		// Translating by -x, -y puts component point (x,y) at image (0,0). getRGB returns rows in
		// order, so pixel (i,j) sits at j * w + i, and callers mask with 0xFFFFFF to drop the
		// alpha byte.
		BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = i.createGraphics();
		g.translate(-x, -y);
		c.paint(g);
		g.dispose();
		return i.getRGB(0, 0, w, h, null, 0, w);
	}

	static JTable Table(Container p, String column) {
		// Returns the first table, in component order, with a column of exactly that name;
		// otherwise it throws an AssertionError naming the column.
		for (JTable t : All(p, JTable.class))
			for (int i = 0; i < t.getColumnCount(); i++)
				if (t.getColumnName(i).equals(column))
					return t;
		throw new AssertionError("no table with " + column);
	}

	static JComboBox<?> Combo(Container p, String item) {
		// Returns the first combo, in component order, holding an item equal to the text; the same
		// combo is found again even after its selection changes.
		for (JComboBox<?> c : All(p, JComboBox.class))
			if (Items(c).contains(item))
				return c;
		throw new AssertionError("no combo with " + item);
	}
}
