package de.melvelor.loosecoupling.property.util;

/**
 * A generic property to be set and to be administrated by listeners
 * @param <T> Type of the property
 */
public interface Property<T> extends AbstractProperty<T> {
	
}
