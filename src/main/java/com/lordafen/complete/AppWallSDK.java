/*
 * Keeps the offer wall's setup in static state: init stores the app id and key in the "mMessage"
 * preferences and resolves the wall type. setTriggerView wires a view whose clicks open
 * AppWallActivity, and onResume later shows or hides that same view. setIntegralWallView instead
 * adds the embedded list into a container the caller supplies. Because all state is static, every
 * caller in the process shares one trigger view and one wall type.
 */
package com.lordafen.complete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lordafen.complete.utils.Tools;

/**
 * 应用分享墙接口
 *
 */
public class AppWallSDK {

	public static final int GOLD_WALL = 1;

	public static final int APP_WALL = 2;

	public static final int MONEY_WALL = 3;

	/**
	 * Zero means not yet resolved; init and getWallType then read "WALL_TYPE" through
	 * Tools.readKey and fall back to GOLD_WALL when it is absent.
	 */
	public static int wallType = 0;

	/**
	 * 小金币,点击此金币跳转到应用墙列表
	 */
	private static View view;

	public String labelString;

	/**
	 * 初始化方法,在主类的onCreate方法中调用
	 *
	 * @param context
	 */
	public static void init(Context context, String appid, String appkey) {
		if (wallType == 0) {
			Object obj = Tools.readKey(context, "WALL_TYPE");
			if (obj == null) {
				wallType = GOLD_WALL;
			} else {
				wallType = Integer.parseInt(obj.toString());
			}
		}

		SharedPreferences preMessage = context.getSharedPreferences("mMessage",
				0);
		SharedPreferences.Editor editor = preMessage.edit();

		// When either value is null nothing is stored, yet commit still runs, so any earlier "sid"
		// and "aky" values stay as they were.
		if (appid == null || appkey == null) {
			Log.e(context.getPackageName(), "appid或者appkey没定义好");
		} else {
			editor.putString("sid", appid);
			editor.putString("aky", appkey);
		}
		editor.commit();
	}

	/**
	 * 在主类的onResume方法中调用，目的是刷新小金币数据或者隐藏金币
	 */
	public static void onResume(Context context) {

		// Only the gold wall uses the trigger view. It stays hidden until an "acc" value exists in
		// "mMessage", and nothing happens if setTriggerView was never called.
		if (getWallType(context) == AppWallSDK.GOLD_WALL) {
			if (view != null) {
				SharedPreferences preMessage = context.getSharedPreferences(
						"mMessage", 0);
				String accountid = preMessage.getString("acc", "");
				if (accountid.equals("")) { // 还没启动过应用墙
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * 触发此应用墙
	 *
	 * @param activity
	 * @param triggerView
	 *            触发应用墙的控件
	 */
	public static void setTriggerView(final Activity activity,final View triggerView) {
		view = triggerView;
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    launchActivity(activity);
				}
			});
		}
	}

    private static void launchActivity(Context context) {
        Intent intent = new Intent(context, AppWallActivity.class);
        // Starts the wall activity in a new task rather than in the caller's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	/**
	 * 积分墙，内嵌应用墙（列表） 此方法适用于有专门的一个activity来显示应用墙
	 */
	public static void setIntegralWallView(Context context,ViewGroup parent) {

		// The empty-container check stops repeated calls from stacking a second embed view in the
		// same parent.
		if (parent.getChildCount() == 0) {
			AppWallEmbedView appWallEmbedView = new AppWallEmbedView();
			appWallEmbedView.init(context, parent);
		}

	}

	/**
	 * 积分墙，内嵌应用墙（列表） 此方法适用于有专门的一个activity来显示应用墙
	 */
	public static void setIntegralWallView(Context context, ViewGroup parent,
			int displayStyle) {

		if (parent.getChildCount() == 0) {
			AppWallEmbedView appWallEmbedView = new AppWallEmbedView();
			appWallEmbedView.init(context, parent);
		}
	}

	public static int getWallType(Context context) {
		if (wallType == 0) {
			Object obj = Tools.readKey(context, "WALL_TYPE");
			if (obj == null) {
				wallType = GOLD_WALL;
			} else {
				wallType = Integer.parseInt(obj.toString());
			}
		}
		return wallType;
	}

	/**
	 *  设置赚钱墙的类型
	 * @param type  (MONEY_WALL,GOLD_WALL,APP_WALL)
     */
	public static void setWallType(int type) {
		wallType = type;
	}

}
