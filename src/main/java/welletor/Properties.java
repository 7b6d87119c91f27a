/*
 * Holds the program settings: game directory, game type, side, password, save file, save mode,
 * header and turn cycle. ReadProperties parses the settings file and overwrites matching fields.
 * WritePropFile writes every field back as a "Key=[value]" line. When the file is missing,
 * ReadProperties creates it from the current field values, so the constructor chosen before the
 * first read decides what ends up on disk. The map flag is not stored in the file; only SetMapMode
 * changes it.
 */
package welletor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Vector;

/**
 * Settings read from and written to welletor.properties in the working directory, one
 * "Key=[value]" entry per line.
 */
public class Properties {
  private StringBuffer witpDirectory;
  private int gameType;
  private int side;
  private StringBuffer password;
  private StringBuffer saveGame;
  /**
   * A keyword's position is its case number in ReadProperties' switch, so reordering the array
   * means renumbering the cases.
   */
  private static String[] keywords = { "Dir", "GameType", "Side", "Password", "SaveFile", "SaveMode", "Header", "TurnCycle"};

  private int saveFileMode;
  /**
   * Starts true in every constructor.
   */
  private boolean showMap;

  private StringBuffer header;
  private int turnCycle;

  private static String propFileName = "welletor.properties";

  // These items are in the "witp" directory
  public static String ART_DIRECTORY = File.separator + "ART";
  public static String SAVE_DIRECTORY = File.separator + "SAVE";
  /**
   * Relative paths built with the platform separator, to be joined onto the game directory.
   */
  public static String JAPAN_SHIP_SIDES = "JapShip_Back" + File.separator + "JnSide";
  public static String ALLIED_SHIP_SIDES = "AlliedShip_Back" + File.separator + "AnSide";

  /**
   * Built-in defaults; these are the values written out when ReadProperties has to create a
   * missing file.
   */
  public Properties() {
    witpDirectory = new StringBuffer("");
    witpDirectory.append("C:\\Matrix Games\\War in the Pacific Admiral's Edition");
    gameType = Mappings.GAMETYPE_PBEM;
    side = Mappings.SIDE_ALLIES;
    password = new StringBuffer("");
    password.append("abc123");
    saveGame = new StringBuffer("");
    saveGame.append("wpae002.pws");
    saveFileMode = Mappings.SAVEMODE_LOCAL;
    showMap = true;
    header = new StringBuffer("");
    turnCycle = 1;
  }

  /**
   * The directory starts empty; save mode is local and the turn cycle is 1.
   */
  public Properties(String saveFilename, int gType, int gSide, String pw) {
    witpDirectory = new StringBuffer("");
    saveGame = new StringBuffer(saveFilename);
    gameType = gType;
    side = gSide;
    password = new StringBuffer(pw);
    saveFileMode = Mappings.SAVEMODE_LOCAL;
    showMap = true;
    header = new StringBuffer("");
    turnCycle = 1;
  }

  public Properties(String saveFilename, int gType, int gSide, int sMode, String pw) {
    witpDirectory = new StringBuffer("");
    saveGame = new StringBuffer(saveFilename);
    gameType = gType;
    side = gSide;
    password = new StringBuffer(pw);
    saveFileMode = sMode;
    showMap = true;
    header = new StringBuffer("");
    turnCycle = 1;
  }

  /**
   * Same as the other constructors but with an explicit turn cycle.
   */
  public Properties(String saveFilename, int gType, int gSide, int sMode, String pw, int cycle) {
    witpDirectory = new StringBuffer("");
    saveGame = new StringBuffer(saveFilename);
    gameType = gType;
    side = gSide;
    password = new StringBuffer(pw);
    saveFileMode = sMode;
    showMap = true;
    header = new StringBuffer("");
    turnCycle = cycle;
  }

