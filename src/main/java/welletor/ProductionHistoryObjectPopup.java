/*
 * Shows a modal dialog with the production history of one device, taken from the first entry of
 * the history list. The upper table lists one row per history entry. Picking a row looks up, in
 * InMemoryDB, the base ids for that turn and device. The lower table then lists those bases. The
 * selection listener writes theSelectedObject and BaseId, and the lower table model reads them, so
 * the lower table shows one blank row until a turn is chosen. showDialog builds, sizes and shows
 * the dialog, and the Close button disposes it.
 */
package welletor;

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

public class ProductionHistoryObjectPopup extends JDialog implements ActionListener {
	/**
	 * Shared by every instance, so actionPerformed disposes whichever dialog showDialog created last.
	 */
	private static ProductionHistoryObjectPopup dialog;

	/**
	 * Compared by identity in actionPerformed to recognise the close click.
	 */
	private JButton closeButton;

	/**
	 * Header order must match the UPPERTABLECOL_* and LOWERTABLECOL_* indices below, because both
	 * models index these arrays by column number.
	 */
	private String[] colUpperHeaders = { "Turn","Building","Repairing","Not Building","Not Repairing" };
	private String[] colLowerHeaders = { "NO","BaseName","Region","Build(NOW)","Damaged(NOW)","Supplies" };
	/**
	 * Final fields with constant initializers are constant variables, which is what lets them
	 * serve as case labels in the models' switch statements.
	 */
	private final int UPPERTABLECOL_TURN = 0;
	private final int UPPERTABLECOL_BUILDING = 1;
	private final int UPPERTABLECOL_REPAIRING = 2;
	private final int UPPERTABLECOL_NOTBUILDING = 3;
	private final int UPPERTABLECOL_NOTREPAIRING = 4;
	private final int LOWERTABLECOL_NO = 0;
	private final int LOWERTABLECOL_NAME = 1;
	private final int LOWERTABLECOL_REGION = 2;
	private final int LOWERTABLECOL_NUM = 3;
	private final int LOWERTABLECOL_DAM = 4;
	private final int LOWERTABLECOL_STATUS = 5;

	private InMemoryDB theInMemDB;

	/**
	 * Base ids for the turn picked in the upper table, filled by the selection listener; the lower
	 * model reads it only while theSelectedObject is not -1.
	 */
	private Vector<Integer> BaseId;
	/**
	 * -1 means no upper row is selected, which makes the lower model report one row of empty
	 * strings; otherwise it holds the model index of the selected row.
	 */
	private int theSelectedObject = -1;

	private JTable theUpperTable;
	private JTable theLowerTable;

  	public static final long serialVersionUID = 0;

	/**
	 * The dialog is modal, so setVisible blocks until it is disposed; the method then returns an
	 * empty string in every case.
	 */
	public static String showDialog(Component frameComp,
			Component locationComp, String title, InMemoryDB inMemDB,
			Vector<BaseObject> historyList) {
		// Resolves the owning Frame of frameComp so the modal dialog has a parent window.
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new ProductionHistoryObjectPopup(frame, locationComp, title,
				inMemDB, historyList);
		// Runs after the constructor's pack, so the dialog opens at 500x600 rather than its packed
		// size.
		dialog.setSize(500, 600);
		dialog.setVisible(true);

		return "";
	}

