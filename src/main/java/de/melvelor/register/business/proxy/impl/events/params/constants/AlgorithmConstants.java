/*
 * Reads five unsigned algorithm identifiers from the PLC once, at construction, and keeps them as
 * immutable int fields behind getters. Each value comes from its own symbol, read through the
 * given ReadService, and the finished set is logged at debug level. A read failure throws
 * ConnectivityException out of the constructor, so no partly filled instance is ever returned.
 */
package de.melvelor.register.business.proxy.impl.events.params.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;

import org.apache.log4j.Logger;

public class AlgorithmConstants {
    
    private static final Logger log = Logger.getLogger(AlgorithmConstants.class);

    private final int gravure;
    private final int offset;
    private final int insetterStandard;
    private final int insetterSpecial;
    private final int piv;
    
    public AlgorithmConstants(ReadService readService) throws ConnectivityException {
        // The reads run in field order, so the first failing read stops all the later ones.
        gravure = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_GRAVURE").getValue();
        offset = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_OFFSET").getValue();
        insetterStandard = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_INSETTER_STANDARD").getValue();
        insetterSpecial = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_INSETTER_SPEZIAL").getValue();
        piv = readService.doRead(ReadableUInt.class, ".ALGORITHM_ID_PIV").getValue();
        // The string concatenation calls toString before the logger checks the level, so the text
        // is built even when debug logging is off.
        log.debug("Algorithm Constants = { " +this +" }");
    }

    public int getGravure() {
        return gravure;
    }

    public int getOffset() {
        return offset;
    }

    public int getInsetterStandard() {
        return insetterStandard;
    }

    public int getInsetterSpecial() {
        return insetterSpecial;
    }

    public int getPiv() {
        return piv;
    }

    @Override
    public String toString() {
	return new StringBuilder().append( "gravure=" ).append( gravure ).append( ", " )
	        .append( "offset=" ).append( offset ).append( ", " )
	        .append( "insetterStandard=" ).append( insetterStandard ).append( ", " )
	        .append( "insetterSpecial=" ).append( insetterSpecial )
	        .toString();
    }

}
