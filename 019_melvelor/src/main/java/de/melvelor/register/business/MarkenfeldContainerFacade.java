/*
 * Holds, in one ordered list, a facade for each line and dot partial mark field record of the
 * current job, and keeps that list and the job record in step. init must run first with the job.
 * The print unit container facade must be set before fields are added or removed, since both steps
 * pass mark changes to its printed marks manager. Adding deep-copies a source field under a new id
 * into both the job and the list; removing drops its marks, the job record and the list entry.
 * Each change is announced to registered listeners through MarkenfeldChangedEvent objects sent to
 * a snapshot of the listener list.
 */
package de.melvelor.register.business;

import de.melvelor.register.business.partialmarkfield.AmrSettings;
import de.melvelor.register.business.partialmarkfield.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.MarkFieldType;
import de.melvelor.register.business.partialmarkfield.MeasurementTwoDimensionalArea;
import de.melvelor.register.business.partialmarkfield.PartialMarkFieldFacadeFactory;
import de.melvelor.register.business.printedmarksproperty.PrintedMarksPropertyManager;
import de.melvelor.register.dataexchange.JobChangedEvent;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.persistence.generated.PartialDotMarkField;
import de.melvelor.register.persistence.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * @see de.melvelor.register.business.IMarkenfeldContainerFacade Die Klasse <code>MarkenfeldContainerFacade</code> dient der Verwaltung der von einem
 *      Job-Datensatz aus der Datenbank referenzierten Partiell-Markenfeld-Datensaetzen bzw. der Kapselung dieser partiellen Markenfelder in
 *      PartiellesMarkenfeld-Objekte.
 */
public class MarkenfeldContainerFacade extends AbstractBusinessContainerFacade implements IMarkenfeldContainerFacade
{

    /**
     * Liste der Observer, die interessiert sind an Änderungen einer <code>MarkenfeldContainerFacade</code>.
     */
    private final List<IMarkenfeldChangedListener> markenfeldChangedListeners = Collections
            .synchronizedList(new ArrayList<IMarkenfeldChangedListener>());

    /**
     * Markenfelder
     */
    private final List<IPartialMarkFieldFacade> markenfeldFacades = Collections.synchronizedList(new ArrayList<IPartialMarkFieldFacade>());

    /**
     * Referenz auf die Job-Facade, die die Daten kapselt.
     */
    private JobFacade jobFacade;

    /**
     * AMR-Parameter.
     */
    private AmrSettings amrSettings;

    /**
     * Facade zum Container der Druckwerke.
     */
    private IPrintUnitContainerFacade printUnitContainerFacade;

    /**
     * The incoming job event is not inspected; any job change is passed on as a plain
     * MarkenfeldChangedEvent with this container as source.
     */
    @Override
    public void fireBusinessDataChanged(JobChangedEvent repositoryChangedEvent)
    {
        MarkenfeldChangedEvent markenfeldChangedEvent = new MarkenfeldChangedEvent(this);

        fireDataChanged(markenfeldChangedEvent);
    }

    @Override
    public void addListener(IMarkenfeldChangedListener listener)
    {
        // Null and already registered listeners are ignored, so a listener is notified once per
        // event.
        if (listener != null && !markenfeldChangedListeners.contains(listener))
        {
            markenfeldChangedListeners.add(listener);
        }

    }

    @Override
    public void removeListener(IMarkenfeldChangedListener listener)
    {
        if (listener != null && markenfeldChangedListeners.contains(listener))
        {
            markenfeldChangedListeners.remove(listener);
        }
    }

    /**
     * Setzt die PrintUnitContainerFacade.
     * 
     * @param printUnitContainerFacade
     *            the new PrintUnitContainerFacade.
     */
    public void setPrintUnitContainerFacade(IPrintUnitContainerFacade printUnitContainerFacade)
    {
        // Needed before createAndAddMarkenfeld or removeMarkenfeld, which both fetch the printed
        // marks manager from this facade.
        this.printUnitContainerFacade = printUnitContainerFacade;
    }

