/*
 * Supplies a one-row list holding a multi-state toggle button for picking one entry of an
 * iToggleButton setting. getView inflates the row once and builds a Holder that fills the button
 * with names resolved from the setting's list through getNamesByResource, along with the setting's
 * selected flags. Each value change maps the chosen position to an iPreference and stores it in
 * the adapter, where getNewPref returns it; the result is null until the button reports a change.
 */
package mgps.service.tracklite.adapter.listPreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mgps.service.tracklite.R;
import mgps.service.tracklite.holder.HolderBase;

import mobile.mgps.core.avl.settings.iToggleButton;
import mobile.mgps.core.avl.settings.items.iPreference;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class ToggleButtonAdapter extends BaseAdapter {
    Context _context = null;
    iToggleButton _item = null;
    iPreference _pref = null;

    public ToggleButtonAdapter(Context context, iToggleButton item) {
        this._context = context;
        this._item = item;
    }

    public void setPref(iPreference pref) {
        this._pref = pref;
    }

    public iPreference getNewPref() {
        return this._pref;
    }

    @Override
    public int getCount() {
        // There is always exactly one row, the toggle button.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        View row = convertView;
        // The holder is built only when a row is inflated; a recycled row is returned as it is.
        if (row == null) {
            row = LayoutInflater.from(this._context).inflate(R.layout.preference_toggle_button, container, false);
            Holder holder = new Holder(this, this._context, row, this._item);
            row.setTag(holder);
            row.setClickable(false);
        }
        return row;
    }

    /**
     * Binds the toggle button and its info text, and passes the context to HolderBase.
     */
    class Holder extends HolderBase {
        private TextView _info;
        private MultiStateToggleButton _button = null;
        iToggleButton _setting = null;
        ToggleButtonAdapter _adapter = null;

        public Holder(ToggleButtonAdapter adapter, Context context, View row, iToggleButton item) {
            super(context);
            this._info = null;
            this._adapter = adapter;
            this._setting = item;
            this._button = (MultiStateToggleButton) row.findViewById(R.id.pr_toggle_btn);
            this._info = (TextView) row.findViewById(R.id.pr_toggle_info);
            CharSequence[] elements = getNamesByResource(item.getToggleButtonList());
            // The outer _item is the same object as item, because getView passes this._item.
            boolean[] selected = ToggleButtonAdapter.this._item.getToggleButtonSelected();
            this._button.setElements(elements, selected);
            this._button.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
                @Override
                public void onValueChanged(int position) {
                    // Each change overwrites the adapter's stored preference, so the last value
                    // chosen is the one getNewPref returns.
                    iPreference pref = Holder.this._setting.getToggleButtonItemByPosition(position);
                    Holder.this._adapter.setPref(pref);
                }
            });
        }
    }
}
