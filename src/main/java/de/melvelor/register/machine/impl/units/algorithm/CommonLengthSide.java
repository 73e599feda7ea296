/*
 * Holds five independent boolean capability flags for a length side on a machine, each in its own
 * property manager named by the class name plus the flag, for example "CommonLengthSide-fbConst".
 * The constructor writes the values once through the changeable side, and the getters expose only
 * the listenable side.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The capabilities for a lengthside on a machine
 */

class CommonLengthSide {
	private DefaultPropertyManager<Boolean> fbConst = new DefaultPropertyManager<>(CommonLengthSide.class.getSimpleName() + "-fbConst");
	private DefaultPropertyManager<Boolean> fbGain = new DefaultPropertyManager<>(CommonLengthSide.class.getSimpleName() + "-fbGain");
	private DefaultPropertyManager<Boolean> deadBand = new DefaultPropertyManager<>(CommonLengthSide.class.getSimpleName() + "-deadBand");
	private DefaultPropertyManager<Boolean> hysteresis = new DefaultPropertyManager<>(CommonLengthSide.class.getSimpleName() + "-hysteresis");
	private DefaultPropertyManager<Boolean> dPortion = new DefaultPropertyManager<>(CommonLengthSide.class.getSimpleName() + "-dPortion");

	/**
	 * The arguments are positional and all boolean, in the field order fbConst, fbGain, deadBand,
	 * hysteresis, dPortion, so swapping two of them still compiles.
	 */
	protected CommonLengthSide(boolean fbConst, boolean fbGain, boolean deadBand, boolean hysteresis, boolean dPortion){
		this.fbConst.getChangeable().change(fbConst);
		this.fbGain.getChangeable().change(fbGain);
		this.deadBand.getChangeable().change(deadBand);
		this.hysteresis.getChangeable().change(hysteresis);
		this.dPortion.getChangeable().change(dPortion);
	}

	protected Listenable<Boolean> getFbConstSupportedListenable(){
		return fbConst.getListenable();
	}

	protected Listenable<Boolean> getFbGainSupportedListenable(){
		return fbGain.getListenable();
	}

	protected Listenable<Boolean> getDeadBandSupportedListenable(){
		return deadBand.getListenable();
	}

	protected Listenable<Boolean> getHysteresisSupportedListenable(){
		return hysteresis.getListenable();
	}

	/**
	 * Returns the listenable side of dPortion, set by the fifth and last constructor argument.
	 */
	protected Listenable<Boolean> getDPortionSupportedListenable(){
		return dPortion.getListenable();
	}
}
