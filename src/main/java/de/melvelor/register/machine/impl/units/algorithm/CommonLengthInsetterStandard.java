/*
 * Holds the boolean capability flags for the length inset algorithm on a machine with a standard
 * length insetter, with one property manager per flag. The constructor seeds every manager through
 * its changeable side, and each protected getter returns the listenable side of exactly one
 * manager. The flags share no state with one another, and no method here writes them again after
 * construction.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The capabilities of the length inset algorithm on a machine with a standard length insetter
 */

class CommonLengthInsetterStandard {
	/**
	 * Manager names are the simple class name plus a typed suffix, for example
	 * "CommonLengthInsetterStandard-pInfl". The suffix does not follow a field rename on its own.
	 */
	private DefaultPropertyManager<Boolean> pInfl = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-pInfl");
	private DefaultPropertyManager<Boolean> motComInfl = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-motComInfl");
	private DefaultPropertyManager<Boolean> deadBandP = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-deadBandP");
	private DefaultPropertyManager<Boolean> scalePLevel = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-scalePLevel");
	private DefaultPropertyManager<Boolean> limPLevel = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-limPLevel");
	private DefaultPropertyManager<Boolean> measGateLen = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-measGateLen");
	/**
	 * timeConstPLP and timeConstNLP are two distinct flags whose names differ in one letter, so
	 * mixing them up in a constructor call or a getter use goes unnoticed by the compiler.
	 */
	private DefaultPropertyManager<Boolean> timeConstPLP = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-timeConstPLP");
	private DefaultPropertyManager<Boolean> timeConstNLP = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-timeConstNLP");
	/**
	 * insForm1 to insForm16 are sixteen separate fields, each paired with one constructor
	 * parameter and one getter, so the number of forms is fixed by the code itself.
	 */
	private DefaultPropertyManager<Boolean> insForm1 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm1");
	private DefaultPropertyManager<Boolean> insForm2 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm2");
	private DefaultPropertyManager<Boolean> insForm3 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm3");
	private DefaultPropertyManager<Boolean> insForm4 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm4");
	private DefaultPropertyManager<Boolean> insForm5 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm5");
	private DefaultPropertyManager<Boolean> insForm6 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm6");
	private DefaultPropertyManager<Boolean> insForm7 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm7");
	private DefaultPropertyManager<Boolean> insForm8 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm8");
	private DefaultPropertyManager<Boolean> insForm9 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm9");
	private DefaultPropertyManager<Boolean> insForm10 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm10");
	private DefaultPropertyManager<Boolean> insForm11 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm11");
	private DefaultPropertyManager<Boolean> insForm12 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm12");
	private DefaultPropertyManager<Boolean> insForm13 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm13");
	private DefaultPropertyManager<Boolean> insForm14 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm14");
	private DefaultPropertyManager<Boolean> insForm15 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm15");
	private DefaultPropertyManager<Boolean> insForm16 = new DefaultPropertyManager<>(CommonLengthInsetterStandard.class.getSimpleName() + "-insForm16");

	/**
	 * Takes twenty-four positional booleans: eight single flags, pInfl through timeConstNLP, then
	 * insForm1 to insForm16, matching the field order. All share the type boolean, so transposed
	 * arguments compile and assign the wrong flags. Field initializers run before this body, so
	 * every manager is ready to receive its value.
	 */
	protected CommonLengthInsetterStandard(boolean pInfl, boolean motComInfl, boolean deadBandP, boolean scalePLevel, boolean limPLevel, boolean measGateLen, boolean timeConstPLP, boolean timeConstNLP,
										   boolean insForm1, boolean insForm2, boolean insForm3, boolean insForm4, boolean insForm5, boolean insForm6, boolean insForm7, boolean insForm8, boolean insForm9, boolean insForm10, boolean insForm11, boolean insForm12, boolean insForm13, boolean insForm14, boolean insForm15, boolean insForm16){
		// The parameters shadow the fields of the same name. Here "this" selects the manager, and
		// the bare name is the boolean written into it.
		this.pInfl.getChangeable().change(pInfl);
		this.motComInfl.getChangeable().change(motComInfl);
		this.deadBandP.getChangeable().change(deadBandP);
		this.scalePLevel.getChangeable().change(scalePLevel);
		this.limPLevel.getChangeable().change(limPLevel);
		this.measGateLen.getChangeable().change(measGateLen);
		// The PLP flag takes the seventh argument and the NLP flag the eighth; swapping them in a
		// call would not fail.
		this.timeConstPLP.getChangeable().change(timeConstPLP);
		this.timeConstNLP.getChangeable().change(timeConstNLP);
		// Arguments nine to twenty-four go to the forms in order, so argument 8 + n sets insForm
		// n; argument twelve, for example, sets insForm4.
		this.insForm1.getChangeable().change(insForm1);
		this.insForm2.getChangeable().change(insForm2);
		this.insForm3.getChangeable().change(insForm3);
		this.insForm4.getChangeable().change(insForm4);
		this.insForm5.getChangeable().change(insForm5);
		this.insForm6.getChangeable().change(insForm6);
		this.insForm7.getChangeable().change(insForm7);
		this.insForm8.getChangeable().change(insForm8);
		this.insForm9.getChangeable().change(insForm9);
		this.insForm10.getChangeable().change(insForm10);
		this.insForm11.getChangeable().change(insForm11);
		this.insForm12.getChangeable().change(insForm12);
		this.insForm13.getChangeable().change(insForm13);
		this.insForm14.getChangeable().change(insForm14);
		this.insForm15.getChangeable().change(insForm15);
		this.insForm16.getChangeable().change(insForm16);
	}

