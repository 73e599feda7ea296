/*
 * Holds two boolean capability flags, gain and deadBand, for the length side offset algorithm.
 * Each sits in a property manager set once by the constructor and is exposed through its
 * listenable side by a getter.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The capabilities of the length side offset algorithm on a machine
 */

class CommonLengthSideOffset {
	private DefaultPropertyManager<Boolean> gain = new DefaultPropertyManager<>(CommonLengthSideOffset.class.getSimpleName() + "-gain");
	private DefaultPropertyManager<Boolean> deadBand = new DefaultPropertyManager<>(CommonLengthSideOffset.class.getSimpleName() + "-deadBand");

	/**
	 * For example, new CommonLengthSideOffset(true, false) marks gain as supported and deadBand as
	 * not supported.
	 */
	protected CommonLengthSideOffset(boolean gain, boolean deadBand){
		this.gain.getChangeable().change(gain);
		this.deadBand.getChangeable().change(deadBand);
	}

	protected Listenable<Boolean> getGainSupportedListenable(){
		return gain.getListenable();
	}

	protected Listenable<Boolean> getDeadBandSupportedListenable(){
		return deadBand.getListenable();
	}
}
