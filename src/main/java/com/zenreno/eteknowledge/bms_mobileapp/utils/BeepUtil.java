/*
 * Plays device beeper tones on one dedicated looper thread. The constructor starts a pooled task
 * that prepares a Looper, creates the handler, opens the latch and loops. OkBeep and ErrBeep pass
 * a message code to another pooled task. beep(tone, duration) sends from the caller's thread,
 * blocking until the handler exists. The handler turns each code into a Beeper call, so beeps
 * queue and play one after another.
 */
package com.zenreno.eteknowledge.bms_mobileapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.device.SDKException;
import com.pos.device.beeper.Beeper;

import java.util.concurrent.CountDownLatch;

/**
 * 发声工具类
 * */

public class BeepUtil {
    /**
     * Codes carried in msg.what: ERROR_BEEP and OK_BEEP play fixed sounds, DEFINE_BEEP reads tone
     * and duration from arg1 and arg2.
     */
    private static final int ERROR_BEEP = 0x01;
    private static final int OK_BEEP = 0x02;
    private static final int DEFINE_BEEP = 0x03;

    private static BeepUtil mBeep = null;

    /**
     * Assigned on the pooled thread after its Looper is prepared; handlerReady opens once it is
     * there, and every use waits for that.
     */
    private Handler handler;
    private final CountDownLatch handlerReady = new CountDownLatch(1);

    /**
     * The first call builds the instance, which also starts its looper thread; later calls return
     * that same object.
     */
    public static BeepUtil getInstance(){
        if (mBeep==null){
             mBeep = new BeepUtil();
        }

        return mBeep;

    }
    /*使用单例模式完成发声，每次只要启动线程即可*/
    private BeepUtil(){
        /*启动线程池*/
        ThreadsManageUtil.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must come first, because the handler built next binds to the
                // Looper of the thread that creates it.
                Looper.prepare();
                handler = new beepHandle();
                // The latch opens before loop(), since loop() blocks for as long as the looper
                // runs and nothing after it would run in time.
                handlerReady.countDown();
                Looper.loop();
            }
        });

    }

    public void OkBeep(){ startBeep(OK_BEEP); }

    public void ErrBeep(){ startBeep(ERROR_BEEP); }

    /**
     * Blocks the calling thread until the handler is ready, then queues a DEFINE_BEEP message with
     * tone in arg1 and duration in arg2.
     */
    public void beep(int tone , int duration){
        awaitHandler();
        Message msg = handler.obtainMessage();
        msg.what    = DEFINE_BEEP;
        msg.arg1    = tone;
        msg.arg2    = duration;
        handler.sendMessage(msg);
    }

    /**
     * Posting from another pooled thread keeps the caller from waiting, also for the handler.
     */
    private void startBeep(final int item){
        ThreadsManageUtil.runOnCachedPool(new Runnable() {
            @Override
            public void run() {
                awaitHandler();
                Message msg = handler.obtainMessage();
                msg.what = item;
                handler.sendMessage(msg);
            }
        });
    }

    private void awaitHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }

    private class beepHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ERROR_BEEP:
                    try {
                        Beeper.getInstance().beep(2500,1000);
                    } catch (SDKException e) {
                        e.printStackTrace();
                    }
                    break;
                case OK_BEEP:
                    try {
                        // Same tone as the error beep, with duration 100 instead of 1000, followed
                        // by a 2 ms pause on the looper thread.
                        Beeper.getInstance().beep(2500,100);
                        Thread.sleep(2);
                    } catch (SDKException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case DEFINE_BEEP:
                    try {
                        Beeper.getInstance().beep(msg.arg1,msg.arg2);
                    } catch (SDKException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
