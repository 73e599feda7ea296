package de.melvelor.register.job.jobmarkfields;

import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domain.partialmarkfield.impl.AmrSettings;
import de.melvelor.register.domain.partialmarkfield.impl.MeasurementTwoDimensionalArea;
import de.melvelor.register.domain.partialmarkfield.impl.PartialMarkFieldFacadeFactory;
import de.melvelor.register.job.api.JobFacade;
import de.melvelor.register.job.business.AbstractBusinessContainerFacade;
import de.melvelor.register.job.business.JobChangedEvent;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobprintedmarks.PrintedMarksPropertyManager;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;
import de.melvelor.register.persistence.job.generated.PartialMarkField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A MarkenfeldContainer is like a directory in which all AMR-fields of the job are managed.
 * After changes of the AMR-fields the whole application can be informed 
 * via Events.
 *
 */
public class MarkenfeldContainerFacade extends AbstractBusinessContainerFacade implements IMarkenfeldContainerFacade {

	private final List<IMarkenfeldChangedListener> markenfeldChangedListeners;
	
	private final List<IPartialMarkFieldFacade> markenfeldFacades; 
	
	private IPrintUnitContainerFacade printUnitContainerFacade;
	
	private JobFacade jobFacade;

	private AmrSettings amrSettings;
	
	/**
	 * Sets a list of listeners which receive MarkenfeldChangedEvents.
	 */
	public MarkenfeldContainerFacade() {
		super();
		// The lists are wrapped so that single add, remove and contains calls from different
		// threads are serialized.
		markenfeldChangedListeners = Collections.synchronizedList(new ArrayList<IMarkenfeldChangedListener>());
		markenfeldFacades = Collections.synchronizedList(new ArrayList<IPartialMarkFieldFacade>());
	}
	
	/**
	 * Informs other business objects, that the data has changed and are ready
	 * to ne reloaded. 
	 */
	@Override
	public void fireBusinessDataChanged(JobChangedEvent jobChangedEvent) {
		// The job event's contents are not used. Listeners get an event carrying only this
		// container as source.
		MarkenfeldChangedEvent event = new MarkenfeldChangedEvent(this);
		fireDataChanged(event);
	}
	
	/**
	 * Adds the IMarkenfeldChangedListener listener to a list of listeners to this MarkenfeldContainer.
	 * @param listener
	 */
	@Override
	public void addListener (IMarkenfeldChangedListener listener) {
		// Null and duplicate listeners are ignored, so each listener is notified at most once per
		// event.
		if (listener!=null && !markenfeldChangedListeners.contains(listener))
			markenfeldChangedListeners.add(listener);
	}
	
	/**
	 * Remove the IMarkenfeldChangedListener listener to a list of listeners.
	 * @param listener
	 */
	@Override
	public void removeListener (IMarkenfeldChangedListener listener) {
		if (listener!=null && markenfeldChangedListeners.contains(listener))
			markenfeldChangedListeners.remove(listener);
	}
	
	/**
	 * To add/remove marks the main components of the job must be available.
	 * To get these components a reference 'printUnitContainerFacade' has to be set.
	 * @param printUnitContainerFacade
	 */
	public void setPrintUnitContainerFacade(IPrintUnitContainerFacade printUnitContainerFacade) {
		// This must be set before createAndAddMarkenfeld or removeMarkenfeld, which both
		// dereference it.
		this.printUnitContainerFacade = printUnitContainerFacade;
	}
	
