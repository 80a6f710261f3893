/*
 * Reacts to the check box being toggled by copying its check state and a one-minute interval into
 * shared AppUtils fields. It then writes a status message into the shared statusText reference and
 * animates the summary view to that text. Six seconds later a summary update runs. When polling is
 * on, the message depends on whether the active network reports both internet and validated
 * capabilities.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import app.ui.ViewUtils
import app.ui2.AppUtils.animateText
import app.ui2.AppUtils.watching as mailPollingEnabled
import app.ui2.AppUtils.sleepMillis as mailPollingInterval
import app.ui2.AppUtils.symbol
import app.ui2.AppUtils.updateSummary
import com.obraren.SeadedActivity
import kotlin.jvm.internal.Ref

class PostingToggleListener(
    private val checkBox: CheckBox,
    private val activity: SeadedActivity,
    private val statusText: Ref.ObjectRef<String>,
    private val summaryView: TextView,
) : CompoundButton.OnCheckedChangeListener {

    /**
     * Both parameters are ignored; the state is always read from the checkBox passed to the
     * constructor.
     */
    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {

        val buttonView = SeadedActivity.current

        mailPollingEnabled = checkBox.isChecked

        // 1000 * 60L is 60,000 ms, and it is written on every toggle, including when the box is
        // being unchecked.
        mailPollingInterval = 1000 * 60L

        // Check if the CheckBox is checked
        if (checkBox.isChecked) {
            val connectivityManager =
                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network the capabilities lookup has nothing to report, and a null
            // result takes the no-connection message below.
            val activeNetwork: Network? = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            // A network that lacks INTERNET or VALIDATED counts as no connection.
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                // Network is connected and validated
                statusText.element = symbol(153) + " Posti küsimine seatud"
            } else {
                statusText.element = symbol(158) + " Netiühendus puudub!, lülita " + symbol(156) +
                        " Internet sisse"
            }
        }else{
            statusText.element = "Posti ei küsita"
        }

        animateText(
            summaryView,
            SpannableString(
                "Seaded"
            ),
            SpannableString(
                statusText.element
            ),
            1,
            1,
            150L,
            350L
        )

        if (statusText.element !="") {
            // The runnable holds the Ref rather than its string, so updateSummary sees whatever
            // statusText.element contains when it runs. It is stored in the shared
            // ViewUtils.pendingRunnable, which replaces any runnable kept there before.
            ViewUtils.pendingRunnable = Runnable {
                updateSummary(
                    summaryView,
                    "Seaded",
                    statusText,
                    2250
                )
            }
            // Schedule it to run after 6000 ms.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                ViewUtils.pendingRunnable!!,
                6000L
            )

        }
    }
}
