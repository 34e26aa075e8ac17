/*
 * Loads the four native libraries with System.loadLibrary in a fixed order; a library that cannot
 * be found throws UnsatisfiedLinkError and leaves the ones after it unloaded.
 */
package com.solrovia.playfi.sdk.controller;

class NativeLibraryLoader
{
    //=====================================================================================
    // Native Method Static Load
    //=====================================================================================
    static void loadNativeLibraries()
        {
        PlayFiLogger.logInfo( "temp3", "SSLSocketJNI Libraries Loaded, should only ever see this once!" );
        System.gc();
   
        System.loadLibrary( "phcrypto" );
        System.loadLibrary( "phssl" );
        System.loadLibrary( "phxml2" );
        System.loadLibrary( "phsslsocket" );
        }
}
