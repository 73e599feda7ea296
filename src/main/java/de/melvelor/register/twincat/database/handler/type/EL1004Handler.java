/*
 * Names an EL1004 EtherCAT box by matching its address against ports held in the motor,
 * print-unit, global and traverse bar configurations. createName runs a fixed chain of try
 * methods, and the first non-null name wins; if none match, the name carries only the type and the
 * address. Most try methods get a list of all matching print unit indices from a collector method
 * and format it with IndicesToIdString, while the limit switch and insetter checks return on the
 * first matching unit. The facades are queried on every call, but the machine status address is
 * read once in the constructor.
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

public class EL1004Handler extends AbstractEtherCatBoxHandler {
	
	private static final Logger log = Logger.getLogger(EL1004Handler.class);
	
	/**
	 * Supplies the per-unit control service parameters (AME start, cylinder zero position,
	 * controller disable, auto/manu, reverse printing and insetter ports).
	 */
	private final IServiceExtendedControlFacade printUnitConfigurations;
	/**
	 * Supplies the length and side motor configurations, whose limit switch and reference switch
	 * ports count only when enabled.
	 */
	private final IMotorConfigurationFacade motorConfiguration;
	/**
	 * Read through readAdmitNullValue on each naming, so a traverse bar configuration that is not
	 * available yields no traverse bar name instead of an error.
	 */
	private final Listenable<TraversebarConfigurationAccess> traversebarConfigurationAccessListenable;
	/**
	 * Copied as an int at construction, so a later change to the global setting does not reach
	 * this handler.
	 */
	private final int machineStatusInputsSlaveAddress;
	
	/**
	 * Type prefix passed to every createFormattedName call, including the fallback.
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
	
	@SuppressWarnings("unchecked")
	public EL1004Handler(final CanOpenIdBoxType type, final IMotorConfigurationFacade motorConfiguration, final IServiceExtendedControlFacade printUnitConfigurations, IGlobalControlServiceFacade globalControlServiceFacade, final IQueryInterfaceManager interfaceManager) {
		super(type);
		
		this.motorConfiguration = motorConfiguration;
		this.printUnitConfigurations = printUnitConfigurations;
		this.machineStatusInputsSlaveAddress = globalControlServiceFacade.getHwInputsSlaveAddress();
		
		// The interface is looked up by class name and the result cast without a runtime check, so
		// a different registered type would only surface when the value is read.
		this.traversebarConfigurationAccessListenable = (Listenable<TraversebarConfigurationAccess>) interfaceManager.queryInterface(TraversebarConfigurationAccess.class.getName());
	}
	
	@Override
	protected String createName(final EtherCATBox box) {
		// The order of these checks decides the name when an address matches several functions;
		// for example, an address used both as a length limit switch port and as the machine
		// status address is named as a limit switches terminal.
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
		if (name!=null) {
			return name;
		}
		name = tryCylZeroPosInputTerminal(box);
		if (name!=null) {
			return name;
		}
		name = tryControllerDisableInputTerminal(box);
		if (name!=null) {
			return name;
		}
		name = tryControllerAutoManuInputTerminal(box);
		if (name!=null) {
			return name;
		}
		name = tryInsetterLevelAdjustmentTerminal(box);
		if (name!=null) {
			return name;
		}
		name = tryTraverseLimitSwitchesTerminal(box);
		if (name!=null) {
			return name;
		}
		// No function or detail is known here, so both are passed as null and only the type and
		// address remain.
		return createFormattedName(NAME, null, null, box.getAddress());
	}
	
	private String tryAmeStartInputTerminal(EtherCATBox box) {
		// Indices are zero-based here and are handed to IndicesToIdString unchanged, whereas the
		// single-unit checks add 1 themselves.
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingAmeStartSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, AME_START_FUNKTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	private String tryCylZeroPosInputTerminal(EtherCATBox box) {
		// Same pattern as the AME start check: every print unit whose cylinder zero position port
		// equals the address is listed.
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingCylZeroSPosSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, CYLINDER_ZERO_POSITION_FUNCTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	private String tryControllerDisableInputTerminal(EtherCATBox box) {
		// Matches on the controller disable signal port of any print unit, with no enabled flag
		// involved.
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingControllerDisableSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, CONTROLLER_DISABLE_FUNKTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	private String tryControllerAutoManuInputTerminal(EtherCATBox box) {
		// Matches on the controller auto/manu signal port of any print unit.
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingControllerAutoManuSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, CONTROLLER_AUTO_MANU_FUNKTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}

	private String tryLimitSwitchesTerminal(final EtherCATBox box) {
		// Length is tested before side for each unit and the loop returns on the first hit, so
		// unit 0's side beats unit 1's length and further matching units are not listed.
		for (int i = 0; i < this.motorConfiguration.getNumberofPrintUnits(); ++i) {
			// A disabled limit switch is skipped even when its configured port equals the address.
			if (this.motorConfiguration.getMotorConfigurationLength(i).isLimitSwitchesEnabled() && (box.getAddress() == this.motorConfiguration.getMotorConfigurationLength(i).getLimitSwitchesBoxId().getPortNumber())) {
				return createFormattedName(NAME, LIMIT_SWITCHES_FUNCTION, "Print unit " + (i + 1) + ", length", box.getAddress());
			}
			if (this.motorConfiguration.getMotorConfigurationSide(i).isLimitSwitchesEnabled() && (box.getAddress() == this.motorConfiguration.getMotorConfigurationSide(i).getLimitSwitchesBoxId().getPortNumber())) {
				return createFormattedName(NAME, LIMIT_SWITCHES_FUNCTION, "Print unit " + (i + 1) + ", side", box.getAddress());
			}
		}
		return null;
	}
	
	private String tryInsetterLevelAdjustmentTerminal(final EtherCATBox box) {
		for (int i = 0; i < this.printUnitConfigurations.getNumberOfPrintUnits(); ++i) {
			// No enabled flag is checked, so any configured insetter port equal to the address
			// matches; the first unit found is reported as "Print unit i+1".
			if(box.getAddress()!= this.printUnitConfigurations.getControlServiceParameters(i).getInsetterLevelAdjustmentBoxId().getPortNumber()) {
				continue;
			}
			return createFormattedName(NAME, INSETTER_LEVEL_ADJUSTMENT_FUNKTION, "Print unit " + (i + 1), box.getAddress());
		}
		return null;
	}
	
	private String tryMachineStatusTerminal(final EtherCATBox box) {
		// The machine status inputs are not tied to a print unit, hence the fixed "global" detail.
		if (box.getAddress() == this.machineStatusInputsSlaveAddress) {
			return createFormattedName(NAME, MACHINE_STATUS_FUNCTION, "global", box.getAddress());
		}
			
		return null;
	}
	
	private String tryReferenceSwitchesTerminal(final EtherCATBox box) {
		// Length matches are collected across all units first; if any exist, side matches are not
		// looked at and the name says ", length".
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingReferenceSwitchPortLength(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, REFERENCE_SWITCHES_FUNCTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + ", length", box.getAddress());
		}
		// Reached only when no enabled length reference switch uses this address.
		printUnitIndices = getPrintUnitIndicesWithMatchingReferenceSwitchPortSide(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, REFERENCE_SWITCHES_FUNCTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + ", side", box.getAddress());
		}
		return null;
	}

	private String tryReversePrintingSignalTerminal(final EtherCATBox box) {
		// Collects every print unit whose reverse printing signal port equals the address.
		List<Integer> printUnitIndices = getPrintUnitIndicesWithMatchingReversePrintingSignalPort(box);
		if (!printUnitIndices.isEmpty()) {
			return createFormattedName(NAME, REVERSE_PRINTING_SIGNAL_FUNCTION, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices), box.getAddress());
		}
		return null;
	}
	
	private String tryTraverseLimitSwitchesTerminal(final EtherCATBox box) {
		List<Integer> printUnitIndices = new ArrayList<Integer>();
		// The suffix keeps the bar of the last match found; with unit 0 on the first bar and unit
		// 1 on the second, the indices are [0, 1] and the suffix is ", Two".
		String traversebar = new String();
		final TraversebarConfigurationAccess traversebarConfigurationAccess = traversebarConfigurationAccessListenable.readAdmitNullValue();
		if (traversebarConfigurationAccess == null) {
			// Without a traverse bar configuration this check cannot match, and createName falls
			// through to the plain name.
			return null;
		}
		for (int i = 0; i < traversebarConfigurationAccess.getNumberOfPrintUnits(); ++i) {
			if (box.getAddress() == traversebarConfigurationAccess.getFirstTraversebarConfiguration(i).getLimitSwitchesTerminalPortNumber()) {
				// If both bars of one unit use this address, the unit's index is added twice and
				// the suffix ends as ", Two".
				printUnitIndices.add(i);
				traversebar = new String(", One");
			}
			if (box.getAddress() == traversebarConfigurationAccess.getSecondTraversebarConfiguration(i).getLimitSwitchesTerminalPortNumber()) {
				printUnitIndices.add(i);
				traversebar = new String(", Two");
			}
		}
		if (!printUnitIndices.isEmpty()) {
			// The suffix is appended after the index list, giving for example "Print unit(s)
			// <ids>, One".
			return createFormattedName(NAME, TRAVERSEBAR_LIMIT_SWITCHES, "Print unit(s) " + IndicesToIdString.toIdString(printUnitIndices) + traversebar, box.getAddress());
		}
		return null;
	}
	
	/**
	 * Collects every print unit whose AME start signal port equals the box address, so one
	 * terminal shared by several units lists all of them.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingAmeStartSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.printUnitConfigurations.getNumberOfPrintUnits(); ++i) {
			if (box.getAddress() == this.printUnitConfigurations.getControlServiceParameters(i).getAmrStartSignalBoxid().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Returns all print unit indices whose cylinder zero position port equals the box address; an
	 * empty list means no match.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingCylZeroSPosSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.printUnitConfigurations.getNumberOfPrintUnits(); ++i) {
			if (box.getAddress() == this.printUnitConfigurations.getControlServiceParameters(i).getCylZeroPositionSignalBoxId().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Returns all print unit indices whose controller disable signal port equals the box address.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingControllerDisableSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.printUnitConfigurations.getNumberOfPrintUnits(); ++i) {
			if (box.getAddress() == this.printUnitConfigurations.getControlServiceParameters(i).getControllerDisableSignalBoxid().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * Returns all print unit indices whose controller auto/manu signal port equals the box
	 * address.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingControllerAutoManuSignalPort(EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.printUnitConfigurations.getNumberOfPrintUnits(); ++i) {
			if (box.getAddress() == this.printUnitConfigurations.getControlServiceParameters(i).getControllerAutoManuSignalBoxid().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Only units whose length reference switch is enabled are compared; an empty list lets the
	 * caller go on to the side check.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingReferenceSwitchPortLength(final EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.motorConfiguration.getNumberofPrintUnits(); ++i) {
			if (this.motorConfiguration.getMotorConfigurationLength(i).isReferenceSwitchEnabled() && (box.getAddress() == this.motorConfiguration.getMotorConfigurationLength(i).getReferenceSwitchBoxId().getPortNumber())) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Same as the length variant but for the side motor configuration; enabled flag and port must
	 * both match.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingReferenceSwitchPortSide(final EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.motorConfiguration.getNumberofPrintUnits(); ++i) {
			if (this.motorConfiguration.getMotorConfigurationSide(i).isReferenceSwitchEnabled() && (box.getAddress() == this.motorConfiguration.getMotorConfigurationSide(i).getReferenceSwitchBoxId().getPortNumber())) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Returns all print unit indices whose reverse printing signal port equals the box address, in
	 * ascending order.
	 */
	private List<Integer> getPrintUnitIndicesWithMatchingReversePrintingSignalPort(final EtherCATBox box) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < this.printUnitConfigurations.getNumberOfPrintUnits(); ++i) {
			if (box.getAddress() == this.printUnitConfigurations.getControlServiceParameters(i).getReversePrintingSignalBoxId().getPortNumber()) {
				result.add(i);
			}
		}
		return result;
	}
}
