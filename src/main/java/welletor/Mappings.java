/*
 * Holds the numeric codes used for game data, such as ship classes, device types, nationalities
 * and cargo locations, as public static fields, along with static methods that turn each code into
 * a display label. Two lookups also run the other way: NationalityID and CompassToInteger take a
 * string and return a code. The methods keep no state and can be called in any order. Most switch
 * methods match on literal numbers, not on the fields, so changing a field's value does not change
 * which label a method returns. Only LocationTypeString and NationalityID read fields
 * (SYMBOL_PARA, SYMBOL_CAV and NATIONALITY_MAXIMUM).
 */
package welletor;

public class Mappings {
  
  // for error messages from witp modules
  public enum ErrorCodes {NOERROR, COMPAREBASE_UNEQUALSIZE, COMPAREBASE_ORDER,
                          COMPAREPP_UNEQUALSIZE, COMPAREAPL_UNEQUALSIZE,
                          COMPAREAC_UNEQUALSIZE, COMPAREPTP_UNEQUALSIZE};
    
  /**
   * The version is held as a String, so code that checks it must compare text with equals rather
   * than as a number.
   */
  public static String INTERNAL_DBVERSION = "1.9";
  /**
   * Game type codes 0 and 1 are the two values GameTypeString names; any other value shows as
   * "Unknown".
   */
  public static int GAMETYPE_AI = 0;
  public static int GAMETYPE_PBEM = 1;
  /**
   * Side codes 0, 1 and 2; GameSideString names 0 and 1 explicitly and reaches "Both" through its
   * default branch.
   */
  public static int SIDE_JAPAN = 0;
  public static int SIDE_ALLIES = 1;
    public static int SIDE_BOTH = 2;
    /**
     * Save mode codes 0 to 3; no label method for them appears in this class.
     */
    public static int SAVEMODE_LOCAL = 0;
    public static int SAVEMODE_OFFICIAL = 1;
    public static int SAVEMODE_LOCALOFF = 2;
    public static int SAVEMODE_FULLPATH = 3;
  // PDU damage
  public static int PDU_OFF = 0;
  /**
   * These two codes match the "No" and "Yes" cases of GamePDUString.
   */
  public static int PDU_ON = 1;
    // device "type" is in OOB
  public static int DEVTYPE_ACCANNON = 0;
  public static int DEVTYPE_GAROCKET = 1;
  public static int DEVTYPE_PGM = 2;
  public static int DEVTYPE_GPBOMB = 3;
  public static int DEVTYPE_APBOMB = 4;
  public static int DEVTYPE_DROPTANK = 5;
  public static int DEVTYPE_RADARDETECT = 6;
  public static int DEVTYPE_JAMMER = 7;
  public static int DEVTYPE_NAVRADAR = 8;
  public static int DEVTYPE_ACRADAR = 9;
  public static int DEVTYPE_SURFRADAR = 10;
  public static int DEVTYPE_AAROCKET = 11;
  public static int DEVTYPE_FLAK = 12;
  public static int DEVTYPE_BALLOON = 13;
  public static int DEVTYPE_FACMACH = 14;
  public static int DEVTYPE_ELINT = 15;
  public static int DEVTYPE_TORPEDO = 16;
  public static int DEVTYPE_DPGUN = 17;
  public static int DEVTYPE_NAVYGUN = 18;
  public static int DEVTYPE_ARMYWEAP = 19;
  public static int DEVTYPE_ASW = 20;
  public static int DEVTYPE_MINE = 21;
  public static int DEVTYPE_AFV = 22;
  public static int DEVTYPE_SQUAD = 23;
  public static int DEVTYPE_ENG = 24;
  public static int DEVTYPE_VEHICLE = 25;
  public static int DEVTYPE_RESOURCE = 26;
  public static int DEVTYPE_ENGINE = 27;
  // .. and ship class type
  public static int CLSTYPE_CVB = 0x01;
  public static int CLSTYPE_CV = 0x02;
  public static int CLSTYPE_CVL = 0x03;
  public static int CLSTYPE_CVE = 0x04;
  public static int CLSTYPE_BB = 0x05;
  public static int CLSTYPE_BC = 0x06;
  public static int CLSTYPE_CB = 0x07;
  public static int CLSTYPE_CA = 0x08;
  public static int CLSTYPE_CL = 0x09;
  public static int CLSTYPE_CLAA = 0x0A;
  public static int CLSTYPE_CS = 0x0B;
  public static int CLSTYPE_DD = 0x0C;
  public static int CLSTYPE_DE = 0x0D;
  public static int CLSTYPE_TB = 0x0E;
  public static int CLSTYPE_E = 0x0F;
  public static int CLSTYPE_PG = 0x10;
  public static int CLSTYPE_PF = 0x11;
  public static int CLSTYPE_KV = 0x12;
  public static int CLSTYPE_PC = 0x13;
  public static int CLSTYPE_PB = 0x14;
  public static int CLSTYPE_SC = 0x15;
  public static int CLSTYPE_PT = 0x16;
  public static int CLSTYPE_MTB = 0x17;
  public static int CLSTYPE_MGB = 0x18;
  public static int CLSTYPE_ML = 0x19;
  public static int CLSTYPE_SS = 0x1A;
  public static int CLSTYPE_SST = 0x1B;
  public static int CLSTYPE_SSX = 0x1C;
  public static int CLSTYPE_AMC = 0x1D;
    public static int CLSTYPE_CM = 0x1E;
  public static int CLSTYPE_CMc = 0x1F;
  public static int CLSTYPE_DM = 0x20;
  public static int CLSTYPE_DMS = 0x21;
  public static int CLSTYPE_AM = 0x22;
  public static int CLSTYPE_AS = 0x23;
  public static int CLSTYPE_AD = 0x24;
  public static int CLSTYPE_AV = 0x25;
  public static int CLSTYPE_AVD = 0x26;
  public static int CLSTYPE_AVP = 0x27;
  public static int CLSTYPE_AR = 0x28;
  public static int CLSTYPE_ARD = 0x29;
  public static int CLSTYPE_AGP = 0x2A;
  public static int CLSTYPE_AG = 0x2B;
  public static int CLSTYPE_AO = 0x2C;
  public static int CLSTYPE_AE = 0x2D;
  public static int CLSTYPE_AGC = 0x2E;
  public static int CLSTYPE_APA = 0x2F;
  public static int CLSTYPE_LSIL = 0x30;
  public static int CLSTYPE_LSIM = 0x31;
  public static int CLSTYPE_LSIS = 0x32;
  public static int CLSTYPE_APD = 0x33;
  public static int CLSTYPE_AKA = 0x34;
  public static int CLSTYPE_LSD = 0x35;
  public static int CLSTYPE_LSV = 0x36;
  public static int CLSTYPE_AP = 0x37;
  public static int CLSTYPE_AK = 0x38;
  public static int CLSTYPE_AKV = 0x39;
  public static int CLSTYPE_AKE = 0x3A;
  public static int CLSTYPE_AKL = 0x3B;
  public static int CLSTYPE_TK = 0x3C;
  public static int CLSTYPE_LST = 0x3D;
  public static int CLSTYPE_LCI = 0x3E;
    public static int CLSTYPE_LCIG = 0x3F;
  public static int CLSTYPE_LCIM = 0x40;
  public static int CLSTYPE_LCIR = 0x41;
  public static int CLSTYPE_LSM = 0x42;
  public static int CLSTYPE_LSMR = 0x43;
  public static int CLSTYPE_LCM = 0x44;
    public static int CLSTYPE_LCT = 0x45;
  public static int CLSTYPE_LB = 0x46;
    public static int CLSTYPE_LCVP = 0x47;
  public static int CLSTYPE_LCSL = 0x48;
    public static int CLSTYPE_YO = 0x49;
    public static int CLSTYPE_ACM = 0x4A;
    public static int CLSTYPE_YMS = 0x4B;
    public static int CLSTYPE_YP = 0x4C;
  public static int CLSTYPE_HDML = 0x4D;
    // conversions
  public static int CLSTYPE_APc = 0x4E;
    /**
     * The conversion codes 0x4E to 0x53 continue the class numbering, so 0x50 = 80 gives "xAP" in
     * ClassTypeString.
     */
    public static int CLSTYPE_AMc = 0x4F;
    public static int CLSTYPE_xAP = 0x50;
    public static int CLSTYPE_xAPc = 0x51;
    public static int CLSTYPE_xAK = 0x52;
    public static int CLSTYPE_xAKL = 0x53;
  // cargo locations
  public static byte LOCTYPE_BEACH =	(byte) 0x0;
  public static byte LOCTYPE_BASE =	(byte) 0x1;
  public static byte LOCTYPE_AA =	(byte) 0x3;
  public static byte LOCTYPE_HQ =	(byte) 0x4;
  public static byte LOCTYPE_AF =	(byte) 0x5;
  public static byte LOCTYPE_INF =	(byte) 0x7;
  public static byte LOCTYPE_ARM =	(byte) 0x8;
  public static byte LOCTYPE_ARTY = (byte) 0x9;
  public static byte LOCTYPE_ENG =	(byte) 0xA;
  public static byte LOCTYPE_CD = 	(byte) 0xB;
  public static byte LOCTYPE_TF = 	(byte) 0xC;
  // nationalities
  public static int NATIONALITY_NONE = 0;
  /**
   * NationalityString has no case for code 3 (FILLER), so that code gets the default "Unknown
   * nationality 3" label.
   */
  public static int NATIONALITY_IJARMY = 1;
  public static int NATIONALITY_IJNAVY = 2;
  public static int NATIONALITY_FILLER = 3;
  public static int NATIONALITY_USNAVY = 4;
  public static int NATIONALITY_USARMY = 5;
  public static int NATIONALITY_USMARINES = 6;
  public static int NATIONALITY_AUSTRALIAN = 7;
  public static int NATIONALITY_NZ = 8;
  public static int NATIONALITY_BRITISH = 9;
  public static int NATIONALITY_FRENCH = 10;
  public static int NATIONALITY_DUTCH = 11;
  public static int NATIONALITY_CHINESE = 12;
  public static int NATIONALITY_SOVIET = 13;
  public static int NATIONALITY_INDIAN = 14;
  public static int NATIONALITY_CW = 15;
  public static int NATIONALITY_PHIL = 16;
  public static int NATIONALITY_COMCHINESE = 17;
  public static int NATIONALITY_CANADIAN = 18;
  /**
   * One past the highest nationality code (18); NationalityID uses it as an exclusive loop bound,
   * so a new nationality needs this raised as well as a new case in NationalityString.
   */
  public static int NATIONALITY_MAXIMUM = 19;
    // aircraft types
  public static int MAX_AIRCRAFT_TYPES = 12;
  /**
   * Only codes 0 to 4 have named fields, while AircraftTypeString and AircraftTypeStringSmall name
   * codes 0 to 13.
   */
  public static int ACTYPE_FI = 0;
  public static int ACTYPE_FB = 1;
  public static int ACTYPE_NF = 2;
  public static int ACTYPE_DB = 3;
  public static int ACTYPE_LB = 4;
    // ship types
  public static int MAX_SHIPCLASS_TYPES = 83;
    // ship convert types
  public static int CONVERT_NONE = 0;
  /**
   * 24 is 8 + 16, the sum of the two single-direction values, and ShipConversionAttributeString
   * maps exactly these four values as whole numbers.
   */
  public static int CONVERT_TO = 8;
  public static int CONVERT_FROM = 16;
  public static int CONVERT_BOTH = 24;
  // HQ restriction levels
  public static int HQ_UNRESTRICTED = 0;
  /**
   * HQ restriction levels 0 to 3; no label method for them is defined in this class.
   */
  public static int HQ_REST_TEMP = 1;
  public static int HQ_REST_PERM = 2;
  public static int HQ_REST_STATIC = 3;
    
