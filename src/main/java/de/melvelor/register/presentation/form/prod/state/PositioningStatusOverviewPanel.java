/*
 * Builds a row of per-print-unit status panels for length, side and traversebar positioning. It
 * keeps one MotorPresettingStatusDisplayController per unit and type in three maps keyed by print
 * unit index. rebuildPanel removes the old components and calls init. init lays out columns from
 * the machine's maximum unit count and then, unless the machine is NotConfigured, creates displays
 * for each installed unit the job context knows. Lifecycle listeners look up controllers by index
 * and type, and resetAll returns every display to its initial status.
 */
package de.melvelor.register.presentation.form.prod.state;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.register.job.jobcontext.IJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirections;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.presentation.bean.PrintUnitStatusDisplayComponent;
import de.melvelor.register.presetting.PositioningType;
import de.melvelor.touch.EPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Print unit status panel.
 * 
 */
class PositioningStatusOverviewPanel extends EPanel {

	private static final Logger log = Logger.getLogger(PositioningStatusOverviewPanel.class);

	private static final long serialVersionUID = 1L;

	private static final int WIDTH_PRINT_BUTTONS = 64;
	/**
	 * Width in pixels of the leading and trailing padding columns; the gaps between unit columns
	 * use twice this value.
	 */
	private static final int PADDING_COLOR_COMP = 2;

	/**
	 * The three maps share the print unit index as key: init adds an index to all three or to
	 * none.
	 */
	private final Map<Integer, MotorPresettingStatusDisplayController> lengthControllerMap = new HashMap<>();
	private final Map<Integer, MotorPresettingStatusDisplayController> sideControllerMap = new HashMap<>();
	private final Map<Integer, MotorPresettingStatusDisplayController> traverseControllerMap = new HashMap<>();

	/**
	 * Fixed at construction; when true, the column order of the units is mirrored.
	 */
	private final boolean isAlignedRightToLeft;

	private Machine machine;

	/**
	 * Constructor.
	 * 
	 * @param isAlignedRightToLeft
	 *            <code>TRUE</code> if print units are laid out from right to
	 *            left
	 */
	PositioningStatusOverviewPanel(boolean isAlignedRightToLeft) {
		this.isAlignedRightToLeft = isAlignedRightToLeft;
	}

