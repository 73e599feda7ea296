/*
 * Copies an absolute encoder configuration into a transfer object, deriving the total range from
 * the constants and mapping the configured counting direction to a device code taken from those
 * constants.
 */
package de.melvelor.register.machine.component.absoluteencoder;

import org.apache.log4j.Logger;

class ParametersWriter {

	private static final Logger log = Logger.getLogger(ParametersWriter.class);
	
	static void writeTransferObject(AbsoluteEncoderConfiguration absEncoderConfiguration, AbsoluteEncoderConstants absoluteEncoderConstants,
			ParametersTransferObject transferObject) {
    	transferObject.setSingleRange(absEncoderConfiguration.getSingleRange());
        // Total range is the single range times the constants' revolution count: for example, a
        // single range of 4096 with 16 revolutions gives 65536.
        transferObject.setTotalRange(absEncoderConfiguration.getSingleRange() * absoluteEncoderConstants.getEncoderRevolutions());

        transferObject.setRevolution(absEncoderConfiguration.getRevolution());
        
        // Direction is set last, so if it is rejected, single range, total range and revolution
        // are already written to the transfer object.
        transferObject.setDirection(determineDirection(absEncoderConfiguration, absoluteEncoderConstants));
	}
	
    private static int determineDirection(AbsoluteEncoderConfiguration absEncoderConfiguration, AbsoluteEncoderConstants absoluteEncoderConstants) {
        switch (absEncoderConfiguration.getCountingDirection()) {
            case CLOCKWISE:
                return absoluteEncoderConstants.getCountingDirectionClockwise();
            case COUNTER_CLOCKWISE:
                return absoluteEncoderConstants.getCountingDirectionCounterClockwise();
        	// Any counting direction other than the two handled values is logged as fatal and
        	// rejected; a null one makes the switch itself throw.
        	default:
        		String errMsg = "Invalid value for reference direction detected: " + absEncoderConfiguration.getCountingDirection();
        		log.fatal(errMsg);
        		throw new IllegalArgumentException(errMsg);
        }
    }
	
}
