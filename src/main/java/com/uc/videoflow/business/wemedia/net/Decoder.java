package com.uc.videoflow.business.wemedia.net;

/**
 * Undoes the encoding of a response body; length is the number of valid bytes in data.
 */
public interface Decoder {
    byte[] decode(byte[] data, int length);
}
