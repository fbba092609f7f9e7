/*
 * Passes WebView page events into the Compose state that AgreementWebPage reads. A finished page
 * clears isLoading, and a main-frame error sets hasError.
 */
package eula

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

class EulaWebViewClient(
    private val isLoading: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        isLoading.value = false
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Sub-resource errors are ignored. A null request still counts as a main-frame failure.
        if (request?.isForMainFrame == false) return
        hasError.value = true
        isLoading.value = false
    }
}
