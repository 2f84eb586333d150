package com.lordafen.complete.webInterface;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lordafen.complete.AppWallManager;
import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetAppLists extends InterfaceBase {

	public ArrayList<AppBean> getAppLists(){
		return this.appLists;
	}
	
	public static final String TYPE_APP_INFO_COMMEND = "rec";
	public static final String TYPE_APP_INFO_NORMAL = "nor";
	/**
	 * param indicate ltype
	 */
	private String ltype;

	private ArrayList<AppBean> appLists;

	public GetAppLists(Context context, Handler notifyHandler, String  ltype) {
		this.context = context;
		this.notifyHandler_ = notifyHandler;

		if (TYPE_APP_INFO_COMMEND.equals(ltype)) {
			cmdType_ = InterfaceConst.CMD_GET_COMMEND_APP_LISTS;
		} else if (TYPE_APP_INFO_NORMAL.equals(ltype)) {
			cmdType_ = InterfaceConst.CMD_GET_APP_LISTS;
		}

		this.ltype = ltype;
		ConfigServerDomain();
	}

	protected void ConfigServerDomain() {

		masterDomain_ = "http://s.pushserver.example:5000/pushsystem";
		slaverDomain_ = "http://s.pushserver.example:5000/pushsystem";
		this.portal_ = "/integral?";
	}

	@Override
	public void run() {
		// 调用父类的Perform来实现网络请求
		Perform();
	}

	@Override
	protected void BuildParams() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("&fg=").append("4001")
		.append("&ltype=").append(ltype)
		.append("&channelid=").append(AppWallManager.getInstance().getAgentCode(context))
		.append("&imei=").append(AppWallManager.getInstance().getImei(context))
		.append("&command=").append(AppWallManager.getInstance().getWallType(context)).append("&versionCode=")
		.append(Tools.VERSIONCODE);
		this.rawReq_ = reqBuilder.toString();
		Log.i("AppLists", rawReq_);
	}

	@Override
	protected void ParseResult() {

		try {

			JSONTokener jsonParser = new JSONTokener(this.rawRsp_);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			this.finalResult_ = Integer.parseInt(reply.getString("code"));
//			 如果解析result成功
			JSONArray jsonObjs=reply.getJSONArray("results");
			if(jsonObjs!=null&&jsonObjs.length()>0){
				appLists=new ArrayList<AppBean>();
				for(int i=0;i<jsonObjs.length();i++){
					JSONObject jsonObj=(JSONObject)jsonObjs.opt(i);
					AppBean item=new AppBean();
					item.sid=jsonObj.getInt("sourceinfoid");
					item.iconUrl=jsonObj.getString("icon");
					item.name=jsonObj.getString("title");
					item.hot=jsonObj.getInt("grad");
					item.size=jsonObj.getString("downbyte");
					item.downcount=jsonObj.getInt("downcount");
					item.integral=jsonObj.getInt("integral");
					item.packageName=jsonObj.getString("package");
					item.downUrl=jsonObj.getString("downurl");
					appLists.add(item);
				}
			}
		} catch (JSONException e) {
			this.finalResult_ = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}
}
