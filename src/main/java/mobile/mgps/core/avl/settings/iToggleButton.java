/*
 * Lets a UI drive a setting as toggle buttons: positions index getToggleButtonList, and a chosen
 * item is written back through setToggleButtonValue.
 */
package mobile.mgps.core.avl.settings;

import android.content.Context;

import mobile.mgps.core.avl.settings.items.iPreference;

public interface iToggleButton<T> {
	
	
	public iPreference[] getToggleButtonList();
	public boolean [] getToggleButtonSelected();
	public iPreference<T> getToggleButtonItemByPosition(int position);
	public String getToggleButtonName(Context context);
	public String getToggleButtonTitle(Context context);
	public void setToggleButtonValue(iPreference<T> value);
}
