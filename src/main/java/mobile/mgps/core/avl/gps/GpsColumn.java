/*
 * Describes one column of the GPS table: the visibility, index, name and SQL type passed to
 * SqlColumn, plus a string resource id used as its display label, 0 until set.
 */
package mobile.mgps.core.avl.gps;

import mobile.mgps.core.android.iResource;
import mobile.mgps.core.data.table.db.SqlColumn;

public class GpsColumn extends SqlColumn implements iResource {
    protected int _resource_id = 0;

    public GpsColumn(boolean visible, int index, String name, String statement){
        super(visible, index, name, statement);
    }

    @Override
    public int getResourceId() {
        return _resource_id;
    }

    @Override
    public void setResourceId(int id) {
        _resource_id = id;
    }
}
