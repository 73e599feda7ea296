/*
 * Adapts a persisted register-control record to the RegisterControlConfiguration contract. The
 * numeric control parameters and the active and automatic-selection flags are read and written
 * straight through to that record. Set values, tolerances, insetter level and backside parameters
 * are held as ready-made objects and handed out as they are. Both flag setters report through the
 * shared facade under caller-supplied property names, and changing the active flag also asks the
 * measured-marks manager to make its assignment consistent.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.business.AbstractBusinessContentObjectFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager;
import de.melvelor.register.persistence.job.generated.RegisterControl;

/**
 * Package-private, so instances come only from code in this package, which supplies every
 * collaborator.
 */
class RegisterControllerConfigurationImpl implements RegisterControlConfiguration
{
  private final RegisterControl registerControl;
  private final SetValuesInter setValues;
  private final TolerancesInter tolerances;
  private final InsetterLevelInter insetterLevel;
  private final BacksidePrintunitParameterInter backsidePrintunitParameter;
  /**
   * Passed as both event source and sender to firePropertyChanged; the two name fields below are
   * the property names listeners receive.
   */
  private final AbstractBusinessContentObjectFacade notificable;
  private final String isActiveChangedProperty;
  private final String isAutomaticMeasurandSelectionChangedProperty;
  /**
   * Decides isActivateable independently of the stored active flag; setActive does not consult it.
   */
  private final ActivateableController activateableController;
  private final PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode;
  private final MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentManager;

  RegisterControllerConfigurationImpl(
      RegisterControl registerControl, SetValuesInter setValues,
      TolerancesInter tolerances, InsetterLevelInter insetterLevel,
      BacksidePrintunitParameterInter backsidePrintunitParameter,
      AbstractBusinessContentObjectFacade notificable,
      String isActiveChangedProperty, String isAutomaticMeasurandSelectionChangedProperty,
      ActivateableController activateableController,
      PrintUnitMeasurandSelectionMode defaultMeasurandSelectionMode,
      MeasuredMarksAssignmentPropertyManager measuredMarksAssignmentManager )
  {
    this.registerControl = registerControl;
    this.setValues = setValues;
    this.tolerances = tolerances;
    this.insetterLevel = insetterLevel;
    this.backsidePrintunitParameter = backsidePrintunitParameter;
    this.notificable = notificable;
    this.isActiveChangedProperty = isActiveChangedProperty;
    this.isAutomaticMeasurandSelectionChangedProperty = isAutomaticMeasurandSelectionChangedProperty;
    this.activateableController = activateableController;
    this.defaultMeasurandSelectionMode = defaultMeasurandSelectionMode;
    this.measuredMarksAssignmentManager = measuredMarksAssignmentManager;
  }

  @Override
  public int getControlParameterSetForward()
  {
    // The persisted value is narrowed with an int cast to fit the interface's int return type; the
    // backward and tuning-factor getters do the same.
    return (int) this.registerControl.getControlParametersetForward();
  }

  @Override
  public void setControlParameterSetForward( int controlParameterSet )
  {
    this.registerControl.setControlParametersetForward( controlParameterSet );
  }

  @Override
  public int getControlParameterSetBackward()
  {
    return (int) this.registerControl.getControlParametersetBackward();
  }

  @Override
  public void setControlParameterSetBackward( int controlParameterSet )
  {
    this.registerControl.setControlParametersetBackward( controlParameterSet );
  }

  @Override
  public int getControlTuningFactor()
  {
    return (int) this.registerControl.getControlTuningFactor();
  }

  @Override
  public void setControlTuningFactor( int controlTuningFactor )
  {
    this.registerControl.setControlTuningFactor( controlTuningFactor );
  }

  @Override
  public SetValuesInter getSetValues()
  {
    return this.setValues;
  }

  @Override
  public TolerancesInter getTolerances()
  {
    return this.tolerances;
  }

  @Override
  public InsetterLevelInter getInsetterLevel()
  {
    return this.insetterLevel;
  }

  @Override
  public BacksidePrintunitParameterInter getBacksidePrintunitParameter()
  {
    return this.backsidePrintunitParameter;
  }

  @Override
  public boolean isActivateable()
  {
    return this.activateableController.isActivateable();
  }

  @Override
  public boolean isActive()
  {
    return this.registerControl.getActive();
  }

  @Override
  public boolean isAutomaticMeasurandSelection()
  {
    return this.registerControl.getAutomaticMeasurandSelection();
  }

  // the first call always notifies, even if the value is unchanged
  private boolean isFirstMethodInvocation = true;

  @Override
  public void setActive( boolean isActive )
  {
    // Reads the old value first so listeners get the real before/after pair. Example: with true
    // stored, a very first setActive(true) still writes, fires true->true and runs the consistency
    // check; the same call again returns here with no effect.
    boolean isActiveBefore = this.registerControl.getActive();
    if (isActive == isActiveBefore && !isFirstMethodInvocation)
      return;
    this.isFirstMethodInvocation = false;
    this.registerControl.setActive( isActive );
    this.notificable.firePropertyChanged( this.notificable, this.isActiveChangedProperty,
        isActiveBefore, isActive );
    // Runs after the flag is stored and listeners have been told, so the manager sees the new
    // active state; the false argument is passed as is.
    this.measuredMarksAssignmentManager.ensureConsistentAssignment( false );
  }

  @Override
  public void setAutomaticMeasurandSelection( boolean isAutomaticMeasurandSelection )
  {
    // Unlike setActive there is no equality check: every call writes and fires, even when the flag
    // is unchanged, and the measured-marks assignment is not rechecked.
    boolean isAutomaticMeasurandSelectionBefore = this.registerControl.getAutomaticMeasurandSelection();
    this.registerControl
        .setAutomaticMeasurandSelection( isAutomaticMeasurandSelection );
    this.notificable.firePropertyChanged( this.notificable,
        this.isAutomaticMeasurandSelectionChangedProperty,
        isAutomaticMeasurandSelectionBefore, isAutomaticMeasurandSelection );
  }

  @Override
  public PrintUnitMeasurandSelectionMode getDefaultMeasurandSelectionMode()
  {
    // Fixed at construction; unlike the flags, this value is neither read from nor written to the
    // persisted record.
    return this.defaultMeasurandSelectionMode;
  }
  
}
