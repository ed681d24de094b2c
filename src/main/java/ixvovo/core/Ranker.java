package ixvovo.core;

import weka.core.Instances;

/**
 * Contract shared by rankers: train on rows that are MultiTargetInstance, then predict one ranking
 * per instance.
 */
public interface Ranker {
    
    /**
     * Build a ranker using the input data.
     * @param data
     */
    void buildRanker(Instances data) throws Exception;
    
    /**
     * Get predicted ranking of the input instance based on the model
     * @param inst
     * @return predicted ranking
     */
    double[] recommendRanking(MultiTargetInstance inst) throws Exception;
}
