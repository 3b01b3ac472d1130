/*
 * Coordinates startup: it fetches channel parameters from the server, optionally shows a protocol
 * consent dialog, then runs a caller's callback. Two one-shot latches chain the steps. The
 * parameter request opens initialCdl. The dialog step waits on it and opens protocolCdl once the
 * user agrees or no dialog is needed. The follow-up step waits on protocolCdl before calling back
 * on the UI thread. All steps share the instance from getInstance, and each waiting step holds a
 * pool thread until its latch opens.
 */
package com.mibelix.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

import com.mibelix.common.constant.HttpConstant;
import com.mibelix.common.http.LzyResponse;
import com.mibelix.common.http.callback.JsonCallback;
import com.mibelix.common.pojo.InitializationParams;
import com.mibelix.common.pojo.ProtocolUrl;
import com.mibelix.common.protocol.ProtocolDialog;
import com.mibelix.common.utils.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.mibelix.common.constant.SPConstants.KEY_PROTOCOL_URL;
import static com.mibelix.common.constant.SPConstants.ORDER_CALLBACK_URL;

public class Initialization {
    /**
     * Both counts are 1, so one countDown opens each latch of the shared instance.
     */
    protected static final int initialCount = 1;
    protected static final int protocolCount = 1;
    protected static final String TAG = "Initialization";
    /**
     * Four threads are kept; extra threads started for a burst end after 10 idle seconds.
     */
    protected final ThreadPoolExecutor threadPoolExecutor;
    protected CountDownLatch initialCdl;
    protected CountDownLatch protocolCdl;
    /**
     * Set together with ifShowProtocolDialog by the parameter task before initialCdl opens, and
     * read on the UI thread only after that wait.
     */
    private ProtocolUrl protocolUrl;
    private volatile boolean ifShowProtocolDialog;

    /**
     * Each latch opens once and stays open, so later calls to the wait methods return without
     * blocking. The pool hands each task its own thread, so a task that opens a latch never waits
     * in a queue behind the tasks that wait on it.
     */
    protected Initialization(int initialCount, int protocolCount) {
        initialCdl = new CountDownLatch(initialCount);
        protocolCdl = new CountDownLatch(protocolCount);
        threadPoolExecutor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    }

    public static Initialization getInstance() {
        return InitializationHolder.instance;
    }

    /**
     * 异步获取接入参数
     */
    public void getInitialParamsAsync() {
        // A failed request or a body without data opens the latch too, with no dialog asked for.
        OkGo.<LzyResponse<InitializationParams>>get(HttpConstant.INIT)
                .execute(new JsonCallback<LzyResponse<InitializationParams>>() {
                    @Override
                    public void onSuccess(Response<LzyResponse<InitializationParams>> response) {
                        // With no payload nothing is stored, so values saved by an earlier run
                        // stay in local storage.
                        final InitializationParams params = response.body().data;
                        if (params == null) {
                            initialCdl.countDown();
                            return;
                        }
                        //在线程池中写入本地存储，避免占用主线程
                        threadPoolExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A missing callback URL likewise leaves the earlier stored one in
                                // place.
                                if (params.orderCallbackUrl != null) {
                                    SPUtils.setString(OkGo.getInstance().getContext(), ORDER_CALLBACK_URL, params.orderCallbackUrl);
                                }
                                ifShowProtocolDialog = params.protocolBox;
                                protocolUrl = new ProtocolUrl(params.ptl, params.pvy);
                                // ProtocolActivity's two-argument start reads this key back. The
                                // latch opens after these writes, so the dialog step sees the new
                                // flag and URLs.
                                SPUtils.setObjectCommit(OkGo.getInstance().getContext(), KEY_PROTOCOL_URL, protocolUrl);
                                initialCdl.countDown();
                            }
                        });
                    }

                    @Override
                    public void onError(String message, int code) {
                        super.onError(message, code);
                        initialCdl.countDown();
                    }
                });
    }

    /**
     * 等待接入参数请求完成后，判断是否需要显示协议dialog
     *
     * @param activity 显示dialog必需
     */
    public void showProtocolDialog(final Activity activity) {
        // Needs getInitialParamsAsync to have been called; otherwise initialCdl never opens and
        // this task keeps its thread.
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //等待 接入参数 请求成功
                    initialCdl.await();
                } catch (InterruptedException e) {
                    // On interrupt the trace is printed and the task goes on as if the latch had
                    // opened.
                    e.printStackTrace();
                }
                // needShow turns false once the user has agreed, while the flag comes from the
                // server. For example, protocolBox true after an earlier agreement gives false, so
                // protocolCdl opens with no dialog.
                if (ProtocolDialog.needShow(activity) && ifShowProtocolDialog) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ProtocolDialog dialog = new ProtocolDialog();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(ProtocolDialog.KEY_PROTOCOL, protocolUrl);
                            dialog.setArguments(bundle);
                            dialog.setDialogClickListener(new ProtocolDialog.DialogClickListener() {
                                // Refusing ends the process, so protocolCdl stays closed and the
                                // afterProtocolDialogShow listener never runs.
                                @Override
                                public void onNegativeClick() {
                                    //拒绝协议则无法进入游戏
                                    Process.killProcess(Process.myPid());
                                }

                                @Override
                                public void onPositiveClick() {
                                    protocolCdl.countDown();
                                }
                            });
                            dialog.show(activity.getFragmentManager(), dialog.getClass().getSimpleName());
                        }
                    });
                } else {
                    protocolCdl.countDown();
                }
            }
        });
    }

    /**
     * 执行线程后续逻辑
     *
     * @param activity 异步的线程最终切到ui线程执行
     * @param listener 协议显示（或不显示）做完后执行的扩展事件
     */
    public void afterProtocolDialogShow(final Activity activity, final WaitProtocolShowListener listener) {
        //拿到协议已显示过 或 协议不满足显示条件才允许往下走做事
        threadPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only showProtocolDialog opens this latch, so without that call the listener
                    // never runs.
                    protocolCdl.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The listener runs on the UI thread whatever thread called this method; a null
                // listener makes the hop a no-op.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.done();
                        }
                    }
                });
            }
        });
    }

    public interface WaitProtocolShowListener {
        void done();
    }

    /**
     * The JVM builds the instance once, when getInstance first touches this class, without
     * explicit locking.
     */
    private static class InitializationHolder {
        private static final Initialization instance = new Initialization(initialCount, protocolCount);
    }
}
