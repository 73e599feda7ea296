/*
 * Exposes one direction's fix and sequential set values in millimetres over the domain set-values
 * object. Getters read through to the domain. Each setter captures the old value, writes the new
 * one and then fires a change event on the shared facade under that value's key. The event fires
 * on every set, including one that leaves the value unchanged.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.setValues.DomainPrintUnitConfigurationRegisterControlSetValues;

class SetValuesImpl implements SetValuesInter {
    private final DomainPrintUnitConfigurationRegisterControlSetValues setValues;
    private final AbstractBusinessContentObjectFacade notificable;
    private final String sequentialChangedProperty;
    private final String fixChangedProperty;

    SetValuesImpl(final DomainPrintUnitConfigurationRegisterControlSetValues setValues,
            final AbstractBusinessContentObjectFacade notificable, final String sequentialChangedProperty,
            final String fixChangedProperty) {
        this.setValues = setValues;

        this.notificable = notificable;
        this.sequentialChangedProperty = sequentialChangedProperty;
        this.fixChangedProperty = fixChangedProperty;
    }

    @Override
    public double getFixMm() {
        return this.setValues.getFix();
    }

    @Override
    public double getSequentialMm() {
        return this.setValues.getSequential();
    }

    @Override
    public void setFixMm(final double fixMm) {
        // The old value is read before the write so that the event can carry both old and new
        // values.
        final double fixMmBefore = this.setValues.getFix();
        this.setValues.setFix(fixMm);
        this.notificable.firePropertyChanged(this.notificable, this.fixChangedProperty, fixMmBefore, fixMm);
    }

    @Override
    public void setSequentialMm(final double sequentialMm) {
        // Same order as setFixMm, under the sequential key.
        final double sequentialMmBefore = this.setValues.getSequential();
        this.setValues.setSequential(sequentialMm);
        this.notificable.firePropertyChanged(this.notificable, this.sequentialChangedProperty, sequentialMmBefore, sequentialMm);
    }
}
