/*
 * Static helpers that drive the app's services. Each builds an explicit Intent for one service
 * class, puts a "command" extra and any arguments, and calls startService, which delivers the
 * intent to that service's onStartCommand. Recording helpers target RecorderPeiYueService,
 * RecorderService or TopicExpressService, while streaming helpers target PublishStreamService or
 * PublishStreamServiceSecond. Each combined stop helper sends two separate stop intents in
 * sequence.
 */
package com.iflytek.android.rtmp_transfer_service;

import android.content.Context;
import android.content.Intent;

/**
 * 用来和服务交互
 */

public class XFCommandUtils {

    //开启服务
    public static void startRecord(Context ctx, String fileName) {
        // stopRecord and stopStreamAndRecord send their stop command to this same service class.
        Intent intent = new Intent(ctx, RecorderPeiYueService.class);
        intent.putExtra("command", "start");
        intent.putExtra("fileName", fileName);
        ctx.startService(intent);
    }

    //停止服务
    public static void stopRecord(Context ctx) {
        Intent intent = new Intent(ctx, RecorderPeiYueService.class);
        intent.putExtra("command", "stop");
        ctx.startService(intent);
    }

    //开始录制文件
    public static void startRecordPeiYin(Context ctx, String fileName) {
        Intent intent = new Intent(ctx, RecorderService.class);
        intent.putExtra("command", "start");
        intent.putExtra("fileName", fileName);
        ctx.startService(intent);
    }

    //停止录制文件
    public static void stopRecordPeiYin(Context ctx) {
        Intent intent = new Intent(ctx, RecorderService.class);
        intent.putExtra("command", "stop");
        ctx.startService(intent);
    }

    //开启主题表达模式录音和主题表达服务
    public static void startTopicExpressService(Context ctx, String fileName) {
        // TopicExpressService reads fileName with the start command as the name of the file it
        // records into.
        Intent intent = new Intent(ctx, TopicExpressService.class);
        intent.putExtra("command", "start");
        intent.putExtra("fileName", fileName);
        ctx.startService(intent);
    }

    //停止服务
    public static void stopTopicExpressService(Context ctx) {
        Intent intent = new Intent(ctx, TopicExpressService.class);
        intent.putExtra("command", "stop");
        ctx.startService(intent);
    }

    //开启推流和录制
    public static void startStreamAndRecord(Context ctx, String ServerUrl, String streamCode,
                                            String fileName, int taskID, int recordTime) {
        // The extra keys differ from the parameter names: the stream code goes under audioid,
        // recordTime under position and taskID under style.
        Intent intent = new Intent(ctx, PublishStreamService.class);
        intent.putExtra("ServerUrl", ServerUrl);
        intent.putExtra("audioid", streamCode);
        intent.putExtra("command", "start");
        intent.putExtra("fileName", fileName);
        intent.putExtra("position", recordTime);
        intent.putExtra("style", taskID);
        ctx.startService(intent);
    }

    //停止服务
    public static void stopStreamAndRecord(Context ctx) {
        // The stream service is told to stop before the recording service, and each gets its own
        // intent.
        stopStream(ctx);
        stopRecord(ctx);
    }

    //停止服务
    public static void stopStream(Context ctx) {
        Intent intent = new Intent(ctx, PublishStreamService.class);
        intent.putExtra("command", "stop");
        ctx.startService(intent);
    }

    //连接RTMP
    public static void startRecordInstance(Context ctx, String streamCode, int taskID, int recordTime) {
        // Uses the same audioid, position and style keys as startStreamAndRecord, but with the
        // connectRTMP command.
        Intent intent = new Intent(ctx, PublishStreamServiceSecond.class);
        intent.putExtra("audioid", streamCode);
        intent.putExtra("command", "connectRTMP");
        intent.putExtra("position", recordTime);
        intent.putExtra("style", taskID);
        ctx.startService(intent);
    }

    public static void startStreamConnect(Context ctx, String ServerUrl) {
        Intent intent = new Intent(ctx, PublishStreamServiceSecond.class);
        intent.putExtra("ServerUrl", ServerUrl);
        intent.putExtra("command", "start");
        ctx.startService(intent);
    }

    //关闭推流
    public static void closeStream(Context ctx) {
        Intent intent = new Intent(ctx, PublishStreamServiceSecond.class);
        intent.putExtra("command", "streamClose");
        ctx.startService(intent);
    }

    //停止服务
    public static void stopStreamAndRecord2(Context ctx) {
        // Pairs PublishStreamServiceSecond with RecorderService, whereas stopStreamAndRecord pairs
        // PublishStreamService with RecorderPeiYueService.
        stopStream2(ctx);
        stopRecordPeiYin(ctx);
    }

    //停止服务
    public static void stopStream2(Context ctx) {
        Intent intent = new Intent(ctx, PublishStreamServiceSecond.class);
        intent.putExtra("command", "stop");
        ctx.startService(intent);
    }


}
