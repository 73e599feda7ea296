/*
 * Holds the boolean capability flags for the length inset algorithm on a machine with a special
 * length insetter, with one property manager per flag. The constructor writes each given value
 * into its manager through the changeable side. Every protected getter hands back only the
 * listenable side of one matching manager. The flags share no state with one another, and no
 * method in this class writes a flag again after construction.
 */
package de.melvelor.register.machine.impl.units.algorithm;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

/**
 * The capabilities of the length inset algorithm on a machine with a special length inset
 */

class CommonLengthInsetterSpecial {
	/**
	 * Every manager name is the simple class name joined to a typed-out suffix, which gives, for
	 * example, "CommonLengthInsetterSpecial-insDPortion". Because the suffix is a literal,
	 * renaming the field leaves the manager's name unchanged.
	 */
	private DefaultPropertyManager<Boolean> insDPortion = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-insDPortion");
	private DefaultPropertyManager<Boolean> insDDeadband = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-insDDeadband");
	private DefaultPropertyManager<Boolean> insDLim = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-insDLim");
	private DefaultPropertyManager<Boolean> insPPortion = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-insPPortion");
	private DefaultPropertyManager<Boolean> insPDeadband = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-insPDeadband");
	private DefaultPropertyManager<Boolean> insPLim = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-insPLim");
	private DefaultPropertyManager<Boolean> nivIPortion = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-nivIPortion");
	private DefaultPropertyManager<Boolean> nivPPortion = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-nivPPortion");
	/**
	 * The sixteen ins1Form flags, numbered 1 to 16, are separate fields rather than a collection.
	 * Each number has its own manager, its own constructor parameter and its own getter, so adding
	 * another form means touching all three places.
	 */
	private DefaultPropertyManager<Boolean> ins1Form1 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form1");
	private DefaultPropertyManager<Boolean> ins1Form2 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form2");
	private DefaultPropertyManager<Boolean> ins1Form3 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form3");
	private DefaultPropertyManager<Boolean> ins1Form4 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form4");
	private DefaultPropertyManager<Boolean> ins1Form5 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form5");
	private DefaultPropertyManager<Boolean> ins1Form6 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form6");
	private DefaultPropertyManager<Boolean> ins1Form7 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form7");
	private DefaultPropertyManager<Boolean> ins1Form8 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form8");
	private DefaultPropertyManager<Boolean> ins1Form9 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form9");
	private DefaultPropertyManager<Boolean> ins1Form10 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form10");
	private DefaultPropertyManager<Boolean> ins1Form11 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form11");
	private DefaultPropertyManager<Boolean> ins1Form12 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form12");
	private DefaultPropertyManager<Boolean> ins1Form13 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form13");
	private DefaultPropertyManager<Boolean> ins1Form14 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form14");
	private DefaultPropertyManager<Boolean> ins1Form15 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form15");
	private DefaultPropertyManager<Boolean> ins1Form16 = new DefaultPropertyManager<>(CommonLengthInsetterSpecial.class.getSimpleName() + "-ins1Form16");

	/**
	 * Takes twenty-four booleans by position only: eight single flags, followed by ins1Form1 to
	 * ins1Form16, in the same order as the fields. Because every parameter has the same type, two
	 * swapped arguments still compile and set the wrong flags, so callers must keep to this order.
	 * The field initializers above run before this body, so every manager already exists when its
	 * value is written.
	 */
	protected CommonLengthInsetterSpecial(boolean insDPortion, boolean insDDeadband, boolean insDLim,
										  boolean insPPortion, boolean insPDeadband, boolean insPLim,
										  boolean nivIPortion, boolean nivPPortion,
										  boolean ins1Form1, boolean ins1Form2, boolean ins1Form3, boolean ins1Form4,
										  boolean ins1Form5, boolean ins1Form6, boolean ins1Form7, boolean ins1Form8,
										  boolean ins1Form9, boolean ins1Form10, boolean ins1Form11,
										  boolean ins1Form12, boolean ins1Form13, boolean ins1Form14,
										  boolean ins1Form15, boolean ins1Form16){
		// Each value is passed to change on the manager's changeable side as its starting value.
		// The parameters shadow the fields of the same name, which is why the managers are reached
		// through this.
		this.insDPortion.getChangeable().change(insDPortion);
		this.insDDeadband.getChangeable().change(insDDeadband);
		this.insDLim.getChangeable().change(insDLim);
		this.insPPortion.getChangeable().change(insPPortion);
		this.insPDeadband.getChangeable().change(insPDeadband);
		this.insPLim.getChangeable().change(insPLim);
		this.nivIPortion.getChangeable().change(nivIPortion);
		this.nivPPortion.getChangeable().change(nivPPortion);
		// Argument positions nine to twenty-four feed the form flags, so argument 8 + n lands in
		// ins1Form n; for example, argument fifteen sets ins1Form7.
		this.ins1Form1.getChangeable().change(ins1Form1);
		this.ins1Form2.getChangeable().change(ins1Form2);
		this.ins1Form3.getChangeable().change(ins1Form3);
		this.ins1Form4.getChangeable().change(ins1Form4);
		this.ins1Form5.getChangeable().change(ins1Form5);
		this.ins1Form6.getChangeable().change(ins1Form6);
		this.ins1Form7.getChangeable().change(ins1Form7);
		this.ins1Form8.getChangeable().change(ins1Form8);
		this.ins1Form9.getChangeable().change(ins1Form9);
		this.ins1Form10.getChangeable().change(ins1Form10);
		this.ins1Form11.getChangeable().change(ins1Form11);
		this.ins1Form12.getChangeable().change(ins1Form12);
		this.ins1Form13.getChangeable().change(ins1Form13);
		this.ins1Form14.getChangeable().change(ins1Form14);
		this.ins1Form15.getChangeable().change(ins1Form15);
		this.ins1Form16.getChangeable().change(ins1Form16);
	}

