/*
 * Exercises the camera screens. The main screen's tile opens VideoActivity, whose list shows
 * counties as expandable rows. Each county expands to a nested list of depots with camera counts,
 * and a depot opens VideoDetailActivity with its cameras. Tests change the test server's cameras
 * table, or take the server down, to check filtering by user level, dropping of offline cameras
 * and recovery by pull-down. The helpers read row text through the adapter's getView, so they do
 * not depend on what is laid out.
 */
package com.dalleto.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.smartgrain.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: cameras by county and depot, and the detail of a depot's cameras. */
public class VideoTest extends AppTest {

	/** Taps a main-screen tile by its label. */
	static MainActivity tap(MainActivity main, String name) {
		// Clicks every tile whose map "text" equals the name, passing the index as view position
		// and id. It returns the same activity so callers can chain nextStarted.
		GridView grid = main.findViewById(R.id.gv_main);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("text"))) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		return main;
	}

	private static List<String> texts(ListView list, int from, int to) {
		List<String> out = new ArrayList<>();
		// Reads rows from position from up to count minus to, so from and to skip that many rows
		// at each end. For counties, 1 and 1 drop the first and last positions, which hold no
		// county.
		for (int i = from; i < list.getAdapter().getCount() - to; i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_luffy)).getText().toString());
		}
		return out;
	}

	private VideoActivity open(String user, String pwd) {
		loginAs(user, pwd);
		VideoActivity video = start(VideoActivity.class);
		ListView list = video.findViewById(R.id.list_enterprise);
		// The adapter is set only when the first load answers, so waiting for it makes the rows
		// readable.
		waitUntil(() -> list.getAdapter() != null);
		return video;
	}

	private static List<String> counties(VideoActivity video) {
		return texts(video.findViewById(R.id.list_enterprise), 1, 1);
	}

	@Test
	public void countyExpandsToDepotsAndOpensCameras() {
		loginAs("city", "grain3");
		Intent intent = nextStarted(tap(start(MainActivity.class), "收储可视化"));
		VideoActivity video = start(VideoActivity.class, intent);
		ListView list = video.findViewById(R.id.list_enterprise);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(List.of("历城区", "章丘区"), counties(video));

		// Position 1 is the first county. Clicking it opens its depot panel, and clicking it again
		// at the end hides the panel.
		list.performItemClick(null, 1, 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_one).getVisibility());
		ListView depots = row.findViewById(R.id.lv_one);
		// the second depot of 1001 only has an offline camera; a key camera without port is left out
		assertEquals(List.of("历城国家粮食储备库东库区", "历城第二粮库东库区"), texts(depots, 0, 0));
		ListAdapter a = depots.getAdapter();
		// Camera counts are per depot: 2 for the first depot, 1 for the second.
		assertEquals("2个摄像头", ((TextView) a.getView(0, null, depots).findViewById(R.id.tv_naruto)).getText().toString());
		assertEquals("1个摄像头", ((TextView) a.getView(1, null, depots).findViewById(R.id.tv_naruto)).getText().toString());

		depots.performItemClick(null, 0, 0);
		// The depot click starts the detail screen with the depot name in btmc. Started with that
		// intent, the detail shows two cameras and the first camera's name, ip and port.
		Intent next = nextStarted(video);
		assertEquals("历城国家粮食储备库东库区", next.getStringExtra("btmc"));
		VideoDetailActivity detail = start(VideoDetailActivity.class, next);
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_video)).getAdapter().getCount());
		assertEquals("东库区大门", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("127.0.0.11", ((TextView) detail.findViewById(R.id.tv_ip)).getText().toString());
		assertEquals("8000", ((TextView) detail.findViewById(R.id.tv_port)).getText().toString());

		list.performItemClick(null, 1, 1);
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.ll_one).getVisibility());
	}

	@Test
	public void camerasFollowUserLevel() {
		// Each open logs in again and starts a new screen. Company sees one county, city64 a
		// different one, and province all three.
		assertEquals(List.of("历城区"), counties(open("company", "grain5")));
		assertEquals(List.of("泰山区"), counties(open("city64", "grain3")));
		assertEquals(List.of("历城区", "章丘区", "泰山区"), counties(open("province", "grain2")));
	}

	/** Offline cameras are left out, and so are depots and counties left without any. */
	@Test
	public void offlineCamerasAreLeftOut() {
		for (Map<String, Object> camera : server.table("cameras")) {
			// Every camera whose facid is not 9 goes offline. Company's county is then left with
			// none and vanishes, while province keeps only 泰山区.
			if (!"9".equals(camera.get("facid"))) {
				camera.put("isonline", "0");
			}
		}
		assertEquals(List.of(), counties(open("company", "grain5")));
		assertEquals(List.of("泰山区"), counties(open("province", "grain2")));
	}

	/** A pull-down after a failed first load shows the cameras; one that finds none puts the header back. */
	@Test
	public void pullDownAfterFailedFirstLoad() {
		loginAs("city", "grain3");
		serverDown();
		VideoActivity video = start(VideoActivity.class);
		waitForToast("连接超时，请稍后再试！");
		serverUp();
		ListView list = video.findViewById(R.id.list_enterprise);
		pullDown(list);
		// Right after the pull, the header reads refreshing. It returns to the pull text only once
		// the answer is handled.
		assertEquals("正在刷新...", headerState(list));
		waitUntil(() -> list.getAdapter() != null && "下拉刷新".equals(headerState(list)));
		assertEquals(List.of("历城区", "章丘区"), counties(video));

		// With the cameras table emptied, the next refresh finds nothing, yet the header must
		// still return to its pull text.
		server.table("cameras").clear();
		pullDown(list);
		assertEquals("正在刷新...", headerState(list));
		waitUntil(() -> "下拉刷新".equals(headerState(list)));
	}

	@Test
	public void timeoutToasts() {
		loginAs("city", "grain3");
		serverDown();
		start(VideoActivity.class);
		waitForToast("连接超时，请稍后再试！");
		// Once the timeout toast is out, the latest dialog must no longer be showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(false, d.isShowing());
	}
}
