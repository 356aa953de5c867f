/*
 * Streams microphone audio to a server when the service gets a "start" command, and closes the
 * connection on "stop"; both commands come as intent extras. On "start", a background thread runs
 * Publisher.publish, which opens the connection and then waits. It polls until the connection
 * listener reports success or any other status. After a success it publishes a stream named by the
 * "audioid" extra in "record" mode and attaches the microphone once publishing begins. The static
 * fields (connection, isRealConnect, style and position) are shared between the service and the
 * nested static Publisher and its listener. The listener reports its outcome by posting
 * EventReceiveBean events on the EventBus.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.smaxe.uv.client.IMicrophone;
import com.smaxe.uv.client.INetConnection;
import com.smaxe.uv.client.INetStream;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class PublishStreamService extends Service {


    /**
     * Filled from each intent and read later by the publish thread, so a newer intent can change
     * them while an earlier publish is still waiting.
     */
    String ServerUrl = null;
    String audioid = null;
    private static String fileName;
    Publisher publisher;
    /**
     * Static so the static nested Publisher can set it; stopPublish closes it and sets it back to
     * null.
     */
    private static UltraNetConnection connection;
    /**
     * Set true by the listener on a successful connect. publish resets it to false right after
     * calling connect and then polls it, and stopPublish resets it too.
     */
    private static boolean isRealConnect = false;
    /**
     * Comes from the "style" extra, defaulting to -3. Only 1 and 2 make the success status post an
     * event.
     */
    private static int style = 0;
    MyMicPhone micPhone;
    /**
     * Comes from the "position" extra, defaulting to -1, and is passed unchanged into every
     * EventReceiveBean this service posts.
     */
    private static int position = -1;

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
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String command = intent.getStringExtra("command");
        audioid = intent.getStringExtra("audioid");
        ServerUrl = intent.getStringExtra("ServerUrl");
        fileName = intent.getStringExtra("fileName");
        // Every intent rewrites these fields, including "stop" and unknown commands, so a missing
        // extra falls back to its default here.
        style = intent.getIntExtra("style", -3);
        position = intent.getIntExtra("position", -1);
        System.out.println("publish service pos-:" + position);
        if ("start".equals(command)) {
            startPublish(fileName);
        } else if ("stop".equals(command)) {
            stopPublish();
        }

        // A null intent from a sticky restart returns above before any extra is read.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs publish on a new thread because publish blocks in its polling loop until the connection
     * settles.
     */
    private void startPublish(final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The microphone is the first entry of a freshly built MicPhoneStack's stack, cast
                // to MyMicPhone.
                micPhone = (MyMicPhone) new MicPhoneStack().getStack().getFirst();
                publisher.publish(ServerUrl, audioid, micPhone, PublishStreamService.this, fileName);
            }
        }).start();
    }

    private void stopPublish() {
        System.out.println("stopPublishstopPublish");
        if (connection != null) {
            connection.close();
            connection = null;
        }
        isRealConnect = false;
    }

    public static final class Publisher {

        /**
         * Volatile because the listener callback sets it while the publish thread reads it in its
         * wait loop.
         */
        private volatile boolean disconnected = false;


        public Publisher() {
        }

        /**
         * Runs on the caller's thread and returns only after the connection settles. Both socket
         * buffers are set to 262144 bytes (256 KiB) before connect is called.
         */
        public void publish(String serverURL, final String streamName, final IMicrophone microphone, Context context, final String fileName) {
            connection = new UltraNetConnection();
            connection.configuration().put("inactivityTimeout", -1);
            connection.configuration().put("rcvBufSize", 262144);
            connection.configuration().put("sndBufSize", 262144);

            connection.addEventListener(this.new NetConnectionListener(context));
            connection.connect(serverURL);
            isRealConnect = false;
            disconnected = false;
            // wait until the connection listener reports success or failure
            while (!isRealConnect && !disconnected) {
                try {
                    // Each pass sleeps 200 ms, so the status is noticed up to 200 ms late. An
                    // interrupt is swallowed and polling goes on.
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
            System.out.println("connection.connection 已经连接上了");
            // After any non-success status the flag is set and nothing is published.
            if (!disconnected) {
                final UltraNetStream stream = new UltraNetStream(connection);
                stream.addEventListener(new INetStream.ListenerAdapter() {
                    @Override
                    public void onNetStatus(final INetStream source, final Map<String, Object> info) {
                        System.out.println("onNetStatus-------: " + info);
                        final Object code = info.get("code");

                        // The microphone is attached only after the server reports that publishing
                        // has started. With a null microphone the stream is published with no
                        // audio.
                        if ("NetStream.Publish.Start".equals(code)) {
                            if (microphone != null) {
                                stream.attachAudio(microphone);
                            }
                        }
                    }
                });

                // The stream name is the "audioid" extra; the status listener above fires after
                // this call.
                stream.publish(streamName, "record");

            }

        }

        /**
         * An inner (non-static) class, so it can set the enclosing Publisher's disconnected flag.
         */
        private final class NetConnectionListener extends INetConnection.ListenerAdapter {
            private Context context;

            public NetConnectionListener(Context context) {
                this.context = context;
            }

            @Override
            public void onAsyncError(final INetConnection source, final String error, final Exception exception) {
                // Errors are only logged and set no flag; only onNetStatus can end the wait in
                // publish.
                System.out.println("Publisher#NetConnection#onAsyncError: " + error + " " + exception);

            }

            @Override
            public void onIOError(final INetConnection source, final String error) {
                System.out.println("Publisher#NetConnection#onIOError: " + error);
            }

            @Override
            public void onNetStatus(final INetConnection source, final Map<String, Object> info) {
                System.out.println("Publisher#NetConnection#onNetStatus: " + info);
                final Object code = info.get("code");
                if ("NetConnection.Connect.Success".equals(code)) {
                    System.out.println("CONNECT_SUCCESS-------------------------------CONNECT_SUCCESS");
                    // Setting this releases the polling loop in publish.
                    isRealConnect = true;
                    if (style == 1) {
                        EventBus.getDefault().post(new EventReceiveBean(1, position));
                    } else if (style == 2) {
                        EventBus.getDefault().post(new EventReceiveBean(2, position));
                    }
                    // The 500 ms sleep holds the callback thread before this handler returns.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any code other than a successful connect counts as a disconnect and posts
                    // event 4 with the current position.
                    System.out.println("断开publicStream 连接");
                    disconnected = true;
                    EventBus.getDefault().post(new EventReceiveBean(4, position));
                }
            }
        }
    }


}
