/*
 * Stand-in for the PDF viewer library's scroll handle (com.github.barteksc.pdfviewer): the
 * stand-in viewer shows one page at a time and draws no handle.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * This is not a view here, unlike the real handle, which is a layout the viewer shows beside its
 * pages.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
