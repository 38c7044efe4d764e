/*
 * Static helpers that turn strings and primitives into byte arrays, box int arrays, and map
 * booleans and bytes to numbers.
 */
package mobile.mgps.core.tools;

import java.nio.ByteBuffer;

/**
 * Convert Class : it's created for converting different Data Types
 * */
public class Convert {
	
	public static Integer[] toObject( final int[] intArray )  {
		final Integer[] result = new Integer[intArray.length];
			for( int i = 0 ; i < intArray.length ; i++ ){
			result[i] = Integer.valueOf( intArray[i] );
			
		}
			return result;
	}
	
	public static byte[] GetBytes(String str){
	    return str.getBytes();
	}
	
	public static byte[] GetBytes(short value){
	    // ByteBuffer writes big-endian by default, so 1 becomes {0, 1}.
	    return ByteBuffer.allocate(2).putShort(value).array();
	}
	
	public static byte[] GetBytes(long num){
	    return ByteBuffer.allocate(8).putLong(num).array();
	}
	
	public static byte[] GetBytes(int value){
	    return ByteBuffer.allocate(4).putInt(value).array();
	}
	
	public static byte[] GetBytes(int value, int size){
	    // putInt writes four bytes at the start, so a size below 4 throws BufferOverflowException.
	    return ByteBuffer.allocate(size).putInt(value).array();
	}
	
	public static byte ToByte(boolean value){
		return (byte)(value ? 1 : 0);
	}
	
	/**
	 *  the double of a byte is 0 to 255 based
	 *  */
	public static double ToDouble(byte b){
	    // Shifts the signed range up by 128: -128 gives 0 and 127 gives 255.
	    return b + 128;
	}
	
}
