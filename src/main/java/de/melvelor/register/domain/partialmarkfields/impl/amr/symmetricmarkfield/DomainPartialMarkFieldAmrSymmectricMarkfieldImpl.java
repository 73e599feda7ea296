/*
 * Exposes three millimetre values of a symmetric AMR markfield as the domain interface: the key
 * colour distance and the minimum and maximum valid mark length. Each get and set goes straight to
 * the held persistence object, so nothing is cached and a write is seen at once by anyone holding
 * the same instance. The setters accept any double, including a minimum above the maximum.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr.symmetricmarkfield;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;

/**
 * Domain view over a persistence AmrSymmetricMarkField; every accessor reads or writes the wrapped object directly.
 */
class DomainPartialMarkFieldAmrSymmectricMarkfieldImpl implements DomainPartialMarkFieldAmrSymmectricMarkfield {

	/**
	 * Set once by the package-private constructor, so only code in this package, such as its
	 * factory, creates instances.
	 */
	private final AmrSymmetricMarkField amrSymmetricMarkField;

	DomainPartialMarkFieldAmrSymmectricMarkfieldImpl(AmrSymmetricMarkField aAmrSymmetricMarkField) {
		this.amrSymmetricMarkField = aAmrSymmetricMarkField;
	}

	@Override
	public double getDistanceKeyColourMm() {
		return amrSymmetricMarkField.getDistanceKeyColourMm();
	}

	@Override
	public void setDistanceKeyColourMm(double distanceKeyColourMm) {
		amrSymmetricMarkField.setDistanceKeyColourMm(distanceKeyColourMm);
	}

	@Override
	public double getValidMarkLengthMinMm() {
		return amrSymmetricMarkField.getValidMarkLengthMinMm();
	}

	@Override
	public void setValidMarkLengthMinMm(double validMarkLengthMinMm) {
		amrSymmetricMarkField.setValidMarkLengthMinMm(validMarkLengthMinMm);
	}

	@Override
	public double getValidMarkLengthMaxMm() {
		return amrSymmetricMarkField.getValidMarkLengthMaxMm();
	}

	@Override
	public void setValidMarkLengthMaxMm(double validMarkLengthMaxMm) {
		amrSymmetricMarkField.setValidMarkLengthMaxMm(validMarkLengthMaxMm);
	}
}
