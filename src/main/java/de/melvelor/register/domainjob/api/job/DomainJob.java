package de.melvelor.register.domainjob.api.job;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;

import java.io.Serializable;
import java.util.Date;

/**
 * This class is used to store the job data for one job.
 * This mainly forwards the calls to the underlying persistence impl of the job.
 */
public interface DomainJob extends Serializable
{
	
	/**
	 * This will return the time at which the job was created.
	 *
	 * @return The time at which the job was created. Returns null if not
	 *         set.
	 */
	Date getCreated();

	/**
	 * This method can be used to read the attribute 'Customer'.
	 *
	 * @return The customer to whom the print belongs.
	 *
	 */
	String getCustomer();

	/**
	 * This will return a user-defined description of the job.
	 *
	 * @return A user-defined description of the job.
	 */
	String getDescription();

	/**
	 * This will return the global properties of the printing prss machine.
	 *
	 * @return The global properties of the printing prss machine.
	 */
	DomainJobGlobalConfiguration getGlobalProperties();

	/**
	 * This method can be used to read the attribute 'Id'.
	 *
	 * @return The id of the job.
	 *
	 */
	int getId();

	/**
	 * This can be used to check if the job is good.
	 *
	 * @return <code>true</code>, if the job is good, otherwise
	 *         <code>false</code>.
	 *
	 */
	boolean getIsGood();

	/**
	 * This will return the time at which the job was modified last.
	 *
	 * @return The time at which the job was modified last. Returns null if
	 *         not set.
	 */
	Date getLastModified();

	/**
	 * This method can be used to read the attribute 'Name'.
	 *
	 * @return The name of the job.
	 *
	 */
	String getName();

	/**
	 * This method can be used to read the attribute 'PartialDotMarkField'.
	 *
	 * @return Specifies the number of PartialDotMarkFields.
	 *
	 */
	int getPartialDotMarkFieldCount();

	/**
	 * This method can be used to read the attribute 'PartialMarkField'.
	 *
	 * @return Specifies the number of PartialMarkFields.
	 *
	 */
	int getPartialMarkFieldCount();

	/**
	 * This method can be used to retrieve the print unit at the passed
	 * index.
	 *
	 * @param position
	 *            The position of the print unit that should be retrieved.
	 *
	 * @return The print unit for the specified position.
	 *
	 * @throws IndexOutOfBoundsException
	 *             If the specified position is invalid.
	 */
	DomainJobPrintUnit getPrintUnit(int position) throws IndexOutOfBoundsException;

	/**
	 * Returns the print units of this job.
	 *
	 * @return The print units.
	 */
	DomainJobPrintUnit[] getPrintUnit();

	/**
	 * This method can be used to retrieve the number of print units in the
	 * job.
	 *
	 * @return The number of print units, or 0
	 *         if none are present.
	 */
	int getPrintUnitCount();

	/**
	 * This will return the time at which the process data was modified last.
	 *
	 * @return The time at which the process data was modified last. Returns
	 *         null if not set.
	 */
	Date getProcessDataLastModified();

	/**
	 * This method can be used to read the attribute 'Version'.
	 *
	 * @return The version of the register control.
	 *
	 */
	String getVersion();

	/**
	 * This can be used to check if the job is good.
	 *
	 * @return <code>true</code>, if the job is good, otherwise
	 *         <code>false</code>.
	 *
	 */
	boolean isIsGood();

	/**
	 * This method can be used to remove all PartialDotMarkFields at once.
	 *
	 */
	void removeAllPartialDotMarkField();

	/**
	 * This method can be used to remove all PartialMarkField at once.
	 *
	 */
	void removeAllPartialMarkField();

	/**
	 * This method can be used to remove all print units at once.
	 *
	 */
	void removeAllPrintUnit();

	/**
	 * This method can be used to remove the print unit from the job.
	 *
	 * @param printUnit
	 *            The print unit that has to be removed.
	 *
	 * @return If the print unit was found and deleted, <code>true</code> will
	 *         be returned. Otherwise <code>false</code> will be returned.
	 */
	boolean removePrintUnit(DomainJobPrintUnit printUnit);

