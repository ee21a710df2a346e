/*
 * Keeps the screen on and shows the recorder fragment for the script id taken from the launching
 * intent, or -1 when the extra is absent.
 */
package com.cyranor.camera.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.cyranor.camera.fragment.CameraPreviewFragment
import com.cyranor.cameralibrary.R
import com.cyranor.cameralibrary.binding.ActivityCameraV2Binding

/**
 * Hosts the camera recorder (activity_camera_v2) for the script given in extra "id".
 */
class CameraActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCameraV2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityCameraV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // here would discard that restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container,
                    CameraPreviewFragment.newInstance(intent.getLongExtra(CameraPreviewFragment.EXTRA_ID, -1L)))
                .commit()
        }
    }
}
