/*
 * Shared constants and mutable static flags: show codes 0 and 1, five isCK booleans that start
 * false, and string tags for the status bar, navigation bar, both bars, and the window-manager
 * variants of the first two.
 */
package com.mycompany.hideno;

public class Sort
{
    
    
    //=====================判断字段=====================
    
    public final static int Sort_Can_Show = 0;
    public final static int Sort_Cannot_Show = 1;
    public static boolean isCK1 =false;
    public static boolean isCK2 =false;
    public static boolean isCK3 =false;
    public static boolean isCK4 =false;
    public static boolean isCK5 =false;
    
    
    //=========常规状态栏===========
    public final static String Status_TAG = "status_tag";
    public final static String Navbar_TAG = "navbar_tag";
    public final static String All_TAG = "all_tag";


    public final static String Status_WM_TAG = "status_wm_tag";
    public final static String Navbar_WM_TAG = "navbar_wm_tag";



}
