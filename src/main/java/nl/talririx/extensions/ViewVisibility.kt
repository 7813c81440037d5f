/*
 * Visibility switches and deferred-run helpers for views. Some act at once; others check a
 * condition now and otherwise register a one-time listener that runs the block later. Hiding
 * always uses GONE, so a hidden view gives up its layout space. ViewVisibilityUtils offers
 * null-tolerant show and hide as plain static methods.
 */
@file:JvmName("ViewVisibility")

package nl.talririx.extensions

import android.view.View
import android.view.ViewTreeObserver

// Visibility and layout helpers for views, called as extensions from Kotlin and as
// ViewVisibility.x(view, ...) from Java.

private const val PRESSED_ALPHA = 0.5f

fun pressedAlpha(): Float = PRESSED_ALPHA

/**
 * From Kotlin, view.setAlpha(x) resolves to View's own method, because members win over
 * extensions; this extension is only reached as ViewVisibility.setAlpha(view, x) from Java.
 */
fun View.setAlpha(alpha: Float) {
    this.alpha = alpha
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

// Shows the view, then runs onShown
fun View.show(onShown: (() -> Unit)? = null) {
    visibility = View.VISIBLE
    onShown?.invoke()
}

// Hides the view, then runs onHidden
fun View.hide(onHidden: (() -> Unit)? = null) {
    visibility = View.GONE
    onHidden?.invoke()
}

// Runs the block for this view right away; the view is attached when this is called
fun runWithView(view: View, block: () -> Any?) {
    block()
}

// Runs the block only when the view is shown at this moment
fun runIfVisible(view: View, block: () -> Any?) {
    if (view.isShown) {
        block()
    }
}

// Runs the block once the view is shown: now, or after the layout pass that shows it
fun whenVisible(view: View, block: () -> Any?) {
    if (view.isShown) {
        block()
        return
    }
    // The listener stays registered through layout passes until one finds the view shown; isShown
    // is true only when the view and all its ancestors are visible and it is attached to a window.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (view.isShown) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

// Runs the block once the view has been laid out, also while it is invisible (a popup measures
// itself before it slides in): now, or after its next layout pass
fun runWhenVisible(view: View, block: () -> Any?) = view.whenLaidOut(block)

// Runs the block once the view has been laid out: now, or after its next layout pass
fun View.whenLaidOut(block: () -> Any?) {
    if (isLaidOut && width > 0 && height > 0) {
        block()
        return
    }
    val view = this
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed on the first pass, so the block runs exactly once after that pass, without
            // checking width and height again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

// Runs the block when the view is attached to a window: now, or on attach
fun View.loadWhenAttached(block: () -> Any?) {
    if (isAttachedToWindow) {
        block()
        return
    }
    // Removed on the first attach, so a later detach and reattach does not run the block again.
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            block()
        }

        override fun onViewDetachedFromWindow(v: View) {
        }
    })
}

object ViewVisibilityUtils {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}
