package de.melvelor.register.machine.convenience.impl.execution;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;

import org.apache.log4j.Logger;

/**
 * Used to collect stations whose webscreen must be waited on before the lower positions are launched.
 */
public interface WebsynchronDelayStrategy {

    /**
     * Fields in an interface are implicitly public static final, so every implementation shares
     * this one logger.
     */
    Logger websynchronDelayLogger = Logger.getLogger(WebsynchronDelayStrategy.class);

    /**
     * Distance that the stations that must be considered cover.
     * @param printUnitContainer Print unit container
     * @param printUnit Currently free press unit
     * @return covered web length
     */
    int getCoveredWebLength(IPrintUnitContainerFacade printUnitContainer, IPrintUnitFacade printUnit);
}
