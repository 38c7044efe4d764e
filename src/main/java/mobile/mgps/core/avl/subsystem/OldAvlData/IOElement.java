/*
 * Collects the IO entries for one record, together with an event IO id and per-size counters that
 * Add bumps for sizes 1, 2, 4 and 8. AvlClient packs these counters as the group headers, so the
 * counts match the entries only when they are added through Add or AddRange. Clear resets the
 * list, the counters and the event id through Init.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

import java.util.ArrayList;
import java.util.List;

public class IOElement {

    private byte _N1OfOneByteIO;

    private byte _N2OfTwoBytesIO;

    private byte _N4OfFourBytesIO;

    private byte _N8OfEightBytesIO;

    private List<IO>_IOList;

    private byte _EventIOId;


    public IOElement() {
        Init((byte) 0, (byte) 0);
    }
    void Init(byte EventIOId, byte NofTotalIO)
    {
        _EventIOId = EventIOId;
        _N1OfOneByteIO = 0;
        _N2OfTwoBytesIO = 0;
        _N4OfFourBytesIO = 0;
        _N8OfEightBytesIO = 0;
        // NofTotalIO is only an initial capacity; a negative byte makes ArrayList throw
        // IllegalArgumentException.
        _IOList = new ArrayList<IO>(NofTotalIO);
        _IOList.clear();
    }

    public IOElement(byte EventIOId, byte NofTotalIO) {
        Init(EventIOId, NofTotalIO);
    }

    public byte getNofIO() {
        // Cast to a byte, so more than 127 entries give a negative count.
        return (byte)_IOList.size();
    }

    public void Add(IO IO) {
        switch (IO.getSize()) {
				case 1:
						_N1OfOneByteIO++;
						break;
            case 2:
						_N2OfTwoBytesIO++;
						break;
            case 4:
						_N4OfFourBytesIO++;
						break;
            case 8:
						_N8OfEightBytesIO++;
						break;
				default:
						// Entries of any other size still join the list but raise no counter.
						break;
        }
        _IOList.add(IO);
    }

    public void AddRange(IO[] iOs) {
        for (int i = 0; i < iOs.length; i++)
            Add(iOs[i]);
    }

    public void Clear() {
        Init((byte) 0, (byte) 0);
    }

    public int getCount() {
        return _IOList.size();
    }


    public byte getEventIOId() {
        return _EventIOId;
    }
    public void setEventIOId(byte value) {
        _EventIOId = value;
    }
    public IO GetIOAt(int index){return _IOList.get(index);}
    public void setIOAt(int index, IO value){
        // Replaces the entry without changing the size counters.
        _IOList.set(index,value);
    }
    public byte getN1ofIO(){return _N1OfOneByteIO;}
    public byte getN2ofIO(){return _N2OfTwoBytesIO;}
    public byte getN4ofIO(){return _N4OfFourBytesIO;}
    public byte getN8ofIO(){return _N8OfEightBytesIO;}

}
