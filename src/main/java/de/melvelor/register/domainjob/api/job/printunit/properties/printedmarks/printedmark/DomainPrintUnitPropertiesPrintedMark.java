package de.melvelor.register.domainjob.api.job.printunit.properties.printedmarks.printedmark;

import java.io.Serializable;

/**
 * A printed mark refers to its partial mark field by id, not by object reference. Keep that id in
 * step with the job's partial mark fields.
 */
public interface DomainPrintUnitPropertiesPrintedMark extends Serializable
{

	/**
	 * This method can be used to read the attribute 'MarkIndex'.
	 *
	 * @return The MarkIndex information.
	 *
	 */
	int getMarkIndex();

	/**
	 * This method can be used to set the attribute 'MarkIndex'.
	 *
	 * @param markIndex
	 *            The MarkIndex value.
	 *
	 */
	void setMarkIndex(int markIndex);

	/**
	 * This method can be used to read the attribute 'PartialMarkField'.
	 *
	 * @return The PartialMarkField information.
	 *
	 */
	int getPartialMarkFieldId();

	/**
	 * This method can be used to set the attribute 'PartialMarkField'.
	 *
	 * @param partialMarkField
	 *            The PartialMarkField value.
	 *
	 */
	void setPartialMarkFieldId(int partialMarkField);
}
