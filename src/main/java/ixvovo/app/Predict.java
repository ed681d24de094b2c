/*
 * Evaluates a saved ranking model on a test set and writes its predictions as CSV. Test features
 * and true rankings are paired by row position into MultiTargetInstance objects, exactly as in
 * BuildModel. The model file is deserialized as an IxvoVo. Each instance's predicted ranking
 * becomes one output line under a header with one RankOfItem column per target, and its Spearman
 * correlation with the true ranking is added into a running average. The whole CSV is built in
 * memory and saved only after every prediction has been made.
 */
package ixvovo.app;

import ixvovo.core.IxvoVo;
import ixvovo.core.EvalTool;
import ixvovo.core.MultiTargetInstance;
import ixvovo.core.Tools;

import org.w3c.dom.Element;

import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;

public class Predict {
    
    public static void main(String args[]) throws Exception {
        
        Misc.printAppHeader();
        
        //=============================================================
        // Config file
        //=============================================================
        String xmlPath ="C:\\Users\\researcher\\Desktop\\Dropbox\\ResearchProjects\\artforests\\data\\testConfig.xml";   // used when no argument is given
        if (args.length!=0)
            xmlPath = args[0];
        Element eElement = XMLReader.readXMLConfigFile(xmlPath);
        String modelPath = eElement.getElementsByTagName("modelPath").item(0).getTextContent();
        String testFeaturesPath = eElement.getElementsByTagName("testFeaturesPath").item(0).getTextContent();
        String testRanksPath = eElement.getElementsByTagName("testRanksPath").item(0).getTextContent();
        String predRanksPath = eElement.getElementsByTagName("predRanksPath").item(0).getTextContent();
        
        //=============================================================
        // Read data
        //=============================================================
                
        Instances featureData = Tools.loadCSVInstances(testFeaturesPath);
        Instances rankData = Tools.loadCSVInstances(testRanksPath);
        Instances data = new Instances(featureData, 0);
        for (int i=0; i<featureData.numInstances(); i++) {
            Instance featureInst = featureData.instance(i);
            // Rows are paired by index, so the rank file must list the true rankings in the same
            // order as the feature rows.
            Instance rankInst = rankData.instance(i);
            MultiTargetInstance mInst = new MultiTargetInstance(featureInst);
            double[] ranking = new double[rankData.numAttributes()];
            for (int r=0; r<rankData.numAttributes(); r++) {
                ranking[r] = rankInst.value(r);
            }
            mInst.setRanking(ranking);
            data.add(mInst);
        }
        System.out.println("Num. Test Instances: "+data.numInstances());
        System.out.println("Num. Targets: "+rankData.numAttributes());
        StringBuilder sb = new StringBuilder();
        String header = "";
        // With three rank columns the loop builds "RankOfItem-1,RankOfItem-2,RankOfItem-3," and
        // the next line removes the trailing comma.
        for (int i=0; i<rankData.numAttributes(); i++)
            header+="RankOfItem-"+(i+1)+",";
        // Assumes at least one rank column; with none, header is empty and substring(0, -1)
        // throws.
        header = header.substring(0, header.length()-1);
        sb.append(header).append(Tools.newLine());

        //=============================================================
        // Load model
        //=============================================================
        IxvoVo ranker = (IxvoVo)SerializationHelper.read(modelPath);
        
        //=============================================================
        // Generate (for each test instance) ranks
        //=============================================================
        double avgCC = 0;
        for (int i=0; i<data.numInstances(); i++) {
            // The cast expects the instances added in the loop above to come back as
            // MultiTargetInstance.
            MultiTargetInstance inst = (MultiTargetInstance)data.instance(i);
            // The predicted ranking's length sets the number of values on this line, which may
            // differ from the header's column count if the model returns a different length.
            double[] predRanking = ranker.recommendRanking(inst);
            double[] targetRanking = inst.getRanking();
            String line = "";
            for (int j=0; j<predRanking.length; j++)
                line+=predRanking[j]+",";
            line = line.substring(0, line.length()-1);
            sb.append(line).append(Tools.newLine());
            // computeSpearmanCC returns a value from -1 to 1, so the sum is bounded by the number
            // of instances in either direction.
            avgCC+=EvalTool.computeSpearmanCC(predRanking, targetRanking);
        }
        // Divides the sum by the instance count; with an empty test set this is 0.0/0 and prints
        // NaN.
        avgCC/=data.numInstances();
        System.out.println("Average test set spearmans correlation: "+avgCC);
        
        //=============================================================
        // Save the prediction file
        //=============================================================
        Tools.saveStringBuilder(sb, predRanksPath);
        System.out.println("Prediction file saved to: "+predRanksPath);
    }
 
}
