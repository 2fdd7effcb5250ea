/*
 * Checks Emoparser and EmoGridView together. The parser maps resource ids to phrases and turns
 * known bracketed phrases into image spans, leaving unknown ones as plain text. The panel shows
 * the emoji as grids in a pager and reports each click to its listener as a phrase position and a
 * view index; the last cell of a page is the delete key.
 */
package com.peldenia.view.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @Test
    public void phrasesBecomeImagesAndThePanelReportsPhrasePositionsAndTheDeleteKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Emoparser parser = Emoparser.getInstance(activity);
        int[] resIds = parser.getResIdList();
        // The phrase for the first resource id is the smile phrase.
        String smile = parser.getIdPhraseMap().get(resIds[0]);
        assertEquals("[微笑]", smile);

        // "你好" takes two characters, so the span starts at 2 and ends after the phrase; "[不存在]"
        // matches no phrase and gets no span.
        Spanned text = (Spanned) parser.emoCharsequence("你好" + smile + "[不存在]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(2 + smile.length(), text.getSpanEnd(spans[0]));
        // Null input gives null.
        assertNull(parser.emoCharsequence(null));

        EmoGridView panel = new EmoGridView(activity);
        // A fixed size of 480 by 400 lets the pager lay out its pages.
        activity.setContentView(panel, new ViewGroup.LayoutParams(480, 400));
        final List<int[]> clicks = new ArrayList<>();
        panel.setOnEmoGridViewItemClick(new EmoGridView.OnEmoGridViewItemClick() {
            @Override
            public void onItemClick(int facesPos, int viewIndex) {
                clicks.add(new int[]{facesPos, viewIndex});
            }
        });
        // show fills the pager, and idling runs the layout so the first page exists.
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();

        GridView page = (GridView) ((ViewPager) panel.getChildAt(0)).getChildAt(0);
        int cells = page.getAdapter().getCount();
        // Clicks the third cell and the last cell of the first page; the view argument is null,
        // since only the positions matter.
        page.performItemClick(null, 2, 2);
        page.performItemClick(null, cells - 1, cells - 1);
        // 删除键在每页最后：min((页号 + 1) * 20, 表情总数)
        assertEquals(2, clicks.get(0)[0]);
        // For the delete key on the first page the position is min(20, emoji count), so 20 when
        // there are at least 20 emoji; viewIndex is 0 for this click.
        assertEquals(Math.min(20, resIds.length), clicks.get(1)[0]);
        assertEquals(0, clicks.get(1)[1]);
    }
}
