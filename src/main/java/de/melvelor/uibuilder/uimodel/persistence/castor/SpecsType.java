/*
 * Holds an ordered list of spec strings that can only grow. Specs are appended in call order and
 * read back by position, as a fresh array or as a count.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound list of JGoodies FormLayout column or row specs, one spec per
 * grid column or row.
 */
public abstract class SpecsType implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, and duplicates are kept. Nothing removes or reorders an entry once it is
	 * added.
	 */
	private final java.util.List<java.lang.String> _specList = new java.util.ArrayList<java.lang.String>();

	public void addSpec(final java.lang.String spec) {
		this._specList.add(spec);
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to getSpecCount() - 1.
	 */
	public java.lang.String getSpec(final int index) {
		return this._specList.get(index);
	}

	/**
	 * Returns a new array on every call, so changing the array leaves the list untouched. An empty
	 * list gives an empty array.
	 */
	public java.lang.String[] getSpec() {
		return this._specList.toArray(new java.lang.String[0]);
	}

	public int getSpecCount() {
		return this._specList.size();
	}
}
