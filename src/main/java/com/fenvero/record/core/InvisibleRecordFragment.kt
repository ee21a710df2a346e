/*
 * A fragment with no UI drives recording through one of two services, chosen by a boolean read
 * from its arguments in onCreate. In normal mode, startRecording binds RecordingService at once.
 * In internal mode it first asks for screen-capture consent, and onActivityResult binds
 * InternalRecordingService. Either connection callback hands the listener to the service and then
 * sends it a start intent carrying the stored recordPath. stopRecording and restartService unbind
 * the current connection, clear it and send a stop or restart intent.
 */
package com.fenvero.record.core

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.IBinder
import androidx.fragment.app.Fragment
import com.fenvero.record.service.InternalRecordingService
import com.fenvero.record.service.RecordingService

class InvisibleRecordFragment : Fragment() {

    private var recording = false//是否正在录制

    private var internalRecording = false//是否内录

    private var recordListener: OnRecordListener? = null

    private var connection: ServiceConnection? = null

    private var recordPath: String? = null

    companion object {
        /**
         * Evaluates to 1; onActivityResult answers only results carrying this code.
         */
        private const val REQUEST_CODE = 1 shl 0

        const val KEY_INTERNAL_RECORDING = "KEY_INTERNAL_RECORDING"

        fun newInstance(bundle: Bundle) = InvisibleRecordFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key both yield false, so normal recording is the default.
        internalRecording = arguments?.getBoolean(KEY_INTERNAL_RECORDING) ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        stopRecording()
    }

    fun startRecording(recordPath: String) {
        // Stored here because the path is read later, inside onServiceConnected; a null path is
        // passed on as an empty string.
        this.recordPath = recordPath
        if (internalRecording) {
            val manager =
                requireActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // The fragment starts the request so that its own onActivityResult receives the answer
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE)
        } else {
            // In normal mode the flag is set and the listener notified before the service is
            // bound, so onRecordStart comes before the service is connected.
            recording = true
            recordListener?.onRecordStart()
            connection = RecordConnection()
            connection?.let {
                // BIND_AUTO_CREATE creates the service if needed; the actual start intent is sent
                // only from RecordConnection.onServiceConnected.
                requireContext().bindService(RecordingService.bindIntent(requireContext()), it, Context.BIND_AUTO_CREATE)
            }
        }
    }

    fun getRecording() = recording

    fun stopRecording() {
        // requireContext throws once detached, so the guard makes a stop after detach a no-op.
        // onDestroy runs before detach, so its call still stops the service.
        if (context != null) {
            recording = false
            // When nothing was bound, the stop intent is still sent, so stopping works even
            // without a live connection.
            connection?.let {
                requireContext().apply {
                    unbindService(it)
                    startService(
                        if (internalRecording) InternalRecordingService.stopIntent(this)
                        else RecordingService.stopIntent(this)
                    )
                }
            } ?: run {
                requireContext().startService(
                    if (internalRecording) InternalRecordingService.stopIntent(requireContext())
                    else RecordingService.stopIntent(requireContext())
                )
            }
            // Cleared so a later stop or restart does not unbind the same connection twice, which
            // the platform rejects.
            connection = null
        }
    }

    fun restartService() {
        // The restart intent is sent to whichever service the arguments selected.
        if (isAdded) {
            connection?.let {
                requireContext().apply {
                    // recording is reset only when a connection exists; in the other branch the
                    // flag keeps its value.
                    recording = false
                    unbindService(it)
                    startService(
                        if (internalRecording) InternalRecordingService.restartIntent(this)
                        else RecordingService.restartIntent(this)
                    )
                }
            } ?: run {
                requireContext().startService(
                    if (internalRecording) InternalRecordingService.restartIntent(requireContext())
                    else RecordingService.restartIntent(requireContext())
                )
            }
            connection = null
        }
    }

    fun setOnRecordListener(recordListener: OnRecordListener) {
        this.recordListener = recordListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (requestCode) {
            REQUEST_CODE -> {
                // Result codes other than OK and CANCELED are ignored, leaving recording
                // unchanged.
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        recording = false
                        recordListener?.onRecordCancel()
                    }
                    Activity.RESULT_OK -> {
                        recording = true
                        recordListener?.onRecordStart()
                        intent?.let { data ->
                            connection =
                                InternalRecordConnection(resultCode, data)
                            // Binding happens only when consent data is present; the data reaches
                            // the service through the connection's start intent.
                            requireActivity().bindService(
                                InternalRecordingService.bindIntent(requireContext()),
                                connection!!,
                                Context.BIND_AUTO_CREATE
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Used in normal mode; the binder cast fails with a ClassCastException if the service returns
     * a different binder type.
     */
    inner class RecordConnection : ServiceConnection {

        override fun onServiceDisconnected(name: ComponentName?) {}

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val recordingService = (service as RecordingService.RecordingBinder).getService()
            recordListener?.let { recordingService.setOnRecordListener(it) }
            // The listener is set before the start intent is sent, so the service can report
            // events from the first moment of recording.
            requireActivity().startService(
                RecordingService.startIntent(
                    requireContext(),
                    recordPath ?: ""
                )
            )
        }
    }

    /**
     * Keeps the consent result code and data from onActivityResult until the service connects, so
     * it can forward them to the service.
     */
    inner class InternalRecordConnection(private val resultCode: Int, private val intent: Intent) :
        ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {}

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val recordingService = (service as InternalRecordingService.InternalRecordingBinder).getService()
            recordListener?.let { recordingService.setOnRecordListener(it) }
            requireActivity().startService(
                InternalRecordingService.startIntent(
                    requireContext(),
                    resultCode,
                    intent,
                    recordPath ?: ""
                )
            )
        }
    }


}
