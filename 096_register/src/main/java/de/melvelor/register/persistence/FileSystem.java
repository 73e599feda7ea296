/*
 * Supplies the relative directory names used for data files and for message logs.
 */
package de.melvelor.register.persistence;

public class FileSystem{

	public static String getDataPath(){
    	return "data";
    }
    
    public static String getMessageLogPath(){
    	return "log";
    }
}
