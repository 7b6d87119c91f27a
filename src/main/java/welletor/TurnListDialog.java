package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Turn List Dialog
 */
public class TurnListDialog extends JDialog implements ActionListener
{
    /** The Turn List Dialog */
    private static TurnListDialog dialog;
    
    /** The In-Memory DB */
    private InMemoryDB theInMemDB;

    /** The list of turn information */
    private Vector<TurnInfo> turnList;

    /** The Swing table */
    private JTable tab;
    
    /** The close button of the dialog */
    private JButton closeButton;
    
    // Table heading
    private String[] colHeaders = { "Turn #", "Game Date", "Save Date", "Comment" };

    // Columns
    private final int TABLECOL_TURN = 0;
    /**
     * These indexes must match the order of colHeaders. Being final int fields set to constants,
     * they can be used as case labels in getValueAt.
     */
    private final int TABLECOL_GAMEDATE = 1;
    private final int TABLECOL_SAVEDATE = 2;
    private final int TABLECOL_COMMENT = 3;
    
    public static final long serialVersionUID = 0L;

    /**
     * Set up and show the dialog.
     * The first argument determines which frame the
     * dialog depends on; it should be a component in the dialog's
     * controlling frame. The second argument should be null if you want the
     * dialog to come up in the center of the screen;
     * otherwise, it should be the component on top of which the dialog should
     * appear. The third argument is the heading for the dialog.
     * The fourth argument is the In-Memory DB
     */
    public static void showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB)
    {
        // Make sure we have a frame
        Frame frame = JOptionPane.getFrameForComponent(frameComp);

        // Show the dialog to display Turn information
        dialog = new TurnListDialog(frame, locationComp, title, inMemDB);
        // The dialog is modal, so this call blocks until the dialog is hidden.
        dialog.setVisible(true);
    }	
    
    /**
     * Show the Turn List Dialog 
	 */
	public TurnListDialog(Frame frame, Component locationComp, String title, InMemoryDB inMemDB)
    {
        super (frame,
               title,
               true);		//modal
        
        // Pull Turn Information from In-Memory DB
        theInMemDB = inMemDB;
        // The list is read once, so the table does not reflect turns loaded while the dialog is
        // open.
        turnList = theInMemDB.GetTurnList();

        // The table model to get data for the jtable
		TableModel theTableModel = new AbstractTableModel()
        {
            public static final long serialVersionUID = 0L;
            
            public String getColumnName(int col) { return colHeaders[col]; }
            public int getColumnCount()          { return colHeaders.length; }
            public int getRowCount()             { return turnList.size(); }
            
            public Object getValueAt(int row, int col)
            {
                switch (col)
                {
                case TABLECOL_TURN:     return turnList.elementAt(row).GetTurn();
                case TABLECOL_GAMEDATE: return turnList.elementAt(row).GetGameDate();
                case TABLECOL_SAVEDATE: return turnList.elementAt(row).GetSaveDate();
                case TABLECOL_COMMENT:  return turnList.elementAt(row).GetComment();
                default:                return "unknown";
                }
            }

            // Determine the data type for each column based on the value in the first row of that column
            public Class<?> getColumnClass(int col)
            {
                Class<?> retValue;
                
                //check if we have any data
                if (col >= 0 && col < getColumnCount() && getRowCount() > 0)
                {
                    // GetTurn is autoboxed to Integer, so the Turn column reports Integer and the
                    // others report String. This comes from the first row only.
                    retValue = getValueAt(0, col).getClass();
                }
                else
                {
                    retValue = Object.class;
                }
                
                return retValue;
            }
        };

        // Create the JTable
        tab = new JTable(theTableModel);
        // Without this, a structure change in the model would rebuild the columns and discard the
        // widths and renderers set below.
        tab.setAutoCreateColumnsFromModel(false);
        // Resizing is off so the preferred widths hold. Their sum of 590 pixels fits the 614 pixel
        // pane, and the scroll pane scrolls horizontally when columns are widened.
        tab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumn column;
        
        // Set column to 50 pixels wide
        column = tab.getColumnModel().getColumn(TABLECOL_TURN);
        column.setPreferredWidth(50);
        column.setCellRenderer(new CenterRenderer());
        
        // Set column to 80 pixels wide
        column = tab.getColumnModel().getColumn(TABLECOL_GAMEDATE);
        column.setPreferredWidth(80);
        column.setCellRenderer(new CenterRenderer());

        // Set column to 220 pixels wide
        column = tab.getColumnModel().getColumn(TABLECOL_SAVEDATE);
        column.setPreferredWidth(220);
        
        // Set column to 240 pixels wide
        column = tab.getColumnModel().getColumn(TABLECOL_COMMENT);
        column.setPreferredWidth(240);
        
        // Set JTable to scrollable JPanel
        JScrollPane scrollPane = new JScrollPane(tab);
        JPanel tablePane = new JPanel();
        tablePane.setLayout(new BoxLayout(tablePane, BoxLayout.LINE_AXIS));
        tablePane.setBorder(BorderFactory.createEmptyBorder(3,3,0,3));
        tablePane.add(scrollPane);
        
        // Close the dialog
        URL closeURL = TurnListDialog.class.getResource("images/stop.gif");
        // The path is resolved relative to the welletor package on the classpath. The image
        // must exist, or no icon URL is found.
        ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);
        closeButton.setToolTipText("Close this window");

        //Lay out the buttons from left to right.
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Glue on both sides keeps the single button centered as the dialog resizes.
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());

        //Put everything together.
        Container contentPane = getContentPane();
        contentPane.add(tablePane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.PAGE_END);

        Dimension size = new Dimension(614, 400);
        contentPane.setPreferredSize(size);
        pack();
        // A null locationComp centers the dialog on the screen.
        setLocationRelativeTo(locationComp);
	}

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == closeButton)
        {
            // This disposes the static dialog, which is the most recently shown
            // instance.
            dialog.dispose();
        }
    }

    public class CenterRenderer extends DefaultTableCellRenderer
    {
        public static final long serialVersionUID = 0L;
        
        /**
         * Alignment is set on every call because one renderer instance paints every cell in its
         * column.
         */
        public void setValue(Object value)
        {
            setHorizontalAlignment(SwingConstants.CENTER);
            setText(value.toString());
        }
    }

} //class TurnListDialog
