/*
 * Stand-in for the outside treetable package (not served by any package registry), written
 * from its only callers, welletor.ShipRepairPanel and welletor.ShipUpgradePanel.
 */
package treetable;

import javax.swing.tree.TreeModel;

// A tree model whose nodes have column values; JTreeTable draws the tree in the column whose
// class is TreeTableModel.class.
public interface TreeTableModel extends TreeModel
{
	int getColumnCount();
	String getColumnName(int column);
	Class<?> getColumnClass(int column);
	Object getValueAt(Object node, int column);
	boolean isCellEditable(Object node, int column);
	void setValueAt(Object value, Object node, int column);
}
