package welletor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**************************************************************
 * 
 * MapRegionDialogPopup
 * 
 * This class implements a hard coded text entry dialog to use
 * for entering map region names.
 * 
 *************************************************************/

public class MapRegionDialogPopup extends JDialog
    implements ActionListener,
               PropertyChangeListener {
	private JTextField textField;
    private JOptionPane optionPane;

    /**
     * The button label is also the value the option pane reports, so propertyChange compares the
     * value against it.
     */
    private String doButton;    
    private String cancelButton;
    private String typedText = null;

    private String originalText;
    
    public final static long serialVersionUID = 0L;
    
    private InMemoryDB theInMemDB;
    
    // to uniquely identify the mode we are defaulting to
    private static String CREATETITLE = "Create";
    /**
     * These labels also select the create or update branch in propertyChange.
     */
    private static String UPDATETITLE = "Update";

    public MapRegionDialogPopup(Frame aFrame, boolean isCreate, String regionName, MapRegionDialog parent, InMemoryDB inMemDB) {
        super(aFrame, true);
        
        theInMemDB = inMemDB;
        
        if (isCreate) {
        	setTitle("Create New Region");
        	doButton = CREATETITLE;
        } else {
        	setTitle("Modify Region Name");
        	doButton = UPDATETITLE;
        	// Only set when editing. It is used to look up the ID of the region being renamed.
        	originalText = regionName;
        }
        cancelButton = "Cancel";

        // create an array of arguments to pass to the JOptionPane
        textField = new JTextField(regionName, 26);
        String message = "Enter the new region name:";
        Object[] array = {message, textField};
        Object[] options = {doButton, cancelButton};

        // create the option pane with the specified arrays
        optionPane = new JOptionPane(array,
                                    JOptionPane.QUESTION_MESSAGE,
                                    JOptionPane.YES_NO_OPTION,
                                    null,
                                    options,
                                    options[0]);
        
        // make this dialog display it
        setContentPane(optionPane);

        // handle window closing correctly
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Closing is routed through the option pane as CLOSED_OPTION, which does not match
        // doButton and so follows the cancel path.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
            /*
             * Instead of directly closing the window,
             * we're going to change the JOptionPane's
             * value property.
             */
                optionPane.setValue(new Integer(
                                        JOptionPane.CLOSED_OPTION));
            }
        });

        /*
         * Ensure the text field always gets the first focus
         */
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent ce) {
                textField.requestFocusInWindow();
            }
        });

        // register an event handler that reacts to option pane state changes
        textField.addActionListener(this);
        optionPane.addPropertyChangeListener(this);
    }

    /** This method handles events for the text field. */
    public void actionPerformed(ActionEvent e) {
        // Pressing Enter in the text field acts like clicking the Create or Update button.
        optionPane.setValue(doButton);
    }

    /** Handles events for the option buttons. */
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        // Only value changes from this option pane, and only while the popup is shown, are
        // handled.
        if (isVisible()
         && (e.getSource() == optionPane)
         && (JOptionPane.VALUE_PROPERTY.equals(prop) ||
             JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
            Object value = optionPane.getValue();

            // Setting UNINITIALIZED_VALUE below fires this listener again, and that second event
            // ends here.
            if (value == JOptionPane.UNINITIALIZED_VALUE) {
                //ignore reset
                return;
            }

            // reset the JOptionPane's value in case the user left it open and wants to invoke it again
            optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);

            // handle the user input
            if (doButton.equals(value)) {
                typedText = textField.getText();
                // GetRegionID returns -1 when no region has this name, which marks the name as
                // free.
                int regID = theInMemDB.GetRegionID(typedText);
                if (value.equals(CREATETITLE)) {
                	if (regID == -1) {	// this is a new region
                		// find the next free region ID for this region
                    	int lastIndex = theInMemDB.GetLastRegionID();
                    	// create a new region object
                    	MapRegion mr = new MapRegion(lastIndex+1, typedText);
                    	// add the new region to the global list
                    	theInMemDB.AddNewRegion(mr);
                    	clearAndHide();
                	} else { // this is a repeat region
                		// The popup stays open on a duplicate so the user can change the name or
                		// cancel.
                		JOptionPane.showMessageDialog(this, "That region already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                	}
                	
                } else if (value.equals(UPDATETITLE)) {
                	if (!typedText.equals(originalText)) { // some difference between the original and new text is detected
                		if (regID == -1) { // this is a new region name
               				// update the name everywhere (table in DB, list)
                			theInMemDB.ChangeRegionName(theInMemDB.GetRegionID(originalText), typedText);
                               		clearAndHide();
                		} else { // this is a repeat name
                			JOptionPane.showMessageDialog(this, "That region already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                		}
                	} else {
                		// no change in text so assume the user just hit enter and is ignoring the edit box
                		typedText = null;
                		clearAndHide();
                	}
                }
            } else { // user closed dialog or clicked cancel
                typedText = null;
                clearAndHide();
            }
        }
    }

    /** This method clears the dialog and hides it. */
    public void clearAndHide() {
        textField.setText(null);
        setVisible(false);
    }

    /**
     * Returns null if the typed string was invalid;
     * otherwise, returns the string as the user entered it.
     */
    public String getValidatedText() {
        // Null after cancel, close or an unchanged edit; otherwise the name as it was accepted.
        return typedText;
    }
}
