/*
 * Static accessors for the version name and fixed vendor code.
 */
package unnamed;

public final class AppInfo {

	public static String getVersionName() {
		return AppConstants.appName;
	}

	public static String getVendorCode() {
		return "038000003";
	}

}
