/*
 * A grab-bag of static Android helpers. They send Volley requests for text, images and multipart
 * speech scoring. They show dialogs, animations and keyboard changes, build file paths under
 * Session.absolutePath, pick a video rendition from Session.speedRate, and turn per-word speech
 * scores into coloured or underlined spans. Everything lives in the companion object, so any state
 * is process-wide. The averageScore and badScore flags are set by the scoring helpers and cleared
 * by setSpan. setConfiguration fills ConfigAsr and ChangeUrl, which uploadFilesProd and
 * getSourcePath read later, so it has to run before those paths are used.
 */
package com.veldazo.sdk.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.veldazo.sdk.R
import com.veldazo.sdk.Session
import com.veldazo.sdk.activity.ActivityFlow
import com.veldazo.sdk.activity.EmptyActivity
import com.veldazo.sdk.activity.ResultActivity
import com.veldazo.sdk.customView.ZoomableImageView
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.SpeechResponse
import com.veldazo.sdk.interaction.recordingASR.readNRepeatASR.viewModel.helper.WordScore
import com.veldazo.sdk.utils.commonData.CustomMediaTypeAdapter
import com.veldazo.sdk.utils.commonData.CustomMediaViewData
import com.veldazo.sdk.utils.commonData.SpeechacheRequest
import com.veldazo.sdk.volley.MultipartRequest
import com.veldazo.sdk.volley.VolleySingleton
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * Has no instance members. Callers reach every helper as HelperFunctions.name, and the two score
 * flags below are shared by every caller in the process.
 */
class HelperFunctions {

