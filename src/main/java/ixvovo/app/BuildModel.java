/*
 * Trains a ranking model from an XML configuration and serializes it to disk. The config supplies
 * the model path, the two training CSV paths and three integer settings. Rows of the feature CSV
 * and the rank CSV are paired by position into MultiTargetInstance objects, each carrying a
 * ranking vector. The resulting dataset is passed to a configured IxvoVo, and the trained object
 * is written to modelPath, the file Predict later reads.
 */
package ixvovo.app;

import ixvovo.core.IxvoVo;
import ixvovo.core.MultiTargetInstance;
import ixvovo.core.Tools;

import org.w3c.dom.Element;

import weka.core.Instance;
import weka.core.Instances;
import weka.core.SerializationHelper;

public class BuildModel {
    
    public static void main(String args[]) throws Exception {
        
        Misc.printAppHeader();
        
        //=============================================================
        // Config file
        //=============================================================
        String xmlPath = "C:\\Users\\researcher\\Desktop\\Dropbox\\ResearchProjects\\artforests\\data\\trainConfig.xml";   // used when no argument is given
        // A command-line argument, if present, replaces the default config path; any further
        // arguments are ignored.
        if (args.length!=0)
            xmlPath = args[0];
        Element eElement = XMLReader.readXMLConfigFile(xmlPath);
        // Each setting is the text of the first element with that tag; a missing tag makes item(0)
        // null, so getTextContent throws a NullPointerException.
        String modelPath = eElement.getElementsByTagName("modelPath").item(0).getTextContent();
        String trainFeaturesPath = eElement.getElementsByTagName("trainFeaturesPath").item(0).getTextContent();
        String trainRanksPath = eElement.getElementsByTagName("trainRanksPath").item(0).getTextContent();
        // Integer.parseInt throws NumberFormatException if the tag text is not a plain integer.
        int numTrees = Integer.parseInt(eElement.getElementsByTagName("numTrees").item(0).getTextContent());
        int numRandFeatures = Integer.parseInt(eElement.getElementsByTagName("numRandFeatures").item(0).getTextContent());
        int numMinInstances = Integer.parseInt(eElement.getElementsByTagName("numMinInstances").item(0).getTextContent());
        
        //=============================================================
        // Read data
        //=============================================================
        Instances featureData = Tools.loadCSVInstances(trainFeaturesPath);
        Instances rankData = Tools.loadCSVInstances(trainRanksPath);
        // Copies only the feature header with no rows, so the loop below fills it solely with the
        // wrapped instances.
        Instances data = new Instances(featureData, 0);
        for (int i=0; i<featureData.numInstances(); i++) {
            Instance featureInst = featureData.instance(i);
            // Rows are matched by index, so row i of the rank file must describe the same case as
            // row i of the feature file.
            Instance rankInst = rankData.instance(i);
            MultiTargetInstance mInst = new MultiTargetInstance(featureInst);
            // Every rank-file column becomes a target, including the last one that
            // loadCSVInstances marks as class; for example, a rank file with 5 columns gives each
            // instance a 5-element ranking.
            double[] ranking = new double[rankData.numAttributes()];
            for (int r=0; r<rankData.numAttributes(); r++) {
                ranking[r] = rankInst.value(r);
            }
            mInst.setRanking(ranking);
            data.add(mInst);
        }
        System.out.println("Num. Training Instances: "+data.numInstances());
        System.out.println("Num. Targets: "+rankData.numAttributes());
        System.out.println("Num. (ART) trees to built: "+numTrees);
        System.out.println("numRandFeatures: "+numRandFeatures+" (0 means log2(numRandFeatures)+1)");
        System.out.println("numMinInstances: "+numMinInstances);

        //=============================================================
        // Run ART forests
        //=============================================================
        System.out.println("Building ART Forests");
        // The three setters must run before buildRanker so that training uses the configured
        // values.
        IxvoVo ranker = new IxvoVo();
        ranker.setNumIterations(numTrees);
        ranker.setK(numRandFeatures);           // 0 means log2(num_feat)+1
        ranker.setNumMinInstances(numMinInstances);
        // Training must finish before the write below. Predict reads this file back with
        // SerializationHelper.read and casts it to IxvoVo.
        ranker.buildRanker(data);
      
        //=============================================================
        // Save the model
        //=============================================================
        SerializationHelper.write(modelPath, ranker);
        System.out.println("Model saved to: "+modelPath);
        
        //=============================================================
        System.out.println("Done!");
        System.out.println();
    }
    
}
