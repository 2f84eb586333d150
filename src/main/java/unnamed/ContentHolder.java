/*
 * Caches the content TextView of one recycled joke-content row.
 */
package unnamed;

import android.widget.TextView;

/**
 * 仅显示内容的UI
 * 对应的布局XML是item_joke_content.xml
 *
 */
final class ContentHolder {
    TextView contentView ;
}
