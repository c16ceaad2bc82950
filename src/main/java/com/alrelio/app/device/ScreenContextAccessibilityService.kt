package com.alrelio.app.device

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.os.Bundle
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

/**
 * The accessibility service the user enables in the system settings
 * (R.xml.screen_context_accessibility_service): it reads the text on the screen and acts on
 * the UI for the local tools. [instance] is set only while the system has it running.
 */
class ScreenContextAccessibilityService : AccessibilityService() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) = Unit

    override fun onInterrupt() = Unit

    /** Every node of the active window, depth first; empty when there is no window. */
    private fun nodes(): List<AccessibilityNodeInfo> {
        val out = mutableListOf<AccessibilityNodeInfo>()
        fun walk(node: AccessibilityNodeInfo?) {
            if (node == null) return
            out += node
            for (i in 0 until node.childCount) walk(node.getChild(i))
        }
        walk(rootInActiveWindow)
        return out
    }

    private fun AccessibilityNodeInfo.label(): String =
        (text ?: contentDescription)?.toString()?.trim().orEmpty()

    /** The visible texts of the active window, one per line, without repeats. */
    fun readScreenText(): String = nodes().map { it.label() }.filter { it.isNotEmpty() }.distinct().joinToString("\n")

    /** Clicks the first node showing [text], or its nearest clickable parent. */
    fun clickText(text: String): Boolean {
        var node = nodes().firstOrNull { it.label().contains(text, ignoreCase = true) } ?: return false
        while (!node.isClickable) node = node.parent ?: return false
        return node.performAction(AccessibilityNodeInfo.ACTION_CLICK)
    }

    /** Taps the point at the given percentages of the screen's width and height. */
    fun tap(xPercent: Int, yPercent: Int): Boolean {
        val metrics = resources.displayMetrics
        val path = Path().apply {
            moveTo(metrics.widthPixels * xPercent.coerceIn(0, 100) / 100f, metrics.heightPixels * yPercent.coerceIn(0, 100) / 100f)
        }
        val gesture = GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0, 50)).build()
        return dispatchGesture(gesture, null, null)
    }

    /** Scrolls the first scrollable node; "up" scrolls back, anything else forward. */
    fun scroll(direction: String): Boolean {
        val node = nodes().firstOrNull { it.isScrollable } ?: return false
        val action = if (direction.equals("up", ignoreCase = true)) AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
        else AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
        return node.performAction(action)
    }

    /** Types [text] into the editable field whose text or hint shows [target], else the first one. */
    fun inputText(text: String, target: String?): Boolean {
        val fields = nodes().filter { it.isEditable }
        val node = fields.firstOrNull { target != null && (it.label() + " " + it.hintText?.toString().orEmpty()).contains(target, ignoreCase = true) }
            ?: fields.firstOrNull() ?: return false
        val args = Bundle().apply { putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text) }
        return node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)
    }

    companion object {
        /** The running service; null while it is not enabled in the accessibility settings. */
        @Volatile
        var instance: ScreenContextAccessibilityService? = null
            private set

        /** Names of [UiGlobal][LocalToolAction.UiGlobal] actions and their system actions. */
        val globalActions = mapOf(
            "back" to GLOBAL_ACTION_BACK,
            "home" to GLOBAL_ACTION_HOME,
            "recents" to GLOBAL_ACTION_RECENTS,
            "notifications" to GLOBAL_ACTION_NOTIFICATIONS,
            "quick_settings" to GLOBAL_ACTION_QUICK_SETTINGS,
        )
    }
}
