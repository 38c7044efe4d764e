/*
 * Persists the communication channel choice and presents its values as a single-choice
 * toggle-button group. The enum constants with a positive id form the group in declaration order,
 * and a selected position maps back to a constant through that same filtered list before it is
 * stored under its key.
 */
package mobile.mgps.core.avl.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import mobile.mgps.core.R;
import mobile.mgps.core.avl.settings.items.eCommunication;
import mobile.mgps.core.avl.settings.items.iPreference;

public class CommunicationChanel extends Simple<eCommunication> implements iToggleButton<eCommunication> {
	
	public CommunicationChanel(SharedPreferences storage) {
		super(storage, eCommunication.ALL);
	}
	
	@Override
	public String getStorageKey() { return "ComChanel"; }
	
	@Override
	public String getToggleButtonName(Context context) {
		return context.getResources().getString(this.getValue().getId());
	}
	@Override
	public iPreference[] getToggleButtonList() {
		ArrayList<iPreference> list = new ArrayList<iPreference>();
		
		eCommunication[] arr = eCommunication.values();
		// A constant's id doubles as its label's string resource, so constants with a non-positive
		// id are left out.
		for (iPreference item : arr) { if (item.getId() > 0) list.add(item); }
		
		iPreference[] result = new iPreference[list.size()];
	    return list.toArray(result);
	}
	@Override
	public String getToggleButtonTitle(Context context) {
		return context.getResources().getString(R.string.Communication);
	}
	@Override
	public boolean[] getToggleButtonSelected() {
		ArrayList<Boolean> list = new ArrayList<Boolean>();
		
		iPreference[] arr = getToggleButtonList();
		for (iPreference item : arr) {
			// Flags line up with getToggleButtonList positions; true only where the id equals the
			// current channel's id.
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
	public void setToggleButtonValue(iPreference<eCommunication> val) {
		setValue(val.getThis());
	}
}
