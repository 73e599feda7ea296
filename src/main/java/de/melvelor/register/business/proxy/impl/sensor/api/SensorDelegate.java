package de.melvelor.register.business.proxy.impl.sensor.api;

public interface SensorDelegate {

    int getIndex();

    /**
     * Returns the index in the PLC list.
     *
     * @return PLC index
     */
    short getPlcIndex();

    /**
     * This is a print unit index, separate from getIndex and from the short PLC index.
     */
    int getMountedAtPrintUnitIndex();

    /** Returns the maximum number of measurable marks of the sensor. */
    SensorConfiguration.MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks();

    SensorIdentification getSensorIdentification();

    SensorConfiguration getConfiguration();

    Variant getVariant();

    SensorDelegate getMasterSensorForGateFollowing();

    SensorCommands getCommands();

    SensorFeedback getFeedback();

    /**
     * Maps the two identifications to the numbers 1 and 2. Use getIdentification rather than
     * ordinal(), which would give 0 and 1.
     */
    enum SensorIdentification {
        ONE(1),
        TWO(2);

        private final int identification;

        SensorIdentification(int identification) {
            this.identification = identification;
        }

        public int getIdentification() {
            return identification;
        }
    }
}
