package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenmevia.bandhantod.DataProvider.DataProvider;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.BolaBoliActivity;
import com.zenmevia.bandhantod.views.Activity.ChildMarriageActivity;
import com.zenmevia.bandhantod.views.Activity.EndofSexualHarassmentActivity;
import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.LangikUtpidanActivity;
import com.zenmevia.bandhantod.views.Activity.PDFView;
import com.zenmevia.bandhantod.views.Activity.YouTubeVideoPlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The sections' videos, documents and quiz, playing, sharing, downloading. */
public class SectionsTest extends AppTestBase {

    @Test
    public void childMarriageListsVideosAndDocumentsAndScoresTheQuiz() {
        assertSection(open(R.id.Cardbalvivah, ChildMarriageActivity.class), "Child marriage");
    }

    @Test
    public void lawSectionHasTheSameThreeTabs() {
        // Same checks through another card; this section's rows are expected under the title
        // "Law", for example "Law 2" for its second video.
        assertSection(open(R.id.Cardlangikkanooni, EndofSexualHarassmentActivity.class), "Law");
    }

    @Test
    public void harassmentSectionHasTheSameThreeTabs() {
        assertSection(open(R.id.CardLangikUtidpan, LangikUtpidanActivity.class), "Sexual harassment");
    }

    @Test
    public void bolaBoliListsItsVideosAndToastsAFailedDownload() {
        BolaBoliActivity section = open(R.id.Cardbolaboli, BolaBoliActivity.class);
        RecyclerView list = rows(section, R.id.recyclerView);
        // Only the video list is checked here, with two rows as in the other sections.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bola Boli 1", text(list.getChildAt(0), R.id.user_profile_photo));
        standIn.stop();
        // A fresh instance, built directly rather than through the home card, repeats the load
        // against the stopped server.
        BolaBoliActivity failed = Robolectric.buildActivity(BolaBoliActivity.class).setup().get();
        // Passes only once the latest toast text equals this activity's Datanotdownloaded string.
        waitFor(() -> failed.getString(R.string.Datanotdownloaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoCardsPlayAndShareTheirVideo() {
        // Java evaluates array elements left to right, so open signs in first and the two
        // activities built straight from Robolectric come after it.
        for (Activity section : new Activity[]{open(R.id.Cardbalvivah, ChildMarriageActivity.class),
                Robolectric.buildActivity(EndofSexualHarassmentActivity.class).setup().get(),
                Robolectric.buildActivity(BolaBoliActivity.class).setup().get()}) {
            // The second card (index 1) of each list is used for both play and share.
            View card = rows(section, R.id.recyclerView).getChildAt(1);
            assertTrue(card.findViewById(R.id.webVideoView).performClick());
            Intent play = nextIntent(section, YouTubeVideoPlay.class.getName());
            String id = play.getStringExtra("YoutubeID");
            assertTrue(id.startsWith("sv"));
            YouTubeVideoPlay player = Robolectric.buildActivity(YouTubeVideoPlay.class, play).setup().get();
            // The player is built from the very intent the card sent, so its WebView must load the
            // embed address with autoplay=1 for that id.
            assertEquals("https://www.youtube.com/embed/" + id + "?autoplay=1",
                    shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());

            assertTrue(card.findViewById(R.id.img_share).performClick());
            Intent chooser = nextIntent(section, Intent.ACTION_CHOOSER);
            String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(shared, shared.startsWith(text(card, R.id.user_profile_photo) + "\nVideo Url\n\n" + standIn.url().replace("/TabletWebService.asmx", "/files/video-")));
        }
    }

    @Test
    public void videoCardDownloadSavesTheVideoInTheMediaFolderThenOpensIt() throws Exception {
        ChildMarriageActivity section = open(R.id.Cardbalvivah, ChildMarriageActivity.class);
        // The first card (index 0) of the child-marriage list, whose file is expected to be saved
        // as video-6-1-1.mp4.
        View card = rows(section, R.id.recyclerView).getChildAt(0);
        assertTrue(card.findViewById(R.id.img_download).performClick());
        Intent open = nextIntent(section, Intent.ACTION_VIEW);
        assertEquals("video/mp4", open.getType());
        File video = new File(Environment.getExternalStorageDirectory(), "BandhanTod/Media/video-6-1-1.mp4");
        assertEquals(video.getPath(), open.getData().getPath());
        assertEquals("Stand-in file video-6-1-1.mp4\nChild marriage: video 1\n", new String(Files.readAllBytes(video.toPath()), "UTF-8"));

        // a server that sends no length (chunked)
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // With the JDK's HttpServer, a response length of 0 means chunked transfer with no
            // Content-Length, so Downloadfile must cope without knowing the size in advance.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("chunked video".getBytes("UTF-8"));
            exchange.close();
        });
        chunked.start();
        try {
            // Downloadfile is expected to return 1 for a completed download; the port is the one
            // the OS chose for the port-0 bind above.
            assertEquals(1, new Validate(section).Downloadfile("http://127.0.0.1:" + chunked.getAddress().getPort() + "/c.mp4", "c.mp4"));
        } finally {
            // Stopped in finally so the server does not outlive a failed assertion.
            chunked.stop(0);
        }
        // The chunked file lands next to the first video, in the same Media folder.
        assertEquals("chunked video", new String(Files.readAllBytes(new File(video.getParentFile(), "c.mp4").toPath()), "UTF-8"));
    }

    @Test
    public void documentsOpenInTheViewerAndDownloadToTheMediaFolder() throws Exception {
        EndofSexualHarassmentActivity section = open(R.id.Cardlangikkanooni, EndofSexualHarassmentActivity.class);
        // Switches to the document tab before its list is read.
        click(section, R.id.LiDocument);
        View row = rows(section, R.id.recyclerViewDocument).getChildAt(1);
        String link = standIn.url().replace("/TabletWebService.asmx", "/files/document-3-1-2.pdf");
        // Tapping the row's title text opens the viewer and passes the file link as the Url extra.
        assertTrue(row.findViewById(R.id.tv_writerdata).performClick());
        Intent view = nextIntent(section, PDFView.class.getName());
        assertEquals(link, view.getStringExtra("Url"));
        PDFView viewer = Robolectric.buildActivity(PDFView.class, view).setup().get();
        // The viewer wraps the link in the Google Docs viewer address, URL-encoded: for example
        // ":" becomes %3A and "/" becomes %2F.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(link, "UTF-8"),
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());

        assertTrue(row.findViewById(R.id.BtnDownload).performClick());
        Intent open = nextIntent(section, Intent.ACTION_VIEW);
        assertEquals("application/pdf", open.getType());
        // The local file keeps the served name, document-3-1-2.pdf, under BandhanTod/Media.
        File document = new File(Environment.getExternalStorageDirectory(), "BandhanTod/Media/document-3-1-2.pdf");
        assertEquals(document.getPath(), open.getData().getPath());
        // contains rather than equals: the test only pins that the file holds this row's title.
        assertTrue(new String(Files.readAllBytes(document.toPath()), "UTF-8").contains("Law: document 2"));
    }

