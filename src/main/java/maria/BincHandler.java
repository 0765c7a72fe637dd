package maria;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

// Reads and handles the binary version of the station maps.
//
// This version also reads station names from the separate file ("mapfileName.txt")

public class BincHandler 
{
  short [][] stationMap;
  int stationMapSize = 0 ;
  String [] stationFileNames = new String[500];
  int fileSize = 0;
  int mapNumber = 1; // Used for giving every modified map a name
  byte [] bytes = null; // Byte array to read the station map contents into.
  String mapFileName = "";
  short[][] savedStationMap; // To restore last manipulation.
  
  short [][] stackOfEntry = new short[200][2];
  int stackPos = 0 ;  
  short [] noEntry = {0, 0} ;
  short[] noEntryQ = {0, 1} ;

  String [] stationDirNames = new String[500];
  Applet theApplet = null;

  public void readBincfile(String mapName)
  {
    mapFileName = mapName; // URL without extension.
    // Open binc file and write contents into "stationMap"

    try {
      InputStream is = new URL("http://maps.example/data/"+mapFileName+".binc").openStream();
      fileSize = new URL("http://maps.example/data/"+ mapFileName +".binc").openConnection().getContentLength();
      bytes = new byte[fileSize] ;

      int offset = 0;
      while (offset < fileSize) {
	offset += is.read(bytes, offset, fileSize-offset);
      }
      is.close();
    } catch(Exception e) {
      System.out.println("URL Exc "+ e.toString() );
    }

    // Every entry is two little-endian shorts.
    stationMap = new short[fileSize/4][2] ;
    stationMapSize = fileSize/4;
    for (int i = 0; i < stationMapSize; i++) {
      // Each entry is 4 bytes, low byte first. For example, bytes 52 and 18 give 52 + 18*256 =
      // 4660. Sums above 32767 wrap to negative on the cast to short. Trailing bytes beyond a
      // multiple of 4 are ignored.
      stationMap[i][0] = (short)(unsigned(bytes[i*4+0]) + unsigned(bytes[i*4+1]) * 256); //Image
      stationMap[i][1] = (short)(unsigned(bytes[i*4+2]) + unsigned(bytes[i*4+3]) * 256); // Visible pos.
    }

    // Open and read txt file with station names.
    InputStream isStationFileNames = null; 

    try {
      isStationFileNames = 
        new URL("http://maps.example/data/"+mapFileName+".txt").openStream();
    } 
    catch (IOException e) {
      System.out.println("I/O error2: "+e.getMessage());
    }

    if (isStationFileNames != null) {
      int ii = 0; 
      BufferedReader in = 
        new BufferedReader(new InputStreamReader(isStationFileNames));
      try {
        String s = null;
        while ((s = in.readLine()) != null) {
          // Line i of the names file becomes name i. filename() picks a line using the entry's
          // column 0. The array holds at most 500 lines.
          stationFileNames[ii] = s;
          ii++;
        }
        in.close();
        isStationFileNames.close();
      } 
      catch (IOException e) {
        System.out.println("I/O error3: "+e.getMessage());
      }
    }

    // Open and read txt file with station dir names.
    InputStream isStationDirNames = null; 

    try {
      isStationDirNames = 
        new URL("http://maps.example/data/"+mapFileName+"Directory.txt").openStream();

    } 
    catch (IOException e) {
      System.out.println("I/O error4: "+e.getMessage());
    }

    if (isStationDirNames != null) {
      int ii = 0; 
      BufferedReader in = 
        new BufferedReader(new InputStreamReader(isStationDirNames));
      try {
        String s = null;
        while ((s = in.readLine()) != null) {
          stationDirNames[ii] = s;
          ii++;
        }
        in.close();
        isStationDirNames.close();
      } 
      catch (IOException e) {
        System.out.println("I/O error5: "+e.getMessage());
      }
    }

    System.out.println("readBincFile ready");

  }

  /**
   * Maps a signed byte back to 0..255. For example, -1 becomes 255 and 127 stays 127.
   */
  private int unsigned(byte b) {   
      return (b >= 0) ? b : 256 + b;   
  }    

// Save the map in binc format.
  public void saveMap() {
    FileOutputStream  os;
    byte [] bytesFile = new byte[4];
    try {
      System.out.println("mapFileName "+mapFileName);

      // Writes to the working directory as mapFileName plus counter, e.g. "kirunamap1.binc". The
      // layout matches what readBincfile reads back.
      os = new FileOutputStream(mapFileName  + mapNumber + ".binc");
      for (int i = 0; i < stationMapSize; i++) {
        // One positional short is encoded in two bytes, 
        // First Lowest byte
        bytesFile[0] = ((byte) ((stationMap[i][0] % 256)));
        //  Next highest byte
        bytesFile[1] = ((byte) ((stationMap[i][0] >> 8)));
        // The same for the next position in the same order.
        bytesFile[2] = ((byte) ((stationMap[i][1] % 256)));
        bytesFile[3] = ((byte) ((stationMap[i][1] >> 8)));
        os.write(bytesFile, 0, 4);
      }
      os.close();
    }
    catch(IOException ioe) {
      System.out.println("I/O error: "+ioe.getMessage());
    }

    // Advances even when the write failed, so the number is skipped.
    mapNumber++; // Next file gets the next name.
  }


