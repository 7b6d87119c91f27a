package welletor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Builds the leader table with its three filter combo boxes and acts as the listener for all of
 * them; GetPanel hands out the finished panel.
 */
public class LeaderPanel implements ActionListener {

	private InMemoryDB theInMemDB;
	private JPanel thePanel;
	// Leaders table column headers
	private String colHeadersLdrs[] = { "ID", "Rank", "Name", "Leadership",
			"Insp", "Naval", "Air", "Land", "Admin", "Agg", "PP", "Best Lead",
			"Nation", "Delay", "Assigned Unit" };
	private JComboBox disciplineFilter, nationFilter, statusFilter;
	private JTable theTable;
	private TableRowSorter<TableModel> sorter;
	private Vector<Leader> leaderList;

	private final int TABLECOL_ID = 0;
	private final int TABLECOL_RANK = 1;
	private final int TABLECOL_NAME = 2;
	private final int TABLECOL_LEAD = 3;
	private final int TABLECOL_INSP = 4;
	private final int TABLECOL_NAVAL = 5;
	private final int TABLECOL_AIR = 6;
	private final int TABLECOL_LAND = 7;
	private final int TABLECOL_ADMIN = 8;
	private final int TABLECOL_AGGR = 9;
	private final int TABLECOL_PP = 10;
	private final int TABLECOL_BRANCH = 11;
	private final int TABLECOL_NATION = 12;
	private final int TABLECOL_DELAY = 13;
	private final int TABLECOL_ASSIGNED = 14;

	private final String DISCFILTER_ALL = "All";
	private final String DISCFILTER_HQ = "Headquarters";
	private final String DISCFILTER_LGROUND = "Large Ground Unit";
	private final String DISCFILTER_SGROUND = "Small Ground Unit";
	private final String DISCFILTER_TF = "Task Force";
	private final String DISCFILTER_SHIP = "Ship";
	private final String DISCFILTER_AIR = "Air Group";

	private final String NATIONFILTER_ALL = "All";

	private final String STATUSFILTER_ALL = "All";
	private final String STATUSFILTER_ASSIGN = "Assigned";
	private final String STATUSFILTER_ASSIGNACTIVE = "Assigned & Active";
	private final String STATUSFILTER_UNASSIGN = "Unassigned";
	private final String STATUSFILTER_UNASSIGNACTIVE = "Unassigned & Active";

	/**
	 * Leaves every field null, so GetPanel returns null and the filter and export methods cannot
	 * be used on an instance built this way.
	 */
	public LeaderPanel() // Constructor
	{
	}

