package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechRecognizer (cloud dictation; no registry serves the SDK), with
 * a stand-in microphone. There is no speech service or microphone here: what the speaker says is given with
 * {@link #setHeardText(String)} (by a test or the example). startListening begins a recording; stopListening ends
 * it, writes it as a 16 kHz 16-bit mono WAV file to the ASR_AUDIO_PATH parameter (a tone while the given text is
 * spoken, at least 250 ms a character; silence when nothing is given), reports its volume, the end of speech and
 * then the text as one final dictation result, or, with nothing given, the SDK's no-speech error 10118.
 * Callbacks arrive on the main thread.
 */
public class SpeechRecognizer {

    private static final int SAMPLE_RATE = 16000;
    private static final int AMPLITUDE = 12000;
    private static String sHeardText;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerListener mListener;
    private long mStartTime;

    private SpeechRecognizer() {
    }

    /**
     * What the speaker says into the microphone from now on; null or "" for silence.
     */
    public static void setHeardText(String text) {
        sHeardText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            final int code = SpeechUtility.getUtility() == null ? ErrorCode.ERROR_ENGINE_INIT_FAIL : ErrorCode.SUCCESS;
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    /**
     * Sets one parameter; PARAMS with null clears them all.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mListener = listener;
        mStartTime = System.currentTimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener listener = mListener;
        if (listener == null) {
            return;
        }
        mListener = null;
        final String text = sHeardText;
        final boolean heard = !TextUtils.isEmpty(text);
        long millis = System.currentTimeMillis() - mStartTime;
        if (heard) {
            millis = Math.max(millis, 250L * text.length());
        }
        writeRecording(mParams.get(SpeechConstant.ASR_AUDIO_PATH), millis, heard);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVolumeChanged(heard ? 30 * AMPLITUDE / Short.MAX_VALUE : 0, null);
                listener.onEndOfSpeech();
                if (heard) {
                    listener.onResult(new RecognizerResult(resultJson(text)), true);
                } else {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
                }
            }
        });
    }

    /**
     * Ends a recording with no result and no callback.
     */
    public void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    private static String resultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static void writeRecording(String path, long millis, boolean tone) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int samples = (int) (SAMPLE_RATE * millis / 1000);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort(tone ? (short) (AMPLITUDE * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)) : 0);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
