/*
 * Represents one ProCom unit as a fixed set of configuration numbers (index, CANopen address,
 * sensor ranges, maximum range percent) together with its connectivity, commands and feedback
 * objects, plus an enabled property whose value comes from the supported flag. Other classes in
 * this package reach the connectivity and the concrete feedback through package-private getters,
 * while outside code only sees the ProComEKR interface. Identity rests on the index alone, and
 * disposing the unit disposes only its commands.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComCommands;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComEKR;
import de.melvelor.register.machine.component.ekr.api.ekrprocom.ProComFeedback;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComConnectivity;

class ProComEKRImpl implements ProComEKR {

    private final int index, canOpenAddress, sensorRangeMicrometer, sensor3RangeMicrometer, maxRangePercent;
    private final ProComConnectivity ekrConnectivity;
    private final ProComCommandsImpl ekrCommands;
    private final ProComFeedbackImpl ekrFeedback;

    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    ProComEKRImpl(final int ekrIndex, final boolean supported, final int canOpenAddress, final int sensorRangeMicrometer,
            final int sensor3RangeMicrometer, final int maxRangePercent, final ProComConnectivity ekrConnectivity, final ProComCommandsImpl ekrCommands,
            final ProComFeedbackImpl ekrFeedback) {
        super();
        this.index = ekrIndex;
        this.canOpenAddress = canOpenAddress;
        this.sensorRangeMicrometer = sensorRangeMicrometer;
        this.sensor3RangeMicrometer = sensor3RangeMicrometer;
        this.maxRangePercent = maxRangePercent;
        this.ekrConnectivity = ekrConnectivity;
        this.ekrCommands = ekrCommands;
        this.ekrFeedback = ekrFeedback;

        // Must come after index and canOpenAddress are assigned, because toString builds the
        // property name from them; for index 2 and address 5 the name is "ProComEKRImpl[2, 5]",
        // whereas moving this line up would name it with zeros.
        this.enabledPropertyManager = new DefaultPropertyManager<Boolean>(this.toString());
        // The enabled value is set only here; nothing else in this class changes it later.
        this.enabledPropertyManager.getChangeable().change(supported);
    }

    ProComConnectivity getEKRConnectivity() {
        return this.ekrConnectivity;
    }

    ProComFeedbackImpl getFeedbackImpl() {
        return this.ekrFeedback;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return this.enabledPropertyManager.getListenable();
    }

    @Override
    public int getCANopenAddress() {
        return this.canOpenAddress;
    }

    @Override
    public int getSensorRangeMicrometer() {
        return this.sensorRangeMicrometer;
    }

    @Override
    public int getSensor3RangeMicrometer() {
        return this.sensor3RangeMicrometer;
    }

    @Override
    public int getMaxRangePercent() {
        return this.maxRangePercent;
    }

    @Override
    public ProComCommands getCommands() {
        return this.ekrCommands;
    }

    @Override
    public ProComFeedback getFeedback() {
        return this.ekrFeedback;
    }

    /**
     * Uses only the index, matching equals: 31 * 1 + index, so index 3 gives 34.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.index;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an instance of a subclass never equals an instance of this
        // class, even with the same index.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final ProComEKRImpl other = (ProComEKRImpl) obj;
        // Two units with the same index are equal even when their address, ranges or connectivity
        // differ, which matters when they are kept in sets or used as map keys.
        if (this.index != other.index) {
            return false;
        }
        return true;
    }

    /**
     * Feedback and connectivity are not disposed here; only the commands are released.
     */
    void dispose() {
        this.ekrCommands.dispose();
    }

    @Override
    public String toString() {
        return ProComEKRImpl.class.getSimpleName() + "[" + this.index + ", " + this.canOpenAddress + "]";
    }

}
