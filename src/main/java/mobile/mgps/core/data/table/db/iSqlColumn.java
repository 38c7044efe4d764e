/*
 * Gives the SQL text that follows a column's name in CREATE TABLE, or null to omit that column.
 */
package mobile.mgps.core.data.table.db;

public interface iSqlColumn {
	
	public String getCreateStatement();
	
}
