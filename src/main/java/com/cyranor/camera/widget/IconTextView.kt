/*
 * Inflates view_icon_text into the layout itself and fills its icon and label from the itvIcon and
 * itvText attributes given in XML.
 */
package com.cyranor.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyranor.cameralibrary.R

/** A small button of the floating window: an icon over a word (layout view_icon_text). */
class IconTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imgIcon: ImageView
    private val txtIcon: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_icon_text, this, true)
        imgIcon = findViewById(R.id.imgIcon)
        txtIcon = findViewById(R.id.txtIcon)
        val a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        val icon = a.getResourceId(R.styleable.IconTextView_itvIcon, 0)
        // A missing itvIcon reads as 0 and leaves whatever image the layout sets. A missing
        // itvText becomes an empty label.
        if (icon != 0) imgIcon.setImageResource(icon)
        txtIcon.text = a.getString(R.styleable.IconTextView_itvText) ?: ""
        a.recycle()
        // Made clickable here so the view reacts to touches and shows pressed state even before a
        // click listener is set.
        isClickable = true
    }
}
