// Stand-in for the EpMedia video editor library (an ffmpeg wrapper): EpEditor. There is no encoder here: the input file is copied to the output and the listener is told.
package VideoHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    public static class OutputOption {
        final String outPath;
        public int frameRate;
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /**
     * Writes the edited video to the output path on the calling thread, reporting progress as the
     * bytes go, then success; failure when the input cannot be read or the output written.
     */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener listener) {
        File in = new File(epVideo.videoPath);
        File out = new File(outputOption.outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long total = Math.max(1, in.length());
        long copied = 0;
        byte[] buf = new byte[64 * 1024];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            for (int n; (n = is.read(buf)) > 0; ) {
                os.write(buf, 0, n);
                copied += n;
                listener.onProgress(copied / (float) total);
            }
        } catch (IOException e) {
            listener.onFailure();
            return;
        }
        listener.onProgress(1f);
        listener.onSuccess();
    }
}
