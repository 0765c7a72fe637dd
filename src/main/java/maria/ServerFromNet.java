/*
 * Client for a small binary socket protocol that fetches picture bytes. The constructor connects;
 * if that fails, the streams stay null and later reads fail into their catch blocks. readPict
 * sends a request keyed by directory, name and index, reads an 8-byte header whose bytes 4–7 hold
 * width and height, then width×height bytes. pictX and pictY keep the dimensions of the last
 * picture read.
 */
package maria;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

public class ServerFromNet {
    /**
     * Defaults; the constructor replaces both.
     */
    String host = "www.ionosonde.example";
    int port = 14768;
    InputStream inStream = null;
    OutputStream outStream = null;
    Socket client;
    public ServerFromNet(String host,int port){
      this.host = host;
      this.port = port;
	  try {
		client = new Socket(InetAddress.getByName(host),port);
		inStream = client.getInputStream();
	    outStream = client.getOutputStream();

	} catch (Exception e) {
		System.out.println("socket open failed "+e.toString()+" "+port);
	}
    }
    /**
     * Maps a signed byte to 0..255, so -1 gives 255 and 5 stays 5.
     */
    private int unsigned(byte b){
      return (b>=0)? b:256+b;
    }

    public void close(){
   	  try{
		inStream.close();
    	outStream.close();
	    client.close();
      }
      catch(Exception e){
    }
    }
        
    /**
     * Sends a 4-byte header (count, command, low and high byte of theSize; 300 gives 44 and 1),
     * then the name bytes. It then reads a reply: a length byte, three skipped bytes, and that
     * many body bytes into a local buffer that is not returned.
     */
    void sendCommand(byte command,byte numberOfBytes,String theName,int theSize){
        byte[] buf = new byte[300];

    	byte[]  message = new byte[30];
    	byte[]  theNameBytes = theName.getBytes();
    	message[0] = numberOfBytes;
    	message[1] = command;
    	message[2] = (byte)(theSize%256);
    	message[3] = (byte)(theSize/256);
  	    try{
    	    outStream.write(message,0,4);
    		// The count is the caller's byte count, read unsigned, so names up to 255 bytes go out
    		// whole.
    		outStream.write(theNameBytes,0,numberOfBytes & 0xff);
    		outStream.flush();
    		inStream.read(buf,0,1);
    		byte theSize1 = buf[0]; 
    		for(int i=0;i<3;i++){
        		inStream.read(buf,0,1);
       		}
    		
    		for(int i=0;i<theSize1;i++){
        		inStream.read(buf,i,1);
       		}
    		buf[theSize1] = 0;
    	
  		}
    	catch(Exception e){
  	      System.out.println("fail to socket "+e.toString());
  		}
    }
        
	 int pictX;
	 int pictY;
	public byte[] readPict(String theDir,String theName,int index){
        byte[] buf = new byte[300];
        byte[] thePict ;
    	String theKey = theDir+"/"+theName;
     	// The key's byte length is cast to a byte; sendCommand reads it back with & 0xff, so keys
     	// up to 255 bytes go out whole.
     	sendCommand((byte)61,(byte)theKey.getBytes().length,theKey,index);
    	
    	int sizOfRcvdHeader = 0;
    	int totSizOfRcvdHeader = 0;
        try{
        // Loops until the full 8 header bytes have arrived or the stream ends, since one read may
        // return fewer.
        while(totSizOfRcvdHeader < 8){
        	sizOfRcvdHeader = inStream.read(buf,totSizOfRcvdHeader,8-totSizOfRcvdHeader);
        	if(sizOfRcvdHeader < 0)
        		break;
        	totSizOfRcvdHeader += sizOfRcvdHeader;
        }
	    }
	    catch(Exception e){
	      System.out.println(e.toString());
	    }
        // Little-endian 16-bit values: bytes 32 and 3 give 32 + 3·256 = 800.
        pictX = unsigned(buf[4]) + 256*unsigned(buf[5]);
        pictY = unsigned(buf[6])+ 256*unsigned(buf[7]);
        // Multiplied as long, because 65535×65535 exceeds the int range; such a size gives an
        // empty picture with pictY 0.
        long expectedSize = (long)pictX*pictY;
        if(expectedSize > Integer.MAX_VALUE){
        	System.out.println("picture size out of range "+pictX+" "+pictY);
        	pictY = 0;
        	return new byte[0];
        }
        int pictSize = (int)expectedSize;
		// The buffer starts at most 65536 bytes and doubles as it fills, never past pictSize;
		// 640000 grows 65536, 131072, 262144, 524288, 640000.
		thePict = new byte[Math.min(pictSize,65536)];
		int totSizToBeRCVDbit = 0;
	    try{
		int sizToBeRCVDbit = 0;
        while(totSizToBeRCVDbit < pictSize){
        	if(totSizToBeRCVDbit == thePict.length){
        		thePict = Arrays.copyOf(thePict,(int)Math.min(pictSize,2L*thePict.length));
        	}
        	sizToBeRCVDbit = inStream.read(thePict,totSizToBeRCVDbit,thePict.length-totSizToBeRCVDbit);
        	if(sizToBeRCVDbit < 0)
        		break;
        	totSizToBeRCVDbit += sizToBeRCVDbit;
        }
        }
	    catch(Exception e){
	      System.out.println(e.toString());
	    }
	    // When fewer bytes than the picture arrived, the picture is cut to the whole rows received.
	    // Example: pictX 800 with 10000 bytes gives pictY 12 and 9600 bytes.
	    if(totSizToBeRCVDbit != pictSize){
	    	pictY = (pictX == 0)? 0 : totSizToBeRCVDbit/pictX;
	    	thePict = Arrays.copyOf(thePict,pictX*pictY);
	    }
	    return thePict;
  }

}
