/*
 * Turns a persistence PartialMarkField into a domain partial mark field by converting each nested
 * section with its own factory and wrapping the results in DomainPartialMarkFieldImpl, which also
 * keeps the persistence object. Before conversion, missing AMR single blocks and a missing
 * separate print unit AMR section are filled in on the persistence object with fixed millimetre
 * defaults, so the input is changed. The reverse accessor and the deep copy both cast to
 * DomainPartialMarkFieldImpl. Deep copies and empty fields both go through the same conversion
 * path.
 */
package de.melvelor.register.domain.partialmarkfields.impl;

import de.melvelor.register.domain.partialmarkfields.api.DomainPartialMarkField;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmr;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlock;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrBlockSingle;
import de.melvelor.register.domain.partialmarkfields.api.amr.DomainPartialMarkFieldAmrSymmectricMarkfield;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.marks.DomainPartialMarkfieldMarks;
import de.melvelor.register.domain.partialmarkfields.api.marks.mark.DomainPartialMarkfieldMark;
import de.melvelor.register.domain.partialmarkfields.api.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArm;
import de.melvelor.register.domain.partialmarkfields.impl.amr.DomainPartialMarkFieldAmrFactory;
import de.melvelor.register.domain.partialmarkfields.impl.amr.block.DomainPartialMarkFieldAmrBlockFactory;
import de.melvelor.register.domain.partialmarkfields.impl.amr.single.DomainPartialMarkFieldAmrBlockSingleFactory;
import de.melvelor.register.domain.partialmarkfields.impl.amr.symmetricmarkfield.DomainPartialMarkFieldAmrSymmectricMarkfieldFactory;
import de.melvelor.register.domain.partialmarkfields.impl.general.DomainPartialMarkfieldGeneralFactory;
import de.melvelor.register.domain.partialmarkfields.impl.markdetails.DomainPartialMarkfieldMarkDetailsFactory;
import de.melvelor.register.domain.partialmarkfields.impl.marks.DomainPartialMarkfieldMarksFactory;
import de.melvelor.register.domain.partialmarkfields.impl.marks.mark.DomainPartialMarkfieldMarkFactory;
import de.melvelor.register.domain.partialmarkfields.impl.separateprintunitamr.DomainPartialMarkFieldSeparatePrintUnitArmFactory;
import de.melvelor.register.persistence.job.PartialMarkFieldFactory;
import de.melvelor.register.persistence.job.generated.AmrBlock;
import de.melvelor.register.persistence.job.generated.AmrBlockSingle;
import de.melvelor.register.persistence.job.generated.AmrSymmetricMarkField;
import de.melvelor.register.persistence.job.generated.AmrType;
import de.melvelor.register.persistence.job.generated.Mark;
import de.melvelor.register.persistence.job.generated.PartialMarkField;
import de.melvelor.register.persistence.job.generated.SeparatePrintunitAmr;

import java.util.ArrayList;
import java.util.List;

public class DomainPartialMarkfieldFactory {

    /**
     * Attaches an AmrBlockSingle with fixed defaults only when the AmrType has none. An existing
     * block is left as it is, so repeated calls add nothing. A null amrType throws a
     * NullPointerException on the first getter call.
     */
    private static void addSingleBlockIfNull(AmrType amrType) {
        if (amrType.getAmrBlockSingle() != null) {
            return;
        }
        AmrBlockSingle amrBlockSingle = new AmrBlockSingle();
        amrBlockSingle.setAmrMarkIsFirstMarkfieldMark(false);
        amrBlockSingle.setDistanceFirstMarkMm(20.0);
        amrBlockSingle.setLength1Mm(9.0);
        amrBlockSingle.setWidthMm(10.);
        amrType.setAmrBlockSingle(amrBlockSingle);
    }

