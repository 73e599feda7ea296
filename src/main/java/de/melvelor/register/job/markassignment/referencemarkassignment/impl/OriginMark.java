package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;

/**
 * The origin mark is the mark from where the actual module selection takes place. It wraps an {@link IMark}.
 */
final class OriginMark {

	/**
	 * Stored as given, so null is not rejected here.
	 */
	private final IMark mark;

	/**
	 * Initializes a new {@link OriginMark} from a given mark
	 * 
	 * @param mark
	 *            the mark to initialize the OriginMark
	 */
	OriginMark(IMark mark) {
		this.mark = mark;
	}

	/**
	 * Gets the underlying mark
	 * 
	 * @return the wrapped mark
	 */
	public IMark geMark() {
		return mark;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return OriginMark.class.getSimpleName() + "[" + mark + "]";
	}
}
