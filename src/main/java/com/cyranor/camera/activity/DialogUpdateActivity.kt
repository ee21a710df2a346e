/*
 * Edits one dialog record in a text field and saves it back under the same id. The id comes from
 * the "id" long extra and is used both to load the text through DialogDatabaseHelper and, on
 * confirm, to update it. After the update, a DBEvent with that id is posted on the default
 * EventBus, then the screen closes. Back closes the screen without writing anything. A touch
 * listener on the scroll view hides the keyboard during vertical drags.
 */
package com.cyranor.camera.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.cyranor.camera.utils.hideKeyBoard
import com.cyranor.camera.event.DBEvent
import com.cyranor.cameralibrary.binding.DialogUpdateBinding
import com.gyf.immersionbar.ImmersionBar
import dialog.db.DialogDatabaseHelper
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

class DialogUpdateActivity : AppCompatActivity() {
    private lateinit var binding: DialogUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .titleBar(binding.titleBar)
            .statusBarDarkFont(true)
            .init()
        init()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // A missing extra gives -1, and the field starts empty when no record comes back for the
        // id.
        val id = intent?.getLongExtra("id",-1) ?: -1
        binding.etContent.setText(
            DialogDatabaseHelper.getInstance().getDialogById(id)?.content ?: "")

        binding.llComplete.setOnClickListener {
            onConfirmClick(id,this,it)
        }
        binding.ivBack.setOnClickListener {
            onCancelClick(this,it)
        }
        // The mutable box lets the listener lambda keep the ACTION_DOWN y position between
        // separate touch events.
        val initialY = Ref.FloatRef()
        // Hide the keyboard once the finger has moved more than 10px vertically
        binding.scrollView.setOnTouchListener { view, motionEvent ->
            when(motionEvent.action){
                MotionEvent.ACTION_DOWN -> {
                    initialY.element = motionEvent.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // For example, a press at y=100 that moves to y=111 differs by 11, which is
                    // over 10, so the keyboard hides; a move to y=108 does not.
                    if (abs(motionEvent.y - initialY.element) > 10f) {
                        hideKeyBoard(binding.etContent)
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the ScrollView still handles it and
            // scrolls.
            false
        }
    }

    private fun onConfirmClick(id:Long, activity: DialogUpdateActivity, view: View){
        // The write is issued before the DBEvent is posted, and the screen finishes only after
        // both calls.
        DialogDatabaseHelper.getInstance()
            .updateDialog(id,binding.etContent.text.toString())
        EventBus.getDefault().post(DBEvent(id))
        activity.finish()
    }

    private fun onCancelClick(activity: DialogUpdateActivity, view: View){
        activity.finish()
    }
}
