/*
 * Gathers the latest parsed NMEA sentence of each type. Every ParseString call splits one
 * comma-separated line, chooses a parser from its first field, and stores the result, replacing
 * any earlier sentence of that type. isValid() combines a flag set from outside with the validity
 * of each stored sentence. Because sentence validity is only updated as their getters read fields,
 * the result depends on which values have already been read.
 */
package mobile.mgps.core.nmea;

import java.util.HashMap;

import mobile.mgps.core.exception.error.ErrorRow;
import mobile.mgps.core.nmea.sources.Gp;
import mobile.mgps.core.nmea.sources.Gpaccuracy;
import mobile.mgps.core.nmea.sources.Gpgga;
import mobile.mgps.core.nmea.sources.Gpgsa;
import mobile.mgps.core.nmea.sources.Gprmc;
import mobile.mgps.core.nmea.sources.Gpvtg;
import mobile.mgps.core.nmea.sources.eNmeaPackage;

public class Nmea
{
  public long               AndroidUnixTime = 0;
  /**
   * Holds one entry per sentence type, keyed by the package enum.
   */
  public HashMap<eNmeaPackage, Gp> Data       = new HashMap<eNmeaPackage, Gp>(7);
  private boolean           _valid          = true;

  public Nmea()
  {
    
  }

  public void ParseString(String str)
  {
    try
    {
      String[] data = str.split(",");
      eNmeaPackage item = eNmeaPackage.GetPart(data[0]);
      // Lines whose tag GetPart does not recognise are ignored.
      if (item != null)
        switch (item)
        {
          case $GPRMC:
            Data.put(item, new Gprmc(data));
            break;
          case $GPGGA:
            Data.put(item, new Gpgga(data));
            break;
          case $GPGSA:
            Data.put(item, new Gpgsa(data));
            break;
          case $GPVTG:
            Data.put(item, new Gpvtg(data));
            break;
          case $GPACCURACY:
            Data.put(item, new Gpaccuracy(data));
            break;
        }
    }
    catch (Exception e)
    {
      // On any failure, such as a null line or a parser throwing, the time is reset to 0 and the
      // error is logged.
      AndroidUnixTime = 0;
      new ErrorRow(-1, this, "ParseString", e);
    }
  }

  public void setValid(boolean valid)
  {
    this._valid = valid;
  }

  public boolean isValid()
  {
    // Stops at the first invalid sentence. If the external flag is false, the sentences are not
    // checked at all.
    boolean result = _valid;
    if (_valid)
      for (Gp item : Data.values())
      {
        result &= item.isValid();
        if (!result)
          break;
      }

    return result;
  }
}
