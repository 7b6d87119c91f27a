/*
 * Shows a modal dialog with a read-only report of one ship's construction progress: build rate,
 * status, points and HI remaining, days remaining and estimated arrival dates under normal,
 * accelerated and queued-then-normal building. The static showDialog entry point builds the dialog
 * from a ship ID and a status string and blocks until it is closed. The constructor looks up the
 * production record, derives all figures from its durability, delay and start values according to
 * the status, and lays them out as fixed-width text. getDOA turns a day count into a date from the
 * current turn date, and the Close button disposes the dialog held in the shared static field.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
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
import javax.swing.JTextPane;

public class ShipProductionPanelPopUp extends JDialog
implements ActionListener 
{

    /**
     * Last dialog opened through showDialog; actionPerformed disposes this instance, so it must
     * point at the dialog whose button was pressed.
     */
    private static ShipProductionPanelPopUp dialog;

    private JButton closeButton;
    private InMemoryDB theInMemDB;
    private Vector<ShipClass> scInfoList;
    private Vector<ShipProduction> shipProductionList;
    private int currClassSelected = -1;
    public static final long serialVersionUID = 0;
    private JLabel theSelectedImage;

    private  JLabel     POA ;
    private JLabel locPOA;
    private JTextPane   navalText;
    /**
     * Because the dialog is modal, setVisible does not return until the dialog is closed; the
     * returned string is always empty.
     */
    public static String showDialog(Component frameComp,
            Component locationComp,
            String title,
            InMemoryDB inMemDB,
            int shipID, String rateStr)
    {
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        dialog = new ShipProductionPanelPopUp(frame,
                locationComp,
                title,
                inMemDB, shipID, rateStr);
        dialog.setVisible(true);
        return "";
    }

    /**
     * The shipID must match an entry in the production list, since the record returned by
     * GetShipProduction is used directly for the header and every figure.
     */
    public ShipProductionPanelPopUp(Frame frame,
            Component locationComp,
            String title, 
            InMemoryDB inMemDB, int shipID, String rateStr)
    {
        super(frame, title, true);

        theInMemDB = inMemDB;

        scInfoList = inMemDB.GetShipClassList(); 
        shipProductionList = inMemDB.GetShipProduction();

       
        ShipProduction s = GetShipProduction(shipID);
        // All figures start at zero, so a status other than the four handled below shows zeros for
        // every derived remaining and total value.
        int hT = 0,hTA = 0, hR = 0, hRA = 0, delayAcc = 0, nDays = 0, qDays = 0,qTDays = 0,hiTAnB = 0,hiRAnB = 0;
        Container contentPane = getContentPane();

        //Create a container for the header area.
        JPanel headerPane = new JPanel();
        headerPane.setLayout(new BoxLayout(headerPane, BoxLayout.LINE_AXIS));
        headerPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        //Add the widgets to the header container.
        JLabel idLabel = new JLabel("ID: ");
        headerPane.add(idLabel);

        JLabel id = new JLabel(s.theID+"");
        Font cfont = idLabel.getFont();
        Font vfont = cfont.deriveFont(Font.PLAIN);
        id.setFont(vfont);
        headerPane.add(id);
        
        headerPane.add(Box.createRigidArea(new Dimension(15,0)));
        
        JLabel nameTitle = new JLabel("Name: ");
        headerPane.add(nameTitle);

        JLabel shipName = new JLabel(s.theShipName);
        Font cfont1 = nameTitle.getFont();
        Font vfont1 = cfont1.deriveFont(Font.PLAIN);
        shipName.setFont(vfont1);
        headerPane.add(shipName);
        
        JLabel POALab = new JLabel("POA:");
        headerPane.add(Box.createRigidArea(new Dimension(35,0)));
        POA = new JLabel();
        headerPane.add(POA);
        POA.setText("POA: ");
        Ship ship = theInMemDB.GetShip(s.theID);
        // The arrival port label comes from the ship record looked up with the same ID as the
        // production entry.
        locPOA = new JLabel(theInMemDB.GetArrivalBaseString(ship.GetArrivalPort(), 0, 0));
        headerPane.add(locPOA);
        locPOA.setFont(vfont1);
        
        navalText = new JTextPane(); 

        navalText.setEditable(false);
        
        // A monospaced font keeps the padded String.format columns below lined up.
        Font fixedFont = new Font("Courier New",Font.PLAIN, 12);
        navalText.setFont(fixedFont);

        // Points and days for normal, accelerated and queued-then-normal builds, by build status
        if(rateStr.equalsIgnoreCase("Building") || rateStr.equalsIgnoreCase("Pending") || rateStr.equalsIgnoreCase("Halted"))
        {
             // Total points are durability per day over durability*10 days; for durability 4 that
             // is 40 days and 160 points, and acceleration raises this by half to 240.
             hT = (s.theDurability*10)*s.theDurability;
             hTA = (s.theDurability*10)*s.theDurability*3/2;
             hiTAnB = hT;
             delayAcc = s.theDelay/2;
             qDays = s.theDelay;
             
             // Remaining points use the actual delay; for durability 4 and delay 30, normal gives
             // 4*30=120 and accelerated gives 4*15*3=180, since half the days are run at triple
             // rate.
             hR = s.theDurability*s.theDelay;
             hRA = s.theDurability*(s.theDelay/2)*3;
             hiRAnB = hR;
        }
        else if(rateStr.equalsIgnoreCase("Queued"))
        {
            hT = (s.theDurability*10)*s.theDurability;
            hR = (s.theDurability*10)*s.theDurability;
            hTA = (s.theDurability*10)*s.theDurability*3/2;
            
            // For a queued build with durability 4 and delay 60: a=4*(40/2*3)=240 points for the
            // accelerated full build, b=(60-40)/2=10 leftover days halved, c=10*4=40, so hRA=280.
            int a = s.theDurability*(s.theDurability*10/2*3);
            int b = (s.theDelay - s.theDurability*10)/2;
            int c = b*s.theDurability;
            
             delayAcc = s.theDelay/2;
             hRA = a+c;
             int Acc = s.theDurability;
             int days = s.theDurability*10;
             // Integer division truncates Acc/2, so an odd durability loses its half; durability 4
             // gives (4/2)*4=8 and hiTAnB=168.
             int hiAcc = (Acc/2)*(s.theDurability);
             hiTAnB = hiAcc+hR;
             nDays = s.theDurability*10;
             // The queued-then-normal column waits half the start value and then builds for
             // durability*10 days, and its points are that day total times durability.
             qTDays = (s.theStart)/2;
             qDays = qTDays+nDays;
             hiRAnB = qDays*s.theDurability;
        }
        else if(rateStr.equalsIgnoreCase("Blue Print"))
        {
           
            hT = (s.theDurability*10)*s.theDurability;
            hR = (s.theDurability*10)*s.theDurability;
            hTA = (s.theDurability*10)*s.theDurability*3/2;
            
            // With durability 4: a=40 normal days, b=120, c=(120-40)/2*4=160, so hRA=240+160=400,
            // hiTAnB=320, delayAcc=60+(delay-120) and qDays=delay-40.
            int a = s.theDurability*10;
            int b = 3*a;
            int c = (b-a)/2*s.theDurability;
            
             delayAcc = b/2+(s.theDelay-b);
             hRA = hTA+c;
             hiTAnB = hT+c;
             qDays = s.theDelay-(b-a)/2;
             hiRAnB = hT+(((b-a)/2)*s.theDurability);
        }
        
       
        String totalPtsStr = "Total Pts("+(s.theDurability*10)+"Days)";
        String totalHIStr = "Total HI("+(s.theDurability*10)+"Days)";
        // HI figures are always three times the matching point figures, as the HI/Day row shows.
        int hR1 = hR*3;
        int hRA1 = hRA*3;
        int hiRAnB1 = hiRAnB*3;
       
        String naval =String.format("\n%17s : %3s", "Current Rate",Mappings.BuildRateString(s.theBuildRate) );
        naval = naval+String.format("\n%17s : %3s", "Current Status",rateStr);
        naval = naval+String.format("\n\n%61s", "Accel(Queued)");
        naval = naval+String.format("\n%30s   %9s    %9s", "Normal","Accelerated","& Normal build");
        naval = naval+String.format("\n\n%18s : %9d    %9d    %10d", "Pts/Day",s.theDurability,s.theDurability*3,s.theDurability);
        naval = naval+String.format("\n%18s : %9d    %9d    %10d", "HI/Day",s.theDurability*3,s.theDurability*3*3,s.theDurability*3);
        naval = naval+String.format("\n%18s : %9d    %9d    %10d","Pts Remaining",hR,hRA,hiRAnB);
        naval = naval+String.format("\n%18s : %9d    %9d    %10d","HI Remaining",hR1,hRA1,hiRAnB1);
        naval = naval+String.format("\n\n%18s : %9s    %9s    %10s","Days Remaining",s.theDelay,delayAcc,qDays);
        // Each column's day count is turned into an arrival date from the current turn date by
        // getDOA.
        naval = naval+String.format("\n%18s : %9s    %9s    %10s","DOA",getDOA(s.theDelay),getDOA(delayAcc),getDOA(qDays));
        naval = naval+String.format("\n ------------------------------------------------------- ");
        naval = naval+String.format("\n  Total Build Info");
        naval = naval+String.format("\n%18s : %9d    %9d    ",totalPtsStr,hT,hTA);
        naval = naval+String.format("\n%18s : %9d    %9d    ",totalHIStr,hT*3,hTA*3);
 

        //Create a container for the main area.
        JPanel middlePane = new JPanel();
        middlePane.setLayout(new BoxLayout(middlePane, BoxLayout.LINE_AXIS));

        //Set up the text pane.
        navalText.setText(naval);
                      
        middlePane.add(navalText);
        
        //Create the buttons.
        URL closeURL = LCUHistoryPopup.class.getResource("images/stop.gif");
        // The icon is loaded as a resource relative to LCUHistoryPopup's class, so the image must
        // be on the classpath beside that class.
        ImageIcon closeIcon = new ImageIcon(closeURL);
        
        closeButton = new JButton("Close",closeIcon);
        closeButton.setActionCommand("Close");
        closeButton.addActionListener(this);
        

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(closeButton);
        buttonPane.add(Box.createHorizontalGlue());
        
       
        contentPane.add(headerPane, BorderLayout.NORTH);
        contentPane.add(middlePane,BorderLayout.CENTER);
        contentPane.add(buttonPane,BorderLayout.SOUTH);

        // The preferred size is set before pack so pack sizes the dialog to 550 by 350 instead of
        // to the text's natural size.
        Dimension size = new Dimension(550, 350);
        contentPane.setPreferredSize(size);

        pack();

        //Set the location.
        setLocationRelativeTo(locationComp);
    }

    /**
     * Linear scan by ID that returns the first match; it returns null when no entry has the ID,
     * which the constructor does not check.
     */
    private ShipProduction GetShipProduction(int currShipSelected)
    {
        for(int i=0; i < shipProductionList.size(); i++)
        {
            if(currShipSelected == shipProductionList.elementAt(i).theID)
            {
                return shipProductionList.elementAt(i);
            }
        }

        return null;
    }
    public String getDOA(int delay)
    {
        String retVal = "";
        int day = theInMemDB.GetCurrentTurnDay();
        int month = theInMemDB.GetCurrentTurnMonth();
        int year = theInMemDB.GetCurrentTurnYear();
        
        // Calendar months are zero-based, so the stored turn month is reduced by one; adding DATE
        // days then rolls over month and year ends as needed.
        Calendar calendar = new GregorianCalendar(year,
                      month-1,
                     day);
        calendar.add(Calendar.DATE,delay);
        // A new formatter is created per call and gives a two-digit day, short month name and
        // two-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy");
        String date = sdf.format(calendar.getTime());
       
       retVal = date;
       return retVal;
        
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the Close button is registered with this listener, so other sources are ignored.
        if(e.getSource() == closeButton)
        {
            // The dialog is closed and its window resources released.
            dialog.dispose();

        }
    }
}
