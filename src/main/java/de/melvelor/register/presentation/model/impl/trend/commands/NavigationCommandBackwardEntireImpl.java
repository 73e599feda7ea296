/*
 * A backward navigation command that calls navigateEntireBackward on the navigation handler, using
 * the enabled state computed by its base class.
 */
package de.melvelor.register.presentation.model.impl.trend.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.presentation.model.api.trend.commands.SimpleTrendCommand;
import de.melvelor.register.presentation.model.api.trend.region.RegionDataRecord;
import de.melvelor.register.presentation.model.impl.trend.processor.NavigationHandler;

class NavigationCommandBackwardEntireImpl extends NavigationCommandBackwardCommon implements SimpleTrendCommand {

  private final NavigationHandler navigationHandler;

  NavigationCommandBackwardEntireImpl(NavigationHandler navigationHandler,
          Listenable<RegionDataRecord<?>> timeframeListenable, Listenable<Boolean> dataAvailableListenable,
          Listenable<JobTrendData> jobTrendDataListenable) {
    super(timeframeListenable, dataAvailableListenable, jobTrendDataListenable);
    this.navigationHandler = navigationHandler;
  }

  @Override
  public void execute() {
    // Both flags are read at call time. If either is false, the call throws IllegalAccessError
    // instead of navigating, so callers are expected to check the enabled listenable first.
    if (supportedManager.getListenable().readAdmitNullValue() && enabledManager.getListenable().readAdmitNullValue()) {
      navigationHandler.navigateEntireBackward();
    } else {
      // The message names this class so the failing command can be told apart from the sector
      // variant.
      throw new IllegalAccessError(NavigationCommandBackwardEntireImpl.class.getSimpleName() + " not supported or enabled.");
    }
  }

  @Override
  public Listenable<Boolean> getEnabledListenable() {
    return enabledManager.getListenable();
  }

  @Override
  public Listenable<Boolean> getSupportedListenable() {
    return supportedManager.getListenable();
  }

  @Override
  void startup() {
    // Delegates only; listener registration and the enabled computation live in the base class.
    super.startup();
  }

  @Override
  void shutdown() {
    // Delegates only, so the base class removes every listener it added.
    super.shutdown();
  }

}
