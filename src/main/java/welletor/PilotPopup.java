/*
 * Shows a modal dialog with an air group's pilots in a sortable upper table and, for the selected
 * pilot, a history by turn in a lower table. Selecting an upper row maps the view row to a model
 * row, loads that pilot's history from the in-memory and SQL databases, and refreshes the lower
 * table. The lower model reads that shared selection index and history list. History cells for
 * experience, missions, fatigue and kills hold a value times ten plus a change digit, which the
 * two renderers split into a number and an arrow. showDialog builds the dialog, keeps it in a
 * static field for the Close handler, and blocks until it closes.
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class PilotPopup extends JDialog implements ActionListener
{

	/**
	 * Set by each showDialog call and used by actionPerformed to hide and dispose the window, so a
	 * second open dialog would replace the one this field points to.
	 */
	private static PilotPopup dialog;

	private JButton closeButton;

	private JTable theUpperTable;
	private JTable theLowerTable;

	/**
	 * History rows of the selected pilot, filled by the selection listener and read by the lower
	 * table model; it stays null until a row is first selected.
	 */
	private Vector<Pilots> historyList;

	private String[] colUHeaders = { "ID", "Rank", "Name", "Exp", "Mission",
			"Fat", "Kills", "Delay", "Fate" };
	private String[] colLowerHeaders = { "Turn", "Exp", "Mission", "Fat",
			"Kills", "Fate" };

	/**
	 * Constant int fields like these are compile-time constants, which is what lets them serve as
	 * case labels in the models' switch statements; each must match the position of its header in
	 * colUHeaders or colLowerHeaders.
	 */
	private final int UTABLECOL_ID = 0;
	private final int UTABLECOL_RANK = 1;
	private final int UTABLECOL_NAME = 2;
	private final int UTABLECOL_EXP = 3;
	private final int UTABLECOL_MISS = 4;
	private final int UTABLECOL_FAT = 5;
	private final int UTABLECOL_KILLS = 6;
	private final int UTABLECOL_DELAY = 7;
	private final int UTABLECOL_FATE = 8;

	private final int LTABLECOL_TURN = 0;
	private final int LTABLECOL_EXP = 1;
	private final int LTABLECOL_MISS = 2;
	private final int LTABLECOL_FAT = 3;
	private final int LTABLECOL_KILLS = 4;
	private final int LTABLECOL_FATE = 5;

	private InMemoryDB theInMemDB;
	private Database theDatabase;

	/**
	 * Model row of the selected pilot, or -1 when nothing is selected; the lower table model
	 * checks it before touching historyList.
	 */
	private int theSelectedObject = -1;

	public static final long serialVersionUID = 0L;

	// 'frameComp' provides the Frame context to be used -- it can be the parent
	// Component
	// or the parent Component itself.
	// 'locationComp' provides what the popup should be positioned relative to.

	public static String showDialog(Component frameComp,
			Component locationComp, String title, InMemoryDB inMemDB,
			AirGroup ag, Database theDB)
	{
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new PilotPopup(frame, locationComp, title, inMemDB, ag, theDB);
		// The fixed size is set after the constructor's pack, so it replaces the packed size. The
		// upper column widths add up to 494 pixels, which fits inside the 530-pixel width.
		dialog.setSize(530, 600);
		// The dialog is modal, so this call does not return until Close hides it; only then is the
		// empty string returned.
		dialog.setVisible(true);

		return "";
	}

	/**
	 * Instance initializers run after the super call and before the constructor body, so the
	 * JDialog content pane exists by the time the body adds panels to it.
	 */
	Container contentPane = getContentPane();

	public PilotPopup(Frame frame, Component locationComp, String title,
			InMemoryDB inMemDB, AirGroup ag, Database theDB)
	{
		super(frame, title, true);

		// The model and listener below read this list directly, so the upper table shows the list
		// as it is at the moment of each paint.
		Vector<Pilots> pilotList = ag.GetPilots();

		theInMemDB = inMemDB;
		theDatabase = theDB;

		// Header
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.PAGE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 3));

		JPanel headerLine1 = new JPanel();
		headerLine1.setLayout(new BoxLayout(headerLine1, BoxLayout.LINE_AXIS));
		headerLine1.setAlignmentX(Component.LEFT_ALIGNMENT);

		JLabel agLabel = new JLabel("Air Group:");
		headerLine1.add(agLabel);

		Font cfont = agLabel.getFont();
		// Labels that show values use the plain form of the default label font, so they stand
		// apart from their captions.
		Font vfont = cfont.deriveFont(Font.PLAIN);

		JLabel agName = new JLabel(ag.GetGroupName());
		agName.setFont(vfont);
		headerLine1.add(Box.createRigidArea(new Dimension(5, 0)));
		headerLine1.add(agName);
		headerPane.add(headerLine1);

		JPanel headerLine2 = new JPanel();
		headerLine2.setLayout(new BoxLayout(headerLine2, BoxLayout.LINE_AXIS));
		headerLine2.setAlignmentX(Component.LEFT_ALIGNMENT);

		headerLine2.add(Box.createRigidArea(new Dimension(10, 0)));
		JLabel pilotLabel = new JLabel("Pilots:");
		headerLine2.add(pilotLabel);

		headerLine2.add(Box.createRigidArea(new Dimension(5, 0)));
		JLabel pilotSummary = new JLabel(ag.GetPilotSummary(false));
		pilotSummary.setFont(vfont);
		headerLine2.add(pilotSummary);
		headerPane.add(headerLine2);

		// Fill the data model for the table
		TableModel theUpperTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;

			public String getColumnName(int col)
			{
				return colUHeaders[col];
			}

			@Override
			public int getColumnCount()
			{ return colUHeaders.length; }

			@Override
			public int getRowCount()
			{ return pilotList.size(); }

			@Override
			public Object getValueAt(int row, int col)
			{
				switch (col) {
				case UTABLECOL_ID:
					return pilotList.elementAt(row).GetID();
				case UTABLECOL_RANK:
					return pilotList.elementAt(row).GetRankString();
				case UTABLECOL_NAME:
					return pilotList.elementAt(row).GetName();
				case UTABLECOL_EXP:
					return pilotList.elementAt(row).GetExperience();
				case UTABLECOL_MISS:
					return pilotList.elementAt(row).GetMissions();
				case UTABLECOL_FAT:
					return pilotList.elementAt(row).GetFatigue();
				case UTABLECOL_KILLS:
					return pilotList.elementAt(row).GetKills();
				case UTABLECOL_DELAY:
					return pilotList.elementAt(row).GetDelay();
				case UTABLECOL_FATE:
					return pilotList.elementAt(row).GetFateString();
				default:
					return "unknown";
				}
			}

			// The column type comes from row 0, which lets the sorter compare numbers as numbers.
			// An empty pilot list reports Object for every column.
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;

				// Make sure we have a value!!!
				if (col >= 0 && col < getColumnCount() && getRowCount() > 0)
					retValue = getValueAt(0, col).getClass();
				else
					retValue = Object.class;
				return retValue;
			}
		};

		theUpperTable = new JTable(theUpperTableModel);
		// With auto resize off, the preferred widths set below become the actual column widths and
		// the scroll pane scrolls horizontally when needed.
		theUpperTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		theUpperTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Selection events come from the selection model, so the listener sees row changes whether
		// they come from the mouse or the keyboard.
		ListSelectionModel rowSM = theUpperTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)
			{
				// Ignore extra messages.
				if (e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					theSelectedObject = -1;
				} else {
					// With SINGLE_SELECTION the minimum index is the only selected row, but it is
					// a view index that can differ from the model index once the table is sorted.
					int selectedRow = lsm.getMinSelectionIndex();
					// Convert row taking into account any possible sorting
					theSelectedObject = theUpperTable
							.convertRowIndexToModel(selectedRow);
					Pilots plt = pilotList.elementAt(theSelectedObject);
					// A database read runs on every new selection; the result replaces the shared
					// historyList that the lower model reads.
					historyList = plt.GetHistory(theInMemDB, theDatabase);
				}
				// Toggling visibility and revalidating makes the lower table pick up the new row
				// count and values from its model.
				theLowerTable.setVisible(false);
				theLowerTable.revalidate();
				theLowerTable.setVisible(true);
			}
		});

		JScrollPane upperScrollPane = new JScrollPane(theUpperTable);

		TableColumn co = theUpperTable.getColumnModel().getColumn(UTABLECOL_ID);
		co.setPreferredWidth(45);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_RANK);
		co.setPreferredWidth(45);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_NAME);
		co.setPreferredWidth(120);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_EXP);
		co.setPreferredWidth(45);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_FAT);
		co.setPreferredWidth(45);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_MISS);
		co.setPreferredWidth(55);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_KILLS);
		co.setPreferredWidth(45);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_DELAY);
		co.setPreferredWidth(47);

		co = theUpperTable.getColumnModel().getColumn(UTABLECOL_FATE);
		co.setPreferredWidth(47);

		// Set the min width for the whole scroll pane
		upperScrollPane.setMinimumSize(new Dimension(400, 180));

		final TableRowSorter<TableModel> tableSorter = new TableRowSorter<TableModel>(
				theUpperTableModel);
		// Sorting only changes the view order; the model and pilotList keep their order, which is
		// why the listener converts indexes.
		theUpperTable.setRowSorter(tableSorter);

		// Pilot history
		TableModel theLowerTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;

			public String getColumnName(int col)
			{
				return colLowerHeaders[col];
			}

			@Override
			public int getColumnCount()
			{ return colLowerHeaders.length; }

			@Override
			public int getRowCount()
			{
				// With nothing selected the table shows one placeholder row whose cells are empty
				// strings, so the renderers and column classes still have a value to read.
				if (theSelectedObject == -1)
					return 1;
				else
					return historyList.size();
			}

			@Override
			public Object getValueAt(int row, int col)
			{
				if (theSelectedObject == -1)
					return "";

				switch (col) {
				case LTABLECOL_TURN:
					return historyList.elementAt(row).GetTurn();
				case LTABLECOL_EXP:
					return historyList.elementAt(row).GetExperience();
				case LTABLECOL_MISS:
					return historyList.elementAt(row).GetMissions();
				case LTABLECOL_FAT:
					return historyList.elementAt(row).GetFatigue();
				case LTABLECOL_KILLS:
					return historyList.elementAt(row).GetKills();
				case LTABLECOL_FATE:
					return historyList.elementAt(row).GetFateString();
				default:
					return "unknown";
				}
			}

			public Class<?> getColumnClass(int col)
			{
				// With nothing selected, row 0 is the placeholder row, so every column reports
				// String.
				Class<?> retValue;

				// Make sure we have a value!!!
				if (col >= 0 && col < getColumnCount())
					retValue = getValueAt(0, col).getClass();
				else
					retValue = Object.class;
				return retValue;
			}
		};

		theLowerTable = new JTable(theLowerTableModel);
		theLowerTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollPane lowerScrollPane = new JScrollPane(theLowerTable);
		// The lower pane is capped at 300 by 200 pixels, which limits how far the split pane can
		// give it room.
		lowerScrollPane.setMinimumSize(new Dimension(10, 150));
		lowerScrollPane.setMaximumSize(new Dimension(300, 200));

		TableColumn co1 = theLowerTable.getColumnModel().getColumn(
				LTABLECOL_TURN);
		co1.setPreferredWidth(45);

		co1 = theLowerTable.getColumnModel().getColumn(LTABLECOL_EXP);
		co1.setPreferredWidth(45);
		// Experience, missions and kills share the gain-is-good renderer; Turn and Fate keep the
		// default renderer and show their plain values.
		co1.setCellRenderer(new ArrowRenderer());

		co1 = theLowerTable.getColumnModel().getColumn(LTABLECOL_FAT);
		co1.setPreferredWidth(45);
		// Fatigue gets the renderer with swapped arrow colours.
		co1.setCellRenderer(new ArrowRenderer2());

		co1 = theLowerTable.getColumnModel().getColumn(LTABLECOL_MISS);
		co1.setPreferredWidth(55);
		co1.setCellRenderer(new ArrowRenderer());

		co1 = theLowerTable.getColumnModel().getColumn(LTABLECOL_KILLS);
		co1.setPreferredWidth(45);
		co1.setCellRenderer(new ArrowRenderer());

		// The root JSplitPane
		JSplitPane theSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				upperScrollPane, lowerScrollPane);

		// Panel to hold the buttons
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Close button
		URL closeURL = PilotPopup.class.getResource("images/stop.gif");
		// The icon is loaded as a resource relative to this class's package.
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close", closeIcon);
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());

		// Specify options here
		contentPane.add(headerPane, BorderLayout.NORTH);
		// The split pane fills the centre, so resizing the window grows the two tables while the
		// header and button row keep their height.
		contentPane.add(theSplitPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		pack();
		// Centres the dialog relative to locationComp; a null locationComp centres it on the
		// screen.
		setLocationRelativeTo(locationComp);
	}

	/**
	 * Shows an encoded history value as its number and adds a red down arrow for a loss or a green
	 * up arrow for a gain.
	 */
	private class ArrowRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0L;

		public ArrowRenderer()
		{
		}

		public void setValue(Object value)
		{
			// String values come from the placeholder row, so the cell is left blank with no icon.
			if (value.getClass() == String.class) {
				setIcon(null);
				setText("");
				return;
			}

			ImageIcon arrow;
			// Multi-digit values are in use here to denote the change between
			// the turns.
			// The last digit tells if it has been gained, lost or none
			// The rest of the digits contains the actual value.

			setHorizontalTextPosition(SwingConstants.RIGHT);
			setHorizontalAlignment(SwingConstants.RIGHT);
			int val = (Integer) value;
			// Example: 71 gives change digit 1 (lost), so the cell shows 7 with a red down arrow;
			// 150 gives digit 0, so it shows 15 with no icon.
			if ((val % 10) == 1) {
				arrow = theInMemDB.GetImageDB().GetArrowIcon(
						Images.REDDOWNARROW);
				setIcon(arrow);
			} else if ((val % 10) == 2) {
				arrow = theInMemDB.GetImageDB().GetArrowIcon(
						Images.GREENUPARROW);
				setIcon(arrow);
			} else
				setIcon(null);

			// Integer division already drops the change digit, so the floor keeps the same
			// quotient: 152 shows as 15.
			setText("" + (int) Math.floor(val / 10));
		}
	}

	/**
	 * Same decoding as ArrowRenderer, but for fatigue the arrow colours are swapped.
	 */
	private class ArrowRenderer2 extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0L;

		public ArrowRenderer2()
		{
		}

		public void setValue(Object value)
		{
			// If this is an info message
			if (value.getClass() == String.class) {
				setIcon(null);
				setText("");
				return;
			}

			ImageIcon arrow;
			// Multi-digit values are in use here to denote the change between
			// the turns.
			// The last digit tells if it has been gained, lost or none
			// The rest of the digits contains the actual value.
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setHorizontalAlignment(SwingConstants.RIGHT);
			// Example: 42 gives change digit 2 (gained), so the cell shows 4 with a red up arrow;
			// 31 shows 3 with a green down arrow.
			int val = (Integer) value;
			// Fatigue icon is opposite of most of the other icons as
			// increasing fatigue is hopefully a bad thing
			if ((val % 10) == 1) {
				arrow = theInMemDB.GetImageDB().GetArrowIcon(
						Images.GREENDOWNARROW);
				setIcon(arrow);
			} else if ((val % 10) == 2) {
				arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDUPARROW);
				setIcon(arrow);
			} else
				setIcon(null);

			setText("" + (int) Math.floor(val / 10));
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == closeButton) {
			// Hiding the modal dialog lets the blocked setVisible call in showDialog return;
			// dispose then frees the window's resources.
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
