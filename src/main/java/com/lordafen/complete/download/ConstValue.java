/*
 * Shared integer and string codes for the download code: product states, list orders and types,
 * request and result codes, broadcast actions and server command numbers. In the shown code,
 * DownloadService writes the FLAG_* values into an app's product_status. It also sends
 * ACTION_DOWNLOAD_NOTIFY and ACTION_DOWNLOAD_PERCENTAGE_NOTIFY broadcasts that carry only a
 * TASK_ID extra, and the other groups have no behaviour here.
 */
package com.lordafen.complete.download;

public class ConstValue {
	public static final int SOFT_MARKET_ID = -1;	//应用市场

	public static final int AUTOMATIC_UPGRADE = 1;	// 自动更新
	public static final int MANUAL_UPGRADE = 2;		// 手动更新

	public static final int CURRENT_VERSION_IS_NEWEST = 2; // 当前版本是最新版本

	/**
	 * Values for AppBean.product_status: DownloadService sets FLAG_PAUSE while downloading,
	 * FLAG_DOWNLOAD or FLAG_UPDATE when paused, FLAG_CLICK_INSTALL on completion and
	 * FLAG_DOWNLOAD_FAILED on failure.
	 */
	public static final int FLAG_NULL = 0;
	public static final int FLAG_DOWNLOAD = 1;
	public static final int FLAG_UPDATE = 2;
	public static final int FLAG_INSTALL = 3;
	public static final int FLAG_UNINSTALL = 4;
	public static final int FLAG_PAUSE = 5;
	public static final int FLAG_CLICK_INSTALL = 6;
	public static final int FLAG_DOWNLOAD_FAILED = 7;

	/**
	 * 排列顺序排序方式
	 */
	public static final int ORDER_WAY_NONE = 1;
	/**
	 * Order-way codes start at 1 with NONE, while the cycle codes below start at 0, so zero
	 * matches no order-way constant.
	 */
	public static final int ORDER_WAY_RECOMMEND = 2;
	public static final int ORDER_WAY_NEWEST = 3;
	public static final int ORDER_WAY_HOTEST = 4;
	public static final int ORDER_WAY_DOWNLOAD = 5;

	/**
	 * 排序时间类型
	 */
	public static final int ORDER_CYCLE_NONE = 0;
	public static final int ORDER_CYCLE_DAY = 1;
	public static final int ORDER_CYCLE_WEEK = 2;
	public static final int ORDER_CYCLE_MONTH = 3;
	public static final int ORDER_CYCLE_YEAR = 4;

	/**
	 * 用户业务类型
	 */
	public static final int BUSINESS_ACCOUNT_MANAGERMENT = 1;	//账号管理
	public static final int BUSINESS_PRODUCT_MANAGERMENT = 2;	//产品管理
	public static final int BUSINESS_SYSTEM_MANAGERMENT = 99;	//系统管理

	/**
	 * 当前列表类型
	 */
	public static final int RECOMMEND_RESOURCES_LIST = 1;		//获取应用详情列表
	/**
	 * The list-type codes 1 to 9 are all distinct, so one int names exactly one list kind.
	 */
	public static final int NEWEST_RESOURCES_LIST = 2;			//获取应用详情列表
	public static final int SORT_BY_ALL_APP_RESOURCES_LIST = 3;	//获取应用详情列表
	public static final int SORT_BY_WEEK_APP_RESOURCES_LIST = 4;//获取应用详情列表
	public static final int SORT_BY_MONTH_APP_RESOURCES_LIST = 5;//获取应用详情列表
	public static final int SEARCH_RESOURCES_LIST = 6;			//获取搜索的应用详情列表
	public static final int HOTEST_PRODUCT_RESOURCES_LIST = 7;	//获取热门应用列表
	public static final int CATEGORY_SUB_DIRECTORY_RESOURCES_LIST = 8;	//二级分类应用列表
	public static final int DOWNLOADED_APP_RESOURCES_LIST = 9;	//已下载应用列表

	/**
	 * 0 stands for "all" at both the top category level and the second category level.
	 */
	public static final int CATEGORY_ALL = 0;
	public static final int CATEGORY_APP = 1;
	public static final int CATEGORY_GAME = 2;
	public static final int ALL_SECOND_CATEGORY = 0;

	/**
	 * 搜索方式
	 */
	public static final int SEARCH_MODE_BY_NAME = 1;
	public static final int SEARCH_MODE_BY_AUTHOR = 2;