    // Pilot
    public static int PILOT_ACTIVE = 1;
    /**
     * Status codes 1 to 4 are the cases PilotFateString names, with 1 shown as an empty string.
     */
    public static int PILOT_WIA = 2;
      public static int PILOT_MIA = 3;
    public static int PILOT_KIA = 4;
    public static int PILOT_RES = 0;
    /**
     * PILOT_RES (0) and PILOT_TRACOM (30000) are the two group numbers that PilotAltLocationString
     * names, not fate codes; 0 and 30000 fall to the default in PilotFateString.
     */
    public static int PILOT_TRACOM = 30000;

    // TF mission 
    public static int TFMISSION_TRANSPORT = 0x05;
    /**
     * Each of these is one of the TFMissionString codes: 0x05 "Transport", 0x0B "Cargo", 0x0F
     * "Amphibious", 0x12 "Tanker".
     */
    public static int TFMISSION_CARGO = 0x0B;
    public static int TFMISSION_AMPHIB = 0xF;
    public static int TFMISSION_TANKER = 0x12;

    // TF speed
    public static int TFSPEED_MISSION = 0;
    /**
     * Speed codes 0 to 2 match the three cases of TFSpeedString.
     */
    public static int TFSPEED_CRUISE = 1;
    public static int TFSPEED_FULL = 2;

