package LordeTro;

/** This class acts as an interface between the REAL Window DLL from PWS and
 *  the WitPWS application.
 */
public class LordeTro_2 {
	
	// Constants used to indicate identifiers and data of what type
	public static final int IDTYPE_SCENARIO = 0x01;
	public static final int IDTYPE_HEADER = 0x26;
	public static final int IDTYPE_AIRGROUP = 0x14;
	public static final int IDTYPE_PILOT = 0x16;
	public static final int IDTYPE_AIRCRAFT = 0x20;
	public static final int IDTYPE_TF = 0x46;
	public static final int IDTYPE_SHIPCLASS = 0x1B;
	public static final int IDTYPE_DEVICE = 0x1F;
	public static final int IDTYPE_LOCATION = 0x13;
	public static final int IDTYPE_SHIP = 0x08;
	public static final int IDTYPE_MINES = 0x1E;
	public static final int IDTYPE_LEADER = 0x15;
	public static final int IDTYPE_PLAYERPREF = 0x2D;

	// Variables that hold current PWS file data information
	static public int PWSopened; // 1 if a file is open, 0 otherwise
	/**
	 * Compared against the IDTYPE_ constants above to tell what kind of item was just read.
	 */
	static public int PWSid; // the type of data.  For example,
                             // IDTYPE_HEADER,
                             //     IDTYPE_PLAYERPREF, etc
	static public int PWSlen; // The length in bytes of the information held in PWSaddress
	static public int PWSrec; // The file pointer into the file associated with PWSaddress.  Items at this address
                              // immediately precede the item referenced in PWSaddress.
	static public byte[] PWSaddress; // The address of the latest small memory block read
	static public String PWSmessage; // Message returned from C operation

	// Load the library that acts as a bridge to the PWS dll files
	static {
		// This runs once, when the class is first used. If the native library is not found on the
		// library path, loadLibrary throws UnsatisfiedLinkError and the class fails to initialize,
		// so none of the native methods can be called.
		System.loadLibrary("pwsdll7");
	}
	
	// The interface items to the DLL routines
	public native void jPWSOpenFile(String s, boolean b); 
	/**
	 * The native methods return nothing; results arrive through the static PWS fields above. Read
	 * those fields after each call, before the next call replaces them.
	 */
	public native void jPWSGetNextItem();
	public native void jPWSCloseFile();
}
