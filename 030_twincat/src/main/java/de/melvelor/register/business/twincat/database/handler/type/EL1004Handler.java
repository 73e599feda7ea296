/*
 * Builds a descriptive name for an EL1004 EtherCAT box by comparing the box address with port
 * numbers configured for different input functions. createName runs a fixed chain of probes, and
 * the first one that returns a non-null name wins. If none matches, the name carries only the type
 * and the address. The probes read three sources: the motor configuration for limit and reference
 * switches, the per-print-unit control service parameters for signal inputs and insetter level
 * adjustment, and a traversebar configuration read from a listenable at call time. Most signal
 * probes collect every matching print unit, so a terminal shared by several units names all of
 * them.
 */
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

public class EL1004Handler extends AbstractEtherCatBoxHandler {

	/**
	 * Per-print-unit control service parameters. They supply the ports for the start, cylinder
	 * zero position, controller disable, auto/manu, reverse printing and insetter level adjustment
	 * terminals.
	 */
	private final IServiceExtendedControlFacade printUnitConfigurations;
	/**
	 * Supplies length and side motor configurations per print unit. Their limit switch and
	 * reference switch ports count only when the matching enabled flag is set.
	 */
	private final IMotorConfigurationFacade motorConfiguration;
	/**
	 * Obtained once in the constructor but read on each traverse probe, so a traversebar
	 * configuration published later is still seen. A read may return null when no configuration is
	 * present.
	 */
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	/**
	 * Read once at construction. A later change to the global hardware inputs address is not
	 * picked up by this handler.
	 */
	private final int machineStatusInputsSlaveAddress;

	/**
	 * Type prefix passed to createFormattedName for every name this handler produces, including
	 * the fallback.
	 */
	private static final String NAME = "EL1004";
	private static final String LIMIT_SWITCHES_FUNCTION = "Manual adjustment, limit switches terminal";
	private static final String TRAVERSEBAR_LIMIT_SWITCHES = "Traverse limit switches terminal";
	private static final String MACHINE_STATUS_FUNCTION = "Machine status terminal";
	private static final String REVERSE_PRINTING_SIGNAL_FUNCTION = "Reverse printing signals terminal";
	private static final String REFERENCE_SWITCHES_FUNCTION = "Reference switches terminal";
	private static final String AME_START_FUNKTION = "Ame start signals terminal";
	private static final String CYLINDER_ZERO_POSITION_FUNCTION = "Cylinder zero position signals terminal";
	private static final String CONTROLLER_DISABLE_FUNKTION = "Register control disable signals terminal";
	private static final String CONTROLLER_AUTO_MANU_FUNKTION = "Register control auto/manu signals terminal";
	private static final String INSETTER_LEVEL_ADJUSTMENT_FUNKTION = "Insetter level adjustment terminal";

