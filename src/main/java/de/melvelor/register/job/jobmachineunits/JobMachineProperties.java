package de.melvelor.register.job.jobmachineunits;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.job.business.IBusinessContainerFacade;

/**
 * <p>
 * Schnittstellenbeschreibung fuer die Maschineneigenschaften.
 * </p>
 */
public interface JobMachineProperties extends
        IBusinessContainerFacade {

    /**
     * Micrometres per tenth of a millimetre: 2500 µm divided by 100 gives 25 tenths of a
     * millimetre.
     */
    public final int MICROMETER_TO_TENTHPART_MILLIMETER = 100;

    /**
     * Registers a listener for changes of these machine properties.
     */
    void addListener(IMachineChangedListener listener);

    void removeListener(IMachineChangedListener listener);

    /**
     * Prueft, ob die Makulaturdaten-Automatik eingeschaltet ist.
     * 
     * @return <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    boolean isMakulaturdatenAutomatik();

    /**
     * Setzt, ob die Makulaturdaten-Automatik eingeschaltet sein soll.
     * 
     * @param makulaturdatenAutomatik
     *            <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    void setMakulaturdatenAutomatik(boolean makulaturdatenAutomatik);

    /**
     * Prueft, ob die Makulaturberuhigung eingeschaltet ist.
     * 
     * @return <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    boolean isMakulaturberuhigung();

    /**
     * Setzt, ob die Makulaturberuhigung eingeschaltet sein soll.
     * 
     * @param makulaturberuhigung
     *            <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    void setMakulaturberuhigung(boolean makulaturberuhigung);

    /**
     * Prueft, ob die Rollenwechselautomatik eingeschaltet ist.
     * 
     * @return <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    boolean isRollenwechselAutomatik();

    /**
     * Setzt, ob die Rollenwechselautomatik eingeschaltet sein soll.
     * 
     * @param rollenwechselAutomatik
     *            <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    void setRollenwechselAutomatik(boolean rollenwechselAutomatik);

    /**
     * Prueft, ob die Beschleunigungsautomatik eingeschaltet ist.
     * 
     * @return <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    boolean isBeschleunigungsAutomatik();

    /**
     * Setzt, ob die Beschleunigungsautomatik eingeschaltet sein soll.
     * 
     * @param beschleunigungsAutomatik
     *            <code>true</code>, wenn Automatik eingeschaltet, sonst <code>false</code>.
     */
    void setBeschleunigungsAutomatik(boolean beschleunigungsAutomatik);

    /**
     * Get web information of this job.
     * 
     * @return web information of this job
     */
    Web getWeb();

    /**
     * Returns the insetter format as a unit value object, while the setter takes a plain int.
     */
    IDoubleUnitValueObject getInsetterFormatSelection();

    /**
     * Returns the threshold-out-of-range state for this job.
     */
    ThresholdOutOfRange getThresholdOutOfRange();

    void setInsetterFormatSelection(int formatSelection);

    /**
     * The creaser format is kept in micrometres; divide by MICROMETER_TO_TENTHPART_MILLIMETER to
     * get tenths of a millimetre.
     */
    void setCreaserFormatMicrometer(int creaserFormatMicrometer);

    int getCreaserFormatMicrometer();
}
