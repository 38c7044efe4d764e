/*
 * Read-only view of a column: its name, position index and whether it is shown.
 */
package mobile.mgps.core.data.table;

public interface iColumn
{
	String 	getName();
	int    	getIndex();
	boolean isVisible();
}
