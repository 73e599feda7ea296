/*
 * Contract for one direction's register control settings. It covers the activation state and
 * whether activation is allowed, the forward and backward parameter sets, the tuning factor, and
 * automatic measurand selection with its default mode. It also hands out the nested set-value,
 * tolerance, insetter-level and backside wrappers. Setters in the shown implementation write into
 * the job data.
 */
package de.melvelor.register.business.direction;

import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

public interface RegisterControlConfigurationInter {

	public boolean isActivateable();

	public boolean isActive();

	public void setActive(boolean isActive);

	public int getControlParameterSetForward();

	public void setControlParameterSetForward(int controlParameterSet);

	public int getControlParameterSetBackward();

	public void setControlParameterSetBackward(int controlParameterSet);

	public int getControlTuningFactor();

	public void setControlTuningFactor(int controlTuningFactor);

	public boolean isAutomaticMeasurandSelection();

	public void setAutomaticMeasurandSelection(boolean automaticMeasurandSelection);

	public MeasurandSelectionMode getDefaultMeasurandSelectionMode();

	public SetValuesInter getSetValues();

	public TolerancesInter getTolerances();

	public InsetterLevelInter getInsetterLevel();

	public BacksidePrintunitParameterInter getBacksidePrintunitParameter();
}
