/*
 * Shows a modal dialog with one minefield's history by turn: a header label naming the location, a
 * sortable table of turn, amount and change, and a Close button. showDialog builds a new instance
 * and stores it in the static field, then blocks in setVisible until the Close handler disposes
 * that stored instance. The table model reads the caller's Vector on every cell request rather
 * than keeping its own copy of the values.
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
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class MinefieldHistoryPopup extends JDialog implements ActionListener {

	// single window instance
	private static MinefieldHistoryPopup dialog;
	private JButton closeButton;
	
	private InMemoryDB theInMemDB;

	public static final long serialVersionUID = 0;						// suppress java warning
	private String [] colHeaders = {"Turn","Amount","Change"};			// column headers
	private final int TABLECOL_TURN = 0;
	private final int TABLECOL_AMOUNT = 1;
	private final int TABLECOL_CHANGE = 2;

	
	public static String showDialog(Component frameComp, Component locationComp, String title, InMemoryDB inMemDB, Vector<Minefield> historyList) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new MinefieldHistoryPopup(frame, locationComp, title, inMemDB, historyList);
		// The dialog is constructed modal, so setVisible(true) returns only after the dialog is
		// disposed, and the return below runs after the user closes it.
		dialog.setVisible(true);

		// nothing to actually do here for now
		return "";
	}
	
	public MinefieldHistoryPopup(Frame frame, Component locationComp, String title, InMemoryDB inMemDB, 
			                     Vector<Minefield> historyList) {
		super(frame, title, true);
 
		Container contentPane = getContentPane();
		
		// save a reference
		theInMemDB = inMemDB;
		
		// Box (BoxLayout) puts minefield location labels on one row (top of dialog)
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		JLabel mfTitle = new JLabel("Minefield location:");
		headerPane.add(mfTitle);
		headerPane.add(Box.createRigidArea(new Dimension(3, 0)));
		
		// historyList must hold at least one entry, because firstElement supplies the location
		// text; GetHistory builds every entry with the same coordinates, so any entry would give
		// the same label.
		JLabel mfName = new JLabel(historyList.firstElement().GetLocationString(theInMemDB));
		Font cfont = mfName.getFont();
		// deriveFont(Font.PLAIN) keeps the label's family and size but drops any bold style, so
		// the location value reads differently from its caption.
		Font vfont = cfont.deriveFont(Font.PLAIN);
		mfName.setFont(vfont);
		headerPane.add(mfName);

		TableModel theTableModel = new AbstractTableModel() {
			
			public static final long serialVersionUID = 0;						// suppress java warning
			
            public String getColumnName(int col) {
                return colHeaders[col];
            }

            public int getColumnCount() { return colHeaders.length; }

            public int getRowCount() { 
            	return historyList.size();
            } 

            public Object getValueAt(int row, int col) {
            	switch (col) {
            	  case TABLECOL_TURN:
            		return historyList.elementAt(row).GetTurn();
            	  case TABLECOL_AMOUNT:
            		return historyList.elementAt(row).GetAmount();
            	  case TABLECOL_CHANGE:
            		return historyList.elementAt(row).GetDelta();
            	  default:
            		  return "";
            	}
            }

            // The class comes from row 0's value, so the three columns report Integer and
            // TableRowSorter compares them as numbers, putting turn 10 after turn 9 instead of
            // sorting them as text.
            public Class<?> getColumnClass(int col) {
			    Class<?> retValue;
			    if (col >= 0 && col < getColumnCount())
			    	retValue = getValueAt(0, col).getClass();
			    else
			    	retValue = Object.class;
			    return retValue;
			}

        };
 
		JTable theTable = new JTable(theTableModel);
		// With auto-resize off, the preferred widths set below are kept as given, and the scroll
		// pane scrolls horizontally instead of the columns stretching to fill the viewport.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Clicking a header reorders only the view; JTable passes model indexes to getValueAt, so
		// the order of historyList is not changed.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(theTableModel);
		theTable.setRowSorter(sorter);
		JScrollPane scrollPane = new JScrollPane(theTable);

		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(45);
		co = theTable.getColumnModel().getColumn(TABLECOL_AMOUNT);
		co.setPreferredWidth(75);
		co = theTable.getColumnModel().getColumn(TABLECOL_CHANGE);
		co.setPreferredWidth(75);

 		// Box puts Close button in center of bottom pane
		URL closeURL = MinefieldHistoryPopup.class.getResource("images/stop.gif");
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
		
		// put the panes in our content area
		contentPane.add(headerPane, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPane, BorderLayout.SOUTH);
 		
		// pack must run first so the dialog has its final size when setLocationRelativeTo centers
		// it over locationComp.
		pack();
		setLocationRelativeTo(locationComp);
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			// Disposes whichever dialog was created last through showDialog.
			dialog.dispose();
		}	
	}

}
