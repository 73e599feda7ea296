/*
 * Adapts one domain mark of a line field to IMark. The zero-based domain index becomes a one-based
 * id, and the distance and the print unit come straight from the domain object. The y set position
 * is derived by adding up the successor distances of the marks that come before this one in the
 * owning field's list, and x is fixed at 0.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;

/**
 * Mark of a line partial mark field, over one domain mark. Its identity is the field id together
 * with the one-based mark id.
 */
class Mark implements IMark {
	/**
	 * The owning field facade, asked again on every call for its id, details and mark list, so
	 * nothing of it is cached here.
	 */
	private final IPartialMarkFieldFacade partialMarkField;
	private final DomainPartialMarkfieldMark facadedMark;

	Mark(final IPartialMarkFieldFacade partialMarkField, final DomainPartialMarkfieldMark facadedMark) {
		this.partialMarkField = partialMarkField;
		this.facadedMark = facadedMark;
	}

	@Override
	public IPartialMarkFieldFacade getMarkFieldFacade() {
		return partialMarkField;
	}

	@Override
	public int getMarkFieldId() {
		return partialMarkField.getId();
	}

	@Override
	public int getMarkId() {
		// The stored index is zero-based, the mark id one-based.
		return (int) facadedMark.getIndex() + 1;
	}

	@Override
	public void setDistanceToSuccessorMM(final double distance) {
		facadedMark.setDistanceToSuccessorMm(distance);
	}

	@Override
	public double getDistanceToSuccessorMM() {
		return facadedMark.getDistanceToSuccessorMm();
	}

	@Override
	public int getAssignedPrintUnitToMark() {
		// zero-based print unit index
		return facadedMark.getDefaultPrintUnitIndex();
	}

	@Override
	public String toString() {
		return "[Mark(markFieldId=" + getMarkFieldId() + ", markId=" + getMarkId() + ", distanceToSuccessorMm="
				+ getDistanceToSuccessorMM() + ")]";
	}

	/**
	 * Orders marks by field id first, then by mark id.
	 */
	@Override
	public int compareTo(final IMark mark) {
		// Comparisons rather than subtraction, so large or negative ids cannot overflow into a
		// wrong sign.
		if (getMarkFieldId() < mark.getMarkFieldId()) {
			return -1;
		}
		if (getMarkFieldId() > mark.getMarkFieldId()) {
			return 1;
		}
		if (getMarkId() < mark.getMarkId()) {
			return -1;
		}
		if (getMarkId() > mark.getMarkId()) {
			return 1;
		}
		// Zero for any two marks with equal field and mark id, even when one of them is a dot
		// mark.
		return 0;
	}

	@Override
	public boolean isSideActivalable() {
		// Block marks cannot be activated by side.
		return !(partialMarkField.getMarkDetails() instanceof IMarkDetailsBlock);
	}

	@Override
	public double getSetPosYMm() {
		// Sum of the distances of all marks before this one.
		double setPositionYMm = 0;
		// equals is Object identity here, so the loop stops at this very instance: with distances
		// 5, 7 and 3 for marks 1 to 3, mark 3 gives 12, and an instance not in the list gives the
		// sum of all of them.
		for (final IMark mark : partialMarkField.getMarks()) {
			if (this.equals(mark)) {
				break;
			}
			setPositionYMm += mark.getDistanceToSuccessorMM();
		}
		return setPositionYMm;
	}

	@Override
	public void setSetPosYMm(final double setPosYMm) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public double getSetPosXMm() {
		// Line marks lie on one line, so x is always 0.
		return 0;
	}

	@Override
	public void setSetPosXMm(final double setPosXMm) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public boolean isSyncMark() {
		// A line mark is never a sync mark.
		return false;
	}
}
