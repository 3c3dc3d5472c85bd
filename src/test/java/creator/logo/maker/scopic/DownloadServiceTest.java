/*
 * Drives DownloadService with three start commands against LocalServer and reads back the
 * broadcasts it sends. Each command carries a DownloadModel of a URL and a target path in the
 * cache dir, plus the broadcast action to answer with. The test waits until there is one answer
 * per command. It then checks the codes in start order and the files left behind: the served
 * bytes, no file for the failed URL, and an existing file left as it was.
 */
package creator.logo.maker.scopic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import creator.logo.maker.scopic.model.DownloadModel;
import creator.logo.maker.scopic.other.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** DownloadService's answers: 120 for a download or a file already there, 121 when the server fails. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void resultCodes() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getCacheDir();
        // Written before the service starts, so the third command finds its target already
        // present; the last assertion shows the file was not overwritten.
        Files.write(new File(dir, "kept.png").toPath(), "old".getBytes());
        String[][] downloads = {
                {"http://logos.example/logos/sport/sport1/1.png", "new.png"},
                {"http://logos.example/logos/sport/sport9/1.png", "missing.png"},
                {"http://logos.example/logos/none.png", "kept.png"}};
        // One service instance takes all three commands, and startCommand gets the ids 1, 2 and 3
        // to keep them apart.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        for (int k = 0; k < downloads.length; k++) {
            Intent intent = new Intent(app, DownloadService.class);
            intent.putExtra("in_msg", new DownloadModel(downloads[k][0], new File(dir, downloads[k][1]).getPath()));
            // results() keeps only broadcasts whose action equals this string, so the service is
            // expected to answer on the action it is given here.
            intent.putExtra("response", "result");
            service.withIntent(intent).startCommand(0, k + 1);
        }
        TestUtil.idleUntil(() -> results(app).size() == downloads.length, "the answers");
        service.destroy();

        // The list order assumes answers arrive in start order: sport1 is served, sport9 fails,
        // and none.png is never fetched because kept.png already exists.
        assertEquals(List.of(120, 121, 120), results(app));
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/logos/sport/sport1/1.png").toPath()),
                Files.readAllBytes(new File(dir, "new.png").toPath()));
        // a failed download leaves no file behind, or the next try would count it as downloaded
        assertFalse(new File(dir, "missing.png").exists());
        assertEquals("old", new String(Files.readAllBytes(new File(dir, "kept.png").toPath())));
    }

    private static List<Integer> results(Application app) {
        List<Integer> codes = new ArrayList<>();
        // a locked copy: the download thread sends while the test reads
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            if ("result".equals(intent.getAction())) {
                // A broadcast without out_msg would count as 0, which matches none of the expected
                // codes.
                codes.add(intent.getIntExtra("out_msg", 0));
            }
        }
        return codes;
    }
}
