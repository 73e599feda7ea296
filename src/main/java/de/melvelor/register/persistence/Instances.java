package de.melvelor.register.persistence;

/**
 * This enumeration contains the names of interface instances to access the persistence component.<br>
 * <p>
 * <b>Overview</b><br>
 * {@link #CONTROLLER_PARAMETERS}<br>
 * {@link #CONFIGURATION}<br>
 * {@link #TRAVERSEBAR_CONFIGURATION}<br>
 * {@link #APPLICATION_VERSION}<br>
 */
public enum Instances
{
    /**
     * Name of the machine configuration instance The interface has the type {@link ParameterDataDelegate}.
     */
    CONFIGURATION,

    /**
     * Name of the controller parameter instance The interface has the type {@link RawParameterDataDelegate}.
     */
    CONTROLLER_PARAMETERS,

    /**
     * Name of the traversebar configuration instance The interface has the type {@link ParameterDataDelegate}.
     */
    TRAVERSEBAR_CONFIGURATION,

    /**
     * Name of the application version instance The interface has the type
     * {@link ApplicationVersionImpl}.
     */
    APPLICATION_VERSION,
    APPLICATION_STATE;
}
