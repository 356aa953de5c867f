// Stand-in for the wuwang codec library's CameraActivity (not served by any registry): a device-camera recorder; here it records nothing and finishes as cancelled.
package edu.wuwang.codec.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
