/*
 * Checks the screen listing the account's payment methods and the Alipay, WeChat and Japanese bank
 * editors it opens. Each test reaches SetAccountMenuActivity, opens an editor from a row, fills
 * and saves it, then goes back and compares the menu with the backend's receipt list. receipts
 * fetches that list from the API and receipt picks the entry of one type; the tests use 1 for
 * Alipay, 2 for WeChat and 0 for the bank. Storage permission is granted before each test so the
 * QR picture pickers can run.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.activity.login.LoginActivity;
import com.welderia.imo.entity.PayWayListEntity;
import com.welderia.imo.helper.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My payment methods and their editors. */
public class PayWayTest extends MineSupport {

    @Before
    public void allowThePictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static JsonArray receipts() {
        // Each call makes a fresh request, so the result reflects the backend at that moment
        // rather than what the menu last loaded.
        return api("v1/user/receipt-list").getAsJsonArray("data");
    }

    /**
     * Returns the first entry whose type matches; a missing type fails the test with an
     * AssertionError instead of returning null, so callers can chain get calls.
     */
    private static JsonObject receipt(int type) {
        JsonArray receipts = receipts();
        for (int i = 0; i < receipts.size(); i++) {
            JsonObject r = receipts.get(i).getAsJsonObject();
            if (r.get("type").getAsInt() == type) {
                return r;
            }
        }
        throw new AssertionError("no payment method of type " + type);
    }

    private static boolean enabled(Activity screen, int id) {
        return screen.findViewById(id).isEnabled();
    }

    /** The seeded Alipay method is bound, WeChat and the bank are not; its row opens its editor. */
    @Test
    public void paymentMethodsShowTheirBoundStateAndARowOpensItsEditor() {
        logIn("demo@imo.example", "demo1234");
        SetAccountMenuActivity menu = fromMine(R.id.layout_set_account_mine, SetAccountMenuActivity.class);
        // The menu loads its list after opening; the Alipay row reading bind_again marks that the
        // load has finished.
        await(() -> text(menu, R.id.txt_bind_alipay_sam).equals(string(R.string.bind_again)));

        assertEquals("Demo", text(menu, R.id.txt_alipay_name_sam));
        assertEquals("demo@alipay.example", text(menu, R.id.txt_alipay_info_sam));
        assertEquals(string(R.string.to_bind), text(menu, R.id.txt_bind_wechat_sam));
        assertEquals(string(R.string.to_bind), text(menu, R.id.txt_bind_japan_bank_sam));
        assertEquals(View.GONE, menu.findViewById(R.id.layout_wechat_info_sam).getVisibility());

        click(menu, R.id.layout_alipay_sam);
        Intent editor = started(BindAlipayActivity.class);
        // The editor receives the row's entry as a parcelable named "entity" inside the "bundle"
        // extra, and its id must equal the backend's Alipay record.
        PayWayListEntity entity = editor.getBundleExtra("bundle").getParcelable("entity");
        assertEquals(receipt(1).get("id").getAsInt(), entity.getId());
        BindAlipayActivity form = follow(editor);
        assertEquals("Demo", text(form, R.id.edt_name_ba));
        assertEquals("demo@alipay.example", text(form, R.id.edt_num_ba));
    }

    /** Signed out, the Mine tab's row opens the login screen instead of the payment methods. */
    @Test
    public void signedOutTheRowAsksToSignIn() {
        MainActivity main = open(MainActivity.class);
        while (nextStarted() != null) {
            // Drops what the main screen started on its own.
        }
        unthrottle();
        click(main, R.id.layout_set_account_mine);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Only the login screen is started; no second intent follows it.
        assertNull(nextStarted());
    }

    /** A load that fails on its way shows the empty layout; a tap on it loads the list again. */
    @Test
    public void aFailedLoadShowsTheEmptyLayoutAndATapRetries() {
        logIn("demo@imo.example", "demo1234");
        String token = token();
        // A token no HTTP header can carry makes the request fail before it leaves the app.
        PreferenceStore.saveValue("TOKEN", "broken\ntoken");
        SetAccountMenuActivity menu = open(SetAccountMenuActivity.class);
        View empty = menu.findViewById(R.id.layout_no_data_sam);
        // The failed load shows layout_no_data_sam while the Alipay row keeps its unbound text.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.to_bind), text(menu, R.id.txt_bind_alipay_sam));

        // Restoring the real token before the tap lets the retry succeed, which hides the empty
        // layout and fills the row.
        PreferenceStore.saveValue("TOKEN", token);
        click(menu, R.id.layout_no_data_sam);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(string(R.string.bind_again), text(menu, R.id.txt_bind_alipay_sam));
    }

