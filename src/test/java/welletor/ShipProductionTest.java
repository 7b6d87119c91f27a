/*
 * Drives the Ship Production view through ShipViewsTest's static helpers, which search whatever
 * window is stored in the shared frame field, so that field must be set before any view is picked.
 * One test opens the HI cost and Optimum popups with a row selected and then with none. The other
 * builds the production popup for one ship under two statuses.
 */
package welletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static welletor.Sample.*;
import static welletor.ShipViewsTest.*;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ship Production's HI cost and Optimum popups, which only the Japanese side has, on the Japanese sample. */
public class ShipProductionTest {

	@BeforeClass
	public static void Start() throws Exception {
		// Overwrites the frame field that ShipViewsTest also assigns, because Find, Select, Popup
		// and Showing only search this window.
		frame = SwingUtilities.getWindowAncestor(Sample.Start(0).GetShipProdPanel().GetPanel());
		View("Ship Production");
	}

	@Test
	public void HICostAndOptimumOpenForTheSelectedShipOnly() throws Exception {
		Select("DD Destroyer Ume");
		String hi = Popup("HI cost...");
		assertTrue(hi, hi.contains("|DD Destroyer Ume|") && hi.contains("Current Status : Building"));
		assertTrue(Popup("Optimum").contains("Optimum Naval PT's"));
		// Clears the selection in every shown table, so the next HI cost popup opens with no ship
		// selected.
		Edt(() -> { for (JTable t : Showing(frame)) t.clearSelection(); });
		assertTrue(Popup("HI cost...").contains("|Select a ship first|"));
	}

	@Test
	public void APendingShipGetsTheBuildingReport() throws Exception {
		int id = Main.theInMemoryDB.GetShipProduction().firstElement().theID;
		String[] report = new String[2];
		Edt(() -> {
			for (int i = 0; i < 2; i++)
				report[i] = All(new ShipProductionPanelPopUp(null, null, "", Main.theInMemoryDB, id,
						i == 0 ? "Building" : "Pending"), JTextComponent.class).get(0).getText();
		});
		// The two reports must match once "Pending" is replaced by "Building", so the status word
		// is the only difference.
		assertEquals(report[0], report[1].replace("Pending", "Building"));
	}
}
