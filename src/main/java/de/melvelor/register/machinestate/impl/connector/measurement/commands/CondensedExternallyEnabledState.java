package de.melvelor.register.machinestate.impl.connector.measurement.commands;

/**
 * Condensed 'ALL_EXTERNALLY_ENABLED', 'ALL_EXTERNALLY_DISABLED' and no ('AMBIGUOUS') enabled-state of all
 * collected control channels.
 * 
 */
enum CondensedExternallyEnabledState {
    
    /**
     * All collected control channels are externally enabled.
     */
    ALL_EXTERNALLY_ENABLED,
    
    /**
     * All collected control channels are externally disabled.
     */
    ALL_EXTERNALLY_DISABLED,
    
    /**
     * Neither 'ALL_EXTERNALLY_ENABLED', nor 'ALL_EXTERNALLY_DISABLED'
     */
    AMBIGUOUS
}
