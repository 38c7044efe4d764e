/*
 * Exercises the main screen aService with Android's own TabHost instead of Robolectric's shadow.
 * The options menu switches between the service, info and error-history tab sets, and the tab host
 * and the view pager must stay on the same page. The settings, help, error history and logout
 * screens must do what the user picks. Each test opens a fresh aService in open, reads pages
 * through the pager and the menu through the shadow activity, and idles the main looper after each
 * action so posted work finishes before the assertions.
 */
package mgps.service.tracklite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

import mgps.service.tracklite.activity.aLogin;
import mgps.service.tracklite.activity.aService;
import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.settings.items.eAvlMode;
import mobile.mgps.core.avl.settings.items.eCommunication;
import mobile.mgps.core.avl.settings.items.eFrequency;
import mobile.mgps.core.exception.error.ErrorRow;

/** The main screen aService: menu, tabs and pages, settings, help, error history, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceScreenTest.RealTabHost.class, ServiceScreenTest.RealTabSpec.class})
public class ServiceScreenTest {
    /** Robolectric's TabHost shadow keeps its own tab list (clearAllTabs leaves it) and an empty
     *  TabWidget; these two let Android's own TabHost run. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    // Read once when the class loads, before any test changes the static field, so close can
    // restore it.
    static final String URL = mobile.mgps.core.Config.WsdlUrl;
    ActivityController<aService> c;
    aService a;

    @Before
    public void open() {
        // Set before Host.prepare and setup, since the Devices page starts its call while the
        // activity is being created.
        mobile.mgps.core.Config.WsdlUrl = "http://127.0.0.1:1/"; // Devices page: calls fail at once
        Host.prepare();
        c = Robolectric.buildActivity(aService.class).setup();
        a = c.get();
        Host.idle();
    }

    @After
    public void close() {
        mobile.mgps.core.Config.WsdlUrl = URL;
    }

    Menu menu() {
        // The shadow keeps the menu built by the activity, so visibility changes can be read back
        // after each select.
        return shadowOf(a).getOptionsMenu();
    }

    void select(int id) {
        // Calls the handler directly instead of clicking a menu view, then idles so tab and page
        // changes take effect.
        a.onOptionsItemSelected(menu().findItem(id));
        Host.idle();
    }

    /** Taps every tab: its title and the page the pager then shows. */
    String tabs() {
        TabHost t = a.mTabHost;
        // The current tab is saved and restored at the end, so listing the tabs leaves the screen
        // as the test had it; on the service set the result is
        // General=frGeneral,Devices=frProfile,Settings=frSettings, with a trailing comma.
        int cur = t.getCurrentTab();
        String s = "";
        for (int i = 0; i < t.getTabWidget().getTabCount(); i++) {
            t.setCurrentTab(i);
            Host.idle();
            // The title comes from the tab view's content description and the page from the
            // fragment class at the pager's current item, so a tab and page out of step shows up
            // in the string.
            s += t.getCurrentView().getContentDescription() + "="
                    + ((FragmentStatePagerAdapter) a.mViewPager.getAdapter()).getItem(a.mViewPager.getCurrentItem()).getClass().getSimpleName() + ",";
        }
        t.setCurrentTab(cur);
        Host.idle();
        return s;
    }

    static String rows(ListView l) {
        String s = "";
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with no convertView, so the text read is what the adapter
            // binds now.
            View v = l.getAdapter().getView(i, null, l);
            s += ((TextView) v.findViewById(R.id.tv_name)).getText() + "=" + ((TextView) v.findViewById(R.id.tv_value)).getText() + ";";
        }
        return s;
    }

    <T extends View> T find(int id) {
        // Searching under the pager finds only views on its pages.
        return a.mViewPager.findViewById(id);
    }

    @Test
    public void menuSwitchesTabSetsAndTabsAndPagesStayInStep() {
        String service = "General=frGeneral,Devices=frProfile,Settings=frSettings,";
        assertEquals(service, tabs());
        assertFalse(menu().findItem(R.id.menu_service).isVisible());
        assertTrue(menu().findItem(R.id.menu_info).isVisible());
        assertTrue(menu().findItem(R.id.menu_error_list).isVisible());
        // Moving the pager must move the tab host too: page 2 is the Settings tab.
        a.mViewPager.setCurrentItem(2);
        Host.idle();
        assertEquals(2, a.mTabHost.getCurrentTab());

        select(R.id.menu_info);
        // Switching to another set resets the pager to its first page.
        assertEquals(0, a.mViewPager.getCurrentItem());
        assertEquals("Help=frHelp,About=frAbout,", tabs());
        assertTrue(menu().findItem(R.id.menu_service).isVisible());
        assertFalse(menu().findItem(R.id.menu_info).isVisible());

        select(R.id.menu_error_list);
        assertEquals("Error history=frErrorHistory,", tabs());
        select(R.id.menu_service);
        assertEquals(service, tabs());
    }

    @Test
    public void contentAndPageSurviveRecreation() {
        select(R.id.menu_info);
        a.mTabHost.setCurrentTab(1);
        Host.idle();
        // recreate tears the activity down and rebuilds it from saved state, and the controller
        // hands back the new instance.
        c.recreate();
        a = c.get();
        Host.idle();
        assertEquals(1, a.mTabHost.getCurrentTab());
        assertEquals(1, a.mViewPager.getCurrentItem());
        assertEquals("Help=frHelp,About=frAbout,", tabs());
        // The About page's text must be loaded again after recreation, not left empty.
        assertTrue(((TextView) find(R.id.legal_text)).getText().length() > 0);
        a.mViewPager.setCurrentItem(0);
        Host.idle();
        // In the other direction, changing the pager page must also move the tab.
        assertEquals(0, a.mTabHost.getCurrentTab());
    }

    @Test
    public void generalTabShowsTheFieldsOfAPoint() {
        // Only the latitude label is checked, followed by the = that rows() puts between name and
        // value.
        assertTrue(rows(find(R.id.lv_general)).contains(a.getString(R.string.gpsRow_lat) + "="));
    }

    AlertDialog open(ListView prefs, int row) {
        // The row's child view is passed as the clicked view, so the row must already be laid out;
        // position and id are both the row index.
        prefs.performItemClick(prefs.getChildAt(row), row, row);
        Host.idle();
        // Each settings row opens an AlertDialog, and the latest one is the one just opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    // The toggle buttons are children of a group inside the dialog's list view; button is a child
    // index, so 1 picks the second option.
    void pick(ListView prefs, int row, int button) {
        AlertDialog d = open(prefs, row);
        ((ViewGroup) d.getListView().findViewById(R.id.pr_toggle_btn)).getChildAt(button).performClick();
        ok(d);
    }

    static String summary(ListView prefs, int row) {
        // Reads the summary of the Preference at that adapter position; String.valueOf turns a
        // null summary into the text null instead of throwing.
        return String.valueOf(((Preference) prefs.getAdapter().getItem(row)).getSummary());
    }

    @Test
    public void settingsStoreThePickedValuesAndShowThem() {
        a.mTabHost.setCurrentTab(2);
        Host.idle();
        ListView prefs = find(android.R.id.list);

        pick(prefs, 3, 1); // Send channel: Wi-Fi
        assertEquals(eCommunication.WIFI, SettingsStorage.getCommunicationChanel(a).getValue());
        assertEquals("Wi-Fi", summary(prefs, 3));

        AlertDialog d = open(prefs, 2); // Tracker, the first mode: 10 s .. 10 min
        SeekBar bar = d.getListView().findViewById(R.id.pr_seekBar);
        // A max of 6 gives seven steps, progress 0 to 6, and progress 2 is stored as
        // eFrequency.s30.
        assertEquals(6, bar.getMax());
        bar.setProgress(2);
        ok(d);
        assertEquals(eFrequency.s30, SettingsStorage.getFrequency(a).getValue());
        assertEquals("30 s", summary(prefs, 2));

        pick(prefs, 1, 1); // Mode: Beacon, whose frequencies are 5 min .. 12 h
        assertEquals(eAvlMode.BEACON, SettingsStorage.getAvlMode(a).getValue());
        assertEquals("Beacon", summary(prefs, 1));
        // After the mode change, the frequency row's summary shows Beacon's first frequency
        // instead of the 30 s picked before.
        assertEquals("5.0 m", summary(prefs, 2));
        bar = open(prefs, 2).getListView().findViewById(R.id.pr_seekBar);
        // Beacon's bar has nine steps, progress 0 to 8.
        assertEquals(8, bar.getMax());
    }

    @Test
    public void helpAndAboutShowTheirTextWithLinks() {
        select(R.id.menu_info);
        a.mViewPager.setCurrentItem(1);
        Host.idle();
        TextView help = find(R.id.tvHelp), info = find(R.id.info_text), legal = find(R.id.legal_text);
        assertTrue(help.getText().toString().contains("Log in with your mGPS account."));
        assertTrue(info.getText().toString().contains("A GPS phone tracker"));
        assertTrue(legal.getText().toString().contains("Terms of use and privacy"));
        // getUrls returns the text's URL spans, so each text must carry at least one link.
        assertTrue(help.getUrls().length > 0 && info.getUrls().length > 0 && legal.getUrls().length > 0);
    }

    @Test
    public void errorHistoryListsClearsAndReloads() {
        // Creating an ErrorRow is all it takes here for the error to appear in the history list.
        new ErrorRow(-1, this, "m", new Exception("boom"));
        select(R.id.menu_error_list);
        ListView l = find(R.id.lv_errorList);
        assertTrue(rows(l).contains("=boom;"));
        // button1 clears the list; button2 reloads it, and the reload must show only the newer
        // error, so clearing removed the old one from storage too.
        find(R.id.button1).performClick();
        assertEquals("", rows(l));
        new ErrorRow(-1, this, "m", new Exception("bang"));
        find(R.id.button2).performClick();
        assertTrue(rows(l).contains("=bang;"));
        assertFalse(rows(l).contains("boom"));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLoginScreen() {
        SettingsStorage.getLogin(a).setValue("demo");
        SettingsStorage.getPassword(a).setValue("demo");
        select(R.id.menu_logout);
        assertEquals("", SettingsStorage.getLogin(a).getValue());
        assertEquals("", SettingsStorage.getPassword(a).getValue());
        // Logout starts aLogin and finishes aService itself.
        assertEquals(aLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
