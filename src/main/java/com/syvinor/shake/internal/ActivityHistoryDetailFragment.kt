/*
 * Shows a read-only list of labelled text entries for one activity history record, with a toolbar
 * for sharing and closing. onViewCreated sets up the toolbar first, then the RecyclerView, then
 * builds the view model from the fragment arguments. It observes three LiveData streams with the
 * view lifecycle owner: list state goes to the adapter, file events go to FileShareHelper, and
 * unread flags toggle the toolbar badge. A tap on the share item only asks the view model to
 * export, and the file comes back later through shareFileEvent.
 */
package com.syvinor.shake.internal

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.syvinor.shake.R
import java.io.File

internal class ActivityHistoryDetailFragment :
    ShakeFragment(R.layout.shake_sdk_activity_history_detail_fragment) {

    /**
     * Built in setupToolbar around the title view and attached in setupRecyclerView, so
     * setupToolbar must run first or no decoration is added.
     */
    private var itemDecoration: ToolbarController? = null
    private var viewModel: ActivityHistoryDetailViewModel? = null

    private val adapter = ActivityHistoryDetailAdapter()

    companion object {

        // Argument key for the serialized ArrayList of LabeledText that becomes the list rows.
        private const val DETAIL_FRAGMENT = "detailFragment"
        // Argument key for the string resource id used as the toolbar title and as the view
        // model's title.
        private const val DETAIL_FRAGMENT_TITLE = "detailFragmentTitle"
    }

    private fun updateUI(uiState: ListScreenState) {
        adapter.submitList(uiState.items)
    }

    private fun shareFile(file: File) {
        // Nothing happens when the fragment is detached and context is null.
        context?.let { FileShareHelper.instance.shareFile(it, file) }
    }

    private fun showUnreadBadge(visible: Boolean) {
        val toolbarRootView = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val badgeImageView =
            toolbarRootView?.findViewById<ImageView>(R.id.shake_sdk_toolbar_badge)
        // GONE also frees the badge's layout space, unlike INVISIBLE.
        badgeImageView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        val recyclerViewUI = view?.findViewById<RecyclerView>(R.id.shake_sdk_recycler_ui)

        recyclerViewUI?.layoutManager = layoutManager
        recyclerViewUI?.adapter = adapter

        itemDecoration?.let { recyclerViewUI?.addItemDecoration(it) }
    }

    private fun setupToolbar() {
        val toolbarRootView = view?.findViewById<FrameLayout>(R.id.shake_sdk_toolbar_root)
        val toolbar = toolbarRootView?.findViewById<MaterialToolbar>(R.id.shake_sdk_toolbar)

        // Clearing first keeps the toolbar from holding items from an earlier inflate alongside
        // this menu.
        toolbar?.menu?.clear()
        toolbar?.inflateMenu(R.menu.shake_sdk_menu_activity_history_detail)

        toolbar?.navigationIcon =
            context?.let { ContextCompat.getDrawable(it, R.drawable.shake_sdk_ic_back) }

        toolbar?.setNavigationOnClickListener { notifyHostHidden() }

        toolbar?.menu?.findItem(R.id.shake_sdk_action_share)?.setOnMenuItemClickListener {
            // The export result arrives asynchronously via shareFileEvent, and only when the file
            // was written.
            viewModel?.exportLog()

            // Returning true marks the click as consumed.
            true
        }

        toolbar?.menu?.findItem(R.id.shake_sdk_action_close)?.setOnMenuItemClickListener {
            notifyHostShown()

            true
        }

        val titleTextView =
            toolbarRootView?.findViewById<TextView>(R.id.shake_sdk_toolbar_title)
        // A missing title argument falls back to resource id 0.
        titleTextView?.text =
            context?.getString(arguments?.getInt(DETAIL_FRAGMENT_TITLE) ?: 0)

        itemDecoration = ToolbarController(titleTextView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecyclerView()

        val detailItems: ArrayList<LabeledText> =
            arguments?.getSerializable(DETAIL_FRAGMENT) as ArrayList<LabeledText>
        val title: Int = arguments?.getInt(DETAIL_FRAGMENT_TITLE) as Int

        val factory = ViewModelFactory.INSTANCE.createItemsModel(title, detailItems)
        // Scoped to the fragment, so the view model survives view recreation and the factory's
        // arguments matter only on first creation.
        viewModel = ViewModelProvider(this, factory)[ActivityHistoryDetailViewModel::class.java]

        viewModel?.let {
            // viewLifecycleOwner drops these observers when the view is destroyed, so events never
            // reach a dead view.
            it.uiState.observe(viewLifecycleOwner) { uiState ->
                updateUI(uiState)
            }
            it.shareFileEvent.observe(viewLifecycleOwner) { file -> shareFile(file as File) }
            it.unreadEvent.observe(viewLifecycleOwner) { hasUnread -> showUnreadBadge(hasUnread as Boolean) }
        }
    }
}
