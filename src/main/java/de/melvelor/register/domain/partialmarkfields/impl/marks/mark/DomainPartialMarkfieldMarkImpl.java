/*
 * Reads the index, the default print unit index and the distance to the successor in millimetres
 * from the held Mark on each call, and writes them back to it. The class and its constructor are
 * public, unlike the other wrappers here, so code outside the package can construct it.
 */
package de.melvelor.register.domain.partialmarkfields.impl.marks.mark;

import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.persistence.job.generated.Mark;

/**
 * Thin adapter: every accessor reads or writes the wrapped persistence Mark directly.
 */
public class DomainPartialMarkfieldMarkImpl implements DomainPartialMarkfieldMark {

	private final Mark mark;

	public DomainPartialMarkfieldMarkImpl(Mark aMark) {
		this.mark = aMark;
	}

	/**
	 * Returns the wrapped instance; the marks collection uses it to keep its persistence list in
	 * step.
	 */
	public Mark getPersistenceMark() {
		return mark;
	}

	@Override
	public int getDefaultPrintUnitIndex() {
		// The stored value is narrowed with an int cast while the setter takes a long, so only
		// values within int range read back unchanged; for example, 3 round-trips as 3.
		return (int) mark.getDefaultPrintUnitIndex();
	}

	@Override
	public void setDefaultPrintUnitIndex(long defaultPrintUnitIndex) {
		mark.setDefaultPrintUnitIndex(defaultPrintUnitIndex);
	}

	@Override
	public long getIndex() {
		return mark.getIndex();
	}

	@Override
	public void setIndex(long index) {
		mark.setIndex(index);
	}

	@Override
	public double getDistanceToSuccessorMm() {
		return mark.getDistanceToSuccessorMm();
	}

	@Override
	public void setDistanceToSuccessorMm(double distanceToSuccessorMm) {
		mark.setDistanceToSuccessorMm(distanceToSuccessorMm);
	}
}
