package de.melvelor.register.cftool.datasource.util;

/**
 * Interface providing access to an underlying selection (e.g. a {@link java.util.Set}) by
 * index-values.
 */
public interface SelectionModel {

	/**
	 * @return the size of the underlying selection
	 */
	public int getSize();

	/**
	 * @return the (zero-based) index of the selected entry
	 */
	public int getIndex();

	/**
	 * Set the current selection
	 * 
	 * @param idx
	 *            the (zero-based) selection index
	 */
	public void setIndex(int idx);
}
