package de.melvelor.register.machinestate.convenience.impl.measurandselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;

/**
 * Manage the specific MS listener operations for several register controls
 */
public class MultipleMSChangedManager extends MultipleChangedManagerCommon {

    private final Listenable<Measurand> measurandListenable;
    private final MeasurandSelectionMode targetMode;
    /**
     * Null until the first measurand arrives; until then update decides on the command's
     * enablement alone.
     */
    private Boolean mode = null;

    private final Listenable.Listener<Measurand> measurandListener = new Listenable.Listener<Measurand>() {
        @Override
        public void changed(Measurand measurand) {
            // The measurand and its selection mode must not be null; equals compares against the
            // configured target mode.
            MultipleMSChangedManager.this.mode = measurand.getMeasurandSelectionMode()
                    .equals(MultipleMSChangedManager.this.targetMode);
            MultipleMSChangedManager.this.update();
        }
    };

    /**
     * @param measurandSelection  the measurand selection command
     * @param measurandListenable source of the measurand changes
     * @param targetMode          the selection mode to consider as target
     */
    public MultipleMSChangedManager(NoParameterCommand measurandSelection,
                                    Listenable<Measurand> measurandListenable,
                                    MeasurandSelectionMode targetMode) {
        super(measurandSelection);
        this.measurandListenable = measurandListenable;
        this.targetMode = targetMode;
    }

    /**
     * Set the new value of the property depending on the measurand and the
     * enablement of the MS command.
     */
    @Override
    protected void update() {
        // Nothing is published until the command's enablement is known.
        if (enabledSupported != null) {
            boolean add = EnabledSupported.ENABLED.equals(enabledSupported);
            // Examples: ENABLED and mode equals target gives false; ENABLED and mode unknown gives
            // true; NOT_ENABLED gives false whatever the mode.
            if (add && mode != null) {
                add = !mode; // add if not target
            }
            this.propertyManager.getChangeable().change(new Boolean(add));
        }
    }

    /**
     * Connect and start the listener processing
     */
    @Override
    public void connect() {
        super.connect();
        // The measurand listener is added after the base connection, and removed after the base
        // disconnection.
        measurandListenable.addListener(measurandListener);
    }

    /**
     * Disconnect and stop the listener processing
     */
    @Override
    public void disconnect() {
        super.disconnect();
        measurandListenable.removeListener(measurandListener);
    }
}
