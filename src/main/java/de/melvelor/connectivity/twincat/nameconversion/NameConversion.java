package de.melvelor.connectivity.twincat.nameconversion;

import org.apache.log4j.Logger;

/** A class encapsulating some pretty simple-minded rules for converting
 * PLC names to Java class/variable names.
 * 
 *
 */
public class NameConversion implements Conversion {
    
    private static final Logger log = Logger.getLogger(NameConversion.class);
    
    public NameConversion() {
	
    }
    
    /** A very simple-minded implementation 
     * Rules:
     * - All original separators (_) are removend and the
     * following letter is converted to upper case. Everything else to lowercase
     * 
     */    
    public String convert(String inputString) {
	StringBuffer javaStringBuffer = new StringBuffer();
	// Lowercasing first means only the first letter and each letter after an underscore end up
	// upper case, e.g. "MOTOR_SPEED" becomes "MotorSpeed".
	String inputStringLowerCase = inputString.toLowerCase();	
	boolean flagToUpper = true;
	for(int i=0;i < inputStringLowerCase.length();i++) {
	    char ch = inputStringLowerCase.charAt(i);
	    // Underscores are dropped and runs of them act as one, so "_A__B_" gives "AB". Empty input
	    // gives an empty string.
	    if(ch=='_') {
		flagToUpper = true;
	    } else {
		if(flagToUpper) {
		    flagToUpper = false;
		    ch = Character.toUpperCase(ch);
		}
		javaStringBuffer.append(ch);
	    }
	}
	String result = javaStringBuffer.toString();
	log.debug("Converted " + inputString + " to " + result);
	return result;
    }
}