  public void substitute(long stationN, int row)
  {
    savedStationMap = new short[stationMap.length][2];  
    saveCurrMap() ;
    stationMap[(int)stationN][1] += row;
    System.out.println("hour " + stationN+" " + row);

  }
  
  public void saveCurrMap()
  {
   // Copies the shorts, so undo also restores the edits made in place.
   for (int zi = 0 ; zi < stationMap.length ; zi++) 
      System.arraycopy(stationMap[zi], 0, savedStationMap[zi], 0, 2) ;
  }
  
  public void undo() {
  // Only the loop is guarded. The snapshot is cleared in every case, so a second undo does
  // nothing.
  if (savedStationMap != null)
      for (int zi = 0 ; zi < stationMap.length ; zi++) 
	stationMap[zi] = savedStationMap[zi] ;
    savedStationMap = null;
   
  }
  public void shiftPos(long stationN, int row, boolean shiftAll)
  { 
    short currHour = stationMap[(int)stationN][0];
    int unit = 1 ;
    savedStationMap = new short[stationMap.length][2];  
    saveCurrMap() ;
    stationMap[(int)stationN][1] += row;
    if (shiftAll)
      while ((int) (stationN)+unit < stationMap.length && currHour == stationMap[(int) (stationN)+unit][0]) {
	stationMap[(int) (stationN)+unit][1] +=  row;
	unit++; 
      }  
  }
  public void shiftAccPos(long stationN, int hourShift, int row) // hourShift from the left and right.
  { 
    short currHour = stationMap[(int)stationN][0];
    int unit = 1 ;
    savedStationMap = new short[stationMap.length][2];  
    saveCurrMap() ;
    stationMap[(int)stationN][1] += row;
    while  ((int) (stationN)+unit < stationMap.length && currHour ==  stationMap[(int) (stationN)+unit][0]) {
	// Each entry in the run is set from its left neighbour. For example, start 10 with hourShift 3
	// gives 13, 16, 19.
	stationMap[(int) (stationN)+unit][1] = (short) (stationMap[(int) (stationN)+unit-1][1] + hourShift);  // Could be done in one loop
	unit++; 
    }  
  }
  public void addCow(long stationN) { //Gör plats för kon sist, alla går åt höger/down i listerna
    savedStationMap = new short[stationMap.length][2];  
    saveCurrMap();
    short currHour = stationMap[(int)stationN][0]; 
    int unit = 1 ;
    short [] saveCow = stationMap[(int)stationN] ;
    short [] saveCowNext ;
    System.out.println("BINC1 ");
    // Each step moves the held row one place right. The last row of the run is dropped, so the map
    // length stays the same.
    while ((int) (stationN)+unit < stationMap.length && currHour == stationMap[(int) (stationN)+unit][0]) {    // Accumulating cow while shifting others to the right
	saveCowNext = stationMap[(int) (stationN)+unit];
	stationMap[(int) (stationN)+unit] = saveCow;
	saveCow = saveCowNext ;	
	unit++; }
    System.out.println("BINC2 ");
    
    // Every emptied slot gets its own copy of noEntry, so editing one leaves the others empty.
    stationMap[(int)(stationN)] = noEntry.clone();  // Empty the freed place
  }

  public void addManyCows(long stationN1, long stationN2) {
    // For all objects that are logically moved to across this endpoint, fill up from the left
    savedStationMap = new short[stationMap.length][2];
    int unit;
    short [] saveCow ;
    short [] saveCowNext ;
    saveCurrMap();
    // One snapshot covers the whole inclusive range, so a single undo reverts every insertion.
    // Each pass repeats the single insertion at the next index.
    for (long ni = stationN1; ni <= stationN2; ni++) {
      short currHour = stationMap[(int)ni][0]; 
      unit = 1 ;
      saveCow = stationMap[(int) ni] ;
      while ((int) (ni)+unit < stationMap.length && currHour == stationMap[(int) (ni)+unit][0]) {    // Accumulating cow while shifting others to the right
      saveCowNext = stationMap[(int) (ni)+unit];
      stationMap[(int) (ni)+unit] = saveCow;
      saveCow = saveCowNext ;	
      unit++; }
      stationMap[(int)(ni)] = noEntry.clone();  // Empty the freed place
    }
  }
  
  public void pop(long stationN) { 
  // An empty stack leaves the map untouched. stackPos is decremented before reading, so it counts
  // the stored entries.
  if (stackPos>0) {
    saveCurrMap();
    stationMap[(int)stationN] = stackOfEntry[--stackPos];
  }
  }
  
  public int posForPicture(long stationN) {  
    // Wraps the index into the map. For example, size 1000 and index 1234 give entry 234. A size
    // of 0 throws ArithmeticException.
    int  repairN = (int) (stationN % stationMapSize) ;
    return stationMap[repairN][1] ;   
  }

  public int posForFilename(long stationN) {   
    int  repairN = (int) (stationN % stationMapSize) ;
    return stationMap[repairN][0] ;   
  }

  

   public String filename(long stationN) {  // Station name  

    int  repairN = (int) (stationN % stationMapSize) ;
    int  stationChoice = stationMap[repairN][0] ;  
    return  stationFileNames[stationChoice]  ;

   }

   public String fileDirectory(int stationChoice) {  // Station directory name  
    
    // Indexed directly with no wrapping. Lines not present in the directory file are null.
    return stationDirNames[stationChoice] ;
   }

}
