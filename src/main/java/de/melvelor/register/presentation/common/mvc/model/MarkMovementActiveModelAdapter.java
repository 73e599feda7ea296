/*
 * Maps a Boolean mark-movement flag to an EnabledSupported property in reverse, so the published
 * state is ENABLED only while no mark movement is active. The initial NOT_ENABLED holds until the
 * listenable passed to connect reports a value.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class MarkMovementActiveModelAdapter {
  private Listenable<Boolean> markMovementActiveListenable;
  private final DefaultPropertyManager<EnabledSupported> manager;
  private Listenable.Listener<Boolean> markMovementActiveListener = new Listenable.Listener<Boolean>() {
    @Override
    public void changed(Boolean active) {
      // true publishes NOT_ENABLED and false publishes ENABLED; a null value fails on unboxing and
      // publishes nothing.
      manager.getChangeable().change(!active ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
    }
  };

  public MarkMovementActiveModelAdapter(Listenable<Boolean> markMovementActiveListenable) {
    this.markMovementActiveListenable = markMovementActiveListenable;
    this.manager = new DefaultPropertyManager<>(MarkMovementActiveModelAdapter.class.getSimpleName());
    manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
  }

  public Listenable<EnabledSupported> getEnabledSupportedListenable() {
    return manager.getListenable();
  }

  /**
   * The stored listenable is swapped first, so disconnect removes the listener only from the most
   * recently connected source; the constructor's listenable is used only when disconnect precedes
   * any connect.
   */
  public void connect(Listenable<Boolean> markMovementActiveListenable) {
    this.markMovementActiveListenable = markMovementActiveListenable;
    this.markMovementActiveListenable.addListener(markMovementActiveListener);
  }

  public void disconnect() {
    markMovementActiveListenable.removeListener(markMovementActiveListener);
  }
}
