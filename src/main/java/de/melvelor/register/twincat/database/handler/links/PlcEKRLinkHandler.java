/*
 * Links PLC variables to the CANopen box of an EKR. The box node ID is looked up in the
 * repository, and the EKR's index, made one-based, replaces the placeholder in both variable names
 * of every link template. A node ID with no EKR yields an empty list.
 */
package de.melvelor.register.twincat.database.handler.links;

import de.melvelor.connectivity.api.system.entities.devices.CANopenBox;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.component.ekr.api.EKRRepository;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public class PlcEKRLinkHandler extends AbstractLinkHandler<PLCProject, CANopenBox> {
    /**
     * Passed to replaceFirst as a regular expression; '#' has no special meaning there and matches
     * literally.
     */
    private static final String EKR_INDEX_PLACEHOLDER = "#EKRIndex#";

    private final EKRRepository ekrRepository;

    public PlcEKRLinkHandler(VariableLink[] variableLinks, EKRRepository ekrRepository) {
        super(variableLinks);
        this.ekrRepository = ekrRepository;
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(PLCProject plcProject, CANopenBox canOpenBox) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();

        EKR ekr = ekrRepository.getEKROverCANopenAddress(canOpenBox.getNodeId());
        if (ekr == null) {
            return variableLinkDefinitions;
        }

        // One-based numbering for the variable names: EKR index 0 becomes "1".
        int ekrIndex = ekr.getIndex() + 1;

        for (VariableLink oneVariableLink : variableLink) {
            // Only the first placeholder in each name is replaced; any later occurrence is left as
            // it stands.
            String varA = oneVariableLink.getVarA().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
            String varB = oneVariableLink.getVarB().replaceFirst(EKR_INDEX_PLACEHOLDER, String.valueOf(ekrIndex));
            variableLinkDefinitions.add(new VariableLinkDefinition(oneVariableLink.getBitOffsetA(),
                    oneVariableLink.getBitOffsetB(),
                    oneVariableLink.getBitSize(),
                    plcProject.getPath() + "^" + varA,
                    canOpenBox.getPath() + "^" + varB));
        }
        return variableLinkDefinitions;
    }
}
