/*
 * Holds the ten adjustable colors used to draw the scope, each created with a default, and turns a
 * change to any of them into one Void event on getScopeColorsChangedListenable. The constructor
 * collects every color's listenable into a list and registers a single shared listener on each.
 * suppressChangeEvents and unsuppressChangeEvents bracket a batch of color edits so that none of
 * them emits an event.
 */
package de.melvelor.register.presentation.bean.scope;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ScopeColors {
  private final ScopeColor pulseColor;
  private final ScopeColor dimensionLineColor;
  private final ScopeColor gateColor;
  private final ScopeColor gateBorderColor;
  private final ScopeColor detailAreaColor;
  private final ScopeColor detailAreaBorderColor;
  private final ScopeColor markMovementSourceColor;
  private final ScopeColor markMovementSourceBorderColor;
  private final ScopeColor markMovementTargetColor;
  private final ScopeColor markMovementTargetBorderColor;
  /**
   * Used only during construction, to register colorChangedListener on all ten colors in one loop.
   */
  private final List<Listenable<Color>> listenables;
  private final DefaultPropertyManager<Void> scopeColorsChangedManager;
  /**
   * While true, color changes are dropped, not deferred: unsuppressChangeEvents emits nothing for
   * the changes made in between.
   */
  private boolean suppress;
  private final Listenable.Listener<Color> colorChangedListener = new Listenable.Listener<Color>() {
    @Override
    public void changed(Color color) {
      if(!suppress) {
        // The event carries null because its type is Void; listeners learn that some color
        // changed, not which one, and must read the getters again.
        scopeColorsChangedManager.getChangeable().change(null);
      }
    }
  };

  public ScopeColors() {
    listenables = new ArrayList<>();
    scopeColorsChangedManager = new DefaultPropertyManager<>(ScopeColors.class.getSimpleName());
    suppress = false;

    pulseColor = new ScopeColor(Color.red);
    listenables.add(pulseColor.getColorListenable());
    dimensionLineColor = new ScopeColor(Color.pink);
    listenables.add(dimensionLineColor.getColorListenable());
    gateColor = new ScopeColor(new Color(218, 218, 218));
    listenables.add(gateColor.getColorListenable());
    gateBorderColor = new ScopeColor(new Color(198, 198, 198));
    listenables.add(gateBorderColor.getColorListenable());
    detailAreaColor = new ScopeColor(new Color(225, 225, 225));
    listenables.add(detailAreaColor.getColorListenable());
    detailAreaBorderColor = new ScopeColor(new Color(198, 198, 198));
    listenables.add(detailAreaBorderColor.getColorListenable());
    // One Color instance backs both border defaults; java.awt.Color is immutable, so sharing it
    // cannot let one default alter the other.
    Color borderColor = new Color(82, 139, 139);
    markMovementSourceColor = new ScopeColor(new Color(121, 205, 205));
    listenables.add(markMovementSourceColor.getColorListenable());
    markMovementSourceBorderColor = new ScopeColor(borderColor);
    listenables.add(markMovementSourceBorderColor.getColorListenable());
    markMovementTargetColor = new ScopeColor(new Color(141, 238, 238));
    listenables.add(markMovementTargetColor.getColorListenable());
    markMovementTargetBorderColor = new ScopeColor(borderColor);
    listenables.add(markMovementTargetBorderColor.getColorListenable());

    // Listeners are added only after all colors exist, so creating the defaults above cannot
    // trigger an event.
    for(Listenable<Color> colorListenable : listenables) {
      colorListenable.addListener(colorChangedListener);
    }
  }

  public ScopeColor getPulseColor() {
    return pulseColor;
  }

  public ScopeColor getDimensionLineColor() {
    return dimensionLineColor;
  }

  public ScopeColor getGateColor() {
    return gateColor;
  }

  public ScopeColor getGateBorderColor() {
    return gateBorderColor;
  }

  public ScopeColor getDetailAreaColor() {
    return detailAreaColor;
  }

  public ScopeColor getDetailAreaBorderColor() {
    return detailAreaBorderColor;
  }

  public ScopeColor getMarkMovementSourceColor() {
    return markMovementSourceColor;
  }

  public ScopeColor getMarkMovementSourceBorderColor() {
    return markMovementSourceBorderColor;
  }

  public ScopeColor getMarkMovementTargetColor() {
    return markMovementTargetColor;
  }

  public ScopeColor getMarkMovementTargetBorderColor() {
    return markMovementTargetBorderColor;
  }

  public void suppressChangeEvents() {
    suppress = true;
  }

  public void unsuppressChangeEvents() {
    suppress = false;
  }

  public Listenable<Void> getScopeColorsChangedListenable() {
    return scopeColorsChangedManager.getListenable();
  }
}
