/*
 * Covers binding and unbinding Google Authenticator from the profile. The QR screen shows a key as
 * text and as a QR image, and its copy button puts that key on the clipboard. Codes typed later
 * are computed from that key by ImoBackend.googleCode. Success is checked as "bind_google_auth" 1
 * or 0 in the backend's user info and as the profile label hava_bound or to_bind. bindGoogle
 * repeats the bind flow for the unbind tests and returns the key they need.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.welderia.imo.R;

import imobackend.ImoBackend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoogleAuthTest extends AccountSteps {

    @Test
    public void googleAuthenticatorIsBoundWithACodeFromItsKey() {
        newAccount();
        PersonInfoActivity profile = openProfile();

        click(profile, R.id.layout_google_auth_pi);
        GoogleQRActivity qr = follow(GoogleQRActivity.class);
        String key = text(qr, R.id.txt_code_gq);
        // The QR image appears asynchronously, so the test waits until the view holds a
        // BitmapDrawable.
        await(() -> ((ImageView) qr.findViewById(R.id.img_qr_gq)).getDrawable() instanceof BitmapDrawable);
        click(qr, R.id.txt_copy_gq);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(qr, R.id.btn_next_gq);
        GoogleCodeActivity code = follow(GoogleCodeActivity.class);
        // The code is computed from the key shown on the QR screen, so it matches what the backend
        // expects for this account.
        type(code, R.id.edt_code_gc, ImoBackend.googleCode(key));
        click(code, R.id.btn_bind_gc);
        await(code::isFinishing);

        assertEquals(string(R.string.google_code_bind_suc), toast());
        assertEquals(1, userInfo().get("bind_google_auth").getAsInt());
        back(code, qr);
        back(qr, profile);
        await(() -> string(R.string.hava_bound).equals(text(profile, R.id.txt_google_auth_pi)));
    }

    @Test
    public void shortGoogleCodeShowsItsWarningAndBindsNothing() {
        newAccount();
        PersonInfoActivity profile = openProfile();
        click(profile, R.id.layout_google_auth_pi);
        GoogleQRActivity qr = follow(GoogleQRActivity.class);
        click(qr, R.id.btn_next_gq);
        GoogleCodeActivity code = follow(GoogleCodeActivity.class);

        // The first five characters of a valid code: bind stays disabled, input_right_google_code
        // shows and nothing is bound.
        type(code, R.id.edt_code_gc, ImoBackend.googleCode(text(qr, R.id.txt_code_gq)).substring(0, 5));
        assertFalse(code.findViewById(R.id.btn_bind_gc).isEnabled());
        click(code, R.id.btn_bind_gc);

        assertEquals(string(R.string.input_right_google_code), toast());
        assertFalse(code.isFinishing());
        assertEquals(0, userInfo().get("bind_google_auth").getAsInt());
    }

    @Test
    public void googleAuthenticatorIsUnboundWithACode() {
        newAccount();
        PersonInfoActivity profile = openProfile();
        String key = bindGoogle(profile);

        click(profile, R.id.layout_google_auth_pi);
        UnBindGoogleActivity unbind = follow(UnBindGoogleActivity.class);
        type(unbind, R.id.edt_code_ug, ImoBackend.googleCode(key));
        click(unbind, R.id.btn_unbind_ug);
        await(unbind::isFinishing);

        assertEquals(string(R.string.unbind_google_suc), toast());
        assertEquals(0, userInfo().get("bind_google_auth").getAsInt());
        back(unbind, profile);
        await(() -> string(R.string.to_bind).equals(text(profile, R.id.txt_google_auth_pi)));
    }

    @Test
    public void wrongOrShortCodeLeavesGoogleAuthenticatorBound() {
        newAccount();
        PersonInfoActivity profile = openProfile();
        String key = bindGoogle(profile);
        click(profile, R.id.layout_google_auth_pi);
        UnBindGoogleActivity unbind = follow(UnBindGoogleActivity.class);

        // Five digits are refused locally, so the toast is checked straight after the click
        // without waiting.
        type(unbind, R.id.edt_code_ug, "12345");
        click(unbind, R.id.btn_unbind_ug);
        assertEquals(string(R.string.input_right_google_code), toast());

        String right = ImoBackend.googleCode(key);
        // A six-digit code chosen to differ from the right one reaches the backend, which refuses
        // it.
        type(unbind, R.id.edt_code_ug, right.equals("000000") ? "111111" : "000000");
        click(unbind, R.id.btn_unbind_ug);
        // The refusal arrives asynchronously as google_auth_code_error; the screen stays open and
        // the account stays bound.
        await(() -> string(R.string.google_auth_code_error).equals(toast()));
        assertFalse(unbind.isFinishing());
        assertEquals(1, userInfo().get("bind_google_auth").getAsInt());
    }

    /** Binds Google Authenticator through the profile and gives its key. */
    private static String bindGoogle(PersonInfoActivity profile) {
        click(profile, R.id.layout_google_auth_pi);
        GoogleQRActivity qr = follow(GoogleQRActivity.class);
        String key = text(qr, R.id.txt_code_gq);
        // Fails here if the QR screen showed no key, before any code is computed from it.
        assertNotNull(key);
        click(qr, R.id.btn_next_gq);
        GoogleCodeActivity code = follow(GoogleCodeActivity.class);
        type(code, R.id.edt_code_gc, ImoBackend.googleCode(key));
        click(code, R.id.btn_bind_gc);
        await(code::isFinishing);
        back(code, qr);
        back(qr, profile);
        // Waits for the bound label so the caller's next tap on the row opens the unbind screen.
        await(() -> string(R.string.hava_bound).equals(text(profile, R.id.txt_google_auth_pi)));
        return key;
    }
}
