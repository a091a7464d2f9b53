/*
 * Robolectric tests that start the chapter screen through Launch.start with a chapter key, then
 * check the title and description it shows and what tapping its Instagram image starts. Both tap
 * tests go through tapInsta, which requires one ACTION_VIEW intent for the profile URI and returns
 * it so each test can check its package.
 */
package norraria.gespanet.com.pickupdatinghandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndividualTacticTest {

    /**
     * Every tap must carry this URI as its data, with or without the Instagram app.
     */
    private static final Uri PROFILE = Uri.parse("http://www.instagram.com/_u/sample_author/");

    private static String title(String key) {
        // Each call builds a new activity with only the browser installed.
        return Launch.start(key, false).title.getText().toString();
    }

    @Test
    public void eachKeyGroupShowsItsChapter() {
        assertEquals("1. Don't Skip any section.", title("a0"));
        assertEquals("19. Let Her Go", title("s4"));
        assertEquals("21. Continue the Seduction", title("g1"));
        IndividualTactic screen = Launch.start("d0", false);
        assertTrue(screen.getSupportActionBar().isShowing());
        assertEquals("8. Texting 101", screen.title.getText().toString());
        assertTrue(screen.desc.getText().toString()
                .startsWith("It is the man's job to initiate contact (chase) women"));
    }

    @Test
    public void unknownKeyKeepsTheLayoutsText() {
        IndividualTactic screen = Launch.start("x9", false);
        assertEquals("", screen.title.getText().toString());
        assertEquals("", screen.desc.getText().toString());
    }

    private static Intent tapInsta(boolean instagram) {
        IndividualTactic screen = Launch.start("a0", instagram);
        screen.insta.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // A second, null result proves the tap started exactly one intent.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(PROFILE, started.getData());
        return started;
    }

    @Test
    public void instaOpensTheInstagramApp() {
        assertEquals("com.instagram.android", tapInsta(true).getPackage());
    }

    @Test
    public void instaFallsBackToABrowserWithoutTheApp() {
        // A null package lets any http handler, here the installed browser, open the link.
        assertNull(tapInsta(false).getPackage());
    }
}
