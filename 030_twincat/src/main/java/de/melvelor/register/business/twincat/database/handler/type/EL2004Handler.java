package de.melvelor.register.business.twincat.database.handler.type;

import de.melvelor.connectivity.api.system.entities.devices.EtherCATBox;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.twincat.database.handler.type.common.ethercat.AbstractEtherCatBoxHandler;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.domain.config.IMotorConfigurationFacade;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.machine.component.traversebar.admin.TraversebarConfigurationAccess;
import de.melvelor.register.persistence.twincatlinks.generated.CanOpenIdBoxType;

import java.util.ArrayList;
import java.util.List;

/**
 * @see CanOpenIdBoxHandler
 * @see CanOpenIdBoxType
 *
 */
public class EL2004Handler extends AbstractEtherCatBoxHandler {
    /**
     * Holds the per-print-unit motor terminal ports. The motor-output and insetter-drive-enable
     * checks search these.
     */
    private final IMotorConfigurationFacade motorConfiguration;
    /**
     * Holds the per-print-unit control service parameters. The auto/manu, mark-alarm and
     * no-disable/no-alarm checks search these.
     */
    private final IServiceExtendedControlFacade printUnitConfigurations;
    private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
    /**
     * The global slave addresses below are read once in the constructor. Later changes in the
     * global control service are not seen by this handler.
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

    /**
     * Constructor of class {@link EL2004Handler}.
     *
     * @param configuration           the configuration
     * @param motorConfiguration      the motor configuration
     * @param printUnitConfigurations the various controller configuration
     */
    public EL2004Handler(CanOpenIdBoxType configuration, IMotorConfigurationFacade motorConfiguration,
                         IServiceExtendedControlFacade printUnitConfigurations, IGlobalControlServiceFacade globalControlServiceFacade, IQueryInterfaceManager interfaceManager) {
        super(configuration);

        this.motorConfiguration = motorConfiguration;
        this.printUnitConfigurations = printUnitConfigurations;
        this.wasteOutputsSlaveAddress = globalControlServiceFacade.getHwOutputsSlaveAddress();
        this.ameStatusOutputSlaveAddress = globalControlServiceFacade.getAmrStatusWastePosEtherCATSlaveAddress();
        this.keyColourOutput1To4SlaveAddress = globalControlServiceFacade.getOutKeycolour1To4SlaveAddress();
        this.keyColourOutput5To8SlaveAddress = globalControlServiceFacade.getOutKeycolour5To8SlaveAddress();
        this.keyColourOutput9To12SlaveAddress = globalControlServiceFacade.getOutKeycolour9To12SlaveAddress();
        this.keyColourOutput13To16SlaveAddress = globalControlServiceFacade.getOutKeycolour13To16SlaveAddress();
        this.keyColourOutput17To20SlaveAddress = globalControlServiceFacade.getOutKeycolour17To20SlaveAddress();

        // The result of queryInterface is cast unchecked and looked up only once. The current
        // traverse bar configuration is read from it on every naming call.
        this.traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) interfaceManager.queryInterface(TraversebarConfigurationAccess.class.getName());
    }

    /**
     * Tries each function in a fixed order and returns the first match. If one address is
     * configured for several functions, the earliest check decides the name, so reordering these
     * calls can change the names shown.
     */
    @Override
    protected String createName(final EtherCATBox box) {
        String name;

        name = tryMotorOutputsTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryTraverseMotorOutputsTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryWasteOutputsTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryKeyColourOutputsTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryInsetterDriveEnableTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryAmeStateOutputFunction(box);
        if (name != null) {
            return name;
        }

        name = tryControllerAutoManuOutputTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryNoDataAlarmOutputTerminal(box);
        if (name != null) {
            return name;
        }

        name = tryNoDisabledNoAlarmOutputTerminal(box);
        if (name != null) {
            return name;
        }

        // @formatter:off
        return createFormattedName(
            /* CHECKSTYLE IGNORE LineLength FOR NEXT 3 LINES */
            NAME,
            null,
            null, box.getAddress());
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryAmeStateOutputFunction(final EtherCATBox box) {
        // Only one box on the machine carries this function, so the hint is "global" rather than a
        // print unit.
        if (box.getAddress().intValue() == ameStatusOutputSlaveAddress) {
            return createFormattedName(NAME, AME_STATE_OUTPUT_FUNCTION, "global", box.getAddress());
        }
        return null;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryTraverseMotorOutputsTerminal(final EtherCATBox box) {

        // Collects every print unit where either traverse bar uses this address. A unit whose two
        // bars both match is added twice.
        List<Integer> printUnitIndices = new ArrayList<Integer>();
        // Only the bar of the last match is kept. With matches on different bars across units, the
        // suffix reflects only the later one.
        String traversebar = new String();

        TraversebarConfigurationAccess traversebarConfiguration =
                traversebarConfigurationAccessListenable.readAdmitNullValue();
        if (traversebarConfiguration == null) {
            return null;
        }

        // The unit count here comes from the traverse bar configuration, not from the motor
        // configuration.
        for (int i = 0; i < traversebarConfiguration.getNumberOfPrintUnits(); i++) {
            // The configured motor terminal port number is compared directly with the box's
            // EtherCAT address.
            if (box.getAddress().intValue() == traversebarConfiguration.getFirstTraversebarConfiguration(i).getMotorTerminalPortNumber()) {
                printUnitIndices.add(i);
                traversebar = new String(", One");
            }

            if (box.getAddress().intValue() == traversebarConfiguration.getSecondTraversebarConfiguration(i).getMotorTerminalPortNumber()) {
                printUnitIndices.add(i);
                traversebar = new String(", Two");
            }
        }
        if (!printUnitIndices.isEmpty())
            return createFormattedName(NAME, TRAVERSEBAR_MOTOR_OUTPUT_FUNCTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + traversebar, box.getAddress());

        return null;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryMotorOutputsTerminal(final EtherCATBox box) {
        // Returns on the first match, so only one print unit is ever named. Within a unit, the
        // length axis is checked before the side axis.
        for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {

            if (box.getAddress().intValue() == motorConfiguration.getMotorConfigurationLength(i).getMotorOutputDigitalBoxId().getPortNumber()) {
                // Print units are shown 1-based, so index 0 becomes "Print unit 1".
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION, "Print unit " + (i + 1) + ", length",
                        box.getAddress());
            }
            if (box.getAddress().intValue() == motorConfiguration.getMotorConfigurationSide(i).getMotorOutputDigitalBoxId().getPortNumber()) {
                return createFormattedName(NAME, MOTOR_OUTPUT_FUNCTION, "Print unit " + (i + 1) + ", side",
                        box.getAddress());
            }
        }
        return null;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     * <p>
     * MEMO: Partition based on the global control box in the top enviroment!
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryWasteOutputsTerminal(final EtherCATBox box) {
        // A single global address. Waste is checked after both motor checks, so a shared address
        // would be named as a motor terminal.
        if (box.getAddress().intValue() == wasteOutputsSlaveAddress) {
            return createFormattedName(NAME, WASTE_OUTPUT_FUNCTION, "global", box.getAddress());
        }
        return null;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     * <p>
     * MEMO: That displays the group ranges 1..4 ... 17..20, one box each.
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryKeyColourOutputsTerminal(final EtherCATBox box) {
        // Each group of four print units has its own box address, checked from the lowest group
        // upward. If two group addresses are equal, the lower group's label wins.
        if (box.getAddress().intValue() == keyColourOutput1To4SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 1..4", box.getAddress());
        }
        if (box.getAddress().intValue() == keyColourOutput5To8SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 5..8", box.getAddress());
        }
        if (box.getAddress().intValue() == keyColourOutput9To12SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 9..12", box.getAddress());
        }
        if (box.getAddress().intValue() == keyColourOutput13To16SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 13..16", box.getAddress());
        }
        if (box.getAddress().intValue() == keyColourOutput17To20SlaveAddress) {
            return createFormattedName(NAME, KEYCOLOUR_OUTPUT_FUNCTION, "Print units 17..20", box.getAddress());
        }
        return null;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     * <p>
     * MEMO: Partition distributes the this type of boxs on the next level distribution, to the length/side module.
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryInsetterDriveEnableTerminal(final EtherCATBox box) {
        // Length and side are separate searches, and length wins when both match. Each search
        // lists all matching units rather than the first.
        List<Integer> printUnitIndices = getMatchingInsetterDriveEnableIndicesLength(box.getAddress());
        if (!printUnitIndices.isEmpty())
            return createFormattedName(NAME, INSETTER_DRIVE_ENABLE_FUNCTION, "Print unit(s) "
                    + IndicesToIdString.toIdString(printUnitIndices) + ", length", box.getAddress());

        printUnitIndices = getMatchingInsetterDriveEnableIndicesSide(box.getAddress());
        if (!printUnitIndices.isEmpty())
            return createFormattedName(NAME, INSETTER_DRIVE_ENABLE_FUNCTION, "Print unit(s) "
                    + IndicesToIdString.toIdString(printUnitIndices) + ", side", box.getAddress());

        return null;
    }

    /**
     * @param port
     *            the port the list of print units must match
     * @return the indices of all print units whose length insetter drive enable signal uses the given port
     */
    private List<Integer> getMatchingInsetterDriveEnableIndicesLength(final int port) {
        // Every print unit is scanned, so several units sharing one enable terminal are all
        // reported.
        final List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
            if (port == motorConfiguration.getMotorConfigurationLength(i).getInsetterDriveEnableBoxId()
                    .getPortNumber()) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * @param port
     *            the port the list of print units must match
     * @return the indices of all print units whose side insetter drive enable signal uses the given port
     */
    private List<Integer> getMatchingInsetterDriveEnableIndicesSide(final int port) {
        final List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
            if (port == motorConfiguration.getMotorConfigurationSide(i).getInsetterDriveEnableBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     * <p>
     * MEMO: Partition distributes the this type of boxs on the next level distribution, to the PrintUnit out signal.
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryControllerAutoManuOutputTerminal(final EtherCATBox box) {
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingControllerAutoManuOutputSignalPort(box);
        if (!printUnitIndices.isEmpty())
            return createFormattedName(NAME, CONTROLLER_AUTO_MANU_OUTPUT_FUNKTION, "Print unit(s) "
                    + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
        return null;
    }

    /**
     * @param box
     *            the box whose address the print units must match
     * @return the indices of all print units whose controller auto manu signal uses the given box address
     */
    private List<Integer> getPrintUnitIndicesWithMatchingControllerAutoManuOutputSignalPort(final EtherCATBox box) {
        final List<Integer> result = new ArrayList<Integer>();
        // The unit count here comes from the control service configuration, which can differ from
        // the motor configuration count.
        for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress().intValue() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalAutoManuBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * Try to return a string which composes the name, which has found in createName(box).
     * <p>
     * Needed to build the following name structure.
     * NAME [functionHint : printUnitHint] adr
     * <p>
     * MEMO: Partition distributes the this type of boxs on the next level distribution, to the PrintUnit out signal.
     *
     * @param box
     *            The one that might be the right one.
     * @return The following or null.
     */
    private String tryNoDataAlarmOutputTerminal(final EtherCATBox box) {
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingNoDataAlarmOutputSignalPort(box);
        if (!printUnitIndices.isEmpty())
            return createFormattedName(NAME, MARK_ALARM_OUTPUT_FUNKTION, "Print unit(s) "
                    + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
        return null;
    }

    /**
     * @param box
     *            the box whose address the print units must match
     * @return the indices of all print units whose controller alarm no data signal uses the given box address
     */
    private List<Integer> getPrintUnitIndicesWithMatchingNoDataAlarmOutputSignalPort(final EtherCATBox box) {
        final List<Integer> result = new ArrayList<Integer>();
        // Same scan as the auto/manu signal, but on the no-data alarm port. The result is labelled
        // as the mark alarm terminal.
        for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress().intValue() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalNoDataAlarmBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        return result;
    }

    /**
     * @param box
     *            where to correlate ethercat address with the noAlarm ethercat address
     * @return the formatted "Controller in auto and no mark alarm output signals" name or <code>null</code> if there
     *         is no match between addresses
     */
    private String tryNoDisabledNoAlarmOutputTerminal(final EtherCATBox box) {
        // Checked last, so an address also used by an earlier signal is named after that earlier
        // function.
        List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingNoDisabledNoAlarmOutputSignalPort(box);
        if (!printUnitIndices.isEmpty())
            return createFormattedName(NAME, CONTROLLER_AUTO_NO_MARKEN_ALARM_OUTPUT_FUNKTION, "Print unit(s) "
                    + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
        return null;
    }

    /**
     * @param box
     *            the box whose address the print units must match
     * @return the indices of all print units whose "no disable, no alarm" signal uses the given box address
     */
    private List<Integer> getPrintUnitIndicesWithMatchingNoDisabledNoAlarmOutputSignalPort(final EtherCATBox box) {
        final List<Integer> result = new ArrayList<Integer>();
        // All matching units are collected, so one terminal shared by several print units lists
        // them all.
        for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
            if (box.getAddress().intValue() == printUnitConfigurations.getControlServiceParameters(i)
                    .getOutSignalNoDisableNoAlarmBoxId().getPortNumber()) {
                result.add(i);
            }
        }
        return result;
    }
}
