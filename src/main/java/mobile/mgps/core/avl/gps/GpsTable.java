/*
 * Stores GpsRow records in a named SQLite table through SqlTable. It overrides deletion, update by
 * id and fetching the row with the highest id. Each database call is wrapped so that a failure
 * goes to ErrorRow instead of propagating.
 */
package mobile.mgps.core.avl.gps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mobile.mgps.core.data.table.db.SqlTable;
import mobile.mgps.core.exception.error.ErrorRow;

public class GpsTable extends SqlTable<GpsRow, GpsHeaderRow, GpsColumn> {

    public GpsTable(String name, SQLiteDatabase db){
        super(name, db, GpsRow.class, GpsHeaderRow.class);
    }

    @Override
    public void Delete(ArrayList<GpsRow> rows){
        // Deletes by range, not row by row: every row whose id is at most the last list element's
        // id is removed, including ids absent from the list. The list must therefore end with its
        // highest id. A null or empty list does nothing.
        if (rows != null && rows.size()>0) {
            int length = rows.size();
            GpsRow last_row = rows.get(length-1);
            GpsHeaderRow tmp_col = last_row.getHeaderRow();
            String query = String.format("DELETE FROM %1$s WHERE %2$s <= %3$s;", _name, tmp_col.Id.getName(), last_row.Id);
            try {
                this._db.execSQL(query);
            } catch (Exception ex) { new ErrorRow(-1, this, "Delete", ex); }
        }
    }

    @Override
    public void Update(GpsRow row){
        try {
            ContentValues cv = row.getDbData();
            // Only the row with this row's id is changed.
            this._db.update(_name, cv, this.getColumns().Id.getName() + "=?", new String[]{String.valueOf(row.Id)});
        } catch (Exception ex){new ErrorRow(-1, this, "Update", ex);}
    }

    @Override
    public GpsRow getLastRow(){
        GpsRow result = null;
        try {
            String id_name = this.getColumns().Id.getName();
            // The subquery finds the largest id. The loop keeps the last parsed row, and result
            // stays null if the table is empty or the query fails.
            String query = String.format("SELECT * FROM %1$s WHERE %2$s=(SELECT MAX(%2$s) FROM %1$s);", _name, id_name);
            Cursor cur = _db.rawQuery(query, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    GpsRow gps = new GpsRow();
                    gps.ParseCursor(cur);
                    result = gps;
                } while(cur.moveToNext());
            }
            if (cur != null) cur.close();
        }catch (Exception ex) { new ErrorRow(-1, this, "getLastRow", ex);}
        return result;
    }

}
