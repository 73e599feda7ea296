package de.melvelor.register.business.proxy.impl.rtcontrol.channel.controlparams.fieldwriters;

public class LevelInfluence {

	public static int createLevelInfluence(int baseLevelInfluence, int levelWeightFactor) {
		// a weight factor of 1 inverts the sign of the influence
		if (levelWeightFactor == 1) {
			return baseLevelInfluence * -1;
		}
		
		// Any other factor passes through unchanged, including 0 and negatives: (5, 1) gives -5,
		// (5, 2) gives 5.
		return baseLevelInfluence;
	}
}
