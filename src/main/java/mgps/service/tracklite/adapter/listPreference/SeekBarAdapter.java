/*
 * Supplies a one-row list holding a seek bar for picking one entry of an iSeekBar setting. getView
 * inflates the row once and builds a SeekBarHolder that labels it, sizes the bar to the setting's
 * list and moves it to the current position. Each later progress change maps the position to an
 * iPreference, stores it in the adapter and relabels the row. Callers read the choice through
 * getNewPref, which returns null until the bar's progress has changed.
 */
package mgps.service.tracklite.adapter.listPreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import mgps.service.tracklite.R;

import mobile.mgps.core.avl.settings.iSeekBar;
import mobile.mgps.core.avl.settings.items.iPreference;

public class SeekBarAdapter extends BaseAdapter {
    Context _context = null;
    iSeekBar _item = null;
    iPreference _pref = null;

    /**
     * Binds the row's views and wires the seek bar; one is built per inflated row and kept as that
     * row's tag.
     */
    class SeekBarHolder {
        SeekBarAdapter _adapter = null;
        iSeekBar _setting = null;
        private SeekBar _seekBar = null;
        private TextView _view = null;
        private TextView _info = null;

        SeekBarHolder(SeekBarAdapter adapter, iSeekBar item, View row) {
            this._setting = item;
            this._adapter = adapter;
            this._seekBar = (SeekBar) row.findViewById(R.id.pr_seekBar);
            this._view = (TextView) row.findViewById(R.id.pr_txtBox_time);
            this._info = (TextView) row.findViewById(R.id.pr_seekBar_info);
            this._view.setText(item.getSeekBarName(SeekBarAdapter.this._context));
            this._seekBar.setProgress(0);
            // Progress runs from 0 to length - 1 so it indexes the setting's list directly; five
            // entries give a max of 4.
            this._seekBar.setMax(item.getSeekBarList().length - 1);
            // The saved position is applied before the listener is attached, so this initial move
            // does not set _pref.
            this._seekBar.setProgress(item.getSeekBarPosition());
            this._seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Runs for both user and programmatic changes, since fromUser is ignored; the
                    // last change wins.
                    iPreference pref = SeekBarHolder.this._setting.getSeekBarItemByPosition(progress);
                    SeekBarHolder.this._adapter.setPref(pref);
                    // The outer _item is the same object as _setting here, because getView passes
                    // this._item to the holder.
                    SeekBarHolder.this._view.setText(SeekBarAdapter.this._item.getSeekBarName(pref));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    public SeekBarAdapter(Context context, iSeekBar item) {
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
        // There is always exactly one row, the seek bar.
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
            row = LayoutInflater.from(this._context).inflate(R.layout.preference_seek_bar, container, false);
            SeekBarHolder holder = new SeekBarHolder(this, this._item, row);
            row.setTag(holder);
            row.setClickable(false);
        }
        return row;
    }
}
