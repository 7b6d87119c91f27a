/*
 * Builds a Swing panel that lists resource locations from an InMemoryDB in a sortable, filterable
 * table, with a grid of totals below it. The constructor wires an AbstractTableModel that reads
 * the location vector on every call, a TableRowSorter, two filter combo boxes whose changes come
 * back to actionPerformed, and a 4x4 grid of labels filled by ComputeTotals. actionPerformed
 * installs or clears a RowFilter on that shared sorter. ExportToCSV walks the model and, when
 * asked, skips rows the sorter has filtered out. Refresh is the path that tells the table about
 * changed data and recomputes the totals.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Registered as the action listener of both combo boxes, so any change to either selection runs
 * actionPerformed.
 */
public class ResourcePanel
implements ActionListener
{
	// GUI components
	private JPanel thePanel;
	private JTable theTable;
	private JComboBox locationFilter;
	private JComboBox regionFilter;
	/**
	 * Rows are at base, on ships, LCUs and total; columns are supply, fuel, resources and oil.
	 * ComputeTotals only ever adds to column 0 of the LCU row, so its other three labels stay at
	 * 0.
	 */
	private JLabel[][] summaryLabel = new JLabel[4][4];

	// Data information
	private String[] colHeaders = {"Location", "Destination", "Supply", "Fuel", "Resource", "Oil", "Region", "Spoilage"};
	private InMemoryDB theInMemDB;
	/**
	 * The model reads rows straight from this vector, so a model row index is the index of the
	 * element in it.
	 */
	private Vector<ResourceLocation> resourceList;
	private TableRowSorter<TableModel> resourceSorter;

	// Constants
	private final int TABLECOL_LOC = 0;
	/**
	 * These indices must match the order of colHeaders, because the model, the filter, the width
	 * setup and the sort typing all address columns through them; they are compile-time constants
	 * so they can serve as switch case labels.
	 */
	private final int TABLECOL_DEST = 1;
	private final int TABLECOL_SUPPLY = 2;
	private final int TABLECOL_FUEL = 3;
	private final int TABLECOL_RESOURCE = 4;
	private final int TABLECOL_OIL = 5;
	private final int TABLECOL_REGION = 6;
	private final int TABLECOL_SPOILAGE = 7;

	/**
	 * The combo selections are compared to these strings with equals; both "All" values are the
	 * same text, and a scenario region literally named "All" or "No Mainland" would act as the
	 * built-in choice.
	 */
	private final String LOCFILTER_ALL = "All";
	private final String LOCFILTER_BASE = "Base";
	private final String LOCFILTER_TF = "Task Force";
	private final String REGIONFILTER_ALL = "All";
	private final String REGIONFILTER_NO_MAIN = "No Mainland";
	
	/**
	 * Sets up none of the fields, so the panel and table stay null and GetPanel returns null.
	 */
	public ResourcePanel()
	{		
	}
	
	public ResourcePanel(InMemoryDB theDB)
	{
		// Set-up the main panel
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		thePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 10, 8));		
		
		// Save the database
		theInMemDB = theDB;
		// The reference is kept rather than read once, so getRowCount and getValueAt see whatever
		// this vector holds when the table asks.
		resourceList = theInMemDB.GetResourceLocationList();
		
		// Construct the table model
		TableModel theTableModel = new AbstractTableModel()
		{
			// Needed because AbstractTableModel is Serializable.
			public static final long serialVersionUID = 0;

			public String getColumnName(int col) 
			{
				return colHeaders[col];
			}
			
			// Defines the number of columns in the table
			public int getColumnCount() 
			{
				return colHeaders.length;
			}

			// Defines the number of rows in the table
			public int getRowCount() 
			{
				return resourceList.size();
			}
			
			// Returns the table value at a given position
			public Object getValueAt(int row, int col) 
			{
				// Each call looks the row up afresh, and the region column resolves the stored
				// region id through the database to a display name.
				switch(col)
				{
					case TABLECOL_LOC:
						return resourceList.elementAt(row).GetName();
					case TABLECOL_DEST:
						return resourceList.elementAt(row).GetDestination();
					case TABLECOL_SUPPLY:
						return resourceList.elementAt(row).GetSupply();
					case TABLECOL_FUEL:
						return resourceList.elementAt(row).GetFuel();
					case TABLECOL_RESOURCE:
						return resourceList.elementAt(row).GetResources();
					case TABLECOL_OIL:
						return resourceList.elementAt(row).GetOil();
					case TABLECOL_REGION:
						{
							int regionID = resourceList.elementAt(row).GetRegionID();
							MapRegion mr = theInMemDB.GetRegion(regionID);
							if(mr != null)
							{
								return mr.GetName();
							}
							else
							{
								// An id the database cannot resolve shows as text, for example
								// "Unknown region 42"; such a row matches no named region in the
								// region filter.
								return "Unknown region " + regionID;
							}
						}
					case TABLECOL_SPOILAGE:
						return resourceList.elementAt(row).GetSpoilageString();
					default:
						return "unknown";
				}
			}
			
			// Return the value type so the table can sort appropriately
		    public Class<?> getColumnClass(int col)
		    {
		        // The sorter compares values by the class reported here, so the four quantity
		        // columns report Long and sort numerically, putting 25 before 300 instead of after
		        // it as strings would.
		        Class<?> retValue;
		        
		        if((col == TABLECOL_SUPPLY) || (col == TABLECOL_FUEL) || (col == TABLECOL_RESOURCE) || (col == TABLECOL_OIL))
		        {
		        	retValue = Long.class;
		        }
		        else
		        {
			        if (col >= 0 && col < getColumnCount() && getRowCount() > 0)
			        {
			        	// Other columns take the class of the first row's value, such as String
			        	// for the name columns; an empty table falls back to Object.
			        	retValue =  getValueAt(0, col).getClass();
			        }
			        else
			        {
			        	retValue = Object.class;
			        }
		        }
		        
		        return retValue;
		    }
		};
		theTable = new JTable(theTableModel);
		JScrollPane scrollPane = new JScrollPane(theTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// With auto-resize off, the preferred widths below are kept as set and a horizontal scroll
		// bar appears when the columns are wider than the viewport.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Set some columns to reasonable default widths
		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_LOC);
		// Widths are in pixels; region is set last but still applies to column 6, because each
		// line fetches its column by index.
		co.setPreferredWidth(195);
		co = theTable.getColumnModel().getColumn(TABLECOL_DEST);
		co.setPreferredWidth(175);
		co = theTable.getColumnModel().getColumn(TABLECOL_SUPPLY);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_FUEL);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_RESOURCE);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_OIL);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_SPOILAGE);
		co.setPreferredWidth(200);
		co = theTable.getColumnModel().getColumn(TABLECOL_REGION);
		co.setPreferredWidth(100);
		
		// Add a listener to grow the table when the window is expanded
		thePanel.addComponentListener(new ComponentListener()
		{
			public void componentShown(ComponentEvent event){}
			public void componentHidden(ComponentEvent event){}
			public void componentMoved(ComponentEvent event){}
			
			// Width is the table's own width when the panel is at least that wide, otherwise the
			// panel width minus 30; height is the panel height minus 80, which leaves room for the
			// filter row and totals. For a 1000x600 panel and a 1010-wide table this gives
			// 970x520; for a 1200x600 panel it gives 1010x520.
			public void componentResized(ComponentEvent event)
			{
				// Set the size of the table viewport based on the current size of the window
				Component c = (Component)event.getSource();				
				Dimension newSize = c.getSize();
				
				Dimension currTableSize = theTable.getSize();
				
				newSize.setSize(
						(newSize.getWidth() >= currTableSize.getWidth()) ? currTableSize.getWidth() : newSize.getWidth() - 30., 
						newSize.getHeight() - 80.);
				theTable.setPreferredScrollableViewportSize(newSize);							
				theTable.revalidate();
			}
		});

		// Set-up sorting on the JTable
		resourceSorter = new TableRowSorter<TableModel>(theTableModel);
		// The same sorter is later given the filter in actionPerformed and consulted by
		// ExportToCSV for row visibility.
		theTable.setRowSorter(resourceSorter);
		
		// Generate the filter area
		JPanel filterPane = new JPanel();
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
		filterPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 70));
		
		// Title
		JLabel filterLabel = new JLabel("Filter:");		
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
		
		// Location filter
		JLabel locFiltLabel = new JLabel("Location:");
		filterPane.add(locFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		
		locationFilter = new JComboBox();
		locationFilter.addItem(LOCFILTER_ALL);
		locationFilter.addItem(LOCFILTER_BASE);
		locationFilter.addItem(LOCFILTER_TF);
		// Items are added before the listener, so filling this box fires no action events.
		locationFilter.addActionListener(this);	
		locationFilter.setMaximumSize(new Dimension(90, 25));
		filterPane.add(locationFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
		
		// Region filter
		JLabel regFiltLabel = new JLabel("Region:");
		filterPane.add(regFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
		
		regionFilter = new JComboBox();		
		// The listener is attached while the box is still empty; when SetRegionList adds the first
		// item, the box selects it and fires actionPerformed, and with both boxes on "All" no
		// filter is installed.
		regionFilter.addActionListener(this);
		regionFilter.setMaximumSize(new Dimension(90, 25));
		filterPane.add(regionFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
		
		// Draw the totals box
		JPanel totalPane = new JPanel();
		totalPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		// GroupLayout lays out the caption, the row labels and the value labels as a grid without
		// automatic gaps.
		GroupLayout itemLayout = new GroupLayout(totalPane);
		itemLayout.setAutoCreateGaps(false);
		itemLayout.setAutoCreateContainerGaps(false);
		totalPane.setLayout(itemLayout);
		
		JLabel headerLabel = new JLabel("Totals:");
		Font cfont = headerLabel.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		JLabel supplyLabel = new JLabel("Supply");
		JLabel fuelLabel = new JLabel("Fuel");
		JLabel resourceLabel = new JLabel("Resources");
		JLabel oilLabel = new JLabel("Oil");
		
		JLabel baseLabel = new JLabel("At base");
		JLabel tfLabel = new JLabel("On ships");
		JLabel lcuLabel = new JLabel("LCUs");
		JLabel totalLabel = new JLabel("Total");
		
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
			{
				summaryLabel[i][j] = new JLabel("0");
				summaryLabel[i][j].setFont(vfont);
			}
		}
		
		// Must run after the loop above, since it calls setText on every summary label.
		ComputeTotals();
		
		// Horizontal axis: the "Totals:" caption, then the row-caption column, then four value
		// columns, each headed by its quantity name and trailing-aligned so the numbers line up on
		// the right.
		itemLayout.setHorizontalGroup(itemLayout.createSequentialGroup()
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				.addComponent(headerLabel, 0, 70, 70))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	        .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		        .addComponent(baseLabel)
		        .addComponent(tfLabel)
		        .addComponent(lcuLabel)
		        .addComponent(totalLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
				.addComponent(supplyLabel)
				.addComponent(summaryLabel[0][0])
				.addComponent(summaryLabel[1][0])
				.addComponent(summaryLabel[2][0])
				.addComponent(summaryLabel[3][0]))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
			    .addComponent(fuelLabel)
			    .addComponent(summaryLabel[0][1])
			    .addComponent(summaryLabel[1][1])
			    .addComponent(summaryLabel[2][1])
			    .addComponent(summaryLabel[3][1]))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
			    .addComponent(resourceLabel)
			    .addComponent(summaryLabel[0][2])
			    .addComponent(summaryLabel[1][2])
			    .addComponent(summaryLabel[2][2])
			    .addComponent(summaryLabel[3][2]))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
			    .addComponent(oilLabel)
			    .addComponent(summaryLabel[0][3])
			    .addComponent(summaryLabel[1][3])
			    .addComponent(summaryLabel[2][3])
			    .addComponent(summaryLabel[3][3]))
		);
		
		// Vertical axis: the caption row, the quantity header row, then one baseline-aligned row
		// per summary row index 0 to 3.
		itemLayout.setVerticalGroup(itemLayout.createSequentialGroup()
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(headerLabel))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(supplyLabel)
				.addComponent(fuelLabel)		            		    
				.addComponent(resourceLabel)
				.addComponent(oilLabel))
	        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
	        .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		        .addComponent(baseLabel)
		        .addComponent(summaryLabel[0][0])
		        .addComponent(summaryLabel[0][1])
		        .addComponent(summaryLabel[0][2])
		        .addComponent(summaryLabel[0][3]))
	        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)		        
	        .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		        .addComponent(tfLabel)
		        .addComponent(summaryLabel[1][0])
		        .addComponent(summaryLabel[1][1])
		        .addComponent(summaryLabel[1][2])
		        .addComponent(summaryLabel[1][3]))
	        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)		        
	        .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		        .addComponent(lcuLabel)
		        .addComponent(summaryLabel[2][0])
		        .addComponent(summaryLabel[2][1])
		        .addComponent(summaryLabel[2][2])
		        .addComponent(summaryLabel[2][3]))
	        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)		        
	        .addGroup(itemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		        .addComponent(totalLabel)
		        .addComponent(summaryLabel[3][0])
		        .addComponent(summaryLabel[3][1])
		        .addComponent(summaryLabel[3][2])
		        .addComponent(summaryLabel[3][3]))
	    );	
		
		// With the PAGE_AXIS layout these stack top to bottom as filter row, table, totals.
		thePanel.add(filterPane);
		thePanel.add(scrollPane);
		thePanel.add(totalPane);
		
		// Setup the region filter
		SetRegionList();		
	}
	
	// Action method to update the table when the selected combobox filter changes
	public void actionPerformed(ActionEvent e)
	{
		// The selections are read only to decide whether any filter is needed; the filter itself
		// rereads them.
		String currentLocationFilterValue = (String)locationFilter.getSelectedItem();
		String currentRegionFilterValue = (String)regionFilter.getSelectedItem();
		
		// With both boxes on "All", the filter is removed so every model row is shown.
		if(currentLocationFilterValue.equals(LOCFILTER_ALL) && currentRegionFilterValue.equals(REGIONFILTER_ALL))
		{
			// Disable the table sorter
			resourceSorter.setRowFilter(null);	
		}
		else
		{
			// Define a filter that is based on the current values of the location and region comboboxes
			// Filter conditions are ANDed
			RowFilter<Object, Object> resourceFilter = new RowFilter<Object, Object>()
				{
					// Reads the combo selections each time it evaluates a row instead of capturing
					// them, and includes a row only when both the location test and the region
					// test pass.
					public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
						
						boolean locPart = true;
						boolean regionPart = true;
						
						String locationSetting = (String)locationFilter.getSelectedItem();
						String regionSetting = (String)regionFilter.getSelectedItem();

						// Filter on location type (base or task force)
						if(locationSetting.equals(LOCFILTER_ALL))
						{
							locPart = true;
						}
						else
						{
							// A row counts as a task force when its location name starts with
							// "TF", case-sensitively: "TF 17" is on ships and "Truk" is a base.
							// The totals use the isBase flag instead of this prefix.
							String loc = entry.getStringValue(TABLECOL_LOC);
							Boolean tf = loc.startsWith("TF");
							if(locationSetting.equals(LOCFILTER_BASE))
							{
								if(tf == false)
								{
									locPart = true;
								}
								else
								{
									locPart = false;
								}
							}
							else if(locationSetting.equals(LOCFILTER_TF))
							{
								if(tf == true)
								{
									locPart = true;
								}
								else
								{
									locPart = false;
								}
							}
						}
						
						// Filter on region name
						if(regionSetting == null)
						{
							// During initialization, this can be null, so just return true here
							regionPart = true;
						}
						else
						{
							// Apart from the two built-in choices, a row passes only if its
							// displayed region name exactly equals the selected name, case
							// included.
							if(regionSetting.equals(REGIONFILTER_ALL))
							{
								regionPart = true;
							}
							else if(regionSetting.equals(REGIONFILTER_NO_MAIN))
							{
								// Compares the displayed region name ignoring case, so a row in
								// "JAPAN" or "continental us" is excluded under "No Mainland" and
								// every other row passes.
								boolean US = entry.getStringValue(TABLECOL_REGION).equalsIgnoreCase("Japan") ? false : true;
								US &= entry.getStringValue(TABLECOL_REGION).equalsIgnoreCase("Continental US") ? false : true;
								if(US)
								{
									regionPart = true;
								}
								else
								{
									regionPart = false;
								}
							}							
							else if(regionSetting.equals(entry.getStringValue(TABLECOL_REGION)))
							{
								regionPart = true;
							}
							else
							{
								regionPart = false;
							}	
						}
						
						// Require both conditions to be satisfied to include the row
						if(locPart && regionPart)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				};
			
			// Link the filter to the sorter
			resourceSorter.setRowFilter(resourceFilter);
		}
		
	}
	
	private void ComputeTotals()
	{
		// Laid out like summaryLabel; Java zero-fills the array, so empty lists give all zeros.
		long[][] sums = new long[4][4];
		
		// Get the sums for bases and ships
		Iterator<ResourceLocation> resIt = resourceList.iterator();
		while(resIt.hasNext())
		{
			ResourceLocation location = resIt.next();
			
			// Base and ship totals split on the location's isBase flag, not on the "TF" name test
			// the filter uses.
			if(location.isBase)
			{
				sums[0][0] += location.GetSupply();
				sums[0][1] += location.GetFuel();
				sums[0][2] += location.GetResources();
				sums[0][3] += location.GetOil();
			}
			else
			{
				sums[1][0] += location.GetSupply();
				sums[1][1] += location.GetFuel();
				sums[1][2] += location.GetResources();
				sums[1][3] += location.GetOil();
			}
		}
		
		// Sum base and ship locations
		sums[3][0] = sums[0][0] + sums[1][0];
		sums[3][1] = sums[0][1] + sums[1][1];
		sums[3][2] = sums[0][2] + sums[1][2];
		sums[3][3] = sums[0][3] + sums[1][3];
		
		// Get the supply for active LCUs
		Vector<LCU> lcuList = theInMemDB.GetLCUList();
		// Only active LCUs count, and only their supply is summed.
		Iterator<LCU> lcuIt = lcuList.iterator();
		while(lcuIt.hasNext())
		{
			LCU lcu = lcuIt.next();
			
			if(lcu.IsActive())
			{
				sums[2][0] += lcu.GetSupply();
			}
		}
		
		// Add LCU sums to the others
		sums[3][0] += sums[2][0];
		
		// Apply the sums to the labels
		for(int i = 0; i < 4; ++i)
		{
			for(int j = 0; j < 4; ++j)
			{
				// The %,d format inserts the default locale's grouping separator, for example
				// 1234567 shows as "1,234,567" in a US locale.
				summaryLabel[i][j].setText(String.format("%,d", sums[i][j]));
			}
		}
	}
	
	/**
	 * Appends every region name from the database on each call; the two built-in choices are added
	 * only when the box is empty, so a second call adds the region names again after the existing
	 * entries.
	 */
	public void SetRegionList()
	{		
		Vector<MapRegion> regionList = theInMemDB.GetMapRegionList();
		
		// During initialization, add in these "All" fields - without checking it just bloats the list
		int regionFilterSize = regionFilter.getItemCount();
		if(regionFilterSize == 0)
		{
			regionFilter.addItem(REGIONFILTER_ALL);
			regionFilter.addItem(REGIONFILTER_NO_MAIN);
		}

		// Set the filter for all the regions in this scenario
		for (int i = 0; i < regionList.size(); i++)
		{
			String name = regionList.elementAt(i).GetName();			
			regionFilter.addItem(name);
		}		
	}
	
	// Export the table information to CSV
	public void ExportToCSV(File theFile, boolean filter)
	{
		// FileWriter replaces any existing file content, and try-with-resources closes the writer
		// on every path. FileNotFoundException is caught before its parent IOException, and either
		// error is printed to standard output instead of being thrown to the caller.
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
		{
			
			// Get the model out of the JTable
			TableModel mod = theTable.getModel();
			
			// Get the current size of the table
			int rows = mod.getRowCount();
			// Counts come from the model, so the loop covers every row regardless of the current
			// sort or filter.
			int cols = mod.getColumnCount();
			
			// Write out the column headings
			for(int col = 0; col < cols; ++col)
			{
				// Headers are wrapped in quotes without escaping, unlike the values below.
				output.write("\"" + mod.getColumnName(col) + "\"");
				if(col < cols - 1)
				{
					output.write(',');
				}
			}				
			output.newLine();
			
			// Write all the rows
			for(int row = 0; row < rows; ++row)
			{
				// Rows are walked in model order, so the file ignores the current sort; the view
				// index is -1 for a row the filter hides, which is how filter=true skips it.
				int visrow = resourceSorter.convertRowIndexToView(row);
				
				// Only write the row if the row is not being filtered, or the row is visible in this view
				if(!filter || (filter && visrow != -1))
				{
					for(int col = 0; col < cols; ++col)
					{
						// Each value is written as its toString form, so quantities appear as
						// plain digits without grouping separators.
						String colVal = (mod.getValueAt(row, col)).toString();
						// Embedded quotes are doubled, so the text He said "hi" is written as "He
						// said ""hi""".
						output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
						if(col < cols - 1)
						{
							output.write(',');
						}
					}				
					output.newLine();
				}
			}
			
			// Close the file
			output.close();
		} 
		catch (FileNotFoundException fnf) 
		{
			System.out.println("ERROR: Cannot open CSV file.");
		} 
		catch (IOException io) 
		{
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}

	}
	
	/**
	 * Firing a data-changed event makes the table and its sorter re-read row count and values and
	 * re-apply the current filter; the totals are recomputed only here and in the constructor.
	 */
	public void Refresh()
	{
		// Tell the table and its sorter that the rows changed
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
		
		// Recompute the totals
		ComputeTotals();
	}
	
	/**
	 * The caller embeds this panel; it is built once per constructor call and the same object is
	 * returned each time.
	 */
	public JPanel GetPanel()
	{
		return thePanel;
	}
}
