/*
 * Shows every device from the in-memory database in a sortable, filterable Swing table, with side,
 * type and special combo filters, a pool-history button and CSV export. The anonymous table model
 * reads rows straight from devInfoList. A TableRowSorter sits between that model and the view, so
 * sorting and filtering never reorder the list. The selection listener keeps currDeviceSelected as
 * a model index, which actionPerformed uses when the history button fires. Combo changes go to the
 * same method and rebuild the sorter's row filter, and ExportToCSV asks the sorter which model
 * rows are currently visible.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Registered as the listener for all three filter combos and the history button; actionPerformed
 * tells them apart by event source.
 */
public class DevicePanel implements ActionListener 
{
    private JPanel thePanel;
    private JTable theTable;
    private JComboBox<String> typeFilter;				
    private JComboBox<String> sideFilter;
    private JComboBox<String> specialFilter;
    private JButton historyButton;
    
	/**
	 * Shared by the table, by actionPerformed, which installs row filters on it, and by
	 * ExportToCSV, which asks it whether a model row is hidden.
	 */
	private TableRowSorter<TableModel> deviceSorter;
	
    /**
     * Order must match both the TABLECOL_ constants and the getValueAt switch, since model column
     * n is headed colHeaders[n] and filled by case n.
     */
    private String[] colHeaders = {"ID", "Name", "Type", "Pool", "Need", "Used", "Draw", "Active",
    							   "Build", "Load", "Range", "Effect", "Pen", "Acc", "Dud",
    							   "Ceiling", "Armor", "Anti-Armor", "Anti-Soft", "Avail", "End", "Upgrade", "Side"};
    
    /**
     * Taken from the database once in the constructor; the table model reads it by row index on
     * every request, so model row i is element i.
     */
    private Vector<Device> devInfoList;
    /**
     * Model (not view) row index of the selected device, or -1 when nothing is selected.
     */
    private int currDeviceSelected = -1;
    
    private InMemoryDB theInMemDB;
    
    private Database theDatabase;
    
    /**
     * Column indices into the model; the range checks in getColumnClass, such as TABLECOL_POOL up
     * to TABLECOL_ANTISOFT, depend on these being consecutive.
     */
    private final int TABLECOL_ID = 0;
    private final int TABLECOL_NAME = 1;
    private final int TABLECOL_TYPE = 2;
    private final int TABLECOL_POOL = 3;
    private final int TABLECOL_NEED = 4;
    private final int TABLECOL_USED = 5;
    private final int TABLECOL_DRAW = 6;
    private final int TABLECOL_ACTIVE = 7;
    private final int TABLECOL_BUILD = 8;
    private final int TABLECOL_LOAD = 9;
    private final int TABLECOL_RANGE = 10;
    private final int TABLECOL_EFF = 11;
    private final int TABLECOL_PEN = 12;
    private final int TABLECOL_ACC = 13;
    private final int TABLECOL_DUD = 14;
    private final int TABLECOL_CEIL = 15;
    private final int TABLECOL_ARMOR = 16;
    private final int TABLECOL_ANTIARM = 17;
    private final int TABLECOL_ANTISOFT = 18;
    private final int TABLECOL_AVAIL = 19;
    private final int TABLECOL_END = 20;
    private final int TABLECOL_UPGRADE = 21;
    private final int TABLECOL_SIDE = 22;
    
    private final String TYPEFILTER_ALL = "All";
    private final String NATIONFILTER_ALL = "All";
    private final String NATIONFILTER_JAPAN = "Japan";
    private final String NATIONFILTER_ALLIED = "Allied";
    /**
     * Besides being a combo choice, this text is what the row filter looks for in a row's Side
     * column to keep that row under any side selection.
     */
    private final String NATIONFILTER_BOTH = "Both";
    private final String SPECIALFILTER_ALL = "All";
    /**
     * Choosing this hides rows whose Avail cell is exactly "99/99".
     */
    private final String SPECIALFILTER_9999 = "Hide 99/99 Avail";
    
    /**
     * Builds nothing; thePanel and the table stay null, so GetPanel returns null for an instance
     * made this way.
     */
    public DevicePanel() { }
    
