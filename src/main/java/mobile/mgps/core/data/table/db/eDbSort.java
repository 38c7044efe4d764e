/*
 * Sort direction whose text is placed verbatim after ORDER BY in SqlTable.Select.
 */
package mobile.mgps.core.data.table.db;

public enum eDbSort 
{
	ASC("ASC"), 
	DESC("DESC");
	
	private String _val = null;
	
	eDbSort(String val){
		_val = val;		
	}
	
	public String getVal(){	return _val; }	
}
