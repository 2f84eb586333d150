/*
 * Background thread that sends one GET request to a given URL. Map entries are appended as an
 * encoded query string. After the attempt it writes firstGoingApp = true into the private
 * sharedmessage preferences. The flag is written after a 200 reply, after any other status, and
 * after an IOException. Exceptions of other types skip the write, and the HTTP client is always
 * shut down.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 首次运行报告线程
 * 请求结束后记录首次运行标记
 *
 */
public final class FirstRunReporter extends Thread{

    private Context context ;

    private String url ;

    private Map params ;

    public FirstRunReporter(Context context, String url, Map params){
        this.context = context ;
        this.url = url ;
        this.params = params ;
    }

    /**
     * 构造查询条件
     * @param params Map对象，一系列参数
     * @return 构建后的字符串
     */
    private static String buildQuery(Map params) throws UnsupportedEncodingException {
        // Example: entries a→"1" and b→"x y" give "a=1&b=x+y"; entry order follows the map's
        // iterator, and keys are appended without encoding.
        StringBuilder strBuild = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            Iterator iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Keys and values must be Strings; values are URL encoded.
                strBuild.append((String) entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), "UTF-8")).append("&");
            }
            // Drops the trailing '&' left by the last entry; it runs only when the map is
            // non-empty, so there is always a character to remove.
            strBuild.deleteCharAt(strBuild.length() -1);
        }
        return strBuild.toString();
    }

    @Override
    public final void run() {
        // Thread.run does nothing here because no Runnable was passed to the constructor.
        super.run();

        HttpClient client = new DefaultHttpClient();
        try {
            // The query string is appended with '?', so the url passed in must not already contain
            // a query.
            if (params != null && params.size() > 0){
                String paramStr = buildQuery(params);
                url = url + "?" + paramStr;
            }

            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            int resCode = response.getStatusLine().getStatusCode();
            // Both branches store the same value, so the flag is set for any HTTP status.
            if (resCode == 200){
                context.getSharedPreferences("sharedmessage", Context.MODE_PRIVATE).edit().putBoolean("firstGoingApp", true).commit();
            } else {
                context.getSharedPreferences("sharedmessage", Context.MODE_PRIVATE).edit().putBoolean("firstGoingApp", true).commit();
            }

        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException and must be caught first, or
            // this handler could not compile.
            e.printStackTrace();
            context.getSharedPreferences("sharedmessage", Context.MODE_PRIVATE).edit().putBoolean("firstGoingApp", true).commit();
        } catch (IOException e) {
            e.printStackTrace();
            context.getSharedPreferences("sharedmessage", Context.MODE_PRIVATE).edit().putBoolean("firstGoingApp", true).commit();
        } finally {
            // Releases the connection manager after every path, including an exception that skips
            // the flag write.
            client.getConnectionManager().shutdown();
        }
    }
}
