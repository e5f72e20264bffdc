package com.fennolor.sdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fennolor.sdk.SdkTestRunner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(SdkTestRunner.class)
public class SplashLogoTest {
	private Activity activity;
	private int completed;
	private final SplashLogo.LogoCallback callback = new SplashLogo.LogoCallback() {
		public void onComplete() {
			completed++;
		}
	};

	@Before
	public void freshLogo() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SplashLogo.getInstance().finished = false;
	}

	@Test
	public void showsPortraitLogoFullScreenForItsTimeThenCallsBack() {
		SplashLogo logo = SplashLogo.getInstance();
		logo.setLogo("no_such_landscape.png", "sdk_logo.png", 2000, 0xff000000);
		logo.setActivity(activity);
		logo.show(callback);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertEquals(0, completed);
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(1, completed);
		assertFalse(dialog.isShowing());

		logo.show(callback);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, completed);
	}

	@Test
	public void missingImageOrNoTimeCallsBackAtOnceWithoutDialog() {
		SplashLogo logo = SplashLogo.getInstance();
		logo.setActivity(activity);
		logo.setLogo("sdk_logo.png", "no_such_logo.png", 2000, 0xff000000);
		logo.show(callback);
		assertEquals(1, completed);

		logo.finished = false;
		logo.setLogo("sdk_logo.png", "sdk_logo.png", 0, 0xff000000);
		logo.show(callback);
		assertEquals(2, completed);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
