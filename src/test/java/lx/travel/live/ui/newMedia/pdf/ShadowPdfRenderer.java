/*
 * A Robolectric shadow for PdfRenderer that reads the whole file, finds each page object and its
 * MediaBox, and serves the page count and page sizes from that scan, while rendering and closing
 * do nothing. The constructor fills the page list once. openPage then builds a Page whose shadow
 * is given that page's stored size, and getWidth and getHeight read it back.
 */
package lx.travel.live.ui.newMedia.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for the platform PDF renderer (pdfium is not in Robolectric): reads the pages and their
 * MediaBox sizes from the file; render draws nothing.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Matches "/Type /Page" (the \b keeps "/Pages" out), then lazily, without crossing a '>', up
     * to "/MediaBox". It skips the first two numbers and captures the third and fourth as width
     * and height; for example "/Type /Page /MediaBox [0 0 595.28 841.89]" yields 595.28 and
     * 841.89.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b[^>]*?/MediaBox\\s*\\[\\s*[\\d.]+\\s+[\\d.]+\\s+([\\d.]+)\\s+([\\d.]+)");
    @RealObject
    private PdfRenderer realRenderer;
    /**
     * One {width, height} pair per matched page, in the order the pages appear in the file;
     * getPageCount and openPage index into it.
     */
    private final List<int[]> pages = new ArrayList<>();

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // ISO-8859-1 maps every byte to exactly one char, so binary streams decode without error
        // and the regex sees the raw bytes.
        String text = bytes.toString("ISO-8859-1");
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF");
        }
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            // The cast truncates toward zero, so 595.28 becomes 595.
            pages.add(new int[]{(int) Float.parseFloat(m.group(1)), (int) Float.parseFloat(m.group(2))});
        }
    }

    @Implementation
    protected int getPageCount() {
        return pages.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Creating the Page through Shadow.newInstance runs ShadowPage's empty constructor; an
        // index outside the list makes pages.get throw IndexOutOfBoundsException.
        PdfRenderer.Page page = Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[]{PdfRenderer.class, int.class}, new Object[]{realRenderer, index});
        ((ShadowPage) Shadow.extract(page)).size = pages.get(index);
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * The {width, height} pair, set by openPage right after construction; getWidth and
         * getHeight depend on it being set.
         */
        int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
