/*
 * Holds the print color selection of a print unit view as one ItemOptionsTristateable item over
 * PrintColor values.
 */
package de.melvelor.register.presentation.model.api.job.printunit.color;

import de.melvelor.register.business.common.entity.api.Entity;
import de.melvelor.register.domain.business.color.api.PrintColor;
import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;

public interface ColorViewEntity extends Entity {

    ItemOptionsTristateable<PrintColor> getColorItem();

}
