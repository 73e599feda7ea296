package de.melvelor.register.measurementnetwork;

// TODO Different kinds of Lookups might be possible, to find a suitable set of parameters for an incomplete measurement setup.
// can be parameter wise, by declaring mainSets for incomplete data or cylinderWise... Maybe an enum which mode should be used is fare better!

/**
 * Common marker type for complete and incomplete measurement networks.
 */
public interface MeasurementNetwork {
	
}
