package ixvovo.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import jsc.util.Rank;

import weka.core.Instances;
import weka.core.converters.ArffLoader;
import weka.core.converters.CSVLoader;

public class Tools {
    

    /**
     * Gives 1-based ranks by ascending value. Equal values all take the position of their first
     * occurrence, so [3, 1, 3] gives [2, 1, 2].
     */
    public static ArrayList getRanks(ArrayList<Double> values) {
        ArrayList<Double> sortedValues = new ArrayList(values);
        Collections.sort(sortedValues);
        ArrayList<Double> ranks = new ArrayList<>();
        for (int i=0; i<values.size(); i++) {
            double r = sortedValues.indexOf(values.get(i))+1;
            ranks.add(r);
        }
        return ranks;
    }
    
    /**
    * Loads an instance of the dataset stored on disk in CSV format.
    * Also sets the class attribute to be the last one.
    *
    * @param csvPath Path to the CSV file
    * @return dataset
    * @throws IOException               If there was trouble reading the data.
    * @throws Exception 
    */
    public static Instances loadCSVInstances(String csvPath)throws Exception{
        CSVLoader loader = new CSVLoader();
        loader.setSource(new File(csvPath));

        Instances data = loader.getDataSet();
        // Marks the last column as the class. BuildModel and Predict still read every column by
        // index.
        data.setClassIndex(data.numAttributes() - 1);

        return data;
    }
    
    /**
     * Loads an instance of the dataset stored on disk in arff format.
     * Also sets the class attribute to be the last one.
     *
     * @param arffPath Path to the arff file
     * @return dataset
     * @throws IOException               If there was trouble reading the data.
     * @throws Exception 
     */
    public static Instances loadARFFInstances(String arffPath)throws Exception{
        ArffLoader loader = new ArffLoader();
        loader.setSource(new File(arffPath));

        Instances data = loader.getDataSet();
        data.setClassIndex(data.numAttributes() - 1);

        return data;
    }

    /**
     * Sort key for the non-2 path of doubleArrayToRanking. The flag switches comparison between
     * value and original index.
     */
    private static class TempValue implements Comparable {
        double Value = Double.NaN;
        double Rank = -1;
        int Index = -1;
        private boolean m_SortByValue = true;

        public TempValue(int index, double s, double r) {
            Index = index;
            Value = s;
            Rank = r;
        }
        
        public void setSortByScore(boolean b) { m_SortByValue = b;}
        
        @Override
        public int compareTo(Object o) {
            if (m_SortByValue) {
                TempValue other = (TempValue) o;
                if (other.Value > Value) {
                    return -1;
                } else if (other.Value == Value) {
                    return 0;
                }
                return 1;
            } else {
                TempValue other = (TempValue) o;
                if (other.Index > Index) {
                    return -1;
                } else if (other.Index == Index) {
                    return 0;
                }
                return 1;
            }
        }
    }


    /**
     * Convert double array to the 1, 2, 3 ... N ranking 
     * @param rankingAlgo 2 uses jsc Rank (ties allowed); any other value ranks the largest value first.
     */ 
    public static double[] doubleArrayToRanking(double[] values, int rankingAlgo) {
        
        if (rankingAlgo==2) {    
            double ranks[] = null;
            Rank rank = null;
            try {
                rank = new Rank(values, 0.0001);
                ranks = rank.getRanks();
            } catch (Exception ee) { // ranks could not be computed; print the values and return null
                for (int i=0; i<values.length; i++)
                    System.out.print(values[i]+" ");
                System.out.println();
                System.err.println(ee.toString());
            }
            return ranks;   
        } else {
            TempValue[] ranks = new TempValue[values.length];
            for (int i=0; i<values.length; i++)
                    ranks[i] = new TempValue(i, values[i], -1);
            Arrays.sort(ranks);
            for (int i=0; i<values.length; i++) {
                // The array is sorted ascending here, so position i+1 is the ascending rank. Ties
                // get distinct consecutive ranks in input order, because the object sort is
                // stable.
                ranks[i].Rank = i+1;
                ranks[i].m_SortByValue=false;    // sort by index.
            }
            // Re-sorting by index restores the input order.
            Arrays.sort(ranks);
            double[] ranking = new double[values.length];
            for (int i=0; i<values.length; i++)
                ranking[i] = values.length-ranks[i].Rank+1;
            return ranking;
        }
    }
    
    
    /**
     * Convert double array to the 1, 2, 3 ... N ranking 
     */ 
    public static double[] doubleArrayToRanking(double[] values) {
        // Same ranking as rankingAlgo 2, but exceptions propagate instead of producing null.
        Rank rank = new Rank(values, 0.0001);
        return rank.getRanks();  
    }
    
    /**
    * Read a simple txt file
    * @param filePath
    * @return an array of the lines 
    */
    public static ArrayList<String> readCSVFile(String filePath){
        // Lines are trimmed. A missing or unreadable file prints a stack trace and returns the
        // lines read so far, possibly none.
        ArrayList<String> lines = new ArrayList();
        File file = new File(filePath);
        BufferedReader reader = null;
        try {
           reader = new BufferedReader(new FileReader(file));
           String text = null;
           while ((text = reader.readLine()) != null) {
               lines.add(text.trim());
           }
        } catch (FileNotFoundException e) {
           e.printStackTrace();
        } catch (IOException e) {
           e.printStackTrace();
        } finally {
           try {
              if (reader != null) {
                 reader.close();
              }
           } catch (IOException e) {
              e.printStackTrace();
           }
        }
        return lines;
    }
    
    public static void saveStringBuilder(StringBuilder sb, String filePath) throws Exception{
        // Overwrites any existing file and writes in the platform default charset.
        BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
        writer.write(sb.toString() );
        writer.flush();
        writer.close();
    }
    
    public static String newLine(){
        // Uses the platform separator, so output files get different line endings on different
        // systems.
        return System.getProperty("line.separator");
    }

    public Tools() {
        
    }
    
}
