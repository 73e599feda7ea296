/*
 * Adapts one persisted DotMark to IMark. Positions and the sync flag are read and written directly
 * on the record. Each position write fires an event whose old and new value are both the dot's
 * index, so listeners learn which dot moved, not where. A mark's identity is its field id and
 * one-based mark id, which also drive compareTo.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.DotMark;

class MarkDot implements IMark {
	
	private final IPartialMarkFieldFacade partialMarkField;
	private final DotMark facadedDotMark;
	private final INotificationDelegate notificationDelegate;

	/**
	 * Constructor
	 * @param partialMarkField 
	 * @param facadedDotMark
	 * @param notificationDelegate
	 */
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
		// The mark id is one-based, so index 0 gives mark id 1.
		return facadedDotMark.getIndex()+1;
	}
	
	@Override
	public String toString() {
		return "[DotMark(dotMarkFieldId="+getMarkFieldId()+", dotMarkId="+getMarkId()+")]";
	}
	
	@Override
	public int compareTo(IMark mark) {
		// Orders by field id first, then by mark id: field 2 mark 1 sorts before field 2 mark 3,
		// and both sort after field 1 mark 9. Equal pairs give 0.
		if (getMarkFieldId() < mark.getMarkFieldId()) {
			return -1;
		}
		else if (getMarkFieldId() > mark.getMarkFieldId()) {
			return 1;
		}
		else if (getMarkId() < mark.getMarkId()) {
			return -1;
		}
		else if (getMarkId() > mark.getMarkId()) {
			return 1;
		}
		else {
			return 0;
		}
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
	public void setSetPosXMm(double setPosXMm) {
		facadedDotMark.setSetposXMm(setPosXMm);
		// The index is passed as both old and new value, so the event identifies the dot rather
		// than carrying coordinates.
		Integer index = facadedDotMark.getIndex();
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.setpos-x-mm", index, index);
	}
	
	@Override
	public void setSetPosYMm(double setPosYMm) {
		facadedDotMark.setSetposYMm(setPosYMm);
		Integer index = facadedDotMark.getIndex();
		notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.setpos-y-mm", index, index);
	}

	@Override
	public boolean isSyncMark() {
		return facadedDotMark.getSync();
	}
	
	@Override
	public boolean isSideActivalable() {
		return true;
	}
	
	@Override
	public double getDistanceToSuccessorMM() {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void setDistanceToSuccessorMM(double distance) {
		throw new IllegalStateException("not implemented");
	}
}
