/*
 * Shows a modal dialog that lists a base's history one turn per row, with sortable columns and a
 * Close button. showDialog builds the dialog, keeps it in a static field and shows it; because the
 * dialog is modal, setVisible blocks until actionPerformed disposes it through that field. The
 * table model reads the given list of Base records directly. It blanks the expansion, fort and
 * damage columns for rows whose owner is not the side playing, so those columns mix Integers with
 * empty strings. Custom comparators sort the mixed columns, and the cell renderers turn owner
 * numbers into flags and coded values into arrows.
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
import java.util.Comparator;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class BaseHistoryBasicPopup extends JDialog implements ActionListener

{
	/**
	 * Holds the last dialog created. actionPerformed disposes the dialog through this reference, not
	 * through this.
	 */
	private static BaseHistoryBasicPopup dialog; 
	private JButton closeButton;
	/**
	 * Header order must match the TABLECOL_ indexes below, which getValueAt and the column setup
	 * use as model column numbers.
	 */
	private String[] colHeaders = { "Turn", "Owner", "Airfield", "AF Exp", "Port", "Port Exp", "Forts", "Fort Exp", "Port Dam", "AF Dam", "Runway Dam" };
	private final int TABLECOL_TURN = 0;
	private final int TABLECOL_OWNER = 1;
	private final int TABLECOL_AF = 2;
	private final int TABLECOL_AFEXP = 3;
	private final int TABLECOL_PORT = 4;
	private final int TABLECOL_PORTEXP = 5;
	private final int TABLECOL_FORT = 6;
	private final int TABLECOL_FORTEXP = 7;
	private final int TABLECOL_PORTDAM = 8;
	private final int TABLECOL_AFDAM = 9;
	private final int TABLECOL_RUNDAM = 10;
	
	/**
	 * The current game side, read once in the constructor; rows owned by any other side show
	 * blanks in the masked columns.
	 */
	private int side;
    private InMemoryDB theInMemDB;

	public static final long serialVersionUID = 00L;

	public static String showDialog(Component frameComp,
									Component locationComp, 
									String title, InMemoryDB inMemDB, Vector<Base> historyList)
	{
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new BaseHistoryBasicPopup(frame, locationComp, title, inMemDB, historyList);
		dialog.setVisible(true);
		// Reached only after the modal dialog has closed; the empty string carries no result.
		return "";
	}

	public BaseHistoryBasicPopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB,
										Vector<Base> historyList)
	{
		super(frame, title, true);
        Font cfont, vfont;
        
        // The anonymous model reads this Vector itself on every call rather than a copy.
        final Vector<Base> defaultList = historyList;
		Container contentPane = getContentPane();
        theInMemDB = inMemDB;
        side = theInMemDB.GetCurrentGameSide();
		
        JPanel headerPane = new JPanel();
        headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.X_AXIS));
        headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        JLabel baseTitle = new JLabel("Base Name:");
        headerPane.add(baseTitle);
        headerPane.add(Box.createRigidArea(new Dimension(3,0)));
        // historyList must hold at least one Base, because firstElement throws
        // NoSuchElementException on an empty Vector; the header shows the name from that first
        // entry.
        JLabel baseName = new JLabel(historyList.firstElement().GetName());
	    cfont = baseName.getFont();
		// Only the value label gets a plain weight, so the name stands apart from its caption.
		vfont = cfont.deriveFont(Font.PLAIN);
		baseName.setFont(vfont);
        headerPane.add(baseName);

		// Subclass the TableModel
		TableModel theTableModel = new AbstractTableModel() 
		{
			public static final long serialVersionUID = 00L;
			
			public String getColumnName(int col) 
			{
				return colHeaders[col];
			}

			public int getColumnCount() 
			{ 
				return colHeaders.length; 
			}
			
			public int getRowCount() 
			{ 
				return defaultList.size(); 
			} 

			public Object getValueAt(int row, int col) 
			{ 
				switch(col)
				{
				case TABLECOL_TURN:
					return defaultList.elementAt(row).GetTurn();
				case TABLECOL_OWNER:
					return defaultList.elementAt(row).GetOwner();
				case TABLECOL_AF:
					return defaultList.elementAt(row).GetAirfield();
				case TABLECOL_AFEXP:
					// Each masked case repeats this test: the value shows only when the row's
					// owner equals side, and otherwise the cell gets an empty string.
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetAirfieldExpandPercentString();
					else
						return "";
				case TABLECOL_PORT:
					return defaultList.elementAt(row).GetPort();
				case TABLECOL_PORTEXP:
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetPortExpandPercentString();
					else
						return "";
				case TABLECOL_FORT:
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetForts();
					else
						return "";
				case TABLECOL_FORTEXP:
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetFortExpandPercentString();
					else
						return "";
				case TABLECOL_PORTDAM:
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetPortDamage();
					else
						return "";
				case TABLECOL_AFDAM:
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetAFDamage();
					else
						return "";
				case TABLECOL_RUNDAM:
					if (defaultList.elementAt(row).GetOwner() == side)
						return defaultList.elementAt(row).GetRunwayDamage();
					else
						return "";
				}
				// Reached only for a column outside the eleven defined above.
				return "";
			}

			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				
				// The listed columns report Integer. The rest take the class of row 0's value, so
				// for the damage columns the reported class depends on whether the first row
				// belongs to side.
				if (col == TABLECOL_TURN || col == TABLECOL_PORT 
						|| col == TABLECOL_AF || col == TABLECOL_FORT
						|| col == TABLECOL_AFEXP || col == TABLECOL_PORTEXP
						|| col == TABLECOL_FORTEXP)
				    retValue = Integer.class;
				else if (col >= 0 && col < getColumnCount())
					retValue = getValueAt(0,col).getClass();
				else
					retValue = Object.class;
				return retValue;
			}
		};
		
		JTable theTable = new JTable(theTableModel);
		// With auto-resize off, the preferred widths set below stay fixed; they total 660 pixels,
		// inside the 685-wide content pane.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(sorter);
		// For a base that changed hands these columns mix Integers with the other side's "", so
		// they get a comparator that sorts the blanks below every number.
		Comparator<Object> blankLow = (a, b) -> Integer.compare(a instanceof Integer ? (Integer) a : -1, b instanceof Integer ? (Integer) b : -1);
		for (int col : new int[] { TABLECOL_FORT, TABLECOL_PORTDAM, TABLECOL_AFDAM, TABLECOL_RUNDAM })
			sorter.setComparator(col, blankLow);
		// The expansion columns hold percent strings, so they are compared by their numeric value.
		Comparator<Object> percentNum = (a, b) -> Double.compare(percentValue(a), percentValue(b));
		for (int col : new int[] { TABLECOL_AFEXP, TABLECOL_PORTEXP, TABLECOL_FORTEXP })
			sorter.setComparator(col, percentNum);

		JScrollPane scrollPane = new JScrollPane(theTable);
		
    	TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(45);
		
		co = theTable.getColumnModel().getColumn(TABLECOL_OWNER);
		co.setPreferredWidth(65);
		co.setCellRenderer(new OwnerFlagRenderer());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_AF);
		co.setPreferredWidth(55);
		// Airfield, port and fort values are decoded by ArrowRenderer, which handles the fort
		// column's blanks as well.
		co.setCellRenderer(new ArrowRenderer());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_AFEXP);
		co.setPreferredWidth(55);
		
		co = theTable.getColumnModel().getColumn(TABLECOL_PORT);
		co.setPreferredWidth(45);
		co.setCellRenderer(new ArrowRenderer());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_PORTEXP);
		co.setPreferredWidth(65);
		
		co = theTable.getColumnModel().getColumn(TABLECOL_FORT);
		co.setPreferredWidth(45);
		co.setCellRenderer(new ArrowRenderer());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_FORTEXP);
		co.setPreferredWidth(60);
		
		co = theTable.getColumnModel().getColumn(TABLECOL_PORTDAM);
		co.setPreferredWidth(70);
		// Damage columns use ArrowRenderer2, which applies the same thresholds with the arrow
		// colours swapped.
		co.setCellRenderer(new ArrowRenderer2());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_AFDAM);
		co.setPreferredWidth(65);
		co.setCellRenderer(new ArrowRenderer2());
		
		co = theTable.getColumnModel().getColumn(TABLECOL_RUNDAM);
		co.setPreferredWidth(90);
		co.setCellRenderer(new ArrowRenderer2());

		
        // The path is resolved relative to this class's package, so the image must sit in an
        // images folder beside the class on the classpath.
        URL closeURL = BaseHistoryBasicPopup.class.getResource("images/stop.gif");
        ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());

        contentPane.add(headerPane, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);
        
        Dimension size = new Dimension(685, 508);
        contentPane.setPreferredSize(size);
        pack();
        setLocationRelativeTo(locationComp);
	}
	
	/**
	 * Keeps only digits, dots and minus signs before parsing, so "45%" gives 45.0. Null, text with
	 * no digits, or a string that still fails to parse, such as "1.2.3", gives -1, which sorts
	 * blanks below real percentages.
	 */
	private static double percentValue(Object o)
	{
		String s = (o == null) ? "" : o.toString().replaceAll("[^0-9.\\-]", "");
		try {
			return s.isEmpty() ? -1 : Double.parseDouble(s);
		} catch (NumberFormatException ex) {
			return -1;
		}
	}

	/**
	 * Only events from the Close button act; disposing the dialog ends the modal wait in
	 * showDialog.
	 */
	public void actionPerformed(ActionEvent e) 
	{
        if (e.getSource() == closeButton) {
            //Close dialog
            dialog.dispose();
        }
	}

	/**
	 * Owner 0 is labelled "Japan" and any other value "Allies"; the icon comes from the image
	 * database for that same owner number.
	 */
	public class OwnerFlagRenderer extends DefaultTableCellRenderer 
	{
		public static final long serialVersionUID = 00L;
	    public void setValue(Object value) 
	    {
			Images theImageDB;
			String countryStr;
			ImageIcon theIcon;
			
			theImageDB = theInMemDB.GetImageDB();
			countryStr = ((Integer)value == 0) ? "Japan": "Allies";
			theIcon = theImageDB.GetOwnerIcon((Integer)value);

			setText(countryStr);

			setIcon(theIcon);
	    }
	}
	
	private class ArrowRenderer extends DefaultTableCellRenderer 
	{
		public static final long serialVersionUID = 00L;
		public void setValue(Object value) 
		{
			Images theImageDB;
			ImageIcon theIcon;
			int val;
			
			// A blanked cell must clear both text and icon, because one renderer component is
			// reused for every cell in the column and would otherwise keep the previous cell's
			// arrow.
			if (value.getClass() == String.class)
			{
				setText("");
				setIcon(null);
				return;
			}
			
			theImageDB = theInMemDB.GetImageDB();
			
			// Right alignment is set only on the numeric path; a reused component keeps it for
			// later blank cells, which show no text anyway.
			setHorizontalTextPosition(RIGHT);
			setHorizontalAlignment(RIGHT);
			val = (int)((Integer)value);
			// The 6000 test must come first, since such values also pass the 3000 test. For
			// example, 6005 shows a red down arrow with 5, 3012 a green up arrow with 12, and 250
			// plain 250.
			if (val >= 6000)
			{
				theIcon = theImageDB.GetArrowIcon(Images.REDDOWNARROW);
    			setIcon(theIcon);
    			setText("" + (val - 6000));
			}
			else if (val >= 3000)
			{
				theIcon = theImageDB.GetArrowIcon(Images.GREENUPARROW);
    			setIcon(theIcon);
    			setText("" + (val - 3000));
			}
			else
			{
	            setText("" + val);
	            setIcon(null);
			}
		}
	}

	/**
	 * Decodes values the same way as ArrowRenderer, but 6000 and above gets a green down arrow and
	 * 3000 and above a red up arrow; for example, 3004 shows a red up arrow with 4.
	 */
	private class ArrowRenderer2 extends DefaultTableCellRenderer 
	{
		public static final long serialVersionUID = 00L;
		public void setValue(Object value) 
		{
			Images theImageDB;
			ImageIcon theIcon;
			int val;
			
			if (value.getClass() == String.class)
			{
				setText("");
				setIcon(null);
				return;
			}
			
			theImageDB = theInMemDB.GetImageDB();
			
			setHorizontalTextPosition(RIGHT);
			setHorizontalAlignment(RIGHT);
			val = (int)((Integer)value);
			if (val >= 6000)
			{
				theIcon = theImageDB.GetArrowIcon(Images.GREENDOWNARROW);
    			setIcon(theIcon);
    			setText("" + (val - 6000));
			}
			else if (val >= 3000)
			{
				theIcon = theImageDB.GetArrowIcon(Images.REDUPARROW);
    			setIcon(theIcon);
    			setText("" + (val - 3000));
			}
			else
			{
	            setText("" + val);
	            setIcon(null);
			}
		}
	}
}