    // ground unit type
    public static int SYMBOL_CAV = 12;
    /**
     * LocationTypeString compares its second argument against these two values to relabel infantry
     * locations.
     */
    public static int SYMBOL_PARA = 13;
    
    // ship task force weapon allocation
    public static int SHIPWEAPON_SORTIE = 195;
    public static int SHIPWEAPON_TORP = 196;

    // operations mode
    public static int OPMODE_STRAT = 2;
    
  /**
   * Matches on literals 0 and 1, the values of GAMETYPE_AI and GAMETYPE_PBEM; for example, 1 gives
   * "PBEM" and 5 gives "Unknown".
   */
  public static String GameTypeString(int gt) {
    switch(gt) {
      case 0:
        return "vs. AI";
      case 1:
        return "PBEM";
      default:
        return "Unknown";
    }
  }
  
  /**
   * The default branch returns "Both" for every value other than 0 and 1, not just SIDE_BOTH, so
   * -1 or 7 also give "Both" and an unexpected side never shows as unknown.
   */
  public static String GameSideString(int gs) {
    switch(gs) {
      case 0:
        return "Japan";
      case 1:
        return "Allied";
      default:
        return "Both";
    }
  }
  
  /**
   * 0 and 1 are the values of PDU_OFF and PDU_ON; any other value gives "Unknown".
   */
  public static String GamePDUString(int pdu) {
    switch(pdu) {
      case 0:
        return "No";
      case 1:
        return "Yes";
      default:
        return "Unknown";
    }
  }
    
  /**
   * Ratings 2 to 5 each cover a 10-day window whose start moves 5 days per step: rating r runs
   * from 5(r-1) to 5(r-1)+10, so 4 gives 15-25. Rating 1 starts at 1 rather than 0, rating 0 is
   * reported as "invalid", and anything above 5 is "Unknown".
   */
  public static String ServiceRatingString(int sr) {
    switch(sr) {
      case 0:
        return "invalid";
      case 1:
        return "1-10 days";
      case 2:
        return "5-15 days";
      case 3:
        return "10-20 days";
      case 4:
        return "15-25 days";
      case 5:
        return "20-30 days";
      default:
        return "Unknown";
    }
  }  
  
