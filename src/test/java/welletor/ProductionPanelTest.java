/*
 * Tests the Allied sample's Industry view through its CSV exports, combo boxes, tables and popup
 * buttons after one class-wide start and read of turn 2. Every test shares prod, view and db. Csv
 * writes a named export through the panel and reads the file back as one string, so tests look for
 * whole quoted fields. Table finds a table by its column-1 header, and Pick selects rows by their
 * column-1 name. Open presses a button, takes the first component of a given type from the modal
 * window, then disposes that window. Combo boxes are reached by their position in the view.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
		ReadTurn(2);
	}

	@Test
	public void EveryExportAndTheReportHoldTheSample() throws Exception {
		// Fragments that begin with a newline must start a line; those that begin with a comma
		// must be a field inside one.
		String[][] exports = {{"Overview_Top", ",\"Heavy Industry\","}, {"Overview_details", ",\"Sydney\","}, {"Regional_Fcty", ",\"Australia\","},
			{"Regional_Fcty_details", "\n\"Brisbane\","}, {"Regional_Ind", ",\"Burma\","}, {"Oil&Res", ",\"Hawaii\","},
			{"Oil&Res_details", "\n\"Pearl Harbor\","}, {"Supply&Fuel", ",\"Australia\","}, {"Global_Top", "\n\"2\","}, {"Global_Details", "\n\"2\","}};
		for (String[] e : exports)
			assertTrue(e[0], Csv(e[0]).contains(e[1]));
		// The report box holds one Integer per turn read, so two turns give two items, and
		// choosing 2 fills the labels for that turn.
		JComboBox<?> report = All(view, JComboBox.class).get(5);
		assertEquals(2, report.getItemCount());
		Edt(() -> report.setSelectedItem(2));
		assertTrue(Labels().contains("Date: " + db.GetTurn(2).GetGameDate()));
		assertTrue(Labels().contains("Industrial Report"));
	}

	@Test
	public void ConvoyFiguresFollowThePortsAndTheShipClass() throws Exception {
		List<JComboBox> c = All(view, JComboBox.class);
		Edt(() -> {
			// By position: boxes 0 and 1 get the two ports, box 2 the cargo kind and box 3 the
			// value 30.
			c.get(0).setSelectedItem("Pearl Harbor");
			c.get(1).setSelectedItem("Sydney");
			c.get(2).setSelectedItem("Resources");
			c.get(3).setSelectedItem(30);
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
		// ships > 0 and tfs > 1 keep the expected figures from all collapsing to zero or to the
		// same value.
		assertTrue(ships > 0 && tfs > 1);
		assertEquals(List.of(ships, ships * cargo.GetCargoCapacity(), tfs, tfs * ships * cargo.GetShipDailyFuelUse()), ConvoyRow("Cargo A"));
		Edt(() -> c.get(4).setSelectedItem(3)); // a chosen TF count replaces the round trip
		List<Object> chosen = ConvoyRow("Cargo A");
		// Box 4 is put back to 0 before the assertion, so a failure does not leave the chosen
		// count in place.
		Edt(() -> c.get(4).setSelectedItem(0));
		assertEquals(List.of(ships, ships * cargo.GetCargoCapacity(), 3, 3 * ships * cargo.GetShipDailyFuelUse()), chosen);
		assertEquals(3, Csv("Oil&Res_details").split("\n").length); // the header and the two bases
	}

	@Test
	public void ObjectWarningNamesTheLastShortfall() throws Exception {
		ScenarioInfo si = db.GetScenarioInfo();
		Base b = db.GetBase("Sydney");
		// hi and or are one more than the whole units Sydney's stock can feed; for example, 450 at
		// a multiplier of 100 gives 4 + 1 = 5 units, which need 500. Asking for that many must
		// name the input and the amount needed.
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
		// Splitting on newlines counts the header plus the detail lines, and splitting on ,"521",
		// counts its occurrences. Equal counts mean each detail line holds the field once.
		assertEquals(details.split("\n").length - 1, details.split(",\"521\",").length - 1);
		assertEquals(2, Open("Object History...", JTable.class).getRowCount());
		Pick(Table("Region"), "Australia");
		assertTrue(Csv("Regional_Fcty_details").contains("Sydney") && !Csv("Regional_Fcty_details").contains("Pearl Harbor"));
		assertEquals(2, Open("Region History...", JTable.class).getRowCount());
		Open("Production Chart...", ChartPanel.class);
		JOptionPane stats = Open("Overall Stats...", JOptionPane.class);
		// The stats window is a JOptionPane, so its message text must carry the Factory # line.
		assertTrue(stats.getMessage().toString().contains("Factory # "));
	}

	/** The first table whose column 1 is named so. */
	static JTable Table(String column1) {
		// Only view column 1's header is compared; if no table has that header, an AssertionError
		// names it.
		for (JTable t : Tables(view))
			if (t.getColumnName(1).equals(column1))
				return t;
		throw new AssertionError(column1);
	}

	static void Pick(JTable t, String name) throws Exception {
		Edt(() -> {
			// Every matching row is selected in turn, so with duplicates the last match stays
			// selected; no match leaves the selection unchanged.
			for (int row = 0; row < t.getRowCount(); row++)
				if (name.equals(t.getValueAt(row, 1)))
					t.setRowSelectionInterval(row, row);
		});
	}

	static String Csv(String name) throws Exception {
		// Each export overwrites name.csv in the working directory and is read back whole, line
		// breaks included.
		File f = new File(name + ".csv");
		Edt(() -> prod.ExportToCSV(f, name));
		return new String(Files.readAllBytes(f.toPath()));
	}

	static String Labels() {
		String text = "";
		// Every label's text, one per line, read straight from the components.
		for (JLabel l : All(view, JLabel.class))
			text += l.getText() + "\n";
		return text;
	}

	/** Ships/TF, Load, Min TFs and TFs Fuel/d of the ship class. */
	static List<Object> ConvoyRow(String name) {
		// Rows are matched on column 0 of the table found by its Type header. The values come back
		// boxed as the table holds them, so List equality needs the same types as the expected
		// Integers.
		JTable t = Table("Type");
		for (int row = 0; row < t.getRowCount(); row++)
			if (name.equals(t.getValueAt(row, 0)))
				return List.of(t.getValueAt(row, 10), t.getValueAt(row, 11), t.getValueAt(row, 13), t.getValueAt(row, 16));
		throw new AssertionError(name);
	}

	/** Clicks the button (its window is modal, so later), closes the window it opens and returns the first component of the type in it. */
	static <T extends Component> T Open(String button, Class<T> type) throws Exception {
		Later(view, button);
		T c = Modal(type);
		// The component is returned after its window is disposed, and callers only read from it.
		Edt(() -> SwingUtilities.getWindowAncestor(c).dispose());
		return c;
	}
}
