/*
 * Adapts the persistence AmrBlockSingle to the domain single block interface by forwarding each of
 * the four getters and setters to the same-named method on the wrapped object, with no state or
 * caching of its own.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr.single;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.persistence.job.generated.AmrBlockSingle;

/**
 * Domain view over a persistence AmrBlockSingle; every accessor reads or writes the wrapped object directly.
 */
class DomainPartialMarkFieldAmrBlockSingleImpl implements DomainPartialMarkFieldAmrBlockSingle {

	/**
	 * A null passed to the factory is stored as is and fails with NullPointerException only when
	 * an accessor is first called.
	 */
	private final AmrBlockSingle amrBlockSingle;

	DomainPartialMarkFieldAmrBlockSingleImpl(AmrBlockSingle aAmrBlockSingle) {
		this.amrBlockSingle = aAmrBlockSingle;
	}

	@Override
	public double getWidthMm() {
		return amrBlockSingle.getWidthMm();
	}

	@Override
	public void setWidthMm(double widthMm) {
		amrBlockSingle.setWidthMm(widthMm);
	}

	@Override
	public double getLength1Mm() {
		return amrBlockSingle.getLength1Mm();
	}

	@Override
	public void setLength1Mm(double length1Mm) {
		amrBlockSingle.setLength1Mm(length1Mm);
	}

	@Override
	public double getDistanceFirstMarkMm() {
		return amrBlockSingle.getDistanceFirstMarkMm();
	}

	@Override
	public void setDistanceFirstMarkMm(double distanceFirstMarkMm) {
		amrBlockSingle.setDistanceFirstMarkMm(distanceFirstMarkMm);
	}

	/**
	 * The flag goes straight to the persistence object, so it is stored together with it.
	 */
	@Override
	public boolean isAmrMarkIsFirstMarkfieldMark() {
		return amrBlockSingle.isAmrMarkIsFirstMarkfieldMark();
	}

	@Override
	public void setAmrMarkIsFirstMarkfieldMark(boolean amrMarkIsFirstMarkfieldMark) {
		amrBlockSingle.setAmrMarkIsFirstMarkfieldMark(amrMarkIsFirstMarkfieldMark);
	}
}
