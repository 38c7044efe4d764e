/*
 * Table contract: returns the header holding its columns and creates a new row object.
 */
package mobile.mgps.core.data.table;

public interface iTable <R, H, C> 
{
	H getColumns();
	R getNewRow();
}
