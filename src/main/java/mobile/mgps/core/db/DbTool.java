/*
 * SQLiteOpenHelper that opens a writable database in its constructor and exposes three tables on
 * it: GPS data, errors and last GPS data. Opening may call onCreate or onUpgrade before the
 * constructor's own Init runs. For that reason Init is guarded so the table objects are built
 * once, from whichever database handle arrives first.
 */
package mobile.mgps.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobile.mgps.core.avl.gps.GpsTable;
import mobile.mgps.core.exception.error.ErrorTable;

public class DbTool extends SQLiteOpenHelper {
	
	private boolean 	_init = false;	
	
	private SQLiteDatabase 	_db = null;	
	
	
	public ErrorTable TblError = null;
	public GpsTable   TblGps   = null;
	public GpsTable   TblLastGps = null; 
	 
	
	public DbTool( Context context, String name, SQLiteDatabase.CursorFactory factory, int version ) {
		
		super(context, name, factory, version);
		
		// Opening here can run onCreate or onUpgrade inside the constructor; they call Init
		// themselves because the table fields are still null at that point.
		_db = this.getWritableDatabase();		
		Init( _db );					
	}
	
	
	
	private void Init( SQLiteDatabase db )
	{		
		if( !_init )
		{				
			TblGps 	 = new GpsTable("dataGps", db);
			TblError = new ErrorTable("dataError", db);	
			TblLastGps = new GpsTable("lastDataGps", db);	
			_init = true;
		}
	}
		
	
	@Override
	public void onCreate( SQLiteDatabase db ) 
	{	
		Init( db );
		TblGps.Create();
		TblError.Create();	
		TblLastGps.Create();
	}
	
	
	@Override
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion )
	{
		Init( db );
		
		TblGps.Drop();
		TblError.Drop();	
		TblLastGps.Drop();
		
		// Upgrade drops all three tables and recreates them empty, so every stored row is lost.
		this.onCreate(db);				
	}
	
		
	@Override
	public void onDowngrade (SQLiteDatabase db, int oldVersion, int newVersion )
	{		
		// A downgrade is handled like an upgrade: the tables are dropped and recreated.
		this.onUpgrade( db, oldVersion, newVersion );				
	}
	
}
