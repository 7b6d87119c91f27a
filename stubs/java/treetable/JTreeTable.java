/*
 * Stand-in for the outside treetable package (not served by any package registry), written
 * from its only callers, welletor.ShipRepairPanel and welletor.ShipUpgradePanel.
 */
package treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

// A JTable whose rows are the visible rows of a JTree over a TreeTableModel. The tree renders
// the column whose class is TreeTableModel.class and gets the clicks made in it (expand and
// collapse). Table row i is tree row i: the panels' sorters reorder the tree's children and
// never map rows.
public class JTreeTable extends JTable
{
	private final TreeTableModel treeTableModel;
	private final TreeRenderer tree;
	private final RowModel rowModel;

	public JTreeTable(TreeTableModel model)
	{
		treeTableModel = model;
		tree = new TreeRenderer(model);
		rowModel = new RowModel();
		setSelectionModel(new TreeSyncSelectionModel());
		setModel(rowModel);
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeClickEditor());
		tree.setRowHeight(getRowHeight());
	}

	// The tree drawn in the tree column; its selection follows the table's selection.
	public JTree getTree()
	{
		return tree;
	}

	// Also called by JTable's constructor, before the fields are set. Re-reads the tree, which
	// tells the table (and so its RowSorter) that all rows may have changed.
	@Override
	public void updateUI()
	{
		super.updateUI();
		if (tree != null)
			tree.updateUI();
	}

	private Object nodeForRow(int row)
	{
		TreePath path = tree.getPathForRow(row);
		return (path == null) ? null : path.getLastPathComponent();
	}

	// The table model seen by JTable and the RowSorter: one row per visible tree row.
	private class RowModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return tree.getRowCount();
		}

		public int getColumnCount()
		{
			return treeTableModel.getColumnCount();
		}

		@Override
		public String getColumnName(int column)
		{
			return treeTableModel.getColumnName(column);
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			return treeTableModel.getColumnClass(column);
		}

		public Object getValueAt(int row, int column)
		{
			Object node = nodeForRow(row);
			return (node == null) ? null : treeTableModel.getValueAt(node, column);
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			Object node = nodeForRow(row);
			return (node != null) && treeTableModel.isCellEditable(node, column);
		}
	}

	// The tree, painted one row at a time as the cell renderer of the tree column.
	private class TreeRenderer extends JTree implements TableCellRenderer
	{
		private int visibleRow;

		TreeRenderer(TreeTableModel model)
		{
			super(model);
		}

		// The panels change the tree's children without TreeModelEvents and then call this. A
		// fresh UI lays the tree out again from the model (paths that still exist stay
		// expanded); then the table is told that all its rows changed.
		@Override
		public void updateUI()
		{
			super.updateUI();
			if (rowModel != null)
			{
				setRowHeight(JTreeTable.this.getRowHeight());
				rowModel.fireTableDataChanged();
			}
		}

		// Expand/collapse: tell the table which rows appeared or went away under the path.
		@Override
		protected void setExpandedState(TreePath path, boolean state)
		{
			int row = getRowForPath(path);
			int before = getRowCount();
			super.setExpandedState(path, state);
			int after = getRowCount();
			if ((rowModel == null) || (before == after))
				return;
			if (row < 0)
				rowModel.fireTableDataChanged();
			else if (after > before)
				rowModel.fireTableRowsInserted(row + 1, row + after - before);
			else
				rowModel.fireTableRowsDeleted(row + 1, row + before - after);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			visibleRow = row;
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return this;
		}

		// Keep the whole tree's height so that any of its rows can be painted.
		@Override
		public void setBounds(int x, int y, int w, int h)
		{
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		@Override
		public void paint(Graphics g)
		{
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}
	}

	// Never edits: passes a mouse press in the tree column on to the tree and returns false.
	private class TreeClickEditor extends AbstractCellEditor implements TableCellEditor
	{
		public Object getCellEditorValue()
		{
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column)
		{
			return tree;
		}

		@Override
		public boolean isCellEditable(EventObject e)
		{
			if (e instanceof MouseEvent)
			{
				MouseEvent me = (MouseEvent)e;
				Rectangle cell = getCellRect(0, columnAtPoint(me.getPoint()), true);
				tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
						me.getX() - cell.x, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton()));
			}
			return false;
		}
	}

	// Copies the table selection to the tree before any ListSelectionListener is told, so that
	// listeners can read getTree().getSelectionPath().
	private class TreeSyncSelectionModel extends DefaultListSelectionModel
	{
		@Override
		protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting)
		{
			tree.setSelectionRows(getSelectedIndices());
			super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
		}
	}
}
