/*
 * SQLite-backed table of ErrorRow entries. DeleteAll empties the table with a single DELETE
 * statement. If that fails, the failure is logged as a new row through ErrorRow, which inserts
 * into the database's error table. ToKeyValueList turns rows into a display list with getInfo() as
 * each key and getMessage() as each value.
 */
package mobile.mgps.core.exception.error;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mobile.mgps.core.adapter.keyValue.KeyValueList;
import mobile.mgps.core.data.table.db.SqlColumn;
import mobile.mgps.core.data.table.db.SqlTable;

public class ErrorTable extends SqlTable<ErrorRow, ErrorHeaderRow, SqlColumn>
{
    public ErrorTable(String name, SQLiteDatabase db)
    {
        super(name, db, ErrorRow.class, ErrorHeaderRow.class);
    }

    public ErrorRow getLastRow()
    {
        return null;
    }

    @Override
    public void Update(ErrorRow objects) {
        
    }

    @Override
    public void Delete(ArrayList<ErrorRow> rows) {

    }

    public void DeleteAll()
    {
        try
	    {
	        String query = String.format("DELETE FROM %1$s;", _name);
            _db.execSQL(query);
	    }
	    catch (Exception e)
	    {
            new ErrorRow(-1, this, "DeleteAll", e);
	    }
    }

    

    public KeyValueList ToKeyValueList(ArrayList<ErrorRow> arr)
    {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Object> vals = new ArrayList<>();
        // The keys and values are added in pairs, so index i in both lists refers to the same row.
        for (ErrorRow item : arr)
        {
            keys.add(item.getInfo());
            vals.add(item.getMessage());
        }
        return new KeyValueList(keys, vals);
    }
}
