/*
 * Keeps manual scope min and max in two property managers instead of writing them to hardware.
 * getScopeLimits gives the mock reader in this package the range for a track: the defaults in auto
 * mode, otherwise the stored values. In manual mode it seeds the stored values from the defaults
 * on first use. writeMinMax stores values whatever the auto flag says.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimage.rgbmock;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.impl.commands.ScopeScalingBroker;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.feedback.Range;
import de.melvelor.register.machine.processor.api.measurement.feedback.RangeImpl;

public class ScopeScalingBrokerMock extends ScopeScalingBroker {

    private final DefaultPropertyManager<Integer> minManager;
    private final DefaultPropertyManager<Integer> maxManager;

    public ScopeScalingBrokerMock(Listenable<Boolean> autoListenable, DefaultPropertyManager<Integer> minManager, DefaultPropertyManager<Integer> maxManager) {
        super(autoListenable);
        this.minManager = minManager;
        this.maxManager = maxManager;
    }

    @Override
    public void writeMinMax(int min, int max) throws MachineException {
        minManager.getChangeable().change(min);
        maxManager.getChangeable().change(max);
    }

    Range<Integer> getScopeLimits(Range<Integer> defaultsLimits) {
        Range<Integer> scopeLimits;
        // In auto mode the defaults are returned as they are and the stored values are ignored.
        if (autoListenable.readAdmitNullValue()) {
            scopeLimits = defaultsLimits;
        } else {
            // Only the minimum is checked: when it is unset, both values are seeded from the
            // defaults, for example 0 and 0xfffa from the mock reader. If the minimum is set but
            // the maximum is null, the range gets a null maximum.
            if (minManager.getListenable().readAdmitNullValue() == null) {
                try {
                    // This writeMinMax does not throw, so the catch below only satisfies the
                    // declared exception.
                    writeMinMax(defaultsLimits.getMin(), defaultsLimits.getMax());
                } catch (MachineException e) {
                    // Nothing to do.
                }
            }
            scopeLimits = new RangeImpl<Integer>(minManager.getListenable().readAdmitNullValue(), maxManager.getListenable().readAdmitNullValue());
        }
        return scopeLimits;
    }
}
