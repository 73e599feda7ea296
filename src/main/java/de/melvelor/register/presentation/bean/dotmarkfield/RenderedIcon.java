package de.melvelor.register.presentation.bean.dotmarkfield;

import javax.swing.Icon;

/**
 * An icon drawn from a plane that must be detached once it is no longer shown.
 */
public interface RenderedIcon extends Icon{
	/**
	 * Markierungen werden aus dem Flächenobjekt entfernt.
	 * 
	 * Der mit dem Flächenobjekt verbundene PlaneRenderer wird aufgeräumt.
	 */	
	void detachPlane();
}
