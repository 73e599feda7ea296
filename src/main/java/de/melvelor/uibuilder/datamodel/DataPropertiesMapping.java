package de.melvelor.uibuilder.datamodel;

/**
 * This interface is implemented by a user of the the framework (i.e. a client plugin). It
 * extracts information about specific properties of {@link Data} objects. This includes
 * the label to use for the data item and the enumeration items.
 * 
 * 
 */
public interface DataPropertiesMapping {

	/**
	 * Returns the label key for the given id. This method is invoked for all {@link Data} objects,
	 * including the enumeration items of {@link EnumerationData} objects.
	 * 
	 * @param id
	 *            the id of the property
	 * @return the label key for the property identified by <code>id</code>
	 */
	String getLabelKey(ID id);

	/**
	 * Returns the enumeration key prefix for the given id. The prefix is used to construct the I18N
	 * keys for each enumeration item of an {@link EnumerationData} object, with a consecutive
	 * number starting by 0, which is attached to the string constructed by the key prefixe and the
	 * package prefix (which is constant).
	 * 
	 * The I18N key (or label key) of each enumeration item is determined by <code>
	 * &lt;package-prefix&gt;&lt;enum-key-prefix&gt;i</code>
	 * 
	 * For example, when the enumeration key prefix is AE, the I18N key for the third enumeration
	 * item (which has a value of 2), is <code>&lt;package-prefix&gt;AE2</code>.
	 * Here is where the value(s) comes in. The expected label text is e.g. "2 Std." or "50 %". The
	 * latter might be handled by the application as "$1 %", while the first is expected to be
	 * handled by defining the I18N to contain the dollar sign (for macro replacement), e.g.
	 * "$1 Std.".
	 * 
	 * Now does the amount of enumeration items depend on acutal enumeration type, i.e. an
	 * enumeration for switches only has two items, while a position only has three enumeration
	 * items.
	 * 
	 * If the <code>null</code> value is returned, the {@link Data} object is constructed as a
	 * {@link BooleanData} object, whithout any enumeration items.
	 * 
	 * @param id
	 *            the id of the property
	 * @return a prefix used to create I18N keys for enumeration entries
	 */
	String getEnumerationKeyPrefix(ID id);

}