  /**
   * The hex case labels equal the DEVTYPE_ field values. The default appends the number, so 28
   * gives "Unknown type 28", which is how codes beyond DEVTYPE_ENGINE show up.
   */
  static public String DeviceTypeString(int d) {
    switch(d) {
      case 0x00:
        return "Aircraft Cannon";
      case 0x01:
        return "GA Rocket";
      case 0x02:
        return "PGM";
      case 0x03:
        return "GP Bomb";
      case 0x04:
        return "AP Bomb";
      case 0x05:
        return "Drop Tank";
      case 0x06:
        return "Radar Detect";
      case 0x07:
        return "Jammer";
      case 0x08:
        return "Nav Radar";
      case 0x09:
        return "Aircraft Radar";
      case 0x0A:
        return "Surface Radar";
      case 0x0B:
        return "AA Rocket";
      case 0x0C:
        return "Flak";
      case 0x0D:
        return "Balloon";
      case 0x0E:
        return "Factory Machine";
      case 0x0F:
        return "ELINT";
      case 0x10:
        return "Torpedo";
      case 0x11:
        return "DP Gun";
      case 0x12:
        return "Navy Gun";
      case 0x13:
        return "Army Weapon";
      case 0x14:
        return "ASW";
      case 0x15:
        return "Mine";
      case 0x16:
        return "AFV";
      case 0x17:
        return "Squad";
      case 0x18:
        return "Engineer";
      case 0x19:
        return "Vehicle";
      case 0x1A:
        return "Resource";
      case 0x1B:
        return "Engine Factory";
      default:
        return "Unknown type " + d;
    }      
  }
  
  /**
   * Decimal cases 1 to 83 equal the hex CLSTYPE_ values. Labels can differ from field names by
   * adding parentheses, so 63 (CLSTYPE_LCIG) gives "LCI(G)" and 72 (CLSTYPE_LCSL) gives "LCS(L)".
   * Code 0 gives "Unknown class 0".
   */
  public static String ClassTypeString(int c) {
    switch(c) {
      case 1:
        return "CVB";
      case 2:
        return "CV";
      case 3:
        return "CVL";
      case 4:
        return "CVE";
      case 5:
        return "BB";
      case 6:
        return "BC";
      case 7:
        return "CB";
      case 8:
        return "CA";
      case 9:
        return "CL";
      case 10:
        return "CLAA";
      case 11:
        return "CS";
      case 12:
        return "DD";
      case 13:
        return "DE";
      case 14:
        return "TB";   
      case 15:
        return "E";
      case 16:
        return "PG";
      case 17:
        return "PF";
      case 18:
        return "KV";
      case 19:
        return "PC";
      case 20:
        return "PB";
      case 21:
        return "SC";
      case 22:
        return "PT";
      case 23:
        return "MTB";
      case 24:
        return "MGB";
      case 25:
        return "ML";
      case 26:
        return "SS";
      case 27:
        return "SST";
      case 28:
        return "SSX";
      case 29:
        return "AMC";
      case 30:
        return "CM";
      case 31:
        return "CMc";
      case 32:
        return "DM";
      case 33:
        return "DMS";
      case 34:
        return "AM";
      case 35:
        return "AS";
      case 36:
        return "AD";
      case 37:
        return "AV";
      case 38:
        return "AVD";
      case 39:
        return "AVP";
      case 40:
        return "AR";
      case 41:
        return "ARD";
      case 42:
        return "AGP";
      case 43:
        return "AG";
      case 44:
        return "AO";
      case 45:
        return "AE";
      case 46:
        return "AGC";
      case 47:
        return "APA";
      case 48:
        return "LSIL";
      case 49:
        return "LSIM";
      case 50:
        return "LSIS";
      case 51:
        return "APD";
      case 52:
        return "AKA";
      case 53:
        return "LSD";      
      case 54:
        return "LSV";
      case 55:
        return "AP";
      case 56:
        return "AK";
      case 57:
        return "AKV";
      case 58:
        return "AKE";
      case 59:
        return "AKL";
      case 60:
        return "TK";
      case 61:
        return "LST";
      case 62:
        return "LCI";
      case 63:
        return "LCI(G)";
      case 64:
        return "LCI(M)";
      case 65:
        return "LCI(R)";
      case 66:
        return "LSM";
      case 67:
        return "LSM(R)";
      case 68:
        return "LCM";
      case 69:
        return "LCT";
      case 70:
        return "LB";
      case 71:
        return "LCVP";
      case 72:
        return "LCS(L)";   
      case 73:
        return "YO";
      case 74:
        return "ACM";
      case 75:
        return "YMS";
      case 76:
        return "YP";
      case 77:
        return "HDML";   
      case 78:
        return "APc";
      case 79:
        return "AMc";
      case 80:
        return "xAP";
      case 81:
        return "xAPc";
      case 82:
        return "xAK";
      case 83:
        return "xAKL";   
      default:
        return "Unknown class " + c;
    }
  }
  
  /**
   * Short facing labels for codes 0 to 5; FaceTypeFullString uses the same codes, so a new facing
   * must be added to both to keep them in step.
   */
  public static String FaceTypeString(int f) {
    switch(f) {
      case 0:
        return "F";
      case 1:
        return "C";
      case 2:
        return "R";
      case 3:
        return "RS";
      case 4:
        return "LS";
      case 5:
        return "A";
      default:
        return "Unknown facing " + f;
    }
  }
  
  /**
   * Same codes as FaceTypeString, with longer words: 3 "RS" becomes "Right" and 4 "LS" becomes
   * "Left".
   */
  public static String FaceTypeFullString(int f) {
    switch(f) {
      case 0:
        return "Front";
      case 1:
        return "Center";
      case 2:
        return "Rear";
      case 3:
        return "Right";
      case 4:
        return "Left";
      case 5:
        return "All";
      default:
        return "Unknown facing " + f;
    }
  }  
  
