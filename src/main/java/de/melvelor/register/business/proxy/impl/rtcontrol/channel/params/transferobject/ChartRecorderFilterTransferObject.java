/*
 * Carries one 16-bit filter value, set by ChartRecorderFilterParametersWriter.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject;

public interface ChartRecorderFilterTransferObject {

	public void setFilterValue(short filterValue);
}
