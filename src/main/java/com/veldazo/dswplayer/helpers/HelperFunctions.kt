/*
 * Shared helpers for the player: text and HTML cleanup, styled spans, permission and keyboard
 * checks, file and folder handling, image loading and a full-screen image viewer, video source
 * selection and score arithmetic. Everything sits in a companion object, so callers need no
 * instance, and the class keeps no state of its own. Path helpers build locations under
 * Session.absolutePath with a subtype folder and the file name from a URL. Video choice reads
 * Session.speedRate, and checkLastTest compares the current time against
 * Session.lastSpeedTestTime. The image viewer relies on its two private animation helpers to show
 * and hide the collapse button.
 */
package com.veldazo.dswplayer.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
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
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat

import com.android.volley.toolbox.ImageRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.veldazo.dswplayer.R
import com.veldazo.sdk.volley.VolleySingleton
import com.veldazo.dswplayer.application.Session
import com.veldazo.sdk.customView.ZoomableImageView
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaTypeAdapter
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData
import com.veldazo.dswplayer.customViews.customMedia.commonData.CustomMediaViewData.VideoPath
import com.veldazo.dswplayer.customViews.customMedia.components.ChangeDSWAssetsUrl
import com.veldazo.dswplayer.utils.Constants

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import kotlin.math.round

/**
 * The class body is empty apart from the companion object; every helper is reached through the
 * class name.
 */
class HelperFunctions {
    companion object {
        /**
         * The class's simple name, used as the log tag by the animation helpers, the video path
         * selection and the speed test check.
         */
        val tag = HelperFunctions::class.java.simpleName

        /**
         * Builds a Gson that uses CustomMediaTypeAdapter to read and write CustomMediaViewData;
         * other types keep Gson's default handling.
         */
        fun getGson(): Gson {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(CustomMediaViewData::class.java, CustomMediaTypeAdapter())

            return gsonBuilder.create()
        }
        /**
         * The getter calls getGson on every access, so each read builds and returns a new Gson
         * instance; the JvmName gives Java callers a gson() accessor.
         */
        val gson: Gson @JvmName("gson") get() = getGson()

        /**
         * Reads an asset as UTF-8 text. On an IOException it prints the stack trace and returns
         * null, so callers must handle null.
         */
        fun loadJSONFromAsset(context: Context, fileName: String): String? {
            val json: String?
            try {
                val `is` = context.assets.open(fileName)

                // The buffer is sized from available(), and a single read call fills it before the
                // stream is closed.
                val size = `is`.available()

                val buffer = ByteArray(size)

                `is`.read(buffer)

                `is`.close()

                val charset = Charset.forName("UTF-8")
                json = String(buffer, charset)

            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            }

            return json
        }

        /**
         * Returns the default Display of the window service, not the WindowManager itself.
         */
        fun getWindowManager(context: Context): Display {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            return wm.defaultDisplay
        }

        /**
         * Turns HTML into plain text. The CIT_answer tags become square-bracket markers so they
         * survive as literal text once fromHtml drops the tags it does not know; tabs are removed
         * and the whole string is trimmed before and after parsing.
         */
        fun replaceHtmlTags(text: String): String {
            var value = text
            value = value.trim().replace("<CIT_answer>", "[CIT_answer]")
                .replace("</CIT_answer>", "[/CIT_answer]")
                .replace(Constants.nbspTag, " ").replace("\t", "")

            // Flag 0 is the legacy parsing mode, which separates block elements with blank lines.
            return HtmlCompat.fromHtml(
                value,
                0
            ).toString().trim()
        }

        /**
         * Colours the range from..to black and makes it bold. Ranges follow setSpan rules: 0 <=
         * from <= to <= text.length, otherwise an exception is thrown.
         */
        fun boldGivenLetters(from: Int, to: Int, text: String): Spannable {
            val answerCopy = SpannableString(text)

            answerCopy.setSpan(
                ForegroundColorSpan(Color.BLACK),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            answerCopy.setSpan(StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return answerCopy
        }

        /**
         * Applies only the black colour resource to the range, with no bold style; the same range
         * rules as boldGivenLetters apply.
         */
        fun lightGivenLetters(context: Context, from: Int, to: Int, text: String): Spannable {
            val answerCopy = SpannableString(text)

            answerCopy.setSpan(
                ForegroundColorSpan(context.getColor(R.color.black)),
                from,
                to,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return answerCopy
        }

        /**
         * Returns false only when at least one listed permission is not granted. Below API 23,
         * with a null context, or with an empty array it returns true without checking anything.
         */
        fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions.isNotEmpty()) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            permission
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                }
            }
            return true
        }


