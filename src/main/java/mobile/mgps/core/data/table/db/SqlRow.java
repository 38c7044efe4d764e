/*
 * Data row typed to a SQL header row; it only forwards the header class.
 */
package mobile.mgps.core.data.table.db;

import mobile.mgps.core.data.table.DataRow;

public abstract class SqlRow <H extends SqlHeaderRow> extends DataRow<H> implements iSqlRow<H>
{	
	public SqlRow(Class<H> header_row) 
	{
		super(header_row);		
	}
	
}
