/*
 * Prints a fixed banner to standard output; BuildModel and Predict both call it before doing
 * anything else.
 */
package ixvovo.app;

public class Misc {
    
    public static void printAppHeader() {
        System.out.println("###########################################");
        System.out.println("##  ART Forests 0.1 (without meta-rules) ##");
        System.out.println("##  Alex Roe alex.roe@mail.example       ##");
        System.out.println("##  15 July 2013                         ##");
        System.out.println("###########################################");
    }
}
