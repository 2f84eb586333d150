/*
 * Requests points for one app. The constructor fixes command CMD_REQUEST_MONEY, function group
 * 4006 and the same domain for master and slave, and run calls Perform on whatever thread executes
 * it. BuildParams reads account and key values from the mMessage preferences to build the query
 * and its MD5 sign, and ParseResult reads the JSON reply into finalResult_ and failReason_.
 */
package com.lordafen.complete.webInterface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lordafen.complete.AppWallManager;
import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RequestIntegral extends InterfaceBase{
	
	private AppBean mAppBean ;
	private String functionGroup;
	private SharedPreferences preMessage;

	
	
	public AppBean getAppBean() {
		return mAppBean;
	}

	public RequestIntegral(Context context, Handler handler,AppBean bean){
		this.context = context;
		this.notifyHandler_ = handler;
		this.cmdType_ = InterfaceConst.CMD_REQUEST_MONEY;
		this.functionGroup = "4006";
		this.mAppBean = bean;
		preMessage = context.getSharedPreferences("mMessage", Context.MODE_PRIVATE);
		ConfigServerDomain();
	}
	
	protected void ConfigServerDomain(){
		this.masterDomain_ = ADVERTISEMENT_DOMAIN_NAME;
		this.slaverDomain_ = ADVERTISEMENT_DOMAIN_NAME;
		// The portal ends in '?' and rawReq_ starts with '&fg=', so the request URL reads
		// .../integral?&fg=4006&account=... and so on.
		this.portal_ = AD_DOMAINPAGE + "?";
	}
	
	@Override
	public void run() {
		Perform();
	}

	@Override
	protected void BuildParams() {
		String account = preMessage.getString("acc", "");
		String appId = preMessage.getString("sid", "");
		String appkey = preMessage.getString("aky", "");
		// The sign is the MD5 of account, app sid, agent code, appId and appkey joined with no
		// separator; appkey is used only in the sign. A missing preference adds an empty string.
		String sign = Tools.getMD5Str(account+mAppBean.sid+AppWallManager.getInstance().getAgentCode(context)+appId+appkey);
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("&fg=").append(functionGroup)
		.append("&account=").append(account)
		.append("&sid=").append(mAppBean.sid)
		.append("&channelid=").append(AppWallManager.getInstance().getAgentCode(context))
		.append("&imei=").append(AppWallManager.getInstance().getImei(context))
		.append("&sign=").append(sign)
		.append("&appid=").append(appId)
		.append("&command=").append(AppWallManager.getInstance().getWallType(context))
		.append("&versionCode=").append(Tools.VERSIONCODE);
		rawReq_ = reqBuilder.toString();
	}

	@Override
	protected void ParseResult() {
		JSONTokener jsonParser;
		try {
			jsonParser = new JSONTokener(rawRsp_);
			JSONObject reply = (JSONObject)jsonParser.nextValue();
			// code becomes finalResult_. When code is "1", the results.integral string goes into
			// failReason_, where GetFailReason returns it. JSON or null errors are logged, and
			// fields already assigned stay as they are.
			finalResult_ =  Integer.parseInt(reply.getString("code"));
            if (reply.getString("code").equals("1")) {
            	failReason_ = reply.getJSONObject("results").getString("integral");
			}
            
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
