/*
 * Names a setting's storage key and its read and write.
 */
package mobile.mgps.core.avl.settings;

public interface iStorageFunction<T> {
	public String getStorageKey();
	public void setValue(T value);
	public T getValue();
}
