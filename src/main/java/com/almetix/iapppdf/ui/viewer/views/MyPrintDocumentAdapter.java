/*
 * Feeds the app's pages to the Android print framework. onLayout runs an AsyncTask that saves the
 * new print attributes and reports a document of pageCount pages, or a cancellation. onWrite then
 * builds a PrintedPdfDocument from those saved attributes and draws each requested page from
 * activity bitmaps on the main thread in onPreExecute. It writes the PDF to the destination in the
 * background and reports the written pages as ranges. onLayout must run before onWrite, since the
 * write task creates its document from printAttributes when the task object is built.
 */
package com.almetix.iapppdf.ui.viewer.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.SparseIntArray;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyPrintDocumentAdapter extends PrintDocumentAdapter {

	public static final String TAG = "PageShowActivity";
	public PrintedPdfDocument myPdfDocument;
	/**
	 * Result codes for the tasks; the write task declares its own copies with the same values.
	 */
	private static final int RESULT_FAILURE = 1;
	private static final int RESULT_SUCCESS = 2;
	private int pageCount;
	private IAppPDFActivity activity;
	public MyPrintDocumentAdapter(IAppPDFActivity activity, int pageCount) {

		this.pageCount = pageCount;

		this.activity = activity;
		

	}

	private PrintAttributes printAttributes;
	@Override
	public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
                         final CancellationSignal cancellationSignal, final LayoutResultCallback callback, Bundle extra) {

		new AsyncTask<Void, Void, Integer>() {

			protected void onPreExecute() {

				cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});

				// Saved here for onWrite, which creates its PDF from these attributes.
				printAttributes = newAttributes;

			}

			@Override
			protected Integer doInBackground(Void... params) {


				try {

					for (int i = 0; i < pageCount; i++) {

						if (isCancelled()) {
							// A cancelled task goes to onCancelled, not onPostExecute, so this
							// null never reaches the switch below.
							return null;
						}

						prepareNextPage();

					}

				} catch (Exception e) {

					return RESULT_FAILURE;

				}

				return RESULT_SUCCESS;

			}

			@Override
			protected void onPostExecute(Integer result) {
				handleLayoutResult(result);
			}

			@Override
			protected void onCancelled(Integer result) {
				handleLayoutCancelled(result);
			}

			private void prepareNextPage() throws Exception {
			}


			protected void handleLayoutResult(Integer result) {
                switch (result) {
                    case RESULT_FAILURE: {
                        callback.onLayoutFailed(null);
                    }
                    break;
                    case RESULT_SUCCESS: {
                        // Reports the full page count whatever the attributes are, under the
                        // document name given here.
                        PrintDocumentInfo info = new PrintDocumentInfo.Builder("print_view.pdf")
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                .setPageCount(pageCount)
                                .build();

						// The layout changed unless the attributes are the same as before.
						boolean changed = !newAttributes.equals(oldAttributes);
						callback.onLayoutFinished(info, changed);


                    }
                    break;
                }
            }

			protected void handleLayoutCancelled(Integer result) {
				callback.onLayoutCancelled();
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

	}


	@SuppressLint("NewApi")
	@Override
	public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination,
			final CancellationSignal cancellationSignal,
			final PrintDocumentAdapter.WriteResultCallback callback) {

		new AsyncTask<Void, Void, Integer>() {

			private static final int RESULT_FAILURE = 1;
			private static final int RESULT_SUCCESS = 2;

			private final SparseIntArray pageNumbers = new SparseIntArray();
			// Created when the task object is built, on the calling thread, from the attributes
			// saved by the last onLayout.
			private final PrintedPdfDocument pdfDocument = new PrintedPdfDocument(activity, printAttributes);

			@Override
			protected void onPreExecute() {
				cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});

				// Pages are drawn here on the main thread, not in doInBackground. A cancel that
				// arrives during the loop stops it at the next page.
				for (int i = 0; i < pageCount; i++) {

					if (isCancelled()) {
						return;
					}

					if (containsPage(pages, i)) {
						// Keys run 0,1,2 in write order and values hold page numbers, so valueAt
						// yields the written pages in ascending order.
						pageNumbers.append(pageNumbers.size(), i);

						final PdfDocument.Page page = pdfDocument.startPage(i);
						drawPage(page, i);
						pdfDocument.finishPage(page);
					}
				}

			}

			@Override
			protected Integer doInBackground(Void... params) {
				try {

					pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));

				} catch (IOException e) {

					return RESULT_FAILURE;
				}

				return RESULT_SUCCESS;
			}

			@Override
			protected void onPostExecute(Integer result) {
				handleWriteResult(result);
			}

			@Override
			protected void onCancelled(Integer result) {
				handleWriteCancelled(result);
			}


			protected void handleWriteResult(Integer result) {
                switch (result) {
                    case RESULT_FAILURE: {

                        callback.onWriteFailed(null);
                    }
                    break;
                    case RESULT_SUCCESS: {
                        PageRange[] pageRanges = buildPageRanges(pageNumbers);
                        callback.onWriteFinished(pageRanges);

                    }
                    break;
                }
                // The document is closed after success or failure here, and in
                // handleWriteCancelled after a cancel.
                pdfDocument.close();
            }

			protected void handleWriteCancelled(Integer result) {
				callback.onWriteCancelled();
				pdfDocument.close();
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

	}

	// groups the written page numbers into ranges of consecutive pages
	private PageRange[] buildPageRanges(SparseIntArray pages) {
		List<PageRange> pageRangesList = new ArrayList<PageRange>();

		final int pageRangeCount = pages.size();

		for (int i = 0; i < pageRangeCount; i++) {
			int pageStart = pages.valueAt(i);
			int pageEnd = pageStart;

			// A gap of at most one extends the current range. Pages 0,1,2,5,7,8 give 0-2, then
			// 5-5, then 7-8.
			while (i + 1 < pageRangeCount && pages.valueAt(i + 1) - pageEnd <= 1) {
				i++;
				pageEnd = pages.valueAt(i);
			}

			pageRangesList.add(new PageRange(pageStart, pageEnd));
		}

		PageRange[] pageRanges = new PageRange[pageRangesList.size()];
		pageRangesList.toArray(pageRanges);
		return pageRanges;
	}

	private boolean containsPage(PageRange[] pageRanges, final int page) {
		final int pageRangeCount = pageRanges.length;
		for (int i = 0; i < pageRangeCount; i++) {
			// Both ends are inclusive, so a range ending at Integer.MAX_VALUE, as
			// PageRange.ALL_PAGES does, matches every page.
			if (page >= pageRanges[i].getStart() && page <= pageRanges[i].getEnd()) {
				return true;
			}
		}
		return false;
	}

	private void drawPage(PdfDocument.Page page, int pagenumber) {

		Canvas canvas = page.getCanvas();
		Bitmap pdfBitmap;
		// For more than two pages the bitmap is stretched over the whole page, ignoring its aspect
		// ratio. Otherwise the bitmap from getPageScaleBitmap with 2 is scaled to fit inside the
		// page, keeping its shape.
		if (pageCount > 2) {
			pdfBitmap = this.activity.pageToBitmap(pagenumber + 1 - 1);

			canvas.drawBitmap(pdfBitmap, null, new Rect(0, 0, page.getInfo().getPageWidth(), page.getInfo().getPageHeight()), null);
		} else {
			pdfBitmap = this.activity.getPageScaleBitmap(pagenumber, 2);


			int canvasWidth = canvas.getWidth();
			int canvasHeight = canvas.getHeight();
			int bitmapWidth = pdfBitmap.getWidth();
			int bitmapHeight = pdfBitmap.getHeight();


			// scale the bitmap to fit the page and center it
			float scale = Math.min((float) canvasWidth / bitmapWidth, (float) canvasHeight / bitmapHeight);
			// A 595x842 canvas and a 1000x1000 bitmap give scale 0.595. That draws a 595x595 image
			// with top 421 - 297.5 = 123.5 and bottom 718.5.
			float left = (canvasWidth / 2f) - ((bitmapWidth * scale) / 2f);
			float top = (canvasHeight / 2f) - ((bitmapHeight * scale) / 2f);
			float right = (canvasWidth / 2f) + ((bitmapWidth * scale) / 2f);
			float bottom = (canvasHeight / 2f) + ((bitmapHeight * scale) / 2f);
			RectF dst = new RectF(left, top, right, bottom);
			Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
			canvas.drawBitmap(pdfBitmap, rect, dst, null);

		}

		// The bitmap has already been drawn into the page, so it is recycled to free its pixels
		// before the next page.
		if (pdfBitmap != null && !pdfBitmap.isRecycled()) {
			pdfBitmap.recycle();
		}
		System.gc();


	}

}
