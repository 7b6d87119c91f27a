/*
 * Loads every picture the program draws in one call to LoadImages, then hands them out through
 * getters that return null for any slot that was never filled. Flags, plane sides, LCU icons, task
 * force mission icons and the small map come from BMP files in the art directory, most of them cut
 * into pieces from larger sheets. Arrows and coloured dots come from GIF resources on the class
 * path. The getters only see images once LoadImages has run, and a file that throws an IOException
 * prints a warning and leaves its slots null.
 */
package welletor;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

// This class handles loading all the images that are part of the program.
// They are loaded out of art files in the ART_DIRECTORY.
public class Images
	{
	/**
	 * Indexed by nationality code; a nation whose code in natFile is empty, or whose bitmap could
	 * not be read, keeps a null slot.
	 */
	private ImageIcon nationFlagIcon[] = new ImageIcon[Mappings.NATIONALITY_MAXIMUM];
	/**
	 * Slot 0 is never filled; slots 1 to 599 hold Allied plane sides and 600 to 999 Japanese ones,
	 * each a 150 by 60 pixel cell.
	 */
	private ImageIcon planeSideIcon[] = new ImageIcon[1000];
	
	/**
	 * Only indexes 0 to 8 are filled, one per 18-pixel-high strip of the side's LCU bitmap.
	 */
	private ImageIcon japanLCUIcon[] = new ImageIcon[12];
	private ImageIcon alliedLCUIcon[] = new ImageIcon[12];
	
	/**
	 * Only indexes 0 to 24 are filled, one per 60-pixel-high strip of the side's mission bitmap.
	 */
	private ImageIcon japanTFMissionIcon[] = new ImageIcon[26];
	private ImageIcon alliedTFMissionIcon[] = new ImageIcon[26];
	
	private ImageIcon redUpArrowIcon = null;
	private ImageIcon greenDownArrowIcon = null;
	private ImageIcon redDownArrowIcon = null;
	private ImageIcon greenUpArrowIcon = null;
	
	private ImageIcon redCircle = null;
	private ImageIcon greenCircle = null;
	private ImageIcon orangeCircle = null;
	private ImageIcon cyanCircle = null;
	private ImageIcon grayCircle = null;
	
	/**
	 * Read whole, without cropping, from the jump map bitmap.
	 */
	private Image smallMap = null;
	
	  //  MAPICON_FLAG_X   Start X coordinate in mapicon bmp
	  //  MAPICON_FLAG_Y;  Start Y coordinate in mapicon bmp
	  //  MAPICON_FLAG_W;  Flag width in mapicon bmp
	  //  MAPICON_FLAG_H;  Flag height in mapicon bmp
	
	static int MAPICON_FLAG_X = 5;
	static int MAPICON_FLAG_Y = 15;
	static int MAPICON_FLAG_W = 14;
	static int MAPICON_FLAG_H = 12;
	
	  //  Width and height in plane sides bitmaps
	static int PLANESIDE_W = 150;
	static int PLANESIDE_H = 60;
	
	static int LCUICON_ARTY = 0;
	static int LCUICON_HQ = 1;
	
	  //  Arrow icon types for GetArrowIcon
	static int REDUPARROW = 1;
	static int GREENDOWNARROW = 2;
	static int REDDOWNARROW = 3;
	static int GREENUPARROW = 4;
	
	  //  Circle icon colors for GetCircleIcon
	static int REDCIRCLE = 1;
	static int GREENCIRCLE = 2;
	static int GRAYCIRCLE = 3;
	static int CYANCIRCLE = 4;
	static int ORANGECIRCLE = 5;
	
	public void LoadImages()
		{
		// The art directory sits under the program directory taken from Main.prop, so those
		// properties must be set before loading.
		String dir = Main.prop.GetDirectory() + Properties.ART_DIRECTORY;
		
		  //  These are used to figure out which bitmap contains the national flags
		  //  for each of the countries.
		String natFile[] = {"",
							"J",
							"J",
							"",
							"A",
							"A",
							"A",
							"AUS",
							"NZ",
							"GB",
							"FF",
							"DU",
							"CH",
							"SU",
							"IN",
							"GB",
							"A",
							"CH",
							"CA"};
		
		for (int i=0 ; i<Mappings.NATIONALITY_MAXIMUM ; ++i)
			{
			// An empty code means the nation has no flag file, and its slot stays null.
			if (natFile[i].length() != 0)
				{
				// For example the code AUS gives mapiconsAUS.bmp.
				String fname = "mapicons" + natFile[i] + ".bmp";
				File mapIconFile = new File(dir, fname);
				
				try
					{
					// Each nation reads the file again, even when it shares a code with another
					// nation; the flag is the 14 by 12 area starting at (5,15).
					BufferedImage image = ImageIO.read(mapIconFile);
					BufferedImage derivedImage =
						image.getSubimage(MAPICON_FLAG_X, MAPICON_FLAG_Y,
										  MAPICON_FLAG_W, MAPICON_FLAG_H);
					
					nationFlagIcon[i] = new ImageIcon(derivedImage);
					}
				catch (IOException e)
					{
					// Only this nation's flag is lost; the loop goes on to the next nation.
					System.out.println("WARNING: Unable to open bitmap file for flag " + fname +
									   " in " + dir);
					}
				}
			}
		
		File planeSidesJFile = new File(dir, "J_PlaneSide.bmp");
		File planeSidesAFile = new File(dir, "A_PlaneSide.bmp");
		
		try
			{
			// Both sheets are read before any cropping, so a failure on either file leaves every
			// plane side slot null.
			BufferedImage imageJ = ImageIO.read(planeSidesJFile);
			BufferedImage imageA = ImageIO.read(planeSidesAFile);
			int maxHeightA = imageA.getHeight();
			int maxHeightJ = imageJ.getHeight();
			
			  //  Plane side bitmaps hold four images per row.  Allied entries
			  //  start at index 1, Japanese entries at index 600.
			
			for (int i=1 ; i<1000 ; ++i)
				{
				// A cell is kept only if its whole row fits, that is row*60+60 must not exceed the
				// sheet height; on a 600-pixel Allied sheet rows 0 to 9 fit, giving indexes 1 to
				// 40, and index 41 (row 10, bottom 660) becomes null.
				if (i < 600 && (((i - 1) / 4) * PLANESIDE_H + PLANESIDE_H) > maxHeightA)
					{
					planeSideIcon[i] = null;
					}
				
				else if (i >= 600 && (((i - 600) / 4) * PLANESIDE_H + PLANESIDE_H) > maxHeightJ)
					{
					planeSideIcon[i] = null;
					}
				
				else
					{
					BufferedImage derivedImage;
					
					// The column is the offset mod 4 and the row is the offset div 4; for example
					// i=607 gives offset 7, column 3, row 1, so the cell starts at (450,60).
					if (i >= 600)
						derivedImage =
							imageJ.getSubimage(((i-600) % 4) * PLANESIDE_W,
											   ((i-600) / 4) * PLANESIDE_H,
											   PLANESIDE_W, PLANESIDE_H);
					else
						derivedImage =
							imageA.getSubimage(((i-1) % 4) * PLANESIDE_W,
											   ((i-1) / 4) * PLANESIDE_H,
											   PLANESIDE_W, PLANESIDE_H);
					planeSideIcon[i] = new ImageIcon(derivedImage);
					}
				}
			}
		catch (IOException e)
			{
			System.out.println("WARNING: Unable to open bitmap file for plane sides in " +
							   dir);
			}
		
		//  For the following files, we have to break one bitmap into smaller ones
		//  to put in the arrays.
		File lucJFile = new File(dir, "Button6_J_stock.bmp");
		File lucAFile = new File(dir, "Button6_A_stock.bmp");
		
		try
			{
			// The Japanese sheet is read and cropped before the Allied file is opened, so if only
			// the Allied file fails the Japanese icons stay loaded.
			BufferedImage image = ImageIO.read(lucJFile);
			for (int i=0 ; i< 9 ; ++i)
				{
				// Icon i is the left half of the sheet within the 18-pixel band starting at
				// y=i*18; for example i=3 covers y 54 to 71.
				BufferedImage derivedImage =
					image.getSubimage(0, i*18, image.getWidth()/2, 18);
					
					japanLCUIcon[i] = new ImageIcon(derivedImage);
				}
			
			image = ImageIO.read(lucAFile);
			for (int i=0 ; i< 9 ; ++i)
				{
				BufferedImage derivedImage =
					image.getSubimage(0, i*18, image.getWidth()/2, 18);
					
				alliedLCUIcon[i] = new ImageIcon(derivedImage);
				}
			}
		catch (IOException e)
			{
			System.out.println("WARNING: Unable to open bitmap file for LCU icons in " +
					dir);
			}
		
		File tfJFile = new File(dir, "J_Mission.bmp");
		File tfAFile = new File(dir, "A_Mission.bmp");
		
		try
			{
			// Each mission icon spans the full sheet width and the 60-pixel band at y=i*60, so
			// each sheet must be at least 1500 pixels tall to hold all 25.
			BufferedImage image = ImageIO.read(tfJFile);
			for (int i=0 ; i<25 ; ++i)
				{
				BufferedImage derivedImage =
					image.getSubimage(0, i*60,
									  image.getWidth(), 60);
					
					japanTFMissionIcon[i] = new ImageIcon(derivedImage);
				}
			
			image = ImageIO.read(tfAFile);
			for (int i=0 ; i<25 ; ++i)
				{
				BufferedImage derivedImage =
					image.getSubimage(0, i*60,
									  image.getWidth(), 60);
					
				alliedTFMissionIcon[i] = new ImageIcon(derivedImage);
				}
			}
		catch (IOException e)
			{
			System.out.println("WARNING: Unable to open bitmap file for " +
							   "TF Mission icons in " +
							   dir);
			}
			
		File smallMapFile = new File(dir, "Jump Map 33.bmp");
		try
			{
			// Stays null if the read fails.
			smallMap = ImageIO.read(smallMapFile);
			}
		catch (IOException e)
			{
			System.out.println("WARNING: Unable to open bitmap file for small map");
			}
		
		// A relative resource name resolves against this class's package, so these GIFs sit in an
		// images folder beside Images on the class path.
		URL upArrowURL = Images.class.getResource("images/reduparrow.gif");
		redUpArrowIcon = new ImageIcon(upArrowURL);
		
		URL downArrowURL = Images.class.getResource("images/greendownarrow.gif");
		greenDownArrowIcon = new ImageIcon(downArrowURL);
		
		upArrowURL = Images.class.getResource("images/greenuparrow.gif");
		greenUpArrowIcon = new ImageIcon(upArrowURL);
		
		downArrowURL = Images.class.getResource("images/reddownarrow.gif");
		redDownArrowIcon = new ImageIcon(downArrowURL);
		
		URL redCircleURL = Images.class.getResource("images/dot_red.gif");
		redCircle = new ImageIcon(redCircleURL);
		
		URL greenCircleURL = Images.class.getResource("images/dot_green.gif");
		greenCircle = new ImageIcon(greenCircleURL);
		
		URL orangeCircleURL = Images.class.getResource("images/dot_orange.gif");
		orangeCircle = new ImageIcon(orangeCircleURL);
		
		URL cyanCircleURL = Images.class.getResource("images/dot_cyan.gif");
		cyanCircle = new ImageIcon(cyanCircleURL);
		
		URL grayCircleURL = Images.class.getResource("images/dot_gray.gif");
		grayCircle = new ImageIcon(grayCircleURL);
		}
	
	/**
	 * The nation is not range checked, and the result is null for a nation without a flag.
	 */
	public ImageIcon GetFlagIcon(int nation)
		{
		return nationFlagIcon[nation];
		}
	
	/**
	 * Any owner other than the Japanese side gets the US Army flag, so only two images ever come
	 * back from here.
	 */
	public ImageIcon GetOwnerIcon(int owner)
		{
		if (owner == Mappings.SIDE_JAPAN)
			return nationFlagIcon[Mappings.NATIONALITY_IJARMY];
		else
			return nationFlagIcon[Mappings.NATIONALITY_USARMY];
		}
	
	/**
	 * The id only chooses the sheet, and the index is the position within it: id 650 with index 2
	 * gives slot 602, while id 10 with index 2 gives slot 3.
	 */
	public ImageIcon GetPlaneSideIcon(int id, int index)
		{
		if (id < 600)
			return planeSideIcon[index + 1];
		else
			return planeSideIcon[index + 600];
		}
	
	/**
	 * Any side other than Japan is treated as Allied, and the index is not checked.
	 */
	public ImageIcon GetLCUIcon(int side, int index)
		{
		if (side == Mappings.SIDE_JAPAN)
			return japanLCUIcon[index];
		else
			return alliedLCUIcon[index];
		}
	
	public ImageIcon GetTFMissionIcon(int side, int index)
		{
		// A negative index yields null instead of an array error.
		if (index < 0)
			return null;
		else
			if (side == Mappings.SIDE_JAPAN)
				return japanTFMissionIcon[index];
			else
				return alliedTFMissionIcon[index];
		}
	
	/**
	 * Any value other than the four arrow constants falls through to null.
	 */
	public ImageIcon GetArrowIcon(int type)
		{
		if (type == REDUPARROW)
			return redUpArrowIcon;
		
		else if (type == GREENDOWNARROW)
			return greenDownArrowIcon;
		
		else if (type == REDDOWNARROW)
			return redDownArrowIcon;
		
		else if (type == GREENUPARROW)
			return greenUpArrowIcon;
		
		return null;
		}
	
	/**
	 * Matching is by constant value, not by the order of the tests, and any other colour returns
	 * null.
	 */
	public ImageIcon GetCircleIcon(int color)
		{
		if (color == REDCIRCLE)
			return redCircle;
		
		else if (color == GREENCIRCLE)
			return greenCircle;
		
		else if (color == ORANGECIRCLE)
			return orangeCircle;
		
		else if (color == CYANCIRCLE)
			return cyanCircle;
		
		else if (color == GRAYCIRCLE)
			return grayCircle;
		
		return null;
		}
	
	/**
	 * Null until LoadImages has read the map, or if that read failed.
	 */
	public Image GetSmallMap()
		{
		return smallMap;
		}
	}
