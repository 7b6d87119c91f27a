package welletor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*******************************************************************************************
 * 
 * MapRegionDialog
 * 
 * This class controls the selection window to create, modify or delete map
 * regions. It pops up a small dialog box when the user wants to enter the
 * information.
 * 
 ********************************************************************************************/

public class MapRegionDialog extends JDialog implements ActionListener,
		ListSelectionListener {
	/**
	 * Holds the dialog most recently opened by showDialog. Popups use it as their parent and Close
	 * disposes it.
	 */
	private static MapRegionDialog dialog;
	private Frame theFrame;

	// List
	private DefaultListModel<String> listModel;
	private JList<String> theList;

	// Buttons
	private JButton newButton, editButton, deleteButton, closeButton,
			mergeButton;

	// region list used to determine original ID of region
	private Vector<MapRegion> mapRegionList;

	private InMemoryDB theInMemDB;

	public final static long serialVersionUID = 0L;

	/**
	 * The dialog is modal, so this call returns only after the window is hidden. It always returns
	 * an empty string.
	 */
	public static String showDialog(Component frameComp,
			Component locationComp, String title, InMemoryDB inMemDB) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new MapRegionDialog(frame, locationComp, title, inMemDB);
		dialog.setVisible(true);
		return "";
	}

	public MapRegionDialog(Frame frame, Component locationComp, String title,
			InMemoryDB inMemDB) {
		super(frame, title, true);

		theFrame = frame;
		theInMemDB = inMemDB;

		// create a list that displays the existing regions
		listModel = new DefaultListModel<String>();
		// Rows are added in list order, so a row index in the list selects the same region in
		// mapRegionList.
		mapRegionList = inMemDB.GetMapRegionList();
				
		for (int i = 0; i < mapRegionList.size(); i++) {
			listModel.addElement(mapRegionList.elementAt(i).GetName());
		}
		
		//Create the list and put it in a scroll pane.
        theList = new JList<String>(listModel);
        // Single selection keeps getSelectedIndex pointing at exactly one region for the button
        // handlers.
        theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        theList.setLayoutOrientation(JList.VERTICAL);
        theList.setVisibleRowCount(10);
        theList.setFixedCellWidth(200);
        theList.addListSelectionListener(this);
        JScrollPane listScrollPane = new JScrollPane(theList);
        
        // create the panel holding the list
        JPanel listPane = new JPanel();
        listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
        listPane.setBorder(BorderFactory.createEmptyBorder(10,
                                                            10,
                                                            10,
                                                            10));
        listPane.add(listScrollPane);
        
        // create the various buttons
        // New
        URL newURL = MapRegionDialog.class.getResource("images/add.gif");
		ImageIcon newIcon = new ImageIcon(newURL);
        newButton = new JButton("New...", newIcon);
        newButton.setActionCommand("New");
        newButton.addActionListener(this);
        newButton.setToolTipText("Create a new region");
        
        // Edit
        URL editURL = MapRegionDialog.class.getResource("images/pencil.gif");
		ImageIcon editIcon = new ImageIcon(editURL);
        editButton = new JButton("Edit...", editIcon);
        editButton.setActionCommand("Edit");
        editButton.addActionListener(this);
        // Edit, Merge and Delete start disabled; valueChanged enables them once a row is selected.
        editButton.setEnabled(false);
        editButton.setToolTipText("Change the selected region");
        
        // Merge
        URL mergeURL = MapRegionDialog.class.getResource("images/link.gif");
		ImageIcon mergeIcon = new ImageIcon(mergeURL);
        mergeButton = new JButton("Merge...", mergeIcon);
        mergeButton.setActionCommand("Merge");
        mergeButton.addActionListener(this);
        mergeButton.setEnabled(false);
        mergeButton.setToolTipText("Merge the selected region");

        // Delete
        URL deleteURL = MapRegionDialog.class.getResource("images/cross.gif");
		ImageIcon deleteIcon = new ImageIcon(deleteURL);
        deleteButton = new JButton("Delete", deleteIcon);
        deleteButton.setActionCommand("Delete");
        deleteButton.addActionListener(this);
        deleteButton.setEnabled(false);
        deleteButton.setToolTipText("Remove the selected region");

        // Close
        URL closeURL = MapRegionDialog.class.getResource("images/stop.gif");
		ImageIcon closeIcon = new ImageIcon(closeURL);
        closeButton = new JButton("Close", closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);
        closeButton.setToolTipText("Close this window");
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(newButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(editButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));       
        buttonPane.add(mergeButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));       
        buttonPane.add(deleteButton);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(closeButton);

        Container contentPane = getContentPane();
        contentPane.add(listPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.PAGE_END);

        // pack everything into the dialog
        pack();

        // set the location
        setLocationRelativeTo(locationComp);
	}

	// pop up the small dialog to enter the new region name
	public void DoNew() {
    	// The popup is modal, so setVisible blocks until it hides itself. The popup has already
    	// added the region by then, and a null result means cancel or close.
    	MapRegionDialogPopup mrdp = new MapRegionDialogPopup(theFrame, true, "", dialog, theInMemDB);
        mrdp.pack();
        mrdp.setLocationRelativeTo(dialog);
        mrdp.setVisible(true);
        
        // add the new name to the list
        String theName = mrdp.getValidatedText();
        if (theName != null) {
        	listModel.addElement(theName);
            theList.ensureIndexIsVisible(listModel.getSize() - 1);
        }
	}
	
	// pop up the small dialog to enter the name
	public void DoEdit(int selItem) {
		// The current name is the starting text, and the popup also uses it to find the region to
		// rename.
		MapRegionDialogPopup mrdp = new MapRegionDialogPopup(theFrame, false, theList.getSelectedValue(), dialog, theInMemDB);
		mrdp.pack();
		mrdp.setLocationRelativeTo(dialog);
		mrdp.setVisible(true);
		
		// change name in the list if appropriate
		String newName = mrdp.getValidatedText();
		// Null means cancel, close or an unchanged name. The popup has already renamed the region,
		// so only the displayed row changes here.
		if (newName != null) {
	        int selIndex = theList.getSelectedIndex();
			listModel.setElementAt(newName, selIndex);
		}
	}

	public void DoDelete(int selItem) {
		MapRegion theRegion = mapRegionList.elementAt(selItem);
		// A region still assigned to a base cannot be deleted; Merge is the way to move its bases
		// elsewhere.
		if (theInMemDB.IsRegionUsed(theRegion) == true) {
			JOptionPane.showMessageDialog(this, "That region is still being used by a base.", "Error", JOptionPane.ERROR_MESSAGE);
		} else {
			theInMemDB.DeleteRegion(theRegion);
			listModel.removeElementAt(selItem);
		}
	}
	
	public void DoMerge(int selItem) {
		int selectedID = mapRegionList.elementAt(selItem).GetID();
		String selectedName = mapRegionList.elementAt(selItem).GetName();
		
		Object[] regionNames = new Object[mapRegionList.size()];
		
		// build up the list of valid region to merge into the selected one
		// this is all of them except the one selected and the default region (ID = 0)
		int index = 0;
		for (Iterator<MapRegion> regIt = mapRegionList.iterator(); regIt.hasNext();) {
			MapRegion mr = regIt.next();
			if ((mr.GetID() != selectedID) && (mr.GetID() != 0)) {
				regionNames[index++] = mr.GetName();
			}
		}
		regionNames = Arrays.copyOf(regionNames, index);
		
		// The choice comes back as a name and is turned into an ID by name. This relies on region
		// names being unique, which the popup enforces.
		String mergeRegion = (String)JOptionPane.showInputDialog(
                this, "Merge which region into ''" + selectedName + "''?",
                "Merge Regions",
                JOptionPane.QUESTION_MESSAGE,
                null,
                regionNames,
                index > 0 ? regionNames[0] : null);
		
		//If a string was returned, do the merge
		if ((mergeRegion != null) && (mergeRegion.length() != 0)) {
			int mergeRegionID = theInMemDB.GetRegionID(mergeRegion);
			
			// find every base claimed by the region being moved to the selected one
			// and reassign the base
			for (Iterator<Base> baseIt = theInMemDB.GetBaseList().iterator(); baseIt.hasNext();) {
				Base b = baseIt.next();
				if (b.GetRegion() == mergeRegionID) {
					theInMemDB.SetBaseRegionID(b, selectedID);
				}
			}
			
			// delete the region that was merged
			MapRegion mr = theInMemDB.GetRegion(mergeRegionID);
			if (mr != null) {
				theInMemDB.DeleteRegion(mr);
				listModel.removeElement(mergeRegion);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo("New") == 0) {
			DoNew();
		} else if (e.getActionCommand().compareTo("Edit") == 0) {
			// Buttons other than New and Close are enabled only while a row is selected, so the
			// index here is not -1.
			DoEdit(theList.getSelectedIndex());
		} else if (e.getActionCommand().compareTo("Delete") == 0) {
			DoDelete(theList.getSelectedIndex());
		} else if (e.getActionCommand().compareTo("Merge") == 0) {
			DoMerge(theList.getSelectedIndex());
		} else if (e.getActionCommand().compareTo("Close") == 0) {
			// Disposing ends the modal showDialog call; the static reference keeps the dialog object.
			dialog.dispose();
		}
	}

	/*
	 * valueChanged: this listener is added to the list. It enables or
	 * disables buttons as appropriate.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Skip the intermediate events fired while the selection is still changing and act once on
		// the settled selection.
		if (e.getValueIsAdjusting() == false) {

			// get the currently selected item and make sure it is not the
			// default (item #0)
			int selItem = theList.getSelectedIndex();
			if (selItem == -1) { // no selection
				editButton.setEnabled(false);
				deleteButton.setEnabled(false);
				mergeButton.setEnabled(false);
			} else { // selection
				editButton.setEnabled(true);
				mergeButton.setEnabled(true);
				// Row 0 is the default region. It may be renamed or merged into, but never
				// deleted.
				if (selItem > 0) { 
					deleteButton.setEnabled(true);
				} else { // selected item #0
					deleteButton.setEnabled(false);
				}
			}
		}
	}
}
