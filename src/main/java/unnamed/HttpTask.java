/*
 * Abstract base for background HTTP calls. Subclasses set the fields, then execute() runs the
 * steps in order. buildParams fills path, and request() sends baseUrl + path as GET or POST,
 * retrying up to five more times two seconds apart. On a final 200 status, parseResponse reads the
 * text. A message carrying requestType, resultCode, statusCode and the task itself is then posted
 * to the handler. Before any reply, resultCode is -101 and errorMessage holds the default text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求类的抽象基类
 *
 */
public abstract class HttpTask implements Runnable {

    //SOURCEID,用于区分客户端版本信息
    protected int source;

    //LEVEL
    protected int level;

    //CHANNELID,表示应用软件的市场渠道
    protected String channel;

    //APPTYPE, 针对某些客户端进行特殊种操作
    protected String appType;

    //网络请求类型
    protected int requestType;

    //是否使用POST
    protected boolean post = false ;

    //响应返回码
    protected int resultCode = -101;

    //错误信息
    protected String errorMessage = "链接服务器失败";

    //服务器返回
    protected String response ;

    //请求的URL地址
    protected String path ;

    /**
     * Prefix of the request URL; path is concatenated to it directly, so it carries its own '?' or
     * separator.
     */
    protected String baseUrl ;

    //POST请求的BODY
    protected String body ;

    //请求返回值
    private int statusCode ;

    //请求失败尝试最大次数
    private int maxRetries = 5 ;

    //HTTP发送消息的握把
    protected Handler handler;

    public HttpTask(){
    }

    /**
     * 构造HTTP请求参数
     * 子类可以根据参数设置重载实现
     */
    protected abstract void buildParams() ;

    /**
     * 解析服务器返回消息
     */
    protected abstract void parseResponse() ;

    /**
     * 发送HTTP请求消息
     * @return true 请求成功(状态码200)  false 请求失败
     */
    private boolean request() {
        // A new client is built per attempt. On a network exception this returns false and leaves
        // statusCode and resultCode as they were before the call.
        boolean success = false;
        try {

            BasicHttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            //连接超时
            HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
            //读数据超时
            HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);

            HttpRequestBase method;
            HttpResponse httpResponse;

            if(post){
                // In POST mode body is sent as form-encoded UTF-8 text and the URL query comes
                // from path.
                Log.d("MAX INTERFACE -->" + requestType, body);

                method = new HttpPost(baseUrl +path);
                StringEntity entity = new StringEntity(body, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded");
                ((HttpPost)method).setEntity(entity);

                httpResponse = httpClient.execute(method);
            } else {
                method = new HttpGet(baseUrl +path);
                httpResponse = httpClient.execute(method);
            }

            HttpEntity entity = httpResponse.getEntity();
            Header contentEncoding = entity.getContentEncoding();

            //判断是否支持GZIP解压，如果支持，则通过GZIP进行解压
            if(contentEncoding != null){
                HeaderElement[] elements = contentEncoding.getElements();
                // If any Content-Encoding element is named gzip in any case, the response entity
                // is replaced by a decompressing wrapper before it is read.
                for(int index = 0 ; index < elements.length ; index++)
                    if(elements[index].getName().equalsIgnoreCase("gzip"))
                        httpResponse.setEntity(new GzipEntity(entity));
            }

            // Reads the entire body into a string, consuming the entity, so it can be read only
            // once.
            response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            statusCode = httpResponse.getStatusLine().getStatusCode();
            httpClient.getConnectionManager().shutdown();

            // resultCode starts as the HTTP status; a subclass's parseResponse may overwrite it
            // with the server's own code.
            resultCode = statusCode ;

            if(statusCode == 200){
                success = true ;
            } else {
                success = false ;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * True only when resultCode is 0, a value set by parseResponse (for example an error="0"
     * attribute), never by the HTTP status alone.
     */
    public final boolean isSuccess(){
        return resultCode == 0;
    }

    /**
     * 执行请求
     * 如果请求失败，隔2秒后就重试
     */
    protected final void execute(){
        // Must run before request(), which reads path.
        buildParams();

        // At most six attempts: one first try plus maxRetries (5) retries. Example: three failures
        // then a success make four requests with six seconds of sleep.
        boolean isDone = request();
        int retryCount = 0 ;
        while(!isDone && retryCount < maxRetries){
            ++retryCount ;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.w("HTTP Request failed", "---------> retry: "+retryCount+" errCode: "+statusCode);
            // The 404 check comes after the sleep, so a 404 costs one two-second wait and then
            // stops retrying.
            if(statusCode == 404) break ;
            isDone = request();
        }

        // Parses only when the last attempt returned 200; otherwise the handler gets the status
        // with the default or last resultCode.
        if(statusCode == 200) parseResponse();

        // The handler must be non-null. Posting to it moves the result from this thread to the
        // handler's thread, and obj lets the receiver call getters such as getCategories.
        Message msg = handler.obtainMessage();
        msg.what = requestType;
        msg.arg1 = resultCode;
        msg.arg2 = statusCode ;
        msg.obj = this;
        handler.sendMessage(msg);
    }

    public final String getErrorMessage(){
        return errorMessage ;
    }
}
