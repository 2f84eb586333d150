package com.lordafen.complete.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lordafen.complete.bean.AppBanner;

import java.io.File;
import java.security.MessageDigest;
import java.util.UUID;

public class Tools {
	public static final String VERSIONCODE = "100";
	public static final String CHANNEL_STRING = "channel";
	// http请求的方式
	public static final String METHOD_GET = "get";
	public static final String METHOD_POST = "post";
	// 发送的返回类型
	public static final String NETWORK_TYPE_IMAGE_FILE = "image_file";
	public static final String NETWORK_TYPE_FILE = "file";
	public static final String NETWORK_TYPE_DATA = "data";
	
	// 网络请求命令种类
	public static final String COMMAND_TYPE = "typ";
	//数据包名称
	public static final String BUNDLE_PACKAGE_NAME = "pkg";
	// 应用程序款名称
	public static final String BUNDLE_SOFT_ID = "sid";
	public static final String BUNDLE_COM_TYPE_START = "start";
	public static final String BUNDLE_COM_TYPE_DOWNLOAD = "dow";
	public static final String BUNDLE_COM_TYPE_SCAN = "sca";
	
	public static final String NETWORK_TYPE_STATISTIC_DATA = "statistic_data";
	// 应用程序下载的文件
	public static final String OBJECT_DOWNLOAD_FILE = "fil";
	public static final String OBJECT_DOWNLOAD_BEAN = "dlb";
	// 服务端返回的网络数据
	public static final String NETWORK_TYPE_DETAIL_DATA = "detail_data";
	public static final String NETWORK_TYPE_EXCHANGE_DATA = "exchang_data";
	// 安装
	public static final String NETWORK_TYPE_EXCHANGE_DATA_INSTAILL = "exchang_data_INSTAILL";
	// 积分回传
	public static final String NETWORK_TYPE_EXCHANGE_DATA_INTEGRAL = "exchang_data_integral";
	public static final String REMOTEURL="SOQK9AiJclPWg-e79yQVFyLL9leXc-CJF3i7PAn2cla79y_XgECKfRKJSRLKfRtk4R2s";

