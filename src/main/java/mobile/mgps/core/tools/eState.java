/*
 * Two values for an on or off state.
 */
package mobile.mgps.core.tools;

public enum eState {
	ON,
	OFF
}
