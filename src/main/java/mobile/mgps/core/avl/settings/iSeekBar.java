/*
 * Lets a UI drive a setting as a seek bar: positions index getSeekBarList, and a chosen item is
 * written back through setSeekBarValue.
 */
package mobile.mgps.core.avl.settings;

import android.content.Context;

import mobile.mgps.core.avl.settings.items.iPreference;

public interface iSeekBar<T> {
	

	public iPreference<T>[] getSeekBarList();
	public int getSeekBarPosition();
	public iPreference<T> getSeekBarItemByPosition(int position);
	public String getSeekBarName(Context context);
	public String getSeekBarName(iPreference<T> pref);
	public String getSeekBarTitle(Context context);
	public void setSeekBarValue(iPreference<T> val);
}
