/*
 * Number item whose value and bounds are Double.
 */
package de.melvelor.register.business.common.item.api;

public interface ItemDouble extends ItemNumber<Double> {
}
