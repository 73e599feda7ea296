package de.melvelor.register.domain.config;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Convenience builder for getting a BoxId out of a parametersets
 * parameter and interface parameters. 
 */
public class BoxIdBuilder
{

    /**
     * The parameter name is portNumberParameter followed directly by parametersPostfix, so "Port"
     * with "_2" reads "Port_2". Its intValue becomes the port of the BoxId.
     */
    public static BoxId build(
            IParameterSet boxIdParameter, 
            String portNumberParameter, 
            String parametersPostfix,
            AmsNetId amsNetId)
    {
        int portNumber = boxIdParameter.get(portNumberParameter
                                                + parametersPostfix).intValue();
        return new BoxId(amsNetId, portNumber);
    }

}
