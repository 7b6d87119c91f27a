package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Industry view on the Allied sample after Turn > Read turn has read turn 2. */
public class ProductionPanelTest {
	static GUIMain gui;
	static ProductionPanel prod;
	static Container view;
	static InMemoryDB db;

	@BeforeClass
	public static void StartAndReadTurn2() throws Exception {
		gui = Sample.Start(1);
		prod = gui.GetProductionPanel();
		view = prod.GetPanel();
		db = Main.theInMemoryDB;
		Sample.WriteTurn(2);
		Window frame = SwingUtilities.getWindowAncestor(view);
		JProgressBar bar = (JProgressBar) All(frame, JProgressBar.class).get(0);
		Edt(() -> Button(frame, "Read turn").doClick());
		for (int i = 0; i < 1200 && !(db.GetCurrentTurn() == 2 && "Finished".equals(bar.getString())); i++)
			Thread.sleep(100);
		Thread.sleep(500); // the views refresh when the read's last progress event arrives
		Edt(() -> {});
	}

	@Test
	public void EveryExportAndTheReportHoldTheSample() throws Exception {
		String[][] exports = {{"Overview_Top", ",\"Heavy Industry\","}, {"Overview_details", ",\"Sydney\","}, {"Regional_Fcty", ",\"Australia\","},
			{"Regional_Fcty_details", "\n\"Brisbane\","}, {"Regional_Ind", ",\"Burma\","}, {"Oil&Res", ",\"Hawaii\","},
			{"Oil&Res_details", "\n\"Pearl Harbor\","}, {"Supply&Fuel", ",\"Australia\","}, {"Global_Top", "\n\"2\","}, {"Global_Details", "\n\"2\","}};
		for (String[] e : exports)
			assertTrue(e[0], Csv(e[0]).contains(e[1]));
		JComboBox<?> report = (JComboBox<?>) All(view, JComboBox.class).get(5);
		assertEquals(2, report.getItemCount());
		Edt(() -> report.setSelectedItem(2));
		assertTrue(Labels().contains("Date: " + db.GetTurn(2).GetGameDate()));
		assertTrue(Labels().contains("Industrial Report"));
	}

	@Test
	public void ConvoyFiguresFollowThePortsAndTheShipClass() throws Exception {
		List<Component> c = All(view, JComboBox.class);
		Edt(() -> {
			((JComboBox<?>) c.get(0)).setSelectedItem("Pearl Harbor");
			((JComboBox<?>) c.get(1)).setSelectedItem("Sydney");
			((JComboBox<?>) c.get(2)).setSelectedItem("Resources");
			((JComboBox<?>) c.get(3)).setSelectedItem(30);
		});
		Base up = db.GetBase("Pearl Harbor"), down = db.GetBase("Sydney");
		ShipClass cargo = null;
		for (ShipClass sc : db.GetShipClassList())
			if (sc.GetName().equals("Cargo A"))
				cargo = sc;
		// Ships per TF: the lower of what the ports load and dock; TFs: the round trip over a day's hexes.
		int ships = Math.min(Math.min(up.GetPortResourceLoadRate(db), down.GetPortResourceLoadRate(db)) / cargo.GetCargoCapacity(),
				Math.min(up.GetPortCapacity(), down.GetPortCapacity()) / cargo.GetTonnage());
		int tfs = 60 / cargo.GetShipDailyHexMovementMissionSpeed();
		assertTrue(ships > 0 && tfs > 1);
		assertEquals(List.of(ships, ships * cargo.GetCargoCapacity(), tfs, tfs * ships * cargo.GetShipDailyFuelUse()), ConvoyRow("Cargo A"));
		assertEquals(3, Csv("Oil&Res_details").split("\n").length); // the header and the two bases
	}