    /**
     * When the partial mark field has no separate print unit AMR section, builds one with a
     * default block, a default symmetric mark field and a default single block, and stores it on
     * the input. An existing section is kept unchanged, even if some of its parts are null.
     */
    private static void createSeparatePrintunitAmrIfNull(PartialMarkField partialMarkfield) {
        if (partialMarkfield.getSeparatePrintunitAmr() != null) {
            return;
        }
        AmrBlock amrBlock = new AmrBlock();
        amrBlock.setDistance12Mm(3.);
        amrBlock.setDistance23Mm(3.);
        amrBlock.setDistanceFirstMarkMm(20.);
        amrBlock.setLength1Mm(9.);
        amrBlock.setLength2Mm(3.);
        amrBlock.setLength3Mm(6.);
        amrBlock.setWidthMm(10.);

        AmrSymmetricMarkField amrSymmetricMarkField = new AmrSymmetricMarkField();
        amrSymmetricMarkField.setDistanceKeyColourMm(25.);
        amrSymmetricMarkField.setValidMarkLengthMinMm(1.);
        amrSymmetricMarkField.setValidMarkLengthMaxMm(7.);

        SeparatePrintunitAmr separatePrintunitAmr = new SeparatePrintunitAmr();
        // The default section gets type 0; no other type value is set here.
        separatePrintunitAmr.setType(0L);
        // The new section has no single block yet, so this call always adds the default one.
        addSingleBlockIfNull(separatePrintunitAmr);
        separatePrintunitAmr.setAmrBlock(amrBlock);
        separatePrintunitAmr.setAmrSymmetricMarkField(amrSymmetricMarkField);
        partialMarkfield.setSeparatePrintunitAmr(separatePrintunitAmr);
    }

