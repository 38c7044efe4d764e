/*
 * Header row for SQLite tables that turns its columns into the column list of a CREATE TABLE
 * statement.
 */
package mobile.mgps.core.data.table.db;

import mobile.mgps.core.data.table.HeaderRow;

public abstract class SqlHeaderRow <C extends SqlColumn> extends HeaderRow<C> implements iSqlHeaderRow<C> {		

	/** 
	 * Column_1_name Column_1_create_str, Column_2_name Column_2_create_str 
	 */
	public String CreateSqlBody()
	{
		String result = "";		
		String separator = ",";
		String col, type;
		
		// Loops over itself, so the shared index must be at -1 on entry; columns without create
		// text are skipped, and none yields an empty string.
		for( C item: this )
		{
			if( item.getCreateStatement() != null )
			{
				col 	= item.getName();
				type 	= item.getCreateStatement();
				// Separator only between entries: columns id "INTEGER" and ts "TEXT" give "id
				// INTEGER, ts TEXT".
				if( result.length() > 0 ){					
					result += String.format("%1$s %2$s %3$s", separator, col, type); 
				}
				else { result += String.format("%1$s %2$s", col, type); }					
			}
		}
		return result;
	}
	
	
}
