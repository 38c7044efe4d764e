/*
 * Two values for whether a connection is up or down.
 */
package mobile.mgps.core.tools;

public enum eConnectionState {
	CONNECTED,
	DISCONNECTED
}
