package com.lordafen.complete.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a file in the background; for an image file it then shows the decoded bitmap
 * in the given ImageView. Run as execute(url, Tools.NETWORK_TYPE_FILE, Tools.NETWORK_TYPE_IMAGE_FILE,
 * path). After setStop(true) nothing more is written or shown.
 */
public class NetworkDataAsync extends AsyncTask<String, Void, Bitmap> {

	private final ImageView imageView;

	private volatile boolean stop = false;

	/**
	 * @param handler not used: every caller passes null
	 */
	public NetworkDataAsync(Context context, Handler handler, ImageView imageView) {
		this.imageView = imageView;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		// params[1] is not read here; the type that matters is the third argument.
		String fileType = params[2];
		File file = new File(params[3]);
		// Bytes go to a ".part" file first, so the target path never holds a partial download.
		File part = new File(params[3] + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int count;
			// The flag is checked before each read, so a stop ends the copy after at most one more
			// buffer.
			while (!stop && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			// A stopped download, or one that can't be renamed, drops the partial file and shows
			// nothing.
			if (stop || !part.renameTo(file)) {
				part.delete();
				return null;
			}
		} catch (Exception e) {
			part.delete();
			e.printStackTrace();
			return null;
		}
		if (Tools.NETWORK_TYPE_IMAGE_FILE.equals(fileType)) {
			// Decoded on the background thread; only onPostExecute touches the view.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// stop is checked again because it can be set after the fetch has finished.
		if (!stop && bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
