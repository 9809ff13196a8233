/*
 * Runs the Unity player full screen and keeps the game's sound in step with other apps' audio.
 * Each resume checks whether other music is already playing; if so it records that and tells the
 * Unity "SoundService" object to mute music, otherwise it requests audio focus and unmutes. Later
 * focus changes arrive in onAudioFocusChange and become mute, unmute or lower-volume messages.
 * isMusicPlaying reports the last check through the static instance set in onCreate.
 */
package com.evtetec.bigheroplugin;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

public class BigHeroActivity extends com.unity3d.player.UnityPlayerActivity implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Set in onCreate and never cleared, so getInstance returns null only before the first
     * onCreate.
     */
    private static BigHeroActivity _instance = null;
    
    public static BigHeroActivity getInstance() {
        return _instance;
    }
    
    private String _unityObjectName;
    private String _metName;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        _instance = this;
        Log.d("BigHeroActivity", "OnCreate isPlaying = " + isMusicPlaying());
        
        super.onCreate(savedInstanceState);
        
				// The immersive sticky flag exists only from API 19, hence the version check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // This work only for android 4.4+
	        getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN
	            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
       
        startService(new Intent(UnityPlayer.currentActivity, this.getClass()));
    }
    
    public static boolean isMusicPlaying() {
        // False before any activity exists; otherwise the result of the latest requestAudioFocus.
        if(_instance == null) return false;
        return _instance._isSystemMusicPlaying;
    }
    
    
    private boolean _isSystemMusicPlaying;
    private AudioManager _audioManager;
    
    private void requestAudioFocus() {
        // Fetched once and reused by onAudioFocusChange.
        if(_audioManager == null)
            _audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        // While other music is active, no focus is requested, so the game stays muted instead of
        // taking playback away.
        if(_audioManager.isMusicActive()) {
            Log.d("BigHeroActivity", "isMusicActive = true--------------");
            _isSystemMusicPlaying = true;
            UnityPlayer.UnitySendMessage("SoundService", "muteMusic", "");
        }
        else {
            Log.d("BigHeroActivity", "isMusicActive = false--------------");
            _isSystemMusicPlaying = false;
            
            // Unmutes only when focus is granted; a denied request leaves Unity's sound state
            // unchanged.
            if(_audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                UnityPlayer.UnitySendMessage("SoundService", "unMuteAllSound", "");
        }
    }

    public void onResume() {
        requestAudioFocus();
        Log.d("BigHeroActivity", "onResume initiated, requested audio focus!");
        
        super.onResume();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        
        Log.d("BigHeroActivity", "onAudioFocusChange = " + focusChange);
        
        switch(focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                UnityPlayer.UnitySendMessage("SoundService", "unMuteAllSound", "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss gives up focus; the next onResume requests it again.
                _audioManager.abandonAudioFocus(this);
                // falls through to mute the music as well
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                UnityPlayer.UnitySendMessage("SoundService", "muteMusic", "");
                break;
            // Ducking only lowers volume rather than muting.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                UnityPlayer.UnitySendMessage("SoundService", "lowerAllSoundVolume", "");
                break;
        }
    }
   
}
