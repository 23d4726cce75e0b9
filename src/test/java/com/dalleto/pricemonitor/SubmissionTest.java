/*
 * Drives SubmissionActivity, where the company login enters one week's prices per grain and
 * submits them. Each test opens the screen, picks a Monday in the calendar dialog, waits for the
 * list adapter to be replaced, edits the EditTexts in the row views and presses b_submit. The
 * result is read back from the facprices rows the test server holds for company 1001, price type 1
 * and that Monday's date. The cases cover approved rows that keep their values, a week with no
 * report that starts from the latest values, an empty field, switching price types, timeouts and a
 * scrolled list.
 */
package com.dalleto.pricemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.AppTest;
import com.dalleto.calendar.DateUtils;
import com.dalleto.smartgrain.R;
import com.dalleto.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: a company's weekly price submission. */
public class SubmissionTest extends AppTest {

	private SubmissionActivity opened() {
		loginAs("company", "grain5");
		SubmissionActivity s = start(SubmissionActivity.class);
		// The first week loads after start, so the screen is only used once its list has an
		// adapter.
		waitUntil(() -> ((ListView) s.findViewById(R.id.lv_submission)).getAdapter() != null);
		return s;
	}

	/** Picks a Monday in the date dialog and waits for that week's rows. */
	private ListView week(SubmissionActivity s, int month0, int day) {
		ListView list = s.findViewById(R.id.lv_submission);
		// A new adapter object marks the reload; also waiting until every row has a child view
		// makes getChildAt valid for each row.
		Object old = list.getAdapter();
		s.findViewById(R.id.ll_date).performClick();
		// month0 counts from 0, so 11 is December and day 7 gives the week of 2026-12-07.
		PriceScreenTest.pickDay(2026, month0, day);
		waitUntil(() -> list.getAdapter() != old && list.getChildCount() == list.getAdapter().getCount());
		return list;
	}

