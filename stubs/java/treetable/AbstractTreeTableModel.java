/*
 * Stand-in for the outside treetable package (not served by any package registry), written
 * from its only callers, welletor.ShipRepairPanel and welletor.ShipUpgradePanel.
 */
package treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

// Base of the panels' tree-table models. The root is fixed at construction; subclasses supply
// isLeaf, getChildCount, getChild and the column methods. No TreeModelEvents are fired:
// JTreeTable re-reads the tree when getTree().updateUI() is called.
public abstract class AbstractTreeTableModel implements TreeTableModel
{
	protected Object root;
	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root)
	{
		this.root = root;
	}

	public Object getRoot()
	{
		return root;
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		int n = getChildCount(parent);
		for (int i = 0; i < n; i++)
		{
			if (getChild(parent, i) == child)
				return i;
		}
		return -1;
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	public void addTreeModelListener(TreeModelListener l)
	{
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		listenerList.remove(TreeModelListener.class, l);
	}

	public Class<?> getColumnClass(int column)
	{
		return Object.class;
	}

	// Only the tree column is "editable", so that JTable hands its mouse clicks to the tree.
	public boolean isCellEditable(Object node, int column)
	{
		return getColumnClass(column) == TreeTableModel.class;
	}

	public void setValueAt(Object value, Object node, int column)
	{
	}
}