    /**
     * Rebuilds the list from scratch on each call: line fields come first, then dot fields, each
     * in the order the job returns them. With two line fields and one dot field, indices 0 and 1
     * hold line facades and index 2 the dot facade.
     */
    public synchronized void init(JobFacade aJob, AmrSettings anAmrSettings, MeasurementTwoDimensionalArea measurementTwoDimensionalArea)
    {
        jobFacade = aJob;
        amrSettings = anAmrSettings;

        // Alte Daten abräumen
        markenfeldFacades.clear();

        // Partial-Markenfelder laden
        PartialMarkField[] markFields = jobFacade.getJob().getPartialMarkField();
        for (int i = 0; i < markFields.length; i++)
        {
            IPartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(markFields[i], amrSettings,
                    measurementTwoDimensionalArea);
            markenfeldFacades.add(partialMarkFieldFacade);
        }
        // Partial-Punktmarkenfelder laden
        PartialDotMarkField[] dotMarkFields = jobFacade.getJob().getPartialDotMarkField();
        for (int i = 0; i < dotMarkFields.length; i++)
        {
            IPartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(dotMarkFields[i], amrSettings,
                    measurementTwoDimensionalArea);
            markenfeldFacades.add(partialMarkFieldFacade);
        }

        // isValid is inherited; it is set only after both loops have filled the list.
        isValid = true;
    }

    @Override
    public int getMarkenfeldCount()
    {
        return markenfeldFacades.size();
    }

    /**
     * Get's a MarkenfeldFacade by number.
     * 
     * @param index
     *            the number of the MarkenfeldFacade
     * @return the wanted MarkenfeldFacade
     */
    @Override
    public IPartialMarkFieldFacade getMarkenfeldFacade(int index)
    {
        // The index follows list order from init and later insertions; an index outside 0 to
        // count-1 makes List.get throw IndexOutOfBoundsException.
        return markenfeldFacades.get(index);
    }

    /**
     * Get's a MarkenfeldFacade by its id.
     * 
     * @param id
     *            the id of the MarkenfeldFacade
     * @return the wanted MarkenfeldFacade, or <code>null</code> if none has this id
     */
    @Override
    public IPartialMarkFieldFacade getMarkenfeldFacadeById(int id)
    {
        // Linear search that returns the first facade with the id, or null when none has it,
        // including on an empty list.
        for (IPartialMarkFieldFacade markFieldFacade : markenfeldFacades)
        {
            if (markFieldFacade.getId() == id)
            {
                return markFieldFacade;
            }
        }
        return null;
    }

    /**
     * Erzeuge neue Markenfeld-ID für ein partielles Markenfeld
     * 
     * @return Eindeutige ID
     * @throws MelvelorBusinessException
     *             Wenn keine gueltige ID mehr frei ist
     */
    private int generateUniqueMarkFieldId() throws MelvelorBusinessException
    {
        // With no fields maxId stays 0 and the result is 1; with ids 3, 5 and 7 maxId becomes 7
        // and the result is 8.
        int maxId = 0;
        int minId = Integer.MAX_VALUE;
        int uniqueMarkFieldId = 0;
        for (IPartialMarkFieldFacade markFieldFacade : markenfeldFacades)
        {
            if (markFieldFacade.getId() > maxId)
            {
                maxId = markFieldFacade.getId();
            }
            else
            {
                if (markFieldFacade.getId() < minId)
                {
                    minId = markFieldFacade.getId();
                }
            }
        }
        // The fallback runs only when some id already equals Integer.MAX_VALUE, where maxId + 1
        // would overflow.
        if (maxId < Integer.MAX_VALUE)
        {
            uniqueMarkFieldId = maxId + 1;
        }
        else
        {
            // The fallback uses minId - 1, and minId only takes values from ids that did not raise
            // maxId; when it is 2 or less, error 3024 is thrown.
            if (minId > 2)
            {
                uniqueMarkFieldId = minId - 1;
            }
            else
            {
                throw new MelvelorBusinessException((short) 3024);
            }
        }
        return uniqueMarkFieldId;
    }