    /**
     * Builds the whole panel in order: model, table, resize handling, sorter with the Avail
     * comparator, selection tracking, column widths, then the filter row, the scrolling table and
     * the button row, stacked top to bottom.
     */
    public DevicePanel(InMemoryDB theDB, Database db)
    {
        thePanel = new JPanel();
        thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
        
        theInMemDB = theDB;
        theDatabase = db;
        devInfoList = theDB.GetDeviceList();   
        
        // build the table model
        TableModel theTableModel = new AbstractTableModel()
        {
            public final static long serialVersionUID = 0;
            
            public String getColumnName(int col) { return colHeaders[col]; }          
            public int getColumnCount() { return colHeaders.length; }
            public int getRowCount() {return devInfoList.size();}
            public Object getValueAt(int row, int col)
            {
                switch(col) {
                
                // Each case reads element row afresh; the model caches nothing.
                case 0: return devInfoList.elementAt(row).GetID();
                case 1: return devInfoList.elementAt(row).GetName();
                case 2: return devInfoList.elementAt(row).GetTypeString();
                case 3: return devInfoList.elementAt(row).GetInPool();
                case 4: return devInfoList.elementAt(row).GetPoolNeed();
                case 5: return devInfoList.elementAt(row).GetPoolUsed();
                
                // turn draw
                case 6: return devInfoList.elementAt(row).GetTurnDraw();
                
                // active pool
                case 7: return devInfoList.elementAt(row).GetActivePool();
                
                case 8: return devInfoList.elementAt(row).GetBuildRate();    
                case 9: return devInfoList.elementAt(row).GetLoadCost();  
                case 10: return devInfoList.elementAt(row).GetRange();    
                case 11: return devInfoList.elementAt(row).GetEffectiveness();    
                case 12: return devInfoList.elementAt(row).GetPenetration();     
                case 13: return devInfoList.elementAt(row).GetAccuracy();     
                case 14: return devInfoList.elementAt(row).GetDudRate();      
                case 15: return devInfoList.elementAt(row).GetCeiling();      
                case 16: return devInfoList.elementAt(row).GetArmor();        
                case 17: return devInfoList.elementAt(row).GetAntiArmor();    
                case 18: return devInfoList.elementAt(row).GetAntiSoft();     
                case 19: return devInfoList.elementAt(row).GetAvailable();        
                case 20: return devInfoList.elementAt(row).GetEnd();
                case 21: return devInfoList.elementAt(row).GetUpgrade();
                
                // Side is held as a code and turned into text here; the side row filter compares
                // this text with the combo entries, so only text equal to one of them can match.
                case 22: return Mappings.GameSideString(devInfoList.elementAt(row).GetSide());
                
                }
                // Reached only for a column outside 0..22.
                return "unknown";
            }
            
            // TableRowSorter picks its comparator from this class. Integer columns compare
            // numerically, so 9 sorts before 10, while String columns compare as text, where "10"
            // would come before "9".
            public Class<?> getColumnClass(int col)
            {
                // set the type of the column depending on the content
                // so it gets sorted by standard Java rules
                Class<?> retValue;
                
                // ID, every column from Pool through Anti-Soft, and Upgrade are forced to Integer;
                // the rest take the class of the first row's value.
                if(col==TABLECOL_ID || (col>=TABLECOL_POOL && col<=TABLECOL_ANTISOFT) || col==TABLECOL_UPGRADE)
                {
                    retValue = Integer.class;                  
                }
                else if ((col >= 0) && (col < getColumnCount()) && getRowCount() > 0)
                {                                 
                    // Needs at least one row, hence the getRowCount check; with an empty list the
                    // column falls back to Object.
                    retValue = getValueAt(0, col).getClass();
                }
                else
                {                   
                    retValue = Object.class;
                }
                
                return retValue;
            }
        };

        // build the table from the table model
        theTable = new JTable(theTableModel);
        
        JScrollPane scrollPane = new JScrollPane(theTable);
        // Auto-resize off keeps the preferred column widths set below and lets the scroll pane
        // scroll horizontally.
        theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Recomputes the table's viewport size whenever the panel changes size.
        thePanel.addComponentListener(new ComponentListener()
        {
            public void componentShown(ComponentEvent event) { }
            public void componentHidden(ComponentEvent event) { }
            public void componentMoved(ComponentEvent event) { }
            public void componentResized(ComponentEvent evt)
            {
                Component c = (Component)evt.getSource();
                Dimension newSize = c.getSize();
                Dimension currTableSize = theTable.getSize();
                // if our actual table is smaller than the new size
                // we set the size of our table as size of the viewport
                newSize.setSize((newSize.getWidth() >= currTableSize.getWidth() ? currTableSize.getWidth()  : newSize.getWidth() - 30), 
                				newSize.getHeight() - 80);
                // The width is the table's own width when the panel is at least that wide,
                // otherwise the panel width minus 30; the height is the panel height minus 80.
                // Example: a panel of 800x600 with a 1200-wide table gives 770x520, and a panel of
                // 1500x600 with the same table gives 1200x520.
                theTable.setPreferredScrollableViewportSize(newSize);
                // revalidate makes the layout pick up the new preferred viewport size.
                theTable.revalidate();
            }
        });
        
        // Use the table row sorter and attach to the table
       	deviceSorter = new TableRowSorter<TableModel>(theTableModel);
        
        // set the sorter for the device table
        theTable.setRowSorter(deviceSorter);

        // custom comparator for the availability date field, sorted by year then month
		deviceSorter.setComparator(TABLECOL_AVAIL, new Comparator<String>() {
			// Compares "MM/YY" strings by year, then by month. "11/43" against "02/44" gives -1
			// because 43 < 44, so 11/43 sorts first; "04/43" against "11/43" ties on year and
			// gives -1 because 4 < 11.
			public int compare(String o1, String o2) {
				// parse the dates. they look like "05/94"
				int d1 = o1.indexOf('/');
				int d2 = o2.indexOf('/');
				
				// first get the month. these are the least significant
				int month1 = Integer.valueOf(o1.substring(0,d1));
				int month2 = Integer.valueOf(o2.substring(0,d2));

				// then the year
				int year1 = Integer.valueOf(o1.substring(d1+1));
				int year2 = Integer.valueOf(o2.substring(d2+1));

				// return results
				if (year1 > year2) return 1;
				if (year1 < year2) return -1;
				if (month1 > month2) return 1;
				if (month1 < month2) return -1;
				return 0;				
			
			}
		});

        // add a listener to handle selections
        ListSelectionModel rowSM = theTable.getSelectionModel();
        // Runs whenever the row selection settles; with several rows selected only the lowest view
        // index is tracked.
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                if (e.getValueIsAdjusting()) return;
             
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {
                    currDeviceSelected = -1;
                } else {
                    // The view index is turned into a model index because sorting and filtering
                    // reorder rows, and actionPerformed indexes devInfoList with the result.
                    int selectedRow = lsm.getMinSelectionIndex();
                    // need to map the row back from the view to the original model just in case we have a sort applied!!
                    currDeviceSelected = theTable.convertRowIndexToModel(selectedRow);
                }
            }
        });
        
        // shrink some columns
        TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_ID);
        // getColumn takes a view index; right after construction the view columns are still in
        // model order, so the TABLECOL constants pick the intended columns.
        co.setPreferredWidth(40);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_NAME);
        co.setPreferredWidth(130);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_TYPE);
        co.setPreferredWidth(100);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_LOAD);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_POOL);
        co.setPreferredWidth(60);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_NEED);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_USED);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_DRAW);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_ACTIVE);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_BUILD);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_RANGE);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_EFF);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_PEN);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_ACC);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_DUD);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_CEIL);
        co.setPreferredWidth(60);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_ARMOR);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_ANTIARM);
        co.setPreferredWidth(60);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_ANTISOFT);
        co.setPreferredWidth(60);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_AVAIL);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_END);
        co.setPreferredWidth(50);
        
        co = theTable.getColumnModel().getColumn(TABLECOL_UPGRADE);
        co.setPreferredWidth(60);
      
        
        // filter pane, for filtering devices
        JPanel filterPane = new JPanel();
        filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
        // The empty border leaves 10 pixels of space on the left, right and bottom.
        filterPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // filter label
        JLabel filterLabel = new JLabel("Filter:");       
        filterPane.add(filterLabel);
        filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        
        // combo for nation filtering 
        JLabel nationFiltLabel = new JLabel("Side:");        
        filterPane.add(nationFiltLabel);
        filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
        sideFilter = new JComboBox<String>();
        sideFilter.addItem(NATIONFILTER_ALL);
        sideFilter.addItem(NATIONFILTER_JAPAN);
        sideFilter.addItem(NATIONFILTER_ALLIED);
        sideFilter.addItem(NATIONFILTER_BOTH);
        // The maximum size keeps BoxLayout from stretching the combo across the whole row.
        sideFilter.setMaximumSize(new Dimension(120, 25));
        
        // Every change of selection reaches actionPerformed, which rebuilds the row filter.
        sideFilter.addActionListener(this);
        filterPane.add(sideFilter);
        filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        
        // combo for type filtering 
        JLabel typeFiltLabel = new JLabel("Type:");       
        filterPane.add(typeFiltLabel);
        filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
        typeFilter = new JComboBox<String>();
        typeFilter.addItem(TYPEFILTER_ALL);
        // Tries type codes 0 to 27 and lists only those whose name doesn't start with "Unknown",
        // so the combo holds just named types.
        for (int i=0; i<=27; i++) {
            if (!Mappings.DeviceTypeString(i).startsWith("Unknown"))
                typeFilter.addItem(Mappings.DeviceTypeString(i));
        }
        typeFilter.setMaximumSize(new Dimension(120, 25));
        // The visible row count equals the item count, so the dropdown opens without a scrollbar.
        typeFilter.setMaximumRowCount(typeFilter.getItemCount());
      
        typeFilter.addActionListener(this);
        filterPane.add(typeFilter);
        filterPane.add(Box.createRigidArea(new Dimension(10, 0)));
        
        // combo for special filtering 
        JLabel specialFiltLabel = new JLabel("Special:");        
        filterPane.add(specialFiltLabel);
        filterPane.add(Box.createRigidArea(new Dimension(3, 0)));
        specialFilter = new JComboBox<String>();
        specialFilter.addItem(SPECIALFILTER_ALL);
        specialFilter.addItem(SPECIALFILTER_9999);
       
        specialFilter.addActionListener(this);
        specialFilter.setMaximumSize(new Dimension(200, 25));
        filterPane.add(specialFilter); 
        
        // pane for button        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        buttonPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));    
        // The glue pushes the history button to the right edge.
        buttonPane.add(Box.createHorizontalGlue());   
       
        // get image and set label
        URL historyURL = DevicePanel.class.getResource("images/chart_line.gif");
        // The icon is loaded from the images folder next to this class on the classpath.
        ImageIcon historyIcon = new ImageIcon(historyURL);      
        historyButton = new JButton("Pool History...", historyIcon);
       
        // listener
        historyButton.addActionListener(this);
        
        // add button to button pane
        buttonPane.add(historyButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
       

        // add the filters and scrollpane to the panel
        thePanel.add(filterPane);
        thePanel.add(scrollPane);
        // add the button pane to the panel
        thePanel.add(buttonPane);
    }

    
    
    
