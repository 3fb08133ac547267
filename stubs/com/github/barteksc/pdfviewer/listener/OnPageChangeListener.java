/*
 * Stand-in for the PDF viewer library's page listener (com.github.barteksc.pdfviewer), whose
 * viewer renders through a native pdfium build that cannot load on this JVM.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    /** page counts from 0 within the pages shown; pageCount is how many are shown. */
    void onPageChanged(int page, int pageCount);
}
