/*
 * Names the keys under which PlugIn registers four of its persistence objects.
 */
package de.melvelor.register.persistence;

public enum Instances {
    CONFIGURATION,
    CONTROLLER_PARAMETERS,
    TRAVERSEBAR_CONFIGURATION, 
    APPLICATION_STATE;
}
