package mobile.mgps.core.tools;

public class Validator {
	/**
	 * 
	 * @param str
	 * @return true -> if str is not null and not empty
	 */
	public static boolean isNotEmpty(String str){
		boolean sw = false;
		
		// This gives the same result as Tools.StringNotEmpty.
		if(str!=null && str.length() > 0){
			sw = true;
		}
		
		return sw;
	}
}
