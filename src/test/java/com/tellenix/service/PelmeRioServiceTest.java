package com.tellenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.db.VideoDbOpenHelper;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** The watch-progress sync with the server, as the main screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class PelmeRioServiceTest {

    /** what the server got; it takes uploads only while accept is set */
    private static final List<Map<String, String>> posted = new CopyOnWriteArrayList<>();
    private static volatile boolean accept;

    @After
    public void logOut() {
        UserInfo.getInstance().resetUserInfo();
    }

    private static void run(PelmeRioService.ServiceAction action) {
        Intent intent = new Intent().putExtra("ServiceAction", action);
        Robolectric.buildIntentService(PelmeRioService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void progressIsUploadedUntilTheServerTakesItAndServerProgressIsMergedAtStart() throws Exception {
        StandInServer.shared().route("www.studyhub.example", "/video/user/(svc[0-9]+)\\.do", (m, p) -> {
            Map<String, Object> answer = new HashMap<>();
            if (p.containsKey("videos")) {
                posted.add(p);
                answer.put("code", accept ? 1 : 0);
            } else {
                answer.put("code", "1");
                answer.put("list", Arrays.asList(map("chapterId", "7", "videoId", "s1", "title", "s1", "position", 30)));
            }
            return answer;
        });
        VideoDbOpenHelper.resetDbName(AppProductManager.getCurrentProduct());
        VideoDBManager db = VideoDBManager.getInstance();
        // the device id the requests carry
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        UserInfo.parseData("{\"username\":\"svc" + System.nanoTime() % 100000 + "\"}");
        db.updateOrInsertVideoPlayInfo(new VideoPlayInfoBean("12", "v1", "v1").setPosition(9000), false, false);

        run(PelmeRioService.ServiceAction.UploadVideoPlayInfo);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).get("videos").contains("\"videoId\":\"v1\""));
        assertEquals(1, db.queryHasnotSyncVideoPlayInfos().size()); // refused: still to send

        accept = true;
        run(PelmeRioService.ServiceAction.AppStart);
        assertEquals(2, posted.size());
        assertTrue(db.queryHasnotSyncVideoPlayInfos().isEmpty());
        assertEquals(30000, db.queryVideoPlayInfo("7", "s1").getPosition()); // seconds from the server
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
