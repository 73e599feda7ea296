/*
 * Reads web-break data from the read service: a single unsigned integer variable, which is
 * republished as a listenable, and one status variable per print unit. configure creates one
 * status handler per print unit, keyed from 0. connect must follow with the same maximum, because
 * it registers those handlers for units numbered from 1. unconfigure drops the handlers, and
 * disconnect clears the detected value to null.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatusTransferObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class WebBreakStatusImpl implements WebBreakStatus {

	private static final Logger log = Logger.getLogger( WebBreakStatusImpl.class );

	private static final String WEB_BREAK_DETECTED_VAR_NAME =
		".OUT_UNIT_WEB_BREAK_DETECTED";

	private static final String WEB_BREAK_UNIT_STATUS_VAR_NAME =
		".OUT_HMI_WEB_BREAK_UNIT_STATUS";

	/**
	 * Holds the last non-null value read; it is null before the first read and after disconnect.
	 */
	private final DefaultPropertyManager<Integer> webBreakDetectedProperty =
		new DefaultPropertyManager<Integer>( WebBreakStatusImpl.class.getName() + "-webBreakDetectedProperty" );

	private final Map<Integer, WebBreakUnitStatusChangedHandlerImpl> webBreakUnitStatusMap =
		new HashMap<Integer, WebBreakUnitStatusChangedHandlerImpl>();

	public void configure(Listenable<Integer> maximumNumberPrintUnits) {
		// A maximum of 3 creates handlers under keys 0, 1 and 2.
		for ( int printUnit = 0; printUnit < maximumNumberPrintUnits
			.readAdmitNullValue(); printUnit++ ) {
			webBreakUnitStatusMap.put(printUnit,
				new WebBreakUnitStatusChangedHandlerImpl(printUnit));
		}
	}

	public void unconfigure() {
		webBreakUnitStatusMap.clear();
	}

	@SuppressWarnings( "boxing" )
	public void connect(ReadService readService,
		Listenable<Integer> maximumNumberPrintUnits) throws ConnectivityException {
		readService.register(ReadableUInt.class,
			webBreakDetectedChangedHandler, WEB_BREAK_DETECTED_VAR_NAME);

		// PLC print units are numbered from 1, the handler map from 0
		for ( int printUnit = 1; printUnit <= maximumNumberPrintUnits
			.readAdmitNullValue(); printUnit++ ) {
			// Unit 1 is registered with the handler at key 0, and unit 3 with the handler at key
			// 2.
			readService.register(WebBreakUnitStatusTransferObject.class,
				webBreakUnitStatusMap.get(printUnit - 1),
				WEB_BREAK_UNIT_STATUS_VAR_NAME, new int[] { printUnit });
		}
	}

	public void disconnect() {
		// Only the detected value is cleared; the per-unit handlers are kept until unconfigure.
		webBreakDetectedProperty.getChangeable().change( null );
	}

	@Override
	public Listenable<Integer> getWebBreakDetectedListenable() {
		return webBreakDetectedProperty.getListenable();
	}

	@Override
	public Listenable<WebBreakUnitStatus> getWebBreakUnitStatusListenable(
		int printUnit) {
		// Takes the 0-based key used by configure, not the 1-based unit number of the read
		// variable.
		WebBreakUnitStatusChangedHandlerImpl webBreakUnitStatusChangedHandler =
			webBreakUnitStatusMap.get(Integer.valueOf(printUnit));
		return webBreakUnitStatusChangedHandler.getWebBreakUnitStatusListenable();
	}

	private ChangedHandler<ReadableUInt> webBreakDetectedChangedHandler =
		new ChangedHandler<ReadableUInt>() {

		@Override
		public void changed(ReadableUInt webBreakDetected) {
			// Null notifications are ignored, so the property keeps its previous value.
			if ( webBreakDetected != null ) {
				log.debug( "Webbreak detected: " + webBreakDetected );
				webBreakDetectedProperty.getChangeable().change(
					webBreakDetected.getValue() );
			}
		}
	};

}
