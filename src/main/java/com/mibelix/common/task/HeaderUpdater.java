/*
 * Sends device information as an HTTP header once two signals have arrived, and posts an
 * activation request unless one has already succeeded. init starts a pool task that blocks on a
 * two-count latch, then asks the identifier SDK for OAID, AAID and VAID on Android Q and newer.
 * The SDK's result or error releases one count and decreaseLatch releases the other. The task then
 * builds the header from the stored identifiers, which stay null when none were obtained.
 */
package com.mibelix.common.task;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.mibelix.common.constant.HttpConstant;
import com.mibelix.common.http.HttpManager;
import com.mibelix.common.http.SimpleResponse;
import com.mibelix.common.http.callback.JsonCallback;
import com.mibelix.common.pojo.AndroidQ;
import com.mibelix.common.utils.SPUtils;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeaderUpdater {
    private static final String TAG = "HeaderUpdater";

    private Application context;
    /**
     * Starts at 2 and is never replaced, so once it reaches zero every later await returns at once
     * and a second init call does not wait.
     */
    public CountDownLatch latch = new CountDownLatch(2);
    /**
     * Written on whatever thread the SDK calls back on and read by the pool task after await; the
     * latch's countDown and await order these two accesses.
     */
    private AndroidQ androidQ;

    private HeaderUpdater() {

    }

    public static HeaderUpdater getInstance(){
        return HeaderUpdaterHolder.instance;
    }

    /**
     * Releases the count that obtainAndroidQ does not; until it is called, the task in init stays
     * blocked in await.
     */
    public void decreaseLatch(){
        latch.countDown();
        Log.e(TAG, "latch.getCount: "+latch.getCount());
    }

    private static class HeaderUpdaterHolder{
        private static final HeaderUpdater instance = new HeaderUpdater();
    }



    private void obtainAndroidQ(Application context, final  AndroidQObtainListener listener){
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // A failure here is only printed, so InitSdk is still tried.
                JLibrary.InitEntry(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // OnSupport builds an AndroidQ only when support is reported and a supplier is given;
            // otherwise it reports onError with code -1.
            int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (b && idSupplier != null) {
                        AndroidQ androidQ = new AndroidQ();
                        androidQ.setOaid(idSupplier.getOAID());
                        androidQ.setAaid(idSupplier.getAAID());
                        androidQ.setVaid(idSupplier.getVAID());
                        listener.onObtained(androidQ);
                    } else {
                        listener.onError("device not support", -1);
                    }
                }
            });

            // Each listed return code logs a message and passes it to onError, except 1008614,
            // which calls onObtaining and leaves the count to the later OnSupport call; other
            // codes do nothing here.
            if (code == 1008612) {
                Log.e("TAG_DEVICE_ID", "不支持的设备");
                listener.onError("不支持的设备", code);
            } else if (code == 1008613) {
                Log.e("TAG_DEVICE_ID", "加载配置文件出错");
                listener.onError("加载配置文件出错", code);
            } else if (code == 1008611) {
                Log.e("TAG_DEVICE_ID", "不支持的设备厂商");
                listener.onError("不支持的设备厂商", code);
            } else if (code == 1008614) {
                Log.e("TAG_DEVICE_ID", "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
                listener.onObtaining();
            } else if (code == 1008615) {
                Log.e("TAG_DEVICE_ID", "反射调用出错");
                listener.onError("反射调用出错", code);
            }

        }else {
            // Below Android Q no identifiers are read, so the count is released directly and
            // androidQ stays null.
            latch.countDown();
        }
    }


    public void init(final Application context){
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(2, 4, 20, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Waits until both latch counts are released before sending the header
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // On interrupt the trace is printed and the header is still sent, possibly
                    // before androidQ is set.
                    e.printStackTrace();
                }
                HttpManager.updateInfoHeader(HttpManager.getInfoHeader(context, androidQ));
                // The flag defaults to false and is set to true only on a successful response, so
                // a failed post is tried again on the next init.
                if(!SPUtils.getBoolean(OkGo.getInstance().getContext(), "active_state", false)){
                    OkGo.<SimpleResponse>post(HttpConstant.ACTIVATION).execute(new JsonCallback<SimpleResponse>() {
                        @Override
                        public void onSuccess(Response<SimpleResponse> response) {
                            SPUtils.setBoolean(OkGo.getInstance().getContext(), "active_state", true);
                        }
                    });
                }
            }
        });
        // The queued task still runs; the pool's threads end after it.
        executor.shutdown();
        // This runs after the task is scheduled; only the pool thread waits on the latch, so the
        // calling thread is not blocked.
        obtainAndroidQ(context, new AndroidQObtainListener() {
            @Override
            public void onObtained(AndroidQ androidQ) {
                HeaderUpdater.this.androidQ = androidQ;
                latch.countDown();
            }

            @Override
            public void onError(String message, int errorCode) {
                latch.countDown();
            }

            @Override
            public void onObtaining() {

            }
        });
    }

    interface AndroidQObtainListener {
        void onObtained(AndroidQ androidQ);
        void onError(String message, int errorCode);
        void onObtaining();
    }
}
