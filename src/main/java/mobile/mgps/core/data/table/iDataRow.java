/*
 * Row contract: its header row and its value count, which bounds the row's iterator.
 */
package mobile.mgps.core.data.table;

public interface iDataRow <H>
{
	H getHeaderRow();
	int getCount();
}
