/*
 * Works out a descriptive name for a box handled by this class by testing its address against many
 * configured output ports, one kind of output at a time. createName calls the try methods in a
 * fixed order and returns the first non-null result, so when one address is configured for several
 * functions the earlier check decides the name. If none match, only the bare type name and address
 * are used. Single-address functions are compared with values copied from the global control
 * facade in the constructor. Motor, print unit and traverse bar settings are read through their
 * facades on every call.
 */
package de.melvelor.register.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.twincat.database.persistence.generated.CanOpenIdBoxType;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EL2004Handler extends AbstractEtherCatBoxHandler {
    private static final Logger log = Logger.getLogger(EL2004Handler.class);
    
    private final IMotorConfigurationFacade motorConfiguration;
    private final IServiceExtendedControlFacade printUnitConfigurations;
    /**
     * Source of the traverse bar configuration, looked up once from the interface manager; its
     * value is read on each naming call and may be null.
     */
    private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
    
    /**
     * These slave addresses are copied once in the constructor, so later changes in the global
     * control facade do not reach this handler.
     */
    private final int wasteOutputsSlaveAddress;
    private final int ameStatusOutputSlaveAddress;
    private final int keyColourOutput1To4SlaveAddress;
    private final int keyColourOutput5To8SlaveAddress;
    private final int keyColourOutput9To12SlaveAddress;
    private final int keyColourOutput13To16SlaveAddress;
    private final int keyColourOutput17To20SlaveAddress;
    
    private static final String NAME = "EL2004";
    private static final String MOTOR_OUTPUT_FUNCTION = "Motor output terminal";
    private static final String TRAVERSEBAR_MOTOR_OUTPUT_FUNCTION = "Traverse motor output terminal";
    private static final String WASTE_OUTPUT_FUNCTION = "Waste output terminal";
    private static final String KEYCOLOUR_OUTPUT_FUNCTION = "Keycolour output terminal";
    private static final String AME_STATE_OUTPUT_FUNCTION = "AME state, waste starts/ends terminal";
    private static final String INSETTER_DRIVE_ENABLE_FUNCTION = "Insetter drive enable terminal";
    private static final String MARK_ALARM_OUTPUT_FUNKTION = "Mark alarm output signals terminal";
    private static final String CONTROLLER_AUTO_MANU_OUTPUT_FUNKTION = "Register control auto/manu output signals terminal";
    private static final String CONTROLLER_AUTO_NO_MARKEN_ALARM_OUTPUT_FUNKTION = "Controller in auto and no mark alarm output signals terminal";
    
    public EL2004Handler (CanOpenIdBoxType type,
            final IMotorConfigurationFacade motorConfiguration,
            final IServiceExtendedControlFacade printUnitConfigurations,
            final IGlobalControlServiceFacade globalControlServiceFacade,
            final IQueryInterfaceManager interfaceManager) {
        super(type);
        this.motorConfiguration = motorConfiguration;
        this.printUnitConfigurations = printUnitConfigurations;
        wasteOutputsSlaveAddress = globalControlServiceFacade.getHwOutputsSlaveAddress();
        ameStatusOutputSlaveAddress = globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress();
        keyColourOutput1To4SlaveAddress = globalControlServiceFacade.getOutKeycolour1To4SlaveAddress();
        keyColourOutput5To8SlaveAddress = globalControlServiceFacade.getOutKeycolour5To8SlaveAddress();
        keyColourOutput9To12SlaveAddress = globalControlServiceFacade.getOutKeycolour9To12SlaveAddress();
        keyColourOutput13To16SlaveAddress = globalControlServiceFacade.getOutKeycolour13To16SlaveAddress();
        keyColourOutput17To20SlaveAddress = globalControlServiceFacade.getOutKeycolour17To20SlaveAddress();
        // The cast checks only that the returned object is a Listenable; its type argument is
        // erased, so a mismatch would only surface when the value read from it is used.
        traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>)
                interfaceManager.queryInterface(TraversebarConfigurationAccess.class.getName());
    }
    
    @Override
    protected String createName (EtherCATBox box) {
        String name;
        
        // Order matters: an address that equals both a motor output port and the waste output
        // address is named as motor output terminal, because this check runs first.
        name = tryMotorOutputsTerminal(box);
        if (name != null) return name;
        
        name = tryTraverseMotorOutputsTerminal(box);
        if (name != null) return name;
        
        name = tryWasteOutputsTerminal(box);
        if (name != null) return name;
        
        name = tryKeyColourOutputsTerminal(box);
        if (name != null) return name;
        
        name = tryInsetterDriveEnableTerminal(box);
        if (name != null) return name;
        
        name = tryAmeStateOutputFunction(box);
        if (name != null) return name;
        
        name = tryControllerAutoManuOutputTerminal(box);
        if (name != null) return name;
        
        name = tryNoDataAlarmOutputTerminal(box);
        if (name != null) return name;
        
        name = tryNoDisabledNoAlarmOutputTerminal(box);
        if (name != null) return name;
        
        // Reached only when every try method returned null; both the function and detail parts are
        // null.
        return createFormattedName(NAME, null, null, box.getAddress());
    }
    
    /**
     * Uses the AME state address captured at construction and labels the match as global rather
     * than per print unit.
     */
    private String tryAmeStateOutputFunction (EtherCATBox box) {
        if (box.getAddress() == ameStatusOutputSlaveAddress) {
            return createFormattedName(NAME, AME_STATE_OUTPUT_FUNCTION, "global", box.getAddress());
        }
        return null;
    }

    /**
     * Collects every print unit whose first or second traverse bar motor terminal uses this
     * address, instead of stopping at the first match.
     */
    private String tryTraverseMotorOutputsTerminal (EtherCATBox box) {
        List<Integer> printUnitIndices = new ArrayList<Integer>();
        String traversebar = new String();
        
        final TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable.readAdmitNullValue();
        // With no traverse bar configuration available this check yields nothing and createName
        // goes on to the waste output check.
        if (traversebarConfigurationAccess == null) return null;
        
        // Both bars are tested per unit, so a unit whose two bars share the port is added twice.
        // The suffix keeps whichever bar matched last across all units; for example, unit 0
        // matching on bar Two and unit 3 on bar One gives ", One".
        for (int i=0; i<traversebarConfigurationAccess.getNumberOfPrintUnits(); i++) {
            
            if (box.getAddress() == traversebarConfigurationAccess.getFirstTraversebarConfiguration(i).getMotorTerminalPortNumber()) {
                printUnitIndices.add(i);
                traversebar = new String(", One");
            }
            if (box.getAddress() == traversebarConfigurationAccess.getSecondTraversebarConfiguration(i).getMotorTerminalPortNumber()) {
                printUnitIndices.add(i);
                traversebar = new String(", Two");
            }
            
        }
        
        // The zero-based indices go to IndicesToIdString in ascending unit order, exactly as
        // collected.
        if (!printUnitIndices.isEmpty()) {
            return createFormattedName(
                    NAME, TRAVERSEBAR_MOTOR_OUTPUT_FUNCTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + traversebar,
                    box.getAddress());
        }
        return null;
    }

    /**
     * Returns at the first match and checks the length configuration before the side configuration
     * within each unit. The label is one-based, so index 0 becomes "Print unit 1".
     */
    private String tryMotorOutputsTerminal (EtherCATBox box) {
        for (int i=0; i<motorConfiguration.getNumberofPrintUnits(); i++) {
            if (box.getAddress() == motorConfiguration.getMotorConfigurationLength(i).getMotorOutputDigitalBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION, "Print unit " + (i+1) + ", length", box.getAddress());
            }
            if (box.getAddress() == motorConfiguration.getMotorConfigurationSide(i).getMotorOutputDigitalBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION, "Print unit " + (i+1) + ", side", box.getAddress());
            }
        }
        return null;
    }
    
    private String tryWasteOutputsTerminal (EtherCATBox boxId) {
        if (boxId.getAddress() == wasteOutputsSlaveAddress) {
            return createFormattedName(NAME, WASTE_OUTPUT_FUNCTION, "global", boxId.getAddress());
        }
        return null;
    }
    
    /**
     * There are five fixed groups of four print units each. If two group addresses coincide, the
     * lower group is reported because the checks run upward from 1..4.
     */
    private String tryKeyColourOutputsTerminal (EtherCATBox boxId) {
        if (boxId.getAddress() == keyColourOutput1To4SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 1..4", boxId.getAddress());
        }
        if (boxId.getAddress() == keyColourOutput5To8SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 5..8", boxId.getAddress());
        }
        if (boxId.getAddress() == keyColourOutput9To12SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 9..12", boxId.getAddress());
        }
        if (boxId.getAddress() == keyColourOutput13To16SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 13..16", boxId.getAddress());
        }
        if (boxId.getAddress() == keyColourOutput17To20SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 17..20", boxId.getAddress());
        }
        return null;
    }
    
    /**
     * Side matches are only looked for when no length configuration uses the address, so a port
     * shared by length and side is reported with the length suffix only.
     */
    private String tryInsetterDriveEnableTerminal (EtherCATBox boxId) {
        List<Integer> insetterDriveEnableIndices = getMatchingInsetterDriveEnableIndicesLength(boxId.getAddress());
        
        if (!insetterDriveEnableIndices.isEmpty()) {
            return createFormattedName(NAME, INSETTER_DRIVE_ENABLE_FUNCTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(insetterDriveEnableIndices) + ", length",
                    boxId.getAddress());
        }
        insetterDriveEnableIndices = getMatchingInsetterDriveEnableIndicesSide(boxId.getAddress());
        
        if (!insetterDriveEnableIndices.isEmpty()) {
            return createFormattedName(NAME, INSETTER_DRIVE_ENABLE_FUNCTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(insetterDriveEnableIndices) + ", side",
                    boxId.getAddress());
        }
        return null;
    }
    
    /**
     * Unlike the motor output check, this collects all matching units rather than stopping at the
     * first. It returns an empty list when none match or when there are no print units.
     */
    private List<Integer> getMatchingInsetterDriveEnableIndicesLength (int port) {
        List<Integer> result = new ArrayList<Integer>();
        
        for (int i=0; i<motorConfiguration.getNumberofPrintUnits(); i++) {
            if (port == motorConfiguration.getMotorConfigurationLength(i).getInsetterDriveEnableBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        
        return result;
    }
    
    /**
     * The same scan as the length variant, over the side configurations.
     */
    private List<Integer> getMatchingInsetterDriveEnableIndicesSide (int port) {
        List<Integer> result = new ArrayList<Integer>();
        
        for (int i=0; i<motorConfiguration.getNumberofPrintUnits(); i++) {
            if (port == motorConfiguration.getMotorConfigurationSide(i).getInsetterDriveEnableBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        
        return result;
    }
    
    /**
     * Named with the auto/manu label and the list of every matching print unit; an empty list lets
     * createName continue.
     */
    private String tryControllerAutoManuOutputTerminal (EtherCATBox boxId) {
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingControllerAutoManuOutputSignalPort(boxId);
        
        if (!printUnitIndices.isEmpty()) {
            return createFormattedName(NAME, CONTROLLER_AUTO_MANU_OUTPUT_FUNKTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices),
                    boxId.getAddress());
        }
        return null;
    }
    
    /**
     * The print unit count here comes from the extended control facade, not the motor
     * configuration facade, so the two counts may differ.
     */
    private List<Integer> getPrintUnitIndicesWithMatchingControllerAutoManuOutputSignalPort (EtherCATBox box) {
        List<Integer> result = new ArrayList<Integer>();
        
        for (int i=0; i<printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalAutoManuBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        
        return result;
    }
    
    /**
     * Applies the mark alarm label to units whose no-data alarm output port matches the address.
     */
    private String tryNoDataAlarmOutputTerminal (EtherCATBox boxId) {
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingNoDataAlarmOutputSignalPort(boxId);
        
        if (!printUnitIndices.isEmpty()) {
            return createFormattedName(NAME, MARK_ALARM_OUTPUT_FUNKTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices),
                    boxId.getAddress());
        }
        return null;
    }
    
    /**
     * Scans the control service parameters of every print unit and keeps each index whose no-data
     * alarm output port equals the address.
     */
    private List<Integer> getPrintUnitIndicesWithMatchingNoDataAlarmOutputSignalPort (EtherCATBox box) {
        List<Integer> result = new ArrayList<Integer>();
        
        for (int i=0; i<printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalNoDataAlarmBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        
        return result;
    }
    
    /**
     * This is the last specific check; if it finds no unit, createName falls back to the plain
     * type name.
     */
    private String tryNoDisabledNoAlarmOutputTerminal (EtherCATBox boxId) {
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingNoDisabledNoAlarmOutputSignalPort(boxId);
        
        if (!printUnitIndices.isEmpty()) {
            return createFormattedName(NAME, CONTROLLER_AUTO_NO_MARKEN_ALARM_OUTPUT_FUNKTION,
                    "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices),
                    boxId.getAddress());
        }
        return null;
    }
    
    /**
     * Matches on the output signal port used for the controller-in-auto-without-mark-alarm label,
     * keeping all matching indices.
     */
    private List<Integer> getPrintUnitIndicesWithMatchingNoDisabledNoAlarmOutputSignalPort (EtherCATBox box) {
        List<Integer> result = new ArrayList<Integer>();
        
        for (int i=0; i<printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalNoDisableNoAlarmBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        
        return result;
    }
    
}
