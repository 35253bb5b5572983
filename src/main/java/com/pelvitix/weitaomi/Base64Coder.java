package com.pelvitix.weitaomi;

abstract class Base64Coder {

	// output buffer:
	public byte[] output;
	// Number of bytes to be output during the current call to process():
	public int length;

}
