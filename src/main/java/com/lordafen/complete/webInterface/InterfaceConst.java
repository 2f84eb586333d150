/*
 * Numeric result codes and command numbers shared by the request classes, plus a reverse lookup
 * from a value to its constant's name, used in log tags. A static block reflects over every int
 * field when the class loads and fills sInterfaceConstHashMap, so an int constant added here is
 * included with no other change.
 */
package com.lordafen.complete.webInterface;

import java.lang.reflect.Field;
import java.util.HashMap;

public class InterfaceConst {

	/** 成功处理 */
	public static final int INTERFACE_RESULT_SUCC = 0;
	/** 帐号存在（一般出现在注册时）*/
	public static final int INTERFACE_RESULT_ACCOUNT_EXIST = -2;
	/** 未知故障 */
	public static final int INTERFACE_RESULT_UNKNOWN_FAILED = -1000;
	/** 用户密码错误 */
	public static final int INTERFACE_RESULT_WRONG_PASSWORD = -1001;
	/** 余额不足 */
	public static final int INTERFACE_RESULT_NOT_ENOUGH_MONEY = -1002;	
	/** 用户帐号错误 */
	public static final int INTERFACE_RESULT_WRONG_ACCOUNT = -1003;			
	/** Xml 格式有问题 */
	public static final int INTERFACE_RESULT_XML_FAILED = -102;	
	/** HTTP 请求失败 */
	public static final int INTERFACE_RESULT_HTTP_FAILED = -101;	
	/** 无固定请求 */
	public static final int INTERFACE_RESULT_INIT_RECORD = -1006;
	/** 获得推广软件列表 */
	public static final int CMD_GET_APP_LISTS = 0x101;
	/** 获取推荐应用列表 */
	public static final int CMD_GET_COMMEND_APP_LISTS = CMD_GET_APP_LISTS + 1;
	/** 获取下载统计 */
	public static final int CMD_DOWNLOAD_STATISTIC = CMD_GET_COMMEND_APP_LISTS + 1;
	/** 获得积分统计 */
	public static final int CMD_INSTALL_STATISTIC = CMD_DOWNLOAD_STATISTIC + 1;
	/** 获取应用详情**/
	public static final int CMD_GET_APP_DETAIL = CMD_INSTALL_STATISTIC + 1;
	/** 请求积分 */
	public static final int CMD_REQUEST_MONEY = CMD_GET_APP_DETAIL + 1;
	/** 获取广告Banner */
	public static final int CMD_GET_AD_BANNER = CMD_REQUEST_MONEY + 1;
	/** 获取AppBanner */
	public static final int CMD_GET_APP_BANNER = CMD_GET_AD_BANNER + 1;
	/** 注册 */
	public static final int CMD_REGISTER = 1;
	/** 登录 */
	public static final int CMD_LOGIN = CMD_REGISTER + 1;
	/** 余额查询 */
	public static final int CMD_QUERY_BALANCE = CMD_LOGIN + 1;
	/** 获取拨号号码 */
	public static final int CMD_CALL = CMD_QUERY_BALANCE + 1;
	/** 账号密码提示 */
	public static final int CMD_GET_PASSWORD_PROMPT = CMD_CALL + 1;
	/** 密码提取 */
	public static final int CMD_GET_PASSWORD = CMD_GET_PASSWORD_PROMPT + 1;
	
	/**
	 * Keyed by constant value. If two int constants ever share a value, only one name remains,
	 * because a later put replaces the earlier one in field order.
	 */
	public final static HashMap<Integer, String> sInterfaceConstHashMap = new HashMap<Integer, String>();
	static {
		Field[] mInterfaceConstFields = InterfaceConst.class.getDeclaredFields();
		for (int i = 0; i < mInterfaceConstFields.length; i++) {
			// Takes only primitive int fields, which skips the map itself; getInt(null) works
			// because every such field is static.
			if (mInterfaceConstFields[i].getType().getName().equals("int")) {
				try {
					sInterfaceConstHashMap.put(mInterfaceConstFields[i].getInt(null), mInterfaceConstFields[i].getName());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public final static String getCmdType(Integer pCmdType) {
		String mStr = sInterfaceConstHashMap.get(pCmdType);
		// An unknown value prints as the bare number, and a known one prints name and value:
		// CMD_REQUEST_MONEY, which is 0x101 + 5 = 262, gives CMD_REQUEST_MONEY:262.
		return mStr == null ? "" + pCmdType : mStr + ":" + pCmdType;
	}
}
