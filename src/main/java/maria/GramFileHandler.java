/*
 * Locates the data behind the ionogram displays and builds the view objects that read it.
 * Depending on fromTheNet, reads come either from URLs relative to the applet's document base or
 * from local files below base paths. One shared instance, from getInstance, holds the applet,
 * three per-station binc handlers and the window offset ourPlace, which each newly built view uses
 * and, when non-zero, advances. readBinc must run before readGramForHourAndStation, which looks
 * file names up in those handlers. Text written into the StringWriter handed out here is later
 * read back through getStringReaderForShowPictures.
 */
package maria;

import ionograms.scaledParametersForADay;

import java.applet.Applet;
import java.awt.Component;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

public class GramFileHandler {
    /**
     * Per-station file-name indexes, built by readBinc; readGramForHourAndStation uses kirunaBinc
     * for any station name other than "lycksele" or "uppsala".
     */
    BincHandler kirunaBinc;
    BincHandler lyckseleBinc;
    BincHandler uppsalaBinc;
	Applet theApplet;
	/**
	 * Pixel offset added to the position of each new view window. While it is 0, every view opens
	 * at the same fixed place. Otherwise each view takes it and raises it by 10, so windows
	 * cascade: ourPlace 10 gives (40,70) in readGramForHourAndStation, then ourPlace becomes 20.
	 */
	int ourPlace = 0;
	String lastFileName = null;
	/**
	 * True selects URL reads relative to the document base; false selects local files below the
	 * base paths.
	 */
	public boolean fromTheNet = false;
	public String ionogramBase = null;
	public String compactBase = null;
	public String writeBase = null;
	private GramFileHandler(){}
    private static GramFileHandler gramFileHandler = null;
    /**
     * Creates the single instance on first call; synchronized, so concurrent first calls get the
     * same object. theApplet must be set on it before any base getter falls back to the code base.
     */
    static synchronized GramFileHandler getInstance(){
    	if(gramFileHandler == null){
    		gramFileHandler =new  GramFileHandler();
    	}
    	return gramFileHandler;
    }
	
	/**
	 * Each base getter returns the applet's code base path until its field has been set.
	 */
	public String getWriteBase(){
   	     return (writeBase == null)? theApplet.getCodeBase().getFile():writeBase;
	}		
	public String getIonogramBase(){
	     return (ionogramBase == null)?theApplet.getCodeBase().getFile():ionogramBase;
	}		
	public String getCompactBase(){
	     return (compactBase == null)?theApplet.getCodeBase().getFile():compactBase;
	}		
	/**
	 * Each base setter only takes effect while its field is still null, so the first value set
	 * wins and later calls are ignored.
	 */
	public void setWriteBase(String aBase){
		if(writeBase == null){
  		    writeBase = aBase;
		}
	}		
	public void setIonogramBase(String aBase){
		if(ionogramBase == null){
	  		    ionogramBase = aBase;
	  		}
	}		
	public void setCompactBase(String aBase){
		if(compactBase == null){
	  		    compactBase = aBase;
	  		}
	}		
    /**
     * Opens getWriteBase() + lastFileName + ".ps" for writing. If opening fails, the exception is
     * printed and null is returned to the caller.
     */
    public DataOutputStream getStreamForPrintPictures(){
    	DataOutputStream aStream = null;
    	try {
		aStream = new DataOutputStream(
					  new FileOutputStream(
						   new File(getWriteBase()+lastFileName+".ps"))
			                   			   );
    	} catch (IOException e) {
			System.out.println(e.toString());
		}
		System.out.println("print  "+getWriteBase()+lastFileName);
		return aStream;
    }
    /**
     * Holds the writer from the latest getStringWriterForShowPictures call.
     * getStringReaderForShowPictures reads that writer's text, so it must be called after a writer
     * has been handed out.
     */
    StringWriter aStringWriter = null;
    public  StringWriter getStringWriterForShowPictures(){
		 // Each call replaces the previous writer, so only text written since the latest call is
		 // read back.
		 aStringWriter =  new StringWriter();
    	return aStringWriter;
    }
    public StringReader getStringReaderForShowPictures(){

		return new StringReader(aStringWriter.toString());
    }

