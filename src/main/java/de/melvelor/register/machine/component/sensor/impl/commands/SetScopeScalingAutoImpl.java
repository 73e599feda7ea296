/*
 * Implements the automatic scope-scaling switch for one track as a mode command that is active
 * only in the operational mode. Whether the command is enabled depends on four inputs: the
 * activated flag set at construction, the enable flag from parametrize, whether the current mode
 * is the target mode, and whether an RGB image has arrived since construction or since the last
 * parametrize. A sensor-image listener records the first RGB image and hands the state refresh to
 * a single background thread. Values are written through the injected Writer and then mirrored
 * into the auto property, which callers observe through getAutoListenable.
 */
package de.melvelor.register.machine.component.sensor.impl.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.sensor.api.Mode;
import de.melvelor.register.machine.component.sensor.api.RgbImage;
import de.melvelor.register.machine.component.sensor.api.SensorImage;
import de.melvelor.register.machine.processor.api.HardwareFake;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScalingAuto;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

class SetScopeScalingAutoImpl extends AbstractModeCommand implements SetScopeScalingAuto {
  private static Logger logger = Logger.getLogger(SetScopeScalingAutoImpl.class);
  @FunctionalInterface
  public interface Writer {
    void write(boolean auto) throws MachineException;
  }

  /**
   * When false, the command is reported NOT_SUPPORTED whatever the other flags are, and
   * parametrize skips its write.
   */
  private final boolean activated;
  private final Writer writer;
  private final DefaultPropertyManager<Boolean> autoManager;
  private final Listenable<SensorImage> sensorImageListenable;
  private final ExecutorService executorService;
  /**
   * Cleared by parametrize and set by the listener at the next RGB image. It gates ENABLED so that
   * the command turns on only once images are flowing.
   */
  private boolean firstImageReceived;
  private boolean isEnabled = false;
  private boolean isTargetMode = false;

  public SetScopeScalingAutoImpl(boolean activated, Writer writer, DefaultPropertyManager<Boolean> autoManager,
      Listenable<SensorImage> sensorImageListenable) {
    super(Collections.singletonList(Mode.OPERATIONAL));
    this.activated = activated;
    this.autoManager = autoManager;
    this.writer = writer;
    this.sensorImageListenable = sensorImageListenable;
    // threadFactory and sensorImageListener are declared below but are already set here, because
    // instance field initializers run before the constructor body.
    executorService = Executors.newSingleThreadExecutor(threadFactory);
    firstImageReceived = false;
    this.sensorImageListenable.addListener(sensorImageListener);
  }

  private final ThreadFactory threadFactory = new ThreadFactory() {
    public Thread newThread(Runnable r) {
      return new Thread(r, SetScopeScalingAutoImpl.class.getSimpleName() + "-firstImageReceived-propagator");
    }
  };

  private final Listenable.Listener<SensorImage> sensorImageListener = new Listenable.Listener<SensorImage>() {
    public void changed(final SensorImage newValue) {
      // Images that are not RgbImage neither set the flag nor trigger a refresh.
      if (!(newValue instanceof RgbImage)) {
        return;
      }
      // The check and the set happen under the object's lock, so concurrent images schedule at
      // most one refresh per reset of the flag.
      synchronized (SetScopeScalingAutoImpl.this) {
        if (!SetScopeScalingAutoImpl.this.firstImageReceived) {
          SetScopeScalingAutoImpl.this.firstImageReceived = true;
          Runnable updateEnabledSupported = new Runnable() {
            @Override
            public void run() {
              updateEnabledSupported();
            }
          };
          // The state update runs on the propagator thread, not in the listener
          executorService.execute(updateEnabledSupported);
        }
      }
    }
  };

  /**
   * ENABLED requires all four inputs. For example, with activated, isEnabled and target mode all
   * true but no RGB image yet, the result is NOT_ENABLED; the first RGB image then moves it to
   * ENABLED.
   */
  private synchronized void updateEnabledSupported() {
    if (!activated) {
      changeableEnabledSupported.change(EnabledSupported.NOT_SUPPORTED);
      return;
    }

    changeableEnabledSupported
        .change(isEnabled
            && isTargetMode
            && firstImageReceived ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
  }

  @Override
  protected synchronized void updateMode(boolean isInTargetMode) {
    isTargetMode = isInTargetMode;
    updateEnabledSupported();
  }

  private void setAutoValue(boolean auto) throws MachineException {
    if (HardwareFake.FAKE) {
      autoManager.getChangeable().change(auto);
      return;
    }
    // The hardware is written first. If the write throws, the exception propagates and the
    // property keeps its old value, so the property reflects only successful writes.
    writer.write(auto);
    autoManager.getChangeable().change(auto);
  }

  @Override
  public void setAuto(boolean auto) throws MachineException {
    // Refuses the call unless the current state is ENABLED, meaning all four conditions hold at
    // this moment.
    if (!listenableEnabledSupported.readAdmitNullValue().isEnabled()) {
      throw new MachineException("Command " + SetScopeScalingAuto.class.getSimpleName() + " disabled.");
    }

    setAutoValue(auto);
  }

  @Override
  public Listenable<Boolean> getAutoListenable() {
    return autoManager.getListenable();
  }

  synchronized void parametrize(boolean enabled) {
    isEnabled = enabled;
    // Clearing the flag disables the command until the next RGB image arrives, even if it was
    // enabled before.
    firstImageReceived = false;

    updateEnabledSupported();

    // When the command is not activated there is nothing to write, so it returns after publishing
    // NOT_SUPPORTED.
    if (!listenableEnabledSupported.readAdmitNullValue().isSupported()) {
      return;
    }
    try {
      // Forces automatic scaling on each time the command is parametrized; a failure is logged and
      // the state set above stays in place.
      setAutoValue(true);
    } catch (MachineException me) {
      logger.error("", me);
    }
  }
}
