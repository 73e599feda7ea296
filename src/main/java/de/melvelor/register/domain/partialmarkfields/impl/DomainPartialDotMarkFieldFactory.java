/*
 * Wraps a persistence PartialDotMarkField in a domain object. The dot general settings, the dot
 * mark details and each dot mark are converted by their own factories. The dot marks container is
 * then built from the persistence container and the converted list. Everything is handed to
 * DomainPartialDotMarkFieldImpl with the original persistence object. Deep copies and empty fields
 * are produced at the persistence level by PartialDotMarkFieldFactory and run through the same
 * conversion, and casting back to the implementation class gives access to the wrapped persistence
 * object.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkFieldDotMarks;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;
import de.melvelor.register.domain.partialmarkfields.impl.details.DomainPartialDotMarkFieldDotMarkDetailsFactory;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.DomainPartialDotMarkFieldDotMarksFactory;
import de.melvelor.register.domain.partialmarkfields.impl.dotmarks.dotmark.DomainPartialDotMarkFieldDotMarkFactory;
import de.melvelor.register.domain.partialmarkfields.impl.general.DomainDotMarkfieldGeneralFactory;
import de.melvelor.register.persistence.job.PartialDotMarkFieldFactory;
import de.melvelor.register.persistence.job.generated.DotMark;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;

import java.util.ArrayList;
import java.util.List;

public class DomainPartialDotMarkFieldFactory {

	/**
	 * getDotGeneral(), getDotMarkDetails() and getDotMarks() are used directly, so a null dot
	 * marks container throws NullPointerException. The returned object keeps a reference to the
	 * argument.
	 */
	public static DomainPartialDotMarkField createDomainJobMarkfieldsPartialDotMarkField(PartialDotMarkField aPartialDotMarkField) {
		DomainPartialDotMarkFieldDotMarkfieldGeneral domainMarkfieldsDotMarkGeneral = DomainDotMarkfieldGeneralFactory.createDomainJobMarkfieldsDotMarkGeneral(aPartialDotMarkField
		        .getDotGeneral());

		DomainPartialDotMarkFieldDotMarkDetails domainMarkfieldsDotMarkDetails = DomainPartialDotMarkFieldDotMarkDetailsFactory
		        .createDomainJobMarkfieldsDotMarkDetails(aPartialDotMarkField.getDotMarkDetails());

		List<DomainPartialDotMarkFieldDotMark> dotMarksList = new ArrayList<DomainPartialDotMarkFieldDotMark>();
		// Dot marks are converted in persistence list order; an empty list yields an empty domain
		// list.
		for (DotMark dm : aPartialDotMarkField.getDotMarks().getDotMark()) {
			dotMarksList.add(DomainPartialDotMarkFieldDotMarkFactory.createDomainJobMarkfieldsDotMark(dm));
		}
		// This container factory takes the persistence container first and the converted list
		// second, the reverse of the order used for ordinary marks.
		DomainPartialDotMarkFieldDotMarks aDomainMarkfieldsDotMarks = DomainPartialDotMarkFieldDotMarksFactory.createDomainJobMarkfieldsDotMarks(aPartialDotMarkField.getDotMarks(), dotMarksList);

		return new DomainPartialDotMarkFieldImpl(aPartialDotMarkField, aDomainMarkfieldsDotMarks, domainMarkfieldsDotMarkGeneral, domainMarkfieldsDotMarkDetails);
	}

	/**
	 * The copy is made on the wrapped persistence object and then wrapped again. The argument must
	 * be a DomainPartialDotMarkFieldImpl or the cast throws ClassCastException.
	 */
	public static DomainPartialDotMarkField doDeepCopy(DomainPartialDotMarkField toCopy) {
		return createDomainJobMarkfieldsPartialDotMarkField(PartialDotMarkFieldFactory.getDeepDotMarkCopy(((DomainPartialDotMarkFieldImpl) toCopy).getPartialDotMarkField()));
	}
	
	/**
	 * createInitial supplies the starting persistence object for the conversion.
	 */
	public static DomainPartialDotMarkField createEmptyDomainPartialDotMarkField() {
		PartialDotMarkFieldFactory factory = new PartialDotMarkFieldFactory();
		return createDomainJobMarkfieldsPartialDotMarkField(factory.createInitial());
	}

	/**
	 * Returns the wrapped instance itself, not a copy; it needs the same implementation type as
	 * doDeepCopy.
	 */
	public static PartialDotMarkField getPersistenceDotMarkField(DomainPartialDotMarkField aPartialDotMarkField) {
		return ((DomainPartialDotMarkFieldImpl) aPartialDotMarkField).getPartialDotMarkField();
	}
}
