/*
 * Defines the five-column schema of the error log table: date, code, object, method and message,
 * all stored as text except the integer code. next() hands the columns back by _index in the order
 * the constructor builds them, and ErrorRow reads and writes its values by the same indices. The
 * table declares no primary key.
 */
package mobile.mgps.core.exception.error;

import mobile.mgps.core.data.table.db.SqlColumn;
import mobile.mgps.core.data.table.db.SqlHeaderRow;

public class ErrorHeaderRow extends SqlHeaderRow<SqlColumn>
{
	public SqlColumn Date;
	public SqlColumn Code;
	public SqlColumn Object;
	public SqlColumn Method;
	public SqlColumn Message;

    public ErrorHeaderRow()
    {
        this.Date = new SqlColumn(true, CreateIndex(), "date", "VARCHAR(30)");
        this.Code = new SqlColumn(true, CreateIndex(), "code", "INTEGER");
        this.Object = new SqlColumn(true, CreateIndex(), "obj", "VARCHAR(30)");
        this.Method = new SqlColumn(true, CreateIndex(), "method", "VARCHAR(30)");
        this.Message = new SqlColumn(true, CreateIndex(), "msg", "VARCHAR(60)");
    }

    @Override
	public SqlColumn next() 
	{
		SqlColumn result = null;
		// Any index past 4 returns null.
		switch (_index)
		{
			case 0: result = Date; break;
			case 1: result = Code; break;
			case 2: result = Object; break;
			case 3: result = Method; break;
			case 4: result = Message; break;
		}
		return result;
	}

	public SqlColumn getPrimaryKey()
	{
		return null;
	}
}
