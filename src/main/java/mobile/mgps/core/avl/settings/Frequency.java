package mobile.mgps.core.avl.settings;

import android.content.Context;
import android.content.SharedPreferences;

import mobile.mgps.core.R;
import mobile.mgps.core.avl.settings.items.eFrequency;

public class Frequency extends Simple<eFrequency> {

	public Frequency(SharedPreferences storage) {
		super(storage, eFrequency.s10);
	}
	
	@Override
	public String getStorageKey() { return "Frequency"; }

	
	public int getSeconds() { return this.getValue().getValue(); }
	/**
	 * Values are in seconds, so 10 gives 10000 ms.
	 */
	public int getMilliSeconds() { return this.getValue().getValue() * 1000; }
	public String getName(Context context) {
		return getName(this.getSeconds());
	}
	
	/**
	 * Below 60 it shows seconds, below 3600 minutes, else hours: 45 gives "45 s", 120 gives
	 * "2.0 m", 7200 gives "2.0 h". Also names values that are not stored.
	 */
	public static String getName(int sec) {
		return sec < 60
				? String.format("%1$s s", sec)
				: sec < 3600
					? String.format("%1$s m", (double) sec / 60)
					: String.format("%1$s h", (double) sec / 3600);
	}
	
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.Freq_registration);
	}
}
