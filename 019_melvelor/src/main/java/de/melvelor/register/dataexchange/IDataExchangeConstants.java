package de.melvelor.register.dataexchange;

import java.util.Hashtable;

/**
 * Constants needed all over the application (e.g. by runtime and configuration
 * application)
 */
public interface IDataExchangeConstants 
{
    // The dryer types with which the domain model works.
    /** No dryer. */
    int NO_DRYER            = 0;
    /** Half dryer. */
    int HALF_DRYER          = 1;
    /** Full dryer. */
    int FULL_DRYER          = 2;

    /** Maps the drying condition names to their internal representations. */
    static Hashtable<String, Integer > dryerTypeNamesToConstants
        = new Hashtable<String, Integer >();
    
    // The guide types with which the domain model works
    // when it is internally dealing with web guides.
    /** The central guide - web ride through. */
    int WEB_GUIDE_THROUGH   = 0;
    /** Guide top - web ride over. */
    int WEB_GUIDE_OVER      = 1;
    /** Guide bottom - web ride under. */
    int WEB_GUIDE_UNDER     = 2;
    
    /** Maps the webguide names to their internal representations. */
    static Hashtable<String, Integer > webGuideTypeNamesToConstants
        = new Hashtable<String, Integer >();
    
    /**
     * Fills the table that maps drying condition names when it is
     * initialized.
     */
    final class DryerTypeNamesToConstantsTableInit
    {
        /**
         * Runs once, when this class is first instantiated. The keys are upper-case names.
         */
        static
        {
            dryerTypeNamesToConstants.put( "NONE", 
        	    new Integer( NO_DRYER ) );
            dryerTypeNamesToConstants.put( "HALF", 
        	    new Integer( HALF_DRYER ) );
            dryerTypeNamesToConstants.put( "FULL", 
        	    new Integer( FULL_DRYER ) );
        }

    }

    /**
     * Fills the table that maps web guide names when it is
     * initialized.
     */
    final class WebGuideTypeNamesToConstantsTableInit
    {
        static
        {
            webGuideTypeNamesToConstants.put( "RIDE_THROUGH",
        	    new Integer( WEB_GUIDE_THROUGH ) );
            webGuideTypeNamesToConstants.put( "RIDE_OVER", 
        	    new Integer( WEB_GUIDE_OVER ) );
            webGuideTypeNamesToConstants.put( "RIDE_UNDER", 
        	    new Integer( WEB_GUIDE_UNDER ) );
        }

    }
    
    
    /**
     * Creating these two objects runs the static blocks that fill the tables. That happens when
     * the interface is initialised. Reading a table field triggers this, but reading int constants
     * such as NO_DRYER does not. These fields must stay declared after the tables.
     */
    static Object dryerTypeNamesToConstantsInit
        = new DryerTypeNamesToConstantsTableInit();

    static Object webGuideTypeNamesToConstantsInit
        = new WebGuideTypeNamesToConstantsTableInit();

    public static final int NUM_MATERIALS = 6;
    
    /**
     * Combined with a 1-based index to build print unit type keys, for example PRINT_UNIT_TYPE_2.
     */
    String PRINT_UNIT_TYPE_PREFIX = "PRINT_UNIT_TYPE_";
    
    
    public static final int DEFAULT_PRINT_UNIT_TYPE = 1; 
    
    public static final String REGLER_KONFIG_NAME				= "ReglerKonfig";
	public static final String SENSOR_KONFIG_NAME 				= "SensorConfiguration";
	public static final String INC_ENCODER_KONFIG_NAME			= "IncrementalEncoderConfiguration";
	public static final String ZENTRALE_CONFIG_NAME				= "ZentraleKonfig";
	public static final String MOTOR_PARAM_NAME					= "MotorParam";
}
