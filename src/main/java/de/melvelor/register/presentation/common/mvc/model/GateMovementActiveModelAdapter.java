/*
 * Turns a Boolean gate-movement flag into an EnabledSupported property: while gate movement is
 * active the published state is NOT_ENABLED, otherwise ENABLED. It starts as NOT_ENABLED and stays
 * there until the listenable passed to connect reports a value.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class GateMovementActiveModelAdapter {
  private Listenable<Boolean> gateMovementActiveListenable;
  private final DefaultPropertyManager<EnabledSupported> manager;
  private Listenable.Listener<Boolean> gateMovementActiveListener = new Listenable.Listener<Boolean>() {
    @Override
    public void changed(Boolean active) {
      // Unboxing active means a null Boolean throws NullPointerException instead of publishing a
      // state.
      manager.getChangeable().change(!active ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
  };

  public GateMovementActiveModelAdapter(Listenable<Boolean> gateMovementActiveListenable) {
    this.gateMovementActiveListenable = gateMovementActiveListenable;
    this.manager = new DefaultPropertyManager<>(GateMovementActiveModelAdapter.class.getSimpleName());
    manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
  }

  public Listenable<EnabledSupported> getEnabledSupportedListenable() {
    return manager.getListenable();
  }

  /**
   * Replaces the stored listenable before subscribing, so disconnect detaches only from the
   * listenable of the latest connect; the constructor argument is used only if disconnect runs
   * before any connect.
   */
  public void connect(Listenable<Boolean> gateMovementActiveListenable) {
    this.gateMovementActiveListenable = gateMovementActiveListenable;
    this.gateMovementActiveListenable.addListener(gateMovementActiveListener);
  }

  public void disconnect() {
    gateMovementActiveListenable.removeListener(gateMovementActiveListener);
  }
}
