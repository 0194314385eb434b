// Stand-in for the support library's RecyclerView (android.support.v7.widget), which no reachable
// registry serves: a FrameLayout around a platform ListView that shows, scrolls and refreshes the
// adapter's rows. A row view is reused only for a row of the same view type.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class RecyclerView extends FrameLayout {

    private final ListView listView;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The layout manager is ignored here, and rows always form the ListView's vertical list,
     * unlike the library, where the layout manager places the rows.
     */
    public void setLayoutManager(LayoutManager layout) {
    }

    /**
     * Each call replaces the ListView's divider, unlike the library, where decorations added one
     * after another all apply.
     */
    public void addItemDecoration(DividerItemDecoration decoration) {
        listView.setDivider(decoration.divider);
        listView.setDividerHeight(decoration.divider == null ? 0 : Math.max(1, decoration.divider.getIntrinsicHeight()));
    }

    public void setAdapter(final Adapter adapter) {
        listView.setAdapter(adapter == null ? null : new BaseAdapter() {
            {
                adapter.observer = this;
            }

            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                int viewType = adapter.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null || holder.viewType != viewType) {
                    holder = adapter.onCreateViewHolder(parent, viewType);
                    holder.viewType = viewType;
                    holder.itemView.setTag(holder);
                }
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        BaseAdapter observer;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (observer != null) {
                observer.notifyDataSetChanged();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
