/*
 * Tests the personal-info screen: what it shows for a fresh account, changing the avatar from the
 * camera or the album, changing the nickname through a dialog or its own screen, and logging out.
 * Each test opens the profile, acts on its views or dialogs, and checks the toast, the activity
 * result and the user info the backend reports. writePicture supplies a 640 by 480 JPEG wherever a
 * photo is needed, and the avatar tests expect the backend copy to come back 400 px wide, so the
 * app crops and scales it before upload.
 */
package com.welderia.imo.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;


import com.welderia.imo.R;
import com.welderia.imo.activity.MainActivity;
import com.welderia.imo.helper.AppConstants;
import com.welderia.imo.helper.BasicHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends AccountSteps {

    @Test
    public void profileShowsNicknameUidAndWhatIsBound() {
        String email = newAccount();
        PersonInfoActivity profile = openProfile();

        assertEquals("Tester", text(profile, R.id.txt_nickname_pi));
        // The name row shows "UID:" followed by the backend's uid, so uid 1024 gives "UID:1024".
        assertEquals("UID:" + userInfo().get("uid").getAsInt(), text(profile, R.id.txt_name_pi));
        // The email is shown masked through BasicHelper.encryptEmail and its row is disabled,
        // while the unbound phone row stays enabled.
        assertEquals(BasicHelper.encryptEmail(email), text(profile, R.id.txt_email_pi));
        assertFalse(profile.findViewById(R.id.layout_email_pi).isEnabled());
        assertEquals(string(R.string.to_bind), text(profile, R.id.txt_tel_pi));
        assertTrue(profile.findViewById(R.id.layout_tel_pi).isEnabled());
        assertEquals(string(R.string.to_bind), text(profile, R.id.txt_google_auth_pi));
        assertEquals(string(R.string.to_set), text(profile, R.id.txt_pwd_pi));
        // Opening the profile leaves the backend's auth_key in AppConstants.authKey.
        assertEquals(userInfo().get("auth_key").getAsString(), AppConstants.authKey);
    }

    @Test
    public void photoTakenWithTheCameraIsCroppedUploadedAndBecomesTheAvatar() throws IOException {
        newAccount();
        PersonInfoActivity profile = openProfile();
        // Both permissions are granted before the tap, so the camera option starts the capture
        // intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(profile, R.id.layout_avatar_pi);
        click(dialog(), R.id.layout_take_photo);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names its output through EXTRA_OUTPUT; the test writes the photo
        // under that URI's last segment in the app's external Pictures folder, where the profile
        // reads it back.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        writePicture(new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
        // The camera result carries no data intent; the picture is found only through the output
        // file.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> string(R.string.modify_avatar_success).equals(toast()));

        // The picture on the backend is the photo cropped to 400 px.
        BufferedImage avatar = ImageIO.read(new URL(userInfo().get("avatar").getAsString()));
        assertEquals(400, avatar.getWidth());
        assertEquals(400, avatar.getHeight());
        // The profile also records RESULT_OK after the avatar change.
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
    }

    @Test
    public void avatarMayComeFromTheAlbumAndACancelledCameraChangesNothing() throws IOException {
        newAccount();
        PersonInfoActivity profile = openProfile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(profile, R.id.layout_avatar_pi);
        click(dialog(), R.id.layout_take_photo);
        shadowOf(profile).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // A cancelled camera leaves the avatar an empty string on the backend.
        assertEquals("", userInfo().get("avatar").getAsString());

        click(profile, R.id.layout_avatar_pi);
        click(dialog(), R.id.layout_photo_album);
        Intent album = nextStarted();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        writePicture(picked);
        // The album result carries the picked picture as a file URI in its data.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> string(R.string.modify_avatar_success).equals(toast()));
        // The 640 by 480 album picture is also stored 400 px wide.
        assertEquals(400, ImageIO.read(new URL(userInfo().get("avatar").getAsString())).getWidth());
    }

    @Test
    public void nicknameChangesThroughTheDialogButNotWhenEmpty() {
        newAccount();
        PersonInfoActivity profile = openProfile();

        click(profile, R.id.layout_nickname_pi);
        Dialog dialog = dialog();
        // An empty nickname shows the hint, keeps the dialog open and leaves the backend nickname
        // unchanged.
        type(dialog, R.id.edt_nickname_dialog, "");
        click(dialog, R.id.btn_confirm_dialog);
        assertEquals(string(R.string.dlg_nickname_hint), toast());
        assertTrue(dialog.isShowing());
        assertEquals("Tester", userInfo().get("nickname").getAsString());

        type(dialog, R.id.edt_nickname_dialog, "Renamed");
        click(dialog, R.id.btn_confirm_dialog);
        await(() -> "Renamed".equals(text(profile, R.id.txt_nickname_pi)));
        assertEquals(string(R.string.modify_nickname_success), toast());
        assertFalse(dialog.isShowing());
        assertEquals("Renamed", userInfo().get("nickname").getAsString());
        // Going back from the profile to the main screen must show the new nickname there as well.
        profile.onBackPressed();
        back(profile, main);
        await(() -> "Renamed".equals(text(main, R.id.txt_nickname_mine)));
    }

    @Test
    public void nicknameScreenChangesTheNicknameButNotWhenEmpty() {
        newAccount();
        Bundle bundle = new Bundle();
        bundle.putString("nickname", "Tester");
        // The screen receives the current nickname in the bundle under "nickname".
        ModifyNicknameActivity screen = open(ModifyNicknameActivity.class, bundle);

        click(screen, R.id.btn_modify_mn);
        // Tapping without typing shows "Tester", the nickname passed in, as the toast, and the
        // screen stays open.
        assertEquals("Tester", toast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.edt_nickname_mn, "Screen name");
        click(screen, R.id.btn_modify_mn);
        await(screen::isFinishing);
        assertEquals(string(R.string.modify_nickname_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Screen name", userInfo().get("nickname").getAsString());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheMainScreenLoggedOut() {
        newAccount();
        PersonInfoActivity profile = openProfile();
        String session = token();

        click(profile, R.id.btn_logout_pi);
        assertEquals(string(R.string.hint_logout), text(dialog(), R.id.txt_content_dialog));
        click(dialog(), R.id.layout_confirm_dialog);
        await(() -> token().isEmpty());

        Intent started = nextStarted();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("status", -1));
        assertTrue(profile.isFinishing());
        // The old token now gets code 101 from user-info, so the session was ended on the backend,
        // not only cleared locally.
        assertEquals(101, ask("v1/user/user-info", "{}", session).get("code").getAsInt());
    }

    private static void writePicture(File file) throws IOException {
        // A 4:3 picture of one opaque colour, saved as JPEG at quality 90, so producing a 400 px
        // square requires a crop.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3a6cfb);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
