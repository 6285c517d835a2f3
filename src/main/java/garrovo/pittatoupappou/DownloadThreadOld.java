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
 * Background download thread: for each "Menu" entry of CatalogActivity.XmlElements2 it makes two
 * download attempts into ROOT_FOLDER and reports to the activity through its downloadHandler.
 */
public class DownloadThreadOld extends Thread {
	// assorted variables

    private static final String shopName = "pittatoupappou";
	/**
	 * Built once when the class loads, from the external storage root plus the shop name.
	 */
	private static final String ROOT_FOLDER = Environment.getExternalStorageDirectory() + File.separator + shopName; 
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private String downloadUrl = "";
	private CatalogActivity parentActivity;
	
	/**
	 * A null url keeps the empty default.
	 */
	public DownloadThreadOld(CatalogActivity inParentActivity, String inUrl) {
		if (inUrl != null)
			this.downloadUrl = inUrl;	
		parentActivity = inParentActivity;
	}

	public void run()
	{	
		Message msg;
		// the url is never assigned, so opening the connection fails
		URL url = null;
		// ROOT_FOLDER is the name of the folder in the sdcard where the images will be downloaded...
		boolean error = false;

		// notify the main thread that the download is starting
		msg = Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_UPDATE_PROGRESS_BAR);
		// The progress message goes out before any element is looked at, even when the list holds
		// no "Menu" entry.
		parentActivity.downloadHandler.sendMessage(msg);
		
		for (int i = 0; i<CatalogActivity.XmlElements2.size(); i++)
		{
			if (CatalogActivity.XmlElements2.get(i).gettype().equalsIgnoreCase("Menu"))
			{
				String imageUrl = downloadUrl + "images/";
				String pagesUrl = downloadUrl + "pages/";
				try
				{
					URLConnection conexion = url.openConnection();
					conexion.setUseCaches(false);
					int lenghtOfFile = conexion.getContentLength();		
					String filename = "file.bin";
					// read the filename from the url...
					int slash = url.toString().lastIndexOf('/');
					// The file name is the last url segment with "a" appended, so a url ending in
					// "logo.png" is saved as "logo.pnga".
					if (slash >= 0) { 
						filename = url.toString().substring(slash + 1) + "a";
					}
					if (filename.equals(""))
						filename = "file.bin";

					// Download the file...
					BufferedInputStream inputStream = null;
					FileOutputStream outStream = null;
					BufferedOutputStream bufferedOutStream = null;
					File tmpFile = null;
					inputStream = new BufferedInputStream(conexion.getInputStream());
					// files that already exist are not downloaded again...
					tmpFile = new File(ROOT_FOLDER + File.separator + filename);
					if (!tmpFile.exists()) {	
						outStream = new FileOutputStream(tmpFile);
						bufferedOutStream = new BufferedOutputStream(outStream, DOWNLOAD_BUFFER_SIZE);
						byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
						int bytesRead = 0;
						// The loop ends at end of stream, where read returns -1, or as soon as the
						// thread is interrupted; a copy stopped midway is removed below.
						while (!this.isInterrupted() && (bytesRead = inputStream.read(data, 0, data.length)) >= 0) {
							bufferedOutStream.write(data, 0, bytesRead);
						}
						// close the output stream when complete //
						bufferedOutStream.close();
						outStream.close();
						inputStream.close();
						// Checked after the streams are closed, so the file is deleted once
						// nothing holds it open.
						if (this.isInterrupted()) {
							// the download was canceled, so let's delete the partially downloaded file...
							tmpFile.delete();
						}
					}
				}
				catch(MalformedURLException e)
				{
					// ignored, the second download is still attempted
				}
				catch(FileNotFoundException e)
				{
					// ignored, the second download is still attempted
				}
				catch(Exception e)
				{
					// Any other failure in the first attempt reports the error here and returns at
					// once, so no second message is sent after the loop.
					error = true;
					String myString = parentActivity.getString(R.string.error_message_general);
					msg = Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_ENCOUNTERED_ERROR, 0 , 0, myString);
					parentActivity.downloadHandler.sendMessage(msg);
					return;
				}
				try
				{
					URLConnection conexion = url.openConnection();
					conexion.setUseCaches(false);
					int lenghtOfFile = conexion.getContentLength();		
					String filename = "file.bin";
					// read the filename from the url...
					int slash = url.toString().lastIndexOf('/');
					if (slash >= 0) { 
						filename = url.toString().substring(slash + 1) + "a";
					}
					if (filename.equals(""))
						filename = "file.bin";

					// Download the file...
					BufferedInputStream inputStream = null;
					FileOutputStream outStream = null;
					BufferedOutputStream bufferedOutStream = null;
					File tmpFile = null;
					inputStream = new BufferedInputStream(conexion.getInputStream());
					// files that already exist are not downloaded again...
					tmpFile = new File(ROOT_FOLDER + File.separator + filename);
					if (!tmpFile.exists()) {	
						outStream = new FileOutputStream(tmpFile);
						bufferedOutStream = new BufferedOutputStream(outStream, DOWNLOAD_BUFFER_SIZE);
						byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
						int bytesRead = 0;
						while (!this.isInterrupted() && (bytesRead = inputStream.read(data, 0, data.length)) >= 0) {
							bufferedOutStream.write(data, 0, bytesRead);
						}
						// close the output stream when complete //
						bufferedOutStream.close();
						outStream.close();
						inputStream.close();
						if (this.isInterrupted()) {
							// the download was canceled, so let's delete the partially downloaded file...
							tmpFile.delete();
						}
					}
				}
				catch(MalformedURLException e)
				{
					// give up and tell the main thread about the error...
					error = true;
					// Leaving the element loop means later "Menu" entries are not tried; the error
					// is reported once after the loop.
					break;
				}
				catch(FileNotFoundException e)
				{
					// give up and tell the main thread about the error...
					error = true;
					break;
				}
				catch(Exception e)
				{
					error = true;
					break;
				}
			} // if (Menu...
		} // for (int i = 0;...


		// Unless the first attempt already returned, exactly one closing message follows the
		// progress one: completion, or the general error text.
		if (!error) {
			// send the "download finished" message to the Main activity
			msg = Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_DOWNLOAD_COMPLETE);
			parentActivity.downloadHandler.sendMessage(msg);
		} else {
			// in case of an error, we will not tell the user anything more specific...
			String myString = parentActivity.getString(R.string.error_message_general);
			msg = Message.obtain(parentActivity.downloadHandler, CatalogActivity.MESSAGE_ENCOUNTERED_ERROR , 0 , 0, myString);
			parentActivity.downloadHandler.sendMessage(msg);
		}		
	} // run...
}
