/*
 * Base screen for the app: onCreate registers two broadcast receivers and onDestroy unregisters
 * them. Connectivity broadcasts are turned, through netChangeObserver, into calls to the empty
 * hooks onNetworkConnected (with the NetUtils network type) or onNetworkDisConnected, which
 * subclasses override. A broadcast with the finish-all action closes the screen. It also hands out
 * the executor held by ServiceUtils and a shortcut to start a screen by its class.
 */
package com.iflytek.dcdev.zxxjy.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iflytek.dcdev.zxxjy.usecallback.NetChangeObserver;
import com.iflytek.dcdev.zxxjy.utils.NetUtils;
import com.iflytek.dcdev.zxxjy.utils.ServiceUtils;

import java.util.concurrent.ExecutorService;

/**
 * 所有界面的基类：界面跳转、共享线程池，以及网络连接变化的回调。
 */
public class DCFragBaseActivity extends FragmentActivity {

    private final NetChangeObserver netChangeObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(NetUtils.NetType type) {
            onNetworkConnected(type);
        }

        @Override
        public void onNetDisConnect() {
            onNetworkDisConnected();
        }
    };

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is read from NetUtils on each broadcast rather than from the intent, so
            // the hook always gets the current connection.
            if (NetUtils.isConnected(context)) {
                netChangeObserver.onNetConnected(NetUtils.getNetType(context));
            } else {
                netChangeObserver.onNetDisConnect();
            }
        }
    };

    /**
     * 登录成功时发出的广播：关闭之前打开的所有界面
     */
    private final BroadcastReceiver finishAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every open subclass instance has its own receiver, so one finish-all broadcast
            // closes every open screen.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CONNECTIVITY_ACTION is a sticky broadcast, so onReceive runs once right after
        // registering and a hook fires at start-up. A subclass that skips super.onCreate leaves
        // the receivers unregistered, and unregisterReceiver in onDestroy then throws.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(finishAllReceiver, new IntentFilter("com.iflytek_zxx2.finishall.activity"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netReceiver);
        unregisterReceiver(finishAllReceiver);
        super.onDestroy();
    }

    public Activity getMyActivity() {
        return this;
    }

    public ExecutorService getExecutorService() {
        // The pool lives in the ServiceUtils instance, so tasks are not tied to this screen and
        // onDestroy does not cancel them.
        return ServiceUtils.getInstance().getExecutorService();
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 网络恢复时调用
     */
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    /**
     * 网络断开时调用
     */
    protected void onNetworkDisConnected() {
    }
}
