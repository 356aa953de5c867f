package com.iflytek.dcdev.zxxjy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.dcdev.zxxjy.eventbean.KeWenReceive;
import com.iflytek.dcdev.zxxjy.eventbean.LangSongReceive;
import com.iflytek.dcdev.zxxjy.eventbean.TopicExpressReceive;
import com.iflytek.dcdev.zxxjy.eventbean.WordReciteRecive;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's custom messages: a homework that a teacher published. The message's
 * extras name the homework and its module type ("0" text preview, "1" word recite, "2" text
 * recite, "3" topic); the matching event raises that module's badge on the home.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        System.out.println("push extras--:" + extras);
        try {
            // Extras that are not a JSON object are logged and the message is ignored.
            JSONObject obj = new JSONObject(extras);
            String homeworkId = obj.optString("homeworkId");
            // A missing or unknown moduleType posts nothing.
            switch (obj.optString("moduleType")) {
                case "0":
                    // Posted on the default bus; only subscribers registered there see it.
                    EventBus.getDefault().post(new KeWenReceive(homeworkId));
                    break;
                case "1":
                    EventBus.getDefault().post(new WordReciteRecive(homeworkId));
                    break;
                case "2":
                    EventBus.getDefault().post(new LangSongReceive(homeworkId));
                    break;
                case "3":
                    EventBus.getDefault().post(new TopicExpressReceive(homeworkId));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
