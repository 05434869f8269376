package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.syvinor.shake.R
import com.syvinor.shake.form.ShakeAttachments
import com.syvinor.shake.form.ShakeEmail
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.form.ShakeInspectButton
import com.syvinor.shake.form.ShakePicker
import com.syvinor.shake.form.ShakeTextInput
import com.syvinor.shake.form.ShakeTitle
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds the state of a single report form. Every edit to that state rebuilds the full item list
 * through buildItems, and observers get the result through items.
 */
internal class ReportFormViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportBuilder: ShakeReportSender?,
    private val attachmentFactory: AttachmentFactory?,
    private val ticketRepository: ObserveUnreadTicketsUseCase?
) :
    AndroidViewModel(application) {

    private val items = MutableLiveData<ListScreenState>()
    private val fileAttachPressed = SingleEventLiveData<Boolean>()
    private val videoAttachmentPressed = SingleEventLiveData<Attachment>()
    private val imageAttachmentPressed = SingleEventLiveData<Attachment>()
    private val otherAttachmentPressed = SingleEventLiveData<Attachment>()
    private val pickerPressed: MutableLiveData<ListDialogModel> = SingleEventLiveData<ListDialogModel>()
    private val inspectPressed = SingleEventLiveData<Boolean>()
    private val logoPressed = SingleEventLiveData<Boolean>()
    private val fileSizeTooLarge = SingleEventLiveData<Long>()
    private val fileLimitReached = SingleEventLiveData<Boolean>()
    private val drawingPrompt = SingleEventLiveData<Boolean>()
    private val unreadFlag = SingleEventLiveData<Boolean>()
    private val submitted = SingleEventLiveData<Boolean>()
    private val formValid = MutableLiveData<Boolean>()
    private val attachments = ArrayList<Attachment>()
    private val textValues = HashMap<Int, String>()
    private val booleanValues = HashMap<Int, Boolean>()
    private val pickerIndexes = HashMap<Int, Int>()
    private val validity = HashMap<Int, Boolean>()

    /**
     * The order matters here. Items are built before anything can change them. The drawing prompt
     * and the unread flag are set after that, while the view model is being constructed.
     */
    init {
        buildItems()
        showDrawingPromptIfNeeded()
        loadTicketChat()
    }

    /**
     * Each attachment becomes one item. A kind that matches none of the three checks becomes a
     * plain IdIndexPair. If more than one check matches, the last one wins. One extra AddFileButtonItem
     * always goes at the end, so an empty list still yields one item.
     */
    private fun buildAttachmentItems(attachments: List<Attachment>): MutableList<IdIndexPair> {
        val attachmentItems =
            attachments.map { attachment ->
                var attachmentItem = IdIndexPair("", -1)
                if (attachment.isVideo()) {
                    attachmentItem = FilesVideoItem(attachment.id, attachment.copy())
                }
                if (attachment.isImage()) {
                    attachmentItem = FilesImageItem(attachment.id, attachment.copy())
                }
                if (attachment.isOther()) {
                    attachmentItem = FilesOtherItem(attachment.id, attachment.copy())
                }
                attachmentItem
            }.toMutableList()

        attachmentItems.add(AddFileButtonItem("", 0))
        return attachmentItems
    }

    /**
     * The index is a position in attachments. It has to match the list order that the items were
     * built from.
     */
    private fun onFileRemovePressed(index: Int) {
        Logger.debug("File removed pressed: $index")
        attachments.removeAt(index)
        buildItems()
    }

    /**
     * The value is stored before validity is computed. That way, the next rebuild shows the text
     * the user typed and not the initial value.
     */
    private fun setTextValue(item: InputItem, value: String) {
        textValues[item.getId()] = value

        // Required fields must be non-blank and valid; optional fields may stay blank
        val valid = if (item.isRequired()) {
            !value.isBlank() && (item.getValidator()?.invoke(value) as Boolean? ?: true)
        } else {
            value.isBlank() || (item.getValidator()?.invoke(value) as Boolean? ?: true)
        }
        validity[item.getId()] = valid

        // The form is valid only when no field recorded so far has failed. Fields that were never
        // edited have no entry, so they do not count against it.
        formValid.value = !validity.containsValue(false)
        buildItems()
    }

    private fun setBooleanValue(item: InputItem, value: Boolean) {
        booleanValues[item.getId()] = value
        buildItems()
    }

    private fun onPickerPressed(pickerItems: ListDialogModel) {
        Logger.debug("Picker pressed")
        pickerPressed.value = pickerItems
    }

    private fun onImageAttachmentPressed(index: Int) {
        Logger.debug("Image attachment pressed: $index")
        imageAttachmentPressed.value = attachments[index]
    }

    private fun onOtherAttachmentPressed(index: Int) {
        Logger.debug("Other attachment pressed: $index")
        otherAttachmentPressed.value = attachments[index]
    }

    private fun onVideoAttachmentPressed(index: Int) {
        Logger.debug("Video attachment pressed: $index")
        videoAttachmentPressed.value = attachments[index]
    }

    private fun onFileAttachPressed() {
        Logger.debug("File attach pressed")
        // The cap is 10 files. When it is hit, the file picker is not opened, and the limit event
        // fires in its place.
        if (attachments.size >= 10) {
            Logger.error("File number limit reached.")
            fileLimitReached.value = true
        } else {
            fileAttachPressed.value = true
        }
    }

    private fun onInspectPressed() {
        Logger.debug("Inspect button pressed")
        inspectPressed.value = true
    }

    private fun onLogoPressed() {
        logoPressed.value = true
    }

    /**
     * The flow is collected in viewModelScope, so collection stops when the view model is cleared.
     * With no repository, or when execute returns null, the unread flag is never set.
     */
    private fun loadTicketChat() {
        viewModelScope.launch {
            val source = ticketRepository ?: return@launch
            source.execute()?.collect { isUnread ->
                unreadFlag.value = isUnread
            }
        }
    }

    /**
     * Every call builds a fresh ListScreenState. The header comes first, then one or more items per form
     * component in form order, then the logo item last. Any value held in textValues,
     * booleanValues or pickerIndexes takes the place of the component's initial value.
     */
    fun buildItems() {
        val items = ListScreenState()
        items.getItems()
            .add(TextHeadingItem(R.string.shake_sdk_new_ticket_title, "", -1, ""))

        for (component in shakeForm.components) {
            when (component) {
                is ShakeTitle -> {
                    val text = textValues[component.getId()] ?: component.getInitialValue()

                    val actionItem =
                        InputItem(
                            component.getKey(),
                            component.getLabel(),
                            component.getLabelValue(),
                            text,
                            true,
                            1,
                            null,
                            InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                            10000,
                            component.getRequired(),
                            null,
                            null,
                            null,
                            component.getId(),
                            component.getType()
                        )
                    actionItem.setOnTextChanged {
                        setTextValue(actionItem, it as String)
                    }
                    items.getItems().add(actionItem)
                    // Each text field is followed by an InputErrorItem built with its default
                    // arguments.
                    items.getItems().add(InputErrorItem(null, false, -1))
                }
                is ShakeTextInput -> {
                    val text = textValues[component.getId()] ?: component.getInitialValue()

                    val actionItem =
                        InputItem(
                            component.getKey(),
                            component.getLabel(),
                            component.getLabelValue(),
                            text,
                            true,
                            1,
                            null,
                            InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                            10000,
                            component.getRequired(),
                            null,
                            null,
                            null,
                            component.getId(),
                            component.getType()
                        )
                    actionItem.setOnTextChanged {
                        setTextValue(actionItem, it as String)
                    }
                    items.getItems().add(actionItem)
                    items.getItems().add(InputErrorItem(null, false, -1))
                }
                is ShakeEmail -> {
                    val text = textValues[component.getId()] ?: component.getInitialValue()

                    val actionItem =
                        InputItem(
                            component.getKey(),
                            component.getLabel(),
                            component.getLabelValue(),
                            text,
                            true,
                            null,
                            1,
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                            10000,
                            component.getRequired(),
                            null,
                            TextValidator::isEmail,
                            null,
                            component.getId(),
                            component.getType()
                        )
                    actionItem.setOnTextChanged {
                        setTextValue(actionItem, it as String)
                    }
                    // The swipe stores a boolean per email field. When it is false, the email
                    // error item below is shown. When no value exists yet, it is treated as true,
                    // so the error starts hidden.
                    actionItem.setOnValidityChanged {
                        setBooleanValue(actionItem, it as Boolean)
                    }
                    val selected = booleanValues[actionItem.getId()] ?: true
                    val itemError = InputErrorItem(
                        R.string.shake_sdk_new_ticket_email_error, !selected, actionItem.getId()
                    )
                    items.getItems().add(actionItem)
                    items.getItems().add(itemError)
                }
                is ShakePicker -> {
                    val pickerItems = component.getItems().mapIndexed { index, pickerItem ->
                        PickerItem(
                            index,
                            pickerItem.getIcon(),
                            pickerItem.getIconValue(),
                            pickerItem.getKey(),
                            pickerItem.getText(),
                            pickerItem.getTextValue(),
                            pickerItem.getTag()
                        )
                    }.toList()

                    val listDialogModel = ListDialogModel(
                        component.getKey(),
                        component.getLabelValue(),
                        component.getLabel(),
                        pickerItems,
                        pickerIndexes[component.getId()] ?: 0,
                        null,
                        component.getId(),
                        component.getType()
                    )
                    // The callback passes this same model instance to the view. The view reports
                    // the choice back through onPickerItemSelected, which uses the model's id.
                    listDialogModel.setCallback {
                        onPickerPressed(listDialogModel)
                    }
                    items.getItems().add(listDialogModel)
                }
                is ShakeInspectButton -> {
                    val inspectItem =
                        InspectButton(
                            R.string.shake_sdk_new_ticket_button_inspect,
                            this::onInspectPressed,
                            component.getId(),
                            component.getType()
                        )
                    items.getItems().add(inspectItem)
                }
                is ShakeAttachments -> {
                    items.getItems().add(
                        ItemListComponent(
                            buildAttachmentItems(attachments),
                            this::onFileAttachPressed,
                            this::onFileRemovePressed,
                            this::onVideoAttachmentPressed,
                            this::onImageAttachmentPressed,
                            this::onOtherAttachmentPressed,
                            component.getId(),
                            component.getType()
                        )
                    )
                }
            }
        }

        items.getItems().add(
            LogoItem(
                R.string.shake_sdk_logo_text,
                R.drawable.shake_sdk_ic_logo_small,
                this::onLogoPressed,
                -1,
                ""
            ),
        )
        this.items.value = items
    }

    fun onAttachmentUriSelected(uri: Uri) {
        val context = getApplication<Application>()
        val fileSize = FileUtils.getFileSize(context, uri)
        // 10485760 bytes is 10 MiB (10 × 1024 × 1024). A file of exactly that size is rejected. It
        // is not added, and the view gets its size.
        if (fileSize >= 10485760L) {
            Logger.error("File size is too large.")
            fileSizeTooLarge.value = fileSize
        } else {
            Logger.debug("Adding other attachment: $uri")
            // When there is no factory, or the factory returns null, nothing is added and the
            // items are not rebuilt.
            val attachment = attachmentFactory?.createAttachment(uri)
            if (attachment != null) {
                this.attachments.add(attachment)
                buildItems()
            }
        }
    }

    /**
     * The index is stored under the picker's id. It is then used as the selected position on the
     * next rebuild.
     */
    fun onPickerItemSelected(pickerItems: ListDialogModel, index: Int) {
        Logger.debug("Picker item selected")
        pickerIndexes[pickerItems.getId()] = index
        buildItems()
    }

    /**
     * A path that is already attached, matched on originalFile, is ignored. This means adding the
     * same screenshot twice does not create a duplicate.
     */
    fun addScreenshot(screenshot: String) {
        if (!attachments.any { it.originalFile == screenshot }) {
            Logger.debug("Adding screenshot attachment: $screenshot")
            val attachment = attachmentFactory?.createImageAttachment(screenshot)
            if (attachment != null) {
                this.attachments.add(attachment)
                buildItems()
            }
        }
    }

    /**
     * Duplicates are checked against originalFile, the same way as for screenshots.
     */
    fun addVideo(video: String) {
        if (!attachments.any { it.originalFile == video }) {
            Logger.debug("Adding video attachment: $video")
            val attachment = attachmentFactory?.createVideoAttachment(video)
            if (attachment != null) {
                this.attachments.add(attachment)
                buildItems()
            }
        }
    }

    /**
     * The screenshot editor has changed an attachment in place; the rebuild shows its new image.
     */
    fun applyEdits() {
        buildItems()
    }

    fun getSubmitted(): SingleEventLiveData<Boolean> {
        return this.submitted
    }

    fun getFileAttachPressed(): SingleEventLiveData<Boolean> {
        return this.fileAttachPressed
    }

    fun getImageAttachmentPressed(): SingleEventLiveData<Attachment> {
        return this.imageAttachmentPressed
    }

    fun getInspectPressed(): SingleEventLiveData<Boolean> {
        return this.inspectPressed
    }

    fun getLogoPressed(): SingleEventLiveData<Boolean> {
        return this.logoPressed
    }

    fun getOtherAttachmentPressed(): SingleEventLiveData<Attachment> {
        return this.otherAttachmentPressed
    }

    fun getPickerPressed(): MutableLiveData<ListDialogModel> {
        return this.pickerPressed
    }

    fun getVideoAttachmentPressed(): SingleEventLiveData<Attachment> {
        return this.videoAttachmentPressed
    }

    fun getFormValid(): MutableLiveData<Boolean> {
        return this.formValid
    }

    /**
     * This returns the live list, not a copy. Changes made through it skip buildItems, so the
     * items stay stale until the next rebuild.
     */
    fun getAttachments(): ArrayList<Attachment> {
        return this.attachments
    }

    fun getItems(): MutableLiveData<ListScreenState> {
        return this.items
    }

    fun getShakeReport(): ShakeReport {
        return this.shakeReport
    }

    fun getFileSizeTooLarge(): SingleEventLiveData<Long> {
        return this.fileSizeTooLarge
    }

    fun getDrawingPrompt(): SingleEventLiveData<Boolean> {
        return this.drawingPrompt
    }

    fun getFileLimitReached(): SingleEventLiveData<Boolean> {
        return this.fileLimitReached
    }

    fun getUnreadFlag(): SingleEventLiveData<Boolean> {
        return this.unreadFlag
    }

    /**
     * The report is marked as user reported before it is prepared. The builder gets the items from
     * the current LiveData value, which may be null if nothing has been built.
     */
    fun send() {
        Logger.debug("Send button pressed")
        this.shakeReport.setUserReported(true)
        reportBuilder?.prepareReport(shakeReport, attachments, this.items.value?.getItems())

        val reportType = if (shakeReport.isCrashReport()) "crash" else "feedback"
        // A missing label or value becomes an empty string. If two fields share a label, associate
        // keeps the last one.
        val customFields = (shakeReport.getCustomFields() ?: emptyList()).associate { customField ->
            customField.getLabel().orEmpty() to customField.getValue().orEmpty()
        }

        // The submit listener is called only when both a global configuration and a listener are
        // set. submitted is set either way.
        ShakeSdkState.getGlobalReportConfiguration()?.getShakeSubmitListener()?.onShakeSubmit(
            reportType,
            customFields
        )
        submitted.value = true
    }

    /**
     * The prompt is shown at most once per install. The flag is written before the event fires, so
     * later view models never show it again.
     */
    fun showDrawingPromptIfNeeded() {
        val drawingPromptShown =
            SharedPreferencesUtils.getBoolean(getApplication(), "is_drawing_prompt_shown")
        if (!drawingPromptShown) {
            SharedPreferencesUtils.putBoolean(
                getApplication(),
                "is_drawing_prompt_shown",
                true
            )
            drawingPrompt.value = true
        }
    }
}
