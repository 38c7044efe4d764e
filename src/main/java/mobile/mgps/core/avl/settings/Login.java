/*
 * Persists the login string, cached in memory after the first read or write.
 */
package mobile.mgps.core.avl.settings;

import android.content.SharedPreferences;

public class Login implements iStorageFunction<String> {
	protected SharedPreferences _storage = null;
	protected String _value = null;

	public Login(SharedPreferences storage) {
		_storage = storage;
	}
	
	@Override
	public String getStorageKey() { return "Login"; }

	@Override
	public void setValue(String value) {
		_value = value;
		
		SharedPreferences.Editor editor = _storage.edit();
		editor.putString(this.getStorageKey(), value);
		// commit writes synchronously; its success flag is not checked.
		editor.commit();
	}
	
	@Override
	public String getValue() {
		
		if (_value == null) {
			// A missing key reads as the empty string.
			_value = _storage.getString(this.getStorageKey(), "");
		}
		
		return _value;
	}
}
