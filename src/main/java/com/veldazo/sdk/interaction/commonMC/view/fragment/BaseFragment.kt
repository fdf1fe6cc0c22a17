package com.veldazo.sdk.interaction.commonMC.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldazo.sdk.R
import com.veldazo.sdk.customView.HeaderView

/**
 * Fragment with a common header that hosts a child fragment supplied by the activity.
 * Create a new instance of this fragment using the factory method [BaseFragment.newInstance] to
 * provide title and instruction data.
 */
class BaseFragment : Fragment() {

    private val TAG = "BaseFragment"
    private var pageNumber = ""
    private var contentId = ""
    private var callback: Callbacks? = null
    private var fragment: Fragment? = null

    interface Callbacks {
        fun getFragmentLoad(): Fragment?
    }

    companion object {
        private const val TITLE_KEY = "titleKey"
        private const val INSTRUCTION_KEY = "instructionKey"

        /**
         * Creates a new instance of BaseFragment with the given title and instruction values.
         *
         * @param title       The title for the fragment.
         * @param instruction The instruction for the fragment.
         * @return A Base Fragment instance configured with the provided title and instruction.
         */
        fun newInstance(title: String, instruction: String) =
            BaseFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    putString(INSTRUCTION_KEY, instruction)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_common_header, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header is hidden on every view creation, before the title is set.
        requireView().findViewById<HeaderView>(R.id.commonFragmentHeaderView).isHide = true
        arguments?.let {
            // A missing title shows as an empty string. The instructions line is hidden whenever
            // arguments exist.
            requireView().findViewById<HeaderView>(R.id.commonFragmentHeaderView).title = it.getString(TITLE_KEY) ?: ""
            requireView().findViewById<HeaderView>(R.id.commonFragmentHeaderView).findViewById<TextView>(R.id.instructions).visibility=View.GONE
        }
        val parent = activity
        if (parent is HeaderView.Callbacks) {
            requireView().findViewById<HeaderView>(R.id.commonFragmentHeaderView).callback = parent
        }

        // The callback is kept only when the host activity implements Callbacks. Otherwise
        // loadFragment() does nothing.
        if (parent is Callbacks) {
            callback = parent
        }

        // This runs after the callback is assigned. The stored page number and content id are then
        // re-applied to the newly inflated header.
        // A child already present in the container (restored or kept) is reused, not loaded again.
        val current = childFragmentManager.findFragmentById(R.id.commonFragmentContainer)
        if (current == null) loadFragment() else fragment = current
        setPagination(pageNumber)
        setContentId(contentId)
        retainInstance =true
    }

    /**
     * Nothing is loaded when there is no callback or the activity returns null.
     */
    fun loadFragment(){
        callback?.getFragmentLoad()?.let {

            loadFragment(it)
        }
    }

    /**
     * The value is stored before requireView(), which throws when there is no view. onViewCreated
     * re-applies the stored value later.
     */
    fun setPagination(text: String) {
        Log.d(TAG,"setPagination $text")
        pageNumber = text
        view?.findViewById<HeaderView>(R.id.commonFragmentHeaderView)?.let {
            requireView().findViewById<HeaderView>(R.id.commonFragmentHeaderView).setPagination(pageNumber)
        }
    }

    /**
     * Like setPagination, the id is kept in the field before the view is touched.
     */
    fun setContentId(contentId: String) {
        this.contentId = contentId
        view?.findViewById<HeaderView>(R.id.commonFragmentHeaderView)?.let {
            requireView().findViewById<HeaderView>(R.id.commonFragmentHeaderView).findViewById<TextView>(R.id.contentId).text = contentId
        }
    }

    /**
     * fragment is null only while the container is empty. The first child is added with no
     * animation and no back stack entry. Later children replace it with a slide animation and a
     * back stack entry.
     */
    private fun loadFragment(subFragment: Fragment) {
        if (fragment == null) {
            val transaction = childFragmentManager
                .beginTransaction()
            transaction.add(R.id.commonFragmentContainer, subFragment)
            fragment = subFragment
            transaction.commit()
        } else {
            val transaction = childFragmentManager
                .beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left
            )
            transaction.addToBackStack(null)
            transaction.replace(R.id.commonFragmentContainer, subFragment)
            fragment = subFragment
            transaction.commit()
        }
    }
}
