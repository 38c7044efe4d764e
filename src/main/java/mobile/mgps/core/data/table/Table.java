/*
 * Generic table that knows its row and header classes and keeps an in-memory row list. getColumns
 * builds one row by reflection only to reach its header, then caches that header; getNewRow makes
 * a fresh row on each call. Reflection failures are reported through ErrorRow (-101 instantiation,
 * -102 access) and yield null.
 */
package mobile.mgps.core.data.table;

import java.util.ArrayList;

import mobile.mgps.core.exception.error.ErrorRow;

public abstract class Table <R extends DataRow<H>, H extends HeaderRow, C extends Column> implements iTable<R, H, C> {

	protected Class<R> _row_type = null;
	protected Class<H> _header_type = null;		
	protected ArrayList<R> _data = null;
	protected String _name = null;
	private H _columns = null;
	
	
	public Table(String name, Class<R> row, Class<H> header){
		
		_row_type = row;
		_header_type = header;
		_name = name;
		
		_data = new ArrayList<R>();
	}
	
	public H getColumns(){
		
		if( _columns == null ){
			try {
				// If this fails, _columns stays null and the next call retries.
				_columns = _row_type.newInstance().getHeaderRow();
			} catch (InstantiationException e) {
				new ErrorRow( -101, this, "getColumns", e);
			} catch (IllegalAccessException e) {				
				new ErrorRow( -102, this, "getColumns", e);
			}			
		}		
		return _columns; 	
	};	
	
	
	/**
	 * Returns null when the row class can't be instantiated, so callers must check.
	 */
	public R getNewRow(){
		
		R result = null;
		
		try {
			result = _row_type.newInstance();					
		} catch (InstantiationException e) {
			new ErrorRow( -101, this, "getNewRow", e);
			
		} catch (IllegalAccessException e) {				
			new ErrorRow( -102, this, "getNewRow", e);			
		}	
		return result;
	};
	
	
	
}
