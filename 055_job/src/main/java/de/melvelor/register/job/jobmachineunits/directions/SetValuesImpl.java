/*
 * Wraps a persisted millimetre set-value record, reading the fix and sequential values straight
 * from it and, on each write, storing the new value and then firing a property change with the old
 * and new value under the name given at construction.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.persistence.job.generated.SetValuesMm;

class SetValuesImpl implements SetValuesInter
{
  private final SetValuesMm setValues;
  private final AbstractBusinessContentObjectFacade notificable;
  private final String sequentialChangedProperty;
  private final String fixChangedProperty;

  SetValuesImpl( SetValuesMm setValues,
                 AbstractBusinessContentObjectFacade notificable, String sequentialChangedProperty,
                 String fixChangedProperty )
  {
    this.setValues = setValues;
    this.notificable = notificable;
    this.sequentialChangedProperty = sequentialChangedProperty;
    this.fixChangedProperty = fixChangedProperty;
  }

  @Override
  public double getFixMm()
  {
    return this.setValues.getFix();
  }

  @Override
  public double getSequentialMm()
  {
    return this.setValues.getSequential();
  }

  @Override
  public void setFixMm( double fixMm )
  {
    // The old value is read before writing; no equality check is made, so setting 2.0 over 2.0
    // still fires a change from 2.0 to 2.0.
    double fixMmBefore = this.setValues.getFix();
    this.setValues.setFix( fixMm );
    this.notificable.firePropertyChanged( this.notificable, this.fixChangedProperty,
        fixMmBefore, fixMm );
  }

  @Override
  public void setSequentialMm( double sequentialMm )
  {
    double sequentialMmBefore = this.setValues.getSequential();
    this.setValues.setSequential( sequentialMm );
    this.notificable.firePropertyChanged( this.notificable,
        this.sequentialChangedProperty, sequentialMmBefore, sequentialMm );
  }
}
