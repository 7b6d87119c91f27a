/*
 * Shows a modal table of SaveFileInfo entries in which the user ticks which turns to load, then
 * reports whether Load or Cancel ended the dialog. showDialog stores the caller's vector in a
 * static field and builds the dialog, whose constructor reads that field. It then blocks in
 * setVisible until a button handler disposes the dialog. Ticking a box or pressing Toggle All
 * writes the selection straight into the caller's SaveFileInfo objects, so after showDialog
 * returns the caller reads GetSelected on its own vector to learn which turns were chosen.
 */
package welletor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class  SaveFileInfoDialog extends JDialog implements ActionListener   
{
    /**
     * Static so that showDialog and the button handler reach the same dialog; each showDialog call
     * replaces it.
     */
    private static SaveFileInfoDialog dialog;
	private JTable theTable;
    
    private JButton cancelButton, loadButton, toggleButton;
	private TableRowSorter<TableModel> sorter;
	
	private String[] colHeaders = {"Selected","Turn","Date","Filename","Last Modified"};
	
    /**
     * Shared by the table model and Toggle All, and it must be set before the constructor runs,
     * because the constructor dereferences it at once.
     */
    private static Vector<SaveFileInfo> sfiList = null;
    
	public static String CANCEL_ACTION = "Cancel";
	public static String LOAD_ACTION = "Load";
    /**
     * Static result kept across calls: it starts empty and is overwritten only by Load or Cancel,
     * so it holds the last of those buttons pressed.
     */
    private static String retVal = "";
    
	public static final long serialVersionUID = 0;
	
    /**
     * Model column indices; they must match the positions in colHeaders and the cases in
     * getValueAt.
     */
    private final int TABLECOL_SEL = 0;
    private final int TABLECOL_TURN = 1;
    private final int TABLECOL_DATE = 2;
    private final int TABLECOL_FILE = 3;
    private final int TABLECOL_MODTIME = 4;
    
	

    /**
     * Blocks until Load or Cancel disposes the dialog, then returns LOAD_ACTION or CANCEL_ACTION.
     */
    public static String showDialog(Component frameComp, Component locationComp, String title, Vector<SaveFileInfo> inputSfiList)  
    {
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        
        // Must come before the constructor call below, which reads sfiList.size().
        sfiList = inputSfiList;

        dialog = new SaveFileInfoDialog(frame, locationComp, title);
        // The dialog is modal, so this call returns only after actionPerformed disposes it.
        dialog.setVisible(true);

        return(retVal);
    }
    

    public SaveFileInfoDialog(Frame frame, Component locationComp, String title) 
    {
        super(frame, title, true);

        Container contentPane = getContentPane();
                
     	// The row count is captured once here, so the table assumes the vector keeps its size
     	// while the dialog is open.
     	int sfiListSize = sfiList.size();

     	// Controls
     	JPanel headerPane = new JPanel();
     	headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
     	headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
     	JLabel header = new JLabel("Select the turns you want to load:");
     	headerPane.add(header);
     	
		TableModel theTableModel = new AbstractTableModel() 
		{
			public static final long serialVersionUID = 0;
			
		    @Override
			public String getColumnName(int col) 
		    {
		        return colHeaders[col];
		    }

		    @Override
			public int getColumnCount() 
		    {
		        return colHeaders.length;
		    }

		    @Override
			public int getRowCount() 
		    { 
		        return sfiListSize;
		    }

		    @Override
			public Object getValueAt(int row, int col) 
		    {
		    	switch(col)
		    	{
		    		case TABLECOL_SEL:
		    			// The row argument is a model row, which equals a position in sfiList; the
		    			// sorter only reorders the view, so model row 0 is always the first vector
		    			// element.
		    			return sfiList.elementAt(row).GetSelected();
		    		case TABLECOL_TURN:
		    			return sfiList.elementAt(row).GetTurn();
		    		case TABLECOL_DATE:
		    			return sfiList.elementAt(row).GetDate();
		    		case TABLECOL_FILE:
		    			return sfiList.elementAt(row).GetFilename();
		    		case TABLECOL_MODTIME:
		    			return sfiList.elementAt(row).GetTimestamp();
		    		default:
		    			return "";
		    	}
		    }

		    @Override
			public boolean isCellEditable(int row, int col)
		    {
		        if(col == TABLECOL_SEL)
		        	return true;
		        
		        return false;
		    }

		    @Override
			public void setValueAt(Object value, int row, int col)
		    {
		        // Only the Selected column is editable. The Boolean cast relies on getColumnClass
		        // reporting Boolean for this column, which makes JTable use a check-box editor.
		        if(col == TABLECOL_SEL)
		        {
		        	boolean v = ((Boolean)value).booleanValue();
		        	sfiList.elementAt(row).SetSelected(v);
		            fireTableCellUpdated(row, col);
		        }
		    }
		    
		    @Override
			//Overriding getColumnClass allows the Table to decide the Cell Renderer
		    public Class<?> getColumnClass(int col)
		    {
		        Class<?> retValue;
		        
		        if(col == 0) // Selected
		        {
		        	retValue = Boolean.class;
		        }
		        else if(col >= 0 && col < getColumnCount())
		        {
		        	// Other columns take the class of the first row's value, so renderer and
		        	// sorter follow the real type. If GetTurn returns an Integer, turn 9 sorts
		        	// before turn 10 rather than after it as text would. This needs at least one
		        	// row to exist.
		        	retValue = getValueAt(0,col).getClass();
		        }
		        else
		        {
		        	retValue = Object.class;
		        }
		        
		        return(retValue);
		    }
		};
		
        theTable = new JTable(theTableModel);
        // With auto-resize off, the preferred widths set below are kept, and a wide table scrolls
        // horizontally instead of squeezing its columns.
        theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	
    	
		sorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(sorter);
		
		// Create a list of sort keys, and only add to it the fields we want to sort on
		List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
		
		// Sort by turn (ascending)
		sortKeys.add(new RowSorter.SortKey(TABLECOL_TURN, SortOrder.ASCENDING));

		// The initial view is ascending by turn; clicking a header can still change the order,
		// since the sorter stays attached.
		sorter.setSortKeys(sortKeys);
		
		
		JScrollPane scrollPane = new JScrollPane(theTable);
        // The Date column is not sized here and keeps the JTable default width.
        TableColumn column = theTable.getColumnModel().getColumn(TABLECOL_SEL);
        column.setPreferredWidth(60);
        column = theTable.getColumnModel().getColumn(TABLECOL_TURN);
        column.setPreferredWidth(50);
        column = theTable.getColumnModel().getColumn(TABLECOL_FILE);
        column.setPreferredWidth(180);
        column = theTable.getColumnModel().getColumn(TABLECOL_MODTIME);
        column.setPreferredWidth(200);
		
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        buttonPane.add(Box.createHorizontalGlue());

        // The path resolves relative to the welletor package.
        URL toggleURL = SaveFileInfoDialog.class.getResource("images/tick.gif");
        ImageIcon toggleIcon = new ImageIcon(toggleURL);
        toggleButton = new JButton("Toggle All", toggleIcon);
        toggleButton.addActionListener(this);
        buttonPane.add(toggleButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        
        URL acceptURL = SaveFileInfoDialog.class.getResource("images/accept.gif");
        ImageIcon acceptIcon = new ImageIcon(acceptURL);
        loadButton = new JButton("Load", acceptIcon);
        loadButton.addActionListener(this);
        buttonPane.add(loadButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));

        URL closeURL = SaveFileInfoDialog.class.getResource("images/stop.gif");
        ImageIcon closeIcon = new ImageIcon(closeURL);
        cancelButton = new JButton("Cancel", closeIcon);
        cancelButton.addActionListener(this);
        buttonPane.add(cancelButton);
        buttonPane.add(Box.createHorizontalGlue());

        // Add Panes to DialogPane
		contentPane.add(headerPane, "North");
		contentPane.add(scrollPane, "Center");
		contentPane.add(buttonPane, "South");

        // The window's close box does nothing, so Load and Cancel are the only ways to end the
        // modal wait and set retVal.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        Dimension size = new Dimension(600, 508);
        // The preferred size is set on the content pane, so pack() sizes the window around 600 by
        // 508 pixels of content plus its decorations.
        contentPane.setPreferredSize(size);

        pack();

        setLocationRelativeTo(locationComp);
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == cancelButton) 
        {
            retVal = CANCEL_ACTION;
            // Disposing the modal dialog releases the setVisible call in showDialog, which then
            // returns retVal.
            dialog.dispose();
        }

        else if(e.getSource() == loadButton) 
        {
            retVal = LOAD_ACTION;
            dialog.dispose();
        }

        else if(e.getSource() == toggleButton)
        {
        	// Flips each entry separately rather than setting all to one value, so a mixed
        	// selection is inverted: true, false, true becomes false, true, false.
        	Iterator<SaveFileInfo> sfiIt = sfiList.iterator();
        	while(sfiIt.hasNext())
        	{
                SaveFileInfo sfi = sfiIt.next();
                sfi.SetSelected(!sfi.GetSelected());
        	}
        	
        	// The model is not notified of these changes, so this repaint is what makes the table
        	// re-read the values; the sorter is not re-run.
        	theTable.repaint();
        }
    }
}
