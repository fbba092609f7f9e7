/*
 * Builds the About screen from an inflated view binding: three link buttons, the app version, an
 * optional build-variant label and the connected head unit's details. onCreateView creates the
 * binding and wires each link button to a ButtonClickListener with its own index. onViewCreated
 * then fills the text views, reading the head unit packet, API version, system info and connection
 * from the main controller. The binding is held only between onCreateView and onDestroyView, so
 * every binding!! access must happen inside that window.
 */
package fusion.link.remote.ui.fragments.menu

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.controller.ControllerHolder
import app.ui.binding.AboutFragmentBinding
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import ui.audiosettings.ButtonClickListener
import ui.audiosettings.LongClickListener
import app.protocol.ApiVersion
import app.protocol.HeadUnitVersionPacket
import app.protocol.SystemInfo
import bluetooth.link.WifiConnection

class MenuAboutFragment : MenuBaseFragment() {
    private var headUnitInfoText: TextView? = null
    private var versionText: TextView? = null
    private var debugVersionText: TextView? = null
    private var logoImage: ImageView? = null

    /**
     * Non-null only from onCreateView until onDestroyView clears it; the binding!! calls in
     * onViewCreated depend on onCreateView having run first.
     */
    private var binding: AboutFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val inflaterBinding = AboutFragmentBinding.inflate(inflater, container, false)
        binding = inflaterBinding

        // Kept in a field so onViewCreated can make the logo long-pressable in DEBUG and QA
        // builds.
        logoImage = binding!!.fusionLogo

        // The second argument selects which of the three links the listener handles
        binding!!.privacyPolicy?.setOnClickListener(ButtonClickListener(this, 0))
        binding!!.endUserLicenseAgreement?.setOnClickListener(ButtonClickListener(this, 1))
        binding!!.credits?.setOnClickListener(ButtonClickListener(this, 2))

        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(paramView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(paramView, savedInstanceState)

        debugVersionText = binding!!.versionCode
        versionText = binding!!.appVersion

        // The localized version label plus a fixed version suffix; it is shown in versionText
        // further down.
        val strBuffer = StringBuilder().append(getString(R.string.TXT_VERSION_STR)).append(" 6.0.0.604")

        // Only DEBUG and QA builds show the version-code label and attach the long-click listener
        // to the logo; any other variant hides the label with GONE, and the logo gets no listener.
        debugVersionText?.let {
            if (FusionLinkApplication.getVariant() == FusionLinkApplication.BuildVariant.DEBUG) {
                it.text = StringBuilder().append("Version Code 600604 DEBUG")
                logoImage?.let {
                    it.isClickable = true
                    it.isFocusable = true
                    it.setOnLongClickListener(LongClickListener(this))
                }
            } else if (FusionLinkApplication.getVariant() == FusionLinkApplication.BuildVariant.QA) {
                it.text = StringBuilder().append("Version Code 600604 QA")
                logoImage?.let {
                    it.isClickable = true
                    it.isFocusable = true
                    it.setOnLongClickListener(LongClickListener(this))
                }
            } else {
                it.visibility = View.GONE
            }
        }

        versionText?.let {
            it.text = strBuffer
        }

        headUnitInfoText = binding!!.stereoInfo

        // When this is null, the run branch below hides the whole head unit block instead of
        // showing partial text.
        val headUnitSoftwareInfo: HeadUnitVersionPacket? = ControllerHolder.getMainControllerInstance().getHeadUnitSoftwareInfo()

        headUnitInfoText?.let { unityText ->
            headUnitSoftwareInfo?.let {
                // The packet gives only the model name; the version digits come from the API
                // version. For example, major 3, minor 1 and build 20 give "<model>\n<version
                // label> 3.1.20".
                val apiVersion: ApiVersion = ControllerHolder.getMainControllerInstance().getAPIVersion()
                val strBuffer = StringBuilder().append(it.modelName).append("\n")
                        .append(getString(R.string.TXT_VERSION_STR))
                        .append(" ").append(apiVersion.softwareMajorVersion)
                        .append(".").append(apiVersion.softwareMinorVersion)
                        .append(".").append(apiVersion.buildNumber)

                val info: SystemInfo? = ControllerHolder.getMainControllerInstance().getServerInfoCollection()
                // The NRX and DAB tuner lines are each added only when their string is non-empty,
                // so a missing value adds no blank line.
                info?.let {
                    val nrxVersion: String = it.nrxDeployVersion
                    val dabTunerVersion: String = it.dabTunerVersion
                    if(!TextUtils.isEmpty(nrxVersion)) {
                        strBuffer.append("\nNRX remote version: ").append(nrxVersion)
                    }
                    if(!TextUtils.isEmpty(dabTunerVersion)) {
                        strBuffer.append("\nDAB Tuner version: ").append(dabTunerVersion)
                    }
                }

                // Fall back to the ESN of the Wi-Fi head unit when the server info has none
                var esn: String = info?.esn ?: ""
                if(TextUtils.isEmpty(esn)) {
                    // If the connection is not a WifiConnection, esn stays empty and the ESN line
                    // below is left out.
                    esn = if(ControllerHolder.getMainControllerInstance().getConnection() is WifiConnection) {
                        ((ControllerHolder.getMainControllerInstance().getConnection()) as WifiConnection).headUnit.esn
                    } else {
                        ""
                    }
                }
                if(!TextUtils.isEmpty(esn)) {
                    strBuffer.append("\nESN: ").append(esn)
                }
                // Assigning the text and setting VISIBLE together undoes a GONE that may be left
                // from an earlier layout state.
                unityText.text = strBuffer.toString()
                unityText.visibility = View.VISIBLE
            } ?: run {
                unityText.visibility = View.GONE
            }
        }
    }

    companion object {

        const val INITIAL_VALUE = 0

    }
}
