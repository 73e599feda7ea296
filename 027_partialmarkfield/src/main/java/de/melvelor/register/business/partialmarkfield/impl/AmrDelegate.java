/*
 * Tracks which AMR variant applies to a partial mark field and switches among four prebuilt
 * facades (none, block, symmetric, sync) according to the type code stored in the base delegate.
 * setAmrType stores a new code, reselects the facade and announces the change through the mark
 * field facade, whose events this class also listens to. When the field direction, mark geometry
 * or mark orientation changes, the stored type is checked again against the mark field's kind and
 * geometry, and it is reset to none once it is no longer admissible.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IAmr;
import de.melvelor.register.business.partialmarkfield.api.IAmrBlock;
import de.melvelor.register.business.partialmarkfield.api.IAmrNone;
import de.melvelor.register.business.partialmarkfield.api.IAmrSymmetricMarkField;
import de.melvelor.register.business.partialmarkfield.api.IAmrSync;
import de.melvelor.register.business.partialmarkfield.api.IGeneral;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialDotMarkField;
import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;

class AmrDelegate implements IBusinessFacadeProperyChangeListener {

    private final PartialMarkFieldFacade partialMarkFieldFacade;
    private final AmrBaseDelegate amrBaseDelegate;
    private final IAmrNone amrNone;
    private final IAmrBlock amrBlock;
    private final IAmrSymmetricMarkField amrSymmetrical;
    private final IAmrSync amrSync;
    private IGeneral generalDelegate;
    private MarkDetailsFacadeDelegate markDetailsFacadeDelegate;

    /**
     * Always one of the four injected facades, chosen by setCurrentAmr from the stored code;
     * getAmr returns it.
     */
    private IAmr currentAmr;

    AmrDelegate(PartialMarkFieldFacade notificationDelegate,
            AmrBaseDelegate amrBaseDelegate,
            IAmrNone amrNone,
            IAmrBlock amrBlock,
            IAmrSymmetricMarkField amrSymmetrical,
            IAmrSync amrSync,
            IGeneral generalDelegate,
            MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {

        this.partialMarkFieldFacade = notificationDelegate;
        this.amrBaseDelegate = amrBaseDelegate;
        this.amrNone = amrNone;
        this.amrBlock = amrBlock;
        this.amrSymmetrical = amrSymmetrical;
        this.amrSync = amrSync;
        this.generalDelegate = generalDelegate;
        this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
        // Selection runs before subscribing, so an unknown stored code fails construction with an
        // exception before any event can arrive.
        this.setCurrentAmr();
        notificationDelegate.addListener(this);
    }

    IAmr getAmr() {
        return this.currentAmr;
    }

    private void setCurrentAmr() {

        // Stored codes: -1 (a field without AMR) or 9 selects sync, 0 none, 1 block, 2 symmetric.
        // Any other code throws.
        if (this.amrBaseDelegate.getType() == -1 || this.amrBaseDelegate.getType() == 9) {
            this.currentAmr = this.amrSync;
        } else if (this.amrBaseDelegate.getType() == 0) {
            this.currentAmr = this.amrNone;
        } else if (this.amrBaseDelegate.getType() == 1) {
            this.currentAmr = this.amrBlock;
        } else if (this.amrBaseDelegate.getType() == 2) {
            this.currentAmr = this.amrSymmetrical;
        } else {
            throw new IllegalArgumentException("Type " + this.amrBaseDelegate.getType() + " unknown.");
        }
    }

    void setAmrType(int amrType) {

        int oldValue;

        // The old code is derived from the current facade rather than read back from storage, so a
        // field stored as -1 reports 9 as its old value.
        if (this.currentAmr instanceof IAmrNone) {
            oldValue = 0;
        } else if (this.currentAmr instanceof IAmrBlock) {
            oldValue = 1;
        } else if (this.currentAmr instanceof IAmrSymmetricMarkField) {
            oldValue = 2;
        } else if (this.currentAmr instanceof IAmrSync) {
            oldValue = 9;
        } else {
            throw new IllegalArgumentException("Type " + this.currentAmr.getClass().getSimpleName() + " unknown.");
        }

        // The code is stored first because setCurrentAmr reads it back from the base delegate; the
        // event fires last, so listeners that call getAmr already get the new facade.
        this.amrBaseDelegate.setType(amrType);
        this.setCurrentAmr();

        this.partialMarkFieldFacade.firePropertyChanged(this, "partialmarkfield.amr-type", oldValue, amrType);
    }

    boolean isAmrTypeAdmissible(int amrType) {

        boolean isPartialMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof DomainPartialMarkField;

        boolean isPartialDotMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof DomainPartialDotMarkField;

        switch (amrType) {
            case 0:
                return true;
            case 1: {
                // The cast requires the general delegate to implement IGeneralOneDimensional
                // whenever the block or symmetric type is checked; otherwise a ClassCastException
                // is thrown.
                IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
                boolean isInWebDir = god.getFieldDirection() == 1;
                return isPartialMarkField && isInWebDir;
            }
            case 2: {
                IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
                // Example: a partial mark field with field direction 1, geometry 0 and orientation
                // 3 admits the symmetric type, while orientation 1 would not.
                boolean isSymmetrical = god.getFieldDirection() == 1
                        && this.markDetailsFacadeDelegate.getGeometry() == 0
                        && (this.markDetailsFacadeDelegate.getOrientation() == 0
                        || this.markDetailsFacadeDelegate.getOrientation() == 3);
                return isPartialMarkField && isSymmetrical;
            }
            // Both sync codes are admissible only on dot mark fields.
            case -1:
            case 9:
                return isPartialDotMarkField;
            default:
                throw new IllegalArgumentException("Cannot handle unknown AMR type '" + amrType + "'");
        }
    }

    boolean isAmrTypeSeparateAdmissible(int amrType) {

        boolean isPartialMarkField = this.partialMarkFieldFacade.getCommonMarkField() instanceof DomainPartialMarkField;

        // Types 0 and 1 follow the same rules as in isAmrTypeAdmissible, but types 2 and 9 are
        // never admissible here, and -1 has no case, so it throws.
        switch (amrType) {
            case 0:
                return true;
            case 1: {
                IGeneralOneDimensional god = (IGeneralOneDimensional) this.generalDelegate;
                boolean isInWebDir = god.getFieldDirection() == 1;
                return isPartialMarkField && isInWebDir;
            }
            case 2:
                return false;
            case 9:
                return false;
            default:
                throw new IllegalArgumentException("Cannot handle unknown AMR type '" + amrType + "'");
        }
    }

    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent event) {
        if (event.getPropertyName().equals("partialmarkfield.field-direction")
                || event.getPropertyName().equals("partialmarkfield.mark-geometry")
                || event.getPropertyName().equals("partialmarkfield.mark-orientation")) {

            // If AMR type is not admissible any more, set to NONE.
            if (!this.isAmrTypeAdmissible(this.amrBaseDelegate.getType())) {
                // Type 0 is admissible for every field, and the amr-type event fired by this call
                // is not one of the three names above, so it does not re-enter this check.
                setAmrType(0);
            }
        }
    }
}
