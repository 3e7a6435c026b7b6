/*
 * Opens the PDF passed in the "pdf" extra and shows it as a scrolling list of page images.
 * onCreate sets the title and list, then download fetches the file through RetrofitUtil. The body
 * is saved to a cache file before anything is posted to the UI thread. showPdf opens a read-only
 * descriptor and a PdfRenderer, which the page adapter shares for every row, and onDestroy closes
 * both. Any failure along the way ends in showFailed, which shows the state text.
 */
package lx.travel.live.ui.newMedia.pdf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.ProgressListener;
import okhttp3.ResponseBody;

/**
 * Shows a PDF sent from the Flutter side: downloads pdfBean.url to the cache folder, then renders
 * its pages one under another with PdfRenderer.
 */
public class PdfViewActivity extends UMActivity {
    private PdfBean pdfBean;
    private RecyclerView mRecyclerPdf;
    private TextView mTvState;
    private PdfRenderer mPdfRenderer;
    private ParcelFileDescriptor mFileDescriptor;

    /**
     * Puts the bean under the "pdf" key that onCreate reads.
     */
    public static void start(Context context, PdfBean pdfBean) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra("pdf", pdfBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // The extra is required, because the next lines call the bean without a null check.
        pdfBean = getIntent().getParcelableExtra("pdf");
        TextView title = findViewById(R.id.title);
        title.setText(pdfBean.getTitle());
        ImageButton back = findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvState = findViewById(R.id.tv_pdf_state);
        mRecyclerPdf = findViewById(R.id.recycler_pdf);
        mRecyclerPdf.setLayoutManager(new LinearLayoutManager(this));
        download();
    }

    private void download() {
        // The name comes from the url's hash. A hashCode of 255 gives pdf_ff.pdf, and -1 gives
        // pdf_ffffffff.pdf, so the same url always writes the same cache file.
        final File file = new File(getCacheDir(), "pdf_" + Integer.toHexString(pdfBean.getUrl().hashCode()) + ".pdf");
        RetrofitUtil.downFile(pdfBean.getUrl(), new ProgressListener() {
            // Progress is ignored; only the finish and fail callbacks act.
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
            }

            @Override
            public void onDownFinish(ResponseBody body) {
                // The file is written before the UI-thread switch. saved is final so the Runnable
                // can capture it, and views are touched only inside runOnUiThread.
                final boolean saved = save(body, file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            showPdf(file);
                        } else {
                            showFailed();
                        }
                    }
                });
            }

            @Override
            public void onDownFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailed();
                    }
                });
            }
        });
    }

    private boolean save(ResponseBody body, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            // The copy runs in 2048-byte chunks. read returns -1 at end of stream, and the last
            // chunk may be shorter, so only read bytes are written.
            byte[] buffer = new byte[2048];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // Any I/O error returns false. A partial file may remain, and FileOutputStream
            // truncates it on the next attempt.
            return false;
        } finally {
            try {
                // The streams are closed whether the copy succeeded or failed.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void showPdf(File file) {
        // The download can finish after the user has left, so a finishing activity opens no
        // renderer.
        if (isFinishing()) {
            return;
        }
        try {
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
        } catch (IOException | RuntimeException e) {
            showFailed();
            return;
        }
        mTvState.setVisibility(View.GONE);
        // The adapter is set only once the renderer exists, because getItemCount and binding both
        // read mPdfRenderer.
        mRecyclerPdf.setAdapter(new PageAdapter());
    }

    private void showFailed() {
        mTvState.setText("文件加载失败");
        mTvState.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The renderer is closed before the descriptor it reads from.
            if (mPdfRenderer != null) mPdfRenderer.close();
            if (mFileDescriptor != null) mFileDescriptor.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * One page a row, rendered as it is bound at the list's width (a renderer opens one page at a time).
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The gap between pages is 8 pixels, not dp.
            lp.bottomMargin = 8;
            imageView.setLayoutParams(lp);
            imageView.setAdjustViewBounds(true);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A PdfRenderer allows only one open page at a time, so each page is opened, rendered
            // and closed within this call.
            PdfRenderer.Page page = mPdfRenderer.openPage(position);
            // Before layout the list's width is 0, so the screen width is used instead.
            int width = mRecyclerPdf.getWidth() > 0 ? mRecyclerPdf.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // The page's aspect ratio is kept. For a 1080 px list and a 612x792 page, 1080*792/612
            // gives 1397 px. Both Math.max calls prevent a division by zero and a zero-sized
            // bitmap.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A new bitmap is transparent, so it is filled white to give the page a paper
            // background.
            bitmap.eraseColor(Color.WHITE);
            // A null clip and null transform scale the whole page to fill the bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            // This is reached only after showPdf has set the adapter, so mPdfRenderer is already
            // set here.
            return mPdfRenderer.getPageCount();
        }
    }
}
