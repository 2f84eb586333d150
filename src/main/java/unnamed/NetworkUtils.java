package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 查看当前是否联网的类
 * 
 */
public final class NetworkUtils {

    public final static String toHex(String str){
        StringBuffer sb = new StringBuffer();
        // Room for two chars per input char, the size of the padded string.
        sb.ensureCapacity(str.length() << 1);
        for (int i = 0; i < str.length(); i++) {
            // Splits each input char into its high and low byte, so "ab" becomes four chars.
            sb.append((char) (str.charAt(i) >> 8) + "" + (char) (str.charAt(i) & 0xFF));
        }
        String s = sb.toString();
        StringBuffer sb2 = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Codes below 16 get a leading "0", so each byte gives two hex digits.
            String hex = c < 16 ? "0" + Integer.toHexString(c) : Integer.toHexString(c);
            sb2.append(hex);
        }
        return sb2.toString();
    }
	
	/**
	 * 检查网络是否正常
	 * @param context Activity
	 * @return true正常
	 */
	public final static boolean isNetworkAvailable(Context context) {
		// Any failure, such as missing permission, counts as no network.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// An active network that is not yet connected also returns false.
			if (networkInfo != null && networkInfo.isConnected()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
