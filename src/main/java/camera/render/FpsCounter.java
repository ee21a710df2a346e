/*
 * Counts tick calls, and once more than INTERVAL_MS has passed since the last reset, turns the
 * count into frames per second; getFps reports 0 when no tick has recomputed for over TIMEOUT_MS.
 */
package camera.render;

/**
 * 简单的 FPS 统计
 *
 */
public final class FpsCounter {
    // 时间单位(毫秒)
    private static final long UNIT = 1;
    // 计算周期（毫秒）
    private static final long INTERVAL_MS = 1000;
    // 超时时长（毫秒）
    private static final long TIMEOUT_MS = 2000;

    // 帧计数
    private int frameCount = 0;
    // 当前计算的值
    private float fps = 0;
    // 上一次刷新的时间
    private long lastTimeMillis = 0;

    public void tick() {
        long now = System.currentTimeMillis();
        if (lastTimeMillis == 0) {
            lastTimeMillis = now;
        }
        // For example, 31 ticks over 1033 ms give 31 / 1033 * 1000 ≈ 30.0 fps; the triggering tick
        // counts toward the next window.
        if (now - lastTimeMillis > INTERVAL_MS) {
            //计算一次
            fps = (float) frameCount / (now - lastTimeMillis) * 1000;
            //重新记录
            lastTimeMillis = now;
            frameCount = 0;
        }
        frameCount++;
    }

    public float getFps() {
        // 如果超过了两次计算周期，则返回0
        if (System.currentTimeMillis() - lastTimeMillis > TIMEOUT_MS) {
            return 0f;
        }
        return fps;
    }

}
