/*
 * Base for a single HTTP request to a server, run as a Runnable. Perform drives it: the subclass's
 * BuildParams fills rawReq_ and any POST body, hostUrl_ is built from currentDomain_ plus portal_,
 * and ExecuteTask sends the request with retries that move between the master and slave domains.
 * On HTTP 200 the subclass's ParseResult reads rawRsp_. UpNotify then reports the outcome to a
 * Handler, a callback, or both. The protected fields are the state passed between these steps, so
 * a subclass must set the domains and portal before Perform runs.
 */
package com.lordafen.complete.webInterface;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.lordafen.complete.utils.HBLog;
import com.lordafen.complete.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 所有webInterface必须继承的基类 */
public abstract class InterfaceBase implements Runnable {
	
	/**
	 * Called by UpNotify on the thread that ran Perform, with cmdType_ and this request, so the
	 * listener can read its results.
	 */
	public interface InterfaceCallback {
		void onInterfaceActionComplete(int nType, InterfaceBase obj);
	}

	public static final String ADVERTISEMENT_DOMAIN_NAME = "http://push.example:5000/pushsystem";
	public static final String AD_DOMAINPAGE = "/integral";
	public static final String AD_NEWSERVICE = "/newservice";

	protected InterfaceCallback callback_;
	
	protected Context context;

	protected static final int MAX_RETRY_TIMES = 3;
	/**
	 * Connection timeout in milliseconds and the default for waitTime; HTTP_SO_TIME_OUT is the
	 * socket read timeout.
	 */
	protected static final int HTTP_TIME_OUT = 3000;
	protected static final int HTTP_SO_TIME_OUT = 6000;

	private static final String OUT_TAG = "APP WALL --> ";
	private static final String IN_TAG = "APP WALL <-- ";

	protected static final int POST_ENTITY_NONE = 0;
	protected static final int POST_ENTITY_STRING = 1;
	protected static final int POST_ENTITY_FILE = 2;
	protected static final int POST_ENTITY_URLENCODEDFORM = 3;
	/** POST 请求参数的方式 */
	protected int PostMethod_ = 0;// POST_ENTITY_NONE
	/** 父线程 */
	protected Handler notifyHandler_ = null;
	/** 构建请求参数 */
	protected abstract void BuildParams();
	/** 解析返回值 */
	protected abstract void ParseResult();
	/** http 回复码 */
	protected int httpResultCode_;
	/** 取消任务 */
	protected boolean isObsolete_ = false;
	/** 命令号 */
	protected int cmdType_;
	/**
	 * Domain used by the current attempt. Perform sets it to masterDomain_ and SwitchHostDomain
	 * toggles it; hostUrl_ is rebuilt from it each time.
	 */
	private String currentDomain_;
	protected String masterDomain_;
	protected String slaverDomain_;
	protected String portal_;
	/** 主机地址 */
	protected String hostUrl_;

	/** 原始请求串 */
	protected String rawReq_;
	/** 原始回复串 */
	protected String rawRsp_;

	/** 操作结果 */
	protected int finalResult_ = InterfaceConst.INTERFACE_RESULT_HTTP_FAILED;
	
	protected String cd_;
	/**
	 * 错误描述，在失败时为 description 的值
	 */
	protected String failReason_ = "亲，您的网络不太给力喔，请稍后重试";

	/**
	 * Retries allowed after the first failed attempt, so by default up to three requests are sent;
	 * see Perform.
	 */
	protected int retryTimes_ = 2;

	/**
	 * Pause in milliseconds before each retry.
	 */
	protected int retryWaitTime_ = 500;
	
	protected UrlEncodedFormEntity urlEncodedFormEntity_;
	
	protected Map<String, String> requestParams_;
	
	protected String postData_;
	
	protected String postFileContentType_;
	
	protected File postFile_;
	
