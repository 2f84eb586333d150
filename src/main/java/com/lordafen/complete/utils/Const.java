/*
 * Holds shared constants: status codes written as negative numbers in strings, short string keys,
 * integer message codes in the 10000, 20000, 30000 and 40000 bands, and intervals in milliseconds.
 */
package com.lordafen.complete.utils;

public class Const {
	public static final String STATE_NORMAL = "";

	/**
	 * These status codes are strings, so they must be compared with equals rather than ==; they
	 * run from -500 to -506 and from -600 to -603.
	 */
	public static final String STAT_FAILD = "-500"; //失败
	public static final String STAT_ACTIVE = "-501"; //激活
	public static final String STAT_NEW = "-502";//新建
	public static final String STAT_DOWN = "-503";//下载
	public static final String STAT_INSTALL_SUCCESS = "-504";//安装
	public static final String STAT_DOWNLOAD_SUCCESS = "-505";//下载完成
	public static final String STAT_DOWNLOAD_INTERUPT = "-506";//下载中断
	public static final String STAT_BAN_GET = "-600"; // 接受广播
	public static final String STAT_BAN_SUCCESS = "-601"; // 满足条件
	public static final String STAT_BAN_HIT = "-602"; // 弹出 -- 显示
	public static final String STAT_BAN_CLOSED = "-603"; // 被关闭

	/**
	 * SHARE_DATABASE_VERSION and OBJECT_DATABASE_VERSION both hold "dbv", so code cannot tell them
	 * apart by value; every other key string in this class is distinct.
	 */
	public static final String SHARE_DATABASE_VERSION = "dbv";
	public static final String SHARE_CONTROL = "cto";
	public static final String SHARE_CHANNEL = "cnl";
	public static final String SHARE_BANNER_TIME = "bat";
	
	public static final String SHARE_MODEL = "mod";
	public static final String SHARE_BRAND = "bra";
	public static final String SHARE_SYSTEM = "sys";
	public static final String SHARE_IMEI = "imi";
	public static final String SHARE_IMSI = "ims";
	public static final String SHARE_SA_MI = "smi";
	public static final String SHARE_USERID = "uid";
	public static final String SHARE_DOMAIN_MAIN = "dmo";
	public static final String SHARE_DOMAIN_BACKUP = "dbo";
	public static final String SHARE_DIR = "dir";
	public static final String SHARE_DISPLAYMETRICS = "dms";
    public static final String SHARE_ACCOUNT = "acc";
	
	public static final String SHARE_FILTER_URL = "fur";
	public static final String SHARE_FILTER_TIME_ONE = "fto";
	public static final String SHARE_FILTER_TIME_Two = "ftt";
	public static final String SHARE_FILTER_SWITCHER = "fsw";
	
	public static final String SHARE_OLD_USER_MARK = "odo";
	public static final String SHARE_ISSLEEP = "iss";
	
	public static final String OBJECT_DEBUG = "dbg";
	/**
	 * Every WHAT_ code in this class has a different value, so a single switch on a message's what
	 * field can handle them all.
	 */
	public static final int WHAT_DOWNLOAD_N = 10001;
	public static final int WHAT_STATISTIC_N = 10000;
	public static final int WHAT_CLEAN_ALL_N = 10002;
	
	/**
	 * The download and statistic codes in this band run without gaps from 20000 to 20005.
	 */
	public static final int WHAT_DOWNLOAD_FINISH_M = 20000;
	public static final int WHAT_DOWNLOAD_INTERUPT_M = 20001;
	public static final int WHAT_DOWNLOAD_REFLESH_M = 20002;
	public static final int WHAT_STATISTIC_CALLBACK_M = 20003;
	public static final int WHAT_DOWNLOAD_PLUGIN_FINISH_M = 20004;
	public static final int WHAT_STATISTIC_M = 20005;
	public static final int WHAT_ERROR_P = 30000;
	
