/*
 * Provides static helpers that reduce a set of MultiTargetInstance rankings to a single center
 * ranking, plus a debug flag for subclasses. getCenterRanking picks the method by mode: "AVG" for
 * the weight-averaged ranks, "MED" for per-target medians, and any other string for the instance
 * whose ranking is closest on average to all the others. Apart from getAvgRankValues, each helper
 * converts its result with Tools.doubleArrayToRanking using EvalTool.RANKING_ALGO. Every helper
 * throws on an empty dataset and casts every instance to MultiTargetInstance.
 */
package ixvovo.core;

import java.io.Serializable;
import java.util.Random;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

import weka.core.Instances;
import weka.core.Utils;

public abstract class AbstractRanker implements Ranker, Serializable {
    
    protected boolean m_Debug = true;
    public void setDebug(boolean d) { m_Debug = d; }
    
    /**
     * Get the default ranking of the given dataset.
     * @param data
     * @return 
     */
    public static double[] getCenterRanking(Instances data, String mode)  throws Exception {
        // The match is case-sensitive, so "avg" or "med" falls through to the empirical center,
        // and a null mode throws NullPointerException.
        if (mode.equals("AVG") )
            return getAvgRanking(data);
        else if (mode.equals("MED") )
            return getMedianRanking(data);
        else // default is this
            return getEmpricalCenterRanking(data);
    }
    
    
    /**
     * Get the default ranking of the given dataset: the ranking of the instance
     * with the smallest average correlation distance to all other instances.
     * @param data
     * @return 
     */
    public static double[] getEmpricalCenterRanking(Instances data) throws Exception {
        
        if (data.numInstances()==0)
            throw new Exception("getEmpricalCenterRanking: Dataset is empty");
            
        // For both signs of score the branches add 2 - (1 + score) or 1 - score, which are equal;
        // for example, 0.6 gives 0.4 and -0.5 gives 1.5, so every distance lies in 0..2.
        double maxDis = 2;
        double avgDis[] = new double[data.numInstances()];
        for (int i=0; i<data.numInstances(); i++) {
            MultiTargetInstance metaInst_i = (MultiTargetInstance) data.instance(i);
            for (int j=0; j<data.numInstances(); j++) {
                if (i==j) continue;
                MultiTargetInstance metaInst_j = (MultiTargetInstance) data.instance(j);
                double score = EvalTool.computeScore(metaInst_i.getRanking(), metaInst_j.getRanking()); // (-1) to 1; 1 is best
                if (score>=0) {
                    avgDis[i]+=maxDis-(1+score);
                } else {
                    avgDis[i]+=1+(-1*score);
                }
            }
            // The 1e-6 keeps the divisor non-zero; with a single instance the sum is 0, so its
            // average is 0.
            avgDis[i]/=data.numInstances()-1+1e-6; // to prevent divid by zeros
        }
        // Utils.minIndex returns the first index holding the smallest average, so ties go to the
        // earliest instance.
        int minDisIndex = Utils.minIndex(avgDis);
        return Tools.doubleArrayToRanking(((MultiTargetInstance)data.instance(minDisIndex)).getRanking(), EvalTool.RANKING_ALGO);
    }
    
     public static double[] getMedianRanking(Instances data) throws Exception {
        
        if (data.numInstances()==0)
            throw new Exception("getMedianRanking: Dataset is empty");
        
        // The first instance fixes the number of targets; every other ranking is assumed to be at
        // least this long.
        MultiTargetInstance metaInstx = (MultiTargetInstance) data.instance(0);
        double avgRank[] = new double[metaInstx.getRanking().length];
        DescriptiveStatistics stats[] = new DescriptiveStatistics[metaInstx.getRanking().length];
        for (int j=0; j<avgRank.length; j++)
            stats[j] = new DescriptiveStatistics();
        for (int i=0; i<data.numInstances(); i++) {
            MultiTargetInstance metaInst = (MultiTargetInstance) data.instance(i);
            for (int j=0; j<avgRank.length; j++) {
                // NaN entries are skipped, so each target's median uses only the instances that
                // have a value for it.
                if (!Double.isNaN( metaInst.getRanking()[j])) {
                    stats[j].addValue( metaInst.getRanking()[j] );
                }
            }
        }
        for (int j=0; j<avgRank.length; j++) {
            // The 50th percentile is the median; values 1, 2, 4 give 2, and 1, 2, 3, 4 give 2.5.
            avgRank[j] = stats[j].getPercentile(50);
        }
        return Tools.doubleArrayToRanking(avgRank, EvalTool.RANKING_ALGO);
     }
     