  /**
   * Aircraft facing codes are 0 to 8 plus 11 and 12; 9 and 10 have no case and fall to the
   * default, for example "Unknown facing 9".
   */
  public static String AircraftFaceTypeString(int f) {
    switch(f) {
      case 0:
        return "F";
      case 1:
        return "S";
      case 2:
        return "R";
      case 3:
        return "TT";
      case 4:
        return "BT";
      case 5:
        return "TR";
      case 6:
        return "BR";
      case 7:
        return "UP";
      case 8:
        return "CL";
      case 11:
        return "INT";
      case 12:
        return "XT";
      default:
        return "Unknown facing " + f;
    }
  }
    
  /**
   * Code 3 is skipped, so NATIONALITY_FILLER shows as "Unknown nationality 3". Code 0 gives "none"
   * rather than an unknown label.
   */
  public static String NationalityString(int n) {
    switch(n) {
      case 0:
        return "none";
      case 1:
        return "IJ Army";
      case 2:
        return "IJ Navy";
      case 4:
        return "US Navy";
      case 5:
        return "US Army";
      case 6:
        return "US Marines";
      case 7:
        return "Australian";
      case 8:
        return "New Zealand";
      case 9:
        return "British";
      case 10:
        return "French";      
      case 11:
        return "Dutch";
      case 12:
        return "Chinese";
      case 13:
        return "Soviet";
      case 14:
        return "Indian";
      case 15:
        return "Commonwealth";
      case 16:
        return "Philippine";
      case 17:
        return "Communist Chinese";
      case 18:
        return "Canadian";
      default:
        return "Unknown nationality " + n;
    }    
  }
  
    /**
     * Reverse of NationalityString found by linear search: each code from 1 to 18 is turned into
     * its label and compared with the input, ignoring case. For example, "dutch" matches at i = 11
     * and returns 11.
     */
    public static int NationalityID(String nStr) {
        // The loop starts at 1, so "none" never matches code 0 here; it still ends with 0 through
        // the fallback. A null argument throws NullPointerException at equalsIgnoreCase.
        for (int i=1; i<NATIONALITY_MAXIMUM; i++)
            if (nStr.equalsIgnoreCase(NationalityString(i))) return i;
        // The same 0 is returned for "none" and for any text that matches no label, so callers
        // cannot tell the two apart.
        return 0;
    }
  
  /**
   * The second argument matters only for location 0x07. For example, (7, 13) gives "Parachute",
   * (7, 12) gives "Cavalry" and (7, anything else) gives "Infantry". Locations 2 and 6, like any
   * code above 0x0C, give "Unknown location type n".
   */
  public static String LocationTypeString(int loc, int gs) {
    switch(loc) {
      case 0x00:
        return "Beach";
      case 0x01:
        return "Base";
      case 0x03:
        return "AA";
      case 0x04:
        return "HQ";
      case 0x05:
        return "Airfield";
      case 0x07:
        // SYMBOL_PARA and SYMBOL_CAV are different values, so at most one test can match and the
        // order of the two checks does not change the result.
        if(gs == SYMBOL_PARA) return "Parachute";
        else if(gs == SYMBOL_CAV) return "Cavalry";
        else return "Infantry";
      case 0x08:
        return "Armor";
      case 0x09:
        return "Artillery";
      case 0x0A:
        return "Engineer";
      case 0x0B:
        return "Coastal Defense";
      case 0x0C:
        return "Task Force";
      default:
        return "Unknown location type " + loc;      
    }
  }
  
  /**
   * Codes 0 to 13 with 13 meaning "All"; AircraftTypeStringSmall uses the same codes, so 9 is
   * "Patrol" here and "PT" there.
   */
  public static String AircraftTypeString(int a) {
    switch(a) {
      case 0:
        return "Fighter";
      case 1:
        return "Fighter-Bomber";
      case 2:
        return "Night Fighter";
      case 3:
        return "Dive Bomber";
      case 4:
        return "Level Bomber";
      case 5:
        return "Recon";
      case 6:
        return "Jet Fighter";
      case 7:
        return "Electronic Warfare";
      case 8:
        return "Transport";
      case 9:
        return "Patrol";
      case 10:
        return "Float Plane";
      case 11:
        return "Float Fighter";
      case 12:
        return "Torpedo Bomber";
      case 13:
        return "All";
      default:
        return "Unknown type " + a;
    }
  }

  /**
   * Abbreviations for the same codes as AircraftTypeString. Because this method is separate, a new
   * type must be added to both, or it will show as "Unknown type n" in one of them.
   */
  public static String AircraftTypeStringSmall(int a) {
    switch(a) {
      case 0:
        return "F";
      case 1:
        return "FB";
      case 2:
        return "NF";
      case 3:
        return "DB";
      case 4:
        return "LB";
      case 5:
        return "RC";
      case 6:
        return "JF";
      case 7:
        return "EW";
      case 8:
        return "TR";
      case 9:
        return "PT";
      case 10:
        return "FP";
      case 11:
        return "FF";
      case 12:
        return "TB";
      case 13:
        return "All";
      default:
        return "Unknown type " + a;
    }
  }
  
    /**
     * The label is built from the number alone, so 5 gives "Unknown type 5" and every input takes
     * the same path.
     */
    public static String LCUTypeString(int type) {
        return "Unknown type " + type;
    }
    
