package cn.galvator.lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import cn.galvator.lib.library.util.AppContext;

/**
 * Objects are stored per class under a store name and read back after a new open; ints too.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    public static class Profile {
        private String name;
        private int level;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void objectRoundTripPerStore() {
        Profile profile = new Profile();
        profile.setName("小明");
        profile.setLevel(7);
        assertTrue(DiskCache.open("user_info").putObject(profile));

        Profile read = DiskCache.open("user_info").getObject(Profile.class);
        assertEquals("小明", read.getName());
        assertEquals(7, read.getLevel());
        assertNull(DiskCache.open("other").getObject(Profile.class));

        DiskCache.open("user_info").removeObject(Profile.class);
        assertNull(DiskCache.open("user_info").getObject(Profile.class));
    }

    @Test
    public void listAndIntRoundTrip() {
        DiskCache.open("beauty").putObject(new ArrayList<>(Arrays.asList("x", "y")));
        assertEquals(Arrays.asList("x", "y"), DiskCache.open("beauty").getObject(ArrayList.class));

        DiskCache.open("general").putInt("blognum", 3);
        assertEquals(3, DiskCache.open("general").getInt("blognum", 0));
        assertEquals(-1, DiskCache.openDefault().getInt("blognum", -1));
    }
}
