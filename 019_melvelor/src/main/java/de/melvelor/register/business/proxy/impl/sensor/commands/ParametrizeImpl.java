/*
 * Command that sends the full set of sensor parameters, offered only in IDLE mode. It starts
 * NOT_ENABLED, and updateMode switches it between ENABLED and NOT_ENABLED. The work is done by
 * SensorDelegateImpl, which is not passed to the constructor but set afterwards through
 * setSensorDelegateImpl. parametrize logs the call and forwards all thirteen arguments unchanged
 * and in the same order.
 */
package de.melvelor.register.business.proxy.impl.sensor.commands;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.proxy.impl.sensor.SensorDelegateImpl;
import de.melvelor.register.business.proxy.impl.sensor.api.AutomaticGateTracking;
import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.Gear;
import de.melvelor.register.business.proxy.impl.sensor.api.IncrementalEncoderSettings;
import de.melvelor.register.business.proxy.impl.sensor.api.MarkSetPositions;
import de.melvelor.register.business.proxy.impl.sensor.api.Mode;
import de.melvelor.register.business.proxy.impl.sensor.api.MountedRotation;
import de.melvelor.register.business.proxy.impl.sensor.api.Parametrize;
import de.melvelor.register.business.proxy.impl.sensor.api.ScaleValues;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorException;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.proxy.impl.sensor.api.Trigger;

import java.util.Collections;

import org.apache.log4j.Logger;

public class ParametrizeImpl extends AbstractModeCommand implements Parametrize {
  private final static Logger logger = Logger.getLogger(ParametrizeImpl.class);
  private final String stringRep;
  /**
   * Not final, and null until setSensorDelegateImpl runs; parametrize dereferences it, so calling
   * parametrize first throws NullPointerException.
   */
  private SensorDelegateImpl sensorDelegate;

  ParametrizeImpl(int sensorIndex) {
    super(Collections.singletonList(Mode.IDLE));
    stringRep = "[ParametrizeImpl(sensorIndex=" + sensorIndex + ")]";
    changeableEnabledSupported.change(EnabledSupported.NOT_ENABLED);
  }
  
  /**
   * Must be called once the delegate exists and before any parametrize call; a later call replaces
   * the delegate used from then on.
   */
  public void setSensorDelegateImpl(SensorDelegateImpl sensorDelegate) {
     this.sensorDelegate = sensorDelegate;
  }

  @Override
  protected void updateMode(boolean isTargetMode) {
    changeableEnabledSupported.change(isTargetMode ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
  }

  /**
   * Does not check the published enabled state; any SensorException from the delegate reaches the
   * caller unchanged.
   */
  @Override
  public void parametrize(IPartialMarkFieldFacade partialMarkFieldFacade, MarkSetPositions markSetPositions, SensorMeasuringMethod measuringMethod, FormatSettings formatSettings,
      Gear gear, ScaleValues scaleValues, MountedRotation mountedRotation, CylinderPosSettings cylinderPosSettings, IncrementalEncoderSettings incrementalEncoderSettings, Trigger trigger,
      AutomaticGateTracking gateTrackingSettings, double distanceZeroPositionToFirstMarkOffsetMm, boolean enableCanChangeGatePosition)throws SensorException {
    logger.debug(this + ": executing");
    sensorDelegate.parametrize(partialMarkFieldFacade, markSetPositions, measuringMethod, formatSettings, gear, scaleValues, mountedRotation, cylinderPosSettings, incrementalEncoderSettings, trigger, gateTrackingSettings, distanceZeroPositionToFirstMarkOffsetMm, enableCanChangeGatePosition);
    
  }

  @Override
  public String toString() {
    return stringRep;
  }
}
