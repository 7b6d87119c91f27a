/*
 * Builds a Swing panel listing the in-memory store's minefields in a sortable table, with an owner
 * filter and a History button. The table model reads straight from the mfList Vector fetched at
 * construction. A selection listener records the chosen row as a model index. The History button
 * turns that index into a database-backed history and opens MinefieldHistoryPopup. Changing the
 * combo installs or clears a RowFilter on the sorter. Refresh must be called after mfList's
 * contents change, because the model does not watch the Vector.
 */
package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class MinefieldPanel implements ActionListener {

	private JPanel thePanel;
	private JTable theTable;
	private JComboBox<String> ownerFilter;
	private JButton historyButton;
	private TableRowSorter<TableModel> sorter;
	private String [] colHeaders = {"Location","Owner","Amount","Change","Tender"};  
	private Vector<Minefield> mfList;
	/**
	 * Holds a model index into mfList, not a view row, so it keeps naming the same minefield while
	 * the sorter reorders rows; -1 makes the History button do nothing.
	 */
	private int currFieldSelected = -1;		// index into table of selected minefield
	private InMemoryDB theInMemDB;
	private Database theDatabase;

	private final int TABLECOL_LOC = 0;
	private final int TABLECOL_OWNER = 1;
	private final int TABLECOL_AMOUNT = 2;
	private final int TABLECOL_DELTA = 3;
	private final int TABLECOL_TENDER = 4;
	
	// owner filter values
	private final String OWNERFILTER_ALL = "All";
	private final String OWNERFILTER_JAPAN = "Japan";
	private final String OWNERFILTER_ALLIES = "Allies";

	public class OwnerFlagRenderer extends DefaultTableCellRenderer {
  
	public static final long serialVersionUID = 0;						// suppress java warning
	  
		/**
		 * Owner 0 shows as Japan and any other value as Allies, with the icon looked up from the
		 * same Integer. The cast holds because rows exist whenever this renderer runs, and in that
		 * case getValueAt returns GetOwner's boxed int.
		 */
		public void setValue(Object value) {
	      setText((((Integer)value).intValue()==0) ? "Japan" : "Allies");
	      setIcon(theInMemDB.GetImageDB().GetOwnerIcon((Integer)value));  
	    }
	}

	public MinefieldPanel() {
		
	}

	public MinefieldPanel(InMemoryDB theDB, Database db) {
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));
		
		theInMemDB = theDB;
		theDatabase = db;
		mfList = theDB.GetMinefields();
		
		TableModel theTableModel = new AbstractTableModel() {
			
				public static final long serialVersionUID = 0;						// suppress java warning
				
	            public String getColumnName(int col) {
	                return colHeaders[col];
	            }
	            
	            public int getColumnCount() { return colHeaders.length; }

	            public int getRowCount() { 
	            	return mfList.size();
	            } 

	            public Object getValueAt(int row, int col) {
	            	int acm;
	            	switch (col) {
	            	  case TABLECOL_LOC:
	            		  // Each empty-list guard returns "", which also lets getColumnClass call
	            		  // getValueAt(0, col) on an empty table and get String instead of reading
	            		  // a missing element.
	            		  if (mfList.size() == 0)
	            			  return "";
	             		return mfList.elementAt(row).GetLocationString(theInMemDB);
	            	  case TABLECOL_OWNER:
	            		  if (mfList.size() == 0)
	            			  return "";
	              		return mfList.elementAt(row).GetOwner(theInMemDB);
	            	  case TABLECOL_AMOUNT:
	            		  if (mfList.size() == 0)
	            			  return "";
	            		return mfList.elementAt(row).GetAmount();
	            	  case TABLECOL_DELTA:
	            		  if (mfList.size() == 0)
	            			  return "";
	            		return mfList.elementAt(row).GetDelta();
	            	  case TABLECOL_TENDER:
	             		  if (mfList.size() == 0)
	             			  return "";
	            		// Each ACM counts as 150 mines in this text: a count of 2 gives "2 ACM(s)
	            		// (300 mines)", and 0 leaves the cell blank.
	            		acm = mfList.elementAt(row).GetACMCount();
	            		if (acm != 0)
	            			return acm + " ACM(s) (" + (acm * 150) + " mines)";
	            		  else
	            			return "";
	            	  default:
	            		return "unknown";
	            	}
	            }

	            public Class<?> getColumnClass(int col) {
				    Class<?> retValue;
				    if (col >= 0 && col < getColumnCount())
				    	retValue = getValueAt(0, col).getClass();
				    else
				    	retValue = Object.class;
				    return retValue;
				}
	        };

		theTable = new JTable(theTableModel);
		JScrollPane scrollPane = new JScrollPane(theTable);
        sorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(sorter);
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		ListSelectionModel rowSM = theTable.getSelectionModel();		// needed to get selected row
	 	rowSM.addListSelectionListener(new ListSelectionListener() {
			     public void valueChanged(ListSelectionEvent e) {
			         //Ignore extra messages.
			         if (e.getValueIsAdjusting()) return;

			         ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			         if (lsm.isSelectionEmpty()) {
			        	 currFieldSelected = -1;
			         } else {
			             int selectedRow = lsm.getMinSelectionIndex();
			             // The selection model reports view rows. convertRowIndexToModel maps the
			             // row back through the sorter and filter, so view row 0 after sorting by
			             // Amount might become model row 5, and History then opens the row that
			             // was actually clicked.
			             currFieldSelected = theTable.convertRowIndexToModel(selectedRow); 
			         }
			     }
		});

		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_LOC);
		co.setPreferredWidth(180);
		co = theTable.getColumnModel().getColumn(TABLECOL_OWNER);
		co.setPreferredWidth(80);
		// This renderer replaces the default Integer renderer for the column, so the owner shows
		// as text plus an icon while the sorter still compares the underlying ints.
		co.setCellRenderer(new OwnerFlagRenderer());
		co = theTable.getColumnModel().getColumn(TABLECOL_TENDER);
		co.setPreferredWidth(140);
 
		// box puts owner filter on single line aligned left
		JPanel filterPane = new JPanel();
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS));
		filterPane.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel ownerFiltLabel = new JLabel("Owner:");
		filterPane.add(ownerFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		ownerFilter = new JComboBox<String>();
		ownerFilter.addItem(OWNERFILTER_ALL);
		ownerFilter.addItem(OWNERFILTER_JAPAN);
		ownerFilter.addItem(OWNERFILTER_ALLIES);
		ownerFilter.addActionListener(this);
		ownerFilter.setMaximumSize(new Dimension(90, 25));
		filterPane.add(ownerFilter);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonPane.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		URL historyURL = MinefieldPanel.class.getResource("images/chart_line.gif");
		ImageIcon historyIcon = new ImageIcon(historyURL);		
		historyButton = new JButton("History...", historyIcon);
		historyButton.addActionListener(this);
		buttonPane.add(historyButton);
 		
		// put components in panel
		
		thePanel.add(filterPane);
		thePanel.add(scrollPane);
		thePanel.add(buttonPane);
	}

	/**
	 * The combo and the History button both report here; any event whose source is not the History
	 * button is treated as a change of owner filter.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == historyButton) {
			// show history of currently selected minefield
			if (currFieldSelected == -1) return;
			
			Minefield targetField = mfList.elementAt(currFieldSelected);
			// GetHistory queries the database for this location on each click, so the popup shows
			// the records saved at that moment rather than the amounts held in mfList.
			Vector<Minefield> mfHist = targetField.GetHistory(theInMemDB, theDatabase);
			MinefieldHistoryPopup.showDialog(thePanel, thePanel, "WitP Tracker Minefield History", theInMemDB, mfHist);
			return;
		}
		
		// update sorter for the newly selected owner filter value
		String currentOwnerFilterValue = (String) ownerFilter.getSelectedItem();
		if (currentOwnerFilterValue.equals(OWNERFILTER_ALL)) {
			sorter.setRowFilter(null);					// don't apply filter
		} else {
			// we need to filter on Owner column - int 0 or 1, can't use regexp on value though,
			// instead use a row filter that checks the owner column against the filter setting
			 RowFilter<Object,Object> baseFilter = new RowFilter<Object,Object>() {
			     public boolean include(Entry<? extends Object, ? extends Object> entry) {
			         boolean ownerPart = true;
			         // The combo's selection is read each time a row is tested, not captured when
			         // the filter is built.
			         String ownerSetting = (String) ownerFilter.getSelectedItem();
			         if (ownerSetting.equals(OWNERFILTER_ALL)) {
			        	 ownerPart = true;
			         } else {
			        	 int ownerVal = Integer.valueOf(entry.getStringValue(TABLECOL_OWNER));
			        	 if (ownerSetting.equals(OWNERFILTER_JAPAN) && ownerVal == Mappings.SIDE_JAPAN) {
			        		 ownerPart = true;
			        	 } else if (ownerSetting.equals(OWNERFILTER_ALLIES) && ownerVal == Mappings.SIDE_ALLIES) {
			        		 ownerPart = true;
			        	 } else {
			        		 ownerPart = false;
			        	 }
			         }
			         return (ownerPart);
			     }
			 };
			 sorter.setRowFilter(baseFilter);
		}
	}

	public void Refresh() {
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}

	public JPanel GetPanel() {
		return thePanel;
	}

}
