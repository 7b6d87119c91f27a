/*
 * Shows a modal dialog with one device's turn-by-turn pool history and its current use across
 * LCUs. showDialog builds the dialog, stores it in a static field and blocks in setVisible until
 * the Close button disposes it, then returns an empty string. The constructor first fills devUsage
 * through ComputeUsage, which walks the LCU list held by the in-memory database. It then builds a
 * header from the first history entry and two sortable tables: one reads the caller's history
 * Vector row by row, the other reads devUsage. DeltaRenderer colors the usage table's delta column
 * by sign.
 */
package welletor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Iterator;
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

/**
 * Acts as its own ActionListener, so clicks on the Close button come back to actionPerformed.
 */
public class DeviceHistoryPopup extends JDialog implements ActionListener 
{
	/**
	 * Shared by all instances: each showDialog call overwrites it, and actionPerformed disposes
	 * whatever it holds at that moment.
	 */
	static private DeviceHistoryPopup dialog;

	private JButton closeButton;
	
	private TableRowSorter<TableModel> usageSorter;
	private TableRowSorter<TableModel> poolSorter;
	
	/**
	 * Rows of the usage table, filled once by ComputeUsage before the usage model is built; the
	 * model reads this Vector each time it is asked for a value.
	 */
	private Vector<DeviceUsage> devUsage;
	
	private InMemoryDB theInMemDB;
	private Database theDatabase;
	
	/**
	 * Header order must match the TABLECOL_ constants below, because getValueAt switches on those
	 * indices; usageColHeaders must match the USAGETABLE_ constants in the same way.
	 */
	private String[] colHeaders = {"Turn", "In Pool", "Used From Pool", "Active"};
	private String[] usageColHeaders = {"Name", "Location", "Amt", "TOE", "Need", "Delta", "Repl", "Upgr"};

	private final int TABLECOL_TURN		= 0;
	private final int TABLECOL_POOL		= 1;
	private final int TABLECOL_USED		= 2;
	private final int TABLECOL_ACTIVE	= 3;
	
	private final int USAGETABLE_NAME	= 0;
	private final int USAGETABLE_LOC	= 1;
	private final int USAGETABLE_AMT	= 2;
	private final int USAGETABLE_TOE	= 3;
	private final int USAGETABLE_NEED	= 4;
	private final int USAGETABLE_DELTA	= 5;
	private final int USAGETABLE_REPL	= 6;
	private final int USAGETABLE_UPGR	= 7;
	
	public static final long serialVersionUID = 0L;
	
	/**
	 * Returns only after the dialog closes, because the dialog is modal; the returned string is
	 * always empty.
	 */
	public static String showDialog(Component frameComp,
									Component locationComp,
									String title,
									InMemoryDB inMemDB,
									Database db,
									Vector<Device> historyList) 
	{
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		// The static field keeps the newest dialog, which actionPerformed disposes.
		dialog = new DeviceHistoryPopup(frame,
										locationComp,
										title,
										inMemDB,
										db,
										historyList);
		dialog.setVisible(true);

		return "";
	}
	
