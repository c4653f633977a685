package android;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

/**
 * Adds nothing. All caching behavior comes from BaseDiskCache.
 */
public class SimpleDiskCache extends BaseDiskCache
{
    public SimpleDiskCache(final File file, final File file2, final FileNameGenerator fileNameGenerator) {
        super(file, file2, fileNameGenerator);
    }
}
