/*
 * Contract for one direction's register-controller settings and the values it is tuned with.
 * isActivateable says whether activation is currently allowed, while isActive reports the stored
 * state. The activation listenable lets callers follow that state.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobmachineunits.PrintUnitMeasurandSelectionMode;

public interface RegisterControlConfiguration {

    boolean isActivateable();

    boolean isActive();

    void setActive(boolean isActive);

    Listenable<Boolean> getRegisterControllerActivationListenable();

    int getControlParameterSetForward();

    void setControlParameterSetForward(int controlParameterSet);

    int getControlParameterSetBackward();

    void setControlParameterSetBackward(int controlParameterSet);

    int getControlTuningFactor();

    void setControlTuningFactor(int controlTuningFactor);

    boolean isAutomaticMeasurandSelection();
    
    void setAutomaticMeasurandSelection(boolean isAutomaticMeasurandSelection);

    PrintUnitMeasurandSelectionMode getDefaultMeasurandSelectionMode();

    SetValuesInter getSetValues();

    TolerancesInter getTolerances();

    InsetterLevelInter getInsetterLevel();

}