  /**
   * Reads the file, warns about unknown keys and unusable directories on standard output, and lets
   * IOExceptions other than a missing file propagate.
   */
  public void ReadProperties() throws IOException {
    FileReader fr = null;
    // Only the characters returned by the single read below, at most 1024, are parsed.
    char[] buff = new char[1024];
    try {
      fr = new FileReader(propFileName);
    } catch( FileNotFoundException fnf ) {
      System.out.println("WARNING: Property file \"" + propFileName + "\" not found. Creating default file.");
      File f = new File(propFileName);
      f.createNewFile();
      WritePropFile();
      return;
    }

    try {
    int bytes_read = fr.read(buff,0,1024);

    // look for items
    int k;
    int pos = 0;

    StringBuffer str = new StringBuffer("");
    // Parsing stops at the end of the characters read or at a NUL character.
    while( pos < bytes_read && buff[pos]!=0 ) {
      // Collects one line up to '\n'; the '\r' of a "\r\n" ending stays in str.
      for( ; pos<bytes_read && buff[pos]!='\n'; pos++) {
        str.append(buff[pos]);
      }
      // Skips lines starting with '#' and lines of at most one character, such as a lone '\r'.
      if( str.length() <= 1 || str.charAt(0)=='#' ) {
        str.delete(0,str.length());
        pos++;
        continue;
      }

      k = -1;
      for( int i=0; i<keywords.length; i++ ){
        // A keyword matches only at the start of the line, followed by '='. A match ends the
        // search.
        k = str.toString().startsWith(keywords[i] + "=") ? 0 : -1;
        if( k != -1 ) {
          int len = keywords[i].length();
          switch( i ) {
            case 0 : {// witpDirectory
              witpDirectory.delete(0,witpDirectory.length());
              // Lines must end in "\r\n": for "Dir=[C:\x]\r", len is 3, so the value starts at
              // index 5, after "=[", and ends before "]\r".
              witpDirectory.append(str.substring(len + 2,str.length() - 2));
              // Test that the directory is good
              String fn = new String(witpDirectory);
              File f = new File(fn);
              // A bad directory only produces a warning; the value is still kept.
              if( !f.canRead() ) {
                System.out.println("WARNING: Unable to find WitP directory \"" + witpDirectory + "\".");
              } else if( !f.isDirectory() ) {
                System.out.println("WARNING: WitP directory \"" + witpDirectory + "\" is not a directory.");
              }
              break;
            }
            case 1 : {// gameType
              // Only the first character is read. For "GameType=[2]\r", len is 8, and charAt(10)
              // is '2', giving 2. "TurnCycle=[12]" would give 1.
              gameType = str.charAt(len+2) - '0';  // subtract the ascii location of 0 to get digit in single ascii char
              break;
            }
            case 2 : {// side
              side = str.charAt(len+2) - '0';  // subtract the ascii location of 0 to get digit in single ascii char
              break;
            }
            case 3 : {// password
              password.delete(0,password.length());
              password.append(str.substring(len + 2,str.length() - 2));
              break;
            }
            case 4 : {
              saveGame.delete(0,saveGame.length());
              saveGame.append(str.substring(len + 2,str.length() - 2));
              break;
            }
            case 5 : {// saveFileMode
              saveFileMode = str.charAt(len+2) - '0';  // subtract the ascii location of 0 to get digit in single ascii char
              break;
            }
            case 6 : {// header
              header.delete(0,header.length());
              header.append(str.substring(len + 2,str.length() - 2));
              break;
            }
            case 7 : {// turnCycle
              turnCycle = str.charAt(len+2) - '0';  // subtract the ascii location of 0 to get digit in single ascii char
              break;
            }
          }
          // A match ends the keyword loop, so k stays 0 and no unknown-keyword warning follows.
          break;
        }
      }
      if( k == -1 ) { // Unknown keyword found
        // The substring drops the line's last character, the trailing '\r'.
        System.out.println("WARNING: Unknown keyword <" + str.substring(0,str.length()-1) + "> found in properties file." );
      }

      // Clears the line buffer and steps past the '\n' before the next line.
      str.delete(0,str.length());
      pos++;
    }

    } finally {
      // Closes the reader whether parsing finishes or throws.
      fr.close();
    }
    return;
  }

  public void SetMapMode(boolean map) {
    showMap = map;
  }

  public String GetSaveFileName() {
    return new String(saveGame);
  }

  public int GetGameType() {
    return gameType;
  }

  public int GetGameSide() {
    return side;
  }

  public int GetSaveFileMode() {
    return saveFileMode;
  }

  public boolean ShowMap() {
    return showMap;
  }

  /**
   * Filler nationality is on no side; the two Japanese nationalities belong to the Japan side, and
   * every other nationality belongs to the Allies side.
   */
  public boolean IsNationOnGameSide(int nation) {
    if (nation==Mappings.NATIONALITY_FILLER) {
      return false;
    } else if (nation==Mappings.NATIONALITY_IJARMY || nation==Mappings.NATIONALITY_IJNAVY) {
      if (side==Mappings.SIDE_JAPAN ) return true;
      else return false;
    } else {
      if (side==Mappings.SIDE_ALLIES ) return true;
      else return false;
    }

  }

  public String GetGamePassword () {
    return password.toString();
  }

  public String GetDirectory() {
    return new String(witpDirectory);
  }

  public String GetHeader() {
    return new String(header);
  }

  public int GetTurnCycle() {
    return turnCycle;
  }

  /**
   * Lines are written with "\r\n" endings, as ReadProperties expects, in the same key order as the keywords array.
   */
  public void WritePropFile() throws FileNotFoundException {
    FileOutputStream ofile = null;
    try {
      // A file that cannot be opened is reported and rethrown to the caller.
      ofile = new FileOutputStream(propFileName);
    } catch( FileNotFoundException fnf ) {
      System.out.println("ERROR: Property file \"" + propFileName + "\" not found." );
      throw fnf;
    }
    Vector<String> stringList = new Vector<String>();
    String dirLine = "Dir=[" + witpDirectory + "]\r\n";
    stringList.addElement(dirLine);
    String gameTypeLine = "GameType="+ "[" +  gameType + "]\r\n" ;
    stringList.addElement(gameTypeLine);
    String sideLine = "Side="+ "[" +  side + "]\r\n" ;
    stringList.addElement(sideLine);
    String passwordLine = "Password=["+password+"]\r\n";
    stringList.addElement(passwordLine);
    String saveFileLine = "SaveFile=["+saveGame+"]\r\n";
    stringList.addElement(saveFileLine);
    String saveModeLine = "SaveMode=["+saveFileMode+"]\r\n";
    stringList.addElement(saveModeLine);
    String headerLine = "Header=["+header+"]\r\n";
    stringList.addElement(headerLine);
    String turnCycleLine = "TurnCycle=["+turnCycle+"]\r\n";
    stringList.addElement(turnCycleLine);

    try {
      for( int i=0; i<stringList.size(); i++ ) {
        StringCharacterIterator sci = new StringCharacterIterator(stringList.elementAt(i));
        // Each line is non-empty, so reading current() before the first next() never sees DONE.
        do {

          // Writes one byte per char, keeping only its low 8 bits.
          ofile.write((byte)sci.current());
        } while( sci.next() != CharacterIterator.DONE);
      }
      ofile.close();
    } catch( IOException io ) {
      System.out.println("ERROR: IO Exception writing the properties file.");
      try { ofile.close(); } catch( IOException ce ) { }
    }

    return;
  }

}
