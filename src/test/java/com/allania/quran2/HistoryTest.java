/*
 * Walks the history reader from the home list: HistoryIndex lists chapters, and a row or the go-to
 * dialog opens the history page screen at a page. The page screen's menu pages back and forth,
 * bookmarks, copies and shares. A bookmark saved on a page is read back by the index's
 * go-to-bookmark entry, so that step needs the page screen to have stored one first. The second
 * test checks the go-to range of 1 to 546 and which arrows the first and last pages show.
 */
package com.allania.quran2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Home entry 13: the Prophet's history, its index, pages, bookmark, copy and share. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Page 3's body, shared by the row, copy and share checks so all three compare the same text.
     */
    private static final String PAGE3 = "மக்கா நகரம்\nமக்கா வணிகப் பாதைகளின் சந்திப்பில் இருந்தது.\n"
            + "கஅபா அங்கு அமைந்திருந்ததால் அரபுகள் அந்நகரை மதித்தனர்.";

    @Test
    public void indexOpensAPageThenPagesBookmarkCopyAndShare() {
        StartActivity home = App.home();
        // Row 12 is home entry 13.
        App.clickRow(home, 12);
        HistoryIndex index = App.follow(home, HistoryIndex.class);
        assertEquals(5, App.list(index).getAdapter().getCount());
        assertTrue(App.row(index, 2).startsWith("மக்கா நகரம்"));

        App.clickRow(index, 2);
        history page = App.follow(index, history.class);
        // The page row prefixes a page header and a blank line to the page body.
        assertEquals("பக்கம் - 3 -\n\n" + PAGE3, App.row(page, 0));
        App.menu(page, R.id.menu_next);
        assertTrue(App.row(page, 0).startsWith("பக்கம் - 4 -\n\n"));
        App.menu(page, R.id.menu_prev);
        assertTrue(App.row(page, 0).startsWith("பக்கம் - 3 -\n\n"));

        // Saving here is what lets the index's go-to-bookmark entry reopen page 3 below.
        App.menu(page, R.id.BookMark);
        assertEquals("பதிவு செய்யப் பட்டுவிட்டது", ShadowToast.getTextOfLatestToast());
        App.menu(index, R.id.menu_gotobookmark);
        history again = App.follow(index, history.class);
        assertTrue(App.row(again, 0).startsWith("பக்கம் - 3 -\n\n"));

        // Copy and share drop the page header and add a blank line, the source line and a trailing
        // newline.
        String copy = PAGE3 + "\n\nநூல் : ரஹீக் (முஹம்மது நபி (ஸல்) அவர்களின் வாழ்க்கை வரலாறு)\n";
        App.menu(again, R.id.Copy);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(copy, App.clip());
        App.menu(again, R.id.Share);
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(copy, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void goToPageChecksTheRangeAndTheEndsHideTheirArrows() {
        StartActivity home = App.home();
        App.clickRow(home, 12);
        HistoryIndex index = App.follow(home, HistoryIndex.class);
        App.menu(index, R.id.menu_gotobookmark);
        // With nothing saved yet, go-to-bookmark only shows this toast.
        assertEquals("No Bookmark available. Press and hold on the page to save Bookmark.", ShadowToast.getTextOfLatestToast());

        // Values just outside each end of the range: both are refused with the same toast, and no
        // screen opens.
        for (String bad : new String[]{"0", "547"}) {
            goTo(index, bad);
            assertEquals("Page No. must be from 1 to 546.", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(index).getNextStartedActivity());
        }
        // 546 is the highest accepted page.
        goTo(index, "546");
        history last = App.follow(index, history.class);
        assertTrue(App.row(last, 0).startsWith("பக்கம் - 546 -"));
        assertTrue(App.shown(last, "Prev"));
        // The last page shows Prev but hides Next.
        assertFalse(App.shown(last, "Next"));

        // Index row 0 opens the first page, which hides Prev.
        App.clickRow(index, 0);
        history first = App.follow(index, history.class);
        assertFalse(App.shown(first, "Prev"));
        assertTrue(App.shown(first, "Next"));
    }

    /**
     * Opens the go-to dialog and submits the number through App.enter; the page field reuses the
     * surano id.
     */
    private static void goTo(Activity a, String pageNo) {
        App.menu(a, R.id.menu_goto);
        App.enter(R.id.surano, pageNo);
    }

}