    /**
     * Order matters here: each missing part is added before the getter that reads it runs,
     * otherwise the sub-factories would receive null. The argument is changed in place, and the
     * returned object holds that same instance.
     */
    public static DomainPartialMarkField createDomainMarkfieldsPartialMarkfield(
            PartialMarkField aPartialMarkfield) {

        // Assumes getAmr() is non-null; only the single block gets a default, while the block and
        // symmetric mark field of the main AMR are passed through as they are.
        addSingleBlockIfNull(aPartialMarkfield.getAmr());

        DomainPartialMarkFieldAmrBlockSingle aDomainMarkfieldsAmrBlockSingle = DomainPartialMarkFieldAmrBlockSingleFactory
                .createDomainMarkfieldsPartialMarkfieldsAmrBlockSingle(aPartialMarkfield.getAmr()
                        .getAmrBlockSingle());

        DomainPartialMarkFieldAmrBlock aDomainMarkfieldsAmrBlock = DomainPartialMarkFieldAmrBlockFactory
                .createDomainMarkfieldsPartialMarkfieldsAmrBlock(aPartialMarkfield.getAmr().getAmrBlock());

        DomainPartialMarkFieldAmrSymmectricMarkfield aDomainMarkfieldsAmrSymmectricMarkfield = DomainPartialMarkFieldAmrSymmectricMarkfieldFactory
                .createDomainMarkfieldsPartialMarkfieldsAmrSymmectricMarkfield(aPartialMarkfield.getAmr()
                        .getAmrSymmetricMarkField());

        // The AMR domain object takes the three sub-objects built above together with the raw
        // AmrType, so those must be converted first.
        DomainPartialMarkFieldAmr aDomainMarkfieldAmr = DomainPartialMarkFieldAmrFactory
                .createDomainMarkfieldsPartialMarkfieldsAmr(aPartialMarkfield.getAmr(),
                        aDomainMarkfieldsAmrBlockSingle, aDomainMarkfieldsAmrBlock,
                        aDomainMarkfieldsAmrSymmectricMarkfield);

        // Must run before any getSeparatePrintunitAmr() call below, or those calls would
        // dereference null.
        createSeparatePrintunitAmrIfNull(aPartialMarkfield);
        // Covers an existing separate print unit section that has no single block; for a section
        // just created above it does nothing.
        addSingleBlockIfNull(aPartialMarkfield.getSeparatePrintunitAmr());

        DomainPartialMarkFieldAmrBlockSingle aDomainMarkfieldsSPUAmrBlockSingle = DomainPartialMarkFieldAmrBlockSingleFactory
                .createDomainMarkfieldsPartialMarkfieldsAmrBlockSingle(aPartialMarkfield.getSeparatePrintunitAmr()
                        .getAmrBlockSingle());

        DomainPartialMarkFieldAmrBlock aDomainMarkfieldsSPUAmrBlock = DomainPartialMarkFieldAmrBlockFactory
                .createDomainMarkfieldsPartialMarkfieldsAmrBlock(aPartialMarkfield.getSeparatePrintunitAmr()
                        .getAmrBlock());

        DomainPartialMarkFieldAmrSymmectricMarkfield aDomainMarkfieldsSPUAmrSymmectricMarkfield = DomainPartialMarkFieldAmrSymmectricMarkfieldFactory
                .createDomainMarkfieldsPartialMarkfieldsAmrSymmectricMarkfield(aPartialMarkfield
                        .getSeparatePrintunitAmr().getAmrSymmetricMarkField());

        DomainPartialMarkFieldSeparatePrintUnitArm aDomainSeparatePrintUnitAmr = DomainPartialMarkFieldSeparatePrintUnitArmFactory
                .createDomainMarkfieldsPartialMarkFieldSeparatePrintUnitArm(
                        aPartialMarkfield.getSeparatePrintunitAmr(), aDomainMarkfieldsSPUAmrBlockSingle,
                        aDomainMarkfieldsSPUAmrBlock, aDomainMarkfieldsSPUAmrSymmectricMarkfield);

        // General settings and mark details get no defaults here, unlike the AMR sections.
        DomainPartialMarkFieldMarkfieldGeneral aDomainMarkfieldsGeneral = DomainPartialMarkfieldGeneralFactory
                .createDomainMarkfieldsPartialMarkfieldGeneral(aPartialMarkfield.getGeneral());

        DomainPartialMarkfieldMarkDetails aDomainMarkfieldsPartialMarkfieldMarkDetails = DomainPartialMarkfieldMarkDetailsFactory
                .createDomainMarkfieldsPartialMarkfieldMarkDetails(aPartialMarkfield.getMarkDetails());

        // Marks are converted one by one in their stored order; getMarks() must be non-null, and
        // an empty mark list gives an empty domain list.
        List<DomainPartialMarkfieldMark> domainMarks = new ArrayList<>();
        for (Mark m : aPartialMarkfield.getMarks().getMark()) {
            domainMarks.add(DomainPartialMarkfieldMarkFactory
                    .createDomainMarkfieldsPartialMarkfieldMark(m));
        }

        // The marks factory receives both the converted list and the original persistence Marks
        // container.
        DomainPartialMarkfieldMarks aDomainMarkfieldsPartialMarkfieldMarks = DomainPartialMarkfieldMarksFactory
                .createDomainMarkfieldsPartialMarkfieldMarks(domainMarks, aPartialMarkfield.getMarks());

        // The persistence object is stored by reference, so getPersistencePartialMarkField returns
        // the same instance that was passed in, including any defaults added above.
        return new DomainPartialMarkFieldImpl(aPartialMarkfield, aDomainMarkfieldAmr,
                aDomainSeparatePrintUnitAmr, aDomainMarkfieldsGeneral,
                aDomainMarkfieldsPartialMarkfieldMarkDetails, aDomainMarkfieldsPartialMarkfieldMarks);
    }

    /**
     * Works only for objects created by this factory; any other DomainPartialMarkField
     * implementation causes a ClassCastException.
     */
    public static PartialMarkField getPersistencePartialMarkField(DomainPartialMarkField markfield) {
        return ((DomainPartialMarkFieldImpl) markfield).getPartialMarkField();
    }

    /**
     * Copies the persistence object behind toCopy with getDeepMarkCopy and runs the full
     * conversion on that copy rather than on the original.
     */
    public static DomainPartialMarkField doDeepCopy(DomainPartialMarkField toCopy) {
        return createDomainMarkfieldsPartialMarkfield(
                PartialMarkFieldFactory.getDeepMarkCopy(((DomainPartialMarkFieldImpl) toCopy).getPartialMarkField()));
    }

    /**
     * Starts from the PartialMarkFieldFactory initial object; if it lacks AMR single blocks or a
     * separate print unit section, the defaults above are added during conversion.
     */
    public static DomainPartialMarkField createEmptyDomainPartialMarkField() {
        PartialMarkFieldFactory factory = new PartialMarkFieldFactory();
        return createDomainMarkfieldsPartialMarkfield(
                factory.createInitial());
    }
}
