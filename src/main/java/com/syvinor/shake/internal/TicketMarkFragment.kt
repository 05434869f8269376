/*
 * Lets the user mark up a report attachment with ink strokes and blur regions. onViewCreated finds
 * the views and wires the tools, palette and fade animators, then looks up the attachment named by
 * the "attachmentId" argument in a report-form view model from a shared store and passes it to a
 * fragment-scoped editor view model, whose observers load the image, blurs, drawings and palette
 * index. Submitting collects the ink and blur elements and a cropped render of the screen, stores
 * them in the editor model, then calls applyEdits on the report-form model. The palette button
 * fades the button bar out and opens the palette, and closing the palette fades the bar back in.
 */
package com.syvinor.shake.internal

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.ViewExtensions.setSafeClickListener
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.view.BlurImageView
import com.syvinor.shake.internal.view.CanvasElement
import com.syvinor.shake.internal.view.InkView
import com.syvinor.shake.internal.view.PaletteView
import com.syvinor.shake.internal.view.ShakeLogoView
import kotlinx.coroutines.launch

internal class TicketMarkFragment : ShakeFragment(R.layout.shake_sdk_ticket_mark_fragment) {

    companion object {
    }

    private var editorViewModel: EditorViewModel? = null
    private var attachmentListViewModel: ReportFormViewModel? = null
    private var inkView: InkView? = null
    private var blurImageView: BlurImageView? = null
    private var clearButton: ImageView? = null
    private var drawButton: ImageView? = null
    private var blurButton: ImageView? = null
    private var paletteButton: ImageView? = null
    private var buttonsBar: View? = null
    private var paletteView: PaletteView? = null
    /**
     * Both animators target buttonsBar, so createAnimators must run after setupTools has found it.
     */
    private var fadeInAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null

    // Store shared with the report form, so its view model holds the same attachments
    private val sharedViewModelStore: ViewModelStore? = ServiceLocator.getViewModelStore()

    /**
     * The view is not rebuilt for this callback, so the logo's orientation-based visibility is
     * recomputed here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLogoVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    /**
     * Detaches the palette callbacks, which reach into other views and the view model, so they
     * stop firing once the view is gone.
     */
    override fun onDestroyView() {
        paletteView?.paletteListener = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, args: Bundle?) {
        super.onViewCreated(view, args)
        setupButtons()
        setupBlurAndInk()
        setupPalette()
        setupTools()
        updateLogoVisibility()
        createAnimators()
        // Draw is the starting tool, so its icon gets the ink color and blur gets the neutral
        // tint.
        updateToolColors(drawButton)
        val attachmentId = arguments?.getString("attachmentId")
        val viewModelFactory = ViewModelFactory.INSTANCE
        // Without a shared store this stays null, the attachment lookup yields null, and the
        // editor receives a null attachment.
        attachmentListViewModel = sharedViewModelStore?.let { store ->
            ViewModelProvider(store, viewModelFactory.createReportFormModel(ShakeReport()))
        }?.get(ReportFormViewModel::class.java)
        // Null when the argument is missing or no attachment has a matching id.
        val attachment = attachmentListViewModel?.getAttachments()?.find { a ->
            a.id == attachmentId
        }
        val editModelFactory = viewModelFactory.createAppInfoModel()
        editorViewModel =
            ViewModelProvider(this, editModelFactory).get(EditorViewModel::class.java)
        // Observers are tied to the view lifecycle, so each recreated view binds fresh and stale
        // views are not updated.
        editorViewModel?.selectedAttachment?.observe(viewLifecycleOwner) { loadAttachment(it) }
        editorViewModel?.selectedColor?.observe(viewLifecycleOwner) { loadPaletteColor(it) }
        editorViewModel?.selectAttachment(attachment)
    }

