package ixvovo.core;

import org.apache.commons.math.stat.correlation.SpearmansCorrelation;

/**
 * A class that computes related evaluation scores
 */
public class EvalTool {
    
    /**
     * A value of 2 selects jsc Rank in Tools.doubleArrayToRanking; other values rank the largest
     * value first. The field is public and mutable, and every center-ranking helper reads it.
     */
    public static int RANKING_ALGO = 2;

    /**
     * Compute the performance score for two rankings
     * @param actual
     * @param pred
     * @return the performance score of ranking pred w.r.t actual, the higher the better. 
     */
    public static double computeScore(double[] actual, double[] pred) {
        // The score lies between -1 and 1, higher being better. getEmpricalCenterRanking relies on
        // that range.
        return computeSpearmanCC(actual, pred);
    }
    
    /** Spearmans correlation */
    public static double computeSpearmanCC(double aa[], double pp[]) { 
        
		// Commons Math throws when the arrays differ in length or hold fewer than two entries.
		SpearmansCorrelation sc = new SpearmansCorrelation();
        return sc.correlation(aa, pp);
    }

}
