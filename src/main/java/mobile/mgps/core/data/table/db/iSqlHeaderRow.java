/*
 * Header contract for SQL tables: the CREATE TABLE column list and the primary key column, which
 * Insert accepts as null.
 */
package mobile.mgps.core.data.table.db;

public interface iSqlHeaderRow <C extends SqlColumn>
{	
	String CreateSqlBody();
	C getPrimaryKey();
}
