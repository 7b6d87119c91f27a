/*
 * Shows a modal dialog that lists a nation's pilot pool history one turn per row, beside four
 * training-pool histories read at the same row index. showDialog builds the dialog, stores it in
 * the static field and blocks in setVisible until the Close button's actionPerformed disposes that
 * stored instance. An anonymous table model reads cells straight from the caller's vectors on each
 * repaint. Count columns are drawn by ArrowRenderer, which reads arrow icons from the InMemoryDB
 * kept by the constructor.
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
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class PPHistoryPopup extends JDialog implements ActionListener
{
	/**
	 * Close handling disposes this field rather than the dialog whose button fired, so dialogs
	 * must be opened through showDialog for Close to work.
	 */
	private static PPHistoryPopup dialog;
	private JButton closeButton;
	/**
	 * Kept so the inner ArrowRenderer can fetch arrow icons from the image store each time a cell
	 * is drawn.
	 */
	private InMemoryDB theInMemDB;

	/**
	 * Order must match the TABLECOL_ constants below: getColumnName reads headers by position,
	 * while getValueAt and the width setup use the constants.
	 */
	private String [] colHeaders = {"Turn","Pilots","Exp","Repl. Rate",
			                        "Mon 1-3 #","Mon 1-3 Exp",
			                        "M 4-6 #","M 4-6 Exp",
			                        "M 7-9 #","M 7-9 Exp",
			                        "M 10-12 #","M 10-12 Exp"};
	
	/**
	 * Final with constant initialisers, so these are compile-time constants and can serve as case
	 * labels in getValueAt.
	 */
	private final int TABLECOL_TURN  = 0;
	private final int TABLECOL_PILOTS   = 1;
	private final int TABLECOL_EXP   = 2;
	private final int TABLECOL_RATE   = 3;
	private final int TABLECOL_M13NUM   = 4;
	private final int TABLECOL_M13EXP   = 5;
	private final int TABLECOL_M46NUM     = 6;
	private final int TABLECOL_M46EXP     = 7;
	private final int TABLECOL_M79NUM  = 8;
	private final int TABLECOL_M79EXP  = 9;
	private final int TABLECOL_M1012NUM  = 10;
	private final int TABLECOL_M1012EXP  = 11;
	
	public static final long serialVersionUID = 0;
	
	/**
	 * Blocks until the modal dialog is hidden, then always returns an empty string. Each call
	 * replaces the static dialog that actionPerformed disposes.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title,
			                        InMemoryDB inMemDB,Vector<PilotPool> historyList, Vector<PilotTrainingPool> trainHist0,
			                        Vector<PilotTrainingPool> trainHist1, Vector<PilotTrainingPool> trainHist2, 
			                        Vector<PilotTrainingPool> trainHist3)
	{
		// Finds the Frame that owns any given component, so the modal dialog has a proper parent.
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new PPHistoryPopup(frame, locationComp, title, inMemDB, historyList, 
				                    trainHist0, trainHist1, trainHist2, trainHist3);
		dialog.setVisible(true);
		return "";
	}
	
	public PPHistoryPopup(Frame frame, Component locationComp, String title,final InMemoryDB inMemDB,
			              final Vector<PilotPool>historyList, final Vector<PilotTrainingPool> trainHist0,
			              final Vector<PilotTrainingPool> trainHist1, final Vector<PilotTrainingPool> trainHist2, 
			              final Vector<PilotTrainingPool> trainHist3)
	{
		// The true flag makes the dialog modal, which is what makes setVisible in showDialog block
		// until dispose.
		super(frame,title,true);
		theInMemDB = inMemDB;
		
		Container contentPane  = getContentPane();
		
		
		// Build the header panel - Nation name
		JPanel headerPane = new JPanel();
		headerPane.setLayout(new BoxLayout(headerPane,BoxLayout.LINE_AXIS));
		headerPane.setBorder(BorderFactory.createEmptyBorder(10,10, 10, 10));
		JLabel nationTitle = new JLabel("Nation:");
		headerPane.add(nationTitle);
		// The nation comes from the first history entry, so historyList must hold at least one
		// element; firstElement throws NoSuchElementException on an empty Vector.
		headerPane.add(Box.createRigidArea(new Dimension(3,0)));
		// Create the nation name label
		JLabel nationName = new JLabel(historyList.firstElement().GetNationString());
		// Build a font for this - make it plain
		Font cfont = nationName.getFont();  
		// The plain style sets the nation value apart from the "Nation:" caption, which keeps the
		// label's default font.
		Font vfont = cfont.deriveFont(Font.PLAIN);  
		nationName.setFont(vfont);
		headerPane.add(nationName);
		
		// OK, let's display a history of the pool
		// Set up the table model
		TableModel theTableModel = new AbstractTableModel ()
		{			
			public static final long serialVersionUID = 0;
			
			public String getColumnName(int col) { return colHeaders[col];};
			
			public int getColumnCount() 
			{
				return colHeaders.length;
			};
			public int getRowCount() 
			{
				// Row count comes from the pilot pool list alone. The four training lists are read
				// at the same row index, so each must be at least as long as historyList.
				return historyList.size();
			}
			public Object getValueAt(int row, int col)
			{
				// Row r pairs entries across lists, e.g. row 2 shows the turn from historyList
				// element 2 and the month 1-3 figures from trainHist0 element 2.
				switch (col)
				{
				case TABLECOL_TURN:
					return historyList.elementAt(row).GetTurn();
				case TABLECOL_PILOTS:
				    return historyList.elementAt(row).GetPilotsAvail();
				case TABLECOL_EXP:
				    return historyList.elementAt(row).GetExperience();
				case TABLECOL_RATE:
					return historyList.elementAt(row).GetRate();
				case TABLECOL_M13NUM:
					return trainHist0.elementAt(row).GetPilotsAvail();
				case TABLECOL_M13EXP:
					return trainHist0.elementAt(row).GetExperience();
				case TABLECOL_M46NUM:
					return trainHist1.elementAt(row).GetPilotsAvail();
				case TABLECOL_M46EXP:
					return trainHist1.elementAt(row).GetExperience();
				case TABLECOL_M79NUM:
					return trainHist2.elementAt(row).GetPilotsAvail();
				case TABLECOL_M79EXP:
					return trainHist2.elementAt(row).GetExperience();
				case TABLECOL_M1012NUM:
					return trainHist3.elementAt(row).GetPilotsAvail();
				case TABLECOL_M1012EXP:
					return trainHist3.elementAt(row).GetExperience();					
				default:
					// Reached only for a column index outside 0 to 11; the empty string leaves
					// such a cell blank.
					return "";
				}				
				
			}
			
			// JTable chooses default renderers by this class. Taking it from row 0 assumes every
			// row in a column holds the same type and that row 0 exists.
			public Class<?> getColumnClass(int col)
			{
				Class<?> retValue;
				
				// Make sure that the column index is within range
				if ((col >= 0) && (col < getColumnCount()))
				{
					// Use the class of the first row's cell
					retValue = getValueAt(0,col).getClass();
				}
				else
				{
					// Column out of range, return a generic object class
					retValue = Object.class;
				}

				return retValue;
			}			
		};

		// Build the table
		JTable theTable = new JTable(theTableModel);
		// With auto-resize off, the preferred widths below are kept as given. They total 840
		// pixels, inside the 860-pixel content width set later, and the scroll pane adds a
		// horizontal bar if the dialog is made narrower.
		theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(theTable);
		
		// Set up the columns 
		TableColumn co = theTable.getColumnModel().getColumn(TABLECOL_TURN);
		co.setPreferredWidth(40);   
		co = theTable.getColumnModel().getColumn(TABLECOL_PILOTS);
		co.setPreferredWidth(60);
		// Only the pilot count and the four training count columns get the arrow renderer;
		// experience and rate columns use the default renderer for their column class.
		co.setCellRenderer(new ArrowRenderer());		
		co = theTable.getColumnModel().getColumn(TABLECOL_EXP);
		co.setPreferredWidth(60);		
		co = theTable.getColumnModel().getColumn(TABLECOL_RATE);
		co.setPreferredWidth(80);
		co = theTable.getColumnModel().getColumn(TABLECOL_M13NUM);
		co.setPreferredWidth(80);
		co.setCellRenderer(new ArrowRenderer());		
		co = theTable.getColumnModel().getColumn(TABLECOL_M13EXP);
		co.setPreferredWidth(80);	
		co = theTable.getColumnModel().getColumn(TABLECOL_M46NUM);
		co.setPreferredWidth(70);	
		co.setCellRenderer(new ArrowRenderer());		
		co = theTable.getColumnModel().getColumn(TABLECOL_M46EXP);
		co.setPreferredWidth(70);	
		co = theTable.getColumnModel().getColumn(TABLECOL_M79NUM);
		co.setPreferredWidth(70);	
		co.setCellRenderer(new ArrowRenderer());		
		co = theTable.getColumnModel().getColumn(TABLECOL_M79EXP);
		co.setPreferredWidth(70);
		co = theTable.getColumnModel().getColumn(TABLECOL_M1012NUM);
		co.setPreferredWidth(80);	
		co.setCellRenderer(new ArrowRenderer());		
		co = theTable.getColumnModel().getColumn(TABLECOL_M1012EXP);
		co.setPreferredWidth(80);
		
		
		// Set up the button panel
		URL closeURL = PPHistoryPopup.class.getResource("images/stop.gif");
		// The image path is resolved relative to the welletor package on the class path.
		ImageIcon closeIcon = new ImageIcon(closeURL);
		closeButton = new JButton("Close",closeIcon);
		closeButton.setActionCommand("Close");
		// Clicks go to actionPerformed, which compares the event source with this button.
		closeButton.addActionListener(this);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane,BoxLayout.LINE_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(closeButton);
		buttonPane.add(Box.createHorizontalGlue());
		
		contentPane.add(headerPane,BorderLayout.NORTH);
		contentPane.add(scrollPane,BorderLayout.CENTER);
		contentPane.add(buttonPane,BorderLayout.SOUTH);
		Dimension size = new Dimension(860,500);
		// The size is set on the content pane, so pack makes the dialog about 860 by 500 plus its
		// window decorations.
		contentPane.setPreferredSize(size);
				
		pack();
		// Called after pack so the final size is known when centring over locationComp.
		setLocationRelativeTo (locationComp);     

	}
	
	/**
	 * Disposes the dialog held in the static field. Because it is modal, this lets showDialog return.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Only closeButton registers this listener, but the check keeps any other source from
		// closing the dialog.
		if (e.getSource() == closeButton)
			dialog.dispose();	
	}
	
	/**
	 * Renders a value with a trend arrow encoded in its last digit.
	 */
	private class ArrowRenderer extends DefaultTableCellRenderer
	{
		public static final long serialVersionUID = 0;

		/**
		 * Set the value of the cell.  
		 * 
		 * @param value the value in the cell
		 */
		
		public void setValue(Object value)
		{
			// Don't do anything for a String
			if (value.getClass() == String.class)
			    return;	
			// Text is placed to the right of the icon, and both are aligned to the cell's right
			// edge like other numbers.
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setHorizontalAlignment(SwingConstants.RIGHT);
			
			
			// Any non-String value must be an Integer; another type fails this cast with a
			// ClassCastException.
			int val = (Integer)value;
			
			// The last digit carries the trend and the rest is the count: 121 shows 12 with a red
			// down arrow, 122 shows 12 with a green up arrow, and 120 or 125 shows 12 with no
			// arrow. The renderer is reused for every cell, so the final branch clears any icon
			// left by an earlier cell. In Java a negative value has a zero or negative remainder,
			// so negative values never get an arrow.
			if (val%10 == 1)
			{
			    ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.REDDOWNARROW);
				setIcon(arrow);
			}
			else if (val%10 == 2)
			{
				ImageIcon arrow = theInMemDB.GetImageDB().GetArrowIcon(Images.GREENUPARROW);
				setIcon(arrow);
			}
			else
				setIcon(null);			
			
			// Set the text to the value without the trend digit
			setText(""+(long)Math.floor(val/10));
		}	
	}	
}