	/**
	 * Initialize with machine context param.
	 * 
	 * @param jobContext
	 *            the job context
	 * @param measurementNetwork
	 *            the measurement network
	 * @param newMachine
	 *            the new machine
	 * @param positioningTypes
	 *            the positioning types
	 */
	private void init(final IJobContext jobContext, final CompleteMeasurementNetwork measurementNetwork,
			final Machine newMachine, final Collection<PositioningType> positioningTypes) {
		// Must be assigned before buildXLayout, which reads the maximum unit count through this
		// field.
		this.machine = newMachine;

		// A single row 69px high, with the columns built by buildXLayout.
		FormLayout layout = new FormLayout(buildXLayout(), "69px");
		setLayout(layout);

		CellConstraints cc = new CellConstraints();

		// Controllers from the previous machine are dropped. For a NotConfigured machine the maps
		// stay empty, so resetAll does nothing and lookups return null.
		lengthControllerMap.clear();
		sideControllerMap.clear();
		traverseControllerMap.clear();

		// Returns after the columns are laid out but before any unit is added, leaving an empty
		// panel.
		if (machine instanceof NotConfigured) {
			return;
		}

		MachineUnitRepository machineUnitRepository = machine.getMachineUnitRepository();

		// Loops over the installed unit count. An index with no print unit facade in the job
		// context is skipped, which leaves its column empty and registers no controllers for it.
		for (int i = 0; i < machineUnitRepository.getInstalledMachineUnitsListenable().readAdmitNullValue(); i++) {
			IPrintUnitFacade printUnitFacade = jobContext.getPrintUnitContainerFacade().getPrintUnitFacade(i);

			if (printUnitFacade != null) {
				ConfiguredDirections configuredDirections = machine.getMachineUnitRepository()
						.getMachineUnit(printUnitFacade.getIndex()).getConfiguredDirections();

				PrintUnitStatusDisplayComponent componentLength = new PrintUnitStatusDisplayComponent();
				// The length display starts as PROGRESS when the length direction's position
				// feedback type is anything other than NONE, and as EMPTY otherwise. The
				// controller constructor queues that initial status; the side display below
				// follows the same rule.
				lengthControllerMap
						.put(i,
								new MotorPresettingStatusDisplayController(
										componentLength,
										!configuredDirections.getConfiguredDirectionLength().getMotionConfiguration()
												.getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.NONE)));

				PrintUnitStatusDisplayComponent componentSide = new PrintUnitStatusDisplayComponent();
				sideControllerMap
						.put(i, new MotorPresettingStatusDisplayController(
								componentSide,
								!configuredDirections.getConfiguredDirectionSide().getMotionConfiguration()
										.getPositionFeedbackType().equals(MotionConfiguration.PositionFeedbackType.NONE)));

				// The traversebar display starts as PROGRESS only when the measurement network
				// reports a traversebar mounted at this unit.
				boolean isTraversebarMountedAtCurrentPrintUnit = measurementNetwork.getTraversebarMountedAtUnit(printUnitFacade) != null;

				PrintUnitStatusDisplayComponent componentTraversebar = new PrintUnitStatusDisplayComponent();
				traverseControllerMap
						.put(i, new MotorPresettingStatusDisplayController(componentTraversebar,
								isTraversebarMountedAtCurrentPrintUnit));

				// Mirrors the index for right-to-left layout: with 4 installed units, unit 0 gets
				// layoutIndex 3 and unit 3 gets 0.
				int layoutIndex = isAlignedRightToLeft ? (machineUnitRepository
						.getInstalledMachineUnitsListenable().readAdmitNullValue() - i - 1) : i;

				// Unit columns are the even ones. layoutIndex 0 goes to column 2 and layoutIndex 1
				// to column 4, skipping the odd padding and gap columns.
				add(new PositioningStatusSingleUnitPanel(positioningTypes, componentLength, componentSide,
						componentTraversebar),
				// offset column Index (+1) because of the padding column at
				// x=1
				cc.xy((layoutIndex + 1) * 2, 1, CellConstraints.CENTER, CellConstraints.CENTER));
			}
		}
	}

	/**
	 * Builds a JGoodies column spec sized by the maximum unit count, not the installed count. For
	 * a maximum of 3 it yields "2px, min(p;60px),4px, min(p;60px),4px, min(p;60px),2px". Each unit
	 * column takes its preferred width, capped at 60px.
	 */
	private String buildXLayout() {
		StringBuffer xLayoutBuf = new StringBuffer();

		int colorCompDist = 2 * PADDING_COLOR_COMP;

		// leading padding column and the first unit column
		xLayoutBuf.append(PADDING_COLOR_COMP).append("px, min(p;").append(60).append("px),");

		// all other color components use the same width
		for (int i = 1; i < machine.getMachineUnitRepository().getMaximumMachineUnitsListenable()
				.readAdmitNullValue(); i++) {
			xLayoutBuf.append(colorCompDist).append("px, min(p;").append(60).append("px),");
		}

		// trailing padding column
		xLayoutBuf.append(PADDING_COLOR_COMP).append("px");

		return xLayoutBuf.toString();
	}

	/**
	 * Rebuild panel for a new machine configuration.
	 * 
	 * @param jobContext
	 *            The job context
	 * @param measurementNetwork
	 *            the measurement network
	 * @param machine
	 *            the machine configuration to build the panel for
	 * @param positioningTypes
	 *            the positioning types
	 * 
	 */
	void rebuildPanel(final IJobContext jobContext, final CompleteMeasurementNetwork measurementNetwork,
			final Machine machine, final Collection<PositioningType> positioningTypes) {
		// The old unit panels are removed first so they do not remain alongside those built for
		// the new machine.
		this.removeAll();
		init(jobContext, measurementNetwork, machine, positioningTypes);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
	}

	/**
	 * Resets the status display.
	 */
	public void resetAll() {
		// Each controller resets on its own, showing PROGRESS if its positioning is configured and
		// EMPTY otherwise.
		for (MotorPresettingStatusDisplayController controller : lengthControllerMap.values()) {
			controller.reset();
		}
		for (MotorPresettingStatusDisplayController controller : sideControllerMap.values()) {
			controller.reset();
		}
		for (MotorPresettingStatusDisplayController controller : traverseControllerMap.values()) {
			controller.reset();
		}
	}

	/**
	 * Returns the corresponding
	 * <code>MotorPresettingStatusDisplayController</code>.
	 * 
	 * @param printUnitIndex
	 *            index of the print unit
	 * @param positioningType
	 *            the positioning type
	 * @return the used <code>MotorPresettingStatusDisplayController</code>
	 *         instance
	 */
	public MotorPresettingStatusDisplayController getMotorPresettingStatusDisplayController(int printUnitIndex,
			PositioningType positioningType) {
		// A null positioningType throws at the switch. An index without controllers returns null
		// rather than throwing.
		switch (positioningType) {
		case MOTOR_POSITIONING_LENGTH:
			return lengthControllerMap.get(printUnitIndex);
		case MOTOR_POSITIONING_SIDE:
			return sideControllerMap.get(printUnitIndex);
		case TRAVERSEBAR_POSITIONING:
			return traverseControllerMap.get(printUnitIndex);
		default:
			String msg = "positioning type not supported: " + positioningType;
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}
}