    /**
     * Codes group in tens by label: 31 to 38 are AA units, 71 to 79 infantry-style formations, 81
     * to 88 tank units, 91 to 99 artillery, 101 to 109 engineers and 111 to 115 coastal units.
     * Labels repeat across codes, for example "Brigade" for 42, 44, 72 and 98, so a label does not
     * identify a single code.
     */
    public static String SuffixString(int s) {
        switch(s) {
            // units with no suffix in game
            case 0:
            case 30:
            case 40:
            case 70:
            case 80:
            case 90:
            case 100:
            case 110:
                return "";
            case 31:
                return "AA Regiment";
            case 32:
                return "AA Battalion";
            case 33:
                return "AA Division";                
            case 34:
                return "AA Division";
            case 35:
                return "AAA Auto-Weapon";
            case 36:
                return "AA Machinecannon";
            case 37:
                return "Field AA Battalion";
            case 38:
                return "Coastal AA Regiment";
            case 41:
                return "Detachment";
            case 42:
                return "Brigade";
            case 43:
                return "Mixed Brigade";                
            case 44:
                return "Brigade";
            case 45:
                return "Division";
            case 46:
                return "Army";
            case 47:
                return "Group";
            case 48:
                return "Corps";
            case 49:
                return "Fleet";
            case 71:
                return "Division";
            case 72:
                return "Brigade";
            case 73:
                return "Regimental Combat Team";                
            case 74:
                return "Regiment";
            case 75:
                return "Battalion";
            case 76:
                return "SNLF";
            case 77:
                return "Cavalry Division";
            case 78:
                return "Corps";
            case 79:
                return "Naval Garrison Unit";                
            case 81:
                return "Tank Division";
            case 82:
                return "Tank Brigade";
            case 83:
                return "Tank Regiment";            
            case 84:
                return "Tank Battalion";
            case 85:
                return "Tank Corps";
            case 86:
                return "Mechanized Corps";
            case 87:
                return "Tank Destroyer Battalion";                
            case 88:
                return "Tank Destroyer Corps";
            case 91:
                return "Field Artillery Regiment";
            case 92:
                return "Field Artillery Battalion";
            case 93:
                return "Mountain Gun Regiment";            
            case 94:
                return "AT Gun Regiment";
            case 95:
                return "Battalion";
            case 96:
                return "Defense Battalion";
            case 97:
                return "Artillery Division";                
            case 98:
                return "Brigade";
            case 99:
                return "Regiment";
            case 101:
                return "Engineer Regiment";
            case 102:
                return "Engineer Battalion";
            case 103:
                return "Construction Regiment";            
            case 104:
                return "Construction Battalion";
            case 105:
                return "Pioneer Regiment";
            case 106:
                return "Pioneer Battalion";
            case 107:
                return "Naval Construction";                
            case 108:
                return "Engineer Aviation";
            case 109:
                return "Base Force";
                
            case 111:
                return "Coastal Gun Regiment";
            case 112:
                return "Coastal Gun Battalion";
            case 113:
                return "Coastal Artillery Regiment";            
            case 114:
                return "Coastal Artillery Battalion";
            case 115:
                return "Fortress";
            // 119 is the only code named between 116 and 119; 116 to 118 fall to the default.
            case 119:
                return "Supply Convoy";              
                
            // Unknown suffixes are wrapped in question marks, so 120 gives "?120?", unlike the
            // "Unknown ..." wording used by most other methods.
            default:
                return "?" + s + "?";
        }        
    }
    
  /**
   * Codes 0x0C and 0x10 both give "Training", so the label alone cannot tell them apart;
   * AirMissionType puts both in group 2.
   */
  public static String MissionTypeString(int m) {
    switch(m) {
      case 0x00:
        return "None";
      case 0x01:
        return "AF Attack";
      case 0x02:
        return "Port Attack";
      case 0x03:
        return "Naval Attack";
      case 0x04:
        return "Ground Attack";
      case 0x05:
        return "Sweep/LRCAP";
      case 0x06:
        return "Escort";
      case 0x07:
        return "Recon";
      case 0x08:
        return "Naval Search";
      case 0x09:
        return "ASW Search";
      case 0x0A:
        return "Supply"; 
      case 0x0B:
        return "Troop Trans";
      case 0x0C:
        return "Training";
      case 0x0D:
        return "City Attack";
      case 0x0E:
        return "Kamikaze";
      case 0x0F:
        return "A Bomb";
      case 0x10:
        return "Training";        
      default:
        return "Unknown type " + m;
    }
  }

    // groups air missions: 1 for missions 0x01-0x06, 2 for 0x07-0x10, 0 for none or unknown
    public static int AirMissionType(int m) {
        // Using the labels from MissionTypeString, 0x05 (Sweep/LRCAP) gives 1, 0x0A (Supply) gives
        // 2, and 0x11, which MissionTypeString does not name, gives 0.
        switch(m) {
          case 0x01:
          case 0x02:
          case 0x03:
          case 0x04:
          case 0x05:
          case 0x06:
                return 1;
          case 0x07:
          case 0x08:
          case 0x09:
          case 0x0A:
          case 0x0B:
          case 0x0C:
          case 0x0D:
          case 0x0E:
          case 0x0F:
          case 0x10:
                return 2;
          case 0x00:
          default:
            return 0;
        }       
    }
  
