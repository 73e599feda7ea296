/*
 * Exception for failed plug-in bootstrapping. Each constructor forwards its code, arguments and
 * cause unchanged to AbstractMacioException.
 */
package de.melvelor.loosecoupling.plugin;

import de.macio.commons.exceptions.AbstractMacioException;

public class MelvelorPlugInException extends AbstractMacioException {

	private static final long serialVersionUID = 1L;
	
	public MelvelorPlugInException() {
        super();
    }

    public MelvelorPlugInException(short code) {
        super(code);
    }

    public MelvelorPlugInException(short code, Object[] args) {
    	super(code, args);
    }
    
    public MelvelorPlugInException(short code, Throwable cause) {
    	super(code, cause);
    }
    
    public MelvelorPlugInException(short code, Throwable cause, Object[] args) {
    	super(code, cause, args);
    }

	@Override
	public String getUnitCode() {
		// Every instance reports the same fixed unit code, whichever constructor built it.
		return "";
	}

}
