/*
 * Column that also carries the SQL text written after its name in CREATE TABLE; a null text leaves
 * the column out of the schema.
 */
package mobile.mgps.core.data.table.db;

import mobile.mgps.core.data.table.Column;

public class SqlColumn extends Column implements iSqlColumn
{
	protected String _create_str = null;
	
	public SqlColumn(boolean visible, int index, String name, String create) 
	{
		super(visible, index, name);
		_create_str = create;
	}
	
	public String getCreateStatement() {
		return _create_str;
	}
	
	
}
