/*
 * Groups the insetter P, D and level sub-objects with three scalar settings that
 * InsetterSpecialParametersWriter writes directly.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.insetter.special;

public interface InsetterSpecialTransferObject {
	PControlTransferObject getPControl();
	DControlTransferObject getDControl();
	LevelTransferObject getLevel();

	void setBaseSpeedFormatInfluence(short value);
	void setFixReverenceValue(short value);
	void setReferenceMachineSpeed(short value);
}
