/*
 * Checks that NorriviaLinkify.addLinks, run on text that already holds emoji image spans from
 * Emoparser, adds a URL span over the web address. The image span must survive, and clicking the
 * link must hand the full URL to the given listener.
 */
package com.peldenia.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.peldenia.view.emoji.Emoparser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NorriviaLinkifyTest {

    @Test
    public void chatLinksKeepTheEmojiAndOpenThroughTheListener() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // "[微笑]" turns into an image span; the address has no scheme.
        text.setText(Emoparser.getInstance(text.getContext()).emoCharsequence("[微笑]请看 www.medapp.example/a?b=1 谢谢"));
        final List<String> opened = new ArrayList<>();

        NorriviaLinkify.addLinks(text, Linkify.WEB_URLS, new NorriviaLinkify.OnClickListener() {
            @Override
            public void onClick(View widget, String url) {
                opened.add(url);
            }
        });

        Spanned shown = (Spanned) text.getText();
        // The emoji image span is still there after linkifying.
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        URLSpan[] links = shown.getSpans(0, shown.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("www.medapp.example/a?b=1",
                shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        assertEquals("http://www.medapp.example/a?b=1", opened.get(0));

    }
}
