package de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600ConfigurationTransferObject;

/**
 * Adapter, which converts configuration-transfer-objects to discrete Properties with feedback about the current configuration
 * of an Ultral EKR-Con 600-2 contoller. This Adapter can be used listening to configuration changes of the EKR-Con 600-2
 * cantroller. As soon as a valid value is received the corresponding proeprty is changed. The property is provded as
 * property listenable.
 */
public class ConfigurationAdapter {

    /**
     * Decoded form of the subdivision code carried by the configuration object. The mapping from
     * the raw code is in the listener below.
     */
    public static enum EkrSubdivision {
        UNKNOWN, EKR_600, EKR_500
    }

    private final int ekrIndex;

    private final DefaultPropertyManager<Boolean> dilSwitchNotSetManager;
    private final DefaultPropertyManager<Boolean> firmwareErrorManager;
    private final DefaultPropertyManager<Boolean> fieldbusLockedManager;
    private final DefaultPropertyManager<EkrSubdivision> subdivisionManager;

    /**
     * Copies every field of each received configuration object into its own property. The manager
     * fields are read when changed is called, not when this listener is created, so it works even
     * though it is initialised before the constructor body runs.
     */
    private final Listenable.Listener<Con600ConfigurationTransferObject> configurationListener =
            new Listenable.Listener<Con600ConfigurationTransferObject>() {

                @Override
                public void changed(Con600ConfigurationTransferObject configurationObject) {
                    // The properties are changed one after another, not as one unit, in the order
                    // dilswitch, firmware error, fieldbus locked, subdivision.
                    dilSwitchNotSetManager.getChangeable().change( configurationObject.getDilSwitchNotSet());
                    firmwareErrorManager.getChangeable().change( configurationObject.getFirmwareError());
                    fieldbusLockedManager.getChangeable().change( configurationObject.getFieldbusLocked());
                    
                    // The raw code maps as follows: 0 gives UNKNOWN, 1 gives EKR_600, and every
                    // other value, negative ones included, gives EKR_500. For example, both 2 and
                    // -1 end up as EKR_500.
                    final short value = configurationObject.getEkrSubdivision();
                    EkrSubdivision subdivision;
                    if( value==0) {
                    subdivision = EkrSubdivision.UNKNOWN;
                    } else if( value==1) {
                        subdivision = EkrSubdivision.EKR_600;
                    } else {
                    subdivision = EkrSubdivision.EKR_500;
                    }
                    subdivisionManager.getChangeable().change( subdivision);

                }
            };

    public ConfigurationAdapter(int ekrIndex) {
        // ekrIndex must be assigned before the managers are built, because their names come from
        // toString, which reads it. If it were assigned later, every name would carry index 0,
        // e.g. "ConfigurationAdapter[0]-firmware-error" instead of
        // "ConfigurationAdapter[2]-firmware-error".
        this.ekrIndex = ekrIndex;
        this.dilSwitchNotSetManager = new DefaultPropertyManager<Boolean>(this + "-dilswitch-notset", true);
        this.firmwareErrorManager = new DefaultPropertyManager<Boolean>(this + "-firmware-error", true);
        this.fieldbusLockedManager = new DefaultPropertyManager<Boolean>(this + "-fieldbus-locked", true);
        this.subdivisionManager = new DefaultPropertyManager<ConfigurationAdapter.EkrSubdivision>(this + "-subdivision", true);
    }

    /**
     * Method which provides a listener to configuration transfer objects sent from the EKR-Con 600-2.
     * 
     * @return listener to receive configuration-transfer-objects
     */
    public Listenable.Listener<Con600ConfigurationTransferObject> getConfigurationListener() {
        return configurationListener;
    }

    /**
     * Method which provides the listenable for the property containing the feedback about the Dip-Switch not set info of the
     * EKR-Con 600-2.
     * 
     * @return listenable for Dip-Switch not set feedback
     */
    public Listenable<Boolean> getDillSwitchNotSetListenable() {
        return dilSwitchNotSetManager.getListenable();
    }

    /**
     * Method which provides the listenable for the property containing the feedback about the firmware error info of the EKR-Con
     * 600-2.
     * 
     * @return listenable for firmware error feedback
     */
    public Listenable<Boolean> getFirmwareErrorListenable() {
        return firmwareErrorManager.getListenable();
    }

    /**
     * Method which provides the listenable for the property containing the feedback about the fieldbus locked info of the EKR-Con
     * 600-2.
     * 
     * @return listenable for fieldbus locked feedback
     */
    public Listenable<Boolean> getFieldbusLockedListenable() {
        return fieldbusLockedManager.getListenable();
    }

    
    /**
     * Method which provides the listenable for the property containing the feedback about the subdivision of the EKR unit of the EKR-Con
     * 600-2.
     * 
     * @return subdivision feedback
     */
    public Listenable<EkrSubdivision> getSubdivisionListenable() {
        return subdivisionManager.getListenable();
    }
    
    
    @Override
    public String toString() {
        return ConfigurationAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }

}
