package com.lordafen.complete.webInterface;

import android.content.Context;
import android.os.Handler;

import com.lordafen.complete.bean.AppBanner;
import com.lordafen.complete.utils.Const;
import com.lordafen.complete.utils.Tools;

public class GetBannerInfo  extends InterfaceBase {
	
	private AppBanner banner;
	private String appBanner;
	
	public String getAppBanner(){
		return appBanner;
	}
	

	public GetBannerInfo(Context context, Handler notifyHandler) {
		this.context = context;
		this.notifyHandler_ = notifyHandler;
		banner = Tools.initParams(context);
		this.cmdType_ = InterfaceConst.CMD_GET_APP_BANNER;

		ConfigServerDomain();
	}

	protected void ConfigServerDomain() {

		masterDomain_ = "http://s.pushserver.example:5000/pushsystem";
		slaverDomain_ = "http://s.pushserver.example:5000/pushsystem";
		this.portal_ = "/newservice?";
	}

	@Override
	public void run() {
		// 调用父类的Perform来实现网络请求
		Perform();
	}

	@Override
	protected void BuildParams() {
		StringBuilder reqBuilder = new StringBuilder();
		reqBuilder.append("fg=").append(Const.STAT_BAN_GET)
		.append("&cn=").append(banner.cn)
		.append("&im=").append(banner.im)
		.append("&si=").append(banner.si)
		.append("&dm=").append(banner.dm)
		.append("&id=").append(banner.id)
		.append("&ad=").append(banner.ad)
		.append("&sy=").append(banner.sy)
		.append("&mo=").append(banner.mo)
		.append("&vr=").append("v3_5")
		.append("&fu=").append(AppBanner.FUNCTION)
		.append("&co=").append(AppBanner.CODE)
		.append("&tm=").append(banner.tm)
		.append("&ki=").append(banner.ki)
		.append("&ti=").append(banner.ti)
		.append("&si=").append(banner.si)
		.append("&br=").append(banner.br)
		.append("&ac=").append(banner.ac);
		this.rawReq_ = reqBuilder.toString();
	}

	@Override
	protected void ParseResult() {
		appBanner=rawRsp_;
	}
}
