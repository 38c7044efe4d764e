package mobile.mgps.core.nmea.sources;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.tools.eCompass;

/**
 * Recommended Minimum Navigation Information
 * <p>
 * Script: Recommended Minimum Navigation Information Position System Frame Structure: $GPRMC Message ID: RMC
 * <p>
 * Recommended minimum specific GNSS data
 * <p>
 * 1)  Time (UTC)
 * <p>
 * 2)  Status, V = Navigation receiver warning
 * <p>
 * 3)  Latitude
 * <p>
 * 4)  N or S
 * <p>
 * 5)  Longitude
 * <p>
 * 6)  E or W
 * <p>
 * 7)  Speed over ground, knots
 * <p>
 * 8)  Track made good, degrees true
 * <p>
 * 9)  Date, dd/mm/yy
 * <p>
 * 10) Magnetic Variation, degrees
 * <p>
 * 11) E or W
 * <p>
 * 12) Checksum
 *                     1         2 3       4 5        6 7   8    9
 *                     |         | |       | |        | |   |    |
 *                     hhmmss.ss A ddmm.mm N dddmm.mm W zz.z zzz.z ddmmyy (*cs)
 * <p>
 * $GPRMC,224253.00,A,0224.38509,N,11734.19736,E,0.756,,250614,,*0D
 * <p>
 * $GPRMC,224308.00,A,0224.38178,N,11734.19756,E,0.902,271.92,250614,,*02
 * <p>
 * $GPRMC,224308.00,A,0224.38178,N,11734.19756,E,0.902,271.92,250614,,*02
 */
public class Gprmc extends Gp
{
  /**
   * Getters read fields by their position in the comma split. The numbers in the table above match
   * the array indices.
   */
  public Gprmc(String[] data)
  {
    super(data);
  }

  /**
   * Joins date field 9 (ddmmyy) with time field 1 (hhmmss.ss) and parses them as UTC. If either
   * field is empty, the current time is returned instead.
   */
  public Date GetDateTime()
  {
    Date result = new Date();
    if (IsNotEmpty(_data[9]) && IsNotEmpty(_data[1]))
    {
      String date = _data[9];
      String time_f = _data[1];
      // Fractional seconds are dropped, e.g. "224253.00" becomes "224253", read as 22:42:53.
      String time_s = time_f.split("\\.")[0];
      String dd = date.substring(0, 2);
      String MM = date.substring(2, 4);
      String yy = date.substring(4, 6);

      String HH = time_s.substring(0, 2);
      String mm = time_s.substring(2, 4);
      String ss = time_s.substring(4, 6);

      // SimpleDateFormat resolves a two-digit year to within 80 years before and 20 years after
      // the current time.
      String format = "yy MM dd HH:mm:ss";
      String datetime = String.format("%1$s %2$s %3$s %4$s:%5$s:%6$s", yy, MM, dd, HH, mm, ss);

      try
      {
        DateFormat sd = new SimpleDateFormat(format);
        // NMEA times are UTC. Without this, the device time zone would shift the instant.
        TimeZone utc = TimeZone.getTimeZone("UTC");
        sd.setTimeZone(utc);
        result = sd.parse(datetime);
      }
      catch (Exception e)
      {
        _isValid = false;
        new ErrorRow(-1, this, "GetDateTime", e);
      }
    }
    return result;
  }

  public float SpeedSOG()
  {
    float result = 0;
    if (IsNotEmpty(_data[7]))
      try
      {
        result = Float.parseFloat(_data[7]);
      }
      catch (Exception e)
      {
        _isValid = false;
        new ErrorRow(-1, this, "SpeedSOG", e);
      }
    return result;
  }

  public float SpeedKM()
  {
    float result = 0;
    try
    {
      // Knots to km/h, e.g. 0.756 knots × 1.85184 ≈ 1.40 km/h. An empty speed field gives 0.
      result = (float) (SpeedSOG() * 1.85184);
    }
    catch (Exception e)
    {
      _isValid = false;
      new ErrorRow(-1, this, "SpeedKM", e);
    }
    return result;
  }

  public float Angle()
  {
    float result = 0f;
    // Field 8 is the track. It can be empty, as in the first sample sentence, and then 0 is
    // returned and the sentence is marked invalid.
    if (IsNotEmpty(_data[8]))
      try
      {
        if (IsNotEmpty(_data[8]))
          result = Float.parseFloat(_data[8]);
      }
      catch (Exception e)
      {
        _isValid = false;
        new ErrorRow(-1, this, "Angle", e);
      }
    return result;
  }

  public double Latitude()
  {
    double result = 0d;
    // RMC positions sit one field later than in GGA because of the status field: 3-4 latitude, 5-6
    // longitude.
    if (IsNotEmpty(_data[3]) && IsNotEmpty(_data[4]))
      try
      {
        int sign = 0;
        double lat = Double.parseDouble(_data[3]);
        eCompass dir = eCompass.GetDirection(_data[4]);
        switch (dir)
        {
          case S:
            sign = -1;
            break;
          case N:
            sign = 1;
            break;
        }
        // Converts ddmm.mmmmm to degrees, e.g. 0224.38509 gives 2 + 24.38509 / 60 ≈ 2.4064.
        int latH = (int) lat / 100;
        double latM = lat % 100;
        double newlat = latH + latM / 60;
        result = newlat * sign;
      }
      catch (Exception e)
      {
        _isValid = false;
        new ErrorRow(-1, this, "Latitude", e);
      }
    return result;
  }

  public double Longitude()
  {
    double result = 0d;
    if (IsNotEmpty(_data[5]) && IsNotEmpty(_data[6]))
      try
      {
        int sign = 0;
        double lon = Double.parseDouble(_data[5]);
        eCompass dir = eCompass.GetDirection(_data[6]);
        switch (dir)
        {
          case W:
            sign = -1;
            break;
          case E:
            sign = 1;
            break;
        }
        // For example, 11734.19736 gives 117 + 34.19736 / 60 ≈ 117.5700.
        int lonH = (int) lon / 100;
        double lonM = lon % 100;
        double newlon = lonH + lonM / 60;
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
