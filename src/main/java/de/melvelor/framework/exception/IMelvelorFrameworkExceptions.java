package de.melvelor.framework.exception;

/**
 * Definition der Exception-Codes in dieser Unit.
 *
 */
public interface IMelvelorFrameworkExceptions
{

	/** Unit-Kennung für diese Exceptions */
	String UNIT_CODE = "fw_";

	/** Für Unbekannte Fehlercodes, die in dieser Unit erzeugt werden */
	short UNKNOWN_ERROR = -1;
	
	/**
	 * Each code is a short, the type the MelvelorFrameworkException constructors take.
	 */
	short PLUGINS_FILE = 2000;
	
	short APPLICATION_FILE = 2001;
	
	short PARSE_APP_XML = 2002;
	
	short BOOTSTRAP = 2003;

	short PLUGINS_CONNECT = 2004;
	
	short USER_FILE = 2005;
	
	short WRITE_USER_FILE = 2006;
	
	short PARSE_HELP_XML = 2011;
	
	short HELP_PAGE = 2012;
	
}
