/*
 * A list-style preference for the AVL mode setting from SettingsStorage, whose dialog shows a
 * seek-bar adapter in place of the usual entries. The constructor fills the summary, title and
 * dialog title from that setting. On OK, the adapter's pending value is written back and the
 * summary is refreshed.
 */
package mgps.service.tracklite.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import mgps.service.tracklite.R;
import mgps.service.tracklite.adapter.listPreference.SeekBarAdapter;

import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.settings.iSeekBar;
import mobile.mgps.core.avl.settings.items.iPreference;

public class SeekBarFreqPreference extends ListPreference{
	
	private Context _context = null;
	
	SeekBarAdapter _adapter = null;
	/**
	 * Setting object from SettingsStorage.getAvlMode; it supplies the labels and receives the
	 * saved value.
	 */
	private iSeekBar _item = null;
	
	public SeekBarFreqPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		_context = context;
		
		this.getKey();
		
		_item = SettingsStorage.getAvlMode(_context);
		
		setSummary(_item.getSeekBarName(_context));
		setTitle(_item.getSeekBarTitle(_context));
		setDialogTitle( _item.getSeekBarTitle(_context) );
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		
		// The adapter is built anew on every dialog open, so OK always reads the adapter of the
		// dialog just shown.
		_adapter = new SeekBarAdapter(_context, _item);
		
		builder.setAdapter(_adapter, null);
		
		// Null text means no negative button is added.
		builder.setNegativeButton(null, null);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				
				iPreference new_val = _adapter.getNewPref();
				
				// A null value from getNewPref leaves the setting and the summary unchanged.
				if( new_val != null ) {
					
					_item.setSeekBarValue(new_val);
					
					setSummary(_item.getSeekBarName(_context));
				}
				
			}
		});
		
	}
	
	
}
