/*
 * Checks rules shared across screens: the papers the splash stores can be looked up by id, YouTube
 * video ids are cut from two URL forms, and preference keys and request codes agree between the
 * code that writes them and the code that reads them. Lookups go through NetworkUtils and
 * ConfigData against what updateDatabase stored.
 */
package com.fendalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendalix.model.news.Languages;
import com.fendalix.ui.activity.SplashScreenActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /**
     * One language with two papers, id1 and id2, each with a service domain, an icon and one
     * section; id9 is absent, for the negative lookups.
     */
    private static final String CONFIG = "{\"items\":[{\"label\":\"English\",\"items\":["
            + "{\"id\":\"id1\",\"name\":\"Daily Herald\",\"serviceDomain\":\"http://localhost/id1/\","
            + "\"icon\":\"http://localhost/images/logo-id1.png\",\"sections\":[{\"title\":\"Sports\"}]},"
            + "{\"id\":\"id2\",\"name\":\"Evening Post\",\"serviceDomain\":\"http://localhost/id2/\","
            + "\"icon\":\"http://localhost/images/logo-id2.png\",\"sections\":[{\"title\":\"Sports\"}]}]}]}";

    @Test
    public void papersStoredByTheSplashAreFoundByIdAndUnknownIdsAreNot() {
        // Only create() is run, and updateDatabase is fed the parsed config directly, so no
        // network fetch is involved.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();
        splash.updateDatabase((Languages) Utils.getObjectFromString(CONFIG, Languages.class));

        assertEquals("http://localhost/id2/", NetworkUtils.getSeviceDomain(splash, "id2"));
        // An id with no stored paper gives null rather than an exception.
        assertNull(NetworkUtils.getSeviceDomain(splash, "id9"));

        ConfigData configData = new ConfigData(splash);
        assertEquals("Evening Post", configData.getConfigItem("id2").getName());
        assertEquals("http://localhost/images/logo-id1.png", configData.getConfigItem("id1").getIcon());
        assertNull(configData.getConfigItem("id9"));
    }

    @Test
    public void videoIdIsCutFromEmbedAndWatchLinks() {
        // The id is taken after "/embed/" in one form and from the v= value in the other, where
        // the cut stops at "&", so "&t=30s" is dropped.
        assertEquals("abc123", Utils.youTubeRegex("https://www.youtube.com/embed/abc123"));
        assertEquals("abc123", Utils.youTubeRegex("https://www.youtube.com/watch?v=abc123&t=30s"));
    }

    @Test
    public void keysJoinWriterAndReader() {
        Context context = RuntimeEnvironment.getApplication();
        MyPreferences myPreferences = new MyPreferences(context);
        // The My* views and the list fragments open the "vpnews24" file themselves.
        myPreferences.setString(Define.TAG_CHANGE_FONT, "1");
        // The file is opened by name here, so this check fails if MyPreferences writes to a
        // different file.
        SharedPreferences file = context.getSharedPreferences("vpnews24", Context.MODE_PRIVATE);
        assertEquals("1", file.getString(Define.TAG_CHANGE_FONT, "0"));
        // Settings sets TAG_CHANGE_FLAG; home restarts when it reads TAG_CHANGE_FLAGSTATUS.
        myPreferences.setBoolean(Define.TAG_CHANGE_FLAG, true);
        // Writing under TAG_CHANGE_FLAG must be visible when reading under TAG_CHANGE_FLAGSTATUS.
        assertTrue(myPreferences.getBoolean(Define.TAG_CHANGE_FLAGSTATUS, false));
        // CategoryListFragment.refreshRequest passes 1, and its error panel tells the codes apart.
        assertEquals(1, Define.REFRESH_REQUEST);
        // A set of the four codes has size 4 only if no two of the codes are equal.
        assertEquals(4, new HashSet<>(Arrays.asList(Define.NORMAL_REQUEST,
                Define.REFRESH_REQUEST, Define.ERROR_NETWORK, Define.ERROR_RESPONSE)).size());
    }
}
