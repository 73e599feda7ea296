/*
 * The two events a channel reports: set value transferred to distance, or reset.
 */
package de.melvelor.register.machinestate.functioncontrol.register.feedback;

public enum ChannelEvent {

    SET_VALUE_TRANSFERRED_TO_DISTANCE,

    SET_VALUE_RESET;
    
}