    @Override
    public void createAndAddMarkenfeld(int index, IPartialMarkFieldFacade sourceMarkFieldFacade)
        throws MelvelorBusinessException
    {
        // A null source and a copy whose common mark field reports invalid both end in error 3003
        // before anything is added to the job or the list.
        if (sourceMarkFieldFacade == null)
        {
            throw new MelvelorBusinessException((short) 3003);
        }
        // Eindeutige ID erzeugen
        int uniqueMarkfFieldId = generateUniqueMarkFieldId();
        // für neues Markenfeld deep copy anlegen
        IPartialMarkFieldFacade newMarkFieldFacade = sourceMarkFieldFacade.deepCopy(uniqueMarkfFieldId);
        if (newMarkFieldFacade.getCommonMarkField().isValid())
        {
            // neues Markenfeld (partiell) in Job-Datensatz einfügen
            int preferredId = uniqueMarkfFieldId;
            // The type selects both the job array that receives the copy and the cast of its
            // common mark field: LINE goes to the partial mark fields, PLANE to the partial dot
            // mark fields.
            if (sourceMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE))
            {
                // The new id doubles as the insert position in the job array, clamped to the array
                // length; with id 8 and three line fields the copy is appended at position 3.
                if (preferredId > jobFacade.getJob().getPartialMarkFieldCount())
                {
                    preferredId = jobFacade.getJob().getPartialMarkFieldCount();
                }
                jobFacade.getJob().addPartialMarkField(preferredId, (PartialMarkField) newMarkFieldFacade.getCommonMarkField());
            }
            else if (sourceMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE))
            {
                if (preferredId > jobFacade.getJob().getPartialDotMarkFieldCount())
                {
                    preferredId = jobFacade.getJob().getPartialDotMarkFieldCount();
                }
                jobFacade.getJob().addPartialDotMarkField(preferredId, (PartialDotMarkField) newMarkFieldFacade.getCommonMarkField());
            }
            else
            {
                throw new IllegalArgumentException("PartialMarkFieldType " + sourceMarkFieldFacade.getMarkFieldType() + " unknown.");
            }

            // neues Markenfeld im MarkenfeldContainer einfügen
            markenfeldFacades.add(index, newMarkFieldFacade);

            // modify default-verbunden-Marks for all PrintUnits
            PrintedMarksPropertyManager pmpMgr = printUnitContainerFacade.getPrintedMarksPropertyManager();
            // The list position is the caller's index, independent of the job position above, so
            // the entry at index is the new facade; it gets the default mark assignment before
            // listeners hear of it.
            pmpMgr.doDefaultMarkAssignment(markenfeldFacades.get(index));

            // listener informieren
            fireDataChanged(new MarkenfeldChangedEvent(this, "markenfeld.added", newMarkFieldFacade.getId()));
        }
        else
        {
            throw new MelvelorBusinessException((short) 3003);
        }
    }

    @Override
    public void removeMarkenfeld(int index)
    {
        // Marks are removed and the before_remove event is sent while the field is still in both
        // the job and the list, so listeners can still look it up; the removed event is sent only
        // after both are updated.
        IPartialMarkFieldFacade markFieldFacade = markenfeldFacades.get(index);

        // Entfernen der zum Markenfeld gehörigen Marken.
        PrintedMarksPropertyManager pmpMgr = printUnitContainerFacade.getPrintedMarksPropertyManager();
        pmpMgr.removeAllMarks(markFieldFacade.getMarks());

        // Partiellesmarkenfeld-Informationen aus dem Jobdatensatz entfernen
        fireDataChanged(new MarkenfeldChangedEvent(this, "markenfeld.before_remove", markFieldFacade.getId()));
        // Same type switch as when adding: the common mark field is cast and removed from the
        // matching job array.
        if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE))
        {
            jobFacade.getJob().removePartialMarkField((PartialMarkField) markFieldFacade.getCommonMarkField());
        }
        else if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE))
        {
            jobFacade.getJob().removePartialDotMarkField((PartialDotMarkField) markFieldFacade.getCommonMarkField());
        }
        else
        {
            throw new IllegalArgumentException("PartialMarkFieldType " + markFieldFacade.getMarkFieldType() + " unknown.");
        }

        // Entferne PartiellesMarkenfeldFacade
        markenfeldFacades.remove(index);

        // Listener informieren.
        fireDataChanged(new MarkenfeldChangedEvent(this, "markenfeld.removed", markFieldFacade.getId()));

    }

    /**
     * Fires a data changed by itself.
     * 
     * @param event
     *            the event to fire
     */
    protected void fireDataChanged(MarkenfeldChangedEvent event)
    {
        // Listeners are called on a copy of the list, so a listener may add or remove listeners
        // during notification without disturbing this loop.
        Iterator<IMarkenfeldChangedListener> iter = new ArrayList<IMarkenfeldChangedListener>(markenfeldChangedListeners).iterator();

        while (iter.hasNext())
        {
            IMarkenfeldChangedListener listener = iter.next();
            listener.changeData(event);
        }

    }

    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent aBusinessFacadePropertyChangedEvent)
    {
    }

    @Override
    public IPartialMarkFieldFacade[] getPartialMarkFields()
    {
        // Returns a new array; changing it does not change the list.
        return markenfeldFacades.toArray(new IPartialMarkFieldFacade[markenfeldFacades.size()]);
    }
}
