/*
 * Exercises the plant game's screens under Robolectric by sending Plant's handler messages,
 * tapping fixed coordinates and reading view fields directly. Screens are reached through
 * myHandler message numbers (1 scene choice, 2 play, 4 fail, 5 win, 6 encyclopedia, 8 help) or
 * through taps, and results are read from Plant's fields, the content view and the shadow
 * SoundPool, MediaPlayer and toasts. The game-loop and prop threads are started by hand and
 * stopped once the expected message is queued, so idle decides when it is handled. Saved progress
 * is the "pass" preference written before launch, and it decides which scenes and levels open.
 */
package my.plant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvotor.adshelf.ShelfView;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlantTest {

	@Before
	public void media() {
		// Every media source reports a 1000 ms duration and no preparation delay, so players can
		// be prepared and started in tests.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static ActivityController<Plant> launch(int savedPass) {
		// Committed synchronously before the activity is built, so Plant sees this pass when it
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(Plant.PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt("pass", savedPass).commit();
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Plant.class, launcher).setup();
	}

	static Plant start(int savedPass) {
		return launch(savedPass).get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Unlike the shelf test's helper, this one does not idle the main looper; the tests check
	 * fields and queued messages and call idle themselves.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** 按下，视图接下按下时再抬起，和系统派发触摸一样 */
	static void tap(View v, float x, float y) {
		if (v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	static void draw(View v) {
		// Draws onto an offscreen 320 x 534 bitmap, which runs the view's drawing code without a
		// window.
		v.draw(new Canvas(Bitmap.createBitmap(320, 534, Bitmap.Config.ARGB_8888)));
	}

	static int shown(Plant p) {
		// Gives the drawable resource id the scene ImageView was last set from, for comparison
		// with R.drawable values.
		return shadowOf(((ImageView) p.findViewById(R.id.sceneView)).getDrawable()).getCreatedFromResId();
	}

	static void stop(Thread t) throws InterruptedException {
		// Clears the run flag, then joins, so the test continues only after the loop has exited.
		if (t instanceof GameViewBackGroundThread) ((GameViewBackGroundThread) t).setFlag(false);
		if (t instanceof PropThread) ((PropThread) t).setFlag(false);
		t.join();
	}

	/** surface 销毁后又重建，如切到后台再回来：界面的线程要能再次启动 */
	static void recreate(SurfaceView v) {
		for (int i = 0; i < 2; i++) {
			((SurfaceHolder.Callback) v).surfaceCreated(v.getHolder());
			((SurfaceHolder.Callback) v).surfaceDestroyed(v.getHolder());
		}
	}

	@Test
	public void startShowsSplashWithMusicAndFirstTouchOpensMenu() {
		ActivityController<Plant> c = launch(1);
		Plant p = c.get();
		assertTrue(p.mMediaPlayer.isPlaying());
		assertTrue(shadowOf(p).getContentView() instanceof LinearLayout);
		assertNull(p.menuView);
		// The first touch anywhere on the splash replaces it with the menu; a second touch keeps
		// the same MenuView.
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		MenuView menu = p.menuView;
		assertSame(menu, shadowOf(p).getContentView());
		p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertSame(menu, p.menuView);
		draw(menu);
		recreate(menu);

		MediaPlayer music = p.mMediaPlayer;
		// Pause stops the music and resume restarts it; destroying the activity releases the
		// player, which leaves it in END state.
		c.pause();
		assertFalse(music.isPlaying());
		c.resume();
		assertTrue(music.isPlaying());
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void menuOpensEachScreenAboutAndExit() {
		Plant p = start(1);
		p.loadMenu();
		// The top-right tap opens About; while About shows, a tap at 100,260 stays on the menu,
		// and 20,500 closes About.
		tap(p.menuView, 290, 30);
		assertTrue(p.menuView.ifAbout);
		draw(p.menuView);
		tap(p.menuView, 100, 260);
		idle();
		assertNotNull(p.menuView);
		tap(p.menuView, 20, 500);
		assertFalse(p.menuView.ifAbout);

		// Outside About, 100,260 opens scene choice (with the button sound), 100,330 the
		// encyclopedia, 100,400 help and 100,460 exit.
		tap(p.menuView, 100, 260);
		assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.btn));
		idle();
		assertNull(p.menuView);
		assertNotNull(p.findViewById(R.id.sceneView));
		p.loadMenu();
		tap(p.menuView, 100, 330);
		idle();
		assertSame(p.plantInfo, shadowOf(p).getContentView());
		p.loadMenu();
		tap(p.menuView, 100, 400);
		idle();
		assertSame(p.helpView, shadowOf(p).getContentView());

		p.loadMenu();
		tap(p.menuView, 100, 460);
		// Turns System.exit into a SecurityException, so the test survives and can read the exit
		// status.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		boolean exitWaitedForClick = false;
		try {
			// The first idle only removes the menu; exit must not happen yet, but must happen
			// within the next 500 ms of looper time, which exitWaitedForClick confirms.
			idle();
			assertNull(p.menuView);
			exitWaitedForClick = true;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored on every path, so other tests run without the exit trap.
			System.setSecurityManager(old);
		}
		assertTrue(exitWaitedForClick);
	}

	@Test
	public void sceneChoiceCyclesScenesWithSavedLocks() {
		// Pass 4 opens the wetland but not the forest, so next cycles desert, wetland, forestlock
		// and wraps back to desert; previous wraps the other way.
		Plant p = start(4);
		p.myHandler.sendEmptyMessage(1);
		idle();
		assertEquals(R.drawable.desert, shown(p));
		tap(p.nextBtn, 10, 10);
		assertEquals(R.drawable.wetland, shown(p));
		tap(p.nextBtn, 10, 10);
		assertEquals(R.drawable.forestlock, shown(p));
		tap(p.sceneView, 10, 10);
		// A locked scene only shows a toast; no level dial is created.
		assertEquals("此关卡暂时锁定!", ShadowToast.getTextOfLatestToast());
		assertNull(p.speedView);
		tap(p.nextBtn, 10, 10);
		assertEquals(R.drawable.desert, shown(p));
		tap(p.previousBtn, 10, 10);
		assertEquals(R.drawable.forestlock, shown(p));
		tap(p.previousBtn, 10, 10);
		tap(p.previousBtn, 10, 10);
		tap(p.sceneView, 10, 10);
		assertEquals(0, p.speedView.scene);
		assertSame(p.speedView, shadowOf(p).getContentView());

		// Message 1 while the dial is open returns to scene choice and drops speedView.
		p.myHandler.sendEmptyMessage(1);
		idle();
		assertNull(p.speedView);
		tap(p.backToMenuBtn, 10, 10);
		assertSame(p.menuView, shadowOf(p).getContentView());
	}

	@Test
	public void scenesUnlockByPass() {
		// Each row is a saved pass, then the second scene's and the third scene's drawable: pass 1
		// locks both, 6 opens only the wetland, 7 opens both.
		int[][] expected = {{1, R.drawable.wetlandlock, R.drawable.forestlock},
				{6, R.drawable.wetland, R.drawable.forestlock}, {7, R.drawable.wetland, R.drawable.forest}};
		for (int[] e : expected) {
			Plant p = start(e[0]);
			p.loadChooseScene();
			tap(p.nextBtn, 10, 10);
			assertEquals(e[1], shown(p));
			tap(p.nextBtn, 10, 10);
			assertEquals(e[2], shown(p));
		}
	}

	@Test
	public void levelDialStartsChosenOpenLevel() throws Exception {
		// At pass 2 the slot at 170,370 is not open, so startGame stays false, while 100,340 picks
		// level 2 and starts.
		Plant p = start(2);
		p.nowPass = 0;
		p.setSpeed();
		SpeedView s = p.speedView;
		draw(s);
		tap(s, 170, 370);
		assertFalse(s.startGame);
		tap(s, 100, 340);
		assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.btn));
		assertTrue(s.startGame);
		assertEquals(2, p.nowPass);
		// The dial thread is run by hand until it posts message 2; by then the needle has turned
		// past ANGLE[1].
		s.cThread.setFlag(true);
		s.cThread.start();
		waitFor(() -> p.myHandler.hasMessages(2));
		s.cThread.setFlag(false);
		s.cThread.join();
		assertTrue(s.angle > SpeedView.ANGLE[1]);
		idle();
		assertNull(p.speedView);
		assertEquals(2, p.playView.nowPass);

		p.setSpeed();
		recreate(p.speedView);
		// The bottom-right tap leaves the dial for scene choice.
		tap(p.speedView, 290, 500);
		idle();
		assertNull(p.speedView);
		assertNotNull(p.findViewById(R.id.sceneView));
	}

	@Test
	public void levelDialOpensLevelsOfSceneAndPass() {
		// Each case is a scene, a saved pass and the expected open flags of the dial's five slots.
		Object[][] cases = {{0, 3, new boolean[] {true, true, true, false, false}},
				{1, 5, new boolean[] {false, true, true, false, false}},
				{2, 10, new boolean[] {false, false, true, true, true}}};
		for (Object[] c : cases) {
			Plant p = start((Integer) c[1]);
			p.newScene = (Integer) c[0];
			p.setSpeed();
			assertArrayEquals((boolean[]) c[2], p.speedView.canGo);
		}
		// In scene 2 at pass 9, the three open slots map to levels 7, 8 and 9.
		Plant p = start(9);
		p.newScene = 2;
		p.setSpeed();
		tap(p.speedView, 170, 370);
		assertEquals(7, p.nowPass);
		tap(p.speedView, 190, 430);
		assertEquals(8, p.nowPass);
		tap(p.speedView, 180, 495);
		assertEquals(9, p.nowPass);
	}

	/** 让游戏循环跑到它给 Plant 发出 message 为止 */
	static void runUntil(Plant p, PlayView v, int message) throws InterruptedException {
		// Forces RUNNING so the loop plays instead of counting down, then stops the thread once
		// the wanted message is queued, before idle handles it.
		v.mMode = PlayView.RUNNING;
		v.gameThread.start();
		waitFor(() -> p.myHandler.hasMessages(message));
		stop(v.gameThread);
	}

	static PlayView play(Plant p, int level) {
		p.nowPass = level;
		p.myHandler.sendEmptyMessage(2);
		idle();
		return p.playView;
	}

	@Test
	public void playCountsDownThenScoresRightPlant() throws Exception {
		Plant p = start(1);
		PlayView v = play(p, 1);
		assertEquals(PlayView.READY, v.mMode);
		assertFalse(shadowOf(v.soundPool).wasResourcePlayed(R.raw.start));
		// The start sound plays only after SoundPool reports it loaded.
		shadowOf(v.soundPool).notifyResourceLoaded(R.raw.start, true);
		assertTrue(shadowOf(v.soundPool).wasResourcePlayed(R.raw.start));
		draw(v);
		v.gameThread.ready = 3;
		v.gameThread.start();
		waitFor(() -> v.mMode == PlayView.RUNNING);
		waitFor(() -> v.mMediaPlayer.isPlaying());
		stop(v.gameThread);
		v.plantimage.plantList.clear();
		// One plant of kind 4 at 100,100 lies under the tap at 120,120; hitting it adds
		// onePlantScore[4], counts a right plant, moves it to fullPlant and raises GasNowY from
		// 300 to 308.
		v.plantimage.plantList.add(new OnePlant(v.plantimage.allPlant[4], 100, 100, 4));
		v.GasNowY = 300;
		tap(v, 120, 120);
		assertEquals(Plant.onePlantScore[4], p.score);
		assertEquals(1, p.rightPlantNum);
		assertEquals(308, v.GasNowY, 0.001);
		assertTrue(v.plantimage.plantList.isEmpty());
		assertEquals(1, v.fullPlant.size());
		draw(v);
		v.gameThread.Time = 500;
		recreate(v);
		// Recreating the surface must not reset the elapsed Time.
		assertTrue(v.gameThread.Time >= 500);
	}

	@Test
	public void wrongPlantAndPropsChangeScoreGasAndSpeed() throws Exception {
		Plant p = start(1);
		PlayView v = play(p, 1);
		v.mMode = PlayView.RUNNING;
		// A plant in plantList2 counts as wrong: wrongPlantNum becomes 1 and GasNowY 442.
		v.plantimage.plantList2.add(new OnePlant(v.plantimage.allPlant[9], 100, 100, -1));
		tap(v, 120, 120);
		assertEquals(1, p.wrongPlantNum);
		assertEquals(442, v.GasNowY, 0.001);
		// Prop 1 adds 30 points, and prop 2 slows the game speed to 6 × 0.8 = 4.8. Prop 3 then
		// raises propSpeed to 4.8 × 1.2 = 5.76 and adds a type 2 full-screen animation.
		v.prop.propList.add(new OneProp(v.prop.propPic[1], 100, 100, 1));
		tap(v, 120, 120);
		assertEquals(30, p.score);
		v.prop.propList.add(new OneProp(v.prop.propPic[2], 100, 100, 2));
		tap(v, 120, 120);
		assertEquals(6 * 0.8f, v.gameThread.speed, 0.001);
		v.prop.propList.add(new OneProp(v.prop.propPic[3], 100, 100, 3));
		tap(v, 120, 120);
		assertEquals(6 * 0.8f * 1.2f, v.propThread.propSpeed, 0.001);
		assertEquals(2, v.fullCartoon.get(0).type);
		draw(v);
		// Starting from frame 29 lets the prop thread finish the animation quickly; once it is
		// removed, both speeds are back to 6.
		v.fullCartoon.get(0).i = 29;
		v.propThread.start();
		waitFor(() -> v.fullCartoon.isEmpty());
		stop(v.propThread);
		assertEquals(6f, v.gameThread.speed, 0.001);
		assertEquals(6f, v.propThread.propSpeed, 0.001);

		v.plantimage.plantList.add(new OnePlant(v.plantimage.allPlant[0], 200, 300, 0));
		// Prop 0 clears the plant and prop on screen and costs 20: the score falls from 30 to 10,
		// propScoreDown is 20, and a type 0 axe animation starts.
		v.prop.propList.add(new OneProp(v.prop.propPic[0], 100, 100, 0));
		tap(v, 120, 120);
		assertEquals(10, p.score);
		assertEquals(20, p.propScoreDown);
		assertTrue(v.plantimage.plantList.isEmpty());
		assertTrue(v.prop.propList.isEmpty());
		assertEquals(1, v.propAxe.size());
		assertEquals(0, v.fullCartoon.get(0).type);
		draw(v);
	}

	@Test
	public void pauseThenResumeRestartOrMenu() {
		Plant p = start(1);
		PlayView v = play(p, 1);
		v.mMode = PlayView.RUNNING;
		v.mMediaPlayer.start();
		tap(v, 290, 20);
		assertEquals(PlayView.PAUSE, v.mMode);
		assertFalse(v.mMediaPlayer.isPlaying());
		draw(v);
		tap(v, 80, 300);
		assertEquals(PlayView.RUNNING, v.mMode);
		assertTrue(v.mMediaPlayer.isPlaying());
		tap(v, 290, 20);
		tap(v, 160, 300);
		idle();
		PlayView again = p.playView;
		assertNotSame(v, again);
		again.mMode = PlayView.RUNNING;
		tap(again, 290, 20);
		tap(again, 240, 300);
		idle();
		assertNull(p.playView);
		assertSame(p.menuView, shadowOf(p).getContentView());
	}

	@Test
	public void emptyGasLosesAndFailViewRetriesOrGoesToMenu() throws Exception {
		Plant p = start(1);
		PlayView v = play(p, 2);
		// With GasNowY at 99.5, the running loop posts the loss, message 4.
		v.GasNowY = 99.5f;
		runUntil(p, v, 4);
		idle();
		FailView f = p.failView;
		assertSame(f, shadowOf(p).getContentView());
		draw(f);
		// With time at 191, a tap at 100,170 leaves the fail screen in place, 100,340 retries the
		// same level, and 100,250 returns to the menu.
		f.time = 191;
		draw(f);
		tap(f, 100, 170);
		idle();
		assertSame(f, p.failView);
		tap(f, 100, 340);
		idle();
		assertNull(p.failView);
		assertEquals(2, p.playView.nowPass);
		p.myHandler.sendEmptyMessage(4);
		idle();
		p.failView.time = 191;
		tap(p.failView, 100, 250);
		idle();
		assertNull(p.failView);
		assertSame(p.menuView, shadowOf(p).getContentView());
	}

	@Test
	public void timerEndWinsSavesPassAndWinViewGoesNext() throws Exception {
		Plant p = start(8);
		PlayView v = play(p, 8);
		// One step before finish, so the loop ends the level with a win, message 5.
		v.gameThread.Time = v.gameThread.finish - 1;
		runUntil(p, v, 5);
		// Winning the newest level at pass 8 raises pass to 9 and saves it in preferences.
		assertEquals(9, p.pass);
		assertEquals(9, p.mySharedPreferences.getInt("pass", 0));
		idle();
		WinView w = p.winView;
		assertSame(w, shadowOf(p).getContentView());
		draw(w);
		w.time = 191;
		draw(w);
		tap(w, 100, 170);
		idle();
		assertNull(p.winView);
		assertEquals(9, p.playView.nowPass);
	}

	@Test
	public void passRisesOnlyFromNewestLevelAndNotPastNine() throws Exception {
		// Each case is a start pass, a played level and the expected pass: replaying level 1 at
		// pass 3 leaves 3, and winning level 9 at pass 9 keeps 9.
		int[][] cases = {{3, 1, 3}, {9, 9, 9}};
		for (int[] c : cases) {
			Plant p = start(c[0]);
			PlayView v = play(p, c[1]);
			v.gameThread.Time = v.gameThread.finish - 1;
			runUntil(p, v, 5);
			assertEquals(c[2], p.pass);
		}
	}

	@Test
	public void winViewMenuRetryAndLastLevel() {
		Plant p = start(9);
		p.nowPass = 4;
		p.myHandler.sendEmptyMessage(5);
		idle();
		p.winView.time = 191;
		// On the win screen, 100,250 goes to the menu, 100,170 to the next level and 100,340
		// replays.
		tap(p.winView, 100, 250);
		assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.btn));
		idle();
		assertSame(p.menuView, shadowOf(p).getContentView());

		p.nowPass = 9;
		p.myHandler.sendEmptyMessage(5);
		idle();
		WinView w = p.winView;
		recreate(w);
		draw(w);
		w.time = 191;
		tap(w, 100, 170);
		idle();
		// Level 9 has no next level, so the toast shows and the win screen stays.
		assertEquals("这已经是最后一关。", ShadowToast.getTextOfLatestToast());
		assertEquals(9, p.nowPass);
		assertSame(w, p.winView);
		tap(w, 100, 340);
		idle();
		assertEquals(9, p.playView.nowPass);
	}

	@Test
	public void encyclopediaShowsAndClosesPlantInfo() {
		Plant p = start(1);
		p.myHandler.sendEmptyMessage(6);
		idle();
		PlantInfo info = p.plantInfo;
		recreate(info);
		// A tap at 290,450 opens entry 25 and sets p; tapping the same spot again closes it and
		// clears p.
		tap(info, 70, 100);
		assertFalse(info.ifHaveInfo);
		tap(info, 290, 450);
		assertTrue(info.ifHaveInfo);
		assertEquals(25, info.infoIndex);
		assertNotNull(info.p);
		draw(info);
		tap(info, 290, 450);
		assertFalse(info.ifHaveInfo);
		assertNull(info.p);
		tap(info, 40, 100);
		assertEquals(1, info.infoIndex);
		tap(info, 40, 100);
		tap(info, 20, 510);
		idle();
		assertNull(p.plantInfo);
		assertSame(p.menuView, shadowOf(p).getContentView());
	}

	@Test
	public void helpTurnsThreePagesAndGoesBack() {
		Plant p = start(1);
		p.myHandler.sendEmptyMessage(8);
		idle();
		HelpView h = p.helpView;
		recreate(h);
		// Side taps move through the three pages; two right taps from index 2 come back to index
		// 1.
		tap(h, 20, 250);
		assertEquals(2, h.index);
		tap(h, 300, 250);
		tap(h, 300, 250);
		assertEquals(1, h.index);
		assertTrue(shadowOf(p.soundPool).wasResourcePlayed(R.raw.btn));
		draw(h);
		MediaPlayer music = p.mMediaPlayer;
		// Going back releases the help music player and starts a new one for the menu.
		tap(h, 280, 490);
		idle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(p.mMediaPlayer.isPlaying());
		assertNull(p.helpView);
		assertSame(p.menuView, shadowOf(p).getContentView());
	}

	@Test
	public void wetlandAsksForPointsThenSpendsThemOnce() {
		// At pass 4 the wetland is open but costs 250 points: the first tap asks for them, and
		// with no network the dialog's button opens wireless settings.
		Plant p = start(4);
		p.loadChooseScene();
		tap(p.nextBtn, 10, 10);
		tap(p.sceneView, 10, 10);
		assertNull(p.speedView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本关需要积分250分，请先获取积分", shadowOf(dialog).getMessage());
		ConnectivityManager cm = (ConnectivityManager) p.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(p).getNextStartedActivity().getAction());

		// 260 points pay the 250 once, leaving 10 and setting flagKey; a later entry to the
		// wetland charges nothing more.
		new ShelfView(p).addScore(260);
		tap(p.sceneView, 10, 10);
		assertEquals(10, new ShelfView(p).getScore());
		assertTrue(p.mySharedPreferences.getBoolean("flagKey", false));
		assertEquals(1, p.speedView.scene);
		p.myHandler.sendEmptyMessage(1);
		idle();
		tap(p.nextBtn, 10, 10);
		tap(p.sceneView, 10, 10);
		assertEquals(10, new ShelfView(p).getScore());
		assertEquals(1, p.speedView.scene);
	}
}
