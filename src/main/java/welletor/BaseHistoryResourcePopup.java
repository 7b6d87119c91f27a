/*
 * Shows a modal dialog that lists a base's supply, fuel, resource and oil figures, one row per
 * history entry, with header-click sorting. Five numeric columns use ArrowRenderer. It splits each
 * long into a displayed value and a trailing trend digit, and shows that digit as an arrow icon
 * fetched from InMemoryDB's image store. showDialog builds and shows the dialog and keeps it in
 * the static field that Close disposes.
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
import javax.swing.table.TableRowSorter;

public class BaseHistoryResourcePopup extends JDialog implements ActionListener {
	/**
	 * Set by showDialog; actionPerformed disposes whatever instance this refers to.
	 */
	private static BaseHistoryResourcePopup dialog;

	private JButton closeButton;
	
	private String[] 		colHeaders = 
		{"Turn", "Supply Have", "Supply Need", "Fuel", "Resources", "Oil"};
	/**
	 * These index colHeaders and the switch in the model; the width setup below uses the literal
	 * indexes 0 to 5 in the same order.
	 */
	private final int		TABLECOL_TURN = 0;
	private final int		TABLECOL_SUPPLY = 1;
	private final int		TABLECOL_SUPPLYNEED = 2;
	private final int		TABLECOL_FUEL = 3;
	private final int		TABLECOL_RESOURCE = 4;
	private final int		TABLECOL_OIL = 5;
	
	/**
	 * Used only by ArrowRenderer to fetch arrow icons.
	 */
	private InMemoryDB		theInMemDB;
	
	public static final long serialVersionUID = 0; // Required for serializable classes
	
	
	public static String showDialog(Component frameComp, Component locationComp, 
									String title, InMemoryDB inMemDB, Vector<Base> historyList) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new BaseHistoryResourcePopup(frame, locationComp, title, inMemDB, historyList);
		// Modal, so this blocks until Close disposes the dialog; the return value is always an
		// empty string.
		dialog.setVisible(true);
		return("");  // do this for now.  May not need to return anything
	}

	public BaseHistoryResourcePopup(Frame frame, Component locationComp, String title, 
									InMemoryDB inMemDB, Vector<Base> historyList) {
		super(frame, title, true);
		Container contentPane = getContentPane();
		
		theInMemDB = inMemDB;
		
		JPanel headerPane = new JPanel();
	    headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
	    headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    JLabel baseTitle = new JLabel("Base Name:");
	    headerPane.add(baseTitle);
	    headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
	    // Header reads like "Name (12)" from the first entry. An empty historyList makes
	    // firstElement throw NoSuchElementException.
	    JLabel baseName = new JLabel(historyList.firstElement().GetName() + " (" 
	    		+ historyList.firstElement().GetID() + ")");
	    Font cfont = baseName.getFont();
	    Font vfont = cfont.deriveFont(Font.PLAIN);
	    baseName.setFont(vfont);
	    headerPane.add(baseName);
	    
	    TableModel theTableModel = new AbstractTableModel() { 
	    	public static final long serialVersionUID = 0; // Required for serializable classes
	    	
	    	public String getColumnName(int col) {return colHeaders[col];}
	    	public int getColumnCount() { return colHeaders.length; }
	    	// One row per history entry in list order; the sorter may show them in another order.
	    	public int getRowCount() { return historyList.size(); }
	    	public Object getValueAt(int row, int col) {
	    		switch (col) {
	    		case TABLECOL_TURN:
	    			return historyList.elementAt(row).GetTurn();
	    		case TABLECOL_SUPPLY:
	    			return historyList.elementAt(row).GetSupply();
	    		case TABLECOL_SUPPLYNEED:
	    			return historyList.elementAt(row).GetSupplyNeeded();
	    		case TABLECOL_FUEL:
	    			return historyList.elementAt(row).GetFuel();
	    		case TABLECOL_RESOURCE:
	    			return historyList.elementAt(row).GetResources();
	    		case TABLECOL_OIL:
	    			return historyList.elementAt(row).GetOil();
	    		}
	    		// Reached only for a column outside the six cases.
	    		return "";
	    	}
	    	public Class<?> getColumnClass(int col) {
	    		Class<?> retValue;
	    		// Turn is fixed to Integer. Other columns take row 0's value class, so at least
	    		// one entry is needed, and the sorter compares by that class.
	    		if (col == TABLECOL_TURN) {
	    			retValue = Integer.class;
	    		} else if ((col >= 0) && (col < getColumnCount())) {
		    		retValue = getValueAt(0, col).getClass();
	    		} else {
	    			retValue = Object.class;
	    		}
	    		return retValue;
	    	}
	    };
	    JTable theTable = new JTable(theTableModel);
	    theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
	    theTable.setRowSorter(sorter);
	    JScrollPane scrollPane = new JScrollPane(theTable);

	    TableColumn co = theTable.getColumnModel().getColumn(0);
	    co.setPreferredWidth(45);
	    co = theTable.getColumnModel().getColumn(1);
	    co.setPreferredWidth(85);
	    // Columns 1 to 5 use ArrowRenderer, which casts non-String values to Long, so these
	    // getters must return long values.
	    co.setCellRenderer(new ArrowRenderer());
	    co = theTable.getColumnModel().getColumn(2);
	    co.setPreferredWidth(90);
	    co.setCellRenderer(new ArrowRenderer());
	    co = theTable.getColumnModel().getColumn(3);
	    co.setPreferredWidth(60);
	    co.setCellRenderer(new ArrowRenderer());
	    co = theTable.getColumnModel().getColumn(4);
	    co.setPreferredWidth(80);
	    co.setCellRenderer(new ArrowRenderer());
	    co = theTable.getColumnModel().getColumn(5);
	    co.setPreferredWidth(60);
	    co.setCellRenderer(new ArrowRenderer());
	    
	    // Define the close button
		URL closeURL = BaseHistoryBasicPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
	    buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH); 
        // A fixed preferred size on the content pane makes pack produce a 550x508 content area
        // regardless of row count.
        Dimension size = new Dimension(550, 508);
        contentPane.setPreferredSize(size);
        
        pack();
		setLocationRelativeTo(locationComp);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			dialog.dispose();
		}
	}
	
	
	// Values carry a trend flag in the last digit: 1 = down, 2 = up
	private class ArrowRenderer extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0; // Required for serializable classes
		
		public void setValue(Object value) {
			ImageIcon arrow;
			
			// String values, such as the model's "" fallback, return before the Long cast below.
			if (value.getClass() == String.class) return;
			
    		setHorizontalTextPosition(SwingConstants.RIGHT);
    		setHorizontalAlignment(SwingConstants.RIGHT);
    		long val = (Long) value;
    		// Example: 1532 ends in 2, so it gets the green up arrow; 1531 gets the red down
    		// arrow; 1530 gets no icon.
    		if ((val % 10) == 1) {
				arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
    			setIcon(arrow);
    		} else if ((val % 10) == 2) {
				arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
    			setIcon(arrow);
    		} else {
    			setIcon(null);
    		}
    		// val / 10 is long division, so 1532 displays as "153"; the trend digit is dropped
    		// from the text.
    		setText(Long.toString((long)Math.floor(val / 10)));	   
    	}

	}	
}
