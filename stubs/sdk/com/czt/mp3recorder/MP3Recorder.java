// Stand-in for the MP3 recorder (the microphone): writes silent MP3 frames to the file until stop().
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    // One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, all-zero data: 417 bytes, about 26 ms of silence.
    private static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
    }

    private final File file;
    private volatile boolean recording;
    private Thread thread;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        final FileOutputStream out = new FileOutputStream(file);
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes a fixed frame every 26 ms instead of encoding microphone audio as the
                    // library does, so the file's length follows elapsed time only.
                    while (recording) {
                        out.write(FRAME);
                        Thread.sleep(26);
                    }
                } catch (IOException | InterruptedException ignored) {
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() {
        recording = false;
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }
}
