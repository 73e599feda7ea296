/*
 * Adapts one domain dot mark to IMark. The ids and the print unit come from the domain object, and
 * the x and y set positions are read from it and written to it. Each position write first stores
 * the value and then fires a property change named after the axis. The owning field facade
 * supplies the field id used for ids and ordering.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfields.api.mark.DomainPartialDotMarkFieldDotMark;

/**
 * Mark of a partial dot mark field, over one domain dot mark. Position changes are reported
 * through the notification delegate of the owning field.
 */
class MarkDot implements IMark {

	private final IPartialMarkFieldFacade partialMarkField;
	private final DomainPartialDotMarkFieldDotMark facadedDotMark;
	/**
	 * The notification delegate of the owning field; only the two position setters use it.
	 */
	private final INotificationDelegate notificationDelegate;

	MarkDot(final IPartialMarkFieldFacade partialMarkField, final DomainPartialDotMarkFieldDotMark facadedDotMark,
			final INotificationDelegate notificationDelegate) {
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
		// The stored index is zero-based, the mark id one-based.
		return (int) facadedDotMark.getIndex() + 1;
	}

	@Override
	public int getAssignedPrintUnitToMark() {
		// zero-based print unit index
		return facadedDotMark.getDefaultPrintUnitIndex();
	}

	@Override
	public String toString() {
		return "[DotMark(dotMarkFieldId=" + getMarkFieldId() + ", dotMarkId=" + getMarkId() + ")]";
	}

	/**
	 * Orders marks by field id first, then by mark id.
	 */
	@Override
	public int compareTo(final IMark m) {
		// Same ordering as Mark, so line and dot marks sort together by field id and then by mark
		// id.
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

	/**
	 * The event carries the zero-based index as old and new value; listeners read the position
	 * themselves.
	 */
	@Override
	public void setSetPosXMm(final double posXMm) {
		facadedDotMark.setSetposXMm(posXMm);
		// Fired only after the domain object is updated, so a listener that reads the mark sees
		// the new x; the long index is narrowed and boxed once for both values.
		final Integer index = (int) facadedDotMark.getIndex();
		// The property name is the only thing that tells the x change from the y change.
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.setpos-x-mm", index, index);
	}

	@Override
	public void setSetPosYMm(final double posYMm) {
		facadedDotMark.setSetposYMm(posYMm);
		final Integer index = (int) facadedDotMark.getIndex();
		// Same order as for x: store first, then notify under the y property name.
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.setpos-y-mm", index, index);
	}

	@Override
	public boolean isSyncMark() {
		// In the default dot assignment a sync mark does not advance the print unit and keeps the
		// unit of the mark before it.
		return facadedDotMark.getSync();
	}

	@Override
	public boolean isSideActivalable() {
		// Dot marks can always be activated by side, whatever the details of the field.
		return true;
	}

	@Override
	public double getDistanceToSuccessorMM() {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void setDistanceToSuccessorMM(final double distanceMM) {
		throw new IllegalStateException("not implemented");
	}
}
