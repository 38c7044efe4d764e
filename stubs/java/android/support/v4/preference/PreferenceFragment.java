/*
 * Stand-in for the third-party "support-v4 PreferenceFragment" library (a PreferenceFragment built
 * on android.support.v4.app.Fragment), which no registry here serves. Written for this project;
 * it has only the members the app calls.
 */
package android.support.v4.preference;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Preferences are inflated with the hosting activity as their context and attached to an
 * android.preference.PreferenceManager, so Preference.getPreferenceManager() and
 * findPreferenceInHierarchy work. The view is a ListView (id android.R.id.list) bound with
 * PreferenceScreen.bind: its adapter is the screen's root adapter, which redraws a row when a
 * preference changes (setSummary), and a row tap goes to PreferenceScreen.onItemClick, which
 * performs the preference's click (a DialogPreference/ListPreference then shows its dialog).
 */
public class PreferenceFragment extends Fragment {

    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager mPreferenceManager;
    private PreferenceScreen mPreferenceScreen;
    /** True once a view was built from the current screen; the next inflation then starts anew. */
    private boolean mScreenShown;

    /**
     * Inflates the XML into this fragment's preference screen. Calls before onCreateView add to
     * the same screen; the first call after a view was built starts a fresh screen, so a
     * subclass that loads its XML in every onCreateView does not get duplicate rows.
     */
    public void addPreferencesFromResource(int xmlResId) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("PreferenceFragment is not attached to an activity");
        }
        if (mPreferenceManager == null || mScreenShown
                || call(mPreferenceManager, "getActivity", new Class<?>[0]) != activity) {
            releaseManager();
            mPreferenceManager = newInstance(activity);
            mPreferenceScreen = null;
            mScreenShown = false;
        }
        PreferenceScreen screen = (PreferenceScreen) call(mPreferenceManager, "inflateFromResource",
                new Class<?>[] {Context.class, int.class, PreferenceScreen.class},
                activity, xmlResId, mPreferenceScreen);
        call(mPreferenceManager, "setPreferences", new Class<?>[] {PreferenceScreen.class}, screen);
        mPreferenceScreen = screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context context = getActivity() != null ? getActivity() : inflater.getContext();
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mPreferenceScreen != null) {
            mPreferenceScreen.bind(list);
            mScreenShown = true;
        }
        return list;
    }

    public Preference findPreference(CharSequence key) {
        return mPreferenceScreen == null ? null : mPreferenceScreen.findPreference(key);
    }

    @Override
    public void onDestroy() {
        releaseManager();
        mPreferenceManager = null;
        mPreferenceScreen = null;
        super.onDestroy();
    }

    /** Lets the preferences of the old manager dismiss their open dialogs. */
    private void releaseManager() {
        if (mPreferenceManager != null) {
            call(mPreferenceManager, "dispatchActivityDestroy", new Class<?>[0]);
        }
    }

    // PreferenceManager(Activity, int), inflateFromResource, setPreferences, getActivity and
    // dispatchActivityDestroy are hidden framework API, so they are reached through reflection.
    private static PreferenceManager newInstance(Activity activity) {
        try {
            Constructor<PreferenceManager> c =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            return c.newInstance(activity, FIRST_REQUEST_CODE);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PreferenceManager(Activity, int) unavailable", e);
        }
    }

    private static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method m = PreferenceManager.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("PreferenceManager." + name + " unavailable", e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) return (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        return new RuntimeException(t);
    }
}
