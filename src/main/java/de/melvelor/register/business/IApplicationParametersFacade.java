/*
 * Contract for reading and replacing the application parameters object and for persisting it.
 * Setting fails with MelvelorBusinessException and storing fails with
 * MelvelorDataExchangeException. The two constants name alignment values as strings.
 */
package de.melvelor.register.business;

import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

public interface IApplicationParametersFacade {
	
	public final static String ALIGNMENT_RIGHT_TO_LEFT = "right_to_left";
	
	public final static String ALIGNMENT_LEFT_TO_RIGHT = "left_to_right";

	public ApplicationParameters getApplicationParameters();
	
	public void setApplicationParameters(final ApplicationParameters aParams) throws MelvelorBusinessException;
	
	public void store() throws MelvelorDataExchangeException;
}
