/*
 * Declares no members; it is the supertype that InvalidSensorParameterSet extends.
 */
package de.melvelor.register.measurementnetwork;

public interface SensorParameterSet {
    
}
