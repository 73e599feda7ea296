/*
 * Pairs the persistence DotMarks with a list of domain dot marks that the caller has already
 * built, and returns them as one domain collection.
 */
package de.melvelor.register.domain.partialmarkfields.impl.dotmarks;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import de.melvelor.register.persistence.job.generated.DotMarks;

import java.util.List;

/**
 * Builds the dot marks collection of a dot markfield from the persistence DotMarks and the
 * already wrapped dot marks.
 */
public class DomainPartialDotMarkFieldDotMarksFactory {

	/**
	 * Neither argument is checked or copied here; both are handed to the implementation's
	 * constructor as they are.
	 */
	public static DomainPartialDotMarkFieldDotMarks createDomainJobMarkfieldsDotMarks(DotMarks aDotMarks,
			List<DomainPartialDotMarkFieldDotMark> aDomainDotMarksList) {
		return new DomainPartialDotMarkFieldDotMarksImpl(aDotMarks, aDomainDotMarksList);
	}
}
