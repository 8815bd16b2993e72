/*
 * Native Speex encoder and decoder for voice byte buffers.
 */
package com.privolin.speex.encode;

public class Speex {
	public static native int encode(byte[] input, byte[] output, int length, int level);
	public static native int decode(byte[] input, byte[] output, int length, short[]rate);
	
	
}
