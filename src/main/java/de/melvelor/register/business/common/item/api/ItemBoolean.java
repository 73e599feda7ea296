/*
 * Item holding a Boolean value, adding no members to ItemCommon.
 */
package de.melvelor.register.business.common.item.api;

public interface ItemBoolean extends ItemCommon<Boolean>
{
}
