package com.welderia.imo.zxing.decode;

import com.google.zxing.Result;

/**
 * Receives the outcome of a picture decode: exactly one of the two methods is called, on the
 * decoding thread.
 */
public interface DecodeCallback {

    void onDecodeSuccess(Result result);

    void onDecodeFailed();
}