    /** An Alipay account with its QR picture, after the mistake of an empty name. */
    @Test
    public void alipayAccountIsAddedWithItsQrPicture() throws Exception {
        newAccount();
        SetAccountMenuActivity menu = fromMine(R.id.layout_set_account_mine, SetAccountMenuActivity.class);
        click(menu, R.id.layout_alipay_sam);
        Intent editor = started(BindAlipayActivity.class);
        BindAlipayActivity form = follow(editor);
        type(form, R.id.edt_num_ba, "me@alipay.example");
        type(form, R.id.edt_code_ba, PAY_PASSWORD);
        click(form, R.id.img_alipay_ba);
        pickPicture(form);
        // The form is busy after a picture is picked, so the fields are checked only once
        // loading(form) turns false.
        await(() -> !loading(form));

        // The mistake: no name. Save stays off, and a tap shows the name's hint and sends nothing.
        assertFalse(enabled(form, R.id.btn_modify_ba));
        click(form, R.id.btn_modify_ba);
        assertEquals(string(R.string.bind_alipay_name_hint), toast());
        assertFalse(loading(form));
        // Nothing reached the backend: the list is still empty.
        assertEquals(0, receipts().size());

        type(form, R.id.edt_name_ba, "Me");
        assertTrue(enabled(form, R.id.btn_modify_ba));
        click(form, R.id.btn_modify_ba);
        await(form::isFinishing);
        assertEquals(string(R.string.add_alipay_account_suc), toast());

        // The three-argument back returns from the form to the menu for the editor intent; the
        // menu then shows the new name.
        back(menu, editor, form);
        await(() -> text(menu, R.id.txt_alipay_name_sam).equals("Me"));
        assertEquals(string(R.string.bind_again), text(menu, R.id.txt_bind_alipay_sam));
        JsonObject saved = receipt(1);
        assertEquals("me@alipay.example", saved.get("bank_number").getAsString());
        // The stored qr_code is a URL on the test backend, so the picked picture was uploaded
        // before the record was saved.
        assertTrue(saved.get("qr_code").getAsString().startsWith(backend.url()));
    }

    /** A WeChat account with its QR picture; its name is kept as bank_name. */
    @Test
    public void wechatAccountIsAddedWithItsQrPicture() throws Exception {
        newAccount();
        SetAccountMenuActivity menu = fromMine(R.id.layout_set_account_mine, SetAccountMenuActivity.class);
        click(menu, R.id.layout_wechat_sam);
        Intent editor = started(BindWechatActivity.class);
        BindWechatActivity form = follow(editor);
        type(form, R.id.edt_num_bw, "me_wx");
        type(form, R.id.edt_code_bw, PAY_PASSWORD);
        click(form, R.id.img_alipay_bw);
        pickPicture(form);
        await(() -> !loading(form));

        // Unlike the Alipay case, the button state is not checked here; the tap with no name shows
        // the name hint and saves nothing.
        click(form, R.id.btn_modify_bw);
        assertEquals(string(R.string.bind_wechat_name_hint), toast());
        assertEquals(0, receipts().size());

        type(form, R.id.edt_name_bw, "Me on WeChat");
        click(form, R.id.btn_modify_bw);
        await(form::isFinishing);
        assertEquals(string(R.string.add_wx_account_suc), toast());

        back(menu, editor, form);
        await(() -> text(menu, R.id.txt_wechat_name_sam).equals("Me on WeChat"));
        assertEquals("me_wx", text(menu, R.id.txt_wechat_info_sam));
        assertEquals(string(R.string.bind_again), text(menu, R.id.txt_bind_wechat_sam));
        // The WeChat name lands in bank_name rather than user_name.
        assertEquals("Me on WeChat", receipt(2).get("bank_name").getAsString());
    }

