/*
 * Derives, per print unit, a listenable boolean saying whether the reference mark side may be
 * activated. The value comes from the fix and sequential reference marks that the reference mark
 * assignment publishes for that unit. One inner tracker per unit keeps the first mark of each
 * list, listens to both lists and recomputes the boolean on every change. Trackers live in a map
 * keyed by print unit and are created either eagerly by init or lazily on first lookup. dispose
 * detaches all listeners and empties the map.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ReferenceMarkSideActivatableImpl implements ReferenceMarkSideActivatable
{
    private final ReferenceMarkAssignment referenceMarkAssignment;
    /**
     * One tracker per print unit, keyed by the facade's equals and hashCode because it is a
     * HashMap key. Entries are added by init or the getter and removed only by dispose.
     */
    private final Map<IPrintUnitFacade, PrintUnitSideActiviable> referenceMarkSideActiviablePropertyMap;
    
    public ReferenceMarkSideActivatableImpl (ReferenceMarkAssignment referenceMarkAssignment)
    {
        this.referenceMarkAssignment = referenceMarkAssignment;
        referenceMarkSideActiviablePropertyMap = new HashMap<>();
    }
    
    public void init (Collection<IPrintUnitFacade> printUnitFacades)
    {
        for (IPrintUnitFacade printUnitFacade : printUnitFacades)
        {
            // Units already tracked are skipped, so calling init again or passing duplicates never
            // registers a second pair of listeners for the same unit.
            if (!referenceMarkSideActiviablePropertyMap.containsKey (printUnitFacade))
            {
                PrintUnitSideActiviable printUnitSideActiviable = new PrintUnitSideActiviable (printUnitFacade);
                printUnitSideActiviable.addListener();
                referenceMarkSideActiviablePropertyMap.put (printUnitFacade, printUnitSideActiviable);
            }
        }
    }

    public void dispose()
    {
        // Both listeners of each tracker are detached before clearing, so no dropped tracker keeps
        // reacting to assignment changes. A later lookup builds a new tracker.
        for (PrintUnitSideActiviable printUnitSideActiviable : referenceMarkSideActiviablePropertyMap.values())
        {
            printUnitSideActiviable.removeListener();
        }
        referenceMarkSideActiviablePropertyMap.clear();
    }

    private class PrintUnitSideActiviable
    {
        private final IPrintUnitFacade printUnitFacade;
        private final DefaultPropertyManager<Boolean> referenceMarkSideActiviableProperty;
        /**
         * First mark of the latest fix and sequential lists. It is null when the list was null or
         * empty, or when no change has arrived yet.
         */
        private IMark fixReferenceMark;
        private IMark seqReferenceMark;
        
        PrintUnitSideActiviable (IPrintUnitFacade printUnitFacade)
        {
            this.printUnitFacade = printUnitFacade;
            this.referenceMarkSideActiviableProperty = new DefaultPropertyManager<> (ReferenceMarkSideActivatableImpl.class.getSimpleName() + "-referenceMarkSideActiviableProperty", true);
            // This runs before any listener is attached, while both marks are still null, so the
            // property starts as TRUE.
            actualizeActivation();
        }
            
        void addListener()
        {
            referenceMarkAssignment.getFixReferenceMarksListenable (printUnitFacade).addListener (fixReferenceMarksListener);
            referenceMarkAssignment.getSequentialReferenceMarksListenable (printUnitFacade).addListener (seqReferenceMarkListener);
        }

        void removeListener()
        {
            referenceMarkAssignment.getFixReferenceMarksListenable (printUnitFacade).removeListener (fixReferenceMarksListener);
            referenceMarkAssignment.getSequentialReferenceMarksListenable (printUnitFacade).removeListener (seqReferenceMarkListener);
        }
        
        Listenable<Boolean> getReferenceMarkSideActiviableListenable()
        {
            return referenceMarkSideActiviableProperty.getListenable();
        }
        
        private Listenable.Listener<ReferenceMarks> fixReferenceMarksListener = new Listenable.Listener<ReferenceMarks>()
        {
            public void changed (ReferenceMarks fixReferenceMarks)
            {
                // The mark is reset first so that a null or empty list clears a mark left from an
                // earlier notification. Only the first entry of a list is ever considered.
                fixReferenceMark = null;
                if (fixReferenceMarks != null && !fixReferenceMarks.getReferenceMarks().isEmpty())
                {
                    fixReferenceMark = fixReferenceMarks.getReferenceMarks().get (0);
                }
                actualizeActivation();
            }
        };

        private Listenable.Listener<ReferenceMarks> seqReferenceMarkListener = new Listenable.Listener<ReferenceMarks>()
        {
            public void changed (ReferenceMarks seqReferenceMarks)
            {
                seqReferenceMark = null;
                if (seqReferenceMarks != null && !seqReferenceMarks.getReferenceMarks().isEmpty())
                {                
                    seqReferenceMark = seqReferenceMarks.getReferenceMarks().get (0);
                }
                actualizeActivation();
            }
        };
        
        // the fix reference mark takes precedence over the sequential one
        private void actualizeActivation()
        {            
            IMark referenceMark;
            
            if (fixReferenceMark != null)
            {
                referenceMark = fixReferenceMark;
            }
            else if (seqReferenceMark != null)
            {
                referenceMark = seqReferenceMark;
            }
            else
            {
                referenceMark = null;
            }
            
            // No mark at all counts as activatable. Example: a fix mark that is not
            // side-activatable gives FALSE even if the sequential mark would allow it. With no fix
            // mark and an activatable sequential mark, the result is TRUE.
            if (referenceMark != null && !referenceMark.isSideActivalable())
            {
                referenceMarkSideActiviableProperty.getChangeable().change (Boolean.FALSE);
            }
            else
            {
                referenceMarkSideActiviableProperty.getChangeable().change (Boolean.TRUE);
            }
        }
    }
    
    public Listenable<Boolean> getReferenceMarkSideActivatableListenable (IPrintUnitFacade printUnitFacade)
    {
        // This is the same lazy creation as in init, so looking up an unknown unit, including
        // after dispose, starts tracking it.
        if (!referenceMarkSideActiviablePropertyMap.containsKey (printUnitFacade))
        {
            PrintUnitSideActiviable printUnitSideActiviable = new PrintUnitSideActiviable (printUnitFacade);
            printUnitSideActiviable.addListener();
            referenceMarkSideActiviablePropertyMap.put (printUnitFacade, printUnitSideActiviable);
        }
        return referenceMarkSideActiviablePropertyMap.get (printUnitFacade).getReferenceMarkSideActiviableListenable();
    }
}
