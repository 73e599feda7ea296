/*
 * Writes illumination settings to a sensor camera and, for brightness changes, blocks until the
 * sensor confirms them. Setters edit the shared write transfer object of
 * camIlluminationParameterWriter under this object's monitor. sendData then writes the parameters
 * and sends the update command. Brightness setters also go through sendCamIlluminationParameter,
 * which waits until both flash brightness listeners have fired. The flags are set only inside
 * those listeners, which are exposed solely through the getters, so the listeners must be
 * registered with the feedback listenables for the wait to end. setFlash sends without waiting.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.BrightnessConverter;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.connectivity.CamIlluminationParameterWriter;
import de.melvelor.register.business.proxy.impl.sensor.controlstatus.CommandOperational;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.WriteIlluminationTransferObject;

import org.apache.log4j.Logger;

class CamIlluminationCommands
{
	private final static Logger log = Logger.getLogger(CamIlluminationCommands.class);

	private final String stringRep;
	private final CamIlluminationParameterWriter camIlluminationParameterWriter;
	private final CommandOperational command;
	private final BrightnessConverter brightnessConverter;
	
	/**
	 * Set by brightnessFlashOneListener and cleared before each brightness send; it is read and
	 * written only under this object's monitor.
	 */
	private boolean isBrightnessFlashOneFeedback = false;
	private final Listenable.Listener<Integer> brightnessFlashOneListener = new Listenable.Listener<Integer>()
	{
		@Override
		public void changed(Integer brightness)
		{
			synchronized (CamIlluminationCommands.this)
			{
				log.debug(CamIlluminationCommands.this + "; illumination feedback, brightnessFlashOne:" + brightness);
				isBrightnessFlashOneFeedback = true;
				CamIlluminationCommands.this.notifyAll();
			}
		}
	};
	
	private boolean isBrightnessFlashTwoFeedback = false;
	private final Listenable.Listener<Integer> brightnessFlashTwoListener = new Listenable.Listener<Integer>()
	{
		@Override
		public void changed(Integer brightness)
		{
			synchronized (CamIlluminationCommands.this)
			{
				log.debug(CamIlluminationCommands.this + "; illumination feedback, brightnessFlashTwo:" + brightness);
				isBrightnessFlashTwoFeedback = true;
				CamIlluminationCommands.this.notifyAll();
			}
		}
	};

	CamIlluminationCommands(CamIlluminationParameterWriter camIlluminationParameterWriter, CommandOperational command, BrightnessConverter brightnessConverter, int sensorIndex)
	{
		this.camIlluminationParameterWriter = camIlluminationParameterWriter;
		this.command = command;
		this.brightnessConverter = brightnessConverter;
		this.stringRep = "[CamIlluminationCommands(sensorIndex=" + sensorIndex + ")]";
	}

	/**
	 * Writes the parameters first, then sends updateCamIlluminationParameter; a SensorException
	 * from either step propagates to the calling setter.
	 */
	private void sendData() throws SensorException
	{
		this.camIlluminationParameterWriter.write();
		this.command.updateCamIlluminationParameter();

	}
	
	private void sendCamIlluminationParameter() throws SensorException
	{
		synchronized(this)
		{
			// Both flags are cleared before sending, so feedback from an earlier send cannot
			// satisfy this wait.
			this.isBrightnessFlashOneFeedback = false;
			this.isBrightnessFlashTwoFeedback = false;
		}
		this.sendData();
		
		// If the system property melvelor.sensor.fake is "true" in any case, no feedback is
		// awaited.
		if (!"true".equalsIgnoreCase(System.getProperty("melvelor.sensor.fake")))
		{
			synchronized (this)
			{
				// sendData runs outside the lock, so feedback may already have arrived; the
				// condition is checked before waiting. Both flags are required even when only one
				// brightness changed: setting flash one alone still waits for flash two feedback.
				while ((!this.isBrightnessFlashOneFeedback) || (!this.isBrightnessFlashTwoFeedback))
				{
					try
					{
						log.debug(this + ": Waiting for feedback");
						this.wait();
						log.debug(this + ": Woke up; isBrightnessFlashOneFeedback=" + this.isBrightnessFlashOneFeedback
								+ ", isBrightnessFlashTwoFeedback=" + this.isBrightnessFlashTwoFeedback);
					}
					catch (InterruptedException e)
					{
						// An interruption is only logged; the loop checks the flags again and
						// waits on, so it does not end the wait.
						log.error("Caught exception", e);
					}
				}
			}
			log.debug(this + ": Got feedback");
		}

		log.debug(this + ": sendChangeableParameter() done");
	}
	
	void setFlash(int flash) throws SensorException
	{
		log.debug(this + ": setFlash sends " + flash);
		synchronized(this)
		{
			((WriteIlluminationTransferObject)this.camIlluminationParameterWriter.getIlluminationWriteProxy().getTransferObject()).setFlash(flash);
		}
		// Unlike the brightness setters, no feedback is awaited after a flash change.
		this.sendData();
	}
	
	void setBrightnessFlashOne(int brightness) throws SensorException
	{
		log.debug(this + ": setBrightnessFlashOne sends " + brightness);
		synchronized(this)
		{
			// The caller's brightness is converted to the converter's step value before it goes
			// into the transfer object.
			int step = this.brightnessConverter.getAsStep(brightness);
			((WriteIlluminationTransferObject)this.camIlluminationParameterWriter.getIlluminationWriteProxy().getTransferObject()).setBrightnessFlashOne(step);
		}
		this.sendCamIlluminationParameter();
	}
	
	void setBrightnessFlashTwo(int brightness) throws SensorException
	{
		log.debug(this + ": setBrightnessFlashTwo sends " + brightness);
		synchronized(this)
		{
			int step = this.brightnessConverter.getAsStep(brightness);
			((WriteIlluminationTransferObject)this.camIlluminationParameterWriter.getIlluminationWriteProxy().getTransferObject()).setBrightnessFlashTwo(step);
		}
		this.sendCamIlluminationParameter();
	}
	
	Listenable.Listener<Integer> getBrightnessFlashOneListener()
	{
		return this.brightnessFlashOneListener;
	}
	
	Listenable.Listener<Integer> getBrightnessFlashTwoListener()
	{
		return this.brightnessFlashTwoListener;
	}

	@Override
	public String toString()
	{
		return this.stringRep;
	}
}
