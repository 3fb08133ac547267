/*
 * Drives MainActivity in Robolectric. A chapter tap must start the reader with the tapped index.
 * The night-mode item must flip the shared flag that a Hint opened afterwards shows as its page
 * background. The guide item must start Hint. Each test gets a fresh activity from the field
 * initializer, but the static flag outlives it.
 */
package com.qualetia.objectivebiology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void tappingAChapterOpensIt() {
        ListView chapters = main.findViewById(R.id.chapters);
        assertEquals(39, chapters.getCount());
        assertEquals("Chapter 2", chapters.getItemAtPosition(1));
        // Position 1 must reach the reader as Integer 1, and the reader must then title itself
        // Chapter_2, page 1 of 8.
        chapters.performItemClick(null, 1, 1);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Integer.valueOf(1), started.getSerializableExtra("selectedId"));
        SecondActivity chapter = Robolectric.buildActivity(SecondActivity.class, started).setup().get();
        assertEquals("Chapter_2, Page 1/8", chapter.getTitle().toString());
    }

    @Test
    public void nightModeItemFlipsTheFlagForViewersOpenedAfterwards() {
        shadowOf(main).clickMenuItem(R.id.night_mode);
        assertTrue(MainActivity.isNightMode);
        Hint hint = Robolectric.buildActivity(Hint.class).setup().get();
        // In night mode the reader's page background is dark grey; otherwise it is white.
        assertEquals(Color.DKGRAY, ((ColorDrawable) hint.findViewById(R.id.pdfHint).getBackground()).getColor());

        // The second click restores false, so any test that runs later starts in day mode.
        shadowOf(main).clickMenuItem(R.id.night_mode);
        assertFalse(MainActivity.isNightMode);
        hint = Robolectric.buildActivity(Hint.class).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) hint.findViewById(R.id.pdfHint).getBackground()).getColor());
    }

    @Test
    public void guideItemOpensHint() {
        shadowOf(main).clickMenuItem(R.id.guide_answers);
        assertEquals(Hint.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
