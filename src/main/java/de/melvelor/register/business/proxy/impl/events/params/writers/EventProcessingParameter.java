/*
 * Immutable pair of int format values, the disable formats and the control-parameter formats,
 * shared by every event kind. EventProcessingWriter narrows both to 16 bits.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

public class EventProcessingParameter {

    private final int disableFormats;
    private final int ctrlParamsFormats;

    public EventProcessingParameter( int disableFormats, int ctrlParamsFormats ) {
	this.disableFormats = disableFormats;
	this.ctrlParamsFormats = ctrlParamsFormats;
    }

    public int getDisableFormats() {
	return disableFormats;
    }

    public int getCtrlParamsFormats() {
	return ctrlParamsFormats;
    }
}
