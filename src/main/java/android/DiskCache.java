package android;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stores bitmaps or streams under a key and maps keys to cache files.
 */
public interface DiskCache
{
    boolean putBitmap(final String key, final Bitmap bitmap) throws IOException;
    
    boolean putStream(final String key, final InputStream inputStream, final IoUtils.CopyListener listener) throws IOException;
    
    File getCacheFile(final String key);
}
