/*
 * Robolectric test that starts a local web-service server and a local AVL server, points Config at
 * them, and launches the launcher activity named in the manifest. It then draws that activity's
 * decor view into a bitmap and writes it to target/app-start.png. Native graphics mode is used so
 * the bitmap holds rendered pixels. The only assertion is that the manifest has a launcher.
 */
package mgps.service.tracklite;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import mgps.stubs.AvlServerStub;
import mgps.stubs.MgpsWebServiceStub;
import mobile.mgps.core.Config;

/**
 * Starts the app under Robolectric with the two stand-in servers on this machine and writes a
 * picture of the launcher screen to target/app-start.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Both servers are started with port 0; the ports actually in use are read back through
        // getUrl and getPort.
        MgpsWebServiceStub web = MgpsWebServiceStub.start(0);
        AvlServerStub avl = AvlServerStub.start(0);
        // The app reads these static fields when it connects, so they are set before anything is
        // launched.
        Config.WsdlUrl = web.getUrl();
        Config.AvlHost = "localhost";
        Config.AvlPort = avl.getPort();
        Host.prepare();

        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        // The activity class is looked up from the launch intent, so the test follows whatever the
        // manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its window is laid out
        // before the drawing below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Host.idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + launcher.getSimpleName() + " shown, picture in " + png.getAbsolutePath());
        web.stop();
        avl.stop();
    }
}
