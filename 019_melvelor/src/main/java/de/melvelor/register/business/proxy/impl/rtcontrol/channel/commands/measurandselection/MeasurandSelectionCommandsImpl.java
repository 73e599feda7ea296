/*
 * Bundles one control unit's measurand selection commands: an automatic command, two same-mode
 * commands for fix and sequential built from the mode constants, and an always-enabled no-op.
 * parametrize picks the default mode and pushes each command's enabled flag plus the shared
 * channel activity flags. Registration attaches the three real commands as listeners to the state
 * model; changed is the only code shown that removes entries from the feedback list their
 * transferCommands waits on. getDefault returns the first enabled command in a fixed order of
 * preference and never returns null.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.loosecoupling.property.util.PropertyReader;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.MeasurandSelectionConstants;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.MeasurandSelectionCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;

/**
 * Gemeinsames WEL für alle Methoden bezüglich Meßauswahl (FIX/SEQ/AUTO/DEFAULT)
 */
public class MeasurandSelectionCommandsImpl implements MeasurandSelectionCommands {

	private final MeasurandSelectionAutomaticallyCmd cmdAutomatically;
	private final MeasurandSelectionAllChannelsSameModeCmd cmdFix;
	private final MeasurandSelectionAllChannelsSameModeCmd cmdSequential;
	private final NoParameterCommand cmdDoNothing = new DoNothing();
	/**
	 * Null before the first parametrize call and after one whose default mode is none of the three
	 * handled cases.
	 */
	private NoParameterCommand cmdDefault;

	/**
	 * Immer aktivierter Befehl ohne Wirkung, falls kein anderer Befehl aktiviert ist.
	 */
	private class DoNothing implements NoParameterCommand {

		/**
		 * Named after the outer class.
		 */
		private final DefaultPropertyManager<EnabledSupported> enabledSupportedPropertyManager = new DefaultPropertyManager<EnabledSupported>(MeasurandSelectionCommandsImpl.class.getSimpleName());

		private DoNothing() {
			// Set once and never changed, so getDefault's last fallback is always enabled.
			enabledSupportedPropertyManager.getChangeable().change(EnabledSupported.ENABLED);
		}

		/**
		 * Tut nichts.
		 */
		public void execute() throws MachineException {
		}

		public Listenable<EnabledSupported> getEnabledSupportedListenable() {
			return enabledSupportedPropertyManager.getListenable();
		}
	}

	public MeasurandSelectionCommandsImpl(final int cuIndex, final WriteService writeService, final MeasurandSelectionStateModel measurandSelectionModel, final MeasurandSelectionConstants measurandSelectionConstants) {
		// The automatic mode value also goes to fix and sequential, which use it to relink the
		// successor in the automatic chain.
		cmdAutomatically = new MeasurandSelectionAutomaticallyCmd(cuIndex, measurandSelectionModel, writeService, measurandSelectionConstants.getAutomatically(),
				measurandSelectionConstants.getByReferenceChannel());
		cmdFix = new MeasurandSelectionAllChannelsSameModeCmd(cuIndex, measurandSelectionModel, writeService, measurandSelectionConstants.getFix(), measurandSelectionConstants.getAutomatically());
		cmdSequential = new MeasurandSelectionAllChannelsSameModeCmd(cuIndex, measurandSelectionModel, writeService, measurandSelectionConstants.getSequential(), measurandSelectionConstants.getAutomatically());
	}

	/**
 	 * Meldet die Befehle als Modelländerungs-Listener beim StateModel an,
	 * damit sie mitbekommen, wann ein Kanalwechsel stattgefunden hat.
	 */
	public void registerToMeasurandSelectionStateModel() {
		// Without this, an executed command that listed channels would only leave its wait loop if
		// something else emptied the feedback list.
		cmdAutomatically.registerToMeasurandSelectionStateModel();
		cmdFix.registerToMeasurandSelectionStateModel();
		cmdSequential.registerToMeasurandSelectionStateModel();
	}

	/**
	 * Symmetrische Abmeldemethode für {@link #registerToMeasurandSelectionStateModel()}
	 */
	public void unregisterFromMeasurandSelectionStateModel() {
		cmdAutomatically.unregisterFromMeasurandSelectionStateModel();
		cmdFix.unregisterFromMeasurandSelectionStateModel();
		cmdSequential.unregisterFromMeasurandSelectionStateModel();
	}

	/**
	 * @param defaultMeasurandSelection Meßauswahl, deren Befehl als Standard verwendet wird.
	 * @param isAutomaticallyEnabled TRUE, wenn der Befehl für Automatische Meßauswahl verfügbar ist.
	 * @param isFixEnabled TRUE, wenn der Befehl für Fixmeßauswahl verfügbar ist.
	 * @param isSequentialEnabled TRUE, wenn der Befehl für Sequentielle Meßauswahl verfügbar ist.
	 * @param isLengthChannelActive TRUE, wenn der Längenkanal verfügbar ist.
	 * @param isSideChannelActive TRUE, wenn der Seitenkanal verfügbar ist.
	 */
	public void parametrize(final MeasurandSelectionMode defaultMeasurandSelection,
			final boolean isAutomaticallyEnabled, final boolean isFixEnabled,
			final boolean isSequentialEnabled, final boolean isLengthChannelActive,
			final boolean isSideChannelActive) {

		// Only the choice of default is made here; whether that command is usable is checked later
		// in getDefault.
		switch (defaultMeasurandSelection) {
		case AUTOMATICALLY:
			cmdDefault = cmdAutomatically;
			break;
		case FIX:
			cmdDefault = cmdFix;
			break;
		case SEQUENTIAL:
			cmdDefault = cmdSequential;
			break;
		default:
			// Any other mode leaves no preferred command, so getDefault goes straight to the
			// fallback order.
			cmdDefault = null;
			break;
		}

		// All three commands get the same channel flags; only the enabled flag differs per
		// command.
		cmdAutomatically.setParameters(isAutomaticallyEnabled, isLengthChannelActive, isSideChannelActive);
		cmdFix.setParameters(isFixEnabled, isLengthChannelActive, isSideChannelActive);
		cmdSequential.setParameters(isSequentialEnabled, isLengthChannelActive, isSideChannelActive);
	}

	public NoParameterCommand getAutomatically() {
		return cmdAutomatically;
	}

	public NoParameterCommand getFix() {
		return cmdFix;
	}

	public NoParameterCommand getSequential() {
		return cmdSequential;
	}

	@Override
	public NoParameterCommand getDefault() {
		// A new reader per call; it only reads the current property values.
		final PropertyReader<EnabledSupported> enabledSupportedReader = new PropertyReader<EnabledSupported>();

		// Order: the configured default if enabled, then automatic, sequential, fix, and finally
		// the no-op. Example: default FIX with isFixEnabled=false and isAutomaticallyEnabled=true
		// returns the automatic command.
		if (cmdDefault != null && enabledSupportedReader.read(cmdDefault.getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)) {

			return cmdDefault;
		} else if (enabledSupportedReader.read(getAutomatically().getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)) {

			return getAutomatically();
		} else if (enabledSupportedReader.read(getSequential().getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)) {

			return getSequential();
		} else if (enabledSupportedReader.read(getFix().getEnabledSupportedListenable()).equals(EnabledSupported.ENABLED)) {

			return getFix();
		}

		// Reached when none of the three is enabled, so callers can execute the result without a
		// null check.
		return cmdDoNothing;
	}
}