        /**
         * Like replaceHtmlTags, but Constants.nbspTag becomes the numeric entity for a
         * non-breaking space. The separator flags make headings, lists, list items, divs,
         * paragraphs and blockquotes end with a single line break instead of the blank line of
         * legacy mode.
         */
        fun setHtml(text: String): String {
            val value: String

            value = text.trim()
                .replace(Constants.nbspTag, "&#160;")
                .replace("\t", "")

            return HtmlCompat.fromHtml(
                value,
                HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
            ).toString().trim()
        }

        /**
         * Removes every answers[n] marker whose brackets hold exactly one digit, trims the ends,
         * then splits on newlines. For example "Q1 answers[0]\nQ2 answers[1]" gives ["Q1 ", "Q2"]:
         * only the outer ends are trimmed, so the inner trailing space stays.
         */
        fun splitQuestions(text: String): List<String> = text.replace("answers\\[\\d]".toRegex(), "").trim().split("\n")

        /**
         * Returns a File for the folder, creating missing parent folders first. The result of
         * mkdirs is not checked, so the returned File may point to a folder that does not exist. A
         * null folder gives null.
         */
        fun createFilDir(folder: String?): File? {
            if (folder != null) {
                val file = File(folder)

                if (!file.exists()) {
                    file.mkdirs()
                }

                return file
            }

            return null
        }

        /**
         * Deletes the folder and all of its contents when it exists; a null or missing folder is
         * ignored.
         */
        fun deleteFilDir(folder: String?) {
            if (folder != null) {
                val file = File(folder)

                if (file.exists()) {
                    file.deleteRecursively()

                    Log.i("folder deleted", "onBackPressed")
                }
            }
        }

        fun getMimeType(file: File, context: Context): String? {
            val uri = Uri.fromFile(file)
            val type = context.contentResolver.getType(uri)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)

            val mime = MimeTypeMap.getSingleton()

