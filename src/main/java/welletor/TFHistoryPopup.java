/*
 * A modal dialog that shows one task force's history, one table row per entry in the given list.
 * showDialog builds the dialog, stores it in a static field and shows it. The table model reads
 * each row straight from the list and looks up bases in the in-memory database. Two radio buttons
 * switch between a detection view and a cargo view by shrinking the other view's columns to zero
 * width. A custom renderer splits each detection value into a number and a trend arrow.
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

public class TFHistoryPopup extends JDialog implements ActionListener
{
	// Pop up to show the history table of a TF
	
	private static TFHistoryPopup	dialog;
	
	private JButton					closeButton;
	private JRadioButton			loadButton;
	private JRadioButton			detectButton;
	
	private InMemoryDB				theInMemDB;
	/**
	 * Current game side, read once at construction; bases owned by this side also show their port
	 * value in the location and destination columns.
	 */
	private int						side;
	private JTable					theTable;
	
	/**
	 * Gives the model's column count and names; its order must match the switch in getValueAt and
	 * the TABLECOL_ indices below.
	 */
	private String[]				colHeaders = {"Turn", "Location", "Destination", "Mission", "Speed", "Endurance", "Detection", "Max Detect",
												  "Res", "Oil", "Supply", "Fuel"};
	/**
	 * Indices into the column model, used to hide or show whole groups of columns; they are valid
	 * only while the columns keep their original order.
	 */
	private final int				TABLECOL_TURN    = 0;
	private final int				TABLECOL_LOC     = 1;
	private final int				TABLECOL_DEST    = 2;
	private final int				TABLECOL_MISSION = 3;
	private final int				TABLECOL_SPEED   = 4;
	private final int				TABLECOL_END     = 5;
	private final int				TABLECOL_DET     = 6;
	private final int				TABLECOL_MAXDET  = 7;
	private final int				TABLECOL_RES     = 8;
	private final int				TABLECOL_OIL     = 9;
	private final int				TABLECOL_SUPPLY  = 10;
	private final int				TABLECOL_FUEL    = 11;
	
	// UID
	public static final long serialVersionUID = 0L;
	
	/**
	 * The dialog is modal, so setVisible blocks until the dialog is disposed; the method then
	 * always returns an empty string.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB, Vector<TaskForce> historyList)
	{
	    Frame frame = JOptionPane.getFrameForComponent(frameComp);
	    dialog = new TFHistoryPopup(frame, locationComp, title, inMemDB, historyList);
	    dialog.setVisible(true);
	    return "";
	}
	
    public TFHistoryPopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB, Vector<TaskForce> historyList)
    {
        super(frame, title, true);

        Container contentPane = getContentPane();

        theInMemDB = inMemDB;
        side = theInMemDB.GetCurrentGameSide();
        
        //Create the header, including TF name and label
        JPanel headerPane = new JPanel();
        headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
        headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // TF name
        JLabel tfTitle = new JLabel("Task Force:");
        headerPane.add(tfTitle);
        headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
        // The header uses the first history entry's label and ID, so historyList must not be
        // empty; firstElement throws on an empty Vector.
        String label = historyList.firstElement().GetLabel();
        if(label.length() == 0)
        	label = "<no name>";
        label = label + " (" + historyList.firstElement().GetID() + ")";
        JLabel tfName = new JLabel(label);
        Font cfont = tfName.getFont();
        Font vfont = cfont.deriveFont(Font.PLAIN);
        tfName.setFont(vfont);
        headerPane.add(tfName);
        
        headerPane.add(Box.createRigidArea(new Dimension(20, 0)));
        JLabel showTitle = new JLabel("Show:");
        headerPane.add(showTitle);
        headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
        // The field loadButton carries the "Detect" text and command, and detectButton carries
        // "Load"; actionPerformed maps them the same way, so the labels and the views match.
        loadButton = new JRadioButton("Detect");
        loadButton.setFont(vfont);
        // Selected at start to match the ShowDetect call made before pack.
        loadButton.setSelected(true);
        loadButton.setActionCommand("Detect");
        loadButton.addActionListener(this);
        headerPane.add(loadButton);
        
        detectButton = new JRadioButton("Load");
        detectButton.setFont(vfont);
        detectButton.setActionCommand("Load");
        detectButton.addActionListener(this);
        headerPane.add(detectButton);
        
        // Group the radio buttons
        ButtonGroup showBG = new ButtonGroup();
        showBG.add(loadButton);
        showBG.add(detectButton);
        
		// Create the table with the TF history
		TableModel theTableModel = new AbstractTableModel()
		{
			// UID
			public static final long serialVersionUID = 0L;
			public String getColumnName(int col)          { return colHeaders[col];            }
			public int getColumnCount()                   { return colHeaders.length;          }
			public int getRowCount()                      { return historyList.size();         }
			public Object getValueAt(int row, int col)
			{
				switch(col)
				{
					case 0:
						return historyList.elementAt(row).GetTurn();
					case 1:
					{
						// Shows the location string. If a base sits at the task force's
						// coordinates, its name is added in parentheses, and the port value is
						// added in brackets only when the base belongs to the current side. For
						// example, a base named "X" at port 3 on our side gives "loc (X) [3]".
						TaskForce tf = historyList.elementAt(row);
						String loc = tf.GetCurrentLocationString();
						Base b = theInMemDB.GetBase(tf.GetXPosition(), tf.GetYPosition());
						if(b != null)
						{
							loc += " (" + b.GetName() + ")";
							if(b.GetOwner() == side)
								loc += " [" + b.GetPort() + "]";
						}
						return loc;
					}
					case 2:
					{
						// Built the same way as the location column, but from the destination
						// coordinates.
						TaskForce tf = historyList.elementAt(row);
						String dest = tf.GetDestinationLocationString();
						Base b = theInMemDB.GetBase(tf.GetXDestination(), tf.GetYDestination());
						if(b != null)
						{
							dest += " (" + b.GetName() + ")";
							if(b.GetOwner() == side)
								dest += " [" + b.GetPort() + "]";
						}
						return dest;
					}
					case 3:
						return historyList.elementAt(row).GetMissionString();
					case 4:
						return historyList.elementAt(row).GetSpeedString();
					case 5:
						return "";
					case 6:
						return historyList.elementAt(row).GetDetect();
					case 7:
						return historyList.elementAt(row).GetMaxDetect();
					case 8:
						return historyList.elementAt(row).GetLoadedResources();
					case 9:
						return historyList.elementAt(row).GetLoadedOil();
					case 10:
						return historyList.elementAt(row).GetLoadedSupply();
					case 11:
						return historyList.elementAt(row).GetLoadedFuel();
					default:
						return "";
				}
			}
			// The class of each column comes from row 0's value, so Integer columns such as Turn
			// or Detection sort numerically in the TableRowSorter rather than as text. This also
			// calls getValueAt on row 0, so the model needs at least one row.
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				if (col >= 0 && col < getColumnCount())
					retValue = getValueAt(0, col).getClass();
				else
					retValue = Object.class;
				return retValue;
			}
		};
		
		// Create the table 
        theTable = new JTable(theTableModel);
        // Auto-resize is off so the preferred widths set below are kept, and the table scrolls
        // sideways if it is wider than the pane.
        theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
        theTable.setRowSorter(sorter);
        JScrollPane scrollPane = new JScrollPane(theTable);
        
        // Set the col sizes
        TableColumn co;
        co = theTable.getColumnModel().getColumn(0);
        co.setPreferredWidth(45);
        co = theTable.getColumnModel().getColumn(1);
        co.setPreferredWidth(160);
        co = theTable.getColumnModel().getColumn(2);
        co.setPreferredWidth(160);
        co = theTable.getColumnModel().getColumn(3);
        co.setPreferredWidth(120);
        // Only the Detection and Max Detect columns use ArrowRenderer, because only their values
        // carry a trend digit.
        co = theTable.getColumnModel().getColumn(6);
        co.setCellRenderer(new ArrowRenderer());
        co = theTable.getColumnModel().getColumn(7);
        co.setCellRenderer(new ArrowRenderer());
        
        //Create the Close button
        URL closeURL = TFHistoryPopup.class.getResource("images/stop.gif");
        ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());
        
        contentPane.add(headerPane, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);
        
        Dimension size = new Dimension(820, 420);
        contentPane.setPreferredSize(size); 
        
        // Applies the detection layout before pack, so the first size calculation already has the
        // load columns at zero width.
        ShowDetect();
        
        pack();
        setLocationRelativeTo(locationComp);
    }
    
    /**
     * The two radio buttons only swap which column group is visible. Nothing is re-queried, so
     * switching back and forth is cheap and the sort order is kept.
     */
    public void actionPerformed(ActionEvent e)
    {
   		// Close disposes the dialog held in the static field, which is the one most recently built by
   		// showDialog.
   		if(e.getSource() == closeButton)
   			dialog.dispose();
    	else if(e.getSource() == loadButton)
    	{
    		ShowDetect();
    	}
    	else if(e.getSource() == detectButton)
    	{
    		ShowLoad();
    	}
    }

    /**
     * Widens Endurance, Detection and Max Detect to 80 and collapses the four cargo columns. The
     * columns stay in the model, so the TABLECOL_ indices stay valid.
     */
    private void ShowDetect()
    {
    	showColumn(theTable.getColumnModel().getColumn(TABLECOL_END), 80);
    	showColumn(theTable.getColumnModel().getColumn(TABLECOL_DET), 80);
    	showColumn(theTable.getColumnModel().getColumn(TABLECOL_MAXDET), 80);
    	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_RES));
    	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_OIL));
    	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_SUPPLY));
    	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_FUEL));
    }

    /**
     * The reverse of ShowDetect: collapses the three detection columns and widens Res, Oil, Supply
     * and Fuel to 60 each.
     */
    private void ShowLoad()
    {
    	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_END));
   	   	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_DET));
   	   	hideColumn(theTable.getColumnModel().getColumn(TABLECOL_MAXDET));
   	   	showColumn(theTable.getColumnModel().getColumn(TABLECOL_RES), 60);
   	   	showColumn(theTable.getColumnModel().getColumn(TABLECOL_OIL), 60);
   	   	showColumn(theTable.getColumnModel().getColumn(TABLECOL_SUPPLY), 60);
   	   	showColumn(theTable.getColumnModel().getColumn(TABLECOL_FUEL), 60);
    }
    
    /**
     * The minimum is lowered to 0 first, then max and preferred are set to 0. The column can no
     * longer be dragged wider and takes up no space.
     */
    private void hideColumn(TableColumn co)
    {
    	co.setMinWidth(0);
    	co.setMaxWidth(0);
    	co.setPreferredWidth(0);
    }
    
    /**
     * The minimum is set to the target width, and the maximum is reset to 200 so a column hidden
     * earlier can grow again.
     */
    private void showColumn(TableColumn co, int w)
    {
    	co.setMinWidth(w);
    	co.setMaxWidth(200);
    	co.setPreferredWidth(w);
    }
    
    // Class for showing the up / down arrows for detection
    private class ArrowRenderer extends DefaultTableCellRenderer
    {
		// UID
		public static final long serialVersionUID = 0L;
		
    	/**
    	 * A String value returns before any text or icon is set, so only Integer values are
    	 * formatted. The cast below assumes every non-String value is an Integer.
    	 */
    	public void setValue(Object value)
    	{
    		if(value.getClass() == String.class)
    			return;
    		
    		setHorizontalTextPosition(SwingConstants.RIGHT);
    		setHorizontalAlignment(SwingConstants.RIGHT);
    		
    		// Last digit holds the trend, the rest is the value
    		int val = (Integer)value;
    		// The last digit encodes the trend: 1 shows a green down arrow, 2 shows a red up
    		// arrow, and any other digit shows no icon. The remaining digits are the shown value.
    		// For example, 121 gives a green arrow and "12", while 153 gives no icon and "15".
    		if(val % 10 == 1)
    		{
	    		ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENDOWNARROW);
	    		setIcon(arrow);
    		}
    		else if(val % 10 == 2)
    		{
	    		ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
	    		setIcon(arrow);
    		}
    		else
    			setIcon(null);
    		setText("" + (int)Math.floor(val / 10)); 
    	}
    }
}
