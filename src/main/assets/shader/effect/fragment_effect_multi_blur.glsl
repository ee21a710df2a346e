// Blurred frame above and below, the sharp frame scaled in the middle band.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputTexture;
uniform sampler2D blurTexture;
uniform float blurOffsetY;
uniform float scale;

void main() {
    vec2 uv = textureCoordinate;
    if (uv.y >= blurOffsetY && uv.y <= 1.0 - blurOffsetY) {
        float height = 1.0 - 2.0 * blurOffsetY;
        vec2 sharp = vec2(0.5 + (uv.x - 0.5) / scale, (uv.y - blurOffsetY) / height);
        gl_FragColor = texture2D(inputTexture, sharp);
    } else {
        gl_FragColor = texture2D(blurTexture, uv);
    }
}
