/*
 * Holds one error log entry, and building it with the logging constructor writes it to the error
 * table straight away. The columns come from ErrorHeaderRow, and next(), getDbData() and
 * ParseCursor() all use the same index order: date, code, object, method, message. The date is
 * stored as text and read back through the same format, so getDate() and ParseCursor() have to
 * agree.
 */
package mobile.mgps.core.exception.error;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobile.mgps.core.Config;
import mobile.mgps.core.data.table.db.SqlColumn;
import mobile.mgps.core.data.table.db.SqlRow;

public class ErrorRow extends SqlRow<ErrorHeaderRow>
{
    public Date Date;
    public int Code;
    public String Object;
    public String Method;
    public String Message;

    private Context _context;

    public ErrorRow()
    {
        super(ErrorHeaderRow.class);
        this.Date = null;
        this.Code = -1;
        this.Object = null;
        this.Method = null;
        this.Message = null;
    }

    /**
     * obj must be non-null because its simple class name is taken. A null exception stores an
     * empty message.
     */
    public ErrorRow(int code, Object obj, String method, Exception e)
    {
        super(ErrorHeaderRow.class);
        Date = new Date();
        Code = code;
        Object = obj.getClass().getSimpleName();
        Method = method;
        Message = e != null ? e.getMessage() : "";
        // Constructing the row is the logging step itself, which is why callers write a bare new
        // ErrorRow(...) and discard the result.
        Config.getDb(null).TblError.Insert(this);
    }

    public ErrorRow(Cursor cur)
    {
        super(ErrorHeaderRow.class);
        ParseCursor(cur);
    }

    @Override
    public int getCount()
    {
        // Matches the five columns of ErrorHeaderRow.
        return 5;
    }

    public String getDate()
    {
        // Requires Date to be set. This pattern has to match the one in ParseCursor, or stored
        // dates will not parse back.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        return df.format(Date);
    }

    public String getInfo()
    {
        String result;
        // Example: code -1 from Gpgga.HDOP gives "25-06-2014 22:42:53 -1;Gpgga;HDOP".
        if(Message != null)
            result = String.format("%1$s %2$s;%3$s;%4$s", getDate(), Code, Object, Method);
        else
            result = String.format("%1$s %2$s", getDate(), Code);
        return result;

    }

    public String getMessage()
    {
        String result;
        // When there is no message, the object and method are used instead, for example
        // "Gpgga;HDOP".
        if(Message != null)
            result = Message;
        else
            result = String.format("%1$s;%2$s", Object, Method);
        return result;
    }

    @Override
    public Object next()
    {
        Object result = null;
        switch(_index)
        {
            // The date is passed out as the formatted string, not as a Date.
            case 0: result = getDate(); break;
            case 1: result = Code; break;
            case 2: result = Object; break;
            case 3: result = Method; break;
            case 4: result = Message; break;
        }
        return result;
    }

    @Override
    public void ParseCursor(Cursor cur)
    {
        ErrorHeaderRow col = getHeaderRow();
        // Columns are looked up by name, so the cursor must contain every header column.
        String tmp_date = cur.getString(cur.getColumnIndex(col.Date.getName()));
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try
        {
            // If parsing fails, Date keeps its earlier value, which is null for a row built from a
            // cursor.
            Date = df.parse(tmp_date);
        }
        catch (ParseException e)
        {
            e.getMessage();
        }
        Code = cur.getInt(cur.getColumnIndex(col.Code.getName()));
        Object = cur.getString(cur.getColumnIndex(col.Object.getName()));
        Method = cur.getString(cur.getColumnIndex(col.Method.getName()));
        Message = cur.getString(cur.getColumnIndex(col.Message.getName()));
    }

    @Override
    public ContentValues getDbData()
    {
        ContentValues data = new ContentValues();
        for(SqlColumn item : getHeaderRow())
        {
            // Columns without a create statement are not written.
            if(item.getCreateStatement() == null)
                continue;

            // Values are picked by column index, in the same order as next().
            switch (item.getIndex())
            {
                case 0: data.put(item.getName(), getDate()); break;
                case 1: data.put(item.getName(), Code); break;
                case 2: data.put(item.getName(), Object); break;
                case 3: data.put(item.getName(), Method); break;
                case 4: data.put(item.getName(), Message); break;
            }
        }
        return data;
    }
}
