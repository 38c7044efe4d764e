/*
 * Computes a CRC-16 over a byte array, least-significant bit first, with the reflected polynomial
 * 0xA001 and a zero start value.
 */
package mobile.mgps.core.avl.subsystem.OldAvlData;

public class CRCTool {
    public static int ComputeCRC16(byte[] buf) {
        int Crc = 0;
        for (int i = 0; i < buf.length; i++) {
            byte b = buf[i];
            for (byte j = 0; j < 8; j++) {
                byte carry = (byte) ((byte) Crc ^ b);
                Crc >>= 1;
                if ((carry & 0x01) != 0)
                    Crc ^= 0xA001;
                b >>= 1;
            }
        }
        return Crc;
    }
}
