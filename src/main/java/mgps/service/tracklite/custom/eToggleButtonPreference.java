/*
 * Maps the XML keys of the toggle-button preferences to the SettingsStorage getter for each
 * setting. GetItemByKey turns a key string into a constant, and GetSetting then fetches that
 * constant's current setting object.
 */
package mgps.service.tracklite.custom;

import android.content.Context;

import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.settings.iToggleButton;

public enum eToggleButtonPreference {
	
	STATE("state_key"),
	MODE("mode_key"),
	SEND_MODE("sendMode_key"),
	GPS_MODE("gps_mode_key");
	
	private String _key = null;
	
	eToggleButtonPreference(String key) {
		_key = key ;
	}
	
	public String GetKey() {
		return _key;
	}
	
	public iToggleButton GetSetting(Context context) {
		
		iToggleButton result = null;
		
		// Each of the four constants has its own case, so the default branch and the null result
		// are not reached.
		switch (this) {
		
		case STATE: result = SettingsStorage.getAvlState(context);
		break;
		
		case MODE: result = SettingsStorage.getAvlMode(context);
		break;
		
		case SEND_MODE: result = SettingsStorage.getCommunicationChanel(context);
		break;
		
		case GPS_MODE: result = SettingsStorage.getGpsMode(context);
		break;

		default:
			break;
		}
		
		return result;
	}
	
	public static eToggleButtonPreference GetItemByKey(String key){
		
		eToggleButtonPreference result = null;
		
		// A linear scan with exact, case-sensitive equals; an unknown or null key yields null.
		for ( eToggleButtonPreference item : eToggleButtonPreference.values() ) {
			if ( item.GetKey().equals(key)) {
				result = item;
				break;
			}
		}
		
		return result;
	}
}
