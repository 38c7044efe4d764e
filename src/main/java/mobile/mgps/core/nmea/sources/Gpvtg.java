/*
 * Stores a split VTG sentence and adds no field accessors to Gp.
 */
package mobile.mgps.core.nmea.sources;

public class Gpvtg extends Gp
{
  public Gpvtg(String[] data)
  {
    super(data);
  }
}