	@Test
	public void ObjectWarningNamesTheLastShortfall() throws Exception {
		ScenarioInfo si = db.GetScenarioInfo();
		Base b = db.GetBase("Sydney");
		int hi = (int) Math.max(b.GetResources() / si.GetHiResIn_multiplier(), b.GetFuel() / si.GetHiFuelIn_multiplier()) + 1;
		int or = (int) (b.GetOil() / si.GetRefOilIn_multiplier()) + 1;
		assertEquals("", prod.objectWarning(b.GetID(), Device.DEVICETYPE_HI, 1, 0));
		assertEquals("Sy = " + b.GetSupply(), prod.objectWarning(b.GetID(), Device.DEVICETYPE_ARMAMENT, 1, 2));
		assertEquals("Fuel < " + hi * si.GetHiFuelIn_multiplier(), prod.objectWarning(b.GetID(), Device.DEVICETYPE_HI, hi, 2));
		assertEquals("Oil < " + or * si.GetRefOilIn_multiplier(), prod.objectWarning(b.GetID(), Device.DEVICETYPE_OR, or, 0));
	}

	@Test
	public void PickedRowsFilterTheDetailsAndOpenTheHistories() throws Exception {
		Pick(Table("Name"), "Heavy Industry");
		String details = Csv("Overview_details");
		assertEquals(details.split("\n").length - 1, details.split(",\"521\",").length - 1);
		assertEquals(2, ((JTable) Open("Object History...", JTable.class)).getRowCount());
		Pick(Table("Region"), "Australia");
		assertTrue(Csv("Regional_Fcty_details").contains("Sydney") && !Csv("Regional_Fcty_details").contains("Pearl Harbor"));
		assertEquals(2, ((JTable) Open("Region History...", JTable.class)).getRowCount());
		Open("Production Chart...", ChartPanel.class);
		JOptionPane stats = (JOptionPane) Open("Overall Stats...", JOptionPane.class);
		assertTrue(stats.getMessage().toString().contains("Factory # "));
	}

	interface Step { void Run() throws Exception; }

	static void Edt(Step s) throws Exception {
		Exception[] e = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { s.Run(); } catch (Exception x) { e[0] = x; } });
		if (e[0] != null)
			throw e[0];
	}

	static List<Component> All(Component c, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		if (type.isInstance(c))
			found.add(c);
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				found.addAll(All(k, type));
		if (c instanceof javax.swing.JMenu)
			for (Component k : ((javax.swing.JMenu) c).getMenuComponents())
				found.addAll(All(k, type));
		return found;
	}

	static AbstractButton Button(Component c, String text) {
		for (Component b : All(c, AbstractButton.class))
			if (text.equals(((AbstractButton) b).getText()))
				return (AbstractButton) b;
		throw new AssertionError(text);
	}

	/** The first table whose column 1 is named so. */
	static JTable Table(String column1) {
		for (Component t : All(view, JTable.class))
			if (((JTable) t).getColumnName(1).equals(column1))
				return (JTable) t;
		throw new AssertionError(column1);
	}

	static void Pick(JTable t, String name) throws Exception {
		Edt(() -> {
			for (int row = 0; row < t.getRowCount(); row++)
				if (name.equals(t.getValueAt(row, 1)))
					t.setRowSelectionInterval(row, row);
		});
	}

	static String Csv(String name) throws Exception {
		File f = new File(name + ".csv");
		Edt(() -> prod.ExportToCSV(f, name));
		return new String(Files.readAllBytes(f.toPath()));
	}

	static String Labels() {
		String text = "";
		for (Component l : All(view, JLabel.class))
			text += ((JLabel) l).getText() + "\n";
		return text;
	}

	/** Ships/TF, Load, Min TFs and TFs Fuel/d of the ship class. */
	static List<Object> ConvoyRow(String name) {
		JTable t = Table("Type");
		for (int row = 0; row < t.getRowCount(); row++)
			if (name.equals(t.getValueAt(row, 0)))
				return List.of(t.getValueAt(row, 10), t.getValueAt(row, 11), t.getValueAt(row, 13), t.getValueAt(row, 16));
		throw new AssertionError(name);
	}

	/** Clicks the button (its window is modal, so later) and returns the first component of the type in the window it opens. */
	static Component Shown(String button, Class<?> type) throws Exception {
		SwingUtilities.invokeLater(() -> Button(view, button).doClick());
		for (int i = 0; i < 300; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !All(w, type).isEmpty())
					return All(w, type).get(0);
		throw new AssertionError(button);
	}

	/** Shown, then closes the window. */
	static Component Open(String button, Class<?> type) throws Exception {
		Component c = Shown(button, type);
		Edt(() -> SwingUtilities.getWindowAncestor(c).dispose());
		return c;
	}
}
