package de.melvelor.register.business.proxy.impl.rtcontrol.channel.feedback.params;

/**
 * Receives out-channel parameters copied from a print unit channel view.
 */
public interface OutChannelParametersTransferObject {

	/**
	 * Damping time constant for process data.
	 * 
	 * @param processDataDampingTimeConstant the damping time constant
	 */
	public void setProcessDataDampingTimeConstant( short processDataDampingTimeConstant );

}
