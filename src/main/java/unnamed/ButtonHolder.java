/*
 * Caches one grid cell's classify button so recycled cells skip findViewById.
 */
package unnamed;

import android.widget.Button;

/**
 * 分类列表按钮
 *
 */
final class ButtonHolder {
    Button button;
}
