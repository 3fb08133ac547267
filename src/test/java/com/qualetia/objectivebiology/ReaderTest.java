/*
 * Checks the reader screens through their titles, which read as a document name followed by "Page
 * current/total". open fully builds a screen with a chapter index under "selectedId". jump drives
 * the jump dialog from the menu: it types text, confirms, idles the looper and returns the new
 * title. The tests cover first pages, the hint button, restoring a page on reopen, bad jump input,
 * full screen and Up.
 */
package com.qualetia.objectivebiology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * The index is boxed as MainActivity boxes it, so the screen reads the same serializable
     * extra.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, int index) {
        Intent intent = new Intent().putExtra("selectedId", Integer.valueOf(index));
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void chapterOpensAtTheFirstPageOfItsRange() {
        assertEquals("Chapter_1, Page 1/7", open(SecondActivity.class, 0).get().getTitle().toString());
        // Index 38 opens the last chapter, which also starts on page 1, here of 42.
        assertEquals("Chapter_39, Page 1/42", open(SecondActivity.class, 38).get().getTitle().toString());
    }

    @Test
    public void hintButtonOpensTheChaptersAnswers() {
        SecondActivity chapter = open(SecondActivity.class, 2).get();
        chapter.findViewById(R.id.hint).performClick();
        Intent started = shadowOf(chapter).getNextStartedActivity();
        assertEquals(Answers.class.getName(), started.getComponent().getClassName());

        Answers answers = Robolectric.buildActivity(Answers.class, started).setup().get();
        assertEquals("Ch_3_Answer, Page 1/6", answers.getTitle().toString());
    }

    @Test
    public void hintShowsTheGuidesAnswers() {
        assertEquals("Answers, Page 1/5", Robolectric.buildActivity(Hint.class).setup().get().getTitle().toString());
    }

    @Test
    public void reopenedChapterReturnsToItsPage() {
        ActivityController<SecondActivity> controller = open(SecondActivity.class, 3);
        ((PDFView) controller.get().findViewById(R.id.pdfBook)).jumpTo(3);
        // The full close sequence runs before reopening. Index 3 must come back on Page 4/11,
        // while index 4, never moved, starts on page 1.
        controller.pause().stop().destroy();

        assertEquals("Chapter_4, Page 4/11", open(SecondActivity.class, 3).get().getTitle().toString());
        assertEquals("Chapter_5, Page 1/10", open(SecondActivity.class, 4).get().getTitle().toString());
    }

    @Test
    public void jumpMovesToTheTypedPage() {
        Activity chapter = open(SecondActivity.class, 0).get();
        assertEquals("Chapter_1, Page 5/7", jump(chapter, "5"));
        // Empty input must leave the page where it was.
        assertEquals("Chapter_1, Page 5/7", jump(chapter, ""));
        // Eleven digits overflow an int, and the page must stay where it was on both screens.
        assertEquals("Chapter_1, Page 5/7", jump(chapter, "99999999999"));
        Activity answers = open(Answers.class, 0).get();
        assertEquals("Ch_1_Answer, Page 3/6", jump(answers, "3"));
        assertEquals("Ch_1_Answer, Page 3/6", jump(answers, "99999999999"));

        shadowOf(answers).clickMenuItem(R.id.jump);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must close the dialog once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static String jump(Activity screen, String input) {
        shadowOf(screen).clickMenuItem(R.id.jump);
        // The latest dialog is the one the menu click has just shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted page change and the dialog dismissal run before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getTitle().toString();
    }

    @Test
    public void fullscreenHidesTheActionBarUntilBack() {
        // Hint is not looped over here; only the chapter and answer screens are checked for full
        // screen.
        for (Class<? extends AppCompatActivity> screen : new Class[] {SecondActivity.class, Answers.class}) {
            AppCompatActivity reader = open(screen, 0).get();
            shadowOf(reader).clickMenuItem(R.id.fullscreen_mode);
            assertFalse(reader.getSupportActionBar().isShowing());
            // The first Back must only leave full screen without finishing; the second Back closes
            // the screen.
            reader.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(reader.getSupportActionBar().isShowing());
            assertFalse(reader.isFinishing());
            reader.onBackPressed();
            assertTrue(reader.isFinishing());
        }
    }

    @Test
    public void upClosesEachReader() {
        for (Class<? extends Activity> screen : new Class[] {SecondActivity.class, Answers.class, Hint.class}) {
            Activity reader = open(screen, 0).get();
            // android.R.id.home is the Up arrow's id, and clicking it must finish each of the
            // three screens.
            shadowOf(reader).clickMenuItem(android.R.id.home);
            assertTrue(reader.isFinishing());
        }
    }
}
