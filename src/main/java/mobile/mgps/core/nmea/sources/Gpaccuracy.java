/*
 * Reads field 1 as the accuracy. An empty or unparsable value returns 0, marks the sentence
 * invalid, and logs parse errors.
 */
package mobile.mgps.core.nmea.sources;

import mobile.mgps.core.exception.error.ErrorRow;

public class Gpaccuracy extends Gp
{
	public Gpaccuracy(String[] data)
	{
		super(data);
	}

	public float getAccuracy()
	{
		float result = 0;
		if (IsNotEmpty(_data[1]))
			try
			{
				result = Float.parseFloat(_data[1]);
			}
			catch (Exception e)
			{
				_isValid = false;
        new ErrorRow(-1, this, "getAccuracy", e);
			}
		return result;
	}
}
