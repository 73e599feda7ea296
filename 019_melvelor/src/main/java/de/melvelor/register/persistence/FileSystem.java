/*
 * Reads the HMI server configuration from config/HMIServerConfig.xml, relative to the working
 * directory, as UTF-8 XML on first use and caches it in a static field. Both public getters read
 * one path from that cached object.
 */
package de.melvelor.register.persistence;

import de.melvelor.register.persistence.generated.HMIServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class FileSystem {
	
	private static HMIServerConfig hmiServerConfig = null;
	
	
	private static final String HMI_SERVER_CONFIG_PATH = "config"+File.separator+"HMIServerConfig.xml";

	
	/**
	 * Synchronized so that concurrent first callers parse the file only once. When parsing fails,
	 * the exceptions are only printed, the field stays null and the next call tries the file
	 * again.
	 */
	private static synchronized HMIServerConfig getHMIServerConfig() {
		if(FileSystem.hmiServerConfig == null){
		
			try{
				InputStream inStream = new FileInputStream(FileSystem.HMI_SERVER_CONFIG_PATH);
				InputStreamReader isr = new InputStreamReader(inStream, "utf-8");
				
				FileSystem.hmiServerConfig= (HMIServerConfig) HMIServerConfig.unmarshal(isr);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MarshalException e) {
				e.printStackTrace();
			} catch (ValidationException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
		return FileSystem.hmiServerConfig;
	}
	
	
	public static String getDataPath(){
		return FileSystem.getHMIServerConfig().getDataPath();
	}
	
	public static String getMessageLogPath(){
		return FileSystem.getHMIServerConfig().getMsgLogPath();
	}
}
