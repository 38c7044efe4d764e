/*
 * Base for a data row that lazily builds its header row by reflection from a stored class and
 * walks its own values with a built-in cursor. The row is its own iterator, so every loop over it
 * shares one index.
 */
package mobile.mgps.core.data.table;

import java.util.Iterator;

public abstract class DataRow <H extends HeaderRow> implements iDataRow<H>, Iterator<Object>, Iterable<Object>
{
	protected Class<H>	_header_row = null;
	protected H		_header = null;
	protected int		_index = -1; /** Счетчик для внутреннего итератора */		
	
	public DataRow( Class<H> header_row)
	{		
		_header_row = header_row;		
	}	
	
	public H getHeaderRow() 
	{
		if( _header == null )
		{
			try {
				// Needs a public no-argument constructor; on failure the error is only printed,
				// null is returned, and the next call tries again.
				_header = _header_row.newInstance();
			} catch (InstantiationException e) {				
				e.printStackTrace();				
			} catch (IllegalAccessException e) {				
				e.printStackTrace();				
			}
		}
		return _header; 
	}
	
	
	/** Методы для итератора Iterator<OBJECT> */
	public void remove(){}
	public Iterator<Object> iterator(){ return this; } 
	public boolean hasNext() 
	{
		boolean result = false;
		// Each call moves the index, and reaching getCount rewinds it to -1 so a later loop starts
		// over.
		++_index;  
		
		if( _index < getCount()) result = true;
		else { _index = -1; }
		
		return result;
	}
	
}
