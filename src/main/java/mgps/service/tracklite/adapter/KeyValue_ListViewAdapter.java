/*
 * Shows an iKeyValueList as list rows. getCount asks the list for its size, and getView inflates
 * the given layout for each row and fills tv_name and tv_value from the entry at that position.
 */
package mgps.service.tracklite.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import mgps.service.tracklite.R;

import mobile.mgps.core.adapter.keyValue.iKeyValueList;

public class KeyValue_ListViewAdapter extends ArrayAdapter<String> {
    private Context _context = null;
    private iKeyValueList _items = null;
    private int _layout_id = -1;

    public KeyValue_ListViewAdapter(Context context, int layoutId, iKeyValueList items) {
        // The base ArrayAdapter's own array stays empty; the count and the row content come from
        // _items through the overrides below.
        super(context, layoutId);
        this._context = context;
        this._layout_id = layoutId;
        this._items = items;
    }

    @Override
    public int getCount() {
        return this._items.GetCount();
    }

    @Override
    @SuppressLint({"ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed.
        LayoutInflater inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(this._layout_id, parent, false);
        TextView tv_val = (TextView) rowView.findViewById(R.id.tv_value);
        TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
        tv_name.setText(this._items.GetName(position));
        Object val = this._items.GetValue(position);
        // A null value shows as empty text rather than "null"; any other value goes through
        // String.valueOf, so Integer 5 shows as "5".
        tv_val.setText(val != null ? String.valueOf(val) : "");
        return rowView;
    }
}
