package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Constants at the partial markfield level
 */
public interface IPartialMarkfieldConstants 
{
	/** Constants  */
	public final static double ASSUMED_SPACE_IN_DOUBLE_WEDGE = 3.0;
	/**
	 * These are fixed assumed values; nothing in the job tree overrides them here.
	 */
	public final static double ASSUMED_BLOCK_LENGTH_OF_DOUBLE_BLOCK = 2.0;
	public final static double ASSUMED_GAP_LENGTH = 2.0;
}
