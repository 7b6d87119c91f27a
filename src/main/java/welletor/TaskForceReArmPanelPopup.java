/*
 * Opens a modal dialog for a task force through showDialog, in the same way as
 * TaskForcePanelPopup. The constructor reads the current game side and visits every base owned by
 * that side, calling GetPort on each. actionPerformed disposes the most recently shown dialog when
 * the event source is closeButton.
 */
package welletor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class TaskForceReArmPanelPopup extends JDialog implements ActionListener {
		
	/**
	 * Holds the last dialog created by showDialog; actionPerformed disposes through this
	 * reference.
	 */
	private static TaskForceReArmPanelPopup dialog;
	
	private JButton closeButton;
			
	private InMemoryDB theInMemDB;
	
	public static final long serialVersionUID = 0;
	
	/**
	 * Blocks until the modal dialog is disposed, then returns an empty string.
	 */
	public static String showDialog(Component frameComp, Component locationComp, String title,
			InMemoryDB inMemDB, TaskForce theTF) {
		
	    Frame frame = JOptionPane.getFrameForComponent(frameComp);
	    
	    dialog = new TaskForceReArmPanelPopup(frame, locationComp, title, inMemDB, theTF);
	    
	    dialog.setVisible(true);
	    
	    return "";
	}
	
	public TaskForceReArmPanelPopup(Frame frame, Component locationComp, String title,
			InMemoryDB inMemDB, TaskForce theTF) {
		
		super(frame, title, true);
		
		getContentPane();
		
		theInMemDB = inMemDB;
		
		// Bases are matched by comparing their owner with this side value.
		int side = theInMemDB.GetCurrentGameSide();
		
		int min_range = 1000;
		
		// Go through all friendly bases
		Vector <Base> baseList = inMemDB.GetBaseList();
		Iterator <Base> baseIt = baseList.iterator();
		
		while( baseIt.hasNext() ) {
				
			Base b = baseIt.next();
			
			if( b.GetOwner() == side ) {
				b.GetPort();
			}	
		}	
	}
		
	/**
	 * Compares the event source with closeButton by identity; any other source is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == closeButton) {
			dialog.dispose();
		}
		
	}
	
}
