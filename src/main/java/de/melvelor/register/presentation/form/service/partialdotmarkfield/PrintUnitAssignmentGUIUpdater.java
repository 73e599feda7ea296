package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * \brief Listener der aufgerufen wird, wenn sich die Zuordnung von Referenzpunkten zu Druckeinheiten aendert.
 * 
 * Die GUI muss dann angepasst werden, die Plain-Marks muessen also umgefaerbt werden.
 *
 */
class PrintUnitAssignmentGUIUpdater {

	/**
	 * Logging
	 */
	private static final Logger logger = Logger.getLogger(PrintUnitAssignmentGUIUpdater.class);
	
	/**
	 * Plain-Mark -> Referenzpunkt-Mapping
	 */
	private final Map<PlainDotMarkRenderer, IMark> plainDotMarks;
	
	/**
	 * Teilpassfeld-Facade
	 */
	private final IPartialMarkFieldFacade partialMarkFieldFacade;

	/**
	 * The map is shared with the assignment changer, so both resolve the same renderer to the same
	 * mark.
	 */
	PrintUnitAssignmentGUIUpdater(Map<PlainDotMarkRenderer, IMark> plainDotMarks, IPartialMarkFieldFacade partialMarkFieldFacade) {
		this.plainDotMarks = plainDotMarks;
		this.partialMarkFieldFacade = partialMarkFieldFacade;
	}	
	
	/**
	 * Recolours the renderer of the mark whose print unit assignment changed in the facade.
	 */
	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> businessFacadePropertyChangedListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>()
	{
		@Override
		public void changed(BusinessFacadePropertyChangedEvent facadeChangedEvent)
		{
			// Only this property is handled. Its new value is the 0-based index of the changed
			// mark, not a print unit.
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.default-assignment-mark-to-print-unit"))
			{
				int newDotMarkIndex = (Integer)facadeChangedEvent.getNewValue();
				
				// get the assignment print unit index for the dotmark index.
				int newPrintUnitAssignment = partialMarkFieldFacade.getDefaultAssignmentMarksToPrintUnits().getAssignmentMarkToPrintUnit(newDotMarkIndex);
				
				logger.debug("assignment dotmark to printunit changed");
				logger.debug("dotmark index - old:"+facadeChangedEvent.getOldValue()+" new:"+facadeChangedEvent.getNewValue());
				logger.debug("new print unit index:"+newPrintUnitAssignment);
				
				int dotMarkIndex = (Integer)facadeChangedEvent.getNewValue();
			    // Converts the 0-based index back to the 1-based mark id. For example, index 2
			    // becomes mark id 3.
			    IMark dotMark = partialMarkFieldFacade.getMarkById(dotMarkIndex + 1);
			    
			    // foreach all dotmark updaters (clickable entities) get the corresponding dot mark. 
			    // if this dot mark equals the dot mark that is bound to the changed print unit assignment
			    // then get the PlainDotMarkRenderer (->geometric object) that is bound to the dotmark updater
			    // and call a setter to change the color of the paint
			    for (Map.Entry<PlainDotMarkRenderer, IMark> entry : plainDotMarks.entrySet())
			    {
			    	if (entry.getValue().equals(dotMark))
			    	{			    	
			    		entry.getKey().changePrintUnitAssignment(newPrintUnitAssignment);
			    		
			    		// Only the first renderer bound to this mark is recoloured.
			    		break;
			    	}
			    }
			}
		}
	};
	
	Listenable.Listener<BusinessFacadePropertyChangedEvent> getBusinessFacadePropertyChangedListener()
	{
		return businessFacadePropertyChangedListener;
	}
	
}
