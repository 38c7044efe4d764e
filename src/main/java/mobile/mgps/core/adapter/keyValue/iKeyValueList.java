package mobile.mgps.core.adapter.keyValue;

/**
 * Name/value pairs by position, as a list view shows them.
 */
public interface iKeyValueList {
    String GetName(int index);
    Object GetValue(int index);
    int GetCount();
}