    /**
     * The selected tool uses the current ink color with the default tint mode, and every other
     * tool gets the adjusted secondary text color through SRC_IN. A missing ink view or theme
     * falls back to color 0.
     */
    private fun updateToolColors(selectedButton: ImageView?) {
        val buttons = listOfNotNull(drawButton, blurButton)
        for (b in buttons) {
            if (b == selectedButton) {
                b.setColorFilter(inkView?.color ?: 0)
            } else {
                b.setColorFilter(
                    ColorUtils.adjustColor(themeLoader?.secondaryTextColor ?: 0),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Runs in the view lifecycle scope, so loading is cancelled with the view. A null attachment
     * passes null for the file, blurs and drawings.
     */
    private fun loadAttachment(attachment: Attachment?) {
        viewLifecycleOwner.lifecycleScope.launch {
            val scaledDownBitmap = FileUtils.loadBitmap(attachment?.originalFile)
            blurImageView?.setContent(scaledDownBitmap, attachment?.blurs)
            inkView?.drawings = attachment?.drawings
        }
    }

    /**
     * A null index selects the first palette entry.
     */
    private fun loadPaletteColor(index: Int?) {
        paletteView?.selectedIndex = index ?: 0
    }

    private fun createFadeInAnimator(): Animator {
        val fadeInAnimator = AnimatorInflater.loadAnimator(
            activity,
            R.animator.shake_sdk_fade_in
        )
        // Overrides whatever duration the inflated resource declares.
        fadeInAnimator.duration = 100L
        fadeInAnimator.setTarget(buttonsBar)
        return fadeInAnimator
    }

    private fun createFadeOutAnimator(): Animator {
        val fadeOutAnimator = AnimatorInflater.loadAnimator(
            activity,
            R.animator.shake_sdk_fade_out
        )
        fadeOutAnimator.duration = 100L
        // The listener holds the palette handoff. On start it forces the bar visible so the fade
        // is seen. On end it hides the bar, shows the palette and re-enables the palette button
        // that the click disabled.
        fadeOutAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                buttonsBar?.visibility = View.GONE
                paletteView?.showPalette()
                paletteButton?.setEnabled(true)
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                buttonsBar?.visibility = View.VISIBLE
            }
        })

        fadeOutAnimator.setTarget(buttonsBar)
        return fadeOutAnimator
    }

    /**
     * Does nothing before createAnimators has run, and does not restart a fade already in
     * progress.
     */
    private fun startFadeIn() {
        val fadeInAnimator = fadeInAnimator ?: return
        if (!fadeInAnimator.isRunning) {
            fadeInAnimator.start()
        }
    }

    private fun startFadeOut() {
        val fadeOutAnimator = fadeOutAnimator ?: return
        if (!fadeOutAnimator.isRunning) {
            fadeOutAnimator.start()
        }
    }

    /**
     * Renders the container's whole view hierarchy into a bitmap, then crops it to the blur view's
     * rectangle within the container. For example, a 1080x1920 container with an image rect of
     * (40,100)-(1040,1700) yields a 1000x1600 screenshot.
     */
    private fun captureScreenshot(): Bitmap {
        val screenshotContainer =
            view?.findViewById<ViewGroup>(R.id.shake_sdk_screenshot_container)
        val overlayBitmap = Bitmap.createBitmap(
            screenshotContainer?.width ?: 0,
            screenshotContainer?.height ?: 0,
            Bitmap.Config.ARGB_8888
        )
        screenshotContainer?.draw(Canvas(overlayBitmap))
        val imageRect = ViewUtils.getRectInParent(blurImageView, screenshotContainer)
        val screenshot = Bitmap.createBitmap(
            overlayBitmap,
            imageRect.left,
            imageRect.top,
            imageRect.right - imageRect.left,
            imageRect.bottom - imageRect.top
        )
        overlayBitmap.recycle()
        return screenshot
    }

    /**
     * Missing views give empty element lists. The editor model receives the edits and screenshot
     * before the report-form model is asked to apply them.
     */
    private fun saveEdits() {
        val inkElements = inkView?.drawings ?: ArrayList<CanvasElement>()
        val ceiledElements = blurImageView?.blurs ?: ArrayList<CanvasElement>()
        val screenshot = captureScreenshot()
        editorViewModel?.setEdits(inkElements, ceiledElements)
        editorViewModel?.setScreenshot(screenshot)
        attachmentListViewModel?.applyEdits()
    }

    private fun setupBlurAndInk() {
        blurImageView = view?.findViewById(R.id.shake_sdk_blur_view)
        blurImageView?.borderRadius = themeLoader?.borderRadius ?: 0f
        inkView = view?.findViewById(R.id.shake_sdk_ink_view)
        // Bounds for the ink stroke width, from 1.5 to 6.
        inkView?.minStrokeWidth = 1.5f
        inkView?.maxStrokeWidth = 6f
        inkView?.borderRadius = themeLoader?.borderRadius ?: 0f
        inkView?.setOnTouchListener { _, _ ->
            // Hide palette view on any touch event
            if (paletteView?.visibility == View.VISIBLE) {
                paletteView?.hide()
            }
            // Returning false leaves the event unconsumed, so the ink view still handles it for
            // drawing after the palette closes.
            return@setOnTouchListener false
        }

    }

    /**
     * The logo is hidden in landscape and shown in every other orientation.
     */
    private fun updateLogoVisibility() {
        val logoImageRoundedView =
            view?.findViewById<ShakeLogoView>(R.id.shake_sdk_logoview)
        logoImageRoundedView?.visibility =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
    }

    private fun setupButtons() {
        val submitButton =
            view?.findViewById<ImageButton>(R.id.shake_sdk_submit_button)
        submitButton?.let {
            // Submit saves before notifying the host. Close only notifies, so any marks are
            // discarded.
            setSafeClickListener(submitButton) {
                saveEdits()
                notifyHostHidden()
            }
        }

        val closeButton = view?.findViewById<ImageButton>(R.id.shake_sdk_close_button)
        closeButton?.let {
            setSafeClickListener(closeButton) {
                notifyHostHidden()
            }
        }
    }

    private fun setupPalette() {
        val array = activity?.resources?.getIntArray(R.array.shake_sdk_palette)
        paletteView = view?.findViewById(R.id.shake_sdk_palette_view)
        paletteView?.paletteListener = object : PaletteView.PaletteListener {
            // The ink color is set before clicking draw, so updateToolColors tints the draw icon
            // with the new color while switching to draw mode. The index goes to the view model,
            // whose selectedColor observer pushes it back into the palette.
            override fun onColorSelected(index: Int, color: Int) {
                inkView?.color = color
                drawButton?.callOnClick()
                editorViewModel?.selectColor(index)
            }

            override fun onPaletteVisibilityChanged(visibility: Boolean) {
                // When the palette closes, the bar is made visible and faded back in. Opening it
                // is handled by the fade-out end listener.
                if (!visibility) {
                    buttonsBar?.visibility = View.VISIBLE
                    startFadeIn()
                }
            }
        }
        // Colors are assigned after the listener is attached.
        paletteView?.paletteColors = array
    }

    private fun setupTools() {

        // Buttons bar
        buttonsBar = view?.findViewById(R.id.shake_sdk_buttons_bar)

        // Draw button
        drawButton = view?.findViewById(R.id.shake_sdk_tools_draw)
        drawButton?.let {
            setSafeClickListener(drawButton!!) {
                Logger.debug("'Draw' pressed")
                // Enables drawing on the ink view, and blur turns it off; the blur view is assumed
                // to take the touches then.
                inkView?.drawingEnabled = true
                updateToolColors(drawButton)
            }
        }

        // Blur button
        blurButton = view?.findViewById(R.id.shake_sdk_tools_blur)
        blurButton?.let {
            setSafeClickListener(blurButton!!) {
                Logger.debug("'Blur' pressed")
                inkView?.drawingEnabled = false
                updateToolColors(blurButton)
            }
        }

        // Clear button
        clearButton = view?.findViewById(R.id.shake_sdk_tools_clear)
        clearButton?.let {
            setSafeClickListener(clearButton!!) {
                Logger.debug("'Clear' pressed")
                inkView?.clear()
                // Clears both layers, the strokes and the blur regions.
                blurImageView?.clear()
            }
        }

        // Palette button
        paletteButton = view?.findViewById(R.id.shake_sdk_tools_palette)
        paletteButton?.let {
            setSafeClickListener(paletteButton!!) {
                Logger.debug("'Palette' pressed")
                // The button stays disabled until the fade-out end listener re-enables it, so
                // repeated taps cannot overlap the handoff.
                paletteButton?.isEnabled = false
                startFadeOut()
            }
        }
    }

    private fun createAnimators() {
        fadeInAnimator = createFadeInAnimator()
        fadeOutAnimator = createFadeOutAnimator()
    }
}
