/*
 * Represents one configured unit: its position index, CANopen address and sensor-3 settings,
 * together with the connectivity, commands and feedback that the factory built for it. The enabled
 * property is filled from the supported flag when the object is constructed. Equality and hashing
 * use only the index, so units are identified by their place in the configuration list.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrcon;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Commands;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600EKR;
import de.melvelor.register.machine.component.ekr.api.ekrcon.Con600Feedback;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600Connectivity;

class Con600EKRImpl implements Con600EKR {

    private final int index;
    private final int canOpenAddress;
    private final Sensor3SignalType sensor3SignalType;
    private final boolean invertSensor3;

    private final Con600Connectivity ekrConnectivity;
    private final Con600CommandsImpl ekrCommands;
    private final Con600FeedbackImpl ekrFeedback;
    private final DefaultPropertyManager<Boolean> enabledPropertyManager;

    Con600EKRImpl(int ekrIndex, boolean supported, int canOpenAddress, Sensor3SignalType sensor3SignalType, boolean invertSensor3, Con600Connectivity ekrConnectivity, Con600CommandsImpl ekrCommands, Con600FeedbackImpl ekrFeedback) {
        this.index = ekrIndex;
        this.canOpenAddress = canOpenAddress;
        this.sensor3SignalType = sensor3SignalType;
        this.invertSensor3 = invertSensor3;
        this.ekrConnectivity = ekrConnectivity;
        this.ekrCommands = ekrCommands;
        this.ekrFeedback = ekrFeedback;
        // toString reads index and canOpenAddress, and both are already assigned above. For index
        // 2 and address 17 the manager is named "Con600EKRImpl[2, 17]". If this line ran before
        // those assignments, the name would read "[0, 0]".
        this.enabledPropertyManager = new DefaultPropertyManager<Boolean>(toString());
        // Seeds the enabled value with the supported flag. Listeners obtained later through
        // getEnabledListenable see that value.
        this.enabledPropertyManager.getChangeable().change(supported);
    }

    /**
     * Package-level accessors return the concrete connectivity and feedback types. The public
     * getFeedback only exposes the Con600Feedback interface.
     */
    Con600Connectivity getEKRConnectivity() {
        return ekrConnectivity;
    }

    Con600FeedbackImpl getFeedbackImpl() {
        return ekrFeedback;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Listenable<Boolean> getEnabledListenable() {
        return enabledPropertyManager.getListenable();
    }

    @Override
    public Sensor3SignalType getSensor3SignalType() {
        return sensor3SignalType;
    }

    @Override
    public boolean isInvertSensor3() {
        return invertSensor3;
    }

    @Override
    public int getCANopenAddress() {
        return canOpenAddress;
    }

    @Override
    public Con600Commands getCommands() {
        return ekrCommands;
    }

    @Override
    public Con600Feedback getFeedback() {
        return ekrFeedback;
    }

    /**
     * Depends on index alone to stay consistent with equals. For example, index 2 gives 31 * 1 + 2
     * = 33.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + index;
        return result;
    }

    /**
     * Two instances are equal when they have exactly the same class and the same index. Address,
     * sensor settings and the wired objects are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Con600EKRImpl other = (Con600EKRImpl) obj;
        if (index != other.index) return false;
        return true;
    }

    /**
     * Disposal reaches only the commands, through Con600CommandsImpl.dispose. The connectivity,
     * feedback and enabled property are left as they are.
     */
    void dispose() {
        ekrCommands.dispose();
    }

    @Override
    public String toString() {
        return Con600EKRImpl.class.getSimpleName() + "[" + index + ", " + canOpenAddress + "]";
    }

}
