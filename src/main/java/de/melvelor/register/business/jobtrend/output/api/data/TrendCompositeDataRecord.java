package de.melvelor.register.business.jobtrend.output.api.data;

/**
 * A complete recording from the PLC
 */
public final class TrendCompositeDataRecord
{

    private final short[] markDeviations;
    private final boolean[] automatics;
    private final boolean[] maculations;
    private final int formatCounter;
    private final boolean splice;
    private final boolean acceleration;
    private final boolean webTransport;

    public TrendCompositeDataRecord (final short[] markDeviations, final boolean[] automatics, final boolean[] maculations, final int formatCounter, final boolean splice,
            final boolean acceleration, final boolean webTransport)
    {
        // The arrays are kept by reference without copying. Callers must pass arrays they will not
        // change afterwards; TrendRawDataHandler copies them before it constructs a record.
        this.markDeviations = markDeviations;
        this.automatics = automatics;
        this.maculations = maculations;
        this.formatCounter = formatCounter;
        this.splice = splice;
        this.acceleration = acceleration;
        this.webTransport = webTransport;
    }

    /**
     * Getter for the measured mark deviations
     * 
     * @return the measured mark deviations
     */
    public short[] getMarkDeviations ()
    {
        // This is the internal array, not a copy. A change made through it is seen by every holder
        // of this record, even though the class is final and its fields are final.
        return markDeviations;
    }

    /**
     * Getter for the automatics
     * 
     * @return the automatics
     */
    public boolean[] getAutomatics ()
    {
        return automatics;
    }
    
    /**
     * Getter for the maculations
     * 
     * @return the maculations
     */
    public boolean[] getMaculations ()
    {
        return maculations;
    }

    /**
     * Getter for the format counter
     * 
     * @return the format counter
     */
    public int getFormatCounter ()
    {
        return formatCounter;
    }

    /**
     * Getter for the splice flag
     * 
     * @return the splice flag
     */
    public boolean isSplice ()
    {
        return splice;
    }

    /**
     * Getter for the acceleration flag
     * 
     * @return the acceleration flag
     */
    public boolean isAcceleration ()
    {
        return acceleration;
    }

    /**
     * Getter for the web transport flag
     * 
     * @return the web transport flag
     */
    public boolean isWebTransport ()
    {
        return webTransport;
    }

}
