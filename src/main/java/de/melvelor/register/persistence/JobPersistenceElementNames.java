package de.melvelor.register.persistence;

/**
 * Element names to be used when is needed to parse items from the Job's persistence file.
 */
public interface JobPersistenceElementNames {
    
    /**
     * Used by PrintUnitConfiguration information to indicate the length.
     */
    public static final String PRINT_UNIT_CONFIGURATION_LENGTH = "length";

    
    /**
     * Used by PrintUnitConfiguration information to indicate the side.
     */
    public static final String PRINT_UNIT_CONFIGURATION_SIDE = "side";

}
