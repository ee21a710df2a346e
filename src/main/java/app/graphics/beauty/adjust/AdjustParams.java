package app.graphics.beauty.adjust;

/**
 * Values of the beauty and colour layers: skin smoothing and whitening (0..1), and the colour
 * filter's brightness (-1..1), contrast and saturation (1 = unchanged).
 */
public class AdjustParams {
    public float smooth = 0f;
    public float whiten = 0f;
    public float brightness = 0f;
    public float contrast = 1f;
    public float saturation = 1f;
}
