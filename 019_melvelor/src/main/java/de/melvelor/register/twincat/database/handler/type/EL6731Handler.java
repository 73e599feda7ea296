/*
 * Builds the display name for a box handled by this class by comparing the box's bus address with
 * adapter addresses held by the global control service facade. The facade is stored at
 * construction and queried again on every createName call, so address changes there show up in
 * later names. The checks run in a fixed order and the first hit picks the function label; with no
 * hit the label stays null.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.register.business.service.DimudriveConfigurationEnabled;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

public class EL6731Handler extends AbstractEtherCatBoxHandler {
    
    private final IGlobalControlServiceFacade globalControlServiceFacade;
    
    public EL6731Handler (CanOpenIdBoxType type, final IGlobalControlServiceFacade globalControlServiceFacade) {
        super(type);
        this.globalControlServiceFacade = globalControlServiceFacade;
    }
    
    @Override
    protected String createName (final EtherCATBox etherCATBox) {
        String function = null;
        
        DimudriveConfigurationEnabled enabled = null;
        // The dimudrive address only counts when the configuration is the enabled variant; any
        // other configuration leaves enabled null, so the first branch is skipped.
        if (globalControlServiceFacade.getDimudriveConfiguration() instanceof DimudriveConfigurationEnabled) {
            enabled = (DimudriveConfigurationEnabled) globalControlServiceFacade.getDimudriveConfiguration();
        }
        
        // Because this branch is tested first, an address equal to both the dimudrive adapter and
        // another adapter address is labelled dimudrive interface.
        if (enabled != null && etherCATBox.getAddress().intValue() == enabled.getProfibusAdapterAddress()) {
            function = "dimudrive interface";
        }
        else if (etherCATBox.getAddress().intValue() == globalControlServiceFacade.getExternalJobControlProfibusAdapterAddress()) {
            function = "External JobControl";
        }
        else if (etherCATBox.getAddress().intValue() == globalControlServiceFacade.getMachineInterfaceProfibusAdapterAddress()) {
            function = "machine interface";
        }
        else if (etherCATBox.getAddress().intValue() == globalControlServiceFacade.getMotorCommandInterfaceProfibusAdapterAddress()) {
            function = "motor command interface";
        }
        
        // Passes the inherited description, the chosen label or null, and an empty string as the
        // third part.
        return createFormattedName(getDescription(), function, "", etherCATBox.getAddress());
    }
    
}