    // opens a local ionogram file below the document base
	public InputStream getStreamForIonogram(String aFileName,String aStation,String aYearMonthDayString){

		FileInputStream aStream = null;
		// Path is the ionogram base, then the date folder, then the file name. The document-base
		// prefix is added in front of it below.
		String thePath = getIonogramBase()+aYearMonthDayString+"/"+aFileName;
       	String documentBase = theApplet.getDocumentBase().getFile();
       	// Drops the first character and the last 22 characters of the document path, so the ionogram
       	// base is taken from the page's folder. A path shorter than 23 characters throws here,
       	// outside the try.
       	thePath = documentBase.substring(1,documentBase.length()-22)+thePath;
		try{
			aStream = new FileInputStream(thePath);

			return aStream;
		}
		catch(Exception e){
			System.out.println(e.toString());
		}
		// Returned when the file cannot be opened, so callers may receive null.
		return null;
	}	
	/*
	 * DeSvnsk Reading
	 */
    
    
	// The "control"-file called binc  is read and the filenames stored
	// Then when a picture is requested the filename is read from the binc
	// The binc is read separately for the 3 stations
    public void readBinc(String kirunaMap,String lyckseleMap,String uppsalaMap){
        kirunaBinc = new BincHandler();
        kirunaBinc.theApplet = theApplet;
        kirunaBinc.readBincfile(kirunaMap);
       
        EditviewIonoGrmsForKiruna.bincHandler = kirunaBinc;
        
        lyckseleBinc = new BincHandler();
        lyckseleBinc.theApplet = theApplet;
        lyckseleBinc.readBincfile(lyckseleMap);
        EditviewIonoGrmsForLycksele.bincHandler = lyckseleBinc;
        
        uppsalaBinc = new BincHandler();
        uppsalaBinc.theApplet = theApplet;
        uppsalaBinc.readBincfile(uppsalaMap);
        EditviewIonoGrmsForUppsala.bincHandler = uppsalaBinc;
        
    }
    
    // the scaled parameters of a day are read from the slashIonogram or the compact data file
    
    public scaledParametersForADay readScaledDeSvnskForDayAndStation(Component theUser,long absHour,String stationCode){
    	
    	InputStream aStream  = null;
        CheckDate aDate = new CheckDate();
        String YYMMDD = aDate.yymmddFromAbsHour(absHour);
        System.out.println(YYMMDD);
        // Day file name: the first two station characters, then YY, "/m", MM, "/", YYMMDD, ".00"
        // and the first station character, so "ab" gives ab<YY>/m<MM>/<YYMMDD>.00a. YYMMDD needs
        // at least six characters.
        String compactPictOnly = stationCode.substring(0,2)+YYMMDD.substring(0,2)+"/m"+YYMMDD.substring(2,4)+"/"+YYMMDD.substring(0,6)+".00"+stationCode.substring(0,1);
                
    	try{
    		// Over the net, the day's file in the slashIonogram tree (with an extra day<DD>
    		// folder) is tried first. Locally, compactData/ below the compact base is used
    		// directly.
    		if(fromTheNet){  
        		int hasSlashIonogram = 0;
        		try{
			        URL     theURL = new URL(theApplet.getDocumentBase(),"slashIonogram/"+stationCode.substring(0,2)+YYMMDD.substring(0,2)+"/m"+YYMMDD.substring(2,4)+"/day"+YYMMDD.substring(4,6)+"/"+YYMMDD.substring(0,6)+".00"+stationCode.substring(0,1));
			        aStream   = theURL.openStream();
			        hasSlashIonogram = 1;
        		}
        		catch(Exception e){
        			// no slash ionogram, the compact data is tried below
        		}
    		    // Only reached when the slash-ionogram file could not be opened. If this also
    		    // fails, aStream stays null.
    		    if(hasSlashIonogram == 0){
    		    	try{
			        URL     theURL = new URL(theApplet.getDocumentBase(),"compactdata/"+compactPictOnly);
			        aStream   = theURL.openStream();
    		    	}
    		    	catch(Exception e){
    		    		System.out.println("comapct scaled failed "+e.toString());
    		    	}
    		    }
    		}
    		else{
    			compactPictOnly = "compactData/"+compactPictOnly;
    			aStream = new FileInputStream(getCompactBase() + compactPictOnly);
    		}
    	}
    	catch(Exception e){
          System.out.println(e.toString());
    	}


      	scaledParametersForADay aScaledPar;
      	if(ourPlace != 0){
      		aScaledPar = new scaledParametersForADay(stationCode,30 + ourPlace ,60 + ourPlace,800,800);  
        	ourPlace += 10;
      	}
      	else{
      		aScaledPar = new scaledParametersForADay(stationCode,30,60,800,800);  
      	}
      	
       	aScaledPar.theUser = theUser;
       	// aStream can be null here when every open failed; closing it below then throws into the
       	// catch, which only prints.
       	aScaledPar.readScaledParameters(stationCode,aStream);

       	try{
    		aStream.close();
    		
    	}
    	catch(Exception e){
          System.out.println(e.toString());
    	}
  	
       	return aScaledPar;
    }

