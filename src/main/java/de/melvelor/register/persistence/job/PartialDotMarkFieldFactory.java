/*
 * Creates PartialDotMarkField objects either with initial defaults or as copies of existing ones.
 * createCopy first copies the top-level bean properties with PropertyUtils. It then replaces the
 * dot marks, general data and mark details with newly built objects, so these three parts are not
 * shared with the source. Any failure during copying is logged and rethrown as a persistence
 * exception with the clone-failure code. getDeepDotMarkCopy is a separate static route through
 * DeepCopier.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.generated.DotGeneral;
import de.melvelor.register.persistence.job.generated.DotMark;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;
import de.melvelor.register.persistence.job.generated.DotMarks;
import de.melvelor.register.persistence.job.generated.PartialDotMarkField;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Instantiates {@link PartialDotMarkField}s and all its substructures.
 * 
 * Provides a method to perform a deep copy.
 */
public class PartialDotMarkFieldFactory {

    private static final Logger LOG = Logger.getLogger(PartialDotMarkFieldFactory.class);

    public PartialDotMarkField createCopy(final PartialDotMarkField source) throws MelvelorPersistenceException {
        final PartialDotMarkField result = new PartialDotMarkField();

        try {
            // PropertyUtils.copyProperties copies property values as references. The next three
            // lines therefore overwrite the nested objects with separate copies.
            PropertyUtils.copyProperties(result, source);
            result.setDotMarks(createCopyDefaultAssignment(source.getDotMarks()));
            result.setDotGeneral(createCopyDotGeneral(source.getDotGeneral()));
            result.setDotMarkDetails(createCopyDotMarkDetails(source.getDotMarkDetails()));

        } catch (final Exception e) {
            final String errText = "Could not create copy of PartialDotMarkField id = '" + source.getId() + "'";
            LOG.fatal(errText, e);
            // Every exception raised while copying, including runtime ones, is reported with the
            // single code CLONE_DATA_MODEL_FAILED, and the original exception is kept as cause.
            throw new MelvelorPersistenceException(MelvelorPersistenceException.CLONE_DATA_MODEL_FAILED, e);
        }

        return result;
    }

    public PartialDotMarkField createInitial() {
        final PartialDotMarkField result = new PartialDotMarkField();
        // The dot marks container starts empty, while general data and details get explicit empty
        // and zero values.
        result.setDotMarks(new DotMarks());
        result.setDotGeneral(createInitialDotGeneral());
        result.setDotMarkDetails(createInitialDotMarkDetails());

        return result;
    }

    private DotGeneral createInitialDotGeneral() {
        final DotGeneral result = new DotGeneral();
        result.setName("");
        result.setNumberOfMarks(0);

        return result;
    }

    private DotMarkDetails createInitialDotMarkDetails() {
        final DotMarkDetails result = new DotMarkDetails();
        result.setDiameterMm(0.0);
        result.setClippingSizeXMm(0.0);
        result.setClippingSizeYMm(0.0);

        return result;
    }

    /**
     * Builds a DotMarks whose array has exactly the source's mark count. Each element is a new
     * DotMark filled by property copy. For example, a source with 3 marks gives an array of 3 new
     * DotMark objects in the same order.
     */
    private DotMarks createCopyDefaultAssignment(final DotMarks source) throws IllegalAccessException, InvocationTargetException, IndexOutOfBoundsException, NoSuchMethodException {
        final DotMarks result = new DotMarks();

        final DotMark[] singleDotMarks = new DotMark[source.getDotMarkCount()];
        for (int i = 0; i < singleDotMarks.length; i++) {
            singleDotMarks[i] = new DotMark();
            // An index outside the source's marks would surface as IndexOutOfBoundsException,
            // which is declared and then caught in createCopy.
            PropertyUtils.copyProperties(singleDotMarks[i], source.getDotMark(i));
        }
        result.setDotMark(singleDotMarks);

        return result;
    }

    private DotGeneral createCopyDotGeneral(final DotGeneral source) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        final DotGeneral result = new DotGeneral();
        // The copy is one level deep: properties of DotGeneral that are themselves objects stay
        // shared with the source.
        PropertyUtils.copyProperties(result, source);

        return result;
    }

    private DotMarkDetails createCopyDotMarkDetails(final DotMarkDetails source) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        final DotMarkDetails result = new DotMarkDetails();
        // DotMarkDetails is copied the same way: one level, property by property.
        PropertyUtils.copyProperties(result, source);

        return result;
    }

    /**
     * Returns a deep copy of the given markfield, or null when copying fails (the failure is
     * logged).
     */
    public static PartialDotMarkField getDeepDotMarkCopy(PartialDotMarkField markField) {
	PartialDotMarkField newMarkField = null;
	try {
	    // Unlike createCopy, this static route neither throws nor uses PropertyUtils. It relies
	    // entirely on DeepCopier, and on failure the exception is logged with an empty message.
	    newMarkField = DeepCopier.deepCopy(markField);
	} catch (Exception e) {
	    LOG.error("", e);
	}
	return newMarkField;
    }
}
