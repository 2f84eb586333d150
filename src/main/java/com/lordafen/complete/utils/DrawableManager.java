/*
 * A lazily created singleton loads images off the main thread. loadDrawable starts a thread that
 * calls loadImageFromUrl, which downloads into a file cache under external storage or the app
 * cache directory and then decodes the file; the Drawable comes back through a Handler to the
 * caller's ImageCallback. saveImageToFile copies a file into the same directory. The helpers are
 * static synchronized, so loads from different threads run one at a time.
 */
package com.lordafen.complete.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DrawableManager {
    private static final String TAG = "DrawableManager";
	private static DrawableManager instance;

	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static DrawableManager getInstance() {
		if (instance == null) {
			instance = new DrawableManager();
		}
		return instance;
	}

	private DrawableManager() {

	}

	public void loadDrawable(final Context context, final Object key,
			final String url, final ImageCallback imageCallback) {
		// The Handler binds to the Looper of the thread that calls loadDrawable, so the callback
		// runs on that thread, which must have a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {

				imageCallback.imageLoaded(key, url, (Drawable) message.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// Nothing is assigned before the check, so the load runs on every call; the only
				// caching is the file-existence check inside loadImageFromUrl.
				Drawable drawable = null;
				if (drawable == null) {
					HBLog.i(TAG,"this image without the cache, then getting by the " + url);
					drawable = loadImageFromUrl(context, url);
					HBLog.i(TAG,"the end of downloading");
				}
				// The drawable may be null when the download or the decode fails, and the callback
				// receives that null.
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
	}

	public void saveImageToFile(final Context context,final File image, final String fileName) {
		new Thread() {
			@Override
			public void run() {
				String dir;
				if(sdCardExist()) {
					dir = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/" + "yuying/images";
				} else {
					dir =  context.getCacheDir() +"/" +"images";
				}
				File dirF = new File(dir);
				if(!dirF.exists()) {
					dirF.mkdirs();
				}
				File newFile = new File(dir, fileName);
				// An existing file with the same name is kept and never overwritten.
				if(!newFile.exists()) {
				    HBLog.i(TAG,"this image without the local file, then starting download from the");
				    try {
				        FileOutputStream fos = new FileOutputStream(newFile);
				        FileInputStream fis = new FileInputStream(image);
				        byte[] bt = new byte[1024];
                        int c;
                        while((c = fis.read(bt)) > 0) {
                            fos.write(bt, 0, c);
                        }
                        newFile.createNewFile();
                        fos.close();
                        fis.close();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
				}
			}
		}.start();
	}
	
	private static synchronized boolean sdCardExist(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	
	
	private static synchronized Drawable loadImageFromUrl(Context context,final String url)
	{
		
		String dateTime = url.substring(0, url.lastIndexOf("/"));
		String fileName = dateTime.substring(dateTime.lastIndexOf("/")+1) + url.substring(url.lastIndexOf("/")+1);
		String dir;
		if(sdCardExist())
		{
			dir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + "yuying/images";
		}else
		{
			dir =  context.getCacheDir() +"/" +"images";
		}
		
		File dirF = new File(dir);
		if(!dirF.exists())
		{
			dirF.mkdirs();
		}
		File image = new File(dir, fileName);
		if(!image.exists())
		{
			HBLog.i(TAG,"this image without the local file, then starting download from the");
			
			try {
				// The empty file is created before the download; on failure the catch deletes it,
				// so a later call tries again instead of treating it as cached.
				image.createNewFile();
				FileOutputStream fos =new FileOutputStream(image);
				String httpRequest = URLEncoder.encode(url, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
				URL imageUrl = new URL(httpRequest);
				HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            	conn.setDoInput(true);
            	conn.connect();
				InputStream input = conn.getInputStream();
				
				fos.write(getBytes(input));
				fos.close();
				input.close();
				conn.disconnect();
			} catch (Exception e) {
				image.delete();

				e.printStackTrace();
			}
		}
	        Drawable d = null;
	        if (image != null) {
	            try {
	                // A zero-length file is skipped, and the method returns null.
	                if (image.length() > 0) {  
	                    BitmapFactory.Options opts = new BitmapFactory.Options();
	                    // Treating the source as 160 dpi scales the image to the screen density;
	                    // on a 320 dpi screen its width and height are doubled.
	                    opts.inDensity = 160;
	                    opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
	                    FileInputStream in = new FileInputStream(image);
	                    d = Drawable.createFromResourceStream( null, null,
	                            in, "temp.png", opts);
	                    in.close();
	                }
	            } catch (OutOfMemoryError e) {
	            	d = null;
	            	e.printStackTrace();
	            } catch (NullPointerException e) {
	            	d = null;
	            	e.printStackTrace();
				} catch (Exception e) {
					d = null;
					e.printStackTrace();
				}   
	        } 
	        
		return d;
	}
	
	
	/**
	 * Reads the stream to its end and returns all of it as a single array held in memory.
	 */
	private static synchronized byte[] getBytes(InputStream is) throws IOException {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        int len;  
        int size = 1024;  
        byte[] buf = new byte[size]; 
        while ((len = is.read(buf, 0, size)) != -1) {  
            baos.write(buf, 0, len); 
            baos.flush();
        }  
        byte[] bytes = baos.toByteArray();  
        return bytes;  
    } 
	
	public interface ImageCallback {
		public void imageLoaded(Object key, String url, Drawable imageDrawable);
	}
	
	
}
