/*
 * Fixed sizes assumed for double wedge spacing, double block length and gaps.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IPartialMarkfieldConstants {

	double ASSUMED_SPACE_IN_DOUBLE_WEDGE = 3.0;
	double ASSUMED_BLOCK_LENGTH_OF_DOUBLE_BLOCK = 2.0;
	double ASSUMED_GAP_LENGTH = 2.0;
}
