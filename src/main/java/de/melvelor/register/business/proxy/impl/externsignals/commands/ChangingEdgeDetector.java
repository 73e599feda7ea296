/*
 * Turns a sequence of nullable Boolean levels into edges by comparing each new level with the
 * level stored by the previous call.
 */
package de.melvelor.register.business.proxy.impl.externsignals.commands;

class ChangingEdgeDetector {
	
	private Boolean lastSignalLevel;
	
	Edge newSignalLevel(Boolean newSignalLevel) {
		try {
			if (Boolean.FALSE.equals(lastSignalLevel) && Boolean.TRUE.equals(newSignalLevel)) {
				return Edge.RISING;
			} else if (Boolean.TRUE.equals(lastSignalLevel) && Boolean.FALSE.equals(newSignalLevel)) {
				return Edge.FALLING;
			} else {
				return Edge.UNCHANGED;
			}
		} finally {
			// Stored in finally so every return updates it; a null level gives UNCHANGED now and
			// on the next call.
			lastSignalLevel = newSignalLevel;
		}
	}
	
	enum Edge {
		
		RISING, FALLING, UNCHANGED;
	}

}
