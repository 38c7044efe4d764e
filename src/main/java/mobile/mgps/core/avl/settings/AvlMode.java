/*
 * Persists the AVL mode and owns a Frequency setting whose allowed values depend on that mode,
 * showing the mode as a toggle-button group and the frequency as a seek bar. Picking a mode
 * through setValue or setToggleButtonValue rebuilds the frequency list from the mode's bounds in
 * Config and resets the frequency to that list's first entry. The frequency list is kept only in
 * memory, so getSeekBarList builds it from the current mode on first use.
 */
package mobile.mgps.core.avl.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import mobile.mgps.core.Config;
import mobile.mgps.core.R;
import mobile.mgps.core.avl.settings.items.eAvlMode;
import mobile.mgps.core.avl.settings.items.eFrequency;
import mobile.mgps.core.avl.settings.items.iPreference;

public class AvlMode extends Simple<eAvlMode> implements iToggleButton<eAvlMode>, iSeekBar<eFrequency> {
	protected Frequency _freq = null;
	
	public AvlMode(SharedPreferences storage) {
		super(storage, eAvlMode.BEACON);
		_freq = new Frequency(storage);
	}
	@Override
	public String getStorageKey() { return "AvlMode"; }
	
	@Override
	public void setValue(eAvlMode value) {
		// The mode is stored first because setFreqList switches on _value; these steps run even
		// when the mode is unchanged, so choosing the current mode again still resets the
		// frequency.
		super.setValue(value);
		setFreqList();
		setDefaultFreq();
	}
	@Override
	public eAvlMode getValue() {
		// The super call loads and caches _value from storage on first use; its result is dropped
		// and the field is returned.
		super.getValue();
		return _value;
	}
	
	private void setFreqList() {
		int min = 0;
		int max = 0;
		
		// Any other mode leaves both bounds at 0.
		switch (_value) {
			case TRACKER:
				min = Config.TRACKER_MIN_MAX_FREQ[0].getValue();
				max = Config.TRACKER_MIN_MAX_FREQ[1].getValue();
				break;
			case BEACON:
				min = Config.BEACON_MIN_MAX_FREQ[0].getValue();
				max = Config.BEACON_MIN_MAX_FREQ[1].getValue();
				break;
		}
		_freq.setValueList(eFrequency.getList(min, max));
	}
	private void setDefaultFreq() {
		// The first entry of the new list becomes the frequency and is persisted by
		// Frequency.setValue.
		_freq.setValue(_freq.getValueList()[0]);
	}
	
	
	public void setFrequency(eFrequency frequency) {
		_freq.setValue(frequency);
	}
	public Frequency getFrequency() {
		return _freq;
	}
	
	@Override
	public String getToggleButtonName(Context context) {
		return context.getResources().getString(this.getValue().getId());
	}
	@Override
	public iPreference[] getToggleButtonList() {
		ArrayList<iPreference> list = new ArrayList<iPreference>();
		
		eAvlMode[] arr = eAvlMode.values();
		// Only constants with a positive id are kept, since that id is also the string resource
		// used as the label; positions follow enum declaration order.
		for (iPreference item : arr) { if (item.getId() > 0) list.add(item); }
		
		iPreference[] result = new iPreference[list.size()];
	    return list.toArray(result);
	}
	@Override
	public String getToggleButtonTitle(Context context) {
		return context.getResources().getString(R.string.AvlMode);
	}
	@Override
	public boolean[] getToggleButtonSelected() {
		ArrayList<Boolean> list = new ArrayList<Boolean>();
		
		iPreference[] arr = getToggleButtonList();
		for (iPreference item : arr) {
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
	public void setToggleButtonValue(iPreference<eAvlMode> val) {
		setValue(val.getThis());
	}
	
	@Override
	public iPreference<eFrequency>[] getSeekBarList() {
		
		// After construction the list stays null until a mode is set, so it is built here from the
		// current mode.
		if (_freq.getValueList() == null) {
			this.setFreqList();
		}
		
		return _freq.getValueList();
	}
	@Override
	public int getSeekBarPosition() {
		iPreference<eFrequency>[] arr = getSeekBarList();
		int result = 0;
		// The last matching index wins, and 0 is returned when nothing matches.
		for (int i = 0; i < arr.length; i++) {
			if (arr[i].getThis() == _freq._value) result = i;
		}
		return result;
	}
	@Override
	public String getSeekBarName(Context context) {
		return _freq.getName(context);
	}
	@Override
	public String getSeekBarName(iPreference<eFrequency> pref) {
		return Frequency.getName(pref.getThis().getValue());
	}
	@Override
	public String getSeekBarTitle(Context context) {
		return _freq.getTitle(context);
	}
	@Override
	public iPreference<eFrequency> getSeekBarItemByPosition(int position) {
		// Reads the list directly, so it relies on getSeekBarList or setValue having built it.
		return _freq.getValueList()[position];
	}
	@Override
	public void setSeekBarValue(iPreference<eFrequency> val) {
		_freq.setValue(val.getThis());
	}
}
