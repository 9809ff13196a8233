/*
 * Robolectric tests run BigHeroActivity through its lifecycle and check its full-screen launch,
 * the service it starts and how audio state turns into sound messages for the game. Every test
 * uses the shared controller: audio state is set on the shadow AudioManager after create and
 * before start and resume. Messages sent to the game are read back from log entries tagged
 * "Unity", because UnityPlayer.UnitySendMessage logs them as "object.method(message)".
 */
package com.evtetec.bigheroplugin;

import static android.media.AudioManager.*;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BigHeroActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh controller whose
     * activity exists only after create().
     */
    private final ActivityController<BigHeroActivity> controller = Robolectric.buildActivity(BigHeroActivity.class);

    // Each launch of the game is a new process: no activity is registered yet.
    @Before
    public void newProcess() throws Exception {
        // The static field outlives a single test in the same JVM, so it is reset to null
        // reflectively before each one.
        Field instance = BigHeroActivity.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        // The null target works because the field is static.
        instance.set(null, null);
    }

    private ShadowAudioManager createdAudio() {
        // This already calls create(), so callers continue with start().resume() and never create
        // again.
        return shadowOf((AudioManager) controller.create().get().getSystemService(Context.AUDIO_SERVICE));
    }

    private static List<String> sentToUnity() {
        // Only the message text is kept, in log order, so the list equality checks also check the
        // order of the messages.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void launcherStartsFullScreenActivityAndService() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(new ComponentName("com.evtetec.bighero6botfight.gameloft", BigHeroActivity.class.getName()), launch.getComponent());

        BigHeroActivity activity = Robolectric.buildActivity(BigHeroActivity.class, launch).setup().get();
        assertSame(activity, BigHeroActivity.getInstance());
        assertNull(activity.getActionBar());
        // Exact equality means no other visibility flag may be set.
        assertEquals(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(BigHeroActivity.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void musicQueryTellsWhetherOtherAudioPlayed() {
        // Before any activity exists, the query reports false.
        assertFalse(BigHeroActivity.isMusicPlaying());
        createdAudio().setIsMusicActive(true);
        controller.start().resume();
        assertTrue(BigHeroActivity.isMusicPlaying());
    }

    @Test
    public void resumeMutesMusicOrRequestsFocus() {
        ShadowAudioManager audio = createdAudio();
        audio.setIsMusicActive(true);
        controller.start().resume();
        assertNull(audio.getLastAudioFocusRequest());
        // With other music active, resume asks for no focus and mutes the game's music instead.
        assertEquals(Arrays.asList("SoundService.muteMusic()"), sentToUnity());

        audio.setIsMusicActive(false);
        // The log is not cleared, so after pause and resume the new message is appended to the
        // earlier one.
        controller.pause().resume();
        assertFalse(BigHeroActivity.isMusicPlaying());
        assertEquals(STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);
        assertEquals(AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);
        assertEquals(Arrays.asList("SoundService.muteMusic()", "SoundService.unMuteAllSound()"), sentToUnity());
    }

    @Test
    public void focusChangesReachSoundService() {
        ShadowAudioManager audio = createdAudio();
        controller.start().resume();
        OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        // Trace: resume already sent unMuteAllSound. Then GAIN adds unMuteAllSound, LOSS_TRANSIENT
        // adds muteMusic, CAN_DUCK adds lowerAllSoundVolume, and GAIN_TRANSIENT adds nothing.
        for (int change : new int[] {AUDIOFOCUS_GAIN, AUDIOFOCUS_LOSS_TRANSIENT, AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, AUDIOFOCUS_GAIN_TRANSIENT})
            listener.onAudioFocusChange(change);
        assertNull(audio.getLastAbandonedAudioFocusListener());
        // Only a full loss abandons focus, with the same listener, and it sends muteMusic.
        listener.onAudioFocusChange(AUDIOFOCUS_LOSS);
        assertSame(listener, audio.getLastAbandonedAudioFocusListener());
        assertEquals(Arrays.asList("SoundService.unMuteAllSound()", "SoundService.unMuteAllSound()", "SoundService.muteMusic()",
                "SoundService.lowerAllSoundVolume()", "SoundService.muteMusic()"), sentToUnity());
    }
}
