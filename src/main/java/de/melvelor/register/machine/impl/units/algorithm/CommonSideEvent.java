/*
 * Holds three boolean capability flags for the side event algorithm. Each sits in its own property
 * manager, which the constructor seeds through the changeable side and a getter exposes through
 * the listenable side.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The capabilities of the side event algorithm on a machine
 */

class CommonSideEvent {
	private DefaultPropertyManager<Boolean> timeConstLP = new DefaultPropertyManager<>(CommonSideEvent.class.getSimpleName() + "-timeConstLP");
	private DefaultPropertyManager<Boolean> skipErrorLim = new DefaultPropertyManager<>(CommonSideEvent.class.getSimpleName() + "-skipErrorLim");
	private DefaultPropertyManager<Boolean> skipErrorDel = new DefaultPropertyManager<>(CommonSideEvent.class.getSimpleName() + "-skipErrorDel");

	/**
	 * The booleans are positional and follow the field order: timeConstLP first, then
	 * skipErrorLim, then skipErrorDel. Since all three are boolean, swapped arguments still
	 * compile.
	 */
	protected CommonSideEvent(boolean timeConstLP, boolean skipErrorLim, boolean skipErrorDel){
		this.timeConstLP.getChangeable().change(timeConstLP);
		this.skipErrorLim.getChangeable().change(skipErrorLim);
		this.skipErrorDel.getChangeable().change(skipErrorDel);
	}

	protected Listenable<Boolean> getTimeConstLPSupportedListenable(){
		return timeConstLP.getListenable();
	}

	protected Listenable<Boolean> getSkipErrorLimSupportedListenable(){
		return skipErrorLim.getListenable();
	}

	/**
	 * Returns the flag set by the third and last constructor argument.
	 */
	protected Listenable<Boolean> getSkipErrorDelSupportedListenable(){
		return skipErrorDel.getListenable();
	}
}
