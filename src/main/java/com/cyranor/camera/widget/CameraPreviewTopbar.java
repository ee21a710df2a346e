/*
 * Inflates the top bar's layout into itself and turns clicks on its five buttons into calls on a
 * single OnTopbarListener. The only other state it shows is the speed label, which callers set
 * through setSpeedText.
 */
package com.cyranor.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.cyranor.cameralibrary.binding.PreviewTopbarBinding;

/**
 * The camera screen's top bar: close, switch camera, speed, settings and effects.
 */
public class CameraPreviewTopbar extends FrameLayout {

    public interface OnTopbarListener {
        void onClose();

        void onSwitchCamera();

        void onSpeed();

        void onSetting();

        void onEffect();
    }

    private final PreviewTopbarBinding binding;
    private OnTopbarListener listener;

    public CameraPreviewTopbar(Context context) {
        this(context, null);
    }

    public CameraPreviewTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = PreviewTopbarBinding.inflate(LayoutInflater.from(context), this);
        // Each handler reads the listener field at click time, so a listener set or replaced later
        // takes effect at once, and clicks before any is set are ignored.
        binding.btnClose.setOnClickListener(v -> {
            if (listener != null) listener.onClose();
        });
        binding.btnSwitch.setOnClickListener(v -> {
            if (listener != null) listener.onSwitchCamera();
        });
        binding.btnSpeed.setOnClickListener(v -> {
            if (listener != null) listener.onSpeed();
        });
        binding.btnSetting.setOnClickListener(v -> {
            if (listener != null) listener.onSetting();
        });
        binding.btnEffect.setOnClickListener(v -> {
            if (listener != null) listener.onEffect();
        });
    }

    /**
     * Passing null detaches the bar, and every button then does nothing.
     */
    public void setOnTopbarListener(OnTopbarListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the chosen speed under the speed button.
     */
    public void setSpeedText(CharSequence text) {
        binding.tvSpeedText.setText(text);
    }
}
