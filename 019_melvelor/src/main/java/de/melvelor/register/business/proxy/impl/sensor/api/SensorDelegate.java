/*
 * One sensor's access point: its indices, identification, mark limit, configuration, variant,
 * commands and feedback.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public interface SensorDelegate {

    int getIndex();

    short getPlcIndex();

    int getMountedAtPrintUnitIndex();

    SensorConfiguration.MaxNumberOfMeasurableMarks getMaxNumberOfMeasurableMarks();

    SensorIdentification getSensorIdentification();

    SensorConfiguration getConfiguration();

    Variant getVariant();

    SensorCommands getCommands();

    SensorFeedback getFeedback();

    /**
     * The codes are 1 and 2, read through getIdentification; ordinal() would give 0 and 1 instead.
     */
    public enum SensorIdentification {
        ONE(1), TWO(2);

        private final int identification;

        private SensorIdentification(int identification) {
            this.identification = identification;
        }

        public int getIdentification() {
            return identification;
        }
    }
}
