/*
 * Shows a fixed-size, focusable popup holding a ListView that renders each item's toString and
 * reports clicks to the listener given at construction. setFilterText stores a value and notifies
 * whichever adapters exist, so rows are rebound and the one whose text equals the value is drawn
 * in the highlight color.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.client.R;
import app.config.AppUtils;

import java.util.List;

public class SelectPopupWindow<T> extends PopupWindow {
    public Context context;
    public ListView listView;
    public List<T> items;
    public LayoutInflater inflater;
    public String filterText;
    public ItemAdapter itemAdapter;
    public FallbackAdapter fallbackAdapter;
    public PlaceholderAdapter placeholderAdapter;

    public SelectPopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        setupView(listener);
    }

    public final void setupView(AdapterView.OnItemClickListener listener) {
        View contentView = inflater.inflate(R.layout.list_device_item, null);
        setContentView(contentView);
        // The size is fixed at 120 by 240 dp, converted to pixels for the current density,
        // whatever the number of items.
        setWidth(AppUtils.dpToPx(context, 120.0F));
        setHeight(AppUtils.dpToPx(context, 240.0F));
        setFocusable(true);
        // A transparent background drawable lets the inflated layout supply the visible
        // background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        listView = contentView.findViewById(R.id.listview);
        itemAdapter = new ItemAdapter();
        listView.setAdapter(itemAdapter);
        // The listener receives the ListView position, which indexes items directly, since
        // getItemId returns the position.
        listView.setOnItemClickListener(listener);
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        if (fallbackAdapter != null) {
            fallbackAdapter.notifyDataSetChanged();
        }
        if (placeholderAdapter != null) {
            placeholderAdapter.notifyDataSetChanged();
        }
    }


    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the list on each call, so after items changes the adapter must be notified for
            // the list to update.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled. A new row is inflated only when the ListView has none to reuse,
            // and its ViewHolder is kept in the tag so later binds skip findViewById.
            if (view == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.list_device_item_child, null);
                vh.label = view.findViewById(R.id.label);

                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The match is an exact, case-sensitive comparison with toString; with an empty or
            // null filter, no text color is set here.
            if (!TextUtils.isEmpty(filterText)) {
                if (filterText.equals(items.get(position).toString())) {
                    vh.label.setTextColor(Color.parseColor("#00a0e8"));
                } else {
                    vh.label.setTextColor(Color.parseColor("#333333"));
                }
            }

            vh.label.setText(items.get(position).toString());
            return view;
        }
    }

    public abstract class FallbackAdapter extends BaseAdapter {

    }

    public abstract class PlaceholderAdapter extends BaseAdapter {

    }

    public class ViewHolder {
        public TextView label;
    }
}
