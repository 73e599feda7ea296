/*
 * Executes a single gate move. startPositioning briefly subscribes to the live image feed. It
 * takes the current zero-position-to-first-mark distance from the RGB gate info and computes a
 * target distance from the requested gate position. The two values are combined through the
 * command's range, and the result is sent as a SetDistanceZeroPositionToFirstMark command. The
 * listener is removed again on every exit path.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.DoubleRange;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.form.prod.register.rgb.GateCenterToMove;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioning;

import org.apache.log4j.Logger;

public class Progress extends AbstractState {
    private static Logger logger = Logger.getLogger(Progress.class);

    private final GateCenterToMove gateCenterToMove;
    private final Listenable<LiveImage> liveImageListenable;
    private final SetDistanceZeroPositionToFirstMark command;

    private RgbFeedbackLiveImage liveImage;
    /**
     * Resetting to null first means that a null or non-RGB image clears an earlier RGB image
     * instead of leaving it in place; only RgbFeedbackLiveImage instances are kept.
     */
    private final Listenable.Listener<LiveImage> liveImageListener = new Listenable.Listener<LiveImage>() {
        @Override
        public void changed(LiveImage newLiveImage) {
            liveImage = null;
            if (newLiveImage == null) {
                return;
            }
            if (newLiveImage instanceof RgbFeedbackLiveImage) {
                liveImage = (RgbFeedbackLiveImage) newLiveImage;
                return;
            }
            return;
        }
    };

    Progress(GateCenterToMove gateCenterToMove,
            Listenable<LiveImage> liveImageListenable, SetDistanceZeroPositionToFirstMark command) {
        this.gateCenterToMove = gateCenterToMove;
        this.liveImageListenable = liveImageListenable;
        this.command = command;
    }

    /**
     * Positioning depends on an RGB image already being known: liveImage is only set through the
     * listener, so the check below passes only if that listener has received an RGB image.
     */
    public void startPositioning(double targetGatePositionMm) {
        liveImageListenable.addListener(liveImageListener);

        if (liveImage == null) {
            logger.error("No RGB live image available for setDistanceZeroPositionToFirstMark - command");
            // The listener is removed before the early return, as on the normal path, so that
            // repeated calls never pile up registrations.
            liveImageListenable.removeListener(liveImageListener);
            return;
        }

        try {
            DoubleRange doubleRange = command.getRangeMm().readAdmitNullValue();

            double distanceZeroPosToFirstMarkMm = liveImage.getGateInfo()
                .getDistanceZeroPosToFirstMarkMm();

            // The gate center offset is subtracted to get the distance the first mark should have.
            // For example, a target of 120 mm and an offset of 20 mm give a target distance of 100
            // mm.
            double distanceZeroPosToFirstMarkMmTarget = targetGatePositionMm -
                gateCenterToMove.getGateCenterToMove(liveImage.getGateInfo().getGateCenterInfo());

            // The value that is sent is whatever the command's range makes of the current and
            // target distances, not the raw target.
            double distanceToSendMm = doubleRange.addInRange(distanceZeroPosToFirstMarkMm,
                distanceZeroPosToFirstMarkMmTarget);

            command.setDistanceZeroPositionToFirstMark(distanceToSendMm);
        } catch (MachineException e) {
            // Only the failure is logged; the exception itself is not passed on, so the caller
            // cannot tell success from failure.
            logger.error("Error executing setDistanceZeroPositionToFirstMark - command");
        }

        liveImageListenable.removeListener(liveImageListener);
    }
    @Override
    public void notifyAboutStart(GatePositioning movement) {
        movement.onProgressStart(this);
    }
    @Override
    public void notifyAboutEnd(GatePositioning movement) {
        movement.onProgressEnd(this);
    }
    @Override
    public String toString() {
        return Progress.class.getSimpleName();
    }
}
