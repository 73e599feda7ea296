package de.melvelor.register.machine.component.traversebar.api;

/**
 * The context description of the traversebar. It is important as it
 * is a serious setting that defines the traversebars identity with
 * its whole parameter set, so it must be final.
 * 
 */
public class Context {

    /**
     * This is the index to the plc number of the traversebar.
     */
    private final int plcIndex;

    /**
     * This is the index to the motor number of the traversebar.
     */
    private final int motorIndex;

    /**
     * These two indices are the whole identity: equals and hashCode use only them.
     */
    public Context(int plcIndex, int motorIndex) {
        this.plcIndex = plcIndex;
        this.motorIndex = motorIndex;
    }

    public int getPlcIndex() {
        return plcIndex;
    }

    public int getMotorIndex() {
        return motorIndex;
    }

    @Override
    public String toString() {
        return "[Context(plcIndex=" + plcIndex + ", motorIndex=" + motorIndex + ")]";
    }

    @Override
    public int hashCode() {
        // For example, plcIndex 1 and motorIndex 2 give 31 * (31 * 1 + 1) + 2 = 994.
        final int prime = 31;
        int result = 1;
        result = prime * result + plcIndex;
        result = prime * result + motorIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass never equals a plain Context.
        if (getClass() != obj.getClass())
            return false;
        Context other = (Context) obj;
        if (plcIndex != other.plcIndex)
            return false;
        if (motorIndex != other.motorIndex)
            return false;
        return true;
    }
}
