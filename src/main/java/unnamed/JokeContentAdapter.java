/*
 * Adapter showing one text per row from a list of CharSequence items. It inflates the joke content
 * row layout for each new row and caches the TextView in a ContentHolder tag. Recycled rows reuse
 * that holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.happyjoke.R;

import java.util.List;

/**
 * 段子内容的适配器 对应 item_joke_content.xml 布局
 *
 */
public final class JokeContentAdapter extends BaseAdapter{

    private Context context;
    private int layoutId ;
    private List items;
    /**
     * Created lazily in getView; stays null until the first row without a recycled view is drawn.
     */
    private LayoutInflater inflater;
    private ContentHolder holder;

    public JokeContentAdapter(Context context, List items){
        this.context = context ;
        this.layoutId = R.layout.item_joke_content ;
        this.items = items ;
    }

    /**
     * Unlike ClassifyAdapter.setItems, this does not call notifyDataSetChanged, so the list
     * redraws only when that is called.
     */
    public final void setItems(List items){
        this.items = items ;
    }

    public final List getItemList(){
        return items ;
    }

    /**
     * This adapter draws no footer row, so there is no footer to change.
     */
    public final void footerInactive(){
    }

    @Override
    public final int getCount() {
        // The list must be non-null; a null list throws here when the view asks for its size.
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View contextView ;
        if(view == null){
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's own layout parameters from the XML root are
            // not applied.
            contextView = inflater.inflate(layoutId, null);

            holder = new ContentHolder();
            holder.contentView = (TextView)contextView.findViewById(R.id.txvContent) ;

            contextView.setTag(holder);
        } else {
            contextView = view ;
            holder = (ContentHolder)contextView.getTag();
        }

        // Every item must be a CharSequence; any other type throws ClassCastException when its row
        // is bound.
        CharSequence item = (CharSequence)items.get(i);
        holder.contentView.setText(item);

        return contextView ;
    }
}
