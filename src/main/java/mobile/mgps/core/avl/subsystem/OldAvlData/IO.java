/*
 * Holds one IO entry: an id, a declared byte size and a value buffer that is read big-endian as a
 * byte, int or long.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

import java.nio.ByteBuffer;

public class IO {
    public IO(byte IOId, byte value)
    {
        _IOId = IOId;
        setValueByte(value);
        _size = 1;
    }
    public IO(byte iid, long value) {
        _IOId = iid;
        setValueLong(value);
        _size = 8;
    }
    /**
     * Copies the size bytes ending at startindex into an 8-byte buffer, leaving the remaining
     * bytes zero.
     */
    public IO(byte iid, byte[] data, int startindex, int size) {
        _IOId = iid;

        _Value = new byte[8];

        _size = size;

        System.arraycopy(data,  startindex-size+1, _Value, 0, size);
    }

    public int getSize(){return _size;}
    private int _size = 0;
    public byte getIOId(){return _IOId;}
    public byte setIOId(byte value){_IOId=value; return _IOId;}
    private byte _IOId = 0;

    public byte[] getValue(){return  _Value;}
    public byte getValueByte(){return  _Value[0];}

    public int getValueInt() {
        // Reads the first four bytes; a one-byte buffer from setValueByte throws
        // BufferUnderflowException.
        return ByteBuffer.wrap(_Value).getInt();
    }
    public long getValueLong(){
        return ByteBuffer.wrap(_Value).getLong();
    }
    public void setValueLong(long value){
        _Value=ByteBuffer.allocate(8).putLong(value).array();
    }
    public void setValueInt(int value){
        // Puts the int in the first four of eight bytes, so getValueLong would see it shifted left
        // by 32 bits.
        _Value = ByteBuffer.allocate(8).putInt(value).array();
    }
    public void setValueByte(byte value){
        _Value =  ByteBuffer.allocate(1).put(value).array();
    }
    private byte[] _Value = null;
}
