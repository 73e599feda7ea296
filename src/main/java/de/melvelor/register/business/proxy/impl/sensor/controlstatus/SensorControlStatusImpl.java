/*
 * Holds one sensor's control repository and status repository together, as built by
 * SensorControlStatusFactory.
 */
package de.melvelor.register.business.proxy.impl.sensor.controlstatus;

public final class SensorControlStatusImpl {
    private final ControlRepository controlRepository;
    private final StatusRepository statusRepository;

    SensorControlStatusImpl(ControlRepository controlRepository,
	    StatusRepository statusRepository) {
	this.controlRepository = controlRepository;
	this.statusRepository = statusRepository;
    }

    public ControlRepository getControlRepository() {
	return controlRepository;
    }

    public StatusRepository getStatusRepository() {
	return statusRepository;
    }

}
