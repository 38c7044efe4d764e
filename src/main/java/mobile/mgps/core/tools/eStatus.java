/*
 * Three values for whether something is running, stopped or paused.
 */
package mobile.mgps.core.tools;

public enum eStatus {
	STARTED,
	STOPED,
	PAUSED
}