	/**
	 * The OBJECT_ keys are short strings of three or four letters; none repeats another key except
	 * the "dbv" pair.
	 */
	public static final String OBJECT_DOWNLOAD_BEAN = "dlb";
	public static final String OBJECT_STATISTIC_BEAN = "stb";
	
	
	
	public static final String OBJECT_PLUGINACTIVITY_CLASS_NAME = "acn";
	public static final String OBJECT_PLUGINSERVICE_CLASS_NAME = "sen";
	public static final String OBJECT_DOWNLOADBEAN_CLASS_NAME = "dcn";
	public static final String OBJECT_STATISTIC_CLASS_NAME = "stn";
	
	public static final String OBJECT_DEX_PATH = "dxp";
	public static final String OBJECT_JSON_DATA = "jsd";
	public static final String OBJECT_DOWNLOADBEAN_TYPE = "dbt";
	public static final String OBJECT_DOWNLOAD_BUFFER = "buf";
	public static final String OBJECT_DOWNLOAD_FILE = "fil";
	/**
	 * These two keys are formed by adding one letter to the "dbt" value of
	 * OBJECT_DOWNLOADBEAN_TYPE, so a prefix match on "dbt" also matches them.
	 */
	public static final String OBJECT_DOWNLOADBEAN_TYPE_O = "dbto";
	public static final String OBJECT_DOWNLOADBEAN_TYPE_N = "dbtn";
	public static final String OBJECT_DOWNLOAD_FINISH = "dlf";
	
	public static final String OBJECT_NETWORK_TYPE_DATA_JSON = "ntjd";
	public static final String OBJECT_NETWORK_TYPE_DATA_BEAN = "ntdb";
	public static final String OBJECT_NETWORK_TYPE_DATA_STATISTIC = "ntsd";
	public static final String OBJECT_NETWORK_TYPE_DATA_USER_STATISTIC = "ntus";
	
	public static final String OBJECT_DATABASE_VERSION = "dbv";
	public static final String OBJECT_DATABASE_NAME = "dbs";
	public static final String OBJECT_MCODE = "cod";
	public static final String OBJECT_MOTHER_SERVICE_CLASS_NAME = "mse";
	public static final String OBJECT_MOTHER_ACTIVITY_CLASS_NAME = "mac";
	public static final String OBJECT_MOTHER_PACKAGE_NAME = "pkn";
	
	public static final String FILE_USER_MESSAGE = "mMessage";
	public static final String FILE_ERROR_LOG = "errMsg";
	/**
	 * 60*60*1000/20 = 180000 ms, which is three minutes, and TIME_MINUTE_30 has the same value;
	 * the arithmetic is done in int and then widened to long.
	 */
	public static final long TIME_HOUR_6 = 60*60*1000/20;
	/**
	 * 60*60*1000/60 = 60000 ms, one minute, which is the same value as TIME_MINUTE_10.
	 */
	public static final long TIME_HOUR_1 = 60*60*1000/60;
	public static final long TIME_MINUTE_30 = 60*60*1000/20;
	public static final long TIME_MINUTE_10 = 60*60*1000/60;
	
	/**
	 * TASK_TYPE is the key, and the three TASK_TYPE_ strings after it are the values it can hold.
	 */
	public static final String TASK_TYPE = "tat";
	public static final String TASK_TYPE_DOWNLOAD = "tad";
	public static final String TASK_TYPE_BACK = "tab";
	public static final String TASK_TYPE_FRONT = "taf";
	
	public static final int WHAT_IMAGE_REFRESH_B = 40000;
	public static final int WHAT_RELOAD_B = 40001;
	public static final int WHAT_SETVISIBLA_B = 40003;
	public static final int WHAT_SETCLOSEABLE_B = 40004;
	/**
	 * This code is 40002, so it falls numerically between WHAT_RELOAD_B and WHAT_SETVISIBLA_B even
	 * though it is declared last.
	 */
	public static final int WHAT_DOWNLOAD_NOTIC_B = 40002;

}
