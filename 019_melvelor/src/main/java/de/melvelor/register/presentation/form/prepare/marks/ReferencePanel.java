/*
 * Contract for a panel used to choose reference marks: it supplies its EPanel and CellConstraints
 * for layout, relabels itself from II18N, follows the selected print unit and partial mark field,
 * and publishes selection changes.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

public interface ReferencePanel {
    EPanel getEPanel();

    CellConstraints getCellConstraints();


    void updateI18NResources(II18N i18n);
    void changeSelection(IPrintUnitFacade printUnitFacade, IPartialMarkFieldFacade selectedPartialMarkFieldFacade);

    Listenable<Object> getReferenceSelectionChangedListenable();

    void connect();
    void disconnect();
}
