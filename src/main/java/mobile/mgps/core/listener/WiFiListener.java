/*
 * Broadcast receiver that turns connectivity broadcasts into ON or OFF calls on a registered
 * callback. Broadcasts are ignored until SetOnStateChange has supplied one.
 */
package mobile.mgps.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mobile.mgps.core.tools.eState;
import mobile.mgps.core.tools.iStateCallback;

public class WiFiListener extends BroadcastReceiver
{
    protected iStateCallback _onStateChange = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (_onStateChange != null)
        {
        // Expects the broadcast to carry a NetworkInfo under EXTRA_NETWORK_INFO.
        NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        // Only a network in the connected state gives ON. Any other state, including connecting,
        // gives OFF.
        if (currentNetworkInfo.isConnected())
          _onStateChange.onStateChange(eState.ON);
        else
          _onStateChange.onStateChange(eState.OFF);
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops the notifications.
     */
    public void SetOnStateChange(iStateCallback callback)
    {
        _onStateChange = callback;
    }
}
