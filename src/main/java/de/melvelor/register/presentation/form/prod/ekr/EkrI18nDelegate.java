/*
 * Holds the i18n keys an EKR panel uses: four fixed unit keys and a product key that follows the
 * EKR's subdivision. The product key starts as the ProCom60 key passed to the constructor. It
 * changes only when the listener returned by getEkrSubdivisionListener is notified.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback.ConfigurationAdapter;

public class EkrI18nDelegate {

	private final String productKeyEkrCon500;
	private final String productKeyEkrCon600;
	private final String productKeyUnknown;

    private final String edgeOneValueUnitKey;
    private final String edgeTwoValueUnitKey;
	private final String edgeThreeValueUnitKey;
	private final String motorValueUnitKey;
	
	/**
	 * The only mutable field: written by the listener and read by getProductKey.
	 */
	private String currentProductKey;

	/**
	 * Maps EKR_500 and EKR_600 to their keys, while UNKNOWN and any other constant fall back to
	 * the unknown key. A null value throws NullPointerException from the switch.
	 */
	private final Listenable.Listener<ConfigurationAdapter.EkrSubdivision> subdivisionListener = new Listenable.Listener<ConfigurationAdapter.EkrSubdivision>() {
		@Override
		public void changed(ConfigurationAdapter.EkrSubdivision ekrSubdivision) {
			switch (ekrSubdivision) {
			case EKR_500:
				currentProductKey = productKeyEkrCon500;
				break;
			case EKR_600:
				currentProductKey = productKeyEkrCon600;
				break;
			case UNKNOWN:
			default:
				currentProductKey = productKeyUnknown;
				break;
			}
		}
	};
	
	/**
	 * The ProCom60 key is not stored in its own field; it only seeds currentProductKey, so after
	 * the listener fires it cannot be restored.
	 */
	public EkrI18nDelegate(final String productKeyProCom60, final String productKeyEkrCon500, final String productKeyEkrCon600, final String productKeyUnknown, 
            final String edgeOneValueUnitKey, final String edgeTwoValueUnitKey, final String edgeThreeValueUnitKey, final String motorValueUnitKey) {
		this.productKeyEkrCon500 = productKeyEkrCon500;
		this.productKeyEkrCon600 = productKeyEkrCon600;
		this.productKeyUnknown = productKeyUnknown;

		this.edgeOneValueUnitKey = edgeOneValueUnitKey;
	    this.edgeTwoValueUnitKey = edgeTwoValueUnitKey;
        this.edgeThreeValueUnitKey = edgeThreeValueUnitKey;
        this.motorValueUnitKey = motorValueUnitKey;
	    
		currentProductKey = productKeyProCom60;
	}

	public String getEdgeOneValueUnitKey() {
		return edgeOneValueUnitKey;
	}

    public String getEdgeTwoValueUnitKey() {
        return edgeTwoValueUnitKey;
    }
    
	public String getEdgeThreeValueUnitKey() {
		return edgeThreeValueUnitKey;
	}

	public String getMotorValueUnitKey() {
		return motorValueUnitKey;
	}

	public String getProductKey() {
		return currentProductKey;
	}

	public Listenable.Listener<ConfigurationAdapter.EkrSubdivision> getEkrSubdivisionListener() {
		return subdivisionListener;
	}
}