	/**
	 * This method can be used to remove the print unit at the passed index
	 * from the job.
	 *
	 * @param position
	 *            The position of the print unit that has to be removed.
	 *
	 * @return The print unit that was removed.
	 */
	DomainJobPrintUnit removePrintUnitAt(int position);

	/**
	 * This will set the time at which the job was created.
	 *
	 * @param created
	 *            The time at which the job was created.
	 */
	void setCreated(Date created);

	/**
	 * This method can be used to set the attribute 'Customer'.
	 *
	 * @param customer
	 *            The customer to set.
	 *
	 */
	void setCustomer(String customer);

	/**
	 * This will set a user-defined description of the job.
	 *
	 * @param description
	 *            A user-defined description of the job.
	 */
	void setDescription(String description);

	/**
	 * This method can be used to set the attribute 'Id'.
	 *
	 * @param id
	 *            The id to set.
	 *
	 */
	void setId(int id);

	/**
	 * This can be used to check if the job is good.
	 *
	 * @param isGood
	 *            <code>true</code>, if the job is good, otherwise
	 *            <code>false</code>.
	 *
	 */
	void setIsGood(boolean isGood);

	/**
	 * This will set the time at which the job was modified last.
	 *
	 * @param lastModified
	 *            The time at which the job was modified last.
	 */
	void setLastModified(Date lastModified);

	/**
	 * This method can be used to set the attribute 'Name'.
	 *
	 * @param name
	 *            The name to set.
	 *
	 */
	void setName(String name);

	/**
	 * This will set the time at which the process data was modified last.
	 *
	 * @param processDataLastModified
	 *            The time at which the process data was modified last.
	 */
	void setProcessDataLastModified(Date processDataLastModified);

	/**
	 * This method can be used to set the attribute 'Version'.
	 *
	 * @param version
	 *            The version to set.
	 *
	 */
	void setVersion(String version);

	/**
	 * This returns the number of the currently active print units.
	 *
	 */
	int getNumberActivePrintUnits();

	/**
	 * This method can be used for adding the element
	 * 'PartialDotMarkFields'.
	 *
	 * @param partialDotMarkFields
	 *            The value to be set.
	 *
	 */
	void addPartialDotMarkField(DomainPartialDotMarkField partialDotMarkFields);

	/**
	 * This method can be used for adding the element
	 * 'PartialDotMarkFields'. on a specified index.
	 *
	 *
	 * @param position
	 *            The position to add the partial dot mark field.
	 * @param partialDotMarkFields
	 *            The value to be set.
	 *
	 * @throws IndexOutOfBoundsException
	 *             If the specified position is invalid.
	 *
	 */
	void addPartialDotMarkField(int position, DomainPartialDotMarkField partialDotMarkFields)
			throws IndexOutOfBoundsException;

	/**
	 * This method can be used for adding the element 'PartialMarkFields'.
	 *
	 * @param partialMarkFields
	 *            The value to be set.
	 *
	 */
	void addPartialMarkField(DomainPartialMarkField partialMarkFields);

	/**
	 * This method can be used for adding the element 'PartialMarkFields' on a
	 * specified index.
	 *
	 * @param position
	 *            The position to add the partial mark field.
	 * @param partialMarkFields
	 *            The value to be set.
	 *
	 */
	void addPartialMarkField(int position, DomainPartialMarkField partialMarkFields);

	/**
	 * This method can be used to get the element 'PartialMarkFields'.
	 *
	 *
	 *
	 * @return An array with all elements of attribute.
	 *
	 */
	DomainPartialMarkField[] getPartialMarkFields();

	/**
	 * This method can be used to get the element 'PartialDotMarkFields'.
	 *
	 *
	 *
	 * @return An array with all elements of attribute.
	 *
	 */
	DomainPartialDotMarkField[] getPartialDotMarkFields();

	/**
	 * This method can be used for removing the element 'PartialMarkFields'.
	 *
	 * @param partialMarkFields
	 *            The value to be removed.
	 *
	 */
	public void removePartialMarkField(DomainPartialMarkField partialMarkFields);

	/**
	 * This method can be used for removing the element 'PartialDotMarkFields'.
	 *
	 * @param partialDotMarkFields
	 *            The value to be removed.
	 *
	 */
	public void removePartialDotMarkField(DomainPartialDotMarkField partialDotMarkFields);

}
