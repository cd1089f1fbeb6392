/*
 * Holds one frame's buffer, length, type and timestamp; SetFrameInfo stores the array reference,
 * not a copy, and always returns 1.
 */
package com.velvovan.yjvideolib;

import androidx.annotation.Keep;

@Keep
public class FrameInfo
{
	public byte[] FrameBuf;
	public int FrameBufLen;
	public int FrameType;
	public int PtsMicroSecond;
	@Keep
	public int SetFrameInfo( byte[] buf,int buflen, int type, int pts)
	{
		FrameBuf = buf;
		FrameBufLen = buflen;
		FrameType = type;
		PtsMicroSecond = pts;
		return 1;
	}
}
