/*
 * Shows a modal dialog with the turn-by-turn pool history of one aircraft. It has a header naming
 * the aircraft, a sortable table and a Close button. showDialog builds the dialog and shows it.
 * The table model reads historyList and histACList by the same row number, and the Change column
 * is computed from consecutive rows of historyList. Pressing Close disposes the dialog kept in the
 * static field.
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
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class AirPoolLossHistoryPopup extends JDialog implements ActionListener {

	/**
	 * Holds the dialog showDialog created last; the Close button disposes this one.
	 */
	private static AirPoolLossHistoryPopup dialog;
	
	private JButton closeButton;
	/**
	 * Header order must match the TABLECOL_ constants, which index both this array and the switch
	 * in getValueAt.
	 */
	private String[] colHeaders = {"Turn", "Pool", "Change", "Building", "Repairing ",  "Loss", "Used", "Rsrch"};
	private final int TABLECOL_TURN = 0;
	private final int TABLECOL_POOL = 1;
	private final int TABLECOL_CHGE = 2;
	private final int TABLECOL_BUILD = 3;
	private final int TABLECOL_REPAIR = 4;
	private final int TABLECOL_LOSS = 5;
	private final int TABLECOL_USED = 6;
	private final int TABLECOL_RES = 7;
	private InMemoryDB theInMemDB;
	public static final long serialVersionUID = 0;

	/**
	 * The dialog is modal, so setVisible blocks until it closes, and only then is the empty string
	 * returned. Each call replaces the static dialog field.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB, 
			Vector<AirPoolLoss> historyList, Vector<Aircraft> histACList) {
	    Frame frame = JOptionPane.getFrameForComponent(frameComp);
	    dialog = new AirPoolLossHistoryPopup(frame, locationComp, title, inMemDB, historyList, histACList);
	    dialog.setVisible(true);

	    return "";
	}

	/**
	 * historyList must be non-empty, because firstElement throws on an empty Vector. histACList
	 * needs at least as many entries as historyList, because the Rsrch column reads the same row
	 * number.
	 */
	public AirPoolLossHistoryPopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB, 
			final Vector<AirPoolLoss> historyList, final Vector<Aircraft> histACList) {
		// Create model and column headers.
	    super(frame, title, true);
	    Container contentPane = getContentPane();
	    theInMemDB = inMemDB;

	    JPanel headerPane = new JPanel();
	    headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
	    headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	    JLabel engTitle = new JLabel("Aircraft Name:");
	    headerPane.add(engTitle);
	    headerPane.add(Box.createRigidArea(new Dimension(3,0)));
	    // The aircraft name comes from the theIndex of the first history record.
	    JLabel engName = new JLabel(GetEngineName(historyList.firstElement().theIndex));
	    Font cfont = engName.getFont();
	    Font vfont = cfont.deriveFont(Font.PLAIN);
	    engName.setFont(vfont);
	    headerPane.add(engName);

		TableModel theTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;
	    	@Override
			public String getColumnName(int col) {
				return colHeaders[col];
			}
			@Override
			public int getColumnCount() { return colHeaders.length; }
			@Override
			public int getRowCount() { return historyList.size();}
			@Override
			public Object getValueAt(int row, int col) {
				switch(col){
				case TABLECOL_TURN:    	return historyList.elementAt(row).theTurn;
				case TABLECOL_POOL:     return historyList.elementAt(row).thePool;
				// Change is this row's pool minus the previous row's pool, and it is 0 for the
				// first row. For example, pools 120 then 135 show 15. JTable passes model rows
				// here, so sorting the view does not change these values.
				case TABLECOL_CHGE: 	if (row > 0){
					int now = historyList.elementAt(row).thePool;
					int prev = historyList.elementAt(row-1).thePool;
					 
					return now - prev; 
				} else return 0;
				case TABLECOL_BUILD:    return historyList.elementAt(row).theSumofB;
				case TABLECOL_REPAIR:   return historyList.elementAt(row).theSumofD;
				case TABLECOL_LOSS:     return historyList.elementAt(row).theLoss;
				case TABLECOL_USED:     return historyList.elementAt(row).theUsed;
				case TABLECOL_RES:     return histACList.elementAt(row).theResearch;
				}
				// A column outside the switch shows an empty string.
				return "";
			}
	    	@Override
			public Class<?> getColumnClass(int col) {
	    		Class<?> retValue;
	    		// Every column is listed here, so each is typed Integer, which lets the row sorter
	    		// compare values as numbers.
	    		if( ( col == TABLECOL_TURN) ||
	    			( col == TABLECOL_POOL) ||
	    			( col == TABLECOL_BUILD) ||
	    			( col == TABLECOL_REPAIR) ||
	    			( col == TABLECOL_CHGE) ||
	    			( col == TABLECOL_LOSS) ||
	    			( col == TABLECOL_USED) ||
	    			( col == TABLECOL_RES)){
	    			retValue = Integer.class;	
	    		}else if( col >= 0 && col < getColumnCount()) {
	    			retValue = getValueAt(0, col).getClass();
	    		} else {
	    			retValue = Object.class;
	    		}
	    		return retValue;
	    	}
	    };
		// Create the table
		JTable theTable = new JTable(theTableModel);
		// With auto-resize off, the preferred widths below stay fixed, and the scroll pane scrolls
		// sideways if they exceed the view.
		theTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// This also enables "auto-sort" on columns as needed.
		theTable.setAutoCreateRowSorter(true);
		JScrollPane scrollPane = new JScrollPane(theTable);

		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(40);

		co = theTable.getColumnModel().getColumn(TABLECOL_POOL);
		co.setPreferredWidth(60);

		co = theTable.getColumnModel().getColumn(TABLECOL_BUILD);
		co.setPreferredWidth(60);

		co = theTable.getColumnModel().getColumn(TABLECOL_REPAIR);
		co.setPreferredWidth(60);

		co = theTable.getColumnModel().getColumn(TABLECOL_CHGE);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_LOSS);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_USED);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_RES);
		co.setPreferredWidth(40);
		// build the Close Button
		URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		// Lay out the buttons from left to right.
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		// Sets a fixed content size of 430 by 470 before pack, then centres the dialog on
		// locationComp.
		Dimension size = new Dimension(430, 470);
		contentPane.setPreferredSize(size);
		pack();
		setLocationRelativeTo(locationComp);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Disposes the dialog held in the static field, which is the one the latest showDialog
		// call created.
		if(e.getSource() == closeButton){
			dialog.dispose();
		}
	}


	// Values of 6000 and up carry a down arrow, 3000 and up an up arrow; the offset is removed for display.
	private class ArrowRenderer extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0;
		@Override
		public void setValue(Object value){
			setHorizontalTextPosition(SwingConstants.LEFT);
	    	int val = ((Integer) value).intValue();
	    	// For example, 6012 is shown as 12 with a red down arrow, 3005 as 5 with a green up
	    	// arrow, and 250 as 250 with no icon.
	    	if(val >= 6000) {
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
				setIcon(arrow);
	    		setText(""+(val-6000));
	    	} else if(val >= 3000) {
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
	    		setIcon(arrow);
	    		setText(""+(val-3000));
	    	} else {
	    		setText(""+val);
	    		setIcon(null);
	    	}
		}

	}
	/**
	 * Looks the aircraft up by ID in the in-memory DB and returns its name.
	 */
	public String GetEngineName(int ID) {
   		String RetStr = "";
		Aircraft ac = theInMemDB.GetAircraft(ID);
		RetStr = ac.GetName();
		
		return RetStr;
	}
	// Same encoding as ArrowRenderer, with the arrow colours swapped.
	private class ArrowRenderer2 extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0;
		@Override
		public void setValue(Object value){
			setHorizontalTextPosition(SwingConstants.LEFT);
	    	int val = ((Integer) value).intValue();
	    	// For example, 6007 is shown as 7 with a green down arrow, and 3007 as 7 with a red up
	    	// arrow.
	    	if(val >= 6000) {
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
				setIcon(arrow);
	    		setText(""+(val-6000));
	    	} else if(val >= 3000) {
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
	    		setIcon(arrow);
	    		setText(""+(val-3000));
	    	} else {
	    		setText(""+val);
	    		setIcon(null);
	    	}
		}

	}
	
	
}
