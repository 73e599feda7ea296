/*
 * Adapts the persistence AmrBlock to the domain block interface by forwarding each of the seven
 * getters and setters to the same-named method on the wrapped object. It holds no state of its
 * own, so it never caches a value and two wrappers around one AmrBlock always see each other's
 * writes.
 */
package de.melvelor.register.domain.partialmarkfields.impl.amr.block;

import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.persistence.job.generated.AmrBlock;

/**
 * Domain view over a persistence AmrBlock; every accessor reads or writes the wrapped object directly.
 */
class DomainPartialMarkFieldAmrBlockImpl implements DomainPartialMarkFieldAmrBlock {

	/**
	 * Final and set once; a null passed to the factory is stored as is and fails with
	 * NullPointerException only on the first accessor call.
	 */
	private final AmrBlock amrBlock;

	DomainPartialMarkFieldAmrBlockImpl(AmrBlock aAmrBlock) {
		this.amrBlock = aAmrBlock;
	}

	@Override
	public double getWidthMm() {
		return amrBlock.getWidthMm();
	}

	@Override
	public void setWidthMm(double widthMm) {
		amrBlock.setWidthMm(widthMm);
	}

	@Override
	public double getLength1Mm() {
		return amrBlock.getLength1Mm();
	}

	@Override
	public void setLength1Mm(double length1Mm) {
		amrBlock.setLength1Mm(length1Mm);
	}

	@Override
	public double getDistanceFirstMarkMm() {
		return amrBlock.getDistanceFirstMarkMm();
	}

	@Override
	public void setDistanceFirstMarkMm(double distanceFirstMarkMm) {
		amrBlock.setDistanceFirstMarkMm(distanceFirstMarkMm);
	}

	/**
	 * The second and third lengths and the two gaps exist only on the three-bar block, not on the
	 * single block.
	 */
	@Override
	public double getLength2Mm() {
		return amrBlock.getLength2Mm();
	}

	@Override
	public void setLength2Mm(double length2Mm) {
		amrBlock.setLength2Mm(length2Mm);
	}

	@Override
	public double getLength3Mm() {
		return amrBlock.getLength3Mm();
	}

	@Override
	public void setLength3Mm(double length3Mm) {
		amrBlock.setLength3Mm(length3Mm);
	}

	@Override
	public double getDistance12Mm() {
		return amrBlock.getDistance12Mm();
	}

	@Override
	public void setDistance12Mm(double distance12Mm) {
		amrBlock.setDistance12Mm(distance12Mm);
	}

	@Override
	public double getDistance23Mm() {
		return amrBlock.getDistance23Mm();
	}

	@Override
	public void setDistance23Mm(double distance23Mm) {
		amrBlock.setDistance23Mm(distance23Mm);
	}
}