	/**
	 * Wraps a response entity whose Content-Encoding lists gzip, so that reading it returns the
	 * decompressed bytes; ExecuteTask installs it before the body is read as a string.
	 */
	static class GzipDecompressingEntity extends HttpEntityWrapper {
		
		public GzipDecompressingEntity(final HttpEntity entity) {
			super(entity);
		}
		
		@Override
		public InputStream getContent() throws IOException, IllegalStateException {
			// the wrapped entity's getContent() decides about repeatability
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		}
		
		/**
		 * Returns -1 because the decompressed size is not the wrapped entity's length and is
		 * unknown until the stream is read.
		 */
		@Override
		public long getContentLength() {
			// length of ungzipped content is not known
			return -1;
		}
	}
	
	protected String ap_;
	
	protected int si_;
	
	protected int waitTime = HTTP_TIME_OUT;
	
	protected ArrayList<String> backupDomains_ = new ArrayList<String>();

	/**
	 * With no domain chosen, it logs a warning and leaves hostUrl_ as it was.
	 */
	private final void SetupHostDomain() {
		if (currentDomain_ != null) {
			hostUrl_ = currentDomain_ + portal_;
		} else {
			HBLog.w(String.valueOf(cmdType_), "Server Domain has not set yet");
		}
	}

	/**
	 * Moves to slaverDomain_ only when the master is current; from any other state, including
	 * null, it goes back to masterDomain_. When both domains are equal, as in RequestIntegral, the
	 * URL stays the same.
	 */
	private final void SwitchHostDomain() {
		if (currentDomain_ != null && currentDomain_.equals(masterDomain_) == true) {
			currentDomain_ = slaverDomain_;
		} else {
			currentDomain_ = masterDomain_;
		}

		SetupHostDomain();
	}

	/** 执行请求 */
	protected boolean ExecuteTask() {
		// Sends one request to hostUrl_ + rawReq_ and returns true only for status 200. Each call
		// builds a new client, with waitTime as the connect timeout and a 6000 ms read timeout.
		// Any exception is caught and gives false, and httpResultCode_ and finalResult_ keep their
		// earlier values.
		boolean answer = false;
		
		try {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			
			HttpConnectionParams.setConnectionTimeout(params, waitTime);
			HttpConnectionParams.setSoTimeout(params, HTTP_SO_TIME_OUT);
			HttpClient httpclient = new DefaultHttpClient(params);
			
			HBLog.d(OUT_TAG + InterfaceConst.getCmdType(cmdType_), hostUrl_ + rawReq_);
			// On a cmwap or uniwap connection, the preferred APN's proxy column, when not blank,
			// becomes the client's default proxy on port 80.
			if (isNetworkCMWap(context)) {
				Uri uri = Uri.parse("content://telephony/carriers/preferapn");
				Cursor mCursor = context.getContentResolver().query(uri, null, null, null, null);
				
				String proxyStr = null;
				if (mCursor != null) {
					if (mCursor.moveToNext()) {
						proxyStr = mCursor.getString(mCursor.getColumnIndex("proxy"));
					}
					if (proxyStr != null && proxyStr.trim().length() > 0) {
						HttpHost proxy = new HttpHost(proxyStr, 80);
						httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
					mCursor.close();
				}
			}
			
			// 实施 POST
			HttpResponse response = null;
			// PostMethod_ selects the request: a GET for none, a UTF-8 string from postData_ sent
			// as a form, postFile_ with postFileContentType_, or the prebuilt
			// urlEncodedFormEntity_. A subclass must set the matching field first.
			switch (PostMethod_) {
			case POST_ENTITY_NONE: {
				HttpGet getRequest = new HttpGet(URI.create(hostUrl_ + rawReq_));
				response = httpclient.execute(getRequest);

				break;
			}
			case POST_ENTITY_STRING: {
				HBLog.d(OUT_TAG + String.valueOf(cmdType_), postData_);
				HttpPost postStringRequest = new HttpPost(hostUrl_ + rawReq_);
				StringEntity se = new StringEntity(postData_, HTTP.UTF_8);
				se.setContentType("application/x-www-form-urlencoded");

				postStringRequest.setEntity(se);

				response = httpclient.execute(postStringRequest);

				break;
			}
			case POST_ENTITY_FILE: {
				HBLog.d(OUT_TAG + String.valueOf(cmdType_), postData_);
				HttpPost postFileRequest = new HttpPost(hostUrl_ + rawReq_);
				FileEntity fe = new FileEntity(postFile_, postFileContentType_);
				
				postFileRequest.setEntity(fe);

				response = httpclient.execute(postFileRequest);

				break;
			}
			case POST_ENTITY_URLENCODEDFORM: {
				HBLog.d(OUT_TAG + String.valueOf(cmdType_), postData_);
				HttpPost postEntityRequest = new HttpPost(hostUrl_ + rawReq_);
				postEntityRequest.setEntity(urlEncodedFormEntity_);
				
				response = httpclient.execute(postEntityRequest);
				
				break;
			}
			default:
				break;
			}
			
			HttpEntity resultEntity = response.getEntity();  
			Header ceheader = resultEntity.getContentEncoding();  
			// Swaps in the decompressing wrapper when any Content-Encoding element is gzip,
			// compared without regard to case.
			if (ceheader != null) {  
				HeaderElement[] codecs = ceheader.getElements();  
				for (int i = 0; i < codecs.length; i++) {  
					if (codecs[i].getName().equalsIgnoreCase("gzip")) {  
						response.setEntity(new GzipDecompressingEntity(resultEntity));
					}  
				}
				
			}  
			
			// finalResult_ receives the HTTP status, such as 200, so isOperationSuccess stays
			// false until a subclass overwrites finalResult_ with 0.
			rawRsp_ = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			httpResultCode_ = response.getStatusLine().getStatusCode();
			HBLog.d(IN_TAG + InterfaceConst.getCmdType(cmdType_), httpResultCode_ + " " + rawRsp_);
			
			finalResult_ = httpResultCode_;
			
			answer = isHttpSuccess();
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			
			answer = false;
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.toString());
			
			answer = false;
		} catch (Exception e) {
			e.printStackTrace();
			
			answer = false;
		}

		return answer;
	}

