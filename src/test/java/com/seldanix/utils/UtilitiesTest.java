/*
 * Checks small helpers one test at a time: CommonUtils signing, emoji cleaning and toasts, the
 * authorization status lookups, the ActivityController registry, AppOpenHelper URL handling, and
 * the views and dismissal of three dialogs. Robolectric activities serve only as hosts or as
 * registry entries.
 */
package com.seldanix.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldanix.BaseActivity;
import com.seldanix.R;
import com.seldanix.borrower.activity.userlocation.UserLocationSuccessActivity;
import com.seldanix.borrower.activity.userphonebook.UserPhoneBookSuccessActivity;
import com.seldanix.borrower.model.AuthorizeStatus;
import com.seldanix.borrower.model.MetaAuthStatus;
import com.seldanix.constants.ConstErrors;
import com.seldanix.dialogs.*;
import com.seldanix.dto.sign.AuthorizeStatusResetSignParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test public void commonUtils() {
        AuthorizeStatusResetSignParam p = new AuthorizeStatusResetSignParam();
        p.appId = "A1"; p.ruleId = "201801080000005";  // borrowerUserId null: left out
        // printf '%s' 'appId=A1&ruleId=201801080000005&key=key' | md5sum
        assertEquals("0d9a882872518b5ddcb200b44a55b7b0", CommonUtils.sign(p));
        // printf '%s' 'a=1&b=2&key=key' | md5sum
        assertEquals("735a0bafc42420a9b223ce31415e043a", CommonUtils.sign("a=1&b=2"));

        // The emoji is a surrogate pair, yet it becomes a single "*", while the Chinese character,
        // which is not an emoji, is kept.
        assertEquals("a*b中", CommonUtils.cleanEmoji("a\uD83D\uDE00b中", "*"));
        // A null input gives null rather than an exception.
        assertNull(CommonUtils.cleanEmoji(null, "*"));

        // A null message shows no toast at all, as the count of 0 confirms.
        CommonUtils.toast(null);
        assertEquals(0, ShadowToast.shownToastCount());
        CommonUtils.toast("提示");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
    }

    @Test public void statusLookups() {
        // An unknown rule code gives null instead of throwing.
        assertSame(AuthorizeStatus.AUTHORIZE_OCR, AuthorizeStatus.findAuthorizeItem("201801080000002"));
        assertNull(AuthorizeStatus.findAuthorizeItem("201801089999999"));
        for (String s : new String[]{"U", "P", "S", "F"}) assertTrue(s, MetaAuthStatus.isValid(s));
        // The check is case-sensitive, so lowercase "s" fails, and both empty and null are
        // rejected.
        for (String s : new String[]{"s", "", null}) assertFalse(s, MetaAuthStatus.isValid(s));
    }

    @Test @SuppressWarnings("unchecked") public void activityController() {
        Activity a = Robolectric.buildActivity(UserLocationSuccessActivity.class).setup().get();
        Activity b = Robolectric.buildActivity(UserPhoneBookSuccessActivity.class).setup().get();
        ActivityController c = ActivityController.me();
        // Building the activities is enough to put them in the registry's list.
        assertTrue(c.activityList.contains(a) && c.activityList.contains(b));
        // The double cast is needed to pass a subclass's Class where Class<BaseActivity> is
        // expected.
        c.finishActivity((Class<BaseActivity>) (Class<?>) UserLocationSuccessActivity.class);
        assertTrue(a.isFinishing());
        // finishActivity only finishes instances of the given class and removes them from the
        // list; the other activity stays.
        assertFalse(b.isFinishing());
        assertFalse(c.activityList.contains(a));
        // clear() finishes every remaining activity and empties the list.
        c.clear();
        assertTrue(b.isFinishing());
        assertTrue(c.activityList.isEmpty());
    }

    @Test public void appOpenHelper() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppOpenHelper.isAlipayUrl("alipayqr://platformapi/startapp"));
        assertFalse(AppOpenHelper.isAlipayUrl(null));
        // A plain https URL is not opened, so nothing is started.
        AppOpenHelper.openAlipay(app, "https://www.alipay.com/");
        assertNull(shadowOf(app).getNextStartedActivity());
        AppOpenHelper.openAlipay(app, "alipays://platformapi/startapp?appId=1");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", i.getDataString());
        // NEW_TASK is required because the intent is started from the application context rather
        // than an activity.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test public void dialogs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The flags capture whether each dialog was still showing at the moment its commit
        // listener ran.
        boolean[] showingAtCommit = {true, true};

        ConfirmDialog confirm = new ConfirmDialog(host);
        // The close button is hidden by default.
        assertEquals(View.GONE, confirm.findViewById(R.id.vclose).getVisibility());
        confirm.setContentHint("请确认");
        assertEquals("请确认", ((TextView) confirm.findViewById(R.id.vhint)).getText().toString());
        confirm.setOnCommitListener(v -> showingAtCommit[0] = confirm.isShowing());
        confirm.show();
        confirm.findViewById(R.id.vcommit).performClick();
        // The dialog is already dismissed when its listener runs, and it stays closed afterwards.
        assertFalse(showingAtCommit[0] || confirm.isShowing());

        LoadingDialog loading = new LoadingDialog(host);
        // The default progress title is the LOADING message from ConstErrors.
        assertEquals(ConstErrors.LOADING.getMsg(), ((TextView) loading.findViewById(R.id.vprogress_title)).getText().toString());
        loading.show();
        loading.onBackPressed();
        // Back presses do not dismiss the loading dialog.
        assertTrue(loading.isShowing());

        RongOcrTutoriseDialog tutorial = new RongOcrTutoriseDialog(host);
        ImageView img = (ImageView) tutorial.findViewById(R.id.vimg);
        tutorial.useIconFront();
        // The front and back calls swap the example image between the two drawable resources.
        assertEquals(R.drawable.popup_pic_example_a, shadowOf(img.getDrawable()).getCreatedFromResId());
        tutorial.userIconBack();
        assertEquals(R.drawable.popup_pic_example_b, shadowOf(img.getDrawable()).getCreatedFromResId());
        tutorial.setOnCommitListener(v -> showingAtCommit[1] = tutorial.isShowing());
        tutorial.show();
        tutorial.findViewById(R.id.vcommit).performClick();
        // Like the confirm dialog, the tutorial closes before its commit listener runs.
        assertFalse(showingAtCommit[1] || tutorial.isShowing());
    }
}
