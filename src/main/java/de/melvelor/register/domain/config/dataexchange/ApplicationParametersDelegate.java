/*
 * Passes application parameters to and from the HMI adaptions singleton, whose first use reads the
 * adaptions file.
 */
package de.melvelor.register.domain.config.dataexchange;

import de.melvelor.register.persistence.hmi.generated.ApplicationParameters;

/**
 * Gives access to the application parameters held by the HMI adaptions.
 *
 **/

public class ApplicationParametersDelegate implements IApplicationParametersDelegate
{

    public ApplicationParametersDelegate()
    {
        super();
    }

    public ApplicationParameters getApplicationParameters()
    {
        ApplicationParameters retValue = null;
        HMIAdaptionsDataModel model = HMIAdaptionsDataModel.getInstance();

        if (model != null)
        {
            retValue = model.getApplicationParameters();
        }

        return retValue;
    }

    /**
     * Changes only the in-memory parameters; nothing reaches the file until store is called.
     */
    public void setApplicationParameters(ApplicationParameters applicationParameters)
            throws MelvelorDataExchangeException
    {
        HMIAdaptionsDataModel model = HMIAdaptionsDataModel.getInstance();

        if (model != null)
        {
            model.setApplicationParameters(applicationParameters);
        }
    }

    /**
     * Writes the whole adaptions file, so pending changes to colors, materials and the other maps
     * are saved along with the parameters.
     */
    public void store() throws MelvelorDataExchangeException
    {
        HMIAdaptionsDataModel model = HMIAdaptionsDataModel.getInstance();
        model.store();
    }

}
