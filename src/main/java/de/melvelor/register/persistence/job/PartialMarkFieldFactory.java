/*
 * Produces PartialMarkField objects in two ways: filled with default values, or copied from an
 * existing field. createInitial builds every nested part with zero numbers and an empty name, and
 * an empty Marks. createCopy first copies the bean properties shallowly, then swaps each nested
 * part for its own copy one level down, so the result and the source do not share those nested
 * objects. getDeepMarkCopy instead delegates to DeepCopier and reports failure by returning null.
 */
package de.melvelor.register.persistence.job;

import de.melvelor.commons.file.DeepCopier;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.job.generated.Amr;
import de.melvelor.register.persistence.job.generated.AmrBlock;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.job.generated.AmrType;
import de.melvelor.register.persistence.job.generated.General;
import de.melvelor.register.persistence.job.generated.Mark;
import de.melvelor.register.persistence.job.generated.MarkDetails;
import de.melvelor.register.persistence.job.generated.Marks;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class PartialMarkFieldFactory {
    private static final Logger	LOG	= Logger.getLogger(PartialMarkFieldFactory.class);

    /**
     * Any failure in any step is logged as fatal and rethrown as CLONE_DATA_MODEL_FAILED with its
     * cause.
     */
    public PartialMarkField createCopy(PartialMarkField source) throws MelvelorPersistenceException {
	PartialMarkField result = new PartialMarkField();
	try {
	    // Copies every property without type conversion, including references to nested objects;
	    // the setters that follow replace those references.
	    PropertyUtils.copyProperties(result, source);
	    result.setAmr(createCopyAmr(new Amr(), source.getAmr()));
	    // One generic helper serves both AMR kinds, because both extend AmrType; the caller
	    // supplies an empty target of the correct subtype.
	    result.setSeparatePrintunitAmr(createCopyAmr(new SeparatePrintunitAmr(), source.getSeparatePrintunitAmr()));
	    result.setMarks(createCopyDefaultAssignment(source.getMarks()));
	    result.setGeneral(createCopyGeneral(source.getGeneral()));
	    result.setMarkDetails(createCopyMarkDetails(source.getMarkDetails()));
	    return result;
	}
	catch (Exception e) {
	    String errText = "Could not create copy of PartialMarkField id = '" + source.getId() + "'";
	    LOG.fatal(errText, e);
	    throw new MelvelorPersistenceException(MelvelorPersistenceException.CLONE_DATA_MODEL_FAILED, e);
	}
    }

    /**
     * This method creates a PartialMarkField, which is initialized with all default values (e.g. empty strings, special values, mathematical 0, etc.).
     * 
     * @return The initial PartialMarkField
     */
    public PartialMarkField createInitial() {
	PartialMarkField result = new PartialMarkField();
	// amrBlockSingle is not set here, so it keeps whatever value the new Amr starts with.
	result.setAmr(createInitialAmr());
	result.setSeparatePrintunitAmr(createInitialAmrSeparatePrintunit());
	result.setMarks(new Marks());
	result.setGeneral(createInitialGeneral());
	result.setMarkDetails(createInitialMarkDetails());
	return result;
    }

    private Amr createInitialAmr() {
	Amr result = new Amr();
	// Type 0, like every other numeric default in these initial builders.
	result.setType(0l);
	result.setAmrBlock(createInitialAmrBlock());
	result.setAmrSymmetricMarkField(createInitialAmrSymmetricMarkField());
	return result;
    }

    private SeparatePrintunitAmr createInitialAmrSeparatePrintunit() {
	SeparatePrintunitAmr result = new SeparatePrintunitAmr();
	result.setType(0l);
	result.setAmrBlock(createInitialAmrBlock());
	result.setAmrSymmetricMarkField(createInitialAmrSymmetricMarkField());
	return result;
    }

    private AmrBlock createInitialAmrBlock() {
	AmrBlock result = new AmrBlock();
	result.setDistance12Mm(0d);
	result.setDistance23Mm(0d);
	result.setDistanceFirstMarkMm(0d);
	result.setLength1Mm(0d);
	result.setLength2Mm(0d);
	result.setLength3Mm(0d);
	result.setWidthMm(0d);
	return result;
    }

    private AmrSymmetricMarkField createInitialAmrSymmetricMarkField() {
	AmrSymmetricMarkField result = new AmrSymmetricMarkField();
	result.setDistanceKeyColourMm(0d);
	result.setValidMarkLengthMaxMm(0d);
	result.setValidMarkLengthMinMm(0d);
	return result;
    }

    private General createInitialGeneral() {
	General result = new General();
	result.setFieldDirection(0l);
	result.setName("");
	result.setNumberOfMarks(0l);
	result.setPrintingSide(0l);
	result.setRequiredMeasuringMethod(0l);
	result.setSensorType(0l);
	return result;
    }

    private MarkDetails createInitialMarkDetails() {
	MarkDetails result = new MarkDetails();
	result.setCutLengthMm(0d);
	result.setDistanceAcrossWebDirMm(0d);
	result.setDistanceInWebDirMm(0d);
	result.setGeometry(0l);
	result.setLengthMm(0d);
	result.setOrientation(0l);
	result.setWidthMm(0d);
	return result;
    }

    /**
     * A null source gives null, so a missing AMR stays missing in the copy instead of becoming an
     * empty one.
     */
    private <T extends AmrType> T createCopyAmr(T copiedAmr, T source) throws Exception {
	if (source == null) {
	    return null;
	}
	// The shallow copy shares the nested blocks with the source, so each is replaced by its own copy.
	PropertyUtils.copyProperties(copiedAmr, source);
	copiedAmr.setAmrBlock(copyBean(source.getAmrBlock()));
	copiedAmr.setAmrBlockSingle(copyBean(source.getAmrBlockSingle()));
	copiedAmr.setAmrSymmetricMarkField(copyBean(source.getAmrSymmetricMarkField()));
	return copiedAmr;
    }

    @SuppressWarnings("unchecked")
    private static <B> B copyBean(B source) throws Exception {
	// cloneBean makes a new instance of the same class and copies its properties; null passes
	// through unchanged.
	return source == null ? null : (B) BeanUtils.cloneBean(source);
    }

    /**
     * Copies each Mark into a new Mark: a source with 3 marks yields an array of 3 fresh Mark
     * objects, and 0 marks yields an empty array. The source must not be null.
     */
    private Marks createCopyDefaultAssignment(Marks source) throws IllegalAccessException, InvocationTargetException, IndexOutOfBoundsException,
	    NoSuchMethodException {
	Marks result = new Marks();
	Mark[] singleMarks = new Mark[source.getMarkCount()];
	for (int i = 0; i < singleMarks.length; i++) {
	    singleMarks[i] = new Mark();
	    PropertyUtils.copyProperties(singleMarks[i], source.getMark(i));
	}
	result.setMark(singleMarks);
	return result;
    }

    /**
     * A one-level copy: the new General holds the same property values as the source.
     */
    private General createCopyGeneral(General source) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
	General result = new General();
	PropertyUtils.copyProperties(result, source);
	return result;
    }

    private MarkDetails createCopyMarkDetails(MarkDetails source) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
	MarkDetails result = new MarkDetails();
	PropertyUtils.copyProperties(result, source);
	return result;
    }

    /**
     * Returns a deep copy of the given markfield, or null when copying fails (the failure is
     * logged).
     */
    public static PartialMarkField getDeepMarkCopy(PartialMarkField markField) {
	// Stays null if DeepCopier throws, which is how the failure reaches the caller.
	PartialMarkField newMarkField = null;
	try {
	    newMarkField = DeepCopier.deepCopy(markField);
	} catch (Exception e) {
	    LOG.error("", e);
	}
	return newMarkField;
    }
}
