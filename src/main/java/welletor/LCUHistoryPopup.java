/*
 * Shows a modal dialog with one table row for each element of a Vector of LCU records, and a
 * header that names the unit from the first element. showDialog builds the dialog and blocks on
 * setVisible until the Close button hides it, then disposes it. The anonymous table model reads
 * every cell directly from the list and the InMemoryDB. Three private renderers turn encoded
 * integers into a number plus an up or down arrow icon. Two radio buttons switch between a
 * Mode/Move view and a Contents view by collapsing one group of columns to zero width and
 * restoring the other, so all nineteen columns stay in the model throughout.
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class LCUHistoryPopup extends JDialog implements ActionListener {	
	/**
	 * Set by showDialog. actionPerformed hides this instance on Close, which ends the blocking
	 * setVisible call in showDialog.
	 */
	private static LCUHistoryPopup dialog;
    
	private JButton closeButton;
	private JRadioButton modeButton;
	private JRadioButton contentButton;

	private JTable theTable;
	/**
	 * The header order must match the TABLECOL_ indices below, because getColumnName indexes this
	 * array and getValueAt switches on the same model column index.
	 */
	private	String colHeaders[] =
	    {"Turn", "Location", 
	     "Exp", "Morale", "Need Supply", "Supply", "Disr", "Fat", "AV", "Infantry", "Eng, Sup", "Guns", "Vehicles",
	     "TOE Curr", "TOE Max", "Op Mode", "Combat", "Destination", "March"};
	private final int TABLECOL_TURN 		= 0;
	private final int TABLECOL_LOC 			= 1;
	private final int TABLECOL_EXP  		= 2;
	private final int TABLECOL_MORALE		= 3;
	private final int TABLECOL_NEEDSUPPLY	= 4;
	private final int TABLECOL_SUPPLY		= 5;
	private final int TABLECOL_DIS			= 6;
	private final int TABLECOL_FAT			= 7;
	private final int TABLECOL_AV			= 8;
	private final int TABLECOL_INF			= 9;
	private final int TABLECOL_OTHER		= 10;
	private final int TABLECOL_GUN			= 11;
	private final int TABLECOL_VEH			= 12;
	private final int TABLECOL_TOECURR		= 13;
	private final int TABLECOL_TOEMAX		= 14;
	private final int TABLECOL_OPMODE		= 15;
	private final int TABLECOL_COMBAT		= 16;
	private final int TABLECOL_DEST			= 17;
	private final int TABLECOL_MARCH		= 18;

	/**
	 * Kept in a field so the inner renderer classes can fetch arrow icons from its image DB.
	 */
	private InMemoryDB theInMemDB;
	/**
	 * TOE baseline taken from the first list element and used as the divisor for the two TOE
	 * percentage columns. A value of -1 marks a fragment and, like 0, makes those columns show a
	 * dash.
	 */
	private int toeCount;
	public static final long serialVersionUID = 0L;
	
	//===================================================================
	// Function: showDialog
	//===================================================================
	public static String showDialog(Component frameComp,
									Component locationComp,
									String title,
									InMemoryDB inMemDB,
			        				Vector<LCU> historyList) {    		 
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        dialog = new LCUHistoryPopup(frame,
        		locationComp,
        		title,
        		inMemDB,
        		historyList);         
        // The dialog is modal, so this call blocks until Close hides it, and dispose then releases
        // the window. The returned string is always empty.
        dialog.setVisible(true);    
        dialog.dispose();
         
        return "";
	}
	
	//===================================================================
	// Function: LCUHistoryPopup (constructor)
	//===================================================================		
	public LCUHistoryPopup(Frame frame,
							Component locationComp,
							String title,
							InMemoryDB inMemDB,
			        		Vector<LCU> historyList) {
		// Passing true makes the dialog modal, which showDialog relies on to wait for Close.
		super(frame, title, true);

        Container contentPane = this.getContentPane();  

        theInMemDB = inMemDB;
        
        // firstElement throws NoSuchElementException on an empty Vector, so the list must hold at
        // least one entry. That first entry also supplies the header name and the TOE baseline
        // used for every row.
        if (historyList.firstElement().IsFragment()) {
        	toeCount = -1;
        } else {
        	toeCount = historyList.firstElement().GetTOESum(theInMemDB);
        }

        /**********************************************************************/
        JPanel headerPane = new JPanel();
        headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
        headerPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(
                10, 10, 10, 10));
		
        JLabel lcuTitle = new JLabel("LCU Name:");
        headerPane.add(lcuTitle);
        headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
        JLabel lcuName = new JLabel(historyList.firstElement().GetFullName());
        // The name label and the radio buttons use a plain variant of the default label font,
        // which sets them apart from the caption labels.
        Font cfont = lcuName.getFont();
        Font vfont = cfont.deriveFont(Font.PLAIN);
        lcuName.setFont(vfont);
        headerPane.add(lcuName);
        headerPane.add(Box.createRigidArea(new Dimension(20, 0)));
        
        JLabel showTitle = new JLabel("Show:");
        headerPane.add(showTitle);
        modeButton = new JRadioButton("Mode/Move");
        modeButton.setFont(vfont);
        // Mode/Move starts selected to match the ShowMode call at the end of the constructor.
        modeButton.setSelected(true);
        modeButton.setActionCommand("Mode");
        modeButton.addActionListener(this);
        headerPane.add(modeButton);
        contentButton = new JRadioButton("Contents");
        contentButton.setFont(vfont);
        contentButton.setActionCommand("Contents");
        contentButton.addActionListener(this);
        headerPane.add(contentButton);
        // The group keeps exactly one of the two views selected.
        ButtonGroup showBG = new ButtonGroup();
        showBG.add(modeButton);
        showBG.add(contentButton);
                
        /**********************************************************************/
		TableModel theTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;

			public String getColumnName(int col) {  
		    	 return colHeaders[col]; 
		     }
			
		     public int getColumnCount() { return colHeaders.length; }
		     // Rows are read from the caller's Vector on each call rather than from a copy.
		     public int getRowCount() { return historyList.size(); }
		     public Object getValueAt(int row, int col) {
		    	 // Any column index outside the switch shows an empty string.
		    	 Object retObject = "";
		    	 switch(col) {
		    	     case TABLECOL_TURN :
		    	    	 retObject = historyList.elementAt(row).GetTurn(); break;
		    	     case TABLECOL_LOC :
		    	    	 retObject = historyList.elementAt(row).GetCurrentLocationString(inMemDB); break;
		    	     case TABLECOL_EXP :
		    	    	 retObject = historyList.elementAt(row).GetExperience(); break;
		    	     case TABLECOL_MORALE :
		    	    	 retObject = historyList.elementAt(row).GetMorale(); break; 
		    	     case TABLECOL_NEEDSUPPLY :
		    	    	 retObject = historyList.elementAt(row).GetNeededSupply(); break;
		    	     case TABLECOL_SUPPLY :
		    	    	 retObject = historyList.elementAt(row).GetSupply(); break;
		    	     case TABLECOL_DIS :
		    	    	 retObject = historyList.elementAt(row).GetDisruption(); break;
		    	     case TABLECOL_FAT :
		    	    	 retObject = historyList.elementAt(row).GetFatigue(); break;
		    	     case TABLECOL_AV :
		    	    	 retObject = historyList.elementAt(row).GetAssault(); break;
		    	     case TABLECOL_INF :
		    	    	 // The four contents columns ask the LCU for a display string for one
		    	    	 // object category, resolved through the InMemoryDB.
		    	    	 retObject = historyList.elementAt(row).GetObjectValueString(LCU.
		    	    			 LCUHISTORY_INF, inMemDB); break;
		    	     case TABLECOL_OTHER :
		    	    	 retObject = historyList.elementAt(row).GetObjectValueString(LCU.
		    	    			 LCUHISTORY_OTH, inMemDB); break;
		    	     case TABLECOL_GUN :
		    	    	 retObject = historyList.elementAt(row).GetObjectValueString(LCU.
		    	    			 LCUHISTORY_GUN, inMemDB); break;
		    	     case TABLECOL_VEH :
		    	    	 retObject = historyList.elementAt(row).GetObjectValueString(LCU.
		    	    			 LCUHISTORY_VEH, inMemDB); break;
		    	     case TABLECOL_TOECURR :
		    	    	 // Gives an integer percentage of the baseline, truncated. For example, 45
		    	    	 // active objects against a toeCount of 60 gives 4500 / 60 = 75. The > 0
		    	    	 // guard avoids dividing by zero and also covers the fragment case.
		    	    	 if (toeCount > 0)
		    	    		 retObject =
		    	    			 (historyList.elementAt(row).GetActiveObjectSum() *  100) / toeCount;
		    	    	 else
		    	    		 retObject = "-";
		    	    	 break;
		    	     case TABLECOL_TOEMAX :
		    	    	 // Uses the same truncated percentage over GetObjectSum. For example, 66 *
		    	    	 // 100 / 60 gives 110.
		    	    	 if (toeCount > 0)
		    	    		 retObject =
		    	    			 (historyList.elementAt(row).GetObjectSum() * 100) / toeCount;
		    	    	 else
		    	    		 retObject = "-";
		    	    	 break;
		    	     case TABLECOL_OPMODE :
		    	    	 retObject = historyList.elementAt(row).GetOperationsModeString(); break;
		    	     case TABLECOL_COMBAT :
		    	    	 retObject = historyList.elementAt(row).GetCombatOrdersString(); break;
		    	     case TABLECOL_DEST :
		    	    	 retObject = historyList.elementAt(row).GetDestinationString(inMemDB); break;
		    	     case TABLECOL_MARCH :
		    	    	 retObject = historyList.elementAt(row).GetMarchLength(); break;
		    	 }
		        return retObject;
		     }
		     
		     // The class of row 0's value decides how TableRowSorter compares each column, so a
		     // column must return the same type on every row. The TOE columns return Integer on
		     // every row or, when toeCount is not positive, the String dash on every row. Row 0
		     // exists because the constructor requires a non-empty list.
		     public Class<?> getColumnClass(int col) {
		    	 Class<?> retValue;
		    	 if(col >= 0 && col < getColumnCount())
		    		 retValue = getValueAt(0, col).getClass();
		    	 else
		    		 retValue = Object.class;
		    	 return retValue;
		     }
		};		
	
        /**********************************************************************/
		theTable = new JTable(theTableModel);
		// With auto-resize off, the preferred widths below are kept, and the scroll pane scrolls
		// horizontally instead of squeezing the columns.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  
		
		//Create sorter 
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
        // Clicking a header sorts the rows. JTable maps view rows back to model rows before
        // calling getValueAt, so the model needs no sort awareness.
        theTable.setRowSorter(sorter);
		
		JScrollPane scrollPane = new JScrollPane(theTable);
		
		TableColumn co;
		// These are the initial widths by model column. ShowMode overwrites the widths of columns
		// 9 to 18 before the dialog is first shown.
		co = theTable.getColumnModel().getColumn(0);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(1);
		co.setPreferredWidth(150);
		co = theTable.getColumnModel().getColumn(2);
		// Experience, morale, need supply and assault use ArrowRenderer, so these columns must
		// yield values in its encoding.
		co.setCellRenderer(new ArrowRenderer()); 
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(3);
		co.setCellRenderer(new ArrowRenderer()); 
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(4);
		co.setCellRenderer(new ArrowRenderer()); 
		co.setPreferredWidth(90);
		co = theTable.getColumnModel().getColumn(5);
		co.setCellRenderer(new SupplyArrowRenderer());
		co.setPreferredWidth(70);
		co = theTable.getColumnModel().getColumn(6);
		// Disruption and fatigue use the reversed colours of ArrowRenderer2.
		co.setCellRenderer(new ArrowRenderer2()); 
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(7);
		co.setCellRenderer(new ArrowRenderer2());
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(8);
		co.setCellRenderer(new ArrowRenderer());
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(9);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(10);
		co.setPreferredWidth(60);		
		co = theTable.getColumnModel().getColumn(11);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(12);
		co.setPreferredWidth(60);			
		co = theTable.getColumnModel().getColumn(13);
		co.setPreferredWidth(60);		
		co = theTable.getColumnModel().getColumn(14);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(15);
		co.setPreferredWidth(60);		
		co = theTable.getColumnModel().getColumn(16);
		co.setPreferredWidth(60);		
		co = theTable.getColumnModel().getColumn(17);
		co.setPreferredWidth(150);
		co = theTable.getColumnModel().getColumn(18);
		co.setPreferredWidth(50);
		
        /**********************************************************************/
        URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(
                10, 10, 10, 10));
        // Glue on both sides of the button centres it in the row.
        buttonPane.add(Box.createHorizontalGlue());

        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());
 
        /**********************************************************************/
		contentPane.add(headerPane, BorderLayout.NORTH);    
		contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH); 

        // pack sizes the dialog around this fixed preferred content size.
        Dimension size = new Dimension(984, 400);
        contentPane.setPreferredSize(size);

        // Applied before pack so the first view matches the selected Mode/Move button.
        ShowMode();
        
        pack();
        setLocationRelativeTo(locationComp);
		
	}  // end constructor

	//===================================================================
	// Function: actionPerformed
	//===================================================================
	public void actionPerformed(ActionEvent e) { 			
		// Sources are compared by identity with the stored components. The action command strings
		// set in the constructor are not read here.
		if (e.getSource() == closeButton) {
			// Hiding the modal dialog returns control to showDialog, which then disposes it.
			dialog.setVisible(false);		
		} else if (e.getSource() == modeButton) { 
			ShowMode(); 					
		} else if (e.getSource() == contentButton) {
			ShowContents(); 
		}
	}
 

	//===================================================================
	// Function: ShowMode
	//===================================================================
	private void ShowMode() {
		// Columns 9 to 14 are the contents columns, Infantry through TOE Max. Columns 15 to 18 are
		// the mode and movement columns.
		hideColumn(theTable.getColumnModel().getColumn(9));
		hideColumn(theTable.getColumnModel().getColumn(10));
		hideColumn(theTable.getColumnModel().getColumn(11));
		hideColumn(theTable.getColumnModel().getColumn(12));
		hideColumn(theTable.getColumnModel().getColumn(13));
		hideColumn(theTable.getColumnModel().getColumn(14));
		showColumn(theTable.getColumnModel().getColumn(15), 60);
		showColumn(theTable.getColumnModel().getColumn(16), 60);
		showColumn(theTable.getColumnModel().getColumn(17), 150);
		showColumn(theTable.getColumnModel().getColumn(18), 50);
	}	
	
	//===================================================================
	// Function: ShowContents
	//===================================================================
	private void ShowContents() {
		// This is the mirror of ShowMode: the mode columns collapse and the six contents columns
		// get back their 60-pixel width.
		hideColumn(theTable.getColumnModel().getColumn(15));
		hideColumn(theTable.getColumnModel().getColumn(16));
		hideColumn(theTable.getColumnModel().getColumn(17));
		hideColumn(theTable.getColumnModel().getColumn(18));		
		showColumn(theTable.getColumnModel().getColumn(9), 60);
		showColumn(theTable.getColumnModel().getColumn(10), 60);
		showColumn(theTable.getColumnModel().getColumn(11), 60);
		showColumn(theTable.getColumnModel().getColumn(12), 60);
		showColumn(theTable.getColumnModel().getColumn(13), 60);
		showColumn(theTable.getColumnModel().getColumn(14), 60);
	}
	
	//===================================================================
	// Function: hideColumn
	//===================================================================
	private void hideColumn(TableColumn co) {
		// The minimum is lowered first because TableColumn keeps the maximum no smaller than the
		// minimum. With the order swapped, the maximum would stay at the old minimum and the
		// column would not collapse.
		co.setMinWidth(0);
		co.setMaxWidth(0);
		co.setPreferredWidth(0);		
	}
	
	//===================================================================
	// Function: showColumn
	//===================================================================
	private void showColumn(TableColumn co, int w) {
		// w sets the starting width, and the 200 cap limits how wide the user can drag the
		// restored column.
		co.setMinWidth(w);
		co.setMaxWidth(200);
		co.setPreferredWidth(w);		
	}
	
	//===================================================================
	// Class: ArrowRenderer
	// value: 3000 + n for an increase (green up arrow)
	// value: 6000 + n for a decrease (red down arrow)
	//===================================================================
	private class ArrowRenderer extends DefaultTableCellRenderer  {
		public static final long serialVersionUID = 0L;

		public void setValue(Object value) {
			//handle the icon for the value in this cell
			this.setHorizontalTextPosition(SwingConstants.LEFT);			
			ImageIcon arrow;
			// The cast unboxes an Integer, so any other cell value type throws ClassCastException.
			int val = (int)value;
			// The 6000 test must come first, because every value at or above 6000 also passes the
			// 3000 test. For example, 6005 shows a red down arrow and 5, 3012 shows a green up
			// arrow and 12, and 45 shows plain 45.
			if (val >= 6000) {
			    arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
				setIcon(arrow);
				setText("" + (val-6000));
			} else if (val >= 3000) {
			    arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
				setIcon(arrow);
				setText("" + (val-3000));
			} else {
				setText("" + val);
				// The icon must be cleared because one renderer component paints every cell in its
				// column, so an arrow left over from the previous cell would otherwise stay.
				setIcon(null);
			}
	    }

		public ArrowRenderer() {}
    }
	
	//===================================================================
	// Class: SupplyArrowRenderer
	// Supply can reach 3000 and more, so its value is the supply times ten
	// with the marker in the last digit: 1 for a decrease (red down arrow),
	// 2 for an increase (green up arrow)
	//===================================================================
	private class SupplyArrowRenderer extends DefaultTableCellRenderer  {
		public static final long serialVersionUID = 0L;

		public void setValue(Object value) {
			this.setHorizontalTextPosition(SwingConstants.LEFT);
			// The cast unboxes an Integer, so the supply column must yield Integer values.
			int val = (int)value;
			// For example, 12341 shows a red down arrow and 1234, 12342 shows a green up arrow and
			// 1234, and 12340 shows 1234 with no icon.
			if (val % 10 == 1) {
				setIcon(theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW));
			} else if (val % 10 == 2) {
				setIcon(theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW));
			} else {
				// The icon is cleared for the same reason as in ArrowRenderer, because the
				// renderer component is shared by all cells in the column.
				setIcon(null);
			}
			// Integer division drops the marker digit, leaving the supply amount as the displayed
			// text.
			setText("" + (val / 10));
		}
	}

	//===================================================================
	// Class: ArrowRenderer2
	// Same encoding as ArrowRenderer with reversed colours:
	// 3000 + n shows a red up arrow, 6000 + n a green down arrow
	//===================================================================
	private class ArrowRenderer2 extends DefaultTableCellRenderer {
		public static final long serialVersionUID = 0L;

		public void setValue(Object value) {
			//handle the icon for the value in this cell
			this.setHorizontalTextPosition(SwingConstants.LEFT);			
			ImageIcon arrow;
			int val = (int)value;
			// Checked in the same order as ArrowRenderer. For example, 6007 shows a green down
			// arrow and 7, and 3004 shows a red up arrow and 4.
			if (val >= 6000) {
			    arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
				setIcon(arrow);
				setText("" + (val-6000));				
			} else if (val >= 3000) {
			    arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
				setIcon(arrow);
				setText("" + (val-3000));
			} else {
				setText("" + val);
				// The icon is cleared so an arrow from an earlier cell is not repainted here.
				setIcon(null);
			}			
	    }

		public ArrowRenderer2() {}
	}
	
}
