/*
 * Number item whose value and bounds are Long.
 */
package de.melvelor.register.business.common.item.api;

public interface ItemLong extends ItemNumber<Long> {
}
