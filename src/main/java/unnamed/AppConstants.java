/*
 * Exposes the application name as a constant copied from JokeApplication.appName.
 */
package unnamed;

import com.sc.happyjoke.JokeApplication;

/**
 * 应用常量的定义
 * 
 */
public final class AppConstants {
	
	public static final String appName = JokeApplication.appName ;
}