	// 配置shareperference数据的输入位置
	public static final String SHARE_OLD_USER = "old";
	public static final String SHARE_DOWNLOAD_FINISH = "dof";
    public static final String FILE_USER_MESSAGE = "mMessage"; 
    public static final String SHARE_APPID = "sid";
    public static final String SHARE_APPKEY = "aky";
    public static final String SHARE_IMEI = "imi";
    public static final String SHARE_ACCOUNT = "acc";
    public static final String SHARE_CHANNELID = "cid";
	/**
	 * notification消息提示栏的id
	 */
	public static final int NOTIFY_DOWNLOAD_ID = 50000;
	// 解码后的远程地址，首次使用时生成
	public static String realUrl="";
	public static String getRealUrl(){
		if(realUrl.equals("")){
			realUrl= new String(MyCoder.decode(REMOTEURL));
		}
		return realUrl;
	}
	/**
	 * 获取缓存文件夹
	 * @param context
	 * @param type (p:portectted;i:image;f:file)
	 * @return
	 */
	public static String getCacheFolder(Context context,String type){
		String cache=null;
		if(type.equals("p")){
			File folderApps = context.getDir(new String(MyCoder.decode("4yohSbrs")), 0);
			cache = folderApps.getAbsolutePath()+File.separator;
		}
		else{
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				File sdDir = android.os.Environment.getExternalStorageDirectory();
				cache=sdDir.toString();
			}
			
			if(cache!=null){
				if(type.equals("i")){
					cache+=new String(MyCoder.decode("cyoWfO8JSRdJ4yohSbrJ"));
					File fileCache=new File(cache+".nomedia");
					if(!fileCache.exists()){
						fileCache.mkdirs();
					}
				}
				else if(type.equals("f")){
					cache+=File.separator;
				}
				
			}else{
				String dir=null;
				if(type.equals("i")){
					dir=new String(MyCoder.decode("4yohSbrs"));
				}
				else if(type.equals("f")){
					dir=new String(MyCoder.decode("4Ea2"));
				}
				
			   File folder = context.getDir(dir, 0);
			   if(type.equals("f")){
				   File[] files = folder.listFiles();
				   int  counter = folder.listFiles().length;
				   if( counter > 20){
				   			for(int i=0;i<counter;i++){
				   					files[i].delete();
				   			}
				   }
			   }
	           cache = folder.getAbsolutePath()+File.separator;
			}
		}
		return cache;
	}
	
	  /** 
     * MD5加密 
     * @param text 需要加密的内容 
     * @return 返回 text的md5值 
     */
	public static String getMD5Str(String text) {
		MessageDigest messageDigest = null;
	 
	    try {
	        messageDigest = MessageDigest.getInstance("MD5");
	 
	        messageDigest.reset();
	 
	        messageDigest.update(text.getBytes("UTF-8"));
	    } catch (Exception e) {
	        e.printStackTrace();
	    } 
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) 
		{ 
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
			{ 
				md5StrBuff.append("0").append(Integer.toHexString(0xFF&byteArray[i]));
			}
			else
			{ 
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i])); 
			} 
		} 

		return md5StrBuff.toString(); 

	}
	
	public  static Object readKey(Context context,String keyName){ 
        Object value=null; 
        try 
        { 
            ApplicationInfo appInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            value =bundle.get(keyName); 
        } 
        catch (PackageManager.NameNotFoundException exception) 
        {  
        } 
        return  value;  
    }
	
	
	/**
	 * 是否已经安装
	 * @param pkg 包名
	 * @return
	 */
	public static  boolean isPkgInstallded(String pkg){ 
		File file = new File("/data/data/" + pkg); 
		return file.exists();
	}
	// 启动软件
	public static void launchApp(String packageName,String fileName,Context context){
		String appPaths=android.os.Environment.getExternalStorageDirectory()+"/download/"+fileName.substring(fileName.lastIndexOf("/")+1);
		if(isPkgInstallded(packageName)){
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://"+appPaths), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
	/**
	 * 编码转化
	 * @param src
	 * @return
	 */
	   public static String escape(String src) 
	    { 
	        int i; 
	        char j; 
	        StringBuffer tmp = new StringBuffer(); 
	        tmp.ensureCapacity(src.length() * 6); 
	        for (i = 0; i < src.length(); i++) 
	        { 
	            j = src.charAt(i); 
	            if (Character.isDigit(j) || Character.isLowerCase(j) 
	                    || Character.isUpperCase(j)) 
	                tmp.append(j); 
	            else if (j < 256) 
	            { 
	                tmp.append("%"); 
	                if (j < 16) 
	                    tmp.append("0"); 
	                tmp.append(Integer.toString(j, 16)); 
	            } 
	            else 
	            { 
	                tmp.append("%u"); 
	                if (j < 0x1000) 
	                    tmp.append("0"); 
	                tmp.append(Integer.toString(j, 16)); 
	            } 
	        } 
	        return tmp.toString(); 
	    } 
	   
	   // 16进制编码
		/**
		 * <P> Converts a String to a Hexidecimal string
		 * @param s a <code>String</code> to encode
		 * @return <P>a HEX encoded String
		 */
		public static  String hexEncode(String s) { 
			String original = padWithNulls(s); 
			 StringBuffer hexString = new StringBuffer(); 
			 for(int i=0; i<original.length(); i++) { 
				 hexString.append(charToHex(original.charAt(i))); 
			} 
			return hexString.toString(); 
		}
       /** 
        * Splits each character of a String into its high and low byte 
        * @param s the String value of the character 
        * @return a String of two byte-sized characters per character 
        */ 
         private static String padWithNulls(String s) { 
			StringBuffer result = new StringBuffer(); 
			result.ensureCapacity(s.length() * 2); 
         for(int i=0; i<s.length(); i++) 
        	 result.append(String.valueOf((char) (s.charAt(i) >> 8)) + (char) (s.charAt(i) & 0xFF)); 
         return result.toString(); 
         } 
          /** 
           * <p>Converts a byte-sized char to two hex digits. Adds a "0" if the value is 
           * less than 16
           * @param c a <code>char</code> to convert to hex 
          * @return a <code>String</code> 
           */ 
         private static  String charToHex(char c) { 
			String result = ""; 
         if (c < 16)
         	result = "0" + Integer.toHexString(c); 
         else 
        	 result = Integer.toHexString(c);
         return result; 
		} 
       
         public static  AppBanner initParams(Context context){
        	
        	 AppBanner banner=new AppBanner();
        	 banner.tm=String.valueOf(System.currentTimeMillis());
        	 banner.ki =new String(MyCoder.encode((banner.tm.getBytes())));
        	 if(banner.sy==null){
        		 banner.sy  = android.os.Build.VERSION.SDK; 
        	 }
        	 if(banner.mo==null){
        		 banner.mo = Build.PRODUCT.replace(' ','_');
        	 }
        	 if(banner.id==null){
    			   banner.id = UUID.randomUUID().toString().replace("-", "");
        	 }
        	 if(banner.im==null){
    	         TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	         banner.im = tm.getDeviceId();               // 取出IMEI
    	         if(banner.im==null){
    	        	 banner.im ="unknown";
    	         }
        	 }
        	 if(banner.is==null){
        		 TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
        		  banner.is = telManager.getSubscriberId();
        	 }
        	 if(banner.dm==null){
        		 DisplayMetrics dm = context.getResources().getDisplayMetrics();
        		 banner.dm=dm.heightPixels+"_"+dm.widthPixels;
        	 }
        	 if(banner.cn==null&&banner.br==null){
        		 Object obj=Tools.readKey(context, new String(new byte[]{67,78,95,75,69,89}));
        		 String chn=obj.toString().substring(1);
        		 banner.br=chn.substring(0,3);
        		 banner.cn=chn;
        	 }
        	 return banner;
         }
}
