/*
 * Opens aService with a saved demo account against a web service stub and checks the Devices page.
 * It should list the user's devices, and offer to add this phone when the stub has no device with
 * its IMEI. Each test starts its own stub inside open, seeded through the arguments.
 */
package mgps.service.tracklite;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import mgps.service.tracklite.activity.aService;
import mgps.stubs.MgpsWebServiceStub;
import mobile.mgps.core.Config;
import mobile.mgps.core.SettingsStorage;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final String url = Config.WsdlUrl;
    private MgpsWebServiceStub web;
    private aService a;

    @Before
    public void setUp() {
        Host.prepare();
        SettingsStorage.getLogin(Host.app()).setValue("demo");
        SettingsStorage.getPassword(Host.app()).setValue("demo");
    }

    @After
    public void tearDown() {
        // web is only assigned in open, so every test must call open before tearDown runs.
        web.stop();
        Config.WsdlUrl = url;
    }

    /**
     * The URL is set before building aService because the profile page calls the service during
     * setup. The wait ends once an adapter exists and the profile background is hidden, meaning
     * the reply has been shown.
     */
    private ListView open(String... args) throws Exception {
        web = MgpsWebServiceStub.start(0, args);
        Config.WsdlUrl = web.getUrl();
        a = Robolectric.buildActivity(aService.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_devices);
        View bg = a.findViewById(R.id.profile_bg);
        Host.waitFor("profile", () -> lv.getAdapter() != null && bg.getVisibility() != View.VISIBLE);
        return lv;
    }

    private static String row(ListView lv, int i) {
        // Inflates row i with no convertView and reads its value field.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void listsTheUsersDevices() throws Exception {
        ListView lv = open();
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Demo car", row(lv, 0));
        assertEquals(View.GONE, a.findViewById(R.id.add_device).getVisibility());
    }

    @Test
    public void addsThisPhoneWhenUnknown() throws Exception {
        // The stub knows the demo user but only a device with another IMEI, so this phone counts
        // as unknown and the add button shows.
        ListView lv = open("user=demo:demo", "device=111111111111111:Truck:Big:demo");
        ListAdapter first = lv.getAdapter();
        assertEquals(1, first.getCount());
        View add = a.findViewById(R.id.add_device);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.dev_name)).setText("My phone");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reload replaces the adapter, so the check compares identity with the first adapter
        // as well as the new count of two.
        Host.waitFor("reload", () -> lv.getAdapter() != first && lv.getAdapter().getCount() == 2);
        assertEquals("My phone", row(lv, 1));
        Host.waitFor("button", () -> add.getVisibility() == View.GONE);
    }
}
