/*
 * Turns stored variable link templates into link definitions between a PLC project and a fieldbus
 * slave box for the motor command interface. Nothing is produced unless that interface's
 * configuration is enabled and set to the fieldbus type a subclass passes in. Templates whose PLC
 * variable starts with a motor_output entry indexed by the length or side channel placeholder are
 * expanded once per machine unit, filling in channel, unit and subterm numbers. All other
 * templates are copied once. The machine and configuration are fixed at construction and only read
 * afterwards.
 */
package de.melvelor.register.twincat.database.handler.links.motorcommand;

import de.melvelor.connectivity.api.system.entities.devices.Box;
import de.melvelor.connectivity.api.system.entities.plc.PLCProject;
import de.melvelor.connectivity.api.system.global.VariableLinkDefinition;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.twincat.database.handler.links.AbstractLinkHandler;
import de.melvelor.register.twincat.database.persistence.generated.VariableLink;

import java.util.ArrayList;
import java.util.List;

public abstract class PlcMotorCommandInterfaceLinkHandler extends AbstractLinkHandler<PLCProject, Box> {

    private final Machine machine;
    private final FieldbusConfiguration fielbusConfiguration;
    private final FieldbusConfiguration.FieldbusType fieldbusType;

    /**
     * Placeholders embedded in the stored link variable names; each is replaced by a number per
     * machine unit when a template is expanded.
     */
    private static final String UNIT = "#UNIT#";
    private static final String LENGTH_CHANNEL = "#LENGTH_CHANNEL#";
    private static final String SIDE_CHANNEL = "#SIDE_CHANNEL#";
    private static final String SUBTERM = "#SUBTERM#";


    protected PlcMotorCommandInterfaceLinkHandler(final VariableLink[] variableLinks, final Machine machine, final FieldbusConfiguration fielbusConfiguration, final FieldbusConfiguration.FieldbusType fieldbusType) {
        super(variableLinks);
        this.machine = machine;
        this.fielbusConfiguration = fielbusConfiguration;
        this.fieldbusType = fieldbusType;
    }

    /**
     * @return True if this interface is configured for the same type of fieldbus as this handler is working for.
     */
    private boolean isConfiguered() {
        return (fielbusConfiguration.isEnabled() && fielbusConfiguration.getFieldbusType().equals(fieldbusType));
    }

    private void createMotorOutputDefinitions(final PLCProject plcProject, final Box profibusSlaveBox, final List<VariableLinkDefinition> variableLinkDefinitions, final de.melvelor.register.twincat.database.persistence.generated.VariableLink varLink, final String channelIdentificator, final int channelOffset) {
        // One definition is added per machine unit, from 1 up to the maximum listenable count, so
        // a count of 0 adds none. For unit 3, a length template gets channel index 3*2+0-1 = 5 and
        // a side template gets 3*2+1-1 = 6.
        for (int i = 1 ; i <= this.machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue().intValue(); i++) {
            // length channels get the odd indices, side channels the even ones
            String varA = varLink.getVarA().replaceFirst(channelIdentificator, String.valueOf(i * 2 + channelOffset - 1));
            // replaceFirst takes a regular expression, but the placeholders contain no special
            // characters, so only the first literal occurrence is replaced. SUBTERM becomes 4 plus
            // the unit, so unit 3 gives 7.
            String varB = varLink.getVarB().replaceFirst(UNIT, String.valueOf(i));
            varB = varB.replaceFirst(SUBTERM, String.valueOf(4 + i));
            // Both names are made absolute by prefixing the owning entity's path and a caret
            // separator.
            variableLinkDefinitions.add(new VariableLinkDefinition(
                    varLink.getBitOffsetA(),
                    varLink.getBitOffsetB(),
                    varLink.getBitSize(),
                    plcProject.getPath() + "^" + varA,
                    profibusSlaveBox.getPath() + "^" + varB
            ));
        }
    }

    @Override
    public List<VariableLinkDefinition> createLinkDefinitions(final PLCProject plcProject, final Box slaveBox) {
        List<VariableLinkDefinition> variableLinkDefinitions = new ArrayList<>();
        // An empty list, not null, is returned when the interface is disabled or set to another
        // fieldbus type.
        if (!isConfiguered()) {
            return variableLinkDefinitions;
        }
        for (final de.melvelor.register.twincat.database.persistence.generated.VariableLink varLink : variableLink) {
            // The prefix test includes the unexpanded placeholder in the array index, so only
            // templates that still hold it are expanded.
            if ( varLink.getVarA().startsWith("main^Outputs^motor_output^motor_output[" + LENGTH_CHANNEL + "]")) {
                createMotorOutputDefinitions(plcProject, slaveBox, variableLinkDefinitions, varLink, LENGTH_CHANNEL, 0);
            } else if ( varLink.getVarA().startsWith("main^Outputs^motor_output^motor_output[" + SIDE_CHANNEL + "]")) {
                createMotorOutputDefinitions(plcProject, slaveBox, variableLinkDefinitions, varLink, SIDE_CHANNEL, 1);
            } else {
                // Any other template yields exactly one definition, unchanged apart from the path
                // prefixes.
                variableLinkDefinitions.add(new VariableLinkDefinition(
                        varLink.getBitOffsetA(),
                        varLink.getBitOffsetB(),
                        varLink.getBitSize(),
                        plcProject.getPath() + "^" + varLink.getVarA(),
                        slaveBox.getPath() + "^" + varLink.getVarB()
                ));
            }
        }
        return variableLinkDefinitions;
    }
}
