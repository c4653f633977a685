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
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT;
    protected int bufferSize;
    protected final File cacheDir;
    protected final FileNameGenerator fileNameGenerator;
    protected Bitmap.CompressFormat compressFormat;
    protected int compressQuality;
    protected final File reserveCacheDir;
    
    static {
        DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    }
    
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
    public File getCacheFile(final String s) {
        return this.buildFile(s);
    }
    
    /**
     * The bitmap is recycled whenever compress returns, success or not, so callers must not reuse
     * it. If compress throws, it is left alone.
     */
    @Override
    public boolean putBitmap(final String s, final Bitmap bitmap) throws IOException {
        final File buildFile = this.buildFile(s);
        final File file = new File(buildFile.getAbsolutePath() + ".tmp");
        final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
        boolean b;
        try {
            b = bitmap.compress(this.compressFormat, this.compressQuality, bufferedOutputStream);
        }
        catch (final Throwable t) {
            IoUtils.closeSilently(bufferedOutputStream);
            file.delete();
            throw t;
        }
        IoUtils.closeSilently(bufferedOutputStream);
        // A failed rename counts as failure, and the temp file is then removed.
        if (b && !file.renameTo(buildFile)) {
            b = false;
        }
        if (!b) {
            file.delete();
        }
        bitmap.recycle();
        return b;
    }
    
    /**
     * If the copy throws, b stays false, so the finally block deletes the temp file before the
     * exception propagates.
     */
    @Override
    public boolean putStream(final String s, final InputStream inputStream, final IoUtils.CopyListener listener) throws IOException {
        final File buildFile = this.buildFile(s);
        final File file = new File(buildFile.getAbsolutePath() + ".tmp");
        boolean b = false;
        try {
            final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), this.bufferSize);
            try {
                b = IoUtils.copyStream(inputStream, bufferedOutputStream, listener, this.bufferSize);
            }
            finally {
                IoUtils.closeSilently(bufferedOutputStream);
            }
        }
        finally {
            if (b && !file.renameTo(buildFile)) {
                b = false;
            }
            if (!b) {
                file.delete();
            }
        }
        return b;
    }
    
    // Falls back to the reserve directory when the cache directory cannot be created.
    protected File buildFile(final String s) {
        final String a = this.fileNameGenerator.generate(s);
        final File cacheDir = this.cacheDir;
        File file;
        // The reserve is used only when cacheDir is missing and cannot be created. If the reserve
        // cannot be made either, cacheDir is returned anyway.
        if (!cacheDir.exists() && !this.cacheDir.mkdirs() && this.reserveCacheDir != null && (this.reserveCacheDir.exists() || this.reserveCacheDir.mkdirs())) {
            file = this.reserveCacheDir;
        }
        else {
            file = cacheDir;
        }
        return new File(file, a);
    }
}
