/*
 * Builds a DVD remote panel whose six buttons each get a ClickAction, with the action ids chosen
 * by which constructor made the view. Each companion function sends one setup-navigation IR key to
 * the controller's current source. The send goes through the main controller's connection, between
 * appLock and app_unlock.
 */
package fusion.link.remote.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import app.protocol.RemoteButton
import app.ui.binding.DvdRemoteViewBinding
import app.ui.listeners.ClickAction
import app.controller.ControllerHolder

class DvdRemoteView : RelativeLayout {

    private var binding: DvdRemoteViewBinding? = null

    private var powerButton: Button? = null

    private var setupRightButton: Button? = null
    private var setupLeftButton: Button? = null
    private var setupDownButton: Button? = null
    private var setupUpButton: Button? = null
    private var setupButton: Button? = null

    // Click handlers, each picked by its action id
    private val onPowerClick: ClickAction
    private val onSetupRightClick: ClickAction
    private var onSetupLeftClick: ClickAction
    private var onSetupDownClick: ClickAction
    private var onSetupUpClick: ClickAction
    private var onSetupEnterClick: ClickAction

    /**
     * Views created in code use action ids 7 to 12.
     */
    constructor(context: Context) : super(context) {
        onPowerClick = ClickAction(7)
        onSetupRightClick = ClickAction(8)
        onSetupLeftClick = ClickAction(9)
        onSetupDownClick = ClickAction(10)
        onSetupUpClick = ClickAction(11)
        onSetupEnterClick = ClickAction(12)
        // initViews runs last because it passes the ClickAction fields to the buttons, so those
        // fields must already be assigned.
        initViews(context)
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        // The layout inflater uses this constructor for views declared in XML. It gives ids 13 to
        // 18, so the same button gets a different action id depending on how the view was built.
        onPowerClick = ClickAction(13)
        onSetupRightClick = ClickAction(14)
        onSetupLeftClick = ClickAction(15)
        onSetupDownClick = ClickAction(16)
        onSetupUpClick = ClickAction(17)
        onSetupEnterClick = ClickAction(18)
        initViews(context)
    }

    /**
     * Inflates the layout attached to this view and wires each binding view to one ClickAction.
     * The pairing below is by binding name: for example, dvdUp gets onPowerClick and dvdMenu gets
     * onSetupEnterClick.
     */
    private fun initViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DvdRemoteViewBinding.inflate(inflater, this, true)

        powerButton = binding!!.dvdUp
        powerButton?.setOnClickListener(onPowerClick)

        setupRightButton = binding!!.dvdLeft
        setupRightButton?.setOnClickListener(onSetupRightClick)

        setupLeftButton = binding!!.dvdDown
        setupLeftButton?.setOnClickListener(onSetupLeftClick)

        setupDownButton = binding!!.dvdRight
        setupDownButton?.setOnClickListener(onSetupDownClick)

        setupUpButton = binding!!.dvdCenter
        setupUpButton?.setOnClickListener(onSetupUpClick)

        setupButton = binding!!.dvdMenu
        setupButton?.setOnClickListener(onSetupEnterClick)
    }

    companion object {

        /**
         * Returns without doing anything when there is no main controller. Otherwise it locks,
         * reads the current source id and connection, and sends SetupRight. A null connection
         * skips the send, but the unlock still runs.
         */
        @JvmStatic
        fun pressSetupRight() {
            if (ControllerHolder.getMainControllerInstance() == null) return
            ControllerHolder.getMainControllerInstance().appLock()

            val id = ControllerHolder.getMainControllerInstance().getSourceController().currentSourceID
            val conn = ControllerHolder.getMainControllerInstance().getConnection()

            conn?.dvdPressIrKey(id, RemoteButton.SetupRight)
            ControllerHolder.getMainControllerInstance().app_unlock()
        }

        /**
         * Same steps as pressSetupRight, sending SetupLeft.
         */
        @JvmStatic
        fun pressSetupLeft() {
            if (ControllerHolder.getMainControllerInstance() == null) return
            ControllerHolder.getMainControllerInstance().appLock()

            val id = ControllerHolder.getMainControllerInstance().getSourceController().currentSourceID
            val conn = ControllerHolder.getMainControllerInstance().getConnection()

            conn?.dvdPressIrKey(id, RemoteButton.SetupLeft)
            ControllerHolder.getMainControllerInstance().app_unlock()
        }

        /**
         * Same steps as pressSetupRight, sending SetupDown.
         */
        @JvmStatic
        fun pressSetupDown() {
            if (ControllerHolder.getMainControllerInstance() == null) return
            ControllerHolder.getMainControllerInstance().appLock()

            val id = ControllerHolder.getMainControllerInstance().getSourceController().currentSourceID
            val conn = ControllerHolder.getMainControllerInstance().getConnection()

            conn?.dvdPressIrKey(id, RemoteButton.SetupDown)
            ControllerHolder.getMainControllerInstance().app_unlock()
        }

        /**
         * Same steps as pressSetupRight, sending SetupEnter.
         */
        @JvmStatic
        fun pressSetupEnter() {
            if (ControllerHolder.getMainControllerInstance() == null) return
            ControllerHolder.getMainControllerInstance().appLock()

            val id = ControllerHolder.getMainControllerInstance().getSourceController().currentSourceID
            val conn = ControllerHolder.getMainControllerInstance().getConnection()

            conn?.dvdPressIrKey(id, RemoteButton.SetupEnter)
            ControllerHolder.getMainControllerInstance().app_unlock()
        }

        /**
         * Same steps as pressSetupRight, sending SetupMenu.
         */
        @JvmStatic
        fun pressSetupMenu() {
            if (ControllerHolder.getMainControllerInstance() == null) return
            ControllerHolder.getMainControllerInstance().appLock()

            val id = ControllerHolder.getMainControllerInstance().getSourceController().currentSourceID
            val conn = ControllerHolder.getMainControllerInstance().getConnection()

            conn?.dvdPressIrKey(id, RemoteButton.SetupMenu)
            ControllerHolder.getMainControllerInstance().app_unlock()
        }

        /**
         * Same steps as pressSetupRight, sending SetupUp.
         */
        @JvmStatic
        fun pressSetupUp() {
            if (ControllerHolder.getMainControllerInstance() == null) return
            ControllerHolder.getMainControllerInstance().appLock()

            val id = ControllerHolder.getMainControllerInstance().getSourceController().currentSourceID
            val conn = ControllerHolder.getMainControllerInstance().getConnection()

            conn?.dvdPressIrKey(id, RemoteButton.SetupUp)
            ControllerHolder.getMainControllerInstance().app_unlock()
        }
    }
}
