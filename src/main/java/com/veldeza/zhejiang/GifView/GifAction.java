/*
 * Callback contract: parseReturn receives an int; loopEnd takes no arguments.
 */
package com.veldeza.zhejiang.GifView;

public interface GifAction{
	public void parseReturn(int bitmap);
	public void loopEnd();
}
