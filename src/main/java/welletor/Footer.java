package welletor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status line holding the scenario name, the last loaded turn and a progress bar. GetPanel returns
 * null when built with the no-argument constructor.
 */
public class Footer 
{

	
	private JPanel			  thePanel;
	private String			  theScenario;

	private JProgressBar progressBar;
	
	private JLabel turnInfoLabel;
	
	// WITP Tracker data held in memory
	private InMemoryDB theInMemDB;
	
	public Footer(){}
	
	public Footer(Database theDB, InMemoryDB inMemDB)
	{	
		// Update our ref to InMemDB by setting the local var to hold passed parameter:
		 theInMemDB = inMemDB;
		
		 // Create a holder panel for the footer line elements (scenario name, turn info & progress bar):
		 thePanel = new JPanel();
     
		 thePanel.setLayout(new BoxLayout(thePanel, BoxLayout.LINE_AXIS));
		 thePanel.setBorder(BorderFactory.createEmptyBorder(1,3,2,3));
		
		// Get the scenario name and display it in the panel
		TurnInfo t = new TurnInfo();
		// The scenario name is read once here; UpdateTurnInfo refreshes only the turn label.
		theScenario = t.GetScenario(theDB);
		
		JLabel scen = new JLabel(theScenario);
		thePanel.add(scen);
		
		// Get the turn data from the local InMemDB instance and display the last turn loaded
		String lastTurn = inMemDB.LastTurnLoadedString(); 
		turnInfoLabel = new JLabel("Last turn loaded: " + lastTurn);
		
		// A glue on each side shares the free width, keeping the turn label between the scenario
		// name and the progress bar.
		thePanel.add(Box.createHorizontalGlue());
		
		thePanel.add(turnInfoLabel);
		
		// Prepare our progress text/bar element to assist with time-consuming load/save ops:
		progressBar = new JProgressBar();
		
		thePanel.add(Box.createHorizontalGlue());
		
		thePanel.add(progressBar);
		
		progressBar.setStringPainted(true);

	}
	
	/**
	 * The bar uses the default 0 to 100 range, and the text replaces the percentage because string
	 * painting is on.
	 */
	public void SetProgressBar(int percentage, String text)
	{
		progressBar.setValue(percentage);
		progressBar.setString(text);
	}
	
	public JPanel GetPanel(){return thePanel;}
	
	public void UpdateTurnInfo(){
		String lastTurn = theInMemDB.LastTurnLoadedString(); 
		turnInfoLabel.setText("Last turn loaded: " + lastTurn);
	}
}
