/*
 * Persists the AVL on or off state and presents its values as a single-choice toggle-button group.
 * The enum constants with a positive id form the group in declaration order, and a position from
 * the UI maps back to a constant through that same filtered list before being stored.
 */
package mobile.mgps.core.avl.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import mobile.mgps.core.R;
import mobile.mgps.core.avl.settings.items.eAvlState;
import mobile.mgps.core.avl.settings.items.iPreference;

public class AvlState extends Simple<eAvlState> implements iToggleButton<eAvlState> {

	public AvlState(SharedPreferences storage) {
		super(storage, eAvlState.ON);
	}
	
	@Override
	public String getStorageKey() { return "AvlState"; }

	@Override
	public String getToggleButtonName(Context context) {
		return context.getResources().getString(this.getValue().getId());
	}
	@Override
	public iPreference[] getToggleButtonList() {
		ArrayList<iPreference> list = new ArrayList<iPreference>();
		
		eAvlState[] arr = eAvlState.values();
		// A constant's id doubles as its label's string resource, so constants with a non-positive
		// id are hidden.
		for (iPreference item : arr) { if (item.getId() > 0) list.add(item); }
		
		iPreference[] result = new iPreference[list.size()];
	    return list.toArray(result);
	}
	@Override
	public String getToggleButtonTitle(Context context) {
		return context.getResources().getString(R.string.State);
	}
	@Override
	public boolean[] getToggleButtonSelected() {
		ArrayList<Boolean> list = new ArrayList<Boolean>();
		
		iPreference[] arr = getToggleButtonList();
		for (iPreference item : arr) {
			// When the current state has a non-positive id, no flag is set.
			list.add(item.getId() == this.getValue().getId());
		}
		
		boolean[] result = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) result[i] = list.get(i);
		
		return result;
	}
	@Override
	public iPreference getToggleButtonItemByPosition(int position) {
		return getToggleButtonList()[position];
	}
	@Override
	public void setToggleButtonValue(iPreference<eAvlState> val) {
		setValue(val.getThis());
	}
}
