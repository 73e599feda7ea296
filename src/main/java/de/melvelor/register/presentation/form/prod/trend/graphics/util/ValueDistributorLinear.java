/*
 * Spreads a list of values evenly over a pixel length, at equal integer steps starting at 0,
 * converting each element to a long through the supplied converter. In reverse mode the first
 * element lands at the far end and the list runs from the highest pixel down. sortToNonReverse
 * flips such a list back into ascending pixel order without touching its input.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ValueDistributorLinear<T> {

	public interface ListValueConverter<T> {
		long convertValue(T value);
	}

	private final boolean reverse;
	private final ListValueConverter<T> listValueConverter;

	public ValueDistributorLinear(boolean reverse, ListValueConverter<T> listValueConverter) {
		this.reverse = reverse;
		this.listValueConverter = listValueConverter;
	}

	//  ____x------------x------------x------------x____

	private List<PixelValueRecord> createSequence(int distancePx, List<T> values) {
		List<PixelValueRecord> sequence = new ArrayList<>();
		for(int counter=0; counter<values.size(); counter++) {
			sequence.add(new PixelValueRecord(counter*distancePx, listValueConverter.convertValue(values.get(counter))));
		}
		return sequence;
	}

	//  ____x------------x------------x------------x____
	//      3            2            1            0
	private List<PixelValueRecord> createReverseSequence(int distancePx, List<T> values) {
		List<PixelValueRecord> sequence = new ArrayList<>();
		for(int counter=values.size()-1; counter>=0; counter--) {
			// Values are indexed from the front while the pixel counts down, so value 0 gets the
			// largest pixel.
			sequence.add(new PixelValueRecord(counter*distancePx, listValueConverter.convertValue(values.get(values.size()-counter-1))));
		}
		return sequence;
	}

	/**
	 * Example: a length of 100 with four values gives a step of 100/3 = 33, so the pixels are 0,
	 * 33, 66 and 99. A single value gets step 0 and sits at pixel 0.
	 */
	public List<PixelValueRecord> createPxSequence(int sourceLengthPx, List<T> values) {
		if(values.isEmpty()) {
			return List.of();
		}
		 // Ende-Werte eines Ranges werden bei der Verteilung ignoriert (Gewisse Körnung)
		int distancePx = values.size() > 1 ? sourceLengthPx/(values.size()-1) : 0;
		List<PixelValueRecord> sequence;
		if(reverse) {
			sequence = createReverseSequence(distancePx, values);
		} else {
			sequence = createSequence(distancePx, values);
		}
		return sequence;
	}

	public List<PixelValueRecord> sortToNonReverse(List<PixelValueRecord> pixelValueRecordList) {
		List<PixelValueRecord> list = new ArrayList<>(pixelValueRecordList);
		if(reverse) {
			Collections.reverse(list);
		}
		return list;
	}

}
