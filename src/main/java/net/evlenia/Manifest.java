/*
 * Exposes the package's C2D_MESSAGE permission name as a code constant.
 */
package net.evlenia;

public final class Manifest 
{

    public static final class permission 
    {
        public static final String C2D_MESSAGE = "net.evlenia.permission.C2D_MESSAGE";
        
        
    }
}
