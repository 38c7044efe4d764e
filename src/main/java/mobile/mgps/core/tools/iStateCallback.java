/*
 * Lets a listener receive the new state whenever it changes.
 */
package mobile.mgps.core.tools;

public interface iStateCallback {
	public void onStateChange(eState state);
}
