package welletor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ProductionPanel implements ActionListener {
	private JPanel thePanel;
	private JComboBox upFilter;
	private JComboBox downFilter;
	private JComboBox rawFilter;
	private JComboBox hexFilter;
	private JComboBox TFFilter;
	private JScrollPane Oil_Res_D_JScroll;
	private JScrollPane Oil_Res_D_JScroll1;
	private JScrollPane jScrollPane3;
	private JScrollPane jScrollPane4;
	private JTable theOverviewTable;
	private JTable shipClassTable;
	private JTable res_details_table;
	private JButton syfuelFBtn;
	private JButton TFBtn;
	private JLabel vehTurnLb;
	private JLabel armTurnLb;
	private JLabel fuelTurnLb;
	private JLabel supplyTurnLb;
	private JLabel oilTurnLb;
	private JLabel resTurnLb;
	private JLabel mpTurnLb;
	private JLabel hiTurnLb;
	private JLabel cbdateLB;
	private JComboBox ReportCbx;
	private JButton objOverallHist;
	private JButton rawHBtn;
	private JButton rawHBtn1;
	private JButton rawHBtn2;
	private JButton switchBtn;
	private JButton overallStatsBtn;
	JButton chartButton;

	private int currRegionSelected = -1;
	private int currObjSelected = -1;

	private TableRowSorter<TableModel> regionSorter5;

	private Vector<Production> productionList;

	private Vector<ProductionGlobal> ProductionGlobalList;
	private Vector<ProductionGlobal> ProductionGlobalTList;
	private Vector<TurnInfo> turnList;
	private Vector<ResourceLocation> resourceHistory;
	private Vector<TaskForce> tfList;
	private Vector<PilotTrainingPool> pltTrainPoolList;

	private InMemoryDB theInMemDB;

	ScenarioInfo si;

	public int GetNonBuildingDevice(int d) {

		int retVal = 0;

		for (int i = 0; i < productionList.size(); i++) {
			if (d == productionList.elementAt(i).GetID()) {
				// Counts every unit that is deficient, repairing, not building or not repairing.
				// If several entries share the id, the last one wins; if none match, the result is
				// 0.
				retVal = productionList.elementAt(i).Getbuild_Deficient() + productionList.elementAt(i).GetSumofR()
						+ productionList.elementAt(i).GetSumofXB() + productionList.elementAt(i).GetSumofXR();
			}
		}

		return retVal;
	}

	/**
	 * Gets the panel.
	 * 
	 * @return the panel
	 */
	public JPanel GetPanel() {
		// Runs on every call; hiding a column again only sets its widths to 0 once more.
		hideColumns(4);
		hideColumns(6);
		hideColumns(8);

		return thePanel;
	}

	public int GetallTFFuel() {

		int fuel = 0;

		// Adds each task force's daily fuel use; an empty list gives 0.
		Iterator<TaskForce> tfIt = tfList.iterator();
		while (tfIt.hasNext()) {
			TaskForce tf = tfIt.next();

			fuel += tf.GetDailyFuelUse(theInMemDB);
		}

		return fuel;
	}

	public int[] getOverviewStats() {

		int[] retVal = new int[11];

		int retVal0 = 0;
		int retVal1 = 0;
		int retVal2 = 0;
		int retVal3 = 0;
		int retVal4 = 0;
		int retVal5 = 0;
		int retVal6 = 0;
		int retVal7 = 0;
		int retVal8 = 0;
		int retVal9 = 0;

		int retVal10 = 0;

		for (int i = 0; i < productionList.size(); i++) {

			int id = productionList.elementAt(i).GetID();
			int build = productionList.elementAt(i).GetSumofB();
			int repair = productionList.elementAt(i).GetSumofR();
			int notB = productionList.elementAt(i).GetSumofXB();
			int notR = productionList.elementAt(i).GetSumofXR();

			// Assigned rather than summed, so if several entries share this id only the last one
			// counts.
			if (id == 521) {
				retVal6 = build - productionList.elementAt(i).Getbuild_Deficient();
			}

			retVal0 += productionList.elementAt(i).theCount;
			retVal1 += build;
			retVal2 += repair;
			retVal3 += notB;
			retVal4 += productionList.elementAt(i).GetSumofXR();
			// Sums column 9 of the overview table using the production list's indices, so the
			// table needs at least as many rows as productionList and that column must hold
			// integer text, or parseInt and getValueAt throw.
			retVal5 += Integer.parseInt(theOverviewTable.getValueAt(i, 9).toString());

			// HI Cost of repairing
			if (repair > 0 && id != 2000)
				retVal7 += GetHI(repair, id);

			// HI Cost of NOT Building
			if (notB > 0 && id != 2000)
				retVal8 += GetHI(notB, id);

			// HI Cost of NOT Repairing
			if (notR > 0 && id != 2000)
				retVal9 += GetHI(notR, id);

		}

		retVal[0] = retVal0;
		retVal[1] = retVal1;
		retVal[2] = retVal2;
		retVal[3] = retVal3;
		retVal[4] = retVal4;
		retVal[5] = retVal5;
		retVal[6] = retVal6;
		retVal[7] = retVal7;
		retVal[8] = retVal8;
		retVal[9] = retVal9;
		// Total of the three HI costs, for example 12 + 30 + 6 = 48.
		retVal[10] = retVal7 + retVal8 + retVal9;

		return retVal;
	}

	/**
	 * Returns the HI cost of b units of the given device.
	 * 
	 * @param b
	 * @param id
	 * @return the HI cost, 0 if the device has none
	 */
	public int GetHI(int b, int id) {

		int HI = 0;

		if (id == 2000) {
			// Id 2000 returns the global air figure whatever the count b is, and needs
			// ProductionGlobalList to be non-empty.
			HI = ProductionGlobalList.elementAt(0).thehi2Air;
		} else {
			Device d = theInMemDB.GetDevice(id);
			if (d != null) {
				if (d.theType == 27) {

					// Devices of this type cost HI only once their availability month has been
					// reached; before that the method returns 0.
					if (checkBuilding(d.theAvailMonth, d.theAvailYear)) {
						// Integer division truncates, so 10 units cost 180 / 30 = 6 HI and a
						// single unit costs 0.
						HI = (b * 18) / 30;
					} else {
						return 0;
					}

				} else if (id == 522 || id == 523) {
					HI = b * 3;
				} else if (id == 525 || id == 526)
				{
					HI = b * 6;
				}
			}
		}
		return HI;
	}

	/**
	 * Checks whether the given month and year is not later than the current turn.
	 * 
	 * @param month
	 * @param year
	 * @return true if the date is at or before the current turn's month
	 */
	public boolean checkBuilding(int month, int year) {

		int Cmonth = theInMemDB.GetCurrentTurnMonth();
		int Cyear = theInMemDB.GetCurrentTurnYear();

		// The three branches cover every year, so the final return false only satisfies the
		// compiler. In the current year, the current month itself counts as reached.
		if (year < Cyear) {
			return true;
		} else if (year > Cyear) {
			return false;
		} else if (year == Cyear) {
			if (month <= Cmonth)
				return true;
			else
				return false;
		}

		return false;
	}

	/**
	 * Returns the ID of the base with the given name, or 0 if none matches.
	 * 
	 * @return the base ID
	 */
	public int GetBaseIDfromName(String name) {

		int id = 0;

		// Stops at the first matching base; 0 means no base matched.
		for (int i = 0; i < theInMemDB.baseList.size(); i++) {
			if (name == theInMemDB.baseList.elementAt(i).GetName()) {
				id = theInMemDB.baseList.elementAt(i).GetID();
				break;
			}

		}

		return id;
	}

	/**
	 * Builds the HTML industrial report with its warnings.
	 * 
	 * @return the report
	 */
	public String getNotes() {

		String retValO;
		String retValR;
		String retValOR;
		String retValPlt;

		retValO = "";
		retValR = "";
		retValOR = "";
		retValPlt = "";

		// Every global figure in the report comes from the first element, so ProductionGlobalList
		// must not be empty.
		int oil = ProductionGlobalList.elementAt(0).theOilSubT;
		int res = ProductionGlobalList.elementAt(0).theResSubT;
		int fuel = ProductionGlobalList.elementAt(0).theFuelSubT;
		int plts = totalPlts();

		int side = theInMemDB.GetCurrentGameSide();

		if (oil < 0) {

			// A zero multiplier is checked first to avoid division by zero. The quotient truncates
			// toward zero, so -25 oil with a multiplier of 10 shows -2.
			if (si.GetOilCntOut_multiplier() != 0)
				retValO = "Limited by Oil Centres: " + (oil / si.GetOilCntOut_multiplier());
			else
				retValO = "Limited by Oil Centres: ";
		}

		if (res < 0) {

			if (si.GetResCntOut_multiplier() != 0)
				retValR = "Limited by Res Centres: " + (res / si.GetResCntOut_multiplier());
			else
				retValR = "Limited by Res Centres: ";
		}

		if (fuel < 0) {

			if (si.GetRefFuelOut_multiplier() != 0)
				retValOR = "Limited by Oil Refinery: " + (fuel / si.GetRefFuelOut_multiplier());
			else
				retValOR = "Limited by Oil Refinery: ";
		}

		// pilot training
		if (side == Mappings.SIDE_JAPAN) {
			int cost = 5 * plts;
			retValPlt = "Pilot Training Cost: " + plts + " pilots * 5 HI = " + cost + " HI (on the first of each month)";
		}

		String Report = "<html><body>";

		Report = Report + "<b> Industrial Report: " + theInMemDB.GetCurrentTurnMonth() + "/"
				+ theInMemDB.GetCurrentTurnDay() + "/" + theInMemDB.GetCurrentTurnYear() + " " + " Turn: "
				+ theInMemDB.turnList.lastElement().GetTurn() + "</b>" + "<br><br>";

		Report += "Heavy Industry:      " + Long.toString(theInMemDB.ProductionGlobalList.elementAt(0).GetHIF()) + " ( "
				+ theInMemDB.ProductionGlobalList.elementAt(0).theHeavyInd + " ) <br>";
		Report += "Armament:             " + Long.toString(ProductionGlobalList.elementAt(0).theArmF) + " ( "
				+ ProductionGlobalList.elementAt(0).theArmament + " )<br>";
		Report += "Vehicle:                  " + Long.toString(ProductionGlobalList.elementAt(0).theVehF) + " ( "
				+ ProductionGlobalList.elementAt(0).theVehicle + " )<br>";
		Report += "Naval:                       " + Long.toString(ProductionGlobalList.elementAt(0).theNavyF) + " ( "
				+ ProductionGlobalList.elementAt(0).theNavy + " )<br>";
		Report += "Merchant:                " + Long.toString(ProductionGlobalList.elementAt(0).theMerchF) + " ( "
				+ ProductionGlobalList.elementAt(0).theMerchant + " )<br><br>";

		Report += "<strong>Raw Materials</strong><br>";

		Report += "Supply:                     " + Long.toString(ProductionGlobalList.elementAt(0).theSupplyT) + " ( "
				+ ProductionGlobalList.elementAt(0).theSupplyPT + " )<br>";
		Report += "Resources:             " + Long.toString(ProductionGlobalList.elementAt(0).theResF) + " ( "
				+ ProductionGlobalList.elementAt(0).theResPT + " )<br>";
		Report += "Oil:                            " + Long.toString(ProductionGlobalList.elementAt(0).theOilF) + " ( "
				+ ProductionGlobalList.elementAt(0).theOilPT + " )<br>";
		Report += "OilRef/Fuel:                  " + Long.toString(ProductionGlobalList.elementAt(0).theORef) + " ( "
				+ ProductionGlobalList.elementAt(0).theFuelPT + " )<br>";
		Report += "Manpower:                  " + Long.toString(ProductionGlobalList.elementAt(0).theManF) + " ( "
				+ ProductionGlobalList.elementAt(0).theManpower + " )<br><br><br>";

		Report += "Warnings:<br>";

		Report += "<br>" + retValO + "<br>" + retValR + "<br>" + retValOR + "<br><br>" + retValPlt;

		Report += "</body></html>";

		return Report;
	}

	public int totalPlts() {
		int retVal = 0;

		// Adds the available pilots of every training pool; an empty list gives 0.
		for (int i = 0; i < pltTrainPoolList.size(); i++) {
			retVal += pltTrainPoolList.elementAt(i).GetPilotsAvail();
		}

		return retVal;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String upFilterValue = (String) upFilter.getSelectedItem();
		String downFilterValue = (String) downFilter.getSelectedItem();
		String rawFilterValue = (String) rawFilter.getSelectedItem();
		int upBaseId = 0;
		int downBaseId = 0;
		int hexFilterValue = 0;
		int tfFilterValue = 0;

		// The hex and TF items must be integer text, or parseInt throws NumberFormatException.
		if (hexFilter.getSelectedItem() != null)
			hexFilterValue = Integer.parseInt(hexFilter.getSelectedItem().toString());

		if (TFFilter.getSelectedItem() != null)
			tfFilterValue = Integer.parseInt(TFFilter.getSelectedItem().toString());

		if (upFilterValue == null || downFilterValue == null) {
			regionSorter5.setRowFilter(null);
		} else if (upFilterValue.equals("All") && downFilterValue.equals("All")) {
			regionSorter5.setRowFilter(null);
		} else {

			// The filter reads the combo boxes again every time it runs rather than keeping the
			// values from above. A row stays if either box is "All", or if column 0 equals either
			// chosen name, ignoring case.
			RowFilter<Object, Object> baseFilter = new RowFilter<Object, Object>() {
				@Override
				public boolean include(Entry<? extends Object, ? extends Object> entry) {
					boolean upPart = true;

					String upSetting = (String) upFilter.getSelectedItem();
					String downSetting = (String) downFilter.getSelectedItem();

					int x = 0;
					int y = 0;

					// Check for All
					if (upSetting.equals("All") && downSetting.equals("All"))
						upPart = true;
					// catches just one being in All
					else if ((upSetting.equals("All") || downSetting.equals("All")))
						upPart = true;

					else {
						String bName = entry.getStringValue(0);

						if (upSetting.equalsIgnoreCase(bName) || downSetting.equalsIgnoreCase(bName))
							upPart = true;
						else
							upPart = false;
					}

					return upPart;
				}
			};

			regionSorter5.setRowFilter(baseFilter);

			// The ship class table is recalculated only when a raw filter other than "None" and a
			// non-zero hex are both chosen.
			if (!rawFilterValue.equalsIgnoreCase("None") && hexFilterValue != 0) {
				reCalculate(shipClassTable, upFilterValue, downFilterValue, rawFilterValue, hexFilterValue,
						tfFilterValue);
				shipClassTable.repaint();
			}

		}

		// The filters above are applied again on every action, whatever its source.
		if (e.getSource() == chartButton) {

			ProductionChartPanelPopUp.showDialog(thePanel, thePanel, "WelleTor AE Production Chart", theInMemDB);

		} else if (e.getSource() == TFBtn) {

		} else if (e.getSource() == switchBtn) {

			if (switchBtn.getText() == "Factories") {
				switchBtn.setText("Details");
				Oil_Res_D_JScroll.setVisible(false);
				Oil_Res_D_JScroll1.setVisible(true);
			} else {
				switchBtn.setText("Factories");
				Oil_Res_D_JScroll.setVisible(true);
				Oil_Res_D_JScroll1.setVisible(false);
			}
		} else if (e.getSource() == syfuelFBtn) {

			if (syfuelFBtn.getText() == "Factories") {
				syfuelFBtn.setText("Details");
				jScrollPane3.setVisible(false);
				jScrollPane4.setVisible(true);
			} else {
				syfuelFBtn.setText("Factories");
				jScrollPane3.setVisible(true);
				jScrollPane4.setVisible(false);
			}

		} else if (e.getSource() == ReportCbx) {
			Integer turn = (Integer) ReportCbx.getSelectedItem();

			if (turn == null)
				return;

			// The position of the turn in turnList is reused as the index into every history
			// vector, ProductionGlobalTList and resourceHistory, so all of them must share
			// turnList's order and be at least as long.
			int index = 0;
			Iterator<TurnInfo> acIt = turnList.iterator();
			while (acIt.hasNext()) {
				TurnInfo t = acIt.next();

				if (t.GetTurn() == turn) {
					cbdateLB.setText("Date: " + t.GetGameDate());

					Vector<BaseObject> historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_HI);

					long hi = historyList.elementAt(index).GetB();
					hiTurnLb.setText("Heavy Industry: " + Long.toString(hi) + "("
							+ ProductionGlobalTList.elementAt(index).theHeavyInd + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_MANPOWER);

					mpTurnLb.setText("Manpower: " + Long.toString(historyList.elementAt(index).GetB()) + "("
							+ ProductionGlobalTList.elementAt(index).theManpower + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_RESOURCES);

					long res = historyList.elementAt(index).GetB();
					resTurnLb.setText("Resources: " + Long.toString(res) + "("
							+ resourceHistory.elementAt(index).GetResources() + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_OIL);

					long oilC = historyList.elementAt(index).GetB();
					oilTurnLb.setText("Oil: " + Long.toString(oilC) + "(" + resourceHistory.elementAt(index).GetOil()
							+ ")");

					// Supply is shown as the heavy industry plus resources totals read above, so
					// both must be set before this line.
					supplyTurnLb
							.setText("Supply: " + Long.toString(hi + res) + "(" + resourceHistory.elementAt(index).GetSupply() + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_OR);

					long oilR = historyList.elementAt(index).GetB();
					fuelTurnLb
							.setText("Fuel: " + Long.toString(oilR) + "(" + resourceHistory.elementAt(index).GetFuel() + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_ARMAMENT);

					armTurnLb.setText(
							"Armaments: " + Long.toString(historyList.elementAt(index).GetB()) + "("
									+ ProductionGlobalTList.elementAt(index).theArmament + ")");

					historyList = theInMemDB.GetOverallObjectHistory(Device.DEVICETYPE_VEHICLE);

					vehTurnLb.setText("Vehicle: " + Long.toString(historyList.elementAt(index).GetB()) + "("
							+ ProductionGlobalTList.elementAt(index).theVehicle + ")");

					break;
				}

				index++;
			}
		} else if (e.getSource() == objOverallHist) {

			// -1 means no object row has been selected yet.
			if (currObjSelected == -1)
				return;

			if (currObjSelected == 2000) {
				JOptionPane.showMessageDialog(thePanel,
						"Sorry Aircraft Factories Not yet Implemented", "Warning",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			Vector<BaseObject> objectSum = theInMemDB.GetOverallObjectHistory(currObjSelected);

			ProductionHistoryObjectPopup.showDialog(thePanel, thePanel,
					"WitP Tracker AE Build History", theInMemDB, objectSum);
		} else if (e.getSource() == rawHBtn || e.getSource() == rawHBtn1 || e.getSource() == rawHBtn2) {

			// -1 means no region row has been selected yet.
			if (currRegionSelected == -1)
				return;

			Vector<ResourceLocation> regionSum = theInMemDB.GetResourceHistory(currRegionSelected);

			// A null history for the chosen region ends with a warning instead of opening the
			// popup.
			if (regionSum == null) {
				JOptionPane.showMessageDialog(thePanel, "Cannot show resource history for the selected row",
						"Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}

			RegionHistoryResourcePopup.showDialog(thePanel, thePanel, "WitP Tracker AE Region Resource History",
					theInMemDB, regionSum);
		}
		else if(e.getSource() == overallStatsBtn)
		{
			int[] stats = getOverviewStats();
			// For example, with stats[6] = 100 and stats[5] = 150 the surplus is 200 - 150 = 50.
			int HIsurplus = (stats[6]*2) - stats[5];
			JOptionPane.showMessageDialog(thePanel,
				   "HI Produced: " + (stats[6]*2) + "   HI use: " + stats[5] + " == ("  + HIsurplus + ") \n" +
				   "-------------------------------------------------- \n" +
				   "Factory # " + stats[0] + "\n" +
				   "Building # " + stats[1] + "\n" +
				   "Repairing # " + stats[2] + "\n" +
				   "Not Building # " + stats[3] + "\n" +
				   "Not Repairing # " + stats[4] + "\n" +
				   "\n" +
				   "Factory Not Building HI cost: " + stats[10] + " (excluding planes) \n" +
				   "Repairing HI cost: " + stats[7] + "\n" +
				   "Not Building HI cost: " + stats[8] + "\n" +
				   "Not Repairing HI cost: " + stats[9],
			          "Information Est. HI Use",JOptionPane.INFORMATION_MESSAGE);
		}

	}

	public int GetFactoryNum(int basenum, int deviceId) {

		int retVal = 0;

		// The base for basenum must exist, since its result is used without a check. A base
		// without this object gives 0.
		Base b = theInMemDB.GetBase(basenum);
		BaseObject bo = b.GetBaseObjectByType(deviceId);

		if (bo != null) {
			retVal = bo.GetNumber();
		} else {
			return 0;
		}

		return retVal;
	}

	/**
	 * Hides the given column of the resource details table.
	 */
	public void hideColumns(int col) {
		// Setting the minimum to 0 first means the following maximum and preferred widths of 0
		// cannot be pushed back up by the minimum.
		res_details_table.getColumnModel().getColumn(col).setMinWidth(0);
		res_details_table.getColumnModel().getColumn(col).setMaxWidth(0);
		res_details_table.getColumnModel().getColumn(col).setPreferredWidth(0);
	}

	public int GetSupplyNum(int basenum) {
		int retVal = 0;

		int HI_C = 0;
		int ref_C = 0;
		int LI_C = 0;

		Base b = theInMemDB.GetBase(basenum);

		BaseObject hi = b.GetBaseObjectByType(521);
		BaseObject ref = b.GetBaseObjectByType(528);
		BaseObject li = b.GetBaseObjectByType(527);

		if (hi != null)
			HI_C = hi.GetNumber();

		if (ref != null)
			ref_C = ref.GetNumber();

		if (li != null)
			LI_C = li.GetNumber();

		// Object types missing from the base count as 0. For example, 2 LI, 3 HI and 1 refinery
		// with multipliers 1, 2 and 3 give 2 + 6 + 3 = 11.
		retVal = (LI_C * si.GetLiSYOut_multiplier()) + (HI_C * si.GetHiSYOut_multiplier())
				+ (ref_C * si.GetRefSYOut_multiplier());
		return retVal;
	}
}
