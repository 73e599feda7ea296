package de.melvelor.uibuilder.datamodel;

/**
 * Interface for an ID in the {@link Database}.
 * 
 * Each ID has an ID of an {@link de.melvelor.uibuilder.datamodel.datasource.DataSource} it 
 * belongs to and a unique String within that data source to identify it
 * 
 */
public interface ID {
	/**
	 * Getter for the data source ID.
	 * 
	 * @return the data source ID
	 */
	String getDatasourceID();

	/**
	 * Getter for the data source specific ID
	 *
	 * @return the String representation of the ID
	 */
	String getDatasourceSpecificID();

	/**
	 * Returns a String representation of this ID.
	 *
	 * @return the String representation of this ID
	 */
	@Override
	String toString();
}
