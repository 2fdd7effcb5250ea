/*
 * Checks that `SyncService.init` fetches the tip words and that the order prompts are read from
 * them. A canned word list is registered first, and init is called. The test then waits in two
 * stages, first for the request and then for the stored tips, before checking both prompts and the
 * request path.
 */
package com.peldenia.pt.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.peldenia.pt.api.ServiceTextHelper;
import com.peldenia.pt.api.TipsModel;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ApiServer;
import standin.server.StandIns;

/**
 * At start the app fetches the service tip words from the word endpoint; the tips shown before a quick or team
 * inquiry is ordered are read from them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @BeforeClass
    public static void servers() throws IOException {
        StandIns.start();
    }

    @Test
    public void tipWordsArePolledAndServeTheOrderPrompts() throws InterruptedException {
        // msgcode 3 supplies the quick-inquiry prompt and msgcode 4 the team-service prompt, as
        // the assertions below check.
        StandIns.api.answer("wordlist", "[{\"msgcode\":\"3\",\"msg\":\"诊疗指导说明\"},{\"msgcode\":\"4\",\"msg\":\"团队服务说明\"}]");
        Context context = RuntimeEnvironment.getApplication();

        SyncService.init(context);
        // First waits up to about ten seconds, in 10 ms steps, until the wordlist request has
        // reached the server.
        for (int i = 0; i < 1000 && StandIns.api.last("wordlist") == null; i++) {
            Thread.sleep(10);
        }
        // Then waits up to about three seconds more for the answer to be stored. The loop
        // continues while `haveTips` is still true or the team tip is still null.
        for (int i = 0; i < 300 && (TipsModel.haveTips(context) || TipsModel.getServiceTeam(context) == null); i++) {
            Thread.sleep(10);
        }

        assertEquals("诊疗指导说明", ServiceTextHelper.getQuickAskPrompt(context));
        assertEquals("团队服务说明", ServiceTextHelper.getTeamServicePrompt(context));
        ApiServer.Req sent = StandIns.api.last("wordlist");
        // The word list is fetched from the /app/v1/word path.
        assertEquals("/app/v1/word", sent.path);
    }
}
