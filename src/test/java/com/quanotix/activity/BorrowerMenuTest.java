/*
 * Drives each screen in the borrower's row of the user-centre grid under Robolectric, opening it
 * the way the grid does and checking the rows filled from the inherited test server. open starts
 * the screen by index into DataService.classes[0], list blocks until the adapter holds the
 * expected number of rows, and text lays the list out so row views exist before one is read.
 * choose writes a file into the activity's files dir, points external storage there and picks that
 * file in the chooser dialog. The upload tests then poll the adapter item's commit flag and
 * compare what the server stored. Every test logs in first except the lapsed-login one, which also
 * removes the server user partway through.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.AppTestSupport;
import com.quanotix.engine.DataService;
import com.quanotix.entity.StuffInApply;
import com.quanotix.manager.UIManager;
import com.veldeza.xhdc.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The borrower's group of the user-centre grid (借款子账户), each screen opened as the grid does. */
@RunWith(RobolectricTestRunner.class)
public class BorrowerMenuTest extends AppTestSupport {

	/** 借款账单: the user's bills, with the overdue mark and the repayment state. */
	@Test
	public void borrowBillListsRepayments() throws Exception {
		// The screens load for the current session, so logging in must come before open; without
		// it the list meets the expired-session dialog, as lapsedLoginAsksToLogIn shows.
		loginAs("zhangsan", "abc12345");
		ListView list = list(open(0), 4);
		assertEquals("周转借款A", text(list, 0, R.id.tv_bill_title));
		assertEquals("已收款", text(list, 0, R.id.tv_normal_type));
		// A bill that is not overdue hides the overdue mark entirely (GONE, not just empty), so
		// only row 1 shows 逾.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_yuqi_type).getVisibility());
		assertEquals("逾", text(list, 1, R.id.tv_yuqi_type));
		assertEquals("未收款", text(list, 1, R.id.tv_normal_type));
		// The amount carries a currency sign and two decimals.
		assertEquals("￥2100.00", text(list, 2, R.id.tv_borrow_num));
		assertEquals("已转让", text(list, 3, R.id.tv_normal_type));
	}

