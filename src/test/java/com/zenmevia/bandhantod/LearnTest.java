/*
 * Covers the learn section: its video list, the upload form's checks, and the hand-off from a
 * picked video to UploadActivity. pickAndFill answers the system chooser with a temp file holding
 * VIDEO and returns the intent that starts UploadActivity. Tests either check that intent's extras
 * or build UploadActivity from it and read standIn.uploads. Entries are keyed by video name, so
 * uploading the same name twice gives the already-exists alert.
 */
package com.zenmevia.bandhantod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.Utility.UploadActivity;
import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.LearnActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The learn videos and uploading a video. */
public class LearnTest extends AppTestBase {
    /**
     * Any bytes will do, since the tests only compare what was picked with what reaches filePath
     * and standIn.uploads.
     */
    private static final byte[] VIDEO = "not really an mp4, but bytes to upload".getBytes(StandardCharsets.UTF_8);

    @Test
    public void learnListsItsVideosAndHandsAPickedVideoToUpload() throws Exception {
        LearnActivity learn = openLearn();
        RecyclerView list = rows(learn, R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Titles appear in the view with id user_profile_photo, here the second of the two listed
        // videos.
        assertEquals("Learn 2", text(list.getChildAt(1), R.id.user_profile_photo));

        click(learn, R.id.LiUpload);
        click(learn, R.id.btnUpload);
        // Each missing field is reported in turn, as its label, a space and ismandatory.
        assertEquals(learn.getString(R.string.video_name) + " " + learn.getString(R.string.ismandatory), alert());
        fillAndUpload(learn, "No video");
        assertEquals(learn.getString(R.string.choose_video) + " " + learn.getString(R.string.ismandatory), alert());
        // Without a chosen video, no upload activity is started.
        assertNull(shadowOf(learn).getNextStartedActivity());
        Intent upload = pickAndFill(learn, "My story");
        assertEquals("My story", upload.getStringExtra("name"));
        assertEquals("My story, short", upload.getStringExtra("shortdesc"));
        assertEquals("My story, long", upload.getStringExtra("longdesc"));
        // The file named by filePath must read back exactly the picked bytes.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(upload.getStringExtra("filePath")).toPath()));
    }

    @Test
    public void uploadSavesTheVideoOnceAndNeedsAFile() throws Exception {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, pickAndFill(openLearn(), "My story")).setup().get();
        click(upload, R.id.btnUpload);
        waitFor(() -> upload.getString(R.string.VideouploadedSuccessfully).equals(alertOrNull()));
        // standIn.uploads is keyed by the video name, and it holds the uploaded bytes.
        assertArrayEquals(VIDEO, standIn.uploads.get("My story"));
        click(upload, R.id.TblBack);
        LearnActivity learn = next(upload, LearnActivity.class);
        RecyclerView list = rows(learn, R.id.recyclerView);
        // The list grows from two to three, with the new video last, titled by its short
        // description.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("My story, short", text(list.getChildAt(2), R.id.user_profile_photo));

        UploadActivity again = Robolectric.buildActivity(UploadActivity.class, pickAndFill(learn, "My story")).setup().get();
        click(again, R.id.btnUpload);
        // A second upload under the same name is refused with videoalreadyexits.
        waitFor(() -> again.getString(R.string.videoalreadyexits).equals(alertOrNull()));

        Intent noFile = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class).putExtra("name", "No file");
        Robolectric.buildActivity(UploadActivity.class, noFile).setup();
        // An intent without the filePath extra is rejected as soon as the activity is set up.
        assertEquals("Sorry, file path is missing!", ShadowToast.getTextOfLatestToast());
    }

    private LearnActivity openLearn() {
        HomeDrawerActivity home = signIn("9000000002");
        click(home, R.id.Cardsikhein);
        return next(home, LearnActivity.class);
    }

    /** On the upload tab: picks a video through the system picker, types its texts, uploads. */
    private static Intent pickAndFill(LearnActivity learn, String name) throws Exception {
        click(learn, R.id.LiUpload);
        click(learn, R.id.btnChoose);
        Intent chooser = nextIntent(learn, Intent.ACTION_CHOOSER);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        File picked = File.createTempFile("picked", ".mp4");
        Files.write(picked.toPath(), VIDEO);
        // The result goes back to the chooser request, with a file URI for the temp video.
        shadowOf(learn).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        fillAndUpload(learn, name);
        return nextIntent(learn, UploadActivity.class.getName());
    }

    /**
     * The short and long descriptions are the name with ", short" and ", long" appended, which the
     * tests read back from the extras and the list.
     */
    private static void fillAndUpload(LearnActivity learn, String name) {
        type(learn, R.id.et_name, name);
        type(learn, R.id.et_shortdesc, name + ", short");
        type(learn, R.id.et_longdesc, name + ", long");
        click(learn, R.id.btnUpload);
    }
}
