/*
 * Exercises the settings objects kept in the mgps_settings SharedPreferences. The AVL mode decides
 * which frequencies its seek bar offers and resets the stored frequency when it changes. The
 * toggle-button settings report their list, their selection and their stored value. Changes are
 * checked both through SettingsStorage and by building a fresh settings object on the same
 * preferences, which shows the values reach storage rather than only living in memory.
 */
package mobile.mgps.core;

import static mobile.mgps.core.avl.settings.items.eFrequency.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import mobile.mgps.core.avl.settings.AvlMode;
import mobile.mgps.core.avl.settings.CommunicationChanel;
import mobile.mgps.core.avl.settings.items.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The reload checks pass only if SettingsStorage writes to this same preferences file.
     */
    SharedPreferences prefs() {
        return ctx.getSharedPreferences("mgps_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void modeSetsFrequencyRange() {
        AvlMode mode = SettingsStorage.getAvlMode(ctx);
        mode.setValue(eAvlMode.TRACKER);
        assertArrayEquals(new eFrequency[] {s10, s15, s30, m1, m2, m5, m10}, mode.getSeekBarList());
        // Choosing a mode resets the frequency to the first entry of that mode's list, which is
        // s10 for TRACKER.
        assertSame(s10, SettingsStorage.getFrequency(ctx).getValue());
        // Position 3 of the TRACKER list is m1, so the stored frequency becomes 60 seconds and the
        // position reads back as 3.
        mode.setSeekBarValue(mode.getSeekBarItemByPosition(3));
        assertEquals(60, SettingsStorage.getFrequency(ctx).getSeconds());
        assertEquals(3, mode.getSeekBarPosition());

        mode.setToggleButtonValue(eAvlMode.BEACON);
        assertArrayEquals(new eFrequency[] {m5, m10, m15, m30, h1, h2, h4, h6, h12}, mode.getSeekBarList());
        // Switching to BEACON through the toggle resets the frequency to m5 and the position to 0,
        // and the selection marks BEACON as the second of two buttons.
        assertSame(m5, SettingsStorage.getFrequency(ctx).getValue());
        assertEquals(0, mode.getSeekBarPosition());
        assertArrayEquals(new boolean[] {false, true}, mode.getToggleButtonSelected());
        mode.setSeekBarValue(mode.getSeekBarItemByPosition(2));
        // Position 2 of the BEACON list is m15: 15 × 60 × 1000 = 900000 ms.
        assertEquals(900000, SettingsStorage.getFrequency(ctx).getMilliSeconds());
        // Names show seconds as a whole number, but minutes and hours with one decimal.
        assertEquals("30 s|15.0 m|12.0 h", mode.getSeekBarName(s30) + "|" + mode.getSeekBarName(m15) + "|"
                + mode.getSeekBarName(h12));

        // a new process reads the stored mode and frequency
        AvlMode again = new AvlMode(prefs());
        assertSame(eAvlMode.BEACON, again.getValue());
        assertSame(m15, again.getFrequency().getValue());
        assertEquals(9, again.getSeekBarList().length);
        // Position 2 comes back from the stored m15 alone, since this AvlMode was never given a
        // position.
        assertEquals(2, again.getSeekBarPosition());
    }

    @Test
    public void toggleListsAndStoredValues() {
        CommunicationChanel com = SettingsStorage.getCommunicationChanel(ctx);
        // The default channel is ALL, the first of the three toggle entries.
        assertSame(eCommunication.ALL, com.getValue());
        assertArrayEquals(new Object[] {eCommunication.ALL, eCommunication.WIFI, eCommunication.MOBILE},
                com.getToggleButtonList());
        com.setToggleButtonValue(com.getToggleButtonItemByPosition(1));
        assertArrayEquals(new boolean[] {false, true, false}, com.getToggleButtonSelected());
        assertSame(eCommunication.WIFI, new CommunicationChanel(prefs()).getValue());

        SettingsStorage.getGpsMode(ctx).setToggleButtonValue(eGpsMode.NETWORK);
        // NETWORK is the third of the three GPS mode buttons.
        assertArrayEquals(new boolean[] {false, false, true}, SettingsStorage.getGpsMode(ctx).getToggleButtonSelected());
        SettingsStorage.getAvlState(ctx).setValue(eAvlState.OFF);
        SettingsStorage.getLogin(ctx).setValue("demo");
        SharedPreferences p = prefs();
        assertSame(eGpsMode.NETWORK, new mobile.mgps.core.avl.settings.GpsMode(p).getValue());
        assertSame(eAvlState.OFF, new mobile.mgps.core.avl.settings.AvlState(p).getValue());
        assertEquals("demo", new mobile.mgps.core.avl.settings.Login(p).getValue());
    }
}
