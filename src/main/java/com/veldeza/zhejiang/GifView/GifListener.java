/*
 * Listener contract: gifEnd receives a loop count and frameCount receives a frame count.
 */
package com.veldeza.zhejiang.GifView;

public interface GifListener {

	public void gifEnd(int loopNum);

	public void frameCount(int count);

}
