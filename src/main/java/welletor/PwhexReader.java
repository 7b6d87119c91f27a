package welletor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

// Reads the island size of each map hex from the pwhex data file
public class PwhexReader{
  /**
   * Hex grid size. ReadData reads exactly MAX_X*MAX_Y records, x-major.
   */
  static int MAX_X = 232;
  static int MAX_Y = 205;

  static String FILE = "pwhexe.dat";

  int[][] islandSize;

  PwhexReader(){
    islandSize = new int[MAX_X][MAX_Y];
  }

  public void ReadData(Properties prop) {

    String fname = prop.GetDirectory() + File.separator + FILE;

    try {
      FileInputStream fis = new FileInputStream(fname);

      for (int x = 0; x < MAX_X; x++) {
        for (int y = 0; y < MAX_Y; y++) {
          // Each hex record is 56 bytes: 32 skipped, 1 island-size byte, and 23 skipped. Past end
          // of file, read stores -1.
          fis.skip(32);  // skip the bytes before the island size
          islandSize[x][y] = fis.read();
          fis.skip(23); // skip the rest of the hex record
        }
      }
      fis.close();
      return;
    } catch( FileNotFoundException e) {
      System.out.println("WARNING: Could not open PWHEX file <" + fname + ">." );
      return;
    } catch( IOException e ) {
      e.printStackTrace();
    }
    return;
  }

  public int GetIslandSize(int x, int y) {
    return islandSize[x][y];
    
  }

}
