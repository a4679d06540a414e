/*
 * StartingActivity writes sayri and issayri together, so issayri is true exactly when sayri is
 * non-empty.
 */
package com.evrifen.photopenamelikhe;

/**
 * Values shared between the screens: the optional preset text that StartingActivity hands to the
 * editor, and the folder under external storage that saves go to.
 */
public class Glob {
    public static boolean issayri;
    public static String sayri;
    public static String Edit_Folder_name = "Photo Pe Name Likhe";
}