	public DeviceHistoryPopup(Frame frame,
							  Component locationComp,
							  String title,
							  InMemoryDB inMemDB,
							  Database db,
							  Vector<Device> historyList) 
	{
		// Passing true makes the dialog modal, which is what makes showDialog wait in setVisible.
		super(frame, title, true);
		
		// For later interaction with the TOE objects
		theInMemDB = inMemDB;
		theDatabase = db;
		
		// historyList must hold at least one entry, since firstElement throws
		// NoSuchElementException on an empty Vector; the header and the usage figures come from
		// this first entry only.
		Device targetDevice = historyList.firstElement();
		
		devUsage = new Vector<DeviceUsage>();
		// Must run after theInMemDB is set, because ComputeUsage reads the LCU list through it,
		// and before the usage table model is created.
		ComputeUsage(targetDevice);
		
		Container contentPane = getContentPane();
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.PAGE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		JPanel headerLine1Pane = new JPanel();
		headerLine1Pane.setLayout(new BoxLayout(headerLine1Pane, BoxLayout.LINE_AXIS));
		headerLine1Pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JLabel nameTitle = new JLabel("Device:");
		headerLine1Pane.add(nameTitle);
		headerLine1Pane.add(Box.createRigidArea(new Dimension(3,0)));
		JLabel devName = new JLabel(targetDevice.GetName() + " [" + 
									targetDevice.GetID() + "]");
		// The value labels reuse the title label's font in plain style, so titles keep the default
		// look and values stand apart from them.
		Font cfont = nameTitle.getFont();
		Font vfont = cfont.deriveFont(Font.PLAIN);
		devName.setFont(vfont);
		headerLine1Pane.add(devName);
		headerPane.add(headerLine1Pane);
		
		JPanel headerLine2Pane = new JPanel();
		headerLine2Pane.setLayout(new BoxLayout(headerLine2Pane, BoxLayout.LINE_AXIS));
		headerLine2Pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JLabel buildTitle = new JLabel("Build Rate:");
		headerLine2Pane.add(buildTitle);
		headerLine2Pane.add(Box.createRigidArea(new Dimension(3,0)));
		JLabel buildRate = new JLabel("" + targetDevice.GetBuildRate());
		buildRate.setFont(vfont);
		headerLine2Pane.add(buildRate);
		headerPane.add(headerLine2Pane);
		
		JPanel tablePane = new JPanel();
		tablePane.setLayout(new BoxLayout(tablePane, BoxLayout.PAGE_AXIS));
		tablePane.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// Table of the device's pool history, one row per turn
		TableModel theTableModel = new AbstractTableModel()
		{
			public static final long serialVersionUID = 0L;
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
				// Rows come straight from the caller's Vector, so the table shows it as it stands
				// when painted.
				return historyList.size();
			}
			
			@Override
			public Object getValueAt(int row, int col)
			{
				switch (col)
				{
				case TABLECOL_TURN:
					return historyList.elementAt(row).GetTurn();
				case TABLECOL_POOL:
					return historyList.elementAt(row).GetInPool();
				case TABLECOL_USED:
					return historyList.elementAt(row).GetPoolUsed();
				case TABLECOL_ACTIVE:
					return historyList.elementAt(row).GetActivePool();
				default:
					break;
				}
				return "";
			}
			
			@Override
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				
				if (col >=0 && col < getColumnCount())
				{
					// The column class is sampled from row 0, so the sorter compares numerically
					// whenever the getters return boxed numbers; this sampling needs the history
					// to hold at least one row.
					retValue = getValueAt(0,col).getClass();
				}
				else
				{
					retValue = Object.class;
				}
				
				return retValue;
			}
		};
		
		JTable theTable = new JTable(theTableModel);
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(sorter);
				
				
		JScrollPane scrollPane = new JScrollPane (theTable);
		
		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(50);
		co = theTable.getColumnModel().getColumn(TABLECOL_POOL);
		co.setPreferredWidth(60);
		co = theTable.getColumnModel().getColumn(TABLECOL_USED);
		co.setPreferredWidth(110);
		co = theTable.getColumnModel().getColumn(TABLECOL_ACTIVE);
		co.setPreferredWidth(60);
		
		poolSorter = new TableRowSorter<TableModel> (theTableModel);
		
		theTable.setRowSorter(poolSorter);
		
		tablePane.add(scrollPane);
		
		JLabel usageTitle = new JLabel("Current Device Usage:");
		usageTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
		tablePane.add(usageTitle);
		
		// Next up is a second table that shows names and amounts
		TableModel theUsageTableModel = new AbstractTableModel()
		{
			public static final long serialVersionUID = 0L;
			@Override
			public String getColumnName(int col)
			{
				return usageColHeaders[col];
			}
			
			@Override
			public int getColumnCount()
			{
				return usageColHeaders.length;
			}
			
			@Override
			public int getRowCount()
			{
				return devUsage.size();
			}
			
			@Override
			public Object getValueAt(int row, int col)
			{
				switch (col)
				{
				case USAGETABLE_NAME:
					return devUsage.elementAt(row).GetName();
				case USAGETABLE_LOC:
					return devUsage.elementAt(row).GetLocation();
				case USAGETABLE_AMT:
					return devUsage.elementAt(row).GetAmount();
				case USAGETABLE_TOE:
					return devUsage.elementAt(row).GetTOEAmount();
				case USAGETABLE_NEED:
				{
					// Need is the TOE amount minus the current amount; for example, TOE 10 and Amt
					// 7 give 3, and a unit above its TOE shows a negative need.
					int need = devUsage.elementAt(row).GetTOEAmount() -
							   devUsage.elementAt(row).GetAmount();
					return need;
				}
				case USAGETABLE_DELTA:
					return devUsage.elementAt(row).GetDelta();
				case USAGETABLE_REPL:
					// Return "On" if true, "Off" if false
					if (devUsage.elementAt(row).GetReplacements())
					{
						return "On";
					}
					else
					{
						return "Off";
					}
				case USAGETABLE_UPGR:
					// Return "On" if true, "Off" if false
					if (devUsage.elementAt(row).GetUpgrade())
					{
						return "On";
					}
					else
					{
						return "Off";
					}
				default:
					break;
				}
				return "";
			}
			
			@Override
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				
				// Delta is declared Integer regardless of the row count, so the renderer and the
				// sorter treat it as numeric even when devUsage is empty; other columns sample row
				// 0 and fall back to Object when there are no rows.
				if (col == USAGETABLE_DELTA)
				{
					retValue = Integer.class;
				}
				else if (col >=0 && col < getColumnCount() && getRowCount() > 0)
				{
					retValue = getValueAt(0,col).getClass();
				}
				else
				{
					retValue = Object.class;
				}
				
				return retValue;
			}
		};
		
		JTable theUsageTable = new JTable(theUsageTableModel);
		theUsageTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_NAME);
		// The usage columns total 680 pixels (190 + 190 + six of 50), just under the 698-pixel
		// preferred width; auto-resize is off, so these widths are kept.
		co.setPreferredWidth(190);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_LOC);
		co.setPreferredWidth(190);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_AMT);
		co.setPreferredWidth(50);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_TOE);
		co.setPreferredWidth(50);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_NEED);
		co.setPreferredWidth(50);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_DELTA);
		co.setPreferredWidth(50);
		// Only the delta column gets the colored renderer; every other column uses the default.
		co.setCellRenderer(new DeltaRenderer());
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_REPL);
		co.setPreferredWidth(50);
		co = theUsageTable.getColumnModel().getColumn(USAGETABLE_UPGR);
		co.setPreferredWidth(50);
		
		usageSorter = new TableRowSorter<TableModel> (theUsageTableModel);
		
		theUsageTable.setRowSorter(usageSorter);
		
		JScrollPane usageScrollPane = new JScrollPane (theUsageTable);
		tablePane.add(usageScrollPane);
		
		// The path resolves relative to this class's package, so the image must sit in an images
		// folder beside the class on the classpath.
		URL closeURL = DeviceHistoryPopup.class.getResource("images/stop.gif");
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
		contentPane.add(tablePane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
		
		// Setting the content pane's preferred size before pack makes pack size the dialog around
		// 698 by 508 pixels rather than around the tables' own preferred sizes.
		Dimension size = new Dimension (698,508);
		contentPane.setPreferredSize(size);
		
		pack();
		// Only positions the dialog relative to locationComp; showDialog makes it visible
		// afterward.
		setLocationRelativeTo(locationComp);
	}

	//Handle clicks on the Close button.
	@Override
	public void actionPerformed(ActionEvent e) 
	{	
		// Only the Close button is registered with this listener, but the check still keeps any
		// other source from closing the dialog.
		if (e.getSource() == closeButton)
		{
			// Disposing the modal dialog lets the blocked setVisible call in showDialog return.
			dialog.dispose();
		}
	}
	
	/**
	 * Adds one DeviceUsage to devUsage for each active LCU that holds a nonzero number of device
	 * d, pairing that number with the TOE amount and the last turn's change.
	 */
	private void ComputeUsage(Device d)
	{
		if (d.GetType() == Mappings.DEVTYPE_MINE)
		{
			// We're not breaking down mines
			return;
		}
		
		// Every LCU is scanned, and the TOE sum is computed before the active check, so it is also
		// computed for LCUs that are then skipped.
		Vector<LCU> lcuList = theInMemDB.GetLCUList();
		Iterator<LCU> lcuIt = lcuList.iterator();
		
		while (lcuIt.hasNext())
		{
			LCU lcu = lcuIt.next();
			
			Vector<BaseObject> lcu_boList = lcu.GetLCUObjectListByDevice(d.GetID());
			
			TOE toe = theInMemDB.GetTOE(lcu.GetTOEIndex());
			int toe_amount = 0;
			
			Vector<BaseObject> toe_boList = null;
			if (toe != null)
			{
				// TOE entries are looked up by the device ID and the numbers of all matching
				// entries are summed; a missing TOE or a null list leaves the amount at 0.
				toe_boList = toe.GetTOEObjectByType(d.GetID());
				if (toe_boList != null)
				{
					Iterator<BaseObject> toe_boIt = toe_boList.iterator();
					while (toe_boIt.hasNext())
					{
						BaseObject toe_bo_item = toe_boIt.next();
						toe_amount = toe_amount + toe_bo_item.GetNumber();
					}
				}
			}
			
			// An LCU that holds no objects of this device, or that is not active, adds no row.
			if (lcu_boList != null && lcu.IsActive())
			{
				Iterator<BaseObject> lcu_boIt = lcu_boList.iterator();
				
				int delta = 0;
				int lcuNumber = 0;
				int lcuDamaged = 0;
				
				while (lcu_boIt.hasNext())
				{
					BaseObject lcu_bo_item = lcu_boIt.next();
					int index = lcu_bo_item.GetIndex();
					lcuNumber += lcu_bo_item.GetNumber();
					lcuDamaged += lcu_bo_item.GetDamaged();
					
					// Gives this object index's entries for the device over several turns; only
					// the last two are compared.
					Vector<BaseObject> devHist = lcu.GetLCUObjectHistory(theInMemDB, theDatabase, d.GetID(), index);
					
					// With one entry or none there is nothing to compare, so that object adds 0 to
					// delta.
					if (devHist.size() > 1)
					{
						// Counts include damaged units, so moving units from the number into the
						// damaged count does not change delta. For example, a previous entry of 4
						// plus 0 damaged and a last entry of 5 plus 1 damaged add 6 - 4 = 2.
						int currTurnCount = devHist.lastElement().GetNumber() +
											devHist.lastElement().GetDamaged();
						
						int prevTurnCount = devHist.elementAt(devHist.size() - 2).GetNumber() +
											devHist.elementAt(devHist.size() - 2).GetDamaged();
						
						delta += (currTurnCount - prevTurnCount);
					}
				}
				
				// An LCU whose undamaged numbers sum to zero gets no row, even when it has damaged
				// units or a nonzero delta.
				if (lcuNumber != 0)
				{
					DeviceUsage du = new DeviceUsage(lcu.GetFullName(),
											   lcu.GetCurrentLocationString(theInMemDB),
											   lcuNumber,
											   lcuDamaged,
											   toe_amount,
											   lcu.GetReplacements(),
											   lcu.GetUpgrade(),
											   delta);
					devUsage.addElement(du);
				}
			}
		}
		
		return;
	}
	
	/**
	 * Colors delta cells blue above zero, red below zero and gray at zero, and right-aligns every
	 * value.
	 */
	private class DeltaRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0L;

		@Override
		public void setValue(Object value)
		{
			// The cast requires the delta column to hold Integer values, which matches the class
			// that the usage model's getColumnClass declares for it.
			int val = (Integer) value;
			
			if (val > 0)
			{
				setForeground(Color.BLUE);
			}
			else if (val < 0)
			{
				setForeground(Color.RED);
			}
			else
			{
				setForeground(Color.GRAY);
			}
			
			// Alignment and text are set on every call because the same renderer component paints
			// every cell of the column.
			setHorizontalAlignment(SwingConstants.RIGHT);
			setText("" + val);
		}
	}
}
