package com.lordafen.complete.webInterface;

import android.content.Context;
import android.os.Handler;

import com.lordafen.complete.AppWallManager;
import com.lordafen.complete.bean.AppBean;
import com.lordafen.complete.utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetAppDetail extends InterfaceBase {

	/**
	 * soft id
	 */
	private int sid;

	/**
	 * app detail
	 */
	private AppBean appDetail;
	/**
	 * get the app detail
	 * 
	 * @return App detail
	 */
	public AppBean getAppDetail() {
		return appDetail;
	}
	
	public GetAppDetail(Context context, Handler notifyHandler, int sid) {
		this.context = context;
		this.notifyHandler_ = notifyHandler;
		this.cmdType_ = InterfaceConst.CMD_GET_APP_DETAIL;
		this.sid = sid;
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
		reqBuilder.append("&fg=4003")
		.append("&channelid=").append(AppWallManager.getInstance().getAgentCode(context))
		.append("&imei=").append(AppWallManager.getInstance().getImei(context))
		.append("&sid=").append(sid)
		.append("&command=").append(AppWallManager.getInstance().getWallType(context))
		.append("&versionCode=").append(Tools.VERSIONCODE);
		  
		this.rawReq_ = reqBuilder.toString();
	}

	@Override
	protected void ParseResult() {
		try {
			JSONTokener jsonParser = new JSONTokener(this.rawRsp_);
			JSONObject reply = (JSONObject) jsonParser.nextValue();
			this.finalResult_ = Integer.parseInt(reply.getString("code"));
			//			 如果解析result成功
			JSONObject jsonObjs=reply.getJSONObject("results");
			if(jsonObjs!=null&&jsonObjs.length()>0){
				appDetail=new AppBean();
				appDetail.version=jsonObjs.getString("version");
				appDetail.sid=jsonObjs.getInt("sourceinfoid");
				appDetail.iconUrl=jsonObjs.getString("icon");
				appDetail.name=jsonObjs.getString("title");
				appDetail.hot=jsonObjs.getInt("grad");
				appDetail.size=jsonObjs.getString("downbyte");
				appDetail.downcount=jsonObjs.getInt("downcount");
				appDetail.integral =jsonObjs.getInt("integral");
				appDetail.packageName=jsonObjs.getString("package");
				appDetail.language=jsonObjs.getString("language");
				appDetail.downUrl=jsonObjs.getString("downurl");
				appDetail.type=jsonObjs.getString("smalltypename");
				appDetail.content=jsonObjs.getString("content");
				JSONArray array=jsonObjs.getJSONArray("images");
				for(int j=0;j<array.length();j++){
					appDetail.images.add(array.get(j).toString());
				}
			}
		} catch (JSONException e) {
			this.finalResult_ = InterfaceConst.INTERFACE_RESULT_XML_FAILED;
			e.printStackTrace();
		}
	}
}
