// High pass: how far the frame is from its blurred copy (edges and detail), amplified.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D blurTexture;
const float intensity = 24.0;

void main() {
    lowp vec4 sourceColor = texture2D(inputTexture, textureCoordinate);
    lowp vec4 blurColor = texture2D(blurTexture, textureCoordinate);
    highp vec4 highPassColor = sourceColor - blurColor;
    highPassColor.r = clamp(2.0 * highPassColor.r * highPassColor.r * intensity, 0.0, 1.0);
    highPassColor.g = clamp(2.0 * highPassColor.g * highPassColor.g * intensity, 0.0, 1.0);
    highPassColor.b = clamp(2.0 * highPassColor.b * highPassColor.b * intensity, 0.0, 1.0);
    gl_FragColor = vec4(highPassColor.rgb, 1.0);
}
