/*
 * Reads six command constants from the connected controller through a ReadService once, during
 * construction. It keeps them as final shorts and exposes them through getters. Set-value and
 * insetter-level commands can then use these values without reading them again.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableInt;

/**
 * Abbild aller Konstanten, die für Kommandos benötigt werden.
 */
public class CommandConstants {

	private final short setValueTransferDistance;
	private final short setValueTransferAbsolute;
	private final short setValueAddDelta;
	private final short setValueReset;

	private final short insetterLevelAddDelta;
	private final short insetterLevelAbsolute;

	/**
	 * The symbols are read one after another, and the first ConnectivityException aborts
	 * construction, so no instance exists with only some constants loaded. Values are never
	 * re-read, so a changed controller constant is only seen by a newly built instance.
	 */
	public CommandConstants(final ReadService readService)
			throws ConnectivityException {
		this.setValueTransferDistance = readService.doRead(ReadableInt.class,
				".SET_VALUE_TRANSFER_DISTANCE").getValue();
		this.setValueTransferAbsolute = readService.doRead(ReadableInt.class,
				".SET_VALUE_TRANSFER_ABSOLUTE").getValue();
		this.setValueAddDelta = readService.doRead(ReadableInt.class,
				".SET_VALUE_ADD_DELTA").getValue();
		this.setValueReset = readService.doRead(ReadableInt.class,
				".SET_VALUE_RESET").getValue();

		// The two insetter-level constants are read in the same way after the four set-value
		// constants.
		this.insetterLevelAddDelta = readService.doRead(ReadableInt.class,
				".INSETTER_LEVEL_ADD_DELTA").getValue();
		this.insetterLevelAbsolute = readService.doRead(ReadableInt.class,
				".INSETTER_LEVEL_ABSOLUTE").getValue();
	}

	public short getSetValueTransferDistance() {
		return this.setValueTransferDistance;
	}

	public short getSetValueTransferAbsolute() {
		return this.setValueTransferAbsolute;
	}

	public short getSetValueAddDelta() {
		return this.setValueAddDelta;
	}

	public short getSetValueReset() {
		return this.setValueReset;
	}

	public short getInsetterLevelAbsolute() {
		return this.insetterLevelAbsolute;
	}

	public short getInsetterLevelAddDelta() {
		return this.insetterLevelAddDelta;
	}
}