	public EL1004Handler(CanOpenIdBoxType type,
			IMotorConfigurationFacade motorConfiguration, IServiceExtendedControlFacade printUnitConfigurations,
			IGlobalControlServiceFacade globalControlServiceFacade,
			IQueryInterfaceManager interfaceManager) {
		super(type);
		this.motorConfiguration = motorConfiguration;
		this.printUnitConfigurations = printUnitConfigurations;
		this.machineStatusInputsSlaveAddress = globalControlServiceFacade.getHwInputsSlaveAddress();
		// The cast is unchecked for its type argument. The value's actual type is only checked
		// when the result of readAdmitNullValue is assigned in the traverse probe.
		this.traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) interfaceManager
				.queryInterface(TraversebarConfigurationAccess.class.getName());
	}

	/**
	 * The order of the probes sets their priority. For example, if the box address equals both the
	 * hardware inputs address and an enabled length limit switch port, the limit switches name is
	 * returned and the machine status probe never runs.
	 */
	@Override
	protected String createName(EtherCATBox box) {
		String name = tryLimitSwitchesTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryMachineStatusTerminal(box);
		if (name != null) {
			return name;
		}

		name = tryReferenceSwitchesTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryReversePrintingSignalTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryAmeStartInputTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryCylZeroPosInputTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryControllerDisableInputTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryControllerAutoManuInputTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryInsetterLevelAdjustmentTerminal(box);
		if (name != null) {
			return name;
		}
		name = tryTraverseLimitSwitchesTerminal(box);
		if (name != null) {
			return name;
		}
		// No probe matched, so the name is built with null function and detail, leaving only the
		// type and the address.
		return createFormattedName(NAME, null, null, box.getAddress());
	}

	/**
	 * Returns null when no print unit uses this address as its start signal port. Otherwise it
	 * names every matching unit in one string.
	 */
	private String tryAmeStartInputTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingAmeStartSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, AME_START_FUNKTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	private String tryCylZeroPosInputTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingCylZeroSPosSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, CYLINDER_ZERO_POSITION_FUNCTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	/**
	 * Follows the same pattern as the other signal probes: the list of matching units decides
	 * between a combined name and null.
	 */
	private String tryControllerDisableInputTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingControllerDisableSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, CONTROLLER_DISABLE_FUNKTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	private String tryControllerAutoManuInputTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingControllerAutoManuSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, CONTROLLER_AUTO_MANU_FUNKTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	/**
	 * Returns on the first match. Within each unit the length drive is checked before the side
	 * drive, so unit 1 side wins over unit 2 length. Example: address 5 with enabled length limit
	 * switches on port 5 at index 0 gives "Print unit 1, length", because the index is shown plus
	 * one.
	 */
	private String tryLimitSwitchesTerminal(EtherCATBox box) {
		for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
			if (motorConfiguration.getMotorConfigurationLength(i).isLimitSwitchesEnabled() &&
					(box.getAddress() == motorConfiguration.getMotorConfigurationLength(i).getLimitSwitchesBoxId().getPortNumber())) {
				return createFormattedName(NAME, LIMIT_SWITCHES_FUNCTION, "Print unit " + (i + 1) + ", length",
						box.getAddress());
			}
			if (motorConfiguration.getMotorConfigurationSide(i).isLimitSwitchesEnabled() &&
					(box.getAddress() == motorConfiguration.getMotorConfigurationSide(i).getLimitSwitchesBoxId().getPortNumber())) {
				return createFormattedName(NAME, LIMIT_SWITCHES_FUNCTION, "Print unit " + (i + 1) + ", side",
						box.getAddress());
			}
		}
		return null;
	}

	/**
	 * No enabled flag is checked here. Only the lowest matching unit is named, even if several
	 * units share the port.
	 */
	private String tryInsetterLevelAdjustmentTerminal(EtherCATBox box) {
		for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i).getInsetterLevelAdjustmentBoxId().getPortNumber()) {
				return createFormattedName(NAME, INSETTER_LEVEL_ADJUSTMENT_FUNKTION, "Print unit " + (i + 1),
						box.getAddress());
			}
		}
		return null;
	}

	/**
	 * Compares against the address cached in the constructor. The detail text is "global" because
	 * the terminal is not tied to a print unit.
	 */
	private String tryMachineStatusTerminal(EtherCATBox box) {
		if (box.getAddress() == machineStatusInputsSlaveAddress) {
			return createFormattedName(NAME, MACHINE_STATUS_FUNCTION, "global",
					box.getAddress());
		}
		return null;
	}

	/**
	 * Length matches take precedence. If any length reference switch uses this address, side
	 * matches are not reported, even when they exist.
	 */
	private String tryReferenceSwitchesTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingReferenceSwitchPortLength(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, REFERENCE_SWITCHES_FUNCTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + ", length", box.getAddress());
		}

		printUnitIndices = getPrintUnitIndicesWithMatchingReferenceSwitchPortSide(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, REFERENCE_SWITCHES_FUNCTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + ", side", box.getAddress());
		}

		return null;
	}

	private String tryReversePrintingSignalTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingReversePrintingSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, REVERSE_PRINTING_SIGNAL_FUNCTION,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	/**
	 * Returns null when no traversebar configuration is available, which lets createName fall
	 * through to the plain name.
	 */
	private String tryTraverseLimitSwitchesTerminal(EtherCATBox box) {
		List<Integer> printUnitIndices = new ArrayList<>();
		String traversebar = new String();
		
		TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable
				.readAdmitNullValue();
		if (traversebarConfigurationAccess == null) {
			return null;
		}

		// Both traversebars of each unit are tested. The suffix holds whichever bar matched last
		// in loop order. Example: unit 0 first bar on the address and unit 2 second bar on the
		// address give indices [0, 2] with suffix ", Two".
		for (int i = 0; i < traversebarConfigurationAccess.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == traversebarConfigurationAccess.getFirstTraversebarConfiguration(i).getLimitSwitchesTerminalPortNumber()) {
				printUnitIndices.add(i);
				traversebar = new String(", One");
			}
			if (box.getAddress() == traversebarConfigurationAccess.getSecondTraversebarConfiguration(i).getLimitSwitchesTerminalPortNumber()) {
				printUnitIndices.add(i);
				traversebar = new String(", Two");
			}
		}

		// The suffix is set whenever an index was added, so a non-empty list always comes with ",
		// One" or ", Two".
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, TRAVERSEBAR_LIMIT_SWITCHES,
					"Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + traversebar, box.getAddress());
		}
		return null;
	}

	/**
	 * Collects matching indices in ascending order. The list is empty when nothing matches or when
	 * there are zero print units, which the caller treats as no match.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingAmeStartSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i).getAmrStartSignalBoxid().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * Same scan as the start signal lookup, but against the cylinder zero position port.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingCylZeroSPosSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i).getCylZeroPositionSignalBoxId().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}

	private List<Integer> getPrintUnitIndicesWithMatchingControllerDisableSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i).getControllerDisableSignalBoxid().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}

	private List<Integer> getPrintUnitIndicesWithMatchingControllerAutoManuSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i).getControllerAutoManuSignalBoxid().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * Only units with the length reference switch enabled are considered, so a stale port number
	 * on a disabled switch cannot claim the terminal.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingReferenceSwitchPortLength(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
			if (motorConfiguration.getMotorConfigurationLength(i).isReferenceSwitchEnabled() &&
				(box.getAddress() == motorConfiguration.getMotorConfigurationLength(i).getReferenceSwitchBoxId().getPortNumber())) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * Mirrors the length lookup for the side drive. It is consulted only after the length lookup
	 * returned an empty list.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingReferenceSwitchPortSide(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < motorConfiguration.getNumberofPrintUnits(); i++) {
			if (motorConfiguration.getMotorConfigurationSide(i).isReferenceSwitchEnabled() && 
				(box.getAddress() == motorConfiguration.getMotorConfigurationSide(i).getReferenceSwitchBoxId().getPortNumber())) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * Unlike the motor-based lookups, no enabled flag is checked. Any unit whose configured
	 * reverse printing port equals the address is included.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingReversePrintingSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<>();
		for (int i = 0; i < printUnitConfigurations.getNumberOfPrintUnits(); i++) {
			if (box.getAddress() == printUnitConfigurations.getControlServiceParameters(i).getReversePrintingSignalBoxId().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}
}
