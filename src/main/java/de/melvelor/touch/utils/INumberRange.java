/*
 * Adds numeric bounds, read as doubles, to a range that checks texts.
 */
package de.melvelor.touch.utils;

/**
 * A range of numbers between a minimum and a maximum, both included.
 */
public interface INumberRange<T extends Number> extends IRange {

	public double getMinimum();

	public double getMaximum();
}
