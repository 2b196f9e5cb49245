/*
 * Runs a splash sequence as a state machine inside paint, advanced by a thread that repaints about
 * every 83 ms. States 0 and 1 each show still images for imageFrames frames, and state 2 loads the
 * sliding image. State 3 sweeps a light line across that image over a starry sky, and state 4
 * draws a loading bar while constructing GameCanvas. State 5 frees the images, ends the thread and
 * hands the display to that canvas. After construction, state, timer and the images change only
 * inside paint and the helpers it calls, so the run loop only paces repaints.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {
	//画面Data
	private final int imageFrames = 9;
	/**
	 * Current splash step, 0 to 6; at 6 paint falls to default and draws nothing.
	 */
	private int state;
	private Image[] img = new Image[4];
	private int slideImgW;//スライドする星の画像の幅
	private int slideImgH;//スライドする星の画像の高さ
	private int showX = 0;//星画像のx座標
	private int slideLimit;//画像スライドの限界値
	/**
	 * Starts at 0 and rises by 7 per frame in drawSky, stopping at slideLimit.
	 */
	private int slideGap;//画像スライドの現在値
	private int timer = 0;
	private int loadCount = 0;
	private int loadBarMargin = 15;
	private int[] xStar = new int[16];
	private int[] yStar = new int[16];
	/**
	 * Cleared in state 5 to end the run loop.
	 */
	private boolean running = true;
	private Random rd;
	private Canvas nextCanvas;

	public SplashCanvas() {
		super.setFullScreenMode(true);
		//初期状態
		timer = imageFrames;
		// Only sp0 is loaded now; later images load as paint reaches their states.
		initStartImg(0);
		state = 0;

		//星用乱数種を設定
		rd = new Random(System.currentTimeMillis());
		//上空に出現する星
		for (int i = 0; i < 12; i++) {
			xStar[i] = getRandInt(GameConfig.SCREEN_WIDTH);
			// Upper stars get y from 0 to 72, above the sliding image drawn at y 73.
			yStar[i] = getRandInt(73);
		}
		//下部に出現する星（y が 110 未満なら引き直す）
		for (int i = 12; i < 16; i++) {
			xStar[i] = getRandInt(GameConfig.SCREEN_WIDTH);
			yStar[i] = getRandInt(146);
			if (yStar[i] < 110) {
				// Decrementing i draws this star again until y falls in 110 to 145; only 36 of 146
				// values pass, so each of these four stars takes about four draws on average.
				i--;
			}
		}
		//スレッド開始
		(new Thread(this)).start();
	}

	//スプラッシュ画像の読み込み
	private void initStartImg(int i) {
		try {
			img[i] = Image.createImage("/sp" + i + ".png");
		} catch (Exception e) {
		}

	}

	private void releaseSpImg() {
		//画像配列解放
		for (int i = 0; i < 4; i++) {
			img[i] = null;
		}
	}

	private void updateSlideState() {
		// Equality is enough because drawSky caps slideGap at slideLimit; reaching it moves to the
		// loading state with loadCount zeroed.
		if (slideGap == slideLimit) {
			//ステータスを書き換え
			state++;
			timer = 0;
			loadCount = 0;
		}
	}

	/*
	 * draw空
	 */
	private void drawSky(Graphics g) {
		//黒色を塗る
		fillColoredRect(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0x000000);
		//下半分のグラデーションを描く
		for (int i = 0; i < 110; i++) {
			g.setColor(i, i, Math.min(255, i * 5));
			// Each step draws two rows, so 110 steps shade y 110 to 329 from black toward blue,
			// with the blue part reaching 255 at step 51.
			g.drawLine(0, i * 2 + 110, GameConfig.SCREEN_WIDTH, i * 2 + 110);
			g.drawLine(0, i * 2 + 110 + 1, GameConfig.SCREEN_WIDTH, i * 2 + 110 + 1);
		}

		//スライドする画像と光の線を描く
		g.setClip(showX, 73, slideImgW, slideImgH);
		g.drawImage(img[3], showX, 73, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < 3; i++) {
			g.setColor(255 - i * 20, 255 - i * 20, 140 - i * 30);
			g.drawLine(slideGap + i + showX, 73, slideGap + i + showX, 73
					+ slideImgH - 5);
			g.drawLine(slideGap - i + showX, 73, slideGap - i + showX, 73
					+ slideImgH - 5);
		}
		// slideImgH is half the image height. The draw at 73 shows the upper half under the clip,
		// and this draw at 73 minus slideImgH puts the lower half in the same box, over the light
		// lines.
		g.drawImage(img[3], showX, 73 - slideImgH, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);

		// Capped at slideLimit so updateSlideState's equality test is eventually met, e.g.
		// slideLimit 60 gives 0, 7, ... 56, 60.
		slideGap = Math.min(slideGap + 7, slideLimit);//位置移動

		//空の星
		g.setColor(0xffffff);
		for (int i = 0; i < 16; i++) {
			drawStar(g, xStar[i], yStar[i], 1);
		}
		// Each frame one random star is drawn larger, so the highlighted star changes from frame
		// to frame.
		int sno = getRandInt(16);
		drawStar(g, xStar[sno], yStar[sno], 2);//1つだけ点滅
		g.setClip(0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT);
	}

	//ローディング状態の描画
	private void drawLoadingPage(Graphics g, int count) {
		g.setColor(0xE4DC04);
		g.drawRoundRect(37, GameConfig.SCREEN_HEIGHT - loadBarMargin, 101, 6, 2, 2);
		for (int j = 0; j < count; j++) {
			g.setColor(250 - j * 7, 150 + j * 3, j * 3);
			// Each unit of count adds a 2-pixel block 3 pixels right of the last, with the color
			// shifting per block.
			g.fillRect(37 + j * 3 + 2, GameConfig.SCREEN_HEIGHT - loadBarMargin + 2, 2, 3);
		}
		g.setColor(0x00ff00);
		g.drawString("数据载入中...", 88, GameConfig.SCREEN_HEIGHT - loadBarMargin - 32,
				Graphics.HCENTER | Graphics.TOP);
	}

	/*
	 * 星のスタイル
	 */
	private void drawStar(Graphics g, int x, int y, int length) {
		if (length == 1) {
			g.drawLine(x, y, x, y);
		} else if (length == 2) {
			// The length-2 style draws a plus sign with 2-pixel arms and a 3-by-3 outline around
			// the center.
			g.drawLine(x - length, y, x + length, y);
			g.drawLine(x, y - length, x, y + length);
			g.drawRect(x - 1, y - 1, length, length);
		}
	}

	/*
	 * 描画
	 */
	protected void paint(Graphics g) {
		switch (state) {
		case 0:
			//画面クリア
			fillColoredRect(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0xffffff);
			//スプラッシュ画像を描く
			g.drawImage(img[0], 88, 110, Graphics.HCENTER | Graphics.VCENTER);
			// Counts down one per frame from imageFrames, so each still screen lasts 9 frames,
			// about 0.75 s at the run loop's pace.
			timer = Math.max(0, timer - 1);
			if (timer == 0) {
				//画像開放
				releaseSpImg();
				//次の画像を取得
				initStartImg(1);
				initStartImg(2);
				timer = imageFrames;
				state = 1;
			}
			break;
		case 1:
			//画面クリア
			fillColoredRect(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0xffffff);
			g.drawImage(img[1], 58 - img[1].getWidth() * 2 / 3, 73 - img[1]
					.getHeight() * 2 / 3, Graphics.TOP | Graphics.LEFT);
			g.drawImage(img[2], 88, 110 + img[2].getHeight() / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			timer = Math.max(0, timer - 1);
			if (timer == 0) {
				//画像開放
				releaseSpImg();
				state = 2;
			}
			break;
		case 2:
			// Draws nothing this frame and only sets the slide geometry. For example, an image 100
			// wide on a screen 176 wide gives showX 38 and slideLimit 96.
			initStartImg(3);
			slideImgW = img[3].getWidth();
			slideImgH = img[3].getHeight() / 2;
			showX = (GameConfig.SCREEN_WIDTH - slideImgW) / 2;
			slideLimit = slideImgW - 4;

			timer = imageFrames;
			state += 1;
			break;
		case 3:
			drawSky(g);
			updateSlideState();
			break;
		case 4:
			fillColoredRect(g, 0, 0, GameConfig.SCREEN_WIDTH, GameConfig.SCREEN_HEIGHT, 0x000000);
			drawLoadingPage(g, loadCount);
			loadCount += 1;
			// GameCanvas is constructed inside this paint call on frame 14 of the bar; the display
			// switches only after frame 34, in state 5.
			if (loadCount == 14) {
				nextCanvas = new GameCanvas();// ゲーム画面の初期化
			}
			if (loadCount == 34) {
				state++;
			}
			break;
		case 5:
			//画像開放
			releaseSpImg();
			// Dropping the arrays and calling System.gc() frees the splash data before the game
			// canvas takes over.
			img = null;
			xStar = null;
			yStar = null;
			// 游戏canvas初期化完了です
			running = false;//スレッドの停止
			System.gc();
			// Moving to 6 makes any later paint call do nothing.
			state++;
			//ゲーム画面に切り替え
			Display.getDisplay(GMIDlet.instance).setCurrent(nextCanvas);
			break;
		default:
			break;
		}
	}

	public void run() {
		// スプラッシュ実行
		long nowTime, sleepTime;
		while (running) {
			Thread.yield();
			nowTime = System.currentTimeMillis();
			//ループステップ毎の処理
			refresh();
			// Busy-waits with yields until 83 ms have passed since the frame began, about 12
			// frames per second. A negative difference, from the clock going backwards, ends the
			// wait at once.
			do {
				Thread.yield();
				//次処理まで待つ
			} while ((sleepTime = System.currentTimeMillis() - nowTime) < 83
					&& sleepTime >= 0);
		}
	}

	/*
	 * スレッド内で画面更新を行う
	 */
	private void refresh() {
		this.repaint();
		this.serviceRepaints();
	}

	/*
	 * 0 以上 num 未満の乱数
	 */
	private int getRandInt(int num) {
		// Shifting left then unsigned right clears the sign bit, so the modulus is never negative;
		// for example, -1 becomes 2147483647.
		return ((rd.nextInt() << 1) >>> 1) % num;
	}

	/*
	 * 色の付いた短形を描く
	 */
	public void fillColoredRect(Graphics g, int x, int y, int w, int h, int c) {
		int oldColor = g.getColor();
		g.setColor(c);
		g.fillRect(x, y, w, h);
		// Restores the previous color so callers' color settings survive.
		g.setColor(oldColor);
	}
}
