package garrovo.pittatoupappou;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one URL into ROOT_FOLDER under the URL's last path segment. Progress is reported to
 * the parent's handler only for cbdata.zip.
 */
public class DownloadThread extends Thread {

	// The size of the download buffer (bytes)
	private final static int DOWNLOAD_BUFFER_SIZE	= 4096;
	private static final String shopName = "pittatoupappou";
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName;
			
	// The parent activity
	private CatalogActivity           parentActivity	= null;
	private String 				downloadUrl = "";
	
	public DownloadThread(CatalogActivity inParentActivity, String inUrl) {
		// Store the caller
		if(inUrl!=null)
			downloadUrl = inUrl;
    	parentActivity               = inParentActivity;
	}
	
	
	public void run() {
		// kept out here, so that a failed download closes them and puts the previous copy back
		BufferedInputStream		inStream	= null;
		BufferedOutputStream	outStream	= null;
		File zipFile = null, originalFile = null;
		try {
			// Open a connection to the URL
			URL url				= new URL(downloadUrl);
			URLConnection conn	= url.openConnection();
			
			// Don't use a cached version of URL connection.
			conn.setUseCaches(false);
			
			// Get the expected length of the download
			int downloadLength	= conn.getContentLength();
			// Get the filename
			int lastSlash = url.toString().lastIndexOf('/');
			String filename	= "file.bin";
			// For example, ".../files/cbdata.zip" gives "cbdata.zip". A trailing slash gives an
			// empty name, which falls back to "file.bin".
			if(lastSlash >= 0) {
				filename	= url.toString().substring(lastSlash + 1);
			}
			if(filename.equals("")) {
				filename	= "file.bin";
			}
			
			// Tell the handler that the download is starting
			if(filename.equals("cbdata.zip") )
			{
				final Message m	= Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_DOWNLOAD_STARTED, 
				downloadLength / 1024, 0, filename);
				parentActivity.downloadHandler.sendMessage(m);
			}
			
			// Get the input stream
			inStream	= new BufferedInputStream(conn.getInputStream());
			
			// Open the output file, keeping any previous copy aside
			zipFile 					= new File(ROOT_FOLDER + File.separator + filename);
			// The previous copy is kept as the same name plus "2", e.g. cbdata.zip2, until the
			// outcome is known.
			originalFile= new File(ROOT_FOLDER + File.separator + filename+"2");
			if(zipFile.exists())
			{
				zipFile.renameTo(originalFile);
				zipFile= new File(ROOT_FOLDER + File.separator + filename);
				zipFile.delete();
			}
			FileOutputStream		fileStream	= new FileOutputStream(zipFile);
			outStream	= new BufferedOutputStream(fileStream, DOWNLOAD_BUFFER_SIZE);
			
			// Download the file to the output file
			byte[]	data			= new byte[DOWNLOAD_BUFFER_SIZE];
			int		bytesRead		= 0;
			int		totalBytesRead	= 0;
			// read returns -1 at end of stream. Interrupting the thread also ends the loop early.
			while(!isInterrupted() && (bytesRead = inStream.read(data, 0, data.length)) >= 0) {
				outStream.write(data, 0, bytesRead);
				if(filename.equals("cbdata.zip"))
				{
				// Calculate how many KB have been read
				totalBytesRead	+= bytesRead;
				// Integer KB, for example 5000 bytes read so far reports 4.
				int totalKBytesRead	= totalBytesRead/1024;
				// Update the details in the progressDialog
				final Message m2	= Message.obtain(parentActivity.downloadHandler, 
						                         CatalogActivity.MESSAGE_UPDATE_PROGRESS_BAR,
						                         totalKBytesRead, 0);
				parentActivity.downloadHandler.sendMessage(m2);
				}
			}
			
			// Close all streams
			outStream.close();
			fileStream.close();
			inStream.close();
			// Interrupted: the partial file is dropped and the previous copy is restored, and no
			// completion message is sent.
			if(isInterrupted()) {
				zipFile.delete();
				File newfile 	= new File(ROOT_FOLDER + File.separator + filename);
				originalFile.renameTo(newfile);
	            return;
			}
			else
			{
				// Success: the previous copy is dropped, the archive is unzipped, cbdata.xml is
				// reloaded, and cbsettings.xml is removed. A failed removal is ignored.
				originalFile.delete();
			// Have the parent activity unzip the downloaded data
			parentActivity.UnzipFiles();	
			parentActivity.XmlElements2.clear();
			parentActivity.XmlElements2=null;
			parentActivity.XmlElements2=parentActivity.readXml("cbdata.xml");
			try
			{
			File cbsettings = new File (ROOT_FOLDER + File.separator + "cbsettings.xml");
			cbsettings.delete();
			}
			catch (Exception e) {};
			
			}
			// Tell the parent activity that the download has finished
			final Message m2	= Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_DOWNLOAD_COMPLETE);
			parentActivity.downloadHandler.sendMessage(m2);
    } catch(MalformedURLException e) {
        String errorMessage	= parentActivity.getString(R.string.error_message_bad_url);
        final Message m2	= Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errorMessage);
        parentActivity.downloadHandler.sendMessage(m2);
    } catch(FileNotFoundException e) {
        // This covers both a missing remote file and an output file that cannot be created.
        String errorMessage	= parentActivity.getString(R.string.error_message_file_not_found);
        final Message m2	= Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errorMessage);
        parentActivity.downloadHandler.sendMessage(m2);
    } catch(Exception e) {
        String errorMessage	= parentActivity.getString(R.string.error_message_general);
        final Message m2	= Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_ENCOUNTERED_ERROR, 0, 0, errorMessage);
        parentActivity.downloadHandler.sendMessage(m2);
    } finally {
        // Streams may be null or already closed here, and either error is ignored. A backup that
        // still exists means an exception occurred, so the partial file is replaced by the backup.
        try { outStream.close(); } catch(Exception e) {}
        try { inStream.close(); } catch(Exception e) {}
        if(originalFile!=null && originalFile.exists()) {
            zipFile.delete();
            originalFile.renameTo(zipFile);
        }
    }
}
}
