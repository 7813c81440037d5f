/*
 * Holds decoded bitmaps in a memory cache that drops the least recently used entries once their
 * total byte size passes a third of the per-process heap limit, with each bitmap's pixel bytes
 * counted against that limit.
 */
package com.google.android.gms.common.images;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

// 位图内存缓存，继承 LruCache（原始类型），键为 ImageRequest$zza，值为 Bitmap
final class ImageManager$zza extends LruCache
{
    // 初始化 LruCache 的构造方法，maxSize 为进程可用内存（MB）的三分之一换算成字节
    public ImageManager$zza(Context context) {

        // 通过ActivityManager获取每个进程允许的最大可用内存
        super((int) (((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0 ? // 声明了 largeHeap 时取大内存值，否则取一般值
                ((ActivityManager) context.getSystemService("activity")).getLargeMemoryClass() :
        ((ActivityManager) context.getSystemService("activity")).getMemoryClass()) * 1048576 * 0.33f));



    }

    // LruCache的方法，当一个数值被移除时收到通知
    @Override
    public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object
            newValue) {
        // Casting null is allowed, so a null newValue (the usual case when an entry is evicted or
        // removed) passes through. A key or value of another type throws ClassCastException.
        super.entryRemoved(evicted, (ImageRequest$zza) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    // LruCache的方法。返回位图占用的字节数
    @Override
    public final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // The result is in bytes, the same unit as maxSize. For example, a 100×50 ARGB_8888 bitmap
        // has 400 row bytes, so it counts 400 × 50 = 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
