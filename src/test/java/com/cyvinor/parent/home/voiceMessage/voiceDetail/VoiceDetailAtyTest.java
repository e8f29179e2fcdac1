/*
 * Checks VoiceDetailAty's conversation between parent 201 and child 101 against the test server's
 * voices. openConversation signs in and launches the screen, either from a built intent or by
 * tapping the only child on VoiceAty's first page. It waits until row 3 is bound and sets the
 * fields that the row helpers read. Playback is staged by registering media info or an exception
 * for a file URL with ShadowMediaPlayer before the tap. Recording is driven by touch events on the
 * record label, with a file written where the recorder would leave it.
 */
package com.cyvinor.parent.home.voiceMessage.voiceDetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvinor.R;
import com.cyvinor.ServerTest;
import com.cyvinor.TestSupport;
import com.cyvinor.common.io.FileAndFolderIO;
import com.cyvinor.parent.home.voiceMessage.voiceList.VoiceAty;
import com.cyvinor.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conversation in VoiceDetailAty, playing, text and recorded voice messages. */
public class VoiceDetailAtyTest extends ServerTest {

    /**
     * Set by openConversation; every helper that reads a row needs it to have run first.
     */
    private VoiceDetailAty detail;
    private RecyclerView messages;

    /** Signs in as 王芳 (201) and opens her conversation with her child 王小明 (101) as the contacts list does. */
    private void openConversation(boolean fromList) throws Exception {
        // The activity started after login is taken from the queue but not launched; the tests
        // need only the signed-in state.
        TestSupport.nextStarted(submitLogin("13800000001", "123456"));
        Intent open = conversation();
        if (fromList) {
            VoiceAty voice = Robolectric.buildActivity(VoiceAty.class).setup().get();
            // Pager fragments carry the tag android:switcher:<pager id>:<index>. Index 0 is the
            // first page, whose view is the children's RecyclerView.
            RecyclerView children = (RecyclerView) voice.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp_voice_message_fragment + ":0").getView();
            TestSupport.waitFor(() -> children.getChildCount() == 1);
            children.getChildAt(0).performClick();
            open = TestSupport.nextStarted(voice);
        }
        detail = TestSupport.launch(open);
        messages = (RecyclerView) detail.findViewById(R.id.rv_voice_messages);
        // row returns null until a holder is bound, so the wait ends once row 3, the fourth
        // message, is on screen.
        TestSupport.waitFor(() -> row(3));
    }

    private static Intent conversation() {
        return new Intent(RuntimeEnvironment.getApplication(), VoiceDetailAty.class).putExtra(VoiceDetailAty.STUDENT_ID, "101").putExtra(VoiceDetailAty.STUDENT_NAME, "王小明").putExtra(VoiceDetailAty.KIND, "1");
    }

    @Test
    public void conversationThatCannotLoadClosesTheLoadingDialogWithAnError() throws Exception {
        // The server stops after login and before the screen opens, so the first load fails. The
        // loading dialog must then close and the toast read 网络错误.
        TestSupport.nextStarted(submitLogin("13800000001", "123456"));
        server.stop();
        TestSupport.launch(conversation());
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conversationListsMessagesAndPlayingAnUnreadVoiceMarksItRead() throws Exception {
        openConversation(true);
        assertEquals("王小明", ((TextView) detail.findViewById(R.id.tv_user_name)).getText().toString());
        // Rows 0, 2 and 3 are received messages and row 1 is a sent text. Only rows 2 and 3 are
        // unread and show their status mark.
        assertReceived(0, "2026-12-15 12:10:00", false);
        assertEquals("中午记得多喝水", sentText(1));
        assertReceived(2, "2026-12-16 15:30:00", true);
        assertReceived(3, "2026-12-16 15:35:00", true);

        View row = row(2);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_to_user_voice);
        // Media info of 500 ms is registered for voice/3.wav before the tap, so the player can
        // prepare the file and complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url("voice/3.wav")), new ShadowMediaPlayer.MediaInfo(500, 10));
        // The tap hides the unread mark at once and starts the animation. The server then marks
        // voice 3 read with state "1", and after playback the icon settles on
        // voice_message_left_03. Voice 4 stays "0".
        row.findViewById(R.id.ll_click_part).performClick();
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_to_user_status).getVisibility());
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        TestSupport.waitFor(() -> "1".equals(voice("3").state));
        TestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.voice_message_left_03);
        assertEquals("0", voice("4").state);

        View failing = row(3); // a file the player cannot load: the icon comes back, the message is still read
        ShadowMediaPlayer.addException(DataSource.toDataSource(url("voice/4.wav")), new IOException("not found"));
        failing.findViewById(R.id.ll_click_part).performClick();
        // Right after the click, the failing file leaves the icon already back on the still frame.
        assertEquals(R.drawable.voice_message_left_03, shadowOf(((ImageView) failing.findViewById(R.id.iv_to_user_voice)).getDrawable()).getCreatedFromResId());
        TestSupport.waitFor(() -> "1".equals(voice("4").state));
    }

    @Test
    public void typedTextIsSentAndListed() throws Exception {
        openConversation(false);
        View record = detail.findViewById(R.id.tv_record_voice);
        EditText input = (EditText) detail.findViewById(R.id.et_input_words);
        // Switching to typing hides the record label and focuses the input.
        detail.findViewById(R.id.iv_change_input_way).performClick();
        assertEquals(View.GONE, record.getVisibility());
        assertTrue(input.isFocused());
        input.setText("放学我来接你");
        detail.findViewById(R.id.btn_send_words).performClick();
        // Sending adds a fifth row and clears the input. last then returns the ninth voice, whose
        // type t carries the text itself in audioFile.
        TestSupport.waitFor(() -> row(4) != null && input.length() == 0);
        State.Voice sent = last();
        assertEquals("201 101 t 放学我来接你", sent.fromId + " " + sent.toId + " " + sent.type + " " + sent.audioFile);
        assertEquals("放学我来接你", sentText(4));
        detail.findViewById(R.id.iv_change_input_way).performClick();
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
    }

    @Test
    public void heldRecordingIsUploadedSentAndPlayable() throws Exception {
        openConversation(false);
        TextView record = (TextView) detail.findViewById(R.id.tv_record_voice);
        // A press at y 10, inside the label, starts recording; the label and the dialog's tip
        // change.
        touch(record, MotionEvent.ACTION_DOWN, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("松开 结束", record.getText().toString());
        assertEquals("手指上滑，取消发送", tip(dialog));
        byte[] sound = "a recorded voice".getBytes("UTF-8");
        Files.write(new File(FileAndFolderIO.VOICE_FOLDER, "temporary.mp3").toPath(), sound); // what the microphone would write
        // After 1.1 s the recording is sent, while the 300 ms press in the next test is reported
        // as too short.
        TestSupport.idle(1100);
        touch(record, MotionEvent.ACTION_UP, 10);
        assertFalse(dialog.isShowing());
        assertEquals("按住 说话", record.getText().toString());
        TestSupport.waitFor(() -> row(4));
        State.Voice sent = last();
        assertEquals("201 101 v", sent.fromId + " " + sent.toId + " " + sent.type);
        // The uploaded name is 16 or 17 digits followed by 2011.mp3, and the stored upload equals
        // the bytes written to temporary.mp3.
        assertTrue(sent.audioFile, sent.audioFile.matches("\\d{16,17}2011\\.mp3"));
        assertArrayEquals(sound, server.uploads.files.get(sent.audioFile));

        ImageView voice = (ImageView) row(4).findViewById(R.id.iv_self_voice);
        // The sent voice plays from the server's files URL for its uploaded name.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(sent.audioFile)), new ShadowMediaPlayer.MediaInfo(300, 10));
        voice.performClick();
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
        TestSupport.waitFor(() -> shadowOf(voice.getDrawable()).getCreatedFromResId() == R.drawable.voice_message_right_03);
    }

    @Test
    public void shortPressShowsTooShortAndSlideUpCancels() throws Exception {
        openConversation(false);
        TextView record = (TextView) detail.findViewById(R.id.tv_record_voice);
        touch(record, MotionEvent.ACTION_DOWN, 10);
        TestSupport.idle(300);
        touch(record, MotionEvent.ACTION_UP, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("录音时间过短", record.getText().toString());
        assertEquals("录音时间过短", tip(dialog));
        // The too-short state reverts by itself; the wait ends once the dialog is gone and the
        // label reads 按住 说话 again.
        TestSupport.waitFor(() -> !dialog.isShowing() && record.getText().toString().equals("按住 说话"));

        touch(record, MotionEvent.ACTION_DOWN, 10);
        // Moving to y -80, above the label, switches to cancel mode. Releasing there after 1.1 s
        // sends nothing: eight voices remain, nothing is uploaded and four rows stay.
        touch(record, MotionEvent.ACTION_MOVE, -80);
        Dialog cancelling = ShadowDialog.getLatestDialog();
        assertEquals("松开手指，取消发送", record.getText().toString());
        assertEquals("松开手指，取消发送", tip(cancelling));
        TestSupport.idle(1100);
        touch(record, MotionEvent.ACTION_UP, -80);
        assertFalse(cancelling.isShowing());
        TestSupport.idle(500);
        assertEquals(8, server.state.voices.size());
        assertTrue(server.uploads.files.isEmpty());
        assertEquals(4, messages.getAdapter().getItemCount());

        touch(record, MotionEvent.ACTION_DOWN, 10); // the system takes the gesture away
        touch(record, MotionEvent.ACTION_CANCEL, 10);
        // A cancel closes the dialog and resets the label without sending.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("按住 说话", record.getText().toString());
    }

    private void assertReceived(int position, String time, boolean unread) {
        View row = row(position);
        assertEquals(time, ((TextView) row.findViewById(R.id.tv_message_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_voice_message_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_voice_message_right).getVisibility());
        assertEquals(unread ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.iv_to_user_status).getVisibility());
    }

    private String sentText(int position) {
        View row = row(position);
        assertEquals(View.GONE, row.findViewById(R.id.ll_voice_message_left).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_self_voice).getVisibility());
        return ((TextView) row.findViewById(R.id.tv_self_text)).getText().toString();
    }

    /**
     * Returns null for a position without a bound holder, which lets it serve as a wait condition.
     */
    private View row(int position) {
        RecyclerView.ViewHolder holder = messages.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Asserts the dialog is showing before reading its tip.
     */
    private static String tip(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_record_tip)).getText().toString();
    }

    /**
     * Each event has the same down time and event time. x is fixed at 20, and y alone decides
     * inside or above the label.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20, y, 0));
    }

    private State.Voice voice(String audioid) {
        for (State.Voice v : server.state.voices) if (v.audioid.equals(audioid)) return v;
        return null;
    }

    /**
     * Asserts that exactly one message was added to the eight seeded ones and returns it at index
     * 8.
     */
    private State.Voice last() {
        assertEquals(9, server.state.voices.size());
        return server.state.voices.get(8);
    }

    /**
     * Builds a file URL on the test server from the cyvinor.server system property.
     */
    private static String url(String key) {
        return "http://" + System.getProperty("cyvinor.server") + "/files/" + key;
    }
}
