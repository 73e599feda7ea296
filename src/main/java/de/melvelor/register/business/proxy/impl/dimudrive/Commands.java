/*
 * An immutable pair of PLC code values for the reset and start commands, as read on connect.
 */
package de.melvelor.register.business.proxy.impl.dimudrive;

class Commands {

	private final int reset;
	private final int start;
	
	
	Commands(int reset, int start) {		
		this.reset = reset;
		this.start = start;
	}

	
	int getReset() {
		return reset;
	}

	
	int getStart() {
		return start;
	}	

}
