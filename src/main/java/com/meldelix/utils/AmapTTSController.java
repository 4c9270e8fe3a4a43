/*
 * Process-wide holder of one TextToSpeech engine built on the application context. init creates
 * the engine once, text is queued for speaking, and destroy shuts it down and drops the singleton
 * so the next getInstance starts fresh.
 */
package com.meldelix.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * 导航语音播报: 把导航文字交给系统的TextToSpeech朗读
 */
public class AmapTTSController {
    private static AmapTTSController instance;
    private final Context context;
    private TextToSpeech tts;

    private AmapTTSController(Context context) {
        this.context = context;
    }

    public static synchronized AmapTTSController getInstance(Context context) {
        if (instance == null) {
            instance = new AmapTTSController(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        if (tts == null) {
            // No init listener is passed, so nothing reports when the engine is ready.
            tts = new TextToSpeech(context, null);
        }
    }

    public void onGetNavigationText(String text) {
        if (tts != null) {
            // QUEUE_ADD appends to what is already being spoken instead of interrupting it.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public void stopSpeaking() {
        if (tts != null) {
            tts.stop();
        }
    }

    public void destroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        instance = null;
    }
}
