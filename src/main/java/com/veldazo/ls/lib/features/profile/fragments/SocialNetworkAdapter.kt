/*
 * Backs an editable RecyclerView of social network addresses and changes the caller's list in
 * place. Each row stores its position in the input's tag. The row's watcher uses that tag to find
 * the item, saves the typed text into it, and shows an error background when the text lacks the
 * network's prefix from baseAddress. It then reports the change through SocialNetworkAction, and
 * the clear icon removes the row and reports the deletion.
 */
package com.veldazo.ls.lib.features.profile.fragments

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.veldazo.ls.lib.R
import com.veldazo.ls.lib.features.profile.viewModel.SocialNetwork

class SocialNetworkAdapter(
    val context: Context,
    val socialNetworksList: MutableList<SocialNetwork>,
    val socialNetworkAction: SocialNetworkAction,
    val baseAddress: MutableMap<String, String>
) : RecyclerView.Adapter<SocialNetworkAdapter.ViewHolder>() {
    /**
     * Social network list item
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var socialNetworkLayout: TextInputLayout =
            itemView.findViewById(R.id.socialNetworkLayout)
        var socialNetworkInput: TextInputEditText =
            itemView.findViewById(R.id.socialNetworkAddress)
        var clearSocialNetwork: ImageView = itemView.findViewById(R.id.clear_socialNetwork)
        /**
         * One watcher per holder, reused across rebinds; it acts on whichever item the tag
         * currently names.
         */
        private val nameWatcher = SocialNetworkNameWatcher(socialNetworkInput)
        fun bindDataToView(position: Int) {
            val item = socialNetworksList[position]
            val s = "Social Network (" + item.socialNetworkName + ")"
            socialNetworkLayout.hint =  s
            socialNetworkLayout.contentDescription = s
            socialNetworkInput.contentDescription = item.socialNetworkName + "_input"
            socialNetworkInput.tag = position
            // The watcher is detached while setText runs, so filling the row from its item does
            // not report an update or change the background.
            socialNetworkInput.removeTextChangedListener(nameWatcher)
            socialNetworkInput.setText(item.socialNetworkAddress)
            socialNetworkInput.addTextChangedListener(nameWatcher)
            // The listener keeps this bind's position and item; notifyDataSetChanged rebinds every
            // row, so later rows get their shifted positions and tags.
            clearSocialNetwork.setOnClickListener {
                socialNetworksList.removeAt(position)
                notifyItemRemoved(position)
                notifyDataSetChanged()
                socialNetworkAction.onDeletion(item)
            }
        }
    }

    inner class SocialNetworkNameWatcher(val editText: TextInputEditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Relies on bindDataToView having set the tag to an Int position first.
            val position = editText.tag as Int
            val socialNetworkItem = socialNetworksList[position]
            // The map value is escaped, so it is matched as a literal prefix, and matches()
            // requires the whole input to start with it.
            val regex : Regex? =  baseAddress[socialNetworkItem.socialNetworkName]?.let { Regex(Regex.escape(it) + "(.*)") }
            text?.let {
                // True when this network has no prefix or the text matches, so only a known prefix
                // the text lacks shows the error: with prefix "ab/", "ab/me" passes and "me"
                // fails.
                if(regex?.matches(text) != false)
                    editText.setBackgroundResource(R.drawable.edit_profile)
                else
                    editText.setBackgroundResource(R.drawable.error_field)
                // The text is saved even when it fails the check, and the item is changed inside
                // the shared list itself.
                socialNetworkItem.socialNetworkAddress = text.toString()
                // Only items with a name are reported.
                if (socialNetworkItem.socialNetworkName != null) {
                    socialNetworkAction.onUpdation(socialNetworkItem)
                }
            }
        }

        override fun afterTextChanged(text: Editable?) {
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_social_network_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = socialNetworksList[position]
        holder.bindDataToView(position)
    }

    override fun getItemCount(): Int {
        return socialNetworksList.size
    }

    /**
     * Appends to the list the caller passed in, so the caller sees the new entry as well.
     */
    fun addSocialNetwork(data: SocialNetwork) {
        socialNetworksList.add(data)
        notifyItemInserted(socialNetworksList.size - 1)
        notifyDataSetChanged()
    }
}