  /**
   * Area codes are sparse and written partly in hex, partly in decimal. For example, 0x6A = 106
   * gives "China", and 0x02 and 0x04 both give "Southern". Any gap, such as 1 or 6, gives "Unknown
   * area n".
   */
  public static String HQAreaString(int h) {
    switch(h) {
      case 0x00:
        return "Ind. Ship";
      case 0x02:
        return "Southern";
      case 0x03:
        return "Kwantung";
      case 0x04:
        return "Southern";   
      case 0x05:
        return "Northern";
      case 0x07:
        return "China EF";
      case 0x08:
        return "Burma";
      // This case is written in decimal; 20 equals 0x14 and sits among the hex cases.
      case 20:
        return "4th Fleet";
      case 0x1B:
        return "SE Fleet";
      case 0x64:
        return "West Coast";
      case 0x65:
        return "North Pacific";
      case 0x66:
        return "Central Pacific";
      case 0x67:
        return "South Pacific";
      case 0x68:
        return "S.W Pacific";
      case 0x69:
        return "S.E Asia";
      case 0x6A:
        return "China";
      case 0x6B:
        return "Dutch";
      case 0x6E:
        return "Australia";
      case 0x80:
        return "FarEast Command";
      case 0x82:
        return "New Zealand";
      case 0x86:
        return "Canadian";      
      default:
        return "Unknown area " + h;
    }
  }
  
  /**
   * Mission codes run from 0x01 to 0x19 without a gap, and the TFMISSION_ fields point into this
   * range. Code 0 has no case and gives "Unknown mission 0".
   */
  public static String TFMissionString(int m) {
    switch(m) {
      case 0x01:
        return "Air Combat";
      case 0x02:
        return "Surface Combat";
      case 0x03:
        return "Bombardment";
      case 0x04:
        return "Fast Transport";
      case 0x05:
        return "Transport";
      case 0x06:
        return "Replenishment";
      case 0x07:
        return "Mine Laying";
      case 0x08:
        return "Sub Patrol";
      case 0x09:
        return "Sub Minelaying";
      case 0x0A:
        return "Sub Transport";
      case 0x0B:
        return "Cargo"; 
      case 0x0C:
        return "Barge";
      case 0x0D:
        return "Air Transport";
      case 0x0E:
        return "CV Escort";   
      case 0x0F:
        return "Amphibious";
      case 0x10:
        return "ASW Combat";
      case 0x11:
        return "PT Boat";
      case 0x12:
        return "Tanker";
      case 0x13:
        return "Mine Sweeping";
      case 0x14:
        return "Landing Craft";
      case 0x15:
        return "Midget Subs";
      case 0x16:
        return "Support";
      case 0x17:
        return "Local Minesweeper";
      case 0x18:
        return "Midget Sub Carrier";
      case 0x19:
        return "Escort";            
      default:
        return "Unknown mission " + m;
    }
  }  
  
    /**
     * Same codes as TFSPEED_MISSION, TFSPEED_CRUISE and TFSPEED_FULL; any other value gives
     * "Unknown speed n".
     */
    public static String TFSpeedString(int s) {
        switch (s) {
            case 0:
                return "Mission";
            case 1:
                return "Cruise";
            case 2:
                return "Full";
            default:
                return "Unknown speed " + s;
            }            
        } 
    
  /**
   * Codes 0 to 2 only; 3 gives "Unknown rate 3".
   */
  public static String BuildRateString(int b) {
    switch(b) {
      case 0:
        return "Halted";
      case 1:
        return "Normal";
      case 2:
        return "Accelerated";
      default:
        return "Unknown rate " + b;
    }
  }
  
  /**
   * The whole value is matched rather than tested bit by bit, so only 0, 8, 16, 24 and 2 are
   * named. A combination such as 26 (24 + 2) gives "Unknown 26", not both labels.
   */
  public static String ShipConversionAttributeString(int attr) {
    switch(attr) {
      case 0:
        return "";
      case 8:
        return "convert to";
      case 16:
        return "convert from";
      case 24:
        return "both";   
      // 2 is the only named value that is not one of the CONVERT_ field values.
      case 2:
        return "Launch SSX";
      default:
        return "Unknown " + attr;
    }
  }
  
  /**
   * 0 gives an empty string rather than "False", so a false flag shows as a blank cell; values
   * other than 0 and 1 give "Unknown n".
   */
  public static String TrueFalseString(int xor) {
    switch(xor) {
      case 0:
        return "";
      case 1:
        return "True";
      default:
        return "Unknown " + xor;
    }
  }
  
