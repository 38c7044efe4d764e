/*
 * Callback contract with a per-progress OnChange that carries a label view, and a parameterless
 * OnComplete.
 */
package mgps.service.tracklite.custom;

import android.widget.TextView;

public interface iSeekBarCallback {
	
	public void OnChange(TextView tv, int progress);
	public void OnComplete();
}
