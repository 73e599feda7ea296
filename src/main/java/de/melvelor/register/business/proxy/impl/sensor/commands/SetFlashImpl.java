/*
 * Command that sets the flash value on the camera illumination and tracks whether that is
 * currently allowed. The published enabled state is ENABLED only when parametrize has switched the
 * command on and updateMode reports the OPERATIONAL target mode. In every other case it is
 * NOT_ENABLED. setFlash sends the value to the hardware first and only then stores it in the flash
 * property, so listeners of getFlashSelectionListenable see only values the hardware call
 * accepted.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.SensorException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetFlash;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

class SetFlashImpl extends AbstractModeCommand implements SetFlash {

    private static final Logger log = Logger.getLogger(SetFlashImpl.class);

    private DefaultPropertyManager<Integer> flashPropertyManager;

    /**
     * Both flags start false, so the state published from the constructor is NOT_ENABLED.
     */
    private boolean isEnabled = false;
    private boolean isTargetMode = false;

    private final CamIlluminationCommands camIlluminationCommands;
    private final List<Integer> flashList;

    public SetFlashImpl(CamIlluminationCommands camIlluminationCommands,
            List<Integer> flashList, DefaultPropertyManager<Integer> flashPropertyManager) {
        super(Collections.singletonList(Mode.OPERATIONAL));
        this.camIlluminationCommands = camIlluminationCommands;
        this.flashList = flashList;
        this.flashPropertyManager = flashPropertyManager;
        updateEnabledSupported();
    }

    /**
     * Combines the two flags: for example, parametrize(true) while the mode flag is still false
     * gives NOT_ENABLED, and a later updateMode(true) turns it into ENABLED.
     */
    private synchronized void updateEnabledSupported() {
        log.debug(this + ": isEnabled=" + isEnabled + ", isTargetMode=" + isTargetMode);
        changeableEnabledSupported.change(isEnabled && isTargetMode ? EnabledSupported.ENABLED
                : EnabledSupported.NOT_ENABLED);
    }

    Listenable<Integer> getFlashSelectionListenable() {
        return flashPropertyManager.getListenable();
    }

    public List<Integer> getFlashList() {
        return flashList;
    }

    @Override
    protected synchronized void updateMode(boolean isInTargetMode) {
        isTargetMode = isInTargetMode;
        updateEnabledSupported();
    }

    @Override
    public void setFlash(int flash) throws MachineException {
        // If the hardware call throws SensorException, the property change is skipped and the old
        // selection stays published.
        try {
            camIlluminationCommands.setFlash(flash);
            flashPropertyManager.getChangeable().change(flash);
        } catch (SensorException e) {
            throw new MachineException(e);
        }
    }

    synchronized void parametrize(boolean enabled) {
        log.debug(this + ": isEnabled=" + isEnabled);
        isEnabled = enabled;
        updateEnabledSupported();
    }

}
