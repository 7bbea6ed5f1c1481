/*
 * Robolectric tests cover the rating dialog that InfoActivity shows on start under the fragment
 * tag plain-dialog. Its header, body and Rate button must carry the app's colors. Rate must open
 * the store page for this application ID and dismiss the dialog, and Feedback must start a mailto
 * intent. open() drains the main looper before the lookup so the fragment transaction has run.
 */
package com.bridazo

import android.app.DialogFragment
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bridazo.second.InfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    private fun open(): Pair<InfoActivity, DialogFragment> {
        val info = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return info to info.fragmentManager.findFragmentByTag("plain-dialog") as DialogFragment
    }

    /**
     * Finds the first direct child Button whose text matches exactly; it throws when none does, so
     * the labels must stay as written.
     */
    private fun button(dialog: DialogFragment, text: String): Button {
        val layout = dialog.view as ViewGroup
        return (0 until layout.childCount).map { layout.getChildAt(it) }
            .first { it is Button && it.text == text } as Button
    }

    @Test
    fun infoShowsRateDialogWhoseRateButtonOpensStorePage() {
        val (info, dialog) = open()
        assertTrue(dialog.dialog!!.isShowing)
        val layout = dialog.view as ViewGroup
        // The dialog view's first child is taken as the header, so the header must be the first
        // view added.
        assertEquals(info.getColor(R.color.colorPrimary), (layout.getChildAt(0).background as ColorDrawable).color)
        assertEquals(info.getColor(R.color.dialogBody), (layout.background as ColorDrawable).color)
        val rate = button(dialog, "Rate")
        assertEquals(info.getColor(R.color.dialogButton), (rate.background as ColorDrawable).color)

        rate.performClick()
        val store = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, store.dataString)
        // Drains the looper so the dismiss transaction runs before isAdded is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun feedbackWritesAnEmail() {
        val (info, dialog) = open()
        button(dialog, "Feedback").performClick()
        val mail = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
    }
}
