/*
 * Collects PostScript in a StringBuffer instead of a file by overriding the three write methods,
 * so every inherited drawing call appends to buffer. dispose appends grestore showpage and closes
 * nothing. saveAsSomething then sends the whole buffer over a socket as a named .ps file. Only the
 * constructors taking a Graphics create buffer.
 */
package steam;

import java.awt.Graphics;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class postScriptGraphicsString extends postScriptGraphics {

	public postScriptGraphicsString(Graphics screenGraphics) {
		// This is an initial capacity only; the buffer grows as needed.
		buffer = new StringBuffer(1000000);
		theScreenGraphics = screenGraphics ;
	}

	public postScriptGraphicsString() {
	}

	public postScriptGraphicsString(Graphics screenGraphics,String name) {
		buffer = new StringBuffer(1000000);
		remoteFile = name;
		theScreenGraphics = screenGraphics ;
	}

	/**
	 * Appending cannot fail, so this always returns true.
	 */
	public boolean writeChars(String someChars) {
		buffer.append(someChars);
		return true;
	}

	public boolean writeInt(int someInt) {
		return(writeChars(Integer.toString(someInt)));
	}

	public boolean writeDouble(double someDouble) {
		return(writeChars(Double.toString(someDouble)));
	}

	public void dispose() {
		String aBuf = "grestore showpage\n";
		writeChars(aBuf);
	}

	/**
	 * Returns false, and prints why, when the PostScript could not be sent whole.
	 */
	public boolean 	saveAsSomething(String someString){
		return saveAsSomething("starMaps" , someString);
	}
	public boolean 	saveAsSomething(String someDir,String someString){
		// Supplies a fixed directory prefix, port and host name. The null address makes the full
		// version look the host up by name.
		return saveAsSomething("/ionogram/" + someDir , someString , 14768 ,"files.example" , null  );
	}
	/**
	 * The exchange is a 4-byte header and the file name, then a reply, then the buffer as
	 * 8192-byte blocks each preceded by a header, then a remainder block, an all-zero header to
	 * end, and a final reply.
	 */
	public boolean 	saveAsSomething(String someDir,String aFile, int somePort , String theHost , InetAddress someHost){
		Socket theControlConnection = null;
		int initBufLenght = 200000;
		int bufLength = 8192;
		int stringLenght = 300;
		int initLength = 80;
		byte[] string = new byte[stringLenght];
		byte[] init = new byte[initLength];
		byte[] buff = new byte[initBufLenght];
		try {
			String moduleDone ;
			InetAddress theServerInetAddress;
			if ( someHost != null ){
				theServerInetAddress = someHost;
			} else {
				theServerInetAddress = InetAddress.getByName(theHost);
			}
			theControlConnection = new Socket(theServerInetAddress,somePort);
			InputStream theControlInStream = theControlConnection.getInputStream();
			OutputStream theControlOutStream = theControlConnection.getOutputStream();
			moduleDone = "stream OK!";
			String aCannel = someDir + "/" + aFile + ".ps";
			// Spaces become underscores; for example, directory /ionogram/starMaps and file my map
			// give /ionogram/starMaps/my_map.ps.
			aCannel = aCannel.replace(' ','_');
			// 4-byte header: name length, command '1', two zero bytes
			init[0] = (byte) aCannel.length();
			init[1] = '1';
			init[2] = 0;
			init[3] = 0;
			theControlOutStream.write(init,0,4);
			moduleDone = "header 1 out OK!";
			for (int k=0;k<aCannel.length();k++) {
				init[k] = (byte) aCannel.charAt(k);
			}
			theControlOutStream.write(init,0,aCannel.length());
			// The reply is read and discarded one byte at a time. Its first byte gives how many
			// bytes follow the 3 further header bytes.
			theControlInStream.read(string,0,1);
			int responseLenght = string[0];
			for (int k=0; k<3;k++ ){
				theControlInStream.read(string,0,1);
			}
			for (int k=0; k<responseLenght;k++ ){
				theControlInStream.read(string,0,1);
			}
			moduleDone = "command out responce OK!";
			int mainLength, restSize;
			mainLength = buffer.length();
			// For 20000 chars, 20000/8192 = 2 full blocks are sent, leaving a rest of 3616.
			for (int count = 0; count < mainLength/bufLength; count ++){
				for (int k=0; k<bufLength;k++ ){
					// Each char is cast to a byte, keeping its low 8 bits.
					buff[k] = (byte) buffer.charAt(k+count*bufLength);
				}
				init[0] = -65;
				init[3] = 0;
				init[1] = '1';
				init[2] = 0;
				theControlOutStream.write(init,0,4);
				moduleDone = "command " + Integer.toString(count) + " header out OK!";
				theControlOutStream.write(buff,0,bufLength);
				moduleDone = "buffer " + Integer.toString(count) + "  out OK!";
			}
			moduleDone = "main buffer out OK!";
			restSize = mainLength % bufLength;
			if (restSize > 0){
				for (int k=0; k<restSize;k++ ){
					buff[k] = (byte) buffer.charAt(k+mainLength/bufLength*bufLength);
				}
				// rest is sent padded to whole 128-byte blocks; byte 3 holds the padding
				if (restSize >= 128) {
					// For a rest of 3616, byte 0 is 128 + 3615/128 = 156. The padded length is
					// 29*128 = 3712, so byte 3 is 96 and 3712 bytes of buff are sent, the last 96
					// being whatever buff held there.
					init[0] = (byte) (128 + (restSize -1)/128);
					init[3] = (byte) ((((restSize +127)/128)*128)-restSize);
				} else {
					init[0] = (byte) restSize;
					init[3] = 0;
				}
				init[1] = '1';
				init[2] = 0;
				theControlOutStream.write(init,0,4);
				if (restSize >= 128) {
					theControlOutStream.write(buff,0,128*((restSize + 127)/128));
				} else {
					theControlOutStream.write(buff,0,restSize);
				}
			}
			moduleDone = "rest buffer out OK!";
			init[0] = 0;
			init[3] = 0;
			theControlOutStream.write(init,0,4);

			theControlInStream.read(string,0,1);
			responseLenght = string[0];
			moduleDone = "response OK!";
			// A negative length byte is replaced by the fixed count 128*19 of bytes to read.
			if (responseLenght < 0) responseLenght = 128*19;
			for (int k=0; k<3;k++ ){
				theControlInStream.read(string,0,1);
			}
			if (responseLenght > 0){
				for (int k=0; k<responseLenght;k++ ){
					theControlInStream.read(string,0,1);
				}
			}
			theControlInStream.close();
			moduleDone = "inStream closed OK!";
			theControlOutStream.close();
			theControlInStream = null;
			theControlOutStream = null;
			theControlConnection = null;
		}
		catch (Exception e) {
			// Any failure in lookup, connect, write or read prints the exception and returns
			// false.
			System.out.println("saveAsSomething failed: " + e.toString());
			return false;
		}
		return true;
	}

	String remoteFile;
	public StringBuffer buffer;
}
