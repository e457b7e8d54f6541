package stubs.catalog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

import javax.imageio.ImageIO;

/**
 * The media files of the stand-in catalog API (for the start command and the tests): solid-colour
 * PNG placeholders, finite MP3s of silence for podcasts, and endless radio streams of silence with
 * ICY metadata whose StreamTitle changes over time.
 */
final class Media {
    /** Audio bytes between two ICY metadata blocks: one second at 128 kbit/s. */
    static final int METAINT = 16000;
    /** A silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, joint stereo, 1152 samples. */
    private static final byte[] FRAME = new byte[417];
    private static final int BYTES_PER_SECOND = 16000;
    /** A stream sends this much at once, then keeps to real time. */
    private static final int BURST = 2 * BYTES_PER_SECOND;
    private static final long MAX_STREAM_MILLIS = 30 * 60_000;

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x64;
    }

    private Media() {
    }

    static byte[] png(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(Math.min(width, 2048), Math.min(height, 2048), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** About the given number of seconds of silent frames. */
    static byte[] silence(int seconds) {
        int frames = seconds * 44100 / 1152;
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * FRAME.length);
        for (int i = 0; i < frames; i++) out.write(FRAME, 0, FRAME.length);
        return out.toByteArray();
    }

    /**
     * Writes silent frames until the client closes, the server stops or MAX_STREAM_MILLIS pass. With
     * icy, a metadata block follows every METAINT audio bytes: the current title when it changed,
     * an empty block otherwise. The title is titles[elapsed / period], in turn.
     */
    static void stream(OutputStream out, boolean icy, List<String> titles, LongSupplier period, BooleanSupplier running)
            throws IOException, InterruptedException {
        long start = System.currentTimeMillis();
        long sent = 0;
        int frameOffset = 0;
        int untilMeta = METAINT;
        String lastTitle = null;
        while (running.getAsBoolean()) {
            long elapsed = System.currentTimeMillis() - start;
            // The stream ends after MAX_STREAM_MILLIS even while the client still reads, unlike a
            // live radio stream, which runs on until the connection closes.
            if (elapsed > MAX_STREAM_MILLIS) return;
            if (sent >= BURST + elapsed * BYTES_PER_SECOND / 1000) {
                out.flush();
                Thread.sleep(50);
                continue;
            }
            int n = Math.min(FRAME.length - frameOffset, icy ? untilMeta : FRAME.length);
            out.write(FRAME, frameOffset, n);
            frameOffset = (frameOffset + n) % FRAME.length;
            sent += n;
            untilMeta -= n;
            if (icy && untilMeta == 0) {
                String title = titles.isEmpty() ? null : titles.get((int) (elapsed / period.getAsLong() % titles.size()));
                out.write(metadata(title == null || title.equals(lastTitle) ? null : title));
                lastTitle = title;
                untilMeta = METAINT;
            }
        }
    }

    /** An ICY metadata block: a length byte (in 16-byte units) and StreamTitle, zero-padded. */
    private static byte[] metadata(String title) {
        if (title == null) return new byte[1];
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = Math.min((text.length + 15) / 16, 255);
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(text, 0, block, 1, Math.min(text.length, blocks * 16));
        return block;
    }
}
