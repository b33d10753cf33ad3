/*
 * Turns a failure into user feedback. When an API error's status code marks a lapsed login, the
 * message goes out on the "ON_RE_LOGIN_ACCOUNT" event channel and nothing else happens. Any other
 * error becomes the prefix, ": " and a localized text chosen by exception type. That text is
 * toasted only when needToast is set.
 */
package app.error

import android.content.Context
import com.google.gson.JsonParseException
import com.pelnerex.vepor.R
import com.pelnerex.vepor.exception.ApiException
import com.jeremyliao.liveeventbus.LiveEventBus
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

object ErrorHandler {
    /** The handler itself, for callers that reach it as a shared instance. */
    @JvmStatic
    val instance: ErrorHandler get() = this

    /** handleError under the name the chat screen calls: a lapsed login posts the re-login event. */
    fun handleMustLogin(context: Context, throwable: Throwable, needToast: Boolean, errorPrefix: String) =
        handleError(context, throwable, needToast, errorPrefix)

    /**
     * 异常字符串
     * @param throwable 异常
     * @param needToast 是否需要
     * @param errorPrefix 前缀
     */
    fun handleError(context: Context, throwable: Throwable, needToast: Boolean, errorPrefix: String) {
        val errMsg: String
        if (throwable is ApiException) {
            // A code counts as a lapsed login if it is -100, -105, 21301, 21326, 21327, 21332,
            // 10006, or in 21314..21324 inclusive. So 21320 posts the event, while 21325 gets the
            // prefixed message.
            when (throwable.statusCode) {
                -100, -105, in 21314 .. 21324,
                21301, 21326, 21327, 21332, 10006 -> {
                    // 需要重新登录账号
                    LiveEventBus.get<String>("ON_RE_LOGIN_ACCOUNT").post(
                        throwable.message ?: ViewUtils.getString(R.string.error_check_account)
                    )
                    // Returning here skips the toast, so a lapsed login never shows an error
                    // message as well.
                    return
                }
                else -> {
                    errMsg = errorPrefix + ": " + (throwable.message ?: ViewUtils.getString(R.string.error_unknown_api))
                }
            }
        } else {
            // Each listed exception type maps to a fixed string. Any other type uses its own
            // message, or a generic string when that message is null.
            errMsg =
                errorPrefix + ": " + when (throwable) {
                    is HttpException, is UnknownHostException, is ConnectException, is SocketException -> ViewUtils.getString(
                        R.string.net_unknown_error
                    )
                    is SocketTimeoutException -> ViewUtils.getString(R.string.net_api_timeout_error)
                    is SSLHandshakeException -> ViewUtils.getString(R.string.net_ssl_handshake_error)
                    is JSONException, is JsonParseException, is ParseException -> ViewUtils.getString(
                        R.string.net_json_parse_error
                    )
                    else -> throwable.message ?: ViewUtils.getString(R.string.net_undetermined_error)
                }
        }
        // With needToast false, a non-login error has no visible effect, because errMsg is used
        // nowhere else.
        if (needToast && errMsg.isNotEmpty()) {
            ToastUtils.show(errMsg)
        }
    }

}
