/*
 * Derives whether a gate movement may run from four inputs: the command's EnabledSupported state,
 * live-image availability, and each channel's active and externally-disabled flags. Listener
 * callbacks and setLiveImageAvailable store their input and then recompute at once. The
 * channel-active setters only store their flag. Each result is published through a property
 * manager, whose listenable is returned by getListenable. The three listeners are handed out by
 * getters so that callers can attach them to the command and to the two channels' process data.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * Controller, welches den {@link EnabledSupported}-Zustand einer Gate-Bewegung aus dem Zustand
 * des Befehls, der Verfügbarkeit des <code>Live</code>-Bildes und den Zuständen von Längs- und
 * Seitenkanal ableitet.
 */
class GateMovementEnabledSupportedController {

    private final DefaultPropertyManager<EnabledSupported> dpm = new DefaultPropertyManager<EnabledSupported>(
            GateMovementEnabledSupportedController.class.getSimpleName());

    private final Listenable.Listener<EnabledSupported> commandEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(final EnabledSupported property) {
            commandEnabledSupported = property;
            updateGateMovementEnabledSupported();
        }
    };

    /**
     * Keeps only the external-disable flag from the process data. Whether the channel counts as
     * active comes from setLengthChannelActive.
     */
    private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
        @Override
        public void changed(final ChannelProcessData property) {
            isLengthChannelExternallyDisabled = property.isExternallyDisabled();
            updateGateMovementEnabledSupported();
        }
    };

    private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {
        @Override
        public void changed(final ChannelProcessData property) {
            isSideChannelExternallyDisabled = property.isExternallyDisabled();
            updateGateMovementEnabledSupported();
        }
    };

    private EnabledSupported commandEnabledSupported;
    private boolean isLiveImageAvailable;
    private boolean isLengthChannelActive;
    private boolean isSideChannelActive;
    /**
     * Boxed so that "not yet reported" stays null. Null counts like false, meaning not externally
     * disabled.
     */
    private Boolean isLengthChannelExternallyDisabled;
    private Boolean isSideChannelExternallyDisabled;

    Listenable<EnabledSupported> getListenable() {
        return dpm.getListenable();
    }

    Listenable.Listener<EnabledSupported> getCommandEnabledSupportedListener() {
        return commandEnabledSupportedListener;
    }

    Listenable.Listener<ChannelProcessData> getLengthChannelProcessDataListener() {
        return lengthChannelProcessDataListener;
    }

    Listenable.Listener<ChannelProcessData> getSideChannelProcessDataListener() {
        return sideChannelProcessDataListener;
    }

    /**
     * Does not recompute. The new flag is published only at the next listener callback,
     * setLiveImageAvailable or resetState.
     */
    void setLengthChannelActive(final boolean isLengthChannelActive) {
        this.isLengthChannelActive = isLengthChannelActive;
    }

    void setSideChannelActive(final boolean isSideChannelActive) {
        this.isSideChannelActive = isSideChannelActive;
    }

    void setLiveImageAvailable(final boolean isLiveImageAvailable) {
        this.isLiveImageAvailable = isLiveImageAvailable;
        updateGateMovementEnabledSupported();
    }

    /**
     * Returns every input to its not-reported default and publishes. Because the live image is
     * then unavailable, the result is NOT_ENABLED.
     */
    void resetState() {
        commandEnabledSupported = null;
        isLiveImageAvailable = false;
        isLengthChannelActive = false;
        isLengthChannelExternallyDisabled = null;
        isSideChannelActive = false;
        isSideChannelExternallyDisabled = null;
        updateGateMovementEnabledSupported();
    }

    /**
     * Aktiv geschaltete Kanäle müssen extern deaktiviert sein, damit die Gate-Bewegung freigegeben wird.
     */
    private void updateGateMovementEnabledSupported() {
        // Example: live image true, command ENABLED, length channel active with the length flag
        // still null. The length term is false, so NOT_ENABLED is published. Once the length
        // channel reports externally disabled TRUE, the side channel must either be inactive or
        // also TRUE for ENABLED.
        boolean enable = isLiveImageAvailable
                && EnabledSupported.ENABLED.equals(commandEnabledSupported)
                && (!this.isLengthChannelActive || (this.isLengthChannelActive && Boolean.TRUE.equals(this.isLengthChannelExternallyDisabled)))
                && (!this.isSideChannelActive || (this.isSideChannelActive && Boolean.TRUE.equals(this.isSideChannelExternallyDisabled)));
        // This method publishes only ENABLED or NOT_ENABLED, never NOT_SUPPORTED.
        this.dpm.getChangeable().change(enable ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
}
