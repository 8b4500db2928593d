// Stand-in for the FaceUnity demo module's beauty camera screen. There is no camera or renderer here, so it
// closes at once with RESULT_CANCELED: nothing was shot.
package com.faceunity.fulivedemo.activity;

import android.app.Activity;
import android.os.Bundle;

public class FUBeautyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
