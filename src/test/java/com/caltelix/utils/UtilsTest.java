/*
 * Tests for the helpers: FileHandleUtil reading back a private file, LinkConfig building
 * broadcaster URLs from BASE_URL, and DownloadUtil turning a refused connection into empty text.
 */
package com.caltelix.utils;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void privateFileReadsBackWhatWasWritten() {
        FileHandleUtil file = new FileHandleUtil(RuntimeEnvironment.getApplication(), "saved.txt");
        // Reading before anything was written gives empty text, not null.
        assertEquals("", file.readData());
        file.writeData("first");
        file.writeData("news 42");
        // The second write replaced the first instead of appending to it.
        assertEquals("news 42", file.readData());
        file.writeData("समाचार");
        // Non-ASCII text checks that writing and reading use the same encoding.
        assertEquals("समाचार", file.readData());
    }

    @Test
    public void broadcasterUrlsCarryVersionAndId() {
        assertEquals(LinkConfig.BASE_URL + "api/v2/broadcasters/7/data?platform=android",
                LinkConfig.getBroadcasterDataUrl("v2", "7"));
        assertEquals(LinkConfig.BASE_URL + "api/v2/broadcasters/7/newsappapisources",
                LinkConfig.getBroadcasterApiSources("v2", "7"));
    }

    @Test
    public void downloadThatGetsNoAnswerGivesEmptyText() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        // Binding port 0 gets a free port, and closing it leaves nothing listening there, so the
        // download is refused on the loopback. No NewsServer runs here, so no proxy is set.
        closed.close();
        assertEquals("", new DownloadUtil("http://127.0.0.1:" + closed.getLocalPort() + "/news").downloadStringContent());
    }
}