	private static String cell(ListView list, int row, int id) {
		// This reads the laid-out child at that position, which matches the data row only while
		// the list is not scrolled.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private List<Map<String, Object>> saved(String indate) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : server.table("facprices")) {
			// Only rows of company 1001, the given date and price type 1 count; they are added as
			// the table hands them out, and later tests edit them through this list.
			if ("1001".equals(p.get("companyid")) && indate.equals(p.get("indate")) && ((Number) p.get("pricetypeid")).intValue() == 1) {
				out.add(p);
			}
		}
		return out;
	}

	private void submitted(SubmissionActivity s) {
		s.findViewById(R.id.b_submit).performClick();
		// A submission counts as done only once the success toast shows.
		waitForToast("数据提交成功");
	}

	@Test
	public void editedWeekIsSubmittedExceptApprovedRows() {
		SubmissionActivity s = opened();
		// the week shown first is the current one, a Monday
		int[] date = DataUtil.calendarToInt(((TextView) s.findViewById(R.id.tv_date)).getText().toString());
		assertTrue(DateUtils.isMonday(date[0], date[1] - 1, date[2]));
		assertEquals("收购价", ((TextView) s.findViewById(R.id.tv_jglx)).getText().toString());
		ListView list = week(s, 11, 7);
		assertEquals(4, list.getChildCount());
		assertEquals("已审批", cell(list, 0, R.id.tv_zt));
		assertEquals("驳回", cell(list, 2, R.id.tv_zt));
		// The approved row's price field is disabled; the setText below still changes its text,
		// and the check after the submit shows it is not stored.
		assertFalse(list.getChildAt(0).findViewById(R.id.et_jg).isEnabled());
		assertEquals("2290", cell(list, 1, R.id.et_jg));
		((EditText) list.getChildAt(0).findViewById(R.id.et_jg)).setText("1");
		((EditText) list.getChildAt(2).findViewById(R.id.et_jg)).setText("2795.5");
		submitted(s);
		List<Map<String, Object>> rows = saved("2026-12-07");
		// Row 0, approved, keeps 2490 and spflag "1" despite the "1" typed into it; row 2,
		// rejected, takes the new price and goes back to spflag "0".
		assertEquals(2490, ((Number) rows.get(0).get("price")).doubleValue(), 0);
		assertEquals("1", rows.get(0).get("spflag"));
		assertEquals(2795.5, ((Number) rows.get(2).get("price")).doubleValue(), 0);
		assertEquals("0", rows.get(2).get("spflag"));
		// After the submit the week reloads, and the rejected row now reads 已提交.
		waitUntil(() -> list.getChildCount() == 4 && "已提交".equals(cell(list, 2, R.id.tv_zt)));
	}

	@Test
	public void unreportedWeekStartsFromLatestValues() {
		SubmissionActivity s = opened();
		// 2026-12-14 has no saved rows, yet four rows still show, marked 未提交 and filled with
		// prices, and the submit button is shown.
		ListView list = week(s, 11, 14);
		assertEquals(4, list.getChildCount());
		assertEquals("未提交", cell(list, 3, R.id.tv_zt));
		assertEquals("4690", cell(list, 3, R.id.et_jg));
		assertEquals(View.VISIBLE, s.findViewById(R.id.b_submit).getVisibility());
		submitted(s);
		// Submitting that week stores all four rows.
		assertEquals(4, saved("2026-12-14").size());
		waitUntil(() -> list.getChildCount() == 4 && "已提交".equals(cell(list, 3, R.id.tv_zt)));
	}

	@Test
	public void emptyFieldCancelsTheSubmission() {
		SubmissionActivity s = opened();
		ListView list = week(s, 11, 14);
		((EditText) list.getChildAt(1).findViewById(R.id.et_cjl)).setText("");
		s.findViewById(R.id.b_submit).performClick();
		// An empty 成交量 in any row stops the whole submission with this toast, before anything
		// reaches the server.
		assertEquals("成交量不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, saved("2026-12-14").size());
	}

	@Test
	public void ownPriceTypesAndApprovedWeeks() {
		SubmissionActivity s = opened();
		ListView list = week(s, 10, 30);
		// For the week of 2026-11-30 the submit button is hidden.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.b_submit).getVisibility());
		s.findViewById(R.id.ll_jglx).performClick();
		ListView types = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The company has two price types of its own; choosing the second, 出厂价, reloads the list
		// with three rows.
		assertEquals(2, types.getAdapter().getCount());
		Object old = list.getAdapter();
		// A null view is enough, since the click only goes to the dialog's item listener with
		// position 1.
		types.performItemClick(null, 1, 1);
		waitUntil(() -> list.getAdapter() != old && list.getChildCount() == 3);
		assertEquals("出厂价", ((TextView) s.findViewById(R.id.tv_jglx)).getText().toString());
		assertEquals("稻谷", cell(list, 2, R.id.tv_pz));
	}

	@Test
	public void timeoutToasts() {
		loginAs("company", "grain5");
		// The server goes down before start, so the very first load ends in the timeout toast.
		serverDown();
		SubmissionActivity s = start(SubmissionActivity.class);
		waitForToast("连接超时，请稍后再试！");
		// with no price types loaded, picking a Monday loads nothing
		s.findViewById(R.id.ll_date).performClick();
		PriceScreenTest.pickDay(2026, 11, 14);
		// The picked date still shows, but with no rows loaded the submit button stays hidden.
		assertEquals("2026-12-14", ((TextView) s.findViewById(R.id.tv_date)).getText().toString());
		assertEquals(View.INVISIBLE, s.findViewById(R.id.b_submit).getVisibility());
	}

	@Test
	public void aWeekThatDidNotLoadIsNotSubmitted() {
		SubmissionActivity s = opened();
		week(s, 11, 7);
		// before the first report there are no values to start the week from
		s.findViewById(R.id.ll_date).performClick();
		PriceScreenTest.pickDay(2026, 8, 28);
		waitForToast("连接超时，请稍后再试！");
		// The calendar dialog is closed after the pick even though the week failed to load.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Each later wait expects one more toast than this count: one for the submit, one for the
		// failed load, one for the last submit.
		int toasts = ShadowToast.shownToastCount();
		s.findViewById(R.id.b_submit).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		// a week whose loading timed out
		serverDown();
		s.findViewById(R.id.ll_date).performClick();
		PriceScreenTest.pickDay(2026, 11, 14);
		waitUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
		serverUp();
		// The server is back up, yet this submit still ends in the timeout toast.
		s.findViewById(R.id.b_submit).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > toasts + 2);
		assertEquals("连接超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
		// Nothing was stored for either week that failed to load.
		assertEquals(0, saved("2026-09-28").size() + saved("2026-12-14").size());
	}

	/** Sideways the list shows fewer rows than the week has, so it scrolls. */
	@Test
	@Config(qualifiers = "land")
	public void editsOfAScrolledListGoToTheirRows() {
		SubmissionActivity s = opened();
		ListView list = s.findViewById(R.id.lv_submission);
		Object old = list.getAdapter();
		s.findViewById(R.id.ll_date).performClick();
		PriceScreenTest.pickDay(2026, 11, 14);
		waitUntil(() -> list.getAdapter() != old && list.getChildCount() > 0);
		// In landscape fewer than four rows fit, so the later rows need scrolling.
		assertTrue(list.getChildCount() < 4);
		((EditText) list.getChildAt(0).findViewById(R.id.et_jg)).setText("2500");
		((EditText) list.getChildAt(1).findViewById(R.id.et_jg)).setText("2300");
		// until 玉米 is out of view too, its row view left unused
		while (list.getFirstVisiblePosition() < 2) {
			// Scrolling 10 pixels at a time until position 2 is the first visible row puts the 玉米
			// row out of view.
			list.scrollListBy(10);
		}
		assertEquals("大豆", cell(list, list.getChildCount() - 1, R.id.tv_pz));
		((EditText) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.et_jg)).setText("4700");
		submitted(s);
		Map<String, Double> prices = new HashMap<>();
		for (Map<String, Object> row : saved("2026-12-14")) {
			prices.put((String) row.get("grainname"), ((Number) row.get("price")).doubleValue());
		}
		// Each edit is stored with its own grain even after its view scrolled away, and the
		// untouched 稻谷 keeps its loaded 2890.
		assertEquals(Map.of("小麦", 2500.0, "玉米", 2300.0, "稻谷", 2890.0, "大豆", 4700.0), prices);
	}

	@Test
	public void rowsWithAnUnknownStatusOrNoPriceAndTypesOfAnotherName() {
		// A third price type, 5 named 其他价, is added before opening, so the type dialog lists it at
		// index 2.
		server.table("comppricetypes").add(new HashMap<>(Map.of("companyid", "1001", "pricetypeid", 5, "pricetypename", "其他价")));
		SubmissionActivity s = opened();
		// Row 3 of 2026-12-07 gets spflag "3" before that week is loaded; it shows as 空 and submit
		// stays visible.
		saved("2026-12-07").get(3).put("spflag", "3");
		ListView list = week(s, 11, 7);
		assertEquals("空", cell(list, 3, R.id.tv_zt));
		assertEquals(View.VISIBLE, s.findViewById(R.id.b_submit).getVisibility());
		// a price type of another name loads no rows, and shows none of the week before
		s.findViewById(R.id.ll_jglx).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		waitForToast("连接超时，请稍后再试！");
		// Loading type 5 ends in a timeout toast and leaves the list empty, not showing the week
		// before.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, s.findViewById(R.id.b_submit).getVisibility());
		// nor does a week with a row that has no price
		s.findViewById(R.id.ll_jglx).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		saved("2026-11-30").get(0).remove("price");
		// Old toasts are cleared so the wait below only sees a toast from this load.
		ShadowToast.reset();
		s.findViewById(R.id.ll_date).performClick();
		PriceScreenTest.pickDay(2026, 10, 30);
		waitForToast("连接超时，请稍后再试！");
		// With one row lacking a price, 2026-11-30 also loads as an empty list with submit hidden.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, s.findViewById(R.id.b_submit).getVisibility());
	}
}
