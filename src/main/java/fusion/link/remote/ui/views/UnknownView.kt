/*
 * Inflates R.layout.unknown_view into itself and holds no state. onEnter does nothing, so the view
 * only shows its layout.
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import fusion.link.remote.R

class UnknownView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val li: LayoutInflater
        li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this as the root, the inflated layout's children are added directly to this view.
        li.inflate(R.layout.unknown_view, this)
        val originator = findViewById<View>(R.id.unknownTextView) as TextView
    }

    fun onEnter() {}
}
