package com.lordafen.complete.webInterface;

import android.content.Context;
import android.os.Handler;

import com.lordafen.complete.AppWallManager;
import com.lordafen.complete.utils.Tools;

public class DownloadStatistic extends InterfaceBase {
	/**
	 * the param value indicate download statistic
	 */
	private String flag;
	/**
	 * soft id
	 */
	private int sid = 0;
	
	public DownloadStatistic(Context context, Handler notifyHandler, int sid) {
		this.context = context;
		this.notifyHandler_ = notifyHandler;
		this.cmdType_ = InterfaceConst.CMD_DOWNLOAD_STATISTIC;
		this.flag = "4004";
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
		reqBuilder.append("&fg=").append(flag)
				.append("&sid=").append(sid)
				.append("&channelid=").append(AppWallManager.getInstance().getAgentCode(context))
				.append("&imei=").append(AppWallManager.getInstance().getImei(context))
				.append("&command=").append(AppWallManager.getInstance().getWallType(context))
				.append("&versionCode=").append(Tools.VERSIONCODE);
		this.rawReq_ = reqBuilder.toString();
	}

	@Override
	protected void ParseResult() {
	
	}
}
