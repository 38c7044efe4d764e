/*
 * Base for one split NMEA sentence, holding its fields and a validity flag. IsNotEmpty both tests
 * a field and clears the flag when that field is null or empty.
 */
package mobile.mgps.core.nmea.sources;

public class Gp
{
    protected String[] _data = null;
    protected boolean  _isValid = true;

    public Gp(String[] data)
    {
      this._data = data;
    }

    protected boolean IsNotEmpty(String str)
    {
        boolean result = false;
        if (str != null)
          if (str.length() > 0)
            result = true;
          else
            result = false;

        // The flag only ever goes from true to false, so one missing field marks the whole
        // sentence invalid.
        this._isValid &= result;
        return result;
    }

    public boolean isValid()
    {
      return _isValid;
    }

}
