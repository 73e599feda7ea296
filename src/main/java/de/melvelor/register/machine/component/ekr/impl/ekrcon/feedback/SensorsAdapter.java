package de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity.Con600StatusValueObject;

/**
 * Adapter, which converts status-values-objects to discrete Properties with feedback about the current state of an Ultral
 * EKR-Con 600-2 contoller. This Adapter can be used listening to status changes of the EKR-Con 600-2 cantroller. As soon as
 * a valid value is received the corresponding property is changed. The property is provided as property listenable.
 */
public class SensorsAdapter {

	private final int ekrIndex;

	private final DefaultPropertyManager<Boolean> automodeBlockedManager;

	private final DefaultPropertyManager<Boolean> sensorOneConnectedManager;

	private final DefaultPropertyManager<Boolean> sensorTwoConnectedManager;

	private final DefaultPropertyManager<Boolean> sensorThreeConnectedManager;
	
	private final DefaultPropertyManager<Boolean> midwayConnectedManager;

	/**
	 * This is the listener handed out by getStatusListener. It copies each flag of a received
	 * status object into its own property, one after another, not as one unit.
	 */
	private final Listenable.Listener<Con600StatusValueObject> configurationListener = new Listenable.Listener<Con600StatusValueObject>() {

		@Override
		public void changed(Con600StatusValueObject configurationObject) {
			automodeBlockedManager.getChangeable().change(configurationObject.isAutomodeBlocked());
			sensorOneConnectedManager.getChangeable().change(configurationObject.isSensorOneConnected());
			sensorTwoConnectedManager.getChangeable().change(configurationObject.isSensorTwoConnected());
			sensorThreeConnectedManager.getChangeable().change(configurationObject.isSensorThreeConnected());
			// Midway is derived from the same status object, not from the stored sensor
			// properties, so it always matches the two values just published. Sensor one true and
			// sensor two false gives false; only both true gives true. Sensor three plays no part.
			midwayConnectedManager.getChangeable().change( configurationObject.isSensorOneConnected() && configurationObject.isSensorTwoConnected());
		}
	};

	public SensorsAdapter(int ekrIndex) {
		// Must be assigned first, because the property names are built from toString, which reads
		// the index. This gives names like "SensorsAdapter[1]-con600-sensor1-connected".
		this.ekrIndex = ekrIndex;
		this.automodeBlockedManager = new DefaultPropertyManager<Boolean>(this + "con600-automode-blocked", true);
		this.sensorOneConnectedManager = new DefaultPropertyManager<Boolean>(this + "-con600-sensor1-connected", true);
		this.sensorTwoConnectedManager = new DefaultPropertyManager<Boolean>(this + "-con600-sensor2-connected", true);
		this.sensorThreeConnectedManager = new DefaultPropertyManager<Boolean>(this + "-con600-sensor3-connected", true);
		this.midwayConnectedManager = new DefaultPropertyManager<Boolean>(this + "-con600-midway-connected", true);
		
	}

	/**
	 * Method to access the listener, wich is able to receive
	 * Con600StatusValueObject from the EKR.
	 * 
	 * @return listener to receive status objects
	 */
	public Listenable.Listener<Con600StatusValueObject> getStatusListener() {
		return configurationListener;
	}

	/**
	 * Method to retrieve the listenable for the detection of automode BLOCKED.
	 * 
	 * @return listenable which holds info if automode is blocked
	 */
	public Listenable<Boolean> getAutomodeBlockedListenable() {
		return automodeBlockedManager.getListenable();
	}

	/**
	 * Method to retrieve the listenable for the detection of sensor one connected.
	 * 
	 * @return listenable which holds info if sensor one is connected
	 */
	public Listenable<Boolean> getSensorOneConnectedListenable() {
		return sensorOneConnectedManager.getListenable();
	}

	/**
	 * Method to retrieve the listenable for the detection of sensor two connected.
	 * 
	 * @return listenable which holds info if sensor two is connected
	 */
	public Listenable<Boolean> getSensorTwoConnectedListenable() {
		return sensorTwoConnectedManager.getListenable();
	}

	/**
	 * Method to retrieve the listenable for the detection of sensor three connected.
	 * 
	 * @return listenable which holds info if sensor three is connected
	 */
	public Listenable<Boolean> getSensorThreeConnectedListenable() {
		return sensorThreeConnectedManager.getListenable();
	}

	/**
	 * Method to retrieve the listenable for the detection of midway connected.
	 * </br> </br> Midway is connected if sensor one and sensor two are connected.
	 * 	
	 * @return listenable which holds info if midway is connected
	 */
	public Listenable<Boolean> getMidwayConnectedListenable() {
		return midwayConnectedManager.getListenable();
	}

	@Override
	public String toString() {
		return SensorsAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
	}

}
