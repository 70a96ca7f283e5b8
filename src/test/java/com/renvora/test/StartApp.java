package com.renvora.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.zssf.activity.ChangeImageActivity;
import com.renvora.zssf.activity.splashactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start (README): launches the app from its launcher entry with the server replacement running,
 * walks the launch screen to the home screen and prints the home screen's visible texts.
 * Run with: mvn -q test -Dtest=StartApp#start; the staff side's start with -Dtest=StartApp#startStaff
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestSupport {

	@Test
	public void start() throws Exception {
		Intent launch = launcher(splashactivity.class.getName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		System.out.println("launched " + splash.getClass().getName());
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			next = shadowOf(splash).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("the launch screen opened no screen");
		}
		printHome(next);
	}

	/** The staff side: its launcher entry opens the guide, whose last page enters the tabs; the first tab is the staff home. */
	@Test
	public void startStaff() throws Exception {
		Intent launch = launcher(ChangeImageActivity.class.getName());
		ActivityController<ChangeImageActivity> guideRun = Robolectric.buildActivity(ChangeImageActivity.class, launch).setup();
		Activity guide = guideRun.get();
		System.out.println("launched " + guide.getClass().getName());
		// swipe to the guide's last page, which shows the button that enters
		ViewPager pages = (ViewPager) guide.findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_full_view);
		for (int i = 1; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i);
		}
		View enter = guide.findViewById(com.baidu.navisdk.R.id.bnav_rg_btn_net_refresh);
		if (enter.getVisibility() != View.VISIBLE) {
			throw new AssertionError("the guide's last page shows no button");
		}
		System.out.println("guide's last page: " + ((TextView) enter).getText());
		enter.performClick();
		guideRun.pause().stop(); // the guide finished: it stops, and its timer with it
		Intent next = shadowOf(guide).getNextStartedActivity();
		TabActivity tabs = (TabActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		System.out.println("tabs " + tabs.getClass().getName() + ":");
		print(tabs.getWindow().getDecorView());
		// the tab host would start the first tab's screen; Robolectric keeps its intent, so it is started here
		printHome(shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
	}

	/** The intent of the app's launcher entry that opens the named screen (the app has two entries). */
	private static Intent launcher(String screen) {
		Context app = RuntimeEnvironment.getApplication();
		for (ResolveInfo r : app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
			if (r.activityInfo.name.equals(screen)) {
				System.out.println("launcher entry " + r.loadLabel(app.getPackageManager()));
				return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, screen);
			}
		}
		throw new AssertionError("no launcher entry opens " + screen);
	}

	/** Starts the home screen, lets the server's replies and the carousel's first turn arrive, and prints it. */
	private static void printHome(Intent next) throws Exception {
		ActivityController<? extends Activity> home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		// the carousel's pictures and titles come from the server; its timer turns it after 5 s
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println("home screen " + home.get().getClass().getName() + ":");
		print(home.get().getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
