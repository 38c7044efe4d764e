/*
 * Column set contract: hands out the next column index and reports how many exist.
 */
package mobile.mgps.core.data.table;

public interface iHeaderRow 
{	
	int CreateIndex(); 
	int getCount();
}