	public LeaderPanel(final InMemoryDB theDB) {
		// Set up a vertical box layout manager to arrange all the GUI components
		thePanel = new JPanel();
		thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.PAGE_AXIS));

		// Get local reference to the in-memory database
		theInMemDB = theDB;
		// The table model reads this list on every call, so model row indexes are positions in it.
		leaderList = theInMemDB.Getleaderlist();

		// Create an anonymous inner class that extends AbstractTableModel to
		// describe
		// how the data is stored and accessed to the JTable.
		TableModel theTableModel = new AbstractTableModel() {
			// Each case number here must match the TABLECOL_ constants and the position of the
			// header in colHeadersLdrs, since the width, filter and export code address columns by
			// those indexes.
			public static final long serialVersionUID = 0L;

			@Override
			public String getColumnName(final int col) {
				return colHeadersLdrs[col];
			}

			public int getColumnCount() {
				return colHeadersLdrs.length;
			}

			public int getRowCount() {
				return leaderList.size();
			}

			public Object getValueAt(final int row, final int col) {
				switch (col) {
				case 0:
					return leaderList.elementAt(row).GetID();
				case 1:
					return leaderList.elementAt(row).GetRankString();
				case 2:
					return leaderList.elementAt(row).GetName();
				case 3:
					return leaderList.elementAt(row).GetLeadership();
				case 4:
					return leaderList.elementAt(row).GetInspiration();
				case 5:
					return leaderList.elementAt(row).GetNavalSkill();
				case 6:
					return leaderList.elementAt(row).GetAirSkill();
				case 7:
					return leaderList.elementAt(row).GetLandSkill();
				case 8:
					return leaderList.elementAt(row).GetAdmin();
				case 9:
					return leaderList.elementAt(row).GetAggression();
				case 10:
					return leaderList.elementAt(row).GetPP();
				case 11:
					return leaderList.elementAt(row).GetBestLeadString();
				case 12:
					return leaderList.elementAt(row).GetNationString();
				case 13:
					return leaderList.elementAt(row).GetDelay();
				case 14:
					return leaderList.elementAt(row).GetAssignedUnitString(
							theInMemDB);
				}
				// Reached only for a column index outside 0 to 14.
				return "unknown";
			}

			// The column class is used by both the renderers and the
			// TableRowSorter, so it must be safe to call on any column.
			public Class<?> getColumnClass(final int col) {
				// Returning Integer.class on all purely numeric columns makes them sort as numbers
                Class<?> retValue;
                // For the other columns the class is taken from the value in row 0, so an empty
                // list falls back to Object for them.
                if ((col == 3) || (col == 4) || (col == 5) || (col == 6) || (col == 7) ||
                		(col == 8) || (col == 9) || (col == 10) ) // Will want to sort as integers for numeric col
                	retValue = Integer.class;
                else if (col >= 0 && col < getColumnCount() && getRowCount() > 0)
                    retValue = getValueAt(0, col).getClass();
                else
                    retValue = Object.class;
                return retValue;
			}

		};

		// Instantiate the JTable
		theTable = new JTable(theTableModel);
		JScrollPane scrollPane = new JScrollPane(theTable);
		scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		// Columns keep their preferred widths instead of being squeezed to fit the pane
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// This componentListener responds to changes in the size of the pane, and resizes the
		// scrollable viewport of the table to match
		thePanel.addComponentListener(new ComponentListener() {

			@Override
			public void componentHidden(ComponentEvent componentevent) {			
			}

			@Override
			public void componentMoved(ComponentEvent componentevent) {
			}

			@Override
			public void componentResized(ComponentEvent evt) {
				Component c = (Component) evt.getSource();

		        //Get new size
		        Dimension newSize = c.getSize();
		        Dimension currTableSize = theTable.getSize();
		        // Keep the width at the table width when the pane is wider than the table,
		        // otherwise leave a margin inside the pane
		        newSize.setSize( (newSize.getWidth() >= currTableSize.getWidth()) ? (currTableSize.getWidth()) : (newSize.getWidth()-30), newSize.getHeight()-80 );
		        theTable.setPreferredScrollableViewportSize(newSize);
		        theTable.revalidate();
			}

			@Override
			public void componentShown(ComponentEvent componentevent) {
			}
			
		});
		
		// Allow the user to sort via any of the columns
		sorter = new TableRowSorter<TableModel>(theTableModel);

		// Filtering and sorting happen only in the view, so model row numbers stay positions in
		// leaderList.
		theTable.setRowSorter(sorter);

		TableColumn co;
		co = theTable.getColumnModel().getColumn(TABLECOL_ID);
		co.setPreferredWidth(45);

		co = theTable.getColumnModel().getColumn(TABLECOL_RANK);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_NAME);
		co.setPreferredWidth(120);

		co = theTable.getColumnModel().getColumn(TABLECOL_LEAD);
		co.setPreferredWidth(70);

		co = theTable.getColumnModel().getColumn(TABLECOL_INSP);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_NAVAL);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_AIR);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_LAND);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_ADMIN);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_AGGR);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_PP);
		co.setPreferredWidth(40);

		co = theTable.getColumnModel().getColumn(TABLECOL_BRANCH);
		co.setPreferredWidth(100);

		co = theTable.getColumnModel().getColumn(TABLECOL_NATION);
		co.setPreferredWidth(110);

		co = theTable.getColumnModel().getColumn(TABLECOL_DELAY);
		co.setPreferredWidth(50);

		co = theTable.getColumnModel().getColumn(TABLECOL_ASSIGNED);
		co.setPreferredWidth(140);

		// Put together a filter panel (toolbar) at the top for best lead,
		// nation and status
		JPanel filterPane = new JPanel();
		filterPane.setLayout(new BoxLayout(filterPane, BoxLayout.LINE_AXIS)); // left-to-right
																				// layout
		filterPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		filterPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10)); // top,
																				// left,
																				// bottom,
																				// right

		JLabel filterLabel = new JLabel("Filter:");
		filterPane.add(filterLabel);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		// The best leadership themed filter is added
		JLabel discFiltLabel = new JLabel("Best Lead:");
		filterPane.add(discFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		disciplineFilter = new JComboBox<String>();
		// The filter compares these items with the Best Lead column text by exact string equality,
		// so each one must be spelled exactly as that column shows it.
		disciplineFilter.addItem(DISCFILTER_ALL);
		disciplineFilter.addItem(DISCFILTER_HQ);
		disciplineFilter.addItem(DISCFILTER_LGROUND);
		disciplineFilter.addItem(DISCFILTER_SGROUND);
		disciplineFilter.addItem(DISCFILTER_TF);
		disciplineFilter.addItem(DISCFILTER_SHIP);
		disciplineFilter.addItem(DISCFILTER_AIR);
		disciplineFilter.addActionListener(this);
		disciplineFilter.setMaximumSize(new Dimension(110, 25));
		filterPane.add(disciplineFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel nationFiltLabel = new JLabel("Nation:");
		filterPane.add(nationFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		nationFilter = new JComboBox<String>();
		nationFilter.addItem(NATIONFILTER_ALL);

		// This filter works on just the current side - add only that side's nations
		int side = theInMemDB.GetCurrentGameSide();
		if (side == Mappings.SIDE_JAPAN) {
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_IJARMY));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_IJNAVY));
		} else {
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_USNAVY));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_USARMY));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_USMARINES));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_AUSTRALIAN));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_NZ));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_BRITISH));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_FRENCH));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_DUTCH));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_CHINESE));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_SOVIET));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_INDIAN));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_CW));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_PHIL));
			nationFilter.addItem(Mappings
					.NationalityString(Mappings.NATIONALITY_CANADIAN));
		}
		nationFilter.addActionListener(this);
		nationFilter.setMaximumSize(new Dimension(120, 25));
		filterPane.add(nationFilter);
		filterPane.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel statusFiltLabel = new JLabel("Status:");
		filterPane.add(statusFiltLabel);
		filterPane.add(Box.createRigidArea(new Dimension(3, 0)));

		statusFilter = new JComboBox<String>();
		statusFilter.addItem(STATUSFILTER_ALL);
		statusFilter.addItem(STATUSFILTER_ASSIGN);
		statusFilter.addItem(STATUSFILTER_ASSIGNACTIVE);
		statusFilter.addItem(STATUSFILTER_UNASSIGN);
		statusFilter.addItem(STATUSFILTER_UNASSIGNACTIVE);
		statusFilter.addActionListener(this);
		statusFilter.setMaximumSize(new Dimension(160, 25));
		filterPane.add(statusFilter);

		thePanel.add(filterPane);
		thePanel.add(scrollPane);
	}

	// All the 3 combo boxes just trigger the same listener code
	public void actionPerformed(ActionEvent e) {
		String currentDisFilterValue = (String) disciplineFilter
				.getSelectedItem();
		String currentNationFilterValue = (String) nationFilter
				.getSelectedItem();
		String currentStatusFilterValue = (String) statusFilter
				.getSelectedItem();

		// First just check for no settings made or it's all, because then it's
		// a clear
		if (currentDisFilterValue != null && currentNationFilterValue != null
				&& currentStatusFilterValue != null) {
			if (currentDisFilterValue.equals(DISCFILTER_ALL)
					&& currentNationFilterValue.equals(NATIONFILTER_ALL)
					&& currentStatusFilterValue.equals(STATUSFILTER_ALL)) {
				// A null filter shows every row, which is what "All" in every box means.
				sorter.setRowFilter(null);
			} else {
				// Have real settings in use. Create a filter object which
				// enables all the selected filter's parts to be considered in
				// making the row filter decision.
				RowFilter<Object, Object> leaderFilter = new RowFilter<Object, Object>() {
					public boolean include(
							RowFilter.Entry<? extends Object, ? extends Object> entry) {
						boolean discPart = true, nationPart = true, statusPart = true;

						// The selections are read again for each row rather than taken from the
						// values checked above.
						String discSetting = (String) disciplineFilter
								.getSelectedItem();
						String nationSetting = (String) nationFilter
								.getSelectedItem();
						String statusSetting = (String) statusFilter
								.getSelectedItem();

						// getStringValue works on the column index in the
						// model, not the view
						// Best lead part compares the branch column with the setting
						if (discSetting.equals(DISCFILTER_ALL))
							discPart = true;
						else if (entry.getStringValue(TABLECOL_BRANCH).equals(
								discSetting)) {
							discPart = true;
						} else
							discPart = false;

						// nationFilter part compares the nation column with the setting
						if (nationSetting.equals(NATIONFILTER_ALL))
							nationPart = true;
						else if (entry.getStringValue(TABLECOL_NATION).equals(
								nationSetting)) {
							nationPart = true;
						} else
							nationPart = false;

						// Now for setting and status field
						if (statusSetting.equals(STATUSFILTER_ALL))
							statusPart = true;
						else {
							// An empty Assigned Unit string counts as unassigned.
							int assignLen = entry.getStringValue(
									TABLECOL_ASSIGNED).length(); // empty when
																	// unassigned
							boolean assigned = !(statusSetting
									.equals(STATUSFILTER_UNASSIGN) || statusSetting
									.equals(STATUSFILTER_UNASSIGNACTIVE));
							// Only the two "& Active" choices require the leader to have no delay.
							boolean active = (statusSetting
									.equals(STATUSFILTER_ASSIGNACTIVE) || statusSetting
									.equals(STATUSFILTER_UNASSIGNACTIVE));
							// Delay counts only when the column text is not exactly "0". For
							// example, a leader assigned to a unit with delay 2 passes "Assigned"
							// but fails "Assigned & Active".
							boolean delay = !(entry.getStringValue(
									TABLECOL_DELAY).equals("0"));
							// Assigned, active, no delay
							if (assigned && active && !delay && assignLen != 0)
								statusPart = true;
							// Assigned,not checked active
							else if (assigned && !active && assignLen != 0)
								statusPart = true;
							// Not assigned, not checked active
							else if (!assigned && assignLen == 0 && !active)
								statusPart = true;
							// Not assigned, active, no delay
							else if (!assigned && assignLen == 0 && active
									&& !delay)
								statusPart = true;
							else
								statusPart = false;
						}

						if (discPart && nationPart && statusPart)
							return true;
						else
							return false;
					}
				};
				sorter.setRowFilter(leaderFilter);
			}
		} else {
			// Combo box selections not all set, so clear the filter
			sorter.setRowFilter(null);
		}
	}

	/**
	 * Writes the header and rows in model order, not in the sorted view order. With filter set,
	 * only rows that pass the current row filter are written. Every value is written between
	 * double quotes.
	 */
	public void ExportToCSV(final File theFile, boolean filter) {
		try (BufferedWriter output = new BufferedWriter(new FileWriter(theFile))) {
			TableModel mod = theTable.getModel();
			int rows = mod.getRowCount();
			int cols = mod.getColumnCount();
			// Column names
			for (int col = 0; col < cols; col++) {
				output.write("\"" + mod.getColumnName(col) + "\"");
				if (col < cols - 1)
					output.write(',');
			}
			output.newLine();

			// Table content
			for (int row = 0; row < rows; row++) {
				// Returns -1 for a model row that the current row filter hides.
				int visrow = sorter.convertRowIndexToView(row);
				if (filter == false
						|| (filter == true && visrow != -1))
				{
					for (int col = 0; col < cols; col++) {
						output.write("\"" + mod.getValueAt(row, col).toString()
								+ "\"");
						if (col < cols - 1)
							output.write(',');
					}
					output.newLine();
				}
			}
			output.close();
		} catch (FileNotFoundException fnf) {
			// Errors are only printed, and the caller gets no sign that the export failed.
			System.out.println("ERROR: Cannot open CSV file.");
		} catch (java.io.IOException io) {
			System.out.println("ERROR: IO Exception writing the CSV file.");
		}
	}

	public JPanel GetPanel() // getter
	{
		return thePanel;
	}

	public void Refresh()
	{
		((AbstractTableModel) theTable.getModel()).fireTableDataChanged();
	}
}
