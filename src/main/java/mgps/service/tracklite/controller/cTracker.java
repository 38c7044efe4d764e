/*
 * Coordinates the tracking screen. It owns the tab header, the options menu controller and the
 * binding to the AVL location service, and it acts as the menu's listener for start/stop, content
 * and logout events. The selected page and content are kept as two key/id pairs that are saved in
 * the instance bundle and read back when the menu is built. The service link is tracked by a
 * connection-state field and an AVL reference, both set in the connection callbacks. A single GPS
 * data callback is moved onto the service whenever one is bound.
 */
package mgps.service.tracklite.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.Preference;
import android.support.v4.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import mgps.service.tracklite.R;
import mgps.service.tracklite.activity.aLogin;
import mgps.service.tracklite.activity.aService;
import mgps.service.tracklite.adapter.page.BasePageAdapterLite;
import mgps.service.tracklite.header.ServiceHeader;
import mgps.service.tracklite.menu.MenuTracker;
import mgps.service.tracklite.menu.eContent;
import mgps.service.tracklite.menu.eStatus;
import mgps.service.tracklite.menu.iContentChange;
import mgps.service.tracklite.menu.iLogOut;
import mgps.service.tracklite.menu.iStatusChange;
import mgps.service.tracklite.tools.KeyIdObj;

import mobile.mgps.core.SettingsStorage;
import mobile.mgps.core.avl.AvlAndroid;
import mobile.mgps.core.avl.AvlAndroidBinder;
import mobile.mgps.core.avl.iGpsDataCallback;
import mobile.mgps.core.avl.settings.items.eAvlState;
import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.service.SoapMgpsService;
import mobile.mgps.core.tools.eConnectionState;

public class cTracker implements iStatusChange, iContentChange, iLogOut {
    private SoapMgpsService _service = null;
    private aService _activity = null;
    private Menu _menu = null;
    private MenuTracker _menu_controller = null;
    private ServiceHeader _tab_controller = null;
    private KeyIdObj _page_obj = null;
    private KeyIdObj _menu_obj = null;
    protected AvlAndroid _avl = null;
    protected ServiceConnection _avlConnection = null;
    /**
     * Tracks the binding separately from _avl; StartAvlService acts only on DISCONNECTED and
     * StopAvlService only on CONNECTED.
     */
    protected eConnectionState _avlBound = eConnectionState.DISCONNECTED;
    /**
     * At most one callback is registered with the service at a time, and it may be set before any
     * connection exists.
     */
    protected iGpsDataCallback _gpsDataCall = null;


    public cTracker(aService activity) {
        _activity = activity;
        InitialiseTabHost();
        _page_obj = new KeyIdObj("page");
        _menu_obj = new KeyIdObj("menu");
        // <editor-fold defaultstate="collapsed" desc="Connection">
        _avlConnection = GetAvlConnection();
        // </editor-fold>
        _service = new SoapMgpsService(_activity);

    }

    /**
     * Stores both ids under the keys given at construction, "page" and "menu".
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(_page_obj.Key, _page_obj.Id);
        outState.putInt(_menu_obj.Key, _menu_obj.Id);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key falls back to 0, which maps to the first content value in InitializeMenu.
        _page_obj.Id = savedInstanceState.getInt(_page_obj.Key, 0);
        _menu_obj.Id = savedInstanceState.getInt(_menu_obj.Key, 0);
    }

    /**
     * Builds a new menu controller on each call, so the listeners and restored content are applied
     * again every time the activity creates its menu.
     */
    public void setMenu(Menu menu) {
        _menu = menu;
        InitializeMenu();
    }

    public MenuTracker getMenu() {
        return _menu_controller;
    }

    public SoapMgpsService getWebService() {
        return _service;
    }

    //region Menu initialisation
    private void InitializeMenu() {
        _menu_controller = new MenuTracker(_menu, _activity);
        _menu_controller.setLogOutListener(this);
        _menu_controller.setStatusChangeListener(this);
        _menu_controller.setContentChangeListener(this);
        // The stored id is a content ordinal; for example, id 1 restores eContent.values()[1]
        // together with the saved page index.
        _menu_controller.setContent(eContent.values()[_menu_obj.Id], _page_obj.Id);
        // The menu reflects whether a service reference is held right now, and the persisted AVL
        // state is overwritten to match.
        if (_avl != null) {
            _menu_controller.ShowStop();
            SettingsStorage.getAvlState(_activity).setValue(eAvlState.ON);
        } else {
            _menu_controller.ShowStart();
            SettingsStorage.getAvlState(_activity).setValue(eAvlState.OFF);
        }
    }
    //endregion

    //region Tab Host initialisation
    private void InitialiseTabHost() {
        _tab_controller = new ServiceHeader(_activity);
    }
    //endregion

    //region Implementation iStatusChange

