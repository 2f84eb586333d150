/*
 * Adapter showing one JokeItem title per row. It inflates the joke list row layout and caches the
 * name TextView in a NameHolder tag. setItems swaps the list without a redraw, and footerInactive
 * does nothing.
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
 * 段子分类列表的适配器
 *
 */
public final class JokeListAdapter extends BaseAdapter{

    private Context context;
    private int layoutId ;
    private List items;
    private LayoutInflater inflater;
    /**
     * Points at the holder of the row bound last; it is reassigned on every getView call.
     */
    private NameHolder holder = null;

    public JokeListAdapter(Context context, List jokes){
        this.context = context ;
        this.layoutId = R.layout.item_joke_list ;
        this.items = jokes ;
    }

    /**
     * Does not notify the view, so callers must call notifyDataSetChanged for the change to show.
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
        // A null list throws here, so the adapter needs a list from construction on.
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
    public final View getView(int i, View view, ViewGroup viewGroup){
        View contextView ;
        if(view == null){
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contextView = inflater.inflate(layoutId, null);

            holder = new NameHolder();
            holder.nameView = (TextView)contextView.findViewById(R.id.txvName) ;

            contextView.setTag(holder);
        } else {
            contextView = view ;
            holder = (NameHolder)contextView.getTag();
        }

        // Every item must be a JokeItem; only the title is shown, while id, content and author are
        // ignored.
        JokeItem entity = (JokeItem)items.get(i);
        holder.nameView.setText(entity.getTitle());

        return contextView ;
    }
}
