/*
 * Coordinates a detail and a navigation scope panel plus two color scope panels per track, so that
 * one object receives live image updates, position markers and resets for all six. Update and
 * reset calls may come from any thread; the panel work is posted to the Swing event thread with
 * invokeLater and runs there in posting order. Selected positions flow the other way: after
 * reconnect, a selection reported by either scope panel is republished through
 * getScopePointListenable, and disconnect stops that and clears the pulse flag. Source and target
 * position events are passed on to both scope panels.
 */
package de.melvelor.register.presentation.bean.scope;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.measurement.feedback.RgbFeedbackLiveImage;
import de.melvelor.register.presentation.form.prod.rgb.Gate;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class ScopePanelContainer {
  private EScopePanel detailScopePanel;
  private EScopePanel navigationScopePanel;
  private EColorScopePanel navigationColorScopePanel1;
  private EColorScopePanel navigationColorScopePanel2;
  private EColorScopePanel detailColorScopePanel1;
  private EColorScopePanel detailColorScopePanel2;
  /**
   * Republishes the points selected in both scope panels to whoever subscribes through
   * getScopePointListenable.
   */
  private final DefaultPropertyManager<ScopePoint> scopePointManager;
  /**
   * Read on the calling thread by updateTrack1 and cleared by reset and disconnect; only the
   * detail scope panel ever receives it as true.
   */
  private boolean drawPulse;
  /**
   * Attached to both scope panels' selection listenables by reconnect; the point is passed on
   * unchanged, so subscribers can tell the panels apart only through
   * ScopePoint.getSourceComponent.
   */
  private final Listenable.Listener<ScopePoint> scopePointListener = new Listenable.Listener<ScopePoint>() {
    @Override
    public void changed(final ScopePoint scopePoint) {
      scopePointManager.getChangeable().change(scopePoint);
    }
  };
  /**
   * Handed out by getSourcePositionListener; each source position goes to the detail panel first,
   * then the navigation panel, on whatever thread delivers it.
   */
  private final Listenable.Listener<ScopePoint> sourcePositionListener = new Listenable.Listener<ScopePoint>() {
    @Override
    public void changed(ScopePoint scopePoint) {
      detailScopePanel.getSourcePositionListener().changed(scopePoint);
      navigationScopePanel.getSourcePositionListener().changed(scopePoint);
    }
  };
  /**
   * Same forwarding as sourcePositionListener, for target positions.
   */
  private final Listenable.Listener<ScopePoint> targetPositionListener = new Listenable.Listener<ScopePoint>() {
    @Override
    public void changed(ScopePoint scopePoint) {
      detailScopePanel.getTargetPositionListener().changed(scopePoint);
      navigationScopePanel.getTargetPositionListener().changed(scopePoint);
    }
  };

  public ScopePanelContainer(EScopePanel detailScopePanel, EScopePanel navigationScopePanel, EColorScopePanel navigationColorScopePanel1, EColorScopePanel navigationColorScopePanel2, EColorScopePanel detailColorScopePanel1, EColorScopePanel detailColorScopePanel2) {
    this.detailScopePanel = detailScopePanel;
    this.navigationScopePanel = navigationScopePanel;
    this.navigationColorScopePanel1 = navigationColorScopePanel1;
    this.navigationColorScopePanel2 = navigationColorScopePanel2;
    this.detailColorScopePanel1 = detailColorScopePanel1;
    this.detailColorScopePanel2 = detailColorScopePanel2;

    drawPulse = false;
    scopePointManager = new DefaultPropertyManager<ScopePoint>(ScopePanelContainer.class.getSimpleName() + "-scopePoint");
  }

  public void setDrawPulse(boolean drawPulse) {
    this.drawPulse = drawPulse;
  }

  /**
   * Only the second color panel of each view is told; the first color panels and both scope panels
   * are unaffected.
   */
  public void setSecondTrackEnabled(boolean secondTrackEnabled) {
    navigationColorScopePanel2.setSecondTrackEnabled(secondTrackEnabled);
    detailColorScopePanel2.setSecondTrackEnabled(secondTrackEnabled);
  }

  /**
   * Until this is called, selections in either scope panel do not reach getScopePointListenable
   * subscribers.
   */
  public void reconnect() {
    navigationScopePanel.getSelectedPositionListenable().addListener(scopePointListener, false);
    detailScopePanel.getSelectedPositionListenable().addListener(scopePointListener, false);
  }

  public void disconnect() {
    navigationScopePanel.getSelectedPositionListenable().removeListener(scopePointListener);
    detailScopePanel.getSelectedPositionListenable().removeListener(scopePointListener);
    // Clearing drawPulse here means a later updateTrack1 draws no pulse until setDrawPulse(true)
    // is called again.
    drawPulse = false;
    scopePointManager.getChangeable().initialize();
  }

  public Listenable<ScopePoint> getScopePointListenable() {
    return scopePointManager.getListenable();
  }

  public Listenable.Listener<ScopePoint> getSourcePositionListener() {
    return sourcePositionListener;
  }

  public Listenable.Listener<ScopePoint> getTargetPositionListener() {
    return targetPositionListener;
  }

  public void reset() {
    // drawPulse is cleared at once on the calling thread, while the panel resets are queued; an
    // updateTrack1 posted before this call still runs first, and its drawing is then replaced by
    // the resets.
    drawPulse = false;
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        detailScopePanel.reset();
        navigationScopePanel.reset();
        navigationColorScopePanel1.reset();
        navigationColorScopePanel2.reset();
        detailColorScopePanel1.reset();
        detailColorScopePanel2.reset();
      }
    });
  }

  public void updateTrack1(final RgbFeedbackLiveImage liveImage, final List<Gate> gates, final double viewCenterMm, final double zoomFactor) {
    // Copies drawPulse now, so the queued work uses the value at call time even if reset or
    // disconnect clears the field before the event thread runs it.
    final boolean isDrawPulse = drawPulse;
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        detailScopePanel.setModelAndViewDefinition(liveImage, gates, isDrawPulse, viewCenterMm, zoomFactor, 0d, 0d);
        // The navigation panel always gets no gates, no pulse and zoom 1.0, and receives the
        // detail view's centre and zoom factor in the last two arguments, where the detail panel
        // gets 0d, 0d; for zoom 3.0 at 50.0 mm the detail panel is set to 3.0, the navigation
        // panel to 1.0 with 50.0 and 3.0 passed along.
        navigationScopePanel.setModelAndViewDefinition(liveImage, new ArrayList<Gate>(), false, viewCenterMm, 1.0, viewCenterMm, zoomFactor);
        detailColorScopePanel1.setModelAndViewDefinition(liveImage, viewCenterMm, zoomFactor);
        navigationColorScopePanel1.setModelAndViewDefinition(liveImage, viewCenterMm, 1.0);
      }
    });
  }

  /**
   * Touches only the two second-track color panels and ignores drawPulse; the scope panels are
   * updated only by updateTrack1.
   */
  public void updateTrack2(final RgbFeedbackLiveImage liveImage, final double viewCenterMm, final double zoomFactor) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        detailColorScopePanel2.setModelAndViewDefinition(liveImage, viewCenterMm, zoomFactor);
        navigationColorScopePanel2.setModelAndViewDefinition(liveImage, viewCenterMm, 1.0);
      }
    });
  }
}
