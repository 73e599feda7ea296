package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

/**
 * Use this interface if you want to access the application parameters.
 *
 * @see de.melvelor.register.domain.config.dataexchange.ApplicationParametersDelegate
 *
 */
public interface IApplicationParametersFacade {

        /**
         * Alignment values as plain strings, written in lower case with underscores.
         */
        public static final String ALIGNMENT_RIGHT_TO_LEFT = "right_to_left";
        public static final String ALIGNMENT_LEFT_TO_RIGHT = "left_to_right";
        
        /**
         * getter for the application parameters wrapper
         *
         * @return application parameters wrapper
         */
        public ApplicationParameters getApplicationParameters();
        
	/**
	 * Passes the given application parameters to the delegate.
	 * This is a wrapper for delegate's method <b>setApplicationParameters()</b>.
	 * 
	 * @throws MelvelorBusinessException if a problem of the delegate layer occured
	 */
	public void setApplicationParameters(ApplicationParameters payload) throws MelvelorBusinessException;
	
    /**
     * Persists the current parameters; unlike setApplicationParameters, failures arrive as
     * MelvelorDataExchangeException rather than wrapped in a business exception.
     */
    public void store() throws MelvelorDataExchangeException;
}
