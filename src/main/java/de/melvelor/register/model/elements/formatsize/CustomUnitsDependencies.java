package de.melvelor.register.model.elements.formatsize;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.selectable.Dependencies;

/**
 * This should facilitate the dependencies of the
 * {@link FormatSizeCustomUnits custom unit representation} on {@link ConversionFactor}s.
 * 
 */
public interface CustomUnitsDependencies extends Dependencies<FormatSizeCustomUnits> {
	
	/**
	 * Returns the listener that receives conversion factor changes for the given custom unit
	 * instance, first or second.
	 */
	public Listenable.Listener<ConversionFactor> getConversionFactorListenerForCustomUnitInstance(CustomUnitInstanceKey instanceKey);
	
}
