/*
 * Robolectric tests of ActivityDialog's layout and dismissal. show() builds a host activity, shows
 * the dialog on it and drains the main looper so layout has run before sizes are read. parts()
 * walks the content view recursively and collects only shown leaf views, and onScreen() turns each
 * view into a screen rectangle. The tests check how many parts there are, their sizes at each
 * screen tier, that no two parts overlap and all fit inside the background, and that the buttons
 * close the dialog.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {

	private static ActivityDialog show() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityDialog dialog = new ActivityDialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.show();
		// Without this idle the dialog's measure and layout have not run, so widths and heights
		// read as zero.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The dialog's shown views that hold no others. */
	private static List<View> parts(ActivityDialog dialog) {
		List<View> parts = new ArrayList<>();
		leaves(dialog.findViewById(android.R.id.content), parts);
		return parts;
	}

	private static void leaves(View view, List<View> out) {
		// Groups are only recursed into and never added themselves; a hidden leaf is skipped.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				leaves(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view.isShown()) {
			out.add(view);
		}
	}

	private static Rect onScreen(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void showsEveryPartApart() {
		ActivityDialog dialog = show();
		List<View> parts = parts(dialog);
		// title, three icons, get, close
		assertEquals(6, parts.size());
		for (int i = 0; i < 3; i++) {
			// Ids 0 to 2 are the three icons, each expected to be 160 wide on a 1080 by 1920
			// screen.
			assertEquals(160, dialog.findViewById(i).getWidth());
		}
		// The last leaf's parent is taken as the background, expected to span the full width from
		// y 640 to 1280.
		Rect background = onScreen((View) parts.get(5).getParent());
		assertEquals(new Rect(0, 640, 1080, 1280), background);
		for (View part : parts) {
			assertTrue(background.contains(onScreen(part)));
			for (View other : parts) {
				// The identity check skips comparing a part with itself; every other pair must not
				// intersect.
				assertTrue(part == other || !Rect.intersects(onScreen(part), onScreen(other)));
			}
		}
	}

	@Test
	public void sizesFollowTheShorterSide() {
		// qualifiers, icon size, row margin, background height
		Object[][] tiers = { { "w720dp-h1280dp", 96, 12, 384 }, { "w1280dp-h999dp", 96, 12, 384 },
				{ "w719dp-h1280dp", 80, 10, 256 }, { "w1280dp-h719dp", 80, 10, 256 } };
		// The tiers split where the shorter side crosses 720: shorter sides 720 and 999 give 96,
		// while 719 gives 80 whichever way round the screen is.
		for (Object[] tier : tiers) {
			String screen = (String) tier[0];
			RuntimeEnvironment.setQualifiers(screen);
			ActivityDialog dialog = show();
			View icon = dialog.findViewById(0);
			// The icon's grandparent is the row; the row's grandparent is the view whose height is
			// checked as the background.
			View row = (View) icon.getParent().getParent();
			assertEquals(screen, tier[1], icon.getWidth());
			assertEquals(screen, tier[2], ((LinearLayout.LayoutParams) row.getLayoutParams()).topMargin);
			assertEquals(screen, tier[3], ((View) row.getParent().getParent()).getHeight());
		}
	}

	@Test
	public void buttonsCloseIt() {
		for (String word : new String[] { "关闭", "领取" }) {
			ActivityDialog dialog = show();
			// A click on icon 0 must leave the dialog open, so only the button with the given text
			// closes it.
			dialog.findViewById(0).performClick();
			assertTrue(dialog.isShowing());
			for (View part : parts(dialog)) {
				if (part instanceof Button && word.equals(((Button) part).getText().toString())) {
					part.performClick();
				}
			}
			assertFalse(word, dialog.isShowing());
		}
	}
}
