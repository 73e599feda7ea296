/*
 * Reads and replaces application parameters; this interface declares no store method, so
 * persisting needs the implementing class.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

public interface IApplicationParametersDelegate
{
    public ApplicationParameters getApplicationParameters();

    public void setApplicationParameters(ApplicationParameters applicationParameters)
            throws MelvelorDataExchangeException;
}
