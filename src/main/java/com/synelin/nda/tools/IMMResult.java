package com.synelin.nda.tools;

import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Receives the result code of an InputMethodManager show/hide request (RESULT_SHOWN,
 * RESULT_UNCHANGED_SHOWN, ...). It has no handler, so the result is delivered on the thread that
 * sends it, and getResult() can wait for it on the calling thread.
 */
public class IMMResult extends ResultReceiver {

    /**
     * Longest wait for the input method's answer.
     */
    private static final long MAX_WAIT_MILLIS = 500;

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile int result = -1;

    public IMMResult() {
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        result = resultCode;
        latch.countDown();
    }

    /**
     * Waits up to MAX_WAIT_MILLIS for the result; -1 when none arrived.
     */
    public int getResult() {
        try {
            latch.await(MAX_WAIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }
}
