/*
 * Provides one shared instance whose decreaseInitialCountDownLatch releases one count of the
 * inherited initialCdl, which this class never creates itself.
 */
package com.mibelix.jy;

import com.mibelix.common.Initialization;

/**
 * Singleton built once through the holder with initialCount 2 and protocolCount 1.
 */
public class JyInitialization extends Initialization {

    /**
     * This value is passed to the superclass as its initial count when the holder builds the
     * instance.
     */
    protected static final int initialCount = 2;


    protected JyInitialization(int initialCount, int protocolCount) {
        super(initialCount, protocolCount);
    }

    public static JyInitialization getInstance(){
        return JyInitializationHolder.instance;
    }

    public static final String TAG = "JyInitialization";

    public void decreaseInitialCountDownLatch(){
        initialCdl.countDown();
    }


    private static class JyInitializationHolder{
        private static final JyInitialization instance = new JyInitialization(initialCount, protocolCount);
    }
}
