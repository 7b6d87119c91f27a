/*
 * A modal dialog for one LCU that compares its TOE with its latest composition and lists how the
 * formation changed over its history. The constructor first calls BuildComparisons to fill toeList
 * and deltaList. It then builds two read-only table models that read those vectors on demand. A
 * checkbox swaps a row filter on the TOE table's sorter to hide rows whose upgrade value is 1.
 * historyList must be non-empty: its first entry supplies the name, the TOE index and the baseline
 * composition, and its last entry is compared with the TOE.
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
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class LCUFormationPopup extends JDialog implements ActionListener {
	/**
	 * Shared by all instances: each showDialog call overwrites it, and the close handler disposes
	 * whatever instance it holds at that moment.
	 */
	private static LCUFormationPopup dialog;
	private JButton closeButton;
	private JCheckBox hideTOE;
	private Vector<BaseObject> toeList;
	private Vector<BaseObject> deltaList;
	private TableRowSorter<TableModel> toeSorter;
	/**
	 * Header positions must line up with the TABLECOL_TOE_* model indexes below, since
	 * getColumnName indexes this array directly.
	 */
	private String toeColHeaders[] = {"Device", "TOE Amount", "Current Total", "Disabled",
			"In Pool", "Upgrade"};
	private String deltaColHeaders[] = {"Turn", "Device", "Action", "Amt"};
	// toeList: index = sort order of formation, number = TOE amount, damaged = current amount
	// 			turn = disabled, region = in pool, building = upgrade
	// deltaList: index = sort order of formation element, number = amount changed
	//			building = action, turn = turn of action
	private final int TABLECOL_TOE_DEV = 0;
	/**
	 * These are model column indexes, not view indexes, so TABLECOL_TOE_UP still addresses model
	 * column 5 after that column is removed from the view.
	 */
	private final int TABLECOL_TOE_TOE = 1;
	private final int TABLECOL_TOE_TOTAL = 2;
	private final int TABLECOL_TOE_DIS = 3;
	private final int TABLECOL_TOE_POOL = 4;
	private final int TABLECOL_TOE_UP = 5;
	private final int TABLECOL_DELTA_TURN = 0;
	private final int TABLECOL_DELTA_DEV = 1;
	private final int TABLECOL_DELTA_ACTION = 2;
	private final int TABLECOL_DELTA_AMOUNT = 3;
	private InMemoryDB theInMemDB;
	public static final long serialVersionUID = 0L;
	
	/**
	 * The dialog is modal, so this call blocks until the dialog is disposed, and it then always
	 * returns an empty string.
	 */
	public static String showDialog( Component frameComp,
			Component locationComp, String title, InMemoryDB inMemDB,
			Vector<LCU> historyList ) {

		Frame frame = JOptionPane.getFrameForComponent( frameComp );
		dialog = new LCUFormationPopup( frame, locationComp, title, inMemDB,
				historyList );
		dialog.setVisible( true );

		return "";
	}

	public LCUFormationPopup( Frame frame, Component locationComp, String title,
			InMemoryDB inMemDB, Vector<LCU> historyList ) {
		super( frame, title, true );
		Container contentPane = getContentPane();
		theInMemDB = inMemDB;
		// Must run before the table models are built, because JTable and TableRowSorter query
		// getRowCount, which dereferences toeList and deltaList.
		BuildComparisons( historyList );
		
		// north panel
		JPanel headerPane = new JPanel();
		headerPane.setLayout( new BoxLayout( headerPane, BoxLayout.X_AXIS ) );
		headerPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		JLabel lcuTitle = new JLabel( "LCU Name:" );
		headerPane.add( lcuTitle );
		headerPane.add( Box.createRigidArea( new Dimension( 3, 0 ) ) );
		// firstElement throws NoSuchElementException on an empty historyList, so callers must pass
		// at least one entry.
		JLabel lcuName = new JLabel( historyList.firstElement().GetFullName() );
		Font cfont = lcuName.getFont();
		Font vfont = cfont.deriveFont( Font.PLAIN );
		lcuName.setFont( vfont );
		// Setting preferred, minimum and maximum sizes to the same value stops BoxLayout from
		// stretching or shrinking the name label.
		lcuName.setPreferredSize( new Dimension( 250, 25 ) );
		lcuName.setMinimumSize( new Dimension( 250, 25 ) );
		lcuName.setMaximumSize( new Dimension( 250, 25 ) );
		headerPane.add( lcuName );
		headerPane.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
		hideTOE = new JCheckBox( "Hide upgraded items" );
		hideTOE.addActionListener( this );
		headerPane.add( hideTOE );

		// form TOE table
		JPanel tablePane = new JPanel();
		tablePane.setLayout( new BoxLayout( tablePane, BoxLayout.Y_AXIS ) );
		JLabel toeTableCaption = new JLabel( "Formation comparison:" );
		tablePane.add( toeTableCaption );
		TableModel theTOETableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;

			@Override
			public String getColumnName( int col ) {
				return toeColHeaders[col];
			}

			@Override
			public int getColumnCount() {
				return toeColHeaders.length;
			}

			@Override
			public int getRowCount() {
				return toeList.size();
			}

			@Override
			public Object getValueAt( int row, int col ) {
				switch ( col ) {
				case TABLECOL_TOE_DEV: {
					Device dev = theInMemDB.GetDevice( toeList.elementAt( row )
							.GetID() );
					if ( dev != null ) {
						return dev.GetName() + " [" + dev.GetID() + "]";
					} else {
						return "Unknown device "
								+ toeList.elementAt( row ).GetID();
					}
				}
				case TABLECOL_TOE_TOE:
					return toeList.elementAt( row ).GetNumber();
				case TABLECOL_TOE_TOTAL:
					return toeList.elementAt( row ).GetDamaged()
							+ toeList.elementAt( row ).GetTurn();
				case TABLECOL_TOE_DIS:
					return toeList.elementAt( row ).GetTurn();
				case TABLECOL_TOE_POOL:
					return toeList.elementAt( row ).GetRegion();
				case TABLECOL_TOE_UP:
					return toeList.elementAt( row ).GetBuilding();
				default:
					return "";
				}
			}
			
			@Override
            public Class<?> getColumnClass( int col ) {
                Class<?> retValue;
                // The column class is taken from row 0's runtime value so the sorter can compare
                // by that type. An empty table falls back to Object.
                if ( col >= 0 && col < getColumnCount() && getRowCount() > 0 ) {
                    retValue = getValueAt( 0, col ).getClass();
                } else {
                    retValue = Object.class;
                }
                return retValue;
            }
		};
		JTable theTOETable = new JTable( theTOETableModel );
		// Auto-resize is off so the preferred widths set below hold, and the scroll pane scrolls
		// horizontally when the columns are wider than it.
		theTOETable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		JScrollPane toeScrollPane = new JScrollPane( theTOETable );
		Dimension toeScrollSize = new Dimension( 532, 195 );
		toeScrollPane.setPreferredSize( toeScrollSize );
		// Kept in a field so actionPerformed can install or clear the row filter later.
		toeSorter = new TableRowSorter<TableModel>( theTOETableModel );
		theTOETable.setRowSorter( toeSorter );
		tablePane.add( toeScrollPane );
		TableColumn column = theTOETable.getColumnModel().getColumn(
				TABLECOL_TOE_DEV );
		column.setPreferredWidth( 210 );
		// hide upgrade column from view; the model still holds it for filtering
		column = theTOETable.getColumnModel().getColumn( TABLECOL_TOE_UP );
		theTOETable.removeColumn( column );
		
		// form delta table
		tablePane.add( Box.createRigidArea( new Dimension( 0, 3 ) ) );
		JLabel deltaTableCaption = new JLabel( "Formation changes:" );
		tablePane.add( deltaTableCaption );
		TableModel theDeltaTableModel = new AbstractTableModel() {
			public static final long serialVersionUID = 0L;

			@Override
			public String getColumnName( int col ) {
				return deltaColHeaders[col];
			}

			@Override
			public int getColumnCount() {
				return deltaColHeaders.length;
			}

			@Override
			public int getRowCount() {
				return deltaList.size();
			}

			@Override
			public Object getValueAt( int row, int col ) {
				switch ( col ) {
				case TABLECOL_DELTA_TURN:
					return deltaList.elementAt( row ).GetTurn();
				case TABLECOL_DELTA_DEV: {
					Device dev = theInMemDB.GetDevice( deltaList.elementAt( row )
							.GetID() );
					if ( dev != null ) {
						return dev.GetName() + " [" + dev.GetID() + "]";
					} else {
						return "Unknown device "
								+ deltaList.elementAt( row ).GetID();
					}
				}
				case TABLECOL_DELTA_ACTION: {
					// Codes 1 to 3 are the ones BuildComparisons writes: 1 for an element type
					// change, 2 for a count increase and 3 for a count decrease.
					int act = deltaList.elementAt( row ).GetBuilding();
					if ( act == 1 ) {
						return "Upgrade device";
					} else if ( act == 2 ) {
						return "Add device";
					} else if ( act == 3 ) {
						return "Lost device";
					} else {
						return "Unknown action";
					}
				}
				case TABLECOL_DELTA_AMOUNT:
					return deltaList.elementAt( row ).GetNumber();
				default:
					return "";
				}
			}
			
			@Override
            public Class<?> getColumnClass( int col ) {
                Class<?> retValue;
                if ( col >= 0 && col < getColumnCount() && getRowCount() > 0 ) {
                    retValue = getValueAt( 0, col ).getClass();
                } else {
                    retValue = Object.class;
                }
                return retValue;
            }
		};
		JTable theDeltaTable = new JTable( theDeltaTableModel );
		theDeltaTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// This sorter only enables click-to-sort; no filter is ever applied to the delta table.
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(
				theDeltaTableModel );
		theDeltaTable.setRowSorter( sorter );
		JScrollPane deltaScrollPane = new JScrollPane( theDeltaTable );
		Dimension deltaScrollSize = new Dimension( 410, 195 );
		deltaScrollPane.setPreferredSize( deltaScrollSize );
		tablePane.add( deltaScrollPane );
		column = theDeltaTable.getColumnModel().getColumn(
				TABLECOL_DELTA_TURN );
		column.setPreferredWidth( 45 );
		column = theDeltaTable.getColumnModel().getColumn(
				TABLECOL_DELTA_DEV );
		column.setPreferredWidth( 210 );
		column = theDeltaTable.getColumnModel().getColumn(
				TABLECOL_DELTA_ACTION );
		column.setPreferredWidth( 100 );
		column = theDeltaTable.getColumnModel().getColumn(
				TABLECOL_DELTA_AMOUNT );
		column.setPreferredWidth( 55 );
		
		// close button with icon
		URL closeURL = LCUFormationPopup.class.getResource( "images/stop.gif" );
		ImageIcon closeIcon = new ImageIcon( closeURL );
		closeButton = new JButton( "Close", closeIcon );
		closeButton.setActionCommand( "Close" );
		closeButton.addActionListener( this );
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout( new BoxLayout( buttonPane, BoxLayout.X_AXIS ) );
		buttonPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		buttonPane.add( Box.createHorizontalGlue() );
		buttonPane.add( closeButton );
		buttonPane.add( Box.createHorizontalGlue() );
		
		contentPane.add( headerPane, BorderLayout.NORTH );
		contentPane.add( tablePane, BorderLayout.CENTER );
		contentPane.add( buttonPane, BorderLayout.SOUTH );
		// pack sizes the window from the scroll panes' preferred sizes before it is centred on
		// locationComp.
		pack();
		setLocationRelativeTo( locationComp );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Sources are compared by identity, because both the button and the checkbox send their
		// events to this one listener.
		if ( e.getSource() == closeButton ) {
			// Disposes the instance held in the static field, which is the one most recently created
			// by showDialog.
			dialog.dispose();
		} else if ( e.getSource() == hideTOE ) {
			boolean isSelected = hideTOE.isSelected();
			if ( isSelected ) {
				RowFilter<Object,Object> toeFilter = new RowFilter<Object,Object>() {
					@Override
					public boolean include(Entry<? extends Object, ? extends Object> entry) {
						// Column 5 is the model's upgrade column, which the view hides but the
						// filter can still read. getStringValue turns the value into text, so only
						// rows that BuildComparisons marked with 1 are hidden.
						String up = entry.getStringValue( 5 );
						if ( up.equals( "1" ) ) {
							return false;
						} else {
							return true;
						}
					}
				};
				toeSorter.setRowFilter( toeFilter );
			} else {
				// A null filter shows every model row again.
				toeSorter.setRowFilter( null );
			}
		}
	}

	/*
	 *  Builds toeList (TOE compared with the latest LCU composition) and
	 *  deltaList (formation changes over the LCU history).
	 */
	private void BuildComparisons( Vector<LCU> historyList ) {
		toeList = new Vector<BaseObject>();
		deltaList = new Vector<BaseObject>();
		// The latest entry is compared against the TOE found through the first entry's TOE index.
		// If no TOE is found, toeList stays empty but deltaList is still built below.
		LCU lcu = historyList.lastElement();
		TOE toe = theInMemDB.GetTOE( historyList.firstElement().GetTOEIndex() );
		if ( toe != null ) {
		// check for duplicate TOE elements
		Vector<BaseObject> toeDupList = toe.GetComposition();
		int toeDupSize = toeDupList.size();
		boolean duplicateToeElement = false;
		// This is a pairwise check over all TOE elements. Any repeated device ID switches the
		// matching below from ID-only to ID plus sort index.
		for ( int i = 0; i < toeDupSize - 1; ++i ) {
		    for ( int j = i+1; j < toeDupSize; ++j ) {
                int typeA = toeDupList.elementAt( i ).GetID();
                int typeB = toeDupList.elementAt( j ).GetID();
                if ( typeA == typeB ) {
                    duplicateToeElement = true;
                }
            }
		}
		// compare each TOE element to LCU
		Iterator<BaseObject> toeIt = toe.GetComposition().iterator();
		// Indexed by element sort order, so every LCU element index must lie in 0..20; a larger
		// index throws ArrayIndexOutOfBoundsException.
		int foundItems[] = new int[21];
		while ( toeIt.hasNext() ) {
			BaseObject toeBO = toeIt.next();
			Iterator<BaseObject> lcuIt = lcu.GetComposition().iterator();
			Boolean found = false;
			while ( lcuIt.hasNext() ) {
				BaseObject lcuBO = lcuIt.next();
				// With duplicates present, the sort index must also match, so two TOE entries for
				// the same device pair with different LCU elements. For example, TOE device 7 at
				// indexes 0 and 3 matches LCU device 7 at index 3 only through the second entry.
				if ( (!duplicateToeElement && toeBO.GetID() == lcuBO.GetID())  // match element types if no TOE duplicates
				||   (duplicateToeElement && toeBO.GetIndex() == lcuBO.GetIndex() && toeBO.GetID() == lcuBO.GetID()) ) {  // match element types and sort order if duplicates
					toeList.add( new BaseObject( lcu.GetIndex(),
							toeBO.GetIndex(), toeBO.GetID(),
							toeBO.GetNumber(), lcuBO.GetNumber(),
							( byte )0, ( byte )0,
							( byte )0, lcuBO.GetDamaged() ) );
					// Marks the matched LCU element by its own index so the missing-items pass
					// below does not add it a second time.
					foundItems[lcuBO.GetIndex()] = 1;
					Device device = theInMemDB.GetDevice( toeBO.GetID() );
					if ( device != null ) {
						// The device's pool count is narrowed to int and stored in region, which
						// the table shows as In Pool.
						int pool = ( int )device.GetInPool();
						toeList.lastElement().SetRegion( pool );
					}
					found = true;
					break;
				}
			}
			// A TOE element with no LCU counterpart is listed with zero current amounts, so it
			// shows as entirely absent.
			if ( !found ) {
				toeList.add( new BaseObject( toe.GetIndex(),
						toeBO.GetIndex(), toeBO.GetID(),
						toeBO.GetNumber(), 0,
						( byte )0, ( byte )0,
						( byte )0, 0 ) );
				Device device = theInMemDB.GetDevice( toeBO.GetID() );
				if ( device != null ) {
					int pool = ( int )device.GetInPool();
					toeList.lastElement().SetRegion( pool );
				}
			}
		}
		// save off items in lcu that are missing from TOE
		Iterator<BaseObject> lcuMissingIt = lcu.GetComposition().iterator();
		while ( lcuMissingIt.hasNext() ) {
			BaseObject lcuBO = lcuMissingIt.next();
			// Unmatched LCU elements are listed with a TOE amount of 0, so they show as extras
			// beyond the TOE.
			if ( foundItems[lcuBO.GetIndex()] != 1 ) {
				toeList.add( new BaseObject( toe.GetIndex(),
						lcuBO.GetIndex(), lcuBO.GetID(),
						0, lcuBO.GetNumber(),
						( byte )0, ( byte )0,
						( byte )0, lcuBO.GetDamaged() ) );
				Device device = theInMemDB.GetDevice( lcuBO.GetID() );
				if (device != null) {
					int pool = ( int )device.GetInPool();
					toeList.lastElement().SetRegion( pool );
				}
			}
		}
		// take care of upgrades - if the upgrade exists, upgrade that element
		for (int i = 0;  i < toeList.size();  i++) {
			BaseObject bo = toeList.elementAt( i );
			Device device = theInMemDB.GetDevice( bo.GetID() ); 
			if ( device != null ) {
				int up = device.GetUpgrade();
				for (int j = 0;  j < toeList.size();  j++) {
					if ( toeList.elementAt( j ).GetID() == up ) {
						if ( (bo.GetTurn() + bo.GetDamaged()) == 0 ) {
							bo.SetBuilding( ( byte )1 );
						}
					}
				}
			}
		}
		}
		// build array of formation element IDs and numbers
		int formationID[] = new int[21];
		int formationNumber[] = new int[21];
		Iterator<BaseObject> lcuBOIt = historyList.firstElement().GetComposition().iterator();
		while ( lcuBOIt.hasNext() ) {
			BaseObject bo = lcuBOIt.next();
			int i = bo.GetIndex();
			formationID[i] = bo.GetID();
			formationNumber[i] = bo.GetNumber() + bo.GetDamaged();
		}
		// compare each history to formation record and note differences
		Iterator<LCU> lcuIt = historyList.iterator();
		while ( lcuIt.hasNext() ) {
			LCU turnLCU = lcuIt.next();
			Iterator<BaseObject> turnLCUBOIt = turnLCU.GetComposition().iterator();
			while ( turnLCUBOIt.hasNext() ) {
				BaseObject bo = turnLCUBOIt.next();
				int i = bo.GetIndex();
				// if element type differs
				if ( bo.GetID() != formationID[i] ) {
					// A type change is checked first and records the entry's full total with
					// action 1. The count is then not compared for that element in the same entry.
					deltaList.add( new BaseObject( turnLCU.GetIndex(),
							i, bo.GetID(),
							bo.GetNumber() + bo.GetDamaged(), 0,
							( byte )1, ( byte )0,
							( byte )0, turnLCU.GetTurn() ) );
					formationID[i] = bo.GetID();
				// if element number differs
				} else if ( (bo.GetNumber() + bo.GetDamaged()) != formationNumber[i] ) {
					// The difference is stored as a positive amount, with its sign carried in the
					// action code instead: 2 for a gain and 3 for a loss.
					int diff = (bo.GetNumber() + bo.GetDamaged()) - formationNumber[i];
					byte dir = 2;
					if ( diff < 0 ) {
						dir = 3;
						diff = -diff;
					}
					deltaList.add( new BaseObject( turnLCU.GetIndex(),
							i, bo.GetID(), diff, 0,
							dir, ( byte )0,
							( byte )0, turnLCU.GetTurn() ) );
					formationNumber[i] = bo.GetNumber() + bo.GetDamaged();
				}
				
			}
		}
	}
}