	/**
	 * 请求码
	 */
	//跳转网络设置页面请求码
	public static final int REQUEST_CODE_NETWORK_CONFIG = 0;
	//错误提示dialogActivity请求码
	public static final int REQUEST_CODE_DIALOG_ACTIVITY = 1;	//错误提示dialogActivity请求码
	
	//跳转卸载时的请求码
	public static final int UNINSTALL_REQUEST_CODE = 1; 
	
	/**
	 * 结果码
	 */
	//网络设置页面返回退出程序的结果码
	public static final int RESULT_CODE_EXIT_PROGRAM = 1;		
	//跳转到WallHome的结果码
	public static final int RESULT_CODE_START_MARKET_HOME = 2;

	//常用的系统Action
	public static final String ACTION_INSTALL = "android.intent.action.PACKAGE_ADDED";
	/**
	 * These are the platform's standard package-added and package-removed broadcast action
	 * strings.
	 */
	public static final String ACTION_UNINSTALL = "android.intent.action.PACKAGE_REMOVED";
	//下载完成时刷新客户端版本
	public static final String ACTION_DOWNLOAD_NEW_VERSION = "versionDownloadFinish";
	//进程中通知
	public static final String ACTION_DOWNLOAD_NOTIFY = "download_task_notification";
	/**
	 * DownloadService never sends this action; it broadcasts only the two notify actions.
	 */
	public static final String ACTION_DOWNLOAD_STATE_REFRESH = "downloadStateRefresh";
	//通知栏通知
	public static final String ACTION_DOWNLOAD_PERCENTAGE_NOTIFY = "download_task_percentage_notification";
	public static final int DOWNLOAD_NOTIFY_MSG = 85;

	//更新模式类型
	public static final int OPTIONAL_UPDATE = 0; 	//可选更新
	public static final int FORCE_UPDATE = 1;		//强制更新

	public static final String CURRENT_CLIENT_VERSION = "1.0.1.3"; // 当前客户端版本
	
	/**
	 * Error codes: 0 is success, 1 an HTTP failure and 2 a JSON failure, and SERVER_DOWN and
	 * ACCOUNT_INFO_IS_NULL continue the sequence with 3 and 4.
	 */
	public static final int ERR_SUCC = 0;
	public static final int ERR_HTTP_FAILED = 1;
	public static final int ERR_JSON_FAILED = 2;
	
	//服务器宕机
	public static final int SERVER_DOWN = 3;

	// 插入当前进度
	public static final int UPDATE_PROGRESS = 0;
	
	public static final int ACCOUNT_INFO_IS_NULL = 4;

	/**
	 * Three command codes share the value 1, so a 1 cannot be traced to one of them by the number
	 * alone; the codes from 2 upward are each distinct.
	 */
	public static final int JSON_CMD_REG_ACCOUNT = 1; //用户注册
	public static final int JSON_CMD_QUERY_LIVE_UPDATE = 1; // 检查版本是否更新
	public static final int JSON_CMD_QUERY_CATEGORY = 1; //分类响应结果

	//根据分类获取产品列表
	public static final int JSON_CMD_PRODUCT_LIST = 2;
	//按关键字搜索产品列表
	public static final int JSON_CMD_SEARCH_PRODUCT = 6;
	//分类推荐
	public static final int JSON_CMD_FEATURED_LIST = 8;

	//query update info
	public static final int JSON_CMD_QUERY_UPDATE_INFO = 7;
	
	//根据id获取产品详情
	public static final int JSON_CMD_PRODUCT_DETAIL = 3;
	//提交用户对产品的评论内容
	public static final int JSON_CMD_POST_COMMENTS = 4;
	//根据分页pageSize获取对应的用户评论内容
	public static final int JSON_CMD_QUERY_COMMENTS = 5;


	/**
	 * Request type codes sit in a 0x1000 block, apart from the small command numbers, with
	 * TYPE_STOP_SERVICE at 0x1111.
	 */
	public static final int TYPE_REG_ACCOUNT = 0x1000;
	public static final int TYPE_LIVE_UPDATE = 0x1001;
	public static final int TYPE_QUERY_CATEGORY = 0x1002;
	public static final int TYPE_QUERY_UPDATE_INFO = 0x1003;

	
	//停止服务
	public static final int TYPE_STOP_SERVICE = 0x1111;
}