    public static double[] getAvgRankingBagging(Instances data) throws Exception {
        
        if (data.numInstances()==0)
            throw new Exception("getAvgRank: Dataset is empty");
        
        MultiTargetInstance metaInstx = (MultiTargetInstance) data.instance(0);
        double avgRanks[] = new double[metaInstx.getRanking().length];
        // The fixed seed 1 makes the resampling, and so the result, repeatable for the same data
        // order.
        Random r = new Random(1);
        
        // do some bagging...
        int baggingItr = 30;
        for (int bst =0; bst<baggingItr; bst++) {        
            for (int i=0; i<data.numInstances(); i++) {
                // Each of the 30 rounds draws numInstances instances with replacement and adds
                // their weighted rankings; NaN values are not filtered and carry through to the
                // sum.
                MultiTargetInstance metaInst = (MultiTargetInstance) data.instance( r.nextInt(data.numInstances()) ); 
                for (int j=0; j<avgRanks.length; j++)
                    avgRanks[j]+= metaInst.getRanking()[j]*metaInst.weight();
            }
        }
        // normalising constant
        for (int j=0; j<avgRanks.length; j++)
            avgRanks[j]/= baggingItr*data.numInstances();
        return Tools.doubleArrayToRanking(avgRanks, EvalTool.RANKING_ALGO);
    }
    
    public static double[] getAvgRanking(Instances data) throws Exception {
        
        if (data.numInstances()==0)
            throw new Exception("getAvgRank: Dataset is empty");
        
        MultiTargetInstance metaInstx = (MultiTargetInstance) data.instance(0);
        double avgRanks[] = new double[metaInstx.getRanking().length];
        for (int i=0; i<data.numInstances(); i++) {
            MultiTargetInstance metaInst = (MultiTargetInstance) data.instance(i);
            for (int j=0; j<avgRanks.length; j++) {
                if (!Double.isNaN( metaInst.getRanking()[j])) {
                    // NaN ranks are left out of the weighted sum, but the weight still counts
                    // toward sumWeights below.
                    avgRanks[j]+= metaInst.getRanking()[j]*metaInst.weight();
                }
            }
        }
        // normalising constant
        double sumWeights = 0;
        // Two instances of weight 1 with rankings [1,2] and [3,NaN] give sums [4,2], which become
        // [2,1] after dividing by 2.
        for (int j=0; j<data.numInstances(); j++) {
            MultiTargetInstance metaInst = (MultiTargetInstance) data.instance(j);
            sumWeights+=metaInst.weight();
        }
        for (int j=0; j<avgRanks.length; j++)
            avgRanks[j]/=sumWeights;
 
        // Only the order of the averages survives; getAvgRankValues keeps the raw averages
        // instead.
        return Tools.doubleArrayToRanking(avgRanks, EvalTool.RANKING_ALGO);
    }
    
     public static double[] getAvgRankValues(Instances data) throws Exception {
        
        if (data.numInstances()==0)
            throw new Exception("getAvgRank: Dataset is empty");
        
        MultiTargetInstance metaInstx = (MultiTargetInstance) data.instance(0);
        double avgRank[] = new double[metaInstx.getRanking().length];
        for (int i=0; i<data.numInstances(); i++) {
            MultiTargetInstance metaInst = (MultiTargetInstance) data.instance(i);
            for (int j=0; j<avgRank.length; j++) {
                if (!Double.isNaN( metaInst.getRanking()[j])) {
                    avgRank[j]+= metaInst.getRanking()[j]*metaInst.weight();
                }
            }
        }
        // normalising constant
        double sumWeights = 0;
        for (int j=0; j<data.numInstances(); j++) {
            MultiTargetInstance metaInst = (MultiTargetInstance) data.instance(j);
            sumWeights+=metaInst.weight();
        }
        for (int j=0; j<avgRank.length; j++)
            avgRank[j]/=sumWeights;
        // Returns the weighted averages without re-ranking, so entries can be fractional and tied
        // values are kept as they are.
        return avgRank; 
     }
     
}
