/*
 * Shows a modal dialog that traces one base object's production history across the turns in
 * historyList. The upper table lists the objects of the last history entry. Selecting one stores
 * its model row in theSelectedObject. The lower model then reads that same position from every
 * entry's object list, giving one row per entry. Device and aircraft names come from InMemoryDB,
 * split on ID 2000. showDialog builds, sizes and shows the dialog and keeps it in the static field
 * that Close disposes.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class BaseHistoryObjectPopup extends JDialog implements ActionListener {
	/**
	 * Set by showDialog. actionPerformed disposes whatever dialog this refers to, so Close acts on
	 * the instance stored here.
	 */
	private static BaseHistoryObjectPopup dialog;

	private JButton closeButton;
	
	/**
	 * Header order must match the UPPERTABLECOL_ and LOWERTABLECOL_ constants below, which index
	 * both these arrays and the switch cases in the two models.
	 */
	private String[] 		colUpperHeaders = {"Index",	"Object Type",	"Current Production"};
	private String[] 		colLowerHeaders = {"Turn", "Producing", "Number", "Damaged", "Status"};
	private final int		UPPERTABLECOL_INDEX = 0;
	private final int		UPPERTABLECOL_TYPE = 1;
	private final int		UPPERTABLECOL_PROD = 2;
	private final int		LOWERTABLECOL_TURN = 0;
	private final int		LOWERTABLECOL_PROD = 1;
	private final int		LOWERTABLECOL_NUM = 2;
	private final int		LOWERTABLECOL_DAM = 3;
	private final int		LOWERTABLECOL_STATUS = 4;
	
	private InMemoryDB		theInMemDB;
	/**
	 * Object list of the last history entry. It fixes the upper table's rows, and its positions
	 * are the indexes the lower table looks up in every other entry's list.
	 */
	private Vector<BaseObject> lastTurnObjects;
	
	/**
	 * -1 means no selection. Otherwise it is a model row of the upper table, and each history
	 * entry's object list must have an element at that position.
	 */
	private int				theSelectedObject;
	
	private JTable			theUpperTable;
	private JTable			theLowerTable;
	
	public static final long serialVersionUID = 0; // Required for serializable classes
	
	
	/**
	 * Always returns an empty string. The frame is resolved from frameComp so the dialog has an
	 * owner even when frameComp is a nested component.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB,
									Vector<Base> historyList) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new BaseHistoryObjectPopup(frame, locationComp, title, inMemDB, historyList);
		// Runs after the constructor's pack, so this fixed 500x600 size replaces the packed size.
		dialog.setSize(500, 600);
		// The dialog is modal, so this call returns only once Close disposes it.
		dialog.setVisible(true);
		return("");  // do this for now.  May not need to return anything
	}

	public BaseHistoryObjectPopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB,
			 					  Vector<Base> historyList) {
		super(frame, title, true);
		Container contentPane = getContentPane();
		
		// Starting at -1 makes the lower table show its single blank placeholder row until the
		// user picks an object.
		theSelectedObject = -1;
		theInMemDB = inMemDB;
		// historyList must not be empty: Vector.lastElement, and firstElement below, throw
		// NoSuchElementException on an empty vector.
		lastTurnObjects = historyList.lastElement().GetBaseObjects();
		
		JPanel headerPane = new JPanel();
	    headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
	    headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    JLabel baseTitle = new JLabel("Base Name:");
	    headerPane.add(baseTitle);
	    headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
	    JLabel baseName = new JLabel(historyList.firstElement().GetName());
	    // Derives a plain-style copy of the label's font so the name is set apart from the "Base
	    // Name:" label.
	    Font cfont = baseName.getFont();
	    Font vfont = cfont.deriveFont(Font.PLAIN);
	    baseName.setFont(vfont);
	    headerPane.add(baseName);
	    
	    // Upper table (current base object list)
	    TableModel theUpperTableModel = new AbstractTableModel() { 
	    	public static final long serialVersionUID = 0; // Required for serializable classes
	    	
	    	public String getColumnName(int col) {return colUpperHeaders[col];}
	    	public int getColumnCount() { return colUpperHeaders.length; }
	    	public int getRowCount() { return lastTurnObjects.size(); }
	    	public Object getValueAt(int row, int col) {
	    		switch (col) {
	    		case UPPERTABLECOL_INDEX:
	    			return lastTurnObjects.elementAt(row).GetIndex();
	    		case UPPERTABLECOL_TYPE:
	    			// IDs below 2000 are devices, the rest are aircraft offset by 2000
	    			int boID = lastTurnObjects.elementAt(row).GetID();
	    			if (boID < 2000) {
		    			Device dev = theInMemDB.GetDevice(boID);
		    			return dev.GetName();
	    			} else {
	    				return "Aircraft Factory";
	    			}
	    		// For a device the production column repeats the device name. For an aircraft
	    		// factory, ID 2015 for example looks up aircraft 15.
	    		case UPPERTABLECOL_PROD:
	    			boID = lastTurnObjects.elementAt(row).GetID();
	    			if (boID < 2000) {
		    			Device dev = theInMemDB.GetDevice(boID);
		    			return dev.GetName();
	    			} else {
	    				Aircraft ac = theInMemDB.GetAircraft(boID - 2000);
	    				return ac.GetName();
	    			}
	    		}
	    		// Reached only for a column outside the three cases above.
	    		return "";
	    	}
	    	// Reads the class of row 0's value, so the upper table needs at least one object;
	    	// elementAt(0) throws on an empty list.
	    	public Class<?> getColumnClass(int col) {
	    		Class<?> retValue;
	    		if ((col >= 0) && (col < getColumnCount())) {
		    		retValue = getValueAt(0, col).getClass();
	    		} else {
	    			retValue = Object.class;
	    		}
	    		return retValue;
	    	}
	    };
	    
	    theUpperTable = new JTable(theUpperTableModel);
	    // With auto-resize off, the preferred widths set below are kept and a wide table scrolls
	    // horizontally.
	    theUpperTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    // Single selection means getMinSelectionIndex in the listener is the one selected row.
	    theUpperTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    ListSelectionModel rowSM = theUpperTable.getSelectionModel();
	    rowSM.addListSelectionListener(new ListSelectionListener() {
	    	public void valueChanged(ListSelectionEvent e) {
	    		//Ignore extra messages.
	    		if (e.getValueIsAdjusting()) return;
	    		
	    		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
	    		// Clearing the selection returns the lower model to its one-row placeholder state.
	    		if (lsm.isSelectionEmpty()) {
	    			theSelectedObject = -1;
	    			((AbstractTableModel) theLowerTable.getModel()).fireTableDataChanged();
	    			theLowerTable.revalidate();
	    		} else {
	    			int selectedRow = lsm.getMinSelectionIndex();
	    			// Converted to a model index because the lower model uses it to index each
	    			// entry's object list, not the view order.
	    			theSelectedObject = theUpperTable.convertRowIndexToModel(selectedRow);
		    		// The lower model is told its data changed so the sorter rebuilds its row
		    		// mapping, then the table is hidden, revalidated and shown again to redraw it.
		    		((AbstractTableModel) theLowerTable.getModel()).fireTableDataChanged();
		    		theLowerTable.setVisible(false);
	    			theLowerTable.revalidate();
		    		theLowerTable.setVisible(true);
	    		}
	    	}
	    });
	    JScrollPane upperScrollPane = new JScrollPane(theUpperTable);
	    
	    // Preferred widths in pixels for index, type and production.
	    TableColumn co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_INDEX);
	    co.setPreferredWidth(40);
	    co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_TYPE);
	    co.setPreferredWidth(140);
	    co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_PROD);
	    co.setPreferredWidth(140);
	    upperScrollPane.setMinimumSize(new Dimension(100, 150));

	    // Lower Table (history list of turns)
	    TableModel theLowerTableModel = new AbstractTableModel() { 
	    	public static final long serialVersionUID = 0; // Required for serializable classes
	    	
	    	public String getColumnName(int col) {return colLowerHeaders[col];}
	    	public int getColumnCount() { return colLowerHeaders.length; }
	    	public int getRowCount() { 
	    		// One placeholder row while nothing is selected, otherwise one row per history
	    		// entry.
	    		if (theSelectedObject == -1) return 1; else return historyList.size(); 
	    	}
	    	public Object getValueAt(int row, int col) {
	    		// The placeholder row shows an empty string in every column.
	    		if (theSelectedObject == -1) return "";
	    		switch (col) {
	    			case LOWERTABLECOL_TURN:
	    				return historyList.elementAt(row).GetTurn();
	    			case LOWERTABLECOL_PROD:
	    				Vector<BaseObject> boList = historyList.elementAt(row).GetBaseObjects();
	    				// Example: with theSelectedObject 2 and row 0, this reads the third object
	    				// of the first entry. Its ID then picks the device or aircraft lookup as
	    				// in the upper table.
	    				int boID = boList.elementAt(theSelectedObject).GetID();
		    			if (boID < 2000) {
			    			Device dev = theInMemDB.GetDevice(boID);
			    			return dev.GetName();
		    			} else {
		    				Aircraft ac = theInMemDB.GetAircraft(boID - 2000);
		    				return ac.GetName();
		    			}
	    			case LOWERTABLECOL_NUM:
	    				boList = historyList.elementAt(row).GetBaseObjects();
	    				return boList.elementAt(theSelectedObject).GetNumber();
	    			case LOWERTABLECOL_DAM:
	    				boList = historyList.elementAt(row).GetBaseObjects();
	    				return boList.elementAt(theSelectedObject).GetDamaged();
	    			case LOWERTABLECOL_STATUS:
	    				boList = historyList.elementAt(row).GetBaseObjects();
	    				// Flags are checked in order fail, repairing, building; the first one
	    				// equal to 1 chooses the text, and none set gives an empty cell.
	    				if (boList.elementAt(theSelectedObject).GetFail()==1) {
	    					return "Failed to prod.";
	    				} else if (boList.elementAt(theSelectedObject).GetRepairing()==1) {
		    				return "Not repairing";
	    				} else if (boList.elementAt(theSelectedObject).GetBuilding()==1) {
		    				return "Not Building";
	    				} else {
		    				return "";
	    				}
	    		}
	    		return "";
	    	}
	    	public Class<?> getColumnClass(int col) {
	    		Class<?> retValue;
	    		if ((col >= 0) && (col < getColumnCount())) {
		    		// The class follows the selection. With no selection row 0 yields "" and every
		    		// column reports String. After a selection, each column reports the type its
		    		// getter returns, which the sorter uses for comparison.
		    		retValue = getValueAt(0, col).getClass();
	    		} else {
	    			retValue = Object.class;
	    		}
	    		return retValue;
	    	}
	    };
	    
	    theLowerTable = new JTable(theLowerTableModel);
	    theLowerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    // The sorter lets the lower table be reordered by header clicks. fireTableDataChanged in
	    // the selection listener makes it rebuild its row mapping.
	    TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theLowerTableModel);
	    theLowerTable.setRowSorter(sorter);
	    JScrollPane lowerScrollPane = new JScrollPane(theLowerTable);
	    lowerScrollPane.setMinimumSize(new Dimension(100, 150));
	    // Caps the lower pane so the split pane does not hand it all extra height.
	    lowerScrollPane.setMaximumSize(new Dimension(400, 300));
	    
	    co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_TURN);
	    co.setPreferredWidth(45);
	    co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_PROD);
	    co.setPreferredWidth(140);
	    co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_NUM);
	    co.setPreferredWidth(65);
	    co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_DAM);
	    co.setPreferredWidth(75);
	    co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_STATUS);
	    co.setPreferredWidth(100);
	    
	    // A split pane layout for the two tables
	    JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upperScrollPane, lowerScrollPane);
	    
	    // Define the close button
		URL closeURL = BaseHistoryBasicPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
	    buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    // Glue on both sides centres the button in the row.
	    buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(theSplitPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);    
        
        // pack sizes to the components' preferred sizes and then centres on locationComp;
        // showDialog later overrides this size.
        pack();
		setLocationRelativeTo(locationComp);
	}
	
	
	/**
	 * Only the Close button is registered with this listener; disposing ends the modal setVisible
	 * call in showDialog.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			dialog.dispose();
		}
	}
}
