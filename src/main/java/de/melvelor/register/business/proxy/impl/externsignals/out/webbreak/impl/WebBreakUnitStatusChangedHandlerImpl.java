package de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.impl;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatus;
import de.melvelor.register.business.proxy.impl.externsignals.out.webbreak.api.WebBreakUnitStatusTransferObject;

import org.apache.log4j.Logger;

/**
 * Class implements callbacks to change the translated values.
 */
public class WebBreakUnitStatusChangedHandlerImpl implements ChangedHandler<WebBreakUnitStatusTransferObject> {

	/**
	 * Logger instance.
	 */
	private static final Logger log = Logger.getLogger(WebBreakUnitStatusChangedHandlerImpl.class);
	
	/**
	 * Print unit to monitor.
	 */
	private final int printUnit;
	
	/**
	 * Property for webbreak status value.
	 */
	private final DefaultPropertyManager<WebBreakUnitStatus> webBreakUnitStatusProperty =
		new DefaultPropertyManager<WebBreakUnitStatus>(WebBreakStatusImpl.class.getName() + "-webBreakUnitStatusProperty");
	
	/**
	 * Constructor of WebBreakUnitStatusChangedHandlerImpl.
	 * @param printUnit print unit to listen to
	 */
	WebBreakUnitStatusChangedHandlerImpl(int printUnit) {
		// Zero-based map key, one less than the variable index it is registered for.
		this.printUnit = printUnit;
	}
	
	/**
	 * Get the print unit property.
	 * @return listenable of a webbreak unit status
	 */
	public Listenable<WebBreakUnitStatus> getWebBreakUnitStatusListenable() {
		return webBreakUnitStatusProperty.getListenable();
	}

	@Override
	public void changed(WebBreakUnitStatusTransferObject unitStatus) {
		// Null updates are ignored, so the property keeps its last published status.
		if(unitStatus != null) {
			log.debug("Webbreak print unit " + printUnit + " status: ");
			log.debug("  -detected " + unitStatus.getDetected());
			log.debug("  -sequence " + unitStatus.getSequence());
			// A new object on every change, so a status already handed to listeners never changes.
			WebBreakUnitStatusImpl webBreakUnitStatus = new WebBreakUnitStatusImpl(printUnit, unitStatus.getDetected(), unitStatus.getSequence());
			webBreakUnitStatusProperty.getChangeable().change(webBreakUnitStatus);
		}
	}

}
