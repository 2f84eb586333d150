/*
 * Caches the name TextView of one recycled joke list row.
 */
package unnamed;

import android.widget.TextView;

/**
 * 在列表中仅显示"名字"的UI对应类
 * 对应的布局XML是item_joke_list.xml
 *
 */

final class NameHolder {
    TextView nameView;
}
