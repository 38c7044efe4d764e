/*
 * Column descriptor whose visibility flag, position index and name are set by the constructor and
 * read back through the iColumn getters.
 */
package mobile.mgps.core.data.table;

public class Column implements iColumn
{
	protected int		_index = 0;
	protected String	_name  = null;
	protected boolean	_visible = true;
	
	public Column(boolean visible, int index, String name)
	{
		_visible = visible;
		_index = index;
		_name = name;
	}
	
	public String 	getName() 		{ return _name; }
	public int 		getIndex() 		{ return _index; }
	public boolean isVisible()		{ return _visible; }
	
}