    /**
     * Returns 24 views, one per hour of the day that contains absHour. Each view is told the hour
     * (absHour+ih)%24, so absHour 49 and ih 0 give hour 1.
     */
    public ViewGramDeSvnsk[] readGramsDeSvnskForHourAndStation(Component theUser,long absHour,String stationCode){
    	
    	// Integer.toString(0) twice gives "00", so only the hour-00 file is probed to decide which
    	// source the whole day uses.
    	int hourInEverySlashIonogram =  00;

    	 
    	InputStream aStream  = null;
        ViewGramDeSvnsk someGrms[] = new ViewGramDeSvnsk[24];
        CheckDate aDate = new CheckDate();
        String YYMMDD = aDate.yymmddFromAbsHour(absHour);
        System.out.println(YYMMDD);
        String compactPictOnly = stationCode.substring(0,2)+YYMMDD.substring(0,2)+"/m"+YYMMDD.substring(2,4)+"/day"+YYMMDD.substring(4,6);
                
    	try{
    		if(fromTheNet){ 
    	// slash ionogram reading
    			int hasSlashIonogram = 1;
    			String resImage = compactPictOnly+"/"+YYMMDD.substring(0,2)+YYMMDD.substring(2,4)+YYMMDD.substring(4,6)+Integer.toString(hourInEverySlashIonogram)+Integer.toString(hourInEverySlashIonogram)+".00"+stationCode.substring(0,1);

        				try{
				    		URL     theURL = new URL(theApplet.getDocumentBase(),"slashIonogram/"+resImage);
				    		aStream   = theURL.openStream();
        				}
        				catch(Exception read){
        					hasSlashIonogram = 0;
        				}
        		
        			if(hasSlashIonogram != 0){
        				// The probe stream only tests existence; each hour's file is opened again
        				// in the loop.
        				aStream.close();
			    		for(int ih =0;ih < 24;ih++){
			    			if(ourPlace != 0){
			    		      	someGrms[ih] = new ViewGramDeSvnsk(stationCode,10 + ourPlace ,10 + ourPlace,800,800);  
			    		        ourPlace += 10;
			    			}
			    			else{
			    		      	someGrms[ih] = new ViewGramDeSvnsk(stationCode,30,60,800,800);  
			    			}
				          	someGrms[ih].theUser = theUser;
			    			// ih/10 and ih%10 give two digits, so ih 7 gives "07" and ih 13 gives
			    			// "13".
			    			String aResImage = compactPictOnly+"/"+YYMMDD.substring(0,2)+YYMMDD.substring(2,4)+YYMMDD.substring(4,6)+Integer.toString(ih/10)+Integer.toString(ih%10)+".00"+stationCode.substring(0,1);
			    	       	
						    URL     theURL = new URL(theApplet.getDocumentBase(),"slashIonogram/"+aResImage);
						    // If any hour's file fails to open, control jumps to the outer catch
						    // and the entries from that hour on stay null.
						    aStream   = theURL.openStream();
						    someGrms[ih].getIonogram(aStream,(int)((absHour+ih)%24));
						    aStream.close();
			    		}
			    		try{
			    		aStream.close();
			    		}
			    		catch(Exception e){
			    	    	 System.out.println("Closing failed "+e.toString());
			    	    }
        			}
        			
        		
	        		else {

						String compactPictFiles = stationCode.substring(0,2)+YYMMDD.substring(0,2)+"/m"+YYMMDD.substring(2,4)+"/day"+YYMMDD.substring(4,6);
				        URL     theURL = new URL(theApplet.getDocumentBase(),"compactdata/"+compactPictFiles);
				        aStream   = theURL.openStream();

			    		// All 24 views read one after another from the same day stream, so each
			    		// getIonogram call must consume exactly its hour's part before the next
			    		// starts.
			    		for(int ih =0;ih < 24;ih++){
			    			if(ourPlace != 0){
			    		      	someGrms[ih] = new ViewGramDeSvnsk(stationCode,10 + ourPlace ,10 + ourPlace,800,800);  
			    		        ourPlace += 10;
			    			}
			    			else{
			    		      	someGrms[ih] = new ViewGramDeSvnsk(stationCode,30,60,800,800);  
			    			}
				          	someGrms[ih].theUser = theUser;
				          	someGrms[ih].getIonogram(aStream,(int)((absHour+ih)%24));
			    		}
			    		try{
			    		aStream.close();
			    		
			    		}
			    		catch(Exception e){
			    	          System.out.println(e.toString());
			    	    }
	        		}
    		}
    		else{
    			// Local variant of the compact-data read, with the same sequential per-hour
    			// reading as over the net.
    			compactPictOnly = getCompactBase() + "compactData/"+compactPictOnly;
    			aStream = new FileInputStream(compactPictOnly);

			    		for(int ih =0;ih < 24;ih++){
			    			if(ourPlace != 0){
			    		      	someGrms[ih] = new ViewGramDeSvnsk(stationCode,10 + ourPlace ,10 + ourPlace,800,800);  
			    		        ourPlace += 10;
			    			}
			    			else{
			    		      	someGrms[ih] = new ViewGramDeSvnsk(stationCode,30,60,800,800);  
			    			}
				          	someGrms[ih].theUser = theUser;
				          	someGrms[ih].getIonogram(aStream,(int)((absHour+ih)%24));
			    		}
			    		try{
			    		aStream.close();
			    		
			    		}
			    		catch(Exception e){
			    	          System.out.println("test2 "+e.toString());
			    	    }

    		}
    		
    		
    	}
    	catch(Exception e){
          System.out.println("test1 "+e.toString());
    	}

       	return someGrms;
    }