    /** Signs Ravi (English) in and opens a section from its home card. */
    private <T extends Activity> T open(int card, Class<T> section) {
        // Ravi is the user seeded under 9000000002; the sign-in tests expect the same number to
        // give UserId 2.
        HomeDrawerActivity home = signIn("9000000002");
        click(home, card);
        // The section is the activity that the card click started, looked up by its class.
        return next(home, section);
    }

    /** Videos first, then documents, then the quiz with its options and score. */
    private static void assertSection(Activity section, String title) {
        RecyclerView videos = rows(section, R.id.recyclerView);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals(title + " 1", text(videos.getChildAt(0), R.id.user_profile_photo));
        assertEquals(title + " 2", text(videos.getChildAt(1), R.id.user_profile_photo));
        click(section, R.id.LiDocument);
        RecyclerView documents = rows(section, R.id.recyclerViewDocument);
        assertEquals(2, documents.getAdapter().getItemCount());
        assertEquals(title + ": document 1", text(documents.getChildAt(0), R.id.tv_writerdata));
        // Picking the document tab removes the video list from the layout (GONE rather than
        // INVISIBLE).
        assertEquals(View.GONE, videos.getVisibility());
        click(section, R.id.LiQuiz);
        assertTrue(section.findViewById(R.id.LinaerQoizLayout).isShown());
        String question = text(section.getWindow().getDecorView(), R.id.tvQuestionText);
        // The shown question must match a row of the local MSTFormQuestion table, so the quiz is
        // read from the app's own database; the question text is the failure message.
        assertTrue(question, new DataProvider(section).getDynamicVal("Select Question from MSTFormQuestion").stream()
                .anyMatch(row -> question.equals(row.get("Question"))));
        LinearLayout answers = section.findViewById(R.id.LinearANS);
        // At least two options, placed as radio buttons in LinearANS.
        assertTrue(answers.getChildCount() >= 2);
        for (int i = 0; i < 3; i++) {
            String shown = text(section.getWindow().getDecorView(), R.id.tvQuestionText);
            // the right answers are 11, 13 and 11; the legal-age question gets a wrong one
            int choice = shown.contains("crime") || shown.contains("committee") ? 11 : 14;
            // Option views use answer ids as their view ids, so findViewById(11) or
            // findViewById(14) picks an option by its answer id.
            RadioButton option = answers.findViewById(choice);
            option.performClick();
            assertTrue(option.isChecked());
            // The third Next ends the quiz, and the score is then read from the alert.
            click(section, R.id.BtnNext);
            if (i == 1) {
                // leaving the quiz tab and coming back keeps the question and the score
                click(section, R.id.LiVideo);
                click(section, R.id.LiQuiz);
            }
        }
        // The two spaces before the count are part of the expected text and must match exactly.
        assertEquals("You have correctly answered  2 out of 3", alert());
    }
}
