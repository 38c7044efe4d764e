/*
 * Converts a row to ContentValues for writing, and fills it from the cursor's current position
 * when reading.
 */
package mobile.mgps.core.data.table.db;

import android.content.ContentValues;
import android.database.Cursor;

public interface iSqlRow <H>
{	
	ContentValues getDbData();
	void ParseCursor(Cursor cursor);
}