  /**
   * Ranks fall into blocks (0 to 9, 10 to 22, 23 to 31, 32 to 42, 43 to 53) that reuse
   * abbreviations. For example, "WO" is 0, 13 and 43, and "ENS" is 14 and 23, so the text cannot
   * be turned back into a single code. Values outside 0 to 53 give "?r?".
   */
  public static String RankString(int r) {
    switch(r) {
      case 0:
        return "WO";
      case 1:
        return "2LT";
      case 2:
        return "1LT";
      case 3:
        return "CPT";
      case 4:
        return "MAJ";
      case 5:
        return "LTC";
      case 6:
        return "COL";
      case 7:
        return "MGEN";   
      case 8:
        return "LGEN";
      case 9:
        return "GEN";  
      case 10:
        return "PO2";
      case 11:
        return "PO1";
      case 12:
        return "CPO";
      case 13:
        return "WO";  
      case 14:
        return "ENS";
      case 15:
        return "LTJG";
      case 16:
        return "LT";
      case 17:
        return "LCDR";
      case 18:
        return "CDR";
      case 19:
        return "CPT";   
      case 20:
        return "RADM";
      case 21:
        return "VADM";
      case 22:
        return "ADM";  
      case 23:
        return "ENS";
      case 24:
        return "LTJG";
      case 25:
        return "LT";
      case 26:
        return "LCDR";
      case 27:
        return "CDR";
      case 28:
        return "CPT";   
      case 29:
        return "RADM";
      case 30:
        return "VADM";
      case 31:
        return "ADM";
      case 32:
        return "FO";
      case 33:
        return "2LT";
      case 34:
        return "LT";
      case 35:
        return "CPT";
      case 36:
        return "MAJ";
      case 37:
        return "LTC";
      case 38:
        return "COL";
      case 39:
        return "BGEN";
      case 40:
        return "MGEN";
      case 41:
        return "LGEN";
      case 42:
        return "GEN";
      case 43:
        return "WO";
      case 44:
        return "PO";
      case 45:
        return "FO";
      case 46:
        return "FLT";
      case 47:
        return "SLDR";
      case 48:
        return "WCDR";
      case 49:
        return "GCPT";
      case 50:
        return "ACOM";
      case 51:
        return "AVM";
      case 52:
        return "AM";
      case 53:
        return "ACM";
      default:
        return "?" + r + "?";
    }
  }
  
  /**
   * Codes 0 to 3; any other value gives "Unknown mode n".
   */
  public static String RepairModeString(int m) {
    switch(m) {
      case 0:
        return "Readiness";
      case 1:
        return "Pierside";
      case 2:
        return "Repair ship";
      case 3:
        return "Shipyard";   
      default:
        return "Unknown mode " + m;
    }
  }

  /**
   * Codes 0 to 3 in rising order of priority; any other value gives "Unknown pri n".
   */
  public static String RepairPriorityString(int p) {
    switch(p) {
      case 0:
        return "Low";
      case 1:
        return "Normal";
      case 2:
        return "High";
      case 3:
        return "Critical";   
      default:
        return "Unknown pri " + p;
    }
  }  
  
  /**
   * Case 2 is the value of OPMODE_STRAT and gives "Strat Move".
   */
  public static String OperationsModeString(int m) {
    switch(m) {
      case 0:
        return "Combat";
      case 1:
        return "Move";
      case 2:
        return "Strat Move";
      case 3:
        return "Reserve";   
      case 4:
        return "Rest";
      case 5:
        return "Disorganized";
      default:
        return "Unknown mode " + m;
    }
  }  
  
  /**
   * Codes 0 to 3; any other value gives "Unknown order n".
   */
  public static String CombatOrdersString(int c) {
    switch(c) {
      case 0:
        return "Defend";
      case 1:
        return "Bombard";
      case 2:
        return "Deliberate";
      case 3:
        return "Shock";   
      default:
        return "Unknown order " + c;
    }
  }  

  /**
   * The argument is a group number. 0 and 30000 match PILOT_RES and PILOT_TRACOM, and every real
   * group number takes the default, for example "Unknown group 12".
   */
  public static String PilotAltLocationString(int grpNo) {
    switch(grpNo) {
      case 0:
        return "Reserve";
      case 30000:
        return "TRACOM";
      default:
        return "Unknown group " + grpNo;
    }
  }  
  
  /**
   * 1 (PILOT_ACTIVE) gives an empty string so that only casualties show text. 0 (PILOT_RES) and
   * every value above 4 give "Unknown fate" without the number.
   */
  public static String PilotFateString(int fate) {
    switch(fate) {
      case 1:
        return "";
      case 2:
        return "WIA";
      case 3:
        return "MIA";
      case 4:
        return "KIA";  
      // Unlike most defaults in this class, this one does not append the input value.
      default:
        return "Unknown fate";
    }
  }  
  
  /**
   * Only full direction words match, ignoring case, numbered clockwise from North = 0 to Northwest
   * = 7. Abbreviations such as "NE" and any other text give -1, and a null argument throws
   * NullPointerException.
   */
  public static int CompassToInteger(String s) {
      if (s.equalsIgnoreCase("North")) return 0;
      else if (s.equalsIgnoreCase("Northeast")) return 1;
      else if (s.equalsIgnoreCase("East")) return 2;      
      else if (s.equalsIgnoreCase("Southeast")) return 3;
      else if (s.equalsIgnoreCase("South")) return 4;
      else if (s.equalsIgnoreCase("Southwest")) return 5;
      else if (s.equalsIgnoreCase("West")) return 6;
      else if (s.equalsIgnoreCase("Northwest")) return 7;
      else return -1;
  }
  
  /**
   * Uses the same 0 to 7 numbering as CompassToInteger but returns abbreviations, so
   * CompassToInteger("southwest") = 5 gives "SW" here. Passing "SW" back to CompassToInteger gives
   * -1, so the two methods do not round-trip.
   */
  public static String IntegerToCompass(int i) {
      switch(i) {
          case 0:
              return "N";     
          case 1:
              return "NE";     
          case 2:
              return "E";     
          case 3:
              return "SE";     
          case 4:
              return "S";     
          case 5:
              return "SW";     
          case 6:
              return "W";     
          case 7:
              return "NW";     
          default:
              return "unknown compass " + i;
      }
    }
}
