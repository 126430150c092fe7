/*
 * Drives the forum screens under Robolectric and checks what they show and what standIn records.
 * Each test starts from signIn or openForum, walks from the home screen to the discussion list,
 * and then checks list rows, likes, comments, shared experiences or a new topic. Screens send
 * their requests asynchronously, so results are awaited with waitFor on the resulting toast. Like
 * requests leave the screen as a started Service intent that runService executes by hand. Calling
 * standIn.stop() makes the next send end with the notuploaded toast.
 */
package com.zenmevia.bandhantod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmevia.bandhantod.Utility.Service;
import com.zenmevia.bandhantod.Utility.Validate;
import com.zenmevia.bandhantod.views.Activity.AddcommentActivity;
import com.zenmevia.bandhantod.views.Activity.ChuppiTodActivity;
import com.zenmevia.bandhantod.views.Activity.ChuppiTodsamajheActivity;
import com.zenmevia.bandhantod.views.Activity.CommentActivity;
import com.zenmevia.bandhantod.views.Activity.HomeDrawerActivity;
import com.zenmevia.bandhantod.views.Activity.TopicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The discussion forum. */
public class ForumTest extends AppTestBase {

    @Test
    public void infoScreenLeadsToTheDiscussions() {
        // The informational card opens ChuppiTodActivity first; its Informus button leads on to
        // the same discussion list that openForum reaches.
        HomeDrawerActivity home = signIn("9000000002");
        click(home, R.id.CardChuppiTod);
        ChuppiTodActivity info = next(home, ChuppiTodActivity.class);
        click(info, R.id.Informus);
        RecyclerView list = rows(next(info, ChuppiTodsamajheActivity.class), R.id.recyclerviewchuppitod);
        // Two rows come from the seeded discussions. Row 0 is checked by its question text, and
        // row 1 by its author and topic.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Where can a complaint be filed?", text(list.getChildAt(0), R.id.tv_writerdata));
        assertEquals("Asha", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("Child marriage", text(list.getChildAt(1), R.id.tv_topic));
    }

    @Test
    public void videosTabAndSharingAnExperience() throws Exception {
        ChuppiTodsamajheActivity forum = openForum();
        click(forum, R.id.LiVideo);
        RecyclerView videos = rows(forum, R.id.recyclerView);
        // Video titles are read from the view whose id is user_profile_photo, in the order the
        // list returns them.
        assertEquals("Breaking the silence 1", text(videos.getChildAt(0), R.id.user_profile_photo));
        assertEquals("Breaking the silence 2", text(videos.getChildAt(1), R.id.user_profile_photo));

        click(forum, R.id.LiQuiz);
        assertTrue(forum.findViewById(R.id.EtMsg).isShown());
        // With EtMsg still empty, the send is refused with an alert, and standIn.feedback must
        // stay empty.
        click(forum, R.id.btnSajha);
        assertEquals(forum.getString(R.string.pleaseenterfeedback), alert());
        assertTrue(standIn.feedback.isEmpty());
        type(forum, R.id.EtMsg, "I spoke to my teacher and she helped.");
        click(forum, R.id.btnSajha);
        // The upload finishes off the test thread, so the check waits for the success toast before
        // reading standIn.feedback.
        waitFor(() -> forum.getString(R.string.successfullyuploaded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("I spoke to my teacher and she helped.", standIn.feedback.get(0).getString("Feedback"));
        // UserID "2" is the ID behind the mobile number that signIn used, so the screen sends the
        // stored user, not a typed value.
        assertEquals("2", standIn.feedback.get(0).getString("UserID"));
        // After a successful send, the screen switches back to the llChuppitod view.
        assertTrue(forum.findViewById(R.id.llChuppitod).isShown());

        // From here on requests fail, so the same flow must end with the notuploaded toast.
        standIn.stop();
        click(forum, R.id.LiQuiz);
        type(forum, R.id.EtMsg, "A second message.");
        click(forum, R.id.btnSajha);
        waitFor(() -> forum.getString(R.string.notuploaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likeAndUnlikeADiscussion() {
        ChuppiTodsamajheActivity forum = openForum();
        // Row 1 is the discussion with UID seed-discussion-1, as the likes check below shows.
        View row = rows(forum, R.id.recyclerviewchuppitod).getChildAt(1);
        assertTrue(row.findViewById(R.id.tbl_like).performClick());
        // The count changes on the tap itself, before any request has run.
        assertEquals("1", text(row, R.id.tv_like));
        runService("1");
        // standIn keys each like as the discussion UID, a space, then the liker's mobile.
        assertTrue(standIn.likes.contains("seed-discussion-1 9000000002"));

        // The second openForum call skips sign-in, so this fresh list has to read the like back
        // from the stored data.
        View liked = rows(openForum(), R.id.recyclerviewchuppitod).getChildAt(1);
        assertEquals("1", text(liked, R.id.tv_like));
        ImageView heart = liked.findViewById(R.id.imgLike);
        // Drawables are compared by constant state, since two loads of group2659 are distinct
        // objects.
        assertEquals(forum.getResources().getDrawable(R.drawable.group2659).getConstantState(), heart.getDrawable().getConstantState());
        assertTrue(liked.findViewById(R.id.tbl_like).performClick());
        // Unliking the only like leaves the count text empty rather than "0".
        assertEquals("", text(liked, R.id.tv_like));
        runService("0");
        assertTrue(standIn.likes.isEmpty());
    }

    @Test
    public void commentsAreListedAndAdded() throws Exception {
        // Two comments are seeded before the list opens, so the count shows 2 and the comment
        // screen has rows to show.
        standIn.answer("StartComment", Map.of("Discussion_UID", "seed-discussion-1", "Mobile", "9000000002", "Post", "Talk to the panchayat."));
        standIn.answer("StartComment", Map.of("Discussion_UID", "seed-discussion-1", "Mobile", "9000000001", "Post", "Thank you."));
        ChuppiTodsamajheActivity forum = openForum();
        View discussion = rows(forum, R.id.recyclerviewchuppitod).getChildAt(1);
        assertEquals("2", text(discussion, R.id.tv_comment));
        assertTrue(discussion.findViewById(R.id.tv_writerdata).performClick());
        // The count is saved before next builds CommentActivity, so its badge reads 1.
        Validate.SaveSharepreferenceInt("Notificationcount", 1);
        CommentActivity comments = next(forum, CommentActivity.class);
        assertEquals("1", text(comments.getWindow().getDecorView(), R.id.tv_count));
        assertTrue(comments.findViewById(R.id.tv_count).isShown());
        assertEquals("My cousin was married at 15. How do we stop it next time?", text(comments.getWindow().getDecorView(), R.id.tv_writerdata));
        RecyclerView list = rows(comments, R.id.recyclerView);
        // Comments keep the seeding order: the first one seeded is row 0, and the second one,
        // shown under Asha's name, is row 1.
        assertEquals("Talk to the panchayat.", text(list.getChildAt(0), R.id.tv_writerdata));
        assertEquals("Asha", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("2 comments", text(comments.getWindow().getDecorView(), R.id.tvcount));

        click(comments, R.id.btnsubmit);
        AddcommentActivity add = next(comments, AddcommentActivity.class);
        click(add, R.id.btnsubmit);
        // An empty comment is refused with an alert that ends in the ismandatory text.
        assertTrue(alert().endsWith(add.getString(R.string.ismandatory)));
        type(add, R.id.et_comment, "We will go together.");
        click(add, R.id.btnsubmit);
        Intent back = nextIntent(add, CommentActivity.class.getName());
        assertEquals(add.getString(R.string.successfullyuploaded), ShadowToast.getTextOfLatestToast());
        // The comment screen is rebuilt from the returned intent, so the new comment must come
        // from stored data as the third row.
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, back).setup().get();
        assertEquals("We will go together.", text(rows(again, R.id.recyclerView).getChildAt(2), R.id.tv_writerdata));
        assertEquals(2, standIn.notifications.size());
        // The second recorded notification holds the author's name, a colon and the comment, with
        // NoitificationType 2.
        assertEquals("Ravi: We will go together.", standIn.notifications.get(1).getString("Message"));
        assertEquals(2, standIn.notifications.get(1).getInt("NoitificationType"));
    }

    @Test
    public void startADiscussionInACategory() {
        ChuppiTodsamajheActivity forum = openForum();
        click(forum, R.id.user_profile_photo);
        TopicActivity topic = next(forum, TopicActivity.class);
        Spinner categories = topic.findViewById(R.id.SpinCategory);
        assertEquals(6, categories.getCount());
        click(topic, R.id.btnsubmit);
        // Missing category and missing text produce alerts that join a field label and ismandatory
        // with one space, checked one field at a time.
        assertEquals(topic.getString(R.string.select_category) + " " + topic.getString(R.string.ismandatory), alert());
        categories.setSelection(3);
        click(topic, R.id.btnsubmit);
        assertEquals(topic.getString(R.string.write_here) + " " + topic.getString(R.string.ismandatory), alert());
        type(topic, R.id.et_topic, "Who can I call at night?");
        click(topic, R.id.btnsubmit);
        Intent list = nextIntent(topic, ChuppiTodsamajheActivity.class.getName());
        // After posting, the list intent carries flag 3, the same extra that openForum uses.
        assertEquals(3, list.getIntExtra("flag", 0));
        // The new discussion is row 0, with spinner position 3 shown as the topic "Law".
        View first = rows(Robolectric.buildActivity(ChuppiTodsamajheActivity.class, list).setup().get(), R.id.recyclerviewchuppitod).getChildAt(0);
        assertEquals("Who can I call at night?", text(first, R.id.tv_writerdata));
        assertEquals("Law", text(first, R.id.tv_topic));
        assertEquals("Ravi", text(first, R.id.tv_name));
    }

    /** Signs Ravi in; the home screen's discussion button opens the list. */
    private ChuppiTodsamajheActivity openForum() {
        // While standIn.otps is empty, this method signs in and reaches the list through the
        // CardChuppi button. Otherwise it builds the list directly with the flag 3 extra.
        if (standIn.otps.isEmpty()) {
            HomeDrawerActivity home = signIn("9000000002");
            click(home, R.id.CardChuppi);
            return next(home, ChuppiTodsamajheActivity.class);
        }
        return Robolectric.buildActivity(ChuppiTodsamajheActivity.class, new Intent().putExtra("flag", 3)).setup().get();
    }

    /** Runs the like request the list started. */
    private static void runService(String type) {
        // This takes the oldest unconsumed started service from the application shadow, so each
        // call handles the next request in order.
        Intent like = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Service.class.getName(), like.getComponent().getClassName());
        // The type extra is "1" for a like and "0" for an unlike, as the two calls in
        // likeAndUnlikeADiscussion pass.
        assertEquals(type, like.getStringExtra("type"));
        // handleIntent runs on the test thread, so standIn has the request before the caller's
        // assertions.
        Robolectric.buildIntentService(Service.class, like).create().handleIntent();
    }
}
