/*
 * Presents either a whole table or a single row as an indexed list of names and values. In table
 * mode each row is one entry, named by the toString of its name column and valued by its value
 * column. In row mode the column names pair by position with the row's cells. The constructor
 * chosen fixes the mode.
 */
package mobile.mgps.core.service.response;

import mobile.mgps.core.adapter.keyValue.iKeyValueList;

public class mgpsKeyValueList implements iKeyValueList {
    private eType _type = null;
    private int _name_index = 0;
    private int _val_index = 0;
    private Object[][] _data_tbl = null;

    private String[] _colList = null;
    private Object[] _data_row = null;

    /**
     * For example, data {{1, "A"}, {2, "B"}} with val_index 0 and name_index 1 gives GetName(1)
     * "B" and GetValue(1) 2.
     */
    public mgpsKeyValueList(Object[][] data, int val_index, int name_index) {
        _data_tbl = data;
        _val_index = val_index;
        _name_index = name_index;
        _type = eType.TABLE;
    }

    public mgpsKeyValueList(String[] cols, Object[] data) {
        _colList = cols;
        _data_row = data;
        _type = eType.ROW;
    }

    @Override
    public String GetName(int index) {
        String result = null;
        switch (_type) {
            case ROW:
                result = _colList[index];
                break;
            case TABLE:
                result = _data_tbl[index][_name_index].toString();
                break;
        }
        return result;
    }

    @Override
    public Object GetValue(int index) {
        Object result = null;
        switch (_type) {
            case ROW:
                result = _data_row[index];
                break;
            case TABLE:
                result = _data_tbl[index][_val_index];
                break;
        }
        return result;
    }

    @Override
    public int GetCount() {
        int result = 0;
        switch (_type) {
            case ROW:
                // Counts the row's cells, so cols must be at least as long as the row.
                result = _data_row.length;
                break;
            case TABLE:
                result = _data_tbl.length;
                break;
        }
        return result;
    }

    private enum eType {
        ROW,
        TABLE
    }
}
