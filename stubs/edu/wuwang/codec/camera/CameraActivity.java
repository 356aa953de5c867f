// Stand-in for the wuwang codec library's CameraActivity (not served by any registry): a device-camera recorder.
// Here it is a plain screen with one record control and no camera: no video is encoded. Pressing
// the control asks the reading screen to start its evaluation (ReCeiveCommandStart); once the
// stream is up (StartRecordMP4) the take is recorded from the microphone through the app's
// RecorderService, which publishes it as the app's other recorders do and keeps it as raw PCM.
// Pressing again stops and hands that file back as "path" with the result code 19851116; going
// back finishes as cancelled, and stops the recording if one had started.
package edu.wuwang.codec.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.iflytek.android.rtmp_transfer_service.XFCommandUtils;
import com.iflytek.dcdev.zxxjy.eventbean.ReCeiveCommandStart;
import com.iflytek.dcdev.zxxjy.eventbean.StartRecordMP4;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;

public class CameraActivity extends Activity {

    private Button record;
    /** The file name of the take being recorded, once the stream is up. */
    private String take;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        record = new Button(this);
        record.setText("录制");
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record.isSelected()) {
                    stop();
                } else {
                    record.setSelected(true);
                    record.setText("停止");
                    EventBus.getDefault().post(new ReCeiveCommandStart());
                }
            }
        });
        setContentView(record);
        EventBus.getDefault().register(this);
    }

    @Subscriber
    private void startRecord(StartRecordMP4 bean) {
        if (record.isSelected() && take == null) {
            take = System.currentTimeMillis() + ".raw";
            XFCommandUtils.startRecordPeiYin(this, take);
        }
    }

    private void stop() {
        if (take != null) {
            XFCommandUtils.stopRecordPeiYin(this);
            File file = new File(Environment.getExternalStorageDirectory(), "iflytek_zxx2_recordersave/" + take);
            setResult(19851116, new Intent().putExtra("path", file.getAbsolutePath()));
            take = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (take != null) { // closed without handing the take back
            XFCommandUtils.stopRecordPeiYin(this);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
