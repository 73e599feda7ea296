package de.melvelor.register.domain.business;

import de.melvelor.register.domain.config.dataexchange.MelvelorDataExchangeException;
import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

public interface IApplicationParametersFacade {

	public final static String ALIGNMENT_LEFT_TO_RIGHT = "left_to_right";
	public final static String ALIGNMENT_RIGHT_TO_LEFT = "right_to_left";

	ApplicationParameters getApplicationParameters();

	void setApplicationParameters(ApplicationParameters applicationParameters);

	/**
	 * Throws the data-exchange exception directly, whereas the other facades wrap it in
	 * MelvelorBusinessException.
	 */
	void store() throws MelvelorDataExchangeException;

}
