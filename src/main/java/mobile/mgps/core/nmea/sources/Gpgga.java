/*
 * Reads GGA fields by position: latitude 2/3, longitude 4/5, satellites 7, HDOP 8, altitude 9.
 * Each getter returns 0 when a field is empty or cannot be parsed, clears the validity flag, and
 * logs parse failures.
 */
package mobile.mgps.core.nmea.sources;

import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.tools.eCompass;

public class Gpgga extends Gp
{
	public Gpgga(String[] data)
	{
		super(data);
	}

	public int Satellites()
	{
		int result = 0;
		if (IsNotEmpty(_data[7]))
			try
			{
				result = Integer.parseInt(_data[7]);
			}
			catch (Exception e)
			{
				_isValid = false;
				new ErrorRow(-1, this, "Satellites", e);
			}
		return result;
	}

	public float HDOP()
	{
		float result = 0.0f;
		if (IsNotEmpty(_data[8]))
			try
			{
				result = Float.parseFloat(_data[8]);
			}
			catch (Exception e)
			{
				_isValid = false;
				new ErrorRow(-1, this, "HDOP", e);
			}
		return result;
	}

	public double Altitude()
	{
		double result = 0.0;
		if (IsNotEmpty(_data[9]))
			try
			{
				result = Double.parseDouble(_data[9]);
			}
			catch (Exception e)
			{
				_isValid = false;
				new ErrorRow(-1, this, "Altitude", e);
			}
		return result;
	}

	public float Latitude()
	{
		float result = 0.0f;
		if (IsNotEmpty(_data[2]) && IsNotEmpty(_data[3]))
			try
			{
				// A direction other than S or N leaves sign at 0, so the result is 0.
				int sign = 0;
				float lat = Float.parseFloat(_data[2]);
				eCompass dir = eCompass.GetDirection(_data[3]);
				switch (dir)
				{
					case S:
						sign = -1;
						break;
					case N:
						sign = 1;
						break;
				}
				// The value is ddmm.mmmm. The cast comes before the division, so whole degrees are
				// split from minutes. Example: 4807.038 gives 48 + 7.038/60 = 48.1173.
				int latH = (int) lat / 100;
				float latM = lat % 100;
				float newlat = latH + latM / 60;
				result = newlat * sign;
			}
			catch (Exception e)
			{
				_isValid = false;
				new ErrorRow(-1, this, "Latitude", e);
			}
		return result;
	}

	public float Longitude()
	{
		float result = 0.0f;
		if (IsNotEmpty(_data[4]) && IsNotEmpty(_data[5]))
			try
			{
				// A direction other than W or E leaves sign at 0, so the result is 0.
				int sign = 0;
				float lon = Float.parseFloat(_data[4]);
				eCompass dir = eCompass.GetDirection(_data[5]);
				switch (dir)
				{
					case W:
						sign = -1;
						break;
					case E:
						sign = 1;
						break;
				}
				// The value is dddmm.mmmm. Example: 01131.000 gives 11 + 31/60 = 11.5167, which is
				// negated for W.
				int lonH = (int) lon / 100;
				float lonM = lon % 100;
				float newlon = lonH + lonM / 60;
				result = newlon * sign;
			}
			catch (Exception e)
			{
				_isValid = false;
				new ErrorRow(-1, this, "Longitude", e);
			}
		return result;
	}
}
