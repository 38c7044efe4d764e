/*
 * Preference fragment that loads settings_list and nests the standard preference view inside the
 * f_settings layout.
 */
package mgps.service.tracklite.fragment;

import android.os.Bundle;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mgps.service.tracklite.R;

public class frSettings extends PreferenceFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		addPreferencesFromResource(R.xml.settings_list);

		View fragment = super.onCreateView(inflater, container,
				savedInstanceState);

		ViewGroup tmp = (ViewGroup) inflater.inflate(R.layout.f_settings,
				container, false);

		// The view built by super.onCreateView becomes a child of the inflated f_settings root,
		// and that root is what the fragment returns.
		tmp.addView(fragment);

		return tmp;
	}

}
