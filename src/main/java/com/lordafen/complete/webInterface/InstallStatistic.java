package com.lordafen.complete.webInterface;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lordafen.complete.AppWallManager;
import com.lordafen.complete.utils.Tools;

public class InstallStatistic extends InterfaceBase {


		/**
		 * soft id
		 */
		private int sid = 0;

		/**
		 * the param value indicate install statistic
		 */
		private String flag;

		public InstallStatistic(Context context, Handler notifyHandler,  int sid) {
			this.context = context;
			this.notifyHandler_ = notifyHandler;
			this.cmdType_ = InterfaceConst.CMD_INSTALL_STATISTIC;
			this.flag = "4005";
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
			reqBuilder.append("&fg=").append(flag).append("&sid=").append(sid)
			.append("&channelid=").append(AppWallManager.getInstance().getAgentCode(context))
			.append("&imei=").append(AppWallManager.getInstance().getImei(context))
			.append("&command=").append(AppWallManager.getInstance().getWallType(context)).append("&versionCode=")
			.append(Tools.VERSIONCODE);
			this.rawReq_ = reqBuilder.toString();
			Log.i("TAG", rawReq_);
		}

		@Override
		protected void ParseResult() {
		}
	}
