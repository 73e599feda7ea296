/*
 * Selects one flash from a list on the illumination commands and copies the chosen value into a
 * property manager supplied by the caller, so other code can observe the current selection.
 * Enablement follows the same rule as the other sensor commands: ENABLED only when parametrize has
 * set the flag and the sensor is in operational mode. The list of selectable flashes is stored as
 * given and returned unchanged.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetFlash;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

class SetFlashImpl extends AbstractModeCommand implements SetFlash {
    private final static Logger log = Logger.getLogger(SetFlashImpl.class);
    /**
     * Supplied by the creator, which can therefore observe the same selection; this class changes
     * it only after the sensor has accepted a flash.
     */
    private DefaultPropertyManager<Integer> flashPropertyManager;
    private boolean isEnabled = false;
    private boolean isTargetMode = false;
    private final CamIlluminationCommands camIlluminationCommands;
    private final List<Integer> flashList;

    public SetFlashImpl(CamIlluminationCommands camIlluminationCommands, List<Integer> flashList,
            DefaultPropertyManager<Integer> flashPropertyManager) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.camIlluminationCommands = camIlluminationCommands;
        // Stores the reference as passed; getFlashList returns this same list object.
        this.flashList = flashList;
        this.flashPropertyManager = flashPropertyManager;
        updateEnabledSupported();
    }

    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED);
    }

    /**
     * Package-level access to the published selection, for other commands in this package.
     */
    Listenable<Integer> getFlashSelectionListenable() {
        return flashPropertyManager.getListenable();
    }

    /** @return the list of selectable flashes */
    @Override
    public List<Integer> getFlashList() {
        return flashList;
    }

    /** {@inheritDoc} */
    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    /** {@inheritDoc} */
    @Override
    public void setFlash(int flash) throws MachineException {
        try {
            camIlluminationCommands.setFlash(flash);
            // Runs only after the sensor call succeeds; if setFlash throws SensorException, this
            // line is skipped and the published selection keeps its previous value.
            flashPropertyManager.getChangeable().change(flash);
        } catch (SensorException throwable) {
            throw new MachineException(throwable);
        }
    }

    /**
     * Changes only the enabled flag; the flash list and the current selection are left as they
     * are.
     */
    synchronized void parametrize(boolean enabled) {
        log.debug(this + ": isEnabled=" + isEnabled);
        this.isEnabled = enabled;
        updateEnabledSupported();
    }
}