	/**
	 * Returns the listenable side of insDPortion, the manager the first constructor argument was
	 * written to, without exposing its changeable side.
	 */
	protected Listenable<Boolean> getInsDPortionSupportedListenable(){
		return insDPortion.getListenable();
	}

	protected Listenable<Boolean> getInsDDeadbandSupportedListenable(){
		return insDDeadband.getListenable();
	}

	/**
	 * Despite the extra P in its name, this reads the insDLim manager set by the third constructor
	 * argument; the insPLim flag is reached through getInsPLimSupportedListenable instead.
	 */
	protected Listenable<Boolean> getInsDLimPSupportedListenable(){
		return insDLim.getListenable();
	}

	/**
	 * The insP getters follow the same pattern as the insD ones and read the managers set by
	 * constructor arguments four to six.
	 */
	protected Listenable<Boolean> getInsPPortionSupportedListenable(){
		return insPPortion.getListenable();
	}

	protected Listenable<Boolean> getInsPDeadbandSupportedListenable(){
		return insPDeadband.getListenable();
	}

	protected Listenable<Boolean> getInsPLimSupportedListenable(){
		return insPLim.getListenable();
	}

	/**
	 * The two niv getters read the managers set by constructor arguments seven and eight.
	 */
	protected Listenable<Boolean> getNivIPortionSupportedListenable(){
		return nivIPortion.getListenable();
	}

	protected Listenable<Boolean> getNivPPortionSupportedListenable(){
		return nivPPortion.getListenable();
	}

	/**
	 * Each form getter returns the listenable side of the ins1Form manager with the same number,
	 * so getIns1FormNSupportedListenable reports the value of constructor argument 8 + N.
	 */
	protected Listenable<Boolean> getIns1Form1SupportedListenable(){
		return ins1Form1.getListenable();
	}

	protected Listenable<Boolean> getIns1Form2SupportedListenable(){
		return ins1Form2.getListenable();
	}

	protected Listenable<Boolean> getIns1Form3SupportedListenable(){
		return ins1Form3.getListenable();
	}

	protected Listenable<Boolean> getIns1Form4SupportedListenable(){
		return ins1Form4.getListenable();
	}

	protected Listenable<Boolean> getIns1Form5SupportedListenable(){
		return ins1Form5.getListenable();
	}

	protected Listenable<Boolean> getIns1Form6SupportedListenable(){
		return ins1Form6.getListenable();
	}

	protected Listenable<Boolean> getIns1Form7SupportedListenable(){
		return ins1Form7.getListenable();
	}

	protected Listenable<Boolean> getIns1Form8SupportedListenable(){
		return ins1Form8.getListenable();
	}

	protected Listenable<Boolean> getIns1Form9SupportedListenable(){
		return ins1Form9.getListenable();
	}

	protected Listenable<Boolean> getIns1Form10SupportedListenable(){
		return ins1Form10.getListenable();
	}

	protected Listenable<Boolean> getIns1Form11SupportedListenable(){
		return ins1Form11.getListenable();
	}

	protected Listenable<Boolean> getIns1Form12SupportedListenable(){
		return ins1Form12.getListenable();
	}

	protected Listenable<Boolean> getIns1Form13SupportedListenable(){
		return ins1Form13.getListenable();
	}

	protected Listenable<Boolean> getIns1Form14SupportedListenable(){
		return ins1Form14.getListenable();
	}

	protected Listenable<Boolean> getIns1Form15SupportedListenable(){
		return ins1Form15.getListenable();
	}

	/**
	 * This is the last of the form getters: it returns ins1Form16, which holds the final
	 * constructor argument, number twenty-four.
	 */
	protected Listenable<Boolean> getIns1Form16SupportedListenable(){
		return ins1Form16.getListenable();
	}
}
