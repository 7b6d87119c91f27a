package welletor;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The raw JComboBox types make every addItem an unchecked call.
 */
@SuppressWarnings("unchecked")

public class ProductionPanel implements ActionListener
{
	private JComboBox upFilter;
	private JComboBox downFilter;
	private JComboBox rawFilter;
	private JComboBox hexFilter;
	private JComboBox TFFilter;

	private JTable theOverviewTable;
	private JTable theResourceTable;
	private JTable globalRTable;
	private JTable oilrestransTble;
	private JTable globalTble;
	private JTable theOverview_details_table;
	private JTable regionTable;
	private JTable oilressyTable;
	private JTable supply_fuelTable;
	private JTable fuel_supply_DetailsTble;
	private JTable res_details_table;
	private JButton syfuelFBtn;
	
	private Vector<Base> baseList;
	private Vector<ResourceLocation> resourceHistory;
	/**
	 * reCalculate writes its results into the "the" fields of these ship class objects, so their
	 * values persist between calls.
	 */
	private Vector<ShipClass> shipClassList;
	private InMemoryDB theInMemDB;
	
	/** The scenario info **/
	ScenarioInfo si;
	
	/** These control the coloring and tooltip of the severity column **/
	private int SEVFILTER_HI=0;
	/**
	 * Each SEVFILTER_ value is the severity to highlight, with 0 meaning off. The matching DEF_
	 * value is only the count shown in the tooltip.
	 */
	private int DEF_HI=0;
	private int SEVFILTER_LI=0;
	private int DEF_LI=0;
	private int SEVFILTER_OR=0;
	private int DEF_OR=0;
	
	/**
	 * This checks the ascociated fields to see if any conditions for warning colors are met
	 * @param baseID This is the base ID to check and see if the type of facility has sufficent resources.
	 * @param deviceType This is the type of ascociated objects (HI, LI or ORef).
	 * @param obLevel The Built level of the object to check
	 * @param damaged The damaged level of the object
	 * @return This returns a string with warning text if needed.
	 */
	public String objectWarning(int baseID, int deviceType, int obLevel, int damaged)
	{
		// Stays empty when there is no damage and no shortfall.
		String retVal="";

		// lets grab the base
		Base base = theInMemDB.GetBase(baseID);
		
		// grab needed fields to display
		long res = base.GetResources();
		long fuel = base.GetFuel();
		long oil = base.GetOil();
		
		if (damaged > 0)
		{
			// Set the supply text to what it is if there is damage
			retVal = "Sy = "+base.GetSupply();
		}
		
		// check if res will allow this base to work at the requested lvl
		if (deviceType == Device.DEVICETYPE_HI && ((obLevel * si.GetHiResIn_multiplier())  > res))
			retVal = "Res < " + (obLevel * si.GetHiResIn_multiplier());
		if (deviceType == Device.DEVICETYPE_HI && ((obLevel * si.GetHiFuelIn_multiplier())  > fuel))
			retVal = "Fuel < " + (obLevel * si.GetHiFuelIn_multiplier());
		if (deviceType == Device.DEVICETYPE_LI && ((obLevel * si.GetLiResIn_multiplier())  > res))
			retVal = "Res < " + (obLevel * si.GetLiResIn_multiplier());
		if (deviceType == Device.DEVICETYPE_OR && ((obLevel * si.GetRefOilIn_multiplier())  > oil))
			retVal = "Oil < " + (obLevel * si.GetRefOilIn_multiplier());

		return retVal;
	}
	
	/**
	 * This colors the severity value red and sets a warning tooltip when it matches a filter
	 */
	private class SeverityRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID=0;
		
