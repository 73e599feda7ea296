/*
 * Carries a short reason code from the constants below, and optionally a cause and message values,
 * to the AbstractMacioException base class. The codes fall into the 3000 range, for facade and
 * parameter failures, and the 4000 range, here only JOB_IS_NULL.
 */
package de.melvelor.register.domain.config;

import de.macio.commons.exceptions.AbstractMacioException;

public class MelvelorBusinessException extends AbstractMacioException 
{
    /**
     * Reason codes to pass as the short argument of the constructors below.
     */
    public final static short GENERAL_BUSINESS_FACADE_ERROR = 3003;
    public final static short COLOR_TABLE_NOT_FOUND = 3007;
    public final static short INIT_PRINT_UNIT_FACADE_FAILED = 3015;
    public final static short ID_CREATION_FAILED = 3024;
    public final static short STOREING_DEFAULT_CONFIGURATION_FAILED = 3038;
    public final static short MATERIAL_DENOTATIONS_NOT_FOUND = 3060;
    public final static short SAVE_MATERIAL_DENOTATIONS_FAILED = 3061;
    public final static short APPLICATION_PARAMETERS_NOT_FOUND = 3064;
    public final static short SET_APPLICATION_PARAMETERS_FAILED = 3065;
    public final static short JOB_IS_NULL = 4008;

    private static final long serialVersionUID = 1L;

    public MelvelorBusinessException() 
    {
        super();
    }

    public MelvelorBusinessException(short reason) 
    {
        super(reason);
    }
    
    public MelvelorBusinessException(short reason, Throwable throwable) 
    {
        super(reason, throwable);
    }
    
    /**
     * The values array goes to the base class together with the reason and the cause.
     */
    public MelvelorBusinessException(short reason, Throwable throwable, Object[] values) 
    {
        super(reason, throwable, values);
    }
    
    public String getUnitCode()
    {
        return "";
    }
    
}
