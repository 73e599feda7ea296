/*
 * Presents a persisted DotMark as an IMark of a partial mark field, reading positions and the sync
 * flag from it and writing set positions back into it. Each position write then fires a
 * property-changed notification through the INotificationDelegate, with the mark's zero-based
 * index as both the old and the new value.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.persistence.job.generated.DotMark;

class MarkDot implements IMark {

	private final IPartialMarkFieldFacade partialMarkField;
	private final DotMark facadedDotMark;
	private final INotificationDelegate notificationDelegate;
	
	MarkDot(IPartialMarkFieldFacade partialMarkField, DotMark facadedDotMark, INotificationDelegate notificationDelegate) {
		this.partialMarkField = partialMarkField;
		this.facadedDotMark = facadedDotMark;
		this.notificationDelegate = notificationDelegate;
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

		// Mark IDs are one-based, so stored index 0 gives mark ID 1.
		return (int) facadedDotMark.getIndex() + 1;
	}

	@Override
	public String toString() {
		return "[DotMark(dotMarkFieldId="+getMarkFieldId()+", dotMarkId="+ getMarkId() +")]";
	}

	/**
	 * Orders by mark field ID first, then by mark ID. For example, field 2 mark 5 sorts before
	 * field 3 mark 1, and two marks with equal field and mark IDs compare as 0.
	 */
	@Override
	public int compareTo(IMark m) {
		if (getMarkFieldId() < m.getMarkFieldId()) {
			return -1;
		}
		if (getMarkFieldId() > m.getMarkFieldId()) {
			return +1;
		}

		if (getMarkId() < m.getMarkId()) {
			return -1;
		}
		if (getMarkId() > m.getMarkId()) {
			return +1;
		}
		return 0;
	}

	@Override
	public double getSetPosXMm() {
		return facadedDotMark.getSetposXMm();
	}

	@Override
	public double getSetPosYMm() {
		return facadedDotMark.getSetposYMm();
	}

	@Override
	public void setSetPosXMm(double posXMm) {
		this.facadedDotMark.setSetposXMm(posXMm);
		
		// The index is passed as both old and new value, so listeners learn which mark changed,
		// not the coordinate values.
		Integer index = (int)facadedDotMark.getIndex();
		this.notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.setpos-x-mm", index, index);
	}

	@Override
	public void setSetPosYMm(double posYMm) {
		this.facadedDotMark.setSetposYMm(posYMm);

		Integer index = (int)facadedDotMark.getIndex();
		this.notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.setpos-y-mm", index, index);
	}

	@Override
	public boolean isSyncMark() {
		return facadedDotMark.getSync();
	}
	
	@Override
	public boolean isSideActivalable() {
		// Dot marks always report true here.
		return true;
	}

	@Override
	public double getDistanceToSuccessorMM() {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void setDistanceToSuccessorMM(double distanceMM) {
		throw new IllegalStateException("not implemented");
	}

}
