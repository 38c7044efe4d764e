package mgps.service.tracklite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import mobile.mgps.core.avl.AvlAndroid;

/**
 * The host's part under Robolectric: permissions, the phone's IMEI, and the tracking service,
 * which Android creates when it is started and then connects to the clients bound to it.
 */
public class Host {
    public static final String IMEI = "356938035643809";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void prepare() {
        ShadowApplication shadow = shadowOf(app());
        shadow.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        // A bind without BIND_AUTO_CREATE gets no connection while the service isn't running.
        shadow.declareComponentUnbindable(serviceName());
    }

    public static ComponentName serviceName() {
        return new ComponentName(app(), AvlAndroid.class);
    }

    /** Creates the service that was started and connects the clients bound to it. */
    public static ServiceController<AvlAndroid> runStartedService() {
        Intent intent = shadowOf(app()).getNextStartedService();
        if (intent == null) fail("no service was started");
        ServiceController<AvlAndroid> controller = Robolectric.buildService(AvlAndroid.class, intent).create().startCommand(0, 1);
        IBinder binder = controller.get().onBind(intent);
        ShadowApplication shadow = shadowOf(app());
        for (ServiceConnection connection : shadow.getBoundServiceConnections()) {
            if (!shadow.getUnboundServiceConnections().contains(connection))
                connection.onServiceConnected(serviceName(), binder);
        }
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: background work posts its results there. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