    companion object {

        /**
         * Returns the default Display obtained through the window service, not a WindowManager.
         * Callers read sizes or rotation from that Display.
         */
        fun getWindowManager(context: Context): Display {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            return display
        }
        /**
         * Log tag used by most log calls here, equal to the simple class name "HelperFunctions".
         */
        val tag = HelperFunctions::class.java.simpleName

        /**
         * Swaps Constants.nbspTag for the numeric entity &#160; and strips tabs before parsing, so
         * the HTML parser sees a plain non-breaking space. The parsed result drops all markup and
         * returns plain text with outer whitespace trimmed.
         */
        fun setHtml(text: String): String {
            val html: String = text.replace(Constants.nbspTag, "&#160;").replace("\t", "")

            val formattedTxt = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
            return formattedTxt.toString().trim()
        }

        /**
         * Queues a GET on the shared Volley queue and returns at once. Later, exactly one of
         * completion or errorCallback runs with the body or the error text. Both failure paths
         * also show a toast, so context must still be able to show toasts when the response
         * arrives.
         */
        fun getRequestVolley(
            context: Context, actualUrl: String,
            completion: (String) -> Unit,
            errorCallback: (String) -> Unit
        ) {
            val stringRequest = StringRequest(
                Request.Method.GET, actualUrl,
                {
                    // Any body containing "404" anywhere is treated as no content. A toast is shown
                    // and errorCallback runs.
                    if (it != null && it.contains("404")) {
                        Toast.makeText(context, "There is no content to display for this given url", Toast.LENGTH_SHORT).show()
                        errorCallback(it)
                    } else {
                        completion(it)
                        Log.e(tag, "URL Response is: $it")
                    }
                },
                {
                    errorCallback(it.toString())
                    Toast.makeText(context, "JSON URL error fetching data", Toast.LENGTH_SHORT).show()
                    Log.e(tag, "Volley Error ${it.message}")
                })

            VolleySingleton.getInstance().addToRequestQueue(stringRequest)
        }

        /**
         * start and end index into text and must satisfy 0 <= start <= end <= text.length, or
         * setSpan throws. For "Hello" with 0..2, "He" becomes black and bold. Empty text is
         * returned with no span.
         */
        fun boldGivenLetters(start: Int, end: Int, text: String): Spannable {
            val spannable = SpannableString(text)
            if (text.isNotEmpty()) {
                spannable.setSpan(ForegroundColorSpan(Color.BLACK), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        /**
         * Same index rule as boldGivenLetters, but with no empty-text check. On "" with 0..0 a
         * zero-length colour span is set.
         */
        fun lightGivenLetters(context: Context, start: Int, end: Int, text: String): Spannable {

            val spannable = SpannableString(text)

            spannable.setSpan(ForegroundColorSpan(context.getColor(R.color.lightText_iap)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return spannable
        }

        /**
         * True only if every permission passes. An empty array gives true. Below Android M, or
         * with a null context, each entry counts as granted without any check.
         */
        fun hasPermissions(context: Context?, permissions: Array<String>): Boolean = permissions.all {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || ActivityCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }


        /**
         * Shows a non-cancellable dialog that cannot be dismissed by a touch outside it, so the
         * user must pick one of the two text buttons. A null context shows nothing and completion
         * never runs.
         */
        fun showMaterialAlert(
            context: Context?, title: String?, message: String?, positiveBtn: String?,
            negativeBtn: String, completion: () -> Unit
        ) {

            context?.let {

                val alert = AlertDialog.Builder(context).create()
                alert.setCancelable(false)
                val inflater = it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialogBox = inflater.inflate(R.layout.material_dialog, null, false)

                val titleTv = dialogBox.findViewById<TextView>(R.id.titleTv)
                val messageTv = dialogBox.findViewById<TextView>(R.id.messageTv)

                val stayTv = dialogBox.findViewById<TextView>(R.id.stayTv)
                // Button labels double as accessibility descriptions, so screen readers announce
                // the same words shown on screen.
                stayTv.contentDescription = positiveBtn
                val exitTv = dialogBox.findViewById<TextView>(R.id.exitTv)
                exitTv.contentDescription = negativeBtn

                titleTv.text = title
                messageTv.text = message
                stayTv.text = positiveBtn
                exitTv.text = negativeBtn

                alert.setView(dialogBox)
                alert.setCanceledOnTouchOutside(false)
                alert.show()

                // The positive button only closes the dialog. No callback runs and the flow
                // continues.
                stayTv.setOnClickListener { alert.cancel() }

                // Exit runs in a fixed order: close the dialog, notify the host through
                // ActivityFlow.callback, delete the whole files directory, reset ActivityFlow,
                // then run completion. By the time completion runs, local files and flow state are
                // already gone.
                exitTv.setOnClickListener {

                    alert.cancel()
                    ActivityFlow.callback?.exitEnglishAnyTime()
                    deleteFilDir(context.filesDir.absolutePath)
                    ActivityFlow.reset()
                    completion()
                }
            }
        }

        /**
         * context must be an Activity, or the cast throws. Shows a full-screen permission prompt
         * whose button opens this app's system settings page. Both that button and a cancel (for
         * example Back) finish the activity.
         */
        fun showFullScreenAlert(context: Context?) {

            context?.let {

                val rectangle = Rect()
                val window: Window = (context as Activity).getWindow()
                // The visible display frame excludes system bars. Its width and height become the
                // dialog view's minimum size, so the layout fills the visible screen.
                window.decorView.getWindowVisibleDisplayFrame(rectangle)

                val alert =
                    AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                        .create()
                alert.setCancelable(true)
                val inflater = it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val dialogBox = inflater.inflate(
                    R.layout.permission_dialog_fs,
                    null,
                    false
                )
                val accessButton = dialogBox.findViewById<Button>(R.id.accessButton)

                dialogBox.minimumWidth = (rectangle.width() * 1f).toInt()
                dialogBox.minimumHeight = (rectangle.height() * 1f).toInt()
                alert.setView(dialogBox)

                alert.setCancelable(true)
                accessButton.setOnClickListener {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.fromParts("package", (context).getPackageName(), null)
                    context.startActivity(intent)
                    // Waits 1000 ms after starting the settings screen before finishing the
                    // activity and closing the dialog.
                    Handler().postDelayed({
                        (context).finish()
                        alert.dismiss()
                    }, 1000)
                }

                alert.show()

                // Cancelling by Back closes the prompt and also finishes the calling activity.
                alert.setOnCancelListener {
                    (context).finish()
                }

            }
        }

        /**
         * Returns a File for path, creating it and any missing parent folders when absent. An
         * existing folder is returned unchanged, and a null path gives null.
         */
        fun createFilDir(path: String?): File? {
            if (path == null)
                return null
            val dotNoMediaFile = File(path)
            if (!dotNoMediaFile.exists())
                dotNoMediaFile.mkdirs()
            return dotNoMediaFile
        }

        /**
         * Removes the folder and everything inside it. A null or non-existent path does nothing.
         * showMaterialAlert uses this to clear filesDir.
         */
        fun deleteFilDir(path: String?) {
            if (path == null)
                return

            val dir: File = File(path)
            if (dir.exists()) {
                dir.deleteRecursively()
                Log.i("folder deleted", "onBackPressed")
            }
        }

        /**
         * Returns the file extension for the resolver's MIME type, or for the MIME type of the
         * file's extension when the resolver has none, not the MIME type itself:
         * "audio/mpeg" gives "mp3". It returns null when either lookup finds nothing.
         */
        fun getMimeType(file: File, context: Context): String? {
            // Uri.fromFile gives a file: URI. The content resolver's type for it is tried first,
            // then the type guessed from the file's extension.
            val selectedUri = Uri.fromFile(file)
            val selectedUriContentResolver = context.contentResolver
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(
                selectedUriContentResolver.getType(selectedUri)
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
            )
        }

        /**
         * Downloads path as a full-size ARGB_8888 bitmap: max width and height 0 mean no
         * downscaling. callback runs only on success. On failure the error is only logged, so
         * callers get no signal.
         */
        fun loadImage(path: String?, callback: (Bitmap) -> Unit) {
            val request = ImageRequest(path, Response.Listener { response -> callback(response) }, 0, 0, null,
                Bitmap.Config.ARGB_8888,
                Response.ErrorListener { error ->
                    Log.e("Failed! ", "Error downloading image")
                }
            )

            // Add the request to the RequestQueue.
            VolleySingleton.getInstance().addToRequestQueue(request)
        }

        /**
         * context must be an Activity. Opens the local image file at imagePath in a full-screen
         * dialog. Tapping the image shows or hides the collapse button with a fade, and the
         * collapse button closes the dialog.
         */
        fun showImageFullScreen(context: Context, imagePath: String) {

            val rectangle = Rect()
            val window: Window = (context as Activity).getWindow()
            window.decorView.getWindowVisibleDisplayFrame(rectangle)

            val nodialog: Dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar)
            nodialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            nodialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val alert =
                AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogBox = inflater.inflate(
                R.layout.image_view_fs,
                null,
                false
            )
            val imageView = dialogBox.findViewById<ZoomableImageView>(R.id.imagePreviewFs)
            val closeImageButton = dialogBox.findViewById<ImageView>(R.id.collapseButton)
            // isCenterCrop is false, so the whole image stays visible for zooming instead of being
            // cropped to the view.
            loadImageView(context, imageView, imagePath, false)

            dialogBox.minimumWidth = (rectangle.width() * 1f).toInt()
            dialogBox.minimumHeight = (rectangle.height() * 1f).toInt()
            alert.setView(dialogBox)
            val dialog: AlertDialog = alert.create()
            val open = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            // Toggles the close button. Its current visibility decides whether the fade-out or the
            // fade-in runs.
            imageView.setOnClickListener {
                if (closeImageButton.visibility == View.VISIBLE)
                    hideImageWithAnimation(context, closeImageButton)
                else
                    showImageWithAnimation(context, closeImageButton)
            }

            closeImageButton.setOnClickListener {
                dialog.dismiss()
            }
            alert.setOnCancelListener {
                dialog.dismiss()
            }
            alert.setOnDismissListener {
                dialog.dismiss()
            }

            dialog.show()
        }

        /**
         * Starts the fade-in and sets VISIBLE straight away, so the animation plays on a shown
         * view. The listener only logs.
         */
        private fun showImageWithAnimation(context: Context, collapseImage: ImageView) {
            val open: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            open.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    Log.i(tag, "animations start")
                }

                override fun onAnimationEnd(animation: Animation?) {
                    Log.i(tag, "anim end")
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    Log.i(tag, "animation repeat")
                }
            })
            collapseImage.startAnimation(open)
            collapseImage.visibility = View.VISIBLE
        }

        /**
         * Visibility becomes GONE only in onAnimationEnd, so the button stays VISIBLE while it
         * fades. A tap during the fade sees VISIBLE and starts the fade-out again.
         */
        private fun hideImageWithAnimation(context: Context, collapseImage: ImageView) {
            val open: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
            open.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    Log.i(tag, "anim started")
                }

                override fun onAnimationEnd(animation: Animation?) {
                    collapseImage.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    Log.i(tag, "animaton repeat")
                }
            })
            collapseImage.startAnimation(open)
        }

        /**
         * Routes the recorded answer to the scoring service. With ConfigAsr.ASR_PROD set
         * (setConfiguration sets it) it uses uploadFilesProd with the full metadata; otherwise
         * uploadFiles sends only the audio and text. completion gets null when the body is empty
         * or not a JSON object.
         */
        fun asrWebService(
            answerText: String, speechacheRequest: SpeechacheRequest, file: File,
            completion: (SpeechResponse?) -> Unit,
            internetError: (() -> Unit),
            syncError: (() -> Unit)
        ) {
            if (ConfigAsr.ASR_PROD) {
                uploadFilesProd(answerText, speechacheRequest, file, completion, internetError, syncError)
            } else {
                uploadFiles(answerText, file, completion, internetError, syncError)
            }
        }

        /**
         * Multipart POST with two parts: the audio file under "user_audio_file" and the expected
         * text under "text". The response and errors are handled as in uploadFilesProd.
         */
        private fun uploadFiles(
            questionText: String, file: File,
            completion: (SpeechResponse?) -> Unit,
            internetError: (() -> Unit),
            syncError: (() -> Unit)
        ) {

            val multipartRequest: MultipartRequest =
                object : MultipartRequest(
                    com.android.volley.Request.Method.POST, "https://speech-service.example/externalspeech",
                    Response.Listener {
                        // The body is decoded with the platform default charset. JSONObject
                        // parsing first checks that it is a JSON object, then Gson maps it to
                        // SpeechResponse. A JSONException ends in completion(null) rather than an
                        // error callback.
                        val resultResponse = String(it.data)
                        try {
                            if (resultResponse.isNotEmpty()) {
                                completion(Gson().fromJson(JSONObject(resultResponse).toString(), SpeechResponse::class.java))
                            } else {
                                Log.e("Failed", "Speech API null response")
                                completion(null)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            completion(null)
                        }
                    },
                    Response.ErrorListener { error ->
                        prodSpeechErrorHandling(error, internetError, syncError)
                        error.printStackTrace()
                    }) {
                    // Reads the whole audio file into memory when Volley builds the body, with
                    // file name "blob" and type audio/mp3. The file must still exist at that
                    // point, not only when asrWebService was called.
                    override fun getByteData(): Map<String, DataPart>? {
                        val params: MutableMap<String, DataPart> = HashMap()
                        params["user_audio_file"] = DataPart("blob", file.readBytes(), "audio/mp3")
                        return params
                    }

                    override fun getParams(): MutableMap<String, String>? {
                        val params: MutableMap<String, String> = HashMap()
                        params["text"] = questionText
                        return params
                    }
                }

            // 60000 ms initial timeout, one retry, backoff multiplier 1. Volley adds timeout times
            // multiplier on each retry, so the retry waits 120000 ms, and a dead server can take
            // about three minutes to reach the error callback.
            multipartRequest.retryPolicy = DefaultRetryPolicy(60000, 1, 1f)

            VolleySingleton.getInstance().addToRequestQueue(multipartRequest)
        }

        /**
         * Production upload to ConfigAsr.prodASR. Every form field, and the authorization header,
         * is read from ConfigAsr and ActivityFlow when Volley builds the request, so those values
         * must be set by then.
         */
        private fun uploadFilesProd(
            answerText: String, speechacheRequest: SpeechacheRequest,
            file: File,
            completion: (SpeechResponse?) -> Unit,
            internetError: (() -> Unit),
            syncError: (() -> Unit)
        ) {
            Log.d(tag, "uploadFilesProd")
            val url = ConfigAsr.prodASR
            val multipartRequest: MultipartRequest =
                object : MultipartRequest(
                    Request.Method.POST, url,
                    Response.Listener {
                        val resultResponse = String(it.data)
                        try {

                            if (resultResponse.isNotEmpty()) {
                                completion(Gson().fromJson(JSONObject(resultResponse).toString(), SpeechResponse::class.java))
                            } else {
                                Log.e("Failed", "Speech API null response")
                                completion(null)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            completion(null)
                        }
                    },
                    Response.ErrorListener { error ->
                        prodSpeechErrorHandling(error, internetError, syncError)
                        error.printStackTrace()
                    }) {
                    override fun getByteData(): Map<String, DataPart>? {
                        val params: MutableMap<String, DataPart> = HashMap()
                        // The production service gets the audio under "audio_file", unlike the
                        // "user_audio_file" part used by uploadFiles.
                        params["audio_file"] = DataPart("blob", file.readBytes(), "audio/mp3")
                        return params
                    }

                    override fun getParams(): MutableMap<String, String>? {
                        val params: MutableMap<String, String> = HashMap()
                        params["answer_text"] = answerText
                        params["question_number"] = speechacheRequest.questionNumber
                        // Both content ids are cut at the first "_", so "c12_1700" is sent as
                        // "c12".
                        params["content_id"] = getContentIdWithoutTimeStamp(speechacheRequest.contentId)
                        params["activity_content_id"] = getContentIdWithoutTimeStamp(ActivityFlow.contentId)
                        params["content_type"] = speechacheRequest.contentType
                        params["file_name"] = speechacheRequest.fileName
                        params["userName"] = ConfigAsr.userName
                        params["userId"] = ConfigAsr.userId
                        params["contractType"] = ConfigAsr.contractType
                        params["referenceCenterId"] = ConfigAsr.referenceCenterId
                        return params
                    }

                    override fun getHeaders(): Map<String, String>? {
                        val params: MutableMap<String, String> = HashMap()
                        // The token is sent as the raw authorization value, with no scheme prefix
                        // added here.
                        params["authorization"] = ConfigAsr.accessToken
                        return params
                    }
                }

            multipartRequest.retryPolicy = DefaultRetryPolicy(60000, 1, 1f)

            VolleySingleton.getInstance().addToRequestQueue(multipartRequest)
        }

        /**
         * Compares exact classes. Only a TimeoutError or NoConnectionError itself maps to
         * internetError; every other VolleyError, including any subclass of those two, goes to
         * syncError.
         */
        private fun prodSpeechErrorHandling(error: VolleyError, internetError: (() -> Unit), syncError: (() -> Unit)) {
            val errorType: Class<*> = error.javaClass
            if (errorType == TimeoutError::class.java) {
                internetError.invoke()
            } else if (errorType == NoConnectionError::class.java) {
                internetError.invoke()
            } else {
                syncError.invoke()
            }
        }

        /**
         * Checks whether the downloaded copy of urlPath exists under Session.absolutePath/subType.
         * An empty urlPath gives false without touching the disk.
         */
        fun isFileAvailableInDir(urlPath: String, subType: String): Boolean {
            var _isExists: Boolean = false
            if (urlPath.isNotEmpty()) {
                val fileUrl = removeParamsUrl(urlPath)
                // lastIndexOf("/") keeps the leading slash, so "x/y/a.mp3?v=2" with subType
                // "audio" checks absolutePath/audio//a.mp3, which File treats as
                // absolutePath/audio/a.mp3.
                val fileName = Session.absolutePath + File.separator + subType + File.separator + fileUrl.substring(fileUrl.lastIndexOf("/"))
                val file = File(fileName)
                _isExists = file.exists()
            }
            return _isExists
        }

        /**
         * Cuts at the first "?", so "a.mp3?v=1" and "a.mp3?v=1?w=2" both give "a.mp3". Text
         * without "?" comes back unchanged.
         */
        fun removeParamsUrl(urlPath: String): String {
            var fileUrl = urlPath
            if (urlPath.contains("?")) {
                fileUrl = urlPath.substring(0, urlPath.indexOf("?"))
            }
            return fileUrl
        }

        /**
         * Builds the same path isFileAvailableInDir checks, with the leading slash dropped:
         * "x/y/a.mp3?v=2" with subType "audio" gives absolutePath/audio/a.mp3.
         */
        fun getDownloadedFilePath(path: String, subType: String): String {
            val url = removeParamsUrl(path)
            return Session.absolutePath + File.separator + subType + File.separator + url.substring(url.lastIndexOf("/")).substring(1)
        }

        /**
         * Treats value as dp and multiplies it by the system display density. At density 2.75, 16
         * gives 44.
         */
        fun pixelToDp(value: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value, Resources.getSystem().displayMetrics
            )
        }

        /**
         * folder and fileName are joined with no separator, so folder must end with one: "/data/"
         * plus "a.mp3". A null in either argument, or a missing file, does nothing.
         */
        fun deleteFile(folder: String?, fileName: String?) {
            if (folder != null && fileName != null && File(folder + fileName).exists()) {
                File(folder + fileName).delete()
            }
        }

        /**
         * A null response shows noAudioText. Otherwise the scored words are rebuilt into one
         * spannable, one space between words. Scores 80..100 are green, 60..79 take the
         * averageScore path, 0..59 take the badScore path, and scores outside 0..100 are left out.
         */
        fun setAnswerText(context: Context, answer: TextView, speechResponse: SpeechResponse?, noAudioText: String = "We can't hear you. Please check your audio") {

            if (speechResponse == null) {
                answer.text = noAudioText
                return
            }

            val spannableStringBuilder = SpannableStringBuilder()
            val spannableSpace = SpannableString(" ")

            for (wordScore: WordScore in speechResponse.textScore.wordScoreList) {

                val tempText = wordScore.word + (wordScore.endingPunctuation ?: "")

                if (wordScore.qualityScore in 80..100) {
                    Log.e(tag, "good")
                    goodScore(tempText, spannableStringBuilder, context, spannableSpace)
                } else if (wordScore.qualityScore in 60..79) {
                    Log.e(tag, "OK")
                    // Sets the whole TextView's text colour, not only the word. Once any word
                    // falls in 60..79, unspanned text in the view is orange for as long as the
                    // view keeps that colour.
                    answer.setTextColor(ContextCompat.getColor(context, R.color.orange_iap))
                    averageScore(tempText, spannableStringBuilder, context, spannableSpace)
                } else if (wordScore.qualityScore in 0..59) {
                    Log.e(tag, "Bad")
                    badScore(tempText, spannableStringBuilder, context, spannableSpace)
                }
            }
            answer.text = spannableStringBuilder
        }

        /**
         * Raises badScore before calling setSpan, so setSpan draws a CustomUnderlineSpan and
         * clears the flag instead of applying the red colour. The space goes in before the word
         * only when text already exists, so there is no leading space.
         */
        private fun badScore(tempText: String, actualText: SpannableStringBuilder, context: Context, spannableSpace: SpannableString) {
            badScore = true
            val finalText = SpannableString(tempText)
            setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.red_iap))
            if (actualText.isNotEmpty()) {
                actualText.append(spannableSpace)
            }
            actualText.append(finalText)
        }

        /**
         * Same pattern as badScore, but through the averageScore flag. setSpan then draws a
         * DottedUnderlineSpan instead of the orange colour.
         */
        private fun averageScore(tempText: String, actualText: SpannableStringBuilder, context: Context, spannableSpace: SpannableString) {
            averageScore = true
            val finalText = SpannableString(tempText)
            setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.orange_iap))
            if (actualText.isNotEmpty()) {
                actualText.append(spannableSpace)
            }
            actualText.append(finalText)
        }

        /**
         * Raises no flag. The word gets the green colour only when neither flag is still set; a
         * flag left by getAnswerColor would make setSpan underline this word instead.
         */
        private fun goodScore(tempText: String, actualText: SpannableStringBuilder, context: Context, spannableSpace: SpannableString) {
            val finalText = SpannableString(tempText)
            setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.green_iap))
            if (actualText.isNotEmpty()) {
                actualText.append(spannableSpace)
            }
            actualText.append(finalText)
        }

        /**
         * Flags shared by all callers and consumed one at a time by the next setSpan call.
         * getAnswerColor, getAnswerTextList and the private score helpers raise them.
         */
        var averageScore: Boolean = false
        var badScore: Boolean = false

        /**
         * Two-band version: 61..100 green, 0..60 the badScore underline. Every word becomes its
         * own bold span in the list, in the order of wordScoreList. Scores outside 0..100 are
         * skipped.
         */
        fun getRetrieveAnswerTextList(context: Context, speechResponse: SpeechResponse): ArrayList<SpannableString> {

            val answerTextList: ArrayList<SpannableString> = arrayListOf()

            for (wordScore: WordScore in speechResponse.textScore.wordScoreList) {

                val tempText = wordScore.word + (wordScore.endingPunctuation ?: "")
                Log.e(tag, "Quality-Score: ${wordScore.qualityScore}")

                if (wordScore.qualityScore in 61..100) {
                    Log.e(tag, "speech  Response good")
                    var finalText: SpannableString? = SpannableString(tempText)
                    setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.green_iap))
                    // Bold covers the whole word including its ending punctuation, on top of
                    // whatever span setSpan chose.
                    finalText?.setSpan(StyleSpan(Typeface.BOLD), 0, finalText.length, 33)
                    finalText?.let { answerTextList.add(it) }
                    finalText = null
                } else if (wordScore.qualityScore in 0..60) {
                    HelperFunctions.badScore = true
                    Log.e(tag, "speech Response Bad")
                    var finalText: SpannableString? = SpannableString(tempText)
                    setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.red_iap))
                    finalText?.setSpan(StyleSpan(Typeface.BOLD), 0, finalText.length, 33)
                    finalText?.let { answerTextList.add(it) }
                    finalText = null
                }
            }

            return answerTextList
        }

        /**
         * Three-band version matching setAnswerText: 80..100 green, 60..79 dotted underline, 0..59
         * solid underline. Each word is returned as a separate bold span instead of one joined
         * text.
         */
        fun getAnswerTextList(context: Context, speechResponse: SpeechResponse): ArrayList<SpannableString> {

            val answerTextList: ArrayList<SpannableString> = arrayListOf()

            for (wordScore: WordScore in speechResponse.textScore.wordScoreList) {

                val tempText = wordScore.word + (wordScore.endingPunctuation ?: "")
                Log.e(tag, "Quality_Score: ${wordScore.qualityScore}")

                if (wordScore.qualityScore in 80..100) {
                    Log.e(tag, "speech   Response good")
                    var finalText: SpannableString? = SpannableString(tempText)
                    setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.green_iap))
                    finalText?.setSpan(StyleSpan(Typeface.BOLD), 0, finalText.length, 33)
                    finalText?.let { answerTextList.add(it) }
                    finalText = null
                } else if (wordScore.qualityScore in 60..79) {
                    Log.e(tag, "speech    Response OK")
                    HelperFunctions.averageScore = true
                    var finalText: SpannableString? = SpannableString(tempText)
                    setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.orange_iap))
                    finalText?.setSpan(StyleSpan(Typeface.BOLD), 0, finalText.length, 33)
                    finalText?.let { answerTextList.add(it) }
                    finalText = null
                } else if (wordScore.qualityScore in 0..59) {
                    Log.e(tag, "speech     Response Bad")
                    HelperFunctions.badScore = true
                    var finalText: SpannableString? = SpannableString(tempText)
                    setSpan(finalText, tempText, ContextCompat.getColor(context, R.color.red_iap))
                    finalText?.setSpan(StyleSpan(Typeface.BOLD), 0, finalText.length, 33)
                    finalText?.let { answerTextList.add(it) }
                    finalText = null
                }
            }

            return answerTextList
        }

        /**
         * Grades the overall textScore with the two-band split: 61 gives "good", 60 gives "bad".
         * Anything outside 0..100 gives "black_iap". No flag is changed.
         */
        fun getRetrieveAnswerColor(speechResponse: SpeechResponse): String {

            val textScore = speechResponse.textScore
            Log.e(tag, "Quality,Score: ${textScore.qualityScore}")

            if (textScore.qualityScore in 61..100) {
                Log.e(tag, "speechResponse good")
                return "good"
            } else if (textScore.qualityScore in 0..60) {
                Log.e(tag, "speechResponse Bad")
                return "bad"
            }

            return "black_iap"
        }

        /**
         * Three-band overall grade: 80 gives "good", 79 "ok", 59 "bad". The "ok" and "bad" results
         * also raise averageScore or badScore, which the next setSpan call anywhere will consume.
         */
        fun getAnswerColor(speechResponse: SpeechResponse): String {

            val textScore = speechResponse.textScore
            Log.e(tag, "Quality+Score: ${textScore.qualityScore}")

            if (textScore.qualityScore in 80..100) {
                Log.e(tag, "speechResponse good")
                return "good"
            } else if (textScore.qualityScore in 60..79) {
                Log.e(tag, "speechResponse OK")
                averageScore = true
                return "ok"
            } else if (textScore.qualityScore in 0..59) {
                Log.e(tag, "speechResponse Bad")
                badScore = true
                return "bad"
            }
            return "black_iap"
        }

        /**
         * Chooses one span per call: the average flag wins, then the bad flag, and only with
         * neither set is color applied. The flag used is cleared, so if both are set the bad flag
         * carries over to the next call. tempText sets the span length and must not be longer than
         * finalText.
         */
        fun setSpan(finalText: SpannableString?, tempText: String, color: Int) {

            when {
                (averageScore) -> {
                    averageScore = false
                    finalText?.setSpan(DottedUnderlineSpan(tempText), 0, tempText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                (badScore) -> {
                    badScore = false
                    finalText?.setSpan(
                        CustomUnderlineSpan(tempText), 0, tempText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                else -> {

                    finalText?.setSpan(ForegroundColorSpan(color), 0, tempText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        /**
         * Fills the three legend labels so they match the word styles: plain "Good",
         * solid-underlined "Improve" and dotted-underlined "So - so".
         */
        fun setHintSpan(goodHint: TextView, averageHint: TextView, badHint: TextView) {

            goodHint.text = SpannableString("Good")

            val badLabel = SpannableString("Improve")
            badLabel.setSpan(
                CustomUnderlineSpan("Improve"), 0, badLabel.length,
                0
            )
            badHint.text = badLabel

            val averageText = SpannableString("So - so")
            averageText.setSpan(DottedUnderlineSpan("So - so"), 0, averageText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            averageHint.text = averageText
        }

        /**
         * The view is made visible when the animation starts rather than before, and completion
         * runs only when it ends. A cancelled animation that never reaches its end leaves
         * completion uncalled.
         */
        fun showLayoutWithAnimation(fadeIn: Animation, view: ViewGroup, completion: () -> Unit) {
            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    completion()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    Log.i(tag, "animation repeat")
                }
            })
            view.startAnimation(fadeIn)
        }

        //    Description: fuction for get json
        fun loadJSONFromAsset(fileName: String): String? {
            var json: String? = null
            json = try {
                // Reads through the current running activity's assets, so Session.mInstance must
                // be set or the !! throws.
                val `is` = Session.mInstance!!.currentRunningActivity.assets.open(fileName)
                // available() gives the buffer size and one read fills it. The bytes are then
                // decoded as UTF-8.
                val size = `is`.available()
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                val charset = Charset.forName("UTF-8")
                String(buffer, charset)
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            }
            return json
        }

        // open result activity
        fun openResult(context: Activity) {
            // The result screen slides up in while the current screen fades out.
            context.startActivity(Intent(context, ResultActivity::class.java))
            context.overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out)
        }

        /**
         * The "score" extra is added only for a non-empty percentage, so a null or "" value opens
         * the result screen without it.
         */
        fun openResultWithData(context: Activity, percentage: String?) {

            val intent = Intent(context, ResultActivity::class.java)
            if (percentage != null && percentage.isNotEmpty()) {
                intent.putExtra("score", percentage)
            }
            context.startActivity(intent)
        }

        /**
         * Chooses a rendition label from Session.speedRate: at least 10.24 gives "1080", 5.12
         * "720", 3.072 "480", 1.024 "320", 0.512 "240", and anything lower "144". For example 4.0
         * gives "480".
         */
        fun getVideoUrl(pathArray: List<CustomMediaViewData.VideoPath?>): Uri {
            println("getVideoUrl Session.speedRate ${Session.speedRate}")
            return if (Session.speedRate >= 10.24) {
                Uri.parse(getSourcePath(pathArray, "1080"))
            } else if (Session.speedRate >= 5.12) {
                Uri.parse(getSourcePath(pathArray, "720"))
            } else if (Session.speedRate >= 3.072) {
                Uri.parse(getSourcePath(pathArray, "480"))
            } else if (Session.speedRate >= 1.024) {
                Uri.parse(getSourcePath(pathArray, "320"))
            } else if (Session.speedRate >= 0.512) {
                Uri.parse(getSourcePath(pathArray, "240"))
            } else {
                Uri.parse(getSourcePath(pathArray, "144"))
            }

        }

        /**
         * Returns the first path whose aspectRatio equals expectedAR, passed through
         * ChangeUrl.changeUrl. With no match it falls back to the first element, so the list needs
         * at least one entry.
         */
        private fun getSourcePath(videoPaths: List<CustomMediaViewData.VideoPath?>, expectedAR: String): String {
            videoPaths.forEach {
                if (it?.aspectRatio == expectedAR) {
                    Log.e(tag, "Play AR path: ${it?.sourcePath}")
                    return ChangeUrl.changeUrl(it?.sourcePath!!)
                }
            }
            return ChangeUrl.changeUrl(videoPaths[0]?.sourcePath.toString())
        }

        /**
         * True when more than 60000 ms lie between now and Session.lastSpeedTestTime in either
         * direction. 61 s ago gives true and 30 s ago gives false.
         */
        fun checkLastTest(): Boolean {
            if (Math.abs(System.currentTimeMillis() - Session.lastSpeedTestTime) > (60 * 1000)) {
                Log.e(tag, "Calculation test expired")
                return true
            } else {
                Log.e(tag, "Calculation not test expired")
                return false
            }
        }

        /**
         * Loads animationResources and plays it on view. The view becomes visible at the start and
         * completion runs at the end, which also suits exit animations when completion hides the
         * view.
         */
        fun animation(view: View, context: Context, animationResources: Int, completion: () -> Unit = {}) {

            val anim: Animation = AnimationUtils.loadAnimation(context, animationResources)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    completion()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    Log.i(tag, "anima repeated")
                }
            })
            view.startAnimation(anim)
        }

        /**
         * When the text contains ">", up to the first three parts are shown. Parts after the
         * third are dropped. The part at
         * position is bold and the others light; a position outside 0..2 makes all three light.
         * Text without ">" is returned unstyled.
         */
        fun boldInstructionActionTitle(context: Context, instruction: String, position: Int): SpannableStringBuilder {

            // split(">") always yields at least one element. "A > B > C" gives three parts with
            // their spaces, which boldString and lightString trim, and " > " is re-inserted
            // between them.
            val spannableString = SpannableStringBuilder()
            val wholeData = instruction.split(">")

            // With two parts, part3 is built from "" but never appended. Position 1 on "A > B"
            // gives "A" light and "B" bold.
            if (wholeData.size > 1) {
                val part1 = if (position == 0) {
                    boldString(wholeData[0])
                } else {
                    lightString(context, wholeData[0])
                }

                val part2 = if (position == 1) {
                    boldString(wholeData[1])
                } else {
                    lightString(context, wholeData[1])
                }

                val part3 = if (position == 2) {
                    boldString(wholeData.getOrElse(2) { "" })
                } else {
                    lightString(context, wholeData.getOrElse(2) { "" })
                }

                spannableString.append(part1)
                spannableString.append(" > ")
                spannableString.append(part2)
                if (wholeData.size > 2) {
                    spannableString.append(" > ")
                    spannableString.append(part3)
                }
                return spannableString
            } else {
                // No ">" found, so wholeData[0] is the full instruction, returned without
                // trimming.
                return getDefaultValue(wholeData[0])
            }
        }

        /**
         * Trims the text, then bolds all of it. An empty trimmed text returns unstyled from
         * boldGivenLetters. Any exception is logged and gives an empty spannable.
         */
        private fun boldString(inputStr: String): Spannable {

            try {
                val start = 0
                val end = inputStr.trim().length

                return boldGivenLetters(start, end, inputStr.trim())
            } catch (ex: Exception) {
                Log.i(tag, "$ex")
            }

            return SpannableString("")
        }

        /**
         * Trims the text and colours all of it with lightText_iap. An exception is logged and
         * gives an empty spannable.
         */
        private fun lightString(context: Context, inputStr: String): Spannable {
            try {
                val start = 0
                val end = inputStr.trim().length

                return lightGivenLetters(context, start, end, inputStr.trim())
            } catch (ex: Exception) {
                Log.i(tag, "$ex")
            }

            return SpannableString("")
        }

        private fun getDefaultValue(instruction: String): SpannableStringBuilder {
            return SpannableStringBuilder(instruction)
        }

        /**
         * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Malformed Base64 makes
         * Base64.decode throw IllegalArgumentException, which this does not catch.
         */
        fun decodeBase64(text: String): String {
            val data = Base64.decode(text, Base64.DEFAULT)
            val decodedString = String(data, Charsets.UTF_8)
            return decodedString
        }

        /**
         * Opens the loader screen with no transition animation, since both animation resources are
         * 0.
         */
        fun openEmptyLoaderActivity(context: Activity) {
            context.startActivity(Intent(context, EmptyActivity::class.java))
            context.overridePendingTransition(0, 0)
        }

        /**
         * Asks the input method to show the keyboard for answerInput; a null field does nothing.
         * SHOW_IMPLICIT lets the system decline, for example while the field has no focus.
         */
        fun showKeyboard(context: Context, answerInput: EditText?) {

            if (answerInput == null) return

            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Hides the keyboard attached to the field's window. A null field does nothing.
         */
        fun hideKeyboard(context: Context, answerInput: EditText?) {

            if (answerInput == null) return

            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(answerInput.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * Toggles the soft keyboard with no field, hiding it if shown and showing it if hidden.
         */
        fun toggleKeyboard(context: Context) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }

        /**
         * R.bool.is_tablet selects the rule: phones are locked to portrait, tablets follow the
         * sensor in all four orientations.
         */
        fun setOrientation(context: Activity) {

            if (!context.resources.getBoolean(R.bool.is_tablet)) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
            }
        }

        /**
         * context must be an Activity. Returns the shorter side of the real display size, system
         * bars included: 1080x2340 or 2340x1080 both give 1080.
         */
        fun getWidthPortrait(context: Context): Int {

            var width = 0

            val metrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)

            val deviceWidth = metrics.widthPixels
            val deviceHeight = metrics.heightPixels

            if (deviceWidth < deviceHeight) {
                width = deviceWidth
            } else {
                width = deviceHeight
            }
            return width
        }

        /**
         * Keeps the text before the first "_": "c12_1700_x" gives "c12", and text without "_"
         * comes back whole.
         */
        fun getContentIdWithoutTimeStamp(contentId: String): String {
            return contentId.split("_")[0]
        }

        // Description: function to get gson object
        val gson: Gson get() {
            // A new Gson is built on each read of gson, so callers should keep the instance when
            // parsing many times.
            val builder = GsonBuilder()
            // CustomMediaViewData is parsed by CustomMediaTypeAdapter instead of Gson's
            // reflection.
            builder.registerTypeAdapter(
                CustomMediaViewData::class.java,
                CustomMediaTypeAdapter()
            )
            // Reads floats leniently: null becomes 0 and a comma decimal separator is accepted
            builder.registerTypeAdapter(Float::class.javaPrimitiveType, object : TypeAdapter<Float>() {
                override
                fun read(reader: JsonReader?): Float {
                    // The null token has to be consumed with nextNull before returning 0, or the
                    // reader would stay stuck on it.
                    if (reader?.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        return 0.0f
                    }
                    // nextString also accepts numeric tokens, so both 1.5 and "1.5" arrive here as
                    // text.
                    val value = reader?.nextString() ?: "0f"

                    // "1.5" parses directly. "1,5" fails, becomes "1.5" after the comma swap, and
                    // gives 1.5. Text such as "abc" fails both attempts and gives 0.
                    var floatValue = value.toFloatOrNull()
                    if (floatValue == null) {
                        try {
                            floatValue = value.replace(",", ".").toFloat()
                        } catch (e: NumberFormatException) {
                        }
                    }

                    return floatValue ?: 0f
                }

                // Writes JSON null for a null value, otherwise the number itself.
                override fun write(out: JsonWriter?, value: Float?) {
                    if (value == null) {
                        out?.nullValue()
                        return
                    }
                    out?.value(value as Number)
                }
            })
            return builder.create()
        }

        // set ASR and asset url values from config
        fun setConfiguration(
            asrUrl: String,
            contractType: String,
            userId: String,
            userName: String,
            referenceCenterId: String,
            accessToken: String,
            assertBaseUrl: String
        ) {
            // After this call asrWebService always takes the production upload, with these fields
            // and this token sent on every request.
            ConfigAsr.ASR_PROD = true
            ConfigAsr.prodASR = asrUrl
            ConfigAsr.contractType = contractType
            ConfigAsr.userId = userId
            ConfigAsr.userName = userName
            ConfigAsr.referenceCenterId = referenceCenterId
            ConfigAsr.accessToken = accessToken

            // Turns on rewriting in ChangeUrl with assertBaseUrl, which getSourcePath relies on
            // for video paths.
            ChangeUrl.changeUrl = true
            ChangeUrl.url = assertBaseUrl
        }

        /**
         * Loads the local file at localUrl into imageView through Glide, center-cropped unless
         * isCenterCrop is false. A failure while starting the load is printed and the view is left
         * as it was.
         */
        fun loadImageView(context: Context, imageView: ImageView, localUrl: String, isCenterCrop: Boolean = true) {
            try {
                getRequestBuilderResult(Glide.with(context).load(File(localUrl)), isCenterCrop)
                    .into(imageView)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Asks Glide for no disk caching, no memory cache and no transformation, then for
         * centerCrop when isCenterCrop is true, and returns the same builder.
         */
        private fun getRequestBuilderResult(
            requestBuilder: RequestBuilder<Drawable>,
            isCenterCrop: Boolean
        ): RequestBuilder<Drawable> {

            requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontTransform()

            if (isCenterCrop)
                requestBuilder.centerCrop()

            return requestBuilder
        }

        /**
         * Uses the same thresholds as getVideoUrl but returns the threshold instead of a label:
         * 4.0 gives 3.072. Anything below 1.024, including 0, gives 0.512.
         */
        fun getVideoUrlBandwidth(speedRate: Double): Double {
            return when {
                speedRate >= 10.24 -> 10.24
                speedRate >= 5.12 -> 5.12
                speedRate >= 3.072 -> 3.072
                speedRate >= 1.024 -> 1.024
                else -> 0.512
            }
        }

    }
}
