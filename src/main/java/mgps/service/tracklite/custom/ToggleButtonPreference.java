/*
 * A list-style preference that edits one of the toggle settings listed in eToggleButtonPreference,
 * chosen by matching this preference's XML key. The dialog lists options through
 * ToggleButtonAdapter. On OK, the chosen value is stored and the summary refreshed. Two keys have
 * side effects: the state key switches the tracker menu between start and stop, and the mode key
 * makes the sibling "freq_key" preference re-read its frequency name.
 */
package mgps.service.tracklite.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import mgps.service.tracklite.R;
import mgps.service.tracklite.activity.aService;
import mgps.service.tracklite.adapter.listPreference.ToggleButtonAdapter;
import mgps.service.tracklite.controller.cTracker;
import mgps.service.tracklite.menu.eStatus;

import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.settings.iToggleButton;
import mobile.mgps.core.avl.settings.items.eAvlState;
import mobile.mgps.core.avl.settings.items.iPreference;

public class ToggleButtonPreference extends ListPreference {

	private Context _context = null;
	
	private ToggleButtonAdapter _adapter = null;
	private eToggleButtonPreference _item_key = null;

	private iToggleButton _item = null;
	/**
	 * Controller of the hosting activity. The constructor casts the context to aService, so this
	 * preference needs that activity as its host.
	 */
	private cTracker _mainController = null;

	public ToggleButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		String tmp_key = this.getKey();

		_context = context;

		// GetItemByKey matches the key string exactly and returns null for a key not in the enum.
		_item_key = eToggleButtonPreference.GetItemByKey(tmp_key);

		_item = _item_key.GetSetting(_context);

		_mainController = ((aService) context).mController;

		if (_item_key != null) {

			setSummary(_item.getToggleButtonName(_context));

			setTitle(_item.getToggleButtonTitle(_context));

			setDialogTitle(_item.getToggleButtonTitle(_context));

		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {

		_adapter = new ToggleButtonAdapter(_context, _item);

		builder.setAdapter(_adapter, null);

		builder.setNegativeButton(null, null);

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

				iPreference new_val = _adapter.getNewPref();

				if (new_val != null) {

					_item.setToggleButtonValue(new_val);

					setSummary(_item.getToggleButtonName(_context));

					if (_item_key == eToggleButtonPreference.STATE) {

						// The state is read back from SettingsStorage after saving, so the menu
						// follows the stored value: ON gives START, any other value gives STOP.
						eAvlState state = SettingsStorage.getAvlState(_context).getValue();
						if (state == eAvlState.ON) 
							_mainController.getMenu().setStatus(eStatus.START);
						else _mainController.getMenu().setStatus(eStatus.STOP);
					}
					
					if (_item_key == eToggleButtonPreference.MODE) {
						
						// Finds the frequency preference in the same hierarchy by its key and
						// rebuilds its summary from SettingsStorage.getFrequency after the mode
						// has changed.
						Preference freq = findPreferenceInHierarchy("freq_key");
						freq.setSummary(SettingsStorage.getFrequency(_context).getName(_context));
						
					}
					
				}

			}
		});

	}
}
