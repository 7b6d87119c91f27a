/*
 * A modal dialog that charts per-turn history from an InMemoryDB as two JFreeChart line charts:
 * production figures and resource stock totals. The constructor reads both history lists once,
 * builds the header combo box, the series checkboxes and the Close button, then calls showChart to
 * fill the series fields and datasets before wrapping each chart in a ChartPanel. actionPerformed
 * shares those fields. It adds or removes production series as checkboxes toggle, and it swaps
 * which chart panel is visible when the combo selection changes.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ProductionChartPanelPopUp extends JDialog implements ActionListener
{
	/**
	 * Set by each showDialog call to the newly built dialog; the Close button handler disposes the
	 * window through this field.
	 */
	private static ProductionChartPanelPopUp dialog;
	private JButton closeButton;
    private JPanel chartPanel;
    private JPanel checkpanel_IND;

    /**
     * Both charts are built in showChart and must exist before the constructor wraps them in
     * ChartPanel instances.
     */
    private JFreeChart prodChart;
    private JFreeChart resChart;
    
    private JComboBox chartChoice;
    
    private JCheckBox hiCheckBox;
    private JCheckBox manpowerCheckBox;
    private JCheckBox armamentCheckBox;
    private JCheckBox vehicleCheckBox;
    private JCheckBox navalCheckBox;
    private JCheckBox merchantCheckBox;
    
    private ChartPanel ChartPanelProd;
    private ChartPanel ChartPanelRes;
	private InMemoryDB theInMemDB;
	/**
	 * Fetched once in the constructor, so the charts show the data as it stood when the dialog
	 * opened.
	 */
	private Vector<ResourceLocation> resourceList;
	private Vector<ProductionGlobal> ProductionGlobalTList;
	public static final long serialVersionUID = 0;

    /**
     * These strings serve as combo items, chart titles and series keys, and actionPerformed
     * compares the combo selection against CHART1.
     */
    private final String CHART1 = "Production";
    private final String CHART2 = "Resources";
    /**
     * Each of these doubles as an XYSeries key and the label of the matching checkbox.
     */
    private final String HI = "HI";
    private final String MAN = "Manpower";
    private final String VEH = "Vehicle";
    private final String ARM = "Armament";
    private final String NAV = "Naval";
    private final String MER = "Merchant";
    /**
     * After showChart runs, this holds the renderer for series index 0 of the production plot.
     */
    private XYItemRenderer renderer;
    private NumberAxis indRangeAxis;
    private NumberAxis indDomainAxis;
    
    /**
     * Shared between showChart, which fills it, and actionPerformed, which removes and re-adds
     * series in it as checkboxes toggle.
     */
    private XYSeriesCollection hiDataset;
    private XYSeries hiSeries, manpowerSeries, armamentSeries, vehicleSeries, navalSeries, merchantSeries;
    
    
	
	/**
	 * Because the dialog is modal, setVisible blocks until the window is disposed, and the method
	 * then returns an empty string.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB)
	{
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new ProductionChartPanelPopUp(frame, locationComp, title, inMemDB);
		dialog.setVisible(true);
		
		return "";
	}
	
	public ProductionChartPanelPopUp(Frame frame, Component locationComp, String title, InMemoryDB inMemDB)
	{
		// The true flag makes the dialog modal to its owner frame.
		super(frame, title, true);
		
		theInMemDB = inMemDB;
		
	    resourceList = inMemDB.GetOverallResourceHistory();
	    ProductionGlobalTList = inMemDB.GetProductionGlobalT();
		
		//Create and set up the content pane.
		Container contentPane = getContentPane();

        //Top part of containing panel, in which the user selects the chart to display
        JPanel headerPane = new JPanel();
        headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
        headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
       
        //Create label for combo box
        JLabel filterLabel = new JLabel("Display: ");
        headerPane.add(filterLabel);
        headerPane.add(Box.createRigidArea(new Dimension(5, 0)));
        //Create combo box and add the items
        chartChoice = new JComboBox();
        chartChoice.addItem(CHART1);
        chartChoice.addItem(CHART2);
        
        
        // The maximum size stops the LINE_AXIS BoxLayout from stretching the combo box across the
        // header.
        chartChoice.setMaximumSize(new Dimension(100, 25));
        headerPane.add(chartChoice);
        headerPane.add(Box.createRigidArea(new Dimension(25, 0)));
        chartChoice.addActionListener(this);
        
        
        //middle panel for holding the chart
        JPanel middlePane = new JPanel();
        
        // Every series starts in the production dataset, so each box starts selected to match.
        // actionPerformed tells the boxes apart by event source.
        hiCheckBox = new JCheckBox(HI);
        hiCheckBox.addActionListener(this);
        hiCheckBox.setSelected(true);
        manpowerCheckBox = new JCheckBox(MAN);
        manpowerCheckBox.setActionCommand("S2");
        manpowerCheckBox.addActionListener(this);
        manpowerCheckBox.setSelected(true);
        armamentCheckBox = new JCheckBox(ARM);
        armamentCheckBox.setActionCommand("S3");
        armamentCheckBox.addActionListener(this);
        armamentCheckBox.setSelected(true);
        vehicleCheckBox = new JCheckBox(VEH);
        vehicleCheckBox.setActionCommand("S4");
        vehicleCheckBox.addActionListener(this);
        vehicleCheckBox.setSelected(true);
        navalCheckBox = new JCheckBox(NAV);
        navalCheckBox.setActionCommand("S5");
        navalCheckBox.addActionListener(this);
        navalCheckBox.setSelected(true);
        merchantCheckBox = new JCheckBox(MER);
        merchantCheckBox.setActionCommand("S6");
        merchantCheckBox.addActionListener(this);
        merchantCheckBox.setSelected(true);
      //Add to panel for checkboxes
      checkpanel_IND = new JPanel();
      checkpanel_IND.add(hiCheckBox);
      checkpanel_IND.add(manpowerCheckBox);
      checkpanel_IND.add(armamentCheckBox);
      checkpanel_IND.add(vehicleCheckBox);
      checkpanel_IND.add(navalCheckBox);
      checkpanel_IND.add(merchantCheckBox);
        
		//Create close button
		URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		// getResource is called on LCUHistoryPopup.class, so images/stop.gif is resolved relative
		// to that class's package.
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		
		//Now pack up the close button
		JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        //We use the horizontal glue to have the button centered.
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());
		
		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(middlePane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
		// The 900x700 content size leaves room around the 880x570 chart panels for the header,
		// checkbox row and button bar.
		Dimension size = new Dimension(900, 700); 
		contentPane.setPreferredSize(size);
		
		
		// showChart must run first, because it creates prodChart and resChart, which the
		// ChartPanel constructors below consume.
		showChart();
        ChartPanelProd = new ChartPanel(prodChart);
        ChartPanelProd.setPreferredSize(new Dimension(880, 570));
        ChartPanelRes = new ChartPanel(resChart);
        ChartPanelRes.setPreferredSize(new Dimension(880, 570));
        middlePane.add(ChartPanelProd);
        middlePane.add(ChartPanelRes);
        // middlePane keeps JPanel's default flow layout, so the two chart panels and the checkbox
        // row sit in the order they are added. Only one chart panel is visible at a time.
        middlePane.add(checkpanel_IND, BorderLayout.SOUTH);
        // The production panel starts shown because the combo's first item, and so its initial
        // selection, is CHART1.
        ChartPanelRes.setVisible(false);
	    
		pack();
		setLocationRelativeTo(locationComp);
	}
	
    /**
     * Builds fresh series from the two history lists, groups them into one dataset per chart and
     * creates both charts with whole-number axis ticks. Calling it again replaces the series,
     * datasets and charts held in fields.
     */
    public void showChart(){
        hiSeries = new XYSeries(HI);
        manpowerSeries = new XYSeries(MAN);
        armamentSeries = new XYSeries(ARM);
        vehicleSeries = new XYSeries(VEH);
        navalSeries = new XYSeries(NAV);
        merchantSeries = new XYSeries(MER);
        
        XYSeries supplySeries = new XYSeries("Supply");
        XYSeries fuelSeries = new XYSeries("Fuel");
        XYSeries oilSeries = new XYSeries("Oil");
        XYSeries resourcesSeries = new XYSeries("Resources");
        
        
        // Each ProductionGlobal entry adds one point per production series, keyed by its turn
        // number.
        for (int i = 0; i < ProductionGlobalTList.size(); i++)			
        {
            hiSeries.add(ProductionGlobalTList.elementAt(i).GetTurn(), ProductionGlobalTList.elementAt(i).GetHeavyInd());
            manpowerSeries.add(ProductionGlobalTList.elementAt(i).GetTurn(), ProductionGlobalTList.elementAt(i).GetManpower());
            armamentSeries.add(ProductionGlobalTList.elementAt(i).GetTurn(), ProductionGlobalTList.elementAt(i).GetArmament());
            vehicleSeries.add(ProductionGlobalTList.elementAt(i).GetTurn(), ProductionGlobalTList.elementAt(i).GetVehicle());
            navalSeries.add(ProductionGlobalTList.elementAt(i).GetTurn(), ProductionGlobalTList.elementAt(i).GetNavy());
            merchantSeries.add(ProductionGlobalTList.elementAt(i).GetTurn(), ProductionGlobalTList.elementAt(i).GetMerchant());
        }
        
        for (int i = 0; i < resourceList.size(); i++){
        	// Each plotted value is the base amount plus its TF counterpart; supply 100 and TF
        	// supply 20 at turn 3 give the point (3, 120).
        	supplySeries.add(resourceList.elementAt(i).GetTurn(), resourceList.elementAt(i).GetSupply() + resourceList.elementAt(i).GetTFSupply());
            fuelSeries.add(resourceList.elementAt(i).GetTurn(), resourceList.elementAt(i).GetFuel() + resourceList.elementAt(i).GetTFFuel());
            oilSeries.add(resourceList.elementAt(i).GetTurn(), resourceList.elementAt(i).GetOil() + resourceList.elementAt(i).GetTFOil());
            resourcesSeries.add(resourceList.elementAt(i).GetTurn(), resourceList.elementAt(i).GetResources() + resourceList.elementAt(i).GetTFResources());
        }

        // The add order sets each series' index in the collection, which the renderer uses for its
        // default colours.
        hiDataset = new XYSeriesCollection();
        hiDataset.addSeries(hiSeries);
        hiDataset.addSeries(manpowerSeries);
        hiDataset.addSeries(armamentSeries);
        hiDataset.addSeries(vehicleSeries);
        hiDataset.addSeries(navalSeries);
        hiDataset.addSeries(merchantSeries);
        
        XYSeriesCollection resDataset = new XYSeriesCollection();
        resDataset.addSeries(supplySeries);
        resDataset.addSeries(fuelSeries);
        resDataset.addSeries(oilSeries);
        resDataset.addSeries(resourcesSeries);
        
        // Generates the charts
        prodChart = ChartFactory.createXYLineChart(
            CHART1, 
            "Turn", 
            "Value", 
            hiDataset,
            PlotOrientation.VERTICAL, 
            true, true, false);
        
        resChart = ChartFactory.createXYLineChart(
                CHART2, 
                "Turn", 
                "Value", 
                resDataset,
                PlotOrientation.VERTICAL, 
                true, true, false);
        
        // Sets the area around each plot to white.
        prodChart.setBackgroundPaint(Color.white);
        resChart.setBackgroundPaint(Color.white);
        renderer = new StandardXYItemRenderer();
        
        XYPlot indplot = prodChart.getXYPlot();
        axisSet(indplot);
        // Replaces the StandardXYItemRenderer created just above with the renderer that
        // createXYLineChart installed on the plot.
        renderer = indplot.getRenderer(0);
        
        
        // createXYLineChart builds an XYPlot with NumberAxis instances on both axes, which is why
        // these casts hold.
        XYPlot rawplot = (XYPlot)resChart.getPlot();
        NumberAxis rangeAxis = (NumberAxis) rawplot.getRangeAxis();
        // Integer tick units keep labels on whole numbers, matching integer turn numbers on the
        // domain axis.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        NumberAxis domainAxis = (NumberAxis) rawplot.getDomainAxis();
        domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        
}
    
    /**
     * Sets integer tick units on both axes of the given plot and keeps those axes in the
     * indRangeAxis and indDomainAxis fields.
     */
    public void axisSet(XYPlot indplot){ 
        indRangeAxis = (NumberAxis) indplot.getRangeAxis();
        indRangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        indDomainAxis = (NumberAxis) indplot.getDomainAxis();
        indDomainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
}



	/**Implementation of function in interface ActionListener*/
	@Override
	public void actionPerformed(ActionEvent e)
	{
        // Unchecking removes the series from the shared dataset, which redraws the production
        // chart. Rechecking appends the series at the end of the collection, so its index, and
        // with it its default colour, can change.
        if (e.getSource() == hiCheckBox) {
        	if(!hiCheckBox.isSelected()){
        		hiDataset.removeSeries(hiSeries);
        	}
        	else {hiDataset.addSeries(hiSeries);}
        	}
        if (e.getSource() == manpowerCheckBox) {
        	if(!manpowerCheckBox.isSelected()){
        		hiDataset.removeSeries(manpowerSeries);
        	}
        	else {hiDataset.addSeries(manpowerSeries);}
        }
        if (e.getSource() == armamentCheckBox) {
        	if(!armamentCheckBox.isSelected()){
        		hiDataset.removeSeries(armamentSeries);
        	}
        	else {hiDataset.addSeries(armamentSeries);}
        }
        if (e.getSource() == vehicleCheckBox) {
        	if(!vehicleCheckBox.isSelected()){
        		hiDataset.removeSeries(vehicleSeries);
        	}
        	else {hiDataset.addSeries(vehicleSeries);}
        }
        if (e.getSource() == navalCheckBox) {
        	if(!navalCheckBox.isSelected()){
        		hiDataset.removeSeries(navalSeries);
        	}
        	else {hiDataset.addSeries(navalSeries);}
        }
        if (e.getSource() == merchantCheckBox) {
        	if(!merchantCheckBox.isSelected()){
        		hiDataset.removeSeries(merchantSeries);
        	}
        	else {hiDataset.addSeries(merchantSeries);}
        }
		//close button has been pressed, we dispose the window.
		if (e.getSource() == closeButton)
			dialog.dispose();
		// Switching charts only toggles visibility. The checkbox row is hidden along with the
		// production chart, since it affects only that chart's dataset.
		if (e.getSource() == chartChoice){
			// Any selection other than CHART1, which in practice is only CHART2, shows the
			// resources chart.
			if(CHART1.equals(chartChoice.getSelectedItem())){
				ChartPanelRes.setVisible(false);
				ChartPanelProd.setVisible(true);
				checkpanel_IND.setVisible(true);
			}
			else{
				ChartPanelRes.setVisible(true);
				ChartPanelProd.setVisible(false);
				checkpanel_IND.setVisible(false);
			}
		}
	}
}
