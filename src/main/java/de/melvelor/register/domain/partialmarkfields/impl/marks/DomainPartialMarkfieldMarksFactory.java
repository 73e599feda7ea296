/*
 * Combines a list of already wrapped line marks with the persistence Marks they belong to into one
 * domain marks collection.
 */
package de.melvelor.register.domain.partialmarkfields.impl.marks;

import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.persistence.job.generated.Marks;

import java.util.List;

/**
 * Builds the marks collection of a line markfield from the already wrapped marks and the
 * persistence Marks they come from.
 */
public class DomainPartialMarkfieldMarksFactory {

	/**
	 * The argument order here is the list first and then the Marks, unlike the dot marks factory.
	 */
	public static DomainPartialMarkfieldMarks createDomainMarkfieldsPartialMarkfieldMarks(
			List<DomainPartialMarkfieldMark> aMarkList, Marks aMarks) {
		return new DomainPartialMarkfieldMarksImpl(aMarkList, aMarks);
	}
}
