/*
 * Runs on a background thread to fetch a version file, save it on external storage, and compare
 * its version with CatalogActivity.Settings.get(0), which must hold an entry first. The result
 * reaches the activity only as a message to activityHandler. MESSAGE_PROCCESSING_COMPLETE means
 * the download is newer and the file is kept. MESSAGE_DOWNLOAD_CANCELED means it is not newer and
 * the file is deleted. MESSAGE_XML_ERROR is sent on any exception. An interrupt deletes the file
 * and sends nothing. The run also overwrites CatalogActivity.Version, oldver and newver.
 */
package garrovo.pittatoupappou;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class XmlCheckThread extends Thread {
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private static final String shopName = "pittatoupappou";
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName;
	
	private String downloadUrl = "";	
	private CatalogActivity parentActivity;
	
	public XmlCheckThread(CatalogActivity inParentActivity, String inUrl) {
		if (inUrl != null) {
			downloadUrl = inUrl;			
		}
		parentActivity = inParentActivity;
	}
	
	public void run() {		
		// kept out here, so that a failed check closes them
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			int fileSize = conn.getContentLength();			
			
			// get file name
			int index = url.toString().lastIndexOf('/');
			// The name is whatever follows the last '/', so a URL ending in /v/version.xml saves
			// as version.xml. A URL ending in '/' gives an empty name, which is replaced by
			// file.bin.
			String fileName = "file.bin";
			if(index >= 0)
			    fileName = url.toString().substring(index + 1);
			
			if (fileName.equals("")) {
				fileName = "file.bin";
			}
			
			int totalKiloBytes = fileSize/1024;
			
			inStream = new BufferedInputStream(conn.getInputStream());
			
			File tmpFile = new File(ROOT_FOLDER + File.separator + fileName);
			FileOutputStream fileStream = new FileOutputStream(tmpFile);
			outStream = new BufferedOutputStream(fileStream, DOWNLOAD_BUFFER_SIZE);
			
			byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
			int readBytes = 0;
			
			while (!isInterrupted()) {
			    readBytes = inStream.read(data, 0, data.length);
			    if (readBytes < 0) {
			        // end of stream
			        break;
			    }
			    
			    outStream.write(data, 0, readBytes);
			}
			
			outStream.close();
			fileStream.close();
			inStream.close();
			
			if (isInterrupted()) {
			    // the download was canceled
			    tmpFile.delete();
			    return;
			}
			
			// parse the downloaded version file
			CatalogActivity.Version = new Vector<>();
			// A parse failure is swallowed and leaves Version empty, so Version.get(0) below
			// throws and the outer catch sends MESSAGE_XML_ERROR instead.
			try {			
				CatalogActivity.Version = parentActivity.readXml(fileName);
			}
			catch (Exception exc) {				
			}
			
			String oldversion = CatalogActivity.Settings.get(0).getversion();
			String newversion = CatalogActivity.Version.get(0).getversion();

			float oldv = Float.parseFloat(oldversion);
			float newv = Float.parseFloat(newversion);
			
			CatalogActivity.oldver = oldv;
			CatalogActivity.newver = newv;
			
			// Versions compare as floats, so 1.3 beats 1.2, but 1.10 parses to 1.1 and loses to
			// 1.9. An equal version counts as not newer, so the download is deleted.
			if (Float.compare(newv, oldv) > 0) {
				
				Message msg = Message.obtain(parentActivity.activityHandler, CatalogActivity.MESSAGE_PROCCESSING_COMPLETE);
				parentActivity.activityHandler.sendMessage(msg);
				
				return;
			}			
			else {				
				tmpFile.delete();
				
				Message msg = Message.obtain(parentActivity.activityHandler, CatalogActivity.MESSAGE_DOWNLOAD_CANCELED);
				parentActivity.activityHandler.sendMessage(msg);
				
				return;
			}
		} catch (Exception e) {
			Message msg = Message.obtain(parentActivity.activityHandler, CatalogActivity.MESSAGE_XML_ERROR);
			parentActivity.activityHandler.sendMessage(msg);
			
			return;
		} finally {
			// Each close has its own try, so a stream that is still null because setup failed, or
			// was already closed above, cannot stop the other from being closed.
			try { outStream.close(); } catch (Exception e) {}
			try { inStream.close(); } catch (Exception e) {}
		}
	}	
}