	/**
	 * Initializes the data stored in this facade from the mark fields of the given job.
	 * @param aJob The facade on the current job that is active
	 * @param anAmrSettings
	 * @param mTwoDimArea
	 */
	public synchronized void init(JobFacade aJob, AmrSettings anAmrSettings, MeasurementTwoDimensionalArea mTwoDimArea) {
		this.jobFacade = aJob;
		this.amrSettings = anAmrSettings;
		
		// Clearing first makes a repeated init replace the facades instead of appending to them.
		markenfeldFacades.clear();
		PartialMarkField[] markFields = jobFacade.getJob().getPartialMarkField();
		for (int i = 0; i < markFields.length; i++) {
			IPartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(markFields[i], amrSettings, mTwoDimArea);
			markenfeldFacades.add(partialMarkFieldFacade);
		}
		
		// Dot fields follow the line fields, so line fields occupy the low indices.
		PartialDotMarkField[] dotMarkFields = jobFacade.getJob().getPartialDotMarkField();
		for (int i = 0; i < dotMarkFields.length; i++) {
			IPartialMarkFieldFacade partialMarkFieldFacade = PartialMarkFieldFacadeFactory.createPartialMarkFieldFacade(dotMarkFields[i], amrSettings, mTwoDimArea);
			markenfeldFacades.add(partialMarkFieldFacade);
		}
		
		// This is marked valid only after both kinds of field are loaded.
		isValid = true;
	}
	
	/**
	 * Returns the number of Markenfelder
	 * @return int
	 */
	@Override
	public int getMarkenfeldCount() {
		return markenfeldFacades.size();
	}
	
	/**
	 * Returns all Markenfelder
	 * @return IPartialMarkFieldFacade
	 */
	@Override
	public IPartialMarkFieldFacade[] getPartialMarkFields() {
		return markenfeldFacades.toArray(new IPartialMarkFieldFacade[markenfeldFacades.size()]);
	}
	
	/**
	 * Returns the requested Markenfeld
	 * @param index
	 * @return IPartialMarkFieldFacade
	 */
	@Override
	public IPartialMarkFieldFacade getMarkenfeldFacade(int index) {
		// An index outside 0..count-1 throws before anything is returned.
		return markenfeldFacades.get(index);
	}
	
	/**
	 * Returns a Markenfeld with the given ID.
	 * @param id
	 * @return IPartialMarkFieldFacade
	 */
	@Override
	public IPartialMarkFieldFacade getMarkenfeldFacadeById(int id) {
		for (IPartialMarkFieldFacade markFieldFacade : markenfeldFacades) {
			if (markFieldFacade.getId() == id)
				return markFieldFacade;
		}
		// Returns null when no field has the id.
		return null;
	}
	
	private int generateUniqueMarkFieldId() throws MelvelorBusinessException {
		int maxId = 0;
		int minId = Integer.MAX_VALUE;

		int uniqueMarkFieldId=0;
		for (IPartialMarkFieldFacade markFieldFacade : markenfeldFacades) {
			if (markFieldFacade.getId() > maxId) {
				maxId = markFieldFacade.getId();
			} else if (markFieldFacade.getId() < minId) {
				minId = markFieldFacade.getId();
			}
		}
		// The usual case is the highest id plus one. An empty container yields 1, and ids 3, 7 and
		// 5 yield 8.
		if (maxId < Integer.MAX_VALUE) {
			uniqueMarkFieldId = maxId+1;
		} else if (minId > 2){
			uniqueMarkFieldId = minId-1;
		} else {
			// Error 3024 means neither end leaves room for a new id.
			throw new MelvelorBusinessException((short) 3024);
		}

		return (uniqueMarkFieldId);
	}
	
