/*
 * Renders one flash-card question as a wrapping row of words, turning each whitespace token that
 * contains "___" into an input field. Binding records every field in answerInputMap by position.
 * The text watcher and editor listener read that map to switch the keyboard action between Next
 * and Done and to decide when all blanks are filled, and at that point enterPressed hands the
 * whole map to the callback. Flags set by disableText and setEditTextEmpty take effect on the next
 * bind, and only changeColor triggers a rebind itself.
 */
package com.veldazo.sdk.interaction.flashCards.typeIn.view.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldazo.sdk.R

class TypeInQuestionAdapter (val context: Context, val question: String, private var callback: Callback , val contentId : String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Tokens are split on single whitespace characters, so consecutive or trailing spaces yield
     * empty TEXT tokens.
     */
    var questionArray = question.split("\\s".toRegex())

    private var disableText = false

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    val tag: String = TypeInQuestionAdapter::class.java.simpleName
    private var changeColor: Boolean = false
    private var typeInIndex = 0
    /**
     * Maps the adapter position at bind time to that row's input, and rebinding a position
     * replaces its entry. answeredAll and the enterPressed callback both rely on this map.
     */
    private var answerInputMap: HashMap<Int,EditText> = HashMap()
    private var editTextEmpty = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ANSWER) {
            val itemView: View = inflater.inflate(R.layout.type_in_item_answer, parent, false)
            AnswerViewHolder(itemView)
        }else {
            val itemView: View = inflater.inflate(R.layout.type_in_item_text, parent, false)
            TextViewHolder(itemView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (questionArray[position].contains("___")){
             ANSWER
        } else {
            TEXT
        }
    }

    override fun getItemCount(): Int {
        return questionArray.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val clue = questionArray[position]
        Log.e(tag, questionArray.toString())
        if (holder is TextViewHolder) {
            setTextViewHolder(holder, clue)
        }
        if (holder is AnswerViewHolder) {
            setAnswerViewHolder(holder, clue)
        }

    }

    private fun setAnswerViewHolder(holder: AnswerViewHolder, clue: String) {
        // Keeps the first character before the blank as the clue and the last character after it
        // as punctuation. For example, "(___)" shows "(" and ")", "a___" shows "a" and nothing,
        // and "___" shows neither. Only one character on each side survives.
        if (clue.contains("___") && !clue.startsWith("_") && !clue.endsWith("_")){
            holder.clue.text = clue.substring(0,1)
            holder.punctuation.text = clue.substring(clue.length - 1,clue.length)
        }else if (clue.contains("___") && !clue.startsWith("_") && clue.endsWith("_")){
            holder.clue.text = clue.substring(0,1)
            holder.punctuation.text = ""
        }else if (clue.contains("___") && clue.startsWith("_") && !clue.endsWith("_")){
            holder.clue.text= ""
            holder.punctuation.text = clue.substring(clue.length - 1)
        }else {
            holder.clue.text = ""
            holder.punctuation.text = ""
        }
        // typeInIndex grows on every bind, including rebinds of the same row, and resets only in
        // changeColor, so descriptions count binds rather than blank positions.
        holder.answerInput.contentDescription = "${contentId}typeIn$typeInIndex"
        Log.e(tag,holder.answerInput.contentDescription.toString())
        typeInIndex++

        applyColorChanges(holder)
        answerInputMap?.put(holder.position,holder.answerInput)
        // disableText is applied here, so a change reaches only the inputs bound after it.
        holder.answerInput.isEnabled = !disableText

        registerTextChangeListeners(holder)
        registerEditorListeners(holder)
    }

    private fun registerEditorListeners(holder: AnswerViewHolder) {
        holder.answerInput.setOnEditorActionListener { textView, i, keyEvent ->
            if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                Log.i(tag, "Enter pressed")
                editTextEmpty = false
                if (answeredAll()) {
                    answerInputMap.values.forEach {
                        it.clearFocus()
                    }
                    callback?.enterPressed(answerInputMap)
                }
            }
            false
        }
    }

    private fun registerTextChangeListeners(holder: AnswerViewHolder) {
        // Recycled holders keep their old watcher, so it is removed first, otherwise one edit
        // would run several watchers.
        holder.textWatcher?.let { holder.answerInput.removeTextChangedListener(it) }
        val watcher = object: TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                Log.i(tag, "after text change")
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.i(tag, "before text change")
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                answerInputMap?.put(holder.position,holder.answerInput)

                // Reports only this field's text, not the combined answer.
                callback?.updateAnswerFromQueAdapter(charSequence.toString())

                // With one field, or with every field filled, the keyboard shows Done, and
                // anything else shows Next. restartInput makes the keyboard pick up the changed
                // action.
                if ((answerInputMap.size == 1 || (answerInputMap.size > 1 && answeredAll()))){
                    Log.e(tag,"DONE")
                    holder.answerInput.imeOptions = EditorInfo.IME_ACTION_DONE
                }else {
                    Log.e(tag,"NEXT")
                    holder.answerInput.imeOptions = EditorInfo.IME_ACTION_NEXT
                }
                val imm = context.getSystemService( Context.INPUT_METHOD_SERVICE ) as InputMethodManager
                imm.restartInput(holder.answerInput)

            }
        }
        holder.textWatcher = watcher
        holder.answerInput.addTextChangedListener(watcher)
    }

    private fun applyColorChanges(holder: AnswerViewHolder) {
        if (changeColor) {
            holder.clue.setTextColor(ContextCompat.getColor(context, R.color.white_iap))
            holder.punctuation.setTextColor(ContextCompat.getColor(context, R.color.white_iap))
            holder.answerInput.setTextColor(ContextCompat.getColor(context, R.color.white_iap))
            setColor(holder.answerInput, ContextCompat.getColor(context, R.color.white_iap))
        } else {
            holder.clue.setTextColor(ContextCompat.getColor(context, R.color.black_iap))
            holder.punctuation.setTextColor(ContextCompat.getColor(context, R.color.black_iap))
            holder.answerInput.setTextColor(ContextCompat.getColor(context, R.color.black_iap))
            setColor(holder.answerInput, ContextCompat.getColor(context, R.color.black_iap))
        }

        // After setEditTextEmpty, each bound field is cleared and a focus request is queued. The
        // flag stays set until Enter or Done is handled.
        if (editTextEmpty){
            holder.answerInput.text.clear()
            focusEditText()
        }
    }

    private fun setTextViewHolder(holder: TextViewHolder, clue: String) {
        holder.text.text = clue
        if (changeColor){
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.white_iap))
        }else{
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.black_iap))
        }
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)
    }

    class AnswerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clue: TextView = itemView.findViewById(R.id.clue)
        val answerInput: EditText = itemView.findViewById(R.id.editText)
        val punctuation: TextView = itemView.findViewById(R.id.punctuation)
        var textWatcher: TextWatcher? = null
    }

    interface Callback{
        /**
         * Receives the adapter's own map of inputs keyed by bind position, not a snapshot of their
         * text.
         */
        fun enterPressed(typedAnswer: HashMap<Int,EditText>)
        fun updateAnswerFromQueAdapter(answer: String)

    }

    private fun focusEditText(){

        // Focuses only the first answer field and opens the keyboard
        Handler().postDelayed({

            answerInputMap.values.forEach { et ->
                et.isFocusable = true
                et.isFocusableInTouchMode = true
                et.requestFocus()
                val imm = context.getSystemService( Context.INPUT_METHOD_SERVICE ) as InputMethodManager
                imm.showSoftInput(et, InputMethodManager.SHOW_FORCED)
                return@postDelayed
            }
        }, 200)


    }

    private fun answeredAll(): Boolean{
        // Returns true when every recorded field has text, and also when no field has been
        // recorded yet.
        var answeredAll = true
        answerInputMap.values.forEach {
            if (it.length()<=0) answeredAll = false
        }
        return answeredAll
    }

    private fun setColor(answerInput: EditText, color: Int) {
        // mutate() gives this field its own background copy, so the tint does not spread to other
        // views sharing the drawable.
        answerInput.background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun changeColor(changeColor: Boolean) {
        this.changeColor = changeColor
        // Resetting the index before the full rebind restarts content descriptions from 0.
        typeInIndex = 0
        notifyDataSetChanged()
    }

    companion object{
        private const val TEXT = 12
        private const val ANSWER = 11
    }

    fun updateQuestion(frontQuestion: String){
        // Does not call notifyDataSetChanged, so the list shows the new tokens only after
        // something triggers a rebind.
        questionArray = frontQuestion.split("\\s".toRegex())
        Log.e(tag,"updatedQue: ${questionArray}")
    }

    fun disableText(disableText: Boolean){
        this.disableText = disableText
    }

    fun setEditTextEmpty(){
        editTextEmpty = true
    }
}
