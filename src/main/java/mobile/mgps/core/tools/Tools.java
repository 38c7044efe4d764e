package mobile.mgps.core.tools;

public class Tools {
	/**
	 * this function is for controll a sting if is not Null and Empty
	 * 
	 * @param str
	 * @return false if is null Or ""
	 * @return true if is not null Or ""
	 * */
	public static boolean StringNotEmpty(String str){
		boolean result = true;
		// A string of only spaces has length above 0 and counts as not empty.
		if(str == null)
			result = false;
		else if(str.length() < 1)
			result = false;
		
		return result;
	}
}