    @Override
    public void onStatusChange(eStatus status) {
        // The third fragment's state preference is refreshed only for the first content value
        // (ordinal 0). Any exception there is swallowed, so the start or stop below still happens.
        if (_menu_obj.Id == 0) {
            try {
                PreferenceFragment fragment = (PreferenceFragment) _tab_controller.getFragmentList().get(2);
                Preference state = fragment.findPreference("state_key");
                if (state != null) {
                    state.setSummary(SettingsStorage.getAvlState(_activity).getToggleButtonName(_activity));
                }
            } catch (Exception e) {

            }
        }
        switch (status) {
            case START:
                StartAvlService();
                break;
            case STOP:
                StopAvlService();
                break;
        }
    }
    //endregion


    //region Implementation iContentChange

    @Override
    public void onContentChange(eContent content, int index) {

        _tab_controller.setTabHostHeader(content);

        // A fresh adapter is built for every content change so the pager shows the fragments of
        // the new header.
        BasePageAdapterLite adapter = new BasePageAdapterLite(_activity.getSupportFragmentManager(), _tab_controller);
        _activity.mViewPager.setAdapter(adapter);

        // A saved page index at or above the new content's tab count is not applied, and the
        // current tab is left unchanged.
        if (index < _activity.mTabHost.getTabWidget().getTabCount()) {
            _activity.mTabHost.setCurrentTab(index);
        }

        _menu_obj.Id = content.ordinal();


    }
    //endregion

    public void onOptionsItemSelected(MenuItem item) {
        _menu_controller.onOptionsItemSelected(item, 0);

    }

    public void onTabChanged(String tag, int pos) {
        _page_obj.Id = pos;
    }

//region Интеграция с AVL

    //region Start/Stop AVL Service
    public void StartAvlService() {
        if (_avlBound == eConnectionState.DISCONNECTED) {
            Intent intent = new Intent(_activity, AvlAndroid.class);
            // With flags 0 the binding does not create the service; the startService call that
            // follows creates it, and onServiceConnected then fires through this binding.
            _activity.bindService(intent, _avlConnection, 0);
            _activity.startService(new Intent(_activity, AvlAndroid.class));
            Toast.makeText(_activity.getApplicationContext(),
                    _activity.getApplicationContext().getString(R.string.avl_start),
                    Toast.LENGTH_LONG).show();
        }
    }

    public void StopAvlService() {
        if (_avlBound == eConnectionState.CONNECTED) {
            // The reference and state are cleared here without waiting for onServiceDisconnected.
            _activity.stopService(new Intent(_activity, AvlAndroid.class));
            _avl = null;
            _avlBound = eConnectionState.DISCONNECTED;
            Toast.makeText(_activity.getApplicationContext(),
                    _activity.getApplicationContext().getString(R.string.avl_stop),
                    Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    protected ServiceConnection GetAvlConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                AvlAndroidBinder binder = (AvlAndroidBinder) service;
                _avl = binder.getService();
                // Registers the current callback, which may still be null, then pushes the last
                // valid point to it so the screen shows a position immediately.
                _avl.eSaveGpsData().add(_gpsDataCall);
                _avlBound = eConnectionState.CONNECTED;
                // A live connection also records the persisted AVL state as ON.
                SettingsStorage.getAvlState(_activity).setValue(eAvlState.ON);
                if (_gpsDataCall != null) {
                    _gpsDataCall.GetGpsData(_avl.GetLastValidPoint());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                _avl = null;
                _avlBound = eConnectionState.DISCONNECTED;
            }
        };
    }

    public void onResume() {
        Intent intent = new Intent(_activity, AvlAndroid.class);
        // Binds without creating the service, so the connection only fires if the service is
        // already running.
        _activity.bindService(intent, _avlConnection, 0);
    }

    public void onPause() {
        // The callback is removed before unbinding so a paused screen stops receiving points. A
        // failure is logged as an error row, and unbinding still proceeds.
        if (_avl != null) {
            try {
                _avl.eSaveGpsData().remove(_gpsDataCall);
            } catch (Exception e) {
                new ErrorRow(-1, this, "onPause", e);
            }
        }
        _activity.unbindService(_avlConnection);
    }

    public void SetGpsDataCallback(iGpsDataCallback callback) {
        // When bound, the old callback is removed, and the new one is registered and given the
        // last valid point straight away. Otherwise it is only stored, and onServiceConnected
        // registers it later.
        if (_avl != null) {
            _avl.eSaveGpsData().remove(_gpsDataCall);
            _gpsDataCall = callback;
            _avl.eSaveGpsData().add(_gpsDataCall);
            _gpsDataCall.GetGpsData(_avl.GetLastValidPoint());
        } else {
            _gpsDataCall = callback;
        }
    }
    //endregion


// -- Login - Logout


    public void StartLoginActivity() {
        // Clearing the stored credentials keeps the login screen's auto-login from sending the
        // user straight back here.
        SettingsStorage.getLogin(_activity).setValue("");
        SettingsStorage.getPassword(_activity).setValue("");
        Intent intent = new Intent(_activity, aLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _activity.startActivity(intent);
    }

    @Override
    public void LogOut() {
        StartLoginActivity();
        // The back press then closes this screen after the login screen has been launched.
        _activity.onBackPressed();
    }
}
