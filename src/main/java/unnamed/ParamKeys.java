/*
 * Holds shared string keys; the fields are static but not final, so any code can reassign them.
 */
package unnamed;

public final class ParamKeys {

	public static String idKey = "id";

	public static String sharedShortcutKey = "shared_shortcut";
	
	public static String classifyIdKey = "classify_id";
	
	public static String listKey = "list";

	public static String titleKey = "title";

	public static String contentKey = "content";

	public static String pageKey = "page";

	public static String buttonKey = "button";

	public static String curIndexKey = "cur_index";

	public static String siKey = "si";

}
