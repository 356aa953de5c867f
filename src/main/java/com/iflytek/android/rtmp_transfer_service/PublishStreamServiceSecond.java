/*
 * Splits streaming into two steps, each driven by a command extra: opening the connection and
 * publishing a stream on it. "start" opens a connection only when none exists. Publisher.publish
 * returns straight after connecting, and the listener then sets GlobalParam.isStreamConnect and
 * posts ConnectSuccess. "connectRTMP" publishes a stream named by "audioid" on the open
 * connection, attaches the microphone and posts a style event once publishing starts.
 * "streamClose" closes only that stream, and "stop" closes the connection and clears both
 * GlobalParam flags. The static connection is shared with the nested Publisher; its listener sets
 * it to null on any non-success status, so the next "start" or "connectRTMP" reconnects.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.dcdev.zxxjy.eventbean.ConnectSuccess;
import com.iflytek.dcdev.zxxjy.global.GlobalParam;
import com.smaxe.uv.client.INetConnection;
import com.smaxe.uv.client.INetStream;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class PublishStreamServiceSecond extends Service {


    String ServerUrl = null;
    String audioid = null;
    private static String fileName;
    Publisher publisher;
    /**
     * A null value means there is no connection. This gates both startPublish and
     * connectInstanceStartRecord, and both stopPublish and the listener set it back to null.
     */
    private static UltraNetConnection connection;
    private static int style = 0;
    MyMicPhone micPhone;
    private static int position = -1;
    /**
     * Set by connectInstanceStartRecord and the target of streamClose; closing it leaves the
     * connection open for another publish.
     */
    UltraNetStream stream;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("PublishStreamService onCreate");

        publisher = new Publisher();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as from a sticky restart, runs no command and changes no field.
        if (intent != null) {
            String command = intent.getStringExtra("command");
            audioid = intent.getStringExtra("audioid");
            ServerUrl = intent.getStringExtra("ServerUrl");
            System.out.println("ServerUrl--:" + ServerUrl);
            fileName = intent.getStringExtra("fileName");
            // Unknown or missing commands still rewrite these fields; style falls back to -3 and
            // position to -1.
            style = intent.getIntExtra("style", -3);
            position = intent.getIntExtra("position", -1);
            System.out.println("publish service pos-:" + position);
            if ("start".equals(command)) {
                startPublish();
            } else if ("stop".equals(command)) {
                stopPublish();
            } else if ("connectRTMP".equals(command)) {
                System.out.println("connectRTMP");
                connectInstanceStartRecord(audioid);
            } else if ("streamClose".equals(command)) {
                streamClose();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startPublish() {
        // The check runs before the thread is started, while connection is assigned inside publish
        // on that thread.
        if (connection == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
                    // publish returns as soon as connect is called; the result arrives later
                    // through NetConnectionListener.
                    publisher.publish(ServerUrl, PublishStreamServiceSecond.this);
                }
            }).start();
        }
    }

    private void stopPublish() {
        if (connection != null) {
            // The global flags are cleared before closing, so readers see the link as down from
            // this point on.
            GlobalParam.isStreamConnect = false;
            GlobalParam.isToastConnect = false;
            connection.close();
            connection = null;
        }
    }

    private void streamClose() {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }


    private void connectInstanceStartRecord(String audioid) {

        // The microphone is looked up on each call and captured by the stream listener below.
        final MyMicPhone micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();

        if (connection != null) {
            stream = new UltraNetStream(connection);

            stream.addEventListener(new INetStream.ListenerAdapter() {

                // Runs on the stream's callback thread. The two 300 ms sleeps delay the style
                // event after the audio is attached and hold the callback before it returns. With
                // a null microphone, no event is posted at all.
                @Override
                public void onNetStatus(final INetStream source, final Map<String, Object> info) {
                    Object code = info.get("code");
                    if ("NetStream.Publish.Start".equals(code)) {
                        if (micPhone != null) {
                            stream.attachAudio(micPhone);
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Only style 1 or 2 posts an event; the default of -3 posts nothing.
                            if (style == 1) {
                                EventBus.getDefault().post(new EventReceiveBean(1, position));
                            } else if (style == 2) {
                                EventBus.getDefault().post(new EventReceiveBean(2, position));
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        System.out.println("PUBLISH_START not not ");
                    }
                }
            });
            System.out.println("stream.publish connectInstance");
            // The "audioid" extra is used as the stream name, published in "record" mode.
            stream.publish(audioid, "record");
        } else {
            System.out.println("connection == null connection==null");
            // Only opens the connection; no stream is published by this call, so a later
            // "connectRTMP" is needed once ConnectSuccess arrives.
            startPublish();
        }

    }

    public static final class Publisher {

        private volatile boolean disconnected = false;


        public Publisher() {
        }

        public void publish(String serverURL, Context context) {
            // TextUtils.isEmpty treats both null and "" as empty. In that case event 4 is posted
            // and connection stays as it was.
            if (TextUtils.isEmpty(serverURL)) {
                EventBus.getDefault().post(new EventReceiveBean(4, position));
            } else {
                connection = new UltraNetConnection();
                connection.configuration().put("inactivityTimeout", -1);
                connection.configuration().put("rcvBufSize", 262144);
                connection.configuration().put("sndBufSize", 262144);
                connection.configuration().put("enableRtmptFcsIdent", true);
                connection.addEventListener(this.new NetConnectionListener(context));
                connection.connect(serverURL);
            }

        }

        private final class NetConnectionListener extends INetConnection.ListenerAdapter {
            private Context context;

            public NetConnectionListener(Context context) {
                this.context = context;
            }

            @Override
            public void onAsyncError(final INetConnection source, final String error, final Exception exception) {
                System.out.println("Publisher#NetConnection#onAsyncError: " + error + " " + exception);

            }

            @Override
            public void onIOError(final INetConnection source, final String error) {
                System.out.println("Publisher#NetConnection#onIOError: " + error);
            }

            @Override
            public void onNetStatus(final INetConnection source, final Map<String, Object> info) {
                final Object code = info.get("code");
                if ("NetConnection.Connect.Success".equals(code)) {
                    // The flag is set before ConnectSuccess is posted, so subscribers that read it
                    // see true.
                    GlobalParam.isStreamConnect = true;
                    System.out.println("CONNECT_SUCCESS-------------------------------CONNECT_SUCCESS");
                    EventBus.getDefault().post(new ConnectSuccess());
                } else {
                    System.out.println("connection 断开连接");
                    disconnected = true;
                    // Only the connection that raised this status is cleared, so a late status
                    // from a replaced connection cannot null a newer one.
                    if (connection == source) {
                        connection = null;
                    }
                    // Any code other than a successful connect, not just a failure code, reports
                    // event 4 with the current position.
                    EventBus.getDefault().post(new EventReceiveBean(4, position));
                }
            }
        }
    }


}