	/** 审核中: a document chosen in the file chooser is uploaded and the row shows it submitted. */
	@Test
	public void auditBidUploadMarksMaterialSubmitted() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = open(1);
		// Row 1 starts uncommitted and row 2 already submitted, so the upload can be seen flipping
		// row 1 alone.
		ListView list = list(a, 3);
		assertEquals("收入证明", text(list, 1, R.id.tv_one));
		assertEquals("未提交", text(list, 1, R.id.mage));
		assertEquals("已提交", text(list, 2, R.id.mage));
		// Known bytes, so the server's copy can be compared byte for byte.
		byte[] bytes = "收入证明 2024".getBytes("UTF-8");
		Dialog chooser = choose(a, list, 1, bytes);
		// The upload finishes asynchronously, so the test polls the item's commit flag instead of
		// asserting at once.
		waitUntil(() -> ((StuffInApply) list.getAdapter().getItem(1)).isCommit());
		assertFalse(chooser.isShowing());
		assertEquals("已提交", text(list, 1, R.id.mage));
		// The server keys each stored upload by the filename recorded on the item; stuffItems id 2
		// is the item this test expects behind row 1.
		JSONObject item = server.find("stuffItems", "id", 2);
		assertArrayEquals(bytes, (byte[]) server.data.getJSONObject("borrowerUploads").get(item.getString("filename")));
	}

	/** 审核中, an image item: the action sheet's camera picture is uploaded as that item. */
	@Test
	public void auditBidImageGoesThroughActionSheet() throws Exception {
		loginAs("zhangsan", "abc12345");
		Activity a = open(1);
		ListView list = list(a, 3);
		// Row 0 is an image item, so its button opens an action sheet rather than the file
		// chooser.
		list.getChildAt(0).findViewById(R.id.bn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Choosing the camera closes the sheet before the camera is started.
		sheet.findViewById(R.id.action_take).performClick();
		assertFalse(sheet.isShowing());
		// The camera is started for a result, so the test delivers that result itself, with a 4×4
		// bitmap in the "data" extra.
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		waitUntil(() -> ((StuffInApply) list.getAdapter().getItem(0)).isCommit());
		assertEquals("已提交", text(list, 0, R.id.mage));
		// The uploaded picture is stored under a name ending in head.jpg.
		assertTrue(server.find("stuffItems", "id", 1).getString("filename").endsWith("head.jpg"));
	}

	/** A lapsed login: the list and the upload both ask to log in again; nothing is marked. */
	@Test
	public void lapsedLoginAsksToLogIn() throws Exception {
		// No login here, so the screen's first load meets an expired session.
		Activity a = open(1);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("登录已过期，请重新登录", dialogText());
		// With the session expired the list stays empty.
		assertEquals(0, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
		// Clears the recorded dialogs so the later wait sees only dialogs raised in the second
		// half.
		ShadowDialog.reset();

		loginAs("zhangsan", "abc12345");
		a = open(1);
		ListView list = list(a, 3);
		// Removing the logged-in user after the list has loaded means only the upload meets the
		// expired session.
		server.list("users").remove(server.user("1"));
		choose(a, list, 1, new byte[] { 1 });
		// The chooser is a dialog too, so the wait needs the warning's content view, not just any
		// latest dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv) != null);
		assertEquals("登录已过期，请重新登录", dialogText());
		// The refused upload leaves the server's commit flag false.
		assertFalse(server.find("stuffItems", "id", 2).getBooleanValue("commit"));
	}

	/** 招标中: title, schedule and the material counts of the bids being raised. */
	@Test
	public void callBidListsRaisingBids() throws Exception {
		loginAs("zhangsan", "abc12345");
		ListView list = list(open(2), 2);
		assertEquals("个人消费借款", text(list, 0, R.id.tv_bid_title));
		assertEquals("45%", text(list, 0, R.id.img_jindu));
		// The counts follow the label after a colon and two spaces.
		assertEquals("须提交资料:  5", text(list, 0, R.id.tv_weitijiao));
		assertEquals("已通过资料:  3", text(list, 0, R.id.tv_weitongguo));
	}

	/** 还款中: the bids being repaid, with amount, periods and the next date when there is one. */
	@Test
	public void payBidListsRepayingBids() throws Exception {
		loginAs("zhangsan", "abc12345");
		ListView list = list(open(3), 2);
		assertEquals("车辆周转借款", text(list, 0, R.id.tv_paybid_title));
		assertEquals("还款中", text(list, 0, R.id.tv_type));
		// The expected amount is not padded to two decimals and ends in a space.
		assertEquals("￥50000.5 ", text(list, 0, R.id.tv_money));
		assertEquals("3/12", text(list, 0, R.id.tv_qishu));
		assertEquals("还款日期:  2025年08月15日", text(list, 0, R.id.tv_time));
		// A bid with no next repayment date still shows the label, with nothing after it.
		assertEquals("还款日期:  ", text(list, 1, R.id.tv_time));
	}

	/** 已成功, as the borrower hengda: the loans repaid in full, in the 还款中 rows marked 已成功. */
	@Test
	public void successBidListsRepaidLoans() throws Exception {
		// A different borrower, whose data holds the fully repaid loans.
		loginAs("hengda", "hengda88");
		ListView list = list(open(4), 2);
		assertEquals("仓储扩建借款", text(list, 0, R.id.tv_paybid_title));
		assertEquals("已成功", text(list, 0, R.id.tv_type));
		assertEquals("6/6", text(list, 0, R.id.tv_qishu));
		assertEquals("设备采购借款", text(list, 1, R.id.tv_paybid_title));
	}

	/** 资料审核: the verification items with their validity, state and expiry. */
	@Test
	public void materialAuditListsCheckInfo() throws Exception {
		loginAs("zhangsan", "abc12345");
		ListView list = list(open(5), 3);
		assertEquals("身份认证 (有效)", text(list, 0, R.id.info_title));
		assertEquals("审核通过", text(list, 0, R.id.info_state));
		assertEquals("2025-12-31到期", text(list, 0, R.id.info_date));
		assertEquals("工作认证 (失效)", text(list, 1, R.id.info_title));
		assertEquals("收入认证 (无效)", text(list, 2, R.id.info_title));
		// An item with no valid date keeps its slot but hides it (INVISIBLE rather than GONE).
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.info_date).getVisibility());
	}

	/** Opens the grid's cell [0][i] as CenterHallFragment does and checks its title. */
	private Activity open(int i) {
		// A plain Activity is the starting screen, so UIManager.switcher can start the target as
		// the grid would.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		UIManager.switcher(from, DataService.classes[0][i]);
		// switcher only starts an intent; the test takes it and builds the target from it, so any
		// extras it carries reach the screen.
		Intent it = shadowOf(from).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(DataService.classes[0][i].asSubclass(Activity.class), it).setup().get();
		// The screen's top title must equal the grid's label at the same index.
		assertEquals(DataService.children[0][i], ((TextView) a.findViewById(R.id.top_title_tv)).getText().toString());
		return a;
	}

	private ListView list(Activity a, int rows) throws InterruptedException {
		ListView list = (ListView) a.findViewById(R.id.list);
		// Loading is asynchronous; the wait is satisfied only when the adapter holds exactly the
		// given number of rows.
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private String text(ListView list, int row, int id) {
		// ListView creates row views only when laid out, so it is measured and given a tall
		// 1080×3000 area before a row is read.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Taps the row's upload button and, in the chooser (opened on the files dir), the file written there. */
	@SuppressWarnings("unchecked")
	private Dialog choose(Activity a, ListView list, int row, byte[] content) throws Exception {
		// The file goes in the activity's own files dir, which is then made the external storage
		// root so the chooser lists it.
		File file = new File(a.getFilesDir(), "income.pdf");
		Files.write(file.toPath(), content);
		// The chooser opens on external storage, so it must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(a.getFilesDir().toPath());
		list.measure(0, 0);
		list.layout(0, 0, 1080, 3000);
		list.getChildAt(row).findViewById(R.id.bn).performClick();
		// Runs pending main-looper work so the chooser is showing before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView files = (ListView) chooser.findViewById(R.id.file_list);
		// Each chooser row is a map whose "name" is an absolute path; every row matching the
		// written file is clicked, and none if nothing matches.
		for (int i = 0; i < files.getCount(); i++) {
			if (file.getAbsolutePath().equals(((Map<String, Object>) files.getItemAtPosition(i)).get("name"))) {
				files.performItemClick(null, i, i);
			}
		}
		return chooser;
	}

	private String dialogText() {
		// Reads the warning message from the latest dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString();
	}
}
