/*
 * Stand-in for the PDF viewer library's view (com.github.barteksc.pdfviewer). The real viewer
 * renders through a native pdfium build for Android devices, which cannot load on this JVM.
 * This one opens the document with PDFBox, keeps the page state, reports page changes and
 * paints the current page as one plain solid page: light, or dark in night mode.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.InputStream;

public class PDFView extends View {

    private static final String TAG = PDFView.class.getSimpleName();

    private OnPageChangeListener onPageChangeListener;
    private int currentPage;
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * withAnimation is ignored here, unlike the real viewer, which can scroll to the page with an
     * animation.
     */
    public void jumpTo(int page, boolean withAnimation) {
        jumpTo(page);
    }

    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
        invalidate();
    }

    public class Configurator {

        private final String assetName;
        private int defaultPage = 0;
        private OnPageChangeListener onPageChangeListener;
        private String password;
        private int[] pages;
        private boolean nightMode = false;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        /**
         * The handle is dropped here; the real viewer draws it beside the pages.
         */
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * Loads at once on the calling thread, unlike the real viewer, which decodes in the
         * background and reports the first page only when done.
         */
        public void load() {
            int count;
            try (InputStream in = getContext().getAssets().open(assetName);
                 PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(in), password)) {
                count = document.getNumberOfPages();
                if (pages != null && pages.length > 0) {
                    for (int page : pages) {
                        if (page < 0 || page >= count) {
                            throw new IllegalArgumentException(assetName + " has no page " + page);
                        }
                    }
                    count = pages.length;
                }
            } catch (Exception e) {
                Log.e(TAG, "load error", e);
                pageCount = 0;
                setBackgroundColor(Color.TRANSPARENT);
                return;
            }
            pageCount = count;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            setBackgroundColor(nightMode ? Color.DKGRAY : Color.WHITE);
            jumpTo(defaultPage);
        }
    }
}
