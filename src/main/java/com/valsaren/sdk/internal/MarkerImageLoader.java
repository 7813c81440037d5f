/*
 * Loads marker images off the caller's thread and delivers the decoded RGBA data through a
 * Handler. Each load is keyed by a resource id and registers an AtomicBoolean cancel flag before
 * work is submitted. A newer load or an explicit cancel sets that flag, and the callback then gets
 * null. Decoded file images are cached by File and reused only while the file's length is
 * unchanged. The lock guards both the cache and the in-flight map.
 */
package com.valsaren.sdk.internal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.util.LruCache;

import mivono.android.navigationsystem.NavigationSystem;
import mivono.android.navigationsystem.NavigationSystem$ImageData;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class MarkerImageLoader {

	/**
	 * A single pool of two threads is shared by every loader instance.
	 */
	private static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(2);
	/**
	 * LruCache counts each entry as 1 by default, so at most eight file images stay cached.
	 */
	private static final int FILE_CACHE_CAPACITY = 8;

	public interface Callback {
		void onFinished(NavigationSystem$ImageData imageData);
	}

	private final LruCache<File, CachedImageData> cacheForImagesFromFiles = new LruCache<>(FILE_CACHE_CAPACITY);
	@SuppressLint("UseSparseArrays")
	private final HashMap<Long, AtomicBoolean> imagesBeingLoaded = new HashMap<>();
	private final Object lock = new Object();

	public void loadImage(final long resourceId, final Drawable drawable, final Callback callback, final Handler handler) {
		// Any earlier load for the same id is cancelled first, so only the latest request can
		// deliver real image data.
		cancelImageLoading(resourceId);

		final AtomicBoolean canceler = new AtomicBoolean();
		synchronized (lock) {
			// The flag is registered before the task is queued, so a cancel arriving before the
			// task runs is still seen.
			imagesBeingLoaded.put(resourceId, canceler);
		}
		EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				doLoadImage(resourceId, drawable, callback, handler, canceler);
			}
		});
	}

	public void loadImage(final long resourceId, final File file, final Callback callback, final Handler handler) {
		cancelImageLoading(resourceId);

		final AtomicBoolean canceler = new AtomicBoolean();
		synchronized (lock) {
			imagesBeingLoaded.put(resourceId, canceler);
		}
		EXECUTOR_SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				doLoadImage(resourceId, file, callback, handler, canceler);
			}
		});
	}

	private void doLoadImage(final long resourceId, final File file, final Callback callback, final Handler handler,
			final AtomicBoolean canceler) {
		long fileSizeBytes = file.length();

		// Reuse the cached image if this file is cached and its size hasn't changed since
		CachedImageData cachedImageData;
		synchronized (lock) {
			cachedImageData = cacheForImagesFromFiles.get(file);
		}
		// A changed length forces a fresh decode. For example, a file cached at 2048 bytes that
		// now reads 3072 bytes is decoded again.
		if (cachedImageData != null && cachedImageData.fileSizeBytes == fileSizeBytes) {
			onImageDataLoaded(resourceId, cachedImageData.imageData, callback, handler, canceler);
			return;
		}

		Bitmap bitmap;
		NavigationSystem$ImageData imageData = null;

		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap != null) {
			imageData = NavigationSystem.bitmapToRgbaBytes(bitmap, canceler);
			// A null result, whether from a failed conversion or a cancel, is not cached.
			if (imageData != null) {
				synchronized (lock) {
					cacheForImagesFromFiles.put(file, new CachedImageData(imageData, fileSizeBytes));
				}
			}
		}

		onImageDataLoaded(resourceId, imageData, callback, handler, canceler);
	}

	private void doLoadImage(long resourceId, Drawable drawable, Callback callback, final Handler handler,
			final AtomicBoolean canceler) {
		NavigationSystem$ImageData imageData = NavigationSystem.drawableToRgbaBytes(drawable, canceler);

		onImageDataLoaded(resourceId, imageData, callback, handler, canceler);
	}

	private void onImageDataLoaded(final long resourceId, final NavigationSystem$ImageData imageData, final Callback callback,
			final Handler handler, final AtomicBoolean canceler) {
		synchronized (lock) {
			imagesBeingLoaded.remove(resourceId);
		}

		// The callback always runs on the handler's thread. It receives null when the load was
		// cancelled or the decode failed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFinished(canceler.get() ? null : imageData);
			}
		});
	}

	public void cancelImageLoading() {
		synchronized (lock) {
			// Every in-flight flag is set before the map is cleared, so each pending load reports
			// null.
			for (AtomicBoolean value : imagesBeingLoaded.values()) {
				value.set(true);
			}
			imagesBeingLoaded.clear();
		}
	}

	public void cancelImageLoading(long resourceId) {
		AtomicBoolean canceler;
		synchronized (lock) {
			canceler = imagesBeingLoaded.remove(resourceId);
		}
		// An id with no load in flight is ignored.
		if (canceler != null) {
			canceler.set(true);
		}
	}

	final class CachedImageData {
		NavigationSystem$ImageData imageData;
		final long fileSizeBytes;

		CachedImageData(NavigationSystem$ImageData imageData, long mTime) {
			this.imageData = imageData;
			this.fileSizeBytes = mTime;
		}
	}
}
