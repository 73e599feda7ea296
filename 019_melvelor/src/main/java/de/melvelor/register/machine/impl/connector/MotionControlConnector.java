/*
 * Wraps a delegate MotionControl so that callers reach the absolute, relative and cancel motion
 * commands only through restrictor objects, while motion feedback is handed through unchanged.
 * Each restrictor is fed by two kinds of sources once connect() runs: the enabled-supported state
 * of the matching delegate command, and the process data of the register's length and side control
 * channels. disconnect() removes the same listeners in the same pattern. Between construction and
 * connect(), the restrictors receive no updates from either source.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.motion.commands.AbsoluteMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.CancelMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.ContinuousMotion;
import de.melvelor.register.machine.functioncontrol.motion.commands.MotionCommands;
import de.melvelor.register.machine.functioncontrol.motion.commands.RelativeMotion;
import de.melvelor.register.machine.functioncontrol.motion.feedback.MotionFeedback;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;

/**
 * Connector for motion control, motor.
 */
class MotionControlConnector implements MotionControl, RestrictorConnector {
  /**
   * Abstract motion control delegate.
   */
  private final MotionControl motionControlDelegate;

  /**
   * The register controller needed for channel process data listening.
   */
  private final RegisterControl registerControl;

  /**
   * Absolute motion command restrictor.
   */
  private final AbsoluteMotionRestrictor absoluteMotionRestrictor;

  /**
   * Relative motion command restrictor.
   */
  private final RelativeMotionRestrictor relativeMotionRestrictor;

  /**
   * Cancel motion restrictor.
   */
  private final CancelMotionRestrictor cancelMotionRestrictor;

  /**
   * Constructor.
   * 
   * @param motionControlDelegate
   *          Delegate to real {@link MotionControl} implementation.
   * @param registerControl
   *          The {@link RegisterControl} of the machine.
   * @param absoluteMotionRestrictor
   *          Preconfigured absolute motion restrictor.
   * @param relativeMotionRestrictor
   *          Preconfigured relative motion restrictor.
   * @param cancelMotionRestrictor
   *          Preconfigured cancel motion restrictor.
   */
  MotionControlConnector(
      final MotionControl motionControlDelegate,
      final RegisterControl registerControl,
      final AbsoluteMotionRestrictor absoluteMotionRestrictor,
      final RelativeMotionRestrictor relativeMotionRestrictor,
      final CancelMotionRestrictor cancelMotionRestrictor) {
    this.motionControlDelegate = motionControlDelegate;
    this.registerControl = registerControl;
    this.absoluteMotionRestrictor = absoluteMotionRestrictor;
    this.relativeMotionRestrictor = relativeMotionRestrictor;
    this.cancelMotionRestrictor = cancelMotionRestrictor;
  }

  @Override
  public MotionCommands getMotionCommands() {
    // A new anonymous MotionCommands is built on every call, but it only hands out the three
    // restrictor instances fixed at construction, so all callers share the objects that connect()
    // wires up.
    return new MotionCommands() {
      @Override
      public AbsoluteMotion getAbsoluteMotion() {
        return MotionControlConnector.this.absoluteMotionRestrictor;
      }

      @Override
      public CancelMotion getCancelMotion() {
        return MotionControlConnector.this.cancelMotionRestrictor;
      }

      @Override
      public RelativeMotion getRelativeMotion() {
        return MotionControlConnector.this.relativeMotionRestrictor;
      }

      // Continuous motion is not offered through this connector: both continuous getters return
      // null, so callers must check for null before use.
      @Override
      public ContinuousMotion getContinuousMotionNegative() {
        return null;
      }

      @Override
      public ContinuousMotion getContinuousMotionPositive() {
        return null;
      }
    };
  }

  @Override
  public MotionFeedback getMotionFeedback() {
    // no motion feedback restrictions
    return motionControlDelegate.getMotionFeedback();
  }

  @Override
  public void connect() {
    // Each restrictor is registered as the listener object itself on the matching delegate
    // command's enabled-supported listenable, and disconnect() removes that same instance.
    motionControlDelegate.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
        .addListener(absoluteMotionRestrictor);
    motionControlDelegate.getMotionCommands().getRelativeMotion().getEnabledSupportedListenable()
        .addListener(relativeMotionRestrictor);
    motionControlDelegate.getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
        .addListener(cancelMotionRestrictor);
    // Both channel listenables are fetched once and reused below; each restrictor adds one
    // listener per channel, so six channel listeners are added in total.
    final Listenable<ChannelProcessData> lengthListenable = registerControl.getControlChannelLength()
        .getChannelProcessDataListenable();
    final Listenable<ChannelProcessData> sideListenable = registerControl.getControlChannelSide()
        .getChannelProcessDataListenable();
    lengthListenable.addListener(absoluteMotionRestrictor.getLengthChannelProcessDataListener());
    sideListenable.addListener(absoluteMotionRestrictor.getSideChannelProcessDataListener());
    lengthListenable.addListener(relativeMotionRestrictor.getLengthChannelProcessDataListener());
    sideListenable.addListener(relativeMotionRestrictor.getSideChannelProcessDataListener());
    lengthListenable.addListener(cancelMotionRestrictor.getLengthChannelProcessDataListener());
    sideListenable.addListener(cancelMotionRestrictor.getSideChannelProcessDataListener());
  }

  @Override
  public void disconnect() {
    // Mirrors connect() entry by entry; removal only matches if the restrictors' listener getters
    // return the same instances they returned at connect time.
    motionControlDelegate.getMotionCommands().getAbsoluteMotion().getEnabledSupportedListenable()
        .removeListener(absoluteMotionRestrictor);
    motionControlDelegate.getMotionCommands().getRelativeMotion().getEnabledSupportedListenable()
        .removeListener(relativeMotionRestrictor);
    motionControlDelegate.getMotionCommands().getCancelMotion().getEnabledSupportedListenable()
        .removeListener(cancelMotionRestrictor);
    final Listenable<ChannelProcessData> lengthListenable = registerControl.getControlChannelLength()
        .getChannelProcessDataListenable();
    final Listenable<ChannelProcessData> sideListenable = registerControl.getControlChannelSide()
        .getChannelProcessDataListenable();
    lengthListenable.removeListener(absoluteMotionRestrictor.getLengthChannelProcessDataListener());
    sideListenable.removeListener(absoluteMotionRestrictor.getSideChannelProcessDataListener());
    lengthListenable.removeListener(relativeMotionRestrictor.getLengthChannelProcessDataListener());
    sideListenable.removeListener(relativeMotionRestrictor.getSideChannelProcessDataListener());
    lengthListenable.removeListener(cancelMotionRestrictor.getLengthChannelProcessDataListener());
    sideListenable.removeListener(cancelMotionRestrictor.getSideChannelProcessDataListener());
  }
}
