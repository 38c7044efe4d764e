/*
 * Reads field 16 of a GSA sentence as HDOP. An empty or bad value returns 0, marks the sentence
 * invalid, and logs parse errors.
 */
package mobile.mgps.core.nmea.sources;

import mobile.mgps.core.exception.error.ErrorRow;

public class Gpgsa extends  Gp
{
    public Gpgsa(String[] data)
    {
        super(data);
    }

    public float getHdop()
    {
        float result = 0;
        // The split line must have at least 17 fields. This index is outside the try block.
        if (IsNotEmpty(_data[16]))
            try
            {
                result = Float.parseFloat(_data[16]);
            }
            catch (Exception e)
            {
                _isValid = false;
                new ErrorRow(-1, this, "getHdop", e);
            }
        return result;
    }
}
