/*
 * Keeps a persisted warning and alarm tolerance pair in millimetres and fires a property change on
 * each write, while the two setters keep warning no greater than alarm by adjusting the other
 * value. The min/max range given at construction is only handed out through getRangeMm; the
 * setters do not check against it.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.persistence.job.generated.TolerancesMm;

class TolerancesImpl implements TolerancesInter
{
  private final DoubleRange range;
  private final TolerancesMm tolerances;
  private final AbstractBusinessContentObjectFacade notificable;
  private final String warningChangedProperty;
  private final String alarmChangedProperty;

  TolerancesImpl( double minToleranceMm, double maxToleranceMm,
                           TolerancesMm tolerances, AbstractBusinessContentObjectFacade notificable,
                           String warningChangedProperty, String alarmChangedProperty )
  {
    this.range = new DoubleRange( minToleranceMm, maxToleranceMm );
    this.tolerances = tolerances;
    this.notificable = notificable;
    this.warningChangedProperty = warningChangedProperty;
    this.alarmChangedProperty = alarmChangedProperty;
  }

  @Override
  public double getAlarmMm()
  {
    return this.tolerances.getAlarm();
  }

  @Override
  public DoubleRange getRangeMm()
  {
    return this.range;
  }

  @Override
  public double getWarningMm()
  {
    return this.tolerances.getWarning();
  }

  @Override
  public void setAlarmMm( double alarmMm )
  {
    double alarmMmBefore = this.tolerances.getAlarm();
    this.tolerances.setAlarm( alarmMm );
    this.notificable.firePropertyChanged( this.notificable, this.alarmChangedProperty,
        alarmMmBefore, alarmMm );
    // Example: with warning 7, setAlarmMm(5) fires alarm 7->5, then lowers warning to 5; inside
    // setWarningMm the alarm check 5 < 5 is false, so the mutual calls stop after one step.
    if ( this.getWarningMm() > alarmMm )
      this.setWarningMm( alarmMm );
  }

  @Override
  public void setWarningMm( double warningMm )
  {
    double warningMmBefore = this.tolerances.getWarning();
    this.tolerances.setWarning( warningMm );
    this.notificable.firePropertyChanged( this.notificable,
        this.warningChangedProperty, warningMmBefore, warningMm );
    // Mirror of the alarm rule: raising warning above alarm pulls alarm up to the same value,
    // firing a second change.
    if ( this.getAlarmMm() < warningMm )
      this.setAlarmMm( warningMm );
  }

}
