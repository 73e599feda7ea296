/*
 * Builds one ControlUnitProcessDataImpl per pair of channels and hands out the listenables of each
 * unit by control unit index. The constants objects are created once from the ReadService and
 * shared by all units. parametrize switches the length and side channels of each active controlled
 * print unit on or off from its register control configuration. unparametrize switches every unit
 * off. The getters return null for a unit whose two channels are both inactive, so listeners can
 * only be fetched after parametrize has activated at least one channel of that unit.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.MeasurandSelectionConstants;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Class to manage cyclic information which is read from control
 */
public class ProcessDataDelegate {

	/**
	 * Keyed by control unit index; entries are only added in the constructor, after which only the
	 * state of the stored units changes.
	 */
	private final SortedMap<Integer, ControlUnitProcessDataImpl>
			processDataMap = new TreeMap<Integer, ControlUnitProcessDataImpl>();

	private final ArrowKeysModeConstants arrowKeysModeConstants;
	private final MeasurandSelectionConstants measurandSelectionConstants;

	public ProcessDataDelegate(
			final int numberOfChannels,
			final ReadService readService)
	throws ConnectivityException {

		super();

		arrowKeysModeConstants = new ArrowKeysModeConstants(readService);
		measurandSelectionConstants = new MeasurandSelectionConstants(readService);

		final CommandConstants commandConstants = new CommandConstants(readService);

		// two channels (length and side) per control unit
		for (int i = 0; i < numberOfChannels; i=i+2) {

			// Example: numberOfChannels 6 gives i = 0, 2, 4 and unit indexes 0, 1, 2; an odd count
			// of 5 gives the same three units because i = 4 is still below 5.
			final int controlUnitIndex = i/2;
			final ControlUnitProcessDataImpl processDataImpl =
					new ControlUnitProcessDataImpl(
							commandConstants,
							readService,
							controlUnitIndex,
							measurandSelectionConstants,
							arrowKeysModeConstants);

			processDataMap.put(
					controlUnitIndex,
					processDataImpl);
		}
	}

	public void parametrize(
			final IPrintUnitContainerFacade containerFacade)
	throws ConnectivityException {

		for (final IPrintUnitFacade puFacade :
						containerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {

			// The print unit index must be one of the keys created in the constructor; otherwise
			// get returns null and the next call throws a NullPointerException.
			final ControlUnitProcessDataImpl processDataImpl = processDataMap.get(puFacade.getIndex());

			// setConfiguration only registers or unregisters a channel whose flag actually
			// changes, so calling parametrize again with an unchanged configuration subscribes
			// nothing twice.
			processDataImpl.setConfiguration(
					puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive(),
					puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive());
		}
	}

	public void unparametrize()
	throws ConnectivityException {

		// Covers every unit, not just the active controlled ones; units that are already inactive
		// are left untouched because their flags do not change.
		for (final ControlUnitProcessDataImpl processData : processDataMap.values()) {

			processData.setConfiguration(false, false);
		}
	}

	public Listenable<ChannelProcessData>
	getLengthChannelControlUnitListenable(
			final int controlUnitIndex) {

		final ControlUnitProcessDataImpl processData = processDataMap.get(controlUnitIndex);
		// The check is per unit, not per channel: this returns the length listenable even when
		// only the side channel is active. An unknown index throws a NullPointerException at
		// isActive.
		return (processData.isActive() ? processData.getLengthChannelProcessDataListenable() : null);
	}

	public Listenable<ChannelProcessData>
	getSideChannelControlUnitListenable(
			final int controlUnitIndex) {

		final ControlUnitProcessDataImpl processData = processDataMap.get(controlUnitIndex);
		// Same rule as the length getter: null only when neither channel of the unit is active.
		return (processData.isActive() ? processData.getSideChannelProcessDataListenable() : null);
	}

	public Listenable<ChannelEvent>
	getLengthChannelEventListenable(
			final int controlUnitIndex) {

		final ControlUnitProcessDataImpl processData = processDataMap.get(controlUnitIndex);
		// Event listenables are gated by the same unit-wide active check.
		return (processData.isActive() ? processData.getLengthChannelEventListenable() : null);
	}

	public Listenable<ChannelEvent>
	getSideChannelEventListenable(
			final int controlUnitIndex) {

		final ControlUnitProcessDataImpl processData = processDataMap.get(controlUnitIndex);
		return (processData.isActive() ? processData.getSideChannelEventListenable() : null);
	}

	public Listenable<Boolean>
	getLengthChannelSetReferencePositionXDoneListenable(
			final int controlUnitIndex) {

		final ControlUnitProcessDataImpl processData = processDataMap.get(controlUnitIndex);
		// Null while the unit is inactive, as with the other getters.
		return (processData.isActive() ? processData.getLengthChannelSetReferencePositionXDoneListenable() : null);
	}

	public Listenable<Boolean>
	getSideChannelSetReferencePositionXDoneListenable(
			final int controlUnitIndex) {

		final ControlUnitProcessDataImpl processData = processDataMap.get(controlUnitIndex);
		return (processData.isActive() ? processData.getSideChannelSetReferencePositionXDoneListenable() : null);
	}
}
