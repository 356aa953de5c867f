/*
 * Loads the native Speex library and opens a codec at compression 10; the other methods are native
 * calls for frame size, encoding, decoding and closing.
 */
package com.example.speex;

public class Speex {
	private static final int DEFAULT_COMPRESSION = 10;
	
	public void init()
	{
		load();
		open(DEFAULT_COMPRESSION);
	}
	
	private void load()
	{
		// A load failure is only printed, so the open call in init then throws because the native
		// method is unbound.
		try {
			System.loadLibrary("Speex");
		} catch (Throwable t) {
			t.printStackTrace();
		}		
	}
	
	public native int open(int compression);

	public native int getFrameSize();

	public native int decode(byte encoded[], short lin[], int size);

	public native int encode(short lin[], int offset, byte encoded[], int size);

	public native void close();
}
