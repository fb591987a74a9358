/*
 * Checks the avatar flow end to end. A logged-in user opens the profile page, picks the album
 * option and grants permissions. The test then answers the pick request and the crop request with
 * one image. It expects a success toast and an avatar URL under the server's uploads path.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;

import com.example.gamebox.ui.userinfo.UserInfoActivity;

import org.junit.Test;

import java.io.File;

import app.session.UserSession;

public class AvatarTest extends AppTest {
    @Test
    public void anAlbumPhotoIsCroppedUploadedAndSetAsTheAvatar() throws Exception {
        startAndAgree();
        login("13800138003");
        UserInfoActivity.toUserInfoActivity(phone.top());
        phone.settle();
        phone.tap("avatar_layout");
        assertTrue(shows("从相册选择"));
        phone.tap("从相册选择");
        phone.answerPermissions(true);
        assertEquals(Intent.ACTION_PICK, phone.outside.getAction());
        // The same file answers both outside requests, since any image is enough to reach the
        // upload.
        File image = new File("stubs/server/data/files/icon.png");
        phone.answerOutside(image);
        assertEquals("com.android.camera.action.CROP", phone.outside.getAction());
        // The crop request must name an output location for the cropped image.
        assertTrue(phone.outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        phone.answerOutside(image);
        phone.waitFor(1500);
        assertEquals("设置成功", phone.toast());
        String avatar = UserSession.getUserInfo().avatar;
        assertTrue(avatar, avatar.startsWith(phone.server.url() + "/files/uploads/"));
    }
}