            // Returns a file extension, not a MIME type, derived from the type the resolver
            // reports, or from the file's own extension when the resolver reports none.
            return mime.getExtensionFromMimeType(type)
        }


        /**
         * Queues a Volley image request. Width and height limits of 0 decode the image at full
         * size in ARGB_8888. On failure only an error is logged and the callback is never called.
         */
        fun loadImage(path: String?, callback: (Bitmap) -> Unit) {
            val request =
                ImageRequest(path, { response -> callback(response) }, 0, 0, null,
                    Bitmap.Config.ARGB_8888, { error -> Log.e("Failed! ", "Error downloading image") })

            VolleySingleton.getInstance().addToRequestQueue(request)
        }

        /**
         * The context is cast to Activity, so passing any other Context throws ClassCastException.
         */
        fun showImageFullScreen(context: Context, imagePath: String) {
            val r = Rect()
            val window = (context as Activity).window
            // The visible display frame of the activity window gives the minimum size applied to
            // the dialog view further down.
            window.decorView.getWindowVisibleDisplayFrame(r)

            val mDialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar)
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            mDialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            val alertDialog: AlertDialog
            val builder: AlertDialog.Builder
            builder = AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView = layoutInflater.inflate(R.layout.image_view_fs_dsw, null, false)

            val imageView = dialogView.findViewById<ZoomableImageView>(R.id.imagePreviewFs)
            val collapseButton = dialogView.findViewById<ImageView>(R.id.collapseButton)
            val file = File(imagePath)

            // The image is decoded at full size. A path that cannot be decoded gives null, and no
            // dialog is shown then.
            val imageBitMap = BitmapFactory.decodeFile(file.toString()) ?: return

            // Landscape images are turned 90 degrees so the longer side runs vertically. The
            // source bitmap is recycled once the rotated copy exists, so only the copy may be used
            // after this point.
            if (imageBitMap.width > imageBitMap.height) {
                val matrix = Matrix()
                matrix.postRotate(90f)

                val rotatedBitMap = Bitmap.createBitmap(imageBitMap, 0, 0, imageBitMap.width, imageBitMap.height, matrix, true)
                imageBitMap.recycle()

                imageView.setImageBitmap(rotatedBitMap)
            } else {
                imageView.setImageBitmap(imageBitMap)
            }

            // Float copies of the frame size are truncated back to Int, so the dialog view is at
            // least as large as the visible frame.
            val minimumWidth = 1.0f * r.width()
            val minimumHeight = 1.0f * r.height()

            dialogView.minimumWidth = minimumWidth.toInt()
            dialogView.minimumHeight = minimumHeight.toInt()
            builder.setView(dialogView)

            alertDialog = builder.create()

            val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)

            // Tapping the image toggles the collapse button. The button stays VISIBLE until its
            // fade-out ends, so a tap during the fade-out starts another fade-out instead of
            // showing it again.
            imageView.setOnClickListener {
                if (collapseButton.visibility == View.VISIBLE) {
                    hideImageWithAnimation(context, collapseButton)
                } else {
                    showImageWithAnimation(context, collapseButton)
                }
            }

            // The collapse button is the only on-screen control that closes the viewer.
            collapseButton.setOnClickListener {
                alertDialog.dismiss()
            }

            builder.setOnCancelListener {
                alertDialog.dismiss()
            }

            builder.setOnDismissListener {
                alertDialog.dismiss()
            }

            alertDialog.show()
        }

        /**
         * The button becomes visible at once, while the fade-in plays; the listener only logs.
         */
        private fun showImageWithAnimation(context: Context, collapseButton: ImageView) {
            val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)

            fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    Log.i(tag, "animations start")
                }

                override fun onAnimationEnd(p0: Animation?) {
                    Log.i(tag, "anim end")
                }

                override fun onAnimationRepeat(p0: Animation?) {
                    Log.i(tag, "animation repeat")
                }

            })

            collapseButton.startAnimation(fadeInAnimation)
            collapseButton.visibility = View.VISIBLE
        }

        /**
         * Visibility is set to GONE only in onAnimationEnd, so the button stays visible and
         * clickable while it fades out.
         */
        private fun hideImageWithAnimation(context: Context, collapseButton: ImageView) {
            val fadeOut: Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)

            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    Log.i(tag, "anim started")
                }

                override fun onAnimationEnd(p0: Animation?) {
                    collapseButton.visibility = View.GONE
                }

                override fun onAnimationRepeat(p0: Animation?) {
                    Log.i(tag, "animaton repeat")
                }

            })

            collapseButton.startAnimation(fadeOut)
        }

        /**
         * True when the downloaded copy of a URL exists under Session.absolutePath/subType. The
         * name part keeps its leading slash here, which getDownloadedFilePath removes. A path with
         * no "/" makes substring(-1) throw.
         */
        fun isFileAvailableInDir(urlPath: String, subType: String): Boolean {
            val mediaPath = removeParamsUrl(urlPath)

            val filePath: String = Session.absolutePath +
                    File.separator + subType + File.separator + mediaPath.substring(mediaPath.lastIndexOf("/"))

            val file = File(filePath)

            return file.exists()
        }

        /**
         * Cuts at the first "?", so "a/clip.mp4?x=1?y=2" gives "a/clip.mp4"; a path without "?" is
         * returned unchanged.
         */
        fun removeParamsUrl(urlPath: String): String {

            return if (urlPath.contains("?")) {
                urlPath.substring(0, urlPath.indexOf("?"))
            } else {
                urlPath
            }
        }

        /**
         * Builds Session.absolutePath/subType/name. For example "a/b/clip.mp4?t=1" with subType
         * "video" ends in "video/clip.mp4": the query is removed, then the slash kept by
         * lastIndexOf is dropped by substring(1).
         */
        fun getDownloadedFilePath(path: String, subType: String): String {
            val mediaPath = removeParamsUrl(path)

            val fileName = mediaPath.substring(mediaPath.lastIndexOf("/"))

            return Session.absolutePath +
                    File.separator + subType +
                    File.separator + fileName.substring(1)
        }

        fun pixelToDp(pixels: Float): Float = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            pixels,
            Resources.getSystem().displayMetrics
        )

        fun showActionAlertDialog(context: Context, completion: () -> Unit) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)

            builder.setMessage("This activity is done").setCancelable(false)
                .setPositiveButton("OK") { dialog, which ->
                    completion()
                }

            val alert: AlertDialog = builder.create()

            alert.show()
        }

        fun deleteFile(path: String?, filename: String?) {
            if (path != null && filename != null) {
                if (File(path + filename).exists()) {
                    File(path + filename).delete()
                }
            }
        }

        /**
         *  Function will return Video url link according to the measured connection speed
         * */
        fun getVideoUrl(pathArray: List<VideoPath>): Uri {
            // The thresholds are checked from highest to lowest and the first match decides. A
            // rate of 6.0 is below 10.24 but at least 5.12, so the "720" entry is used. Any rate
            // under 0.512, negative ones included, selects "144".
            println("getVideoUrl Session.speedRate ${Session.speedRate}")
            if (Session.speedRate >= 10.24) {
                return Uri.parse(getSourcePath(pathArray, "1080"))

            } else if (Session.speedRate >= 5.12) {
                return Uri.parse(getSourcePath(pathArray, "720"))

            } else if (Session.speedRate >= 3.072) {
                return Uri.parse(getSourcePath(pathArray, "480"))


            } else if (Session.speedRate >= 1.024) {
                return Uri.parse(getSourcePath(pathArray, "320"))

            } else if (Session.speedRate >= 0.512) {
                return Uri.parse(getSourcePath(pathArray, "240"))

            } else {
                return Uri.parse(getSourcePath(pathArray, "144"))
            }
        }

        /**
         *  Function will return the bandwidth tier for the given speed rate
         * */
        fun getVideoUrlBandwidth(speedRate: Double): Double {

            // Uses the same cut-offs as getVideoUrl but has no lowest tier: every rate under 1.024
            // maps to 0.512. For example 7.0 gives 5.12 and 0.1 gives 0.512.
            return when {
                speedRate >= 10.24 ->
                    10.24
                speedRate >= 5.12 ->
                    5.12

                speedRate >= 3.072 ->
                    3.072
                speedRate >= 1.024 ->
                    1.024

                else ->
                    0.512

            }
        }

        /**
         *  iterate Video url link and return path depending upon AspectRatio matching
         * */
        private fun getSourcePath(videoPaths: List<VideoPath>, expectedAR: String): String {
            // Takes the first entry whose aspectRatio equals the label and passes its sourcePath
            // through ChangeDSWAssetsUrl.changeUrl.
            for (path in videoPaths) {
                if (path.aspectRatio.equals(expectedAR)) {
                    Log.e(tag, "Play AR path: ${path.sourcePath}")
                    return ChangeDSWAssetsUrl.changeUrl(path.sourcePath!!)
                }
            }
            // With no matching label the first entry is used, so an empty list throws
            // IndexOutOfBoundsException.
            return ChangeDSWAssetsUrl.changeUrl(videoPaths[0].sourcePath.toString())
        }

        /**
         *  Function will check validate conditions
         *  if 1 minute ago then return true otherwise return false if 1 minute not ago
         * */
        fun checkLastTest(): Boolean {
            // Math.abs makes a stored time more than 60000 ms in the future count as expired as
            // well. A difference of exactly 60000 ms does not count.
            if (Math.abs(System.currentTimeMillis() - Session.lastSpeedTestTime) > 1000 * 60) {
                Log.e(tag, "Calculation test expired")
                return true
            }
            Log.e(tag, "Calculation not test expired")
            return false
        }

        /**
         * Makes the view visible as soon as the animation starts and calls completion once it
         * ends. The default completion does nothing, and the view's visibility is left as it is
         * afterwards.
         */
        fun animation(view: View, context: Context, animationResources: Int, completion: () -> Unit = {}) {
            val fadeIn: Animation = AnimationUtils.loadAnimation(context, animationResources)

            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(p0: Animation?) {
                    completion()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                    Log.i(tag, "anima repeated")
                }

            })

            view.startAnimation(fadeIn)
        }

        /**
         * Span and text both use the trimmed input, so the bold range covers the whole trimmed
         * string. Any exception is logged and yields an empty Spannable.
         */
        private fun boldString(input: String): Spannable = try {
            boldGivenLetters(0, input.trim().length, input.trim())
        } catch (e: Exception) {
            Log.i(tag, e.toString())
            SpannableString("")
        }


        /**
         * Same trimming and fallback as boldString, using the colour resource from
         * lightGivenLetters.
         */
        private fun lightString(context: Context, input: String): Spannable = try {
            lightGivenLetters(context, 0, input.trim().length, input.trim())
        } catch (e: Exception) {
            Log.i(tag, e.toString())
            SpannableString("")
        }


        private fun getDefaultValue(instruction: String): SpannableStringBuilder {
            return SpannableStringBuilder(instruction)
        }


        /**
         * Decodes with the DEFAULT flag and reads the bytes as UTF-8. Text that is not valid
         * Base64 makes Base64.decode throw IllegalArgumentException.
         */
        fun decodeBase64(text: String): String = Base64.decode(text, Base64.DEFAULT)
            .toString(Charsets.UTF_8)

        /**
         * A null field is ignored. SHOW_IMPLICIT asks for the keyboard as an implicit request
         * rather than a forced one.
         */
        fun showKeyboard(context: Context, answerInput: EditText?) {

            if (answerInput == null)
                return

            val imgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imgr.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT)
        }

        fun hideKeyboard(context: Context, answerInput: EditText?) {
            if (answerInput == null)
                return
            val imgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // The flags limit hiding to a keyboard that was not shown by an explicit or forced
            // request.
            imgr.hideSoftInputFromWindow(answerInput.windowToken, InputMethodManager.HIDE_IMPLICIT_ONLY or InputMethodManager.HIDE_NOT_ALWAYS)
        }

        /**
         * Hides the keyboard through the window token of the given view, with no flags.
         */
        fun closeKeyBoard(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }


        fun closeKeyboard(activity: Activity) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(activity)
            }
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun toggleKeyboard(context: Context) {
            val imgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Shows the keyboard when it is hidden and hides it when it is shown; the request is
            // made as an implicit show.
            imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }

        /**
         * Phones, where the is_tablet resource is false, are locked to portrait. Tablets rotate
         * with the sensor into all four orientations.
         */
        fun setOrientation(context: Activity) {
            if (!context.resources.getBoolean(R.bool.is_tablet)) {
                context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            }
        }

        fun getWidthPortrait(context: Context): Int {
            val displayMetrics = DisplayMetrics()
            val activity = context as Activity
            // Real metrics include the system bars. The smaller side is the portrait width
            // whatever the current orientation, so 2400 by 1080 in landscape gives 1080.
            activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
            return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

        /**
         * Keeps the text before the first underscore, so "abc_123_x" gives "abc"; an id without an
         * underscore is returned whole.
         */
        fun getContentIdWithoutTimeStamp(contentId: String): String {
            return contentId.split("_")[0]
        }

        /**
         * Loads a local file into the view. DATA caches the source data on disk. Exceptions thrown
         * while building the request are printed, not rethrown.
         */
        fun loadImageView(context: Context, imageView: ImageView, localUrl: String, isCenterCrop: Boolean = true) {
            try {
                val glide = Glide.with(context).load(File(localUrl))
                if (isCenterCrop) {
                    glide.centerCrop()
                }
                glide.diskCacheStrategy(DiskCacheStrategy.DATA).dontTransform().into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        fun loadLandscapeView(context: Context, imageView: ImageView, localUrl: String, isCenterCrop: Boolean = true) {
            try {
                // Loads the local file with Glide's default options; isCenterCrop is not read.
                Glide.with(context).load(File(localUrl)).into(imageView)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Percentage rounded to the nearest whole number, then divided by 10, giving a score out
         * of 10 with one decimal. For example 7 of 9 is 77.78, which rounds to 78 and returns 7.8.
         * A totalSize of 0 gives Infinity, or NaN when scored is also 0, rather than an exception.
         */
        fun calculateScore(scored: Int, totalSize: Int): Number {
            val marks = (scored.toFloat() / totalSize * 100)
            return round(marks) / 10
        }

        /**
         * Rounds down towards negative infinity, so 7.8 gives 7 and -0.5 gives -1. A null score
         * returns null through the elvis return.
         */
        fun roundOfScore(score: Float?): Int? {
            return Math.floor(score?.toDouble() ?: return null).toInt()
        }

    }

}
