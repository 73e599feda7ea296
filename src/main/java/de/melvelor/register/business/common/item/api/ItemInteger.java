/*
 * Number item whose value and bounds are Integer.
 */
package de.melvelor.register.business.common.item.api;

public interface ItemInteger extends ItemNumber<Integer> {
}
