package de.melvelor.register.domainjob.api.job;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;

import java.io.Serializable;
import java.util.Date;

/**
 * A job with its print units, partial mark fields and partial dot mark fields. It extends
 * Serializable, so every implementation and everything it holds must be serializable too. Only id
 * and isGood have has and delete methods here. Their getters return primitives, so check hasId or
 * hasIsGood before relying on the value.
 */
public interface DomainJob extends Serializable
{

	/**
	 * Method that deletes the value of property "id"
	 */
	void deleteId();

	/**
	 * Method that deletes the value of property "isGood"
	 */
	void deleteIsGood();

	/**
	 * Method to get the content of property "created"
	 *
	 * @return Date
	 */
	Date getCreated();

	/**
	 * Method to get the content of property "customer"
	 *
	 * @return   java.lang.String
	 */
	String getCustomer();

	/**
	 * Method to get the content of property "description"
	 *
	 * @return   java.lang.String
	 */
	String getDescription();
	
	/**
	 * @return job specific global settings
	 */
	DomainJobGlobalConfiguration getGlobalProperties();

	/**
	 * Method to get the content of property "id"
	 *
	 * @return   int
	 */
	int getId();

	/**
	 * Method to get the content of property "isGood"
	 *
	 * @return   boolean
	 */
	boolean getIsGood();
	
	/**
	 * Method to get the content of property "lastModified"
	 *
	 * @return   java.util.Date
	 */
	Date getLastModified();

	/**
	 * Method to get the content of property "name"
	 *
	 * @return   java.lang.String
	 */
	String getName();

	/**
	 * Method to get the number of array elements in "partialDotMarkField"
	 *
	 * @return   int
	 */
	int getPartialDotMarkFieldCount();

	/**
	 * Method to get the number of array elements in "partialMarkField"
	 *
	 * @return   int
	 */
	int getPartialMarkFieldCount();

	/**
	 * Method to get one particular element <i>index</i> from "printUnit"
	 *
	 * @param i
	 *                  is the <i>index</i> of the element to get
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit} value
	 */
	DomainJobPrintUnit getPrintUnit(int i) throws IndexOutOfBoundsException;

	/**
	 * Method to get the content of property "printUnit"
	 *
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit} value
	 */
	DomainJobPrintUnit[] getPrintUnit();

	/**
	 * Method to get the number of array elements in "printUnit"
	 *
	 * @return   int
	 */
	int getPrintUnitCount();

	/**
	 * Method to get the content of property "processDataLastModified"
	 *
	 * @return   java.util.Date
	 */
	Date getProcessDataLastModified();

	/**
	 * Method to get the content of property "version"
	 *
	 * @return   java.lang.String
	 */
	String getVersion();

	/**
	 * Method that returns true if property "id" has a value
	 *
	 * @return   boolean
	 */
	boolean hasId();

	/**
	 * Method that returns true if property "isGood" has a value
	 *
	 * @return   boolean
	 */
	boolean hasIsGood();
	
	/**
	 * Method to get the content of property "isGood"
	 *
	 * @return   boolean
	 */
	boolean isIsGood();
	
	boolean isValid();

	/**
	 * clear all existing partialDotMarkFields
	 */
	void removeAllPartialDotMarkField();
	
	/**
	 * clear all existing partialMarkFields
	 */
	void removeAllPartialMarkField();
	
	/**
	 * Returns nothing, unlike removePrintUnit and removePrintUnitAt, which report what was
	 * removed.
	 */
	void removeAllPrintUnit();
	
	/**
	 * Method that removes one element "printUnit" from the list
	 *
	 * @param vPrintUnit {@link de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit}
	 *
	 * @return   true if the element was removed, else false
	 */
	boolean removePrintUnit(DomainJobPrintUnit vPrintUnit);

	/**
	 * Method that removes one element "printUnit" from the list
	 *
	 * @param index
	 *                   is the <i>index</i> of the element to remove
	 * @return   the removed element
	 */
	DomainJobPrintUnit removePrintUnitAt(int index);

	/**
	 * Method to set the content of property "created"
	 *
	 * @param created java.util.Date
	 */
	void setCreated(Date created);

	/**
	 * Method to set the content of property "customer"
	 *
	 * @param customer java.lang.String
	 */
	void setCustomer(String customer);

	/**
	 * Method to set the content of property "description"
	 *
	 * @param description java.lang.String
	 */
	void setDescription(String description);

	/**
	 * Method to set the content of property "id"
	 *
	 * @param id
	 *                   int
	 */
	void setId(int id);

	/**
	 * Method to set the content of property "isGood"
	 *
	 * @param isGood
	 *                   boolean
	 */
	void setIsGood(boolean isGood);

	/**
	 * Method to set the content of property "lastModified"
	 *
	 * @param _lastModified java.util.Date
	 */
	void setLastModified(Date _lastModified);
	
	/**
	 * Method to set the content of property "name"
	 *
	 * @param name java.lang.String
	 */
	void setName(String name);
	
	
	/**
	 * Method to set the content of property "processDataLastModified"
	 *
	 * @param processDataLastModified java.util.Date
	 */
	void setProcessDataLastModified(Date processDataLastModified);

	/**
	 * Method to set the content of property "version"
	 *
	 * @param version java.lang.String
	 */
	void setVersion(String version);
	
	/**
	 * This count is separate from getPrintUnitCount, which covers every element, and is not a
	 * bound for the index of getPrintUnit(int).
	 */
	int getNumberActivePrintUnits();

	void addPartialDotMarkField(DomainPartialDotMarkField newDomainPartialDotMarkField);
	/**
	 * IndexOutOfBoundsException is unchecked, so this throws clause forces no handling; callers
	 * must pick a valid position themselves.
	 */
	void addPartialDotMarkField(int position, DomainPartialDotMarkField newDomainPartialDotMarkField) throws IndexOutOfBoundsException;
	void addPartialMarkField(DomainPartialMarkField domainPartialMarkField);
	void addPartialMarkField(int position, DomainPartialMarkField newDomainPartialMarkField);
	DomainPartialMarkField[] getPartialMarkFields();
	DomainPartialDotMarkField[] getPartialDotMarkFields();
	
	/**
	 * Returns nothing, so unlike removePrintUnit a caller cannot tell whether the field was in the
	 * list. Despite its name, the parameter is the field to remove.
	 */
	void removePartialMarkField(DomainPartialMarkField newDomainPartialMarkField);
	/**
	 * As with removePartialMarkField, no result reports whether anything was removed.
	 */
	void removePartialDotMarkField(DomainPartialDotMarkField newDomainPartialDotMarkField);
}
