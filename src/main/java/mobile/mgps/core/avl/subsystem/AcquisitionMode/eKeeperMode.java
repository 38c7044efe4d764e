/*
 * States of BatteryKeeper's cycle: listening, asleep, or listening briefly after a wake-up.
 */
package mobile.mgps.core.avl.subsystem.AcquisitionMode;

public enum eKeeperMode {
    STOP,
    START,
    WAIT
}
