/*
 * Builds an AmrDelegate together with its four facades, either for an Amr record or for a separate
 * print unit's record. Both methods run the same steps: they read the block and symmetric mark
 * field sub-records when the record exists, create the facades, wrap the record in a base delegate
 * and hand everything to the AmrDelegate, which registers itself on the notification facade. The
 * two differ only in the base delegate, which decides the type read for a missing record: -1 for
 * Amr and 0 for the separate record.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.Amr;
import de.melvelor.register.persistence.generated.AmrBlock;
import de.melvelor.register.persistence.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.generated.SeparatePrintunitAmr;

class AmrFacadeFactory {
  
  static AmrDelegate createAmrDelegate(Amr amr, AmrSettings amrSettings, IGeneral generalDelegate, MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
      PartialMarkFieldFacade notificationDelegate) {
    AmrBlock amrBlock = null;
    AmrSymmetricMarkField amrSymmetricMarkField = null;
    // A null record leaves both sub-records null. The facades are still built, and the block
    // facade then skips registering as a listener.
    if (amr != null) {
      amrBlock = amr.getAmrBlock();
      amrSymmetricMarkField = amr.getAmrSymmetricMarkField();
    }
    AmrNoneFacade amrNoneFacade = new AmrNoneFacade();
    AmrBlockFacade amrBlockFacade = new AmrBlockFacade(amrBlock, amrSettings, generalDelegate, markDetailsFacadeDelegate, notificationDelegate);
    // amrSettings must not be null; its symmetric tolerance is read here, and its other values are
    // read later by the block facade.
    AmrSymmetricMarkFieldFacade amrSymmetricMarkFieldFacade = new AmrSymmetricMarkFieldFacade(amrSymmetricMarkField, markDetailsFacadeDelegate, notificationDelegate, amrSettings.getToleranceSymmetricMarkFieldMm());
    AmrSyncFacade amrSyncFacade = new AmrSyncFacade();
    AmrBaseDelegate amrBaseDelegate = new AmrBaseDelegateImpl(amr);
    AmrDelegate amrDelegate = new AmrDelegate(notificationDelegate, amrBaseDelegate, amrNoneFacade, amrBlockFacade, amrSymmetricMarkFieldFacade, amrSyncFacade, generalDelegate, markDetailsFacadeDelegate);
    return amrDelegate;
  }

  static AmrDelegate createAmrSeparateDelegate(SeparatePrintunitAmr amr, AmrSettings amrSettings, IGeneral generalDelegate, MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
                                       PartialMarkFieldFacade notificationDelegate) {
    AmrBlock amrBlock = null;
    AmrSymmetricMarkField amrSymmetricMarkField = null;
    if (amr != null) {
      amrBlock = amr.getAmrBlock();
      amrSymmetricMarkField = amr.getAmrSymmetricMarkField();
    }
    AmrNoneFacade amrNoneFacade = new AmrNoneFacade();
    AmrBlockFacade amrBlockFacade = new AmrBlockFacade(amrBlock, amrSettings, generalDelegate, markDetailsFacadeDelegate, notificationDelegate);
    AmrSymmetricMarkFieldFacade amrSymmetricMarkFieldFacade = new AmrSymmetricMarkFieldFacade(amrSymmetricMarkField, markDetailsFacadeDelegate, notificationDelegate, amrSettings.getToleranceSymmetricMarkFieldMm());
    AmrSyncFacade amrSyncFacade = new AmrSyncFacade();
    // This is the only step that differs from createAmrDelegate: here a missing record reads as
    // type 0 instead of -1.
    AmrBaseDelegate amrBaseDelegate = new AmrBaseSeparateDelegateImpl(amr);
    AmrDelegate amrDelegate = new AmrDelegate(notificationDelegate, amrBaseDelegate, amrNoneFacade, amrBlockFacade, amrSymmetricMarkFieldFacade, amrSyncFacade, generalDelegate, markDetailsFacadeDelegate);
    return amrDelegate;
  }

}
