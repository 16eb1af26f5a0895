package com.google.ads;

/**
 * Stand-in for the ad SDK's interface that ad, y and z implement; the SDK is not rebuilt here.
 */
interface s {
	void a(byte[] input, byte[] output);
}