    /** A Japanese bank account; the menu shows the holder and the bank with the last four digits. */
    @Test
    public void japaneseBankAccountIsAdded() {
        newAccount();
        SetAccountMenuActivity menu = fromMine(R.id.layout_set_account_mine, SetAccountMenuActivity.class);
        click(menu, R.id.layout_japan_bank_sam);
        Intent editor = started(BindJapanBankActivity.class);
        BindJapanBankActivity form = follow(editor);
        type(form, R.id.edt_subbranch_name_bj, "Shibuya");
        type(form, R.id.edt_type_bj, "Ordinary");
        type(form, R.id.edt_num_bj, "12345678");
        type(form, R.id.edt_name_bj, "Sato Hanako");
        type(form, R.id.edt_code_bj, PAY_PASSWORD);

        // Every field but the bank name is filled, so the bank-name hint is the one shown.
        click(form, R.id.btn_save_bj);
        assertEquals(string(R.string.bind_japan_bank_bank_name_hint), toast());
        assertEquals(0, receipts().size());

        type(form, R.id.edt_bank_name_bj, "Welderia Bank");
        click(form, R.id.btn_save_bj);
        await(form::isFinishing);
        assertEquals(string(R.string.add_japan_bank_suc), toast());

        back(menu, editor, form);
        await(() -> text(menu, R.id.txt_japan_bank_user_name_sam).equals("Sato Hanako"));
        // The number row shows the bank name with the last four digits in full-width brackets:
        // 12345678 gives "Welderia Bank（5678）".
        assertEquals("Welderia Bank（5678）", text(menu, R.id.txt_japan_bank_num_sam));
        JsonObject saved = receipt(0);
        // The subbranch field is stored as bank_address and the type field as account_type.
        assertEquals("Shibuya", saved.get("bank_address").getAsString());
        assertEquals("Ordinary", saved.get("account_type").getAsString());
    }

    /**
     * Binding again edits the bound account (id 52) with its QR kept; the Save button wants a pay
     * password of six, and a wrong one keeps the form open and changes nothing.
     */
    @Test
    public void bindingAgainEditsTheAccountOnlyWithTheRightPayPassword() {
        newAccount();
        // Seeds an Alipay record through the API with the correct pay code, so the menu starts
        // with a bound account named Old.
        api("v1/user/receipt-save", "type", "1", "pay_code", PAY_PASSWORD, "user_name", "Old", "bank_number",
                "old@alipay.example", "qr_code", backend.url() + "img/old.png", "bank_name", "imo", "bank_address", "imo");
        SetAccountMenuActivity menu = open(SetAccountMenuActivity.class);
        await(() -> text(menu, R.id.txt_alipay_name_sam).equals("Old"));
        click(menu, R.id.layout_alipay_sam);
        Intent editor = started(BindAlipayActivity.class);
        BindAlipayActivity form = follow(editor);
        type(form, R.id.edt_name_ba, "New");
        // Five digits keep Save disabled; six enable it even when wrong, so the length is checked
        // on the form and the value by the backend.
        type(form, R.id.edt_code_ba, "12345");
        assertFalse(enabled(form, R.id.btn_modify_ba));

        type(form, R.id.edt_code_ba, "000000");
        assertTrue(enabled(form, R.id.btn_modify_ba));
        click(form, R.id.btn_modify_ba);
        await(() -> string(R.string.pay_pwd_error).equals(toast()));
        await(() -> !loading(form));
        assertFalse(form.isFinishing());
        // The rejected save left the stored user_name untouched.
        assertEquals("Old", receipt(1).get("user_name").getAsString());

        type(form, R.id.edt_code_ba, PAY_PASSWORD);
        click(form, R.id.btn_modify_ba);
        await(form::isFinishing);
        assertEquals(string(R.string.modify_alipay_account_suc), toast());
        back(menu, editor, form);
        await(() -> text(menu, R.id.txt_alipay_name_sam).equals("New"));
        // The edit replaced the record rather than adding one, and the QR URL is unchanged
        // although no picture was picked this time.
        assertEquals(1, receipts().size());
        assertEquals(backend.url() + "img/old.png", receipt(1).get("qr_code").getAsString());
    }
}
