package de.melvelor.register.machine.component.sensor.impl.controlstatus;

/**
 * This class contain the repositories for incoming (Status) and outgoing (Control)
 * data regarding a sensor.
 */
public final class SensorControlStatusImpl {
    private final ControlRepository controlRepository;
    private final StatusRepository statusRepository;

    /**
     * Package-private constructor. Both repositories are stored as given, without null checks, and
     * the getters return those same instances.
     */
    SensorControlStatusImpl(final ControlRepository controlRepository, final StatusRepository statusRepository) {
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
