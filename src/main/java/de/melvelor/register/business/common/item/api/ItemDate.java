/*
 * Item holding a java.util.Date value, adding no members to ItemCommon.
 */
package de.melvelor.register.business.common.item.api;

import java.util.Date;

public interface ItemDate extends ItemCommon<Date>
{
}
