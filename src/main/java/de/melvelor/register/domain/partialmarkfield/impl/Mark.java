/*
 * Adapts a persisted mark record to IMark inside its owning partial mark field. A mark's identity
 * is the field id plus the record's zero-based index shifted to one-based. Marks are ordered first
 * by field id and then by mark id. The Y set position is derived by summing the distances of the
 * marks that come before this one in the field's mark list. The X position is always 0, and both
 * position setters throw IllegalStateException. No mark of this class reports itself as a sync
 * mark.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsBlock;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;

class Mark implements IMark {
	private final IPartialMarkFieldFacade partialMarkField;
	private final de.melvelor.register.persistence.job.generated.Mark facadedMark;
	
	Mark(IPartialMarkFieldFacade partialMarkField, de.melvelor.register.persistence.job.generated.Mark facadedMark) {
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
		// A stored index of 0 yields mark id 1.
		return (int)facadedMark.getIndex() + 1;
	}

	@Override
	public void setDistanceToSuccessorMM(double distance) {
		facadedMark.setDistanceToSuccessorMm(distance);
	}

	@Override
	public double getDistanceToSuccessorMM() {
		return facadedMark.getDistanceToSuccessorMm();
	}
	
	@Override
	public String toString() {
		return "[Mark(markFieldId=" + getMarkFieldId() + ", markId=" + getMarkId() + ", distanceToSuccessorMm=" + getDistanceToSuccessorMM() + ")]";
	}
	
	@Override
	public int compareTo(IMark mark) {
		// Field id decides first, and mark id only breaks ties. For example, field 1 mark 5 sorts
		// before field 2 mark 1.
		if(getMarkFieldId() < mark.getMarkFieldId()) {
			return -1;
		}
		if(getMarkFieldId() > mark.getMarkFieldId()) {
			return 1;
		}
		if(getMarkId() < mark.getMarkId()) {
			return -1;
		}
		if(getMarkId() > mark.getMarkId()) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean isSideActivalable() {
		boolean sideActivalable = true;
		// Only block mark details make a mark not side-activatable; every other details type
		// returns true.
		if(partialMarkField.getMarkDetails() instanceof IMarkDetailsBlock) {
			sideActivalable = false;
		}
		return sideActivalable;
	}

	@Override
	public double getSetPosYMm() {
		// Sums distances until this mark is reached in the list. With distances 5, 7 and 3 on
		// marks 1 to 3, mark 3 gets 12 and mark 1 gets 0. Mark does not override equals, so the
		// match is by identity. A mark absent from the list gets the sum of all the distances.
		double setPositionYMm = 0;
		
		for(IMark mark : partialMarkField.getMarks()) {
			if (this.equals(mark)) {
				break;
			}
			setPositionYMm += mark.getDistanceToSuccessorMM();
		}
		return setPositionYMm;
	}

	@Override
	public void setSetPosYMm(double setPosYMm) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public double getSetPosXMm() {
		return 0;
	}

	@Override
	public void setSetPosXMm(double setPosXMm) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public boolean isSyncMark() {
		return false;
	}

}
