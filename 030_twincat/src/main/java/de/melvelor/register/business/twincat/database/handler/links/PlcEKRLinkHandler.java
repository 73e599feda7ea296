/*
 * Links the PLC project to a CANopen box when the repository knows an EKR at the box's node id.
 * Each VarLink template becomes one definition, with the EKR's 1-based index put in place of the
 * placeholder in both variable names.
 */
package de.melvelor.register.business.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.business.twincat.database.VarLink;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;

import java.util.ArrayList;
import java.util.List;

public class PlcEKRLinkHandler extends AbstractLinkHandler<PLCProject, CANopenBox> {

    /**
     * replaceFirst reads this as a regular expression; it holds no special characters, so it
     * matches literally.
     */
    private static final String EKR_INDEX_PLACEHOLDER = "#EKRIndex#";
    private final EKRRepository ekrRepository;

    public PlcEKRLinkHandler(VarLink[] variableLinks, EKRRepository ekrRepository) {
        super(variableLinks);
        this.ekrRepository = ekrRepository;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, CANopenBox canOpenBox) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // The box's CANopen node id is the lookup key into the repository.
        EKR ekr = ekrRepository.getEKROverCANopenAddress(canOpenBox.getNodeId());
        if (ekr == null) {
            // There is no EKR with such CANopen address
            // Skip the creation of link definitions
            return variableLinkDefinitions;
        }
        // The EKR index in the variable names is 1-based
        final int ekrIndex = ekr.getIndex() + 1;
        for (VarLink oneVarLink : variableLink) {
            // Only the first placeholder in each name is replaced. EKR index 0 turns the
            // placeholder into "1".
            final String varA = oneVarLink.getVarA().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
            final String varB = oneVarLink.getVarB().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
            // The bit offsets and size are passed without a cast, unlike in the EtherCAT handlers
            // that cast them to int.
            variableLinkDefinitions.add(new VariableLinkDefinition(oneVarLink.getBitOffsetA(),
                oneVarLink.getBitOffsetB(),
                oneVarLink.getBitSize(),
                plcProject.getPath() + "^" + varA,
                canOpenBox.getPath() + "^" + varB));
        }
        return variableLinkDefinitions;
    }
}
