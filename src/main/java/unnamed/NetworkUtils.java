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
            // Puts a '\000' char before each input char, so "ab" becomes four chars.
            sb.append('\000' + "" + str.charAt(i));
        }
        String s = sb.toString();
        StringBuffer sb2 = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Codes of 15 and up get a leading "0" and lower codes do not, so the output width
            // varies per char.
            String hex = c >= 15 ? "0" + Integer.toHexString(c) : Integer.toHexString(c);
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
