/*
 * Base for a column set that hands out consecutive column indexes and iterates itself, like
 * DataRow, with one shared index that rewinds to -1.
 */
package mobile.mgps.core.data.table;

import java.util.Iterator;

public abstract class HeaderRow <C extends Column> implements iHeaderRow, Iterator<C>, Iterable<C>
{
	protected int _index = -1; /** Счетчик для внутреннего итератора */
	protected int _count = 0;	
	
	/** Методы для итератора Iterator<Column> */
	public void 	remove(){}
	public Iterator<C> iterator(){ return this; } 
	
	public boolean hasNext() 
	{
		boolean result = false;
		++_index;  
		
		if( _index < getCount()) result = true;
		else { _index = -1; }
		
		return result;
	}
	
	
	/**
	 * Returns the count before incrementing, so the first column gets 0 and getCount equals the
	 * indexes issued.
	 */
	public int CreateIndex() { return _count++; }
	public int getCount() { return _count; }
	
	
}
