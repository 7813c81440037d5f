// Stand-in for Google Play services' image request key: the key type of ImageManager's bitmap cache.
package com.google.android.gms.common.images;

final class ImageRequest$zza {
}
