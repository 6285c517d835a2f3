/*
 * Loads images for views off the UI thread: a bitmap held in memory for the url is shown at once,
 * else the view gets a placeholder and the request is pushed on a stack that one background thread
 * drains. That thread reads the image from a file named by the url's hash in the cache folder,
 * downloading it first when the file is missing. It keeps the bitmap in memory by url and posts it
 * back to the UI thread. The memory map and the stack are shared by both threads.
 */
package garrovo.pittatoupappou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

//Image Loader - downloads the category images in the background and keeps them in memory and as files
public class ImageLoader
{
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private File cacheDir;
	/**
	 * Last in, first out: the newest request is loaded first.
	 */
	private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
	private PhotosLoader photoLoaderThread = new PhotosLoader();

	public ImageLoader(Context context)
	{
		// Priority 4, one below the normal 5 of the UI thread.
		photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView)
	{
		if (cache.containsKey(url))
			imageView.setImageBitmap(cache.get(url));
		else
		{
			imageView.setImageResource(R.drawable.stub);
			// Push and notifyAll hold the same lock that the loader waits on, so a waiting loader
			// wakes for the new job.
			synchronized (photosToLoad)
			{
				photosToLoad.push(new PhotoToLoad(url, activity, imageView));
				photosToLoad.notifyAll();
			}
			// Started on the first miss only; a thread that has ended is no longer NEW and is not
			// started again.
			if (photoLoaderThread.getState() == Thread.State.NEW)
				photoLoaderThread.start();
		}
	}

	//the cached file serves the url again; else it is downloaded into that file
	private Bitmap getBitmap(String url)
	{
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		try
		{
			if (!f.exists())
			{
				InputStream is = new URL(url).openStream();
				OutputStream os = null;
				try
				{
					os = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int read;
					while ((read = is.read(buffer)) != -1)
						os.write(buffer, 0, read);
				}
				finally
				{
					if (os != null)
						os.close();
					is.close();
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
			// A file that does not decode is removed, so the next request downloads it again.
			if (bitmap == null)
				f.delete();
			return bitmap;
		}
		catch (Exception e)
		{
			// A failed download leaves no partial file behind.
			f.delete();
			return null;
		}
	}

	private class PhotoToLoad
	{
		public String url;
		public Activity activity;
		public ImageView imageView;

		public PhotoToLoad(String u, Activity a, ImageView i)
		{
			url = u;
			activity = a;
			imageView = i;
		}
	}

	class PhotosLoader extends Thread
	{
		public void run()
		{
			try
			{
				while (true)
				{
					PhotoToLoad photoToLoad;
					synchronized (photosToLoad)
					{
						while (photosToLoad.isEmpty())
							photosToLoad.wait();
						photoToLoad = photosToLoad.pop();
					}
					final Bitmap bitmap = getBitmap(photoToLoad.url);
					if (bitmap != null)
					{
						cache.put(photoToLoad.url, bitmap);
						final PhotoToLoad p = photoToLoad;
						// The bitmap is set only on the UI thread, and only if the caller has
						// tagged the view with this url.
						p.activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								//rows are recycled: the view may show another url by now
								if (p.url.equals(p.imageView.getTag()))
									p.imageView.setImageBitmap(bitmap);
							}
						});
					}
					if (Thread.interrupted())
						break;
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public void stopThread()
	{
		photoLoaderThread.interrupt();
	}

	public void clearCache()
	{
		cache.clear();
		File[] files = cacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
	}
}
