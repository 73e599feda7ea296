package de.melvelor.register.business.partialmarkfield;

/**
 * Type of marks of a mark field
 */
public enum MarkFieldType {

	/**
	 * Mark field type with only one mark field (drawn across web-direction)
	 */
	LINE,
	/**
	 * Mark field type with a plane of several mark fields (drawn in web-direction)
	 */
	PLANE
};
