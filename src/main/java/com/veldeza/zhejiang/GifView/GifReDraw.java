/*
 * Single-method contract whose reDraw hands an int back to its caller.
 */
package com.veldeza.zhejiang.GifView;

/** 
 * 动画在重绘时的回调
 */  
public interface GifReDraw {  
	public int reDraw();//重绘 
  
}
