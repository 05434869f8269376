package com.syvinor.shake;

import com.syvinor.shake.actions.ShakeHomeAction;
import com.syvinor.shake.form.ShakeForm;
import com.syvinor.shake.internal.ShakeDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Global configuration of Shake: invocation methods, collected data, the new ticket form and the
 * home screen. Get it with {@link Shake#getReportConfiguration()}; changes apply at once.
 */
public abstract class ShakeGlobalReportConfiguration {
    /**
     * Defaults: shake invocation, black box, activity history, console logs and screenshots are
     * on; the other invocations, recording and redaction are off.
     */
    private boolean invokeShakeOnShakeDeviceEvent = true;
    private boolean showFloatingReportButton = false;
    private boolean invokeShakeOnScreenshot = false;
    private boolean invokeShakeOnRightEdgePan = false;
    /**
     * Default 600, inside the 1 to 1000 range given on the setter.
     */
    private int shakingThreshold = 600;
    private boolean screenshotIncluded = true;
    private boolean autoVideoRecording = false;
    private boolean enableBlackBox = true;
    private boolean enableActivityHistory = true;
    private boolean consoleLogsEnabled = true;
    private boolean sensitiveDataRedactionEnabled = false;
    private ShakeScreen defaultScreen = ShakeScreen.NEW;
    /**
     * Starts as an empty list, so getTags returns null only if setTags was given null.
     */
    private List<String> tags = new ArrayList<>();
    private ShakeForm shakeForm = ShakeDefaults.createFeedbackForm();
    private List<ShakeHomeAction> homeActions = ShakeDefaults.createHomeActions();
    /**
     * Both subtitle forms start null, so no subtitle is set until one of their setters is called.
     */
    private Integer homeSubtitle;
    private String homeSubtitleValue;
    /**
     * Both listeners start null, so code that calls them has to check for null first.
     */
    private ShakeOpenListener shakeOpenListener;
    private ShakeSubmitListener shakeSubmitListener;

    /**
     * Called when the shaking threshold changes.
     *
     * @param threshold The new threshold.
     */
    public abstract void onShakeThresholdConfigurationChanged(int threshold);

    /**
     * Called when an invocation method or black box collection is switched.
     */
    public abstract void onGlobalConfigurationChanged();

    /**
     * Called when automatic screen recording is switched.
     */
    public abstract void onScreenRecordingConfigurationChanged();

    public boolean isInvokeShakeOnShakeDeviceEvent() {
        return invokeShakeOnShakeDeviceEvent;
    }

    /**
     * Sets whether shaking the device opens Shake.
     */
    public void setInvokeShakeOnShakeDeviceEvent(boolean invokeShakeOnShakeDeviceEvent) {
        this.invokeShakeOnShakeDeviceEvent = invokeShakeOnShakeDeviceEvent;
        // The field is set before the callback, so the callback sees the new value through the
        // getter. It fires even when the value did not change.
        onGlobalConfigurationChanged();
    }

    public boolean isShowFloatingReportButton() {
        return showFloatingReportButton;
    }

    /**
     * Sets whether the floating report button is shown.
     */
    public void setShowFloatingReportButton(boolean showFloatingReportButton) {
        this.showFloatingReportButton = showFloatingReportButton;
        onGlobalConfigurationChanged();
    }

    public boolean isInvokeShakeOnScreenshot() {
        return invokeShakeOnScreenshot;
    }

    /**
     * Sets whether taking a screenshot opens Shake.
     */
    public void setInvokeShakeOnScreenshot(boolean invokeShakeOnScreenshot) {
        this.invokeShakeOnScreenshot = invokeShakeOnScreenshot;
        onGlobalConfigurationChanged();
    }

    public boolean isInvokeShakeOnRightEdgePan() {
        return invokeShakeOnRightEdgePan;
    }

    /**
     * Sets whether a pan from the right edge of the screen opens Shake.
     */
    public void setInvokeShakeOnRightEdgePan(boolean invokeShakeOnRightEdgePan) {
        this.invokeShakeOnRightEdgePan = invokeShakeOnRightEdgePan;
        onGlobalConfigurationChanged();
    }

    public int getShakingThreshold() {
        return shakingThreshold;
    }

    /**
     * Sets how hard the device must be shaken to open Shake, from 1 to 1000.
     */
    public void setShakingThreshold(int shakingThreshold) {
        this.shakingThreshold = shakingThreshold;
        // The new value is passed to the callback, so the callback need not read the getter.
        onShakeThresholdConfigurationChanged(shakingThreshold);
    }

    public boolean isScreenshotIncluded() {
        return screenshotIncluded;
    }

    /**
     * Sets whether a screenshot is added to new tickets.
     */
    public void setScreenshotIncluded(boolean screenshotIncluded) {
        // No callback fires here, so the new value has effect only where isScreenshotIncluded is
        // read.
        this.screenshotIncluded = screenshotIncluded;
    }

    public boolean isAutoVideoRecording() {
        return autoVideoRecording;
    }

    /**
     * Sets whether the screen is recorded in the background so the recording can be added to
     * tickets.
     */
    public void setAutoVideoRecording(boolean autoVideoRecording) {
        this.autoVideoRecording = autoVideoRecording;
        // Recording has its own callback, so switching it does not fire
        // onGlobalConfigurationChanged.
        onScreenRecordingConfigurationChanged();
    }

    public boolean isEnableBlackBox() {
        return enableBlackBox;
    }

    /**
     * Sets whether black box data is collected.
     */
    public void setEnableBlackBox(boolean enableBlackBox) {
        this.enableBlackBox = enableBlackBox;
        onGlobalConfigurationChanged();
    }

    public boolean isEnableActivityHistory() {
        return enableActivityHistory;
    }

    /**
     * Sets whether activity history is collected.
     */
    public void setEnableActivityHistory(boolean enableActivityHistory) {
        // Like setScreenshotIncluded and unlike setEnableBlackBox, this fires no callback.
        this.enableActivityHistory = enableActivityHistory;
    }

    public boolean isConsoleLogsEnabled() {
        return consoleLogsEnabled;
    }

    /**
     * Sets whether console logs are collected.
     */
    public void setConsoleLogsEnabled(boolean consoleLogsEnabled) {
        this.consoleLogsEnabled = consoleLogsEnabled;
    }

    public boolean isSensitiveDataRedactionEnabled() {
        return sensitiveDataRedactionEnabled;
    }

    /**
     * Sets whether sensitive data is redacted from collected data.
     */
    public void setSensitiveDataRedactionEnabled(boolean sensitiveDataRedactionEnabled) {
        this.sensitiveDataRedactionEnabled = sensitiveDataRedactionEnabled;
    }

    public ShakeScreen getDefaultScreen() {
        return defaultScreen;
    }

    /**
     * Sets the screen opened by shake, button, screenshot and right edge pan invocations.
     */
    public void setDefaultScreen(ShakeScreen defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public List<String> getTags() {
        // Returns the stored list itself, so changes made through it change the stored tags.
        return tags;
    }

    /**
     * Sets the tags added to every report.
     */
    public void setTags(List<String> tags) {
        // The caller's list is stored as given, not copied, so the caller and this configuration
        // share it.
        this.tags = tags;
    }

    public ShakeForm getShakeForm() {
        return shakeForm;
    }

    /**
     * Sets the new ticket form. Picker items without an icon get the default icon, and the title,
     * inspect button and attachments are kept once each.
     */
    public void setShakeForm(ShakeForm shakeForm) {
        // The form is sanitized before it is stored, and the object passed in is the one kept, so
        // the caller holds the stored form.
        ShakeDefaults.sanitizeForm(shakeForm);
        this.shakeForm = shakeForm;
    }

    public List<ShakeHomeAction> getHomeActions() {
        return homeActions;
    }

    /**
     * Sets the actions of the home screen. One submit and one chat action are kept, and actions
     * without a title or icon get the default ones.
     */
    public void setHomeActions(List<ShakeHomeAction> homeActions) {
        // The list is copied first, so the caller's list is never the one stored. A null list
        // throws NullPointerException from the ArrayList constructor.
        this.homeActions = ShakeDefaults.filterActions(new ArrayList<>(homeActions));
    }

    public Integer getHomeSubtitle() {
        return homeSubtitle;
    }

    /**
     * Sets the home screen subtitle from a string resource.
     */
    public void setHomeSubtitle(Integer homeSubtitle) {
        this.homeSubtitle = homeSubtitle;
    }

    public String getHomeSubtitleValue() {
        return homeSubtitleValue;
    }

    /**
     * Sets the home screen subtitle text.
     */
    public void setHomeSubtitleValue(String homeSubtitleValue) {
        this.homeSubtitleValue = homeSubtitleValue;
    }

    public ShakeOpenListener getShakeOpenListener() {
        return shakeOpenListener;
    }

    /**
     * Replaces any earlier listener; passing null removes it. The same holds for the submit
     * listener.
     */
    public void setShakeOpenListener(ShakeOpenListener shakeOpenListener) {
        this.shakeOpenListener = shakeOpenListener;
    }

    public ShakeSubmitListener getShakeSubmitListener() {
        return shakeSubmitListener;
    }

    public void setShakeSubmitListener(ShakeSubmitListener shakeSubmitListener) {
        this.shakeSubmitListener = shakeSubmitListener;
    }

    /**
     * Listener called when Shake is opened.
     */
    public interface ShakeOpenListener {
        void onShakeOpen();
    }

    /**
     * Listener called when a ticket is submitted.
     */
    public interface ShakeSubmitListener {
        /**
         * @param type   "crash" or "feedback".
         * @param fields Form field values by label.
         */
        void onShakeSubmit(String type, Map<String, String> fields);
    }
}
