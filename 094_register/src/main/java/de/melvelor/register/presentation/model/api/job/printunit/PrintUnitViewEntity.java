/*
 * Declares a print unit view model, which gives access to its web guidance view model.
 */
package de.melvelor.register.presentation.model.api.job.printunit;

import de.melvelor.register.presentation.model.api.job.printunit.webguidance.WebGuidanceViewModelEntity;

public interface PrintUnitViewEntity {

    WebGuidanceViewModelEntity getWebGuidanceViewModelEntity();

}
