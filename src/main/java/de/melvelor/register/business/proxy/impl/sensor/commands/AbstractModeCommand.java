/*
 * Base for sensor commands whose availability depends on the sensor mode. Each mode delivered to
 * changed is tested against the fixed target mode list, and the boolean result is passed to the
 * subclass through updateMode.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.machine.processor.api.AbstractCommand;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractModeCommand extends AbstractCommand implements Listenable.Listener<Mode> {
    private final static Logger logger = Logger.getLogger(ZeroToPosXSetSavedToRef.class);

    protected final List<Mode> targetModes;

    AbstractModeCommand(List<Mode> targetModes) {
        super();

        this.targetModes = targetModes;
    }

    protected abstract void updateMode(boolean isTargetMode);

    @Override
    public void changed(Mode currentMode) {
        // Membership is decided by List.contains, so equals decides whether the mode matches.
        boolean isTargetMode = targetModes.contains(currentMode);
        logger.debug(this + ": isTargetMode " + isTargetMode);
        updateMode(isTargetMode);
    }
}