	/**
	 * Creates and adds a Markenfeld object of specific type 
	 * at the given index.
	 * @param index
	 * @param sourceMarkFieldFacade IPartialMarkFieldFacade
	 * @throws MelvelorBusinessException
	 */
	@Override
	public void createAndAddMarkenfeld(int index, IPartialMarkFieldFacade sourceMarkFieldFacade) throws MelvelorBusinessException {

		if ( sourceMarkFieldFacade == null )
			throw new MelvelorBusinessException((short) 3003);
		
		// The id is fixed before copying, so the copy carries it.
		int uniqueMarkfFieldId = generateUniqueMarkFieldId();
		IPartialMarkFieldFacade newMarkFieldFacade = sourceMarkFieldFacade.deepCopy(uniqueMarkfFieldId);
		
		if (newMarkFieldFacade.getCommonMarkField().isValid()) {
			// jaxb objects
			int preferredId = uniqueMarkfFieldId;
			if (sourceMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE)) {
				if (preferredId>jobFacade.getJob().getPartialMarkFieldCount()) {
					preferredId = jobFacade.getJob().getPartialMarkFieldCount();
				}
				// A LINE field's common object must be a PartialMarkField, or this cast throws.
				jobFacade.getJob().addPartialMarkField(preferredId, (PartialMarkField) newMarkFieldFacade.getCommonMarkField());
			} else if(sourceMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
				if (preferredId>jobFacade.getJob().getPartialDotMarkFieldCount()) {
					preferredId = jobFacade.getJob().getPartialDotMarkFieldCount();
				}
				jobFacade.getJob().addPartialDotMarkField(preferredId ,(PartialDotMarkField) newMarkFieldFacade.getCommonMarkField());
			} else {
				throw new IllegalArgumentException("PartialMarkFieldType "+sourceMarkFieldFacade.getMarkFieldType()+" unknown.");
			}
	
			// The facade list uses the caller's index, which is independent of the position in the
			// job list.
			markenfeldFacades.add(index, newMarkFieldFacade);
			PrintedMarksPropertyManager pmpMgr = printUnitContainerFacade.getPrintedMarksPropertyManager();
			// The default mark assignment runs only after the field is in both lists.
			pmpMgr.doDefaultMarkAssignment(markenfeldFacades.get(index));
	
			fireDataChanged(new MarkenfeldChangedEvent(this, "markenfeld.added", newMarkFieldFacade.getId()));
		} else {
			// For an invalid copy nothing is added, and the error is the same 3003 as for a null
			// source.
			throw new MelvelorBusinessException((short) 3003);
		}
	}

	/**
	 * Removes the Markenfeld with the given index
	 * @param index
	 */
	@Override
	public void removeMarkenfeld(int index) {
		// An invalid index throws here before any state changes.
		IPartialMarkFieldFacade markFieldFacade = markenfeldFacades.get(index);
		
		PrintedMarksPropertyManager pmpMgr = printUnitContainerFacade.getPrintedMarksPropertyManager();
		// Marks are removed and before_remove is fired while the field is still in both lists, so
		// listeners can still find it by id.
		pmpMgr.removeAllMarks(markFieldFacade.getMarks());

		fireDataChanged(new MarkenfeldChangedEvent(this, "markenfeld.before_remove", markFieldFacade.getId()));
		
		if (markFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE)) {
			jobFacade.getJob().removePartialMarkField((PartialMarkField) markFieldFacade.getCommonMarkField());
		} else if(markFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE)) {
			jobFacade.getJob().removePartialDotMarkField((PartialDotMarkField) markFieldFacade.getCommonMarkField());
		} else {
			throw new IllegalArgumentException("PartialMarkFieldType "+markFieldFacade.getMarkFieldType()+" unknown.");
		}
		
		// This uses the int overload, so it removes by position.
		markenfeldFacades.remove(index);
		
		// The id is read from the removed facade, which stays usable after removal.
		fireDataChanged(new MarkenfeldChangedEvent(this, "markenfeld.removed", markFieldFacade.getId()));
		
	}

	/**
	 * After a change of the mark fields all listeners are notified
	 * with the corresponding event.
	 * @param event MarkenfeldChangedEvent
	 */
	protected void fireDataChanged(MarkenfeldChangedEvent event) {

		// Listeners run on the caller's thread in registration order. An exception from one skips
		// the rest.
		Iterator<IMarkenfeldChangedListener> iter = new ArrayList<IMarkenfeldChangedListener>(markenfeldChangedListeners).iterator();
		IMarkenfeldChangedListener listener;
		while (iter.hasNext()) {
			listener = iter.next();
			listener.changeData(event);
		}
	}

	/**
	 * Property change events are ignored.
	 */
	public void propertyChange(BusinessFacadePropertyChangedEvent event) {
	}
	
	
}
