/*
 * Contract for objects that build their entries as a KeyValueList from a Context.
 */
package mobile.mgps.core.adapter.keyValue;

import android.content.Context;

public interface iGetKeyValueList {
    KeyValueList getKeyValueList(Context context);
}