	public ProductionHistoryObjectPopup(Frame frame, Component locationComp,
			String title, InMemoryDB inMemDB, final Vector<BaseObject> historyList) {
		// The true flag makes the dialog modal, blocking input to its owner while it is open.
		super(frame, title, true);
		Container contentPane = getContentPane();

		theInMemDB = inMemDB;

		// Panel that tells you what object you are looking at
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.X_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JLabel baseTitle = new JLabel("Industry: ");
		headerPane.add(baseTitle);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));

		// Precondition: historyList must hold at least one entry, because firstElement throws on
		// an empty Vector; that entry's ID selects the device shown for every row.
		Device Dv = theInMemDB.GetDevice(historyList.firstElement().GetID());
		// Kept final so both anonymous table models and the selection listener can capture it.
		final int deviceID = Dv.theID;
		JLabel deviceName = new JLabel(Dv.GetName());
		Font cfont = deviceName.getFont();
		// Uses the label's own font in its plain style for the device name.
		Font vfont = cfont.deriveFont(Font.PLAIN);
		deviceName.setFont(vfont);

		headerPane.add(deviceName);

		// -----------------------------------------------------------------
		// Create objects for Upper table
		// -----------------------------------------------------------------
		TableModel theUpperTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;
			
			public String getColumnName(int col) {
				return colUpperHeaders[col];
			}

			public int getColumnCount() {
				return colUpperHeaders.length;
			}

			public int getRowCount() {
					return historyList.size();
			}

			// Maps the five columns to GetTurn, GetB, GetBx, GetR and GetRx of the entry at that
			// row; any other column yields an empty string.
			public Object getValueAt(int row, int col) {
				switch (col) {
				case UPPERTABLECOL_TURN:
					return historyList.elementAt(row).GetTurn();
				case UPPERTABLECOL_BUILDING:
					return historyList.elementAt(row).GetB();
				case UPPERTABLECOL_REPAIRING:
					return historyList.elementAt(row).GetBx();
				case UPPERTABLECOL_NOTBUILDING:
					return historyList.elementAt(row).GetR();
				case UPPERTABLECOL_NOTREPAIRING:
					return historyList.elementAt(row).GetRx();
				}
				return "";
			}

			// Column 0 is fixed as Integer, and the others take the class of row 0's value, which
			// exists because the constructor already required a non-empty history list.
			public Class<?> getColumnClass(int col) {
				Class<?> retValue;
				if (col == 0) {
					retValue = Integer.class;
				} else {
					if (col >= 0 && col < getColumnCount()) {
						retValue = getValueAt(0, col).getClass();
					} else {
						retValue = Object.class;
					}
				}
				return retValue;
			}

		};

		// -----------------------------------------------------------------
		// Create the Upper table
		// -----------------------------------------------------------------
		theUpperTable = new JTable(theUpperTableModel);
		// Turning auto-resize off keeps the preferred widths set below and lets the scroll pane
		// scroll horizontally.
		theUpperTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With single selection, getMinSelectionIndex in the listener is the one selected row.
		theUpperTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = theUpperTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection is still changing, so the database
				// is queried once per final choice.
				if (e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// Clearing the selection sends the lower table back to its single blank row.
				if (lsm.isSelectionEmpty()) {
					theSelectedObject = -1;
					theLowerTable.revalidate();
				} else {
					int selectedRow = lsm.getMinSelectionIndex();
					// The turn is read from the model row and turned into text, so parseInt
					// works whatever numeric type GetTurn returns.
					final Object value = theUpperTable.getModel().getValueAt(theUpperTable.convertRowIndexToModel(selectedRow), UPPERTABLECOL_TURN);
					final String temp = value + "";					
					final int turn = Integer.parseInt(temp);
					theSelectedObject = theUpperTable.convertRowIndexToModel(selectedRow);
					
					// Example: choosing the row for turn 12 loads the ids of the bases returned
					// for turn 12 and this device, one lower row per id.
					BaseId = theInMemDB.GetOverallObjectTurnHistory(turn,deviceID);
					
					// The lower model fires no change event, so the table is hidden, revalidated
					// and shown again to lay out and paint from the new BaseId.
					theLowerTable.setVisible(false);
					theLowerTable.revalidate();
					theLowerTable.setVisible(true);
				}

			}
		});
		JScrollPane upperScrollPane = new JScrollPane(theUpperTable);
		TableColumn co;
		co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_TURN);
		co.setPreferredWidth(40);
		co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_BUILDING);
		co.setPreferredWidth(90);
		co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_REPAIRING);
		co.setPreferredWidth(90);
		co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_NOTBUILDING);
		co.setPreferredWidth(90);
		co = theUpperTable.getColumnModel().getColumn(UPPERTABLECOL_NOTREPAIRING);
		// The minimum size limits how far the split pane divider can squeeze the upper table.
		upperScrollPane.setMinimumSize(new Dimension(100, 150));


		// -----------------------------------------------------------------
		// Create objects for Lower table
		// -----------------------------------------------------------------
		TableModel theLowerTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0;
			
			public String getColumnName(int col) {
				return colLowerHeaders[col];
			}

			public int getColumnCount() {
				return colLowerHeaders.length;
			}

			// Example: with nothing selected the count is 1, so the table still shows one blank
			// row.
			public int getRowCount() {
				if( theSelectedObject == -1 ) {
					return 1;
				} else {
					// one row per base id of the selected turn
					return BaseId.size();
				}
			}

			// Each non-empty cell looks up the Base whose id is at BaseId[row]; the quantity and
			// damage columns then read that base's object for the dialog's device.
			public Object getValueAt(int row, int col) {
				if( theSelectedObject == -1 ) {
					return "";
				}
				Base basek;
				
				switch (col) {
				case LOWERTABLECOL_NO:
					// The number column is 1-based: model row 0 shows 1.
					return row+1;
				case LOWERTABLECOL_NAME:
					basek = theInMemDB.GetBase((BaseId.elementAt(row)).intValue());
					return basek.GetName();
				case LOWERTABLECOL_REGION:
					basek = theInMemDB.GetBase((BaseId.elementAt(row)).intValue());
					int r=basek.GetRegion();
					MapRegion mr = theInMemDB.GetRegion(r);
					// A region id with no MapRegion shows as "Unknown region " plus the id, for
					// example "Unknown region 7".
					if (mr!=null) return mr.GetName();
		            else return "Unknown region "+r;
				case LOWERTABLECOL_NUM:
					basek = theInMemDB.GetBase((BaseId.elementAt(row)).intValue());
					BaseObject bo = basek.GetBaseObjectByType(deviceID);
					return bo.GetNumber();
				case LOWERTABLECOL_DAM:
					basek = theInMemDB.GetBase((BaseId.elementAt(row)).intValue());
					bo = basek.GetBaseObjectByType(deviceID);
					return bo.GetDamaged();
				case LOWERTABLECOL_STATUS:
					basek = theInMemDB.GetBase((BaseId.elementAt(row)).intValue());
					return basek.GetSupply();
				}
				
				return "";
			}

			// With no selection every cell is an empty string, so all columns report String until
			// a turn is picked.
			public Class<?> getColumnClass(int col) {
				Class<?> retValue;
				if (col >= 0 && col < getColumnCount()) {
					retValue = getValueAt(0, col).getClass();
				} else {
					retValue = Object.class;
				}
				return retValue;
			}
		};

		theLowerTable = new JTable(theLowerTableModel);
		theLowerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		JScrollPane lowerScrollPane = new JScrollPane(theLowerTable);
		lowerScrollPane.setMinimumSize(new Dimension(100, 150));
		// Caps the lower pane's size.
		lowerScrollPane.setMaximumSize(new Dimension(300, 200));

		co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_NO);
		co.setPreferredWidth(40);
		co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_REGION);
		co.setPreferredWidth(60);		
		co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_NUM);
		co.setPreferredWidth(80);
		co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_DAM);
		co.setPreferredWidth(80);
		co = theLowerTable.getColumnModel().getColumn(LOWERTABLECOL_STATUS);
		co.setPreferredWidth(100);

		// Vertical split puts the turn list above the base list; the divider moves within the
		// minimum sizes set on both scroll panes.
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				upperScrollPane, lowerScrollPane);

		// ---------------------------------------
		// -- Buttons
		// ---------------------------------------
		URL closeURL = BaseHistoryBasicPopup.class
				.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);

		// Bottom pane for buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Glue on both sides centres the Close button in the bottom row.
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());
		

		// Add panels to frame
		contentPane.add(headerPane, java.awt.BorderLayout.NORTH);
		contentPane.add(theSplitPane, java.awt.BorderLayout.CENTER);
		contentPane.add(buttonPane, java.awt.BorderLayout.SOUTH);

		// Packs to preferred sizes first, so setLocationRelativeTo can centre a dialog of known
		// size.
		pack();

		// Center the dialog in the app
		setLocationRelativeTo(locationComp);
	}

	// Button actions
	public void actionPerformed(ActionEvent e) {
		// Disposes the static dialog, not necessarily this instance.
		if (e.getSource() == closeButton) {
			dialog.dispose();
		}
	}
}
