/*
 * Builds one AbsoluteEncoderConfiguration for one axis of a print unit from that unit's parameter
 * set. The axis postfix, "_l" or "_s", is appended to each parameter key, so one set yields
 * separate length and side configurations. The same postfix also selects the MountPoint direction.
 * Numeric values are copied as stored, but the counting direction code is turned into the enum. A
 * bad code or postfix is logged as fatal and rejected with IllegalArgumentException.
 */
package de.melvelor.register.business.proxy.impl.absoluteencoder;

import de.melvelor.connectivity.api.ethercat.AmsNetId;
import de.melvelor.register.business.proxy.impl.absoluteencoder.AbsoluteEncoderConfiguration.CountingDirection;
import de.melvelor.register.business.proxy.impl.absoluteencoder.api.MountPoint;
import de.melvelor.register.domain.config.BoxId;
import de.melvelor.register.domain.config.BoxIdBuilder;
import de.melvelor.register.persistence.settings.api.IParameterSet;

import org.apache.log4j.Logger;

class AbsoluteEncoderConfigurationFactory {

	private static final Logger log = Logger.getLogger(AbsoluteEncoderConfigurationFactory.class);

	/**
	 * Example: with postFixDirection "_s" the revolution is read from
	 * "presetting_type_ae_revolution_s", and the mount point becomes (printUnitIndex, SIDE).
	 */
	static AbsoluteEncoderConfiguration create(int printUnitIndex, IParameterSet parameterSet,
			String postFixDirection, AmsNetId amsNetId, int interfaceType) {
		// The slave address key is given without the postfix, and BoxIdBuilder receives the
		// postfix as a separate argument.
		BoxId boxId = BoxIdBuilder.build(parameterSet, "encoder_slave_address", postFixDirection, amsNetId);

		int presetPosition = parameterSet.getParameter("presetting_type_ae_preset_position" + postFixDirection)
				.getValue();
		int revolution = parameterSet.getParameter("presetting_type_ae_revolution" + postFixDirection).getValue();
		int singleRange = parameterSet.getParameter("presetting_type_ae_single_range" + postFixDirection).getValue();
		int totalRange = parameterSet.getParameter("presetting_type_ae_total_range" + postFixDirection).getValue();

		int cDirection = parameterSet.getParameter("presetting_type_ae_counting_direction" + postFixDirection)
				.getValue();
		int interfaceTypeNumber = interfaceType;

		CountingDirection countingDirection;
		// Only 0 and 1 are accepted; any other stored code, for example 2, stops creation before
		// the postfix is checked.
		if (cDirection == 0) {
			countingDirection = CountingDirection.CLOCKWISE;
		} else if (cDirection == 1) {
			countingDirection = CountingDirection.COUNTER_CLOCKWISE;
		} else {
			String errMsg = "Invalid value for reference direction detected: " + cDirection;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}

		MountPoint.Direction direction;
		// The comparison is exact and case-sensitive, so a postfix such as "_L" is rejected.
		if (postFixDirection.equals("_l")) {
			direction = MountPoint.Direction.LENGTH;
		} else if (postFixDirection.equals("_s")) {
			direction = MountPoint.Direction.SIDE;
		} else {
			String errMsg = "Invalid postfix for direction detected: " + postFixDirection;
			log.fatal(errMsg);
			throw new IllegalArgumentException(errMsg);
		}

		return new AbsoluteEncoderConfiguration(boxId, presetPosition, revolution, singleRange, totalRange,
				countingDirection, new MountPoint(printUnitIndex, direction), interfaceTypeNumber);
	}
}