    /**
     * Same as the four-argument form with an extra hash key of 0.
     */
    public ViewGramPicture readGramForHourAndStation(Component theUser,long absHour,String station){
    	return readGramForHourAndStation(theUser,absHour,station,0);
    }
	// the filename is taken from the binc of the station and
	// the ionogram is read from the net or from a local stream
    public ViewGramPicture readGramForHourAndStation(Component theUser,long absHour,String station,int someHashKey){
    	BincHandler aBincHandler = kirunaBinc;
    	if(station.equals("lycksele")) 
    		aBincHandler = lyckseleBinc;
    	if(station.equals("uppsala")) 
    		aBincHandler = uppsalaBinc;
    	String fileName = aBincHandler.filename(absHour);
    	int hashKey = aBincHandler.posForPicture(absHour)+someHashKey;
    	String filedir = aBincHandler.fileDirectory(aBincHandler.posForFilename(absHour));

    	 
    	ViewGramPicture aGrm; 
    	if(ourPlace != 0){
    	    aGrm = new ViewGramPicture(station,30 + ourPlace ,60 + ourPlace,800,800);  
    	    ourPlace += 10;
    	}
    	else{
    		aGrm = new ViewGramPicture(station,30,60,800,800);  
    	}
      	aGrm.theUser = theUser;
      	aGrm.theApplet = theApplet;
      	if(fromTheNet){
      	 aGrm.getIonogramFromNet(filedir,fileName,hashKey);
      	}
      	else{
      	 aGrm.getIonogram(getStreamForIonogram(fileName,station,filedir),hashKey);
      	 
      	}
       	return aGrm;
    }

	/**
	 * Setting 0 stops the cascading of new view windows; ShowPictures sets 10.
	 */
	public void setPosForPict(int pos){
	    ourPlace = pos;
	}
}