	/** 操作是否成功 */
	public boolean isHttpSuccess() {
		return 200 == httpResultCode_;
	}
	
	/** 操作是否最终成功 */
	public boolean isOperationSuccess() {
		return 0 == finalResult_;
	}

	/** Encode 输入字串 */
	protected String Encode(String rawData) {

		return Tools.hexEncode(Tools.escape(rawData));
	}

	/** 检查 xml 响应 */
	protected void CheckXMLResult() {
		// Scans rawRsp_ for a response element. A non-empty error attribute is parsed into
		// finalResult_, and description is copied into failReason_, which becomes null when that
		// attribute is absent. Malformed XML, read errors or a null rawRsp_ set finalResult_ to
		// INTERFACE_RESULT_XML_FAILED.
		XmlPullParser parser;
		try {
			StringReader reader = new StringReader(rawRsp_);
			parser = Xml.newPullParser();
			parser.setInput(reader);

			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						// 试图取得返回码
						String szTmp = parser.getAttributeValue("", "error");

						if (szTmp != null && "".equals(szTmp) == false) {
							finalResult_ = Integer.parseInt(szTmp);
						}

						failReason_ = parser.getAttributeValue("", "description");
					}

					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			finalResult_ = InterfaceConst.INTERFACE_RESULT_XML_FAILED;

			e.printStackTrace();
		} catch (IOException e) {
			finalResult_ = InterfaceConst.INTERFACE_RESULT_XML_FAILED;

			e.printStackTrace();
		} catch (NullPointerException e) {
			finalResult_ = InterfaceConst.INTERFACE_RESULT_XML_FAILED;

			e.printStackTrace();
		}
	}
	
	/** 获得返回错误码 */
	public int GetLastError() {
		return finalResult_;
	}

	/**
	 * Posts a Message with what = cmdType_, arg1 = finalResult_, arg2 = httpResultCode_ and obj =
	 * this, then calls the callback when one is set.
	 */
	protected void UpNotify() {
		if (notifyHandler_ != null) {
			Message msg = notifyHandler_.obtainMessage();
			msg.what = cmdType_;

			msg.arg1 = finalResult_;
			msg.arg2 = httpResultCode_;
			msg.obj = this;

			notifyHandler_.sendMessage(msg);
		}

		if (callback_ != null) {
			callback_.onInterfaceActionComplete(cmdType_, this);
		}
	}

	public void CancelTask() {
		// Perform reads this only between attempts and before it notifies, so a request already in
		// flight still finishes, but nothing is parsed or reported.
		isObsolete_ = true;
	}

	/**
	 * Runs the whole request on the calling thread: BuildParams first, then attempts starting on
	 * masterDomain_, then ParseResult and UpNotify unless the task was cancelled.
	 */
	protected void Perform() {
		BuildParams();
		// First time as default
		currentDomain_ = masterDomain_;
		SetupHostDomain();

		int count = 0;
		// ExecuteTask runs before the count and cancel checks. With retryTimes_ = 2: attempt one
		// fails, count becomes 1 and the domain stays; attempt two fails, count becomes 2 and the
		// domain switches; attempt three uses slaverDomain_, then 2 < 2 ends the loop. A cancel
		// made during a sleep still lets the next attempt run.
		while (ExecuteTask() == false && count < retryTimes_ && isObsolete_ == false) {
			count++;

			try {
				Thread.sleep(retryWaitTime_);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			// Switches after every second failure, so attempts go master, master, slave, slave,
			// and so on when retryTimes_ is raised.
			if (count % 2 == 0) {
				// 交替请求
				SwitchHostDomain();
			}

			HBLog.w("HTTP Request failed", "---------> retry: " + count + " errCode: " + httpResultCode_);
			
			// A 404 ends retrying at once, after the sleep and any switch. When an attempt throws,
			// httpResultCode_ still holds the last status received.
			if (httpResultCode_ == 404) {
				break;
			}
		}

		if (isObsolete_ == false) {
			if (isHttpSuccess()) {
				ParseResult();
			}

			UpNotify();
		}
	}
	
	/** 获得失败原因 */
	public String GetFailReason() {
		return failReason_;
	}
	
	/** 获得错误码描述 */
	public String GetErrorDescription(int errCode) {
		// HTTP and XML failures map to fixed messages. Every other code, including success,
		// returns failReason_, which CheckXMLResult or a subclass may have filled from the server.
		String result;
		switch (errCode) {
		case InterfaceConst.INTERFACE_RESULT_SUCC:
			result = failReason_;
			break;
		case InterfaceConst.INTERFACE_RESULT_UNKNOWN_FAILED:
			result = failReason_;
			break;
		case InterfaceConst.INTERFACE_RESULT_HTTP_FAILED:
			result = "亲，您的网络不太给力喔，请稍后重试";
			break;
		case InterfaceConst.INTERFACE_RESULT_XML_FAILED:
			result = "您的网络访问出现异常，请稍后重试";
			break;
		default:
			result = failReason_;
			break;
		}
		
		return result;
	}
	
	/**判断是否使用中国移动的无线应用协议网络接入CMWAP代理
	 * 
	 * @param context
	 * @return
	 */
	private boolean isNetworkCMWap(Context context) {
		// True when the active network's extra info equals cmwap or uniwap, ignoring case; a null
		// context or no active network gives false.
		boolean isCMWap = false;
		
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if(info != null){  
                String typeName = info.getExtraInfo();  
                        if("cmwap".equalsIgnoreCase(typeName) || "uniwap".equalsIgnoreCase(typeName)) {  
                        	isCMWap = true;  
                        }  
            }
		}
		
		return isCMWap;
	}

}