//--------------
// Action Handling
//--------------
 	public void actionPerformed(ActionEvent e) 
 	{
 		// action button handling
 		// shown pool history
 		if(e.getSource() == historyButton)
 		{
 			// currDeviceSelected is a model index, so it indexes devInfoList directly whatever the
 			// sort; with no selection the button does nothing.
 			if(currDeviceSelected != -1)
 			{
 				// get the device
 				Device d = devInfoList.elementAt(currDeviceSelected);
 				// get the history
 				Vector<Device> devHistory = d.GetHistory(theInMemDB, theDatabase);
 				// show it in a popup
 				DeviceHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker AE Device Pool History",
											 	theInMemDB, theDatabase, devHistory);
 			}
 			
 			// Returning here keeps a button press from reaching the filter code below.
 			return;
 		}
 		
        // if any of the filters change this code will be executed
        String currentTypeFilterValue = (String)typeFilter.getSelectedItem();
        // All three selections are read, whichever combo fired, so the filter always reflects the
        // full combination.
        String currentSideFilterValue = (String)sideFilter.getSelectedItem();
        String currentlSpecialFilterValue = (String)specialFilter.getSelectedItem();
       
        // update the sorter with a row filter corresponding to the current combo box values
        if(currentTypeFilterValue != null && currentSideFilterValue != null && currentlSpecialFilterValue != null) 
        {
            // if none of the filters is set then clear the filter
        	if(currentTypeFilterValue.equals(TYPEFILTER_ALL) && 
        			currentSideFilterValue.equals(NATIONFILTER_ALL) &&
        			currentlSpecialFilterValue.equals(SPECIALFILTER_ALL))
            {
                // With all three combos on "All" the filter is removed rather than replaced by one
                // that keeps every row.
                deviceSorter.setRowFilter(null);
            } else 
            { 
				            
            	// create a new filter based on the combo that was choosen
                RowFilter<Object, Object> deviceFilter = new RowFilter<Object, Object>() {
		            // Reads the combos again for each row, and keeps a row only when the type,
		            // side and special tests all pass.
		            public boolean include(javax.swing.RowFilter.Entry<? extends Object, ? extends Object> entry) 
		            {
		            	boolean typePart = true;
		            	boolean sidePart = true;
		            	boolean specialPart = true;
		            	
		            	// columns 2, 22
		            	String typeSetting = (String) typeFilter.getSelectedItem();
		            	String sideSetting = (String) sideFilter.getSelectedItem();
		            	String specialSetting = (String) specialFilter.getSelectedItem();
		
		            	// Type test: the Type cell text must equal the chosen entry exactly.
		            	if(typeSetting.equals(TYPEFILTER_ALL))
		            	{
		            		typePart = true;
		            	}
		            	else
		            	{
		            		if(entry.getStringValue(TABLECOL_TYPE).equals(typeSetting))
		            		{
		            			typePart = true;
		            		}
		            		else
		            		{
		            			typePart = false;
		            		}
		            	}
		            	
		            	
		            	// Side test: a row passes when its Side text equals the choice or is
		            	// "Both". Choosing "Japan" keeps Japan and Both rows and hides Allied
		            	// ones, while choosing "Both" keeps only Both rows.
		            	if(sideSetting.equals(NATIONFILTER_ALL))
		            	{
		            		sidePart = true;
		            	}
		            	else if(entry.getStringValue(TABLECOL_SIDE).equals(sideSetting) ||
		            			entry.getStringValue(TABLECOL_SIDE).equals(NATIONFILTER_BOTH))
		            	{
		            		sidePart = true;
		            	}
		            	else 
		            	{
		            		sidePart = false;
		            	}
		            	
		            	
		            	if(specialSetting.equals(SPECIALFILTER_ALL))
		            	{
		            		specialPart = true;
		            	}
		            	else if(specialSetting.equals(SPECIALFILTER_9999))
		            	{
		            		// Special test: with "Hide 99/99 Avail" chosen, a row whose Avail text
		            		// is exactly "99/99" is dropped and any other value passes.
		            		String avail = entry.getStringValue(TABLECOL_AVAIL);
		            		
		            		if(avail.equals("99/99"))
		            		{
		            			specialPart = false;
		            		}
		            		else
		            		{
		            			specialPart = true;
		            		}
		            	}
		            	
		            	if(typePart && sidePart && specialPart) return true;
		            	else return false;
		            }
		        };
		        
		        // Update the filter seteup
		        deviceSorter.setRowFilter(deviceFilter);
            } 
        } 
        else 
        {
            // clear the row filter, we don't need it
            deviceSorter.setRowFilter(null);
        }
    }
 	
    // exports the panel, filter tells us whether to take into account the current filter
    public void ExportToCSV(File theFile, boolean filter)
    {
        // Writes a header line, then one line per model row in model order, not the sorted view
        // order. With filter true, rows the current row filter hides are skipped. The
        // try-with-resources closes the writer even when a write fails.
        try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile)))
        {
	        // Write the merged output to a file
        
	        TableModel mod = theTable.getModel();
	        
	        int rows = mod.getRowCount();
	        int cols = mod.getColumnCount();
	        
	        // add the headers
	        for (int col=0; col<cols; col++) 
	        {
	            // Header names are wrapped in quotes without escaping.
	            output.write("\"" + mod.getColumnName(col) + "\"");
	            if (col < cols-1) 
	            {
	                output.write(',');
	            }
	        }
	        output.newLine();
	        
	        // convertRowIndexToView returns -1 for a model row the filter hides; with filter false
	        // every row is written.
	        for (int row=0; row<rows; row++)
	        {
	        	// determine if our filter would leave this row out
	        	int visrow = deviceSorter.convertRowIndexToView(row);
	        	
	        	// if do filter then check for that
	        	if (!filter || (filter && visrow != -1)) 
	        	{
			        for (int col=0; col<cols; col++) 
			        {
			            String colVal = mod.getValueAt(row, col).toString();
			            // Each value is quoted and any quote inside it is doubled, so a name 5"
			            // Gun is written as "5"" Gun".
			            output.write("\"" + colVal.replace("\"", "\"\"") + "\"");
			            if (col < cols-1) 
			            {
			                output.write(',');
			            }
			        }
			        output.newLine();
	        	}
	        }
	        
	        // clean up
	        output.close();
        }
	    catch(FileNotFoundException fnf)
	    {
	        // FileNotFoundException is caught ahead of IOException because it is a subclass.
	        // Either failure is only printed to standard output, and the caller gets no signal.
	        System.out.println("ERROR: Cannot open CSV file.");
	    }
	    catch(IOException io)
	    {
	        System.out.println("ERROR: IO Exception writing the CSV file.");
	    } 
    }   
    
    // returns our panel
    public JPanel GetPanel() { return thePanel; }
}
