/*
 * Keeps one of four AMR facades current according to the type held by the AmrBaseDelegate.
 * setCurrentAmr maps the stored type to a facade. setAmrType stores a new type, reselects the
 * facade and announces the change through the PartialMarkFieldFacade. The delegate also listens on
 * that same facade: when a change to the field direction, mark geometry or orientation makes the
 * stored type inadmissible, it falls back to type 0. The isAmrType checks tie each type to the
 * kind of common mark field and to the general and mark details settings.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;

class AmrDelegate implements IBusinessFacadeProperyChangeListener {
  private final PartialMarkFieldFacade partialMarkFieldFacade;
  private final AmrBaseDelegate amrBaseDelegate;
  private final IAmrNone amrNone;
  private final IAmrBlock amrBlock;
  private final IAmrSymmetricMarkField amrSymmetrical;
  private final IAmrSync amrSync;
  private IGeneral generalDelegate;
  private MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
  private IAmr currentAmr;

  AmrDelegate(PartialMarkFieldFacade notificationDelegate, AmrBaseDelegate amrBaseDelegate, IAmrNone amrNone, IAmrBlock amrBlock,
      IAmrSymmetricMarkField amrSymmetrical, IAmrSync amrSync, IGeneral generalDelegate, MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
    this.partialMarkFieldFacade = notificationDelegate;
    this.amrBaseDelegate = amrBaseDelegate;
    this.amrNone = amrNone;
    this.amrBlock = amrBlock;
    this.amrSymmetrical = amrSymmetrical;
    this.amrSync = amrSync;
    this.generalDelegate = generalDelegate;
    this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
    // The facade is chosen before listening starts, because setAmrType reads currentAmr. A stored
    // type outside -1, 0, 1, 2 and 9 makes construction throw.
    setCurrentAmr();
    notificationDelegate.addListener(this);
  }

  IAmr getAmr() {
    return this.currentAmr;
  }

  // type -1 or 9: sync, 0: none, 1: block, 2: symmetrical
  private void setCurrentAmr() {
    if (this.amrBaseDelegate.getType() == -1 || this.amrBaseDelegate.getType() == 9) {
      this.currentAmr = this.amrSync;
    }
    else if (this.amrBaseDelegate.getType() == 0) {
      this.currentAmr = this.amrNone;
    }
    else if (this.amrBaseDelegate.getType() == 1) {
      this.currentAmr = this.amrBlock;
    }
    else if (this.amrBaseDelegate.getType() == 2) {
      this.currentAmr = this.amrSymmetrical;
    }
    else {
      // The type is read again from the delegate for the message, so the message shows the stored
      // value, for example 5.
      throw new IllegalArgumentException("Type " + this.amrBaseDelegate.getType() + " unknown.");
    }
  }

  /**
   * The old value comes from the current facade's interface, not from the stored type, so a stored
   * -1 is reported as 9.
   */
  void setAmrType(int amrType) {
    final int oldValue;
    if (this.currentAmr instanceof IAmrNone) {
      oldValue = 0;
    }
    else if (this.currentAmr instanceof IAmrBlock) {
      oldValue = 1;
    }
    else if (this.currentAmr instanceof IAmrSymmetricMarkField) {
      oldValue = 2;
    }
    else if (this.currentAmr instanceof IAmrSync) {
      oldValue = 9;
    }
    else {
      throw new IllegalArgumentException("Type " + this.currentAmr.getClass().getSimpleName() + " unknown.");
    }
    this.amrBaseDelegate.setType(amrType);
    setCurrentAmr();
    // The event is fired even when the new type equals the old one.
    this.partialMarkFieldFacade.firePropertyChanged(this, "partialmarkfield.amr-type", oldValue, amrType);
  }

  /**
   * Type 0 is always allowed. Type 1 needs a PartialMarkField with field direction 1. Type 2 also
   * needs geometry 0 and orientation 0 or 3. Types 9 and -1 need a PartialDotMarkField. Any other
   * value throws.
   */
  boolean isAmrTypeAdmissible(int amrType) {
    final boolean isPartialMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof PartialMarkField;
    final boolean isPartialDotMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof PartialDotMarkField;
    if (amrType == 0) {
      return true;
    }
    else if (amrType == 1) {
      // The cast throws ClassCastException if the general delegate is not IGeneralOneDimensional;
      // it is reached only for types 1 and 2.
      IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
      boolean isInWebDir = (god.getFieldDirection() == 1);
      return (isPartialMarkField && isInWebDir);
    }
    else if (amrType == 2) {
      IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
      final boolean isSymmetrical = (god.getFieldDirection() == 1)
          && this.markDetailsFacadeDelegate.getGeometry() == 0
          && (this.markDetailsFacadeDelegate.getOrientation() == 0
              || this.markDetailsFacadeDelegate.getOrientation() == 3);
      return (isPartialMarkField && isSymmetrical);
    }
    else if (amrType == 9 || amrType == -1) {
      return isPartialDotMarkField;
    }
    else {
      throw new IllegalArgumentException("Cannot handle unknown AMR type '" + amrType + "'");
    }
  }

  /**
   * Types 0 and 1 follow the same rules as isAmrTypeAdmissible, 2 and 9 are never allowed, and -1
   * is not handled here, so it throws.
   */
  boolean isAmrTypeSeparateAdmissible(int amrType) {
    final boolean isPartialMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof PartialMarkField;
    if (amrType == 0) {
      return true;
    }
    else if (amrType == 1) {
      IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
      boolean isInWebDir = (god.getFieldDirection() == 1);
      return (isPartialMarkField && isInWebDir);
    }
    else if (amrType == 2) {
      return false;
    }
    else if (amrType == 9) {
      return false;
    }
    else {
      throw new IllegalArgumentException("Cannot handle unknown AMR type '" + amrType + "'");
    }
  }

  @Override
  public void propertyChange(BusinessFacadePropertyChangedEvent event) {
    // A change to one of these three properties can withdraw admissibility. setAmrType(0) then
    // selects the none facade and fires partialmarkfield.amr-type.
    if (event.getPropertyName().equals("partialmarkfield.field-direction") //$NON-NLS-1$
        || event.getPropertyName().equals("partialmarkfield.mark-geometry") //$NON-NLS-1$
        || event.getPropertyName().equals("partialmarkfield.mark-orientation")) { //$NON-NLS-1$
      if (!isAmrTypeAdmissible(this.amrBaseDelegate.getType())) {
        setAmrType(0);
      }
    }
  }
}
