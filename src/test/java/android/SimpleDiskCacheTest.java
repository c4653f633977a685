package android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleDiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FileNameGenerator names = new FileNameGenerator() {
        @Override
        public String generate(String key) {
            return "cached-" + key;
        }
    };

    @Test
    public void writesUnderTheGeneratedNameWithNoTempFileLeft() throws Exception {
        File dir = new File(folder.getRoot(), "cache");
        DiskCache cache = new SimpleDiskCache(dir, null, names);
        byte[] data = {1, 2, 3};
        assertTrue(cache.putStream("a", new ByteArrayInputStream(data), null));
        assertTrue(cache.putBitmap("b", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(new File(dir, "cached-a"), cache.getCacheFile("a"));
        assertArrayEquals(data, Files.readAllBytes(cache.getCacheFile("a").toPath()));
        assertTrue(cache.getCacheFile("b").length() > 0);
        assertEquals(2, dir.list().length);
    }

    @Test
    public void usesTheReserveFolderWhenTheCacheFolderCantBeMade() throws Exception {
        File blocker = folder.newFile("blocker");
        File reserve = new File(folder.getRoot(), "reserve");
        DiskCache cache = new SimpleDiskCache(new File(blocker, "cache"), reserve, names);
        assertTrue(cache.putStream("a", new ByteArrayInputStream(new byte[]{7}), null));
        assertEquals(new File(reserve, "cached-a"), cache.getCacheFile("a"));
        assertTrue(cache.getCacheFile("a").isFile());
    }
}
