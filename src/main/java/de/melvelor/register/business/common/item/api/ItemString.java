/*
 * String-valued item that also reports a maximum length for its value.
 */
package de.melvelor.register.business.common.item.api;

public interface ItemString extends ItemCommon<String>
{
int getMaxLength();

}
