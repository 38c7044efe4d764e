/*
 * Operations on one SQLite table: creating and dropping it, counting rows, selecting ordered,
 * limited or all rows, and inserting, updating and deleting row objects.
 */
package mobile.mgps.core.data.table.db;

import java.util.ArrayList;

public interface iSqlTable <R extends  SqlRow<H>, H extends SqlHeaderRow<C>, C extends SqlColumn> 
{	
	void Create();
	void Drop();
	
	int getRowsCount();
	R   getLastRow();
	
	ArrayList<R> Select(int count, C column, eDbSort sort);
	ArrayList<R> SelectAll();
	
	void Update(R object);
	void Insert(R object);
	void Delete(ArrayList<R> objects);
}
