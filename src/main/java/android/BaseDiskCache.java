package android;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes go to "<name>.tmp" and are then renamed into place, so a partial write never appears
 * under the final name.
 */
public abstract class BaseDiskCache implements DiskCache
{
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    protected int bufferSize;
    protected final File cacheDir;
    protected final FileNameGenerator fileNameGenerator;
    protected Bitmap.CompressFormat compressFormat;
    protected int compressQuality;
    protected final File reserveCacheDir;
    
    /**
     * reserveCacheDir may be null, which means no fallback directory. Defaults are a 32 KB buffer
     * and PNG at quality 100.
     */
    public BaseDiskCache(final File cacheDir, final File reserveCacheDir, final FileNameGenerator fileNameGenerator) {
        this.bufferSize = 32768;
        this.compressFormat = BaseDiskCache.DEFAULT_COMPRESS_FORMAT;
        this.compressQuality = 100;
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }
    
    @Override
    public File getCacheFile(final String key) {
        return this.buildFile(key);
    }
    
    /**
     * The bitmap is recycled whenever compress returns, success or not, so callers must not reuse
     * it. If compress throws, it is left alone.
     */
    @Override
    public boolean putBitmap(final String key, final Bitmap bitmap) throws IOException {
        final File cacheFile = this.buildFile(key);
        final File tempFile = new File(cacheFile.getAbsolutePath() + ".tmp");
        final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile), this.bufferSize);
        boolean saved;
        try {
            saved = bitmap.compress(this.compressFormat, this.compressQuality, bufferedOutputStream);
        }
        catch (final Throwable t) {
            IoUtils.closeSilently(bufferedOutputStream);
            tempFile.delete();
            throw t;
        }
        IoUtils.closeSilently(bufferedOutputStream);
        // A failed rename counts as failure, and the temp file is then removed.
        if (saved && !tempFile.renameTo(cacheFile)) {
            saved = false;
        }
        if (!saved) {
            tempFile.delete();
        }
        bitmap.recycle();
        return saved;
    }
    
    /**
     * If the copy throws, saved stays false, so the finally block deletes the temp file before the
     * exception propagates.
     */
    @Override
    public boolean putStream(final String key, final InputStream inputStream, final IoUtils.CopyListener listener) throws IOException {
        final File cacheFile = this.buildFile(key);
        final File tempFile = new File(cacheFile.getAbsolutePath() + ".tmp");
        boolean saved = false;
        try {
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile), this.bufferSize);
            try {
                saved = IoUtils.copyStream(inputStream, bufferedOutputStream, listener, this.bufferSize);
            }
            finally {
                IoUtils.closeSilently(bufferedOutputStream);
            }
        }
        finally {
            if (saved && !tempFile.renameTo(cacheFile)) {
                saved = false;
            }
            if (!saved) {
                tempFile.delete();
            }
        }
        return saved;
    }
    
    // Falls back to the reserve directory when the cache directory cannot be created.
    protected File buildFile(final String key) {
        final String fileName = this.fileNameGenerator.generate(key);
        File dir;
        // The reserve is used only when cacheDir is missing and cannot be created. If the reserve
        // cannot be made either, cacheDir is returned anyway.
        if (!this.cacheDir.exists() && !this.cacheDir.mkdirs() && this.reserveCacheDir != null && (this.reserveCacheDir.exists() || this.reserveCacheDir.mkdirs())) {
            dir = this.reserveCacheDir;
        }
        else {
            dir = this.cacheDir;
        }
        return new File(dir, fileName);
    }
}
