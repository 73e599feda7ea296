/*
 * Applies flash selection and both brightness values for one sensor as one group on the shared
 * CamIlluminationCommands. The three injected commands are called in a fixed order between
 * startTransaction and commit. Any exception, including a range check failure, triggers rollback,
 * is logged, and is rethrown as MachineException. The per-command enabled states are not
 * consulted.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.register.machine.component.sensor.api.SetCamIlluminations;
import de.melvelor.register.machine.processor.api.MachineException;

import org.apache.log4j.Logger;

/**
 * Sets flash and both brightness values on one sensor as a single transaction on
 * camIlluminationCommands.
 */
public class SetCamIlluminationsImpl implements SetCamIlluminations {
    
    private static final Logger logger = Logger.getLogger(SetCamIlluminationsImpl.class);

    private final String stringRepresentation;

    private final CamIlluminationCommands camIlluminationCommands;
    
    /**
     * Called first in every group, before either brightness value.
     */
    private final SetFlashImpl setFlashImpl;

    private final SetBrightnessFlashOneImpl setBrightnessFlashOneImpl;
    
    private final SetBrightnessFlashTwoImpl setBrightnessFlashTwoImpl;

    public SetCamIlluminationsImpl(final int sensorIndex, final CamIlluminationCommands camIlluminationCommands,
            final SetFlashImpl setFlashImpl, final SetBrightnessFlashOneImpl setBrightnessFlashOneImpl,
            final SetBrightnessFlashTwoImpl setBrightnessFlashTwoImpl) {
        // This class extends only Object, so this call does nothing beyond Object's own
        // constructor.
        super();
        this.camIlluminationCommands = camIlluminationCommands;
        this.setFlashImpl = setFlashImpl;
        this.setBrightnessFlashOneImpl = setBrightnessFlashOneImpl;
        this.setBrightnessFlashTwoImpl = setBrightnessFlashTwoImpl;
        // Used by toString. For example, sensor index 2 gives "[SetCamIlluminationsImpl-2]".
        stringRepresentation = "[" + SetCamIlluminationsImpl.class.getSimpleName() + "-" + sensorIndex + "]";
    }

    /**
     * Exposes the same CamIlluminationCommands instance that the transaction calls here use.
     */
    public CamIlluminationCommands getCamIlluminationCommands() {
        return camIlluminationCommands;
    }

    @Override
    public void setCamIlluminations(final int flash, final int brightnessFlashOne, final int brightnessFlashTwo)
            throws MachineException {
        // The transaction opens before the first setter, and commit runs only after all three
        // setters return.
        camIlluminationCommands.startTransaction();
        try {
            setFlashImpl.setFlash(flash);
            // An out-of-range brightness throws from the range check before anything is sent for
            // that flash. The catch below still rolls back the flash value set just before.
            setBrightnessFlashOneImpl.setBrightness(brightnessFlashOne);
            setBrightnessFlashTwoImpl.setBrightness(brightnessFlashTwo);
            // Commit is inside the try, so a failure during commit also leads to rollback.
            camIlluminationCommands.commit();
        }
        catch(Exception exception) {
            // Rollback runs before logging and rethrowing. A MachineException from a setter is
            // wrapped again, so callers find the original as its cause.
            camIlluminationCommands.rollback();
            logger.error("",exception);
            throw new MachineException(exception);
        }
    }
    
    @Override
    public String toString() {
        return stringRepresentation;
    }

}