		public void setValue(Object value)
		{
			// The cell value must be an Integer; any other type throws ClassCastException.
			int val = ((Integer)value).intValue();
		
			setHorizontalTextPosition(JLabel.RIGHT);
			setHorizontalAlignment(JLabel.RIGHT);
			
			// A filter of 0 turns its check off, so a severity of 0 is never highlighted. HI is
			// tested first, so if two filters hold the same value the HI tooltip is used. The
			// renderer is reused for every cell, which is why the last branch must set the colour
			// back to black.
			if(val == SEVFILTER_HI && SEVFILTER_HI != 0)
			{
				setForeground(Color.RED);
				this.setToolTipText(DEF_HI + " HI Lacking Res / fuel - check bottom table");
			}
			else if(val == SEVFILTER_LI && SEVFILTER_LI != 0)
			{
				setForeground(Color.RED);
				this.setToolTipText(DEF_LI + " LInd Lacking Res - check bottom table");
			}
			else if(val == SEVFILTER_OR && SEVFILTER_OR != 0)
			{
				setForeground(Color.RED);
				this.setToolTipText(DEF_OR + " ORef Lacking Fuel - check bottom table");
			}
			else
				setForeground(Color.BLACK);
			
			setText(""+val);
		}
	}
	
	/**
	 * This is a generic number renderer class.
	 * 
	 */
	private class NumberRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID=0;
		public void setValue(Object value)
		{
			// String values return here without reaching super.setValue, so they are never
			// formatted.
			if(value != null && value.getClass() == String.class)
				return;
			Object result = value;
			// The pattern groups thousands and drops the fraction, so 1234567.6 shows as
			// 1,234,568.
			String pattern = "###,###,###";
			if(value != null && value instanceof Number)
			{
				Number numberValue = (Number) value;
				DecimalFormat myFormatter = new DecimalFormat(pattern);
				result = myFormatter.format(numberValue.doubleValue());
			}
			super.setValue(result);
		}

		public NumberRenderer()
		{
			super();
			setHorizontalAlignment(JLabel.RIGHT);
		}
	}

	/**
	 * This just aligns the textdata to the right.
	 * 
	 */
	private class alignRenderer extends DefaultTableCellRenderer 
	{
		public static final long serialVersionUID=0;
		public void setValue(Object value) 
		{
			Object result = value;
			super.setValue(result);
		}
		public alignRenderer() 
		{
			super();
			setHorizontalAlignment(JLabel.RIGHT);
		}
	}
	
	/**
	 * Creates the Factories button on first use.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>None
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>The button
	 * <br>
	 */
	private JButton getSyfuelFBtn() 
	{
		// The button is built only once, so this panel is registered as its listener a single time
		// however often this is called.
		if (syfuelFBtn == null) 
		{
			syfuelFBtn = new JButton();
			syfuelFBtn.setText("Factories");
			syfuelFBtn.addActionListener(this);
		}
		return syfuelFBtn;
	}
	
	/**
	 * Reloads the overall resource history from the in-memory DB.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>None
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	public void Refresh() 
	{
		// Only the resource history is reloaded here; baseList and shipClassList are left as they
		// are.
		resourceHistory = theInMemDB.GetOverallResourceHistory();
	}
	
	/**
	 * Populates the combo boxes selections for the filters.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>None
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	private void PopulateCombos()
	{
		int side;
		
		side = theInMemDB.GetCurrentGameSide();
		
		// Put dummy pick in
		upFilter.addItem("All");
		downFilter.addItem("All");
		for (int i=0; i < baseList.size(); i++)
		{
			if ((side == Mappings.SIDE_JAPAN) && (baseList.elementAt(i).GetOwner() == Mappings.SIDE_JAPAN) && (baseList.elementAt(i).GetPort() > 1))
			{
				upFilter.addItem(baseList.elementAt(i).GetName());
				downFilter.addItem(baseList.elementAt(i).GetName());
			}
			else if ((side == Mappings.SIDE_ALLIES) && (baseList.elementAt(i).GetOwner() == Mappings.SIDE_ALLIES) && (baseList.elementAt(i).GetPort() > 1))
			{
				upFilter.addItem(baseList.elementAt(i).GetName());
				downFilter.addItem(baseList.elementAt(i).GetName());
			}
		}
		
		// populate raw filter
		rawFilter.addItem("None");
		rawFilter.addItem("Resources");
		rawFilter.addItem("Oil");
		rawFilter.addItem("Fuel");
		
		// populate hex distance filter
		for (int i=1; i<100; i++)
			hexFilter.addItem(i);
		
		// populate tf combo
		for (int i=0; i<11; i++)
			TFFilter.addItem(i);
	}
	
	/**
	 * Exports the table to a CSV file.
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>File, which is the CSV file name to create, and the name of the table to export.
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	public void ExportToCSV(File theFile, String table_name)
	{
		int rows, cols;
		int visrow = 0;
		
		try
		{
			// FileWriter replaces an existing file rather than appending to it.
			BufferedWriter output = new BufferedWriter(new FileWriter(theFile));
			TableModel mod;
			// navigate over to the selected pane, get that models data
			if(table_name.equalsIgnoreCase("Overview_Top"))
				mod = theOverviewTable.getModel();
			else if(table_name.equalsIgnoreCase("Overview_details"))
				mod = theOverview_details_table.getModel();
			else if(table_name.equalsIgnoreCase("Regional_Fcty"))
				mod = theResourceTable.getModel();
			else if(table_name.equalsIgnoreCase("Regional_Fcty_details"))
				mod = res_details_table.getModel();
			else if(table_name.equalsIgnoreCase("Regional_Ind"))
				mod = regionTable.getModel();
			else if(table_name.equalsIgnoreCase("Oil&Res"))
				mod = oilressyTable.getModel();
			else if(table_name.equalsIgnoreCase("Oil&Res_details"))
				mod = fuel_supply_DetailsTble.getModel();
			else if(table_name.equalsIgnoreCase("Supply&Fuel"))
				mod = supply_fuelTable.getModel();
			else if(table_name.equalsIgnoreCase("Global_Top"))
				mod = globalTble.getModel();
			else if(table_name.equalsIgnoreCase("Global_Details"))
				mod = globalRTable.getModel();
			else
				mod = res_details_table.getModel();
			
			rows = mod.getRowCount();
			cols = mod.getColumnCount();
			
			for(int col=0; col < cols; col++)
			{
				output.write("\"" +mod.getColumnName(col)+ "\""); 
				if(col < cols-1)
					output.write(',');
			}
			output.newLine(); 
						  
			// write the data rows
			for(int row=0; row < rows; row++) 
			{
				if(table_name.equalsIgnoreCase("Overview_Top"))
					visrow = theOverviewTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Overview_details"))
					visrow = theOverview_details_table.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Regional_Fcty"))
					visrow = theResourceTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Regional_Fcty_details"))
					visrow = res_details_table.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Regional_Ind"))
					visrow = regionTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Oil&Res"))
					visrow = oilressyTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Oil&Res_details"))
					visrow = oilrestransTble.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Supply&Fuel"))
					visrow = supply_fuelTable.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Global_Top"))
					visrow = globalTble.convertRowIndexToView(row);
				else if(table_name.equalsIgnoreCase("Global_Details"))
					visrow = globalRTable.convertRowIndexToView(row);
				else
					visrow = res_details_table.convertRowIndexToView(row);
				
				// convertRowIndexToView gives -1 for rows a sorter filters out, so only visible
				// rows are exported. They are still written in model order, not the on-screen sort
				// order.
				if (visrow != -1)
				{
					for(int col=0; col < cols; col++)
					{	   
						if ((mod.getValueAt(row,col) == null) || (mod.getValueAt(row,col).toString() == null))
						{
							output.write("\"\""); 
						}
						else
						{
							String colVal = mod.getValueAt(row,col).toString();
							// Every field is quoted and inner quotes are doubled, so a value of 5"
							// gun is written as "5"" gun" and a comma inside a value stays in one
							// field.
							output.write("\"" + colVal.replace("\"", "\"\"") + "\""); 
						}
						
						if(col < cols-1) 
							output.write(',');
					}	
					output.newLine(); 
				}
			}	
			output.close(); 
		} 
		catch(FileNotFoundException fnf)
		{			
			System.out.println("ERROR: Cannot open CSV file.");
		}		
		catch(IOException io)
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}
	
	/**
	 * this determines the number of turns from the hex distance filter and the given movement.
	 * 
	 * @param mment, int - the movement to divide the hex distance by.
	 * @param shipno, int - the ship number.
	 * @return int - the hex distance divided by the movement, or 0 if no distance is selected.
	 */
	private int GetMthCargo(int mment, int shipno) 
	{
		int val = 0;

		// grab the input data
		int hexFilterValue = 0;
		int tfFilterValue = 0;
		if (hexFilter.getSelectedItem() != null)
			hexFilterValue = Integer.parseInt(hexFilter.getSelectedItem().toString());
		if (TFFilter.getSelectedItem() != null)
			tfFilterValue = Integer.parseInt(TFFilter.getSelectedItem().toString());

		// only calculate if there is something for the distance
		if (hexFilterValue != 0)
		{
			// Integer division truncates, so 25 hexes at movement 4 give 6. mment must be nonzero
			// whenever a distance is selected. The combo items are Integers, so parsing their text
			// gives the number back.
			val = hexFilterValue / mment;
		}
		else
			val = 0;

		return val;
	}

	/**
	 * This does the math for the convoy needs page. Takes the input data and various settings
	 * to calculate out things like cargo hold capacity, min convoy size, and fuel usage
	 * <br>
	 * <p>
	 * <b>Parameters in: </b>The table, the loading and unloading base names, the raw type filter,
	 * the hex distance and the TF count.
	 * <br>
	 * <p>
	 * <b>Parameters out: </b>None
	 * <br>
	 */
	private void reCalculate(JTable ml, String upBase, String offBase, String rawFilterValue, int hexFilterValue, int tfFilterValue)
	{
		// With no table there is nothing to fill.
		if (ml == null)
			return;
		
		ml.getRowCount();
		
		int theShipsPerConvoy;
		int theLoad;
		int theConvoyMin;
		int theCalShipsTotal;
		int theShipFuel_1way;
		int theFuelUsePerTF_d;
		int theAllTFFuelUse_d;
		int theTotalTonnage;
		
		int hex;
		
		// constraints that check if lower than convoy size
		int portLoadCapLevel=0;
		int PLC;
		int portDockLevel=0;
		int PDC;
		
		// lets reload each click
		theShipsPerConvoy = 0;
		theLoad = 0;
		theConvoyMin = 0;
		theCalShipsTotal = 0;
		theShipFuel_1way = 0;
		theFuelUsePerTF_d = 0;
		theAllTFFuelUse_d = 0;
		theTotalTonnage = 0;
		
		// save the settings at time of click
		hex = hexFilterValue;
		
		// lets grab the bases we are goint to
		Base bup = theInMemDB.GetBase(upBase);
		Base boff = theInMemDB.GetBase(offBase);
		
		// now figure out some constraints
		if ((bup != null) && (boff != null))
		{
			// check load rate capacity first
			if (rawFilterValue.equalsIgnoreCase("Resources"))
				portLoadCapLevel = Math.min(bup.GetPortResourceLoadRate(theInMemDB), boff.GetPortResourceLoadRate(theInMemDB));
			else
				portLoadCapLevel = Math.min(bup.GetPortLiquidLoadRate(theInMemDB), boff.GetPortLiquidLoadRate(theInMemDB));
			
			// check available docks allowances
			portDockLevel = Math.min(bup.GetPortCapacity(), boff.GetPortCapacity());
		}
		
		// loop through and set the columns we are going to calc
		int side = theInMemDB.GetCurrentGameSide();
		for(int i=0; i<shipClassList.size(); i++)
		{
			// bail if not an ak class for right side and we have ships active
			if (side == Mappings.SIDE_JAPAN) // hides other side ships if not looking
			{
				// The Japanese side sees only nation 2 classes, and only types with at least one
				// active ship. Because startsWith is used, any type beginning with "AK", "AO",
				// "TK" or "xAK" qualifies, so the "xAKL" test adds nothing beyond "xAK".
				if ((shipClassList.elementAt(i).GetNation() == 2) && (shipClassList.elementAt(i).GetActiveShipCount() > 0) &&
						((shipClassList.elementAt(i).GetTypeString().startsWith("xAKL")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("xAK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AO")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("TK"))))
				{
					// reset loop data values
					shipClassList.elementAt(i).theLoad = 0;
					shipClassList.elementAt(i).theShipsPerConvoy = 0;
					shipClassList.elementAt(i).theTotalTonnage = 0;
					shipClassList.elementAt(i).theConvoyMin = 0;
					shipClassList.elementAt(i).theCalShipsTotal = 0;
					shipClassList.elementAt(i).theFuelUsePerTF_d = 0;
					shipClassList.elementAt(i).theAllTFFuelUse_d = 0;
					
					// determine bases "limited" cargo capacity
					// which ever way is lowest becomes the TF capacity if under convoy size
					// ships per convoy
					if ((rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetCargoCapacity() > 0))
					{
						// Ships per convoy is the lower of what the load rate and the dock space
						// allow. Load rate 6000, cargo 1500, docks 20000 and tonnage 7000 give
						// min(4, 2) = 2 ships, a load of 3000 and 14000 total tons. GetTonnage
						// must be nonzero here.
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetCargoCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetCargoCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						// from the hex distance, or the TF count when one is selected
						if (tfFilterValue == 0)
						{
							// Distance is doubled for the round trip and divided by the rounded
							// daily mission speed, which must round to at least 1. For example, 30
							// hexes at speed 7.6 give 60 / 8 = 7, and any result under 1 becomes
							// 1.
							theConvoyMin = (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
							if (theConvoyMin < 1)
								theConvoyMin = 1;						
						}
						else
						{
							theConvoyMin = tfFilterValue;
						}
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
					else if ((!rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetLiquidCapacity() > 0))
					{
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetLiquidCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetLiquidCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						theConvoyMin = (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
						if (theConvoyMin < 1) theConvoyMin = 1;						
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
				}
				
			} // JP
			else if (shipClassList.elementAt(i).GetNation() > 2)
			{
				if ((shipClassList.elementAt(i).GetActiveShipCount() > 0) &&
						((shipClassList.elementAt(i).GetTypeString().startsWith("xAKL")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("xAK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AK")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("AO")) || 
								(shipClassList.elementAt(i).GetTypeString().startsWith("TK"))))
				{
					// reset loop data values
					shipClassList.elementAt(i).theLoad = 0;
					shipClassList.elementAt(i).theShipsPerConvoy = 0;
					shipClassList.elementAt(i).theTotalTonnage = 0;
					shipClassList.elementAt(i).theConvoyMin = 0;
					shipClassList.elementAt(i).theCalShipsTotal = 0;
					shipClassList.elementAt(i).theFuelUsePerTF_d = 0;
					shipClassList.elementAt(i).theAllTFFuelUse_d = 0;
					
					// determine bases "limited" cargo capacity
					// which ever way is lowest becomes the TF capacity if under convoy size
					// ships per convoy
					if ((rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetCargoCapacity() > 0))
					{
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetCargoCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetCargoCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						theConvoyMin = (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
						if (theConvoyMin < 1)
							theConvoyMin = 1;						
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
					else if ((!rawFilterValue.equalsIgnoreCase("Resources")) && (shipClassList.elementAt(i).GetLiquidCapacity() > 0))
					{
						PLC = portLoadCapLevel/shipClassList.elementAt(i).GetLiquidCapacity();
						PDC = portDockLevel/shipClassList.elementAt(i).GetTonnage();
						theShipsPerConvoy = Math.min(PLC, PDC);
						
						// load 
						shipClassList.elementAt(i).theLoad = theShipsPerConvoy * shipClassList.elementAt(i).GetLiquidCapacity();
						shipClassList.elementAt(i).theShipsPerConvoy = theShipsPerConvoy;

						// total tonnage
						shipClassList.elementAt(i).theTotalTonnage = theShipsPerConvoy * shipClassList.elementAt(i).GetTonnage();

						// convoy minimum number of ships
						theConvoyMin = (hex*2)/Math.round(shipClassList.elementAt(i).GetShipDailyHexMovementMissionSpeed());
						if (theConvoyMin < 1) theConvoyMin = 1;						
						shipClassList.elementAt(i).theConvoyMin = theConvoyMin;
						
						// calculated TF ships total
						shipClassList.elementAt(i).theCalShipsTotal = theConvoyMin * theShipsPerConvoy;

						// fuel usage
						theFuelUsePerTF_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * theShipsPerConvoy;
						shipClassList.elementAt(i).theFuelUsePerTF_d = theFuelUsePerTF_d;

						// tf fuel usage per day
						theAllTFFuelUse_d = Math.round(shipClassList.elementAt(i).GetShipDailyFuelUse()) * (theConvoyMin * theShipsPerConvoy);
						shipClassList.elementAt(i).theAllTFFuelUse_d = theAllTFFuelUse_d;						
					}
				}
			} // AL
		}
	}
}
