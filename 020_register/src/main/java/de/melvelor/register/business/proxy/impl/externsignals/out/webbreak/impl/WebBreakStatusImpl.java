package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUSInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatusTransferObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Class implements callbacks to change the translated value.
 */
public class WebBreakStatusImpl implements WebBreakStatus {

	/**
	 * Logger instance.
	 */
	private static final Logger log = Logger.getLogger(WebBreakStatusImpl.class);
	
	/**
	 * Name for webbreak detected variable.
	 */
	private static final String WEB_BREAK_DETECTED_VAR_NAME = ".OUT_UNIT_WEB_BREAK_DETECTED";
	
	/**
	 * Name for webbreak status variable.
	 */
	private static final String WEB_BREAK_UNIT_STATUS_VAR_NAME = ".OUT_HMI_WEB_BREAK_UNIT_STATUS";
	
	/**
	 * Property for webbreak detected value.
	 */
	private final DefaultPropertyManager<Integer> webBreakDetectedProperty = 
		new DefaultPropertyManager<Integer>(WebBreakStatusImpl.class.getName() + "-webBreakDetectedProperty");
	
	/**
	 * Map of webbreak status aliased with the print unit number.
	 */
	private final Map<Integer, WebBreakUnitStatusChangedHandlerImpl> webBreakUnitStatusMap;
	
	/**
	 * Constructor of WebBreakStatusImpl.
	 */
	public WebBreakStatusImpl() {
		webBreakUnitStatusMap = new HashMap<Integer, WebBreakUnitStatusChangedHandlerImpl>();
	}
	
	/**
	 * Sets the print units to monitor webbreaks on.
	 * @param maximumNumberPrintUnits Listenable value from MaxNumberPrintUnits-Service.
	 */
	public void configure(Listenable<Integer> maximumNumberPrintUnits) {
		// Keys are zero-based. A maximum of 3 gives handlers 0, 1 and 2. connect must see the same
		// maximum, or it fetches a missing handler.
		for(int printUnit = 0; printUnit < maximumNumberPrintUnits.readAdmitNullValue(); printUnit++) {
			webBreakUnitStatusMap.put(printUnit, new WebBreakUnitStatusChangedHandlerImpl(printUnit));
		}
	}
	
	/**
	 * Clears the map of the IO variables to process.
	 */
	public void unconfigure() {
		webBreakUnitStatusMap.clear();
	}
	
	/**
	 * Connects the handlers and add them to the map of the IO variables to monitor.
	 * @param readService Registered ReadService.
	 * @param maximumNumberPrintUnits Listenable value from MaxNumberPrintUnits-Service.
	 * @throws ConnectivityException Forwarded from ReadService.
	 */
	public void connect(ReadService readService, Listenable<Integer> maximumNumberPrintUnits) throws ConnectivityException {
		// This variable has no index, so the index array is empty.
		readService.register(ReadableUSInt.class, webBreakDetectedChangedHandler, WEB_BREAK_DETECTED_VAR_NAME, new int[] {});
		// variable indices start at 1, handler map keys at 0
		for(int printUnit = 1; printUnit <= maximumNumberPrintUnits.readAdmitNullValue(); printUnit++) {
			// With a maximum of 3, variable index 3 goes to the handler with key 2. configure must
			// run before this.
			readService.register(WebBreakUnitStatusTransferObject.class, webBreakUnitStatusMap.get(printUnit - 1), WEB_BREAK_UNIT_STATUS_VAR_NAME, new int[] { printUnit });
		}
	}
	
	/**
	 * Disconnects the status listenables.
	 */
	public void disconnect() {
		// Only the detected property is reset. Unit status properties keep their last values, and
		// handlers stay mapped until unconfigure.
		webBreakDetectedProperty.getChangeable().change(null);
	}
	
	@Override
	public Listenable<Integer> getWebBreakDetectedListenable() {
		return webBreakDetectedProperty.getListenable();
	}
	
	@Override
	public Listenable<WebBreakUnitStatus> getWebBreakUnitStatusListenable(int printUnit) {
		// printUnit is the zero-based map key. A value outside the configured range gets null from
		// the map.
		return webBreakUnitStatusMap.get(printUnit).getWebBreakUnitStatusListenable();
	}
	
	/**
	 * Handles changes with webbreak detected value.
	 */
	private ChangedHandler<ReadableUSInt> webBreakDetectedChangedHandler = new ChangedHandler<ReadableUSInt>() {
		
		@Override
		public void changed(ReadableUSInt webBreakDetected) {
			// Null updates are ignored, so the property keeps its last value.
			if(webBreakDetected != null) {
			    log.debug("Webbreak detected: " + webBreakDetected);
				webBreakDetectedProperty.getChangeable().change(Integer.valueOf(webBreakDetected.getValue()));
			}
		}
	};

}
