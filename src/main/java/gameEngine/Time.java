/*
 * Holds frame timing as static state shared by the whole program. update() is meant to run once
 * per frame: it first sleeps out what is left of the target frame time since the previous call,
 * then measures deltaTime since that call and counts frames for an FPS figure recomputed about
 * once a second. getTime reports seconds since start, and reset() restarts every counter from the
 * same instant.
 */
package gameEngine;

public class Time {
    public static long timeStarted = System.nanoTime();
    private static long lastFrameTime = System.nanoTime();
    public static float deltaTime = 0;
    /**
     * (1/180)·1e9 = 5,555,555.5 ns, which the cast to long cuts down to 5,555,555 ns.
     */
    private static final long targetFrameTimeNanos = (long) ((1.0 / 180) * 1e9); // 180 FPSの場合

    // FPS計算のための変数
    private static long lastFpsCheckTime = System.nanoTime();
    private static int frameCount = 0;
    private static float currentFps = 0;

    public static float getTime() {
        return (float) ((System.nanoTime() - timeStarted) * 1e-9);
    }

    public static void update() {
        // 経過時間を計測
        long elapsedTime = System.nanoTime() - lastFrameTime;

        // 必要なスリープ時間を計算してスリープ
        if (elapsedTime < targetFrameTimeNanos) {
            try {
                // スリープ時間をナノ秒からミリ秒に変換してスリープ
                Thread.sleep((targetFrameTimeNanos - elapsedTime) / 1_000_000);
            } catch (InterruptedException e) {
                // スレッドの割り込み処理
                Thread.currentThread().interrupt();
            }
        }

        long currentTime = System.nanoTime();
        deltaTime = (float) ((currentTime - lastFrameTime) * 1e-9);
        lastFrameTime = currentTime;

        // フレームカウントを増やす
        frameCount++;

        // 1秒ごとにFPSを計算
        if (currentTime - lastFpsCheckTime >= 1e9) { // 1秒 = 1e9ナノ秒
            // For example, 181 frames over 1.003 s gives about 180.5, which getFPS truncates to
            // 180.
            currentFps = frameCount / ((currentTime - lastFpsCheckTime) * 1e-9f);
            frameCount = 0; // フレームカウントをリセット
            lastFpsCheckTime = currentTime; // 次のチェック時間を更新
        }
    }

    // タイマーをリセットするメソッド
    public static void reset() {
        timeStarted = System.nanoTime();
        lastFrameTime = timeStarted;
        deltaTime = 0;
        lastFpsCheckTime = timeStarted;
        frameCount = 0;
        currentFps = 0;
    }

    // 現在のFPSを取得するメソッド
    public static int getFPS() {
        return (int) currentFps;
    }
}
