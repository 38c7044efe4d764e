/*
 * Finds the kind of network the device is using and checks it against a required kind.
 * getCommunication maps the active network to MOBILE, WIFI or NONE, and HasValidConnect compares
 * that result with the requirement.
 */
package mobile.mgps.core.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mobile.mgps.core.avl.settings.items.eCommunication;

public class Communicator {

	/**
	 * HasValidConnect: return true if the active connection matches the required one
	 * */
	public static boolean HasValidConnect(Context context, eCommunication required){
    	boolean result = false;
    	
    	eCommunication active = getCommunication(context);
    	switch(required){
		// Requiring NONE always gives false, even when no network is active.
		case NONE:
			break;
		// ALL is met by mobile or Wi-Fi.
		case ALL:
		{
			if(active != eCommunication.NONE)
				result = true;
			break;
		}
		default:
		{
			if(required == active)
				result = true;
			break;
		}
		}
    	
		return result;
	}
	
	/**
	 * getCommunication : return the active Communication
	 * */
	public static eCommunication getCommunication(Context context){
		eCommunication result = eCommunication.NONE;
		
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // When no network is active the result stays NONE, and any type other than mobile or Wi-Fi
        // also gives NONE.
        if(ni != null){
            switch (ni.getType()){
            case ConnectivityManager.TYPE_MOBILE:
            	result = eCommunication.MOBILE;
            	break;
            case ConnectivityManager.TYPE_WIFI:
            	result = eCommunication.WIFI;
            	break;
            }
        }
        return result;
	}
	
}
