/*
 * Base for enum-like settings stored as an int ordinal under each subclass's key and cached in
 * memory after the first read or write; it also holds an optional in-memory list of allowed
 * values.
 */
package mobile.mgps.core.avl.settings;

import android.content.SharedPreferences;

import mobile.mgps.core.avl.settings.items.iStorageValue;

public abstract class Simple<T extends iStorageValue<T>> implements iStorageFunction<T> {
	protected SharedPreferences _storage = null;
	protected T _default = null;
	protected T _value = null;
	protected T []_value_list = null;
	
	
	public Simple(SharedPreferences storage, T def) {
		_storage = storage;
		_default = def;
	}
	
	public void setValueList(T []list) {
		_value_list = list;
	}
	public T []getValueList() {
		return _value_list;
	}
	
	@Override
	public void setValue(T value) {
		
		
		// Compares by reference, so setting the cached value again skips the write.
		if (value != _value) {
			_value = value;
			
			SharedPreferences.Editor editor = _storage.edit();
			editor.putInt(this.getStorageKey(), value.getOrdinal());
			editor.commit();
		}
	}
	
	@Override
	public T getValue() {
		
		if (_value == null) {
			int ordinal = _storage.getInt(this.getStorageKey(), 0);
			// With no stored key the ordinal is 0; _default only resolves the ordinal, so the
			// result is the item for 0, which need not be the default.
			_value = _default.getItemByOrdinal(ordinal);
		}
		
		return _value;
	}
}
