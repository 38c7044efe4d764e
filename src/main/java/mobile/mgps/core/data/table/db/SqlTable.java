/*
 * SQLite-backed table that formats the table name, column names and sort order directly into SQL
 * text. Create takes its column list from the cached header row; Select and SelectAll turn each
 * cursor row into a new row object through getNewRow and ParseCursor; Insert passes the row's
 * ContentValues. Create, Drop, getRowsCount and the selects catch exceptions, log them through
 * ErrorRow and return nothing, zero or the rows gathered so far; Insert catches nothing itself.
 */
package mobile.mgps.core.data.table.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import mobile.mgps.core.data.table.Table;
import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.tools.Tools;

public abstract class SqlTable <R extends SqlRow<H>, H extends SqlHeaderRow<C>, C extends SqlColumn > extends Table<R, H, C>  implements iSqlTable<R, H, C>
{
	/**
	 * Handle supplied by the caller; every statement here runs on it, and this class never opens
	 * or closes it.
	 */
	protected SQLiteDatabase _db = null;	
	
	public SqlTable(String name, SQLiteDatabase db, Class<R> row, Class<H> header ) {
		
		super(name, row, header);		
		_db = db;		
	}
	
	
	public void Create()
	{		
		H 	  tmp_col  = getColumns();		
		String q_body 	= tmp_col.CreateSqlBody();
		
		// Both the column list and the table name must be non-empty; otherwise an exception is
		// thrown and caught at once only to be logged, so nothing reaches the caller.
		boolean sw_body 	= Tools.StringNotEmpty(q_body);
		boolean sw_tbl_name = Tools.StringNotEmpty(_name);
		
		
		if ( sw_body && sw_tbl_name )
		{
			// For name dataGps and body "id INTEGER, ts TEXT" this gives CREATE TABLE IF NOT
			// EXISTS dataGps (id INTEGER, ts TEXT); an existing table is left as it is, even if
			// the header has since changed.
			String query = String.format("CREATE TABLE IF NOT EXISTS %1$s (%2$s);", _name, q_body );			
			
			try{ _db.execSQL(query); }
			catch(Exception e){ new ErrorRow(-1, this, "Create", e); }			
		}
		else 
		{
			try {
				throw new Exception("dbName is empty");
			} catch (Exception e) {
				new ErrorRow(-1, this, "Create", e);
			}			
		}		
	}
	
	
	public void Drop()
	{
		boolean sw_tbl_name = Tools.StringNotEmpty(_name);
		
		
		if ( sw_tbl_name )
		{
			try
			{
				// IF EXISTS lets Drop run where the table was never created.
				String query = String.format("DROP TABLE IF EXISTS %1$s;", _name);							
				_db.execSQL(query);				
			}catch(Exception e){ new ErrorRow(-1, this, "Drop", e ); }
			
		}
		else 
		{  
			try {
				throw new Exception("dbName is empty");
			} catch (Exception e) {
				new ErrorRow(-1, this, "Drop", e );	
			} 
		}		
		
	}
	
	public int getRowsCount()
	{
		// Counts by fetching every row and asking the cursor for its size; on error the result
		// stays 0.
		String query = String.format("SELECT * FROM %1$s;", _name);
		Cursor cur = null;	
				
		int result = 0;
				
		try
		{
			cur = _db.rawQuery(query, null);			
			result = cur.getCount();
			cur.close();			
		}
		catch(Exception e){ new ErrorRow(-1, this, "getRowsCount", e ); }
		
		return result;		
	}
	
		
	public ArrayList<R> Select(int count, C column, eDbSort sort)
	{
		// count is only a capacity hint here; a negative count makes this constructor throw before
		// the try block.
		ArrayList<R> result = new ArrayList<R>(count);
		Cursor cur = null;
		
		
		try
		{
			/** Делаем SELECT * FROM tbl_name ORDER BY COLUMN */
			String query = String.format("SELECT * FROM %1$s ORDER BY %2$s %3$s LIMIT %4$s;", _name, column.getName(), sort.getVal(), count );				
			cur = _db.rawQuery(query, null);
			
			// moveToFirst is false on an empty result, so no row object is created.
			if (  cur != null && cur.moveToFirst() )
			{			
				do
				{
					// If this returns null, ParseCursor throws, the error is logged and the rows
					// read so far are returned.
					R new_r = getNewRow();
					new_r.ParseCursor(cur);						
					result.add(new_r);
					
				} while ( cur.moveToNext() );
			}
		}
		catch(Exception e){ new ErrorRow(-1, this, "Select", e ); }
		finally { if ( cur != null ) cur.close(); }
		
		return result;
	}	
	
	
	
	public ArrayList<R> SelectAll()
	{
		ArrayList<R> result = new ArrayList<R>();
		Cursor cur = null;
		
		
		try
		{
			/** Делаем SELECT * FROM tbl_name */
			String query = String.format("SELECT * FROM %1$s;", _name );				
			cur = _db.rawQuery(query, null);
			
			if (  cur != null && cur.moveToFirst() )
			{			
				do
				{
					R new_r = getNewRow();
					new_r.ParseCursor(cur);						
					result.add(new_r);
					
				} while ( cur.moveToNext() );
			}
		}
		catch(Exception e){ new ErrorRow(-1, this, "SelectAll", e ); }
		finally { if ( cur != null ) cur.close(); }
		
		return result;
		
	}
	
	
	
	public void Insert(R object)
	{	
		ContentValues data = object.getDbData();
		// The primary key column, when the header names one, is passed as SQLite's nullColumnHack,
		// so an insert with empty values writes NULL into that column.
		C tmp_key_col = getColumns().getPrimaryKey();
		
		String s = tmp_key_col!=null?tmp_key_col.getName():null;
		_db.insert( _name, s ,data);	
	}
	
	
	
	
}
