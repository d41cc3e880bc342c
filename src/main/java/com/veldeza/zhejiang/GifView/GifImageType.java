/*
 * Three modes, each tied to a fixed int stored in the package-visible nativeInt field.
 */
package com.veldeza.zhejiang.GifView;

public enum GifImageType{
	WAIT_FINISH (0),                
    SYNC_DECODER (1),               
    COVER (2);                      

    final int nativeInt;	  
    private GifImageType(int i) {   
    	nativeInt = i; 
    }            	
}
