package android;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Adds nothing. All caching behavior comes from BaseDiskCache.
 */
public class SimpleDiskCache extends BaseDiskCache
{
    public SimpleDiskCache(final File cacheDir, final File reserveCacheDir, final FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
