/*
 * Builds a modal dialog that charts ship production data taken from an InMemoryDB and shows four
 * summary figures above the charts. The constructor reads the ship list and the current turn
 * first. It then computes the header figures with getNaval, getMerchie, getNavalAdj and
 * getMerchieAdj, all of which divide by the turns left before TURNS_MAX. Next, showChart builds
 * shipChart and hiChart, which are wrapped in two ChartPanels stacked in the centre pane. The
 * combo box switches which of the two panels is visible, and the Close button disposes the dialog
 * held in the static field set by showDialog.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ShipProductionChartPanelPopUp
		extends JDialog
		implements ActionListener {
	/**
	 * Holds the most recently created dialog. The Close handler disposes this instance.
	 */
	private static ShipProductionChartPanelPopUp dialog;
	private JButton closeButton;
	private JPanel chartPanel;
	private JFreeChart shipChart;
	private JFreeChart hiChart;
	private JComboBox chartChoice;

	private ChartPanel ChartPanelS;
	private ChartPanel ChartPanelHI;
	private InMemoryDB theInMemDB;

	private Vector<ShipProduction> shipProductionList;

	public static final long serialVersionUID = 0L;

	private JLabel POA;
	private JLabel locPOA;
	private JPanel jPanel;
	private JPanel middlePane;

	/**
	 * Read once in the constructor; the four summary methods divide by TURNS_MAX - currentTurn,
	 * and showChart loops that many times.
	 */
	private int currentTurn;

	/**
	 * These strings are both the combo box items and the values actionPerformed compares against;
	 * CHART1 is also the title of shipChart.
	 */
	private final String CHART1 = "Ship Delay";
	private final String CHART2 = "Ship HI";
	private final int TURNS_MAX = 1634;

	public static String showDialog(Component frameComp,
			Component locationComp,
			String title,
			InMemoryDB inMemDB,
			int shipID) {
		// Finds the Frame that owns frameComp so the dialog can be modal to it.
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		// Kept in the static field because the Close handler disposes that reference rather than
		// this.
		dialog = new ShipProductionChartPanelPopUp(frame,
				locationComp,
				title,
				inMemDB,
				shipID);
		// The dialog is modal, so this call blocks until the dialog closes; only then does the
		// method return its empty string.
		dialog.setVisible(true);

		return "";
	}

	public ShipProductionChartPanelPopUp(Frame frame,
			Component locationComp,
			String title,
			InMemoryDB inMemDB,
			int shipID) {
		// The final true makes the dialog modal.
		super(frame,
				title,
				true);

		theInMemDB = inMemDB;
		// Shared by the four summary methods and showChart, which all iterate the same list.
		shipProductionList = inMemDB.GetShipProduction();

		Container contentPane = getContentPane();

		//********************************
		//Holds the header info
		//********************************
		currentTurn = inMemDB.GetCurrentTurn();

		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane,
				BoxLayout.X_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10,
				10,
				10,
				10));

		JLabel filterLabel = new JLabel("Filter: ");
		headerPane.add(filterLabel);
		headerPane.add(Box.createRigidArea(new Dimension(5,
				0)));

		chartChoice = new JComboBox();
		chartChoice.addItem(CHART1);
		chartChoice.addItem(CHART2);
		// Caps the combo box size so the X_AXIS BoxLayout does not stretch it across the header.
		chartChoice.setMaximumSize(new Dimension(90,
				25));
		headerPane.add(chartChoice);
		headerPane.add(Box.createRigidArea(new Dimension(15,
				0)));
		// Selection changes reach actionPerformed, which toggles the two chart panels.
		chartChoice.addActionListener(this);

		JLabel idLabel = new JLabel("Optimum Naval PT's: ");

		headerPane.add(idLabel);

		// These values depend on currentTurn, so it must be read before this point.
		JLabel id = new JLabel(getNaval(shipProductionList) + "");
		Font cfont = idLabel.getFont();

		// The value label takes its caption's font in plain style, so figures look different from
		// captions.
		Font vfont = cfont.deriveFont(Font.PLAIN);

		id.setFont(vfont);
		headerPane.add(id);
		headerPane.add(Box.createRigidArea(new Dimension(10,
				0
				)));
		JLabel nameTitle = new JLabel("Optimum Merchant PT's: ");

		headerPane.add(nameTitle);

		JLabel merchantO = new JLabel(getMerchie(shipProductionList) + "");
		Font cfont1 = nameTitle.getFont();

		Font vfont1 = cfont1.deriveFont(Font.PLAIN);

		merchantO.setFont(vfont1);
		headerPane.add(merchantO);

		headerPane.add(Box.createRigidArea(new Dimension(10,
				0)));
		JLabel idLabel1 = new JLabel("Optimum Naval PT's(adjusted): ");

		headerPane.add(idLabel1);

		JLabel id1 = new JLabel(getNavalAdj(shipProductionList) + "");
		Font cfont2 = idLabel1.getFont();

		Font vfont2 = cfont2.deriveFont(Font.PLAIN);

		id1.setFont(vfont2);
		headerPane.add(id1);
		headerPane.add(Box.createRigidArea(new Dimension(10,
				0
				)));
		JLabel nameTitle1 = new JLabel("Optimum Merchant PT's(adjusted): ");

		headerPane.add(nameTitle1);

		JLabel merchantO1 = new JLabel(getMerchieAdj(shipProductionList) + "");
		Font cfont3 = nameTitle1.getFont();

		Font vfont3 = cfont3.deriveFont(Font.PLAIN);

		merchantO1.setFont(vfont3);
		headerPane.add(merchantO1);

		//****************************************
		//Holds the charts
		//****************************************
		JPanel middlePane = new JPanel();

		//Application Icons
		URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		// getResource resolves the path relative to the welletor package.
		ImageIcon closeIcon = new ImageIcon(closeURL);

		//**************************************
		//holds the close button
		//**************************************
		closeButton = new JButton("Close",
				closeIcon);
		// Handled by comparing the event source in actionPerformed, not by this command string.
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane,
				BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10,
				10,
				10,
				10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		//************************************************
		//Add various panels to contentPane
		//************************************************
		contentPane.add(headerPane,
				BorderLayout.NORTH);
		// Filled with the two ChartPanels further down, after showChart has run.
		contentPane.add(middlePane,
				BorderLayout.CENTER);
		contentPane.add(buttonPane,
				BorderLayout.SOUTH);

		Dimension size = new Dimension(960,
				640);
		// Sets the size that pack() uses below.
		contentPane.setPreferredSize(size);

		// Must run before the ChartPanels are created, since it is what assigns shipChart and
		// hiChart.
		showChart();

		ChartPanelS = new ChartPanel(shipChart);
		ChartPanelS.setPreferredSize(new Dimension(900,
				540));

		ChartPanelHI = new ChartPanel(hiChart);
		ChartPanelHI.setPreferredSize(new Dimension(900,
				540));

		middlePane.add(ChartPanelS);
		middlePane.add(ChartPanelHI);
		// The first item added to the combo box is selected by default, so showing only the Ship
		// Delay panel matches that selection.
		ChartPanelHI.setVisible(false);

		pack();

		setLocationRelativeTo(locationComp);
	}

	/**
	 * Sums a weighted cost over naval ships, split by delay band and build rate, then spreads it
	 * over the remaining turns. With durability 3 and buildRate 2, a delay of 15 is within 30 and
	 * adds 3*3*(15/2) = 63. A delay of 50 is within 90 and adds (50-30)*3 + 3*3*25 = 285. Any
	 * buildRate other than 1 or 2 adds nothing.
	 */
	public int getNavalAdj(Vector<ShipProduction> shipProductionList) {
		int delay = 0;
		int Naval = 0;

		for (int i = 0; i < shipProductionList.size(); i++) {
			boolean type = shipProductionList.elementAt(i).IsNavy;
			int buildRate = shipProductionList.elementAt(i).theBuildRate;
			int durability = shipProductionList.elementAt(i).theDurability;

			if (type == true) {
				delay = shipProductionList.elementAt(i).theDelay;

				//Delays up to ten turns per durability point
				if (delay <= durability * 10) {
					if (buildRate == 1) {
						Naval += delay * durability;
					} else if (buildRate == 2) {
						// delay / 2 is integer division, so an odd delay loses its half turn (15
						// gives 7).
						Naval += durability * 3 * (delay / 2);
					}
				} else if ((delay > durability * 10) && (delay <= durability * 30)) {
					if (buildRate == 1) {
						// With buildRate 1, any delay past durability*10 adds the same capped
						// amount, 10*durability*durability; for durability 3 that is 90.
						Naval += durability * 10 * durability;
					} else if (buildRate == 2) {
						Naval += ((delay - (durability * 10)) * durability) + (durability * 3 * (delay / 2));
					}
				} else {
					// Past durability*30, only buildRate 1 contributes, again with the capped
					// 10*durability*durability.
					if (buildRate == 1) {
						Naval += durability * 10 * durability;
					}

				}
			}
		}

		// Integer division truncates the result; a total of 285 with 100 turns left returns 2.
		return Naval / (TURNS_MAX - currentTurn);
	}

	/**
	 * Same bands and weights as getNavalAdj, but summed over ships whose IsNavy is false.
	 */
	public int getMerchieAdj(Vector<ShipProduction> shipProductionList) {
		int delay = 0;
		int Naval = 0;

		for (int i = 0; i < shipProductionList.size(); i++) {
			boolean type = shipProductionList.elementAt(i).IsNavy;
			int buildRate = shipProductionList.elementAt(i).theBuildRate;
			int durability = shipProductionList.elementAt(i).theDurability;

			if (type == false) {
				delay = shipProductionList.elementAt(i).theDelay;

				//Delays up to ten turns per durability point
				if (delay <= durability * 10) {
					if (buildRate == 1) {
						Naval += delay * durability;
					} else if (buildRate == 2) {
						Naval += durability * 3 * (delay / 2);
					}
				} else if ((delay > durability * 10) && (delay <= durability * 30)) {
					if (buildRate == 1) {
						Naval += durability * 10 * durability;
					} else if (buildRate == 2) {
						Naval += ((delay - (durability * 10)) * durability) + (durability * 3 * (delay / 2));
					}
				} else {
					if (buildRate == 1) {
						Naval += durability * 10 * durability;
					}

				}
			}
		}

		return Naval / (TURNS_MAX - currentTurn);
	}

	/**
	 * For each naval ship, adds durability*delay, capped at 10*durability*durability once delay
	 * reaches durability*10. With durability 3, a delay of 12 adds 36, and a delay of 40 adds 90.
	 * The total is divided by the turns remaining, truncating.
	 */
	public int getNaval(Vector<ShipProduction> shipProductionList) {
		int delay = 0;
		int Naval = 0;

		for (int i = 0; i < shipProductionList.size(); i++) {
			int durability = shipProductionList.elementAt(i).theDurability;
			boolean type = shipProductionList.elementAt(i).IsNavy;

			if (type == true) {
				delay = shipProductionList.elementAt(i).theDelay;

				//Delays under ten turns per durability point
				if (delay < durability * 10) {
					Naval += durability * delay;
				} else {
					// Equals the cap of the other branch: the delay limit durability*10 times
					// durability.
					Naval += 10 * durability * shipProductionList.elementAt(i).theDurability;
				}
			}
		}

		return Naval / (TURNS_MAX - currentTurn);
	}

	/**
	 * Same calculation as getNaval, restricted to ships whose IsNavy is false.
	 */
	public int getMerchie(Vector<ShipProduction> shipProductionList) {
		int delay = 0;
		int Naval = 0;

		for (int i = 0; i < shipProductionList.size(); i++) {
			int durability = shipProductionList.elementAt(i).theDurability;
			boolean type = shipProductionList.elementAt(i).IsNavy;

			if (type == false) {
				delay = shipProductionList.elementAt(i).theDelay;

				//Delays under ten turns per durability point
				if (delay < durability * 10) {
					Naval += durability * delay;
				} else {
					Naval += 10 * durability * shipProductionList.elementAt(i).theDurability;
				}
			}
		}

		return Naval / (TURNS_MAX - currentTurn);
	}

	/**
	 * Builds eight XY series over x = 0 to delaymax-1. The first group counts ships and sums
	 * durability per arrival delay. The second group sums, for each future turn, the durability of
	 * ships still inside their build window, once for all ships and once for those with a non-zero
	 * buildRate. Series 2 and 3 feed shipChart; the rest feed hiChart.
	 */
	public void showChart() {
		XYSeries series0 = new XYSeries("Naval Arrival HI cost");
		XYSeries series1 = new XYSeries("Merchant Arrival HI cost");
		XYSeries series2 = new XYSeries("Naval");
		XYSeries series3 = new XYSeries("Merchant");
		XYSeries series4 = new XYSeries("Naval HI");
		XYSeries series5 = new XYSeries("Naval HI(adjusted)");
		XYSeries series6 = new XYSeries("MerchHI2");
		XYSeries series7 = new XYSeries("Merch HI(adjusted)");

		int delaymax = 0;

		for (int ship = 0; ship < shipProductionList.size(); ship++) {
			int delay = shipProductionList.elementAt(ship).theDelay;

			// delaymax ends as the largest delay plus 2, so arrays indexed by delay have room for
			// every ship. With an empty list it stays 0 and every series is empty.
			if (delay + 2 > delaymax) {
				delaymax = delay + 2;

			}
		}

		// Sized TURNS_MAX, but only the first TURNS_MAX - currentTurn entries are filled; later
		// entries stay 0.
		int navalHITime[] = new int[TURNS_MAX];
		int merchHITime[] = new int[TURNS_MAX];
		int navalHIHaltTime[] = new int[TURNS_MAX];
		int merchHIHaltTime[] = new int[TURNS_MAX];

		//HI per remaining turn
		for (int time = 0; time < (TURNS_MAX - currentTurn); time++) {
			int NavHI = 0;
			int MerHI = 0;
			int NavHIhalt = 0;
			int MerHIhalt = 0;

			for (int ship = 0; ship < shipProductionList.size(); ship++) {
				//get delay
				int delay = shipProductionList.elementAt(ship).theDelay;
				// timeDiff is how many turns remain until the ship arrives, counted from the
				// future turn time.
				int timeDiff = delay - time;

				//naval ship still within its build window
				if (shipProductionList.elementAt(ship).IsNavy && timeDiff > 0 &&
						((timeDiff) < (shipProductionList.elementAt(ship).theDurability * 10))) {
					// A ship counts while 0 < timeDiff < durability*10. With delay 12 and
					// durability 1, it counts for times 3 through 11.
					NavHI += shipProductionList.elementAt(ship).theDurability;

					//add into adjusted number
					if (shipProductionList.elementAt(ship).theBuildRate != 0) {
						// The adjusted sum leaves out ships whose buildRate is 0.
						NavHIhalt += shipProductionList.elementAt(ship).theDurability;
					}
				}

				if (!shipProductionList.elementAt(ship).IsNavy &&
						timeDiff > 0 &&
						((timeDiff) < (shipProductionList.elementAt(ship).theDurability * 10))) {
					MerHI += shipProductionList.elementAt(ship).theDurability;

					//add into adjusted number
					if (shipProductionList.elementAt(ship).theBuildRate != 0) {
						MerHIhalt += shipProductionList.elementAt(ship).theDurability;
					}
				}
			}
			navalHITime[time] = NavHI;
			merchHITime[time] = MerHI;
			navalHIHaltTime[time] = NavHIhalt;
			merchHIHaltTime[time] = MerHIhalt;
		}

		// Indexed directly by delay; the largest delay is delaymax-2, so every index fits.
		int merchantDelay[] = new int[delaymax];
		int navalDelay[] = new int[delaymax];

		int merchantHI[] = new int[delaymax];
		int navalHI[] = new int[delaymax];

		int delayM = 0;
		int delayN = 0;

		for (int j = 0; j < shipProductionList.size(); j++) {
			boolean navy = shipProductionList.elementAt(j).IsNavy;

			if (navy == true) {
				delayN = shipProductionList.elementAt(j).theDelay;
				// Histogram per delay: the number of ships arriving at that turn offset, and their
				// summed durability.
				navalDelay[delayN]++;
				navalHI[delayN] += shipProductionList.elementAt(j).theDurability;

			} else {
				delayM = shipProductionList.elementAt(j).theDelay;
				merchantDelay[delayM]++;
				merchantHI[delayM] += shipProductionList.elementAt(j).theDurability;
			}
		}

		//add turns
		for (int i = 0; i < delaymax; i++) {
			// Every series uses the same x values, the turn offsets 0 to delaymax-1, so the two
			// charts share one domain.
			series0.add(i,
					navalHI[i]);
			series1.add(i,
					merchantHI[i]);
			series2.add(i,
					navalDelay[i]);
			series3.add(i,
					merchantDelay[i]);
			series4.add(i,
					navalHITime[i]);
			series6.add(i,
					merchHITime[i]);
			series5.add(i,
					navalHIHaltTime[i]);
			series7.add(i,
					merchHIHaltTime[i]);
		}

		// Both durability-by-delay series and the four per-turn HI series go into one chart.
		XYSeriesCollection hiDataset = new XYSeriesCollection();
		hiDataset.addSeries(series0);
		hiDataset.addSeries(series1);
		hiDataset.addSeries(series4);
		hiDataset.addSeries(series5);
		hiDataset.addSeries(series6);
		hiDataset.addSeries(series7);

		XYSeriesCollection noDataset = new XYSeriesCollection();
		noDataset.addSeries(series2);
		noDataset.addSeries(series3);

		shipChart = ChartFactory.createXYLineChart(
				CHART1, //Title
				"Turns from Now", //X-axis Label
				"No of Ships",
				noDataset,
				PlotOrientation.VERTICAL, //Plot Orientation
				true,
				true, //Show tooltips
				false); //URLS

		hiChart = ChartFactory.createXYLineChart(
				"Ship Delay & HI ", //Title
				"Turns from Now", //X-axis Label
				"HI",
				hiDataset,
				PlotOrientation.VERTICAL, //Plot Orientation
				true,
				true, //Show tooltips
				false); //URLS

		shipChart.setBackgroundPaint(Color.white);

		hiChart.setBackgroundPaint(Color.white);
		XYPlot hiplot = (XYPlot) hiChart.getPlot();
		NumberAxis rangeAxis = (NumberAxis) hiplot.getRangeAxis();

		// Integer tick units keep the axes on whole numbers of turns and HI.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		NumberAxis domainAxis = (NumberAxis) hiplot.getDomainAxis();
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		XYPlot shiplot = (XYPlot) shipChart.getPlot();
		NumberAxis rangeAxis1 = (NumberAxis) shiplot.getRangeAxis();
		rangeAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		NumberAxis domainAxis1 = (NumberAxis) shiplot.getDomainAxis();
		domainAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	}

	/**
	 * Returns the current game date moved forward by delay days, formatted as "dd MMM yy". The
	 * month is reduced by 1 because Calendar months start at 0, and Calendar.add carries overflow
	 * into the month and year.
	 */
	public String getDOA(int delay) {
		String retVal = "";

		int day = theInMemDB.GetCurrentTurnDay();
		int month = theInMemDB.GetCurrentTurnMonth();
		int year = theInMemDB.GetCurrentTurnYear();

		Calendar calendar = new GregorianCalendar(year,
				month - 1,
				day);
		calendar.add(Calendar.DATE,
				delay);

		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
		String date = sdf.format(calendar.getTime());

		retVal = date;
		return retVal;
	}

	public void actionPerformed(ActionEvent e) {
		// Disposes the instance stored by showDialog.
		if (e.getSource() == closeButton) {
			dialog.dispose();
		}

		if (e.getSource() == chartChoice) {
			// Shows the panel that matches the selected item.
			if (CHART2.equals(chartChoice.getSelectedItem())) {
				ChartPanelHI.setVisible(true);
				ChartPanelS.setVisible(false);
			} else {
				ChartPanelHI.setVisible(false);
				ChartPanelS.setVisible(true);
			}
		}
	}
}
