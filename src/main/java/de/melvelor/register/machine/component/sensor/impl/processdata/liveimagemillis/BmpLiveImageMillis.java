/*
 * Publishes a live-image interval in milliseconds, picked from the fixed image type and the
 * current scale factor. It recomputes the interval whenever the scale factor listenable reports a
 * change. BMP gives 1200 ms for ZERO and 600 ms for ONE; JPEG gives 200 ms and 100 ms. The result
 * goes out through its own property, which callers observe via getLiveImageMillisListenable.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.commands.ScaleLiveImage.ScaleFactor;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;

class BmpLiveImageMillis implements LiveImageMillisListenable {

    private final Listenable<ScaleFactor> scaleFactorListenable;

    private final RequestImageType requestImageType;

    private final DefaultPropertyManager<Integer> liveImageMillisPropertyManager;

    /**
     * Forwards every scale factor change to updateMillis, so the published interval follows the
     * scale factor.
     */
    private final Listener<ScaleFactor> scaleFactorListener = new Listener<ScaleFactor>() {

        @Override
        public void changed(ScaleFactor scaleFactor) {
            updateMillis(scaleFactor);
        }
    };

    BmpLiveImageMillis(Listenable<ScaleFactor> scaleFactorListenable, RequestImageType requestImageType) {
        this.scaleFactorListenable = scaleFactorListenable;
        this.requestImageType = requestImageType;
        this.scaleFactorListenable.addListener(scaleFactorListener);
        this.liveImageMillisPropertyManager = new DefaultPropertyManager<Integer>(BmpLiveImageMillis.class.getSimpleName());
        this.scaleFactorListenable.addListener(scaleFactorListener);
        // If the property has no value yet, it is seeded with the ScaleFactor.ZERO interval rather
        // than the listenable's current scale factor. That value stays until the next change
        // event.
        if (liveImageMillisPropertyManager.getListenable().readAdmitNullValue() == null) {
            updateMillis(ScaleFactor.ZERO);
        }
    }

    /**
     * Any scale factor other than ZERO or ONE, or any image type other than BMP or JPEG, throws
     * IllegalArgumentException. When a change event triggers this, the exception leaves through
     * the listener's changed call.
     */
    private void updateMillis(ScaleFactor scaleFactor) {
        Integer millis;
        if (requestImageType.equals(RequestImageType.BMP)) {
            if (scaleFactor.equals(ScaleFactor.ZERO)) {
                millis = 1200;
            } else if (scaleFactor.equals(ScaleFactor.ONE)) {
                millis = 600;
            } else {
                throw new IllegalArgumentException("scaleFactor " + scaleFactor + " unknown.");
            }
        } else if (requestImageType.equals(RequestImageType.JPEG)) {
            if (scaleFactor.equals(ScaleFactor.ZERO)) {
                millis = 200;
            } else if (scaleFactor.equals(ScaleFactor.ONE)) {
                millis = 100;
            } else {
                throw new IllegalArgumentException("scaleFactor " + scaleFactor + " unknown.");
            }
        } else {
            throw new IllegalArgumentException("requestImageType " + requestImageType + " unknown.");
        }
        // Pushes the new value into the property that getLiveImageMillisListenable exposes.
        liveImageMillisPropertyManager.getChangeable().change(millis);
    }

    @Override
    public Listenable<Integer> getLiveImageMillisListenable() {
        return liveImageMillisPropertyManager.getListenable();
    }
}