	/**
	 * Returns the listenable side of pInfl, set by the first constructor argument, without
	 * exposing the changeable side.
	 */
	protected Listenable<Boolean> getPInflSupportedListenable(){
		return pInfl.getListenable();
	}

	protected Listenable<Boolean> getMotComInflSupportedListenable(){
		return motComInfl.getListenable();
	}

	/**
	 * deadBandP, scalePLevel and limPLevel are read from the managers seeded by constructor
	 * arguments three, four and five.
	 */
	protected Listenable<Boolean> getDeadBandPSupportedListenable(){
		return deadBandP.getListenable();
	}

	protected Listenable<Boolean> getScalePLevelSupportedListenable(){
		return scalePLevel.getListenable();
	}

	protected Listenable<Boolean> getLimPLevelSupportedListenable(){
		return limPLevel.getListenable();
	}

	/**
	 * measGateLen is read from the manager seeded by the sixth constructor argument.
	 */
	protected Listenable<Boolean> getMeasGateLenSupportedListenable(){
		return measGateLen.getListenable();
	}

	/**
	 * Returns the seventh argument's flag; compare getTimeConstNLPSupportedListenable, which
	 * returns the eighth.
	 */
	protected Listenable<Boolean> getTimeConstPLPSupportedListenable(){
		return timeConstPLP.getListenable();
	}

	protected Listenable<Boolean> getTimeConstNLPSupportedListenable(){
		return timeConstNLP.getListenable();
	}

	/**
	 * Each form getter maps to the insForm manager with the same number, so
	 * getInsFormNSupportedListenable reports constructor argument 8 + N; for N = 1, that is
	 * argument nine.
	 */
	protected Listenable<Boolean> getInsForm1SupportedListenable(){
		return insForm1.getListenable();
	}

	protected Listenable<Boolean> getInsForm2SupportedListenable(){
		return insForm2.getListenable();
	}

	protected Listenable<Boolean> getInsForm3SupportedListenable(){
		return insForm3.getListenable();
	}

	protected Listenable<Boolean> getInsForm4SupportedListenable(){
		return insForm4.getListenable();
	}

	protected Listenable<Boolean> getInsForm5SupportedListenable(){
		return insForm5.getListenable();
	}

	protected Listenable<Boolean> getInsForm6SupportedListenable(){
		return insForm6.getListenable();
	}

	protected Listenable<Boolean> getInsForm7SupportedListenable(){
		return insForm7.getListenable();
	}

	protected Listenable<Boolean> getInsForm8SupportedListenable(){
		return insForm8.getListenable();
	}

	protected Listenable<Boolean> getInsForm9SupportedListenable(){
		return insForm9.getListenable();
	}

	protected Listenable<Boolean> getInsForm10SupportedListenable(){
		return insForm10.getListenable();
	}

	protected Listenable<Boolean> getInsForm11SupportedListenable(){
		return insForm11.getListenable();
	}

	protected Listenable<Boolean> getInsForm12SupportedListenable(){
		return insForm12.getListenable();
	}

	protected Listenable<Boolean> getInsForm13SupportedListenable(){
		return insForm13.getListenable();
	}

	protected Listenable<Boolean> getInsForm14SupportedListenable(){
		return insForm14.getListenable();
	}

	protected Listenable<Boolean> getInsForm15SupportedListenable(){
		return insForm15.getListenable();
	}

	/**
	 * The highest form number is sixteen, so this getter returns the value of the twenty-fourth
	 * and last constructor argument.
	 */
	protected Listenable<Boolean> getInsForm16SupportedListenable(){
		return insForm16.getListenable();
	}
}
