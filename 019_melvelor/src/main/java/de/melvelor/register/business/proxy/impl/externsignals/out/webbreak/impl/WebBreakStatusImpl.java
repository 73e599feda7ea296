/*
 * Tracks web-break signals read from the PLC. A global web-break-detected value is published as an
 * Integer property, and each print unit gets its own status handler, whose listenable callers can
 * obtain. Calls must follow the order configure, then connect with a ReadService, because connect
 * looks up the handlers in the map that configure fills. Disconnect resets the detected value to
 * null, and unconfigure drops the per-unit handlers.
 */
package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.primitivetypes.ReadableUSInt;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatusTransferObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class WebBreakStatusImpl implements WebBreakStatus {
    /*
     * The logger for this class.
     */
    private final static Logger log = Logger.getLogger(WebBreakStatusImpl.class);
    
    /** suffix of global variable for webbreak*/
    private final static String WEB_BREAK_DETECTED_VAR_NAME = ".OUT_UNIT_WEB_BREAK_DETECTED";

    /**
     * Read once per print unit; connect passes the one-based print unit number along with this
     * name.
     */
    private final static String WEB_BREAK_UNIT_STATUS_VAR_NAME = ".OUT_HMI_WEB_BREAK_UNIT_STATUS";
    
    private final DefaultPropertyManager<Integer> webBreakDetectedProperty = 
        new DefaultPropertyManager<Integer>(WebBreakStatusImpl.class.getName() + "-webBreakDetectedProperty");
    
    /**
     * Keyed by zero-based print unit index, from 0 to MAX_NUMBER_PRINTUNITS - 1.
     */
    private final Map<Integer, WebBreakUnitStatusChangedHandlerImpl> 
        webBreakUnitStatusMap = new HashMap<Integer, WebBreakUnitStatusChangedHandlerImpl>();
    
    public void configure(){
        for(int printUnit = 0; printUnit < DGCConstants.MAX_NUMBER_PRINTUNITS; printUnit++){
            webBreakUnitStatusMap.put(printUnit, new WebBreakUnitStatusChangedHandlerImpl(printUnit));
        }
    }

    public void unconfigure() {
        webBreakUnitStatusMap.clear();
    }
    
    public void connect(ReadService readService) throws ConnectivityException {
        readService.register(ReadableUSInt.class, webBreakDetectedChangedHandler, WEB_BREAK_DETECTED_VAR_NAME);
        // The PLC side counts print units from 1 and the map counts from 0, so unit 1 uses the
        // handler stored under key 0.
        for(int printUnit = 1; printUnit <= DGCConstants.MAX_NUMBER_PRINTUNITS; printUnit++){
            readService.register(WebBreakUnitStatusTransferObject.class, 
                webBreakUnitStatusMap.get(printUnit-1), WEB_BREAK_UNIT_STATUS_VAR_NAME, printUnit);
        }
    }

    public void disconnect() {
        webBreakDetectedProperty.getChangeable().change(null);
    }

    public Listenable<Integer> getWebBreakDetectedListenable() {
        return webBreakDetectedProperty.getListenable();
    }
    
    /**
     * Takes the zero-based index. An index outside the configured range, or a call before
     * configure, finds no entry and throws a NullPointerException.
     */
    public Listenable<WebBreakUnitStatus> getWebBreakUnitStatusListenable(int printUnit) {
        return webBreakUnitStatusMap.get(printUnit).getWebBreakUnitStatusListenable();
    }
    
    //------------------------------------------------------------------------------------
    // WebBreakDetected
    //------------------------------------------------------------------------------------
    
    private ChangedHandler<ReadableUSInt> webBreakDetectedChangedHandler = 
        new ChangedHandler<ReadableUSInt>() {
        
        public void changed(ReadableUSInt webBreakDetected) {
            // A null reading is ignored, so the property keeps its last value until disconnect
            // sets it to null.
            if(webBreakDetected != null){
                log.debug("Webbreak detected: " + webBreakDetected);
                webBreakDetectedProperty.getChangeable().change(webBreakDetected.getValue());
            }
        }
    };

}
