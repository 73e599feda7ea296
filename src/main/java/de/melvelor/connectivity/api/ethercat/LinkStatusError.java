/*
 * Error link state of a box, with its faults and ports given as arrays of the nested enums.
 */
package de.melvelor.connectivity.api.ethercat;

/**
 * The links of the box deviate from the configuration: which faults, at which ports.
 */
public interface LinkStatusError extends LinkStatus {

	enum Status {
		NOT_PRESENT, NO_COMMUNICATION, LINK_MISSING, ADDITIONAL_LINK
	}

	enum Port {
		A, B, C, D
	}

	Port[] getPort();

	Status[] getStatus();
}
