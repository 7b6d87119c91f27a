// Stand-in for the game itself: writes a sample game folder for a given turn, i.e. a save file in the
// plain item format of the stand-in save-reading library (stubs/pwsdll7.c) and blank flag bitmaps.
// Records sit exactly where welletor.SaveFileReader reads them: item, record size and offset.
// Usage: java game.SampleGame <gameDir> <turn> [saveFile]
package game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import javax.imageio.ImageIO;

public class SampleGame {

	public static final String DEFAULT_SAVE_FILE = "wpae002.pws";
	public static final String PASSWORD = "abc123";
	public static final int GAME_TYPE = 1; // PBEM
	public static final String[] FLAGS = {"J", "A", "AUS", "NZ", "GB", "FF", "DU", "CH", "SU", "IN", "CA"};
	static final int J = 0, A = 1; // owner / side codes

	// Devices: id, name, type, side (0 both, 1 Allied, 2 Japan), load, range, effect, penetration,
	// accuracy, armor, anti-armor, anti-soft, upgrade, build rate, available year, month
	static final Object[][] DEVICES = {
		{10, "5in/38 DP Gun", 17, 1, 55, 18, 54, 40, 40, 0, 0, 0, 0, 0, 41, 1},
		{11, "14in/50 Gun", 18, 1, 1500, 23, 680, 560, 45, 0, 0, 0, 0, 0, 41, 1},
		{12, "21in Torpedo", 16, 1, 2200, 6, 400, 80, 30, 0, 0, 0, 0, 5, 41, 1},
		{13, "Depth Charge", 20, 1, 300, 1, 200, 0, 30, 0, 0, 0, 0, 10, 41, 1},
		{14, "20mm AA Gun", 12, 1, 1, 2, 8, 2, 35, 0, 0, 0, 15, 20, 41, 1},
		{15, "40mm AA Gun", 12, 1, 2, 4, 14, 5, 40, 0, 0, 0, 0, 15, 42, 6},
		{16, "5in/50 Gun", 18, 2, 50, 19, 50, 40, 40, 0, 0, 0, 0, 0, 41, 1},
		{17, "14in/45 Gun", 18, 2, 1400, 22, 650, 520, 45, 0, 0, 0, 0, 0, 41, 1},
		{18, "24in Torpedo", 16, 2, 3000, 11, 600, 90, 35, 0, 0, 0, 0, 5, 41, 1},
		{19, "25mm AA Gun", 12, 2, 1, 2, 9, 3, 35, 0, 0, 0, 0, 20, 41, 1},
		{30, "Light MG", 0, 1, 0, 1, 4, 1, 20, 0, 0, 0, 0, 50, 41, 1},
		{31, "500 lb Bomb", 3, 1, 500, 0, 250, 40, 20, 0, 0, 0, 0, 30, 41, 1},
		{33, "Light MG J", 0, 2, 0, 1, 3, 1, 20, 0, 0, 0, 0, 50, 41, 1},
		{34, "20mm Cannon", 0, 2, 0, 1, 12, 4, 20, 0, 0, 0, 0, 30, 41, 1},
		{35, "250 kg Bomb", 3, 2, 550, 0, 260, 40, 20, 0, 0, 0, 0, 30, 41, 1},
		{36, "Aerial Torpedo J", 16, 2, 1900, 2, 420, 70, 25, 0, 0, 0, 0, 5, 41, 1},
		{100, "Rifle Squad", 23, 1, 5, 0, 3, 0, 0, 0, 1, 12, 0, 40, 41, 1},
		{101, "Infantry Squad", 23, 2, 5, 0, 3, 0, 0, 0, 1, 13, 0, 40, 41, 1},
		{102, "Engineer Squad", 24, 0, 6, 0, 3, 0, 0, 0, 2, 11, 0, 20, 41, 1},
		{103, "75mm Howitzer", 19, 0, 20, 6, 30, 10, 0, 0, 6, 30, 0, 10, 41, 1},
		{104, "Light Tank", 22, 0, 40, 1, 20, 5, 0, 2, 10, 8, 0, 8, 41, 1},
		{237, "Engine J-1", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 60, 41, 1},
		{238, "Engine J-2", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 40, 42, 4},
		{1930, "Engine J-3", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 30, 41, 1},
		{239, "Engine J-4", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{240, "Engine J-5", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{241, "Engine J-6", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{242, "Engine J-7", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{243, "Engine J-8", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{244, "Engine J-9", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{245, "Engine J-10", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{246, "Engine J-11", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{247, "Engine J-12", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1931, "Engine J-13", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1932, "Engine J-14", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1933, "Engine J-15", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1934, "Engine J-16", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1935, "Engine J-17", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1937, "Engine J-18", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1938, "Engine J-19", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{1940, "Engine J-20", 27, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 10, 43, 1},
		{252, "Support", 23, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 30, 41, 1},
		{254, "Aviation Support", 23, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 30, 41, 1},
		{255, "Naval Support", 23, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 30, 41, 1},
		{518, "Oil", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{519, "Resources", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{520, "Manpower", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{521, "Heavy Industry", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{522, "Naval Shipyard", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{523, "Merchant Shipyard", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{524, "Repair Shipyard", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{525, "Armament", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{526, "Vehicle", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{527, "Light Industry", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1},
		{528, "Refinery", 26, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 41, 1}};

	// Aircraft (index < 600 Allied, >= 600 Japanese): id, name, nation, type, max alt, max speed,
	// cruise, climb, manoeuvre, endurance, armor, durability, max load, avail month, year,
	// build rate, upgrade, attributes, service rating, range, then weapon (device, count) pairs
	static final Object[][] AIRCRAFT = {
		{1, "Fighter A-1", 4, 0, 34000, 318, 180, 2300, 24, 190, 1, 28, 200, 12, 41, 20, 2, 0x08, 3, 5, 30, 4},
		{2, "Fighter A-2", 4, 0, 35000, 330, 190, 2500, 26, 200, 1, 30, 250, 4, 42, 25, 0, 0x08, 3, 5, 30, 6},
		{3, "Heavy Bomber A", 5, 4, 36000, 300, 200, 900, 12, 480, 2, 60, 4000, 12, 41, 8, 0, 0x01, 4, 16, 30, 10, 31, 8},
		{4, "Dive Bomber A", 4, 3, 25000, 250, 150, 1500, 18, 300, 1, 30, 1200, 12, 41, 15, 0, 0x08, 3, 7, 30, 2, 31, 1},
		{600, "Fighter J-1", 2, 0, 33000, 331, 200, 3100, 30, 330, 0, 22, 250, 12, 41, 30, 601, 0x08, 3, 7, 33, 2, 34, 2, 237, 1},
		{601, "Fighter J-2", 2, 0, 35000, 338, 200, 3300, 31, 300, 0, 23, 250, 7, 42, 30, 0, 0x08, 3, 6, 33, 2, 34, 2},
		{602, "Medium Bomber J", 2, 4, 30000, 266, 196, 1500, 14, 600, 0, 35, 1800, 12, 41, 12, 0, 0x02, 3, 18, 33, 4, 36, 1, 238, 2},
		{603, "Dive Bomber J", 2, 3, 26000, 240, 160, 1600, 19, 350, 0, 24, 800, 12, 41, 14, 0, 0x08, 3, 6, 33, 3, 35, 1}};

	// Ship classes: id, name, type, nation, tonnage, fuel, endurance, max/cruise speed, manoeuvre,
	// durability, troop, cargo, liquid, upgrade, avail month, year, then weapon (device, count) pairs
	static final Object[][] CLASSES = {
		{1, "Carrier A", 0x02, 4, 20000, 7000, 12000, 33, 15, 40, 90, 0, 0, 0, 0, 12, 41, 10, 8, 14, 24},
		{2, "Battleship A", 0x05, 4, 32000, 5000, 8000, 21, 15, 20, 120, 0, 0, 0, 0, 12, 41, 11, 9, 10, 8, 14, 12},
		{3, "Destroyer A", 0x0C, 4, 1600, 500, 6500, 36, 15, 80, 14, 0, 0, 0, 4, 12, 41, 10, 4, 12, 8, 13, 2, 14, 4},
		{4, "Destroyer A Refit", 0x0C, 4, 1700, 500, 6500, 35, 15, 78, 15, 0, 0, 0, 0, 6, 42, 10, 4, 12, 8, 13, 2, 15, 2},
		{5, "Cargo A", 0x38, 4, 7000, 1000, 14000, 11, 9, 5, 10, 2000, 7500, 0, 0, 12, 41, 14, 2},
		{6, "Tanker A", 0x2C, 4, 8000, 1200, 14000, 12, 10, 5, 12, 0, 0, 10000, 0, 12, 41, 14, 2},
		{7, "Transport A", 0x37, 4, 7500, 1000, 14000, 12, 9, 5, 10, 2000, 7500, 0, 0, 12, 41, 14, 2},
		{1011, "Carrier J", 0x02, 2, 25000, 5000, 9700, 34, 18, 40, 95, 0, 0, 0, 0, 12, 41, 16, 8, 19, 36},
		{1012, "Battleship J", 0x05, 2, 36000, 5800, 9000, 25, 16, 20, 125, 0, 0, 0, 0, 12, 41, 17, 8, 16, 14, 19, 20},
		{1013, "Destroyer J", 0x0C, 2, 2000, 580, 5000, 35, 18, 80, 16, 0, 0, 0, 1014, 12, 41, 16, 6, 18, 8, 19, 4},
		{1014, "Destroyer J Refit", 0x0C, 2, 2100, 580, 5000, 34, 18, 78, 17, 0, 0, 0, 0, 8, 42, 16, 4, 18, 8, 19, 10},
		{1015, "Cargo J", 0x52, 2, 5000, 800, 12000, 12, 9, 5, 9, 1500, 5000, 0, 0, 12, 41, 19, 2},
		{1016, "Tanker J", 0x3C, 2, 9000, 1300, 14000, 14, 11, 5, 12, 0, 0, 12000, 0, 12, 41, 19, 2},
		{1017, "Transport J", 0x50, 2, 6000, 800, 12000, 12, 9, 5, 9, 1500, 5000, 0, 0, 12, 41, 19, 2}};

	// Locations 1..19 (map x < 232, y < 205): region markers (nation 0, no position) and bases: index, name, owner,
	// nation, x, y, port, airfield, fort, then base-object (device, count) pairs
	static final Object[][] BASES = {
		{1, "JAPAN", J, 0, 0, 0, 0, 0, 0},
		{2, "Tokyo", J, 1, 114, 52, 9, 9, 3, 520, 300, 521, 400, 525, 80, 526, 40, 527, 150, 2600, 20, 2602, 10, 237, 30},
		{3, "Kure", J, 2, 96, 58, 10, 6, 2, 522, 120, 523, 60, 524, 150, 528, 40},
		{4, "Truk", J, 2, 128, 110, 6, 4, 2, 518, 20, 519, 60},
		{5, "HAWAII", A, 0, 0, 0, 0, 0, 0},
		{6, "Pearl Harbor", A, 4, 222, 82, 9, 8, 4, 522, 80, 524, 200, 520, 40},
		{7, "AUSTRALIA", A, 0, 0, 0, 0, 0, 0},
		{8, "Sydney", A, 7, 150, 188, 8, 7, 2, 519, 90, 520, 120, 521, 250, 527, 80, 525, 40, 526, 20, 2001, 15, 2003, 8},
		{9, "Brisbane", A, 7, 156, 176, 6, 6, 1, 518, 30, 528, 50, 523, 40},
		{10, "BURMA", A, 0, 0, 0, 0, 0, 0},
		{11, "Rangoon", A, 9, 28, 92, 5, 5, 1, 519, 30}};

	// LCUs and TOE templates: index, name, owner, nation, type (3 AA, 4 HQ, 7 INF, 9 ARTY,
	// 10 ENG), TOE index, base (location index), HQ (location index), leader, delay, then
	// TOE (device, count) pairs. Templates sit at 2000..2899, units elsewhere.
	static final Object[][] LCUS = {
		{2000, "Army HQ TOE", J, 1, 4, 0, 0, 0, 0, 0, 101, 20, 252, 200, 254, 40},
		{2001, "Infantry Division TOE", J, 1, 7, 0, 0, 0, 0, 0, 101, 300, 103, 36, 252, 180, 104, 12},
		{2002, "Engineer Regiment TOE", J, 1, 10, 0, 0, 0, 0, 0, 102, 60, 252, 60},
		{2010, "Area HQ TOE", A, 5, 4, 0, 0, 0, 0, 0, 100, 20, 252, 200, 255, 60},
		{2011, "Marine Division TOE", A, 6, 7, 0, 0, 0, 0, 0, 100, 280, 103, 36, 252, 160, 104, 18},
		{2012, "Engineer Battalion TOE", A, 5, 10, 0, 0, 0, 0, 0, 102, 50, 252, 40},
		{50, "Southern Army HQ", J, 1, 4, 2000, 2, 50, 12, 0, 101, 20, 252, 200, 254, 40},
		{51, "1st Infantry Division", J, 1, 7, 2001, 4, 50, 13, 0, 101, 300, 103, 36, 252, 180, 104, 12},
		{52, "2nd Engineer Regiment", J, 1, 10, 2002, 3, 50, 0, 0, 102, 60, 252, 60},
		{53, "3rd Infantry Division", J, 1, 7, 0, 2, 50, 0, 40, 101, 280, 103, 30, 252, 160},
		{60, "Pacific Area HQ", A, 5, 4, 2010, 6, 60, 2, 0, 100, 20, 252, 200, 255, 60},
		{61, "1st Marine Division", A, 6, 7, 2011, 8, 60, 3, 0, 100, 280, 103, 36, 252, 160, 104, 18},
		{62, "5th Engineer Battalion", A, 5, 10, 2012, 9, 60, 0, 0, 102, 50, 252, 40},
		{63, "2nd Australian Division", A, 7, 7, 0, 8, 60, 4, 30, 100, 260, 103, 24, 252, 150},
		{64, "1st Marine Division", A, 6, 7, 2011, 6, 60, 0, 0, 100, 40, 252, 20}}; // fragment 1 of unit 61

	// Task forces (location 14000+k, item-70 record k): owner, name, mission, home port, x, y,
	// destination x, y, leader
	static final Object[][] TFS = {
		{J, "Striking Force", 1, 3, 120, 80, 150, 100, 11},
		{J, "Supply Convoy", 11, 3, 100, 70, 128, 110, 0},
		{A, "Carrier Group", 1, 6, 210, 100, 180, 120, 1},
		{A, "Supply Group", 18, 8, 160, 180, 222, 82, 0}};

	// Ships: index, name, nation, class, base, TF (location index), leader, role
	// (0 plain, 1 damaged, 2 in production, 3 sunk, 4 carrier)
	static final Object[][] SHIPS = {
		{1, "Carrier Able", 4, 1, 6, 14002, 1, 4},
		{2, "Battleship Baker", 4, 2, 6, 0, 0, 1},
		{3, "Destroyer Charlie", 4, 3, 6, 14002, 0, 0},
		{4, "Destroyer Dog", 9, 3, 8, 0, 0, 1},
		{5, "Cargo Easy", 4, 5, 8, 14003, 0, 0},
		{6, "Tanker Fox", 4, 6, 8, 14003, 0, 0},
		{7, "Destroyer George", 4, 4, 0, 0, 0, 2},
		{8, "Cargo How", 7, 5, 0, 0, 0, 2},
		{9, "Destroyer Item", 4, 3, 0, 0, 0, 3},
		{21, "Carrier Kaede", 2, 1011, 3, 14000, 11, 4},
		{22, "Battleship Kiri", 2, 1012, 3, 0, 0, 1},
		{23, "Destroyer Matsu", 2, 1013, 3, 14000, 0, 0},
		{24, "Destroyer Sugi", 2, 1013, 4, 0, 0, 1},
		{25, "Cargo Maru One", 2, 1015, 3, 14001, 0, 0},
		{26, "Tanker Maru Two", 2, 1016, 3, 14001, 0, 0},
		{27, "Destroyer Ume", 2, 1014, 0, 0, 0, 2},
		{28, "Cargo Maru Three", 2, 1015, 0, 0, 0, 2},
		{29, "Destroyer Take", 2, 1013, 0, 0, 0, 3}};

	// Air groups: index, name, nation, aircraft, base (location, or 18000+ship), HQ, leader,
	// mission, max planes, delay
	static final Object[][] GROUPS = {
		{1, "VF-1 Fighter Sqn", 4, 1, 18001, 60, 3, 1, 18, 0},
		{2, "19th Bomb Group", 5, 3, 6, 60, 0, 5, 12, 0},
		{3, "VB-2 Bomber Sqn", 4, 4, 8, 60, 0, 5, 18, 0},
		{4, "RAAF 3 Sqn", 7, 1, 9, 60, 0, 1, 16, 20},
		{11, "1st Air Group", 2, 600, 4, 50, 13, 1, 27, 0},
		{12, "Kanoya Air Group", 2, 602, 2, 50, 0, 5, 27, 0},
		{13, "Kaede Fighter Unit", 2, 600, 18021, 50, 0, 1, 18, 0},
		{14, "64th Sentai", 1, 600, 2, 50, 0, 1, 27, 15}};

	// Leaders: index, name, nation, rank, naval, air, land
	static final Object[][] LEADERS = {
		{1, "Adm. Alder", 4, 8, 70, 55, 30}, {2, "Gen. Birch", 5, 8, 30, 40, 72},
		{3, "Col. Cedar", 5, 5, 20, 75, 40}, {4, "Gen. Dogwood", 7, 7, 20, 35, 66},
		{11, "Adm. Kashi", 2, 8, 75, 60, 25}, {12, "Gen. Hinoki", 1, 8, 20, 40, 74},
		{13, "Col. Keyaki", 1, 5, 25, 68, 45}};

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.out.println("Usage: java game.SampleGame <gameDir> <turn> [saveFile]");
			System.exit(1);
		}
		File f = Write(new File(args[0]), Integer.parseInt(args[1]), args.length > 2 ? args[2] : DEFAULT_SAVE_FILE);
		System.out.println("Wrote " + f.getPath());
	}

	/** Writes <gameDir>/SAVE/<saveFile> for the turn and the flag bitmaps; returns the save file. */
	public static File Write(File gameDir, int turn, String saveFile) throws IOException {
		File save = new File(new File(gameDir, "SAVE"), saveFile);
		save.getParentFile().mkdirs();
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(save))) {
			Item(out, 38, Header(turn));                       // before 1: the reader needs its date there
			Item(out, 1, Scenario(turn));
			Item(out, 70, TaskForces());
			Item(out, 20, AirGroups(turn));
			Item(out, 22, Pilots(turn));
			Item(out, 32, Aircraft(turn));
			Item(out, 27, ShipClasses());
			Item(out, 31, Devices());
			Item(out, 30, Minefields(turn));
			Item(out, 8, Ships(turn));
			Item(out, 19, Locations(turn));                    // ~16 MB stored: own TFs sit at 14000+
			Item(out, 21, Leaders());
			Item(out, 45, PlayerPrefs());
		}
		WriteFlags(new File(gameDir, "ART"));
		return save;
	}

	/** The game date of a turn: turn N is N days after Dec 7 1941. */
	public static LocalDate GameDate(int turn) { return LocalDate.of(1941, 12, 7).plusDays(turn); }

	/** Blank 19x27 flags: the reader crops 14x12 at (5,15). */
	static void WriteFlags(File art) throws IOException {
		art.mkdirs();
		BufferedImage img = new BufferedImage(19, 27, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 19, 27);
		g.dispose();
		for (String f : FLAGS)
			ImageIO.write(img, "bmp", new File(art, "mapicons" + f + ".bmp"));
	}

	// Item = little-endian id, full length, stored length, then the bytes up to the last non-zero one
	static void Item(OutputStream out, int id, byte[] b) throws IOException {
		int stored = b.length;
		while (stored > 0 && b[stored - 1] == 0) stored--;
		byte[] h = new byte[12];
		P32(h, 0, id); P32(h, 4, b.length); P32(h, 8, stored);
		out.write(h);
		out.write(b, 0, stored);
	}

	static void P8(byte[] b, int o, int v) { b[o] = (byte) v; }
	static void P16(byte[] b, int o, int v) { b[o] = (byte) v; b[o + 1] = (byte) (v >> 8); }
	static void P32(byte[] b, int o, int v) { P16(b, o, v); P16(b, o + 2, v >> 16); }
	static void Str(byte[] b, int o, String s) { byte[] t = s.getBytes(StandardCharsets.US_ASCII); System.arraycopy(t, 0, b, o, t.length); }
	static int I(Object[] row, int k) { return (Integer) row[k]; }
	/** A value that moves with the turn but stays in base..base+span-1. */
	static int Cyc(int base, int step, int span, int turn) { return base + (step * turn) % span; }

	static byte[] Header(int turn) {
		byte[] b = new byte[1800];
		String date = GameDate(turn).format(DateTimeFormatter.ofPattern("MM/dd/yy"));
		Str(b, 0, "Sample game turn " + turn + " [date " + date + "]"); // last 15: "[date MM/DD/YY]"
		Str(b, 1000, "Sample save for turn " + turn);
		return b;
	}

	static byte[] Scenario(int turn) {
		byte[] b = new byte[99315];
		P16(b, 30, turn);
		P32(b, 116, 100 + 7 * turn); P32(b, 120, 80 + 9 * turn);            // VP Japan, Allies
		for (Object[] ac : AIRCRAFT) {                                     // production pool
			int i = I(ac, 0), side = i >= 600 ? 0 : 4;
			P32(b, 184 + 8 * i + side, 40 + 3 * turn + i % 7);             // planes built
			P32(b, 24184 + 4 * i, 2 * turn + i % 3);                         // planes lost
			P32(b, 28184 + 8 * i + side, 5 * turn);                          // planes used
		}
		for (Object[] d : DEVICES) {
			int i = I(d, 0), s = I(d, 3);
			for (int half = 0; half < 2; half++) {
				if (s == 0 || s == 2 - half) {                             // J slot: side 0/2, A slot: side 0/1
					P32(b, 8184 + 8 * i + 4 * half, 500 + 10 * turn + i % 50 + 100 * half);
					P32(b, 36184 + 8 * i + 4 * half, 20 + 4 * turn);
				}
			}
		}
		P32(b, 64876, 12 * (3 + turn)); P32(b, 64880, 12 * (5 + 2 * turn)); // LCU losses
		P8(b, 64893, GAME_TYPE);
		for (int k = 0; k < PASSWORD.length(); k++) {                      // both sides' passwords, +50
			P8(b, 64895 + k, PASSWORD.charAt(k) + 50);
			P8(b, 64904 + k, PASSWORD.charAt(k) + 50);
		}
		Str(b, 64932, "SAMPLE41.map");
		for (int n = 1; n <= 18; n++) {
			if (n == 3) continue;
			P16(b, 65132 + 2 * (n - 1), 50 + 10 * n + turn);              // pilot pool
			P16(b, 65168 + 16 * n, 40 + n);
			P16(b, 65482 + 16 * n, 5 + n % 4);
			int base = 97918 + 72 * (n - 1);                               // pilot training pool
			for (int m = 0; m < 12; m++) {
				P16(b, base + 2 * m, 10 + m + (turn + n) % 5);
				P8(b, base + 48 + m, 30 + 2 * m);
			}
		}
		P32(b, 65788, 200 + 2 * turn); P32(b, 65792, 150 + 3 * turn);      // political points
		P16(b, 65796, 300); P16(b, 65798, 250);
		byte[] econ = {1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1};
		System.arraycopy(econ, 0, b, 99303, 12);
		return b;
	}

	static byte[] TaskForces() {
		byte[] b = new byte[4000 * 556];
		for (int k = 0; k < TFS.length; k++) {
			int o = 556 * k;
			P32(b, o + 8, 2000 + 500 * k);
			P16(b, o + 54, I(TFS[k], 3));
			P8(b, o + 349, I(TFS[k], 2));
			P8(b, o + 353, k % 3);
		}
		return b;
	}

	static byte[] AirGroups(int turn) {
		byte[] b = new byte[30001 * 680];
		for (Object[] g : GROUPS) {
			int o = 680 * I(g, 0), ac = I(g, 3), max = I(g, 8);
			Str(b, o, (String) g[1]);
			P16(b, o + 30, ac); P32(b, o + 32, I(g, 6)); P16(b, o + 36, I(g, 5));
			P16(b, o + 40, I(g, 4)); P16(b, o + 42, I(g, 4) < 18000 ? I(g, 4) : 0);
			P16(b, o + 44, I(g, 7)); P16(b, o + 46, 4);
			P8(b, o + 184, Cyc(60, 3, 30, turn)); P8(b, o + 185, Cyc(50, 2, 20, turn));
			int ready = max - Cyc(0, 1, 5, turn);
			P8(b, o + 204, ready); P8(b, o + 206, Cyc(0, 1, 3, turn)); P8(b, o + 207, 2);
			P8(b, o + 209, turn % 2);
			P16(b, o + 212, 10000 + 1000 * (turn % 5));
			P8(b, o + 218, I(g, 2)); P32(b, o + 220, I(g, 9) > 0 ? Math.max(1, I(g, 9) - turn / 2) : 0); P8(b, o + 224, 3);
			P16(b, o + 232, 2 * turn + I(g, 0) % 3); P16(b, o + 236, max + 2);
			P8(b, o + 245, max); P16(b, o + 304, 5);
			int up = ac == 1 ? 2 : ac == 600 ? 601 : 0;
			P16(b, o + 308, up); P16(b, o + 370, up);
			P8(b, o + 512, 4);
			P8(b, o + 560, 50); P8(b, o + 562, 10); P8(b, o + 563, 10); P8(b, o + 564, 10); P8(b, o + 565, 20);
			P8(b, o + 628, 0); P8(b, o + 629, 9); P8(b, o + 630, 9); P8(b, o + 631, 18); // arcs in 10-degree sectors 0..35
		}
		return b;
	}

	static byte[] Pilots(int turn) {
		byte[] b = new byte[400 * 180];
		int p = 1;
		for (Object[] g : GROUPS) {
			for (int k = 0; k < 4; k++, p++) {                  // three in the group, one in reserve
				int o = 180 * p, nat = I(g, 2);
				Str(b, o, "Pilot " + (char) ('A' + k) + ". " + g[1].toString().split(" ")[0]);
				P16(b, o + 32, k < 3 ? I(g, 0) : 0);
				P16(b, o + 38, (turn * (k + 1)) / 3); P16(b, o + 40, turn * 2 + k);
				P8(b, o + 43, 1 + k); P8(b, o + 44, Cyc(45, 1, 30, turn) + 5 * k);
				P8(b, o + 45, Cyc(5, 4, 40, turn));
				boolean wounded = k == 2 && turn % 4 == 3;
				P8(b, o + 46, wounded ? 2 : 1); P16(b, o + 48, wounded ? 7 : 0);
				P8(b, o + 56, nat); P8(b, o + 118, k == 3 ? 2 : 1);
			}
		}
		return b;
	}

	static byte[] Aircraft(int turn) {
		byte[] b = new byte[1000 * 396];
		for (Object[] a : AIRCRAFT) {
			int o = 396 * I(a, 0);
			Str(b, o, (String) a[1]);
			P8(b, o + 25, I(a, 3));
			for (int k = 0; k < 6; k++) P16(b, o + 28 + 2 * k, I(a, 4 + k)); // alt, speeds, climb, man, endurance
			P8(b, o + 40, I(a, 10)); P8(b, o + 41, I(a, 11));
			for (int w = 0; 20 + 2 * w < a.length; w++) {
				P16(b, o + 42 + 2 * w, I(a, 20 + 2 * w)); P16(b, o + 82 + 2 * w, I(a, 21 + 2 * w));
			}
			P16(b, o + 182, I(a, 12)); P8(b, o + 184, I(a, 13)); P8(b, o + 185, I(a, 14));
			P16(b, o + 188, I(a, 15)); P16(b, o + 190, I(a, 0) % 600); P16(b, o + 192, I(a, 16) > 0 ? I(a, 16) : I(a, 0)); // no upgrade: own id
			P16(b, o + 194, I(a, 14) > 41 ? 10 * turn : 0);          // research on next-year types
			for (int k = 0; k < 4; k++) {                       // day and total losses
				P32(b, o + 196 + 4 * k, (turn + k + I(a, 0)) % 3);
				P32(b, o + 212 + 4 * k, turn * (k + 1) / 2 + I(a, 0) % 4);
			}
			P8(b, o + 229, I(a, 18)); P8(b, o + 232, I(a, 17));
			for (int k = 0; k < 5; k++) P8(b, o + 271 + k, I(a, 8) - 2 * k);
			int r = I(a, 19);
			P8(b, o + 276, r); P8(b, o + 284, I(a, 2)); P8(b, o + 288, r + 2);
			P8(b, o + 294, r + 2); P8(b, o + 298, r + 3); P8(b, o + 302, r + 4);
		}
		return b;
	}

	static byte[] ShipClasses() {
		byte[] b = new byte[5000 * 380];
		for (Object[] c : CLASSES) {
			int o = 380 * I(c, 0);
			Str(b, o, (String) c[1]);
			P8(b, o + 25, I(c, 2)); P8(b, o + 26, I(c, 3)); P32(b, o + 28, I(c, 4));
			P16(b, o + 32, I(c, 5)); P16(b, o + 34, I(c, 6));
			P8(b, o + 36, I(c, 7)); P8(b, o + 37, I(c, 8)); P8(b, o + 38, I(c, 9)); P8(b, o + 39, I(c, 10));
			P16(b, o + 40, I(c, 0)); P16(b, o + 42, I(c, 4) / 200); P16(b, o + 44, I(c, 4) / 400); P16(b, o + 46, I(c, 4) / 300);
			P16(b, o + 48, I(c, 2) == 0x02 ? 36 : I(c, 11)); P16(b, o + 50, I(c, 11)); P16(b, o + 52, I(c, 12)); P16(b, o + 54, I(c, 13));
			for (int w = 0; 17 + 2 * w < c.length; w++) {
				P16(b, o + 56 + 2 * w, I(c, 17 + 2 * w)); P16(b, o + 96 + 2 * w, I(c, 18 + 2 * w));
				P8(b, o + 136 + w, w % 2); P16(b, o + 156 + 2 * w, 50); P8(b, o + 196 + w, w == 0 ? 1 : 0);
				P16(b, o + 216 + 2 * w, 10);
			}
			P16(b, o + 256, I(c, 14)); P8(b, o + 258, I(c, 15)); P8(b, o + 259, I(c, 16));
			P8(b, o + 260, I(c, 14) > 0 ? 2 : 0); P16(b, o + 264, I(c, 14) > 0 ? 20 : 0);
			P16(b, o + 266, I(c, 14) > 0 ? 30 : 0); P16(b, o + 268, 60); P16(b, o + 298, 3);
			if (I(c, 13) > 0 || I(c, 0) % 10 == 7) { // tankers convert to transports, in a set per side
				P16(b, o + 262, 5000 + I(c, 0) / 10); P8(b, o + 292, I(c, 13) > 0 ? 16 : 8);
			}
		}
		return b;
	}

	static byte[] Devices() {
		byte[] b = new byte[2000 * 236];
		for (Object[] d : DEVICES) {
			int o = 236 * I(d, 0);
			Str(b, o, (String) d[1]);
			P16(b, o + 26, I(d, 2)); P16(b, o + 28, I(d, 4)); P16(b, o + 30, I(d, 5));
			P16(b, o + 32, I(d, 6)); P16(b, o + 34, I(d, 7)); P16(b, o + 36, I(d, 8));
			P16(b, o + 46, 5); P16(b, o + 48, I(d, 2) == 12 ? 20000 : 0);
			P16(b, o + 50, I(d, 9)); P16(b, o + 52, I(d, 10)); P16(b, o + 54, I(d, 11));
			P16(b, o + 56, I(d, 12)); P16(b, o + 58, I(d, 13)); P16(b, o + 60, I(d, 14)); P16(b, o + 62, I(d, 15));
			P8(b, o + 68, I(d, 3));
		}
		return b;
	}

	static byte[] Minefields(int turn) {
		byte[] b = new byte[6000 * 20];
		int[][] fields = {{96, 58, J}, {96, 58, J}, {129, 111, J}, {222, 82, A}, {150, 188, A}, {200, 90, A}};
		for (int k = 0; k < fields.length; k++) {
			P16(b, 20 * k, fields[k][0]); P16(b, 20 * k + 2, fields[k][1]); P16(b, 20 * k + 4, fields[k][2]);
			P16(b, 20 * k + 10, 50 + 10 * k + 5 * turn);
		}
		return b;
	}

	static byte[] Ships(int turn) {
		byte[] b = new byte[20000 * 464];
		for (Object[] s : SHIPS) {
			int id = I(s, 0), o = 464 * id, cls = I(s, 3), role = I(s, 7);
			Object[] c = null;
			for (Object[] x : CLASSES) if (I(x, 0) == cls) c = x;
			Str(b, o, (String) s[1]);
			P8(b, o + 25, I(s, 2)); P8(b, o + 27, Cyc(40, 1, 30, turn)); P8(b, o + 28, Cyc(35, 1, 25, turn));
			P32(b, o + 32, I(s, 6));
			P32(b, o + 36, role == 2 ? Math.max(1, 60 + 3 * id - turn) : role == 3 ? 19999 : 0);
			P16(b, o + 40, role == 2 ? (I(s, 2) <= 2 ? 3 : 6) : 0);
			P16(b, o + 52, cls); P8(b, o + 54, I(c, 8));
			P16(b, o + 58, Math.max(0, I(c, 6) - 50 * turn % 2000));
			P16(b, o + 60, I(s, 4)); P16(b, o + 62, I(s, 5));
			for (int w = 0; 17 + 2 * w < c.length; w++) {
				P16(b, o + 70 + 2 * w, I(c, 17 + 2 * w)); P16(b, o + 170 + 2 * w, Cyc(20, 3, 30, turn));
				if (role == 1 && w == 0) P8(b, o + 270 + w, 1 + turn % 2);
			}
			if (role == 4) {                                   // carrier: sortie and torpedo slots
				P16(b, o + 70 + 2 * 18, 195); P16(b, o + 230 + 2 * 18, Cyc(60, 7, 40, turn));
				P16(b, o + 70 + 2 * 19, 196); P16(b, o + 230 + 2 * 19, Cyc(10, 1, 8, turn));
			}
			P16(b, o + 290, 100 - turn % 50);
			if (I(s, 5) != 0 && I(c, 12) > 0) { P16(b, o + 314, 3000 + 100 * (turn % 20)); P16(b, o + 318, 2000 + 50 * turn % 5000); }
			if (I(s, 5) != 0 && I(c, 13) > 0) { P16(b, o + 316, 6000 - 100 * (turn % 30)); P16(b, o + 320, 2000 + 20 * (turn % 30)); }
			if (role == 1) {                                   // damage that moves with the turn
				P8(b, o + 331, turn % 3); P8(b, o + 332, Cyc(10, 7, 50, turn)); P8(b, o + 333, Cyc(5, 3, 30, turn));
				P8(b, o + 334, Cyc(0, 2, 20, turn)); P8(b, o + 335, Cyc(8, 5, 40, turn)); P8(b, o + 336, Cyc(0, 1, 10, turn));
				P8(b, o + 338, 1); P8(b, o + 339, 1); P16(b, o + 342, 10 + turn % 10);
			}
			if (role == 3) {                                   // sunk Dec 10 1941 near the ship's side's first base
				P16(b, o + 348, I(s, 2) <= 2 ? 12 : 18); P16(b, o + 350, 1);
				P16(b, o + 352, I(s, 2) <= 2 ? 100 : 200); P16(b, o + 354, I(s, 2) <= 2 ? 60 : 90);
				P16(b, o + 356, I(s, 2) <= 2 ? 3 : 6);
				P8(b, o + 358, 41); P8(b, o + 359, 12); P8(b, o + 360, 10);
			}
			P8(b, o + 361, role == 2 ? 1 + id % 3 : 0);
			P8(b, o + 365, cls == 3 || cls == 13 ? 1 : 0);
		}
		return b;
	}

	static byte[] Locations(int turn) {
		byte[] b = new byte[18000 * 1172];
		for (Object[] l : BASES) {
			int o = 1172 * I(l, 0), nat = I(l, 3), own = I(l, 2);
			Str(b, o, (String) l[1]);
			P16(b, o + 26, own); P8(b, o + 814, nat);
			if (nat == 0) continue;                            // region marker
			P16(b, o + 28, 1); P16(b, o + 36, I(l, 4)); P16(b, o + 38, I(l, 5));
			P16(b, o + 52, I(l, 0) == 2 || I(l, 0) == 8 ? 1 << (turn % 2) : 0); // failing factories
			P16(b, o + 122, own == J ? 50 : 60); P32(b, o + 128, own == J ? 12 : 2);
			for (int w = 0; 9 + 2 * w < l.length; w++) {
				P16(b, o + 136 + 2 * w, I(l, 9 + 2 * w)); P16(b, o + 176 + 2 * w, I(l, 10 + 2 * w) + turn % 7);
				P16(b, o + 216 + 2 * w, Cyc(0, 3, 10, turn));
				P8(b, o + 844 + w, w == 2 ? 1 : 0); P8(b, o + 870 + w, w % 2);
			}
			P32(b, o + 416, Math.min(9, I(l, 7) + 1)); P16(b, o + 420, Math.min(9, I(l, 6) + 1)); // SPS 0..10
			P16(b, o + 422, I(l, 6)); P16(b, o + 426, I(l, 7)); P16(b, o + 430, I(l, 8));
			P16(b, o + 424, Cyc(100, 37, 400, turn)); P16(b, o + 428, Cyc(150, 53, 400, turn)); P16(b, o + 432, Cyc(50, 29, 300, turn));
			P16(b, o + 440, Cyc(0, 3, 20, turn)); P16(b, o + 442, Cyc(0, 2, 15, turn)); P16(b, o + 444, Cyc(0, 5, 25, turn));
			P32(b, o + 508, 5000 + 200 * turn + 7 * I(l, 0)); P32(b, o + 520, 3000 + 150 * turn);
			P32(b, o + 528, 8000 + 300 * (turn % 20)); P32(b, o + 532, 2000);
			P32(b, o + 536, 10000 + 500 * (turn % 15) + 100 * I(l, 0)); P32(b, o + 540, 6000 + 50 * turn);
			P16(b, o + 782, own == J ? 50 : 10); P16(b, o + 784, own == A ? 40 : 15);
			P16(b, o + 824, 100); P16(b, o + 826, 50); P16(b, o + 828, 20); P16(b, o + 830, 30);
			P16(b, o + 902, own == J ? 2 : 0); P16(b, o + 978, own == A ? 3 : 0);
		}
		for (Object[] l : LCUS) {
			int i = I(l, 0), o = 1172 * i, base = I(l, 6);
			Object[] at = BASES[0];
			for (Object[] x : BASES) if (I(x, 0) == base) at = x;
			Str(b, o, (String) l[1]);
			P16(b, o + 26, I(l, 2)); P16(b, o + 28, I(l, 4)); P16(b, o + 30, I(l, 4));
			P16(b, o + 36, I(at, 4)); P16(b, o + 38, I(at, 5)); P16(b, o + 40, I(l, 5));
			P16(b, o + 42, I(l, 9) > 0 ? base : 0); P16(b, o + 102, base); P16(b, o + 104, Cyc(0, 10, 100, turn)); // a delayed unit arrives at its base
			P8(b, o + 110, i % 4);                              // combat orders Defend, Bombard, Deliberate, Shock
			if (i == 64) { P16(b, o + 668, 61); P16(b, o + 670, 1); }
			if (I(l, 4) == 4) { P16(b, o + 118, 1); P16(b, o + 120, 5); }
			P16(b, o + 122, I(l, 7)); P32(b, o + 128, I(l, 8));
			for (int w = 0; 10 + 2 * w < l.length; w++) {
				int dev = I(l, 10 + 2 * w), toe = I(l, 11 + 2 * w), dis = i < 2000 ? Cyc(0, 1, 1 + toe / 10, turn) : 0;
				P16(b, o + 136 + 2 * w, dev); P16(b, o + 176 + 2 * w, toe - dis - (i < 2000 ? toe / 10 + turn % 3 : 0)); // some lost
				P16(b, o + 216 + 2 * w, dis); P16(b, o + 336 + 2 * w, dev); P16(b, o + 376 + 2 * w, toe);
			}
			P32(b, o + 528, 50 + turn); P32(b, o + 536, (I(l, 4) == 4 ? 3000 : 400) + 20 * (turn % 10)); P32(b, o + 540, 300); // HQs hold 3000 and more
			P32(b, o + 564, I(l, 9) > 0 ? Math.max(1, I(l, 9) - turn / 2) : 0);
			P8(b, o + 648, Cyc(40, 1, 30, turn)); P8(b, o + 649, Cyc(60, 2, 30, turn)); P8(b, o + 650, Cyc(0, 3, 20, turn));
			P16(b, o + 662, I(at, 4)); P16(b, o + 664, I(at, 5));
			P8(b, o + 814, I(l, 3)); P8(b, o + 840, 1);
			P16(b, o + 906, i % 5);                             // op modes Combat, Move, Strat Move, Reserve, Rest
		}
		for (int k = 0; k < TFS.length; k++) {
			Object[] t = TFS[k];
			int o = 1172 * (14000 + k);
			Str(b, o, (String) t[1]);
			P16(b, o + 26, I(t, 0)); P16(b, o + 28, 12);
			P16(b, o + 36, I(t, 4) + turn % 5); P16(b, o + 38, I(t, 5) + turn % 3);
			P32(b, o + 128, I(t, 8)); P16(b, o + 662, I(t, 6)); P16(b, o + 664, I(t, 7));
			P8(b, o + 672, turn % 3); P8(b, o + 673, 3);
			P8(b, o + 814, I(t, 0) == J ? 2 : 4);
		}
		return b;
	}

	static byte[] Leaders() {
		byte[] b = new byte[50000 * 180];
		for (Object[] l : LEADERS) {
			int o = 180 * I(l, 0);
			Str(b, o, (String) l[1]);
			P8(b, o + 25, I(l, 3)); P8(b, o + 26, 60); P8(b, o + 27, 55);
			P8(b, o + 28, I(l, 4)); P8(b, o + 29, I(l, 5)); P8(b, o + 30, I(l, 6));
			P8(b, o + 31, 50); P8(b, o + 32, 65); P8(b, o + 42, I(l, 2));
			P8(b, o + 48, 20 + I(l, 3)); P8(b, o + 49, I(l, 4) > I(l, 6) ? 1 : 2);
		}
		return b;
	}

	static byte[] PlayerPrefs() {
		byte[] b = new byte[1208];
		P32(b, 352, 1); P32(b, 956, 1);                        // PDU on, for either side
		return b;
	}
}
